/*
 * Models one customer record and moves it between three forms: server JSON (two constructors),
 * local database rows (read from a Cursor, written with getContentValues) and Android Parcels,
 * where writeToParcel and the private Parcel constructor share one field order. The edit screen
 * works through getCustomerDetails and updateCustomerFromDetailItemList, which agree on item
 * action IDs 1 to 10 for the fixed fields and 100 upward for custom fields.
 * getSubmissionParameters flattens the record for upload. The location helpers find the nearest
 * location that has a coordinate to judge check-in distance. CustomerSaver writes the customer,
 * then its contacts, then its locations, on a background thread. The customerNew flag decides
 * which URIs, columns and parameters are used.
 */
package com.zennovel.morpheus.data.data_models.customer_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerDetailAdapter;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldOptionClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.data_types.ParcelLongPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom fields are handled by CustomFieldObjectClass: each constructor first calls the matching
 * super constructor, and getContentValues merges in the superclass's values. Comparable sorts
 * customers by customerID only.
 */
public class CustomerClass extends CustomFieldObjectClass implements Parcelable, Comparable<CustomerClass> {

    public static final String TABLE_NAME = "customer";

    public Long customerID = null;
    public String customerCode = null;
    public String customerName = null;
    public String customerType = null,
                customerGroup = null,
                customerGroupSplit = null,
                customerDetailedGroupSplit = null,
                customerRegion = null,
                customerBranch = null,
                customerAccountNo = null,
                customerPhone = null;
    /**
     * Kept in memory as a Date in milliseconds, but stored in the database, the JSON and the
     * Parcel as whole seconds. Reads multiply by 1000 and writes divide by 1000, so any sub-second
     * part is dropped.
     */
    public Date customerCreatedDate = null;
    public Integer customerExpectedOffset = null;
    /**
     * The cursor constructor reads this only when the cursor has a customer_new column.
     * getContentValues writes it, and getSubmissionParameters sends it, only when customerNew is
     * true.
     */
    public String customerHash = null;

    /**
     * The no-arg and JSON constructors set customerNew and customerEdited to false. The cursor
     * constructor can leave customerEdited null, and the Parcel constructor can restore any of
     * these as null. getContentValues, getSubmissionParameters and CustomerSaver unbox
     * customerNew, so it must be non-null before they are called.
     */
    public Boolean customerNew,
                    customerEdited,
                    customerComplete;

    /**
     * A null list means no locations are loaded. loadCustomerWithID fills it only when
     * includeLocations is true, and removeEmptyLocations sets it back to null once it empties, so
     * hasLocations and the Parcel presence marker stay consistent.
     */
    public ArrayList<CustomerLocationClass> customerLocations = null;
    public ArrayList<CustomerContactClass> customerContacts = null;
    public ArrayList<CustomerGroupClass> customerGroups = null;
    public ArrayList<CustomerCommentClass> customerComments = null;

    /**
     * Final, so each constructor assigns it exactly once. Null means the value was not present,
     * and getOrderAvailableError treats null the same as not approved.
     */
    private final Boolean customerApprovedForOrders;
    public Long customerDefaultPaymentTerm = null;
    public Long customerDefaultCarrier = null;
    public ArrayList<OrderOptions.PaymentTermClass> customerTerms = null;
    public ArrayList<OrderOptions.CarrierClass> customerCarriers = null;
    /**
     * Only the full JSON constructor fills in DEFAULT_REQUIRED_MERCHANDISER_TASKS when the key is
     * missing. Customers built from the summary JSON or a default constructor keep null here.
     */
    public Integer customerRequiredMerchandiserTasks = null;
    public ArrayList<CustomerVoucherClass> customerVouchers;

    /**
     * Set only by the full JSON constructor. It stays null when the key is null, is not an array,
     * or is an empty array. It is not written to the Parcel or to ContentValues, so copies made
     * those ways lose it.
     */
    public ArrayList<Long> customerPriceLists;

    /**
     * These keys serve both for parsing server JSON and as parameter names in
     * getSubmissionParameters, so renaming one changes both directions. API_KEY_DEFAULT_CARRIER_ID
     * is looked up inside the nested default_carrier object, not on the customer object.
     */
    private static final String API_KEY_CUSTOMER_ID = "id", API_KEY_CUSTOMER_CODE = "unique_code", API_KEY_CUSTOMER_NAME = "name",
                        API_KEY_CUSTOMER_TYPE = "store_type", API_KEY_CUSTOMER_GROUP = "group", API_KEY_CUSTOMER_GROUP_SPLIT = "group_split", API_KEY_CUSTOMER_DETAILED_GROUP_SPLIT = "detailed_group_split",
                        API_KEY_CUSTOMER_REGION = "region", API_KEY_CUSTOMER_BRANCH = "branch", API_KEY_CUSTOMER_ACCOUNT = "account_number", API_KEY_CUSTOMER_PHONE = "phone",
                        API_KEY_CUSTOMER_CREATED = "created_date", API_KEY_HASH = "hash", API_KEY_CUSTOMER_GROUPS = "groups", API_KEY_DEFAULT_TERM = "payment_term", API_KEY_DEFAULT_CARRIER = "default_carrier", API_KEY_DEFAULT_CARRIER_ID = "id",
                        API_KEY_COMMENTS = "comments",
                        API_KEY_EXPECTED_OFFSET = "default_lead_time",
                        API_KEY_PRICE_LISTS = "pricelist_ids", API_KEY_APPROVED_FOR_ORDERS = "is_approved_for_orders",
                        API_KEY_REQUIRED_MERCHANDISER_TASKS = "required_merchandiser_tasks";

    /**
     * Used by the full JSON constructor when required_merchandiser_tasks is absent or null.
     */
    private static final Integer DEFAULT_REQUIRED_MERCHANDISER_TASKS = 4;

    public static final String API_KEY_CUSTOMER_LOCATIONS = "locations";
    public static final String API_KEY_CUSTOMER_CONTACTS = "contacts";
    public static final String API_KEY_CUSTOMER_VOUCHERS = "vouchers";
    public static final String API_KEY_ORDER_LIST = "orders";
    public static final String API_KEY_ORDER_ID = "id";

    /**
     * Parcelable factory that hands each Parcel to the private constructor, which reads fields in
     * the same order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<CustomerClass> CREATOR = new Parcelable.Creator<CustomerClass>() {
        public CustomerClass createFromParcel(Parcel in) {
            return new CustomerClass(in);
        }

        public CustomerClass[] newArray(int size) {
            return new CustomerClass[size];
        }
    };

    /**
     * Starting state for a customer built in the app: all three flags are false, approval is
     * unknown (null) and every list is null.
     */
    public CustomerClass() {
        customerNew = false;
        customerEdited = false;
        customerComplete = false;
        customerApprovedForOrders = null;
    }

    /**
     * Builds a customer from edited detail rows, starting from the no-arg defaults. Any fixed
     * field that has no row in the list stays null.
     */
    public CustomerClass(ArrayList<CustomerDetailAdapter.DetailItemClass> detailList) {
        this();
        updateCustomerFromDetailItemList(detailList);
    }

