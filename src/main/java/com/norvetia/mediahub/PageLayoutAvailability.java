/*
 * Lists the availability entries of one page as HTML inside a WebView. onCreate reads numeric
 * pageID and parentID from string extras and loads the rows through DataBaseHelperNEW. It then
 * formats each row's start date, start and end times and third column into one HTML string, styled
 * with theme colors from shared preferences. A logo scaled to the screen width goes back to
 * MainActivity in a fresh task, and the back button finishes the screen.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PageLayoutAvailability extends Activity {
    ProgressBar Progress;
    File file;
    Bundle extras;
    String filename,url;
    /**
     * Static, so the rows loaded last are shared by every instance of this activity.
     */
    private static String[][] info = null;
    private static String[] mListContent = null;
    Integer pageID,sponsorID,parentID;
    SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        super.onCreate(savedInstanceState);

        /** Get data passed with the intent */
        extras = getIntent().getExtras();
        // Integer.parseInt throws NumberFormatException when the extra is not numeric.
        pageID = Integer.parseInt(extras.getString("pageID"));
        sponsorID = 0;
        parentID = Integer.parseInt(extras.getString("parentID"));


        String dataPath = settings.getString("dataPath", "");
        DataBaseHelperNEW dbh = new DataBaseHelperNEW(this,dataPath);
        dbh.openDataBase();
        info = dbh.getAvailability(pageID);

        dbh.close();
        // Copies column 0 of each row. A row whose column 0 is null leaves a null entry.
        mListContent = new String[info.length];
        for (int i = 0; i < info.length; i++) {
            if (info[i][0] != null) {
                mListContent[i] = info[i][0];
            }
        }
        setContentView(R.layout.pagetextlayoutavail);

        ImageButton logoButton =  (ImageButton) findViewById(R.id.logo);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;


        // Reopened after the close above for a second lookup: the top banner's file name for the
        // eventID preference (default 0), which is joined to dataPath.
        dbh.openDataBase();

        logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") +  dbh.getTopBannerHome(settings.getInt("eventID", 0))));

        dbh.close();

        float ratio;
        // Stretches the logo to the full screen width while keeping its aspect ratio. A 540 x 100
        // image on a 1080 px screen gets ratio 2 and a height of 200. This is skipped when the
        // image couldn't be loaded.
        if (logoButton.getDrawable() != null) {
            ratio = (float) screenWidth / logoButton.getDrawable().getIntrinsicWidth();
            logoButton.getLayoutParams().width = screenWidth;
            logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * ratio);
        }


        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PageLayoutAvailability.this, MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK empties the current task, so Back from
                // MainActivity does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "bottomNavBarAlpha.png"));

        ViewGroup.LayoutParams params2 = rl.getLayoutParams();
        params2.height = (int) (screenHeight * 0.06);

        ScrollView sv =(ScrollView)findViewById(R.id.ScrollView01);
        // Both calls keep the scroll view at the top when the screen opens.
        sv.fullScroll(ScrollView.FOCUS_UP);
        sv.smoothScrollTo(0,0);

        TextView titleInfo = (TextView) findViewById(R.id.titleInfo);
        titleInfo.setText("Pending or confirmed meeting appointments:");
        titleInfo.setTextSize(20);
        // Screens wider than 1100 px get the larger sizes: 30 instead of 20 for the title, and
        // 18px instead of 14px for the body.
        if (screenWidth > 1100) {
            titleInfo.setTextSize(30);
        }
        titleInfo.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
        // The mainColor and altColor preferences are pasted into the CSS as the text and
        // background colors. The title above also passes mainColor to Color.parseColor, which
        // throws on a format it doesn't know.
        String htmlText = "<html><head><meta name='viewport' content='width=device-width' /><style>body{font-family: Helvetica, sans-serif; font-size:14px; color:" + settings.getString("mainColor","#333") + "; background-color:" + settings.getString("altColor","#333") + "; a:#333333}</style></head><body>";
        if(screenWidth>1100){
            htmlText = "<html><head><meta name='viewport' content='width=device-width' /><style>body{font-family: Helvetica, sans-serif; font-size:18px; color:" + settings.getString("mainColor","#333") + "; background-color:" + settings.getString("altColor","#333") + "; a:#333333}</style></head><body>";
        }
        for (int i = 0; i < info.length; i++) {
            // Rows with a null or empty start value are skipped. Columns 0 and 1 hold start and end times
            // in the "yyyy-MM-dd HH:mm:ss" form, and substring(11,16) takes the HH:mm part. If
            // parsing fails, the date stays empty but the times are still written.
            if(info[i][0] != null && info[i][0].length() >0){
                // Locale.UK keeps the month abbreviation in "dd MMM yyyy" in English, whatever the
                // device language.
                SimpleDateFormat userFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);

                String starts = "";
                try {
                    starts = displayFormat.format(userFormat.parse(info[i][0]));
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                // substring(11,16) throws if a start or end value is shorter than 16 characters.
                // Column 2 is appended after the times as raw HTML.
                htmlText = htmlText + starts + ": " + info[i][0].substring(11,16) +  " - " + info[i][1].substring(11,16) +  " " + info[i][2] + "</br></br>";
            }
        }

        htmlText = htmlText + "</body></html>";

        WebView webContent =    (WebView) findViewById(R.id.webView);
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setDomStorageEnabled(true);
        webContent.getSettings().setBuiltInZoomControls(true);
        webContent.getSettings().setSupportZoom(true);
        // Transparent, so the only color in the content area comes from the background set in the
        // CSS.
        webContent.setBackgroundColor(Color.TRANSPARENT);
        // Loaded with an empty base URL, so relative links in the content have nothing to resolve
        // against.
        webContent.loadDataWithBaseURL("", htmlText, "text/html", "UTF-8", "");

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        params2 = backButton.getLayoutParams();
        params2.width = (int) (screenWidth * 0.2);
        backButton.setText(settings.getString("Back","Back"));

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

    } // onCreate ends

    @Override
    public void onBackPressed() {

        this.finish();



    }
}
