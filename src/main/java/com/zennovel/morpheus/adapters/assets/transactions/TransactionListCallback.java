/*
 * Receives the transaction a user picked from a transaction list adapter.
 */
package com.zennovel.morpheus.adapters.assets.transactions;

import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;

public interface TransactionListCallback {
    void onTransactionSelectedAdapter(AssetTransactionClass atc);
}
