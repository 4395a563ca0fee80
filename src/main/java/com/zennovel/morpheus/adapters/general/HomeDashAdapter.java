/*
 * Shows a flat list of home dashboard buttons, each with an icon, a title and an action-count
 * badge. A tap goes from the holder's adapter position to the adapter, which looks up the item and
 * hands its identifier, not its position, to the Callback.
 */
package com.zennovel.morpheus.adapters.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.databinding.ItemHomeDashButtonBinding;

import java.util.ArrayList;
import java.util.Locale;

public class HomeDashAdapter extends RecyclerView.Adapter<HomeDashAdapter.HomeDashViewHolder> {

    /** Home Dashboard Item Class **/
    public static class HomeDashItem {

        final int itemIcon;
        final int itemIdentifier;
        final String itemTitle;

        /**
         * Left mutable so the badge count can change after construction; a new value appears only
         * when the row is bound again.
         */
        public int itemActionCount;

        public HomeDashItem(final int icon, final int identifier, final String title, final int actionsCount) {
            this.itemIcon = icon;
            this.itemIdentifier = identifier;
            this.itemTitle = title;
            this.itemActionCount = actionsCount;
        }
    }

    /** Callback **/
    public interface Callback {

        void onItemSelected(final int itemIdentifier);
    }

    /** Members **/
    private final Context mContext;
    private final ArrayList<HomeDashItem> mDashItems;
    private final Callback mCallback;

    /** Constructor **/
    public HomeDashAdapter(final Context context, final ArrayList<HomeDashItem> dashItems, final Callback callback) {
        super();

        this.mContext = context;
        this.mDashItems = dashItems;
        this.mCallback = callback;
    }

    /** Overrides **/
    @NonNull
    @Override
    public HomeDashViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        if (parent instanceof RecyclerView) {

            final ItemHomeDashButtonBinding itemBinding = ItemHomeDashButtonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            itemBinding.getRoot().setFocusable(true);

            return new HomeDashViewHolder(itemBinding, (Integer position) -> {
                // position > -1 drops RecyclerView.NO_POSITION, which getAdapterPosition returns
                // when the holder has no current position.
                if ((this.mCallback != null) && (position > -1)) {
                    this.mCallback.onItemSelected(this.mDashItems.get(position).itemIdentifier);
                }
            });
        }

        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeDashViewHolder holder, final int position) {

        // Each position maps straight to the item at the same index. The caller's list is held by
        // reference, so changes to it show only after the adapter is notified.
        holder.bindHomeDashItem(this.mDashItems.get(position), this.mContext);
    }

    @Override
    public int getItemCount() {

        return this.mDashItems.size();
    }

    /** ViewHolder Class **/
    public static class HomeDashViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        interface Callback {
            void onItemSelected(final Integer position);
        }

        /** Members **/
        private final ItemHomeDashButtonBinding mBinding;
        private final Callback mCallback;

        /** Constructor **/
        HomeDashViewHolder(final ItemHomeDashButtonBinding binding, final Callback callback) {
            super(binding.getRoot());

            this.mCallback = callback;
            this.mBinding = binding;

            // Taps are taken on the background view rather than on the root.
            this.mBinding.viewBg.setOnClickListener(this);
        }

        /** Bind **/
        private void bindHomeDashItem(final HomeDashItem item, final Context context) {

            this.mBinding.homeItemIcon.setImageDrawable(ContextCompat.getDrawable(context, item.itemIcon));
            this.mBinding.homeItemText.setText(item.itemTitle);

            // The badge is hidden for a count of zero or less. Its text is still set, using the
            // default locale's digits, so it is up to date whenever the badge is shown.
            this.mBinding.homeItemActionCount.setVisibility((item.itemActionCount > 0) ? View.VISIBLE : View.GONE);
            this.mBinding.homeItemActionCount.setText(String.format(Locale.getDefault(), "%d", item.itemActionCount));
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
