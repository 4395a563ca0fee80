/*
 * Describes one choice of a drop-down custom field as an id and a display label. It is
 * Serializable so it can sit inside the serialized field lists stored as blobs, and Parcelable so
 * it can be passed in a Parcel, which holds the id first and then the label.
 */
package com.zennovel.morpheus.data.data_models.custom_field_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldOptionClass implements Serializable, Parcelable {

	private static final String LOG_TAG = CustomFieldOptionClass.class.getSimpleName();

	private static final String JSON_ID_LABEL = "label";
	public static final String JSON_ID_ACTIVE = "is_active";

	public Long cfoID = null;
	public String cfoLabel = null;

	public CustomFieldOptionClass() {

	}

	public CustomFieldOptionClass(CustomFieldOptionClass cfoc) {
		this.cfoID = cfoc.cfoID;
		this.cfoLabel = cfoc.cfoLabel;
	}

	public CustomFieldOptionClass(Long cfoID, String cfoLabel) {
		this.cfoID = cfoID;
		this.cfoLabel = cfoLabel;
	}

	/**
	 * The id is supplied by the caller; only the label comes from the JSON object, and a missing
	 * label throws JSONException.
	 */
	public CustomFieldOptionClass(Long cfoID, JSONObject data) throws JSONException {
		this.cfoID = cfoID;
		this.cfoLabel = data.getString(JSON_ID_LABEL);
	}

	/**
	 * Must read in the order writeToParcel writes: id, then label.
	 */
	CustomFieldOptionClass(Parcel in) {
		cfoID = in.readLong();
		cfoLabel = in.readString();
	}

	public Long getCfoID() {
		return cfoID;
	}

	public void setCfoID(Long cfoID) {
		this.cfoID = cfoID;
	}

	public String getCfoLabel() {
		return cfoLabel;
	}

	public void setCfoLabel(String cfoLabel) {
		this.cfoLabel = cfoLabel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.cfoID);
		dest.writeString(this.cfoLabel);
	}

	public static final Parcelable.Creator<CustomFieldOptionClass> CREATOR = new Parcelable.Creator<CustomFieldOptionClass>() {

		@Override
		public CustomFieldOptionClass createFromParcel(Parcel source) {
			return new CustomFieldOptionClass(source);
		}

		@Override
		public CustomFieldOptionClass[] newArray(int size) {
			return new CustomFieldOptionClass[size];
		}
	};

	/**
	 * Returns the labels in list order, so index n of the array names the option at index n of the
	 * list.
	 */
	public static String[] getStringList(ArrayList<CustomFieldOptionClass> customFieldOptionArray) {
		ArrayList<String> idList = new ArrayList<>();
		for (CustomFieldOptionClass cfo : customFieldOptionArray) {
			idList.add(cfo.getCfoLabel());
		}
		return idList.toArray(new String[0]);
	}

	@Override
	public String toString() {
		return "CustomFieldOptionClass{" + "cfoID=" + cfoID + ", cfoLabel='" + cfoLabel + '\'' + '}';
	}

}
