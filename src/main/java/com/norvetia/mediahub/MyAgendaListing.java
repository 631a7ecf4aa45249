/*
 * Shows a two-level agenda list for the current event. Level 1 lists days from the checklist
 * database, and tapping one switches to level 2, which lists that day's entries. The type extra
 * chooses the mode: 1 voting, 2 feedback, 3 speaker questions, anything else the plain agenda.
 * Every level or date change goes through loadDatas, which rebuilds the list from
 * GetMyAgendaSearchResults. That call also refills the checklist array that the tap handler later
 * searches, so the list and the array must come from the same load.
 */
package com.norvetia.mediahub;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MyAgendaListing extends ListActivity {

	/**
	 * type picks the query and the tap target: 1 vote, 2 feedback, 3 question, otherwise agenda (4
	 * also shows chat meetings). level 2 means one day's entries; any other value lists days.
	 */
	int type, level;
	/**
	 * dateString holds the date of the last tapped day row; getAgenda and the session page both
	 * receive it.
	 */
	ListView myList; String dateString;
	SharedPreferences settings;
	MyAgendaAdapter myAgendaAdapter; private ImageButton agButton; private Button doneButton;
	String[] listContent; Integer num; MyAgendaSearchResults fullObject; TextView tv;

	Boolean flag= false;
	
	private DataBaseHelperChecklist db;

	/**
	 * Rows of the most recent query. Column 0 is an ID at level 2 and a date string at level 1.
	 */
	private String[][] checklist;
	
    @Override public void onCreate(Bundle savedInstanceState) {
    	settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    	// The theme is applied before super.onCreate and setContentView so the inflated layout
    	// uses it.
    	setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        super.onCreate(savedInstanceState);
		setContentView(R.layout.myagendalisting);
		
		// A missing extra reads as 0, and level 0 lists days like level 1. The first back press
		// from there only sets level to 1 and reloads, because onBackPressed finishes only when
		// level is exactly 1.
		Bundle params = getIntent().getExtras();
		level = params.getInt("level");
		type = params.getInt("type");
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		
		TextView addTv=(TextView)findViewById(R.id.HeadingLabel);
		if(type==1){
			addTv.setText(settings.getString("myAgendaVoting", "Vote"));
		} else if(type==2){
			addTv.setText(settings.getString("myAgendaFeedback", "Evaluate"));
		} else if(type==3){
			addTv.setText(settings.getString("myAgendaQuestion", "Ask A Question"));
		} else {
			addTv.setText(settings.getString("MyAgenda", "My Agenda"));	
		}
		addTv.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		addTv.setTextSize(20);
        // Screens wider than 1100 px get the larger heading; a 1080 px wide phone keeps size 20.
        if(displaymetrics.widthPixels>1100){
        	addTv.setTextSize(30);
        }        
		
		tv=(TextView)findViewById(R.id.infoTextOne);
		tv.setText(settings.getString("SelectTheDay", "Select the day:"));
		tv.setBackgroundColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		tv.setTextSize(14);
        if(displaymetrics.widthPixels>1100){
        	tv.setTextSize(18);
        }
        
        // This must run after tv is assigned above, since loadDatas writes its prompt text.
        loadDatas();
                			
		
		ImageButton top=(ImageButton)findViewById(R.id.logo);
		DataBaseHelperNEW dbhnew=new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	    dbhnew.openDataBase();			
	    // The banner file name comes from the database for eventID and is appended to dataPath.
	    // createFromPath yields null when the file cannot be decoded, hence the guard below.
	    top.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+dbhnew.getTopBannerHome(settings.getInt("eventID", 0))));dbhnew.close();
		if (top.getDrawable() != null) {
			// Scales the banner to full screen width while keeping its aspect ratio: a 540x100
			// image on a 1080 px screen gives ratio 2 and a height of 200.
			float ratio = (float)displaymetrics.widthPixels/(float)top.getDrawable().getIntrinsicWidth();
			top.getLayoutParams().width = displaymetrics.widthPixels; 
			top.getLayoutParams().height= (int)(top.getDrawable().getIntrinsicHeight() * ratio);
		}
		top.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent myIntent = new Intent(MyAgendaListing.this, MainActivity.class);
					// Clearing the task leaves MainActivity as the only activity, so back from it
					// does not return here.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					MyAgendaListing.this.startActivity(myIntent);
				}
		});
		
		RelativeLayout bar=(RelativeLayout)findViewById(R.id.rl);
		bar.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
		// The bar takes 6% of screen height, e.g. 115 px on a 1920 px tall screen.
		bar.getLayoutParams().height = (int)((displaymetrics.heightPixels)*0.06);
		
		Button ba = (Button)findViewById(R.id.backButton);
	    ba.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
	    // The back button takes a fifth of the width: 216 px on a 1080 px screen.
	    ba.getLayoutParams().width = (int)(displaymetrics.widthPixels *0.2); 
	    ba.setTransformationMethod(null); ba.setText(settings.getString("Back", "Back"));
	    ba.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { 
				MyAgendaListing.this.onBackPressed(); 
			} 
		});
	    
		ImageButton add = (ImageButton)findViewById(R.id.agButton);
	    add.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"AddToAgenda.png"));
	    add.getLayoutParams().width = (int)(displaymetrics.widthPixels * 0.1);
	    add.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
	    		Intent i = new Intent(MyAgendaListing.this, MyAgendaOwnAppointment.class);
				MyAgendaListing.this.startActivity(i);
				// This screen finishes, so it is not on the back stack behind the own-appointment
				// screen.
				MyAgendaListing.this.finish();
	    	} 
	    });	    
    }
    
    
    /**
     * Each call builds a new adapter and a new click listener over fresh results. Callers then
     * notify myAgendaAdapter, which by then is the new adapter.
     */
    public void loadDatas(){ 
		if(level==2) { tv.setText(settings.getString("SelectChosenSession", " Select below:"));		
		} else {		tv.setText(settings.getString("SelectTheDay", " Select the day: "));		}

		final ArrayList<MyAgendaSearchResults> results = GetMyAgendaSearchResults();
		final ListView listView = (ListView) findViewById(android.R.id.list);
        myAgendaAdapter = new MyAgendaAdapter(MyAgendaListing.this, results);
        listView.setAdapter(myAgendaAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = listView.getItemAtPosition(position);
                fullObject=(MyAgendaSearchResults)o;
                
                if(level==2){
                	//Session within single day
                	if(fullObject.getPageID() > 100000){
                		//Booking link
                        String bookingLink ="";
                        // The booking ID is read from column 5 of the checklist row with the tapped
                        // page ID: a row deleted from the list leaves list positions behind checklist
                        // indices.
                        int row = 0;
                        while (!fullObject.getPageID().toString().equals(checklist[row][0])) row++;
                        // The link joins CMS_URL, the booking ID and both API keys. A missing key
                        // is sent as the literal "none".
                        bookingLink =settings.getString("CMS_URL","")+"/user/api-booking/"+checklist[row][5]+"?userAPIKey="+settings.getString("bcToken", "none")+"&eventAPIKey="+settings.getString("EventApiKey", "none");
                        Intent intent = new Intent(MyAgendaListing.this, WebDisplay.class);
                        intent.putExtra("id", "twitter");
                        intent.putExtra("link", bookingLink);
                        intent.putExtra("abstractID", 0);
                        startActivity(intent);
                	//Standard session
                	} else if(fullObject.getPageID() > 0){	
                		//Voting
                		if(type==1){
	                		Intent intent = new Intent(MyAgendaListing.this, WebDisplay.class);
	                		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(MyAgendaListing.this, settings.getString("dataPath", ""));
	                		dbhnew.openDataBase();
														
							// Column 18 of the page's first row gives the base voting URL, and the
							// page ID and user key are appended. The database is closed before the
							// activity starts.
							intent.putExtra("link", dbhnew.getPageText(fullObject.getPageID())[0][18]+"?pageID="+fullObject.getPageID().toString()+"&userAPIKey="+settings.getString("bcToken", "none"));
							intent.putExtra("id", "twitter");
							intent.putExtra("abstractID", 0);
							dbhnew.close();
							MyAgendaListing.this.startActivity(intent);	 
						//Feedback           		
	                	} else if(type==2){
	                		Intent intent = new Intent(MyAgendaListing.this, WebDisplay.class);
	                		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(MyAgendaListing.this, settings.getString("dataPath", ""));
	                		dbhnew.openDataBase();
									
	                		// Same as voting, but the base URL comes from column 6.
	                		intent.putExtra("link", dbhnew.getPageText(fullObject.getPageID())[0][6]+"?pageID="+fullObject.getPageID().toString()+"&userAPIKey="+settings.getString("bcToken", "none"));
							intent.putExtra("id", "twitter");
							intent.putExtra("abstractID", 0);
							dbhnew.close();
							MyAgendaListing.this.startActivity(intent);
						//Q
	                	} else if(type==3){
	                		Intent intent = new Intent(MyAgendaListing.this, SpeakerQuestion.class); 
							intent.putExtra("pageID",  fullObject.getPageID().toString());
							intent.putExtra("qTo", "na");
							intent.putExtra("info", "If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
							startActivity(intent);
						//Session page
	                	} else {
	                		// Types other than 1–3 open the full session page and pass the day
	                		// chosen at level 1.
	                		Intent intent = new Intent(MyAgendaListing.this, PageLayoutFull.class);
							intent.putExtra("pageID", fullObject.getPageID().toString());
							intent.putExtra("parentID", "0");
							intent.putExtra("source", 0);
							intent.putExtra("date", dateString);
							MyAgendaListing.this.startActivity(intent);
	                	}
                    }     
                } else {
                	// Level 1 rows all carry page ID 99; the branch is picked by level, so any day
                	// row leads here and reloads that day's entries.
                	level=2; 
                	dateString =fullObject.getDate();loadDatas(); 
                	myAgendaAdapter.notifyDataSetChanged();                    	
                }
            }
        });      	
    }
    
    /**
     * This opens both databases and closes them before returning. It also replaces the
     * checklist that the click handler reads later.
     */
    private ArrayList<MyAgendaSearchResults> GetMyAgendaSearchResults(){
    	ArrayList<MyAgendaSearchResults> results = new ArrayList<MyAgendaSearchResults>();
    	// One result object is filled per row. It is replaced right after each add, so later rows
    	// never overwrite an added entry.
    	MyAgendaSearchResults searchResults=new MyAgendaSearchResults();
    	
    	
		// db is kept in a field but closed again before this method returns.
		db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		db.openDataBase();
		DataBaseHelperNEW dbhnew=new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
    	dbhnew.openDataBase();
		if(level==2){
			checklist = db.getAgenda(dateString);
			for(int i=0; i<checklist.length;i++){
				
				if(checklist[i][0]!=null){
					// Negative IDs are entries the user added. Their times, date, weekday and
					// title come straight from checklist columns 1–7.
					if(Integer.parseInt(checklist[i][0])<0){
						searchResults.setPageID(Integer.parseInt(checklist[i][0]));
						searchResults.setEnd(" - "+ checklist[i][1].trim() + " " + checklist[i][7]);
						searchResults.setStart(checklist[i][2].trim());
						searchResults.setDate(checklist[i][3].trim());
						searchResults.setWeekday(checklist[i][4].trim());
						searchResults.setTitle(checklist[i][5].trim());
						searchResults.setPrePop(0);
						searchResults.setLevel(2);
						results.add(searchResults);	searchResults=new MyAgendaSearchResults();
					//CHATS
					} else if(Integer.parseInt(checklist[i][0])>10000){

						// Chat meeting rows appear only in the plain agenda mode (type 4). Column
						// 5 holds the contact ID, and columns 1 and 2 of the contact record form
						// the name.
						if(type==4){
							searchResults.setPageID(Integer.parseInt(checklist[i][0]));
							searchResults.setEnd(" - "+ checklist[i][1].trim() + " " + checklist[i][7].trim() + "\nStatus: " + checklist[i][6].trim() + " - press here for further information " );
							searchResults.setStart(checklist[i][2].trim());
							searchResults.setDate(checklist[i][3].trim());
							searchResults.setWeekday(checklist[i][4].trim());
							searchResults.setTitle("Meeting with "+dbhnew.getChatContact(Integer.parseInt(checklist[i][5]))[1] + " " + dbhnew.getChatContact(Integer.parseInt(checklist[i][5]))[2]);
							searchResults.setLevel(2);
							searchResults.setPrePop(0);
							results.add(searchResults);	searchResults=new MyAgendaSearchResults();
						}
					//Sessions
					} else {
						// Any other ID, including 0, is read as a session page and described from
						// the page's first row.
						String[][] pageText=dbhnew.getPageText(Integer.parseInt(checklist[i][0]));
						searchResults.setPageID(Integer.parseInt(checklist[i][0]));
						// Times are shown only when column 27 is 1. Column 20 then picks start and
						// end ("all"), start only ("start") or end only. substring(11,16) cuts
						// HH:mm out of a "yyyy-MM-dd HH:mm:ss" value.
						if(Integer.parseInt(pageText[0][27])==1) {
							if(pageText[0][20].equalsIgnoreCase("all")){
								searchResults.setEnd(" - "+pageText[0][14].substring(11,16).trim()+" "+pageText[0][15]);		
								searchResults.setStart(pageText[0][13].substring(11, 16).trim());
							} else if(pageText[0][20].equalsIgnoreCase("start")){
								searchResults.setEnd(" "+pageText[0][15]);
								searchResults.setStart(pageText[0][13].substring(11, 16).trim());
							} else {
								searchResults.setEnd(" - "+pageText[0][14].substring(11,16).trim()+" "+pageText[0][15]);
								searchResults.setStart("");
							}
						} else {
							searchResults.setEnd(pageText[0][15]);
							searchResults.setStart("");	
						}	
						

						// Column 14 (the end timestamp) is reformatted as "dd MMM yyyy" with UK
						// month names. If parsing fails, fDate stays empty and the row is still
						// added.
						SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
						SimpleDateFormat formattedDate = new SimpleDateFormat("dd MMM yyyy",Locale.UK);
						
						String fDate="";
						try {
							fDate=formattedDate.format(simpleDate.parse(pageText[0][14]));
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (java.text.ParseException e) {
							e.printStackTrace();
						}
						
						searchResults.setLevel(2);
						// Column 7 of the checklist row marks entries that were filled in
						// beforehand.
						if(checklist[i][7].contains("prepopulated")){
							searchResults.setPrePop(1);	
						} else {
							searchResults.setPrePop(0);	
						}
						searchResults.setDate(fDate);	
						searchResults.setWeekday("session");
						searchResults.setTitle(pageText[0][3]);
						// Voting, feedback and question modes keep only sessions whose page has
						// column 8, 5 or 10 above zero. The plain agenda keeps every session.
						if(type==1){
							if(Integer.parseInt(pageText[0][8])>0){
								results.add(searchResults);
							}
						} else if(type==2){
							if(Integer.parseInt(pageText[0][5])>0){
								results.add(searchResults);
							}
						} else if(type==3){
							if(Integer.parseInt(pageText[0][10])>0){
								results.add(searchResults);
							}
						} else {
							results.add(searchResults);
						}	
						searchResults=new MyAgendaSearchResults();

					}

				}
				
			}
		} else {
			// Level 1 asks a different query per type, each scoped to the stored eventID (0 if
			// unset).
			if(type==1){	checklist = db.getLevelOneVote(settings.getInt("eventID", 0));
			} else if(type==2){	checklist = db.getLevelOneFeedback(settings.getInt("eventID", 0));						
			} else if(type==3){	checklist = db.getLevelOneSpeakerQ(settings.getInt("eventID", 0));			
			} else {	checklist = db.getLevelOneAgenda(settings.getInt("eventID", 0));			
			}
			
			for(int i=0; i<checklist.length;i++){
				if(checklist[i][0]!=null){
					// Rows with a null or empty date are skipped, so they produce no day entry.
					if(checklist[i][0].length()>0){
						// 99 only fills the page ID field; day rows are told apart by level, not
						// by this value.
						searchResults.setPageID(99);searchResults.setEnd("");searchResults.setStart("");
						searchResults.setDate(checklist[i][0]);
						searchResults.setWeekday(settings.getString("SelectChosenSession", "Select to view your chosen sessions"));
						searchResults.setLevel(1);
						searchResults.setPrePop(0);
						searchResults.setTitle("");	
						results.add(searchResults);searchResults=new MyAgendaSearchResults();
					}	
				}	
			}				
		}

		db.close();
		dbhnew.close();
    	return results; 
    }
    

	@Override public void onBackPressed() {
		// From level 2, back returns to the day list instead of leaving the screen.
		if(level==1) finish();
        else {level=1;loadDatas();myAgendaAdapter.notifyDataSetChanged();}
    } 
}
