/*
 * Shows the signed-in user's daily calls for today in a list that can be filtered into open and
 * completed calls, and offers shortcuts to add a customer, request customers and view call
 * locations on a map. onCreateView builds the view and creates the adapter over the one shared
 * call list. It also registers a receiver that pushes location changes into the adapter. Each
 * onResume starts a fresh DailyCallsLoader, whose callbacks refill that list in place and then
 * refresh the button counts and colours. The filter buttons flip the adapter's showOpen and
 * showComplete flags, and the toolbar actions check the server before launching customer screens
 * through the two result launchers. The adapter must exist before onResume or a filter tap uses
 * it, which the fragment lifecycle gives because onCreateView runs first.
 */
package com.zennovel.morpheus.fragments.daily_calls;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.customers.CustomerDetailsActivity;
import com.zennovel.morpheus.activities.daily_calls.DailyCallActivity;
import com.zennovel.morpheus.activities.modal_activities.CustomerRequestActivity;
import com.zennovel.morpheus.activities.modal_activities.MapViewActivity;
import com.zennovel.morpheus.adapters.daily_calls.DailyCallListAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.daily_calls.DailyCallsLoader;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass;
import com.zennovel.morpheus.data.morpheus_api.general.ServerAvailableChecker;
import com.zennovel.morpheus.databinding.FragmentCallListBinding;

import java.util.ArrayList;
import java.util.Date;

