/*
 * Runs one sync task behind a titleless modal screen and mirrors its progress in the layout.
 * onCreate reads the sync type from the launching intent. onResume starts the task through
 * startSync, and the task's callback sets the header, message and progress bar. The activity
 * closes when the task reports completion or the user presses cancel. onPause cancels the task
 * while it is running.
 */
package com.zennovel.morpheus.activities.modal_activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.zennovel.morpheus.data.sync.MorpheusSyncTask;
import com.zennovel.morpheus.databinding.ActivityForegroundSyncBinding;

/**
 * Displays progress of the {@link MorpheusSyncTask} currently running.
 */
public class ForegroundSyncActivity extends AppCompatActivity {
    /**
     * Intent extra key. Its value must be a Serializable MorpheusSyncTask.SyncType.
     */
    public static final String EXTRA_SYNC_TYPE = "sync_type";

    private ActivityForegroundSyncBinding mBinding;
    private MorpheusSyncTask.SyncType mSyncType;
    /**
     * Null until the first onResume and never cleared afterwards, so resuming after onPause does
     * not start a second sync.
     */
    private MorpheusSyncTask mMorpheusSync = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the UI
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBinding = ActivityForegroundSyncBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // If the extra is absent, mSyncType stays null and is passed to runSync unchanged.
        if(getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_SYNC_TYPE)) {
            mSyncType = (MorpheusSyncTask.SyncType) getIntent().getExtras().getSerializable(EXTRA_SYNC_TYPE);
        }

        mBinding.cancelButton.setOnClickListener(clicked -> onCancelClicked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMorpheusSync != null) mMorpheusSync.cancel();
    }

    private void startSync() {
        if (mMorpheusSync == null) {
            mMorpheusSync = new MorpheusSyncTask();
            mMorpheusSync.runSync(mSyncType, this, new MorpheusSyncTask.Callback() {
                @Override
                public void updateNotification(String title, String message) {
                    if (title != null) {
                        mBinding.syncHeader.setText(title);
                    }
                    if (message != null) {
                        mBinding.syncMessage.setText(message);
                    }
                }

                @Override
                public void updateNotificationProgress(Integer progressPercent) {
                    // A null percentage hides the bar instead of showing it at zero.
                    if (progressPercent != null) {
                        mBinding.syncProgress.setVisibility(View.VISIBLE);
                        mBinding.syncProgress.setProgress(progressPercent);
                    } else {
                        mBinding.syncProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSyncComplete() {
                    finish();
                }
            });
        }
    }

    public void onCancelClicked() {
        // Cancels the running task before closing so it does not keep working after the screen is
        // gone.
        if (mMorpheusSync != null) mMorpheusSync.cancel();
        finish();
    }
}
