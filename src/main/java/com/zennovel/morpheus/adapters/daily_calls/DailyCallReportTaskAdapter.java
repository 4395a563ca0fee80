/*
 * Builds the rows of a daily call report, one per visible task instance, each showing the results
 * for that task's behaviour. getItemViewType resolves a position to a task instance and maps its
 * behaviour to a view type. onCreateViewHolder inflates the layout binding for that type.
 * onBindViewHolder hands the matching part of the loaded report results to the matching bind
 * method on the holder. A tap goes from the holder's position callback through the adapter, which
 * turns the position back into a task instance before calling the outer Callback.
 */
package com.zennovel.morpheus.adapters.daily_calls;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.async_loaders.daily_calls.DailyCallReportLoader;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.databinding.CallReportItemAssetsBinding;
import com.zennovel.morpheus.databinding.CallReportItemAuditBinding;
import com.zennovel.morpheus.databinding.CallReportItemCommentBinding;
import com.zennovel.morpheus.databinding.CallReportItemCustomerInfoBinding;
import com.zennovel.morpheus.databinding.CallReportItemLibraryBinding;
import com.zennovel.morpheus.databinding.CallReportItemMerchandiserTasksBinding;
import com.zennovel.morpheus.databinding.CallReportItemSalesOrderBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;

/**
 * Position, view type and binder must stay in step: the same instance lookup and the same
 * behaviour switch decide the layout that is inflated and the bind method that later casts that
 * layout back to its binding class.
 */
public class DailyCallReportTaskAdapter extends RecyclerView.Adapter<DailyCallReportTaskAdapter.TaskReportViewHolder> {

    /**
     * One view type per task behaviour; getItemViewType, onCreateViewHolder and, through the
     * behaviour switch, onBindViewHolder all rely on this one-to-one mapping.
     */
    private static final int ITEM_TYPE_CUSTOMER_INFO = 1;
    private static final int ITEM_TYPE_AUDIT = 2;
    private static final int ITEM_TYPE_SALES_ORDER = 3;
    private static final int ITEM_TYPE_ASSETS = 4;
    private static final int ITEM_TYPE_MERCHANDISER_TASKS = 5;
    private static final int ITEM_TYPE_CUSTOMER_LIBRARY = 6;
    private static final int ITEM_TYPE_COMMENT = 7;

    /**
     * Handed only to the customer info binder.
     */
    private final CustomerClass mCustomer;
    /**
     * Positions are not plain list indexes; each one is resolved through
     * DailyCallTaskInstanceClass.getInstanceForIndex, and the row count comes from
     * getVisibleReportCells over this same list.
     */
    private final ArrayList<DailyCallTaskInstanceClass> mTaskList;
    /**
     * Holds the loaded results split by behaviour; each bind call reads only the part for its
     * row's behaviour.
     */
    private final DailyCallReportLoader.ReportResults mResults;

    private final Context mContext;
    private final Callback mCallback;

    @Override
    public int getItemViewType(int position) {
        // A position that resolves to no instance, or a behaviour not listed below, throws at once
        // rather than producing a row with no layout.
        DailyCallTaskInstanceClass taskInstance = DailyCallTaskInstanceClass.getInstanceForIndex(mTaskList, position);
        if (taskInstance == null) {
            throw new RuntimeException("DailyCallReportTaskAdapter: Found Null Task Instance");
        }

        switch (taskInstance.instanceTask.taskBehaviour) {
            case TASK_BEHAVIOUR_CUSTOMER_INFO:
                return ITEM_TYPE_CUSTOMER_INFO;
            case TASK_BEHAVIOUR_AUDIT:
                return ITEM_TYPE_AUDIT;
            case TASK_BEHAVIOUR_SALES_ORDER:
                return ITEM_TYPE_SALES_ORDER;
            case TASK_BEHAVIOUR_ASSETS:
                return ITEM_TYPE_ASSETS;
            case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                return ITEM_TYPE_MERCHANDISER_TASKS;
            case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
                return ITEM_TYPE_CUSTOMER_LIBRARY;
            case TASK_BEHAVIOUR_COMMENT:
                return ITEM_TYPE_COMMENT;
            default:
                throw new RuntimeException("DailyCallReportTaskAdapter: Unknown Daily Call Report Task Behaviour");
        }
    }

