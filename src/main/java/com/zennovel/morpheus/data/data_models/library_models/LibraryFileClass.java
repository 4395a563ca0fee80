/*
 * Models one library file and moves it between a database Cursor, API JSON, a Parcel and
 * ContentValues. The file's id combines with the stored API base URL to give its download address.
 * fileURL is resolved against a library folder under the app's private files directory to give the
 * local File. getFullURL and deleteIfExists both go through getFile. The customer and category
 * link lists are carried only through Parcel; the Cursor and JSON constructors leave them null.
 */
package com.zennovel.morpheus.data.data_models.library_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryFileClass implements Parcelable
{
    public static final String API_SUBMIT_KEY_CUSTOMER = "store_id";
    public static final String API_SUBMIT_KEY_DATE = "date";
    public static final String API_SUBMIT_KEY_CATEGORY = "category_id";
    private static final String API_KEY_ID = "id";
    private static final String API_KEY_NAME = "name";
    private static final String API_KEY_EXTENSION = "extension";
    private static final String API_KEY_SIZE = "size";
    private static final String API_KEY_CHECKSUM = "checksum";
    private static final String API_KEY_DOWNLOAD_IMMEDIATE = "download_immediately";
    private static final String API_KEY_DESCRIPTION = "description";

    public static final Long ASSIGNMENT_NO_CUSTOMER = 0L;

    public Long fileID;
    public String fileName;
    public String fileExtension;
    public Long fileSize;
    public String fileChecksum;

    /**
     * Set only from an integer flag equal to 1 in the Cursor or JSON constructors. Only the
     * no-argument constructor leaves it null.
     */
    private final Boolean fileDownloadImmediately;

    //Local file name inside the library folder
    public String fileURL;
    private final String fileDescription;
    public ArrayList<Long> fileCustomerLinks;
    public ArrayList<Long> fileCategories;

    public LibraryFileClass()
    {
        this.fileID = null;
        this.fileName = null;
        this.fileExtension = null;
        this.fileSize = null;
        this.fileChecksum = null;
        this.fileDownloadImmediately = null;
        this.fileURL = null;
        this.fileDescription = null;
        this.fileCustomerLinks = null;
        this.fileCategories = null;
    }

    /**
     * library_file_download_now counts as true only when its stored value is 1. The link lists
     * stay null.
     */
    public LibraryFileClass(Cursor cursor)
    {
        this.fileID = (cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        this.fileName = cursor.getString(cursor.getColumnIndexOrThrow("library_file_name"));
        this.fileExtension = cursor.getString(cursor.getColumnIndexOrThrow("library_file_extension"));
        this.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("library_file_size"));
        this.fileChecksum = cursor.getString(cursor.getColumnIndexOrThrow("library_file_checksum"));
        this.fileDownloadImmediately = (cursor.getInt(cursor.getColumnIndexOrThrow("library_file_download_now"))==1);
        this.fileURL = cursor.getString(cursor.getColumnIndexOrThrow("library_file_url"));
        this.fileDescription = cursor.getString(cursor.getColumnIndexOrThrow("library_file_description"));
        //No customer or category links available
    }

    /**
     * Any missing or mistyped key throws JSONException to the caller. Unlike the category model,
     * it has no fallback. fileURL is left null.
     */
    public LibraryFileClass(JSONObject fileRep) throws JSONException
    {
        this.fileID = fileRep.getLong(API_KEY_ID);
        this.fileName = fileRep.getString(API_KEY_NAME);
        this.fileExtension = fileRep.getString(API_KEY_EXTENSION);
        this.fileSize = fileRep.getLong(API_KEY_SIZE);
        this.fileChecksum = fileRep.getString(API_KEY_CHECKSUM);
        this.fileDownloadImmediately = (fileRep.getInt(API_KEY_DOWNLOAD_IMMEDIATE) == 1);
        this.fileURL = null;
        this.fileDescription = fileRep.getString(API_KEY_DESCRIPTION);
        //No customer or category links available
    }

    //Necessary for Parcelable
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Nullable values get a marker byte. A fileID of 0 is followed by no long, and the download
     * flag is written as 0 for null, 1 for true and 2 for false. fileSize is unboxed, so it must
     * be non-null. The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        if (this.fileID == null)
        {
            dest.writeByte((byte) (0x00));
        }
        else
        {
            dest.writeByte((byte) (0x01));
            dest.writeLong(this.fileID);
        }
        dest.writeString(this.fileName);
        dest.writeString(this.fileExtension);
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileChecksum);
        if(this.fileDownloadImmediately == null)
        {
            dest.writeByte((byte) (0x00));
        }
        else
        {
            dest.writeByte((byte) (this.fileDownloadImmediately? 0x01 : 0x02));
        }
        dest.writeString(this.fileURL);
        dest.writeString(this.fileDescription);
        dest.writeList(this.fileCustomerLinks);
        dest.writeList(this.fileCategories);
    }

    private LibraryFileClass(Parcel in)
    {
        byte fileIDNull = in.readByte();
        if (fileIDNull == 0x00)
        {
            this.fileID = null;
        } else
        {
            this.fileID = in.readLong();
        }
        this.fileName = in.readString();
        this.fileExtension = in.readString();
        this.fileSize = in.readLong();
        this.fileChecksum = in.readString();
        byte fileDownloadImmNull = in.readByte();
        // Reverses the three-state byte: 0 gives null, 1 gives true, and any other value gives
        // false.
        this.fileDownloadImmediately = (fileDownloadImmNull == 0x00)?null:(fileDownloadImmNull==0x01);
        this.fileURL = in.readString();
        this.fileDescription = in.readString();
        this.fileCustomerLinks = in.readArrayList(null);
        this.fileCategories = in.readArrayList(null);
    }

    public static final Parcelable.Creator<LibraryFileClass> CREATOR = new Parcelable.Creator<LibraryFileClass>()
    {
        @Override
        public LibraryFileClass createFromParcel(Parcel in)
        {
            return new LibraryFileClass(in);
        }

        @Override
        public LibraryFileClass[] newArray(int size)
        {
            return new LibraryFileClass[size];
        }
    };

    public ContentValues getContentValues()
    {
        ContentValues result = new ContentValues();

        result.put("_id", this.fileID);
        result.put("library_file_name", this.fileName);
        result.put("library_file_extension", this.fileExtension);
        result.put("library_file_checksum", this.fileChecksum);
        result.put("library_file_description", this.fileDescription);
        result.put("library_file_size", this.fileSize);
        result.put("library_file_download_now", this.fileDownloadImmediately);
        result.put("library_file_url", this.fileURL);

        return result;
    }

    /**
     * Returns null when fileID or the stored API base URL is null. The base is joined directly to
     * the path, so it must end in a separator: a base of "<base>/" with id 42 gives
     * "<base>/general/DownloadFile?file_id=42".
     */
    public String getDownloadURL(Context context)
    {
        if(this.fileID != null)
        {
            String apiBaseURL = PreferencesClass.Companion.getAPIURL(context);
            if(apiBaseURL == null)
                return null;
            else
            {
                return apiBaseURL + "general/DownloadFile?file_id=" + this.fileID;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * fileURL must be non-null, because getFile builds a File with fileURL as the child name, and
     * a null child throws NullPointerException.
     */
    public String getFullURL(Context context)
    {
        return this.getFile(context).getAbsolutePath();
    }

    public File getFile(Context context)
    {
        // mkdirs runs on every call so the library folder exists before the path is used. Its
        // result is not checked.
        File libraryRootDir = new File(context.getFilesDir(), context.getResources().getString(R.string.library_folder_name));
        libraryRootDir.mkdirs();
        return new File(libraryRootDir, this.fileURL);
    }

    /**
     * Does nothing when fileURL is null or no file is present at the resolved path. The result of
     * delete is not checked.
     */
    public void deleteIfExists(Context context)
    {
        if(this.fileURL != null)
        {
            File possibleFile = this.getFile(context);
            if((possibleFile != null)&&possibleFile.exists())
            {
                possibleFile.delete();
            }
        }
    }
}
