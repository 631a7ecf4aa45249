/*
 * Answers the app's read requests against a prebuilt SQLite file that holds event, menu, page,
 * user, abstract, notification, meeting, map, sponsor-graphic and language tables. The constructor
 * records the folder in a static path, and openDataBase opens DB_PATH + DB_NAME into myDataBase.
 * Every query method then runs rawQuery on that one handle, so openDataBase must be called before
 * any query and close after the last one. Each query copies cursor columns into plain String or
 * Integer arrays, and the slot positions in those arrays are the contract with callers. Several
 * methods also read the releaseInfo shared preferences (delegateID, bcID, CMS_URL) or the display
 * width to shape the SQL or to build URLs.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ParseException;
import android.util.DisplayMetrics;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper, but the queries below run on myDataBase, which openDataBase opens
 * directly with SQLiteDatabase.openDatabase. They do not use the helper's own getReadableDatabase
 * handle. The superclass therefore contributes mainly close() and the onCreate/onUpgrade hooks.
 */
public class DataBaseHelperNEW extends SQLiteOpenHelper {
	
	/**
	 * Folder prefix for the database file. It is static, so the value set by the most recent
	 * constructor call applies to every instance and to every later openDataBase call.
	 * openDataBase appends DB_NAME with no separator, so the value needs its own trailing slash: a
	 * path ending in /databases/ gives /databases/database-download.sqlite at the end.
	 */
	private static String DB_PATH;
    
    /**
     * File name passed both to the superclass constructor and to openDataBase. It is static and
     * not final, so all instances share the same name.
     */
    private static String DB_NAME = "database-download.sqlite";
    
    /**
     * The handle that every query method reads from. It stays null until openDataBase succeeds,
     * and a query called before that fails with a NullPointerException at rawQuery.
     */
    private SQLiteDatabase myDataBase; 
    
    /**
     * Kept so the queries can reach resources (the display width that picks a sponsor-graphic
     * column) and the releaseInfo shared preferences.
     */
    private final Context myContext;
    
    /**
     * Records the path but opens nothing. The version passed to the superclass is fixed at 1, and
     * openDataBase must follow before any query method is used.
     */
    public DataBaseHelperNEW(Context context, String path) {
    	super(context, DB_NAME, null, 1);
        this.myContext = context;
        // Assigning a static field from an instance constructor means a second helper built with
        // another path redirects the first helper's next openDataBase call too.
        DB_PATH = path;
    }
    

    /**
     * Opens the file at DB_PATH + DB_NAME. NO_LOCALIZED_COLLATORS skips the locale metadata setup.
     * Neither OPEN_READONLY nor CREATE_IF_NECESSARY is set, so the file opens read-write and must
     * already exist. If it does not, SQLiteDatabase throws an SQLiteException, which is a subclass
     * of the declared android.database.SQLException.
     */
    public void openDataBase() throws SQLException{
        // Plain concatenation with no separator added: a folder of data/ and the fixed name give
        // data/database-download.sqlite.
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
 
    }
 
    /**
     * myDataBase is closed first because it was opened outside the helper, and super.close()
     * releases only the database the helper manages itself. The synchronized modifier matches the
     * superclass method this overrides.
     */
    @Override
	public synchronized void close() {
    	    // The guard covers the case where close is called without a prior successful
    	    // openDataBase.
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
	}
    
