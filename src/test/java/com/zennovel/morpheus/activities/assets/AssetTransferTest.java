/*
 * Tests moving an asset to another user or to another customer, and declining an asset sent to the
 * user. A transfer starts with a choice between customer and user, then a list from which one is
 * picked. finishTransfer then runs the steps every transfer shares: scan the serial, skip the
 * photo, write a comment and confirm. Results are checked against the backend transfer and reject
 * records, where the newest entry is taken as the one just sent. The decline test also opens the
 * asset list to show the result dialog with the sender's name.
 */
package com.zennovel.morpheus.activities.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass.AssetStatus;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass.TransactionType;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionCommentBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmSerialBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionPhotographBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionSelectTransferBinding;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionCommentFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmSerialFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmationFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionPhotographFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionSelectTransferFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionTransferCustomerFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionTransferUserFragment;
import com.zennovel.morpheus.fragments.dialog.DialogAssetTransactionConfirmationFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** I7 transfer an asset to another user, or reassign it to a customer; I8 decline an incoming one. */
@RunWith(RobolectricTestRunner.class)
public class AssetTransferTest {

    /** Confirms the serial by scan, skips the photo, writes the required comment and confirms. */
    private static AssetTransactionActivity.AssetTransactionActivityResult finishTransfer(ActivityController<AssetTransactionActivity> c, AssetInstanceClass asset) throws Exception {
        AssetTransactionActivity t = c.get();
        // The scanned code carries the asset's own serial, which is the only code that enables
        // next.
        FragmentAssetTransactionConfirmSerialBinding serial = FragmentAssetTransactionConfirmSerialBinding.bind(AssetSupport.step(t, AssetTransactionConfirmSerialFragment.class));
        AssetSupport.scan(serial.getRoot(), AssetSupport.assetQR("CLRA", asset.assetSerialString));
        TestApp.waitFor(() -> serial.nextButton.isEnabled());
        serial.nextButton.performClick();
        FragmentAssetTransactionPhotographBinding.bind(AssetSupport.step(t, AssetTransactionPhotographFragment.class)).nextButton.performClick();
        FragmentAssetTransactionCommentBinding comment = FragmentAssetTransactionCommentBinding.bind(AssetSupport.step(t, AssetTransactionCommentFragment.class));
        // Unlike a recall's photo, a transfer's comment cannot be skipped: next stays disabled
        // while it is empty.
        assertFalse("a transfer needs a comment", comment.nextButton.isEnabled());
        comment.commentText.setText("Handed over");
        comment.nextButton.performClick();
        FragmentAssetTransactionConfirmationBinding.bind(AssetSupport.step(t, AssetTransactionConfirmationFragment.class)).confirmButton.performClick();
        return AssetSupport.result(c);
    }

