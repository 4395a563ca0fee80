/*
 * Robolectric tests that drive the discover flow from start to finish. Each tap on the list's
 * discover button is followed by taking the resulting transaction activity through its step
 * fragments. The test then checks both the activity result and the last discover transaction
 * recorded by the backend. The first test scans a serial the logged-in user already owns and
 * expects its detail to open, then scans a fresh serial under a type code that comes preselected.
 * The second scans under a different type code, where nothing is preselected and a type is picked
 * by hand.
 */
package com.zennovel.morpheus.activities.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.FragmentAssetInstanceSingleBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionGetSerialBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionSelectAssetTypeBinding;
import com.zennovel.morpheus.fragments.assets.AssetInstanceSingleFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmationFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionGetSerialFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionSelectAssetTypeFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionSelectCustomerFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** I9 discover: a known serial opens that asset; an unknown one goes through type and customer to asset/discover. */
@RunWith(RobolectricTestRunner.class)
public class AssetDiscoverTest {

    @Test
    public void knownSerialOpensTheAssetUnknownOneIsDiscovered() throws Exception {
        UserClass user = AssetSupport.logInWithAssets();
        // Takes the first asset with a serial owned by the logged-in user; get(0) fails the test
        // if no asset matches.
        AssetInstanceClass known = AssetSupport.assets(a -> a.assetSerialString != null && user.userID.equals(a.assetUserID)).get(0);
        ActivityController<AssetsActivity> lc = AssetSupport.openAssets(null);
        AssetsActivity list = lc.get();

        AssetSupport.list(list).discoverFab.performClick();
        // The list is paused and stopped while the transaction activity runs, then restarted and
        // resumed after it finishes, mirroring what happens when another activity covers it.
        lc.pause().stop();
        ActivityController<AssetTransactionActivity> c = AssetSupport.launched(list);
        View scanner = AssetSupport.step(c.get(), AssetTransactionGetSerialFragment.class);
        AssetSupport.scan(scanner, AssetSupport.assetQR("CLRA", known.assetSerialString));
        AssetSupport.finish(c, list);
        lc.restart().resume();
        // The detail fragment appears asynchronously, so the test waits for it before binding its
        // view.
        TestApp.waitFor(() -> list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AssetInstanceSingleFragment);
        FragmentAssetInstanceSingleBinding detail = FragmentAssetInstanceSingleBinding.bind(list.getSupportFragmentManager().findFragmentById(R.id.container).requireView());
        assertTrue(detail.assetSerial.getText().toString().endsWith(known.assetSerialString));
        // Popping the detail returns the container to the list, so its discover button can be
        // tapped again.
        list.getSupportFragmentManager().popBackStackImmediate();

        // an unknown serial of a known type
        String serial = "N" + String.format("%07d", System.currentTimeMillis() % 10_000_000L);
        AssetSupport.list(list).discoverFab.performClick();
        ActivityController<AssetTransactionActivity> d = AssetSupport.launched(list);
        AssetTransactionActivity t = d.get();
        FragmentAssetTransactionGetSerialBinding get = FragmentAssetTransactionGetSerialBinding.bind(AssetSupport.step(t, AssetTransactionGetSerialFragment.class));
        // A code that is not in the asset QR format must leave Next disabled. The valid scan that
        // follows must then enable it.
        AssetSupport.scan(get.getRoot(), "another-server:" + serial);
        assertFalse("a code of another kind is ignored", get.nextButton.isEnabled());
        AssetSupport.scan(get.getRoot(), AssetSupport.assetQR("CLRA", serial));
        // Next is enabled asynchronously after the scan, which is why the test waits instead of
        // asserting at once.
        TestApp.waitFor(() -> get.nextButton.isEnabled());
        get.nextButton.performClick();

        FragmentAssetTransactionSelectAssetTypeBinding type = FragmentAssetTransactionSelectAssetTypeBinding.bind(AssetSupport.step(t, AssetTransactionSelectAssetTypeFragment.class));
        TestApp.waitFor(() -> type.nextButton.isEnabled());   // the scanned type comes preselected
        type.nextButton.performClick();

        // Waits until the customer row is shown before looking the step up again and tapping it.
        TestApp.waitFor(() -> AssetSupport.text(AssetSupport.step(t, AssetTransactionSelectCustomerFragment.class), "Main Street Market") != null);
        View customers = AssetSupport.step(t, AssetTransactionSelectCustomerFragment.class);
        AssetSupport.text(customers, "Main Street Market").performClick();
        customers.findViewById(R.id.next_button).performClick();

        FragmentAssetTransactionConfirmationBinding.bind(AssetSupport.step(t, AssetTransactionConfirmationFragment.class)).confirmButton.performClick();
        // Exactly one success is expected, for the single discovered asset.
        AssetTransactionActivity.AssetTransactionActivityResult r = AssetSupport.result(d);
        assertEquals(1, r.results.transactionSuccesses.size());
        // The last discover transaction the backend holds is taken as the one this run sent. The
        // test checks its serial, customer id 103 and type id 1.
        List<JSONObject> found = AssetSupport.backendTransactions("discover", null);
        JSONObject last = found.get(found.size() - 1);
        assertEquals(serial, last.getString("serial"));
        assertEquals(103, last.getLong("customer_id"));
        assertEquals(1, last.getLong("type_id"));
    }

