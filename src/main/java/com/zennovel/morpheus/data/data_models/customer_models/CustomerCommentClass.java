/*
 * Models one comment on a customer, built from a database row, a JSON response or a Parcel, and
 * turned back into content values or submission parameters. Times are kept in seconds in the
 * database, in the JSON and in the submitted date, but as milliseconds inside the Date and in the
 * Parcel. In the Parcel, each nullable field is preceded by a presence byte.
 */
package com.zennovel.morpheus.data.data_models.customer_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCommentClass implements Parcelable {

	private static final String API_KEY_USER = "user";
	private static final String API_KEY_DATE = "date";
	private static final String API_KEY_TEXT = "comment";

	private static final String API_SUBMIT_KEY_CUSTOMER = "customer_id";
	private static final String API_SUBMIT_KEY_DATE = "date";
	private static final String API_SUBMIT_KEY_TEXT = "comment";

	/**
	 * Final, so a comment built from JSON or with the empty constructor never gets a row id in
	 * this object.
	 */
	public final Long commentID;
	public Long commentCustomerID;
	public Long commentUserID;
	public String commentUserName;
	public Date commentDate;
	public String commentText;
	/**
	 * Marks a comment created on the device; the JSON and empty constructors set it to false.
	 */
	public Boolean commentNew;

	public CustomerCommentClass() {
		commentID = null;
		commentCustomerID = null;
		commentUserID = null;
		commentUserName = null;
		commentDate = null;
		commentText = null;
		commentNew = false;
	}

	public CustomerCommentClass(Cursor cursor) {
		commentID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		commentCustomerID = cursor.getLong(cursor.getColumnIndexOrThrow("comment_customer_id"));
		commentUserID = cursor.getLong(cursor.getColumnIndexOrThrow("comment_user_id"));
		commentUserName = cursor.getString(cursor.getColumnIndexOrThrow("comment_user_name"));
		long cdt = cursor.getLong(cursor.getColumnIndexOrThrow("comment_date"));
		// The column holds seconds, so 90 becomes a Date at 90000 ms; zero or a negative number
		// gives null.
		commentDate = cdt > 0 ? new Date(cdt * 1000) : null;
		commentText = cursor.getString(cursor.getColumnIndexOrThrow("comment_text"));
		// Only a stored 1 counts as new.
		commentNew = cursor.getInt(cursor.getColumnIndexOrThrow("comment_new")) == 1;
	}

	public CustomerCommentClass(JSONObject data, Long customerID) throws JSONException {
		commentID = null;
		commentCustomerID = customerID;
		commentUserID = null;
		commentUserName = data.getString(API_KEY_USER);
		// The JSON date is also in seconds; a JSON null gives no date.
		commentDate = !data.isNull(API_KEY_DATE) ? new Date(data.getLong(API_KEY_DATE)*1000) : null;
		commentText = data.getString(API_KEY_TEXT);
		commentNew = false;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a 0 presence byte means null
	 * and 1 means a value follows.
	 */
	private CustomerCommentClass(Parcel in) {
		if (in.readByte() == 0) {
			commentID = null;
		} else {
			commentID = in.readLong();
		}
		if (in.readByte() == 0) {
			commentCustomerID = null;
		} else {
			commentCustomerID = in.readLong();
		}
		if (in.readByte() == 0) {
			commentUserID = null;
		} else {
			commentUserID = in.readLong();
		}
		commentUserName = in.readString();
		if (in.readByte() == 0) {
			commentDate = null;
		} else {
			commentDate = new Date(in.readLong());
		}
		commentText = in.readString();
		byte tmpCommentNew = in.readByte();
		// A three-state byte: 0 is null, 1 is true and 2 is false, matching the encoding in
		// writeToParcel.
		commentNew = tmpCommentNew == 0 ? null : tmpCommentNew == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (commentID == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(commentID);
		}
		if (commentCustomerID == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(commentCustomerID);
		}
		if (commentUserID == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeLong(commentUserID);
		}
		dest.writeString(commentUserName);
		if (commentDate == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			// Written as milliseconds, so no precision is lost on the way back.
			dest.writeLong(commentDate.getTime());
		}
		dest.writeString(commentText);
		dest.writeByte((byte) (commentNew == null ? 0 : commentNew ? 1 : 2));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CustomerCommentClass> CREATOR = new Creator<CustomerCommentClass>() {
		@Override
		public CustomerCommentClass createFromParcel(Parcel in) {
			return new CustomerCommentClass(in);
		}

		@Override
		public CustomerCommentClass[] newArray(int size) {
			return new CustomerCommentClass[size];
		}
	};

	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// The _id key is left out when there is no id.
		if (commentID != null) values.put("_id", commentID);
		values.put("comment_customer_id", commentCustomerID);
		values.put("comment_user_id", commentUserID);
		values.put("comment_user_name", commentUserName);
		// Divides milliseconds by 1000 and drops the remainder, so 90500 ms is stored as 90.
		values.put("comment_date", commentDate != null ? commentDate.getTime() / 1000 : null);
		values.put("comment_text", commentText);
		values.put("comment_new", commentNew);
		return values;
	}

	/**
	 * Needs commentCustomerID and commentDate to be set, since both are turned into strings here;
	 * the date is sent in whole seconds.
	 */
	public List<Pair<String, String>> getSubmitParams() {
		List<Pair<String, String>> params = new ArrayList<>();

		params.add(new Pair<>(API_SUBMIT_KEY_CUSTOMER, Long.toString(commentCustomerID)));
		params.add(new Pair<>(API_SUBMIT_KEY_DATE, Long.toString(commentDate.getTime() / 1000)));
		params.add(new Pair<>(API_SUBMIT_KEY_TEXT, commentText));

		return params;
	}

}
