/*
 * Robolectric tests of the home screen and the screens it starts. The tests cover the banner, the
 * slideshow and the menu drawn as tiles or buttons, and the screen and extras each menu item type
 * opens. They also cover login-gated items, including a check that hangs or fails, and the
 * sponsor, bottom, social, logo and info buttons. Further tests check that screens work without
 * banner images, that background downloads of a newer release and PDFs happen, and that WebDisplay
 * and screens nothing opens still work when started directly. Each test opens a fresh MainActivity
 * through home(). It drives views with click() or AppHost.tap, and checks the resulting intent
 * with check().
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppHost.Runner.class)
public class HomeMenuTest {
    /**
     * Base address that the expected CMS links in the specs below begin with.
     */
    private static final String CMS = "https://cms.mediahub.example";

    /**
     * Each call builds a new MainActivity, so tests call it again after changing prefs or the
     * database to make the screen read them afresh.
     */
    private static MainActivity home() throws Exception {
        return (MainActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Clicks the view with the given id and gives back the next started intent that AppHost
     * records.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return AppHost.nextStarted();
    }

    /** "Screen key=value ...": the screen the intent opens and the extras it must carry. */
    private static void check(String expected, Intent i) {
        // The spec is split on '|'. The first part is the class name, and the rest are key=value
        // extras. Extras not listed are not checked.
        String[] parts = expected.split("\\|");
        // getShortClassName strips the package and leaves a leading dot, so "NavigationFull" must
        // match ".NavigationFull".
        assertEquals(expected, "." + parts[0], i.getComponent().getShortClassName());
        for (int k = 1; k < parts.length; k++) {
            // The limit of 2 keeps values that contain '=' whole. For example,
            // "link=…/feed/3?userAPIKey=none" gives the key "link" and the full URL.
            String[] kv = parts[k].split("=", 2);
            // String.valueOf lets int extras match their text (11 matches "11"), and an absent
            // extra compares as "null".
            assertEquals(expected, kv[1], String.valueOf(i.getExtras().get(kv[0])));
        }
    }

    @Test
    public void homeShowsBannerSlideshowAndTheMenuAsTilesOrButtons() throws Exception {
        StartUpTest.firstRun();
        MainActivity m = home();
        assertNotNull(((ImageButton) m.findViewById(R.id.logo)).getDrawable());
        Drawable slides = ((ImageView) m.findViewById(R.id.splash_anim_view)).getDrawable();
        assertTrue(slides instanceof Animation);
        // The slideshow drawable is an Animation that is 640 pixels wide.
        assertEquals(640, slides.getIntrinsicWidth());
        List<String> shown = AppHost.texts(m);
        assertTrue(shown.toString(), shown.containsAll(List.of("Programme", "What's On", "The Conference", "The Exhibition")));
        // In tile mode the grid has one cell for every entry in menuItems.
        assertEquals(m.menuItems.length, ((GridView) m.findViewById(R.id.gridview)).getAdapter().getCount());
        // Setting "tiles" to 0 makes the next home screen hide the grid and list the menu as
        // buttons.
        StartUpTest.prefs().edit().putInt("tiles", 0).commit();
        MainActivity list = home();
        assertEquals(View.GONE, list.findViewById(R.id.gridview).getVisibility());
        // Child 1 of the linear layout holds the first menu button, "Programme".
        Button first = (Button) ((LinearLayout) list.findViewById(R.id.linear)).getChildAt(1);
        assertEquals("Programme", first.getText().toString());
        first.performClick();
        check("NavigationFull|parentID=11", AppHost.nextStarted());
    }

    @Test
    public void eachMenuItemTypeOpensItsScreenWithTheExtrasItBuilds() throws Exception {
        StartUpTest.firstRun();
        // Three menu rows with orders 91 to 93 are added. They cover the sessionQA, live and
        // ownProfile button ids, and the live row also has the "Chat" reuse identifier.
        StartUpTest.sql("INSERT INTO menuItems (menuItemID, menuID, itemOrder, itemTitle, menuItemType, AppButtonID, reuseIdentifier, pageID) VALUES "
                + "(901, 1, 91, 'Ask', 'page', 'sessionQA', '', 1003), (902, 1, 92, 'Live', 'page', 'live', 'Chat', 1003), "
                + "(903, 1, 93, 'Profile', 'parent', 'ownProfile', '', 0)");
        MainActivity m = home();
        // Each pair is the label tapped on home and the spec the started intent must meet.
        String[][] cases = {
            {"Programme", "NavigationFull|parentID=11|search=0|side=side|searchString="},
            {"What's On", "NavigationFull|parentID=12|search=2"},
            {"Speakers", "NavigationFullSpeaker|parentID=3|search=1|userSort=lastName|title=Speakers|subTitle=Meet the speakers"},
            {"Exhibitors", "ExhibitorListing|parentID=6|title=Exhibitors"},
            {"Documents", "DocumentSearch|parentID=16|orig=presentation|id=all|title=Documents"},
            {"Posters", "Briefcase|parentID=17|orig=poster"},
            {"Keynote Slides", "PDFView|abstractID=501|url=" + CMS + "/uploads/connected-clinic.pdf"},
            {"Ask a Speaker", "MyAgendaListing|type=3|level=1"},
            {"My Notes", "Notes"},
            {"Venue Map", "GoogleMapDisplay|mapID=1"},
            {"Notifications", "PushnotificationSelect|parentID=23"},
            {"Keynote Speaker", "PageLayoutFullSpeaker|pageID=201|source=1|parentID=0"},
            {"Event Website", "WebDisplay|link=https://www.example.com/summit|id=twitter|abstractID=0"},
            {"Feedback", "WebDisplay|link=" + CMS + "/feedback/view/7?userAPIKey=none"},
            {"Tweet Wall", "WebDisplay|link=" + CMS + "/twitter/feed/3?userAPIKey=none"},
            {"Question Wall", "WebDisplay|link=" + CMS + "/questions/wall/4?filterEvent=1&userAPIKey=none"},
            {"Scan a Card", "BusinessCardDetails"},
            {"About", "PageLayoutFull|pageID=1010|source=1"},
            {"Ask", "SpeakerQuestion|pageID=1003|qTo=na"},
            {"Live", "WebDisplay|link=" + CMS + "/questions/page/1003?userAPIKey="},
            {"Profile", "WebDisplay|link=" + CMS + "/user/edit-api/0/1?userAPIKey=off&eventID=1&eventAPIKey=evk-summit-2417"},
        };
        for (String[] c : cases) {
            check(c[1], AppHost.tap(m, c[0]));
        }
        // Tapping "Keynote Slides" leaves its PDF downloaded into dataPath.
        assertTrue(new File(StartUpTest.prefs().getString("dataPath", "") + "connected-clinic.pdf").length() > 0);
        // These items need a login. The tap starts nothing and shows a newer dialog than the one
        // showing before.
        for (String gated : new String[] {"My Agenda", "My Card", "Chat"}) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            assertNull(gated, AppHost.tap(m, gated));
            assertNotSame(gated, before, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void itemNeedingALoginOpensAfterAGoodLogin() throws Exception {
        StartUpTest.firstRun();
        MainActivity m = home();
        assertNull(AppHost.tap(m, "My Card"));
        assertEquals("Please enter the login code printed on your badge.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Logging in with this badge code opens the static card screen and stores card id 201.
        check("BusinessCardDetailsStatic", WelcomeTest.login("CLARA-2001"));
        assertEquals(201, StartUpTest.prefs().getInt("bcID", 0));
    }

    @Test
    public void loginCheckStillPendingLeavesTheScreenFreeAndItsFailureAsksAgain() throws Exception {
        StartUpTest.firstRun();
        MainActivity m = home();
        // Port 0 picks a free port on loopback. Nothing ever accepts on this socket, so a
        // connection to it gets no reply until the socket is closed.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                Thread.sleep(8000); // ends the check even if the click holds the UI thread
                silent.close();
            } catch (Exception e) {
            }
        }).start();
        // CMS_URL points the login check at the silent socket.
        StartUpTest.prefs().edit().putString("CMS_URL", "https://127.0.0.1:" + silent.getLocalPort()).commit();
        assertNull(AppHost.tap(m, "My Card"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        WelcomeTest.fields(d.getWindow().getDecorView(), new ArrayList<>()).get(0).setText("CLARA-2001");
        ProgrammeTest.press(d);
        // The sleeping thread closes the socket after 8 s. If it is still open, the press returned
        // while the check was still pending.
        assertFalse("the click returned only once the server had gone", silent.isClosed());
        silent.close();
        // Closing the socket makes the check fail, and within 10 s a new dialog must replace the
        // one that was pressed.
        assertTrue(AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != d, 10000));
        assertEquals("Error logging in. Please enter the login code printed on your badge.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sponsorBottomSocialLogoAndInfoButtonsOpenTheirScreens() throws Exception {
        StartUpTest.firstRun();
        MainActivity m = home();
        check("WebDisplay|link=https://www.example.com/acme|id=twitter", click(m, R.id.splashButton));
        // With the sponsor item turned into a 'parent' item, the same button opens a
        // NavigationFull list instead of a web page.
        StartUpTest.sql("UPDATE menuItems SET menuItemType = 'parent' WHERE AppButtonID = 'sponsor'");
        check("NavigationFull|parentID=33", click(m, R.id.splashButton));
        check("NavigationFull|parentID=40|side=bottom", click(m, R.id.leftMenuButton));
        check("NavigationFull|parentID=50|side=bottom", click(m, R.id.rightMenuButton));
        check("PushnotificationSelect|parentID=23|subTitle=Notifications", click(m, R.id.socialmediaOne));
        check("WebDisplay|link=" + CMS + "/user/edit-api/0/1?userAPIKey=off&eventID=1&eventAPIKey=evk-summit-2417", click(m, R.id.socialmediatwo));
        check("WebDisplay|link=https://www.linkedin.com/company/norvetia", click(m, R.id.socialMediathree));
        // Only three social buttons are set up, and the fourth stays hidden.
        assertEquals(View.GONE, m.findViewById(R.id.socialMediafour).getVisibility());
        // The logo goes back to event selection and finishes home.
        check("EventSelection", click(m, R.id.logo));
        assertTrue(m.isFinishing());
        StartUpTest.sql("DELETE FROM events WHERE eventID = 2");
        Intent info = click(home(), R.id.infoButton);
        check("Info", info);
        String shown = AppHost.texts(AppHost.open(info)).toString();
        assertTrue(shown, shown.contains("Norvetia Summit") && shown.contains("Two days of talks, workshops"));
    }

    @Test
    public void homeAndTheScreensItOpensWorkWithoutTheirBannerImages() throws Exception {
        StartUpTest.firstRun();
        String dataPath = StartUpTest.prefs().getString("dataPath", "");
        // delete() returning true proves that each banner file existed after firstRun.
        for (String banner : new String[] {"banner-summit.png", "banner-summit-home.png", "topBarHome.png", "topBarAndroid.png"}) {
            assertTrue(banner, new File(dataPath + banner).delete());
        }
        StartUpTest.sql("DELETE FROM events WHERE eventID = 2");
        MainActivity m = home();
        // Without the banner files the logo has no drawable, and neither does the logo on any
        // screen opened from home.
        assertNull(((ImageButton) m.findViewById(R.id.logo)).getDrawable());
        List<Intent> opened = new ArrayList<>(List.of(click(m, R.id.infoButton)));
        for (String item : new String[] {"Programme", "Speakers", "Exhibitors", "Documents", "Posters", "Ask a Speaker",
                "Venue Map", "Notifications", "Keynote Speaker", "Event Website", "About"}) {
            opened.add(AppHost.tap(m, item));
        }
        for (Intent i : opened) {
            assertNull(i.getComponent().getShortClassName(), ((ImageButton) AppHost.open(i).findViewById(R.id.logo)).getDrawable());
        }
    }

    @Test
    public void openingHomeFetchesANewReleaseAndTheEventPdfs() throws Exception {
        StartUpTest.firstRun();
        String dataPath = StartUpTest.prefs().getString("dataPath", "");
        File pdf = new File(dataPath + "low-dose-poster.pdf");
        // The poster PDF is absent after firstRun, so only opening home can fetch it.
        assertFalse(pdf.exists());
        StartUpTest.sql("UPDATE events SET eventName = 'Old Summit' WHERE eventID = 1");
        // The release version pref is keyed by the app API key. The test stores 7 there and
        // renames event 1 locally, and the downloaded database must bring the name "Norvetia
        // Summit" back.
        StartUpTest.prefs().edit().putInt("releaseVersion" + StartUpTest.prefs().getString("AppApiKey", ""), 7).commit();
        home();
        assertTrue(AppHost.settle(() -> pdf.length() > 0 && "Norvetia Summit".equals(eventName(dataPath)), 30000));
    }

    @Test
    public void eachAbstractItemWaitsForItsOwnDownloadBeforeTheViewerOpens() throws Exception {
        StartUpTest.firstRun();
        MainActivity m = home();
        String dataPath = StartUpTest.prefs().getString("dataPath", "");
        File first = new File(dataPath + "connected-clinic.pdf"), second = new File(dataPath + "scanner-safety.pdf");
        assertTrue(AppHost.settle(() -> first.exists() && second.exists(), 30000));
        // Both files are removed after they first arrive, so each tap must download its own file
        // again before the viewer opens.
        assertTrue(first.delete() && second.delete());
        check("PDFView|abstractID=501", AppHost.tap(m, "Keynote Slides"));
        assertTrue(first.length() > 0);
        // Pointing menu item 18 at abstract 505 makes the same label need the second PDF.
        StartUpTest.sql("UPDATE menuItems SET abstractID = 505 WHERE menuItemID = 18");
        check("PDFView|abstractID=505", AppHost.tap(m, "Keynote Slides"));
        assertTrue(second.length() > 0);
    }

    private static String eventName(String dataPath) {
        // Reads event 1's name from the downloaded database file, opened read-only; finally closes
        // it even if the query throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dataPath + "database-download.sqlite", null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.stringForQuery(db, "SELECT eventName FROM events WHERE eventID = 1", null);
        } finally {
            db.close();
        }
    }

    @Test
    public void webDisplayLoadsItsLinkAndOffersTweetAndNote() throws Exception {
        StartUpTest.firstRun();
        Activity w = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WebDisplay.class)
                .putExtra("link", "https://www.example.com/summit").putExtra("id", "twitter").putExtra("abstractID", -501));
        assertEquals("https://www.example.com/summit", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        // The tweet button builds a tweet intent that carries the event hashtag.
        assertEquals("https://twitter.com/intent/tweet?hashtags=NorvetiaSummit", click(w, R.id.tweetButton).getDataString());
        check("NotesText|pageID=-501|origin=doc|edit=no", click(w, R.id.addNoteButton));
        // With no id or abstractID extras, both the tweet and note buttons are hidden.
        Activity plain = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WebDisplay.class).putExtra("link", "https://www.example.com/"));
        assertEquals(View.GONE, plain.findViewById(R.id.tweetButton).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.addNoteButton).getVisibility());
    }

    @Test
    public void screensNoCodeOpensWorkWhenStarted() throws Exception {
        StartUpTest.firstRun();
        Activity select = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainSelectActivity.class));
        check("EventSelection", click(select, R.id.events));
        check("NavigationFull|parentID=16|side=side", click(select, R.id.blog));
        Activity sponsor = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SponsorScreen.class));
        assertNotNull(((ImageView) sponsor.findViewById(R.id.floorplanImage)).getDrawable());
        // The sponsor screen shows its image and then finishes by itself within 6 s.
        assertTrue(AppHost.settle(sponsor::isFinishing, 6000));
        Activity fixed = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), EventSelectionStatic.class));
        // Picking the second fixed event stores eventID 2, opens Welcome and finishes the
        // selection screen.
        check("Welcome", click(fixed, R.id.eventTwo));
        assertEquals(2, StartUpTest.prefs().getInt("eventID", 0));
        assertTrue(fixed.isFinishing());
    }
}
