/*
 * Shows the audit report for one daily-call task instance, including its audits, the signatures it
 * needs and an overall score, and lets the user submit it as complete. The audit lists come either
 * from setAudits or from an AuditListLoader request keyed by the task instance id. That id is set
 * with setTaskInstance, and the load fills four audit lists plus a signature-type list before both
 * RecyclerView adapters are built. Tapping an audit, question or action opens AuditActivity. If it
 * returns with answers edited, every stored signature for the task is deleted and the lists are
 * reloaded. Tapping a signature row opens SignatureActivity, whose result is saved through the
 * content resolver. Done checks for outstanding audit and signature work before it asks for
 * confirmation.
 */
package com.zennovel.morpheus.fragments.daily_calls;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.daily_calls.AuditActivity;
import com.zennovel.morpheus.activities.modal_activities.SignatureActivity;
import com.zennovel.morpheus.adapters.daily_calls.AuditReportAdapter;
import com.zennovel.morpheus.adapters.general.TaskSignatureAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.daily_calls.AuditListLoader;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentCallAuditsReportBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Both setters must run before the view is created, because onCreateView, the loader and every
 * launched intent read the task instance id and the audit lists.
 */
public class CallAuditReportFragment extends Fragment {
    //Constants
    private static final String LOG_TAG = "CallAuditReportFragment";

    //Layout Views
    private FragmentCallAuditsReportBinding mBinding = null;

    //Member Objects/Variables
    private ArrayList<AuditClass> mAuditList = null;
    /**
     * Audits that need review; any entry at all here blocks submission.
     */
    private ArrayList<AuditClass> mReviewList = null;
    /**
     * Compulsory audits; one in the incomplete status blocks submission.
     */
    private ArrayList<AuditClass> mCompulsoryAuditList = null;
    private ArrayList<AuditClass> mCompleteList = null;
    /**
     * Its instanceId keys the audit load, every AuditActivity intent, the signature rows and the
     * completion update.
     */
    private DailyCallTaskInstanceClass mTaskInstance = null;
    /**
     * Non-null only while a load is in flight; both loader callbacks reset it, and onDestroy
     * cancels it if it is still set.
     */
    private AuditListLoader auditLoader;

    private AuditReportAdapter mAuditAdapter = null;
    private WrapContentLinearLayoutManager mAuditLayoutManager = null;
    /**
     * Set only by setAudits; it decides whether onCreateView shows the supplied lists directly or
     * starts a load.
     */
    private Boolean mAuditsLoaded = false;

    private TaskSignatureAdapter mSignatureAdapter = null;
    private WrapContentLinearLayoutManager mSignatureLayoutManager = null;
    private ArrayList<SignatureTypeClass> mSignatureList = null;
    /**
     * Row index and signature type of the last tapped signature row, kept until SignatureActivity
     * returns so the result can be stored against the right type.
     */
    private Integer mRequestedSignatureIndex = null;
    private SignatureTypeClass mRequestedSignature = null;

