/*
 * Shows the signed-in user's own QR code on a reused login layout, with every label and field this
 * code looks up hidden, and lets the user scan another attendee's code to save them as a contact.
 * onCreate reads the "releaseInfo" preferences, loads the user row for the stored "bcID", draws
 * personalInfo[16] as a QR bitmap sized to the screen, and wires the bottom-bar buttons. The QR
 * Reader button either starts the ZBar scanner or asks for the camera permission. The scan result
 * comes back through onActivityResult, which looks the text up as a username and inserts a contact
 * row into the checklist database. sendBCAsync then sends that contact's fields to the CMS and
 * stores the returned ID against the inserted row, so it relies on scanUserInfo, dbC and lastID
 * having been filled by a scan first.
 */
package com.norvetia.mediahub;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarConstants;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import net.sourceforge.zbar.Symbol;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import qr.encoder.QRCodeEncoder;

public class BusinessCardDetailsStatic extends Activity {

    /**
     * Holds the "releaseInfo" preferences. They supply the data path, user and event IDs, tokens,
     * theme and button captions. It is assigned at the start of onCreate, before any other method
     * reads it.
     */
    SharedPreferences settings;
    EditText mEditText_firstname = null;
    EditText mEditText_surname = null;
    EditText mEditText_email = null;
    EditText mEditText_company = null;
    EditText mEditText_position = null;
    EditText mEditText_department = null;
    EditText mEditText_phone = null;
    EditText mEditText_mobile = null;
    EditText mEditText_web = null;
    EditText mEditText_twitter = null;
    EditText mEditText_facebook = null;
    EditText mEditText_linkedin = null;
    EditText mEditText_about = null;

    TextView _positionLabel = null;
    TextView _departmentLabel = null;
    TextView _webLabel = null;
    TextView _twitterLabel = null;
    TextView _facebookLabel = null;
    TextView _aboutLabel = null;
    TextView _linkedinLabel = null;
    TextView _mobileLabel = null;


