/*
 * Shared set-up for the chat tests. It resets the service's static connection and logs the
 * licensed user in, replaces Smack's DNS resolver, and runs the chat service through its lifecycle
 * with waits on the connection state. It also opens a second real XMPP client as rep2 and reads
 * the app's stored chat data back through its content provider. startService and stopService must
 * be paired: the first returns only once CONNECTED, the second only once DISCONNECTED, so no
 * connection outlives a test. The query helpers return empty lists or null while nothing is
 * stored, which callers poll on.
 */
package com.zennovel.morpheus.data.xmpp;

import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup;
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.testing.TestApp;

import android.content.Intent;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.dns.DNSResolver;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smack.util.dns.SRVRecord;
import org.minidns.dnsname.DnsName;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * What the chat tests share: the seed users' chat accounts on the local XMPP stand-in (stubs/prosody),
 * the app's user (rep) with the chat licence, the chat service driven as the system drives it, and a
 * second connection as another seed user (rep2) that talks to the app's user.
 */
public final class ChatFixture {
    /**
     * JIDs of the seed accounts on the local server; REP_JID is the app's own user.
     */
    public static final String REP_JID = "rep@localhost";
    public static final String REP2_JID = "rep2@localhost";
    public static final String MANAGER_JID = "manager@localhost";
    /**
     * The roster name expected on rep2's stored contact.
     */
    public static final String REP2_NAME = "Sam Seller";

    private ChatFixture() { }

    /**
     * Logs rep in and gives him the chat licence (key 7). The app process starts without a chat
     * connection; Robolectric keeps static fields between tests, so the service's one static
     * connection (made for an earlier test's application) is cleared first, as a new process would.
     */
    public static UserClass logInWithChat() {
        // The resolver is replaced before any connection can be made.
        useHostResolver();
        try {
            // The field is looked up by name, so renaming it in the service makes every chat test
            // fail here with IllegalStateException.
            Field f = MorpheusChatConnectionService.class.getDeclaredField("mConnection");
            f.setAccessible(true);
            // A null target sets a static field, here to null.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestApp.logIn();
        // Returns the stored user so that tests can change it and write it back, as the
        // refused-login test does.
        return TestApp.grantLicences(7);
    }

    /**
     * Smack's Android set-up resolves the XMPP host with MiniDNS, which asks the machine's DNS server
     * directly; that server knows no "localhost" (the stand-in's domain), which a device or the JVM
     * resolves from its hosts file. The tests resolve host names as the JVM does (no SRV records:
     * the app sets the host itself).
     */
    public static void useHostResolver() {
        // Touches SmackConfiguration so that Smack's class initialization has already run when the
        // resolver is replaced, rather than after it.
        SmackConfiguration.getVersion();
        // The false argument declares no DNSSEC support. Only the SRV lookup is overridden, so
        // host names are still resolved by the base resolver.
        DNSUtil.setDNSResolver(new DNSResolver(false) {
            @Override
            protected List<SRVRecord> lookupSRVRecords0(DnsName name, List<HostAddress> failedAddresses,
                                                        ConnectionConfiguration.DnssecMode dnssecMode) {
                return Collections.emptyList();
            }
        });
    }

    /** Runs the service for the start intent as the system does, until it is connected with rep2 in the roster. */
    public static ServiceController<MorpheusChatConnectionService> startService(Intent startIntent) {
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<MorpheusChatConnectionService> service =
                Robolectric.buildService(MorpheusChatConnectionService.class, startIntent).create().startCommand(0, 1);
        // Waiting for rep2 as well as CONNECTED makes sure the roster sync has stored contacts
        // before the tests read them.
        TestApp.waitFor(() -> state() == MorpheusChatConnection.ConnectionState.CONNECTED
                && ChatContact.getChatContact(REP2_JID, TestApp.app()) != null);
        return service;
    }

    public static ServiceController<MorpheusChatConnectionService> startService() {
        // An explicit component intent, with no extras.
        return startService(new Intent(TestApp.app(), MorpheusChatConnectionService.class));
    }

    /** Destroys the service as the system does and waits until its connection has closed. */
    public static void stopService(ServiceController<MorpheusChatConnectionService> service) {
        service.destroy();
        // This can pass only if getConnection still returns the closed connection after destroy,
        // because state() yields null once there is none.
        TestApp.waitFor(() -> state() == MorpheusChatConnection.ConnectionState.DISCONNECTED);
    }

    public static MorpheusChatConnection.ConnectionState state() {
        MorpheusChatConnection c = MorpheusChatConnectionService.getConnection();
        // Null before any connection exists, for example right after logInWithChat clears it.
        return c == null ? null : c.getConnectionState();
    }

    /** A second client, logged in as a seed user, that collects the chat messages it receives. */
    public static final class Peer implements AutoCloseable {
        public final XMPPTCPConnection connection;
        /**
         * Filled from Smack's listener thread and drained by awaitBody, so a thread-safe queue is
         * used.
         */
        public final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

        public Peer(String username, String password) throws Exception {
            useHostResolver();
            // TLS is required, and a unique resource per instance keeps two rep2 clients from
            // sharing one full JID.
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain("localhost")
                    .setHost("localhost")
                    .setPort(5222)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setResource("test-" + System.nanoTime())
                    .build());
            // answers receipt requests of subscribed contacts (Smack's default mode)
            DeliveryReceiptManager.getInstanceFor(connection);
            // Every incoming chat message is queued in arrival order.
            ChatManager.getInstanceFor(connection).addIncomingListener((from, message, chat) -> received.add(message));
            connection.connect().login(username, password);
            // Blocks until the roster has arrived, so roster and presence reads right after
            // construction see it.
            Roster.getInstanceFor(connection).reloadAndWait();
        }

        public void send(String toJid, String body) throws Exception {
            ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(toJid)).send(body);
        }

