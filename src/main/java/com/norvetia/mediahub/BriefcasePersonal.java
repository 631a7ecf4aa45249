/*
 * Lists the user's saved documents for the current event and lets them open PDFs or email the
 * whole set. onCreate reads the launch extras and the "releaseInfo" preferences, builds the rows
 * through GetSearchResults, and then wires the row click, logo, back and send controls.
 * GetSearchResults fills abstractIDs and checklist, and the send path reads both later. The send
 * button asks for an address in a dialog, and sendBriefcase then runs sendBriefcaseAsync. That
 * task reads abstractIDs and the shared input field, issues a GET request and reports the outcome
 * in a toast.
 */
package com.norvetia.mediahub;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BriefcasePersonal extends ListActivity{
	
	private DataBaseHelperNEW db; 
	SharedPreferences settings;
	private ImageButton doneButton;
	AlertDialog dialog;
	EditText input;
	File file;
	String searchString;
	String orig;
	String identifier;
	private static String[][] checklist;
	Integer[] abstractIDs;
	Boolean submitted = false;
	boolean send;
	
	BriefcaseSearch fullObject;
	String url;
	
	@Override
	public void onCreate(Bundle icicle) {
		
		// The theme is read and applied before super.onCreate and setContentView, so the inflated
		// layout picks it up; without a stored value it falls back to a built-in style.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		
	    super.onCreate(icicle);
	    setContentView(R.layout.briefcasepersonal);
	    
	    // The launching intent must carry extras. The "info" value becomes searchString, which
	    // GetSearchResults passes to every row lookup as a filter.
	    Bundle bundle = getIntent().getExtras();
		identifier = bundle.getString("id");
		orig = bundle.getString("orig");
		searchString = bundle.getString("info");
	    
	    TextView txtLbl = (TextView)findViewById(R.id.HeadingLabel);
	    TextView txtLbl2 = (TextView)findViewById(R.id.infoTextOne);
		txtLbl.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
		txtLbl2.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
	    txtLbl.setText("Your Saved Documents:");
	    txtLbl.setTextSize(20);
	    // Wide screens get larger text. For example, a 1200-pixel-wide display uses 30 for the
	    // heading instead of 20.
	    if (dm.widthPixels > 1100) {
	    	txtLbl.setTextSize(30);
	    }
	    
	    txtLbl2.setText("Please click on each item to view it. You can email the list by pressing the send button below. ");
	    txtLbl2.setTextSize(14);
	    if (dm.widthPixels > 1100) {
	    	txtLbl2.setTextSize(18);
	    }

	   
	    
	    
		    // Besides returning the rows, this call sets abstractIDs and checklist, which the send
		    // button and sendBriefcaseAsync depend on later.
		    ArrayList<BriefcaseSearch> searchresults = GetSearchResults();    
		    final ListView lv1 = (ListView) findViewById(android.R.id.list);
		    lv1.setAdapter(new BriefcasePersonalAdapter(BriefcasePersonal.this, searchresults));

		    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {
			      public void onItemClick(AdapterView<?> a, View v, int position, long id)    {
			    	  fullObject = (BriefcaseSearch) lv1.getItemAtPosition(position);
			    	  
			    	  // The row's sort value is stored as "optionID" before the link is inspected,
			    	  // so it is saved even when the link is not a PDF.
			    	  SharedPreferences briefcasePrefs = getSharedPreferences("checklist", MODE_PRIVATE);					
					  SharedPreferences.Editor editor = briefcasePrefs.edit(); 
					  
					  //get the ID 
					  editor.putInt("optionID", fullObject.getSort());
					  editor.commit();
					  
					  
					  
					    url = fullObject.getLink();
						
					  // Only links containing ".pdf" open anything; any other link just records
					  // optionID and stays on this screen.
					  if (url.contains(".pdf")) {
					    	Intent	intent = new Intent(BriefcasePersonal.this, PDFView.class);
							String correctDB = settings.getString("dataPath", ""); //get the latest DB path
							db = new DataBaseHelperNEW(BriefcasePersonal.this,correctDB);
							db.openDataBase();
							// PDFView receives the link and the row's sort value, which serves as
							// the abstract ID.
							intent.putExtra("url", url);
							intent.putExtra("abstractID", fullObject.getSort());
							db.close();
							startActivity(intent);
						}
			    			    	  
			      }
			    }
		    );
		    
	    
		    Button searchBtn = (Button) findViewById(R.id.searchButton);
			// Hidden, so this button and its listener stay hidden unless the visibility is
			// changed.
			searchBtn.setVisibility(View.GONE);
			searchBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
						final AlertDialog.Builder alert = new AlertDialog.Builder(BriefcasePersonal.this);
						alert.setTitle("Search Briefcase");
						alert.setIcon(R.drawable.icon);
						alert.setMessage("Search by author or title:");
		
						// Set an EditText view to get user input
						input = new EditText(BriefcasePersonal.this);
						alert.setView(input);
		
						alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int whichButton) {
								// Searching relaunches this same activity with the typed text as
								// "info", so the new instance's GetSearchResults filters each
								// lookup with it.
								Intent	intent = new Intent(BriefcasePersonal.this, BriefcasePersonal.class);
								intent.putExtra("id", "briefcase");
								intent.putExtra("orig", "all");
								intent.putExtra("info", input.getText().toString());
    							startActivity(intent);
							}
						});
						
						alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int whichButton) {
								
							}
						});
						alert.show();
				}
			});
			
			ImageButton logo = (ImageButton) findViewById(R.id.logo);																						
			
			// This local db shadows the field of the same name. The banner path is dataPath
			// followed by whatever getTopBannerHome returns for the stored eventID, which defaults
			// to 0 here.
			final DataBaseHelperNEW db= new DataBaseHelperNEW(this, settings.getString("dataPath",""));
		    db.openDataBase();
		    
		    logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","") +db.getTopBannerHome(settings.getInt("eventID", 0))));
		    
		   db.close();
		    
			// createFromPath yields null when the image cannot be loaded, so scaling is skipped
			// then. Otherwise the banner fills the screen width and keeps its aspect ratio: a
			// 540x100 image on a 1080-pixel screen gives a ratio of 2 and a height of 200.
			if (logo.getDrawable() != null) {
				float ratio = (float)dm.widthPixels/(float)logo.getDrawable().getIntrinsicWidth();
				logo.getLayoutParams().width = dm.widthPixels;
				logo.getLayoutParams().height = (int)(logo.getDrawable().getIntrinsicHeight() * ratio);
			}
		    
			logo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {									
					Intent	intent = new Intent(BriefcasePersonal.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);							
					BriefcasePersonal.this.startActivity(intent);
				}
			});
			
			
			final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
			rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "bottomNavBarAlpha.png"));
		    // The bottom bar is 6% of the screen height, so a 1920-pixel-tall screen gives 115
		    // after truncation.
		    rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);
		    
		    final Button goBackBtn = (Button) findViewById(R.id.backButton);
		    goBackBtn.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "back.png"));
			// Each bottom button is 20% of the screen width, for example 216 pixels on a
			// 1080-pixel screen. Its label comes from preferences, with "Back" as the fallback.
			goBackBtn.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
			goBackBtn.setText(settings.getString("Back", "Back"));
			goBackBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {		
					onBackPressed();
				}
			});
			 
			final Button shareBtn = (Button) findViewById(R.id.sendButton);
			shareBtn.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "mid.png"));
			shareBtn.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
			shareBtn.setText(settings.getString("Send", "Send"));
			shareBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					
					 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
   	        		if (cd.isConnectingToInternet()) {
					
   	        			// send ends up true only when checklist is non-null and holds at least one
   	        			// row. checklist keeps the result of the last lookup done in
   	        			// GetSearchResults.
   	        			send = false;					
					for (int i=0; checklist != null && i<checklist.length; i++) {
						send = true;					
					}
					
					if (send) {
					
					final AlertDialog.Builder alert = new AlertDialog.Builder(BriefcasePersonal.this);
					alert.setTitle("Send Saved Documents");
					alert.setIcon(R.drawable.icon);
					alert.setMessage("Please enter the email you would like to send your selected documents to");

					// Set an EditText view to get user input
					input = new EditText(BriefcasePersonal.this);
				
					alert.setView(input);

					alert.setPositiveButton("Send",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int whichButton) {
							
							// The only check is that an "@" is present. "a@b" is sent, while "ab"
							// shows the error dialog and nothing is sent.
							if ((input.getText().toString().indexOf("@") != -1) ) {																
								sendBriefcase();
							}
							else {
								final AlertDialog.Builder alertPassError = new AlertDialog.Builder(BriefcasePersonal.this);
								alertPassError.setTitle("Submission Error");
								alertPassError.setIcon(R.drawable.icon);
								alertPassError.setMessage("Please enter a valid email.");		
								input = new EditText(BriefcasePersonal.this);
								alertPassError.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int whichButton) {
									}
								});
								alertPassError.show();
							}
						}
					});

					alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int whichButton) {}
					});
					alert.show();
					}
					else {
						Toast.makeText(BriefcasePersonal.this, "Submission error - please select documents first.", Toast.LENGTH_SHORT).show();
					}
   	        			
   	        		}
   	        		else {
   					Toast.makeText(BriefcasePersonal.this, "No internet connection detected. Please try again later.", Toast.LENGTH_SHORT).show();
   					}
				}
			});
	    			        
	    }
	    
	    
    

	/**
	 * The empty-string argument is ignored, because doInBackground never reads its parameters.
	 */
	private void sendBriefcase() {
		 
		new sendBriefcaseAsync().execute("");			
	}
	
	
	  /**
	   * Runs the send request off the UI thread. It reads the outer activity's abstractIDs and
	   * input, so both must be set before execute. It hands onPostExecute either the response body
	   * or null.
	   */
	  class sendBriefcaseAsync extends AsyncTask<String, String, String> {
		  
		
		  @Override
		  protected void onPreExecute() {
	      super.onPreExecute();
	    
		  }
		  
		  @Override
		  protected String doInBackground(String... creds) {		  
			 
			  String responseText=null; 
			  
			  // Builds a comma list with a trailing comma and skips null entries. For example, IDs
			  // [12, null, 7] produce "12,7,".
			  String s ="";	
				  for (int i=0; i<abstractIDs.length; i++) {
					  if (abstractIDs[i] != null) {
					  String s2 = abstractIDs[i].toString();
					  s2+=",";
					  s+=s2;
					  }
				  }
			  
			 
			  SharedPreferences preferences = getSharedPreferences("releaseInfo", MODE_PRIVATE);							
			  DefaultHttpClient httpClient = new DefaultHttpClient();		     	
			  // The address goes into the path as one encoded segment, so a space or a reserved
			  // character in it neither breaks the request nor changes the path. A missing
			  // eventAPIKey becomes "off" in the path but "" in the query.
			  String url = preferences.getString("CMS_URL","")+"/device/briefcase-send/"+preferences.getString("eventAPIKey","off")+"/"+Uri.encode(input.getText().toString().trim())+"/Briefcase/"	+s+"?userAPIKey="+preferences.getString("bcToken","off")+"&eventID="+preferences.getInt("eventID", 0)+"&eventAPIKey="+preferences.getString("eventAPIKey", "");					  
			  HttpGet httpGet = new HttpGet(url);				
			  HttpResponse response;
			  try{
				 // Any HTTP status is accepted. The whole body is read line by line, and each line
				 // is followed by the platform line separator.
				 response = httpClient.execute(httpGet);
				 BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	             StringBuffer sb = new StringBuffer("");
	             String line="";
	             String NL = System.getProperty("line.separator");
	             while ((line = reader.readLine()) != null) {
	                 sb.append(line + NL);
	             }
	             reader.close();

	             responseText = sb.toString();
	             Log.v("My Response :: ",responseText);				
				
			 }
			 catch(ClientProtocolException cpe){
				cpe.printStackTrace();				
			 }
			 catch(IOException ioe){
				ioe.printStackTrace();				
			 }
			 return responseText;
		  }

		  @Override
		  protected void onPostExecute(String result) {
			  
			  // A null result or a body containing "denied" anywhere counts as failure; any other
			  // body shows the success toast.
			  if (result == null || result.contains("denied")) {				  
				  Toast toast = Toast.makeText(BriefcasePersonal.this, "Your documents failed to send. Please try again."	, Toast.LENGTH_SHORT);
				  toast.show();				
			  }
			  else {
				  
				  Toast toast = Toast.makeText(BriefcasePersonal.this, "Your documents have been successfully submitted."	, Toast.LENGTH_SHORT);
				  toast.show();		
				
			  }			  
		  }	  
		  
		  }
	
	

	/**
	 * Loads the saved document IDs for the stored eventID, which defaults to 1 here. For each ID
	 * it opens a fresh DataBaseHelperNEW and fetches matching rows with searchString. It builds
	 * one BriefcaseSearch per ID, in the same order as abstractIDs.
	 */
	private ArrayList<BriefcaseSearch> GetSearchResults(){
	    
		DataBaseHelperChecklist dbChecklist= new DataBaseHelperChecklist(this, settings.getString("dataPath",""));
		dbChecklist.openDataBase();
		abstractIDs = dbChecklist.getBriefcase(settings.getInt("eventID", 1));				
		dbChecklist.close();
		
		ArrayList<BriefcaseSearch> results = new ArrayList<BriefcaseSearch>();
		BriefcaseSearch sr = new BriefcaseSearch();  
		  for (int i=0; i<abstractIDs.length; i++) {					  
		  		db = new DataBaseHelperNEW(this,settings.getString("dataPath",""));
				db.openDataBase();
				checklist = db.getAbstractID(abstractIDs[i], searchString);				
				db.close();
				
				// Only the first returned row is used, read as title, description, link and sort
				// in columns 0 to 3. When its title is null, the entry is still added but keeps
				// the defaults: empty strings with null sort and add.
				if (checklist[0][0]!=null) {
		  
				 	 
				 	 // Column 3 must hold a decimal integer, or parseInt throws.
				 	 sr.setSort(Integer.parseInt(checklist[0][3]));
					 sr.setLink(checklist[0][2]);
					 sr.setDes(checklist[0][1]);
					 sr.setTitle(checklist[0][0]); 
					 sr.setAdd(1);
					}
			
				results.add(sr);//Then add each row to the arraylist
				 // A new object is created after each add, so every list entry is a separate
				 // instance.
				 sr = new BriefcaseSearch();	  
		  }  
		  return results;
		}
	
	

	/**
	 * The on-screen back button calls this too, so both simply finish the activity.
	 */
	@Override
	public void onBackPressed() {
	    
		finish();
	}
	
	
	
	
}
