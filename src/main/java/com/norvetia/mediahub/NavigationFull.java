/*
 * Shows one level of an event's menu tree from a local database whose folder comes from the
 * "releaseInfo" preference "dataPath". onCreate reads the menu id, search mode, search text and
 * side flag from the intent extras and builds the title bar, logo and buttons. It then calls
 * loadDatas, which fills either a list or a column of generated buttons, depending on field 4 of
 * the current menu item. Taps on rows, buttons and side menus go through loadFunctionality, which
 * starts another screen or changes parentID and rebuilds this one in place. parentID, searchFlag,
 * searchString and info are shared by every path, and the preferences "position" and "style" carry
 * the tapped row to the login retry in dialogBox. onBackPressed walks up the parent chain before
 * it finishes.
 */
package com.norvetia.mediahub;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also serves as the click listener for index-letter TextViews: onClick looks the letter up in
 * mapIndex and scrolls the list to that letter's first row.
 */
public class NavigationFull extends ListActivity implements View.OnClickListener {
	/**
	 * Display label for each row of info, rebuilt in list mode by loadDatas and passed to
	 * getIndexList; rows whose id column is null stay null.
	 */
	private static String[] mListContent ;
	private ListView lv;
	private LinearLayout indexLayout;
	/**
	 * Rows for the current level from getInfoListing or getWhatsOn; columns read here are 0 id, 4
	 * label, 7 menu id, 9 type, 13 highlight, 18 icon path, 22 session code and 23 session tag.
	 */
	private String[][] info;
	/**
	 * Rows returned by the query that GetSearchResults picks, turned into NavigationFullSearch
	 * entries for the adapter.
	 */
	private static String[][] checklist;
	TextView tv;
	TextView tvSub;
	/**
	 * Menu item whose children are shown; changed in place by the side menus, "parent" items, the
	 * FAQ search and onBackPressed, each followed by loadDatas.
	 */
	Integer parentID;
	/**
	 * Mode taken from the "search" extra: 9 queries notifications, 4 queries a session-code
	 * filter, 0 queries the info listing (FAQ search for parent 20 with text), and any other value
	 * queries the what's-on data.
	 */
	Integer searchFlag;
	String title;
	Button buttonDay;
	Button buttonTheme;
	String searchString;
	Button buttonLeft;
	Button buttonRight;
	String url;
	/**
	 * Written by the download task's background thread and polled on the UI thread, so volatile is
	 * needed for the UI thread to see the write.
	 */
	volatile Boolean downloadCompleted = false;
	/**
	 * True while an abstract request in loadFunctionality runs; a second abstract tap during that
	 * time is ignored.
	 */
	Boolean boolBlocked=false;
	File file;
	NavigationFullAdapter adapter;
	String filename;
	DisplayMetrics dm;
	SharedPreferences settings;
	LinearLayout linear;
	Button searchButton;
	ImageButton imgView;
	/**
	 * Field reused by the bottom banner code; the banner's click listener replaces it with a fresh
	 * connection on each tap.
	 */
	DataBaseHelperNEW dbCon;
	/**
	 * First list position for each leading character, in the order the characters first appear.
	 */
	Map<String, Integer> mapIndex;
	ProgressBar Progress;
	LinearLayout ll_011 ;
	ImageView splashBT ;
	String side;
	/**
	 * List passed to the current adapter; it is the same object that GetSearchResults fills into
	 * results.
	 */
	ArrayList<NavigationFullSearch> search ;
	ArrayList<NavigationFullSearch> results ;
	EditText input ;
	private FirebaseAnalytics mFirebaseAnalytics;
    String[] welcomeText ;
	EditText pw =null;
	JSONObject loginData=null;

	public void onCreate(Bundle savedInstanceState)
	{
		// Preferences are read before super.onCreate because setTheme has to run before any view
		// is created to take effect.
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigationfull);

		Progress = (ProgressBar) findViewById(R.id.ProgressBar);
		Progress.setVisibility(ProgressBar.GONE);

