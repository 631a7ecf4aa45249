/*
 * Shows the contacts saved in the local checklist database as a tappable list. The themed header
 * and the bottom navigation bar are built from image files under the stored data path. onCreate
 * applies the theme before super.onCreate, sizes the header and bar from the display metrics, and
 * then fills the list from GetSearchResults, which opens, queries and closes the database in one
 * pass. Tapping a row opens a detail page keyed by that row's contact ID. Tapping the logo
 * restarts the home screen in a cleared task.
 */
package com.norvetia.mediahub;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BusinessCardListingStatic extends ListActivity
{
	String[] listContent;
	Integer num;
	ListView myList;
	String identifier;
	SharedPreferences settings;
	/**
	 * Rows returned by the last database query, indexed as [row][column]. The field is static, so
	 * it is shared by every instance of this activity.
	 */
	private static String[][] checklist; 
	Boolean flag = false;
	private DataBaseHelperChecklist db;
	private ImageButton doneButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// setTheme has to run before super.onCreate and setContentView so the layout inflates with
		// the stored theme. Without a stored value the default theme is used.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movingchecklistfirst);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		/* LOGO HEADER - ImageButton. */ 
        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));
        
        if (logo.getDrawable() != null) {
            // Scales the header to full screen width and keeps its aspect. For a 1080-pixel-wide
            // screen and a 540x100 image, ratio is 2.0 and the height becomes 200. This is skipped
            // when the file could not be loaded, so a missing image leaves the layout size
            // untouched.
            float ratio = (float)dm.widthPixels / (float)logo.getDrawable().getIntrinsicWidth();
			logo.getLayoutParams().width = dm.widthPixels;
			logo.getLayoutParams().height = (int)(logo.getDrawable().getIntrinsicHeight() * ratio);
        }
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent Homepage = new Intent(BusinessCardListingStatic.this, MainActivity.class);
				// NEW_TASK with CLEAR_TASK drops every activity in the current task, so pressing
				// back on the home screen does not return here.
				Homepage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(Homepage);			
			}
		});
		
        TextView headingLabel = (TextView)findViewById(R.id.HeadingLabel); 
        headingLabel.setText("Your saved contacts:");
        TextView infoText1 = (TextView)findViewById(R.id.infoTextOne); 
        infoText1.setText("Please click on each item to view the details:");
        
		// Create our list and custom adapter  
	    ArrayList<BusinessCardListingSearch> searchResults = GetSearchResults();  

	    final ListView lv1 = (ListView) findViewById(android.R.id.list);
	    lv1.setAdapter(new MyCustomBaseAdapter3(this, searchResults));


		// add onclick
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
				
				BusinessCardListingSearch itemValue = (BusinessCardListingSearch) lv1.getItemAtPosition(position);
						    
				// Show speaker details:
				Intent Speaker = new Intent(BusinessCardListingStatic.this, PageLayoutFullSpeaker.class);
				// The detail page gets the ID as a string under pageID, along with fixed parent,
				// sort and source values.
				Speaker.putExtra("parentID", "0");
				Speaker.putExtra("pageID", itemValue.getContactID().toString());
				Speaker.putExtra("userSort", "lastName");
				Speaker.putExtra("source", 1);
				startActivity(Speaker);
		}});
		
		
		RelativeLayout rl = (RelativeLayout)this.findViewById(R.id.rl);
    	rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
        // The bar takes 6% of the screen height. The back button is 20% of the screen width wide
        // and 10% of the width tall.
        rl.getLayoutParams().height=(int)(dm.heightPixels*0.06);
        
    	Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
        backButton.getLayoutParams().width=(int)(dm.widthPixels*0.2);
        backButton.getLayoutParams().height=(int)(dm.widthPixels*0.1);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() 
	{ 
		finish();
	}
	
	private ArrayList<BusinessCardListingSearch> GetSearchResults(){  
		ArrayList<BusinessCardListingSearch> results = new ArrayList<BusinessCardListingSearch>();  
		BusinessCardListingSearch bcSearch = new BusinessCardListingSearch(); 
		
	    // Get saved contacts from the database:
	    db = new DataBaseHelperChecklist(BusinessCardListingStatic.this, settings.getString("dataPath", ""));
	    db.openDataBase();
	    checklist = db.getContacts();
	    db.close();
	    
	    // Each database row yields exactly one list entry, in query order. A row whose first
	    // column is null is still added, as an entry with no fields set.
	    for (int i = 0; i < checklist.length; i++)
	    {
	    	if(checklist[i][0]!= null)
	    	{
	    	// Column 0 must parse as an integer, otherwise parseInt throws NumberFormatException
	    	// and the screen fails to open.
	    	bcSearch.setContactID(Integer.parseInt(checklist[i][0]));
	    		
	    	// The name reads as column 2, a comma, then column 1. The position shows column 4
	    	// above column 3, so the company appears both in its own field and under the position.
	    	bcSearch.setName(checklist[i][2] + ", " + checklist[i][1]);
	    	bcSearch.setCompany(checklist[i][3]);
	    	bcSearch.setPosition(checklist[i][4] + "\n" + checklist[i][3]);
	    	}
	        results.add(bcSearch); 
	        // A fresh object is needed for each row because the list keeps references. Reusing one
	        // object would make every entry show the last row.
	        bcSearch = new BusinessCardListingSearch();  
	    }
	    
	    return results;  

	}
}
