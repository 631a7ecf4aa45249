/*
 * Runs the home screen of an event app, built from a local database and the "releaseInfo"
 * preferences. onCreate reads the theme and stored paths, starts background downloads and builds
 * the home menu. The menu is either a four-column tile grid or a column of generated buttons, plus
 * bottom, top-bar and notification buttons. Every menu tap goes through buttonAction, which can
 * gate the tap behind a login dialog and otherwise dispatches on the item's type to a show* method
 * that starts another activity with extras. The methods share the settings, the db helper
 * (reopened and closed often, sometimes replaced), the menuItems array and the
 * url/filename/downloadCompleted fields used by the PDF download tasks.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * The "releaseInfo" preferences supply dataPath, eventID, CMS_URL, tokens, layout flags and
	 * stored counts, and nearly every method reads them.
	 */
	SharedPreferences settings;
	/**
	 * Built in onCreate in the same order as sideMenu, so a grid position or a generated button id
	 * is also the index into this array.
	 */
	HomeMenuItem[] menuItems;
	DisplayMetrics dm;
	/**
	 * Shared database helper that many methods open and close in turn; several listeners and
	 * helpers assign a new instance here before opening it, and showAbstractListing and
	 * showWebView use whatever instance is current.
	 */
	DataBaseHelperNEW db;
	AnimationDrawable splashAnimation;	
	String[] welcomeText;
	/**
	 * Listing rows for the side menu item whose type contains "Notification"; buttonAction stores
	 * its length as feedbackCount.
	 */
	String[][] notification;
	/**
	 * Side menu rows as string columns; onCreate reads columns 0 to 11 and buttonAction reads
	 * column 12 for the user sort.
	 */
	String[][] sideMenu;
	String[] lastID;
	String[] animationNames;
	/**
	 * width and height size the generated side buttons; NotificationCount is the number of unread
	 * rows for the notification menu item.
	 */
	int width,height,NotificationCount;
	EditText input = null;
    EditText pw = null;
    JSONObject loginData = null;
    String[][] scanUserInfo;
    String filename,url;
    /**
     * Total notifications for the event, compared with the stored "notCount"+AppApiKey value to
     * get the unread count shown on the top-bar and notification buttons.
     */
    int notificationcount;
    /**
     * Written by the downloadPDF4App background thread and read in showAbstract's waiting loop on
     * the UI thread; volatile makes the write visible to that loop.
     */
    volatile boolean downloadCompleted = false;
    /**
     * Page text rows for the agenda item that showAgenda is copying at the moment.
     */
    private static String[][] info;
    /**
     * Set by showAbstract together with url and filename, and read by downloadPDF4App and
     * downloadPDF4Email, which take the file to fetch from these fields rather than from
     * parameters.
     */
    File file; 
    /**
     * onRequestPermissionsResult handles only ZBAR_QR_SCANNER_REQUEST; onActivityResult does not
     * check the request code.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1; 
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	
    	// The preferences are read before super.onCreate so that the stored theme is applied
    	// before any view is inflated.
    	settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    	setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
    	
        super.onCreate(savedInstanceState);
       	setContentView(R.layout.activity_main);
        
        // getXML starts the release check only when online, while downloadImages always starts;
        // both run in the background while onCreate goes on.
        getXML();
		new downloadImages().execute();
		// dataPath is joined to file names by plain concatenation throughout, so it is expected to
		// end with a path separator.
		db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		
		animationNames = db.getBackgroundImages(settings.getInt("eventID", 1));

		// The date label and the clock are hidden; the date text is still filled in as dd/MM/yy.
		TextView date = (TextView)findViewById(R.id.dateInfo);
        date.setVisibility(View.GONE);
        final Calendar c = Calendar.getInstance();        	
			date.setText(new SimpleDateFormat("dd/MM/yy").format(c.getTime()));
		
		DigitalClock dhms = (DigitalClock) findViewById(R.id.dc);
		dhms.setVisibility(View.GONE);
		
		// For registered users the chat connection service is started here if it is not running
		// yet; if it is running, only its state is queried.
		if(settings.getString("registered", "no").equalsIgnoreCase("yes")){
			if (isServiceRunning(RoosterConnectionService.class)) {
				Log.d("DataMap", "Rooster service already running. Starting contact list activity");
				RoosterConnectionService.getState();
			}
			else{
				Log.d("DataMap", "Rooster service NOT running. Starting Service");
				startService(new Intent(this, RoosterConnectionService.class));	
			}
		}
    	
		ImageView imgAnimation = (ImageView) findViewById(R.id.splash_anim_view);
        
		// Each frame is loaded from dataPath plus the image name with "/uploads/" removed, the
		// same local name that downloadImages writes. A null name leaves a null frame. Any
		// exception leaves the ImageView without the animation.
		if (animationNames.length > 0) {
			try {
				Drawable[] frames = new Drawable[animationNames.length];
		        
		        for(int i=0;i<animationNames.length;i++){
		        	if (animationNames[i] != null) {
		        		frames[i] = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + animationNames[i].replace("/uploads/", ""));
		            }
		        }
		        Animation a = new Animation(frames);
		        // Set as the image of the ImageView
		        imgAnimation.setImageDrawable(a);
		        
		        // Start the Animation
		        a.startTransition(1000, 3000);
			}
			catch (Exception e) {
				}
		}
		
		// Only rows placed on the "Side" are read here; the bottom buttons are looked up
		// separately below.
		sideMenu = db.getSideMenu(settings.getInt("eventID", 1),"Side");
		notificationcount = db.getNotificationsAll(settings.getInt("eventID", 0)).length;	
		menuItems = new HomeMenuItem[sideMenu.length];
		
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		
		// The first commit is needed before the title lookups: they read leftMenuParent and
		// rightMenuParent back from settings, and without the commit they would get the old or
		// default ids.
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("leftMenuParent", db.getBottomButtonIDs(settings.getInt("eventID", 13), 0, "Bottom left"));
		editor.putInt("rightMenuParent", db.getBottomButtonIDs(settings.getInt("eventID", 13), 0, "Bottom right"));
		editor.commit();
		editor.putString("leftMenuTitle", db.getMenuItemFields(settings.getInt("leftMenuParent", 13))[0]);
		editor.putString("rightMenuTitle", db.getMenuItemFields(settings.getInt("rightMenuParent", 13))[0]);
		editor.commit();
		
		final ImageButton webSponsorButton = (ImageButton) findViewById(R.id.splashButton);
		db.openDataBase();
		
		// The sponsor button is shown only when the first sponsor field is non-null. On click the
		// info is read again: a first field containing "parent" opens the listing for the parent
		// id in field 2, otherwise field 1 opens as a web link.
		if (db.getsponsorInfo(settings.getInt("eventID", 1))[0]!=null) {
			webSponsorButton .setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	db.openDataBase();
		        	final String[] sponsorInfo = db.getsponsorInfo(settings.getInt("eventID", 1)); 	
		        	db.close();
		        	if (sponsorInfo[0].contains("parent")) {
		        		showParentListing(Integer.parseInt(sponsorInfo[2]),0);
		        	}
		        	else {
		        		Intent i = new Intent(MainActivity.this,WebDisplay.class);
				        i.putExtra("id","twitter");
				        i.putExtra("link",sponsorInfo[1]);
				        startActivity(i);
		        	}		          
		        }
		    });
		}
		else {
			webSponsorButton.setVisibility(View.GONE);
		}
		ImageButton logo = (ImageButton) findViewById(R.id.logo);
		
		dm = getResources().getDisplayMetrics();	
				
		try {
			// A missing or unreadable banner leaves the logo without a drawable, and the scaling
			// below is then skipped.
			logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+db.getTopBanner(settings.getInt("eventID", 0)) ));
		}
		catch (Exception e) {
		}
		
		//Logo button (top)
		float scale;
		// Scales the banner to the full screen width and keeps its aspect ratio: on a 1080 px wide
		// screen a 540x100 image gives scale 2.0, so the logo is 1080x200.
		if (logo.getDrawable() != null) {
			scale=(float)dm.widthPixels/logo.getDrawable().getIntrinsicWidth();
			logo.getLayoutParams().width=dm.widthPixels;
			logo.getLayoutParams().height=(int)(logo.getDrawable().getIntrinsicHeight()*scale);
		}
		
		// With more than one event in the database the logo opens event selection and finishes
		// this activity, so the home screen is rebuilt for the chosen event; with one event it
		// opens Info on top of this screen.
		logo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	
	        	String dataPath = settings.getString("dataPath","");
	        	DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainActivity.this, dataPath);
	        	myDbHelper.openDataBase();        	
	        	
	        	if (myDbHelper.getEvents().length > 1) {
	        		Intent n = new Intent(MainActivity.this,EventSelection.class);
	        		startActivity(n);
	                finish();
					}
				else {
					Intent n = new Intent(MainActivity.this,Info.class);
					startActivity(n);		
					}
				myDbHelper.close();	              	            
	        }
	    });		
			
		// Columns 5, 11, 9 and 7 are parsed as ints, so a non-numeric value throws and aborts
		// onCreate. For the notification item the unread count is the number of listing rows minus
		// the stored feedbackCount: 7 rows with feedbackCount 5 gives 2, and the item is flagged.
		for(int i=0;i<sideMenu.length;i++){
			menuItems[i] = new HomeMenuItem(sideMenu[i][0],sideMenu[i][2],sideMenu[i][1],sideMenu[i][3],sideMenu[i][4],
					Integer.parseInt(sideMenu[i][5]),Integer.parseInt(sideMenu[i][11]),Integer.parseInt(sideMenu[i][9]),
					sideMenu[i][10],sideMenu[i][8],sideMenu[i][6],Integer.parseInt(sideMenu[i][7]));
			if (sideMenu[i][3].contains("Notification")) {
				notification = db.getInfoListing(Integer.parseInt(sideMenu[i][5]), settings.getInt("eventID", 1));
				NotificationCount = notification.length-settings.getInt("feedbackCount", 0);
				if (NotificationCount>0) {
					menuItems[i].setNotification(true);
				}					
			}			
			
		}
		// Closed before the top-bar set-up; addSocialMedia opens db again for its own reads.
		db.close();
		
		addNotification();
		addSocialMedia();
			

		// Set up gridview and adapter
		GridView gridView = (GridView) findViewById(R.id.gridview);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear);
		Button tempButton;
		
		ImageButton slidingButton = (ImageButton) findViewById(R.id.sideButton);
		// tiles set to 1 selects the tile grid, with columns a quarter of the screen wide; any
		// other value selects the column of generated buttons in the linear layout.
		if(settings.getInt("tiles",0)==1){
					
			slidingButton.setVisibility(View.GONE);
			
			HomeMenuItemAdapter itemAdapter = new HomeMenuItemAdapter(this, menuItems);
			gridView.setColumnWidth(dm.widthPixels/4);
			gridView.setAdapter(itemAdapter);	

			// Set OnItemClickListener so we can be notified on item clicks
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// Grid positions follow the adapter's order over menuItems, so the position is
				// passed straight through as the menu index.
				public void onItemClick(AdapterView parent, View v, int position, long id) {
					MainActivity.this.buttonAction(Integer.valueOf(position));	
					
				}
			});
		}	
		
		
		else {
			
					gridView.setVisibility(View.GONE);
					
					// Buttons are a third of the screen width plus 20, or a quarter plus 20 on
					// screens wider than 1450 px. The height keeps slideButton.png's aspect ratio
					// and adds 30: at 1080 px the width is 380, and a 300x100 image gives scale
					// 1.2667, so the height is 126 + 30 = 156.
					dm = getResources().getDisplayMetrics();
					slidingButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"slideButton.png"));
					Display dispW = getWindowManager().getDefaultDisplay();
					Point realSizeW = new Point();
					dispW.getSize(realSizeW);
					width=realSizeW.x/3+20;
					
					if (dm.widthPixels>1450) {
						width=realSizeW.x/4+20;
					}
					String sample = settings.getString("dataPath", "")+"slideButton.png";
					Drawable image=Drawable.createFromPath(sample);				
					scale=(float)width/image.getIntrinsicWidth();				
					height=((int)(image.getIntrinsicHeight()*scale))+30;			
					
					float fontSize = 11;
					if (dm.widthPixels>1100) {
						fontSize = 14;
					}
					// The side icon is a square one eleventh of the screen width, or one
					// thirteenth when the buttons are shrunk below.
					int buttonSize = realSizeW.x/11;
					
					// When all the buttons plus three spare rows would not fit in the screen
					// height less one button, the height is recomputed from the screen. With 10
					// items, height 200 and a 1920 px screen: 200*13 = 2600 > 1720, so the height
					// becomes 1920/14 + 20 = 157.
					if (height*(sideMenu.length+3)>(dm.heightPixels-height)) {
						height=dm.heightPixels/(sideMenu.length+4)+20;
						fontSize = 11;
						if (dm.widthPixels>1100) {
							fontSize = 15;
						}
						buttonSize = realSizeW.x/13;
					}
					
					for(int i=0;i<=sideMenu.length-1;i++){								
							tempButton= new Button(this);
							tempButton.setMinWidth(0);
							tempButton.setMinimumWidth(0);
							tempButton.setMinHeight(0);
							tempButton.setMinimumHeight(0);
							tempButton.setPadding(5, 0, 25, 0);
							
							// set initial background image for the button
							Drawable buttonImage = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"slideButton"+ sideMenu[i][3]+".png");
							if (sideMenu[i][3].contains("sessionQA")) {
								buttonImage = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"slideButton1.png");
							}
							tempButton.setBackground(buttonImage);
							
							// Set id sequentially so the id matches the menu position
							tempButton.setId(i);
							final int id_ = tempButton.getId();
						
							Drawable marker = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+sideMenu[i][1]);
							tempButton.setBackground(buttonImage);
							// This is the sliding button's own LayoutParams object: every
							// generated button shares it, so the width and height set here apply
							// to all of them and to slidingButton.
							final ViewGroup.LayoutParams btnParams = slidingButton.getLayoutParams();
							btnParams.width=width;
							btnParams.height=height;
							tempButton.setLayoutParams(btnParams);
							
							tempButton.setTextColor(getResources().getColor(R.color.buttoncolor));
							tempButton.setTransformationMethod(null);
							
							tempButton.setTextSize(fontSize);
							tempButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
							
							try{
								// A missing icon file gives a null marker; the exception is
								// swallowed and the button has no icon.
								marker.setBounds(0, 0, buttonSize, buttonSize);
								tempButton.setCompoundDrawables(null,null,marker,null);
							}
							catch (Exception e) {
								
							}

							tempButton.setText(sideMenu[i][0]);	
							
							// The bold font is loaded from assets under "fonts/" with the file
							// name stored as mainBold.
							tempButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+settings.getString("mainBold", "FS Albert Pro-Bold.otf")));
							
							
							// Items whose type contains "featured" get no button, but they still
							// use up their index, so the ids of later buttons still match
							// menuItems.
							if (!sideMenu[i][3].contains("featured")) {
								linearLayout.addView(tempButton,btnParams);
								linearLayout.setPadding(0, 0, 0, 30);
								((Button) findViewById(id_)).setOnClickListener(new View.OnClickListener() {
			                    public void onClick(View v) {
			                    	MainActivity.this.buttonAction(id_);
			                    }
			                }); 
							}							
					}				
		}
					// The bottom buttons are 7% of the screen height and are hidden when no parent
					// id was stored. Their clicks open listings that showParentListing tags as
					// "bottom" because the id equals a stored bottom parent.
					Button lButton = (Button) findViewById(R.id.leftMenuButton);
					lButton.setText(settings.getString("leftMenuTitle", "The Conference"));
					lButton.getLayoutParams().height=(int)(0.07*dm.heightPixels);
					if (settings.getInt("leftMenuParent", 0)==0) {
						lButton.setVisibility(View.GONE);
					}
					lButton.setTransformationMethod(null);
					lButton .setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	showParentListing(settings.getInt("leftMenuParent", 0),0);
				                
				        }
				    });
					
					Button mButton = (Button) findViewById(R.id.middleMenuButton);
					mButton.setVisibility(View.GONE);
					
					tempButton = (Button) findViewById(R.id.rightMenuButton);
					tempButton.getLayoutParams().height=(int)(0.07*dm.heightPixels);
					tempButton.setText(settings.getString("rightMenuTitle", "The Exhibition"));
					if (settings.getInt("rightMenuParent", 0)==0) {
						tempButton.setVisibility(View.GONE);
					}
					tempButton.setTransformationMethod(null);
					tempButton .setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	showParentListing(settings.getInt("rightMenuParent", 0),0);
				                
				        }
				    });
    }
    
    /**
     * Stores the tapped position first, so that a successful login in dialogBox can replay the
     * same tap by reading it back.
     */
    private void buttonAction(Integer position) {
    	
    	HomeMenuItem item = menuItems[position];
    	SharedPreferences.Editor editor = settings.edit();
		editor.putInt("position", position);
		editor.commit();
    	// Clearing the flag and storing the current listing length as feedbackCount makes the next
    	// onCreate count only rows added after this tap.
    	if(item.getNotification()) {      		    		
    		item.toggleNotification();
    		SharedPreferences.Editor edit2 = settings.edit();
    		edit2.putInt("feedbackCount", notification.length);
    		edit2.commit();
    	}
    	
    	DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));  		    	
		myDbHelper.openDataBase();	
    	// When checkAuthentication returns 0 and the item needs a partial login, the login dialog
    	// is shown with welcome field 12 as its message and no navigation happens. Otherwise the
    	// item type is matched case-insensitively, and a type that matches no branch does nothing.
    	if (CommonUtilities.checkAuthentication(settings.getInt("eventID", 0), this, settings.getString("dataPath", ""))==0&& myDbHelper.isPartialLogin(Integer.valueOf(item.getMenuItemID()))==1) {
			dialogBox(myDbHelper.getWelcomeInfo(settings.getInt("eventID", 1))[12]);
		}
    	else { 
		if (item.getMenuItemType().equalsIgnoreCase("parent"))
        {
            // An app button id containing "ownProfile" opens the user's profile edit page, the
            // same URL that showProfile builds, instead of a listing.
            if (item.getAppButtonID().contains("ownProfile")) {
            	Intent i = new Intent(this,WebDisplay.class);
            	i.putExtra("link", settings.getString("CMS_URL", "")+"/user/edit-api/"+settings.getInt("bcID", 0)+"/1?userAPIKey="+settings.getString("bcToken", "off")+"&eventID="+settings.getInt("eventID", 0)+"&eventAPIKey="+settings.getString("eventAPIKey", "off"));	                		
				i.putExtra("abstractID", 0);
		        i.putExtra("id","twitter");
		        startActivity(i);
            }
            else {
            	MainActivity.this.showParentListing(item.getMenuItemID(),0);
            }		
        }
        else if (item.getMenuItemType().equalsIgnoreCase("list-chat-users")) {
            showChatUsers(item.getMenuItemID());
        }
        else if (item.getMenuItemType().equalsIgnoreCase("notes")) {
            showNotes();
        }
        else if (item.getMenuItemType().equalsIgnoreCase("list-documents")) {
            showAbstractListing(item.getMenuItemID(),item.getItemName(),item.getItemSubTitle(),item.getAbstractType());
        }
        else if (item.getMenuItemType().equalsIgnoreCase("agenda")) {
            // The checks run in order: an id containing "Feedback" gives type 2 even if it also
            // contains "Vote" (1) or "SpeakerQ" (3); any other id gives 4.
            if (item.getAppButtonID().contains("Feedback")) {
            	showAgenda(2);
			}
            else if (item.getAppButtonID().contains("Vote")) {
				showAgenda(1);
			}
            else if (item.getAppButtonID().contains("SpeakerQ")) {
				showAgenda(3);
			}
			else {
				showAgenda(4);
			}	
        }	
        else if (item.getMenuItemType().equalsIgnoreCase("user")) {
        	showUser(String.valueOf(item.getUserID()));
        }
        else if (item.getMenuItemType().equalsIgnoreCase("external")) {
        	showWebView(item.getMenuItemID());
        }
        else if (item.getMenuItemType().equalsIgnoreCase("map")) {
            showMap(item.getMapID());
        }        
        else if (item.getMenuItemType().equalsIgnoreCase("abstract")) {
        	showAbstract(item.getMenuItemID());
        }        
        else if (item.getMenuItemType().equalsIgnoreCase("notifications")) {
        	// notificationSide 1 records that the notification list was opened from the side menu;
        	// the top-bar buttons store 0.
        	SharedPreferences.Editor editor2 = settings.edit();
    		editor2.putInt("notificationSide", 1);
    		editor2.commit();
            Intent i = new Intent(this,PushnotificationSelect.class);
			i.putExtra("parentID", myDbHelper.getMenuItemID(settings.getInt("eventID", 1),0,"Notifications"));
			startActivity(i);
        }
        else if (item.getMenuItemType().equalsIgnoreCase("internal-feedback")) {
        	showWebView(item.getMenuItemID());
        }
        else if (item.getMenuItemType().equalsIgnoreCase("tweetWall")) {
        	showWebView(item.getMenuItemID());
        }
        else if (item.getMenuItemType().equalsIgnoreCase("questionWall")) {
        	showWebView(item.getMenuItemID());
        }
        else if (item.getMenuItemType().equalsIgnoreCase("list-users")) 
        	{
        	// Only an app button id equal to "grid" (any case) gives the grid listing; every other
        	// id gives the list, sorted by column 12 of this row.
        	if (item.getAppButtonID().equalsIgnoreCase("grid")) {
        		showGridUserListing(item.getUserType(),item.getMenuItemID());
        	}
        	else {
        		showUserListing(item.getUserType(),1,item.getMenuItemID(),sideMenu[position][12]);
        	}
        }
        else if (item.getMenuItemType().equalsIgnoreCase("whats-on")) 
    	{
        	showParentListing(item.getMenuItemID(),2);
        }
        else if (item.getMenuItemType().equalsIgnoreCase("business")) 
    	{
        	if (item.getAppButtonID().equalsIgnoreCase("profile")) {
        		Intent i = new Intent(MainActivity.this,BusinessCardDetailsStatic.class);
        		startActivity(i);
        	}
        	else {
        		Intent i = new Intent(MainActivity.this,BusinessCardDetails.class);
        		startActivity(i);
        	}
        }
        else if (item.getMenuItemType().equalsIgnoreCase("page")) 
    	{
        	showPage(String.valueOf(item.getPageID()),item.getReuseIdentifier(),item.getAppButtonID());
        }
    	}
		// Runs on every path after the branches above, including the login-dialog path, and then
		// closes the helper opened for this tap.
		myDbHelper.getSponsorImage(item.getMenuItemID()).length();
		myDbHelper.close();
	}
    
    /**
     * The "side" extra is "bottom" when parentID equals one of the stored bottom-menu parents,
     * otherwise "side". The defaults 16 and 89 apply only when those keys were never written.
     * search is passed through: 0 from the bottom and sponsor buttons, 2 for "whats-on".
     */
    private void showParentListing(int parentID,int search) {
		Intent i = new Intent(this,NavigationFull.class);
		i.putExtra("parentID", parentID);
		i.putExtra("search", search);
		if (parentID==settings.getInt("leftMenuParent", 16)||parentID==settings.getInt("rightMenuParent", 89)) {
			i.putExtra("side", "bottom");
		}
		else {
			i.putExtra("side", "side");
		}
		
		i.putExtra("searchString", "");
		startActivity(i);
		
	}
    
    /**
     * userType must be numeric because it becomes the int parentID. Title and subtitle are fields
     * 0 and 1 of the menu item. The shared db field is replaced with a new helper here.
     */
    private void showGridUserListing(String userType,int menuItemID) {
		Intent i = new Intent(this,ExhibitorListing.class);
		i.putExtra("parentID", Integer.parseInt(userType));
		db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		i.putExtra("title", db.getMenuItemFields(menuItemID)[0]);
		i.putExtra("subTitle", db.getMenuItemFields(menuItemID)[1]);
		db.close();
		startActivity(i);
		
	}
    
    /**
     * Unlike the grid variant, userType is passed as a string. A "users." prefix is removed from
     * the sort column name, so "users.lastName" becomes "lastName".
     */
    private void showUserListing(String userType,int search,int menuItemID,String userSort) {
		Intent i = new Intent(this,NavigationFullSpeaker.class);
		i.putExtra("parentID", userType);
		i.putExtra("search", search);
		i.putExtra("searchString", "");
		i.putExtra("side", "side");
		db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		i.putExtra("title", db.getMenuItemFields(menuItemID)[0]);
		i.putExtra("subTitle", db.getMenuItemFields(menuItemID)[1]);
		i.putExtra("userSort", userSort.replace("users.",""));		
		db.close();
		startActivity(i);
		
	}
    
    /**
     * Opens a single user page as source 1, with lastName as the sort value.
     */
    private void showUser(String userID) {
		Intent i = new Intent(this,PageLayoutFullSpeaker.class);
		i.putExtra("parentID", "0");
		i.putExtra("pageID", userID);
		i.putExtra("source", 1);
		i.putExtra("userSort", "lastName");
		startActivity(i);
		
	}
    
    /**
     * The contact list opens in both branches; the branch only decides whether the chat service
     * must be started first.
     */
    private void showChatUsers(int menuItemID) {
    	if (isServiceRunning(RoosterConnectionService.class)) {
			Log.d("DataMap", "Rooster service already running. Starting contact list activity");
			RoosterConnectionService.getState();
			Intent i = new Intent(this,ContactListActivity.class);
			i.putExtra("searchString", "");
			startActivity(i);
		}
		else {
			Log.d("DataMap", "Rooster service NOT running. Starting Service");
			
			startService(new Intent(this, RoosterConnectionService.class));
			
			startActivity(new Intent(this, ContactListActivity.class).putExtra("searchString", ""));
		}
		
	}
    
    /**
     * Compares the class name of each running service that the system reports with the given
     * class; no match gives false.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Uses the shared db field without creating a helper, so db must already be constructed.
     * Parents with listing rows open the document search, and parents without any open the
     * briefcase screen.
     */
    private void showAbstractListing(int parentID,String title,String subTitle,String orig) {
    	db.openDataBase();
		Intent i = null;
			if (db.getInfoListing(parentID, settings.getInt("eventID", 1)).length>0) {
				i = new Intent(this,DocumentSearch.class);
			}
			else {
				i = new Intent(this,Briefcase.class);
			}
		db.close();
		i.putExtra("id", "all");
		i.putExtra("info", "");
		i.putExtra("title", title);
		i.putExtra("subTitle", subTitle);
		i.putExtra("orig", orig);
		i.putExtra("parentID", parentID);
		startActivity(i);
				
	}
    
    /**
     * Builds the login dialog shown by buttonAction. The password field is always created, so
     * pw.getText works in the login handler even when the field is not shown. It is added only
     * when welcome field 15 contains "&".
     */
    public void dialogBox(final String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(settings.getString("Login", "Login"));
		
		builder.setIcon(R.drawable.icon);
			builder.setMessage(message);
    		
		input = new EditText(this);
		input.setHint(settings.getString("Login", "Login"));
        input.setLines(1);
        input.setGravity(Gravity.CENTER);
        pw = new EditText(this);
        pw.setHint(settings.getString("Password", "Password"));
        pw.setLines(1);
        pw.setGravity(Gravity.CENTER);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(input);
        
        if (welcomeText[15].contains("&")) {
        	ll.addView(pw);
        }
        builder.setView(ll);
		
		builder.setPositiveButton(settings.getString("Login", "Login"), new DialogInterface.OnClickListener(){	
			public void onClick(DialogInterface dialog, int whichButton) {
				// Each failed attempt reopens the dialog with "Error logging in. " put in front of
				// the previous message, so after two failures it starts with that text twice. On
				// success buttonAction replays the stored position.
				final CommonUtilities commonUtility = new CommonUtilities(settings, MainActivity.this,input.getText().toString(),pw.getText().toString());
				commonUtility.checkAuth();
				// Wait off the UI thread until the authentication request has answered, then go on there
				new Thread(new Runnable() { public void run() {
				while(commonUtility.authenticationResponse().equalsIgnoreCase("notset")) {}
				runOnUiThread(new Runnable() { public void run() {
				if (commonUtility.authenticationResponse().equalsIgnoreCase("success")) {
					buttonAction(settings.getInt("position", 0));
				}
				else {
					dialogBox("Error logging in. "+message);
				}
				}});
				}}).start();
			}
		});
		// Help opens an email chooser addressed to the support mailbox, with the subject made of
		// loginHelpTitle and the app name and an empty body.
		builder.setNeutralButton(settings.getString("Help", "Help"), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {

		    	final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@helpdesk.example" });
	            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, settings.getString("loginHelpTitle", "Login help for")+getString(R.string.app_name));
	            
	            emailIntent.putExtra(android.content.Intent.	EXTRA_TEXT, "");
	            emailIntent.setType("message/rfc822");
	            startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
		    }
		});
		builder.setNegativeButton(settings.getString("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {
	                	// Do nothing.
	           }
	    });
		
		builder.show();
	}	
    
    /**
     * sessionQA buttons open the speaker question form with a fixed prompt. Otherwise a reuse
     * identifier of "Chat" opens the CMS questions page for pageID with the user token, and
     * anything else opens the standard page layout as source 1.
     */
    private void showPage(String pageID,String reuseIdentifier,String aButtonType) {
    	if(aButtonType.equalsIgnoreCase("sessionQA"))
    	{
    		Intent i = new Intent(this,SpeakerQuestion.class);
			i.putExtra("pageID", pageID.toString());
			i.putExtra("qTo", "na");
			i.putExtra("info","If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
			startActivity(i);
    	}
    	else
    	{
	    	if(reuseIdentifier.equalsIgnoreCase("Chat"))
			{
	        	Intent i = new Intent(this,WebDisplay.class);
	        	 db.openDataBase();
				i.putExtra("link", settings.getString("CMS_URL", "")+"/questions/page/"+pageID+"?userAPIKey="+settings.getString("bcToken", ""));	
				i.putExtra("id","twitter");
				i.putExtra("abstractID", 0);
				db.close(); 
			        startActivity(i);
	        }
	    	else
	    	{
	    	Intent i = new Intent(this,PageLayoutFull.class);
			i.putExtra("parentID","0");
			i.putExtra("pageID", pageID);
			i.putExtra("source", 1);
			
			startActivity(i);
	    	}
    	}
	}
    
    private void showNotes() {
		Intent i = new Intent(this,Notes.class);
		startActivity(i);
	}
    
    private void showMap(Integer mapID) {
		Intent i = new Intent(this,GoogleMapDisplay.class);
		i.putExtra("mapID",mapID);
		startActivity(i);
	}
    
    /**
     * Offline, the agenda listing opens with whatever the local checklist already holds. Online,
     * the local agenda is rebuilt first: prepopulated entries are deleted and re-inserted from the
     * personal agenda, then meeting bookings are deleted and re-inserted from origin and approver
     * meetings.
     */
    private void showAgenda(Integer type) {
		
    	DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
    	
    	ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
    	Boolean isInternetPresent = connectionDetector.isConnectingToInternet(); // true or false	

    	if (isInternetPresent) {
    	db.openDataBase();    	
    	final String[] itemIDs = db.getPersonalAgenda(settings.getInt("bcID", 0));
    	final DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		myDbHelper.openDataBase();		
	    myDbHelper.deleteAllPrepopulatedAgenda();
	    for(int i=0;i<itemIDs.length;i++){
	    	// Parsing is inside try, so a null row or a bad timestamp only leaves dateString
	    	// empty; a null row is then skipped by the check below.
	    	info = db.getPageText(Integer.parseInt(itemIDs[i]));
	    	SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
	    	SimpleDateFormat output = new SimpleDateFormat("EEEE dd MMM yyyy",Locale.UK);
	    	
	    	String dateString = "";
	    	try {
	    		Date d = input.parse(info[0][14]);
	    		dateString = output.format(d);
	    	} catch (Exception e) {
			}
	    	if(info[0]!=null){   		
				// substring(11,16) takes the HH:mm part of a "yyyy-MM-dd HH:mm:ss" value, so the
				// field must be at least 16 characters. Session entries pass "prepopulated" and ""
				// where meeting rows pass their columns 5 and 6.
				myDbHelper.insertAgenda(Integer.valueOf(itemIDs[i]), 
						info[0][14].substring(11,16).trim(),
						info[0][13].substring(11,16).trim(), 
						dateString, 
						"session", 
						info[0][3], 
						info[0][13], 
						"prepopulated", 
						"",
						Integer.parseInt(info[0][26]));
			}
	    }
		
	    // Origin meetings use column 0 as the id, columns 1 and 2 as timestamps and columns 4 to 6
	    // as text, and they take the event id from settings instead of a row column.
	    myDbHelper.deleteMeetingBookingAgendas();
	    String[][] originMeeting = db.getOriginMeeting(settings.getInt("bcID", 0));
	    for(int i=0;i<originMeeting.length;i++){
	    	SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
	    	SimpleDateFormat output = new SimpleDateFormat("EEEE dd MMM yyyy",Locale.UK);
	    	
	    	String dateString = "";
	    	try {
	    		Date d = input.parse(originMeeting[i][1]);
	    		dateString = output.format(d);
	    	} catch (Exception e) {
			}
	    	if(originMeeting[i][0]!=null){
				myDbHelper.insertAgenda(Integer.parseInt(originMeeting[i][0]), 
						originMeeting[i][1].substring(11,16).trim(),
						originMeeting[i][2].substring(11,16).trim(), 
						dateString, 
						"session", 
						originMeeting[i][4], 
						originMeeting[i][1].trim(), 
						originMeeting[i][5], 
						originMeeting[i][6],
						settings.getInt("eventID", 1));
			}
	    }
	    // Approver meetings are read with the same column layout as origin meetings and are added
	    // after the booking delete above, so both kinds are re-inserted each time.
	    String[][] approverMeeting = db.getApproverMeeting(settings.getInt("bcID", 0));
	    for(int i=0;i<approverMeeting.length;i++){
	    	SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
	    	SimpleDateFormat output = new SimpleDateFormat("EEEE dd MMM yyyy",Locale.UK);
	    	
	    	String dateString = "";
	    	try {
	    		Date d = input.parse(approverMeeting[i][1]);
	    		dateString = output.format(d);
	    	} catch (Exception e) {
			}
	    	if(approverMeeting[i][0]!=null){
				myDbHelper.insertAgenda(Integer.parseInt(approverMeeting[i][0]), 
						approverMeeting[i][1].substring(11,16).trim(),
						approverMeeting[i][2].substring(11,16).trim(), 
						dateString, 
						"session", 
						approverMeeting[i][4], 
						approverMeeting[i][1].trim(), 
						approverMeeting[i][5], 
						approverMeeting[i][6],
						settings.getInt("eventID", 1));
			}
	    }
    	myDbHelper.close();
	    }
    	// Always reached, online or not; type carries the agenda variant chosen in buttonAction.
    	Intent i = new Intent(this,MyAgendaListing.class);
		
		i.putExtra("level", 1);
		i.putExtra("type", type);
		startActivity(i);
		
	}
    
    /**
     * The link is chosen by the first positive field of the menu item: field 7 gives the tweet
     * feed, field 8 the question wall filtered by event, field 5 the feedback view, and otherwise
     * field 2 is used as a raw URL. Fields 7, 8 and 5 must be numeric.
     */
    private void showWebView(int menuItemID) {
    	Intent i = new Intent(this,WebDisplay.class);		
		db.openDataBase();
		if (Integer.parseInt(db.getMenuItemFields(menuItemID)[7])>0) {
			i.putExtra("link", settings.getString("CMS_URL", "none")+"/twitter/feed/"+
					db.getMenuItemFields(menuItemID)[7]+
					"?userAPIKey="+
					settings.getString("bcToken", "none"));
		}
		else if (Integer.parseInt(db.getMenuItemFields(menuItemID)[8])>0) {
			i.putExtra("link", settings.getString("CMS_URL", "none")+"/questions/wall/"+
					db.getMenuItemFields(menuItemID)[8]+ "?filterEvent="+settings.getInt("eventID", 1)+
					"&userAPIKey="+
					settings.getString("bcToken", "none"));
		}
		else if (Integer.parseInt(db.getMenuItemFields(menuItemID)[5])>0) {
			i.putExtra("link", settings.getString("CMS_URL", "none")+"/feedback/view/"+
					db.getMenuItemFields(menuItemID)[5]+					
					"?userAPIKey="+
					settings.getString("bcToken", "none"));
		}
		
		else {
			i.putExtra("link", db.getMenuItemFields(menuItemID)[2]);
		}
		i.putExtra("id","twitter");
		i.putExtra("abstractID", 0);
		db.close(); 
	        startActivity(i);
		
	}	
    
   
    private void showAbstract(int menuItemID) {
    	
    	DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		myDbHelper.openDataBase();
		// The file name is everything after the last '/', so ".../files/report.pdf" is stored as
		// "report.pdf" under dataPath.
		url=myDbHelper.getAbstractURL(Integer.parseInt(myDbHelper.getMenuItemFields(menuItemID)[3]));
		filename=url.substring(url.lastIndexOf('/') + 1);
		file = new File(settings.getString("dataPath", "")+filename);
		if (!file.exists()) {
			
			ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
			Boolean isInternetPresent = connectionDetector.isConnectingToInternet(); // true or false
			
			if (isInternetPresent) {
			// The flag is reset before starting the task, so a true left over from an earlier
			// download cannot end the wait below at once.
			downloadCompleted = false;
			new MainActivity.downloadPDF4App().execute(this);	
			
			// Wait until the background download reports completion
			while (!downloadCompleted) {		
			}
			}
			else {
				// Offline, the toast is shown and the PDF screen still opens below with the remote
				// url.
				Toast.makeText(MainActivity.this, "There is no internet connection, please try again later.", 
						Toast.LENGTH_LONG).show();
			}
		}
		
		Intent i = new Intent(this,PDFView.class);
		i.putExtra("url", url);
		i.putExtra("abstractID", Integer.parseInt(myDbHelper.getMenuItemFields(menuItemID)[3]));
		myDbHelper.close(); 
	    startActivity(i);
		
	}	
    
    private void addSocialMedia() {     	
    	
    	db.openDataBase();
    	// This local array hides the welcomeText field, and the click listeners below capture this
    	// copy.
    	final String[] welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
    	db.close();
		double weight=1.0;
		ImageButton socialmed = (ImageButton) findViewById(R.id.socialmediaOne);		
		
		// The first slot is a square 20% of the screen width and shows a red dot while there are
		// unread notifications. Clicking it stores the current count as notCount, which clears the
		// unread state for the next check.
		if (welcomeText[3].length()>3) {			
			if (welcomeText[3].contains("http://notification")) {    		
				if ((notificationcount-settings.getInt("notCount"+settings.getString("AppApiKey", ""), 0))>0) {
					socialmed.setImageResource(R.drawable.redot);
				}    		
	    	}
			weight = weight - 0.20;
			socialmed.getLayoutParams().width=(int)(dm.widthPixels*0.2);
			socialmed.getLayoutParams().height=(int)(dm.widthPixels*0.2);
			
			socialmed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (welcomeText[3].contains("http://profile")) {
						showProfile();
					}
					else if (welcomeText[3].contains("http://notification")) {        		
						SharedPreferences.Editor edit = settings.edit();
			    		edit.putInt("keypad", 0);  
			    		edit.putInt("notCount"+settings.getString("AppApiKey", ""),notificationcount);  
						edit.commit();
						ImageButton notimage = (ImageButton) findViewById(R.id.socialmediaOne);
						notimage.setImageResource(R.drawable.topbarblank);
			        	Intent i = new Intent(MainActivity.this,PushnotificationSelect.class);
						db = new DataBaseHelperNEW(MainActivity.this, settings.getString("dataPath", ""));
						db.openDataBase();
						i.putExtra("parentID", db.getMenuItemID(settings.getInt("eventID", 1),0,"Notifications"));
						db.close();
						i.putExtra("subTitle", "Notifications");						
						startActivity(i);        		
			    	}
					else {
						showWeb(welcomeText[3]);
					}
				}
			});
		}
		else {
			socialmed.setVisibility(View.GONE);
		}
		// Slots two to four are 10% of the screen width each. Their notification links take the
		// parent id from getNotificationID, store notificationSide 0 and leave notCount unchanged.
		socialmed = (ImageButton) findViewById(R.id.socialmediatwo);
		if (welcomeText[5].length()>3) {			
			
			weight = weight - 0.1;
			socialmed.getLayoutParams().width=(int)(dm.widthPixels*0.1);
			
			socialmed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (welcomeText[5].contains("http://profile")) {
						showProfile();
					}
					else if (welcomeText[5].contains("http://notification")) {        		
			    		SharedPreferences.Editor edit = settings.edit();
			    		edit.putInt("notificationSide", 0);  
			    		edit.commit();
			        	Intent i = new Intent(MainActivity.this,PushnotificationSelect.class);
						db = new DataBaseHelperNEW(MainActivity.this, settings.getString("dataPath", ""));
						db.openDataBase();
						i.putExtra("parentID", db.getNotificationID(settings.getInt("eventID", 1)));
						db.close();
						i.putExtra("subTitle", "Notifications");						
						startActivity(i);        		
			    	}
					else {						
						showWeb(welcomeText[5]);
					}
				}
			});
		}
		else {
			socialmed.setVisibility(View.GONE);
		}
		
		socialmed = (ImageButton) findViewById(R.id.socialMediathree);
		if (welcomeText[6].length()>3) {			
			
			weight = weight - 0.1;
			socialmed.getLayoutParams().width=(int)(dm.widthPixels*0.1);
			
			socialmed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (welcomeText[6].contains("http://profile")) {
						showProfile();
					}
					else if (welcomeText[6].contains("http://notification")) {        		
			    		SharedPreferences.Editor edit = settings.edit();
			    		edit.putInt("notificationSide", 0);  
			    		edit.commit();
			        	Intent i = new Intent(MainActivity.this,PushnotificationSelect.class);
						db = new DataBaseHelperNEW(MainActivity.this, settings.getString("dataPath", ""));
						db.openDataBase();
						i.putExtra("parentID", db.getNotificationID(settings.getInt("eventID", 1)));
						db.close();
						i.putExtra("subTitle", "Notifications");						
						startActivity(i);        		
			    	}
					else {
						
						showWeb(welcomeText[6]);
					}
				}
			});
		}
		else {
			socialmed.setVisibility(View.GONE);
		}
		
		socialmed = (ImageButton) findViewById(R.id.socialMediafour);
		if (welcomeText[8].length()>3) {			
			
			weight = weight - 0.1;
			socialmed.getLayoutParams().width=(int)(dm.widthPixels*0.1);
			
			socialmed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (welcomeText[8].contains("http://profile")) {
						showProfile();
					}
					else if (welcomeText[8].contains("http://notification")) {        		
						SharedPreferences.Editor edit = settings.edit();
			    		edit.putInt("notificationSide", 0);  
			    		edit.commit();
			        	Intent i = new Intent(MainActivity.this,PushnotificationSelect.class);
						db = new DataBaseHelperNEW(MainActivity.this, settings.getString("dataPath", ""));
						db.openDataBase();
						i.putExtra("parentID", db.getNotificationID(settings.getInt("eventID", 1)));
						db.close();
						i.putExtra("subTitle", "Notifications");						
						startActivity(i);        		
			    	}
					else {
						
							showWeb(welcomeText[8]);
					}
				}
			});
		}
		else {
			socialmed.setVisibility(View.GONE);
		}		
		
			// The info button takes the width left over: with all four slots shown the weight is
			// 1.0 - 0.2 - 0.1*3 = 0.5, so 540 px on a 1080 px screen. It uses the same event check
			// as the logo.
			final ImageButton webInfoButton = (ImageButton) findViewById(R.id.infoButton);
			webInfoButton.getLayoutParams().width=(int)(dm.widthPixels*weight);		
			
			webInfoButton .setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	String dataPath = settings.getString("dataPath","");
		        	DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainActivity.this, dataPath);
		        	myDbHelper.openDataBase();        	
		        	
		        	if (myDbHelper.getEvents().length > 1) {
		        		Intent n = new Intent(MainActivity.this,EventSelection.class);
		        		startActivity(n);		                
		                finish();
					}
					else {
						Intent n = new Intent(MainActivity.this,Info.class);
						startActivity(n);		
						}
					myDbHelper.close();	                        
		        }
			});
	}	
    
    /**
     * Reports only whether the device declares a camera feature; it does not check the permission.
     */
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
    
    
    /**
     * Only the QR scanner request code is handled, with a toast for grant or denial; other request
     * codes do nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	switch (requestCode) {
    	case ZBAR_QR_SCANNER_REQUEST:
    	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
           Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
        } else {
           Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
        }
    	}
    
    }
    

	/**
	 * Opens any link in the web display screen with the same "twitter" id and abstractID 0 that
	 * the other web links here use.
	 */
	public void showWeb(String string) {
		Intent i = new Intent(this,WebDisplay.class);
        i.putExtra("id","twitter");
	    i.putExtra("link", string);
	    i.putExtra("abstractID", 0);
			startActivity(i);
	}
	
	/**
	 * The profile URL combines bcID, the user token, eventID and the event key, with "off" for a
	 * missing token or key.
	 */
	public void showProfile() {
		String dataPath = settings.getString("dataPath","");
    	DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainActivity.this, dataPath);       
    	
    	Intent i = new Intent(this,WebDisplay.class);
    	i.putExtra("link", settings.getString("CMS_URL", "")+"/user/edit-api/"+settings.getInt("bcID", 0)+"/1?userAPIKey="+settings.getString("bcToken", "off")+"&eventID="+settings.getInt("eventID", 0)+"&eventAPIKey="+settings.getString("eventAPIKey", "off"));	                		
		i.putExtra("abstractID", 0);
        i.putExtra("id","twitter");
        
		        startActivity(i);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    // The scan result is looked up as a username, and the first matching user row is saved as
	    // a contact and opened. insertContact binds the values as they are; an unknown username
	    // saves nothing.
	    if (resultCode == RESULT_OK) {
	        // Results with a code other than RESULT_OK are ignored, whatever the request code.
	        String contents = intent.getStringExtra("SCAN_RESULT");

	        DataBaseHelperNEW myDbHelper2 = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
			myDbHelper2.openDataBase();
			scanUserInfo = myDbHelper2.getUserByUsername(contents);
			 
			myDbHelper2.close();
			if (scanUserInfo == null) {
				Toast.makeText(MainActivity.this, "The scanned code matches no registered contact.", Toast.LENGTH_LONG).show();
				return;
			}
			DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
			myDbHelper.openDataBase();
			myDbHelper.insertContact(Integer.valueOf(Integer.parseInt(scanUserInfo[0][1])), 
					scanUserInfo[0][22], 
					scanUserInfo[0][23], 
					scanUserInfo[0][16], 					
					scanUserInfo[0][12], 
					"", 
					scanUserInfo[0][20], 					
					scanUserInfo[0][4],
					scanUserInfo[0][11],
					scanUserInfo[0][5], 
					scanUserInfo[0][6], 
					scanUserInfo[0][7], 
					scanUserInfo[0][8],
					"",
					settings.getInt("eventID", 1));
			
			// The first element of the contact id array is parsed as the id of the contact to
			// open, so the details screen shows the contact looked up just after the insert.
			lastID = myDbHelper.getContactID();	
			
			myDbHelper.close();
	        
			Intent i = new Intent(this,BusinessCardDetails.class);
			i.putExtra("contactID", Integer.parseInt(lastID[0]));
			startActivity(i);
			Toast.makeText(MainActivity.this, "The contact has been saved. You can view it by pressing the 'Contacts' button", Toast.LENGTH_LONG).show();
	    }
	}
    
    /**
     * Sizes the three notification buttons to a square 15% of the screen width and hides them all
     * at the start. With 12 notifications and a stored notCount of 9 the unread count is 3: the
     * background button gets a listener that stores 12 and swaps visibility, and the count label
     * text becomes "3".
     */
    private void addNotification() {
    	
    	final ImageButton webButton = (ImageButton) findViewById(R.id.webButton);
    	final Button webHLButton = (Button) findViewById(R.id.webButtonHL);
    	final ImageButton webBGButton = (ImageButton) findViewById(R.id.webButtonBG);
    	webButton.setVisibility(View.GONE);
    	webHLButton.setVisibility(View.GONE);
    	webBGButton.setVisibility(View.GONE);
    	
    	webButton.getLayoutParams().width=(int)(dm.widthPixels*0.15);
    	webButton.getLayoutParams().height=(int)(dm.widthPixels*0.15);
    	
		webHLButton.getLayoutParams().width=(int)(dm.widthPixels*0.15);
    	webHLButton.getLayoutParams().height=(int)(dm.widthPixels*0.15);
    	
		webBGButton.getLayoutParams().width=(int)(dm.widthPixels*0.15);
    	webBGButton.getLayoutParams().height=(int)(dm.widthPixels*0.15);
    	
		if ((notificationcount-settings.getInt("notCount"+settings.getString("AppApiKey", ""), 0))>0) {
  
			webBGButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {		        	
		        	SharedPreferences.Editor edit = settings.edit();
		    		edit.putInt("keypad", 0);
		    		edit.putInt("notCount"+settings.getString("AppApiKey", ""),notificationcount);
					edit.commit();
		        	Intent i = new Intent(MainActivity.this,PushnotificationSelect.class);
					db = new DataBaseHelperNEW(MainActivity.this, settings.getString("dataPath", ""));
					db.openDataBase();
					i.putExtra("parentID", db.getMenuItemID(settings.getInt("eventID", 1),0,"Notifications"));
					db.close();
					i.putExtra("subTitle", "Notifications");						
					startActivity(i);
					webHLButton.setVisibility(View.GONE);
			    	webBGButton.setVisibility(View.GONE);
			    	webButton.setVisibility(View.VISIBLE);
		        }
		    });
			
			webHLButton.setText(String.valueOf(notificationcount-settings.getInt("notCount"+settings.getString("AppApiKey", ""), 0)));
    	}
    	else {
    		webHLButton.setVisibility(View.GONE);
	    	webBGButton.setVisibility(View.GONE);
		}
    	// Only when nothing is unread does the plain button get its listener; that listener does
    	// not update notCount.
    	if ((notificationcount-settings.getInt("notCount"+settings.getString("AppApiKey", ""), 0))>0) {
  
    		webButton.setVisibility(View.GONE);
    		}
    	else {
			webButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// Reads the preferences again by the same "releaseInfo" name, so it sees the
		        	// same values as settings.
		        	SharedPreferences setting = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		        	
		        	SharedPreferences.Editor edit = setting.edit();
		    		edit.putInt("keypad", 0);     		
					edit.commit();
		        	Intent i = new Intent(MainActivity.this,PushnotificationSelect.class);
					db = new DataBaseHelperNEW(MainActivity.this, setting.getString("dataPath", ""));
					db.openDataBase();
					i.putExtra("parentID", db.getMenuItemID(setting.getInt("eventID", 1),0,"Notifications"));
					db.close();
					i.putExtra("subTitle", "Notifications");						
					startActivity(i);
					
		        }
		    });
    	}

    	// Hides the count label on both paths, after its text has been set.
    	webHLButton.setVisibility(View.GONE);
	}
	
	/**
	 * Offline, no release check runs and the local database is used as it is.
	 */
	public void getXML()
    {
    	ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
    	Boolean isInternetPresent = connectionDetector.isConnectingToInternet(); // true or false
           if (isInternetPresent) {		
			new DownloadFilesTask().execute();
           }
    }
    
    /**
     * Reads the release endpoint's whole body and removes the line breaks. The database file is
     * downloaded unless the body equals the stored release version and is non-zero: stored 5 and
     * server 5 skip it, while stored 0 and server 0 still download it. The new version is not
     * stored here. A non-numeric body or a network error ends in "error", which onPostExecute
     * ignores.
     */
    private class DownloadFilesTask extends AsyncTask<String, String, String>
	{
    	protected String doInBackground(String... args) {
    		try
	    	{
    			DataLoader dl = new DataLoader();
	           InputStream in=dl.secureLoadData(settings.getString("CMS_URL", "")+"/device/api/release");
               
        		//extract response from server
        		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        		StringBuffer sb = new StringBuffer("");
        		String line = "";
        		String NL = System.getProperty("line.separator");
        		
        		while ((line = reader.readLine()) != null) {
        		  sb.append(line + NL);
        		}
        		reader.close();
        		String result = sb.toString();
        		result = result.replace("\n","");
        		Log.d("My Response :: ", result);
        		int releaseVersion = Integer.parseInt(result);
        		if (releaseVersion==settings.getInt("releaseVersion"+settings.getString("AppApiKey", ""),0)&&releaseVersion!=0) {}
        		else {
        			DownloadManager downloadMan = new DownloadManager();
        			downloadMan.DownloadFromUrl(settings.getString("CMS_URL", "")+"/"+settings.getString("PUBLIC_FOLDER", "")+"/database-download.sqlite", "database-download.sqlite", MainActivity.this);
        		}
                return "success";
	    	}
    		catch (Exception e) {
    			return("error");
			}
	    	
		}
    	
		protected void onPostExecute(String result)
		{
		}
	}
    /**
     * Downloads every file that getAbstractPDFs lists for the event and that is missing under
     * dataPath. "/uploads/a.png" is checked and saved locally as "a.png" but fetched from CMS_URL
     * + "/uploads/a.png". Any exception stops the loop and the task returns "error".
     */
    class downloadImages extends AsyncTask<String, String, String>
	{
    	protected String doInBackground(String... args) {
    		try
	    	{
    			DownloadManager downloadMan = new DownloadManager();
    			DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(MainActivity.this, settings.getString("dataPath", "none"));
		    	myDbHelper.openDataBase();
		    	String[] images = myDbHelper.getAbstractPDFs(settings.getInt("eventID", 0));
		    	for (int i=0;i<images.length;i++) {
		    		String imagePath = images[i].replace("/uploads/","");
		    		File imageToCheck = new File(settings.getString("dataPath", "none")+imagePath);
		    		if(!imageToCheck.exists())
					{
						downloadMan.DownloadFromUrl(settings.getString("CMS_URL", "none")+images[i], imagePath, MainActivity.this);
					}
				}
		    	myDbHelper.close();
    			
                return "success";
	    	}
    		catch (Exception e) {
    			return("error");
			}
	    	
		}
	}
    
