package com.norvetia.mediahub;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Briefcase activity displays the abstracts found in the app database for the current search
 * as a list.
 * An index is displayed along the side of the list to allow the user to jump quickly to an
 * alphabetical document section.
 * Links containing ".pdf" are downloaded if needed and opened in the PDF view, links containing "http"
 * are opened in the in-app web view, and anything else is rendered offline from the abstract data.
 * The Saved Documents button opens the user's personal briefcase.
 */

public class Briefcase extends ListActivity implements View.OnClickListener {
    private static String[][] checklist;
    private static String[] mListContent;
    ProgressBar Progress;
    AlertDialog dialog;
    File file;
    BriefcaseSearch fullObject;
    LinearLayout indexLayout;
    ListView lv1;
    BriefcaseBaseAdapter myAgendaAdapter;
    SharedPreferences settings;
    Boolean downloadCompleted = false;
    private DataBaseHelperNEW db;
    private FirebaseAnalytics mFirebaseAnalytics;
    String filename;
    String url;
    String identifier;
    String orig;
    String searchString;

    /**
     * True while a PDF click is being handled, so repeated clicks are ignored.
     */
    Boolean boolBlocked = false;
    private ImageButton doneButton;

    /**
     * Maps each first letter shown in the index to the first list position starting with it.
     */
    Map<String, Integer> mapIndex;

