/*
 * Models one library category and moves it between a database Cursor, API JSON, a Parcel and
 * ContentValues. Categories arrive as a flat list linked by catParent. updateLeafItems marks
 * leaves in that list, and getCategoryTreeFromList links the same objects into a tree through
 * catSubCats. getCategoryListWithRoot flattens that tree back into a depth-first list. For
 * display, catExpanded controls which rows count as visible. getCatCellCount and getLibraryItem
 * both walk the tree with that flag, mapping a flat row position to a category or a file.
 */
package com.zennovel.morpheus.data.data_models.library_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryCategoryClass implements Parcelable
{
    private static final String LOG_TAG = "LibraryCategoryClass";

    public static final String API_SUBMIT_KEY_CUSTOMER = "store_id";
    public static final String API_SUBMIT_KEY_DATE = "date";
    public static final Long ROOT_CATEGORY_PREP_INFO = 1L;
    public static final Long ROOT_CATEGORY_LIBRARY = 2L;
    private static final String API_KEY_CAT_ID = "category_id";
    private static final String API_KEY_CAT_NAME = "name";
    private static final String API_KEY_CAT_PARENT_ID = "parent_id";
    private static final String API_KEY_CAT_FILES = "files";
    public static final String API_KEY_CAT_FILE_LIST = "file_list";

    public Long catID;
    public String catLabel;
    public Long catParent;
    /**
     * True when no other category names this one as its parent. The JSON constructor leaves it
     * false until updateLeafItems or getCategoryTreeFromList sets it.
     */
    public Boolean catIsLeaf;
    /**
     * Set from the API's "files" count in the JSON constructor, and 0 otherwise. It is not
     * recomputed from catFiles; getCatFileCount does that count instead.
     */
    public Integer catFileCount;

    //If not a leaf, this category may have either sub-categories or files
    public ArrayList<LibraryCategoryClass> catSubCats;
    public ArrayList<LibraryFileClass> catFiles;

    //For display purposes
    public Boolean catExpanded;

    //Constructors and parcelling methods
    public LibraryCategoryClass()
    {
        this.catID = null;
        this.catLabel = "";
        this.catParent = null;
        this.catIsLeaf = true;
        this.catFileCount = 0;
        this.catSubCats = null;
        this.catFiles = null;
        this.catExpanded = false;
    }

    /**
     * A NULL library_cat_parent becomes a null catParent. Only a stored value of 1 means leaf.
     * Children, files and the file count are not loaded from the cursor.
     */
    public LibraryCategoryClass(Cursor cursor)
    {
        this.catID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.catLabel = cursor.getString(cursor.getColumnIndexOrThrow("library_cat_label"));
        this.catParent = (cursor.isNull(cursor.getColumnIndexOrThrow("library_cat_parent")))?null:cursor.getLong(cursor.getColumnIndexOrThrow("library_cat_parent"));
        this.catIsLeaf =  (cursor.getInt(cursor.getColumnIndexOrThrow("library_cat_is_leaf")) == 1);
        this.catFileCount = 0;
        this.catSubCats = null;
        this.catFiles = null;
        this.catExpanded = false;
    }

    /**
     * If any required key is missing or has the wrong type, every field falls back to the
     * no-argument defaults. The category then has a null catID, which writeToParcel cannot write.
     */
    public LibraryCategoryClass(JSONObject jsonCategory)
    {
        try
        {
            this.catID = jsonCategory.getLong(API_KEY_CAT_ID);
            this.catLabel = jsonCategory.getString(API_KEY_CAT_NAME);
            this.catParent = (!jsonCategory.isNull(API_KEY_CAT_PARENT_ID) ? jsonCategory.getLong(API_KEY_CAT_PARENT_ID) : null);
            this.catIsLeaf = false; //Should be overridden later
            this.catFileCount = jsonCategory.getInt(API_KEY_CAT_FILES);
            this.catSubCats = null;
            this.catFiles = null;
            this.catExpanded = false;
        }
        catch(JSONException e)
        {
            this.catID = null;
            this.catLabel = "";
            this.catParent = null;
            this.catIsLeaf = true;
            this.catFileCount = 0;
            this.catSubCats = null;
            this.catFiles = null;
            this.catExpanded = false;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
     * together. catParent goes through readValue so that it can be null, and sub-categories are
     * rebuilt recursively through CREATOR.
     */
    protected LibraryCategoryClass(Parcel in)
    {
        this.catID = in.readLong();
        this.catLabel = in.readString();
        this.catParent = (Long) in.readValue(Long.class.getClassLoader());
        this.catIsLeaf = (in.readInt() == 1);
        this.catFileCount = in.readInt();
        this.catSubCats = in.createTypedArrayList(CREATOR);
        this.catFiles = in.createTypedArrayList(LibraryFileClass.CREATOR);
        this.catExpanded = (in.readInt()==1);
    }

    public static final Creator<LibraryCategoryClass> CREATOR = new Creator<LibraryCategoryClass>()
    {
        @Override
        public LibraryCategoryClass createFromParcel(Parcel in)
        {
            return new LibraryCategoryClass(in);
        }

        @Override
        public LibraryCategoryClass[] newArray(int size)
        {
            return new LibraryCategoryClass[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // catID is unboxed here, so writing a category with a null catID throws.
        dest.writeLong(this.catID);
        dest.writeString(this.catLabel);
        dest.writeValue(this.catParent);
        dest.writeInt(this.catIsLeaf?1:0);
        dest.writeInt(this.catFileCount);
        dest.writeTypedList(this.catSubCats);
        dest.writeTypedList(this.catFiles);
        dest.writeInt(this.catExpanded?1:0);
    }

    //For data storage
    public ContentValues getContentValues()
    {
        ContentValues result = new ContentValues();
        result.put("_id", this.catID);
        result.put("library_cat_label", this.catLabel);
        result.put("library_cat_parent", this.catParent);
        result.put("library_cat_is_leaf", this.catIsLeaf);

        return result;
    }

    //For display purposes
    public Integer getCatCellCount(Boolean includeHidden)
    {
        Integer catCellCount = 1;

        if((this.catSubCats != null) && (this.catExpanded||!includeHidden))
        {
            for(LibraryCategoryClass subCat:catSubCats)
            {
                catCellCount += subCat.getCatCellCount(includeHidden);
            }
        }

        if(((this.catExpanded||!includeHidden)) && this.catFiles != null)
        {
            catCellCount += this.catFiles.size();
        }

        return catCellCount;
    }

    public Integer getCatFileCount()
    {
        Integer catFileCount = 0;

        if(this.catSubCats != null)
        {
            for(LibraryCategoryClass subCat:catSubCats)
            {
                catFileCount += subCat.getCatFileCount();
            }
        }

        if(this.catFiles != null)
        {
            catFileCount += this.catFiles.size();
        }

        return catFileCount;
    }

    /**
     * repIndex is the row this category occupies, and its contents start at repIndex + 1. Each
     * sub-category takes its full expanded height, or one row if it is collapsed. Its files follow
     * after all sub-categories. Example: root at 0, expanded, with one collapsed sub-category (row
     * 1) and two files; position 3 leaves nextIndex at 2, so catFiles.get(1) is returned.
     */
    private Object getLibraryItem(Integer position, Integer repIndex)
    {
        if(repIndex.equals(position))
        {
            return this;
        }

        Object result;
        int nextIndex = repIndex+1;

        if(this.catExpanded)
        {
            if(this.catSubCats != null)
            {
                for(LibraryCategoryClass subCat:this.catSubCats)
                {
                    int subCatHeight;
                    if(subCat.catExpanded)
                    {
                        subCatHeight = subCat.getCatCellCount(true);
                    }
                    else
                    {
                        subCatHeight = 1;
                    }

                    if((position >= nextIndex)&(position < nextIndex+subCatHeight))
                    {
                        result =  subCat.getLibraryItem(position, nextIndex);
                        return result;
                    }
                    else
                    {
                        nextIndex += subCatHeight;
                    }
                }
            }
            if(this.catFiles != null)
            {
                if(catFiles.size() > position-nextIndex)
                {
                    result = this.catFiles.get(position - nextIndex);
                    return result;
                }
            }
        }
        // Reached when this category is collapsed or the position lies past its last file.
        return null;
    }

    public Object getLibraryItem(Integer position)
    {
        Log.v(LOG_TAG, "Get library Item for " + position);
        return getLibraryItem(position, 0);
    }

    public static void updateLeafItems(ArrayList<LibraryCategoryClass> libraryList)
    {
        for(LibraryCategoryClass searchCat : libraryList)
        {
            searchCat.catIsLeaf = true;

            for(LibraryCategoryClass checkCat : libraryList)
            {
                if(searchCat.catID.equals(checkCat.catParent))
                {
                    searchCat.catIsLeaf = false;
                    break;
                }
            }
        }
    }

    //Used to calculate a category hierarchy, once a category and it's children are identified
    private static LibraryCategoryClass getCategoryTreeFromList(ArrayList<LibraryCategoryClass> libraryList, Long categoryID)
    {
        LibraryCategoryClass result = null;
        if(libraryList != null)
        {
            for(LibraryCategoryClass rootCandidate:libraryList)
            {
                if(rootCandidate.catID.equals(categoryID))
                {
                    result = rootCandidate;
                    break;
                }
            }

            if(result != null)
            {
                for(LibraryCategoryClass subCandidate : libraryList)
                {
                    if((subCandidate.catParent != null) && (subCandidate.catParent.equals(result.catID)))
                    {
                        if(result.catSubCats == null)
                        {
                            result.catSubCats = new ArrayList<>();
                        }
                        result.catSubCats.add(getCategoryTreeFromList(libraryList, subCandidate.catID));
                    }
                }
                // A category ends up a leaf only if no entry in the list named it as parent.
                result.catIsLeaf = (result.catSubCats == null);
            }
        }
        return result;
    }

    //Flattens a category and all its sub-categories into the list, depth first
    private static void addRootToCategoryList(ArrayList<LibraryCategoryClass> resultList, LibraryCategoryClass inputCategory)
    {
        resultList.add(inputCategory);

        if(inputCategory.catSubCats != null)
        {
            for(LibraryCategoryClass subCat : inputCategory.catSubCats)
            {
                addRootToCategoryList(resultList, subCat);
            }
        }
    }

    //Returns the given root category followed by all of its descendants
    public static ArrayList<LibraryCategoryClass> getCategoryListWithRoot(ArrayList<LibraryCategoryClass> libraryList, Long rootCategory)
    {
        Long startTime = System.currentTimeMillis();

        LibraryCategoryClass networkLibrary = LibraryCategoryClass.getCategoryTreeFromList(libraryList, rootCategory);
        ArrayList<LibraryCategoryClass> resultList = null;
        if(libraryList != null)
        {
            resultList = new ArrayList<>();
            addRootToCategoryList(resultList, networkLibrary);
        }
        return resultList;
    }
}
