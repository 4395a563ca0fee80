/*
 * Shows a LibraryTreeClass as a flat, expandable RecyclerView list of root categories, categories
 * and files. Every callback reads the tree by adapter position through getObjectForIndex, so the
 * tree's index order and getSize must match what the list shows. File rows forward their button
 * press to the outer Callback with the file and its position. Category rows toggle their expanded
 * flag on a tap and announce the child rows inserted or removed beneath them. These toggles change
 * the shared tree object in place.
 */
package com.zennovel.morpheus.adapters.library;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.library_models.LibraryFileClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryTreeClass;
import com.zennovel.morpheus.databinding.ItemLibraryCategoryBinding;
import com.zennovel.morpheus.databinding.ItemLibraryFileBinding;
import com.zennovel.morpheus.databinding.ItemLibraryRootCategoryBinding;

import java.util.Locale;

public class LibraryListAdapter extends RecyclerView.Adapter<LibraryListAdapter.LibraryViewHolder> {

    /**
     * Log Strings
     */
    private static final String LOG_TAG = LibraryListAdapter.class.getSimpleName();

    /**
     * Types
     */
    private static final int VIEW_TYPE_CATEGORY = 0;
    /**
     * View type ids: getItemViewType returns them and onCreateViewHolder switches on them,
     * throwing for any other value.
     */
    private static final int VIEW_TYPE_ROOT_CATEGORY = 1;
    private static final int VIEW_TYPE_FILE = 2;

    /**
     * Context
     */
    private final Context mContext;

    /**
     * Callback
     */
    private final Callback mCallback;

    /**
     * Data Source
     */
    private final LibraryTreeClass mLibraryTree;

    public LibraryListAdapter(final Context context, final Callback callback, final LibraryTreeClass tree) {

        mContext = context;
        mCallback = callback;
        mLibraryTree = tree;
    }

    @Override
    public int getItemViewType(final int position) {

        // The tree resolves a flat position to a node, and the class of that node picks the
        // layout.
        final Object treeObject = mLibraryTree.getObjectForIndex(position);

        // Root is tested before plain category, so an object that passes both tests gets the root
        // layout.
        if (treeObject instanceof LibraryTreeClass.LibraryRootCategoryObject) {
            return VIEW_TYPE_ROOT_CATEGORY;
        } else if (treeObject instanceof LibraryTreeClass.LibraryCategoryObject) {
            return VIEW_TYPE_CATEGORY;
        } else if (treeObject instanceof LibraryTreeClass.LibraryFileObject) {
            return VIEW_TYPE_FILE;
        }

        // Anything else, null included, fails here rather than producing a row that cannot be
        // bound.
        throw new RuntimeException("Unknown Library View Object at index" + position);
    }

    @NonNull
    @Override
    public LibraryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Holders are only created for a RecyclerView parent; any other ViewGroup throws.
        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        LayoutInflater inflater;
        ViewBinding viewBinding;

        LibraryViewHolder viewHolder;

