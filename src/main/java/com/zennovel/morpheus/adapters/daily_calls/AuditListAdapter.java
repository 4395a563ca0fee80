/*
 * Shows audits in a RecyclerView as up to four sections in fixed order: compulsory audits with no
 * header, then requires-review, non-compulsory and complete audits, each of the last three
 * preceded by a divide header row only when its list is non-empty. getAuditForIndex turns a flat
 * adapter position into either an AuditClass or an Integer divide id. getItemViewType,
 * onBindViewHolder and click handling all go through it, and getItemCount must count rows the same
 * way. The four lists are kept by reference, not copied, so callers change them in place and then
 * notify the adapter.
 */
package com.zennovel.morpheus.adapters.daily_calls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.databinding.ItemAuditListBinding;
import com.zennovel.morpheus.databinding.ItemAuditListDivideBinding;

import java.util.ArrayList;
import java.util.Locale;

public class AuditListAdapter extends RecyclerView.Adapter<AuditListAdapter.AuditListViewHolder>
{
    private static final String LOG_TAG = "AuditListAdapter";

    /**
     * One holder class serves both row types; mBinding is an ItemAuditListBinding or an
     * ItemAuditListDivideBinding depending on the view type it was created for, and the bind
     * methods cast to that type, so a bind call must match the row type.
     */
    public static class AuditListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private final ViewBinding mBinding;
        private final Callback mCallback;

        AuditListViewHolder(final ViewBinding binding, final Callback callback)
        {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            // The whole row root receives clicks, with the holder itself as the listener.
            binding.getRoot().setOnClickListener(this);
        }

        private void bindDivideHeader(final String headerText)
        {
            ((ItemAuditListDivideBinding) mBinding).divideTitle.setText(headerText);
        }

        private void bindAudit(final AuditClass audit,  final Context context)
        {
            final ItemAuditListBinding itemBinding = (ItemAuditListBinding) mBinding;
            itemBinding.auditTitle.setText(audit.auditName);
            // Shows progress as answered over visible questions, e.g. 3 of 10 answered gives
            // "3/10".
            itemBinding.auditProgress.setText(
                    String.format(Locale.getDefault(), "%d/%d", audit.auditQuestionsAnswered, audit.auditQuestionsVisible));

            // Picks the status icon; any status not listed here falls to the default icon.
            switch (audit.getAuditStatus())
            {
                case AUDIT_STATUS_INCOMPLETE:
                    itemBinding.auditStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_incomplete_24dp));
                    break;

