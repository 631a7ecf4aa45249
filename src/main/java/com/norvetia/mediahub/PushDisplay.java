/*
 * Shows a single push notification in full, loading its title and HTML body from the event
 * database by the "notificationID" extra and colouring both with the stored main colour. Theme,
 * data folder, event ID and labels all come from the "releaseInfo" preferences, so the theme is
 * applied before the activity's own creation runs. A banner logo from the same database is scaled
 * to screen width, and tapping it restarts the app's main screen in a fresh task. The back button
 * and the system back key both simply close this screen.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PushDisplay extends Activity {
	SharedPreferences settings;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE); 
		// The stored theme must be set before super.onCreate so it applies to the window and the
		// layout inflated next.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
    	Bundle extras = getIntent().getExtras(); 
    	
    	DataBaseHelperNEW dbhnewPushNotification = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
    	dbhnewPushNotification.openDataBase();
    	// A missing extra falls back to ID 0; the returned array holds the title at index 0 and
    	// the HTML body at index 1.
    	String[] checklistPushNotification = dbhnewPushNotification.getPushNotification(extras.getInt("notificationID", 0));
    	dbhnewPushNotification.close();
    	
    	TextView tvTitle = (TextView)findViewById(R.id.title); 
    	tvTitle.setText(checklistPushNotification[0]);
    	tvTitle.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
    	
    	TextView tv = (TextView)findViewById(R.id.text); 
    	tv.setText(Html.fromHtml(checklistPushNotification[1]));
    	tv.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333"))); 
    	
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	ImageButton profile = (ImageButton)findViewById(R.id.profileImage);
    	profile.setVisibility(View.GONE);
    	final ImageButton logo = (ImageButton)findViewById(R.id.logo);
    	DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	  	//Open the database
		dbhnew.openDataBase();
		// The banner file name returned for the event is appended to the data folder path; if no
		// image is decoded the logo has no drawable and the sizing below is skipped.
		logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "" + dbhnew.getTopBannerHome(settings.getInt("eventID", 0))));
		dbhnew.close();
		if (logo.getDrawable() != null) {
			// Stretches the logo to full screen width and keeps its aspect ratio: a 540x100 image
			// on a 1080-pixel screen gives scale 2.0 and height 200.
			float logoscale = (float) dm.widthPixels / logo.getDrawable().getIntrinsicWidth();
			int Lwidth = dm.widthPixels;
			int Lheight = (int) (logo.getDrawable().getIntrinsicHeight() * logoscale);
			ViewGroup.LayoutParams logoLP = logo.getLayoutParams();
			logoLP.width = Lwidth;
			logoLP.height = Lheight;
		}
		
		
		logo.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	    	Intent ologin = new Intent(PushDisplay.this, MainActivity.class);
	    		// NEW_TASK with CLEAR_TASK empties the back stack, so the main screen becomes the
	    		// only activity.
	    		ologin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    		startActivity(ologin); 
				finish();
    	    }
    	});
		
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
    	Button backButton = (Button)findViewById(R.id.backButton);
    	rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
    	backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
    	ViewGroup.LayoutParams backButtonParams = backButton.getLayoutParams();
    	// The back button takes a fifth of screen width, e.g. 216 pixels on a 1080-pixel screen.
    	int btwidth = (int) (dm.widthPixels*(0.2));
    	backButtonParams.width = btwidth;
    	// The label is read from preferences under "Back", falling back to the literal "Back".
    	backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() { 
	    	    @Override
	    	    public void onClick(View v) {
	    	    	PushDisplay.this.onBackPressed();

	    	    }
	    	});
    	
    	Button switchApp = (Button)findViewById(R.id.switchApp);
    	switchApp.setVisibility(View.GONE);
    }
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
