/*
 * Covers the notes feature: saving a note from a document, the grouped My Notes list, adding,
 * editing, discarding and deleting notes, and emailing every note to an address. It also holds
 * static helpers other test classes use: tap opens a home menu item and logs in when given a code,
 * rows runs raw SQL on conferenceInfo.sqlite, and dialog and click work the latest alert dialog.
 * Notes are edited through an editor intent opened with AppHost, then checked either on screen
 * through shown or in the notes table through rows.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppHost.Runner.class)
public class NotesTest {

    /** Taps a home menu item; with a code, logs in through the dialog that the item asks for. */
    static Intent tap(Activity home, String item, String code) throws Exception {
        // The menu tap happens first because it raises the login dialog; with a code the intent
        // started after login is returned, not the first one.
        Intent in = AppHost.tap(home, item);
        return code == null ? in : WelcomeTest.login(code);
    }

    /** Rows of conferenceInfo.sqlite, each as its columns joined by "|". */
    static List<String> rows(String sql) {
        // dataPath is joined straight to the file name, so it must end with a path separator.
        String path = RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", "");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path + "conferenceInfo.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // getString yields null for SQL NULL, which String.join then writes as "null".
                    row[i] = c.getString(i);
                }
                out.add(String.join("|", row));
            }
        }
        // The handle is closed after every query so the app's own connection is not left competing
        // with a lingering test connection.
        db.close();
        return out;
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * After the click the test waits 200 ms so that the work the button starts can run.
     */
    static void click(int button) throws InterruptedException {
        dialog().getButton(button).performClick();
        AppHost.settle(() -> false, 200);
    }

    /**
     * Each item becomes "session|note"; group header rows have an empty session, so they start
     * with "|".
     */
    private static List<String> shown(Activity notes) {
        ListView list = notes.findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            NotesSearchResults r = (NotesSearchResults) list.getItemAtPosition(i);
            out.add(r.getChecklistSession() + "|" + r.getChecklist());
        }
        return out;
    }

    /**
     * Clicks every row whose note text matches, not only the first.
     */
    private static void row(Activity notes, String text) {
        ListView list = notes.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            if (((NotesSearchResults) list.getItemAtPosition(i)).getChecklist().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
    }

    /**
     * Saving goes either through back, which must ask "Save note" before the positive button
     * saves, or through the submit button; either way the editor must finish.
     */
    private static Activity save(Intent editor, String text, boolean viaBack) throws Exception {
        Activity a = AppHost.open(editor);
        ((EditText) a.findViewById(R.id.message)).setText(text);
        if (viaBack) {
            a.onBackPressed();
            assertEquals("Save note", shadowOf(dialog()).getTitle().toString());
            click(AlertDialog.BUTTON_POSITIVE);
        } else {
            a.findViewById(R.id.submitButton).performClick();
        }
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void notesAreGroupedUnderProgrammeDocumentsAndGeneral() throws Exception {
        Activity home = AppHost.home(1);
        // A note made from a document page, with a negative pageID and origin "doc".
        Intent fromPdf = new Intent(home, NotesText.class).putExtra("pageID", "-501").putExtra("edit", "no")
                .putExtra("noteID", "0").putExtra("origin", "doc");
        save(fromPdf, "Slide 4's chart", false);
        // Saving a document note returns to nothing new, unlike general notes, which reopen Notes.
        assertNull(AppHost.nextStarted());
        // addANote sets the label of the add button, checked below.
        home.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).edit().putString("addANote", "Write a note").commit();
        Activity notes = AppHost.open(tap(home, "My Notes", null));
        // Groups come in the order documents, general, programme; a document note shows the
        // document's title as its session.
        assertEquals(Arrays.asList("|Notes on Documents", "The Connected Clinic|Slide 4's chart",
                "|General Notes", "General Notes|Pick up the speaker list at the desk.",
                "|Notes on Programme", "Opening Keynote: The Connected Clinic|Ask about dose tracking."), shown(notes));
        assertEquals("Write a note", ((TextView) notes.findViewById(R.id.noteButton)).getText().toString());
        assertTrue(AppHost.texts(notes).stream().noneMatch(t -> t.matches("-?\\d+")));
        // Tapping a group header opens no dialog.
        row(notes, "Notes on Documents");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aGeneralNoteIsAddedOnceAsTyped() throws Exception {
        Activity notes = AppHost.open(tap(AppHost.home(1), "My Notes", null));
        notes.findViewById(R.id.noteButton).performClick();
        assertTrue(notes.isFinishing());
        Intent editor = AppHost.nextStarted();
        // "no" marks a new note, while editing an existing one sends "yes".
        assertEquals("no", editor.getStringExtra("edit"));
        save(editor, "Ben's badge", true);
        assertEquals(Notes.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // One row matches, so the note was stored once, with pageID 0 for general notes.
        assertEquals(Arrays.asList("0|Ben's badge"), rows("SELECT pageID, notes FROM notes WHERE notes LIKE 'Ben%'"));
    }

    @Test
    public void aNoteOpensToBeEditedAndSavingAgainKeepsIt() throws Exception {
        Activity notes = AppHost.open(tap(AppHost.home(1), "My Notes", null));
        row(notes, "Pick up the speaker list at the desk.");
        // In the note's dialog the positive button edits, the neutral one deletes.
        click(AlertDialog.BUTTON_POSITIVE);
        Intent editor = AppHost.nextStarted();
        assertEquals("yes", editor.getStringExtra("edit"));
        Activity a = save(editor, "Pick up Ben's list", false);
        assertEquals(Notes.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        a = AppHost.open(editor);
        assertEquals("Pick up Ben's list", ((EditText) a.findViewById(R.id.message)).getText().toString());
        // Submitting unchanged text leaves the row as it is.
        a.findViewById(R.id.submitButton).performClick();
        a = AppHost.open(editor);
        ((EditText) a.findViewById(R.id.message)).setText("Not kept");
        a.onBackPressed();
        // Answering the save prompt with the negative button discards the change and still closes
        // the editor.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        // Ordered by ID, only the two seed notes remain, with the first one edited.
        assertEquals(Arrays.asList("0|Pick up Ben's list", "1001|Ask about dose tracking."),
                rows("SELECT pageID, notes FROM notes ORDER BY ID"));
    }

    @Test
    public void deletingANoteRemovesIt() throws Exception {
        Activity notes = AppHost.open(tap(AppHost.home(1), "My Notes", null));
        row(notes, "Ask about dose tracking.");
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Notes.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertEquals(Arrays.asList("0|Pick up the speaker list at the desk."), rows("SELECT pageID, notes FROM notes"));
    }

    @Test
    public void allNotesAreSentToTheAddressGiven() throws Exception {
        Activity notes = AppHost.open(tap(AppHost.home(1), "My Notes", null));
        // A unique address lets the loop below pick out this run's request among any other kept
        // emails; if several match, the last is kept.
        String to = "g4-" + System.nanoTime() + "@example.com";
        notes.findViewById(R.id.submitButton).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText(to);
        click(AlertDialog.BUTTON_POSITIVE);
        AppHost.settle(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals("Your Notes have been successfully submitted.", ShadowToast.getTextOfLatestToast());
        JSONObject sent = null;
        for (JSONObject k : AppHost.kept("email")) {
            if (k.getString("email").equals(to)) {
                sent = k;
            }
        }
        assertEquals("Notes", sent.getString("subject"));
        assertEquals("evk-summit-2417", sent.getString("eventAPIKey"));
        String body = sent.getString("body");
        // Each note follows two breaks, and its session title comes after one break in bold
        // italics.
        assertTrue(body, body.contains("<br/><br/>Ask about dose tracking.<br/><i><b>Opening Keynote: The Connected Clinic</b></i>"));
        assertTrue(body, body.contains("Pick up the speaker list at the desk."));
    }

    @Test
    public void sendingNeedsAnAddressAConnectionAndNotes() throws Exception {
        Activity notes = AppHost.open(tap(AppHost.home(1), "My Notes", null));
        notes.findViewById(R.id.submitButton).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("nobody.example.com");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please enter a valid email.", shadowOf(dialog()).getMessage().toString());
        // With the network off, tapping send shows the no-connection message before asking for an
        // address.
        AppHost.network(false);
        notes.findViewById(R.id.submitButton).performClick();
        assertEquals("You have no internet connection. Please try again later.", shadowOf(dialog()).getMessage().toString());
        AppHost.network(true);
        // Each delete reopens the listing from the intent it starts, so the next row is found on
        // the fresh activity.
        for (String text : new String[] {"Ask about dose tracking.", "Pick up the speaker list at the desk."}) {
            row(notes, text);
            click(AlertDialog.BUTTON_NEUTRAL);
            notes = AppHost.open(AppHost.nextStarted());
        }
        notes.findViewById(R.id.submitButton).performClick();
        // With no notes left, sending stops with a toast.
        assertEquals("Submission error - please enter notes first.", ShadowToast.getTextOfLatestToast());
    }
}
