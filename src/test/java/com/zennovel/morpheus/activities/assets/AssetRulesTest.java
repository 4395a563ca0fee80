/*
 * Checks two rules in one test: how AssetQRUtility.parseAssetQR splits a scanned asset QR into
 * three parts, and how the serial-scan step rejects a serial that the current batch already holds.
 * The QR texts come from AssetSupport.assetQR, so parsing is checked against the same encoding the
 * scan tests feed in. The duplicate check hosts AssetTransactionGetSerialFragment directly in an
 * AssetTransactionActivity instead of walking the earlier steps.
 */
package com.zennovel.morpheus.activities.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass.TransactionType;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionGetSerialBinding;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionGetSerialFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.util.ArrayList;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.zennovel.morpheus.utility.AssetQRUtility;
import com.zennovel.morpheus.utility.data_types.Triplet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asset QR codes that the scanners read (AssetQRUtility.parseAssetQR) and the scan step's duplicate-serial check. */
@RunWith(RobolectricTestRunner.class)
public class AssetRulesTest {

    @Test
    public void assetQRCodesAreParsedAndASerialOfTheBatchIsNotTakenTwice() throws Exception {
        // In the plain host:payload form, the first part is the text before the colon (localhost
        // here). The second part is the type serial and the third is the instance serial.
        Triplet<String, String, String> plain = AssetQRUtility.parseAssetQR(AssetSupport.assetQR("CLRA", "AB123456"));
        assertEquals("localhost", plain.getFirst());
        assertEquals("CLRA", plain.getSecond());
        assertEquals("AB123456", plain.getThird());

        // the URL form, with its scheme; a secondary serial of zeros means none; a type code alone
        String encoded = AssetSupport.assetQR("CLRA", "00000000").substring("localhost:".length());
        Triplet<String, String, String> url = AssetQRUtility.parseAssetQR("https://acme.qr-host.example/asset/view/" + encoded);
        // From a URL, the first part is only the first label of the host, not the whole host name.
        assertEquals("acme", url.getFirst());
        assertEquals("CLRA", url.getSecond());
        // An instance serial of all zeros parses to null, the same as a QR built from the type
        // serial alone on the next line.
        assertNull(url.getThird());
        assertNull(AssetQRUtility.parseAssetQR(AssetSupport.assetQR("CLRA", null)).getThird());

        // Malformed input gives null for the whole triplet, not a triplet of nulls, so callers
        // must check the triplet itself.
        assertNull("wrong length", AssetQRUtility.parseAssetQR("localhost:ABCDE"));
        assertNull("more than one colon", AssetQRUtility.parseAssetQR("a:b:" + encoded));
        assertNull("no separator", AssetQRUtility.parseAssetQR(encoded));

        // a serial that another transaction of the batch already holds is not accepted again
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The activity is started as a discover transaction only to provide a container. The
        // fragment put into it is told separately that it serves a place transaction.
        AssetTransactionActivity host = Robolectric.buildActivity(AssetTransactionActivity.class, new Intent(TestApp.app(), AssetTransactionActivity.class)
                .putExtra(AssetTransactionActivity.INTENT_EXTRA_ASSET_TRANSACTION, TransactionType.TRANSACTION_DISCOVER.getIdentifier())).setup().get();
        // The batch already holds AB123456, the same instance serial the QR below carries, so the
        // scan must take the duplicate branch.
        ArrayList<String> batch = new ArrayList<>(Collections.singletonList("AB123456"));
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                AssetTransactionGetSerialFragment.newInstance(1, null, null, TransactionType.TRANSACTION_PLACE, true, batch)).commitNow();
        FragmentAssetTransactionGetSerialBinding scan = FragmentAssetTransactionGetSerialBinding.bind(host.getSupportFragmentManager().findFragmentById(R.id.container).requireView());
        // scan hands the text straight to the BarcodeView's callback, so no camera frames are
        // needed.
        AssetSupport.scan(scan.getRoot(), AssetSupport.assetQR("CLRA", "AB123456"));
        // The message must equal the formatted current-batch resource string, and Next stays
        // disabled so the duplicate can't be carried forward.
        assertEquals(host.getString(R.string.asset_transaction_scan_serial_found_message_current_batch, "AB123456"), scan.assetGetSerialMessage.getText().toString());
        assertFalse(scan.nextButton.isEnabled());
    }
}
