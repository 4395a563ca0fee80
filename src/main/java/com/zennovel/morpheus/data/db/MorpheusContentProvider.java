package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.zennovel.morpheus.data.async_loaders.assets.AssetInstanceLoader;
import com.zennovel.morpheus.data.async_loaders.sales.products.ProductsLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductRuleConditionClass;
import com.zennovel.morpheus.data.db.MorpheusContract.*;
import com.zennovel.morpheus.data.db.MorpheusContract.ApplicationErrorEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetCategoryEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetInstanceEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetTransactionEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetTypeEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetTypeToCategoryEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AuditSignatureEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.ChatBroadcastGroupEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.ChatContactEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.ChatMessageEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerCommentEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerContactEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerLocationEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherRedeemedEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.FreeStockAnswerEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.LibraryToCustomerEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserShiftEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserShiftExceptionEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserTaskEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserTaskTypeEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.OrderEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.OrderItemEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.OrderVoucherEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.PriceListEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.PriceListToProductEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.SignatureTypeEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.TaskInstanceSignatureEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.TaskToAuditEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.UserLocationEntry;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.StringUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Content provider for the Morpheus database. URIs are mapped to the match codes below by the
 * matcher built in {@code buildUriMatcher()}.
 */
public class MorpheusContentProvider extends ContentProvider {
    private static final String LOG_TAG = MorpheusContentProvider.class.getSimpleName();
    // Uri Matcher
    private static final UriMatcher uriMatcher = buildUriMatcher();

// Integer codes identifying the provider's URI matches.
	/**
	 * The value only has to differ from every other code in this class. It sits well below the
	 * 100-and-up families, so new families can take hundreds without meeting it.
	 */
	private static final int PREFERENCES = 80;

	/**
	 * Each family takes its own block of numbers, with the base table code at the round value and
	 * its variants following it. Here the custom fields use 10 to 13 and application errors use 20
	 * to 22. A new variant should take a free number inside its family's block so the codes stay
	 * unique.
	 */
	private static final int CUSTOM_FIELDS = 10;
	private static final int CUSTOM_FIELDS_CREATE = 11;
	private static final int CUSTOM_FIELDS_EXISTS = 12;
	private static final int CUSTOM_FIELDS_UPDATE = 13;
	private static final int APPLICATION_ERROR = 20;
	private static final int APPLICATION_ERROR_BEFORE_DATE = 21;
	private static final int APPLICATION_ERROR_COUNT = 22;
	/**
	 * Customer codes fill 200 to 209. The declaration order is not numeric (201 is declared after
	 * 202), so when picking a new value, read the numbers rather than the position in the list.
	 */
	private static final int CUSTOMER = 200;
	private static final int CUSTOMER_FOR_TASK_INSTANCE = 202;
	private static final int CUSTOMER_WITH_ID = 201;
	private static final int CUSTOMER_FOR_SUBMIT = 203;
	private static final int CUSTOMER_SEARCH_PAGED = 204;
	private static final int CUSTOMER_SEARCH_COUNT = 205;
	private static final int CUSTOMER_ON_VALID_PRICE_LIST = 206;
	private static final int CUSTOMER_NEW = 207;
	private static final int CUSTOMER_NEW_WITH_ID = 208;
	private static final int CUSTOMER_NEW_FOR_SUBMIT = 209;
	
	/**
	 * Contacts use 210 to 217, one decade above the customer block. That keeps every customer
	 * sub-table in the 2xx range without overlapping the 200 to 209 customer codes.
	 */
	private static final int CUSTOMER_CONTACT = 210;
	private static final int CUSTOMER_CONTACT_WITH_ID = 211;
	private static final int CUSTOMER_CONTACT_FOR_CUSTOMER = 212;
	private static final int CUSTOMER_CONTACT_DELETE = 213;
	private static final int CUSTOMER_CONTACT_DELETED_FOR_CUSTOMER = 214;
	private static final int CUSTOMER_CONTACT_NEW = 215;
	private static final int CUSTOMER_CONTACT_NEW_WITH_ID = 216;
	private static final int CUSTOMER_CONTACT_NEW_FOR_CUSTOMER = 217;
	
	private static final int CUSTOMER_LOCATION = 220;
	private static final int CUSTOMER_LOCATION_WITH_ID = 221;
	private static final int CUSTOMER_LOCATION_FOR_CUSTOMER = 222;
	private static final int CUSTOMER_LOCATION_DELETE = 223;
	private static final int CUSTOMER_LOCATION_DELETED_FOR_CUSTOMER = 224;
	private static final int CUSTOMER_LOCATION_NEW = 225;
	private static final int CUSTOMER_LOCATION_NEW_WITH_ID = 226;
	private static final int CUSTOMER_LOCATION_NEW_FOR_CUSTOMER = 227;
	private static final int CUSTOMER_LOCATION_FOR_TASK_INSTANCE = 228;
	
	private static final int CUSTOMER_GROUP = 230;
	
	private static final int CUSTOMER_GROUP_LINK = 240;
	
	/**
	 * The comment family skips 254, so the next comment variant can take it without leaving the
	 * 250 to 259 decade.
	 */
	private static final int CUSTOMER_COMMENT = 250;
	private static final int CUSTOMER_COMMENT_SYNC = 251;
	private static final int CUSTOMER_COMMENT_WITH_ID = 252;
	private static final int CUSTOMER_COMMENT_FOR_CUSTOMER = 253;
	private static final int CUSTOMER_COMMENT_NEW = 255;
	
	private static final int CUSTOMER_FILTER = 260;
	private static final int CUSTOMER_FILTER_WITH_IDENTIFIER = 261;
	
	private static final int CUSTOMER_FILTER_OPTION = 265;
	private static final int CUSTOMER_FILTER_OPTION_FOR_FILTER = 266;
	private static final int CUSTOMER_FILTER_OPTION_FOR_IDENTIFIER = 267;
	
	/**
	 * Location exceptions sit at 150 to 152, outside the 2xx customer range and away from the 300
	 * daily-call block.
	 */
	private static final int LOCATION_EXCEPTION = 150;
	private static final int LOCATION_EXCEPTION_FOR_TRACKING = 151;
	private static final int LOCATION_EXCEPTION_UNLINKED = 152;
	
	private static final int DAILY_CALL = 300;
	private static final int DAILY_CALL_WITH_ID = 301;
	private static final int DAILY_CALL_USER_DATE = 302;
	private static final int DAILY_CALL_INCOMPLETE_COUNT_USER_DATE = 303;
	private static final int DAILY_CALL_UNSUBMITTED = 304;
	private static final int DAILY_CALL_MARK_START_ON_DATE = 305;
	private static final int DAILY_CALL_MARK_COMPLETE_ON_DATE = 306;
	private static final int DAILY_CALL_MARK_SUBMIT_ON_DATE = 307;
	private static final int DAILY_CALL_FOR_TASK_INSTANCE = 308;
	
	/**
	 * Daily-call tasks start a new hundred at 400. Their sub-families step by tens: instances at
	 * 410, audit links at 420, activities at 430 and tracking at 470. Each sub-family has room for
	 * up to ten codes before it reaches the next one.
	 */
	private static final int DAILY_CALL_TASK = 400;
	private static final int DAILY_CALL_TASK_WITH_ID = 401;
	private static final int DAILY_CALL_TASK_FOR_INSTANCE = 402;
	
	private static final int DAILY_CALL_TASK_INSTANCE = 410;
	private static final int DAILY_CALL_TASK_INSTANCE_FOR_USER_CUSTOMER_DATE = 411;
	private static final int DAILY_CALL_TASK_INSTANCE_FOR_CALL = 412;
	private static final int DAILY_CALL_TASK_INSTANCE_START = 413;
	private static final int DAILY_CALL_TASK_INSTANCE_REPORTED = 414;
	private static final int DAILY_CALL_TASK_INSTANCE_COMPLETE = 415;
	private static final int DAILY_CALL_TASK_INSTANCE_AUDIT_TO_SUBMIT = 416;
	private static final int DAILY_CALL_TASK_INSTANCE_SET_SUBMITTED = 417;
	
	private static final int DAILY_CALL_TASK_INSTANCE_TO_AUDIT = 420;
	private static final int DAILY_CALL_TASK_INSTANCE_TO_AUDIT_WITH_ID = 421;
	private static final int DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_INSTANCE = 422;
	private static final int DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_AUDIT_INSTANCE = 423;
	private static final int DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_AUDIT = 424;
	private static final int DAILY_CALL_TASK_INSTANCE_TO_AUDIT_COMPLETE_DATE = 425;
	private static final int DAILY_CALL_TASK_INSTANCE_TO_AUDIT_QUESTION_STATS = 426;
	private static final int DAILY_CALL_TASK_INSTANCE_TO_AUDIT_SCORE = 427;
	
	/**
	 * This code takes 428, the slot right after the to-audit scores at 427. It therefore shares
	 * the 420 to 429 decade even though its name belongs to a different group.
	 */
	private static final int DAILY_CALL_TASK_AUDIT_IDS_FOR_INSTANCE = 428;
	
	private static final int DAILY_CALL_TASK_INSTANCE_ACTIVITY = 430;
	private static final int DAILY_CALL_TASK_INSTANCE_ACTIVITY_NEW = 431;
	private static final int DAILY_CALL_TASK_INSTANCE_ACTIVITY_CLOSE = 432;
	
	private static final int DAILY_CALL_TASK_INSTANCE_TRACKING = 470;
	private static final int DAILY_CALL_TASK_INSTANCE_TRACKING_WITH_ID = 471;
	private static final int DAILY_CALL_TASK_INSTANCE_TRACKING_INSTANCE_TYPE = 472;
	
	/**
	 * Product codes start at 600, but the variants are declared out of numeric order: 606 comes
	 * before 602 to 605. Categories take 640 to 643 and images 660 and 663.
	 */
	private static final int PRODUCT = 600;
	private static final int PRODUCT_FOR_ITEM = 606;
	private static final int PRODUCTS_FOR_USER_CUSTOMER_SEARCH_CATEGORY_PAGED = 602;
	private static final int PRODUCTS_FOR_USER_CUSTOMER_SEARCH_CATEGORY_PAGED_COUNT = 603;
	private static final int PRODUCTS_WITH_SKU = 604;
	private static final int PRODUCTS_IN_CATEGORY = 605;
	
	private static final int PRODUCT_CATEGORY_WITH_ID = 641;
	private static final int PRODUCT_CATEGORY_WITH_PRODUCTS = 642;
	private static final int PRODUCT_CATEGORY_WITH_PARENT = 643;
	private static final int PRODUCT_CATEGORY = 640;
	
	private static final int PRODUCT_IMAGE = 660;
	
	private static final int PRODUCT_IMAGE_DEFAULT_FOR_PRODUCT = 663;
	
	/**
	 * These two codes (777 and 778) are declared ahead of the 750 price-list block they belong to.
	 * Numerically they follow the price-list-to-product codes at 775 and 776.
	 */
	private static final int PRICE_LIST_TO_PRODUCT_FOR_CUSTOMER_PRODUCT_DATE = 777;
	private static final int PRICE_LIST_TO_UOM_FOR_CUSTOMER_PRODUCT_DATE = 778;
	
	private static final int PRICE_LIST = 750;
	private static final int PRICE_LIST_WITH_ID = 751;
	private static final int PRICE_LIST_CUSTOMER_DATE = 752;
	private static final int PRICE_LISTS_UNLINKED = 753;
	
	private static final int PRICE_LIST_TO_CUSTOMER = 770;
	private static final int PRICE_LIST_TO_CUSTOMER_WITHOUT_LIST = 772;
	
	private static final int PRICE_LIST_TO_PRODUCT = 775;
	private static final int PRICE_LIST_TO_PRODUCT_FOR_PRICELIST = 776;
	
	/**
	 * Order codes use 800 to 806, and 801 is never assigned. New orders take the 820s, all-orders
	 * the 840s and their items the 850s.
	 */
	private static final int ORDER = 800;
	private static final int ORDER_NOT_IN = 804;
	private static final int ORDER_WITH_NO_CUSTOMER = 803;
	private static final int ORDER_EXPIRE_UPDATE = 805;
	private static final int ORDER_EXPIRED = 806;
	
	private static final int ORDER_FOR_CUSTOMER = 802;
	
	private static final int NEW_ORDER = 820;
	private static final int NEW_ORDER_WITH_ID = 821;
	private static final int NEW_ORDER_FOR_CUSTOMER = 822;
	private static final int NEW_ORDER_ITEM_FOR_NEW_ORDER = 825;
	
	private static final int ALL_ORDER = 840;
	private static final int ALL_ORDER_WITH_ID = 841;
	private static final int ALL_ORDER_FOR_CUSTOMER_PAGED = 843;
	private static final int ALL_ORDER_FOR_CUSTOMER_PAGED_COUNT = 844;
	private static final int ALL_ORDER_NEW_AND_CURRENT_COUNT = 845;
	
	private static final int ALL_ORDER_ITEM = 850;
	private static final int ALL_ORDER_ITEM_WITH_ID = 851;
	private static final int ALL_ORDER_ITEM_FOR_ORDER = 852;
	
	/**
	 * Asset codes run from 900 to 981 in tens: category 900, type-to-category 910, type 920,
	 * instance 930 to 946, transfer user 960, transaction 970 and recall 980. The asset-instance
	 * block crosses into the 940s, so 947 to 949 are the only free numbers before 950.
	 */
	private static final int ASSET_TYPE = 920;
	private static final int ASSET_TYPE_WITH_ID = 921;
	private static final int ASSET_TYPE_WITH_SERIAL = 923;
	private static final int ASSET_TYPE_ACTIVE = 922;
	private static final int ASSET_TYPE_IMAGE_DOWNLOAD = 924;
	private static final int ASSET_TYPE_FOR_TRANSACTION_ID = 925;
	private static final int ASSET_TYPE_IN = 926;
	private static final int ASSET_TYPE_AVAILABLE = 927;
	private static final int ASSET_TYPE_SERIALIZABLE_COUNT = 928;
	private static final int ASSET_TYPE_TO_DELETE = 929;
	
	private static final int ASSET_INSTANCE = 930;
	private static final int ASSET_INSTANCE_WITH_ID = 931;
	private static final int ASSET_INSTANCE_WITH_SERIAL = 932;
	private static final int ASSET_INSTANCE_FOR_CUSTOMER = 942;
	private static final int ASSET_INSTANCE_FOR_CUSTOMER_FILTERED = 943;
	private static final int ASSET_INSTANCE_WITH_IMAGE_TO_DOWNLOAD = 944;
	private static final int ASSET_INSTANCE_FOR_USER_NOT_IN = 945;
	private static final int ASSET_INSTANCE_FOR_CUSTOMER_NOT_IN = 946;

	private static final int ASSET_INSTANCE_WITH_TYPE = 940;
	private static final int ASSET_INSTANCE_WITH_TYPE_COUNT = 941;
	
	private static final int ASSET_TRANSFER_USER = 960;
	private static final int ASSET_TRANSFER_USER_WITH_ID = 962;
	private static final int ASSET_TRANSFER_USER_UNUSED = 963;
	private static final int ASSET_TRANSFER_USER_DONT_REPLACE = 961;
	private static final int ASSET_TRANSFER_USER_SEARCH = 964;
	
	private static final int ASSET_TRANSACTION = 970;
	private static final int ASSET_TRANSACTION_WITH_ID = 971;
	private static final int ASSET_TRANSACTION_FOR_ASSET = 972;
	
	private static final int ASSET_RECALL_STATUS = 980;
	private static final int ASSET_RECALL_STATUS_WITH_ID = 981;
	
	private static final int ASSET_TYPE_TO_CATEGORY_FOR_TYPE = 911;
	private static final int ASSET_TYPE_TO_CATEGORY = 910;
	
	private static final int ASSET_CATEGORY = 900;
	private static final int ASSET_CATEGORY_WITH_ID = 901;
	private static final int ASSET_CATEGORY_FOR_TYPE = 902;
	private static final int ASSET_CATEGORY_AVAILABLE = 903;
	
	/**
	 * Payment terms, carriers, currencies and vouchers fill the 860 to 882 gap between the
	 * order-item and asset blocks.
	 */
	private static final int PAYMENT_TERM = 860;
	private static final int PAYMENT_TERM_WITH_ID = 861;
	
	private static final int CARRIER = 864;
	private static final int CARRIER_WITH_ID = 865;
	
	/**
	 * This value (886) falls inside the 880s next to the order-voucher codes, while its with-id
	 * partner is 867. A new code in either the 860s or the 880s must be checked against both.
	 */
	private static final int CURRENCY = 886;
	private static final int CURRENCY_WITH_ID = 867;
	
	private static final int CUSTOMER_VOUCHER = 870;
	private static final int CUSTOMER_VOUCHER_WITH_ID = 871;
	private static final int CUSTOMER_VOUCHER_AVAILABLE = 872;
	private static final int CUSTOMER_VOUCHER_FOR_CUSTOMER = 873;
	private static final int CUSTOMER_VOUCHER_FOR_CUSTOMER_AVAILABLE = 874;
	
	private static final int ORDER_VOUCHER = 880;
	private static final int ORDER_VOUCHER_WITH_ID = 881;
	private static final int ORDER_VOUCHER_FOR_ORDER = 882;
	
	/**
	 * Audit codes span 500 to 586. Free-stock answers at 560 to 563 sit between the answers at 550
	 * and the signatures at 580.
	 */
	private static final int AUDIT = 500;
	private static final int AUDIT_WITH_ID = 501;
	private static final int AUDITS_FOR_TASK_INSTANCE = 502;
	
	private static final int AUDIT_QUESTION_GROUP = 510;
	private static final int AUDIT_QUESTION_GROUP_FOR_AUDIT = 511;
	
	private static final int AUDIT_QUESTION = 520;
	private static final int AUDIT_QUESTION_FOR_GROUP = 521;
	
	private static final int AUDIT_QUESTION_OPTION = 530;
	private static final int AUDIT_QUESTION_OPTION_FOR_QUESTION = 531;
	
	private static final int AUDIT_QUESTION_INSIGHT = 540;
	private static final int AUDIT_QUESTION_INSIGHT_WITH_ID = 541;
	private static final int AUDIT_QUESTION_INSIGHT_FOR_DOWNLOAD = 542;
	private static final int AUDIT_QUESTION_INSIGHT_FOR_QUESTION = 543;
	
	private static final int AUDIT_ANSWER = 550;
	private static final int AUDIT_ANSWER_WITH_ID = 551;
	private static final int AUDIT_ANSWER_FOR_QUESTION_INSTANCE = 552;
	private static final int AUDIT_ANSWERS_FOR_INSTANCE = 553;
	private static final int AUDIT_ANSWERS_FOR_AUDIT_TO_INSTANCE = 554;
	
	private static final int FREE_STOCK_ANSWER = 560;
	private static final int FREE_STOCK_ANSWER_WITH_ID = 561;
	private static final int FREE_STOCK_ANSWER_FOR_NEW_ORDER = 562;
	private static final int FREE_STOCK_ANSWER_FOR_QUESTION_NEW_ORDER = 563;
	
	private static final int AUDIT_SIGNATURE = 580;
	private static final int AUDIT_SIGNATURE_WITH_ID = 581;
	private static final int AUDIT_SIGNATURES_FOR_AUDIT = 582;
	private static final int AUDIT_SIGNATURE_FOR_TASK_AND_TYPE = 583;
	private static final int AUDIT_SIGNATURE_FOR_TASK = 584;
	private static final int AUDIT_SIGNATURE_FOR_TASK_INSTANCE_AUDIT = 585;
	private static final int AUDIT_SIGNATURE_FOR_TASK_INSTANCE_AUDIT_TYPE = 586;
	
	/**
	 * Merchandiser codes start the four-digit range at 1000. Tasks use 1010 to 1018, new tasks
	 * 1030 to 1032, task types 1060 to 1062, workflows 1090 to 1095, shifts 1100 to 1107 and shift
	 * exceptions 1140 to 1143.
	 */
	private static final int MERCHANDISER = 1000;
	private static final int MERCHANDISER_WITH_ID = 1001;
	
	private static final int MERCHANDISER_TASK = 1010;
	private static final int MERCHANDISER_TASK_WITH_ID = 1011;
	private static final int MERCHANDISER_TASK_FOR_CUSTOMER = 1012;
	private static final int MERCHANDISER_TASK_FOR_CUSTOMER_COMPLETE = 1013;
	private static final int MERCHANDISER_TASK_FOR_CUSTOMER_DATES = 1014;
	private static final int MERCHANDISER_TASK_NOT_IN = 1015;
	private static final int MERCHANDISER_TASK_IMAGE_DOWNLOAD = 1016;
	private static final int MERCHANDISER_TASK_ARCHIVE = 1017;
	private static final int MERCHANDISER_TASK_ARCHIVE_UPLOAD = 1018;
	
	private static final int MERCHANDISER_TASK_NEW = 1030;
	private static final int MERCHANDISER_TASK_NEW_WITH_ID = 1031;
	private static final int MERCHANDISER_TASK_NEW_FOR_CUSTOMER = 1032;
	
	private static final int MERCHANDISER_TASK_WORKFLOW = 1090;
	private static final int MERCHANDISER_TASK_WORKFLOW_WITH_ID = 1091;
	private static final int MERCHANDISER_TASK_WORKFLOW_FOR_TASK = 1092;
	private static final int MERCHANDISER_TASK_WORKFLOW_FOR_TASK_USER = 1093;
	private static final int MERCHANDISER_TASK_WORKFLOW_UNLINKED = 1094;
	private static final int MERCHANDISER_TASK_WORKFLOW_IMAGE_DOWNLOAD = 1095;
	
	private static final int MERCHANDISER_SHIFT = 1100;
	private static final int MERCHANDISER_SHIFT_WITH_ID = 1101;
	private static final int MERCHANDISER_SHIFT_NOT_IN = 1102;
	private static final int MERCHANDISER_SHIFT_UNRESOLVED = 1103;
	private static final int MERCHANDISER_SHIFT_INBOX = 1104;
	private static final int MERCHANDISER_SHIFT_SUBMIT = 1105;
	private static final int MERCHANDISER_SHIFT_RESOLVE = 1106;
	private static final int MERCHANDISER_SHIFT_FLAG_VIEWED = 1107;
	
	private static final int MERCHANDISER_SHIFT_EXCEPTION = 1140;
	private static final int MERCHANDISER_SHIFT_EXCEPTION_WITH_ID = 1141;
	private static final int MERCHANDISER_SHIFT_EXCEPTION_FOR_SHIFT = 1142;
	private static final int MERCHANDISER_SHIFT_EXCEPTION_FOR_SHIFT_NOT_IN = 1143;
	
	private static final int MERCHANDISER_TASK_TYPE = 1060;
	private static final int MERCHANDISER_TASK_TYPE_WITH_ID = 1061;
	private static final int MERCHANDISER_TASK_TYPE_NOT_IN = 1062;
	
	/**
	 * Library codes use 1200 to 1260. The customer links at 1220 and 1221 are declared with the
	 * files, but categories begin at 1250.
	 */
	private static final int LIBRARY_FILE = 1200;
	private static final int LIBRARY_FILE_WITH_ID = 1201;
	private static final int LIBRARY_FOR_CUSTOMER = 1202;
	private static final int LIBRARY_FOR_CUSTOMER_IN_CATEGORY = 1203;
	private static final int LIBRARY_FOR_DOWNLOAD = 1204;
	private static final int LIBRARY_TO_CUSTOMER = 1220;
	private static final int LIBRARY_TO_CUSTOMER_NOT_IN = 1221;
	
	private static final int LIBRARY_CATEGORY = 1250;
	private static final int LIBRARY_CATEGORY_WITH_ID = 1251;
	private static final int LIBRARY_CATEGORY_WITH_PARENT = 1252;
	
	private static final int LIBRARY_TO_CATEGORY = 1260;

	/**
	 * Chat codes take 1400 to 1472 and leave 1300 to 1399 unassigned. Messages have the widest
	 * block, 1450 to 1456, which leaves 1457 to 1459 before broadcast groups at 1460.
	 */
	private static final int CHAT_CONTACT = 1400;
	private static final int CHAT_CONTACT_WITH_ID = 1401;
	private static final int CHAT_CONTACT_WITH_JID = 1402;
	private static final int CHAT_CONTACT_WITH_BROADCAST_GROUP = 1403;
	
	private static final int CHAT_CONNECTION = 1420;
	private static final int CHAT_CONNECTION_WITH_ID = 1421;
	private static final int CHAT_CONNECTION_WITH_JID = 1422;
	private static final int CHAT_CONNECTION_WITH_BROADCAST_GROUP_ID = 1423;
	
	private static final int CHAT_MESSAGE = 1450;
	private static final int CHAT_MESSAGE_WITH_ID = 1451;
	private static final int CHAT_MESSAGE_WITH_JID = 1452;
	private static final int CHAT_MESSAGE_FOR_CONNECTION = 1453;
	private static final int CHAT_MESSAGE_UNREAD_FOR_CONNECTION = 1454;
	private static final int CHAT_MESSAGE_DELIVERED_FOR_RECEIPT = 1455;
	private static final int CHAT_MESSAGE_UNSENT = 1456;
	
	private static final int CHAT_BROADCAST_GROUP = 1460;
	private static final int CHAT_BROADCAST_GROUP_WITH_ID = 1461;
	private static final int CHAT_BROADCAST_GROUP_WITH_NAME = 1462;
	private static final int CHAT_BROADCAST_GROUP_NOT_IN = 1463;
	
	private static final int CHAT_BROADCAST_GROUP_TO_CONTACT = 1470;
	private static final int CHAT_BROADCAST_GROUP_TO_CONTACT_WITH_GROUP_NOT_IN = 1471;
	private static final int CHAT_BROADCAST_GROUP_TO_CONTACT_WITH_CONTACT_NOT_IN = 1472;

