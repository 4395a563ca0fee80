package com.zennovel.morpheus.data.data_models.sales_models.product_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zennovel.morpheus.data.db.MorpheusContract;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a product rule object
 */
public class ProductRuleClass {

    // product rule constants
    public static final int PRODUCT_RULE_CUSTOMER_ACTION_INCLUDE = 1;
    /**
     * Stored in the product_rule_action column, so the numeric values must stay stable.
     */
    public static final int PRODUCT_RULE_CUSTOMER_ACTION_EXCLUDE = 2;
    private static final int PRODUCT_RULE_CUSTOMER_ACTION_UNKNOWN = 0;

    // product rule fields
    public Long ruleID;
    /**
     * Stays null unless the JSON holds at least one group, so callers must null-check before
     * iterating or indexing.
     */
    public ArrayList<Long> ruleCustomerGroups;
    /**
     * Stays null unless the JSON holds at least one condition; ruleValid treats null the same as
     * empty.
     */
    public ArrayList<ProductRuleConditionClass> ruleConditions;
    /**
     * Holds one of the PRODUCT_RULE_CUSTOMER_ACTION constants; any unrecognised action string is
     * stored as unknown (0).
     */
    private Integer ruleCustomerAction;
    private final Date ruleStartDate;
    private final Date ruleEndDate;

    // json constants
    private static final String API_KEY_ID = "id";

    /**
     * Start and end dates arrive as Unix seconds and are held as Dates in milliseconds.
     */
    private static final String API_KEY_START_DATE = "start_date";
    private static final String API_KEY_END_DATE = "end_date";
    private static final String API_KEY_ACTION = "action";
    private static final String API_KEY_CUSTOMER_GROUPS = "customer_groups";
    private static final String API_KEY_CONDITIONS = "product_rule_conditions";

    private static final String API_KEY_CUSTOMER_GROUP_ID = "id";
    /**
     * Only these two exact action strings are recognised; matching is case-sensitive.
     */
    private static final String API_RESULT_CUSTOMER_ACTION_INCLUDE = "limit_to_customer_group";
    private static final String API_RESULT_CUSTOMER_ACTION_EXCLUDE = "except_to_customer_group";

    /**
     * Constructor from json object
     * @param productRuleJSON is the JSON object representing this product rule
     * @throws JSONException thrown if exception found instantiating the object
     */
    public ProductRuleClass(JSONObject productRuleJSON) throws JSONException {

        // parse the rule fields
        ruleID = productRuleJSON.getLong(API_KEY_ID);
        String ruleAction = productRuleJSON.getString(API_KEY_ACTION);
        // Default to unknown so an unrecognised action makes ruleValid return false instead of
        // failing the parse.
        ruleCustomerAction = PRODUCT_RULE_CUSTOMER_ACTION_UNKNOWN;
        if (ruleAction.equals(API_RESULT_CUSTOMER_ACTION_INCLUDE)) ruleCustomerAction = PRODUCT_RULE_CUSTOMER_ACTION_INCLUDE;
        if (ruleAction.equals(API_RESULT_CUSTOMER_ACTION_EXCLUDE)) ruleCustomerAction = PRODUCT_RULE_CUSTOMER_ACTION_EXCLUDE;
        Long startDate = !productRuleJSON.isNull(API_KEY_START_DATE) ? productRuleJSON.getLong(API_KEY_START_DATE) : null;
        // Seconds to milliseconds, e.g. 1700000000 becomes 1700000000000; a null or missing key
        // leaves the date null.
        ruleStartDate = startDate != null ? new Date(startDate * 1000L) : null;
        Long endDate = !productRuleJSON.isNull(API_KEY_END_DATE) ? productRuleJSON.getLong(API_KEY_END_DATE) : null;
        ruleEndDate = endDate != null ? new Date(endDate * 1000L) : null;

        // parse the customer groups
        if (!productRuleJSON.isNull(API_KEY_CUSTOMER_GROUPS)) {
            JSONArray singleCustomerGroups = productRuleJSON.getJSONArray(API_KEY_CUSTOMER_GROUPS);
            // An empty array leaves the list null, so the loop below never touches it.
            if (singleCustomerGroups.length() > 0) {
                ruleCustomerGroups = new ArrayList<>();
            }
            for (int i = 0; i < singleCustomerGroups.length(); i++) {
                JSONObject singleCustomerGroup = singleCustomerGroups.getJSONObject(i);
                ruleCustomerGroups.add(singleCustomerGroup.getLong(API_KEY_CUSTOMER_GROUP_ID));
            }
        }

        // parse the rule conditions
        if (!productRuleJSON.isNull(API_KEY_CONDITIONS)) {
            JSONArray singleRuleConditions = productRuleJSON.getJSONArray(API_KEY_CONDITIONS);
            if (singleRuleConditions.length() > 0) {
                ruleConditions = new ArrayList<>();
            }
            for (int i = 0; i < singleRuleConditions.length(); i++) {
                ruleConditions.add(new ProductRuleConditionClass(singleRuleConditions.getJSONObject(i)));
            }
        }

    }

