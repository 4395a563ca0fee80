/*
 * Shows a tree of drawer menu items as a flat RecyclerView list, with a row for every top-level
 * item and for each child of an expanded item, indented by its offset. Counting and lookup walk
 * the tree in the same order, parent first and then its visible children, so getItemCount and
 * getItemFromList must agree on which nodes are visible. A tap is mapped back to its tree node and
 * reported to the Callback as a toggle when the node has children, and as a selection when it has
 * an identifier. The adapter itself never changes the expansion flags.
 */
package com.zennovel.morpheus.adapters.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.databinding.ItemDrawerMenuBinding;

import java.util.ArrayList;

public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.SlideMenuViewHolder> {

    /** Menu Item Class **/
    public static class SlideMenuItem {

        final int itemIcon;
        final Integer itemIdentifier;
        final String itemTitle;
        final Integer itemOffset;

        /**
         * Null marks a leaf. A non-null list, even an empty one, makes the row show a chevron and
         * be reported as toggleable.
         */
        public ArrayList<SlideMenuItem> subMenus;
        public Boolean subMenusExpanded;

        public SlideMenuItem(final int icon, final Integer identifier, final String title, final Integer offset) {
            this.itemIcon = icon;
            this.itemIdentifier = identifier;
            this.itemTitle = title;
            this.itemOffset = offset;

            this.subMenus = null;
            this.subMenusExpanded = false;
        }

        /**
         * Counts this node plus its visible descendants. topLevelExpand counts the direct children
         * even while collapsed, but each child is asked with false, so its own flag decides below
         * it; e.g. a collapsed node with two leaf children gives 1, or 3 when topLevelExpand is
         * true.
         */
        public Integer nodeSize(final Boolean topLevelExpand) {

            Integer count = 1;

            if (this.subMenus != null) {

                if (this.subMenusExpanded || topLevelExpand) {

                    for (SlideMenuItem item : this.subMenus) {
                        count += item.nodeSize(false);
                    }
                }
            }

            return count;
        }

        /**
         * Clears the expanded flag on this node and on every descendant, so reopening the node
         * shows only one level.
         */
        public void collapseNode() {

            this.subMenusExpanded = false;

            if (this.subMenus != null) {
                for (SlideMenuItem item : this.subMenus) {
                    item.collapseNode();
                }
            }
        }
    }

    /** Callback **/
    public interface Callback {

        void onItemToggled(final Integer targetPosition, final SlideMenuItem toggledItem, final ImageView imageView);

        void onItemSelected(final Integer itemIdentifier);
    }

    /** Members **/
    private final Context mContext;
    private final ArrayList<SlideMenuItem> menuItems;
    private final Callback mCallback;

    /** Constructor **/
    public DrawerMenuAdapter(final Context context, final ArrayList<SlideMenuItem> menuItems, final Callback callback) {
        super();

        this.mContext = context;
        this.menuItems = menuItems;
        this.mCallback = callback;
    }

    /** Overrides **/
    @NonNull
    @Override
    public SlideMenuViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        if (parent instanceof RecyclerView) {

            final ItemDrawerMenuBinding itemBinding = ItemDrawerMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            itemBinding.getRoot().setFocusable(true);

            return new SlideMenuViewHolder(itemBinding, (Integer position) -> {

                // One tap can fire both callbacks when a node has children and an identifier; the
                // toggle is reported first.
                if ((this.mCallback != null) && (position != RecyclerView.NO_POSITION)) {

                    final SlideMenuItem selectedItem = getItemFromList(this.menuItems, position);

                    if (selectedItem.subMenus != null) {
                        // The tapped row's own chevron view is handed over with the position and
                        // item.
                        this.mCallback.onItemToggled(position, selectedItem, itemBinding.itemChevron);
                    }

                    if (selectedItem.itemIdentifier != null) {
                        this.mCallback.onItemSelected(selectedItem.itemIdentifier);
                    }
                }
            });
        }

        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull final SlideMenuViewHolder holder, final int position) {

        holder.bindMenuItem(getItemFromList(this.menuItems, position), this.mContext);
    }

    @Override
    public int getItemCount() {

        return getItemCount(this.menuItems);
    }

    /**
     * Counts every item on this level plus, recursively, the items under expanded nodes, which
     * equals the sum of nodeSize(false) over the level. A null level counts 0.
     */
    private Integer getItemCount(final ArrayList<SlideMenuItem> level) {

        Integer count = 0;

        if (level != null) {

            count += level.size();

            for (SlideMenuItem item : level) {
                if ((item.subMenus != null) && (item.subMenusExpanded)) {
                    count += getItemCount(item.subMenus);
                }
            }
        }

        return count;
    }

    /**
     * Walks a level while tracking the flat position of the current item. If the target is that
     * item it is returned; if the target lies inside the item's visible span, the search moves to
     * its children, starting one past the parent; otherwise the whole span is skipped. With A
     * expanded over A1 and A2, followed by B, the positions are A 0, A1 1, A2 2, B 3: target 2
     * passes A1 and returns A2, while target 3 skips A's span of 3 and returns B. A target past
     * the last visible row throws.
     */
    private static SlideMenuItem getItemFromList(final ArrayList<SlideMenuItem> items, final Integer target, Integer currentPosition) {

        for (SlideMenuItem item : items) {

            if (target.equals(currentPosition)) {
                return item;
            } else if (target < (currentPosition + item.nodeSize(false))) {
                return getItemFromList(item.subMenus, target, currentPosition + 1);
            }

            currentPosition += item.nodeSize(false);
        }

        throw new RuntimeException("No Cell for RecyclerView");
    }

    public static SlideMenuItem getItemFromList(final ArrayList<SlideMenuItem> items, final Integer target) {

        return getItemFromList(items, target, 0);
    }

    /** ViewHolder Class **/
    public static class SlideMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        interface Callback {
            void onItemSelected(final Integer position);
        }

        /** Members **/
        private final ItemDrawerMenuBinding mBinding;
        private final Callback mCallback;

        /** Constructor **/
        SlideMenuViewHolder(final ItemDrawerMenuBinding binding, final Callback callback) {
            super(binding.getRoot());

            this.mCallback = callback;
            this.mBinding = binding;

            // Only the background view takes taps, not the whole root.
            this.mBinding.itemBg.setOnClickListener(this);
        }

        /** Bind **/
        void bindMenuItem(final SlideMenuItem item, final Context context) {

            final int offsetStep = (int) context.getResources().getDimension(R.dimen.drawer_item_offset_step);

            // The width is reset before the offset is applied because holders are recycled;
            // without the reset, an indented row's spacer width would carry over to a top-level
            // row. An offset of 2 gives twice the dimension step, truncated from the float that
            // getDimension returns.
            this.mBinding.itemSpacer.getLayoutParams().width = 1;

            if (item.itemOffset > 0) {
                this.mBinding.itemSpacer.getLayoutParams().width = offsetStep * item.itemOffset;
            }

            this.mBinding.itemSpacer.requestLayout();
            this.mBinding.itemIcon.setImageDrawable(ContextCompat.getDrawable(context, item.itemIcon));
            this.mBinding.itemTitle.setText(item.itemTitle);

            this.mBinding.itemChevron.setVisibility((item.subMenus != null) ? View.VISIBLE : View.GONE);

            if (item.subMenus != null) {
                // Expanded nodes show the chevron turned 90 degrees and collapsed ones leave it
                // unrotated; leaves hide it with GONE.
                this.mBinding.itemChevron.setRotation(item.subMenusExpanded ? 90 : 0);
            }
        }

        /** Overrides **/
        @Override
        public void onClick(final View view) {

            if (this.mCallback != null) {
                // Can be NO_POSITION (-1) during layout changes; the adapter lambda ignores it.
                this.mCallback.onItemSelected(getAdapterPosition());
            }
        }
    }
}
