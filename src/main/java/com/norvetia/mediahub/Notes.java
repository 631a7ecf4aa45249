/*
 * Shows the current event's notes as a grouped list and lets the user edit or delete a note, add a
 * new one, or email all of them. onCreate styles the screen from the "releaseInfo" preferences. It
 * then calls GetSearchResults, which loads the notes into the static checklist array and turns
 * them into NotesSearchResults rows, with header rows (page IDs -3000, -3001, -3002) for the
 * programme, document and general groups. The send button and sendNotesAsync both read that same
 * checklist array, so it must be loaded before either runs. Sending builds an HTML body and issues
 * one GET to the CMS email endpoint off the main thread, and reports the result through the
 * submitted flag.
 */
package com.norvetia.mediahub;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Notes extends ListActivity {
	/**
	 * Note rows from getNotes. Column 0 is the page ID (positive for programme pages, negative for
	 * documents), column 1 is the note ID and column 2 is the note text. It is static, so every
	 * instance of this screen and the send task share it.
	 */
	private static String[][] checklist = null;
	private Button doneButton;
	private ImageButton noteButton, submitButton;
	SharedPreferences settings;
	EditText input;
	/**
	 * Set by the send button: true only when checklist holds at least one row.
	 */
	boolean send;
	/**
	 * Set by sendNotesAsync once a server response has been read in full; onPostExecute picks its
	 * toast from this.
	 */
	boolean submitted = false;
	TextView HeadingLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Preferences are read before super.onCreate because setTheme has to be applied before any
		// views are created.
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteslisting);
		HeadingLabel = (TextView) findViewById(R.id.HeadingLabel);
		HeadingLabel.setText("Notes");
		HeadingLabel.setTextSize(20);
		// Font file names come from preferences and are loaded from the fonts folder in the app's
		// assets.
		Typeface myTypefaceR = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont","FS Albert Pro.otf"));
	    Typeface myTypefaceB = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold","FS Albert Pro-Bold.otf"));
	    HeadingLabel.setTypeface(myTypefaceB);
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Screens wider than 1100 pixels get larger heading text, 30 instead of 20.
		if (metrics.widthPixels > 1100) {
			HeadingLabel.setTextSize(30);	
		}
	    
	    HeadingLabel.setTextColor(Color.parseColor(settings.getString("headerColor","#333333")));
	    
	    HeadingInfo = (TextView) findViewById(R.id.infoTextOne);
		HeadingInfo.setTextSize(14);
		if (metrics.widthPixels > 1100) {
			HeadingInfo.setTextSize(18);	
		}
		HeadingInfo.setText("Add a note or select a note to view or delete it.\nYou also have the option to email your notes by pressing the send button.");
		HeadingInfo.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
	    HeadingInfo.setTypeface(myTypefaceR);
		
		ArrayList<NotesSearchResults> results = GetSearchResults();
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new NotesCustomBaseAdapter(this, results));
		final Context con = this;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> a, View v,int position, long id) {
		    NotesSearchResults fullObject = (NotesSearchResults) lv1.getItemAtPosition(position);
		    // Kept in a field rather than a local so the dialog's button listeners read it when
		    // they are pressed; each tap on a row overwrites it.
		    checklistID = fullObject.getChecklistID();
			AlertDialog.Builder alertBox = null;
			
			// Header rows have page IDs from -3000 down to -3002, so tapping them opens no dialog.
			if (fullObject.getPageID() > -3000) {
				
			alertBox = new AlertDialog.Builder(con);
			alertBox.setMessage("you can either choose edit the note or delete it.");
			alertBox.setTitle("notes Options");
			alertBox.setIcon(R.drawable.icon);
			alertBox.setPositiveButton("edit", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				   Intent showContentAct = new Intent(Notes.this,
							NotesText.class);
					// All extras are passed as strings, including the note ID.
					showContentAct.putExtra("pageID", "0");
					showContentAct.putExtra("edit", "yes");
					showContentAct.putExtra("origin", "Notes");
					showContentAct.putExtra("noteID", checklistID.toString());
					startActivity(showContentAct);
			   }
			});
			alertBox.setNeutralButton("delete", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
					   DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(
								con, settings.getString("dataPath", ""));
						myDbHelper.openDataBase();
						// After the delete, a new Notes activity is started so the list is rebuilt
						// from the database; this instance is not finished and stays on the back
						// stack.
						myDbHelper.deleteNotes(checklistID);	
						myDbHelper.close();
						Intent showContentAct = new Intent(Notes.this,
								Notes.class);
						startActivity(showContentAct);
				   }
				});
			alertBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
				   }
				});
			alertBox.show();
			}
			
		  }
		}); 		
		
		 ImageButton logo = (ImageButton) findViewById(R.id.logo);
			DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(
					Notes.this, settings.getString("dataPath", ""));
			myDbHelper.openDataBase();
			// The banner path is the data folder prefix joined to the file name stored for the
			// event; eventID defaults to 0 here but to 1 in GetSearchResults.
			logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + myDbHelper.getTopBannerHome(settings.getInt("eventID", 0))));
			myDbHelper.close();
			
	        int screenWidth = metrics.widthPixels;
	    	Drawable d = logo.getDrawable();  
	        if (d != null) {
	        	// Scales the banner to the full screen width and keeps its aspect ratio: a 540x100
	        	// image on a 1080-pixel-wide screen gives a factor of 2.0 and a height of 200.
	        	float factor = ((float)screenWidth/d.getIntrinsicWidth());
	        	logo.getLayoutParams().width = screenWidth;
	        	logo.getLayoutParams().height = (int) (d.getIntrinsicHeight() * factor);
	        }
			logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent showContentAct = new Intent(Notes.this,
					MainActivity.class);
					// Clearing the task leaves MainActivity as the only activity in it, so this
					// screen and everything under it are dropped.
					showContentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(showContentAct);
				}
			});
			
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl); 
			rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "bottomNavBarAlpha.png"));
	    		// The bottom bar takes 6% of the screen height, for example 96 pixels on a screen
	    		// 1600 pixels tall.
	    		rl.getLayoutParams().height = (int) (metrics.heightPixels* 0.06);
		
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "back.png"));
		// Each bottom button is a fifth of the screen width, for example 216 pixels on a
		// 1080-pixel-wide screen.
		backButton.getLayoutParams().width =  (int) (metrics.widthPixels* 0.2);
		backButton.setText(settings.getString("Back","Back"));
		backButton.setTypeface(myTypefaceR);
		// Removing the transformation method keeps the label's case as given instead of the
		// theme's all-caps button style.
		backButton.setTransformationMethod(null);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		Button noteButton = (Button) findViewById(R.id.noteButton);
		noteButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "mid.png"));
		noteButton.getLayoutParams().width =  (int) (metrics.widthPixels* 0.2);
		noteButton.setText(settings.getString("addANote","Add a note"));
		noteButton.setTypeface(myTypefaceR);
		noteButton.setTransformationMethod(null);
		
		
		noteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent showContentAct = new Intent(Notes.this,
						NotesText.class);
				showContentAct.putExtra("pageID", "0");
				showContentAct.putExtra("edit", "no");
				showContentAct.putExtra("noteID", "0");
				showContentAct.putExtra("origin", "notes");
				startActivity(showContentAct);
				// This list is finished when a new note is started, so it is not left behind
				// showing the old rows.
				finish();

			}
		});
		
		Button submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "mid.png"));
		submitButton.getLayoutParams().width =  (int) (metrics.widthPixels* 0.2);
		submitButton.setText(settings.getString("Send","Send"));
		submitButton.setTypeface(myTypefaceR);
		submitButton.setTransformationMethod(null);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// With no connection, an error dialog is shown and nothing is sent.
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				// If internet connection is available
				if (cd.isConnectingToInternet()) {
					// The loop sets send to true on its first pass, so send ends true exactly when
					// checklist has at least one row; GetSearchResults must already have filled
					// checklist.
					send = false;
					for (int i=0; i < checklist.length; i++)
						send = true;
				
				if (send) {
					
				// Custom Alert Dialog type for user to enter email address including error checking etc..
				AlertDialog.Builder alert = new AlertDialog.Builder(Notes.this);
				alert.setTitle("Send Notes");
				alert.setIcon(R.drawable.icon);
				alert.setMessage("Please enter the email you would like to send your notes to.");
	            // Set an EditText view to get user input 
	            input = new EditText(Notes.this);
	            alert.setView(input);
	            alert.setPositiveButton(
	            "OK", new DialogInterface.OnClickListener() {
				
	            public void onClick(DialogInterface dialog, int whichButton) {	
	            	// The only address check is that the text contains an @ sign; any other entry
	            	// opens an error dialog and nothing is sent.
	            	if (input.getText().toString().indexOf("@") != -1)
	            		sendNotes();
	            	else {
	    				AlertDialog.Builder alert = new AlertDialog.Builder(Notes.this);
	    				alert.setTitle("Submission Error");
	    				alert.setIcon(R.drawable.icon);
	    				alert.setMessage("Please enter a valid email.");
	    	            input = new EditText(Notes.this);

	    	            alert.setPositiveButton(
	    	            "OK", new DialogInterface.OnClickListener() {
	        				
	    	            public void onClick(DialogInterface dialog, int whichButton) {		    	            	
	    	              // do nothing
	    	            }});
	    	            alert.show();
	                }
	            }});
				alert.setNegativeButton(
	            "Cancel", new DialogInterface.OnClickListener() {
				
	            public void onClick(DialogInterface dialog, int whichButton) {
	            }});
	            alert.show();
				} else {
					// Reached when checklist is empty, before any email dialog is shown.
					Toast.makeText(Notes.this, "Submission error - please enter notes first.", Toast.LENGTH_SHORT).show();
				}	
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(Notes.this);
					alert.setTitle("Submission Error");
					alert.setIcon(R.drawable.icon);
					alert.setMessage("You have no internet connection. Please try again later.");
		            input = new EditText(Notes.this);
		            alert.setView(input);

		            alert.setPositiveButton(
		            "OK", new DialogInterface.OnClickListener() {
					
		            public void onClick(DialogInterface dialog, int whichButton) {		            	
		              // do nothing
		            }});
		            alert.show();
				}
			} 
		});
	}
	
	private void sendNotes() {
		// Starts the background send; the task reads the address from input, so input must still
		// hold what the user typed.
		new sendNotesAsync().execute(settings.getString("ImageURL", ""));
	}
	
	/**
	 * Groups notes by the sign of their page ID: positive IDs are programme notes titled through
	 * getPageTitle, negative IDs are document notes titled through getAbstractTitle, and any other
	 * ID is a general note. A header row goes in before the first note of each group, so rows keep
	 * database order and are not sorted by group. For example, page IDs 5, 0, 7 give: programme
	 * header, note 5, general header, note 0, note 7, and then the document header at the end.
	 */
	private ArrayList<NotesSearchResults> GetSearchResults() {
		ArrayList<NotesSearchResults> results = new ArrayList<NotesSearchResults>();
		// Each row is filled, added and then replaced by a new object, so every list entry is a
		// distinct instance.
		NotesSearchResults row = new NotesSearchResults();
			
		db = new DataBaseHelperChecklist(
				Notes.this, settings.getString("dataPath", ""));
		db.openDataBase();
		// eventID defaults to 1 here.
		checklist = db.getNotes(settings.getInt("eventID", 1));

		boolean document = false, programme = false, general = false;
		for (int i = 0; i < checklist.length; i++) {
			if (checklist[i][0] != null && Integer.parseInt(checklist[i][0]) > 0) {
				if (!programme) {
					row.setPageID(-3000);
					row.setChecklistSession("");	
					row.setChecklist("Notes on Programme");
					row.setChecklistID(-3000);
					results.add(row);	
					row = new NotesSearchResults();
					programme = true;
				}
				
				row.setPageID(Integer.parseInt(checklist[i][0]));	
				// A separate helper is opened and closed for each note to look up its page title.
				DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(
						Notes.this, settings.getString("dataPath", ""));
				myDbHelper.openDataBase();
				row.setChecklistSession(myDbHelper
						.getPageTitle(Integer.parseInt(checklist[i][0])));	
				row.setChecklist(checklist[i][2]);	
				row.setChecklistID(Integer.parseInt(checklist[i][1]));	
				myDbHelper.close();
				results.add(row);	
				row = new NotesSearchResults();
			} else if (checklist[i][0] != null && Integer.parseInt(checklist[i][0]) < 0) {
				if (!document) {
					row.setPageID(-3001);
					row.setChecklistSession("");	
					row.setChecklist("Notes on Documents");	
					row.setChecklistID(-3001);	
					results.add(row);					
					row = new NotesSearchResults();
					document = true;
				}
				
				row.setPageID(Integer.parseInt(checklist[i][0]));	
				DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(
						Notes.this, settings.getString("dataPath", ""));
				myDbHelper.openDataBase();
				row.setChecklistSession(myDbHelper
						.getAbstractTitle(Integer.parseInt(checklist[i][0])));	
				row.setChecklist(checklist[i][2]);	
				row.setChecklistID(Integer.parseInt(checklist[i][1]));	
				myDbHelper.close();
				results.add(row);	
				row = new NotesSearchResults();
			} else {		
				if (!general) {
					row.setPageID(-3002);
					row.setChecklistSession("");	
					row.setChecklist("General Notes");	
					row.setChecklistID(-3002);	
					results.add(row);	
					row = new NotesSearchResults();
					general = true;
				}
				
				row.setPageID(Integer.parseInt(checklist[i][0]));	
				row.setChecklistSession("General Notes");	
				row.setChecklist(checklist[i][2]);	
				row.setChecklistID(Integer.parseInt(checklist[i][1]));	
				db.close();
				results.add(row);	
				row = new NotesSearchResults();
			}
		}
		
		// Groups with no notes still get a header, so all three headers always appear; empty
		// groups come last in the order general, documents, programme.
		if (!general) {
			row.setPageID(-3002);
			row.setChecklistSession("");	
			row.setChecklist("General Notes");	
			row.setChecklistID(-3002);	
			results.add(row);	
			row = new NotesSearchResults();
		} 
		if (!document) {
			row.setPageID(-3001);
			row.setChecklistSession("");	
			row.setChecklist("Notes on Documentation");	
			row.setChecklistID(-3001);	
			results.add(row);	
			row = new NotesSearchResults();
		}
		if (!programme) {
			row.setPageID(-3000);
			row.setChecklistSession("");	
			row.setChecklist("Notes on Programme");	
			row.setChecklistID(-3000);	
			results.add(row);	
			row = new NotesSearchResults();
		}

		return results;
	}

	@Override
	public void onBackPressed() {
		Notes.this.finish();
	}
	
	Boolean flag = false;
	String notes;
	private DataBaseHelperChecklist db;
	/**
	 * checklistID is the note last tapped in the list, read by the edit and delete buttons.
	 */
	Integer checklistID, num;
	String email;
	TextView HeadingInfo;
	
	// Sends all notes by email through the CMS in the background
	class sendNotesAsync extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * Each note adds two line breaks, its text, and then its page title in bold italics. The
		 * recipient, subject, body and keys all travel as query parameters of a single GET.
		 */
		protected String doInBackground(String... args) {
			String body = "";
			for (int i=0; i < checklist.length; i++) {
				// Rows with a null page ID are left out of the email; every other row is titled
				// through getPageTitle, even document notes.
				if (checklist[i][0] != null) {
				DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(
						Notes.this, settings.getString("dataPath", ""));
				myDbHelper.openDataBase();
				
				body = body + "<br/><br/>" + checklist[i][2] + "<br/><i><b>" + myDbHelper.getPageTitle(Integer.parseInt(checklist[i][0])) + "</b></i>";
				myDbHelper.close();
				}
			}
			
			SharedPreferences settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// The address and the body are URL-encoded with the platform's default charset; the
			// API keys default to "off" when they are not set.
			String url = settings.getString("CMS_URL", "") + "/device/email?eventAPIKey=" + settings.getString("eventAPIKey", "off") + "&email=" + URLEncoder.encode(input.getText().toString().trim()) +
					"&subject=Notes&body=" +URLEncoder.encode(body) + "&userAPIKey=" + settings.getString("bcToken", "off") + "&eventID=" + String.valueOf(settings.getInt("eventID", 0)) ;
			
			HttpGet httpget = new HttpGet(url);
			HttpResponse response;
			try {
				// Any response that can be read without an exception counts as success, whatever
				// its HTTP status code.
				response = httpclient.execute(httpget);

				BufferedReader reader = new BufferedReader(
				new InputStreamReader(response.getEntity().getContent()));

				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				while ((line = reader.readLine()) != null) {
				sb.append(line + NL);
				}
				reader.close();

				Log.v("My Response :: ", sb.toString());
				submitted = true;
				} catch (ClientProtocolException e) {
				e.printStackTrace();
				} catch (IOException e) {
				e.printStackTrace();
				}
		
			return null;
		}
		
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so showing the toast here is allowed.
			if (submitted) {
				Toast.makeText(Notes.this, "Your Notes have been successfully submitted.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Notes.this, "Your notes failed to send. Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
