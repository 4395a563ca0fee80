/*
 * Hosts one CallListFragment in the layout's container under a toolbar with an up arrow; the
 * activity holds no call data itself, and the phone portrait lock comes from the base class
 * onCreate.
 */
package com.zennovel.morpheus.activities.daily_calls;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.databinding.ActivityDailyCallsBinding;
import com.zennovel.morpheus.fragments.daily_calls.CallListFragment;

/**
 * Today's call list. The list fragment sets the action bar title itself.
 */
public class DailyCallsActivity extends AllDeviceActivity {

    private ActivityDailyCallsBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityDailyCallsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getTitle());
        }

        // A new fragment is committed on every onCreate, including recreation after rotation, and
        // replace clears whatever fragment was restored into the container first.
        CallListFragment fragment = new CallListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
