/*
 * Robolectric tests of the Welcome screen's login dialog. welcome opens the screen, and login
 * fills the latest AlertDialog's text fields in layout order, presses Login, waits in answered and
 * returns the started intent, or null when the app only asks again. The tests depend on
 * StartUpTest.firstRun having downloaded the event data and on the event's login mode chosen
 * through StartUpTest.sql.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppHost.Runner.class)
public class WelcomeTest {
    static Activity welcome() throws Exception {
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), Welcome.class));
    }

    /**
     * Walks the view tree depth first, adding EditTexts to out in layout order; other leaf views
     * are skipped.
     */
    static List<EditText> fields(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fields(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Types into the login dialog's fields, presses Login and returns the screen the app opens once the check has answered. */
    static Intent login(String... typed) throws Exception {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> f = fields(d.getWindow().getDecorView(), new ArrayList<>());
        // The field count must match the values typed, so a login mode with a different number of
        // fields fails here rather than being half filled.
        assertEquals(typed.length, f.size());
        for (int i = 0; i < typed.length; i++) {
            f.get(i).setText(typed[i]);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answered(d);
        return AppHost.nextStarted();
    }

    /** Waits until the app answers a login: another dialog or a screen opened. */
    static void answered(AlertDialog d) throws InterruptedException {
        // Polls for up to 10 s until a new dialog replaces d or an activity has been started; the
        // result is ignored, so on timeout login returns whatever nextStarted gives.
        AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != d
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
    }

    @Test
    public void passwordLoginAsksAgainAfterAWrongPasswordAndOpensHomeWithTheRightOne() throws Exception {
        StartUpTest.firstRun();
        // Switches to event 2 and its key, whose login asks for an email and a password.
        StartUpTest.prefs().edit().putInt("eventID", 2).putString("EventApiKey", "evk-expo-5903").commit();
        welcome();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please log in with your email address and password.", shadowOf(first).getMessage().toString());
        // A wrong password starts nothing and shows a new dialog with an error prefix.
        assertNull(login("anna.lee@example.com", "wrong"));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, again);
        assertEquals("Error logging in. Please log in with your email address and password.", shadowOf(again).getMessage().toString());
        File log = new File(AppHost.STANDIN, "server.log");
        // The log's length before the good login marks where this login's requests begin.
        long seen = log.length();
        assertEquals(MainActivity.class.getName(), login("anna.lee@example.com", "expo-anna").getComponent().getClassName());
        assertEquals(101, StartUpTest.prefs().getInt("bcID", 0));
        assertEquals("uak-101-7f3a", StartUpTest.prefs().getString("bcToken", ""));
        String requests = new String(Files.readAllBytes(log.toPath())).substring((int) seen);
        // The check request carries the event key and the URL-encoded email (@ becomes %40), and
        // the password must not appear in any logged request.
        assertTrue(requests, requests.contains("/device/api/auth-check/?eventAPIKey=evk-expo-5903&email=anna.lee%40example.com"));
        assertTrue(requests, !requests.contains("expo-anna"));
    }

    @Test
    public void loginWithoutALoginModeOpensHomeAndANetworkErrorAsksAgain() throws Exception {
        StartUpTest.firstRun();
        // With attendeeIDMode "none" the dialog has a single field, and an empty value still opens
        // home.
        StartUpTest.sql("UPDATE events SET attendeeIDMode = 'none' WHERE eventID = 1");
        welcome();
        assertEquals(MainActivity.class.getName(), login("").getComponent().getClassName());
        StartUpTest.sql("UPDATE events SET attendeeIDMode = 'code' WHERE eventID = 1");
        // Port 9 has no listener, so the code login fails with a network error and the dialog asks
        // again with an error prefix.
        StartUpTest.prefs().edit().putString("CMS_URL", "https://cms.mediahub.example:9").commit();
        welcome();
        assertNull(login("ANNA-1001"));
        assertEquals("Error logging in. Please enter the login code printed on your badge.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void memberIsGreetedByNameAndTakenHome() throws Exception {
        StartUpTest.firstRun();
        welcome();
        // After one code login the member is known, so the next Welcome greets them by name.
        login("ANNA-1001");
        Activity w = welcome();
        assertTrue(AppHost.texts(w).contains("Welcome Anna Lee to the Norvetia Summit!"));
        // Home is not started at once; it follows within 6 s, and the Welcome screen finishes.
        assertNull(AppHost.nextStarted());
        Intent home = AppHost.awaitStarted(6000);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    @Test
    public void helpOpensAnEmailChooserAndCancelCloses() throws Exception {
        StartUpTest.firstRun();
        welcome();
        // The neutral button opens a chooser for a mail to the support address with a fixed
        // subject.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent chooser = AppHost.awaitStarted(2000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Login help for MediaHub", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Activity w = welcome();
        // The negative button closes the Welcome screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.settle(w::isFinishing, 2000));
    }
}
