package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Table names, column names and content URIs shared by the database and the content provider. Each
 * builder's segment layout must stay in step with the matching getter, because several getters
 * read fixed path indexes.
 */
public class MorpheusContract {

    /**
     * The authority has to match the one the content provider registers, or every URI built from
     * it fails to resolve.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zennovel.morpheus.provider");

    /* Inner class that defines the table contents of the product category table */
    public static final class ProductCategoryEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_category_table";

        public static final String COLUMN_CATEGORY_PARENT = "category_parent";

        public static final String COLUMN_CATEGORY_NAME = "category_name";

        public static final String COLUMN_CATEGORY_NODE = "category_node";

        public static final String COLUMN_CATEGORY_CUSTOM_FIELDS = "category_custom_fields";

        /* The base CONTENT_URI used to query the product category table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_category").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_category";

        /**
         * ContentUris.withAppendedId adds the id as the last path segment, for example
         * product_category/5.
         */
        public static Uri buildCategoryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildCategoryWithProduct() {
            return CONTENT_URI.buildUpon().appendPath("product").build();
        }

        /**
         * A null parent is encoded as the segment "null" so top-level categories still get a URI
         * of the same shape. getParentIDFromUri turns that segment back into null. Example: 12
         * gives product_category/parent/12, and null gives product_category/parent/null.
         */
        public static Uri buildCategoryWithParent(Long parentCategoryID) {
            String parent;
            if (parentCategoryID != null) parent = Long.toString(parentCategoryID);
            else parent = "null";
            return CONTENT_URI.buildUpon().appendPath("parent").appendPath(parent).build();
        }

