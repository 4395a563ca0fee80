package com.zennovel.morpheus.fragments.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerCommentAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.customer.CustomerCommentLoader;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerCommentClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentCustomerCommentsBinding;
import com.zennovel.morpheus.utility.AppUtility;

import java.util.ArrayList;
import java.util.Date;

/**
 * Customer Comments Fragment Class
 */

public class CustomerCommentsFragment extends Fragment {
    /**
     * The argument keys below are built from this tag, so renaming it changes the Bundle keys.
     */
    private static final String LOG_TAG = "CustomerCommentsFragment";

    // **** private member variables
    // customer id for comments to show
    private Long mCustomerID = null;

    // task instance id to log tracking events for created comments
    private Long mTaskInstanceID = null;

    // adapter for showing comment list
    private CustomerCommentAdapter mAdapter = null;

    // layout manager for displaying comments
    private WrapContentLinearLayoutManager mLayoutManager = null;

    // list of comments
    private ArrayList<CustomerCommentClass> mCommentList;

    // Bindings
    private FragmentCustomerCommentsBinding mBinding;

    // Fragment Arguments
    private static final String ARG_CUSTOMER_ID = LOG_TAG + ".customer_id";
    private static final String ARG_TASK_INSTANCE_ID = LOG_TAG + ".task_instance_id";

    /**
     * Use newInstance to create instances; the platform recreates fragments through this public
     * no-argument constructor.
     */
    public CustomerCommentsFragment() {
    }

    /**
     * Create the CustomerCommentsFragment with the customer id and an optional task instance id
     *
     * @param customerID     Customer ID to display comments for
     * @param taskInstanceID Task instance ID for tracking purposes
     * @return A new instance of CustomerCommentsFragment
     */
    public static CustomerCommentsFragment newInstance(Long customerID, Long taskInstanceID) {
        CustomerCommentsFragment fragment = new CustomerCommentsFragment();
        Bundle args = new Bundle();
        // Unboxes customerID, so passing null throws NullPointerException.
        args.putLong(ARG_CUSTOMER_ID, customerID);
        if (taskInstanceID != null) {
            // The task ID is stored only when present, so onCreate can tell absent from zero with
            // containsKey.
            args.putLong(ARG_TASK_INSTANCE_ID, taskInstanceID);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // getLong returns 0 when the key is missing, so mCustomerID is never null after this
            // line when arguments exist.
            mCustomerID = args.getLong(ARG_CUSTOMER_ID);
            mTaskInstanceID = args.containsKey(ARG_TASK_INSTANCE_ID) ? args.getLong(ARG_TASK_INSTANCE_ID) : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mBinding = FragmentCustomerCommentsBinding.inflate(inflater, container, false);

        // Set up the action bar
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // The action bar is optional; without one the title is simply not set.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(requireContext().getString(R.string.customer_comments_title));
        }

        // Load the list of comments
        reloadComments();

        // Set up the comment text watcher to enable the add button
        mBinding.commentText.addTextChangedListener(commentWatcher);

        // Attach button listeners
        mBinding.addCommentButton.setOnClickListener(view -> onAddPressed());
        mBinding.doneButton.setOnClickListener(view -> onDonePressed());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update the add button state from the comment text when we re-enter
        mBinding.addCommentButton.setEnabled(mBinding.commentText.getText().toString().length() > 0);
    }

    /**
     * Reload the comment list
     */
    private void reloadComments() {
        if (!isAdded()) return;

        // Show that we are loading
        mBinding.commentList.setVisibility(View.INVISIBLE);
        mBinding.commentMessage.setText(requireContext().getString(R.string.customer_comments_loading));
        mBinding.commentMessage.setVisibility(View.VISIBLE);

        new CustomerCommentLoader().loadComments(mCustomerID, requireContext(), new CustomerCommentLoader.Callback() {
            @Override
            public void onCommentsSuccess(ArrayList<CustomerCommentClass> comments) {
                // The list is stored before the isAdded check, so it is kept even if the view is
                // gone.
                mCommentList = comments;

                // Display the comments in adapter
                if (!isAdded()) return;

                // A new layout manager and adapter are created on every reload instead of updating
                // the existing ones.
                mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
                mBinding.commentList.setLayoutManager(mLayoutManager);

                mAdapter = new CustomerCommentAdapter(getContext(), mCommentList,
                        new CustomerCommentAdapter.Callback() {
                        });
                mBinding.commentList.setAdapter(mAdapter);

                // Show the comment list
                mBinding.commentList.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the message's space in the layout.
                mBinding.commentMessage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCommentsFailure() {
                if (!isAdded()) return;

                // Show a message no comments were loaded
                mBinding.commentList.setVisibility(View.INVISIBLE);
                // A failed load shows the same text as an empty list.
                mBinding.commentMessage.setText(requireContext().getString(R.string.customer_comments_empty));
                mBinding.commentMessage.setVisibility(View.VISIBLE);
            }
        });
    }

    // ***********************************************************************
    // Event Callbacks and Listeners
    // ***********************************************************************

    /**
     * Watch the comment field for text changes
     * When the comment length is greater than 0, enable the Add button; otherwise, disable it
     */
    TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing, we have no action before text changed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.v(LOG_TAG, "Comment Changed:" + mBinding.commentText.getText() + ":" + mBinding.commentText.getText().length());
            mBinding.addCommentButton.setEnabled(mBinding.commentText.getText().toString().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Do nothing, we have no action after the text changes
        }
    };

    /**
     * Add callback called when the Add button is pressed; Create the comment based on the
     * Text of the Comment Edit Field
     */
    public void onAddPressed() {
        // Close the keyboard
        AppUtility.hideKeyboard(getContext(), mBinding.commentList);

        // Get the current user
        UserClass user = UserClass.getCurrentUser(getContext());
        // Without a current user or customer ID, the press does nothing, though the keyboard has
        // already been hidden.
        if (user != null && mCustomerID != null) {
            if (!isAdded()) return;

            // Create the comment
            CustomerCommentClass ccc = new CustomerCommentClass();
            ccc.commentUserID = user.userID;
            ccc.commentUserName = user.getFullUserName();
            ccc.commentCustomerID = mCustomerID;
            ccc.commentDate = new Date();
            // commentNew marks a locally created comment; it is inserted through the sync URI.
            ccc.commentNew = true;
            ccc.commentText = mBinding.commentText.getText().toString();

            // Save the comment
            requireActivity().getContentResolver().insert(MorpheusContract.CustomerCommentEntry.buildCustomerCommentSyncUri(), ccc.getContentValues());

            // Clear the comment text edit
            mBinding.commentText.setText("");

            // Reload the comments
            reloadComments();

            // Log a tracking event for the created comment if we are coming from a daily call task
            if (mTaskInstanceID != null) {
                DailyCallTaskTrackingClass.logTrackingEvent(mTaskInstanceID, DailyCallTaskTrackingClass.TrackingTypes.CommentsCreate, getContext());
            }

            // Broadcast that customer comment was added
            Intent customerDetailesBroadcastIntent = new Intent("broadcast_submissions_changed");
            // Local broadcast; listeners must register with LocalBroadcastManager for this action
            // name.
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(customerDetailesBroadcastIntent);
        }
    }

    /**
     * Done Callback for when the done is pressed
     */
    public void onDonePressed() {
        // When the done button is pressed, close the keyboard and pop the back stack
        if (isAdded()) {
            AppUtility.hideKeyboard(getContext(), mBinding.commentList);
            // Closes the screen through back handling, so any back interception in the host
            // applies.
            requireActivity().onBackPressed();
        }
    }
}
