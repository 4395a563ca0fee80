package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.zennovel.morpheus.data.async_loaders.sales.products.ProductsLoader;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductRuleConditionClass;
import java.util.ArrayList;
import java.util.Date;

public class MorpheusContentProvider extends ContentProvider {
    private static final String LOG_TAG;

    private SQLiteDatabase db;

    /**
     * Each lookup below throws when the URI lacks its id, instead of running an unfiltered query.
     */
    private Cursor getFreeStockAnswerWithId(Uri uri, String[] projection, String sortOrder) {
        Long id =  MorpheusContract.FreeStockAnswerEntry.getAnswerIdFromUri(uri);
        if (id == null) {throw new RuntimeException("No answerId for getFreeStockAnswerWithId");}

        return db.query("free_stock_answer_table", projection, "(_id = ?)", new String[]{Long.toString(id)}, null, null, sortOrder);
    }

    private Cursor getFreeStockAnswerForAuditQuestionAndNewOrder(Uri uri, String[] projection, String sortOrder) {
        Long questionId =  MorpheusContract.FreeStockAnswerEntry.getQuestionIdFromUri(uri);
        Long newOrderId =  MorpheusContract.FreeStockAnswerEntry.getNewOrderIdFromUri(uri);
        if (questionId == null || newOrderId == null) {throw new RuntimeException("No questionId/newOrderID for getFreeStockAnswerForAuditQuestionAndNewOrder");}

        return db.query("free_stock_answer_table", projection, "(answer_question_id = ?) AND (answer_new_order_id = ?)", new String[]{Long.toString(questionId),Long.toString(newOrderId)}, null, null, sortOrder);
    }

    private Cursor getAuditSignaturesForTaskAndType(Uri uri, String[] projection, String sortOrder) {
        Long taskId =  MorpheusContract.AuditSignatureEntry.getTaskInstanceToAuditFromUri(uri);
        Long signatureTypeId =  MorpheusContract.AuditSignatureEntry.getSignatureTypeFromUri(uri);
        if (taskId == null || signatureTypeId == null) {throw new RuntimeException("No taskToAuditID/signatureTypeID for getAuditSignaturesForTaskAndType");}

        return db.query("audit_signature_table", projection, "(task_to_audit_id = ?) AND (signature_type_id = ?)", new String[]{Long.toString(taskId),Long.toString(signatureTypeId)}, null, null, sortOrder);
    }

    private Cursor getAuditSignaturesForTaskToAudit(Uri uri, String[] projection, String sortOrder) {
        Long taskId =  MorpheusContract.AuditSignatureEntry.getTaskInstanceToAuditFromUri(uri);
        if (taskId == null) {throw new RuntimeException("No taskToAuditID for getAuditSignaturesForTaskToAudit");}

        return db.query("audit_signature_table", projection, "(task_to_audit_id = ?)", new String[]{Long.toString(taskId)}, null, null, sortOrder);
    }

    private Cursor getAuditSignaturesForTaskInstanceAndAudit(Uri uri, String[] projection, String sortOrder) {
        Long taskId =  MorpheusContract.AuditSignatureEntry.getTaskInstanceFromUri(uri);
        Long auditId =  MorpheusContract.AuditSignatureEntry.getAuditFromUri(uri);
        if (taskId == null || auditId == null) {throw new RuntimeException("No taskInstanceID/auditID for getAuditSignaturesForTaskInstanceAndAudit");}

        // The subquery is used with "=", so if several audit_to_task rows share the same task
        // instance and audit, SQLite compares against only the first one.
        return db.query("audit_signature_table", projection, "(task_to_audit_id = (SELECT _id FROM audit_to_task_table WHERE (task_instance_id = ?) AND (audit_id = ?)))", new String[]{Long.toString(taskId), Long.toString(auditId)}, null, null, sortOrder);
    }

