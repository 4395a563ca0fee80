/*
 * Gathers the children of the layout fragment_asset_transaction_transfer_customer into one object
 * of typed, non-null references, so callers reach each view without repeated lookups. Both inflate
 * overloads end in bind, and bind can also be called directly on a view tree the caller already
 * holds. bind resolves twelve child ids in a fixed order and builds the instance only when every
 * one is found; otherwise it throws, naming the first id that failed. All fields are final, so the
 * references set in the private constructor stay fixed for the life of the object.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

public final class FragmentAssetTransactionTransferCustomerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached through getRoot; bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final View bottomDivide;

  @NonNull
  public final TextView customersLoading;

  @NonNull
  public final ClearableEditText filterBarSearch;

  @NonNull
  public final ConstraintLayout filterView;

  @NonNull
  public final Button filterViewSearchClearButton;

  @NonNull
  public final Button filterViewSearchDoneButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView searchTextCount;

  @NonNull
  public final TextView topBarText;

  @NonNull
  public final RecyclerView transferCustomerRecycler;

  /**
   * Private, so an instance can come only from bind, which has already checked every argument
   * against the tree before passing it here.
   */
  private FragmentAssetTransactionTransferCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull View bottomDivide, @NonNull TextView customersLoading,
      @NonNull ClearableEditText filterBarSearch, @NonNull ConstraintLayout filterView,
      @NonNull Button filterViewSearchClearButton, @NonNull Button filterViewSearchDoneButton,
      @NonNull Button nextButton, @NonNull ImageView searchIcon, @NonNull TextView searchTextCount,
      @NonNull TextView topBarText, @NonNull RecyclerView transferCustomerRecycler) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomDivide = bottomDivide;
    this.customersLoading = customersLoading;
    this.filterBarSearch = filterBarSearch;
    this.filterView = filterView;
    this.filterViewSearchClearButton = filterViewSearchClearButton;
    this.filterViewSearchDoneButton = filterViewSearchDoneButton;
    this.nextButton = nextButton;
    this.searchIcon = searchIcon;
    this.searchTextCount = searchTextCount;
    this.topBarText = topBarText;
    this.transferCustomerRecycler = transferCustomerRecycler;
  }

  /**
   * Returns the same object bind received as rootView, already narrowed to ConstraintLayout by the
   * cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not turned
   * into layout params until the view is added to a container.
   */
  @NonNull
  public static FragmentAssetTransactionTransferCustomerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, because parent is then
   * dereferenced.
   */
  @NonNull
  public static FragmentAssetTransactionTransferCustomerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, while attach stays
    // false. Attaching by hand below keeps bind working on the layout's own root, since inflating
    // with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_transfer_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides the NullPointerException for a missing child, a ClassCastException follows when
   * rootView is not a ConstraintLayout or a found child is not of its declared type, because the
   * generic lookup result is cast on assignment.
   */
  @NonNull
  public static FragmentAssetTransactionTransferCustomerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    // id is set before each lookup so that, after any break, it still holds the id that failed and
    // the error path after the block can report it.
    missingId: {
      // The order of these lookups decides which name is reported when several are absent: if
      // back_button and next_button are both gone, back_button is the one named.
      id = R.id.back_button;
      // findChildViewById searches the root's descendants, not the root itself.
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_divide;
      View bottomDivide = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivide == null) {
        break missingId;
      }

      id = R.id.customers_loading;
      TextView customersLoading = ViewBindings.findChildViewById(rootView, id);
      if (customersLoading == null) {
        break missingId;
      }

      id = R.id.filter_bar_search;
      ClearableEditText filterBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (filterBarSearch == null) {
        break missingId;
      }

      id = R.id.filter_view;
      ConstraintLayout filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.filter_view_search_clear_button;
      Button filterViewSearchClearButton = ViewBindings.findChildViewById(rootView, id);
      if (filterViewSearchClearButton == null) {
        break missingId;
      }

      id = R.id.filter_view_search_done_button;
      Button filterViewSearchDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (filterViewSearchDoneButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_text_count;
      TextView searchTextCount = ViewBindings.findChildViewById(rootView, id);
      if (searchTextCount == null) {
        break missingId;
      }

      id = R.id.top_bar_text;
      TextView topBarText = ViewBindings.findChildViewById(rootView, id);
      if (topBarText == null) {
        break missingId;
      }

      id = R.id.transfer_customer_recycler;
      RecyclerView transferCustomerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (transferCustomerRecycler == null) {
        break missingId;
      }

      // Every local is known to be non-null at this point; only the root cast can still fail.
      return new FragmentAssetTransactionTransferCustomerBinding((ConstraintLayout) rootView,
          backButton, bottomDivide, customersLoading, filterBarSearch, filterView,
          filterViewSearchClearButton, filterViewSearchDoneButton, nextButton, searchIcon,
          searchTextCount, topBarText, transferCustomerRecycler);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows
    // the id's name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
