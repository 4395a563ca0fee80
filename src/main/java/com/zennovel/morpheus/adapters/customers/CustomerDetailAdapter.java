/*
 * Shows a customer's details as a RecyclerView list that switches between a read-only layout and
 * an editing layout for each entry. Each DetailItemClass carries one type for display and one for
 * editing, and the static helpers skip the entries hidden in the current mode so that adapter
 * positions map, in order, onto the shared list. CustomerDetailAdapter picks a layout per
 * position, and DetailViewHolder fills it and wires listeners that report each change through
 * Callback.onReceivedValue with the holder's current position and action id. Coordinate rows fetch
 * a location through RequestLocationCallback, date rows open a date picker dialog, and map rows
 * draw a fixed, non-interactive map with one pin.
 */
package com.zennovel.morpheus.adapters.customers;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.GetLocationActivity;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldOptionClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.databinding.ItemCustomerInfoButtonBinding;
import com.zennovel.morpheus.databinding.ItemCustomerInfoCoordinateBinding;
import com.zennovel.morpheus.databinding.ItemCustomerInfoDetail1Binding;
import com.zennovel.morpheus.databinding.ItemCustomerInfoEditBoolBinding;
import com.zennovel.morpheus.databinding.ItemCustomerInfoEditCoordinateBinding;
import com.zennovel.morpheus.databinding.ItemCustomerInfoEditDateBinding;
import com.zennovel.morpheus.databinding.ItemCustomerInfoEditDropDownBinding;
import com.zennovel.morpheus.databinding.ItemCustomerInfoEditTextBinding;
import com.zennovel.morpheus.databinding.ItemCustomerInfoHeader1Binding;
import com.zennovel.morpheus.fragments.dialog.DialogDatePickerFragment;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.MapUtility;

import java.util.ArrayList;
import java.util.Date;

/**
 * The adapter keeps no filtered copy: count, view type and item lookup all rescan mListItems with
 * the current mDetailsEditing flag on each call, so changes to the shared list or the mode appear
 * once the RecyclerView is told to refresh.
 */
public class CustomerDetailAdapter extends RecyclerView.Adapter<CustomerDetailAdapter.DetailViewHolder> {

    private final static String LOG_TAG = CustomerDetailAdapter.class.getSimpleName();

    /**
     * Display types (1 to 4) and edit types (5 to 15) use separate number ranges because both are
     * returned from getItemViewType and share one view-type space; ITEM_UNKNOWN has no case in
     * onCreateViewHolder and throws if it ever becomes a view type.
     */
    public final static int ITEM_UNKNOWN = -1;
    public final static int ITEM_TYPE_HEADER_NO_TITLE = 1;
    public final static int ITEM_TYPE_DETAIL_1 = 2;
    public final static int ITEM_TYPE_MAP = 3;
    /**
     * ITEM_TYPE_HIDDEN removes an entry only outside edit mode; the same entry still appears while
     * editing unless its edit type is EDIT_TYPE_HIDDEN.
     */
    public final static int ITEM_TYPE_HIDDEN = 4;

    /**
     * In edit mode an entry whose edit type is EDIT_TYPE_NOT_EDITABLE falls back to its display
     * type, so it keeps its read-only layout.
     */
    public final static int EDIT_TYPE_NOT_EDITABLE = 5;
    public final static int EDIT_TYPE_TEXT = 6;
    public final static int EDIT_TYPE_NUMBER = 7;
    public final static int EDIT_TYPE_DROP_DOWN = 8;
    public final static int EDIT_TYPE_PERCENTAGE = 9;
    public final static int EDIT_TYPE_DECIMAL = 10;
    public final static int EDIT_TYPE_BOOLEAN = 11;
    public final static int EDIT_TYPE_DATE = 12;
    /**
     * EDIT_TYPE_HIDDEN removes an entry only in edit mode; such entries are skipped by the filters
     * before a view type is ever chosen for them.
     */
    public final static int EDIT_TYPE_HIDDEN = 13;
    /**
     * Button rows report a tap as onReceivedValue with a null position and a null value,
     * identified only by the action id and this type.
     */
    public final static int EDIT_TYPE_BUTTON = 14;
    public final static int EDIT_TYPE_COORDINATE = 15;

    /**
     * CustomerDetailAdapter.Callback -> Called as values are changed
     * during editing of each data item
     */
    public interface Callback {
        /**
         * Value classes per row: String for text, Integer or null for whole numbers, Double or
         * null for decimals and percentages, CustomFieldOptionClass or null for drop-downs, Long
         * seconds for dates, Boolean or null for yes/no, LatLng for coordinates, and null for
         * buttons. Number, decimal and percentage rows pass EDIT_TYPE_TEXT as valueType, so the
         * receiver tells them apart by the value's class or the action id.
         */
        void onReceivedValue(Integer position,
                             Integer actionID, int valueType, Object value);
        /**
         * Called when the user presses the done action on the keyboard of a text-style field.
         */
        void onHideKeyboard();
        /**
         * Supplies the choices for a drop-down row by its action id; the adapter calls it on every
         * drop-down bind without checking the callback for null, so drop-down rows need a non-null
         * Callback. The choice at index 0 is reported as no selection.
         */
        ArrayList<CustomFieldOptionClass> getItemOptions(Integer actionID);
    }