    private Cursor getAuditSignaturesForTaskInstanceAuditAndType(Uri uri, String[] projection, String sortOrder) {
        Long taskId =  MorpheusContract.AuditSignatureEntry.getTaskInstanceFromUri(uri);
        Long auditId =  MorpheusContract.AuditSignatureEntry.getAuditFromUri(uri);
        Long signatureType =  MorpheusContract.AuditSignatureEntry.getSignatureTypeFromUri(uri);
        if (taskId == null || auditId == null || signatureType == null) {throw new RuntimeException("No taskInstanceID/auditID/signatureTypeID for getAuditSignaturesForTaskInstanceAuditAndType");}

        // Same lookup as above, further limited to one signature type. Arguments run task
        // instance, audit, type.
        return db.query("audit_signature_table", projection, "(task_to_audit_id = (SELECT _id FROM audit_to_task_table WHERE (task_instance_id = ?) AND (audit_id = ?))) AND (signature_type_id = ?)", new String[]{Long.toString(taskId), Long.toString(auditId),Long.toString(signatureType)}, null, null, sortOrder);
    }

    private Cursor getCustomerForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId =  MorpheusContract.CustomerEntry.getTaskInstanceIDFromUri(uri);
        if (instanceId == null) {throw new RuntimeException("No instanceID for getCustomerForTaskInstance");}

