/*
 * Drives the asset transaction screen step by step for a recall, an update and a can't-place, then
 * checks both the activity result and what the backend recorded. Each test logs in with asset data
 * and starts the activity through AssetSupport.transaction with a transaction type, an optional
 * customer id, an asset and an optional quantity. It then binds each step fragment's view to its
 * generated binding and presses that step's next button. A step's next button stays disabled until
 * its required input is given, and the tests assert this before filling the input in. The last
 * test takes the network away so the transaction is written to the local outbox, then restores it
 * and runs the upload sync, which empties the outbox.
 */
package com.zennovel.morpheus.activities.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapter;
import com.zennovel.morpheus.databinding.ItemAssetInstanceListBinding;
import org.robolectric.shadows.ShadowContentResolver;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass.AssetStatus;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass.TransactionType;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionCommentBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmSerialBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionGetSerialBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionPhotographBinding;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionCommentFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmSerialFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmationFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionGetSerialFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionPhotographFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** I4 update, I5 can't place and I6 recall, each started with the extras the asset list puts; I10 the outbox. */
@RunWith(RobolectricTestRunner.class)
public class AssetTransactionsTest {

    @Test
    public void recallsAPlacedAssetWithARecallStatus() throws Exception {
        // The logged-in user is needed to pick an asset that this user holds.
        UserClass user = AssetSupport.logInWithAssets();
        AssetInstanceClass asset = AssetSupport.serializableAsset(user, AssetStatus.STATUS_PLACED);
        // The two nulls are the customer id and the quantity, which a single serialised asset does
        // not need; the can't-place tests below pass 101L and 2 in these places.
        ActivityController<AssetTransactionActivity> c = AssetSupport.transaction(TransactionType.TRANSACTION_RECALL, null, asset, null);
        AssetTransactionActivity t = c.get();

        // the serial confirmed by scanning the asset's own QR; another asset's code is refused
        FragmentAssetTransactionConfirmSerialBinding serial = FragmentAssetTransactionConfirmSerialBinding.bind(AssetSupport.step(t, AssetTransactionConfirmSerialFragment.class));
        // A serial from a different asset comes first, so the test can show that a well-formed
        // code that does not match is refused.
        AssetSupport.scan(serial.getRoot(), AssetSupport.assetQR("CLRA", "ZZZ99999"));
        // A mismatch leaves no state to wait for, so the condition is always met and the following
        // assertion checks that the button is still disabled.
        TestApp.waitFor(() -> true);
        assertFalse(serial.nextButton.isEnabled());
        AssetSupport.scan(serial.getRoot(), AssetSupport.assetQR("CLRA", asset.assetSerialString));
        // The button is waited on rather than asserted at once, so it may be enabled some time
        // after the matching scan is handled.
        TestApp.waitFor(() -> serial.nextButton.isEnabled());
        serial.nextButton.performClick();

        FragmentAssetTransactionPhotographBinding photo = FragmentAssetTransactionPhotographBinding.bind(AssetSupport.step(t, AssetTransactionPhotographFragment.class));
        // A recall moves on without a photograph, so the photo step's next button is already
        // enabled here.
        assertTrue("a recall's photo is optional", photo.nextButton.isEnabled());
        photo.nextButton.performClick();

        FragmentAssetTransactionCommentBinding comment = FragmentAssetTransactionCommentBinding.bind(AssetSupport.step(t, AssetTransactionCommentFragment.class));
        // The status choices are loaded after the step is shown, so selecting before the adapter
        // is set would have nothing to select.
        TestApp.waitFor(() -> comment.recallStatusSelector.getAdapter() != null);
        assertFalse("a recall needs its status", comment.nextButton.isEnabled());
        // Whatever item sits at index 1 is used, and its text is read back so the test does not
        // depend on the list's contents.
        comment.recallStatusSelector.setSelection(1);
        TestApp.waitFor(() -> comment.nextButton.isEnabled());
        String status = comment.recallStatusSelector.getSelectedItem().toString();
        comment.nextButton.performClick();

        FragmentAssetTransactionConfirmationBinding.bind(AssetSupport.step(t, AssetTransactionConfirmationFragment.class)).confirmButton.performClick();
        AssetTransactionActivity.AssetTransactionActivityResult r = AssetSupport.result(c);
        assertEquals(1, r.results.transactionSuccesses.size());
        // The backend keeps every recall for this asset, so the test reads the last entry as the
        // one this run sent.
        List<JSONObject> stored = AssetSupport.backendTransactions("recall", asset.assetID);
        assertEquals(status, stored.get(stored.size() - 1).getString("recall_status"));
    }

