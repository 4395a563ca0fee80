/*
 * Drives the asset screens end to end under Robolectric. Each test logs in with asset data through
 * AssetSupport, opens AssetsActivity and acts on the list fragment's view binding. The first test
 * walks one list through row selection, batch quantities, the status filter dialog, the QR type
 * scanner and finally a row's detail screen. Each step clears its selection or filter before the
 * next step starts. The second test checks that the filter dialog marks the chosen status when it
 * is reopened. Dialogs are reached through the fragment manager by tag, after waiting for them to
 * be added.
 */
package com.zennovel.morpheus.activities.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.databinding.FragmentAssetInstanceSingleBinding;
import com.zennovel.morpheus.databinding.FragmentAssetListBinding;
import com.zennovel.morpheus.databinding.ItemAssetInstanceListBinding;
import com.zennovel.morpheus.fragments.assets.AssetInstanceSingleFragment;
import com.zennovel.morpheus.fragments.dialog.DialogAssetFilterFragment;
import com.zennovel.morpheus.fragments.dialog.DialogAssetTypeScanQRFragment;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I1 the asset list (selection, quantities, filter dialog, QR type filter) and I2 an asset's detail. */
@RunWith(RobolectricTestRunner.class)
public class AssetListTest {

    @Test
    public void listSelectsFiltersAndOpensAnAsset() throws Exception {
        AssetSupport.logInWithAssets();
        AssetsActivity a = AssetSupport.openAssets(null).get();
        FragmentAssetListBinding b = AssetSupport.list(a);
        // Before any selection the discover button shows; selecting rows swaps it for the actions
        // bar, as the next steps check.
        assertEquals(View.VISIBLE, b.discoverFab.getVisibility());

        // a serializable asset: the checkbox selects it and the action bar offers its transactions
        ItemAssetInstanceListBinding cooler = AssetSupport.rows(b.assetInstancesList).stream()
                .filter(r -> r.assetSerialContainer.getVisibility() == View.VISIBLE).findFirst().get();
        // A row whose serial container is shown is a single serialised asset. Ticking its checkbox
        // must show the actions bar and hide the discover button, and clearing the selection hides
        // the bar again.
        cooler.assetCheckbox.performClick();
        assertEquals(View.VISIBLE, b.actionsBar.getVisibility());
        assertEquals(View.GONE, b.discoverFab.getVisibility());
        b.clearSelectionButton.performClick();
        assertEquals(View.GONE, b.actionsBar.getVisibility());

        // a batch: each tap adds one, up to the batch's quantity
        ItemAssetInstanceListBinding stands = AssetSupport.rows(b.assetInstancesList).stream()
                .filter(r -> r.assetQuantityContainer.getVisibility() == View.VISIBLE).findFirst().get();
        // The row's quantity text is the batch size, and the loop taps one more time than that.
        // For a quantity of 3 it taps four times and the add button must still read "3", so the
        // count stops at the batch size.
        int quantity = Integer.parseInt(stands.assetQuantityText.getText().toString());
        for (int i = 0; i <= quantity; i++) stands.assetAddItem.performClick();
        assertEquals(String.valueOf(quantity), stands.assetAddItem.getText().toString());
        assertEquals(View.VISIBLE, b.actionsBar.getVisibility());
        // Clearing the selection lets the filter steps start from an empty one.
        b.clearSelectionButton.performClick();

        // the filter dialog: placed assets only
        b.assetFilterSelector.performClick();
        // The dialog is added asynchronously, so the test waits for its tag before reading its
        // window.
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogAssetFilterFragment.FRAGMENT_TAG) != null);
        DialogFragment filter = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(DialogAssetFilterFragment.FRAGMENT_TAG);
        View dialog = filter.getDialog().getWindow().getDecorView();
        AssetSupport.rows(AssetSupport.find(dialog, androidx.recyclerview.widget.RecyclerView.class));
        AssetSupport.text(dialog, a.getString(R.string.asset_status_filter_placed)).performClick();
        dialog.findViewById(R.id.done_button).performClick();
        // A filter label starting with the placed label shows the choice was applied. The next
        // wait accepts either a shown list or the no-assets message, because a filter can leave
        // nothing.
        TestApp.waitFor(() -> b.assetFilterLabel.getText().toString().startsWith(a.getString(R.string.asset_status_filter_placed)));
        TestApp.waitFor(() -> b.assetInstancesList.getVisibility() == View.VISIBLE
                || b.assetsMessage.getText().toString().equals(a.getString(R.string.asset_list_assets_none)));
        // Every remaining row must show the placed status; when the filter leaves no rows, the
        // loop checks nothing.
        for (ItemAssetInstanceListBinding r : AssetSupport.rows(b.assetInstancesList)) {
            assertEquals(a.getString(R.string.asset_instance_status_placed), r.assetStatusText.getText().toString());
        }
        // Clearing the filter restores the full list for the scanner steps.
        b.assetFilterClear.performClick();

        // the QR type filter: the code of a type this phone doesn't know closes the scanner, no filter set
        AssetSupport.scan(openTypeScanner(a, b), AssetSupport.assetQR("ZZZZ", null));
        // Scanning an unknown code must close the scanner without setting a type, so the
        // scanned-type bar stays hidden.
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogAssetTypeScanQRFragment.FRAGMENT_TAG) == null);
        assertEquals(View.GONE, b.scannedTypeContainer.getVisibility());
        // a scanned type code keeps that type's assets only
        AssetSupport.scan(openTypeScanner(a, b), AssetSupport.assetQR("CLRA", null));
        // A known code shows the scanned-type bar with that code, and every listed row must then
        // be a serialised asset.
        TestApp.waitFor(() -> b.scannedTypeContainer.getVisibility() == View.VISIBLE);
        assertEquals("CLRA", b.scannedTypeSerial.getText().toString());
        TestApp.waitFor(() -> b.assetInstancesList.getVisibility() == View.VISIBLE);
        for (ItemAssetInstanceListBinding r : AssetSupport.rows(b.assetInstancesList)) {
            assertEquals(View.VISIBLE, r.assetSerialContainer.getVisibility());
        }

        // I2: a tapped row opens the asset's detail
        ItemAssetInstanceListBinding first = AssetSupport.rows(b.assetInstancesList).get(0);
        String serial = first.assetSerialText.getText().toString();
        // Tapping the row's background opens the detail fragment in the activity's container. Its
        // serial field only needs to end with the row's serial, so any prefix the detail adds is
        // allowed.
        first.cellBg.performClick();
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AssetInstanceSingleFragment);
        FragmentAssetInstanceSingleBinding detail = FragmentAssetInstanceSingleBinding.bind(a.getSupportFragmentManager().findFragmentById(R.id.container).requireView());
        assertTrue(detail.assetSerial.getText().toString().endsWith(serial));
    }

    /**
     * Taps the scan button, waits for the scanner dialog to be added and returns its view, which
     * AssetSupport.scan feeds a code. It is called twice, each time after the previous scanner has
     * closed.
     */
    private static View openTypeScanner(AssetsActivity a, FragmentAssetListBinding b) {
        b.assetTypeScanButton.performClick();
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogAssetTypeScanQRFragment.FRAGMENT_TAG) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(DialogAssetTypeScanQRFragment.FRAGMENT_TAG)).requireView();
    }

    @Test
    public void filterDialogTicksTheActiveFilter() throws Exception {
        AssetSupport.logInWithAssets();
        AssetsActivity a = AssetSupport.openAssets(null).get();
        FragmentAssetListBinding b = AssetSupport.list(a);

        // choose placed assets, then open the dialog again: the placed row is ticked, not the all row
        b.assetFilterSelector.performClick();
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogAssetFilterFragment.FRAGMENT_TAG) != null);
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(DialogAssetFilterFragment.FRAGMENT_TAG)).getDialog().getWindow().getDecorView();
        AssetSupport.rows(AssetSupport.find(dialog, androidx.recyclerview.widget.RecyclerView.class));
        AssetSupport.text(dialog, a.getString(R.string.asset_status_filter_placed)).performClick();
        dialog.findViewById(R.id.done_button).performClick();
        // Waiting for the first dialog to be removed ensures the tag lookup below finds the
        // reopened dialog and not the dismissed one.
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogAssetFilterFragment.FRAGMENT_TAG) == null);

        b.assetFilterSelector.performClick();
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(DialogAssetFilterFragment.FRAGMENT_TAG) != null);
        View again = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(DialogAssetFilterFragment.FRAGMENT_TAG)).getDialog().getWindow().getDecorView();
        AssetSupport.rows(AssetSupport.find(again, androidx.recyclerview.widget.RecyclerView.class));
        // Index 2 of getCompoundDrawables is the right-side drawable. The tick is expected on the
        // placed row and must be absent on the all row.
        assertNotNull(((TextView) AssetSupport.text(again, a.getString(R.string.asset_status_filter_placed))).getCompoundDrawables()[2]);
        assertNull(((TextView) AssetSupport.text(again, a.getString(R.string.asset_status_filter_all))).getCompoundDrawables()[2]);
    }
}
