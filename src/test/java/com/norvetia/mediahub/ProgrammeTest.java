/*
 * Drives the NavigationFull menu screen under Robolectric and checks its rows, filter buttons,
 * back navigation, button column, agenda icons and booking control against the data of event 1.
 * The static helpers are shared with the other test classes. listing opens a menu level through an
 * Intent carrying parentID, search, side and an empty searchString. rows and names read the
 * adapter items, and tap clicks a row and returns the next started Intent, which is null when the
 * app started nothing. The instance listing picks event 1 once and caches the application, so
 * tests that read app call that helper first.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** NavigationFull and its rows: the programme, filters, what's on, menu buttons, agenda and booking. */
@RunWith(AppHost.Runner.class)
public class ProgrammeTest {
    /**
     * Set by the first call to the instance listing helper. It stays null until then, which is how
     * that helper knows event 1 still has to be picked.
     */
    private Application app;

    /** A menu level opened as MainActivity opens it. */
    static NavigationFull listing(Application app, int parentID, int search, String side) throws Exception {
        // parentID and search go in as ints and side as a string. searchString is always empty
        // here, unlike the Intent a session-code row starts, which carries a code such as TRKA.
        return (NavigationFull) AppHost.open(new Intent(app, NavigationFull.class).putExtra("parentID", parentID)
                .putExtra("search", search).putExtra("side", side).putExtra("searchString", ""));
    }

    /**
     * Picks event 1 and caches the application on the first call only, so later calls in the same
     * test reuse that setup and the same app.
     */
    private NavigationFull listing(int parentID, int search, String side) throws Exception {
        if (app == null) {
            AppHost.pick(1);
            app = RuntimeEnvironment.getApplication();
        }
        return listing(app, parentID, search, side);
    }