    @Test
    public void aSerialOfNoKnownTypeIsDiscoveredWithThePickedType() throws Exception {
        AssetSupport.logInWithAssets();
        AssetsActivity list = AssetSupport.openAssets(null).get();
        AssetSupport.list(list).discoverFab.performClick();
        ActivityController<AssetTransactionActivity> d = AssetSupport.launched(list);
        AssetTransactionActivity t = d.get();
        FragmentAssetTransactionGetSerialBinding get = FragmentAssetTransactionGetSerialBinding.bind(AssetSupport.step(t, AssetTransactionGetSerialFragment.class));
        // The serial is time based: the current millis modulo 10,000,000, zero-padded to seven
        // digits after U. For example, 1234567 gives U1234567, so repeated runs rarely reuse a
        // serial.
        String serial = "U" + String.format("%07d", System.currentTimeMillis() % 10_000_000L);
        AssetSupport.scan(get.getRoot(), AssetSupport.assetQR("ZZZZ", serial));
        TestApp.waitFor(() -> get.nextButton.isEnabled());
        get.nextButton.performClick();

        // no type comes preselected: the user picks one
        TestApp.waitFor(() -> AssetSupport.text(AssetSupport.step(t, AssetTransactionSelectAssetTypeFragment.class), "Beverage Cooler") != null);
        View types = AssetSupport.step(t, AssetTransactionSelectAssetTypeFragment.class);
        // Next starts disabled because no type is preselected.
        assertFalse(types.findViewById(R.id.next_button).isEnabled());
        AssetSupport.text(types, "Beverage Cooler").performClick();
        TestApp.waitFor(() -> types.findViewById(R.id.next_button).isEnabled());
        types.findViewById(R.id.next_button).performClick();

        TestApp.waitFor(() -> AssetSupport.text(AssetSupport.step(t, AssetTransactionSelectCustomerFragment.class), "Main Street Market") != null);
        View customers = AssetSupport.step(t, AssetTransactionSelectCustomerFragment.class);
        AssetSupport.text(customers, "Main Street Market").performClick();
        customers.findViewById(R.id.next_button).performClick();

        FragmentAssetTransactionConfirmationBinding.bind(AssetSupport.step(t, AssetTransactionConfirmationFragment.class)).confirmButton.performClick();
        assertEquals(1, AssetSupport.result(d).results.transactionSuccesses.size());
        List<JSONObject> found = AssetSupport.backendTransactions("discover", null);
        JSONObject last = found.get(found.size() - 1);
        assertEquals(serial, last.getString("serial"));
        // The picked type must arrive as type_id 1, the same id the first test's scanned type
        // produced.
        assertEquals(1, last.getLong("type_id"));
    }
}
