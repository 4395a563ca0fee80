/*
 * Gathers the children of the layout fragment_asset_transaction_transfer_user into one object of
 * typed, non-null references. Both inflate overloads end in bind, which callers can also use
 * directly on an existing tree. bind resolves twelve child ids in a fixed order and throws on the
 * first one that is absent. One more field, viewBg, is not looked up at all: it is the root
 * itself, so the object holds thirteen public view fields for twelve lookups.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

public final class FragmentAssetTransactionTransferUserBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ClearableEditText filterBarSearch;

  @NonNull
  public final LinearLayout filterView;

  @NonNull
  public final Button filterViewSearchClearButton;

  @NonNull
  public final Button filterViewSearchDoneButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RelativeLayout searchButton;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView searchTextCount;

  @NonNull
  public final TextView transferUserLoading;

  @NonNull
  public final RecyclerView transferUserRecycler;

  /**
   * Holds the same object as rootView rather than a separate child, because bind assigns it from
   * the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout viewBg;

  /**
   * Private, so every instance comes from bind after all twelve lookups have succeeded; rootView
   * and viewBg arrive as the same reference.
   */
  private FragmentAssetTransactionTransferUserBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull RelativeLayout container,
      @NonNull ClearableEditText filterBarSearch, @NonNull LinearLayout filterView,
      @NonNull Button filterViewSearchClearButton, @NonNull Button filterViewSearchDoneButton,
      @NonNull Button nextButton, @NonNull RelativeLayout searchButton, @NonNull ImageView searchIcon,
      @NonNull TextView searchTextCount, @NonNull TextView transferUserLoading,
      @NonNull RecyclerView transferUserRecycler, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.filterBarSearch = filterBarSearch;
    this.filterView = filterView;
    this.filterViewSearchClearButton = filterViewSearchClearButton;
    this.filterViewSearchDoneButton = filterViewSearchDoneButton;
    this.nextButton = nextButton;
    this.searchButton = searchButton;
    this.searchIcon = searchIcon;
    this.searchTextCount = searchTextCount;
    this.transferUserLoading = transferUserLoading;
    this.transferUserRecycler = transferUserRecycler;
    this.viewBg = viewBg;
  }

  /**
   * Returns the root as a LinearLayout, the same object also exposed publicly as viewBg.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not applied as
   * layout params yet.
   */
  @NonNull
  public static FragmentAssetTransactionTransferUserBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise the addView call dereferences
   * it.
   */
  @NonNull
  public static FragmentAssetTransactionTransferUserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false yields layout params for that parent while still
    // returning the layout's own root, which is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_transfer_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException when a child id is absent, and with ClassCastException when
   * the root is not a LinearLayout or a child has a different class than its declared type.
   */
  @NonNull
  public static FragmentAssetTransactionTransferUserBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    // Each step stores its id before looking it up, so a break leaves id naming exactly the view
    // that was not found.
    missingId: {
      // Lookup order decides which id is reported when more than one is absent; back_button is
      // checked first.
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.filter_bar_search;
      ClearableEditText filterBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (filterBarSearch == null) {
        break missingId;
      }

      id = R.id.filter_view;
      LinearLayout filterView = ViewBindings.findChildViewById(rootView, id);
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

      // search_button is typed as a RelativeLayout here, so the view with that id must be that
      // class or a subclass, or the assignment throws ClassCastException.
      id = R.id.search_button;
      RelativeLayout searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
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

      id = R.id.transfer_user_loading;
      TextView transferUserLoading = ViewBindings.findChildViewById(rootView, id);
      if (transferUserLoading == null) {
        break missingId;
      }

      id = R.id.transfer_user_recycler;
      RecyclerView transferUserRecycler = ViewBindings.findChildViewById(rootView, id);
      if (transferUserRecycler == null) {
        break missingId;
      }

      // The root is not searched by the child lookup, so the root itself is taken as viewBg; this
      // cast fails in the same way as the root cast below if the root is not a LinearLayout.
      LinearLayout viewBg = (LinearLayout) rootView;

      // Passes the root twice, once as rootView and once as viewBg.
      return new FragmentAssetTransactionTransferUserBinding((LinearLayout) rootView, backButton,
          container, filterBarSearch, filterView, filterViewSearchClearButton,
          filterViewSearchDoneButton, nextButton, searchButton, searchIcon, searchTextCount,
          transferUserLoading, transferUserRecycler, viewBg);
    }
    // Converts the failing numeric id to its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
