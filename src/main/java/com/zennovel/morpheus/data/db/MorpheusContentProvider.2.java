package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;

/**
 * Content provider for the Morpheus database. URIs are mapped to the match codes below by the
 * matcher built in {@code buildUriMatcher()}.
 */
public class MorpheusContentProvider extends ContentProvider {
    private static final String LOG_TAG = MorpheusContentProvider.class.getSimpleName();
    // Uri Matcher
    private static final UriMatcher uriMatcher = buildUriMatcher();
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

}