                case AUDIT_STATUS_COMPLETE:
                    itemBinding.auditStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_done_24dp));
                    break;

                case AUDIT_STATUS_REQUIRES_REVIEW:
                    itemBinding.auditStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_review_24dp));
                    break;

                default:
                    itemBinding.auditStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audit_status_none_24dp));
                    break;
            }
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition is NO_POSITION while the row is being removed or its layout is
            // pending; such clicks are dropped instead of being reported with an invalid position.
            if (mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                mCallback.onItemSelected(getAdapterPosition());
            }
        }

        /**
         * Reports only the raw adapter position; the adapter resolves it to an audit before
         * calling the public Callback.
         */
        interface Callback
        {
            void onItemSelected(final Integer itemPosition);
        }
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM_TYPE_DIVIDE = 0;
    private static final int ITEM_TYPE_LIST_ITEM = 1;

    /**
     * Divide ids returned by getAuditForIndex for header rows and matched in onBindViewHolder; the
     * compulsory section has no header and so no id.
     */
    private static final int AUDIT_DIVIDE_REVIEW = 1;
    private static final int AUDIT_DIVIDE_NOT_COMPULSORY = 2;
    private static final int AUDIT_DIVIDE_COMPLETE = 3;

    public interface Callback
    {
        void onAuditSelected(final AuditClass audit);
    }

    private final Callback mCallback;
    private final Context mContext;
    private final ArrayList<AuditClass> mCompulsoryAuditList;
    private final ArrayList<AuditClass> mAuditList;
    private final ArrayList<AuditClass> mAuditReviewList;
    private final ArrayList<AuditClass> mAuditCompleteList;

    /**
     * The lists must not be null, since getItemCount and getAuditForIndex call size on each of
     * them.
     */
    public AuditListAdapter(final Context context, final ArrayList<AuditClass> compulsoryAuditList, final ArrayList<AuditClass> auditList,
                            final ArrayList<AuditClass> auditReviewList, final ArrayList<AuditClass> auditCompleteList, final Callback callback)
    {
        mContext = context;
        mCompulsoryAuditList = compulsoryAuditList;
        mAuditList = auditList;
        mAuditReviewList = auditReviewList;
        mAuditCompleteList = auditCompleteList;
        mCallback = callback;
    }

    @Override
    public int getItemViewType(final int position)
    {
        // An Integer result means a header position, so anything that is not an AuditClass is
        // treated as a divide.
        final Object auditObject = getAuditForIndex(position);
        if (auditObject instanceof AuditClass)
        {
            return ITEM_TYPE_LIST_ITEM;
        }
        else
        {
            return ITEM_TYPE_DIVIDE;
        }
    }

    @NonNull
    @Override
    public AuditListViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
    {
        if (!(parent instanceof RecyclerView))
        {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        final ViewBinding binding;
        switch (viewType)
        {
            case ITEM_TYPE_LIST_ITEM:
                binding = ItemAuditListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_DIVIDE:
                binding = ItemAuditListDivideBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            default:
                throw new RuntimeException("AuditListAdapter-Unknown View Type");
        }

        // Makes rows focusable so they can take focus for key or accessibility navigation.
        binding.getRoot().setFocusable(true);
        return new AuditListViewHolder(binding,
                (AuditListViewHolder.Callback) integer -> {
                    if (mCallback != null)
                    {
                        final Object auditObject = getAuditForIndex(integer);
                        if (auditObject instanceof AuditClass)
                        {
                            mCallback.onAuditSelected((AuditClass) auditObject);
                        }
                    }
                });
    }

    @Override
    public void onBindViewHolder(@NonNull final AuditListViewHolder holder, final int position)
    {
        final Object auditObject = getAuditForIndex(position);

        if (auditObject instanceof AuditClass)
        {
            holder.bindAudit((AuditClass) auditObject, mContext);
        }
        else if (auditObject instanceof Integer)
        {
            final Integer divide = (Integer) auditObject;
            switch (divide)
            {
                case AUDIT_DIVIDE_NOT_COMPULSORY:
                    holder.bindDivideHeader(mContext.getString(R.string.audit_non_compulsory_divide));
                    break;

                case AUDIT_DIVIDE_REVIEW:
                    holder.bindDivideHeader(mContext.getString(R.string.audit_requires_review_divide));
                    break;

                case AUDIT_DIVIDE_COMPLETE:
                    holder.bindDivideHeader(mContext.getString(R.string.audit_complete_divide));
                    break;

                // An unknown divide id sets no text on the header.
                default:
                    break;
            }
        }
        else
        {
            throw new RuntimeException("Illegal Audit Object Received");
        }
    }

    @Override
    public int getItemCount()
    {
        // Counts each non-empty later section plus one header row; e.g. 2 compulsory, 0 review, 3
        // non-compulsory and 1 complete gives 2 + (3+1) + (1+1) = 8.
        int itemCount = mCompulsoryAuditList.size();

        if (mAuditReviewList.size() > 0)
        {
            itemCount += mAuditReviewList.size() + 1;
        }

        if (mAuditList.size() > 0)
        {
            itemCount += mAuditList.size() + 1;
        }

        if (mAuditCompleteList.size() > 0)
        {
            itemCount += mAuditCompleteList.size() + 1;
        }

        return itemCount;
    }

    // Returns the AuditClass for an item row, or the divide id (Integer) for a header row
    private Object getAuditForIndex(final Integer index)
    {
        // startIndex is the first flat position of the current section, advanced past each
        // non-empty section in the same order used by getItemCount.
        int startIndex = 0;

        if (mCompulsoryAuditList.size() > 0)
        {
            // The compulsory section starts at 0 with no header, so its audits map directly to
            // their own index.
            if (index < startIndex + mCompulsoryAuditList.size())
            {
                return mCompulsoryAuditList.get(index - startIndex);
            }

            startIndex += mCompulsoryAuditList.size();
        }

        if (mAuditReviewList.size() > 0)
        {
            // In a headed section the header sits at startIndex and audits follow it, hence the
            // offset of startIndex + 1 below.
            if (index == startIndex)
            {
                return AUDIT_DIVIDE_REVIEW;
            }
            else if (index <= startIndex + mAuditReviewList.size())
            {
                return mAuditReviewList.get(index - (startIndex + 1));
            }

            startIndex += mAuditReviewList.size() + 1;
        }

        if (mAuditList.size() > 0)
        {
            if (index == startIndex)
            {
                // With the example counts, startIndex is 2 here, so index 2 is this header and
                // indexes 3 to 5 map to mAuditList items 0 to 2.
                return AUDIT_DIVIDE_NOT_COMPULSORY;
            }
            else if (index <= startIndex + mAuditList.size())
            {
                return mAuditList.get(index - (startIndex + 1));
            }

            startIndex += mAuditList.size() + 1;
        }

        if (mAuditCompleteList.size() > 0)
        {
            if (index == startIndex)
            {
                // With the example counts, startIndex reaches 6, so index 6 is this header and
                // index 7 is mAuditCompleteList item 0.
                return AUDIT_DIVIDE_COMPLETE;
            }
            else if (index <= startIndex + mAuditCompleteList.size())
            {
                return mAuditCompleteList.get(index - (startIndex + 1));
            }
        }

        // Reached for an index at or past getItemCount, since no section claims it.
        throw new RuntimeException("Unable to find Audit For Index");
    }
}
