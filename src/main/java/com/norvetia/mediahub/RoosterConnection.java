/*
 * Manages one XMPP chat session through Smack for the account stored under "chatIDComplete". Each
 * message sent or received is written to a local history database, and incoming chats raise a
 * system notification. connect() must run first: it registers the local receiver the UI uses to
 * request outgoing messages, opens and logs in the TCP connection, attaches the incoming-message
 * listener and turns on automatic reconnection. The ConnectionListener callbacks copy the
 * connection state into the static RoosterConnectionService.sConnectionState, and a successful
 * authentication is broadcast to the app. disconnect() clears the logged-in flag, closes the
 * connection and unregisters the receiver.
 */
package com.norvetia.mediahub;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class RoosterConnection implements ConnectionListener {
    private static final String TAG = "RoosterConnection";
    private final Context mApplicationContext;
    private final String mUsername;
    private final String mPassword;
    private final String mServiceName;
    private XMPPTCPConnection mConnection;
    private BroadcastReceiver uiThreadMessageReceiver;//Receives messages from the ui thread.
    /**
     * Assigned inside the incoming-message listener just before sendNotification reads it, so
     * sendNotification depends on that listener having run.
     */
    private NotificationManager notificationManager;
    /**
     * Rebuilt for every incoming message and then read by sendNotification; the build must come
     * before that call.
     */
    NotificationCompat.Builder notificationBuilder;
    int currentNotificationID = 0;
    Context mContext;
    SharedPreferences settings;

    /**
     * Derives the account from "chatIDComplete". For example, "u-12@host" gives the username
     * "u-12" and the service name "host".
     */
    public RoosterConnection(Context context) {
        Log.d(TAG, "RoosterConnection Constructor called.");
        mContext = context;
        settings = mContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        mApplicationContext = context.getApplicationContext();
        String chatIDComplete = settings.getString("chatIDComplete", "");

        mPassword = "CHAT_PASSWORD_PLACEHOLDER";

        // Without an "@", both the username and the service name stay empty.
        if (chatIDComplete != null && chatIDComplete.contains("@")) {
            mUsername = chatIDComplete.split("@")[0];
            mServiceName = chatIDComplete.split("@")[1];
        } else {
            mUsername = "";
            mServiceName = "";
        }
    }

    /**
     * Exceptions from connect and login other than InterruptedException propagate to the caller,
     * and the chat listener and reconnection are then not set up.
     */
    public void connect() throws IOException, XMPPException, SmackException{
        Log.d(TAG, "Connecting to server " + mServiceName);
        // The service name becomes the XMPP domain; with security mode required, the connection
        // fails unless TLS can be negotiated.
        XMPPTCPConnectionConfiguration conf = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(mServiceName)
                .setHost("chatserver.example")
                .setResource("Rooster")
                .setKeystoreType(null)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setCompressionEnabled(false)
                .build();
        Log.d(TAG, "Username : " + mUsername);
        Log.d(TAG, "Server : " + mServiceName);

        //setup the broadcast message receiver so we can receive message from the ui
        setupUiThreadBroadCastMessageReceiver();
        mConnection = new XMPPTCPConnection(conf);
        // The listener is added before connect() so that the connected and authenticated callbacks
        // update the shared state.
        mConnection.addConnectionListener(this);
        try {
            Log.d(TAG, "Calling connect() ");
            mConnection.connect();
            mConnection.login(mUsername, mPassword);
            Log.d(TAG, " login() Called ");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ChatManager chatManager = ChatManager.getInstanceFor(mConnection);
        chatManager.addIncomingListener(new IncomingChatMessageListener() {
            @Override
            public void newIncomingMessage(EntityBareJid messageFrom, org.jivesoftware.smack.packet.Message message, Chat chat) {
                Log.d(TAG, "message.getBody() :" + message.getBody());
                Log.d(TAG, "message.getFrom() :" + message.getFrom());
                // Drops the resource part. For example, "u-12@host/phone" becomes "u-12@host".
                String from = message.getFrom().toString();
                if(from.contains("/")){
                    String[] parts = from.split("/");
                    String realJid = parts[0];
                    Log.d(TAG, "The real jid is :" + realJid);
                    Log.d(TAG, "The message is from :" + from);
                    from = realJid;
                }
                // Expects the sender's local part to hold a hyphen followed by a numeric id. For
                // example, "u-12@host" gives "12@host" and then bcID "12".
                String bcIDSplit = from.split("-")[1];
                final String bcID = bcIDSplit.split("@")[0];

                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.UK);
                final DataBaseHelperChecklist db;//Initialise DBHanlder class
                db = new DataBaseHelperChecklist(mContext, settings.getString("dataPath", ""));
                db.openDataBase();
                String currentDate = dateFormatter.format(Calendar.getInstance().getTime());
                // "notYou" marks the row as incoming; sendMessage writes "You" for outgoing rows.
                db.insertHistory(currentDate, message.getBody(), from, "notYou", Integer.parseInt(bcID));
                db.close();

                Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);

                //send the message to ui thread as a broadcast message.
                Intent intent = new Intent("com.norvetia.mediahub.newmessage");
                //deliver only within this app
                intent.setPackage(mApplicationContext.getPackageName());
                // Receivers of the "newmessage" action get the bare sender address in "b_from" and
                // the text in "b_body".
                intent.putExtra("b_from", from);
                intent.putExtra("b_body", message.getBody());
                LocalBroadcastManager.getInstance(mApplicationContext).sendBroadcast(intent);
                Log.d(TAG, "Received message from :" + from + " broadcast sent.");

                DataBaseHelperNEW db2;
                db2 = new DataBaseHelperNEW(mContext, settings.getString("dataPath", ""));
                db2.openDataBase();
                //Building the notification
                notificationManager =
                        (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                // On Android 8.0 and later, notifications need a channel; the builder below posts
                // to this same channel id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel nc = new NotificationChannel("my_channel_01",
                            "my_channel", NotificationManager.IMPORTANCE_HIGH);

                    nc.setDescription("This is my channel");
                    nc.enableLights(true);
                    nc.setLightColor(Color.RED);
                    nc.enableVibration(true);
                    nc.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    nc.setShowBadge(false);

                    notificationManager.createNotificationChannel(nc);
                }


                // The title uses column 3 of the first row that getUserInfo returns for the
                // sender's numeric id.
                notificationBuilder =
                        new NotificationCompat.Builder(mContext, "my_channel_01")
                                .setSmallIcon(R.drawable.icon)
                                .setLargeIcon(bm)
                                .setContentTitle("Chat from: " + db2.getUserInfo(Integer.parseInt(bcID), "lastName")[0][3])
                                .setContentText(message.getBody());
                // db2 is closed before the notification is sent because the title has already been
                // read from it.
                db2.close();
                sendNotification();

            }
        });
        // Turns on automatic reconnection for this connection once the listener is attached;
        // progress is reported through reconnectingIn and the related callbacks.
        ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(mConnection);
        ReconnectionManager.setEnabledPerDefault(true);
        reconnectionManager.enableAutomaticReconnection();
    }

    /**
     * Sets up a broadcast receiver that receives intents from the ui thread,
     * like requests to send XMPP message etc.
     */
    private void setupUiThreadBroadCastMessageReceiver() {
        uiThreadMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //check if the intent is a send message intent
                if (intent.getAction().equals("com.norvetia.mediahub.sendmessage")) {

                    String messageBody = intent.getStringExtra("b_body");
                    String contact = intent.getStringExtra("b_to");
                    sendMessage(messageBody, contact);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norvetia.mediahub.sendmessage");
        //registered within this app only, so other apps cannot send messages through it
        LocalBroadcastManager.getInstance(mApplicationContext).registerReceiver(uiThreadMessageReceiver, filter);
    }

    private void sendNotification() {

        Intent resultIntent = new Intent(mContext, ContactListActivity.class);
        resultIntent.putExtra("searchString", "ShowOfflineMessages");
        // Tapping the notification opens ContactListActivity with MainActivity's declared parents
        // as its back stack. FLAG_UPDATE_CURRENT refreshes the extras of the existing
        // PendingIntent with request code 0.
        PendingIntent resultPendingIntent =
                TaskStackBuilder.create(mContext)
                        // Adds the back stack for the Intent (but not the Intent itself)
                        .addParentStack(MainActivity.class)
                        // Adds the Intent that starts the Activity to the top of the stack
                        .addNextIntent(resultIntent)
                        .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        //Intent to send the notification off.
        notificationManager.notify(234, notificationBuilder.build());
    }

    private void sendMessage(String body, String toAccount) {
        Log.d(TAG, "Sending message to :" + toAccount);
        ChatManager chatManager = ChatManager.getInstanceFor(mConnection);
        EntityBareJid entityBareJid = null;
        try {
            entityBareJid = JidCreate.entityBareFrom(toAccount);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }

        // Smack's ChatManager returns the chat for this address, creating it if needed.
        Chat chat = chatManager.chatWith(entityBareJid);

        try {
            org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(entityBareJid, org.jivesoftware.smack.packet.Message.Type.chat);
            message.setBody(body);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.UK);
            final DataBaseHelperChecklist db;//Initialise DBHanlder class
            db = new DataBaseHelperChecklist(mContext, settings.getString("dataPath", ""));
            db.openDataBase();
            String currentDate = dateFormatter.format(Calendar.getInstance().getTime());
            // The outgoing row is stored with the user's own "bcID" before chat.send, so it is
            // recorded even when sending throws NotConnectedException.
            db.insertHistory(currentDate, body, toAccount, "You", settings.getInt("bcID", 0));
            db.close();
            chat.send(message);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called more than once: each resource is null-checked and then cleared.
     */
    public void disconnect() {
        Log.d(TAG, "Disconnecting from serser " + mServiceName);
        // Writes to the default shared preferences, not the "releaseInfo" preferences that the
        // rest of this class uses.
        PreferenceManager.getDefaultSharedPreferences(mApplicationContext)
                .edit()
                .putBoolean("xmpp_logged_in", false)
                .commit();
        if (mConnection != null) {
            mConnection.disconnect();
        }
        mConnection = null;
        if (uiThreadMessageReceiver != null) {
            LocalBroadcastManager.getInstance(mApplicationContext).unregisterReceiver(uiThreadMessageReceiver);
            uiThreadMessageReceiver = null;
        }
    }

    @Override
    public void connected(XMPPConnection xmppConnection) {
        // Each callback writes the static sConnectionState, which is the only place this class
        // publishes its state to other code.
        RoosterConnectionService.sConnectionState = ConnectionState.CONNECTED;
        Log.d(TAG, "Connected Successfully");

    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
        // Successful login is stored as CONNECTED, and the UI is told through a broadcast.
        RoosterConnectionService.sConnectionState = ConnectionState.CONNECTED;
        Log.d(TAG, "Authenticated Successfully");

        showContactListActivityWhenAuthenticated();

    }

    @Override
    public void connectionClosed() {
        RoosterConnectionService.sConnectionState = ConnectionState.DISCONNECTED;
        Log.d(TAG, "Connectionclosed()");

    }

    @Override
    public void connectionClosedOnError(Exception e) {
        RoosterConnectionService.sConnectionState = ConnectionState.DISCONNECTED;
        Log.d(TAG, "ConnectionClosedOnError, error " + e.toString());

    }

    @Override
    public void reconnectingIn(int seconds) {
        // Set while the ReconnectionManager counts down to its next attempt.
        RoosterConnectionService.sConnectionState = ConnectionState.CONNECTING;
        Log.d(TAG, "ReconnectingIn() ");

    }

    @Override
    public void reconnectionSuccessful() {
        RoosterConnectionService.sConnectionState = ConnectionState.CONNECTED;
        Log.d(TAG, "ReconnectionSuccessful()");

    }

    @Override
    public void reconnectionFailed(Exception e) {
        RoosterConnectionService.sConnectionState = ConnectionState.DISCONNECTED;
        Log.d(TAG, "ReconnectionFailed()");

    }

    /**
     * Sent with Context.sendBroadcast, so only receivers registered through a Context get it;
     * receivers registered with LocalBroadcastManager do not.
     */
    private void showContactListActivityWhenAuthenticated() {
        Intent i = new Intent("com.norvetia.mediahub.uiauthenticated");
        //deliver only within this app
        i.setPackage(mApplicationContext.getPackageName());
        mApplicationContext.sendBroadcast(i);
        Log.d(TAG, "Sent the broadcast that we are authenticated");
    }

    /**
     * Values that the callbacks above assign to RoosterConnectionService.sConnectionState.
     */
    public enum ConnectionState {
        CONNECTED,
        AUTHENTICATED,
        CONNECTING,
        DISCONNECTING,
        DISCONNECTED,
    }

    public enum LoggedInState {
        LOGGED_IN,
        LOGGED_OUT,
    }
}
