/*
 * Checks the session page PageLayoutFull as reached from the programme list, plus SpeakerQuestion
 * and PageLayoutAvailability opened directly. page picks event 1, stores the application and taps
 * a programme row, so app is set before each test reads it. html reads the last HTML loaded into
 * the screen's WebView, tapRelated clicks a related row by title, and data builds a path under the
 * stored dataPath. The tests cover the agenda and calendar flow, the page buttons, booking behind
 * login, related rows, question sending, missing banner images and the meeting list.
 */
package com.norvetia.mediahub;

import static com.norvetia.mediahub.ProgrammeTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** PageLayoutFull (a session or content page), SpeakerQuestion and PageLayoutAvailability. */
@RunWith(AppHost.Runner.class)
public class SessionPageTest {
    private Application app;

    /** The page of a programme row, opened by tapping that row. */
    private PageLayoutFull page(String row) throws Exception {
        AppHost.pick(1);
        app = RuntimeEnvironment.getApplication();
        return (PageLayoutFull) AppHost.open(ProgrammeTest.tap(ProgrammeTest.listing(app, 11, 0, "side"), row));
    }

    static String html(Activity a) {
        // Returns what the screen last passed to loadDataWithBaseURL on R.id.webView, so it needs
        // a screen that loads its HTML that way.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the related row with this title and returns what the app started. */
    static Intent tapRelated(Activity a, String title) {
        ListView list = a.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((AP_ListingSearch) list.getItemAtPosition(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, i);
                return AppHost.nextStarted();
            }
        }
        // Fails with the missing title rather than returning null, so a null result means the row
        // was found but started nothing.
        throw new AssertionError("no row " + title);
    }