    /**
     * Columns read with getColumnIndexOrThrow must be in the projection: _id, customer_code
     * through customer_default_carrier, and customer_hash whenever customer_new is present. The
     * flag, approval and merchandiser-task columns are probed with getColumnIndex first, so
     * projections without them still load. Custom fields are read by the superclass from the
     * customer_custom_fields column.
     */
    public CustomerClass(Cursor cursor) {
        super(cursor, "customer_custom_fields");

        customerID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

        // When the column is missing, customerNew becomes false rather than null, which keeps the
        // later unboxing in getContentValues working.
        if (cursor.getColumnIndex("customer_new") > -1) {
            customerNew = cursor.getInt(cursor.getColumnIndexOrThrow("customer_new")) == 1;
        } else {
            customerNew = false;
        }

        customerCode = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_code")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_code")) : null);

        customerName = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_name")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_name")) : null);
        customerType = cursor.getString(cursor.getColumnIndexOrThrow("customer_type"));
        customerGroup = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_group")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_group")) : null);
        customerGroupSplit = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_group_split")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_group_split")) : null);
        customerDetailedGroupSplit = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_detailed_roup_split")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_detailed_roup_split")) : null);
        customerRegion = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_region")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_region")) : null);
        customerBranch = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_branch")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_branch")) : null);
        customerAccountNo = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_account")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_account")) : null);
        customerPhone = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_phone")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_phone")) : null);
        // Stored as seconds: 1,600,000,000 becomes a Date of 1,600,000,000,000 ms.
        Long customerCreateDateSec = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_created_date")) ? cursor.getLong(cursor.getColumnIndexOrThrow("customer_created_date")) : null);
        customerCreatedDate = customerCreateDateSec != null ? new Date(customerCreateDateSec*1000) : null;
        customerExpectedOffset = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_expected_offset")) ? cursor.getInt(cursor.getColumnIndexOrThrow("customer_expected_offset")) : null);
        customerDefaultPaymentTerm = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_default_term")) ? cursor.getLong(cursor.getColumnIndexOrThrow("customer_default_term")) : null);
        customerDefaultCarrier = (!cursor.isNull(cursor.getColumnIndexOrThrow("customer_default_carrier")) ? cursor.getLong(cursor.getColumnIndexOrThrow("customer_default_carrier")) : null);

        // Null when the column is missing or holds NULL, and otherwise true only for the value 1.
        customerApprovedForOrders = cursor.getColumnIndex("customer_approved_for_orders") > -1 && !cursor.isNull(cursor.getColumnIndexOrThrow("customer_approved_for_orders")) ? cursor.getInt(cursor.getColumnIndexOrThrow("customer_approved_for_orders")) == 1 : null;

        // Unlike customerNew and customerComplete, a missing or NULL column leaves this null
        // rather than false.
        customerEdited = cursor.getColumnIndex("customer_edited") > -1 && !cursor.isNull(cursor.getColumnIndexOrThrow("customer_edited")) ? cursor.getInt(cursor.getColumnIndexOrThrow("customer_edited")) == 1 : null;

        if (cursor.getColumnIndex("customer_complete") > -1) {
            customerComplete = cursor.getInt(cursor.getColumnIndexOrThrow("customer_complete")) == 1;
        } else {
            customerComplete = false;
        }

        // Stays null when the column is missing or NULL. There is no default of 4 on this path.
        customerRequiredMerchandiserTasks = cursor.getColumnIndex("customer_required_merchandiser_tasks") > -1 && !cursor.isNull(cursor.getColumnIndexOrThrow("customer_required_merchandiser_tasks")) ? cursor.getInt(cursor.getColumnIndexOrThrow("customer_required_merchandiser_tasks")) : null;

        // the hash is only read when the cursor carries the new-customer flag column
        customerHash = (cursor.getColumnIndex("customer_new") > -1 && !cursor.isNull(cursor.getColumnIndexOrThrow("customer_hash")) ? cursor.getString(cursor.getColumnIndexOrThrow("customer_hash")) : null);
    }

    /**
     * Parses a full customer from the server. Under org.json rules, getLong, getString,
     * getJSONArray and get throw JSONException when the key is absent, so id, unique_code, name,
     * groups, comments and default_carrier must be present. isNull returns true for both absent
     * and JSON null keys, so the other keys are optional.
     */
    public CustomerClass(JSONObject entry) throws JSONException {
        super(entry);

        customerID = entry.getLong(API_KEY_CUSTOMER_ID);
        customerCode = entry.getString(API_KEY_CUSTOMER_CODE);
        // The name is passed through StringUtility.stripSpaces before it is stored. Code is stored
        // exactly as received.
        customerName = StringUtility.stripSpaces(entry.getString(API_KEY_CUSTOMER_NAME));
        customerType = entry.has(API_KEY_CUSTOMER_TYPE) && !entry.isNull(API_KEY_CUSTOMER_TYPE) ? entry.getString(API_KEY_CUSTOMER_TYPE) : null;
        customerGroup = entry.has(API_KEY_CUSTOMER_GROUP) && !entry.isNull(API_KEY_CUSTOMER_GROUP) ? entry.getString(API_KEY_CUSTOMER_GROUP) : null;
        customerGroupSplit = entry.has(API_KEY_CUSTOMER_GROUP_SPLIT) && !entry.isNull(API_KEY_CUSTOMER_GROUP_SPLIT) ? entry.getString(API_KEY_CUSTOMER_GROUP_SPLIT) : null;
        customerDetailedGroupSplit = entry.has(API_KEY_CUSTOMER_DETAILED_GROUP_SPLIT) && !entry.isNull(API_KEY_CUSTOMER_DETAILED_GROUP_SPLIT) ? entry.getString(API_KEY_CUSTOMER_DETAILED_GROUP_SPLIT) : null;
        customerRegion = entry.has(API_KEY_CUSTOMER_REGION) && !entry.isNull(API_KEY_CUSTOMER_REGION) ? entry.getString(API_KEY_CUSTOMER_REGION) : null;
        customerBranch = entry.has(API_KEY_CUSTOMER_BRANCH) && !entry.isNull(API_KEY_CUSTOMER_BRANCH) ? entry.getString(API_KEY_CUSTOMER_BRANCH) : null;
        customerAccountNo = entry.has(API_KEY_CUSTOMER_ACCOUNT) && !entry.isNull(API_KEY_CUSTOMER_ACCOUNT) ? entry.getString(API_KEY_CUSTOMER_ACCOUNT) : null;
        customerPhone = entry.has(API_KEY_CUSTOMER_PHONE) && !entry.isNull(API_KEY_CUSTOMER_PHONE) ? entry.getString(API_KEY_CUSTOMER_PHONE) : null;
        // The server value is in seconds and is multiplied by 1000 for Date.
        customerCreatedDate = entry.has(API_KEY_CUSTOMER_CREATED) && !entry.isNull(API_KEY_CUSTOMER_CREATED) ? new Date(entry.getLong(API_KEY_CUSTOMER_CREATED)*1000) : null;
        customerExpectedOffset = entry.has(API_KEY_EXPECTED_OFFSET) && !entry.isNull(API_KEY_EXPECTED_OFFSET) ? entry.getInt(API_KEY_EXPECTED_OFFSET) : null;
        // An absent key also counts as null here, so a missing flag gives null, which means not
        // approved. Only an integer 1 gives true.
        customerApprovedForOrders = !entry.isNull(API_KEY_APPROVED_FOR_ORDERS) ? entry.getInt(API_KEY_APPROVED_FOR_ORDERS) == 1 : null;
        // Customers parsed from the server are never flagged as new or edited, so later saves take
        // the update-existing branch.
        customerNew = false;
        customerEdited = false;

        // The list is created lazily inside the loop, so an empty groups array leaves
        // customerGroups null rather than empty.
        JSONArray customerGroupsJSON = entry.getJSONArray(API_KEY_CUSTOMER_GROUPS);
        for (int i = 0; i<customerGroupsJSON.length(); i++) {
            if (customerGroups == null) {
                customerGroups = new ArrayList<>();
            }
            customerGroups.add(new CustomerGroupClass(customerGroupsJSON.getJSONObject(i)));
        }

        JSONArray customerCommentsJSON = entry.getJSONArray(API_KEY_COMMENTS);
        for (int i = 0; i<customerCommentsJSON.length(); i++) {
            CustomerCommentClass ccc = new CustomerCommentClass(customerCommentsJSON.getJSONObject(i), customerID);
            // Skips comments whose text contains both "Submitted order ID " and " from App for ".
            // Any other comment is kept. commentText must be non-null for these contains calls.
            if (!(ccc.commentText.contains("Submitted order ID ") && ccc.commentText.contains(" from App for "))) {
                if (customerComments == null) {
                    customerComments = new ArrayList<>();
                }
                customerComments.add(ccc);
            }
        }

        // An absent or null payment_term gives null. A non-numeric value throws JSONException.
        customerDefaultPaymentTerm = !entry.isNull(API_KEY_DEFAULT_TERM) ? entry.getLong(API_KEY_DEFAULT_TERM) : null;
        // default_carrier must exist, because get throws when it is missing. Only an object value
        // yields an ID, taken from its id key. JSON null or any scalar value gives null.
        if (entry.get(API_KEY_DEFAULT_CARRIER) instanceof JSONObject) {
            customerDefaultCarrier = entry.getJSONObject(API_KEY_DEFAULT_CARRIER).getLong(API_KEY_DEFAULT_CARRIER_ID);
        } else {
            customerDefaultCarrier = null;
        }

        // Example: [3, 7] becomes [3L, 7L]. An empty array, JSON null, an absent key or a
        // non-array value all leave customerPriceLists null.
        if (entry.isNull(API_KEY_PRICE_LISTS) || !(entry.get(API_KEY_PRICE_LISTS) instanceof JSONArray)) {
            customerPriceLists = null;
        } else {
            JSONArray priceListsJSON = entry.getJSONArray(API_KEY_PRICE_LISTS);

            for (int i = 0; i<priceListsJSON.length(); i++) {
                Long priceListID = priceListsJSON.getLong(i);
                if (customerPriceLists == null) {
                    customerPriceLists = new ArrayList<>();
                }
                customerPriceLists.add(priceListID);
            }
        }

        // Falls back to 4 when the key is missing or null.
        customerRequiredMerchandiserTasks = entry.has(API_KEY_REQUIRED_MERCHANDISER_TASKS) && !entry.isNull(API_KEY_REQUIRED_MERCHANDISER_TASKS) ? entry.getInt(API_KEY_REQUIRED_MERCHANDISER_TASKS) : DEFAULT_REQUIRED_MERCHANDISER_TASKS;
    }

    /**
     * Reads a lighter payload. When isCustomerViewSummary is true, only id, code, name and
     * approval are set and everything else stays null. When it is false, groups, comments, payment
     * term and carrier are parsed as well, but type, group, region, dates, price lists and
     * merchandiser tasks never are. The Boolean is unboxed, so it must be non-null.
     */
    public CustomerClass(JSONObject entry, Boolean isCustomerViewSummary) throws JSONException {
        super(entry);

        customerID = entry.getLong(API_KEY_CUSTOMER_ID);
        customerCode = entry.getString(API_KEY_CUSTOMER_CODE);
        customerName = StringUtility.stripSpaces(entry.getString(API_KEY_CUSTOMER_NAME));
        customerApprovedForOrders = !entry.isNull(API_KEY_APPROVED_FOR_ORDERS) ? entry.getInt(API_KEY_APPROVED_FOR_ORDERS) == 1 : null;
        customerNew = false;
        customerEdited = false;

        // On this path, comments are kept without the order-submission filter that the full
        // constructor applies.
        if (!isCustomerViewSummary) {
            JSONArray customerGroupsJSON = entry.getJSONArray(API_KEY_CUSTOMER_GROUPS);
            for (int i = 0; i<customerGroupsJSON.length(); i++) {
                if (customerGroups == null) {
                    customerGroups = new ArrayList<>();
                }
                customerGroups.add(new CustomerGroupClass(customerGroupsJSON.getJSONObject(i)));
            }

            JSONArray customerCommentsJSON = entry.getJSONArray(API_KEY_COMMENTS);
            for (int i = 0; i<customerCommentsJSON.length(); i++) {
                if (customerComments == null) {
                    customerComments = new ArrayList<>();
                }
                customerComments.add(new CustomerCommentClass(customerCommentsJSON.getJSONObject(i), customerID));
            }

            // Unlike the full constructor, this uses getLong directly, so payment_term must be
            // present and numeric or a JSONException is thrown.
            customerDefaultPaymentTerm = entry.getLong(API_KEY_DEFAULT_TERM);
            if (entry.get(API_KEY_DEFAULT_CARRIER) instanceof JSONObject) {
                customerDefaultCarrier = entry.getJSONObject(API_KEY_DEFAULT_CARRIER).getLong(API_KEY_DEFAULT_CARRIER_ID);
            } else {
                customerDefaultCarrier = null;
            }
        } else {
            // The field initializers already make these null. The assignments spell out what
            // summary mode leaves empty.
            customerContacts = null;
            customerLocations = null;
            customerGroups = null;
            customerComments = null;
            customerDefaultCarrier = null;
            customerDefaultPaymentTerm = null;
        }
    }

    /**
     * The write order here must match the private Parcel constructor exactly. Every nullable field
     * is preceded by a presence byte: 0 means absent, 1 means the value follows. customerComplete,
     * customerHash and customerPriceLists are not written, so they come back null after
     * unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data is written first because the Parcel constructor calls super(in)
        // before reading any customer field.
        super.writeToParcel(dest, flags);

        // Written without a presence byte and unboxed, so customerID must be non-null when
        // parcelling. A new, unsaved customer with a null ID cannot be parcelled.
        dest.writeLong(customerID);
        dest.writeString(customerCode);
        dest.writeString(customerName);

        if (customerType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(customerType);
        }

        if (customerGroup == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(customerGroup);
        }

        if (customerGroupSplit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(customerGroupSplit);
        }

        if (customerDetailedGroupSplit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(customerDetailedGroupSplit);
        }

        if (customerRegion == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(customerRegion);
        }

        if (customerBranch == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(customerBranch);
        }

        if (customerAccountNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(customerAccountNo);
        }

        if (customerPhone == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(customerPhone);
        }

        if (customerCreatedDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Truncated to seconds: 1,234,567 ms is written as 1234 and reads back as 1,234,000
            // ms.
            dest.writeLong(customerCreatedDate.getTime()/1000);
        }

        if (customerExpectedOffset == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerExpectedOffset);
        }

        if (customerApprovedForOrders == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Booleans travel as ints, 1 for true and 0 for false. The reader treats only 1 as
            // true.
            dest.writeInt(customerApprovedForOrders ? 1 : 0);
        }

        if (customerNew == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerNew ? 1 : 0);
        }

        if (customerEdited == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerEdited ? 1 : 0);
        }

        if (customerLocations == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeTypedList needs each element to be Parcelable. The reader must supply the
            // matching CREATOR in the same position.
            dest.writeTypedList(customerLocations);
        }
        if (customerContacts == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(customerContacts);
        }
        if (customerGroups == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(customerGroups);
        }
        if (customerComments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(customerComments);
        }

        if (customerVouchers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(customerVouchers);
        }

        if (customerDefaultPaymentTerm == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(customerDefaultPaymentTerm);
        }

        if (customerDefaultCarrier == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(customerDefaultCarrier);
        }

        if (customerRequiredMerchandiserTasks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerRequiredMerchandiserTasks);
        }
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Each presence byte decides whether
     * the next value is read or the field is set to null.
     */
    private CustomerClass(Parcel in) {
        super(in);

        customerID = in.readLong();
        customerCode = in.readString();
        customerName = in.readString();

        if (in.readByte() == 0) {
            customerType = null;
        } else {
            customerType = in.readString();
        }
        if (in.readByte() == 0) {
            customerGroup = null;
        } else {
            customerGroup = in.readString();
        }

        if (in.readByte() == 0) {
            customerGroupSplit = null;
        } else {
            customerGroupSplit = in.readString();
        }

        if (in.readByte() == 0) {
            customerDetailedGroupSplit = null;
        } else {
            customerDetailedGroupSplit = in.readString();
        }

        if (in.readByte() == 0) {
            customerRegion = null;
        } else {
            customerRegion = in.readString();
        }

        if (in.readByte() == 0) {
            customerBranch = null;
        } else {
            customerBranch = in.readString();
        }

        if (in.readByte() == 0) {
            customerAccountNo = null;
        } else {
            customerAccountNo = in.readString();
        }

        if (in.readByte() == 0) {
            customerPhone = null;
        } else {
            customerPhone = in.readString();
        }

        if (in.readByte() == 0) {
            customerCreatedDate = null;
        } else {
            customerCreatedDate = new Date(in.readLong()*1000);
        }

        if (in.readByte() == 0) {
            customerExpectedOffset = null;
        } else {
            customerExpectedOffset = in.readInt();
        }

        if (in.readByte() == 0) {
            customerApprovedForOrders = null;
        } else {
            customerApprovedForOrders = in.readInt() == 1;
        }

        if (in.readByte() == 0) {
            customerNew = null;
        } else {
            customerNew = in.readInt() == 1;
        }

        if (in.readByte() == 0) {
            customerEdited = null;
        } else {
            customerEdited = in.readInt() == 1;
        }

        if (in.readByte() == 0) {
            customerLocations = null;
        } else {
            // readTypedList fills an existing list, so a fresh list is created first.
            customerLocations = new ArrayList<>();
            in.readTypedList(customerLocations, CustomerLocationClass.CREATOR);
        }
        if (in.readByte() == 0) {
            customerContacts = null;
        } else {
            customerContacts = new ArrayList<>();
            in.readTypedList(customerContacts, CustomerContactClass.CREATOR);
        }
        if (in.readByte() == 0) {
            customerGroups = null;
        } else {
            customerGroups = new ArrayList<>();
            in.readTypedList(customerGroups, CustomerGroupClass.CREATOR);
        }
        if (in.readByte() == 0) {
            customerComments = null;
        } else {
            customerComments = new ArrayList<>();
            in.readTypedList(customerComments, CustomerCommentClass.CREATOR);
        }

        if (in.readByte() == 0) {
            customerVouchers = null;
        } else {
            customerVouchers = new ArrayList<>();
            in.readTypedList(customerVouchers, CustomerVoucherClass.CREATOR);
        }

        if (in.readByte() == 0) {
            customerDefaultPaymentTerm = null;
        } else {
            customerDefaultPaymentTerm = in.readLong();
        }

        if (in.readByte() == 0) {
            customerDefaultCarrier = null;
        } else {
            customerDefaultCarrier = in.readLong();
        }

        if (in.readByte() == 0) {
            customerRequiredMerchandiserTasks = null;
        } else {
            customerRequiredMerchandiserTasks = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders customers by ascending customerID. Both IDs must be non-null, because Long.compareTo
     * unboxes the argument and is called on this customer's ID.
     */
    @Override
    public int compareTo(CustomerClass compareCustomer) {
        return this.customerID.compareTo(compareCustomer.customerID);
    }

    /**
     * Builds the row for the local customer table, starting from the custom-field columns produced
     * by the superclass. _id is put only when the ID is known, so an insert for a new customer
     * lets the database assign one.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.putAll(super.getContentValues("customer_custom_fields"));

        if (customerID != null) {
            values.put("_id", customerID);
        }
        values.put("customer_code", customerCode);
        values.put("customer_name", customerName);
        values.put("customer_type", customerType);
        values.put("customer_group", customerGroup);
        values.put("customer_group_split", customerGroupSplit);
        values.put("customer_detailed_roup_split", customerDetailedGroupSplit);
        values.put("customer_region", customerRegion);
        values.put("customer_branch", customerBranch);
        values.put("customer_account", customerAccountNo);
        values.put("customer_phone", customerPhone);
        // Stored as seconds, for example 1,600,000,000,000 ms becomes 1,600,000,000. A null date
        // is stored as NULL.
        values.put("customer_created_date", customerCreatedDate != null ? customerCreatedDate.getTime()/1000 : null);
        values.put("customer_expected_offset", customerExpectedOffset);

        // Existing customers write customer_edited. New customers write customer_complete instead,
        // so the two kinds of row carry different status columns. customerNew is unboxed here.
        if (!customerNew) {
            values.put("customer_edited", customerEdited);
        } else {
            values.put("customer_complete", customerComplete);
        }

        // ContentValues is keyed by column name, so putting these keys again replaces the earlier
        // entries with the same values.
        values.put("customer_type", customerType);
        values.put("customer_group", customerGroup);
        values.put("customer_group_split", customerGroupSplit);
        values.put("customer_detailed_roup_split", customerDetailedGroupSplit);
        values.put("customer_region", customerRegion);
        values.put("customer_branch", customerBranch);
        values.put("customer_account", customerAccountNo);

        // Existing customers carry the server approval flag, while new customers carry the local
        // hash instead.
        if (!customerNew) {
            values.put("customer_approved_for_orders", customerApprovedForOrders);

        } else {
            values.put("customer_hash", customerHash);
        }
        values.put("customer_default_term", customerDefaultPaymentTerm);
        values.put("customer_default_carrier", customerDefaultCarrier);

        // The merchandiser-task count is written only for existing customers.
        if (!customerNew) {
            values.put("customer_required_merchandiser_tasks", customerRequiredMerchandiserTasks);
        }

        return values;
    }

    /**
     * Wraps a plain label as a pulldown option with ID -1 so the detail row can show it. For
     * example, "Retail" becomes an option with ID -1 and label "Retail". A null or empty label
     * returns null, so the row shows its placeholder.
     */
    private CustomFieldOptionClass getFieldOption(String optionLabel) {
        if (optionLabel != null && optionLabel.length() > 0) {
            return new CustomFieldOptionClass((long) -1, optionLabel);
        } else {
            return null;
        }
    }

    //region CustomerDetailAdapter Compatibility
    public ArrayList<CustomerDetailAdapter.DetailItemClass> getCustomerDetails(Context context) {
        // Builds the edit-screen rows. Their action IDs 1 to 10 must match the switch in
        // updateCustomerFromDetailItemList. Rows 4 to 9 hold CustomFieldOptionClass values, and
        // the rest hold Strings. Custom fields get IDs 100, 101 and so on in customFields order,
        // and the reverse mapping depends on that, so any reordering must be mirrored there.
        ArrayList<CustomerDetailAdapter.DetailItemClass> detailList = new ArrayList<>();

        // The name row is the only row whose last argument depends on customerNew: 5 for existing
        // customers and 6 for new ones.
        if (!customerNew) {
            //standard object
            detailList.add(new CustomerDetailAdapter.DetailItemClass(1, context.getString(R.string.customer_detail_name), this.customerName, null, 1, 5));
        } else {
            //new object
            detailList.add(new CustomerDetailAdapter.DetailItemClass(1, context.getString(R.string.customer_detail_name), this.customerName, null, 1, 6));
        }
        detailList.add(new CustomerDetailAdapter.DetailItemClass(2, context.getString(R.string.customer_detail_code), this.customerCode, null, 2, 6));
        detailList.add(new CustomerDetailAdapter.DetailItemClass(3, context.getString(R.string.customer_detail_phone), this.customerPhone, null, 2, 6));
        detailList.add(new CustomerDetailAdapter.DetailItemClass(4, context.getString(R.string.customer_detail_type), getFieldOption(this.customerType), context.getString(R.string.customer_info_pulldown_empty), 2, 8));
        detailList.add(new CustomerDetailAdapter.DetailItemClass(5, context.getString(R.string.customer_detail_group), getFieldOption(this.customerGroup), context.getString(R.string.customer_info_pulldown_empty), 2, 8));
        detailList.add(new CustomerDetailAdapter.DetailItemClass(6, context.getString(R.string.customer_detail_group_split), getFieldOption(this.customerGroupSplit), context.getString(R.string.customer_info_pulldown_empty), 2, 8));
        detailList.add(new CustomerDetailAdapter.DetailItemClass(7, context.getString(R.string.customer_detail_group_split_detailed), getFieldOption(this.customerDetailedGroupSplit), context.getString(R.string.customer_info_pulldown_empty), 2, 8));
        detailList.add(new CustomerDetailAdapter.DetailItemClass(8, context.getString(R.string.customer_detail_region), getFieldOption(this.customerRegion), context.getString(R.string.customer_info_pulldown_empty), 2, 8));
        detailList.add(new CustomerDetailAdapter.DetailItemClass(9, context.getString(R.string.customer_detail_branch), getFieldOption(this.customerBranch), context.getString(R.string.customer_info_pulldown_empty), 2, 8));
        // The account number row uses an empty string as its placeholder instead of a string
        // resource.
        detailList.add(new CustomerDetailAdapter.DetailItemClass(10, context.getString(R.string.customer_detail_account_no), this.customerAccountNo, "", 2, 6));

        if (this.customFields != null) {
            // Custom field rows start at 100 so they never collide with fixed IDs 1 to 10. Field N
            // in the list gets ID 100 + N.
            Integer customFieldID = 100;
            for (CustomFieldClass cfc : this.customFields) {

                // The adapter maps each custom field's type to the edit type used for its row.
                int fieldEditValue = CustomerDetailAdapter.getEditTypeForCustomFieldType(cfc.cfType);
                detailList.add(new CustomerDetailAdapter.DetailItemClass(customFieldID, cfc.cfLabel, cfc.cfValue, cfc.getFieldPlaceholder(context), 2, fieldEditValue));
                customFieldID++;
            }
        }

        return detailList;
    }

    /**
     * Writes edited rows back, dispatching on itemActionID. Rows 1 to 3 and 10 must hold a String,
     * and rows 4 to 9 must hold a CustomFieldOptionClass or null, otherwise the cast throws
     * ClassCastException. IDs 11 to 99 and IDs below 1 are ignored. An ID of 100 or more indexes
     * customFields at ID - 100: row 102 updates the third custom field. customFields must be
     * non-null and long enough.
     */
    public void updateCustomerFromDetailItemList(List<CustomerDetailAdapter.DetailItemClass> detailList) {
        for (CustomerDetailAdapter.DetailItemClass dic : detailList) {
            if (dic.itemActionID >= 1 && dic.itemActionID <= 10) {
                switch (dic.itemActionID) {
                    case 1:
                        this.customerName = (String) dic.itemValue;
                        break;
                    case 2:
                        this.customerCode = (String) dic.itemValue;
                        break;
                    case 3:
                        this.customerPhone = (String) dic.itemValue;
                        break;
                    case 4:
                        // Only the option's label is kept. The option ID (such as -1 from
                        // getFieldOption) is discarded.
                        this.customerType = dic.itemValue != null ? ((CustomFieldOptionClass) dic.itemValue).cfoLabel : null;
                        break;
                    case 5:
                        this.customerGroup = dic.itemValue != null ? ((CustomFieldOptionClass) dic.itemValue).cfoLabel : null;
                        break;
                    case 6:
                        this.customerGroupSplit = dic.itemValue != null ? ((CustomFieldOptionClass) dic.itemValue).cfoLabel : null;
                        break;
                    case 7:
                        this.customerDetailedGroupSplit = dic.itemValue != null ? ((CustomFieldOptionClass) dic.itemValue).cfoLabel : null;
                        break;
                    case 8:
                        this.customerRegion = dic.itemValue != null ? ((CustomFieldOptionClass) dic.itemValue).cfoLabel : null;
                        break;
                    case 9:
                        this.customerBranch = dic.itemValue != null ? ((CustomFieldOptionClass) dic.itemValue).cfoLabel : null;
                        break;
                    case 10:
                        this.customerAccountNo = (String) dic.itemValue;
                        break;

                    default:
                        break;

                }
            } else if (dic.itemActionID >= 100) {
                this.customFields.get(dic.itemActionID-100).updateFromDetailItem(dic);
            }
        }
    }

    /**
     * Single-row convenience that runs the same dispatch as the list version.
     */
    public void updateCustomerFromDetailItem(CustomerDetailAdapter.DetailItemClass dic) {
        updateCustomerFromDetailItemList(Collections.singletonList(dic));
    }
    //endregion

    public ArrayList<Pair<String, String>> getSubmissionParameters() {
        // Produces the upload form parameters. Each of the ten fixed fields is always sent, with
        // null turned into "", so the server always receives every key. The ID is sent only for
        // existing customers that have one, and the hash only for new customers that have one.
        // Custom field parameters are appended last. customerNew is unboxed, so it must be
        // non-null.
        ArrayList<Pair<String, String>> submissionParameterList = new ArrayList<>();

        if (!customerNew && customerID != null) {
            submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_ID, Long.toString(customerID)));
        }

        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_NAME, this.customerName!=null ? this.customerName : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_CODE, this.customerCode!=null ? this.customerCode : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_PHONE, this.customerPhone!=null ? this.customerPhone : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_TYPE, this.customerType!=null ? this.customerType : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_GROUP, this.customerGroup!=null ? this.customerGroup : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_GROUP_SPLIT, this.customerGroupSplit!=null ? this.customerGroupSplit : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_DETAILED_GROUP_SPLIT, this.customerDetailedGroupSplit!=null ? this.customerDetailedGroupSplit : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_REGION, this.customerRegion!=null ? this.customerRegion : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_BRANCH, this.customerBranch!=null ? this.customerBranch : ""));
        submissionParameterList.add(new Pair<>(API_KEY_CUSTOMER_ACCOUNT, this.customerAccountNo!=null ? this.customerAccountNo : ""));

        if (customerNew && customerHash != null) {
            submissionParameterList.add(new Pair<>(API_KEY_HASH, this.customerHash));
        }

        submissionParameterList.addAll(this.getCustomFieldParams());

        return submissionParameterList;
    }

    /**
     * Checks whether any given ID pair refers to this customer or to one of its contacts or
     * locations. A pair with a non-null second value matches a new object whose ID equals that
     * second value. A pair with a null second value matches an existing object whose ID equals the
     * first value. For example, pair (5, null) matches existing customer 5, and (5, 12) matches
     * new customer 12. The method returns true on the first match.
     */
    public Boolean requiresUpdate(ArrayList<ParcelLongPair> idPairs, ArrayList<ParcelLongPair> contactPairs, ArrayList<ParcelLongPair> locationPairs) {
        Boolean editRequired = false;

        if (!editRequired && idPairs != null) {
            for (ParcelLongPair idPair : idPairs) {
                // The customerNew flag must be non-null here because the test negates it. For a
                // pair with a null second value, first must be non-null.
                if ((idPair.getSecond() != null && idPair.getSecond().equals(this.customerID) && this.customerNew) || (idPair.getSecond() == null && idPair.getFirst().equals(this.customerID) && !this.customerNew)) {
                    editRequired = true;
                    break;
                }
            }
        }

        if (!editRequired && contactPairs != null) {
            if (this.customerContacts != null) {
                for (ParcelLongPair contactPair : contactPairs) {
                    for (CustomerContactClass ccc : this.customerContacts) {
                        if ((contactPair.getSecond() != null && contactPair.getSecond().equals(ccc.contactID) && ccc.contactNew) || (contactPair.getSecond() == null && contactPair.getFirst().equals(ccc.contactID) && !ccc.contactNew)) {
                            editRequired = true;
                            break;
                        }
                    }
                }
            } else {
                // A non-null contactPairs list, even an empty one, forces true when this customer
                // has no contacts loaded.
                editRequired = true;
            }
        }

        if (!editRequired && locationPairs != null) {
            if (this.customerLocations != null) {
                for (ParcelLongPair contactPair : locationPairs) {
                    for (CustomerLocationClass clc : this.customerLocations) {
                        if ((contactPair.getSecond() != null && contactPair.getSecond().equals(clc.locationID) && clc.locationNew) || (contactPair.getSecond() == null && contactPair.getFirst().equals(clc.locationID) && !clc.locationNew)) {
                            editRequired = true;
                            break;
                        }
                    }
                    // Leaves the outer loop as soon as the inner loop finds a match, so no further
                    // location pairs are checked.
                    if (editRequired) {
                        break;
                    }
                }
            } else {
                // As with contacts, passing a location pair list while customerLocations is null
                // returns true.
                editRequired = true;
            }
        }

        return editRequired;
    }

    //region CustomerLocation Compatibility
    public boolean validCheckinLocation(UserClass user, UserLocationClass userLocationClass) {
        // True only when a nearest location with a coordinate exists, its metre distance is within
        // the threshold for that location, and the user fix has not expired. userLocationClass
        // must be non-null. No customer coordinate or a null user coordinate gives a null distance
        // and so false.
        Integer customerDistance = getDistanceToClosestLocationMetres(userLocationClass.getLocation());
        return customerDistance != null && customerDistance <= getCheckThreshold(user, userLocationClass.getLocation()) && !userLocationClass.locationExpired();
    }

    /**
     * Result of getUserLocationStatus. NO_VALID_CUSTOMER_LOCATION means locations exist but no
     * nearest one could be found, for example when none has a coordinate.
     */
    public enum UserLocationCustomerStatus {
        NO_CUSTOMER_LOCATION,
        NO_VALID_CUSTOMER_LOCATION,
        USER_NOT_AT_CUSTOMER,
        NO_USER_LOCATION,
        LOCATION_VALID
    }

    /**
     * Checks run in a fixed order: customer locations first, then the user fix, then distance. A
     * customer with no locations reports NO_CUSTOMER_LOCATION even when the user fix is also
     * missing.
     */
    public UserLocationCustomerStatus getUserLocationStatus(UserClass user, UserLocationClass userLocationClass) {
        if (customerLocations == null || customerLocations.size() < 1){
            return UserLocationCustomerStatus.NO_CUSTOMER_LOCATION;
        }

        if (userLocationClass == null || userLocationClass.locationExpired()){
            return UserLocationCustomerStatus.NO_USER_LOCATION;
        }

        CustomerLocationClass customerLocation = getClosestLocation(userLocationClass.getLocation());
        if (customerLocation != null) {
            // The nearest location is chosen with getDistanceToLocation, but the threshold
            // comparison uses the metre value from getDistanceToLocationMetres.
            Integer userLocationDistance = customerLocation.getDistanceToLocationMetres(userLocationClass.getLocation());
            // The threshold comes from this location's own setting if it has one, otherwise from
            // the user setting, otherwise 1000.
            int customerCheckThreshold = getCheckThreshold(user, customerLocation);
            if (userLocationDistance <= customerCheckThreshold) {
                return UserLocationCustomerStatus.LOCATION_VALID;
            } else {
                return UserLocationCustomerStatus.USER_NOT_AT_CUSTOMER;
            }
        } else {
            return UserLocationCustomerStatus.NO_VALID_CUSTOMER_LOCATION;
        }
    }

    /**
     * Scans locations in list order, skipping those without a coordinate. The first located entry
     * sets the starting distance, and only a strictly smaller distance replaces it, so ties keep
     * the earlier entry. For example, distances 300, 120, 120 pick the second location. Returns
     * null for a null source or when no location has a coordinate.
     */
    public CustomerLocationClass getClosestLocation(LatLng sourceLocation) {
        CustomerLocationClass closestLocation = null;
        Integer closestDistance = null;

        if (sourceLocation != null && this.customerLocations != null && this.customerLocations.size() > 0) {
            for (CustomerLocationClass clc : this.customerLocations) {
                if (closestLocation == null && clc.locationCoordinate != null) {
                    closestLocation = clc;
                    closestDistance = clc.getDistanceToLocation(sourceLocation);
                } else if (clc.locationCoordinate != null) {
                    Integer locationDistance = clc.getDistanceToLocation(sourceLocation);
                    if (locationDistance < closestDistance) {
                        closestDistance = locationDistance;
                        closestLocation = clc;
                    }
                }
            }
        }

        return closestLocation;
    }

    /**
     * Returns the first location in list order that has a coordinate, ignoring distance, or null
     * if there is none.
     */
    public CustomerLocationClass getAnyLocation() {
        CustomerLocationClass customerLocation = null;

        if (this.customerLocations != null && this.customerLocations.size() > 0) {
            for (CustomerLocationClass clc : this.customerLocations) {
                if (clc.locationCoordinate != null) {
                    customerLocation = clc;
                    break;
                }
            }
        }

        return customerLocation;
    }

    public boolean hasLocations() {
        return this.customerLocations != null && this.customerLocations.size() > 0;
    }

    public boolean hasMultipleLocations() {
        return this.customerLocations != null && this.customerLocations.size() > 1;
    }

    /**
     * True as soon as any location has a coordinate. A null or empty list gives false.
     */
    public boolean hasLocationCoordinate() {
        if (this.customerLocations != null) {
            for (CustomerLocationClass clc : this.customerLocations) {
                if (clc.locationCoordinate != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same scan as getClosestLocation but returns the smallest getDistanceToLocation
     * value instead of the location. Returns null when the source is null or no location has a
     * coordinate.
     */
    public Integer getDistanceToClosestLocation(LatLng sourceLocation) {
        Integer distanceToClosestLocation = null;

        CustomerLocationClass closestLoc = null;
        if (sourceLocation != null && this.customerLocations != null && this.customerLocations.size() > 0) {
            for (CustomerLocationClass clc : this.customerLocations) {
                if (clc.locationCoordinate != null) {
                    if (closestLoc == null) {
                        closestLoc = clc;
                        distanceToClosestLocation = clc.getDistanceToLocation(sourceLocation);
                    } else {
                        Integer locationDistance = clc.getDistanceToLocation(sourceLocation);
                        if (locationDistance < distanceToClosestLocation) {
                            distanceToClosestLocation = locationDistance;
                            closestLoc = clc;
                        }
                    }
                }
            }
        }

        return distanceToClosestLocation;
    }

    /**
     * Metre version of the scan above, used by validCheckinLocation. Both versions skip locations
     * without coordinates and keep the first of any tied distances.
     */
    public Integer getDistanceToClosestLocationMetres(LatLng sourceLocation) {
        Integer distanceToClosestLocation = null;

        CustomerLocationClass closestLoc = null;
        if (sourceLocation != null && this.customerLocations != null && this.customerLocations.size() > 0) {
            for (CustomerLocationClass clc : this.customerLocations) {
                if (clc.locationCoordinate != null) {
                    if (closestLoc == null) {
                        closestLoc = clc;
                        distanceToClosestLocation = clc.getDistanceToLocationMetres(sourceLocation);
                    } else {
                        Integer locationDistance = clc.getDistanceToLocationMetres(sourceLocation);
                        if (locationDistance < distanceToClosestLocation) {
                            distanceToClosestLocation = locationDistance;
                            closestLoc = clc;
                        }
                    }
                }
            }
        }

        return distanceToClosestLocation;
    }

    /**
     * Returns the first location flagged as default billing. If none is flagged, it returns the
     * first location in the list, and it returns null when there are no locations. Example: [A,
     * B(default), C] gives B, while [A, B, C] with no flags gives A.
     */
    public CustomerLocationClass initDefaultBillingAddress() {
        CustomerLocationClass billingAddress = null;

        if (this.hasLocations()) {
            for (CustomerLocationClass clc : customerLocations) {
                if (billingAddress == null) {
                    billingAddress = clc;
                }
                if (clc.locationDefaultBilling) {
                    billingAddress = clc;
                    break;
                }
            }
        }

        return billingAddress;
    }

    /**
     * Follows the same rule as billing, using the default-shipping flag. With no flagged location
     * it falls back to the first location.
     */
    public CustomerLocationClass initDefaultShippingAddress() {
        CustomerLocationClass shippingAddress = null;

        if (this.hasLocations()) {
            for (CustomerLocationClass clc : customerLocations) {
                if (shippingAddress == null) {
                    shippingAddress = clc;
                }
                if (clc.locationDefaultShipping) {
                    shippingAddress = clc;
                    break;
                }
            }
        }

        return shippingAddress;
    }

    /**
     * Matches by calling locationID.equals on each entry. A location with a null ID, such as a new
     * location not yet inserted, would throw a NullPointerException before later entries are
     * checked. Returns null when nothing matches or there are no locations.
     */
    public CustomerLocationClass getCustomerLocationWithID(Long customerLocationID) {
        if (this.hasLocations()) {
            for (CustomerLocationClass clc : customerLocations) {
                if (clc.locationID.equals(customerLocationID)) {
                    return clc;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when ordering is allowed. Approval is checked first. The price-list database
     * query runs only when assets are enabled and the customer is approved.
     * A null customerApprovedForOrders counts as not approved.
     */
    public OrderAvailableError getOrderAvailableError(Boolean assetsEnabled, Date toDate, Context context) {
        if (!Boolean.TRUE.equals(this.customerApprovedForOrders)) {
            return OrderAvailableError.ERROR_NOT_APPROVED;
        } else if (assetsEnabled && !this.hasAvailablePriceList(toDate, context)) {
            return OrderAvailableError.ERROR_NO_PRICELIST;
        } else {
            return null;
        }
    }

    /**
     * Queries the content provider for this customer's price lists up to toDate. Returns true when
     * at least one row comes back. A null cursor gives false, and the cursor is closed before
     * returning.
     */
    public Boolean hasAvailablePriceList(Date toDate, Context context) {
        Cursor priceListCursor = context.getContentResolver().query(MorpheusContract.PriceListEntry.buildPriceListForCustomerUri(customerID, toDate), null, null, null, null);
        boolean returnValue = false;

        if (priceListCursor != null) {
            returnValue = priceListCursor.moveToFirst();
            priceListCursor.close();
        }

        return returnValue;
    }

    /**
     * A null return from getOrderAvailableError means ordering is allowed. These values give the
     * reason it is not.
     */
    public enum OrderAvailableError {
        ERROR_NOT_APPROVED, ERROR_NO_PRICELIST,
    }

    /**
     * Removes only locations that are new and have no data, keeping every saved location. After a
     * removal, i-- makes the next loop step re-examine the element that shifted into slot i. For
     * example, in [A(new, empty), B], removing A moves B to index 0, and i goes -1 then 0, so B is
     * still checked.
     */
    public void removeEmptyLocations() {
        if (this.customerLocations != null) {
            for (int i=0; i < this.customerLocations.size(); i++) {
                CustomerLocationClass clc = this.customerLocations.get(i);
                if (clc.locationNew && !clc.hasData()) {
                    this.customerLocations.remove(clc);
                    i--;
                }
            }
            // An emptied list becomes null, so hasLocations returns false and writeToParcel writes
            // the absent marker.
            if (this.customerLocations.size() == 0) {
                this.customerLocations = null;
            }
        }
    }

    /**
     * Picks the threshold in this order: the location's own locationCheckThreshold, then the
     * user's checkDistanceThreshold, then 1000 when there is no user. When a user is given,
     * userSettings must be non-null.
     */
    private Integer getCheckThreshold(UserClass user, CustomerLocationClass customerLocation) {
        if (customerLocation == null || customerLocation.locationCheckThreshold == null) {
            if (user != null) {
                return user.userSettings.checkDistanceThreshold;
            } else {
                return 1000;
            }
        } else {
            return customerLocation.locationCheckThreshold;
        }
    }

    /**
     * Finds the nearest located customer location to the user's coordinate and applies the same
     * precedence. With no nearest location, the user setting or 1000 is used.
     */
    public Integer getCheckThreshold(UserClass user, LatLng userLocationCoordinate) {
        return getCheckThreshold(user, getClosestLocation(userLocationCoordinate));
    }
    //endregion

    //region Load
    public static boolean customerExists(Long customerID, ContentResolver contentResolver) {
        Cursor customerCursor = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(customerID), new String[] {"1"}, null, null, null);

        boolean returnValue = false;
        if (customerCursor != null) {
            returnValue = customerCursor.moveToFirst();
            customerCursor.close();
        }

        return returnValue;
    }

    /**
     * Loads without locations, so customerLocations stays null.
     */
    public static CustomerClass loadCustomerWithID(Long customerID, ContentResolver contentResolver) {
        return loadCustomerWithID(customerID, false, contentResolver);
    }

    /**
     * Returns null when the cursor is null or has no row. Locations are loaded by a second query
     * only when includeLocations is true, and the list stays null if that query returns no rows.
     * includeLocations is unboxed and must be non-null. Both cursors are closed.
     */
    public static CustomerClass loadCustomerWithID(Long customerID, Boolean includeLocations, ContentResolver contentResolver) {
        Cursor customerCursor = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(customerID), null, null, null, null);
        CustomerClass newCustomer = null;

        if (customerCursor != null) {
            if (customerCursor.moveToFirst()) {
                newCustomer = new CustomerClass(customerCursor);

                if (includeLocations) {
                    Cursor locationCursor = contentResolver.query(MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(customerID), null, null, null, null);
                    if (locationCursor != null) {
                        while (locationCursor.moveToNext()) {
                            if (newCustomer.customerLocations == null) {
                                newCustomer.customerLocations = new ArrayList<>();
                            }
                            newCustomer.customerLocations.add(new CustomerLocationClass(locationCursor));
                        }

                        locationCursor.close();
                    }
                }
            }
            customerCursor.close();
        }

        return newCustomer;
    }

    /**
     * Context convenience that delegates through the ContentResolver overload.
     */
    public static CustomerClass loadCustomerWithID(Long customerID, Context context) {
        return loadCustomerWithID(customerID, context.getContentResolver());
    }

    /**
     * Context version of the includeLocations overload, delegating through the ContentResolver.
     */
    public static CustomerClass loadCustomerWithID(Long customerID, Boolean includeLocations, Context context) {
        return loadCustomerWithID(customerID, includeLocations, context.getContentResolver());
    }

    /**
     * Loads, in list order, the customers referenced by transactions whose transactionToUserID is
     * set, each queried by transactionCustomerID. A customer is skipped when contains reports it
     * is already in the list. Returns null when the input is null or no customer row was found.
     */
    public static ArrayList<CustomerClass> getAssetTransferCustomers(List<AssetTransactionClass> assetTransferList, Context context) {
        ArrayList<CustomerClass> customerList = null;

        if (assetTransferList != null) {
            for (AssetTransactionClass atc : assetTransferList) {
                if (atc.transactionToUserID != null) {
                    Cursor customerCursor = context.getContentResolver().query(MorpheusContract.CustomerEntry.buildCustomerUri(atc.transactionCustomerID), null, null, null, null);

                    if (customerCursor != null) {
                        if (customerCursor.moveToFirst()) {
                            CustomerClass newCustomer = new CustomerClass(customerCursor);
                            if (customerList == null || !customerList.contains(newCustomer)) {
                                if (customerList == null) {
                                    customerList = new ArrayList<>();
                                }
                                customerList.add(newCustomer);
                            }
                        }

                        customerCursor.close();
                    }
                }
            }
        }

        return customerList;
    }
    //endregion

    public static class CustomerSaver {
        Executor executor;
        Handler handler;

        public CustomerSaver() {
            this.executor = Executors.newSingleThreadExecutor();
            this.handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Writes the customer row first, then its contacts, then its locations, because a newly
         * inserted customer's ID is stored on the object before the child rows are written with
         * it. Any update that touches fewer than one row marks the save as failed, but the
         * remaining rows are still written. The customer and its children are changed on the
         * background thread, so callers should leave them alone until the callback runs.
         */
        public void saveCustomer(final CustomerClass customer, final Context context, final Callback callback) {

            this.executor.execute(() -> {
                //Background work here
                Boolean success = false;
                Long newID = null;
                ContentResolver contentResolver = context.getContentResolver();

                // There are three cases: an existing customer updates by ID, a new customer
                // without an ID is inserted, and a new customer with an ID updates through the
                // new-customer URI.
                if (!customer.customerNew) {
                    success = contentResolver.update(MorpheusContract.CustomerEntry.buildCustomerUri(customer.customerID), customer.getContentValues(), null, null) >= 1;
                } else {
                    if (customer.customerID == null) {
                        Uri newCustomerUri = contentResolver.insert(MorpheusContract.CustomerEntry.CONTENT_URI_NEW, customer.getContentValues());
                        newID = newCustomerUri != null ? MorpheusContract.CustomerEntry.getCustomerIDFromUri(newCustomerUri) : null;
                        // The ID is set before the contacts and locations are saved so that they
                        // carry it. If the returned URI is null, the ID stays null, yet success is
                        // still set to true.
                        customer.customerID = newID;
                        success = true;
                    } else {
                        success = contentResolver.update(MorpheusContract.CustomerEntry.buildNewCustomerUri(customer.customerID), customer.getContentValues(), null, null) >= 1;
                    }
                }

                if (customer.customerContacts != null) {
                    for (CustomerContactClass ccc : customer.customerContacts) {
                        if (!ccc.contactNew) {
                            // Each contact is written with the parent's ID and new flag. Existing
                            // contacts update by ID, and a zero-row update clears success.
                            if (contentResolver.update(MorpheusContract.CustomerContactEntry.buildCustomerContactUri(ccc.contactID), ccc.getContentValues(customer.customerID, customer.customerNew), null, null) < 1) {
                                success = false;
                            }
                        } else {
                            if (ccc.contactID == null) {
                                Uri newContactUri = contentResolver.insert(MorpheusContract.CustomerContactEntry.CONTENT_URI_NEW, ccc.getContentValues(customer.customerID, customer.customerNew));
                                // The inserted contact's ID is written back so the next save
                                // updates the row instead of inserting it again. A failed insert
                                // does not change success.
                                ccc.contactID = newContactUri != null ? MorpheusContract.CustomerContactEntry.getContactCustomerIDFromUri(newContactUri) : null;
                            } else {
                                if (contentResolver.update(MorpheusContract.CustomerContactEntry.buildCustomerNewContactUri(ccc.contactID), ccc.getContentValues(customer.customerID, customer.customerNew), null, null) < 1) {
                                    success = false;
                                }
                            }
                        }
                    }
                }

                if (customer.customerLocations != null) {
                    for (CustomerLocationClass clc : customer.customerLocations) {
                        if (!clc.locationNew) {
                            if (contentResolver.update(MorpheusContract.CustomerLocationEntry.buildCustomerLocationUri(clc.locationID), clc.getContentValues(customer.customerID, customer.customerNew), null, null) < 1) {
                                success = false;
                            }
                        } else {
                            if (clc.locationID == null) {
                                Uri newLocationUri = contentResolver.insert(MorpheusContract.CustomerLocationEntry.CONTENT_URI_NEW, clc.getContentValues(customer.customerID, customer.customerNew));
                                // The new location's ID is written back for the same reason as
                                // contacts, so the next save updates the row instead of inserting
                                // it again.
                                clc.locationID = MorpheusContract.CustomerLocationEntry.getLocationCustomerIDFromUri(newLocationUri);
                            } else {
                                if (contentResolver.update(MorpheusContract.CustomerLocationEntry.buildNewCustomerLocationUri(clc.locationID), clc.getContentValues(customer.customerID, customer.customerNew), null, null) < 1) {
                                    success = false;
                                }
                            }
                        }
                    }
                }

                // Lambdas can only capture effectively final locals, so the results are copied
                // before posting.
                Boolean finalSuccess = success;
                Long finalNewID = newID;
                // The callback runs on the main thread, so it can touch UI. onSavedWithNewID is
                // called only when a new customer row was inserted and its ID parsed.
                this.handler.post(() -> {
                    if (finalSuccess) {
                        if (finalNewID != null) {
                            callback.onSavedWithNewID(finalNewID);
                        } else {
                            callback.onSaved();
                        }
                    } else {
                        callback.onFailed();
                    }
                });
            });
        }

        /**
         * Exactly one of these methods is called per saveCustomer call.
         */
        public interface Callback {
            void onSaved();

            void onSavedWithNewID(Long newID);

            void onFailed();
        }
    }
}
