/*
 * Shows a merchandiser's task list, optionally for one customer, with open and completed counts, a
 * filter toggled by two buttons, and a multi-select archive mode. Every refresh goes through
 * loadTasks, which starts a count load and a list load on MerchandiserTasksLoader and fills the
 * view binding from their callbacks. Resume, filter clicks, archiving and a local broadcast named
 * merchandiser_tasks_changed all call it. The adapter reports taps and selection changes back, and
 * that selection state drives the options menu through updateMenu. The host activity must
 * implement Callback, which receives add-task clicks.
 */
package com.zennovel.morpheus.fragments.merchandisers;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.merchandisers.modal_activities.MerchandiserTaskReviewModalActivity;
import com.zennovel.morpheus.adapters.merchandiser.MerchandiserTasksAdapter;
import com.zennovel.morpheus.data.async_loaders.merchandisers.MerchandiserTasksLoader;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentMerchandiserTaskListBinding;

import java.util.ArrayList;
import java.util.List;

public class MerchandiserTaskListFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the customer id and onCreate reads it back.
     */
    private static final String ARG_CUSTOMER_ID = "MerchandiserTaskListFragment" + ".CustomerID";

    /**
     * Null when no customer id was given; passed unchanged to both loader calls.
     */
    private Long mCustomerId;
    /**
     * Three-state filter passed to loadMerchandiserTasks: null when neither filter button is
     * active, false for open tasks, true for completed tasks.
     */
    private Boolean mCompleteTasks;
    /**
     * True while the list is in select mode; decides which menu items updateMenu shows.
     */
    private Boolean mMenuSelecting;
    /**
     * Ids reported by the adapter's onSelectedListChanged; reset to null when the filter changes,
     * which hides the selected-count label.
     */
    private List<Long> mSelectedList;
    /**
     * Captured in onCreateOptionsMenu; until then updateMenu only updates the selected-count
     * label.
     */
    private Menu mMenu;

    /**
     * Non-null only while a list load is pending, so it doubles as the guard against starting a
     * second load.
     */
    private MerchandiserTasksLoader mLoader = null;
    private MerchandiserTasksLoader mCountLoader = null;
    private LinearLayoutManager mLayoutManager = null;
    private MerchandiserTasksAdapter mAdapter = null;

    private BroadcastReceiver mTasksChangedReceiver = null;

    private FragmentMerchandiserTaskListBinding binding;

    private Callback mCallback;

    /**
     * A null customer id leaves the argument out, which onCreate reads back as no customer.
     */
    public static MerchandiserTaskListFragment newInstance(Long customerId) {
        MerchandiserTaskListFragment fragment = new MerchandiserTaskListFragment();

        Bundle args = new Bundle();

        if (customerId != null) {
            args.putLong(ARG_CUSTOMER_ID, customerId);
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key yields the default -1, and any value at or below -1 becomes null, so
            // newInstance(null) ends with mCustomerId null.
            mCustomerId = getArguments().getLong(ARG_CUSTOMER_ID, -1);

            if (mCustomerId <= -1) {
                mCustomerId = null;
            }
        }

        mCompleteTasks = null;
        mMenuSelecting = false;

        // Registered here and unregistered in onDestroy, so the receiver lives with the fragment
        // instance rather than its view; any matching local broadcast reloads the counts and list.
        mTasksChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadTasks();
            }
        };

        if (getContext() != null) {
            IntentFilter receiveFilter = new IntentFilter("merchandiser_tasks_changed");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mTasksChangedReceiver, receiveFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMerchandiserTaskListBinding.inflate(inflater, container, false);

        ActionBar actionBar = null;
        if (getActivity() != null) {
            actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        }

        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.merchandiser_task_list_actionbar_title));
        }

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

        binding.tasksOpenButton.setOnClickListener(v -> onOpenTasksClicked());
        binding.tasksCompletedButton.setOnClickListener(v -> onCompleteTasksClicked());
        binding.addTaskButton.setOnClickListener(v -> onAddTaskClicked());

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        mMenu = menu;

        inflater.inflate(R.menu.task_list_menu, menu);

        updateMenu();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.task_list_select) {
            startTaskSelect(true);
        } else if (id == R.id.task_list_cancel) {
            startTaskSelect(false);
        } else if (id == R.id.task_list_archive) {
            archiveSelectedTasks();
        }

        // Returns the superclass result in every case, including for the three items handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes menu visibility and filter button styles from the retained state before
        // reloading the data.
        updateMenu();
        updateSelectButtons();
        loadTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mTasksChangedReceiver);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive add-task clicks, rather than later on a
        // click.
        if (context instanceof Callback) {
            mCallback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallback = null;

        // Cancels pending loads when the fragment leaves its host; with mCallback null, add-task
        // clicks are ignored from here on.
        if (mLoader != null) {
            mLoader.cancel();
        }

        if (mCountLoader != null) {
            mCountLoader.cancel();
        }
    }

    /**
     * Shows the loading text and zero counts, then starts whichever loads are not already pending;
     * each callback clears its loader field so the next call can load again.
     */
    private void loadTasks() {
        binding.taskListRecycler.setVisibility(View.GONE);
        binding.tasksInfoView.setVisibility(View.VISIBLE);
        binding.tasksInfoView.setText(getString(R.string.merchandiser_task_list_loading));

        binding.tasksOpenButton.setText(getString(R.string.merchandiser_task_list_open_button, 0));
        binding.tasksCompletedButton.setText(getString(R.string.merchandiser_task_list_complete_button, 0));

        // If a count load is still pending, no second one starts; its result will overwrite the
        // zeros set above.
        if (mCountLoader == null && getContext() != null) {
            mCountLoader = new MerchandiserTasksLoader();
            mCountLoader.loadTasksCount(mCustomerId, getContext(), (openCount, completedCount) -> {
                // The callback can arrive after the fragment is detached, so views are only
                // touched while it is added.
                if (isAdded()) {
                    binding.tasksOpenButton.setText(getString(R.string.merchandiser_task_list_open_button, openCount));
                    binding.tasksCompletedButton.setText(getString(R.string.merchandiser_task_list_complete_button, completedCount));
                }

                // Cleared even when not added, as for the task loader, so the next loadTasks can
                // count again.
                mCountLoader = null;
            });
        }

        // A call while a list load is pending starts nothing new; the pending load's result fills
        // the list.
        if (mLoader == null && getContext() != null) {
            mLoader = new MerchandiserTasksLoader();
            mLoader.loadMerchandiserTasks(mCustomerId, mCompleteTasks, getContext(), new MerchandiserTasksLoader.MerchandiserTasksCallback() {
                @Override
                public void onMerchandiserTasks(ArrayList<MerchandiserTaskClass> tasks) {
                    if (isAdded()) {
                        displayTasks(tasks);
                    }

                    // Cleared even when not added, so the next loadTasks
                    // can start a fresh load.
                    mLoader = null;
                }

                @Override
                public void onNoTasks() {
                    if (isAdded()) {
                        binding.tasksInfoView.setVisibility(View.VISIBLE);
                        binding.tasksInfoView.setText(getString(R.string.merchandiser_task_list_no_tasks));
                        binding.taskListRecycler.setVisibility(View.GONE);
                    }

                    mLoader = null;
                }
            });
        }
    }

    private void displayTasks(final ArrayList<MerchandiserTaskClass> tasks) {
        if (isAdded()) {
            // A new layout manager and adapter are built for each result; startTaskSelect relies
            // on both being set together here.
            mLayoutManager = new LinearLayoutManager(getContext());
            binding.taskListRecycler.setLayoutManager(mLayoutManager);

            mAdapter = new MerchandiserTasksAdapter(tasks, getContext(), new MerchandiserTasksAdapter.Callback() {
                @Override
                public void onTaskSelected(MerchandiserTaskClass taskClass) {
                    showTaskInfo(taskClass);
                }

                @Override
                public void onSelectedListChanged(ArrayList<Long> selectedList) {
                    // Keeps the adapter's latest selection so updateMenu can show the archive item
                    // and the count, and archiveSelectedTasks knows which ids to archive.
                    mSelectedList = selectedList;
                    updateMenu();
                }
            });
            binding.taskListRecycler.setAdapter(mAdapter);

            binding.tasksInfoView.setVisibility(View.GONE);
            binding.taskListRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void showTaskInfo(final MerchandiserTaskClass merchandiserTaskClass) {
        // Taps on pending tasks do nothing; only non-pending tasks open the review screen with the
        // task as an extra.
        if (!merchandiserTaskClass.taskPending) {
            Intent reviewIntent = new Intent(getContext(), MerchandiserTaskReviewModalActivity.class);
            reviewIntent.putExtra(MerchandiserTaskReviewModalActivity.EXTRA_MERCHANDISER_TASK, merchandiserTaskClass);
            startActivity(reviewIntent);
        }
    }

    private void updateMenu() {
        if (mMenu != null) {
            MenuItem selectItem = mMenu.findItem(R.id.task_list_select);
            MenuItem cancelItem = mMenu.findItem(R.id.task_list_cancel);
            MenuItem archiveItem = mMenu.findItem(R.id.task_list_archive);

            // All three items must be found before any visibility is changed.
            if (selectItem != null && cancelItem != null && archiveItem != null) {
                // Outside select mode only Select shows; in select mode Cancel shows, and Archive
                // shows only once at least one task is selected.
                if (!mMenuSelecting) {
                    selectItem.setVisible(true);
                    cancelItem.setVisible(false);
                    archiveItem.setVisible(false);
                } else {
                    selectItem.setVisible(false);
                    cancelItem.setVisible(true);
                    archiveItem.setVisible(mSelectedList != null && mSelectedList.size() > 0);
                }
            }
        }

        // The label shows whenever a selection list exists, including when it holds zero ids.
        if (mSelectedList != null) {
            binding.selectedDisplay.setVisibility(View.VISIBLE);
            binding.selectedDisplay.setText(getString(R.string.merchandiser_task_list_selected, mSelectedList.size()));
        } else {
            binding.selectedDisplay.setVisibility(View.GONE);
        }
    }

    private void updateSelectButtons() {
        // Open is bold only when the filter is false, Completed only when it is true; with null
        // both stay normal.
        if (mCompleteTasks == null || mCompleteTasks == true) {
            binding.tasksOpenButton.setTypeface(null, Typeface.NORMAL);
        } else {
            binding.tasksOpenButton.setTypeface(binding.tasksOpenButton.getTypeface(), Typeface.BOLD);
        }

        if (mCompleteTasks != null && mCompleteTasks == true) {
            binding.tasksCompletedButton.setTypeface(binding.tasksCompletedButton.getTypeface(), Typeface.BOLD);
        } else {
            binding.tasksCompletedButton.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void startTaskSelect(Boolean select) {
        // Does nothing until the first list result has created the adapter, so Select before
        // loading has no effect.
        if (mAdapter != null) {
            mMenuSelecting = select;
            mAdapter.setSelecting(select);

            // Redraws visible rows so they show or hide their selection state; with rows 2 to 6
            // visible it notifies positions 2 through 7.
            for (int x = mLayoutManager.findFirstVisibleItemPosition(); x <= mLayoutManager.findLastVisibleItemPosition() + 1; x++) {
                mAdapter.notifyItemChanged(x);
            }

            updateMenu();
        }
    }

    private void archiveSelectedTasks() {
        // ensure there are tasks to archive
        if (mSelectedList != null) {
            if (mSelectedList.size() > 0) {
                Context context = getContext();

                if (context != null) {
                    // set click listener
                    DialogInterface.OnClickListener listener = (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // update content provider with archived tasks
                            ContentResolver resolver = getContext().getContentResolver();
                            for (final Long selectedId : mSelectedList) {
                                Uri uri = MorpheusContract.MerchandiserTaskEntry.buildTaskArchiveUri(selectedId);
                                // Each task is archived by its own update on an archive URI built
                                // from its id, with no values, selection or arguments.
                                resolver.update(uri, null, null, null);
                            }

                            // Leaves select mode and reloads so the archived tasks drop out of the
                            // list and counts.
                            startTaskSelect(false);
                            loadTasks();
                        }
                    };

                    // display dialog
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.merchandiser_task_archive_dialog_header))
                            .setMessage(getString(R.string.merchandiser_task_archive_dialog_message))
                            .setPositiveButton(getString(R.string.merchandiser_task_archive_dialog_positive), listener)
                            .setNegativeButton(getString(R.string.merchandiser_task_archive_dialog_negative), listener)
                            .show();
                }
            }
        }
    }

    // ********************************** //
    // ********* Button Clicks ********** //
    // ********************************** //

    public void onOpenTasksClicked() {
        // Toggles the open filter: null or true becomes false, and false goes back to null; for
        // example, two clicks in a row end with the filter cleared.
        if (mCompleteTasks == null || mCompleteTasks != false) {
            mCompleteTasks = false;
        } else {
            mCompleteTasks = null;
        }

        // Clears the selection and leaves select mode before reloading, since selected ids belong
        // to the old list.
        mSelectedList = null;
        startTaskSelect(false);
        updateSelectButtons();
        loadTasks();
    }

    public void onCompleteTasksClicked() {
        // Mirrors onOpenTasksClicked: null or false becomes true, and true goes back to null.
        if (mCompleteTasks == null || mCompleteTasks != true) {
            mCompleteTasks = true;
        } else {
            mCompleteTasks = null;
        }

        mSelectedList = null;
        startTaskSelect(false);
        updateSelectButtons();
        loadTasks();
    }

    /**
     * Forwards add-task clicks to the host; ignored after onDetach has cleared mCallback.
     */
    public void onAddTaskClicked() {
        if (mCallback != null) {
            mCallback.onAddTaskSelected();
        }
    }

    /**
     * Must be implemented by the host activity, or onAttach throws.
     */
    public interface Callback {
        public void onAddTaskSelected();
    }
}
