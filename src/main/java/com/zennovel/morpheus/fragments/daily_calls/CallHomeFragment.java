/*
 * Shows one daily call for one customer: customer address and first contact, distance to the
 * customer, a circular task list, GPS status icons, and a call button that drives check-in and
 * check-out. onCreate reads the call and customer IDs, and each onResume starts a DailyCallLoader
 * whose callback fills mCustomer, mCall and mTaskList and then runs displayCustomer and
 * displayCall. Check-in and check-out stamp the call's start or completion date through the
 * content resolver and insert a UserLocationClass row, plus one row per location exception.
 * Distance text refreshes from both the LocationReceiver callback and a local broadcast, and a
 * Handler re-posts mTimeUpdater every second while a call is running.
 */
package com.zennovel.morpheus.fragments.daily_calls;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.daily_calls.DailyCallActivity;
import com.zennovel.morpheus.activities.modal_activities.MapViewActivity;
import com.zennovel.morpheus.adapters.daily_calls.DailyCallTaskAdapter;
import com.zennovel.morpheus.adapters.layout_managers.CircleLayoutManager;
import com.zennovel.morpheus.data.async_loaders.daily_calls.DailyCallLoader;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.db.MorpheusContract.UserLocationEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.UserLocationExceptionEntry;
import com.zennovel.morpheus.databinding.FragmentCallHomeBinding;
import com.zennovel.morpheus.fragments.dialog.DialogActiveCheckinFragment;
import com.zennovel.morpheus.fragments.dialog.DialogCallReportFragment;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.LocationUtility;
import com.zennovel.morpheus.utility.LogUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the LocationReceiver callback so that the receiver built in onCreate reports GPS
 * on/off changes and new fixes to onEnabled, onDisabled and onNewLocation.
 */
public class CallHomeFragment extends Fragment implements LocationUtility.LocationReceiver.Callback {

	public static final String FRAGMENT_IDENTIFIER = "call_home_fragment";

	/**
	 * Argument keys are prefixed with the simple class name, giving for example
	 * "CallHomeFragment.call_id", so they cannot clash with other bundle keys.
	 */
	private static final String ARG_CALL_ID = CallHomeFragment.class.getSimpleName() + ".call_id";
	private static final String ARG_CUSTOMER_ID = CallHomeFragment.class.getSimpleName() + ".customer_id";

	/**
	 * Start and end degrees passed to setDegreeRangeWillShow for the task circle.
	 */
	private static final int START_ANGLE = 240;
	private static final int END_ANGLE = 120;
	/**
	 * Radius and vertical offset are base values that onCreateView multiplies by the truncated
	 * screen density.
	 */
	private static final int CIRCLE_RADIUS = 380;
	private static final int CIRCLE_OFFSET = 45;
	/**
	 * Base angle between tasks; onCreateView adds INTERVAL_ANGLE_SCALE for each density step below
	 * 4.
	 */
	private static final int INTERVAL_ANGLE = 14;
	private static final int INTERVAL_ANGLE_SCALE = 3;

	/**
	 * Milliseconds between elapsed-time refreshes posted by mTimeUpdater.
	 */
	private static final int TIMER_UPDATE_INTERVAL = 1000;

	/**
	 * Boxed, so they stay null until onCreate reads the arguments; onResume throws if either is
	 * still null.
	 */
	private Long mCustomerId;
	private Long mCallId;

	private FragmentCallHomeBinding mBinding;

	/**
	 * Set only by the load callback in loadCall; startTask shows a "loading customer" toast while
	 * mCustomer is null.
	 */
	private CustomerClass mCustomer;
	private DailyCallClass mCall;
	/**
	 * One list instance that is cleared and refilled on each load, and it is the same list handed
	 * to the adapter and to the report dialog.
	 */
	private ArrayList<DailyCallTaskInstanceClass> mTaskList;
	private DailyCallTaskAdapter mAdapter = null;
	private CircleLayoutManager mCircleLayoutManager = null;
	/**
	 * Chosen by displayCustomer; onMapClick does not use it, but updateLocationDistances and the
	 * map distance label do.
	 */
	private CustomerLocationClass mDefaultLocation;
	/**
	 * Filled only while null, so the first phone or email found keeps its value across reloads;
	 * both are reset to null only when the customer has no contact.
	 */
	private String mDefaultPhone;
	private String mDefaultEmail;
	/**
	 * Registered in onCreateView and unregistered in onDestroy.
	 */
	private BroadcastReceiver mUserLocationChangedReceiver = null;

	private LocationUtility.LocationReceiver mLocationReceiver;

	/**
	 * Non-null while a load is in flight; loadCall refuses to start a new load until it is cleared
	 * by a load callback or onPause.
	 */
	private DailyCallLoader callLoader;
	/**
	 * Created in onCreateView; mTimeUpdater posts itself on it.
	 */
	private Handler mHandler;

