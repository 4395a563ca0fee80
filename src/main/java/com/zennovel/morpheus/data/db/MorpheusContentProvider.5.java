package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.zennovel.morpheus.data.db.MorpheusContract.*;

/**
 * ContentProvider whose insert() routes each matched URI code to one table and returns a URI for
 * the new row. Codes with no case here throw instead of being ignored.
 */
public class MorpheusContentProvider extends ContentProvider {

    private static final String LOG_TAG;
    private static final UriMatcher uriMatcher;
    private MorpheusDBHelper dbHelper;
    private SQLiteDatabase db;

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // The writable handle is stored in the db field on every call, so the helpers called below
        // can use it without taking it as a parameter.
        db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        Uri returnUri;
        // This starts at 0, so a case that skips assigning _id cannot pass the _id > 0 checks by
        // accident.
        long _id = 0;
        // Only the cases that produce local changes needing upload set this to true. Every other
        // case leaves it false.
        boolean requestInstantSync = false;

        switch (match) {

            case 11:
                returnUri = createCustomFieldsRow();
                break;

            case 20:
                // For most tables, a row id that is not positive is turned into an SQLException,
                // so callers never get back a URI built from -1.
                _id = insertOrReplace("application_error_table", values);
                if (_id > 0)
                    returnUri = ApplicationErrorEntry.buildApplicationErrorUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            // The preferences table holds a single row with id 1.
            case 80:
                _id = insertOrReplace("preferences_table", values);
                // The check is _id == 1 rather than _id > 0, so any other row id from
                // insertOrReplace is treated as a failure. The single-row rule for this table
                // depends on that.
                if (_id == 1)
                    returnUri = ApplicationErrorEntry.CONTENT_URI;
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 100:
                _id = insertOrReplace("user_table", values);
                if (_id > 0)
                    returnUri = UserEntry.buildUserUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 120:
                _id = insertOrReplace("user_location_table", values);
                if (_id > 0)
                    returnUri = UserLocationEntry.buildUserLocationUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                // The URI for a new user location is built before the sync flag is set. If the
                // insert fails, the throw means no sync is requested.
                requestInstantSync = true;
                break;

            case 150:
                _id = insertOrReplace("user_location_exception_table", values);
                if (_id > 0)
                    returnUri = UserLocationExceptionEntry.buildExceptionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 180:
                _id = insertOrReplace("user_signal_entry", values);
                if (_id > 0)
                    returnUri = UserSignalEntry.buildUserSignalUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case 200:
                _id = insertOrReplace("customer_table", values);
                if (_id > 0)
                    returnUri = CustomerEntry.buildCustomerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 207:
                _id = insertOrReplace("new_customer_table", values);
                if (_id > 0)
                    returnUri = CustomerEntry.buildNewCustomerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);

                // Only an explicit customer_complete value asks for a sync. When values is null or
                // the key is absent, requestInstantSync stays false. The null check before
                // getAsBoolean avoids unboxing null into the boolean.
                if (values != null && values.getAsBoolean("customer_complete") != null)
                    requestInstantSync = values.getAsBoolean("customer_complete");
                break;

            case 210:
                _id = insertOrReplace("customer_contact_table", values);
                if (_id > 0)
                    returnUri = CustomerContactEntry.buildCustomerContactUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 215:
                _id = insertOrReplace("new_customer_contact_table", values);
                if (_id > 0)
                    returnUri = CustomerContactEntry.buildCustomerNewContactUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case 220:
                _id = insertOrReplace("customer_location_table", values);
                if (_id > 0)
                    returnUri = CustomerLocationEntry.buildCustomerLocationUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 225:
                _id = insertOrReplace("new_customer_location_table", values);
                if (_id > 0)
                    returnUri = CustomerLocationEntry.buildNewCustomerLocationUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case 230:
                _id = insertOrReplace("customer_group_table", values);
                if (_id > 0)
                    returnUri = CustomerGroupEntry.buildCustomerGroupUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 240:
                _id = insertOrReplace("customer_to_group_table", values);
                if (_id > 0)
                    returnUri = CustomerGroupLinkEntry.buildCustomerGroupLinkUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 250:
                _id = insertOrReplace("customer_comment", values);
                if (_id > 0)
                    returnUri = CustomerCommentEntry.buildCustomerCommentUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            // This writes to the same table and builds the same URI as case 250. The only
            // difference is that it asks for an instant sync.
            case 251:
                _id = insertOrReplace("customer_comment", values);
                if (_id > 0)
                    returnUri = CustomerCommentEntry.buildCustomerCommentUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;


