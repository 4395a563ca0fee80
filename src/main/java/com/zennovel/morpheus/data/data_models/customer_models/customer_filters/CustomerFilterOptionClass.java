/*
 * Holds a single string value offered by a customer filter, built from JSON text or a database row
 * and written back as a row linked to its parent filter.
 */
package com.zennovel.morpheus.data.data_models.customer_models.customer_filters;

import android.content.ContentValues;
import android.database.Cursor;

public class CustomerFilterOptionClass {
    //  Public Variables
    public String optionValue = null;

    //  Constructor
    public CustomerFilterOptionClass() {}

    public CustomerFilterOptionClass(String optValue) {
        optionValue = optValue;
    }

    public CustomerFilterOptionClass(Cursor cr) {
        optionValue = cr.getString(cr.getColumnIndexOrThrow("value"));
    }

    //  SQL ContentValues
    public ContentValues getContentValues(Long parentKey) {
        // parentKey fills the filter column, which ties this option row to its parent filter row;
        // the value column holds the option text.
        ContentValues cv = new ContentValues();

        cv.put("filter", parentKey);
        cv.put("value", optionValue);

        return cv;
    }
}
