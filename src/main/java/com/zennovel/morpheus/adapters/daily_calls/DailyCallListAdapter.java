/*
 * Drives a RecyclerView list of daily calls split into two sections, open calls (no completion
 * time) first and completed calls after a divider row, either of which can be hidden with the
 * public show flags. Every position is mapped to an item by scanning the shared call list on each
 * query, so counts, view types and bound items always follow the list's current contents. Each
 * call row's holder binds customer, status colours, elapsed time and map distance, and forwards
 * clicks and map taps back through the adapter to the outer Callback as the resolved call. Rows
 * whose call has started but not completed run a one-second timer on a shared Handler that
 * refreshes their elapsed time while attached.
 */
package com.zennovel.morpheus.adapters.daily_calls;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.model.LatLng;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.data.sync.MorpheusSyncService;
import com.zennovel.morpheus.databinding.ItemDailyCallBinding;
import com.zennovel.morpheus.databinding.ItemDailyCallDivideBinding;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;
import java.util.Date;

public class DailyCallListAdapter extends RecyclerView.Adapter<DailyCallListAdapter.DailyCallListViewHolder> {

    /**
     * Delay in milliseconds between elapsed-time refreshes of a running call's row.
     */
    private static final int TIME_UPDATE_INTERVAL = 1000;
    /**
     * View types returned by getItemViewType. Only DIVIDE gets a different layout; OPEN and
     * COMPLETE both inflate the call row.
     */
    private static final int CALL_TYPE_DIVIDE = 0;
    private static final int CALL_TYPE_OPEN = 1;
    private static final int CALL_TYPE_COMPLETE = 2;

    private final WrapContentLinearLayoutManager mLayoutManager;
    private final Context mContext;
    /**
     * Held by reference, not copied, so any change the caller makes to this list needs a matching
     * notify call before RecyclerView sees it.
     */
    private final ArrayList<DailyCallClass> mCallList;
    @Nullable private final DailyCallListAdapter.Callback mCallback;
    /**
     * Stays null until updateUserLocation finds a location, and keeps the last good value when a
     * later lookup finds none.
     */
    private LatLng mUserLocation = null;
    /**
     * Both start true. Changing either one shifts positions and the item count, so the adapter
     * must be notified afterwards.
     */
    public Boolean showOpen;
    public Boolean showComplete;
    /**
     * Created on the constructing thread's looper and shared by every call-row holder for its
     * time-update loop.
     */
    @Nullable private final Handler mHandler;

    public interface Callback {
        void onCallSelected(DailyCallClass call);
        void onMapSelected(DailyCallClass call);
    }

    public DailyCallListAdapter(@Nullable Context context,
                                @NonNull ArrayList<DailyCallClass> callList,
                                @NonNull WrapContentLinearLayoutManager layoutManager,
                                @Nullable Callback callback) {
        super();

        mContext = context;
        mCallList = callList;
        mCallback = callback;
        mLayoutManager = layoutManager;

        showOpen = showComplete = true;

        // Handler() with no argument needs a Looper on the current thread, so the adapter has to
        // be built on such a thread, normally the main thread.
        mHandler = new Handler();
    }

    @Override
    public int getItemViewType(int position) {
        Integer open = openCount();
        Integer complete = completeCount();

        // The divider sits right after the open calls, or at position 0 when open calls are
        // hidden. Example: 3 open and 2 complete with both shown gives the divider at position 3.
        if (showComplete && complete > 0 && ((position == open && showOpen) || (position == 0 && !showOpen))) {
            return CALL_TYPE_DIVIDE;
        }

        // With open calls hidden, every non-divider position is a completed call.
        if (showOpen && position < open) {
            return CALL_TYPE_OPEN;
        } else {
            return CALL_TYPE_COMPLETE;
        }
    }

    @NonNull
    @Override
    public DailyCallListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The parent check runs before inflation, so a holder is never created for any other
        // container.
        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        if (i == CALL_TYPE_DIVIDE) {
            ItemDailyCallDivideBinding divideBinding = ItemDailyCallDivideBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );

            // The divider holder gets no callback and no Handler, so it never registers the attach
            // listener or runs a timer.
            return new DailyCallListViewHolder(divideBinding, null, null);

        } else {
            ItemDailyCallBinding binding =  ItemDailyCallBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );

            // Focusable lets the row take focus, for example during keyboard or D-pad navigation.
            binding.getRoot().setFocusable(true);

            return new DailyCallListViewHolder(binding, new DailyCallListViewHolder.Callback() {
                @Override
                public void onItemSelected(Integer position) {
                    if (mCallback != null) {
                        // The holder reports only an adapter position, which is resolved against
                        // the current list when the click happens.
                        mCallback.onCallSelected((DailyCallClass) getItemForPosition(position));
                    }
                }

                @Override
                public void onShowInfo(Integer position) {

                }

                @Override
                public void onMapSelected(Integer position) {
                    if (mCallback != null) {
                        mCallback.onMapSelected((DailyCallClass) getItemForPosition(position));
                    }
                }


            }, mHandler);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DailyCallListViewHolder holder, int position) {
        // A divider position resolves to a CallDivideClass, which fails the instanceof test, so
        // nothing is bound for it.
        Object item = getItemForPosition(position);

        if (item instanceof DailyCallClass) {
            DailyCallClass dcc = (DailyCallClass) item;

            if (dcc.callCustomer != null) {
                holder.bindDailyCall(dcc, mUserLocation, mContext);
            } else if (MorpheusSyncService.morpheusSyncRunning()) {
                holder.bindErrorString(mContext.getString(R.string.daily_call_data_syncing));
            } else {
                holder.bindErrorString(mContext.getString(R.string.daily_call_null_call));
            }
        }
    }

    @Override
    public int getItemCount() {
        int completeCount = 0;
        int openCount = 0;

        // Recounts on every call, so the result reflects the list as it is right now.
        for (DailyCallClass dcc : mCallList) {
            if (dcc.callCompleted == null) {
                openCount++;
            } else {
                completeCount++;
            }
        }

        // The divider is counted only when completed calls are shown and at least one exists.
        // Example: 3 open and 2 complete with both shown gives 3 + (2 + 1) = 6 rows.
        return (showOpen ? openCount : 0) + (showComplete && completeCount > 0 ? completeCount + 1 : 0);
    }

    /**
     * Walks the same order that getItemCount and getItemViewType assume: open calls in list order,
     * then the divider slot, then completed calls in list order. Returns null for positions past
     * the end.
     */
    private Object getItemForPosition(int position) {
        // Starts at -1 so the first match becomes index 0. With open calls hidden, the increment
        // below puts the divider at 0.
        int pos = -1;

        if (showOpen) {
            for (DailyCallClass dcc : mCallList) {
               if (dcc.callCompleted == null) {
                    pos++;
                    if (pos == position) {
                        return dcc;
                    }
                }
            }
        }

        pos++;

        if (pos == position) {
            // A fresh marker object is made on each lookup. Callers only test its type.
            return new CallDivideClass();
        }

        // Example: 3 open, 2 complete, position 4. The open loop reaches pos 2, the divider takes
        // pos 3, and the first completed call becomes pos 4 and is returned.
        for (DailyCallClass dcc : mCallList) {
            if (dcc.callCompleted != null) {
                pos++;
                if (pos == position) {
                    return dcc;
                }
            }
        }

        return null;
    }

    /**
     * Refreshes the cached user location and then rebinds the rows between the layout manager's
     * first and last visible positions, so their distance labels use the new value.
     */
    public void updateUserLocation() {
        UserLocationClass userLocation = (mContext != null ? UserClass.getLastLocationForCurrentUser(mContext) : null);

        if (userLocation != null && userLocation.getLocation() != null) {
            mUserLocation = userLocation.getLocation();
        }

        int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();

        // The loop stops before lastVisible, so the row at that position is not notified by this
        // loop.
        for (int p = firstVisible; p < lastVisible; p++) {
            notifyItemChanged(p);
        }
    }

    /**
     * Boxed Integer counters; the comparisons in getItemViewType unbox them.
     */
    private Integer openCount() {
        Integer openCount = 0;
        for (DailyCallClass dcc : mCallList) {
            if (dcc.callCompleted == null) {
                openCount++;
            }
        }

        return openCount;
    }

    private Integer completeCount() {
        Integer completeCount = 0;
        for (DailyCallClass dcc : mCallList) {
            if (dcc.callCompleted != null) {
                completeCount++;
            }
        }

        return completeCount;
    }

    private void updateTime() {
        int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();

        for (int p = firstVisible; p < lastVisible; p++) {
            Object item = getItemForPosition(p);

            if (item instanceof DailyCallClass) {
                DailyCallClass dcc = (DailyCallClass) item;

                if (dcc.callStarted != null && dcc.callCompleted == null) {
                    notifyItemChanged(p);
                }
            }
        }
    }

    /**
     * Used for both row layouts. For the divider, mBinding is null, so none of the binding methods
     * may be called on a divider holder.
     */
    public static class DailyCallListViewHolder extends RecyclerView.ViewHolder {

        interface Callback {
            void onItemSelected(Integer position);
            void onShowInfo(Integer position);
            void onMapSelected(Integer position);
        }

        private final ItemDailyCallBinding mBinding;
        private final DailyCallListViewHolder.Callback mCallback;
        private final Handler mHandler;

        /**
         * Non-null only while the bound call is running; the attach listener uses it to decide
         * whether to restart the timer.
         */
        public Date callStartTime;

        DailyCallListViewHolder(@NonNull ViewBinding binding,
                                DailyCallListViewHolder.Callback callback,
                                Handler handler) {

            super(binding.getRoot());

            mCallback = callback;
            mHandler = handler;

            if (binding instanceof ItemDailyCallBinding) {
                mBinding = (ItemDailyCallBinding) binding;
            } else {
                mBinding = null;
            }

            // Only call rows get a Handler. Attaching restarts the timer for a running call, and
            // detaching cancels it, so off-screen rows stop posting updates.
            if (mHandler != null) {
                itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (callStartTime != null) {
                            startTimeUpdater();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        mHandler.removeCallbacks(mTimeUpdater);
                    }
                });
            }
        }

        private void bindDailyCall(
                DailyCallClass dcc,
                LatLng userLocation,
                Context context
        ) {
            mBinding.callCustomer.setText(dcc.callCustomer.customerName != null ? dcc.callCustomer.customerName : "Null Customer Name");
            // callRequested is used as a boolean condition here, so it is unboxed if it is a
            // Boolean and must not be null.
            mBinding.callRequested.setVisibility(dcc.callRequested ? View.VISIBLE : View.GONE);

            // Color coding for the Daily Call List.
            if (dcc.callStarted != null && dcc.callCompleted == null) {
                mBinding.bgView.setBackground(ContextCompat.getDrawable(context, R.drawable.item_list_background_selected_border));
                mBinding.callDivideView.setBackgroundColor(ImageUtility.getColor(context, R.color.list_item_border_selected));

                // A running call shows time elapsed so far and starts the repeating refresh. A
                // completed call shows the fixed span from start to completion, and its timer is
                // removed.
                mBinding.callTime.setText(DateUtility.getElapsedTimeStringSeconds(dcc.callStarted, new Date()));
                mBinding.callTime.setVisibility(View.VISIBLE);
                mBinding.callTime.setTextColor(ImageUtility.getColor(context, R.color.daily_call_item_timer));
                callStartTime = dcc.callStarted;
                startTimeUpdater();
            } else if (dcc.callCompleted != null) {
                // Recycled holders may still have a loop running from an earlier running call, so
                // it is cancelled before the row is rebound as inactive.
                mHandler.removeCallbacks(mTimeUpdater);
                mBinding.bgView.setBackground(ContextCompat.getDrawable(context, R.drawable.item_list_background));
                mBinding.callDivideView.setBackgroundColor(ImageUtility.getColor(context, R.color.list_item_border));

                mBinding.callTime.setText(DateUtility.getElapsedTimeStringSeconds(dcc.callStarted, dcc.callCompleted));
                mBinding.callTime.setVisibility(View.VISIBLE);
                mBinding.callTime.setTextColor(ImageUtility.getColor(context, R.color.daily_call_item_duration));
                callStartTime = null;
            } else {
                mHandler.removeCallbacks(mTimeUpdater);
                mBinding.bgView.setBackground(ContextCompat.getDrawable(context, R.drawable.item_list_background));
                // Context.getColor needs API 23 (M); older versions use the Resources form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mBinding.callDivideView.setBackgroundColor(context.getColor(R.color.list_item_border));
                } else {
                    mBinding.callDivideView.setBackgroundColor(context.getResources().getColor(R.color.list_item_border));
                }

                mBinding.callTime.setVisibility(View.GONE);
                callStartTime = null;
            }

            // The map button is enabled only when the customer has at least one location and
            // hasLocationCoordinate agrees.
            if (dcc.callCustomer.customerLocations != null &&
                    dcc.callCustomer.customerLocations.size() > 0 &&
                    dcc.callCustomer.hasLocationCoordinate()) {
                mBinding.mapButton.setEnabled(true);
                mBinding.mapButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_map_icon_38dp));

                Integer distance = dcc.callCustomer.getDistanceToClosestLocation(userLocation);

                // Distances of 1000 or more, and a null distance such as when no user location is
                // known yet, both fall back to the no-distance text.
                if (distance != null && distance < 1000) {
                    mBinding.distanceLabel.setText(context.getString(R.string.daily_call_distance_display, distance));
                } else {
                    mBinding.distanceLabel.setText(context.getString(R.string.daily_call_no_location_distance));
                }
                mBinding.distanceLabel.setTextColor(context.getResources().getColor(R.color.daily_call_distance_enabled));

            } else {
                mBinding.mapButton.setEnabled(false);
                mBinding.mapButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_map_icon_disabled_38dp));

                mBinding.distanceLabel.setText(context.getString(R.string.daily_call_no_location_distance));
                mBinding.distanceLabel.setTextColor(context.getResources().getColor(R.color.daily_call_distance_disabled));
            }

            // Listeners are set again on every bind; each lambda reads the holder's current
            // adapter position at event time, not the position it was bound at.
            mBinding.bgView.setOnClickListener((View v) -> showCall());

            mBinding.bgView.setOnLongClickListener((View v) -> showExtended());

            mBinding.bgView.setOnTouchListener((View v, MotionEvent e) -> itemTouch(e));

            mBinding.mapButton.setOnClickListener((View v) -> mapSelected());
        }

        private void bindErrorString(String errorString) {
            mBinding.callCustomer.setText(errorString);
        }

        public void showCall() {
            if (mCallback != null) {
                // getBindingAdapterPosition can be NO_POSITION while the item is being removed or
                // an update is pending, so the callback is skipped then.
                final int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mCallback.onItemSelected(position);
                }
            }
        }

        /**
         * A long-click shows the spacer, which itemTouch hides again when the finger lifts. The
         * long-click counts as consumed only when a callback exists.
         */
        public boolean showExtended() {
            mBinding.spacer.setVisibility(View.VISIBLE);

            if (mCallback != null) {
                final int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mCallback.onShowInfo(position);
                }
                return true;
            }

            return false;
        }

        public boolean itemTouch(MotionEvent event) {
            // Returns false so the touch still reaches the click and long-click listeners on the
            // same view.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mBinding.spacer.setVisibility(View.GONE);
            }

            return false;
        }

        public void mapSelected() {
            if (mCallback != null) {
                final int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mCallback.onMapSelected(position);
                }
            }
        }

        /**
         * Runs one update right away, then the runnable schedules the following ones.
         */
        public void startTimeUpdater() {
            // Drop any pending tick so rebinding does not start a second update loop.
            mHandler.removeCallbacks(mTimeUpdater);
            mTimeUpdater.run();
        }

        /**
         * Each run reposts itself one second later. The finally block keeps the loop alive even if
         * updateTime throws. It is stopped by removeCallbacks in bindDailyCall, startTimeUpdater,
         * or when the row's view is detached from the window.
         */
        private final Runnable mTimeUpdater = new Runnable() {
            public void run() {
                try {
                    updateTime();
                } finally {
                    mHandler.postDelayed(mTimeUpdater, TIME_UPDATE_INTERVAL);
                }
            }
        };

        private void updateTime() {
            // A null start time clears the text, which covers a tick that fires after the row
            // stops being a running call.
            if (callStartTime != null) {
                mBinding.callTime.setText(DateUtility.getElapsedTimeStringSeconds(callStartTime, new Date()));

            } else {
                mBinding.callTime.setText("");

            }
        }
    }

    /**
     * Marker returned by getItemForPosition for the divider slot. It carries no data and only its
     * type is checked.
     */
    private static class CallDivideClass { }
}
