/*
 * Shows one saved contact's details, looked up by the integer contactID extra, with the same
 * themed header and bottom bar as the listing screen. onCreate sets the theme and builds the
 * header and bar from images under the stored data path. It then opens the database, reads the
 * contact's fields into contactDetails and closes it before filling the labels. Several labels are
 * filled but hidden. Back, from either the hardware key or the bar button, opens a new listing
 * screen and finishes this one; the delete handler likewise removes the contact and then opens the
 * listing.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BusinessCardStatic extends Activity 
{
	
	// BACK BUTTON AND SETTINGS ARE SET ONCREATE	
	SharedPreferences settings;
	
	// LOCAL DATABASE VARIABLES
	private DataBaseHelperChecklist db;
	
	// VIEW VARIABLES
	TextView _name=null;  
	TextView _company=null;  
	TextView _position=null;  
	TextView _email=null;  
	TextView _phone=null;  
	TextView _mobile=null;  
	TextView _web=null;  
	TextView _twitter=null;  
	TextView _facebook=null;  
	TextView _linkedin=null;  
	TextView _about=null;  
	int contactID; 
	/**
	 * Field array for the current contact, indexed by column. It is static, so it is shared by all
	 * instances and replaced on each onCreate.
	 */
	private static String[] contactDetails; 

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        
		// THEME, BACK BUTTON, etc
		
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);		// Connect to SharedPreferences.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan)); // Set's theme based on sp setting.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.businesscardstatic);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        /* LOGO HEADER - ImageButton. */ 
        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));
		if (logo.getDrawable() != null) {
			// Same width-fit scaling as the listing header: the height grows by the same factor as
			// the width, and the step is skipped when the image file is absent.
			float ratio = (float)dm.widthPixels / (float)logo.getDrawable().getIntrinsicWidth();
			logo.getLayoutParams().width = dm.widthPixels;
			logo.getLayoutParams().height = (int)(logo.getDrawable().getIntrinsicHeight() * ratio);
		}
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent Homepage = new Intent(BusinessCardStatic.this, MainActivity.class);
				Homepage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(Homepage);			
			}
		});
		
		RelativeLayout rl = (RelativeLayout)this.findViewById(R.id.rl);
    	rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
        rl.getLayoutParams().height=(int)(dm.heightPixels*0.06);
		
		// Navigation Bar back button listener: 
    	Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
        backButton.getLayoutParams().width=(int)(dm.widthPixels*0.2);
        // Unlike the listing screen, only the width is set here, so the button keeps the height
        // from its layout.
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});	
		
        // CONTACT VIEW
        
		// Get the selected contactID:
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras. A missing contactID key reads as 0.
		contactID = extras.getInt("contactID");

		
		db = new DataBaseHelperChecklist(BusinessCardStatic.this, settings.getString("dataPath", ""));
		db.openDataBase();	
		// The indices used below are 0 and 1 for the name, 2 company, 3 position, 5 email, 6
		// phone, 8 web, 9 and 10 social handles, 11 social media and 12 about; 4 and 7 are not
		// shown. The array must hold at least 13 entries, and a null entry prints as "null"
		// through string concatenation.
		contactDetails = db.getContacts(contactID);
		db.close();
		
		_name=(TextView)findViewById(R.id.NameLabel);  
		_name.setText(contactDetails[0] + " " + contactDetails[1]);  
		_company=(TextView)findViewById(R.id.CompanyLabel);  
		_company.setText(contactDetails[2]);  
		_position=(TextView)findViewById(R.id.PositionLabel);  
		_position.setText(contactDetails[3]);  
		_email=(TextView)findViewById(R.id.EmailLabel);  
		_email.setText("Email: "+contactDetails[5]);  
		_phone=(TextView)findViewById(R.id.PhoneLabel);  
		_phone.setText("Phone: "+contactDetails[6]);  
		_mobile=(TextView)findViewById(R.id.MobileLabel);  
		// Mobile is hidden without its text being set. Twitter, Facebook and About get text but
		// are hidden as well, so only name, company, position, email, phone, web and social media
		// are visible.
		_mobile.setVisibility(View.GONE);
		_web=(TextView)findViewById(R.id.WebLabel);  
		_web.setText("Web: "+contactDetails[8]); 
		_twitter=(TextView)findViewById(R.id.TwitterLabel);  
		_twitter.setText("Twitter: http://twitter.com/"+contactDetails[9]); 
		_twitter.setVisibility(View.GONE);
		_facebook=(TextView)findViewById(R.id.FacebookLabel);  
		_facebook.setText("Facebook: http://facebook.com/"+contactDetails[10]); 
		_facebook.setVisibility(View.GONE);
		_linkedin=(TextView)findViewById(R.id.LinkedInLabel);  
		_linkedin.setText("Social Media: "+contactDetails[11]); 
		_about=(TextView)findViewById(R.id.AboutLabel);  
		_about.setText("About: \n\n "+contactDetails[12]); 
		_about.setVisibility(View.GONE);
		
		ImageButton deleteButton = (ImageButton)findViewById(R.id.deleteButton); 
		// The delete button starts hidden, so its listener runs only if something makes the button
		// visible.
		deleteButton.setVisibility(View.GONE);
    	deleteButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{	
				// Database connection:
				 db = new DataBaseHelperChecklist(BusinessCardStatic.this, settings.getString("dataPath", ""));
				 db.openDataBase();
				 // The delete uses the contactID read in onCreate. The toast is shown only after
				 // the database has been closed.
				 db.deleteContacts(contactID);
				 db.close();    
				 
				 Toast.makeText(BusinessCardStatic.this, "The contact has been deleted.", Toast.LENGTH_SHORT).show();
										
				 // Return to listing page:			  
				 Intent ListingPageStatic = new Intent(BusinessCardStatic.this, BusinessCardListingStatic.class);
				 // The listing is started as a new activity without finishing this one, so this
				 // detail page stays on the back stack beneath it.
				 startActivity(ListingPageStatic);
			}
		});

	}	 
	
	
	
	// NAVIGATION
	
	@Override
	public void onBackPressed() 
	{ 
		// Starting a new listing and then finishing means the listing is rebuilt from the database
		// and shows its current contents.
		Intent ListingPageStatic = new Intent(BusinessCardStatic.this, BusinessCardListingStatic.class);
		startActivity(ListingPageStatic);
		finish();
	}
	
}
