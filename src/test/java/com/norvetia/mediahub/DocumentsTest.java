/*
 * Tests the documents area: the category and title listings, free-text search, PDF download and
 * paging, the options menu, related content, the saved-documents briefcase and sending it to the
 * server. Helpers reach screens from home tiles, press list rows by their visible text, and pick
 * options by opening the options screen and handing its result back to PDFView. Taps that wait for
 * a download run inside bounded(), which releases the wait by reflection and fails the test after
 * 20 s. settings is the releaseInfo store whose dataPath is the folder the PDFs are downloaded to.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Documents, PDFs and the briefcase, reached from the home menu's document items. */
@RunWith(AppHost.Runner.class)
public class DocumentsTest {
    /**
     * Read for dataPath, the download folder, and for appTheme.
     */
    private final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

    /** Each test has its own external storage folder, so FileProvider reads its roots afresh, as a new process does. */
    @Before
    public void freshFileProviderRoots() {
        // FileProvider keeps its parsed path roots in this static cache; without clearing it, a
        // test would reuse a folder from an earlier test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void categoryListsItsTermsAndATermItsDocumentsAndNoCategoryListsTitles() throws Exception {
        Activity hub = hub();
        assertTrue(AppHost.texts(hub).containsAll(List.of("By Author", "By Title", "By Topic", "By Track")));
        // By Author sets the listing's key to "author"; a term opened from it passes that key on
        // as id.
        click(hub, "By Author");
        Intent listing = AppHost.nextStarted();
        assertEquals("author", listing.getStringExtra("key"));
        Activity authors = AppHost.open(listing);
        assertTrue(AppHost.texts(authors).containsAll(List.of("Clara Voss", "David Chen", "Liam O'Brien")));
        Activity docs = tap(authors, "Liam O'Brien");
        assertEquals("author", docs.getIntent().getStringExtra("id"));
        assertTrue(AppHost.texts(docs).contains("Scanner Safety Checklist"));
        // Removing the key from the same intent makes the listing show document titles directly,
        // and a title passes "title" as id.
        listing.removeExtra("key");
        Activity titles = AppHost.open(listing);
        assertTrue(AppHost.texts(titles).containsAll(List.of("Speaker Tips", "The Connected Clinic")));
        assertEquals("title", tap(titles, "Speaker Tips").getIntent().getStringExtra("id"));
    }

    @Test
    public void hubOpensAllDocumentsAFreeTextSearchAndSavedDocuments() throws Exception {
        Activity hub = hub();
        ((EditText) hub.findViewById(R.id.message)).setText("O'Brien");
        hub.findViewById(R.id.viewButton).performClick();
        List<String> found = AppHost.texts(AppHost.open(AppHost.nextStarted()));
        assertTrue(found.contains("Scanner Safety Checklist") && !found.contains("Speaker Tips"));
        hub.findViewById(R.id.viewBriefcase).performClick();
        assertTrue(AppHost.texts(AppHost.open(AppHost.nextStarted())).contains("Your Saved Documents:"));
        // The map button is the hub's View all, which lists every presentation.
        hub.findViewById(R.id.mapButton).performClick();
        assertTrue(AppHost.texts(AppHost.open(AppHost.nextStarted())).containsAll(List.of("Imaging Workflows Explained",
                "Scanner Safety Checklist", "Speaker Tips", "The Connected Clinic")));
    }

    @Test
    public void openingADocumentFetchesItsPdfThenShowsItsPagesOneSwipeAtATime() throws Exception {
        Activity all = all("presentation");
        File pdf = new File(settings.getString("dataPath", "") + "connected-clinic.pdf");
        // the home menu fetches the event's PDFs in the background: once it has this one, it is removed
        assertTrue(AppHost.settle(pdf::exists, 20000) && pdf.delete());
        press(all, "The Connected Clinic");
        // The PDF screen is not started at once; awaitStarted waits up to 20 s for it, by which
        // time the file is non-empty.
        assertNull(AppHost.nextStarted());
        Intent view = AppHost.awaitStarted(20000);
        assertTrue(pdf.length() > 0);
        PDFView pages = (PDFView) AppHost.open(view);
        // The PDF screen takes its theme from the appTheme setting, 0 when unset.
        assertEquals(settings.getInt("appTheme", 0), pages.getThemeResId());
        assertTrue(AppHost.texts(pages).contains("Please swipe left and right to see further pages"));
        Bitmap first = page(pages);
        // A left swipe shows another page; a second left swipe brings back the first page's image,
        // and a right swipe moves off it again.
        swipe(pages, -1);
        assertFalse(page(pages).sameAs(first));
        swipe(pages, -1);
        assertTrue(page(pages).sameAs(first));
        swipe(pages, 1);
        assertFalse(page(pages).sameAs(first));
    }

