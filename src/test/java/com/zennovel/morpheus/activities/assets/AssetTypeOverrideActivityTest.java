/*
 * Checks that the asset type picker returns the type the user chose. The list rows are laid out so
 * a row can be clicked by its text, and select stays disabled until a row is picked.
 */
package com.zennovel.morpheus.activities.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.databinding.ActivityAssetTypeOverrideBinding;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** I11 the asset type picker returns the chosen type under "asset_type" (no caller in the tree: started as one would). */
@RunWith(RobolectricTestRunner.class)
public class AssetTypeOverrideActivityTest {

    @Test
    public void returnsTheChosenAssetType() throws Exception {
        AssetSupport.logInWithAssets();
        // The activity is started with a bare intent and no extras.
        AssetTypeOverrideActivity a = Robolectric.buildActivity(AssetTypeOverrideActivity.class, new Intent(TestApp.app(), AssetTypeOverrideActivity.class)).setup().get();
        ActivityAssetTypeOverrideBinding b = ActivityAssetTypeOverrideBinding.bind(((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        // The list becomes visible once the types are loaded.
        TestApp.waitFor(() -> b.assetTypeListView.getVisibility() == View.VISIBLE);
        assertFalse(b.assetTypeSelectButton.isEnabled());
        // A fixed measure and layout pass makes the list create its rows, so a row can be found by
        // its text.
        b.assetTypeListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        b.assetTypeListView.layout(0, 0, 1080, 4000);
        AssetSupport.text(b.assetTypeListView, "Floor Display Stand").performClick();
        b.assetTypeSelectButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result extra holds the chosen type as a Parcelable, and type 2 is the one picked.
        AssetTypeClass chosen = shadowOf(a).getResultIntent().getParcelableExtra(AssetTypeOverrideActivity.INTENT_EXTRA_ASSET_TYPE);
        assertEquals(Long.valueOf(2), chosen.assetTypeID);
    }
}
