package com.zennovel.morpheus.fragments.merchandisers;

/**
 * Lets a merchandiser task screen handle a back button press before the default back handling runs.
 */
public interface MerchandiserTaskOnBackPressed {
    /**
     * Method that should be handled by fragment when user presses back.
     * @param callback Function to call when back has been fully processed.
     */
    public void onBackPressed(final BackCallback callback);

    // callback invoked once the back press has been processed
    public interface BackCallback {
        /**
         * Called when the back button press has been handled and the back action should proceed.
         */
        public void doBack();
    }
}
