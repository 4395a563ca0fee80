/*
 * A list adapter that shows one header row followed by one row per signature type, with each
 * signature row's button opening a signature request. A tap reaches the view holder's own callback
 * with the holder's adapter position. The lambda built in onCreateViewHolder maps that position
 * back into the signature list and forwards the type id and position to the outer Callback. The
 * mActionRequired flag is shared by getItemCount and the header binding, so the row count and the
 * header text both change together.
 */
package com.zennovel.morpheus.adapters.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.databinding.ItemTaskSignatureBinding;
import com.zennovel.morpheus.databinding.ItemTaskSignatureHeaderBinding;

import java.util.ArrayList;

public class TaskSignatureAdapter extends RecyclerView.Adapter<TaskSignatureAdapter.TaskSignatureViewHolder>{
    /**
     * Position 0 is always the header, and every later position is a signature row.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_SIGNATURE = 1;
    private final Context mContext;
    private final Callback mCallback;
    /**
     * The list is stored as passed in, not copied, so later changes to the caller's list show up
     * in the rows.
     */
    private final ArrayList<SignatureTypeClass> mSignatures;

    /**
     * When true, only the header row is counted and it shows the incomplete-signatures text.
     * RecyclerView only picks up a change once the adapter is notified.
     */
    public Boolean mActionRequired;

    public TaskSignatureAdapter(Context context, Callback callback, ArrayList<SignatureTypeClass> signatureTypeClasses) {
        this.mContext = context;
        this.mCallback = callback;
        this.mSignatures = signatureTypeClasses;
        this.mActionRequired = false;
    }

    @NonNull
    @Override
    public TaskSignatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any parent that is not a RecyclerView is rejected before anything is inflated.
        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }
        ViewBinding viewBinding;
        switch (viewType){
            case ITEM_TYPE_HEADER:
                viewBinding = ItemTaskSignatureHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_SIGNATURE:
                viewBinding = ItemTaskSignatureBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            default:
                throw new RuntimeException("Unknown View Type");
        }
        viewBinding.getRoot().setFocusable(true);

        // Adapter positions are offset by one because of the header row
        return new TaskSignatureViewHolder(viewBinding, position -> {
            // A null outer callback makes taps do nothing.
            if(mCallback != null){
                // For example, a tap on adapter position 3 reads list index 2.
                SignatureTypeClass stc = mSignatures.get(position-1);
                mCallback.onSignatureRequested(stc.signatureTypeID, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull TaskSignatureViewHolder holder, int position) {
        // Rows use the same position-minus-one mapping as the tap handler, so the row that is
        // tapped is the row that was shown.
        if(position == 0){
            holder.bindHeader(mActionRequired, mContext);
        } else {
            holder.bindSignature(mSignatures.get(position-1), mContext);
        }
    }



    // Only the header is shown while action is required; nothing at all without signatures
    @Override
    public int getItemCount() {
        // Example: with 3 signatures the count is 4, or 1 when action is required. An empty list
        // gives 0 in either case.
        final int size = mSignatures.size();
        int count = 0;
        if(size > 0){
            if(!mActionRequired){
                count+=mSignatures.size();
            }
            count+=1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_SIGNATURE;
    }

    public static class TaskSignatureViewHolder extends RecyclerView.ViewHolder{
        /**
         * The binding is kept as the general type and cast in each bind method. The cast holds
         * because getItemViewType picked the layout that was inflated for this holder.
         */
        private final ViewBinding mBinding;
        private final Callback mCallback;


        public TaskSignatureViewHolder(ViewBinding viewBinding, Callback callback) {
            super(viewBinding.getRoot());
            this.mCallback = callback;
            this.mBinding = viewBinding;
        }

        private void bindHeader(boolean mActionRequired, Context mContext) {
            ((ItemTaskSignatureHeaderBinding) (mBinding)).taskSignaturesHeader.setText(mActionRequired ? mContext.getText(R.string.audit_report_signatures_header_incomplete) : mContext.getText(R.string.audit_report_signatures_header));
        }

        private void bindSignature(SignatureTypeClass stc, Context mContext) {
            ((ItemTaskSignatureBinding) (mBinding)).taskSignatureName.setText(stc.signatureTypeName);
            ((ItemTaskSignatureBinding) (mBinding)).taskSignatureButton.setBackground((stc.signatureInstance != null && stc.signatureInstance.signatureURL != null) ? ContextCompat.getDrawable(mContext, R.drawable.audit_item_photo_button_with_photo) : ContextCompat.getDrawable(mContext, R.drawable.audit_item_photo_button));
            ((ItemTaskSignatureBinding) (mBinding)).taskSignatureButton.setOnClickListener((v) -> onSignatureClicked());
        }

        public void onSignatureClicked(){
            if(mCallback != null){
                mCallback.onSignatureClick(getAdapterPosition());
            }
        }

        /**
         * Carries only the adapter position. The adapter turns it into a signature type id.
         */
        public interface Callback{
            void onSignatureClick(Integer position);
        }
    }

    /**
     * Receives the signature type id together with the adapter position that was tapped.
     */
    public interface Callback{
        void onSignatureRequested(Long signatureTypeID, Integer position);
    }
}