    /**
     * Row returned for the logged-in user. Index 16 is the text encoded in the QR code, and
     * indexes 0 to 9 fill the hidden fields.
     */
    String[] personalInfo;
    int check = 0;
    private String LOG_TAG = "GenerateQRCode";
    Button profileButton;
    Button contactsButton;
    Button qrReaderButton;
    Button backButton;
    DataBaseHelperNEW dbNew;
    QRCodeEncoder qrCodeEncoder;
    String imageName = null;
    /**
     * Parsed CMS reply from sendBCAsync. Its "ID" string becomes the server ID of the saved
     * contact.
     */
    JSONObject loginData = null;
    /**
     * Result of getContactID after the latest insert. Element 0 is parsed as the local contact ID
     * that onPostExecute updates.
     */
    String[] lastID ;
    /**
     * Checklist database helper created in onActivityResult. onPostExecute reopens it later, so a
     * scan must have set it before the upload reply arrives.
     */
    DataBaseHelperChecklist dbC;
    /*From QR Reader*/
    private static final int ZBAR_SCANNER_REQUEST = 0;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     * ZBAR_SCANNER_REQUEST is the code given to the scanner activity.
     */
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * Rows matching the scanned username. Only row 0 is read, both for the local insert and for
     * the CMS query string.
     */
    String[][] scanUserInfo;



    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // The theme is set before super.onCreate so it applies to the views inflated by
        // setContentView. The app's style is used when no "appTheme" is stored.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginscreen);
        // These metrics scale the logo. When a QR code is drawn they are replaced by the window
        // display's metrics, and those later values size the bottom bar and buttons.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "topBarHome.png"));
        if (logo.getDrawable() != null) {
            // Scales the logo to full screen width while keeping its aspect. A 540×100 image on a
            // 1080-pixel-wide screen gives a ratio of 2.0 and a height of 200. The null check
            // skips scaling when the image file could not be loaded.
            float ratio = (float) metrics.widthPixels / (float) logo.getDrawable().getIntrinsicWidth();
            logo.getLayoutParams().width = metrics.widthPixels;
            logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * ratio);
        }

        // Tapping the logo starts MainActivity in a new task and clears the activities of the
        // existing one.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessCardDetailsStatic.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // The user database lives under the stored data path. The row for the stored "bcID" (0
        // when unset) is read and the database closed before any view is filled.
        dbNew = new DataBaseHelperNEW(BusinessCardDetailsStatic.this, settings.getString("dataPath", ""));
        dbNew.openDataBase();
        personalInfo = dbNew.getUserLoginInfo(settings.getInt("bcID", 0));
        dbNew.close();

        // A QR code is drawn only when the user row has a value at index 16. Otherwise the QR
        // ImageView keeps whatever the layout gives it.
        if (personalInfo[16] != null) {
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(personalInfo[16], null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 190);
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The bitmap size follows the display width. A width of 1080 gives 600, 720 gives 400,
            // and anything below 600 keeps 190.
            if(metrics.widthPixels >= 900)  qrCodeEncoder = new QRCodeEncoder(personalInfo[16], null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 600);
            else if(metrics.widthPixels >= 600) qrCodeEncoder = new QRCodeEncoder(personalInfo[16], null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 400);
            else qrCodeEncoder = new QRCodeEncoder(personalInfo[16], null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 190);

            Bitmap bitmap = null;
            try {
                // A WriterException from encoding is only printed, and the ImageView is then left
                // without a bitmap.
                bitmap = qrCodeEncoder.encodeAsBitmap();
                ImageView QR = (ImageView) findViewById(R.id.QRCode);
                // display the image
                QR.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }


        }

        // Every label is hidden so that, of the views looked up here, only the QR code and the
        // bottom bar stay visible.
        TextView label = (TextView) findViewById(R.id.FirstNameLabel);
        label.setVisibility(View.GONE);
        label = (TextView) findViewById(R.id.SurnameLabel);
        label.setVisibility(View.GONE);
        label = (TextView) findViewById(R.id.CompanyLabel);
        label.setVisibility(View.GONE);
        label = (TextView) findViewById(R.id.EmailLabel);
        label.setVisibility(View.GONE);
        label = (TextView) findViewById(R.id.PhoneLabel);
        label.setVisibility(View.GONE);
        _positionLabel = (TextView) findViewById(R.id.PositionLabel);
        _positionLabel.setVisibility(View.GONE);
        _departmentLabel = (TextView) findViewById(R.id.departmentLabel);
        _departmentLabel.setVisibility(View.GONE);
        _webLabel = (TextView) findViewById(R.id.WebLabel);
        _webLabel.setVisibility(View.GONE);
        _twitterLabel = (TextView) findViewById(R.id.TwitterLabel);
        _twitterLabel.setVisibility(View.GONE);
        _facebookLabel = (TextView) findViewById(R.id.FacebookLabel);
        _facebookLabel.setVisibility(View.GONE);
        _aboutLabel = (TextView) findViewById(R.id.AboutLabel);
        _aboutLabel.setVisibility(View.GONE);
        _mobileLabel = (TextView) findViewById(R.id.MobileLabel);
        _mobileLabel.setVisibility(View.GONE);
        _linkedinLabel = (TextView) findViewById(R.id.LinkedInLabel);
        _linkedinLabel.setVisibility(View.GONE);

        mEditText_firstname = (EditText) findViewById(R.id.Firstname);

        mEditText_firstname = (EditText) findViewById(R.id.Firstname);
        // The hidden fields are still filled from personalInfo by index: 0 first name, 1 surname,
        // 2 company, 3 position, 5 email, 6 phone, 7 mobile.
        mEditText_firstname.setText(personalInfo[0]);
        mEditText_firstname.setVisibility(View.GONE);



        mEditText_surname = (EditText) findViewById(R.id.surname);
        mEditText_surname.setText(personalInfo[1]);
        mEditText_surname.setVisibility(View.GONE);

        mEditText_company = (EditText) findViewById(R.id.company);
        mEditText_company.setText(personalInfo[2]);
        mEditText_company.setVisibility(View.GONE);

        mEditText_position = (EditText) findViewById(R.id.position);
        mEditText_position.setText(personalInfo[3]);
        mEditText_position.setVisibility(View.GONE);

        mEditText_department = (EditText) findViewById(R.id.department);
        mEditText_department.setVisibility(View.GONE);

        mEditText_email = (EditText) findViewById(R.id.email);
        mEditText_email.setText(personalInfo[5]);
        mEditText_email.setVisibility(View.GONE);



        mEditText_position.setVisibility(View.GONE);


        mEditText_phone = (EditText) findViewById(R.id.phone);
        mEditText_phone.setText(personalInfo[6]);
        mEditText_phone.setVisibility(View.GONE);

        mEditText_position.setVisibility(View.GONE);

        mEditText_mobile = (EditText) findViewById(R.id.mobile);
        mEditText_mobile.setText(personalInfo[7]);
        mEditText_mobile.setVisibility(View.GONE);

        mEditText_web = (EditText) findViewById(R.id.web);
        mEditText_web.setVisibility(View.GONE);
        mEditText_web.setText(personalInfo[7]);
        mEditText_twitter = (EditText) findViewById(R.id.twitter);
        mEditText_twitter.setVisibility(View.GONE);
        mEditText_twitter.setText(personalInfo[8]);
        mEditText_facebook = (EditText) findViewById(R.id.facebook);
        mEditText_facebook.setText(personalInfo[9]);
        mEditText_facebook.setVisibility(View.GONE);
        mEditText_linkedin = (EditText) findViewById(R.id.linkedin);
        mEditText_linkedin.setVisibility(View.GONE);
        mEditText_about = (EditText) findViewById(R.id.about);
        mEditText_about.setVisibility(View.GONE);


        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        relativeLayout.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "bottomNavBarAlpha.png"));
        // The bottom bar is 6% of the screen height, for example 115 pixels on a 1920-pixel-tall
        // display after truncation.
        relativeLayout.getLayoutParams().height = (int) (metrics.heightPixels * 0.06);


        backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "back.png"));
        // The back button is 20% of the screen width wide and 10% of it tall, so 216 by 108 on a
        // 1080-wide screen. Captions come from preferences, with English defaults.
        backButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        backButton.getLayoutParams().height = (int) (metrics.widthPixels * 0.1);
        backButton.setText(settings.getString("Back","Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BusinessCardDetailsStatic.this.onBackPressed();
            }
        });




        profileButton = (Button) findViewById(R.id.saveQRbutton);
        profileButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "long.png"));
        // The Profile and QR Reader buttons take 30% of the width each and Contacts 20%. On a
        // 1080-wide screen that is 324, 324 and 216 pixels.
        profileButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.3);
        profileButton.setText(settings.getString("Profile","Profile"));
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Resets "tweet" to 0. commit writes it synchronously, so the value is stored
                // before WebDisplay is started.
                editor.putInt("tweet", 0);
                editor.commit();

                Intent intent = new Intent(BusinessCardDetailsStatic.this, WebDisplay.class);
                intent.putExtra("id","twitter");
                // The edit page URL is built from the CMS base, the user ID and its API key, and
                // the event ID and its key. Missing keys fall back to "off" and missing IDs to 0.
                intent.putExtra("link", settings.getString("CMS_URL","") + "/user/edit-api/" + settings.getInt("bcID",0) + "/1?userAPIKey=" + settings.getString("bcToken","off") + "&eventID=" + settings.getInt("eventID",0) + "&eventAPIKey=" + settings.getString("eventAPIKey","off"));
                BusinessCardDetailsStatic.this.startActivity(intent);
            }
        });


        contactsButton = (Button) findViewById(R.id.viewcontactsButton);
        contactsButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "mid.png"));
        contactsButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        contactsButton.setText(settings.getString("Contacts","Contacts"));
        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the contact list without finishing this screen, so Back from the list
                // returns here.
                Intent intent = new Intent(BusinessCardDetailsStatic.this, BusinessCardListingStatic.class);
                BusinessCardDetailsStatic.this.startActivity(intent);
            }
        });


        qrReaderButton = (Button) findViewById(R.id.qrreaderButton);
        qrReaderButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "long.png"));
        qrReaderButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.3);
        qrReaderButton.setText(settings.getString("QRReader","QR Reader"));
        qrReaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission is checked on every tap. When it is missing, the system prompt is
                // shown, and the user must tap again after granting because the result handler
                // only shows a toast.
                int permissionCheck = ContextCompat.checkSelfPermission(BusinessCardDetailsStatic.this, Manifest.permission.CAMERA);

                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    /*Check to see if the device has a camera*/
                    if(isCameraAvailable()) {
                        Intent intent = new Intent(BusinessCardDetailsStatic.this, ZBarScannerActivity.class);
                        // Limits the scanner to QR symbols. Its result returns to
                        // onActivityResult.
                        intent.putExtra(ZBarConstants.SCAN_MODES, new int[]{Symbol.QRCODE});
                        startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
                    }
                    else
                        Toast.makeText(BusinessCardDetailsStatic.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
                } else {
                    ActivityCompat.requestPermissions(BusinessCardDetailsStatic.this,
                            new String[]{Manifest.permission.CAMERA},
                            ZBAR_QR_SCANNER_REQUEST);
                }

            }
        });


    }

    /**
     * Reports the platform's FEATURE_CAMERA feature, which stands for a rear-facing camera and
     * matches the toast shown when it is absent.
     */
    public boolean isCameraAvailable(){
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera prompt's request code is handled. Any other code does nothing here
        // beyond the superclass call.
        switch (requestCode) {
            case ZBAR_QR_SCANNER_REQUEST: {

                // an empty result means the request was cancelled
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(BusinessCardDetailsStatic.this, "camera permission granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BusinessCardDetailsStatic.this, "camera permission denied", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes this screen and returns to the activity below it.
        finish();
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent intent)
    {
        // A cancelled or failed scan is ignored. The request code is not checked, so any OK result
        // is treated as scanner output.
        if (resultCode == Activity.RESULT_OK)
        {
            String code = intent.getStringExtra(ZBarConstants.SCAN_RESULT);

            DataBaseHelperNEW dbNew = new DataBaseHelperNEW(this, settings.getString("dataPath",""));
            dbNew.openDataBase();
            // The scanned QR text is looked up as a username, and only the first returned row,
            // [0], is used below. An unknown username gives null and saves nothing.
            scanUserInfo = dbNew.getUserByUsername(code);
            dbNew.close();
            if (scanUserInfo == null) {
                Toast.makeText(BusinessCardDetailsStatic.this, "The scanned code matches no registered contact.", Toast.LENGTH_LONG).show();
                return;
            }


            dbC = new DataBaseHelperChecklist(BusinessCardDetailsStatic.this, settings.getString("dataPath", ""));
            dbC.openDataBase();
            // Row columns 22 and 23 are the first and
            // last name, 16 the organisation, 12 the job title, 20 the email and 4 the phone,
            // matching the upload query below. The contact is tied to the stored event ID.
            dbC.insertContact(Integer.valueOf(scanUserInfo[0][1]), scanUserInfo[0][22], scanUserInfo[0][23], scanUserInfo[0][16], scanUserInfo[0][12], "", scanUserInfo[0][20], scanUserInfo[0][4],  scanUserInfo[0][11], scanUserInfo[0][5], scanUserInfo[0][6], scanUserInfo[0][7], scanUserInfo[0][8], "", settings.getInt("eventID",0));
            // The ID of the contact just inserted is kept so that a later sendBCAsync reply can be
            // stored against that row.
            lastID = dbC.getContactID();
            dbC.close();

            Toast.makeText(BusinessCardDetailsStatic.this, "The contact has been saved. You can view it by pressing the 'Contacts' button", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Starts sendBCAsync with the CMS base URL. The task rebuilds its URL from preferences and
     * does not read this argument. It needs a prior successful scan, because it reads scanUserInfo
     * row 0.
     */
    private void submitBusinesscard(){
        String url = settings.getString("CMS_URL","");
        sendBCAsync sendBC = new sendBCAsync();
        sendBC.execute(url);
    }

    /**
     * Runs the CMS request off the main thread and applies the reply on the main thread. It shares
     * scanUserInfo, dbC, lastID and loginData with the activity.
     */
    class sendBCAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        /**
         * Sends the scanned contact to the CMS and returns the raw response
         * */
        @Override
        protected String doInBackground(String... args) {

            SharedPreferences settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);


            DefaultHttpClient client = new DefaultHttpClient();

            // Every query value comes from scanned row 0 and is URL-encoded with the platform
            // default charset. The columns match the local insert, with 5 to 8 added for url,
            // twitter, facebook and linkedin.
            String link = settings.getString("CMS_URL","")  + "/device/api/business-card/create/" + settings.getString("bcToken","off") + "?firstName=" + URLEncoder.encode(scanUserInfo[0][22]) + "&lastName=" +  URLEncoder.encode(scanUserInfo[0][23]) + "&email=" +  URLEncoder.encode(scanUserInfo[0][20]) + "&phone=" +  URLEncoder.encode(scanUserInfo[0][4]) + "&url=" +  URLEncoder.encode(scanUserInfo[0][5]) + "&organisation=" +  URLEncoder.encode(scanUserInfo[0][16]) + "&jobTitle=" +  URLEncoder.encode(scanUserInfo[0][12]) + "&twitter=" +  URLEncoder.encode(scanUserInfo[0][6]) + "&facebook=" +  URLEncoder.encode(scanUserInfo[0][7]) + "&linkedin=" +  URLEncoder.encode(scanUserInfo[0][8]);
            try {

                DataLoader loader = new DataLoader();
                InputStream serverResponse = loader.secureLoadData(link);
                // The response is read line by line, and each line is followed by the system line
                // separator, so the returned text ends with one separator.
                BufferedReader reader = new BufferedReader(new InputStreamReader(serverResponse));
                String line;
                StringBuffer strReturn = new StringBuffer("");
                String newLine = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    strReturn.append(line + newLine);
                }
                reader.close();
                String jsonString = strReturn.toString();
                Log.v("My Response :: ", jsonString);

                return jsonString;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;

        }


        /**
         * Stores the server-side ID of the card against the last saved contact
         */
        @Override
        protected void onPostExecute(String result) {


            // A reply must contain "ID" before it is parsed, and JSON parse errors are printed
            // with nothing updated. Both IDs go through Integer.parseInt, which throws on a
            // non-numeric value.
            if(result != null && result.contains("ID")) {
                try {
                    loginData = new JSONObject(result);
                    dbC.openDataBase();
                    // The server's ID is written to the contact whose local ID is lastID[0], the
                    // row saved by the most recent scan.
                    dbC.updateBusinessCard(Integer.parseInt(loginData.getString("ID")), Integer.parseInt(lastID[0]));
                    dbC.close();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
