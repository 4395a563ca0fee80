/*
 * Drives the chat connection service end to end under Robolectric against a live local XMPP
 * server, using the shared fixture for set-up, peers and database reads. Each test logs the app
 * user in, starts the service as the system would, and then checks the outcome through stored
 * contacts, broadcast groups, messages, preferences, notifications, alarms and scheduled jobs.
 * Background work is awaited with TestApp.waitFor polls rather than fixed sleeps. Every test that
 * starts the service stops it in a finally block and waits for DISCONNECTED, because the service
 * keeps one static connection that would otherwise carry into the next test.
 */
package com.zennovel.morpheus.data.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zennovel.morpheus.activities.general.MainActivity;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.testing.TestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.roster.Roster;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The chat connection service (jobs.md K1) and the background collection of messages (K6). */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionServiceTest {

    @Test
    public void homeScreenStartsTheServiceWhichConnectsAndKeepsRosterGroupsAndPresence() throws Exception {
        // This must run before the activity is built, so that the home screen finds the user
        // logged in and licensed when it resumes.
        ChatFixture.logInWithChat();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent start;
        // Robolectric records started services in order, and the activity may start others too.
        // The queue is drained until the chat service's intent turns up or the queue is empty
        // (null).
        do {
            start = shadowOf(TestApp.app()).getNextStartedService();
        } while (start != null && !MorpheusChatConnectionService.class.getName().equals(start.getComponent().getClassName()));
        assertNotNull("MainActivity.onResume starts the chat service", start);

        // Reusing the captured intent runs the service with exactly what the activity sent.
        // startService then blocks until the connection is CONNECTED and rep2 is stored as a
        // contact.
        ServiceController<MorpheusChatConnectionService> service = ChatFixture.startService(start);
        try {
            assertTrue(PreferencesClass.Companion.getChatLoggedIn(TestApp.app()));
            // The service runs in the foreground under notification id 1, in the channel checked
            // next.
            assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
            NotificationManager nm = TestApp.app().getSystemService(NotificationManager.class);
            assertNotNull(nm.getNotificationChannel("morpheus_chat_14"));
            // peekNextScheduledAlarm only proves that some alarm is pending; it says nothing of
            // its time or interval.
            assertNotNull("keep-alive alarm", shadowOf(TestApp.app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm());

            // roster → contacts with their roster names; roster groups → broadcast lists without the user
            TestApp.waitFor(() -> ChatContact.getChatContact(ChatFixture.MANAGER_JID, TestApp.app()) != null
                    && ChatFixture.broadcastGroupMembers("Sales Team") != null
                    && ChatFixture.broadcastGroupMembers("Sales Team").size() == 2
                    && ChatFixture.broadcastGroupMembers("Field Team") != null
                    && ChatFixture.broadcastGroupMembers("Field Team").size() == 1);
            // Each group is read again after its null check because the first reads may be null
            // while the roster sync is still writing. The exact members are asserted only once
            // every group is stored.
            assertEquals(ChatFixture.REP2_NAME, ChatContact.getChatContact(ChatFixture.REP2_JID, TestApp.app()).contactName);
            // The user's own JID must never become a stored contact; the member asserts below
            // likewise expect only the other accounts.
            assertNull("the user is no contact of his own", ChatContact.getChatContact(ChatFixture.REP_JID, TestApp.app()));
            assertEquals(new HashSet<>(Arrays.asList(ChatFixture.REP2_JID, ChatFixture.MANAGER_JID)),
                    new HashSet<>(ChatFixture.broadcastGroupMembers("Sales Team")));
            assertEquals(Arrays.asList(ChatFixture.REP2_JID), ChatFixture.broadcastGroupMembers("Field Team"));

            // presence of a contact
            try (ChatFixture.Peer rep2 = ChatFixture.rep2()) {
                // Logging rep2 in as a second client sends its presence to the server, and the
                // stored presence of that contact must follow it.
                TestApp.waitFor(() -> ChatContact.getChatContact(ChatFixture.REP2_JID, TestApp.app()).contactPresence
                        == ChatContact.ContactPresence.AVAILABLE);
            }
            // Leaving the try block closes the peer and disconnects it, so the stored presence
            // must fall back to OFFLINE.
            TestApp.waitFor(() -> ChatContact.getChatContact(ChatFixture.REP2_JID, TestApp.app()).contactPresence
                    == ChatContact.ContactPresence.OFFLINE);
        } finally {
            // The service is stopped before the activity is destroyed, and stopService waits for
            // DISCONNECTED.
            ChatFixture.stopService(service);
            main.pause().stop().destroy();
        }
        // Stopping the service must clear the chat-logged-in flag that was true while it was
        // connected.
        assertFalse(PreferencesClass.Companion.getChatLoggedIn(TestApp.app()));
    }

    @Test
    public void serviceIsNotStartedWithoutTheChatLicence() {
        // Plain logIn grants no chat licence, unlike logInWithChat, so checkService must decline
        // to start the service.
        TestApp.logIn();
        MorpheusChatConnectionService.checkService(TestApp.app(), TestApp.app());
        // Drains every started-service intent. Any intent naming the chat service fails the test,
        // and an empty queue passes.
        for (Intent started; (started = shadowOf(TestApp.app()).getNextStartedService()) != null; ) {
            assertNotEquals(MorpheusChatConnectionService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void refusedChatLoginIsReportedAndStopsTheService() {
        UserClass user = ChatFixture.logInWithChat();
        // A wrong chat password is written to the stored user, so the server refuses the login.
        user.setUserChatPassword("NotThePassword9");
        user.writeUserToContext(TestApp.app());
        List<Intent> errors = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                errors.add(intent);
            }
        };
        // The receiver is registered before the service starts, so an error broadcast from the
        // first connect attempt is not missed.
        TestApp.app().registerReceiver(receiver, new IntentFilter(MorpheusChatConnection.ConnectionStateBroadcasts.CHAT_CONNECTION_ERROR));
        // The service is built directly rather than through ChatFixture.startService, because that
        // helper waits for CONNECTED, which never comes here.
        ServiceController<MorpheusChatConnectionService> service = Robolectric.buildService(MorpheusChatConnectionService.class).create().startCommand(0, 1);
        try {
            // not logged in to chat: the service stops itself, after it has sent the error
            TestApp.waitFor(() -> !errors.isEmpty() && shadowOf(service.get()).isStoppedBySelf());
            assertFalse(PreferencesClass.Companion.getChatLoggedIn(TestApp.app()));
        } finally {
            // Unregistered in finally so the receiver does not outlive the test even when the wait
            // times out.
            TestApp.app().unregisterReceiver(receiver);
            ChatFixture.stopService(service);
        }
    }

    @Test
    public void periodicSyncCollectsMessagesThatArrivedWhileTheServiceWasDown() throws Exception {
        ChatFixture.logInWithChat();
        // Connecting once stores the contacts, rep2 among them, and then leaves the app user
        // offline before the message is sent.
        ChatFixture.stopService(ChatFixture.startService());

        String body = "while away " + UUID.randomUUID();
        try (ChatFixture.Peer rep2 = ChatFixture.rep2()) {
            Roster roster = Roster.getInstanceFor(rep2.connection);
            // Waits until rep2's roster shows the app user as unavailable, so the message is sent
            // while no client of his is online.
            TestApp.waitFor(() -> {
                try {
                    // The lambda cannot throw JidCreate's checked exception, so it is rethrown
                    // unchecked.
                    return !roster.getPresence(JidCreate.bareFrom(ChatFixture.REP_JID)).isAvailable();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            rep2.send(ChatFixture.REP_JID, body);
        }

        // Only the side effect of enqueueing the collection job is checked here; the second
        // argument is null.
        MorpheusSync.performPeriodicSync(TestApp.app(), null);
        JobScheduler scheduler = (JobScheduler) TestApp.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean enqueued = false;
        // Every pending job is examined, and the OR keeps a single match true through the later
        // jobs.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            enqueued |= job.getService().getClassName().equals(MorpheusChatIncomingJobService.class.getName());
        }
        assertTrue("the periodic sync enqueues the collection job", enqueued);

        // the system runs the job's work on a background thread; it stays connected for 20 s
        MorpheusChatIncomingJobService job = Robolectric.buildService(MorpheusChatIncomingJobService.class).create().get();
        Thread worker = new Thread(() -> job.onHandleWork(new Intent()));
        worker.start();
        // Polls until the worker thread returns. Nothing is passed back, so the result is read
        // from the database.
        TestApp.waitFor(() -> !worker.isAlive());

        ChatMessage stored = ChatFixture.message(ChatFixture.REP2_JID, body);
        assertNotNull("collected", stored);
        assertEquals(ChatMessage.MessageType.RECEIVED, stored.messageType);
        // A message collected in the background is stored as received and still unread.
        assertTrue(stored.messageUnread);
    }

    @Test
    public void messageNotificationsAreClearedWhenAScreenOfTheAppResumes() throws Exception {
        ChatFixture.logInWithChat();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<MorpheusChatConnectionService> service = ChatFixture.startService();
        try {
            // Pausing and stopping the activity puts the app in the background, where an incoming
            // message raises a notification.
            main.pause().stop();   // the app goes to the background
            String body = "while away " + UUID.randomUUID();
            try (ChatFixture.Peer rep2 = ChatFixture.rep2()) {
                rep2.send(ChatFixture.REP_JID, body);
                // The message must be stored before its notification is looked for.
                TestApp.waitFor(() -> ChatFixture.message(ChatFixture.REP2_JID, body) != null);
            }
            // The message notification id is the chat's connection ID plus 767; a chat with
            // connection ID 3, for example, is expected under id 770.
            int id = ChatFixture.connectionWith(ChatFixture.REP2_JID).connectionID.intValue() + 767;
            NotificationManager nm = TestApp.app().getSystemService(NotificationManager.class);
            TestApp.waitFor(() -> shadowOf(nm).getNotification(id) != null);

            // Resuming must cancel the notification at once, because the assert that follows does
            // not wait.
            main.start().resume();
            assertNull("cleared once the home screen is back", shadowOf(nm).getNotification(id));
        } finally {
            ChatFixture.stopService(service);
            main.destroy();
        }
    }
}
