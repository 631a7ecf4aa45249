/*
 * Checks the two search screens against event 1's data. The programme search starts from the
 * Search Programme row, and its dialog sends the term to the search activity in lower case. Its
 * result rows open session pages, and when a page has no content they show a toast instead, which
 * the test forces with an SQL update. SearchListing is opened directly with a search string and
 * shows Content, Profiles and Documents headers whose clicks start nothing. Its item rows open
 * pages, speaker pages or the PDF view, and opening a document leaves its file under dataPath.
 */
package com.norvetia.mediahub;

import static com.norvetia.mediahub.ProgrammeTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** search (the programme search) and SearchListing (pages, profiles and documents). */
@RunWith(AppHost.Runner.class)
public class SearchTest {
    @Test
    public void programmeSearchListsMatchingSessionsAndARowOpensItsPage() throws Exception {
        AppHost.pick(1);
        Application app = RuntimeEnvironment.getApplication();
        // The Search Programme row starts nothing itself; it opens the dialog read just below.
        assertNull(ProgrammeTest.tap(ProgrammeTest.listing(app, 11, 0, "side"), "Search Programme"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("Workshop");
        ProgrammeTest.press(d);
        Intent in = AppHost.nextStarted();
        // The typed Workshop reaches search as the info extra in lower case.
        assertOpens(in, search.class, "info", "workshop");
        ListView results = AppHost.open(in).findViewById(android.R.id.list);
        assertEquals(1, results.getCount());
        assertEquals("Workshop: Data Pipelines", ((BriefcaseSearch) results.getItemAtPosition(0)).getTitle());
        results.performItemClick(null, 0, 0);
        assertOpens(AppHost.nextStarted(), PageLayoutFull.class, "pageID", "1005");
        // Clearing pageContent makes the same row show a toast instead of starting the page.
        StartUpTest.sql("UPDATE pages SET pageContent = NULL WHERE pageID = 1005");
        results.performItemClick(null, 0, 0);
        assertNull(AppHost.nextStarted());
        assertEquals("No further info available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListingHasThreeSectionsWhoseRowsOpenAndHeadersDoNot() throws Exception {
        AppHost.pick(1);
        Application app = RuntimeEnvironment.getApplication();
        // Opened with abstractID 0 and SearchString imaging. Content must be the first item, with
        // the first matching page right after it.
        ListView list = AppHost.open(new Intent(app, SearchListing.class).putExtra("abstractID", 0)
                .putExtra("SearchString", "imaging")).findViewById(android.R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((NotesSearchResults) list.getItemAtPosition(i)).getChecklist());
        }
        assertEquals(titles.toString(), Arrays.asList("Content", "Opening Keynote: The Connected Clinic"), titles.subList(0, 2));
        Object[][] expected = {{"Content", null, null}, {"Profiles", null, null}, {"Documents", null, null},
                {"Opening Keynote: The Connected Clinic", PageLayoutFull.class, "1001"},
                {"Acme Imaging", PageLayoutFullSpeaker.class, "301"},
                {"Low-Dose Imaging Results", PDFView.class, 503}};
        for (Object[] e : expected) {
            int at = titles.indexOf(e[0]);
            list.performItemClick(null, at, at);
            Intent in = AppHost.nextStarted();
            if (e[1] == null) {
                assertNull(in);
            } else {
                // Document rows carry abstractID as an Integer, while page and profile rows carry
                // pageID as a String.
                assertOpens(in, (Class<?>) e[1], e[1] == PDFView.class ? "abstractID" : "pageID", e[2]);
            }
        }
        // Opening the document row leaves its PDF file under dataPath, joined without a separator.
        assertTrue(new File(app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", "") + "low-dose-poster.pdf").exists());
    }
}
