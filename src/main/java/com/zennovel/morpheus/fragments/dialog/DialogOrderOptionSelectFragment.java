/*
 * Shows a list of labelled options in a frameless dialog and reports the option picked. The host
 * puts an ArrayList of SelectionItem under SELECTION_OPTIONS, and optionally a starting index
 * under SELECTION_SELECTED_OPTION, into the arguments before the fragment is created; onCreate
 * reads both. The adapter's click handler records the tapped item's position in the list as
 * mSelectedOption. Done passes the item at that index to the callback, or reports cancellation
 * when nothing is selected. Cancel always reports cancellation, and both buttons close the dialog.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderOptionAdapter;
import com.zennovel.morpheus.databinding.DialogOrderOptionSelectBinding;

import java.util.ArrayList;

public class DialogOrderOptionSelectFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "OrderOptionSelectFragment";
    private static final String LOG_TAG = DialogOrderOptionSelectFragment.class.getSimpleName();

    /** Option Item */
    public static class SelectionItem implements Parcelable {

        /**
         * The label is the text shown for the option; the identifier may be null.
         */
        public final String selectionLabel;
        public final Long selectionIdentifier;

        public SelectionItem(String label, Long identifier) {
            selectionLabel = label;
            selectionIdentifier = identifier;
        }


        // Parcelling part
        SelectionItem (Parcel in) {
            this.selectionLabel = in.readString();
            // A flag byte precedes the long so that a null identifier survives the round trip;
            // this read order has to match writeToParcel.
            if (in.readByte() == 0) {
                selectionIdentifier = null;
            } else {
                selectionIdentifier = in.readLong();
            }
        }

        @Override
        public int describeContents () {
            return 0;
        }

        @Override
        public void writeToParcel (Parcel dest, int flags) {
            dest.writeString(selectionLabel);
            // Writes 0 for a null identifier, or 1 followed by the value.
            if (selectionIdentifier == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(selectionIdentifier);
            }
        }

        public static final Parcelable.Creator<DialogOrderOptionSelectFragment.SelectionItem> CREATOR =
                new Parcelable.Creator<DialogOrderOptionSelectFragment.SelectionItem>() {

            public DialogOrderOptionSelectFragment.SelectionItem createFromParcel(Parcel in) {
                return new DialogOrderOptionSelectFragment.SelectionItem(in);
            }

            public DialogOrderOptionSelectFragment.SelectionItem[] newArray(int size) {
                return new DialogOrderOptionSelectFragment.SelectionItem[size];
            }
        };
    }

    public static final String SELECTION_OPTIONS = "selection_options";
    public static final String SELECTION_SELECTED_OPTION = "selected_option";

    private Callback mCallback;

    private ArrayList<SelectionItem> mSelectionItems = null;
    /**
     * Holds a position in mSelectionItems, not an identifier; null means nothing is selected.
     */
    private Integer mSelectedOption = null;

    private WrapContentLinearLayoutManager mLayoutManager = null;
    private OrderOptionAdapter mOptionAdapter = null;

    /**
     * Interface for option selection callbacks
     */
    public interface Callback {
        void onSelectionItemSelected(SelectionItem selection);
        void onCancelled();
    }

    /**
     * Empty constructor required for the fragment manager to re-create the fragment
     */
    public DialogOrderOptionSelectFragment() {
    }

    /**
     * Constructor with callback
     */
    private DialogOrderOptionSelectFragment(Callback mCallback) {
        // The callback arrives only through this constructor. An instance built with the
        // no-argument constructor has no callback, and its buttons only dismiss.
        this.mCallback = mCallback;
    }


    /**
     * Create a new instance of DialogFragment
     */
    public static DialogOrderOptionSelectFragment newInstance(Callback callback) {

        final DialogOrderOptionSelectFragment fragment = new DialogOrderOptionSelectFragment(callback);
        // The Bundle starts empty, so the caller must add SELECTION_OPTIONS through getArguments()
        // before onCreate, or onCreate throws.
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The options are read from the arguments on every creation, including after a restore.
        final Bundle args = getArguments();
        if (args != null) {

            // Validate options
            if (args.containsKey(SELECTION_OPTIONS)) {
                mSelectionItems = args.getParcelableArrayList(SELECTION_OPTIONS);
            } else {
                // The options are required; without them there is nothing to display or select.
                throw new RuntimeException("No Selection Options");
            }

            // Do we have a selected option
            mSelectedOption = args.containsKey(SELECTION_SELECTED_OPTION) ?
                    args.getInt(SELECTION_SELECTED_OPTION) : null;
        }

        Log.v(LOG_TAG, "Got Options");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DialogOrderOptionSelectBinding binding = DialogOrderOptionSelectBinding.inflate(inflater, container, false);

        // When true the dialog can be dismissed by pressing outside of the window, otherwise not.
        getDialog().setCanceledOnTouchOutside(true);

        // Create Layout Manager and attach adapter
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        binding.optionList.setLayoutManager(mLayoutManager);
        // indexOf matches by reference, since SelectionItem does not override equals.
        mOptionAdapter = new OrderOptionAdapter(getContext(), item -> mSelectedOption =
                mSelectionItems.indexOf(item), mSelectionItems, mSelectedOption);
        binding.optionList.setAdapter(mOptionAdapter);

        binding.doneButton.setOnClickListener((b) -> donePressed());
        binding.cancelButton.setOnClickListener((b) -> cancelPressed());

        return binding.getRoot();
    }

    /**
     * Handle Done Button Pressed
     */
    public void donePressed() {

        if (mCallback != null) {
            if (mSelectedOption != null) {
                // The recorded index is resolved against the same list, so the callback receives
                // that SelectionItem object itself.
                mCallback.onSelectionItemSelected(mSelectionItems.get(mSelectedOption));
            } else {
                mCallback.onCancelled();
            }
        }
        dismiss();
    }

    /**
     * Handle Cancel Button Pressed
     */
    public void cancelPressed() {

        if (mCallback != null) {
            // Cancel reports cancellation even if an option was tapped, discarding that choice.
            mCallback.onCancelled();
        }
        dismiss();
    }

}
