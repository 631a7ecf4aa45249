/*
 * A list screen shows the speakers or companies of the current event, read from a local database,
 * with letter group headers, a side index of letters, a search dialog, and taps that open a detail
 * page. onCreate styles the header from shared preferences, reads the intent extras, logs a screen
 * view with Firebase Analytics, then calls loadDatas. loadDatas fills info and mListContent and
 * calls setListAdapter, which rebuilds the rows through GetSearchResults. It then builds the
 * letter index against those rows. userSort, parentID and searchString steer every query, so they
 * must be set before loadDatas runs, and search and Back both change searchString and rerun it.
 */
package com.norvetia.mediahub;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class is its own OnClickListener so that each side-index letter created in displayIndex can
 * route taps to onClick below.
 */
public class NavigationFullSpeaker extends ListActivity implements OnClickListener {

	SharedPreferences settings;
	TextView tv, tvSub;
	/**
	 * These arrays are static, so every instance of this screen shares them; info and mListContent
	 * are index-aligned, and checklist holds the raw rows behind the visible list.
	 */
	private static String[] mListContent = null;
	private static String[][] info = null;
	private static String[][] checklist = null;
	ListView lv;
	ArrayList<NavigationFullSearch> results;
	/**
	 * search is the list the adapter shows, header rows included, and its positions are the ones
	 * mapIndex stores and onClick scrolls to.
	 */
	ArrayList<NavigationFullSearch> search;
	NavigationFullSpeakerAdapter adapter;
	LinearLayout indexLayout;

	ProgressBar Progress;

	File file;

	/**
	 * Read from the "search" extra and only passed on unchanged to NavigationFull.
	 */
	Integer searchFlag;

	String side;

	Map<String,Integer> mapIndex;

	EditText input;

	String userSort;

