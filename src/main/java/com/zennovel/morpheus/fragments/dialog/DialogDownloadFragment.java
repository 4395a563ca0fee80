/*
 * Shows a full-screen, transparent, cancelable dialog with an optional message, a progress bar
 * that callers update through setProgress, and a cancel button. Cancelling, either with the button
 * or by cancelling the dialog itself, reports dialogCancelled to the Callback given to newInstance
 * or setCancelCallback.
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
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.databinding.DialogDownloadingBinding;

public class DialogDownloadFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "LoadingFragment";

    private static final String ARG_MESSAGE = "" + DialogDownloadFragment.class.getSimpleName() + ".message";

    private Callback mCallback;
    private String mMessage = null;
    private DialogDownloadingBinding mBinding;


    public DialogDownloadFragment(){
    }

    public static DialogDownloadFragment newInstance(String message, Callback callback) {

        DialogDownloadFragment fragment = new DialogDownloadFragment();
        fragment.mCallback = callback;
        Bundle args = new Bundle();
        // A null message leaves the key out of the Bundle, so onCreate keeps mMessage null and
        // onCreateView shows an empty string.
        if (message != null) {
            args.putString(ARG_MESSAGE, message);
        }
        fragment.setArguments(args);
        fragment.setCancelable(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            if(getArguments().containsKey(ARG_MESSAGE)){
                mMessage = getArguments().getString(ARG_MESSAGE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DialogDownloadingBinding.inflate(inflater, container, false);
        mBinding.cancelButton.setOnClickListener(v -> cancelPressed());

        mBinding.textMessage.setText(mMessage == null ? "" : mMessage);

        return mBinding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content view is set, so it is
        // done here on the newly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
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
            mCallback.dialogCancelled();
        }
        Toast.makeText(getActivity(),"Dialog Cancelled", Toast.LENGTH_SHORT).show();
    }

    public void cancelPressed(){
        dismiss();
        if(mCallback != null){
            mCallback.dialogCancelled();
        }
    }

    public void setCancelCallback(Callback callback){
        mCallback = callback;
    }

    /**
     * mBinding is assigned in onCreateView, so this must only be called once the view exists. The
     * value goes straight to the progress bar and is read against that bar's own range.
     */
    public void setProgress(Integer progress){
        mBinding.progressBar.setProgress(progress);
    }

    public interface Callback {
        void dialogCancelled();
    }
}