            case 260:
                _id = insertOrReplace("customer_filter_table", values);
                if (_id > 0)
                    returnUri = CustomerFilterEntry.buildCustomerFilterUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;


            case 265:
                _id = insertOrReplace("customer_filter_option_table", values);
                if (_id > 0)
                    returnUri = CustomerFilterOptionEntry.buildCustomerFilteOptionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;


            case 300:
                // Foreign key enforcement is turned off on the shared connection before this
                // insert. It is not turned back on in this method, so later statements on the same
                // db also run without foreign key checks.
                db.execSQL("PRAGMA foreign_keys = 0;");
                // The helper builds its own return URI, so no _id check is done here.
                returnUri = insertDailyCallWithIgnoreOnConflict(uri, values);
                break;


            case 400:
                _id = insertOrReplace("daily_call_task_table", values);
                if (_id > 0)
                    returnUri = DailyCallTaskEntry.buildDailyCallTaskUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 410:
                // Duplicates are ignored inside the helper, which also builds its own return URI.
                returnUri = insertDailyCallTaskWithOnConflictIgnore(uri, values);
                break;

            //Adds New Audit To Daily Call Task.
            case 420:
                // This links an audit to a task instance. Conflicts are ignored instead of
                // replacing the existing link.
                returnUri = insertAuditToTaskInstanceWithOnConflictIgnore(uri, values);
                break;


            case 430:
                _id = insertOrReplace("daily_call_task_instance_activity_table", values);
                if (_id > 0)
                    returnUri = DailyCallTaskInstanceActivityEntry.buildTaskActivityUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 431:
                // Only the URI is passed here, not values, so the helper derives the new activity
                // row from the URI alone.
                returnUri = startNewInstanceActivity(uri);
                break;

            case 440:
                _id = insertOrReplace("signature_type_table", values);
                if (_id > 0)
                    returnUri = SignatureTypeEntry.buildSignatureTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 450:
                _id = insertOrReplace("signature_type_to_audit_table", values);
                if (_id > 0)
                    returnUri = SignatureTypeToAuditEntry.buildSignatureTypeToAuditTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 455:
                _id = insertOrReplace("signature_type_to_task_instance_table", values);
                if (_id > 0)
                    returnUri = SignatureTypeToTaskInstanceEntry.buildSignatureTypeToTaskInstanceUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 460:
                _id = insertOrReplace("daily_call_task_instance_signature_table", values);
                if (_id > 0)
                    returnUri = TaskInstanceSignatureEntry.buildTaskInstanceSignatureUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 470:
                _id = insertOrReplace("daily_call_task_instance_tracking_table", values);
                if (_id > 0)
                    returnUri = DailyCallTaskTrackingEntry.buildTaskTrackingUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 500:
                _id = insertOrReplace("audit_table", values);
                if (_id > 0)
                    returnUri = AuditEntry.buildAuditUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 510:
                _id = insertOrReplace("audit_question_group_table", values);
                if (_id > 0)
                    returnUri = AuditQuestionGroupEntry.buildGroupUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 520:
                _id = insertOrReplace("audit_question_table", values);
                if (_id > 0)
                    returnUri = AuditQuestionEntry.buildQuestionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 530:
                _id = insertOrReplace("audit_question_option_table", values);
                if (_id > 0)
                    returnUri = AuditQuestionOptionEntry.buildOptionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 540:
                _id = insertOrReplace("audit_question_insight_table", values);
                if (_id > 0)
                    returnUri = AuditQuestionInsightEntry.buildInsightUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 550:
                _id = insertOrReplace("audit_answer_table", values);
                if (_id > 0)
                    returnUri = AuditAnswerEntry.buildAnswerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 560:
                _id = insertOrReplace("free_stock_answer_table", values);
                if (_id > 0)
                    returnUri = FreeStockAnswerEntry.buildAnswerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 580:
                _id = insertOrReplace("audit_signature_table", values);
                if (_id > 0)
                    returnUri = AuditSignatureEntry.buildAuditSignatureUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 600:
                _id = insertOrReplace("product_table", values);
                if (_id > 0)
                    returnUri = ProductEntry.buildProductUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 610:
                _id = insertOrReplace("product_variant_table", values);
                if (_id > 0)
                    returnUri = ProductVariantEntry.buildVariantUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 620:
                _id = insertOrReplace("product_uom_table", values);
                if (_id > 0)
                    returnUri = ProductUOMEntry.buildUOMUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 660:
                // Duplicate images are ignored instead of replaced. The helper supplies its own
                // return URI.
                returnUri = insertProductImageWithOnConflictIgnore(uri, values);
                break;

