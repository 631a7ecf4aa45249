/*
 * Lets the user pick one of two events. Each button stores that event's ID and key strings in the
 * private "releaseInfo" preferences, then opens Welcome and closes this screen. ExhibitorListing
 * later reads the stored "eventID", with a default of 1.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

public class EventSelectionStatic extends Activity 
{

	private static String[][] checklist;
	private DataBaseHelperNEW db;
	String[] listContent;
	ListView myList;
	Integer num;
	Boolean flag = false;	
SharedPreferences settings;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
			// The theme is applied before super.onCreate and setContentView so the inflated views
			// pick it up; without a stored "appTheme" resource ID the default conference theme is
			// used.
			setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
			
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.into);

			final Button button1 = (Button) findViewById(R.id.eventOne);
			button1.setOnClickListener(new View.OnClickListener()
			{


				@Override
				public void onClick(View v)
				{
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("eventID", 1);
					editor.putString("eventAPIKey", "YOUR_EVENT_ONE_API_KEY");
					editor.putString("EventApiKey", "YOUR_EVENT_ONE_API_KEY");
					editor.putString("AppApiKey", "YOUR_APP_API_KEY");
					// commit writes synchronously, so the values are stored before Welcome starts;
					// finish then drops this screen from the back stack.
					editor.commit();
					Intent intent = new Intent(EventSelectionStatic.this, Welcome.class);
					startActivity(intent);
					finish();

				}
			});
			
			final Button button2 = (Button) findViewById(R.id.eventTwo);
			button2.setOnClickListener(new View.OnClickListener()
			{


				@Override
				public void onClick(View v)
				{
					SharedPreferences.Editor editor = settings.edit();
					// Same as the first button but with ID 2 and the second event's key; both
					// spellings of the event key name get the same value.
					editor.putInt("eventID", 2);
					editor.putString("eventAPIKey", "YOUR_EVENT_TWO_API_KEY");
					editor.putString("EventApiKey", "YOUR_EVENT_TWO_API_KEY");
					editor.putString("AppApiKey", "YOUR_APP_API_KEY");
					editor.commit();
					Intent intent = new Intent(EventSelectionStatic.this, Welcome.class);
					startActivity(intent);
					finish();

				}
			});
			
			
		}
		
		

		
}
