/*
 * Robolectric tests of the start path: splashscreen fetching settings, skin and databases, then
 * routing to EventSelection, Welcome or MainActivity. They also cover the event list, event taps,
 * the socket host check, the app picker, failed downloads, unzipping and the default colours.
 * prefs, sql and firstRun are shared with other test classes, and all of them work through the
 * "releaseInfo" preferences and their dataPath. Most tests call firstRun first, so sql and restart
 * find the downloaded files in place.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppHost.Runner.class)
public class StartUpTest {
    /**
     * The same preferences file the app writes, so tests can read and change what a start stored.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    }

    /** Changes the app's local copy of the event database, as a newer or older download would hold. */
    static void sql(String... statements) {
        // Needs dataPath from an earlier start; the statements run in order and the database is
        // closed before the app reads it again.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(prefs().getString("dataPath", "") + "database-download.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        for (String s : statements) {
            db.execSQL(s);
        }
        db.close();
    }

    /** The first run, and its images fetched in the background. */
    static void firstRun() throws Exception {
        AppHost.start();
        AppHost.launch();
        // Waits up to 60 s for this image, the file firstRun treats as the last background
        // download, so later steps find every file in place.
        File last = new File(prefs().getString("dataPath", "") + "event-expo.png");
        assertTrue(AppHost.settle(last::exists, 60000));
    }

    private static String restart() throws Exception {
        // Starts the app again on a new splashscreen and returns the short class name of the
        // screen it routes to, for example ".EventSelection".
        Robolectric.buildActivity(splashscreen.class).setup();
        return AppHost.awaitStarted(60000).getComponent().getShortClassName();
    }

    private static ListView events() throws Exception {
        Activity a = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), EventSelection.class));
        ListView list = a.findViewById(android.R.id.list);
        // Makes the ListView create its row views, so getChildAt and getItemAtPosition return rows
        // here.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void secondStartFetchesNothingUntilTheReleaseNumberChanges() throws Exception {
        firstRun();
        // A local edit survives a restart while the release number stays the same, because nothing
        // is fetched again.
        sql("UPDATE events SET eventName = 'Old Summit' WHERE eventID = 1");
        assertEquals(".EventSelection", restart());
        assertEquals("Old Summit", ((EventSearchResults) events().getItemAtPosition(1)).getTitle());
        // Storing release number 7 under the app key makes the next start fetch the database
        // again, so the edited name is replaced.
        prefs().edit().putInt("releaseVersion" + prefs().getString("AppApiKey", ""), 7).commit();
        assertEquals(".EventSelection", restart());
        assertEquals("Norvetia Summit", ((EventSearchResults) events().getItemAtPosition(1)).getTitle());
    }

    @Test
    public void offlineStartRoutesFromLocalFilesAndAnOfflineFreshInstallCloses() throws Exception {
        AppHost.start();
        // Offline with no files yet, the start shows an "Internet Error" dialog, and its positive
        // button closes the splash screen.
        AppHost.network(false);
        ActivityController<splashscreen> splash = Robolectric.buildActivity(splashscreen.class).setup();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Error", shadowOf(d).getTitle());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.settle(splash.get()::isFinishing, 2000));
        AppHost.network(true);
        firstRun();
        // After a full download, an offline start still routes from the local files.
        AppHost.network(false);
        assertEquals(".EventSelection", restart());
    }

    @Test
    public void withOneEventTheStartOpensWelcomeOrHomeForAMember() throws Exception {
        firstRun();
        // With a single event, the start goes to Welcome.
        sql("DELETE FROM events WHERE eventID = 2");
        assertEquals(".Welcome", restart());
        // A stored member id plus a checklist row for conference 1 still leads to Welcome while
        // the event has a welcome message.
        prefs().edit().putInt("bcID", 101).commit();
        DataBaseHelperChecklist chk = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), prefs().getString("dataPath", ""));
        chk.openDataBase();
        chk.insertConference(1, 101);
        chk.close();
        assertEquals(".Welcome", restart());
        // An empty welcome message sends that member straight to MainActivity.
        sql("UPDATE events SET welcomeMessage = ''");
        assertEquals(".MainActivity", restart());
    }

    @Test
    public void eventListShowsUpcomingThenPastEventsWithTheirIcons() throws Exception {
        firstRun();
        // Ending event 2 in the past moves it below the upcoming one; with its header rows the
        // list has 4 entries, and the events sit at positions 1 and 3.
        sql("UPDATE events SET eventEndDateTime = '2020-05-01 17:00:00' WHERE eventID = 2");
        ListView list = events();
        assertEquals(4, list.getCount());
        assertEquals("Norvetia Summit", ((EventSearchResults) list.getItemAtPosition(1)).getTitle());
        assertEquals("Norvetia Expo", ((EventSearchResults) list.getItemAtPosition(3)).getTitle());
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(R.id.logo)).getDrawable();
        // The upcoming event shows its downloaded logo, a bitmap 160 pixels wide, while the past
        // one falls back to R.drawable.icon.
        assertEquals(160, icon.getBitmap().getWidth());
        ImageView past = list.getChildAt(3).findViewById(R.id.logo);
        assertEquals(R.drawable.icon, shadowOf(past.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingAnEventStoresItAndOpensHomeWelcomeOrItsHoldingPage() throws Exception {
        firstRun();
        // AppHost.pick taps a row and returns the intent it started; the event key is stored under
        // both spellings of the preference name.
        assertEquals(MainActivity.class.getName(), AppHost.pick(events(), 2).getComponent().getClassName());
        assertEquals(2, prefs().getInt("eventID", 0));
        assertEquals("evk-expo-5903", prefs().getString("EventApiKey", ""));
        assertEquals("evk-expo-5903", prefs().getString("eventAPIKey", ""));
        // With partialLogin 0, event 1 opens Welcome instead of home.
        sql("UPDATE events SET partialLogin = 0");
        assertEquals(Welcome.class.getName(), AppHost.pick(events(), 1).getComponent().getClassName());
        assertEquals(1, prefs().getInt("eventID", 0));
        sql("UPDATE events SET eventHoldingURL = 'https://www.example.com/soon' WHERE eventID = 2");
        // An event with a holding URL opens WebDisplay on that link and leaves the stored eventID
        // at the earlier 1.
        Intent web = AppHost.pick(events(), 2);
        assertEquals(WebDisplay.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/soon", web.getStringExtra("link"));
        assertEquals(1, prefs().getInt("eventID", 0));
        ListView list = events();
        // Position 0 is a header row, so tapping it starts nothing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void layeredSocketIsTakenOnlyForTheHostItsCertificateNames() throws Exception {
        AppHost.start();
        CustomSSLSocketFactory f = new CustomSSLSocketFactory(SSLContext.getDefault());
        // The socket factory accepts the layered socket only when the host given matches a name in
        // the server's certificate; any other host must raise SSLException.
        f.createSocket(new Socket("127.0.0.1", 443), "mediahub.example", 443, true).close();
        try {
            f.createSocket(new Socket("127.0.0.1", 443), "www.example.com", 443, true).close();
            fail("the stand-in's certificate does not name www.example.com");
        } catch (SSLException expected) {
        }
    }

    @Test
    public void appPickerOffersAppsAfterThreeLettersAndStoresThePickedOne() throws Exception {
        AppHost.start();
        ActivityController<AppView> c = Robolectric.buildActivity(AppView.class).setup();
        AutoCompleteTextView box = c.get().findViewById(R.id.autoCompleteTextView);
        // Waits up to 30 s for the app list to load before anything is typed.
        assertTrue(AppHost.settle(() -> box.getAdapter() != null, 30000));
        box.setText("Sum");
        // Three letters are enough to narrow the suggestions to a single app.
        assertTrue(AppHost.settle(() -> box.getAdapter().getCount() == 1, 2000));
        box.showDropDown();
        // The condition never holds, so this simply runs the looper for 500 ms to let the
        // drop-down fill; its result is ignored.
        AppHost.settle(() -> false, 500);
        // Committing completion 0 picks the one suggestion, which stores the app's id and CMS URL,
        // fetches its skin, restarts splashscreen and finishes the picker.
        box.onCommitCompletion(new CompletionInfo(0, 0, null));
        Intent next = AppHost.awaitStarted(60000);
        assertEquals(splashscreen.class.getName(), next.getComponent().getClassName());
        assertEquals(343, prefs().getInt("currentAppID", 0));
        assertEquals("https://cms.mediahub.example", prefs().getString("CMS_URL", ""));
        assertTrue(new File(prefs().getString("dataPath", "") + "skin.zip").length() > 0);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void aFailedSettingsFetchClosesAndALostConnectionAfterAFullDownloadRoutesFromTheLocalFiles() throws Exception {
        AppHost.start();
        // A network error: the settings fetch is sent to a proxy port where nothing answers.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        ActivityController<splashscreen> splash = Robolectric.buildActivity(splashscreen.class).setup();
        try {
            assertTrue(AppHost.settle(() -> ShadowDialog.getLatestDialog() != null, 20000));
        } finally {
            // Cleared in finally so later requests in the same JVM go direct even if the wait
            // times out.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Error", shadowOf(d).getTitle());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.settle(splash.get()::isFinishing, 2000));
        // After a full download, the connection is lost once the settings have arrived, before the release check.
        firstRun();
        // sideColor returns only when the settings fetch has finished, which marks the point at
        // which the network is cut.
        prefs().edit().remove("sideColor").commit();
        Robolectric.buildActivity(splashscreen.class).setup();
        assertTrue(AppHost.settle(() -> prefs().contains("sideColor"), 20000));
        // Cut after the settings but before the release check, the start still routes to
        // EventSelection from the files already on disk.
        AppHost.network(false);
        assertEquals(EventSelection.class.getName(), AppHost.awaitStarted(20000).getComponent().getClassName());
    }

    @Test
    public void aConferenceDatabaseThatFailsToArriveIsNotMarkedDownloadedAndComesWithTheNextRelease() throws Exception {
        firstRun();
        String key = prefs().getString("AppApiKey", "");
        File conference = new File(prefs().getString("dataPath", "") + "conferenceInfo.sqlite");
        byte[] kept = Files.readAllBytes(conference.toPath());
        // Deleting the file and the checklist, release and CONFERENCE_URL preferences makes this
        // start behave like a first run for the conference database.
        assertTrue(conference.delete()); // as on a first run
        prefs().edit().remove("checklist" + key).remove("releaseVersion" + key).remove("CONFERENCE_URL").commit();
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        assertTrue(AppHost.settle(() -> prefs().contains("CONFERENCE_URL"), 20000));
        // Once the start has stored CONFERENCE_URL, it is pointed at a file the server does not
        // have, so that download fails.
        prefs().edit().putString("CONFERENCE_URL", prefs().getString("CMS_URL", "") + "/uploads/none.sqlite").commit();
        // The main looper runs until the download task has begun, then waits, so the task's end is not routed yet.
        for (long end = System.currentTimeMillis() + 20000; splash.releaseNo == null && System.currentTimeMillis() < end; ) {
            // Runs the main looper in 200 ms steps, for at most 20 s, only until releaseNo is set;
            // the download task has then begun, and its result is not yet handled on the main
            // thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Gives the background download time to fail; the checklist value must then still be 0,
        // showing the failed database was not marked as downloaded.
        Thread.sleep(3000);
        assertEquals(0, prefs().getInt("checklist" + key, 0));
        // The kept file is put back so the start can route from local files when its pending step
        // runs.
        Files.write(conference.toPath(), kept);
        assertEquals(".EventSelection", AppHost.awaitStarted(60000).getComponent().getShortClassName());
        prefs().edit().putInt("releaseVersion" + key, 7).commit();
        assertEquals(".EventSelection", restart());
        // The next release fetches the conference database again, and the checklist value 20 is
        // then stored.
        assertEquals(20, prefs().getInt("checklist" + key, 0));
    }

    @Test
    public void anArchiveWithFilesInFoldersItHasNoEntriesForUnpacks() throws Exception {
        File dir = Files.createTempDirectory("skin").toFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "skin.zip")))) {
            z.putNextEntry(new ZipEntry("icons/menu/home.png"));
            z.write("home".getBytes());
        }
        // The archive holds only the file entry, with no entries for its folders, so unzip must
        // create the folders itself.
        new DownloadManager().unzip(dir + "/skin.zip", dir.getPath());
        assertEquals("home", new String(Files.readAllBytes(new File(dir, "icons/menu/home.png").toPath())));
    }

    private static int primary(Activity a) {
        TypedValue v = new TypedValue();
        // Resolves colorPrimary through the activity's theme; v.data holds the colour as an ARGB
        // int.
        a.getTheme().resolveAttribute(R.attr.colorPrimary, v, true);
        return v.data;
    }

    @Test
    public void withNoStoredColoursOrThemeTheScreensOpenInTheAppStyle() throws Exception {
        // Taken from home before the preferences are cleared, so the agenda intent carries what a
        // full start provides.
        Intent agenda = NotesTest.tap(AppHost.home(1), "My Agenda", "ANNA-1001");
        // As before a start has stored the app's settings.
        prefs().edit().remove("mainColor").remove("altColor").remove("headerColor").remove("sideColor").remove("appTheme").commit();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] screens = {
            new Intent(app, EventSelection.class),
            new Intent(app, Notes.class),
            new Intent(app, NotesText.class).putExtra("pageID", "-501").putExtra("edit", "no").putExtra("noteID", "0").putExtra("origin", "doc"),
            new Intent(app, PushDisplay.class).putExtra("notificationID", 2),
            new Intent(app, DocumentSearchListing.class).putExtra("key", "author").putExtra("info", "").putExtra("orig", "presentation").putExtra("title", "By Author"),
            agenda,
            new Intent(app, SpeakerQuestion.class).putExtra("pageID", "1003").putExtra("qTo", "na"),
            new Intent(app, GoogleMapListing.class).putExtra("mapID", 1),
            new Intent(app, NavigationFullSpeaker.class).putExtra("parentID", "3").putExtra("search", 1).putExtra("searchString", "")
                    .putExtra("side", "side").putExtra("title", "Speakers").putExtra("subTitle", "").putExtra("userSort", "lastName"),
            new Intent(app, BusinessCardListing.class),
            new Intent(app, MainSelectActivity.class),
            new Intent(app, AppView.class)};
        for (Intent screen : screens) {
            Activity a = AppHost.open(screen);
            // Reads the screen's texts, walking its views before the colour is checked.
            AppHost.texts(a);
            // The intent's text is the assertion message, so a failure names the screen whose
            // colour differs.
            assertEquals(screen.toString(), 0xFF0071B9, primary(a));
        }
        // The chat screen is only opened, with no colour check.
        AppHost.open(new Intent(app, ChatActivity.class).putExtra("EXTRA_CONTACT_JID", "member-201@chat.example"));
        AppHost.network(false);
        // An offline start keeps the default colour.
        assertEquals(0xFF0071B9, primary(Robolectric.buildActivity(splashscreen.class).setup().get()));
        // A theme stored under appTheme is applied to the splash screen and changes its primary
        // colour.
        prefs().edit().putInt("appTheme", R.style.Theme_MyConference_AllerganPurple).commit();
        assertEquals(0xFF5E2D79, primary(Robolectric.buildActivity(splashscreen.class).setup().get()));
    }
}