		// load title bar
		tv = (TextView) findViewById(R.id.titleInfo);
		// Colours come from preferences as strings that Color.parseColor must accept, with
		// "#333333" as the default.
		tv.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));
		tv.setTextSize(20);
		// Both typefaces are loaded from the assets "fonts" folder using file names stored in
		// preferences; a missing file makes createFromAsset throw.
		Typeface mainFont = Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("mainFont", "FS Albert Pro.otf") );
		Typeface boldFont = Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("mainBold", "FS Albert Pro-Bold.otf") );
		tv.setTypeface(boldFont);
    	dm = getResources().getDisplayMetrics();
		// Screens wider than 1100 pixels get 30 instead of 20 for the title size.
		if (dm.widthPixels > 1100){
			tv.setTextSize(30);
		}

		// subtitle bar
		tvSub = (TextView) findViewById(R.id.subTitle);
		tvSub.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		tvSub.setTextSize(14);
		tvSub.setVisibility(View.GONE);
		tvSub.setTypeface(mainFont);
		if (dm.widthPixels > 1100){
			tvSub.setTextSize(18);
		}

		// title linear
		linear = (LinearLayout) findViewById(R.id.linear);
		ll_011 = (LinearLayout) findViewById(R.id.ll_011) ;


		splashBT = (ImageView) findViewById(R.id.splash) ;

		ImageButton logo = (ImageButton) findViewById(R.id.logo);

		// get the pixel dimensions of the screen
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// GET THE WIDGET VIEW
		ScrollView  scrollview =( ScrollView)  findViewById (R.id.ScrollView01);

		// on top of the background gradient display a device specific screen image eg. ipad or phone background graphic
		// compare pixel measurements to known values to determine if this is a phone or ipad
		int val = metrics.widthPixels;
		// The background image is picked by width: over 1450 pixels uses the tablet image,
		// otherwise the phone image, each read from dataPath plus the event id; any exception is
		// ignored and the layout's own background stays.
		try {
		if (val > 1450)
			scrollview.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + settings.getInt("eventID", 0) + "screen-iPad.png"));
		else
			scrollview.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + settings.getInt("eventID", 0) + "screen5.png"));
		} catch (Exception e){
			// do nothing
		}

		// get the top application logo image displayed on the screen if available
		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(NavigationFull.this, settings.getString("dataPath", ""));
    	//Open the database
    	try {
    		// The SQLException is rethrown unchanged, so a database that cannot be opened ends
    		// onCreate.
    		dbhnew.openDataBase();
    	}catch(SQLException sqle){
    		throw sqle;
    	}
        // getTopBannerHome returns a path relative to dataPath for the logo of the current event.
        Drawable d = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+ dbhnew.getTopBannerHome(settings.getInt("eventID", 0)));
        logo.setImageDrawable(d);
        dbhnew.close();

		// The logo is stretched to the full screen width and its height scaled by the same factor;
		// for example a 540 by 120 image on a 1080-pixel screen gives a scale of 2.0 and a height
		// of 240.
		if (logo.getDrawable() != null) {
			float scale = metrics.widthPixels / (float)logo.getDrawable().getIntrinsicWidth();
			logo.getLayoutParams().width  = metrics.widthPixels;
			logo.getLayoutParams().height  = (int) (logo.getDrawable().getIntrinsicHeight()* scale);
		}

		// Clears both side-menu pressed flags and starts MainActivity with NEW_TASK and
		// CLEAR_TASK, so this and every earlier screen leave the back stack.
		logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = settings.edit();
        		editor.putInt("leftPressed", 0);
        		editor.putInt("rightPressed", 0);
	    		editor.commit();

				Intent intent = new Intent(NavigationFull.this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

			}
		});

		// read the requested view from the intent extras
    	Bundle bundle = this.getIntent().getExtras();
    	// The extras parentID, search, searchString and side are all expected; getInt yields 0
    	// when a key is absent, and side must be non-null for the contains check below.
    	parentID = bundle.getInt("parentID");
		searchFlag = bundle.getInt("search");
		searchString = bundle.getString("searchString");
		side = bundle.getString("side");

		// A side value containing "side" hides the banner graphics strip.
		if((side.contains("side")) ){
	    	LinearLayout graphics  = (LinearLayout) findViewById(R.id.bannerGraphics);
	    	graphics.setVisibility(View.GONE);
	    }

		// loadDatas needs tv, tvSub, linear, ll_011, splashBT and dm, which is why it runs only
		// after they are all set.
		loadDatas();

		// Back button
		Button backButton = (Button) findViewById(R.id.backButton);
		// The back button takes its image from dataPath, 20 percent of the screen width, and its
		// label from the "Back" preference.
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
		backButton.getLayoutParams().width = (int) (metrics.widthPixels * .20);
		backButton.setTransformationMethod(null);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setTypeface(mainFont);
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		// Search button
		searchButton = (Button) findViewById(R.id.searchButton);
		// The search button is 15 percent of the width and is visible only on menu 20.
		searchButton.getLayoutParams().width = (int) (metrics.widthPixels * .15);
		searchButton.setTransformationMethod(null);
		searchButton.setTypeface(mainFont);
		if (parentID!= 20){
			searchButton.setVisibility(View.GONE) ;
		}
		searchButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				// The dialog's OK stores the text in searchString, sets parentID to 20 and
				// rebuilds the screen; with searchFlag 0 this makes GetSearchResults run the FAQ
				// search, and an empty entry falls back to the plain listing.
				AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull.this);

				alert.setTitle("Search FAQ");
				alert.setIcon(R.drawable.icon);

				alert.setMessage("Search in title or content.");

				//Set an EditText view to get user input
				input = new EditText(NavigationFull.this);
				alert.setView(input);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					// input is a field replaced each time a dialog is built, so this reads the
					// EditText of the dialog that was shown last.
					searchString = input.getText().toString();

					// get the latest list and display
					parentID = 20 ;
					loadDatas();
					adapter.notifyDataSetChanged();

					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {//do nothing

					}
				});

				alert.show();

			}
		});


	}
	/**
	 * Maps each first character to the index of its first entry, for example
	 * ["Adams","Allen","Brown"] gives A to 0 and B to 2. Each entry must be non-null and non-empty
	 * or substring throws, and case matters, so "a" and "A" become different keys.
	 */
	private void getIndexList( String[] mList) {
	    mapIndex = new LinkedHashMap<String, Integer>();
	    for (int i = 0; i < mList.length; i++) {
	      String entry = mList[i];
	      String index = entry.substring(0, 1);

	      // Only the first position of each character is kept, since later duplicates find a key
	      // already present.
	      if (mapIndex.get(index) == null)
	        mapIndex.put(index, i);
	    }
	  }
	 
	  private void displayIndex() {
	    ArrayList<String> indexList = new ArrayList<String>(mapIndex.keySet());
	    for (String index : indexList) {
	    }
	  }
	 
	  @Override
	  public void onClick(View view) {
	    TextView selectedIndex = (TextView) view;
	    // The tapped TextView's text must be a key in mapIndex; a missing key yields null, which
	    // cannot be unboxed into the int position.
	    lv.setSelection(mapIndex.get(selectedIndex.getText()));
	  }

	/**
	 * Rebuilds the whole screen for the current parentID and searchFlag, from the side menus
	 * through banner, title, list or buttons to the filter buttons. It runs from onCreate and
	 * after every in-place change of parentID, and each call opens its own database connections
	 * and registers new listeners.
	 */
	public void loadDatas(){

		// left and right menu buttons
		buttonLeft = (Button) findViewById(R.id.leftMenuButton);
		buttonLeft.setText(settings.getString("leftMenuTitle", "The Conference"));
		buttonRight = (Button) findViewById(R.id.rightMenuButton);
		buttonRight.setText(settings.getString("rightMenuTitle", "The Exhibition"));
		// A right-menu parent of 0 hides the right button; if that menu was the last one pressed,
		// it reads "Home" and the left button gets back its normal title.
		if(settings.getInt("rightMenuParent", 0) == 0){
			buttonRight.setVisibility(View.GONE);
		}else if(settings.getInt("rightPressed", 0) == 1){
			buttonRight.setText("Home");
			buttonLeft.setText(settings.getString("leftMenuTitle", "The Conference"));
		}
		buttonLeft.setTransformationMethod(null);
		// The left button follows the same rule: hidden when leftMenuParent is 0, labelled "Home"
		// when it was the last one pressed.
		if(settings.getInt("leftMenuParent",0)==0){
			buttonLeft.setVisibility(View.GONE);
		}else if(settings.getInt("leftPressed", 0) == 1){
			buttonLeft.setText("Home");
			buttonRight.setText(settings.getString("rightMenuTitle", "The Exhibition"));
		}

		// Side buttons are 10 percent of the screen height.
		buttonLeft.getLayoutParams().height = (int) (dm.heightPixels * .10);


		// Records that the left menu was pressed, then acts as back if this screen already shows
		// leftMenuParent. Otherwise field 4 of that menu item decides: a value containing "1"
		// opens a new instance of this screen and finishes this one, any other value rebuilds this
		// screen with the new parent.
		buttonLeft.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = settings.edit();
        		editor.putInt("leftPressed", 1);
        		editor.putInt("rightPressed", 0);
	    		editor.commit();

				// Comparing the int preference with the Integer parentID unboxes parentID, so it
				// must not be null here.
				if(settings.getInt("leftMenuParent", 0) == parentID){
				onBackPressed();
				}else{
					String dbPath = settings.getString("dataPath", "");
					DataBaseHelperNEW dbhf = new DataBaseHelperNEW(NavigationFull.this, dbPath);
					dbhf.openDataBase();

					//Store parent array
					String[] menuArray = dbhf.getMenuItemFields(settings.getInt("leftMenuParent", 2));
					// Field 4 is the same flag that loadDatas uses to choose button layout over
					// list layout.
					if(menuArray[4].contains("1")){
						Intent intent = new Intent( NavigationFull.this, NavigationFull.class);
						intent.putExtra("parentID", settings.getInt("leftMenuParent", 2));
				    	intent.putExtra("search", searchFlag);
				    	intent.putExtra("searchString", "");
				    	intent.putExtra("side", side);
						NavigationFull.this.startActivity( intent );
						NavigationFull.this.finish();
					}else{
						// reload this page with the left menu parent
						parentID = settings.getInt("leftMenuParent", 2);
					 	loadDatas(); 
					 	adapter.notifyDataSetChanged();
					 									
					}
					// close the database
					dbhf.close();
				}

			}
		});
		
		buttonRight.setTransformationMethod(null);
		
		buttonRight.getLayoutParams().height = (int) (dm.heightPixels * .10);
		// Mirrors the left button's listener with the right-menu preference keys.
		buttonRight.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = settings.edit();
        		editor.putInt("rightPressed", 1);
        		editor.putInt("leftPressed", 0);
	    		editor.commit();

				if(settings.getInt("rightMenuParent", 0) == parentID){
				onBackPressed();
				}else{
					String dbPath = settings.getString("dataPath", "");
					DataBaseHelperNEW dbhf = new DataBaseHelperNEW(NavigationFull.this, dbPath);
					dbhf.openDataBase();
					
					//Store parent array
					String[] menuArray = dbhf.getMenuItemFields(settings.getInt("rightMenuParent", 2));
					if(menuArray[4].contains("1")){
						Intent intent = new Intent( NavigationFull.this, NavigationFull.class);
						intent.putExtra("parentID", settings.getInt("rightMenuParent", 2));
				    	intent.putExtra("search", searchFlag);
				    	intent.putExtra("searchString", "");
				    	intent.putExtra("side", side);
						NavigationFull.this.startActivity( intent );
						NavigationFull.this.finish();
					}else{
						// reload this page with the right menu parent
						parentID = settings.getInt("rightMenuParent", 2);
					 	loadDatas(); 
					 	adapter.notifyDataSetChanged();
					 									
					}
					// close the database
					dbhf.close();
				}

			}
		});



		//display banner image
		imgView = (ImageButton) findViewById(R.id.bannerImage);
		dbCon = new DataBaseHelperNEW(NavigationFull.this, settings.getString("dataPath", ""));
    	dbCon.openDataBase();
    	// getBottomBanner returns the phone image path at index 0, the tablet path at index 1 and
    	// the link at index 3; a null phone path hides the banner.
    	String[] bannerString = dbCon.getBottomBanner(parentID);

    	//Does a banner file exist?
    	if(bannerString[0] == null){
			imgView.setVisibility(View.GONE);
		}else{
			int height = 0 ;
			String bannerPath ;
			
			 // remove the details text if there is an image banner
	        tv.setVisibility(View.GONE) ;
	        tvSub.setVisibility(View.GONE);

			// get the pixel dimensions of the screen
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			Drawable d = null;	
			// get dimensions of the image mainly the height
			// compare pixel measurements to known values to determine if this is a phone or ipad
			if (metrics.widthPixels > 1450){
				bannerPath = dbCon.getBottomBanner(parentID)[1] ;
				float scale = metrics.widthPixels / 1536f;
				height = (int) (420 * scale);
			}else {
				bannerPath = dbCon.getBottomBanner(parentID)[0] ;
				float scale = metrics.widthPixels / 640f;
				height = (int) (210 * scale);
			 }
			d = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+ bannerPath);
			imgView.setImageDrawable(d);
			imgView.setVisibility(View.VISIBLE);
			imgView.getLayoutParams().width = metrics.widthPixels ;
			imgView.getLayoutParams().height = height ;

			// Each tap opens a new connection to read the banner link and opens it in WebDisplay
			// with id "twitter" and abstractID 0.
			imgView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)
				{
					// open the banner link
					Intent intent = new Intent(NavigationFull.this, WebDisplay.class);
		        	intent.putExtra("id", "twitter");
		        	intent.putExtra("abstractID", 0);
		        	String dbPath = settings.getString("dataPath", "");
		        	//Open the database
		        	dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
		    	 	try {
		    	 		dbCon.openDataBase();
		    	 	}catch(SQLException sqle){
		    	 		throw sqle;
		    	 	}
		    	 	intent.putExtra("link", dbCon.getBottomBanner(parentID)[3] );
		    	 	dbCon.close();
		    	 	NavigationFull.this.startActivity(intent);
				}
			});
		 }
        //close connection
    	dbCon.close();

		// get the welcome data from db and put on top label 
    	String dbPath = settings.getString("dataPath", "");
    	// This connection stays open until the end of loadDatas because the title, subtitle,
    	// listing and filter buttons all read from it.
    	DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(NavigationFull.this, dbPath);
    	//Open the database
    	try {
    		dbhnew.openDataBase();
    	}catch(SQLException sqle){
    		throw sqle;
    	}
    	// Kept in welcomeText because dialogBox reads index 15 to decide on a password field and
    	// the chat path reads index 12 as a login message.
    	welcomeText = dbhnew.getWelcomeInfo(settings.getInt("eventID", 1));
    	// Field 0 of the menu item is the title; in session-code mode 4 it becomes "Filter by: "
    	// plus the session tag, a dash, and the title.
    	String title = dbhnew.getMenuItemFields(parentID)[0];
		if(searchFlag == 4)
			title = "Filter by: "+searchString+" - "+dbhnew.getMenuItemFields(parentID)[0];
		Typeface mainFont = Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("mainFont", "FS Albert Pro.otf") );
		Typeface boldFont = Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("mainBold", "FS Albert Pro-Bold.otf") );
		tv.setText(title);
		tv.setTypeface(boldFont);
		
		// get an instance of firebase analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    	// Analytics get the screen name "screen-" plus the title, and an app_screenviews event
    	// carries both the plain and the prefixed name.
    	mFirebaseAnalytics.setCurrentScreen(this, "screen-"+title, getClass().getSimpleName());
		Bundle bundle = new Bundle();
		bundle.putString("text_only", title);
		bundle.putString("text_withID", "screen-"+title);
		mFirebaseAnalytics.logEvent("app_screenviews", bundle);
		tvSub.setVisibility(View.VISIBLE);
        // Field 1 is the subtitle; it is hidden when empty and always hidden in notification mode
        // 9.
        tvSub.setText(dbhnew.getMenuItemFields(parentID)[1]);
        tv.setTypeface(boldFont);

        if(searchFlag != 9){
			if(dbhnew.getMenuItemFields(parentID)[1].length() == 0){
				tvSub.setVisibility(View.GONE);
			}
        }else{
        	tvSub.setVisibility(View.GONE);
        }

        //Determine what type of version we need to present
        if(searchFlag == 0){
    		info = dbhnew.getInfoListing(parentID,settings.getInt("eventID", 1));
        }else{
    		info = dbhnew.getWhatsOn(settings.getInt("eventID", 1),parentID);
        }

        // A field 4 without "1" means list layout: the generated button column and splash are
        // hidden and the list is filled.
        if(!dbhnew.getMenuItemFields(parentID)[4].contains("1")){


			// Insert a relative layout here that holds the buttons
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
			rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
			rl.getLayoutParams().height = (int) (dm.heightPixels * .06);

			linear.setVisibility(View.GONE);
        	splashBT.setVisibility(View.GONE) ;

    		// assign the array to the top of the listview
    		mListContent = new String[info.length] ;
      		for(int i=0;i<info.length;i++){
      			if(info[i][0] != null){
      				if(!(parentID==4 || parentID==9 ||parentID==7 || parentID==3) || searchFlag != 1){
      				mListContent[i]=info[i][4];
      				}else{
      				mListContent[i]=info[i][2]+", "+info[i][1];
      				}
      			}
    		}

      		// lv must be found before setListAdapter, which sets its adapter and click listener.
      		lv=(ListView)findViewById(android.R.id.list);

      		setListAdapter();

      		indexLayout = (LinearLayout) findViewById(R.id.side_index);

            // The letter index is built only for parents 3, 4, 5, 7 or 9 in mode 1; in every other
            // case the index strip is hidden.
            if((parentID==4 || parentID==9 || parentID==5 || parentID==7 || parentID==3) && searchFlag == 1)
            {
          	  	getIndexList(mListContent);
          	  	displayIndex();
            }else{
            	indexLayout.setVisibility(View.GONE);
            }
        	}else{
    		  // Button layout: the list container is hidden and one button per row of info is
    		  // added to linear.
    		  ll_011.setVisibility(View.GONE);
			  splashBT.setVisibility(View.GONE) ;

				// loop to create the buttons
                // Insert a relative layout here that holds the buttons
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
                rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
                rl.getLayoutParams().height = (int) (dm.heightPixels * .06);
				// Each button's id is its row index in info, which lets the listener find the row
				// again and lets findViewById locate the button just added.
				for(int i=0;i<=((info.length-1));i++){
					 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		             // Create button
		             Button btn = new Button(this);
		             btn.setId(i);
		             final int id = btn.getId();
		             btn.setText(info[i][4]);

		             // Set button properties like
		             // background image, text color
		             btn.setBackgroundResource(R.drawable.graphicbackground);

		             final Display d = getWindowManager().getDefaultDisplay();
       		         btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT) ;
		             //width and height in pixels
			    	 Point size = new Point();
				     d.getSize(size);
			    	// scale the button from the phone dimensions
		    		 DisplayMetrics metrics = getResources().getDisplayMetrics();
						// Sizes scale from a 640-pixel design width; on a 1080-pixel screen the
						// height is 80 times 1.6875, which is 135, and the side padding is
						// 1080/11, which is 98.
						float scaleImage = metrics.widthPixels / 640f;
			    		int btnWidth = size.x/ (11);
			    	    btn.setPadding(btnWidth, 0, btnWidth, 0);
			    		btn.setWidth(metrics.widthPixels);
			    		btn.setHeight((int) (80 * scaleImage));
		    		 btn.setTransformationMethod(null);
		    		 btn.setTextSize(14);
		    		 if(metrics.widthPixels > 1100){
				    		 btn.setTextSize(20);
				    	 }
		    		 btn.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
		    		 btn.setTypeface(boldFont);

		    		 // set button image here
		    		 Drawable arrow ;
			    		// A column 18 value longer than three characters is an icon path under
			    		// dataPath with "/uploads/" removed; otherwise the stock arrow is used,
			    		// and chat-user rows switch to a red dot when getRead returns 1.
			    		if(info[id][18].length() > 3){
							arrow = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+info[id][18].replace("/uploads/", ""));
			    		}else{
			    			arrow =  getResources().getDrawable(R.drawable.arrow, null) ;
			    			if(info[id][9].equalsIgnoreCase("list-chat-users")){
				   				// get the database
				   		    	DataBaseHelperChecklist dbchk = new DataBaseHelperChecklist(NavigationFull.this, settings.getString("dataPath", ""));
				   		    	//open the database
				   		    	dbchk.openDataBase();
				   				// get the number of unread messages
				   		    	Integer countUnreadChat = dbchk.getRead() ;
				   		    	//if there are unread messages then load resource red dot image
				   		    	if(countUnreadChat==1)
				   		    		arrow = getResources().getDrawable(R.drawable.redot, null);
				   		    	//close the database
				   		    	dbchk.close();
			    			}
			    		}

			    		// The icon is drawn as a square whose side equals the horizontal padding.
			    		int buttonImgSize = btnWidth ;
			    		arrow.setBounds(0, 0, buttonImgSize, buttonImgSize);
						btn.setCompoundDrawables( arrow, null, null, null );
		             // Add Button to LinearLayout
					 linear.addView(btn,params);

		             // Set button onclick listener
		             final Button myButton = (Button) findViewById(id);
		             myButton.setOnClickListener(new View.OnClickListener() {
		                  public void onClick(View v) {

		            		    // Buttons have been clicked store the value in shared preferences as the listview is searched and other parts are reloaded
		            		    SharedPreferences.Editor editor = settings.edit();
		            		    // position holds the row index and style -2 marks a button tap, so
		            		    // the login retry in dialogBox reads the row from info instead of
		            		    // from the list.
		            		    editor.putInt("position", id);
		            		    editor.putInt("style", -2);
		                		editor.commit();

			    	    	    // Columns 0, 7 and 22 go through Integer.parseInt, so a
			    	    	    // non-numeric value throws NumberFormatException when the button
			    	    	    // is tapped.
			    	    	    loadFunctionality(info[id][9], id,Integer.parseInt(info[id][0]),Integer.parseInt(info[id][7]),info[id][13],info[id][4],Integer.parseInt((info[id][22])),info[id][23]) ;
		                     }
		             });
				}
        	}

		// "day" button active code
        buttonDay = (Button) findViewById(R.id.dayButton);
        buttonDay.getLayoutParams().height = (int) (dm.heightPixels * .10);

		// The day and theme buttons appear only when field 6 of the menu item contains "//"; they
		// reopen this screen on menus 9 and 10 in mode 0 and finish this one.
		if (dbhnew.getMenuItemFields(parentID)[6].contains("//")){
		//day filter button
		buttonDay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				
				Intent intent = new Intent( NavigationFull.this, NavigationFull.class);
				intent.putExtra("parentID", 9);
		    	intent.putExtra("search", 0);
		    	intent.putExtra("searchString", "");
		    	intent.putExtra("side", side);
				NavigationFull.this.startActivity( intent );
				NavigationFull.this.finish();
				
			}
		});
		} else {
			buttonDay.setVisibility(View.GONE) ;
			
		}
        
        // "theme" button active code
        buttonTheme = (Button) findViewById(R.id.themeButton);
        buttonTheme.getLayoutParams().height = (int) (dm.heightPixels * .10);

		if (dbhnew.getMenuItemFields(parentID)[6].contains("//")){
		//theme filter button
		buttonTheme.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent( NavigationFull.this, NavigationFull.class);
				intent.putExtra("parentID", 10);
		    	intent.putExtra("search", 0);
		    	intent.putExtra("searchString", "");
		    	intent.putExtra("side", side);
				NavigationFull.this.startActivity( intent );
				NavigationFull.this.finish();
				
			}
		});
		} else {
			buttonTheme.setVisibility(View.GONE) ;
			
		}
        
    	//close db connection
		dbhnew.close();

	}
	
	/**
	 * Rebuilds the list adapter from the database through setListAdapter.
	 */
	@SuppressWarnings("deprecation")
	public void onResume(Bundle savedInstanceState){
		setListAdapter();
	}
	
	/**
	 * Replaces the adapter with fresh results and sets a row listener that asks for a login before
	 * opening a protected entry.
	 */
	public void setListAdapter(){
		search = GetSearchResults();
		adapter = new NavigationFullAdapter(NavigationFull.this, search);
		lv.setAdapter(adapter);
		lv.setClickable(true) ;
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               
				// define the selected item from the list view
				final NavigationFullSearch selectedItem = (NavigationFullSearch) lv.getItemAtPosition(position);

				// Check that the user has logged in if this is a protected part of event
				String dbPath = settings.getString("dataPath", "");
				DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(NavigationFull.this, dbPath);
				//Open the database
				try {
					dbhnew.openDataBase();
				}catch(SQLException sqle){
					throw sqle;
				}
				// check if the user is logged in
				Integer flagEntry = 0 ;
				// A result of 0 from checkAuthentication together with isPartialLogin returning 1
				// for the row's contact id is the only case that shows the login dialog.
				Integer check =  CommonUtilities.checkAuthentication(settings.getInt("eventID", 0), NavigationFull.this, settings.getString("dataPath", "")) ;
				if (check == 0){
					Integer flag = dbhnew.isPartialLogin(selectedItem.getContactID());
					if (flag == 1) flagEntry = 1 ;
				}

				if (flagEntry ==1){
					// Record the position the user has clicked
					SharedPreferences.Editor editor = settings.edit();
					// The list position is stored with style 0 so that, after a login succeeds,
					// the retry takes the item from the list at this position.
					editor.putInt("position", position);
					// a list row: the login's retry reads it from the list, not from the menu buttons
					editor.putInt("style", 0);
					editor.commit();

					dbhnew = new DataBaseHelperNEW(NavigationFull.this, settings.getString("dataPath", ""));
					dbhnew.openDataBase();
					// The entry requires the user to log in
					dialogBox(dbhnew.getWelcomeInfo(settings.getInt("eventID", 1))[12]) ;
					//close the database
					dbhnew.close() ;
				}else {
					// stored as above, for a login that loadFunctionality may ask for (chat)
					settings.edit().putInt("position", position).putInt("style", 0).commit();
					// load the functionality as below with new flag
					loadFunctionality(selectedItem.getMenuType(),position,selectedItem.getContactID(),selectedItem.getMenuID(),selectedItem.getHighlightImage(),
							selectedItem.getName(),selectedItem.getSessioncode(),selectedItem.getSessioncodetag());

				}
				//close the database
				dbhnew.close();

			}
		});

	}
	/**
	 * Shows a login dialog with the given message, adding a password field only when
	 * welcomeText[15] contains "&". On Login the credentials are checked, and on success the
	 * stored position and style replay the last tap; on failure the dialog is shown again with an
	 * error prefix.
	 */
	public void dialogBox(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(settings.getString("Login", "Login"));
		alert.setIcon(R.drawable.icon);

		alert.setMessage(message);

		//Set an EditText view to get user input

		input = new EditText(this);
		input.setHint(settings.getString("Login", "Login"));
		input.setLines(1) ;
		input.setGravity(Gravity.CENTER);

		// pw is created even when it is not added to the layout, so pw.getText is always safe to
		// read in the Login handler.
		pw = new EditText(this);
		pw.setHint(settings.getString("Password", "Password"));
		pw.setLines(1) ;
		pw.setGravity(Gravity.CENTER);

		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.addView(input);
		if(welcomeText[15].contains("&"))
			lay.addView(pw);

		alert.setView(lay);

		alert.setPositiveButton(settings.getString("Login", "Login"), new DialogInterface.OnClickListener() {


			public void onClick(DialogInterface dialog, int whichButton) {

				// check the credentials and wait for the response
				final CommonUtilities utilities = new CommonUtilities(settings,NavigationFull.this,input.getText().toString(),pw.getText().toString()) ;
				// checkAuth starts the credential check; authenticationResponse reads "notset"
				// until a result arrives.
				utilities.checkAuth();
				// authenticationResponse() reads "notset" until checkAuth has an answer; it is waited
				// for off the UI thread, and the test below then sees the final result on it.
				new Thread(new Runnable() { public void run() {
				// The loop runs on its own thread and spins until the response changes, so the UI
				// stays responsive while it waits.
				while(utilities.authenticationResponse().equalsIgnoreCase("notset"))
				{}
				runOnUiThread(new Runnable() { public void run() {

				// Style -2 means a generated button was tapped, so the arguments are rebuilt from
				// info at the stored position; any other style takes the row from the list.
				if(utilities.authenticationResponse().equalsIgnoreCase("success")){
					// Retry the function
					if(settings.getInt("style", 0) ==-2 ){ //  style -2  whats on menu item style 

						loadFunctionality(
								info[settings.getInt("position" ,0 )][9],
								settings.getInt("position" ,0 ),
								Integer.parseInt(info[settings.getInt("position" ,0 )][0]),
								Integer.parseInt(info[settings.getInt("position" ,0 )][7]),
								info[settings.getInt("position" ,0 )][13],									
								info[settings.getInt("position" ,0 )][4],
								Integer.parseInt((info[settings.getInt("position" ,0 )][22])),
								info[settings.getInt("position" ,0 )][23]) ;

					} else {

						//get the clicked item
						final NavigationFullSearch selectedItem = (NavigationFullSearch) lv.getItemAtPosition(settings.getInt("position" ,0 ));

						loadFunctionality(selectedItem.getMenuType(),settings.getInt("position" ,0 ),selectedItem.getContactID(),selectedItem.getMenuID(),selectedItem.getHighlightImage(),
								selectedItem.getName(),selectedItem.getSessioncode(),selectedItem.getSessioncodetag());

					}

				} else {
					//display the error message
					dialogBox("Error logging in. "+message);
				}
				}});
				}}).start();

			}
		});

		// Help opens an email chooser for login support, with a subject built from the
		// loginHelpTitle preference and the app name.
		alert.setNeutralButton(settings.getString("Help", "Help"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@helpdesk.example"});
				email.putExtra(Intent.EXTRA_SUBJECT, settings.getString("loginHelpTitle", "Login help for") + getString(R.string.app_name));
				email.putExtra(Intent.EXTRA_TEXT, "");

				//need this to prompts email client only
				email.setType("message/rfc822");

				startActivity(Intent.createChooser(email, "Choose an Email client :"));
			}
		});

		alert.setNegativeButton(settings.getString("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {//do nothing

			}
		});

		alert.show();
	}

	/**
	 * Chooses what a tapped entry opens. highlight is tested for "sessionQA" first, then the name
	 * for "Search Program", then item by substring in a fixed order where the first match wins.
	 * For example, a type containing both "map" and "agenda" opens the map, because "map" is
	 * tested first.
	 */
	private void loadFunctionality(String item,Integer position, Integer contactID, Integer menuID, String highlight, String itemName,
								   Integer sessionCode,String sessionCodetag) {
		if(highlight.contains("sessionQA")){

			Intent intent = new Intent(NavigationFull.this, SpeakerQuestion.class);
			intent.putExtra("pageID", contactID.toString());
			intent.putExtra("qTo", "na");
			intent.putExtra("info", "If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
			startActivity(intent);

		}else if (itemName.contains("Search Program")){
			// display a dialog to ask user for search keywords
			AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFull.this);

			alert.setTitle("Search Programme");
			alert.setIcon(R.drawable.icon);

			alert.setMessage("Please enter your search term:");

			//Set an EditText view to get user input
			final EditText input = new EditText(NavigationFull.this);
			alert.setView(input);

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String entry = input.getText().toString();

					// start the search class
					Intent intent = new Intent(NavigationFull.this, search.class);
					intent.putExtra("id", "SearchProgramme");
					intent.putExtra("orig", "main");
					intent.putExtra("info", entry.toLowerCase());
					startActivity(intent);

				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
				}
			});

			alert.show();
		} else if(item.contains("abstract")){
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbhf = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	dbhf.openDataBase();
	    	// block repeated requests while this one runs
			if(!boolBlocked){
				boolBlocked = true;

		    	//Get the URL
		    	url = dbhf.getAbstractURL(contactID);
		    	//Get the path
		    	filename = url.substring(url.lastIndexOf('/') + 1);
		    	//Close the database
		    	dbhf.close();
		    	//Does the file exist
		    	file = new File(settings.getString("dataPath", "")+filename);
		    	
		    	// A download runs only when the file is missing and a connection exists; offline,
		    	// a toast is shown and the PDF screen still opens with the URL.
		    	if(!file.exists()){
		    		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

		    		// Check if there is Internet connection
		    		if (cd.isConnectingToInternet()) {
		    			//new task
		    			downloadCompleted = false;
		    			// The task sets downloadCompleted on its thread, and this loop waits on
		    			// the UI thread until that happens, whether the download succeeded or
		    			// failed.
		    			new downloadPDF4App().execute(NavigationFull.this);
		    			while(downloadCompleted==false){
		    			}
		    		}else{
			    		Toast.makeText(NavigationFull.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
		    		}
		    	}

				Intent intent = new Intent(NavigationFull.this, PDFView.class);
				intent.putExtra("url", url);
				intent.putExtra("abstractID", contactID);
				startActivity(intent);
				boolBlocked=false;
			}

		} else if(item.contains("map")){
			Intent intent = new Intent(NavigationFull.this, GoogleMapDisplay.class);
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	dbCon.openDataBase();
			// Field 10 of the menu item is parsed as the map id, so it must hold digits.
			intent.putExtra("mapID", Integer.parseInt(dbCon.getMenuItemFields(menuID)[10]));
			dbCon.close();
			startActivity(intent);
		} else if(item.contains("sessioncode")){

			// Reopens this screen in mode 4 on the session's parent, with the session tag as the
			// filter text.
			Intent intent = new Intent( NavigationFull.this, NavigationFull.class);
			intent.putExtra("parentID", sessionCode);
			intent.putExtra("search", 4);
			intent.putExtra("side", side);
			intent.putExtra("searchString", sessionCodetag);
			NavigationFull.this.startActivity( intent );
			NavigationFull.this.finish();

		}else if (item.contains("list-documents" )){
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	dbCon.openDataBase();
			Intent intent;
	    	// A menu with child entries opens the document search; a menu with none opens the
	    	// briefcase.
	    	if(dbCon.getInfoListing(menuID,settings.getInt("eventID", 1)).length > 0 ){
	    		intent = new Intent(NavigationFull.this, DocumentSearch.class);
	    	}else{
	    		intent = new Intent(NavigationFull.this, Briefcase.class);
	    	}
			intent.putExtra("id", "all");
			intent.putExtra("info", "");
			intent.putExtra("title", dbCon.getMenuItemFields(menuID)[0]);
			intent.putExtra("subTitle", dbCon.getMenuItemFields(menuID)[1]);
			intent.putExtra("orig", dbCon.getMenuItemFields(menuID)[11]);
			intent.putExtra("parentID", menuID);
			startActivity(intent);
			//close dbases
			dbCon.close();
		} else if(item.contains("agenda") ){

   			// check internet connectivity to allow the agenda refresh
   			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

			// fills the agenda table
			DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, settings.getString("dataPath", ""));
			dbCon.openDataBase();

			// When online, the agenda tables are rebuilt before the agenda screen opens; offline,
			// the stored entries are shown unchanged.
			if (cd.isConnectingToInternet()) {
	
		    	//get all existing agendas
				String[] agendaID = dbCon.getPersonalAgenda(settings.getInt("bcID",0));
	            //Open DB Con
		 	 	DataBaseHelperChecklist dbhc = new DataBaseHelperChecklist(NavigationFull.this, settings.getString("dataPath", ""));
		 	 	dbhc.openDataBase();
				//Deleting everything so these dont become stale
				dbhc.deleteAllPrepopulatedAgenda();
				//update agenda table
				for(int i=0; i < agendaID.length; i++){
					//first get the session details from the session id
					String[][] info = dbCon.getPageText(Integer.parseInt(agendaID[i]));

					// Formatters are built with a UK locale so the weekday and month names come
					// out the same on every device.
					SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
					SimpleDateFormat simpleFormatUI = new SimpleDateFormat("EEEE dd MMM yyyy", Locale.UK);
					String dt = "";
					
					try {
						// A parse failure leaves dt empty and the entry is still inserted.
						dt = simpleFormatUI.format(simpleFormat.parse(info[0][14]));
					} catch(Exception e){
						
					}

					//check that the session details exist
					if(info !=null){
						// substring(11,16) takes the HH:mm part of a yyyy-MM-dd HH:mm:ss value, so
						// shorter strings throw.
						dbhc.insertAgenda(
								Integer.parseInt(agendaID[i]),
								info[0][14].substring(11,16).trim(),
								info[0][13].substring(11,16).trim(),								
								dt,
								"session",
								info[0][3],
								info[0][13],
								"prepopulated","",
								Integer.parseInt(info[0][26])
						);
					}
				}

		 	 	// Meeting entries are cleared and then rebuilt from the meetings the user
		 	 	// requested and those the user approves.
		 	 	dbhc.deleteMeetingBookingAgendas();
		 	 	// meetings the user requested
		    	String[][] meetings ;
		    	meetings = dbCon.getOriginMeeting(settings.getInt("bcID",0));
	            for(int i=0; i<meetings.length; i++){
	            	SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
	            	SimpleDateFormat simpleFormatUI = new SimpleDateFormat("EEEE dd MMM yyyy", Locale.UK);
	      		  	//reformat the date
	      		  	String dt = "";
					try {
						dt = simpleFormatUI.format(simpleFormat.parse(meetings[i][1]));
					} catch(Exception e){
						
					}
	      		  	// Rows with a null id are skipped; every other row is inserted with its start
	      		  	// and end times cut to HH:mm.
	      		  	if(meetings[i][0] !=null){
	      		  		dbhc.insertAgenda(
	      		  				Integer.parseInt(meetings[i][0]),
	      		  				meetings[i][1].substring(11,16).trim(),
	      		  				meetings[i][2].substring(11,16).trim(),								
	      		  				dt,
								"session",
	      		  				meetings[i][4],
	      		  				meetings[i][1].trim(),
	      		  				meetings[i][5],
	      		  				meetings[i][6],
	      		  				settings.getInt("eventID", 1));
	      		  	}
	      	    }
	            // meetings the user approves
		    	meetings = dbCon.getApproverMeeting(settings.getInt("bcID",0));
	            for(int i=0; i<meetings.length; i++){
	            	SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
	            	SimpleDateFormat simpleFormatUI = new SimpleDateFormat("EEEE dd MMM yyyy", Locale.UK);
	      		  	//reformat the date
	      		  	String dt = "";
					try {
						dt = simpleFormatUI.format(simpleFormat.parse(meetings[i][1]));
					} catch(Exception e){
						
					}
	      		  	if(meetings[i][0] !=null){
	      		  		dbhc.insertAgenda(
	      		  				Integer.parseInt(meetings[i][0]),
	      		  				meetings[i][1].substring(11,16).trim(),
	      		  				meetings[i][2].substring(11,16).trim(),								
	      		  				dt,
								"session",
	      		  				meetings[i][4],
	      		  				meetings[i][1].trim(),
	      		  				meetings[i][5],
	      		  				meetings[i][6],
	      		  				settings.getInt("eventID", 1));
	      		  	}
	      	    }
	            //close the database
	            dbhc.close();

			}
			Intent intent = new Intent(NavigationFull.this, MyAgendaListing.class);
			intent.putExtra("level", 1);
			//this is defined by the type of agenda ie voting
			if(dbCon.getMenuItemFields(menuID)[6].contains("Feedback")){
				intent.putExtra("type", 2);   // 2 - Feedback agenda
			}else if (dbCon.getMenuItemFields(menuID)[6].contains("Vote")){
				intent.putExtra("type", 1);   // 1 - Vote agenda
			}else if (dbCon.getMenuItemFields(menuID)[6].contains("SpeakerQ"))
			{
				intent.putExtra("type", 3);   // 3 - Ask-a-question agenda
				
			}else {
				intent.putExtra("type", 4);   // 4 - Personal agenda	
			}
	    	//closing connection
	    	dbCon.close();
			startActivity(intent);
			
		} else if (item.contains("list-users")){

			// A highlight containing "grid" opens the exhibitor grid with the contact id as
			// parent; otherwise the speaker list opens in mode 1 with the sort column from field
			// 12.
			if (highlight.contains("grid")){

				Intent intent = new Intent(NavigationFull.this, ExhibitorListing.class);
				intent.putExtra("parentID", contactID);
				String dbPath = settings.getString("dataPath", "");
		    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
		    	dbCon.openDataBase();
				intent.putExtra("title", dbCon.getMenuItemFields(menuID)[0]);
				intent.putExtra("subTitle", dbCon.getMenuItemFields(menuID)[1]);
				dbCon.close();
				startActivity(intent);
			}else {

				String dbPath = settings.getString("dataPath", "");
				Intent intent = new Intent(NavigationFull.this, NavigationFullSpeaker.class);
				intent.putExtra("parentID", String.valueOf(contactID));
				intent.putExtra("search", 1);
				intent.putExtra("searchString", "");
				intent.putExtra("side", side);
				DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
				dbCon.openDataBase();
				intent.putExtra("title", dbCon.getMenuItemFields(menuID)[0]);
				intent.putExtra("subTitle", dbCon.getMenuItemFields(menuID)[1]);
				intent.putExtra("userSort", dbCon.getMenuItemFields(menuID)[12]);
				dbCon.close();
				startActivity(intent);
			}
		}else if (item.contains("list-chat-users")){

			DataBaseHelperChecklist dbchk = new DataBaseHelperChecklist(NavigationFull.this,settings.getString("dataPath", ""));
			// open the database
			dbchk.openDataBase();
			// check if the switch is on for delegate can chat 
			Integer countDelRoster = dbchk.getConference(settings.getInt("eventID", 1));
			dbchk.close();
			
			if (countDelRoster>0){
			
			//check if service is not running and start
				if(!isServiceRunning(RoosterConnectionService.class)){
					Log.d("PlusOneDummyView","Rooster service NOT running. Starting Service");
					startService(new Intent(NavigationFull.this, RoosterConnectionService.class));
					
				    Intent intent = new Intent(NavigationFull.this, ContactListActivity.class);
				    intent.putExtra("searchString", "");
					NavigationFull.this.startActivity(intent);
				}else{
					Log.d("PlusOneDummyView","Rooster service already running. Starting contact list activity");
					RoosterConnectionService.getState();
					RoosterConnection.ConnectionState state = RoosterConnection.ConnectionState.DISCONNECTED;
					//start the contact list activity
					Intent intent = new Intent(NavigationFull.this, ContactListActivity.class);
					intent.putExtra("searchString", "");
					NavigationFull.this.startActivity(intent);
				}
		
			} else {

				dialogBox(welcomeText[12]);
			}

		} else if(item.contains("business")){
			// A highlight containing "profile" opens the static card details; any other value
			// opens the editable ones.
			if (highlight.contains("profile")){
				Intent intent = new Intent(NavigationFull.this, BusinessCardDetailsStatic.class);
	        	NavigationFull.this.startActivity(intent);
			}else {
				Intent intent = new Intent(NavigationFull.this, BusinessCardDetails.class);
	        	NavigationFull.this.startActivity(intent);
			}
		} else if(item.equalsIgnoreCase("user")){
			
			Intent intent = new Intent(NavigationFull.this, PageLayoutFullSpeaker.class);
        	intent.putExtra("parentID", parentID.toString());
        	intent.putExtra("pageID", contactID.toString());
        	intent.putExtra("userSort", "lastName");
        	intent.putExtra("source", 1);
        	NavigationFull.this.startActivity(intent);
			
		}
		else if(item.contains("parent")){

			// The search button is shown here only when the current parent is 5.
			if(parentID != 5){
				searchButton.setVisibility(View.GONE) ;
			}else {
				searchButton.setVisibility(View.VISIBLE) ;
			}

			//Check if this is a parent item
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbhf = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	dbhf.openDataBase();
	    	
	    	//Store parent array
	    	String[] menuArray = dbhf.getMenuItemFields(parentID);
	    	
	    	if(menuArray[4].contains("1")){
				Intent intent = new Intent( NavigationFull.this, NavigationFull.class);
				intent.putExtra("parentID", menuID);
		    	intent.putExtra("search", searchFlag);
				intent.putExtra("side", side);
		    	intent.putExtra("searchString", "");
				NavigationFull.this.startActivity( intent );
				NavigationFull.this.finish();
	    	}else{
	           	// reload this page with the selected menu item as parent
	    		parentID = Integer.parseInt(menuID.toString());
				// After an in-place change only menu 20 keeps the search button.
				if(parentID == 20){
					searchButton.setVisibility(View.VISIBLE) ;
				} else {
					searchButton.setVisibility(View.GONE) ;
				}
				
	    		tv.setVisibility(View.VISIBLE);
	    		tvSub.setVisibility(View.GONE);
		    	loadDatas(); 
		    	adapter.notifyDataSetChanged();
	    	}
			// close the database
			dbhf.close();
		}else if(item.contains("whats-on")){
			// open this page again in whats on mode
			Intent intent = new Intent(NavigationFull.this, NavigationFull.class);
			intent.putExtra("parentID", menuID);
			// Mode 2 reads the what's-on data; onBackPressed turns it back into mode 0.
			intent.putExtra("search", 2);
			intent.putExtra("side", side);
			intent.putExtra("searchString", "");
			startActivity(intent);
			finish();
		} else if(item.contains("notification")){
			// call the notification menu
			SharedPreferences.Editor editor = settings.edit();
    		// Sets notificationSide to 1 before opening the notification selector.
    		editor.putInt("notificationSide", 1);
    		editor.commit();

			Intent intent = new Intent(NavigationFull.this, PushnotificationSelect.class);
			intent.putExtra("parentID", menuID);
			intent.putExtra("subTitle", "Notifications");
			startActivity(intent);
		} else if(item.contains("profile")){
			//create a webview with the profile URL
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	Intent intent = new Intent(NavigationFull.this, WebDisplay.class);
	    	//Open the database
			dbCon.openDataBase();
    		// The profile edit URL is built from CMS_URL, the bcID, the bcToken, the event id and
    		// the event API key, with "off" when a key is unset.
    		intent.putExtra("link", settings.getString("CMS_URL","")+"/user/edit-api/"+settings.getInt("bcID",0)+"/1?userAPIKey="+settings.getString("bcToken","off")+"&eventID="+
					settings.getInt("eventID",0)+"&eventAPIKey="+settings.getString("eventAPIKey","off")) ;
    	 	intent.putExtra("abstractID", 0);
			intent.putExtra("id", "twitter");
	    	//close database
	    	dbCon.close();
			startActivity(intent);
		} else if(item.contains("internal-feedback")){
			//create a webview with the URL
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	Intent intent = new Intent(NavigationFull.this, WebDisplay.class);
	    	//Open the database
			dbCon.openDataBase();
    		// The feedback URL uses field 5 of the menu item and the tweet wall URL uses field 7,
    		// each followed by the user's token.
    		intent.putExtra("link", settings.getString("CMS_URL","")+"/feedback/view/"+dbCon.getMenuItemFields(menuID)[5]+
    				"?userAPIKey="+settings.getString("bcToken","")) ;
	    	 intent.putExtra("id", "twitter");
	    	 intent.putExtra("abstractID", 0);
	    	//close database
	    	dbCon.close();
			startActivity(intent);
		} else if(item.contains("tweetWall")){
			//create a webview with the URL
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	Intent intent = new Intent(NavigationFull.this, WebDisplay.class);
	    	//Open the database
			dbCon.openDataBase();
    		intent.putExtra("link", settings.getString("CMS_URL","")+"/twitter/feed/"+dbCon.getMenuItemFields(menuID)[7]+"?userAPIKey="+
    					settings.getString("bcToken","")) ;
	    	 intent.putExtra("id", "twitter");
	    	 intent.putExtra("abstractID", 0);
	    	//close database
	    	dbCon.close();
			startActivity(intent);
		}else if(item.contains("table")){
			Intent intent = new Intent(NavigationFull.this, PageLayoutFull.class);
			intent.putExtra("parentID", parentID.toString());
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	//Open the database
			dbCon.openDataBase();
			// getTablePlan's result is converted to a string and passed as the page id.
			intent.putExtra("pageID", dbCon.getTablePlan(388,parentID,settings.getInt("bcID",0)).toString());
			//close database
			dbCon.close();
        	intent.putExtra("source", 1);
			startActivity(intent);	
		}else if(item.contains("notes")){
			Intent intent = new Intent(NavigationFull.this, Notes.class);
			startActivity(intent);		
		}else if(item.contains("external")){
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	//Open the database
	    	Intent intent = new Intent(NavigationFull.this, WebDisplay.class);
			dbCon.openDataBase();
    		intent.putExtra("link", dbCon.getMenuItemFields(menuID)[2]);
			intent.putExtra("abstractID", 0);
			intent.putExtra("id", "twitter");

			//close database
	    	dbCon.close();
			startActivity(intent);
		} else {

			// Any unmatched type opens a plain page for the contact id under the current parent.
			Intent intent = new Intent(NavigationFull.this, PageLayoutFull.class);
			intent.putExtra("parentID", parentID.toString());
			intent.putExtra("pageID", contactID.toString());
			intent.putExtra("source", 1);
			startActivity(intent);	

		}
	}
	
    /**
     * Compares the class name with each running service's component and returns true on any match.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
    	boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
             	serviceRunning = true;
            }
        }	
	    return serviceRunning;
    }
	/**
	 * Runs the query that searchFlag and parentID select and turns each row into a
	 * NavigationFullSearch, adding grey header rows where a group changes. Every call builds a new
	 * results list and reads and closes its own database connection.
	 */
	@SuppressWarnings("deprecation")
	private ArrayList<NavigationFullSearch> GetSearchResults()
	      {
	          results = new ArrayList<NavigationFullSearch>();
	          
	          NavigationFullSearch sr = new NavigationFullSearch();
	          
		       //Open the database
	         String dbPath = settings.getString("dataPath", "");
	         DataBaseHelperNEW dbCon = new DataBaseHelperNEW(NavigationFull.this, dbPath);
			//Open the database
		 	dbCon.openDataBase();
		 	
		 	//Notification search called here
		 	if(searchFlag == 9)
		 		checklist =  dbCon.getNotifications(settings.getInt("eventID", 0),searchString);
		 	else if(searchFlag == 4)
		 		checklist =  dbCon.getInfoSessionCodeListing(parentID,settings.getInt("eventID", 1),searchString);
			else if (searchFlag == 0 && parentID == 20 && searchString.length() > 0)
				checklist =  dbCon.getFAQSearchListing(parentID,settings.getInt("eventID", 1),searchString);
			else if (searchFlag == 0)
				checklist =  dbCon.getInfoListing(parentID,settings.getInt("eventID", 1));
			else
				//This part shows what is on and the new functionality for agendas
				checklist =  dbCon.getWhatsOn(settings.getInt("eventID", 1),parentID);

			// Assign team name to the section header in a sorted alphabetical list  
		    String team = "";
		    // team holds the current group key; both header rules share it, and it is compared
		    // ignoring case.
		    int count;

			for (count = 0; count < checklist.length; count++) 
	         {
					 // For parent 6 in mode 1 a header row is added whenever column 15 changes, so
					 // rows sorted by that column give, for example, teams Blue, Blue, Red as
					 // header Blue, two rows, header Red, one row.
					 if( (parentID == 6 && searchFlag == 1) && (!team.equalsIgnoreCase(checklist[count][15])))
			         {
			             team=checklist[count][15];
			             
				    	sr.setContactID(-1);

				    	// create a grey row that has the section heading data
				    	sr.setType(0);
				    	sr.setName(checklist[count][15]);
				    	sr.setCompany("");
				    	sr.setImage("off");
				    	sr.setPosition("off") ;
				    	sr.setAgendaID(0);
				    	sr.setMenuID(0);
				    	sr.setPDF("off");
				    	sr.setEventID(0);
				    	sr.setMenuType("none");
				    	sr.setClosedSession(0);
						sr.setSessioncode(0);
				    	sr.setSessioncodetag("");
				    	//empty values for highlight images
				    	sr.setColour("");
				    	sr.setTextColor("");
				    	results.add(sr);
				    	// A new object follows each add, so the header and the next data row are
				    	// separate entries.
				    	sr = new NavigationFullSearch();
			         }
					 
					 // For parents 3, 4, 7 or 9 in mode 1 the header is the upper-cased first
					 // letter of column 2; an empty column 2 makes substring throw.
					 if( (parentID == 4||parentID == 3||parentID == 9||parentID==7) && (searchFlag == 1) && (!team.equalsIgnoreCase((checklist[count][2].substring(0, 1).toUpperCase()))))
			         {
			             team=(checklist[count][2].substring(0, 1).toUpperCase());
			             
				    	sr.setContactID(-1);
				    	// create a grey row that has the section heading data
				    	sr.setType(0);
				    	sr.setName(checklist[count][2].substring(0, 1).toUpperCase());
				    	sr.setCompany("");
				    	sr.setImage("off");
				    	sr.setPosition("off") ;
				    	sr.setAgendaID(0);
				    	sr.setMenuID(0);
				    	sr.setPDF("off");
				    	sr.setEventID(0);
				    	sr.setMenuType("none");
				    	sr.setClosedSession(0);
						sr.setSessioncode(0);
				    	sr.setSessioncodetag("");
				    	//empty values for highlight images
				    	sr.setColour("");
				    	sr.setTextColor("");
				    	results.add(sr);
				    	sr = new NavigationFullSearch();
			         }
					
					// Columns 0 and 20 must be numeric for parseInt.
					sr.setContactID(Integer.parseInt(checklist[count][0]));
					sr.setType(0);
					sr.setClosedSession(Integer.parseInt(checklist[count][20]));
					sr.setHighlightImage(checklist[count][13]);
					sr.setMenuType(checklist[count][9]);
					sr.setImage(checklist[count][6].replace("/uploads/", ""));
					sr.setEventID(settings.getInt("eventID", 1));

					if(checklist[count][13].length() > 0)
						sr.setType(0);

			    	// People lists use "first last" as the name and put column 8, when present, on
			    	// the line above column 4.
			    	if( (parentID == 4||parentID == 7 || parentID == 3 || parentID == 9) && (searchFlag == 1)){
			    		sr.setName(checklist[count][1]+" "+checklist[count][2]);
			    		sr.setCompany(checklist[count][4]);
			    		if(checklist[count][8].length() > 0)
			    			sr.setPosition(checklist[count][8]+"\n"+checklist[count][4]);
			    		else
			    			sr.setPosition(checklist[count][4]);
			    		sr.setSessioncode(0);
				    	sr.setSessioncodetag("");
			    	}else{
			    		if(checklist[count][9].contains("abstract")){
			    			// Abstract rows take their name from the abstract found by the id in
			    			// column 11.
			    			sr.setName(dbCon.getAbstractID(Integer.parseInt(checklist[count][11]),"")[0][0]);
			    			sr.setCompany("");
			    			sr.setPosition(checklist[count][8]) ;
			    			sr.setSessioncode(0);
			    	    	sr.setSessioncodetag("");
			    		}else if (checklist[count][9].equalsIgnoreCase("user")){
			    			// User rows query getUserInfo three times for the name (column 3), the
			    			// position (column 16) and the image (column 10).
			    			sr.setName(dbCon.getUserInfo(Integer.parseInt(checklist[count][0]),"lastName")[0][3]);
			    			sr.setCompany("");
			    			sr.setPosition(dbCon.getUserInfo(Integer.parseInt(checklist[count][0]),"lastName")[0][16]) ;
							sr.setImage(dbCon.getUserInfo(Integer.parseInt(checklist[count][0]),"lastName")[0][10]);
			    			sr.setSessioncode(0);
				    		sr.setSessioncodetag("");
			    		}else {
			    			sr.setName(checklist[count][4]);
			    			sr.setCompany(checklist[count][8]);
			    			sr.setPosition(checklist[count][8]) ;
							sr.setImage(checklist[count][6].replace("/uploads/", ""));
			    			// Only ordinary rows carry a session code from column 22 and a tag
			    			// from column 23.
			    			sr.setSessioncode(Integer.parseInt(checklist[count][22]));
			    			sr.setSessioncodetag(checklist[count][23]);
			    		}
			    	}
			    	sr.setColour(checklist[count][3]);
			    	sr.setTextColor(checklist[count][24]);

			    	if(checklist[count][9].equalsIgnoreCase("list-chat-users")){
						// get the database
				    	DataBaseHelperChecklist dbchk = new DataBaseHelperChecklist(NavigationFull.this,settings.getString("dataPath", ""));
						// open the database
						dbchk.openDataBase();
						// get the number of unread messages
				    	Integer countUnreadChat = dbchk.getRead() ;
				    	
						// check if unread chat is not null update highlight colour changing to red dot
						if(countUnreadChat==1){
							// "red" replaces the image so the adapter can show an unread marker
							// when getRead returns 1.
							sr.setImage("red");
						}
						// close the database
						dbchk.close();
			    	}
			    	sr.setPDF(checklist[count][11]);
			    	sr.setMenuID(Integer.parseInt(checklist[count][7]));
			    	// In the listed parents in mode 1 the row's menu id is replaced by the parent
			    	// id.
			    	if ((parentID == 4 || parentID == 5 || parentID == 6||parentID==9||parentID==7||parentID==3) && searchFlag == 1)
			    		sr.setMenuID(parentID);
			    	// The agenda id from column 19 is set only when column 14 contains "session";
			    	// otherwise it is 0.
			    	if(checklist[count][14].contains("session"))
			    		sr.setAgendaID(Integer.parseInt(checklist[count][19]));
			    	else
			    		sr.setAgendaID(0);
			    	results.add(sr);
			    	sr = new NavigationFullSearch();

	         }
		 	//close the database
		 	dbCon.close();
	         return results;
	      }
	/**
	 * Goes up one level when the current item has a parent and rebuilds in place; it finishes at
	 * the top level. In mode 1 with search text it stays on the screen.
	 */
	public void onBackPressed(){
		
		//Determine if the back button should take the user back a level
		
			//Store
			String dbPath = settings.getString("dataPath", "");
	    	DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(NavigationFull.this, dbPath);
	    	//Open the database
			dbhnew.openDataBase();

		 	// Leaving what's-on mode turns it into the plain info listing for the parent level.
		 	if(searchFlag == 2)
		 		searchFlag = 0;


		 	//Code out to handle search functionality
		 	if(searchFlag != 1){
		 		//Is this a level 1 object
			 	//Parent ID
			 	if(Integer.parseInt(dbhnew.getParentListing(parentID,settings.getInt("eventID", 1))[0][17])
			 			> 0){
			 		
					//Set the parent of the display to the parent 
					parentID = Integer.parseInt(dbhnew.getParentListing(parentID,settings.getInt("eventID", 1))[0][17]);
					
					// A button-layout parent clears the old generated buttons before loadDatas
					// adds the new ones.
					if(dbhnew.getMenuItemFields(parentID)[4].contains("1")){
						//Remove the odd views
						linear.removeAllViews();
						title = dbhnew.getParentListing(parentID,settings.getInt("eventID", 1))[0][1];
						loadDatas();
						// In button layout loadDatas does not create an adapter, so one may not
						// exist yet.
						if(adapter!=null)
							adapter.notifyDataSetChanged();

						ll_011.setVisibility(View.GONE);
						linear.setVisibility(View.VISIBLE);
						
					}else {

						// In list layout loadDatas always calls setListAdapter, so the adapter is
						// set before notifyDataSetChanged.
						ll_011.setVisibility(View.VISIBLE);
						linear.setVisibility(View.GONE);
						title = dbhnew.getParentListing(parentID,settings.getInt("eventID", 1))[0][1];
						loadDatas();
						adapter.notifyDataSetChanged();
					}
					
				}else{
					this.finish();
				}

		 	}else if (searchString.length() > 0){
		 		//do nothing dont finish just go back to general search
		 	}else {
		 		this.finish();
		 	}

    	//close the database
    	dbhnew.close();

 	}

	 /**
	  * Runs DownloadFromUrl off the main thread using the url and filename fields. It sets
	  * downloadCompleted once downloadComplete() reports true, or when an exception is printed.
	  * The task always returns "success".
	  */
	 class downloadPDF4App extends AsyncTask<Context, Void, String> {

			@Override
			protected String doInBackground(Context... contexts) {
		    	try {
		    		Context cntxt = contexts[0];
		    		cntxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
	    			//Download the file
	    	    	DownloadManager downloadManager = new DownloadManager();
	    	    	// DownloadFromUrl receives the url and filename fields that loadFunctionality
	    	    	// set just before it started this task.
	    	    	downloadManager.DownloadFromUrl(url, filename,cntxt);
    	    		downloadCompleted = downloadManager.downloadComplete();
    	    		// Polls until downloadComplete reports true; each result is written to the
    	    		// volatile field the UI thread waits on.
    	    		while(!downloadCompleted){
    	    			downloadCompleted = downloadManager.downloadComplete();
	    	    	}

				} catch (Exception e) {
				e.printStackTrace();
				// Marking completion on failure also ends the wait in loadFunctionality, which
				// then opens the PDF screen without a local file.
				downloadCompleted = true;
				}
		    	
				return "success";

			}
		}
}
