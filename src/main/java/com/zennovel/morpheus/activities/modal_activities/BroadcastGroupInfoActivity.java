package com.zennovel.morpheus.activities.modal_activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.chat.BroadcastGroupContactAdapter;
import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup;
import com.zennovel.morpheus.databinding.ActivityBroadcastGroupInfoBinding;

/**
 * Read-only modal listing the contacts of one broadcast group; both buttons return an empty Intent
 * and differ only in the result code.
 */
public class BroadcastGroupInfoActivity extends AppCompatActivity {
    // Constants
    public static final String BROADCAST_GROUP_INFO_EXTRA_BROADCAST_GROUP = BroadcastGroupInfoActivity.class.getSimpleName() + ".chat_broadcast_group";

    private BroadcastGroupContactAdapter mAdapter;
    private ChatBroadcastGroup mBroadcastGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflate the view and bind it
        ActivityBroadcastGroupInfoBinding binding = ActivityBroadcastGroupInfoBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // Get the broadcast group
        if (getIntent().getExtras() != null) {
            // A missing or unparcelable group leaves mBroadcastGroup null, giving a blank header
            // and no contact list rather than a crash.
            mBroadcastGroup = getIntent().getExtras().getParcelable(BROADCAST_GROUP_INFO_EXTRA_BROADCAST_GROUP);
            binding.modalHeader.setText((mBroadcastGroup != null) ? mBroadcastGroup.groupName : "");
            if (mBroadcastGroup != null) {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument, so a group of 3 reads with the plural text and the number 3.
                binding.contactsHeader.setText(getResources().getQuantityString(R.plurals.chat_broadcast_group_info_user_header, mBroadcastGroup.groupContacts.size(), mBroadcastGroup.groupContacts.size()));
            }
        }

        // Populate our screen if we have a broadcast group
        if (mBroadcastGroup != null) {
            // Set the layout manager for our recycler view
            binding.contactsList.setLayoutManager(new LinearLayoutManager(this));

            // Create the adapter and set it into the recycler view
            mAdapter = new BroadcastGroupContactAdapter(mBroadcastGroup.groupContacts);
            binding.contactsList.setAdapter(mAdapter);
        }

        // Attach the screen button handlers
        binding.okButton.setOnClickListener(v -> onDoneClicked());
        binding.cancelButton.setOnClickListener(v -> onCancelClicked());
    }

    public void onDoneClicked() {
        // Get our Intent and return to our calling activity
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void onCancelClicked() {
        // Get our Intent and return to our calling activity
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }
}
