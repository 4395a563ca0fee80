/*
 * Receives transaction results that AssetListFragment forwards from AssetTransactionActivity.
 */
package com.zennovel.morpheus.fragments.assets;

import com.zennovel.morpheus.activities.assets.AssetTransactionActivity;

public interface AssetTransactionResultCallback {
    void displayAssetTransactionResult(AssetTransactionActivity.AssetTransactionActivityResult result);
}
