/*
 * Fills a static screen with the current event's name and HTML description read from
 * DataBaseHelperNEW, under a top banner image scaled to the screen width. Tapping the banner
 * restarts MainActivity as the root of a new task and finishes this screen; the back button only
 * finishes it. The database is opened, read and closed before any view is filled, and images and
 * colors come from the releaseInfo preferences.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the current event's name and description, for apps with a single event.
 */
public class Info extends Activity {
	SharedPreferences settings;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The theme has to be set before super.onCreate so the content view below inflates with
		// it.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		dbhnew.openDataBase();
		// Index 0 holds the event's name and index 1 its description as HTML, both used below.
		String[] eventInfo = dbhnew.getEventInfo(settings.getInt("eventID", 1));
		String banner = dbhnew.getTopBannerHome(settings.getInt("eventID", 0));
		dbhnew.close();

		TextView tvTitle = (TextView)findViewById(R.id.title);
		tvTitle.setText(eventInfo[0]);
		tvTitle.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

		TextView tv = (TextView)findViewById(R.id.text);
		// Html.fromHtml turns the stored markup into styled text, so tags do not show.
		tv.setText(Html.fromHtml(eventInfo[1]));
		tv.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

		findViewById(R.id.profileImage).setVisibility(View.GONE);
		findViewById(R.id.switchApp).setVisibility(View.GONE);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		ImageButton logo = (ImageButton)findViewById(R.id.logo);
		logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + banner));
		if (logo.getDrawable() != null) {
			// Scales the banner to the full width keeping its aspect: a 540x100 image on a 1080 px
			// screen gets scale 2 and a height of 200 px.
			float logoscale = (float) dm.widthPixels / logo.getDrawable().getIntrinsicWidth();
			logo.getLayoutParams().width = dm.widthPixels;
			logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * logoscale);
		}
		logo.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	    	Intent main = new Intent(Info.this, MainActivity.class);
    	    	// Clearing the task makes the home screen the only activity left, so back from it
    	    	// does not return here.
    	    	main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	    	startActivity(main);
    	    	finish();
    	    }
    	});

		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		Button backButton = (Button)findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	    	finish();
    	    }
    	});
	}
}
