package com.zennovel.morpheus.utility.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageUtility {

    /**
     * Enables or disables an image button (Tints the image grey when disabled)
     * @param activity Activity calling method
     * @param enabled Enable or disable the button
     * @param ib Image Button to set
     * @param drawableId Icon Resource
     */
    public static void setImageButtonEnabled(Context activity, boolean enabled, ImageButton ib,
                                              int drawableId) {
        ib.setEnabled(enabled);
        Drawable drawable = ContextCompat.getDrawable(activity, drawableId);
        // When disabled the icon is drawn grey; a null drawable stays null.
        ib.setImageDrawable(enabled ? drawable : convertDrawableToGrayScale(drawable));
    }

    private static Drawable convertDrawableToGrayScale(Drawable drawable)
    {
        if(drawable == null)
            return null;
        // mutate() gives this drawable its own state, so the grey filter does not affect other
        // views that use the same resource.
        Drawable res = drawable.mutate();
        // SRC_IN replaces every opaque pixel with grey but keeps the alpha, so the icon shape is
        // unchanged.
        res.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return res;
    }


    /**
     * Tints a drawable with the given color
     * @param context Activity calling method
     * @param drawable Drawable to tint
     * @param colorResId Tint color
     * @return Tinted Drawable
     */
    public static Drawable getTintedDrawable(Context context, Drawable drawable, int colorResId) {

        Drawable actionBarIcon = null;
        if (drawable != null) {
            actionBarIcon = DrawableCompat.wrap(drawable);
            // The value is applied directly as a color, so pass a resolved color such as one from
            // getColor(), not an R.color id.
            DrawableCompat.setTint(actionBarIcon, colorResId);
            DrawableCompat.setTintMode(actionBarIcon, PorterDuff.Mode.SRC_IN);
        }

        return actionBarIcon;
    }

    /**
     * Used throughout the app to get proper device-dependent color resource
     * @param context Activity calling method
     * @param colorResId Desired color resource
     * @return Color
     */
    public static int getColor(Context context, int colorResId) {

        // Context.getColor exists from API 23 (M); older versions fall back to the deprecated
        // Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorResId);
        } else {
            //noinspection deprecation
            return context.getResources().getColor(colorResId);
        }
    }

    /**
     * Crops images down which have a border
     * @param bm Image to crop
     * @param usedColor Color of border
     * @return Cropped Bitmap
     */
    public static Bitmap cropBitmap(Bitmap bm, int usedColor) {
        long startTime = System.currentTimeMillis();

        // Uses one int per pixel twice over, in a flat array and in a matrix, so a 1000x1000 image
        // holds about 8 MB during the crop.
        int[] pal = new int[bm.getWidth() * bm.getHeight()];
        // The matrix is indexed [x][y], so length is the width and [0].length is the height.
        int[][] pixelMatrix = new int[bm.getWidth()][bm.getHeight()];
        int x = 0, y = 0;
        bm.getPixels(pal, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());

        // copy raw pixels in 2D pixel matrix to easier access
        for (int i = 0; i < pal.length; i++) {
            pixelMatrix[x][y] = pal[i];
            x++;
            if (x >= bm.getWidth()) {
                x = 0;
                y++;
                if (y >= bm.getHeight()) {
                    break;
                }
            }
        }
        // A margin is the number of whole rows or columns of usedColor at that edge; e.g. 3
        // bordered rows at the top give sMarginTop 3.
        int sMarginTop = 0, sMarginBottom = 0, sMarginRight = 0, sMarginLeft = 0;
        boolean finished = false;

        // loop from top to bottom and detect margin space

        for (y = 0; y < pixelMatrix[0].length && !finished; y++) {
            for (x = 0; x < pixelMatrix.length && !finished; x++) {
                // Pixels are compared exactly as ARGB ints, so a border that differs only slightly
                // in color or alpha counts as content.
                if (pixelMatrix[x][y] != usedColor) {
                    finished = true;
                    sMarginTop = y;
                }
            }
        }

        finished = false;
        // loop from bottom to top and detect margin space

        for (y = pixelMatrix[0].length - 1; y >= 0 && !finished; y--) {
            for (x = 0; x < pixelMatrix.length && !finished; x++) {
                if (pixelMatrix[x][y] != usedColor) {
                    finished = true;
                    // Counted from the last row: a 100-pixel-high image whose last content row is
                    // 95 gives 100 - 1 - 95 = 4.
                    sMarginBottom = bm.getHeight() - 1 - y;
                }
            }
        }

        finished = false;
        // loop from left to right and detect margin space
        for (x = 0; x < pixelMatrix.length && !finished; x++) {
            for (y = 0; y < pixelMatrix[0].length && !finished; y++) {
                if (pixelMatrix[x][y] != usedColor) {
                    finished = true;
                    sMarginLeft = x;
                }
            }
        }

        finished = false;
        // loop from right to left and detect margin space
        for (x = pixelMatrix.length - 1; x >= 0 && !finished; x--) {
            for (y = 0; y < pixelMatrix[0].length && !finished; y++) {
                if (pixelMatrix[x][y] != usedColor) {
                    finished = true;
                    sMarginRight = bm.getWidth() - 1 - x;
                }
            }
        }

        int bmWidth = bm.getWidth() - sMarginRight - sMarginLeft;
        int bmHeight = bm.getHeight() - sMarginBottom - sMarginTop;
        // An image made entirely of usedColor leaves all margins 0, so it is returned uncropped
        // rather than null; null is returned only when a crop size is not positive.
        if ((bmWidth <= 0)
                || (bmHeight <= 0)) {
            return null;
        }
        Bitmap cBitMap = null;
        try {
            cBitMap = Bitmap.createBitmap(bm, sMarginLeft, sMarginTop, bm.getWidth() - sMarginRight
                    - sMarginLeft, bm.getHeight() - sMarginBottom - sMarginTop);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        // Logged at error level on every call, even on success.
        Log.e("Margin   2", "Time needed " + (System.currentTimeMillis() - startTime) +
                "mSec\nh:" + bm.getWidth() + "w:" + bm.getHeight() + "\n" + "array x:" + pixelMatrix.length + "y:" + pixelMatrix[0].length);
        return cBitMap;
    }

    /**
     * Helper method that loads a picasso object in an easier manner as multiple types can be sent
     * @param resource Image (file) source
     * @param resId Resource ID of icon for placeholder in case image is blank
     * @param iv ImageView to put image into
     * @param context Activity calling method
     */
    public static void loadPicasso(Object resource, Integer resId, ImageView iv, Context context) {

        // Only File and Integer resources are loaded; any other type falls back to resId.
        RequestCreator creator = null;
        if (resource != null) {
            if (resource instanceof File)
                creator = Picasso.get().load((File)resource);
            else if (resource instanceof Integer)
                creator = Picasso.get().load((Integer)resource);
        }

        // Default if creator hasn't been initialized (no resource passed in)
        if (creator == null) {
            // With no usable resource and no resId, nothing is loaded and the view keeps its
            // current image.
            if (resId == null)
                return;
            else
                creator = Picasso.get().load(resId);
        }

        // The resId drawable is used both while loading and on error.
        if (context != null && resId != null) {
            Drawable errorPlaceholder =  ContextCompat.getDrawable(context, resId);
            if (errorPlaceholder != null)
                creator.error(errorPlaceholder)
                        .placeholder(errorPlaceholder);
        }

        creator.into(iv);
    }
}
