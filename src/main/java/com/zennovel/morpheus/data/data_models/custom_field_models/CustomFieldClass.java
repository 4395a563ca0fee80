/*
 * Describes one custom field: its definition is parsed from JSON and it holds a value whose Java
 * type depends on cfType. Short text holds a String, whole numbers an Integer, percentage and
 * decimal a Double, boolean a Boolean, date a Long in seconds, and drop-down the chosen
 * CustomFieldOptionClass. The field can be sent through a Parcel, where writeToParcel and the
 * Parcel constructor must keep exactly the same sequence. getValueString turns the value into
 * display text, getSubmissionParameter into a request parameter, and updateFromDetailItem takes a
 * new value from an edit row. getClonedList copies lists through clone.
 */
package com.zennovel.morpheus.data.data_models.custom_field_models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerDetailAdapter;
import com.zennovel.morpheus.utility.DateUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldClass implements Serializable, Parcelable, Cloneable
{
    /**
     * Integer type codes used in every switch on cfType; the _ID strings below are the JSON "type"
     * values mapped onto them.
     */
    public static final int CF_TYPE_UNKNOWN = 0;
    public static final int CF_TYPE_SHORT_TEXT = 1;
    public static final int CF_TYPE_WHOLE_NUMBER = 2;
    public static final int CF_TYPE_DROP_DOWN = 3;
    public static final int CF_TYPE_PERCENTAGE = 4;
    public static final int CF_TYPE_DECIMAL = 5;
    public static final int CF_TYPE_BOOLEAN = 6;
    public static final int CF_TYPE_DATE = 7;

    private static final String CF_TYPE_SHORT_TEXT_ID = "varchar";
    private static final String CF_TYPE_WHOLE_NUMBER_ID = "int";
    private static final String CF_TYPE_DROP_DOWN_ID = "dropdown";
    private static final String CF_TYPE_PERCENTAGE_ID = "percentage";
    private static final String CF_TYPE_DECIMAL_ID = "double";
    private static final String CF_TYPE_BOOLEAN_ID = "boolean";
    private static final String CF_TYPE_DATE_ID = "date";

    private static final String JSON_ID_LABEL = "label";
    private static final String JSON_ID_ORDER = "order";
    private static final String JSON_ID_TYPE = "type";
    private static final String JSON_ID_OPTIONS = "options";
    public static final String JSON_ID_PERMANENT = "is_permanent";

    private static final String LOG_TAG = CustomFieldClass.class.getSimpleName();
    /**
     * Identifiers for which fieldExcluded returns true.
     */
    private static final String[] CF_EXCLUDED = {"branch", "assigned_free_stock_budget", "used_free_stock_budget", "available_free_stock_budget" };

    private CustomFieldClass()
    {
        cfType = CF_TYPE_UNKNOWN;
        cfIdentifier  = null;
        cfLabel = null;
        cfValue = null;
        cfOrder = null;
        cfOptions = null;
    }

    /**
     * Shares cfValue with the source but gives the copy a new list holding a new option object for
     * each source option.
     */
    CustomFieldClass(final CustomFieldClass _toDuplicate)
    {
        cfType = _toDuplicate.cfType;
        cfIdentifier  = _toDuplicate.cfIdentifier;
        cfLabel = _toDuplicate.cfLabel;
        cfValue = _toDuplicate.cfValue;
        cfOrder = _toDuplicate.cfOrder;
        cfOptions = _toDuplicate.cfOptions;

        if (_toDuplicate.cfOptions != null)
        {
            cfOptions = new ArrayList<>();
            for (CustomFieldOptionClass cfo : _toDuplicate.cfOptions)
            {
                cfOptions.add(new CustomFieldOptionClass(cfo));
            }
        }
        else
        {
            cfOptions = null;
        }
    }

    /**
     * A "type" string matching none of the known IDs leaves cfType at its default 0,
     * CF_TYPE_UNKNOWN. A missing type, label or order throws JSONException.
     */
    public CustomFieldClass(final String _uId, final JSONObject _json) throws JSONException
    {
        cfIdentifier = _uId;

        String cfTypeString = _json.getString(JSON_ID_TYPE);

        switch (cfTypeString)
        {
            case CF_TYPE_PERCENTAGE_ID:
                cfType = CF_TYPE_PERCENTAGE;
            break;
            case CF_TYPE_DECIMAL_ID:
                cfType = CF_TYPE_DECIMAL;
            break;
            case CF_TYPE_WHOLE_NUMBER_ID:
                cfType = CF_TYPE_WHOLE_NUMBER;
            break;
            case CF_TYPE_DROP_DOWN_ID:
                cfType = CF_TYPE_DROP_DOWN;
            break;
            case CF_TYPE_SHORT_TEXT_ID:
                cfType = CF_TYPE_SHORT_TEXT;
            break;
            case CF_TYPE_DATE_ID:
                cfType = CF_TYPE_DATE;
            break;
            case CF_TYPE_BOOLEAN_ID:
                cfType = CF_TYPE_BOOLEAN;
            break;
        }

        cfLabel = _json.getString(JSON_ID_LABEL);
        cfOrder = _json.getInt(JSON_ID_ORDER);

        if (cfType == CF_TYPE_DROP_DOWN)
        {
            // A drop-down must have "options" as a non-empty JSON object; an array, a missing key
            // or an empty object all throw.
            if (_json.has(JSON_ID_OPTIONS) == false || _json.get(JSON_ID_OPTIONS) instanceof JSONObject == false || _json.getJSONObject(JSON_ID_OPTIONS).length() <= 0)
            {
                throw new RuntimeException("Custom Field " + cfLabel + " has no options");
            }

            JSONObject options = _json.getJSONObject(JSON_ID_OPTIONS);
            Iterator<?> keys = options.keys();

            while (keys.hasNext())
            {
                // Option keys are the option IDs and must parse as longs, otherwise Long.parseLong
                // throws NumberFormatException.
                String sKey = (String) keys.next();
                JSONObject curOption = options.getJSONObject(sKey);

                // Only options with is_active equal to 1 are kept. If none are active, cfOptions
                // stays null even though options were present.
                if (curOption.getInt("is_active") == 1)
                {
                    if (cfOptions == null)
                        cfOptions = new ArrayList<>();

                    cfOptions.add(new CustomFieldOptionClass(Long.parseLong(sKey), curOption));
                }
            }
        }
    }

    /**
     * Reads in the same order writeToParcel writes: type, identifier, label, then a value whose
     * layout depends on the type, then order and options. Each optional part is preceded by a
     * presence byte, where 0 means null.
     */
    private CustomFieldClass(Parcel in)
    {
        cfType = in.readInt();
        cfIdentifier = in.readString();
        cfLabel = in.readString();

        switch (cfType)
        {
        // Unknown fields have no value written, so no presence byte is read either, keeping later
        // reads aligned.
        case CF_TYPE_UNKNOWN:
            break;

        case CF_TYPE_SHORT_TEXT:
            if (in.readByte() == 0) {
                cfValue = null;
            } else {
                cfValue = in.readString();
            }

            break;

        case CF_TYPE_WHOLE_NUMBER:
            if (in.readByte() == 0) {
                cfValue = null;
            } else {
                cfValue = in.readInt();
            }
            break;

        case CF_TYPE_DROP_DOWN:
            if (in.readByte() == 0) {
                cfValue = null;
            } else {
                cfValue = in.readParcelable(CustomFieldOptionClass.class.getClassLoader());
            }
            break;

        case CF_TYPE_PERCENTAGE:
        case CF_TYPE_DECIMAL:
            if (in.readByte() == 0) {
                cfValue = null;
            } else {
                cfValue = in.readDouble();
            }
            break;

        case CF_TYPE_BOOLEAN:
            if (in.readByte() == 0) {
                cfValue = null;
            } else {
                // Booleans take two bytes, a presence flag followed by 1 for true or 0 for false.
                cfValue = in.readByte() == 1;
            }
            break;

        case CF_TYPE_DATE:
            if (in.readByte() == 0) {
                cfValue = null;
            } else {
                cfValue = in.readLong();
            }
            break;
        }

        if (in.readByte() == 0) {
            cfOrder = null;
        } else {
            cfOrder = in.readInt();
        }
        if (in.readByte() == 0) {
            cfOptions = null;
        } else {
            cfOptions = new ArrayList<>();
            in.readTypedList(cfOptions, CustomFieldOptionClass.CREATOR);
        }
    }

    public static final Creator<CustomFieldClass> CREATOR = new Creator<CustomFieldClass>() {
        @Override
        public CustomFieldClass createFromParcel(Parcel in) {
            return new CustomFieldClass(in);
        }

        @Override
        public CustomFieldClass[] newArray(int size) {
            return new CustomFieldClass[size];
        }
    };

    public int cfType;
    public String cfIdentifier;
    public String cfLabel;
    /**
     * Holds one of the per-type objects listed at the top of the file; the casts in writeToParcel,
     * getValueString and getSubmissionParameter depend on it matching cfType.
     */
    public Object cfValue;
    public Integer cfOrder;
    public ArrayList<CustomFieldOptionClass> cfOptions;

    @Override
    public String toString() {
        return "CustomFieldClass{" +
                "cfType=" + cfType +
                ", cfIdentifier='" + cfIdentifier + '\'' +
                ", cfLabel='" + cfLabel + '\'' +
                ", cfValue=" + cfValue +
                ", cfOrder=" + cfOrder +
                ", cfOptions=" + cfOptions +
                '}';
    }

    /**
     * Compares the identifier against each CF_EXCLUDED entry; a null identifier never matches, so
     * it gives false.
     */
    public Boolean fieldExcluded()
    {
        Boolean excluded = false;
        for (String ex : CF_EXCLUDED)
        {
            if (ex.equals(cfIdentifier))
            {
                excluded = true;
                break;
            }
        }

        return excluded;
    }

    /**
     * Object.clone makes a shallow copy, so a clone shares the cfOptions list and the cfValue
     * object with its original, unlike the copy constructor.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cfType);
        dest.writeString(cfIdentifier);
        dest.writeString(cfLabel);

        // Each branch casts cfValue to its type's expected class before writing it.
        switch (cfType)
        {
        case CF_TYPE_UNKNOWN:
            break;

        case CF_TYPE_SHORT_TEXT:

            if (cfValue == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeString((String) cfValue);
            }

            break;

        case CF_TYPE_WHOLE_NUMBER:
            if (cfValue == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt((Integer)cfValue);
            }
            break;

        case CF_TYPE_DROP_DOWN:
            if (cfValue == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeParcelable((CustomFieldOptionClass)cfValue, flags);
            }
            break;

        case CF_TYPE_PERCENTAGE:
        case CF_TYPE_DECIMAL:
            if (cfValue == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble((Double)cfValue);
            }
            break;

        case CF_TYPE_BOOLEAN:
            if (cfValue == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeByte((byte) ((Boolean)cfValue ? 1 : 0));
            }
            break;
        case    CF_TYPE_DATE:
            if (cfValue == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong((Long)cfValue);
            }
            break;
        }

        if (cfOrder == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cfOrder);
        }
        if (cfOptions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(cfOptions);
        }
    }

    /**
     * Returns an empty string for a null value and for unknown types. Booleans use localized true
     * and false strings.
     */
    public String getValueString(final Context _context)
    {
        String valString = "";
        if (cfValue == null)
            return valString;

        switch (cfType)
        {
        case CF_TYPE_UNKNOWN:
            break;

        case CF_TYPE_SHORT_TEXT:
            valString = (String) cfValue;
            break;

        case CF_TYPE_WHOLE_NUMBER:
            valString = Integer.toString((Integer) cfValue);
            break;

        case CF_TYPE_DROP_DOWN:
            // The chosen option's label is shown only when the field has options and the value
            // really is an option object.
            if (cfOptions != null && cfValue instanceof CustomFieldOptionClass)
            {
                valString = ((CustomFieldOptionClass) cfValue).cfoLabel;
            }
            break;

        case CF_TYPE_PERCENTAGE:
        case CF_TYPE_DECIMAL:
            valString = Double.toString((Double) cfValue);
            break;

        case CF_TYPE_BOOLEAN:
           valString = ((Boolean) cfValue)? _context.getString(R.string.value_true) :  _context.getString(R.string.value_false);
            break;
        case    CF_TYPE_DATE:
            // The stored value is in seconds, so 86400 becomes a Date at 86,400,000 ms before
            // formatting.
            valString = DateUtility.getDateString(new Date(((Long)cfValue) * 1000), _context);
            break;
        }

        return valString;
    }

    /**
     * Copies the item's value for every known type except drop-down, and leaves unknown fields
     * untouched.
     */
    public void updateFromDetailItem(final CustomerDetailAdapter.DetailItemClass _detailItem)
    {
        switch (cfType)
        {
            case CF_TYPE_PERCENTAGE:
            case  CF_TYPE_DECIMAL:
            case  CF_TYPE_SHORT_TEXT:
            case  CF_TYPE_WHOLE_NUMBER:
            case CF_TYPE_BOOLEAN:
            case CF_TYPE_DATE:
                cfValue = _detailItem.itemValue;
                break;

            case CF_TYPE_DROP_DOWN:
                // A drop-down keeps the chosen option only when it has an ID; no item value, or an
                // option without an ID, clears the field.
                if (_detailItem.itemValue != null && ((CustomFieldOptionClass)_detailItem.itemValue).cfoID != null) {
                    cfValue = _detailItem.itemValue;
                }
                else {
                    cfValue = null;
                }
                break;
        }
    }

    /**
     * Produces the identifier and value as strings. A null value gives an empty string, and a
     * non-null value on an unknown type throws.
     */
    public Pair<String, String> getSubmissionParameter()
    {
        if (cfValue != null)
        {
            switch (cfType)
            {
            case    CF_TYPE_SHORT_TEXT:
                return (new Pair<>(cfIdentifier, (String) cfValue));
            case    CF_TYPE_WHOLE_NUMBER:
                return (new Pair<>(cfIdentifier, Integer.toString((Integer) cfValue)));
            case    CF_TYPE_DROP_DOWN:
                // Drop-downs submit the option ID rather than its label, for example option 42
                // becomes "42".
                return (new Pair<>(cfIdentifier, Long.toString(((CustomFieldOptionClass)cfValue).cfoID)));
            case    CF_TYPE_PERCENTAGE:
            case    CF_TYPE_DECIMAL:
                // The result always uses a dot as the decimal separator, for example 12.5 becomes
                // "12.5".
                return (new Pair<>(cfIdentifier, Double.toString((Double) cfValue).replace(",", ".")));
            case CF_TYPE_BOOLEAN:
                // Booleans go out as "1" or "0", matching the is_active style of the incoming
                // JSON.
                return (new Pair<>(cfIdentifier, ((Boolean) cfValue)? "1" : "0" ));
            case CF_TYPE_DATE:
                return (new Pair<>(cfIdentifier, Long.toString((Long) cfValue)));
                default:
                    throw new RuntimeException("Unknown Field Type");
            }
        }
        else
        {
            return (new Pair<>(cfIdentifier, ""));
        }
    }

    /**
     * Only drop-down and date fields have placeholder text; every other type returns null.
     */
    public String getFieldPlaceholder(final Context _context)
    {
        switch (cfType)
        {
            case    CF_TYPE_DROP_DOWN:
                return _context.getString(R.string.customer_info_pulldown_empty);
            case CF_TYPE_DATE:
                return _context.getString(R.string.customer_info_date_empty);
        }
        return null;
    }

    /**
     * A null input gives an empty list. Clones are shallow, so items share option lists with the
     * originals, and any item whose clone throws is logged and left out of the result.
     */
    public static ArrayList<CustomFieldClass> getClonedList ( final ArrayList<CustomFieldClass> _originalCustomFields)
    {
        ArrayList<CustomFieldClass> returnList = new ArrayList<>();

        if ( _originalCustomFields != null )
        {
            for (CustomFieldClass cfc : _originalCustomFields)
            {
                try
                {
                    returnList.add((CustomFieldClass)cfc.clone());
                }
                catch (CloneNotSupportedException e)
                {
                    Log.v(LOG_TAG, "Failed on Clone");
                    e.printStackTrace();
                }
            }
        }
        return returnList;
    }
}