    /**
     * Expects the extras "id", "orig", "info", "title" and "subTitle". A missing "title" or
     * "subTitle" throws when its length is read below.
     */
    public void onCreate(final Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // The theme must be applied before super.onCreate and setContentView, or the inflated
        // layout will not use it.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.briefcase);
        Progress = (ProgressBar) findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        identifier = extras.getString("id");
        orig = extras.getString("orig");
        searchString = extras.getString("info");

        /**
         *Heading coloured with the main colour from the user's settings.
         */
        final TextView MainHeading = (TextView) findViewById(R.id.HeadingLabel);
        MainHeading.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

        /**
         *Sets up text to be displayed on heading and sub heading. Theming changes text size for larger screens.
         */
        MainHeading.setTextSize(20);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Simple calculation to determine if screen is tablet.
        if (displaymetrics.widthPixels > 1100) {
            MainHeading.setTextSize(30);
        }
        final TextView subHeading = (TextView) findViewById(R.id.infoTextOne);
        subHeading.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        subHeading.setTextSize(14);
        if (displaymetrics.widthPixels > 1100) {
            subHeading.setTextSize(18);
        }
        // Titles of two characters or fewer hide the heading instead of showing it.
        if (extras.getString("title").length() > 2) {
            MainHeading.setText(extras.getString("title"));
        } else {
            MainHeading.setVisibility(View.GONE);
        }

        /**
         * Sets current screen view for tracking on analytics.
         * The various paths this class displays need therefore need
         * to be set with uniquely to inform the users journey throughout the app.
         */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The screen name is built from the title, so the title "Posters" is tracked as
        // "screen-DocumentSearch-Posters".
        mFirebaseAnalytics.setCurrentScreen(this, "screen-DocumentSearch-" + extras.getString("title"), getClass().getSimpleName());
        Bundle bundle = new Bundle();
        bundle.putString("text_only", extras.getString("title"));
        bundle.putString("text_withID", "screen-DocumentSearch-" + extras.getString("title"));
        mFirebaseAnalytics.logEvent("app_screenviews", bundle);
        if (extras.getString("subTitle").length() > 2) {
            subHeading.setText(extras.getString("subTitle"));
        } else {
            subHeading.setVisibility(View.GONE);
        }


        /**
         *Source the background image for the event, choosing a larger picture on wide screens.
         */

// Simple calculation to determine if screen is tablet sources different pic.
        ImageView splash = (ImageView) findViewById(R.id.splash);
        // The image path is dataPath, then eventID, then a file name. For example, dataPath
        // "/files/" with eventID 12 on a narrow screen gives "/files/12screen5.png". Any failure
        // leaves the splash without an image rather than stopping the screen.
        int width = displaymetrics.widthPixels;
        try {
            if (width > 1450) {
                splash.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + settings.getInt("eventID", 0) + "screen-iPad.png"));
            } else {
                splash.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + settings.getInt("eventID", 0) + "screen5.png"));
            }
        } catch (Exception e) {
        }

        /**
         * Displays the database retieved abstacts in a hightly functional list view.
         */
        ArrayList<BriefcaseSearch> results = GetSearchResults();

        lv1 = (ListView) findViewById(android.R.id.list);

        // Pass results to adapter
        myAgendaAdapter = new BriefcaseBaseAdapter(Briefcase.this, results);

        // Bind to listview
        lv1.setAdapter(myAgendaAdapter);
        // A tap routes by link: ".pdf" is tested first, then "http", so an http link to a PDF goes
        // to the PDF view.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                fullObject = (BriefcaseSearch) lv1.getItemAtPosition(position);

                SharedPreferences checklistPrefs = getSharedPreferences("checklist", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = checklistPrefs.edit();
                // The tapped item's sort value is stored as "optionID" in the "checklist"
                // preferences before any view is opened.
                editor.putInt("optionID", (fullObject.getSort()));
                editor.commit();
                url = fullObject.getLink();
                /**
                 * Apply a url differentiator
                 * to determine whether the url is
                 * a pdf to open in this app, a web link
                 * to open in this app, or neither, in which case
                 * the abstract is rendered offline.
                 */
                if (url.contains(".pdf")) {
                    // This guards the PDF branch so that only one click at a time runs the lookup
                    // and download start.
                    if (boolBlocked == false) {
                        boolBlocked = true;
                        String dbDirectory = settings.getString("dataPath", "");
                        DataBaseHelperNEW db = new DataBaseHelperNEW(Briefcase.this, dbDirectory);
                        db.openDataBase();
                        // The file name is everything after the last '/', so ".../docs/a1.pdf"
                        // gives "a1.pdf". A link with no '/' is used whole, because lastIndexOf
                        // returns -1.
                        filename = url.substring(url.lastIndexOf('/') + 1);
                        db.close();
                        file = new File(settings.getString("dataPath", "") + filename);
                        if (file.exists() == false) {
                            ConnectionDetector connectionTest = new ConnectionDetector(getApplicationContext());
                            if (connectionTest.isConnectingToInternet()) {
                                Progress.setVisibility(View.VISIBLE);
                                Progress.animate();
                                // The task reads the url and filename fields when it runs, so both
                                // must be set before execute.
                                // PDFView opens from onPostExecute, once the file is written.
                                new downloadPDF4App().execute(Briefcase.this);
                                return;
                            } else {
                                Toast.makeText(Briefcase.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
                            }
                        }
                        openPdf();
                    }
                } else if (url.contains("http")) {
                    // Non-PDF web links open in the in-app web view with the id extra fixed to
                    // "twitter".
                    Intent i = new Intent(Briefcase.this, WebDisplay.class);
                    i.putExtra("link", url);
                    i.putExtra("id", "twitter");
                    // The sort value is passed negated here, so sort 42 becomes abstractID -42.
                    i.putExtra("abstractID", -(fullObject.getSort()));
                    startActivity(i);
                } else {


                    // "tweet" is reset to 0 in releaseInfo before the offline view opens.
                    SharedPreferences readReference = Briefcase.this.getSharedPreferences(
                            "releaseInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor readEdit = readReference.edit();
                    readEdit.putInt("tweet", 0);
                    readEdit.commit();
                    Intent i = new Intent(Briefcase.this, AbstractOfflineView.class);
                    // Title, author and content of the tapped abstract become the heading, the
                    // italic line and the body.
                    DataBaseHelperNEW db = new DataBaseHelperNEW(Briefcase.this, settings.getString("dataPath", ""));
                    db.openDataBase();
                    String[] row = db.getAbstractID(fullObject.getSort(), "")[0];
                    db.close();
                    i.putExtra("content", "<html><head></head><body><h3>" + row[8] + "</h3></br><i>" + row[7] + "</i></br></br>" + row[9] + "</body></html>");
                    i.putExtra("link", url);
                    startActivity(i);
                }

            }

        });


        indexLayout = (LinearLayout) findViewById(R.id.side_index);
        // This must follow GetSearchResults, which fills checklist.
        getIndexList(checklist);
        displayIndex();


        /**
         *Create and display main logo and navigation bar.
         *The logo image is looked up for the current event id in the database.
         *Ensures that logo will expand to span width.
         *sets onclick function to load home screen in a fresh task, so that the stack
         * is cleared meaning nothing is displayed twice and over layered in memory.
         */
        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        DataBaseHelperNEW db = new DataBaseHelperNEW(Briefcase.this, settings.getString("dataPath", ""));
        db.openDataBase();
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + db.getTopBannerHome(settings.getInt("eventID", 0))));
        db.close();
        //**************** EXPAND LOGO BLOCK to span screen width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The logo is scaled to the screen width while keeping its aspect ratio. A 1080 px screen
        // with a 540×100 image gives ratio 2.0 and a height of 200 px. A logo file that is missing
        // or does not decode leaves getDrawable null and the logo unscaled.
        if (logo.getDrawable() != null) {
            float ratio = (float) metrics.widthPixels / (float) logo.getDrawable().getIntrinsicWidth();
            logo.getLayoutParams().width = metrics.widthPixels;
            logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * ratio);
        }
        logo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Briefcase.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK drops every activity in the task, so home is the only
                // screen left.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        // The nav bar takes 6% of the screen height, so 1920 px gives 115 px.
        rl.getLayoutParams().height = (int) (metrics.heightPixels * 0.06);

        Button BackButton = (Button) findViewById(R.id.backButton);
        BackButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        // The back button takes 20% of the width, so 1080 px gives 216 px.
        BackButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        BackButton.setTransformationMethod(null);
        BackButton.setText(settings.getString("Back", "Back"));
        BackButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        /**
         *Creates the Saved Documents button; it is hidden when the database reports the briefcase as inactive.
         */
        Button briefcaseButton = (Button) findViewById(R.id.viewBriefcase);
        DataBaseHelperNEW dbase = new DataBaseHelperNEW(Briefcase.this, settings.getString("dataPath", ""));
        dbase.openDataBase();

        // Here eventID defaults to 1, while the image paths above default to 0. An activation of 0
        // hides the Saved Documents button.
        if (dbase.getBriefcaseActivation(settings.getInt("eventID", 1), orig) == 0) {
            briefcaseButton.setVisibility(View.GONE);
        }
        dbase.close();

        briefcaseButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        // Half the screen width, so 1080 px gives 540 px.
        briefcaseButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.5);
        briefcaseButton.setTransformationMethod(null);
        briefcaseButton.setText(settings.getString("ViewBriefcase", "Saved Documents"));
        briefcaseButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent i2 = new Intent(Briefcase.this, BriefcasePersonal.class);
                        i2.putExtra("id", "briefcase");
                        i2.putExtra("orig", orig);
                        i2.putExtra("info", "");
                        startActivity(i2);
                    }
                });

        Button searchButton = (Button) findViewById(R.id.searchButton);
        // The search button is hidden and its click does nothing.
        searchButton.setVisibility(View.GONE);
        searchButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        searchButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        searchButton.setText(settings.getString("Search", "Search"));
        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                });
    }


    /**
     * Records, for each first character of column 0, the first checklist row index that has it. A
     * LinkedHashMap keeps the letters in the order they first appear, so the side index follows
     * the list order. Every row needs a non-null, non-empty column 0, or substring throws.
     */
    private void getIndexList(String[][] checklist) {
        mapIndex = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < checklist.length; i++) {

            String title = checklist[i][0];
            // The character is kept as it is, so "a" and "A" become separate index entries.
            String ch = title.substring(0, 1);


            // put in the map
            if (mapIndex.get(ch) == null)
                mapIndex.put(ch, i);
        }

    }

    /**
     * Adds one inflated TextView per recorded letter, each routed to onClick below.
     */
    private void displayIndex() {

        List<String> indexList = new ArrayList<String>(mapIndex.keySet());

        indexLayout = (LinearLayout) findViewById(R.id.side_index);
        indexLayout.setVisibility(View.VISIBLE);
        for (String index : indexList) {
            TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.index, null);
            textView.setText(index);

            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    /**
     * Jumps the list to the row recorded for the tapped letter.
     */
    public void onClick(View view) {
        TextView selectedIndex = (TextView) view;
        lv1.setSelection(mapIndex.get(selectedIndex.getText()));
    }


    /**
     * Runs the query chosen by identifier and turns the rows into list items. It also replaces the
     * static checklist that the index and the offline view read.
     */
    private ArrayList<BriefcaseSearch> GetSearchResults() {
        ArrayList<BriefcaseSearch> results = new ArrayList<BriefcaseSearch>();

        BriefcaseSearch briefcaseSearch = new BriefcaseSearch();
        String lastSort = "";

        db = new DataBaseHelperNEW(Briefcase.this, settings.getString("dataPath", ""));
        db.openDataBase();
        /**
         * Query the abstracts according to the requested search type
         */
        if (identifier.equals("author")) {
            checklist = db.getAuthor(searchString, orig, settings.getInt("eventID", 1));
        } else if (identifier.equals("title")) {
            checklist = db.getTitle(searchString, orig, settings.getInt("eventID", 1));
        } else if (identifier.equals("key")) {
            checklist = db.getKey(searchString, orig, settings.getInt("eventID", 1));
        } else if (identifier.equals("poster")) {
            checklist = db.getPoster(searchString, orig, settings.getInt("eventID", 1));
        } else if (identifier.equals("freeAuthor")) {
            checklist = db.getFreeSearchAbstracts(searchString, orig, settings.getInt("eventID", 1));
        } else {
            // Any unrecognised identifier falls back to all abstracts. Note that orig and the
            // search text are passed in the opposite order to the calls above.
            checklist = db.getAllAbstracts(orig, searchString, settings.getInt("eventID", 1));
        }

        db.close();

        // Rows with a null column 0 are skipped. Rows with an empty column 0 are still added, as
        // blank items.
        for (int i = 0; i < checklist.length; i++) {
            if (checklist[i][0] != null) {
                if (checklist[i][0].length() > 0) {
                    // Column 3 must hold an integer, or parseInt throws.
                    briefcaseSearch.setSort(Integer.parseInt(checklist[i][3]));
                    briefcaseSearch.setLink(checklist[i][2]);
                    briefcaseSearch.setMeta(checklist[i][5]);
                    briefcaseSearch.setDes(checklist[i][1]);
                    briefcaseSearch.setTitle(checklist[i][0]);
                    // An add value of 0 makes the adapter hide both indicator buttons for the row.
                    briefcaseSearch.setAdd(0);
                }
                results.add(briefcaseSearch);
                // A fresh object after each add keeps list entries from sharing one instance.
                briefcaseSearch = new BriefcaseSearch();
            }
        }
        mListContent = new String[0];
        for (int i = 0; i < checklist.length; i++) {
            if (checklist[i][0].length() > 0) {
                if (!lastSort.equalsIgnoreCase(checklist[i][0].substring(0, 1).toUpperCase())) {
                    lastSort = checklist[i][0].substring(0, 1).toUpperCase();

                }
            }
        }
        return results;
    }

    private void openPdf() {
        boolBlocked = false;
        // PDFView receives the original url and the sort value as abstractID.
        Intent i = new Intent(Briefcase.this, PDFView.class);
        i.putExtra("url", url);
        i.putExtra("abstractID", fullObject.getSort());
        startActivity(i);
    }

    /**
     * Returns the user to the previous open view
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Downloads the current url into filename in the background. Exceptions are printed, and
     * "success" is returned either way.
     */
    class downloadPDF4App extends AsyncTask<Context, Void, String> {

        protected String doInBackground(Context... mCtxt) {
            try {
                DownloadManager downloader = new DownloadManager();
                downloader.DownloadFromUrl(url, filename, Briefcase.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "success";
        }

        protected void onPostExecute(String result) {
            Progress.setVisibility(View.GONE);
            openPdf();
        }
    }

}
