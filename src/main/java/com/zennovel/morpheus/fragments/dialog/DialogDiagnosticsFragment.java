/*
 * Shows a full-screen progress dialog that starts a diagnostics submission for the current user
 * each time it resumes. submitDiagnostics reads the current user ID from preferences and loads
 * that user's row through the content resolver. It then hands the user, the database file and its
 * version to a DiagnosticsSender, whose status and progress callbacks drive the message text and
 * the progress views. Success, errors and cancellation are all reported through the Callback set
 * by setCallback, and a running sender is cancelled by the cancel button and in onDestroy.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.general.DiagnosticsSender;
import com.zennovel.morpheus.databinding.DialogDiagnosticsBinding;
import com.zennovel.morpheus.utility.AppUtility;

public class DialogDiagnosticsFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "DatePickerFragment";

    private static final String LOG_TAG = DialogDiagnosticsFragment.class.getSimpleName();


    private DialogDiagnosticsBinding mBinding;
    /**
     * This is set only through setCallback. With none set, outcomes are not reported, but the
     * dialog still dismisses.
     */
    private Callback mCallback;

    /**
     * Holds the running submission, or null when none is in flight. It is cleared when the sender
     * reports success or error, so onDestroy only cancels an unfinished one.
     */
    private DiagnosticsSender mDiagnosticsSender;

    public DialogDiagnosticsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DialogDiagnosticsBinding.inflate(inflater, container, false);

        mBinding.cancelButton.setOnClickListener( v->cancelPressed());

        return mBinding.getRoot();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each resume starts a submission. submitDiagnostics cancels any running sender first, so
        // coming back to the screen restarts the upload instead of running two at once.
        submitDiagnostics();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface){
        // A back press or an outside touch reports the cancel as onError("Cancelled"), the same
        // message cancelPressed sends. The sender itself is cancelled later, in onDestroy.
        super.onCancel(dialogInterface);
        if(mCallback != null){
            mCallback.onError("Cancelled");
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mDiagnosticsSender != null) {
            mDiagnosticsSender.cancel();
            mDiagnosticsSender = null;
        }
    }

    private void submitDiagnostics(){

        Context context = getContext();
        if(context == null) return;

        Long currentid = PreferencesClass.Companion.getCurrentUserID(context);

        // The dialog starts with the indeterminate indicator, and the determinate bar replaces it
        // only once transmission begins. With no current user ID, nothing is sent and the
        // indicator keeps running until the user cancels.
        mBinding.progressBar.setVisibility(View.GONE);
        mBinding.progressActivity.setVisibility(View.VISIBLE);

        if (currentid != null) {

            // Query for the full user object.
            Cursor cursor = context.getContentResolver()
                    .query(MorpheusContract.UserEntry.buildUserUri(currentid),
                            null,
                            null,
                            null,
                            null);

            // Create the UserClass object
            UserClass currentUser = null;
            // An empty or null cursor leaves currentUser null, and the sender is still started
            // with that null user.
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    currentUser = new UserClass(cursor);
                }
                cursor.close();
            }

            // Cancel an existing diagnostics sender if there is one
            if(mDiagnosticsSender != null){
                mDiagnosticsSender.cancel();
            }

            //Start the new diagnostics send
            mDiagnosticsSender = new DiagnosticsSender();
            mDiagnosticsSender.sendDiagnostic(
                    currentUser,
                    AppUtility.getDBFile(requireContext()),
                    AppUtility.getDBVersion(getContext()),
                    getContext(),
                    new DiagnosticsSender.Callback() {
                    @Override
                    public void onStatusChange(DiagnosticsSender.ProgressStatus status) {
                        // Status updates can arrive after the fragment is detached, when getString
                        // would throw, so they are ignored then.
                        if(!isAdded()) return;
                        switch (status){
                            case PROGRESS_STATUS_PREPARING:
                                if(isAdded()){
                                    mBinding.progressMessage.setText(getString(R.string.diagnostics_submission_dialog_preparing));
                                }
                                break;
                            case PROGRESS_STATUS_ENCODING:
                                if(isAdded()){
                                    mBinding.progressMessage.setText(getString(R.string.diagnostics_submission_dialog_encoding));
                                }
                                break;
                            case PROGRESS_STATUS_TRANSMITTING:
                                if(isAdded()) {
                                    // Transmission swaps the indeterminate indicator for the
                                    // determinate bar, reset to 0. onSubmissionProgress then fills
                                    // the bar with the reported percent.
                                    mBinding.progressBar.setVisibility(View.VISIBLE);
                                    mBinding.progressBar.setProgress(0);
                                    mBinding.progressActivity.setVisibility(View.GONE);
                                    mBinding.progressMessage.setText(getString(R.string.diagnostics_submission_dialog_transmitting));
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSubmissionProgress(Integer progressPercent) {
                        if(isAdded()) {
                            mBinding.progressBar.setProgress(progressPercent);
                        }
                    }

                    @Override
                    public void onSubmissionSuccess() {
                        if(mCallback != null){
                            mCallback.onSuccess();
                        }
                        // Clearing the field before dismissing keeps onDestroy from cancelling a
                        // finished submission. dismissAllowingStateLoss lets the dismissal go
                        // through even when the result arrives after the activity has saved its
                        // state.
                        mDiagnosticsSender = null;
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onSubmissionError(String errorMsg) {
                        if(mCallback != null){
                            mCallback.onError(errorMsg);
                        }
                        mDiagnosticsSender = null;
                        dismissAllowingStateLoss();
                    }
                });
        }
    }

    public void cancelPressed(){
        // The cancel button stops the sender, reports "Cancelled" through onError and dismisses.
        // dismiss() does not trigger onCancel, so the error is reported once on this path.
        if(mDiagnosticsSender != null){
            mDiagnosticsSender.cancel();
        }
        if(mCallback != null){
            mCallback.onError("Cancelled");
        }
        dismiss();
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess();
        void onError(String message);
    }
}
