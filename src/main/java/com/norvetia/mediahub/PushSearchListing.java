/*
 * Lists the current event's notifications, filtered by the "searchString" extra, where "all"
 * returns every one, and opens each tapped entry in PushDisplay. onCreate styles the header and
 * logo from the "releaseInfo" preferences, reads the extras, then calls loadDatas, which hides
 * unused controls, logs an analytics screen view and calls setListAdapter, which in turn builds
 * the rows through GetSearchResults. That chain reads fields set earlier in onCreate (the text
 * views, display metrics, layouts, extras and search string), so the assignments must come first.
 * Going back opens the notification selection screen rather than the previous activity.
 */
package com.norvetia.mediahub;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class PushSearchListing extends ListActivity {
	SharedPreferences settings;
	ProgressBar Progress;
	NavigationFullAdapter adapter;
	Bundle extras;
	String title;
	String url;
	String filename;
	Integer parentID;
	String side;
	Integer searchFlag;
	String searchString;
	ImageView imgView;
	TextView tv;
	TextView tvSub;
	ListView lv;
	DisplayMetrics dm;
	Button buttonDay;
	EditText input;
	ArrayList<NavigationFullSearch> search;
	ArrayList<NavigationFullSearch> results;
	ImageView splashBT;
	Button searchButton;
	LinearLayout linear;
	LinearLayout ll_011;
	LinearLayout indexLayout;
	Button buttonLeft;
	Button buttonRight;
	Button buttonTheme;
	private static String[][] checklist;

    private FirebaseAnalytics mFirebaseAnalytics;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE); 
		// Applied before super.onCreate so the stored theme governs the window and inflated
		// layout.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.navigationfull);
		Progress = (ProgressBar)findViewById(R.id.ProgressBar);
		Progress.setVisibility(View.GONE);
		tv = (TextView) findViewById(R.id.titleInfo);
    	tv.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333"))); 
    	tv.setTextSize(20);
    	// Both typefaces load from the assets fonts folder using file names kept in preferences.
    	Typeface Normal = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf")); 
    	Typeface Bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf")); 
    	tv.setTypeface(Bold);
    	dm = getResources().getDisplayMetrics();
    	// Screens wider than 1100 pixels get larger text: the title grows from 20 to 30 and the
    	// subtitle from 14 to 18.
    	if (dm.widthPixels > 1100) {
    		tv.setTextSize(30);
    	}
    	tvSub = (TextView) findViewById(R.id.subTitle);
    	tvSub.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333"))); 
    	tvSub.setTextSize(14);
    	tvSub.setVisibility(View.GONE);
    	tvSub.setTypeface(Normal);
    	if (dm.widthPixels > 1100) {
    		tvSub.setTextSize(18);
    	}
    	linear = (LinearLayout)findViewById(R.id.linear); 
    	ll_011 = (LinearLayout)findViewById(R.id.ll_011);
    	splashBT = (ImageView)findViewById(R.id.splash);
    	final ImageButton logo = (ImageButton)findViewById(R.id.logo);
    	DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	  	//Open the database
		dbhnew.openDataBase();
		logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "" + dbhnew.getTopBannerHome(settings.getInt("eventID", 0))));
		dbhnew.close();
		if (logo.getDrawable() != null) {
			// Scales the logo to full screen width while keeping its aspect ratio, e.g. 540x100 on
			// 1080 pixels becomes 1080x200.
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
	    	    	// Both menu flags are reset to 0 before going home; commit writes
	    	    	// synchronously, so the values are stored before the main screen starts
	    	    	// reading them.
	    	    	SharedPreferences.Editor editor = settings.edit();
	            	editor.putInt("leftPressed", 0); 
	            	editor.putInt("rightPressed", 0); 
	            	editor.commit(); 
	    	    	Intent ologin = new Intent(PushSearchListing.this, MainActivity.class);
	    	    	// NEW_TASK with CLEAR_TASK removes every activity in the task, this one
	    	    	// included, leaving the main screen alone.
	    	    	ologin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    	    	startActivity(ologin); 
	    	    }
	    	});
    	// Both extras are needed later: loadDatas reads "title" and GetSearchResults reads
    	// searchString, which must not be null there.
    	extras = getIntent().getExtras(); 
    	searchString = extras.getString("searchString");
    	LinearLayout bg =(LinearLayout) findViewById(R.id.bannerGraphics);
    	bg.setVisibility(View.GONE);
    	// Called only after tv, tvSub, dm, linear and splashBT are assigned above, since loadDatas
    	// uses all of them.
    	loadDatas();
		Button backButton = (Button)findViewById(R.id.backButton);
    	backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
    	ViewGroup.LayoutParams backButtonParams = backButton.getLayoutParams();
    	// The back button is a fifth of the screen width, e.g. 216 pixels on a 1080-pixel screen.
    	int btwidth = (int) (dm.widthPixels*(0.2));
    	backButtonParams.width = btwidth;
    	// Removing the transformation method shows the label in its stored case instead of the
    	// button's default styling.
    	backButton.setTransformationMethod(null);
    	backButton.setText(settings.getString("Back", "Back"));
    	backButton.setTypeface(Normal);
		backButton.setOnClickListener(new View.OnClickListener() { 
	    	    @Override
	    	    public void onClick(View v) {
	    	    	PushSearchListing.this.onBackPressed();

	    	    }
	    	});
		
		searchButton = (Button)findViewById(R.id.searchButton);
		searchButton.setVisibility(View.GONE);
		
    }
	/**
	 * Fills the header and list; hides the side menu buttons, banner image, index, day and theme
	 * controls; and logs the screen view.
	 */
	public void loadDatas() {
		buttonLeft = (Button)findViewById(R.id.leftMenuButton);
		buttonLeft.setVisibility(View.GONE);
		buttonRight = (Button)findViewById(R.id.rightMenuButton);
		buttonRight.setVisibility(View.GONE);
		imgView = (ImageView)findViewById(R.id.bannerImage);
		imgView.setVisibility(View.GONE);
		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf")); 
    	Typeface Bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf")); 
		tv.setText(extras.getString("title")); 
    	tv.setTypeface(Bold);
    	
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The analytics screen name is the title with a "screen-" prefix, e.g. "screen-Updates";
		// the "app_screenviews" event carries both the bare and the prefixed title.
		String screenName = "screen-"+extras.getString("title"); 
	    mFirebaseAnalytics.setCurrentScreen(this, screenName, this.getClass().getSimpleName());
		Bundle params = new Bundle();
		params.putString("text_only", extras.getString("title"));
		params.putString("text_withID", "screen-"+extras.getString("title"));
		mFirebaseAnalytics.logEvent("app_screenviews", params);
    	
    	tvSub.setVisibility(View.VISIBLE);
    	tvSub.setText(extras.getString("title"));
    	tv.setTypeface(Bold);
    	// The subtitle receives the title text but is left hidden.
    	tvSub.setVisibility(View.GONE);
    	
    	
    	RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
    	rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
    	ViewGroup.LayoutParams params2 = rl.getLayoutParams();
    	// The bottom bar is 6 percent of screen height, e.g. 115 pixels on a 1920-pixel screen.
    	params2.height = (int) (dm.heightPixels*(0.06));
    	
    	linear.setVisibility(View.GONE); 
    	splashBT.setVisibility(View.GONE);
    	
		lv = (ListView) findViewById(android.R.id.list);
		setListAdapter();
		indexLayout = (LinearLayout) findViewById(R.id.side_index);
		indexLayout.setVisibility(View.GONE);
		buttonDay = (Button)findViewById(R.id.dayButton);
		buttonDay.setVisibility(View.GONE);
		buttonTheme = (Button)findViewById(R.id.themeButton);
		buttonTheme.setVisibility(View.GONE);
		dbhnew.close();
	}
	
	/**
	 * Builds the rows, binds them through NavigationFullAdapter and wires taps to open the
	 * matching notification.
	 */
	public void setListAdapter() {
		search = GetSearchResults();
		adapter = new NavigationFullAdapter(this, search);
		lv.setAdapter(adapter);

		// React to user clicks on item
		lv.setClickable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The row's contact ID holds the notification ID taken from column 0, and
				// PushDisplay reads it back under the same "notificationID" key.
				NavigationFullSearch parentOb = (NavigationFullSearch) lv.getItemAtPosition(position);
				Intent myIntent = new Intent(PushSearchListing.this, PushDisplay.class);
				myIntent.putExtra("notificationID",parentOb.getContactID());
				startActivity(myIntent);
			}
		});
	}
	
	private boolean isServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Turns each database row into a list entry: column 0 is parsed as the integer ID, column 1
	 * becomes the name, and column 2 fills both company and position. An empty result gives an
	 * empty list, and a non-numeric ID makes parseInt throw.
	 */
	private ArrayList<NavigationFullSearch> GetSearchResults(){
		results = new ArrayList<NavigationFullSearch>();
		NavigationFullSearch resultsObject = new NavigationFullSearch();
		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	  	//Open the database
		dbhnew.openDataBase();
		
		// The match on "all" ignores case, so "ALL" also returns every notification; any other
		// value is passed to the database as the search term.
		if (searchString.equalsIgnoreCase("all")) {
			checklist = dbhnew.getNotificationsAll(settings.getInt("eventID", 0));
		} else {
			checklist = dbhnew.getNotifications(settings.getInt("eventID", 0), searchString);
		}
		
		for (int a = 0; a < checklist.length; a++) {
			resultsObject.setContactID(Integer.parseInt(checklist[a][0])); 
			resultsObject.setType(0);
			resultsObject.setClosedSession(0);
			resultsObject.setHighlightImage("");
			resultsObject.setMenuType(""); 
			resultsObject.setImage("");
			resultsObject.setEventID(settings.getInt("eventID", 1));
			resultsObject.setType(0);
			resultsObject.setName(checklist[a][1]);
			resultsObject.setCompany(checklist[a][2]);
			resultsObject.setPosition(checklist[a][2]);
			resultsObject.setImage("");
			resultsObject.setSessioncode(0);
			resultsObject.setSessioncodetag("");
			resultsObject.setPDF("");
			resultsObject.setMenuID(0);
			resultsObject.setAgendaID(0);
			results.add(resultsObject);
			// A fresh object follows each add, so every list entry is distinct; reusing one would
			// leave all entries showing the last row.
			resultsObject = new NavigationFullSearch();
		}

		dbhnew.close();
		return results;
	}
	

	@Override
	public void onBackPressed() {
		// Back leads to the notification selection screen, whose "parentID" depends on the
		// "notificationSide" preference.
		Intent myIntent = new Intent(this, PushnotificationSelect.class);
    	//create an instance of SQLite Database adapter
		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	  	//Open the database
		dbhnew.openDataBase();
    	
    	// A value of 1 uses the ID of the "Notifications" menu item under parent 0; any other
    	// value uses the event's notification ID.
    	if (settings.getInt("notificationSide", 0) == 1) {
    		myIntent.putExtra("parentID", dbhnew.getMenuItemID(settings.getInt("eventID", 1), 0, "Notifications"));
    	} else {
    		myIntent.putExtra("parentID", dbhnew.getNotificationID(settings.getInt("eventID", 1)));
    	}
		dbhnew.close();
		myIntent.putExtra("subTitle", "Notifications");
    	startActivity(myIntent);
		// Finishing stops this listing from staying in the stack beneath the selection screen.
		finish();
	}
	
	private void loadFunctionality(String string, Integer int1,	Integer int2, Integer int3, String string2, String string3, Integer int4, String string4) {
		
	}
}