    /**
     * Collects pictureURL from every users row, in the order SQLite returns them. The array is
     * sized with getCount before iteration, so an empty table gives a zero-length array rather
     * than null. NULL values come back as null elements.
     */
    public String[] getUserImages()
    {
    	
    	String sqlQuery = "SELECT pictureURL FROM users;";


    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	// Sizing by getCount is safe because moveToFirst followed by moveToNext visits exactly
    	// that many rows, so i never passes the last index.
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
			   	 // getColumnIndex returns -1 for a name that is not in the result, and getString
			   	 // rejects -1. Each name used below must therefore match the selected column
			   	 // exactly.
			   	 urls[i] = cursorResults.getString(cursorResults.getColumnIndex("pictureURL"));
			   	 i++;

    		} while (cursorResults.moveToNext());
    	}	
    	
    	// The cursor is closed only after all rows have been copied into the array, so the
    	// returned array does not depend on the open cursor.
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}	
    	
	 	return urls;
    }
    
    /**
     * Returns every internalURL of that event's abstracts, or an empty array.
     */
    public String[] getAbstractPDFs(Integer eventID)
    {
    	
    	// eventID is concatenated into the SQL text. A null Integer therefore becomes the word
    	// null, and eventID = null matches no row, which yields the empty array.
    	String sqlQuery = "SELECT internalURL FROM abstracts WHERE eventID = " + eventID + ";";


    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
				 // One element per abstract row, so an abstract with a NULL internalURL still
				 // takes a slot, holding null.
				 urls[i] = cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
			   	 i++;

    		} while (cursorResults.moveToNext());
    	}	
    	
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}
   		
    	
	 	return urls;
    }
    
    
    /**
     * Reads itemImage from every menuItems row with no event or menu filter. The result has one
     * element per row, duplicates included, in SQLite's scan order.
     */
    public String[] getItemImages()
    {
    	
    	String sqlQuery = "SELECT itemImage FROM menuItems;";


    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
			   	 urls[i] = cursorResults.getString(cursorResults.getColumnIndex("itemImage"));
			   	 i++;

    		} while (cursorResults.moveToNext());
    	}	
    	
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}
   		
    	
	 	return urls;
    }
    
    /**
     * Same shape as getUserImages but reads companylogoURL. Users without a logo still contribute
     * an element, which may be null or empty.
     */
    public String[] getImageLogoImages()
    {
    	
    	String sqlQuery = "SELECT companylogoURL FROM users;";


    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
			   	 urls[i] = cursorResults.getString(cursorResults.getColumnIndex("companylogoURL"));
			   	 i++;

    		} while (cursorResults.moveToNext());
    	}	
    	
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}
   		
    	
	 	return urls;
    }
    
    /**
     * itemIconImage of every menuItems row, one element per row, with no filtering by event,
     * parent or visibility.
     */
    public String[] getItemIconImages()
    {
    	
    	String sqlQuery = "SELECT itemIconImage FROM menuItems;";


    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
			   	 urls[i] = cursorResults.getString(cursorResults.getColumnIndex("itemIconImage"));
			   	 i++;

    		} while (cursorResults.moveToNext());
    	}	
    	
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}
   		
    	
	 	return urls;
    }
    
    /**
     * pageMainImgURL of every pages row, including pages that are not linked to any menu item.
     */
    public String[] getPageImages()
    {
    	
    	String sqlQuery = "SELECT pageMainImgURL FROM pages;";


    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
			   	 urls[i] = cursorResults.getString(cursorResults.getColumnIndex("pageMainImgURL"));
			   	 i++;

    		} while (cursorResults.moveToNext());
    	}	
    	
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}
   		
    	
	 	return urls;
    }
    
    /**
     * Chooses between two URL columns of sponsorGraphics by display width. A width above 1450
     * pixels reads ipadProGraphicURL, and anything else reads iphone5GraphicURL. For example, a
     * width of 1440 reads the iphone5 column and 1536 reads the ipadPro one.
     */
    public String[] getBackgroundGraphics()
    {
    	Resources res = myContext.getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
    	
    	// The default query names the iphone5 column; the width test below may replace it before
    	// execution.
    	String sqlQuery = "SELECT iphone5GraphicURL FROM sponsorGraphics;";
    	
    	// The condition is strict, so a width of exactly 1450 stays with the iphone5 column.
    	if (dm.widthPixels > 1450){
    		sqlQuery = "SELECT ipadProGraphicURL FROM sponsorGraphics;";
    	}

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	// Every sponsorGraphics row gives one element, with no event filter; compare
    	// getBackgroundImages, which filters by event and drops values without a slash.
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
    			// The loop repeats the width test from the query choice. Because both tests read
    			// the same dm object, the column read always matches the column selected.
    			if (dm.widthPixels > 1450){
    				urls[i] = cursorResults.getString(cursorResults.getColumnIndex("ipadProGraphicURL"));
    			}else{
    				urls[i] = cursorResults.getString(cursorResults.getColumnIndex("iphone5GraphicURL"));
    			}		   	
   			   	i++;

    		} while (cursorResults.moveToNext());
    	}	
    	
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}
   		
    	
	 	return urls;
    }
    
    
    /**
     * Returns the distinct width-appropriate URLs for one sponsorGraphicID. When nothing matches,
     * it returns a one-element array holding the empty string rather than an empty array, so
     * callers can read index 0 without checking the length first.
     */
    public String[] getSponsorGraphic(Integer sponsorGraphicID)
    {
    	Resources res = myContext.getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
    	
    	// DISTINCT collapses repeated URLs among rows that share the id, so the array can be
    	// shorter than the raw row count.
    	String sqlQuery =  "SELECT DISTINCT iphone5GraphicURL FROM sponsorGraphics WHERE sponsorGraphicID = "  + sponsorGraphicID + ";";
    	
    	if (dm.widthPixels > 1450){
    		sqlQuery =  "SELECT DISTINCT ipadProGraphicURL FROM sponsorGraphics WHERE sponsorGraphicID = "  + sponsorGraphicID + ";";
    	}

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	// Sized from getCount, which already reflects DISTINCT.
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
    			if (dm.widthPixels > 1450){
    				urls[i] = cursorResults.getString(cursorResults.getColumnIndex("ipadProGraphicURL"));
    			}else{
    				urls[i] = cursorResults.getString(cursorResults.getColumnIndex("iphone5GraphicURL"));
    			}		   	
   			   	i++;

    		} while (cursorResults.moveToNext());
    	}
    	else{
    		
    		// Replaces the zero-length array built from getCount. An id with no rows therefore
    		// returns an array whose only element is the empty string.
    		urls = new String[] { "" };
    	}
    	
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}
   		
    	
	 	return urls;
    }
    
    
    /**
     * Joins sponsorGraphics to sponsorGraphicsEvent to list the distinct width-appropriate URLs
     * attached to one event. Unlike getSponsorGraphic, no match gives a zero-length array.
     */
    public String[] getBackgroundImages(Integer eventID)
    {
    	Resources res = myContext.getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
    	
    	// LIKE '%/%' keeps only values that contain a slash character. Empty strings and NULLs are
    	// therefore excluded before counting, and the array never holds them.
    	String sqlQuery =  "SELECT DISTINCT a.iphone5GraphicURL FROM sponsorGraphics a INNER JOIN sponsorGraphicsEvent b ON a.sponsorGraphicID = b.sponsorGraphicID WHERE a.iphone5GraphicURL LIKE'%/%' AND b.eventID = "  + eventID + ";";
    	
    	if (dm.widthPixels > 1450){
    		sqlQuery =  "SELECT DISTINCT a.ipadProGraphicURL FROM sponsorGraphics a INNER JOIN sponsorGraphicsEvent b ON a.sponsorGraphicID = b.sponsorGraphicID WHERE a.ipadProGraphicURL LIKE'%/%' AND b.eventID = "  + eventID + ";";
    	}

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	
    	// Sized after the DISTINCT and slash filters, so every element is filled in the loop.
    	String[] urls = new String[cursorResults.getCount()];
    	
    	int i = 0;
    	
    	if (cursorResults.moveToFirst()) {
    		do {		   		
			
    			if (dm.widthPixels > 1450){
    				urls[i] = cursorResults.getString(cursorResults.getColumnIndex("ipadProGraphicURL"));
    			}else{
    				urls[i] = cursorResults.getString(cursorResults.getColumnIndex("iphone5GraphicURL"));
    			}		   	
   			   	i++;

    		} while (cursorResults.moveToNext());
    	}	
    	
    	if (cursorResults != null && !cursorResults.isClosed()) {
		 	 cursorResults.close();
    	}
   		
    	
	 	return urls;
    }

    /**
     * Fills 15 fixed slots from the events row for eventID. Callers read these by index, so the
     * slot order is the interface. If several rows matched, each pass overwrites the slots and the
     * last row wins. If none matches, every slot stays null.
     */
    public String[] getEventInfo(Integer eventID)
    {
    	
    	// SELECT * lets the loop read any column by name; the names used below must exist in the
    	// events table or getColumnIndex yields -1.
    	String sqlQuery = "SELECT * FROM events WHERE eventID = " + eventID + ";";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	// The length must stay in step with the highest index written below, which is 14.
    	String[] eventInfo = new String[15];
    	
    	
    	 // The do-while runs once per matching row; with an event id that is unique, that means
    	 // once.
    	 if (cursorResults.moveToFirst()) { 
	  		do {		
	  	
			 	eventInfo[0] = cursorResults.getString(cursorResults.getColumnIndex("eventName"));
			 	eventInfo[1] = cursorResults.getString(cursorResults.getColumnIndex("eventDescription"));
			 	eventInfo[2] = cursorResults.getString(cursorResults.getColumnIndex("eventDescription"));
			 	eventInfo[3] = cursorResults.getString(cursorResults.getColumnIndex("eventTwitter"));
			 	eventInfo[4] = cursorResults.getString(cursorResults.getColumnIndex("eventTwitterMessage"));
			 	eventInfo[5] = cursorResults.getString(cursorResults.getColumnIndex("eventFacebook"));
			 	eventInfo[6] = cursorResults.getString(cursorResults.getColumnIndex("eventLinkedIn"));
			 	eventInfo[7] = cursorResults.getString(cursorResults.getColumnIndex("eventYouTube"));
			 	eventInfo[8] = cursorResults.getString(cursorResults.getColumnIndex("eventFlickr"));
			 	eventInfo[9] = cursorResults.getString(cursorResults.getColumnIndex("FeedbackFormURL"));
			 	eventInfo[10] = cursorResults.getString(cursorResults.getColumnIndex("welcomeMessage"));
			 	eventInfo[11] = cursorResults.getString(cursorResults.getColumnIndex("eventWebsite"));
			 	eventInfo[12] = cursorResults.getString(cursorResults.getColumnIndex("ActivationMessage"));
			 	eventInfo[13] = cursorResults.getString(cursorResults.getColumnIndex("eventHoldingURL"));
			 	eventInfo[14] = cursorResults.getString(cursorResults.getColumnIndex("eventAPIKey"));	 					   		     		
				     				

			} while (cursorResults.moveToNext());
	  		
    	 }
    	
    	 // The array is returned after the cursor closes; the array no longer refers to the
    	 // cursor.
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return eventInfo;
    }
    
    
    //Results for login
    public String[] getUserLoginInfo(Integer uID)
    {
    	
    	// Joins users with role_user and usersToEvents for one user and reads only the first
    	// joined row. A user with several roles or events therefore yields whichever row SQLite
    	// returns first. Slots 2 and 5 both hold email, and slot 10 is always the empty string.
    	String sqlQuery = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON a.id = c.userID WHERE LOWER(a.id) = LOWER(" + uID + ");";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	// 17 slots, indexes 0 to 16. If the join finds no row, every slot stays null.
    	String[] userInfo = new String[17];
    	
    	
    	 // Only the row under moveToFirst is copied; later rows are not read into the array.
    	 if (cursorResults.moveToFirst()) { 
			 	userInfo[0] = cursorResults.getString(cursorResults.getColumnIndex("firstName"));
			 	userInfo[1] = cursorResults.getString(cursorResults.getColumnIndex("lastName"));
			 	userInfo[2] = cursorResults.getString(cursorResults.getColumnIndex("email"));
			 	// id is read as an int and reformatted, so a stored 42 becomes the text 42 and a
			 	// NULL id becomes 0.
			 	userInfo[3] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id")));
			 	// Builds a chat identifier by placing the numeric id between a fixed prefix and a
			 	// fixed domain suffix. getChatContacts and getChatContact build the same value, so
			 	// all three must change together.
			 	userInfo[4] = "member-" + Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id"))) + "@chat.example";
			 	userInfo[5] = cursorResults.getString(cursorResults.getColumnIndex("email")); 	 					   		     		
			 	// Integer flags such as registrationStatus, role_id, chatDisplay and enableBooking
			 	// are turned into decimal text so the whole row fits one String array.
			 	userInfo[6] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("registrationStatus")));
			 	userInfo[7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("role_id")));
			 	userInfo[8] = cursorResults.getString(cursorResults.getColumnIndex("userAPIKey"));
			 	userInfo[9] = cursorResults.getString(cursorResults.getColumnIndex("company"));
			 	// Slot 10 is set to the empty string rather than read from a column.
			 	userInfo[10] = "";
			 	userInfo[11] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle"));
			 	userInfo[12] = cursorResults.getString(cursorResults.getColumnIndex("workPhoneNumber"));
			 	userInfo[13] = cursorResults.getString(cursorResults.getColumnIndex("phoneNumber"));
			 	userInfo[14] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("chatDisplay")));
			 	userInfo[15] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("enableBooking")));	 	
                userInfo[16] = cursorResults.getString(cursorResults.getColumnIndex("username")); 	
    	 }
    	 
    	 while (cursorResults.moveToNext());
    	
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return userInfo;
    }



	/**
	 * Lists the distinct users holding roleID in event eventID, sorted by last name. Each row has
	 * four strings: id, picture path without /uploads/, and role description. Slot 3 is allocated
	 * but never written, so it stays null.
	 */
	public String[][] getGridUsers(Integer eventID, Integer roleID)
	{
		String sqlQuery = "";
		
		Resources res = myContext.getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();

		 // DISTINCT covers pictureURL, id and description together. A user listed several times in
		 // usersToEvents for the same event still appears once, because the role filter fixes
		 // description.
		 sqlQuery = "SELECT DISTINCT a.pictureURL, a.id, f.description " +			
			"FROM users a INNER JOIN role_user c ON a.id = c.user_id  " +
			" INNER JOIN roles f ON f.id = c.role_id " +
			" INNER JOIN usersToEvents d ON a.id = d.userID " +
			"WHERE d.eventID = " + eventID + " AND c.role_id = " + roleID + " ORDER BY a.lastName ASC;";
		
			Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
			
			// The {rows, columns} pair feeds Array.newInstance, which builds String[rows][4]. Zero
			// rows give a zero-length outer array, not null.
			int[] intArray = {0 , 0};
		    
		    intArray[0]  = cursorResults.getCount();
		    intArray[1] = 4;
		    
		    //Now create an array with the dimensions specified above.
		    String[][] gridUserArray = (String[][]) Array.newInstance(String.class, intArray);
			
			int myCounter = 0;
			
			if (cursorResults.moveToFirst()) { 
				do {
					
					// id is read with getString here, so the stored text form is kept unchanged.
					gridUserArray[myCounter][0] = cursorResults.getString(cursorResults.getColumnIndex("id"));
					// replace removes every occurrence of /uploads/, so /uploads/people/p1.jpg
					// becomes people/p1.jpg. replace needs a non-null receiver, so rows are
					// expected to carry a pictureURL.
					gridUserArray[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("pictureURL")).replace("/uploads/", ""); 
					gridUserArray[myCounter][2] = cursorResults.getString(cursorResults.getColumnIndex("description"));

					myCounter = myCounter + 1;					
					
				} while (cursorResults.moveToNext());
			}
			
			
			if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
			}
			
			return gridUserArray;

		
	}

	
	/**
	 * Returns the pageIDs that a user has in attendiesToPages, as decimal strings, one per row in
	 * table order. No event filter is applied.
	 */
	public String[] getPersonalAgenda(Integer userID)
    {
    	
    	String sqlQuery = "SELECT * FROM attendiesToPages WHERE userID = " + userID + ";";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	// Sized from the row count, so a user with no agenda entries gets a zero-length array.
    	String[] eventPersonalAgenda = new String[cursorResults.getCount()];
    	
    	int myLoop = 0;
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
    			// pageID is read as an int, so a stored 12 becomes the text 12.
    			eventPersonalAgenda[myLoop] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
    			myLoop = myLoop + 1;

			} while (cursorResults.moveToNext());
	  		
    	 }
    	
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return eventPersonalAgenda;
    }
	
	/**
	 * Like getEventInfo but with 17 slots. It adds eventShortDescription at 14, attendeeIDMode at
	 * 15 and partialLogin as decimal text at 16, and it places the id inside single quotes in the
	 * SQL.
	 */
	public String[] getWelcomeInfo(Integer eventID)
    {
    	
    	String sqlQuery = "SELECT * FROM events WHERE eventID = '" + eventID + "';";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	// Length 17 covers indexes 0 to 16. If no row matches, every slot stays null.
    	String[] welcomeInfo = new String[17];
    	
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
			
			 	welcomeInfo[0] = cursorResults.getString(cursorResults.getColumnIndex("eventName"));
			 	welcomeInfo[1] = cursorResults.getString(cursorResults.getColumnIndex("eventDescription"));
			 	welcomeInfo[2] = cursorResults.getString(cursorResults.getColumnIndex("eventDescription"));
			 	welcomeInfo[3] = cursorResults.getString(cursorResults.getColumnIndex("eventTwitter"));
			 	welcomeInfo[4] = cursorResults.getString(cursorResults.getColumnIndex("eventTwitterMessage"));
			 	welcomeInfo[5] = cursorResults.getString(cursorResults.getColumnIndex("eventFacebook"));
			 	welcomeInfo[6] = cursorResults.getString(cursorResults.getColumnIndex("eventLinkedIn"));
			 	welcomeInfo[7] = cursorResults.getString(cursorResults.getColumnIndex("eventYouTube"));
			 	welcomeInfo[8] = cursorResults.getString(cursorResults.getColumnIndex("eventFlickr"));
			 	welcomeInfo[9] = cursorResults.getString(cursorResults.getColumnIndex("FeedbackFormURL"));
			 	welcomeInfo[10] = cursorResults.getString(cursorResults.getColumnIndex("welcomeMessage"));
			 	welcomeInfo[11] = cursorResults.getString(cursorResults.getColumnIndex("eventWebsite"));
			 	welcomeInfo[12] = cursorResults.getString(cursorResults.getColumnIndex("ActivationMessage"));
			 	welcomeInfo[13] = cursorResults.getString(cursorResults.getColumnIndex("eventHoldingURL"));
			 	welcomeInfo[14] = cursorResults.getString(cursorResults.getColumnIndex("eventShortDescription"));
			 	welcomeInfo[15] = cursorResults.getString(cursorResults.getColumnIndex("attendeeIDMode"));
			 	// partialLogin is the only slot here converted through getInt.
			 	welcomeInfo[16] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("partialLogin")));

			} while (cursorResults.moveToNext());
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return welcomeInfo;
    }

	
	/**
	 * Reads the bottomGraphics row whose menuID equals the eventID argument. It returns filename,
	 * filenameIPad, menuID as text, and webURL. The last matching row wins, and no match leaves
	 * four nulls.
	 */
	public String[] getBottomBanner(Integer eventID)
    {
    	
    	// The argument is compared with the menuID column, not with an eventID column.
    	String sqlQuery = "SELECT * FROM bottomGraphics WHERE menuID = " + eventID + ";";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	String[] bottomBanner = new String[4];
    	
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
			
			 	bottomBanner[0] = cursorResults.getString(cursorResults.getColumnIndex("filename"));
			 	bottomBanner[1] = cursorResults.getString(cursorResults.getColumnIndex("filenameIPad"));
			 	bottomBanner[2] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuID")));
			 	bottomBanner[3] = cursorResults.getString(cursorResults.getColumnIndex("webURL"));
			 	
			} while (cursorResults.moveToNext());
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return bottomBanner;
    }
    
    
    /**
     * Finds the menu item whose AppButtonID is sponsor in any menu of the event. It returns that
     * item's menuItemType, itemExternalLink and menuItemID as text. With several such items the
     * last row read wins, and with none all three slots stay null.
     */
    public String[] getsponsorInfo(Integer eventID)
    {
    	
    	// a.* limits the columns to menuItems, so the names read below come from that table even
    	// though menus is joined.
    	String sqlQuery = "SELECT a.* " +
    			"FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID " +
    			"WHERE b.eventID = " + eventID + " AND a.AppButtonID = 'sponsor'";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	String[] sponsorInfo = new String[3];
    	
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
			
			 	sponsorInfo[0] = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
			 	sponsorInfo[1] = cursorResults.getString(cursorResults.getColumnIndex("itemExternalLink"));
			 	sponsorInfo[2] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID")));
			 	
			} while (cursorResults.moveToNext());
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return sponsorInfo;
    }
    
    /**
     * Returns 1 when at least one menu item of type notes exists in the event's menus, and 0
     * otherwise.
     */
    public Integer getNotesActivation(Integer eventID)
    {
    	
    	String sqlQuery = "SELECT a.* " +
    			"FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID " +
    			"WHERE b.eventID = " + eventID + " AND a.menuItemType = 'notes';";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	Integer enableNotes = 0;
    	
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
			
			 	// The loop only sets the flag, so two or twenty matching items give the same
			 	// result as one.
			 	enableNotes = 1;
			 	
			} while (cursorResults.moveToNext());
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return enableNotes;
    }
    
    
    
    /**
     * Builds the top-level items (parentID 0, showOnApp 1) of one menu position for an event,
     * ordered by itemOrder. The notificationtop and sponsor buttons are excluded here;
     * getNotificationID and getsponsorInfo look them up separately. Each row becomes 13 strings in
     * a fixed slot order.
     */
    public String[][] getSideMenu(Integer eventID, String menuPosition)
    {
    	String sqlQuery = "";
    	
    	// delegateID from the releaseInfo preferences selects the visibility rule. A missing key
    	// reads as 0 and takes the unfiltered branch.
    	SharedPreferences settingsReleaseInfo  =  myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    	Integer delegateID =  settingsReleaseInfo.getInt("delegateID", 0);
    	 
    	// Below 4 there is no userTypeVisibility filter. From 4 up, an item is shown when
    	// userTypeVisibility contains the id as a substring or equals 0. For instance, delegateID
    	// 5 matches a stored value of 3,5 as well as items marked 0.
    	if (delegateID < 4){
    		sqlQuery  = "SELECT a.* " +    		
	    			"FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID " + 
	    			"WHERE b.menuPosition = ? AND a.showOnApp = 1 AND a.parentID = 0 AND b.eventID = "  + eventID + "  AND a.AppButtonID <> 'notificationtop' AND a.AppButtonID <> 'sponsor'  ORDER BY a.itemOrder ASC;";
    	}
    	else{
    		// The unqualified userTypeVisibility column resolves to whichever joined table defines
    		// it.
    		sqlQuery  = "SELECT a.* " +    		
	    			"FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID " + 
	    			"WHERE b.menuPosition = ? AND a.showOnApp = 1 AND (userTypeVisibility LIKE '%" + delegateID + "%' OR userTypeVisibility = 0) AND a.parentID = 0 AND b.eventID = "  + eventID + "  AND a.AppButtonID <> 'notificationtop' AND a.AppButtonID <> 'sponsor' ORDER BY a.itemOrder ASC;";
    	}

    	int[] intArray = {0 , 0};
 
    	// menuPosition is bound as a parameter rather than concatenated. String.valueOf turns a
    	// null argument into the text null, which would then have to equal menuPosition literally.
    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(menuPosition) });
    	 
    	//Find the size of the cursor results.
    	intArray[0]  = cursorResults.getCount();
    	// 13 must match the slots 0 to 12 written in the loop.
    	intArray[1] = 13;
 
    	//Now create an array with the dimensions specified above.
    	String[][] sideMenuQuery = (String[][]) Array.newInstance(String.class, intArray);
 
    	//Assign the query results line by line
    	int myCounter = 0;
    	
    	// With zero rows the array has a zero-length outer dimension and this branch is skipped.
    	if (cursorResults.moveToFirst()) {
    		do {
    			 
    			sideMenuQuery[myCounter][0] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
    			// The icon path loses every /uploads/ occurrence. replace requires a non-null
    			// value, so every listed item is expected to have an itemIconImage.
    			sideMenuQuery[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("itemIconImage")).replace("/uploads/", ""); 
    			sideMenuQuery[myCounter][2] = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
    			sideMenuQuery[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("AppButtonID"));	
    			sideMenuQuery[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));	
    			// Integer columns (menuItemID, pageID, userID, mapID) are read with getInt and
    			// turned into decimal text so the whole row fits one String array.
    			sideMenuQuery[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID")));
    			sideMenuQuery[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("userType"));	
    			sideMenuQuery[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
    			sideMenuQuery[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("abstractType"));	
    			sideMenuQuery[myCounter][9] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userID")));
    			sideMenuQuery[myCounter][10] = cursorResults.getString(cursorResults.getColumnIndex("itemSubTitle"));	
    			sideMenuQuery[myCounter][11] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("mapID")));
    			sideMenuQuery[myCounter][12] = cursorResults.getString(cursorResults.getColumnIndex("userSort"));	
	
    			// myCounter indexes the next free row; it ends equal to the row count.
    			myCounter++;
			
    		} while (cursorResults.moveToNext());
    	}

    	if (cursorResults != null && !cursorResults.isClosed()) {
    		cursorResults.close();
    	}
    	
    	return sideMenuQuery;

    }

    //Pass information to push notification controller.
    public String[] getPushNotification(Integer notificationID) {
		
    	// Loads one notification's message and a display-formatted send time.
    	Date  myDateTime = new Date();
    	// Both formats use the UK locale, so MMM always gives English three-letter month names
    	// whatever the device language. sendDateTime is parsed with the first pattern and shown
    	// with the second; a stored 14:05:00 time appears as day, month abbreviation, year and
    	// 14:05.
    	SimpleDateFormat dateFormatDBQuery =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.UK);
		
		// newDate starts as the current time in the storage pattern. If sendDateTime cannot be
		// parsed, slot 1 returns this value instead of null.
		String newDate = "";
		try {
			newDate = dateFormatDBQuery.format(myDateTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// notificationID is concatenated, so a null argument becomes the word null and matches
		// nothing, leaving both slots null.
		String sqlQuery = "SELECT * " +
				"FROM notifications " +
				"WHERE notificationID = " + notificationID + "; ";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	// Slot 0 is the message and slot 1 the formatted time. With no matching row both stay
    	// null.
    	String[] pushNotification = new String[2];
    	
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
			
			 	try {
					
			 		// Parses with the storage pattern and reformats for display. If the parse
			 		// throws, newDate keeps its earlier value.
			 		newDate = sdf.format(dateFormatDBQuery.parse(cursorResults.getString(cursorResults.getColumnIndex("sendDateTime"))));

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
			 	// If several rows matched, the last one's message and time are what remain.
			 	pushNotification[0] = cursorResults.getString(cursorResults.getColumnIndex("message"));
				pushNotification[1] = newDate;	
				
			} while (cursorResults.moveToNext());
	  		
    	 }

    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
		
		//Return query results.
		return pushNotification;
	}
    
    //Query to count results and populate arrays.
    public String[][] getNotificationsAll(Integer eventID){
   
    	// Merges three notification sources for the current bcID user in one event: direct user
    	// targets, targets reached through sessions the user attends, and broadcasts flagged
    	// allDeviceTokens. Only notifications whose sendDateTime is earlier than now are included.
    	Date  myDateTime = new Date();
    	SimpleDateFormat dateFormatDBQuery =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.UK);
		
		String newDate = "";
		try {
			// Now is formatted in the same zero-padded yyyy-MM-dd HH:mm:ss shape that sendDateTime
			// is parsed with. The plain string < comparison in SQL therefore orders the same way
			// as time does.
			newDate = dateFormatDBQuery.format(myDateTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// bcID from releaseInfo is the user id in both per-user queries. A missing key reads as 0.
		String sqlQuery1 = "SELECT a.* " +
				"FROM notifications a INNER JOIN notificationsToUsers b ON a.notificationID = b.notificationID " +
				"WHERE a.sendDateTime < '" + newDate + "' AND b.userID = "  + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0) + "  AND eventID = " + eventID + " ORDER BY sendDateTime DESC;";
		Cursor cursorResultsUser = myDataBase.rawQuery(sqlQuery1, null);
	   		
		// Session-based notifications reach the user through notificationsToSessions joined to the
		// pages that user has in attendiesToPages.
		String sqlQuery2 = "SELECT a.* " +
				"FROM notifications a INNER JOIN notificationsToSessions b ON a.notificationID = b.notificationID INNER JOIN attendiesToPages c ON b.pageID = c.pageID " +
				"WHERE a.sendDateTime < '" + newDate + "' AND c.userID = "  + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0) + "  AND eventID = " + eventID + " ORDER BY sendDateTime DESC;";
		Cursor cursorResultsSession = myDataBase.rawQuery(sqlQuery2, null);
		
		// Broadcast rows ignore the user entirely and rely on allDeviceTokens = 1.
		String sqlQuery3 = "SELECT * FROM notifications WHERE sendDateTime < '" + newDate + "' AND allDeviceTokens = 1 AND eventID = " + eventID + " ORDER BY sendDateTime DESC;";
		Cursor cursorResultsAll = myDataBase.rawQuery(sqlQuery3, null);

		int[] intArray = {0, 0};
    	    
		// The row count is the sum of the three cursors. A notification that qualifies through
		// more than one source therefore takes more than one row: 2 direct, 1 session and 3
		// broadcast rows give a 6 by 3 array.
		intArray[0]  = cursorResultsUser.getCount() + cursorResultsSession.getCount() + cursorResultsAll.getCount();
		intArray[1] = 3;

		//Now create an array with the dimensions specified above.
		String[][] notificationsArray = (String[][]) Array.newInstance(String.class, intArray);
		
		// One running index spans all three loops, so each source appends after the previous one.
		int myCounterID = 0;
		
		if (cursorResultsUser.moveToFirst()) {
    		do {
    			try {	
    				// If parsing fails, newDate keeps the previous row's formatted time, or the
    				// current time in storage pattern for the very first row.
    				newDate = sdf.format(dateFormatDBQuery.parse(cursorResultsUser.getString(cursorResultsUser.getColumnIndex("sendDateTime"))));
    			
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
	
				// Slot 0 holds the id as decimal text; the final sort below compares this text.
				notificationsArray[myCounterID][0] = Integer.toString(cursorResultsUser.getInt(cursorResultsUser.getColumnIndex("notificationID")));
				notificationsArray[myCounterID][1] = cursorResultsUser.getString(cursorResultsUser.getColumnIndex("message"));
				notificationsArray[myCounterID][2] = newDate;			
	
				myCounterID = myCounterID + 1;
				
    		} while (cursorResultsUser.moveToNext());
		}

		if (cursorResultsSession.moveToFirst()) { 
	  		do {	  			
	  			try {	
    				newDate = sdf.format(dateFormatDBQuery.parse(cursorResultsSession.getString(cursorResultsSession.getColumnIndex("sendDateTime"))));
    			
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
	  			
	  			notificationsArray[myCounterID][0] = Integer.toString(cursorResultsSession.getInt(cursorResultsSession.getColumnIndex("notificationID")));
				notificationsArray[myCounterID][1] = cursorResultsSession.getString(cursorResultsSession.getColumnIndex("message"));
				notificationsArray[myCounterID][2] = newDate;
				myCounterID = myCounterID + 1;
				
	  		} while (cursorResultsSession.moveToNext());
		}

		if (cursorResultsAll.moveToFirst()) { 
	  		do {	  			
	  			try {	
    				newDate = sdf.format(dateFormatDBQuery.parse(cursorResultsAll.getString(cursorResultsAll.getColumnIndex("sendDateTime"))));
    			
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
	  			
	  			notificationsArray[myCounterID][0] = Integer.toString(cursorResultsAll.getInt(cursorResultsAll.getColumnIndex("notificationID")));
				notificationsArray[myCounterID][1] = cursorResultsAll.getString(cursorResultsAll.getColumnIndex("message"));
				notificationsArray[myCounterID][2] = newDate;
				myCounterID = myCounterID + 1;
				
	  		} while (cursorResultsAll.moveToNext());
		}
		
		// All three cursors stay open until every loop has copied its rows, then each is closed on
		// its own.
		if (cursorResultsUser != null && !cursorResultsUser.isClosed()) {
	 		 cursorResultsUser.close();
   		}
		
		if (cursorResultsSession != null && !cursorResultsSession.isClosed()) {
	 		 cursorResultsSession.close();
   		}
		
		if (cursorResultsAll != null && !cursorResultsAll.isClosed()) {
	 		 cursorResultsAll.close();
   		}
		
		// The final order is by notificationID compared as text, not the SQL ORDER BY. As a result
		// 10 sorts before 9, and 100 before 20.
		Arrays.sort(notificationsArray, new Comparator<String[]>() {
            @Override
            public int compare(String[] entry1, String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
		});
    	
		//Return query results.
		return notificationsArray;
	}
    
    /**
     * Returns the user's eventIDs from usersToEvents as a one-column two-dimensional array, one
     * row per link in table order.
     */
    public String[][] getAllocatedEvents(Integer UserID)
    {
    	
    	// UserID is concatenated, so a null argument produces the word null and an empty result.
    	String sqlQuery = "SELECT a.* " +
    				"FROM usersToEvents a " +
    				"WHERE a.userID = " + UserID + ";";

    	int[] intArray = {0, 0};
 	   
	    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
	    
	    //Find the size of the cursor results.
	    intArray[0]  = cursorResults.getCount();
	    intArray[1] = 1;
	     
	    //Now create an array with the dimensions specified above.
	    String[][] eventIDs = (String[][]) Array.newInstance(String.class, intArray);
	    
	    //Assign the query results line by line
	    int myCounterID = 0;
	    
	    if (cursorResults.moveToFirst()) {
	    	do {

	    		// Read as an int and reformatted, so each element is plain decimal text.
	    		eventIDs[myCounterID][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("eventID")));


	    		myCounterID = myCounterID + 1;
		     } while (cursorResults.moveToNext());
	    }
	    
	    if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
	    
	
		return eventIDs;
    }

    
	//Query to count results and populate arrays.
	public String[][]  getNotifications(Integer eventID, String notificationsSelection) {
		
		// Returns one of the three sources that getNotificationsAll merges, chosen by
		// notificationsSelection. Rows keep the SQL order, newest sendDateTime first, because no
		// Java sort follows.
		Date  myDateTime = new Date();
    	SimpleDateFormat dateFormatDBQuery =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.UK);
		
		String newDate = "";
		try {
			// The current time in storage pattern serves both as the upper bound in the SQL and as
			// the fallback label when a row's date will not parse.
			newDate = dateFormatDBQuery.format(myDateTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		String sqlQuery = "";

		// contains is used rather than equals, so any selection that contains notificationuser
		// picks the user branch. A null selection throws before any query runs.
		if (notificationsSelection.contains("notificationuser")){

			sqlQuery = "SELECT a.* " +
					"FROM notifications a INNER JOIN notificationsToUsers b ON a.notificationID = b.notificationID " +
					"WHERE a.sendDateTime < '" + newDate + "' AND b.userID = "  + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0) + "  AND eventID = " + eventID + " ORDER BY sendDateTime DESC;";
		}
		else if (notificationsSelection.contains("notificationsession")){
			// Checked only when the first test fails, so a value containing both words takes the
			// user branch.
			sqlQuery = "SELECT a.* " +
					"FROM notifications a INNER JOIN notificationsToSessions b ON a.notificationID = b.notificationID INNER JOIN attendiesToPages c ON b.pageID = c.pageID " +
					"WHERE a.sendDateTime < '" + newDate + "' AND c.userID = "  + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0) + "  AND eventID = " + eventID + " ORDER BY sendDateTime DESC;";
		}
		else{
			// Any other selection, including the empty string, lists the broadcast notifications.
			sqlQuery = "SELECT * FROM notifications WHERE sendDateTime < '" + newDate + "' AND allDeviceTokens = 1 AND eventID = " + eventID + " ORDER BY sendDateTime DESC;";
		}
	
		int[] intArray = {0 , 0};
     
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		// Three slots per row: id, message, display time.
		intArray[1] = 3;
	 
		//Now create an array with the dimensions specified above.
		String[][] notificationsArray = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				try {	
	    			// On a parse failure newDate keeps the previous row's label, or the current
	    			// time for the first row.
	    			newDate = sdf.format(dateFormatDBQuery.parse(cursorResults.getString(cursorResults.getColumnIndex("sendDateTime"))));
	    			
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}

				notificationsArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("notificationID")));
				notificationsArray[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("message"));
				notificationsArray[myCounter][2] = newDate;		
			 	myCounter = myCounter + 1;
				
			} while (cursorResults.moveToNext());
		}

		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
   		}
		
		//Return query results.
		return notificationsArray;
	}

	/**
	 * Lists the pages whose session window contains a reference time, joined with their menu items
	 * and menus for the event and ordered by start time. Each row has 25 slots. The reference time
	 * is now, or 75 minutes ahead when enableSponsorBanner equals 31.
	 */
	public String[][] getWhatsOn(Integer eventID, Integer enableSponsorBanner){
		
		Date  myDateTime = new Date();
		
		// The Integer argument is unboxed for the comparison, so a null value throws a
		// NullPointerException here.
		if (enableSponsorBanner == 31){
			// 75L*1000*60 is 4,500,000 milliseconds. The long literal keeps the arithmetic in long
			// before it is added to currentTimeMillis.
			myDateTime.setTime(System.currentTimeMillis()+(75L*1000*60));
		}
		
    	// Both bounds in the query come from this one formatted value, so start and finish are
    	// tested against the same instant.
    	SimpleDateFormat dateFormatDBQuery =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
		String newDate = "";
		try {
			newDate = dateFormatDBQuery.format(myDateTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Both bounds are strict. A session starting exactly at the reference second is not yet
		// listed, and one ending exactly then is no longer listed. The times compare as strings,
		// which orders correctly only while the stored values use the same zero-padded layout.
		String sqlQuery = "SELECT DISTINCT * " +
			"FROM pages b INNER JOIN menuItems a ON a.pageID = b.pageID INNER JOIN menus c ON a.menuID = c.menuID " +
			"WHERE b.sessionTimeStart < '" + newDate + "' AND b.sessionTimeFinish > '" + newDate + "' AND c.eventID = "  + eventID + " ORDER BY b.sessionTimeStart ASC;";
		
		int[] intArray = {0 , 0};
     
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		// Slots 0 to 24 are allocated. Slot 17 is never written in this method and stays null.
		intArray[1] = 25;
	 
		//Now create an array with the dimensions specified above.
		String[][] mainArray = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				String tempMenuType = "";
				tempMenuType = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
			 	// The type test is a substring match, so any menuItemType containing page takes
			 	// the page branch.
			 	if (tempMenuType.contains("page")){
			 		// Page rows take id, title, type and form URLs from the pages table. Slot 7 is
			 		// always the menu item id.
			 		mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
				 	mainArray[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("pageTitle"));
					mainArray[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"))); 
					mainArray[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageSubTitle")));
					mainArray[myCounter][14] = cursorResults.getString(cursorResults.getColumnIndex("pageType"));
					mainArray[myCounter][15] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));
					mainArray[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("votingFormURL"));
					
					// Session pages get a time label in slot 8 built from characters 11 to 15 of a
					// yyyy-MM-dd HH:mm:ss value, which is the HH:mm part. A value shorter than 16
					// characters would make substring throw.
					if (cursorResults.getString(cursorResults.getColumnIndex("pageType")).contains("session")){
					 	
						// showTimeType containing all gives start, a dash, finish and subtitle;
						// for example 09:30, 10:15 and Hall A give 09:30 - 10:15 Hall A. all is
						// tested first, so a value containing both all and start gets the full
						// range.
						if (cursorResults.getString(cursorResults.getColumnIndex("showTimeType")).contains("all")){
						 	mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() +  " - " + 
						  	cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							}
						else if (cursorResults.getString(cursorResults.getColumnIndex("showTimeType")).contains("start")){
							 // Containing start gives only the start time followed by the
							 // subtitle, such as 09:30 Hall A.
							 mainArray[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() + " " +  cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
						
						}
						else{
						 // Any other showTimeType gives a leading dash and the finish time, such
						 // as - 10:15 Hall A.
						 mainArray[myCounter][8] = " - " + cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							}
						}
					else{
						// Non-session pages show the subtitle unchanged.
						mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
					}
				}
			 	else{
			 		// Non-page items choose slot 0 by type. abstract is a substring match and
			 		// takes abstractID; list-users and user are case-insensitive exact matches
			 		// taking userType and userID; anything else gets 0.
			 		if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).contains("abstract")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
					 }
				 	else if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).equalsIgnoreCase("list-users")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userType")));
				 	}
				 	else if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).equalsIgnoreCase("user")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userID")));
				 	}
				 	else{
					 	mainArray[myCounter][0] = "0";
					 }

					mainArray[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
					mainArray[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID")));
					mainArray[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("itemSubTitle")));				
					// The literal menu in slot 14 marks rows that did not come from a page, where
					// page rows hold pageType.
					mainArray[myCounter][14] = "menu";
					mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("itemSubTitle"));
					mainArray[myCounter][15] = "";
					mainArray[myCounter][16] = "";		
				}
			 	
				// Slots shared by every row follow. 1 to 3 repeat itemTitle, 6 is the image, 9 the
				// type, 10 the external link, 11 and 12 ids, and 13 AppButtonID.
				mainArray[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				mainArray[myCounter][2] =   cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				mainArray[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				mainArray[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("itemImage"));
				mainArray[myCounter][9] = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
				mainArray[myCounter][10] = cursorResults.getString(cursorResults.getColumnIndex("itemExternalLink"));
				mainArray[myCounter][11] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
				mainArray[myCounter][12] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("feedbackFormID")));			
				mainArray[myCounter][13] = cursorResults.getString(cursorResults.getColumnIndex("AppButtonID"));
				// Slots 18 to 24 carry the icon, agenda and closed-session flags, reuse
				// identifier, session code fields and colour.
				mainArray[myCounter][18] = cursorResults.getString(cursorResults.getColumnIndex("itemIconImage"));				
				mainArray[myCounter][19] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("showInMyAgenda")));
				mainArray[myCounter][20] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("closedSession")));
				mainArray[myCounter][21] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));
				// sessioncode goes through getInt while sessioncodetag is read as text.
				mainArray[myCounter][22] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("sessioncode")));
				mainArray[myCounter][23] = cursorResults.getString(cursorResults.getColumnIndex("sessioncodetag"));
				mainArray[myCounter][24] = cursorResults.getString(cursorResults.getColumnIndex("itemColor"));

			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
		
		//Return query results.
		return mainArray;
	}

		
	//Query to count results and populate arrays.
	public String[][] getInfoSessionCodeListing(Integer parentMenuItemID, Integer eventID, String sessionCode) {

		// Lists the children of a parent menu item whose linked page's sessionCode contains the
		// given code, as the same 25-slot rows getWhatsOn produces.
		SharedPreferences settingsReleaseInfo  =  myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    	Integer delegateID =  settingsReleaseInfo.getInt("delegateID", 0);
    			
    	String sqlQuery = "";
		
		// Below 4, pages are joined with INNER JOIN and no visibility filter applies. From 4 up, a
		// LEFT JOIN is used together with the userTypeVisibility substring rule. In that branch
		// the LIKE test on b.sessionCode still drops items without a page, because NULL never
		// satisfies LIKE.
		if (delegateID < 4){
			sqlQuery = "SELECT *  " +
				"FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID INNER JOIN pages b ON a.pageID = b.pageID " +
				"WHERE a.parentID = "  + parentMenuItemID + " AND c.eventID = " + eventID + " AND b.sessionCode LIKE ?" +  " ORDER BY a.itemOrder ASC;";
		}
		else{
			sqlQuery = "SELECT * " +			
				"FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID " +
				"WHERE b.sessionCode LIKE ? AND a.parentID = "  + parentMenuItemID + " AND (userTypeVisibility LIKE '%" + delegateID + "%' OR userTypeVisibility = 0) AND c.eventID = " + eventID + "  ORDER BY a.itemOrder ASC;";
		}

		int[] intArray = {0 , 0};
     
		// The code is wrapped in % wildcards and bound, so it matches anywhere in sessionCode. An
		// empty code matches every non-NULL value, and SQLite's LIKE ignores case for ASCII
		// letters by default.
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { "%" + sessionCode + "%" });
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 25;
	 
		//Now create an array with the dimensions specified above.
		String[][] mainArray = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				
				String tempMenuType = "";
				tempMenuType = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
			 	// Rows follow the getWhatsOn slot mapping, including the showTimeType rules for
			 	// slot 8 and the menu marker in slot 14.
			 	if (tempMenuType.contains("page")){
			 		mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
				 	mainArray[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("pageTitle"));
				 	mainArray[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"))); 
					mainArray[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageSubTitle")));
					mainArray[myCounter][14] = cursorResults.getString(cursorResults.getColumnIndex("pageType"));
					mainArray[myCounter][15] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));
					mainArray[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("votingFormURL"));
					
					// The same substring(11,16) slicing applies, so session times here also need
					// the full yyyy-MM-dd HH:mm:ss length.
					if (cursorResults.getString(cursorResults.getColumnIndex("pageType")).contains("session")){
					 	
						 if (cursorResults.getString(cursorResults.getColumnIndex("showTimeType")).contains("all")){
							 	
							 	mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() +  " - " + 
							  	 cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							}
						 else if (cursorResults.getString(cursorResults.getColumnIndex("showTimeType")).contains("start")){
							 
							 mainArray[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() + " " +  cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							
							}
						 else{
							 
							 mainArray[myCounter][8] = " - " + cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							}
						}
					else{
						mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
					}
				}
			 	else{
			 		if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).contains("abstract")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
					 }
				 	else if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).equalsIgnoreCase("list-users")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userType")));
				 	}
				 	else if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).equalsIgnoreCase("user")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userID")));
				 	}
				 	else{
					 	mainArray[myCounter][0] = "0";
				 	}

					mainArray[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
					mainArray[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"))); 
					mainArray[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("itemSubTitle")));				
					mainArray[myCounter][14] = "menu";
					mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("itemSubTitle"));
					mainArray[myCounter][15] = "";
					mainArray[myCounter][16] = "";		
				}
			 	
				mainArray[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				mainArray[myCounter][2] =   cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));			
				mainArray[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				mainArray[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("itemImage"));
				mainArray[myCounter][9] = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
				mainArray[myCounter][10] = cursorResults.getString(cursorResults.getColumnIndex("itemExternalLink"));
				mainArray[myCounter][11] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
				mainArray[myCounter][12] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("feedbackFormID")));			
				mainArray[myCounter][13] = cursorResults.getString(cursorResults.getColumnIndex("AppButtonID"));
				mainArray[myCounter][18] = cursorResults.getString(cursorResults.getColumnIndex("itemIconImage"));
				mainArray[myCounter][19] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("showInMyAgenda")));
				mainArray[myCounter][20] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("closedSession")));
				mainArray[myCounter][21] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));
				mainArray[myCounter][22] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("sessioncode")));
				mainArray[myCounter][23] = cursorResults.getString(cursorResults.getColumnIndex("sessioncodetag"));		
				mainArray[myCounter][24] = cursorResults.getString(cursorResults.getColumnIndex("itemColor"));

			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
		
		//Return query results.
		return mainArray;
	}
	
	public String[][] getFAQSearchListing(Integer parentMenuItemID, Integer eventID, String searchTerm) {

		// Lists children of a parent menu item whose linked page title, content or subtitle
		// contains searchTerm, as 25-slot rows. Both branches LEFT JOIN pages, but the LIKE tests
		// on page columns drop items without a page, because NULL never matches.
		SharedPreferences settingsReleaseInfo  =  myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    	Integer delegateID =  settingsReleaseInfo.getInt("delegateID", 0);
    			
    	String sqlQuery = "";
		
		// The visibility rule is the same as in getSideMenu: below 4 there is no filter, from 4 up
		// a substring match on userTypeVisibility or the value 0.
		if (delegateID < 4){
			sqlQuery = "SELECT *  " +
				"FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID " +
			    "WHERE a.parentID = "  + parentMenuItemID + " AND c.eventID = " + eventID + " AND (b.pageTitle LIKE ? OR b.pageContent LIKE ? OR b.pageSubTitle LIKE ?) ORDER BY a.itemOrder ASC;";
		}
		else{
			sqlQuery = "SELECT * " +			
				"FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID " +
				"WHERE a.parentID = "  + parentMenuItemID + " AND (userTypeVisibility LIKE '%" + delegateID + "%' OR userTypeVisibility = 0) AND c.eventID = " + eventID + " AND (b.pageTitle LIKE ? OR b.pageContent LIKE ? OR b.pageSubTitle LIKE ?) ORDER BY a.itemOrder ASC;";
		}

		// One wildcard term is bound three times, once per placeholder, in the order the
		// placeholders appear. The term agenda becomes %agenda% for title, content and subtitle.
		String likeTerm = "%" + searchTerm + "%";

		int[] intArray = {0 , 0};
     
		// The args array length must equal the number of ? marks in the chosen query; both
		// branches use exactly three.
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm });
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 25;
	 
		//Now create an array with the dimensions specified above.
		String[][] mainArray = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				String tempMenuType = "";
				tempMenuType = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
			 	// The branch logic and slot layout match getWhatsOn, so the same time labels and
			 	// menu markers appear here.
			 	if (tempMenuType.contains("page")){
			 		mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
				 	mainArray[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("pageTitle"));
				 	mainArray[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"))); 
					mainArray[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageSubTitle")));
					mainArray[myCounter][14] = cursorResults.getString(cursorResults.getColumnIndex("pageType"));
					mainArray[myCounter][15] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));
					mainArray[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("votingFormURL"));
					
					if (cursorResults.getString(cursorResults.getColumnIndex("pageType")).contains("session")){
					 	
						 if (cursorResults.getString(cursorResults.getColumnIndex("showTimeType")).contains("all")){
							 	
							 	mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() +  " - " + 
							  	 cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							}
						 else if (cursorResults.getString(cursorResults.getColumnIndex("showTimeType")).contains("start")){
							 
							 mainArray[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() + " " +  cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							
							}
						 else{
							 
							 mainArray[myCounter][8] = " - " + cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							}
						}
					else{
						mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
					}
				}
			 	else{
			 		if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).contains("abstract")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
					 }
				 	else if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).equalsIgnoreCase("list-users")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userType")));
				 	}
				 	else if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).equalsIgnoreCase("user")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userID")));
				 	}
				 	else{
					 	mainArray[myCounter][0] = "0";
				 	}

					mainArray[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
					mainArray[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"))); 
					mainArray[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("itemSubTitle")));				
					mainArray[myCounter][14] = "menu";
					mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("itemSubTitle"));
					mainArray[myCounter][15] = "";
					mainArray[myCounter][16] = "";		
				}
			 	
				mainArray[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				mainArray[myCounter][2] =   cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));			
				mainArray[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				mainArray[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("itemImage"));
				mainArray[myCounter][9] = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
				mainArray[myCounter][10] = cursorResults.getString(cursorResults.getColumnIndex("itemExternalLink"));
				mainArray[myCounter][11] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
				mainArray[myCounter][12] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("feedbackFormID")));			
				mainArray[myCounter][13] = cursorResults.getString(cursorResults.getColumnIndex("AppButtonID"));
				mainArray[myCounter][18] = cursorResults.getString(cursorResults.getColumnIndex("itemIconImage"));
				mainArray[myCounter][19] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("showInMyAgenda")));
				mainArray[myCounter][20] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("closedSession")));
				mainArray[myCounter][21] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));
				mainArray[myCounter][22] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("sessioncode")));
				mainArray[myCounter][23] = cursorResults.getString(cursorResults.getColumnIndex("sessioncodetag"));	
				mainArray[myCounter][24] = cursorResults.getString(cursorResults.getColumnIndex("itemColor"));				

				myCounter = myCounter + 1;
				
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		//Return query results.
		return mainArray;
	}
		
	public String[][] getInfoListing(Integer parentMenuItemID, Integer eventID) {

		// Lists the visible (showOnApp 1) children of a parent menu item for an event, whether
		// page-linked or not, as 25-slot rows. Unlike the other listing methods, slot 3 carries
		// itemBG, and session pages honour showTime.
		SharedPreferences settingsReleaseInfo  =  myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    	Integer delegateID =  settingsReleaseInfo.getInt("delegateID", 0);
    			
    	String sqlQuery = "";
		
		if (delegateID < 4){
				// Both branches require showOnApp = 1, so hidden children never appear here, while
				// getInfoSessionCodeListing and getFAQSearchListing do not apply that test.
				sqlQuery = "SELECT * " +			
					"FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID " +
					"WHERE a.parentID = "  + parentMenuItemID + " AND c.eventID = " + eventID + " " +
					" AND a.showOnApp = 1 ORDER BY a.itemOrder ASC;";
		}
		else{
			sqlQuery = "SELECT * " +			
				"FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID " +
				"WHERE a.parentID = "  + parentMenuItemID + " AND a.showOnApp = 1 AND (userTypeVisibility LIKE '%" + delegateID + "%' OR userTypeVisibility = 0) AND c.eventID = " + eventID + "  ORDER BY a.itemOrder ASC;";
		}

		int[] intArray = {0 , 0};
     
		// This query has no placeholders, so the args array is null.
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 25;
	 
		//Now create an array with the dimensions specified above.
		String[][] mainArray = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				String tempMenuType = "";
				tempMenuType = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
			 	if (tempMenuType.contains("page")){
			 		mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
				 	mainArray[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("pageTitle"));
				 	mainArray[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"))); 
					mainArray[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageSubTitle")));
					mainArray[myCounter][14] = cursorResults.getString(cursorResults.getColumnIndex("pageType"));
					mainArray[myCounter][15] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));
					mainArray[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("votingFormURL"));
					
					if (cursorResults.getString(cursorResults.getColumnIndex("pageType")).contains("session")){
					 	// A showTime of 0 suppresses the time label even for sessions, and slot 8
					 	// becomes the subtitle alone.
					 	if (cursorResults.getInt(cursorResults.getColumnIndex("showTime")) == 0){
					 			mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
					 	}
						 else{
							 // Any other showTime falls through to the showTimeType rules: all,
							 // then start, then finish only.
							 if (cursorResults.getString(cursorResults.getColumnIndex("showTimeType")).contains("all")){
								 	mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() +  " - " + 
								  	 cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
								}
							 else if (cursorResults.getString(cursorResults.getColumnIndex("showTimeType")).contains("start")){								 
									 mainArray[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() + " " +  cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));									
								}
							 else{								 
								 mainArray[myCounter][8] = " - " + cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
							}
						}			
								
					}
					else{
						mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));							
					}
					
				}
			 	else{
			 		if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).contains("abstract")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
					 }
				 	else if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).equalsIgnoreCase("list-users")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userType")));
				 	}
				 	else if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).equalsIgnoreCase("user")){
					 	mainArray[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userID")));
				 	}
				 	else{
					 	mainArray[myCounter][0] = "0";
				 	}

					mainArray[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
					mainArray[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"))); 
					mainArray[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("itemSubTitle")));				
					mainArray[myCounter][14] = "menu";
					mainArray[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("itemSubTitle"));
					mainArray[myCounter][15] = "";
					mainArray[myCounter][16] = "";		
				}
			 	
				mainArray[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				mainArray[myCounter][2] =   cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));			
				// itemBG goes into slot 3 here, where the other listing methods repeat itemTitle.
				mainArray[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("itemBG"));
				mainArray[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("itemImage"));
				mainArray[myCounter][9] = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
				mainArray[myCounter][10] = cursorResults.getString(cursorResults.getColumnIndex("itemExternalLink"));
				mainArray[myCounter][11] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
				mainArray[myCounter][12] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("feedbackFormID")));			
				mainArray[myCounter][13] = cursorResults.getString(cursorResults.getColumnIndex("AppButtonID"));
				mainArray[myCounter][18] = cursorResults.getString(cursorResults.getColumnIndex("itemIconImage"));
				mainArray[myCounter][19] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("showInMyAgenda")));
				mainArray[myCounter][20] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("closedSession")));
				mainArray[myCounter][21] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));
				mainArray[myCounter][22] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("sessioncode")));
				mainArray[myCounter][23] = cursorResults.getString(cursorResults.getColumnIndex("sessioncodetag"));	
				mainArray[myCounter][24] = cursorResults.getString(cursorResults.getColumnIndex("itemColor"));						

				myCounter = myCounter + 1;
				
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		//Return query results.
		return mainArray;
	}
	
	
	/**
	 * Returns the Question text from the event's languageSettings row.
	 */
	public String getQuestionText(Integer eventID)
    {
    	
    	String sqlQuery = "SELECT * FROM languageSettings WHERE eventID = " + eventID + ";";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	String question = "";
    	
    	 // Only the first row is read. No row returns the initial empty string.
    	 if (cursorResults.moveToFirst()) { 
    			question = cursorResults.getString(cursorResults.getColumnIndex("Question"));
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return question;
    }
	
	/**
	 * menuItemID of the first menu item with AppButtonID featured in the event's menus, or 0 if
	 * there is none. The parameter is a primitive int, so no null can reach the SQL.
	 */
	public Integer getFeatured(int eventID)
    {
    	
    	String sqlQuery = "SELECT a.* " +    		
	    			"FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID " + 
	    			"WHERE b.eventID = "  + eventID + " AND a.AppButtonID = 'featured';";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	Integer menuItemIDFeatured = 0;
    	
    	 // Without ORDER BY, which of several featured items comes first depends on SQLite's scan
    	 // order.
    	 if (cursorResults.moveToFirst()) { 
    			menuItemIDFeatured = cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"));
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return menuItemIDFeatured;
    }
	
	/**
	 * Adds the pageID values of all direct children of a menu item. Children without a page still
	 * add whatever their pageID column holds.
	 */
	public Integer pageIDSum(int parentMenuItemID){

		String sqlQuery = "";
		
		// With no children at all, SQLite's SUM returns NULL rather than 0.
		sqlQuery = "SELECT SUM(pageID) AS sumPage FROM menuItems WHERE parentID = " +  parentMenuItemID + ";";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	Integer pageIdSum = 0;
    	
    	 if (cursorResults.moveToFirst()) { 

    		 // The sum is read through getInt, so it must fit in an int.
    		 pageIdSum = cursorResults.getInt(cursorResults.getColumnIndex("sumPage"));
    		 		
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return pageIdSum;
	}
	
	
	/**
	 * Returns the first top-level menu item id in the menu at the given position for the event, or
	 * defaultNumber when there is none. Without ORDER BY, which row comes first depends on
	 * SQLite's scan order.
	 */
	public Integer getBottomButtonIDs(Integer eventID, int defaultNumber, String position) {

			
    	String sqlQuery = "SELECT a.menuItemID FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID WHERE c.menuPosition = ? AND c.eventID = " + eventID + " AND a.parentID = 0;";

    	//Execute the query on the database.
    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(position) });
    	
    	// defaultNumber survives only when the cursor is empty; any row replaces it.
    	int menuItemID = defaultNumber;
    	
    	if (cursorResults.moveToFirst()) {
    			menuItemID = cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"));
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
    	 
		return menuItemID;

	} 	

	/**
	 * Looks up a menu item by exact itemTitle within the event's menus, returning defaultNumber
	 * when nothing matches.
	 */
	public Integer getMenuItemID(Integer eventID, int defaultNumber, String searchText) {

			
    	// The title is bound rather than concatenated, so quotes in a title cannot break the SQL
    	// text. eventID is still concatenated.
    	String sqlQuery = "SELECT a.menuItemID " + 
    					"FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID " +
    					"WHERE a.itemTitle = ?" + " AND c.eventID = " + eventID + ";";

    	//Execute the query on the database.
    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(searchText) });
    	
    	int menuItemID = defaultNumber;
    	
    	// Only the first matching item counts when several share the title.
    	if (cursorResults.moveToFirst()) {
    			menuItemID = cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"));
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
    	 
		return menuItemID;

	} 
	
	//Returning selected query values.
	public String[] getMenuItemFields(Integer menuItemID)
	{
		// Reads 15 fields of one menu item into fixed slots. Ids and numeric flags are converted
		// to decimal text, and an unknown id leaves every slot null.
		String sqlQuery = "SELECT * FROM menuItems WHERE menuItemID = " + menuItemID + ";";

	  	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
	  	String menuItemValue[] = new String[15];  
	  	
	  		// Only the first row is copied, which is the only one when menuItemID is unique.
	  		if (cursorResults.moveToFirst()) { 
					menuItemValue[0] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
					menuItemValue[1] = cursorResults.getString(cursorResults.getColumnIndex("itemSubTitle"));
					menuItemValue[2] = cursorResults.getString(cursorResults.getColumnIndex("itemExternalLink"));
					menuItemValue[3] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
					menuItemValue[4] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));
					menuItemValue[5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("feedbackFormID"))); 	
					menuItemValue[6] = cursorResults.getString(cursorResults.getColumnIndex("AppButtonID"));
					menuItemValue[7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("twitterSettingsID"))); 	
					menuItemValue[8] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("qwID")));	
					menuItemValue[9] = cursorResults.getString(cursorResults.getColumnIndex("itemDescription"));	
					menuItemValue[10] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("mapID")));
					menuItemValue[11] = cursorResults.getString(cursorResults.getColumnIndex("abstractType"));	
					menuItemValue[12] = cursorResults.getString(cursorResults.getColumnIndex("userSort"));
					menuItemValue[13] = cursorResults.getString(cursorResults.getColumnIndex("itemIconImage"));
					menuItemValue[14] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
	    	 }
	  		
	  		if (cursorResults != null && !cursorResults.isClosed()) {
	    		  cursorResults.close();
	    	}
	  		

			return menuItemValue;
		
	}
	
	
	public String[][]  getLinkedPages(Integer pageID, Integer eventID){
			
			// Pages linked from pageID through pagesToPages and restricted to the event, as rows
			// of id, title and start time.
			String sqlQuery = "SELECT DISTINCT b.pageID, b.pageTitle, b.sessionTimeStart " +
					"FROM pagesToPages a INNER JOIN pages b ON a.linkedPageID = b.pageID " +		
					"WHERE a.origPageID = " + pageID + " AND b.eventID = "  + eventID + " ;";
			
			Cursor linkedCursor = myDataBase.rawQuery(sqlQuery, null);
			// Stays null unless at least one row exists, so callers must check for null rather
			// than for length zero.
			String[][] linkedArray = null;
					
			
			int[] intArray = {0 , 0};

			// The array is built only after a first row is confirmed, using the full count.
			if (linkedCursor.moveToFirst()) {
			    
			    intArray[0]  = linkedCursor.getCount();
			    intArray[1] = 3;
			    
			    linkedArray = (String[][]) Array.newInstance(String.class, intArray);
			  				
				int myCounter = 0;
				
					do {
						linkedArray[myCounter][0] = Integer.toString(linkedCursor.getInt(linkedCursor.getColumnIndex("pageID")));
						linkedArray[myCounter][1] = linkedCursor.getString(linkedCursor.getColumnIndex("pageTitle"));
						// sessionTimeStart is passed through as stored text, without any slicing
						// or reformatting.
						linkedArray[myCounter][2] = linkedCursor.getString(linkedCursor.getColumnIndex("sessionTimeStart"));
						
						myCounter = myCounter + 1;
						
					} while (linkedCursor.moveToNext());
			}
									
			if (linkedCursor != null && !linkedCursor.isClosed()) {
	 			linkedCursor.close();
	 		}
				
			return linkedArray;

	}


	public String[][] getLinkedUsers(Integer userID, Integer eventID){
			
			// Users linked from userID through usersToUsers who belong to the event, each with
			// role display name and description. A user with several roles appears once per role,
			// since DISTINCT compares the whole selected row.
			String sqlQuery  = "SELECT DISTINCT b.id, b.lastName, b.firstName, b.company, b.pictureURL, b.jobTitle, e.display_name, e.description " +
						 	"FROM usersToUsers a INNER JOIN users b ON a.linkedUserID = b.id  " +
						 	"INNER JOIN usersToEvents c ON b.id = c.userID " +
						 	"INNER JOIN role_user d ON b.id= d.user_id " + 
						 	"INNER JOIN roles e ON e.id = d.role_id " +
						 	"WHERE a.origUserID = " + userID + " AND c.eventID = "  + eventID + " ;";
				 	
			Cursor linkedCursor = myDataBase.rawQuery(sqlQuery, null);
			// Null when nothing is linked, as in getLinkedPages.
			String[][] linkedArray = null;
					
			
			int[] intArray = {0 , 0};

			if (linkedCursor.moveToFirst()) {
			    
			    //Find the size of the cursor results.
			    intArray[0]  = linkedCursor.getCount();
			    intArray[1] = 7;
			    
			    //Now create an array with the dimensions specified above.
			    linkedArray = (String[][]) Array.newInstance(String.class, intArray);
			  				
				int myCounter = 0;
					do {
						linkedArray[myCounter][0] = Integer.toString(linkedCursor.getInt(linkedCursor.getColumnIndex("id")));
						// The name is first name, a space, then last name. A NULL part becomes the
						// text null through Java string concatenation.
						linkedArray[myCounter][1] = linkedCursor.getString(linkedCursor.getColumnIndex("firstName")) + " " + linkedCursor.getString(linkedCursor.getColumnIndex("lastName"));
						// replace needs a non-null pictureURL; the /uploads/ prefix is stripped as
						// in getGridUsers.
						linkedArray[myCounter][2] = linkedCursor.getString(linkedCursor.getColumnIndex("pictureURL")).replace("/uploads/", "");
						linkedArray[myCounter][3] =  linkedCursor.getString(linkedCursor.getColumnIndex("company"));
						linkedArray[myCounter][4] =  linkedCursor.getString(linkedCursor.getColumnIndex("display_name"));
						linkedArray[myCounter][5] =  linkedCursor.getString(linkedCursor.getColumnIndex("description"));
						linkedArray[myCounter][6] =  linkedCursor.getString(linkedCursor.getColumnIndex("jobTitle"));
						
						myCounter = myCounter + 1;
						
					} while (linkedCursor.moveToNext());
			}
									
			if (linkedCursor != null && !linkedCursor.isClosed()) {
	 			linkedCursor.close();
	 		}
				
			return linkedArray;

	}
	
	public String[][] getParentListing(Integer parentID, Integer eventID) {

			// Returns the menu item whose id is parentID, with its page when linked, as a 19-slot
			// row. The array has one row per match, or none if the id is not in the event.
			String sqlQuery = "SELECT * " +
			"FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID " +
			"WHERE a.menuItemID = "  + parentID + " AND c.eventID = " + eventID + "  ORDER BY a.itemOrder ASC;";

		int[] intArray = {0 , 0};
     
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 19;
	 
		//Now create an array with the dimensions specified above.
		String[][] parentListing = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				String tempMenuType = "";
				tempMenuType = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
			 	// Page rows keep pageID in both slot 0 and slot 7, where the listing methods put
			 	// menuItemID in slot 7. Slot 6 is the page image.
			 	if (tempMenuType.contains("page")){
			 		parentListing[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
					 parentListing[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("pageTitle"));
					 parentListing[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageID"))); 
					 parentListing[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("pageMainImgURL"));
					 parentListing[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("pageSubTitle"))); 
					 parentListing[myCounter][14] = cursorResults.getString(cursorResults.getColumnIndex("pageType"));
					 parentListing[myCounter][15] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));
					 parentListing[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("votingFormURL"));
					 						
					// Sessions always get the full start-to-finish label here; this method has no
					// showTimeType or showTime handling.
					if (cursorResults.getString(cursorResults.getColumnIndex("pageType")).contains("session")){
					 	parentListing[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16).trim() +  " - " + 
					  	 cursorResults.getString(cursorResults.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
					}
					else{
						// Non-session pages show itemSubTitle from the menu item, not
						// pageSubTitle.
						parentListing[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("itemSubTitle"));
					}
				}
			 	else{
					//Assign the query results line by line
					parentListing[myCounter][0] = "0";
					parentListing[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));

					 // list-users is a substring match here, where the listing methods use
					 // equalsIgnoreCase. Matching rows put userType in slot 7.
					 if (cursorResults.getString(cursorResults.getColumnIndex("menuItemType")).contains("list-users")){
					 	parentListing[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("userType"))); 
					 }
					 else{
					 	parentListing[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("menuItemID")));
					 }
					
				 	parentListing[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("itemSubTitle"))); 
					 parentListing[myCounter][14] = "menu";
					 parentListing[myCounter][8] =   cursorResults.getString(cursorResults.getColumnIndex("itemSubTitle"));
					 // Slot 6 holds the literal off for non-page rows.
					 parentListing[myCounter][6] = "off";
					 parentListing[myCounter][15] = "";
					 parentListing[myCounter][16] = "";
				}

				parentListing[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				parentListing[myCounter][2] =   cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));			
				parentListing[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("itemTitle"));
				parentListing[myCounter][9] = cursorResults.getString(cursorResults.getColumnIndex("menuItemType"));
				parentListing[myCounter][10] = cursorResults.getString(cursorResults.getColumnIndex("itemExternalLink"));
				parentListing[myCounter][11] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
				parentListing[myCounter][12] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("feedbackFormID")));			
				// AppButtonID is read through getInt here, so its text becomes a number or 0
				// before being turned back into text.
				parentListing[myCounter][13] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("AppButtonID")));
				// Slot 17 holds parentID, which none of the 25-slot listings carry.
				parentListing[myCounter][17] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("parentID")));
				parentListing[myCounter][18] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));

			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		//Return query results.
		return parentListing;
		    
	}
	
	public String[][] getSpeakerFirstNameListing(String IDs, String searchTerm, Integer eventID) {

		// Users of the event whose role is in IDs and whose first name, company, job title or last
		// name contains searchTerm. Rows are sorted by upper-cased first name, then first name,
		// and have 19 slots.
		String sqlQuery = "SELECT * " +
			"FROM users a " +
			"INNER JOIN usersToEvents e ON a.id = e.userID " +
			"INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID IN ("  + IDs + ")" + " " +
			" AND ( a.firstName LIKE ? OR a.company LIKE ? OR a.jobTitle LIKE ? OR a.lastName LIKE ?) " +
			" AND e.eventID = " + eventID + " ORDER BY UPPER( a.firstName), a.firstName ASC;";		
		
		// The same wildcard term is bound four times, once per LIKE placeholder.
		String likeTerm = "%" + searchTerm + "%";

		int[] intArray = {0 , 0};

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm, likeTerm });
		 
		
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 19;
	 
		//Now create an array with the dimensions specified above.
		String[][] speakerListing = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
					// A user holding two listed roles appears twice, once per role_user row.
					speakerListing[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id")));
					speakerListing[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("firstName"));
					speakerListing[myCounter][2] = cursorResults.getString(cursorResults.getColumnIndex("lastName"));
					speakerListing[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("firstName"));
					speakerListing[myCounter][4] =   cursorResults.getString(cursorResults.getColumnIndex("company"));			
					// Slot 5 holds firstName read through getInt.
					speakerListing[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("firstName")));
					speakerListing[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("pictureURL"));
					speakerListing[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id"))); 
					speakerListing[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle")); 
					// Slots 9 to 15 hold fixed markers: user, off, and zeros in 11, 12, 14 and 15.
					// Slot 13 is reuseIdentifier.
					speakerListing[myCounter][9] = "user";
					speakerListing[myCounter][10] = "off";
					speakerListing[myCounter][11] = "0";
					speakerListing[myCounter][12] = "0";
					speakerListing[myCounter][13] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));
					speakerListing[myCounter][14] = "0";
					speakerListing[myCounter][15] = "0";
					speakerListing[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("userTags"));					
					speakerListing[myCounter][17] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));
                    speakerListing[myCounter][18] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("role_id")));

			
			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
		    
		//Return query results.
		return speakerListing;
	}
	
	public String[][] getSpeakerListing(String IDs, String searchTerm, Integer eventID) {

		// Same filter and row layout as getSpeakerFirstNameListing, but ordered by upper-cased
		// userTags, then last name, then first name, so users group by tag.
		String sqlQuery = "SELECT * " +
			"FROM users a " +
			"INNER JOIN usersToEvents e ON a.id = e.userID " +
			"INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID IN ("  + IDs + ")" + " " +
			" AND ( a.firstName LIKE ? OR a.company LIKE ? OR a.jobTitle LIKE ? OR a.lastName LIKE ?) " +
			" AND e.eventID = " + eventID + " ORDER BY UPPER( a.userTags), UPPER( a.lastName), a.firstName ASC;";		
		
		// Four bindings, one per LIKE placeholder in the order first name, company, job title,
		// last name.
		String likeTerm = "%" + searchTerm + "%";

		int[] intArray = {0 , 0};

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm, likeTerm });
		 
		
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 19;
	 
		//Now create an array with the dimensions specified above.
		String[][] speakerListing = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
			
				speakerListing[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id")));
				speakerListing[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("firstName"));
				speakerListing[myCounter][2] = cursorResults.getString(cursorResults.getColumnIndex("lastName"));
				speakerListing[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("firstName"));
				speakerListing[myCounter][4] =   cursorResults.getString(cursorResults.getColumnIndex("company"));			
				speakerListing[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("firstName")));
				speakerListing[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("pictureURL"));
				speakerListing[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id"))); 
				speakerListing[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle")); 
				speakerListing[myCounter][9] = "user";
				speakerListing[myCounter][10] = "off";
				speakerListing[myCounter][11] = "0";
				speakerListing[myCounter][12] = "0";
				speakerListing[myCounter][13] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));
				speakerListing[myCounter][14] = "0";
				speakerListing[myCounter][15] = "0";
				speakerListing[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("userTags"));					
				speakerListing[myCounter][17] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));
				speakerListing[myCounter][18] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("role_id")));
			
				myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		//Return query results.
		return speakerListing;
	}
	
	public String[][] getCompanyListing(String IDs, String searchTerm, Integer eventID) {

		// Users in the given roles for the event whose company, companyDescription or jobTitle
		// contains searchTerm. First and last names are not searched.
		String sqlQuery = "SELECT * " +
			"FROM users a INNER JOIN usersToEvents e ON a.id = e.userID " +
			"INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID IN ("  + IDs + ")" + " " +
			" AND ( a.company LIKE ? OR a.companyDescription LIKE ? OR a.jobTitle LIKE ?) " +
			" AND e.eventID = " + eventID + " ORDER BY UPPER(a.userTags),UPPER(a.lastName), UPPER( a.firstName) ASC;";		
		
		// Three bindings for the three placeholders.
		String likeTerm = "%" + searchTerm + "%";

		int[] intArray = {0 , 0};

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm });
		 
		
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 19;
	 
		//Now create an array with the dimensions specified above.
		String[][] speakerListing = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
			
				speakerListing[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id")));
				speakerListing[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("firstName"));
				speakerListing[myCounter][2] = cursorResults.getString(cursorResults.getColumnIndex("lastName"));
				speakerListing[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("firstName"));
				speakerListing[myCounter][4] =   cursorResults.getString(cursorResults.getColumnIndex("company"));			
				speakerListing[myCounter][5] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("firstName")));
				speakerListing[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("pictureURL"));
				// Rows differ from the speaker listings in slot 7 (role_id instead of id), slot 9
				// (users instead of user) and slot 15 (deviceID instead of 0).
				speakerListing[myCounter][7] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("role_id"))); 
				speakerListing[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle")); 
				speakerListing[myCounter][9] = "users";
				speakerListing[myCounter][10] = "off";
				speakerListing[myCounter][11] = "0";
				speakerListing[myCounter][12] = "0";
				speakerListing[myCounter][13] = cursorResults.getString(cursorResults.getColumnIndex("reuseIdentifier"));
				speakerListing[myCounter][14] = "0";
				speakerListing[myCounter][15] = cursorResults.getString(cursorResults.getColumnIndex("deviceID"));		
				speakerListing[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("userTags"));					
				speakerListing[myCounter][17] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));
				speakerListing[myCounter][18] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("role_id")));

					
			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		//Return query results.
		return speakerListing;
	}
	
	public String[][] getAvailability(Integer uID)
	{
		
		// Every non-cancelled booking the user requested or confirmed, ordered by start time, with
		// no event filter.
		String sqlQuery = "SELECT DISTINCT * " +
						"FROM " +
						"meetingBookings WHERE (requestedByUserID = " + uID + " OR confirmedByUserID = " + uID + ") AND mbStatus <> 'cancelled'  ORDER BY meetingStartTime ASC;";

		
		int[] intArray = {0 , 0};

		// The status test is a plain inequality against the text cancelled, so any other status
		// value, including pending or unknown ones, is listed.
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 3;
	 
		//Now create an array with the dimensions specified above.
		String[][] availabilityQuery = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				// The three slots are start time, finish time and status, copied as stored text.
				availabilityQuery[myCounter][0] =   cursorResults.getString(cursorResults.getColumnIndex("meetingStartTime"));
				availabilityQuery[myCounter][1] =   cursorResults.getString(cursorResults.getColumnIndex("meetingFinishTime"));							
				availabilityQuery[myCounter][2] =   cursorResults.getString(cursorResults.getColumnIndex("mbStatus"));								
			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
		    
		//Return query results.
		return availabilityQuery;
	}
	
	public String[][] getAbstractSpeakerIDs(Integer userID)
	{
		
		// Abstracts linked to a user through abstractsToUsers, ordered by title, as id, title,
		// resolved URL and tags.
		String sqlQuery = "SELECT DISTINCT b.* " +
						"FROM abstracts b INNER JOIN abstractsToUsers c ON b.abstractID = c.abstractID WHERE c.userID= " + userID + " "+
						"ORDER BY abstractTitle ASC;";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		
		// The array starts as one row of four so that an empty result still returns a row. That
		// row's slot 3 becomes the empty string and the rest stay null.
		int[] intArray = {1, 4};
	 	String[][] abstractIDs = (String[][]) Array.newInstance(String.class, intArray);

		// With results the array is rebuilt at the real row count, which discards the placeholder
		// row.
		if (cursorResults.getCount() > 0){
			
			//Find the size of the cursor results.
			intArray[0]  = cursorResults.getCount();
			intArray[1] = 4;
		 	
			//Now create an array with the dimensions specified above.
		 	abstractIDs = (String[][]) Array.newInstance(String.class, intArray);

		}
		
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				
				abstractIDs[myCounter][0] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
				abstractIDs[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));

				// URL rule used throughout the abstract queries. A non-empty internalURL gets the
				// CMS_URL preference (empty if unset) in front; otherwise externalURL is used
				// unchanged. For example, a prefix P with internalURL docs/a.pdf gives P directly
				// followed by docs/a.pdf. length() needs a non-null internalURL.
				if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
	 			{
					abstractIDs[myCounter][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
	  			}
	  			else
	  			{
					abstractIDs[myCounter][2] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
	  			}
	  			
				abstractIDs[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("abstractTags"));
				
				myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		else{
			// Reached only for an empty result, where index 0 is the placeholder row.
			abstractIDs[0][3] = "";
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
  		
		
		return abstractIDs;
	}
	
	//Returning selected query values.
	public String[][] getUserInfo(Integer userID, String myPostType)
	{
		// A profile of one user joined with role_user, as 25-slot rows, one per role. The result
		// is null when the id is unknown.
		String sqlQuery =  "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE id = " + userID;

		  	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		  	
	  		String speakerClientResults[][] = null;

		  	
	  		// The array exists only inside this branch.
	  		if (cursorResults.moveToFirst()) { 
	  				    
			    int[] intArray = {0 , 0};
			 
		  		
		  		 intArray[0]  =cursorResults.getCount();
				 intArray[1] = 25;
				 
				//Now create an array with the dimensions specified above.
				 speakerClientResults = (String[][]) Array.newInstance(String.class, intArray);
				 
				 int myCounter = 0;
				 
		  		do {		   		
		  			
		  			// myPostType containing company switches slots 0, 3 and 16 to company
		  			// description, company name and job title. Any other value, including a
		  			// missing word, uses about text, full name and a job-and-company line. A null
		  			// myPostType throws.
		  			if (myPostType.contains("company")){
		  				speakerClientResults[myCounter][0] = cursorResults.getString(cursorResults.getColumnIndex("companyDescription"));
						speakerClientResults[myCounter][1] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id")));
						speakerClientResults[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("company"));	
						speakerClientResults[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle"));
		  			}
		  			else{
		  				speakerClientResults[myCounter][0] = cursorResults.getString(cursorResults.getColumnIndex("aboutMe"));
		  				speakerClientResults[myCounter][1] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id")));
						speakerClientResults[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("firstName")) + " " + cursorResults.getString(cursorResults.getColumnIndex("lastName"));	
						// Person rows join job title and company with a </br> separator when the
						// company is non-empty, giving a job title, then </br>, then the company
						// name. length() needs a non-null company.
						if (cursorResults.getString(cursorResults.getColumnIndex("company")).length() > 0){
							speakerClientResults[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle")) + "</br>" + cursorResults.getString(cursorResults.getColumnIndex("company"));
						}
						else{
							speakerClientResults[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle"));
						}
		  			}
		  			
		  		
		  			// Slot 2 is always 0.
		  			speakerClientResults[myCounter][2] = "0";
					speakerClientResults[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("phoneNumber"));
					speakerClientResults[myCounter][5] = cursorResults.getString(cursorResults.getColumnIndex("companyWebsite"));
					speakerClientResults[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("twitter"));
					speakerClientResults[myCounter][7] = cursorResults.getString(cursorResults.getColumnIndex("facebook"));
					speakerClientResults[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("linkedIn"));
					speakerClientResults[myCounter][9] = cursorResults.getString(cursorResults.getColumnIndex("tweetHandle"));
					speakerClientResults[myCounter][10] = cursorResults.getString(cursorResults.getColumnIndex("pictureURL"));	
					speakerClientResults[myCounter][11] =  cursorResults.getString(cursorResults.getColumnIndex("workPhoneNumber"));
					speakerClientResults[myCounter][12] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle")); 
					speakerClientResults[myCounter][13] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("role_id"))); 
					// Coordinates are read as float and formatted with Float.toString, so 12.5
					// stays 12.5 and 3 becomes 3.0.
					speakerClientResults[myCounter][14] = Float.toString(cursorResults.getFloat(cursorResults.getColumnIndex("locationX")));
					speakerClientResults[myCounter][15] = Float.toString(cursorResults.getFloat(cursorResults.getColumnIndex("locationY")));
					// 16 is defined in the condition above
					speakerClientResults[myCounter][17] = cursorResults.getString(cursorResults.getColumnIndex("userTags"));	
					
					// Slot 19 is never written and stays null; slot 18 repeats company whatever
					// the layout.
					speakerClientResults[myCounter][18] = cursorResults.getString(cursorResults.getColumnIndex("company"));	
					speakerClientResults[myCounter][20] = cursorResults.getString(cursorResults.getColumnIndex("email"));	
					speakerClientResults[myCounter][21] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));	
					
					speakerClientResults[myCounter][22] = cursorResults.getString(cursorResults.getColumnIndex("companylogoURL"));
					speakerClientResults[myCounter][23] = cursorResults.getString(cursorResults.getColumnIndex("companyDescription"));
					speakerClientResults[myCounter][24] = cursorResults.getString(cursorResults.getColumnIndex("youtube"));

					myCounter = myCounter + 1;

			         
				    } while (cursorResults.moveToNext());
					
					if (cursorResults != null && !cursorResults.isClosed()) {
				 		 cursorResults.close();
					}
		  		}
	  		
	  		
	    	
			return speakerClientResults;
		
	}
	
	
	
	
	/******* Abstracts and Briefcase Queries *******/
	
	//Returning selected query values.
	public String[][] getAbstractID(Integer abstractID, String abstractSearch)
	{
		
		// Returns the abstract with the given id only when its title or author also contains
		// abstractSearch. An empty search leaves %%, which matches any non-NULL title or author.
		// Rows have 10 strings.
		String sqlQuery = "SELECT * FROM abstracts WHERE abstractID = " + abstractID + " AND (abstractTitle LIKE ? OR abstractAuthor LIKE ?);";

		// The wildcard term is bound twice, first for title and then for author.
		String likeTerm = "%" + abstractSearch + "%";

	    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm });
	    // A rectangular String[count][10], equivalent to the Array.newInstance form used
	    // elsewhere.
	    String[][] abstractQueryResults = new String[cursorResults.getCount()][10]; 
	   
	    int x = 0;
	    
	    if (cursorResults.moveToFirst()) {
	    	do {

	    		abstractQueryResults[x][0] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
	    		abstractQueryResults[x][1] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
	    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
	     		{
	    				abstractQueryResults[x][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
	     		}
	     		else
	     		{
	    				abstractQueryResults[x][2] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
	     		}
	    		
	    		
	    		// Slots 1, 4 and 7 all carry abstractAuthor, and slots 0 and 8 both carry
	    		// abstractTitle.
	    		abstractQueryResults[x][3] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
	    		abstractQueryResults[x][4] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
	    		abstractQueryResults[x][5] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("allowingSharing")));
	    		// myBriefcase is read from the abstract row itself, as decimal text.
	    		abstractQueryResults[x][6] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("myBriefcase")));
	    		abstractQueryResults[x][7] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
	    		abstractQueryResults[x][8] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));

	    		abstractQueryResults[x][9] =   cursorResults.getString(cursorResults.getColumnIndex("abstractContent"));

	    		x = x+1;
	    	}
	    	while (cursorResults.moveToNext());    	
	    }
	    
	    if (cursorResults != null && !cursorResults.isClosed()) {
 		 cursorResults.close();
    	}
   		
	    return abstractQueryResults;
		
	}
	
	//Returning selected query values.
	public String getAbstractTitle(Integer abstractID)
	{
		
		// The argument arrives negated and is flipped back before the lookup, so -17 queries
		// abstractID 17. A null argument throws on unboxing.
		abstractID = -abstractID;
		
		String sqlQuery = "SELECT * FROM abstracts WHERE abstractID = " + abstractID + ";";

	    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
	    // Empty string if no abstract matches. With several rows the last title read wins.
	    String abstractTitle = "";
	    
	    if (cursorResults.moveToFirst()) {
	    	do {

	    		abstractTitle =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
	    	}
	    	while (cursorResults.moveToNext());    	
	    }
	    
	    if (cursorResults != null && !cursorResults.isClosed()) {
 		 cursorResults.close();
    	}
	    
	    return abstractTitle;
		
	}
	
	//Returning selected query values.
	public String getAbstractURL(Integer abstractID)
	{
		
		// Resolves one abstract's URL with the internal/external rule. An unknown id returns the
		// empty string.
		String sqlQuery = "SELECT * FROM abstracts WHERE abstractID = " + abstractID + ";";

	    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
	    String abstractURL = "";
	    
	    if (cursorResults.moveToFirst()) {
	    	do {

	    		// length() needs a non-null internalURL, as in the other abstract queries.
	    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
	     		{
		    		abstractURL = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
	    		}
	    		else
	     		{
		    		abstractURL = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
	     		}  		
	    	}
	    	while (cursorResults.moveToNext());    	
	    }
	    
	    if (cursorResults != null && !cursorResults.isClosed()) {
 		 cursorResults.close();
    	}
   		
	    return abstractURL;
		
	}
	
	//Returning selected query values.
	public Integer[] getAbstractToPages(Integer abstractID)
	{
		
		// pageIDs linked to an abstract, as Integer values in table order. No links give a
		// zero-length array.
		String sqlQuery = "SELECT * FROM abstractsToPages WHERE abstractID = " + abstractID ;

        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
        
        // Boxed Integer elements; every index is assigned in the loop, so none stays null.
        Integer[] resultsPages = new Integer[cursorResults.getCount()];
        int i = 0;
   
        if (cursorResults.moveToFirst()) {
        	do {

        		resultsPages[i] = cursorResults.getInt(cursorResults.getColumnIndex("pageID"));
        		i++;
        	}
        	while (cursorResults.moveToNext());    	
        }
        
        if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
   		}
   		
        return resultsPages;
	}
	
	//Returning selected query values.
	public Integer[] getSearchUsers(String searchText)
	{
		
		// Ids of users in roles 4, 5 or 6 whose company, job title, about text or last name
		// contains searchText, compared upper-cased on both sides. There is one element per
		// matching role row, so a user holding two of these roles appears twice. No event filter
		// is applied.
		String sqlQuery =  "SELECT d.*, c.description " +
				"FROM role_user b INNER JOIN roles c ON b.role_id = c.id INNER JOIN users d ON b.user_id = d.id " +
				"WHERE (upper(d.company) LIKE upper(?) OR upper(d.jobTitle) LIKE upper(?) OR " +
				"upper(d.aboutMe) LIKE upper(?) OR upper(d.lastName) LIKE upper(?) ) AND b.role_ID IN (4,5,6);";

		// Four bindings of the same term, one per placeholder.
		String likeTerm = "%" + searchText + "%";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm, likeTerm });
		Integer[] resultsUsers = new Integer[cursorResults.getCount()];
	        
	        int x = 0;
	        
	        if (cursorResults.moveToFirst()) {
	        	do {

	        		resultsUsers[x] = cursorResults.getInt(cursorResults.getColumnIndex("id"));
	        		x = x+1;
	        	}
	        	while (cursorResults.moveToNext());    	
	        }
	        
	        if (cursorResults != null && !cursorResults.isClosed()) {
		 		 cursorResults.close();
	   		}
	        
	    	return resultsUsers;
	         
		
	}
	
	//Returning selected query values.
	public Integer[] getSearchPages(String searchText)
	{
		
		// Distinct pages linked from any menu item whose title, subtitle or content contains
		// searchText, ordered by session start then title. Their pageIDs are returned. DISTINCT
		// b.* collapses a page referenced by several menu items into one row.
		String sqlQuery = "SELECT DISTINCT b.* FROM menuItems a INNER JOIN pages b ON a.pageID = b.pageID " +
				"WHERE upper(b.pageTitle) LIKE upper(?) OR upper(b.pageSubTitle) LIKE upper(?) OR upper(b.pageContent) LIKE upper(?) " +
				"ORDER BY b.sessionTimeStart, b.pageTitle ASC;";

		// Three bindings, one per LIKE placeholder.
		String likeTerm = "%" + searchText + "%";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm });
	    Integer[] resultsPages = new Integer[cursorResults.getCount()];
	           
	    int i = 0;
	           
	    if (cursorResults.moveToFirst()) {
	        	do {

	        		resultsPages[i] = cursorResults.getInt(cursorResults.getColumnIndex("pageID"));
	        		i++;
	        	}
	        	while (cursorResults.moveToNext());    	
	    }
	        
	    if (cursorResults != null && !cursorResults.isClosed()) {
			 cursorResults.close();
		}
	        
	        return resultsPages;
	         
		
	}
	
	//Returning selected query values.
	public Integer[] getSearchAbstracts(String searchText)
	{
		
		// Ids of abstracts whose author, title or content contains searchText, ordered by title,
		// across all events.
		String sqlQuery = "SELECT DISTINCT b.* FROM  abstracts b " +
				"WHERE upper(b.abstractAuthor) LIKE upper(?) OR upper(b.abstractTitle) LIKE upper(?) OR upper(b.abstractContent) LIKE upper(?) " +
				"ORDER BY b.abstractTitle ASC;";

		// Three bindings in the order author, title, content.
		String likeTerm = "%" + searchText + "%";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm });
	    Integer[] resultsAbstracts = new Integer[cursorResults.getCount()];
	           
	    int x = 0;
	           
	    if (cursorResults.moveToFirst()) {
	        	do {

	        		resultsAbstracts[x] = cursorResults.getInt(cursorResults.getColumnIndex("abstractID"));
	        		x = x+1;
	        	}
	        	while (cursorResults.moveToNext());    	
	    }
	        
	    if (cursorResults != null && !cursorResults.isClosed()) {
			 cursorResults.close();
		}
	         
	        return resultsAbstracts;
	         
		
	}
	
	//Returning selected query values.
	public Integer[] getAbstractToUsers(Integer abstractID)
	{
		
		// userIDs linked to an abstract through abstractsToUsers, in table order; no links give a
		// zero-length array.
		String sqlQuery = "SELECT * FROM abstractsToUsers WHERE abstractID = " + abstractID ;

        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
        
        Integer[] resultsUsers = new Integer[cursorResults.getCount()];
        int i = 0;

        if (cursorResults.moveToFirst()) {
        	do {

        		resultsUsers[i] = cursorResults.getInt(cursorResults.getColumnIndex("userID"));
        		i++;
        	}
        	while (cursorResults.moveToNext());    	
        }
        
        if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
   		}
   		
        return resultsUsers;
	}
	
	//Returning selected query values.
	public String[] getAuthors(String abstractType, Integer eventID){

		// Distinct non-empty authors of the event's abstracts whose abstractType contains the
		// given type, sorted by upper-cased author. LOWER is applied to the whole bound pattern,
		// so %Poster% becomes %poster%.
		String sqlQuery = "SELECT DISTINCT abstractAuthor FROM abstracts WHERE abstractType LIKE LOWER(?) AND eventID = "  + eventID + " AND abstractAuthor <> '' ORDER BY UPPER(abstractAuthor) ASC";

        // A null abstractType becomes %null% through concatenation rather than failing.
        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { "%" + abstractType + "%" });
        
        String[] authors = new String[cursorResults.getCount()];

        int i = 0;

        if (cursorResults.moveToFirst()) {
        	do {

        		authors[i] = cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
	        	i++;
        	}
        	while (cursorResults.moveToNext());    	
        }
        
        if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
   		}
   			
        return authors;
        
	}
	
	//Returning selected query values.
	public String[][] getAuthor(String author, String abstractType, Integer eventID){
			
			// All abstracts by one exact author name with a type containing abstractType in the
			// event, ordered by upper-cased title, as 10-slot rows. The parameters bind in order:
			// author first, then the type pattern.
			String sqlQuery = "SELECT * FROM abstracts WHERE abstractAuthor = ? AND abstractType LIKE ?" + " AND eventID = "  + eventID + " ORDER BY UPPER(abstractTitle) ASC;";

		    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(author), "%" + abstractType + "%" });
		    String[][] abstractQueryResults = new String[cursorResults.getCount()][10]; 

		    int x = 0;
		    
		    if (cursorResults.moveToFirst()) {
		    	do {

		    		abstractQueryResults[x][0] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][1] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][2] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		
		    		// Slot 3 converts abstractID through getInt, and slot 6 reads the same column
		    		// as stored text.
		    		abstractQueryResults[x][3] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
		    		abstractQueryResults[x][4] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("allowingSharing")));
		    		// Slot 5 carries abstractContent here, where getTitle puts the title in that
		    		// slot.
		    		abstractQueryResults[x][5] =  cursorResults.getString(cursorResults.getColumnIndex("abstractContent"));
		    		abstractQueryResults[x][6] =   cursorResults.getString(cursorResults.getColumnIndex("abstractID"));
		    		abstractQueryResults[x][7] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		abstractQueryResults[x][8] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][9] =   cursorResults.getString(cursorResults.getColumnIndex("abstractContent"));
		    		
		    		x = x+1;
		    	}
		    	while (cursorResults.moveToNext());    	
		    }
		    
		    if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
	    	}
	   			
		    return abstractQueryResults;
	        
		}
	
	//Returning selected query values.
	public String[] getTitle(String abstractType, Integer eventID){
			
			// Distinct non-empty titles for the type and event, sorted by upper-cased title.
			String sqlQuery = "SELECT DISTINCT abstractTitle FROM abstracts WHERE abstractType LIKE LOWER(?) AND eventID = "  + eventID + " AND abstractTitle <> '' ORDER BY UPPER(abstractTitle) ASC";

	        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { "%" + abstractType + "%" });
	        
	        String[] titles = new String[cursorResults.getCount()];

	        int i = 0;

	        if (cursorResults.moveToFirst()) {
	        	do {

	        		titles[i] = cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		        	i++;
	        	}
	        	while (cursorResults.moveToNext());    	
	        }
	        
	        if (cursorResults != null && !cursorResults.isClosed()) {
		 		 cursorResults.close();
	   		}
	   			
	        return titles;
	        
		}
	
	//Returning selected query values.
	public String[] getSearchTermOne(String abstractType, Integer eventID){

		// Distinct non-empty abstractSearchOne values for the type and event. DISTINCT runs before
		// Java upper-cases each value, so abc and ABC come back as two ABC entries.
		String sqlQuery = "SELECT DISTINCT abstractSearchOne FROM abstracts WHERE abstractType LIKE LOWER(?) AND eventID = "  + eventID + " AND abstractSearchOne <> '' ORDER BY UPPER(abstractSearchOne) ASC";

        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { "%" + abstractType + "%" });
        
        String[] searchTerms = new String[cursorResults.getCount()];

        int i = 0;

        if (cursorResults.moveToFirst()) {
        	do {
        		
        		// Upper-casing uses the default locale of toUpperCase(); the SQL already sorted by
        		// UPPER, so the output order matches the upper-cased text.
        		searchTerms[i] = cursorResults.getString(cursorResults.getColumnIndex("abstractSearchOne")).toUpperCase();
	        	i++;
        	}
        	while (cursorResults.moveToNext());    	
        }
        
        if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
   		}
   			
        return searchTerms;
        
	}
	
	//Returning selected query values.
	public String[] getSearchTermTwo(String abstractType, Integer eventID){

		// Same as getSearchTermOne but for abstractSearchTwo, with the same duplicate behaviour
		// after upper-casing.
		String sqlQuery = "SELECT DISTINCT abstractSearchTwo FROM abstracts WHERE abstractType LIKE LOWER(?) AND eventID = "  + eventID + " AND abstractSearchTwo <> '' ORDER BY UPPER(abstractSearchTwo) ASC";

        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { "%" + abstractType + "%" });
        
        String[] searchTerms= new String[cursorResults.getCount()];

        int i = 0;

        if (cursorResults.moveToFirst()) {
        	do {
        		
        		searchTerms[i] = cursorResults.getString(cursorResults.getColumnIndex("abstractSearchTwo")).toUpperCase();
	        	i++;
        	}
        	while (cursorResults.moveToNext());    	
        }
        
        if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
   		}
   			
        return searchTerms;
        
	}
	
	//Returning selected query values.
	public String[][] getTitle(String searchText, String abstractType, Integer eventID){
			
			// Abstracts with exactly this title, a type containing abstractType, in the event, as
			// 10-slot rows. Slot 5 holds the title here.
			String sqlQuery = "SELECT * FROM abstracts WHERE abstractTitle = ?" + " AND abstractType LIKE LOWER(?) AND eventID = "  + eventID + "" + "  ORDER BY abstractTitle ASC;";

		    // The bindings are the title as given, then the lower-cased type pattern.
		    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(searchText), "%" + abstractType + "%" });
		    String[][] abstractQueryResults = new String[cursorResults.getCount()][10]; 

		    int x = 0;
		    
		    if (cursorResults.moveToFirst()) {
		    	do {

		    		abstractQueryResults[x][0] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][1] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][2] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		
		    		abstractQueryResults[x][3] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
		    		abstractQueryResults[x][4] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("allowingSharing")));
		    		abstractQueryResults[x][5] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][6] =   cursorResults.getString(cursorResults.getColumnIndex("abstractID"));
		    		abstractQueryResults[x][7] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		abstractQueryResults[x][8] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][9] =   cursorResults.getString(cursorResults.getColumnIndex("abstractContent"));
		    		
		    		x = x+1;
		    	}
		    	while (cursorResults.moveToNext());    	
		    }
		    
		    if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
	    	}
	   			
		    return abstractQueryResults;
	        
		}
	
	//Returning selected query values.
	public String[][] getKey(String searchText, String abstractType, Integer eventID){
			
			// Abstracts of exactly this type in the event whose abstractSearchOne contains
			// searchText, compared case-insensitively through LOWER on both sides.
			String sqlQuery = "SELECT * FROM abstracts WHERE abstractType = ?" + " AND LOWER(abstractSearchOne) LIKE LOWER(?)" + " AND eventID = "  + eventID + " ORDER BY abstractTitle ASC;";

		    // The type is bound first because its placeholder comes first in the SQL.
		    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(abstractType), "%" + searchText + "%" });
		    String[][] abstractQueryResults = new String[cursorResults.getCount()][10]; 

		    int x = 0;
		    
		    if (cursorResults.moveToFirst()) {
		    	do {

		    		abstractQueryResults[x][0] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][1] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][2] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		
		    		abstractQueryResults[x][3] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
		    		abstractQueryResults[x][4] =   Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("allowingSharing")));
		    		// Slots 2, 5 and 6 all hold the same resolved URL.
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][5] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][5] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][6] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][6] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		
		    		abstractQueryResults[x][7] =   cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		abstractQueryResults[x][8] =   cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][9] =    cursorResults.getString(cursorResults.getColumnIndex("abstractContent"));
		    		
		    		x = x+1;
		    	}
		    	while (cursorResults.moveToNext());    	
		    }
		   
		    if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
	    	}
	   			
		    return abstractQueryResults;
	        
		}
	
	//Returning selected query values.
	public String[][] getAllAbstracts(String abstractType, String searchText, Integer eventID){
			
			// Abstracts of exactly this type whose title contains searchText, in the event, as
			// 7-slot rows.
			String sqlQuery = "SELECT * FROM abstracts WHERE abstractType = ?" + " AND abstractTitle LIKE ?" + " AND eventID = "  + eventID + " ORDER BY abstractTitle ASC;";

		    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(abstractType), "%" + searchText + "%" });
		    // Only seven slots here, so callers must not read beyond index 6.
		    String[][] abstractQueryResults = new String[cursorResults.getCount()][7]; 

		    int x = 0;
		    
		    if (cursorResults.moveToFirst()) {
		    	do {
		    		abstractQueryResults[x][0] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][1] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][2] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		
		    		abstractQueryResults[x][3] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
		    		abstractQueryResults[x][4] =   Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("allowingSharing")));
		    		// Slot 5 always puts CMS_URL before internalURL without the emptiness test. An
		    		// empty internalURL therefore yields the bare CMS_URL value, while slot 6
		    		// applies the usual rule.
		    		abstractQueryResults[x][5] =   myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));

		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][6] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][6] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		x = x+1;
		    	}
		    	while (cursorResults.moveToNext());    	
		    }
		   
		    
		    if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
	    	}
	   			
		    return abstractQueryResults;
	        
		}
	
	//Returning selected query values.
	public String[][] getPoster(String searchText, String abstractType, Integer eventID){
			
			// Like getKey but matches abstractSearchTwo, and the first two slots are swapped:
			// author in 0, title in 1.
			String sqlQuery = "SELECT * FROM abstracts WHERE abstractType = ?" + " AND LOWER(abstractSearchTwo) LIKE LOWER(?)" + " AND eventID = "  + eventID + " ORDER BY abstractTitle ASC";

		    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(abstractType), "%" + searchText + "%" });
		    String[][] abstractQueryResults = new String[cursorResults.getCount()][10]; 

		    int x = 0;
		    
		    if (cursorResults.moveToFirst()) {
		    	do {

		    		abstractQueryResults[x][0] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		abstractQueryResults[x][1] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][2] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		abstractQueryResults[x][3] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
		    		abstractQueryResults[x][4] =   Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("allowingSharing")));
		    		
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][5] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][5] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][6] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][6] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		// Slots 7 to 9 return to the author, title, content order used by the other
		    		// 10-slot abstract queries.
		    		abstractQueryResults[x][7] =   cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		abstractQueryResults[x][8] =   cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][9] =    cursorResults.getString(cursorResults.getColumnIndex("abstractContent"));
		    		
		    		x = x+1;
		    	}
		    	while (cursorResults.moveToNext());    	
		    }
		    
		    
		    if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
	    	}
	   			
		    return abstractQueryResults;
	        
		}
	
	//Returning selected query values.
	public String[][] getFreeSearchAbstracts(String searchText, String abstractType, Integer eventID){
			
			// Abstracts of exactly abstractType in the event whose author, title or content
			// contains searchText. The title test appears twice, so there are five placeholders in
			// all.
			String sqlQuery = "SELECT * FROM abstracts WHERE (abstractAuthor LIKE ?" + " OR abstractTitle LIKE ?" + " OR abstractTitle LIKE ?" + " OR abstractContent LIKE ?)" +  " AND abstractType = ?  AND eventID = "  + eventID + "  ORDER BY abstractTitle ASC;";

			String likeTerm = "%" + searchText + "%";

		    // The args array carries the wildcard term four times and then the type, matching the
		    // five placeholders in order.
		    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm, likeTerm, String.valueOf(abstractType) });
		    String[][] abstractQueryResults = new String[cursorResults.getCount()][10]; 

		    int x = 0;
		    
		    if (cursorResults.moveToFirst()) {
		    	do {

		    		abstractQueryResults[x][0] =  cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][1] =  cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		if (cursorResults.getString(cursorResults.getColumnIndex("internalURL")).length() > 0)
		     		{
		    				abstractQueryResults[x][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + cursorResults.getString(cursorResults.getColumnIndex("internalURL"));
		     		}
		     		else
		     		{
		    				abstractQueryResults[x][2] = cursorResults.getString(cursorResults.getColumnIndex("externalURL"));
		     		}
		    		
		    		
		    		abstractQueryResults[x][3] =  Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("abstractID")));
		    		abstractQueryResults[x][4] =   Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("allowingSharing")));
		    		abstractQueryResults[x][5] =   cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][6] =    cursorResults.getString(cursorResults.getColumnIndex("abstractID"));
		    		abstractQueryResults[x][7] =   cursorResults.getString(cursorResults.getColumnIndex("abstractAuthor"));
		    		abstractQueryResults[x][8] =   cursorResults.getString(cursorResults.getColumnIndex("abstractTitle"));
		    		abstractQueryResults[x][9] =   cursorResults.getString(cursorResults.getColumnIndex("abstractContent"));
		    		
		    		x = x+1;
		    	} while (cursorResults.moveToNext());    	
		    }
		    
		    
		    if (cursorResults != null && !cursorResults.isClosed()) {
		 		 cursorResults.close();
		    	}
		   			
		    return abstractQueryResults;
		        
		}
	
	/**
	 * Returns 1 when the event has any abstract of exactly this type, otherwise 0; the loop only
	 * sets the flag.
	 */
	public Integer getBriefcaseActivation(Integer eventID, String abstractType)
    {
		String sqlQuery = "SELECT * FROM abstracts WHERE eventID = " + eventID + " AND abstractType = ?;";

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(abstractType) });
    	Integer isThere = 0;
    	
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
			
			 	isThere = 1;
			 	
			} while (cursorResults.moveToNext());
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return isThere;
    }
	
	//Returning selected query values.
	public Integer isPartialLogin(Integer pageID)
	{

		// Returns requireLogin of the menu item whose menuItemID equals the pageID argument, and 0
		// when none matches.
		String sqlQuery = "SELECT * FROM menuItems WHERE menuItemID = " + pageID + ";";

        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);

        Integer loginRequired = 0;
        
      	 	if (cursorResults.moveToFirst()) { 
	  		do {		   		
				
    			// With several rows the last value read wins.
    			loginRequired = cursorResults.getInt(cursorResults.getColumnIndex("requireLogin"));
			 	
			} while (cursorResults.moveToNext());
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
        
       	return loginRequired;
	}
	
	
	
	public String[]  getAgenda(Integer pageID){
			
			// Builds an 11-slot agenda entry for one page.
			String sqlQuery = "SELECT * FROM pages WHERE pageID = " + pageID + " " + ";";
			
			Cursor agendaCursor = myDataBase.rawQuery(sqlQuery, null);
			
			// The slots are id, start, finish (repeated in slot 3), the literal session, title,
			// and fixed markers 0, 0, none, 0, 0. An unknown page leaves every slot null.
			String[] agendaArray = new String[11];

			if (agendaCursor.moveToFirst()) {
						agendaArray[0] = Integer.toString(agendaCursor.getInt(agendaCursor.getColumnIndex("pageID")));
						agendaArray[1] = agendaCursor.getString(agendaCursor.getColumnIndex("sessionTimeStart"));
						agendaArray[2] = agendaCursor.getString(agendaCursor.getColumnIndex("sessionTimeFinish"));
						agendaArray[3] = agendaCursor.getString(agendaCursor.getColumnIndex("sessionTimeFinish"));
						agendaArray[4] = "session";
						agendaArray[5] = agendaCursor.getString(agendaCursor.getColumnIndex("pageTitle"));
						agendaArray[6] = "0";
						agendaArray[7] = "0";
						agendaArray[8] = "none";
						agendaArray[9] = "0";
						agendaArray[10] = "0";
			}
			
			if (agendaCursor != null && !agendaCursor.isClosed()) {
			 		 agendaCursor.close();
		   	}
			
			return agendaArray;
		
	}
	
	public String[][] getOriginMeeting(Integer userID)
	{
		
		// Bookings the user requested, of any status, as 7-slot rows.
		String sqlQuery = "SELECT * FROM meetingBookings WHERE requestedByUserID = " + userID + ";";

		int[] intArray = {0 , 0};

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 7;
	 
		//Now create an array with the dimensions specified above.
		String[][] originQuery = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				// Slot 0 is mbID plus 100000, so 42 becomes 100042. getApproverMeeting applies the
				// same offset, so ids from both lists use one numbering.
				originQuery[myCounter][0] =   Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("mbID")) + 100000);
				// Slot 1 is the finish time and slot 2 the start, in that order.
				originQuery[myCounter][1] =   cursorResults.getString(cursorResults.getColumnIndex("meetingFinishTime"));							
				originQuery[myCounter][2] =   cursorResults.getString(cursorResults.getColumnIndex("meetingStartTime"));				
				originQuery[myCounter][3] =   cursorResults.getString(cursorResults.getColumnIndex("requestMessageText"));				
				// Slot 4 is the confirming user, read as text.
				originQuery[myCounter][4] =   cursorResults.getString(cursorResults.getColumnIndex("confirmedByUserID"));				
				originQuery[myCounter][5] =   cursorResults.getString(cursorResults.getColumnIndex("mbLocation"));				
				originQuery[myCounter][6] =   cursorResults.getString(cursorResults.getColumnIndex("mbStatus"));	
				
			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
		
		//Return query results.
		return originQuery;
	}
	
	public String getTopBanner(Integer eventID)
    {
		// The Android header banner of the event with /uploads/ removed, or the empty string when
		// there is no row.
		String sqlQuery = "SELECT DISTINCT headerBannerAndroid FROM events WHERE eventID = " + eventID;

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	String imageURL = "";
    	
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
			
			 	// replace needs a non-null headerBannerAndroid. With several rows the last one
			 	// wins.
			 	imageURL = cursorResults.getString(cursorResults.getColumnIndex("headerBannerAndroid")).replace("/uploads/", "");
			 	
			} while (cursorResults.moveToNext());
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return imageURL;
    }
	
	public String getTopBannerHome(Integer eventID)
    {
		// Same as getTopBanner but for the headerBannerHome column.
		String sqlQuery = "SELECT DISTINCT headerBannerHome FROM events WHERE eventID = " + eventID;

    	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
    	String imageURL = "";
    	
    	
    	 if (cursorResults.moveToFirst()) { 
	  		do {		   		
			
			 	imageURL = cursorResults.getString(cursorResults.getColumnIndex("headerBannerHome")).replace("/uploads/", "");
			 	
			} while (cursorResults.moveToNext());
	  		
    	 }
    	 
    	 if (cursorResults != null && !cursorResults.isClosed()) {
    		  cursorResults.close();
    	 }
   		
    	
 		return imageURL;
    }
	
	public String[][] getApproverMeeting(Integer userID){
		
		// Bookings the user is asked to confirm, with the same 7-slot layout and mbID offset as
		// getOriginMeeting.
		String sqlQuery = "SELECT * FROM meetingBookings WHERE confirmedByUserID = " + userID + ";";

		int[] intArray = {0 , 0};

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 7;
	 
		//Now create an array with the dimensions specified above.
		String[][] originQuery = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				originQuery[myCounter][0] =   Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("mbID")) + 100000);
				originQuery[myCounter][1] =   cursorResults.getString(cursorResults.getColumnIndex("meetingFinishTime"));							
				originQuery[myCounter][2] =   cursorResults.getString(cursorResults.getColumnIndex("meetingStartTime"));				
				originQuery[myCounter][3] =   cursorResults.getString(cursorResults.getColumnIndex("requestMessageText"));				
				// Slot 4 here is the requesting user, where getOriginMeeting puts the confirming
				// user.
				originQuery[myCounter][4] =   cursorResults.getString(cursorResults.getColumnIndex("requestedByUserID"));				
				originQuery[myCounter][5] =   cursorResults.getString(cursorResults.getColumnIndex("mbLocation"));				
				originQuery[myCounter][6] =   cursorResults.getString(cursorResults.getColumnIndex("mbStatus"));		
				
			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
		
		//Return query results.
		return originQuery;

	}
	
	
	public String[][] getPageText(Integer pageID){
		
		// All details of one page as 30-slot rows; the ORDER BY only matters if several rows share
		// the id.
		String sqlQuery = "SELECT * FROM pages WHERE pageID=" + pageID + " ORDER by sessionTimeStart ASC";
		
		Cursor sessionCursor = myDataBase.rawQuery(sqlQuery, null);
	    // Null when the page id is unknown; the array is built only once a first row exists.
	    String[][] sessionArray = null;  
	    
	    if (sessionCursor.moveToFirst()) {
	    	
	    	int[] intArray = {0 , 0};
		 
		  		
	  		 intArray[0]  = sessionCursor.getCount();
			 intArray[1] = 30;
			 
			//Now create an array with the dimensions specified above.
			sessionArray = (String[][]) Array.newInstance(String.class, intArray);
	    	
	    	 int myCounter = 0;
	    	
	    	do{
				
				sessionArray[myCounter][0] = sessionCursor.getString(sessionCursor.getColumnIndex("pageContent"));
				sessionArray[myCounter][1] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("pageID")));
				// Slots 2, 7 and 16 are fixed at 0.
				sessionArray[myCounter][2] = "0";
				sessionArray[myCounter][3] = sessionCursor.getString(sessionCursor.getColumnIndex("pageTitle"));
				sessionArray[myCounter][4] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("enableNotes")));
				sessionArray[myCounter][5] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("enableFeedback")));
				sessionArray[myCounter][6] = sessionCursor.getString(sessionCursor.getColumnIndex("feedbackFormURL"));
				sessionArray[myCounter][7] = "0";
				sessionArray[myCounter][8] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("enableVoting")));
				sessionArray[myCounter][9] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("enableQuestion")));
				// Slots 9 and 10 both come from enableQuestion.
				sessionArray[myCounter][10] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("enableQuestion")));
				sessionArray[myCounter][11] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("addWebsite")));
				sessionArray[myCounter][12] = sessionCursor.getString(sessionCursor.getColumnIndex("addWebsiteURL"));
				sessionArray[myCounter][13] = sessionCursor.getString(sessionCursor.getColumnIndex("sessionTimeStart"));
				sessionArray[myCounter][14] = sessionCursor.getString(sessionCursor.getColumnIndex("sessionTimeFinish"));
				sessionArray[myCounter][15] = sessionCursor.getString(sessionCursor.getColumnIndex("pageSubTitle"));
				sessionArray[myCounter][16] = "0";
				sessionArray[myCounter][17] = sessionCursor.getString(sessionCursor.getColumnIndex("pageType"));
				sessionArray[myCounter][18] = sessionCursor.getString(sessionCursor.getColumnIndex("votingFormURL"));
				sessionArray[myCounter][19] = sessionCursor.getString(sessionCursor.getColumnIndex("pageMainImgURL"));	
				sessionArray[myCounter][20] = sessionCursor.getString(sessionCursor.getColumnIndex("showTimeType"));
				sessionArray[myCounter][21] = sessionCursor.getString(sessionCursor.getColumnIndex("twitter"));
				sessionArray[myCounter][22] = sessionCursor.getString(sessionCursor.getColumnIndex("facebook"));
				sessionArray[myCounter][23] = sessionCursor.getString(sessionCursor.getColumnIndex("linkedIn"));
				sessionArray[myCounter][24] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("closedSession")));
				sessionArray[myCounter][25] =  sessionCursor.getString(sessionCursor.getColumnIndex("phoneNumber"));
				sessionArray[myCounter][26] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("eventID")));
				sessionArray[myCounter][27] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("showTime")));
				sessionArray[myCounter][28] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("showInMyAgenda")));
				sessionArray[myCounter][29] = sessionCursor.getString(sessionCursor.getColumnIndex("youtube"));
				myCounter = myCounter + 1;
				
				} while (sessionCursor.moveToNext());
					
				if (sessionCursor != null && !sessionCursor.isClosed()) {
				 		 sessionCursor.close();
			   	}
	    	}
	    
		return sessionArray;
	}
	
	
	
	
	//Query to count results and populate arrays.
	public String[][] getSearchResult(String searchText) {

		
		// Distinct session pages shown on the app whose content, title or subtitle contains
		// searchText, ordered by start then title. Rows have four slots: title twice, pageID, and
		// a label.
		String sqlQuery = "SELECT DISTINCT a.pageTitle, a.pageID, a.pageType, a.sessionTimeStart, a.pageSubTitle " +
    "FROM pages a LEFT JOIN abstractsToPages b ON a.pageID = b.pageID INNER JOIN menuItems c ON a.pageID = c.pageID  " +
    " WHERE c.showOnApp = 1 AND (upper(pageContent) LIKE upper(?) OR upper(pageTitle) LIKE upper(?) OR upper(pageContent) LIKE upper(?) OR upper(pageSubTitle) LIKE upper(?)) AND pageType = 'session' ORDER BY sessionTimeStart, pageTitle ASC;";
				
		int[] intArray = {0, 0};

		// Four bindings of the same term; the content test appears twice in the SQL.
		String likeTerm = "%" + searchText + "%";

	 	//Execute the query on the database.
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm, likeTerm });
	
			//Find the size of the cursor results.
			intArray[0]  = cursorResults.getCount();
			// Four slots per row: title, title, pageID and label.
			intArray[1] = 4;
		 	
			//Now create an array with the dimensions specified above.
		 	String[][] sessionArray = (String[][]) Array.newInstance(String.class, intArray);

		
		
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				sessionArray[myCounter][0] = cursorResults.getString(cursorResults.getColumnIndex("pageTitle"));
				sessionArray[myCounter][1] = cursorResults.getString(cursorResults.getColumnIndex("pageTitle"));
				// pageID is read as stored text here, not through getInt.
				sessionArray[myCounter][2] = cursorResults.getString(cursorResults.getColumnIndex("pageID"));
				String tempMenuType = "";
				tempMenuType = cursorResults.getString(cursorResults.getColumnIndex("pageType"));
			 	if (tempMenuType.contains("session")){
					// Formats are created per row. Here the display pattern carries only the date,
					// and the time is appended from the raw string.
					SimpleDateFormat dateFormatDBQuery =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.UK);
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.UK);				
					String newDate = "";
					try {
						//Parse the DB time string and re-format it as a date.
						newDate = sdf.format(dateFormatDBQuery.parse(cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart"))));
					} catch (java.text.ParseException e) {
						e.printStackTrace();
					}
					// The label is the date as dd MMM yyyy with UK English months, then HH:mm from
					// characters 11 to 15, then the subtitle. A 09:30 start with subtitle Room 2
					// gives the date, 09:30 and Room 2 separated by spaces. If parsing failed, the
					// date part is empty and the label starts with a space.
					sessionArray[myCounter][3] = newDate + " " + cursorResults.getString(cursorResults.getColumnIndex("sessionTimeStart")).substring(11,16) + " " + cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
				}
				else{
					// Non-session rows use the subtitle alone.
					sessionArray[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("pageSubTitle"));
				}
				myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
		    
		//Return query results.
		return sessionArray;
	}
	
	public String[][] getSessionAttIDs(Integer userID, Integer eventID)
	{
		
		// Distinct pages the user attends, as pageID and title, with no event condition in the
		// SQL.
		String sqlQuery = "SELECT DISTINCT b.pageID, b.pageTitle FROM attendiesToPages a INNER JOIN pages b ON a.pageID = b.pageID WHERE a.userID = " + userID + ";";
		
		Cursor sessionCursor = myDataBase.rawQuery(sqlQuery, null);
		
		// Null when the user attends nothing.
		String speakerArray[][] = null;
		
		if (sessionCursor.moveToFirst()) {
			
			int[] intArray = {0 , 0};
			
			intArray[0]  = sessionCursor.getCount();
		    intArray[1] = 2;
			
			speakerArray = (String[][]) Array.newInstance(String.class, intArray);
	
			int myCounter = 0;
			
			do{
	
				speakerArray[myCounter][0] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("pageID")));
				speakerArray[myCounter][1] = sessionCursor.getString(sessionCursor.getColumnIndex("pageTitle"));
			 	
				myCounter = myCounter + 1;
			
			} while (sessionCursor.moveToNext());
		}
		
		if (sessionCursor != null && !sessionCursor.isClosed()) {
	 		 sessionCursor.close();
  		}
		
		return speakerArray;
	}	
	
	//Returning selected query values.
	public String[][] getSessionIDs(Integer userID, Integer eventID)
	{
		
		// Distinct pages the user speaks at through speakersToPages, as id, title and start. The
		// event condition applies to the user's usersToEvents link, not to the page.
		String sqlQuery = "SELECT DISTINCT b.pageID, b.pageTitle, b.sessionTimeStart " +
						"FROM speakersToPages a INNER JOIN pages b ON a.pageID = b.pageID INNER JOIN usersToEvents c ON a.userID = c.userID " +
						"WHERE c.userID = "  + userID + " AND c.eventID = " + eventID + ";";
		
		Cursor sessionCursor = myDataBase.rawQuery(sqlQuery, null);
		// Null when the user speaks at nothing.
		String speakerArray[][] = null;
						
		
		if (sessionCursor.moveToFirst()) {
			
			int[] intArray = {0 , 0};
			
			intArray[0]  = sessionCursor.getCount();
		    intArray[1] = 3;
			
		    speakerArray = (String[][]) Array.newInstance(String.class, intArray);
		   
		    
		    int myCounter = 0;
			
			do{
	
				speakerArray[myCounter][0] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("pageID")));
				speakerArray[myCounter][1] = sessionCursor.getString(sessionCursor.getColumnIndex("pageTitle"));
				speakerArray[myCounter][2] = sessionCursor.getString(sessionCursor.getColumnIndex("sessionTimeStart"));
				 	
				myCounter = myCounter + 1;
			
			} while (sessionCursor.moveToNext());
		}
		
		if (sessionCursor != null && !sessionCursor.isClosed()) {
	 		 sessionCursor.close();
  		}
		
		return speakerArray;
	}
	
	//Returning selected query values.
	public String[][] getSpeakerIDs(Integer pageID, Integer eventID)
	{
		
		// Speakers of a page with role name and description, ordered by display_name then last
		// name. A speaker with several roles yields one row per role, and no speakers give null.
		String sqlQuery = "SELECT DISTINCT a.userID, b.lastName, b.firstName, b.pictureURL, b.company, b.jobTitle, d.display_name, d.description " +
						"FROM speakersToPages a INNER JOIN users b ON a.userID = b.id INNER JOIN role_user c ON b.id = c.user_id INNER JOIN roles d ON c.role_id = d.id " +
						"WHERE pageID = "  + pageID + " ORDER BY d.display_name, b.lastName ASC;";

		
		Cursor sessionCursor = myDataBase.rawQuery(sqlQuery, null);
		String speakerArray[][] = null;
						
		
		if (sessionCursor.moveToFirst()) {
				    
			int[] intArray = {0 , 0};
			 
		  		
		  		 intArray[0]  = sessionCursor.getCount();
				 intArray[1] = 7;
				 
				//Now create an array with the dimensions specified above.
				 speakerArray = (String[][]) Array.newInstance(String.class, intArray);
				 
				 int myCounter = 0;
				 
				do{
					
					speakerArray[myCounter][0] = Integer.toString(sessionCursor.getInt(sessionCursor.getColumnIndex("userID")));
					speakerArray[myCounter][1] = sessionCursor.getString(sessionCursor.getColumnIndex("firstName")) + " " + sessionCursor.getString(sessionCursor.getColumnIndex("lastName"));
					// The picture path loses /uploads/; replace needs a non-null pictureURL.
					speakerArray[myCounter][2] = sessionCursor.getString(sessionCursor.getColumnIndex("pictureURL")).replace("/uploads/", "");				
					speakerArray[myCounter][3] = sessionCursor.getString(sessionCursor.getColumnIndex("company"));	
					speakerArray[myCounter][4] =  sessionCursor.getString(sessionCursor.getColumnIndex("display_name"));
					speakerArray[myCounter][5] =  sessionCursor.getString(sessionCursor.getColumnIndex("description"));
					speakerArray[myCounter][6] =  sessionCursor.getString(sessionCursor.getColumnIndex("jobTitle"));
					 	
					myCounter = myCounter + 1;
				
				} while (sessionCursor.moveToNext());
			}
		
		
		if (sessionCursor != null && !sessionCursor.isClosed()) {
	 		 sessionCursor.close();
  	}
		
		return speakerArray;
	}
	
	//Returning selected query values.
	public String[][]  getAbstractIDs(Integer pageID){
			
			//Variables required for query.
			int[] intArray = {0 , 0};
			// Distinct abstracts linked to a page, as id, title and resolved URL.
			String sqlQuery = "SELECT DISTINCT b.* " +
					"FROM abstractsToPages a INNER JOIN abstracts b ON a.abstractID = b.abstractID " +		
					"WHERE a.pageID = " + pageID + " ;";
		
			Cursor abstractCursor = myDataBase.rawQuery(sqlQuery, null);
			// Sized from the count first, so an empty result returns a zero-length array, not
			// null. When rows exist, the Array.newInstance call below builds a fresh array of the
			// same shape.
			String speakerArray[][]  = new String[abstractCursor.getCount()][3];
			
			int myCounter = 0;
			
			
			if (abstractCursor.moveToFirst()) {
			    
			    //Find the size of the cursor results.
			    intArray[0]  = abstractCursor.getCount();
			    intArray[1] = 3;
			    
			    //Now create an array with the dimensions specified above.
			    speakerArray = (String[][]) Array.newInstance(String.class, intArray);
			     	  				
				do{
					//Assign the query results line by line
					speakerArray[myCounter][0] = Integer.toString(abstractCursor.getInt(abstractCursor.getColumnIndex("abstractID")));
					speakerArray[myCounter][1] =  abstractCursor.getString(abstractCursor.getColumnIndex("abstractTitle"));
					
		   			// Same internal/external URL rule as the other abstract queries.
		   			if (abstractCursor.getString(abstractCursor.getColumnIndex("internalURL")).length() > 0)
		   			{
		   				speakerArray[myCounter][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + abstractCursor.getString(abstractCursor.getColumnIndex("internalURL"));
		   			}
		   			else
		   			{
		   				speakerArray[myCounter][2] = abstractCursor.getString(abstractCursor.getColumnIndex("externalURL"));
		   			}
				    	
				    myCounter = myCounter + 1;
				    
			    } while (abstractCursor.moveToNext());
			}
			
			if (abstractCursor != null && !abstractCursor.isClosed()) {
		 		 abstractCursor.close();
	    	}
			
			return speakerArray;
		}
	
	
	public String getPageTitle(Integer pageID)
	{
		
		// The title of one page, or General Notes when the id is unknown.
		String sqlQuery = "SELECT pageTitle FROM pages WHERE pageID="+pageID;

        Cursor sessionCursor = myDataBase.rawQuery(sqlQuery, null);
        String pageTitle = "General Notes";
        
        if (sessionCursor.moveToFirst()) {
        	
        	pageTitle = sessionCursor.getString(sessionCursor.getColumnIndex("pageTitle"));
        	
        } 
        
        if (sessionCursor != null && !sessionCursor.isClosed()) {
	 		 sessionCursor.close();
	   	}
				
        return pageTitle;
	}
	
	/******* END OF Abstracts and Briefcase Queries *******/
	
	//Returning selected query values.
	public String[] getEventIcon()
	{
		
		// eventIcon of every events row, including inactive events, in table order.
		String sqlQuery = "SELECT eventIcon FROM events;";

        Cursor cursorIcon = myDataBase.rawQuery(sqlQuery, null);
        String[] iconResults = new String[cursorIcon.getCount()];
        
        int i = 0;

        if (cursorIcon.moveToFirst()) {
        	do {

        		
        		iconResults[i] =  cursorIcon.getString(cursorIcon.getColumnIndex("eventIcon"));
	        			   
	        	i++;
        	}
        	while (cursorIcon.moveToNext());    	
	   	}    
        
        if (cursorIcon != null && !cursorIcon.isClosed()) {
	 		 cursorIcon.close();
	   	}
        
        return iconResults;                            
	}

	//Returning selected query values.
	public String[][] getMaps(Integer mapID)
	{
		
		// Venues of a map through mapsToVenues, as name, first address line, longitude, latitude
		// and venueID.
		String sqlQuery = "SELECT c.* " +
						"FROM maps a INNER JOIN mapsToVenues b ON a.mapID = b.mapID INNER JOIN venues c ON b.venueID = c.venueID " +
						"WHERE a.mapID =  "  + mapID + ";";

		
		int[] intArray = {0 , 0};

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		 
		//Find the size of the cursor results.
		intArray[0]  = cursorResults.getCount();
		intArray[1] = 5;
	 
		//Now create an array with the dimensions specified above.
		String[][] mapVenueArray = (String[][]) Array.newInstance(String.class, intArray);
	 
		//Assign the query results line by line
		int myCounter = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				mapVenueArray[myCounter][0] =   cursorResults.getString(cursorResults.getColumnIndex("venueName"));
				mapVenueArray[myCounter][1] =   cursorResults.getString(cursorResults.getColumnIndex("addressLine1"));
				// Coordinates are doubles formatted with Double.toString, so 0.1 stays 0.1 and 2
				// becomes 2.0. Longitude comes before latitude.
				mapVenueArray[myCounter][2] =   Double.toString(cursorResults.getDouble(cursorResults.getColumnIndex("venueLong")));				
				mapVenueArray[myCounter][3] =   Double.toString(cursorResults.getDouble(cursorResults.getColumnIndex("venueLat")));	
				mapVenueArray[myCounter][4] =   Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("venueID")));	

			 	myCounter = myCounter + 1;
			 	
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}
		
		//Return query results.
		return mapVenueArray;
	}
	
	
	public String[][]  getChatContacts(String searchTerm, Integer eventID){
					
					// Users of the event with chatDisplay 1 whose last name, company or first name
					// contains searchTerm, ordered by upper-cased last name. Rows have 12 slots,
					// and a user with several roles appears once per role.
					String sqlQuery = "SELECT a.*, c.role_id FROM users a INNER JOIN usersToEvents b ON a.id = b.userID INNER JOIN role_user c ON a.id = c.user_id " +
					" WHERE (a.lastName LIKE ? OR a.company LIKE ? OR a.firstName LIKE ?) AND a.chatDisplay = 1 " +
					" AND b.eventID = " + eventID + " " +

					" ORDER BY UPPER(a.lastName) ASC;";

					// Three bindings in the order last name, company, first name.
					String likeTerm = "%" + searchTerm + "%";
					
					Cursor chatsCursor = myDataBase.rawQuery(sqlQuery, new String[] { likeTerm, likeTerm, likeTerm });
					
					int[] intArray = {0 , 0};
			 
					intArray[0]  = chatsCursor.getCount();
					intArray[1] = 12;
					
					//Now create an array with the dimensions specified above.
					String [][] chatsArray = (String[][]) Array.newInstance(String.class, intArray);
					
					int myCounter = 0;
					
					if (chatsCursor.moveToFirst()) {
		   				do
						{
			   			
		   					chatsArray[myCounter][0] = Integer.toString(chatsCursor.getInt(chatsCursor.getColumnIndex("id")));
		   					chatsArray[myCounter][1] =  chatsCursor.getString(chatsCursor.getColumnIndex("firstName"));
		   					chatsArray[myCounter][2] =  chatsCursor.getString(chatsCursor.getColumnIndex("lastName"));	
		   					chatsArray[myCounter][3] =  chatsCursor.getString(chatsCursor.getColumnIndex("jobTitle"));	
							chatsArray[myCounter][4] =  chatsCursor.getString(chatsCursor.getColumnIndex("company"));			
							chatsArray[myCounter][5] =  chatsCursor.getString(chatsCursor.getColumnIndex("email"));
		   					// replace needs a non-null pictureURL; the /uploads/ prefix is removed
		   					// as elsewhere.
		   					chatsArray[myCounter][6] = chatsCursor.getString(chatsCursor.getColumnIndex("pictureURL")).replace("/uploads/", "");
		   					// The same chat identifier construction as getUserLoginInfo and
		   					// getChatContact.
		   					chatsArray[myCounter][7] = "member-" + Integer.toString(chatsCursor.getInt(chatsCursor.getColumnIndex("id"))) + "@chat.example";
		   					chatsArray[myCounter][8] = Integer.toString(chatsCursor.getInt(chatsCursor.getColumnIndex("registrationStatus")));
		   					chatsArray[myCounter][9] = Integer.toString(chatsCursor.getInt(chatsCursor.getColumnIndex("role_id")));
		   					chatsArray[myCounter][10] = chatsCursor.getString(chatsCursor.getColumnIndex("userTags"));
		   					// allowingSharing is read from the user row as decimal text.
		   					chatsArray[myCounter][11] = Integer.toString(chatsCursor.getInt(chatsCursor.getColumnIndex("allowingSharing")));

		   					myCounter = myCounter + 1;  
		   					
		   				} while (chatsCursor.moveToNext());
					}
					
					if (chatsCursor != null && !chatsCursor.isClosed()) {
	   		 			chatsCursor.close();
					}

			return chatsArray;
	}
	
	public String getMotionArrays(Integer pageID){
		
		// eventsForcePageID of a page, read as text.
		String sqlQuery = "SELECT eventsForcePageID FROM pages WHERE pageID = " + pageID + ";";

        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
        // X is returned only when the page row is missing; a present but NULL value returns null.
        String eventsForcePageID = "X";
        
        if (cursorResults.moveToFirst()) {
        	
        	eventsForcePageID =  cursorResults.getString(cursorResults.getColumnIndex("eventsForcePageID"));
		 	
        } 
        
        if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
	   	}
				                               
		return eventsForcePageID;
	}
	
	//Returning selected query values.
	public String[][] getMotionInfo(Integer motionID)
	{
		
		// opinion, first name and last name rows for one motion, ordered by opinion descending
		// then orderNR ascending.
		String sqlQuery = "SELECT * FROM motionIDs WHERE motion_id = " + motionID + " ORDER BY opinion DESC, orderNR ASC;";

	    Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
	    // Three slots per row, all read as text, including opinion.
	    String[][] motionContacts = new String[cursorResults.getCount()][3]; 

	    int x = 0;
	    
	    if (cursorResults.moveToFirst()) {
	    	do {

	    		motionContacts[x][0] =  cursorResults.getString(cursorResults.getColumnIndex("opinion"));
	    		motionContacts[x][1] =  cursorResults.getString(cursorResults.getColumnIndex("first_name"));
	    		motionContacts[x][2] =  cursorResults.getString(cursorResults.getColumnIndex("last_name"));
	    		
	    		x = x+1;
	    	}
	    	while (cursorResults.moveToNext());    	
	    }
	    
	    if (cursorResults != null && !cursorResults.isClosed()) {
 		 cursorResults.close();
    	}
   			
	    return motionContacts;
        
	}
	
	
	//Returning specific language elements from the DB. 
	public String[] getLanguage(Integer eventID)
	{
		
		// Copies 91 localized strings of the event into positional slots.
		String sqlQuery = "SELECT * FROM languageSettings WHERE eventID = " + eventID + ";";
		
	    Cursor langCursorResults = myDataBase.rawQuery(sqlQuery, null);
        // Callers read fixed indexes, so a new key belongs at index 91 onward. Inserting one
        // earlier would shift every later index. With no row, all 91 slots stay null.
        String langStrings[] = new String[91];  
        
      	 if (langCursorResults.moveToFirst()) { 
			 	langStrings[0] =  langCursorResults.getString(langCursorResults.getColumnIndex("addANote"));
	    		langStrings[1] =  langCursorResults.getString(langCursorResults.getColumnIndex("add"));
	    		langStrings[2] =  langCursorResults.getString(langCursorResults.getColumnIndex("AddToMyAgenda"));
	    		langStrings[3] =  langCursorResults.getString(langCursorResults.getColumnIndex("AddToContacts"));
	    		langStrings[4] =  langCursorResults.getString(langCursorResults.getColumnIndex("AddToBriefcase"));
	    		langStrings[5] =  langCursorResults.getString(langCursorResults.getColumnIndex("Back"));
	    		langStrings[6] =  langCursorResults.getString(langCursorResults.getColumnIndex("Next"));
	    		langStrings[7] =  langCursorResults.getString(langCursorResults.getColumnIndex("Edit"));
	    		langStrings[8] =  langCursorResults.getString(langCursorResults.getColumnIndex("Call"));
	    		langStrings[9] =  langCursorResults.getString(langCursorResults.getColumnIndex("Cancel"));
	    		langStrings[10] =  langCursorResults.getString(langCursorResults.getColumnIndex("Delete"));
	    		langStrings[11] =  langCursorResults.getString(langCursorResults.getColumnIndex("Done"));
	    		langStrings[12] =  langCursorResults.getString(langCursorResults.getColumnIndex("Email"));
	    		langStrings[13] =  langCursorResults.getString(langCursorResults.getColumnIndex("Save"));
	    		langStrings[14] =  langCursorResults.getString(langCursorResults.getColumnIndex("Search"));
	    		langStrings[15] =  langCursorResults.getString(langCursorResults.getColumnIndex("Submit"));
		    	langStrings[16] =  langCursorResults.getString(langCursorResults.getColumnIndex("Send"));
		    	langStrings[17] =  langCursorResults.getString(langCursorResults.getColumnIndex("print"));
		   		langStrings[18] =  langCursorResults.getString(langCursorResults.getColumnIndex("ViewMap"));
		    	langStrings[19] =  langCursorResults.getString(langCursorResults.getColumnIndex("ViewBriefcase"));
	    		langStrings[20] =  langCursorResults.getString(langCursorResults.getColumnIndex("ViewAllMessages"));
	    		langStrings[21] =  langCursorResults.getString(langCursorResults.getColumnIndex("ViewAllContacts"));
	    		langStrings[22] =  langCursorResults.getString(langCursorResults.getColumnIndex("ViewAll"));
	    		langStrings[23] =  langCursorResults.getString(langCursorResults.getColumnIndex("View"));
	    		langStrings[24] =  langCursorResults.getString(langCursorResults.getColumnIndex("WelcomeLoadingData"));
	    		langStrings[25] =  langCursorResults.getString(langCursorResults.getColumnIndex("SelectTheDay"));
	    		langStrings[26] =  langCursorResults.getString(langCursorResults.getColumnIndex("SelectChosenSession"));
	    		langStrings[27] =  langCursorResults.getString(langCursorResults.getColumnIndex("Login"));
	    		langStrings[28] =  langCursorResults.getString(langCursorResults.getColumnIndex("OK"));
	    		langStrings[29] =  langCursorResults.getString(langCursorResults.getColumnIndex("Help"));
	    		// Slot 30 reads the same Cancel column as slot 9.
	    		langStrings[30] =  langCursorResults.getString(langCursorResults.getColumnIndex("Cancel"));
	    			    	
		    	langStrings[31] = langCursorResults.getString(langCursorResults.getColumnIndex("MyAgenda"));
		    	langStrings[32] = langCursorResults.getString(langCursorResults.getColumnIndex("AddAgenda"));
		    	langStrings[33] = langCursorResults.getString(langCursorResults.getColumnIndex("RemoveAgenda"));
		    		    	
		    	langStrings[34] = langCursorResults.getString(langCursorResults.getColumnIndex("Question"));
		    	langStrings[35] = langCursorResults.getString(langCursorResults.getColumnIndex("Qname"));
		    	langStrings[36] = langCursorResults.getString(langCursorResults.getColumnIndex("Qcomp"));
		    	langStrings[37] = langCursorResults.getString(langCursorResults.getColumnIndex("Qquestin"));
		    	langStrings[38] = langCursorResults.getString(langCursorResults.getColumnIndex("Qerror"));
		    	langStrings[39] = langCursorResults.getString(langCursorResults.getColumnIndex("QerrorText"));
		    	
		    	langStrings[40] = langCursorResults.getString(langCursorResults.getColumnIndex("myAgendaVoting"));
		    	langStrings[41] = langCursorResults.getString(langCursorResults.getColumnIndex("myAgendaFeedback"));
		    	langStrings[42] = langCursorResults.getString(langCursorResults.getColumnIndex("myAgendaQuestion"));
		    	
		    	langStrings[43] = langCursorResults.getString(langCursorResults.getColumnIndex("loginHelpTitle"));
		    	langStrings[44] = langCursorResults.getString(langCursorResults.getColumnIndex("loginHelpText"));
		    	langStrings[45] = langCursorResults.getString(langCursorResults.getColumnIndex("loginError"));
		    	langStrings[46] = langCursorResults.getString(langCursorResults.getColumnIndex("loginErrorText"));

		    	langStrings[47] = langCursorResults.getString(langCursorResults.getColumnIndex("submissionSuccessHeader"));
		    	langStrings[48] = langCursorResults.getString(langCursorResults.getColumnIndex("submissionSuccessQuestion"));

		    	langStrings[49] = langCursorResults.getString(langCursorResults.getColumnIndex("saveDocumentTitle"));
		    	langStrings[50] = langCursorResults.getString(langCursorResults.getColumnIndex("documentSaved"));
		    	langStrings[51] = langCursorResults.getString(langCursorResults.getColumnIndex("documentRemoved"));
		    	langStrings[52] = langCursorResults.getString(langCursorResults.getColumnIndex("documentExists"));
		    	langStrings[53] = langCursorResults.getString(langCursorResults.getColumnIndex("furtherDocOptions"));
                langStrings[54] = langCursorResults.getString(langCursorResults.getColumnIndex("DeviceCalendarUpdated"));
		    	langStrings[55] = langCursorResults.getString(langCursorResults.getColumnIndex("SelectTheForm"));
		    	
		    	langStrings[56] = langCursorResults.getString(langCursorResults.getColumnIndex("SearchCategorySpeaker"));
		    	langStrings[57] = langCursorResults.getString(langCursorResults.getColumnIndex("SearchCategorySponsors"));
		    	langStrings[58] = langCursorResults.getString(langCursorResults.getColumnIndex("SearchResultsFor"));

		    	langStrings[59] = langCursorResults.getString(langCursorResults.getColumnIndex("notesDocs"));
		    	langStrings[60] = langCursorResults.getString(langCursorResults.getColumnIndex("notesProgram"));
		    	langStrings[61] = langCursorResults.getString(langCursorResults.getColumnIndex("notesGeneral"));
		    	langStrings[62] = langCursorResults.getString(langCursorResults.getColumnIndex("sendNotes"));
		    	
		    	langStrings[63] = langCursorResults.getString(langCursorResults.getColumnIndex("sendNotesText"));
		    	langStrings[64] = langCursorResults.getString(langCursorResults.getColumnIndex("noInternetText"));
		    	langStrings[65] = langCursorResults.getString(langCursorResults.getColumnIndex("submissionSuccessNotes"));
		    	langStrings[66] = langCursorResults.getString(langCursorResults.getColumnIndex("submissionSuccessDocs"));
		    	
		    	langStrings[67] = langCursorResults.getString(langCursorResults.getColumnIndex("submissionErrorQuestion"));
		    	langStrings[68] = langCursorResults.getString(langCursorResults.getColumnIndex("submissionErrorHeader"));
		    	langStrings[69] = langCursorResults.getString(langCursorResults.getColumnIndex("noNotes"));
		    	langStrings[70] = langCursorResults.getString(langCursorResults.getColumnIndex("saveError"));
		    	langStrings[71] = langCursorResults.getString(langCursorResults.getColumnIndex("noteNotSaved"));
		    	langStrings[72] = langCursorResults.getString(langCursorResults.getColumnIndex("noteSaveError"));
		    	langStrings[73] = langCursorResults.getString(langCursorResults.getColumnIndex("noteSaveSuccess"));
		    	langStrings[74] = langCursorResults.getString(langCursorResults.getColumnIndex("enterNote"));
		    	langStrings[75] = langCursorResults.getString(langCursorResults.getColumnIndex("sendDocuments"));
		    	langStrings[76] = langCursorResults.getString(langCursorResults.getColumnIndex("sendDocumentsText"));
		    	langStrings[77] = langCursorResults.getString(langCursorResults.getColumnIndex("savedDocumentsHeader"));
		    	langStrings[78] = langCursorResults.getString(langCursorResults.getColumnIndex("savedDocumentsInfo"));
		    	langStrings[79] = langCursorResults.getString(langCursorResults.getColumnIndex("searchResults"));
		    	langStrings[80] = langCursorResults.getString(langCursorResults.getColumnIndex("allDocuments"));
		    	
		    	langStrings[81] = langCursorResults.getString(langCursorResults.getColumnIndex("selfieAlreadySubmitted"));
		    	langStrings[82] = langCursorResults.getString(langCursorResults.getColumnIndex("selfieAlreadySubmittedText"));
		    	langStrings[83] = langCursorResults.getString(langCursorResults.getColumnIndex("selfieError"));
		    	langStrings[84] = langCursorResults.getString(langCursorResults.getColumnIndex("selfieErrorText"));

		    	langStrings[85] = langCursorResults.getString(langCursorResults.getColumnIndex("selectSession"));

		    	langStrings[86] = langCursorResults.getString(langCursorResults.getColumnIndex("noEmailAccountFound"));
		    	langStrings[87] = langCursorResults.getString(langCursorResults.getColumnIndex("profiles"));

		    	langStrings[88] = langCursorResults.getString(langCursorResults.getColumnIndex("relateddocs"));
		    	langStrings[89] = langCursorResults.getString(langCursorResults.getColumnIndex("relatedcontent"));

		    	// Qemail is the last slot, so 91 is the array length.
		    	langStrings[90] = langCursorResults.getString(langCursorResults.getColumnIndex("Qemail"));
		}      	 
        
      	if (langCursorResults != null && !langCursorResults.isClosed()) {
      		langCursorResults.close();
        }
	   		
        return langStrings;                    
	
	}

	
	//Returning selected query values.
	public String[][] getEvents()
	{
		
		// Active events (eventStatus 1) ordered by start, as 11-slot rows. All values are read as
		// text, eventID included.
		String sqlQuery = "SELECT * FROM events WHERE eventStatus = 1 ORDER BY eventStartDateTime ASC;";

        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
      
	    int[] intArray = {0 , 0};
		 
	    //Find the size of the cursor results.
	    intArray[0]  = cursorResults.getCount();
	    intArray[1] = 11;
	     
	    //Now create an array with the dimensions specified above.
	    String[][] events = (String[][]) Array.newInstance(String.class, intArray);
	  	
		//Assign the query results line by line
	    int myCounterID = 0;
	    

	    if (cursorResults.moveToFirst()) {
	        do {

		    	events[myCounterID][0] = cursorResults.getString(cursorResults.getColumnIndex("eventName"));
		    	events[myCounterID][1] = cursorResults.getString(cursorResults.getColumnIndex("eventShortDescription"));
		    	events[myCounterID][2] = cursorResults.getString(cursorResults.getColumnIndex("eventLinkedIn"));
		    	// eventID is kept as stored text rather than converted through getInt.
		    	events[myCounterID][3] = cursorResults.getString(cursorResults.getColumnIndex("eventID"));
		    	events[myCounterID][4] = cursorResults.getString(cursorResults.getColumnIndex("appID"));
		    	events[myCounterID][5] = cursorResults.getString(cursorResults.getColumnIndex("eventStartDateTime")); 
		    	events[myCounterID][6] = cursorResults.getString(cursorResults.getColumnIndex("eventEndDateTime"));
		    	events[myCounterID][7] = cursorResults.getString(cursorResults.getColumnIndex("eventHoldingURL"));
		    	events[myCounterID][8] = cursorResults.getString(cursorResults.getColumnIndex("eventAPIKey"));
		    	events[myCounterID][9] = cursorResults.getString(cursorResults.getColumnIndex("eventIcon"));
		    	events[myCounterID][10] = cursorResults.getString(cursorResults.getColumnIndex("eventsForceID"));
		    	 myCounterID = myCounterID + 1;
	        }    	
	        while (cursorResults.moveToNext());
	    }
	     
	    if (cursorResults != null && !cursorResults.isClosed()) {
		  	    cursorResults.close();
	    }
	  	
	    return events;                               
		
	}
	
	public String[] getChatContact(Integer ID)
	{
		// Loads one user into eight slots, with slot 7 built the same way as in getChatContacts.
		String sqlQuery =  "SELECT * FROM users WHERE id = "  + ID + "; " + ID + ";"; 

		Cursor chatsCursor = myDataBase.rawQuery(sqlQuery, null);
		  
 		// With several rows the last one wins; no match leaves all eight slots null.
 		String chatsArray [] = new String[8];
 			
 		
		if (chatsCursor.moveToFirst()) {
			do {			
				
				chatsArray[0] = Integer.toString(chatsCursor.getInt(chatsCursor.getColumnIndex("id")));
				chatsArray[1] =   chatsCursor.getString(chatsCursor.getColumnIndex("firstName"));
				chatsArray[2] =   chatsCursor.getString(chatsCursor.getColumnIndex("lastName"));
				chatsArray[3] =   chatsCursor.getString(chatsCursor.getColumnIndex("jobTitle"));	
				chatsArray[4] =   chatsCursor.getString(chatsCursor.getColumnIndex("company"));	
				chatsArray[5] =   chatsCursor.getString(chatsCursor.getColumnIndex("email"));
				chatsArray[6] =   chatsCursor.getString(chatsCursor.getColumnIndex("pictureURL"));
				chatsArray[7] = "member-" + Integer.toString(chatsCursor.getInt(chatsCursor.getColumnIndex("id"))) + "@chat.example";				  					   		
			  	  					   	
			} while (chatsCursor.moveToNext());
			}

		if (chatsCursor != null && !chatsCursor.isClosed()) {
			chatsCursor.close();
		}
					
		return chatsArray;		
	}
	
	
	
	public String[][] getUserByUsername(String username)
	{
		// Profile rows for the username, one per role, with 24 slots; the result is null when
		// there is none.
		String sqlQuery =  "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE a.username = ?;";

		  	// The username is bound, so any characters in it are matched literally.
		  	Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(username) });
		  	
	  		String speakerClientResults[][] = null;

		  	
	  		if (cursorResults.moveToFirst()) { 
	  				    
			    int[] intArray = {0 , 0};
			 
		  		
		  		 intArray[0]  =cursorResults.getCount();
				 intArray[1] = 24;
				 
				//Now create an array with the dimensions specified above.
				 speakerClientResults = (String[][]) Array.newInstance(String.class, intArray);
				 
				 int myCounter = 0;
				 
		  		do {		   		
		  			
		  			// role_id 3, 4, 7, 9 or 10 gives the person layout: about text, full name, and
		  			// the company in slot 16. Any other role gives the company layout with slot 16
		  			// empty.
		  			if (cursorResults.getInt(cursorResults.getColumnIndex("role_id")) == 4 || cursorResults.getInt(cursorResults.getColumnIndex("role_id")) == 3 || cursorResults.getInt(cursorResults.getColumnIndex("role_id")) == 9 || cursorResults.getInt(cursorResults.getColumnIndex("role_id")) == 10 || cursorResults.getInt(cursorResults.getColumnIndex("role_id")) == 7){
		  				speakerClientResults[myCounter][0] = cursorResults.getString(cursorResults.getColumnIndex("aboutMe"));
						speakerClientResults[myCounter][1] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id")));
						speakerClientResults[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("firstName")) + " " + cursorResults.getString(cursorResults.getColumnIndex("lastName"));	
						speakerClientResults[myCounter][16] = cursorResults.getString(cursorResults.getColumnIndex("company"));	  				
		  			}
		  			else{
		  				speakerClientResults[myCounter][0] = cursorResults.getString(cursorResults.getColumnIndex("companyDescription"));
						speakerClientResults[myCounter][1] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("id")));
						speakerClientResults[myCounter][3] = cursorResults.getString(cursorResults.getColumnIndex("company"));	
						speakerClientResults[myCounter][16] = "";		  				
		  			}
		  			
		  			// Slot 2 is always 0, and slot 19 is never written.
		  			speakerClientResults[myCounter][2] = "0";
					speakerClientResults[myCounter][4] = cursorResults.getString(cursorResults.getColumnIndex("phoneNumber"));
					speakerClientResults[myCounter][5] = cursorResults.getString(cursorResults.getColumnIndex("companyWebsite"));
					speakerClientResults[myCounter][6] = cursorResults.getString(cursorResults.getColumnIndex("twitter"));
					speakerClientResults[myCounter][7] = cursorResults.getString(cursorResults.getColumnIndex("facebook"));
					speakerClientResults[myCounter][8] = cursorResults.getString(cursorResults.getColumnIndex("linkedIn"));
					speakerClientResults[myCounter][9] = cursorResults.getString(cursorResults.getColumnIndex("tweetHandle"));
					speakerClientResults[myCounter][10] = cursorResults.getString(cursorResults.getColumnIndex("pictureURL"));	
					speakerClientResults[myCounter][11] =  cursorResults.getString(cursorResults.getColumnIndex("workPhoneNumber"));
					speakerClientResults[myCounter][12] = cursorResults.getString(cursorResults.getColumnIndex("jobTitle")); 
					speakerClientResults[myCounter][13] = Integer.toString(cursorResults.getInt(cursorResults.getColumnIndex("role_id"))); 
					speakerClientResults[myCounter][14] = Float.toString(cursorResults.getFloat(cursorResults.getColumnIndex("locationX")));
					speakerClientResults[myCounter][15] = Float.toString(cursorResults.getFloat(cursorResults.getColumnIndex("locationY")));					
					
					speakerClientResults[myCounter][17] = cursorResults.getString(cursorResults.getColumnIndex("userTags"));	
						
					speakerClientResults[myCounter][18] = cursorResults.getString(cursorResults.getColumnIndex("company"));	
					speakerClientResults[myCounter][20] = cursorResults.getString(cursorResults.getColumnIndex("email"));	
					speakerClientResults[myCounter][21] = cursorResults.getString(cursorResults.getColumnIndex("feedbackFormURL"));	
	
					// Slots 22 and 23 hold the first and last names separately.
					speakerClientResults[myCounter][22] = cursorResults.getString(cursorResults.getColumnIndex("firstName"));
					speakerClientResults[myCounter][23] = cursorResults.getString(cursorResults.getColumnIndex("lastName"));

					myCounter = myCounter + 1;

			         
				    } while (cursorResults.moveToNext());
					
					if (cursorResults != null && !cursorResults.isClosed()) {
				 		 cursorResults.close();
					}
		  		}
	  		
	  		
	    	
			return speakerClientResults;
		
	}
	
	public String getMotionTitle(Integer motionID)
	{
		
		// prefix and name of the first row, in the same order as getMotionInfo, joined by a space.
		// The result is empty when the motion has no rows.
		String sqlQuery = "SELECT * FROM motionIDs WHERE motion_id = " + motionID + " ORDER BY opinion DESC, orderNR ASC;";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		String motionTitle =   "";

		if (cursorResults.moveToFirst()) {
				// A NULL prefix or name appears as the text null through concatenation.
				motionTitle =   cursorResults.getString(cursorResults.getColumnIndex("prefix")) + " " + cursorResults.getString(cursorResults.getColumnIndex("name"));
		}

		if (cursorResults != null && !cursorResults.isClosed()) {
			cursorResults.close();
		}
		
		return (motionTitle);
	   
	}
	
	public String[] getQA(Integer parentMenu)
	{
		
		// Titles of the pages linked from children of a menu item, in table order.
		String sqlQuery = "SELECT b.pageTitle, b.pageID FROM menuItems a INNER JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = "  + parentMenu + ";";

        Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
        
        // One element per child with a page; children without a page drop out through the INNER
        // JOIN.
        String[] titles = new String[cursorResults.getCount()];
		    
        int i = 0;

        if (cursorResults.moveToFirst()) {
        	do {

        		titles[i] = cursorResults.getString(cursorResults.getColumnIndex("pageTitle"));
        		
        		i = i+1;
        	}
        	while (cursorResults.moveToNext());    	
        }
        
        if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

        return titles;
		
	}
	
	public String getPageID(String pageTitle)
	{
		
		// pageID of the first page with exactly this title, as decimal text, or the empty string
		// when none matches.
		String sqlQuery =  "SELECT * FROM pages WHERE pageTitle = ?;"; 

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, new String[] { String.valueOf(pageTitle) });
		String pageID = "";
		
		if (cursorResults.moveToFirst()) {
				pageID = String.valueOf(cursorResults.getInt(cursorResults.getColumnIndex("pageID")));
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		return pageID;
	}
	

	public Integer getNotificationID(Integer eventID)
	{

		// menuItemID of the event's notificationtop button, or 0 when absent. With several such
		// buttons the last row read wins.
		String sqlQuery =  "SELECT b.menuItemID " +
						"FROM menus a INNER JOIN menuItems b ON a.menuID = b.menuID " +
						"WHERE a.eventID = "  + eventID + " AND b.AppButtonID = 'notificationtop';";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		Integer pushNotificationID = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				pushNotificationID = cursorResults.getInt(cursorResults.getColumnIndex("menuItemID"));
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		return pushNotificationID;
	}
	
	
	public Integer getPageMap(Integer pageID)
	{

		// mapID linked to a page through mapsToPages, or 0 when none. With several maps the last
		// row read wins.
		String sqlQuery =  "SELECT b.mapID " +
					"FROM pages a INNER JOIN mapsToPages b ON a.pageID = b.pageID " +
					"WHERE a.pageID = "  + pageID + ";";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		Integer mapID = 0;
		
		if (cursorResults.moveToFirst()) {
			do {
				mapID = cursorResults.getInt(cursorResults.getColumnIndex("mapID"));
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		return mapID;
	}
	

	
	public Integer getTablePlan(Integer tablePlanPageID, Integer parentMenuItemID, Integer userID){
		
		// Among the pages under parentMenuItemID, finds one the user is attached to in
		// attendiesToPages.
		String sqlQuery =  "SELECT a.* " +
						"FROM attendiesToPages a INNER JOIN menuItems b ON a.pageID = b.pageID " +
						"WHERE b.parentID = "  + parentMenuItemID + " AND a.userID =  "  + userID + ";";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		// With several matching pages the last row read wins. With none, tablePlanPageID is
		// returned unchanged.
		Integer tablePlanPage = tablePlanPageID;
		
		if (cursorResults.moveToFirst()) {
			do {
				tablePlanPage =  cursorResults.getInt(cursorResults.getColumnIndex("pageID"));
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		return tablePlanPage;
	}
	
	
	
	public Integer checkAgenda(Integer pageID){
		
		// Returns 1 when any attendee row references the page, for any user, and 0 otherwise.
		String sqlQuery =  "SELECT * FROM attendiesToPages WHERE pageID = "  + pageID + ";";

		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);
		
		Integer agendaChecked = 0;

		
		if (cursorResults.moveToFirst()) {
			do {
				
				agendaChecked = 1;
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
  		}

		return agendaChecked;
	}
	
	/**
	 * The width-appropriate sponsor graphic linked to a menu item through
	 * sponsorGraphicsToMenuItems, or the empty string when none.
	 */
	public String getSponsorImage(Integer menuItemID){
		
		Resources res = myContext.getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
		String sqlQuery =  "SELECT DISTINCT a.iphone5GraphicURL " +
				"FROM sponsorGraphics a INNER JOIN sponsorGraphicsToMenuItems b ON a.sponsorGraphicID = b.sponsorGraphicID " +
				"WHERE b.menuItemID = "  + menuItemID;

		 		
		// The same 1450-pixel test as getBackgroundGraphics chooses the column, and it is repeated
		// in the loop so the read matches the query.
		if (dm.widthPixels > 1450){
			sqlQuery =  "SELECT DISTINCT a.ipadProGraphicURL " +
					"FROM sponsorGraphics a INNER JOIN sponsorGraphicsToMenuItems b ON a.sponsorGraphicID = b.sponsorGraphicID " +
					"WHERE b.menuItemID = "  + menuItemID;
		}
				
		Cursor cursorResults = myDataBase.rawQuery(sqlQuery, null);

		// With several distinct URLs the last one read wins.
		String imageURL = "";
		
		if (cursorResults.moveToFirst()) {
			do {
				
				if (dm.widthPixels > 1450){
					imageURL = cursorResults.getString(cursorResults.getColumnIndex("ipadProGraphicURL"));
				}else{
				imageURL = cursorResults.getString(cursorResults.getColumnIndex("iphone5GraphicURL"));

				}
		
			} while (cursorResults.moveToNext());
		}
		
		if (cursorResults != null && !cursorResults.isClosed()) {
	 		 cursorResults.close();
		}

		return imageURL;
	
	}

	/**
	 * Left empty. Nothing in this class calls getReadableDatabase or getWritableDatabase, which
	 * are what would trigger this callback.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	/**
	 * Left empty. With the version fixed at 1 in the constructor and queries running on the
	 * directly opened file, no migration step runs here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
