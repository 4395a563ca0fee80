/*
 * Models a product category that can be built from a JSON API response, a database cursor or a
 * Parcel, and written back to a Parcel or to ContentValues for the category table. parseJSONArray
 * builds a tree by recursion, setting each category's parent to the enclosing category's ID and
 * marking categories without a "children" key as leaf nodes. The static helpers then flatten the
 * tree, count rows visible under each expanded flag, map a flat visible index back to a category,
 * and collect leaf IDs. toggleSelected and hasUnselectedNodes compare those leaf IDs with a
 * selected-ID list owned by the caller.
 */
package com.zennovel.morpheus.data.data_models.sales_models.product_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryClass extends CustomFieldObjectClass implements Parcelable
{

    // Logging details
    private static final String LOG_TAG = ProductCategoryClass.class.getSimpleName();

    /**
     * Android uses this to rebuild categories from a Parcel, including nested children written by
     * writeList, through the private Parcel constructor.
     */
    public static final Creator<ProductCategoryClass> CREATOR = new Creator<ProductCategoryClass>() {
        @Override
        public ProductCategoryClass createFromParcel(Parcel in){
            return new ProductCategoryClass(in);
        }

        @Override
        public ProductCategoryClass[] newArray(int size){
            return new ProductCategoryClass[size];
        }
    };

    public static final String TABLE_NAME = "category";

    /**
     * JSON keys read by the JSON constructor and by parseJSONArray.
     */
    private static final String API_KEY_CATEGORY_ID = "id";
    private static final String API_KEY_CATEGORY_NAME = "name";
    private static final String API_KEY_CATEGORY_PARENT = "parent_id";
    private static final String API_KEY_CATEGORY_CHILDREN = "children";


    public Long categoryID;
    public String categoryName;
    public Long categoryParent;
    /**
     * True marks a leaf; parseJSONArray sets it when the JSON object has no "children" key, and
     * the cursor constructor reads it from category_node.
     */
    public Boolean categoryNode;

    /**
     * Tree and display state: children, expanded flag, depth and count are not put into
     * getContentValues, so they live only in memory and in Parcels.
     */
    public ArrayList<ProductCategoryClass> categoryChildren;
    public Boolean categoryExpanded;
    public Integer categoryDepth;
    public Integer categoryContains;

    /**
     * Constructor used to create a new object from scratch
     */
    public ProductCategoryClass()
    {
        categoryID = null;
        categoryName = null;
        categoryParent = null;
        categoryNode = null;

        categoryChildren = null;
        categoryExpanded = false;
        categoryDepth = 0;
        categoryContains = 0;
    }

    /**
     * Constructor used to create a new object from a JSON response
     */
    public ProductCategoryClass(JSONObject jsonObject) throws JSONException
    {
        // getLong and getString throw JSONException when id or name is missing, so a category
        // without them is rejected.
        super(jsonObject);

        categoryID = jsonObject.getLong(API_KEY_CATEGORY_ID);
        categoryName = jsonObject.getString(API_KEY_CATEGORY_NAME);
        // A parent_id that is absent, zero or negative becomes null, e.g. 0 gives null and 12
        // gives 12; parseJSONArray later overwrites this with its own parent argument.
        categoryParent = jsonObject.has(API_KEY_CATEGORY_PARENT) && jsonObject.getLong(API_KEY_CATEGORY_PARENT) > 0 ? jsonObject.getLong(API_KEY_CATEGORY_PARENT) : null;
        categoryExpanded = false;
        categoryContains = 0;

    }

    private ProductCategoryClass(Parcel in)
    {
        super(in);

        // Each nullable Long is preceded by a flag byte, 0 for null, otherwise the value follows;
        // the reads must stay in the exact order writeToParcel writes.
        if(in.readByte() == 0x00) {
            categoryID = null;
        }else{
            categoryID = in.readLong();
        }
        categoryName = in.readString();
        if(in.readByte() == 0x00) {
            categoryParent = null;
        }else{
            categoryParent = in.readLong();
        }
        categoryNode = in.readInt() == 1;

        if(in.readByte() == 0x00) {
            categoryChildren = null;
        }else{
            // The class loader lets readArrayList recreate the nested categories, each carrying
            // its own subtree.
            categoryChildren = in.readArrayList(ProductCategoryClass.class.getClassLoader());
        }
        categoryExpanded = in.readInt() == 1;
        categoryDepth = in.readInt();
        categoryContains = in.readInt();
    }

    /**
     * Constructor for creating objects based on data from the database
     */
    public ProductCategoryClass(Cursor cursor)
    {
        super(cursor,"category_custom_fields");

        // The cursor must already be on a row; getColumnIndexOrThrow throws if a column is missing
        // from the query.
        categoryID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        categoryName = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));
        // The isNull check keeps a SQL NULL parent as null, since getLong alone would return 0.
        categoryParent = cursor.isNull(cursor.getColumnIndexOrThrow("category_parent")) ? null : cursor.getLong(cursor.getColumnIndexOrThrow("category_parent"));
        categoryNode = cursor.getInt(cursor.getColumnIndexOrThrow("category_node")) == 1;

        // Children are not stored in the table, so a tree loaded from the database must be rebuilt
        // by the caller.
        categoryChildren = null;
        categoryExpanded = false;
        categoryContains = 0;

    }

    public void writeToParcel(Parcel out, int flags){
        // Superclass data goes first, then fields in the same order the Parcel constructor reads
        // them.
        super.writeToParcel(out,flags);

        if(categoryID == null){
            out.writeByte((byte) 0x00);
        }else {
            out.writeByte((byte) 0x01);
            out.writeLong(categoryID);
        }
        out.writeString(categoryName);
        if(categoryParent == null){
            out.writeByte((byte) 0x00);
        }else {
            out.writeByte((byte) 0x01);
            out.writeLong(categoryParent);
        }
        out.writeInt(categoryNode ? 1 : 0);
        if(categoryChildren == null){
            out.writeByte((byte) 0x00);
        }else {
            out.writeByte((byte) 0x01);
            out.writeList(categoryChildren);
        }
        out.writeInt(categoryExpanded ? 1 : 0);
        out.writeInt(categoryDepth);
        out.writeInt(categoryContains);
    }

    public int describeContents(){ return 0; }



    /**
     * Function to convert the object into data that can be easily, and quickly inserted into the database
     */
    public ContentValues getContentValues()
    {

        ContentValues values = new ContentValues();

        // Custom field values are copied first; a later put with the same key would replace one of
        // them.
        values.putAll(super.getContentValues("category_custom_fields"));

        values.put("_id", categoryID);
        values.put("category_name", categoryName);
        values.put("category_parent", categoryParent);
        values.put("category_node", categoryNode);

        return values;

    }

    /**
     * Builds one row linking the given product to this category, e.g. product 7 and category 3
     * give product_id 7, category_id 3.
     */
    public ContentValues getLinkContentValues(Long productID)
    {

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        values.put("product_id", productID);
        values.put("category_id", categoryID);

        return values;

    }

    public ArrayList<Long> getNodes()
    {
        return getCategoryNodeIds(this);
    }

    /**
     * Depth-first check that returns true at the first leaf whose ID is missing from the list; a
     * category counts as a leaf when categoryNode is true or it has no children. Example: children
     * 5 and 6 with selected [5] returns true at 6.
     */
    private static Boolean checkUnselected(ArrayList<ProductCategoryClass> productCategories, ArrayList<Long> productCategoryIDs)
    {
        for(ProductCategoryClass productCategory : productCategories){

            if(!productCategory.categoryNode && productCategory.categoryChildren != null){
                if(checkUnselected(productCategory.categoryChildren,productCategoryIDs)){
                    return true;
                }
            }else if(!productCategoryIDs.contains(productCategory.categoryID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for a leaf or a childless category, so callers must handle null besides true
     * and false.
     */
    public Boolean hasUnselectedNodes(ArrayList<Long> productCategoryIDs)
    {
        if(!categoryNode && categoryChildren != null){
            return checkUnselected(categoryChildren, productCategoryIDs);
        }

        return null;
    }

    /**
     * Mutates the caller's list: selecting adds each leaf ID below this category only if absent,
     * so no duplicates arise; deselecting removes them.
     */
    public void toggleSelected(Boolean selected, ArrayList<Long> productCategoryIDs)
    {
        ArrayList<Long> productCategoryNodeIDs = getNodes();

        for(Long productCategoryNodeID : productCategoryNodeIDs ){
            if(selected){
                if(!productCategoryIDs.contains(productCategoryNodeID)){
                    productCategoryIDs.add(productCategoryNodeID);
                }
            }else{
                // The Long argument selects remove(Object), not remove(int index), so the ID
                // itself is removed.
                productCategoryIDs.remove(productCategoryNodeID);
            }
        }
    }

    /**
     * Returns null, not an empty list, for an empty array. Example: [{id:1, children:[{id:2}]}]
     * yields category 1 as a non-leaf whose child 2 has parent 1 and is a leaf.
     */
    public static ArrayList<ProductCategoryClass> parseJSONArray(JSONArray jsonArray, Long productCategoryParentID) throws JSONException
    {
        ArrayList<ProductCategoryClass> productCategoryChildren = null;

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonCategory = jsonArray.getJSONObject(i);
            ProductCategoryClass productCategory =  new ProductCategoryClass(jsonCategory);
            productCategory.categoryParent = productCategoryParentID;

            if(jsonCategory.has(API_KEY_CATEGORY_CHILDREN)){
                productCategory.categoryChildren = parseJSONArray(jsonCategory.getJSONArray(API_KEY_CATEGORY_CHILDREN),productCategory.categoryID);
            }
            // A "children" key marks a non-leaf even if its array is empty, in which case
            // categoryChildren stays null.
            productCategory.categoryNode = !jsonCategory.has(API_KEY_CATEGORY_CHILDREN);

            if(productCategoryChildren == null){
                productCategoryChildren = new ArrayList<>();
            }

            productCategoryChildren.add(productCategory);

        }

        return productCategoryChildren;
    }

    /**
     * Pre-order flattening that ignores expanded flags; a null input gives an empty list.
     */
    public static ArrayList<ProductCategoryClass> getCategoryListFromTree(ArrayList<ProductCategoryClass> productCategoryChildren){
        ArrayList<ProductCategoryClass> productCategories = new ArrayList<>();

        if(productCategoryChildren != null){
            for(ProductCategoryClass productCategory : productCategoryChildren){
                productCategories.add(productCategory);
                if(productCategory.categoryChildren!= null){
                    productCategories.addAll(getCategoryListFromTree(productCategory.categoryChildren));
                }
            }
        }

        return productCategories;
    }

    /**
     * Each category is one row, plus the visible rows of expanded children. Example: A expanded
     * with B and C, then D, gives 2 + 2 = 4; null gives 0.
     */
    public static Integer getVisibleCountFromTree(ArrayList<ProductCategoryClass> productCategories)
    {

        Integer productCategoryCount = 0;

        if(productCategories != null){
            productCategoryCount = productCategories.size();

            for(ProductCategoryClass productCategory : productCategories){
                if(productCategory.categoryExpanded && productCategory.categoryChildren!= null){
                    productCategoryCount+= getVisibleCountFromTree(productCategory.categoryChildren);
                }
            }
        }

        return productCategoryCount;
    }

    /**
     * productCategoryCurrentIndex is the visible row of the current category. If the target lies
     * within its expanded subtree the search descends starting one row lower; otherwise it skips
     * the category and its visible rows. Example: rows A(0), B(1), C(2), D(3); for index 3, A's
     * childCount 2 gives 3 > 2, so the index moves to 3 and D is returned.
     */
    private static ProductCategoryClass getProductCategoryForIndex(ArrayList<ProductCategoryClass> productCategories,Integer productCategoryIndex, Integer productCategoryCurrentIndex)
    {
        for(ProductCategoryClass productCategory : productCategories){

            Integer childCount;

            if(productCategory.categoryChildren != null && productCategory.categoryExpanded){
                childCount = getVisibleCountFromTree(productCategory.categoryChildren);
            }else{
                childCount = 0;
            }

            if(productCategoryCurrentIndex.equals(productCategoryIndex)){
                return productCategory;
            }

            if(productCategory.categoryChildren != null && productCategory.categoryExpanded && productCategoryIndex <= (productCategoryCurrentIndex + childCount))
            {
                return getProductCategoryForIndex(productCategory.categoryChildren, productCategoryIndex, productCategoryCurrentIndex + 1);
            }

            productCategoryCurrentIndex += childCount + 1;
        }

        // Reached when the index lies beyond the last visible row of this list.
        return null;
    }

    /**
     * Visible rows are numbered from 0 at the first top-level category.
     */
    public static ProductCategoryClass getProductCategoryForIndex(ArrayList<ProductCategoryClass> productCategories, Integer productCategoryIndex)
    {
        return getProductCategoryForIndex(productCategories, productCategoryIndex, 0);
    }

    /**
     * Collects leaf IDs depth-first, left to right; a leaf passed in directly returns just its own
     * ID.
     */
    public static ArrayList<Long> getCategoryNodeIds(ProductCategoryClass productCategory)
    {

        ArrayList<Long> productCategoryNodeIDs = new ArrayList<>();

        if(!productCategory.categoryNode && productCategory.categoryChildren != null){
            for(ProductCategoryClass productCategoryChild : productCategory.categoryChildren){
                productCategoryNodeIDs.addAll(getCategoryNodeIds(productCategoryChild));
            }
        }else{
            productCategoryNodeIDs.add(productCategory.categoryID);
        }

        return productCategoryNodeIDs;
    }

    /**
     * Collapses every category in the tree, descending until it reaches leaves or categories
     * without children.
     */
    public static void unexpandCategories(ArrayList<ProductCategoryClass> productCategories){
        for(ProductCategoryClass productCategory : productCategories){
            productCategory.categoryExpanded = false;
            if(!productCategory.categoryNode && productCategory.categoryChildren != null){
                unexpandCategories(productCategory.categoryChildren);
            }
        }
    }

}
