package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import com.zennovel.morpheus.data.async_loaders.sales.products.ProductsLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MorpheusContract {
    // Base of all URI's which apps will use to contact the content provider.
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zennovel.morpheus.provider");

    /*
        Contains the fields shared by the signature entries, such as AuditSignatureEntry.
     */
    public static class SignatureInstanceEntry implements BaseColumns {
        public static final String COLUMN_SIGNATURE_TYPE_ID = "signature_type_id";
        public static final String COLUMN_SIGNATURE_NAME = "signature_name";
        public static final String COLUMN_SIGNATURE_COMMENT = "signature_comment";
        public static final String COLUMN_SIGNATURE_IMAGE_URL = "signature_image_url";
    }

    /* Inner class that defines the table contents of the product table */
    public static final class ProductEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_table";

        // Product name column
        public static final String COLUMN_PRODUCT_NAME = "product_name";

        public static final String COLUMN_PRODUCT_ITEM_ID = "product_item_id";

        public static final String COLUMN_PRODUCT_SKU = "product_sku";

        public static final String COLUMN_PRODUCT_DESCRIPTION = "product_description";

        public static final String COLUMN_PRODUCT_BASE_PRICE = "product_base_price";

        public static final String COLUMN_PRODUCT_FREE_STOCK_PRICE = "product_free_stock_price";

        public static final String COLUMN_PRODUCT_TAX_CLASS = "product_tax_class";

        public static final String COLUMN_PRODUCT_TAXABLE = "product_is_taxable";

        public static final String COLUMN_PRODUCT_BASE_UNIT = "product_base_unit";

        public static final String COLUMN_PRODUCT_ACTIVE = "product_active";

        public static final String COLUMN_PRODUCT_CUSTOM_FIELDS = "product_custom_fields";

        /**
         * This column is named "count", the same word that ends the count URI path segment.
         */
        public static final String COLUMN_PRODUCT_COUNT = "count";

        // Retrieve product content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product";

        public static Uri buildProductUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildProductsForUserCustomerSearchCategoriesPaged(Long userID, Long customerID,
                                                                            ArrayList<String> searchTerms,
                                                                            ArrayList<String> searchTermsOr,
                                                                            ArrayList<Long> categories,
                                                                            Boolean usePriceList,
                                                                            Boolean useProductRules,
                                                                            Boolean forFreeStock,
                                                                            ProductsLoader.ProductSearchClass.OrderType orderType,
                                                                            Integer results,
                                                                            Integer page) {
            String userIDstring, customerIDstring, termsJsonString, termsJsonOrString, categoriesJsonString, usePriceListString,
                    useProductRulesString, forFreeStockString, orderTypeString, resultString, pageString;

            // Every missing argument is written as the literal segment "null", so the path always
            // has the same number of segments and each value stays right after its key segment.
            // The readers below depend on that pairing.
            userIDstring = userID != null ? Long.toString(userID) : "null";
            customerIDstring = customerID != null ? Long.toString(customerID) : "null";
            termsJsonString = searchTerms != null ? (new JSONArray(searchTerms)).toString() : "null";
            termsJsonOrString = searchTermsOr != null ? (new JSONArray(searchTermsOr)).toString() : "null";
            categoriesJsonString = categories != null ? (new JSONArray(categories)).toString() : "null";
            // A missing flag is written as "true", not "null". A caller that passes null for
            // usePriceList, useProductRules or forFreeStock gets the same URI as one that passes
            // true.
            usePriceListString = usePriceList != null ? (usePriceList ? "true" : "false") : "true";
            useProductRulesString = useProductRules != null ? (useProductRules ? "true" : "false") : "true";
            forFreeStockString = forFreeStock != null ? (forFreeStock ? "true" : "false") : "true";
            // The order type is stored under its identifier string. getOrderTypeFromUri turns that
            // string back into an order type, so both conversions must stay in step.
            orderTypeString = ProductsLoader.ProductSearchClass.Companion.getOrderTypeIdentifier(orderType);
            resultString = results != null ? Integer.toString(results) : "null";
            pageString = page != null ? Integer.toString(page) : "null";

            // Segment order is fixed: "product" comes first, then key/value pairs. For example,
            // user 3, customer 9, terms ["a"] and no other arguments give
            // product/user/3/customer/9/search_terms/["a"]/search_terms_or/null/... . appendPath
            // encodes the brackets, quotes and commas of the JSON, and getPathSegments decodes
            // them again.
            return CONTENT_URI.buildUpon()
                    .appendPath("user").appendPath(userIDstring)
                    .appendPath("customer").appendPath(customerIDstring)
                    .appendPath("search_terms").appendPath(termsJsonString)
                    .appendPath("search_terms_or").appendPath(termsJsonOrString)
                    .appendPath("search_categories").appendPath(categoriesJsonString)
                    .appendPath("use_price_list").appendPath(usePriceListString)
                    .appendPath("use_product_rules").appendPath(useProductRulesString)
                    .appendPath("for_free_stock").appendPath(forFreeStockString)
                    .appendPath("search_order").appendPath(orderTypeString)
                    .appendPath("search_results").appendPath(resultString)
                    .appendPath("search_page").appendPath(pageString)
                    .build();
        }

        /**
         * Builds the same URI as the paged builder, with two differences. It has no search_order
         * pair, and it ends with a bare "count" segment, which tells the two requests apart.
         */
        public static Uri buildProductsForUserCustomerSearchCategoriesPagedCount(Long userID, Long customerID,
                                                                             ArrayList<String> searchTerms,
                                                                             ArrayList<String> searchTermsOr,
                                                                             ArrayList<Long> categories,
                                                                             Boolean usePriceList,
                                                                             Boolean useProductRules,
                                                                             Boolean forFreeStock,
                                                                             Integer results,
                                                                             Integer page) {
            String userIDstring, customerIDstring, termsJsonString, termsJsonOrString, categoriesJsonString, usePriceListString,
                    useProductRulesString, forFreeStockString, resultString, pageString;

            userIDstring = userID != null ? Long.toString(userID) : "null";
            customerIDstring = customerID != null ? Long.toString(customerID) : "null";
            termsJsonString = searchTerms != null ? (new JSONArray(searchTerms)).toString() : "null";
            termsJsonOrString = searchTermsOr != null ? (new JSONArray(searchTermsOr)).toString() : "null";
            categoriesJsonString = categories != null ? (new JSONArray(categories)).toString() : "null";
            usePriceListString = usePriceList != null ? (usePriceList ? "true" : "false") : "true";
            useProductRulesString = useProductRules != null ? (useProductRules ? "true" : "false") : "true";
            forFreeStockString = forFreeStock != null ? (forFreeStock ? "true" : "false") : "true";
            resultString = results != null ? Integer.toString(results) : "null";
            pageString = page != null ? Integer.toString(page) : "null";

            // Any change to the key names or their order here must also be made in the paged
            // builder and in the getters. Otherwise the count and the page would be read from
            // different filters.
            return CONTENT_URI.buildUpon()
                    .appendPath("user").appendPath(userIDstring)
                    .appendPath("customer").appendPath(customerIDstring)
                    .appendPath("search_terms").appendPath(termsJsonString)
                    .appendPath("search_terms_or").appendPath(termsJsonOrString)
                    .appendPath("search_categories").appendPath(categoriesJsonString)
                    .appendPath("use_price_list").appendPath(usePriceListString)
                    .appendPath("use_product_rules").appendPath(useProductRulesString)
                    .appendPath("for_free_stock").appendPath(forFreeStockString)
                    .appendPath("search_results").appendPath(resultString)
                    .appendPath("search_page").appendPath(pageString)
                    .appendPath("count")
                    .build();
        }

        /**
         * The SKU is stored as a single encoded segment, so a SKU that contains "/" still stays
         * one segment when read back by getSKUFromUri.
         */
        public static Uri buildProductWithSKUUri(String sku) {
            return CONTENT_URI.buildUpon()
                    .appendPath("sku")
                    .appendPath(sku).build();
        }

        /**
         * The category is unboxed by Long.toString, so a null argument throws
         * NullPointerException. This differs from the search builders, which write "null". The
         * same applies to the other builders that take Long ids.
         */
        public static Uri buildProductsInCategoryUri(Long category) {
            return CONTENT_URI.buildUpon()
                    .appendPath("category").appendPath(Long.toString(category))
                    .build();
        }

        public static Uri buildProductForItemUri(Long productItemID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("product_item").appendPath(Long.toString(productItemID)).build();
        }

        /**
         * The id-only getters pass a null key to the shared helper. They are meant for URIs built
         * by buildProductUri, such as product/42.
         */
        public static Long getProductIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getUserIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "user");
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * Returns null in three cases: the search_terms segment is absent, it holds the literal
         * "null", or it is not a JSON array. org.json rejects "null" as an array, so a caller
         * cannot tell "no terms" from "bad terms". An encoded empty list ("[]") comes back as an
         * empty list.
         */
        public static ArrayList<String> getSearchArrayFromUri(Uri uri){
            String jsonString = MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "search_terms");
            if (jsonString != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    ArrayList<String> array = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        array.add(jsonArray.getString(i));
                    }
                    return array;
                }
                catch (JSONException e){
                    return null;
                }
            }
            else {
                return null;
            }
        }

        public static ArrayList<String> getSearchOrArrayFromUri(Uri uri){
            String jsonString = MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "search_terms_or");
            if (jsonString != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    ArrayList<String> array = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        array.add(jsonArray.getString(i));
                    }
                    return array;
                }
                catch (JSONException e){
                    return null;
                }
            }
            else {
                return null;
            }
        }

        /**
         * Follows the same null rules as getSearchArrayFromUri. Each element must convert to a
         * long, or the result is null.
         */
        public static ArrayList<Long> getCategoryArrayFromUri(Uri uri){
            String jsonString = MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "search_categories");
            if (jsonString != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    ArrayList<Long> array = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A single bad element makes the whole result null.
                        array.add(jsonArray.getLong(i));
                    }
                    return array;
                }
                catch (JSONException e){
                    return null;
                }
            }
            else {
                return null;
            }
        }

        public static Boolean getUsePriceListFromUri(Uri uri){
            return MorpheusContract.getBooleanFromPathSegments(uri.getPathSegments(), "use_price_list");
        }

        public static Boolean getUseProductRulesFromUri(Uri uri){
            return MorpheusContract.getBooleanFromPathSegments(uri.getPathSegments(), "use_product_rules");
        }

        public static Boolean getForFreeStockFromUri(Uri uri){
            return MorpheusContract.getBooleanFromPathSegments(uri.getPathSegments(), "for_free_stock");
        }

        public static Integer getResultCountFromUri(Uri uri){
            return MorpheusContract.getIntegerFromPathSegments(uri.getPathSegments(), "search_results");
        }

        public static Integer getPageFromUri(Uri uri){
            return MorpheusContract.getIntegerFromPathSegments(uri.getPathSegments(), "search_page");
        }

        public static String getSKUFromUri(Uri uri) {
            return MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "sku");
        }

        public static Long getCategoryFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "category");
        }

        public static Long getProductItemUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "product_item");
        }

        public static ProductsLoader.ProductSearchClass.OrderType getOrderTypeFromUri(Uri uri) {
            String orderTypeString = MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "search_order");
            return ProductsLoader.ProductSearchClass.Companion.getOrderTypeFromIdentifier(orderTypeString);
        }
    }

    /* Inner class that defines the table contents of the audit question options table */
    public static final class AuditQuestionOptionEntry implements BaseColumns{

        // Table name
        public static final String TABLE_NAME = "audit_question_option_table";

        // Fields
        public static final String COLUMN_OPTION_QUESTION_ID = "option_question_id";

        public static final String COLUMN_OPTION_TEXT = "option_text";

        public static final String COLUMN_OPTION_ORDER = "option_order";

        // Retrieve option content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("audit_question_option").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_question_option";

        /**
         * optionId is unboxed to long for withAppendedId, so null throws NullPointerException. The
         * id is appended as the single segment after the table path, for example
         * audit_question_option/12.
         */
        public static Uri buildOptionUri(Long optionId) {
            return ContentUris.withAppendedId(CONTENT_URI, optionId);
        }

        public static Uri buildQuestionOptionsForQuestion(Long questionID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("audit_question").appendPath(Long.toString(questionID))
                    .build();
        }

        public static Long getQuestionIdFromUri(Uri uri) {
            // Segment 0 is always the table path ("audit_question_option"), so index 1 is the
            // first appended segment. A URI with only the table path, such as CONTENT_URI itself,
            // makes get(1) throw IndexOutOfBoundsException instead of returning null. A value
            // after "audit_question" that is not a number makes parseLong throw
            // NumberFormatException.
            if (uri.getPathSegments().get(1).equals("audit_question")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }
    }

    /* Inner class that defines the table contents of the audit question insight table */
    public static final class AuditQuestionInsightEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "audit_question_insight_table";

        public static final String COLUMN_INSIGHT_QUESTION_ID = "insight_question_id";

        public static final String COLUMN_INSIGHT_FILE_SERVER_ID = "insight_file_server_id";

        public static final String COLUMN_INSIGHT_FILE_SERVER_EXTENSION = "insight_file_extension";

        public static final String COLUMN_INSIGHT_FILE_URL = "insight_file_url";

        public static final String COLUMN_INSIGHT_START_DATE = "insight_start_date";

        public static final String COLUMN_INSIGHT_END_DATE = "insight_end_date";

        // Retrieve insight content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("audit_question_insight").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_question_insight";

        public static Uri buildInsightUri(Long insightId) {
            return ContentUris.withAppendedId(CONTENT_URI, insightId);
        }

        /*
            For building insight URIs for download.
         */
        public static Uri buildInsightsForDownloadUri() {
            return CONTENT_URI.buildUpon()
                    .appendPath("download").build();
        }

        public static Uri buildInsightsForQuestion(Long questionID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("audit_question").appendPath(Long.toString(questionID))
                    .build();
        }

        /**
         * Like the other id-only getters, this expects audit_question_insight/{id}. The "download"
         * URI carries no id.
         */
        public static Long getInsightIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getQuestionIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("audit_question")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }
    }

    public static final class AuditAnswerEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "audit_answer_table";

        public static final String COLUMN_ANSWER_QUESTION_ID = "answer_question_id";

        /**
         * The column name string differs from the constant's name. Queries must use the constant,
         * not a name guessed from it.
         */
        public static final String COLUMN_ANSWER_TASK_TO_AUDIT_ID = "answer_task_to_instance_id";

        public static final String COLUMN_ANSWER_PHOTO_URL = "answer_photo_url";

        public static final String COLUMN_ANSWER_ENTRY = "answer_entry";

        public static final String COLUMN_ANSWER_SELECTION_IDS = "answer_selection_ids";

        public static final String COLUMN_ANSWER_CORRECT = "answer_correct";

        public static final String COLUMN_ANSWER_CREATED = "answer_created";

        public static final String COLUMN_ANSWER_ANSWERED = "answer_answered";

        public static final String COLUMN_ANSWER_FACINGS = "answer_facings";

        public static final String COLUMN_ANSWER_REPORTED_PHOTO_URL = "answer_reported_photo_url";

        public static final String COLUMN_ANSWER_REPORTED_ENTRY = "answer_reported_entry";

        public static final String COLUMN_ANSWER_REPORTED_SELECTION_IDS = "answer_reported_selection_ids";

        public static final String COLUMN_ANSWER_REPORTED_FACINGS = "answer_reported_facings";

        public static final String COLUMN_ANSWER_LOCATION_LATITUDE = "answer_latitude";

        public static final String COLUMN_ANSWER_LOCATION_LONGITUDE = "answer_longitude";

        // Retrieve answer content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("audit_answer").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_answer";

        public static Uri buildAnswerUri(Long answerId) {
            return ContentUris.withAppendedId(CONTENT_URI, answerId);
        }

        public static Uri buildAnswerForQuestionOnTaskInstance(Long questionID, Long instanceID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("audit_question").appendPath(Long.toString(questionID))
                    .appendPath("task_instance").appendPath(Long.toString(instanceID))
                    .build();
        }

        public static Uri buildAnswersForTaskInstance(Long instanceID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("task_instance").appendPath(Long.toString(instanceID))
                    .build();
        }

        public static Uri buildAnswersForAuditToTaskInstance(Long auditToInstaceID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("task_instance_to_audit").appendPath(Long.toString(auditToInstaceID))
                    .build();
        }

        public static Long getAnswerIdFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getQuestionIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("audit_question")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }

        /**
         * Handles two layouts. In audit_answer/task_instance/{id} the id is at index 2. In
         * audit_answer/audit_question/{q}/task_instance/{id} it is at index 4. An id-only URI such
         * as audit_answer/5 reaches get(3) and throws IndexOutOfBoundsException.
         */
        public static Long getInstanceIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("task_instance")) return Long.parseLong(uri.getPathSegments().get(2));
            if (uri.getPathSegments().get(3).equals("task_instance")) return Long.parseLong(uri.getPathSegments().get(4));
            return null;
        }

        public static Long getAuditToInstanceIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("task_instance_to_audit")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }
    }

    public static final class FreeStockAnswerEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "free_stock_answer_table";

        public static final String COLUMN_ANSWER_QUESTION_ID = "answer_question_id";

        /**
         * The stored column is "answer_new_order_id", which is the same key the URIs use as
         * "new_order".
         */
        public static final String COLUMN_FREE_STOCK_ORDER_ID = "answer_new_order_id";

        public static final String COLUMN_ANSWER_PHOTO_URL = "answer_photo_url";

        public static final String COLUMN_ANSWER_ENTRY = "answer_entry";

        public static final String COLUMN_ANSWER_SELECTION_IDS = "answer_selection_ids";

        public static final String COLUMN_ANSWER_CORRECT = "answer_correct";

        public static final String COLUMN_ANSWER_CREATED = "answer_created";

        public static final String COLUMN_ANSWER_ANSWERED = "answer_answered";

        public static final String COLUMN_ANSWER_FACINGS = "answer_facings";

        public static final String COLUMN_ANSWER_LOCATION_LATITUDE = "answer_latitude";

        public static final String COLUMN_ANSWER_LOCATION_LONGITUDE = "answer_longitude";

        // Retrieve answer content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("free_stock_answer").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/free_stock_answer";

        public static Uri buildAnswerUri(Long answerID) {
            return ContentUris.withAppendedId(CONTENT_URI, answerID);
        }

        public static Uri buildAnswersForNewOrder(Long newOrderID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("new_order").appendPath(Long.toString(newOrderID))
                    .build();
        }

        public static Uri buildAnswerForQuestionOnNewOrder(Long questionID, Long orderID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("audit_question").appendPath(Long.toString(questionID))
                    .appendPath("new_order").appendPath(Long.toString(orderID))
                    .build();
        }

        public static Long getAnswerIdFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getQuestionIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("audit_question")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }

        /**
         * Same two layouts as getInstanceIdFromUri: new_order/{id} puts the id at index 2, and
         * audit_question/{q}/new_order/{id} puts it at index 4. Shorter URIs that fail the first
         * test throw at get(3).
         */
        public static Long getNewOrderIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("new_order")) return Long.parseLong(uri.getPathSegments().get(2));
            if (uri.getPathSegments().get(3).equals("new_order")) return Long.parseLong(uri.getPathSegments().get(4));
            return null;
        }
    }

    public static final class AuditSignatureEntry extends SignatureInstanceEntry {

        /*
            Contains a pointer to the relevant Task Instance to Audit record
         */
        public static final String TABLE_NAME = "audit_signature_table";

        public static final String COLUMN_TASK_TO_AUDIT_ID = "task_to_audit_id";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("audit_signature")
                .build();

        public static Uri buildAuditSignatureUri(Long auditID) {
            return ContentUris.withAppendedId(CONTENT_URI, auditID);
        }

        public static Uri buildAuditSignatureForTaskToAudit(Long auditToTaskInstance) {
            return CONTENT_URI.buildUpon().appendPath("task_instance_to_audit")
                    .appendPath(Long.toString(auditToTaskInstance))
                    .build();
        }

        public static Uri buildAuditSignatureForTaskToAuditAndType(Long auditToTaskInstance, Long signatureType) {
            return CONTENT_URI.buildUpon().appendPath("task_instance_to_audit")
                    .appendPath(Long.toString(auditToTaskInstance))
                    .appendPath("signature_type").appendPath(Long.toString(signatureType))
                    .build();
        }

        public static Uri buildAuditSignatureForTaskInstanceAndAudit(Long taskInstance, Long audit) {
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstance))
                    .appendPath("audit").appendPath(Long.toString(audit))
                    .build();
        }

        public static Uri buildAuditSignatureForTaskInstanceAuditAndType(Long taskInstance, Long audit, Long signatureType) {
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstance))
                    .appendPath("audit").appendPath(Long.toString(audit))
                    .appendPath("signature_type").appendPath(Long.toString(signatureType))
                    .build();
        }

        public static Long getAuditSignatureIdFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Index 1 must be exactly "task_instance_to_audit". URIs built by the task_instance/audit
         * builders return null here.
         */
        public static Long getTaskInstanceToAuditFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("task_instance_to_audit")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }
            else {
                return null;
            }
        }

        /**
         * The type is at index 4 for task_instance_to_audit/{x}/signature_type/{t}, and at index 6
         * for task_instance/{x}/audit/{y}/signature_type/{t}. A URI without a type has fewer
         * segments, so get(3) or get(5) throws rather than falling through to null.
         */
        public static Long getSignatureTypeFromUri(Uri uri) {
            if (uri.getPathSegments().get(3).equals("signature_type")) {
                return Long.parseLong(uri.getPathSegments().get(4));
            }
            else if (uri.getPathSegments().get(5).equals("signature_type")) {
                return Long.parseLong(uri.getPathSegments().get(6));
            }
            else {
                return null;
            }
        }

        public static Long getTaskInstanceFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("task_instance")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }
            else {
                return null;
            }
        }

        /**
         * Only the task_instance/{x}/audit/{y} layout puts "audit" at index 3. URIs with fewer
         * than four segments throw here.
         */
        public static Long getAuditFromUri(Uri uri) {
            if (uri.getPathSegments().get(3).equals("audit")) {
                return Long.parseLong(uri.getPathSegments().get(4));
            }
            else {
                return null;
            }
        }
    }
}
