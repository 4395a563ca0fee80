/*
 * Shows the audits of one daily call task instance in four lists (compulsory, regular, review and
 * complete), reloaded through AuditListLoader on every resume and on each search. Tapping an audit
 * stamps the instance's start date if it has none, then opens AuditActivity for that audit. After
 * each successful load, the list contents and the signature state decide which of the done, back
 * and report buttons are visible. Reporting copies answer and score values into report columns
 * through the ContentResolver and then asks DailyCallActivity to show the report. Done either goes
 * back or confirms and marks the instance complete. setTaskInstance must be called before the view
 * resumes, because loading and the button handlers read the instance without checking it for null.
 */
package com.zennovel.morpheus.fragments.daily_calls;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.daily_calls.AuditActivity;
import com.zennovel.morpheus.activities.daily_calls.DailyCallActivity;
import com.zennovel.morpheus.adapters.daily_calls.AuditListAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.daily_calls.AuditListLoader;
import com.zennovel.morpheus.data.data_models.audit_models.AuditAnswerClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentCallAuditsBinding;
import com.zennovel.morpheus.fragments.dialog.DialogCommentFragment;
import com.zennovel.morpheus.utility.AppUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The fragment keeps no saved state of its own, so the task instance has to be supplied again
 * through setTaskInstance whenever it is recreated.
 */
public class CallAuditListFragment extends Fragment {

    /**
     * Set in onCreateView and used by every handler; the loader callbacks check isAdded before
     * touching it.
     */
    private FragmentCallAuditsBinding mBinding;

    private AuditListAdapter mAdapter = null;
    private WrapContentLinearLayoutManager mLayoutManager = null;

    /**
     * Read without null checks in reloadAudits, the audit click handler, commentPressed,
     * reportPressed and donePressed, so it has to be set before the first onResume.
     */
    private DailyCallTaskInstanceClass mTaskInstance = null;

    /**
     * The adapter is built with these exact list objects, so they are cleared and refilled in
     * place on each load and never replaced while the adapter uses them.
     */
    private ArrayList<AuditClass> mCompulsoryAuditList;
    private ArrayList<AuditClass> mAuditList;
    private ArrayList<AuditClass> mReviewList;
    private ArrayList<AuditClass> mCompleteList;
    /**
     * True when any signature in the loader's task signature list has no captured instance. It is
     * reset to false on view creation and at the start of each successful load.
     */
    private Boolean mSignaturesRequired;

    /**
     * The load currently in flight, if any; onPause cancels it and drops the reference.
     */
    private AuditListLoader auditLoader;

    public CallAuditListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Not attached to the container, because the fragment returns the root view and the
        // fragment manager attaches it.
        mBinding = FragmentCallAuditsBinding.inflate(inflater, container, false);

        // configure navigation bar
        ActionBar actionBar = null;
        if (getActivity() != null) {
            // Assumes the host activity is an AppCompatActivity; the cast fails for any other
            // host.
            actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(requireContext().getString(R.string.daily_calls_audits_title));
        }

        // configure display
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mBinding.auditListView.setLayoutManager(mLayoutManager);
        // Lists are created only when null, so if the view is recreated the fragment keeps the
        // lists loaded earlier and hands the same objects to the new adapter.
        if (mCompulsoryAuditList == null) mCompulsoryAuditList = new ArrayList<>();
        if (mAuditList == null) mAuditList = new ArrayList<>();
        if (mReviewList == null) mReviewList = new ArrayList<>();
        if (mCompleteList == null) mCompleteList = new ArrayList<>();
        mSignaturesRequired = false;
        // The callback receives the tapped audit; a null audit or a detached fragment does
        // nothing.
        mAdapter = new AuditListAdapter(getContext(), mCompulsoryAuditList, mAuditList, mReviewList, mCompleteList, ac -> {
            if (ac != null && getContext() != null) {

                // check instance start date
                if (mTaskInstance.instanceStartDate == null) {
                    // Only the first audit opened for an instance sets the start date, both on the
                    // shared instance object and in the database, through a URI that encodes the
                    // id and the date; later taps find the field set and skip this.
                    mTaskInstance.instanceStartDate = new Date();
                    getContext().getContentResolver().update(
                            MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceStartUri(mTaskInstance.instanceId, mTaskInstance.instanceStartDate),
                            null,
                            null,
                            null);
                }

                // launch audit activity
                Intent intent = new Intent(getContext(), AuditActivity.class);
                intent.putExtra("audit_activity.task_instance_id", mTaskInstance.instanceId);
                intent.putExtra("audit_activity.task_instance_audit_id", ac.auditID);
                // The review extra is added only for completed audits, so for other audits it is
                // simply absent from the intent.
                if (ac.auditComplete) {
                    intent.putExtra("audit_activity.audit_review", true);
                }
                startActivity(intent);
            }
        });
        mBinding.auditListView.setAdapter(mAdapter);