    @Test
    public void aTypedSerialChangedAfterItMatchedNoLongerAllowsNext() throws Exception {
        UserClass user = AssetSupport.logInWithAssets();
        AssetInstanceClass asset = AssetSupport.serializableAsset(user, AssetStatus.STATUS_PLACED);
        // This test only needs the activity, so the controller is not kept and no result is read.
        AssetTransactionActivity t = AssetSupport.transaction(TransactionType.TRANSACTION_RECALL, null, asset, null).get();
        FragmentAssetTransactionConfirmSerialBinding serial = FragmentAssetTransactionConfirmSerialBinding.bind(AssetSupport.step(t, AssetTransactionConfirmSerialFragment.class));
        // Choosing the can't-scan path shows the typed serial field in place of scanning.
        serial.cantScanButton.performClick();
        AssetSupport.typeSerialWithReasonAndPhoto(t, serial, asset.assetSerialString);
        // Editing a serial that already matched clears the match, so a changed serial cannot be
        // carried on to the next step.
        serial.serialOverrideInput.setText("WRONG123");
        assertFalse(serial.nextButton.isEnabled());
    }

    @Test
    public void updatesAPlacedAsset() throws Exception {
        UserClass user = AssetSupport.logInWithAssets();
        AssetInstanceClass asset = AssetSupport.serializableAsset(user, AssetStatus.STATUS_PLACED);
        // Like the recall, an update starts with the serial confirmed by a scan of the asset's own
        // code.
        ActivityController<AssetTransactionActivity> c = AssetSupport.transaction(TransactionType.TRANSACTION_UPDATE, null, asset, null);
        AssetTransactionActivity t = c.get();
        FragmentAssetTransactionConfirmSerialBinding serial = FragmentAssetTransactionConfirmSerialBinding.bind(AssetSupport.step(t, AssetTransactionConfirmSerialFragment.class));
        AssetSupport.scan(serial.getRoot(), AssetSupport.assetQR("CLRA", asset.assetSerialString));
        TestApp.waitFor(() -> serial.nextButton.isEnabled());
        serial.nextButton.performClick();
        // the rescan step keeps the serial on record when nothing new is scanned
        FragmentAssetTransactionGetSerialBinding rescan = FragmentAssetTransactionGetSerialBinding.bind(AssetSupport.step(t, AssetTransactionGetSerialFragment.class));
        // No new code is scanned, yet next is already enabled, because the serial on record is
        // kept.
        assertTrue(rescan.nextButton.isEnabled());
        rescan.nextButton.performClick();
        FragmentAssetTransactionPhotographBinding.bind(AssetSupport.step(t, AssetTransactionPhotographFragment.class)).nextButton.performClick();
        FragmentAssetTransactionCommentBinding comment = FragmentAssetTransactionCommentBinding.bind(AssetSupport.step(t, AssetTransactionCommentFragment.class));
        comment.commentText.setText("Serviced");
        comment.nextButton.performClick();
        FragmentAssetTransactionConfirmationBinding.bind(AssetSupport.step(t, AssetTransactionConfirmationFragment.class)).confirmButton.performClick();
        assertEquals(1, AssetSupport.result(c).results.transactionSuccesses.size());
        // An update is stored at the backend under the "place" kind, so the comment is looked up
        // there.
        List<JSONObject> stored = AssetSupport.backendTransactions("place", asset.assetID);
        assertEquals("Serviced", stored.get(stored.size() - 1).getString("comment"));
    }

    /** Photograph (optional), a recall status, confirm: the steps of a can't-place. */
    private static void cantPlaceSteps(AssetTransactionActivity t) {
        // A can't-place in these tests has no serial step, so the flow starts at the photograph.
        FragmentAssetTransactionPhotographBinding.bind(AssetSupport.step(t, AssetTransactionPhotographFragment.class)).nextButton.performClick();
        FragmentAssetTransactionCommentBinding comment = FragmentAssetTransactionCommentBinding.bind(AssetSupport.step(t, AssetTransactionCommentFragment.class));
        // The same recall status selector supplies the can't-place reason, and it is loaded after
        // the step is shown.
        TestApp.waitFor(() -> comment.recallStatusSelector.getAdapter() != null);
        assertFalse("a can't-place needs its reason", comment.nextButton.isEnabled());
        comment.recallStatusSelector.setSelection(1);
        TestApp.waitFor(() -> comment.nextButton.isEnabled());
        comment.nextButton.performClick();
        FragmentAssetTransactionConfirmationBinding.bind(AssetSupport.step(t, AssetTransactionConfirmationFragment.class)).confirmButton.performClick();
    }

