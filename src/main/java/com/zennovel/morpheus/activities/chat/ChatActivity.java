package com.zennovel.morpheus.activities.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.async_loaders.chat.ChatConnectionLoader;
import com.zennovel.morpheus.fragments.chat.ChatListFragment;
import com.zennovel.morpheus.fragments.chat.ChatMessagesFragment;

/**
 * Hosts the chat fragments in one container under the window's action bar. The fragments set the
 * header and subheader; the subheader can take a click listener (group info for a broadcast chat).
 * With EXTRA_CHAT_JID the conversation with that contact is opened over the chat list.
 */
public class ChatActivity extends AppCompatActivity {

    public static final String EXTRA_CHAT_JID = "chat_activity.chat_jid";

    private TextView mHeaderView;
    private TextView mSubheaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is only a container for the fragments.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Title and subtitle are own views so the subtitle can be clicked.
            LinearLayout headerLayout = new LinearLayout(actionBar.getThemedContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setGravity(Gravity.CENTER_VERTICAL);
            mHeaderView = new TextView(actionBar.getThemedContext());
            TextViewCompat.setTextAppearance(mHeaderView, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
            mHeaderView.setSingleLine(true);
            mSubheaderView = new TextView(actionBar.getThemedContext());
            TextViewCompat.setTextAppearance(mSubheaderView, R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle);
            mSubheaderView.setSingleLine(true);
            // Wrapping their text, each view is measured again when a longer text is set.
            headerLayout.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            headerLayout.addView(mSubheaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(headerLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }

        if (savedInstanceState != null) {
            // The fragment manager restores the list and any open chat.
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, ChatListFragment.newInstance());
        transaction.commit();

        String chatJID = getIntent().getStringExtra(EXTRA_CHAT_JID);
        if (chatJID != null) {
            openChatForJID(chatJID);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setHeader(String header) {
        if (mHeaderView != null) {
            mHeaderView.setText(header);
        }
    }

    public void setSubheader(String subheader) {
        if (mSubheaderView != null) {
            mSubheaderView.setText(subheader);
            mSubheaderView.setVisibility((subheader == null || subheader.isEmpty()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null listener makes the subheader plain text again.
     */
    public void setSubheaderClickListener(View.OnClickListener listener) {
        if (mSubheaderView != null) {
            mSubheaderView.setOnClickListener(listener);
            mSubheaderView.setClickable(listener != null);
        }
    }

    /**
     * Finds or creates the connection for the contact and shows its messages over the list, the
     * way the list does for a chosen contact. An unknown contact leaves the list showing.
     */
    private void openChatForJID(String jid) {
        ChatConnectionLoader connectionLoader = new ChatConnectionLoader();
        connectionLoader.loadChatConnections(new ChatConnectionLoader.ConnectionLoaderInput(jid), this, (connection) -> {
            if (connection != null && !isFinishing() && !isDestroyed()) {
                ChatMessagesFragment fragment = ChatMessagesFragment.newInstance(connection);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });
    }
}