public class CallListFragment extends Fragment {
	/**
	 * View binding set in onCreateView; loader callbacks reach it only behind an isAdded check.
	 */
	private FragmentCallListBinding mBinding;
	/**
	 * The single list instance handed to the adapter; it is cleared and refilled in place and
	 * never replaced, so the adapter's reference stays valid.
	 */
	private ArrayList<DailyCallClass> mCallList;
	private DailyCallListAdapter mAdapter = null;
	private WrapContentLinearLayoutManager mLayoutManager = null;
	/**
	 * Registered in onCreateView and unregistered in onDestroy.
	 */
	private BroadcastReceiver mUserLocationChangedReceiver = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Inflate the fragment view.
		mBinding = FragmentCallListBinding.inflate(inflater, container, false);
		//Get the support action bar.
		ActionBar ab = ((AppCompatActivity)requireActivity()).getSupportActionBar();
		//Setup the action bar.
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(true);
			ab.setTitle(getString(R.string.daily_calls_view_title));
		}
		//Setup the layout manager for the call list.
		mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
		mBinding.callListView.setLayoutManager(mLayoutManager);
		//Create the array.
		if (mCallList == null) {
			mCallList = new ArrayList<>();
		}
		//Create the adapter.
		mAdapter = new DailyCallListAdapter(getContext(), mCallList, mLayoutManager, new DailyCallListAdapter.Callback() {
			@Override
			public void onCallSelected(DailyCallClass dcc) {
				final DailyCallClass call = dcc;
				// A selection missing the call, its ID or its customer ID is ignored.
				if (call != null && call.callID != null && call.callCustomerID != null) {
					// A null completion value marks an open call, which opens DailyCallActivity
					// with the call and customer IDs. A completed call only shows an informational
					// dialog.
					if (call.callCompleted == null) {
						Intent intent = new Intent(getContext(), DailyCallActivity.class);
						intent.putExtra("daily_call_activity.daily_call_id", call.callID);
						intent.putExtra("daily_call_activity.customer_id", call.callCustomerID);
						startActivity(intent);
					} else if (getContext() != null) {
						androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
						builder.setTitle(getString(R.string.daily_calls_call_complete_header))
								.setMessage(getString(R.string.daily_calls_call_complete_message))
								.setCancelable(false)
								.setPositiveButton(getString(R.string.daily_calls_call_complete_positive), (d, id) -> {
									//Dismiss the dialog.
									d.dismiss();
								});
						androidx.appcompat.app.AlertDialog alert = builder.create();
						alert.show();
					}
				}
			}
			
			@Override
			public void onMapSelected(DailyCallClass dcc) {
				showMapForCall(dcc);
			}
		});
		// Seeds the adapter with the current location before the first bind, rather than waiting
		// for the first broadcast.
		mAdapter.updateUserLocation();
		mBinding.callListView.setAdapter(mAdapter);
		//Create a broadcast receiver to update the 'user location changed' event.
		mUserLocationChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mAdapter.updateUserLocation();
			}
		};
		// Listens on the app-local broadcast bus, so only broadcasts sent through
		// LocalBroadcastManager with this action reach the adapter.
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mUserLocationChangedReceiver, new IntentFilter("broadcast_user_location_changed"));
		//Set button handlers.
		mBinding.callsOpenButton.setOnClickListener((v) -> callOpenSelected());
		mBinding.callsCompletedButton.setOnClickListener((v) -> callCompletedSelected());
		//Toolbar button handers.
		mBinding.toolbarViewAdd.setOnClickListener((v) -> toolbarAddPressed());
		mBinding.toolbarViewRequest.setOnClickListener((v) -> toolbarRequestPressed());
		mBinding.toolbarViewMap.setOnClickListener((v) -> toolbarMapPressed());
		//Return the view.
		return mBinding.getRoot();
	}
	
	/**
	 * Non-null while a load is in flight or after onPause cancelled one; both loader callbacks
	 * reset it to null when they finish.
	 */
	private DailyCallsLoader callsLoader = null;
	
	@Override
	public void onResume() {
		super.onResume();
		//Load the call list using a loader.
		if (isAdded()) {
			Long userID = PreferencesClass.Companion.getCurrentUserID(requireContext());
			// A missing current user is treated as fatal: the fragment throws instead of showing
			// an empty list.
			if (userID == null) {
				throw new RuntimeException("No User For Call List");
			}
			//Cancel the current loader.
			if (callsLoader != null) {
				// Cancelling the previous loader keeps two loads from both writing into mCallList.
				callsLoader.cancel();
			}//end if
			//Create a new calls loader.
			callsLoader = new DailyCallsLoader();
			//Load the daily calls for the current user.
			callsLoader.loadCallList(userID, new Date(), requireContext(), new DailyCallsLoader.Callback() {
				@Override
				public void onCallsSuccess(ArrayList<DailyCallClass> calls) {
					// The callback can arrive after the fragment is detached, when the binding and
					// resources are no longer usable.
					if (isAdded()) {
						//Clear the list and add the loaded calls if there are any.
						mCallList.clear();
						if (calls != null) {
							mCallList.addAll(calls);
						}
						//Notify the adapter of the change.
						mAdapter.notifyDataSetChanged();
						//Hide the spinner and show the list.
						mBinding.callListContainer.setVisibility(View.VISIBLE);
						mBinding.callListView.setVisibility(View.VISIBLE);
						mBinding.callListLoading.setVisibility(View.GONE);
						//Update the filter button text.
						updateFilterButtons();
						updateFilterButtonColours();
						//Mark the loader as done.
						callsLoader = null;
					}//end if
				}
				
				@Override
				public void onCallsFailed(String error) {
					if (isAdded()) {
						//Show the no calls message and clear the list.
						mBinding.callListLoading.setText(getString(R.string.daily_call_no_calls));
						mCallList.clear();
						//Notify the adapter of the change.
						mAdapter.notifyDataSetChanged();
						//Hide the list and show the no calls message.
						mBinding.callListContainer.setVisibility(View.VISIBLE);
						// INVISIBLE rather than GONE keeps the list's space in the layout while
						// the message is shown.
						mBinding.callListView.setVisibility(View.INVISIBLE);
						mBinding.callListLoading.setVisibility(View.VISIBLE);
						//Update the filter button text.
						updateFilterButtons();
						updateFilterButtonColours();
						//Mark the loader as done.
						callsLoader = null;
					}//end if
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//Cancel the calls loader.
		if (callsLoader != null) {
			// The reference is kept after cancelling, so the next onResume calls cancel on it
			// again before replacing it.
			callsLoader.cancel();
		}//end if
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//Stop watching for location updates.
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mUserLocationChangedReceiver);
	}
	
	/**
	 * Counts every loaded call, not just the visible ones, by whether callCompleted is null. For
	 * example, three calls with one completed give Open 2 and Completed 1. An empty or null list
	 * gives 0 for both.
	 */
	private void updateFilterButtons() {
		Integer openCount = 0;
		Integer completeCount = 0;
		if (mCallList != null) {
			for (DailyCallClass dcc : mCallList) {
				if (dcc.callCompleted == null) {
					openCount += 1;
				} else {
					completeCount += 1;
				}
			}
		}
		//Update the button text.
		mBinding.callsOpenButton.setText(getString(R.string.daily_calls_filter_open, openCount));
		mBinding.callsCompletedButton.setText(getString(R.string.daily_calls_filter_complete, completeCount));
	}
	
	/**
	 * Only the customer's first location is used. A call without a customer, without locations or
	 * whose first location has no coordinate opens nothing and gives no feedback.
	 */
	private void showMapForCall(DailyCallClass call) {
		//Determine if this call can be placed on a map.
		if (call != null && call.callCustomer != null && call.callCustomer.customerLocations != null
				&& call.callCustomer.customerLocations.size() > 0
				&& call.callCustomer.customerLocations.get(0).locationCoordinate != null) {
			//Create an array of map pins containing only the selected customer.
			ArrayList<MapViewActivity.MapPin> customerMapLocations = new ArrayList<>();
			customerMapLocations.add(new MapViewActivity.MapPin(call.callCustomer.customerName, call.callCustomer.customerLocations.get(0).locationCoordinate));
			//Create an intent for the map view activation and load the list.
			Intent intent = new Intent(getActivity(), MapViewActivity.class);
			intent.putExtra("map_title", call.callCustomer.customerName);
			// The map screen receives a one-element pin list, titled with the customer's name.
			intent.putExtra("map_locations", customerMapLocations);
			startActivity(intent);
		}//end if
	}
	
	/**
	 * When both filters are on, neither button is highlighted. When only one is on, that button
	 * gets the "on" colour and the other the "off" colour, so a highlight always means the list is
	 * narrowed to that group.
	 */
	private void updateFilterButtonColours() {
		if (mAdapter.showComplete && mAdapter.showOpen) {
			mBinding.callsOpenButton.setTextColor(getResources().getColor(R.color.daily_calls_filter_text_off));
			mBinding.callsCompletedButton.setTextColor(getResources().getColor(R.color.daily_calls_filter_text_off));
		} else {
			mBinding.callsOpenButton.setTextColor(mAdapter.showOpen ? getResources().getColor(R.color.daily_calls_filter_text_on) : getResources().getColor(R.color.daily_calls_filter_text_off));
			mBinding.callsCompletedButton.setTextColor(mAdapter.showComplete ? getResources().getColor(R.color.daily_calls_filter_text_on) : getResources().getColor(R.color.daily_calls_filter_text_off));
		}
	}
	
	/**
	 * Filtering functions for the open and completed buttons.
	 */
	public void callOpenSelected() {
		// Tapping Open cycles the filter. Both shown becomes open only, completed only becomes
		// open only, and open only becomes both again. From the default of both, two taps return
		// to both.
		if (mAdapter.showComplete && mAdapter.showOpen) {
			mAdapter.showComplete = false;
		} else if (mAdapter.showComplete) {
			mAdapter.showComplete = false;
			mAdapter.showOpen = true;
		} else {
			mAdapter.showComplete = true;
			mAdapter.showOpen = true;
		}//end else
		//Update the list.
		mAdapter.notifyDataSetChanged();
		updateFilterButtonColours();
	}
	
	public void callCompletedSelected() {
		// Mirror of the Open cycle. Both shown becomes completed only, open only becomes completed
		// only, and completed only becomes both.
		if (mAdapter.showComplete && mAdapter.showOpen) {
			mAdapter.showOpen = false;
		} else if (mAdapter.showOpen) {
			mAdapter.showComplete = true;
			mAdapter.showOpen = false;
		} else {
			mAdapter.showComplete = true;
			mAdapter.showOpen = true;
		}//end else
		//Update the list.
		mAdapter.notifyDataSetChanged();
		updateFilterButtonColours();
	}
	
	/**
	 * Result handler for CustomerRequestActivity. It is registered as a field initializer because
	 * the Activity Result API requires registration before the fragment is started. A summary
	 * dialog appears only when both counts are present, and a cancelled request shows a toast.
	 */
	ActivityResultLauncher<Intent> customerRequestResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		if (result.getResultCode() == Activity.RESULT_OK) {
			Intent intent = result.getData();
			if (intent != null && getContext() != null) {
				Integer successes = null;
				Integer failures = null;
				// hasExtra keeps a missing count apart from a real 0, so a result that lacks
				// either count shows no dialog.
				if (intent.hasExtra("successes")) {
					successes = intent.getIntExtra("successes", 0);
				}
				if (intent.hasExtra("failures")) {
					failures = intent.getIntExtra("failures", 0);
				}
				// For example, a result carrying successes 3 and failures 1 formats both numbers
				// into the confirmation message.
				if (successes != null && failures != null) {
					//Show a dialog indicating the number of successes and failures.
					androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
					builder.setTitle(getString(R.string.customer_request_confirm_dialog_header))
							.setMessage(getString(R.string.customer_request_confirm_dialog_message, successes, failures))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.customer_request_confirm_dialog_positive), (dialog, id) -> {
								//Dismiss the dialog.
								dialog.dismiss();
							});
					androidx.appcompat.app.AlertDialog alert = builder.create();
					alert.show();
				}
			}
		} else if (result.getResultCode() == Activity.RESULT_CANCELED) {
			Toast.makeText(getActivity(), getString(R.string.daily_calls_customer_request_cancelled), Toast.LENGTH_SHORT).show();
		}
	});
	
	public void toolbarAddPressed() {
		if (isAdded()) {
			// Without the edit-customer permission, only a toast is shown and no server check is
			// made.
			if (UserClass.getCurrentUser(requireContext()).checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_EDIT_CUSTOMER)) {
				//Check to see if the server is available.
				new ServerAvailableChecker().checkServer(requireContext(), new ServerAvailableChecker.Callback() {
					@Override
					public void onServerAvailable() {
						//Launch the new customer process.
						if (getActivity() != null) {
							Intent intent = new Intent(getActivity(), CustomerDetailsActivity.class);
							// These flags open the details screen as a new customer, already in
							// edit mode, with a call request attached.
							intent.putExtra("customer_details_activity.customer_new", true);
							intent.putExtra("customer_details_activity.auto_edit", true);
							intent.putExtra("customer_details_activity.request_call", true);
							customerDetailsResultLauncher.launch(intent);
						}
					}
					
					@Override
					public void onServerUnavailable() {
						if (isAdded()) {
							//Show a dialog alerting the user that the server cannot be reached.
							androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
							builder.setTitle(getString(R.string.daily_calls_customer_request_no_network_header))
									.setMessage(getString(R.string.daily_calls_customer_request_no_network_message))
									.setCancelable(false)
									.setPositiveButton(getString(R.string.daily_calls_customer_request_no_network_positive), (dialog, id) -> {
										//Dismiss the dialog.
										dialog.dismiss();
									});
							androidx.appcompat.app.AlertDialog alert = builder.create();
							alert.show();
						}
					}
				});
			} else {
				// This message is a literal string rather than a string resource, so it is not
				// localized.
				Toast.makeText(requireContext(), "Customer Editing not Permitted.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Result handler for the new-customer flow, registered at construction for the same reason as
	 * the launcher above. It shows a confirmation only when the returned boolean "successes" is
	 * true. A cancel or a false value shows nothing.
	 */
	ActivityResultLauncher<Intent> customerDetailsResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		if (result.getResultCode() == Activity.RESULT_OK && isAdded()) {
			Intent intent = result.getData();
			if (intent != null) {
				boolean successes = false;
				if (intent.hasExtra("successes")) {
					successes = intent.getBooleanExtra("successes", false);
				}
				if (successes) {
					//Show a dialog indicating the successes.
					androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
					builder.setTitle(getString(R.string.customer_request_confirm_dialog_header))
							.setMessage(getString(R.string.customer_request_new_confirm_dialog_message))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.customer_request_confirm_dialog_positive), (dialog, id) -> {
								//Dismiss the dialog.
								dialog.dismiss();
							});
					androidx.appcompat.app.AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
	});
	
	public void toolbarRequestPressed() {
		// The request flow is skipped if the fragment has no context yet or has already been
		// detached.
		if (getContext() != null) {
			//Check if the server is available.
			new ServerAvailableChecker().checkServer(getContext(), new ServerAvailableChecker.Callback() {
				@Override
				public void onServerAvailable() {
					if (getActivity() != null) {
						Intent intent = new Intent(getActivity(), CustomerRequestActivity.class);
						// The result comes back through customerRequestResultLauncher, which
						// reports the success and failure counts.
						customerRequestResultLauncher.launch(intent);
					}
				}
				
				@Override
				public void onServerUnavailable() {
					if (isAdded()) {
						//Show a dialog alerting the user that the server cannot be reached.
						androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
						builder.setTitle(getString(R.string.daily_calls_customer_request_no_network_header))
								.setMessage(getString(R.string.daily_calls_customer_request_no_network_message))
								.setCancelable(false)
								.setPositiveButton(getString(R.string.daily_calls_customer_request_no_network_positive), (dialog, id) -> {
									//Dismiss the dialog.
									dialog.dismiss();
								});
						androidx.appcompat.app.AlertDialog alert = builder.create();
						alert.show();
					}
				}
			});
		}
	}
	
	public void toolbarMapPressed() {
		if (isAdded()) {
			//Create an array of map pins for every call customer with a location.
			ArrayList<MapViewActivity.MapPin> customerMapLocations = new ArrayList<>();
			// Pins are gathered from the whole loaded list, so calls hidden by the open or
			// completed filter still appear on the map. Each customer contributes only its first
			// location, and only if that location has a coordinate.
			for (DailyCallClass dcc : mCallList) {
				if (dcc.callCustomer != null && dcc.callCustomer.customerLocations != null && dcc.callCustomer.customerLocations.size() > 0
						&& dcc.callCustomer.customerLocations.get(0).locationCoordinate != null) {
					customerMapLocations.add(new MapViewActivity.MapPin(dcc.callCustomer.customerName, dcc.callCustomer.customerLocations.get(0).locationCoordinate));
				}
			}
			// If no call yields a pin, a dialog is shown instead of an empty map. Unlike the other
			// dialogs here, this one can be dismissed by tapping outside it.
			if (customerMapLocations.size() > 0) {
				//Create an intent for the map activation and load the customer locations.
				Intent intent = new Intent(getActivity(), MapViewActivity.class);
				// The multi-pin map is titled with the fixed daily-calls map header instead of a
				// customer name.
				intent.putExtra("map_title", requireContext().getString(R.string.daily_calls_map_header));
				intent.putExtra("map_locations", customerMapLocations);
				startActivity(intent);
			} else {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
				builder.setTitle(getString(R.string.daily_call_map_no_locations_header))
						.setMessage(getString(R.string.daily_call_map_no_locations_body))
						.setPositiveButton(getString(R.string.daily_call_map_no_locations_button), (dialog, id) -> {
							dialog.dismiss();
						});
				androidx.appcompat.app.AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
}
