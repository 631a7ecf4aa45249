/*
 * Shows one contact's business card, looked up in a local database by the ID passed in the
 * launching intent. The theme, images, fonts and button labels come from the "releaseInfo" shared
 * preferences. Image files are read from the folder named by the "dataPath" preference. Tapping
 * the top logo returns to MainActivity on a fresh task. The back button and system back both open
 * BusinessCardListing. Save hands the displayed fields to the system contact editor.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BusinessCard extends Activity {
    private DataBaseHelperChecklist db;
    SharedPreferences settings;
    /**
     * Static, so every instance of this screen shares it; each onCreate overwrites it with the
     * contact being shown.
     */
    private static String[] contactDetails;
    int contactID;
    TextView _name = null;
    TextView _company = null;
    TextView _position = null;
    TextView _email = null;
    TextView _phone = null;
    TextView _mobile = null;
    TextView _web = null;
    TextView _twitter = null;
    TextView _facebook = null;
    TextView _linkedin = null;
    TextView _about = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is read and applied before super.onCreate and setContentView so the inflated
        // views pick it up.
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        int dt = settings.getInt("appTheme",R.style.Theme_MyConference_Allergan);
        this.setTheme(dt);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.businesscard);
        
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        
        ImageButton topbar = (ImageButton) findViewById(R.id.logo);
        // The file path is dataPath followed directly by the file name, so dataPath must end with
        // a separator; if the file is missing the drawable is null and the resize below is
        // skipped.
        topbar.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "topBarHome.png"));
        if (topbar.getDrawable() != null) {
            int topDW = topbar.getDrawable().getIntrinsicWidth();
            int topDH = topbar.getDrawable().getIntrinsicHeight();
        	
		    // Scales the logo to full screen width while keeping its aspect ratio, e.g. a 540x100
		    // image on a 1080-pixel-wide screen gives 2.0 and a height of 200.
		    float hh = (float)displaymetrics.widthPixels/topDW;
		    topbar.getLayoutParams().width = displaymetrics.widthPixels;
		    topbar.getLayoutParams().height = (int)(topDH*hh);
        }
	        
	    topbar.setOnClickListener(new View.OnClickListener() {
	        	
	        public void onClick(View v) {
	        		 		
	        	Intent in = new Intent(BusinessCard.this, MainActivity.class);           		
	        	// NEW_TASK with CLEAR_TASK discards the whole back stack, so MainActivity becomes
	        	// the only screen and back from it will not return here.
	        	in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	            startActivity(in);
	        }
	        	
	    });
	        
    	RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
    	// The bottom bar is given 6% of screen height, e.g. 115 pixels on a 1920-pixel-tall
    	// screen.
    	rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "bottomNavBarAlpha.png"));
    	(rl.getLayoutParams()).height =(int)((displaymetrics.heightPixels)*0.06);
    	        	        
    	Button back = (Button)findViewById(R.id.backButton);
    	back.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "back.png"));
    	// Back is 20% of screen width, e.g. 216 pixels on a 1080-pixel-wide screen.
    	back.getLayoutParams().width = (int)((displaymetrics.widthPixels)*0.2);
        
    	back.setText(settings.getString("Back","Back"));  
        // Clearing the transformation method keeps the label in its stored casing rather than any
        // default all-caps styling.
        back.setTransformationMethod(null);        
    	back.setOnClickListener(new View.OnClickListener() {
   	    	public void onClick(View v) {
   	    		onBackPressed();
   	    	}
   	 	});
    	
    	Bundle extras = getIntent().getExtras();
    	// getInt returns 0 when the extras carry no "contactID".
    	contactID = extras.getInt("contactID");
    	
    	db = new DataBaseHelperChecklist(this,settings.getString("dataPath",""));
		
		// The database is opened, read once and closed before any view is filled, so the screen
		// works only from the returned array.
		db.openDataBase();
		
		contactDetails = db.getContacts(contactID);
		db.close();
		
		Typeface mainFont = (Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf")));
      	Typeface mainBold = (Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf")));
      		
    	TextView titleUse = (TextView) findViewById(R.id.titleInfo);
    	titleUse.setTypeface(mainBold);
    	
    	_name = (TextView)findViewById(R.id.NameLabel);
    	// Indexes 0 and 1 are joined with a space to form the displayed name.
    	_name.setText(contactDetails[0] + " " + contactDetails[1]);
    	_name.setTypeface(mainBold);
    	
    	_company = (TextView)findViewById(R.id.CompanyLabel);
    	_company.setText(contactDetails[2]);
    	_company.setTypeface(mainFont);
    	
    	_position = (TextView)findViewById(R.id.PositionLabel);
    	_position.setText(contactDetails[3]);
    	_position.setTypeface(mainFont);
    		    	    	    
    	_email = (TextView)findViewById(R.id.EmailLabel);
    	_email.setText(contactDetails[5]);
    	_email.setTypeface(mainFont);
    	
    	_phone = (TextView)findViewById(R.id.PhoneLabel);
    	_phone.setText(contactDetails[6]);
    	_phone.setTypeface(mainFont);
    	
    	_mobile = (TextView)findViewById(R.id.MobileLabel);
    	// The mobile, Twitter, Facebook and About labels are hidden; the last three still get text
    	// but are never made visible here.
    	_mobile.setVisibility(View.GONE);
    	
    	_web = (TextView)findViewById(R.id.WebLabel);
    	_web.setText(contactDetails[8]);
    	_web.setTypeface(mainFont);
    	
    	_twitter = (TextView)findViewById(R.id.TwitterLabel);
    	_twitter.setText("Twitter: http://twitter.com/" + contactDetails[9]);
    	_twitter.setVisibility(View.GONE);
    	
    	_facebook = (TextView)findViewById(R.id.FacebookLabel);
    	_facebook.setText("Facebook: http://facebook.com/" + contactDetails[10]);
    	_facebook.setVisibility(View.GONE);
    	
    	_linkedin = (TextView)findViewById(R.id.LinkedInLabel);
    	_linkedin.setText(contactDetails[11]);
    	_linkedin.setTypeface(mainFont);
    	
    	_about = (TextView)findViewById(R.id.AboutLabel);
    	_about.setText("About: \n\n " + contactDetails[12]);
    	_about.setVisibility(View.GONE);
    	
    	    	
    	Button save = (Button)findViewById(R.id.saveContact);  
    	save.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "mid.png"));
    	save.getLayoutParams().width = (int)((displaymetrics.widthPixels)*0.2);     	    	
    	save.setText(settings.getString("Save","Save")); 
    	save.setTypeface(mainFont);
    	save.setTransformationMethod(null);      
    	save.setOnClickListener(new View.OnClickListener() {
   	    	public void onClick(View v) {
   	    		// Hand the card's details to the system contact editor
   	    		Intent intent = new Intent(Intent.ACTION_INSERT);
   	    		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
   	    		// Values are taken from the labels rather than from contactDetails, so the contact
   	    		// receives exactly the displayed text, and the LinkedIn label's text goes into the
   	    		// notes field.
   	    		intent.putExtra(ContactsContract.Intents.Insert.EMAIL,_email.getText());
   	    		intent.putExtra(ContactsContract.Intents.Insert.PHONE,_phone.getText());
   	    		intent.putExtra(ContactsContract.Intents.Insert.NAME,_name.getText());
   	    		intent.putExtra(ContactsContract.Intents.Insert.COMPANY,_company.getText());
   	    		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,_position.getText());
   	    		intent.putExtra(ContactsContract.Intents.Insert.NOTES,_linkedin.getText());
   	    			
   	    		startActivity(intent);
   	    		    	    		 
   	    	}
   	 	});
    	
    }
    
    @Override
	public void onBackPressed() {	        	
	    // Back starts the listing screen instead of returning to whatever launched this one, and
	    // finish removes this card from the stack.
	    Intent in = new Intent(this, BusinessCardListing.class);           		
		startActivity(in);
		finish();
	}
}