        // This walks from task instance to daily call to the call's customer. The customer row is
        // returned only when every link exists.
        return db.query("customer_table", projection, "_id IN (SELECT call_customer FROM daily_call_table WHERE (_id IN (SELECT instance_call_id FROM daily_call_task_instance_table WHERE (_id = ?))))", new String[]{Long.toString(instanceId)}, null, null, sortOrder);
    }

    private Cursor getProductsForUserCustomerSearchCatsPaged(Uri uri, String[] projection) {
        MorpheusContract.ProductEntry.getUserIDFromUri(uri); // The user ID is not used for filtering
        Long customerId =  MorpheusContract.ProductEntry.getCustomerIDFromUri(uri);
        ArrayList<String> searchTerms =  MorpheusContract.ProductEntry.getSearchArrayFromUri(uri);
        ArrayList<String> searchOrTerms =  MorpheusContract.ProductEntry.getSearchOrArrayFromUri(uri);
        ArrayList<Long> categories =  MorpheusContract.ProductEntry.getCategoryArrayFromUri(uri);
        Boolean usePriceList =  MorpheusContract.ProductEntry.getUsePriceListFromUri(uri);
        Boolean useProductRules =  MorpheusContract.ProductEntry.getUseProductRulesFromUri(uri);
        Boolean forFreeStock =  MorpheusContract.ProductEntry.getForFreeStockFromUri(uri);
        ProductsLoader.ProductSearchClass.OrderType orderType =  MorpheusContract.ProductEntry.getOrderTypeFromUri(uri);
        Integer resultCount =  MorpheusContract.ProductEntry.getResultCountFromUri(uri);
        Integer page =  MorpheusContract.ProductEntry.getPageFromUri(uri);

        ArrayList<String> whereStatements = new ArrayList<>();
        ArrayList<String> whereParameters = new ArrayList<>();

        // When OR terms are present, plain searchTerms are ignored. OR terms widen the match with
        // " OR ", while plain terms narrow it with " AND ", so every term must match.
        if (searchOrTerms != null) {
            ArrayList<String> searchTermArray = new ArrayList<>();
            for (String term : searchOrTerms) {
                // Single quotes are doubled so a term cannot close the SQL string literal. A term
                // matches on name, SKU, a UPC of the product's own UOMs, or a UPC of a UOM
                // belonging to one of its variants.
                searchTermArray.add("((product_name LIKE '%" + term.replace("'","''") + "%') OR (product_sku LIKE '%" + term.replace("'","''") + "%') OR (product_item_id IN (SELECT product_item_id FROM product_uom_table WHERE (uom_upc LIKE '%" + term.replace("'","''") + "%'))) OR (_id IN (SELECT variant_product_id FROM product_variant_table WHERE (_id IN (SELECT product_item_id FROM product_uom_table WHERE (uom_upc LIKE '%" + term.replace("'","''") + "%'))))))");
            }
            if (searchTermArray.size() > 0) {
                whereStatements.add("(" + TextUtils.join(" OR ", searchTermArray) + ")");
            }
        } else if (searchTerms !=null) {
            ArrayList<String> searchTermArray = new ArrayList<>();
            for (String term : searchTerms) {
                searchTermArray.add("((product_name LIKE '%" + term.replace("'","''") + "%') OR (product_sku LIKE '%" + term.replace("'","''") + "%') OR (product_item_id IN (SELECT product_item_id FROM product_uom_table WHERE (uom_upc LIKE '%" + term.replace("'","''") + "%'))) OR (_id IN (SELECT variant_product_id FROM product_variant_table WHERE (_id IN (SELECT product_item_id FROM product_uom_table WHERE (uom_upc LIKE '%" + term.replace("'","''") + "%'))))))");
            }
            if (searchTermArray.size() > 0) {
                whereStatements.add("(" + TextUtils.join(" AND ", searchTermArray) + ")");
            }
        }

        if (categories != null) {
            ArrayList<String> categoryArray = new ArrayList<>();
            for (Long category : categories) {
                // One placeholder per category, and its id is appended to whereParameters in the
                // same step so the order stays aligned. Categories are combined with OR, so a
                // product in any listed category passes.
                categoryArray.add("(_id IN (SELECT product_id FROM product_to_category_table WHERE (category_id = ?)))");
                whereParameters.add(Long.toString(category));
            }
            if (categoryArray.size() > 0) {
                whereStatements.add("(" + TextUtils.join(" OR ", categoryArray) + ")");
            }
        }

        // Price list, free stock and rule filtering apply only when a customer id is given. An
        // empty category or term list adds no clause.
        if (customerId != null) {
            ArrayList<Long> productsOnRules = new ArrayList<>();
            if (useProductRules) {
                // Conditions are fetched for this customer as of now, and each matching product id
                // is collected for exclusion below.
                Cursor c = getProductRuleConditionsForCustomerDate(MorpheusContract.ProductRuleConditionEntry.buildProductRuleConditionForCustomerDate(customerId, new Date()), null, null);
                while (c.moveToNext()) {
                    ProductRuleConditionClass prc = new ProductRuleConditionClass(c);
                    // Only product entity conditions are used. Evaluation 1 treats the parameter
                    // as a SKU, and evaluation 2 treats it as a category id. A category parameter
                    // that is not numeric makes Long.parseLong throw.
                    if (prc.conditionEntity == 1) { // Products
                        if (prc.conditionEvaluation == 1) { // Specific Product
                            Cursor c2 = getProductsWithSKU(MorpheusContract.ProductEntry.buildProductWithSKUUri(prc.conditionParameter), new String[]{"_id"}, null);
                            while (c2.moveToNext()) {
                                productsOnRules.add(c2.getLong(c2.getColumnIndexOrThrow("_id")));
                            }
                            // Each inner cursor is closed before the next condition is read.
                            c2.close();
                        } else if (prc.conditionEvaluation == 2) { // Category of products
                            Cursor c2 = getProductsInCategory(MorpheusContract.ProductEntry.buildProductsInCategoryUri(Long.parseLong(prc.conditionParameter)), new String[]{"_id"}, null);
                            while (c2.moveToNext()) {
                                productsOnRules.add(c2.getLong(c2.getColumnIndexOrThrow("_id")));
                            }
                            c2.close();
                        }
                    }
                }
                c.close();
            }
            if (forFreeStock) {
                whereStatements.add("(product_free_stock_price NOT NULL)");
            }
            if (usePriceList) {
                // This clause holds six placeholders in the order customer, time, time, customer,
                // time, time. The first half matches products through their own item's UOMs, and
                // the second matches parent products through their variants' UOMs. A price list
                // entry counts only when its start is before now (or null) and its end is after
                // now (or null).
                whereStatements.add("((product_item_id IN (SELECT product_item_id FROM product_uom_table WHERE (_id IN (SELECT product_id FROM price_list_to_product_table WHERE (price_list_id IN (SELECT _id FROM price_list_table WHERE (_id IN (SELECT price_list_id FROM price_list_to_customer_table WHERE (customer_id = ?))) AND (_id IN ( SELECT price_list_id FROM price_list_to_product_table WHERE ((product_start_date < ?) OR (product_start_date IS NULL)) AND ((product_end_date > ?) OR (product_end_date IS NULL)))))))))) OR (_id IN (SELECT variant_product_id FROM product_variant_table WHERE (_id IN (SELECT product_item_id FROM product_uom_table WHERE (_id IN (SELECT product_id FROM price_list_to_product_table WHERE (price_list_id IN (SELECT _id FROM price_list_table WHERE (_id IN (SELECT price_list_id FROM price_list_to_customer_table WHERE (customer_id = ?))) AND (_id IN ( SELECT price_list_id FROM price_list_to_product_table WHERE ((product_start_date < ?) OR (product_start_date IS NULL)) AND ((product_end_date > ?) OR (product_end_date IS NULL)))))))))))))");
                whereParameters.add(Long.toString(customerId));
                String currentTime = Long.toString(new Date().getTime()/1000); // Convert to Unix Time
                // The same Unix-seconds value fills both the start and end date checks, so both
                // compare against one instant.
                whereParameters.add(currentTime);
                whereParameters.add(currentTime);
                whereParameters.add(Long.toString(customerId));
                whereParameters.add(currentTime);
                whereParameters.add(currentTime);
                Log.v(LOG_TAG, "Show only products on a valid price list");
            }

            if (productsOnRules.size() > 0) {
                // The ids are longs, so they are joined directly into the NOT IN list without
                // quoting. A product named by more than one condition simply appears twice, which
                // does not change the result.
                whereStatements.add("(_id NOT IN (" + TextUtils.join(",", productsOnRules) + "))");
            }
        }

        // Active and sellable checks are always added, so the WHERE clause is never empty.
        whereStatements.add("(product_active = 1)"); // Only get active products
        // A product is sellable if one of its own UOMs is sellable, or a UOM of one of its
        // variants is.
        whereStatements.add("((product_item_id IN (SELECT product_item_id FROM product_uom_table WHERE (uom_sellable = 1))) OR (_id IN (SELECT variant_product_id FROM product_variant_table WHERE (_id IN (SELECT product_item_id FROM product_uom_table WHERE (uom_sellable = 1))))))"); // Must be sellable

        // With no order type, or one not listed here, no ORDER BY is added and row order is left
        // to SQLite.
        String order = null;
        if (orderType != null) {
            switch (orderType) {
                case ORDER_PRICE:
                    order = "product_base_price ASC";
                    break;
                case ORDER_SKU:
                    order = "product_sku ASC";
                    break;
                case ORDER_NAME:
                    order = "product_name ASC";
                    break;
            }
        }

        // Every ? in whereStatements must line up with whereParameters in order. Category ids come
        // first, then the six price list values. Search terms are inlined and add no parameters.
        // LIMIT and OFFSET apply only when both resultCount and page are set, and page goes in
        // unchanged as the row offset: resultCount 20 with page 40 gives "LIMIT 20 OFFSET 40".
        String query = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection)) + " FROM " + "product_table" + (whereStatements.size() > 0 ? " WHERE (" + TextUtils.join(" AND ", whereStatements) + ")" : "") + (order != null ? " ORDER BY " + order : "") + (resultCount != null && page != null ? " LIMIT " + resultCount + " " + "OFFSET " + page : "");
        return db.rawQuery(query, (whereParameters.size() > 0 ? whereParameters.toArray(new String[0]) : null));
    }

    /**
     * The SKU is bound as text, so the match is exact and case-sensitive under SQLite's default
     * collation.
     */
    private Cursor getProductsWithSKU(Uri uri, String[] projection, String sortOrder) {
        String sku =  MorpheusContract.ProductEntry.getSKUFromUri(uri);
        if (sku == null) {throw new RuntimeException("No productSKU for getProductsWithSKU");}

        return db.query("product_table", projection, "(product_sku = ?)", new String[]{sku}, null, null, sortOrder);
    }

    private Cursor getProductsInCategory(Uri uri, String[] projection, String sortOrder) {
        Long categoryId =  MorpheusContract.ProductEntry.getCategoryFromUri(uri);
        if (categoryId == null) {throw new RuntimeException("No productCategory for getProductsInCategory");}

        return db.query("product_table", projection, "(_id IN (SELECT product_id FROM product_to_category_table WHERE (category_id = ?)))", new String[]{Long.toString(categoryId)}, null, null, sortOrder);
    }

    private Cursor getProductForItem(Uri uri, String[] projection) {
        Long itemId =  MorpheusContract.ProductEntry.getProductItemUri(uri);
        if (itemId == null) {throw new RuntimeException("No productItem for getProductForItem");}

        // The same id is tried both as a product item id and as a variant id, so it finds either a
        // plain product or the parent of a variant.
        return db.query("product_table", projection, "(product_item_id = ?) OR (_id IN (SELECT variant_product_id FROM product_variant_table WHERE (_id = ?)))", new String[]{Long.toString(itemId),Long.toString(itemId)}, null, null, null);
    }

    private Cursor getVariantsForProduct(Uri uri, String[] projection, String sortOrder) {
        Long productId =  MorpheusContract.ProductVariantEntry.getProductIDFromUri(uri);
        if (productId == null) {throw new RuntimeException("No productID for getVariantsForProduct");}

        return db.query("product_variant_table", projection, "(variant_product_id = ?)", new String[]{Long.toString(productId)}, null, null, sortOrder);
    }

    private Cursor getUOMWithID(Uri uri) {
        Long uomId =  MorpheusContract.ProductUOMEntry.getUOMIDFromUri(uri);
        if (uomId == null) {throw new RuntimeException("Requested UOM With No ID");}

        return db.query("product_uom_table", null, "(_id = ?)", new String[]{Long.toString(uomId)}, null, null, null);
    }

    private Cursor getUOMsForProduct(Uri uri, String[] projection, String sortOrder) {
        Long productItemId =  MorpheusContract.ProductUOMEntry.getProductItemIDFromUri(uri);
        if (productItemId == null) {throw new RuntimeException("No productItemID for getUOMsForProduct");}

        return db.query("product_uom_table", projection, "product_item_id = ?", new String[]{Long.toString(productItemId)}, null, null, sortOrder);
    }

    private Cursor getProductCategoriesWithProducts(String[] projection, String sortOrder) {
        // Only categories that have at least one product link are returned.
        return db.query("product_category_table", projection, "_id IN (SELECT category_id FROM product_to_category_table)" , null, null, null, sortOrder);
    }

    private Cursor getProductCategoriesWithParent(Uri uri, String[] projection, String sortOrder) {
        String selection;
        String[] selectionArgs;
        Long parentId =  MorpheusContract.ProductCategoryEntry.getParentIDFromUri(uri);
        // A null parent means top-level categories, those with no parent, rather than an error.
        if (parentId == null) {
            selection = "category_parent IS NULL";
            selectionArgs = null;
        } else {
            selection = "category_parent = ?";
            selectionArgs = new String[] {Long.toString(parentId)};
        }

        return db.query("product_category_table", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private Cursor getProductImagesForProduct(Uri uri, String[] projection, String sortOrder) {
        Long productId =  MorpheusContract.ProductImageEntry.getProductIDFromUri(uri);
        if (productId == null) {throw new RuntimeException("No productID for getProductImagesForProduct");}

        return db.query("product_image_table", projection, "(image_product_id = ?)", new String[]{Long.toString(productId)}, null, null, sortOrder);
    }

    /**
     * Only images flagged default for this product are returned. There may be none or several.
     */
    private Cursor getDefaultImageForProduct(Uri uri, String[] projection, String sortOrder) {
        Long productId =  MorpheusContract.ProductImageEntry.getProductIDFromUri(uri);
        if (productId == null) {throw new RuntimeException("No productID for getDefaultImageForProduct");}

        return db.query("product_image_table", projection, "((image_product_id = ?) AND (image_default = 1))", new String[]{Long.toString(productId)}, null, null, sortOrder);
    }

    private Cursor getProductImagesForDownload(String[] projection, String sortOrder) {
        // These are images that have a server address but no local path yet.
        return db.query("product_image_table", projection, "(image_server_url NOT NULL) AND (image_url IS NULL)", null, null, null,  sortOrder);
    }

    private Cursor getProductImageForProductNotIn(Uri uri) {
        String notInList =  MorpheusContract.ProductImageEntry.getNotInProductListFromUri(uri);

        if (notInList == null) {throw new RuntimeException("No notInList for getProductImageForProductNotIn");}

        ArrayList<String> placeholders = new ArrayList<>();
        ArrayList<String> notInArgs = new ArrayList<>();
        // The list is comma separated. Entries are trimmed and blanks dropped, so "3, ,5" binds
        // two values. If nothing is left, the clause becomes "NOT IN ()", which SQLite treats as
        // matching every row.
        for (String entry : notInList.split(",")) {
            String value = entry.trim();
            if (value.length() > 0) {
                placeholders.add("?");
                notInArgs.add(value);
            }
        }

        return db.query("product_image_table", null, "(image_product_id NOT IN (" + TextUtils.join(",", placeholders) + "))", notInArgs.size() > 0 ? notInArgs.toArray(new String[0]) : null, null, null, null);
    }

    private Cursor getProductRuleConditionsForCustomerDate(Uri uri, String[] projection, String sortOrder) {
        Long customerId =  MorpheusContract.ProductRuleConditionEntry.getCustomerIDFromUri(uri);
        Date date =  MorpheusContract.ProductRuleConditionEntry.getDateFromUri(uri);
        if (date == null) {throw new RuntimeException("getProductRuleConditionsForCustomerDate with no Date Parameter");}
        // Rule dates are compared as Unix seconds, so milliseconds are divided by 1000. For
        // example, 1700000000123 ms becomes "1700000000".
        String unixTime = Long.toString((date.getTime()/1000));

        // The six arguments follow the ? order: customer, start, end, then customer, start, end
        // for the second branch. A condition is returned when its rule shows products (action 1)
        // to one of the customer's groups, or hides them (action 2) from a group the customer is
        // not in, and the rule is active at the given time.
        return db.query("product_rule_condition_table", projection,
                "((product_rule_id IN (SELECT product_rule_id FROM product_rule_to_customer_group_table" +
                        " WHERE (customer_group IN (SELECT customer_group_id FROM customer_to_group_table WHERE (customer_id = ?)))))" + // Check that the product rule includes the customer group for the given customer Id
                        " AND (product_rule_id IN (SELECT _id FROM product_rule_table" +
                        " WHERE (product_rule_action = 1)" + // The rule action is for showing the product
                        " AND ((product_rule_start_date < ?)" + // The rule start date is in the past
                        " OR (product_rule_start_date IS NULL))" + // The start date is null
                        " AND ((product_rule_end_date > ?)" + // The rule end date is in the future
                        " OR (product_rule_end_date IS NULL)))))" + // Or the end date is null
                        " OR ((product_rule_id IN (SELECT product_rule_id FROM product_rule_to_customer_group_table" +
                        " WHERE (customer_group NOT IN (SELECT customer_group_id FROM customer_to_group_table WHERE (customer_id = ?)))))" + // Check that the product rule is for a customer group the given customer Id is not in
                        " AND (product_rule_id IN (SELECT _id FROM product_rule_table" +
                        " WHERE (product_rule_action = 2)" + // The rule action is for hiding the product
                        " AND ((product_rule_start_date < ?)" + // The rule start date is in the past
                        " OR (product_rule_start_date IS NULL))" + // The start date is null
                        " AND ((product_rule_end_date > ?)" + // The rule end date is in the future
                        " OR (product_rule_end_date IS NULL)))))", // Or the end date is null
                new String[]{Long.toString(customerId),unixTime,unixTime,Long.toString(customerId),unixTime,unixTime,}, null, null, sortOrder);
    }

}
