/*
 * Holds a list of custom fields and moves it between a database blob column, a Parcel and JSON
 * responses. In the database the list is kept as a Java-serialized ArrayList: getContentValues
 * writes it, and the Cursor constructor and getCustomFieldsForColumn read it back. Callers can
 * replace the definitions with mergeCustomFields, which keeps values of matching fields, then fill
 * values from a JSON item with loadCustomFields, sort by cfOrder and build submission parameters.
 * The customFields list may be null, and the methods that walk it check for that first.
 */
package com.zennovel.morpheus.data.data_models.custom_field_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.db.MorpheusContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldObjectClass implements android.os.Parcelable {

	private static final String LOG_TAG = CustomFieldObjectClass.class.getSimpleName();

	/**
	 * Null means no fields are loaded, which is kept apart from an empty list.
	 */
	public ArrayList<CustomFieldClass> customFields = null;

	protected CustomFieldObjectClass() {

	}

	/**
	 * Builds a new list holding a new CustomFieldClass made from each source entry, so adding or
	 * removing entries here leaves the source list alone; a null source list stays null.
	 */
	protected CustomFieldObjectClass(CustomFieldObjectClass customFieldObjectClass) {
		if (customFieldObjectClass.customFields != null) {
			this.customFields = new ArrayList<>();
			for (CustomFieldClass cf : customFieldObjectClass.customFields) {
				this.customFields.add(new CustomFieldClass(cf));
			}
		}
	}

	/**
	 * Reads the cursor's current row, so the caller must have moved it onto a row; if the cursor
	 * is empty or lacks the column, customFields stays null.
	 */
	protected CustomFieldObjectClass(Cursor cursor, String colName) {
		try {
			if (cursor.getCount() > 0 && cursor.getColumnIndex(colName) > -1) {
				if (!cursor.isNull(cursor.getColumnIndexOrThrow(colName))) {
					byte[] data = cursor.getBlob(cursor
							.getColumnIndexOrThrow(colName));
					ByteArrayInputStream bis = new ByteArrayInputStream(
							data);
					ObjectInputStream ois = new ObjectInputStream(bis);
					// The blob must be what getContentValues wrote, an ObjectOutputStream copy of
					// the whole list.
					this.customFields = (ArrayList<CustomFieldClass>) ois
							.readObject();
				} else {
					this.customFields = null;
				}
			}

		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the list in the same form writeToParcel writes it with writeTypedList.
	 */
	protected CustomFieldObjectClass(Parcel in) {
		this.customFields = in.createTypedArrayList(CustomFieldClass.CREATOR);
	}

	protected CustomFieldObjectClass(JSONObject customObj) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.customFields);
	}

	public static final Creator<CustomFieldObjectClass> CREATOR = new Creator<CustomFieldObjectClass>() {
		@Override
		public CustomFieldObjectClass createFromParcel(Parcel in) {
			return new CustomFieldObjectClass(in);
		}

		@Override
		public CustomFieldObjectClass[] newArray(int size) {
			return new CustomFieldObjectClass[size];
		}
	};

	/**
	 * Serializes the whole list, null included, into one blob under the given column; if writing
	 * fails, the returned values lack that column.
	 */
	public ContentValues getContentValues(String columnName) {
		ContentValues values = new ContentValues();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(customFields);
			values.put(columnName, bos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * Sets each field's value from the item key named by its cfIdentifier, converting by cfType;
	 * getters throw JSONException when a value cannot be converted.
	 */
	public void loadCustomFields(JSONObject item)
			throws JSONException {
		if (this.customFields != null) {
			for (CustomFieldClass cf : this.customFields) {

				if (!item.isNull(cf.cfIdentifier)) {
					switch (cf.cfType) {
						case CustomFieldClass.CF_TYPE_SHORT_TEXT:
							cf.cfValue = item.getString(cf.cfIdentifier);
							break;
						case CustomFieldClass.CF_TYPE_WHOLE_NUMBER:
							cf.cfValue = item.getInt(cf.cfIdentifier);
							break;
						case CustomFieldClass.CF_TYPE_DROP_DOWN:
							// value is the id of one of the options
							long cfoID = item.getLong(cf.cfIdentifier);
							if (cf.cfOptions != null) {
								for (CustomFieldOptionClass cfo : cf.cfOptions) {
									// Compares boxed ids, so an option with a null id never
									// matches; if no option matches, cfValue keeps its earlier
									// value.
									if (new Long(cfoID).equals(cfo.cfoID)) {
										cf.cfValue = cfo;
										break;
									}
								}
							} else {
								Log.v(LOG_TAG, "Got Null Options");
							}
							break;
						case CustomFieldClass.CF_TYPE_PERCENTAGE:
						case CustomFieldClass.CF_TYPE_DECIMAL:
							cf.cfValue = item.getDouble(cf.cfIdentifier);
							break;
						case CustomFieldClass.CF_TYPE_BOOLEAN:
							// Only 1 gives true; 0 or any other number gives false.
							cf.cfValue = item.getInt(cf.cfIdentifier) == 1;
							break;
						case CustomFieldClass.CF_TYPE_DATE:
							cf.cfValue = item.getLong(cf.cfIdentifier);
							break;
						// An unknown type leaves cfValue as it was.
						default:
							break;
					}
				} else {
					// A missing key or a JSON null both clear the value.
					cf.cfValue = null;
				}
			}
		}
	}

	/**
	 * Repeats bubble passes until one makes no swap; for cfOrder 3,1,2 the first pass gives 1,3,2
	 * then 1,2,3, and the second pass swaps nothing and ends the loop.
	 */
	public void orderCustomFields() {
		if (this.customFields != null) {
			boolean reordered;
			do {
				reordered = true;
				for (int i = 0; i < this.customFields.size()-1; i++) {
					// Strict greater-than means fields with equal cfOrder keep their relative
					// order.
					if (this.customFields.get(i).cfOrder > this.customFields.get(i+1).cfOrder) {
						Collections.swap(this.customFields, i, i+1);
						reordered = false;
					}
				}
			} while (!reordered);
		}
	}

	/**
	 * Replaces the list with the incoming one and copies each old value onto the new field with
	 * the same identifier and type; new fields with no match keep their own value, and a null
	 * argument changes nothing.
	 */
	public void mergeCustomFields(ArrayList<CustomFieldClass> customFields) {
		if (customFields != null) {
			if (this.customFields != null) {
				for (CustomFieldClass cfNew : customFields) {
					for (CustomFieldClass cfOld : this.customFields) {
						if (cfOld.cfIdentifier.equals(cfNew.cfIdentifier) && cfOld.cfType == cfNew.cfType) {
							cfNew.cfValue = cfOld.cfValue;
							break;
						}
					}
				}
			}
			// The incoming list itself is kept, not a copy, so later changes through either
			// reference are shared.
			this.customFields = customFields;
		}
	}

	/**
	 * One pair per field in list order; a null list gives an empty result.
	 */
	public ArrayList<Pair<String, String>> getCustomFieldParams() {
		ArrayList<androidx.core.util.Pair<String, String>> params = new ArrayList<>();
		if (customFields != null) {
			for (CustomFieldClass cf : customFields) {
				params.add(cf.getSubmissionParameter());
			}
		}
		return params;
	}

	/**
	 * Reads only the first row of the custom fields table for that column; returns null when there
	 * is no cursor, no row, no column, an SQL NULL or unreadable data.
	 */
	public static ArrayList<CustomFieldClass> getCustomFieldsForColumn(String column, Context context) {
		ArrayList<CustomFieldClass> out = null;
		Cursor customFieldsCursor = context.getContentResolver().query(MorpheusContract.CustomFieldsEntry.CONTENT_URI, new String[]{column}, null, null, null);
		try {
			if (customFieldsCursor != null) {
				if (customFieldsCursor.moveToFirst()) {
					if (customFieldsCursor.getColumnIndex(column) > -1) {
						if (!customFieldsCursor.isNull(customFieldsCursor.getColumnIndexOrThrow(column))) {
							byte[] data = customFieldsCursor.getBlob(customFieldsCursor.getColumnIndexOrThrow(column));
							ByteArrayInputStream bis = new ByteArrayInputStream(data);
							ObjectInputStream ois = new ObjectInputStream(bis);
							out = (ArrayList<CustomFieldClass>) ois.readObject();
						}
					}
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			// unreadable data: return null
		}
		// Closed after the try block so the cursor is released on both the normal path and the
		// caught-exception path.
		if (customFieldsCursor != null) customFieldsCursor.close();
		return out;
	}
}
