/*
 * Stateless static helpers; none of them keep data between calls. The network methods read the
 * active NetworkInfo. dataConnectionType reduces it to a number, and getNetworkClass names it and
 * adds a signal level for mobile data. The database helpers all go through getContentProvider,
 * which reaches MorpheusContentProvider directly through a local client instead of using content
 * URIs. The remaining helpers read device, screen, storage, version and Google Play services
 * state.
 */
package com.zennovel.morpheus.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.db.MorpheusContentProvider;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapter;

import java.io.File;

/**
 * Static helpers shared by the screens and the API senders: keyboard, network, device, version and
 * local database access.
 */
public class AppUtility {

    /**
     * Values returned by dataConnectionType. Callers treat 2 and above as a usable connection and
     * anything lower as no connection.
     */
    private static final int CONNECTION_NONE = 0;
    /**
     * A network exists but isConnected is false.
     */
    private static final int CONNECTION_NOT_CONNECTED = 1;
    /**
     * Any connected network that is not Wi-Fi or Ethernet, not only cellular.
     */
    private static final int CONNECTION_MOBILE = 2;
    /**
     * Also returned for Ethernet, so callers treat both the same.
     */
    private static final int CONNECTION_WIFI = 3;

    // Request code for the Google Play services error dialog
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    // Storage counts as low below 5% of the data partition, capped at 500 MB, as the system does
    private static final int LOW_STORAGE_PERCENT = 5;
    /**
     * 500 × 1024 × 1024 = 524288000 bytes.
     */
    private static final long LOW_STORAGE_MAX_BYTES = 500L * 1024L * 1024L;

