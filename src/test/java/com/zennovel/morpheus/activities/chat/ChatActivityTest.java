/*
 * Exercises the chat screens against an XMPP server reached through ChatFixture. Each test logs in
 * and starts MorpheusChatConnectionService through a ServiceController, then stops it in a finally
 * block so a failed assertion does not leave the connection up for the next test. Peers such as
 * rep2 connect separately to send messages and await bodies. The test reads stored ChatMessage and
 * ChatConnection rows to confirm what the screens show. Static helpers read the action bar's
 * custom header view, force a RecyclerView layout to reach row views, and wait for the picker or
 * conversation fragment in the container before acting.
 */
package com.zennovel.morpheus.activities.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.MainActivity;
import com.zennovel.morpheus.activities.modal_activities.BroadcastGroupInfoActivity;
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection;
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage;
import com.zennovel.morpheus.data.xmpp.ChatFixture;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnection;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnectionService;
import com.zennovel.morpheus.fragments.chat.ChatContactSelectFragment;
import com.zennovel.morpheus.fragments.chat.ChatListFragment;
import com.zennovel.morpheus.fragments.chat.ChatMessagesFragment;
import com.zennovel.morpheus.testing.TestApp;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The chat screens (jobs.md K2-K5) against the local XMPP stand-in, with rep2 on a second connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void chatListShowsOpenChatsWithUnreadCountsAndTheConnectionState() throws Exception {
        ChatFixture.logInWithChat();
        ServiceController<MorpheusChatConnectionService> service = ChatFixture.startService();
        // The flag records that the test stopped the service itself, so the finally block does not
        // stop it a second time.
        boolean stopped = false;
        try {
            // A random suffix makes the body unique, so the lookup by body finds this run's
            // message and not one stored earlier.
            String body = "list " + UUID.randomUUID();
            try (ChatFixture.Peer rep2 = ChatFixture.rep2()) {
                rep2.send(ChatFixture.REP_JID, body);
                // The message is stored before ChatActivity opens, so the list and the unread
                // count come from the database when it starts.
                TestApp.waitFor(() -> ChatFixture.message(ChatFixture.REP2_JID, body) != null);
            }
            // setup() runs create, start and resume, so the list fragment is in place when the
            // header is read.
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
            assertEquals("Open Chats", header(chat.get()));
            assertEquals(TestApp.app().getString(R.string.chat_connection_state_online), subheader(chat.get()));

            RecyclerView list = chat.get().findViewById(R.id.chat_list_recycler_view);
            TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
            View row = row(list, 0);
            assertEquals(ChatFixture.REP2_NAME, text(row, R.id.contact_name));
            assertEquals(body, text(row, R.id.last_message));
            // The expected badge is the stored unread count for rep2's connection, and the row
            // must show exactly that number.
            int unread = ChatMessage.getUnreadCountForConnection(ChatFixture.connectionWith(ChatFixture.REP2_JID).connectionID, TestApp.app());
            assertTrue(unread > 0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.unread_count).getVisibility());
            assertEquals(String.valueOf(unread), text(row, R.id.unread_count));

            // Stopping the service must switch the subheader to the offline text while the
            // activity stays open.
            ChatFixture.stopService(service);
            stopped = true;
            // the state is set before its broadcast is sent
            TestApp.waitFor(() -> TestApp.app().getString(R.string.chat_connection_state_offline).equals(subheader(chat.get())));
            chat.pause().stop().destroy();
        } finally {
            if (!stopped) ChatFixture.stopService(service);
        }
    }

    @Test
    public void newChatWithABroadcastGroupOrAContact() throws Exception {
        ChatFixture.logInWithChat();
        ServiceController<MorpheusChatConnectionService> service = ChatFixture.startService();
        try {
            // Both broadcast groups must have synced before the picker opens: the first with its
            // two members, the second present at all. This lets the test check the picker's
            // ordering and what it leaves out.
            TestApp.waitFor(() -> ChatFixture.broadcastGroupMembers("Sales Team") != null
                    && ChatFixture.broadcastGroupMembers("Sales Team").size() == 2
                    && ChatFixture.broadcastGroupMembers("Field Team") != null);
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
            ChatActivity activity = chat.get();

            RecyclerView contacts = openContactPicker(activity);
            // groups with more than one member first ("Field Team" has only rep2 besides the user), then contacts
            View group = row(contacts, 0);
            assertEquals("Sales Team", text(group, R.id.contact_name));
            // Checks every row after the first, so the smaller group appears nowhere in the
            // picker.
            for (int i = 1; i < contacts.getAdapter().getItemCount(); i++) {
                assertFalse("Field Team".equals(text(row(contacts, i), R.id.contact_name)));
            }

            group.findViewById(R.id.info_button).performClick();
            // Robolectric only records started intents, so the info screen is built here from the
            // captured intent. The test then checks its header and its two members, and that
            // tapping OK finishes it.
            Intent info = shadowOf(activity).getNextStartedActivity();
            assertEquals(BroadcastGroupInfoActivity.class.getName(), info.getComponent().getClassName());
            ActivityController<BroadcastGroupInfoActivity> infoScreen = Robolectric.buildActivity(BroadcastGroupInfoActivity.class, info).setup();
            assertEquals("Sales Team", ((TextView) infoScreen.get().findViewById(R.id.modal_header)).getText().toString());
            assertEquals(2, ((RecyclerView) infoScreen.get().findViewById(R.id.contacts_list)).getAdapter().getItemCount());
            infoScreen.get().findViewById(R.id.ok_button).performClick();
            assertTrue(infoScreen.get().isFinishing());
            infoScreen.pause().stop().destroy();

            // The group row opens a conversation whose subheader is the plural string for two
            // users.
            group.performClick();
            TestApp.waitFor(() -> current(activity) instanceof ChatMessagesFragment);
            assertEquals("Sales Team", header(activity));
            assertEquals(activity.getResources().getQuantityString(R.plurals.chat_broadcast_users, 2, 2), subheader(activity));

            // a broadcast goes to every member as an ordinary chat message; the group keeps a copy
            String broadcast = "to the team " + UUID.randomUUID();
            // Both peers are opened before sending and are closed by try-with-resources once each
            // has received the broadcast.
            try (ChatFixture.Peer rep2 = ChatFixture.rep2(); ChatFixture.Peer manager = new ChatFixture.Peer("manager", "MgrChat3")) {
                ((EditText) activity.findViewById(R.id.chat_new_message_text)).setText(broadcast);
                activity.findViewById(R.id.message_send_button).performClick();
                rep2.awaitBody(broadcast);
                manager.awaitBody(broadcast);
            }
            // Each member gets a stored SENT message under its own JID, while the group's
            // conversation shows a single item.
            assertEquals(ChatMessage.MessageType.SENT, ChatFixture.message(ChatFixture.REP2_JID, broadcast).messageType);
            assertEquals(ChatMessage.MessageType.SENT, ChatFixture.message(ChatFixture.MANAGER_JID, broadcast).messageType);
            TestApp.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.chat_message_recycler_view)).getAdapter().getItemCount() == 1);

            // Popping back returns to the chat list, so openContactPicker can find the new-chat
            // button again.
            activity.getSupportFragmentManager().popBackStackImmediate();
            contacts = openContactPicker(activity);
            View contact = rowNamed(contacts, ChatFixture.REP2_NAME);
            assertNotNull(contact);
            contact.performClick();
            TestApp.waitFor(() -> current(activity) instanceof ChatMessagesFragment);
            assertEquals(ChatFixture.REP2_NAME, header(activity));
            // Picking a contact must store a one-on-one connection for rep2's JID.
            ChatConnection connection = ChatFixture.connectionWith(ChatFixture.REP2_JID);
            assertNotNull("the chat is stored", connection);
            assertEquals(ChatConnection.ContactType.ONE_ON_ONE, connection.contactType);
            chat.pause().stop().destroy();
        } finally {
            ChatFixture.stopService(service);
        }
    }

    @Test
    public void aContactPickedAfterThePickerIsRecreatedOpensTheChat() throws Exception {
        ChatFixture.logInWithChat();
        ServiceController<MorpheusChatConnectionService> service = ChatFixture.startService();
        try {
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
            openContactPicker(chat.get());
            // recreate() returns a new activity instance. The steps below use it, because the old
            // instance's views are gone.
            ChatActivity activity = chat.recreate().get();   // e.g. the phone turned
            // contacts() waits for the restored picker to load its rows before rep2's row is
            // looked up.
            rowNamed(contacts(activity), ChatFixture.REP2_NAME).performClick();
            TestApp.waitFor(() -> current(activity) instanceof ChatMessagesFragment);
            assertEquals(ChatFixture.REP2_NAME, header(activity));
            chat.pause().stop().destroy();
        } finally {
            ChatFixture.stopService(service);
        }
    }

    @Test
    public void converseWithAContactReceiptsUnsentMessagesAndTheHomeBadge() throws Exception {
        ChatFixture.logInWithChat();
        ServiceController<MorpheusChatConnectionService> service = ChatFixture.startService();
        try (ChatFixture.Peer rep2 = ChatFixture.rep2()) {
            // One rep2 peer serves the whole test. The try-with-resources opens it and closes it
            // even when a step fails.
            ActivityController<ChatActivity> chat = openConversationWithRep2();

            // send: rep2 receives it, and rep2's receipt marks it delivered
            String sent = "to rep2 " + UUID.randomUUID();
            send(chat.get(), sent);
            rep2.awaitBody(sent);
            ChatMessage stored = ChatFixture.message(ChatFixture.REP2_JID, sent);
            assertEquals(ChatMessage.MessageType.SENT, stored.messageType);
            // The receipt id is set when the message is sent. messageDelivered only becomes true
            // after rep2's receipt arrives, hence the wait.
            assertNotNull(stored.messageDeliveryReceipt);
            TestApp.waitFor(() -> ChatFixture.message(ChatFixture.REP2_JID, sent).messageDelivered);

            // receive while the conversation is open: stored, shown, and read
            String reply = "from rep2 " + UUID.randomUUID();
            rep2.send(ChatFixture.REP_JID, reply);
            TestApp.waitFor(() -> ChatFixture.message(ChatFixture.REP2_JID, reply) != null);
            RecyclerView messages = chat.get().findViewById(R.id.chat_message_recycler_view);
            // The open conversation must list every stored message with rep2 and mark the reply
            // read.
            TestApp.waitFor(() -> messages.getAdapter().getItemCount() == ChatFixture.messagesWith(ChatFixture.REP2_JID).size()
                    && !ChatFixture.message(ChatFixture.REP2_JID, reply).messageUnread);
            // Destroying the activity leaves no conversation open, so the next incoming message
            // must stay unread.
            chat.pause().stop().destroy();

            // received while no conversation is open: unread, notified, counted on the home screen
            String unreadBody = "unread " + UUID.randomUUID();
            rep2.send(ChatFixture.REP_JID, unreadBody);
            TestApp.waitFor(() -> ChatFixture.message(ChatFixture.REP2_JID, unreadBody) != null);
            assertTrue(ChatFixture.message(ChatFixture.REP2_JID, unreadBody).messageUnread);
            // the message is stored before it is notified
            int id = ChatFixture.connectionWith(ChatFixture.REP2_JID).connectionID.intValue() + 767;
            NotificationManager nm = TestApp.app().getSystemService(NotificationManager.class);
            TestApp.waitFor(() -> shadowOf(nm).getNotification(id) != null);

            // A null connection counts unread messages across all connections, which is the figure
            // the home badge shows.
            int unread = ChatMessage.getUnreadCountForConnection(null, TestApp.app());
            assertTrue(unread > 0);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            TestApp.waitFor(() -> String.valueOf(unread).equals(chatBadge(main.get())));
            String another = "another " + UUID.randomUUID();
            rep2.send(ChatFixture.REP_JID, another);
            // One more incoming message must raise the badge by exactly one.
            TestApp.waitFor(() -> String.valueOf(unread + 1).equals(chatBadge(main.get())));
            main.pause().stop().destroy();

            // written while the connection is down: kept unsent, sent once it is back
            ChatFixture.stopService(service);
            chat = openConversationWithRep2();
            String later = "later " + UUID.randomUUID();
            send(chat.get(), later);
            ChatMessage unsent = ChatFixture.message(ChatFixture.REP2_JID, later);
            assertNotNull(unsent);
            // A null messageDate marks the message as not yet sent. It gets a date and the
            // delivered flag once the restarted service sends it.
            assertNull(unsent.messageDate);
            // The variable is replaced with the restarted service so that the finally block stops
            // the running one.
            service = ChatFixture.startService();
            rep2.awaitBody(later);
            TestApp.waitFor(() -> ChatFixture.message(ChatFixture.REP2_JID, later).messageDate != null
                    && ChatFixture.message(ChatFixture.REP2_JID, later).messageDelivered);
            chat.pause().stop().destroy();
        } finally {
            // The service may already be stopped, for example after a failure between stopping and
            // restarting it. It is therefore only stopped when the connection is not disconnected.
            if (ChatFixture.state() != MorpheusChatConnection.ConnectionState.DISCONNECTED) ChatFixture.stopService(service);
        }
    }

    @Test
    public void openingWithAChatJidShowsThatConversation() {
        ChatFixture.logInWithChat();
        ServiceController<MorpheusChatConnectionService> service = ChatFixture.startService();
        try {
            ActivityController<ChatActivity> chat = openConversationWithRep2();
            assertEquals(ChatFixture.REP2_NAME, header(chat.get()));
            chat.get().getSupportFragmentManager().popBackStackImmediate();
            // The conversation opened from the intent sits on the back stack above the chat list,
            // so popping it reveals the list.
            assertTrue("the list is underneath", current(chat.get()) instanceof ChatListFragment);
            chat.pause().stop().destroy();
        } finally {
            ChatFixture.stopService(service);
        }
    }

    /** As MerchandisersActivity opens the chat with a merchandiser. */
    private static ActivityController<ChatActivity> openConversationWithRep2() {
        // The extra carries rep2's JID, and the helper waits until the conversation fragment is in
        // the container before returning.
        Intent intent = new Intent(TestApp.app(), ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_CHAT_JID, ChatFixture.REP2_JID);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        TestApp.waitFor(() -> current(chat.get()) instanceof ChatMessagesFragment);
        return chat;
    }

    /**
     * Types the text and sends it, then waits until the message is stored under rep2's JID, so it
     * only suits conversations with rep2.
     */
    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.chat_new_message_text)).setText(text);
        activity.findViewById(R.id.message_send_button).performClick();
        TestApp.waitFor(() -> ChatFixture.message(ChatFixture.REP2_JID, text) != null);
    }

    /**
     * The new-chat button belongs to the chat list, so the list must be current before the button
     * is tapped.
     */
    private static RecyclerView openContactPicker(ChatActivity activity) {
        TestApp.waitFor(() -> current(activity) instanceof ChatListFragment);
        activity.findViewById(R.id.new_chat_fab).performClick();
        return contacts(activity);
    }

    /** The picker's list, once its contacts are loaded. */
    private static RecyclerView contacts(ChatActivity activity) {
        TestApp.waitFor(() -> current(activity) instanceof ChatContactSelectFragment);
        RecyclerView contacts = activity.findViewById(R.id.contact_list_recycler_view);
        // The adapter is set and filled asynchronously, so the test waits for at least one item.
        TestApp.waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() > 0);
        return contacts;
    }

    /** The row showing this name, or null. */
    private static View rowNamed(RecyclerView list, String name) {
        // Scans every position and keeps the last match, so with duplicate names the later row
        // wins. It returns null when no row matches.
        View found = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(text(row(list, i), R.id.contact_name))) found = row(list, i);
        }
        return found;
    }

    private static Fragment current(ChatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String header(ChatActivity activity) {
        // The custom action bar view holds the title as its first child and the subtitle as its
        // second; subheader reads the second.
        return ((TextView) ((ViewGroup) activity.getSupportActionBar().getCustomView()).getChildAt(0)).getText().toString();
    }

    private static String subheader(ChatActivity activity) {
        return ((TextView) ((ViewGroup) activity.getSupportActionBar().getCustomView()).getChildAt(1)).getText().toString();
    }

    /**
     * Returns null when the chats menu item is missing or its count is hidden, so a wait on it
     * keeps polling until a visible number matches.
     */
    private static String chatBadge(MainActivity main) {
        Menu menu = ((Toolbar) main.findViewById(R.id.component_toolbar)).getMenu();
        if (menu.findItem(R.id.actionChats) == null) return null;
        TextView count = menu.findItem(R.id.actionChats).getActionView().findViewById(R.id.txtCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    /** The row view at the position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 1080 by 4000 pixels so that view holders exist.
        // Only positions laid out within that area have one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