        switch(viewType) {
            case VIEW_TYPE_FILE:

                inflater = LayoutInflater.from(parent.getContext());
                viewBinding = ItemLibraryFileBinding.inflate(inflater, parent, false);
                viewBinding.getRoot().setFocusable(true);

                // The file holder's callbacks look the node up again at press time, because rows
                // above it may have been inserted or removed since the holder was created.
                viewHolder = new LibraryViewHolder(viewBinding, new LibraryViewHolder.Callback() {
                    @Override
                    public void buttonPressed(Integer position) {

                        // With no outer callback the press is dropped; a press whose position now
                        // holds a non-file node is also ignored.
                        if (mCallback != null) {

                            Object treeObject = mLibraryTree.getObjectForIndex(position);

                            if (treeObject instanceof LibraryTreeClass.LibraryFileObject) {
                                mCallback.LibraryItemActionPressed(((LibraryTreeClass.LibraryFileObject) treeObject).libraryFile, position);
                            }

                        }

                    }

                    @Override
                    public void viewPressed(Integer position) {
                        /**
                         * Files Don't do anything
                         */
                    }
                });

                break;
            case VIEW_TYPE_ROOT_CATEGORY:

                viewBinding = ItemLibraryRootCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewBinding.getRoot().setFocusable(true);

                viewHolder = new LibraryViewHolder(viewBinding, new LibraryViewHolder.Callback() {
                    @Override
                    public void buttonPressed(Integer position) {
                        // No Button on Categories
                    }

                    // A tap toggles the node's expanded flag and tells RecyclerView how many rows
                    // appeared or vanished directly below it.
                    @Override
                    public void viewPressed(Integer position) {

                        /**
                         * Get Category Object from Position
                         */
                        Object treeObject = mLibraryTree.getObjectForIndex(position);

                        if (treeObject instanceof LibraryTreeClass.LibraryCategoryObject) {

                            LibraryTreeClass.LibraryCategoryObject categoryObject = (LibraryTreeClass.LibraryCategoryObject) treeObject;

                            // cellCount(true) counts rows by the current state, so the expanded
                            // size is read before the flag is flipped and the inserted count after.
                            final int expandedCount = categoryObject.expanded ? categoryObject.cellCount(true) : 0;
                            categoryObject.expanded = !categoryObject.expanded;

                            // Rebinding the tapped row redraws its chevron rotation from the new
                            // expanded flag.
                            notifyItemChanged(position);

                            if (categoryObject.expanded) {
                                // The inserted count is read after the flip, while expanded is
                                // true; for example, a row at position 2 with 3 visible children
                                // inserts rows 3 to 5.
                                notifyItemRangeInserted(position + 1, categoryObject.cellCount(true));
                            } else {
                                // The removed range is the size counted while still expanded,
                                // so the adapter's count and the notifications agree.
                                categoryObject.collapse();
                                notifyItemRangeRemoved(position + 1, expandedCount);
                            }

                        }
                    }
                });

                break;

            case VIEW_TYPE_CATEGORY:

                viewBinding = ItemLibraryCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                viewBinding.getRoot().setFocusable(true);

                viewHolder = new LibraryViewHolder(viewBinding, new LibraryViewHolder.Callback() {
                    @Override
                    public void buttonPressed(Integer position) {
                        // No Button on Categories
                    }

                    @Override
                    public void viewPressed(Integer position) {

                        /**
                         * Get Category Object from Position
                         */
                        Object treeObject = mLibraryTree.getObjectForIndex(position);

                        if (treeObject instanceof LibraryTreeClass.LibraryCategoryObject) {

                            LibraryTreeClass.LibraryCategoryObject categoryObject = (LibraryTreeClass.LibraryCategoryObject) treeObject;

                            // Same toggle as the root row. For example, an expanded category at
                            // position 4 whose cellCount(true) is 6 removes rows 5 to 10 when it
                            // collapses.
                            final int expandedCount = categoryObject.expanded ? categoryObject.cellCount(true) : 0;
                            categoryObject.expanded = !categoryObject.expanded;

                            notifyItemChanged(position);

                            if (categoryObject.expanded) {
                                notifyItemRangeInserted(position + 1, categoryObject.cellCount(true));
                            } else {
                                categoryObject.collapse();
                                notifyItemRangeRemoved(position + 1, expandedCount);
                            }

                        }
                    }
                });

                break;

            default:
                // Reached only for an id that getItemViewType never returns.
                throw new RuntimeException("Unknown View Type For Library View Creation");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryViewHolder holder, int position) {

        // Verbose log on every bind, so it fires for each row scrolled into view.
        Log.v(LOG_TAG, "Binding View for " + position);

        /**
         * Retrieve Object from Tree
         */
        Object treeObject = mLibraryTree.getObjectForIndex(position);

        // Root and plain category nodes both take this branch, and the holder's binding type
        // decides which layout is filled. Nodes of neither type leave the holder as it was last
        // bound.
        if (treeObject instanceof LibraryTreeClass.LibraryCategoryObject) {
            holder.bindLibraryCategory((LibraryTreeClass.LibraryCategoryObject) treeObject);
        } else if (treeObject instanceof LibraryTreeClass.LibraryFileObject) {
            holder.bindLibraryFile((LibraryTreeClass.LibraryFileObject) treeObject, mContext);
        }

    }