    public DailyCallReportTaskAdapter(CustomerClass customer, ArrayList<DailyCallTaskInstanceClass> taskList,
                                      DailyCallReportLoader.ReportResults results,
                                      Context context, Callback taskSelectedCallback) {
        mCustomer = customer;
        mTaskList = taskList;
        mContext = context;
        mCallback = taskSelectedCallback;
        mResults = results;
    }

    @Override
    public TaskReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewBinding binding;
        // The holder is tied to RecyclerView positions, so any other parent is rejected.
        if (parent instanceof RecyclerView) {
            switch (viewType) {
                case ITEM_TYPE_CUSTOMER_INFO: {
                    binding = CallReportItemCustomerInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                }
                case ITEM_TYPE_AUDIT: {
                    binding = CallReportItemAuditBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                }
                case ITEM_TYPE_SALES_ORDER: {
                    binding = CallReportItemSalesOrderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                }
                case ITEM_TYPE_ASSETS: {
                    binding = CallReportItemAssetsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                }
                case ITEM_TYPE_MERCHANDISER_TASKS: {
                    binding = CallReportItemMerchandiserTasksBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                }
                case ITEM_TYPE_CUSTOMER_LIBRARY: {
                    binding = CallReportItemLibraryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                }
                case ITEM_TYPE_COMMENT: {
                    binding = CallReportItemCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                }
                default: {
                    throw new RuntimeException("Unknown View Holder Type");
                }
            }

            // Makes each row able to take focus, not only touch clicks.
            binding.getRoot().setFocusable(true);
            // The lambda implements the holder's Callback: it turns the clicked adapter position
            // back into a task instance and ignores positions that resolve to null or a missing
            // outer callback.
            return new TaskReportViewHolder(binding, position -> {
                DailyCallTaskInstanceClass taskInstance = DailyCallTaskInstanceClass.getInstanceForIndex(mTaskList, position);
                if (mCallback != null && taskInstance != null) {
                    mCallback.onInstanceSelected(taskInstance);
                }
            });
        } else {
            throw new RuntimeException("Not bound to RecyclerView");
        }
    }

    @Override
    public void onBindViewHolder(TaskReportViewHolder holder, int position) {
        // Uses the same lookup as getItemViewType, so this instance has the same behaviour that
        // chose the holder's layout; each bind method casts mBinding to the binding class for that
        // behaviour.
        DailyCallTaskInstanceClass taskInstance = DailyCallTaskInstanceClass.getInstanceForIndex(mTaskList, position);
        if (taskInstance == null) {
            throw new RuntimeException("DailyCallReportTaskAdapter: Found null instance on bind viewHolder");
        }

        switch (taskInstance.instanceTask.taskBehaviour) {
            case TASK_BEHAVIOUR_CUSTOMER_INFO:
                holder.bindCustomerInfoResults(mCustomer, taskInstance, mResults.getCustomerInfoResults(), mContext);
                break;
            case TASK_BEHAVIOUR_AUDIT:
                holder.bindAuditResults(taskInstance, mResults.getAuditResults(), mContext);
                break;
            case TASK_BEHAVIOUR_SALES_ORDER:
                holder.bindOrderResults(taskInstance, mResults.getOrderResults(), mContext);
                break;
            case TASK_BEHAVIOUR_ASSETS:
                holder.bindAssetResults(taskInstance, mResults.getAssetResults(), mContext);
                break;
            case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                holder.bindTaskResults(taskInstance, mResults.getTaskResults(), mContext);
                break;
            case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
                holder.bindLibraryResults(taskInstance, mResults.getLibraryResults(), mContext);
                break;
            case TASK_BEHAVIOUR_COMMENT:
                holder.bindCommentResults(taskInstance, mResults.getCommentsResults(), mContext);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Must agree with getInstanceForIndex: every position below this count has to resolve to a
        // non-null instance, or binding and view type lookup throw.
        return DailyCallTaskInstanceClass.getVisibleReportCells(mTaskList);
    }

    /**
     * Receives the task instance of a tapped row; may be null, in which case taps do nothing.
     */
    public interface Callback {
        void onInstanceSelected(DailyCallTaskInstanceClass taskInstance);
    }

    /**
     * Holds one inflated binding whose concrete class depends on the view type; only the bind
     * method for that type may be called on it.
     */
    public static class TaskReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final Callback mCallback;
        private final ViewBinding mBinding;

        public TaskReportViewHolder(ViewBinding binding, Callback callback) {
            super(binding.getRoot());

            mCallback = callback;
            mBinding = binding;
            // The whole row is the click target, and clicks are reported by adapter position, not
            // by instance.
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                // getAdapterPosition is read at click time so the reported position follows any
                // shifts since binding.
                mCallback.onItemSelected(this.getAdapterPosition());
            }
        }

        /**
         * Maps each location status to its message; a status outside these five throws.
         */
        private String getStatusMessage(CustomerClass.UserLocationCustomerStatus status, Context context) {
            switch (status) {
                case LOCATION_VALID:
                    return context.getString(R.string.call_report_customer_info_message_valid);
                case NO_USER_LOCATION:
                    return context.getString(R.string.call_report_customer_info_message_no_user);
                case NO_CUSTOMER_LOCATION:
                    return context.getString(R.string.call_report_customer_info_message_no_customer);
                case NO_VALID_CUSTOMER_LOCATION:
                    return context.getString(R.string.call_report_customer_info_message_no_valid_customer);
                case USER_NOT_AT_CUSTOMER:
                    return context.getString(R.string.call_report_customer_info_message_invalid);
                default:
                    throw new RuntimeException("Unknown User to Customer Location Status");
            }
        }

        void bindCustomerInfoResults(CustomerClass customer, DailyCallTaskInstanceClass taskInstance,
                                     DailyCallReportLoader.ReportResults.CustomerInfoResults results, Context context) {
            // Fails with ClassCastException if this holder was inflated for another view type.
            final CallReportItemCustomerInfoBinding customerInfoBinding = (CallReportItemCustomerInfoBinding) mBinding;

            // Set task image
            customerInfoBinding.taskIcon.setImageDrawable(
                    DailyCallTaskClass.getTaskIconWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO, context));

            // Customer Message
            if (results.getReviewed()) {
                // The edited message wins over the plain reviewed one; neither is shown until the
                // info has been reviewed.
                if (results.getEdited()) {
                    customerInfoBinding.customerMessage.setText(R.string.call_report_customer_info_edited);
                } else {
                    customerInfoBinding.customerMessage.setText(R.string.call_report_customer_info_reviewed);
                }
            } else {
                customerInfoBinding.customerMessage.setText(R.string.call_report_customer_info_not_reviewed);
            }

            // Location Message
            switch (results.getLocationStatus()) {
                // A valid location shows in the normal message view, every failure status in the
                // error view, and only one of the two is visible at a time.
                case LOCATION_VALID:
                    customerInfoBinding.locationMessage.setVisibility(View.VISIBLE);
                    customerInfoBinding.locationErrorMessage.setVisibility(View.GONE);
                    customerInfoBinding.locationMessage.setText(getStatusMessage(results.getLocationStatus(), context));
                    break;
                case NO_USER_LOCATION:
                case NO_CUSTOMER_LOCATION:
                case NO_VALID_CUSTOMER_LOCATION:
                case USER_NOT_AT_CUSTOMER:
                    customerInfoBinding.locationMessage.setVisibility(View.GONE);
                    customerInfoBinding.locationErrorMessage.setVisibility(View.VISIBLE);
                    customerInfoBinding.locationErrorMessage.setText(getStatusMessage(results.getLocationStatus(), context));
                    break;
            }

            // Complete status (X or Check)
            bindStatus(customerInfoBinding.completeStatus,
                    results.getLocationStatus() == CustomerClass.UserLocationCustomerStatus.LOCATION_VALID ?
                            true :
                            null,
                    context);
        }

        /**
         * Shows only the counts that are above zero, plus a score row when the task is complete
         * and a reviewed row when nothing is pending.
         */
        void bindAuditResults(DailyCallTaskInstanceClass taskInstance,
                              DailyCallReportLoader.ReportResults.AuditResults results, Context context) {
            final CallReportItemAuditBinding auditBinding = (CallReportItemAuditBinding) mBinding;

            // Set task image
            auditBinding.taskIcon.setImageDrawable(
                    DailyCallTaskClass.getTaskIconWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT, context));

            // How many audits completed in this task instance
            if (results.getAllComplete() > 0) {
                auditBinding.auditsCompleted.setVisibility(View.VISIBLE);
                // The completed count reads from getAllComplete(), separate from the getComplete()
                // flag used for the score row and the status icon.
                setDataTextView(auditBinding.auditsCompleted, R.string.call_report_audits_completed, Integer.toString(results.getAllComplete()), context);
            } else {
                auditBinding.auditsCompleted.setVisibility(View.GONE);
            }

            // Audit Scores
            if (results.getComplete()) {
                auditBinding.auditsScore.setVisibility(View.VISIBLE);
                // Without a score the row shows the no score text instead of a percent; if the
                // score holds a fraction, intValue() drops it before it is formatted.
                setDataTextView(auditBinding.auditsScore, R.string.call_report_audits_score,
                        results.getScore() != null ? context.getString(R.string.call_report_audits_percent, Integer.toString(results.getScore().intValue())) : context.getString(R.string.call_report_audits_no_score),
                        context);
            } else {
                auditBinding.auditsScore.setVisibility(View.GONE);
            }

            // How many incomplete audits in this task instance
            boolean incomplete = false;
            // The incomplete flag gathers whether anything is still open, from both the incomplete
            // and the review counts, and decides the reviewed row below.
            if (results.getAllIncomplete() > 0) {
                incomplete = true;
                auditBinding.auditsIncomplete.setVisibility(View.VISIBLE);
                setDataTextView(auditBinding.auditsIncomplete, R.string.call_report_audits_incomplete, Integer.toString(results.getAllIncomplete()), context);
            } else {
                auditBinding.auditsIncomplete.setVisibility(View.GONE);
            }

            // How many audits are being reviewed in this task instance
            // NOTE: if we have no incompletes and no reviews, and we are not complete, the review field
            // should show that this task has been reviewed
            if (results.getAllReview() > 0) {
                // Audits under review count as open too, so a positive review count also hides the
                // reviewed row.
                incomplete = true;
                auditBinding.auditsReview.setVisibility(View.VISIBLE);
                setDataTextView(auditBinding.auditsReview, R.string.call_report_audits_review, Integer.toString(results.getAllReview()), context);
            } else {
                auditBinding.auditsReview.setVisibility(View.GONE);
            }

            // Nothing incomplete or under review, but the task is not complete
            if (!incomplete && !results.getComplete()) {
                // Example: 0 incomplete, 0 under review and getComplete() false shows the reviewed
                // row; 2 incomplete hides it, and so does a complete task.
                auditBinding.auditsReviewed.setVisibility(View.VISIBLE);
            } else {
                auditBinding.auditsReviewed.setVisibility(View.GONE);
            }

            // If there are any unanswered non-compulsory audits in this task
            if (results.getNcNone() > 0) {
                // Counts unanswered non-compulsory audits; it does not affect the incomplete flag
                // or the status icon.
                auditBinding.auditsNonCompulsory.setVisibility(View.VISIBLE);
                setDataTextView(auditBinding.auditsNonCompulsory, R.string.call_report_audits_nc_unanswered, Integer.toString(results.getNcNone()), context);
            } else {
                auditBinding.auditsNonCompulsory.setVisibility(View.GONE);
            }

            // Complete status (X or Check)
            bindStatus(auditBinding.completeStatus, results.getComplete(), context);
        }

        /**
         * A positive number of orders gives the normal text colour and a tick; zero or no number
         * gives the caution colour and no icon.
         */
        void bindOrderResults(DailyCallTaskInstanceClass taskInstance,
                              DailyCallReportLoader.ReportResults.OrderResults results, Context context) {
            final CallReportItemSalesOrderBinding orderBinding = (CallReportItemSalesOrderBinding) mBinding;

            // Set task image
            orderBinding.taskIcon.setImageDrawable(
                    DailyCallTaskClass.getTaskIconWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_SALES_ORDER, context));

            // Set orders created
            setDataTextView(orderBinding.ordersCreated, R.string.call_report_orders_created,
                    results != null && results.getOrdersCreated() != null ? Integer.toString(results.getOrdersCreated()) : "0",
                    context);
            // Example: 0 orders shows "0" in the caution colour; 2 orders shows "2" in the normal
            // colour.
            orderBinding.ordersCreated.setTextColor(ImageUtility.getColor(context, results.getOrdersCreated() != null && results.getOrdersCreated() > 0 ? R.color.home_call_report_text : R.color.home_call_report_caution_text));

            // Complete status (X or Check)
            bindStatus(orderBinding.completeStatus,
                    results.getOrdersCreated() != null ?
                            results.getOrdersCreated() > 0 ? true : null :
                            null,
                    context);
        }

        /**
         * Unplaced assets are reported as a list, so its size is shown rather than a count field.
         */
        void bindAssetResults(DailyCallTaskInstanceClass taskInstance,
                              DailyCallReportLoader.ReportResults.AssetResults results, Context context) {
            final CallReportItemAssetsBinding assetsBinding = (CallReportItemAssetsBinding) mBinding;

            // Set task image
            assetsBinding.taskIcon.setImageDrawable(
                    DailyCallTaskClass.getTaskIconWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_ASSETS, context));

            // Assets Reviewed
            setDataTextView(assetsBinding.assetsReviewed, R.string.call_report_assets_reviewed, results.getAssetsReviewed() ? context.getString(R.string.call_report_result_yes) : context.getString(R.string.call_report_result_no), context);

            // Assets Placed
            setDataTextView(assetsBinding.assetsPlaced, R.string.call_report_assets_placed, results.getAssetsPlaced() != null ? Integer.toString(results.getAssetsPlaced()) : "0", context);

            // Assets Unplaced
            setDataTextView(assetsBinding.assetsUnplaced,
                    R.string.call_report_assets_unplaced,
                    results.getAssetsUnplaced() != null ? Integer.toString(results.getAssetsUnplaced().size()) : "0",
                    context);
            // The unplaced row is shown whenever the list exists, even if it is empty.
            assetsBinding.assetsUnplaced.setVisibility(results.getAssetsUnplaced() != null ? View.VISIBLE : View.GONE);

            // Complete status (X or Check)
            // Task is complete only when reviewed and there are no unplaced assets
            bindStatus(assetsBinding.completeStatus,
                    results.getAssetsUnplaced() != null ?
                            Boolean.FALSE :
                            results.getAssetsReviewed() ?
                                    true :
                                    null,
                    context);
        }

        /**
         * Created tasks are compared with the required number to pick the text colour.
         */
        void bindTaskResults(DailyCallTaskInstanceClass taskInstance,
                             DailyCallReportLoader.ReportResults.TaskResults results, Context context) {
            final CallReportItemMerchandiserTasksBinding tasksBinding = (CallReportItemMerchandiserTasksBinding) mBinding;

            // Set task image
            tasksBinding.taskIcon.setImageDrawable(
                    DailyCallTaskClass.getTaskIconWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_MERCHANDISER_TASKS, context));

            // Set Tasks Created
            setDataTextView(tasksBinding.tasksCreated, R.string.call_report_tasks_created, Integer.toString(results.getTasksCreated()), context);
            // Example: 3 required and 1 created shows the created count in the error colour; 3
            // required and 3 created, or no required number, uses the normal colour.
            tasksBinding.tasksCreated.setTextColor(ImageUtility.getColor(context, results.getTasksRequired() != null && results.getTasksRequired() > 0 && results.getTasksRequired() > results.getTasksCreated() ? R.color.home_call_report_error_text : R.color.home_call_report_text));

            // Set Tasks Required
            tasksBinding.tasksRequired.setVisibility(results.getTasksRequired() != null && results.getTasksRequired() > 0 ? View.VISIBLE : View.GONE);
            // The required text is set whenever a number exists, but the row stays hidden when
            // that number is 0.
            if (results.getTasksRequired() != null) {
                setDataTextView(tasksBinding.tasksRequired, R.string.call_report_tasks_required, Integer.toString(results.getTasksRequired()), context);
            }

            // Complete status (X or Check)
            bindStatus(tasksBinding.completeStatus, results.getComplete(), context);
        }

        /**
         * Completion here means only that the library was reviewed; the viewed file count does not
         * affect the icon.
         */
        void bindLibraryResults(DailyCallTaskInstanceClass taskInstance,
                                DailyCallReportLoader.ReportResults.LibraryResults results, Context context) {
            final CallReportItemLibraryBinding libraryBinding = (CallReportItemLibraryBinding) mBinding;

            // Set task image
            libraryBinding.taskIcon.setImageDrawable(
                    DailyCallTaskClass.getTaskIconWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY, context));

            // Library Reviewed
            setDataTextView(libraryBinding.libraryReviewed, R.string.call_report_library_reviewed, results.getLibraryReviewed() ? context.getString(R.string.call_report_result_yes) : context.getString(R.string.call_report_result_no), context);

            // Library Files Viewed
            setDataTextView(libraryBinding.libraryItemsViewed, R.string.call_report_library_items_viewed, results.getLibraryFilesViewed() != null ? Integer.toString(results.getLibraryFilesViewed()) : "0", context);

            // Complete status (X or Check)
            bindStatus(libraryBinding.completeStatus,
                    results.getLibraryReviewed() ?
                            true :
                            null,
                    context);
        }

        /**
         * Completion here means only that comments were viewed; the created count does not affect
         * the icon.
         */
        void bindCommentResults(DailyCallTaskInstanceClass taskInstance,
                                DailyCallReportLoader.ReportResults.CommentsResults results, Context context) {
            final CallReportItemCommentBinding commentBinding = (CallReportItemCommentBinding) mBinding;

            // Set task image
            commentBinding.taskIcon.setImageDrawable(
                    DailyCallTaskClass.getTaskIconWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_COMMENT, context));

            // Comments Viewed
            setDataTextView(commentBinding.commentsReviewed, R.string.call_report_comments_reviewed, results.getCommentsViewed() ? context.getString(R.string.call_report_result_yes) : context.getString(R.string.call_report_result_no), context);

            // Comments Created
            setDataTextView(commentBinding.commentsCreated, R.string.call_report_comments_created, results.getCommentsCreated() != null ? Integer.toString(results.getCommentsCreated()) : "0", context);

            // Complete status (X or Check)
            bindStatus(commentBinding.completeStatus,
                    results.getCommentsViewed() ?
                            true :
                            null,
                    context);
        }

        /**
         * Three states: null hides the icon, true shows a tick in the positive colour, false shows
         * a cross in the negative colour.
         */
        private void bindStatus(ImageView iconView, Boolean complete, Context context) {
            if (complete != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(
                        ContextCompat.getDrawable(context,
                                complete ? R.drawable.ic_tick_black_32dp : R.drawable.ic_cross_black_32dp));
                // SRC_IN keeps the drawable's shape and replaces its colour with the tint, so both
                // icons take the status colour.
                iconView.setColorFilter(
                        ContextCompat.getColor(context,
                                complete ? R.color.home_call_report_check_positive : R.color.home_call_report_check_negative),
                        PorterDuff.Mode.SRC_IN);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        /**
         * Reports the adapter position of a tapped row; the adapter turns it into a task instance.
         */
        public interface Callback {
            void onItemSelected(int position);
        }
    }

    /**
     * Renders "label&nbsp<b>data</b>" as HTML so the value shows in bold after its label. Only "<"
     * in the data is escaped, which keeps a value from opening a tag; the label comes from
     * resources and is not escaped. A null data string yields an empty bold part, e.g. label
     * "Orders created" and data "3" give "Orders created 3" with "3" in bold.
     */
    private static void setDataTextView(TextView target, int resId, String data, Context context) {
        String text = context.getString(resId) +
                "&nbsp" +
                "<b>" +
                (data != null ? data.replace("<", "&lt;") : "") +
                "</b>";
        // From API 24 the flag form is used, with compact mode and single line-break separators
        // for block elements; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            target.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        } else {
            target.setText(Html.fromHtml(text));
        }
    }
}