    /**
     * One row of the list. Every field except itemValue is fixed at construction; itemValue is
     * overwritten in place when a location is picked, and its option id is filled in when a
     * drop-down value is matched by label.
     */
    public static class DetailItemClass {
        public final int itemType;
        public final Integer itemActionID;
        public final int editItemType;
        public final String itemTitle;
        /**
         * Holds whatever class the row's edit type expects (see getItemValueString); a value of
         * another class is shown as empty text or the placeholder.
         */
        public Object itemValue;
        public final String itemPlaceHolder;

        public DetailItemClass(Integer actionID, String detailTitle,
                               Object detailValue, String itemPlaceHolder,
                               int itemType, int editItemType) {
            this.itemActionID = actionID;
            this.itemTitle = detailTitle;
            this.itemValue = detailValue;
            this.itemPlaceHolder = itemPlaceHolder;
            this.itemType = itemType;
            this.editItemType = editItemType;
        }

        /**
         * Method to return the number of items in the list based on the editing type
         */
        public static Integer getItemCount(Boolean editing, ArrayList<DetailItemClass> customerDetails) {
            Integer count = 0;

            if (customerDetails != null) {
                for (DetailItemClass item: customerDetails) {
                    // do not include if it is in edit mode and if the edit type is set to hidden
                    if ((editing && item.editItemType == EDIT_TYPE_HIDDEN) ||
                            (!editing && item.itemType == ITEM_TYPE_HIDDEN)) {
                        continue;
                    }
                    count ++;
                }
            }

            return count;
        }

