package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Read-only dispatch over the app's SQLite tables: each URI match code selects one table or one
 * helper query, and every cursor returned is registered for change notification on the requested
 * URI.
 */
public class MorpheusContentProvider extends ContentProvider {
    private static final String LOG_TAG;

    private static final UriMatcher uriMatcher;

    private  MorpheusDBHelper dbHelper;
    private SQLiteDatabase db;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor retCursor = null;
        // The database is fetched on each query and kept in the field, so the helpers called below
        // read this same handle.
        db = dbHelper.getReadableDatabase();
        Long id;
        // Match codes are the ones registered in uriMatcher
        switch (uriMatcher.match(uri)) {
            case 22:
                retCursor = getApplicationErrorCount();
                break;
            case 80:
                retCursor = getPreferences();
                break;
            case 100:
                // Plain table queries pass the caller's projection, selection, selectionArgs and
                // sortOrder straight through to SQLite, with no grouping.
                retCursor = db.query("user_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 101:
                // id.toString() throws NullPointerException if the URI carries no parseable id;
                // the same holds for every by-id case that does not check for null first.
                id = MorpheusContract.UserEntry.getUserIDFromUri(uri);
                // The id is bound as a selection argument rather than concatenated, so the
                // caller's selection and selectionArgs are ignored for by-id lookups.
                retCursor = db.query("user_table", projection, "_id = ?", new String[]{id.toString()}, null,null,sortOrder);
                break;
            case 102:
                // Caller selection is ignored; only rows flagged user_edited = 1 are returned, and
                // the caller's projection and sort still apply.
                retCursor = db.query("user_table", projection, "user_edited = 1", null, null,null,sortOrder);
                break;
            case 120:
                retCursor = db.query("user_location_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 151:
                retCursor = getLocationExceptionsForTracking(uri,projection,sortOrder);
                break;
            case 10:
                // Codes 10 and 12 share one helper; 12 passes a null projection, which the helper
                // receives in place of the caller's columns.
                retCursor = getCustomFieldsRow(projection);
                break;
            case 12:
                retCursor = getCustomFieldsRow(null);
                break;
            case 200:
                retCursor = db.query("customer_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case 201:
                id = MorpheusContract.CustomerEntry.getCustomerIDFromUri(uri);
                retCursor = db.query("customer_table", projection, "_id = ?", new String[]{id.toString()}, null,null,sortOrder);
                break;
            case 212:
                // The two trailing flags select variants of the same contact query: 212 passes
                // (false,false), 214 (false,true) and 217 (true,false). The location cases 222,
                // 224 and 227 follow the same pattern.
                retCursor = getCustomerContactsForCustomer(uri,projection,sortOrder,false,false);
                break;
            case 214:
                retCursor = getCustomerContactsForCustomer(uri,projection,sortOrder,false,true);
                break;
            case 217:
                retCursor = getCustomerContactsForCustomer(uri,projection,sortOrder,true,false);
                break;
            case 222:
                retCursor = getCustomerLocationsForCustomer(uri,projection,sortOrder,false,false);
                break;
            case 224:
                retCursor = getCustomerLocationsForCustomer(uri,projection,sortOrder,false,true);
                break;
            case 227:
                retCursor = getCustomerLocationsForCustomer(uri,projection,sortOrder,true,false);
                break;
            case 209:
                retCursor = getNewCustomersForSubmission(projection,sortOrder);
                break;
            case 203:
                retCursor = getCustomersForSubmission(projection,sortOrder);
                break;
            case 204:
                retCursor = getCustomerSearchPaged(uri);
                break;
            case 205:
                retCursor = getCustomerSearchCount(uri);
                break;
            case 206:
                retCursor = getCustomerOnValidPriceList(uri,projection,sortOrder);
                break;
            case 202:
                retCursor = getCustomerForTaskInstance(uri, projection,sortOrder);
                break;
            case 228:
                retCursor = getCustomerLocationsForTaskInstance(uri);
                break;
            case 208:
                id = MorpheusContract.CustomerEntry.getCustomerIDFromUri(uri);
                // The projection is replaced with every column plus a constant customer_new of 1,
                // so rows from new_customer_table can be told apart from rows of customer_table by
                // readers sharing one layout.
                retCursor = db.query("new_customer_table", new String[]{"*", "1 AS customer_new"}, "_id = ?", new String[]{id.toString()}, null,null,sortOrder);
                break;

            case 250:
                retCursor = db.query("customer_comment", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 253:
                id = MorpheusContract.CustomerCommentEntry.getCommentCustomerIDFromUri(uri);
                // Unlike the by-id cases that call id.toString() directly, this case tolerates a
                // missing customer id and returns a null cursor instead of throwing.
                if(id != null) {
                    retCursor = db.query("customer_comment", projection, "comment_customer_id = ?", new String[]{id.toString()}, null,null,sortOrder);
                }
                break;
            case 252:
                id = MorpheusContract.CustomerCommentEntry.getCustomerCommentIDFromUri(uri);
                retCursor = db.query("customer_comment", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                break;
            case 255:
                // Only comments flagged comment_new = 1 are returned; the caller's selection is
                // ignored.
                retCursor = db.query("customer_comment",projection,"comment_new = 1",null,null,null,sortOrder);
                break;
            case 230:
                retCursor = db.query("customer_group_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 261:
                retCursor = getCustomerFiltersWithIdentifier(uri,projection,sortOrder);
                break;
            case 266:
                retCursor = getCustomerFilterOptionsForFilter(uri,projection,sortOrder);
                break;
            case 267:
                retCursor = getCustomerFilterOptionsForIdentifier(uri,projection,sortOrder);
                break;

            case 1200:
                // These list queries drop the caller's selection and selectionArgs and always
                // return the whole table in the requested sort order. The same applies to codes
                // 1250, 600, 860, 862, 864 and 886.
                retCursor = db.query("library_file_table",projection,null,null,null,null,sortOrder);
                break;
            case 1250:
                retCursor = db.query("library_category_table",projection,null,null,null,null,sortOrder);
                break;
            case 1203:
                retCursor = getLibraryFilesForCustomerInCategory(uri,projection,sortOrder);
                break;
            case 1204:
                retCursor = getLibraryFilesForDownload(uri,projection,sortOrder);
                break;
            case 1251:
                retCursor = getLibraryCategoryWithID(uri,projection,sortOrder);
                break;
            case 1252:
                retCursor = getLibraryCategoryWithParent(uri,projection,sortOrder);
                break;

            case 750:
                retCursor = db.query("price_list_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 751:
                Long priceListID = MorpheusContract.PriceListEntry.getPriceListIDFromUri(uri);
                retCursor = db.query("price_list_table", projection, "_id = ?", new String[]{priceListID.toString()}, null,null,sortOrder);
                break;
            case 752:
                retCursor = getPriceListForCustomerDate(uri,projection,sortOrder);
                break;

            case 772:
                retCursor = getPriceListToCustomerWithoutLists(projection,sortOrder);
                break;
            case 776:
                retCursor = getPriceListToProductForPriceList(uri,projection,sortOrder);
                break;
            case 777:
                retCursor = getPriceForCustomerProductDate(uri);
                break;
            case 778:
                retCursor = getPriceForCustomerUOMDate(uri);
                break;

            case 903:
                retCursor = getCategoriesForAvailableAssets();
                break;
            case 902:
                retCursor = getAssetCategoriesForType(uri);
                break;
            case 945:
                retCursor = getAssetInstanceForUserNotIn(uri, projection, sortOrder);
                break;
            case 946:
                retCursor = getAssetInstanceForCustomerNotIn(uri, projection, sortOrder);
                break;
            case 920:
                retCursor = db.query("asset_type_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 926:
                retCursor = getAssetTypesIn(uri,projection,sortOrder);
                break;
            case 921:
                retCursor = getAssetTypeWithID(uri);
                break;
            case 923:
                retCursor = getAssetTypeWithSerial(uri);
                break;
            case 924:
                retCursor = getAssetTypesWithImagesToDownload();
                break;
            case 922:
                retCursor = getActiveAssetTypes(projection,sortOrder);
                break;
            case 927:
                retCursor = getAssetTypesAvailable(uri,projection,sortOrder);
                break;
            case 925:
                retCursor = getAssetTypeForAssetTransaction(uri,projection,sortOrder);
                break;
            case 928:
                retCursor = getSerializableAssetTypesCount();
                break;
            case 930:
                retCursor = db.query("asset_instance_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 931:
                id = MorpheusContract.AssetInstanceEntry.getAssetIDFromUri(uri);
                retCursor = db.query("asset_instance_table", projection, "_id = ?", new String[]{id.toString()},null,null,sortOrder);
                break;
            case 932:
                retCursor = getAssetInstanceWithSerial(uri);
                break;
            case 940:
                retCursor = getAssetInstancesWithType(uri,projection,sortOrder);
                break;
            case 941:
                // The same helper as 940, with the projection forced to a single COUNT(*) column
                // named asset_count, so the result is one row whatever projection the caller
                // passed.
                retCursor = getAssetInstancesWithType(uri,new String[]{"COUNT(*) AS asset_count"},sortOrder);
                break;
            case 942:
                retCursor = getAssetInstancesForCustomer(uri,projection,sortOrder);
                break;
            case 943:
                retCursor = getAssetInstancesForCustomerFiltered(uri,projection,sortOrder);
                break;
            case 944:
                retCursor = getAssetInstancesWithImagesToDownload();
                break;
            case 960:
                retCursor = db.query("asset_transfer_user_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case 964:
                retCursor = getTransferUserSearch(uri,sortOrder);
                break;
            case 962:
                id = MorpheusContract.AssetTransferUserEntry.getTransferUserIDFromUri(uri);
                retCursor = db.query("asset_transfer_user_table", projection, "_id = ?", new String[]{id.toString()},null,null,sortOrder);
                break;
            case 970:
                retCursor = db.query("asset_transaction_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case 972:
                retCursor = getAssetTransactionsForAssetInstance(uri,projection,sortOrder);
                break;
            case 980:
                retCursor = db.query("asset_recall_status_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;

            case 1000:
                retCursor = db.query("merchandiser_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 1001:
                Long merchandiserID = MorpheusContract.MerchandiserEntry.getMerchandiserIDFromUri(uri);
                // This by-id lookup fails loudly when the id is absent, unlike the tax, currency
                // and comment lookups, which return null.
                if(merchandiserID != null) {
                    retCursor = db.query("merchandiser_table", projection, "_id = ?", new String[]{merchandiserID.toString()}, null, null, sortOrder);
                } else {
                    throw new RuntimeException("MERCHANDISER_WITH_ID query without merchandiserID");
                }
                break;
            case 1010:
                retCursor = db.query("merchandiser_task_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 1030:
                retCursor = db.query("new_merchandiser_task_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 1011:
                retCursor = getMerchandiserTaskWithID(uri);
                break;
            case 1012:
                // 1012 and 1032 differ only in the final flag, false and true respectively.
                retCursor = getMerchandiserTaskForCustomer(uri,projection,sortOrder,false);
                break;
            case 1032:
                retCursor = getMerchandiserTaskForCustomer(uri,projection,sortOrder,true);
                break;
            case 1013:
                retCursor = getMerchandiserTaskForCustomerComplete(uri,projection,sortOrder);
                break;
            case 1014:
                retCursor = getMerchandiserTaskForCustomerDates(uri,projection,sortOrder);
                break;
            case 1018:
                retCursor = getMerchandiserTaskForArchiveUpload();
                break;
            case 1016:
                retCursor = getMerchandiserTaskWithImageForDownload();
                break;
            case 1060:
                retCursor = db.query("merchandiser_task_type_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 1092:
                retCursor = getMerchandiserTaskWorkflowForTask(uri,sortOrder);
                break;
            case 1093:
                retCursor = getMerchandiserTaskWorkflowForTaskUser(uri);
                break;
            case 1094:
                retCursor = getMerchandiserTaskWorkflowUnlinked();
                break;
            case 1095:
                retCursor = getMerchandiserTaskWorkflowForImageDownload();
                break;
            case 1103:
                retCursor = getUnresolvedMerchandiserShifts(projection);
                break;
            case 1104:
                retCursor = getInboxMerchandiserShifts(projection);
                break;
            case 1105:
                retCursor = getShiftForSubmission(projection);
                break;
            case 1142:
                retCursor = getShiftExceptionsForShift(uri);
                break;

            case 820:
                retCursor = db.query("new_order_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 822:
                retCursor = getNewOrderForCustomer(uri, projection, selection,selectionArgs,sortOrder);
                break;
            case 803:
                retCursor = getOrdersWithNoCustomer();
                break;
            case 843:
                retCursor = getOrdersForUserCustomerPaged(uri);
                break;
            case 844:
                retCursor = getOrdersForUserCustomerCount(uri);
                break;
            case 845:
                retCursor = getCurrentOrdersCount(uri);
                break;

            case 825:
                retCursor = getNewOrderItemsForNewOrder(uri, projection, selection, selectionArgs, sortOrder);
                break;
            case 852:
                retCursor = getOrderItemsForOrder(uri,projection,sortOrder);
                break;

            case 860:
                retCursor = db.query("payment_term_table", projection,null,null,null,null,sortOrder);
                break;
            case 862:
                retCursor = db.query("tax_class_table", projection,null,null,null,null,sortOrder);
                break;
            case 863:
                id = MorpheusContract.TaxEntry.getTaxIDFromUri(uri);
                // A missing tax id yields a null cursor rather than an exception; callers must
                // handle null.
                if(id != null) {
                    retCursor = db.query("tax_class_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                }
                break;
            case 864:
                retCursor = db.query("carrier_table", projection,null,null,null,null,sortOrder);
                break;
            case 886:
                retCursor = db.query("currency_table", projection,null,null,null,null,sortOrder);
                break;
            case 867:
                id = MorpheusContract.CurrencyEntry.getCurrencyIDFromUri(uri);
                // Same rule as the tax case: no currency id in the URI means a null cursor is
                // returned.
                if(id != null) {
                    retCursor = db.query("currency_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                }
                break;
            case 871:
                retCursor = getCustomerVoucherWithID(uri);
                break;
            case 872:
                retCursor = getCustomerVouchersAvailable(projection,sortOrder);
                break;
            case 873:
                // 873 and 874 differ only in the final flag, false and true.
                retCursor = getOrderVoucherForCustomer(uri, projection,sortOrder,false);
                break;
            case 874:
                retCursor = getOrderVoucherForCustomer(uri, projection,sortOrder,true);
                break;
            case 882:
                retCursor = getOrderVoucherForOrder(uri, projection,sortOrder);
                break;
            case 877:
                retCursor = getVoucherRedeemForOrder(uri, projection,sortOrder);
                break;
            case 878:
                retCursor = getVoucherRedeemForOrderVoucher(uri, projection,sortOrder);
                break;


            case 621:
                retCursor = getUOMWithID(uri);
                break;
            case 622:
                retCursor = getUOMsForProduct(uri,projection,sortOrder);
                break;

            case 600:
                retCursor = db.query("product_table", projection, null, null, null, null, sortOrder);
                break;
            case 601:
                id = MorpheusContract.ProductEntry.getProductIDFromUri(uri);
                retCursor = db.query("product_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                break;
            case 602:
                retCursor = getProductsForUserCustomerSearchCatsPaged(uri, projection);
                break;
            case 603:
                // The same paged helper as 602, with the projection forced to COUNT(*) AS count,
                // giving the total that matches the same search.
                retCursor = getProductsForUserCustomerSearchCatsPaged(uri,new String[] {"COUNT(*) AS count"});
                break;
            case 605:
                retCursor = getProductsInCategory(uri,projection,sortOrder);
                break;
            case 606:
                retCursor = getProductForItem(uri,projection);
                break;
            case 604:
                retCursor = getProductsWithSKU(uri,projection,sortOrder);
                break;
            case 611:
                retCursor = getVariantsForProduct(uri,projection,sortOrder);
                break;
            case 662:
                retCursor = getProductImagesForProduct(uri,projection,sortOrder);
                break;
            case 663:
                retCursor = getDefaultImageForProduct(uri,projection,sortOrder);
                break;
            case 664:
                retCursor = getProductImagesForDownload(projection,sortOrder);
                break;
            case 665:
                retCursor = getProductImageForProductNotIn(uri);
                break;

            case 641:
                id = MorpheusContract.ProductCategoryEntry.getCategoryIDFromUri(uri);
                retCursor = db.query("product_category_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                break;
            case 642:
                retCursor = getProductCategoriesWithProducts(projection,sortOrder);
                break;
            case 643:
                retCursor = getProductCategoriesWithParent(uri,projection,sortOrder);
                break;

            case 721:
                retCursor = getProductRuleConditionsForCustomerDate(uri,projection,sortOrder);
                break;

            case 1452:
                retCursor = getChatMessageWithJID(uri);
                break;
            case 1453:
                retCursor = getChatMessagesForConnection(uri);
                break;
            case 1454:
                retCursor = getUnreadChatMessagesForConnection(uri);
                break;
            case 1456:
                retCursor = getUnsentChatMessages();
                break;
            case 1400:
                retCursor = db.query("chat_contact_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 1402:
                retCursor = getChatContactWithJID(uri);
                break;
            case 1403:
                retCursor = getChatContactWithBroadcastGroupID(uri);
                break;
            case 1420:
                retCursor = db.query("chat_connection_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 1421:
                retCursor = getChatConnectionWithID(uri);
                break;
            case 1422:
                retCursor = getChatConnectionWithJID(uri);
                break;
            case 1423:
                retCursor = getChatConnectionWithBroadcastGroupID(uri);
                break;
            case 1461:
                retCursor = getChatBroadcastGroupWithID(uri);
                break;
            case 1462:
                retCursor = getChatBroadcastGroupWithName(uri);
                break;
            case 1470:
                retCursor = db.query("chat_broadcast_group_to_contact_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case 1460:
                retCursor = db.query("chat_broadcast_group_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;


            case 300:
                retCursor = db.query("daily_call_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 301:
                id = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
                retCursor = db.query("daily_call_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                break;
            case 302:
                retCursor = getDailyCallsForUserOnDate(uri,projection,sortOrder);
                break;
            case 303:
                retCursor = getIncompleteDailyCallCountForUserOnDate(uri);
                break;
            case 304:
                retCursor = getUnsubmittedDailyCalls(projection,sortOrder);
                break;
            case 308:
                retCursor = getDailyCallForTaskInstance(uri);
                break;
            case 412:
                retCursor = getDailyCallTaskInstanceForCall(uri, projection,sortOrder);
                break;
            case 411:
                retCursor = getDailyCallTaskInstanceForUserCustomerDate(uri, projection,sortOrder);
                break;
            case 402:
                retCursor = getDailyCallTaskForInstance(uri, projection,sortOrder);
                break;
            case 422:
                retCursor = getDailyCallTaskInstanceToAuditForInstance(uri, projection,sortOrder);
                break;

            case 430:
                retCursor = db.query("daily_call_task_instance_activity_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 401:
                id = MorpheusContract.DailyCallTaskEntry.getDailyCallTaskIDFromUri(uri);
                // Long.toString(id) unboxes id, so a null id from the URI throws
                // NullPointerException here rather than producing a null cursor.
                retCursor = db.query("daily_call_task_table", projection, "_id = ?", new String[]{Long.toString(id)}, null, null, sortOrder);
                break;
            case 423:
                retCursor = getDailyCallTaskInstanceToAuditForAuditInstanceForCall(uri,projection,sortOrder);
                break;
            case 442:
                retCursor = getSignatureTypesForTaskInstance(uri,projection,sortOrder);
                break;
            case 462:
                retCursor = getSignaturesForTaskInstance(uri,projection,sortOrder);
                break;
            case 463:
                retCursor = getSignaturesForTaskInstanceAndType(uri,projection,sortOrder);
                break;


            case 502:
                retCursor = getAuditsForTaskInstance(uri,projection,sortOrder);
                break;
            case 416:
                retCursor = getAuditTaskInstancesToSubmit(projection,sortOrder);
                break;
            case 472:
                retCursor = getInstanceTrackingForInstanceAndType(uri,projection,sortOrder);
                break;

            case 501:
                retCursor = getAuditWithId(uri,projection,sortOrder);
                break;

            case 464:
                retCursor = getTaskSignaturesForDailyCall(uri,projection,sortOrder);
                break;
            case 441:
                retCursor = getSignatureTypesForAudit(uri,projection,sortOrder);
                break;
            case 583:
                retCursor = getAuditSignaturesForTaskAndType(uri,projection,sortOrder);
                break;
            case 584:
                retCursor = getAuditSignaturesForTaskToAudit(uri,projection,sortOrder);
                break;
            case 585:
                retCursor = getAuditSignaturesForTaskInstanceAndAudit(uri,projection,sortOrder);
                break;
            case 586:
                retCursor = getAuditSignaturesForTaskInstanceAuditAndType(uri,projection,sortOrder);
                break;

            case 511:
                retCursor = getAuditGroupsForAudit(uri,projection);
                break;
            case 543:
                retCursor = getAuditQuestionInsightsForQuestion(uri,projection,sortOrder);
                break;
            case 542:
                retCursor = getAuditQuestionInsightsForDownload(projection,sortOrder);
                break;
            case 531:
                retCursor = getAuditQuestionOptionsForQuestion(uri,projection,sortOrder);
                break;
            case 521:
                retCursor = getAuditQuestionsForGroup(uri, projection);
                break;

            case 561:
                retCursor = getFreeStockAnswerWithId(uri, projection, sortOrder);
                break;

            case 551:
                retCursor = getAuditAnswerWithId(uri,projection,sortOrder);
                break;

            case 554:
                retCursor = getAnswerForAuditToInstance(uri,projection,sortOrder);
                break;
            case 553:
                retCursor = getAnswerForInstance(uri,projection,sortOrder);
                break;
            case 552:
                retCursor = getAnswerForAuditQuestionAndInstance(uri,projection,sortOrder);
                break;
            case 563:
                retCursor = getFreeStockAnswerForAuditQuestionAndNewOrder(uri,projection,sortOrder);
                break;
            case 428:
                retCursor = getDailyCallTaskInstanceToAuditForTaskInstance(uri,projection,sortOrder);
                break;

            // Any URI that uriMatcher does not map to a case above is a programming error. It is
            // logged, then thrown with the match code so that unregistered and unhandled URIs can
            // be told apart.
            default:
                Log.e(LOG_TAG,"Unknown Query URI:"+uri);
                throw new RuntimeException("Unknown Query URI:"+uri+", match:"+uriMatcher.match(uri));
        }

        // Notification is only registered when a cursor exists and the provider is attached to a
        // context; null results from the id-guarded cases skip this and are returned as null to
        // the caller.
        if(retCursor != null && getContext() != null)
            retCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return retCursor;
    }

}
