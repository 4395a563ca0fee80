/*
 * Shows the merchandiser loading layout as a dialog that covers the whole screen. onCreateDialog
 * removes the title bar before any content is set. onCreateView inflates the layout, and onStart,
 * once the window exists, stretches it to full size and makes its background transparent.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.databinding.DialogMerchandisersLoadingBinding;

/**
 * Progress dialog shown while the merchandisers load; the owner finds it by FRAGMENT_TAG and
 * dismisses it once they arrive.
 */
public class DialogMerchandisersLoadingFragment extends DialogFragment {

    /**
     * Tag under which the dialog is shown, so it can later be found again and dismissed.
     */
    public static final String FRAGMENT_TAG = "DialogMerchandisersLoadingFragment";

    public DialogMerchandisersLoadingFragment() {
    }

    public static DialogMerchandisersLoadingFragment newInstance() {
        DialogMerchandisersLoadingFragment fragment = new DialogMerchandisersLoadingFragment();
        // The arguments bundle stays empty; the fragment needs no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves adding the view to the dialog machinery; container only supplies
        // layout parameters.
        return DialogMerchandisersLoadingBinding.inflate(inflater, container, false).getRoot();
    }

    /**
     * The title feature must be requested before any content is added to the window, which is why
     * it is done in onCreateDialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Without this the dialog would draw a title area above the loading content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The size is set in onStart because the dialog window only takes a layout once it is
            // showing; MATCH_PARENT on both axes covers the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The transparent window background means only the layout's own drawing shows over the
            // screen beneath.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
