package com.zennovel.morpheus.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import com.zennovel.morpheus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Class to assist file operations
 */
public class FilesUtility {

    private static final String LOG_TAG = FilesUtility.class.getSimpleName();

    public static final int FILE_TYPE_LIBRARY = 1;
    public static final int FILE_TYPE_AUDIT_PHOTO = 2;
    public static final int FILE_TYPE_PRODUCT_PHOTO = 3;
    public static final int FILE_TYPE_ORDER_SIGNATURE = 4;
    public static final int FILE_TYPE_AUDIT_INSIGHT = 5;
    public static final int FILE_TYPE_AUDIT_SIGNATURE = 6;
    public static final int FILE_TYPE_ASSET_IMAGE = 7;
    public static final int FILE_TYPE_MERCHANDISER_TASK = 8;
    private static final int MAX_FILE_LOCATION_TRIES = 100;
    private static final String AVAILABLE_SYMBOLS = "abcdefghijklmnopqrstuvwxyz1234567890";
    private static final int JPG_COMPRESSION = 90;

    /**
     * Get a temporary file
     * @param suffix File suffix
     * @param context Context
     * @return File object
     */
    public static File getTemporaryImageFile(String suffix, Context context) throws IOException {
        File folderDir = new File(context.getFilesDir(), context.getResources().getString(R.string.temporary_file_folder_name));
        if (!folderDir.exists()) {
            if (!folderDir.mkdir()) {
                Log.d(LOG_TAG, "was not able to create it");
            }
        }

        if (!folderDir.isDirectory()) {
            Log.d(LOG_TAG, "Don't think there is a dir there.");
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // createTempFile adds its own unique characters to the name, so two calls within the same
        // second still give distinct files. It throws if the folder could not be created.
        return File.createTempFile("FOO_" + timeStamp + "_image", suffix, folderDir);
    }

    /**
     * Get an unused file location in a specific folder type
     * @param folderType The type of folder to create file in
     * @param suffix File suffix
     * @param context Context
     * @param absolutePath True for full path, false for filename only
     * @return File path or name string
     */
    public static String getUnusedFileLocation(int folderType, String suffix, Context context, Boolean absolutePath) {
        File filesDir = context.getFilesDir();
        File folderDir = null;
        // An unknown folder type leaves folderDir null, and the method returns null.
        switch(folderType) {
            case FILE_TYPE_LIBRARY:
                folderDir = new File(filesDir, context.getResources().getString(R.string.library_folder_name));
                break;
            case FILE_TYPE_AUDIT_PHOTO:
                folderDir = new File(filesDir, context.getResources().getString(R.string.audit_photo_folder_name));
                break;
            case FILE_TYPE_PRODUCT_PHOTO:
                folderDir = new File(filesDir, context.getResources().getString(R.string.product_photo_folder_name));
                break;
            case FILE_TYPE_ORDER_SIGNATURE:
                folderDir = new File(filesDir, context.getResources().getString(R.string.order_signature_folder_name));
                break;
            case FILE_TYPE_AUDIT_INSIGHT:
                folderDir = new File(filesDir, context.getResources().getString(R.string.audit_insight_folder_name));
                break;
            case FILE_TYPE_AUDIT_SIGNATURE:
                folderDir = new File(filesDir, context.getResources().getString(R.string.audit_signature_folder_name));
                break;
            case FILE_TYPE_ASSET_IMAGE:
                folderDir = new File(filesDir, context.getResources().getString(R.string.asset_images_folder_name));
                break;
            case FILE_TYPE_MERCHANDISER_TASK:
                folderDir = new File(filesDir, context.getResources().getString(R.string.merchandiser_tasks_folder_name));
                break;
        }

        if(folderDir != null) {

            // The return value is ignored, so a folder that cannot be created shows up only later,
            // when the file is written.
            folderDir.mkdirs();

            File libraryImage;
            // Retries until a name is free. Only a name is reserved, never a file, so two callers
            // could get the same path. MAX_FILE_LOCATION_TRIES does not bound this loop.
            do {
                libraryImage = new File(folderDir, getRandomString(8) + "." + suffix);
            } while(libraryImage.exists());


            // Unboxing throws if absolutePath is null.
            if(absolutePath) {
                return libraryImage.getAbsolutePath();
            } else {
                return libraryImage.getName();
            }
        }

        return null;
    }

    /**
     * Read an image file and rotate properly if necessary, delete temporary file
     * @param imageFile File to process
     * @return JPEG compressed processed image
     */
    public static Bitmap processPhoto(File imageFile) {
        // Rotate according to the EXIF orientation of the image

        int rotate = 0;

        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());

            int imageOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only pure rotations are handled. Flipped or transposed orientations and unreadable
            // EXIF data all leave rotate at 0.
            if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            }

