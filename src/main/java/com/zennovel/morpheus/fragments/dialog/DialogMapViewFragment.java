/*
 * Shows a frameless dialog that only inflates the map view layout and closes when touched outside;
 * it has no callback, arguments or state of its own.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.databinding.DialogMapViewBinding;

public class DialogMapViewFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "MapViewFragment";

    private static final String LOG_TAG = "DialogMapViewFragment";

    public DialogMapViewFragment() {
        // Required empty public constructor
    }

    /**
     * STYLE_NO_FRAME leaves the whole look to the inflated layout.
     */
    public static DialogMapViewFragment newInstance() {
        DialogMapViewFragment fragment = new DialogMapViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        DialogMapViewBinding mBinding = DialogMapViewBinding.inflate(inflater,container,false);

        // getDialog() is null when the fragment is added as a plain fragment rather than shown as
        // a dialog, so outside-touch cancelling is set only when a dialog exists.
        if ( getDialog() != null ) {
            getDialog().setCanceledOnTouchOutside(true);
        }

        return mBinding.getRoot();
    }

}