/**
 * Copies the current url into the pdfInsight2 folder on external storage under filename, unless a
 * file of that name is already there. The fields are read when the task runs, not when it is
 * created.
 */
class downloadPDF4Email extends AsyncTask<Context, Void, String>
{
	
	@Override
    protected String doInBackground(Context... params) {
    	try
    	{
    		String root = Environment.getExternalStorageDirectory().toString();

			File fe=new File(root,"pdfInsight2");
			
			// mkdir's result is not checked, so a folder that already exists is fine.
			fe.mkdir();
			File file=new File(fe,filename);
    		if(file.exists()) {    	    
    			return "success";
    		}
    		else {    			
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);				
					
					URL u = new URL(url);
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");	
					
					c.connect();					
					
					c.getResponseCode();	            
					
					InputStream in = c.getInputStream();
					
	               //Copy content to a file
	               
	               byte[] buffer = new byte[1024];
	               int bytes_read;

	               // read returns -1 at the end of the stream, which ends the loop; the copy goes
	               // in chunks of up to 1024 bytes.
	               while((bytes_read = in.read(buffer)) > 0)
	                  fos.write(buffer, 0, bytes_read);

	               //Close stream
	               fos.close();
	               return "success";
    		}
		}	
    	
    	  catch(Exception e)
          { 
              e.printStackTrace();
              // A failed download leaves no empty or partial copy to be taken for the document later.
              new File(new File(Environment.getExternalStorageDirectory().toString(), "pdfInsight2"), filename).delete();
          } 
    	// Returns "success" after a failure as well, and nothing reads the result.
    	return "success";
		 }
}


///Background task for pdf download
class downloadPDF4App extends AsyncTask<Context, Void, String>
{
	
	/**
	 * Starts the download into dataPath under filename and polls downloadComplete until it reports
	 * true; that value is what ends showAbstract's wait. An exception also sets the flag to true,
	 * so the wait ends even when the download fails.
	 */
	@Override
    protected String doInBackground(Context... params) {
		try
    	{
    		Context context = params[0];
			context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    		
			DownloadManager downloadMan = new DownloadManager();
			
			downloadMan.DownloadFromUrl(url, filename, context);
			do {
		    	downloadCompleted = downloadMan.downloadComplete();  
		    } while(!downloadCompleted);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		downloadCompleted = true;
    	}
		
		return "success";
		 }
			 
	/**
	 * Runs on the UI thread after showAbstract has returned. It then starts the external-storage
	 * copy, which uses the url and filename fields as they are when that task runs.
	 */
	@Override
    protected void onPostExecute(String result) {
		new downloadPDF4Email().execute(MainActivity.this);	
    }
}

}