    /* Force hide the keyboard for the window holding view. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly; the token must
        // belong to a window that is showing.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Classifies the active network: 0 none, 1 present but not connected (connecting, suspended or
     * blocked), 2 connected mobile data, 3 connected Wi-Fi or Ethernet.
     */
    public static int dataConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network at all, for example in airplane mode.
        if (networkInfo == null) {
            return CONNECTION_NONE;
        }
        if (!networkInfo.isConnected()) {
            return CONNECTION_NOT_CONNECTED;
        }
        // Wi-Fi and Ethernet are checked by type; every other connected type falls through to the
        // mobile value.
        if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI) || (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)) {
            return CONNECTION_WIFI;
        }
        return CONNECTION_MOBILE;
    }

    /**
     * Describes the connected network as a source name ("WIFI", "ETHERNET", "2G", "3G", "4G", "5G"
     * or the network's type name) and, for mobile data, the signal level from 0 to 4 when the system
     * reports one. Returns null when no network is connected.
     */
    public static Pair<String, Integer> getNetworkClass(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A network that exists but is not connected counts the same as none, so callers see only
        // null.
        if ((networkInfo == null) || !networkInfo.isConnected()) {
            return null;
        }

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return new Pair<>("WIFI", null);
            case ConnectivityManager.TYPE_ETHERNET:
                return new Pair<>("ETHERNET", null);
            case ConnectivityManager.TYPE_MOBILE:
                Integer level = null;
                // getSignalStrength exists only from API 28, so older devices report no level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Null when the system has no signal reading yet
                    SignalStrength signalStrength = telephonyManager.getSignalStrength();
                    if (signalStrength != null) {
                        // getLevel gives 0 to 4, 0 being no or very poor signal.
                        level = signalStrength.getLevel();
                    }
                }
                // The subtype decides the generation; the type name is kept for subtypes not
                // listed.
                return new Pair<>(getMobileClass(networkInfo.getSubtype(), networkInfo.getTypeName()), level);
            default:
                // Other connected types, such as Bluetooth or VPN, are reported by their system
                // type name and no level.
                return new Pair<>(networkInfo.getTypeName(), null);
        }
    }

    // Generation of a TelephonyManager network subtype
    private static String getMobileClass(int subtype, String typeName) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                // Unknown or new subtypes return the type name instead of a generation, so callers
                // never get null here.
                return typeName;
        }
    }

    /**
     * True when Google Play services can be used. Otherwise, on an explicit request from the user,
     * the system dialog that lets the user install or update them is shown.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity, boolean explicitRequest) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS (missing, disabled, out of date) makes the method return
        // false.
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);

        if (status == ConnectionResult.SUCCESS) {
            return true;
        }
        // Without an explicit request the method only reports false, so background checks never
        // open a dialog.
        if (explicitRequest && googleApiAvailability.isUserResolvableError(status)) {
            Dialog errorDialog = googleApiAvailability.getErrorDialog(activity, status, PLAY_SERVICES_RESOLUTION_REQUEST);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
        return false;
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs several fields; the mask keeps only the size class, and the size
        // constants rise from small to extra-large, so >= LARGE covers both.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the space left on the partition holding the app's files is below the low storage
     * threshold.
     */
    public static boolean deviceStorageLow(Context context) {
        StatFs statFs = new StatFs(context.getFilesDir().getAbsolutePath());
        // Example: 64 GiB total gives 5% ≈ 3.2 GiB, so the 500 MB cap applies; 8 GiB total gives
        // about 410 MB, which is below the cap and is used. Multiplying before dividing keeps the
        // fraction.
        long threshold = Math.min(statFs.getTotalBytes() * LOW_STORAGE_PERCENT / 100, LOW_STORAGE_MAX_BYTES);
        // Available bytes count only the space this app can use, not space reserved for the
        // system.
        return statFs.getAvailableBytes() < threshold;
    }

    /**
     * Replaces the local database with the file at dbUri.
     */
    public static void writeDBFile(Activity activity, Uri dbUri) {
        // Goes straight to the provider instance, so the replacement happens inside the provider's
        // own state.
        getContentProvider(activity).writeDBFile(activity, dbUri);
    }

    /**
     * Drops and recreates every table of the local database.
     */
    public static void resetContentProvider(Context context) {
        // Everything stored locally, unsent rows included, is lost.
        getContentProvider(context).resetDatabase();
    }

    /**
     * Asks the sync adapter to upload the outbox now.
     */
    public static void requestUploadSync(Context context) {
        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // Manual marks the request as user-started, so the sync framework does not hold it back
        // for the usual sync settings and backoff.
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        // Flag the sync adapter reads to run only the upload, unlike the daily sync flag.
        settingsBundle.putBoolean(MorpheusSyncAdapter.MORPHEUS_UPLOAD_SYNC, true);
        ContentResolver.requestSync(MorpheusSyncAdapter.getSyncAccount(context), context.getString(R.string.content_authority), settingsBundle);
    }

    public static File getDBFile(Context context) {
        // The file the provider itself opens, so it reflects the current database.
        return getContentProvider(context).getDBFile(context);
    }

    /**
     * The schema version this build uses, as text.
     */
    public static String getDBVersion(Context context) {
        return String.valueOf(getContentProvider(context).getDBVersion());
    }

    /**
     * Manufacturer, model and Android version of this device.
     */
    public static String getDeviceString() {
        // Example: "Google Pixel 7 Android 14 (API 34)".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * The app's version name, followed by the version code in brackets when includeVersionCode is
     * set.
     */
    public static String getAppVersionString(Context context, boolean includeVersionCode) {
        // Stays empty if the package lookup fails, so callers never get null from a failed lookup.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            if (includeVersionCode) {
                // For example, versionName 2.3.1 and code 57 give "2.3.1 (57)".
                version += " (" + packageInfo.versionCode + ")";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The provider runs in the app's process, so the client hands back the instance itself.
     */
    private static MorpheusContentProvider getContentProvider(Context context) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(context.getString(R.string.content_authority));
        // The cast holds only because the provider is local; for a remote one
        // getLocalContentProvider returns null.
        MorpheusContentProvider provider = (MorpheusContentProvider) client.getLocalContentProvider();
        // Releasing the client does not stop the provider; the instance lives as long as the
        // process, so the returned reference stays usable.
        client.release();
        return provider;
    }
}
