/*
 * Checks the push-notification screens and the device-token registration. The Notifications menu
 * item leads to PushnotificationSelect, whose category buttons open PushSearchListing and then
 * PushDisplay; the DeviceToken service and Firebase delivery are called directly. Most tests start
 * from home, which picks event 1 and logs in through My Agenda so that bcID 101 is stored in
 * releaseInfo. A category is unread when its button shows the highlight background. A registration
 * counts when AppHost kept a device-token record with a matching token, bcID and stored AppApiKey.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppHost.Runner.class)
public class PushTest {
    /**
     * One message text per category; View all lists them in the order ALL, SESSION, MINE.
     */
    private static final String MINE = "Anna, your speaker badge is ready at desk 3.";
    private static final String SESSION = "The Opening Keynote has moved to Hall A.";
    private static final String ALL = "Welcome to the Norvetia Summit! Registration is open in the foyer.";

    /**
     * releaseInfo holds the stored values these tests read, such as bcID, AppApiKey and the
     * per-key notification counts.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    }

    /** Fresh install, the Summit picked, Anna logged in through the home menu's login dialog. */
    private static Activity home() throws Exception {
        Activity main = AppHost.home(1);
        // Tapping My Agenda while logged out brings up the login dialog that WelcomeTest.login
        // answers.
        AppHost.tap(main, "My Agenda");
        WelcomeTest.login("ANNA-1001");
        assertEquals(101, prefs().getInt("bcID", 0));
        return main;
    }

    /** The home menu's Notifications item: the categories screen it opens. */
    private static PushnotificationSelect categories() throws Exception {
        Intent next = AppHost.tap(home(), "Notifications");
        // The Notifications item starts its screen with parentID 23 as an int.
        assertEquals(23, next.getIntExtra("parentID", 0));
        return (PushnotificationSelect) AppHost.open(next);
    }

    /**
     * Finds a button in R.id.linear by exact label and fails the test with that label if none
     * matches; every child is cast to Button.
     */
    private static Button button(Activity a, String label) {
        LinearLayout ll = a.findViewById(R.id.linear);
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (((Button) ll.getChildAt(i)).getText().toString().equals(label)) {
                return (Button) ll.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    private static boolean unread(Activity a, String label) {
        // A category counts as unread when its background was created from graphicbackgroundhl.
        return shadowOf(button(a, label).getBackground()).getCreatedFromResId() == R.drawable.graphicbackgroundhl;
    }

    /**
     * Like ProgrammeTest.rows but without populateItems, reading the names of NavigationFullSearch
     * items.
     */
    private static List<String> rows(Activity listing) {
        ListView lv = listing.findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            out.add(((NavigationFullSearch) lv.getItemAtPosition(i)).getName());
        }
        return out;
    }

    /**
     * The key must equal the AppApiKey stored now, so a record kept under another event key does
     * not count.
     */
    private static boolean kept(String token, int bcID) throws Exception {
        for (JSONObject k : AppHost.kept("device-token")) {
            if (k.getString("token").equals(token) && k.getInt("bcID") == bcID
                    && k.getString("appApiKey").equals(prefs().getString("AppApiKey", ""))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tappingACategoryMarksItReadAndOpensItsList() throws Exception {
        PushnotificationSelect select = categories();
        assertTrue(unread(select, "All messages") && unread(select, "Messages for me") && unread(select, "My sessions"));
        // Tapping a category starts the list with searchString notificationuser, stores a count of
        // 1 under notCountUser plus the AppApiKey, and finishes the select screen.
        button(select, "Messages for me").performClick();
        Intent list = AppHost.nextStarted();
        assertEquals("notificationuser", list.getStringExtra("searchString"));
        assertEquals(1, prefs().getInt("notCountUser" + prefs().getString("AppApiKey", ""), 0));
        assertTrue(select.isFinishing());
        PushSearchListing listing = (PushSearchListing) AppHost.open(list);
        assertEquals(List.of(MINE), rows(listing));
        // Back from the list starts the categories screen again, where only Messages for me is now
        // read.
        listing.onBackPressed();
        Activity again = AppHost.open(AppHost.nextStarted());
        assertTrue(!unread(again, "Messages for me") && unread(again, "All messages") && unread(again, "My sessions"));
    }

    @Test
    public void aNotificationOfTheListOpensWithItsTextAndTime() throws Exception {
        PushnotificationSelect select = categories();
        button(select, "My sessions").performClick();
        PushSearchListing listing = (PushSearchListing) AppHost.open(AppHost.nextStarted());
        assertEquals(List.of(SESSION), rows(listing));
        ((ListView) listing.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        Intent shown = AppHost.nextStarted();
        // The row's Intent carries notificationID 2 as an int.
        assertEquals(2, shown.getIntExtra("notificationID", 0));
        PushDisplay display = (PushDisplay) AppHost.open(shown);
        assertEquals(SESSION, ((TextView) display.findViewById(R.id.title)).getText().toString());
        String time = ((TextView) display.findViewById(R.id.text)).getText().toString();
        // The time text must be a two-digit day, a capitalised three-letter month, a four-digit
        // year and hh:mm.
        assertTrue(time, time.matches("\\d\\d [A-Z][a-z]{2} \\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-xxhdpi")
    public void socialLinkOpensTheCategoriesUnderTheirHeadingAndViewAllListsEveryNotification() throws Exception {
        home().findViewById(R.id.socialmediaOne).performClick();
        Activity select = AppHost.open(AppHost.nextStarted());
        TextView heading = select.findViewById(R.id.HeadingLabel);
        assertEquals("Notifications", heading.getText().toString());
        assertEquals(30, heading.getTextSize() / select.getResources().getDisplayMetrics().scaledDensity, 0.01);
        Button mine = button(select, "Messages for me");
        assertEquals(20, mine.getTextSize() / select.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // On this screen mapButton is View all. It starts the list with searchString all, which
        // holds every message in the ALL, SESSION, MINE order.
        select.findViewById(R.id.mapButton).performClick();
        Intent all = AppHost.nextStarted();
        assertEquals("all", all.getStringExtra("searchString"));
        assertEquals(List.of(ALL, SESSION, MINE), rows(AppHost.open(all)));
    }

    @Test
    public void theStartRegistersTheDeviceTokenWithTheContentServer() throws Exception {
        // Starts the app without a login and waits up to 20000 ms for the token to be kept with
        // bcID 0.
        AppHost.start();
        AppHost.launch();
        String token = FirebaseInstanceId.getInstance().getToken();
        // kept throws checked exceptions, which the lambda cannot, so they are rethrown as
        // AssertionError.
        assertTrue(AppHost.settle(() -> {
            try {
                return kept(token, 0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20000));
    }

    @Test
    public void aTokenRefreshRegistersTheTokenForTheLoggedInUser() throws Exception {
        home();
        // onTokenRefresh on a created DeviceToken service must register the current token again,
        // now with the logged-in bcID 101.
        Robolectric.buildService(DeviceToken.class).create().get().onTokenRefresh();
        assertTrue(kept(FirebaseInstanceId.getInstance().getToken(), 101));
    }

    @Test
    public void aPushDeliveredToTheAppIsLoggedWithItsSenderAndBody() throws Exception {
        Bundle b = new Bundle();
        b.putString("from", "/topics/norvetia-summit");
        b.putString("gcm.notification.body", "Doors open at 08:30.");
        // Delivers the message straight to the app. It must log the sender and then the body under
        // the tag ContentValues, and nothing else under that tag.
        FirebaseMessaging.deliver(RuntimeEnvironment.getApplication(), new RemoteMessage(b));
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("ContentValues").forEach(l -> logged.add(l.msg));
        assertEquals(List.of("From: /topics/norvetia-summit", "Notification Message Body: Doors open at 08:30."), logged);
    }
}
