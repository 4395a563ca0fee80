/*
 * Parses a named customer filter and its list of option values from a server JSON object, and maps
 * the filter's identifier and name to and from a local database row. Options are handled by
 * CustomerFilterOptionClass, one object per string in the JSON values array.
 */
package com.zennovel.morpheus.data.data_models.customer_models.customer_filters;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFilterClass {
    //  Constants
    public static final String API_KEY_LABEL = "label";
    public static final String API_KEY_VALUES = "values";

    //  Public Variables
    public String filterIdentifier = null;
    public String filterName = null;
    public ArrayList<CustomerFilterOptionClass> filterOptions = null;

    //  Constructors
    public CustomerFilterClass() {}

    /**
     * Throws JSONException when the label or values key is missing or has the wrong type. An empty
     * values array leaves filterOptions null rather than an empty list, so callers must check for
     * null.
     */
    public CustomerFilterClass(String identifier, JSONObject jsonObject) throws JSONException {
        filterIdentifier = identifier;
        filterName = jsonObject.getString(API_KEY_LABEL);

        JSONArray optionsArray = jsonObject.getJSONArray(API_KEY_VALUES);
        if (optionsArray.length() > 0) {
            //  There are options, get them
            filterOptions = new ArrayList<>();
            for (int i = 0; i < optionsArray.length(); i++) {
                // Each array entry is read as a string, so numeric entries become their text form,
                // and each becomes one option object.
                filterOptions.add(new CustomerFilterOptionClass(optionsArray.getString(i)));
            }
        }
    }

    /**
     * Only the identifier and name columns are read; filterOptions stays null because options are
     * kept in their own rows.
     */
    public CustomerFilterClass(Cursor cr) {
        filterIdentifier = cr.getString(cr.getColumnIndexOrThrow("identifier"));
        filterName = cr.getString(cr.getColumnIndexOrThrow("name"));
    }

    //  SQL Content Values
    public ContentValues getContentValues() {
        // Options are not included here; each option is written separately through
        // CustomerFilterOptionClass.getContentValues with the parent row key.
        ContentValues cv = new ContentValues();

        cv.put("identifier", filterIdentifier);
        cv.put("name", filterName);

        return cv;
    }
}
