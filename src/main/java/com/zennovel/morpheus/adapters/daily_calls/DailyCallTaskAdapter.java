/*
 * Shows daily call tasks in a RecyclerView with a divider row between each pair of tasks, so even
 * adapter positions are tasks and odd ones are dividers. Adapter positions are halved to reach a
 * task index, both when a row is bound and when a task row is tapped, and the tapped task is
 * passed to the owner's Callback. In on-call mode each task row shows an action marker until the
 * task instance reports itself complete, coloured by whether the task is compulsory. setCustomer
 * stores a customer and asks for the customer-info task's row to be redrawn.
 */
package com.zennovel.morpheus.adapters.daily_calls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.databinding.ItemDailyCallTaskBinding;
import com.zennovel.morpheus.databinding.ItemDailyCallTaskDivideBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;

public class DailyCallTaskAdapter extends RecyclerView.Adapter<DailyCallTaskAdapter.DailyCallTaskViewHolder> {

    /** Constants **/
    private static final String LOG_TAG = "DailyCallTaskAdapter";
    /**
     * Task rows use ITEM_TYPE_TASK and the separators between tasks use ITEM_TYPE_DIVIDE;
     * getItemViewType chooses between them by position parity.
     */
    private static final int ITEM_TYPE_TASK = 1;
    private static final int ITEM_TYPE_DIVIDE = 2;

    /** Callback **/
    public interface Callback {

        void onTaskSelected(final DailyCallTaskInstanceClass selectedTask);
    }

    /** Members **/
    private final Context mContext;
    private final ArrayList<DailyCallTaskInstanceClass> mTasksList;
    private final Callback mCallback;
    private final Boolean mOnCall;
    private CustomerClass mCustomer;
    /**
     * Stores the customer and redraws only the first task whose behaviour is customer info. Its
     * row is at twice its list index because a divider sits before every task after the first,
     * e.g. index 2 is redrawn at position 4. Nothing is redrawn when the list is null or holds no
     * such task.
     */
    public void setCustomer(final CustomerClass customer) {

        this.mCustomer = customer;

        if (this.mTasksList != null) {
            for (DailyCallTaskInstanceClass dctic : this.mTasksList) {
                if (dctic.instanceTask.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO) {
                    this.notifyItemChanged(this.mTasksList.indexOf(dctic) * 2);
                    return;
                }
            }
        }
    }

    /** Constructor **/
    public DailyCallTaskAdapter(final Context context, final ArrayList<DailyCallTaskInstanceClass> tasksList, final Callback callback) {
        super();

        this.mContext = context;
        this.mTasksList = tasksList;
        this.mOnCall = true;
        this.mCallback = callback;
    }

    public DailyCallTaskAdapter(final Context context, final ArrayList<DailyCallTaskInstanceClass> tasksList, final Boolean onCall, final Callback callback) {
        super();

        this.mContext = context;
        this.mTasksList = tasksList;
        this.mOnCall = onCall;
        this.mCallback = callback;
    }

    /** Overrides **/
    @Override
    public int getItemViewType(final int position) {

        // Position 0 is a task, 1 a divider, 2 a task and so on; this parity must match the
        // halving in onBindViewHolder and the row count in getItemCount.
        return ((position % 2) == 0) ? ITEM_TYPE_TASK : ITEM_TYPE_DIVIDE;
    }

    @NonNull
    @Override
    public DailyCallTaskViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        if (parent instanceof RecyclerView) {

            // Any view type other than the two constants throws, as does a parent that is not a
            // RecyclerView.
            switch (viewType) {
                case ITEM_TYPE_TASK: {
                    final ItemDailyCallTaskBinding itemBinding = ItemDailyCallTaskBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    itemBinding.getRoot().setFocusable(true);

                    // The holder has already converted its adapter position to a task index, so
                    // the index is used directly on the list.
                    return new DailyCallTaskViewHolder(itemBinding, (Integer position) -> {
                        if (this.mCallback != null) {
                            this.mCallback.onTaskSelected(this.mTasksList.get(position));
                        }
                    });
                }
                case ITEM_TYPE_DIVIDE: {
                    final ItemDailyCallTaskDivideBinding itemBinding = ItemDailyCallTaskDivideBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    itemBinding.getRoot().setFocusable(true);

                    // Divider rows get no callback and, since their binding is not a task binding,
                    // no click listener.
                    return new DailyCallTaskViewHolder(itemBinding, null);
                }
                default: {
                    throw new RuntimeException("Unknown Cell Type");
                }
            }
        }

        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull final DailyCallTaskViewHolder holder, final int position) {

        // Only even positions are bound, because divider holders have no task binding and keep
        // their layout as inflated.
        if ((position % 2) == 0) {
            holder.bindTask(this.mTasksList.get(position / 2), this.mOnCall, this.mContext);
        }
    }

    @Override
    public int getItemCount() {

        // n tasks give n task rows plus n - 1 dividers, e.g. 3 tasks make 5 rows; max keeps an
        // empty list at 0 instead of -1.
        return Math.max((this.mTasksList.size() * 2) - 1, 0);
    }

    /** ViewHolder Class **/
    public static class DailyCallTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        interface Callback {
            void onItemSelected(final Integer position);
        }

        /** Members **/
        private final ItemDailyCallTaskBinding mBinding;
        private final Callback mCallback;

        /** Constructor **/
        DailyCallTaskViewHolder(final ViewBinding binding, final Callback callback) {
            super(binding.getRoot());

            this.mCallback = callback;

            // mBinding stays null for a divider binding, so bindTask must only be called on
            // holders built from a task binding.
            if (binding instanceof ItemDailyCallTaskBinding) {
                this.mBinding = (ItemDailyCallTaskBinding) binding;
                this.mBinding.getRoot().setOnClickListener(this);
            } else {
                this.mBinding = null;
            }
        }

        /** Bind **/
        public void bindTask(final DailyCallTaskInstanceClass dailyCallTask, final Boolean onCall, final Context context) {

            this.mBinding.taskTitle.setText(dailyCallTask.instanceTask.taskTitle);
            this.mBinding.taskIcon.setImageDrawable(DailyCallTaskClass.getTaskIconWithBehaviour(dailyCallTask.instanceTask.taskBehaviour, context));

            if (onCall) {

                // INVISIBLE rather than GONE keeps the marker's space in the layout. Compulsory
                // tasks get red, others orange.
                this.mBinding.taskAction.setVisibility(!dailyCallTask.instanceComplete(context) ? View.VISIBLE : View.INVISIBLE);
                this.mBinding.taskAction.setTextColor(ImageUtility.getColor(context, dailyCallTask.instanceTask.taskCompulsory() ? R.color.colorErrorRed : R.color.colorCautionOrange));
            } else {
                this.mBinding.taskAction.setVisibility(View.INVISIBLE);
            }
        }

        /** Overrides **/
        @Override
        public void onClick(final View view) {

            if (this.mCallback != null) {

                final int position = this.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Halves the position back to a task index, e.g. a tap on row 4 reports task
                    // 2. NO_POSITION, returned while the holder has no current position, is
                    // skipped.
                    this.mCallback.onItemSelected(position / 2);
                }
            }
        }
    }
}
