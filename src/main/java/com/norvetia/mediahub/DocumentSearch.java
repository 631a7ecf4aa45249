/*
 * Shows a document search menu: it reads the caller's extras, draws a width-fitted banner from the
 * event database, and turns each row of an info listing into a full-width button. Tapping a row
 * opens DocumentSearchListing with a "key" chosen from that row. The bottom bar offers back, view
 * all, free-text search and saved documents. Every screen started from here receives the incoming
 * "orig" value, and images and labels come from files under the "dataPath" preference and from
 * preference strings. The database helper is opened and closed around each query rather than held
 * open.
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

public class DocumentSearch extends Activity {

    private Button viewAllButton,viewAuthorButton,backButton;
    SharedPreferences settings;
    /**
     * Free-text field that is read only when the search button is tapped, so the query is whatever
     * is typed at that moment.
     */
    EditText mSearchAuthor;
    /**
     * The caller's "orig" extra, forwarded unchanged as "orig" by every button on this screen.
     */
    String abstractType;
    Bundle extras;

    public void onCreate(Bundle savedInstanceState)
    {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // The theme must be applied before super.onCreate and setContentView, because views
        // inflated afterwards take their styling from it; the given default style is used when no
        // "appTheme" is stored.
        setTheme(settings.getInt("appTheme",R.style.Theme_MyConference_Allergan));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentsearch);

        // Keeps the keyboard closed on entry even though the screen contains a text field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The starting intent must carry extras: getExtras returns null without them, and the next
        // line would then throw.
        extras = getIntent().getExtras();
        abstractType = extras.getString("orig");

        // SCREEN DIMENSIONS

        DisplayMetrics display = this.getResources().getDisplayMetrics();

        // LABELS, LARGER TEXT ON WIDE SCREENS

        TextView headingLabel = (TextView) findViewById(R.id.HeadingLabel);
        headingLabel.setText(extras.getString("title"));

        headingLabel.setTextSize(20);
        if (display.widthPixels > 1100)
        {
            headingLabel.setTextSize(30);
        }

        TextView authorInfoLabel = (TextView) findViewById(R.id.authorInfo);
        authorInfoLabel.setText(extras.getString("infoTitle"));

        authorInfoLabel.setTextSize(14);
        if (display.widthPixels > 1100)
        {
            authorInfoLabel.setTextSize(18);
        }

        TextView messageLabel = (TextView) findViewById(R.id.MessageLabel);
        messageLabel.setText(extras.getString("subTitle"));
        messageLabel.setTextSize(14);
        if (display.widthPixels > 1100)
        {
            messageLabel.setTextSize(18);
        }

        mSearchAuthor = (EditText) findViewById(R.id.message);
        mSearchAuthor.clearFocus();

        ImageButton titleImage = (ImageButton) findViewById(R.id.logo);

        // The helper reads its database from the "dataPath" folder, and the same folder prefix is
        // put before every image name loaded on this screen.
        DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this,settings.getString("dataPath",""));
        dbhnew.openDataBase();

        // createFromPath yields null when the file is missing or cannot be decoded, which leaves
        // the button without an image and skips the scaling below.
        titleImage.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","")+dbhnew.getTopBannerHome(settings.getInt("eventID",0))));

        dbhnew.close();

        // Scales the banner to the full screen width and keeps its aspect ratio; for example, a
        // 540x100 image on a 1080-pixel-wide screen gets bScale 2.0 and a height of 200.
        if (titleImage.getDrawable() != null) {
            float bScale = (float) display.widthPixels / titleImage.getDrawable().getIntrinsicWidth();

            titleImage.getLayoutParams().width = display.widthPixels;

            titleImage.getLayoutParams().height = (int) (titleImage.getDrawable().getIntrinsicHeight() * bScale);
        }

        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentSearch.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the whole back stack, so MainActivity
                // becomes the only screen and Back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // The helper was closed after the banner lookup, so it must be reopened before the listing
        // query.
        dbhnew.openDataBase();
        // Each row is a string array: column 4 is the button label and the title passed on, and
        // column 13 decides which listing key is sent.
        final String[][] searchArray = dbhnew.getInfoListing(extras.getInt("parentID"), settings.getInt("eventID", 1));
        dbhnew.close();

        LinearLayout linear = (LinearLayout) findViewById(R.id.linear);

        for (int i = 0; i <= searchArray.length - 1; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            Button rowButton = new Button(this);
            // The id equals the row index i, and id_ is final so the click listener can capture it
            // and read the same row of searchArray later.
            rowButton.setId(i);
            final int id_ = rowButton.getId();
            rowButton.setText(searchArray[i][4]);
            // Clearing the transformation method stops a button theme from showing the label in
            // capitals, so it appears as stored.
            rowButton.setTransformationMethod(null);
            rowButton.setBackgroundResource(R.drawable.graphicbackground);
            Display displayTwo = this.getWindowManager().getDefaultDisplay();
            rowButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            Point point = new Point();
            displayTwo.getSize(point);
            int width = point.x;
            // Padding comes from the display width: at 1080 pixels the margin is 216 and small is
            // 36, giving a wide left indent for the label.
            int margin = width / 5;
            int small = margin / 6;
            rowButton.setPadding(margin, 0, small, 0);
            // Height scales an 80-pixel row from a 640-pixel-wide reference; a 1080-pixel screen
            // gives a scale of 1.6875 and a 135-pixel row.
            float scale = display.widthPixels / 640f;
            rowButton.setWidth(display.widthPixels);
            rowButton.setHeight((int) (80 * scale));
            rowButton.setTextColor(Color.WHITE);
            rowButton.setTransformationMethod(null);
            rowButton.setTextSize(14);

            if (display.widthPixels > 1100)
            {
                rowButton.setTextSize(20);
            }

            linear.addView(rowButton, params);
            Button myButton = (Button) findViewById(id_);
            myButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(DocumentSearch.this, DocumentSearchListing.class);
                    // The checks run in order and the first substring found wins. If column 13
                    // contains none of them, no "key" extra is sent and DocumentSearchListing
                    // falls back to "title".
                    if(searchArray[id_][13].contains("abstractSearchOne"))
                    {
                        intent.putExtra("key", "one");
                    }
                    else if(searchArray[id_][13].contains("abstractSearchTwo"))
                    {
                        intent.putExtra("key", "two");
                    }
                    else if(searchArray[id_][13].contains("abstractAuthor"))
                    {
                        intent.putExtra("key", "author");
                    }
                    else if(searchArray[id_][13].contains("abstractTitle"))
                    {
                        intent.putExtra("key", "title");
                    }
                    intent.putExtra("info","");
                    intent.putExtra("orig", abstractType);
                    // The row label becomes the next screen's heading.
                    intent.putExtra("title", searchArray[id_][4]);
                    startActivity(intent);

                }
            });
        }

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"bottomNavBarAlpha.png"));
        // The bottom bar takes 6% of the screen height, e.g. 115 pixels on a 1920-pixel-tall
        // display.
        rl.getLayoutParams().height = (int) (display.heightPixels * 0.06);

        // LEFT BUTTON - BACK

        backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        // Bottom bar widths are fractions of the screen width: back 20%, view all 15%, search a
        // 10% square, saved documents 50%.
        backButton.getLayoutParams().width = (int) (display.widthPixels * 0.20);
        backButton.setTransformationMethod(null);
        // Labels come from preference strings so they can be replaced, with English text as the
        // default.
        backButton.setText(settings.getString("Back","Back"));

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // MID BUTTON - VIEW ALL

        viewAllButton = (Button) findViewById(R.id.mapButton);
        viewAllButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        viewAllButton.getLayoutParams().width = (int) (display.widthPixels * 0.15);
        viewAllButton.setTransformationMethod(null);
        viewAllButton.setText(settings.getString("ViewAll","View All"));

        viewAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens Briefcase with id "all" and then finishes this screen, so Back from those
                // results skips this menu.
                Intent intent = new Intent(DocumentSearch.this, Briefcase.class);
                intent.putExtra("id", "all");
                intent.putExtra("info","");
                intent.putExtra("orig", abstractType);
                intent.putExtra("title", "View All");
                intent.putExtra("subTitle", "");
                startActivity(intent);
                finish();
            }
        });

        // RIGHT BUTTON

        viewAuthorButton = (Button) findViewById(R.id.viewButton);
        viewAuthorButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        viewAuthorButton.getLayoutParams().width = (int) (display.widthPixels * 0.10);
        viewAuthorButton.getLayoutParams().height = (int) (display.widthPixels * 0.10);
        viewAuthorButton.setText(settings.getString("Search", "Search"));

        viewAuthorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(DocumentSearch.this, Briefcase.class);
                intent.putExtra("id", "freeAuthor");
                intent.putExtra("orig", abstractType);
                // The typed text, possibly empty, is sent both as the query and inside the
                // subtitle shown on the results screen.
                intent.putExtra("info",mSearchAuthor.getText().toString());
                intent.putExtra("title", "");
                intent.putExtra("subTitle", "Search results for: " + mSearchAuthor.getText().toString());
                startActivity(intent);
            }
        });

        Button briefcaseButton = (Button) findViewById(R.id.viewBriefcase);
        briefcaseButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"long.png"));
        briefcaseButton.getLayoutParams().width = (int) (display.widthPixels * 0.50);
        briefcaseButton.setTransformationMethod(null);
        briefcaseButton.setText(settings.getString("ViewBriefcase","Saved Documents"));

        briefcaseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Saved documents open BriefcasePersonal with id "briefcase"; unlike view all,
                // this screen stays on the back stack.
                Intent intent = new Intent(DocumentSearch.this, BriefcasePersonal.class);
                intent.putExtra("id", "briefcase");
                intent.putExtra("orig", abstractType);
                intent.putExtra("info","");
                startActivity(intent);
            }
        });
    }

    /**
     * Back only finishes this activity, returning to whatever started it.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }
}
