package com.zennovel.morpheus.fragments.merchandisers;

import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;

import java.util.ArrayList;

/**
 * Notified with the merchandisers once they have been loaded.
 */
public interface MerchandisersReceivedCallback {
    /**
     * Receives the loaded merchandisers as a list.
     */
    public void onMerchandisersUpdated(ArrayList<MerchandiserClass> merchandisers);
}
