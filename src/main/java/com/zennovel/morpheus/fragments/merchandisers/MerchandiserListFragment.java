/*
 * Lists the merchandisers and passes the user's choices to its host. The list comes in through
 * onMerchandisersUpdated, which may happen before or after the view is created, so both
 * onCreateView and that callback call updateList. updateList builds a new adapter only once both
 * the view and the list exist. The host, which must implement Callback, receives row taps and the
 * switch to the map through mCallback, which is set in onAttach and cleared in onDetach. The
 * action bar title and a menu with only the map entry visible are set up here too.
 */
package com.zennovel.morpheus.fragments.merchandisers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.adapters.merchandiser.MerchandiserListAdapter;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;
import com.zennovel.morpheus.databinding.FragmentMerchandiserListBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;

/**
 * <p>Shows all merchandisers as a list, with status information in
 * each row. The list twin of MerchandiserMapFragment.</p>
 */
public class MerchandiserListFragment extends Fragment implements MerchandisersReceivedCallback {

  /**
   * Null until the first onMerchandisersUpdated call; updateList does nothing while it is null.
   */
  private ArrayList<MerchandiserClass> mMerchandiserList;
  /**
   * Non-null only between onAttach and onDetach, so every use checks for null first.
   */
  private Callback mCallback;

  /**
   * Null until onCreateView runs; updateList checks it before touching the RecyclerView.
   */
  FragmentMerchandiserListBinding binding;

  public MerchandiserListFragment() {
  }

  public static MerchandiserListFragment newInstance() {
    MerchandiserListFragment fragment = new MerchandiserListFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    binding = FragmentMerchandiserListBinding.inflate(inflater, container, false);

    // Set the title
    ActionBar toolbar = ((AppCompatActivity)getActivity()).getSupportActionBar();
    // getSupportActionBar returns null when the host has no action bar, so the title is then
    // skipped.
    if (toolbar != null) {
      toolbar.setTitle(getString(R.string.merchandiser_list_actionbar_title));
    }

    // Set the option menu on the actionbar
    setHasOptionsMenu(true);

    // A layout manager has to be set before the adapter, or the RecyclerView lays out nothing.
    binding.merchandiserList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
    // A list that arrived before the view existed is shown now.
    updateList();

    return binding.getRoot();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement Callback; attaching to any other host throws immediately.
    if (context instanceof Callback) {
      mCallback = (Callback) context;
    } else {
      throw new RuntimeException("Activity does not implement Callback");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallback = null;
  }

  /**
   * Creates the menu items in the actionbar.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Inflates both merchandiser entries; the next line hides the list entry.
    inflater.inflate(R.menu.merchandisers_menu, menu);
    // Hides the entry for the current screen so only the switch to the map remains.
    menu.findItem(R.id.merchandiser_list).setVisible(false);
    // The icon can be null if the menu resource defines none, so the tint is applied only when one
    // exists.
    Drawable drawableMenuItem = menu.findItem(R.id.merchandiser_map).getIcon();
    if (drawableMenuItem != null) {
      // mutate so tinting does not change the shared drawable used elsewhere.
      drawableMenuItem.mutate();
      drawableMenuItem.setColorFilter(
              ImageUtility.getColor(getContext(), R.color.colorWhite),
              PorterDuff.Mode.SRC_ATOP);
    }
  }

  /**
   * Callback for when an actionbar menu item is selected
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only home and the map entry are handled; any other id goes straight to the superclass.
    int itemId = item.getItemId();
    // Home is passed on as a back press; every item still falls through to the superclass.
    if (itemId == android.R.id.home) {
      // getActivity is not null-checked, so this relies on the fragment being attached while its
      // menu is showing.
      getActivity().onBackPressed();
    } else if (itemId == R.id.merchandiser_map) {
      // A tap can arrive after onDetach, so the callback is checked before it is used.
      if (mCallback != null) {
        mCallback.onMapSelected();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Shows the current merchandisers in the list
   */
  private void updateList() {
    // Only once both the view and the merchandiser list exist; isAdded guards against a detached
    // fragment.
    if (binding != null && mMerchandiserList != null && isAdded()) {
      // A new adapter is set on every update rather than updating the old one, so scroll position
      // and row state start fresh each time the list changes.
      binding.merchandiserList.setAdapter(new MerchandiserListAdapter(getContext(), mMerchandiserList,
              merchandiser -> {
                if (mCallback != null) {
                  mCallback.onMerchandiserSelectedList(merchandiser);
                }
              }));
    }
  }

  /**
   * Callback for when the merchandisers have been loaded
   */
  @Override
  public void onMerchandisersUpdated(ArrayList<MerchandiserClass> merchandisers) {
    // Replaces the whole list; the adapter is rebuilt around the new one.
    mMerchandiserList = merchandisers;
    updateList();
  }

  /**
   * Will call the activity when a list item is selected, or when
   * the map is requested.
   */
  public interface Callback {
    /**
     * Called with the merchandiser from the tapped row.
     */
    void onMerchandiserSelectedList(MerchandiserClass merchandiser);

    /**
     * Called when the map entry in the action bar is tapped.
     */
    void onMapSelected();
  }
}