    /**
     * populateItems makes the Robolectric ListView build its rows so getCount and
     * getItemAtPosition follow the adapter. Each item is cast to NavigationFullSearch, so a list
     * holding other item types fails here with ClassCastException.
     */
    static List<NavigationFullSearch> rows(ListActivity a) {
        ListView lv = a.getListView();
        shadowOf(lv).populateItems();
        List<NavigationFullSearch> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            out.add((NavigationFullSearch) lv.getItemAtPosition(i));
        }
        return out;
    }

    /**
     * Names come back in list order, and tests compare them with Arrays.asList, so order matters
     * as well as content.
     */
    static List<String> names(ListActivity a) {
        List<String> out = new ArrayList<>();
        rows(a).forEach(r -> out.add(r.getName()));
        return out;
    }

    /** Taps the row with this name and returns what the app started. */
    static Intent tap(ListActivity a, String name) {
        // indexOf gives -1 for a name the list lacks, and that -1 goes straight to
        // performItemClick, so callers must pass a name the level really shows.
        int at = names(a).indexOf(name);
        a.getListView().performItemClick(null, at, at);
        // Null here means the tap changed the list in place or opened a dialog instead of starting
        // an activity, which tests check with assertNull.
        return AppHost.nextStarted();
    }

    /** The titles of a page's related rows. */
    static List<String> titles(Activity page) {
        // Reads the page's related list by android.R.id.list and casts each item to
        // AP_ListingSearch; unlike rows it does not call populateItems.
        ListView lv = page.findViewById(android.R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            out.add(((AP_ListingSearch) lv.getItemAtPosition(i)).getTitle());
        }
        return out;
    }

    /** Types the code into the open login dialog, presses Login and waits for the answer. */
    static void login(String code) throws InterruptedException {
        // Takes the most recent AlertDialog, so the login dialog must be the last one shown; the
        // code field is taken as the first child of the dialog's custom view.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setText(code);
        press(d);
        // Waiting is left to WelcomeTest.answered, so afterwards the caller can check the started
        // Intent or the stored bcID directly.
        WelcomeTest.answered(d);
    }

    /** Presses the dialog's positive button and runs what that posts. */
    static void press(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, such as list reloads or follow-up
        // dialogs, before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the target activity by class name and one extra by equals, so the value's type
     * matters. pageID arrives as the String "1001" but mapID as the Integer 1, and the wrong type
     * fails even when the digits match.
     */
    static void assertOpens(Intent in, Class<?> screen, String key, Object value) {
        assertEquals(screen.getName(), in.getComponent().getClassName());
        assertEquals(value, in.getExtras().get(key));
    }

    @Test
    public void programmeListsTheSessionsAndARowOpensItsPage() throws Exception {
        // parentID 11 with search 0 on the side menu is the programme level. Its rows mix
        // sessions, a session-code row, filter rows and a search row, in exactly this order.
        NavigationFull programme = listing(11, 0, "side");
        assertEquals(Arrays.asList("Opening Keynote: The Connected Clinic", "Imaging Workflows in Practice",
                "Product Clinic (live now)", "Workshop: Data Pipelines", "Closing Panel", "Track A sessions",
                "Masterclass: Structured Reporting", "By Day", "By Theme", "Search Programme"), names(programme));
        // getPosition carries the session's time and room text shown with its title.
        assertEquals("09:00 - 10:00 Hall A", rows(programme).get(0).getPosition());
        Intent page = tap(programme, "Opening Keynote: The Connected Clinic");
        // The page Intent carries both pageID and the parentID of the level it came from as
        // strings.
        assertOpens(page, PageLayoutFull.class, "pageID", "1001");
        assertEquals("11", page.getStringExtra("parentID"));
    }

    @Test
    public void themeLevelOffersDayAndThemeFiltersAndBackReturnsALevel() throws Exception {
        NavigationFull programme = listing(11, 0, "side");
        // By Theme filters the level in place, so tap returns null and the same activity now lists
        // only two sessions.
        assertNull(tap(programme, "By Theme"));
        assertEquals(Arrays.asList("Imaging Workflows in Practice", "Masterclass: Structured Reporting"), names(programme));
        // themeButton starts a new NavigationFull on parentID 10 passed as an int, while
        // dayButton's Intent carries search 0; both are clicked from the state reached through By
        // Theme.
        programme.findViewById(R.id.themeButton).performClick();
        assertOpens(AppHost.nextStarted(), NavigationFull.class, "parentID", 10);
        programme.findViewById(R.id.dayButton).performClick();
        Intent byDay = AppHost.nextStarted();
        assertOpens(byDay, NavigationFull.class, "search", 0);
        NavigationFull days = (NavigationFull) AppHost.open(byDay);
        assertEquals(Arrays.asList("Day 1", "Day 2"), names(days));
        assertNull(tap(days, "Day 1"));
        assertEquals(Arrays.asList("Opening Keynote: The Connected Clinic"), names(days));
        // Each back press first undoes one in-place level. Day 1 goes back to the day list, the
        // next press goes back to the programme rows that include By Day, and only the third press
        // finishes the activity.
        days.onBackPressed();
        assertEquals(Arrays.asList("Day 1", "Day 2"), names(days));
        days.onBackPressed();
        assertTrue(names(days).contains("By Day"));
        days.onBackPressed();
        assertTrue(days.isFinishing());
    }

    @Test
    public void whatsOnListsOnlyTheSessionsRunningNow() throws Exception {
        // parentID 12 with search 2 is the what's-on level. It must hold the live session and
        // leave out the workshop and the closing panel, which are not running when the test runs.
        List<String> now = names(listing(12, 2, "side"));
        assertTrue(now.toString(), now.contains("Product Clinic (live now)"));
        assertTrue(!now.contains("Workshop: Data Pipelines") && !now.contains("Closing Panel"));
    }

    @Test
    public void groupedListPutsALetterHeaderBeforeEachGroup() throws Exception {
        // search 1 gives the grouped list, where each group starts with a header row. The header's
        // name is one letter, its contactID is -1, and it sits just before the group's first
        // entry, so index at - 1 is the header of the Product Clinic entry.
        NavigationFull grouped = listing(9, 1, "side");
        int at = names(grouped).indexOf("Product Clinic Product Clinic");
        NavigationFullSearch header = rows(grouped).get(at - 1);
        assertEquals("P", header.getName());
        assertEquals(-1, (int) header.getContactID());
    }

    @Test
    public void chatRowAsksForALoginThenOpensTheChatThoughAMenuButtonWasTappedBefore() throws Exception {
        ((LinearLayout) listing(50, 0, "bottom").findViewById(R.id.linear)).getChildAt(0).performClick();
        // Consumes the Intent that click started, so the later nextStarted returns only what the
        // chat row starts.
        AppHost.nextStarted();
        // Adds a list-chat-users item under parentID 40 at run time, so the row is read from the
        // database when that level opens below.
        StartUpTest.sql("INSERT INTO menuItems (menuItemID, menuID, parentID, itemOrder, itemTitle, menuItemType, showOnApp) "
                + "VALUES (904, 2, 40, 9, 'Delegate Chat', 'list-chat-users', 1)");
        // Without a login the chat row only opens the login dialog and starts nothing.
        assertNull(tap(listing(40, 0, "bottom"), "Delegate Chat"));
        login("ANNA-1001");
        assertEquals(ContactListActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void sessionCodeRowListsOnlySessionsCarryingThatCode() throws Exception {
        // A session-code row starts a new NavigationFull whose searchString is the code, and that
        // listing holds only the three sessions tagged with it, in programme order.
        Intent filter = tap(listing(11, 0, "side"), "Track A sessions");
        assertOpens(filter, NavigationFull.class, "searchString", "TRKA");
        assertEquals(Arrays.asList("Opening Keynote: The Connected Clinic", "Product Clinic (live now)",
                "Workshop: Data Pipelines"), names((ListActivity) AppHost.open(filter)));
    }

    @Test
    public void buttonColumnOpensWhatEachItemTypeNames() throws Exception {
        // parentID 50 on the bottom side draws its items as buttons in R.id.linear instead of as
        // list rows.
        NavigationFull exhibition = listing(50, 0, "bottom");
        LinearLayout column = exhibition.findViewById(R.id.linear);
        String cms = "https://cms.mediahub.example";
        // Each entry is label, expected activity, extra key and extra value. A null activity means
        // the button must start nothing and show the Login dialog, and a null key skips the extra
        // check. Values keep their types, for example String pageIDs against the int mapID and
        // type.
        Object[][] expected = {
                {"Acme Imaging", PageLayoutFullSpeaker.class, "pageID", "301"},
                {"Brightwave Labs", PageLayoutFullSpeaker.class, "pageID", "302"},
                {"Exhibition Map", GoogleMapDisplay.class, "mapID", 1},
                {"Exhibitor Poster", PDFView.class, "url", cms + "/uploads/low-dose-poster.pdf"},
                {"Exhibitor People", NavigationFullSpeaker.class, "parentID", "6"},
                {"Stand Meetings", MyAgendaListing.class, "type", 4},
                {"Exhibitor Chat", null, null, null},
                {"My Profile", WebDisplay.class, "link", cms + "/user/edit-api/0/1?userAPIKey=off&eventID=1&eventAPIKey=evk-summit-2417"},
                {"Exhibition Feedback", WebDisplay.class, "link", cms + "/feedback/view/7?userAPIKey="},
                {"Stand Notes", Notes.class, null, null},
                {"Acme Website", WebDisplay.class, "link", "https://www.example.com/acme"},
                {"Venue and Travel", PageLayoutFull.class, "pageID", "1011"}};
        // The column must hold exactly these buttons in this order; the tests below look buttons
        // up by index, so a change here moves those indices too.
        assertEquals(expected.length, column.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            Button b = (Button) column.getChildAt(i);
            assertEquals(expected[i][0], b.getText().toString());
            // Every click is followed by nextStarted, so each button's Intent is consumed before
            // the next one is pressed.
            b.performClick();
            Intent in = AppHost.nextStarted();
            if (expected[i][1] == null) {
                assertNull(in);
                assertEquals("Login", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            } else {
                assertEquals(((Class<?>) expected[i][1]).getName(), in.getComponent().getClassName());
                if (expected[i][2] != null) {
                    // The label is the assertion message, so a failure names the button.
                    assertEquals(expected[i][0].toString(), expected[i][3], in.getExtras().get((String) expected[i][2]));
                }
            }
        }
    }

    @Test
    public void aButtonColumnKeepsItsOwnItemsWhenAnotherListingOpens() throws Exception {
        NavigationFull exhibition = listing(50, 0, "bottom");
        // Opening another listing after the exhibition level must not replace the column's items:
        // its first button still opens page 301.
        listing(11, 0, "side");
        ((LinearLayout) exhibition.findViewById(R.id.linear)).getChildAt(0).performClick();
        assertOpens(AppHost.nextStarted(), PageLayoutFullSpeaker.class, "pageID", "301");
    }

    @Test
    public void agendaItemOpensOfflineAndItsRefreshLeavesTheButtonsIntact() throws Exception {
        NavigationFull exhibition = listing(50, 0, "bottom");
        LinearLayout column = exhibition.findViewById(R.id.linear);
        // With the network off, the agenda button still opens MyAgendaListing with type 4.
        AppHost.network(false);
        column.getChildAt(5).performClick();
        assertOpens(AppHost.nextStarted(), MyAgendaListing.class, "type", 4);
        AppHost.network(true);
        // Index 6 is the chat button. Logging in through it stores bcID 101 and then opens the
        // contact list.
        column.getChildAt(6).performClick();
        login("ANNA-1001");
        assertEquals(101, app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0));
        assertEquals(ContactListActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // After the login the agenda button opens again, and the agenda database at dataPath then
        // returns an entry for session 1003.
        column.getChildAt(5).performClick();
        assertOpens(AppHost.nextStarted(), MyAgendaListing.class, "type", 4);
        DataBaseHelperChecklist agenda = new DataBaseHelperChecklist(app, app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", ""));
        agenda.openDataBase();
        assertNotNull(agenda.getAgenda(1003)[0]);
        agenda.close();
        // Index 9 is Stand Notes; it must still open Notes, so the refresh left the column's
        // buttons working.
        column.getChildAt(9).performClick();
        assertEquals(Notes.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void sessionRowAddsToMyAgendaWithCalendarOfferAndRemoves() throws Exception {
        NavigationFull programme = listing(11, 0, "side");
        // Builds row 0's view straight from the adapter, so visibility reflects the state at this
        // moment; it is built again below to see the change.
        View row = programme.getListView().getAdapter().getView(0, null, programme.getListView());
        View add = row.findViewById(R.id.agendaImg);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Clicking the add icon writes the session into the agenda database, where element 5 of
        // getAgenda holds the title.
        add.performClick();
        DataBaseHelperChecklist agenda = new DataBaseHelperChecklist(app, app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", ""));
        agenda.openDataBase();
        assertEquals("Opening Keynote: The Connected Clinic", agenda.getAgenda(1001)[5]);
        // Confirming the calendar offer starts an ACTION_EDIT Intent with the title, the app name
        // as description and a one hour span: 3600000 ms is 60 × 60 × 1000, matching the 09:00 -
        // 10:00 slot.
        press(ShadowAlertDialog.getLatestAlertDialog());
        Intent calendar = AppHost.nextStarted();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Opening Keynote: The Connected Clinic", calendar.getStringExtra("title"));
        assertEquals(app.getString(R.string.app_name), calendar.getStringExtra("description"));
        assertEquals(3600000L, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));
        // Once the session is added, the add icon is GONE and agendaImgOn takes its place.
        // Clicking that removes the entry, so element 0 comes back null.
        row = programme.getListView().getAdapter().getView(0, null, programme.getListView());
        assertEquals(View.GONE, row.findViewById(R.id.agendaImg).getVisibility());
        row.findViewById(R.id.agendaImgOn).performClick();
        assertNull(agenda.getAgenda(1001)[0]);
        agenda.close();
    }

    @Test
    public void closedSessionRowAsksForLoginThenOpensTheBookingPage() throws Exception {
        NavigationFull programme = listing(11, 0, "side");
        int at = names(programme).indexOf("Masterclass: Structured Reporting");
        // The closed masterclass row shows a bookon control instead of the agenda icon.
        View book = programme.getListView().getAdapter().getView(at, null, programme.getListView()).findViewById(R.id.bookon);
        assertEquals(View.VISIBLE, book.getVisibility());
        // Without a login the first click only asks for one. After logging in with the second
        // code, the same click opens the booking link carrying session 1006, that user's API key,
        // eventID and the event key.
        book.performClick();
        assertNull(AppHost.nextStarted());
        login("CLARA-2001");
        book.performClick();
        assertOpens(AppHost.nextStarted(), WebDisplay.class, "link", "https://cms.mediahub.example/web/session/book/1006"
                + "?userAPIKey=uak-201-9b2e&eventID=1&eventAPIKey=evk-summit-2417");
    }

    @Test
    public void faqSearchListsOnlyTheAnswersHoldingTheTerm() throws Exception {
        NavigationFull conference = listing(40, 0, "bottom");
        Button search = conference.findViewById(R.id.searchButton);
        // The search button stays GONE until the FAQ row is chosen, then becomes VISIBLE.
        assertEquals(View.GONE, search.getVisibility());
        assertNull(tap(conference, "FAQ"));
        assertEquals(Arrays.asList("Where do I collect my badge?", "Is there Wi-Fi?"), names(conference));
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("wi-fi");
        press(d);
        // The lower-case term still keeps the Wi-Fi question and drops the badge answer, so the
        // match ignores case.
        assertEquals(Arrays.asList("Is there Wi-Fi?"), names(conference));
    }

    @Test
    public void aSessionPageKeepsItsOwnRowsWhenAnotherSessionPageOpens() throws Exception {
        NavigationFull programme = listing(11, 0, "side");
        // Opens two session pages one after the other from the same list. The first page's related
        // titles must stay as they were, so each page keeps its own rows rather than showing the
        // latest page's.
        Activity keynote = AppHost.open(tap(programme, "Opening Keynote: The Connected Clinic"));
        List<String> rows = titles(keynote);
        Activity workflows = AppHost.open(tap(programme, "Imaging Workflows in Practice"));
        assertNotEquals(rows, titles(workflows));
        assertEquals(rows, titles(keynote));
    }
}
