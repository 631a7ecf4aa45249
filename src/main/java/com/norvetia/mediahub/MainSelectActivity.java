/*
 * Shows a launcher screen with a logo stretched to the full screen width and seven image buttons,
 * each sized from the display dimensions. The theme and the data path both come from the
 * "releaseInfo" preferences. The `settings` field is filled first and is read again inside the
 * click handlers. The search, video, website and portal buttons each open a database at the stored
 * data path, read one menu item's link and pass it to WebDisplay. Blog opens NavigationFull,
 * events opens EventSelection, and email opens a mail chooser addressed from a stored user record.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;

public class MainSelectActivity extends Activity {
	private ImageButton search;
	private ImageButton blog;
	private ImageButton video;
	private ImageButton website;
	private ImageButton events;
	private ImageButton portal;
	private ImageButton email;
	String[] animationNames;
	/**
	 * Assigned at the very start of onCreate; the click listeners read "dataPath" from it each
	 * time they run, so a changed path is picked up without recreating the activity.
	 */
	SharedPreferences settings;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is read and applied before super.onCreate and setContentView, because a theme
		// set after the layout is inflated does not restyle it.
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        int theme = settings.getInt("appTheme", R.style.Theme_MyConference_Allergan);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainselectactivity);
        
        DisplayMetrics metrics=getResources().getDisplayMetrics();
        ImageButton logo=(ImageButton)findViewById(R.id.logo);
		// The ratio of screen width to the logo's intrinsic width is applied to both sides so the
		// aspect is kept, e.g. a 1080 px screen and a 540x300 image give scale 2.0, so the logo
		// becomes 1080x600.
		float scale=(float)metrics.widthPixels/logo.getDrawable().getIntrinsicWidth(); 
		logo.getLayoutParams().width=metrics.widthPixels;
		// The cast truncates, so a scaled height of 600.9 becomes 600.
		logo.getLayoutParams().height=(int)(logo.getDrawable().getIntrinsicHeight()*scale);
        
        //resize the image buttons
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x;
	    // Integer division gives each button a quarter of the display width, e.g. 1080 becomes
	    // 270.
	    width=width/4;
	    int height = size.y;
	    // Buttons get one eleventh of the display height, e.g. 1920 becomes 174.
	    height = height/11;
	    
	    //taller buttons on wide screens
	    if(metrics.widthPixels>1450){
	    	// The threshold tests the metrics width, while the height comes from the display size;
	    	// e.g. on a 1600x2560 screen the button height becomes 284 instead of 232.
	    	height=size.y/9;
	    }
	    
	    // The file name is appended straight onto "dataPath", so the stored path has to end with a
	    // separator.
	    Drawable buttonFormat = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"slideButton.png");
	    
        search = (ImageButton) findViewById(R.id.search);
        // Each button's existing LayoutParams are changed and then set back, and setting them back
        // makes the new size take effect in layout.
        LayoutParams params2 = search.getLayoutParams();
        params2.width = width;
        params2.height=height;
        search.setLayoutParams(params2);
        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The database is opened, the menu item is read and the database is closed before
            	// the activity starts, so no connection stays open while WebDisplay runs.
            	Intent i = new Intent(MainSelectActivity.this,WebDisplay.class);
            	String dataPath = settings.getString("dataPath", "");
                DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainSelectActivity.this,dataPath);
         		myDbHelper.openDataBase();
         		// The link is the third element of the returned fields, so the array needs at
         		// least three entries or the click throws.
         		String[] menuItemFields=myDbHelper.getMenuItemFields(1);
         	    String link=menuItemFields[2];
	        	i.putExtra("link", link);
	        	i.putExtra("abstractID",0);
	        	i.putExtra("id","twitter");
         		
         		myDbHelper.close();
        		MainSelectActivity.this.startActivity(i);
            }
        });
        blog = (ImageButton) findViewById(R.id.blog);
        LayoutParams params3 = blog.getLayoutParams();
        
        params3.width = width;
        params3.height=height;
        
        blog.setLayoutParams(params3);
       
        
        blog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Unlike the web buttons, no database is opened here; the target screen gets
            	// parent 16 and empty search strings.
            	Intent i = new Intent(MainSelectActivity.this,NavigationFull.class);
            	i.putExtra("parentID", 16);
            	i.putExtra("search", "");
            	i.putExtra("searchString", "");
            	i.putExtra("side", "side");
            	MainSelectActivity.this.startActivity(i);
    
            }
        });
        video = (ImageButton) findViewById(R.id.video);
        LayoutParams params4 = video.getLayoutParams();
        
        
        params4.width = width;
        params4.height=height;
        
        video.setLayoutParams(params4);
        
        
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(MainSelectActivity.this,WebDisplay.class);
            	String dataPath = settings.getString("dataPath", "");
                DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainSelectActivity.this,dataPath);
         		myDbHelper.openDataBase();
         		// Same flow as the search button, but for menu item 15.
         		String[] menuItemFields=myDbHelper.getMenuItemFields(15);
         	    String link=menuItemFields[2];
	        	i.putExtra("link", link);
	        	i.putExtra("abstractID",0);
	        	i.putExtra("id","twitter");
         		
         		myDbHelper.close();
        		MainSelectActivity.this.startActivity(i);
            }
        });
        website = (ImageButton) findViewById(R.id.website);
        LayoutParams params5 = website.getLayoutParams();
        
        
        params5.width = width;
        params5.height=height;
        
        website.setLayoutParams(params5);
        
        
        website.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(MainSelectActivity.this,WebDisplay.class);
            	String dataPath = settings.getString("dataPath", "");
                DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainSelectActivity.this,dataPath);
         		myDbHelper.openDataBase();
         		// Same flow as the search button, but for menu item 3.
         		String[] menuItemFields=myDbHelper.getMenuItemFields(3);
         	    String link=menuItemFields[2];
	        	i.putExtra("link", link);
	        	i.putExtra("abstractID",0);
	        	i.putExtra("id","twitter");
         		
         		myDbHelper.close();
        		MainSelectActivity.this.startActivity(i);
            }
        });
        events = (ImageButton) findViewById(R.id.events);
        LayoutParams params6 = events.getLayoutParams();
        
        params6.width = width;
        params6.height=height;
        
        events.setLayoutParams(params6);
        
        
        events.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Starts EventSelection with no extras.
            	Intent i = new Intent(MainSelectActivity.this,EventSelection.class);
            	MainSelectActivity.this.startActivity(i);
    
            }
        });
        portal = (ImageButton) findViewById(R.id.portal);
        LayoutParams params7 = portal.getLayoutParams();
        
        
        params7.width = width;
        params7.height=height;
        
        portal.setLayoutParams(params7);
        
        
        portal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(MainSelectActivity.this,WebDisplay.class);
            	String dataPath = settings.getString("dataPath", "");
                DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainSelectActivity.this,dataPath);
         		myDbHelper.openDataBase();
         		// Same flow as the search button, but for menu item 2.
         		String[] menuItemFields=myDbHelper.getMenuItemFields(2);
         	    String link=menuItemFields[2];
	        	i.putExtra("link", link);
	        	i.putExtra("abstractID",0);
	        	i.putExtra("id","twitter");
         		
         		myDbHelper.close();
        		MainSelectActivity.this.startActivity(i);
            }
        });
        
        email = (ImageButton) findViewById(R.id.email);
        LayoutParams params8 = email.getLayoutParams();
        
        
        params8.width = width;
        params8.height=height;
        
        email.setLayoutParams(params8);
        
        email.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The recipient is taken from row 0, column 20 of the result of getUserInfo(7,
            	// "lastName"); the click throws if that row or column is missing.
            	DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainSelectActivity.this,settings.getString("dataPath", ""));
        		myDbHelper.openDataBase();
            	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            	  emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{myDbHelper.getUserInfo(7,"lastName")[0][20]});
            	  emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            	  emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            	  // The "message/rfc822" type limits the chooser to apps that handle email; the
            	  // subject and body are sent empty.
            	  emailIntent.setType("message/rfc822");
            	  MainSelectActivity.this.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            	  // startActivity only queues the chooser, so closing the helper afterwards does
            	  // not affect the launched intent.
            	  myDbHelper.close();
            }
        });
        
        
   	 
 	
	}  
}
