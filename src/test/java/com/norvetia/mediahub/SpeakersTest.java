/*
 * Robolectric tests for the people list screen and the profile screen it opens, run through
 * AppHost, which builds activities from intents and records the intents they start. The list
 * helpers build the intent the home screen would send, and ProgrammeTest.tap turns a row click
 * into the intent the list starts. AppHost.open then turns that intent into a profile. The tests
 * cover tag and stand headers, the letter side index and the search that narrows it, rows kept per
 * profile, link buttons and related rows.
 */
package com.norvetia.mediahub;

import static com.norvetia.mediahub.ProgrammeTest.assertOpens;
import static com.norvetia.mediahub.ProgrammeTest.names;
import static com.norvetia.mediahub.ProgrammeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** NavigationFullSpeaker (people and companies A-Z) and PageLayoutFullSpeaker (a profile). */
@RunWith(AppHost.Runner.class)
public class SpeakersTest {
    /**
     * Set only by list, so it stays null until a test has opened a list; the two profile tests
     * that read it rely on clara() having opened one first.
     */
    private Application app;

    /** The people list of a home item, as MainActivity.showUserListing opens it. */
    private NavigationFullSpeaker people(String userType, String title, String userSort) throws Exception {
        // Picks event 1 before the list opens; list on its own skips this so a test can edit the
        // database between picking and opening, as
        // delegateLetterJumpsToTheFirstRowShownWithThatLetter does.
        AppHost.pick(1);
        return list(userType, title, userSort);
    }