    private File data(String name) {
        // The name is appended to dataPath as it stands, with no separator added.
        return new File(app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", "") + name);
    }

    @Test
    public void sessionPageShowsTitleTimeContentAndImage() throws Exception {
        PageLayoutFull p = page("Opening Keynote: The Connected Clinic");
        assertEquals("Opening Keynote: The Connected Clinic", ((TextView) p.findViewById(R.id.titleInfo)).getText().toString());
        String html = html(p);
        assertTrue(html, html.contains(" 09:00 - 10:00 Hall A</i>") && html.contains("Dr Clara Voss opens the summit"));
        assertTrue(((ImageButton) p.findViewById(R.id.profileImage)).getDrawable() != null);
    }

    @Test
    public void agendaButtonStoresTheSessionOffersTheCalendarAndRemoves() throws Exception {
        PageLayoutFull p = page("Closing Panel");
        p.findViewById(R.id.agendaButton).performClick();
        // getPath drops a trailing separator, so one is appended before the folder is passed to
        // the helper.
        DataBaseHelperChecklist agenda = new DataBaseHelperChecklist(app, data("").getPath() + File.separator);
        agenda.openDataBase();
        // Element 5 of the agenda entry is the title, and 1004 is the Closing Panel's pageID.
        assertEquals("Closing Panel", agenda.getAgenda(1004)[5]);
        ProgrammeTest.press(ShadowAlertDialog.getLatestAlertDialog());
        Intent calendar = AppHost.nextStarted();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Closing Panel", calendar.getStringExtra("title"));
        assertEquals(app.getString(R.string.app_name), calendar.getStringExtra("description"));
        // After adding, agendaButtonOn is shown. Clicking it removes the entry, which leaves
        // element 0 null.
        assertEquals(View.VISIBLE, p.findViewById(R.id.agendaButtonOn).getVisibility());
        p.findViewById(R.id.agendaButtonOn).performClick();
        assertNull(agenda.getAgenda(1004)[0]);
        agenda.close();
    }

    @Test
    public void pageButtonsOpenNoteVoteFeedbackWebsiteQuestionAndMap() throws Exception {
        PageLayoutFull p = page("Opening Keynote: The Connected Clinic");
        // Each entry is the button id, the expected activity, the extra key and its value. With no
        // login in this test, the vote and feedback links carry pageID and userAPIKey=none.
        Object[][] expected = {
                {R.id.thumbButton, NotesText.class, "pageID", "1001"},
                {R.id.kvButton, WebDisplay.class, "link", "https://forms.example.com/vote/1001?pageID=1001&userAPIKey=none"},
                {R.id.feedbackButton, WebDisplay.class, "link", "https://forms.example.com/feedback/1001?pageID=1001&userAPIKey=none"},
                {R.id.wwwButton, WebDisplay.class, "link", "https://www.example.com/summit/keynote"},
                {R.id.questionButton, SpeakerQuestion.class, "pageID", "1001"},
                {R.id.mapButton, GoogleMapDisplay.class, "mapID", 1}};
        for (Object[] e : expected) {
            p.findViewById((Integer) e[0]).performClick();
            assertOpens(AppHost.nextStarted(), (Class<?>) e[1], (String) e[2], e[3]);
        }
    }

    @Test
    public void closedSessionBookingLogsInFirstThenOpensTheBookingPage() throws Exception {
        PageLayoutFull p = page("Masterclass: Structured Reporting");
        // A closed session hides the agenda button and offers booking instead.
        assertEquals(View.GONE, p.findViewById(R.id.agendaButton).getVisibility());
        p.findViewById(R.id.bookButton).performClick();
        assertNull(AppHost.nextStarted());
        // The login comes from the dialog the booking button opened, and the link it leads to has
        // no eventID parameter, unlike the one the programme row opens.
        ProgrammeTest.login("CLARA-2001");
        assertOpens(AppHost.nextStarted(), WebDisplay.class, "link",
                "https://cms.mediahub.example/web/session/book/1006?userAPIKey=uak-201-9b2e&eventAPIKey=evk-summit-2417");
    }

    @Test
    public void relatedRowsOpenMotionSpeakerDocumentsAndPages() throws Exception {
        PageLayoutFull p = page("Closing Panel");
        Intent motion = tapRelated(p, "Motion 1: Share imaging data by default");
        assertEquals(AbstractOfflineView.class.getName(), motion.getComponent().getClassName());
        // The motion row opens AbstractOfflineView with content HTML that includes the For side's
        // heading and name.
        assertTrue(motion.getStringExtra("content").contains("<b><i>For</i></b></br></br>Clara Voss"));
        assertOpens(tapRelated(p, "David Chen"), PageLayoutFullSpeaker.class, "pageID", "202");
        assertOpens(tapRelated(p, "Imaging Workflows Explained"), PDFView.class, "abstractID", 502);
        // Opening a document row also stores its PDF under dataPath.
        assertTrue(data("imaging-workflows.pdf").exists());
        assertOpens(tapRelated(p, "Scanner Safety Checklist"), PDFView.class, "abstractID", 505);
        assertTrue(data("scanner-safety.pdf").exists());
        assertOpens(tapRelated(p, "Speaker Tips"), WebDisplay.class, "link", "twitter.com/NorvetiaSummit");
        assertOpens(tapRelated(p, "Opening Keynote: The Connected Clinic"), PageLayoutFull.class, "pageID", "1001");
        // Opening a related page row finishes the current page.
        assertTrue(p.isFinishing());
    }

    @Test
    public void questionReachesTheStandInAndAnEmptyOneIsNotSent() throws Exception {
        PageLayoutFull p = page("Opening Keynote: The Connected Clinic");
        p.findViewById(R.id.questionButton).performClick();
        SpeakerQuestion q = (SpeakerQuestion) AppHost.open(AppHost.nextStarted());
        int theme = app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("appTheme", 0);
        // getThemeResId is called by reflection to check that the question screen uses the theme
        // stored as appTheme.
        assertEquals(theme, ReflectionHelpers.<Integer>callInstanceMethod(q, "getThemeResId").intValue());
        // Submitting with no text shows a toast and keeps the screen open.
        q.findViewById(R.id.submitButton).performClick();
        assertEquals("Please enter a question and the person you ask it to.", ShadowToast.getTextOfLatestToast());
        assertTrue(!q.isFinishing());
        // System.nanoTime makes the text unique, so the check below matches only the question this
        // run sent.
        String text = "How low can the dose go? " + System.nanoTime();
        ((EditText) q.findViewById(R.id.message)).setText(text);
        q.findViewById(R.id.submitButton).performClick();
        // settle waits up to 20000 ms for the screen to finish after sending.
        assertTrue(AppHost.settle(q::isFinishing, 20000));
        assertEquals("Your question has been submitted.", ShadowToast.getTextOfLatestToast());
        // The kept question must carry the text, pageID 1001 and the event key.
        assertTrue(AppHost.kept("question").stream().anyMatch(j -> j.optString("questionText").equals(text)
                && j.optString("pageID").equals("1001") && j.optString("eventAPIKey").equals("evk-summit-2417")));
    }

    @Test
    public void motionAndQuestionScreensOpenWithoutTheirBannerImages() throws Exception {
        Intent motion = tapRelated(page("Closing Panel"), "Motion 1: Share imaging data by default");
        // Deletes both banner files, and delete returning true also shows they existed. Both
        // screens must then open with no logo drawable.
        assertTrue(data("topBarHome.png").delete() && data("banner-summit-home.png").delete());
        assertNull(((ImageButton) AppHost.open(motion).findViewById(R.id.logo)).getDrawable());
        assertNull(((ImageButton) AppHost.open(new Intent(app, SpeakerQuestion.class).putExtra("pageID", "1004"))
                .findViewById(R.id.logo)).getDrawable());
    }

    @Test
    public void availabilityListsTheUsersMeetings() throws Exception {
        AppHost.pick(1);
        app = RuntimeEnvironment.getApplication();
        // Adds a pending booking for user 101 with no start time. The page must still open and
        // list the confirmed 13:00 - 13:30 meeting.
        StartUpTest.sql("INSERT INTO meetingBookings (requestedByUserID, meetingStartTime, mbStatus) VALUES (101, NULL, 'pending')");
        Activity a = AppHost.open(new Intent(app, PageLayoutAvailability.class).putExtra("pageID", "101").putExtra("parentID", "0"));
        assertEquals("Pending or confirmed meeting appointments:", ((TextView) a.findViewById(R.id.titleInfo)).getText().toString());
        assertTrue(html(a), html(a).contains(": 13:00 - 13:30 confirmed</br>"));
    }
}