            case 640:
                _id = insertOrReplace("product_category_table", values);
                if (_id > 0)
                    returnUri = ProductCategoryEntry.buildCategoryUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 650:
                _id = insertOrReplace("product_to_category_table", values);
                if (_id > 0)
                    returnUri = ProductToCategoryEntry.buildProductToCategoryUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 700:
                _id = insertOrReplace("product_rule_table", values);
                if (_id > 0)
                    returnUri = ProductRuleEntry.buildProductRuleUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 710:
                _id = insertOrReplace("product_rule_to_customer_group_table", values);
                if (_id > 0)
                    returnUri = ProductRuleToCustomerGroupEntry.buildProductRuleToCustomerGroupUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 720:
                _id = insertOrReplace("product_rule_condition_table", values);
                if (_id > 0)
                    returnUri = ProductRuleConditionEntry.buildProductRuleConditionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 750:
                _id = insertOrReplace("price_list_table", values);
                if (_id > 0)
                    returnUri = PriceListEntry.buildPriceListUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 770:
                _id = insertOrReplace("price_list_to_customer_table", values);
                // As with case 710, _id only gates success and is not part of the returned URI.
                if (_id > 0)
                    returnUri = PriceListToCustomerEntry.buildPriceListToCustomerUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 775:
                _id = insertOrReplace("price_list_to_product_table", values);
                // As with case 710, _id only gates success and is not part of the returned URI.
                if (_id > 0)
                    returnUri = PriceListToProductEntry.buildPriceListToProductUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;


            case 840:
                // Orders and order items always request an instant sync. Any failure has to come
                // from the helper, since no _id check is done here.
                returnUri = insertOrder(uri, values);
                requestInstantSync = true;
                break;

            case 850:
                returnUri = insertOrderItem(uri, values);
                requestInstantSync = true;
                break;

