/*
 * Keeps one XMPP session for the current user over Smack and turns its events into local storage,
 * notifications and app-local broadcasts. connect reads the user's chat JID and password, builds a
 * TCP connection that requires TLS and uses stream management, reconnection and pings, and
 * registers this object for connection, chat, roster and receipt events. Outgoing messages carry a
 * delivery receipt request and are stored with that receipt ID. A message that cannot be sent is
 * stored without a date, and rows returned by the unsent-message query are resent after each
 * authentication. Each change of the shared mConnectionState is broadcast, and connect must run
 * before any send because it creates chatManager.
 */
package com.zennovel.morpheus.data.xmpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.MainActivity;
import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup;
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.utility.LogUtility;
import com.zennovel.morpheus.utility.ServerPingWithAlarmManagerFixed;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * One instance serves as the listener for its own connection, so Smack callbacks and caller
 * threads all work on the same fields; sendMessage, checkUnsentMessages and onReceiptReceived
 * share this object's lock.
 */
public class MorpheusChatConnection implements ConnectionListener, IncomingChatMessageListener, RosterListener, ReceiptReceivedListener {

    private final static String LOG_TAG = MorpheusChatConnection.class.getSimpleName();
    /**
     * Passed to PingManager.setPingInterval, which counts in seconds, so the server is pinged
     * about once a minute.
     */
    private static final int SERVER_PING_INTERVAL = 60;

