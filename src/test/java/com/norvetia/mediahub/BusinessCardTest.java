/*
 * Robolectric tests of the business-card screens: filling in and saving the user's own card, the
 * QR code built from it, scanning someone else's code into a contact, and the contact list and
 * detail screens. Helpers read the shown QR bitmap back with ZXing, fake a scan by granting the
 * camera and feeding a result to the scanner request, type values into a list of fields, and click
 * list rows or link spans before collecting the next started intent from AppHost. Each test checks
 * both the toast text and the database rows, which NotesTest.rows gives back as '|'-joined
 * strings.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppHost.Runner.class)
public class BusinessCardTest {
    /**
     * Fixed column order, so that expected '|'-joined rows line up field by field; tests append a
     * WHERE clause to pick one contact.
     */
    private static final String CONTACT = "SELECT firstname, surname, company, position, department, email, phone, mobile, web, "
            + "twitter, facebook, linkedin, description FROM contacts";

    /** The text of the QR code the screen shows, read back with ZXing. */
    private static String qr(Activity a) throws Exception {
        // The QRCode view must hold a BitmapDrawable, or this cast throws and the test fails.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.QRCode)).getDrawable()).getBitmap();
        // One ARGB int per pixel, width times height, the layout RGBLuminanceSource expects.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // decode throws when no QR code is found in the bitmap, which fails the test rather than
        // returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Taps the QR reader with the camera there and allowed, and returns the scanner's intent. */
    private static Intent scanner(Activity a) {
        // Permission and camera feature are both set before the click, so the button starts the
        // scanner instead of asking for the permission as it does in the second test.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        a.findViewById(R.id.qrreaderButton).performClick();
        // The scanner is started for a result; its intent is returned so a later receiveResult can
        // be matched to this request.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ZBarScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The intent must ask for exactly one scan mode, with the value the app sets.
        assertArrayEquals(new int[] {64}, scan.getIntArrayExtra("SCAN_MODES"));
        return scan;
    }

    private static void scanned(Activity a, String code) {
        // Passing the scanner's own intent lets the activity's result handler treat this as the
        // answer to its request; SCAN_RESULT carries the code text.
        shadowOf(a).receiveResult(scanner(a), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /**
     * values must have at least as many entries as ids; value i goes into view ids[i].
     */
    private static void type(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static Intent contact(Activity list, String name) {
        ListView l = list.findViewById(android.R.id.list);
        // populateItems makes the shadow list build its row views, so getChildAt returns real
        // views.
        shadowOf(l).populateItems();
        for (int i = 0; i < l.getCount(); i++) {
            // Every row whose item name matches is clicked, not only the first; the intent
            // returned is whatever AppHost.nextStarted yields after that.
            if (((BusinessCardListingSearch) l.getItemAtPosition(i)).getName().equals(name)) {
                l.performItemClick(l.getChildAt(i), i, i);
            }
        }
        return AppHost.nextStarted();
    }

    private static Intent link(Activity a, int label) {
        TextView t = a.findViewById(label);
        ((Spanned) t.getText()).getSpans(0, t.length(), URLSpan.class)[0].onClick(t);
        return AppHost.nextStarted();
    }

    /**
     * The email field is first given a value without an '@' so the save must be refused and no
     * personalBC row written; then all fields are typed again and saved.
     */
    @Test
    public void myCardIsSavedFieldByFieldAndItsQrCodeHoldsThem() throws Exception {
        Activity home = AppHost.home(1);
        Intent in = NotesTest.tap(home, "Scan a Card", null);
        Activity card = AppHost.open(in);
        int[] ids = {R.id.Firstname, R.id.surname, R.id.company, R.id.position, R.id.email, R.id.phone, R.id.mobile,
            R.id.web, R.id.twitter, R.id.facebook, R.id.linkedin, R.id.about};
        String[] mine = {"Anna", "O'Lee", "St Mary Clinic", "Radiographer", "anna.lee@example.com", "+44 20 7946 0101",
            "+44 7700 900101", "https://www.example.com", "@annalee", "fb.com/annalee", "li.com/annalee", "Imaging lead"};
        type(card, ids, mine);
        ((EditText) card.findViewById(R.id.email)).setText("anna.lee.example.com");
        card.findViewById(R.id.saveQRbutton).performClick();
        assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, NotesTest.rows("SELECT * FROM personalBC").size());
        type(card, ids, mine);
        card.findViewById(R.id.saveQRbutton).performClick();
        assertEquals("Your personal details have been saved and the QR code generated.", ShadowToast.getTextOfLatestToast());
        // The QR text joins the fields with '^' and has an empty fifth slot between position and
        // email, which no field in ids fills.
        String q = "Anna^O'Lee^St Mary Clinic^Radiographer^^anna.lee@example.com^+44 20 7946 0101^+44 7700 900101^"
                + "https://www.example.com^@annalee^fb.com/annalee^li.com/annalee^Imaging lead";
        assertEquals(q, qr(card));
        // The stored row is the thirteen fields followed by the whole QR text; %s marks the slot
        // after position, empty after the first save and a single space after the update.
        String stored = "Anna|O'Lee|St Mary Clinic|Radiographer|%s|anna.lee@example.com|+44 20 7946 0101|+44 7700 900101|"
                + "https://www.example.com|@annalee|fb.com/annalee|li.com/annalee|Imaging lead|" + q;
        assertEquals(Arrays.asList(String.format(stored, "")), NotesTest.rows("SELECT * FROM personalBC"));

        // Reopening with the same intent must reload the saved card, both its QR code and its
        // fields.
        card = AppHost.open(in);
        assertEquals(q, qr(card));
        // Checks every field but the last, R.id.about, which is then set to its same text before
        // saving again.
        for (int i = 0; i < ids.length - 1; i++) {
            assertEquals(mine[i], ((EditText) card.findViewById(ids[i])).getText().toString());
        }
        ((EditText) card.findViewById(R.id.about)).setText("Imaging lead");
        card.findViewById(R.id.saveQRbutton).performClick();
        // A second save takes the update path, with its own toast, and still leaves one row in
        // personalBC.
        assertEquals("Your personal details and the QR code have been updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(String.format(stored, " ")), NotesTest.rows("SELECT * FROM personalBC"));
    }

    /**
     * The first click has no camera permission and must request it; a cancelled scan with null
     * data is then delivered before a real one.
     */
    @Test
    public void aScannedCardBecomesAContactFieldByField() throws Exception {
        Activity card = AppHost.open(NotesTest.tap(AppHost.home(1), "Scan a Card", null));
        card.findViewById(R.id.qrreaderButton).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(card).receiveResult(scanner(card), Activity.RESULT_CANCELED, null);
        // Scanned text uses the same '^' order as the user's own QR code; the resulting contact is
        // read back through CONTACT's columns.
        scanned(card, "Zoe^O'Brien^Brightwave Labs^CTO^^zoe@example.com^+44 1^+44 7^https://z.example.com^@zoe^fb.zoe^li.zoe^Hi");
        assertEquals("The contact has been saved. You can view it by pressing the 'View all Contacts' button",
                ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Zoe|O'Brien|Brightwave Labs|CTO||zoe@example.com|+44 1|+44 7|https://z.example.com|@zoe|fb.zoe|li.zoe|"),
                NotesTest.rows(CONTACT + " WHERE firstname = 'Zoe'"));
    }

    /**
     * Follows a contact from the list to its detail screen, then checks the save, mail, call and
     * web actions and the delete dot.
     */
    @Test
    public void myContactsOpenACardToSaveMailCallAndVisit() throws Exception {
        Activity card = AppHost.open(NotesTest.tap(AppHost.home(1), "Scan a Card", null));
        card.findViewById(R.id.viewcontactsButton).performClick();
        Activity list = AppHost.open(AppHost.nextStarted());
        assertTrue(AppHost.texts(list).contains("Holt, Grace"));
        // Clicking a row must finish the list while opening the contact.
        Intent open = contact(list, "Holt, Grace");
        assertTrue(list.isFinishing());
        Activity grace = AppHost.open(open);
        assertTrue(AppHost.texts(grace).containsAll(Arrays.asList("Grace Holt", "Norvetia Events", "Event Manager")));
        // Saving hands an ACTION_INSERT to the phone's contacts app, carrying the name and email
        // as extras.
        grace.findViewById(R.id.saveContact).performClick();
        Intent phone = AppHost.nextStarted();
        assertEquals(Intent.ACTION_INSERT, phone.getAction());
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, phone.getType());
        assertEquals("grace.holt@example.com", phone.getCharSequenceExtra(ContactsContract.Intents.Insert.EMAIL).toString());
        assertEquals("Grace Holt", phone.getCharSequenceExtra(ContactsContract.Intents.Insert.NAME).toString());
        assertEquals("mailto:grace.holt@example.com", link(grace, R.id.EmailLabel).getDataString());
        // Spaces are stripped from the tel data before comparing, so only the digits and '+' are
        // checked.
        assertEquals("tel:+442079460999", link(grace, R.id.PhoneLabel).getDataString().replace(" ", ""));
        assertEquals("https://www.example.com", link(grace, R.id.WebLabel).getDataString());
        // Back from the detail screen starts the listing again rather than just closing.
        grace.onBackPressed();
        assertEquals(BusinessCardListing.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        list = AppHost.open(new Intent(grace, BusinessCardListing.class));
        ListView l = list.findViewById(android.R.id.list);
        shadowOf(l).populateItems();
        // The red dot on the first row deletes that contact; both the list and the contacts table
        // must be empty afterwards.
        l.getChildAt(0).findViewById(R.id.reddot).performClick();
        assertEquals(0, l.getCount());
        assertEquals(0, NotesTest.rows(CONTACT).size());
    }

    @Test
    public void myProfileCardShowsMyUsernameAndAScanAddsThatAttendee() throws Exception {
        Activity home = AppHost.home(1);
        // The My Card tile is reached with a login code; its QR code then holds only the username.
        Activity card = AppHost.open(NotesTest.tap(home, "My Card", "ANNA-1001"));
        assertEquals("annalee", qr(card));
        card.findViewById(R.id.saveQRbutton).performClick();
        // On this screen the save button opens the user's profile edit page, whose link carries
        // the user and event ids and keys.
        assertEquals("https://cms.mediahub.example/user/edit-api/101/1?userAPIKey=uak-101-7f3a&eventID=1&eventAPIKey=evk-summit-2417",
                AppHost.nextStarted().getStringExtra("link"));
        scanned(card, "nobody");
        assertEquals("The scanned code matches no registered contact.", ShadowToast.getTextOfLatestToast());
        // A username known to the event copies that attendee into contacts under contactID 201.
        scanned(card, "claravoss");
        assertEquals(Arrays.asList("Clara|Voss|Norvetia Research|Chief Scientist||clara.voss@example.com|+44 20 7946 0201|+44 20 7946 0211|"
                + "https://www.example.com/research|@claravoss|https://www.facebook.com/example|https://www.linkedin.com/in/example|"),
                NotesTest.rows(CONTACT + " WHERE contactID = 201"));
        card.findViewById(R.id.viewcontactsButton).performClick();
        Intent speaker = contact(AppHost.open(AppHost.nextStarted()), "Voss, Clara");
        // A contact that is also an attendee opens the speaker page, with its contactID as pageID.
        assertEquals(PageLayoutFullSpeaker.class.getName(), speaker.getComponent().getClassName());
        assertEquals("201", speaker.getStringExtra("pageID"));
    }

    @Test
    public void aScanHandedToTheHomeMenuSavesTheAttendeeAsNamedOrSaysTheCodeIsUnknown() throws Exception {
        MainActivity home = AppHost.home(1);
        // The scan result is handed straight to the home menu's onActivityResult; an unknown code
        // gives a toast and starts nothing.
        home.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "nobody"));
        assertEquals("The scanned code matches no registered contact.", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());
        // The doubled quote stores a surname containing an apostrophe, which must reach the
        // contacts row unchanged.
        StartUpTest.sql("UPDATE users SET lastName = 'O''Voss' WHERE username = 'claravoss'");
        home.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "claravoss"));
        assertEquals(Arrays.asList("Clara|O'Voss|Norvetia Research"),
                NotesTest.rows("SELECT firstname, surname, company FROM contacts WHERE contactID = 201"));
        // A known code on the home menu opens the details screen for the new contact.
        assertEquals(BusinessCardDetails.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aStaticContactCardShowsTheContactItIsGiven() throws Exception {
        Activity home = AppHost.home(1);
        // The contactID extra picks the contact shown; opening the screen must start nothing, and
        // back returns to the static listing.
        Activity grace = AppHost.open(new Intent(home, BusinessCardStatic.class).putExtra("contactID", 1));
        assertTrue(AppHost.texts(grace).containsAll(Arrays.asList("Grace Holt", "Email: grace.holt@example.com",
                "Phone: +44 20 7946 0999", "Web: https://www.example.com")));
        assertNull(AppHost.nextStarted());
        grace.onBackPressed();
        assertEquals(BusinessCardListingStatic.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