    @Test
    public void transfersToAUserOrReassignsToACustomer() throws Exception {
        UserClass user = AssetSupport.logInWithAssets();
        // The asset starts out recalled, and it is transferred twice in the same test.
        AssetInstanceClass asset = AssetSupport.serializableAsset(user, AssetStatus.STATUS_RECALLED);

        // reassign: the holder stays, the customer changes
        ActivityController<AssetTransactionActivity> r = AssetSupport.transaction(TransactionType.TRANSACTION_TRANSFER, null, asset, null);
        FragmentAssetTransactionSelectTransferBinding.bind(AssetSupport.step(r.get(), AssetTransactionSelectTransferFragment.class)).transferCustomerButton.performClick();
        // The customer list loads after the step is shown, so the test waits until the wanted row
        // exists.
        TestApp.waitFor(() -> AssetSupport.text(AssetSupport.step(r.get(), AssetTransactionTransferCustomerFragment.class), "Harbour Pharmacy") != null);
        View customers = AssetSupport.step(r.get(), AssetTransactionTransferCustomerFragment.class);
        AssetSupport.text(customers, "Harbour Pharmacy").performClick();
        // next_button is looked up by id because this step has no binding here.
        customers.findViewById(R.id.next_button).performClick();
        assertEquals(1, finishTransfer(r, asset).results.transactionSuccesses.size());
        List<JSONObject> sent = AssetSupport.backendTransactions("transfer", asset.assetID);
        // Reassigning sends customer 102 while to_user_id stays the logged-in user's id, so the
        // asset keeps its holder.
        assertEquals(102, sent.get(sent.size() - 1).getLong("to_customer_id"));
        assertEquals((long) user.userID, sent.get(sent.size() - 1).getLong("to_user_id"));

        // transfer to the second rep, who then declines it (the stand-in's data stays as it was)
        ActivityController<AssetTransactionActivity> c = AssetSupport.transaction(TransactionType.TRANSACTION_TRANSFER, null, asset, null);
        // This time the user branch is chosen, which leads to the user list instead of the
        // customer list.
        FragmentAssetTransactionSelectTransferBinding.bind(AssetSupport.step(c.get(), AssetTransactionSelectTransferFragment.class)).transferUserButton.performClick();
        TestApp.waitFor(() -> AssetSupport.text(AssetSupport.step(c.get(), AssetTransactionTransferUserFragment.class), "Sam Seller") != null);
        View users = AssetSupport.step(c.get(), AssetTransactionTransferUserFragment.class);
        AssetSupport.text(users, "Sam Seller").performClick();
        users.findViewById(R.id.next_button).performClick();
        assertEquals(1, finishTransfer(c, asset).results.transactionSuccesses.size());
        sent = AssetSupport.backendTransactions("transfer", asset.assetID);
        // to_user_id 2 is the second rep, the user picked from the list.
        assertEquals(2, sent.get(sent.size() - 1).getLong("to_user_id"));
        // The second rep then declines at the backend, which ends this scenario; nothing more is
        // asserted.
        AssetSupport.rejectAtBackend(asset.assetID, AssetSupport.rep2());
    }

    @Test
    public void declinesAnIncomingAsset() throws Exception {
        UserClass user = AssetSupport.logInWithAssets();
        // The fixture hands the user an asset sent by the second rep, which is still pending until
        // it is accepted or declined.
        AssetInstanceClass incoming = AssetSupport.pendingFromRep2(user);
        assertTrue(incoming.assetPending);

        ActivityController<AssetTransactionActivity> c = AssetSupport.transaction(TransactionType.TRANSACTION_DECLINE_INCOMING, null, incoming, null);
        // A decline opens straight at the comment step, with no serial or photo step.
        FragmentAssetTransactionCommentBinding comment = FragmentAssetTransactionCommentBinding.bind(AssetSupport.step(c.get(), AssetTransactionCommentFragment.class));
        assertFalse("a decline needs a comment", comment.nextButton.isEnabled());
        comment.commentText.setText("Not ordered");
        comment.nextButton.performClick();
        FragmentAssetTransactionConfirmationBinding.bind(AssetSupport.step(c.get(), AssetTransactionConfirmationFragment.class)).confirmButton.performClick();
        assertEquals(1, AssetSupport.result(c).results.transactionSuccesses.size());
        // the result names the sender it went back to
        AssetsActivity list = AssetSupport.openAssets(null).get();
        // The result is handed to the asset list directly, which shows it in a dialog found by its
        // fragment tag.
        list.displayAssetTransactionResult(AssetSupport.result(c));
        TestApp.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(DialogAssetTransactionConfirmationFragment.FRAGMENT_TAG) != null);
        View shown = list.getSupportFragmentManager().findFragmentByTag(DialogAssetTransactionConfirmationFragment.FRAGMENT_TAG).requireView();
        // The dialog's sender line is filled in after it is shown, so the test waits for the text.
        TestApp.waitFor(() -> AssetSupport.text(shown, "From: Sam Seller") != null);
        List<JSONObject> sent = AssetSupport.backendTransactions("reject", incoming.assetID);
        assertEquals("Not ordered", sent.get(sent.size() - 1).getString("comment"));
        // After the decline the asset is no longer held by the user.
        assertTrue("the asset left the user's list", AssetSupport.assets(a -> a.assetID.equals(incoming.assetID) && user.userID.equals(a.assetUserID)).isEmpty());
    }
}