	String parentID,searchString,title;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the inflated views pick
		// it up.
		settings = this.getSharedPreferences("releaseInfo",Context.MODE_PRIVATE);
		this.setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.navigationfull);

		Progress = (ProgressBar) findViewById(R.id.ProgressBar);
		Progress.setVisibility(View.GONE);

		ImageView splash = (ImageView) findViewById(R.id.splash);
		splash.setVisibility(View.GONE);

		tv = (TextView) findViewById(R.id.titleInfo);
		tv.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		tv.setTextSize(20);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
		Typeface fontbold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));
		tv.setTypeface(fontbold);

		// Wider screens get larger text: the title goes from 20 to 30 and, below, the subtitle
		// from 14 to 18.
		if (metrics.widthPixels > 1100) {
			tv.setTextSize(30);
		}


		tvSub = (TextView) findViewById(R.id.subTitle);
		tvSub.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		tvSub.setTextSize(14);
		tvSub.setTypeface(font);

		if (metrics.widthPixels > 1100 ) {
			tvSub.setTextSize(18);
		}

		ImageButton ivTitle= (ImageButton) findViewById(R.id.logo);
		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		dbhnew.openDataBase();
		// The banner file is dataPath plus a name looked up for the event. Drawable.createFromPath
		// returns null when the file can't be decoded, which is why sizing below is guarded.
		Drawable d = Drawable.createFromPath(settings.getString("dataPath", "") + dbhnew.getTopBannerHome(settings.getInt("eventID", 0))); 
		ivTitle.setImageDrawable(d);
		dbhnew.close();

		if (d != null) {
			float intrinsicwidth = d.getIntrinsicWidth();
			// The banner is stretched to full screen width keeping its aspect ratio, e.g. a
			// 540x120 image on a 1080 px screen gives ratio 2 and height 240.
			float ratio = metrics.widthPixels/intrinsicwidth;
			ivTitle.getLayoutParams().width = metrics.widthPixels; 
			ivTitle.getLayoutParams().height = (int) (ratio * d.getIntrinsicHeight());
		}

		ivTitle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NavigationFullSpeaker.this, MainActivity.class);
				// NEW_TASK with CLEAR_TASK empties the back stack so MainActivity becomes the only
				// screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});

		RelativeLayout llNavLocation = (RelativeLayout) findViewById(R.id.rl);
		llNavLocation.setBackground(Drawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// The bottom bar takes 6% of screen height, e.g. 1920 px gives (int)115.2 = 115.
		llNavLocation.getLayoutParams().height = (int) (metrics.heightPixels * 0.06);


		// The launching intent must carry parentID, userSort, searchString and subTitle, since
		// they are later dereferenced, and parentID must parse as an integer unless userSort
		// contains "company".
		Bundle extras = getIntent().getExtras(); 

		parentID = extras.getString("parentID");
		searchFlag = extras.getInt("search");
		searchString = extras.getString("searchString");
		userSort = extras.getString("userSort");	

		side = extras.getString("side");


		//Top Text
		LinearLayout bannerGraphics = (LinearLayout) this.findViewById(R.id.bannerGraphics);
		bannerGraphics.setVisibility(View.GONE);

		//Buttons
		Button leftMenuButton = (Button) this.findViewById(R.id.leftMenuButton);
		Button rightMenuButton = (Button) this.findViewById(R.id.rightMenuButton);
		Button dayButton = (Button) this.findViewById(R.id.dayButton);
		Button themeButton = (Button) this.findViewById(R.id.themeButton);

		leftMenuButton.setTransformationMethod(null);
		leftMenuButton.getLayoutParams().height = (int) (metrics.heightPixels * 0.1);
		leftMenuButton.setTypeface(font);
		

		leftMenuButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {							
				// The left and right buttons open NavigationFull with parentID 46 or 49 and an
				// empty search, and finish() drops this screen from the back stack.
				Intent intent = new Intent(NavigationFullSpeaker.this, NavigationFull.class);
				intent.putExtra("parentID", 46);
				intent.putExtra("search", searchFlag);
				intent.putExtra("searchString", "");
				intent.putExtra("side", side);

				startActivity(intent);
				finish();
			}
		});

		rightMenuButton.setTransformationMethod(null);
		rightMenuButton.getLayoutParams().height = (int) (metrics.heightPixels * 0.1);
		rightMenuButton.setTypeface(font);		

		rightMenuButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {							
				Intent intent = new Intent(NavigationFullSpeaker.this, NavigationFull.class);
				intent.putExtra("parentID", 49);
				intent.putExtra("search", searchFlag);
				intent.putExtra("searchString", "");
				intent.putExtra("side", side);

				startActivity(intent);
				finish();
			}
		});	

		dayButton.setVisibility(View.GONE);
		themeButton.setVisibility(View.GONE);

		//Text
		tv.setText(extras.getString("title"));

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "screen-" + extras.getString("title"), this.getClass().getSimpleName());
		Bundle analytics_bundle = new Bundle();
		analytics_bundle.putString("text_only", extras.getString("title"));
		analytics_bundle.putString("text_withID", "screen-" + extras.getString("title"));
		mFirebaseAnalytics.logEvent("app_screenviews", analytics_bundle);

		// An empty subtitle hides its view instead of leaving a blank line.
		if (extras.getString("subTitle").length() < 1 ) {
			tvSub.setVisibility(View.GONE);
		} else {
			tvSub.setText(extras.getString("subTitle"));
		}
		loadDatas ();


		//Back Button
		Button btnBack = (Button) findViewById(R.id.backButton);
		btnBack.setBackground(Drawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		btnBack.setTypeface(font);
		// The back button takes 20% of screen width and the search button below 15%.
		btnBack.getLayoutParams().width = (int) (metrics.widthPixels * 0.2); 
		btnBack.setTransformationMethod(null);
		btnBack.setText((settings.getString("Back", "Back")));
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {							

				onBackPressed();
			}
		});

		//Search Button
		Button btnSearch = (Button) findViewById(R.id.searchButton);
		btnSearch.getLayoutParams().width = (int) (metrics.widthPixels * 0.15);
		btnSearch.setTransformationMethod(null);
		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {							

				AlertDialog.Builder builder = new AlertDialog.Builder(NavigationFullSpeaker.this);
				builder.setTitle("Search");
				builder.setIcon(R.drawable.icon);
				builder.setMessage("Please enter your search term.");

				// Set up the input
				input = new EditText(NavigationFullSpeaker.this);
				builder.setView(input);

				// Set up the buttons
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The new term replaces any earlier one; loadDatas builds a fresh adapter,
						// so the notify call acts on that new adapter.
						searchString = input.getText().toString();
						loadDatas();
						adapter.notifyDataSetChanged();
					}
				});

				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				builder.show();
			}
		});
	}

	/**
	 * Maps each first character to the list row, headers counted, of its first entry. Later duplicates keep that
	 * earliest position. LinkedHashMap keeps the letters in list order for the side index. Every
	 * entry must be at least one character long.
	 */
	private void getIndexList(String[] labels) {
		mapIndex = new LinkedHashMap<String, Integer>();
		for (int i=0; i < labels.length; i++) {
			String key = labels[i].substring(0,1);

			// The scan stops once the letter has a position. Header rows carry contactID -1 and
			// never match, so a letter maps to its first entry row, e.g. [header A, Adams, Allen]
			// stores "A" at 1.
			for (int p = 0; mapIndex.get(key) == null && p < search.size(); p++) {
				if (search.get(p).getContactID() == Integer.parseInt(info[i][0])) mapIndex.put(key, p);
			}
		}
	}

	private void displayIndex() {
		ArrayList<String> indexList = new ArrayList<String>(mapIndex.keySet());
		// Old letters are removed first because loadDatas can run many times, after each search
		// and on Back.
		indexLayout.removeAllViews();
		for (String index : indexList) {
			TextView tmpIndex = (TextView) getLayoutInflater().inflate(R.layout.index, null);
			tmpIndex.setText(index);

			tmpIndex.setOnClickListener(this);
			indexLayout.addView(tmpIndex);
		}
	}


	@Override
	public void onClick(View v) {
		TextView selectedIndex =(TextView)v;
		// Scrolls so the first entry for the tapped letter is at the top of the list.
		lv.setSelection(mapIndex.get(selectedIndex.getText()));
	}

	public void loadDatas(){

		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", "")); //sets path
		dbhnew.openDataBase();

		// The company sort is checked first. Otherwise parentID must parse as an integer; 4
		// reads the same listing as the list, indexed by first name below.
		if (userSort.contains("company")) {
			info = dbhnew.getCompanyListing(parentID, searchString, settings.getInt("eventID", 1));
		} else if (Integer.parseInt(parentID)==4){
			info = dbhnew.getSpeakerListing(parentID, searchString, settings.getInt("eventID", 1));
		} else {
			info = dbhnew.getSpeakerListing(parentID, searchString, settings.getInt("eventID", 1));
		}
		
		dbhnew.close();

		// Rows whose ID column is null leave a null label in mListContent.
		mListContent = new String[info.length];
		for (int i = 0; i < info.length; i++){

			if (info[i][0] != null) {
				// Label forms, e.g. for row {7, Jane, Doe}: parentID 4 gives "JANE Doe" and is
				// indexed under J, other speaker lists give "DOE, Jane" under D, company sort uses
				// the upper-cased column 4.
				if (userSort.contains("company")) {
					mListContent[i] = (info[i][4].toUpperCase());
				} else if (Integer.parseInt(parentID)==4){
					mListContent[i] = (info[i][1].toUpperCase() + " " + info[i][2]);
				} else {
					mListContent[i] = (info[i][2].toUpperCase() + ", " + info[i][1]);
				}
			}
		}

		lv = (ListView) findViewById(android.R.id.list);

		setListAdapter();
		indexLayout = (LinearLayout) findViewById(R.id.side_index);

		// This is a substring test, so parentID values such as "6", "16" or "60" all hide the side
		// index.
		if (parentID.contains("6")) { 
			indexLayout.setVisibility(View.GONE);
		} else {
			getIndexList(mListContent);
			displayIndex();
		}

		dbhnew.close();
	}

	public void onResume(Bundle savedInstanceState) {
		setListAdapter();
	}


	public void setListAdapter() {

		// Rows are re-read from the database on each call, so the adapter always reflects the
		// current parentID, searchString and userSort.
		search = GetSearchResults();
		adapter = new NavigationFullSpeakerAdapter(this, search);
		lv.setAdapter(adapter);
		lv.setClickable(true);

		lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {	

				NavigationFullSearch user = (NavigationFullSearch) lv.getItemAtPosition(pos);

				// Header rows have contactID -1, so tapping them does nothing; entries open
				// PageLayoutFullSpeaker with roleID as parentID and contactID as pageID.
				if (user.getContactID()>0){

					Intent intent = new Intent(NavigationFullSpeaker.this, PageLayoutFullSpeaker.class);
					intent.putExtra("parentID", user.getRoleID().toString());
					intent.putExtra("pageID", user.getContactID().toString());
					intent.putExtra("userSort", userSort);
					intent.putExtra("source", 1);

					startActivity(intent);
				}
			}			
		});	
	}

	private ArrayList<NavigationFullSearch> GetSearchResults(){
		results = new ArrayList<NavigationFullSearch>();

		// One row object is filled until it is added, then replaced with a new one, so each list
		// element is a distinct object.
		NavigationFullSearch row = new NavigationFullSearch();  

		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", "")); //sets path
		dbhnew.openDataBase();

		if (userSort.contains("company")) {
			checklist = dbhnew.getCompanyListing(parentID, searchString, settings.getInt("eventID", 1));
		} else {
			checklist = dbhnew.getSpeakerListing(parentID, searchString, settings.getInt("eventID", 1));
		}

		// A header is emitted whenever the group key changes from the previous row, so the query
		// must return rows grouped by key for each letter to appear once, e.g. keys A, A, B give
		// header A, two rows, header B, one row.
		String alphabetCode = "";
		boolean alphabetFlag = false;

		for(int i = 0; i < checklist.length; i++){ 

			//This is for the header only
			if (userSort.contains("company")) {

				alphabetFlag = false;

				// A non-empty column 16 is used as the group key as-is. Otherwise the upper-cased
				// first letter of the company (column 4) or, for speakers, of column 2 is used,
				// and comparison ignores case.
				if (checklist[i][16].length()>0) {
					if (!alphabetCode.equalsIgnoreCase(checklist[i][16])){
						alphabetFlag = true;
						alphabetCode = checklist[i][16];
					}
				} else if (!alphabetCode.equalsIgnoreCase(checklist[i][4].substring(0,1).toUpperCase())){
					alphabetFlag = true;
					alphabetCode = checklist[i][4].substring(0,1).toUpperCase();
				}

				// The header row's contactID -1 is what onItemClick and getIndexList use to tell
				// it apart from entries; a key such as "1-Keynote" is shown as "Keynote".
				if (alphabetFlag==true) {
					row.setContactID(-1);
					row.setType(0); 
					// group headers drop their "1-" to "5-" sort prefixes
					row.setName(alphabetCode.replace("1-", "").replace("2-", "").replace("3-", "").replace("4-", "").replace("5-", ""));
					row.setCompany("");
					row.setImage("off");
					row.setPosition("off");
					row.setAgendaID(0);
					row.setMenuID(0);
					row.setPDF("off"); 
					row.setEventID(0);
					row.setMenuType("none");
					row.setRoleID(0);

					results.add(row);
					row = new NavigationFullSearch();
				}
			}

			if (!userSort.contains("company")) {

				alphabetFlag = false;

				if (checklist[i][16].length()>0) {
					if (!alphabetCode.equalsIgnoreCase(checklist[i][16])){
						alphabetFlag = true;
						alphabetCode = checklist[i][16];
					}
				} else if (!alphabetCode.equalsIgnoreCase(checklist[i][2].substring(0,1).toUpperCase())){
					alphabetFlag = true;
					alphabetCode = checklist[i][2].substring(0,1).toUpperCase();
				}

				if (alphabetFlag==true) {
					row.setContactID(-1);
					row.setType(0); 
					// group headers drop their "1-" to "5-" sort prefixes
					row.setName(alphabetCode.replace("1-", "").replace("2-", "").replace("3-", "").replace("4-", "").replace("5-", ""));
					row.setCompany("");
					row.setImage("off");
					row.setPosition("off");
					row.setAgendaID(0);
					row.setMenuID(0);
					row.setPDF("off"); 
					row.setEventID(0);
					row.setMenuType("none");
					row.setRoleID(0);

					results.add(row);
					row = new NavigationFullSearch();
				}
			}

			// Columns 0 and 18 must parse as integers, or building the list throws.
			row.setContactID(Integer.parseInt(checklist[i][0]));
			row.setType(0);
			row.setHighlightImage(checklist[i][13]);
			row.setMenuType(checklist[i][9]);
			row.setEventID(settings.getInt("eventID", 1));

			if (checklist[i][13].length()>0){
				row.setType(0);
			}

			if (!userSort.contains("company")) {
				// Speakers show "column1 column2" with column 8 and the company on two lines;
				// companies show column 4 as name and column 8 as both company and position.
				row.setName(checklist[i][1] + " " + checklist[i][2]);
				row.setCompany(checklist[i][4]);

				row.setPosition(checklist[i][8] + "\n" + checklist[i][4]);

			} else {				
				row.setName(checklist[i][4]);
				row.setCompany(checklist[i][8]);

				row.setPosition(checklist[i][8]);
			}

			// The upload prefix is stripped, e.g. "/uploads/a.jpg" becomes "a.jpg".
			row.setImage(checklist[i][6].replace("/uploads/", "")); 
			row.setPDF(checklist[i][11]); 
			row.setMenuID(0);
			row.setRoleID(Integer.parseInt(checklist[i][18]));
			row.setAgendaID(0);

			results.add(row); 
			row = new NavigationFullSearch();
		}

		dbhnew.close();
		return results;
	}

	@Override
	public void onBackPressed(){ 

		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		dbhnew.openDataBase();

		// Back first clears an active search and reloads the full list; only a Back with no search
		// term closes the screen.
		if (searchString.length()>0) {

			searchString = "";
			loadDatas();
			adapter.notifyDataSetChanged();
		} else {

			finish();
		}

		dbhnew.close();
	}
}
