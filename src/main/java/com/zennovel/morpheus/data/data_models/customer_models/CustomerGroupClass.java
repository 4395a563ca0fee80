/*
 * Holds a customer group's id and name. It is loaded from a local row or a server JSON object,
 * passed between components as a Parcel, and written back as ContentValues. The name is final and
 * is set once by whichever constructor is used.
 */
package com.zennovel.morpheus.data.data_models.customer_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerGroupClass implements Parcelable {

	private static final String API_KEY_GROUP_ID = "id";
	private static final String API_KEY_GROUP_NAME = "name";

	public Long groupID = null;
	private final String groupName;

	public CustomerGroupClass() {
		groupName = null;
	}
	public CustomerGroupClass(Cursor cursor) {
		groupID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		groupName = cursor.getString(cursor.getColumnIndexOrThrow("customer_group_name"));
	}
	/**
	 * getLong and getString throw JSONException when "id" or "name" is missing.
	 */
	public CustomerGroupClass(JSONObject groupJSON) throws JSONException {
		groupID = groupJSON.getLong(API_KEY_GROUP_ID);
		groupName = groupJSON.getString(API_KEY_GROUP_NAME);
	}

	//Parcelable methods
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The layout is the id then the name, with no presence bytes. The private Parcel
		// constructor reads them in the same order.
		dest.writeLong(groupID);
		dest.writeString(groupName);
	}
	public static final Creator<CustomerGroupClass> CREATOR = new Creator<CustomerGroupClass>() {
		@Override
		public CustomerGroupClass createFromParcel(Parcel in) {
			return new CustomerGroupClass(in);
		}
		@Override
		public CustomerGroupClass[] newArray(int size) {
			return new CustomerGroupClass[size];
		}
	};
	private CustomerGroupClass(Parcel in) {
		groupID = in.readLong();
		groupName = in.readString();
	}

	/**
	 * Uses the same column names that the cursor constructor reads, so a stored group can be
	 * loaded back.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("_id", groupID);
		values.put("customer_group_name", groupName);
		return values;
	}
}
