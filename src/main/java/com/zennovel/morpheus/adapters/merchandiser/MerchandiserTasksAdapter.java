/*
 * Shows merchandiser tasks in a RecyclerView and turns each row click into either a single task
 * pick or a toggle in a multi-selection of task IDs. Each view holder passes its click position
 * through its own inner callback to a lambda made in onCreateViewHolder, which reads the adapter's
 * shared task list and selection state. setSelecting switches the mode: turning it on starts an
 * empty ID list, and turning it off drops the list, and in both cases the outer callback hears the
 * new list, which is null when selection is off. onBindViewHolder hands the holder a three-state
 * flag: null hides the checkbox, and true or false shows it checked or unchecked.
 */
package com.zennovel.morpheus.adapters.merchandiser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskWorkflowClass;
import com.zennovel.morpheus.databinding.ItemMerchandiserTaskListBinding;
import com.zennovel.morpheus.utility.DateUtility;

import java.util.ArrayList;

public class MerchandiserTasksAdapter extends RecyclerView.Adapter<MerchandiserTasksAdapter.TaskViewHolder> {
    /**
     * The adapter reads the caller's list directly. Selection starts off, so mSelectedList stays
     * null until setSelecting(true) is called.
     */
    public MerchandiserTasksAdapter(ArrayList<MerchandiserTaskClass> tasks, Context context, Callback callback){
        mTaskList = tasks;
        mContext = context;
        mCallback = callback;
        mSelecting = false;
    }

    private final ArrayList<MerchandiserTaskClass> mTaskList;
    /**
     * IDs of the tasks picked in selection mode; null whenever selection mode is off. An ID is
     * never added twice, because a click on a task whose ID is already present removes it instead.
     */
    private ArrayList<Long> mSelectedList;
    private final Context mContext;
    private final Callback mCallback;
    private Boolean mSelecting;

    public void setSelecting(Boolean selecting) {
        mSelecting = selecting;
        // A new empty list is made on every switch-on, so earlier picks are never carried over.
        mSelectedList = selecting ? new ArrayList<>() : null;
        if (mCallback != null){
            mCallback.onSelectedListChanged(mSelectedList);
        }
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ensure bound to recycler view
        if (parent instanceof RecyclerView){
            ItemMerchandiserTaskListBinding binding = ItemMerchandiserTaskListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setFocusable(true);
            // The lambda is the holder's inner Callback. Its location is the holder's adapter
            // position, used directly as an index into mTaskList.
            return new TaskViewHolder(binding, (Integer location) -> {
                if (mSelecting){
                    MerchandiserTaskClass mtc = mTaskList.get(location);
                    // Pending tasks show no checkbox, so they cannot be selected.
                    if (mtc.taskPending){
                        return;
                    }
                    // Toggle: a click on an already chosen task removes its ID, and any other
                    // click adds it.
                    if (mSelectedList.contains(mtc.taskID)){
                        mSelectedList.remove(mtc.taskID);
                    }
                    else {
                        mSelectedList.add(mtc.taskID);
                    }
                    // Rebinds only this row so its checkbox icon flips to match the selection.
                    notifyItemChanged(location);
                    if (mCallback != null){
                        mCallback.onSelectedListChanged(mSelectedList);
                    }
                }
                else if (mCallback != null){
                    mCallback.onTaskSelected(mTaskList.get(location));
                }
            });
        }
        // Reached only when the parent is not a RecyclerView, because the branch above always
        // returns.
        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        MerchandiserTaskClass mtc = mTaskList.get(position);
        Boolean selected = null;
        // Pending tasks get null so their checkbox stays hidden even in selection mode, which
        // matches the click lambda ignoring them.
        if (mSelecting && !mtc.taskPending) {
            if (mSelectedList != null){
                selected = mSelectedList.contains(mtc.taskID);
            }
        }
        holder.bindView(mtc, selected, mContext);
    }

    @Override
    public int getItemCount() {
        return mTaskList.size();
    }


    /**
     * Outer callback: onTaskSelected fires on a click outside selection mode, and
     * onSelectedListChanged fires after each toggle and each mode switch.
     */
    public interface Callback {
        void onTaskSelected(MerchandiserTaskClass mtc);
        void onSelectedListChanged(ArrayList<Long> selection);
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final ItemMerchandiserTaskListBinding mBinding;
        private final Callback mCallback;

        TaskViewHolder(ItemMerchandiserTaskListBinding binding, Callback callback){
            super(binding.getRoot());
            mBinding = binding;
            mCallback = callback;
        }

        void bindView(MerchandiserTaskClass mtc, Boolean selected, Context context){
            // The click listener is reset on every bind and goes on the background view, not the
            // root.
            mBinding.viewBg.setOnClickListener(this);

            if (selected != null){
                mBinding.taskSelectedIcon.setImageDrawable(selected ?
                        ContextCompat.getDrawable(context, R.drawable.ic_checkbox_checked_24dp) :
                        ContextCompat.getDrawable(context, R.drawable.ic_checkbox_unchecked_24dp));
                mBinding.taskSelectedIcon.setVisibility(View.VISIBLE);
            }
            else {
                mBinding.taskSelectedIcon.setVisibility(View.GONE);
            }

            mBinding.taskPending.setVisibility(mtc.taskPending ? View.VISIBLE : View.GONE);

            mBinding.taskTitle.setText(mtc.taskTitle);
            // The check icon depends on taskCompleted(), while the completion text below depends
            // on getCompleteWorkflow(), so the two can show independently.
            mBinding.taskCompleteIcon.setVisibility(mtc.taskCompleted() != null ? View.VISIBLE : View.GONE);
            mBinding.taskDescription.setText(mtc.taskDescription);

            MerchandiserTaskWorkflowClass workflow = mtc.getCompleteWorkflow();

            if (workflow != null){
                mBinding.taskCompletedText.setVisibility(View.VISIBLE);
                mBinding.taskCompletedText.setText(context.getString(R.string.merchandiser_task_list_item_completed_text, workflow.userName, DateUtility.getDateString(workflow.taskEndTime, context)));
            }
            else {
                mBinding.taskCompletedText.setVisibility(View.GONE);
            }

            // Creation text needs a creation time and is hidden for pending tasks.
            if (mtc.taskCreated != null && !mtc.taskPending){
                mBinding.taskCreatedText.setVisibility(View.VISIBLE);
                mBinding.taskCreatedText.setText(context.getString(R.string.merchandiser_task_list_item_created_text, DateUtility.getDateTimeString(mtc.taskCreated, context)));
            }
            else {
                mBinding.taskCreatedText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null){
                // Passes the holder's current adapter position to the adapter's lambda, which maps
                // it back to a task.
                mCallback.onItemSelected(getAdapterPosition());
            }
        }


        interface Callback {
            void onItemSelected(Integer location);
        }
    }
}
