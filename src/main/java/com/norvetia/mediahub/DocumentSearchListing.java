/*
 * Lists the strings returned by one of four database queries (search term one, search term two,
 * authors or titles) for the incoming "orig" value and event, with a side letter index for jumping
 * through the list. GetSearchResults fills the static checklist array, which feeds both the
 * adapter rows and getIndexList, so it must run before the index is built. Tapping a row opens
 * Briefcase with an id derived from the "key" extra and the tapped text as the query. The screen
 * also logs a screen view to Firebase Analytics and draws the same banner and bottom bar as the
 * menu screen.
 */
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentSearchListing extends ListActivity implements View.OnClickListener
{
    /**
     * checklist is static, so a second instance of this screen overwrites the array the first one
     * reads.
     */
    private static String[] mListContent,checklist;
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences settings;
    String searchString;
    LinearLayout indexLayout;
    Boolean downloadCompleted = false;
    AlertDialog dialog;
    String identifier;
    ListView lv1;
    File file;
    String orig;
    String url,filename;
    private DataBaseHelperNEW db;
    private ImageButton doneButton;
    /**
     * The row tapped most recently, set by the item click listener.
     */
    DocumentSearchListingSearch fullObject;
    /**
     * Maps a first character to the position of the first checklist entry that starts with it;
     * getIndexList builds it and onClick reads it.
     */
    Map<String, Integer> mapIndex;

    public void onCreate(Bundle savedInstanceState)
    {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // As on the menu screen, the theme must be set before super.onCreate so the inflated
        // layout uses it.
        setTheme(settings.getInt("appTheme",R.style.Theme_MyConference_Allergan));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentsearchlisting);

        Bundle extras = getIntent().getExtras();
        // Expected to be "one", "two", "author" or "title"; both the query choice and the click
        // handler compare against exactly these values. Without one, titles are listed.
        identifier = extras.getString("key", "title");
        orig = extras.getString("orig");

        searchString = extras.getString("info");

        DisplayMetrics display = this.getResources().getDisplayMetrics();

        TextView headingLabel = (TextView) findViewById(R.id.HeadingLabel);
        // Color.parseColor throws IllegalArgumentException if the stored "mainColor" is not a
        // valid colour string.
        headingLabel.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
        headingLabel.setTextSize(20);
        if (display.widthPixels > 1100)
        {
            headingLabel.setTextSize(30);
        }

        TextView infoTextOne = (TextView) findViewById(R.id.infoTextOne);
        infoTextOne.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        infoTextOne.setTextSize(14);
        if (display.widthPixels > 1100)
        {
            infoTextOne.setTextSize(18);
        }

        headingLabel.setText(extras.getString("title"));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The screen name and the event's text_withID both use "screen-DocumentSearch-" plus the
        // heading; a title "Authors" gives "screen-DocumentSearch-Authors".
        mFirebaseAnalytics.setCurrentScreen(DocumentSearchListing.this,"screen-DocumentSearch-"+extras.getString("title"), this.getClass().getSimpleName());

        Bundle bundleFirebase = new Bundle();

        bundleFirebase.putString("text_only", extras.getString("title"));
        bundleFirebase.putString("text_withID", "screen-DocumentSearch-" + extras.getString("title"));
        // Logged once per onCreate, so recreating the activity, for example on rotation, logs
        // another view.
        mFirebaseAnalytics.logEvent("app_screenviews", bundleFirebase);

        infoTextOne.setVisibility(View.GONE);

        // Runs the database query and fills checklist, which getIndexList reads below.
        ArrayList<DocumentSearchListingSearch> searchResults = GetSearchResults();

        lv1 = (ListView) findViewById(android.R.id.list);
        DocumentSearchListingBaseAdapter adapterNew = new DocumentSearchListingBaseAdapter(this,searchResults);
        lv1.setAdapter(adapterNew);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id)
            {
                fullObject = (DocumentSearchListingSearch) lv1.getItemAtPosition(position);

                // Every row built by GetSearchResults has add 0, so each tap opens results; rows
                // with any other add value ignore the tap.
                if(fullObject.getAdd() == 0)
                {
                    Intent intent = new Intent(DocumentSearchListing.this, Briefcase.class);

                    // Translates this screen's key into Briefcase's id: "one" becomes "key" and
                    // "two" becomes "poster", while "author" and "title" pass through unchanged;
                    // an unknown key sends no id.
                    if(identifier.equals("one"))
                    {
                        intent.putExtra("id", "key");
                    }
                    else if(identifier.equals("two"))
                    {
                        intent.putExtra("id", "poster");
                    }
                    else if(identifier.equals("author"))
                    {
                        intent.putExtra("id", "author");
                    }
                    else if(identifier.equals("title"))
                    {
                        intent.putExtra("id", "title");
                    }

                    // The tapped text becomes the search value and is repeated in the subtitle.
                    intent.putExtra("info", fullObject.getTitle());
                    intent.putExtra("orig", orig);

                    intent.putExtra("title", "");
                    intent.putExtra("subTitle", "Below are the search results for: " + fullObject.getTitle());
                    startActivity(intent);
                }
            }
        });

        indexLayout = (LinearLayout) findViewById(R.id.side_index);

        // Must follow GetSearchResults, since the loop in getIndexList throws if checklist is
        // still null.
        getIndexList(checklist);
        displayIndex();

        ImageButton titleImage = (ImageButton) findViewById(R.id.logo);

        DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this,settings.getString("dataPath",""));
        dbhnew.openDataBase();

        titleImage.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","")+dbhnew.getTopBannerHome(settings.getInt("eventID",0))));

        dbhnew.close();

        // Same width-fitting scale as the menu banner: the height follows the image's aspect ratio
        // at full screen width.
        if (titleImage.getDrawable() != null) {
            float bScale = (float) display.widthPixels / titleImage.getDrawable().getIntrinsicWidth();

            titleImage.getLayoutParams().width = display.widthPixels;

            titleImage.getLayoutParams().height = (int) (titleImage.getDrawable().getIntrinsicHeight() * bScale);
        }

        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentSearchListing.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"bottomNavBarAlpha.png"));
        // The bottom bar takes 6% of the screen height, matching the menu screen.
        rl.getLayoutParams().height = (int) (display.heightPixels * 0.06);

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        backButton.getLayoutParams().width = (int) (display.widthPixels * 0.20);
        backButton.setTransformationMethod(null);
        backButton.setText(settings.getString("Back","Back"));

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        Button briefcaseButton = (Button) findViewById(R.id.viewBriefcase);
        // The saved documents button from the shared bottom bar is hidden on this screen.
        briefcaseButton.setVisibility(View.GONE);

        Button searchButton = (Button) findViewById(R.id.searchButton);
        searchButton.setVisibility(View.GONE);
        searchButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        searchButton.getLayoutParams().width = (int) (display.widthPixels * 0.20);
        searchButton.setText(settings.getString("Search", "Search"));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Records, for each first character, the index of the first entry that starts with it; empty
     * strings are skipped, and later entries with a character already seen are ignored. The
     * LinkedHashMap keeps characters in first-seen order, so ["Adams","Allen","Baker"] gives A→0
     * and B→2. The match is case-sensitive, so "a" and "A" become separate entries.
     */
    private void getIndexList(String[] text)
    {
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < text.length; i++)
        {
            String index = text[i];
            if (index.length() > 0) {
                String ch = index.substring(0, 1);

                if (mapIndex.get(ch) == null)
                    mapIndex.put(ch, i);
            }
        }
    }

    /**
     * Inflates one index TextView per character in map order and makes this activity the click
     * listener of each, so the side strip follows the order in which entries appear.
     */
    private void displayIndex()
    {
        TextView textView;
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList)
        {
            textView = (TextView) getLayoutInflater().inflate(R.layout.index,
                    null);
            textView.setText(index);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    /**
     * Scrolls the list so the row at the position stored for the tapped character comes to the
     * top.
     */
    public void onClick(View view)
    {
        TextView selectedIndex = (TextView) view;
        lv1.setSelection(mapIndex.get(selectedIndex.getText()));
    }

    /**
     * Chooses the query by the "key" value, passing orig and the event id (default 1), then wraps
     * each non-empty string in a row item with add 0.
     */
    private ArrayList<DocumentSearchListingSearch> GetSearchResults()
    {
        ArrayList<DocumentSearchListingSearch> results = new ArrayList<DocumentSearchListingSearch>();

        int add = 0;
        DocumentSearchListingSearch sr = new DocumentSearchListingSearch();

            String previousItem = "";

            db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));

            db.openDataBase();

            if (identifier.equals("one")) {
                checklist = db.getSearchTermOne(orig, settings.getInt("eventID", 1));
            } else if (identifier.equals("two")) {
                checklist = db.getSearchTermTwo(orig, settings.getInt("eventID", 1));
            } else if (identifier.equals("author")) {
                checklist = db.getAuthors(orig, settings.getInt("eventID", 1));
            } else if (identifier.equals("title")) {
                checklist = db.getTitle(orig, settings.getInt("eventID", 1));
            }

            db.close();

            // A fresh item is created after each add so every row is a separate object; empty
            // strings produce no row.
            for (int i = 0; i < checklist.length; i++) {

                if (checklist[i].length() > 0) {
                    sr.setTitle(checklist[i]);
                    sr.setAdd(add);
                    results.add(sr);
                    sr = new DocumentSearchListingSearch();
                }
            }

        mListContent = new String[0];

            for (int i = 0; i < checklist.length; i++) {

                if (checklist[i].length() > 0) {
                    if (!previousItem.equalsIgnoreCase(checklist[i].substring(0, 1).toUpperCase())) {
                        previousItem = checklist[i].substring(0, 1).toUpperCase();
                    }
                }
            }

        return results;
    }

    class downloadPDF4App extends AsyncTask<Context,Void,String>
    {
        @Override
        protected String doInBackground(Context... context)
        {
            try
            {
                Context curContext = context[0];
                curContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
                DownloadManager downManager = new DownloadManager();
                downManager.DownloadFromUrl(url,filename,curContext);

                // Busy-wait until the download manager reports completion
                do
                {
                    downloadCompleted = downManager.downloadComplete();
                }
                while(downloadCompleted == false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return "success";
        }
    }
}
