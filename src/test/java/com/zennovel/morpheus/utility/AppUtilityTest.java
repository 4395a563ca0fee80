/*
 * Pins three AppUtility results: the sync request an upload makes, the version text, and the
 * number dataConnectionType gives for the active network. The sync test reads Robolectric's record
 * of requested syncs for the account the sync adapter reports. The connection test swaps the
 * ConnectivityManager shadow's active network between calls.
 */
package com.zennovel.morpheus.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapter;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

/** AppUtility's rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

    @Test
    public void uploadSyncIsRequestedForTheAppsAccountWithTheUploadExtra() {
        TestApp.start();
        AppUtility.requestUploadSync(TestApp.app());
        Account account = MorpheusSyncAdapter.getSyncAccount(TestApp.app());
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, TestApp.app().getString(R.string.content_authority));
        // Exactly one sync must be recorded for the account and the content authority, and its
        // extras must carry both the upload flag and the manual flag.
        assertEquals(1, status.syncRequests);
        Bundle extras = status.syncExtras;
        assertTrue(extras.getBoolean(MorpheusSyncAdapter.MORPHEUS_UPLOAD_SYNC));
        assertTrue(extras.getBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL));
    }

    @Test
    public void versionStringIsTheVersionNameWithTheCodeOnRequest() {
        assertEquals("1.4.14", AppUtility.getAppVersionString(TestApp.app(), false));
        // With the flag set, the version code follows the name in parentheses after a space.
        assertEquals("1.4.14 (297)", AppUtility.getAppVersionString(TestApp.app(), true));
    }

    @Test
    public void connectionTypeOnlyCountsConnectedNetworksAsUsable() {
        Context app = TestApp.app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The expected numbers rise with the network: none gives 0, Wi-Fi still connecting gives
        // 1, connected mobile 2 and connected Wi-Fi 3, so only the last two come from connected
        // networks.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, AppUtility.dataConnectionType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertEquals(1, AppUtility.dataConnectionType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, AppUtility.dataConnectionType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(3, AppUtility.dataConnectionType(app));
    }
}