            if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            }

            if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, without allocating pixels, so the sample size
        // can be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // The smaller ratio is used so that neither side drops below its target. For example,
        // 3000x4000 gives min(12, 12) = 12, and the decoder may round this down to 8. An image
        // smaller than 240x320 gives 0, which is treated as 1.
        int sampleFactor = Math.min(imageWidth/240, imageHeight/320); // Downsample towards 240 x 320

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleFactor;

        Bitmap sizedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // The source file is deleted whether or not decoding succeeded. A failed decode leaves
        // sizedBitmap null, and rotation then throws.
        imageFile.delete();

        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // createBitmap with the rotation matrix swaps width and height for rotations of 90 and
            // 270 degrees. The filter flag smooths the resampling.
            sizedBitmap = Bitmap.createBitmap(sizedBitmap, 0, 0, sizedBitmap.getWidth(), sizedBitmap.getHeight(), matrix, true);
        }

        return sizedBitmap;
    }

    /**
     * Write a bitmap to a file object
     * @param bitmap Image
     * @param imageFile File to save to
     * @return True for successful write
     */
    public static Boolean writeBitmapToFile(Bitmap bitmap, File imageFile) {
        if(imageFile == null) { return false; }
        try {
            // If compress or flush throws, the stream is not closed.
            OutputStream fout = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_COMPRESSION, fout);
            fout.flush();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Get a random string of symbols
     * @param length Length of string
     * @return Random string
     */
    private static String getRandomString(Integer length) {
        char[] availableSymbols = AVAILABLE_SYMBOLS.toCharArray();
        Random random = new Random();

        StringBuilder symbols = new StringBuilder();
        for(int i = 0; i < length; i++) {
            // With 36 symbols and 8 characters there are about 2.8e12 possible names.
            symbols.append(availableSymbols[random.nextInt(availableSymbols.length)]);
        }

        return symbols.toString();
    }

    /**
     * Get the MIME type by the file extension
     * @param extension File extension of type to lookup
     * @return File MIME type
     */
    public static String getFileMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Read a file to a byte array
     * @param file File object to read to byte array
     * @return File as bytes
     * @throws IOException Throws an error if the file exceeds MAXINT
     */
    public static byte[] readFileToBytes(File file) throws IOException {
        // open the file for reading
        try (RandomAccessFile fileRead = new RandomAccessFile(file, "r")) {

            // sanity check: make sure length of the file can be read as an integer
            long len = fileRead.length();
            int longToInt = (int) len;
            // A length of 2^31 bytes or more does not survive the narrowing cast, and is detected
            // by comparing the cast value against the original.
            if (longToInt != len) {  // 2GB limit reached, can't read so much into an 'int'
                throw new IOException("File size >= 2 GB");
            }

            // read the contents of the file into a byte array
            byte[] byteArray = new byte[longToInt];
            // readFully fills the whole array, or throws EOFException if the file shrank after its
            // length was read.
            fileRead.readFully(byteArray);
            return byteArray;
        }
    }

    /**
     * Read image file to base64 string
     * @param imageFile Image file to read
     * @return Base64 string
     * @throws IOException Throws a file exception if too large
     */
    public static String getBase64FromImageFile(File imageFile) throws IOException {
        // DEFAULT inserts line breaks every 76 characters. Only '+' is percent-encoded, so the
        // result can be embedded in form-encoded data; '/' and '=' are left as they are.
        return Base64.encodeToString(readFileToBytes(imageFile), Base64.DEFAULT).replaceAll("[+]", "%2B");
    }
}
