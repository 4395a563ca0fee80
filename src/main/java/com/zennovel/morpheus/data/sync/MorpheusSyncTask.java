/*
 * Runs a full or upload sync on one background thread and delivers progress to a Callback on the
 * main thread through a Handler. A full sync falls through into the upload sync, so it performs
 * both in order. onSyncComplete is posted once the switch finishes, whatever the outcome. cancel
 * calls shutdownNow, which interrupts the running task, and any later runSync on the same instance
 * is rejected by the executor.
 */
package com.zennovel.morpheus.data.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MorpheusSyncTask {

    public enum SyncType {
        SYNC_TYPE_FULL_SYNC, SYNC_TYPE_UPLOAD
    }

    public interface Callback{
        void updateNotification(String sHeader, String sMessage);
        void updateNotificationProgress(Integer iProgress);
        void onSyncComplete();
    }

    /**
     * A single thread, so several runSync calls queue up and run one after another in submission
     * order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every Callback method runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public void runSync(SyncType syncType, Context context, Callback callback){
        Runnable runnable;
        runnable = () -> {
            switch (syncType) {
                case SYNC_TYPE_FULL_SYNC:
                    // The control callbacks are empty, so success is not reported; onSyncComplete
                    // fires whether or not the sync succeeded.
                    MorpheusSync.performFullSync(context, new MorpheusSync.NotificationCallback() {
                        @Override
                        public void startNotification(String sHeader, String sMessage) {
                            // Start and update both map to updateNotification, so the Callback has
                            // no separate start event.
                            handler.post(() -> callback.updateNotification(sHeader, sMessage));
                        }

                        @Override
                        public void updateNotification(String sHeader, String sMessage) {
                            handler.post(() -> callback.updateNotification(sHeader, sMessage));
                        }

                        @Override
                        public void updateNotificationProgress(Boolean showProgress, Integer iProgress) {
                            // A null showProgress becomes a null progress; otherwise iProgress is
                            // passed through, even when showProgress is false. For example,
                            // (false, 40) delivers 40.
                            handler.post(() -> callback.updateNotificationProgress((showProgress == null ? null : iProgress)));
                        }

                        @Override
                        public void cancelNotification() {

                        }
                    }, new MorpheusSync.ControlCallback() {
                        @Override
                        public void syncComplete(Boolean success) {

                        }

                        @Override
                        public void syncFinalized() {

                        }
                    });
                    // falls through to the upload sync
                case SYNC_TYPE_UPLOAD:
                    MorpheusSync.performUploadSync(context, new MorpheusSync.NotificationCallback() {
                        @Override
                        public void startNotification(String sHeader, String sMessage) {
                            handler.post(() -> callback.updateNotification(sHeader, sMessage));
                        }

                        @Override
                        public void updateNotification(String sHeader, String sMessage) {
                            handler.post(() -> callback.updateNotification(sHeader, sMessage));
                        }

                        @Override
                        public void updateNotificationProgress(Boolean showProgress, Integer iProgress) {
                            handler.post(() -> callback.updateNotificationProgress(showProgress == null ? null : iProgress));
                        }

                        @Override
                        public void cancelNotification() {

                        }
                    });
                    break;
            }

            // Posted only after both phases return without throwing; an exception skips it.
            handler.post(callback::onSyncComplete);
        };

        executor.execute(runnable);
    }

    /**
     * Cancel the running executor
     */
    public void cancel(){
        executor.shutdownNow();
    }
}
