/*
 * Tests the chat feature against a running XMPP server: the app's RoosterConnectionService logs in
 * as the app user, while a second Smack connection plays another member who sends and receives
 * messages. connected() goes through login, reopens the home menu to capture the service start
 * intent, builds the service with Robolectric and waits for the authentication broadcast.
 * AppHost.settle waits for a condition up to a time limit and reports whether it held. The
 * connection state read through RoosterConnectionService.getState is static, so stop() waits for
 * DISCONNECTED after each test before the next one starts.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Chat through prosody (stubs/prosody/start.sh): Anna in the app, Clara as a second Smack client. */
@RunWith(AppHost.Runner.class)
public class ChatTest {
    /**
     * The other member's bare JID; 201 is the contactID the tests use for that member in the
     * checklist database.
     */
    private static final String CLARA = "member-201@chat.example";
    /**
     * Set only by connect(); stop() destroys it when still non-null.
     */
    private ServiceController<RoosterConnectionService> service;
    /**
     * Created on the first claraSays call of a test and reused for later calls.
     */
    private XMPPTCPConnection clara;

    @After
    public void stop() throws Exception {
        if (service != null) {
            service.destroy();
            // Waiting here keeps a test from starting while the static connection state still
            // shows the previous test's session.
            AppHost.settle(() -> RoosterConnectionService.getState() == RoosterConnection.ConnectionState.DISCONNECTED, 10000);
        }
        if (clara != null) {
            clara.disconnect();
        }
    }

    @Test
    public void homeMenuStartsTheChatServiceWhichLogsInAndDisconnectsWhenStopped() throws Exception {
        connected();
        assertEquals(RoosterConnection.ConnectionState.CONNECTED, RoosterConnectionService.getState());
        // Nulled after destroying so stop() does not destroy the same service a second time.
        service.destroy();
        service = null;
        assertTrue(AppHost.settle(() -> RoosterConnectionService.getState() == RoosterConnection.ConnectionState.DISCONNECTED, 10000));
    }

    @Test
    public void chatMenuItemStartsTheServiceAndOpensTheContactsWhereATapOpensTheChat() throws Exception {
        Intent list = home();
        // The Chat tile starts the service as well as opening the contact list; the service itself
        // is never built in this test.
        assertEquals(RoosterConnectionService.class.getName(), startedService().getComponent().getClassName());
        assertEquals(ContactListActivity.class.getName(), list.getComponent().getClassName());
        // An empty searchString lists all six contacts, while "Voss" narrows the list to one row.
        assertEquals("", list.getStringExtra("searchString"));
        assertEquals(6, rows(AppHost.open(list)).getCount());
        ListView voss = rows(AppHost.open(new Intent(list).putExtra("searchString", "Voss")));
        assertEquals(1, voss.getCount());
        voss.performItemClick(voss.getChildAt(0), 0, 0);
        Intent chat = AppHost.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(CLARA, chat.getStringExtra("EXTRA_CONTACT_JID"));
        assertEquals("Clara Voss", chat.getStringExtra("EXTRA_CONTACT_TITLE"));
    }