        /**
         * get a customer detail item
         * @param index this is not the array index but the resulting index from the Filter.
         *              It does not account for disregarded items based on edits or items shown
         */
        public static DetailItemClass getItemAtIndex(Boolean editing,
                                                     ArrayList<DetailItemClass> customerDetails,
                                                     Integer index) {
            // Starts at -1 so the first visible entry becomes index 0. Trace [A visible, B hidden,
            // C visible] with index 1: A gives 0, B is skipped, C gives 1 and is returned. An
            // index at or beyond the visible count returns null, and unlike getItemCount this
            // method needs a non-null list.
            Integer countIndex = -1;

            for (DetailItemClass item: customerDetails) {
                // do not include if it is in edit mode and if the edit type is set to hidden
                if ((editing && item.editItemType == EDIT_TYPE_HIDDEN) ||
                        (!editing && item.itemType == ITEM_TYPE_HIDDEN)) {
                    continue;
                }
                countIndex ++;

                // equals compares the boxed values; == on two Integer objects would compare
                // references instead.
                if (countIndex.equals(index)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Method to display the value of this item in a string format
         * @param context Context object
         * @param detailsEditing Boolean indicator if this is in edit mode
         * @return String containing the item's value
         */
        public String getItemValueString(Context context, Boolean detailsEditing) {
            // The text is chosen by the edit type even in read-only mode, so a display row still
            // needs a fitting edit type to show its value.
            switch (editItemType) {
                case EDIT_TYPE_PERCENTAGE:
                case EDIT_TYPE_DECIMAL:
                    // display the value as a double value
                    if (itemValue instanceof Double) {
                        // For example 12.5 shows as "12.5"; a value of any other class, including
                        // an Integer, shows as empty.
                        return Double.toString((Double)itemValue);
                    }
                    return "";
                case EDIT_TYPE_NUMBER:
                    // display the value as an integer value
                    if (itemValue instanceof Integer) {
                        // For example 42 shows as "42"; only Integer is accepted, so a Long or
                        // Double shows as empty.
                        return Integer.toString((Integer)itemValue);
                    }
                    return "";
                case EDIT_TYPE_TEXT:
                case EDIT_TYPE_NOT_EDITABLE:
                    // display the value as a string or placeholder
                    if (itemValue instanceof  String) {
                        // A non-empty string shows in both modes; an empty string shows as-is
                        // while editing so the field starts blank, but read-only mode shows the
                        // placeholder instead. A non-string value gives "" while editing and the
                        // placeholder otherwise.
                        if (detailsEditing || ((String)itemValue).length() != 0) {
                            return (String)itemValue;
                        }
                    } else {
                        if (detailsEditing) {
                            return "";
                        }
                    }
                    return itemPlaceHolder;
                case EDIT_TYPE_DROP_DOWN:
                    // display the value as the selected drop down text
                    if (itemValue instanceof CustomFieldOptionClass) {
                        return ((CustomFieldOptionClass)itemValue).cfoLabel;
                    } else if (detailsEditing) {
                        return itemPlaceHolder;
                    }

                    return "";
                case EDIT_TYPE_DATE:
                    // display the value as a formatted date based on the time in seconds
                    if (itemValue instanceof Long) {
                        // The stored Long is in seconds and Date takes milliseconds, hence the
                        // multiply: 1000 seconds becomes 1,000,000 ms. The date picker listener
                        // reports getTime() divided by 1000, so both sides stay in seconds.
                        Date selectedDate = new Date(((long)itemValue) * 1000);

                        return DateUtility.getDateString(selectedDate, context);
                    } else if (detailsEditing) {
                        return itemPlaceHolder;
                    }

                    // Reached for a missing date in read-only mode; the break leads to the final
                    // return of "".
                    break;
                case EDIT_TYPE_BOOLEAN:
                    // display the value as a string for true or false based on the resource strings
                    if (itemValue instanceof  Boolean) {
                        // Any non-Boolean value, including null, shows as "" rather than either
                        // resource string.
                        return (Boolean)itemValue ? context.getString(R.string.value_true) : context.getString(R.string.value_false);
                    }
                    return "";
                case EDIT_TYPE_COORDINATE:
                    if (itemValue instanceof LatLng) {
                        // For example LatLng(12.5, -3.25) shows as "12.5,-3.25", using Java's
                        // default text for doubles.
                        return ((LatLng) itemValue).latitude + "," + ((LatLng) itemValue).longitude;
                    }
                    return "";
                case EDIT_TYPE_BUTTON:
                default:
                    // no value to display
                    return "";
            }
            return "";
        }
    }

    /**
     * Shared with the caller by reference and read live on every call; the adapter never copies or
     * reorders it.
     */
    private final ArrayList<DetailItemClass> mListItems;

    // Callback used to return values from the various inputs
    private final Callback mCallback;

    // Callback to request a location
    private final RequestLocationCallback mLocationCallback;

    /**
     * Used for resource strings and date formatting, and cast to AppCompatActivity when a date row
     * is tapped, so date rows need an activity context.
     */
    private final Context mContext;

    // indicate if edit mode is active
    private Boolean mDetailsEditing = false;

    /**
     * Constructor
     * @param listItems ArrayList<DetailItemClass> of items to display
     * @param callback Callback for message from input items
     */
    public CustomerDetailAdapter(ArrayList<DetailItemClass> listItems, Context context, Callback callback) {
        mListItems = listItems;
        mContext = context;
        mCallback = callback;
        // With no location callback, tapping a coordinate row's button does nothing.
        mLocationCallback = null;
    }

    /**
     * Constructor
     * @param listItems ArrayList<DetailItemClass> of items to display
     * @param callback Callback for message from input items
     */
    public CustomerDetailAdapter(ArrayList<DetailItemClass> listItems, Context context, Callback callback,
                                 RequestLocationCallback locationCallback) {
        mListItems = listItems;
        mContext = context;
        mCallback = callback;
        mLocationCallback = locationCallback;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the edit type while editing unless it is EDIT_TYPE_NOT_EDITABLE, and the display
        // type otherwise. The lookup uses the same filter as getItemCount, so position is a
        // filtered index; an entry whose edit type is ITEM_UNKNOWN yields -1 here in edit mode.
        DetailItemClass item = DetailItemClass.getItemAtIndex(mDetailsEditing, mListItems, position);
        if (mDetailsEditing && item.editItemType != EDIT_TYPE_NOT_EDITABLE) {
            return item.editItemType;
        }
        return item.itemType;
    }

    /**
     * onCreateViewHolder inflates the customer detail layout depending on the itemType
     * and attaches view holder to received View.
     */
    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated only into a RecyclerView parent; any other parent fails before
        // inflation.
        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        // View binding for the item layout
        ViewBinding binding;

        // Inflate the view based on the view type
        switch (viewType) {
            case ITEM_TYPE_HEADER_NO_TITLE:
                // inflate the customer detail list layout header
                binding = ItemCustomerInfoHeader1Binding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            case ITEM_TYPE_DETAIL_1:
                // inflate the customer detail list layout detail 1
                binding = ItemCustomerInfoDetail1Binding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            case ITEM_TYPE_MAP:
                // inflate the customer detail list layout for map
                binding = ItemCustomerInfoCoordinateBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            case EDIT_TYPE_COORDINATE:
                // inflate the customer detail edit layout for coordinate
                binding = ItemCustomerInfoEditCoordinateBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            // Number, decimal and percentage rows share the text layout; only the input type and
            // watcher given in onBindViewHolder differ.
            case EDIT_TYPE_TEXT:
            case EDIT_TYPE_NUMBER:
            case EDIT_TYPE_DECIMAL:
            case EDIT_TYPE_PERCENTAGE:
                // inflate the customer detail edit layout for edit text
                binding = ItemCustomerInfoEditTextBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            case EDIT_TYPE_DROP_DOWN:
                // inflate the customer detail edit layout for edit drop down
                binding = ItemCustomerInfoEditDropDownBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            case EDIT_TYPE_BOOLEAN:
                // inflate the customer detail edit layout for boolean
                binding = ItemCustomerInfoEditBoolBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            case EDIT_TYPE_DATE:
                // inflate the customer detail edit layout for edit date
                binding = ItemCustomerInfoEditDateBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            case EDIT_TYPE_BUTTON:
                // inflate the customer detail edit layout for edit button
                binding = ItemCustomerInfoButtonBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                break;
            // Any type without a case ends here, such as ITEM_UNKNOWN; so does ITEM_TYPE_HIDDEN
            // when a hidden entry is shown in edit mode with EDIT_TYPE_NOT_EDITABLE, because its
            // display type is then returned as the view type.
            default:
                throw new RuntimeException("CustomerDetailAdapter Unknown View Type");
        }
        // Each row root is made focusable.
        binding.getRoot().setFocusable(true);

        // The holder's callback forwards keyboard hiding and button taps to the adapter's Callback
        // and does nothing when that Callback is null.
        return new DetailViewHolder(binding, new DetailViewHolder.Callback() {
            @Override
            public void onHideKeyboard() {
                if (mCallback != null) {
                    mCallback.onHideKeyboard();
                }
            }

            @Override
            public void onButtonAction(Integer position) {
                if (mCallback != null) {
                    // The holder's binding-adapter position is a filtered index, so it is resolved
                    // through getItemAtIndex with the current mode; the report carries a null
                    // position and null value, identified by action id and edit type.
                    DetailItemClass item = DetailItemClass.getItemAtIndex(mDetailsEditing, mListItems, position);
                    if (item != null) {
                        mCallback.onReceivedValue(null, item.itemActionID,
                                item.editItemType, null);
                    }
                }
            }
        });
    }

    /**
     * onBindViewHolder displays data at the specified position
     */
    @Override
    public void onBindViewHolder(final DetailViewHolder holder, int position) {
        // position is a filtered index; item is null only when position falls outside the visible
        // entries, and then nothing is bound.
        DetailItemClass item = DetailItemClass.getItemAtIndex(mDetailsEditing, mListItems, position);

        // This uses the view-type choice from getItemViewType, so the bind branch matches the
        // layout that was inflated for this holder.
        int viewType = getItemViewType(position);

        if (item != null) {
            switch (viewType) {
                case ITEM_TYPE_HEADER_NO_TITLE:
                    holder.bindHeader(item, position, mDetailsEditing);
                    break;
                case ITEM_TYPE_DETAIL_1:
                    holder.bindDetail(item, position, mDetailsEditing);
                    break;
                case ITEM_TYPE_MAP:
                    holder.bindMap(item, position, mContext);
                    break;
                case EDIT_TYPE_COORDINATE:
                    // Coordinate rows pass the tap to mLocationCallback together with a listener
                    // that receives the chosen location.
                    holder.bindCoordinate(item, position, mDetailsEditing,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLocationCallback != null) {
                                mLocationCallback.requestLocation(new GetLocationActivity.GetLocationCallback() {
                                    @Override
                                    public void onReceivedLocation(LatLng coordinate) {
                                        // The location is written into the entry so later binds
                                        // show it, then the text is refreshed and the value
                                        // reported. This report calls mCallback with no null
                                        // check, so coordinate rows need a non-null Callback.
                                        item.itemValue = coordinate;
                                        ((ItemCustomerInfoEditCoordinateBinding) holder.mBinding)
                                                .detailValue.setText(item.getItemValueString(mContext,mDetailsEditing));

                                        // holderPosition and actionID are read when the location
                                        // arrives, so they name whatever entry the holder was last
                                        // bound to at that moment.
                                        mCallback.onReceivedValue(holder.holderPosition,
                                                holder.actionID, EDIT_TYPE_COORDINATE, coordinate);
                                    }
                                });
                            }
                        }
                    });

                    break;
                case EDIT_TYPE_TEXT:
                    // Every keystroke is reported, not only the final text, so the receiver sees
                    // each partial value.
                    holder.bindEditText(item, position, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                            mDetailsEditing,
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // The value is passed to the callback and can be processed
                                    // based on the action id passed

                                    if (mCallback != null) {
                                        mCallback.onReceivedValue(holder.holderPosition,
                                                holder.actionID, EDIT_TYPE_TEXT,
                                                ((ItemCustomerInfoEditTextBinding) holder.mBinding).editText.getText().toString());
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {}
                            });
                    break;
                case EDIT_TYPE_NUMBER:
                    // The number input type limits the keyboard to digits; the watcher reports
                    // parsed whole numbers.
                    holder.bindEditText(item, position, InputType.TYPE_CLASS_NUMBER,
                            mDetailsEditing,
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // The value is passed to the callback and can be processed
                                    // based on the action id passed

                                    if (mCallback != null) {
                                        Integer value;
                                        try {
                                            // For example "42" reports 42, while "" or a value too
                                            // large for int, such as "99999999999", reports null
                                            // because parseInt throws for both.
                                            value = Integer.parseInt(((ItemCustomerInfoEditTextBinding) holder.mBinding).editText.getText().toString());
                                        } catch (NumberFormatException e) {
                                            // empty or incomplete input has no number value
                                            value = null;
                                        }

                                        // This row reports EDIT_TYPE_TEXT as the value type; the
                                        // Integer or null value tells it apart from a text row.
                                        mCallback.onReceivedValue(holder.holderPosition,
                                                holder.actionID, EDIT_TYPE_TEXT,
                                                value);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {}
                            });
                    break;
                case EDIT_TYPE_DECIMAL:
                case EDIT_TYPE_PERCENTAGE:
                    // Decimal and percentage rows share this input type and watcher; both report a
                    // Double or null.
                    holder.bindEditText(item, position, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                            mDetailsEditing,
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // The value is passed to the callback and can be processed
                                    // based on the action id passed

                                    if (mCallback != null) {
                                        String value = ((ItemCustomerInfoEditTextBinding) holder.mBinding).editText.getText().toString();
                                        // convert comma to a period
                                        value = value.replaceAll(",", ".");

                                        Double number;
                                        try {
                                            number = Double.parseDouble(value);
                                        } catch (NumberFormatException e) {
                                            // empty or incomplete input has no number value
                                            number = null;
                                        }

                                        mCallback.onReceivedValue(holder.holderPosition,
                                                holder.actionID, EDIT_TYPE_TEXT,
                                                number);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {}
                            });
                    break;
                case EDIT_TYPE_DROP_DOWN:
                    // The options are fetched from mCallback on each bind and replace the holder's
                    // previous options.
                    holder.bindDropdown(item, position, mCallback.getItemOptions(item.itemActionID),
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The first call after each bind, while the count is 0 and
                                    // below the threshold of 1, only raises the count; the spinner
                                    // makes such a call when its initial selection is laid out, so
                                    // only later calls report a value.
                                    if (holder.selectionListenerInitCount < DetailViewHolder.selectionListenerCountThreshold) {
                                        holder.selectionListenerInitCount++;
                                    } else {
                                        Log.v(LOG_TAG, "Selected Item:" +
                                                ((ItemCustomerInfoEditDropDownBinding) holder.mBinding)
                                                        .editDropdown.getOnItemSelectedListener());

                                        Object value;
                                        // The position parameter here is the spinner's choice, not
                                        // the list position; choice 0 reports null, and any other
                                        // choice reports the option at that index, e.g. choice 2
                                        // reports mDropOptions.get(2).
                                        if (position > 0) {
                                            value = holder.mDropOptions.get(position);
                                        } else {
                                            value = null;
                                        }

                                        // The value is passed to the callback and can be processed
                                        // based on the action id passed
                                        mCallback.onReceivedValue(holder.holderPosition,
                                                holder.actionID, EDIT_TYPE_DROP_DOWN,
                                                value);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    // no value selected
                                }
                            }, mContext);
                    break;
                case EDIT_TYPE_DATE:
                    holder.bindDate(item, position, mDetailsEditing,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Add the date picker to the activity
                                    AppCompatActivity activity = (AppCompatActivity) mContext;

                                    // Looking up the tag first keeps a second tap from adding
                                    // another picker while one is already present; in that case
                                    // the tap does nothing.
                                    DialogDatePickerFragment dialogDatePickerFragment = (DialogDatePickerFragment)
                                            activity.getSupportFragmentManager().findFragmentByTag("DatePickerFragment");

                                    if (dialogDatePickerFragment == null) {
                                        // Create and launch the dialog
                                        dialogDatePickerFragment = DialogDatePickerFragment.newInstance(new DialogDatePickerFragment.Callback() {
                                            @Override
                                            public void onDateSelected(Date date) {
                                                if (mCallback != null) {
                                                    ((ItemCustomerInfoEditDateBinding) holder.mBinding)
                                                            .editDateButton.setText(DateUtility.getDateString(date, mContext));

                                                    // Milliseconds are divided down to whole seconds,
                                                    // matching the multiply by 1000 in
                                                    // getItemValueString; e.g. 1,500,999 ms is reported
                                                    // as 1500. The button text changes only when
                                                    // mCallback is set.
                                                    mCallback.onReceivedValue(holder.holderPosition,
                                                            holder.actionID, EDIT_TYPE_DATE, date.getTime() / 1000);
                                                }
                                            }

                                            @Override
                                            public void onDateCancelled() {
                                                Toast.makeText(mContext, "Date Cancelled.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // setCancelable(true) lets the back action or an outside
                                        // tap dismiss the dialog.
                                        dialogDatePickerFragment.setCancelable(true);

                                        // The current value, in seconds, is passed to the picker
                                        // under "selected_date_key" only when a date exists;
                                        // otherwise the picker gets no arguments.
                                        if (item.itemValue instanceof Long) {
                                            Bundle arguments = new Bundle();
                                            arguments.putLong("selected_date_key", (Long) item.itemValue);
                                            dialogDatePickerFragment.setArguments(arguments);
                                        }

                                        // commitAllowingStateLoss lets the dialog be added even
                                        // after the activity has saved its state, where a plain
                                        // commit throws.
                                        activity.getSupportFragmentManager()
                                                .beginTransaction()
                                                .add(dialogDatePickerFragment, "DatePickerFragment")
                                                .commitAllowingStateLoss();
                                    }
                                }
                            });
                    break;
                case EDIT_TYPE_BOOLEAN:
                    holder.bindBoolean(item, position, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping the option that matches the stored value unselects it: with
                            // itemValue true, tapping yes yields null, clears the group and
                            // reports null; with false or no Boolean stored, tapping yes reports
                            // true. The comparison reads item.itemValue, which this listener
                            // itself never writes.
                            Boolean selectedValue = null;

                            switch (v.getId()) {
                                case R.id.radio_yes_button:
                                    if (item.itemValue instanceof Boolean) {
                                        if (!((Boolean)item.itemValue)) {
                                            selectedValue = true;
                                        }
                                    } else {
                                        selectedValue = true;
                                    }
                                    break;
                                case R.id.radio_no_button:
                                    if (item.itemValue instanceof Boolean) {
                                        if (((Boolean)item.itemValue)) {
                                            selectedValue = false;
                                        }
                                    } else {
                                        selectedValue = false;
                                    }
                            }

                            // clearCheck undoes the check the tap just made, so the group shows no
                            // choice when null is reported.
                            if (selectedValue == null) {
                                ((ItemCustomerInfoEditBoolBinding) holder.mBinding).buttonGroup.clearCheck();
                            }

                            if (mCallback != null) {
                                mCallback.onReceivedValue(holder.holderPosition,
                                        holder.actionID, EDIT_TYPE_BOOLEAN, selectedValue);
                            }
                        }
                    });
                    break;
                case EDIT_TYPE_BUTTON:
                    // Button rows take no listener from the adapter; bindEditButton routes taps
                    // through onButtonClicked and the holder callback.
                    holder.bindEditButton(item, position);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Recomputed on each call with the same filter as getItemAtIndex, so switching modes
        // changes the count.
        return DetailItemClass.getItemCount(mDetailsEditing, mListItems);
    }

