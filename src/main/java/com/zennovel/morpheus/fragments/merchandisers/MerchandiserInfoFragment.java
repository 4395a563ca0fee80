package com.zennovel.morpheus.fragments.merchandisers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;
import com.zennovel.morpheus.databinding.FragmentMerchandiserInfoBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.MapUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;
import java.util.Date;

/**
 * <p>Displays information on a single selected merchandiser</p>
 */
public class MerchandiserInfoFragment extends Fragment
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
            OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {
  public static final String FRAGMENT_TAG = "MerchandiserInfoFragment";
  /**
   * Bundle key for the parcelled merchandiser; prefixed with the fragment tag so it cannot clash
   * with other argument keys.
   */
  private static final String ARG_MERCHANDISER = FRAGMENT_TAG + ".merchandiser";

  private MerchandiserClass mMerchandiser;
  private GoogleApiClient mGoogleApiClient;
  private MerchandiserFunctionCallback mCallback;

  private FragmentMerchandiserInfoBinding mBinding;
  private GoogleMap mMap;
  private boolean mapLoaded = false;

  /**
   * Public so the framework can recreate the fragment; create instances with newInstance, which
   * stores the merchandiser in the arguments and so survives recreation of the fragment.
   */
  public MerchandiserInfoFragment() {
  }

  public static MerchandiserInfoFragment newInstance(MerchandiserClass mc) {
    MerchandiserInfoFragment fragment = new MerchandiserInfoFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_MERCHANDISER, mc);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no arguments mMerchandiser stays null, and both display methods then leave the views
    // untouched.
    if (getArguments() != null) {
      mMerchandiser = getArguments().getParcelable(ARG_MERCHANDISER);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The binding must exist before displayMerchandiser, which writes into its views.
    mBinding = FragmentMerchandiserInfoBinding.inflate(inflater, container, false);

    // Display the merchandiser info in the Views
    displayMerchandiser();

    // No menu items
    setHasOptionsMenu(false);

    // Set up google location services API
    if (getContext() != null) {
      // The client is only built when a context is present; onStop dereferences it without a null
      // check, so it relies on onCreateView having taken this branch.
      mGoogleApiClient = new GoogleApiClient.Builder(getContext())
              .addApi(LocationServices.API)
              .addConnectionCallbacks(this)
              .addOnConnectionFailedListener(this)
              .build();

      // Then we need to set up the mapView
      Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null;
      // MapView needs its lifecycle forwarded by hand; onCreate must come before getMapAsync, and
      // only the nested "mapViewSaveState" bundle is passed through.
      mBinding.mapView.onCreate(mapViewSavedInstanceState);
      // Resumed here so the map starts loading at once, without waiting for the fragment's own
      // onResume.
      mBinding.mapView.onResume();
      mBinding.mapView.getMapAsync(this);
    }

    // Attach listeners to the buttons
    mBinding.taskButton.setOnClickListener(view -> onCreateTaskClicked());
    mBinding.chatButton.setOnClickListener(view -> onChatClicked());
    mBinding.doneButton.setOnClickListener(view -> onDoneClicked());

    return mBinding.getRoot();
  }

  @Override
  public void onStop() {
    // Disconnect from the location API when the fragment stops
    super.onStop();
    // Disconnect only if connected; disconnecting an idle client has no purpose.
    if (mGoogleApiClient.isConnected()) {
      mGoogleApiClient.disconnect();
    }
  }

  @Override
  public void onDestroyView() {
    mBinding.mapView.onPause();
    mBinding.mapView.onDestroy();
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Redraws on every resume, but displayLocation does nothing until the map has finished
    // loading.
    displayLocation();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The hosting activity must implement the callback; attaching to any other host fails at once
    // instead of at the first button press.
    if (context instanceof MerchandiserFunctionCallback) {
      mCallback = (MerchandiserFunctionCallback) context;
    } else {
      throw new RuntimeException("Activity must implement MerchandiserFunctionCallback");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so button handlers cannot call into a detached activity; they check for null first.
    mCallback = null;
  }

  /**
   * Once we have a selected merchandiser, display the
   * required information on the screen
   */
  private void displayMerchandiser() {
    if (mMerchandiser != null) {
      Context context = getContext();

      // Set the merchandiser name
      mBinding.merchandiserName.setText(
              mMerchandiser.merchandiserName != null && mMerchandiser.merchandiserName.length() > 1
                      ? mMerchandiser.merchandiserName
                      : context.getString(R.string.merchandiser_list_item_no_name));

      // Set the status fields
      if (mMerchandiser.statusCustomerName != null && mMerchandiser.startTimestamp != null) {
        mBinding.customerName.setText(mMerchandiser.statusCustomerName);
        mBinding.customerName.setVisibility(View.VISIBLE);
        mBinding.customerStarted.setText(
                context.getString(R.string.merchandiser_list_item_started,
                        DateUtility.getTimeString(mMerchandiser.startTimestamp, context)));
      } else {
        mBinding.customerName.setVisibility(View.GONE);
        mBinding.customerStarted.setText(getString(R.string.merchandiser_list_item_not_started));
      }

      // Duration is measured from statusTimestamp to now, and only while the task is active;
      // otherwise the text switches to the caution colour.
      if (mMerchandiser.statusTaskName != null && mMerchandiser.taskActive()) {
        // Set the task name field
        mBinding.taskName.setText(mMerchandiser.statusTaskName);
        mBinding.taskName.setVisibility(View.VISIBLE);

        // Set the displayed duration for the task
        mBinding.taskDuration.setTextColor(ImageUtility.getColor(context, R.color.merchandiser_info_section_info));
        mBinding.taskDuration.setText(getString(R.string.merchandiser_single_duration,
                DateUtility.getTimeDurationLong(mMerchandiser.statusTimestamp,
                        new Date(), context)));
      } else {
        mBinding.taskDuration.setText(getString(R.string.merchandiser_single_no_task));
        mBinding.taskDuration.setTextColor(ImageUtility.getColor(context, R.color.merchandiser_info_task_caution));
        mBinding.taskName.setVisibility(View.GONE);
      }

      // Set enabled status of buttons
      mBinding.chatButton.setEnabled(mMerchandiser.chatContact != null);
      mBinding.taskButton.setEnabled(mMerchandiser.statusCustomerID != null);
    }
  }

  /**
   * Displays the current location of the merchandiser
   * on a map
   */
  private void displayLocation() {
    // Runs from both onResume and onMapLoaded; whichever comes first returns early until mapLoaded
    // is set, after which mMap is non-null.
    if (mapLoaded) {
      if (mMerchandiser != null && isAdded()) {
        // Display the map
        mMap.clear();
        Integer message = 0;
        if (AppUtility.isGooglePlayServicesAvailable(requireActivity(), false)) {
          if (mMerchandiser.merchandiserPosition != null) {
            mBinding.mapView.setVisibility(View.VISIBLE);
            mBinding.noLocationIndicator.setVisibility(View.GONE);
            ArrayList<LatLng> positionList = new ArrayList<>();
            mMap.addMarker(mMerchandiser.getMarkerOptions());
            positionList.add(mMerchandiser.merchandiserPosition);
            // A single point is widened to bounds by MapUtility.toBounds, with 1000 passed as its
            // extent argument, so the camera has an area to fit.
            LatLngBounds bounds = MapUtility.toBounds(positionList, 1000);
            // Padding is 12% of the screen width, e.g. 129 px on a 1080 px wide screen.
            int mapPadding = (int) (getResources().getDisplayMetrics().widthPixels * 0.12);
            CameraUpdate mapCenter = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, mapPadding);
            mMap.animateCamera(mapCenter);
          } else {
            mBinding.mapView.setVisibility(View.GONE);
            mBinding.noLocationIndicator.setVisibility(View.VISIBLE);
            mBinding.noLocationIndicator.setText(getString(R.string.merchandiser_single_no_location));
          }
        } else {
          mBinding.mapView.setVisibility(View.GONE);
          mBinding.noLocationIndicator.setVisibility(View.VISIBLE);
          mBinding.noLocationIndicator.setText(getString(R.string.merchandiser_single_no_maps));
        }
      }
    }
  }

  /**
   * Callback for when the Google Services API successfully
   * connects to Google
   */
  @Override
  public void onConnected(Bundle hint) {
  }

  /**
   * Callback for when the Google Services API connection is lost
   */
  @Override
  public void onConnectionSuspended(int CauseFlag) {
  }

  /**
   * Callback for when the Google Services API fails to connect to Google
   */
  @Override
  public void onConnectionFailed(ConnectionResult result) {
  }

  /**
   * Callback for when the map is rendered
   */
  @Override
  public void onMapLoaded() {
    // Set before displayLocation, which does nothing while this flag is false.
    mapLoaded = true;
    displayLocation();
  }

  /**
   * Callback for when the map is ready to display.
   * Set up callbacks to perform actions on the view.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;
    // Map is usable here, but drawing waits for the loaded callback so camera bounds can be
    // applied.
    mMap.setOnMapLoadedCallback(this);
  }

  /**
   * If a task is requested, this will pass the event to
   * the main activity.
   */
  public void onCreateTaskClicked() {
    if (mCallback != null) {
      mCallback.onRequestTask(mMerchandiser);
    }
  }

  /**
   * If a chat is requested, this will pass the event to the main activity
   */
  public void onChatClicked() {
    if (mCallback != null) {
      mCallback.onRequestChat(mMerchandiser);
    }
  }

  /**
   * Passes a back press to the activity
   */
  public void onDoneClicked() {
    // Assumes the fragment is attached; getActivity returns null otherwise.
    getActivity().onBackPressed();
  }

  public interface MerchandiserFunctionCallback {
    void onRequestTask(MerchandiserClass merchandiser);
    void onRequestChat(MerchandiserClass merchandiser);
  }
}
