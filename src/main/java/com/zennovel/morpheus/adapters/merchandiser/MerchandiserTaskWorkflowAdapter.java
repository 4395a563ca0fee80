/*
 * Shows a task's workflow entries as RecyclerView rows. Each row has a header chosen by status,
 * the user, start and optional end times, an answer, a comment, and an optional photo loaded with
 * Picasso. Only the photo is clickable: its listener reports the holder's position to a lambda
 * here, which resolves the entry's image file again and passes it to the outer Callback when one
 * exists. Each optional field switches its container between VISIBLE and GONE on every bind, so a
 * recycled row never shows another entry's data.
 */
package com.zennovel.morpheus.adapters.merchandiser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskWorkflowClass;
import com.zennovel.morpheus.databinding.ItemMerchandiserTaskWorkflowListBinding;
import com.zennovel.morpheus.utility.DateUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class MerchandiserTaskWorkflowAdapter extends RecyclerView.Adapter<MerchandiserTaskWorkflowAdapter.WorkflowViewHolder> {

    /**
     * Context
     */
    private final Context mContext;

    /**
     * Callback
     */
    private final Callback mCallback;

    /**
     * Data
     */
    private final ArrayList<MerchandiserTaskWorkflowClass> mWorkflows;

    public interface Callback {
        /**
         * Workflow image selected for review
         */
        void onImageReviewSelected(final File imageFile);
    }

    public MerchandiserTaskWorkflowAdapter(final Context context, final ArrayList<MerchandiserTaskWorkflowClass> workflows, final Callback callback) {

        mContext = context;
        mWorkflows = workflows;
        mCallback = callback;
    }

    @NonNull
    @Override
    public WorkflowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        ItemMerchandiserTaskWorkflowListBinding viewBinding = ItemMerchandiserTaskWorkflowListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        viewBinding.getRoot().setFocusable(true);

        // The image file is resolved again from the model at tap time rather than reused from
        // binding; a null file or a null callback ends the tap without effect.
        return new WorkflowViewHolder(viewBinding, position -> {

            File imageFile = mWorkflows.get(position).getImageFile(mContext);

            /**
             * Only Process if Image Exists
             */
            if (mCallback != null && imageFile != null) {
                mCallback.onImageReviewSelected(imageFile);
            }

        });
    }

    @Override
    public void onBindViewHolder(@NonNull WorkflowViewHolder holder, int position) {
        holder.bindView(mWorkflows.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return mWorkflows.size();
    }

    /**
     * This holder does not listen for whole-row clicks; the image view is its only click target.
     */
    public static class WorkflowViewHolder extends RecyclerView.ViewHolder {

        private final Callback mCallback;
        private final ItemMerchandiserTaskWorkflowListBinding mBinding;

        public interface Callback {
            void onImageSelected(final int position);
        }

        public WorkflowViewHolder(final ItemMerchandiserTaskWorkflowListBinding binding, final Callback callback) {
            super(binding.getRoot());
            mBinding = binding;
            mCallback = callback;
        }

        public void bindView(final MerchandiserTaskWorkflowClass task, final Context context) {

            /**
             * Workflow Header Text by Task Status
             */
            switch(task.taskStatus) {

                case MerchandiserTaskWorkflowClass.WORKFLOW_STATUS_STARTED:
                    mBinding.wfHeader.setText(context.getString(R.string.merchandiser_task_review_workflow_item_header_started_by));
                    break;

                case MerchandiserTaskWorkflowClass.WORKFLOW_STATUS_COMPLETED:
                    mBinding.wfHeader.setText(context.getString(R.string.merchandiser_task_review_workflow_item_header_completed_by));
                    break;

                default:
                    mBinding.wfHeader.setText(context.getString(R.string.merchandiser_task_review_workflow_item_header_unknown));
                    break;
            }

            /**
             * Display User Name
             */
            mBinding.wfUser.setText(task.userName);

            /**
             * Display Task Started Date
             */
            mBinding.taskStartedLabel.setText(DateUtility.getDateTimeString(task.taskStartTime, context));

            /**
             * Display Task End Date if Applicable
             */
            if (task.taskEndTime != null) {
                mBinding.taskCompletedContainer.setVisibility(View.VISIBLE);
                mBinding.taskCompletedLabel.setText(DateUtility.getDateTimeString(task.taskEndTime, context));
            } else {
                mBinding.taskCompletedContainer.setVisibility(View.GONE);
            }

            // Task Completion Details
            if (task.taskAnswer != null) {
                mBinding.answerContainer.setVisibility(View.VISIBLE);
                mBinding.workflowAnswer.setText(task.taskAnswer);
            } else {
                mBinding.answerContainer.setVisibility(View.GONE);
            }

            /**
             * Display Comment if Present
             */
            if (task.taskComment != null) {
                mBinding.commentContainer.setVisibility(View.VISIBLE);
                mBinding.workflowComment.setText(task.taskComment);
            } else {
                mBinding.commentContainer.setVisibility(View.GONE);
            }

            /**
             * Display Image if Present
             */
            File imageFile = task.getImageFile(context);
            // Picasso loads the file asynchronously into the image view; when there is no file,
            // the view is hidden.
            if (imageFile != null) {
                mBinding.workflowImage.setVisibility(View.VISIBLE);
                Picasso.get().load(imageFile).into(mBinding.workflowImage);
            } else {
                mBinding.workflowImage.setVisibility(View.GONE);
            }

            // The listener is set on every bind whether or not the image is shown, and the
            // adapter's lambda checks again for a file before reporting.
            mBinding.workflowImage.setOnClickListener(view -> onImageClicked());

        }

        public void onImageClicked() {
            // The reported position is the one current at tap time, not the one used at binding.
            if (mCallback != null) {
                mCallback.onImageSelected(getAdapterPosition());
            }
        }

    }

}