    /**
     * The listener is called only from connectionClosed, on a normal close;
     * connectionClosedOnError does not call it.
     */
    public void setConnectionListener(MorpheusChatConnectionService.ConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    /**
     * CONNECTING is set both when connect starts and when the socket is up, and CONNECTED only
     * after login succeeds.
     */
    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    /**
     * Every intent built from these actions is limited to this app's package with setPackage, so
     * only this app's receivers get them.
     */
    public static class ConnectionStateBroadcasts {
        public final static String CHAT_CONNECTION_STATUS_CHANGE = "com.morpheus.morpheus.chat_connection_change_flag";
        public final static String CHAT_CONNECTION_ERROR = "com.morpheus.morpheus.chat_connection_error";

        public final static String CHAT_BROADCAST_EXTRA_STATUS = "com.morpheus.morpheus.chat_broadcast_status";
        /**
         * Key of the extra that carries the contact's bare JID in a presence-changed broadcast.
         */
        public final static String CHAT_BROADCAST_EXTRA_JID = "com.morpheus.morpheus.chat_presence_changed";

        public final static String CHAT_BROADCAST_NEW_MESSAGE = "com.morpheus.morpheus.chat_new_message";
        public final static String CHAT_BROADCAST_UNREAD_CHANGED = "com.morpheus.morpheus.chat_unread_changed";
        public final static String CHAT_BROADCAST_MESSAGE_DELIVERED = "com.morpheus.morpheus.chat_messaged_delivered";
        public final static String CHAT_BROADCAST_MESSAGE_SENT = "com.morpheus.morpheus.chat_messaged_sent";
        public final static String CHAT_BROADCAST_USER_PRESENCE_CHANGED = "com.morpheus.morpheus.chat_presence_changed";
    }

    private ConnectionState mConnectionState;
    private MorpheusChatConnectionService.ConnectionListener mConnectionListener;

    /**
     * A broadcast goes out only on a real change; connect sets CONNECTING and connected() sets it
     * again, and the second call sends nothing.
     */
    public void setConnectionState(ConnectionState connectionState) {
        if (mConnectionState != connectionState) {
            mConnectionState = connectionState;
            broadcastStatusChange();
        }
    }

    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    /**
     * Copied into SmackConfiguration.DEBUG, a static flag that applies to every Smack connection
     * in the process.
     */
    private final static boolean SHOW_DEBUGGER = false;
    /**
     * 5222 is the standard XMPP client-to-server port.
     */
    private final static int XMPP_PORT = 5222;


    private final Context mApplicationContext;
    private String mServiceName;
    private String mPassword;
    private String mUsername;
    private String mFullJID;

    /**
     * Replaced on each call to connect, and all managers and listeners are attached to the new
     * connection.
     */
    private XMPPTCPConnection mConnection;

    private Roster mRoster;

    private ChatManager chatManager;
    private PingManager pingManager;
    private MultiUserChatManager mucManager;

    /**
     * IDs of the notifications posted by notifyNewMessage; it is created lazily and set back to
     * null by clearOpenNotifications.
     */
    private ArrayList<Integer> openNotifications;

    public MorpheusChatConnection(Context context) {
        mApplicationContext = context;
    }

    /**
     * Connects to the XMPP server, authenticates
     *
     * @throws IOException
     * @throws XMPPException
     * @throws SmackException
     */
    public void connect() throws IOException, XMPPException, SmackException, MorpheusChatUserException {
        // The state changes before the credentials are read, so if gatherCredentials throws, the
        // exception reaches the caller while the state is still CONNECTING.
        setConnectionState(ConnectionState.CONNECTING);
        gatherCredentials();

        // Stays empty if the package lookup fails. With version code 42 and nextInt() returning
        // -1234, the resource is "mobile42-1234"; with the lookup failing it is "mobile-1234".
        String versionCode = "";
        try {
            PackageInfo packageInfo = mApplicationContext.getPackageManager().getPackageInfo(mApplicationContext.getPackageName(), 0);
            versionCode = Integer.toString(packageInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //Connection Configuration
        XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder()

                .setXmppDomain(mServiceName)
                .setHost(mServiceName)
                .setPort(XMPP_PORT)
                .setResource("mobile" + versionCode + "-" + Math.abs(new Random().nextInt()))
                .setDebuggerFactory(null)
                .setSendPresence(true)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setCompressionEnabled(true);

        //Prepare Smack for use
        SmackConfiguration.DEBUG = SHOW_DEBUGGER;
        // Sets the default for new connections, and the three calls after construction also turn
        // resumption on for this one. The preferred resumption time is the number of seconds asked
        // of the server for resuming a dropped stream.
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true);

        mConnection = new XMPPTCPConnection(config.build());
        mConnection.setUseStreamManagement(true);
        mConnection.setUseStreamManagementResumption(true);
        mConnection.setPreferredResumptionTime(5);
        // Listeners are added before connect() and login() so the connected and authenticated
        // callbacks fire during this call.
        mConnection.addConnectionListener(this);
        chatManager = ChatManager.getInstanceFor(mConnection);
        // Every one-to-one message that arrives is passed to newIncomingMessage.
        chatManager.addIncomingListener(this);
        mucManager = MultiUserChatManager.getInstanceFor(mConnection);
        // Room invitations are only logged; no room is joined.
        mucManager.addInvitationListener((connection, room, inviter, reason, password, message, invitation) -> {
            try {

                Log.d(LOG_TAG, "XMPP Invited to " + room.getReservedNickname() + " invited by " + inviter.asEntityBareJidString());
            } catch (SmackException | InterruptedException e) {
                e.printStackTrace();
            }
        });

        mRoster = Roster.getInstanceFor(mConnection);
        // In manual mode Smack neither accepts nor rejects incoming subscription requests.
        mRoster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        mRoster.addRosterListener(this);
        Collection<RosterEntry> entries = mRoster.getEntries();
        Log.d(LOG_TAG, "Roster has " + entries.size() + " entries");

        // Receipts that come back for requests added in sendMessage and checkUnsentMessages arrive
        // in onReceiptReceived.
        DeliveryReceiptManager deliveryReceiptManager = DeliveryReceiptManager.getInstanceFor(mConnection);
        deliveryReceiptManager.addReceiptReceivedListener(this);

        ServerPingWithAlarmManagerFixed alarmManager = ServerPingWithAlarmManagerFixed.getInstanceFor(mConnection);
        alarmManager.setEnabled(true);

        // After connectionClosedOnError, this manager retries the connection on its own; a normal
        // disconnect does not trigger it.
        ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(mConnection);
        reconnectionManager.enableAutomaticReconnection();

        pingManager = PingManager.getInstanceFor(mConnection);
        pingManager.setPingInterval(SERVER_PING_INTERVAL);

        // Connect must succeed before login. An interrupt is only logged, and every other failure
        // propagates to the caller.
        try {
            mConnection.connect();
            Log.d(LOG_TAG, "Requesting Login with username:" + mUsername);
            mConnection.login(mUsername, mPassword);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * The method returns before the socket closes; the close runs on a background thread and later
     * triggers connectionClosed. If connect never ran, nothing happens.
     */
    public void disconnect() {
        Log.d(LOG_TAG, "Disconnecting from server " + mServiceName);
        if (mConnection != null) {
            new DisconnectTask().disconnect(mConnection);
        }
    }

    /**
     * Runs connection.disconnect on a new single-thread executor created for each task, so the
     * network close does not block the caller.
     */
    private static class DisconnectTask {
        Executor executor = Executors.newSingleThreadExecutor();

        public void disconnect(XMPPTCPConnection connection) {
            executor.execute(connection::disconnect);
        }
    }

    /**
     * The chat JID must contain '@': "user@host" gives username "user" and service "host", and the
     * service name is also used as the XMPP domain and host. Throws MorpheusChatUserException if
     * there is no current user or it has no chat JID or password.
     */
    private void gatherCredentials() throws MorpheusChatUserException {
        UserClass currentUser = UserClass.getCurrentUser(mApplicationContext);
        if (currentUser != null && currentUser.userChatJID != null && currentUser.userChatPassword != null) {
            mUsername = currentUser.userChatJID.split("@")[0];
            mServiceName = currentUser.userChatJID.split("@")[1];
            mPassword = currentUser.getUserChatPassword();
            mFullJID = currentUser.userChatJID;
        } else {
            throw new MorpheusChatUserException("User Not Yet Loaded");
        }

    }

    /**
     * Sets the builder's keystore to the platform's "AndroidCAStore" type with no path and returns
     * a KeyStore of that type exactly as KeyStore.getInstance returns it.
     */
    private KeyStore configKeyStore(XMPPTCPConnectionConfiguration.Builder config) throws KeyStoreException {
        KeyStore ks;

        config.setKeystorePath(null);
        config.setKeystoreType("AndroidCAStore");
        ks = KeyStore.getInstance("AndroidCAStore");
        return ks;
    }

    /**
     * Builds a TLS SSLContext whose trust managers come from ks and whose key managers are null,
     * so no client certificate would be offered.
     */
    private void configSSLContext(XMPPTCPConnectionConfiguration.Builder config, KeyStore ks) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(KeyManagerFactory.getDefaultAlgorithm());

        trustManagerFactory.init(ks);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(),
                new SecureRandom());
    }

    /**
     * Sends, then stores. The message gets a receipt request, is sent, and is saved as SENT with
     * its receipt ID and delivered=false, and the conversation's last message and time are
     * updated. On NotConnectedException it is saved with no date and no receipt ID for
     * checkUnsentMessages to pick up, and the conversation entry is left unchanged. On an
     * interrupt nothing is saved.
     */
    public synchronized void sendMessage(String message, ChatConnection chatConnection) {
        Log.d(LOG_TAG, "Sending message to " + chatConnection.chatJID);
        EntityBareJid jid = null;
        try {
            jid = JidCreate.entityBareFrom(chatConnection.chatJID);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        Chat chat = chatManager.chatWith(jid);
        try {
            Message newMessage = new Message(jid, Message.Type.chat);
            newMessage.setBody(message);
            // addTo attaches the receipt request to the stanza and returns its ID, which the
            // matching receipt later carries back to onReceiptReceived.
            String deliveryID = DeliveryReceiptRequest.addTo(newMessage);
            chat.send(newMessage);
            Log.d(LOG_TAG, "XMPP Message sent with receipt " + deliveryID);

            ChatMessage storeMessage = new ChatMessage(message, ChatMessage.MessageType.SENT, new Date());
            storeMessage.messageDeliveryReceipt = deliveryID;
            storeMessage.messageDelivered = false;
            ChatMessage.saveMessage(chatConnection, storeMessage, mApplicationContext);

            chatConnection.lastMessage = message;
            chatConnection.lastTimestamp = new Date();
            chatConnection.updateListMessage(mApplicationContext);
        } catch (SmackException.NotConnectedException e) {
            Log.e(LOG_TAG, "XMPP Cannot Send, Not connected, Save for later");
            e.printStackTrace();

            // The null date sets this row apart from one that was sent, which gets the send time.
            ChatMessage storeMessage = new ChatMessage(message, ChatMessage.MessageType.SENT, null);
            ChatMessage.saveMessage(chatConnection, storeMessage, mApplicationContext);
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "XMPP Send Interrupted");
            e.printStackTrace();
        }
    }

    /**
     * Sends a separate one-to-one message to each group member through sendMessage, so each
     * member's conversation gets its own SENT row and its own receipt. One BROADCAST row is then
     * stored in the group conversation, marked delivered and with no receipt ID, because no
     * receipt is requested for it. For example, a group of 3 contacts gives 3 sends and 4 stored
     * rows. A null or empty group sends and stores nothing.
     */
    public void sendBroadcast(String message, ChatConnection broadcast) {
        Log.d(LOG_TAG, "Sending message to " + (broadcast.chatBroadcastGroup != null ? broadcast.chatBroadcastGroup.groupName : null));
        if (broadcast.chatBroadcastGroup != null && broadcast.chatBroadcastGroup.groupContacts != null && broadcast.chatBroadcastGroup.groupContacts.size() > 0) {
            for (ChatContact chatContact : broadcast.chatBroadcastGroup.groupContacts) {
                // Each member is looked up by JID to find the conversation where its copy of the
                // message is stored.
                ChatConnection chatConnection = ChatConnection.getConnection(chatContact.contactJID, mApplicationContext);
                sendMessage(message, chatConnection);
            }
            ChatMessage newMessage = new ChatMessage(message, ChatMessage.MessageType.BROADCAST, new Date());
            newMessage.messageDeliveryReceipt = null;
            newMessage.messageDelivered = true;
            ChatMessage.saveMessage(broadcast, newMessage, mApplicationContext);
            broadcast.lastMessage = message;
            broadcast.lastTimestamp = new Date();
            broadcast.updateListMessage(mApplicationContext);
        }
    }

    /**
     * Resends every row returned by the unsent-message query. Each row's conversation is read by
     * the id in its "message_connection" column, and the message gets a new receipt request. On
     * success setSent records the send time and receipt ID, and the conversation's last message is
     * updated. Rows that fail again, or whose conversation is not found, are left as they are for
     * the next authentication.
     */
    private synchronized void checkUnsentMessages() {
        int added = 0;
        ContentResolver contentResolver = mApplicationContext.getContentResolver();
        Cursor c = contentResolver.query(MorpheusContract.ChatMessageEntry.buildMessageUnsentUri(), null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                ChatMessage chatMessage = new ChatMessage(c);
                // This inner cursor is opened once per unsent row and closed before the outer
                // cursor moves on.
                Cursor cc = contentResolver.query(MorpheusContract.ChatConnectionEntry.buildConnectionUri(c.getLong(c.getColumnIndexOrThrow("message_connection"))), null, null, null, null);
                if (cc != null) {
                    if (cc.moveToFirst()) {
                        ChatConnection chatConnection = new ChatConnection(cc);
                        EntityBareJid jid = null;
                        try {
                            jid = JidCreate.entityBareFrom(chatConnection.chatJID);
                        } catch (XmppStringprepException e) {
                            e.printStackTrace();
                        }
                        Chat chat = chatManager.chatWith(jid);
                        try {
                            Message newMessage = new Message(jid, Message.Type.chat);
                            newMessage.setBody(chatMessage.message);
                            String deliveryID = DeliveryReceiptRequest.addTo(newMessage);
                            chat.send(newMessage);
                            Log.d(LOG_TAG, "XMPP Message sent with receipt " + deliveryID);
                            chatMessage.setSent(mApplicationContext, new Date(), deliveryID);

                            chatConnection.lastMessage = chatMessage.message;
                            chatConnection.lastTimestamp = new Date();
                            chatConnection.updateListMessage(mApplicationContext);
                            added++;
                        } catch (SmackException.NotConnectedException e) {
                            Log.e(LOG_TAG, "XMPP Cannot Send, Not connected, Save for later");
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            Log.e(LOG_TAG, "XMPP Send Interrupted");
                            e.printStackTrace();
                        }
                    }
                    cc.close();
                }
            }
            c.close();
        }
        // One broadcast covers the whole batch; for example, if 3 of 5 rows are resent, one intent
        // goes out, and if none are resent, none goes out.
        if (added > 0) {
            Intent intent = new Intent(ConnectionStateBroadcasts.CHAT_BROADCAST_MESSAGE_SENT);
            intent.setPackage(mApplicationContext.getPackageName());
            mApplicationContext.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Shows or replaces the notification for a conversation. On Android O and later it first
     * deletes the old channel IDs and creates the current channel, then posts under an ID derived
     * from the conversation.
     */
    private void notifyNewMessage(ChatConnection connection, ChatMessage newMessage) {
        NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(mApplicationContext, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mApplicationContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channel IDs from older builds that are deleted on each notification on Android O and
        // later.
        String[] oldChannels = new String[]{
                "morpheus_new_chat",
        };


        // Before Android O the channel ID is ignored and the defaults and sound set here apply.
        // From O on, the channel's settings govern sound, lights and vibration.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mApplicationContext, "morpheus_new_chat_01")
                .setSmallIcon(R.drawable.ic_chat_white_24dp)
                .setContentTitle(connection.chatContact.contactName)
                .setContentText(newMessage.message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);

        if (notificationManager != null) {

            //Really old Notification Channels
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                for (String oldChannel : oldChannels) {
                    notificationManager.deleteNotificationChannel(oldChannel);
                }

                String channelId = "morpheus_new_chat_01";
                CharSequence channelName = mApplicationContext.getString(R.string.new_chat_message_channel);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel newMessageChannel = new NotificationChannel(channelId, channelName, importance);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                newMessageChannel.setDescription("New Chat Message Notifications");
                newMessageChannel.enableLights(true);
                newMessageChannel.enableVibration(true);
                newMessageChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
                builder.setChannelId("morpheus_new_chat_01");

                // Creating a channel whose ID already exists does not replace the sound or
                // importance the system already holds for it, so the settings above take effect
                // only the first time.
                notificationManager.createNotificationChannel(newMessageChannel);
            }
            // One notification per connection, offset from the connection ID
            Integer notificationID = connection.connectionID.intValue() + 767;
            // For example, connection ID 5 gives notification ID 772. A second message on that
            // connection reuses 772 and replaces the visible notification, and the contains check
            // keeps the list from holding 772 twice.
            if (openNotifications == null) {
                openNotifications = new ArrayList<>();
            }
            if (!openNotifications.contains(notificationID)) {
                openNotifications.add(notificationID);
            }
            notificationManager.notify(notificationID, builder.build());
        }
    }

    /**
     * Cancels only the notifications this instance posted since the last clear, then drops the
     * list so the next notification starts a new one.
     */
    public void clearOpenNotifications() {
        if (openNotifications != null && openNotifications.size() > 0) {
            NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Integer id : openNotifications) {
                notificationManager.cancel(id);
            }
            openNotifications.clear();
        }
        openNotifications = null;
    }

    /**
     * ConnectionState is an enum and therefore Serializable, so putExtra stores it as a
     * Serializable that receivers read back with getSerializableExtra.
     */
    private void broadcastStatusChange() {
        Intent intent = new Intent(ConnectionStateBroadcasts.CHAT_CONNECTION_STATUS_CHANGE);
        intent.putExtra(ConnectionStateBroadcasts.CHAT_BROADCAST_EXTRA_STATUS, mConnectionState);
        intent.setPackage(mApplicationContext.getPackageName());
        mApplicationContext.sendBroadcast(intent);
    }

    /**
     * Handles each incoming one-to-one message. It is stored as RECEIVED and unread under the
     * sender's conversation, that conversation's last message and time are updated, a notification
     * is shown, and CHAT_BROADCAST_NEW_MESSAGE is sent.
     */
    @Override
    public void newIncomingMessage(EntityBareJid entityBareJid, Message message, Chat chat) {
        Log.d(LOG_TAG, "message.getBody: " + message.getBody());
        Log.d(LOG_TAG, "message.getFrom: " + message.getFrom());

        String from = message.getFrom().toString();
        // Drops the resource so messages from any of a contact's devices land in one conversation;
        // "user@host/mobile42-1234" becomes "user@host".
        if (from.contains("/")) {
            from = from.split("/")[0];
            Log.d(LOG_TAG, "Real JID:" + from);
            Log.d(LOG_TAG, "Message from: " + entityBareJid);
        }

        ChatConnection chatConnection = ChatConnection.getConnection(from, mApplicationContext);
        ChatMessage newMessage = new ChatMessage(message.getBody(), ChatMessage.MessageType.RECEIVED, new Date());
        newMessage.messageUnread = true;
        ChatMessage.saveMessage(chatConnection, newMessage, mApplicationContext);

        chatConnection.lastMessage = message.getBody();
        chatConnection.lastTimestamp = new Date();
        chatConnection.updateListMessage(mApplicationContext);
        notifyNewMessage(chatConnection, newMessage);
        Intent intent = new Intent(ConnectionStateBroadcasts.CHAT_BROADCAST_NEW_MESSAGE);
        intent.setPackage(mApplicationContext.getPackageName());
        mApplicationContext.sendBroadcast(intent);
    }

    @Override
    public void connected(XMPPConnection connection) {
        Log.d(LOG_TAG, "XMPP Connection connected");
        PreferencesClass.Companion.setChatLoggedIn(false, mApplicationContext);
        setConnectionState(ConnectionState.CONNECTING);
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        Log.d(LOG_TAG, "XMPP Connection authenticated - " + (resumed ? "resumed" : ""));
        PreferencesClass.Companion.setChatLoggedIn(true, mApplicationContext);
        setConnectionState(ConnectionState.CONNECTED);
        checkUnsentMessages();
    }

    @Override
    public void connectionClosed() {
        Log.d(LOG_TAG, "XMPP Connection closed");
        PreferencesClass.Companion.setChatLoggedIn(false, mApplicationContext);
        setConnectionState(ConnectionState.DISCONNECTED);
        if (mConnectionListener != null) {
            mConnectionListener.onConnectionDisconnect();
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        PreferencesClass.Companion.setChatLoggedIn(false, mApplicationContext);
        setConnectionState(ConnectionState.DISCONNECTED);
    }


    @Override
    public synchronized void onReceiptReceived(Jid jid, Jid jid1, String s, Stanza stanza) {
        Log.d(LOG_TAG, "XMPP Received delivery Receipt to " + jid1 + " with ID " + s);
        ContentResolver contentResolver = mApplicationContext.getContentResolver();
        // The receipt ID is the one stored when sending; the messages are stored after they are
        // sent, so a receipt that comes back at once waits (synchronized) until they are. If no row
        // has that ID, updated is 0 and nothing is broadcast.
        int updated = contentResolver.update(MorpheusContract.ChatMessageEntry.buildMarkMessageDeliveredForReceiptUri(s), null, null, null);
        if (updated > 0) {
            Intent intent = new Intent(ConnectionStateBroadcasts.CHAT_BROADCAST_MESSAGE_DELIVERED);
            intent.setPackage(mApplicationContext.getPackageName());
            mApplicationContext.getApplicationContext().sendBroadcast(intent);
        }

    }

    @Override
    public void entriesAdded(Collection<Jid> collection) {
        Log.d(LOG_TAG, "XMPP Roster " + collection.size() + " entries added");
        ArrayList<ChatContact> newContacts = new ArrayList<>();
        for (Jid jidChat : collection) {
            RosterEntry entry = mRoster.getEntry(jidChat.asBareJid());
            newContacts.add(new ChatContact(entry));
        }
        if (ChatContact.updateContactList(newContacts, mApplicationContext).hasChanges()) {
            LogUtility.dev(LOG_TAG, "Has Changes");
        }
        Collection<RosterGroup> groups = mRoster.getGroups();
        ChatBroadcastGroup.updateBroadcastLists(new ArrayList<>(groups), mApplicationContext);
    }

    @Override
    public void entriesUpdated(Collection<Jid> collection) {
        Log.d(LOG_TAG, "XMPP Roster " + collection.size() + " entries updated");
    }

    @Override
    public void entriesDeleted(Collection<Jid> collection) {
        Log.d(LOG_TAG, "XMPP Roster " + collection.size() + " entries deleted");

        ContentResolver contentResolver = mApplicationContext.getContentResolver();
        for (Jid contactJid : collection) {
            // The roster no longer holds deleted entries, so use the JID directly
            String jidSimple = contactJid.asBareJid().toString();
            Uri uri = MorpheusContract.ChatContactEntry.buildContactWithJIDUri(jidSimple);
            contentResolver.delete(uri, null, null);
        }
    }

    @Override
    public void presenceChanged(Presence presence) {
        Jid jid = presence.getFrom();
        Presence myPresence = mRoster.getPresence(jid.asBareJid());
        Presence.Type presenceType = myPresence.getType();
        Presence.Mode mode = myPresence.getMode();
        String presenceStatus = myPresence.getStatus();

        ChatContact chatContact = ChatContact.getChatContact(jid.asBareJid().toString(), mApplicationContext);
        if (chatContact != null) {
            chatContact.setPresence(presenceType, mode, presenceStatus);
            chatContact.writeContactStatus(mApplicationContext);
            Intent intent = new Intent(ConnectionStateBroadcasts.CHAT_BROADCAST_USER_PRESENCE_CHANGED);
            intent.putExtra(ConnectionStateBroadcasts.CHAT_BROADCAST_EXTRA_JID, jid.asBareJid().toString());
            intent.setPackage(mApplicationContext.getPackageName());
            mApplicationContext.sendBroadcast(intent);
        }
    }

    /**
     * Unchecked, so connect can throw it without callers having to catch it; gatherCredentials
     * throws it when the user's chat credentials are not loaded.
     */
    public static class MorpheusChatUserException extends RuntimeException {
        private static final long serialVersionUID = 7718828512143293558L;

        public MorpheusChatUserException(String message) {
            super(message);
        }

    }


}