    /**
     * Constructor using a cursor
     * @param ruleCursor is the cursor to use
     */
    private ProductRuleClass(Cursor ruleCursor) {

        // read main params from passed cursor
        ruleID = ruleCursor.getLong(ruleCursor.getColumnIndexOrThrow("_id"));
        // Reads the stored integer constant directly; the cursor constructor loads no customer
        // groups or conditions.
        ruleCustomerAction = ruleCursor.getInt(ruleCursor.getColumnIndexOrThrow("product_rule_action"));
        // A SQL NULL column gives a null date, mirroring how getContentValues writes missing
        // dates.
        Long startDate = !ruleCursor.isNull(ruleCursor.getColumnIndexOrThrow("product_rule_start_date")) ? ruleCursor.getLong(ruleCursor.getColumnIndexOrThrow("product_rule_start_date")) : null;
        ruleStartDate = startDate != null ? new Date(startDate * 1000L) : null;
        Long endDate = !ruleCursor.isNull(ruleCursor.getColumnIndexOrThrow("product_rule_end_date")) ? ruleCursor.getLong(ruleCursor.getColumnIndexOrThrow("product_rule_end_date")) : null;
        ruleEndDate = endDate != null ? new Date(endDate * 1000L) : null;

    }

    /**
     * Checks if this product rule is complete
     * @return true if rule is complete, false if not
     */
    public Boolean ruleValid() {
        // A rule is valid only with a known action, at least one customer group and at least one
        // condition whose entity and evaluation are both known.
        boolean returnVal = ruleCustomerAction != PRODUCT_RULE_CUSTOMER_ACTION_UNKNOWN;
        if (ruleCustomerGroups == null || ruleCustomerGroups.size() < 1) {
            returnVal = false;
        }
        if (ruleConditions != null && ruleConditions.size() >= 1) {
            for (ProductRuleConditionClass productRuleCondition : ruleConditions) {
                if (productRuleCondition.conditionEntity == null || productRuleCondition.conditionEntity.equals(ProductRuleConditionClass.PRODUCT_RULE_CONDITION_ENTITY_UNKNOWN)) {
                    returnVal = false;
                }
                if (productRuleCondition.conditionEvaluation == null || productRuleCondition.conditionEvaluation.equals(ProductRuleConditionClass.PRODUCT_RULE_CONDITION_EVALUATION_UNKNOWN)) {
                    returnVal = false;
                }
            }
        } else {
            returnVal = false;
        }
        return returnVal;
    }

    /**
     * Checks if the given rule applies to the given customer group
     * @param customerGroups are the customer groups to consider
     * @return true if rule applies to customer group, false if not
     */
    public Boolean ruleRequired(ArrayList<Long> customerGroups) {
        // A null group list means the rule applies to no customer; the argument list must not be
        // null when groups exist.
        if (ruleCustomerGroups != null) {
            for (Long customerGroup : ruleCustomerGroups) {
                if (customerGroups.contains(customerGroup)) return true;
            }
        }
        return false;
    }

    /**
     * Gets the content values to use for this product rule
     * @return ContentValues object ready to be used in insert
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // The id is left out when null so the insert can assign one.
        if (ruleID != null) cv.put("_id", ruleID);
        cv.put("product_rule_action", ruleCustomerAction);
        // Written back in seconds so the cursor constructor can multiply by 1000 on reading.
        cv.put("product_rule_start_date", ruleStartDate != null ? ruleStartDate.getTime() / 1000L : null);
        cv.put("product_rule_end_date", ruleEndDate != null ? ruleEndDate.getTime() / 1000L : null);
        return cv;
    }

    /**
     * Gets the content values to use for a customer group for this product rule
     * @param customerGroupPosition is the position of the customer group within the list
     * @return ContentValues object ready to be used in insert
     */
    public ContentValues getCustomerGroupContentValues(int customerGroupPosition) {
        ContentValues returnCV = null;
        // Throws if ruleCustomerGroups is null or the position is out of range; returns null for a
        // null entry.
        Long customerGroupVal = ruleCustomerGroups.get(customerGroupPosition);
        if (customerGroupVal != null) {
            returnCV = new ContentValues();
            returnCV.put("product_rule_id", ruleID);
            returnCV.put("customer_group", customerGroupVal);
        }
        return returnCV;
    }

    /**
     * Gets a list of product ids excluded from the given customer group by product rules
     * @param customerGroupId is the customer group in question
     * @param atDate is the date in question
     * @param currentContext is the current application context
     * @return an array list containing the matching product references
     */
    public static ArrayList<Long> getProductExclusions(Long customerGroupId, Date atDate, Context currentContext) {
        // Stays null when no condition yields a product, so callers must treat null as no
        // exclusions.
        ArrayList<Long> returnList = null;
        // The URI restricts conditions to rules for this customer group active at atDate.
        Cursor singleRuleConditions = currentContext.getContentResolver().query(
                MorpheusContract.ProductRuleConditionEntry.buildProductRuleConditionForCustomerDate(customerGroupId, atDate),
                null,
                null,
                null,
                null
        );
        if (singleRuleConditions != null) {
            while (singleRuleConditions.moveToNext()) {
                ProductRuleConditionClass singleRuleCondition = new ProductRuleConditionClass(singleRuleConditions);
                ArrayList<Long> exclusions = singleRuleCondition.getExcludedProducts(currentContext);
                if (exclusions != null) {
                    if (returnList == null) returnList = new ArrayList<>();
                    // Ids from different conditions are appended as-is, so the same product can
                    // appear more than once.
                    returnList.addAll(exclusions);
                }
            }
            singleRuleConditions.close();
        }
        return returnList;
    }

}