	/**
	 * Registered as a field initializer because registerForActivityResult has to be called before
	 * the fragment is created. On grant it retries callDefaultPhone; on denial it only shows a
	 * toast.
	 */
	private final ActivityResultLauncher<String> mPhonePermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
			b -> {
				if (b) {
					callDefaultPhone();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.daily_call_no_phone_permission), Toast.LENGTH_SHORT).show();
				}
			}
	);

	/**
	 * putLong unboxes its argument, so a null ID throws here rather than reaching onResume.
	 */
	public static CallHomeFragment newInstance(Long callID, Long customerID) {
		CallHomeFragment fragment = new CallHomeFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_CALL_ID, callID);
		args.putLong(ARG_CUSTOMER_ID, customerID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLong returns 0 for a missing key, so whenever arguments exist both IDs become
		// non-null.
		if (getArguments() != null) {
			Bundle args = getArguments();
			mCallId = args.getLong(ARG_CALL_ID);
			mCustomerId = args.getLong(ARG_CUSTOMER_ID);
		}

		// Built once per fragment instance with this fragment as callback; onDestroy destroys it
		// and clears the field.
		mLocationReceiver = LocationUtility.LocationReceiver.newInstance(20, 0.5f, true, getContext(), this);

	}

	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToParent is false because the fragment manager adds the returned root to the
		// container itself.
		mBinding = FragmentCallHomeBinding.inflate(inflater, container, false);

		ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setTitle(getString(R.string.daily_call_home_title));
		}

		// Density is truncated to an int, so 2.75 becomes 2 and 3.5 becomes 3.
		int scaleMultiplier = Float.valueOf(getResources().getDisplayMetrics().density).intValue();

		// Task circle geometry scales with the screen density; lower densities get wider spacing
		mCircleLayoutManager = new CircleLayoutManager(getContext());
		// Example at density 3: interval 14 + 3 × (4 − 3) = 17 degrees, radius 380 × 3 = 1140,
		// offset 45 × 3 = 135; at density 2 these become 20, 760 and 90.
		mCircleLayoutManager.setIntervalAngle(INTERVAL_ANGLE + (INTERVAL_ANGLE_SCALE * (4 - scaleMultiplier)));
		mCircleLayoutManager.setRadius(CIRCLE_RADIUS * scaleMultiplier);
		mCircleLayoutManager.setContentOffsetY(CIRCLE_OFFSET * scaleMultiplier);
		mCircleLayoutManager.setDegreeRangeWillShow(START_ANGLE, END_ANGLE);

		mBinding.taskListView.setLayoutManager(mCircleLayoutManager);

		// Stays hidden until displayCall sets the title for the call's state.
		mBinding.callActionButtonTitle.setVisibility(View.INVISIBLE);

		// The no-argument Handler binds to the looper of the calling thread, which is the main
		// thread here, so timer updates can touch views.
		mHandler = new Handler();

		// Any "broadcast_user_location_changed" local broadcast recomputes the distance label from
		// the last stored user location.
		mUserLocationChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateLocationDistances();
			}
		};
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mUserLocationChangedReceiver, new IntentFilter("broadcast_user_location_changed"));

		mBinding.callMapButton.setOnClickListener(view -> onMapClick());
		mBinding.callPhoneButton.setOnClickListener(view -> onPhoneClick());
		mBinding.callMailButton.setOnClickListener(view -> onMailClick());
		mBinding.contactContainer.setOnClickListener(view -> onContactClick());
		mBinding.callButton.setOnClickListener(view -> onCallButtonClick());

		// GPS is shown as off with zero signal until the LocationReceiver reports otherwise.
		mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_gps_off_black_24dp));
		Drawable batterySignal = ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_gps_signal_0);
		mBinding.gpsSignalIcon.setImageDrawable(batterySignal);

		return mBinding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so coming back from a task screen reloads the call and customer
		// from storage.
		if (mCustomerId != null && mCallId != null) {
			loadCall(mCustomerId, mCallId);
		} else {
			throw new RuntimeException("Call Dashboard Started Without Customer Or Call ID");
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancels an in-flight load and clears the field; without the clear, the next onResume
		// could not start a load, because loadCall skips while callLoader is set.
		if (callLoader != null) {
			callLoader.cancel();
			callLoader = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes pending timer posts so the runnable stops re-posting after the fragment is gone.
		stopTimeUpdater();

		// The receiver was registered with requireContext, so unregistering needs a context; it is
		// skipped if the fragment is already detached.
		if (getContext() != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUserLocationChangedReceiver);
		}

		if (mLocationReceiver != null) {
			mLocationReceiver.destroy();
			mLocationReceiver = null;
		}
	}

	/**
	 * Shows only the first customer location, not the billing default picked by displayCustomer,
	 * and does nothing unless that first location has coordinates.
	 */
	public void onMapClick() {
		if (mCustomer != null && mCustomer.customerLocations != null && mCustomer.customerLocations.size() > 0 && mCustomer.customerLocations.get(0).locationCoordinate != null) {
			ArrayList<MapViewActivity.MapPin> locationList = new ArrayList<>();
			locationList.add(new MapViewActivity.MapPin(mCustomer.customerName, mCustomer.customerLocations.get(0).locationCoordinate));
			Intent intent = new Intent(getActivity(), MapViewActivity.class);
			intent.putExtra("map_title", mCustomer.customerName);
			intent.putExtra("map_locations", locationList);
			startActivity(intent);
		}
	}

	public void onPhoneClick() {
		callDefaultPhone();
	}

	public void onMailClick() {
		sendDefaultEmail();
	}

	/**
	 * Builds a throwaway task instance whose only content is the contacts behaviour and passes it
	 * to the host, which must be a DailyCallActivity; any other host ignores the tap.
	 */
	public void onContactClick() {
		DailyCallTaskInstanceClass dctic = new DailyCallTaskInstanceClass();
		dctic.instanceTask = new DailyCallTaskClass();
		dctic.instanceTask.taskBehaviour = DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO_CONTACTS;
		if (getActivity() instanceof DailyCallActivity) {
			((DailyCallActivity)getActivity()).callActivitySelected(dctic);
		}
	}

	/**
	 * Three states keyed on the call dates: not started opens check-in, started but not completed
	 * opens the report dialog, and completed does nothing. Nothing happens before the call has
	 * loaded or without a current user.
	 */
	public void onCallButtonClick() {
		if (getActivity() != null && mCall != null) {
			UserClass user = UserClass.getCurrentUser(requireContext());
			if (user == null) {
				return;
			}
			if (mCall.callStarted == null) {
				// Active check-in is used only when the user lacks the bypass permission and the
				// call reports no user exception; in every other case a plain confirmation dialog
				// checks in directly.
				if (!user.checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_BYPASS_ACTIVE_CHECKIN) && !mCall.noUserException(user, requireContext())) {
					activeCheckin(null);
				} else {
					DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// The dialog can outlive the fragment, so check-in runs only while
								// the fragment is still attached.
								if (isAdded()) {
									startCheckinWithNoUserExceptions();
									dialog.dismiss();
								}
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								dialog.dismiss();
								break;
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
					builder.setTitle(getString(R.string.daily_call_dialog_start_header))
							.setMessage(getString(R.string.daily_call_dialog_start_message))
							.setPositiveButton(getString(R.string.daily_call_dialog_start_positive), dialogClickListener)
							.setNegativeButton(getString(R.string.daily_call_dialog_start_negative), dialogClickListener)
							.show();
				}
			} else if (mCall.callCompleted == null) {

				// Looks up the dialog by tag so a second tap does not stack another report dialog
				// on top of the first.
				DialogCallReportFragment fragment = (DialogCallReportFragment)getActivity().getSupportFragmentManager().findFragmentByTag("DialogCallReportFragment");
				if (fragment == null) {
					// Report dialog callbacks route task picks to startTask, check-out with or
					// without exceptions to checkOutCustomer, and a blocked check-out to
					// logBlockedCheckout; cancel changes nothing.
					fragment = DialogCallReportFragment.Companion.newInstance(mCustomer, mCall, mTaskList, new DialogCallReportFragment.Callback() {
						@Override
						public void onTaskInstanceSelected(@NonNull DailyCallTaskInstanceClass dctic) {
							startTask(dctic);
						}

						@Override
						public void onCheckoutSelected() {
							checkOutCustomer(null);
						}

						@Override
						public void onCheckoutSelected(@NonNull ArrayList<UserLocationClass.LocationExceptionClass> locationExceptions) {
							checkOutCustomer(locationExceptions);
						}

						@Override
						public void onCheckoutBlocked(@NonNull ArrayList<UserLocationClass.LocationExceptionClass> blockedExceptions) {
							logBlockedCheckout(blockedExceptions);
						}

						@Override
						public void onCancelSelected() {

						}
					});
					// commitAllowingStateLoss lets the add go through even after the activity has
					// saved its state.
					requireActivity().getSupportFragmentManager()
							.beginTransaction()
							.add(fragment, "DialogCallReportFragment")
							.commitAllowingStateLoss();
				}
			}
		}
	}

	/**
	 * Requires mCustomer and mBinding to be set; the load callback calls it before displayCall
	 * because displayCall does not read the fields it fills.
	 */
	private void displayCustomer() {
		mBinding.customerDetailsName.setText(mCustomer.customerName);
		mBinding.customerLastVisited.setText("");

		// The first location is taken as a fallback, and any location flagged as default billing
		// overrides it, so the last flagged one wins: for [A, B(billing), C(billing)] the result
		// is C.
		CustomerLocationClass defaultLocation = null;
		if (mCustomer.customerLocations != null) {
			for (CustomerLocationClass customerLocation : mCustomer.customerLocations) {
				if (defaultLocation == null) {
					defaultLocation = customerLocation;
				}
				if (customerLocation.locationDefaultBilling != null && customerLocation.locationDefaultBilling) {
					defaultLocation = customerLocation;
				}
			}
		}

		// Collects the non-empty address1, address2, city and zip in that order; the list stays
		// null when all four are empty, which selects the "no location" text.
		ArrayList<String> addressStringArray = null;
		if (defaultLocation != null) {
			if (defaultLocation.locationAddress1 != null && defaultLocation.locationAddress1.length() > 0) {
				addressStringArray = new ArrayList<>();
				addressStringArray.add(defaultLocation.locationAddress1);
			}
			if (defaultLocation.locationAddress2 != null && defaultLocation.locationAddress2.length() > 0) {
				if (addressStringArray == null) {
					addressStringArray = new ArrayList<>();
				}
				addressStringArray.add(defaultLocation.locationAddress2);
			}
			if (defaultLocation.locationCity != null && defaultLocation.locationCity.length() > 0) {
				if (addressStringArray == null) {
					addressStringArray = new ArrayList<>();
				}
				addressStringArray.add(defaultLocation.locationCity);
			}
			if (defaultLocation.locationZip != null && defaultLocation.locationZip.length() > 0) {
				if (addressStringArray == null) {
					addressStringArray = new ArrayList<>();
				}
				addressStringArray.add(defaultLocation.locationZip);
			}
			mDefaultLocation = defaultLocation;
		} else {
			mDefaultLocation = null;
		}

		if (addressStringArray != null) {
			mBinding.customerAddress.setText(TextUtils.join("\n", addressStringArray));
		} else {
			mBinding.customerAddress.setText(getString(R.string.daily_call_no_location));
		}

		// Only the first contact in the list is used.
		CustomerContactClass defaultContact = null;
		if (mCustomer.customerContacts != null) {
			for (CustomerContactClass customerContact : mCustomer.customerContacts) {
				defaultContact = customerContact;
				break;
			}
		}

		if (defaultContact != null) {
			// The space is added only when both name parts are non-null, so "Ana" with a null last
			// name gives "Ana", and "Ana" plus "Lee" gives "Ana Lee".
			String contactName = (defaultContact.contactFirstName != null ? defaultContact.contactFirstName : "") + (defaultContact.contactFirstName != null && defaultContact.contactLastName != null ? " " : "") + (defaultContact.contactLastName != null ? defaultContact.contactLastName : "");
			if (contactName.length() > 0) {
				mBinding.customerContactName.setText(contactName);
			} else {
				mBinding.customerContactName.setText(getString(R.string.daily_call_no_contact_name));
			}

			// Phone is checked before cell, so while mDefaultPhone is still null the landline wins
			// over the cell number.
			if (defaultContact.contactPhone != null && defaultContact.contactPhone.length() > 0) {
				mBinding.customerContactPhone.setVisibility(View.VISIBLE);
				mBinding.customerContactPhone.setText(defaultContact.contactPhone);
				if (mDefaultPhone == null) {
					mDefaultPhone = defaultContact.contactPhone;
				}
			} else {
				mBinding.customerContactPhone.setVisibility(View.GONE);
			}
			if (defaultContact.contactCell != null && defaultContact.contactCell.length() > 0) {
				mBinding.customerContactCell.setVisibility(View.VISIBLE);
				mBinding.customerContactCell.setText(defaultContact.contactCell);
				if (mDefaultPhone == null) {
					mDefaultPhone = defaultContact.contactCell;
				}
			} else {
				mBinding.customerContactCell.setVisibility(View.GONE);
			}
			if (defaultContact.contactEmail != null && defaultContact.contactEmail.length() > 0) {
				mBinding.customerContactEmail.setVisibility(View.VISIBLE);
				mBinding.customerContactEmail.setText(defaultContact.contactEmail);
				if (mDefaultEmail == null) {
					mDefaultEmail = defaultContact.contactEmail;
				}
			} else {
				mBinding.customerContactEmail.setVisibility(View.GONE);
			}
			if (defaultContact.contactFax != null && defaultContact.contactFax.length() > 0) {
				mBinding.customerContactFax.setVisibility(View.VISIBLE);
				mBinding.customerContactFax.setText(defaultContact.contactFax);
			} else {
				mBinding.customerContactFax.setVisibility(View.GONE);
			}
		} else {
			mBinding.customerContactName.setText(getString(R.string.daily_call_no_contact));
			mBinding.customerContactPhone.setVisibility(View.GONE);
			mBinding.customerContactCell.setVisibility(View.GONE);
			mBinding.customerContactEmail.setVisibility(View.GONE);
			mBinding.customerContactFax.setVisibility(View.GONE);
			mDefaultEmail = null;
			mDefaultPhone = null;
		}

		// INVISIBLE rather than GONE keeps the voucher row's space in the layout when there are no
		// vouchers.
		mBinding.customerVoucherContainer.setVisibility(mCustomer.customerVouchers != null ? View.VISIBLE : View.INVISIBLE);
		if (mCustomer.customerVouchers != null && getContext() != null) {
			mBinding.customerVoucherIndicator.setText(CustomerVoucherClass.Companion.getVoucherListString(mCustomer.customerVouchers, getContext()));
		}

		// Map button and distance are enabled only when the default location has coordinates;
		// without a stored user location the distance text keeps its previous value.
		if (mDefaultLocation != null && mDefaultLocation.locationCoordinate != null) {
			mBinding.callMapButton.setEnabled(true);
			mBinding.callMapImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_icon_38dp));
			mBinding.callMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_enabled));

			UserLocationClass lastUserLocation = null;
			if (getContext() != null) {
				lastUserLocation = UserClass.getLastLocationForCurrentUser(getContext());
			}
			if (lastUserLocation != null && lastUserLocation.getLocation() != null) {
				mBinding.callMapDistance.setText(getString(R.string.daily_call_distance_display, mDefaultLocation.getDistanceToLocation(lastUserLocation.getLocation())));
			}
		} else {
			mBinding.callMapButton.setEnabled(false);
			mBinding.callMapImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_icon_disabled_38dp));
			mBinding.callMapDistance.setText(getString(R.string.daily_call_no_location_distance));
			mBinding.callMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_disabled));
		}

		// Phone and mail buttons are enabled only when displayCustomer found a default number or
		// address.
		ImageUtility.setImageButtonEnabled(getContext(), (mDefaultPhone != null ? true : false), mBinding.callPhoneButton, R.drawable.ic_call_home_phone_32dp);
		ImageUtility.setImageButtonEnabled(getContext(), (mDefaultEmail != null ? true : false), mBinding.callMailButton, R.drawable.ic_call_home_mail_32dp);
	}

	/**
	 * Skips the load when detached, when there is no view, or when a load is already running.
	 * Until a callback arrives, the customer panel is hidden and the call button disabled.
	 */
	private void loadCall(long customerID, long callID) {
		if (getContext() != null && mBinding != null && callLoader == null) {
			mBinding.customerContainer.setVisibility(View.GONE);
			mBinding.customerLoadingActivity.setVisibility(View.VISIBLE);
			mBinding.callButton.setEnabled(false);

			callLoader = new DailyCallLoader();
			UserClass user = UserClass.getCurrentUser(getContext());
			// A null price-list setting is treated as false; the result of checkLicenseForKey(9)
			// is passed on as the shopping-cart flag.
			Boolean usePriceLists = user.userSettings.usePriceLists;
			boolean useShoppingCarts = user.checkLicenseForKey(9);
			callLoader.loadDailyCall(customerID, callID, usePriceLists != null ? usePriceLists : false, useShoppingCarts, requireContext(), new DailyCallLoader.Callback() {
				@Override
				public void onCallResults(@NonNull DailyCallClass call, @NonNull CustomerClass customer, @NonNull ArrayList<DailyCallTaskInstanceClass> taskList) {
					// Views are touched only while the fragment is attached, but callLoader is
					// cleared in every case so a later resume can load again.
					if (isAdded()) {
						mBinding.customerContainer.setVisibility(View.VISIBLE);
						mBinding.customerLoadingActivity.setVisibility(View.INVISIBLE);
						mCustomer = customer;
						mCall = call;
						if (mTaskList == null) {
							mTaskList = new ArrayList<>();
						}
						mTaskList.clear();
						mTaskList.addAll(taskList);

						displayCustomer();
						displayCall();

						// A task that needs a start prompt on a call that has not started asks
						// whether to check in first. Yes checks in, either directly or through the
						// active check-in dialog, and then opens the task; No opens the task
						// without checking in.
						mAdapter = new DailyCallTaskAdapter(getContext(), mTaskList, (dctic) -> {
							if (dctic.startPromptRequired() && mCall.callStarted == null) {
								DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											if (isAdded()) {
												dialog.dismiss();
												// With a user exception the call is checked in at
												// once and the task opened; otherwise the task is
												// passed to activeCheckin, which opens it only after
												// a successful check-in.
												if (mCall.noUserException(UserClass.getCurrentUser(requireContext()), requireContext())) {
													startCheckinWithNoUserExceptions();
													startTask(dctic);
												} else {
													activeCheckin(dctic);
												}
											}
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											dialog.dismiss();
											startTask(dctic);
											break;
									}
								};

								AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
								builder.setTitle(getString(R.string.daily_call_dialog_check_header))
										.setMessage(getString(R.string.daily_call_dialog_check_message))
										.setPositiveButton(getString(R.string.daily_call_dialog_check_positive), dialogClickListener)
										.setNegativeButton(getString(R.string.daily_call_dialog_check_negative), dialogClickListener)
										.show();

							} else {
								startTask(dctic);
							}
						});

						mBinding.taskListView.setAdapter(mAdapter);
						// Scrolls to adapter position 2 whenever there is at least one task.
						if (taskList.size() > 0) {
							mBinding.taskListView.scrollToPosition(2);
						}

						mBinding.taskListView.setVisibility(View.VISIBLE);
						mBinding.taskListLoading.setVisibility(View.GONE);
					}
					callLoader = null;
				}

				@Override
				public void onCallFailed() {
					if (isAdded()) {
						mBinding.customerContainer.setVisibility(View.VISIBLE);
						mBinding.customerLoadingActivity.setVisibility(View.INVISIBLE);
						mBinding.taskListLoading.setText(getString(R.string.daily_call_no_call_tasks));
						mBinding.taskListView.setVisibility(View.INVISIBLE);
						mBinding.taskListLoading.setVisibility(View.VISIBLE);
					}
					callLoader = null;
				}
			});
		}
	}

	/**
	 * Stores the customer's ID as the current customer in preferences, or clears it when given
	 * null; check-in passes mCustomer and check-out passes null.
	 */
	private void setLoggedCustomer(CustomerClass customer) {
		if (getContext() != null) {
			PreferencesClass.Companion.setCurrentCustomerID(customer != null ? customer.customerID : null, getContext());
		}
	}

	/**
	 * Finds the first task with the customer-info behaviour and, while attached, calls
	 * userAtInstanceAndStarted on it; with no such task nothing happens.
	 */
	private void checkCallDistance(Boolean refresh) {
		DailyCallTaskInstanceClass dctic =  null;
		for (DailyCallTaskInstanceClass taskInstance : mTaskList) {
			if (taskInstance.instanceTask.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO) {
				dctic = taskInstance;
				break;
			}
		}
		if (dctic != null && isAdded()) {
			dctic.userAtInstanceAndStarted(getContext());
		}
	}

	/**
	 * Sets the button title and the timer for the call's state: not started shows the start title,
	 * started but not completed shows the done title and starts the ticking timer, and completed
	 * shows the fixed elapsed time.
	 */
	private void displayCall() {
		if (mCall == null) {
			throw new RuntimeException("Tried to Display a Null Call");
		}
		if (mCall.callStarted == null) {
			mBinding.callActionButtonTitle.setVisibility(View.VISIBLE);
			mBinding.callActionButtonTitle.setText(getString(R.string.daily_call_start_button));
			mBinding.callButton.setEnabled(true);
			mBinding.callTimeButton.setVisibility(View.GONE);

			checkCallDistance(true);

		} else if (mCall.callCompleted == null) {
			mBinding.callActionButtonTitle.setVisibility(View.VISIBLE);
			mBinding.callActionButtonTitle.setText(getString(R.string.daily_call_done_button));
			mBinding.callButton.setEnabled(true);
			mBinding.callTimeButton.setVisibility(View.VISIBLE);

			startTimeUpdater();

		} else {
			mBinding.callActionButtonTitle.setVisibility(View.GONE);
			mBinding.callTimeButton.setText(DateUtility.getElapsedTimeStringSeconds(mCall.callStarted, mCall.callCompleted));
			mBinding.callButton.setEnabled(false);
			mBinding.callTimeButton.setVisibility(View.VISIBLE);

		}
		// Runs after every branch, so the title is visible and the button enabled in all three
		// states; a tap on a completed call passes both checks in onCallButtonClick and does
		// nothing.
		mBinding.callActionButtonTitle.setVisibility(View.VISIBLE);
		mBinding.callButton.setEnabled(true);
	}

	/**
	 * Needs mCustomer to be loaded. Sales-order tasks first check whether an order is allowed, the
	 * listed behaviours open directly, and any other behaviour shows an "unknown task" toast.
	 */
	private void startTask(DailyCallTaskInstanceClass dctic) {
		boolean startTask = false;
		if (mCustomer != null) {
			switch (dctic.instanceTask.taskBehaviour) {
				case TASK_BEHAVIOUR_SALES_ORDER:
					UserClass user = UserClass.getCurrentUser(getContext());
					// Price lists count as off when there is no current user.
					boolean usePriceList = user != null ? user.userSettings.usePriceLists : false;
					CustomerClass.OrderAvailableError orderAvailableError = mCustomer.getOrderAvailableError(usePriceList, new Date(), getContext());
					// An order error blocks the task only when both the user and the context
					// exist; an unapproved customer always shows a dialog, and a missing price
					// list shows one only without license key 4. Any other error still opens the
					// task.
					if (orderAvailableError != null && user != null && getContext() != null) {
						if (orderAvailableError.equals(CustomerClass.OrderAvailableError.ERROR_NOT_APPROVED)) {
							AlertDialog.Builder b = new AlertDialog.Builder(getContext());
							b.setTitle(getString(R.string.daily_call_unapproved_order_dialog_header))
									.setMessage(getString(R.string.daily_call_unapproved_order_dialog_message, mCustomer.customerName))
									.setCancelable(false)
									.setPositiveButton(getString(R.string.daily_call_unapproved_order_dialog_positive), (dialog, which) -> {
										dialog.dismiss();
									});
							AlertDialog alert = b.create();
							alert.show();
						} else if (orderAvailableError.equals(CustomerClass.OrderAvailableError.ERROR_NO_PRICELIST) && !user.checkLicenseForKey(4)) {
							AlertDialog.Builder b = new AlertDialog.Builder(getContext());
							b.setTitle(getString(R.string.daily_call_no_pricelist_dialog_header))
									.setMessage(getString(R.string.daily_call_no_pricelist_order_dialog_message, mCustomer.customerName))
									.setCancelable(false)
									.setPositiveButton(getString(R.string.daily_call_no_pricelist_order_dialog_positive), (dialog, which) -> {
										dialog.dismiss();
									});
							AlertDialog alert = b.create();
							alert.show();
						} else {
							startTask = true;
						}
					} else {
						startTask = true;
					}
					break;

				case TASK_BEHAVIOUR_CUSTOMER_INFO:
				case TASK_BEHAVIOUR_AUDIT:
				case TASK_BEHAVIOUR_VIEW_ORDERS:
				case TASK_BEHAVIOUR_ASSETS:
				case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
				case TASK_BEHAVIOUR_COMMENT:
				case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
					startTask = true;
					break;
				default:
					Toast.makeText(getContext(), getString(R.string.daily_call_unknown_task), Toast.LENGTH_SHORT).show();
			}
			// Hands the task to the host activity, which this cast requires to be a
			// DailyCallActivity.
			if (startTask && getActivity() != null) {
				((DailyCallActivity)requireActivity()).callActivitySelected(dctic);
			}
		} else {
			Toast.makeText(getActivity(), getString(R.string.daily_call_loading_customer), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * On API 23 and up, a missing CALL_PHONE permission launches the permission request and
	 * returns; the launcher callback calls this method again once permission is granted.
	 */
	private void callDefaultPhone() {
		try {
			if (isAdded()) {
				if (Build.VERSION.SDK_INT >= 23) {
					if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						mPhonePermissionResult.launch(Manifest.permission.CALL_PHONE);
						return;
					}
				}
				// ACTION_CALL places the call directly instead of opening the dialer. Any
				// exception from building or starting the intent is caught and printed, so the tap
				// then does nothing.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + mDefaultPhone.trim()));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendDefaultEmail() {
		if (mDefaultEmail != null) {
			// SENDTO with a mailto URI limits the chooser to email apps; nothing happens without a
			// default email.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mDefaultEmail, null));
			startActivity(Intent.createChooser(intent, "Send email"));
		}
	}

	/**
	 * Signal levels 4 to 1 map to their own icons and any other level shows the zero-signal icon;
	 * every call also switches the status icon to "fixed".
	 */
	private void updateGPSIndicators(LocationUtility.GPS_SIGNAL GPSSignal) {
		Context context = getContext();
		if (context != null && mBinding != null) {
			switch (GPSSignal) {
				case GPS_SIGNAL_4:
					mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_4));
					break;
				case GPS_SIGNAL_3:
					mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_3));
					break;
				case GPS_SIGNAL_2:
					mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_2));
					break;
				case GPS_SIGNAL_1:
					mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_1));
					break;
				default:
					mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_signal_0));
					break;
			}

			mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gps_fixed_black_24dp));
		}
	}

	/**
	 * Reads the last stored user location from UserClass, not the Location handed to
	 * onNewLocation, and falls back to the "no distance" text when either end is missing.
	 */
	private void updateLocationDistances() {
		if (isAdded()) {
			UserLocationClass lastUserLocation = null;
			if (getContext() != null) {
				lastUserLocation = UserClass.getLastLocationForCurrentUser(getContext());
			}
			if (mDefaultLocation != null && mDefaultLocation.locationCoordinate != null && lastUserLocation != null && lastUserLocation.getLocation() != null) {
				mBinding.callMapDistance.setText(getString(R.string.daily_call_distance_display, mDefaultLocation.getDistanceToLocation(lastUserLocation.getLocation())));
			} else {
				mBinding.callMapDistance.setText(getString(R.string.daily_call_no_location_distance));
			}
		}
	}

	/**
	 * Shows the active check-in dialog once, found by tag. Both successful outcomes check in and
	 * then open the pending task if one was given; a blocked check-in is logged, and a cancel only
	 * shows a developer toast.
	 */
	private void activeCheckin(DailyCallTaskInstanceClass taskInstance) {
		if (getActivity() != null) {
			DialogActiveCheckinFragment activeCheckinFragment = (DialogActiveCheckinFragment)getActivity().getSupportFragmentManager().findFragmentByTag("DialogActiveCheckinFragment");
			if (activeCheckinFragment == null) {
				activeCheckinFragment = DialogActiveCheckinFragment.newInstance(mCall, new DialogActiveCheckinFragment.Callback() {
					@Override
					public void onCheckedInWithExceptions(@NonNull ArrayList<UserLocationClass.LocationExceptionClass> exceptions) {
						if (getContext() != null) {
							checkInCustomer(exceptions);
							if (taskInstance != null) {
								startTask(taskInstance);
							}
						}
					}

					@Override
					public void onCheckedIn() {
						if (getContext() != null) {
							startCheckinWithNoUserExceptions();
							if (taskInstance != null) {
								startTask(taskInstance);
							}
						}
					}

					@Override
					public void onCancel() {
						if (getContext() != null) {
							LogUtility.devToast(requireContext(), "Active Checkin Cancelled", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onCheckInBlocked(@NonNull ArrayList<UserLocationClass.LocationExceptionClass> exceptions) {
						sendBlockedCheckin(exceptions);
					}
				});

				requireActivity().getSupportFragmentManager()
						.beginTransaction()
						.add(activeCheckinFragment, "DialogActiveCheckinFragment")
						.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * The call decides the exception type; only a customer exception produces a one-element
	 * exception list, otherwise check-in is logged with null exceptions.
	 */
	private void startCheckinWithNoUserExceptions() {
		if (isAdded()) {
			UserClass user = UserClass.getCurrentUser(requireContext());
			ArrayList<UserLocationClass.LocationExceptionClass> exceptions = null;
			UserLocationClass.LocationExceptionClass.ExceptionType exceptionType = mCall.getExceptionType(user, requireContext());
			if (exceptionType == UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_CUSTOMER) {
				exceptions = new ArrayList<>();
				exceptions.add(UserLocationClass.LocationExceptionClass.Companion.getCustomerException());
			}
			checkInCustomer(exceptions);
		}
	}

	/**
	 * Stamps the start date locally and in storage, where the update URI carries both the call ID
	 * and the date, so no values are passed. Then displayCall switches to the running state and
	 * starts the timer, the customer is stored as current, and an entry event is logged.
	 */
	private void checkInCustomer(ArrayList<UserLocationClass.LocationExceptionClass> exceptions) {
		if (isAdded()) {
			mCall.callStarted = new Date();
			requireContext().getContentResolver().update(MorpheusContract.DailyCallEntry.buildStartCallUri(mCallId, mCall.callStarted), null, null, null);
			displayCall();
			setLoggedCustomer(mCustomer);

			logTrackingEvent(true, exceptions);
		}
	}

	/**
	 * Stamps and stores the completion date, tells listeners that submissions changed, clears the
	 * current customer and closes the activity. finish() only requests the close, so the context
	 * is still available for the exit log written afterwards.
	 */
	private void checkOutCustomer(@Nullable ArrayList<UserLocationClass.LocationExceptionClass> exceptions) {
		if (this.getActivity() != null && this.getContext() != null) {
			mCall.callCompleted = new Date();
			this.getContext().getContentResolver().update(MorpheusContract.DailyCallEntry.buildCompleteCallUri(mCall.callID, mCall.callCompleted), null, null, null);

			Intent submitIntent = new Intent("broadcast_submissions_changed");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(submitIntent);

			displayCall();
			setLoggedCustomer(null);
			getActivity().finish();

			logTrackingEvent(false, exceptions);
		}
	}

	/**
	 * Records an entry or exit event with the user's last location and accuracy, or nulls if none
	 * is stored, plus the current time and the fragment's customer and call IDs. Exception rows
	 * are inserted only when the main insert returns a URI the new ID can be read from, and each
	 * one is linked to that ID.
	 */
	private void logTrackingEvent(Boolean checkedIn, @Nullable ArrayList<UserLocationClass.LocationExceptionClass> exceptions) {
		UserClass user = UserClass.getCurrentUser(getContext());
		Context context = getContext();

		if (user != null && context != null) {
			ContentResolver cr = context.getContentResolver();

			UserLocationClass userLocation = new UserLocationClass(user.userID, user.userLastLocation != null ? user.userLastLocation.getLocation() : null, user.userLastLocation != null ? user.userLastLocation.getAccuracy() : null, new Date(), this.mCustomerId, this.mCallId, checkedIn ? UserLocationClass.LocationEvent.LOCATION_EVENT_CUSTOMER_ENTRY : UserLocationClass.LocationEvent.LOCATION_EVENT_CUSTOMER_EXIT, exceptions);
			Uri insert = cr.insert(UserLocationEntry.CONTENT_URI, userLocation.getContentValues());
			if (insert != null) {
				userLocation.setLocationID(UserLocationEntry.getUserLocationIDUri(insert));
				if (exceptions != null && userLocation.getLocationID() != null) {
					for (UserLocationClass.LocationExceptionClass exception : exceptions) {
						if (exception != null) {
							cr.insert(UserLocationExceptionEntry.CONTENT_URI, exception.getContentValues(userLocation.getLocationID()));
						}
					}
				}
			}
		}
	}

	/**
	 * Same insert sequence as logTrackingEvent, but always with the blocked-exit event.
	 */
	private void logBlockedCheckout(@Nullable ArrayList<UserLocationClass.LocationExceptionClass> exceptions) {
		UserClass user = UserClass.getCurrentUser(getContext());
		Context context = getContext();

		if (user != null && context != null) {
			ContentResolver cr = context.getContentResolver();

			UserLocationClass userLocation = new UserLocationClass(user.userID, user.userLastLocation != null ? user.userLastLocation.getLocation() : null, user.userLastLocation != null ? user.userLastLocation.getAccuracy() : null, new Date(), this.mCustomerId, this.mCallId, UserLocationClass.LocationEvent.LOCATION_EVENT_CUSTOMER_EXIT_BLOCKED, exceptions);
			Uri insert = cr.insert(UserLocationEntry.CONTENT_URI, userLocation.getContentValues());
			if (insert != null) {
				userLocation.setLocationID(UserLocationEntry.getUserLocationIDUri(insert));
				if (exceptions != null && userLocation.getLocationID() != null) {
					for (UserLocationClass.LocationExceptionClass exception : exceptions) {
						if (exception != null) {
							cr.insert(UserLocationExceptionEntry.CONTENT_URI, exception.getContentValues(userLocation.getLocationID()));
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the runnable once right away; the runnable then re-posts itself every
	 * TIMER_UPDATE_INTERVAL.
	 */
	private void startTimeUpdater() {
		mTimeUpdater.run();
	}

	/**
	 * mHandler is null before onCreateView, so there is then nothing to remove.
	 */
	private void stopTimeUpdater() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mTimeUpdater);
		}
	}

	/**
	 * Shows the time elapsed from the call's start to now; nothing changes until the call has a
	 * start date.
	 */
	private void updateTime() {
		if (mCall != null && mCall.callStarted != null) {
			mBinding.callTimeButton.setText(DateUtility.getElapsedTimeStringSeconds(mCall.callStarted, new Date()));
		}
	}

	/**
	 * Logs a blocked entry with the customer and call IDs taken from mCall rather than from the
	 * fragment arguments.
	 */
	private void sendBlockedCheckin(@Nullable ArrayList<UserLocationClass.LocationExceptionClass> exceptions) {
		if (this.isAdded()) {
			UserClass user = UserClass.getCurrentUser(requireContext());

			UserLocationClass userLocation = new UserLocationClass(user.userID, user.userLastLocation != null ? user.userLastLocation.getLocation() : null, user.userLastLocation != null ? user.userLastLocation.getAccuracy() : null, new Date(), mCall.callCustomerID, mCall.callID, UserLocationClass.LocationEvent.LOCATION_EVENT_CUSTOMER_ENTRY_BLOCKED, exceptions);
			ContentResolver cr = requireContext().getContentResolver();
			Uri insert = cr.insert(UserLocationEntry.CONTENT_URI, userLocation.getContentValues());
			if (insert != null) {
				userLocation.setLocationID(UserLocationEntry.getUserLocationIDUri(insert));
				if (userLocation.getLocationID() != null) {
					for (UserLocationClass.LocationExceptionClass exception : exceptions) {
						if (exception != null) {
							cr.insert(UserLocationExceptionEntry.CONTENT_URI, exception.getContentValues(userLocation.getLocationID()));
						}
					}
				}
			}
		}
	}

	/**
	 * The finally block re-posts even when updateTime throws, so the one-second tick keeps going
	 * until stopTimeUpdater removes it in onDestroy.
	 */
	private final Runnable mTimeUpdater = new Runnable() {
		@Override
		public void run() {
			try {
				updateTime();
			} finally {
				mHandler.postDelayed(this, TIMER_UPDATE_INTERVAL);
			}
		}
	};

	/**
	 * GPS is on but has no fix yet: shows the "not fixed" icon and resets the signal to zero.
	 */
	@Override
	public void onEnabled() {
		if (isAdded()) {
			mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_gps_not_fixed_black_24dp));
			Drawable batterySignal = ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_gps_signal_0);
			mBinding.gpsSignalIcon.setImageDrawable(batterySignal);
		}
	}

	/**
	 * GPS is off: shows the "off" icon and resets the signal to zero.
	 */
	@Override
	public void onDisabled() {
		if (isAdded()) {
			mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_gps_off_black_24dp));
			Drawable batterySignal = ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_gps_signal_0);
			mBinding.gpsSignalIcon.setImageDrawable(batterySignal);
		}
	}

	/**
	 * Distance is refreshed from the stored last user location before the icons are updated to the
	 * reported signal level.
	 */
	@Override
	public void onNewLocation(@NonNull Location location, @NonNull LocationUtility.GPS_SIGNAL GPSSignal) {
		updateLocationDistances();
		updateGPSIndicators(GPSSignal);
	}

	/**
	 * A missing location permission changes nothing; the GPS icons keep their last state.
	 */
	@Override
	public void onNoPermission() {
	}
}
