/*
 * Shows a pickable list of options whose element type depends on the list type: audit question
 * options, shown with an optional checkbox, or custom field options, shown as plain labels. Each
 * tap passes the option object and its position to the Callback. The adapter never changes the
 * selected list itself, so the caller must update it and rebind before the checkmarks change. In
 * multi-select mode an audit row is ticked when its option ID appears in the selected list.
 */
package com.zennovel.morpheus.adapters.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionOptionClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldOptionClass;
import com.zennovel.morpheus.databinding.ItemMultiSelectBinding;

import java.util.ArrayList;

public class ItemPickerAdapter extends RecyclerView.Adapter<ItemPickerAdapter.ItemViewHolder> {

    /** Callback **/
    public interface Callback {

        void onItemSelected(final Object selectedItem, final Integer position);
    }

    /** Constants **/
    private static final String LOG_TAG = "ItemPickerAdapter";

    /**
     * Decides how elements of the option list are cast and bound; a value other than AUDIT or
     * CUSTOM_FIELD leaves rows unbound.
     */
    public static final int LIST_TYPE_UNKNOWN = 0;
    public static final int LIST_TYPE_AUDIT = 1;
    public static final int LIST_TYPE_CUSTOM_FIELD = 2;

    /** Members **/
    private final Context mContext;
    private final ArrayList<Object> mOptionList;
    /**
     * IDs of the ticked audit options, read only in multi-select mode.
     */
    private final ArrayList<Long> mSelectedList;
    private final int mListType;
    private final Boolean mMultiSelect;
    private final Callback mCallback;

    /** Constructor **/
    public ItemPickerAdapter(final Context context, final ArrayList<Object> optionList, final int listType, final ArrayList<Long> selectedList, final Boolean multiSelect, final Callback callback) {
        super();

        this.mContext = context;
        this.mOptionList = optionList;
        this.mSelectedList = selectedList;

        this.mListType = listType;
        this.mMultiSelect = multiSelect;

        this.mCallback = callback;
    }

    /** Overrides **/
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        if (parent instanceof RecyclerView) {

            final ItemMultiSelectBinding itemBinding = ItemMultiSelectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            itemBinding.getRoot().setFocusable(true);

            // The multi-select flag is fixed in each holder when the holder is created, which
            // matches the adapter's final field.
            return new ItemViewHolder(itemBinding, (Integer position) -> {
                if (this.mCallback != null) {
                    this.mCallback.onItemSelected(this.mOptionList.get(position), position);
                }
            }, this.mMultiSelect);
        }

        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {

        // Elements must match the list type, because each branch casts without checking and a
        // mismatch throws ClassCastException.
        if (this.mListType == LIST_TYPE_AUDIT) {

            final AuditQuestionOptionClass item = (AuditQuestionOptionClass) this.mOptionList.get(position);
            boolean selected = false;

            // The selected list is scanned linearly and IDs are compared by value with
            // Long.equals; in single-select mode the scan is skipped and every row is bound
            // unticked.
            if (this.mMultiSelect) {

                for (Long selectedID : this.mSelectedList) {
                    if (selectedID.equals(item.optionID)) {
                        selected = true;
                        break;
                    }
                }
            }

            holder.bindAuditOption(item, selected, this.mContext);
        } else if (this.mListType == LIST_TYPE_CUSTOM_FIELD) {

            final CustomFieldOptionClass item = (CustomFieldOptionClass) this.mOptionList.get(position);

            // Custom field rows never show a checkbox, even when the adapter was built as
            // multi-select.
            holder.bindCustomField(item);
        }
    }

    @Override
    public int getItemCount() {

        // A null option list gives an empty list instead of an exception.
        return (this.mOptionList != null) ? this.mOptionList.size() : 0;
    }

    /** ViewHolder Class **/
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        interface Callback {
            void onItemSelected(final Integer position);
        }

        /** Members **/
        private final ItemMultiSelectBinding mBinding;
        private final Callback mCallback;
        private final Boolean mMultiSelect;

        /** Constructor **/
        ItemViewHolder(final ItemMultiSelectBinding binding, final Callback callback, final Boolean multiSelect) {
            super(binding.getRoot());

            this.mCallback = callback;
            this.mMultiSelect = multiSelect;
            this.mBinding = binding;

            this.mBinding.getRoot().setOnClickListener(this);
        }

        /** Bind **/
        void bindAuditOption(final AuditQuestionOptionClass option, final boolean selected, final Context context) {

            this.mBinding.itemText.setText(option.optionText);

            // Single-select audit rows remove the checkbox with GONE; multi-select rows show the
            // checked or unchecked drawable.
            if (this.mMultiSelect) {

                this.mBinding.itemCheck.setVisibility(View.VISIBLE);
                this.mBinding.itemCheck.setImageDrawable(ContextCompat.getDrawable(context, selected ? R.drawable.ic_checkbox_checked_24dp : R.drawable.ic_checkbox_unchecked_24dp));
            } else {
                this.mBinding.itemCheck.setVisibility(View.GONE);
            }
        }

        void bindCustomField(final CustomFieldOptionClass option) {

            this.mBinding.itemText.setText(option.cfoLabel);
            this.mBinding.itemCheck.setVisibility(View.GONE);
        }

        /** Overrides **/
        @Override
        public void onClick(final View view) {

            if (this.mCallback != null) {
                this.mCallback.onItemSelected(this.getAdapterPosition());
            }
        }
    }
}
