/*
 * Lifecycle listener that acts only on activity resume. Each time any activity comes to the front,
 * it fetches the chat connection from MorpheusChatConnectionService and clears its open
 * notifications. Every other callback is left empty.
 */
package com.zennovel.morpheus.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zennovel.morpheus.data.xmpp.MorpheusChatConnection;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnectionService;

/**
 * Activity lifecycle callbacks registered by MainActivity. Once one of the app's screens is in
 * front, the user is in the app, so the new chat message notifications posted while it was in the
 * background are cleared.
 */
public class AppController implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The connection only exists once the chat service thread has created it
        MorpheusChatConnection connection = MorpheusChatConnectionService.getConnection();
        // Resuming before the chat service has connected is normal, so null is skipped rather than
        // treated as an error.
        if (connection != null) {
            // Runs on every resume of any activity, so it must be cheap and safe to repeat.
            connection.clearOpenNotifications();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
