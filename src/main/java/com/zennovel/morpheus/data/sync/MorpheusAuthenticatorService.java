package com.zennovel.morpheus.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that hands the system the authenticator's binder; the authenticator is built once
 * per service instance in onCreate, before any bind.
 */
public class MorpheusAuthenticatorService extends Service {
    // Instance field that stores the authenticator object
    private MorpheusAuthenticator mAuthenticator;
    @Override
    public void onCreate() {
        // Create a new authenticator object
        mAuthenticator = new MorpheusAuthenticator(this);
    }
    /*
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
