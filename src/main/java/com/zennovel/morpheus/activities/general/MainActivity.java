/*
 * Home screen that requires a logged-in user, builds a navigation drawer filtered by the user's
 * licenses and a dashboard list, and shows outbox, inbox and chat counters in the toolbar.
 * onCreate wires the toolbar, the drawer toggle and the local broadcast receivers, schedules a
 * daily repeating sync alarm and starts location tracking. onResume calls checkLogin, which loads
 * mUser from the content provider, may request a full sync and broadcasts a user change; that
 * broadcast rebuilds both menus. Counters are computed on background threads and applied on the UI
 * thread by the update*Count methods, which need actionMenu and the badge text views that
 * onCreateOptionsMenu stores.
 */
package com.zennovel.morpheus.activities.general;

import android.Manifest;
import android.accounts.Account;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.assets.AssetsActivity;
import com.zennovel.morpheus.activities.chat.ChatActivity;
import com.zennovel.morpheus.activities.customers.CustomerListActivity;
import com.zennovel.morpheus.activities.daily_calls.DailyCallsActivity;
import com.zennovel.morpheus.activities.library.LibraryActivity;
import com.zennovel.morpheus.activities.merchandisers.MerchandisersActivity;
import com.zennovel.morpheus.activities.modal_activities.ForegroundSyncActivity;
import com.zennovel.morpheus.activities.modal_activities.LoginActivity;
import com.zennovel.morpheus.activities.modal_activities.SupportActivity;
import com.zennovel.morpheus.activities.sales_orders.OrdersActivity;
import com.zennovel.morpheus.activities.sales_orders.ProductsActivity;
import com.zennovel.morpheus.activities.sales_orders.VouchersActivity;
import com.zennovel.morpheus.adapters.general.DrawerMenuAdapter;
import com.zennovel.morpheus.adapters.general.HomeDashAdapter;
import com.zennovel.morpheus.adapters.general.InboxAdapter;
import com.zennovel.morpheus.adapters.general.OutboxAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.general.OutboxLoader;
import com.zennovel.morpheus.data.async_loaders.merchandisers.MerchandiserShiftLoader;
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContentProvider;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapter;
import com.zennovel.morpheus.data.sync.MorpheusSyncService;
import com.zennovel.morpheus.data.sync.MorpheusSyncTask;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnectionService;
import com.zennovel.morpheus.databinding.ActivityMainBinding;
import com.zennovel.morpheus.services.LocationService;
import com.zennovel.morpheus.services.SyncAlarmService;
import com.zennovel.morpheus.utility.AppController;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.TopExceptionHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AllDeviceActivity {
	private static final String LOG_TAG = MainActivity.class.getSimpleName();
	private static final boolean USE_FOREGROUND_SYNC = false;
	/**
	 * Milliseconds the in-app sync banner stays up with no new message or progress broadcast
	 * before resetInAppNotificationCancelRunnable hides it, so 10000 is ten seconds.
	 */
	private static final int SYNC_CANCEL_DELAY = 10000;
	/**
	 * While true, checkLogin shows the first-sync note, but only to a user who has no full-sync
	 * date recorded yet.
	 */
	private static final Boolean mShowTriggerDataFirstSyncAlert = true;
	/**
	 * Popup width and offsets in density-independent units. showOutbox and showInbox multiply them
	 * by the integer part of the display density. On a 2.75 density screen the factor is 2, so the
	 * popup is 800 px wide and is placed 620 px left of and 120 px below the toolbar icon.
	 */
	private static final int BOX_WIDTH = 400;
	private static final int BOX_OFFSET_X = -310;
	private static final int BOX_OFFSET_Y = 60;

	private ActivityMainBinding binding = null;
	/**
	 * Screen positions of the outbox and inbox toolbar icons. The layout listeners in
	 * onCreateOptionsMenu record them, and the popups are anchored to them. They stay null until
	 * the icons have been laid out with a non-empty frame.
	 */
	private Point pointOutbox;
	private Point pointInbox;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	private HomeDashAdapter dashAdapter;
	private DrawerMenuAdapter drawerAdapter;
	/**
	 * Top-level drawer entries, rebuilt by createDrawerMenu. Entries with subMenus expand and
	 * collapse in place, and toggleDrawerAtIndex looks items up in this list by flat adapter
	 * index.
	 */
	private ArrayList<DrawerMenuAdapter.SlideMenuItem> mDrawerItems;

	private WrapContentLinearLayoutManager mDashLayoutManager = null;
	private WrapContentLinearLayoutManager mDrawerLayoutManager = null;

	private PopupWindow mOutboxPopup = null;
	private WrapContentLinearLayoutManager mOutboxLayoutManager = null;
	private OutboxAdapter mOutboxAdapter = null;
	private TextView txtViewOutboxCount = null;
	/**
	 * Last outbox count given to updateOutboxCount. It is reapplied when the options menu is
	 * created, so a count computed before the menu existed is not lost.
	 */
	private Integer outboxNotificationCount = 0;

	private PopupWindow mInboxPopup = null;
	private WrapContentLinearLayoutManager mInboxLayoutManager = null;
	private InboxAdapter mInboxAdapter = null;
	private TextView txtViewInboxCount = null;
	/**
	 * Last inbox count, handled the same way as the outbox count but fed from unresolved
	 * merchandiser shifts.
	 */
	private Integer inboxNotificationCount = 0;

	private BroadcastReceiver mUserChangedReceiver = null;
	private BroadcastReceiver mSubmissionsChangedReceiver = null;
	private BroadcastReceiver mInboxChangedReceiver = null;
	private BroadcastReceiver mSyncMessageReceiver = null;
	/**
	 * Handler and runnable that hide the sync banner after SYNC_CANCEL_DELAY. Both go back to null
	 * together when the runnable fires or the banner is hidden, and the next banner update creates
	 * a new handler.
	 */
	private Handler mSyncCancelHandler = null;
	private Runnable mSyncCancelRunnable = null;
	private Boolean mFirstResume;

	/**
	 * Options menu stored by onCreateOptionsMenu. The badge updaters do nothing visible while it
	 * is null.
	 */
	private Menu actionMenu;

	/**
	 * User row loaded by checkLogin on every resume. When it is null, the drawer holds only the
	 * support and logout entries.
	 */
	private UserClass mUser = null;
	/**
	 * Arms the automatic full-sync request in checkLogin. It is set true in onCreate and whenever
	 * the first-login timestamp falls before today's start. It is cleared once a request has been
	 * made, so later resumes do not request again until it is re-armed.
	 */
	private Boolean showSyncAlert;

	private BroadcastReceiver mChatsReceiver;
	private TextView chatsCountTextView;
	private Integer chatsCount = 0;


	public MainActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed first, so that uncaught exceptions on any thread, during setup and afterwards,
		// reach TopExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
		binding = ActivityMainBinding.inflate(getLayoutInflater());
		View view = binding.getRoot();
		setContentView(view);
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		Log.v(LOG_TAG, "Got Intent");
		// When another app opens a binary file with this activity, the file is imported as the
		// database, but only while nobody is logged in. After the import the current user is read
		// again. If one now exists, its username and server are stored as the last login values.
		if(android.content.Intent.ACTION_VIEW.equals(action) &&
				"application/octet-stream".equals(type))
		{
			Context context = this.getBaseContext();
			UserClass user = UserClass.getCurrentUser(context);
			if(user == null) {
				AppUtility.writeDBFile(this, intent.getData());
				user = UserClass.getCurrentUser(context);
				if (user != null) {
					PreferencesClass.Companion.setLastUsername(user.userUsername, context);
					PreferencesClass.Companion.setLastDomain(user.userServer, context);
				}
			} else {
				Toast toast = Toast.makeText(this, "Log out before importing database.", Toast.LENGTH_LONG);
				toast.show();
			}
		}

		// Runtime permission requests exist only from Android 6.0. The launcher's callback starts
		// LocationService once the permission is granted.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {

				mLocationPermissionResult.launch(Manifest.permission.ACCESS_FINE_LOCATION);
			}
		}
		setSupportActionBar(this.binding.componentToolbar.toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
		// LocationService is also started here regardless of permission. Any RuntimeException from
		// startService, such as the IllegalStateException the platform throws when it refuses a
		// service start, is swallowed so the screen still opens.
		try {
			startService(new Intent(this, LocationService.class));
		} catch (RuntimeException ignored) {}
		MorpheusSyncAdapter.initializeSyncAdapter(this);
		// Daily alarm for SyncAlarmService
		int flags;
		// FLAG_IMMUTABLE exists from Android 6.0 and newer platforms require a mutability flag on
		// PendingIntents. Older versions get FLAG_UPDATE_CURRENT instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags = PendingIntent.FLAG_IMMUTABLE;
		} else {
			flags = PendingIntent.FLAG_UPDATE_CURRENT;
		}
		// Sync alarm service
		Intent alarmIntent = new Intent(this, SyncAlarmService.class);
		// The same request code and intent yield a matching PendingIntent on each launch. cancel
		// therefore removes any alarm set by an earlier onCreate before the new one is set, so
		// only one daily alarm exists.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, flags);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Set the alarm
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The target is 03:00 today, keeping the current seconds and milliseconds. If that time
		// has passed, it moves to tomorrow, and then a random offset below two hours is added. For
		// example, at 10:00 the first trigger lands between 03:00 and 05:00 the next day. Each
		// launch picks a new offset.
		calendar.set(Calendar.HOUR_OF_DAY, 3);
		calendar.set(Calendar.MINUTE, 0);
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.HOUR, 24);
		}
		calendar.add(Calendar.MILLISECOND, new Random().nextInt(2 * 60 * 60 * 1000));
		Log.v(LOG_TAG, "Alarm for " + DateUtility.getDateTimeString(new Date(calendar.getTimeInMillis()), this));
		// RTC_WAKEUP fires at wall-clock time even while the device sleeps. The alarm then repeats
		// every 24 hours after the first trigger.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

		showSyncAlert = true;

		// Shows the navigation button that the click listener below uses to open and close the
		// drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_photo_camera_white_24dp);

		// Makes sure the drawer starts closed whatever state the layout was inflated or restored
		// in.
		binding.drawerLayout.closeDrawer(binding.drawerMenu.lvSlidingContainer);

		// When the drawer finishes opening or closing, including by swipe, the toggle sets the
		// matching static logo. It also invalidates the options menu so the menu is rebuilt for
		// the new state.
		this.actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.binding.drawerLayout, R.string.drawer_opened, R.string.drawer_closed) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_logo_7_48dp);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_logo_1_48dp);
				supportInvalidateOptionsMenu();
			}
		};

		// The toolbar's navigation button drives the drawer directly and plays the opening or
		// closing logo animation. The toggle callbacks above then replace it with the final static
		// logo.
		this.binding.componentToolbar.toolbar.setNavigationOnClickListener(v -> {
			if (!binding.drawerLayout.isDrawerOpen(binding.drawerMenu.lvSlidingContainer)) {
				binding.drawerLayout.openDrawer(binding.drawerMenu.lvSlidingContainer);
				animateDrawer(true);
			} else {
				binding.drawerLayout.closeDrawer(binding.drawerMenu.lvSlidingContainer);
				animateDrawer(false);
			}
		});

		this.binding.componentToolbar.toolbar.setOnMenuItemClickListener(item -> true);

		// Set the drawer toggle as the DrawerListener
		this.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
		// Disabling the drawer indicator lets the custom logo drawable stand in for the usual menu
		// icon. Adding the toggle as a listener is what makes its open and close callbacks run.
		this.actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_logo_1_48dp);
		this.binding.drawerLayout.addDrawerListener(this.actionBarDrawerToggle);

		// Drawer entries depend on mUser's licenses and the dashboard depends on the current
		// user's daily calls, so a user change rebuilds both.
		mUserChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				createDrawerMenu();
				createDashMenu();
			}
		};
		// A change in submissions refreshes the outbox badge and rebuilds the dashboard.
		mSubmissionsChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				outboxChanged();
				createDashMenu();
			}
		};
		mInboxChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				inboxChanged();
			}
		};

		// These local receivers are registered from onCreate until onDestroy, so they also fire
		// while the activity is paused behind another screen.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.registerReceiver(mUserChangedReceiver, new IntentFilter("broadcast_user_changed"));
		localBroadcastManager.registerReceiver(mSubmissionsChangedReceiver, new IntentFilter("broadcast_submissions_changed"));
		localBroadcastManager.registerReceiver(mInboxChangedReceiver, new IntentFilter("broadcast_inbox_changed"));
		createDrawerMenu();
		createDashMenu();

		// With the in-app sync banner enabled, the banner's icon runs its animated sync drawable
		// continuously.
		if (MorpheusSyncAdapter.SHOW_SYNC_NOTIFICATION_INTERNAL) {
			AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.ic_sync_anim_white_24dp);
			binding.syncIcon.setImageDrawable(drawable);
			drawable.start();
		}
		// mAppController is a field initializer, so it already exists here. Registering it on the
		// application means it observes the lifecycle of every activity in the app.
		getApplication().registerActivityLifecycleCallbacks(mAppController);

		mFirstResume = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs first so that mUser is current before the title is built. It may start
		// LoginActivity. Its user-changed broadcast also rebuilds both menus.
		checkLogin();

		if (getSupportActionBar() != null) {
			String userFirst = null;
			// Title example: a first name "anna" becomes "Anna" inside the welcome string. With no
			// user, or an empty name, the app name is used instead. Tablets get " - Tablet"
			// appended in either case.
			if ((mUser != null) && (mUser.userFirstName != null)) {
				userFirst = StringUtility.toTitleCase(mUser.userFirstName);
			}
			String title;
			if ((mUser != null) && (userFirst != null) && (userFirst.length() > 0)) {
				title = getString(R.string.main_activity_welcome_tag_name, userFirst);
			} else {
				title = getString(R.string.app_name);
			}
			if (AppUtility.isTablet(this)) {
				title += " - Tablet";
			}
			getSupportActionBar().setTitle(title);
		}

		// Collapses every drawer node on return, so the drawer reopens showing only top-level
		// entries.
		if ((mDrawerItems != null) && (drawerAdapter != null)) {
			for (DrawerMenuAdapter.SlideMenuItem item : mDrawerItems) {
				item.collapseNode();
			}
			drawerAdapter.notifyDataSetChanged();
		}

		if (mFirstResume) {
			mFirstResume = false;
		}

		// Badge counts are recomputed on every resume because submissions and shifts may have
		// changed while another screen was in front.
		outboxChanged();
		inboxChanged();
		MorpheusChatConnectionService.checkService(this, getApplicationContext());

		if (MorpheusSyncAdapter.SHOW_SYNC_NOTIFICATION_INTERNAL) {
			// Created and registered on each resume and unregistered in onPause, so banner updates
			// arrive only while this screen is visible. A message broadcast sets the header and
			// text; missing extras leave the previous text in place. A progress broadcast shows
			// the bar only when the showing extra is true, and reads the value only in that case.
			// The complete broadcast hides the banner.
			mSyncMessageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent == null) {
						return;
					}
					String action = intent.getAction();
					switch (action) {
						case "com.morpheus.morpheus.broadcast_sync_message":
							String header = (intent.hasExtra("com.morpheus.morpheus.extra_broadcast_header")) ? intent.getStringExtra("com.morpheus.morpheus.extra_broadcast_header") : null;
							String message = (intent.hasExtra("com.morpheus.morpheus.extra_broadcast_message")) ? intent.getStringExtra("com.morpheus.morpheus.extra_broadcast_message") : null;
							showInAppNotificationMessage(header, message);
							break;
						case "com.morpheus.morpheus.broadcast_sync_progress":
							Boolean showProgress = ((intent.hasExtra("com.morpheus.morpheus.extra_broadcast_progress_showing")) && (intent.getBooleanExtra("com.morpheus.morpheus.extra_broadcast_progress_showing", false)));
							Integer progress = ((showProgress) && (intent.hasExtra("com.morpheus.morpheus.extra_broadcast_message_progress"))) ? intent.getIntExtra("com.morpheus.morpheus.extra_broadcast_message_progress", 0) : null;
							showInAppNotificationProgress(showProgress, progress);
							break;
						case "com.morpheus.morpheus.broadcast_sync_complete":
							hideInAppNotification();
							break;
						default:
							break;
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.morpheus.morpheus.broadcast_sync_message");
			filter.addAction("com.morpheus.morpheus.broadcast_sync_progress");
			filter.addAction("com.morpheus.morpheus.broadcast_sync_complete");
			registerReceiver(mSyncMessageReceiver, filter);
		}

		// Seeds the chat badge with the current unread count before the receiver below starts
		// listening. Each new-message or unread-changed broadcast then recounts from scratch
		// instead of incrementing.
		int unreadChatsCount = ChatMessage.getUnreadCountForConnection(null, this);
		updateChatHotCount(unreadChatsCount);

		mChatsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int unreadChatsCount = ChatMessage.getUnreadCountForConnection(null, MainActivity.this);
				updateChatHotCount(unreadChatsCount);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.morpheus.morpheus.chat_new_message");
		filter.addAction("com.morpheus.morpheus.chat_unread_changed");
		registerReceiver(mChatsReceiver, filter);

		// lastLowStorage makes the low-storage dialog appear once per episode. The flag is set and
		// saved when storage first turns low, and cleared and saved when storage recovers, so the
		// next low episode warns again.
		UserClass user = UserClass.getCurrentUser(this);
		if(user != null) {
			if (AppUtility.deviceStorageLow(this)) {
				if(!user.userSettings.lastLowStorage) {
					user.userSettings.lastLowStorage = true;
					user.writeUserToContext(this);
					(new AlertDialog.Builder(this)).setTitle(getString(R.string.sync_adapter_space_check_header))
							.setMessage(getString(R.string.sync_adapter_space_check_body))
							.setPositiveButton(getString(R.string.sync_adapter_space_check_button), (dialog, which) -> dialog.dismiss()).show();
				}
			} else {
				if(user.userSettings.lastLowStorage) {
					user.userSettings.lastLowStorage = false;
					user.writeUserToContext(this);
				}
			}
		}
	}

	private void debugResume() {
		Pair typeDescription = AppUtility.getNetworkClass(getApplicationContext());
		if (typeDescription != null) {
			String text = "Type " + (String) typeDescription.first + ((typeDescription.second != null) ? (" Level:" + typeDescription.second) : "");
			Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors the registrations made in onResume. The banner is hidden so a stale one does not
		// reappear when the screen returns.
		if (MorpheusSyncAdapter.SHOW_SYNC_NOTIFICATION_INTERNAL) {
			unregisterReceiver(mSyncMessageReceiver);
			binding.syncMessageView.setVisibility(View.GONE);
		}
		unregisterReceiver(mChatsReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu
		getMenuInflater().inflate(R.menu.main_options, menu);

		// Each badge is a custom action view whose txtCount shows the number. Storing the text
		// view and the menu here lets updateOutboxCount and the other updaters apply counts that
		// were computed before the menu existed.
		MenuItem menuItem = menu.findItem(R.id.actionOutbox);
		View actionView = menuItem.getActionView();
		txtViewOutboxCount = actionView.findViewById(R.id.txtCount);
		actionMenu = menu;
		updateOutboxCount(outboxNotificationCount);
		actionView.setOnClickListener(v -> showOutbox());
		// Records the icon's on-screen top-left corner whenever its layout changes; this is its
		// corner, not its centre. An all-zero frame means the view has not been placed yet, so it
		// is skipped.
		actionView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                return;
            }

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            pointOutbox = new Point();
            pointOutbox.x = location[0];
            pointOutbox.y = location[1];
            Log.v(LOG_TAG, "Got Center Point " + pointOutbox.x + "," + pointOutbox.y);
        });

		menuItem = menu.findItem(R.id.actionInbox);
		actionView = menuItem.getActionView();
		txtViewInboxCount = actionView.findViewById(R.id.txtCount);
		updateInboxCount(inboxNotificationCount);
		actionView.setOnClickListener(v -> showInbox());
		// Same position capture as for the outbox icon, feeding showInbox.
		actionView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                return;
            }

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            pointInbox = new Point();
            pointInbox.x = location[0];
            pointInbox.y = location[1];
            Log.v(LOG_TAG, "Got Center Point " + pointInbox.x + "," + pointInbox.y);
        });

		// The chat action view opens ChatActivity directly, without the JID check that chatPressed
		// makes.
		menuItem = menu.findItem(R.id.actionChats);
		View root = menuItem.getActionView();
		chatsCountTextView = root.findViewById(R.id.txtCount);
		updateChatHotCount(chatsCount++);
		root.setOnClickListener(v -> {
			Intent chatsIntent = new Intent(this, ChatActivity.class);
			startActivity(chatsIntent);
		});

		// Refresh asks the sync adapter for an expedited manual full sync instead of opening the
		// foreground sync screen.
		menuItem = menu.findItem(R.id.actionRefresh);
		menuItem.setOnMenuItemClickListener(item -> {
			startFullSync(false);
			return false;
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance to consume the item, as ActionBarDrawerToggle
		// requires for the home button.
		if (this.actionBarDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		if (item.getItemId() == R.id.actionRefresh) {
			startFullSync(false);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Runs after instance state has been restored, so the toggle's indicator matches the
		// drawer's actual open or closed state.
		super.onPostCreate(savedInstanceState);

		// sync the toggle state after onRestoreInstanceState has occurred
		actionBarDrawerToggle.syncState();
	}

	/**
	 * Reset the user back to the log in activity
	 */
	private void checkLogin() {
		// When no user ID is stored, or the stored ID no longer matches a row, LoginActivity is
		// started and mUser stays null.
		Long currentUserID = PreferencesClass.Companion.getCurrentUserID(this);
		if (currentUserID == null) {
			loginUser();
		} else {
			Cursor cursor = getContentResolver().query(MorpheusContract.UserEntry.buildUserUri(currentUserID), null, null, null, null);
			UserClass newUser = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					newUser = new UserClass(cursor);
				}
				cursor.close();
			}
			mUser = newUser;
			if (mUser == null) {
				loginUser();
			} else {
				// A first-login time before today's midnight re-arms the automatic sync. A missing
				// timestamp reads as 0 and also re-arms it. For example, a first login yesterday
				// at 17:00 is earlier than today's start, so showSyncAlert becomes true.
				Long firstLoginTime = mUser.getSyncTimestampForKeyOrZero(UserClass.USER_FIRST_LOGIN);
				Long todayStart = DateUtility.startOfDay(new Date()).getTime();
				if (firstLoginTime < todayStart) {
					showSyncAlert = true;
				}

				Date fullSyncDate = mUser.getSyncDateForKey(UserClass.USER_SYNC_FULL);

				// There are three outcomes. If a sync is already running, the user-requested flag
				// is set. If a full sync is required and the alert is armed, the flag is set, the
				// note may show, a sync is requested and the alert is disarmed. If no full sync is
				// required, the flag is cleared. When a sync is required but the alert is
				// disarmed, nothing changes.
				if(!MorpheusSyncService.morpheusSyncRunning()) {
					if (MorpheusSyncAdapter.fullSyncRequired(this)) {
						if (showSyncAlert) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							boolean showDialog = false;
							// The first-sync note appears only to a user who has never completed a
							// full sync.
							if ((fullSyncDate == null) && (mShowTriggerDataFirstSyncAlert)) {
								showDialog = true;
								builder.setTitle(getString(R.string.sync_adapter_note_first_sync_header))
										.setMessage(getString(R.string.sync_adapter_note_first_sync_body))
										.setPositiveButton(getString(R.string.sync_adapter_note_button), (dialog, which) -> dialog.dismiss());
							}
							PreferencesClass.Companion.setUserRequestedFullSync(true, this);
							if (showDialog) {
								builder.show();
							}

							Bundle settingsBundle = new Bundle();
							// The same extras as the non-forced branch of startFullSync: expedited
							// and manual, plus morpheus_daily_sync in the bundle handed to
							// MorpheusSyncAdapter.
							settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
							settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
							settingsBundle.putBoolean("morpheus_daily_sync", true);
							ContentResolver.requestSync(MorpheusSyncAdapter.getSyncAccount(this), getString(R.string.content_authority), settingsBundle);
							showSyncAlert = false;
						}
					}  else {
						PreferencesClass.Companion.setUserRequestedFullSync(false, this);
					}
				} else {
					PreferencesClass.Companion.setUserRequestedFullSync(true, this);
				}
				// Sent after every successful check, so every resume with a valid user rebuilds
				// the drawer and dashboard from the freshly loaded mUser.
				Intent intent = new Intent("broadcast_user_changed");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in onCreate. The receivers from onResume are already
		// removed in onPause.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserChangedReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSubmissionsChangedReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mInboxChangedReceiver);
	}

	private void loginUser() {
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
	}

	/**
	 * Starts a full sync, in a ForegroundSyncActivity when forced, otherwise through the sync adapter.
	 *
	 */
	private void startFullSync(Boolean force) {
		if(force) {
			Intent dataSyncIntent = new Intent(this, ForegroundSyncActivity.class);
			dataSyncIntent.putExtra("sync_type", MorpheusSyncTask.SyncType.SYNC_TYPE_FULL_SYNC);
			startActivity(dataSyncIntent);
		} else {
			// SYNC_EXTRAS_MANUAL makes the framework run the sync even when automatic sync is off
			// and ignore backoff. SYNC_EXTRAS_EXPEDITED puts it at the front of the queue.
			Bundle settingsBundle = new Bundle();
			settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
			settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
			settingsBundle.putBoolean("morpheus_daily_sync", true);
			ContentResolver.requestSync(MorpheusSyncAdapter.getSyncAccount(this), getString(R.string.content_authority), settingsBundle);
		}
	}

	/**
	 * Fetches a new animation drawable on every call so it plays from its first frame. The null
	 * check covers a missing drawable.
	 */
	private void animateDrawer(Boolean opening) {
		AnimationDrawable drawable;
		if (opening) {
			drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.ic_menu_logo_opening);
		} else {
			drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.ic_menu_logo_closing);
		}
		actionBarDrawerToggle.setHomeAsUpIndicator(drawable);
		if (drawable != null) {
			drawable.start();
		}
	}

	/**
	 * Flips a parent entry's expanded flag and tells the adapter how many rows appeared or
	 * vanished below it. nodeSize(true) is read before the flag changes, and one is subtracted for
	 * the parent's own row. For example, a parent at index 1 with nodeSize 5 inserts or removes
	 * four rows starting at index 2. The arrow then rotates to 90 degrees when expanded and back
	 * to 0 over 300 ms.
	 */
	private void toggleDrawerAtIndex(Integer index, ImageView indicatorImageView) {
		DrawerMenuAdapter.SlideMenuItem toggledItem = DrawerMenuAdapter.getItemFromList(mDrawerItems, index);
		boolean show = !toggledItem.subMenusExpanded;
		Integer nodeSize = toggledItem.nodeSize(true);
		toggledItem.subMenusExpanded = show;
		if (show) {
			drawerAdapter.notifyItemRangeInserted(index+1, nodeSize-1);
		} else {
			drawerAdapter.notifyItemRangeRemoved(index+1, nodeSize-1);
		}

		int rotation;
		if (show) {
			rotation = 90;
		} else {
			rotation = 0;
		}
		indicatorImageView.animate().rotation(rotation).setDuration(300).start();
	}

	/**
	 * Rebuilds the whole drawer from scratch for the current mUser, in a fixed order gated by
	 * license keys. The second constructor argument is the action code dispatched in
	 * onItemSelected; parents get null because they only expand. The last argument matches the
	 * nesting level at which the item is placed.
	 */
	private void createDrawerMenu() {
		mDrawerLayoutManager = new WrapContentLinearLayoutManager(this);
		binding.drawerMenu.drawerItemList.setLayoutManager(mDrawerLayoutManager);

		mDrawerItems = new ArrayList<>();

		if (mUser != null) {
			if (mUser.checkLicenseForKey(1)) {
				mDrawerItems.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_list_36dp, 1, getString(R.string.drawer_menu_call_list), 0));
			}

			if (mUser.checkLicenseForKey(2)) {
				DrawerMenuAdapter.SlideMenuItem salesItem = new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_drawer_03_36dp, null, getString(R.string.drawer_menu_sales), 0);
				salesItem.subMenus = new ArrayList<>();

				DrawerMenuAdapter.SlideMenuItem ordersItem = new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_drawer_03_1_36dp, null, getString(R.string.drawer_menu_orders), 1);
				ordersItem.subMenus = new ArrayList<>();
				ordersItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_list_36dp, 2, getString(R.string.drawer_menu_orders_list), 2));
				ordersItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_add_circle_36dp, 16, getString(R.string.drawer_menu_orders_new), 2));
				if (mUser.checkLicenseForKey(9)) {
					ordersItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_voucher_36dp, 17, getString(R.string.drawer_menu_orders_vouchers), 2));
				}
				salesItem.subMenus.add(ordersItem);

				salesItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_drawer_03_2_36dp, 3, getString(R.string.drawer_menu_products), 1));
				salesItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_drawer_03_3_36dp, 4, getString(R.string.drawer_menu_sales_history), 1));
				salesItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_drawer_03_4_36dp, 5, getString(R.string.drawer_menu_customers), 1));
				salesItem.subMenusExpanded = false;
				mDrawerItems.add(salesItem);
			}

			if (mUser.checkLicenseForKey(6)) {
				DrawerMenuAdapter.SlideMenuItem item = new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_drawer_asset_36dp, 11, getString(R.string.drawer_menu_assets), 0);
				mDrawerItems.add(item);
			}

			if (mUser.checkLicenseForKey(8)) {
				DrawerMenuAdapter.SlideMenuItem merchandiserSalesItem = new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_merchandiser_white_36dp, null, getString(R.string.drawer_menu_merchandisers), 0);
				merchandiserSalesItem.subMenus = new ArrayList<>();
				merchandiserSalesItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_locations_white_36dp, 14, getString(R.string.drawer_menu_merchandiser_show), 1));
				merchandiserSalesItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_tasks_white_36dp, 13, getString(R.string.drawer_menu_merchandiser_tasks), 1));
				merchandiserSalesItem.subMenus.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_shifts_white_36dp, 15, getString(R.string.drawer_menu_merchandiser_shifts), 1));
				merchandiserSalesItem.subMenusExpanded = false;
				mDrawerItems.add(merchandiserSalesItem);
			}

			if (mUser.hasChat()) {
				DrawerMenuAdapter.SlideMenuItem item = new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_chat_36dp, 12, getString(R.string.drawer_menu_chat), 0);
				mDrawerItems.add(item);
			}

			if (mUser.checkLicenseForKey(3)) {
				DrawerMenuAdapter.SlideMenuItem item = new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_cloud_36dp, 10, getString(R.string.drawer_menu_library), 0);
				mDrawerItems.add(item);
			}
		}

		// Support and logout are always present, even when no user is loaded.
		DrawerMenuAdapter.SlideMenuItem item = new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_support_36dp, 8, getString(R.string.drawer_menu_support), 0);
		mDrawerItems.add(item);

		mDrawerItems.add(new DrawerMenuAdapter.SlideMenuItem(R.drawable.ic_exit_36dp, 9, getString(R.string.drawer_menu_logout), 0));

		// Maps drawer action codes to screens. Unknown codes are logged and leave the drawer open.
		// Every known code closes the drawer with the closing animation in the finally block, so
		// the drawer closes even if starting an activity throws. Some codes only show a
		// placeholder toast.
		this.drawerAdapter = new DrawerMenuAdapter(this, mDrawerItems, new DrawerMenuAdapter.Callback() {
			@Override
			public void onItemSelected(Integer access) {
				boolean selected = true;
				try {
					switch (access) {
						case 2:
							showOrdersPressed();
							break;
						case 3:
							productsPressed(false);
							break;
						case 4:
							Toast.makeText(MainActivity.this, "Sales History Coming Soon", Toast.LENGTH_SHORT).show();
							break;
						case 5:
							Intent customerIntent = new Intent(MainActivity.this, CustomerListActivity.class);
							startActivity(customerIntent);
							break;
						case 1:
							dailyCallsPressed();
							break;
						case 6:
							Toast.makeText(MainActivity.this, "Personal Information Coming Soon", Toast.LENGTH_SHORT).show();
							break;
						case 7:
							Toast.makeText(MainActivity.this, "Application Information Coming Soon", Toast.LENGTH_SHORT).show();
							break;
						case 8:
							showSupportPressed();
							break;
						case 9:
							logoutPressed();
							break;
						case 10:
							LibraryPressed();
							break;
						case 11:
							assetsPressed();
							break;
						case 12:
							chatPressed();
							break;
						case 14:
							merchandiserListPressed();
							break;
						case 13:
							merchandiserTasksPressed();
							break;
						case 15:
							merchandiserShiftsPressed();
							break;
						case 17:
							customerVouchersPressed();
							break;
						case 16:
							productsPressed(true);
							break;
						default:
							Log.e(LOG_TAG, "Unknown Drawer Menu Item");
							selected = false;
							break;
					}
				} finally {
					if (selected) {
						binding.drawerLayout.closeDrawer(binding.drawerMenu.lvSlidingContainer);
						animateDrawer(false);
					}
				}
			}

			// Expand and collapse requests come back with the flat row index and the arrow view to
			// rotate.
			@Override
			public void onItemToggled(Integer indexValue, DrawerMenuAdapter.SlideMenuItem slideMenuItem, ImageView indicatorImageView) {
				toggleDrawerAtIndex(indexValue, indicatorImageView);
			}
		});

		binding.drawerMenu.drawerItemList.setAdapter(drawerAdapter);
	}

	/**
	 * The dashboard's action codes are separate from the drawer's: here 2 opens customers and 4
	 * opens orders, while in the drawer 2 opens orders. Four fixed entries are added first.
	 */
	private void createDashMenu() {
		mDashLayoutManager = new WrapContentLinearLayoutManager(this);
		binding.homeItemList.setLayoutManager(mDashLayoutManager);

		ArrayList<HomeDashAdapter.HomeDashItem> dashItems = new ArrayList<>();
		dashItems.add(new HomeDashAdapter.HomeDashItem(R.drawable.ic_drawer_03_4_36dp, 2, getString(R.string.user_dashboard_customers), 0));
		dashItems.add(new HomeDashAdapter.HomeDashItem(R.drawable.ic_drawer_03_2_36dp, 3, getString(R.string.user_dashboard_products), 0));
		dashItems.add(new HomeDashAdapter.HomeDashItem(R.drawable.ic_drawer_03_1_36dp, 4, getString(R.string.user_dashboard_orders), 0));
		dashItems.add(new HomeDashAdapter.HomeDashItem(R.drawable.ic_cloud_36dp, 5, getString(R.string.user_dashboard_library), 0));

		this.dashAdapter = new HomeDashAdapter(this, dashItems, action -> {
			switch (action) {
				case 4:
					showOrdersPressed();
					break;
				case 3:
					productsPressed(false);
					break;
				case 2:
					Intent intent = new Intent(this, CustomerListActivity.class);
					startActivity(intent);
					break;
				case 5:
					LibraryPressed();
					break;
				case 1:
					dailyCallsPressed();
					break;
			}
		});

		binding.homeItemList.setAdapter(this.dashAdapter);
		final HomeDashAdapter adapter = this.dashAdapter;

		// For users with license 1, the daily-calls entry is built off the main thread, with the
		// count of today's incomplete calls read from the provider's count column. It is then
		// inserted at the top on the UI thread. For example, three open calls give the entry a
		// count of 3. The list and adapter captured here are the ones this thread updates.
		new Thread() {
			public void run() {
				UserClass user = UserClass.getCurrentUser(MainActivity.this);
				if ((user != null) && (user.checkLicenseForKey(1))) {
					HomeDashAdapter.HomeDashItem dailyCallsItem =new HomeDashAdapter.HomeDashItem(R.drawable.ic_list_36dp, 1, getString(R.string.user_dashboard_daily_calls), 0);
					Cursor cursor = getContentResolver().query(MorpheusContract.DailyCallEntry.buildIncompleteDailyCallsCountForUserOnDateUri(user.userID, new Date()), null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							dailyCallsItem.itemActionCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
						}
						cursor.close();
					}
					runOnUiThread(() -> {
						dashItems.add(0, dailyCallsItem);
						adapter.notifyDataSetChanged();
					});
				}
			}
		}.start();
	}

	private void dailyCallsPressed() {
		Intent callListIntent = new Intent(this, DailyCallsActivity.class);
		startActivity(callListIntent);
	}

	private void productsPressed(boolean startOrder) {
		Intent productsIntent = new Intent(this, ProductsActivity.class);
		if (startOrder) {
			productsIntent.putExtra("products_activity.start_order", true);
		}
		startActivity(productsIntent);
	}

	private void showSupportPressed() {
		Intent intent = new Intent(this, SupportActivity.class);
		startActivity(intent);
	}

	/**
	 * The library opens only after a library sync date has been recorded; before that, a toast
	 * explains the first sync has not finished.
	 */
	private void LibraryPressed() {
		UserClass user = UserClass.getCurrentUser(this);
		if (user.hasSyncDateForKey(UserClass.USER_SYNC_LIBRARY)) {
			Intent libraryIntent = new Intent(this, LibraryActivity.class);
			startActivity(libraryIntent);
		} else {
			Toast toast = Toast.makeText(this, "First Library Sync has not completed.", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private void assetsPressed() {
		Intent assetIntent = new Intent(this, AssetsActivity.class);
		startActivity(assetIntent);
	}

	/**
	 * The three merchandiser entries open the same activity and differ only in the EXTRA_FUNCTION
	 * value.
	 */
	private void merchandiserListPressed() {
		Intent merchandiserIntent = new Intent(this, MerchandisersActivity.class);
		merchandiserIntent.putExtra(MerchandisersActivity.EXTRA_FUNCTION, MerchandisersActivity.FUNCTION_TYPE_MERCHANDISERS);
		startActivity(merchandiserIntent);
	}

	private void merchandiserShiftsPressed() {
		Intent merchandiserIntent = new Intent(this, MerchandisersActivity.class);
		merchandiserIntent.putExtra(MerchandisersActivity.EXTRA_FUNCTION, MerchandisersActivity.FUNCTION_TYPE_SHIFTS);
		startActivity(merchandiserIntent);
	}

	private void customerVouchersPressed() {
		Intent intent = new Intent(this, VouchersActivity.class);
		startActivity(intent);
	}

	private void merchandiserTasksPressed() {
		Intent merchandiserIntent = new Intent(this, MerchandisersActivity.class);
		merchandiserIntent.putExtra(MerchandisersActivity.EXTRA_FUNCTION, MerchandisersActivity.FUNCTION_TYPE_TASKS);
		startActivity(merchandiserIntent);
	}

	/**
	 * Opens chat only when the current user has a chat JID; otherwise the tap does nothing.
	 */
	private void chatPressed() {
		UserClass user = UserClass.getCurrentUser(this);
		if (user.userChatJID != null) {
			Intent chatIntent = new Intent(this, ChatActivity.class);
			startActivity(chatIntent);
		}
	}

	/**
	 * The outbox popup's sync button calls this with false, which requests an upload-only sync
	 * through AppUtility.
	 */
	private void uploadData(Boolean foreground) {
		if (foreground) {
			Intent dataSyncIntent = new Intent(this, ForegroundSyncActivity.class);
			dataSyncIntent.putExtra("sync_type", MorpheusSyncTask.SyncType.SYNC_TYPE_UPLOAD);
			startActivity(dataSyncIntent);
		} else {
			AppUtility.requestUploadSync(this);
		}
	}

	/**
	 * Public so other code can call it from any thread. The count is stored first and negative
	 * values skip the UI work. Zero hides both the badge and the chat menu group; any other value
	 * shows them, formatted with the default locale. Until the options menu exists, the value is
	 * only stored.
	 */
	public void updateChatHotCount(int count) {
		chatsCount = count;
		if (chatsCount < 0) {
			return;
		}
		runOnUiThread(() -> {
			if ((chatsCount != null) && (actionMenu != null)) {
				if (chatsCount == 0) {
					chatsCountTextView.setVisibility(View.GONE);
					actionMenu.setGroupVisible(R.id.chat_group_menu, false);
				} else {
					chatsCountTextView.setVisibility(View.VISIBLE);
					actionMenu.setGroupVisible(R.id.chat_group_menu, true);
					chatsCountTextView.setText(String.format(Locale.getDefault(),"%d", chatsCount));
				}
			}
		});
	}

	/**
	 * Follows the same rules as updateChatHotCount. A count of zero also dismisses an open outbox
	 * popup, since it would have nothing to list.
	 */
	private void updateOutboxCount(int count) {
		outboxNotificationCount = count;
		if (outboxNotificationCount < 0) {
			return;
		}
		runOnUiThread(() -> {
            if ((txtViewOutboxCount != null) && (actionMenu != null)) {
                if (outboxNotificationCount == 0) {
                    txtViewOutboxCount.setVisibility(View.GONE);
                    actionMenu.setGroupVisible(R.id.outbox_group_menu, false);
                    if (mOutboxPopup != null) {
                        mOutboxPopup.dismiss();
                    }
                } else {
                    txtViewOutboxCount.setVisibility(View.VISIBLE);
                    actionMenu.setGroupVisible(R.id.outbox_group_menu, true);
                    txtViewOutboxCount.setText(String.format(Locale.getDefault(), "%d", outboxNotificationCount));
                }
            }
        });
	}

	/**
	 * Follows the same rules as updateOutboxCount, for the inbox group and its popup.
	 */
	private void updateInboxCount(int count) {
		inboxNotificationCount = count;
		if (inboxNotificationCount < 0) {
			return;
		}
		runOnUiThread(() -> {
            if ((txtViewInboxCount != null) && (actionMenu != null)) {
                if (inboxNotificationCount == 0) {
                    txtViewInboxCount.setVisibility(View.GONE);
                    actionMenu.setGroupVisible(R.id.inbox_group_menu, false);
                    if (mInboxPopup != null) {
                        mInboxPopup.dismiss();
                    }
                } else {
                    txtViewInboxCount.setVisibility(View.VISIBLE);
                    actionMenu.setGroupVisible(R.id.inbox_group_menu, true);
                    txtViewInboxCount.setText(String.format(Locale.getDefault(),"%d", inboxNotificationCount));
                }
            }
        });
	}

	/**
	 * The submission count comes from the content provider, so it is read off the main thread. The
	 * badge updates only while a user is logged in.
	 */
	private void outboxChanged() {
		new Thread() {
			public void run() {
				if(UserClass.userLogged(MainActivity.this)) {
					final Integer notificationCount = MorpheusContentProvider.getSubmissionCount(MainActivity.this);
					runOnUiThread(() -> updateOutboxCount(notificationCount));
				}
			}
		}.start();
	}

	/**
	 * Counts unresolved merchandiser shifts in the background, only while a user ID is stored, and
	 * applies the result on the UI thread.
	 */
	private void inboxChanged() {
		new Thread() {
			public void run() {
				if (PreferencesClass.Companion.getCurrentUserID(MainActivity.this) != null) {
					final Integer notificationCount = MerchandiserShiftLoader.Companion.getUnresolvedShiftCount(MainActivity.this);
					runOnUiThread(() -> updateInboxCount(notificationCount));
				}
			}
		}.start();
	}

	/**
	 * Builds a new focusable popup on every tap, so it takes key events and back dismisses it. Its
	 * position is the recorded icon corner plus the scaled offsets. At density 3 it is 1200 px
	 * wide and placed 930 px left of and 180 px below the icon.
	 */
	private void showOutbox() {
		float displayDensity = getResources().getDisplayMetrics().density;
		int boxWidth = BOX_WIDTH * (Float.valueOf(displayDensity).intValue());
		int boxXOffset = BOX_OFFSET_X * (Float.valueOf(displayDensity).intValue());
		int boxYOffset = BOX_OFFSET_Y * (Float.valueOf(displayDensity).intValue());

		// Container for the popup window
		LinearLayout popupContainerLayout = findViewById(R.id.popup);

		// Creating layout inflater service to get the view of popup window layout
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.outbox_popup_layout, popupContainerLayout);

		TextView titleView = layout.findViewById(R.id.outbox_title);
		titleView.setText(getString(R.string.outbox_popup_title));

		// Creating a popup window
		mOutboxPopup = new PopupWindow(MainActivity.this);

		mOutboxPopup.setContentView(layout);
		mOutboxPopup.setWidth(boxWidth);
		mOutboxPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mOutboxPopup.setFocusable(true);
		mOutboxPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mOutboxPopup.showAtLocation(layout, Gravity.NO_GRAVITY, pointOutbox.x + boxXOffset, pointOutbox.y + boxYOffset);

		ImageButton syncButton = layout.findViewById(R.id.sync_button);
		syncButton.setOnClickListener(v -> uploadData(false));

		// Clearing the popup reference on dismiss is what later dismiss calls in updateOutboxCount
		// and onOutboxFailed check. The adapter and layout manager are dropped along with it.
		mOutboxPopup.setOnDismissListener(() -> {
            Log.v(LOG_TAG, "Dismissed Outbox popup");
            if (mOutboxAdapter != null) {
                mOutboxAdapter = null;
            }
            if (mOutboxLayoutManager != null) {
                mOutboxLayoutManager = null;
            }
            mOutboxPopup = null;
        });

		// The list fills asynchronously. On success the loading row is hidden and the outbox
		// strings are shown. On failure the popup closes.
		new OutboxLoader().loadOutbox(this, new OutboxLoader.Callback() {
			@Override
			public void onOutboxSuccess(ArrayList<String> items) {
				LinearLayout progressGroup = layout.findViewById(R.id.loading_container);
				progressGroup.setVisibility(View.GONE);

				mOutboxLayoutManager = new WrapContentLinearLayoutManager(MainActivity.this);
				RecyclerView dialogListView = layout.findViewById(R.id.outbox_list);
				dialogListView.setLayoutManager(mOutboxLayoutManager);
				mOutboxAdapter = new OutboxAdapter(MainActivity.this, items);

				dialogListView.setAdapter(mOutboxAdapter);
			}

			@Override
			public void onOutboxFailed() {
				if (mOutboxPopup != null) {
					mOutboxPopup.dismiss();
				}
			}
		});
	}

	/**
	 * Reuses the outbox popup layout with the inbox title. The sync button is made INVISIBLE, so
	 * it keeps its space, and the list shows unresolved merchandiser shifts.
	 */
	private void showInbox() {
		float displayDensity = getResources().getDisplayMetrics().density;
		int boxWidth = BOX_WIDTH * (Float.valueOf(displayDensity).intValue());
		int boxXOffset = BOX_OFFSET_X * (Float.valueOf(displayDensity).intValue());
		int boxYOffset = BOX_OFFSET_Y * (Float.valueOf(displayDensity).intValue());

		// Container for the popup window
		LinearLayout popupContainerLayout = findViewById(R.id.popup);

		// Creating layout inflater service to get the view of popup window layout
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.outbox_popup_layout, popupContainerLayout);

		TextView titleView = layout.findViewById(R.id.outbox_title);
		titleView.setText(getString(R.string.inbox_popup_title));

		// Creating a popup window
		mInboxPopup = new PopupWindow(MainActivity.this);

		mInboxPopup.setContentView(layout);
		mInboxPopup.setWidth(boxWidth);
		mInboxPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mInboxPopup.setFocusable(true);
		mInboxPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mInboxPopup.showAtLocation(layout, Gravity.NO_GRAVITY, pointInbox.x + boxXOffset, pointInbox.y + boxYOffset);

		ImageButton syncButton = layout.findViewById(R.id.sync_button);
		syncButton.setVisibility(View.INVISIBLE);

		mInboxPopup.setOnDismissListener(() -> {
            Log.v(LOG_TAG, "Dismissed Inbox popup");
            if (mInboxAdapter != null) {
                mInboxAdapter = null;
            }
            if (mInboxLayoutManager != null) {
                mInboxLayoutManager = null;
            }
            mInboxPopup = null;
        });

		new MerchandiserShiftLoader().loadOutbox(this, (result) -> {
			LinearLayout progressGroup = layout.findViewById(R.id.loading_container);
			progressGroup.setVisibility(View.GONE);

			mInboxLayoutManager = new WrapContentLinearLayoutManager(this);
			RecyclerView dialogListView = layout.findViewById(R.id.outbox_list);
			dialogListView.setLayoutManager(mInboxLayoutManager);
			// Tapping any shift dismisses the popup and then opens the shifts screen, not the
			// individual shift.
			mInboxAdapter = new InboxAdapter(result.getShiftList(), this, msc -> {
				if (mInboxPopup != null) {
					mInboxPopup.dismiss();
				}

				merchandiserShiftsPressed();
			});
			dialogListView.setAdapter(mInboxAdapter);
		});
	}


	private void showOrdersPressed() {
		Intent intent = new Intent(this, OrdersActivity.class);
		startActivity(intent);
	}

	/**
	 * There are three paths. While a sync runs, only a non-cancellable notice is shown and no
	 * logout happens. With pending submissions, the confirmation warns about them. Otherwise a
	 * plain confirmation is shown. Only the positive button calls doLogout.
	 */
	private void logoutPressed() {

		if (MorpheusSyncService.morpheusSyncRunning()) {
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.login_logout_dialog_header))
					.setMessage(getString(R.string.login_logout_with_sync_dialog_message))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.login_logout_dialog_positive), (dialog, which) -> dialog.dismiss());
			androidx.appcompat.app.AlertDialog dialog = builder.create();
			dialog.show();
		} else if (MorpheusContentProvider.getSubmissionCount(this) > 0) {
			DialogInterface.OnClickListener clickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        doLogout();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.login_logout_dialog_header))
					.setMessage(getString(R.string.login_logout_with_submit_dialog_message))
					.setPositiveButton(getString(R.string.login_logout_dialog_positive), clickListener)
					.setNegativeButton(getString(R.string.login_logout_dialog_negative), clickListener)
					.show();
		} else {
			DialogInterface.OnClickListener clickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        doLogout();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.login_logout_dialog_header))
					.setMessage(getString(R.string.login_logout_dialog_message))
					.setPositiveButton(getString(R.string.login_logout_dialog_positive), clickListener)
					.setNegativeButton(getString(R.string.login_logout_dialog_negative), clickListener)
					.show();
		}
	}

	/**
	 * Cancels a running sync and clears the stored user ID. It then broadcasts a submissions
	 * change so badges and the dashboard refresh. checkLogin then finds no user ID and starts
	 * LoginActivity.
	 */
	private void doLogout() {
		binding.drawerLayout.closeDrawer(binding.drawerMenu.lvSlidingContainer);
		if (MorpheusSyncService.morpheusSyncRunning()) {
			Account account = MorpheusSyncAdapter.getSyncAccount(this);
			ContentResolver.cancelSync(account, getString(R.string.content_authority));
		}
		PreferencesClass.Companion.setCurrentUserID(null, this);
		Intent intent = new Intent("broadcast_submissions_changed");
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		checkLogin();
	}

	/**
	 * A null header or message keeps the previous text. Every call restarts the ten-second
	 * timeout.
	 */
	private void showInAppNotificationMessage(String header, String msg) {
		if (header != null) {
			binding.syncHeader.setText(header);
		}
		if (msg != null) {
			binding.syncMessage.setText(msg);
		}
		binding.syncMessageView.setVisibility(View.VISIBLE);
		resetInAppNotificationCancelRunnable();
	}

	/**
	 * The bar shows only when showing is true. A null progress resets it to 0. Each update also
	 * restarts the timeout.
	 */
	private void showInAppNotificationProgress(Boolean showing, Integer progress) {
		if (showing) {
			Log.v(LOG_TAG, "Progress to " + progress);
		} else {
			Log.v(LOG_TAG, "Don't show progress");
		}
		binding.syncProgress.setVisibility((showing) ? View.VISIBLE : View.GONE);
		binding.syncProgress.setProgress((progress != null) ? progress : 0);
		resetInAppNotificationCancelRunnable();
	}

	/**
	 * Removes any pending callback before posting again, so only one timeout is outstanding. When
	 * it fires, it broadcasts the complete action to this package; the sync receiver routes that
	 * to hideInAppNotification. It then clears the handler and runnable.
	 */
	private void resetInAppNotificationCancelRunnable() {
		if (mSyncCancelHandler == null) {
			mSyncCancelHandler = new Handler();
		}
		if (mSyncCancelRunnable != null) {
			mSyncCancelHandler.removeCallbacks(mSyncCancelRunnable);
		}
		if (mSyncCancelRunnable == null) {
			mSyncCancelRunnable = () -> {
                Log.d(LOG_TAG, "In App notification canceled by runnable");
                Intent intent = new Intent("com.morpheus.morpheus.broadcast_sync_complete");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                mSyncCancelRunnable = null;
                mSyncCancelHandler = null;
            };
		}
		mSyncCancelHandler.postDelayed(mSyncCancelRunnable, SYNC_CANCEL_DELAY);
	}

	/**
	 * Cancels the pending timeout if there is one, so a later timeout cannot fire against a new
	 * banner.
	 */
	private void hideInAppNotification() {
		binding.syncMessageView.setVisibility(View.GONE);
		if (mSyncCancelRunnable != null) {
			mSyncCancelHandler.removeCallbacks(mSyncCancelRunnable);
			mSyncCancelRunnable = null;
			mSyncCancelHandler = null;
		}
	}

	/**
	 * Registered as a field initializer because registerForActivityResult must be called before
	 * the activity is started. A grant starts LocationService, with the same guard as in onCreate.
	 * A denial shows a toast.
	 */
	private final ActivityResultLauncher<String> mLocationPermissionResult = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(),
			result -> {
				if (result) {
					// Permission granted: start the location service
					try {
						startService(new Intent(this, LocationService.class));
					} catch (RuntimeException ignored) {}
				} else {
					// Tell the user the permission was denied
					Toast toast = Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT);
					toast.show();
				}
			});

	/**
	 * Registered with the application in onCreate, so it receives lifecycle callbacks for every
	 * activity in the app.
	 */
	private final AppController mAppController = new AppController();
}