        // configure buttons
        mBinding.searchText.setOnEditorActionListener((v, actionId, event) -> searchTextEditorAction(actionId));
        // Clearing, the search button and the keyboard action all run the same reload, which reads
        // the current search text itself.
        mBinding.searchText.setOnClearButtonListener(this::clearSearchPressed);
        mBinding.searchButton.setOnClickListener(part -> searchPressed());
        mBinding.commentButton.setOnClickListener(part -> commentPressed());
        mBinding.reportButton.setOnClickListener(part -> reportPressed());
        // Done and back share one handler; donePressed decides at click time whether to leave or
        // to confirm completion.
        mBinding.doneButton.setOnClickListener(part -> donePressed());
        mBinding.backButton.setOnClickListener(part -> donePressed());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        // Reloading here refreshes the lists after returning from AuditActivity, so status changes
        // made there show up.
        super.onResume();

        // reload audits
        reloadAudits();
    }

    @Override
    public void onPause() {
        super.onPause();

        // cancel audit loader
        if (auditLoader != null) {
            // Cancelling and dropping the loader when the fragment pauses keeps a paused fragment
            // from holding a load open.
            auditLoader.cancel();
            auditLoader = null;
        }
    }

    // **********************************************************************************************
    //                              Audits
    // **********************************************************************************************

    private void reloadAudits() {
        // With no context, nothing is shown or loaded.
        if (getContext() == null) return;

        // reset display
        mBinding.auditListLoading.setVisibility(View.VISIBLE);
        // The list stays hidden behind the loading text until one of the callbacks runs.
        mBinding.auditListLoading.setText(getContext().getString(R.string.daily_calls_audits_list_loading));
        mBinding.auditListView.setVisibility(View.GONE);

        // load audits
        auditLoader = new AuditListLoader(true, getContext());
        // The text is split on single spaces, so "fire exit" gives the terms ["fire", "exit"];
        // empty text passes null, which loads with no search terms.
        String search = mBinding.searchText.getText().toString();
        ArrayList<String> searchTerms = null;
        if (search.length() > 0) {
            searchTerms = new ArrayList<>(Arrays.asList(search.split(" ")));
        }
        auditLoader.loadAuditsAsync(mTaskInstance.instanceId, searchTerms, new AuditListLoader.Callback() {
            @Override
            public void onAuditListSuccess(AuditListLoader.AuditListLoaderResponseClass response) {
                // Results that arrive after the fragment is detached are dropped; a null response
                // leaves the loading text showing.
                if (isAdded() && response != null) {
                    // Each list is cleared before refilling, so a load that returns nothing for a
                    // list leaves it empty rather than holding stale rows.
                    mCompulsoryAuditList.clear();
                    if (response.getAuditCompulsoryList() != null && response.getAuditCompulsoryList().size() > 0) {
                        mCompulsoryAuditList.addAll(response.getAuditCompulsoryList());
                    } else {
                        mBinding.doneButton.setVisibility(View.VISIBLE);
                    }
                    mAuditList.clear();
                    if (response.getAuditList() != null && response.getAuditList().size() > 0) {
                        mAuditList.addAll(response.getAuditList());
                    } else {
                        mBinding.doneButton.setVisibility(View.VISIBLE);
                    }
                    mReviewList.clear();
                    if (response.getReviewList() != null && response.getReviewList().size() > 0) {
                        mReviewList.addAll(response.getReviewList());
                    }
                    mCompleteList.clear();
                    if (response.getCompleteList() != null && response.getCompleteList().size() > 0) {
                        mCompleteList.addAll(response.getCompleteList());
                    }
                    mSignaturesRequired = false;
                    // The first signature with no captured instance sets the flag and ends the
                    // scan.
                    if (response.getTaskSignatureList() != null) {
                        for (SignatureTypeClass signature : response.getTaskSignatureList()) {
                            if (signature.signatureInstance == null) {
                                mSignaturesRequired = true;
                                break;
                            }
                        }
                    }
                    // A full refresh is used because every list may have been replaced wholesale.
                    mAdapter.notifyDataSetChanged();
                    mBinding.auditListLoading.setVisibility(View.GONE);
                    mBinding.auditListView.setVisibility(View.VISIBLE);
                    // Runs last, after all four lists and the signature flag are updated, since
                    // the button state is derived from them.
                    updateDoneButton(); // update button state
                }
            }

            @Override
            public void onAuditListFailed(String errorMessage) {
                if (isAdded()) {
                    // On failure the loading text switches to the failure message and the list is
                    // hidden but keeps its space (INVISIBLE, not GONE).
                    mBinding.auditListLoading.setText(requireContext().getString(R.string.daily_calls_audits_list_failed));
                    // clear tables
                    mAuditList.clear();
                    mCompleteList.clear();
                    mAdapter.notifyDataSetChanged();
                    mBinding.auditListView.setVisibility(View.INVISIBLE);
                    // display load message
                    mBinding.auditListLoading.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * True as soon as any compulsory or regular audit is INCOMPLETE; review and complete lists are
     * not checked, and empty or null lists give false.
     */
    private Boolean auditActionRequired() {
        // check for incomplete audits, if any exist action is required
        if (mCompulsoryAuditList != null) {
            for (AuditClass audit : mCompulsoryAuditList) {
                if (audit.getAuditStatus() == AuditClass.AuditStatus.AUDIT_STATUS_INCOMPLETE) {
                    return true;
                }
            }
        }
        if (mAuditList != null) {
            for (AuditClass audit : mAuditList) {
                if (audit.getAuditStatus() == AuditClass.AuditStatus.AUDIT_STATUS_INCOMPLETE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks all four lists and stops at the first audit whose requiresReporting is true; with
     * every list empty the result is false.
     */
    private Boolean auditReportingRequired() {
        // check for audits that haven't been reported yet
        if (mCompulsoryAuditList != null) {
            for (AuditClass audit : mCompulsoryAuditList) {
                if (audit.requiresReporting()) {
                    return true;
                }
            }
        }
        if (mAuditList != null) {
            for (AuditClass audit : mAuditList) {
                if (audit.requiresReporting()) {
                    return true;
                }
            }
        }
        if (mReviewList != null) {
            for (AuditClass audit : mReviewList) {
                if (audit.requiresReporting()) {
                    return true;
                }
            }
        }
        if (mCompleteList != null) {
            for (AuditClass audit : mCompleteList) {
                if (audit.requiresReporting()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the signatures held on the task instance itself, separate from mSignaturesRequired,
     * which comes from the loader's response; a null instance, null list or empty list gives
     * false.
     */
    private Boolean taskInstanceReportingRequired() {
        // check for task instance signatures that have not been captured
        if (mTaskInstance != null && mTaskInstance.instanceSignatures != null && mTaskInstance.instanceSignatures.size() > 0) {
            for (SignatureTypeClass signature : mTaskInstance.instanceSignatures) {
                if (signature.signatureInstance == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For example, one incomplete compulsory audit hides done and report and shows back. If every
     * audit is complete but one still needs reporting, done stays hidden, and back and report
     * show. With nothing pending, done and report show and back is hidden.
     */
    private void updateDoneButton() {
        // setup button based on display requirements
        Boolean actionRequired = auditActionRequired();
        Boolean reportingRequired = (auditReportingRequired() || taskInstanceReportingRequired());
        if (actionRequired || reportingRequired || mSignaturesRequired) {
            mBinding.doneButton.setVisibility(View.GONE);
            mBinding.backButton.setVisibility(View.VISIBLE);
            mBinding.reportButton.setVisibility(actionRequired ? View.GONE : View.VISIBLE);
        } else {
            mBinding.doneButton.setVisibility(View.VISIBLE);
            mBinding.backButton.setVisibility(View.GONE);
            mBinding.reportButton.setVisibility(View.VISIBLE);
        }
    }

    // **********************************************************************************************
    //                              Buttons
    // **********************************************************************************************

    public boolean searchTextEditorAction(int actionID) {
        // Only the next action triggers a search and is consumed; other actions return false so
        // the editor handles them as usual.
        if (actionID == EditorInfo.IME_ACTION_NEXT) {
            AppUtility.hideKeyboard(getContext(), mBinding.getRoot());
            reloadAudits();
            return true;
        }
        return false;
    }

    public void clearSearchPressed() {
        AppUtility.hideKeyboard(getContext(), mBinding.getRoot());
        reloadAudits();
    }

    public void searchPressed() {
        AppUtility.hideKeyboard(getContext(), mBinding.getRoot());
        reloadAudits();
    }

    public void commentPressed() {
        if (getActivity() == null) return;

        // The dialog is looked up by tag first, so pressing comment while one is already showing
        // adds no second dialog.
        DialogCommentFragment auditCommentFragment = (DialogCommentFragment) getActivity().getSupportFragmentManager().findFragmentByTag("AuditCommentFragment");
        if (auditCommentFragment == null) {

            // launch comment dialog
            auditCommentFragment = DialogCommentFragment.newInstance();
            // An empty or null comment is stored as null, so clearing the text clears the database
            // column; the row is matched by the instance id.
            auditCommentFragment.setCallback(comment -> {
                if (comment != null && comment.length() > 0) {
                    mTaskInstance.instanceComment = comment;
                } else {
                    mTaskInstance.instanceComment = null;
                }
                ContentValues values = new ContentValues();
                values.put("instance_comment", mTaskInstance.instanceComment);
                if (getContext() != null) {
                    getContext().getContentResolver().update(
                            MorpheusContract.DailyCallTaskInstanceEntry.CONTENT_URI,
                            values,
                            "_id = ?",
                            new String[] {Long.toString(mTaskInstance.instanceId)});
                }
            });
            Bundle args = new Bundle();
            // The existing comment is passed in only when there is one; otherwise the bundle is
            // empty.
            if (mTaskInstance.instanceComment != null) {
                args.putString("previous_comment", mTaskInstance.instanceComment);
            }
            auditCommentFragment.setArguments(args);

            // commit comment dialog
            if (getActivity() != null) {
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state; in that case the dialog is not restored later.
                getActivity().getSupportFragmentManager().beginTransaction().add(auditCommentFragment, "AuditCommentFragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Runs its queries and updates synchronously on the calling thread, in this order: answer
     * report values, then audit weights and scores, then the report date, and finally the report
     * screen.
     */
    public void reportPressed() {
        if (getContext() == null) return;

        ContentResolver resolver = getContext().getContentResolver();

        // report task to audit answers
        Cursor taskAnswerCursor = resolver.query(
                MorpheusContract.AuditAnswerEntry.buildAnswersForTaskInstance(mTaskInstance.instanceId),
                null,
                null,
                null,
                null);
        if (taskAnswerCursor != null) {
            // Each answer row is wrapped in an AuditAnswerClass, and only answers that produce at
            // least one report value are updated.
            while (taskAnswerCursor.moveToNext()) {
                AuditAnswerClass taskAnswer = new AuditAnswerClass(taskAnswerCursor);
                ContentValues values = taskAnswer.getAnswersReportValues();
                if (values.size() > 0) {
                    resolver.update(
                            MorpheusContract.AuditAnswerEntry.buildAnswerUri(taskAnswer.answerID),
                            values,
                            null,
                            null);
                }
            }
            // The cursor is closed only after every row has been processed.
            taskAnswerCursor.close();
        }

        // report task to audit details and scores
        Cursor taskAuditCursor = resolver.query(
                MorpheusContract.TaskToAuditEntry.buildTaskToAuditInstance(mTaskInstance.instanceId),
                null,
                null,
                null,
                null);
        if (taskAuditCursor != null) {
            while (taskAuditCursor.moveToNext()) {

                // only report audits that have both a weight and a score
                long auditID = taskAuditCursor.getLong(taskAuditCursor.getColumnIndexOrThrow("_id"));
                Integer auditWeight = taskAuditCursor.isNull(taskAuditCursor.getColumnIndexOrThrow("audit_weight")) ? null :
                        taskAuditCursor.getInt(taskAuditCursor.getColumnIndexOrThrow("audit_weight"));
                Integer auditScore = taskAuditCursor.isNull(taskAuditCursor.getColumnIndexOrThrow("audit_score")) ? null :
                        taskAuditCursor.getInt(taskAuditCursor.getColumnIndexOrThrow("audit_score"));
                if (auditWeight != null && auditScore != null) {
                    ContentValues values = new ContentValues();
                    values.put("audit_report_weight", auditWeight);
                    values.put("audit_report_score", auditScore);
                    resolver.update(MorpheusContract.TaskToAuditEntry.buildTaskToAuditUri(auditID), values, null, null);
                }
            }
            // The report date is stamped after both copies are made, and the report opens only
            // when the host is a DailyCallActivity.
            taskAuditCursor.close();
        }

        // update report date
        resolver.update(
                MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceReportedUri(mTaskInstance.instanceId, new Date()),
                null,
                null,
                null);

        // show audit report
        if (getActivity() instanceof DailyCallActivity) {
            ((DailyCallActivity) getActivity()).showAuditReport(mTaskInstance);
        }
    }

    public void donePressed() {
        if (getActivity() == null) return;

        // These are the same conditions that hide the done button, so while anything is pending
        // this handler just leaves the screen without marking completion.
        if (auditActionRequired() || auditReportingRequired() || taskInstanceReportingRequired() || mSignaturesRequired) {

            // go back
            requireActivity().onBackPressed();

        } else {

            // Positive stamps the completion date, broadcasts "broadcast_submissions_changed" so
            // local listeners can refresh, then dismisses and leaves. Negative only dismisses.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Nothing happens if the fragment has lost its context or activity by the
                        // time the dialog is answered.
                        if (getContext() != null && getActivity() != null) {
                            getContext().getContentResolver().update(
                                    MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceCompleteUri(mTaskInstance.instanceId, new Date()),
                                    null,
                                    null,
                                    null);
                            Intent intent = new Intent("broadcast_submissions_changed");
                            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
                            dialog.dismiss();
                            requireActivity().onBackPressed();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            };

            // The score is computed over all four lists; a null result selects the message that
            // has no score in it.
            Integer score = AuditClass.getAuditsScore(mCompulsoryAuditList, mAuditList, mReviewList, mCompleteList);
            String message = (score != null) ?
                    getString(R.string.daily_calls_audits_quick_report_message, score) :
                    getString(R.string.daily_calls_audits_quick_report_message_no_score);
            new AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.daily_calls_audits_quick_report_header))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.daily_calls_audits_quick_report_positive), listener)
                    .setNegativeButton(getString(R.string.daily_calls_audits_quick_report_negative), listener)
                    .show();

        }
    }

    // **********************************************************************************************
    //                              Syncing
    // **********************************************************************************************

    public void setTaskInstance(DailyCallTaskInstanceClass taskInstance) {
        // Only the reference is stored, so changes made here to the start date and comment are
        // seen by any other holder of the same object.
        mTaskInstance = taskInstance;
    }
}
