/*
 * Shows every merchandiser in a list as a marker on a map and fits the camera to those with a
 * known position. Two separate inputs feed it: the map (onMapReady, then onMapLoaded) and the
 * merchandiser list (onMerchandisersUpdated). Each sets its own flag and calls updateMap, which
 * draws only once both flags are set, so either may arrive first. Each marker's tag holds its
 * MerchandiserClass, which the info window adapter reads to fill the popup and the info window
 * click listener passes to the host activity's Callback.
 */
package com.zennovel.morpheus.fragments.merchandisers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;
import com.zennovel.morpheus.databinding.FragmentMerchandiserMapBinding;
import com.zennovel.morpheus.databinding.MerchandiserMarkerInfoBinding;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.LogUtility;
import com.zennovel.morpheus.utility.MapUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;
import java.util.Date;

/**
 * <p>Shows all merchandisers on a map, along with status information at the
 * marker.</p>
 */
public class MerchandiserMapFragment extends Fragment
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, MerchandisersReceivedCallback {
  private static final String LOG_TAG = "MerchandiserMapFragment";

  private ArrayList<MerchandiserClass> mMerchandiserList;
  private GoogleApiClient mGoogleApiClient;
  private GoogleMap mMap;
  /**
   * Both flags must be true before updateMap draws. Nothing here resets them, so once both are
   * set, each later list update redraws the map at once.
   */
  private boolean mapLoaded = false, merchandisersLoaded = false;
  /**
   * Built once in onCreate and handed to the map on every updateMap call; it inflates a single
   * view that it refills for each marker.
   */
  private MerchandiserMapMarkerInfo mInfoWindowAdapter;
  private Callback mCallback;

  FragmentMerchandiserMapBinding binding;

  public MerchandiserMapFragment() {
  }

  public static MerchandiserMapFragment newInstance() {
    MerchandiserMapFragment fragment = new MerchandiserMapFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onAttach runs before onCreate, so getContext() here returns the host activity that the
    // adapter inflates its layout with.
    mInfoWindowAdapter = new MerchandiserMapMarkerInfo(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    binding = FragmentMerchandiserMapBinding.inflate(inflater, container, false);

    // Set the title
    ActionBar toolbar = ((AppCompatActivity)getActivity()).getSupportActionBar();
    if (toolbar != null) {
      toolbar.setTitle(getString(R.string.merchandiser_map_actionbar_title));
    }

    // Set the option menu on the actionbar
    setHasOptionsMenu(true);

    // The map view gets its lifecycle calls and requests its map only when a context is present.
    if (getContext() != null) {
      mGoogleApiClient = new GoogleApiClient.Builder(getContext())
              .addApi(LocationServices.API)
              .addConnectionCallbacks(this)
              .addOnConnectionFailedListener(this)
              .build();

      // Then we need to set up the mapView
      Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null;
      binding.mapView.onCreate(mapViewSavedInstanceState);
      // The map view is resumed as soon as it is created so it starts rendering; onResume below
      // resumes it again each time the fragment returns to the foreground.
      binding.mapView.onResume();
      binding.mapView.getMapAsync(this);
    }

    return binding.getRoot();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throwing here means mCallback is set from attach to detach; the null checks elsewhere cover
    // events that arrive after onDetach clears it.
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

  @Override
  public void onStop() {
    super.onStop();
    if (mGoogleApiClient.isConnected()) {
      mGoogleApiClient.disconnect();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    binding.mapView.onResume();
  }

  @Override
  public void onPause() {
    // The map view is paused before super.onPause(), the mirror of onResume, which resumes it
    // after super.onResume().
    binding.mapView.onPause();
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    binding.mapView.onDestroy();
    super.onDestroyView();
  }

  /**
   * Creates the menu items in the actionbar.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.merchandisers_menu, menu);
    // The menu resource is shared with the list screen, so the map item is hidden here and only
    // the list item is shown. mutate() keeps the white tint from changing other users of the same
    // icon drawable.
    menu.findItem(R.id.merchandiser_map).setVisible(false);
    Drawable drawableMenuItem = menu.findItem(R.id.merchandiser_list).getIcon();
    if (drawableMenuItem != null) {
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
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      getActivity().onBackPressed();
    } else if (itemId == R.id.merchandiser_list) {
      if (mCallback != null) {
        mCallback.onListSelected();
      }
    }
    // Returns the superclass result for every item, including the two handled above.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Callback for when the Google Services API successfully
   * connects to Google
   */
  @Override
  public void onConnected(Bundle hint) {
    LogUtility.dev(LOG_TAG, "API Connected");
  }

  /**
   * Callback for when the Google Services API connection is lost
   */
  @Override
  public void onConnectionSuspended(int CauseFlag) {
    LogUtility.dev(LOG_TAG, "API Connection Suspended");
  }

  /**
   * Callback for when the Google Services API fails to connect to Google
   */
  @Override
  public void onConnectionFailed(ConnectionResult result) {
    Log.e(LOG_TAG, "Connection Failed " + result.getErrorMessage());
  }

  /**
   * Callback for when the map is rendered
   */
  @Override
  public void onMapLoaded() {
    LogUtility.dev(LOG_TAG, "Map Loaded");
    mapLoaded = true;
    updateMap();
  }

  /**
   * Callback for when the map is ready to display.
   * Set up callbacks to perform actions on the view.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    LogUtility.dev(LOG_TAG, "Map Ready");
    mMap = googleMap;
    mMap.setOnMapLoadedCallback(this);
  }

  /**
   * Adds the found merchandisers to the map
   */
  private void updateMap() {
    // Map and list callbacks can arrive after the fragment is detached; isAdded() guards the later
    // getResources() calls, which need an attached fragment.
    if (mapLoaded && merchandisersLoaded && isAdded()) {
      // Every update redraws from scratch, so markers from an earlier list are removed first.
      mMap.clear();
      if (mMerchandiserList != null && mMerchandiserList.size() > 0) {
        int noLocationCount = 0;
        ArrayList<LatLng> positionList = new ArrayList<>();
        for (MerchandiserClass mc : mMerchandiserList) {
          if (mc.merchandiserPosition != null) {
            // The tag is what lets getInfoWindow and the info window click listener get the
            // merchandiser back from a marker.
            mMap.addMarker(mc.getMarkerOptions()).setTag(mc);
            positionList.add(mc.merchandiserPosition);
          } else {
            noLocationCount++;
          }
        }
        if (positionList.size() > 0) {
          LatLngBounds bounds = MapUtility.toBounds(positionList, 1000);
          // Padding is 12% of screen width, truncated by the cast: a 1080 px wide screen gives 129
          // px (1080 × 0.12 = 129.6).
          int mapPadding = (int)(getResources().getDisplayMetrics().widthPixels * 0.12);
          // Passing the screen's width and height gives newLatLngBounds the size to fit the bounds
          // into.
          CameraUpdate mapCenter = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels,
                  getResources().getDisplayMetrics().heightPixels, mapPadding);
          mMap.animateCamera(mapCenter);
        }
        // The plural string gets the count both for form and for the number; the label hides when
        // every merchandiser has a position. On an empty or null list this block is skipped, so
        // the label keeps its earlier text and visibility.
        binding.merchandiserNoLocation.setText(
                getResources().getQuantityString(R.plurals.merchandiser_map_no_location, noLocationCount, noLocationCount));
        binding.merchandiserNoLocation.setVisibility(noLocationCount > 0 ? View.VISIBLE : View.GONE);
      }
      // The adapter and click listener are attached on every draw, even when the list is empty.
      mMap.setInfoWindowAdapter(mInfoWindowAdapter);
      mMap.setOnInfoWindowClickListener(marker -> {
        // Each marker is added in the loop above with a MerchandiserClass tag, so the cast gets
        // the merchandiser that marker stands for.
        MerchandiserClass mc = (MerchandiserClass) marker.getTag();
        if (mCallback != null) {
          mCallback.onMerchandiserSelectedMap(mc);
        }
      });
    }
  }

  /**
   * Callback for when the merchandisers have been loaded
   */
  @Override
  public void onMerchandisersUpdated(ArrayList<MerchandiserClass> merchandisers) {
    // The list reference is kept as given and read again on each later updateMap.
    mMerchandiserList = merchandisers;
    merchandisersLoaded = true;
    updateMap();
  }

  /**
   * Will call the activity when the map marker is clicked, or when
   * the list item is selected.
   */
  public interface Callback {
    void onMerchandiserSelectedMap(MerchandiserClass merchandiser);

    void onListSelected();
  }

  /**
   * Handles the work of converting the merchandiser in
   * the marker into the required info window.
   */
  public static class MerchandiserMapMarkerInfo implements GoogleMap.InfoWindowAdapter {
    /**
     * One view is reused for every marker; getInfoWindow overwrites its fields each time before
     * returning it.
     */
    private final View markerItemView;
    private final Context mContext;
    private final MerchandiserMarkerInfoBinding binding;

    public MerchandiserMapMarkerInfo(Context context) {
      mContext = context;
      binding = MerchandiserMarkerInfoBinding.inflate(LayoutInflater.from(mContext));
      markerItemView = binding.getRoot();
    }

    @Override
    public View getInfoContents(Marker marker) {
      // getInfoWindow below returns a view for every marker, so the map uses that whole custom
      // window and never asks for contents here.
      return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
      MerchandiserClass mc = (MerchandiserClass) marker.getTag();

      // The name is shown as it comes, with no fallback text for a missing or short name.
      binding.merchandiserName.setText(mc.merchandiserName);
      // Customer details appear only when both the customer name and the start time are set;
      // otherwise the customer line is hidden and the not-started text is shown.
      if (mc.statusCustomerName != null && mc.startTimestamp != null) {
        binding.customerName.setText(mc.statusCustomerName);
        binding.customerName.setVisibility(View.VISIBLE);
        binding.customerStarted.setText(
                mContext.getString(R.string.merchandiser_list_item_started,
                        DateUtility.getTimeString(mc.startTimestamp, mContext)));
      } else {
        binding.customerName.setVisibility(View.GONE);
        binding.customerStarted.setText(
                mContext.getString(R.string.merchandiser_list_item_not_started));
      }

      if (mc.statusTaskName != null && mc.taskActive()) {
        binding.taskContainer.setVisibility(View.VISIBLE);
        binding.taskName.setText(mc.statusTaskName);
        // The duration runs from statusTimestamp to the moment the window is built. The map draws
        // info windows as a static image, so this figure does not tick while the window stays
        // open.
        binding.taskDuration.setText(DateUtility.getTimeDurationLong(mc.statusTimestamp,
                new Date(), mContext));
      } else {
        binding.taskContainer.setVisibility(View.GONE);
      }

      return markerItemView;
    }
  }
}
