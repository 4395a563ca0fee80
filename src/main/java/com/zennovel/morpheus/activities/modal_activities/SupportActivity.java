/*
 * Gives the user ways to reach support and shows details they may be asked for. onCreate sets up
 * the toolbar, wires each row to callPressed, openUrl or diagnosticsPressed, and fills in the
 * domain and the build's version; onResume refreshes the stored error count every time the screen
 * comes back to the front. Every external launch goes through startSupportIntent, which turns a
 * missing handler app into a toast, and the diagnostics dialog reports back through its callback
 * with a toast for either outcome.
 */
package com.zennovel.morpheus.activities.modal_activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.zennovel.morpheus.BuildConfig;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.databinding.ActivitySupportBinding;
import com.zennovel.morpheus.fragments.dialog.DialogDiagnosticsFragment;

/**
 * Support options: call the support line, open the FAQ or a ticket page, and send diagnostics.
 * It also shows the domain, the app version and how many application errors are stored.
 */
public class SupportActivity extends AllDeviceActivity {

    private ActivitySupportBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivitySupportBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.drawer_menu_support));
        }

        mBinding.supportWindowCall.setOnClickListener(v -> callPressed());
        mBinding.supportWindowFaq.setOnClickListener(v -> openUrl(getString(R.string.support_faq_url)));
        mBinding.supportWindowTicket.setOnClickListener(v -> openUrl(getString(R.string.support_ticket_url)));
        mBinding.supportWindowDiagnostics.setOnClickListener(v -> diagnosticsPressed());

        mBinding.supportWindowDomain.setText(PreferencesClass.Companion.getDomain(this));
        // The version line passes both the version name and the version code from the build into
        // the support_version_format text.
        mBinding.supportWindowVersion.setText(getString(R.string.support_version_format, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done here rather than in onCreate so the count is read again each time the screen
        // returns, showing errors stored while it was in the background.
        updateErrorCount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow acts like Back; the call still falls through to the superclass
        // for its own handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateErrorCount() {
        // A missing count reads as none stored.
        Integer errorCount = ApplicationErrorClass.getApplicationErrorCount(this);
        mBinding.diagnosticsErrorCount.setText(getString(R.string.support_error_count, errorCount != null ? errorCount : 0));
    }

    private void callPressed() {
        // ACTION_DIAL opens the dialler with the number filled in but does not place the call, so
        // the app needs no calling permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.support_phone_number)));
        startSupportIntent(intent);
    }

    private void openUrl(String url) {
        startSupportIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void startSupportIntent(Intent intent) {
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // intent, for example a device without a dialler; the user gets a toast and the screen
            // stays open.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.support_no_app), Toast.LENGTH_SHORT).show();
        }
    }

    private void diagnosticsPressed() {
        // Only one diagnostics upload at a time.
        if (getSupportFragmentManager().findFragmentByTag(DialogDiagnosticsFragment.FRAGMENT_TAG) != null) {
            return;
        }
        // The callback's toasts are shown against this activity; on failure the message from the
        // dialog is inserted into the support_diagnostics_failed text.
        DialogDiagnosticsFragment dialog = new DialogDiagnosticsFragment();
        dialog.setCallback(new DialogDiagnosticsFragment.Callback() {
            @Override
            public void onSuccess() {
                Toast.makeText(SupportActivity.this, getString(R.string.support_diagnostics_sent), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(SupportActivity.this, getString(R.string.support_diagnostics_failed, message), Toast.LENGTH_LONG).show();
            }
        });
        // Showing the dialog under FRAGMENT_TAG is what lets the check above find it and ignore a
        // second press while it is open.
        dialog.show(getSupportFragmentManager(), DialogDiagnosticsFragment.FRAGMENT_TAG);
    }
}
