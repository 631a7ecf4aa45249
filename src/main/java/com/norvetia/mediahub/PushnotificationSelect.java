/*
 * Builds a screen that lists notification categories as full-width buttons, one for each row that
 * getInfoListing returns for the incoming parentID. A button is highlighted when the read count
 * stored for its category is lower than the number of notifications the database now holds.
 * onCreate does all the work: it applies the saved theme, sets the titles and scales the logo,
 * then reads the listing and attaches a click handler to each row. Clicking a row stores the
 * current count for that category and opens PushSearchListing filtered to it. A bottom bar adds
 * Back and View All; the search and saved-documents buttons are set up but hidden.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PushnotificationSelect extends Activity  {

    DataBaseHelperNEW db;

    //current state of page
    Bundle extras;
    /**
     * Set to "0" in onCreate and passed to Briefcase as the "orig" extra by the hidden search
     * button.
     */
    String abstractType;

    private Button backButton;
    private Button viewAllButton;
    private Button viewAuthorButton;

    /**
     * Hidden search field; its text becomes the "info" extra and the subtitle when
     * viewAuthorButton opens Briefcase.
     */
    EditText mSearchAuthor;

    /**
     * The "releaseInfo" preferences; the data path, event id, colours, labels and per-category
     * read counts all come from here.
     */
    SharedPreferences settings;

    /**
     * Callers must start this activity with extras holding "subTitle", "infoTitle" and "parentID",
     * because each is read without a null check.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Retrieve preferences
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // Set the theme
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentsearch);
        // Keeps the soft keyboard closed when the screen opens, even though the layout contains an
        // EditText.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        extras = getIntent().getExtras();
        abstractType = "0";

        // Reset titles
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        TextView myPageTitle;
        myPageTitle = (TextView) findViewById(R.id.HeadingLabel);
        myPageTitle.setText(extras.getString("subTitle"));
        myPageTitle.setTextSize(20);
        // Screens wider than 1100 pixels get larger text; the same threshold is used for every
        // label and row button.
        if (metrics.widthPixels > 1100) {
            myPageTitle.setTextSize(30);
        }

        TextView myPageInfo = (TextView) findViewById(R.id.authorInfo);
        myPageInfo.setText(extras.getString("infoTitle"));
        myPageInfo.setTextSize(14);
        myPageInfo.setVisibility(View.GONE);
        if (metrics.widthPixels > 1100) {
            myPageInfo.setTextSize(18);
        }

        TextView myPageSubTitle = (TextView) findViewById(R.id.MessageLabel);
        myPageSubTitle.setVisibility(View.GONE);
        myPageSubTitle.setText(extras.getString("subTitle"));
        myPageSubTitle.setTextSize(14);
        if (metrics.widthPixels > 1100) {
            myPageSubTitle.setTextSize(18);
        }

        mSearchAuthor = (EditText) findViewById(R.id.message);
        mSearchAuthor.clearFocus();
        mSearchAuthor.setVisibility(View.GONE);


        // Set the top logo
        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        // open the database
        DataBaseHelperNEW myDbHelper;
        // dataPath is both the database location and the folder that holds the banner and nav-bar
        // images loaded below.
        myDbHelper = new DataBaseHelperNEW(this,
                settings.getString("dataPath", ""));
        myDbHelper.openDataBase();

        // getTopBannerHome supplies a file name, which is appended to dataPath to load the banner
        // for the current event.
        logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings
                .getString("dataPath", "")
                + myDbHelper.getTopBannerHome(settings.getInt("eventID", 0))));
        myDbHelper.close();

        // Work out the width of the logo and scale
        float screenwidth = metrics.widthPixels;
        // createFromPath yields null when the file can't be decoded, so scaling is skipped and the
        // layout keeps its own size.
        if (logoButton.getDrawable() != null) {
            // Scales the logo to the screen width and keeps its aspect ratio. For example, a
            // 540x100 image on a 1080-pixel screen gives scalex 2 and a height of 200.
            float scalex = screenwidth / logoButton.getDrawable().getIntrinsicWidth();
            logoButton.getLayoutParams().width = metrics.widthPixels; 
            logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * scalex);
        }

        // When logo is clicked go back to main screen
        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(PushnotificationSelect.this,
                        MainActivity.class);
                // Clearing the task makes MainActivity the only activity left, so Back from it
                // leaves the app.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        DataBaseHelperNEW myDbHelper4;
        myDbHelper4 = new DataBaseHelperNEW(this,
                settings.getString("dataPath", ""));
        myDbHelper4.openDataBase();
        // Each row describes one category: column 4 is the button label and column 13 is the
        // category key used for counts and filtering.
        final String[][] searchArray = myDbHelper4.getInfoListing(extras.getInt("parentID"), settings.getInt("eventID", 1));

        final LinearLayout ll = (LinearLayout) findViewById(R.id.linear);
        // One button per row; an empty listing leaves the linear layout empty.
        for (int i = 0; i <= (searchArray.length - 1); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Button is created

            Button myButton = new Button(this);

            final int myid = i;
            // The view id equals the loop index, so id_ is also the row index that the click
            // handler uses to reach searchArray.
            myButton.setId(myid);
            final int id_ = myButton.getId();
            myButton.setText(searchArray[i][4]);

            myButton.setTransformationMethod(null);

          // Set the button background
            int currentNotificationNumberUnread = 0;
            // "notificationuser" and "notificationsession" have their own counters; any other key
            // shares the "notCountAll" counter. Each counter name is suffixed with AppApiKey, so
            // counts are kept separately per API key.
            if (searchArray[id_][13].equalsIgnoreCase("notificationuser")) {
            	currentNotificationNumberUnread = settings.getInt("notCountUser"+settings.getString("AppApiKey", ""), 0);
            } else if (searchArray[id_][13].equalsIgnoreCase("notificationsession")) {
            	currentNotificationNumberUnread = settings.getInt("notCountSession"+settings.getString("AppApiKey", ""), 0);
            } else {
            	currentNotificationNumberUnread = settings.getInt("notCountAll"+settings.getString("AppApiKey", ""), 0);
            }
            myButton.setBackgroundResource(R.drawable.graphicbackground);
            // Highlights the row when unseen notifications exist. For example, a stored count of 3
            // and 5 notifications returned gives 3 < 5, so graphicbackgroundhl is used.
            if (currentNotificationNumberUnread < myDbHelper4.getNotifications(settings.getInt("eventID", 0), searchArray[id_][13]).length) {
            	myButton.setBackgroundResource(R.drawable.graphicbackgroundhl);
            }
            
            Display display = getWindowManager().getDefaultDisplay();
            myButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            Point myPoint = new Point();
            display.getSize(myPoint);
            // Left padding is a fifth of the display width and right padding is a sixth of that.
            // On a 1080-pixel display this gives 216 and 36.
            int xWidth = (myPoint.x / 5);
            myButton.setPadding(xWidth, 0, (xWidth / 6), 0);
            float screenWidth = metrics.widthPixels;
            myButton.setWidth(metrics.widthPixels);
            // Height is width/640*80, which is width/8; a 1080-pixel screen gives 135-pixel rows.
            float dip = screenWidth / 640;
            myButton.setHeight((int) (dip * 80));

            myButton.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
            myButton.setTransformationMethod(null);

            myButton.setTextSize(14);
            if (metrics.widthPixels > 1100) {
                myButton.setTextSize(20);
            }
            ll.addView(myButton, lp);
            // The lookup works only after addView has placed the button in the layout.
            Button rowButton = (Button) findViewById(myid);

            // listening to single list item on click
            rowButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // This handler opens its own helper because myDbHelper4 is already closed by
                    // the time any click happens.
                    DataBaseHelperNEW db = null;
                    String path = settings.getString("dataPath", "");
                    db = new DataBaseHelperNEW(PushnotificationSelect.this, path);

                    db.openDataBase();
                    // Stores the current notification total as the read count, so the row is no
                    // longer highlighted on the next visit until more notifications arrive.
                    if (searchArray[id_][13].equalsIgnoreCase("notificationuser")) {
                	    SharedPreferences.Editor editor = settings.edit();
                	    editor.putInt("notCountUser"+settings.getString("AppApiKey", ""), db.getNotifications(settings.getInt("eventID", 0), searchArray[id_][13]).length);
                	    editor.commit();
                    } else if (searchArray[id_][13].equalsIgnoreCase("notificationsession")) {
                	    SharedPreferences.Editor editor = settings.edit();
                	    editor.putInt("notCountSession"+settings.getString("AppApiKey", ""), db.getNotifications(settings.getInt("eventID", 0), searchArray[id_][13]).length);
                	    editor.commit();
                    } else {
                	    SharedPreferences.Editor editor = settings.edit();
                	    editor.putInt("notCountAll"+settings.getString("AppApiKey", ""), db.getNotifications(settings.getInt("eventID", 0), searchArray[id_][13]).length);
                	    editor.commit();
                	    }
                    db.close();
                    Intent i = new Intent(PushnotificationSelect.this,
                            PushSearchListing.class);

                    // The category key becomes the search string; "search" 9 and parentID "1" are
                    // the same values that View All sends.
                    i.putExtra("searchString", searchArray[id_][13]);
                    i.putExtra("parentID", "1");
                    i.putExtra("search", 9);
                    i.putExtra("side", "side");
                    i.putExtra("title","Notifications");
                    startActivity(i);

                    // This screen finishes after launching the listing, so it is not left
                    // underneath it.
                    PushnotificationSelect.this.finish();

                }// End onClick
            });

        } // End for i = 0 loop

        // Closed only after the loop, because every row's highlight check queries this helper.
        myDbHelper4.close();

        // Create navBar at bottom of screen
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        relativeLayout.setBackground(BitmapDrawable.createFromPath(settings
                .getString("dataPath", "") + "bottomNavBarAlpha.png"));
        // The bottom bar takes 6% of the screen height; the buttons below are sized as fractions
        // of the screen width.
        relativeLayout.getLayoutParams().height = (int) (metrics.heightPixels * 0.06);

        // Add buttons to navbar
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings
                .getString("dataPath", "") + "back.png"));
        backButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        backButton.setTransformationMethod(null);

        backButton.setText(settings.getString("Back", "Back"));
        // Capture button clicks
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Goes through the overridden onBackPressed, which simply finishes this activity.
            	PushnotificationSelect.this.onBackPressed();
            }

        });
        viewAllButton = (Button) findViewById(R.id.mapButton);
        viewAllButton.setBackground(BitmapDrawable.createFromPath(settings
                .getString("dataPath", "") + "mid.png"));
        viewAllButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.15);
        viewAllButton.setTransformationMethod(null);
        
        viewAllButton.setText(settings.getString("ViewAll", "View All"));
        // Capture button clicks
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(PushnotificationSelect.this,
                        PushSearchListing.class);
                // Lists notifications of every category. Unlike a row click, it does not update
                // any stored read count.
                myIntent.putExtra("searchString", "all");
                myIntent.putExtra("parentID", "1");
                myIntent.putExtra("search", 9);
                myIntent.putExtra("side", "side");
                myIntent.putExtra("title","Notifications");
                startActivity(myIntent);
                PushnotificationSelect.this.finish();
            }

        });
        
        viewAuthorButton = (Button) findViewById(R.id.viewButton);
        // Hidden, but still wired to search Briefcase with the text of the hidden mSearchAuthor
        // field.
        viewAuthorButton.setVisibility(View.GONE);
        viewAuthorButton.setBackground(BitmapDrawable.createFromPath(settings
                .getString("dataPath", "") + "mid.png"));
        viewAuthorButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.1);
        viewAuthorButton.getLayoutParams().height = (int) (metrics.widthPixels * 0.1);

        viewAuthorButton.setText(settings.getString("Search", "Search"));
        // Capture button clicks
        viewAuthorButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(PushnotificationSelect.this,
                        Briefcase.class);
                myIntent.putExtra("id", "freeAuthor");
                myIntent.putExtra("orig", abstractType);
                myIntent.putExtra("info", mSearchAuthor
                        .getText().toString());
                myIntent.putExtra("title", "");
                myIntent.putExtra("subTitle", "Search results for: "+mSearchAuthor
                        .getText().toString());

                startActivity(myIntent);
            }

        });

        Button viewFavourites = (Button) findViewById(R.id.viewBriefcase);
        // Hidden. Its handler passes only "searchString" and does not finish this screen, unlike
        // the other buttons.
        viewFavourites.setVisibility(View.GONE);
        viewFavourites.setBackground(BitmapDrawable.createFromPath(settings
                .getString("dataPath", "") + "long.png"));
        viewFavourites.getLayoutParams().width = (int) (metrics.widthPixels * 0.5);
        viewFavourites.setTransformationMethod(null);
        
        viewFavourites.setText(settings.getString("ViewBriefcase", "Saved Documents"));
        // Capture button clicks
        viewFavourites.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent myIntent = new Intent(PushnotificationSelect.this,
        				PushSearchListing.class);
        		myIntent.putExtra("searchString", "all");

        		startActivity(myIntent);

        	}

        });

    }
    
    /**
     * Only finishes this activity; both the system Back key and backButton end up here.
     */
    public void onBackPressed() {
	      finish();
	   }

}
