/*
 * Locks phones to portrait and leaves tablets free to rotate; subclasses get this by calling
 * super.onCreate before inflating their own layout.
 */
package com.zennovel.morpheus.activities.general;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zennovel.morpheus.utility.AppUtility;

/**
 * Base for the screens that run on both phones and tablets. Phones are held in portrait; tablets
 * keep the orientation the system chooses.
 */
public class AllDeviceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before the content is created, so a phone held sideways does not first lay
        // the screen out in landscape.
        if (!AppUtility.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Every subclass here calls this before setContentView, so the lock is set before their
        // layouts exist.
        super.onCreate(savedInstanceState);
    }
}