    @Test
    public void cantPlacePartOfABatchAtTheCustomer() throws Exception {
        UserClass user = AssetSupport.logInWithAssets();
        // The test wants a batch the user holds: no serial, a quantity of at least 2, and any
        // status except inactive. The first match is used so that a part of it can be taken.
        AssetInstanceClass batch = AssetSupport.assets(a -> a.assetSerialString == null && user.userID.equals(a.assetUserID)
                && a.assetQuantity != null && a.assetQuantity >= 2 && a.assetStatus != AssetStatus.STATUS_INACTIVE).get(0);
        // Customer 101 and quantity 2 are passed, and the backend record is later expected to hold
        // exactly these values.
        ActivityController<AssetTransactionActivity> c = AssetSupport.transaction(TransactionType.TRANSACTION_CANT_PLACE, 101L, batch, 2);
        cantPlaceSteps(c.get());
        AssetTransactionActivity.AssetTransactionActivityResult r = AssetSupport.result(c);
        // With a connection the transaction is sent at once, so it is not outboxed.
        assertFalse(r.outboxed);
        assertEquals(1, r.results.transactionSuccesses.size());
        // A null asset id reads every recall, and the newest one is taken as this test's.
        List<JSONObject> stored = AssetSupport.backendTransactions("recall", null);
        assertEquals(2, stored.get(stored.size() - 1).getLong("quantity"));
        assertEquals(101, stored.get(stored.size() - 1).getLong("customer_id"));
    }

    @Test
    public void withoutAConnectionTheTransactionWaitsInTheOutboxForTheUploadSync() throws Exception {
        UserClass user = AssetSupport.logInWithAssets();
        // Any quantity will do here, because only one item is taken from the batch.
        AssetInstanceClass batch = AssetSupport.assets(a -> a.assetSerialString == null && user.userID.equals(a.assetUserID)
                && a.assetQuantity != null && a.assetStatus != AssetStatus.STATUS_INACTIVE).get(0);
        ConnectivityManager cm = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before the upload.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app treats itself as offline and queues the transaction
        // instead of sending it.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The backend count from before lets the test show that nothing reached the backend while
        // offline, and exactly one recall did afterwards.
        int before = AssetSupport.backendTransactions("recall", null).size();

        ActivityController<AssetTransactionActivity> c = AssetSupport.transaction(TransactionType.TRANSACTION_CANT_PLACE, 101L, batch, 1);
        cantPlaceSteps(c.get());
        assertTrue(AssetSupport.result(c).outboxed);
        assertEquals(before, AssetSupport.backendTransactions("recall", null).size());
        try (Cursor outbox = TestApp.app().getContentResolver().query(MorpheusContract.AssetTransactionEntry.CONTENT_URI, null, null, null, null)) {
            // Exactly one row is expected, so the outbox must be empty when the test starts.
            assertEquals(1, outbox.getCount());
        }

        // the list offers the upload on the asset's row; the upload sync sends it once the network is back
        AssetsActivity list = AssetSupport.openAssets(null).get();
        // Only a row with a waiting transaction shows its submit button, so the first visible one
        // is this test's asset.
        ItemAssetInstanceListBinding row = AssetSupport.rows(AssetSupport.list(list).assetInstancesList).stream()
                .filter(x -> x.assetSubmitButton.getVisibility() == View.VISIBLE).findFirst().get();
        row.assetSubmitButton.performClick();
        // Robolectric records the requested sync instead of running it, so the test reads the
        // recorded extras for the app's sync account and authority.
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(MorpheusSyncAdapter.getSyncAccount(TestApp.app()), TestApp.app().getString(R.string.content_authority));
        assertTrue(sync.syncExtras.getBoolean(MorpheusSyncAdapter.MORPHEUS_UPLOAD_SYNC));
        shadowOf(cm).setActiveNetworkInfo(network);
        // The network comes back before the sync is run directly, so the upload can reach the
        // backend.
        MorpheusSync.performUploadSync(TestApp.app(), AssetSupport.NO_NOTIFICATIONS);
        List<JSONObject> sent = AssetSupport.backendTransactions("recall", null);
        assertEquals(before + 1, sent.size());
        assertEquals(101, sent.get(sent.size() - 1).getLong("customer_id"));
        try (Cursor outbox = TestApp.app().getContentResolver().query(MorpheusContract.AssetTransactionEntry.CONTENT_URI, null, null, null, null)) {
            // A sent transaction is removed from the outbox, which leaves it empty.
            assertEquals(0, outbox.getCount());
        }
    }
}