    //Activity Result Launchers to trigger Audit & Signature Capture Activity Results
    ActivityResultLauncher<Intent> auditResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled audit screen changes nothing here.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // Left null when the extra is absent, so a result without "answers_edited"
                        // counts as no change.
                        Boolean updatesMade = null;
                        if (data.hasExtra("answers_edited")) {
                            updatesMade = data.getBooleanExtra("answers_edited", false);
                        }
                        if (updatesMade != null && updatesMade) {
                            // Signatures are removed before the reload, so that signatures
                            // captured against the earlier answers are not fetched back by the new
                            // load.
                            deleteTaskSignatures();
                            reloadAudits();
                        }
                    }
                }
            }
    );

    ActivityResultLauncher<Intent> signatureResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && getContext() != null) {
                        File capturedSignature = null;
                        String fileUrl = null;
                        if (data.getExtras() != null) {
                            // Path of the captured signature image; if it is missing, no file and
                            // no row are stored.
                            fileUrl = data.getExtras().getString("fire_url");
                        }
                        if (fileUrl != null) {
                            capturedSignature = new File(fileUrl);
                        }
                        String signeeName = data.getExtras().getString("signature_name");
                        // A signature is stored only when a row was tapped and a file came back;
                        // the tapped row is still refreshed below in either case.
                        if (mRequestedSignature != null && capturedSignature != null) {
                            // Replacing an existing signature deletes its old image file first, so
                            // the type keeps only the new file on disk.
                            if (mRequestedSignature.signatureInstance != null) {
                                File oldSignature = mRequestedSignature.signatureInstance.getSignatureFile(getContext());
                                if (oldSignature != null && oldSignature.exists()) {
                                    oldSignature.delete();
                                }
                            }
                            // The instance keeps only the file name and the signee name; the new
                            // row links it to this task instance and signature type.
                            mRequestedSignature.signatureInstance = new SignatureInstanceClass(
                                    capturedSignature.getName(),
                                    signeeName
                            );
                            getContext().getContentResolver().insert(
                                    MorpheusContract.TaskInstanceSignatureEntry.CONTENT_URI,
                                    mRequestedSignature.signatureInstance.getTaskInstanceSignatureContentValues(
                                            mTaskInstance.instanceId,
                                            mRequestedSignature.signatureTypeID
                                    )
                            );
                        }
                        // Refreshes only the tapped row, using the index captured when it was
                        // tapped.
                        if (mRequestedSignatureIndex != null && mSignatureAdapter != null) {
                            mSignatureAdapter.notifyItemChanged(mRequestedSignatureIndex);
                        }
                    }
                }
            }
    );

    //region Fragment Management
    public void setAudits(ArrayList<AuditClass> mAuditList, ArrayList<AuditClass> mReviewList, ArrayList<AuditClass> mCompulsoryAuditList, ArrayList<AuditClass> mCompleteList) {
        // The caller's list objects are kept as they are, so a later reload clears and refills
        // those same lists.
        this.mAuditList = mAuditList;
        this.mReviewList = mReviewList;
        this.mCompulsoryAuditList = mCompulsoryAuditList;
        this.mCompleteList = mCompleteList;
        // Tells onCreateView to display these lists rather than load them again.
        mAuditsLoaded = true;
    }

    public void setTaskInstance(DailyCallTaskInstanceClass mTaskInstance) {
        this.mTaskInstance = mTaskInstance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding is created anew on each view creation; every later view access goes through it.
        mBinding = FragmentCallAuditsReportBinding.inflate(inflater, container, false);

        //Setup Action Bar
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getContext().getString(R.string.daily_calls_audits_title));
        }
        // With supplied lists the report shows at once; otherwise reloadAudits shows the loader
        // and fetches the data.
        if (mAuditsLoaded) {
            displayAudits();
        } else {
            reloadAudits();
        }

        //Setup Button Listeners
        mBinding.cancelButton.setOnClickListener((view) -> onCancelPressed());
        mBinding.doneButton.setOnClickListener((view) -> onDonePressed());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the score each time the fragment resumes, such as on return from an audit or
        // signature screen; a reload started then updates it again when it succeeds.
        updateScore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late loader result from arriving after the fragment is
        // destroyed.
        if (auditLoader != null) {
            auditLoader.cancel();
        }
    }
    //endregion

    //region Audit List
    private void displayAudits() {
        // Swaps the loading indicator for the list; reloadAudits does the reverse.
        mBinding.auditListLoading.setVisibility(View.GONE);
        mBinding.auditListView.setVisibility(View.VISIBLE);

        //Create Adapter
        mAuditLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mBinding.auditListView.setLayoutManager(mAuditLayoutManager);
        // A new adapter is built on every call, taking the lists in the order compulsory,
        // optional, review and complete.
        mAuditAdapter = new AuditReportAdapter(
                getContext(),
                mCompulsoryAuditList,
                mAuditList,
                mReviewList,
                mCompleteList,
                new AuditReportAdapter.Callback() {
                    @Override
                    public void onAuditSelection(AuditClass selectedAudit, Integer index) {
                        // A scored audit with weight and score toggles its review rows while its
                        // score is below its weight, and otherwise opens its results. An unscored
                        // audit opens results only once at least one question is answered;
                        // otherwise the tap does nothing.
                        if (selectedAudit.auditWeight != null && selectedAudit.auditScore != null) {
                            if (selectedAudit.getAuditScore() < selectedAudit.auditWeight) {
                                if (!selectedAudit.auditExpanded) {
                                    selectedAudit.auditExpanded = true;
                                    mAuditAdapter.notifyItemChanged(index);
                                    // The audit row itself counts as one of getReviewCount(); for
                                    // a count of 3, two rows are inserted at index + 1 and index +
                                    // 2.
                                    mAuditAdapter.notifyItemRangeInserted(index + 1, selectedAudit.getReviewCount() - 1);
                                } else {
                                    // The same count minus one is used, so the removed range
                                    // matches the range inserted when the audit expanded.
                                    int reviewCount = selectedAudit.getReviewCount() - 1;
                                    selectedAudit.auditExpanded = false;
                                    mAuditAdapter.notifyItemRangeRemoved(index + 1, reviewCount);
                                }
                            } else {
                                //Display the audit results
                                Intent intent = new Intent(getContext(), AuditActivity.class);
                                // Task instance id and audit id identify the audit; audit_review
                                // set to true opens it in review mode rather than for answering.
                                intent.putExtra("audit_activity.task_instance_id", mTaskInstance.instanceId);
                                intent.putExtra("audit_activity.task_instance_audit_id", selectedAudit.auditID);
                                intent.putExtra("audit_activity.audit_review", true);
                                auditResultLauncher.launch(intent);
                            }
                        } else if (selectedAudit.auditQuestionsAnswered > 0) {
                            Intent intent = new Intent(getContext(), AuditActivity.class);
                            intent.putExtra("audit_activity.task_instance_id", mTaskInstance.instanceId);
                            intent.putExtra("audit_activity.task_instance_audit_id", selectedAudit.auditID);
                            intent.putExtra("audit_activity.audit_review", true);
                            auditResultLauncher.launch(intent);
                        }
                    }

                    @Override
                    public void onAuditAction(AuditClass selectedAudit, Integer index) {
                        // Here index is an action code rather than a list position: 1 opens the
                        // results in review mode, 2 starts the audit without the review flag, and
                        // any other value does nothing.
                        switch (index) {
                            case 1:
                                //Display the audit results
                                Intent intent = new Intent(getContext(), AuditActivity.class);
                                intent.putExtra("audit_activity.task_instance_id", mTaskInstance.instanceId);
                                intent.putExtra("audit_activity.task_instance_audit_id", selectedAudit.auditID);
                                intent.putExtra("audit_activity.audit_review", true);
                                auditResultLauncher.launch(intent);
                                break;
                            case 2:
                                //Start the selected audit
                                Intent auditIntent = new Intent(getContext(), AuditActivity.class);
                                auditIntent.putExtra("audit_activity.task_instance_id", mTaskInstance.instanceId);
                                auditIntent.putExtra("audit_activity.task_instance_audit_id", selectedAudit.auditID);
                                auditResultLauncher.launch(auditIntent);
                                break;
                        }
                    }

                    @Override
                    public void onQuestionSelection(AuditClass selectedAudit, AuditQuestionClass selectedQuestion) {
                        Intent intent = new Intent(getContext(), AuditActivity.class);
                        intent.putExtra("audit_activity.task_instance_id", mTaskInstance.instanceId);
                        intent.putExtra("audit_activity.task_instance_audit_id", selectedAudit.auditID);
                        // question_zoom carries the id of the tapped question, sent with the same
                        // task and audit ids.
                        intent.putExtra("audit_activity.question_zoom", selectedQuestion.questionID);
                        auditResultLauncher.launch(intent);
                    }

                    @Override
                    public void onInsightSelected(AuditClass selectedAudit, AuditQuestionClass selectedQuestion) {
                        // Insight taps only show a short toast.
                        Toast.makeText(getContext(), "Insights coming soon.", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        mBinding.auditListView.setAdapter(mAuditAdapter);
    }

    /**
     * Hides the list behind the loader, then fetches audits and signatures for the task instance
     * asynchronously and rebuilds both lists when the result arrives.
     */
    private void reloadAudits() {
        //Display Loader
        mBinding.auditListLoading.setVisibility(View.VISIBLE);
        mBinding.auditListView.setVisibility(View.GONE);
        //Clear Signature List
        if (mSignatureList != null) {
            mSignatureList.clear();
            mSignatureAdapter.notifyDataSetChanged();
        }
        //Load Task Data
        if (mTaskInstance != null && mTaskInstance.instanceId != null && getContext() != null) {
            auditLoader = new AuditListLoader(true, requireContext());
            auditLoader.loadAuditsAsync(mTaskInstance.instanceId, null,
                    new AuditListLoader.Callback() {
                        @Override
                        public void onAuditListSuccess(AuditListLoader.AuditListLoaderResponseClass listData) {
                            // Once the fragment is detached the result is dropped without touching
                            // views, but auditLoader is still reset below.
                            if (isAdded()) {
                                //Compulsory Audits
                                if (mCompulsoryAuditList != null) {
                                    // Each list is cleared and refilled in place when it exists,
                                    // or created when it is null; a null or empty result leaves it
                                    // empty.
                                    mCompulsoryAuditList.clear();
                                } else {
                                    mCompulsoryAuditList = new ArrayList<>();
                                }
                                if (listData.getAuditCompulsoryList() != null && listData.getAuditCompulsoryList().size() > 0) {
                                    mCompulsoryAuditList.addAll(listData.getAuditCompulsoryList());
                                }
                                //Optional Audits
                                if (mAuditList != null) {
                                    mAuditList.clear();
                                } else {
                                    mAuditList = new ArrayList<>();
                                }
                                if (listData.getAuditList() != null && listData.getAuditList().size() > 0) {
                                    mAuditList.addAll(listData.getAuditList());
                                }
                                //Reviews
                                if (mReviewList != null) {
                                    mReviewList.clear();
                                } else {
                                    mReviewList = new ArrayList<>();
                                }
                                if (listData.getReviewList() != null && listData.getReviewList().size() > 0) {
                                    mReviewList.addAll(listData.getReviewList());
                                }
                                //Complete
                                if (mCompleteList != null) {
                                    mCompleteList.clear();
                                } else {
                                    mCompleteList = new ArrayList<>();
                                }
                                if (listData.getCompleteList() != null && listData.getCompleteList().size() > 0) {
                                    mCompleteList.addAll(listData.getCompleteList());
                                }
                                //Display Audits
                                displayAudits();

                                //Signatures
                                if (mSignatureList != null) {
                                    mSignatureList.clear();
                                } else {
                                    mSignatureList = new ArrayList<>();
                                }
                                if (listData.getTaskSignatureList() != null && listData.getTaskSignatureList().size() > 0) {
                                    mSignatureList.addAll(listData.getTaskSignatureList());
                                }
                                // Signatures are built after the audit lists are refilled, since
                                // their action-required flag is derived from those lists.
                                displaySignatures();

                                //Update Score
                                updateScore();
                            }
                            auditLoader = null;
                        }

                        @Override
                        public void onAuditListFailed(String errorMessage) {
                            // On failure only the optional and complete lists are cleared;
                            // compulsory and review lists keep their earlier contents.
                            if (isAdded()) {
                                if (mAuditList != null) {
                                    mAuditList.clear();
                                }
                                if (mCompleteList != null) {
                                    mCompleteList.clear();
                                }
                                if (mAuditAdapter != null) {
                                    mAuditAdapter.notifyDataSetChanged();
                                }
                                // INVISIBLE hides the list but keeps its layout space; the loading
                                // indicator set visible earlier is left as it is.
                                mBinding.auditListView.setVisibility(View.INVISIBLE);
                            }
                            auditLoader = null;
                        }
                    }
            );
        }
    }
    //endregion

    //region Signatures
    private void displaySignatures() {
        // Builds the signature adapter over mSignatureList; each row tap finds its signature type
        // by id and opens SignatureActivity.
        if (getContext() != null) {
            mSignatureLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            mBinding.signatureList.setLayoutManager(mSignatureLayoutManager);
            mSignatureAdapter = new TaskSignatureAdapter(
                    this.getContext(),
                    (signatureTypeID, index) -> {
                        if (getContext() != null) {
                            // Reset first, so a tap whose id matches no type launches nothing.
                            mRequestedSignature = null;
                            if (mSignatureList != null && signatureTypeID != null) {
                                for (SignatureTypeClass signatureType : mSignatureList) {
                                    // The first type with a matching id wins.
                                    if (signatureType.signatureTypeID.equals(signatureTypeID)) {
                                        mRequestedSignature = signatureType;
                                        break;
                                    }
                                }
                            }
                            if (mRequestedSignature != null) {
                                mRequestedSignatureIndex = index;
                                Intent intent = new Intent(getContext(), SignatureActivity.class);
                                intent.putExtra("signature_title", mRequestedSignature.signatureTypeName);
                                // request_name asks the capture screen for a signee name, which
                                // comes back under "signature_name".
                                intent.putExtra("signature_type", SignatureActivity.SIGNATURE_TYPE_AUDIT);
                                intent.putExtra("request_name", true);
                                signatureResultLauncher.launch(intent);
                            }
                        }
                    },
                    mSignatureList
            );
            // The flag is true while any audit work is outstanding, which is the same test that
            // auditActionRequired applies on submission.
            mSignatureAdapter.mActionRequired = (auditActionRequired() != null);
            mBinding.signatureList.setAdapter(mSignatureAdapter);
        }
    }

    /**
     * Recomputes the action-required flag, then refreshes one row, or every row when index is
     * null.
     */
    private void updateSignatures(Integer index) {
        if (mSignatureAdapter != null) {
            mSignatureAdapter.mActionRequired = (auditActionRequired() != null);
            if (index != null) {
                mSignatureAdapter.notifyItemChanged(index);
            } else {
                mSignatureAdapter.notifyDataSetChanged();
            }
        }
    }
    //endregion

    //region Audit Status Management
    private void updateScore() {
        // A null score shows "--"; a score of 85 formats as "85%", where %% prints a literal
        // percent sign.
        Integer score = AuditClass.getAuditsScore(mCompleteList, mReviewList, mCompulsoryAuditList);
        if (score != null) {
            mBinding.reportScoreText.setText(String.format(Locale.getDefault(), "%d%%", score));
        } else {
            mBinding.reportScoreText.setText("--");
        }
    }

    /**
     * Returns the first blocking message in a fixed order (incomplete compulsory audit, incomplete
     * optional audit, any pending review) or null when none applies; requires an attached context
     * whenever a message is built.
     */
    private String auditActionRequired() {
        String errorString = null;

        //Check if there are any compulsary audits incomplete
        if (mCompulsoryAuditList != null) {
            for (AuditClass audit : mCompulsoryAuditList) {
                if (audit.getAuditStatus() == AuditClass.AuditStatus.AUDIT_STATUS_INCOMPLETE) {
                    return getContext().getString(R.string.audit_report_error_incomplete_audits);
                }
            }
        }

        //Check if there are any optional audits partially done
        if (mAuditList != null) {
            for (AuditClass audit : mAuditList) {
                // Optional audits in the incomplete status block submission with the same message
                // as compulsory ones.
                if (audit.getAuditStatus() == AuditClass.AuditStatus.AUDIT_STATUS_INCOMPLETE) {
                    return getContext().getString(R.string.audit_report_error_incomplete_audits);
                }
            }
        }

        //Check if there are any reviews required
        if (mReviewList != null && mReviewList.size() > 0) {
            return getContext().getString(R.string.audit_report_error_audits_require_review);
        }

        // errorString is never assigned, so reaching this line always returns null.
        return errorString;
    }

    private String reviewActionRequired() {
        // Audit checks come first, so signatures are checked only once all audit work is done.
        String errorString = auditActionRequired();
        if (errorString != null) {
            return errorString;
        }

        //check if there are any signatures required
        if (mSignatureList != null && mSignatureList.size() > 0) {
            for (SignatureTypeClass signatureType : mSignatureList) {
                if (signatureType.signatureInstance == null) {
                    return getContext().getString(R.string.audit_report_error_task_requires_review);
                }
            }
        }


        return errorString;
    }

    /**
     * Image files are deleted before the rows, because each file is located from the row's data,
     * and the delete below removes those rows.
     */
    private void deleteTaskSignatures() {
        //Delete all signatures associated with the current task
        if (getContext() != null) {
            Cursor signatureCursor = getContext().getContentResolver().query(
                    MorpheusContract.TaskInstanceSignatureEntry.buildTaskSignaturesForTaskInstanceUri(mTaskInstance.instanceId),
                    null,
                    null,
                    null,
                    null
            );
            if (signatureCursor != null) {
                // Only files that exist are deleted; rows without a file are still removed by the
                // delete below.
                while (signatureCursor.moveToNext()) {
                    SignatureInstanceClass signature = new SignatureInstanceClass(signatureCursor);
                    File signatureFile = signature.getSignatureFile(getContext());
                    if (signatureFile != null && signatureFile.exists()) {
                        signatureFile.delete();
                    }
                }
                signatureCursor.close();
            }
            // Removes every signature row for this task instance with one URI, so no signature
            // stays linked to edited answers.
            getContext().getContentResolver().delete(
                    MorpheusContract.TaskInstanceSignatureEntry.buildTaskSignaturesForTaskInstanceUri(mTaskInstance.instanceId),
                    null,
                    null
            );
        }
    }
    //endregion

    //region Button Handling
    public void onCancelPressed() {
        // Cancel leaves without saving, the same as the system back action.
        getActivity().onBackPressed();
    }

    public void onDonePressed() {
        //Check if it is ok to submit
        String actionRequired = reviewActionRequired();
        if (actionRequired == null) {
            //Submit the changes
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The completion update and broadcast run only while a context is
                        // available; without one the dialog stays open.
                        if (getContext() != null) {
                            // Marks the task instance complete, with the current date carried in
                            // the URI.
                            getContext().getContentResolver().update(
                                    MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceCompleteUri(
                                            mTaskInstance.instanceId,
                                            new Date()
                                    ),
                                    null,
                                    null,
                                    null
                            );
                            // Sent after the update, so listeners for
                            // "broadcast_submissions_changed" read the task as already completed.
                            Intent screenChangeIntent = new Intent("broadcast_submissions_changed");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(screenChangeIntent);
                            dialog.dismiss();
                            // Leaves the report after submitting, the same as the cancel path.
                            getActivity().onBackPressed();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Declining only closes the dialog; no data changes.
                        dialog.dismiss();
                        break;
                }
            };
            // The score shown in the confirmation is computed from all four lists; a null score
            // selects the message without a figure.
            Integer reportScore = AuditClass.getAuditsScore(
                    mCompulsoryAuditList,
                    mAuditList,
                    mReviewList,
                    mCompleteList
            );
            String message;
            if (reportScore != null) {
                message = getString(R.string.daily_calls_report_submit_message, reportScore);
            } else {
                message = getString(R.string.daily_calls_report_submit_message_no_score);
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.daily_calls_report_submit_header))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.daily_calls_report_submit_positive), listener)
                    .setNegativeButton(getString(R.string.daily_calls_report_submit_negative), listener)
                    .show();
        } else {
            //Task Review requirements not met
            DialogInterface.OnClickListener dialogListener = (dialog, which) -> {
                // The error dialog has one button, and it only closes the dialog.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        dialog.dismiss();
                        break;
                    }
                }
            };
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.audit_report_error_header))
                    .setMessage(actionRequired)
                    .setPositiveButton(getString(R.string.audit_report_error_positive), dialogListener)
                    .show();
        }
    }
    //endregion

}
