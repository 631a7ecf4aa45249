/*
 * Lists the locations stored for one mapID. After the user picks one and chooses walking or
 * driving, it opens GoogleMapDisplayDirectons for that location. onCreate sets up the header,
 * loads rows through GetSearchResults into MyMapAdapter and connects item clicks to a two-button
 * dialog. The tapped item is kept in fullObject so the dialog callbacks can read it later. Both
 * dialog buttons and Back finish this screen, and each passes the mapID on so the next screen can
 * return to this list.
 */
package com.norvetia.mediahub;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class GoogleMapListing extends ListActivity { 
	ListView myList;
	String[] listContent;
	SharedPreferences settings;
	/**
	 * Rows returned by getMaps for the current mapID; GetSearchResults reads each row by column
	 * index.
	 */
	private static String[][] checklist;
	/**
	 * The item tapped last; it is set on click and read by the dialog buttons after the dialog
	 * closes.
	 */
	GoogleMapListingSearch fullObject;
	Bundle extras;
	private ImageButton doneButton;
	String identifier;
	
	public void onCreate(Bundle savedInstanceState) {
	    settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
	   
	    // The theme must be set before super.onCreate so the views are built with it.
	    setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.googlemaplisting);
	    extras  = getIntent().getExtras();
	    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
    	
    
		ImageButton logoView = (ImageButton) findViewById(R.id.logo);
		// The banner here is the fixed topBarAndroid.png from dataPath, scaled to screen width
		// with its aspect ratio kept.
		logoView.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarAndroid.png"));
		if (logoView.getDrawable() != null) {
			float scale = (float) displaymetrics.widthPixels / (float) logoView.getDrawable().getIntrinsicWidth();
			logoView.getLayoutParams().width = displaymetrics.widthPixels;
			logoView.getLayoutParams().height = (int) ((float) logoView.getDrawable().getIntrinsicHeight() * scale);
		}
		logoView.setOnClickListener(new View.OnClickListener() {		       
			public void onClick(View v) {
				Intent home = new Intent(GoogleMapListing.this, MainActivity.class);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(home);
			}
		});
	   
	    TextView t = (TextView)findViewById(R.id.HeadingLabel);
	    t.setText("Map Listing:");
    	
    	TextView infoLabel = (TextView)findViewById(R.id.infoLabel);
	    infoLabel.setText("Please find here the selected locations. Select an item to view the route information.");
   
	    ArrayList<GoogleMapListingSearch> results = GetSearchResults();
	    ListView listView = (ListView) findViewById(android.R.id.list);
	    MyMapAdapter adapter = new MyMapAdapter(GoogleMapListing.this, results);
	  
	    listView.setAdapter(adapter);

	    listView.setClickable(true);

	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	      @Override
	      public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
	        // Stored in a field because the dialog callbacks below run only after this method has
	        // returned.
	        fullObject = (GoogleMapListingSearch) listView.getItemAtPosition(position);
	 
	        AlertDialog.Builder builder = new AlertDialog.Builder(GoogleMapListing.this);
			builder.setTitle("Get Directions");
			builder.setIcon(R.drawable.icon);
			builder.setMessage("Please choose from the following route options:");
			builder.setPositiveButton("By Foot",                		
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent detail = new Intent(GoogleMapListing.this, GoogleMapDisplayDirectons.class);	
							detail.putExtra("origin", "main");
							detail.putExtra("title", fullObject.getName());
							detail.putExtra("subtitle", fullObject.getCompany());
							// The value stored from column 3 is sent as "lat" and the value from
							// column 2 as "long"; GoogleMapDisplayDirectons parses both with
							// Double.parseDouble.
							detail.putExtra("lat", fullObject.getImage());
							detail.putExtra("long", fullObject.getPosition());
							detail.putExtra("mapID", extras.getInt("mapID"));
							// Mode 2 selects walking on the directions screen, as any value except
							// 1 does; mode 1 below selects driving.
							detail.putExtra("mode", 2);
							
							startActivity(detail);
							// Finishing takes the listing off the back stack; the directions
							// screen opens it again from mapID when Back is pressed.
							finish();
						}
					});
			
			builder.setNegativeButton("By Car", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
							Intent detail = new Intent(GoogleMapListing.this, GoogleMapDisplayDirectons.class);	
							detail.putExtra("origin", "main");
							detail.putExtra("title", fullObject.getName());
							detail.putExtra("subtitle", fullObject.getCompany());
							detail.putExtra("lat", fullObject.getImage());
							detail.putExtra("long", fullObject.getPosition());
							detail.putExtra("mapID", extras.getInt("mapID"));
							detail.putExtra("mode", 1);
							startActivity(detail);
							finish();
		                }
		    });

			
			builder.show();
	      }
	    });
  
	    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" +settings.getString("mainFont", "FS Albert Pro.otf"));
		Button imgBackButton = (Button) findViewById(R.id.backButton);
		imgBackButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		imgBackButton.getLayoutParams().width = (int)(displaymetrics.widthPixels * 0.2);
		imgBackButton.setTransformationMethod(null);
		imgBackButton.setText(settings.getString("Back", "Back"));
		imgBackButton.setTypeface(font);
		imgBackButton.setOnClickListener(new View.OnClickListener() {		    
			public void onClick(View v) {
				onBackPressed();
			}
		});	  
	}
	
	public void onBackPressed() {
		// Back opens GoogleMapDisplay for the same mapID instead of returning to the previous
		// activity.
		Intent detail = new Intent(GoogleMapListing.this, GoogleMapDisplay.class);	
		detail.putExtra("mapID", extras.getInt("mapID"));
		startActivity(detail);
		finish();
	}
	  /**
	   * Turns each database row into a GoogleMapListingSearch, with index 0 as name, 1 company, 2
	   * position, 3 image and 4 contact ID. Index 4 must be an integer string or parseInt throws,
	   * and zero rows give an empty list.
	   */
	  private ArrayList<GoogleMapListingSearch> GetSearchResults(){

	        ArrayList<GoogleMapListingSearch> results = new ArrayList<GoogleMapListingSearch>(); 
	        GoogleMapListingSearch sr = new GoogleMapListingSearch();
	        DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
			dbhnew.openDataBase();	
			//set maps
			checklist = dbhnew.getMaps(extras.getInt("mapID"));
			dbhnew.close();
			for(int i =0; i < checklist.length; i++){
				sr.setContactID(Integer.parseInt(checklist[i][4]));
				sr.setName(checklist[i][0]);
				sr.setCompany(checklist[i][1]);
				sr.setImage(checklist[i][3]);
				sr.setPosition(checklist[i][2]);
				results.add(sr);
				// A new object is created after each add, so the list entries do not share one
				// instance.
				sr = new GoogleMapListingSearch();
			}

	        return results;
	    } 

}