    /**
     * Codes are grouped by table in blocks of hundreds or tens, so related URIs share a prefix.
     * Each code must be unique, because the matcher returns a single int per URI and a duplicate
     * would route two URIs to the same branch.
     */
    private static final int USERS = 100;
    private static final int USER_WITH_ID = 101;
    private static final int USERS_EDITED = 102;
    private static final int USER_LOCATION = 120;
    private static final int USER_LOCATION_WITH_ID = 121;
    private static final int USER_SIGNAL = 180;
    private static final int PRODUCT_WITH_ID = 601;
    private static final int PRODUCT_VARIANT = 610;
    private static final int PRODUCT_VARIANT_FOR_PRODUCT = 611;
    private static final int PRODUCT_UOM = 620;
    private static final int PRODUCT_UOM_WITH_ID = 621;
    private static final int PRODUCT_UOM_FOR_PRODUCT = 622;
    private static final int PRODUCT_IMAGE_FOR_PRODUCT = 662;
    private static final int PRODUCT_IMAGE_WITH_ID = 661;
    private static final int PRODUCT_IMAGE_TO_DOWNLOAD = 664;
    private static final int PRODUCT_TO_CATEGORY = 650;
    private static final int PRODUCT_TO_CATEGORY_FOR_PRODUCT = 651;
    private static final int PRODUCT_RULE = 700;
    private static final int PRODUCT_RULE_TO_CUSTOMER_GROUP = 710;
    private static final int PRODUCT_RULE_CONDITION = 720;
    private static final int PRODUCT_RULE_CONDITION_FOR_CUSTOMER_DATE = 721;
    private static final int PRODUCT_IMAGE_FOR_PRODUCT_NOT_IN = 665;
    private static final int SIGNATURE_TYPE = 440;
    private static final int SIGNATURE_TYPES_FOR_AUDIT = 441;
    private static final int SIGNATURE_TYPES_FOR_TASK_INSTANCE = 442;
    private static final int TASK_INSTANCE_SIGNATURES_FOR_TASK_INSTANCE = 462;
    private static final int TASK_INSTANCE_SIGNATURES_FOR_TASK_INSTANCE_AND_TYPE = 463;
    private static final int TASK_INSTANCE_SIGNATURES_FOR_DAILY_CALL = 464;
    private static final int SIGNATURE_TO_AUDIT = 450;
    private static final int TASK_INSTANCE_SIGNATURE = 460;
    private static final int TASK_INSTANCE_SIGNATURE_WITH_ID = 461;
    private static final int SIGNATURE_TO_TASK_INSTANCE = 455;
    private static final int TAX_CLASS = 862;
    private static final int TAX_CLASS_WITH_ID = 863;
    private static final int VOUCHER_REDEEMED = 875;
    private static final int VOUCHER_REDEEMED_WITH_ID = 876;
    private static final int VOUCHER_REDEEMED_ORDER = 877;
    private static final int VOUCHER_REDEEMED_ORDER_VOUCHER = 878;
    /**
     * Only dbHelper is set in onCreate; db is left unset there.
     */
    private MorpheusDBHelper dbHelper;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database, so provider startup stays cheap and
        // the database is opened on first use.
        dbHelper = new MorpheusDBHelper(getContext());
        // Returning true reports that the provider loaded successfully.
        return true;
    }

    /**
     * Builds the URI matcher, which maps each content path under the provider authority to an
     * integer code.
     */
    private static UriMatcher buildUriMatcher() {
        // NO_MATCH is the code returned for the root and for any URI that no path below matches,
        // so a lookup on an unknown path yields that code rather than an exception.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every path is registered under this one authority. A URI built with any other authority
        // never matches, even if its path is identical.
        final String authority = "com.zennovel.morpheus.provider";

        // Codes are grouped in blocks by table, for example 10 to 13 for custom fields and 20 to
        // 22 for errors. A new path should take an unused number inside its table's block so the
        // code stays unique and easy to find.
        matcher.addURI(authority, "custom_fields", CUSTOM_FIELDS);
        matcher.addURI(authority, "custom_fields/create", CUSTOM_FIELDS_CREATE);
        matcher.addURI(authority, "custom_fields/exists", CUSTOM_FIELDS_EXISTS);
        matcher.addURI(authority, "custom_fields/update", CUSTOM_FIELDS_UPDATE);

        matcher.addURI(authority, "application_error", APPLICATION_ERROR);
        // A "#" segment matches only a run of digits. A date passed here must therefore be a
        // non-negative whole number such as 1700000000000, not a formatted date string or a
        // negative value.
        matcher.addURI(authority, "application_error/before_date/#", APPLICATION_ERROR_BEFORE_DATE);
        matcher.addURI(authority, "application_error/count", APPLICATION_ERROR_COUNT);

        matcher.addURI(authority, "preferences", PREFERENCES);
        matcher.addURI(authority, "user", USERS);
        // A literal sibling such as "edited" cannot be taken by "#", because "edited" is not all
        // digits. "user/42" gives 101 and "user/edited" gives 102 whatever order they are added
        // in.
        matcher.addURI(authority, "user/#", USER_WITH_ID);
        matcher.addURI(authority, "user/edited", USERS_EDITED);

        matcher.addURI(authority, "user_location", USER_LOCATION);
        matcher.addURI(authority, "user_location/#", USER_LOCATION_WITH_ID);

        matcher.addURI(authority, "location_exception", LOCATION_EXCEPTION);
        matcher.addURI(authority, "location_exception/user_location/#", LOCATION_EXCEPTION_FOR_TRACKING);
        matcher.addURI(authority, "location_exception/unlinked", LOCATION_EXCEPTION_UNLINKED);

        matcher.addURI(authority, "user_signal", USER_SIGNAL);

        matcher.addURI(authority, "customer", CUSTOMER);
        matcher.addURI(authority, "customer/#", CUSTOMER_WITH_ID);
        matcher.addURI(authority, "customer/task_instance/#", CUSTOMER_FOR_TASK_INSTANCE);
        matcher.addURI(authority, "customer/submit", CUSTOMER_FOR_SUBMIT);
        // A "*" segment matches any single segment, so each search value must be non-empty and
        // must not hold a raw "/". Otherwise the segment count shifts and the URI misses this
        // pattern. Free text should be URI-encoded before it is appended.
        matcher.addURI(authority,
                "customer/search_terms/*/search_terms_or/*/search_results/*/search_page/*", 204);
        // This path shares its first five segments with 204 and differs only in the trailing
        // literal "count". Both can coexist because the matcher walks the same prefix nodes and
        // branches at the sixth segment.
        matcher.addURI(authority, "customer/search_terms/*/search_terms_or/*/count", CUSTOMER_SEARCH_COUNT);
        matcher.addURI(authority, "customer/price_list/date/*", CUSTOMER_ON_VALID_PRICE_LIST);

        matcher.addURI(authority, "new_customer", CUSTOMER_NEW);
        matcher.addURI(authority, "new_customer/#", CUSTOMER_NEW_WITH_ID);
        matcher.addURI(authority, "new_customer/submit", CUSTOMER_NEW_FOR_SUBMIT);

        matcher.addURI(authority, "customer_contact", CUSTOMER_CONTACT);
        matcher.addURI(authority, "customer_contact/#", CUSTOMER_CONTACT_WITH_ID);
        matcher.addURI(authority, "customer_contact/customer/#", CUSTOMER_CONTACT_FOR_CUSTOMER);
        matcher.addURI(authority, "customer_contact/delete/#/contact_new/*", CUSTOMER_CONTACT_DELETE);
        // This path extends the node already created for "customer_location/customer/#" style
        // paths. Adding "deleted" after the id does not change what "customer_contact/customer/5"
        // matches, which stays 212.
        matcher.addURI(authority, "customer_contact/customer/#/deleted", CUSTOMER_CONTACT_DELETED_FOR_CUSTOMER);

        matcher.addURI(authority, "new_customer_contact", CUSTOMER_CONTACT_NEW);
        matcher.addURI(authority, "new_customer_contact/#", CUSTOMER_CONTACT_NEW_WITH_ID);
        matcher.addURI(authority, "new_customer_contact/customer/#/customer_new/*", CUSTOMER_CONTACT_NEW_FOR_CUSTOMER);

        matcher.addURI(authority, "customer_location", CUSTOMER_LOCATION);
        matcher.addURI(authority, "customer_location/#", CUSTOMER_LOCATION_WITH_ID);
        matcher.addURI(authority, "customer_location/customer/#", CUSTOMER_LOCATION_FOR_CUSTOMER);
        matcher.addURI(authority, "customer_location/delete/#/location_new/*", CUSTOMER_LOCATION_DELETE);
        matcher.addURI(authority, "customer_location/customer/#/deleted", CUSTOMER_LOCATION_DELETED_FOR_CUSTOMER);

        matcher.addURI(authority, "new_customer_location", CUSTOMER_LOCATION_NEW);
        matcher.addURI(authority, "new_customer_location/#", CUSTOMER_LOCATION_NEW_WITH_ID);
        matcher.addURI(authority, "new_customer_location/customer/#/customer_new/*", CUSTOMER_LOCATION_NEW_FOR_CUSTOMER);
        matcher.addURI(authority, "customer_location/task_instance/#", CUSTOMER_LOCATION_FOR_TASK_INSTANCE);

        matcher.addURI(authority, "customer_group", CUSTOMER_GROUP);
        matcher.addURI(authority, "customer_group_link", CUSTOMER_GROUP_LINK);

        matcher.addURI(authority, "customer_comment", CUSTOMER_COMMENT);
        // "sync" is a literal and "#" needs digits, so "customer_comment/sync" can only give 251,
        // never 252.
        matcher.addURI(authority, "customer_comment/sync", CUSTOMER_COMMENT_SYNC);
        matcher.addURI(authority, "customer_comment/#", CUSTOMER_COMMENT_WITH_ID);
        matcher.addURI(authority, "customer_comment/customer/#", CUSTOMER_COMMENT_FOR_CUSTOMER);
        matcher.addURI(authority, "customer_comment/new", CUSTOMER_COMMENT_NEW);

        matcher.addURI(authority, "customer_filter", CUSTOMER_FILTER);
        matcher.addURI(authority, "customer_filter/identifier/*", CUSTOMER_FILTER_WITH_IDENTIFIER);

        matcher.addURI(authority, "customer_filter_option", CUSTOMER_FILTER_OPTION);
        matcher.addURI(authority, "customer_filter_option/customer_filter/#", CUSTOMER_FILTER_OPTION_FOR_FILTER);
        matcher.addURI(authority, "customer_filter_option/customer_filter/identifier/*", CUSTOMER_FILTER_OPTION_FOR_IDENTIFIER);

        matcher.addURI(authority, "daily_call", DAILY_CALL);
        matcher.addURI(authority, "daily_call/#", DAILY_CALL_WITH_ID);
        matcher.addURI(authority, "daily_call/user/#/date/#", DAILY_CALL_USER_DATE);
        matcher.addURI(authority, "daily_call/user/#/date/#/incomplete/count", DAILY_CALL_INCOMPLETE_COUNT_USER_DATE);
        matcher.addURI(authority, "daily_call/unsubmitted", DAILY_CALL_UNSUBMITTED);
        // "#" is tried against the second segment here, but "user", "unsubmitted" and
        // "task_instance" are not numeric, so they still reach their own codes. Only an all-digit
        // second segment such as "daily_call/7/start/1700000000000" lands in 305 to 307.
        matcher.addURI(authority, "daily_call/#/start/#", DAILY_CALL_MARK_START_ON_DATE);
        matcher.addURI(authority, "daily_call/#/complete/#", DAILY_CALL_MARK_COMPLETE_ON_DATE);
        matcher.addURI(authority, "daily_call/#/submit/#", DAILY_CALL_MARK_SUBMIT_ON_DATE);
        matcher.addURI(authority, "daily_call/task_instance/#", DAILY_CALL_FOR_TASK_INSTANCE);

        matcher.addURI(authority, "daily_call_task", DAILY_CALL_TASK);
        matcher.addURI(authority, "daily_call_task/#", DAILY_CALL_TASK_WITH_ID);
        matcher.addURI(authority, "daily_call_task/task_instance/#", DAILY_CALL_TASK_FOR_INSTANCE);

        matcher.addURI(authority, "daily_call_task_instance", DAILY_CALL_TASK_INSTANCE);
        matcher.addURI(authority, "daily_call_task_instance/user/#/customer/#/date/#", DAILY_CALL_TASK_INSTANCE_FOR_USER_CUSTOMER_DATE);
        matcher.addURI(authority, "daily_call_task_instance/call/#", DAILY_CALL_TASK_INSTANCE_FOR_CALL);
        matcher.addURI(authority, "daily_call_task_instance/#/start/date/#", DAILY_CALL_TASK_INSTANCE_START);
        matcher.addURI(authority, "daily_call_task_instance/#/reported/date/#", DAILY_CALL_TASK_INSTANCE_REPORTED);
        matcher.addURI(authority, "daily_call_task_instance/#/complete/date/#", DAILY_CALL_TASK_INSTANCE_COMPLETE);
        matcher.addURI(authority, "daily_call_task_instance/audit/submit", DAILY_CALL_TASK_INSTANCE_AUDIT_TO_SUBMIT);
        matcher.addURI(authority, "daily_call_task_instance/#/task_instance_submitted/#", DAILY_CALL_TASK_INSTANCE_SET_SUBMITTED);

        matcher.addURI(authority, "task_instance_audit_link", DAILY_CALL_TASK_INSTANCE_TO_AUDIT);
        matcher.addURI(authority, "task_instance_audit_link/#", DAILY_CALL_TASK_INSTANCE_TO_AUDIT_WITH_ID);
        matcher.addURI(authority, "task_instance_audit_link/task_instance/#", DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_INSTANCE);
        matcher.addURI(authority, "task_instance_audit_link/audit/#/task_instance/#", DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_AUDIT_INSTANCE);
        matcher.addURI(authority, "task_instance_audit_link/audit/#", DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_AUDIT);
        matcher.addURI(authority, "task_instance_audit_link/#/task_instance_completed/#", DAILY_CALL_TASK_INSTANCE_TO_AUDIT_COMPLETE_DATE);
        matcher.addURI(authority, "task_instance_audit_link/#/questions/#/answered/#", DAILY_CALL_TASK_INSTANCE_TO_AUDIT_QUESTION_STATS);
        matcher.addURI(authority, "task_instance_audit_link/#/task_instance_score/#/task_instance_weight/#", DAILY_CALL_TASK_INSTANCE_TO_AUDIT_SCORE);
        matcher.addURI(authority, "task_instance_audit_link/task_instance/#", DAILY_CALL_TASK_AUDIT_IDS_FOR_INSTANCE);

        matcher.addURI(authority, "daily_call_task_instance_activity", DAILY_CALL_TASK_INSTANCE_ACTIVITY);
        matcher.addURI(authority, "daily_call_task_instance_activity/new/task_instance/#/date/#", DAILY_CALL_TASK_INSTANCE_ACTIVITY_NEW);
        matcher.addURI(authority, "daily_call_task_instance_activity/close/task_instance/#/date/#", DAILY_CALL_TASK_INSTANCE_ACTIVITY_CLOSE);

        matcher.addURI(authority, "signature_type", SIGNATURE_TYPE);
        matcher.addURI(authority, "signature_type/audit/#", SIGNATURE_TYPES_FOR_AUDIT);
        matcher.addURI(authority, "signature_type/task_instance/#", SIGNATURE_TYPES_FOR_TASK_INSTANCE);

        matcher.addURI(authority, "signature_to_audit", SIGNATURE_TO_AUDIT);

        matcher.addURI(authority, "signature_to_task_instance", SIGNATURE_TO_TASK_INSTANCE);

        matcher.addURI(authority, "task_instance_signature", TASK_INSTANCE_SIGNATURE);
        matcher.addURI(authority, "task_instance_signature/#", TASK_INSTANCE_SIGNATURE_WITH_ID);
        matcher.addURI(authority, "task_instance_signature/task_instance/#", TASK_INSTANCE_SIGNATURES_FOR_TASK_INSTANCE);
        matcher.addURI(authority, "task_instance_signature/task_instance/#/signature_type/#", TASK_INSTANCE_SIGNATURES_FOR_TASK_INSTANCE_AND_TYPE);
        matcher.addURI(authority, "task_instance_signature/call/#", TASK_INSTANCE_SIGNATURES_FOR_DAILY_CALL);

        matcher.addURI(authority, "daily_call_task_instance_tracking", DAILY_CALL_TASK_INSTANCE_TRACKING);
        matcher.addURI(authority, "daily_call_task_instance_tracking/#", DAILY_CALL_TASK_INSTANCE_TRACKING_WITH_ID);
        matcher.addURI(authority, "daily_call_task_instance_tracking/task_instance/#/task_instance_tracking_type/*", DAILY_CALL_TASK_INSTANCE_TRACKING_INSTANCE_TYPE);

        matcher.addURI(authority, "audit", AUDIT);
        matcher.addURI(authority, "audit/#", AUDIT_WITH_ID);
        matcher.addURI(authority, "audit/task_instance/#/search_terms/*/complete/#", AUDITS_FOR_TASK_INSTANCE);

        matcher.addURI(authority, "audit_question_group", AUDIT_QUESTION_GROUP);
        matcher.addURI(authority, "audit_question_group/audit/#", AUDIT_QUESTION_GROUP_FOR_AUDIT);

        matcher.addURI(authority, "audit_question", AUDIT_QUESTION);
        matcher.addURI(authority, "audit_question/audit_group/#", AUDIT_QUESTION_FOR_GROUP);

        matcher.addURI(authority, "audit_question_insight", AUDIT_QUESTION_INSIGHT);
        matcher.addURI(authority, "audit_question_insight/#", AUDIT_QUESTION_INSIGHT_WITH_ID);
        matcher.addURI(authority, "audit_question_insight/download", AUDIT_QUESTION_INSIGHT_FOR_DOWNLOAD);
        matcher.addURI(authority, "audit_question_insight/audit_question/#", AUDIT_QUESTION_INSIGHT_FOR_QUESTION);

        matcher.addURI(authority, "audit_question_option", AUDIT_QUESTION_OPTION);
        matcher.addURI(authority, "audit_question_option/audit_question/#", AUDIT_QUESTION_OPTION_FOR_QUESTION);

        matcher.addURI(authority, "audit_answer", AUDIT_ANSWER);
        matcher.addURI(authority, "audit_answer/#", AUDIT_ANSWER_WITH_ID);
        matcher.addURI(authority, "audit_answer/audit_question/#/task_instance/#", AUDIT_ANSWER_FOR_QUESTION_INSTANCE);
        matcher.addURI(authority, "audit_answer/task_instance/#", AUDIT_ANSWERS_FOR_INSTANCE);
        matcher.addURI(authority, "audit_answer/task_instance_to_audit/#", AUDIT_ANSWERS_FOR_AUDIT_TO_INSTANCE);

        matcher.addURI(authority, "free_stock_answer", FREE_STOCK_ANSWER);
        matcher.addURI(authority, "free_stock_answer/#", FREE_STOCK_ANSWER_WITH_ID);
        matcher.addURI(authority, "free_stock_answer/new_order/#", FREE_STOCK_ANSWER_FOR_NEW_ORDER);
        matcher.addURI(authority, "free_stock_answer/audit_question/#/new_order/#", FREE_STOCK_ANSWER_FOR_QUESTION_NEW_ORDER);

        matcher.addURI(authority, "audit_signature", AUDIT_SIGNATURE);
        matcher.addURI(authority, "audit_signature/#", AUDIT_SIGNATURE_WITH_ID);
        matcher.addURI(authority, "audit_signature/audit/#", AUDIT_SIGNATURES_FOR_AUDIT);
        matcher.addURI(authority, "audit_signature/task_instance_to_audit/#/signature_type/#", AUDIT_SIGNATURE_FOR_TASK_AND_TYPE);
        matcher.addURI(authority, "audit_signature/task_instance_to_audit/#", AUDIT_SIGNATURE_FOR_TASK);
        matcher.addURI(authority, "audit_signature/task_instance/#/audit/#", AUDIT_SIGNATURE_FOR_TASK_INSTANCE_AUDIT);
        matcher.addURI(authority, "audit_signature/task_instance/#/audit/#/signature_type/#", AUDIT_SIGNATURE_FOR_TASK_INSTANCE_AUDIT_TYPE);

        matcher.addURI(authority, "product", PRODUCT);
        matcher.addURI(authority, "product/#", PRODUCT_WITH_ID);
        // The order of the segments is fixed. Every "*" value must be present, even when it is
        // unused, or the path has fewer segments and fails to match. The concatenation gives 22
        // segments in total.
        matcher.addURI(authority, "product/user/*" +
                                            "/customer/*" +
                                            "/search_terms/*" +
                                            "/search_terms_or/*" +
                                            "/search_categories/*" +
                                            "/use_price_list/*" +
                                            "/use_product_rules/*" +
                                            "/for_free_stock/*" +
                                            "/search_order/*" +
                                            "/search_results/*" +
                                            "/search_page/*", 602);
        // This differs from 602 by having no "search_order" pair and by ending in "count". A
        // caller that asks for a count must leave out the sort segment, or the URI will not match.
        matcher.addURI(authority, "product/user/*" +
                                            "/customer/*" +
                                            "/search_terms/*" +
                                            "/search_terms_or/*" +
                                            "/search_categories/*" +
                                            "/use_price_list/*" +
                                            "/use_product_rules/*" +
                                            "/for_free_stock/*" +
                                            "/search_results/*" +
                                            "/search_page/*" +
                                            "/count", 603);
        matcher.addURI(authority, "product/sku/*", PRODUCTS_WITH_SKU);
        matcher.addURI(authority, "product/category/#", PRODUCTS_IN_CATEGORY);
        matcher.addURI(authority, "product/product_item/#", PRODUCT_FOR_ITEM);

        matcher.addURI(authority, "product_variant", PRODUCT_VARIANT);
        matcher.addURI(authority, "product_variant/product/#", PRODUCT_VARIANT_FOR_PRODUCT);

        matcher.addURI(authority, "product_uom", PRODUCT_UOM);
        matcher.addURI(authority, "product_uom/#", PRODUCT_UOM_WITH_ID);
        matcher.addURI(authority, "product_uom/product/#", PRODUCT_UOM_FOR_PRODUCT);

        matcher.addURI(authority, "product_category", PRODUCT_CATEGORY);
        matcher.addURI(authority, "product_category/#", PRODUCT_CATEGORY_WITH_ID);
        matcher.addURI(authority, "product_category/product", PRODUCT_CATEGORY_WITH_PRODUCTS);
        matcher.addURI(authority, "product_category/parent/*", PRODUCT_CATEGORY_WITH_PARENT);

        matcher.addURI(authority, "product_to_category", PRODUCT_TO_CATEGORY);
        matcher.addURI(authority, "product_to_category/product/#", PRODUCT_TO_CATEGORY_FOR_PRODUCT);

        matcher.addURI(authority, "product_image", PRODUCT_IMAGE);
        matcher.addURI(authority, "product_image/#", PRODUCT_IMAGE_WITH_ID);
        matcher.addURI(authority, "product_image/product/#", PRODUCT_IMAGE_FOR_PRODUCT);
        matcher.addURI(authority, "product_image/product_default/#", PRODUCT_IMAGE_DEFAULT_FOR_PRODUCT);
        matcher.addURI(authority, "product_image/photos", PRODUCT_IMAGE_TO_DOWNLOAD);
        matcher.addURI(authority, "product_image/product/not_in/*", PRODUCT_IMAGE_FOR_PRODUCT_NOT_IN);

        matcher.addURI(authority, "product_rule", PRODUCT_RULE);

        matcher.addURI(authority, "product_rule_to_customer_group", PRODUCT_RULE_TO_CUSTOMER_GROUP);

        matcher.addURI(authority, "product_rule_condition", PRODUCT_RULE_CONDITION);
        matcher.addURI(authority, "product_rule_condition/customer/#/date/#", PRODUCT_RULE_CONDITION_FOR_CUSTOMER_DATE);

        matcher.addURI(authority, "price_list", PRICE_LIST);
        matcher.addURI(authority, "price_list/#", PRICE_LIST_WITH_ID);
        matcher.addURI(authority, "price_list/customer/#/date/#", PRICE_LIST_CUSTOMER_DATE);
        matcher.addURI(authority, "price_list/unlinked", PRICE_LISTS_UNLINKED);

        matcher.addURI(authority, "price_list_to_customer", PRICE_LIST_TO_CUSTOMER);
        // "none" is a literal here, with no id segment, so it cannot collide with a numeric price
        // list id.
        matcher.addURI(authority, "price_list_to_customer/price_list/none", PRICE_LIST_TO_CUSTOMER_WITHOUT_LIST);

        matcher.addURI(authority, "price_list_to_product", PRICE_LIST_TO_PRODUCT);
        matcher.addURI(authority, "price_list_to_product/price_list/#", PRICE_LIST_TO_PRODUCT_FOR_PRICELIST);
        matcher.addURI(authority, "price_list_to_product/product/#/customer/#/date/#", PRICE_LIST_TO_PRODUCT_FOR_CUSTOMER_PRODUCT_DATE);
        matcher.addURI(authority, "price_list_to_product/uom/#/customer/#/date/#", PRICE_LIST_TO_UOM_FOR_CUSTOMER_PRODUCT_DATE);

        matcher.addURI(authority, "order", ORDER);
        matcher.addURI(authority, "order/customer/#", ORDER_FOR_CUSTOMER);
        // The literal "none" and the "#" in 802 are siblings. "none" fails the digit test, so
        // "order/customer/none" gives 803 and "order/customer/15" gives 802.
        matcher.addURI(authority, "order/customer/none", ORDER_WITH_NO_CUSTOMER);
        matcher.addURI(authority, "order/not_in/*", ORDER_NOT_IN);
        // Two variable parts appear here: a numeric date and a free-form orders segment. A list of
        // orders has to fit in one "*" segment, so any separator inside it must not be a raw "/".
        matcher.addURI(authority, "order/update_expires/date/#/orders/*", ORDER_EXPIRE_UPDATE);
        matcher.addURI(authority, "order/expired/date/#", ORDER_EXPIRED);

        matcher.addURI(authority, "new_order", NEW_ORDER);
        matcher.addURI(authority, "new_order/#", NEW_ORDER_WITH_ID);
        matcher.addURI(authority, "new_order/customer_new_order/#", NEW_ORDER_FOR_CUSTOMER);

        matcher.addURI(authority, "new_order_item/new_order/#", NEW_ORDER_ITEM_FOR_NEW_ORDER);

        // Under "all_order/all_order" the literal "new_order" and a numeric id are siblings.
        // "all_order/all_order/new_order/x" gives 840, and "all_order/all_order/3/new_order/x"
        // gives 841.
        matcher.addURI(authority, "all_order" +
                "/all_order" +
                "/new_order" +
                "/*", 840);
        matcher.addURI(authority, "all_order" +
                "/all_order" +
                "/#" + "/new_order" +
                "/*", 841);
        // Here "user" and "customer" take "*", not "#", so non-numeric values also match. Callers
        // have to check those values themselves if they need ids.
        matcher.addURI(authority, "all_order" +
                "/user" +
                "/*" + "/customer" +
                "/*" + "/search_results" +
                "/*" + "/search_page" +
                "/*", 843);
        matcher.addURI(authority, "all_order" +
                "/user" +
                "/*" + "/customer" +
                "/*" + "/count", 844);
        // Both task_instance and date must be digits. A URI with a text value in either slot
        // returns NO_MATCH instead of 843 or 844.
        matcher.addURI(authority, "all_order" + "/new" +
                "/task_instance" +
                "/#" + "/date" +
                "/#", 845);

        // The "all_item" literal is followed either directly by "new_item" (850) or by a numeric
        // id and then "new_item" (851). The two are told apart by whether the third segment is all
        // digits.
        matcher.addURI(authority, "all_order_item/all_item/new_item/*", ALL_ORDER_ITEM);
        matcher.addURI(authority, "all_order_item/all_item/#/new_item/*", ALL_ORDER_ITEM_WITH_ID);
        matcher.addURI(authority, "all_order_item/order/#/new_order/*", ALL_ORDER_ITEM_FOR_ORDER);

        matcher.addURI(authority, "payment_term", PAYMENT_TERM);
        matcher.addURI(authority, "payment_term/#", PAYMENT_TERM_WITH_ID);

        matcher.addURI(authority, "tax_class", TAX_CLASS);
        matcher.addURI(authority, "tax_class/#", TAX_CLASS_WITH_ID);

        matcher.addURI(authority, "carrier", CARRIER);
        matcher.addURI(authority, "carrier/#", CARRIER_WITH_ID);

        matcher.addURI(authority, "currency", CURRENCY);
        matcher.addURI(authority, "currency/#", CURRENCY_WITH_ID);

        matcher.addURI(authority, "customer_voucher", CUSTOMER_VOUCHER);
        matcher.addURI(authority, "customer_voucher/#", CUSTOMER_VOUCHER_WITH_ID);
        matcher.addURI(authority, "customer_voucher/available", CUSTOMER_VOUCHER_AVAILABLE);
        matcher.addURI(authority, "customer_voucher/customer/#", CUSTOMER_VOUCHER_FOR_CUSTOMER);
        matcher.addURI(authority, "customer_voucher/customer/#/order/*/available", CUSTOMER_VOUCHER_FOR_CUSTOMER_AVAILABLE);

        matcher.addURI(authority, "voucher_redeemed", VOUCHER_REDEEMED);
        matcher.addURI(authority, "voucher_redeemed/#", VOUCHER_REDEEMED_WITH_ID);
        matcher.addURI(authority, "voucher_redeemed/order/#", VOUCHER_REDEEMED_ORDER);
        matcher.addURI(authority, "voucher_redeemed/order/#/voucher/#", VOUCHER_REDEEMED_ORDER_VOUCHER);

        matcher.addURI(authority, "order_voucher", ORDER_VOUCHER);
        matcher.addURI(authority, "order_voucher/#", ORDER_VOUCHER_WITH_ID);
        matcher.addURI(authority, "order_voucher/order/#", ORDER_VOUCHER_FOR_ORDER);

        matcher.addURI(authority, "asset_category", ASSET_CATEGORY);
        matcher.addURI(authority, "asset_category/#", ASSET_CATEGORY_WITH_ID);
        matcher.addURI(authority, "asset_category/asset_type/#", ASSET_CATEGORY_FOR_TYPE);
        matcher.addURI(authority, "asset_category/available", ASSET_CATEGORY_AVAILABLE);

        matcher.addURI(authority, "asset_type_to_category", ASSET_TYPE_TO_CATEGORY);
        matcher.addURI(authority, "asset_type_to_category/asset_type/#", ASSET_TYPE_TO_CATEGORY_FOR_TYPE);

        matcher.addURI(authority, "asset_type", ASSET_TYPE);
        matcher.addURI(authority, "asset_type/#", ASSET_TYPE_WITH_ID);
        matcher.addURI(authority, "asset_type/active", ASSET_TYPE_ACTIVE);
        matcher.addURI(authority, "asset_type/serial/*", ASSET_TYPE_WITH_SERIAL);
        matcher.addURI(authority, "asset_type/photos/download", ASSET_TYPE_IMAGE_DOWNLOAD);
        matcher.addURI(authority, "asset_type/asset_transaction/#", ASSET_TYPE_FOR_TRANSACTION_ID);
        matcher.addURI(authority, "asset_type/in/*", ASSET_TYPE_IN);
        matcher.addURI(authority, "asset_type/available", ASSET_TYPE_AVAILABLE);
        matcher.addURI(authority, "asset_type/serializable/count", ASSET_TYPE_SERIALIZABLE_COUNT);
        matcher.addURI(authority, "asset_type/delete", ASSET_TYPE_TO_DELETE);

        matcher.addURI(authority, "asset_instance", ASSET_INSTANCE);
        matcher.addURI(authority, "asset_instance/#", ASSET_INSTANCE_WITH_ID);
        matcher.addURI(authority, "asset_instance/serial/*", ASSET_INSTANCE_WITH_SERIAL);
        matcher.addURI(authority, "asset_instance/asset_type/*", ASSET_INSTANCE_WITH_TYPE);
        matcher.addURI(authority, "asset_instance/asset_type/*/count", ASSET_INSTANCE_WITH_TYPE_COUNT);
        matcher.addURI(authority, "asset_instance/customer/*", ASSET_INSTANCE_FOR_CUSTOMER);
        // Each filter slot after "user" is "*". Every filter must be sent as a non-empty segment
        // even when no filter is applied, or the URI has too few segments to match.
        matcher.addURI(authority, "asset_instance/user/#/customer/*/asset_status/*/asset_type/*/asset_category/*", ASSET_INSTANCE_FOR_CUSTOMER_FILTERED);
        matcher.addURI(authority, "asset_instance/image/download", ASSET_INSTANCE_WITH_IMAGE_TO_DOWNLOAD);
        matcher.addURI(authority, "asset_instance/user/#/not_in/*", ASSET_INSTANCE_FOR_USER_NOT_IN);
        matcher.addURI(authority, "asset_instance/customer/*/not_in/*", ASSET_INSTANCE_FOR_CUSTOMER_NOT_IN);

        matcher.addURI(authority, "asset_transfer_user", ASSET_TRANSFER_USER);
        matcher.addURI(authority, "asset_transfer_user/#", ASSET_TRANSFER_USER_WITH_ID);
        // This literal path and the "#" path just above are siblings. Registration order does not
        // matter for it, because "dont_replace" is never all digits.
        matcher.addURI(authority, "asset_transfer_user/dont_replace", ASSET_TRANSFER_USER_DONT_REPLACE);
        matcher.addURI(authority, "asset_transfer_user/unused", ASSET_TRANSFER_USER_UNUSED);
        matcher.addURI(authority, "asset_transfer_user/search_terms/*", ASSET_TRANSFER_USER_SEARCH);

        matcher.addURI(authority, "asset_transaction", ASSET_TRANSACTION);
        matcher.addURI(authority, "asset_transaction/#", ASSET_TRANSACTION_WITH_ID);
        matcher.addURI(authority, "asset_transaction/asset/#", ASSET_TRANSACTION_FOR_ASSET);

        matcher.addURI(authority, "asset_recall_status", ASSET_RECALL_STATUS);
        matcher.addURI(authority, "asset_recall_status/#", ASSET_RECALL_STATUS_WITH_ID);

        matcher.addURI(authority, "merchandiser", MERCHANDISER);
        matcher.addURI(authority, "merchandiser/#", MERCHANDISER_WITH_ID);

        matcher.addURI(authority, "merchandiser_task", MERCHANDISER_TASK);
        matcher.addURI(authority, "merchandiser_task/#", MERCHANDISER_TASK_WITH_ID);
        matcher.addURI(authority, "merchandiser_task/customer/*", MERCHANDISER_TASK_FOR_CUSTOMER);
        matcher.addURI(authority, "merchandiser_task/customer/*/complete/*", MERCHANDISER_TASK_FOR_CUSTOMER_COMPLETE);
        // The task_new and customer slots accept any text, while both dates must be digits. A date
        // sent in a formatted form will not match.
        matcher.addURI(authority, "merchandiser_task/customer/*/task_new/*/start_date/#/end_date/#", MERCHANDISER_TASK_FOR_CUSTOMER_DATES);
        matcher.addURI(authority, "merchandiser_task/not_in/*", MERCHANDISER_TASK_NOT_IN);
        matcher.addURI(authority, "merchandiser_task/photos/download", MERCHANDISER_TASK_IMAGE_DOWNLOAD);
        matcher.addURI(authority, "merchandiser_task/archive/#", MERCHANDISER_TASK_ARCHIVE);
        matcher.addURI(authority, "merchandiser_task/unsubmitted", MERCHANDISER_TASK_ARCHIVE_UPLOAD);

        matcher.addURI(authority, "merchandiser_task_new", MERCHANDISER_TASK_NEW);
        matcher.addURI(authority, "merchandiser_task_new/#", MERCHANDISER_TASK_NEW_WITH_ID);
        matcher.addURI(authority, "merchandiser_task_new/customer/#", MERCHANDISER_TASK_NEW_FOR_CUSTOMER);

        matcher.addURI(authority, "merchandiser_task_type", MERCHANDISER_TASK_TYPE);
        matcher.addURI(authority, "merchandiser_task_type/#", MERCHANDISER_TASK_TYPE_WITH_ID);
        matcher.addURI(authority, "merchandiser_task_type/not_in/*", MERCHANDISER_TASK_TYPE_NOT_IN);

        matcher.addURI(authority, "merchandiser_task_workflow", MERCHANDISER_TASK_WORKFLOW);
        matcher.addURI(authority, "merchandiser_task_workflow/#", MERCHANDISER_TASK_WORKFLOW_WITH_ID);
        matcher.addURI(authority, "merchandiser_task_workflow/task/#", MERCHANDISER_TASK_WORKFLOW_FOR_TASK);
        matcher.addURI(authority, "merchandiser_task_workflow/task/#/user/#", MERCHANDISER_TASK_WORKFLOW_FOR_TASK_USER);
        matcher.addURI(authority, "merchandiser_task_workflow/unlinked", MERCHANDISER_TASK_WORKFLOW_UNLINKED);
        matcher.addURI(authority, "merchandiser_task_workflow/photos/download", MERCHANDISER_TASK_WORKFLOW_IMAGE_DOWNLOAD);

        matcher.addURI(authority, "merchandiser_shift", MERCHANDISER_SHIFT);
        matcher.addURI(authority, "merchandiser_shift/#", MERCHANDISER_SHIFT_WITH_ID);
        matcher.addURI(authority, "merchandiser_shift/not_in/*", MERCHANDISER_SHIFT_NOT_IN);
        matcher.addURI(authority, "merchandiser_shift/unresolved", MERCHANDISER_SHIFT_UNRESOLVED);
        matcher.addURI(authority, "merchandiser_shift/inbox", MERCHANDISER_SHIFT_INBOX);
        matcher.addURI(authority, "merchandiser_shift/submit", MERCHANDISER_SHIFT_SUBMIT);
        // The resolution value is free text in a single segment. A resolution containing "/" must
        // be encoded or the URI will fail to match.
        matcher.addURI(authority, "merchandiser_shift/shift/#/resolution/*", MERCHANDISER_SHIFT_RESOLVE);
        matcher.addURI(authority, "merchandiser_shift/viewed", MERCHANDISER_SHIFT_FLAG_VIEWED);

        matcher.addURI(authority, "merchandiser_shift_exception", MERCHANDISER_SHIFT_EXCEPTION);
        matcher.addURI(authority, "merchandiser_shift_exception/#", MERCHANDISER_SHIFT_EXCEPTION_WITH_ID);
        matcher.addURI(authority, "merchandiser_shift_exception/shift/#", MERCHANDISER_SHIFT_EXCEPTION_FOR_SHIFT);
        matcher.addURI(authority, "merchandiser_shift_exception/shift/#/not_in/*", MERCHANDISER_SHIFT_EXCEPTION_FOR_SHIFT_NOT_IN);

        matcher.addURI(authority, "library_file", LIBRARY_FILE);
        matcher.addURI(authority, "library_file/#", LIBRARY_FILE_WITH_ID);
        matcher.addURI(authority, "library_file/customer/*", LIBRARY_FOR_CUSTOMER);
        matcher.addURI(authority,
                "library_file" +
                        "/customer" + "/*" +
                        "/library_category" + "/#",
                1203);
        matcher.addURI(authority, "library_file/download", LIBRARY_FOR_DOWNLOAD);

        matcher.addURI(authority, "library_customer_link", LIBRARY_TO_CUSTOMER);
        matcher.addURI(authority,
                "library_customer_link" +
                        "/customer" + "/*" +
                        "/not_in" + "/*",
                1221);

        matcher.addURI(authority, "library_category", LIBRARY_CATEGORY);
        matcher.addURI(authority, "library_category/#", LIBRARY_CATEGORY_WITH_ID);
        matcher.addURI(authority, "library_category/cat_parent/#", LIBRARY_CATEGORY_WITH_PARENT);

        matcher.addURI(authority, "library_category_link", LIBRARY_TO_CATEGORY);

        matcher.addURI(authority, "chat_contact", CHAT_CONTACT);
        matcher.addURI(authority, "chat_contact/#", CHAT_CONTACT_WITH_ID);
        // A chat JID can contain characters such as "@" and "/". The value must be URI-encoded
        // into one segment to reach 1402, 1422 or 1452.
        matcher.addURI(authority, "chat_contact/chat_jid/*", CHAT_CONTACT_WITH_JID);
        matcher.addURI(authority, "chat_contact/broadcast_group/#", CHAT_CONTACT_WITH_BROADCAST_GROUP);

        matcher.addURI(authority, "chat_connection", CHAT_CONNECTION);
        matcher.addURI(authority, "chat_connection/#", CHAT_CONNECTION_WITH_ID);
        matcher.addURI(authority, "chat_connection/chat_jid/*", CHAT_CONNECTION_WITH_JID);
        matcher.addURI(authority, "chat_connection/broadcast_group/#", CHAT_CONNECTION_WITH_BROADCAST_GROUP_ID);

        matcher.addURI(authority, "chat_message", CHAT_MESSAGE);
        matcher.addURI(authority, "chat_message/#", CHAT_MESSAGE_WITH_ID);
        matcher.addURI(authority, "chat_message/chat_jid/*", CHAT_MESSAGE_WITH_JID);
        matcher.addURI(authority, "chat_message/chat_connection/#", CHAT_MESSAGE_FOR_CONNECTION);
        // The unread and receipt paths take any single segment, so an empty string would leave the
        // segment missing and return NO_MATCH.
        matcher.addURI(authority, "chat_message/unread/*", CHAT_MESSAGE_UNREAD_FOR_CONNECTION);
        matcher.addURI(authority, "chat_message/receipt/*", CHAT_MESSAGE_DELIVERED_FOR_RECEIPT);
        matcher.addURI(authority, "chat_message/unsent", CHAT_MESSAGE_UNSENT);

        matcher.addURI(authority, "chat_broadcast_group", CHAT_BROADCAST_GROUP);
        matcher.addURI(authority, "chat_broadcast_group/#", CHAT_BROADCAST_GROUP_WITH_ID);
        matcher.addURI(authority, "chat_broadcast_group/broadcast_group_name/*", CHAT_BROADCAST_GROUP_WITH_NAME);
        matcher.addURI(authority, "chat_broadcast_group/not_in/*", CHAT_BROADCAST_GROUP_NOT_IN);

        matcher.addURI(authority, "chat_broadcast_group_to_contact", CHAT_BROADCAST_GROUP_TO_CONTACT);
        matcher.addURI(authority, "chat_broadcast_group_to_contact/broadcast_group/not_in/*", CHAT_BROADCAST_GROUP_TO_CONTACT_WITH_GROUP_NOT_IN);
        // The "not_in" lists used in this block are single "*" segments. The whole list must be
        // encoded as one segment for the URI to match.
        matcher.addURI(authority, "chat_broadcast_group_to_contact/broadcast_group/#/contact/not_in/*", CHAT_BROADCAST_GROUP_TO_CONTACT_WITH_CONTACT_NOT_IN);

        // The matcher is returned fully built. Adding paths after it is shared would change
        // matching for every caller that holds it.
        return matcher;
    }

