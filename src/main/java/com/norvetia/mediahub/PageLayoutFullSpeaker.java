/*
 * Shows one profile page from the local database: a scaled banner, a row of contact and social
 * buttons, an HTML body in a WebView, a list of related profiles, sessions and documents, and
 * optionally the first page of a PDF. onCreate reads the profile row into the static info array,
 * hides each button whose column is empty and wires the rest to intents, then builds the HTML. It
 * then calls GetSearchResults, which also fills abstractArray for the PDF preview that follows.
 * Tapping a document row may start downloadPDF4App, which shares url, filename and
 * downloadCompleted with the click handler. A phone call goes through the CALL_PHONE request and
 * onRequestPermissionsResult.
 */
package com.norvetia.mediahub;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PageLayoutFullSpeaker extends Activity{
    /**
     * Request code passed to requestPermissions by the phone button and matched in
     * onRequestPermissionsResult.
     */
    public static final int callPhone = 1;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static String[][] checklist;
    private ImageButton emailButton;
    private ImageButton twitterButton;
    private ImageButton facebookButton;
    private ImageButton linkedInButton;
    private ImageButton phoneButton;
    private ImageButton webButton;
    private ImageButton questionButton;
    private ImageButton tweetButton;
    private ImageButton feedbackButton;
    private ImageButton youtubeButton;
    /**
     * Row 0 holds the profile record from getUserInfo. Columns read here are 0 body text, 3 title,
     * 5 web link, 6, 7, 8 and 24 further links, 9 tweet text, 10 and 22 image paths, 11 phone, 16
     * italic text, 20 email, 21 feedback base URL and 23 a second text block. It is static, so it
     * is shared by all instances and replaced by each onCreate. Click listeners read it when
     * tapped, not when created.
     */
    private static String[][] info;
    SharedPreferences settings;
    /**
     * Passed to getUserInfo, and a value containing "company" leaves out the second image and text
     * block of the HTML.
     */
    String  userSort;
    Bundle extras;
    Integer pageID, parentID;
    AlertDialog dialog;
    ProgressBar Progress;
    /**
     * Written by the download task's background thread and polled by the click handler on the UI
     * thread, hence volatile.
     */
    volatile Boolean downloadCompleted = false;
    /**
     * The list row last tapped; the click handler's branches all read it from this field.
     */
    AP_ListingSearch fullObject;
    DisplayMetrics dm;
    /**
     * Document rows for this page, filled by GetSearchResults. Column 0 is the id, 1 the title, 2
     * the link, and 3 is checked for "display" to choose the PDF preview.
     */
    String[][] abstractArray;
    TouchImageView imgView;
    /**
     * Set by the click handler before starting downloadPDF4App, which reads url and filename from
     * these fields; file is also opened by showPage.
     */
    String filename, url;
    File file;
    Boolean test;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

        // The theme comes from settings and is applied before super.onCreate and setContentView so
        // the inflated layout uses it.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagetextlayoutspeaker);
        Progress = (ProgressBar) findViewById(R.id.ProgressBar);
        // Stays hidden until a PDF download starts.
        Progress.setVisibility(View.GONE);

        ScrollView sv = (ScrollView) findViewById(R.id.ScrollView01);
        // Both calls put the scroll view at its top when the page opens.
        sv.fullScroll(View.FOCUS_UP);
        sv.smoothScrollTo(0, 0);

        // Font file names are stored in settings and loaded from the fonts folder of the app
        // assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro.otf"));

        dm = getResources().getDisplayMetrics();

        //Style icons
        emailButton = (ImageButton) findViewById(R.id.email);
        // Every icon is 10% of screen width wide and 7% tall; on a 1080-pixel-wide screen that is
        // 108 by 75 pixels, since the cast truncates 75.6.
        emailButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        emailButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        twitterButton = (ImageButton) findViewById(R.id.twitter);
        twitterButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        twitterButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        facebookButton = (ImageButton) findViewById(R.id.facebook);
        facebookButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        facebookButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        linkedInButton = (ImageButton) findViewById(R.id.linkedin);
        linkedInButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        linkedInButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        phoneButton = (ImageButton) findViewById(R.id.phone);
        phoneButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        phoneButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        webButton = (ImageButton) findViewById(R.id.web);
        webButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        webButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        questionButton = (ImageButton) findViewById(R.id.question);
        questionButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        questionButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        tweetButton = (ImageButton) findViewById(R.id.tweet);
        tweetButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        tweetButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
        feedbackButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        feedbackButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        youtubeButton = (ImageButton) findViewById(R.id.youtube);
        youtubeButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        youtubeButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);

        //ImageButton Logo
        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        // The banner file name comes from the database for the current eventID and is appended to
        // dataPath to load it. The same helper is reopened later for the profile query.
        DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        myDbHelper.openDataBase();
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + myDbHelper.getTopBannerHome(settings.getInt("eventID", 0))));
        myDbHelper.close();
        dm = getResources().getDisplayMetrics();
        // Scales the banner to full screen width and keeps its aspect ratio: a 540 by 200 drawable
        // on a 1080-wide screen gives scaleX 2 and height 400. Without a drawable the layout sizes
        // stay as inflated.
        if (logo.getDrawable() != null) {
            float scaleX = (float) dm.widthPixels / logo.getDrawable().getIntrinsicWidth();
            logo.getLayoutParams().width = dm.widthPixels;
            logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * scaleX);
        }
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PageLayoutFullSpeaker.this, MainActivity.class);
                // Clearing the task leaves the main screen as the only activity, so Back from
                // there does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        //Style Bottom Bar
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        // The bar background is an image file read from dataPath.
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));

        //Set margin for navbar bar
        double navBarHeight = dm.heightPixels * 0.06;
        rl.getLayoutParams().height = (int) (navBarHeight);

        //Button back
        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        // 20% of screen width, 216 pixels at 1080.
        backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
        backButton.setText(settings.getString("Back", "Back"));
        // Dropping the transformation method removes any all-caps styling from the theme, so the
        // stored label shows as written.
        backButton.setTransformationMethod(null);
        backButton.setTypeface(font);
        backButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Behaves exactly like the system Back key.
                onBackPressed();
            }
        });

        //Prepare page
        Bundle extras = getIntent().getExtras();
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // pageID and parentID arrive as string extras and are parsed here, so both must be present
        // and numeric or parseInt throws.
        pageID = Integer.parseInt(extras.getString("pageID"));
        parentID = Integer.parseInt(extras.getString("parentID"));
        userSort = extras.getString("userSort");
        //GETTING PAGE CONTENT FROM DB
        myDbHelper.openDataBase();
        // info must be filled before the button checks below, which all index row 0.
        info = myDbHelper.getUserInfo(pageID, userSort);
        myDbHelper.close();

        //Firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The screen name is "user-" plus the title column; the same title is also logged in a
        // custom app_screenviews event, with and without the prefix.
        mFirebaseAnalytics.setCurrentScreen(this, "user-" + info[0][3], this.getClass().getSimpleName());
        Bundle bundle = new Bundle();
        bundle.putString("text_only", info[0][3]);
        bundle.putString("text_withID", "user-" + info[0][3]);
        mFirebaseAnalytics.logEvent("app_screenviews", bundle);

        // The question button is never shown on this page.
        questionButton.setVisibility(View.GONE);

        //webButton
        if (info[0][5].length() > 0) {
            webButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    //Open the link in the in-app browser
                    Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
                    intent.putExtra("id", "twitter");
                    intent.putExtra("link", info[0][5]);
                    intent.putExtra("abstractID", 0);
                    startActivity(intent);
                }
            });
        } else {
            webButton.setVisibility(View.GONE);
        }

        //email button
        if (info[0][20].length() > 0 && !info[0][20].contains("fakeemail")) {
            emailButton.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View v) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{info[0][20]});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                }
            });
        } else {
            emailButton.setVisibility(View.GONE);
        }

        //Phone Button
        if (info[0][11].length() > 0) {
            phoneButton.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View v) {
                    // Calls at once when CALL_PHONE is granted; otherwise it asks for it with
                    // request code callPhone, and onRequestPermissionsResult places the call if
                    // the user grants it, so a first tap only shows the prompt.
                    if (ContextCompat.checkSelfPermission(PageLayoutFullSpeaker.this, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PageLayoutFullSpeaker.this, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info[0][11]));
                        startActivity(intent1);
                    } else {
                        // request permission
                        ActivityCompat.requestPermissions(PageLayoutFullSpeaker.this, new String[]{Manifest.permission.CALL_PHONE}, callPhone);

                    }
                }
            });
        } else {
            phoneButton.setVisibility(View.GONE);
        }

        //twitterButton
        if (info[0][6].length() > 0) {
            twitterButton.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View v) {
                    //Open the link in the in-app browser
                    Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
                    intent.putExtra("id", "twitter");
                    intent.putExtra("link", info[0][6]);
                    intent.putExtra("abstractID", 0);
                    startActivity(intent);
                }
            });
        } else {
            twitterButton.setVisibility(View.GONE);
        }

        //linkedInButton
        if (info[0][8].length() > 0) {
            linkedInButton.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View v) {
                    //Open the link in the in-app browser
                    Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
                    intent.putExtra("id", "twitter");
                    intent.putExtra("link", info[0][8]);
                    intent.putExtra("abstractID", 0);
                    startActivity(intent);
                }
            });
        } else {
            linkedInButton.setVisibility(View.GONE);
        }

        //youtubeButton
        if (info[0][24].length() > 0) {
            youtubeButton.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View v) {
                    //Open the link in the in-app browser
                    Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
                    intent.putExtra("id", "twitter");
                    intent.putExtra("link", info[0][24]);
                    intent.putExtra("abstractID", 0);
                    startActivity(intent);
                }
            });
        } else {
            youtubeButton.setVisibility(View.GONE);
        }

        //facebookButton
        if (info[0][7].length() > 0) {
            facebookButton.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View v) {
                    //Open the link in the in-app browser
                    Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
                    intent.putExtra("id", "twitter");
                    intent.putExtra("link", info[0][7]);
                    intent.putExtra("abstractID", 0);
                    startActivity(intent);
                }
            });
        } else {
            facebookButton.setVisibility(View.GONE);
        }

        // Inverted test compared with the buttons above: hidden when empty, otherwise it opens a
        // URL built at tap time.
        if (info[0][21].length() <= 0) {
            feedbackButton.setVisibility(View.GONE);
        } else {
            feedbackButton.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View v) {
                    //Open the feedback page in the in-app browser
                    Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
                    intent.putExtra("id", "twitter");
                    intent.putExtra("abstractID", 0);
                    // Appends the page id and the stored bcToken, or "none" when absent; for
                    // pageID 42 with no token saved the link ends "?pageID=42&userAPIKey=none".
                    intent.putExtra("link", info[0][21]+"?pageID="+pageID.toString()+"&userAPIKey="+settings.getString("bcToken", "none"));
                    startActivity(intent);
                }
            });
        }

        //tweetButton
        if (info[0][9].length() > 0) {
            tweetButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    Uri urlTweet;
                    // A value containing "@" is sent as tweet text; otherwise it is used as
                    // hashtags with every "#" removed, so "#Expo" becomes hashtags=Expo.
                    if (info[0][9].contains("@")) {
                        urlTweet = Uri.parse("https://twitter.com/intent/tweet?text=" + info[0][9]);
                    } else {
                        urlTweet = Uri.parse("https://twitter.com/intent/tweet?hashtags=" + info[0][9].replace("#", ""));
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, urlTweet));
                }
            });
        } else {
            tweetButton.setVisibility(View.GONE);
        }

        //Title Info
        TextView titleInfo = (TextView) findViewById(R.id.titleInfo);
        titleInfo.setText(info[0][3]);
        titleInfo.setTextSize(20);
        // Screens wider than 1100 pixels get title size 30 instead of 20 and, below, an 18px body
        // font instead of 14px.
        if (dm.widthPixels > 1100) {
            titleInfo.setTextSize(30);
        }
        titleInfo.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));
        titleInfo.setTypeface(fontBold);

        // Stripping "/uploads/" leaves a path relative to dataPath, which the WebView resolves
        // against the base URL given to loadDataWithBaseURL.
        String tempImageUrl = info[0][10].replace("/uploads/", "");
        // The photo is drawn square at 20% of screen width, 216 pixels at 1080.
        int imageSize = (int) (dm.widthPixels * 0.2);
        // The style block loads the font file from dataPath as clientFont, with Helvetica and
        // sans-serif as fallbacks, and takes text and background colours from settings.
        String pageContent = "<html><head><meta name='viewport' content='width=device-width'/><style>" +
                                "@font-face {font-family:'clientFont';src: url('file:///" + settings.getString("dataPath", "") + "/" + settings.getString("mainFont", "") + "');} " +
                                " body{font-family: clientFont,Helvetica, sans-serif;font-size:14px;color:" + settings.getString("mainColor", "#333") + "; background-color:" + settings.getString("altColor", "#333") + ";} " +
                                "a{color: #999;text-decoration: none;}" +
                                "</style></head><body>";
        if (dm.widthPixels > 1100){
            pageContent = "<html><head><meta name='viewport' content='width=device-width'/><style>" +
                    "@font-face {font-family:'clientFont';src: url('file:///" + settings.getString("dataPath", "") + "/" + settings.getString("mainFont", "") + "');} " +
                    "body{ font-family: clientFont, Helvetica, sans-serif;font-size:18px;color:" + settings.getString("mainColor", "#333") + "; background-color:" + settings.getString("altColor", "#333") + "; } " +
                    "a{color: #999;text-decoration: none;}" +
                    "</style></head><body>";
        }

        // A path of two characters or fewer counts as no image, so the img tag is left out.
        if (tempImageUrl.length() > 2) {
            pageContent = pageContent + "<div align='center'><img src='" + tempImageUrl + "' width='" + imageSize + "' height='" + imageSize + "' /></div></br></br>";
        }
        // When column 16 has text it is shown in italics above the main body text from column 0.
        if (info[0][16].length() > 0) {
            pageContent = pageContent + "<i>" + info[0][16] + "</i></br></br>" + info[0][0] + "</br></body></html>";
        } else {
            pageContent = pageContent + info[0][0] + "</br></body></html>";
        }

        // For profiles whose userSort lacks "company", a second image from column 22 and text from
        // column 23 are appended under the same size and length rules.
        if(!userSort.contains("company")){
            tempImageUrl = info[0][22].replace("/uploads/", "");
            imageSize = (int) (dm.widthPixels * 0.2);
            if (tempImageUrl.length() > 2) {
                pageContent = pageContent + "<div align='center'><img src='" + tempImageUrl + "' width='" + imageSize + "' height='" + imageSize + "' /></div></br></br>";
            }
            if (info[0][23].length() > 0) {
                pageContent = pageContent + "</br></br>" + info[0][23] + "</br></body></html>";
            } else {
                pageContent = pageContent + "</br></body></html>";
            }
        }else{
            pageContent = pageContent + "</br></body></html>";
        }

        WebView engine = (WebView) findViewById(R.id.webView);
        engine.getSettings().setJavaScriptEnabled(true);
        engine.getSettings().setDomStorageEnabled(true);
        engine.getSettings().setBuiltInZoomControls(false);
        engine.setBackgroundColor(Color.TRANSPARENT);
        engine.loadDataWithBaseURL("file:///" + settings.getString("dataPath", ""), pageContent, "text/html", "UTF-8", "");

        // Must run before the preview check further down, because GetSearchResults is what fills
        // abstractArray.
        ArrayList<AP_ListingSearch> ar = GetSearchResults();
        final ListView listView = (ListView) findViewById(android.R.id.list);
        // With no related rows the list is hidden entirely.
        if (ar.isEmpty()) listView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();

        // Each row gets an eighth of screen height, multiplied before dividing: 5 rows on a
        // 1920-pixel screen give 1200 pixels.
        params.height = ar.size() * dm.heightPixels / 8;
        listView.setLayoutParams(params);

        listView.setAdapter(new AP_ListingSearchSpeakerAdapater(this, ar));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Get the list item that was clicked
                Object o = listView.getItemAtPosition(position);
                PageLayoutFullSpeaker.this.fullObject = (AP_ListingSearch) o;
                // Header rows carry origin 99 and do nothing when tapped.
                if (fullObject.getOrigin() != 99) {
                    // Origin 3 rows are documents; only links containing ".pdf" open, in PDFView,
                    // after being fetched to dataPath when no local copy exists.
                    if (fullObject.getOrigin() == 3) {
                        url = fullObject.getLink();
                        if (url.contains(".pdf")) {
                            //download the file first unless it is already stored locally
                            filename = url.substring(url.lastIndexOf('/') + 1);
                            file = new File(PageLayoutFullSpeaker.this.settings.getString("dataPath", "") + filename);
                            if (!file.exists()) {
                                Context context = getApplicationContext();
                                ConnectionDetector connectionDetector = new ConnectionDetector(context);
                                if (connectionDetector.isConnectingToInternet()) {
                                    PageLayoutFullSpeaker.this.Progress.setVisibility(View.VISIBLE);
                                    downloadCompleted = false;
                                    // The task reads url and filename from the fields just set;
                                    // downloadCompleted is reset first so the loop below waits for
                                    // this download.
                                    new downloadPDF4App().execute(PageLayoutFullSpeaker.this);
                                    // Spins until the task sets downloadCompleted, which it does
                                    // both on completion and on an exception.
                                    while (!downloadCompleted) {
                                    }
                                    PageLayoutFullSpeaker.this.Progress.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(PageLayoutFullSpeaker.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                downloadCompleted = true;
                            }
                            // The intent carries the original url and the document's sort value as
                            // abstractID.
                            Intent intent = new Intent(PageLayoutFullSpeaker.this, PDFView.class);
                            intent.putExtra("url", url);
                            intent.putExtra("abstractID", fullObject.getSort());
                            PageLayoutFullSpeaker.this.startActivity(intent);
                        }
                    } else if (PageLayoutFullSpeaker.this.fullObject.getSort() > 0) {
                        if(PageLayoutFullSpeaker.this.fullObject.getOrigin() == 1) { //IS THIS A LINK TO A USER OR NOT
                            // Opens another profile in this same screen with the row's link as
                            // userSort, and finishes this one so profiles replace each other
                            // instead of piling up on the back stack.
                            Intent intent = new Intent(PageLayoutFullSpeaker.this, PageLayoutFullSpeaker.class);
                            intent.putExtra("userSort", PageLayoutFullSpeaker.this.fullObject.getLink());
                            intent.putExtra("pageID", PageLayoutFullSpeaker.this.fullObject.getSort().toString());
                            intent.putExtra("parentID", "0");
                            intent.putExtra("source", 0);
                            PageLayoutFullSpeaker.this.startActivity(intent);
                            PageLayoutFullSpeaker.this.finish();
                        }else{
                            Intent intent = new Intent(PageLayoutFullSpeaker.this, PageLayoutFull.class);
                            intent.putExtra("pageID", PageLayoutFullSpeaker.this.fullObject.getSort().toString());
                            intent.putExtra("parentID", "0");
                            intent.putExtra("source", 0);
                            PageLayoutFullSpeaker.this.startActivity(intent);
                        }

                    }
                }
            }
        });


        imgView = (TouchImageView) findViewById(R.id.floorplanImage);
        // Only when the first document row's column 3 contains "display" is that document's first
        // page rendered into imgView from its local copy in dataPath; otherwise the image view is
        // hidden.
        if (abstractArray[0][3].contains("display")) {
            filename = abstractArray[0][2].substring(abstractArray[0][2].lastIndexOf('/') + 1);
            file = new File(settings.getString("dataPath", "") + filename);
            showPage(0);
        } else {
            imgView.setVisibility(View.GONE);
        }

        ImageButton mapButton = (ImageButton) findViewById(R.id.mapButton);
        // The map button is never shown on this page.
        mapButton.setVisibility(View.GONE);


    }

    /**
     * Returns true when any network whose type name is WIFI or MOBILE, compared ignoring case,
     * reports itself connected.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()) haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Renders one PDF page into a bitmap at a fixed 1000-pixel width, with the height scaled to
     * keep the page's aspect ratio. An IOException is printed and not rethrown.
     */
    private void showPage(int index) {

        try {
            // Creating PdfRenderer
            ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(mFileDescriptor);
            // Fixed bitmap width in pixels
            int width = 1000;
            PdfRenderer.Page currentPage = renderer.openPage(index);
            // Scaling factor to fit the page into the bitmap width
            float scale = width / (float) currentPage.getWidth();
            int bitmapHeight = (int) (currentPage.getHeight() * scale);
            Bitmap mBitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
            // Render the page into the bitmap
            currentPage.render(mBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            imgView.setImageBitmap(mBitmap);
            // We have finished our work, close our Page
            currentPage.close();
            renderer.close();
            mFileDescriptor.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the list rows in three sections, profiles, sessions and documents, in that order.
     * Each section gets a header row with origin 99 the first time it meets a row with a non-null
     * id, so an empty section has no header. As a side effect it stores the document query result
     * in abstractArray.
     */
    private ArrayList<AP_ListingSearch> GetSearchResults() {
        ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
        AP_ListingSearch sr = new AP_ListingSearch();
        // Collect linked profiles, sessions and documents for this page.
        DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        myDbHelper.openDataBase();
        String[][] sessionIDs = myDbHelper.getSessionIDs(pageID,settings.getInt("eventID", 1));
        abstractArray = myDbHelper.getAbstractSpeakerIDs(pageID);
        String[][] linkedUsers = myDbHelper.getLinkedUsers(pageID,settings.getInt("eventID", 0));
        myDbHelper.close();
        // Tracks whether the current section's header was added; reset before each section.
        boolean isThere = false;
        // Session start times are parsed with the first pattern and shown with the second, both
        // using UK locale for day and month names.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
        SimpleDateFormat formatterExit = new SimpleDateFormat("EEE dd MMM yyyy, HH:mm", Locale.UK);

        // linked profiles
        if (linkedUsers != null) {
            for (int u = 0; u < linkedUsers.length; u++) {
                if (linkedUsers[u][0] != null) {
                    if (!isThere) {
                        sr.setSort(-3000);
                        sr.setLink("");
                        sr.setTitle("Related Profiles:");
                        sr.setOrigin(99);
                        sr.setSort(-3000);
                        sr.setImage("");
                        sr.setDes("");
                        results.add(sr);
                        // A fresh object is created after every add, so each entry in results is a
                        // separate instance.
                        sr = new AP_ListingSearch();
                        isThere = true;
                    }
                    sr.setSort(Integer.parseInt(linkedUsers[u][0]));
                    sr.setTitle(linkedUsers[u][1]);
                    sr.setDes(linkedUsers[u][3]);
                    // For company links the title comes from column 3 and the description from
                    // column 6, instead of columns 1 and 3.
                    if(linkedUsers[u][5].contains("company")){
                        sr.setTitle(linkedUsers[u][3]);
                        sr.setDes(linkedUsers[u][6]);
                    }
                    sr.setImage(linkedUsers[u][2]);
                    // Origin 1 marks a profile; its link column becomes the userSort of the
                    // profile opened on tap.
                    sr.setOrigin(1);
                    sr.setLink(linkedUsers[u][5]);
                    results.add(sr);
                    sr = new AP_ListingSearch();
                }
            }
        }

        // session info
        isThere = false;
        if (sessionIDs != null) {
            String timeText = "";
            for (int i = 0; i < sessionIDs.length; i++) {
                if (sessionIDs[i][0] != null) {
                    if (!isThere) {
                        sr.setSort(-3001);
                        sr.setLink("");
                        sr.setTitle("Related content:");
                        sr.setOrigin(99);
                        sr.setSort(-3001);
                        sr.setImage("");
                        sr.setDes("");
                        results.add(sr);
                        sr = new AP_ListingSearch();
                        isThere = true;
                    }
                    sr.setSort(Integer.parseInt(sessionIDs[i][0]));
                    sr.setTitle(sessionIDs[i][1]);
                    // Origin 5 marks a session; on tap it falls through to the positive-id branch
                    // and opens PageLayoutFull.
                    sr.setOrigin(5);
                    sr.setLink("none");
                    // If parsing fails, timeText keeps the previous session's text, or stays empty
                    // for the first session.
                    try {
                        timeText = formatterExit.format(formatter.parse(sessionIDs[i][2]));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                    sr.setDes(timeText);

                    sr.setImage("");
                    results.add(sr);
                    sr = new AP_ListingSearch();
                }
            }
        }

        isThere = false;
        if (abstractArray != null) {
            for (int v = 0; v < abstractArray.length; v++) {
                if (abstractArray[v][0] != null) {
                    // setup title
                    if (!isThere) {
                        sr.setSort(-3000);
                        sr.setLink("");
                        sr.setTitle("Documents:");
                        sr.setOrigin(99);
                        sr.setSort(-3000);
                        results.add(sr);
                        sr = new AP_ListingSearch();
                        isThere = true;
                    }
                    sr.setSort(Integer.parseInt(abstractArray[v][0]));
                    sr.setTitle(abstractArray[v][1]);
                    // Document rows get origin 3 and their link, which the click handler checks
                    // for ".pdf".
                    sr.setOrigin(3);
                    sr.setLink(abstractArray[v][2]);
                    results.add(sr);
                    sr = new AP_ListingSearch();
                }
            }
        }

        return results;
    }

    /**
     * Runs the download off the UI thread: DownloadFromUrl starts with this activity's url and
     * filename, then downloadComplete is polled and each result written to downloadCompleted for
     * the waiting click handler. It always returns "success".
     */
    class downloadPDF4App extends AsyncTask<Context, Void, String> {
        protected String doInBackground(Context... contexts) {
            try {
                Context context = contexts[0];
                DownloadManager download = new DownloadManager();
                download.DownloadFromUrl(PageLayoutFullSpeaker.this.url, PageLayoutFullSpeaker.this.filename, context);
                do {
                    downloadCompleted = download.downloadComplete();

                }
                while (!downloadCompleted);
            } catch (Exception e) {
                e.printStackTrace();
                // Marks the download finished on any failure so the waiting loop in the click
                // handler can end.
                downloadCompleted = true;
            }
            return "success";
        }
    }

    /**
     * Handles the answer to the phone button's CALL_PHONE request: with exactly one granted result
     * it places the call to the number in row 0, column 11. A SecurityException is caught and
     * ignored, and other request codes do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case callPhone:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info[0][11]));
                        startActivity(intent1);
                    } catch (SecurityException e) {
                    }

                }
                return;
        }
    }

}
