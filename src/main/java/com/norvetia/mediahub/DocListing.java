/*
 * Shows a themed list of pages and user profiles linked to one abstract, whose id arrives as the
 * abstractID extra. onCreate styles the header, banner and bottom bar from stored preferences and
 * from files under dataPath. It then fills the list through GetSearchResults, which queries the
 * database and places section header rows among the item rows. Tapping a row opens the page or
 * profile screen, chosen by the type code stored in its checklistID. The banner returns to the
 * main screen and the back button closes this one.
 */
package com.norvetia.mediahub;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DocListing
        extends ListActivity{
	
	private DataBaseHelperChecklist db;
	String DocListing;
	int abstractID;
	Boolean flag = false;
	Bundle extras;
	
	EditText input;
	boolean submitted = false;
	boolean send;
	String email;
	Integer num;
	TextView HeadingLabel;
	TextView HeadingInfo;
	private ImageButton noteButton;
	private ImageButton submitButton;
	private Button doneButton;
	/**
	 * These arrays are static, so every call to GetSearchResults overwrites them for all
	 * instances.
	 */
	private static Integer checklist[];
	private static Integer checklistUser[];
	SharedPreferences settings;

	Integer checklistID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Preferences are read before super.onCreate because the theme must be set before any
		// views are inflated.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));

		super.onCreate(savedInstanceState);
        setContentView(R.layout.noteslisting);
       
		extras = getIntent().getExtras(); 
		// extras must be non-null; a missing abstractID reads as 0.
		abstractID = extras.getInt("abstractID");
		
		HeadingLabel = (TextView) findViewById(R.id.HeadingLabel);

		HeadingLabel.setText("Related Content:");
		HeadingLabel.setTextSize(20);
		String customFont = settings.getString("mainFont", "FS Albert Pro.otf");
		String customFontBold = settings.getString("mainBold", "FS Albert Pro-Bold.otf");
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/"+ customFont);
		Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/"+ customFontBold);
		HeadingLabel.setTypeface(fontBold);
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	if(metrics.widthPixels > 1100)
    	{
    		HeadingLabel.setTextSize(30);
    	}
		
		HeadingLabel.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));

		HeadingInfo = (TextView) findViewById(R.id.infoTextOne); 
		HeadingInfo.setVisibility(View.GONE);
		
    
	       final ArrayList<NotesSearchResults> users =  GetSearchResults();
	      
	        final ListView listView = (ListView) findViewById(android.R.id.list); 

        	listView.setAdapter(new NotesCustomBaseAdapter(this, users));

	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	            {
	                NotesSearchResults ITEM = (NotesSearchResults) listView.getItemAtPosition(position);
	               	// Here checklistID is the row type code, not a database id; pageID holds the
	               	// page or user id.
	               	checklistID = ITEM.getChecklistID();
	                // Page rows carry 1 and profile rows 2; the header rows (-3000 and -3001)
	                // open nothing.
	                if(checklistID == 1)
	                 {
	                	Intent i = new Intent(DocListing.this, PageLayoutFull.class);
	     		    	i.putExtra("parentID", "0");
	     		    	i.putExtra("pageID",ITEM.getPageID().toString());
	     		    	i.putExtra("source",1);
	     		    	startActivity(i);	     	
	                 }
	                else if(checklistID == 2)
	                {
	                	// Profile rows carry the user id in pageID, so it is passed under the same
	                	// key.
	                	Intent i = new Intent(DocListing.this, PageLayoutFullSpeaker.class);
	                	i.putExtra("parentID", "0");
	     		    	i.putExtra("pageID",ITEM.getPageID().toString());
	     		    	i.putExtra("userSort","lastName");
	     		    	i.putExtra("source",1);
	     		    	startActivity(i);
	                 }
	            }
	        });
	        
	        

		
	    ImageButton logo = (ImageButton) findViewById(R.id.logo); 
		
	    // This local db shadows the field of the same name. The banner file name comes from the
	    // database and is resolved under dataPath.
	    DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	    db.openDataBase();
		logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+db.getTopBannerHome(settings.getInt("eventID", 0))));
	    db.close();
			
    	// scale the banner to the screen width, keeping its aspect ratio
    	if (logo.getDrawable() != null) {
        	// Example: a 1080-pixel-wide screen and a 540x100 image give a scaler of 2.0, so the
        	// banner becomes 1080x200. The step is skipped when the file could not be loaded.
        	float scaler = (float)metrics.widthPixels/(float)logo.getDrawable().getIntrinsicWidth();  
    	
            logo.getLayoutParams().width = metrics.widthPixels;
        	logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight()*scaler);
    	}
	    
		logo.setOnClickListener(new View.OnClickListener() {
				@Override
			    public void onClick(View logo) {
			    	Intent i =new Intent(DocListing.this, MainActivity.class);
					// Clearing the task leaves the main screen as the only activity, so back does
					// not return here.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		   			startActivity(i);
			    }});
		
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png")); 
    	// Bar height is 6% of the screen height, truncated: a 1920-pixel screen gives 115.
    	rl.getLayoutParams().height = (int) (metrics.heightPixels*0.06);
        
        //back button
        final Button backButton = (Button) findViewById(R.id.backButton);  
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png")); 
    	// The button is a fifth of the screen width, for example 216 pixels on a 1080-pixel
    	// screen.
    	backButton.getLayoutParams().width = (int) (metrics.widthPixels*0.2);
	    backButton.setText(settings.getString("Back", "Back"));
	    backButton.setTypeface(font);
	    
		backButton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   onBackPressed();
		   }});
	
	    ((Button) findViewById(R.id.noteButton)).setVisibility(View.GONE);
	    ((Button) findViewById(R.id.submitButton)).setVisibility(View.GONE);
	   
	}    

	/**
	 * Builds the list rows: a "Related content" header with id -3000 goes before the pages, then a
	 * "Related profiles" header with id -3001 goes before the users. A header whose section is
	 * empty is still appended at the end. With pages [5, 9] and no users the rows are header, 5,
	 * 9, profile header. With neither, the profile header comes before the content header. One
	 * database connection serves every query and is closed before returning.
	 */
	private ArrayList<NotesSearchResults> GetSearchResults(){
	    ArrayList<NotesSearchResults> results = new ArrayList<NotesSearchResults >();
	    String checklistSession;
	    // A fresh object follows every add, because the list keeps references and reusing one
	    // object would change the earlier rows.
	    NotesSearchResults sr = new NotesSearchResults();
	    DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	    db.openDataBase();
	    checklist = db.getAbstractToPages(abstractID);
	    checklistUser = db.getAbstractToUsers(abstractID);
	    boolean pageHeader = false;
	    boolean profileHeader = false;
	    
	    
	    for(int i = 0; i < checklist.length; i++)
		{
	        if(!pageHeader)
	        {
	            pageHeader= true;
	    
	        		sr = new NotesSearchResults();
	            
		            sr.setPageID(-3000);
		            
		            sr.setChecklistSession("");
		            sr.setChecklist("Related content");
		            sr.setChecklistID(-3000);
		          
		            results.add(sr);
		            sr = new NotesSearchResults();
		    }            
            sr.setPageID(checklist[i]);
            // Parses the stored yyyy-MM-dd HH:mm:ss timestamp and rewrites it as short weekday,
            // day, short month name, year and time, with UK names.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            SimpleDateFormat format2 = new SimpleDateFormat("EEE dd MMM yyyy HH:mm", Locale.UK);
            String dt="";
    		try { 
                   
    			// Column 13 holds the timestamp; if it does not parse, the date part is left empty
    			// rather than failing the row.
    			dt = db.getPageText(checklist[i])[0][13];
    		    Date date2 = format.parse(dt);
    		    dt = format2.format(date2);
    		    
    		} catch (ParseException pe) {
    		    pe.printStackTrace();
    		    dt = "";
    		}

    		// The subtitle is the formatted date directly followed by column 15, with no
    		// separator; the page text is queried a second time here.
    		checklistSession = dt+db.getPageText(checklist[i])[0][15];
            sr.setChecklistSession(checklistSession);
            sr.setChecklist(db.getPageTitle(checklist[i]));
            sr.setChecklistID(1);
           	results.add(sr);
           	sr = new NotesSearchResults();
        }
	    for(int i = 0; i < checklistUser.length; i++)
		{
	        if(!profileHeader)
	        {
	            profileHeader= true;
	    
	        		sr = new NotesSearchResults();
		            sr.setPageID(-3001);
		            sr.setChecklistSession("");
		            sr.setChecklist("Related profiles");
		            sr.setChecklistID(-3001);
		            results.add(sr);
		            sr = new NotesSearchResults();
		    }            
        	sr.setPageID(checklistUser[i]);
            sr.setChecklistSession("");
            // Column 3 of the first row from getUserInfo is shown as the profile name.
            sr.setChecklist(db.getUserInfo(checklistUser[i], "lastName")[0][3]);
            sr.setChecklistID(2);
           	results.add(sr);
           	sr = new NotesSearchResults();
        }
	    // These trailing headers are added only for empty sections, after all item rows.
	    if(!profileHeader)
        {
            profileHeader= true;
            	sr = new NotesSearchResults();
	            sr.setPageID(-3001);
	            sr.setChecklistSession("");
	            sr.setChecklist("Related profiles");
	            sr.setChecklistID(-3001);
	            results.add(sr);
	            sr = new NotesSearchResults();
	    }
	    if(!pageHeader)
        {
            pageHeader= true;
            	sr = new NotesSearchResults();
	            sr.setPageID(-3000);
	            sr.setChecklistSession("");
	            sr.setChecklist("Related content");
	            sr.setChecklistID(-3000);
	            results.add(sr);
	            sr = new NotesSearchResults();
	    }
	    
	    db.close();	
		return results ;
	}
	
	@Override
    public void onBackPressed() {
		   finish();
		}
}
