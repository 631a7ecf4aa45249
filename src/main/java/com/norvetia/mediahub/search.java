/*
 * Shows the results of a text search as a list and opens the chosen entry's page. onCreate reads
 * the id, orig and info extras from the starting intent, styles a banner, headings and a bottom
 * bar from files under dataPath, then fills the list from GetSearchResults, which queries the
 * database with searchString. Tapping a row checks that the page has text before starting
 * PageLayoutFull. The banner starts a fresh MainActivity task and the back button just finishes.
 */
package com.norvetia.mediahub;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class search extends ListActivity{
	String[] listContent;
	
	String searchString;
	String orig;
	String identifier;
	private ImageButton doneButton;
	Integer num;
	private DataBaseHelperNEW db;
	/**
	 * Static, so the last query's rows are shared by every instance of this screen.
	 */
	private static String[][] checklist;
	
	
	ListView myList;

	/**
	 * Entry last tapped in the list.
	 */
	BriefcaseSearch fullObject;
	SharedPreferences settings;
	Boolean flag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 settings = this.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The theme is set before setContentView so the layout inflates with it.
		setTheme(settings.getInt("appTheme",R.style.Theme_MyConference_Allergan ));
		  setContentView(R.layout.search);
		 // getExtras is used without a null check, so this screen must be started with extras;
		 // info holds the search text.
		 Bundle extras = getIntent().getExtras();
		 identifier = extras.getString("id");
		 orig = extras.getString("orig");

		 searchString = extras.getString("info");

		 
		 DisplayMetrics metrics = getResources().getDisplayMetrics();
		 
			ImageButton logo = (ImageButton) findViewById(R.id.logo);
			DataBaseHelperNEW menuHelper = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
			menuHelper.openDataBase();
			// The banner file name comes from the database for the event and is loaded from
			// dataPath.
			logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+menuHelper.getTopBannerHome(settings.getInt("eventID", 0))));
			menuHelper.close();
			// Scales the banner to full screen width while keeping its aspect ratio: on a 1080 px
			// screen a 540 x 100 image gives factor 2 and a height of 200.
			if (logo.getDrawable() != null) {
				float factor = metrics.widthPixels
						/ (float) logo.getDrawable().getIntrinsicWidth();
				logo.getLayoutParams().width = metrics.widthPixels;
				logo.getLayoutParams().height = (int) (factor * logo.getDrawable()
						.getIntrinsicHeight());
			}
			
			// setup top logo 
			logo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent menuIntent = new Intent(search.this, MainActivity.class);
					// NEW_TASK with CLEAR_TASK discards the current task, so going back from
					// MainActivity will not return to these results.
					menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(menuIntent);
				}

			});
			
			TextView tv1 = (TextView) findViewById(R.id.HeadingLabel);
			tv1.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
			
			tv1.setTextSize(20);
			// Screens wider than 1100 px get larger text, 30 instead of 20 for the heading.
			if (metrics.widthPixels > 1100) {
				tv1.setTextSize(30);
			}
			
			TextView tv2 = (TextView) findViewById(R.id.infoTextOne);
			tv2.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
			
			tv2.setTextSize(14);
			if (metrics.widthPixels > 1100) {
				tv2.setTextSize(18);
			}
			tv1.setText("Your Search Results:");
			tv2.setText("Please click on each item to view it:");

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
			// setup background for bottom bar
			Drawable basketBar = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png");
			rl.setBackground(basketBar);
			// The bar height is 6% of screen height, truncated, so 1920 px gives 115.
			rl.getLayoutParams().height = (int) (metrics.heightPixels*0.06);
			 
			Button backButton = (Button) findViewById(R.id.backButton);
			
			Drawable background = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png");
			

			backButton.setBackground(background);
			// The back button width is 20% of screen width, 216 px on a 1080 px screen; the null
			// transformation method keeps the label from being upper-cased.
			backButton.getLayoutParams().width = (int) (metrics.widthPixels*0.2);
			backButton.setTransformationMethod(null);
			backButton.setText(settings.getString("Back", "Back"));
	 
	 backButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
				onBackPressed(); 
				
				}
			});
	 
	 
	 
	 	
		// Results are loaded on the main thread before the adapter is attached.
		ArrayList<BriefcaseSearch> navItems = GetSearchResults();
		final ListView lv1 = (ListView) findViewById(android.R.id.list);

		lv1.setAdapter(new BriefcaseBaseAdapter(this, navItems));

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item,
					int position, long id) {
				Object o = lv1.getItemAtPosition(position);
				fullObject = (BriefcaseSearch) o;
				
				//open a new activity with the ID passed into it for further info
				
				String path = settings.getString("dataPath", "");
				DataBaseHelperNEW menuHelper = new DataBaseHelperNEW(search.this,path);
				menuHelper.openDataBase();
				// The row's sort value is the page ID that is looked up here and passed on.
				String[][] allItems = menuHelper
						.getPageText(fullObject.getSort());
				menuHelper.close();
				// A null result means the page is missing, and a null first cell that it has no
				// text, so a toast is shown instead of opening it.
				if (allItems != null && allItems[0][0] != null) {
					
					Intent i = new Intent(search.this,PageLayoutFull.class);
	                i.putExtra("pageID", fullObject.getSort()
						.toString());
					// The page is opened with a fixed parent of 0, a back marker of search, the
					// search flag 1 and an empty search string.
					i.putExtra("parentID", "0");
					i.putExtra("back", "search");
					i.putExtra("search", 1);
					i.putExtra("title", fullObject.getTitle());
					i.putExtra("searchString", "");
					startActivity(i);
				} else {
					
					Toast.makeText(search.this, "No further info available.",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	 
	 ImageButton agButton = (ImageButton) findViewById(R.id.agButton);
		// The agenda button from the layout is not used on this screen and is hidden.
		agButton.setVisibility(View.GONE);

	}
	
	@Override
	public void onBackPressed() {
		// Back just closes this screen, returning to whatever started it.
		finish();
	}

	
	private ArrayList<BriefcaseSearch> GetSearchResults(){
		// Builds one BriefcaseSearch per database row: column 1 is the title, column 2 the ID used
		// both as sort number and link, column 3 the description, and add is set to 1.
		ArrayList<BriefcaseSearch> results = new ArrayList<BriefcaseSearch>();
		BriefcaseSearch briefcase = new BriefcaseSearch();
		
		 db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
		 
		db.openDataBase();
		 
		 // grab the results
		 checklist = db.getSearchResult(searchString);
		db.close();
		
		 
		 for (int i=0;i<checklist.length;i++){
			 // Rows whose first cell is null still add an entry, but with none of these fields
			 // set.
			 if (checklist[i][0] != null){
			 // Integer.parseInt throws NumberFormatException if column 2 is not a whole number,
			 // which stops the screen from loading.
			 briefcase.setSort(Integer.parseInt(checklist[i][2]));
			 briefcase.setLink(checklist[i][2]);
			 briefcase.setDes(checklist[i][3]);
			 briefcase.setTitle(checklist[i][1]);
			 briefcase.setAdd(1);
			 }
			 
			 results.add(briefcase);
			 // A fresh object after each add keeps the list entries from sharing one instance.
			 briefcase = new BriefcaseSearch();
		 }
		
		return results;
	}

}
