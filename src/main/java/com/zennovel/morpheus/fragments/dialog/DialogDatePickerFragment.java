/*
 * Shows a full-screen, transparent dialog holding a DatePicker and reports the outcome through
 * Callback. The done button turns the picked day into a Date for onDateSelected. A tap on the
 * background view, or a cancel of the dialog, calls onDateCancelled. An initial date can be
 * supplied as epoch seconds under SELECTED_DATE_KEY in the arguments; onCreate turns it into a
 * Calendar and onCreateView moves the picker to it.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.databinding.DialogDatepickerBinding;

import java.util.Calendar;
import java.util.Date;

public class DialogDatePickerFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "DatePickerFragment";
    public static final String SELECTED_DATE_KEY = "selected_date_key";

    public static final String LOG_TAG = DialogDatePickerFragment.class.getSimpleName();

    private DialogDatepickerBinding mBinding;
    private DialogDatePickerFragment mThis;
    private Callback mCallback;
    private Calendar mCurrentDate = null;

    public DialogDatePickerFragment() {
    }

    public static DialogDatePickerFragment newInstance(Callback callback) {
        DialogDatePickerFragment frag = new DialogDatePickerFragment();
        frag.mCallback = callback;
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation. When the fragment is restored, mCurrentDate stays null
        // and the picker is not moved by this code.
        if(savedInstanceState == null) {
            Bundle args = this.getArguments();
            if (args != null && args.containsKey(SELECTED_DATE_KEY)) {
                mCurrentDate = Calendar.getInstance();
                // The argument holds seconds, so it is scaled to milliseconds. For example, 86400
                // becomes 86,400,000 ms, which is one day after the epoch.
                mCurrentDate.setTimeInMillis(args.getLong(SELECTED_DATE_KEY) * 1000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DialogDatepickerBinding.inflate(inflater, container, false);
        mThis = this;

        mBinding.bgView.setOnClickListener(view -> {
            if(mCallback != null){
                mCallback.onDateCancelled();
            }
            mThis.dismiss();
        });

        if(mCurrentDate != null){
            // Calendar.MONTH and DatePicker both count months from 0 for January, so the value
            // passes through unchanged.
            mBinding.datePicker.updateDate(mCurrentDate.get(Calendar.YEAR),
                    mCurrentDate.get(Calendar.MONTH),
                    mCurrentDate.get(Calendar.DAY_OF_MONTH));
        }

        mBinding.doneButton.setOnClickListener(view -> doneButtonPressed());

        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface){
        super.onCancel(dialogInterface);
        if(mCallback != null){
            mCallback.onDateCancelled();
        }
        Toast.makeText(getActivity(),"Dialog Cancelled", Toast.LENGTH_SHORT).show();
    }

    public void doneButtonPressed(){

        if (mCallback != null) {
            int dayOfMonth = mBinding.datePicker.getDayOfMonth();
            int monthOfYear = mBinding.datePicker.getMonth();
            int year = mBinding.datePicker.getYear();

            Calendar selectedDate = Calendar.getInstance();
            // set(year, month, day) leaves the hour, minute, second and millisecond from
            // Calendar.getInstance() untouched, so the Date carries the current time of day on the
            // picked date.
            selectedDate.set(year, monthOfYear, dayOfMonth);
            mCallback.onDateSelected(selectedDate.getTime());
        }
        dismiss();
    }

    public interface Callback {
        void onDateSelected(Date date);
        void onDateCancelled();
    }
}