    @Test
    public void documentWithOfflineContentShowsItsOwnRowAndTweetsTheHashtag() throws Exception {
        Activity offline = tap(all("presentation"), "Speaker Tips");
        // A document with offline content opens its own screen, with the HTML passed in the
        // content extra.
        String content = offline.getIntent().getStringExtra("content");
        assertTrue(content, content.contains("<h3>Speaker Tips</h3>") && content.contains("Norvetia Events")
                && content.contains("Arrive early and test your slides"));
        offline.findViewById(R.id.tweetButton).performClick();
        // The tweet button opens a tweet intent carrying the event hashtag.
        assertEquals(Uri.parse("https://twitter.com/intent/tweet?hashtags=NorvetiaSummit"), AppHost.nextStarted().getData());
    }

    @Test
    public void relatedContentOpensItsSessionsAndProfilesAndHeadersOpenNothing() throws Exception {
        PDFView pdf = pdf(all("presentation"), "Imaging Workflows Explained");
        // For a presentation, addNoteButton opens the related-content list rather than a note.
        pdf.findViewById(R.id.addNoteButton).performClick();
        Activity related = AppHost.open(AppHost.nextStarted());
        ListView list = related.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            Intent next = AppHost.nextStarted();
            // Rows that start nothing count as headers; exactly two of them are expected, every
            // other row opening a session or a profile.
            if (next != null) {
                opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("pageID"));
            }
        }
        assertEquals(list.getCount() - 2, opened.size());
        assertTrue(opened.toString(), opened.containsAll(List.of(".PageLayoutFull 1002", ".PageLayoutFullSpeaker 202")));
        PDFView poster = pdf(all("poster"), "Low-Dose Imaging Results");
        // For a poster the same button opens the presenter's speaker profile directly.
        poster.findViewById(R.id.addNoteButton).performClick();
        Intent profile = AppHost.nextStarted();
        assertEquals(PageLayoutFullSpeaker.class.getName(), profile.getComponent().getClassName());
        assertEquals("301", profile.getStringExtra("pageID"));
    }

    @Test
    public void optionsOpenThePdfInAViewerAndEmailItWhenNotesAreOff() throws Exception {
        // Event 2 has notes turned off, so Add a note is absent from the options.
        MainActivity expo = AppHost.home(2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PDFView pdf = (PDFView) AppHost.open(AppHost.tap(expo, "Floor Guide"));
        assertEquals(List.of("Show in PDF viewer", "Email", "Save Document"), choose(pdf, "Show in PDF viewer"));
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer gets a FileProvider content URI, not a file path.
        assertTrue(view.getData().toString(), view.getData().toString().startsWith("content://com.norvetia.mediahub.fileprovider/"));
        choose(pdf, "Email");
        // Email opens a chooser; the wrapped ACTION_SEND carries the same URI as its stream.
        Intent send = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(view.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void savedDocumentsListWhatIsSavedAndRemoveDropsIt() throws Exception {
        Activity all = all("presentation");
        PDFView pdf = pdf(all, "Imaging Workflows Explained");
        // Save Document adds the PDF to the briefcase, which then lists it beside the already
        // saved document.
        assertEquals(List.of("Show in PDF viewer", "Email", "Save Document", "Add a note"), choose(pdf, "Save Document"));
        all.findViewById(R.id.viewBriefcase).performClick();
        Intent saved = AppHost.nextStarted();
        Activity briefcase = AppHost.open(saved);
        assertTrue(AppHost.texts(briefcase).containsAll(List.of("The Connected Clinic", "Imaging Workflows Explained")));
        PDFView again = (PDFView) tap(briefcase, "Imaging Workflows Explained");
        // Opened from the briefcase, the options offer Remove Document, and reopening the
        // briefcase no longer lists the PDF.
        assertTrue(choose(again, "Remove Document").contains("Remove Document"));
        List<String> left = AppHost.texts(AppHost.open(saved));
        assertTrue(left.contains("The Connected Clinic") && !left.contains("Imaging Workflows Explained"));
    }

    @Test
    public void addANoteWithoutASaveOptionOpensANoteForThisDocument() throws Exception {
        PDFView pdf = pdf(all("presentation"), "Scanner Safety Checklist");
        // Without a Save option the choices end with Add a note, which opens a note whose pageID
        // is the document's id 505 with a minus sign.
        assertEquals(List.of("Show in PDF viewer", "Email", "Add a note"), choose(pdf, "Add a note"));
        Intent note = AppHost.nextStarted();
        assertEquals(NotesText.class.getName(), note.getComponent().getClassName());
        assertEquals("-505", note.getStringExtra("pageID"));
        assertEquals("doc", note.getStringExtra("origin"));
    }

    @Test
    public void sendingTheBriefcaseKeepsAddressAndIdsAndTheAnswerDecidesTheMessage() throws Exception {
        Activity briefcase = saved(505);
        // nanoTime makes the address unique, so only this run's records on the server match it.
        String to = "g3-" + System.nanoTime() + "@example.com";
        // Before a login the send fails.
        assertEquals("Your documents failed to send. Please try again.", send(briefcase, to));
        // Logs in with the code, then waits up to 20 s for the answer to replace "notset".
        CommonUtilities login = new CommonUtilities(settings, briefcase, "ANNA-1001", "");
        login.checkAuth();
        AppHost.settle(() -> !login.authenticationResponse().equals("notset"), 20000);
        assertEquals("Your documents have been successfully submitted.", send(briefcase, to));
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject k : AppHost.kept("briefcase")) {
            if (k.getString("email").equals(to)) {
                kept.add(k);
            }
        }
        // The server keeps both attempts: the first refused, the second accepted with the seeded
        // 501 and the added 505.
        assertEquals(2, kept.size());
        assertEquals("[501,505]", kept.get(1).getJSONArray("abstractIDs").toString());
        assertFalse(kept.get(0).getBoolean("accepted"));
        assertTrue(kept.get(1).getBoolean("accepted"));
    }

    @Test
    public void sendingRefusesAnEmptyAddress() throws Exception {
        Activity briefcase = saved();
        briefcase.findViewById(R.id.sendButton).performClick();
        // The dialog's positive button is pressed with the address field left empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the refusal dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter a valid email.", shadowOf(refused).getMessage().toString());
        assertEquals("Submission Error", shadowOf(refused).getTitle().toString());
    }

    @Test
    public void savedDocumentMarkersShowUnreadThenReadAndEachTapWaitsForItsOwnDownload() throws Exception {
        Activity briefcase = saved(502, 505);
        String data = settings.getString("dataPath", "");
        // Points document 505 at a missing path so its download fails; the screen is reopened so
        // it reads the change.
        StartUpTest.sql("UPDATE abstracts SET internalURL = '/uploads/gone/scanner-safety.pdf' WHERE abstractID = 505");
        briefcase = AppHost.open(briefcase.getIntent());
        for (String[] doc : new String[][] {{"The Connected Clinic", "connected-clinic.pdf"}, {"Imaging Workflows Explained", "imaging-workflows.pdf"}}) {
            // Each file is deleted first so its marker tap must download it again.
            new File(data + doc[1]).delete();
            View marker = row(briefcase, doc[0]).findViewById(R.id.agendaImg);
            // agendaImg marks an unread document; after the tap and download agendaImgOn is shown
            // instead.
            assertEquals(View.VISIBLE, marker.getVisibility());
            marker.performClick();
            assertEquals(PDFView.class.getName(), AppHost.nextStarted().getComponent().getClassName());
            assertTrue(doc[1], new File(data + doc[1]).length() > 0);
            assertEquals(View.VISIBLE, row(briefcase, doc[0]).findViewById(R.id.agendaImgOn).getVisibility());
        }
        View failing = row(briefcase, "Scanner Safety Checklist").findViewById(R.id.agendaImg);
        // The failing download never completes by itself, so bounded sets the adapter's
        // downloadCompleted flag if the tap still waits after 20 s.
        bounded(((ListView) briefcase.findViewById(android.R.id.list)).getAdapter(), "downloadCompleted", failing::performClick);
        PDFView missing = (PDFView) AppHost.open(AppHost.nextStarted());
        assertEquals("The file has not yet been downloaded, please try again", ShadowToast.getTextOfLatestToast());
        // The opened PDF screen shows the not-downloaded toast and finishes.
        assertTrue(missing.isFinishing());
    }

    @Test
    public void optionsNeedingTheExternalCopyTellWhenItCannotBeFetchedOrOpened() throws Exception {
        PDFView stored = pdf(all("presentation"), "The Connected Clinic");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A copy of the stored PDF's intent whose url points to a missing path, so the external
        // copy cannot be fetched.
        PDFView pdf = (PDFView) AppHost.open(new Intent(stored.getIntent()).putExtra("url", stored.url.replace("/uploads/", "/uploads/gone/")));
        File external = new File(Environment.getExternalStorageDirectory(), "pdfInsight2/connected-clinic.pdf");
        for (String option : List.of("Email", "Show in PDF viewer")) {
            // Reset so each option's toast is checked on its own.
            ShadowToast.reset();
            bounded(pdf, "completedDoc", () -> choose(pdf, option));
            assertNull(option, AppHost.nextStarted());
            assertEquals("The file has not yet been downloaded, please try again", ShadowToast.getTextOfLatestToast());
            // A failed fetch must leave no file in external storage.
            assertFalse(option, external.exists());
        }
        // From here a startActivity that no app can handle fails, as on a device without a PDF
        // viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(stored, "Show in PDF viewer");
        // The external copy is written before the viewer is looked for, so it exists even though
        // no app opens it.
        assertTrue(external.length() > 0);
        assertEquals("There is no app on this device that opens PDF documents.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingKeepsAnAddressWithASpaceAsTyped() throws Exception {
        String to = "g3 " + System.nanoTime() + "@example.com";
        // The send fails but the server still keeps the address with its space as typed.
        assertEquals("Your documents failed to send. Please try again.", send(saved(), to));
        assertTrue(AppHost.kept("briefcase").stream().anyMatch(k -> k.optString("email").equals(to)));
    }

    /** Taps a tile of the Summit's home menu. */
    private Activity home(String tile) throws Exception {
        // Always opens the tile from event 1's home menu.
        return AppHost.open(AppHost.tap(AppHost.home(1), tile));
    }

    private Activity hub() throws Exception {
        return home("Documents");
    }

    /** All presentations through the hub's "View all", or the "Posters" tile. */
    private Activity all(String type) throws Exception {
        // Posters have their own home tile; any other type goes through the hub's View all.
        if (type.equals("poster")) {
            return home("Posters");
        }
        hub().findViewById(R.id.mapButton).performClick();
        return AppHost.open(AppHost.nextStarted());
    }

    private PDFView pdf(Activity list, String row) throws Exception {
        press(list, row);
        // Waits up to 20 s, since the PDF may be downloaded before its screen starts.
        return (PDFView) AppHost.open(AppHost.awaitStarted(20000));
    }

    /** Saved Documents of the Summit (the seed saved 501) with these added, opened as Briefcase opens it. */
    private Activity saved(int... ids) throws Exception {
        AppHost.pick(1);
        // Adds each id to the saved documents in the checklist database and closes it before
        // opening the screen.
        DataBaseHelperChecklist chk = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), settings.getString("dataPath", ""));
        chk.openDataBase();
        for (int id : ids) {
            chk.insertBriefcase(id, 1);
        }
        chk.close();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BriefcasePersonal.class);
        i.putExtra("id", "briefcase");
        i.putExtra("orig", "presentation");
        i.putExtra("info", "");
        return AppHost.open(i);
    }

    private static String send(Activity briefcase, String to) throws Exception {
        // Reset so an older toast is not returned as this send's answer.
        ShadowToast.reset();
        briefcase.findViewById(R.id.sendButton).performClick();
        ((BriefcasePersonal) briefcase).input.setText(to);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits up to 20 s for any toast; returns null when none came.
        AppHost.settle(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the document's options, picks one and hands the choice back; returns the options shown. */
    private static List<String> choose(PDFView pdf, String option) throws Exception {
        pdf.findViewById(R.id.webButton).performClick();
        // The webButton starts the options screen for a result; this intent is needed to hand the
        // result back.
        Intent request = AppHost.nextStarted();
        Activity menu = AppHost.open(request);
        // The options are read before one is pressed.
        List<String> shown = AppHost.texts(menu);
        press(menu, option);
        // Delivers the menu's result code and intent to the PDF screen as the answer to its
        // request.
        shadowOf(pdf).receiveResult(request, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        return shown;
    }

    /** Runs a tap whose handler waits for a download; should that wait not end in 20 s, sets the flag itself and fails. */
    private static void bounded(Object waiter, String flag, Callable<?> tap) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        long start = System.currentTimeMillis();
        // Until the tap returns, checks every 50 ms; after 20 s it sets the named flag field on
        // the waiter, again on each pass, so a stuck wait ends.
        Thread guard = new Thread(() -> {
            while (!done.get()) {
                if (System.currentTimeMillis() - start > 20000) {
                    ReflectionHelpers.setField(waiter, flag, true);
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        guard.start();
        // The tap runs on the test thread; done stops the guard once it returns.
        tap.call();
        done.set(true);
        // Even a wait released by the guard fails the test, since that only happens after 20 s.
        assertTrue("the wait did not end", System.currentTimeMillis() - start < 20000);
    }

    /** The list row of a screen that shows this text. */
    private static View row(Activity screen, String text) {
        ListView list = screen.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        // Only row views built by populateItems are searched; the first whose texts include the
        // text is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error lists all texts on the screen to show what was there.
        throw new AssertionError(text + " not in " + AppHost.texts(screen));
    }

    private static Activity tap(Activity screen, String row) throws Exception {
        press(screen, row);
        // Opens the screen the pressed row starts.
        return AppHost.open(AppHost.nextStarted());
    }

    private static void press(Activity screen, String row) {
        ListView list = screen.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        // Clicks only the first matching row, using its position as both position and id.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(row)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(row + " not in " + AppHost.texts(screen));
    }

    private static void click(Activity screen, String label) {
        List<View> found = new ArrayList<>();
        // Searches the whole window depth-first and clicks the first TextView whose text equals
        // the label; get(0) throws when nothing matched.
        find(screen.getWindow().getDecorView(), label, found);
        found.get(0).performClick();
    }

    private static void find(View v, String label, List<View> out) {
        // A matching TextView is collected; only ViewGroups are descended into.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), label, out);
            }
        }
    }

    private static Bitmap page(PDFView pdf) {
        // The page image view must hold a BitmapDrawable for this cast.
        return ((BitmapDrawable) pdf.imgView.getDrawable()).getBitmap();
    }

    /** A quick horizontal fling across the page: dir -1 to the left, 1 to the right. */
    private static void swipe(PDFView pdf, int dir) {
        long t = SystemClock.uptimeMillis();
        // For dir -1 the touch starts at x 280 and moves 60 px left per step to 40; for dir 1 it
        // goes from 40 to 280.
        float x = 160 - dir * 120;
        for (int i = 0; i <= 4; i++) {
            // Five events 20 ms apart: down, three moves and up, a 240 px stroke in 80 ms at fixed
            // y 300.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pdf.imgView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x + dir * i * 60, 300, 0));
        }
    }
}