    @Test
    public void aMessageFromClaraIsStoredNotifiedListedAndMarkedReadInTheChat() throws Exception {
        connected();
        claraSays("It's Clara, see you at the keynote");
        // Waits up to 20 s for the message to arrive through the service and be posted as a
        // notification.
        assertTrue(AppHost.settle(() -> !notifications().isEmpty(), 20000));
        Notification n = notifications().get(0);
        assertEquals("Chat from: Clara Voss", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("It's Clara, see you at the keynote", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's pending intent holds a stack of intents; the last one is the screen
        // opened on top.
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        Intent offline = tap[tap.length - 1];
        // This searchString makes the contact list show only senders with unread messages, marked
        // by a visible red dot.
        assertEquals("ShowOfflineMessages", offline.getStringExtra("searchString"));
        ListView senders = rows(AppHost.open(offline));
        assertEquals(1, senders.getCount());
        assertEquals(View.VISIBLE, senders.getChildAt(0).findViewById(R.id.reddot).getVisibility());
        senders.performItemClick(senders.getChildAt(0), 0, 0);
        ChatActivity chat = (ChatActivity) AppHost.open(AppHost.nextStarted());
        // Each chat row's text starts with the message body followed by a newline.
        assertTrue(AppHost.texts(chat).stream().anyMatch(t -> t.startsWith("It's Clara, see you at the keynote\n")));
        chat.findViewById(R.id.backButton).performClick();
        assertTrue(chat.isFinishing());
        // Leaving the chat marks the sender's messages read, so the unread count for contact 201
        // drops to zero.
        assertEquals(0, (int) checklist().getRead(201));
    }

    @Test
    public void inAnOpenChatASentMessageReachesClaraAndHerReplyShows() throws Exception {
        connected();
        // With null nothing is sent; the call only logs the second client in and returns the list
        // its listener fills.
        List<String> got = claraSays(null);
        ChatActivity chat = (ChatActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("EXTRA_CONTACT_JID", CLARA).putExtra("EXTRA_CONTACT_TITLE", "Clara Voss"));
        send(chat, "Hello Clara, it's Anna");
        assertTrue(AppHost.settle(() -> got.contains("Hello Clara, it's Anna"), 20000));
        // History rows are string arrays: column 2 holds the body and column 4 the sender label,
        // "You" for messages sent from the app.
        String[][] history = checklist().getHistory(CLARA);
        assertEquals("Hello Clara, it's Anna", history[0][2]);
        assertEquals("You", history[0][4]);
        claraSays("Welcome Anna");
        assertTrue(AppHost.settle(() -> AppHost.texts(chat).stream().anyMatch(t -> t.startsWith("Welcome Anna\n")), 20000));
    }

    @Test
    public void aStoredMessageWithoutADateStillOpensInItsChat() throws Exception {
        AppHost.pick(1);
        DataBaseHelperChecklist db = checklist();
        // The message is stored with an empty date field; it must still be read back and shown in
        // its chat.
        db.insertHistory("", "Are you at the stand?", CLARA, "notYou", 201);
        assertEquals("Are you at the stand?", db.getChatInfo(CLARA)[0][1]);
        ChatActivity chat = (ChatActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("EXTRA_CONTACT_JID", CLARA).putExtra("EXTRA_CONTACT_TITLE", "Clara Voss"));
        assertTrue(AppHost.texts(chat).stream().anyMatch(t -> t.startsWith("Are you at the stand?\n")));
    }

    @Test
    public void sendingWhileNotConnectedWarnsAndStoresNothing() throws Exception {
        // home() logs in but no service is built, so the app has no connection when the message is
        // sent.
        home();
        ChatActivity chat = (ChatActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("EXTRA_CONTACT_JID", CLARA).putExtra("EXTRA_CONTACT_TITLE", "Clara Voss"));
        send(chat, "Anyone there?");
        assertEquals("Client not connected to server ,Message not sent!", ShadowToast.getTextOfLatestToast());
        // A failed send stores no history row.
        assertEquals(0, checklist().getHistory(CLARA).length);
    }

    /** Anna picks the Summit and taps Chat on the home menu, which asks for her login code first. */
    private static Intent home() throws Exception {
        AppHost.tap(AppHost.home(1), "Chat");
        // Returns the intent started once the login code is accepted.
        return WelcomeTest.login("ANNA-1001");
    }

    /** Logged in, the home menu opens again and starts the chat service, which the host runs until it has logged in. */
    private void connected() throws Exception {
        home();
        Application app = RuntimeEnvironment.getApplication();
        // Clears service starts recorded so far, so startedService() returns the start made by the
        // reopened home menu.
        shadowOf(app).clearStartedServices();
        AppHost.open(new Intent(app, MainActivity.class));
        Intent start = startedService();
        assertEquals(RoosterConnectionService.class.getName(), start.getComponent().getClassName());
        connect(start);
    }

    private static Intent startedService() {
        // Takes the next recorded service start off the shadow's queue; null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Starts the service as the host does and waits until RoosterConnection reports the login. */
    private void connect(Intent start) throws Exception {
        // create() then startCommand(flags 0, startId 1) runs the service lifecycle the way the
        // system would.
        service = Robolectric.buildService(RoosterConnectionService.class, start).create().startCommand(0, 1);
        // The uiauthenticated broadcast is the sign that the service has logged in; waits up to 20
        // s for it.
        assertTrue(AppHost.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.norvetia.mediahub.uiauthenticated".equals(i.getAction())), 20000));
    }

    /** Clara's own client: logs in once, collects what she receives, and sends the text if given. */
    private List<String> claraSays(String text) throws Exception {
        // A thread-safe list because Smack's listener adds to it from its own thread while the
        // test thread reads it.
        List<String> got = new CopyOnWriteArrayList<>();
        // The listener is registered only on the first call, so only the list returned by that
        // call collects incoming messages.
        if (clara == null) {
            clara = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("chat.example")
                    .setHost("chatserver.example").setResource("test").build());
            clara.connect().login("member-201", "CHAT_PASSWORD_PLACEHOLDER");
            ChatManager.getInstanceFor(clara).addIncomingListener((from, message, chat) -> got.add(message.getBody()));
        }
        if (text != null) {
            // Sends from the second client to the app user's member JID.
            ChatManager.getInstanceFor(clara).chatWith(JidCreate.entityBareFrom("member-101@chat.example")).send(text);
        }
        return got;
    }

    private static void send(ChatActivity chat, String text) throws Exception {
        ViewGroup view = chat.findViewById(R.id.chat_view);
        // Relies on the layout order: the chat view's second child is the input bar, holding the
        // text field first and the send button second.
        ViewGroup bar = (ViewGroup) view.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        ((Button) bar.getChildAt(1)).performClick();
        // The condition never holds, so this just waits a full second for the send to go through;
        // the result is ignored.
        AppHost.settle(() -> false, 1000);
    }

    private static ListView rows(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        // Builds the row views so tests can use getChildAt and click rows.
        shadowOf(list).populateItems();
        return list;
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far, read through the shadow NotificationManager.
        return shadowOf(nm).getAllNotifications();
    }

    private static DataBaseHelperChecklist checklist() {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // The database folder comes from dataPath in releaseInfo; a new, opened helper is returned
        // on each call and not closed here.
        DataBaseHelperChecklist db = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), settings.getString("dataPath", ""));
        db.openDataBase();
        return db;
    }
}