        /** The next message with this body, waiting at most 30 s. */
        public Message awaitBody(String body) throws InterruptedException {
            // Polls in 200 ms steps against a 30 s deadline. Messages with other bodies are taken
            // off the queue and not put back.
            long end = System.currentTimeMillis() + 30_000;
            while (System.currentTimeMillis() < end) {
                Message m = received.poll(200, TimeUnit.MILLISECONDS);
                if (m != null && body.equals(m.getBody())) return m;
            }
            throw new AssertionError("not received: " + body);
        }

        @Override
        public void close() {
            connection.disconnect();
        }
    }

    public static Peer rep2() throws Exception {
        return new Peer("rep2", "Rep2Chat2");
    }

    /** The stored messages of the one-to-one chat with the contact (none if there is no chat yet). */
    public static List<ChatMessage> messagesWith(String jid) {
        // Returns an empty list rather than null when no chat connection row exists yet, so
        // callers can loop over it while polling.
        List<ChatMessage> list = new ArrayList<>();
        ChatConnection connection = connectionWith(jid);
        if (connection == null) return list;
        // Uses the provider's default projection and order for all messages of that connection ID.
        Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.ChatMessageEntry.buildMessagesForConnectionIdUri(connection.connectionID), null, null, null, null);
        while (c.moveToNext()) list.add(new ChatMessage(c));
        c.close();
        return list;
    }

    public static ChatMessage message(String jid, String body) {
        for (ChatMessage m : messagesWith(jid)) {
            // The bodies the tests send carry a random UUID, so the first exact match is the one
            // they sent.
            if (body.equals(m.message)) return m;
        }
        return null;
    }

    public static ChatConnection connectionWith(String jid) {
        // Only the first matching row is used; null when there is none.
        Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.ChatConnectionEntry.buildConnectionForJIDUri(jid), null, null, null, null);
        ChatConnection connection = c.moveToFirst() ? new ChatConnection(c) : null;
        c.close();
        return connection;
    }

    /** The stored broadcast group of that name with its members' JIDs, or null. */
    public static List<String> broadcastGroupMembers(String name) {
        Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.ChatBroadcastGroupEntry.buildBroadcastGroupWithNameUri(name), null, null, null, null);
        // The group's name alone selects it, and only the first matching row is used.
        ChatBroadcastGroup group = c.moveToFirst() ? new ChatBroadcastGroup(c) : null;
        c.close();
        // Null means the group is not stored yet, while an empty list means a stored group with no
        // members.
        if (group == null) return null;
        List<String> members = new ArrayList<>();
        // The members are read through a contact query filtered by the group's ID.
        Cursor m = TestApp.app().getContentResolver().query(
                MorpheusContract.ChatContactEntry.builtContactInBroadcastGroup(group.groupID), null, null, null, null);
        while (m.moveToNext()) members.add(new ChatContact(m).contactJID);
        m.close();
        return members;
    }
}