        public static Long getCategoryIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getParentIDFromUri(Uri uri) {
            // Reads fixed positions, so it expects at least two path segments. For
            // product_category/parent/5 the segments are [product_category, parent, 5], so index 1
            // holds the marker and index 2 the ID. The bare CONTENT_URI has only one segment and
            // makes get(1) throw.
            if (uri.getPathSegments().get(1).equals("parent")) {
                String parentID = uri.getPathSegments().get(2);
                // The literal "null" is what buildCategoryWithParent writes for a missing parent,
                // so it maps back to a null ID here rather than reaching parseLong, which would
                // throw NumberFormatException on it.
                if (parentID.equals("null")) { return null; }
                else return Long.parseLong(parentID);
            }
            else return null;
        }
    }

    /* Inner class that defines the table contents of the product to category table */
    public static final class ProductToCategoryEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_to_category_table";

        public static final String COLUMN_PRODUCT_ID = "product_id";

        public static final String COLUMN_CATEGORY_ID = "category_id";

        /* The base CONTENT_URI used to query the product to category table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_to_category").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_to_category";

        public static Uri buildProductToCategoryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildProductToCategoryWithProductUri(Long productID) {
            // productID is unboxed by Long.toString, so passing null throws NullPointerException
            // instead of producing a URI.
            return  CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).build();
        }

        public static Long getProductIDFromUri(Uri uri) {
            // Expects the product/{id} layout from buildProductToCategoryWithProductUri. Any other
            // second segment returns null, and a non-numeric ID throws NumberFormatException.
            if (uri.getPathSegments().get(1).equals("product")) {
                return Long.parseLong(uri.getPathSegments().get(2)) ;
            }
            else return null;
        }
    }

    /* Inner class that defines the table contents of the product image table */
    public static final class ProductImageEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_image_table";

        public static final String COLUMN_PRODUCT_ID = "image_product_id";

        public static final String COLUMN_PRODUCT_VARIANT_ID = "image_product_variant_id";

        public static final String COLUMN_SERVER_URL = "image_server_url";

        public static final String COLUMN_URL = "image_url";

        public static final String COLUMN_DEFAULT = "image_default";

        /* The base CONTENT_URI used to query the product image table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_image").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_image";

        public static Uri buildProductImageUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * productID must not be null, because Long.toString unboxes it.
         */
        public static Uri buildProductImagesForProductUri(Long productID) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).build();
        }

        /**
         * Uses the distinct segment "product_default" so it doesn't collide with the product/{id}
         * image list. getProductIDFromUri reads both forms from index 2.
         */
        public static Uri buildDefaultImageForProductUri(Long productID) {
            return CONTENT_URI.buildUpon().appendPath("product_default")
                    .appendPath(Long.toString(productID)).build();
        }

        public static Uri buildImagesToDownloadUri() {
            return CONTENT_URI.buildUpon().appendPath("photos").build();
        }

        /**
         * The whole list goes in as a single path segment. Uri.Builder.appendPath encodes reserved
         * characters, so a slash inside the string cannot split it into more segments. It shares
         * the "product" prefix with buildProductImagesForProductUri, so the third segment "not_in"
         * is what tells them apart.
         */
        public static Uri buildImagesForProductsNotIn(String productListString) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath("not_in").appendPath(productListString).build();
        }

        public static Long getImageIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getProductIDFromUri(Uri uri) {
            // Only product/{id} and product_default/{id} URIs are expected here. A
            // product/not_in/... URI also matches "product", and parseLong("not_in") then throws
            // NumberFormatException.
            if (uri.getPathSegments().get(1).equals("product")) {
                return Long.parseLong(uri.getPathSegments().get(2)) ;
            }
            else if (uri.getPathSegments().get(1).equals("product_default")) {
                return Long.parseLong(uri.getPathSegments().get(2)) ;
            }
            else return null;
        }

        public static String getNotInProductListFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    /* Inner class that defines the table contents of the price list table */
    public static final class PriceListEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "price_list_table";

        public static final String COLUMN_PRIORITY = "price_list_priority";

        /* The base CONTENT_URI used to query the price list table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("price_list").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/price_list";

        public static Uri buildPriceListUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * The date is written through getPathSegmentFromDate. Readers must decode it with the
         * matching getDateFromPathSegments, so the two must change together.
         */
        public static Uri buildPriceListForCustomerUri(long customer_id, Date date) {
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(Long.toString(customer_id)).appendPath("date")
                    .appendPath(getPathSegmentFromDate(date)).build();
        }

        public static Uri buildPriceListsUnlinkedUri() {
            return CONTENT_URI.buildUpon().appendPath("unlinked").build();
        }

        public static Long getPriceListIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        public static Date getDateFromUri(Uri uri) {
            return getDateFromPathSegments(uri.getPathSegments(), "date");
        }
    }

    /* Inner class that defines the table contents of the price list to customer table */
    public static final class PriceListToCustomerEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "price_list_to_customer_table";

        public static final String COLUMN_PRICE_LIST_ID = "price_list_id";
        public static final String COLUMN_CUSTOMER_ID = "customer_id";

        /* The base CONTENT_URI used to query the price list to customer table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("price_list_to_customer").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/price_list_to_customer";


        /**
         * Returns CONTENT_URI unchanged, with no extra path segments.
         */
        public static Uri buildPriceListToCustomerUri() {
            return CONTENT_URI;
        }

        /**
         * The literal "none" marks rows without a price list. It is a fixed word, not an ID.
         */
        public static Uri buildPriceListToCustomerWithoutPriceListUri() {
            return CONTENT_URI.buildUpon().appendPath("price_list")
                    .appendPath("none").build();
        }


    }

    /* Inner class that defines the table contents of the price list to product table */
    public static final class PriceListToProductEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "price_list_to_product_table";

        public static final String COLUMN_PRICE_LIST_ID = "price_list_id";
        public static final String COLUMN_PRODUCT_UOM_ID = "product_id";
        public static final String COLUMN_PRODUCT_PRICE = "product_price";
        public static final String COLUMN_START_DATE = "product_start_date";
        public static final String COLUMN_END_DATE = "product_end_date";
        public static final String COLUMN_PRODUCT_ORDER_INCREMENT = "order_increment";
        public static final String COLUMN_PRODUCT_MAX_ORDER_QUANTITY = "max_order_quantity";
        public static final String COLUMN_PRODUCT_MIN_ORDER_QUANTITY = "min_order_quantity";

        /* The base CONTENT_URI used to query the price list to product table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("price_list_to_product").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/price_list_to_product";


        /**
         * Returns CONTENT_URI unchanged, with no extra path segments.
         */
        public static Uri buildPriceListToProductUri() {
            return CONTENT_URI;
        }

        public static Uri buildProductsForPriceListUri(@Nonnull Long id) {
            return CONTENT_URI.buildUpon().appendPath("price_list")
                    .appendPath(Long.toString(id)).build();
        }

        /**
         * Segment order is product/{id}/customer/{id}/date/{d}.
         * PriceListToProductEntry.getCustomerIDFromUri reads the customer at fixed index 3, so
         * inserting segments before it would break that lookup.
         */
        public static Uri buildProductsForProductCustomerDate(@Nonnull Long productID, @Nonnull Long customerID, @Nonnull Date date) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).appendPath("customer")
                    .appendPath(Long.toString(customerID)).appendPath("date")
                    .appendPath(getPathSegmentFromDate(date)).build();
        }
        /**
         * Must keep the same positions as the product variant above: uom replaces product, and
         * customer stays at index 3.
         */
        public static Uri buildProductsForUOMCustomerDate(@Nonnull Long uomID, @Nonnull Long customerID, @Nonnull Date date) {
            return CONTENT_URI.buildUpon().appendPath("uom")
                    .appendPath(Long.toString(uomID)).appendPath("customer")
                    .appendPath(Long.toString(customerID)).appendPath("date")
                    .appendPath(getPathSegmentFromDate(date)).build();
        }

        public static Long getPriceListIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "price_list");
        }

        public static Long getProductItemIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "product");
        }

        public static Long getUOMIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "uom");
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            // Index 3 works for both the product/{id}/customer/{id}/date/{d} and
            // uom/{id}/customer/{id}/date/{d} layouts. For example, [price_list_to_product, uom,
            // 7, customer, 42, date, x] yields 42. A price_list/{id} URI has only three segments,
            // so get(3) throws on it.
            if (uri.getPathSegments().get(3).equals("customer"))
                return Long.parseLong(uri.getPathSegments().get(4));
            else return null;
        }

        public static Date getDateFromUri(Uri uri) {
            return getDateFromPathSegments(uri.getPathSegments(), "date");
        }
    }

    /* Inner class that defines the table contents of the product variant table */
    public static final class ProductVariantEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_variant_table";

        public static final String COLUMN_VARIANT_PRODUCT = "variant_product_id";

        public static final String COLUMN_VARIANT_NAME = "variant_name";

        public static final String COLUMN_VARIANT_SKU = "variant_sku";

        /* The base CONTENT_URI used to query the product variant table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_variant").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_variant";

        public static Uri buildVariantUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildVariantForProductUri(Long productID) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).build();
        }

        public static Long getVariantIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getProductIDFromUri(Uri uri) {
            // Same fixed-index layout as buildVariantForProductUri: [product_variant, product,
            // id].
            if (uri.getPathSegments().get(1).equals("product")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }
            else return null;
        }
    }

    /* Inner class that defines the table contents of the product unit of measure table */
    public static final class ProductUOMEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_uom_table";

        public static final String COLUMN_PRODUCT_ITEM_ID = "product_item_id";

        public static final String COLUMN_UOM_NAME = "uom_name";

        public static final String COLUMN_UOM_QUANTITY_BASE = "uom_quantity_base";

        public static final String COLUMN_UOM_UPC = "uom_upc";

        public static final String COLUMN_UOM_SELLABLE = "uom_sellable";

        public static final String COLUMN_UOM_PRICE = "uom_price";

        public static final String COLUMN_ORDER_INCREMENT = "order_increment";

        public static final String COLUMN_MIN_ORDER_QUANTITY = "min_order_quantity";

        public static final String COLUMN_MAX_ORDER_QUANTITY = "max_order_quantity";

        /* The base CONTENT_URI used to query the product unit of measure table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_uom").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_uom";

        public static Uri buildUOMUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildUOMForProductItemsIDUri(Long productID) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).build();
        }

        public static Long getUOMIDFromUri(Uri uri) {
            // The "uom"-marked lookup is tried first. The unmarked lookup is only a fallback when
            // that returns null, so a URI with a uom marker never falls through to the plain ID
            // form.
            Long id = getLongFromPathSegments(uri.getPathSegments(), "uom");
            if (id == null) id = getLongFromPathSegments(uri.getPathSegments(), null);
            return id;
        }


        public static Long getProductItemIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "product") ;
        }
    }

    /* Inner class that defines the table contents of the product unit of measure to product item table */
    public static final class ProductUOMToProductItemEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_uom_to_product_item_table";
    }

    /* Inner class that defines the table contents of the product rule table */
    public static final class ProductRuleEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_rule_table";

        public static final String COLUMN_PRODUCT_RULE_START_DATE = "product_rule_start_date";
        public static final String COLUMN_PRODUCT_RULE_END_DATE = "product_rule_end_date";
        public static final String COLUMN_PRODUCT_RULE_ACTION = "product_rule_action";

        /* The base CONTENT_URI used to query the product rule table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_rule").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_rule";

        public static Uri buildProductRuleUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Long getProductRuleIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }
    }

    /* Inner class that defines the table contents of the product rule to customer group table */
    public static final class ProductRuleToCustomerGroupEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_rule_to_customer_group_table";

        public static final String COLUMN_PRODUCT_RULE_ID = "product_rule_id";
        public static final String COLUMN_CUSTOMER_GROUP = "customer_group";

        /* The base CONTENT_URI used to query the product rule to customer group table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_rule_to_customer_group").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_rule_to_customer_group";


        /**
         * Returns CONTENT_URI unchanged, with no extra path segments. The overload below adds the
         * rule and group.
         */
        public static Uri buildProductRuleToCustomerGroupUri() {
            return CONTENT_URI;
        }

        /**
         * The rule ID comes before the group in the path, and the readers below depend on that
         * order. Swapping them would silently exchange the two IDs.
         */
        public static Uri buildProductRuleToCustomerGroupUri(long productRuleID, long customerGroup) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(productRuleID))
                    .appendPath(Long.toString(customerGroup))
                    .build();
        }

        public static Long getProductRuleIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCustomerGroupIDFromUri(Uri uri) {
            // The layout is {ruleID}/{group}, as built by the two-argument builder. For
            // [product_rule_to_customer_group, 3, 9], index 2 is the group 9. The no-argument URI
            // has one segment, and get(2) throws on it.
            return Long.parseLong(uri.getPathSegments().get(2));
        }
    }

    /* Inner class that defines the table contents of the product rule condition table */
    public static final class ProductRuleConditionEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_rule_condition_table";

        public static final String COLUMN_PRODUCT_RULE_CONDITION_RULE_ID = "product_rule_id";
        public static final String COLUMN_PRODUCT_RULE_CONDITION_ENTITY = "product_rule_condition_entity";
        public static final String COLUMN_PRODUCT_RULE_CONDITION_PARAMETER = "product_rule_condition_parameter";
        public static final String COLUMN_PRODUCT_RULE_CONDITION_EVALUATION = "product_rule_condition_evaluation";

        /* The base CONTENT_URI used to query the product rule condition table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_rule_condition").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_rule_condition";

        public static Uri buildProductRuleConditionUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * customer_id is a Long, and null throws NullPointerException when it is unboxed by
         * Long.toString.
         */
        public static Uri buildProductRuleConditionForCustomerDate(Long customer_id, Date date) {
                return CONTENT_URI.buildUpon().appendPath("customer")
                        .appendPath(Long.toString(customer_id)).appendPath("date")
                        .appendPath(getPathSegmentFromDate(date)).build();
        }


        public static Long getProductRuleConditionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            // The layout is customer/{id}/date/{seconds}, so the customer marker sits at index 1
            // and its ID at index 2.
            if (uri.getPathSegments().get(1).equals("customer"))
                return Long.parseLong(uri.getPathSegments().get(2));
            else return null;
        }

        // The date segment holds seconds since the epoch
        public static Date getDateFromUri(Uri uri) {
            // Fixed positions match buildProductRuleConditionForCustomerDate. For
            // [product_rule_condition, customer, 42, date, 1500000000], index 4 is seconds, and
            // multiplying by 1000 gives 1500000000000 ms for Date. The long multiply keeps large
            // second values from overflowing int arithmetic.
            if (uri.getPathSegments().get(3).equals("date"))
                return new Date(Long.parseLong(uri.getPathSegments().get(4)) * 1000L);
            else return null;
        }
    }

}
