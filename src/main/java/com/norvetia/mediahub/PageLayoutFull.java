/*
 * Shows one content page from the local event database: a top banner, a styled HTML body in a
 * WebView, an optional image, a row of action buttons and a list of linked speakers, documents,
 * related pages and motions. onCreate loads the page rows into the static info array first, and
 * nearly every later step, including the click listeners, reads column values from its first row.
 * Each button is hidden when its column holds 0 and otherwise opens another screen with intent
 * extras or a link built from settings values. Booking may first pass through dialogBox, which
 * reappears after each failed login. PDF documents are fetched by downloadPDF4App, which signals
 * the waiting click handler through the volatile downloadCompleted field.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PageLayoutFull extends Activity {

    /**
     * Page rows returned by getPageText for pageID. Being static, it is shared by every instance
     * of this screen, and row 0 supplies the title, body, flags, times and links used throughout
     * onCreate and its listeners.
     */
    private static String [][] info ;
    /**
     * Copy of column 0 of each info row; entries whose column 0 is null stay null.
     */
    private static String [] mListContent;
    private ImageButton bookButton,mapButton,kvButton,questionButton,thumbButton,feedbackButton,callButton,wwwButton,agendaButton,agendaButtonOn;
    /**
     * The releaseInfo preferences, opened first in onCreate, supply the data folder path, event
     * id, theme, fonts, colours, tokens and UI labels.
     */
    SharedPreferences settings;
    /**
     * pageID and parentID come from string intent extras through Integer.parseInt, so a missing or
     * non-numeric value throws NumberFormatException; sponsorID is set to 0.
     */
    Integer pageID,parentID,sponsorID;
    /**
     * Welcome row for the event; dialogBox tests its column 15 for an ampersand to decide whether
     * to add the password field.
     */
    String [] welcomeText;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Written by the background download task and polled by the document click handler on another
     * thread; volatile makes each write visible to that reader.
     */
    volatile Boolean downloadCompleted= false;
    /**
     * url holds the current document link and filename the text after its last slash;
     * downloadPDF4App reads both, so they must be set before the task is executed.
     */
    String url, filename;
    File file ;
    ProgressBar Progress;
    /**
     * boolBlocked makes the list ignore row clicks while a motion or document click is being
     * handled; those branches set it back to false at their end.
     */
    Boolean boolBlocked=false,test;
    Bundle extras;
    /**
     * Login and password fields of the latest dialogBox; each call replaces them, and the Login
     * handler reads these fields when pressed.
     */
    EditText pw = null;
    EditText input = null;

    /**
     * Builds the whole screen in one pass: settings and page data first, then banner, buttons,
     * title, HTML body, image and linked list, with every listener reading the info rows loaded
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        settings = getSharedPreferences("releaseInfo",Context.MODE_PRIVATE);
        // The theme is applied before super.onCreate so that views inflated afterwards use it; a
        // built-in style is the fallback when appTheme is unset.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));

        super.onCreate(savedInstanceState);

        // Callers must put pageID and parentID as strings, since Bundle.getString returns null for
        // a value of another type and parseInt then throws.
        extras = getIntent().getExtras();
        pageID = (Integer.parseInt(extras.getString("pageID")));
        sponsorID = 0;
        parentID = Integer.parseInt(extras.getString("parentID"));

        // The helper is opened and closed around each block of queries; this same object is
        // reopened below for the banner lookup, and a new one is made for the map lookup.
        DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(this,this.settings.getString("dataPath",""));

        myDbHelper.openDataBase();
        // Only row 0 of the result is used for display, so an empty result makes the info[0] reads
        // below throw ArrayIndexOutOfBoundsException.
        info	= myDbHelper.getPageText(pageID);
        welcomeText = myDbHelper.getWelcomeInfo(settings.getInt("eventID",1));
        myDbHelper.close();

        mListContent = new String[info.length];

        for(int i=0;i<info.length;i++){

            if (info[i][0]!=null) {
                mListContent[i]=info[i][0];
            }
        }

        setContentView(R.layout.pagetextlayout);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The screen name and both event parameters are built from column 3, which is also the
        // page title shown in the header.
        mFirebaseAnalytics.setCurrentScreen(this, "page-" + info[0][3], this.getClass().getSimpleName());
        Bundle tag = new Bundle();
        tag.putString("text_only", info[0][3]);
        tag.putString("text_withID", "page-" + info[0][3]);
        mFirebaseAnalytics.logEvent("app_screenviews", tag);

        Progress = (ProgressBar)findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.GONE);

        // Fonts load from assets/fonts using file names stored in settings, with a bundled default
        // file when none is stored.
        Typeface fontMain = Typeface.createFromAsset(getAssets(), "fonts/"+settings.getString("mainFont","FS Albert Pro.otf"));
        Typeface fontMainBold = Typeface.createFromAsset(getAssets(), "fonts/"+settings.getString("mainBold","FS Albert Pro.otf"));

        final ImageButton logo = (ImageButton)findViewById(R.id.logo);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        myDbHelper.openDataBase();
        // The banner path is dataPath plus the file name from getTopBannerHome; createFromPath
        // gives null when the file is missing or can't be decoded, which the null check below
        // relies on.
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+myDbHelper.getTopBannerHome(settings.getInt("eventID",0))));
        myDbHelper.close();

        if (logo.getDrawable() != null) {
            // Scales the banner to full screen width while keeping its aspect ratio, e.g. a
            // 540x120 image on a 1080-pixel screen gives scale 2.0 and a 1080x240 view.
            float scaleWidth = ((float) metrics.widthPixels) / logo.getDrawable().getIntrinsicWidth();
            logo.getLayoutParams().width=metrics.widthPixels;
            logo.getLayoutParams().height=(int)(logo.getDrawable().getIntrinsicHeight() * scaleWidth);
        }

        logo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                Intent myIntent = new Intent(PageLayoutFull.this,MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so the home
                // screen becomes the only one and Back from it leaves the app.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);

            }
        });

        RelativeLayout nav = (RelativeLayout)findViewById(R.id.rl);
        nav.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
        // The bottom bar takes 6% of screen height, e.g. 1920 pixels gives 115.2, which the int
        // cast truncates to 115.
        nav.getLayoutParams().height=(int)(metrics.heightPixels*0.06);

        ScrollView scroller = (ScrollView)findViewById(R.id.ScrollView01);
        scroller.fullScroll(ScrollView.FOCUS_UP);
        scroller.smoothScrollTo(0, 0);

        int width = metrics.widthPixels;

        try{
            // The background file name is dataPath plus eventID plus a suffix, e.g. eventID 12
            // gives 12screen5.png on screens up to 1450 pixels wide; any exception here is
            // swallowed and leaves the layout's own background.
            if (width>1450){
                scroller.setBackground(BitmapDrawable.createFromPath(this.settings.getString("dataPath","") + this.settings.getInt("eventID",0)+"screen-iPad.png"));
            }else {
                scroller.setBackground(BitmapDrawable.createFromPath(this.settings.getString("dataPath", "") + this.settings.getInt("eventID", 0) + "screen5.png"));
            }
        }catch (Exception e){

        }
        thumbButton = (ImageButton)findViewById(R.id.thumbButton);
        // Each action button is sized from screen width, 10% wide by 7% high, e.g. 1080 pixels
        // gives 108 by 75 after 75.6 is truncated.
        thumbButton.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        thumbButton.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        feedbackButton = (ImageButton)findViewById(R.id.feedbackButton);
        feedbackButton.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        feedbackButton.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        kvButton = (ImageButton)findViewById(R.id.kvButton);
        kvButton.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        kvButton.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        questionButton = (ImageButton)findViewById(R.id.questionButton);
        questionButton.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        questionButton.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        wwwButton = (ImageButton)findViewById(R.id.wwwButton);
        wwwButton.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        wwwButton.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        bookButton = (ImageButton)findViewById(R.id.bookButton);
        bookButton.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        bookButton.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        ((ImageButton)findViewById(R.id.pdfButton)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.scanButton)).setVisibility(View.GONE);
        mapButton = (ImageButton)findViewById(R.id.mapButton);
        mapButton.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        mapButton.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        callButton = (ImageButton)findViewById(R.id.callButton);
        callButton.setVisibility(View.GONE);
        agendaButton = (ImageButton)findViewById(R.id.agendaButton);
        agendaButton.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        agendaButton.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        agendaButtonOn = (ImageButton)findViewById(R.id.agendaButtonOn);
        agendaButtonOn.getLayoutParams().width=(int)(metrics.widthPixels*0.1);
        agendaButtonOn.getLayoutParams().height=(int)(metrics.widthPixels*0.07);
        //if session ID exists and you are using it then check if this is a session that would benefit from being added to the checklist
        //check it is a session for a timed agenda vs perhaps a page that is attached to the session but is general information
        if ((info[0][17].contains("page")) || (Integer.parseInt(info[0][24])==1)){
            // Column 17 containing page, or column 24 equal to 1, hides both agenda buttons before
            // column 28 is even read.
            agendaButton.setVisibility(View.GONE);
            agendaButtonOn.setVisibility(View.GONE);
        }else if (Integer.parseInt(info[0][28])==0){
            agendaButton.setVisibility(View.GONE);
            agendaButtonOn.setVisibility(View.GONE);
        }
        else {

            DataBaseHelperChecklist mDbHelper = new DataBaseHelperChecklist(this, this.settings.getString("dataPath", ""));
            //Make sure database is copied and available
            mDbHelper.openDataBase();
            String[] agendaInfo = mDbHelper.getAgenda(pageID);

            mDbHelper.close();
            // A non-null first field means this pageID is already saved, so the add button hides
            // and the saved-state button stays; otherwise the reverse, leaving exactly one of the
            // two visible.
            if (agendaInfo[0] != null) {
                agendaButton.setVisibility(View.GONE);
            } else {
                agendaButtonOn.setVisibility(View.GONE);
            }
        }

        // Adding saves the session to the checklist database, offers a calendar entry, then swaps
        // to the saved-state button; the helper stays open until after the dialog is shown, and
        // show does not wait for a reply.
        agendaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DataBaseHelperChecklist mDbHelper = new DataBaseHelperChecklist(PageLayoutFull.this,PageLayoutFull.this.settings.getString("dataPath",""));

                //Make sure database is copied and available
                mDbHelper.openDataBase();

                SimpleDateFormat formatterStored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                String dateFull="";
                SimpleDateFormat formatterOutPutDate = new SimpleDateFormat("EEEE dd MMM yyyy",Locale.UK);

                try {

                    // Column 14 is parsed in the stored yyyy-MM-dd HH:mm:ss form and reformatted
                    // as weekday, day, month and year; on a parse error dateFull stays empty. Both
                    // ParseException types are caught, since the android.net one is unchecked and
                    // the java.text one is what parse declares.
                    Date date = formatterStored.parse(info[0][14]);
                    dateFull = formatterOutPutDate.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();

                }
                // substring(11, 16) takes the HH:mm part of a stored timestamp, e.g. 09:30 from a
                // value whose time part is 09:30:00; a value shorter than 16 characters throws
                // StringIndexOutOfBoundsException.
                mDbHelper.insertAgenda(pageID, info[0][14].substring(11, 16).trim(), info[0][13].substring(11, 16).trim(), dateFull, "session", info[0][3], info[0][13].trim(), "", info[0][15], settings.getInt("eventID", 1));

                AlertDialog.Builder builder1 = new AlertDialog.Builder(PageLayoutFull.this);
                builder1.setTitle("My Agenda");
                builder1.setIcon(R.drawable.icon);
                //Add message text to dialog box
                builder1.setMessage("This has been added to your personalised meeting. Would you like to add this to your device calendar?");
                //Add positive response to dialog box
                builder1.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String startTime,endTime;

                                // Start comes from column 13 and end from column 14, parsed in the
                                // device's default time zone so getTime gives the matching epoch
                                // milliseconds.
                                SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
                                startTime = (info[0][13].trim());
                                endTime = (info[0][14].trim());
                                Date startDate = null;
                                Date endDate = null;
                                try {
                                    startDate =formatterDate.parse(startTime);
                                    endDate =formatterDate.parse(endTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // ACTION_EDIT with the calendar event item type asks a calendar
                                // app to open a prefilled new event; beginTime and endTime are
                                // epoch milliseconds.
                                Intent intent = new Intent(Intent.ACTION_EDIT);
                                intent.setType("vnd.android.cursor.item/event");
                                intent.putExtra("beginTime", startDate.getTime());
                                intent.putExtra("endTime", endDate.getTime());
                                intent.putExtra("title", info[0][3]);
                                intent.putExtra("description", getString(R.string.app_name));

                                startActivity(intent);

                            }
                        });
                //Add Negative response to dialog box
                builder1.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                //Show Dialog box
                builder1.show();
                // Visibility is swapped straight after show, since AlertDialog show returns at
                // once without waiting for a button.
                agendaButtonOn.setVisibility(View.VISIBLE);
                agendaButton.setVisibility(View.GONE);

                mDbHelper.close();
            }
        });

        agendaButtonOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DataBaseHelperChecklist mDbHelper = new DataBaseHelperChecklist(PageLayoutFull.this,PageLayoutFull.this.settings.getString("dataPath",""));

                //Make sure database is copied and available
                mDbHelper.openDataBase();

                // Removing only deletes the checklist row for pageID; any device calendar entry is
                // left for the user to update, as the message says.
                mDbHelper.deleteAgenda(pageID);

                AlertDialog.Builder builder1 = new AlertDialog.Builder(PageLayoutFull.this);
                builder1.setTitle(PageLayoutFull.this.settings.getString("MyAgenda", "My Agenda"));
                builder1.setIcon(R.drawable.icon);
                //Add delete item text to dialog box
                builder1.setMessage("This event has been removed from your meeting. Please check your device calendar and update as necessary.");
                //Add positive response to dialog box
                builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                builder1.show();
                agendaButton.setVisibility(View.VISIBLE);
                agendaButtonOn.setVisibility(View.GONE);
                mDbHelper.close();
            }
        });
        // Columns 11, 4, 8, 5 and 9 are numeric flags for the web, notes, kv, feedback and
        // question buttons: 0 hides the button and any other number wires its listener.
        if (Integer.parseInt(info[0][11])==0) {
            wwwButton.setVisibility(View.GONE);
        }else {
            wwwButton = (ImageButton)findViewById(R.id.wwwButton);
            wwwButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {

                    Intent myIntent = new Intent(PageLayoutFull.this,WebDisplay.class);
                    // WebDisplay receives the link from column 12 unchanged, unlike the feedback
                    // and kv links, which get query parameters appended.
                    myIntent.putExtra("id", "twitter");
                    myIntent.putExtra("link", info[0][12]);
                    myIntent.putExtra("abstractID", 0);
                    PageLayoutFull.this.startActivity(myIntent);

                }
            });
        }
        if (Integer.parseInt(info[0][4])==0) {
            thumbButton.setVisibility(View.GONE);
        }else {
            thumbButton = (ImageButton)findViewById(R.id.thumbButton);
            thumbButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {

                    Intent myIntent = new Intent(PageLayoutFull.this,NotesText.class);
                    // NotesText gets pageID as a string, edit set to no and noteID 0.
                    myIntent.putExtra("pageID", pageID.toString());
                    myIntent.putExtra("edit", "no");
                    myIntent.putExtra("origin", "Main");
                    myIntent.putExtra("noteID", "0");
                    PageLayoutFull.this.startActivity(myIntent);

                }
            });
        }
        if (Integer.parseInt(info[0][8])==0) {
            kvButton.setVisibility(View.GONE);
        }else {

            kvButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {

                    Intent myIntent = new Intent(PageLayoutFull.this,WebDisplay.class);
                    myIntent.putExtra("id", "twitter");
                    myIntent.putExtra("abstractID", 0);
                    // The link is column 18 plus pageID and the bcToken setting as query
                    // parameters, e.g. pageID 42 gives ?pageID=42&userAPIKey= followed by the
                    // token, or none when it is unset.
                    myIntent.putExtra("link",info[0][18]+"?pageID="+pageID.toString()+"&userAPIKey="+settings.getString("bcToken","none"));
                    PageLayoutFull.this.startActivity(myIntent);

                }
            });
        }
        myDbHelper = new DataBaseHelperNEW(this, this.settings.getString("dataPath", ""));
        myDbHelper.openDataBase();
        // getPageMap returns 0 when the page has no map; the click handler queries it again
        // instead of keeping mapID.
        Integer mapID = myDbHelper.getPageMap(pageID);
        if (mapID == 0) {
            mapButton.setVisibility(View.GONE);
        } else {

            mapButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    String dataPath = PageLayoutFull.this.settings.getString("dataPath", "");
                    DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(PageLayoutFull.this, dataPath);
                    myDbHelper.openDataBase();

                    Intent myIntent = new Intent(PageLayoutFull.this, GoogleMapDisplay.class);
                    myIntent.putExtra("mapID", myDbHelper.getPageMap(pageID));
                    PageLayoutFull.this.startActivity(myIntent);

                    myDbHelper.close();

                }
            });
        }
        myDbHelper.close();
        if (Integer.parseInt(info[0][5])==0) {
            feedbackButton.setVisibility(View.GONE);
        }else {

            feedbackButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {


                    Intent myIntent = new Intent(PageLayoutFull.this,WebDisplay.class);
                    myIntent.putExtra("id", "twitter");
                    myIntent.putExtra("abstractID", 0);
                    // Built like the kv link, but from column 6 instead of column 18.
                    myIntent.putExtra("link",info[0][6]+"?pageID="+pageID.toString()+"&userAPIKey="+settings.getString("bcToken","none"));
                    PageLayoutFull.this.startActivity(myIntent);

                }
            });
        }
        // Column 24 also controls the agenda toggle above. A value of 1 hides the toggle and
        // enables booking, and delegateID 9 never gets the book button.
        if ((Integer.parseInt(info[0][24])==0) || (settings.getInt("delegateID",0)==9)) {
            bookButton.setVisibility(View.GONE);
        }else {
            // Booking needs a login: checkAuthentication returning 0 opens dialogBox with column
            // 12 of the welcome row as its message, and any other result goes straight to the
            // booking page.
            bookButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {

                    String dataPath = settings.getString("dataPath","");
                    DataBaseHelperNEW mDbHelper = new DataBaseHelperNEW(PageLayoutFull.this, dataPath);
                    //Make sure database is copied and available
                    mDbHelper.openDataBase();
                    Integer authResult = CommonUtilities.checkAuthentication(settings.getInt("eventID",0),PageLayoutFull.this,PageLayoutFull.this.settings.getString("dataPath",""));
                    if (authResult==0){

                        String dataPathM = PageLayoutFull.this.settings.getString("dataPath","");
                        DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(PageLayoutFull.this, dataPathM);
                        myDbHelper.openDataBase();

                        PageLayoutFull.this.dialogBox(myDbHelper.getWelcomeInfo(settings.getInt("eventID",1))[12]);

                        myDbHelper.close();

                    }else {
                        Intent myIntent = new Intent(PageLayoutFull.this, WebDisplay.class);
                        myIntent.putExtra("id", "twitter");
                        myIntent.putExtra("abstractID", 0);
                        // The booking URL is CMS_URL plus /web/session/book/ and pageID, with the
                        // user and event keys as query parameters; dialogBox builds the same URL
                        // after a successful login.
                        myIntent.putExtra("link", settings.getString("CMS_URL", "") + "/web/session/book/" + pageID.toString() + "?userAPIKey=" + settings.getString("bcToken", "none") + "&eventAPIKey=" + settings.getString("eventAPIKey", "none"));
                        PageLayoutFull.this.startActivity(myIntent);
                    }
                }
            });
        }
        if (Integer.parseInt(info[0][9])==0) {
            questionButton.setVisibility(View.GONE);
        }else {

            questionButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {

                    // SpeakerQuestion gets pageID as a string, qTo set to na and a fixed prompt
                    // text.
                    Intent myIntent = new Intent(PageLayoutFull.this,SpeakerQuestion.class);
                    myIntent.putExtra("pageID", pageID.toString());
                    myIntent.putExtra("qTo","na");
                    myIntent.putExtra("info","If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
                    PageLayoutFull.this.startActivity(myIntent);

                }
            });
        }


        // The title is column 3 at 20 sp, or 30 sp on screens wider than 1100 pixels; its colour
        // string goes through Color.parseColor, which throws IllegalArgumentException for an
        // unknown format.
        TextView headInfo = (TextView)findViewById(R.id.titleInfo);
        headInfo.setText(info[0][3]);
        headInfo.setTextSize(20);

        if (metrics.widthPixels>1100){

            headInfo.setTextSize(30);

        }
        headInfo.setTextColor(Color.parseColor(settings.getString("headerColor","#333333")));
        headInfo.setTypeface(fontMainBold);
        // The HTML head embeds the stored font as clientFont and sets text and background colours
        // from settings; the two variants differ only in font size, 14px normally and 18px above
        // 1100 pixels.
        String textData = "<html><head><meta name='viewport' content='width=device-width' /><style>@font-face {font-family:'clientFont';src: url('file:///android_asset/fonts/"+this.settings.getString("mainFont", "")+"');} body{ font-family: clientFont, Helvetica, sans-serif; font-size:14px; color:"+this.settings.getString("mainColor", "#333")+"; background-color:"+this.settings.getString("altColor", "#333")+";} a{color:#999;text-decoration: none;}</style></head><body>";
        if (metrics.widthPixels>1100){

            textData = "<html><head><meta name='viewport' content='width=device-width' /><style>@font-face {font-family:'clientFont';src: url('file:///android_asset/fonts/"+this.settings.getString("mainFont", "")+"');} body{ font-family: clientFont, Helvetica, sans-serif; font-size:18px; color:"+this.settings.getString("mainColor", "#333")+"; background-color:"+this.settings.getString("altColor", "#333")+";} a{color:#999;text-decoration: none;}</style></head><body>";

        }

        // Session rows can show an italic date and time line before the body in column 0; other
        // rows show column 15 in italics, and only when it is not empty.
        if (info[0][17].contains("session")){


            SimpleDateFormat formatterStored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            String dateFull="";
            SimpleDateFormat formatterOutPutDate = new SimpleDateFormat("dd MMM yyyy",Locale.UK);

            try {

                // The date comes from column 13 in dd MMM yyyy form; on a parse error dateFull is
                // empty and the line then begins with a space.
                Date date = formatterStored.parse(info[0][13]);
                dateFull = formatterOutPutDate.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }

            // Column 27 at 1 shows the time line, and column 20 picks its form: all gives start -
            // end, start gives the start only, and anything else gives the date, a dash and the
            // end time. Each form then appends column 15.
            if (Integer.parseInt(info[0][27])==1) {


                if (info[0][20].contains("all")) {

                    textData = textData + "<i>" + dateFull +" "+ info[0][13].substring(11, 16) + " - " + info[0][14].substring(11, 16)+" "+info[0][15] + "</i></br></br>" + info[0][0];
                }else if (info[0][20].contains("start")) {

                    textData = textData + "<i>" + dateFull +" "+ info[0][13].substring(11, 16) +" "+info[0][15]+ "</i></br></br>" + info[0][0];
                }else {

                    textData = textData + "<i>" + dateFull + " - " + info[0][14].substring(11, 16)+" "+info[0][15] + "</i></br></br>" + info[0][0];
                }
            }else {

                // When column 27 is not 1, only column 15 appears in italics above the body.
                textData = textData + "<i>" +info[0][15].toString() + "</i></br></br>" + info[0][0];
            }
        }else {


            if (info[0][15].length()>0) {

                textData = textData + "<i>" + info[0][15].toString() + "</i></br></br>" + info[0][0];
            }else{

                textData = textData  + info[0][0];
            }

        }
        textData = textData +"</body></html>";

        WebView reader = (WebView)findViewById(R.id.webView);

        // JavaScript and DOM storage are enabled so scripts in the stored body can run; zoom is
        // allowed, and the transparent background lets the scroller's image show through.
        reader.getSettings().setJavaScriptEnabled(true);
        reader.getSettings().setDomStorageEnabled(true);
        reader.getSettings().setBuiltInZoomControls(true);
        reader.getSettings().setSupportZoom(true);
        reader.setBackgroundColor(Color.TRANSPARENT);

        // The asset folder is the base URL, so relative references in the body resolve to files
        // under android_asset.
        reader.loadDataWithBaseURL("file:///android_asset/", textData,"text/html","UTF-8", "");

        //check if page has an image attached
        ImageButton profileImage = (ImageButton)findViewById(R.id.profileImage);

        // Column 19 is used as an image path only when it contains a slash; the /uploads/ segment
        // is removed and the rest is appended to dataPath.
        if (info[0][19].contains("/")) {

            Drawable topshowImage = BitmapDrawable.createFromPath(this.settings.getString("dataPath", "") + info[0][19].replace("/uploads/",""));

            profileImage.setImageDrawable(topshowImage);

            if (topshowImage != null) {
                // Square images take 40% of screen width on both sides, e.g. 432 by 432 on a
                // 1080-pixel screen; other images are scaled to full width like the banner.
                if (topshowImage.getIntrinsicWidth() == topshowImage.getIntrinsicHeight()) {
                    profileImage.getLayoutParams().height = (int) (metrics.widthPixels * 0.4);
                    profileImage.getLayoutParams().width = (int) (metrics.widthPixels * 0.4);
                } else {
                    float infoScaleWidth = ((float) metrics.widthPixels) / profileImage.getDrawable().getIntrinsicWidth();
                    profileImage.getLayoutParams().width = metrics.widthPixels;
                    profileImage.getLayoutParams().height = (int) (profileImage.getDrawable().getIntrinsicHeight() * infoScaleWidth);
                }
            }

        }else {

            profileImage.setVisibility(View.GONE);

        }

        // List rows come from GetSearchResults; an empty list hides the view, but the adapter and
        // height are still set.
        ArrayList<AP_ListingSearch> sListData = GetSearchResults();

        final ListView listView = (ListView)findViewById(android.R.id.list);

        if (sListData.isEmpty()){
            listView.setVisibility(View.GONE);
        }
        AP_ListingSearchAdapater listAdapter = new AP_ListingSearchAdapater(PageLayoutFull.this, sListData);
        listView.setAdapter(listAdapter);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Each row gets a seventh of the screen height, computed in int with multiplication first,
        // e.g. 5 rows on a 1920-pixel screen give 9600/7 = 1371 pixels.
        Integer listHeight = sListData.size()*metrics.heightPixels/7;
        layoutParams.height = listHeight;
        listView.setLayoutParams(layoutParams);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final AP_ListingSearch itemValue = (AP_ListingSearch) listView.getItemAtPosition(position);

                // Header rows have origin 99 and do nothing; otherwise origin chooses the action:
                // 4 motion, 3 document, 5 related page, and anything else, speakers at 1 included,
                // opens the speaker screen.
                if ((itemValue.getOrigin()!=99) && (! boolBlocked)) {

                    if (itemValue.getOrigin()==4) {
                        boolBlocked=true;
                        // The motion body starts with the row title as a heading; motionInfo rows
                        // are then grouped by column 0, with a heading written each time it
                        // differs, ignoring case, from the previous row's, and each row adds
                        // columns 1 and 2 separated by a space.
                        String mBody="<html><head></head><body><h3>"+ itemValue.getTitle()+"</h3>";

                        String dataPath = PageLayoutFull.this.settings.getString("dataPath","");
                        DataBaseHelperNEW myDbHelperM = new DataBaseHelperNEW(PageLayoutFull.this,dataPath);
                        myDbHelperM.openDataBase();

                        String [][] motionInfo = myDbHelperM.getMotionInfo(itemValue.getSort());

                        myDbHelperM.close();

                        String heading="";
                        for(int i=0;i<motionInfo.length;i++){
                            if (! heading.equalsIgnoreCase(motionInfo[i][0])) {
                                heading=motionInfo[i][0];
                                mBody = mBody + "</br><b><i>"+motionInfo[i][0]+"</i></b></br>";
                                mBody = mBody + "</br>"+motionInfo[i][1]+" "+motionInfo[i][2]+"</i></br>";
                            }else{
                                mBody = mBody + "</br>"+motionInfo[i][1]+" "+motionInfo[i][2]+"</i></br>";
                            }
                        }

                        Intent intent = new Intent(PageLayoutFull.this, AbstractOfflineView.class);
                        intent.putExtra("content",mBody+"</body></html>");
                        intent.putExtra("link","");
                        startActivity(intent);
                        boolBlocked=false;

                    }else if (itemValue.getOrigin()==3) {

                        PageLayoutFull.this.url=itemValue.getLink();

                        if (PageLayoutFull.this.url.contains(".pdf")){

                            // The filename is the text after the last slash, e.g. docs/report.pdf
                            // gives report.pdf; a link with no slash gives the whole link, since
                            // lastIndexOf returns -1.
                            filename = PageLayoutFull.this.url.substring(PageLayoutFull.this.url.lastIndexOf('/') + 1);

                            String dataPath = PageLayoutFull.this.settings.getString("dataPath","");
                            file = new File(dataPath+filename);

                            // The download runs only when the file is not already in dataPath and
                            // a connection is present; every branch still reaches the PDFView
                            // start below with the original url.
                            if (! file.exists()) {

                                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

                                Boolean isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {

                                    Progress.setVisibility(View.VISIBLE);
                                    downloadCompleted=false;
                                    // The task receives this activity as its Context and reads url
                                    // and filename from the fields set just above.
                                    new downloadPDF4App().execute(PageLayoutFull.this);
                                    while (downloadCompleted==false){  }
                                    Progress.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(PageLayoutFull.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
                                }
                            }else{

                                downloadCompleted=true;
                            }

                            Intent intent = new Intent(PageLayoutFull.this, PDFView.class);
                            intent.putExtra("url", PageLayoutFull.this.url);
                            intent.putExtra("abstractID", itemValue.getSort());
                            startActivity(intent);
                        }else{

                            // A non-PDF link resets the "tweet" preference to 0 and opens in WebDisplay.
                            SharedPreferences settingsm = getSharedPreferences("releaseInfo",Context.MODE_PRIVATE);
                            // commit writes the preference synchronously, so tweet is already 0
                            // when WebDisplay starts.
                            SharedPreferences.Editor savesettingm;
                            savesettingm= settingsm.edit();
                            savesettingm.putInt("tweet",0);
                            savesettingm.commit();
                            startActivity(new Intent(PageLayoutFull.this, WebDisplay.class).putExtra("id", "twitter").putExtra("link", PageLayoutFull.this.url));
                        }
                        boolBlocked=false;
                    }else if (itemValue.getOrigin()==5) {

                        // A related page opens in a new instance of this screen with parentID 0,
                        // and finish removes the current one so Back skips it. pageID goes as a
                        // string because onCreate reads it with getString.
                        Intent intent = new Intent(PageLayoutFull.this, PageLayoutFull.class);
                        intent.putExtra("parentID", "0");
                        intent.putExtra("pageID", itemValue.getSort().toString());

                        intent.putExtra("source", 1);

                        intent.putExtra("userSort", itemValue.getLink());
                        intent.putExtra("side", "side");
                        PageLayoutFull.this.startActivity(intent);
                        finish();
                    }else {

                        // Speaker rows keep this page's parentID; the extra named userSort carries
                        // the row's link value.
                        Intent intent = new Intent(PageLayoutFull.this, PageLayoutFullSpeaker.class);
                        intent.putExtra("parentID", parentID.toString());
                        intent.putExtra("pageID", itemValue.getSort().toString());

                        intent.putExtra("source", 1);

                        intent.putExtra("userSort", itemValue.getLink());
                        intent.putExtra("side", "side");
                        PageLayoutFull.this.startActivity(intent);

                    }
                }
            }

        });
        Button backButton = (Button)findViewById(R.id.backButton);
        // The back button is 20% of screen width with its background image from dataPath;
        // setTransformationMethod(null) drops the default all-caps styling so the stored label
        // shows as written.
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
        backButton.getLayoutParams().width=(int)(metrics.widthPixels*0.2);

        backButton.setText(settings.getString("Back","Back"));
        backButton.setTransformationMethod(null);
        backButton.setTypeface(fontMain);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PageLayoutFull.this.onBackPressed();
            }
        });

    }
    /**
     * Builds the login dialog used before booking. The password field is always created and read,
     * but it is only shown when welcomeText[15] contains "&". When it is hidden, the password read
     * in the Login button's handler is "".
     */
    public void dialogBox(String errorMSG){

        // The message is errorMSG. Each failed login calls dialogBox again with Error logging in.
        // prepended to the message it was given, so two failures in a row show that prefix twice.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(settings.getString("Login","Login"));
        alert.setIcon(R.drawable.icon);
        alert.setMessage(errorMSG);

        input =new EditText(PageLayoutFull.this);
        input.setHint(settings.getString("Login","Login"));
        input.setLines(1);
        input.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        pw =new EditText(PageLayoutFull.this);
        pw.setHint(settings.getString("Password", "Password"));
        pw.setLines(1);
        pw.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(input);
        if (welcomeText[15].contains("&")) {
            layout.addView(pw);
        }

        alert.setView(layout);

        alert.setPositiveButton(settings.getString("Login","Login"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton)

                    {
                        String username = input.getText().toString();
                        String password = pw.getText().toString();
                        // CommonUtilities holds the result: checkAuth starts the request, and
                        // authenticationResponse reads notset until the outcome is set.
                        final CommonUtilities utilities = new CommonUtilities(settings,PageLayoutFull.this,username,password);
                        utilities.checkAuth();
                        // Wait off the UI thread until the authentication response has been set, then go on there
                        new Thread(new Runnable() { public void run() {
                        while (utilities.authenticationResponse().equalsIgnoreCase("notset")){

                        }
                        // The outcome must be handled on the UI thread, because it either starts
                        // an activity or shows a new dialog.
                        runOnUiThread(new Runnable() { public void run() {
                        String response = utilities.authenticationResponse();
                        // Only success, compared ignoring case, opens the booking page; any other
                        // response reopens the login dialog.
                        if (response.equalsIgnoreCase("success")) {

                            Intent myIntent = new Intent(PageLayoutFull.this,WebDisplay.class);
                            myIntent.putExtra("id", "twitter");
                            myIntent.putExtra("abstractID", 0);
                            myIntent.putExtra("link",settings.getString("CMS_URL", "")+"/web/session/book/"+pageID.toString()+"?userAPIKey="+PageLayoutFull.this.settings.getString("bcToken","none")+"&eventAPIKey="+PageLayoutFull.this.settings.getString("eventAPIKey","none"));
                            PageLayoutFull.this.startActivity(myIntent);
                        }else {
                            dialogBox("Error logging in. "+errorMSG);
                        }
                        }});
                        }}).start();
                    }
                });

        alert.setNeutralButton(settings.getString("Help", "Help"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton)

                    {

                        // Help opens an email chooser with a fixed recipient and a subject of the
                        // loginHelpTitle setting followed by the app name.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT,settings.getString("loginHelpTitle","Login help for")+ PageLayoutFull.this.getString(R.string.app_name));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        emailIntent.setType("message/rfc822");
                        PageLayoutFull.this.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

                    }
                });

        alert.setNegativeButton(settings.getString("Cancel", "Cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton)

                    {

                    }
                });
        alert.show();

    }
    /**
     * Back only finishes this screen, returning to whatever is beneath it in the task.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
    /**
     * Builds the flat list under the page. Speakers come first, grouped under category headers.
     * Then come a "Documents:" header with documents (origin 3) and a "Related content:" header
     * with related pages (origin 5), then "Motions:" with motions (origin 4). Headers use origin 99
     * and negative sorts: -3001 for speaker, related and motion headers, -3000 for documents.
     */
    private ArrayList<AP_ListingSearch> GetSearchResults(){
        // results is filled in a fixed order, and sItem is replaced with a fresh object after each
        // add, so every row is a distinct instance.
        ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();

        AP_ListingSearch sItem = new AP_ListingSearch();

        DataBaseHelperNEW dataBase = new DataBaseHelperNEW(this,this.settings.getString("dataPath",""));

        //Make sure database is copied and available
        dataBase.openDataBase();
        String [][] speakerText = dataBase.getSpeakerIDs(pageID,settings.getInt("eventID",0));
        String [][] abstractText = dataBase.getAbstractIDs(pageID);
        String [][] relatedPages = dataBase.getLinkedPages(pageID,settings.getInt("eventID",0));
        dataBase.close();

        SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
        SimpleDateFormat formatterDateFB = new SimpleDateFormat("EEE dd MMM yyyy, HH:mm",Locale.UK);

        // sort -3001 and ori 99 mark header rows; the click handler ignores origin 99.
        Integer sort=-3001;
        Integer ori=99;

        if(speakerText !=null) {
            String lastCategory="";
            for (int j = 0; j < speakerText.length; j++) {
                if (speakerText[j][0] != null) {

                    // A header is added whenever column 4 differs, ignoring case, from the
                    // previous row's, so grouping follows row order: categories A, A, B give two
                    // headers, but A, B, A give three. The header title is column 4 plus s:.
                    if (! lastCategory.equalsIgnoreCase(speakerText[j][4])) {
                        lastCategory=speakerText[j][4];
                        sItem.setSort(sort);
                        sItem.setLink("");
                        sItem.setTitle(speakerText[j][4]+"s:");
                        sItem.setDes("");
                        sItem.setImage("");
                        sItem.setOrigin(ori);
                        sItem.setSort(sort);
                        results.add(sItem);
                        sItem = new AP_ListingSearch();

                    }
                    sItem.setSort(Integer.parseInt(speakerText[j][0]));
                    sItem.setTitle(speakerText[j][1]);
                    sItem.setImage(speakerText[j][2]);
                    // The description is column 6, plus a comma and column 3 when that is not
                    // empty; when column 5 contains company, the title becomes column 3 and the
                    // description just column 6. Column 5 also becomes the link.
                    String des=speakerText[j][6];
                    if (speakerText[j][3].length()>0){
                        des=des+", "+speakerText[j][3];
                    }
                    sItem.setDes(des);
                    if (speakerText[j][5].contains("company")){
                        sItem.setTitle(speakerText[j][3]);
                        sItem.setDes(speakerText[j][6]);
                    }
                    sItem.setOrigin(1);
                    sItem.setLink((speakerText[j][5]));
                    results.add(sItem);
                    sItem = new AP_ListingSearch();
                }

            }
        }
        if(abstractText !=null) {
            Boolean boolAddTitle=false;
            // The Documents header is added on the first pass even if that row's column 0 is null,
            // so any non-empty array gets the header; rows with a null id are skipped.
            if(abstractText.length >0) {

                for (int j = 0; j < abstractText.length; j++) {

                    if (! boolAddTitle){

                        sItem.setSort(-3000);
                        sItem.setLink("");
                        sItem.setTitle("Documents:");
                        sItem.setDes("");
                        sItem.setImage("");
                        sItem.setOrigin(ori);
                        sItem.setSort(-3000);
                        results.add(sItem);
                        sItem = new AP_ListingSearch();
                        boolAddTitle=true;
                    }
                    if (abstractText[j][0] != null) {

                        // Document rows keep column 0 as sort, which the click handler passes on
                        // as abstractID, and column 2 as the link that decides between the PDF and
                        // web views.
                        sItem.setSort(Integer.parseInt(abstractText[j][0]));
                        sItem.setTitle(abstractText[j][1]);
                        sItem.setOrigin(3);
                        sItem.setDes("");
                        sItem.setImage("");
                        sItem.setLink((abstractText[j][2]));

                        results.add(sItem);
                        sItem = new AP_ListingSearch();
                    }
                }
            }
        }
String dateText="";

        if(relatedPages !=null) {
            Boolean boolAddTitle=false;
            for (int j = 0; j < relatedPages.length; j++) {

                // Unlike Documents, the Related content header waits for the first row with a
                // non-null id.
                if (relatedPages[j][0]!=null){
                    if (! boolAddTitle){

                        sItem.setSort(sort);
                        sItem.setLink("");
                        sItem.setTitle("Related content:");
                        sItem.setOrigin(ori);
                        sItem.setSort(sort);
                        sItem.setImage("");
                        sItem.setDes("");
                        results.add(sItem);
                        sItem = new AP_ListingSearch();
                        boolAddTitle=true;
                    }

                    // Related rows have origin 5 and link none; their description is column 2
                    // reformatted as short weekday, date and HH:mm.
                    sItem.setSort(Integer.parseInt(relatedPages[j][0]));
                    sItem.setTitle(relatedPages[j][1]);
                    sItem.setOrigin(5);
                    sItem.setLink("none");
                        // dateText is declared outside the loop. A row whose date fails to
                        // parse reuses the previous row's formatted date, or "" if there is none.
                        try {
                            Date date = formatterDate.parse(relatedPages[j][2]);
                            dateText = formatterDateFB.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                    sItem.setDes(dateText);
                    sItem.setImage("");
                    results.add(sItem);

                    sItem = new AP_ListingSearch();
                }

            }
        }

        // Motions named in the page's eventsForcePageID (e.g. "1,2") come last, under their own header.
        dataBase.openDataBase();
        boolean motionTitle=false;
        // Only entries that are all digits after trimming become motions, e.g. 3, x,7 gives
        // motions 3 and 7, with the header added before the first one. Each title is looked up by
        // id while the database is still open.
        for (String motion : dataBase.getMotionArrays(pageID).split(",")) {
            if (motion.trim().matches("\\d+")) {
                if (! motionTitle) {
                    sItem.setSort(sort);
                    sItem.setTitle("Motions:");
                    sItem.setOrigin(ori);
                    results.add(sItem);
                    sItem = new AP_ListingSearch();
                    motionTitle=true;
                }
                sItem.setSort(Integer.parseInt(motion.trim()));
                sItem.setTitle(dataBase.getMotionTitle(sItem.getSort()));
                sItem.setOrigin(4);
                results.add(sItem);
                sItem = new AP_ListingSearch();
            }
        }
        dataBase.close();

        return results;

    }
    /**
     * Runs the download off the UI thread and reports completion only through the outer
     * downloadCompleted field; no onPostExecute reads its String result.
     */
    class downloadPDF4App extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(Context... contexts) {

            try {

                Context mContext= contexts[0];
                // DownloadManager is not imported, so it resolves to a class in this package;
                // DownloadFromUrl starts the transfer, and downloadComplete is polled for its end.
                DownloadManager mgr = new DownloadManager();

                // downloadCompleted is overwritten on every poll, so it reads false until
                // downloadComplete() reports true. A document row's click handler waits on this field. This
                // method returns "success" in every case, and any exception is printed, not
                // rethrown, and sets the field too.
                mgr.DownloadFromUrl(PageLayoutFull.this.url, PageLayoutFull.this.filename, mContext);
                do {

                    downloadCompleted= mgr.downloadComplete();

                } while (! downloadCompleted);

            } catch (Exception e)
            {
                e.printStackTrace();
                downloadCompleted= true;
            }

            return "success";
        }
    }
}
