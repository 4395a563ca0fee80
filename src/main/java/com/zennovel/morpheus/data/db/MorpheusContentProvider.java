package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;

// Integer codes identifying the provider's URI matches.
public class MorpheusContentProvider extends ContentProvider {

	private static final String LOG_TAG;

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
	
}