    /**
     * Class used to display Customer Details
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {
        /**
         * One holder class serves every layout; each bind method casts mBinding to the binding
         * type inflated for its view type, so calling the wrong bind method on a holder throws
         * ClassCastException.
         */
        private final ViewBinding mBinding;
        private final Callback mCallback;

        public interface Callback {
            void onHideKeyboard();
            void onButtonAction(Integer position);
        }

        // bound item data and content that can be used for maps
        public Integer actionID;
        /**
         * actionID and holderPosition are rewritten by each bind and read by the listeners when
         * events occur, so reports name the entry most recently bound to this holder.
         */
        public Integer holderPosition;
        /**
         * Starts as the root view's context and is replaced by the adapter's context in bindMap;
         * getItemValueString calls and onMapLoaded read it.
         */
        public Context mContext;
        /**
         * Set only by bindMap and read by onMapLoaded to place the pin.
         */
        public LatLng holderCoordinate = null;

        /**
         * The options behind the spinner, indexed the same as its choices; set by each
         * bindDropdown and read by the selection listener.
         */
        private ArrayList<CustomFieldOptionClass> mDropOptions = null;

        // content for spinner selection listener
        private AdapterView.OnItemSelectedListener selectionListener = null;
        /**
         * Counts the selection calls swallowed since the last bindDropdown, which resets it to 0.
         */
        private int selectionListenerInitCount = 0;
        public static final int selectionListenerCountThreshold = 1;
        /**
         * The watcher currently attached to the EditText, kept so the next bind can remove it
         * before attaching another; a recycled holder would otherwise report to every earlier
         * watcher.
         */
        private TextWatcher textWatcher = null;
        private View.OnClickListener clickListener = null;