    @Override
    public int getItemCount() {
        // A null tree yields an empty list.
        return mLibraryTree != null ? mLibraryTree.getSize() : 0;
    }

    public interface Callback {
        /**
         * Action button pressed on a library file item
         */
        void LibraryItemActionPressed(final LibraryFileClass  libraryFileObject, Integer position);
    }

    /**
     * One holder class serves all three layouts by keeping the binding as a plain ViewBinding. Its
     * inner Callback reports a whole-row tap as viewPressed and a file button tap as
     * buttonPressed, each with the position current at the moment of the tap.
     */
    public static class LibraryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ViewBinding mBinding;
        private final Callback mCallback;

        public interface Callback {

            void buttonPressed(Integer position);

            void viewPressed(Integer position);
        }

        public LibraryViewHolder(final ViewBinding binding, final Callback callback) {
            super(binding.getRoot());

            mCallback = callback;
            mBinding = binding;

            // The row click is wired once here, while the file button is wired again on every
            // bind.
            itemView.setOnClickListener(this);
        }

        void bindLibraryCategory(final LibraryTreeClass.LibraryCategoryObject categoryObject) {

            // Both branches fill the same fields from different binding classes; any other binding
            // leaves the row untouched.
            if (mBinding instanceof ItemLibraryRootCategoryBinding) {

                ItemLibraryRootCategoryBinding categoryBinding = (ItemLibraryRootCategoryBinding) mBinding;

                categoryBinding.categoryName.setText(categoryObject.category.catLabel);
                Integer fileCount = categoryObject.category.getCatFileCount();

                categoryBinding.categoryFiles.setText(String.format(Locale.getDefault(),"%d",fileCount));
                // INVISIBLE keeps the chevron's space, so rows stay aligned when a category has no
                // files; 90 degrees marks the expanded state.
                categoryBinding.categoryChevron.setVisibility(fileCount > 0 ? View.VISIBLE : View.INVISIBLE);
                categoryBinding.categoryChevron.setRotation(categoryObject.expanded ? 90 : 0);

            } else if (mBinding instanceof ItemLibraryCategoryBinding) {

                ItemLibraryCategoryBinding categoryBinding = (ItemLibraryCategoryBinding) mBinding;

                categoryBinding.categoryName.setText(categoryObject.category.catLabel);
                Integer fileCount = categoryObject.category.getCatFileCount();

                categoryBinding.categoryFiles.setText(String.format(Locale.getDefault(),"%d",fileCount));
                categoryBinding.categoryChevron.setVisibility(fileCount > 0 ? View.VISIBLE : View.INVISIBLE);
                categoryBinding.categoryChevron.setRotation(categoryObject.expanded ? 90 : 0);
            }
        }

        void bindLibraryFile(final LibraryTreeClass.LibraryFileObject fileObject, final Context context) {

            // The cast holds because getItemViewType pairs file nodes with the file view type,
            // which inflates this binding.
            ItemLibraryFileBinding fileBinding = (ItemLibraryFileBinding) mBinding;

            fileBinding.libraryName.setText(fileObject.libraryFile.fileName);

            // A non-null fileURL shows the view label; otherwise the download label is shown.
            fileBinding.libraryButton.setText(fileObject.libraryFile.fileURL != null ? context.getResources().getString(R.string.library_file_item_button_view) : context.getResources().getString(R.string.library_file_item_button_download));

            // Setting the listener on each bind replaces the one left from this holder's previous
            // item.
            fileBinding.libraryButton.setOnClickListener(view -> buttonPressed());
        }

        /**
         * Button Callback Override
         */
        public void buttonPressed() {
            // The adapter position is read at tap time, so it reflects any inserts or removals
            // above this row.
            mCallback.buttonPressed(getAdapterPosition());
        }

        @Override
        public void onClick(View view) {
            mCallback.viewPressed(getAdapterPosition());
        }
    }
}
