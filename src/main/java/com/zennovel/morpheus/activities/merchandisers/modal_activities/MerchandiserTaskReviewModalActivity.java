package com.zennovel.morpheus.activities.merchandisers.modal_activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.merchandiser.MerchandiserTaskWorkflowAdapter;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.databinding.ActivityMerchandiserTaskReviewModalBinding;
import com.zennovel.morpheus.fragments.dialog.DialogPhotoFileEditFragment;
import com.zennovel.morpheus.utility.DateUtility;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Modal screen that shows one merchandiser task read-only and returns RESULT_OK on done or
 * RESULT_CANCELED on cancel; nothing about the task is sent back.
 */
public class MerchandiserTaskReviewModalActivity extends AppCompatActivity {
    // Constants
    public static final String EXTRA_MERCHANDISER_TASK = MerchandiserTaskReviewModalActivity.class.getSimpleName() + ".MerchandiserTask";

    private ActivityMerchandiserTaskReviewModalBinding mBinding;
    private MerchandiserTaskWorkflowAdapter mAdapter;
    private MerchandiserTaskClass mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityMerchandiserTaskReviewModalBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Collect our parameters
        if (getIntent().hasExtra(EXTRA_MERCHANDISER_TASK)) mTask = getIntent().getParcelableExtra(EXTRA_MERCHANDISER_TASK);

        // Show the details of the task
        displayTask();

        // Setup the handlers
        mBinding.cancelButton.setOnClickListener(view -> onCancelClicked());
        mBinding.doneButton.setOnClickListener(view -> onDoneClicked());
    }

    /**
     * Requires mTask to be set, because without the extra mTask stays null and every field access
     * here throws.
     */
    private void displayTask() {
        // Display the text items
        mBinding.taskTitle.setText(mTask.taskTitle);
        mBinding.taskDescription.setText(mTask.taskDescription);
        mBinding.taskType.setText(getString(R.string.merchandiser_task_review_type, mTask.taskTypeString));
        mBinding.taskBehaviour.setText(getString(R.string.merchandiser_task_review_behaviour, mTask.getTaskBehaviourString()));
        mBinding.taskCustomer.setText(mTask.taskCustomerString);
        mBinding.taskCreated.setText(getString(R.string.merchandiser_task_review_created, DateUtility.getDateTimeString(mTask.taskCreated, this)));

        // See if there is an image
        boolean hasContent = false;
        // The spacer is shown only when neither an image nor a workflow list is displayed, so both
        // branches must keep hasContent in step with the views they reveal.
        File imageFile = mTask.getImageFile(this);
        if (imageFile != null) {
            // Display the image
            mBinding.taskImage.setVisibility(View.VISIBLE);
            Picasso.get().load(imageFile).into(mBinding.taskImage);
            hasContent = true;
        } else {
            // No image
            mBinding.taskImage.setVisibility(View.GONE);
        }

        // See if there are any workflow items
        if (mTask.taskWorkflows != null) {
            // Show the list of the task workflow items
            mBinding.taskWorkflowHeader.setVisibility(View.VISIBLE);
            mBinding.taskWorkflowList.setVisibility(View.VISIBLE);
            hasContent = true;
            // Only a null workflow list hides the section; an empty list still shows the header
            // over an empty recycler view.
            showWorkflowList();
        } else {
            // No workflow items
            mBinding.taskWorkflowHeader.setVisibility(View.GONE);
            mBinding.taskWorkflowList.setVisibility(View.GONE);
        }

        // Leave a spacer if we have nothing to display
        mBinding.spacerView.setVisibility(hasContent ? View.GONE : View.VISIBLE);
    }

    private void showWorkflowList() {
        // Setup the recycler view
        mBinding.taskWorkflowList.setLayoutManager(new LinearLayoutManager(this));

        // Create the adapter and set it into the recycler view
        mAdapter = new MerchandiserTaskWorkflowAdapter(this, mTask.taskWorkflows, (file) -> {
            // A workflow photo was clicked
            if (file != null) {
                // Check we haven't already got a dialog
                DialogPhotoFileEditFragment shownDialog = (DialogPhotoFileEditFragment) getSupportFragmentManager().findFragmentByTag("PhotoFileEditFragment");
                // The tag lookup stops quick repeated taps from stacking several photo dialogs;
                // the same tag string must be used in the add below.
                if (shownDialog == null) {
                    // Start up the dialog to show the photo file
                    DialogPhotoFileEditFragment dialog = DialogPhotoFileEditFragment.newInstance(file, true);
                    // commitAllowingStateLoss lets the dialog be added even after state is saved,
                    // at the cost of the dialog not being restored if that state is later used.
                    getSupportFragmentManager().beginTransaction().add(dialog, "PhotoFileEditFragment").commitAllowingStateLoss();
                }
            }
        });
        mBinding.taskWorkflowList.setAdapter(mAdapter);
    }

    public void onCancelClicked() {
        // Cancel and finish
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onDoneClicked() {
        // Finish
        setResult(RESULT_OK);
        finish();
    }
}
