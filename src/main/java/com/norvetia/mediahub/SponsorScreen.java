package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the event's sponsor image for SPLASH_DISPLAY_LENGHT ms (4000, i.e. 4 seconds) and then
 * closes itself.
 */
public class SponsorScreen extends Activity{
	SharedPreferences settings;
	
	// -- A final integer defining the length of time the splash should be displayed
	final int SPLASH_DISPLAY_LENGHT = 4000;
	
	// -- Boolean variable holding the "Active" state
	protected boolean _active = true;
	// -- An integer to hold the wait time
	protected int _dbDownloadTime = 4000;
	
	TouchImageView imgView;
	String pageInfo;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		DataBaseHelperNEW myDbHelper;
        
        // -- Set the stored theme before the content view is created
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor); 
        
        // -- Instantiate a DataBaseHelper class from the imported file 
        myDbHelper = new DataBaseHelperNEW(SponsorScreen.this, settings.getString("dataPath", ""));
        myDbHelper.openDataBase();
        
        imgView = (TouchImageView) findViewById(R.id.floorplanImage);
        			
		// The first element holds the image path, so the array must not be empty. Stripping
		// "/uploads/" turns "/uploads/logo.png" into "logo.png", which is then resolved under
		// dataPath.
		String[] sponsorImage = myDbHelper.getSponsorGraphic(settings.getInt("eventID", 0));

        // Strip the "/uploads/" part of the stored path
        sponsorImage[0] = sponsorImage[0].replace("/uploads/", "");
        
        Drawable image = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + sponsorImage[0]); 
	    imgView.setImageDrawable(image);
        // -- Close the DataBaseHelper connection as we no longer need it
        myDbHelper.close();
        
        final Handler handler = new Handler(); 
        // This runs on the main thread after the delay, and the finish() call here is what closes
        // the screen.
        handler.postDelayed(new Runnable() { 
        	@Override
        	public void run() {              
        		new waitingTime().execute();
        		
        		finish(); 
            }
		}, SPLASH_DISPLAY_LENGHT);
        
	}
	
	// -- The waitingTime class controls the timing of the sponsor screen
	private class waitingTime extends AsyncTask<Object, Void, Object>
	{
		protected Object doInBackground(final Object... args){
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					try {
						int waited = 0;
						// -- While active and the wait time hasn't been exceeded, wait at a rate of 100ms
						while(_active && (waited < _dbDownloadTime)) {
							sleep(100);
		                  	if(_active) {
		                  		// -- Number of milliseconds waited, incremented every 100ms
		                  		waited += 100;
		                    }
		                }
		            } 
					catch(InterruptedException e){
						// Do nothing
					} 
					finally {
		            	finish();
		            }
		      	};
			};
			return null;
		};
	}
}