    private NavigationFullSpeaker list(String userType, String title, String userSort) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The tests change only parentID, title and userSort; every other extra has the same value
        // in each call.
        return (NavigationFullSpeaker) AppHost.open(new Intent(app, NavigationFullSpeaker.class).putExtra("parentID", userType)
                .putExtra("search", 1).putExtra("searchString", "").putExtra("side", "side").putExtra("title", title)
                .putExtra("subTitle", "").putExtra("userSort", userSort));
    }

    private PageLayoutFullSpeaker clara() throws Exception {
        // Opens the speaker list (type 3, sorted by lastName) and taps its first speaker's row,
        // the profile most tests check.
        return (PageLayoutFullSpeaker) AppHost.open(tap(people("3", "Speakers", "lastName"), "Clara Voss"));
    }

    /**
     * Reads the side index labels in screen order; every child is cast to TextView, so any other
     * kind of child would throw ClassCastException.
     */
    private static List<String> index(NavigationFullSpeaker list) {
        LinearLayout side = list.findViewById(R.id.side_index);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < side.getChildCount(); i++) {
            out.add(((TextView) side.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void speakerListGroupsByTagAndARowOpensTheProfile() throws Exception {
        NavigationFullSpeaker speakers = people("3", "Speakers", "lastName");
        // Headers and people come back interleaved, each tag header directly above the people it
        // groups.
        assertEquals(Arrays.asList("Keynote", "Clara Voss", "Workshop", "David Chen"), names(speakers));
        Intent profile = tap(speakers, "Clara Voss");
        assertOpens(profile, PageLayoutFullSpeaker.class, "pageID", "201");
        // The profile intent carries the list's parentID and userSort forward, not only the
        // pageID.
        assertEquals("3", profile.getStringExtra("parentID"));
        assertEquals("lastName", profile.getStringExtra("userSort"));
    }

    @Test
    public void companyListGroupsByStandAndOpensTheCompanyProfile() throws Exception {
        NavigationFullSpeaker companies = people("6", "Companies", "company");
        assertEquals(Arrays.asList("Stand A1", "Acme Imaging", "Stand B4", "Brightwave Labs"), names(companies));
        PageLayoutFullSpeaker acme = (PageLayoutFullSpeaker) AppHost.open(tap(companies, "Acme Imaging"));
        assertEquals("Acme Imaging", ((TextView) acme.findViewById(R.id.titleInfo)).getText().toString());
        assertTrue(SessionPageTest.html(acme).contains("Acme Imaging makes portable scanners."));
    }

    @Test
    public void letterIndexJumpsToTheFirstRowOfItsLetterAndSearchNarrowsTheList() throws Exception {
        NavigationFullSpeaker speakers = people("3", "Speakers", "lastName");
        LinearLayout side = speakers.findViewById(R.id.side_index);
        // The letters follow row order, not the alphabet: the V person sits under the first
        // header, so V comes before C.
        assertEquals(Arrays.asList("V", "C"), index(speakers));
        side.getChildAt(1).performClick();
        // Clicking the second letter, C, selects row 3: rows are 0 Keynote, 1 the V speaker, 2
        // Workshop, 3 the C speaker.
        assertEquals(3, speakers.getListView().getSelectedItemPosition());
        speakers.findViewById(R.id.searchButton).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("chen");
        ProgrammeTest.press(d);
        assertEquals(Arrays.asList("Workshop", "David Chen"), names(speakers));
        assertEquals(Arrays.asList("C"), index(speakers));
        // Back clears the search, bringing back all four rows and both letters.
        speakers.onBackPressed();
        assertEquals(4, names(speakers).size());
        assertEquals(Arrays.asList("V", "C"), index(speakers));
    }

    @Test
    public void delegateLetterJumpsToTheFirstRowShownWithThatLetter() throws Exception {
        AppHost.pick(1);
        // Renaming user 102 gives both delegates first names that start with A, so the
        // firstName-sorted list has one letter for two rows.
        StartUpTest.sql("UPDATE users SET firstName = 'Adam' WHERE id = 102");
        NavigationFullSpeaker delegates = list("4", "Delegates", "firstName");
        assertEquals(Arrays.asList("Delegate", "Anna Lee", "Adam Okafor"), names(delegates));
        assertEquals(Arrays.asList("A"), index(delegates));
        ((LinearLayout) delegates.findViewById(R.id.side_index)).getChildAt(0).performClick();
        // The single A jumps to row 1, the first row shown with that letter, not to the second A
        // row at position 2.
        assertEquals(1, delegates.getListView().getSelectedItemPosition());
    }

    @Test
    public void aProfileKeepsItsOwnRowsWhenAnotherProfileOpens() throws Exception {
        NavigationFullSpeaker speakers = people("3", "Speakers", "lastName");
        PageLayoutFullSpeaker clara = (PageLayoutFullSpeaker) AppHost.open(tap(speakers, "Clara Voss"));
        // Each profile keeps its own row list; opening a second profile must change neither the
        // first one's rows nor show the same rows itself.
        List<String> rows = ProgrammeTest.titles(clara);
        PageLayoutFullSpeaker david = (PageLayoutFullSpeaker) AppHost.open(tap(speakers, "David Chen"));
        assertNotEquals(rows, ProgrammeTest.titles(david));
        assertEquals(rows, ProgrammeTest.titles(clara));
    }

    @Test
    public void profileShowsDetailsAndItsLinksOpen() throws Exception {
        PageLayoutFullSpeaker p = clara();
        String html = SessionPageTest.html(p);
        // Passing the HTML as the message prints the whole page when one of the four fragments is
        // missing.
        assertTrue(html, html.contains("<img src='user-201.png'") && html.contains("<i>Chief Scientist</br>Norvetia Research</i>")
                && html.contains("Dr Clara Voss researches low-dose imaging.") && html.contains("<img src='logo-norvetia.png'"));
        // Each link button id is paired with the link extra its WebDisplay intent must carry.
        Object[][] links = {
                {R.id.web, "https://www.example.com/research"},
                {R.id.twitter, "@claravoss"},
                {R.id.linkedin, "https://www.linkedin.com/in/example"},
                {R.id.youtube, "https://www.youtube.com/@example"},
                {R.id.facebook, "https://www.facebook.com/example"},
                {R.id.feedbackButton, "https://forms.example.com/speaker/201?pageID=201&userAPIKey=none"}};
        for (Object[] l : links) {
            p.findViewById((Integer) l[0]).performClick();
            assertOpens(AppHost.nextStarted(), WebDisplay.class, "link", l[1]);
        }
        p.findViewById(R.id.email).performClick();
        // The email button starts a chooser, so the mail intent is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("clara.voss@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        p.findViewById(R.id.tweet).performClick();
        assertEquals("https://twitter.com/intent/tweet?text=@claravoss", AppHost.nextStarted().getDataString());
        p.findViewById(R.id.phone).performClick();
        // Without the permission, the first phone tap only asks for CALL_PHONE and starts nothing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same tap starts ACTION_CALL with the profile's
        // number as a tel: URI.
        p.findViewById(R.id.phone).performClick();
        Intent call = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+44 20 7946 0211", call.getDataString());
    }

    @Test
    public void profileRelatedRowsOpenProfileSessionAndDocument() throws Exception {
        PageLayoutFullSpeaker p = clara();
        // A session row opens PageLayoutFull, a document row opens PDFView with its abstractID
        // after the PDF has been written to dataPath, and a person row opens that person's profile
        // and finishes the current one.
        assertOpens(SessionPageTest.tapRelated(p, "Opening Keynote: The Connected Clinic"), PageLayoutFull.class, "pageID", "1001");
        assertOpens(SessionPageTest.tapRelated(p, "The Connected Clinic"), PDFView.class, "abstractID", 501);
        assertTrue(new java.io.File(app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", "") + "connected-clinic.pdf").exists());
        assertOpens(SessionPageTest.tapRelated(p, "David Chen"), PageLayoutFullSpeaker.class, "pageID", "202");
        assertTrue(p.isFinishing());
    }
}