            case 860:
                _id = insertOrReplace("payment_term_table", values);
                if (_id > 0)
                    returnUri = PaymentTermEntry.buildTermUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 862:
                _id = insertOrReplace("tax_class_table", values);
                if (_id > 0)
                    returnUri = TaxEntry.buildTaxUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 864:
                _id = insertOrReplace("carrier_table", values);
                if (_id > 0)
                    returnUri = CarrierEntry.buildCarrierUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 886:
                _id = insertOrReplace("currency_table", values);
                if (_id > 0)
                    returnUri = CurrencyEntry.buildCurrencyUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 870:
                _id = insertOrReplace("customer_voucher_table", values);
                if (_id > 0)
                    returnUri = CustomerVoucherEntry.buildVoucherUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 875:
                _id = insertOrReplace("customer_voucher_redeemed_table", values);
                if (_id > 0)
                    returnUri = CustomerVoucherRedeemedEntry.buildRedeemUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 880:
                _id = insertOrReplace("order_voucher_table", values);
                if (_id > 0)
                    returnUri = OrderVoucherEntry.buildVoucherUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 900:
                _id = insertOrReplace("asset_category_table", values);
                if (_id > 0)
                    returnUri = AssetCategoryEntry.buildAssetCategoryUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 910:
                _id = insertOrReplace("asset_type_to_category_table", values);
                if (_id > 0)
                    returnUri = AssetTypeToCategoryEntry.CONTENT_URI;
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 920:
                _id = insertOrReplace("asset_type_table", values);
                if (_id > 0)
                    returnUri = AssetTypeEntry.buildAssetTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 930:
                _id = insertOrReplace("asset_instance_table", values);
                if (_id > 0)
                    returnUri = AssetInstanceEntry.buildAssetUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 960:
                _id = insertOrReplace("asset_transfer_user_table", values);
                if (_id > 0)
                    returnUri = AssetTransferUserEntry.buildTransferUserUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 961:
                // CONFLICT_IGNORE returns -1 when the row already exists, so a duplicate reaches
                // the throw below. Case 960 would replace the row instead.
                _id = db.insertWithOnConflict("asset_transfer_user_table", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (_id > 0)
                    returnUri = AssetTransferUserEntry.buildTransferUserUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 970:
                _id = insertOrReplace("asset_transaction_table", values);
                if (_id > 0)
                    returnUri = AssetTransactionEntry.buildTransactionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case 980:
                _id = insertOrReplace("asset_recall_status_table", values);
                if (_id > 0)
                    returnUri = AssetRecallStatusEntry.buildRecallStatusUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1000:
                _id = insertOrReplace("merchandiser_table", values);
                if (_id > 0)
                    returnUri = MerchandiserEntry.buildMerchandiserUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case 1010:
                _id = insertOrReplace("merchandiser_task_table", values);
                if (_id > 0)
                    returnUri = MerchandiserTaskEntry.buildTaskUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case 1030:
                _id = insertOrReplace("new_merchandiser_task_table", values);
                if (_id > 0)
                    returnUri = MerchandiserTaskEntry.buildNewTaskUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case 1060:
                _id = insertOrReplace("merchandiser_task_type_table", values);
                if (_id > 0)
                    returnUri = MerchandiserTaskTypeEntry.buildTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1090:
                _id = insertOrReplace("merchandiser_task_workflow_table", values);
                if (_id > 0)
                    returnUri = MerchandiserTaskWorkflowEntry.buildWorkflowUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1100:
                // CONFLICT_IGNORE keeps an existing shift row and yields -1, and that -1 then
                // throws. An existing shift is never overwritten through this path.
                _id = db.insertWithOnConflict("merchandiser_shift_table", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (_id > 0)
                    returnUri = MerchandiserShiftEntry.buildShiftUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1140:
                _id = insertOrReplace("merchandiser_shift_exception_table", values);
                if (_id > 0)
                    returnUri = MerchandiserShiftExceptionEntry.buildExceptionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1200:
                _id = insertOrReplace("library_file_table", values);
                if (_id > 0)
                    returnUri = LibraryFileEntry.buildLibraryFileUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1220:
                _id = insertOrReplace("library_to_customer_table", values);
                if (_id > 0)
                    returnUri = LibraryToCustomerEntry.buildLibraryToCustomerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1250:
                _id = insertOrReplace("library_category_table", values);
                if (_id > 0)
                    returnUri = LibraryCategoryEntry.buildLibraryCatUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1260:
                _id = insertOrReplace("library_to_category_table", values);
                if (_id > 0)
                    returnUri = LibraryToCategoryEntry.buildLibraryToCategoryUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1400:
                // insertOrThrow raises SQLException itself on failure. That is why this case has
                // no _id > 0 check, unlike the db.insert cases below.
                _id = db.insertOrThrow("chat_contact_table", null, values);
                returnUri = ChatContactEntry.buildContactUri(_id);
                break;

            case 1420:
                // Plain db.insert reports failure as -1 instead of throwing, and the check below
                // turns that into an exception.
                _id = db.insert("chat_connection_table", null, values);
                if (_id > 0)
                    returnUri = ChatConnectionEntry.buildConnectionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1450:
                _id = db.insert("chat_message_table", null, values);
                if (_id > 0)
                    returnUri = ChatMessageEntry.buildMessageUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1460:
                _id = db.insert("chat_broadcast_group_table", null, values);
                if (_id > 0)
                    returnUri = ChatBroadcastGroupEntry.buildBroadcastGroupUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case 1470:
                _id = insertOrReplace("chat_broadcast_group_to_contact_table", values);
                if (_id > 0)
                    returnUri = ChatBroadcastGroupToContactEntry.buildBroadcastGroupToContactUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            default:
                Log.e(LOG_TAG, "Unknown Insert URI:" + uri);
                // An unmatched code is logged and then thrown as a RuntimeException, not returned
                // as null. The message includes the match value to help trace the routing.
                throw new RuntimeException("Unknown Insert URI:" + uri + " with Match " + match);
        }

        // Every successful insert notifies observers of the original URI. The third argument
        // passes requestInstantSync as the sync-to-network flag, so only the cases that set it ask
        // for an upload.
        if (getContext() != null && getContext().getContentResolver() != null)
            getContext().getContentResolver().notifyChange(uri, null, requestInstantSync);

        // This logs only; the sync request itself is the notifyChange call above.
        if (requestInstantSync)
            Log.v(LOG_TAG, "Requested Network Sync for Insert:" + match);

        return returnUri;
    }

}
