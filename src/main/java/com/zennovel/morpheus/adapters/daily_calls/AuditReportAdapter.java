/*
 * Shows an audit report as one RecyclerView list built from three groups of audits (requiring
 * review, complete and unanswered), each introduced by a divider row. The adapter keeps no flat
 * row list. getItemCount and getAuditObjectForIndex walk the three groups on every call, asking
 * AuditClass for each group's row count and for the object at an offset. The class of that object
 * (an AuditClass header, a question result, an action row or an Integer divider id) decides both
 * the view type and the bind method. One view holder class serves every layout by holding a
 * generic ViewBinding that each bind method casts to the layout it expects, and clicks travel from
 * the holder as adapter positions to the adapter, which resolves them back to audits and questions
 * for its own Callback.
 */
package com.zennovel.morpheus.adapters.daily_calls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.databinding.ItemAuditListActionsBinding;
import com.zennovel.morpheus.databinding.ItemAuditListBinding;
import com.zennovel.morpheus.databinding.ItemAuditListDivideBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionReportPhotoBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionReportProductBinding;
import com.zennovel.morpheus.databinding.ItemAuditQuestionReportTextBinding;
import com.zennovel.morpheus.utility.ViewUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class AuditReportAdapter extends RecyclerView.Adapter<AuditReportAdapter.AuditReportViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each id
     * maps to exactly one layout binding there.
     */
    private static final int ITEM_TYPE_DIVIDE = 0;
    private static final int ITEM_TYPE_LIST_HEADER = 1;

    private static final int ITEM_TYPE_REVIEW_TEXT = 2;
    private static final int ITEM_TYPE_REVIEW_PRODUCT = 3;
    private static final int ITEM_TYPE_REVIEW_PHOTO = 4;
    public static final int ITEM_TYPE_REVIEW_CONTROL = 5;

    /**
     * Action codes sent by the review and edit buttons of a control row and forwarded to
     * Callback.onAuditAction; they are public so receivers can compare against them.
     */
    public final static int AUDIT_ACTION_REVIEW = 1;
    public final static int AUDIT_ACTION_EDIT = 2;

    /**
     * Divider ids; getAuditObjectForIndex returns them boxed as Integer, and the Integer class
     * alone marks a row as a divider, while the value picks its title in bindDivide.
     */
    private final static int AUDIT_DIVIDE_REVIEW = 1;
    private final static int AUDIT_DIVIDE_COMPLETE = 2;
    private final static int AUDIT_DIVIDE_UNANSWERED = 3;

    private final Context mContext;
    /**
     * The three group lists belong to the adapter, and their order here is the order in which
     * their rows appear: review first, then complete, then unanswered.
     */
    private final ArrayList<AuditClass> mAuditReviewList;
    private final ArrayList<AuditClass> mAuditCompleteList;
    private final ArrayList<AuditClass> mAuditUnansweredList;
    private final Callback mCallback;

    /**
     * Copies each non-null list into a fresh list the adapter owns, so setReviewed can move audits
     * without changing the caller's lists; a null list becomes an empty group. Unanswered audits
     * and unanswered file audits are merged into one group, with unansweredList entries placed
     * before unansweredFileList entries.
     */
    public AuditReportAdapter(Context context, ArrayList<AuditClass> unansweredList,
                              ArrayList<AuditClass> unansweredFileList, ArrayList<AuditClass> reviewList,
                              ArrayList<AuditClass> completeList, Callback callback) {
        mContext = context;
        mAuditCompleteList = new ArrayList<>();
        if(completeList != null) mAuditCompleteList.addAll(completeList);
        mAuditReviewList = new ArrayList<>();
        if(reviewList != null) mAuditReviewList.addAll(reviewList);
        mAuditUnansweredList = new ArrayList<>();
        if(unansweredList != null) mAuditUnansweredList.addAll(unansweredList);
        if(unansweredFileList != null) mAuditUnansweredList.addAll(unansweredFileList);
        mCallback = callback;
    }

    /**
     * Maps the row's object to a layout. Question rows choose by question type: eight text-style
     * types share one layout, photo questions get their own, and both product types use the
     * product layout. An unknown question type or object class throws, so a new question type
     * needs a case here and in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = getAuditObjectForIndex(position);
        if(obj instanceof AuditClass) {
            return ITEM_TYPE_LIST_HEADER;
        } else if (obj instanceof AuditClass.QuestionReturnClass) {
            AuditClass.QuestionReturnClass returnClass = (AuditClass.QuestionReturnClass) obj;
            switch (returnClass.returnQuestion.questionType) {
                case AuditQuestionClass.QUESTION_TYPE_YES_NO:
                case AuditQuestionClass.QUESTION_TYPE_TEXT:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE:
                case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
                case AuditQuestionClass.QUESTION_TYPE_CURRENCY:
                case AuditQuestionClass.QUESTION_TYPE_DATE:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT:
                case AuditQuestionClass.QUESTION_TYPE_BARCODE:
                    return ITEM_TYPE_REVIEW_TEXT;
                case AuditQuestionClass.QUESTION_TYPE_PHOTO:
                    return ITEM_TYPE_REVIEW_PHOTO;
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT:
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING:
                    return ITEM_TYPE_REVIEW_PRODUCT;
                default:
                    throw new RuntimeException("Unknown Audit Question View Type");
            }
        } else if (obj instanceof ReviewActionReturn) {
            return ITEM_TYPE_REVIEW_CONTROL;
        } else if (obj instanceof Integer) {
            return ITEM_TYPE_DIVIDE;
        } else {
            throw new RuntimeException("Unexpected View Type Detected");
        }
    }

    @NonNull
    @Override
    public AuditReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewBinding binding;
        // Inflation only proceeds for a RecyclerView parent; any other parent throws before a
        // binding is created.
        if (parent instanceof RecyclerView) {
            switch (viewType) {
                case ITEM_TYPE_DIVIDE:
                    binding = ItemAuditListDivideBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                case ITEM_TYPE_LIST_HEADER:
                    binding = ItemAuditListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                case ITEM_TYPE_REVIEW_TEXT:
                    binding = ItemAuditQuestionReportTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                case ITEM_TYPE_REVIEW_PHOTO:
                    binding = ItemAuditQuestionReportPhotoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                case ITEM_TYPE_REVIEW_PRODUCT:
                    binding = ItemAuditQuestionReportProductBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                case ITEM_TYPE_REVIEW_CONTROL:
                    binding = ItemAuditListActionsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                default:
                    throw new RuntimeException("AuditReportAdapter: Unknown View Type On Create");
            }
        } else {
            throw new RuntimeException("Not bound to RecyclerView");
        }
        binding.getRoot().setFocusable(true);
        // The holder's callback receives only adapter positions. Each handler resolves the
        // position again through getAuditObjectForIndex at tap time, so it reflects the lists as
        // they are then, and it forwards only when the object is the kind that handler expects,
        // ignoring any other.
        return new AuditReportViewHolder(binding, new AuditReportViewHolder.Callback() {

            @Override
            public void onItemSelected(Integer auditIndex) {
                if (mCallback != null) {
                    // Header rows report the audit with its position; question rows report the
                    // owning audit and the question. Taps on divider and control rows report
                    // nothing.
                    Object obj = getAuditObjectForIndex(auditIndex);
                    if(obj instanceof AuditClass) {
                        mCallback.onAuditSelection((AuditClass) obj, auditIndex);
                    } else if (obj instanceof AuditClass.QuestionReturnClass) {
                        AuditClass.QuestionReturnClass returnClass = (AuditClass.QuestionReturnClass) obj;
                        mCallback.onQuestionSelection(returnClass.returnAudit, returnClass.returnQuestion);
                    }
                }
            }

            @Override
            public void onItemAction(Integer auditIndex, Integer actionType) {
                if (mCallback != null) {
                    // Only control rows carry an audit for an action, so review and edit taps
                    // resolving to any other object are dropped.
                    Object obj = getAuditObjectForIndex(auditIndex);
                    if(obj instanceof ReviewActionReturn) {
                        mCallback.onAuditAction(((ReviewActionReturn)obj).audit, actionType);
                    }
                }
            }

            @Override
            public void onInsightSelected(Integer auditIndex) {
                if (mCallback != null) {
                    Object obj = getAuditObjectForIndex(auditIndex);
                    if (obj instanceof AuditClass.QuestionReturnClass) {
                        AuditClass.QuestionReturnClass returnClass = (AuditClass.QuestionReturnClass) obj;
                        mCallback.onInsightSelected(returnClass.returnAudit, returnClass.returnQuestion);
                    }
                }
            }
        });
    }


    /**
     * Mirrors getItemViewType: the same object class and question type choose the bind method, so
     * the holder's binding is the layout that method casts to. The default branch is not reached
     * for rows getItemViewType accepted, since that method throws first on an unknown question
     * type.
     */
    @Override
    public void onBindViewHolder(@NonNull AuditReportViewHolder holder, int position) {
        Object obj = getAuditObjectForIndex(position);
        if(obj instanceof AuditClass) {
            holder.bindAudit((AuditClass)obj, mContext);
        } else if (obj instanceof AuditClass.QuestionReturnClass) {
            AuditClass.QuestionReturnClass returnClass = (AuditClass.QuestionReturnClass) obj;
            switch(returnClass.returnQuestion.questionType) {
                case AuditQuestionClass.QUESTION_TYPE_YES_NO:
                case AuditQuestionClass.QUESTION_TYPE_TEXT:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE:
                case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
                case AuditQuestionClass.QUESTION_TYPE_CURRENCY:
                case AuditQuestionClass.QUESTION_TYPE_DATE:
                case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT:
                case AuditQuestionClass.QUESTION_TYPE_BARCODE:
                    holder.bindQuestionReviewText(returnClass, mContext);
                    break;
                case AuditQuestionClass.QUESTION_TYPE_PHOTO:
                    holder.bindQuestionReviewPhoto(returnClass, mContext);
                    break;
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT:
                case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING:
                    holder.bindQuestionReviewProduct(returnClass, mContext);
                    break;
                default:
                    break;
            }
        } else if (obj instanceof ReviewActionReturn) {
            // Control rows need no data; their buttons report the row's position and the adapter
            // finds the audit afterwards.
            holder.bindControls();
        } else if (obj instanceof Integer) {
            holder.bindDivide((int)obj, mContext);
        } else {
            throw new RuntimeException("Illegal Audit Object Received");
        }
    }

    /**
     * Each non-empty group adds its row count plus one divider, and an empty group adds nothing,
     * not even a divider. For example, 3 review rows, no complete audits and 2 unanswered rows
     * give (3 + 1) + 0 + (2 + 1) = 7.
     */
    @Override
    public int getItemCount() {
        int aCount = 0;
        if(mAuditReviewList.size() > 0) {
            aCount += AuditClass.getReviewCountFromAuditList(mAuditReviewList) + 1; //Plus One for divide
        }
        if(mAuditCompleteList.size() > 0) {
            aCount += AuditClass.getReviewCountFromAuditList(mAuditCompleteList) + 1; //Plus One for divide
        }
        if(mAuditUnansweredList.size() > 0) {
            aCount += AuditClass.getReviewCountFromAuditList(mAuditUnansweredList) + 1; //Plus One for divide
        }
        return aCount;
    }

    /**
     * Walks the groups in the order review, complete, unanswered, keeping aCount as the position
     * of the current group's divider. Within a group the divider sits at aCount and its rows at
     * aCount + 1 through aCount + reviewCount, which map to offsets 0 onward. Trace with 3 review
     * rows and 2 complete rows: position 0 is the review divider, 1 to 3 are review offsets 0 to
     * 2, aCount becomes 4, so 4 is the complete divider and 5 and 6 are complete offsets 0 and 1.
     * A position past the last row throws.
     */
    private Object getAuditObjectForIndex(Integer auditIndex) {
        int aCount = 0;
        if(mAuditReviewList.size() > 0) {
            //Divide
            if(auditIndex == 0) {
                return AUDIT_DIVIDE_REVIEW;
            } else {
                Integer reviewCount = AuditClass.getReviewCountFromAuditList(mAuditReviewList);
                if(auditIndex <= (aCount + reviewCount)) {
                    return AuditClass.getReviewObjectFromAuditList(mAuditReviewList, (auditIndex - (aCount + 1)));
                }
                // Skips this group's rows and its divider, so aCount lands on the next group's
                // divider position.
                aCount += reviewCount +1;
            }
        }
        if(mAuditCompleteList.size() > 0) {
            //Divide
            if(auditIndex == aCount) {
                return AUDIT_DIVIDE_COMPLETE;
            } else {
                Integer reviewCount = AuditClass.getReviewCountFromAuditList(mAuditCompleteList);
                if(auditIndex <= (aCount + reviewCount)) {
                    return AuditClass.getReviewObjectFromAuditList(mAuditCompleteList, (auditIndex - (aCount + 1)));
                }
                aCount += reviewCount + 1;
            }
        }
        if(mAuditUnansweredList.size() > 0) {
            //Divide
            if(auditIndex == aCount) {
                return AUDIT_DIVIDE_UNANSWERED;
            } else {
                Integer reviewCount = AuditClass.getReviewCountFromAuditList(mAuditUnansweredList);
                if(auditIndex <= (aCount + reviewCount)) {
                    return AuditClass.getReviewObjectFromAuditList(mAuditUnansweredList, (auditIndex - (aCount + 1)));
                }
                aCount += reviewCount;
            }
        }
        throw new RuntimeException("Unable to find Audit Object For Index");
    }

    /**
     * Moves an audit from the review group to the end of the complete group and returns true. An
     * audit not found in the review group (by equals) leaves both lists unchanged and returns
     * false. A full refresh follows because the move shifts every row between the two groups,
     * changes both groups' row counts, and can add or remove a divider.
     */
    public Boolean setReviewed(AuditClass audit) {
        if (mAuditReviewList.contains(audit)) {
            mAuditCompleteList.add(audit);
            mAuditReviewList.remove(audit);
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * One holder type serves all six layouts. mBinding is cast inside each bind method, so calling
     * a bind method meant for another layout throws ClassCastException. A tap anywhere on the row
     * root reports the row's adapter position.
     */
    public static class AuditReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final Callback mCallback;
        private final ViewBinding mBinding;

        public AuditReportViewHolder(@NonNull ViewBinding binding, Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                // The position is read at tap time, so a row moved by setReviewed reports where it
                // is now.
                mCallback.onItemSelected(getAdapterPosition());
            }
        }

        private void bindAudit(AuditClass audit, Context context) {
            ItemAuditListBinding binding = ((ItemAuditListBinding) mBinding);
            //Audit Name
            binding.auditTitle.setText(audit.auditName);
            //Audit Progress
            Integer completion = audit.getAuditScorePercent();
            // A null score percent shows "-"; otherwise the number gets a percent sign, so 85
            // becomes "85%".
            String progressString = (completion != null) ? completion + "%" : "-";
            binding.auditProgress.setText(progressString);
            //Audit Status
            bindStatus(binding.auditStatus, audit, context);
            //Audit Expand
            int margin = (audit.auditExpanded) ? 0 : (int) context.getResources().getDimension(R.dimen.audits_list_item_margin_vertical);
            // An expanded audit gets margin 0, so its header sits against the question rows below
            // it; a collapsed one gets the list's vertical item margin. Only the last margin
            // argument is given; the other three are null.
            ViewUtility.setMargins(binding.bgView, null, null, null, margin);
        }

        /**
         * Picks the status icon from getAuditStatus. A complete audit with both weight and score
         * compares the score with the weight: with weight 10, a score of 7 shows the incomplete
         * icon and a score of 10 or more shows the done icon. A complete audit lacking either
         * value, and any status without its own case, shows the neutral icon.
         */
        private void bindStatus(ImageView imageView, AuditClass audit, Context context) {
            switch (audit.getAuditStatus()) {
                case AUDIT_STATUS_INCOMPLETE:
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_incomplete_24dp));
                    break;
                case AUDIT_STATUS_COMPLETE:
                    if(audit.auditWeight != null && audit.auditScore != null) {
                        if(audit.getAuditScore() < audit.auditWeight) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_incomplete_24dp));
                        } else {
                            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_done_24dp));
                        }
                    } else {
                        //Complete but not weighed.
                        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_none_24dp));
                    }
                    break;
                case AUDIT_STATUS_REQUIRES_REVIEW:
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_review_red_24dp));
                    break;
                default:
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_none_24dp));
            }
        }

        void bindQuestionReviewProduct(AuditClass.QuestionReturnClass returnClass, Context context) {
            ItemAuditQuestionReportProductBinding binding = (ItemAuditQuestionReportProductBinding) mBinding;
            //Title
            binding.itemTitle.setText(returnClass.returnQuestion.questionText);
            //Answer Containers
            AuditQuestionClass question = returnClass.returnQuestion;
            // An answer counts as given only when answerAnswered is non-null and true; otherwise
            // price and facings are hidden and the status reads not answered.
            if (question.questionAnswer == null || question.questionAnswer.answerAnswered == null || !question.questionAnswer.answerAnswered) {
                binding.reviewProductPriceContainer.setVisibility(View.GONE);
                binding.reviewProductFacingsContainer.setVisibility(View.GONE);
                binding.reviewProductStatus.setText(context.getString(R.string.audit_report_item_not_answered));
            } else {
                binding.reviewProductPriceContainer.setVisibility(View.VISIBLE);
                binding.reviewProductFacingsContainer.setVisibility(View.VISIBLE);
                if (question.questionAnswer.answerSelectionIDs != null) {
                    // Only the first selection id is read: 0, 1 and 2 choose available, no stock
                    // and not available. Any other value, or a null selection list, leaves the
                    // status text as it was.
                    int selection = question.questionAnswer.answerSelectionIDs.get(0).intValue();
                    switch (selection) {
                        case 0:
                            binding.reviewProductStatus.setText(context.getString(R.string.audit_report_item_available));
                            break;
                        case 1:
                            binding.reviewProductStatus.setText(context.getString(R.string.audit_report_item_no_stock));
                            break;
                        case 2:
                            binding.reviewProductStatus.setText(context.getString(R.string.audit_report_item_not_available));
                            break;
                    }
                }
                // A missing price entry clears the text, so a recycled row shows no earlier price.
                if (question.questionAnswer.answerEntry != null) {
                    binding.reviewProductPrice.setText(question.questionAnswer.answerEntry);
                } else {
                    binding.reviewProductPrice.setText("");
                }
                // Facings show only for product facing questions with a value; plain product
                // questions hide the container made visible just above. Formatting uses the
                // device's default locale, so the digits follow its settings.
                if (question.questionType == AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING && question.questionAnswer.answerFacings != null) {
                    binding.reviewProductFacings.setText(String.format(Locale.getDefault(), "%d", question.questionAnswer.answerFacings));
                } else {
                    binding.reviewProductFacingsContainer.setVisibility(View.GONE);
                    binding.reviewProductFacings.setText("");
                }

            }
            //Insights
            if (question.questionInsights != null && question.questionInsights.size() > 0) {
                binding.insightButton.setVisibility(View.VISIBLE);
            } else {
                binding.insightButton.setVisibility(View.GONE);
            }
            // The insight button shows only when there is at least one insight. Its listener is
            // set on every bind and reports the position, which the adapter turns into an insight
            // selection for this question.
            binding.insightButton.setOnClickListener(v -> onInsightClicked());
        }

        /**
         * Any present answer object is rendered by getReviewAnswerString with its question, which
         * serves all eight text-style types; a null answer reads not answered.
         */
        void bindQuestionReviewText(AuditClass.QuestionReturnClass returnClass, Context context) {
            ItemAuditQuestionReportTextBinding binding = (ItemAuditQuestionReportTextBinding) mBinding;
            //Title
            binding.itemTitle.setText(returnClass.returnQuestion.questionText);
            //Answer Text
            AuditQuestionClass question = returnClass.returnQuestion;
            if (question.questionAnswer != null) {
                binding.reviewAnswerText.setText(question.questionAnswer.getReviewAnswerString(question, context));
            } else {
                binding.reviewAnswerText.setText(context.getString(R.string.audit_report_item_not_answered));
            }
            //Insights
            if (question.questionInsights != null && question.questionInsights.size() > 0) {
                binding.insightButton.setVisibility(View.VISIBLE);
            } else {
                binding.insightButton.setVisibility(View.GONE);
            }
            binding.insightButton.setOnClickListener(v -> onInsightClicked());
        }

        void bindQuestionReviewPhoto(AuditClass.QuestionReturnClass returnClass, Context context) {
            ItemAuditQuestionReportPhotoBinding binding = (ItemAuditQuestionReportPhotoBinding) mBinding;

            binding.itemTitle.setText(returnClass.returnQuestion.questionText);

            AuditQuestionClass question = returnClass.returnQuestion;

            // The photo shows only for an answered question that has a photo URL, and Picasso
            // loads it from the file given by getPhotoFile into the photo view. Otherwise the
            // not-answered text shows and the photo view is hidden; both branches set both
            // visibilities because rows are recycled between the two states.
            if (question.questionAnswer != null && question.questionAnswer.answerAnswered && question.questionAnswer.answerPhotoURL != null) {
                binding.reviewAnswerText.setVisibility(View.GONE);
                binding.reviewPhotoButton.setVisibility(View.VISIBLE);
                Picasso.get().load(question.questionAnswer.getPhotoFile(context)).into(binding.reviewPhotoButton);
            } else {
                binding.reviewAnswerText.setVisibility(View.VISIBLE);
                binding.reviewPhotoButton.setVisibility(View.GONE);
                binding.reviewAnswerText.setText(context.getString(R.string.audit_report_item_not_answered));
            }

            //Insights
            if (question.questionInsights != null && question.questionInsights.size() > 0) {
                binding.insightButton.setVisibility(View.VISIBLE);
            } else {
                binding.insightButton.setVisibility(View.GONE);
            }
            binding.insightButton.setOnClickListener(v -> onInsightClicked());
        }

        /**
         * Listeners are set on each bind. The buttons report only the position and an action code,
         * and the adapter looks up the ReviewActionReturn at that position to find the audit.
         */
        private void bindControls() {
            ItemAuditListActionsBinding binding = (ItemAuditListActionsBinding) mBinding;
            binding.auditItemReview.setOnClickListener(v -> onReviewClicked());
            binding.auditItemEdit.setOnClickListener(v -> onEditClicked());
        }

        /**
         * Sets the divider title from its id; an id other than the three divider constants leaves
         * the title as it was.
         */
        private void bindDivide(int divide, Context context) {
            ItemAuditListDivideBinding binding = (ItemAuditListDivideBinding) mBinding;
            switch (divide) {
                case AUDIT_DIVIDE_REVIEW:
                    binding.divideTitle.setText(context.getString(R.string.audit_report_requires_review_divide));
                    break;
                case AUDIT_DIVIDE_COMPLETE:
                    binding.divideTitle.setText(context.getString(R.string.audit_report_complete_divide));
                    break;
                case AUDIT_DIVIDE_UNANSWERED:
                    binding.divideTitle.setText(context.getString(R.string.audit_report_unanswered_divide));
                    break;
            }
        }

        /**
         * Sends the row position with the review action code, which the adapter forwards only if
         * that position still holds a control row.
         */
        public void onReviewClicked() {
            if(mCallback != null) {
                mCallback.onItemAction(getAdapterPosition(), AUDIT_ACTION_REVIEW);
            }
        }

        /**
         * Same path as onReviewClicked, with the edit action code.
         */
        public void onEditClicked() {
            if(mCallback != null) {
                mCallback.onItemAction(getAdapterPosition(), AUDIT_ACTION_EDIT);
            }
        }

        /**
         * Sends the row position; the adapter forwards it only when the row is a question.
         */
        public void onInsightClicked() {
            if(mCallback != null) {
                mCallback.onInsightSelected(getAdapterPosition());
            }
        }

        /**
         * Implemented in onCreateViewHolder; it deals only in adapter positions, leaving the
         * adapter to map them to audits and questions.
         */
        interface Callback {
            void onItemSelected(Integer auditIndex);
            void onItemAction(Integer auditIndex, Integer action);
            void onInsightSelected(Integer auditIndex);
        }

    }

    /**
     * An object of this type at a position makes that row a control row, and it carries the audit
     * that the row's review and edit buttons act on.
     */
    public static class ReviewActionReturn {
        public final AuditClass audit;

        public ReviewActionReturn(AuditClass audit) {
            this.audit = audit;
        }
    }

    /**
     * Outward events: header taps give the audit and its adapter position, question and insight
     * taps give the owning audit and the question, and control buttons give the audit with
     * AUDIT_ACTION_REVIEW or AUDIT_ACTION_EDIT. A null callback passed to the constructor silences
     * all of them.
     */
    public interface Callback {
        void onAuditSelection(AuditClass audit, Integer index);
        void onQuestionSelection(AuditClass audit, AuditQuestionClass question);
        void onAuditAction(AuditClass audit, Integer action);
        void onInsightSelected(AuditClass audit, AuditQuestionClass question);
    }
}
