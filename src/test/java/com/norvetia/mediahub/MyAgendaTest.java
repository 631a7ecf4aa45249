/*
 * Tests the agenda listing, which steps from days to the sessions of one day and then opens a
 * session page, a vote or feedback form, or the question screen, depending on its "type" extra. It
 * also covers personal appointments that are saved to the agenda and handed to a calendar app,
 * apostrophes kept in stored titles and places, and booking rows that still open correctly after a
 * row above them is deleted. day builds the date label a row shows, row finds a row by that label
 * or by title, pick clicks it and returns whatever it started, and set drives a date or time
 * picker. Login and database reads go through the NotesTest helpers.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppHost.Runner.class)
public class MyAgendaTest {
    /**
     * Title of the session with pageID 1001; several tests find its row by this text.
     */
    private static final String KEYNOTE = "Opening Keynote: The Connected Clinic";

    /**
     * Formats today plus the given number of days as full weekday name, two-digit day, short month
     * and four-digit year in UK English, so the expected labels follow the clock of the test run.
     */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("EEEE dd MMM yyyy", Locale.UK).format(c.getTime());
    }

    /**
     * The header text tells which level the listing shows: "Select the day" or "Select your
     * session".
     */
    private static String info(Activity a) {
        return ((TextView) a.findViewById(R.id.infoTextOne)).getText().toString();
    }

    /** The row showing this day (level 1) or title (level 2). */
    private static int row(Activity a, String text) {
        // Level 1 rows are matched on their date and level 2 rows on their title. Returns the
        // first matching index, or -1 when none matches; populateItems comes first so the children
        // exist for the callers' clicks.
        ListView list = a.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            MyAgendaSearchResults r = (MyAgendaSearchResults) list.getItemAtPosition(i);
            if (text.equals(r.getLevel() == 1 ? r.getDate() : r.getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when the click stays inside the listing, as a day row does when it switches to
     * that day's sessions.
     */
    private static Intent pick(Activity a, String text) {
        ListView list = a.findViewById(android.R.id.list);
        int i = row(a, text);
        list.performItemClick(list.getChildAt(i), i, i);
        return AppHost.nextStarted();
    }

    /**
     * For a date picker, at holds year, zero-based month and day, as Calendar gives them; for a
     * time picker it holds hour and minute. The main looper is idled so the picker's callback
     * updates the screen before the caller checks it.
     */
    private static void set(AlertDialog picker, int... at) {
        if (picker instanceof DatePickerDialog) {
            ((DatePickerDialog) picker).updateDate(at[0], at[1], at[2]);
        } else {
            ((TimePickerDialog) picker).updateTime(at[0], at[1]);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSessionsVoteIsReadBackByItsId() throws Exception {
        AppHost.pick(1);
        // The database lives under the dataPath that the event pick stored in preferences.
        DataBaseHelperChecklist db = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), StartUpTest.prefs().getString("dataPath", ""));
        db.openDataBase();
        db.insertVotes("Anna Lee", "Acme Imaging", KEYNOTE, 1001);
        // getVotes returns the id as text first, then the three stored fields in insertion order.
        assertEquals(Arrays.asList("1001", "Anna Lee", "Acme Imaging", KEYNOTE), Arrays.asList(db.getVotes(1001)));
        db.close();
    }

    @Test
    public void myAgendaListsTheDaysThenTheSessionsOfADay() throws Exception {
        Intent in = NotesTest.tap(AppHost.home(1), "My Agenda", "ANNA-1001");
        // Type 4 is what the My Agenda menu item sends after login.
        assertEquals(4, in.getIntExtra("type", 0));
        Activity agenda = AppHost.open(in);
        assertEquals("Select the day", info(agenda));
        assertTrue(row(agenda, day(0)) >= 0 && row(agenda, day(1)) >= 0);
        // Choosing a day starts nothing; the same activity switches to that day's sessions.
        assertNull(pick(agenda, day(0)));
        assertEquals("Select your session", info(agenda));
        assertTrue(row(agenda, "Product Clinic (live now)") >= 0);
        // No visible text may be a bare whole number, so ids, including negative personal ids,
        // never reach the screen.
        assertTrue(AppHost.texts(agenda).stream().noneMatch(t -> t.matches("-?\\d+")));
        Intent page = pick(agenda, KEYNOTE);
        assertEquals(PageLayoutFull.class.getName(), page.getComponent().getClassName());
        assertEquals("1001", page.getStringExtra("pageID"));
        // Back from the session level returns to the days; a second back finishes the activity.
        agenda.onBackPressed();
        assertEquals("Select the day", info(agenda));
        assertTrue(row(agenda, day(1)) >= 0);
        agenda.onBackPressed();
        assertTrue(agenda.isFinishing());
    }

    @Test
    public void voteFeedbackAndQuestionModesOpenTheirForms() throws Exception {
        Activity home = AppHost.home(1);
        NotesTest.tap(home, "My Agenda", "ANNA-1001");
        String[] forms = {"https://forms.example.com/vote/1001", "https://forms.example.com/feedback/1001"};
        // Type 1 and type 2 pick forms[0] and forms[1], the vote and feedback forms; each link
        // gets the pageID and the user's key as query parameters.
        for (int type = 1; type <= 2; type++) {
            Activity agenda = AppHost.open(new Intent(home, MyAgendaListing.class).putExtra("level", 1).putExtra("type", type));
            pick(agenda, day(0));
            Intent form = pick(agenda, KEYNOTE);
            assertEquals(WebDisplay.class.getName(), form.getComponent().getClassName());
            assertEquals(forms[type - 1] + "?pageID=1001&userAPIKey=uak-101-7f3a", form.getStringExtra("link"));
        }
        // Ask a Speaker needs no code here because the user logged in just above.
        Activity questions = AppHost.open(NotesTest.tap(home, "Ask a Speaker", null));
        pick(questions, day(0));
        Intent ask = pick(questions, KEYNOTE);
        assertEquals(SpeakerQuestion.class.getName(), ask.getComponent().getClassName());
        assertEquals("1001", ask.getStringExtra("pageID"));
    }

    @Test
    public void anOwnAppointmentIsSavedToMyAgendaAndOfferedToTheCalendar() throws Exception {
        Activity agenda = AppHost.open(NotesTest.tap(AppHost.home(1), "My Agenda", "ANNA-1001"));
        // The add button closes the listing and starts the appointment editor.
        agenda.findViewById(R.id.agButton).performClick();
        assertTrue(agenda.isFinishing());
        Activity own = AppHost.open(AppHost.nextStarted());
        Calendar now = Calendar.getInstance();
        own.findViewById(R.id.btn1).performClick();
        set((AlertDialog) ShadowDialog.getLatestDialog(), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Back with unsaved changes asks "Save Changes"; the neutral button keeps the editor open.
        own.onBackPressed();
        assertEquals("Save Changes", shadowOf(NotesTest.dialog()).getTitle().toString());
        NotesTest.click(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(own.isFinishing());
        own.findViewById(R.id.btn2).performClick();
        set((AlertDialog) ShadowDialog.getLatestDialog(), 12, 30);
        own.findViewById(R.id.btn3).performClick();
        set((AlertDialog) ShadowDialog.getLatestDialog(), 13, 15);
        for (int[] shown : new int[][] {{R.id.Date, 0}, {R.id.Start, 1}, {R.id.End, 2}}) {
            // Each pair maps a view to its expected text: the picked date shows as day(0), and the
            // times as "12:30" and "13:15".
            assertEquals(new String[] {day(0), "12:30", "13:15"}[shown[1]], ((TextView) own.findViewById(shown[0])).getText().toString());
        }
        ((EditText) own.findViewById(R.id.TitleInput)).setText("Team's lunch");
        ((EditText) own.findViewById(R.id.NotesInput)).setText("Chef's table");
        own.findViewById(R.id.submitButton).performClick();
        // Confirming the save both stores the row and sends the appointment to a calendar app.
        NotesTest.click(AlertDialog.BUTTON_POSITIVE);
        Intent calendar = AppHost.nextStarted();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("vnd.android.cursor.item/event", calendar.getType());
        assertEquals("Team's lunch", calendar.getStringExtra("title"));
        assertEquals("Chef's table", calendar.getStringExtra("description"));
        now.set(Calendar.HOUR_OF_DAY, 12);
        now.set(Calendar.MINUTE, 30);
        // Compared in whole minutes because now still carries the seconds of the test run;
        // 12:30:42 and 12:30:00 both divide to the same minute.
        assertEquals(now.getTimeInMillis() / 60000, calendar.getLongExtra("beginTime", 0) / 60000);
        // 13:15 minus 12:30 is 45 minutes, or 2,700,000 ms.
        assertEquals(45 * 60000, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));
        // Personal entries get negative pageIDs, and the notes text is read back from the location
        // column.
        assertEquals(Arrays.asList("-1|12:30|13:15|" + day(0) + "|Team's lunch|Chef's table"),
                NotesTest.rows("SELECT pageID, starttime, endtime, date, title, location FROM personalAgenda WHERE pageID < 0"));
        // The first personal entry took -1, so the next id stored is -2.
        assertEquals(-2, own.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("agendaID", 0));

        own.onBackPressed();
        Intent back = AppHost.nextStarted();
        // Leaving the editor reopens the agenda in My Agenda mode.
        assertEquals(4, back.getIntExtra("type", 0));
        agenda = AppHost.open(back);
        pick(agenda, day(0));
        ListView list = agenda.findViewById(android.R.id.list);
        int lunch = row(agenda, "Team's lunch"), keynote = row(agenda, KEYNOTE);
        // Only own appointments show the delete icon; the keynote's is hidden.
        assertEquals(View.GONE, list.getChildAt(keynote).findViewById(R.id.infoImage).getVisibility());
        // getView is given the keynote's hidden row as its recycled view, so this checks that the
        // visibility is set again for the appointment rather than carried over.
        View reused = list.getAdapter().getView(lunch, list.getChildAt(keynote), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.infoImage).getVisibility());
        // Tapping the delete icon removes the row from the list and from the database at once.
        list.getChildAt(lunch).findViewById(R.id.infoImage).performClick();
        assertEquals(-1, row(agenda, "Team's lunch"));
        assertEquals(0, NotesTest.rows("SELECT title FROM personalAgenda WHERE pageID < 0").size());
    }

    @Test
    public void sessionTitlesAndMeetingPlacesKeepTheirApostrophesInMyAgenda() throws Exception {
        Activity home = AppHost.home(1);
        // Doubled quotes are SQL escapes; each stored value holds one apostrophe.
        StartUpTest.sql("UPDATE pages SET pageTitle = 'Ben''s Product Clinic' WHERE pageID = 1003",
                "UPDATE meetingBookings SET mbLocation = 'Ben''s stand' WHERE mbID = 1");
        // Logging in fills personalAgenda from pages and meetingBookings, which is where the
        // apostrophes must survive.
        NotesTest.tap(home, "My Agenda", "ANNA-1001");
        assertEquals(Arrays.asList("Ben's Product Clinic"), NotesTest.rows("SELECT title FROM personalAgenda WHERE pageID = 1003"));
        // Booking mbID 1 appears in personalAgenda under pageID 100001.
        assertEquals(Arrays.asList("Ben's stand"), NotesTest.rows("SELECT location FROM personalAgenda WHERE pageID = 100001"));
    }

    @Test
    public void aBookingRowOpensItsOwnBookingAfterARowAboveIsDeleted() throws Exception {
        Activity home = AppHost.home(1);
        Intent in = NotesTest.tap(home, "My Agenda", "ANNA-1001");
        DataBaseHelperChecklist db = new DataBaseHelperChecklist(home, StartUpTest.prefs().getString("dataPath", ""));
        db.openDataBase();
        // A personal entry (-5) and a booking entry (100007, title 102) are placed three days
        // ahead, with the personal entry first so that deleting it shifts the booking row up.
        db.insertAgenda(-5, "08:30", "08:00", day(3), "session", "Breakfast", "1 08:00:00", "Cafe", "", 1);
        db.insertAgenda(100007, "14:00", "13:30", day(3), "session", "102", "2 13:30:00", "Stand B4", "Confirmed", 1);
        db.close();
        Activity agenda = AppHost.open(in);
        pick(agenda, day(3));
        ListView list = agenda.findViewById(android.R.id.list);
        list.getChildAt(row(agenda, "Breakfast")).findViewById(R.id.infoImage).performClick();
        Intent booking = pick(agenda, "Meeting with Ben Okafor");
        assertEquals(WebDisplay.class.getName(), booking.getComponent().getClassName());
        // The link must carry 102, the booking stored for that row, and not the booking of
        // whatever row once sat at that position.
        assertTrue(booking.getStringExtra("link"), booking.getStringExtra("link").contains("/user/api-booking/102?"));
    }
}
