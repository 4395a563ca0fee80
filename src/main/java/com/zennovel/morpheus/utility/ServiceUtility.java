/*
 * Walks the system's list of running services and compares each one's component class name with
 * the fully qualified name of the given class, returning true at the first match.
 */
package com.zennovel.morpheus.utility;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Helpers for the app's own services.
 */
public class ServiceUtility {

    /**
     * True when a service of serviceClass is running. The system still lists the caller's own
     * services, which is all this is used for.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry instead of a capped count.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
