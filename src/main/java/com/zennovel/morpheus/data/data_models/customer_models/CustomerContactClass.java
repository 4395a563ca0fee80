/*
 * Holds one customer contact: its id, name, email, phone, cell and fax, the flags contactNew,
 * contactEdited and contactDeleted, a hash, and custom fields kept by the superclass under the
 * "contact_custom_fields" column. A contact can be built from a local database row, a server JSON
 * object, a list of detail-screen items or a Parcel. It can be written back out as ContentValues
 * for the local table, as key/value pairs for a server submission, or as detail items for the
 * editing screen. The three flags and the hash decide which columns and parameters are written.
 */
package com.zennovel.morpheus.data.data_models.customer_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerDetailAdapter;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerContactClass extends CustomFieldObjectClass implements Parcelable {

	private static final String LOG_TAG = "CustomerContactClass";

	public static final String TABLE_NAME = "customer_contact";

	private static final String API_KEY_ID = "id";
	public static  final String API_KEY_DELETE_CONTACT_ID = "customer_contact_id";
	private static final String API_KEY_FIRST_NAME = "first_name";
	private static final String API_KEY_LAST_NAME = "last_name";
	private static final String API_KEY_EMAIL = "email";
	private static final String API_KEY_PHONE = "office_phone";
	private static final String API_KEY_CELL = "cell_phone";
	private static final String API_KEY_FAX = "fax";
	private static final String API_KEY_CUSTOMER = "customer_id";
	private static final String API_KEY_HASH = "hash";

	/**
	 * Stays null until a row or server response supplies an id; getContentValues and
	 * getSubmissionParameters leave the id out while it is null.
	 */
	public Long contactID = null;
	/**
	 * Unboxed in getContentValues and getSubmissionParameters. Its value chooses between the
	 * columns written for a new contact and those written for an existing one.
	 */
	public Boolean contactNew = false;
	public String contactFirstName = null, contactLastName = null, contactEmail = null, contactPhone = null, contactCell = null, contactFax = null, contactHash = null;
	/**
	 * These start as false, but the cursor constructor sets them to null when their column is
	 * absent or NULL, and a Parcel can carry null too.
	 */
	public Boolean contactEdited = false, contactDeleted = false;

	public CustomerContactClass() {
		super();
	}
	/**
	 * Fields start null and are filled only from items whose IDs updateContactFromDetailItemList
	 * recognises. contactEdited is left false.
	 */
	public CustomerContactClass(ArrayList<CustomerDetailAdapter.DetailItemClass> allDetails) {
		this();
		updateContactFromDetailItemList(allDetails);
	}
	/**
	 * "_id" and the six name and number columns must exist, or getColumnIndexOrThrow throws
	 * IllegalArgumentException. The remaining columns are optional.
	 */
	public CustomerContactClass(Cursor cursor) {
		super(cursor, "contact_custom_fields");
		Log.v(LOG_TAG, "Create Contact From Cursor");
		contactID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		// When "contact_new" is missing from the query, contactNew keeps its default of false.
		int newColIndex = cursor.getColumnIndex("contact_new");
		if (newColIndex > -1) {
			contactNew = cursor.getInt(cursor.getColumnIndexOrThrow("contact_new")) == 1;
		}
		// A SQL NULL is kept as Java null rather than read as a string.
		contactFirstName = cursor.isNull(cursor.getColumnIndexOrThrow("contact_first_name")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("contact_first_name"));
		contactLastName = cursor.isNull(cursor.getColumnIndexOrThrow("contact_last_name")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("contact_last_name"));
		contactEmail = cursor.isNull(cursor.getColumnIndexOrThrow("contact_email")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("contact_email"));
		contactPhone = cursor.isNull(cursor.getColumnIndexOrThrow("contact_phone")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("contact_phone"));
		contactCell = cursor.isNull(cursor.getColumnIndexOrThrow("contact_cell")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("contact_cell"));
		contactFax = cursor.isNull(cursor.getColumnIndexOrThrow("contact_fax")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("contact_fax"));
		int editedColIndex = cursor.getColumnIndex("contact_edited");
		// The && is evaluated before ?:, so a missing column or a NULL value gives null, not
		// false. A stored 1 gives true and any other number gives false.
		contactEdited = editedColIndex > -1 && !cursor.isNull(cursor.getColumnIndexOrThrow("contact_edited")) ? Boolean.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("contact_edited")) == 1) : null;
		int deletedColIndex = cursor.getColumnIndex("contact_deleted");
		contactDeleted = deletedColIndex > -1 && !cursor.isNull(cursor.getColumnIndexOrThrow("contact_deleted")) ? Boolean.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("contact_deleted")) == 1) : null;
		int hashColIndex = cursor.getColumnIndex("contact_hash");
		contactHash = hashColIndex > -1 && !cursor.isNull(cursor.getColumnIndexOrThrow("contact_hash")) ? cursor.getString(cursor.getColumnIndexOrThrow("contact_hash")) : null;
	}
	/**
	 * getLong throws JSONException when "id" is missing. A contact from the server is always
	 * marked as not new, not edited and not deleted, and its hash is not read, so it stays null.
	 */
	public CustomerContactClass(JSONObject contactJSON) throws JSONException {
		super(contactJSON);
		contactID = contactJSON.getLong(API_KEY_ID);
		contactNew = false;
		// JSONObject.isNull is also true for a key that is absent, so a missing field becomes null
		// instead of throwing.
		contactFirstName = contactJSON.isNull(API_KEY_FIRST_NAME) ? null : contactJSON.getString(API_KEY_FIRST_NAME);
		contactLastName = contactJSON.isNull(API_KEY_LAST_NAME) ? null : contactJSON.getString(API_KEY_LAST_NAME);
		contactEmail = contactJSON.isNull(API_KEY_EMAIL) ? null : contactJSON.getString(API_KEY_EMAIL);
		contactPhone = contactJSON.isNull(API_KEY_PHONE) ? null : contactJSON.getString(API_KEY_PHONE);
		contactCell = contactJSON.isNull(API_KEY_CELL) ? null : contactJSON.getString(API_KEY_CELL);
		contactFax = contactJSON.isNull(API_KEY_FAX) ? null : contactJSON.getString(API_KEY_FAX);
		contactEdited = false;
		contactDeleted = false;
	}

	//Parcelable methods
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass state goes first. The Parcel constructor calls super(in) first so the two
		// sides stay aligned.
		super.writeToParcel(dest, flags);
		// Each nullable field is written as a presence byte (0 = null, 1 = present) followed by
		// the value. Booleans travel as an int. The private Parcel constructor must read the
		// fields in exactly this order.
		if (contactID == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(contactID);
		}
		if (contactNew == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(contactNew ? 1 : 0);
		}
		if (contactFirstName == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeString(contactFirstName);
		}
		if (contactLastName == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeString(contactLastName);
		}
		if (contactEmail == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeString(contactEmail);
		}
		if (contactPhone == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeString(contactPhone);
		}
		if (contactCell == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeString(contactCell);
		}
		if (contactFax == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeString(contactFax);
		}
		if (contactEdited == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(contactEdited ? 1 : 0);
		}
		if (contactDeleted == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(contactDeleted ? 1 : 0);
		}
		if (contactHash == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeString(contactHash);
		}
	}
	public static final Creator<CustomerContactClass> CREATOR = new Creator<CustomerContactClass>() {
		@Override
		public CustomerContactClass createFromParcel(Parcel in) {
			return new CustomerContactClass(in);
		}
		@Override
		public CustomerContactClass[] newArray(int size) {
			return new CustomerContactClass[size];
		}
	};
	/**
	 * Reads the fields in the same order writeToParcel wrote them. A presence byte of 0 restores
	 * null, so null flags survive the round trip.
	 */
	private CustomerContactClass(Parcel in) {
		super(in);
		if (in.readByte() == 0) {
			contactID = null;
		} else {
			contactID = in.readLong();
		}
		if (in.readByte() == 0) {
			contactNew = null;
		} else {
			contactNew = in.readInt() == 1;
		}
		if (in.readByte() == 0) {
			contactFirstName = null;
		} else {
			contactFirstName = in.readString();
		}
		if (in.readByte() == 0) {
			contactLastName = null;
		} else {
			contactLastName = in.readString();
		}
		if (in.readByte() == 0) {
			contactEmail = null;
		} else {
			contactEmail = in.readString();
		}
		if (in.readByte() == 0) {
			contactPhone = null;
		} else {
			contactPhone = in.readString();
		}
		if (in.readByte() == 0) {
			contactCell = null;
		} else {
			contactCell = in.readString();
		}
		if (in.readByte() == 0) {
			contactFax = null;
		} else {
			contactFax = in.readString();
		}
		if (in.readByte() == 0) {
			contactEdited = null;
		} else {
			contactEdited = in.readInt() == 1;
		}
		if (in.readByte() == 0) {
			contactDeleted = null;
		} else {
			contactDeleted = in.readInt() == 1;
		}
		if (in.readByte() == 0) {
			contactHash = null;
		} else {
			contactHash = in.readString();
		}
	}

	/**
	 * customerID and customerNew describe the parent customer. The custom fields come first, then
	 * these columns. For example, a new contact with no id gives contact_customer_id,
	 * contact_customer_new, the six name and number columns and contact_hash, but no _id,
	 * contact_edited or contact_deleted.
	 */
	public ContentValues getContentValues(Long customerID, Boolean customerNew) {
		ContentValues values = new ContentValues();
		values.putAll(super.getContentValues("contact_custom_fields"));
		values.put("contact_customer_id", customerID);
		if (contactNew) {
			values.put("contact_customer_new", customerNew);
		}
		// _id is left out while the id is unknown, so the row is written without it.
		if (contactID != null) {
			values.put("_id", contactID);
		}
		values.put("contact_first_name", contactFirstName);
		values.put("contact_last_name", contactLastName);
		values.put("contact_email", contactEmail);
		values.put("contact_phone", contactPhone);
		values.put("contact_cell", contactCell);
		values.put("contact_fax", contactFax);
		// Existing contacts store their edit and delete flags. New contacts store their hash
		// instead.
		if (!contactNew) {
			values.put("contact_edited", contactEdited);
			values.put("contact_deleted", contactDeleted);
		} else {
			values.put("contact_hash", contactHash);
		}
		return values;
	}

	/**
	 * Both parts non-empty gives "Last, First", e.g. "Doe, Ann". If only one is non-empty, the two
	 * parts are joined with no separator and a null part counts as "", so last "" and first "Ann"
	 * gives "Ann". If neither has text, the result is null.
	 */
	public String contactFullName() {
		if (contactFirstName != null && contactFirstName.length() > 0 && contactLastName != null && contactLastName.length() > 0) {
			return contactLastName + ", " + contactFirstName;
		} else if ((contactFirstName != null && contactFirstName.length() > 0) || (contactLastName != null && contactLastName.length() > 0)) {
			return (contactLastName!=null ? contactLastName : "") + (contactFirstName!=null ? contactFirstName : "");
		} else {
			return null;
		}
	}
	/**
	 * Builds the rows of the editing screen. The first argument runs 1 to 7 for the title, first
	 * name, last name, email, phone, cell and fax. Those IDs 2 to 7 are the ones
	 * updateContactFromDetailItemList maps back to fields.
	 */
	public ArrayList<CustomerDetailAdapter.DetailItemClass> getContactDetails(final Context context, String contactTitle) {
		int section = 1;

		ArrayList<CustomerDetailAdapter.DetailItemClass> contactDetails = new ArrayList<>();
		contactDetails.add(new CustomerDetailAdapter.DetailItemClass(section, null, contactTitle, null, 1, 5));
		contactDetails.add(new CustomerDetailAdapter.DetailItemClass(++section, context.getString(R.string.customer_contact_detail_first_name), contactFirstName, null, 2, 6));
		contactDetails.add(new CustomerDetailAdapter.DetailItemClass(++section, context.getString(R.string.customer_contact_detail_last_name), contactLastName, null, 2, 6));
		contactDetails.add(new CustomerDetailAdapter.DetailItemClass(++section, context.getString(R.string.customer_contact_detail_email), contactEmail, null, 2, 6));
		contactDetails.add(new CustomerDetailAdapter.DetailItemClass(++section, context.getString(R.string.customer_contact_detail_phone), contactPhone, null, 2, 6));
		contactDetails.add(new CustomerDetailAdapter.DetailItemClass(++section, context.getString(R.string.customer_contact_detail_cell), contactCell, null, 2, 6));
		contactDetails.add(new CustomerDetailAdapter.DetailItemClass(++section, context.getString(R.string.customer_contact_detail_fax), contactFax, null, 2, 6));
		// Custom fields take IDs 100, 101 and so on in list order, and section is not advanced for
		// them. The delete button after them therefore always gets 8, which the updater ignores.
		if (customFields != null) {
			int fieldActionID = 100;
			for (CustomFieldClass field : customFields) {
				int fieldEditType = CustomerDetailAdapter.getEditTypeForCustomFieldType(field.cfType);
				contactDetails.add(new CustomerDetailAdapter.DetailItemClass(fieldActionID++, field.cfIdentifier, field.cfValue, field.getFieldPlaceholder(context), 2, fieldEditType));
			}
		}
		//Add delete button
		contactDetails.add(new CustomerDetailAdapter.DetailItemClass(++section, context.getString(R.string.customer_info_item_delete_button), null, null, 4, 14));

		return contactDetails;
	}
	/**
	 * Item values are cast to String. IDs 0, 1 and 8 to 99 are skipped. An ID of 100 or more is
	 * read as an index into customFields, so the list must come from getContactDetails built on
	 * this same customFields list.
	 */
	public void updateContactFromDetailItemList(List<CustomerDetailAdapter.DetailItemClass> details) {
		for (CustomerDetailAdapter.DetailItemClass detailItem : details) {
			if (detailItem.itemActionID >= 2 && detailItem.itemActionID <= 7) {
				switch (detailItem.itemActionID) {
					case 2:
						contactFirstName = (String)detailItem.itemValue;
						break;
					case 3:
						contactLastName = (String)detailItem.itemValue;
						break;
					case 4:
						contactEmail = (String)detailItem.itemValue;
						break;
					case 5:
						contactPhone = (String)detailItem.itemValue;
						break;
					case 6:
						contactCell = (String)detailItem.itemValue;
						break;
					case 7:
						contactFax = (String)detailItem.itemValue;
						break;
				}
			} else if (detailItem.itemActionID >= 100 && customFields != null) {
				// Turns the ID back into a list index. For example, item 102 updates
				// customFields.get(2).
				customFields.get(detailItem.itemActionID - 100).updateFromDetailItem(detailItem);
			}

		}
	}
	/**
	 * Unlike the list version, this also marks the contact as edited, so getContentValues stores
	 * contact_edited as true for an existing contact.
	 */
	public void updateContactFromDetailItem(CustomerDetailAdapter.DetailItemClass detail) {
		updateContactFromDetailItemList(Collections.singletonList(detail));
		//Mark edited = true
		contactEdited = true;
	}
	/**
	 * The id is sent only for an existing contact that has one. Null text fields are sent as "",
	 * so every name and number key is always present. The hash is sent only for a new contact that
	 * has one. Custom field pairs from the superclass come last.
	 */
	public ArrayList<Pair<String, String>> getSubmissionParameters() {
		ArrayList<Pair<String, String>> contactParams = new ArrayList<>();
		if (!contactNew && contactID != null)
			contactParams.add(new Pair<>(API_KEY_ID, Long.toString(contactID)));
		contactParams.add(new Pair<>(API_KEY_FIRST_NAME, contactFirstName == null ? "" : contactFirstName));
		contactParams.add(new Pair<>(API_KEY_LAST_NAME, contactLastName == null ? "" : contactLastName));
		contactParams.add(new Pair<>(API_KEY_EMAIL, contactEmail == null ? "" : contactEmail));
		contactParams.add(new Pair<>(API_KEY_PHONE, contactPhone == null ? "" : contactPhone));
		contactParams.add(new Pair<>(API_KEY_CELL, contactCell == null ? "" : contactCell));
		contactParams.add(new Pair<>(API_KEY_FAX, contactFax == null ? "" : contactFax));
		if (contactNew && contactHash != null)
			contactParams.add(new Pair<>(API_KEY_HASH, contactHash));
		contactParams.addAll(getCustomFieldParams());
		return contactParams;
	}
	/**
	 * The customer_id pair is placed ahead of the contact's own parameters.
	 */
	public ArrayList<Pair<String, String>> getSubmissionParameters(Long customerID) {
		ArrayList<Pair<String, String>> contactParams = new ArrayList<>();
		contactParams.add(new Pair<>(API_KEY_CUSTOMER, Long.toString(customerID)));
		contactParams.addAll(getSubmissionParameters());
		return contactParams;
	}

	/**
	 * Returns null when contacts is null, otherwise one label per contact in list order.
	 */
	public static String[] getContactStringList(Context context, ArrayList<CustomerContactClass> contacts) {
		ArrayList<String> contactNames = null;
		if (contacts != null) {
			contactNames = new ArrayList<>();
			for (CustomerContactClass contact : contacts) {
				String contactName = contact.contactFullName();
				if (contactName == null) {
					// A contact with no name gets a label from the string resource filled in with
					// its 1-based position from indexOf, so the third contact passes 3.
					contactName = context.getString(R.string.customer_information_contact_no_name, contacts.indexOf(contact)+1);
				}
				contactNames.add(contactName);
			}
		}
		return contactNames == null ? null : contactNames.toArray(new String[0]);
	}
}
