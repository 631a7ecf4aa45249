/*
 * Activity that lists events from the local database, split into upcoming and past groups, then
 * routes a tapped event to a web page, MainActivity or Welcome. onCreate builds the list through
 * GetSearchResults, which also opens the DataBaseHelperNEW kept in db for later use by the click
 * handler. Choosing an event stores its page ID and API key in the releaseInfo preferences before
 * any database lookup, because the lookups read the event ID back from those preferences.
 * Conference events also rebuild the checklist database's conference table from the events
 * allocated to the stored bcID.
 */
package com.norvetia.mediahub;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventSelection extends ListActivity {

	Integer num;
	/**
	 * Raw event rows from db.getEvents(). Column 0 is the title, 1 the shared start/end/date/info
	 * text, 3 the page ID, 6 the date-time, 7 the link or marker, 8 the API key, 9 the image and
	 * 10 the force ID.
	 */
	private static String[][] checklist;
	/**
	 * Created and opened in GetSearchResults, so the click handler relies on onCreate having
	 * called that method first.
	 */
	private DataBaseHelperNEW db;
	String[] listContent;
	String[] animationNames;
	ListView myList;
	Boolean flag = false;

	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The theme is applied before super.onCreate and setContentView so the layout inflates
		// with it; the stored appTheme preference overrides the default style.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.eventselection);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ImageButton mImageButton = (ImageButton) findViewById(R.id.logo);

		// Scales the logo to full screen width while keeping its aspect ratio: a 540x200 drawable
		// on a 1080 px screen gives a ratio of 2.0 and a height of 400.
		float ratio = (float) metrics.widthPixels /
				mImageButton.getDrawable().getIntrinsicWidth();

		mImageButton.getLayoutParams().width = metrics.widthPixels;
		mImageButton.getLayoutParams().height =
		(int)(mImageButton.getDrawable().getIntrinsicHeight() * ratio);  // this will maintain the image ratio

		mImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}

		});

		ArrayList<EventSearchResults> searchResults = GetSearchResults();
		ListView lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new EventAdapter(this, searchResults));

		//
		// When user clicks on a particular item in the List,
		// identify the item at that position
		//
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
                EventSearchResults selection = (EventSearchResults) (lv1
                        .getItemAtPosition(position));


                Integer delegateID = settings.getInt("delegateID", 1);

                // Separator rows carry page ID -1000 and fall through without any action.
                if(selection.getPageID() >0) {
                // A link in the weekday field selects the web branch; any other value goes
                // straight to event selection in the else branch below.
                if(selection.getWeekday().contains("http") ) {

                        // Links without "notset" open in WebDisplay. Links containing it select
                        // the event instead, and only when the stored delegateID is below 4
                        // (default 1).
                        if(!selection.getWeekday().contains("notset")) {


                            Intent i = new Intent(EventSelection.this,
                                    WebDisplay.class);

                            db.openDataBase();
                            i.putExtra("id", "twitter");
                            i.putExtra("link", selection.getWeekday());
                            db.close();



                            startActivity(i);
                        }
                        else{

                            if( settings.getInt("delegateID", 1) < 4) {

                                SharedPreferences.Editor editor = settings.edit();
                                // Committed before the database calls below, which read eventID
                                // back from the preferences rather than from selection.
                                editor.putInt("eventID", selection.getPageID());

                                // The same key is written under two spellings, eventAPIKey and
                                // EventApiKey.
                                editor.putString("eventAPIKey", selection.getEventAPIKey());

                                editor.putString("EventApiKey", selection.getEventAPIKey());

                                editor.commit();


                                DataBaseHelperChecklist data2 = new DataBaseHelperChecklist(EventSelection.this, settings.getString("dataPath", ""));
                                data2.openDataBase();
                                // A positive result from the checklist database marks the event as
                                // a conference.
                                Integer isConference = data2.getConference(settings.getInt("eventID", 1));

                                data2.close();

                                if(isConference > 0){
                                    DataBaseHelperNEW data = new DataBaseHelperNEW(EventSelection.this, settings.getString("dataPath", ""));
                                    data.openDataBase();

                                    DataBaseHelperChecklist data1 = new DataBaseHelperChecklist(EventSelection.this, settings.getString("dataPath", ""));
                                    data1.openDataBase();



                                    // Clears the conference table before refilling it, so it ends
                                    // up holding exactly the events allocated to bcID (default 0).
                                    data1.deleteAllConferences();

                                    String[][] allocatedEvents = data.getAllocatedEvents(settings.getInt("bcID", 0));

                                    for (int j = 0; j < allocatedEvents.length; j++) {

                                        // Column 0 of each allocated row is parsed as the event
                                        // ID; a non-numeric value throws NumberFormatException.
                                        Integer eventID = Integer.parseInt(allocatedEvents[j][0]);

                                        data1.insertConference(eventID, settings.getInt("bcID", 0));

                                    }


                                    data1.close();
                                    String[] welcomeInfo = data.getWelcomeInfo(settings.getInt("eventID", 1));
                                    // Both outcomes of the welcomeInfo[10] check start
                                    // MainActivity.
                                    if (welcomeInfo[10].length() > 0) {

                                        startActivity(new Intent(EventSelection.this, MainActivity.class));
                                    } else {
                                        startActivity(new Intent(EventSelection.this, MainActivity.class));

                                    }
                                    data.close();


                                }
                                else{
                                    DataBaseHelperNEW data = new DataBaseHelperNEW(EventSelection.this, settings.getString("dataPath", ""));
                                    data.openDataBase();

                                    // If column 16 of the welcome info is 1, the user goes
                                    // straight to MainActivity. Otherwise, column 15 equal to
                                    // "none" (in any case) also leads there, and any other value
                                    // shows Welcome first.
                                    int nonConfTwib = Integer.parseInt(data.getWelcomeInfo(settings.getInt("eventID", 1))[16]);

                                    if(nonConfTwib == 1) {

                                        startActivity(new Intent(EventSelection.this, MainActivity.class));

                                    }
                                    else if (data.getWelcomeInfo(settings.getInt("eventID", 1))[15].equalsIgnoreCase("none")) {
                                        startActivity(new Intent(EventSelection.this, MainActivity.class));

                                    } else {
                                        startActivity(new Intent(EventSelection.this, Welcome.class));

                                    }
                                    data.close();

                                }

                            }

                        }

                }
                else {
                    // Same selection steps as the notset branch above, but with no delegateID
                    // check.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("eventID", selection.getPageID());

                    editor.putString("eventAPIKey", selection.getEventAPIKey());

                    editor.putString("EventApiKey", selection.getEventAPIKey());

                    editor.commit();


                    DataBaseHelperChecklist data2 = new DataBaseHelperChecklist(EventSelection.this, settings.getString("dataPath", ""));
                    data2.openDataBase();
                    Integer isConference = data2.getConference(settings.getInt("eventID", 1));

                    data2.close();

                    if (isConference > 0) {
                        DataBaseHelperNEW data = new DataBaseHelperNEW(EventSelection.this, settings.getString("dataPath", ""));
                        data.openDataBase();

                        DataBaseHelperChecklist data1 = new DataBaseHelperChecklist(EventSelection.this, settings.getString("dataPath", ""));
                        data1.openDataBase();


                        data1.deleteAllConferences();

                        String[][] allocatedEvents = data.getAllocatedEvents(settings.getInt("bcID", 0));

                        for (int j = 0; j < allocatedEvents.length; j++) {

                            Integer eventID = Integer.parseInt(allocatedEvents[j][0]);

                            data1.insertConference(eventID, settings.getInt("bcID", 0));

                        }


                        data1.close();
                        String[] welcomeInfo = data.getWelcomeInfo(settings.getInt("eventID", 1));
                        if (welcomeInfo[10].length() > 0) {

                            startActivity(new Intent(EventSelection.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(EventSelection.this, MainActivity.class));

                        }
                        data.close();


                    } else {

                        DataBaseHelperNEW data = new DataBaseHelperNEW(EventSelection.this, settings.getString("dataPath", ""));
                        data.openDataBase();


                        // Same routing as above: 1 in column 16 or "none" in column 15 leads to
                        // MainActivity, and anything else leads to Welcome.
                        int nonConfTwib = Integer.parseInt(data.getWelcomeInfo(settings.getInt("eventID", 1))[16]);

                        if(nonConfTwib == 1) {

                            startActivity(new Intent(EventSelection.this, MainActivity.class));

                        }
                        else if (data.getWelcomeInfo(settings.getInt("eventID", 1))[15].equalsIgnoreCase("none")) {
                            startActivity(new Intent(EventSelection.this, MainActivity.class));

                        } else {
                            startActivity(new Intent(EventSelection.this, Welcome.class));

                        }


                        data.close();

                    }
                }

            }

            }
        });

	}

	/**
	 * Builds the adapter list in a fixed order: separator, upcoming events, separator, past
	 * events. Separators are rows with page ID -1000, an empty title and marker strings, which
	 * EventAdapter draws with its black layout. Each event row's date is parsed with the pattern
	 * yyyy-MM-dd HH:mm:ss and compared against the current time, so a row dated exactly now fits
	 * neither group.
	 */
	private ArrayList<EventSearchResults> GetSearchResults() {

		ArrayList<EventSearchResults> results = new ArrayList<EventSearchResults>();

		EventSearchResults sr = new EventSearchResults();

		db = new DataBaseHelperNEW(this, this.settings.getString("dataPath", ""));

		db.openDataBase();

		// Stored in the static checklist field and read twice, once for each group.
		checklist = db.getEvents();

		sr.setPageID(-1000);
		sr.setEnd("0");
		sr.setStart("-1000");
		sr.setDate("-1000");
		sr.setAppInfo("off");
		sr.setWeekday("-1000");
		sr.setEventAPIKey("off");
		sr.setEventsForceID(0);
		sr.setTitle("");
		results.add(sr);
		// Creating a fresh object after each add keeps rows from sharing one instance.
		sr = new EventSearchResults();

		for (int a = 0; a < checklist.length; a++) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date2 = null;
			try {
				date2 = format.parse(checklist[a][6]);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Future dates go to the upcoming group, which also takes the image path from column
			// 9.
			if (date2.after(new Date())) {
				sr.setPageID(Integer.parseInt(checklist[a][3]));
				sr.setEnd(checklist[a][1]);

				sr.setStart(checklist[a][1]);

				sr.setDate(checklist[a][1]);
				// Column 1 fills start, end, date and the info text that EventAdapter renders as
				// HTML.
				sr.setAppInfo(checklist[a][1]);

				sr.setWeekday(checklist[a][7]);

				sr.setTitle(checklist[a][0]);

				sr.setEventAPIKey(checklist[a][8]);

				sr.setImage(checklist[a][9]);

				results.add(sr);
				sr = new EventSearchResults();
			}

		}
		sr.setPageID(-1000);
		sr.setEnd("0");
		sr.setStart("-1000");
		sr.setDate("-1000");
		sr.setAppInfo("off");
		sr.setWeekday("-1000");
		sr.setEventAPIKey("off");
		sr.setTitle("");
		sr.setEventsForceID(0);
		results.add(sr);
		sr = new EventSearchResults();
		for (int a = 0; a < checklist.length; a++) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date2 = null;
			try {
				date2 = format.parse(checklist[a][6]);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Past events take the force ID from column 10 instead and carry no image, so
			// EventAdapter shows the app icon for them.
			if (date2.before(new Date())) {

				sr.setPageID(Integer.parseInt(checklist[a][3]));
				sr.setEnd(checklist[a][1]);

				sr.setStart(checklist[a][1]);

				sr.setDate(checklist[a][1]);
				sr.setAppInfo(checklist[a][1]);

				sr.setWeekday(checklist[a][7]);

				sr.setTitle(checklist[a][0]);

				sr.setEventAPIKey(checklist[a][8]);

				sr.setEventsForceID(Integer.parseInt(checklist[a][10]));

				results.add(sr);
				sr = new EventSearchResults();

			}

		}

		return results;

	}



}
