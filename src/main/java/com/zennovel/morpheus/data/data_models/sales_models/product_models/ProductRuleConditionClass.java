/*
 * Models one condition of a product rule: it is parsed from API JSON or from a database row,
 * written back as ContentValues tied to a parent rule id, and turned into product ids through
 * content provider queries. Text values from the API are mapped to int codes, and unrecognised
 * text leaves the code at 0. ProductRuleClass.ruleValid rejects conditions with a 0 code, and
 * ProductRuleClass.getProductExclusions builds a condition from each matching row and merges the
 * ids from getExcludedProducts.
 */
package com.zennovel.morpheus.data.data_models.sales_models.product_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zennovel.morpheus.data.db.MorpheusContract;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a product rule condition object
 */
public class ProductRuleConditionClass {

    // product rule condition constants
    public static final int PRODUCT_RULE_CONDITION_ENTITY_UNKNOWN = 0;
    /**
     * Entity and evaluation are separate fields, so entity Product and evaluation SKU can both use
     * the value 1 without clashing.
     */
    public static final int PRODUCT_RULE_CONDITION_EVALUATION_UNKNOWN = 0;
    public static final int PRODUCT_RULE_CONDITION_ENTITY_PRODUCT = 1;
    public static final int PRODUCT_RULE_CONDITION_EVALUATION_SKU = 1;
    public static final int PRODUCT_RULE_CONDITION_EVALUATION_CATEGORY = 2;

    // product rule fields
    public Integer conditionEntity;
    public Integer conditionEvaluation;
    /**
     * Holds SKU text when evaluation is SKU, or a category id written as decimal text when
     * evaluation is category.
     */
    public String conditionParameter;
    private final Long conditionID;

    // json constants
    private static final String API_KEY_ID = "id";

    /**
     * The API names the entity, evaluation and parameter with the keys who, what and when.
     */
    private static final String API_KEY_ENTITY = "who";
    private static final String API_KEY_EVALUATION = "what";
    private static final String API_KEY_PARAMETER = "when";

    private static final String API_RESULT_ENTITY_PRODUCT = "Product";
    private static final String API_RESULT_EVALUATION_SKU = "sku";
    private static final String API_RESULT_EVALUATION_CATEGORY = "category";

    /**
     * Constructor from json object
     * @param productRuleConditionJSON is the JSON object representing this product rule condition
     * @throws JSONException thrown if exception found instantiating the object
     */
    public ProductRuleConditionClass(JSONObject productRuleConditionJSON) throws JSONException {

        // parse the condition fields
        this.conditionID = productRuleConditionJSON.getLong(API_KEY_ID);
        String parsedConditionEntity = productRuleConditionJSON.getString(API_KEY_ENTITY);
        // Unknown is set first so that any unmatched text keeps 0. The comparison is
        // case-sensitive, so "product" stays 0.
        this.conditionEntity = PRODUCT_RULE_CONDITION_ENTITY_UNKNOWN;
        if (parsedConditionEntity.equals(API_RESULT_ENTITY_PRODUCT)) this.conditionEntity = PRODUCT_RULE_CONDITION_ENTITY_PRODUCT;
        String parsedEvaluationType = productRuleConditionJSON.getString(API_KEY_EVALUATION);
        this.conditionEvaluation = PRODUCT_RULE_CONDITION_EVALUATION_UNKNOWN;
        // Both checks run, but at most one can match. For example, "category" gives 2 and "Sku"
        // gives 0.
        if (parsedEvaluationType.equals(API_RESULT_EVALUATION_SKU)) this.conditionEvaluation = PRODUCT_RULE_CONDITION_EVALUATION_SKU;
        if (parsedEvaluationType.equals(API_RESULT_EVALUATION_CATEGORY)) this.conditionEvaluation = PRODUCT_RULE_CONDITION_EVALUATION_CATEGORY;
        // getString throws JSONException if the when key is absent.
        this.conditionParameter = productRuleConditionJSON.getString(API_KEY_PARAMETER);

    }

    /**
     * Constructor from database cursor
     * @param cursor is the cursor item to parse
     */
    public ProductRuleConditionClass(Cursor cursor) {
        // The stored int codes are read back unchanged, so rows written by getContentValues
        // round-trip. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
        conditionID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        conditionEntity = cursor.getInt(cursor.getColumnIndexOrThrow("product_rule_condition_entity"));
        conditionEvaluation = cursor.getInt(cursor.getColumnIndexOrThrow("product_rule_condition_evaluation"));
        conditionParameter = cursor.getString(cursor.getColumnIndexOrThrow("product_rule_condition_parameter"));
    }

    /**
     * Gets the content values object for this product rule condition
     * @param productRuleId is the parent product rule id
     * @return the content values ready for insertion
     */
    public ContentValues getContentValues(Long productRuleId) {
        ContentValues cv = new ContentValues();
        // The API id is reused as the row id, so the same condition received again maps to the
        // same row.
        cv.put("_id", conditionID);
        cv.put("product_rule_id", productRuleId);
        cv.put("product_rule_condition_entity", conditionEntity);
        cv.put("product_rule_condition_evaluation", conditionEvaluation);
        cv.put("product_rule_condition_parameter", conditionParameter);
        return cv;
    }

    /**
     * Gets a list of product ids matching this product rule condition
     * @param currentContext is the current application context
     * @return an array list containing the matching product references
     */
    public ArrayList<Long> getExcludedProducts(Context currentContext) {
        // Stays null until a matching row is found, so callers get null instead of an empty list.
        ArrayList<Long> returnList = null;
        if (conditionEntity == PRODUCT_RULE_CONDITION_ENTITY_PRODUCT) {
            if (conditionEvaluation == PRODUCT_RULE_CONDITION_EVALUATION_SKU) {
                // Only the _id column is requested, which is all that is copied into the result.
                Cursor matchingSKUProducts = currentContext.getContentResolver().query(
                        MorpheusContract.ProductEntry.buildProductWithSKUUri(conditionParameter),
                        new String[] {"_id"},
                        null,
                        null,
                        null
                );
                while (matchingSKUProducts.moveToNext()) {
                    if (returnList == null) returnList = new ArrayList<>();
                    returnList.add(matchingSKUProducts.getLong(matchingSKUProducts.getColumnIndexOrThrow("_id")));
                }
                matchingSKUProducts.close();
            }
            if (conditionEvaluation == PRODUCT_RULE_CONDITION_EVALUATION_CATEGORY) {
                // The parameter must be decimal text. For example, "42" becomes 42, while
                // non-numeric text throws NumberFormatException before any query is made.
                Long categoryID = Long.parseLong(conditionParameter);
                Cursor matchingCategoryProducts = currentContext.getContentResolver().query(
                        MorpheusContract.ProductEntry.buildProductsInCategoryUri(categoryID),
                        new String[] {"_id"},
                        null,
                        null,
                        null
                );
                // The list is created on the first row, so a category with no products leaves
                // returnList null.
                while (matchingCategoryProducts.moveToNext()) {
                    if (returnList == null) returnList = new ArrayList<>();
                    returnList.add(matchingCategoryProducts.getLong(matchingCategoryProducts.getColumnIndexOrThrow("_id")));
                }
                matchingCategoryProducts.close();
            }
        }
        // Returns null when the entity is not Product, when the evaluation is unknown, or when no
        // rows match.
        return returnList;
    }

}