        /**
         * onBindViewHolder displays data at the specified position
         */
        void bindHeader(DetailItemClass item, Integer position, Boolean editMode) {
            // Headers show only the value text; the item's title is not used.
            actionID = item.itemActionID;
            holderPosition = position;
            ((ItemCustomerInfoHeader1Binding) mBinding).detailValue.setText(item.getItemValueString(mContext, editMode));
        }

        /**
         * onBindViewHolder displays data at the specified position
         */
        void bindDetail(DetailItemClass item, Integer position, Boolean editMode) {
            // Detail rows show the title and the display text for the current mode.
            actionID = item.itemActionID;
            holderPosition = position;
            ((ItemCustomerInfoDetail1Binding) mBinding).detailTitle.setText(item.itemTitle);
            ((ItemCustomerInfoDetail1Binding) mBinding).detailValue.setText(item.getItemValueString(mContext, editMode));
        }

        /**
         * onBindViewHolder displays data used for editing
         */
        void bindEditText(DetailItemClass item, Integer position, int inputType, Boolean editMode,
                          TextWatcher callback) {
            ItemCustomerInfoEditTextBinding binding = ((ItemCustomerInfoEditTextBinding) mBinding);
            actionID = item.itemActionID;
            holderPosition = position;

            // A null title shows as empty text; otherwise a colon is appended, e.g. "Phone" shows
            // as "Phone:".
            binding.detailTitle.setText(item.itemTitle != null ? item.itemTitle + ":" : "");

            // Detaching the old watcher before setText, and attaching the new one only afterwards,
            // keeps the bind's own setText from being reported as a user edit.
            binding.editText.removeTextChangedListener(textWatcher);
            binding.editText.setInputType(inputType);
            binding.editText.setText(item.getItemValueString(mContext, editMode));
            textWatcher = callback;
            binding.editText.addTextChangedListener(textWatcher);
            // The done action hides the keyboard and consumes the event by returning true; other
            // actions return false and keep their default handling.
            binding.editText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mCallback != null) {
                        mCallback.onHideKeyboard();
                    }
                    return true;
                }
                return false;
            });
        }

        /**
         * onBindViewHolder displays data used for editing
         */
        void bindDropdown(DetailItemClass item, Integer position,
                          ArrayList<CustomFieldOptionClass> dropOptions,
                          AdapterView.OnItemSelectedListener callback, Context context) {
            ItemCustomerInfoEditDropDownBinding binding = ((ItemCustomerInfoEditDropDownBinding) mBinding);
            actionID = item.itemActionID;
            holderPosition = position;
            binding.detailTitle.setText(item.itemTitle != null ? item.itemTitle + ":" : "");
            // The listener is detached while the adapter and selection are replaced, then
            // reattached at the end.
            binding.editDropdown.setOnItemSelectedListener(null);

            mDropOptions = dropOptions;

            if (mDropOptions != null) {
                // parse through the values and set the value based on the label or the id
                ((ItemCustomerInfoEditDropDownBinding) mBinding).editDropdown.setEnabled(mDropOptions.size() > 0);

                // Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter adapter = new ArrayAdapter(context,
                        R.layout.item_customer_info_select,
                        CustomFieldOptionClass.getStringList(mDropOptions));

                ((ItemCustomerInfoEditDropDownBinding) mBinding).editDropdown.setAdapter(adapter);

                // A stored option is matched by cfoID when it has one other than null or -1, and
                // by label otherwise. In the label case a value labelled "Red" with id -1 and an
                // option {id 7, "Red"} gets 7 copied into the stored value, and the spinner
                // selects that option's index. No match makes no setSelection call.
                if (item.itemValue instanceof CustomFieldOptionClass) {
                    if (((CustomFieldOptionClass) item.itemValue).cfoID != null && ((CustomFieldOptionClass) item.itemValue).cfoID != -1) {
                        for (CustomFieldOptionClass optionClass : mDropOptions) {
                            // Options without an id are skipped in the id match.
                            if (optionClass.cfoID != null) {
                                if (optionClass.cfoID.equals(((CustomFieldOptionClass) item.itemValue).cfoID)) {
                                    Log.v(LOG_TAG, "Set Selection 2:" +
                                            ((ItemCustomerInfoEditDropDownBinding) mBinding).editDropdown.getOnItemSelectedListener());

                                    ((ItemCustomerInfoEditDropDownBinding) mBinding).editDropdown.setSelection(mDropOptions.indexOf(optionClass));
                                    break;
                                }
                            }
                        }
                    } else {
                        for (CustomFieldOptionClass optionClass : mDropOptions) {
                            // equals is called on each option's label, so every option needs a
                            // non-null cfoLabel when matching by label.
                            if (optionClass.cfoLabel.equals(((CustomFieldOptionClass) item.itemValue).cfoLabel)) {
                                ((CustomFieldOptionClass) item.itemValue).cfoID = optionClass.cfoID;

                                Log.v(LOG_TAG, "Set Selection 1:" +
                                        ((ItemCustomerInfoEditDropDownBinding) mBinding).editDropdown.getOnItemSelectedListener());

                                ((ItemCustomerInfoEditDropDownBinding) mBinding).editDropdown.setSelection(mDropOptions.indexOf(optionClass));
                                break;
                            }
                        }
                    }
                }
            }

            // reset the count
            selectionListenerInitCount = 0;

            // After the count reset, the listener from the holder's first drop-down bind is kept
            // and reused on later binds; it reads only holder fields, which each bind refreshes,
            // so it still reports for the newly bound entry.
            if (selectionListener == null) {
                selectionListener = callback;
            }

            binding.editDropdown.setOnItemSelectedListener(selectionListener);

            // A drag listener that returns false declines drag events on the spinner.
            binding.editDropdown.setOnDragListener((v, event) -> false);
        }

        /**
         * onBindViewHolder displays data used for editing
         */
        void bindBoolean(DetailItemClass item, Integer position, View.OnClickListener callback) {
            ItemCustomerInfoEditBoolBinding binding = ((ItemCustomerInfoEditBoolBinding) mBinding);
            actionID = item.itemActionID;
            holderPosition = position;
            binding.detailTitle.setText(item.itemTitle != null ? item.itemTitle + ":" : "");

            // The radio state is set before the click listeners are attached; check and clearCheck
            // do not fire click listeners, so binding reports nothing.
            if (item.itemValue instanceof Boolean) {
                if (((Boolean) item.itemValue)) {
                    binding.buttonGroup.check(R.id.radio_yes_button);
                } else {
                    binding.buttonGroup.check(R.id.radio_no_button);
                }
            } else {
                binding.buttonGroup.clearCheck();
            }

            clickListener = callback;

            binding.radioYesButton.setOnClickListener(clickListener);
            binding.radioNoButton.setOnClickListener(clickListener);
        }

        /**
         * onBindViewHolder displays data used for editing
         */
        public void bindDate(DetailItemClass item, Integer position, Boolean editMode,
                             View.OnClickListener callback) {
            ItemCustomerInfoEditDateBinding binding = ((ItemCustomerInfoEditDateBinding) mBinding);
            actionID = item.itemActionID;
            holderPosition = position;

            binding.detailTitle.setText(item.itemTitle != null ? item.itemTitle + ":" : "");
            // Shows the formatted date, or the placeholder when editing with no date.
            binding.editDateButton.setText(item.getItemValueString(mContext, editMode));
            binding.editDateButton.setOnClickListener(callback);
        }

        /**
         * onBindViewHolder displays the coordinate on a map
         */
        public void bindMap(DetailItemClass item, Integer position, Context context) {
            ItemCustomerInfoCoordinateBinding binding = ((ItemCustomerInfoCoordinateBinding) mBinding);
            actionID = item.itemActionID;
            holderPosition = position;

            // A non-LatLng value hides the map and shows the error message instead, and no map is
            // set up.
            if (item.itemValue instanceof LatLng) {
                binding.detailErrorMessage.setVisibility(View.GONE);
                binding.mapContainer.setVisibility(View.VISIBLE);
                mContext = context;
                holderCoordinate = (LatLng) item.itemValue;

                // holderCoordinate is set before displayMap because onMapLoaded reads it once the
                // map has loaded.
                displayMap();
            } else {
                binding.mapContainer.setVisibility(View.GONE);
                binding.detailErrorMessage.setVisibility(View.VISIBLE);
            }
        }

        /**
         * onBindViewHolder displays data used for editing the coordinate
         */
        public void bindCoordinate(DetailItemClass item, Integer position, Boolean editMode,
                                   View.OnClickListener onClick) {
            ItemCustomerInfoEditCoordinateBinding binding = ((ItemCustomerInfoEditCoordinateBinding) mBinding);
            actionID = item.itemActionID;
            holderPosition = position;

            binding.detailTitle.setText(item.itemTitle != null ? item.itemTitle + ":" : "");
            binding.detailValue.setText(item.getItemValueString(mContext, editMode));
            // The tap handler comes from the adapter and starts the location request.
            binding.editCoordinateButton.setOnClickListener(onClick);
        }

        /**
         * onBindViewHolder displays button used for editing purposes
         */
        public void bindEditButton(DetailItemClass item, Integer position) {
            ItemCustomerInfoButtonBinding binding = ((ItemCustomerInfoButtonBinding) mBinding);
            actionID = item.itemActionID;
            holderPosition = position;

            binding.editButton.setText(item.itemTitle != null ? item.itemTitle : "");
            // The tap resolves its position at click time through getBindingAdapterPosition, not
            // the holderPosition stored here.
            binding.editButton.setOnClickListener((view) -> onButtonClicked());
        }

        /**
         * DetailViewHolder Constructor
         * @param mBinding ViewBinding to inflate the items
         * @param callback Callback to pass button and keyboard events back to the adapter
         */
        public DetailViewHolder (ViewBinding mBinding, Callback callback) {
            super(mBinding.getRoot());

            this.mBinding = mBinding;
            mCallback = callback;
            // The root's context serves until bindMap supplies the adapter's.
            mContext = mBinding.getRoot().getContext();
        }

        /**
         * Method to pass the button click with the holder position to the callback
         */
        public void onButtonClicked() {
            if (mCallback != null) {
                // NO_POSITION is returned while the holder has no current adapter position, such
                // as during a pending removal; such taps are dropped.
                int index = getBindingAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    mCallback.onButtonAction(index);
                }
            }
        }

        // content that can be used for maps
        private GoogleMap mMap;

        /**
         * Method to display the map
         */
        public void displayMap()
        {
            ((ItemCustomerInfoCoordinateBinding) mBinding).mapView.onCreate(null);
            ((ItemCustomerInfoCoordinateBinding) mBinding).mapView.onResume();
            ((ItemCustomerInfoCoordinateBinding) mBinding).mapView.getMapAsync(this);
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Stores the map for onMapLoaded; drawing is deferred to that callback.
            mMap = googleMap;
            googleMap.setOnMapLoadedCallback(this);
        }

        @Override
        public void onMapLoaded() {
            // Clearing first removes a pin left from an earlier coordinate when the holder is
            // reused.
            mMap.clear();

            CustomerLocationClass.MapPin mapPin = new CustomerLocationClass.MapPin("", holderCoordinate);

            mMap.addMarker(mapPin.getMarkerOptions());

            LatLngBounds bounds = MapUtility.toBounds(mapPin.pinLocation, 1000);

            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            int height = mContext.getResources().getDisplayMetrics().heightPixels;
            // Padding is 12% of the screen width, truncated: a 1080-pixel-wide screen gives 129
            // pixels (129.6 truncated).
            int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen

            // The bounds from MapUtility.toBounds are fitted into the full screen's width and
            // height, not the MapView's own size.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

            mMap.moveCamera(cameraUpdate);

            UiSettings uiSettings = mMap.getUiSettings();
            // With all gestures off, the map cannot be panned or zoomed and stays on the pin.
            uiSettings.setAllGesturesEnabled(false);
        }
    }

    /**
     * The coordinate row passes in a listener; the implementer delivers the chosen LatLng to it,
     * which updates the entry and reports the value.
     */
    public interface RequestLocationCallback {
        void requestLocation(GetLocationActivity.GetLocationCallback locationCallback);
    }

    public void setEditing(Boolean editing) {
        // Changes which entries are counted, their positions and their view types, but sends no
        // change notification; the caller must refresh the RecyclerView afterwards.
        this.mDetailsEditing = editing;
    }

    /**
     * Gives the edit type for a custom field type; any unmapped type returns ITEM_UNKNOWN, which
     * onCreateViewHolder rejects if it becomes a view type in edit mode.
     */
    public static int getEditTypeForCustomFieldType(int customFieldType) {
        // map the custom field type to the matching edit type
        switch (customFieldType) {
            case CustomFieldClass.CF_TYPE_SHORT_TEXT:
                return EDIT_TYPE_TEXT;
            case CustomFieldClass.CF_TYPE_WHOLE_NUMBER:
                return EDIT_TYPE_NUMBER;
            case CustomFieldClass.CF_TYPE_DROP_DOWN:
                return EDIT_TYPE_DROP_DOWN;
            case CustomFieldClass.CF_TYPE_PERCENTAGE:
                return EDIT_TYPE_PERCENTAGE;
            case CustomFieldClass.CF_TYPE_DECIMAL:
                return EDIT_TYPE_DECIMAL;
            case CustomFieldClass.CF_TYPE_BOOLEAN:
                return EDIT_TYPE_BOOLEAN;
            case CustomFieldClass.CF_TYPE_DATE:
                return EDIT_TYPE_DATE;
            default:
                return ITEM_UNKNOWN;
        }
    }
}