/*
 * Read-only dispatch over the app's SQLite tables: each URI match code selects one table or one
 * helper query, and every cursor returned is registered for change notification on the requested
 * URI.
 */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor retCursor = null;
        // The database is fetched on each query and kept in the field, so the helpers called below
        // read this same handle.
        db = dbHelper.getReadableDatabase();
        Long id;
        // Match codes are the ones registered in uriMatcher
        switch (uriMatcher.match(uri)) {
            case APPLICATION_ERROR_COUNT:
                retCursor = getApplicationErrorCount();
                break;
            case PREFERENCES:
                retCursor = getPreferences();
                break;
            case USERS:
                // Plain table queries pass the caller's projection, selection, selectionArgs and
                // sortOrder straight through to SQLite, with no grouping.
                retCursor = db.query("user_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case USER_WITH_ID:
                // id.toString() throws NullPointerException if the URI carries no parseable id;
                // the same holds for every by-id case that does not check for null first.
                id = MorpheusContract.UserEntry.getUserIDFromUri(uri);
                // The id is bound as a selection argument rather than concatenated, so the
                // caller's selection and selectionArgs are ignored for by-id lookups.
                retCursor = db.query("user_table", projection, "_id = ?", new String[]{id.toString()}, null,null,sortOrder);
                break;
            case USERS_EDITED:
                // Caller selection is ignored; only rows flagged user_edited = 1 are returned, and
                // the caller's projection and sort still apply.
                retCursor = db.query("user_table", projection, "user_edited = 1", null, null,null,sortOrder);
                break;
            case USER_LOCATION:
                retCursor = db.query("user_location_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case LOCATION_EXCEPTION_FOR_TRACKING:
                retCursor = getLocationExceptionsForTracking(uri,projection,sortOrder);
                break;
            case CUSTOM_FIELDS:
                // Codes 10 and 12 share one helper; 12 passes a null projection, which the helper
                // receives in place of the caller's columns.
                retCursor = getCustomFieldsRow(projection);
                break;
            case CUSTOM_FIELDS_EXISTS:
                retCursor = getCustomFieldsRow(null);
                break;
            case CUSTOMER:
                retCursor = db.query("customer_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case CUSTOMER_WITH_ID:
                id = MorpheusContract.CustomerEntry.getCustomerIDFromUri(uri);
                retCursor = db.query("customer_table", projection, "_id = ?", new String[]{id.toString()}, null,null,sortOrder);
                break;
            case CUSTOMER_CONTACT_FOR_CUSTOMER:
                // The two trailing flags select variants of the same contact query: 212 passes
                // (false,false), 214 (false,true) and 217 (true,false). The location cases 222,
                // 224 and 227 follow the same pattern.
                retCursor = getCustomerContactsForCustomer(uri,projection,sortOrder,false,false);
                break;
            case CUSTOMER_CONTACT_DELETED_FOR_CUSTOMER:
                retCursor = getCustomerContactsForCustomer(uri,projection,sortOrder,false,true);
                break;
            case CUSTOMER_CONTACT_NEW_FOR_CUSTOMER:
                retCursor = getCustomerContactsForCustomer(uri,projection,sortOrder,true,false);
                break;
            case CUSTOMER_LOCATION_FOR_CUSTOMER:
                retCursor = getCustomerLocationsForCustomer(uri,projection,sortOrder,false,false);
                break;
            case CUSTOMER_LOCATION_DELETED_FOR_CUSTOMER:
                retCursor = getCustomerLocationsForCustomer(uri,projection,sortOrder,false,true);
                break;
            case CUSTOMER_LOCATION_NEW_FOR_CUSTOMER:
                retCursor = getCustomerLocationsForCustomer(uri,projection,sortOrder,true,false);
                break;
            case CUSTOMER_NEW_FOR_SUBMIT:
                retCursor = getNewCustomersForSubmission(projection,sortOrder);
                break;
            case CUSTOMER_FOR_SUBMIT:
                retCursor = getCustomersForSubmission(projection,sortOrder);
                break;
            case CUSTOMER_SEARCH_PAGED:
                retCursor = getCustomerSearchPaged(uri);
                break;
            case CUSTOMER_SEARCH_COUNT:
                retCursor = getCustomerSearchCount(uri);
                break;
            case CUSTOMER_ON_VALID_PRICE_LIST:
                retCursor = getCustomerOnValidPriceList(uri,projection,sortOrder);
                break;
            case CUSTOMER_FOR_TASK_INSTANCE:
                retCursor = getCustomerForTaskInstance(uri, projection,sortOrder);
                break;
            case CUSTOMER_LOCATION_FOR_TASK_INSTANCE:
                retCursor = getCustomerLocationsForTaskInstance(uri);
                break;
            case CUSTOMER_NEW_WITH_ID:
                id = MorpheusContract.CustomerEntry.getCustomerIDFromUri(uri);
                // The projection is replaced with every column plus a constant customer_new of 1,
                // so rows from new_customer_table can be told apart from rows of customer_table by
                // readers sharing one layout.
                retCursor = db.query("new_customer_table", new String[]{"*", "1 AS customer_new"}, "_id = ?", new String[]{id.toString()}, null,null,sortOrder);
                break;

            case CUSTOMER_COMMENT:
                retCursor = db.query("customer_comment", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case CUSTOMER_COMMENT_FOR_CUSTOMER:
                id = MorpheusContract.CustomerCommentEntry.getCommentCustomerIDFromUri(uri);
                // Unlike the by-id cases that call id.toString() directly, this case tolerates a
                // missing customer id and returns a null cursor instead of throwing.
                if(id != null) {
                    retCursor = db.query("customer_comment", projection, "comment_customer_id = ?", new String[]{id.toString()}, null,null,sortOrder);
                }
                break;
            case CUSTOMER_COMMENT_WITH_ID:
                id = MorpheusContract.CustomerCommentEntry.getCustomerCommentIDFromUri(uri);
                retCursor = db.query("customer_comment", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                break;
            case CUSTOMER_COMMENT_NEW:
                // Only comments flagged comment_new = 1 are returned; the caller's selection is
                // ignored.
                retCursor = db.query("customer_comment",projection,"comment_new = 1",null,null,null,sortOrder);
                break;
            case CUSTOMER_GROUP:
                retCursor = db.query("customer_group_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case CUSTOMER_FILTER_WITH_IDENTIFIER:
                retCursor = getCustomerFiltersWithIdentifier(uri,projection,sortOrder);
                break;
            case CUSTOMER_FILTER_OPTION_FOR_FILTER:
                retCursor = getCustomerFilterOptionsForFilter(uri,projection,sortOrder);
                break;
            case CUSTOMER_FILTER_OPTION_FOR_IDENTIFIER:
                retCursor = getCustomerFilterOptionsForIdentifier(uri,projection,sortOrder);
                break;

            case LIBRARY_FILE:
                // These list queries drop the caller's selection and selectionArgs and always
                // return the whole table in the requested sort order. The same applies to codes
                // 1250, 600, 860, 862, 864 and 886.
                retCursor = db.query("library_file_table",projection,null,null,null,null,sortOrder);
                break;
            case LIBRARY_CATEGORY:
                retCursor = db.query("library_category_table",projection,null,null,null,null,sortOrder);
                break;
            case LIBRARY_FOR_CUSTOMER_IN_CATEGORY:
                retCursor = getLibraryFilesForCustomerInCategory(uri,projection,sortOrder);
                break;
            case LIBRARY_FOR_DOWNLOAD:
                retCursor = getLibraryFilesForDownload(uri,projection,sortOrder);
                break;
            case LIBRARY_CATEGORY_WITH_ID:
                retCursor = getLibraryCategoryWithID(uri,projection,sortOrder);
                break;
            case LIBRARY_CATEGORY_WITH_PARENT:
                retCursor = getLibraryCategoryWithParent(uri,projection,sortOrder);
                break;

            case PRICE_LIST:
                retCursor = db.query("price_list_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case PRICE_LIST_WITH_ID:
                Long priceListID = MorpheusContract.PriceListEntry.getPriceListIDFromUri(uri);
                retCursor = db.query("price_list_table", projection, "_id = ?", new String[]{priceListID.toString()}, null,null,sortOrder);
                break;
            case PRICE_LIST_CUSTOMER_DATE:
                retCursor = getPriceListForCustomerDate(uri,projection,sortOrder);
                break;

            case PRICE_LIST_TO_CUSTOMER_WITHOUT_LIST:
                retCursor = getPriceListToCustomerWithoutLists(projection,sortOrder);
                break;
            case PRICE_LIST_TO_PRODUCT_FOR_PRICELIST:
                retCursor = getPriceListToProductForPriceList(uri,projection,sortOrder);
                break;
            case PRICE_LIST_TO_PRODUCT_FOR_CUSTOMER_PRODUCT_DATE:
                retCursor = getPriceForCustomerProductDate(uri);
                break;
            case PRICE_LIST_TO_UOM_FOR_CUSTOMER_PRODUCT_DATE:
                retCursor = getPriceForCustomerUOMDate(uri);
                break;

            case ASSET_CATEGORY_AVAILABLE:
                retCursor = getCategoriesForAvailableAssets();
                break;
            case ASSET_CATEGORY_FOR_TYPE:
                retCursor = getAssetCategoriesForType(uri);
                break;
            case ASSET_INSTANCE_FOR_USER_NOT_IN:
                retCursor = getAssetInstanceForUserNotIn(uri, projection, sortOrder);
                break;
            case ASSET_INSTANCE_FOR_CUSTOMER_NOT_IN:
                retCursor = getAssetInstanceForCustomerNotIn(uri, projection, sortOrder);
                break;
            case ASSET_TYPE:
                retCursor = db.query("asset_type_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case ASSET_TYPE_IN:
                retCursor = getAssetTypesIn(uri,projection,sortOrder);
                break;
            case ASSET_TYPE_WITH_ID:
                retCursor = getAssetTypeWithID(uri);
                break;
            case ASSET_TYPE_WITH_SERIAL:
                retCursor = getAssetTypeWithSerial(uri);
                break;
            case ASSET_TYPE_IMAGE_DOWNLOAD:
                retCursor = getAssetTypesWithImagesToDownload();
                break;
            case ASSET_TYPE_ACTIVE:
                retCursor = getActiveAssetTypes(projection,sortOrder);
                break;
            case ASSET_TYPE_AVAILABLE:
                retCursor = getAssetTypesAvailable(uri,projection,sortOrder);
                break;
            case ASSET_TYPE_FOR_TRANSACTION_ID:
                retCursor = getAssetTypeForAssetTransaction(uri,projection,sortOrder);
                break;
            case ASSET_TYPE_SERIALIZABLE_COUNT:
                retCursor = getSerializableAssetTypesCount();
                break;
            case ASSET_INSTANCE:
                retCursor = db.query("asset_instance_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case ASSET_INSTANCE_WITH_ID:
                id = MorpheusContract.AssetInstanceEntry.getAssetIDFromUri(uri);
                retCursor = db.query("asset_instance_table", projection, "_id = ?", new String[]{id.toString()},null,null,sortOrder);
                break;
            case ASSET_INSTANCE_WITH_SERIAL:
                retCursor = getAssetInstanceWithSerial(uri);
                break;
            case ASSET_INSTANCE_WITH_TYPE:
                retCursor = getAssetInstancesWithType(uri,projection,sortOrder);
                break;
            case ASSET_INSTANCE_WITH_TYPE_COUNT:
                // The same helper as 940, with the projection forced to a single COUNT(*) column
                // named asset_count, so the result is one row whatever projection the caller
                // passed.
                retCursor = getAssetInstancesWithType(uri,new String[]{"COUNT(*) AS asset_count"},sortOrder);
                break;
            case ASSET_INSTANCE_FOR_CUSTOMER:
                retCursor = getAssetInstancesForCustomer(uri,projection,sortOrder);
                break;
            case ASSET_INSTANCE_FOR_CUSTOMER_FILTERED:
                retCursor = getAssetInstancesForCustomerFiltered(uri,projection,sortOrder);
                break;
            case ASSET_INSTANCE_WITH_IMAGE_TO_DOWNLOAD:
                retCursor = getAssetInstancesWithImagesToDownload();
                break;
            case ASSET_TRANSFER_USER:
                retCursor = db.query("asset_transfer_user_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case ASSET_TRANSFER_USER_SEARCH:
                retCursor = getTransferUserSearch(uri,sortOrder);
                break;
            case ASSET_TRANSFER_USER_WITH_ID:
                id = MorpheusContract.AssetTransferUserEntry.getTransferUserIDFromUri(uri);
                retCursor = db.query("asset_transfer_user_table", projection, "_id = ?", new String[]{id.toString()},null,null,sortOrder);
                break;
            case ASSET_TRANSACTION:
                retCursor = db.query("asset_transaction_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case ASSET_TRANSACTION_FOR_ASSET:
                retCursor = getAssetTransactionsForAssetInstance(uri,projection,sortOrder);
                break;
            case ASSET_RECALL_STATUS:
                retCursor = db.query("asset_recall_status_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;

            case MERCHANDISER:
                retCursor = db.query("merchandiser_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case MERCHANDISER_WITH_ID:
                Long merchandiserID = MorpheusContract.MerchandiserEntry.getMerchandiserIDFromUri(uri);
                // This by-id lookup fails loudly when the id is absent, unlike the tax, currency
                // and comment lookups, which return null.
                if(merchandiserID != null) {
                    retCursor = db.query("merchandiser_table", projection, "_id = ?", new String[]{merchandiserID.toString()}, null, null, sortOrder);
                } else {
                    throw new RuntimeException("MERCHANDISER_WITH_ID query without merchandiserID");
                }
                break;
            case MERCHANDISER_TASK:
                retCursor = db.query("merchandiser_task_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case MERCHANDISER_TASK_NEW:
                retCursor = db.query("new_merchandiser_task_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case MERCHANDISER_TASK_WITH_ID:
                retCursor = getMerchandiserTaskWithID(uri);
                break;
            case MERCHANDISER_TASK_FOR_CUSTOMER:
                // 1012 and 1032 differ only in the final flag, false and true respectively.
                retCursor = getMerchandiserTaskForCustomer(uri,projection,sortOrder,false);
                break;
            case MERCHANDISER_TASK_NEW_FOR_CUSTOMER:
                retCursor = getMerchandiserTaskForCustomer(uri,projection,sortOrder,true);
                break;
            case MERCHANDISER_TASK_FOR_CUSTOMER_COMPLETE:
                retCursor = getMerchandiserTaskForCustomerComplete(uri,projection,sortOrder);
                break;
            case MERCHANDISER_TASK_FOR_CUSTOMER_DATES:
                retCursor = getMerchandiserTaskForCustomerDates(uri,projection,sortOrder);
                break;
            case MERCHANDISER_TASK_ARCHIVE_UPLOAD:
                retCursor = getMerchandiserTaskForArchiveUpload();
                break;
            case MERCHANDISER_TASK_IMAGE_DOWNLOAD:
                retCursor = getMerchandiserTaskWithImageForDownload();
                break;
            case MERCHANDISER_TASK_TYPE:
                retCursor = db.query("merchandiser_task_type_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case MERCHANDISER_TASK_WORKFLOW_FOR_TASK:
                retCursor = getMerchandiserTaskWorkflowForTask(uri,sortOrder);
                break;
            case MERCHANDISER_TASK_WORKFLOW_FOR_TASK_USER:
                retCursor = getMerchandiserTaskWorkflowForTaskUser(uri);
                break;
            case MERCHANDISER_TASK_WORKFLOW_UNLINKED:
                retCursor = getMerchandiserTaskWorkflowUnlinked();
                break;
            case MERCHANDISER_TASK_WORKFLOW_IMAGE_DOWNLOAD:
                retCursor = getMerchandiserTaskWorkflowForImageDownload();
                break;
            case MERCHANDISER_SHIFT_UNRESOLVED:
                retCursor = getUnresolvedMerchandiserShifts(projection);
                break;
            case MERCHANDISER_SHIFT_INBOX:
                retCursor = getInboxMerchandiserShifts(projection);
                break;
            case MERCHANDISER_SHIFT_SUBMIT:
                retCursor = getShiftForSubmission(projection);
                break;
            case MERCHANDISER_SHIFT_EXCEPTION_FOR_SHIFT:
                retCursor = getShiftExceptionsForShift(uri);
                break;

            case NEW_ORDER:
                retCursor = db.query("new_order_table", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case NEW_ORDER_FOR_CUSTOMER:
                retCursor = getNewOrderForCustomer(uri, projection, selection,selectionArgs,sortOrder);
                break;
            case ORDER_WITH_NO_CUSTOMER:
                retCursor = getOrdersWithNoCustomer();
                break;
            case ALL_ORDER_FOR_CUSTOMER_PAGED:
                retCursor = getOrdersForUserCustomerPaged(uri);
                break;
            case ALL_ORDER_FOR_CUSTOMER_PAGED_COUNT:
                retCursor = getOrdersForUserCustomerCount(uri);
                break;
            case ALL_ORDER_NEW_AND_CURRENT_COUNT:
                retCursor = getCurrentOrdersCount(uri);
                break;

            case NEW_ORDER_ITEM_FOR_NEW_ORDER:
                retCursor = getNewOrderItemsForNewOrder(uri, projection, selection, selectionArgs, sortOrder);
                break;
            case ALL_ORDER_ITEM_FOR_ORDER:
                retCursor = getOrderItemsForOrder(uri,projection,sortOrder);
                break;

            case PAYMENT_TERM:
                retCursor = db.query("payment_term_table", projection,null,null,null,null,sortOrder);
                break;
            case TAX_CLASS:
                retCursor = db.query("tax_class_table", projection,null,null,null,null,sortOrder);
                break;
            case TAX_CLASS_WITH_ID:
                id = MorpheusContract.TaxEntry.getTaxIDFromUri(uri);
                // A missing tax id yields a null cursor rather than an exception; callers must
                // handle null.
                if(id != null) {
                    retCursor = db.query("tax_class_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                }
                break;
            case CARRIER:
                retCursor = db.query("carrier_table", projection,null,null,null,null,sortOrder);
                break;
            case CURRENCY:
                retCursor = db.query("currency_table", projection,null,null,null,null,sortOrder);
                break;
            case CURRENCY_WITH_ID:
                id = MorpheusContract.CurrencyEntry.getCurrencyIDFromUri(uri);
                // Same rule as the tax case: no currency id in the URI means a null cursor is
                // returned.
                if(id != null) {
                    retCursor = db.query("currency_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                }
                break;
            case CUSTOMER_VOUCHER_WITH_ID:
                retCursor = getCustomerVoucherWithID(uri);
                break;
            case CUSTOMER_VOUCHER_AVAILABLE:
                retCursor = getCustomerVouchersAvailable(projection,sortOrder);
                break;
            case CUSTOMER_VOUCHER_FOR_CUSTOMER:
                // 873 and 874 differ only in the final flag, false and true.
                retCursor = getOrderVoucherForCustomer(uri, projection,sortOrder,false);
                break;
            case CUSTOMER_VOUCHER_FOR_CUSTOMER_AVAILABLE:
                retCursor = getOrderVoucherForCustomer(uri, projection,sortOrder,true);
                break;
            case ORDER_VOUCHER_FOR_ORDER:
                retCursor = getOrderVoucherForOrder(uri, projection,sortOrder);
                break;
            case VOUCHER_REDEEMED_ORDER:
                retCursor = getVoucherRedeemForOrder(uri, projection,sortOrder);
                break;
            case VOUCHER_REDEEMED_ORDER_VOUCHER:
                retCursor = getVoucherRedeemForOrderVoucher(uri, projection,sortOrder);
                break;


            case PRODUCT_UOM_WITH_ID:
                retCursor = getUOMWithID(uri);
                break;
            case PRODUCT_UOM_FOR_PRODUCT:
                retCursor = getUOMsForProduct(uri,projection,sortOrder);
                break;

            case PRODUCT:
                retCursor = db.query("product_table", projection, null, null, null, null, sortOrder);
                break;
            case PRODUCT_WITH_ID:
                id = MorpheusContract.ProductEntry.getProductIDFromUri(uri);
                retCursor = db.query("product_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                break;
            case PRODUCTS_FOR_USER_CUSTOMER_SEARCH_CATEGORY_PAGED:
                retCursor = getProductsForUserCustomerSearchCatsPaged(uri, projection);
                break;
            case PRODUCTS_FOR_USER_CUSTOMER_SEARCH_CATEGORY_PAGED_COUNT:
                // The same paged helper as 602, with the projection forced to COUNT(*) AS count,
                // giving the total that matches the same search.
                retCursor = getProductsForUserCustomerSearchCatsPaged(uri,new String[] {"COUNT(*) AS count"});
                break;
            case PRODUCTS_IN_CATEGORY:
                retCursor = getProductsInCategory(uri,projection,sortOrder);
                break;
            case PRODUCT_FOR_ITEM:
                retCursor = getProductForItem(uri,projection);
                break;
            case PRODUCTS_WITH_SKU:
                retCursor = getProductsWithSKU(uri,projection,sortOrder);
                break;
            case PRODUCT_VARIANT_FOR_PRODUCT:
                retCursor = getVariantsForProduct(uri,projection,sortOrder);
                break;
            case PRODUCT_IMAGE_FOR_PRODUCT:
                retCursor = getProductImagesForProduct(uri,projection,sortOrder);
                break;
            case PRODUCT_IMAGE_DEFAULT_FOR_PRODUCT:
                retCursor = getDefaultImageForProduct(uri,projection,sortOrder);
                break;
            case PRODUCT_IMAGE_TO_DOWNLOAD:
                retCursor = getProductImagesForDownload(projection,sortOrder);
                break;
            case PRODUCT_IMAGE_FOR_PRODUCT_NOT_IN:
                retCursor = getProductImageForProductNotIn(uri);
                break;

            case PRODUCT_CATEGORY_WITH_ID:
                id = MorpheusContract.ProductCategoryEntry.getCategoryIDFromUri(uri);
                retCursor = db.query("product_category_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                break;
            case PRODUCT_CATEGORY_WITH_PRODUCTS:
                retCursor = getProductCategoriesWithProducts(projection,sortOrder);
                break;
            case PRODUCT_CATEGORY_WITH_PARENT:
                retCursor = getProductCategoriesWithParent(uri,projection,sortOrder);
                break;

            case PRODUCT_RULE_CONDITION_FOR_CUSTOMER_DATE:
                retCursor = getProductRuleConditionsForCustomerDate(uri,projection,sortOrder);
                break;

            case CHAT_MESSAGE_WITH_JID:
                retCursor = getChatMessageWithJID(uri);
                break;
            case CHAT_MESSAGE_FOR_CONNECTION:
                retCursor = getChatMessagesForConnection(uri);
                break;
            case CHAT_MESSAGE_UNREAD_FOR_CONNECTION:
                retCursor = getUnreadChatMessagesForConnection(uri);
                break;
            case CHAT_MESSAGE_UNSENT:
                retCursor = getUnsentChatMessages();
                break;
            case CHAT_CONTACT:
                retCursor = db.query("chat_contact_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CHAT_CONTACT_WITH_JID:
                retCursor = getChatContactWithJID(uri);
                break;
            case CHAT_CONTACT_WITH_BROADCAST_GROUP:
                retCursor = getChatContactWithBroadcastGroupID(uri);
                break;
            case CHAT_CONNECTION:
                retCursor = db.query("chat_connection_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CHAT_CONNECTION_WITH_ID:
                retCursor = getChatConnectionWithID(uri);
                break;
            case CHAT_CONNECTION_WITH_JID:
                retCursor = getChatConnectionWithJID(uri);
                break;
            case CHAT_CONNECTION_WITH_BROADCAST_GROUP_ID:
                retCursor = getChatConnectionWithBroadcastGroupID(uri);
                break;
            case CHAT_BROADCAST_GROUP_WITH_ID:
                retCursor = getChatBroadcastGroupWithID(uri);
                break;
            case CHAT_BROADCAST_GROUP_WITH_NAME:
                retCursor = getChatBroadcastGroupWithName(uri);
                break;
            case CHAT_BROADCAST_GROUP_TO_CONTACT:
                retCursor = db.query("chat_broadcast_group_to_contact_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case CHAT_BROADCAST_GROUP:
                retCursor = db.query("chat_broadcast_group_table", projection, selection,selectionArgs,null,null,sortOrder);
                break;


            case DAILY_CALL:
                retCursor = db.query("daily_call_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case DAILY_CALL_WITH_ID:
                id = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
                retCursor = db.query("daily_call_table", projection, "_id = ?", new String[]{id.toString()}, null, null, sortOrder);
                break;
            case DAILY_CALL_USER_DATE:
                retCursor = getDailyCallsForUserOnDate(uri,projection,sortOrder);
                break;
            case DAILY_CALL_INCOMPLETE_COUNT_USER_DATE:
                retCursor = getIncompleteDailyCallCountForUserOnDate(uri);
                break;
            case DAILY_CALL_UNSUBMITTED:
                retCursor = getUnsubmittedDailyCalls(projection,sortOrder);
                break;
            case DAILY_CALL_FOR_TASK_INSTANCE:
                retCursor = getDailyCallForTaskInstance(uri);
                break;
            case DAILY_CALL_TASK_INSTANCE_FOR_CALL:
                retCursor = getDailyCallTaskInstanceForCall(uri, projection,sortOrder);
                break;
            case DAILY_CALL_TASK_INSTANCE_FOR_USER_CUSTOMER_DATE:
                retCursor = getDailyCallTaskInstanceForUserCustomerDate(uri, projection,sortOrder);
                break;
            case DAILY_CALL_TASK_FOR_INSTANCE:
                retCursor = getDailyCallTaskForInstance(uri, projection,sortOrder);
                break;
            case DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_INSTANCE:
                retCursor = getDailyCallTaskInstanceToAuditForInstance(uri, projection,sortOrder);
                break;

            case DAILY_CALL_TASK_INSTANCE_ACTIVITY:
                retCursor = db.query("daily_call_task_instance_activity_table",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case DAILY_CALL_TASK_WITH_ID:
                id = MorpheusContract.DailyCallTaskEntry.getDailyCallTaskIDFromUri(uri);
                // Long.toString(id) unboxes id, so a null id from the URI throws
                // NullPointerException here rather than producing a null cursor.
                retCursor = db.query("daily_call_task_table", projection, "_id = ?", new String[]{Long.toString(id)}, null, null, sortOrder);
                break;
            case DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_AUDIT_INSTANCE:
                retCursor = getDailyCallTaskInstanceToAuditForAuditInstanceForCall(uri,projection,sortOrder);
                break;
            case SIGNATURE_TYPES_FOR_TASK_INSTANCE:
                retCursor = getSignatureTypesForTaskInstance(uri,projection,sortOrder);
                break;
            case TASK_INSTANCE_SIGNATURES_FOR_TASK_INSTANCE:
                retCursor = getSignaturesForTaskInstance(uri,projection,sortOrder);
                break;
            case TASK_INSTANCE_SIGNATURES_FOR_TASK_INSTANCE_AND_TYPE:
                retCursor = getSignaturesForTaskInstanceAndType(uri,projection,sortOrder);
                break;


            case AUDITS_FOR_TASK_INSTANCE:
                retCursor = getAuditsForTaskInstance(uri,projection,sortOrder);
                break;
            case DAILY_CALL_TASK_INSTANCE_AUDIT_TO_SUBMIT:
                retCursor = getAuditTaskInstancesToSubmit(projection,sortOrder);
                break;
            case DAILY_CALL_TASK_INSTANCE_TRACKING_INSTANCE_TYPE:
                retCursor = getInstanceTrackingForInstanceAndType(uri,projection,sortOrder);
                break;

            case AUDIT_WITH_ID:
                retCursor = getAuditWithId(uri,projection,sortOrder);
                break;

            case TASK_INSTANCE_SIGNATURES_FOR_DAILY_CALL:
                retCursor = getTaskSignaturesForDailyCall(uri,projection,sortOrder);
                break;
            case SIGNATURE_TYPES_FOR_AUDIT:
                retCursor = getSignatureTypesForAudit(uri,projection,sortOrder);
                break;
            case AUDIT_SIGNATURE_FOR_TASK_AND_TYPE:
                retCursor = getAuditSignaturesForTaskAndType(uri,projection,sortOrder);
                break;
            case AUDIT_SIGNATURE_FOR_TASK:
                retCursor = getAuditSignaturesForTaskToAudit(uri,projection,sortOrder);
                break;
            case AUDIT_SIGNATURE_FOR_TASK_INSTANCE_AUDIT:
                retCursor = getAuditSignaturesForTaskInstanceAndAudit(uri,projection,sortOrder);
                break;
            case AUDIT_SIGNATURE_FOR_TASK_INSTANCE_AUDIT_TYPE:
                retCursor = getAuditSignaturesForTaskInstanceAuditAndType(uri,projection,sortOrder);
                break;

            case AUDIT_QUESTION_GROUP_FOR_AUDIT:
                retCursor = getAuditGroupsForAudit(uri,projection);
                break;
            case AUDIT_QUESTION_INSIGHT_FOR_QUESTION:
                retCursor = getAuditQuestionInsightsForQuestion(uri,projection,sortOrder);
                break;
            case AUDIT_QUESTION_INSIGHT_FOR_DOWNLOAD:
                retCursor = getAuditQuestionInsightsForDownload(projection,sortOrder);
                break;
            case AUDIT_QUESTION_OPTION_FOR_QUESTION:
                retCursor = getAuditQuestionOptionsForQuestion(uri,projection,sortOrder);
                break;
            case AUDIT_QUESTION_FOR_GROUP:
                retCursor = getAuditQuestionsForGroup(uri, projection);
                break;

            case FREE_STOCK_ANSWER_WITH_ID:
                retCursor = getFreeStockAnswerWithId(uri, projection, sortOrder);
                break;

            case AUDIT_ANSWER_WITH_ID:
                retCursor = getAuditAnswerWithId(uri,projection,sortOrder);
                break;

            case AUDIT_ANSWERS_FOR_AUDIT_TO_INSTANCE:
                retCursor = getAnswerForAuditToInstance(uri,projection,sortOrder);
                break;
            case AUDIT_ANSWERS_FOR_INSTANCE:
                retCursor = getAnswerForInstance(uri,projection,sortOrder);
                break;
            case AUDIT_ANSWER_FOR_QUESTION_INSTANCE:
                retCursor = getAnswerForAuditQuestionAndInstance(uri,projection,sortOrder);
                break;
            case FREE_STOCK_ANSWER_FOR_QUESTION_NEW_ORDER:
                retCursor = getFreeStockAnswerForAuditQuestionAndNewOrder(uri,projection,sortOrder);
                break;
            case DAILY_CALL_TASK_AUDIT_IDS_FOR_INSTANCE:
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

/*
 * ContentProvider whose insert() routes each matched URI code to one table and returns a URI for
 * the new row. Codes with no case here throw instead of being ignored.
 */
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

            case CUSTOM_FIELDS_CREATE:
                returnUri = createCustomFieldsRow();
                break;

            case APPLICATION_ERROR:
                // For most tables, a row id that is not positive is turned into an SQLException,
                // so callers never get back a URI built from -1.
                _id = insertOrReplace("application_error_table", values);
                if (_id > 0)
                    returnUri = ApplicationErrorEntry.buildApplicationErrorUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            // The preferences table holds a single row with id 1.
            case PREFERENCES:
                _id = insertOrReplace("preferences_table", values);
                // The check is _id == 1 rather than _id > 0, so any other row id from
                // insertOrReplace is treated as a failure. The single-row rule for this table
                // depends on that.
                if (_id == 1)
                    returnUri = ApplicationErrorEntry.CONTENT_URI;
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case USERS:
                _id = insertOrReplace("user_table", values);
                if (_id > 0)
                    returnUri = UserEntry.buildUserUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case USER_LOCATION:
                _id = insertOrReplace("user_location_table", values);
                if (_id > 0)
                    returnUri = UserLocationEntry.buildUserLocationUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                // The URI for a new user location is built before the sync flag is set. If the
                // insert fails, the throw means no sync is requested.
                requestInstantSync = true;
                break;

            case LOCATION_EXCEPTION:
                _id = insertOrReplace("user_location_exception_table", values);
                if (_id > 0)
                    returnUri = UserLocationExceptionEntry.buildExceptionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case USER_SIGNAL:
                _id = insertOrReplace("user_signal_entry", values);
                if (_id > 0)
                    returnUri = UserSignalEntry.buildUserSignalUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case CUSTOMER:
                _id = insertOrReplace("customer_table", values);
                if (_id > 0)
                    returnUri = CustomerEntry.buildCustomerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CUSTOMER_NEW:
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

            case CUSTOMER_CONTACT:
                _id = insertOrReplace("customer_contact_table", values);
                if (_id > 0)
                    returnUri = CustomerContactEntry.buildCustomerContactUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CUSTOMER_CONTACT_NEW:
                _id = insertOrReplace("new_customer_contact_table", values);
                if (_id > 0)
                    returnUri = CustomerContactEntry.buildCustomerNewContactUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case CUSTOMER_LOCATION:
                _id = insertOrReplace("customer_location_table", values);
                if (_id > 0)
                    returnUri = CustomerLocationEntry.buildCustomerLocationUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CUSTOMER_LOCATION_NEW:
                _id = insertOrReplace("new_customer_location_table", values);
                if (_id > 0)
                    returnUri = CustomerLocationEntry.buildNewCustomerLocationUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case CUSTOMER_GROUP:
                _id = insertOrReplace("customer_group_table", values);
                if (_id > 0)
                    returnUri = CustomerGroupEntry.buildCustomerGroupUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CUSTOMER_GROUP_LINK:
                _id = insertOrReplace("customer_to_group_table", values);
                if (_id > 0)
                    returnUri = CustomerGroupLinkEntry.buildCustomerGroupLinkUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CUSTOMER_COMMENT:
                _id = insertOrReplace("customer_comment", values);
                if (_id > 0)
                    returnUri = CustomerCommentEntry.buildCustomerCommentUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            // This writes to the same table and builds the same URI as case 250. The only
            // difference is that it asks for an instant sync.
            case CUSTOMER_COMMENT_SYNC:
                _id = insertOrReplace("customer_comment", values);
                if (_id > 0)
                    returnUri = CustomerCommentEntry.buildCustomerCommentUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;


            case CUSTOMER_FILTER:
                _id = insertOrReplace("customer_filter_table", values);
                if (_id > 0)
                    returnUri = CustomerFilterEntry.buildCustomerFilterUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;


            case CUSTOMER_FILTER_OPTION:
                _id = insertOrReplace("customer_filter_option_table", values);
                if (_id > 0)
                    returnUri = CustomerFilterOptionEntry.buildCustomerFilteOptionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;


            case DAILY_CALL:
                // Foreign key enforcement is turned off on the shared connection before this
                // insert. It is not turned back on in this method, so later statements on the same
                // db also run without foreign key checks.
                db.execSQL("PRAGMA foreign_keys = 0;");
                // The helper builds its own return URI, so no _id check is done here.
                returnUri = insertDailyCallWithIgnoreOnConflict(uri, values);
                break;


            case DAILY_CALL_TASK:
                _id = insertOrReplace("daily_call_task_table", values);
                if (_id > 0)
                    returnUri = DailyCallTaskEntry.buildDailyCallTaskUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case DAILY_CALL_TASK_INSTANCE:
                // Duplicates are ignored inside the helper, which also builds its own return URI.
                returnUri = insertDailyCallTaskWithOnConflictIgnore(uri, values);
                break;

            //Adds New Audit To Daily Call Task.
            case DAILY_CALL_TASK_INSTANCE_TO_AUDIT:
                // This links an audit to a task instance. Conflicts are ignored instead of
                // replacing the existing link.
                returnUri = insertAuditToTaskInstanceWithOnConflictIgnore(uri, values);
                break;


            case DAILY_CALL_TASK_INSTANCE_ACTIVITY:
                _id = insertOrReplace("daily_call_task_instance_activity_table", values);
                if (_id > 0)
                    returnUri = DailyCallTaskInstanceActivityEntry.buildTaskActivityUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case DAILY_CALL_TASK_INSTANCE_ACTIVITY_NEW:
                // Only the URI is passed here, not values, so the helper derives the new activity
                // row from the URI alone.
                returnUri = startNewInstanceActivity(uri);
                break;

            case SIGNATURE_TYPE:
                _id = insertOrReplace("signature_type_table", values);
                if (_id > 0)
                    returnUri = SignatureTypeEntry.buildSignatureTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case SIGNATURE_TO_AUDIT:
                _id = insertOrReplace("signature_type_to_audit_table", values);
                if (_id > 0)
                    returnUri = SignatureTypeToAuditEntry.buildSignatureTypeToAuditTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case SIGNATURE_TO_TASK_INSTANCE:
                _id = insertOrReplace("signature_type_to_task_instance_table", values);
                if (_id > 0)
                    returnUri = SignatureTypeToTaskInstanceEntry.buildSignatureTypeToTaskInstanceUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case TASK_INSTANCE_SIGNATURE:
                _id = insertOrReplace("daily_call_task_instance_signature_table", values);
                if (_id > 0)
                    returnUri = TaskInstanceSignatureEntry.buildTaskInstanceSignatureUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case DAILY_CALL_TASK_INSTANCE_TRACKING:
                _id = insertOrReplace("daily_call_task_instance_tracking_table", values);
                if (_id > 0)
                    returnUri = DailyCallTaskTrackingEntry.buildTaskTrackingUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case AUDIT:
                _id = insertOrReplace("audit_table", values);
                if (_id > 0)
                    returnUri = AuditEntry.buildAuditUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case AUDIT_QUESTION_GROUP:
                _id = insertOrReplace("audit_question_group_table", values);
                if (_id > 0)
                    returnUri = AuditQuestionGroupEntry.buildGroupUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case AUDIT_QUESTION:
                _id = insertOrReplace("audit_question_table", values);
                if (_id > 0)
                    returnUri = AuditQuestionEntry.buildQuestionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case AUDIT_QUESTION_OPTION:
                _id = insertOrReplace("audit_question_option_table", values);
                if (_id > 0)
                    returnUri = AuditQuestionOptionEntry.buildOptionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case AUDIT_QUESTION_INSIGHT:
                _id = insertOrReplace("audit_question_insight_table", values);
                if (_id > 0)
                    returnUri = AuditQuestionInsightEntry.buildInsightUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case AUDIT_ANSWER:
                _id = insertOrReplace("audit_answer_table", values);
                if (_id > 0)
                    returnUri = AuditAnswerEntry.buildAnswerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case FREE_STOCK_ANSWER:
                _id = insertOrReplace("free_stock_answer_table", values);
                if (_id > 0)
                    returnUri = FreeStockAnswerEntry.buildAnswerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case AUDIT_SIGNATURE:
                _id = insertOrReplace("audit_signature_table", values);
                if (_id > 0)
                    returnUri = AuditSignatureEntry.buildAuditSignatureUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRODUCT:
                _id = insertOrReplace("product_table", values);
                if (_id > 0)
                    returnUri = ProductEntry.buildProductUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRODUCT_VARIANT:
                _id = insertOrReplace("product_variant_table", values);
                if (_id > 0)
                    returnUri = ProductVariantEntry.buildVariantUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRODUCT_UOM:
                _id = insertOrReplace("product_uom_table", values);
                if (_id > 0)
                    returnUri = ProductUOMEntry.buildUOMUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRODUCT_IMAGE:
                // Duplicate images are ignored instead of replaced. The helper supplies its own
                // return URI.
                returnUri = insertProductImageWithOnConflictIgnore(uri, values);
                break;

            case PRODUCT_CATEGORY:
                _id = insertOrReplace("product_category_table", values);
                if (_id > 0)
                    returnUri = ProductCategoryEntry.buildCategoryUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRODUCT_TO_CATEGORY:
                _id = insertOrReplace("product_to_category_table", values);
                if (_id > 0)
                    returnUri = ProductToCategoryEntry.buildProductToCategoryUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRODUCT_RULE:
                _id = insertOrReplace("product_rule_table", values);
                if (_id > 0)
                    returnUri = ProductRuleEntry.buildProductRuleUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRODUCT_RULE_TO_CUSTOMER_GROUP:
                _id = insertOrReplace("product_rule_to_customer_group_table", values);
                if (_id > 0)
                    returnUri = ProductRuleToCustomerGroupEntry.buildProductRuleToCustomerGroupUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRODUCT_RULE_CONDITION:
                _id = insertOrReplace("product_rule_condition_table", values);
                if (_id > 0)
                    returnUri = ProductRuleConditionEntry.buildProductRuleConditionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRICE_LIST:
                _id = insertOrReplace("price_list_table", values);
                if (_id > 0)
                    returnUri = PriceListEntry.buildPriceListUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRICE_LIST_TO_CUSTOMER:
                _id = insertOrReplace("price_list_to_customer_table", values);
                // As with case 710, _id only gates success and is not part of the returned URI.
                if (_id > 0)
                    returnUri = PriceListToCustomerEntry.buildPriceListToCustomerUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case PRICE_LIST_TO_PRODUCT:
                _id = insertOrReplace("price_list_to_product_table", values);
                // As with case 710, _id only gates success and is not part of the returned URI.
                if (_id > 0)
                    returnUri = PriceListToProductEntry.buildPriceListToProductUri();
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;


            case ALL_ORDER:
                // Orders and order items always request an instant sync. Any failure has to come
                // from the helper, since no _id check is done here.
                returnUri = insertOrder(uri, values);
                requestInstantSync = true;
                break;

            case ALL_ORDER_ITEM:
                returnUri = insertOrderItem(uri, values);
                requestInstantSync = true;
                break;

            case PAYMENT_TERM:
                _id = insertOrReplace("payment_term_table", values);
                if (_id > 0)
                    returnUri = PaymentTermEntry.buildTermUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case TAX_CLASS:
                _id = insertOrReplace("tax_class_table", values);
                if (_id > 0)
                    returnUri = TaxEntry.buildTaxUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CARRIER:
                _id = insertOrReplace("carrier_table", values);
                if (_id > 0)
                    returnUri = CarrierEntry.buildCarrierUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CURRENCY:
                _id = insertOrReplace("currency_table", values);
                if (_id > 0)
                    returnUri = CurrencyEntry.buildCurrencyUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CUSTOMER_VOUCHER:
                _id = insertOrReplace("customer_voucher_table", values);
                if (_id > 0)
                    returnUri = CustomerVoucherEntry.buildVoucherUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case VOUCHER_REDEEMED:
                _id = insertOrReplace("customer_voucher_redeemed_table", values);
                if (_id > 0)
                    returnUri = CustomerVoucherRedeemedEntry.buildRedeemUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case ORDER_VOUCHER:
                _id = insertOrReplace("order_voucher_table", values);
                if (_id > 0)
                    returnUri = OrderVoucherEntry.buildVoucherUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case ASSET_CATEGORY:
                _id = insertOrReplace("asset_category_table", values);
                if (_id > 0)
                    returnUri = AssetCategoryEntry.buildAssetCategoryUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case ASSET_TYPE_TO_CATEGORY:
                _id = insertOrReplace("asset_type_to_category_table", values);
                if (_id > 0)
                    returnUri = AssetTypeToCategoryEntry.CONTENT_URI;
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case ASSET_TYPE:
                _id = insertOrReplace("asset_type_table", values);
                if (_id > 0)
                    returnUri = AssetTypeEntry.buildAssetTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case ASSET_INSTANCE:
                _id = insertOrReplace("asset_instance_table", values);
                if (_id > 0)
                    returnUri = AssetInstanceEntry.buildAssetUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case ASSET_TRANSFER_USER:
                _id = insertOrReplace("asset_transfer_user_table", values);
                if (_id > 0)
                    returnUri = AssetTransferUserEntry.buildTransferUserUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case ASSET_TRANSFER_USER_DONT_REPLACE:
                // CONFLICT_IGNORE returns -1 when the row already exists, so a duplicate reaches
                // the throw below. Case 960 would replace the row instead.
                _id = db.insertWithOnConflict("asset_transfer_user_table", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (_id > 0)
                    returnUri = AssetTransferUserEntry.buildTransferUserUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case ASSET_TRANSACTION:
                _id = insertOrReplace("asset_transaction_table", values);
                if (_id > 0)
                    returnUri = AssetTransactionEntry.buildTransactionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case ASSET_RECALL_STATUS:
                _id = insertOrReplace("asset_recall_status_table", values);
                if (_id > 0)
                    returnUri = AssetRecallStatusEntry.buildRecallStatusUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case MERCHANDISER:
                _id = insertOrReplace("merchandiser_table", values);
                if (_id > 0)
                    returnUri = MerchandiserEntry.buildMerchandiserUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case MERCHANDISER_TASK:
                _id = insertOrReplace("merchandiser_task_table", values);
                if (_id > 0)
                    returnUri = MerchandiserTaskEntry.buildTaskUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case MERCHANDISER_TASK_NEW:
                _id = insertOrReplace("new_merchandiser_task_table", values);
                if (_id > 0)
                    returnUri = MerchandiserTaskEntry.buildNewTaskUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                requestInstantSync = true;
                break;

            case MERCHANDISER_TASK_TYPE:
                _id = insertOrReplace("merchandiser_task_type_table", values);
                if (_id > 0)
                    returnUri = MerchandiserTaskTypeEntry.buildTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case MERCHANDISER_TASK_WORKFLOW:
                _id = insertOrReplace("merchandiser_task_workflow_table", values);
                if (_id > 0)
                    returnUri = MerchandiserTaskWorkflowEntry.buildWorkflowUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case MERCHANDISER_SHIFT:
                // CONFLICT_IGNORE keeps an existing shift row and yields -1, and that -1 then
                // throws. An existing shift is never overwritten through this path.
                _id = db.insertWithOnConflict("merchandiser_shift_table", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (_id > 0)
                    returnUri = MerchandiserShiftEntry.buildShiftUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case MERCHANDISER_SHIFT_EXCEPTION:
                _id = insertOrReplace("merchandiser_shift_exception_table", values);
                if (_id > 0)
                    returnUri = MerchandiserShiftExceptionEntry.buildExceptionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case LIBRARY_FILE:
                _id = insertOrReplace("library_file_table", values);
                if (_id > 0)
                    returnUri = LibraryFileEntry.buildLibraryFileUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case LIBRARY_TO_CUSTOMER:
                _id = insertOrReplace("library_to_customer_table", values);
                if (_id > 0)
                    returnUri = LibraryToCustomerEntry.buildLibraryToCustomerUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case LIBRARY_CATEGORY:
                _id = insertOrReplace("library_category_table", values);
                if (_id > 0)
                    returnUri = LibraryCategoryEntry.buildLibraryCatUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case LIBRARY_TO_CATEGORY:
                _id = insertOrReplace("library_to_category_table", values);
                if (_id > 0)
                    returnUri = LibraryToCategoryEntry.buildLibraryToCategoryUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CHAT_CONTACT:
                // insertOrThrow raises SQLException itself on failure. That is why this case has
                // no _id > 0 check, unlike the db.insert cases below.
                _id = db.insertOrThrow("chat_contact_table", null, values);
                returnUri = ChatContactEntry.buildContactUri(_id);
                break;

            case CHAT_CONNECTION:
                // Plain db.insert reports failure as -1 instead of throwing, and the check below
                // turns that into an exception.
                _id = db.insert("chat_connection_table", null, values);
                if (_id > 0)
                    returnUri = ChatConnectionEntry.buildConnectionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CHAT_MESSAGE:
                _id = db.insert("chat_message_table", null, values);
                if (_id > 0)
                    returnUri = ChatMessageEntry.buildMessageUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CHAT_BROADCAST_GROUP:
                _id = db.insert("chat_broadcast_group_table", null, values);
                if (_id > 0)
                    returnUri = ChatBroadcastGroupEntry.buildBroadcastGroupUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);
                break;

            case CHAT_BROADCAST_GROUP_TO_CONTACT:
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

/*
 * Routes delete and update requests to tables by the integer code the UriMatcher returns for each
 * URI. Unknown codes throw instead of returning zero, so a URI pattern added to the matcher must
 * also get a case here.
 */
    /**
     *  Delete entries to the database.
     *
     * @param uri the incoming request
     * @return number of rows effected.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // The database is fetched on every call rather than once in onCreate, so the db field
        // always holds the handle the helper currently returns. The private helpers below rely on
        // this field being set first.
        db = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);

        // this makes delete all rows return the number of rows deleted
        if ( null == selection ) selection = "1";

        // Stays zero for the branches that only delete when an ID could be read from the URI, so
        // nothing is notified when the ID is missing.
        int rowsDeleted = 0;

        // delete the particular table that matches the Uri
        switch (match) {
            // Plain table cases pass the caller's selection through unchanged. With no selection
            // they use "1", so every row in the table is removed and counted.
            case APPLICATION_ERROR:
                rowsDeleted = db.delete("application_error_table", selection, selectionArgs);
                break;
            case APPLICATION_ERROR_BEFORE_DATE:
                rowsDeleted = deleteApplicationErrorsBeforeDate(uri);
                break;
            case USERS:
                rowsDeleted = db.delete("user_table", selection, selectionArgs);
                break;
            case USER_LOCATION:
                rowsDeleted = db.delete("user_location_table", selection, selectionArgs);
                break;
            case USER_LOCATION_WITH_ID:
                rowsDeleted = deleteUserLocationWithID(uri);
                break;
            case LOCATION_EXCEPTION_UNLINKED:
                rowsDeleted = deleteLocationExceptionsUnlinked();
                break;
            case USER_SIGNAL:
                rowsDeleted = db.delete("user_signal_entry", selection, selectionArgs);
                break;
            case CUSTOMER_NEW_WITH_ID:
                rowsDeleted = deleteCustomerWithID(uri, true);
                break;
            case CUSTOMER_CONTACT_WITH_ID:
                rowsDeleted = deleteCustomerContactWithID(uri, false);
                break;
            case CUSTOMER_CONTACT_DELETE:
            // Both codes delete a contact by ID with the same flag, so they share one branch.
            case CUSTOMER_CONTACT_NEW_WITH_ID:
                rowsDeleted = deleteCustomerContactWithID(uri, true);
                break;
            case CUSTOMER_CONTACT_NEW_FOR_CUSTOMER:
                rowsDeleted = deleteContactsForCustomer(uri, true);
                break;
            case CUSTOMER_LOCATION_WITH_ID:
                rowsDeleted = deleteCustomerLocationWithID(uri, false);
                break;
            case CUSTOMER_LOCATION_DELETE:
            // Both codes delete a location by ID with the same flag, so they share one branch.
            case CUSTOMER_LOCATION_NEW_WITH_ID:
                rowsDeleted = deleteCustomerLocationWithID(uri, true);
                break;
            case CUSTOMER_LOCATION_NEW_FOR_CUSTOMER:
                rowsDeleted = deleteLocationsForCustomer(uri, true);
                break;
            case CUSTOMER_COMMENT_WITH_ID:
                rowsDeleted = deleteCustomerCommentWithID(uri);
                break;
            case CUSTOMER_COMMENT_FOR_CUSTOMER:
                rowsDeleted = deleteOldCommentsForCustomer(uri);
                break;
            case CUSTOMER_FILTER:
                rowsDeleted = db.delete("customer_filter_table", selection, selectionArgs);
                break;
            case CUSTOMER_FILTER_OPTION:
                rowsDeleted = db.delete("customer_filter_option_table", selection, selectionArgs);
                break;
            case DAILY_CALL_TASK_INSTANCE_TO_AUDIT_FOR_AUDIT:
                rowsDeleted = deleteAuditToTaskInstanceForAudit(uri);
                break;
            case SIGNATURE_TYPES_FOR_AUDIT:
                rowsDeleted = deleteSignatureTypesForAudit(uri);
                break;
            case SIGNATURE_TYPES_FOR_TASK_INSTANCE:
                rowsDeleted = deleteSignatureTypesForTaskInstance(uri);
                break;
            case TASK_INSTANCE_SIGNATURES_FOR_TASK_INSTANCE:
                rowsDeleted = deleteTaskInstanceSignaturesForTaskInstance(uri);
                break;
            case FREE_STOCK_ANSWER_FOR_NEW_ORDER:
                rowsDeleted = deleteAnswersForOrder(uri);
                break;
            case AUDIT_SIGNATURE_FOR_TASK:
                rowsDeleted = deleteSignaturesForTaskToAudit(uri);
                break;
            case PRODUCT:
                rowsDeleted = db.delete("product_table", selection, selectionArgs);
                break;
            case PRODUCT_TO_CATEGORY_FOR_PRODUCT:
                // The ID is read from the URI and the caller's selection is ignored. A null ID
                // deletes nothing and returns zero.
                Long productID = MorpheusContract.ProductToCategoryEntry.getProductIDFromUri(uri);
                if (productID != null) {
                    rowsDeleted = db.delete("product_to_category_table", "product_id = ?", new String[]{Long.toString(productID)});
                }
                break;
            case PRODUCT_RULE:
                rowsDeleted = db.delete("product_rule_table", selection, selectionArgs);
                break;
            case PRODUCT_RULE_TO_CUSTOMER_GROUP:
                rowsDeleted = db.delete("product_rule_to_customer_group_table", selection, selectionArgs);
                break;
            case PRODUCT_RULE_CONDITION:
                rowsDeleted = db.delete("product_rule_condition_table", selection, selectionArgs);
                break;
            case PRICE_LIST_WITH_ID:
                // Unlike the product branch, this ID is not checked for null before Long.toString,
                // so a URI without a readable ID fails here rather than deleting nothing.
                Long priceListID = MorpheusContract.PriceListEntry.getPriceListIDFromUri(uri);
                rowsDeleted = db.delete("price_list_table", "_id = ?", new String[]{Long.toString(priceListID)});
                break;
            case PRICE_LISTS_UNLINKED:
                rowsDeleted = deletePriceListsNotAssignedToCustomers();
                break;
            case PRICE_LIST_TO_CUSTOMER:
                rowsDeleted = db.delete("price_list_to_customer_table", selection, selectionArgs);
                break;
            case PRICE_LIST_TO_PRODUCT_FOR_PRICELIST:
                rowsDeleted = deleteProductsForPriceList(uri);
                break;
            case ORDER:
                rowsDeleted = db.delete("order_table", selection, selectionArgs);
                break;
            case ORDER_FOR_CUSTOMER:
                rowsDeleted = deleteOrdersForCustomer(uri);
                break;
            case ORDER_NOT_IN:
                rowsDeleted = deleteOrdersNotIn(uri);
                break;
            case ORDER_EXPIRED:
                rowsDeleted = deleteOrdersExpired(uri);
                break;
            case ALL_ORDER:
                rowsDeleted = deleteAllOrder(uri, selection, selectionArgs);
                break;
            case ALL_ORDER_WITH_ID:
                rowsDeleted = deleteOrderWithID(uri);
                break;
            case ALL_ORDER_ITEM_WITH_ID:
                rowsDeleted = deleteOrderItem(uri);
                break;
            case ALL_ORDER_ITEM_FOR_ORDER:
                rowsDeleted = deleteOrderItemsForOrder(uri);
                break;
            case PAYMENT_TERM:
                rowsDeleted = db.delete("payment_term_table", selection, selectionArgs);
                break;
            case TAX_CLASS:
                rowsDeleted = db.delete("tax_class_table", selection, selectionArgs);
                break;
            case CARRIER:
                rowsDeleted = db.delete("carrier_table", selection, selectionArgs);
                break;
            case CUSTOMER_VOUCHER_FOR_CUSTOMER:
                rowsDeleted = deleteCustomerVouchersForCustomer(uri);
                break;
            case VOUCHER_REDEEMED_ORDER:
                rowsDeleted = deleteVoucherRedeemsForOrder(uri);
                break;
            case CURRENCY:
                rowsDeleted = db.delete("currency_table", selection, selectionArgs);
                break;
            case ASSET_TYPE_TO_CATEGORY:
                rowsDeleted = db.delete("asset_type_to_category_table", selection, selectionArgs);
                break;
            case ASSET_TYPE_TO_CATEGORY_FOR_TYPE:
                rowsDeleted = deleteAssetTypeToCategoryForType(uri);
                break;
            case ASSET_TYPE:
                rowsDeleted = db.delete("asset_type_table", selection, selectionArgs);
                break;
            case ASSET_TYPE_TO_DELETE:
                rowsDeleted = deleteAssetTypesSafeToDelete();
                break;
            case ASSET_INSTANCE_WITH_ID:
                rowsDeleted = deleteAssetInstanceWithId(uri);
                break;
            case ASSET_TRANSFER_USER:
                rowsDeleted = db.delete("asset_transfer_user_table", selection, selectionArgs);
                break;
            case ASSET_TRANSFER_USER_UNUSED:
                rowsDeleted = deleteUnusedTransferUsers();
                break;
            case ASSET_TRANSACTION_WITH_ID:
                rowsDeleted = deleteTransactionWithID(uri);
                break;
            case ASSET_RECALL_STATUS:
                rowsDeleted = db.delete("asset_recall_status_table", selection, selectionArgs);
                break;
            case MERCHANDISER:
                rowsDeleted = db.delete("merchandiser_table", selection, selectionArgs);
                break;
            case MERCHANDISER_TASK_WITH_ID:
                // The ID is passed to Long.toString without a null check, so this branch needs a
                // URI that carries a task ID.
                Long taskID = MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(uri);
                rowsDeleted = db.delete("merchandiser_task_table", "_id = ?", new String[]{Long.toString(taskID)});
                break;
            case MERCHANDISER_TASK_NOT_IN:
                rowsDeleted = deleteMerchandiserTasksNotIn(uri);
                break;
            case MERCHANDISER_TASK_NEW_WITH_ID:
                // The task ID is read with the merchandiser task helper but used against
                // new_merchandiser_task_table, so both URI kinds must carry the ID in the same
                // place.
                Long newTaskID = MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(uri);
                rowsDeleted = db.delete("new_merchandiser_task_table", "_id = ?", new String[]{Long.toString(newTaskID)});
                break;
            case MERCHANDISER_TASK_TYPE:
                rowsDeleted = db.delete("merchandiser_task_type_table", selection, selectionArgs);
                break;
            case MERCHANDISER_TASK_TYPE_NOT_IN:
                rowsDeleted = deleteMerchandiserTaskTypesNotIn(uri);
                break;
            case MERCHANDISER_TASK_WORKFLOW_FOR_TASK:
                rowsDeleted = db.delete("merchandiser_task_workflow_table", "task_id = ?", new String[]{Long.toString(MorpheusContract.MerchandiserTaskWorkflowEntry.getTaskIDFromUri(uri))});
                break;
            case MERCHANDISER_TASK_WORKFLOW_UNLINKED:
                rowsDeleted = deleteUnlinkedTaskWorkflow();
                break;
            case MERCHANDISER_SHIFT_WITH_ID:
                rowsDeleted = deleteMerchandiserShiftWithID(uri);
                break;
            case MERCHANDISER_SHIFT_NOT_IN:
                rowsDeleted = deleteShiftsNotIn(uri);
                break;
            case MERCHANDISER_SHIFT_EXCEPTION_FOR_SHIFT_NOT_IN:
                rowsDeleted = deleteShiftExceptionForShiftNotIn(uri);
                break;
            case LIBRARY_TO_CUSTOMER_NOT_IN:
                rowsDeleted = deleteLibraryToCustomerNotIn(uri);
                break;
            case CHAT_CONTACT_WITH_JID:
                rowsDeleted = deleteChatContactWithJID(uri);
                break;
            case CHAT_BROADCAST_GROUP_NOT_IN:
                rowsDeleted = deleteBroadcastGroupWithIDNotIn(uri);
                break;
            case CHAT_BROADCAST_GROUP_TO_CONTACT_WITH_GROUP_NOT_IN:
                rowsDeleted = deleteBroadcastGroupLinkWithGroupNotIn(uri);
                break;
            case CHAT_BROADCAST_GROUP_TO_CONTACT_WITH_CONTACT_NOT_IN:
                rowsDeleted = deleteBroadcastGroupLinkWithContactNotIn(uri);
                break;
            default:
                // The message includes the match code, which shows whether the URI failed to match
                // at all or matched a code with no delete case.
                Log.e(LOG_TAG, "Unknown Delete URI:" + uri);
                throw new RuntimeException("Unknown Delete URI:" + uri + " with Match " + match);
        }
        // Observers are told only when rows actually went away. getContext() is checked first
        // because it can be null, for example when the provider runs outside an attached context.
        if (rowsDeleted != 0) {
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return rowsDeleted;

    }

    /**
     *
     * @param uri the incoming request
     * @param values to set
     * @param selection the where to search
     * @param selectionArgs what to search for
     * @return number of rows affected.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Like delete, this reloads the handle into the shared field before the helpers use it.
        db = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);
        int rowsUpdated = 0;
        // Only the updates below that set this flag ask for the change to be synced to the network
        boolean networkSyncRequested = false;

        switch (match) {
            case CUSTOM_FIELDS_UPDATE:
                rowsUpdated = updateCustomFieldsData(values);
                break;
            case PREFERENCES:
                rowsUpdated = updatePreferences(values);
                break;
            case USERS:
                rowsUpdated = db.update("user_table", values, selection, selectionArgs);
                break;
            case USER_WITH_ID:
                Long userID = MorpheusContract.UserEntry.getUserIDFromUri(uri);
                rowsUpdated = db.update("user_table", values, "_id = ?", new String[]{Long.toString(userID)});
                break;
            case CUSTOMER_WITH_ID:
                Long customerID = MorpheusContract.CustomerEntry.getCustomerIDFromUri(uri);
                rowsUpdated = db.update("customer_table", values, "_id = ?", new String[]{Long.toString(customerID)});
                // values.getAsBoolean returns a Boolean, so a missing "customer_edited" key
                // unboxes null and throws here, after the row has already been updated.
                if (rowsUpdated > 0 && values != null && values.getAsBoolean("customer_edited")) {
                    networkSyncRequested = true;
                }
                break;
            case CUSTOMER_NEW_WITH_ID:
                Long newCustomerID = MorpheusContract.CustomerEntry.getCustomerIDFromUri(uri);
                rowsUpdated = db.update("new_customer_table", values, "_id = ?", new String[]{Long.toString(newCustomerID)});
                // The new-customer update requests a network sync even when no row matched. The
                // sync only reaches observers when rowsUpdated is non-zero, because the notify
                // below is gated on it.
                networkSyncRequested = true;
                break;
            case CUSTOMER_CONTACT_WITH_ID:
                networkSyncRequested = true;
                Long updateCustomerContactID = MorpheusContract.CustomerContactEntry.getCustomerContactIDFromUri(uri);
                // A missing ID becomes "-1", which is expected to match no row, so the update
                // returns zero instead of failing.
                rowsUpdated = db.update("customer_contact_table", values, "_id = ?", new String[]{updateCustomerContactID != null ? Long.toString(updateCustomerContactID) : "-1"});
                break;
            case CUSTOMER_CONTACT_DELETE:
                rowsUpdated = markContactDeleted(uri);
                networkSyncRequested = true;
                break;
            case CUSTOMER_CONTACT_NEW_WITH_ID:
                networkSyncRequested = true;
                Long contactID = MorpheusContract.CustomerContactEntry.getCustomerContactIDFromUri(uri);
                rowsUpdated = db.update("new_customer_contact_table", values, "_id = ?", new String[]{contactID != null ? Long.toString(contactID) : "-1"});
                break;
            case CUSTOMER_LOCATION_WITH_ID:
                networkSyncRequested = true;
                Long updateCustomerLocationID = MorpheusContract.CustomerLocationEntry.getCustomerLocationIDFromUri(uri);
                rowsUpdated = db.update("customer_location_table", values, "_id = ?", new String[]{updateCustomerLocationID != null ? Long.toString(updateCustomerLocationID) : "-1"});
                break;
            case CUSTOMER_LOCATION_DELETE:
                rowsUpdated = markLocationDeleted(uri);
                networkSyncRequested = true;
                break;
            case CUSTOMER_LOCATION_NEW_WITH_ID:
                Long newCustomerLocationID = MorpheusContract.CustomerLocationEntry.getCustomerLocationIDFromUri(uri);
                if (newCustomerLocationID != null) {
                    rowsUpdated = db.update("new_customer_location_table", values, "_id = ?", new String[]{Long.toString(newCustomerLocationID)});
                    networkSyncRequested = true;
                }
                break;
            case DAILY_CALL_WITH_ID:
                Long dailyCallID = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
                rowsUpdated = db.update("daily_call_table", values, "_id = ?", new String[]{Long.toString(dailyCallID)});
                break;
            case DAILY_CALL_MARK_START_ON_DATE:
                rowsUpdated = startDailyCall(uri);
                break;
            case DAILY_CALL_MARK_COMPLETE_ON_DATE:
                rowsUpdated = completeDailyCall(uri);
                break;
            case DAILY_CALL_MARK_SUBMIT_ON_DATE:
                rowsUpdated = submitDailyCall(uri);
                break;
            case DAILY_CALL_TASK_INSTANCE:
                rowsUpdated = db.update("daily_call_task_instance_table", values, selection, selectionArgs);
                break;
            case DAILY_CALL_TASK_INSTANCE_START:
                rowsUpdated = startTaskInstanceOnDate(uri);
                networkSyncRequested = true;
                break;
            case DAILY_CALL_TASK_INSTANCE_REPORTED:
                rowsUpdated = reportTaskInstanceOnDate(uri);
                break;
            case DAILY_CALL_TASK_INSTANCE_COMPLETE:
                rowsUpdated = completeTaskInstanceOnDate(uri);
                networkSyncRequested = true;
                break;
            case DAILY_CALL_TASK_INSTANCE_SET_SUBMITTED:
                rowsUpdated = setTaskInstanceSubmitted(uri);
                break;
            case DAILY_CALL_TASK_INSTANCE_TO_AUDIT_WITH_ID:
                rowsUpdated = setTaskToAudit(uri, values);
                break;
            case DAILY_CALL_TASK_INSTANCE_TO_AUDIT_COMPLETE_DATE:
                rowsUpdated = updateAuditToTaskCompleted(uri);
                break;
            case DAILY_CALL_TASK_INSTANCE_TO_AUDIT_QUESTION_STATS:
                rowsUpdated = updateAuditToTaskQuestionStats(uri);
                break;
            case DAILY_CALL_TASK_INSTANCE_TO_AUDIT_SCORE:
                rowsUpdated = updateAuditToTaskScore(uri);
                break;
            case DAILY_CALL_TASK_INSTANCE_ACTIVITY_CLOSE:
                rowsUpdated = closeInstanceActivity(uri);
                break;
            case AUDIT_QUESTION_INSIGHT_WITH_ID:
                Long insightID = MorpheusContract.AuditQuestionInsightEntry.getInsightIDFromUri(uri);
                rowsUpdated = db.update("audit_question_insight_table", values, "_id = ?", new String[]{Long.toString(insightID)});
                break;
            case AUDIT_ANSWER_WITH_ID:
                Long answerID = MorpheusContract.AuditAnswerEntry.getAnswerIdFromUri(uri);
                rowsUpdated = db.update("audit_answer_table", values, "_id = ?", new String[]{Long.toString(answerID)});
                break;
            case PRODUCT_IMAGE:
                // This update has no where clause, so the values are applied to every row of
                // product_image_table whatever selection the caller passes.
                rowsUpdated = db.update("product_image_table", values, null, null);
                break;
            case PRODUCT_IMAGE_WITH_ID:
                Long imageID = MorpheusContract.ProductImageEntry.getImageIDFromUri(uri);
                if (imageID != null) {
                    rowsUpdated = db.update("product_image_table", values, "_id = ?", new String[]{Long.toString(imageID)});
                }
                break;
            case ORDER_EXPIRE_UPDATE:
                rowsUpdated = updateOrdersExpire(uri);
                break;
            case ALL_ORDER_WITH_ID:
                rowsUpdated = updateOrder(uri, values);
                break;
            case ALL_ORDER_ITEM_WITH_ID:
                rowsUpdated = updateOrderItem(uri, values);
                break;
            case ASSET_TYPE_WITH_ID:
                rowsUpdated = updateAssetTypeItem(uri, values);
                break;
            case ASSET_INSTANCE_WITH_ID:
                rowsUpdated = updateAssetInstanceItem(uri, values);
                break;
            case ASSET_TRANSFER_USER:
                rowsUpdated = db.update("asset_transfer_user_table", values, selection, selectionArgs);
                break;
            case MERCHANDISER_TASK_WITH_ID:
                Long merchandiserTaskID = MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(uri);
                if (merchandiserTaskID != null) {
                    rowsUpdated = db.update("merchandiser_task_table", values, "_id = ?", new String[]{Long.toString(merchandiserTaskID)});
                }
                break;
            case MERCHANDISER_TASK_ARCHIVE:
                rowsUpdated = archiveMerchandiserTaskWithID(uri);
                networkSyncRequested = true;
                break;
            case MERCHANDISER_TASK_WORKFLOW_WITH_ID:
                Long merchandiserWorkflowID = MorpheusContract.MerchandiserTaskWorkflowEntry.getWorkflowIDFromUri(uri);
                if (merchandiserWorkflowID != null) {
                    rowsUpdated = db.update("merchandiser_task_workflow_table", values, "_id = ?", new String[]{Long.toString(merchandiserWorkflowID)});
                }
                break;
            case MERCHANDISER_SHIFT:
                rowsUpdated = db.update("merchandiser_shift_table", values, selection, selectionArgs);
                break;
            case MERCHANDISER_SHIFT_RESOLVE:
                rowsUpdated = updateShiftResolutions(uri);
                networkSyncRequested = true;
                break;
            case MERCHANDISER_SHIFT_FLAG_VIEWED:
                rowsUpdated = flagShiftsViewed();
                break;
            case LIBRARY_FILE_WITH_ID:
                Long libraryID = MorpheusContract.LibraryFileEntry.getLibraryIDFromUri(uri);
                if (libraryID != null) {
                    rowsUpdated = db.update("library_file_table", values, "_id = ?", new String[]{Long.toString(libraryID)});
                }
                break;
            case CHAT_CONTACT_WITH_JID:
                String jid = MorpheusContract.ChatContactEntry.getContactJIDFromUri(uri);
                // The contact is matched by its JID string rather than by _id.
                rowsUpdated = db.update("chat_contact_table", values, "chat_contact_jid = ?", new String[]{jid});
                break;
            case CHAT_CONNECTION_WITH_ID:
                // The connection ID and message ID below are not checked for null before
                // Long.toString.
                Long connectionId = MorpheusContract.ChatConnectionEntry.getConnectionItemIDFromUri(uri);
                rowsUpdated = db.update("chat_connection_table", values, "_id = ?", new String[]{Long.toString(connectionId)});
                break;
            case CHAT_MESSAGE_WITH_ID:
                Long messageId = MorpheusContract.ChatMessageEntry.getMessageIDFromUri(uri);
                rowsUpdated = db.update("chat_message_table", values, "_id = ?", new String[]{Long.toString(messageId)});
                break;
            case CHAT_MESSAGE_UNREAD_FOR_CONNECTION:
                rowsUpdated = setMessagesReadForChatConnection(uri);
                break;
            case CHAT_MESSAGE_DELIVERED_FOR_RECEIPT:
                rowsUpdated = setMessageDeliveredForReceipt(uri);
                break;
            default:
                Log.e(LOG_TAG, "Unknown Update URI:" + uri);
                throw new RuntimeException("Unknown Update URI:" + uri + " with Match " + match);
        }
        // The third argument of notifyChange is syncToNetwork, so only the flagged updates ask the
        // sync framework to push the change. If nothing changed, no notification or sync request
        // is sent.
        if (rowsUpdated != 0) {
            ContentResolver resolver = null;
            if (getContext() != null) {
                resolver = getContext().getContentResolver();
            }
            if (resolver != null) {
                resolver.notifyChange(uri, null, networkSyncRequested);
            }
            if (networkSyncRequested) {
                Log.v(LOG_TAG, "Requested Network Sync for Update:" + match);
            }
        }

        return rowsUpdated;
    }

    private long insertOrReplace(String tableName, ContentValues values) {
        db.execSQL("PRAGMA foreign_keys=off;");
        long insertedId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.execSQL("PRAGMA foreign_keys=on;");
        return insertedId;
    }

    /**
     * Inserts the single custom fields row with id 1.
     */
    private Uri createCustomFieldsRow() {
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        // The return value of insert is ignored, so if row 1 already exists the failure goes
        // unnoticed and the same content URI is returned anyway.
        db.insert("custom_fields_table", null, values);
        return MorpheusContract.CustomFieldsEntry.CONTENT_URI;
    }

    /**
     * Inserts a daily call, or returns the URI of the row that already has the same row ID,
     * override flag, user and date. The caller gets a valid URI either way.
     */
    private Uri insertDailyCallWithIgnoreOnConflict(Uri uri, ContentValues values) {
        Uri returnUri;
        long _id = 0;
        try {
            // insertOrThrow raises on a constraint conflict, which leaves _id at 0 and sends
            // control to the lookup of the existing row.
            _id = db.insertOrThrow("daily_call_table", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if ( _id > 0 ) {
            returnUri = MorpheusContract.DailyCallEntry.buildDailyCallUri(_id);
        } else {
            // duplicate key, so get the ID that's already in the database
            String[] args = new String[] {
                    Long.toString(values.getAsLong("call_row_id")),
                    values.getAsBoolean("call_override") ? "1" : "0",
                    Long.toString(values.getAsLong("call_user")),
                    Long.toString(values.getAsLong("call_date"))
            };
            try (Cursor idCursor = db.query("daily_call_table", new String[]{"_id"},
                    "((call_row_id=?) AND (call_override=?) AND (call_user=?) AND (call_date=?))", args, null, null, null)) {
                if ((null != idCursor) && idCursor.moveToFirst()) {
                    _id = idCursor.getLong(idCursor.getColumnIndexOrThrow("_id"));
                    returnUri = MorpheusContract.DailyCallEntry.buildDailyCallUri(_id);
                } else {
                    // No existing row matches either, so the insert failed for some reason other
                    // than a duplicate and the failure is raised.
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
        return returnUri;
    }

    /**
     * Same insert-or-find pattern as the daily call insert, keyed on the task ID and call ID pair.
     * Both keys must be present in values.
     */
    private Uri insertDailyCallTaskWithOnConflictIgnore(Uri uri, ContentValues values) {
        Uri returnUri;
        long _id = 0;
        try {
            _id = db.insertOrThrow("daily_call_task_instance_table", null, values);
        } catch (SQLException e) {
            // A failed insert is assumed to be a duplicate. The lookup below throws if that
            // assumption is wrong.
            Log.v(LOG_TAG, "Daily Call Instance Already Exists");
        }
        if ( _id > 0 ) {
            returnUri = MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceUri(_id);
        } else {
            // duplicate key, so get the ID that's already in the database
            String[] args = new String[] {
                    Long.toString(values.getAsLong("instance_task_id")),
                    Long.toString(values.getAsLong("instance_call_id"))
            };
            try (Cursor idCursor = db.query("daily_call_task_instance_table",
                    new String[]{"_id"}, "((instance_task_id=?) AND (instance_call_id=?))",
                    args, null, null, null)) {
                if ((null != idCursor) && idCursor.moveToFirst()) {
                    _id = idCursor.getLong(idCursor.getColumnIndexOrThrow("_id"));
                    returnUri = MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
        return returnUri;
    }

    /**
     * Opens an activity for a task instance unless one is already open, meaning activity_completed
     * is NULL. In that case the open activity's URI is returned, so repeated starts never create a
     * second open row. If the URI lacks an ID or date, it returns null.
     */
    private Uri startNewInstanceActivity(Uri uri) {
        Long instanceId = MorpheusContract.DailyCallTaskInstanceActivityEntry.getInstanceIdFromUri(uri);
        Date startedDate = MorpheusContract.DailyCallTaskInstanceActivityEntry.getDateFromUri(uri);
        Uri returnUri = null;
        if (instanceId != null && startedDate != null) {
            Cursor cursor = db.query("daily_call_task_instance_activity_table", new String[]{"_id"},
                    "((task_instance_id = ?) AND (activity_completed IS NULL))", new String[]{ Long.toString(instanceId)}, null, null, null);
            if (!cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("task_instance_id", instanceId);
                // The start time is stored in whole seconds since the epoch. For example,
                // 1,700,000,000,123 ms is stored as 1,700,000,000.
                values.put("activity_started", startedDate.getTime() / 1000);
                long _id = db.insert("daily_call_task_instance_activity_table", null, values);
                if (_id > 0) {
                    returnUri = MorpheusContract.DailyCallTaskInstanceActivityEntry.buildTaskActivityUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            } else {
                // If several open activities exist, only the first row the query returns is used.
                returnUri = MorpheusContract.DailyCallTaskInstanceActivityEntry.buildTaskActivityUri(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }
            // The cursor is not closed if insert fails and the SQLException is thrown.
            cursor.close();
        }
        return returnUri;
    }

    private Uri insertAuditToTaskInstanceWithOnConflictIgnore(Uri uri, ContentValues values) {

        Long contact_id = 0L;

        try {
            contact_id = db.insertOrThrow("audit_to_task_table", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // insertOrThrow returns -1 on a rejected insert and the exception is swallowed, so
        // contact_id stays 0 or becomes -1; either way the lookup below runs instead of failing.
        if (contact_id > 0) {
            return MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceUri(contact_id);
        } else {
            // The insert was rejected, so look up the row that already exists
            String[] searchArgs = {Long.toString(values.getAsLong("task_instance_id")),
                    Long.toString(values.getAsLong("audit_id"))};

            // The existing row is found by the pair task_instance_id and audit_id, so values must
            // hold both or getAsLong yields null and Long.toString throws before the query runs.
            try (Cursor idCursor = db.query("audit_to_task_table", new String[]{"_id"}, "((" + "task_instance_id" + "=?) AND (" + "audit_id" + "=?))", searchArgs, null, null, null)) {
                if (idCursor != null && idCursor.moveToFirst()) {

                    int columnIndex = idCursor.getColumnIndexOrThrow("_id");
                    contact_id = idCursor.getLong(columnIndex);

                    return MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceUri(contact_id);
                } else {
                    // Reached only when the insert failed and no matching row exists, so a failure
                    // for any reason other than a duplicate still surfaces to the caller.
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
    }

    private Uri insertProductImageWithOnConflictIgnore(Uri uri, ContentValues values) {

        Long contact_id = 0L;

        try {
            contact_id = db.insertOrThrow("product_image_table", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // As above, a rejected insert leaves the id at 0 or -1 and falls through to looking up the
        // existing row by the _id supplied in values.
        if (contact_id > 0) {
            return MorpheusContract.ProductImageEntry.buildProductImageUri(contact_id);
        } else {
            // The insert was rejected, so look up the row that already exists
            String[] searchArgs = {Long.toString(values.getAsLong("_id"))};

            try (Cursor idCursor = db.query("product_image_table", new String[]{"_id"}, "(" + "_id" + " = ?)", searchArgs, null, null, null)) {
                if (idCursor != null && idCursor.moveToFirst()) {

                    int columnIndex = idCursor.getColumnIndexOrThrow("_id");
                    contact_id = idCursor.getLong(columnIndex);

                    return MorpheusContract.ProductImageEntry.buildProductImageUri(contact_id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
    }

    private Uri insertOrder(Uri uri, ContentValues values) {

        Boolean newOrder = MorpheusContract.OrderEntry.getNewOrderFromUri(uri);
        long orderId = 0;

        // When the URI carries no new-order flag nothing is inserted and orderId stays 0, so the
        // method throws below; newOrder is read again only once orderId is positive, which avoids
        // unboxing null.
        if (newOrder != null) {
            if (!newOrder) {
                orderId = insertOrReplace("order_table", values);
            } else {
                orderId = insertOrReplace("new_order_table", values);
            }
        }

        if (orderId > 0)
        {

            if (!newOrder) {
                return MorpheusContract.OrderEntry.buildOrderUri(orderId);
            } else {
                return MorpheusContract.OrderEntry.buildNewOrderUri(orderId);
            }
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    private Uri insertOrderItem(Uri uri, ContentValues values) {
        Boolean newOrderItem = MorpheusContract.OrderItemEntry.getNewOrderItemFromUri(uri);
        long orderItemId = 0;

        // Same rule as for orders: a missing flag leaves orderItemId at 0 and ends in the
        // exception, so the unboxing of newOrderItem below never meets null.
        if (newOrderItem != null) {
            if (!newOrderItem) {
                orderItemId = insertOrReplace("order_item_table", values);
            } else {
                orderItemId = insertOrReplace("new_order_item_table", values);
            }
        }

        if (orderItemId > 0)
        {

            if (!newOrderItem) {
                return MorpheusContract.OrderItemEntry.buildItemUri(orderItemId);
            } else {
                return MorpheusContract.OrderItemEntry.buildNewItemUri(orderItemId);
            }
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    private Cursor getCustomFieldsRow(String[] projection) {
        String selection = "_id = ?";
        // The custom fields table is kept as a single row with _id 1.
        String[] selectionArgs = {Integer.toString(1)};
        return db.query("custom_fields_table", projection, selection, selectionArgs, null, null, null);
    }

    private Cursor getApplicationErrorCount() {
        // Always returns one row with the column error_count, 0 when the table is empty.
        return db.query("application_error_table", new String[] {"count(*) AS error_count"}, null, null, null, null, null);
    }

    private Cursor getPreferences() {
        final String getPreferencesQuery = "_id = ?";

        // Preferences live in the single row with _id 1, and every column is returned.
        return db.query("preferences_table", null, getPreferencesQuery, new String[]{ "1" }, null, null, null);
    }

    private Cursor getLocationExceptionsForTracking(Uri uri, String[] projection, String sortOrder) {
        Long trackingID = MorpheusContract.UserLocationExceptionEntry.getUserLocationIDFromUri(uri);

        if (trackingID == null) {
            throw new RuntimeException("No trackingID for getShiftExceptionsForTracking");
        }

        String[] selectionArgs = new String[1];

        selectionArgs[0] = Long.toString(trackingID);

        String locationInfoExceptionSelection = "(user_location_id = ?)";

        return db.query("user_location_exception_table", projection, locationInfoExceptionSelection, selectionArgs, null, null, sortOrder);
    }

    private Cursor getCustomerFiltersWithIdentifier(Uri uri, String[] projection, String sortOrder) {

        String filterIdentifier = MorpheusContract.CustomerFilterEntry.getCustomerFilterIdentifierFromUri(uri);

        if (filterIdentifier == null) {
            throw new RuntimeException("No filterIdentifier for getCustomerFiltersWithIdentifier");
        }

        final String customerFilterSelection = "identifier = ?";

        return db.query("customer_filter_table", projection, customerFilterSelection, new String[] { filterIdentifier }, null, null, sortOrder);
    }

    private Cursor getCustomerFilterOptionsForFilter(Uri uri, String[] projection, String sortOrder) {
        Long filterID = MorpheusContract.CustomerFilterOptionEntry.getCustomerFilterIDFromUri(uri);

        if (filterID == null) {
            throw new RuntimeException("No filterID for getCustomerFilterOptionsForFilter");
        }

        final String customerFilterOptionSelection = "filter = ?";

        return db.query("customer_filter_option_table", projection, customerFilterOptionSelection, new String[] { Long.toString(filterID) }, null, null, sortOrder);
    }

    private Cursor getCustomerFilterOptionsForIdentifier(Uri uri, String[] projection, String sortOrder) {
        String filterIdentifier = MorpheusContract.CustomerFilterOptionEntry.getCustomerFilterIdentifierFromUri(uri);

        if (filterIdentifier == null) {
            throw new RuntimeException("No filterIdentifier for getCustomerFilterOptionsForIdentifier");
        }

        // Options are matched through the identifier of their parent filter, so no filter id needs
        // to be known beforehand.
        final String customerFilterOptionSelection = "filter IN (SELECT _id FROM customer_filter_table WHERE identifier = ?)";

        return db.query("customer_filter_option_table", projection, customerFilterOptionSelection, new String[] { filterIdentifier }, null, null, sortOrder);
    }

    private Cursor getCustomersForSubmission(String[] projection, String sortOrder) {

        // Customers that were edited themselves or have changed contacts or locations
        final String customerUpdateSelection =
                "(customer_edited = 1)" +
                " OR (_id IN (SELECT contact_customer_id FROM customer_contact_table WHERE (contact_edited = 1)))" +
                " OR (_id IN (SELECT contact_customer_id FROM customer_contact_table WHERE (contact_deleted = 1)))" +
                " OR (_id IN (SELECT contact_customer_id FROM new_customer_contact_table WHERE (contact_customer_new = 0)))" +
                " OR (_id IN (SELECT customer_location_customer_id FROM customer_location_table WHERE (customer_location_edited = 1)))" +
                " OR (_id IN (SELECT customer_location_customer_id FROM customer_location_table WHERE (customer_location_deleted = 1)))" +
                " OR (_id IN (SELECT customer_location_customer_id FROM new_customer_location_table WHERE (customer_location_customer_new = 0)))";

        return db.query("customer_table", projection, customerUpdateSelection, null, null, null, sortOrder);
    }

    private Cursor getCustomerSearchCount(Uri uri) {
        List<String> searchArray = MorpheusContract.CustomerEntry.getSearchArrayFromUri(uri);
        List<String> searchOrArray = MorpheusContract.CustomerEntry.getSearchOrArrayFromUri(uri);

        List<String> selectionStrings = null;

        // An OR list takes precedence, and any AND list is ignored when both are present; each
        // term must match either the code or the name.
        if (searchOrArray != null) {
            List<String> searchStrings = new ArrayList<>();
            for (String search : searchOrArray) {
                // Terms are written into the SQL text rather than bound, so single quotes are
                // doubled to keep them inside the literal; % and _ in a term still act as LIKE
                // wildcards.
                searchStrings.add("((customer_code LIKE '%" + search.replace("'", "''") + "%')"
                        + " OR (customer_name LIKE '%" + search.replace("'", "''") + "%'))");
            }
            // An empty term list leaves selection null, so every customer is counted.
            if (searchStrings.size() > 0) {
                selectionStrings = new ArrayList<>();
                selectionStrings.add("(" + TextUtils.join(" OR ", searchStrings) + ")");
            }
        } else if (searchArray != null) {
            List<String> searchStrings = new ArrayList<>();
            for (String search : searchArray) {
                searchStrings.add("((customer_code LIKE '%" + search.replace("'", "''") + "%')"
                        + " OR (customer_name LIKE '%" + search.replace("'", "''") + "%'))");
            }
            if (searchStrings.size() > 0) {
                selectionStrings = new ArrayList<>();
                selectionStrings.add("(" + TextUtils.join(" AND ", searchStrings) + ")");
            }
        }

        String selection = null;

        if (selectionStrings != null && selectionStrings.size() > 0) {
            selection = TextUtils.join(" AND ", selectionStrings);
        }

        // Existing and new customers are counted together
        final String customerCountQuery =
                "SELECT" +
                "(SELECT COUNT(*) FROM customer_table" + (selection != null ? " WHERE (" + selection + ")" : "") + ") + " +
                "(SELECT COUNT(*) FROM new_customer_table" + (selection != null ? " WHERE (" + selection + ")" : "") + ") AS " +
                "count";

        return db.rawQuery(customerCountQuery, null);
    }

    private Cursor getCustomerOnValidPriceList(Uri uri, String[] projection, String sortOrder) {

        Date priceDate = MorpheusContract.CustomerEntry.getDateFromUri(uri);

        if (priceDate == null) {
            throw new RuntimeException("getCustomerOnValidPriceList without date");
        }

        String[] selectionArgs = new String[1];

        // Dates are stored in seconds
        selectionArgs[0] = Long.toString(priceDate.getTime() / 1000);

        // A customer qualifies when it is linked to a price list that has at least one product
        // whose start and end dates enclose the given date; both bounds are inclusive.
        String customerOnWithinValidPriceListSelection =
                "(_id " +
                "IN (SELECT customer_id " +
                "FROM price_list_to_customer_table " +
                "WHERE (price_list_id " +
                "IN (SELECT _id " +
                "FROM price_list_table " +
                "WHERE (_id " +
                "IN (SELECT price_list_id " +
                "FROM price_list_to_product_table " +
                "WHERE (? " +
                "BETWEEN product_start_date " +
                "AND product_end_date)" +
                ")" +
                ")" +
                ")" +
                ")" +
                ")" +
                ")";

        return db.query("customer_table", projection, customerOnWithinValidPriceListSelection, selectionArgs, null, null, sortOrder);
    }

    private Cursor getCustomerSearchPaged(Uri uri) {
        List<String> searchArray = MorpheusContract.CustomerEntry.getSearchArrayFromUri(uri);
        List<String> searchOrArray = MorpheusContract.CustomerEntry.getSearchOrArrayFromUri(uri);

        Integer resultCount = MorpheusContract.CustomerEntry.getResultCountFromUri(uri);
        Integer page = MorpheusContract.CustomerEntry.getPageFromUri(uri);
        List<String> selectionStrings = null;


        // Search terms are combined exactly as in getCustomerSearchCount so the count and the
        // pages agree.
        if (searchOrArray != null) {
            List<String> searchStrings = new ArrayList<>();
            for (String search : searchOrArray) {
                searchStrings.add("((customer_code LIKE '%" + search.replace("'", "''") + "%')"
                        + " OR (customer_name LIKE '%" + search.replace("'", "''") + "%'))");
            }
            if (searchStrings.size() > 0) {
                selectionStrings = new ArrayList<>();
                selectionStrings.add("(" + TextUtils.join(" OR ", searchStrings) + ")");
            }
        } else if (searchArray != null) {
            List<String> searchStrings = new ArrayList<>();
            for (String search : searchArray) {
                searchStrings.add("((customer_code LIKE '%" + search.replace("'", "''") + "%')"
                        + " OR (customer_name LIKE '%" + search.replace("'", "''") + "%'))");
            }
            if (searchStrings.size() > 0) {
                selectionStrings = new ArrayList<>();
                selectionStrings.add("(" + TextUtils.join(" AND ", searchStrings) + ")");
            }
        }

        String selection = null;

        if (selectionStrings != null && selectionStrings.size() > 0) {
            selection = TextUtils.join(" AND ", selectionStrings);
        }

        String limit = null;

        if (resultCount != null && page != null) {
            // The offset counts whole pages: page 2 with resultCount 25 gives "LIMIT 50,25", rows
            // 51 to 75. Page is zero-based, and the limit is applied only when both values are
            // present, otherwise every row is returned.
            limit =  " LIMIT " + (page * resultCount) + "," + resultCount;
        }

        // Existing and new customers are returned as one list with the same columns
        final String customerQuery =
            "SELECT " +
                    "customer_table._id AS _id," +
                    "customer_table.customer_code AS customer_code," +
                    "customer_table.customer_name AS customer_name," +
                    "customer_table.customer_type AS customer_type," +
                    "customer_table.customer_group AS customer_group," +
                    "customer_table.customer_group_split AS customer_group_split," +
                    "customer_table.customer_detailed_roup_split AS customer_detailed_roup_split," +
                    "customer_table.customer_region AS customer_region," +
                    "customer_table.customer_branch AS customer_branch," +
                    "customer_table.customer_account AS customer_account," +
                    "customer_table.customer_phone AS customer_phone," +
                    "customer_table.customer_created_date AS customer_created_date," +
                    "customer_table.customer_expected_offset AS customer_expected_offset," +
                    "0 AS customer_new," +
                    "customer_table.customer_edited AS customer_edited," +
                    "0 AS customer_complete," +
                    "customer_table.customer_default_term AS customer_default_term," +
                    "customer_table.customer_default_carrier AS customer_default_carrier," +
                    "customer_table.customer_approved_for_orders AS customer_approved_for_orders," +
                    "customer_table.customer_required_merchandiser_tasks AS customer_required_merchandiser_tasks," +
                    "NULL AS customer_hash," +
                    "customer_table.customer_custom_fields AS customer_custom_fields" +
                " FROM customer_table" + (selection != null ? " WHERE (" + selection + ")" : "") +
            " UNION ALL SELECT " +
                    "new_customer_table._id AS _id," +
                    "new_customer_table.customer_code AS customer_code," +
                    "new_customer_table.customer_name AS customer_name," +
                    "new_customer_table.customer_type AS customer_type," +
                    "new_customer_table.customer_group AS customer_group," +
                    "new_customer_table.customer_group_split AS customer_group_split," +
                    "new_customer_table.customer_detailed_roup_split AS customer_detailed_roup_split," +
                    "new_customer_table.customer_region AS customer_region," +
                    "new_customer_table.customer_branch AS customer_branch," +
                    "new_customer_table.customer_account AS customer_account," +
                    "new_customer_table.customer_phone AS customer_phone," +
                    "NULL AS customer_created_date," +
                    "new_customer_table.customer_expected_offset AS customer_expected_offset," +
                    "1 AS customer_new," +
                    "0 AS customer_edited," +
                    "new_customer_table.customer_complete AS customer_complete," +
                    "new_customer_table.customer_default_term AS customer_default_term," +
                    "new_customer_table.customer_default_carrier AS customer_default_carrier," +
                    "0 AS customer_approved_for_orders," +
                    "0 AS customer_required_merchandiser_tasks," +
                    "new_customer_table.customer_hash AS customer_hash," +
                    "new_customer_table.customer_custom_fields AS customer_custom_fields" +
                " FROM new_customer_table" + (selection != null ? " WHERE (" + selection + ")" : "") +
                (limit == null ? "" : limit);

        return db.rawQuery(customerQuery, null);
    }

    private Cursor getNewCustomersForSubmission(String[] projection, String sortOrder) {

        final String customerNewQuery = "customer_complete = ?";

        // Only new customers marked complete are sent; incomplete ones remain local.
        return db.query("new_customer_table", projection, customerNewQuery, new String[] { "1" }, null, null, sortOrder);
    }

    private Cursor getCustomerContactsForCustomer(Uri uri, String[] projection, String sortOrder, Boolean customerNew, Boolean includeDeleted) {

        Long customerID = MorpheusContract.CustomerContactEntry.getContactCustomerIDFromUri(uri);
        // The contact flag is read with the location entry helper, so contact URIs must be in a
        // shape that helper accepts.
        Boolean contactCustomerNew = MorpheusContract.CustomerLocationEntry.getLocationCustomerNewFromUri(uri);
        String tableName;
        String customerSelection = "";

        if (customerID == null) {
            throw new RuntimeException("No customerId for getCustomerContactsForCustomer");
        }

        String[] fields;

        // An extra column tells which table the contacts came from
        if (projection == null) {
            // The constant column is appended after the projection so callers can tell rows from
            // the new table without a join; customerNew must not be null or unboxing throws.
            fields = new String[]{"*",
                    (customerNew ? "1" : "0") + " as " + "contact_new"
            };
        } else {
            fields = StringUtility.concat(projection,new String[]{
                    (customerNew ? "1" : "0") + " as " + "contact_new"
            });
        }

        // For existing customers only rows whose deleted flag equals includeDeleted are returned,
        // so passing true gives deleted rows only, not all rows.
        if (!customerNew) {
            customerSelection = "(contact_customer_id = ?) AND " +
                    "(contact_deleted = " +
                    (!includeDeleted ? "0" : "1") + ")";
            tableName = "customer_contact_table";
        } else {
            // For new customers the flag from the URI chooses between contacts of a new customer
            // and new contacts added to an existing one; when it is missing, unboxing throws.
            customerSelection = "(contact_customer_id = ?) AND " +
                    "(contact_customer_new = " + (!contactCustomerNew ? "0" : "1") + ")";
            tableName = "new_customer_contact_table";
        }

        return db.query(tableName, fields, customerSelection, new String[] { Long.toString(customerID) }, null, null, sortOrder);
    }

    private Cursor getCustomerLocationsForCustomer(Uri uri, String[] projection, String sortOrder, Boolean customerNew, Boolean includeDeleted) {

        Long customerID = MorpheusContract.CustomerLocationEntry.getLocationCustomerIDFromUri(uri);
        Boolean locationCustomerNew = MorpheusContract.CustomerLocationEntry.getLocationCustomerNewFromUri(uri);
        String tableName;
        String customerSelection = "";

        String[] fields;

        if (customerID == null) {
            throw new RuntimeException("No customerId for getCustomerLocationsForCustomer");
        }

        // An extra column tells which table the locations came from
        if (projection == null) {
            // Same marker column as for contacts, here named customer_location_new.
            fields = new String[]{"*",
                    (customerNew ? "1" : "0") + " as " + "customer_location_new"
            };
        } else {
            fields = StringUtility.concat(projection,new String[]{
                    (customerNew ? "1" : "0") + " as " + "customer_location_new"
            });
        }

        // Deleted filtering works as for contacts: includeDeleted picks the deleted rows only, not
        // both kinds.
        if (!customerNew) {
            customerSelection = "(customer_location_customer_id = ?) AND " +
                    "(customer_location_deleted = " +
                    (!includeDeleted ? "0" : "1") + ")";
            tableName = "customer_location_table";
        } else {
            // The URI flag separates locations of a new customer from new locations added to an
            // existing customer, and it must be present.
            customerSelection = "(customer_location_customer_id = ?) AND " +
                    "(customer_location_customer_new = " + (!locationCustomerNew ? "0" : "1") + ")";
            tableName = "new_customer_location_table";
        }

        return db.query(tableName, fields, customerSelection, new String[] { Long.toString(customerID) }, null, null, sortOrder);
    }

    // Returns the customer locations for the task instance's daily call
    private Cursor getCustomerLocationsForTaskInstance(Uri uri) {
        // A missing instance id in the URI is treated as a caller error and throws instead of
        // returning an empty cursor.
        Long instanceId = MorpheusContract.CustomerLocationEntry.getInstanceIDFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getCustomerLocationsForTaskInstance");
        }

        // Both halves of the UNION ALL must list the same columns in the same order, because
        // SQLite matches union columns by position, not by alias. Adding a column to one half
        // means adding it at the same position in the other.
        String query = "SELECT customer_location_table._id AS _id," +
                "0 AS customer_location_new," +
                "customer_location_table.customer_location_customer_id AS customer_location_customer_id," +
                "0 AS customer_location_customer_new," +
                "customer_location_table.customer_location_description AS customer_location_description," +
                "customer_location_table.customer_location_address_1 AS customer_location_address_1," +
                "customer_location_table.customer_location_address_2 AS customer_location_address_2," +
                "customer_location_table.customer_location_city AS customer_location_city," +
                "customer_location_table.customer_location_country_id AS customer_location_country_id," +
                "customer_location_table.customer_location_zip AS customer_location_zip," +
                "customer_location_table.customer_location_latitude AS customer_location_latitude," +
                "customer_location_table.customer_location_longitude AS customer_location_longitude," +
                "customer_location_table.customer_location_billing AS customer_location_billing," +
                "customer_location_table.customer_location_shipping AS customer_location_shipping" +
                " FROM customer_location_table" +
                " WHERE (customer_location_customer_id IN (" +
                "SELECT call_customer" +
                " FROM daily_call_table" +
                " WHERE _id = (" +
                "SELECT instance_call_id" +
                " FROM daily_call_task_instance_table" +
                " WHERE (_id = ?))))" +

                " UNION ALL SELECT " +

                "new_customer_location_table._id AS _id," +
                "1 AS customer_location_new," +
                "new_customer_location_table.customer_location_customer_id AS customer_location_customer_id," +
                "new_customer_location_table.customer_location_customer_new AS customer_location_customer_new," +
                "new_customer_location_table.customer_location_description AS customer_location_description," +
                "new_customer_location_table.customer_location_address_1 AS customer_location_address_1," +
                "new_customer_location_table.customer_location_address_2 AS customer_location_address_2," +
                "new_customer_location_table.customer_location_city AS customer_location_city," +
                "new_customer_location_table.customer_location_country_id AS customer_location_country_id," +
                "new_customer_location_table.customer_location_zip AS customer_location_zip," +
                "new_customer_location_table.customer_location_latitude AS customer_location_latitude," +
                "new_customer_location_table.customer_location_longitude AS customer_location_longitude," +
                "new_customer_location_table.customer_location_billing AS customer_location_billing," +
                "new_customer_location_table.customer_location_shipping AS customer_location_shipping" +
                " FROM new_customer_location_table" +
                " WHERE (customer_location_customer_id IN (" +
                "SELECT call_customer" +
                " FROM daily_call_table" +
                " WHERE _id = (" +
                "SELECT instance_call_id" +
                " FROM daily_call_task_instance_table" +
                " WHERE (_id = ?)))) AND (" +
                "customer_location_customer_new = 0)";

        // The instance id is bound twice because each half of the union has its own "?"
        // placeholder, filled left to right. Dropping one argument leaves the second subquery with
        // nothing to compare against.
        return db.rawQuery(query, new String[]{Long.toString(instanceId), Long.toString(instanceId)});
    }

    // Returns the daily calls for the user on date
    private Cursor getDailyCallsForUserOnDate(Uri uri, String[] projection, String sortOrder) {
        Long userId = MorpheusContract.DailyCallEntry.getUserIdFromUri(uri);
        Date onDate = MorpheusContract.DailyCallEntry.getDateFromUri(uri);

        if ((userId == null) || (onDate == null)) {
            throw new RuntimeException("No userId/date for getDailyCallsForUserOnDate");
        }

        // Only calls whose customer still exists in customer_table are returned. A call pointing
        // at a removed customer is hidden here, but it is still counted by the incomplete-count
        // query below.
        return db.query("daily_call_table",
                projection,
                "(call_user = ?)" +
                        " AND (call_date = ?)" +
                        " AND (call_customer IN (" +
                            "SELECT _id" +
                            " FROM customer_table))",
                new String[]{
                        Long.toString(userId),
                        Long.toString(DateUtility.startOfDay(onDate).getTime() / 1000L)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the count of incomplete daily calls for user on date
    private Cursor getIncompleteDailyCallCountForUserOnDate(Uri uri) {
        Long userId = MorpheusContract.DailyCallEntry.getUserIdFromUri(uri);
        Date onDate = MorpheusContract.DailyCallEntry.getDateFromUri(uri);

        if ((userId == null) || (onDate == null)) {
            throw new RuntimeException("No userId/date for getIncompleteDailyCallCountForUserOnDate");
        }

        // Always returns a single row with one "count" column, which is 0 when nothing matches.
        // The caller's projection and sort order are ignored.
        String[] columns = {"COUNT(*) AS count"};
        return db.query("daily_call_table",
                columns,
                "(call_user = ?)" +
                        " AND (call_date = ?)" +
                        " AND (call_completed IS NULL)",
                new String[] {
                        Long.toString(userId),
                        Long.toString(DateUtility.startOfDay(onDate).getTime() / 1000L)
                },
                null,
                null,
                null
        );
    }

    // Returns the completed but unsubmitted daily calls
    private Cursor getUnsubmittedDailyCalls(String[] projection, String sortOrder) {
        return db.query("daily_call_table",
                projection,
                "(call_completed NOT NULL) AND " +
                        "(call_submitted IS NULL)",
                null,
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call for the instance
    private Cursor getDailyCallForTaskInstance(Uri uri) {
        Long instanceId = MorpheusContract.DailyCallEntry.getTaskInstanceFromUri(uri);

        // Unlike the other lookups, a missing instance id returns null instead of throwing, so
        // callers must handle a null cursor.
        if (instanceId == null) {
            return null;
        }

        // A null column list returns every column of the daily call. At most one call matches,
        // because the subquery compares a single instance row by _id.
        return db.query("daily_call_table",
                null,
                "_id = (" +
                        "SELECT instance_call_id" +
                        " FROM daily_call_task_instance_table" +
                        " WHERE (_id = ?))",
                new String[]{
                        Long.toString(instanceId),
                },
                null,
                null,
                null
        );
    }

    // Returns the daily call task for the instance
    private Cursor getDailyCallTaskForInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId = MorpheusContract.DailyCallTaskEntry.getTaskInstanceIdFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getDailyCallTaskForInstance");
        }

        // The task is reached through the instance's instance_task_id. If the instance does not
        // exist, the result is empty rather than an error.
        return db.query("daily_call_task_table",
                projection,
                "(_id IN (" +
                        "SELECT instance_task_id" +
                        " FROM daily_call_task_instance_table" +
                        " WHERE (_id = ?)" +
                        "))",
                new String[]{
                        Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instances for user/customer on date
    private Cursor getDailyCallTaskInstanceForUserCustomerDate(Uri uri, String[] projection, String sortOrder) {
        Long userId = MorpheusContract.DailyCallTaskInstanceEntry.getUserIdFromUri(uri);
        Long customerId = MorpheusContract.DailyCallTaskInstanceEntry.getCustomerIdFromUri(uri);
        Date onDate = MorpheusContract.DailyCallTaskInstanceEntry.getDateFromUri(uri);

        if ((userId == null) || (customerId == null) || (onDate == null)) {
            throw new RuntimeException("No userId/customerId/onDate for getDailyCallTaskInstanceForUserCustomerDate");
        }

        // Uses the same start-of-day seconds key as the daily call queries, so task instances line
        // up with the calls returned for that date.
        long onDateNumeric = DateUtility.startOfDay(onDate).getTime() / 1000L;

        // An instance is selected through its parent call, so all three of user, customer and date
        // must match the same daily call row.
        return db.query("daily_call_task_instance_table",
                projection,
                "(instance_call_id IN (" +
                        "SELECT _id" +
                        " FROM daily_call_table" +
                        " WHERE (call_user = ?)" +
                        " AND (call_customer = ?)" +
                        " AND (call_date = ?)" +
                        "))",
                new String[]{
                        Long.toString(userId),
                        Long.toString(customerId),
                        Long.toString(onDateNumeric)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instances for the given call
    private Cursor getDailyCallTaskInstanceForCall(Uri uri, String[] projection, String sortOrder) {
        Long callId = MorpheusContract.DailyCallTaskInstanceEntry.getCallIdFromUri(uri);

        if (callId == null) {
            throw new RuntimeException("No callId for getDailyCallTaskInstanceForCall");
        }

        return db.query("daily_call_task_instance_table",
                projection,
                "(instance_call_id = ?)",
                new String[]{
                    Long.toString(callId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instance to audit id pairs for instance
    private Cursor getDailyCallTaskInstanceToAuditForInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId = MorpheusContract.TaskToAuditEntry.getInstanceIdFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getDailyCallTaskInstanceToAuditForInstance");
        }

        // Returns every audit link row for the instance. The same query appears again under the
        // task-instance variant.
        return db.query("audit_to_task_table",
                projection,
                "(task_instance_id = ?)",
                new String[]{
                    Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instance to audit id pairs for audit instance for call
    private Cursor getDailyCallTaskInstanceToAuditForAuditInstanceForCall(Uri uri, String[] projection, String sortOrder) {
        Long auditId = MorpheusContract.TaskToAuditEntry.getAuditIdFromUri(uri);
        Long instanceId = MorpheusContract.TaskToAuditEntry.getInstanceIdFromUri(uri);

        if ((auditId == null) || (instanceId == null)) {
            throw new RuntimeException("No auditId/instanceId for getDailyCallTaskInstanceToAuditForAuditInstanceForCall");
        }

        // Narrows the links to one audit within one instance. Normally this gives at most one row,
        // but nothing here enforces that.
        return db.query("audit_to_task_table",
                projection,
                "(audit_id = ?)" +
                " AND (task_instance_id = ?)",
                new String[]{
                    Long.toString(auditId),
                    Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instance to audit id pairs for instance
    private Cursor getDailyCallTaskInstanceToAuditForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId = MorpheusContract.TaskToAuditEntry.getInstanceIdFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getDailyCallTaskInstanceToAuditForTaskInstance");
        }

        return db.query("audit_to_task_table",
                projection,
                "(task_instance_id = ?)",
                new String[]{
                        Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the signature types for an audit
    private Cursor getSignatureTypesForAudit(Uri uri, String[] projection, String sortOrder) {
        Long auditId = MorpheusContract.SignatureTypeEntry.getAuditIDUri(uri);

        if (auditId == null) {
            throw new RuntimeException("No auditID for getSignatureTypesForAudit");
        }

        // Signature types are linked to audits through signature_type_to_audit_table, so a type
        // linked more than once still appears only once because of IN.
        return db.query("signature_type_table",
                projection,
                "(_id IN (" +
                        "SELECT signature_type_id" +
                        " FROM signature_type_to_audit_table" +
                        " WHERE ( audit_id = ?)" +
                        "))",
                new String[]{
                        Long.toString(auditId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the signature types for a daily call task instance
    private Cursor getSignatureTypesForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long taskInstanceID = MorpheusContract.SignatureTypeEntry.getTaskInstanceIDUri(uri);

        if (taskInstanceID == null) {
            throw new RuntimeException("No taskInstanceID for getSignatureTypesForTaskInstance");
        }

        // Works the same way as the audit lookup, but goes through the task-instance link table.
        return db.query("signature_type_table",
                projection,
                "(_id IN (" +
                        "SELECT signature_type_id" +
                        " FROM signature_type_to_task_instance_table" +
                        " WHERE ( task_instance_id = ?)" +
                        "))",
                new String[]{
                        Long.toString(taskInstanceID)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the signatures for a daily call task instance
    private Cursor getSignaturesForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long taskInstanceID = MorpheusContract.TaskInstanceSignatureEntry.getTaskInstanceIdFromUri(uri);

        if (taskInstanceID == null) {
            throw new RuntimeException("No taskInstanceID for getSignaturesForTaskInstance");
        }

        return db.query("daily_call_task_instance_signature_table",
                projection,
                "(signature_task_instance_id = ?)",
                new String[]{
                        Long.toString(taskInstanceID)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the signatures for a daily call task instance and signature type
    private Cursor getSignaturesForTaskInstanceAndType(Uri uri, String[] projection, String sortOrder) {
        Long taskInstanceID = MorpheusContract.TaskInstanceSignatureEntry.getTaskInstanceIdFromUri(uri);
        Long taskSignatureTypeID = MorpheusContract.TaskInstanceSignatureEntry.getSignatureTypeIdFromUri(uri);

        if ((taskInstanceID == null) || (taskSignatureTypeID == null)) {
            throw new RuntimeException("No taskInstanceID/taskSignatureTypeID for getSignaturesForTaskInstanceAndType");
        }

        return db.query("daily_call_task_instance_signature_table",
                projection,
                "(signature_task_instance_id = ?)" +
                " AND (signature_type_id = ?)",
                new String[]{
                        Long.toString(taskInstanceID),
                        Long.toString(taskSignatureTypeID)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the task signatures for a daily call
    private Cursor getTaskSignaturesForDailyCall(Uri uri, String[] projection, String sortOrder) {
        Long dailyCallID = MorpheusContract.TaskInstanceSignatureEntry.getDailyCallIdFromUri(uri);

        if (dailyCallID == null) {
            throw new RuntimeException("No dailyCallID for getTaskSignaturesForDailyCall");
        }

        // Signatures are linked to task instances, so the call's signatures are gathered from
        // every instance that belongs to the call.
        return db.query("daily_call_task_instance_signature_table",
                projection,
                "(signature_task_instance_id IN (" +
                    "SELECT _id FROM daily_call_task_instance_table" +
                    " WHERE (instance_call_id = ?)))",
                new String[] {
                        Long.toString(dailyCallID)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the tracking information for a daily call task instance of the given type
    private Cursor getInstanceTrackingForInstanceAndType(Uri uri, String[] projection, String sortOrder) {
        Long taskInstanceID = MorpheusContract.DailyCallTaskTrackingEntry.getTaskInstanceIdFromUri(uri);
        DailyCallTaskTrackingClass.TrackingTypes type = MorpheusContract.DailyCallTaskTrackingEntry.getTrackingTypeFromUri(uri);

        if ((taskInstanceID == null) || (type == null)) {
            throw new RuntimeException("No instanceID/type for getInstanceTrackingForInstanceAndType");
        }

        return db.query("daily_call_task_instance_tracking_table",
                projection,
                "(task_instance_id = ?)" +
                " AND (task_tracking_type = ?)",
                new String[]{
                        Long.toString(taskInstanceID),
                        type.getIdentifier()
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the audit with the given id
    private Cursor getAuditWithId(Uri uri, String[] projection, String sortOrder) {
        Long auditId = MorpheusContract.AuditEntry.getAuditIdFromUri(uri);

        if (auditId == null) {
            throw new RuntimeException("No auditId for getAuditWithId");
        }

        return db.query("audit_table",
            projection,
            "(_id = ?)",
            new String[]{
                Long.toString(auditId)
            },
            null,
            null,
            sortOrder
        );
    }

    // Returns the audits for a daily call task instance, optionally filtered by completion and name search terms
    private Cursor getAuditsForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceID = MorpheusContract.AuditEntry.getTaskInstanceIdFromUri(uri);
        Boolean complete = MorpheusContract.AuditEntry.getCompleteFromUri(uri);
        ArrayList<String> searchTerms = MorpheusContract.AuditEntry.getSearchArrayFromUri(uri);

        // When completion is null, no completion filter is added and both finished and unfinished
        // audits are returned.
        String whereClauseCompletion = "";

        if (complete != null) {
            // complete=true keeps audits with audit_completed set, and complete=false keeps those
            // where it is NULL.
            whereClauseCompletion = " AND (audit_completed IS" +
                (complete ? " NOT" : "") + " NULL)";
        }

        // The completion filter sits inside the subquery over audit_to_task_table. It therefore
        // tests audit_completed from that link table, not from audit_table.
        String where = "(_id IN (" +
                        "SELECT audit_id" +
                        " FROM audit_to_task_table" +
                        " WHERE (task_instance_id = ?)" +
                        whereClauseCompletion +
                        "))";

        if (searchTerms != null) {
            // Build up some elements for a where clause based on search terms

            ArrayList<String> searchTermClauses = new ArrayList<String>();

            // Every term must appear somewhere in audit_name, because the term clauses are joined
            // with AND. Embedded single quotes are doubled so they stay inside the SQL literal.
            for (String searchTerm : searchTerms) {
                searchTermClauses.add(
                    "(audit_name" +
                        " LIKE '%" + searchTerm.replace("'", "''") + "%')"
                );
            }

            // An empty search list adds no condition, so it behaves the same as having no search
            // terms.
            if (searchTermClauses.size() > 0) {
                where += " AND (" + TextUtils.join(" AND ", searchTermClauses) + ")";
            }
        }

        if (instanceID == null) {
            throw new RuntimeException("No instanceId for getAuditsForTaskInstance");
        }

        // The single bound argument fills the only "?", which sits in the instance subquery. The
        // search and completion pieces are inlined into the text and need no arguments.
        return db.query("audit_table",
            projection,
            where,
            new String[]{
                Long.toString(instanceID)
            },
            null,
            null,
            sortOrder
        );
    }

    // Returns completed but unsubmitted audit task instances
    private Cursor getAuditTaskInstancesToSubmit(String[] projection, String sortOrder) {
        return db.query("daily_call_task_instance_table",
            projection,
            "(instance_completed NOT NULL)" +
                    " AND (instance_submitted IS NULL)" +
                    " AND (instance_task_id" +
                    " IN (SELECT _id" +
                    " FROM daily_call_task_table" +
                    " WHERE (task_behaviour = " +
                    DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT.getInt() + ")" +
                    "))",
            null,
            null,
            null,
            sortOrder
        );
    }

    // Returns the groups for an audit
    private Cursor getAuditGroupsForAudit(Uri uri, String[] projection) {
        Long auditId = MorpheusContract.AuditQuestionGroupEntry.getAuditIdFromUri(uri);

        if (auditId == null) {
            throw new RuntimeException("No auditId for getAuditGroupsForAudit");
        }

        // Groups always come back in group_order, because this method takes no caller sort order.
        return db.query("audit_question_group_table",
            projection,
            "(group_audit_id = ?)",
            new String[]{
                    Long.toString(auditId)
            },
            null,
            null,
            "group_order ASC"
        );
    }

    // Returns the questions for a group
    private Cursor getAuditQuestionsForGroup(Uri uri, String[] projection) {
        Long groupId = MorpheusContract.AuditQuestionEntry.getGroupIdFromUri(uri);

        if (groupId == null) {
            throw new RuntimeException("No groupId for getAuditQuestionsForGroup");
        }

        // Questions are always ordered by question_order within their group, whatever order the
        // caller wants.
        return db.query("audit_question_table",
            projection,
            "(question_group_id = ?)",
            new String[]{
                    Long.toString(groupId)
            },
            null, // don't group the rows
            null, // don't filter by row groups
            "question_order ASC"
        );
    }

    // Returns the options for a question
    private Cursor getAuditQuestionOptionsForQuestion(Uri uri, String[] projection, String sortOrder) {
        Long questionId = MorpheusContract.AuditQuestionOptionEntry.getQuestionIdFromUri(uri);

        if (questionId == null) {
            throw new RuntimeException("No questionId for getAuditQuestionOptionsForQuestion");
        }

        return db.query("audit_question_option_table",
                projection,
                "(option_question_id = ?)",
                new String[]{
                        Long.toString(questionId)
                },
                null, // don't group the rows
                null, // don't filter by row groups
                sortOrder
        );
    }

    // Returns the audit question insights that need to be downloaded
    private Cursor getAuditQuestionInsightsForDownload(String[] projection, String sortOrder) {
        // Insights without a file URL are the ones still waiting to be downloaded. Once a URL is
        // stored, the row leaves this list.
        String where = "(insight_file_url IS NULL)";

        return db.query("audit_question_insight_table",
                projection,
                where,
                null,
                null, // don't group the rows
                null, // don't filter by row groups
                sortOrder
        );
    }

    // Returns the insights for a question
    private Cursor getAuditQuestionInsightsForQuestion(Uri uri, String[] projection, String sortOrder) {
        Long questionId = MorpheusContract.AuditQuestionInsightEntry.getQuestionIdFromUri(uri);

        if (questionId == null) {
            throw new RuntimeException("No questionId for getAuditQuestionInsightsForQuestion");
        }

        return db.query("audit_question_insight_table",
                projection,
                "(insight_question_id = ?)",
                new String[]{
                        Long.toString(questionId)
                },
                null, // don't group the rows
                null, // don't filter by row groups
                sortOrder
        );
    }

    // Returns the audit answer with the given id
    private Cursor getAuditAnswerWithId(Uri uri, String[] projection, String sortOrder) {
        Long answerId = MorpheusContract.AuditAnswerEntry.getAnswerIdFromUri(uri);

        if (answerId == null) {
            throw new RuntimeException("No answerId for getAuditAnswerWithId");
        }

        return db.query("audit_answer_table",
                projection,
                "(_id = ?)",
                new String[]{
                        Long.toString(answerId)
                },
                null,
                null,
                sortOrder
        );
    }

    /**
     * Finds the answer to one question within one task instance. It joins through
     * audit_to_task_table because answers reference the audit-to-instance link, not the instance
     * directly.
     */
    private Cursor getAnswerForAuditQuestionAndInstance(Uri uri, String[] projection, String sortOrder) {
        Long questionId = MorpheusContract.AuditAnswerEntry.getQuestionIdFromUri(uri);
        Long instanceId = MorpheusContract.AuditAnswerEntry.getInstanceIdFromUri(uri);

        if ((questionId == null) || (instanceId == null)) {
            throw new RuntimeException("No questionId/instanceId for getAnswerForAuditQuestionAndInstance");
        }

        return db.query("audit_answer_table",
                projection,
                "(answer_question_id = ?)" +
                        " AND (answer_task_to_instance_id IN (" +
                        "SELECT _id" +
                        " FROM audit_to_task_table" +
                        " WHERE (task_instance_id = ?)" +
                        "))",
                new String[]{
                        Long.toString(questionId),
                        Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    /**
     * Returns every answer across all audits linked to the instance.
     */
    private Cursor getAnswerForInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId = MorpheusContract.AuditAnswerEntry.getInstanceIdFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getAnswerForInstance");
        }

        return db.query("audit_answer_table",
                projection,
                "(answer_task_to_instance_id IN (" +
                "SELECT _id" +
                " FROM audit_to_task_table" +
                " WHERE (task_instance_id = ?)" +
                "))",
                new String[]{
                        Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    /**
     * Returns the answers for a single audit-to-instance link row.
     */
    private Cursor getAnswerForAuditToInstance(Uri uri, String[] projection, String sortOrder) {
        Long auditToInstanceId = MorpheusContract.AuditAnswerEntry.getAuditToInstanceIdFromUri(uri);

        if (auditToInstanceId == null) {
            throw new RuntimeException("No auditToInstanceId for getAnswerForAuditToInstance");
        }

        return db.query("audit_answer_table",
                projection,
                "(answer_task_to_instance_id = ?)",
                new String[]{
                        Long.toString(auditToInstanceId)
                },
                null,
                null,
                sortOrder
        );
    }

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
                    if (prc.conditionEntity == ProductRuleConditionClass.PRODUCT_RULE_CONDITION_ENTITY_PRODUCT) { // Products
                        if (prc.conditionEvaluation == ProductRuleConditionClass.PRODUCT_RULE_CONDITION_EVALUATION_SKU) { // Specific Product
                            Cursor c2 = getProductsWithSKU(MorpheusContract.ProductEntry.buildProductWithSKUUri(prc.conditionParameter), new String[]{"_id"}, null);
                            while (c2.moveToNext()) {
                                productsOnRules.add(c2.getLong(c2.getColumnIndexOrThrow("_id")));
                            }
                            // Each inner cursor is closed before the next condition is read.
                            c2.close();
                        } else if (prc.conditionEvaluation == ProductRuleConditionClass.PRODUCT_RULE_CONDITION_EVALUATION_CATEGORY) { // Category of products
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

    // Price List
    private Cursor getPriceListForCustomerDate(Uri uri, String[] projection, String sortOrder) {

        // A list qualifies only if it is linked to the customer and at least one of its product
        // rows has a date window covering the given moment. BETWEEN includes both ends, and a row
        // whose start or end is NULL never matches here.
        final String SQL_PRICE_LIST_FOR_CUSTOMER_DATE = "((_id IN (SELECT price_list_id FROM price_list_to_customer_table WHERE (customer_id = ?))) AND "
                + "(_id IN (SELECT price_list_id FROM price_list_to_product_table WHERE ( ? BETWEEN product_start_date AND product_end_date))))";

        Long customerID = PriceListEntry.getCustomerIDFromUri(uri);
        Date date = PriceListEntry.getDateFromUri(uri);

        if ((customerID == null) || (date == null))
            throw new RuntimeException("getPriceListForCustomerDate With null Customer or Date");

        // Dates are compared as Unix seconds. For example, getTime() of 1,700,000,000,123 ms gives
        // 1,700,000,000. The values must follow the placeholder order: customer first, then date.
        String[] selectionArgs = new String[]{
                Long.toString(customerID),
                Long.toString(date.getTime() / 1000L)
        };

        return db.query("price_list_table", projection, SQL_PRICE_LIST_FOR_CUSTOMER_DATE, selectionArgs, null, null, sortOrder);
    }

    private Cursor getPriceListToCustomerWithoutLists(String[] projection, String sortOrder) {

        // Finds customer links that point to price lists no longer present in price_list_table.
        final String SQL_PRICE_LIST_TO_CUSTOMER_WITHOUT_LISTS = "price_list_id NOT IN (SELECT _id FROM price_list_table)";

        return db.query("price_list_to_customer_table", projection, SQL_PRICE_LIST_TO_CUSTOMER_WITHOUT_LISTS, null, null, null, sortOrder);
    }

    private Cursor getPriceListToProductForPriceList(Uri uri, String[] projection, String sortOrder) {

        Long priceListID = PriceListToProductEntry.getPriceListIDFromUri(uri);

        if (priceListID == null)
            throw new RuntimeException("No priceListID for getPriceListToProductForPriceList");

        return db.query("price_list_to_product_table", projection,
                "price_list_id = ?",
                new String[]{Long.toString(priceListID)},
                null,
                null,
                sortOrder);
    }

    private Cursor getPriceForCustomerProductDate(Uri uri) {

        // Only rows for the product in lists linked to the customer are returned. The date test
        // is applied to the row being returned, against its own start and end dates. A NULL
        // start or end counts as open on that side, and both bounds are strict, so a window that
        // starts exactly at the given second does not match.
        final String SQL_GET_PRICE =
                "(price_list_to_product_table.product_id = ?)" + " AND " +
                        "(price_list_to_product_table.price_list_id IN " +
                        "(SELECT _id FROM price_list_table WHERE (_id IN (SELECT price_list_id FROM price_list_to_customer_table WHERE (customer_id = ?)))" +
                        " AND ((price_list_to_product_table.product_start_date < ?) OR " + "(price_list_to_product_table.product_start_date IS NULL))" + " AND ((price_list_to_product_table.product_end_date > ?) OR " + "(price_list_to_product_table.product_end_date IS NULL))" + "))";

        Long customerID = PriceListToProductEntry.getCustomerIDFromUri(uri);
        Long productItemID = PriceListToProductEntry.getProductItemIDFromUri(uri);
        Date date = PriceListToProductEntry.getDateFromUri(uri);

        if ((customerID == null) || (productItemID == null) || (date == null))
            throw new RuntimeException("No customerID/productItemID/date for getPriceForCustomerProductDate");

        // The date is bound twice, once for the start bound and once for the end bound, after the
        // product and customer ids.
        String[] selectionArgs = new String[]{
                Long.toString(productItemID),
                Long.toString(customerID),
                Long.toString(date.getTime() / 1000L),
                Long.toString(date.getTime() / 1000L)
        };

        // The join exists only to sort by list priority. The first row comes from the
        // highest-priority list, and only columns of price_list_to_product_table are returned.
        return db.query("price_list_to_product_table JOIN price_list_table ON price_list_to_product_table.price_list_id = price_list_table._id", new String[]{"price_list_to_product_table.*"}, SQL_GET_PRICE, selectionArgs, null, null, "price_list_table.price_list_priority DESC");
    }

    private Cursor getPriceForCustomerUOMDate(Uri uri) {

        // As in the per-product query, the date bounds here name the outer
        // price_list_to_product_table row, so each returned row is tested against its own start
        // and end dates. The id from the URI is matched against product_id.
        final String SQL_GET_PRICE =
                "(price_list_to_product_table.product_id = ?)" + " AND " +
                        "(price_list_to_product_table.price_list_id IN " +
                        "(SELECT _id FROM price_list_table WHERE (_id IN (SELECT price_list_id FROM price_list_to_customer_table WHERE (customer_id = ?)))" +
                        " AND ((price_list_to_product_table.product_start_date < ?) OR " + "(price_list_to_product_table.product_start_date IS NULL))" + " AND ((price_list_to_product_table.product_end_date > ?) OR " + "(price_list_to_product_table.product_end_date IS NULL))" + "))";

        Long customerID = PriceListToProductEntry.getCustomerIDFromUri(uri);
        Long productUOMId = PriceListToProductEntry.getUOMIDFromUri(uri);
        Date date = PriceListToProductEntry.getDateFromUri(uri);

        if ((customerID == null) || (productUOMId == null) || (date == null))
            throw new RuntimeException("No customerID/UOMID/date for getPriceForCustomerUOMDate");

        String[] selectionArgs = new String[]{
                Long.toString(productUOMId),
                Long.toString(customerID),
                Long.toString(date.getTime() / 1000L),
                Long.toString(date.getTime() / 1000L)
        };

        return db.query("price_list_to_product_table JOIN price_list_table ON price_list_to_product_table.price_list_id = price_list_table._id", new String[]{"price_list_to_product_table.*"}, SQL_GET_PRICE, selectionArgs, null, null, "price_list_table.price_list_priority DESC");
    }

    // Orders
    private Cursor getOrdersWithNoCustomer() {
        // Finds orders whose customer row is missing from customer_table. A NULL order_customer
        // does not match NOT IN, so such orders are not returned.
        final String SQL_ORDERS_WITH_NO_CUSTOMER = "order_customer NOT IN (SELECT _id FROM customer_table)";

        return db.query(
                "order_table",
                null,
                SQL_ORDERS_WITH_NO_CUSTOMER,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getNewOrderForCustomer(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final String SQL_WHERE_CUSTOMER = "order_customer = ?";

        Long customerID = OrderEntry.getCustomerIDFromUri(uri);

        // The constant new_order column marks these rows as unsent orders, so callers can mix them
        // with saved orders. StringUtility.concat appends it after the caller's columns.
        projection = projection == null ? new String[]{"*", "1 as new_order"} : StringUtility.concat(projection, new String[]{"1 as new_order"});

        // The caller's selection is wrapped in parentheses, so an OR inside it cannot escape the
        // customer filter. The customer argument is appended last to match the placeholder's
        // position.
        selection = selection == null ? SQL_WHERE_CUSTOMER : "(" + selection + ") AND " + "(" + SQL_WHERE_CUSTOMER + ")";

        selectionArgs = selectionArgs == null ? new String[]{Long.toString(customerID)} : StringUtility.concat(selectionArgs, new String[]{Long.toString(customerID)});

        if (customerID == null)
            throw new RuntimeException("No customerID for getNewOrderForCustomer");

        return db.query("new_order_table", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private Cursor getNewOrderItemsForNewOrder(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final String SQL_WHERE_NEW_ORDER_ID = "item_order_id = ?";

        Long newOrderID = OrderItemEntry.getNewOrderIDFromUri(uri);


        // The constant new_order_item column marks rows as coming from the unsent item table.
        projection = projection == null ? new String[]{"*", "1 as new_order_item"} :
                StringUtility.concat(
                        projection,
                        new String[]{"1 as new_order_item"}
                );

        // The caller's arguments come first and the order id last, matching where the placeholder
        // sits in the combined selection.
        selection = selection == null ? SQL_WHERE_NEW_ORDER_ID : "(" + selection + ") AND " + "(" + SQL_WHERE_NEW_ORDER_ID + ")";

        selectionArgs = selectionArgs == null ? new String[]{Long.toString(newOrderID)} : StringUtility.concat(selectionArgs, new String[]{Long.toString(newOrderID)});

        if (newOrderID == null)
            throw new RuntimeException("No newOrderID for getNewOrderItemsForNewOrder");

        return db.query(
                "new_order_item_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }

    private Cursor getOrdersForUserCustomerPaged(Uri uri) {

        Long customerID = OrderEntry.getCustomerIDFromUri(uri);
        Integer resultCount = OrderEntry.getResultCountFromUri(uri);
        Integer page = OrderEntry.getPageFromUri(uri);

        // This clause is appended to both branches of the union, so the customer id has to be
        // bound twice.
        final String SQL_WHERE_CUSTOMER = " WHERE (order_customer = ? )";
        // In SQLite, LIMIT a,b means skip a rows and return b rows. The first value is therefore a
        // row offset, not a page number. The limit applies to the whole union, not to either
        // branch alone.
        final String SQL_LIMIT = " LIMIT ?,?";

        // Saved orders and new (unsent) orders in one list, flagged by new_order
        final String SQL_GET_ORDERS =
                "SELECT order_table._id AS _id," +
                        "0 AS new_order," +
                        "order_table.order_status AS order_status," +
                        "order_table.order_customer AS order_customer," +
                        "0 AS order_free_stock," +
                        "order_table.order_expected AS order_expected," +
                        "order_table.order_carrier_id AS order_carrier_id," +
                        "order_table.order_currency_id AS order_currency_id," +
                        "order_table.order_adjustment AS order_adjustment," +
                        "order_table.order_shipping AS order_shipping," +
                        "order_table.order_billing_location AS order_billing_location," +
                        "order_table.order_shipping_location AS order_shipping_location," +
                        "order_table.order_po AS order_po," +
                        "order_table.order_term_id AS order_term_id," +
                        "order_table.order_tax_id AS order_tax_id," +
                        "order_table.order_signature AS order_signature," +
                        "order_table.order_comment AS order_comment," +
                        "order_table.order_created_date AS order_created_date," +
                        "order_table.order_created_id AS order_created_id," +
                        "order_table.order_custom_fields AS order_custom_fields" +
                        " FROM order_table" + (customerID != null ? SQL_WHERE_CUSTOMER : "") +
                        " UNION ALL SELECT new_order_table._id AS _id," +
                        "1 AS new_order," +
                        "new_order_table.order_status AS order_status," +
                        "new_order_table.order_customer AS order_customer," +
                        "new_order_table.order_free_stock AS order_free_stock," +
                        "new_order_table.order_expected AS order_expected," +
                        "new_order_table.order_carrier_id AS order_carrier_id," +
                        "new_order_table.order_currency_id AS order_currency_id," +
                        "new_order_table.order_adjustment AS order_adjustment," +
                        "new_order_table.order_shipping AS order_shipping," +
                        "new_order_table.order_billing_location AS order_billing_location," +
                        "new_order_table.order_shipping_location AS order_shipping_location," +
                        "new_order_table.order_po AS order_po," +
                        "new_order_table.order_term_id AS order_term_id," +
                        "new_order_table.order_tax_id AS order_tax_id," +
                        "new_order_table.order_signature AS order_signature," +
                        "new_order_table.order_comment AS order_comment," +
                        "NULL AS order_created_date," +
                        "new_order_table.order_created_id AS order_created_id," +
                        "new_order_table.order_custom_fields AS order_custom_fields" +
                        " FROM new_order_table" + (customerID == null ? "" : SQL_WHERE_CUSTOMER) + ((page == null || resultCount == null) ? "" : SQL_LIMIT);


        String[] selectionArgs = null;

        // Placeholders are bound in textual order: customer for the saved branch, customer for the
        // new branch, then offset and count. Each combination of null inputs produces a different
        // query string, so the argument count must match it. With no customer and no paging, the
        // arguments stay null.
        if (customerID != null)
            if ((page != null) && (resultCount != null)) {
                selectionArgs = new String[]{
                        Long.toString(customerID),
                        Long.toString(customerID),
                        Integer.toString(page),
                        Integer.toString(resultCount)};
            } else {
                selectionArgs = new String[]{
                        Long.toString(customerID),
                        Long.toString(customerID)};
            }
        else if ((page != null) && (resultCount != null)) {
            selectionArgs = new String[]{
                    Integer.toString(page),
                    Integer.toString(resultCount)};
        }

        return db.rawQuery(
                SQL_GET_ORDERS,
                selectionArgs
        );
    }

    private Cursor getOrdersForUserCustomerCount(Uri uri) {

        Long customerID = OrderEntry.getCustomerIDFromUri(uri);

        final String SQL_WHERE_CUSTOMER = " WHERE (order_customer = ? )";

        // Always returns two rows, one count per table, told apart by new_order, so the caller
        // adds them for a total. When customerID is null, both counts cover every order.
        final String SQL_GET_ORDERS =
                "SELECT COUNT(*) AS count,0 AS new_order" +
                        " FROM order_table" + (customerID != null ? SQL_WHERE_CUSTOMER : "") +
                        " UNION ALL SELECT COUNT(*) AS count,1 AS new_order" +
                        " FROM new_order_table" + (customerID == null ? "" : SQL_WHERE_CUSTOMER);


        String[] selectionArgs = null;

        if (customerID != null) {
            selectionArgs = new String[]{
                    Long.toString(customerID),
                    Long.toString(customerID)
            };
        }

        return db.rawQuery(SQL_GET_ORDERS, selectionArgs);
    }

    private Cursor getCurrentOrdersCount(Uri uri) {

        // Counts saved orders placed after the given date plus every unsent order for the
        // customers on the daily calls of one task instance. The date bound applies only to the
        // order_table branch, so the three arguments run instance, date, instance in placeholder
        // order.
        final String SQL =
                "SELECT COUNT(*) AS count" +
                        " FROM (SELECT _id" +
                        " FROM order_table" +
                        " WHERE order_customer IN (" + // Orders of the customers called in the daily_call_task_instance
                        "SELECT call_customer" +
                        " FROM daily_call_table" +
                        " WHERE _id IN (" + // Select all daily_calls for the daily_call_task_instance
                        "SELECT instance_call_id" +
                        " FROM daily_call_task_instance_table" +
                        " WHERE (_id = ?" + ")" +
                        ")" +
                        ")" +
                        " AND (order_created_date > ?" + ")" +
                        " UNION ALL " +
                        "SELECT _id" +
                        " FROM new_order_table" +
                        " WHERE order_customer IN (" +
                        "SELECT call_customer" +
                        " FROM daily_call_table" +
                        " WHERE _id IN (" + // Select all daily_calls for the daily_call_task_instance
                        "SELECT instance_call_id" +
                        " FROM daily_call_task_instance_table" +
                        " WHERE (_id = ?" + ")" +
                        ")" +
                        ")" +
                        ")";

        Long instanceID = OrderEntry.getTaskInstanceIdFromUri(uri);
        Date fromDate = OrderEntry.getDateFromUri(uri);

        if ((instanceID == null) || (fromDate == null))
            throw new RuntimeException("No instanceId/fromDate for getCurrentOrdersCount");

        // The order of these values must match the three placeholders above; the date is passed in
        // whole seconds like the other date filters here.
        String[] selectionArgs = new String[]{
                Long.toString(instanceID),
                Long.toString(fromDate.getTime() / 1000L),
                Long.toString(instanceID)
        };

        return db.rawQuery(SQL, selectionArgs);
    }

    // Order Items
    private Cursor getOrderItemsForOrder(Uri uri, String[] projection, String sortOrder) {
        // The URI decides which table is read: new_order_item_table for unsent orders and
        // order_item_table for saved ones. The flag value is copied into the new_order_item
        // column, so callers can tell the rows apart.
        Long orderID = OrderItemEntry.getOrderFromUri(uri);
        Boolean newOrder = OrderItemEntry.getOrderNewFromUri(uri);

        projection = projection == null ? new String[]{"*", (newOrder ? "1" : "0") + " as new_order_item"} : StringUtility.concat(projection, new String[]{(newOrder ? "1" : "0") + " as new_order_item"});

        if (!((orderID == null) || (newOrder == null))) {

            if (newOrder) {
                return db.query("new_order_item_table", projection, "item_order_id = ?", new String[]{Long.toString(orderID)}, null, null, sortOrder);
            } else {
                return db.query("order_item_table", projection, "item_order_id = ?", new String[]{Long.toString(orderID)}, null, null, sortOrder);
            }
        } else
            throw new RuntimeException("No orderID/orderNew for getOrderItemsForOrder");
    }

    // Vouchers
    private Cursor getCustomerVoucherWithID(Uri uri) {

        Long voucherID = CustomerVoucherEntry.getVoucherIDFromUri(uri);

        return db.query("customer_voucher_table", null, "(_id = ?)", new String[]{Long.toString(voucherID)}, null, null, null);
    }

    private Cursor getCustomerVouchersAvailable(String[] projection, String sortOrder) {

        // A voucher counts as used only when a redemption row points to a new order whose
        // order_status is set. Redemptions on orders with a NULL status leave the voucher
        // available.
        final String SQL_WHERE_NOT_REDEEMED =
                "(_id NOT IN (SELECT voucher_id FROM customer_voucher_redeemed_table WHERE new_order_id IN (SELECT _id FROM new_order_table WHERE (order_status IS NOT NULL))" + "))";

        return db.query("customer_voucher_table", projection, SQL_WHERE_NOT_REDEEMED, null, null, null, sortOrder);

    }

    /**
     * Without appliedToOrder, every voucher of the customer is returned. With it, vouchers that
     * already have a redemption row are excluded. When an order id is given, a redemption on that
     * same order does not exclude the voucher, so the current order still sees its own vouchers.
     */
    private Cursor getOrderVoucherForCustomer(Uri uri, String[] projection, String sortOrder, boolean appliedToOrder) {

        final String SQL_WHERE_CUSTOMER = "voucher_customer = ?";

        String selection = "(" + SQL_WHERE_CUSTOMER + ")";
        List<String> selectionArgs = new ArrayList<>();

        Long customerID = CustomerVoucherEntry.getCustomerIDFromUri(uri);

        if (customerID == null)
            throw new RuntimeException("No customerID for getOrderVoucherForCustomer");

        selectionArgs.add(Long.toString(customerID));

        if (appliedToOrder) {
            Long orderID = CustomerVoucherEntry.getOrderIDFromUri(uri);

            // The inner WHERE and its argument are added together, so the placeholder count stays
            // equal to the argument count.
            final String SQL_WHERE_NOT_REDEEMED = "_id NOT IN (SELECT voucher_id FROM customer_voucher_redeemed_table" + (orderID != null ? " WHERE (new_order_id != ?)" : "") + ")";

            selection = "(" + SQL_WHERE_CUSTOMER + ") AND (" + SQL_WHERE_NOT_REDEEMED + ")";

            if (orderID != null)
                selectionArgs.add(Long.toString(orderID));

        }

        return db.query("customer_voucher_table", projection, selection, selectionArgs.toArray(new String[0]), null, null, sortOrder);
    }

    private Cursor getVoucherRedeemForOrder(Uri uri, String[] projection, String sortOrder) {

        Long orderID = CustomerVoucherRedeemedEntry.getOrderIDFromUri(uri);

        if (orderID == null)
            throw new RuntimeException("Null orderID for getVoucherRedeemForOrder");

        // Redemptions are keyed by new_order_id, so this looks up vouchers applied to unsent
        // orders.
        return db.query("customer_voucher_redeemed_table", projection, "(new_order_id = ?)", new String[]{Long.toString(orderID)}, null, null, sortOrder);
    }

    private Cursor getVoucherRedeemForOrderVoucher(Uri uri, String[] projection, String sortOrder) {

        Long voucherID = CustomerVoucherRedeemedEntry.getVoucherIDFromUri(uri);
        Long orderID = CustomerVoucherRedeemedEntry.getOrderIDFromUri(uri);

        if ((voucherID == null) || (orderID == null))
            throw new RuntimeException("Null voucherID or orderID for getVoucherRedeemForVoucherOrder");

        // Returns at most the redemption rows that pair this voucher with this order.
        return db.query(
                "customer_voucher_redeemed_table",
                projection,
                "(voucher_id = ?) AND (new_order_id = ?)",
                new String[]{Long.toString(voucherID), Long.toString(orderID)}, null, null, sortOrder);
    }

    private Cursor getOrderVoucherForOrder(Uri uri, String[] projection, String sortOrder) {

        Long orderID = OrderVoucherEntry.getOrderIDFromUri(uri);

        if (orderID == null)
            throw new RuntimeException("Null orderID for getVoucherRedeemForVoucherOrder");

        // Order vouchers are matched on the voucher_order column.
        return db.query("order_voucher_table", projection, "(voucher_order = ?)", new String[]{Long.toString(orderID)}, null, null, sortOrder);
    }

    // Asset
    private Cursor getAssetCategoriesForType(Uri uri) {

        Long assetTypeID = AssetCategoryEntry.getAssetTypeIdFromUri(uri);

        if (assetTypeID == null)
            throw new RuntimeException("No assetTypeID for getAssetCategoriesForType");

        String[] selections = new String[]{
                Long.toString(assetTypeID)
        };

        // Categories are reached through the type-to-category link table, so a type with no links
        // gives an empty cursor.
        return db.query("asset_category_table", null, "_id IN (SELECT asset_category FROM asset_type_to_category_table WHERE (asset_type  = ?" + "))", selections, null, null, null);
    }

    private Cursor getCategoriesForAvailableAssets() {

        // Only categories reachable from an asset type that has at least one instance are
        // returned.
        String empty = "_id IN (SELECT asset_category FROM asset_type_to_category_table WHERE (asset_type IN (SELECT asset_type_id FROM asset_instance_table)))";

        return db.query("asset_category_table", null, empty, null, null, null, null);
    }

    private Cursor getActiveAssetTypes(String[] projection, String sortOrder) {

        // An asset type is active when asset_instance_table holds at least one instance of it.
        String empty = "_id IN (SELECT asset_type_id FROM asset_instance_table)";

        return db.query("asset_type_table", projection, empty, null, null, null, sortOrder);
    }

    private Cursor getAssetTypeWithID(Uri uri) {

        Long assetTypeID = AssetTypeEntry.getAssetTypeIDFromUri(uri);

        if (assetTypeID == null)
            throw new RuntimeException("No assetTypeID for getAssetTypeWithID");

        return db.query("asset_type_table", null, "_id = ?", new String[]{Long.toString(assetTypeID)}, null, null, null);

    }

    private Cursor getAssetTypeWithSerial(Uri uri) {

        String assetTypeSerial = AssetTypeEntry.getAssetTypeSerialFromUri(uri);

        if (assetTypeSerial == null)
            throw new RuntimeException("No assetTypeSerial for getAssetTypeWithSerial");

        return db.query("asset_type_table", null, "asset_type_serial = ?", new String[]{assetTypeSerial}, null, null, null);

    }

    private Cursor getAssetTypesWithImagesToDownload() {

        // These are types with a server image address but no local image yet; the URL is set once
        // the download finishes.
        String empty = "(asset_type_image_url IS NULL)" + " AND " + "(asset_type_image_server_url NOT NULL)";

        return db.query(
                "asset_type_table",
                null,
                empty,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getAssetTypeForAssetTransaction(Uri uri, String[] projection, String sortOrder) {

        Long transactionID = AssetTypeEntry.getAssetTransactionIDFromUri(uri);

        if (transactionID == null)
            throw new RuntimeException("No transactionID for getAssetTypeForAssetTransaction");

        String[] selection = new String[]{
                Long.toString(transactionID)
        };

        // Walks transaction to asset instance to asset type. Each "=" subquery takes its first
        // row, and a missing link yields NULL, which leaves the cursor empty.
        String SQL_WHERE_ASSET =
                "_id = " +
                        "(" +
                        "SELECT asset_type_id" +
                        " FROM asset_instance_table" +
                        " WHERE " + "(_id = " +
                        "(" +
                        "SELECT transaction_asset_id" +
                        " FROM asset_transaction_table" +
                        " WHERE " + "(_id = ?" + ")" +
                        ")" +
                        ")" +
                        ")";

        return db.query(
                "asset_type_table",
                projection,
                SQL_WHERE_ASSET,
                selection,
                null,
                null,
                sortOrder
        );
    }

    // REQUEST-URI QUERIES:

    // Asset Type Queries:
    private Cursor getAssetTypesIn(Uri uri, String[] projection, String sortOrder){
        String assetTypeIDs = MorpheusContract.AssetTypeEntry.getAssetTypeIDInStringFromURI(uri);
        if (assetTypeIDs == null){
            throw(new RuntimeException("Tried Query getAssetTypesIn with no Asset Type IDs"));
        }
        List<String> idArgs = new ArrayList<>();
        // buildInList fills idArgs in the same order as the "?" marks it returns, so the array
        // passed below lines up with the placeholders.
        String selection = "_id IN " + buildInList(assetTypeIDs, idArgs);

        return db.query("asset_type_table",
                projection,
                selection,
                idArgs.size() > 0 ? idArgs.toArray(new String[0]) : null,
                null,
                null,
                sortOrder);
    }

    /**
     * Turns a comma list such as "(3, 7,,9)" into "(?,?,?)" and appends "3", "7" and "9" to args
     * in order, so the values are bound, not spliced into the SQL. One pair of outer parentheses
     * is stripped; blank elements are dropped. An empty or all-blank list yields "()", and args
     * gets nothing.
     */
    private static String buildInList(String list, List<String> args){
        String inner = list.trim();
        // Only a leading "(" together with a trailing ")" is stripped; a lone bracket on one side
        // stays part of the first or last value.
        if (inner.startsWith("(") && inner.endsWith(")")){
            inner = inner.substring(1, inner.length() - 1);
        }
        List<String> placeholders = new ArrayList<>();
        for (String element : inner.split(",")){
            String value = element.trim();
            if (!value.isEmpty()){
                placeholders.add("?");
                // Args are appended after whatever the caller already put in the list, so the
                // placeholders must come after any "?" the caller wrote earlier in its selection.
                args.add(value);
            }
        }
        return "(" + TextUtils.join(",", placeholders) + ")";
    }

    private Cursor getAssetTypesAvailable (Uri uri, String[] projection, String sortOrder){
        // Only types that have at least one asset instance.
        String selection = "_id IN (SELECT asset_type_id FROM asset_instance_table)";
        Cursor returnCursor = db.query("asset_type_table",
                projection,
                selection,
                null,
                null,
                null,
                sortOrder);

        return returnCursor;
    }

    /**
     * Returns one row with one column, serializable_count, counting types flagged serialized.
     */
    private Cursor getSerializableAssetTypesCount (){
        String COUNT = "serializable_count";
        String selection = "asset_type_serialized = 1";
        String[] projection = {"COUNT(*) AS " + COUNT};
        return db.query("asset_type_table",
                projection,
                selection,
                null,
                null,
                null,
                null);
    }



    // Asset Instance Queries:
    private Cursor getAssetInstanceWithSerial (Uri uri){
        String serialNumber = MorpheusContract.AssetInstanceEntry.getAssetSerialFromUri(uri);
        if (serialNumber == null){
            throw (new RuntimeException("Function getAssetInstanceWithSerial Uri Parameters not passed."));
        }

        String selection = "(asset_serial = ?)";
        String[] selectionArgs = new String[]{serialNumber};

        return db.query("asset_instance_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }

    private Cursor getAssetInstancesWithType(Uri uri, String[] projection, String sortOrder){
        Long assetTypeID = MorpheusContract.AssetInstanceEntry.getAssetTypeIDFromUri(uri);

        String selection = null;
        String[] selectionArgs = null;

        // With no type ID in the URI the query has no selection and returns every asset instance.
        if (assetTypeID != null){
            selectionArgs = new String[]{Long.toString(assetTypeID)};
            selection = "(asset_type_id = ?)";
        }

        return db.query("asset_instance_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getAssetInstancesForCustomer(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.AssetInstanceEntry.getCustomerIDFromUri(uri);
        String selection = null;
        String[] selectionArgs = null;

        if (customerID != null){
            selectionArgs = new String[]{Long.toString(customerID)};
            // Assets with no customer are shared, so they are returned for every customer as well
            // as the customer's own.
            selection = "(asset_customer_id = ?) OR (asset_customer_id IS NULL)";
        };

        return db.query("asset_instance_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getAssetInstancesForCustomerFiltered(Uri uri, String[] projection, String sortOrder){
        Long userID = MorpheusContract.AssetInstanceEntry.getUserIDFromUri(uri);
        Long customerID = MorpheusContract.AssetInstanceEntry.getCustomerIDFromUri(uri);
        AssetInstanceLoader.AssetStatusFilter statusFilter = MorpheusContract.AssetInstanceEntry.getAssetStatusFilterFromUri(uri);
        Long typeID = MorpheusContract.AssetInstanceEntry.getAssetTypeIDFromUri(uri);
        Long categoryID = MorpheusContract.AssetInstanceEntry.getAssetCategoryIDFromUri(uri);

        List<String> whereClause = new ArrayList<>();
        List<String> whereArgs = new ArrayList<>();

        if (customerID != null){
            whereClause.add("((asset_customer_id = ?) OR (asset_customer_id IS NULL))");
            whereArgs.add(Long.toString(customerID));
        }

        // Status identifiers are written into the SQL as double-quoted literals, not bound
        // arguments, so no whereArgs entry is added for them; the "?" count stays equal to
        // whereArgs only while that holds. A null statusFilter makes this switch throw
        // NullPointerException.
        switch (statusFilter){
            case FILTER_AVAILABLE:
                whereClause.add("((asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_AVAILABLE.getIdentifier() + "\") OR (" +
                            "asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_DISCOVERED.getIdentifier() + "\") OR (" +
                            "asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_RECALLED.getIdentifier() + "\")" +
                        ")");
                break;
            case FILTER_COMPULSORY:
                // The compulsory filter needs both IDs; with a customer ID it also adds a second
                // "asset_customer_id = ?" on top of the clause above, so two copies of the
                // customer ID end up in whereArgs.
                if ((userID != null) && (customerID != null)) {
                    whereClause.add("(((" +
                            "asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_AVAILABLE.getIdentifier() + "\") OR (" +
                            "asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_DISCOVERED.getIdentifier() + "\")) AND (" +
                            "asset_user_id = ?) AND (" +
                            "asset_customer_id = ?)" +
                            ")");

                    // Order matters: user ID then customer ID, matching the two "?" in the clause
                    // just added, after any customer arg already pushed.
                    whereArgs.add(Long.toString(userID));
                    whereArgs.add(Long.toString(customerID));
                } else {
                    throw (new RuntimeException("Requested Compulsory Assets without User or Customer ID"));
                }
                break;
            case FILTER_PLACED:
                whereClause.add("(asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_PLACED.getIdentifier() + "\")");
                break;
            case FILTER_RECALLED:
                whereClause.add("(asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_RECALLED.getIdentifier() + "\")");
                break;
            default:
                break;
        }

        if (typeID != null){
            whereClause.add("(asset_type_id = ?)");
            whereArgs.add(Long.toString(typeID));
        }

        if (categoryID != null){
            whereClause.add("(asset_type_id IN (SELECT asset_type FROM asset_type_to_category_table " +
                    "WHERE (asset_category = ?)" +
                    "))");
            whereArgs.add(Long.toString(categoryID));
        }

        // With no filters at all, every asset instance is returned.
        return db.query("asset_instance_table",
                projection,
                whereClause.size() > 0 ? TextUtils.join(" AND ", whereClause) : null,
                whereArgs.size() > 0 ? whereArgs.toArray(new String[0]) : null,
                null,
                null,
                sortOrder);
    }

    private Cursor getAssetInstancesWithImagesToDownload(){
        // Rows that have a server image but no local copy yet.
        String selection = "(asset_image_server NOT NULL) AND (asset_image IS NULL)";

        return db.query("asset_instance_table",
                null,
                selection,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getAssetInstanceForUserNotIn(Uri uri, String[] projection, String sortOrder){
        Long userID = MorpheusContract.AssetInstanceEntry.getUserIDFromUri(uri);
        String notInList = MorpheusContract.AssetInstanceEntry.getNotInFromUri(uri);

        if ((userID != null) && (notInList != null)){
            // The user ID is added before buildInList runs, because "asset_user_id = ?" comes
            // ahead of the NOT IN placeholders in the selection string.
            List<String> argList = new ArrayList<>();
            argList.add(Long.toString(userID));
            String selection = "(asset_user_id = ?) AND (" +
                        "_id NOT IN " + buildInList(notInList, argList) +
                    ")";
            String[] selectionArgs = argList.toArray(new String[0]);

            return db.query("asset_instance_table",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
        } else {
            throw(new RuntimeException("No userID/notInList for getAssetInstanceForUserNotIn"));
        }
    }

    private Cursor getAssetInstanceForCustomerNotIn(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.AssetInstanceEntry.getCustomerIDFromUri(uri);
        String notInList = MorpheusContract.AssetInstanceEntry.getNotInFromUri(uri);

        if ((customerID != null) && (notInList != null)){
            // The customer ID goes in first for the same reason: its "?" precedes the NOT IN list
            // in the selection.
            List<String> argList = new ArrayList<>();
            argList.add(Long.toString(customerID));
            String selection = "(asset_customer_id = ?) AND (" +
                    "_id NOT IN " + buildInList(notInList, argList) +
                    ")";
            String[] selectionArgs = argList.toArray(new String[0]);

            return db.query("asset_instance_table",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
        } else {
            throw(new RuntimeException("No customerID/notInList for getAssetInstanceForCustomerNotIn"));
        }

    }



    // Transfer User Queries:
    private Cursor getTransferUserSearch(Uri uri, String sortOrder){
        List<String> searchElements = MorpheusContract.AssetTransferUserEntry.getSearchArrayFromUri(uri);

        List<String> whereStatements = new ArrayList<>();
        List<String> whereArgs = new ArrayList<>();
        // Every search word must appear somewhere in the name (terms are ANDed). A "%" or "_"
        // inside a word still acts as a LIKE wildcard. With no words, all transfer users are
        // returned.
        for (String element : searchElements){
            String comparisonString = "(transfer_user_name LIKE ?)";
            whereStatements.add(comparisonString);
            whereArgs.add("%" + element + "%");
        }

        String selection = null;
        String[] selectionArgs = null;
        if (whereStatements.size() > 0) {
            selection = "(" + TextUtils.join(" AND ", whereStatements) + ")";
            selectionArgs = whereArgs.toArray(new String[0]);
        }

        return db.query("asset_transfer_user_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }



    // Asset Transaction Queries:
    private Cursor getAssetTransactionsForAssetInstance(Uri uri, String[] projection, String sortOrder){
        Long instanceID = MorpheusContract.AssetTransactionEntry.getAssetInstanceIDFromUri(uri);
        String selection = null;
        String[] selectionArgs = null;
        // Throws before querying if the URI has no asset instance ID.
        if (instanceID != null){
            selection = "(transaction_asset_id = ?)";
            selectionArgs = new String[]{Long.toString(instanceID)};
        } else {
            throw(new RuntimeException("DB Query getAssetTransactionsForAssetInstance without assetInstanceID"));
        }

        return db.query("asset_transaction_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }



    // Merchandiser Task Queries:
    private Cursor getMerchandiserTaskWithID(Uri uri){
        Long taskId = MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(uri);

        if (taskId == null){
            throw(new RuntimeException("No taskID for getMerchandiserTaskWithID"));
        }

        String selection = "_id = ?";
        String[] selectionArgs = {Long.toString(taskId)};

        return db.query("merchandiser_task_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }

    /**
     * taskNew picks the table and also drops the archived filter; new tasks are queried without
     * task_archived. A null taskNew unboxes and throws NullPointerException.
     */
    private Cursor getMerchandiserTaskForCustomer(Uri uri, String[] projection, String sortOrder, Boolean taskNew){
        Long customerID = MorpheusContract.MerchandiserTaskEntry.getCustomerFromUri(uri);
        String selection;

        if (taskNew){
            selection = "(task_customer = ?)";
        } else {
            selection = "(task_customer = ?)" +
                       " AND (task_archived = 0)";
        }

        if (customerID == null){
            throw(new RuntimeException("No customerID for getMerchandiserTaskForCustomer"));
        }

        String table = (taskNew) ? "new_merchandiser_task_table" : "merchandiser_task_table";
        String[] selectionArgs = {Long.toString(customerID)};

        return db.query(table,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getMerchandiserTaskForCustomerComplete(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.MerchandiserTaskEntry.getCustomerFromUri(uri);
        Boolean Complete = MorpheusContract.MerchandiserTaskEntry.getCompleteFromUri(uri);
        List<String> whereClause = new ArrayList<>();
        String[] selectionArgs = null;

        // selectionArgs is only set when a customer ID exists, and the customer clause is the only
        // one holding a "?".
        if (customerID != null){
            whereClause.add("(task_customer = ?)");
            selectionArgs = new String[] {Long.toString(customerID)};
        }
        if (Complete != null){
            // A task counts as complete once a workflow entry has reached status 2 or higher
            String completedStatements = "(task_status >= 2)";
            String completedSubQuery = "(_id IN (SELECT task_id" +
                    " FROM merchandiser_task_workflow_table" +
                    " WHERE " + completedStatements + "))";
            String incompleteSubQuery = "(_id NOT IN (SELECT task_id" +
                    " FROM merchandiser_task_workflow_table" +
                    " WHERE " + completedStatements + "))";

            // Complete true keeps tasks with at least one workflow row at status 2 or above; false
            // keeps tasks with no such row, including tasks with no workflow rows at all.
            whereClause.add((Complete) ? completedSubQuery : incompleteSubQuery);
        }

        // Always added last, so the joined selection is never empty and archived tasks never
        // appear.
        whereClause.add("(task_archived = 0)");

        String selection = TextUtils.join(" AND ", whereClause);

        return db.query("merchandiser_task_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getMerchandiserTaskForCustomerDates(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.MerchandiserTaskEntry.getCustomerFromUri(uri);
        Boolean taskNew = MorpheusContract.MerchandiserTaskEntry.getTaskNew(uri);
        Date startDate = MorpheusContract.MerchandiserTaskEntry.getStartDate(uri);
        Date endDate = MorpheusContract.MerchandiserTaskEntry.getEndDate(uri);
        List<String> whereArray = new ArrayList<>();
        List<String> whereArgList = new ArrayList<>();

        if (customerID != null){
            whereArray.add("(task_customer = ?)");
            whereArgList.add(Long.toString(customerID));
        }
        // Dates are bound as whole seconds, e.g. a Date of 1500000000123 ms becomes "1500000000".
        // Both dates are needed; if only one is given, no date range is applied. Both bounds are
        // inclusive.
        if ((startDate != null) && (endDate != null)){
            whereArray.add("(task_created >= ?)");
            whereArray.add("(task_created <= ?)");
            whereArgList.add(Long.toString(startDate.getTime()/1000));
            whereArgList.add(Long.toString(endDate.getTime()/1000));
        }
        String[] whereArgs = null;
        if (whereArgList.size() > 0){
            whereArgs = new String[whereArgList.size()];
            for (int i=0; i<whereArgList.size(); i++){
                whereArgs[i] = whereArgList.get(i);
            }
        }
        // With no customer and no dates this joins to "", which the query treats as no filter.
        String whereStatement = TextUtils.join(" AND ", whereArray);

        // A missing taskNew defaults to the new-task table.
        return db.query((taskNew == null || taskNew) ? "new_merchandiser_task_table" : "merchandiser_task_table",
                projection,
                whereStatement,
                whereArgs,
                null,
                null,
                sortOrder
        );
    }

    private Cursor getMerchandiserTaskWithImageForDownload(){
        String selection = "(task_image IS NULL) AND (task_image_server_URL NOT NULL)";

        return db.query("merchandiser_task_table",
                null,
                selection,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getMerchandiserTaskForArchiveUpload(){
        String selection = "task_archived = 1";

        return db.query("merchandiser_task_table",
                null,
                selection,
                null,
                null,
                null,
                null
        );
    }



    // Merchandiser Task Workflow Queries:
    private Cursor getMerchandiserTaskWorkflowForTask(Uri uri, String sortOrder){
        Long taskID = MorpheusContract.MerchandiserTaskWorkflowEntry.getTaskIDFromUri(uri);

        if (taskID == null){
            throw(new RuntimeException("No taskID for getMerchandiserTaskWorkflowForTask"));
        }

        String selection = "task_id = ?";
        String[] selectionArgs = {Long.toString(taskID)};

        return db.query("merchandiser_task_workflow_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getMerchandiserTaskWorkflowForTaskUser(Uri uri){
        Long taskID = MorpheusContract.MerchandiserTaskWorkflowEntry.getTaskIDFromUri(uri);
        Long userID = MorpheusContract.MerchandiserTaskWorkflowEntry.getUserIDFromUri(uri);

        if ((taskID == null) || (userID == null)){
            throw(new RuntimeException("No taskID/userID for getMerchandiserTaskWorkflowForTaskUser"));
        }

        String selection = "(task_id = ?) AND " +
                            "(user_id = ?)";
        String[] selectionArgs = {Long.toString(taskID), Long.toString(userID)};

        return db.query("merchandiser_task_workflow_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }

    /**
     * Workflow rows whose task no longer exists in merchandiser_task_table.
     */
    private Cursor getMerchandiserTaskWorkflowUnlinked(){
        String selection = "(task_id NOT IN (SELECT _id" +
                " FROM merchandiser_task_table))";

        return db.query("merchandiser_task_workflow_table",
                null,
                selection,
                null,
                null,
                null,
                null);
    }

    private Cursor getMerchandiserTaskWorkflowForImageDownload(){
        String selection = "(task_user_image IS NULL) AND (" +
                        "task_user_image_server NOT NULL)";

        return db.query("merchandiser_task_workflow_table",
                null,
                selection,
                null,
                null,
                null,
                null);

    }



    // Merchandiser Shift Queries:
    private Cursor getUnresolvedMerchandiserShifts(String[] projection){
        String selection = "(shift_resolution IS NULL)";

        return db.query("merchandiser_shift_table",
                projection,
                selection,
                null,
                null,
                null,
                null);
    }

    private Cursor getInboxMerchandiserShifts(String[] projection){
        // Inbox holds completed shifts awaiting resolution plus uncompleted shifts the user has
        // not yet viewed.
        String statement1 = "((shift_completed = 1) AND (" +
                "shift_resolution IS NULL))";
        String statement2 = "((shift_completed = 0) AND (" +
                "shift_viewed = 0))";
        String selection = statement1 + " OR " + statement2;

        return db.query("merchandiser_shift_table",
                projection,
                selection,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getShiftForSubmission(String[] projection){
        // Resolved shifts whose resolution has not been submitted yet.
        String selection = "(shift_resolution NOT NULL) AND (" +
                "resolution_submitted = 0)";

        return db.query("merchandiser_shift_table",
                projection,
                selection,
                null,
                null,
                null,
                null
        );
    }



    // Merchandiser Shift Exception Queries:
    private Cursor getShiftExceptionsForShift(Uri uri){
        Long shiftID = MorpheusContract.MerchandiserShiftExceptionEntry.getShiftIDFromUri(uri);

        if (shiftID == null){
            throw(new RuntimeException("No shiftID for getShiftExceptionsForShift"));
        }

        String selection = "(shift_id = ?)";
        String[] selectionArgs = {Long.toString(shiftID)};

        return db.query("merchandiser_shift_exception_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }



    // LibraryFile Queries
    private Cursor getLibraryFilesForCustomerInCategory(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.LibraryFileEntry.getCustomerFromUri(uri);
        Long categoryID = MorpheusContract.LibraryFileEntry.getCategoryFromUri(uri);

        // The customer clause switches between "= ?" and "IS NULL"; with no customer the query
        // lists only files not linked to any customer, and the argument array below drops its
        // first element so the "?" count still matches.
        String selection = "(_id IN (" +
                    "SELECT library_file_id" +
                    " FROM library_to_customer_table" +
                    " WHERE (customer_id" +
                                    ((customerID != null) ? " = ?)" : " IS NULL)") +
                ")) AND" +
                " (_id IN" +
                " (SELECT library_file_id" +
                " FROM library_to_category_table" +
                " WHERE (category_id = ?)" +
                "))";

        // Checked after the selection is built but before the args, since Long.toString on a null
        // categoryID would fail below.
        if (categoryID == null) {
            throw(new RuntimeException("No categoryID for getLibraryFilesForCustomerInCategory"));
        }

        // The customer ID must come first: its "?" sits ahead of the category "?" in the
        // selection.
        String[] selectionArgs = (customerID != null) ? new String[] {Long.toString(customerID), Long.toString(categoryID)} :
                                                            new String[] {Long.toString(categoryID)};

        return db.query("library_file_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getLibraryFilesForDownload(Uri uri, String[] projection, String sortOrder){
        String selection = "(library_file_download_now = 1) AND " +
                "(library_file_url IS NULL)";
        return db.query("library_file_table",
                projection,
                selection,
                null,
                null,
                null,
                sortOrder);
    }



    // LibraryCategory Queries
    private Cursor getLibraryCategoryWithID(Uri uri, String[] projection, String sortOrder){
        Long catID = MorpheusContract.LibraryCategoryEntry.getCategoryIDFromUri(uri);

        if (catID == null){
            throw(new RuntimeException("No catID for getLibraryCategoryWithID"));
        }

        String selection = "_id = ?";
        String[] selectionArgs = {Long.toString(catID)};

        return db.query("library_category_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getLibraryCategoryWithParent(Uri uri, String[] projection, String sortOrder){
        Long parentID = MorpheusContract.LibraryCategoryEntry.getCategoryParentIDFromUri(uri);

        if (parentID == null){
            throw(new RuntimeException("No parentID for getLibraryCategoryWithParent"));
        }

        String selection = "library_cat_parent = ?";
        String[] selectionArgs = {Long.toString(parentID)};

        return db.query("library_category_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }



    // Chat Contact Queries
    private Cursor getChatContactWithJID(Uri uri){
        String jid = MorpheusContract.ChatContactEntry.getContactJIDFromUri(uri);

        return db.query("chat_contact_table",
                null,
                "chat_contact_jid = ?",
                new String[]{jid},
                null,
                null,
                null
                );
    }

    private Cursor getChatContactWithBroadcastGroupID(Uri uri){
        Long groupID = MorpheusContract.ChatContactEntry.getBroadcastGroupIDfromUri(uri);

        if (groupID == null){
            throw(new RuntimeException("No broadcastGroupID for getChatContactWithBroadcastGroupID"));
        }

        String selection = "_id IN (SELECT chat_contact_id" +
                " FROM chat_broadcast_group_to_contact_table" +
                " WHERE (broadcast_group_id = ?))";
        String[] selectionArgs = new String[]{Long.toString(groupID)};

        return db.query("chat_contact_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }



    // Chat Connection Queries:
    private Cursor getChatConnectionWithID(Uri uri){
        Long connectionID = MorpheusContract.ChatConnectionEntry.getConnectionIDFromUri(uri);

        // No null check here: a URI without a connection ID makes Long.toString unbox null and
        // throw NullPointerException.
        return db.query("chat_connection_table",
                null,
                "_id = ?",
                new String[]{Long.toString(connectionID)},
                null,
                null,
                null
        );
    }

    private Cursor getChatConnectionWithJID(Uri uri){
        String JID = MorpheusContract.ChatConnectionEntry.getConnectionJIDFromUri(uri);

        // Only one-to-one connections match; rows tied to a broadcast group are excluded even if
        // the contact matches.
        return db.query("chat_connection_table",
                null,
                "(chat_connection_contact = ?) AND (chat_connection_broadcast_group IS NULL)",
                new String[]{JID},
                null,
                null,
                null
        );
    }

    private Cursor getChatConnectionWithBroadcastGroupID(Uri uri){
        Long groupID = MorpheusContract.ChatConnectionEntry.getBroadcastGroupIDFromUri(uri);

        if (groupID == null){
            throw(new RuntimeException("No groupID for getChatConnectionWithBroadcastGroupID"));
        }

        // The mirror of the JID lookup: group connections only, with no contact set.
        return db.query("chat_connection_table",
                null,
                "(chat_connection_broadcast_group = ?) AND (chat_connection_contact IS NULL)",
                new String[]{Long.toString(groupID)},
                null,
                null,
                null
        );
    }

    private Cursor getChatBroadcastGroupWithID(Uri uri) {
        Long groupID = ChatBroadcastGroupEntry.getGroupIDFromUri(uri);
        return db.query(
                "chat_broadcast_group_table",
                null,
                "_id = ?",
                new String[] {Long.toString(groupID)},
                null,
                null,
                null
        );
    }

    private Cursor getChatBroadcastGroupWithName(Uri uri) {
        String groupName = ChatBroadcastGroupEntry.getBroadcastGroupNameFromUri(uri);
        return db.query(
                "chat_broadcast_group_table",
                null,
                "group_name = ?",
                new String[] {groupName},
                null,
                null,
                null
        );
    }

    /**
     * Messages are matched through chat_connection_table by the contact value, oldest first. A URI
     * without the value throws rather than returning every message.
     */
    private Cursor getChatMessageWithJID(Uri uri) {
        String contactJID = ChatMessageEntry.getConnectionJIDFromUri(uri);
        if (contactJID == null) {
            throw new RuntimeException("No contactJID for getChatMessageWithJID");
        }
        return db.query(
                "chat_message_table",
                null,
                "message_connection IN (SELECT _id FROM chat_connection_table WHERE (chat_connection_contact = ?))",
                new String[] {contactJID},
                null,
                null,
                "message_timestamp ASC"
        );
    }

    /**
     * Throws when the URI has no connection id, rather than querying with a null argument.
     */
    private Cursor getChatMessagesForConnection(Uri uri) {
        Long contactID = ChatMessageEntry.getConnectionIDFromUri(uri);
        if (contactID == null) {
            throw new RuntimeException("No contactID for getChatMessagesForConnection");
        }
        return db.query(
                "chat_message_table",
                null,
                "message_connection = ?",
                new String[] {Long.toString(contactID)},
                null,
                null,
                null
        );
    }

    /**
     * Counts unread received messages and returns a single row with an unread_count column. With
     * no connection id in the URI, the count covers all connections.
     */
    private Cursor getUnreadChatMessagesForConnection(Uri uri) {
        Long contactID = ChatMessageEntry.getUnreadConnectionIDFromUri(uri);
        String selection = "(message_type = \"RECEIVED\") AND (message_unread = 1)";
        String[] selectionArgs = null;
        if (contactID != null) {
            selection += " AND (message_connection = ?)";
            selectionArgs = new String[] {Long.toString(contactID)};
        }

        return db.query(
                "chat_message_table",
                new String[] {"COUNT(*) AS unread_count"},
                selection,
                selectionArgs,
                null,
                null,
                null
        );
    }

    /**
     * Unsent outgoing messages are recognised by a null timestamp.
     */
    private Cursor getUnsentChatMessages() {
        String selection = "(message_timestamp IS NULL) AND (message_type = \"SENT\")";
        return db.query(
                "chat_message_table",
                null,
                selection,
                null,
                null,
                null,
                null
        );
    }

    /**
     * error_date is compared in Unix seconds, in the same way as order expiry. A missing date
     * deletes nothing and returns 0.
     */
    private int deleteApplicationErrorsBeforeDate(Uri uri) {
        Date oldDate = ApplicationErrorEntry.getApplicationErrorDate(uri);
        int rowsDeleted = 0;
        if (oldDate != null) {
            String selection = "error_date < ?";
            String[] selectionArgs = {Long.toString(oldDate.getTime() / 1000)};
            rowsDeleted = db.delete(
                    "application_error_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteUserLocationWithID(Uri uri) {
        Long userLocationID = UserLocationEntry.getUserLocationIDUri(uri);
        int rowsDeleted = 0;
        if (userLocationID != null) {
            String selection = "_id = ?";
            String[] selectionArgs = {Long.toString(userLocationID)};
            rowsDeleted = db.delete(
                    "user_location_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Removes exceptions whose user location no longer exists; run this after deleting locations.
     */
    private int deleteLocationExceptionsUnlinked() {
        String selection = "(user_location_id NOT IN (SELECT _id FROM user_location_table))";
        return db.delete(
                "user_location_exception_table", selection, null
        );
    }

    /**
     * The Boolean picks new_customer_table or customer_table; passing null throws on unboxing.
     */
    private int deleteCustomerWithID(Uri uri, Boolean newCustomer) {
        Long customerID = CustomerEntry.getCustomerIDFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String table = (newCustomer)?"new_customer_table":"customer_table";
            String selection = "_id = ?";
            String[] selectionArgs = {Long.toString(customerID)};
            rowsDeleted = db.delete(
                    table, selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteCustomerContactWithID(Uri uri, Boolean newContact) {
        Long contactID = CustomerContactEntry.getCustomerContactIDFromUri(uri);
        int rowsDeleted = 0;
        if (contactID != null) {
            String table = (newContact)?"new_customer_contact_table":"customer_contact_table";
            String selection = "_id = ?";
            String[] selectionArgs = {Long.toString(contactID)};

            rowsDeleted = db.delete(
                    table ,selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Contacts can belong to a saved or an unsynced customer with the same numeric id, so
     * contact_customer_new is matched as 1 or 0 along with the id. newContacts picks the table.
     * Boxed Booleans are unboxed here, so a null new-customer flag throws.
     */
    private int deleteContactsForCustomer(Uri uri, Boolean newContacts) {
        Long customerID = CustomerContactEntry.getContactCustomerIDFromUri(uri);
        Boolean newCustomer = CustomerContactEntry.getContactCustomerNewFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String table = (newContacts)?"new_customer_contact_table":"customer_contact_table";
            String selection = "(contact_customer_id = ?) AND (contact_customer_new = ?)";
            String[] selectionArgs = {Long.toString(customerID), Integer.toString((newCustomer)?1:0)};
            rowsDeleted = db.delete(
                    table ,selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteCustomerLocationWithID (Uri uri, Boolean newLocations) {
        Long locationID = CustomerLocationEntry.getCustomerLocationIDFromUri(uri);
        int rowsDeleted = 0;
        if (locationID != null) {
            String tableName = (newLocations)?"new_customer_location_table":"customer_location_table";
            String selection = "_id = ?";
            String[] selectionArgs = {Long.toString(locationID)};
            rowsDeleted = db.delete(
                    tableName, selection, selectionArgs
            );
        }

        return rowsDeleted;
    }

    /**
     * Same pairing of customer id and new flag as deleteContactsForCustomer; a null flag from the
     * URI throws on unboxing.
     */
    private int deleteLocationsForCustomer(Uri uri, Boolean newLocations) {
        Long customerID = CustomerLocationEntry.getLocationCustomerIDFromUri(uri);
        Boolean newCustomer = CustomerLocationEntry.getLocationCustomerNewFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String tableName = (newLocations)?"new_customer_location_table":"customer_location_table";
            String selection = "(customer_location_customer_id = ?) AND (customer_location_customer_new = ?)";
            String[] selectionArgs = {Long.toString(customerID), Integer.toString((newCustomer)?1:0)};
            rowsDeleted = db.delete(tableName, selection, selectionArgs);
        }
        return rowsDeleted;
    }

    private int deleteCustomerCommentWithID(Uri uri) {
        Long commentID = CustomerCommentEntry.getCustomerCommentIDFromUri(uri);
        int rowsDeleted = 0;
        if (commentID != null) {
            rowsDeleted = db.delete(
                    "customer_comment",
                    "_id = ?",
                    new String[] {Long.toString(commentID)}
            );
        }
        return rowsDeleted;
    }

    /**
     * Deletes only the synced comments (comment_new = 0), so comments not yet sent survive.
     */
    private int deleteOldCommentsForCustomer(Uri uri) {
        Long commentCustomerID = CustomerCommentEntry.getCommentCustomerIDFromUri(uri);
        int rowsDeleted = 0;
        if (commentCustomerID != null) {
            rowsDeleted = db.delete(
                    "customer_comment",
                    "(comment_customer_id = ?) AND (comment_new = 0)",
                    new String[] {Long.toString(commentCustomerID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteAuditToTaskInstanceForAudit(Uri uri) {
        Long auditID = TaskToAuditEntry.getAuditIdFromUri(uri);
        int rowsDeleted = 0;
        if (auditID != null) {
            rowsDeleted = db.delete(
                    "audit_to_task_table",
                    "audit_id = ?",
                    new String[] {Long.toString(auditID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteSignatureTypesForAudit(Uri uri) {
        Long auditID = SignatureTypeEntry.getAuditIDUri(uri);
        int rowsDeleted = 0;
        if (auditID != null) {
            rowsDeleted = db.delete(
                    "signature_type_to_audit_table",
                    "audit_id = ?",
                    new String[] {Long.toString(auditID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteSignatureTypesForTaskInstance(Uri uri) {
        Long instanceID = SignatureTypeEntry.getTaskInstanceIDUri(uri);
        int rowsDeleted = 0;
        if (instanceID != null) {
            rowsDeleted = db.delete(
                    "signature_type_to_task_instance_table",
                    "task_instance_id = ?",
                    new String[] {Long.toString(instanceID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteTaskInstanceSignaturesForTaskInstance(Uri uri) {
        Long taskInstanceID = TaskInstanceSignatureEntry.getTaskInstanceIdFromUri(uri);
        int rowsDeleted = 0;
        if (taskInstanceID != null) {
            rowsDeleted = db.delete(
                    "daily_call_task_instance_signature_table",
                    "signature_task_instance_id = ?",
                    new String[] {Long.toString(taskInstanceID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteSignaturesForTaskToAudit(Uri uri) {
        Long taskToAuditID = AuditSignatureEntry.getTaskInstanceToAuditFromUri(uri);
        int rowsDeleted = 0;
        if (taskToAuditID != null) {
            String selection = "task_to_audit_id = ?";
            String[] selectionArgs = {Long.toString(taskToAuditID)};
            rowsDeleted = db.delete(
                    "audit_signature_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteAnswersForOrder(Uri uri) {
        Long orderID = FreeStockAnswerEntry.getNewOrderIdFromUri(uri);
        int rowsDeleted = 0;
        if (orderID != null) {
            String selection = "answer_new_order_id = ?";
            String[] selectionArgs = {Long.toString(orderID)};
            rowsDeleted = db.delete(
                    "free_stock_answer_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Deletes price lists that no customer references. A NULL price_list_id in the link table
     * would make NOT IN match nothing.
     */
    private int deletePriceListsNotAssignedToCustomers() {
        String selection = "_id NOT IN (SELECT price_list_id FROM price_list_to_customer_table)";
        return db.delete(
                "price_list_table", selection, null
        );
    }

    private int deleteProductsForPriceList(Uri uri) {
        Long priceListId = PriceListToProductEntry.getPriceListIDFromUri(uri);
        int rowsDeleted = 0;
        if (priceListId != null) {
            String selection = "price_list_id = ?";
            String[] selectionArgs = {Long.toString(priceListId)};
            rowsDeleted = db.delete(
                    "price_list_to_product_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Throws rather than returning 0 when the URI has no customer id, so that a bad URI cannot
     * look like a delete that found no rows.
     */
    private int deleteOrdersForCustomer(Uri uri) {
        Long customerID = OrderEntry.getCustomerIDFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String selection = "(order_customer = ?)";
            String[] selectionArgs = {Long.toString(customerID)};
            rowsDeleted = db.delete(
                    "order_table", selection, selectionArgs
            );
        } else {
            throw new RuntimeException("No Customer ID for deleteOrdersForCustomer");
        }
        return rowsDeleted;
    }

    /**
     * Keeps only the orders whose ids are listed in the URI and removes every other row of
     * order_table. If the URI carries no list, nothing is deleted.
     */
    private int deleteOrdersNotIn(Uri uri) {
        String notIn = toIdList(OrderEntry.getNotInFromUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            String selection = "(_id NOT IN " + notIn + ")";
            rowsDeleted = db.delete(
                    "order_table", selection, null
            );
        }
        return rowsDeleted;
    }

    /**
     * Order expiry is stored in Unix seconds, so milliseconds are divided by 1000. For example,
     * 1700000000123 ms becomes 1700000000, and orders whose order_expires is strictly below that
     * are removed. A missing date throws.
     */
    private int deleteOrdersExpired(Uri uri) {
        Date date = OrderEntry.getDateFromUri(uri);
        int rowsDeleted = 0;
        if (date != null) {
            String selection = "(order_expires < ?)";
            String[] selectionArgs = {Long.toString(date.getTime() / 1000)};
            rowsDeleted = db.delete(
                    "order_table", selection, selectionArgs
            );
        } else {
            throw new RuntimeException("No Date for deleteOrdersExpired");
        }
        return rowsDeleted;
    }

    private int deleteAllOrder(Uri uri, String s, String[] strings) {
        Boolean newOrder = OrderEntry.getNewOrderFromUri(uri);
        int rowsDeleted = 0;
        db.execSQL("PRAGMA foreign_keys = 1;");
        if (newOrder != null) {
            if (!newOrder) {
                rowsDeleted = db.delete(
                        "order_table", s, strings
                );
            } else {
                rowsDeleted = db.delete(
                        "new_order_table", s, strings
                );
            }
        }
        // Puts the connection back to foreign keys off, the state the other deletes expect.
        db.execSQL("PRAGMA foreign_keys = 0;");
        return rowsDeleted;
    }

    /**
     * This turns foreign keys on like deleteAllOrder but never turns them off again, so later
     * statements on this connection run with enforcement on. Both the id and the new flag are
     * needed; if either is missing, nothing is deleted.
     */
    private int deleteOrderWithID(Uri uri) {
        Long orderID = OrderEntry.getOrderIDFromUri(uri);
        Boolean newOrder = OrderEntry.getNewOrderFromUri(uri);
        int rowsDeleted = 0;
        db.execSQL("PRAGMA foreign_keys = 1;");
        if (orderID != null && newOrder != null) {
            if (!newOrder) {
                rowsDeleted = db.delete(
                        "order_table",
                        "_id = ?",
                        new String[]{Long.toString(orderID)}
                );
            } else {
                rowsDeleted = db.delete(
                        "new_order_table",
                        "_id = ?",
                        new String[]{Long.toString(orderID)}
                );
            }
        }
        return rowsDeleted;
    }

    private int deleteOrderItem(Uri uri) {
        Long itemID = OrderItemEntry.getItemIDFromUri(uri);
        Boolean newItem = OrderItemEntry.getNewOrderItemFromUri(uri);
        int rowsDeleted = 0;
        if (itemID != null && newItem != null) {
            if (!newItem) {
                rowsDeleted = db.delete(
                        "order_item_table", "_id = ?", new String[]{Long.toString(itemID)}
                );
            } else {
                rowsDeleted = db.delete(
                        "new_order_item_table", "_id = ?", new String[]{Long.toString(itemID)}
                );
            }
        }
        return rowsDeleted;
    }

    /**
     * Both the order id and the new flag must be in the URI, or this throws. The flag picks
     * new_order_item_table or order_item_table.
     */
    private int deleteOrderItemsForOrder (Uri uri) {
        Long orderID = OrderItemEntry.getOrderFromUri(uri);
        Boolean newOrder = OrderItemEntry.getOrderNewFromUri(uri);
        int rowsDeleted;
        if (orderID != null && newOrder != null) {
            if (newOrder) {
                rowsDeleted = db.delete(
                        "new_order_item_table",
                        "item_order_id = ?",
                        new String[] {Long.toString(orderID)}
                );
            } else {
                rowsDeleted = db.delete(
                        "order_item_table",
                        "item_order_id = ?",
                        new String[] {Long.toString(orderID)}
                );
            }
        } else {
            throw new RuntimeException("No orderID/orderNew for deleteOrderItemsForOrder");
        }
        return rowsDeleted;
    }

    private int deleteCustomerVouchersForCustomer(Uri uri) {
        Long customerID = CustomerVoucherEntry.getCustomerIDFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String selection = "voucher_customer = ?";
            String[] selectionArgs = {Long.toString(customerID)};
            rowsDeleted = db.delete(
                    "customer_voucher_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteVoucherRedeemsForOrder(Uri uri) {
        Long orderID = CustomerVoucherRedeemedEntry.getOrderIDFromUri(uri);
        int rowsDeleted = 0;
        if (orderID != null) {
            rowsDeleted = db.delete(
                    "customer_voucher_redeemed_table",
                    "(new_order_id = ?)",
                    new String[] {Long.toString(orderID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteAssetTypeToCategoryForType(Uri uri) {
        Long typeID = AssetTypeToCategoryEntry.getAssetTypeIDFromUri(uri);
        int rowsDeleted = 0;
        if (typeID != null) {
            rowsDeleted = db.delete(
                    "asset_type_to_category_table",
                    "asset_type = ?",
                    new String[] {Long.toString(typeID)}
            );
        }
        return rowsDeleted;
    }

    /**
     * Keeps every asset type still used by an instance. A NULL asset_type_id in the subquery would
     * make this delete nothing.
     */
    private int deleteAssetTypesSafeToDelete() {
        return db.delete(
                "asset_type_table",
                "_id NOT IN (SELECT asset_type_id FROM asset_instance_table )",
                null
        );
    }

    private int deleteAssetInstanceWithId(Uri uri) {
        Long instanceID = AssetInstanceEntry.getAssetIDFromUri(uri);
        int rowsDeleted = 0;
        if (instanceID != null) {
            rowsDeleted = db.delete(
                    "asset_instance_table",
                    "_id = ?",
                    new String[] {Long.toString(instanceID)}
            );
        }
        return rowsDeleted;
    }

    /**
     * The NOT NULL filter in the subquery matters: one NULL in a NOT IN list makes the whole
     * condition unknown, and then no users would be deleted.
     */
    private int deleteUnusedTransferUsers() {
        String selection = "_id NOT IN (SELECT asset_from_user_id FROM asset_instance_table WHERE (asset_from_user_id NOT NULL))";
        return db.delete(
                "asset_transfer_user_table", selection, null
        );
    }

    private int deleteTransactionWithID(Uri uri) {
        Long transactionID = AssetTransactionEntry.getTransactionIDFromUri(uri);
        int rowsDeleted = 0;
        if (transactionID != null) {
            rowsDeleted = db.delete(
                    "asset_transaction_table",
                    "_id = ?",
                    new String[] {Long.toString(transactionID)}
            );
        }
        return rowsDeleted;
    }

    /**
     * Removes every merchandiser task whose id is not in the URI list; with no list, nothing is
     * deleted.
     */
    private int deleteMerchandiserTasksNotIn(Uri uri) {
        String notIn = toIdList(MerchandiserTaskEntry.getNotInFromUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            String selection = "(_id NOT IN " + notIn + ")";
            rowsDeleted = db.delete(
                    "merchandiser_task_table", selection, null
            );
        }
        return rowsDeleted;
    }

    /**
     * Tasks of the dropped types are removed from both task tables before the types themselves, so
     * no task is left pointing at a type that no longer exists. Only the type-table count is
     * returned; the task deletions are not counted.
     */
    private int deleteMerchandiserTaskTypesNotIn(Uri uri) {
        String notIn = toIdList(MerchandiserTaskTypeEntry.getNotInFromUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            db.delete(
                    "merchandiser_task_table", "(task_type NOT IN " + notIn + ")", null
            );
            db.delete(
                    "new_merchandiser_task_table", "(task_type NOT IN " + notIn + ")", null
            );
            rowsDeleted = db.delete(
                    "merchandiser_task_type_table", "(_id NOT IN " + notIn + ")", null
            );
        }
        return rowsDeleted;
    }

    /**
     * Removes workflow rows whose task is gone; run this after the task deletes above.
     */
    private int deleteUnlinkedTaskWorkflow() {
        return db.delete(
                "merchandiser_task_workflow_table",
                "(task_id NOT IN (SELECT _id FROM merchandiser_task_table))",
                null
        );
    }

    /**
     * Foreign keys are enabled before the shift delete and left on afterwards, as in
     * deleteOrderWithID.
     */
    private int deleteMerchandiserShiftWithID(Uri uri) {
        Long shiftID = MerchandiserShiftEntry.getShiftIDFromUri(uri);
        db.execSQL("PRAGMA foreign_keys = 1;");
        int rowsDeleted = 0;
        if (shiftID != null) {
            String selection = "(_id = ?)";
            String[] selectionArgs = {Long.toString(shiftID)};
            rowsDeleted = db.delete(
                    "merchandiser_shift_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * There is no null check here, unlike the other NOT IN deletes. A URI without a list gives
     * "(_id NOT IN null)", and NOT IN null matches no rows, so nothing is deleted.
     */
    private int deleteShiftsNotIn(Uri uri) {
        String notIn = toIdList(MerchandiserShiftEntry.getNotInFromUri(uri));
        String selection = "(_id NOT IN " + notIn + ")";
        return db.delete(
                "merchandiser_shift_table", selection, null
        );
    }

    /**
     * Limited to one shift. Long.toString(shift) unboxes the id, so a URI without a shift id
     * throws NullPointerException before the delete runs.
     */
    private int deleteShiftExceptionForShiftNotIn(Uri uri) {
        String notIn = toIdList(MerchandiserShiftExceptionEntry.getNotInFromUri(uri));
        Long shift = MerchandiserShiftExceptionEntry.getShiftIDFromUri(uri);
        String selection = "(shift_id = ?) AND (_id NOT IN " + notIn + ")";
        String[] selectionArgs = {Long.toString(shift)};
        return db.delete(
                "merchandiser_shift_exception_table", selection, selectionArgs
        );
    }

    /**
     * With no customer id the filter becomes "customer_id IS NULL" instead of "= ?", because "=
     * NULL" never matches in SQL. This way the links held without a customer can be pruned too.
     */
    private int deleteLibraryToCustomerNotIn(Uri uri) {
        Long customerID = LibraryToCustomerEntry.getCustomerIDFromUri(uri);
        String notIn = toIdList(LibraryToCustomerEntry.getNotInListFromUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            String selection = "(customer_id" + ((customerID != null)?" = ?":" IS NULL") + ") AND (library_file_id NOT IN " + notIn + ")";
            String[] selectionArgs = null;
            if (customerID != null) {
                selectionArgs = new String[]{Long.toString(customerID)};
            }
            rowsDeleted = db.delete(
                    "library_to_customer_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Deletes children before parents: messages first, then the connections to the contact, then
     * the contact itself. The subqueries find the contact by JID, so they must run while the
     * contact row still exists. Only the contact-row count is returned.
     */
    private int deleteChatContactWithJID(Uri uri) {
        String chatJID = ChatContactEntry.getContactJIDFromUri(uri);

        db.delete(
                "chat_message_table",
                "message_connection IN (SELECT _id FROM chat_connection_table WHERE (chat_connection_contact IN (SELECT _id FROM chat_contact_table WHERE (chat_contact_jid = ?))))",
                new String[] {chatJID}
        );
        db.delete(
                "chat_connection_table",
                "chat_connection_contact IN (SELECT _id FROM chat_contact_table WHERE (chat_contact_jid = ?))",
                new String[] {chatJID}
        );

        return db.delete(
                "chat_contact_table",
                "chat_contact_jid = ?",
                new String[] {chatJID}
        );
    }

    /**
     * Removes every broadcast group whose id is not in the URI list; with no list, nothing is
     * deleted.
     */
    private int deleteBroadcastGroupWithIDNotIn(Uri uri) {
        String notIn = toIdList(ChatBroadcastGroupEntry.getBroadcastGroupNotInListUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            String selection = "(_id NOT IN " + notIn + ")";
            rowsDeleted = db.delete(
                    "chat_broadcast_group_table", selection, null
            );
        }
        return rowsDeleted;
    }

    /**
     * Normalises an id list from a URI into a SQL "(a,b,c)" literal that is safe to concatenate
     * into a NOT IN clause, because every element goes through Long.parseLong. Null input returns
     * null, so callers can skip the delete. Surrounding parentheses are optional: " (3, 7,,12) "
     * and "3,7,12" both become "(3,7,12)". Empty elements are skipped; a non-numeric element
     * throws NumberFormatException.
     */
    private static String toIdList(String list) {
        if (list == null) {
            return null;
        }
        String body = list.trim();
        if (body.startsWith("(") && body.endsWith(")")) {
            body = body.substring(1, body.length() - 1);
        }
        StringBuilder ids = new StringBuilder("(");
        for (String part : body.split(",")) {
            String id = part.trim();
            if (id.isEmpty()) {
                continue;
            }
            // The length is 1 until the first id is appended, so the comma goes only between ids.
            if (ids.length() > 1) {
                ids.append(',');
            }
            // Appending the parsed long rather than the raw text keeps anything other than digits
            // and a sign out of the SQL; "007" becomes "7".
            ids.append(Long.parseLong(id));
        }
        // An empty or all-comma list yields "()", so "_id NOT IN ()" matches every row and deletes
        // the whole table rather than nothing.
        return ids.append(')').toString();
    }

    /**
     * Turns a comma separated id list into bind arguments, with one surrounding pair of
     * parentheses allowed. For example " (4, 7 ,9) " gives {"4","7","9"}, and "()" or blank text
     * gives an empty array. Parts are trimmed but not checked, so "4,,9" yields an empty middle
     * entry.
     */
    private static String[] splitIdList(String list)
    {
        String trimmed = list.trim();
        // Only a pair of parentheses at both ends is removed. A list with only one of them is
        // split as it stands, and that parenthesis stays on the first or last id.
        if (trimmed.startsWith("(") && trimmed.endsWith(")")) {
            trimmed = trimmed.substring(1, trimmed.length() - 1).trim();
        }
        // This early return matters because "".split(",") gives one empty string, not an empty
        // array. That would bind a single blank id instead of none.
        if (trimmed.isEmpty()) {
            return new String[0];
        }
        String[] parts = trimmed.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Builds a parenthesised list of count placeholders for an IN clause. For example 3 gives
     * "(?,?,?)" and 0 gives "()". Callers must bind exactly count arguments, in the same order.
     */
    private static String buildPlaceholders(int count)
    {
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Deletes every group to contact link whose group is not in the id list carried by the uri.
     * Nothing happens, and 0 is returned, when the uri has no such list.
     */
    private int deleteBroadcastGroupLinkWithGroupNotIn(Uri uri)
    {
        String selection = null;

        int result = 0;

        String groupIDNotInString = MorpheusContract.ChatBroadcastGroupToContactEntry.getGroupNotInFromUri(uri);
        if (groupIDNotInString != null) {
            String[] groupIDs = splitIdList(groupIDNotInString);
            // The ids are bound as arguments rather than pasted into the SQL, so the text from the
            // uri never becomes part of the statement. The placeholder count is taken from the
            // same array that is bound.
            selection =
                    "(" + "broadcast_group_id" + " NOT IN " + buildPlaceholders(groupIDs.length) + ")";

            result = db.delete(
                    "chat_broadcast_group_to_contact_table",
                    selection,
                    groupIDs);
        }

        return result;
    }

    /**
     * Removes the links of one broadcast group to contacts that are not in the given list. Both
     * the group id and the list must come with the uri, otherwise nothing is deleted and 0 is
     * returned.
     */
    private int deleteBroadcastGroupLinkWithContactNotIn(Uri uri)
    {
        String selection = null;
        String[] selectionArgs = null;

        int result = 0;

        Long broadcastIDLong = MorpheusContract.ChatBroadcastGroupToContactEntry.getGroupIDFromUri(uri);
        String contactIDNotInString = MorpheusContract.ChatBroadcastGroupToContactEntry.getContactNotInFromUri(uri);

        if ((broadcastIDLong != null) && (contactIDNotInString != null)) {
            String[] contactIDs = splitIdList(contactIDNotInString);
            selection =
                    "(" + "broadcast_group_id" + " = ?) AND " +
                            "(" + "chat_contact_id" + " NOT IN " + buildPlaceholders(contactIDs.length) + ")";
            // The group id must be bound first, because its placeholder comes before the NOT IN
            // list in the selection. The contact ids fill the remaining slots in list order. For
            // example group 5 with "(2,3)" binds {"5","2","3"}.
            selectionArgs = new String[contactIDs.length + 1];
            selectionArgs[0] = Long.toString(broadcastIDLong);
            System.arraycopy(contactIDs, 0, selectionArgs, 1, contactIDs.length);

            result = db.delete(
                    "chat_broadcast_group_to_contact_table",
                    selection,
                    selectionArgs);
        }

        return result;
    }


    /**
     * The preferences table is expected to hold a single row with _id 1. Only that row is changed,
     * and 0 is returned if it does not exist.
     */
    private int updatePreferences(ContentValues contentValues) {
        return (db.update(
                "preferences_table",
                contentValues,
                "_id" + " = ?",
                new String[] {"1"}));
    }

    /**
     * Contacts are only flagged as deleted, never removed from the table. This applies only when
     * the uri says the contact is not new and carries its id. Otherwise nothing is written and 0
     * is returned.
     */
    private int markContactDeleted(Uri uri) {

        Boolean newBoolean = MorpheusContract.CustomerContactEntry.getContactNewFromUri(uri);

        Long customerContactIDLong = MorpheusContract.CustomerContactEntry.getCustomerContactIDFromUri(uri);

        int update = 0;
        if ((newBoolean != null) && !newBoolean && (customerContactIDLong != null))
        {
            //  If we are not a new contact we need to mark for deletion
            ContentValues contactValues = new ContentValues();
            contactValues.put("contact_deleted", true);
            update = db.update(
                    "customer_contact_table",
                    contactValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(customerContactIDLong)});
         }

        return update;
    }

    /**
     * Locations follow the same rule as contacts. Only a location that is not new and has an id in
     * the uri is flagged, and the row itself is kept.
     */
    private int markLocationDeleted(Uri uri) {

        Boolean newBoolean = MorpheusContract.CustomerLocationEntry.getLocationNewFromUri(uri);

        Long customerLocationIDLong = MorpheusContract.CustomerLocationEntry.getCustomerLocationIDFromUri(uri);

        int update = 0;
        if ((newBoolean != null) && !newBoolean && (customerLocationIDLong != null))
        {
            //  If we are not a new location we need to mark for deletion
            ContentValues locationValues = new ContentValues();
            locationValues.put("customer_location_deleted", true);
            update = db.update(
                    "customer_location_table",
                    locationValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(customerLocationIDLong)});
        }

        return update;
    }

    /**
     * Like preferences, custom fields data lives in the single row with _id 1.
     */
    private int updateCustomFieldsData(ContentValues contentValues) {
        return(db.update(
                "custom_fields_table",
                contentValues,
                "_id" + " = ?",
                new String[] {Integer.toString(1)}));
    }

    /**
     * Call and task timestamps are stored as whole seconds since the epoch, and the milliseconds
     * are dropped. For example a Date of 1700000000999 ms is stored as 1700000000. The row is
     * changed only when both the id and the date come with the uri.
     */
    private int startDailyCall(Uri uri)
    {
        int update = 0;
        Long callIDLong = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallEntry.getDateFromUri(uri);
        if ((callIDLong != null) && (dateParam != null))
        {
            ContentValues startValues = new ContentValues();
            startValues.put("call_started", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_table",
                    startValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(callIDLong)});
        }

        return update;
    }

    private int completeDailyCall(Uri uri)
    {
        int update = 0;
        Long callIDLong = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallEntry.getDateFromUri(uri);
        if ((callIDLong != null) && (dateParam != null))
        {
            ContentValues startValues = new ContentValues();
            startValues.put("call_completed", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_table",
                    startValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(callIDLong)});
        }

        return update;
    }

    private int submitDailyCall(Uri uri)
    {
        int update = 0;
        Long callIDLong = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallEntry.getDateFromUri(uri);
        if ((callIDLong != null) && (dateParam != null))
        {
            ContentValues startValues = new ContentValues();
            startValues.put("call_submitted", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_table",
                    startValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(callIDLong)});
        }

        return update;
    }

    private int startTaskInstanceOnDate(Uri uri)
    {
        int update = 0;
        Long taskInstanceIDLong = MorpheusContract.DailyCallTaskInstanceEntry.getDailyCallTaskInstanceIDFromUri(uri);
        // The date is read with the daily call entry's parser, while the id uses the task instance
        // entry. Both parsers have to accept this uri's layout.
        Date dateParam = MorpheusContract.DailyCallEntry.getDateFromUri(uri);
        if ((taskInstanceIDLong != null) && (dateParam != null))
        {
            ContentValues taskInstanceStartValues = new ContentValues();
            taskInstanceStartValues.put("instance_started", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_task_instance_table",
                    taskInstanceStartValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskInstanceIDLong)});
        }

        return update;
    }

    private int reportTaskInstanceOnDate(Uri uri)
    {
        int update = 0;
        Long taskInstanceIDLong = MorpheusContract.DailyCallTaskInstanceEntry.getDailyCallTaskInstanceIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallTaskInstanceEntry.getDateFromUri(uri);
        if ((taskInstanceIDLong != null) && (dateParam != null))
        {
            // Reporting restarts the later stages. The completed and submitted times are cleared,
            // so an instance reported again is no longer counted as completed or submitted.
            ContentValues taskInstanceReportValues = new ContentValues();
            taskInstanceReportValues.put("instance_reported", dateParam.getTime() / 1000);
            taskInstanceReportValues.putNull("instance_completed");
            taskInstanceReportValues.putNull("instance_submitted");

            update = db.update(
                    "daily_call_task_instance_table",
                    taskInstanceReportValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskInstanceIDLong)});
        }

        return update;
    }

    private int completeTaskInstanceOnDate(Uri uri)
    {
        int update = 0;
        Long taskInstanceIDLong = MorpheusContract.DailyCallTaskInstanceEntry.getDailyCallTaskInstanceIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallTaskInstanceEntry.getDateFromUri(uri);
        if ((taskInstanceIDLong != null) && (dateParam != null))
        {
            // Completing clears any earlier submitted time, so a completed instance has to be
            // submitted again.
            ContentValues taskInstanceCompleteValues = new ContentValues();
            taskInstanceCompleteValues.put("instance_completed", dateParam.getTime() / 1000);
            taskInstanceCompleteValues.putNull("instance_submitted");

            update = db.update(
                    "daily_call_task_instance_table",
                    taskInstanceCompleteValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskInstanceIDLong)});
        }

        return update;
    }

    private int setTaskInstanceSubmitted(Uri uri)
    {
        int update = 0;
        Long taskInstanceIDLong = MorpheusContract.DailyCallTaskInstanceEntry.getDailyCallTaskInstanceIDFromUri(uri);
        // The submitted time comes from its own uri parameter, not from the general date that
        // start, report and complete use.
        Date dateParam = MorpheusContract.DailyCallTaskInstanceEntry.getSubmittedDateFromUri(uri);
        if ((taskInstanceIDLong != null) && (dateParam != null))
        {
            ContentValues taskInstanceCompleteValues = new ContentValues();
            taskInstanceCompleteValues.put("instance_submitted", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_task_instance_table",
                    taskInstanceCompleteValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskInstanceIDLong)});
        }

        return update;
    }

    /**
     * The given values are written as they are to the link row named in the uri. Nothing is
     * written when the uri has no link id.
     */
    private int setTaskToAudit(Uri uri, ContentValues contentValues)
    {
        int update = 0;
        Long linkIDLong = MorpheusContract.TaskToAuditEntry.getLinkIDFromUri(uri);
        if (linkIDLong !=null)
        {
            update = db.update(
                    "audit_to_task_table",
                    contentValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(linkIDLong)});
        }

        return update;
    }

    /**
     * Closes the activity of the task instance that is still open, meaning its completed time is
     * null, by stamping it with the uri date in seconds. If no activity is open, nothing changes
     * and 0 is returned.
     */
    private int closeInstanceActivity(Uri uri)
    {
        int update = 0;

        Long instanceIDLong = MorpheusContract.DailyCallTaskInstanceActivityEntry.getInstanceIdFromUri(uri);
        Date completeParam = MorpheusContract.DailyCallTaskInstanceActivityEntry.getDateFromUri(uri);
        if ((instanceIDLong != null) && (completeParam != null))
        {
            //  Get the currently open activity
            Cursor activeSession = db.query(
                    "daily_call_task_instance_activity_table",
                    null,
                    "((" + "task_instance_id" + " = ?) AND " +
                            "(" + "activity_completed" + " IS NULL))",
                    new String[] {Long.toString(instanceIDLong)},
                    null,
                    null,
                    null);

            //  If there is an open Activity then update it...
            if (activeSession.moveToFirst()) {
                // Only the first open row is closed. If several are open, the rest stay open.
                long activity_id = activeSession.getLong(activeSession.getColumnIndexOrThrow("_id"));
                // An open row whose _id is not positive is treated as an error, and the
                // SQLException reaches the caller.
                if (activity_id > 0)
                {
                    ContentValues closeActivityValues = new ContentValues();
                    closeActivityValues.put("activity_completed", completeParam.getTime() / 1000);
                    update = db.update(
                            "daily_call_task_instance_activity_table",
                            closeActivityValues,
                            "_id" + " = ?",
                            new String[] {Long.toString(activity_id)});
                } else {
                    throw new SQLException("Failed to find open Activity " + uri);
                }
            }
            activeSession.close();
        }

        return update;
    }

    /**
     * Stamps the audit link with its completion time in epoch seconds. The row is left alone
     * unless both the link id and the date are in the uri.
     */
    private int updateAuditToTaskCompleted(Uri uri)
    {
        int update = 0;
        Long linkIDLong = MorpheusContract.TaskToAuditEntry.getLinkIDFromUri(uri);
        Date completeDate = MorpheusContract.TaskToAuditEntry.getCompleteDate(uri);
        if ((linkIDLong !=null) && (completeDate != null))
        {
            ContentValues auditToTaskValues = new ContentValues();
            auditToTaskValues.put("audit_completed", completeDate.getTime() / 1000);

            update = db.update(
                    "audit_to_task_table",
                    auditToTaskValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(linkIDLong)});
        }

        return update;
    }

    /**
     * The question and answered counts are always written together. If either one is missing from
     * the uri, neither is stored.
     */
    private int updateAuditToTaskQuestionStats(Uri uri)
    {
        int update = 0;
        Long linkIDLong = MorpheusContract.TaskToAuditEntry.getLinkIDFromUri(uri);
        Integer questionCount = MorpheusContract.TaskToAuditEntry.getQuestionCount(uri);
        Integer answeredCount = MorpheusContract.TaskToAuditEntry.getAnsweredCount(uri);
        if ((linkIDLong !=null) && (questionCount != null) && (answeredCount != null))
        {
            ContentValues auditToTaskValues = new ContentValues();
            auditToTaskValues.put("audit_questions", questionCount);
            auditToTaskValues.put("audit_answered", answeredCount);

            update = db.update(
                    "audit_to_task_table",
                    auditToTaskValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(linkIDLong)});
        }

        return update;
    }

    /**
     * Score and weight are stored as a pair. Nothing is written unless both are present.
     */
    private int updateAuditToTaskScore(Uri uri)
    {
        int update = 0;
        Long linkIDLong = MorpheusContract.TaskToAuditEntry.getLinkIDFromUri(uri);
        Integer scoreInt = MorpheusContract.TaskToAuditEntry.getScoreFromUri(uri);
        Integer weightInt = MorpheusContract.TaskToAuditEntry.getWeightFromUri(uri);
        if ((linkIDLong !=null) && (scoreInt != null) && (weightInt != null))
        {
            ContentValues auditToTaskValues = new ContentValues();
            auditToTaskValues.put("audit_score", scoreInt);
            auditToTaskValues.put("audit_weight", weightInt);

            update = db.update(
                    "audit_to_task_table",
                    auditToTaskValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(linkIDLong)});
        }

        return update;
    }

    /**
     * Sets one expiry time on every order listed in the uri. Unlike the other update helpers, a
     * missing date or list throws instead of returning 0.
     */
    private int updateOrdersExpire(Uri uri)
    {
        int update = 0;

        Date expiryDate = MorpheusContract.OrderEntry.getDateFromUri(uri);
        String orderList = MorpheusContract.OrderEntry.getOrderListFromUri(uri);

        if ((orderList != null) && (expiryDate != null))
        {
            ContentValues orderValues = new ContentValues();
            orderValues.put("order_expires", expiryDate.getTime() / 1000);

            String[] orderIDs = splitIdList(orderList);
            // An empty list gives "IN ()" with no bound arguments.
            String selection = "_id" + " IN " + buildPlaceholders(orderIDs.length);

            update = db.update(
                    "order_table",
                    orderValues,
                    selection,
                    orderIDs) ;
        }
        else
        {
            throw new RuntimeException("No Date or OrderList For updateOrdersExpire");
        }

        return update;
    }

    /**
     * The new order flag in the uri picks the table. Orders flagged as new are in new_order_table
     * and the rest are in order_table, and both use the same _id key. If either the id or the flag
     * is missing, 0 is returned.
     */
    private int updateOrder(Uri uri, ContentValues orderValues)
    {
        int update = 0;

        Long orderIDLong = MorpheusContract.OrderEntry.getOrderIDFromUri(uri);
        Boolean newOrderBoolean = MorpheusContract.OrderEntry.getNewOrderFromUri(uri);
        if ((orderIDLong != null) && (newOrderBoolean != null))
        {
            if (!newOrderBoolean)
            {
                update = db.update(
                        "order_table",
                        orderValues,
                        "_id" + " = ?",
                        new String[] {Long.toString(orderIDLong)});
            }
            else
            {
                update = db.update(
                        "new_order_table",
                        orderValues,
                        "_id" + " = ?",
                        new String[] {Long.toString(orderIDLong)});
            }
        }

        return update;
    }

    /**
     * Order items are split by the same new or existing rule as orders.
     */
    private int updateOrderItem(Uri uri, ContentValues orderItemValues)
    {
        int update = 0;

        Long orderItemIDLong = MorpheusContract.OrderItemEntry.getItemIDFromUri(uri);
        Boolean newOrderItemBoolean = MorpheusContract.OrderItemEntry.getNewOrderItemFromUri(uri);
        if ((orderItemIDLong != null) && (newOrderItemBoolean != null))
        {
            if (!newOrderItemBoolean)
            {
                update = db.update(
                        "order_item_table",
                        orderItemValues,
                        "_id" + " = ?",
                        new String[] {Long.toString(orderItemIDLong)});
            }
            else
            {
                update = db.update(
                        "new_order_item_table",
                        orderItemValues,
                        "_id" + " = ?",
                        new String[] {Long.toString(orderItemIDLong)});
            }
        }

        return update;

    }

    private int updateAssetTypeItem(Uri uri, ContentValues assetItemValues)
    {
        int update = 0;

        Long assetTypeIDLong = MorpheusContract.AssetTypeEntry.getAssetTypeIDFromUri(uri);
        if (assetTypeIDLong != null)
        {
            update = db.update(
                    "asset_type_table",
                    assetItemValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(assetTypeIDLong)});
        }

        return update;

    }

    private int updateAssetInstanceItem(Uri uri, ContentValues assetInstanceValues)
    {
        int update = 0;

        Long assetIDLong = MorpheusContract.AssetInstanceEntry.getAssetIDFromUri(uri);
        if (assetIDLong != null)
        {
            update = db.update(
                    "asset_instance_table",
                    assetInstanceValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(assetIDLong)});
        }

        return update;

    }

    private int archiveMerchandiserTaskWithID(Uri uri)
    {
        int update = 0;

        Long taskID = MorpheusContract.MerchandiserTaskEntry.getArchiveTaskIDFromUri(uri);
        if (taskID != null)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("task_archived", true);

            update = db.update(
                    "merchandiser_task_table",
                    contentValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskID)});
        }

        return update;
    }

    /**
     * The row is updated only when a resolution text is present. The shift id is read as a
     * primitive long.
     */
    private int updateShiftResolutions(Uri uri)
    {
        int update = 0;

        long shiftID = MorpheusContract.MerchandiserShiftEntry.getShiftIDFromUri(uri);
        String shiftResolution = MorpheusContract.MerchandiserShiftEntry.getResolutionFromUri(uri);

        if (shiftResolution != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("shift_resolution", shiftResolution);

            update = db.update(
                    "merchandiser_shift_table",
                    contentValues,
                    "_id" + " = ?",
                    new String[]{Long.toString(shiftID)});
        }

        return (update);
    }


    /**
     * Has no selection, so every shift row is marked as viewed, and the count of all rows is
     * returned.
     */
    private int flagShiftsViewed()
    {
        int update = 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put("shift_viewed", true);

        update = db.update(
                "merchandiser_shift_table",
                contentValues,
                null,
                null);

        return (update);
    }


    /**
     * Clears the unread flag on received messages. When the uri has no connection id, the filter
     * is not narrowed and unread received messages in every connection are marked as read.
     */
    private int setMessagesReadForChatConnection(Uri uri)
    {
        int update = 0;

        Long connectionID = MorpheusContract.ChatMessageEntry.getUnreadConnectionIDFromUri(uri);

        // RECEIVED is written into the SQL as a fixed literal and is not bound. Only the
        // connection id is passed as an argument.
        String selection = "(" + "message_type" + " = \"RECEIVED\") AND " +
                "(" + "message_unread" + " = 1)";
        String[] selectionArgs = null;

        if (connectionID != null)
        {
            selection += " AND " + "(" + "message_connection" +  " = ?)";
            selectionArgs = new String[] {Long.toString(connectionID)};
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("message_unread", false);

        update = db.update(
                "chat_message_table",
                contentValues,
                selection,
                selectionArgs);

        return update;
    }


    /**
     * Every message whose delivery receipt equals the uri's receipt id is marked as delivered.
     * Duplicate receipts mark all the matching rows.
     */
    private int setMessageDeliveredForReceipt(Uri uri)
    {
        int update = 0;

        String receiptID = MorpheusContract.ChatMessageEntry.getReceiptIDFromUri(uri);

        ContentValues contentValues = new ContentValues();
        contentValues.put("message_delivered", true);

        update = db.update(
                "chat_message_table",
                contentValues,
                "message_delivery_receipt" + " = ?",
                new String[] {receiptID});

        return update;
    }

    /**
     * The helper calls below do nothing, or return null, until dbHelper has been set. Callers must
     * handle a null result.
     */
    public void resetDatabase() {
        if (dbHelper != null) {
            dbHelper.resetDatabase();

        }
    }


    public File getDBFile(Context context)
    {
        File dbFile = null;

        if (dbHelper != null) {
            dbFile = dbHelper.getDBFile(context);
        }
        return (dbFile);
    }

    public Boolean writeDBFile(Context context, Uri backupDBUri)
    {
        Boolean success = null;
        if (dbHelper != null) {
            success = dbHelper.writeDBFile(context, backupDBUri);
        }
        return (success);
    }

    public Integer getDBVersion()
    {
        Integer version = null;
        if (dbHelper != null)
        {
            version = dbHelper.getDBVersion();
        }
        return (version);
    }

    /**
     * Returns a writable database from the helper, which is the same one the provider methods use.
     */
    public SQLiteDatabase getSQLiteDB()
    {
        SQLiteDatabase sqLiteDatabase = null;
        if (dbHelper != null)
        {
            sqLiteDatabase = dbHelper.getWritableDatabase();
        }
        return(sqLiteDatabase);
    }

    /**
     * Adds up the rows still waiting to be uploaded across every kind of pending data. A query
     * that returns a null cursor adds nothing. Each cursor is closed once it has been counted.
     */
    public static Integer getSubmissionCount(Context context)
    {
        int count = 0;
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(
                MorpheusContract.CustomerEntry.buildCustomerForSubmit(false),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        cursor = contentResolver.query(
                MorpheusContract.CustomerEntry.buildCustomerForSubmit(true),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        cursor = contentResolver.query(
                MorpheusContract.OrderEntry.CONTENT_URI_NEW,
                null,
                "order_status" + " = " + OrderClass.OrderStatus.Companion.getIdentifier(OrderClass.OrderStatus.ORDER_STATUS_UNSUBMITTED),
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        //  Unsubmitted Audit Tasks
        cursor = contentResolver.query(
                MorpheusContract.DailyCallTaskInstanceEntry.buildUnsubmittedAuditTaskInstances(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        //  Unsubmitted Visits
        cursor = contentResolver.query(
                MorpheusContract.DailyCallEntry.buildUnsubmittedCallsUri(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }


        //  Asset Transactions
        cursor = contentResolver.query(
                MorpheusContract.AssetTransactionEntry.CONTENT_URI,
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }


        //  New Merchandiser Tasks
        cursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.CONTENT_URI_NEW,
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        //  Archive Merchandiser Tasks
        cursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.buildTaskForArchiveUpload(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        //  Merchandiser Shifts
        cursor = contentResolver.query(
                MorpheusContract.MerchandiserShiftEntry.buildShiftsForSubmitUri(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }


        //  Customer Comments
        cursor = contentResolver.query(
                MorpheusContract.CustomerCommentEntry.buildCustomerCommentsNewUri(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }


        return(count);
     }

    /**
     * No MIME type is reported for any uri.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

}
