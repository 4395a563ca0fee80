/*
 * Drives one placement end to end through the real screens under Robolectric. A recalled
 * serializable asset is ticked in the asset list, and the place action launches the transaction
 * activity. Each step fragment is reached in turn through AssetSupport.step, which waits until the
 * container holds that fragment class. The steps are answered in the order customer, location,
 * serial, photo, comment and confirmation, because each Next click swaps the container to the
 * following fragment. The result is then handed back to the list, and the stored transaction is
 * read from the backend's state to check what was sent.
 */
package com.zennovel.morpheus.activities.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.FragmentAssetListBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionCommentBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmSerialBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionPhotographBinding;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionCommentFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmSerialFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmationFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionGetAssetLocationFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionPhotographFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionSelectCustomerFragment;
import com.zennovel.morpheus.fragments.dialog.DialogAssetTransactionConfirmationFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** I3 place an asset at a customer from the asset list, the serial confirmed by a typed override with its photo. */
@RunWith(RobolectricTestRunner.class)
public class AssetPlaceTest {

    @Test
    public void placesAnAssetAtACustomer() throws Exception {
        // Login and the asset sync must come first, because serializableAsset queries the local
        // asset table that the sync fills. If the table has no asset in STATUS_RECALLED,
        // serializableAsset makes one at the backend.
        UserClass user = AssetSupport.logInWithAssets();
        AssetInstanceClass asset = AssetSupport.serializableAsset(user, AssetInstanceClass.AssetStatus.STATUS_RECALLED);
        // openAssets has already waited until either the list is visible or the empty message
        // shows. Here the list must be the one showing, or row below throws.
        AssetsActivity list = AssetSupport.openAssets(null).get();
        FragmentAssetListBinding b = AssetSupport.list(list);
        // row lays the list out, finds the row whose visible serial text equals the asset's serial
        // and throws an AssertionError if none does. Ticking its checkbox selects the asset for
        // the place action.
        AssetSupport.row(b.assetInstancesList, asset.assetSerialString).assetCheckbox.performClick();
        b.actionPlaceButton.performClick();

        // launched builds the transaction activity from the intent the list started for a result,
        // so the selected asset arrives through the real extras.
        ActivityController<AssetTransactionActivity> c = AssetSupport.launched(list);
        AssetTransactionActivity t = c.get();
        // The view is kept so its Next button can be clicked once a customer is chosen. The wait
        // on the next line calls step again on every poll, so the fragment is laid out afresh
        // before each search for the customer's text.
        View customers = AssetSupport.step(t, AssetTransactionSelectCustomerFragment.class);
        TestApp.waitFor(() -> AssetSupport.text(AssetSupport.step(t, AssetTransactionSelectCustomerFragment.class), "Corner Grocer") != null);
        // text returns the nearest clickable ancestor of the matching TextView, so the click lands
        // on the row and not only on its label.
        AssetSupport.text(AssetSupport.step(t, AssetTransactionSelectCustomerFragment.class), "Corner Grocer").performClick();
        customers.findViewById(R.id.next_button).performClick();

        View location = AssetSupport.step(t, AssetTransactionGetAssetLocationFragment.class);
        AssetSupport.text(location, "Shop").performClick();
        location.findViewById(R.id.next_button).performClick();

        // the serial: can't scan, typed in with a reason and a photo of the plate
        FragmentAssetTransactionConfirmSerialBinding serial = FragmentAssetTransactionConfirmSerialBinding.bind(AssetSupport.step(t, AssetTransactionConfirmSerialFragment.class));
        // Choosing can't scan shows the typed-serial override. A serial that doesn't match the
        // selected asset must leave Next disabled, which is checked before the right serial is
        // typed.
        serial.cantScanButton.performClick();
        serial.serialOverrideInput.setText("WRONG123");
        assertFalse(serial.nextButton.isEnabled());
        // Types the asset's real serial, picks a reason and answers the plate photo's camera
        // request. It returns only once Next is enabled.
        AssetSupport.typeSerialWithReasonAndPhoto(t, serial, asset.assetSerialString);
        serial.nextButton.performClick();

        FragmentAssetTransactionPhotographBinding photo = FragmentAssetTransactionPhotographBinding.bind(AssetSupport.step(t, AssetTransactionPhotographFragment.class));
        assertFalse("a placement needs its photo", photo.nextButton.isEnabled());
        // The image button starts ACTION_IMAGE_CAPTURE for a result, and takePhoto answers it.
        // Next is enabled only after the photo is handled, hence the wait before clicking.
        photo.assetImageButton.performClick();
        AssetSupport.takePhoto(t);
        TestApp.waitFor(() -> photo.nextButton.isEnabled());
        photo.nextButton.performClick();

        FragmentAssetTransactionCommentBinding comment = FragmentAssetTransactionCommentBinding.bind(AssetSupport.step(t, AssetTransactionCommentFragment.class));
        comment.commentText.setText("Placed by the till");
        comment.nextButton.performClick();

        FragmentAssetTransactionConfirmationBinding confirm = FragmentAssetTransactionConfirmationBinding.bind(AssetSupport.step(t, AssetTransactionConfirmationFragment.class));
        confirm.confirmButton.performClick();
        // finish waits for the activity to finish, destroys it and delivers its result to the
        // list. With one asset selected, exactly one transaction success is expected, and outboxed
        // must be false.
        Intent result = AssetSupport.finish(c, list);
        AssetTransactionActivity.AssetTransactionActivityResult r = result.getParcelableExtra(AssetTransactionActivity.RETURN_EXTRA_TRANSACTION_RESULTS);
        assertFalse(r.outboxed);
        assertEquals(1, r.results.transactionSuccesses.size());
        // Receiving the result makes the list show its confirmation dialog, which is found by its
        // fragment tag.
        TestApp.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(DialogAssetTransactionConfirmationFragment.FRAGMENT_TAG) != null);

        // The last stored place transaction for this asset is the one this test made, since
        // earlier place transactions for the same asset may already be stored. Its customer_id
        // must be 101, the customer behind the row that was clicked.
        List<JSONObject> stored = AssetSupport.backendTransactions("place", asset.assetID);
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals(101, last.getLong("customer_id"));
        assertEquals("Placed by the till", last.getString("comment"));
        assertNotNull(last.get("image"));
    }
}
