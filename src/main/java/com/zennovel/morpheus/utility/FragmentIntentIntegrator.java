/*
 * Adapts the ZXing IntentIntegrator to a support Fragment. The superclass builds intents from the
 * fragment's activity, while both launch hooks are overridden to delegate to the stored fragment,
 * so no scan is started from the activity itself.
 */
package com.zennovel.morpheus.utility;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * IntentIntegrator for a support Fragment: the scan intent is built with the fragment's activity,
 * and any scan started through the integrator is launched from the fragment, so the result comes
 * back to that fragment.
 */
public class FragmentIntentIntegrator extends IntentIntegrator {

    private final Fragment mFragment;

    /**
     * The fragment must be attached, since the intent is built from its activity.
     */
    public FragmentIntentIntegrator(Fragment fragment) {
        super(fragment.requireActivity());
        mFragment = fragment;
    }

    @Override
    protected void startActivityForResult(Intent intent, int code) {
        // Starting from the fragment sends the request code back to the fragment's own
        // onActivityResult.
        mFragment.startActivityForResult(intent, code);
    }

    @Override
    protected void startActivity(Intent intent) {
        mFragment.startActivity(intent);
    }
}
