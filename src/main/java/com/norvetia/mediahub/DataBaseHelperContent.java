/*
 * Reads a prebuilt SQLite content database in read-only mode and turns query results into plain
 * String arrays or single values for the rest of the app. A caller constructs the helper with a
 * directory path and calls openDataBase, which opens DB_PATH + DB_NAME into myDataBase. It can
 * then call any of the get methods, and finally calls close. All queries run through that one
 * shared handle. Most get methods build an SQL string, run rawQuery, size an array from the
 * cursor's row count or from a fixed field count, copy columns by name, close the cursor and
 * return the array. The SQLiteOpenHelper base contributes only its close, because onCreate and
 * onUpgrade are empty and the queries never go through the helper's own database.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

	/**
	 * Wraps one read-only connection to the content database; none of its methods write. Call
	 * openDataBase before any get method: until then myDataBase is null and each query's first
	 * call on it throws a NullPointerException.
	 */
	public class DataBaseHelperContent extends SQLiteOpenHelper {

	/**
	 * File name appended to DB_PATH when opening; it is also passed to the base constructor, but
	 * the base's own database is never opened by the shown code.
	 */
	private static String DB_NAME = "content.sqlite";
			
    /**
     * The single open connection shared by every get method, set by openDataBase and released in
     * close; null until openDataBase runs.
     */
    private SQLiteDatabase myDataBase;
    private final Context myContext;
    /**
     * Static, so constructing a second helper with another path changes the directory for every
     * instance that opens afterwards. It must end with a path separator, because openDataBase
     * joins it to DB_NAME with no separator.
     */
    private static String DB_PATH;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelperContent(Context context, String dbPath) {
        // Version 1 with a null cursor factory; since onCreate and onUpgrade do nothing, this
        // version number never drives a migration.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // Overwrites the shared static path; with dbPath "/files/db/", a later openDataBase opens
        // "/files/db/content.sqlite".
        DB_PATH = dbPath;
    } 	
		
	/**
	 * Open the database, so we can query it
	 */
	public void openDataBase() throws SQLException{
		//Open the database
		String myPath = DB_PATH + DB_NAME;
		// OPEN_READONLY means any write through this handle fails. NO_LOCALIZED_COLLATORS tells
		// Android not to set up the locale collator, which would need metadata the prebuilt file
		// may not have. A missing or corrupt file raises an SQLiteException, a subclass of
		// android.database.SQLException, so it surfaces here rather than at the first query.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
	}
	/**
	 * Closes the directly opened connection first, then lets SQLiteOpenHelper close whatever it
	 * holds; the null check makes close safe to call when openDataBase never ran. It is
	 * synchronized like the base method it overrides.
	 */
	@Override		
	public synchronized void close() {
	    if(myDataBase != null)
		    myDataBase.close();
	    super.close();		
	}
	
	/**
	 * Empty because the database is shipped ready-made and opened by path in openDataBase, not
	 * created through the helper.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	/**
	 * Empty: the schema is never migrated here, so a new content file must already have the shape
	 * these queries expect.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Returns the rows of table pdf for one window, ordered by sort, as [title, description, link,
     * sort]. The array is sized from getCount before the loop, so i never passes its end. With no
     * matching rows the result is a zero-length array, not null.
     */
    public  String[][] getBriefcase(Integer appID) { 
        String[][] documents = null;
        // appID is concatenated as a number, so a null Integer becomes the SQL text "windowID =
        // null", which matches no row and yields an empty array.
        String SQL = "SELECT * FROM pdf WHERE windowID = " + appID + " ORDER BY sort ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        documents = new String[cursor.getCount()][4];
        if (cursor.moveToFirst()){
            int i = 0;
            do {
            	documents[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	documents[i][1] = cursor.getString(cursor.getColumnIndex("description"));
            	documents[i][2] = cursor.getString(cursor.getColumnIndex("link"));
            	// sort is read as an int and turned back into text, so a stored 3 becomes "3"; the
            	// caller gets every field as a String.
            	documents[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("sort")));
             	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return documents;
    }
    
    /**
     * Counts abstracts whose metaOne is 'Presentations'. count is only set after moveToFirst
     * succeeds, so an empty result gives 0 without reading getCount.
     */
    public  int getDocCount() { 
        String SQL = "SELECT * " +
        				" FROM abstracts WHERE metaOne = 'Presentations';";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        int count = 0;
        
        if (cursor.moveToFirst()){
             count = cursor.getCount();
            
         }
    	
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return count;
    }
    
	/**
	 * Returns the filename from sectionImages for a section and app; with several distinct
	 * filenames the loop overwrites each time, so the last row returned wins. With no row it
	 * returns the empty string set before the query.
	 */
	public String getBottomImage(Integer pageID, Integer appID) {
		
		String SQL = "SELECT DISTINCT filename FROM sectionImages WHERE sectionID = " + pageID +
				" AND appID = " + appID ;
        String filename = "";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        if (cursor.moveToFirst()){
            do {
            	filename = cursor.getString(cursor.getColumnIndex("filename"));
            } while (cursor.moveToNext());
        }
              
          
        if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return filename;
	}
	
	/**
	 * Joins pages, pageSections and sectionText for a page title and app, ordered by the text's
	 * sort. Each row becomes [section title, text, pageID], so one page with three text sections
	 * gives three rows that share pageID. The title is bound as an argument; appID is
	 * concatenated.
	 */
	public  String[][] getSpecialOffers(String title, Integer appID) { 
        String[][] offers = null;
        String SQL = "SELECT a.pageID, b.title, c.text FROM pages a INNER JOIN pageSections b ON a.pageID = b.pageID JOIN sectionText c ON b.sectionID = c.sectionID WHERE a.title= ? AND a.appID= " + appID + " ORDER BY c.sort ASC" ;
        // String.valueOf on a null title yields the text "null", so the bind matches a page
        // literally titled "null" instead of failing.
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(title)});
        
        offers = new String[cursor.getCount()][3];
        if (cursor.moveToFirst()){
            int i = 0;
            do {
            	offers[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	offers[i][1] = cursor.getString(cursor.getColumnIndex("text"));
            	offers[i][2] = cursor.getString(cursor.getColumnIndex("pageID"));
             	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return offers;
    }
	

	/**
	 * Reads one businesscard row as [full name, Country, Category, bio]. Only the first row is
	 * used. With no match every entry stays null.
	 */
	public  String[] getProfile(Integer bcID) { 
        String[] profile = null;
        String SQL = "SELECT * FROM businesscard WHERE bcID = " + bcID + ";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        profile = new String[4];
        if (cursor.moveToFirst()){
        	// The name is built by concatenation, so firstname "Ana" and surname "Ruiz" give "Ana
        	// Ruiz", while a NULL column appears as the word "null" in the result.
        	profile[0] = cursor.getString(cursor.getColumnIndex("firstname")) + " " + cursor.getString(cursor.getColumnIndex("surname"));       	    
        	profile[1] = cursor.getString(cursor.getColumnIndex("Country"));        	    
        	profile[2] = cursor.getString(cursor.getColumnIndex("Category"));        	    
        	profile[3] = cursor.getString(cursor.getColumnIndex("bio"));        	    
        }
       
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return profile;
    }

	/**
	 * Builds a spinner-style list: index 0 is the fixed prompt and indices 1..n are the distinct
	 * metaKey values of category 2 whose abstractType contains the keyword. The result is sized
	 * n+1, so three matches give length 4 and no match gives just the prompt.
	 */
	public  String[] getKeywords(String keyword, Integer appID) { 
        String[] metaKey = null;
        // LOWER applies to the bound pattern, and SQLite's LIKE ignores ASCII case anyway, so
        // "Cardio" and "cardio" find the same rows.
        String SQL = "SELECT DISTINCT metaKey FROM abstractMeta WHERE abstractType LIKE LOWER(?) AND category = 2 ORDER BY metaKey ASC" ;
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {"%" + keyword + "%"});
        
        metaKey = new String[cursor.getCount() +1];
        metaKey[0] = "Search by Keyword";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	metaKey[i] = cursor.getString(cursor.getColumnIndex("metaKey"));
 
             	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return metaKey;
    }

	/**
	 * Same shape as the category-2 keyword list but for category 1, with a different prompt at
	 * index 0 and matches from index 1.
	 */
	public  String[] getPosters(String keyword, Integer appID) { 
        String[] metaKey = null;
        String SQL = "SELECT DISTINCT metaKey FROM abstractMeta WHERE abstractType LIKE LOWER(?) AND category = 1 ORDER BY metaKey ASC" ;
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {"%" + keyword + "%"});
        
        metaKey = new String[cursor.getCount() +1];
        metaKey[0] = "Search by Theme";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	metaKey[i] = cursor.getString(cursor.getColumnIndex("metaKey"));
 
             	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return metaKey;
    }
	
	/**
	 * Lists every filename in sectionImages for one section in query order; the result has exactly
	 * one entry per row and is empty when nothing matches.
	 */
	public String[] getSponsorImages(Integer pageID) {
		
		String SQL = "SELECT filename FROM sectionImages WHERE sectionID=" + pageID;
        String[] images = {};
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        images = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
        	int i= 0;
            do {
            	images[i] = cursor.getString(cursor.getColumnIndex("filename"));
            	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return images;
	}

	/**
	 * Returns the image column of every businesscard row with this bcID, one array entry per row.
	 */
	public String[] getProfileImage(Integer bcID) {
		
		String SQL = "SELECT image FROM businesscard WHERE bcID = " + bcID + ";";
        String[] images = {};
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        images = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
        	int i= 0;
            do {
            	images[i] = cursor.getString(cursor.getColumnIndex("image"));
            	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return images;
	}
	
	/**
	 * Reads a businesscard as [bcID, full name, Country, Category, image, comment, bio, email].
	 * The do-while rewrites the same eight slots on every row, so if several rows share bcID the
	 * last one wins; with none all eight stay null.
	 */
	public  String[] getBusinessCard(Integer bcID) { 
        String[] businessCard = null;
        String SQL = "SELECT * FROM businesscard WHERE bcID = " + bcID + ";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        businessCard = new String[8];
        if (cursor.moveToFirst()){
            do {
            	businessCard[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("bcID")));
            	businessCard[1] = cursor.getString(cursor.getColumnIndex("firstname")) + " " + cursor.getString(cursor.getColumnIndex("surname"));
            	
            	businessCard[2] = cursor.getString(cursor.getColumnIndex("Country"));
            	businessCard[3] = cursor.getString(cursor.getColumnIndex("Category"));
            	businessCard[4] = cursor.getString(cursor.getColumnIndex("image"));
            	businessCard[5] = cursor.getString(cursor.getColumnIndex("comment"));
            	businessCard[6] = cursor.getString(cursor.getColumnIndex("bio"));
            	businessCard[7] = cursor.getString(cursor.getColumnIndex("email"));

           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return businessCard;
    }
	
    
    /**
     * Returns every map row ordered by sort as [subtitle, title, longi, lat]. Longitude comes
     * before latitude here, while getCoordActivityAll puts lat first, so callers switching between
     * them must swap indices.
     */
    public  String[][] getMaps() { 
        String[][] maps = null;
        String SQL = "SELECT * FROM map ORDER BY sort ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        maps = new String[cursor.getCount()][4];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	maps[i][0] = cursor.getString(cursor.getColumnIndex("subtitle"));
            	maps[i][1] = cursor.getString(cursor.getColumnIndex("title"));
            	// getDouble then Double.toString turns a stored 13.4 into "13.4" and an integer 13
            	// into "13.0".
            	maps[i][2] = Double.toString(cursor.getDouble(cursor.getColumnIndex("longi")));
            	maps[i][3] = Double.toString(cursor.getDouble(cursor.getColumnIndex("lat")));
            	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return maps;
    }

    /**
     * Looks up personal agenda rows through the businesscard that owns the given chatID and
     * returns each row's pageID as a string. One row gives a one-element array; no matching chat
     * contact gives an empty array.
     */
    public  String[] getPersonalAgenda(String chatID) { 
        String[] myplan = null;
        String SQL = "SELECT * FROM personalAgenda a INNER JOIN businesscard b ON a.bcID = b.bcID WHERE b.chatID = ?;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(chatID)});
        
        myplan = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	myplan[i] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID")));
             	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return myplan;
    }

    
    /**
     * Checks an answer against one reward. The fixed three-slot result is [Question, Answer,
     * rewardID]; a wrong answer leaves all three null, which is how a caller can tell there was no
     * match.
     */
    public  String[] getReward(String answer, Integer rewardID) { 
        String[] rewardcard = null;
        String SQL = "SELECT * FROM RewardCard WHERE Answer = ? AND rewardID = " + rewardID + " ;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(answer)});
        
        rewardcard = new String[3];
        if (cursor.moveToFirst()){
            do {
            	rewardcard[0] = cursor.getString(cursor.getColumnIndex("Question"));
            	rewardcard[1] = cursor.getString(cursor.getColumnIndex("Answer"));
            	rewardcard[2] = Integer.toString(cursor.getInt(cursor.getColumnIndex("rewardID")));

           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return rewardcard;
    }
    
    /**
     * Returns the top-level items of one menu (parentMenuItemID = 0) for an app, ordered by
     * sortOrder, as [title, pageID, menuItemID]. The pageID argument is compared to menuID.
     */
    public  String[][] getMenu(final Integer pageID, final Integer appID) { 
        String[][] menu = null;
        String SQL = "SELECT title, pageID, menuItemID FROM menuItems WHERE menuID=" + pageID + " AND parentMenuItemID  = 0 AND appID= " + appID + " ORDER BY sortOrder ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        // Each row keeps the same three-column shape that getChildList returns, so both results
        // can feed the same menu code.
        menu = new String[cursor.getCount()][3];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	menu[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	menu[i][1] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID")));
            	menu[i][2] = Integer.toString(cursor.getInt(cursor.getColumnIndex("menuItemID")));
             	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();

         return menu;
    }

    
    /**
     * Joins a section to its text and fills only row 0 with [title, text]. The array still has one
     * row per joined text record, so any rows after the first stay as pairs of nulls. With no text
     * the array has length zero and moveToFirst skips the writes.
     */
    public  String[][] getInfoText(Integer sectionID, Integer pageID) { 
        String[][] pageDetail = null;
        String SQL = "SELECT a.title, b.text FROM pageSections a INNER JOIN sectionText b ON a.sectionID = b.sectionID WHERE a.sectionID = " + sectionID +";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        pageDetail = new String[cursor.getCount()][2];
        if (cursor.moveToFirst()){      	
        	pageDetail[0][0] = cursor.getString(cursor.getColumnIndex("title"));
          	pageDetail[0][1] = cursor.getString(cursor.getColumnIndex("text"));
          	           	
        }
        // Walks the remaining rows without reading them; the values already copied are not
        // affected.
        while (cursor.moveToNext()){
        	
        }
        if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return pageDetail;
    }
    
    /**
     * Returns [firstname, surname] of the businesscard with this chatID, taking the last matching
     * row. Both stay null when the chat id is unknown.
     */
    public  String[] getName(String chatID) { 
        String[] name = null;
        String SQL = "SELECT * FROM businesscard WHERE chatID = ?;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(chatID)});
        
        name = new String[2];
        if (cursor.moveToFirst()){
            do {
            	name[0] = cursor.getString(cursor.getColumnIndex("firstname"));
            	name[1] = cursor.getString(cursor.getColumnIndex("surname"));

           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return name;
    }
    

    // table abstracts
    
    public  String[][] getAbstractIDs(Integer abstractID) { 
        // Lists abstracts attached to a page through abstractListing, filtering on b.pageID with
        // the argument. Each row is [title, abstractID, surname, content, Add, posterNumber]; this
        // six-column order differs from the seven-column abstract lists further down.
        String[][] abstracts = null;
        String SQL = "SELECT * FROM abstracts a INNER JOIN abstractListing b ON a.abstractID = b.abstractID WHERE b.pageID = " + abstractID +";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        abstracts = new String[cursor.getCount()][6];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	abstracts[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	abstracts[i][1] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
            	abstracts[i][2] = cursor.getString(cursor.getColumnIndex("surname"));
            	abstracts[i][3] = cursor.getString(cursor.getColumnIndex("content"));
            	abstracts[i][4] = cursor.getString(cursor.getColumnIndex("Add"));
            	abstracts[i][5] = cursor.getString(cursor.getColumnIndex("posterNumber"));
             	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstracts;
    }

    public  String[][] getAbstractIDsPage(Integer abstractID) { 
        String[][] abstracts = null;
        // Same six-column layout as getAbstractIDs but reached through SpeakerAbstract, with the
        // argument compared to speakerID, so it lists one speaker's abstracts.
        String SQL = "SELECT * FROM abstracts a INNER JOIN SpeakerAbstract b ON a.abstractID = b.abstractID WHERE b.speakerID = " + abstractID +";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        abstracts = new String[cursor.getCount()][6];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	abstracts[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	abstracts[i][1] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
            	abstracts[i][2] = cursor.getString(cursor.getColumnIndex("surname"));
            	abstracts[i][3] = cursor.getString(cursor.getColumnIndex("content"));
            	abstracts[i][4] = cursor.getString(cursor.getColumnIndex("Add"));
            	abstracts[i][5] = cursor.getString(cursor.getColumnIndex("posterNumber"));
             	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstracts;
    }

    /**
     * Looks up an abstract by the negated argument, so passing 12 searches abstractID = -12. The
     * single-slot result holds that abstract's title, or null when no row matches.
     */
    public  String[] getAbstractTitle(Integer abstractID) { 
        String[] atitle = null;
        String SQL = "SELECT * FROM abstracts WHERE abstractID = " + -abstractID +";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        atitle = new String[1];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	// Writes to atitle[i], which exists only for i = 0; the query matches a single id,
            	// so one row is the expected case.
            	atitle[i] = cursor.getString(cursor.getColumnIndex("title"));
            	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return atitle;
    }

    /**
     * Returns abstracts with the given id as [title, surname, content, abstractID, posterNumber],
     * one row per match.
     */
    public  String[][] getAbstractID(Integer abstractID) { 
	        String[][] abstrid = null;
	        String SQL = "SELECT * FROM abstracts WHERE abstractID = " + abstractID +";";
	        Cursor cursor = myDataBase.rawQuery(SQL, null);
	        abstrid = new String[cursor.getCount()][5];
	        if (cursor.moveToFirst()){
	        	int i = 0;
	            do {
	            	abstrid[i][0] = cursor.getString(cursor.getColumnIndex("title"));
	            	abstrid[i][1] = cursor.getString(cursor.getColumnIndex("surname"));
	            	abstrid[i][2] = cursor.getString(cursor.getColumnIndex("content"));
	            	abstrid[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
	            	abstrid[i][4] = cursor.getString(cursor.getColumnIndex("posterNumber"));
	                i++;
	           } while (cursor.moveToNext());
	        }
	            
	         if (cursor != null && ! cursor.isClosed())
	            cursor.close();
	        return abstrid;
	    }

    
    /**
     * Same five-column result as the one-argument overload, narrowed to rows whose title or
     * surname contains search. The search text is wrapped in % on both sides, so "card" matches
     * "Cardiology" as well as "Ricard".
     */
    public  String[][] getAbstractID(Integer abstractID, String search) { 
        String[][] abstrid = null;
        String SQL = "SELECT * FROM abstracts WHERE abstractID = " + abstractID +" AND (title LIKE ? OR " +
        		"surname LIKE ?);";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {"%" + search + "%", "%" + search + "%"});
        abstrid = new String[cursor.getCount()][5];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	abstrid[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	abstrid[i][1] = cursor.getString(cursor.getColumnIndex("surname"));
            	abstrid[i][2] = cursor.getString(cursor.getColumnIndex("content"));
            	abstrid[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
            	abstrid[i][4] = cursor.getString(cursor.getColumnIndex("posterNumber"));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstrid;
    }

    // table events
    
    public  String[][] getEvents() { 
        // Returns every Events row by eventID as an 11-column array: [event, eventdate, eventlink,
        // eventID, startdate, endate, description, eventEnd, message, startdate, thumb]. Index 9
        // repeats the startdate value already at index 4.
        String[][] events = null;
        String SQL = "SELECT * FROM Events ORDER BY eventID ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        events = new String[cursor.getCount()][11];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	events[i][0] = cursor.getString(cursor.getColumnIndex("event"));
            	events[i][1] = cursor.getString(cursor.getColumnIndex("eventdate"));
            	events[i][2] = cursor.getString(cursor.getColumnIndex("eventlink"));
            	events[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("eventID")));
            	events[i][4] = cursor.getString(cursor.getColumnIndex("startdate"));
            	events[i][5] = cursor.getString(cursor.getColumnIndex("endate"));
            	events[i][6] = cursor.getString(cursor.getColumnIndex("description"));
            	events[i][7] = cursor.getString(cursor.getColumnIndex("eventEnd"));
            	events[i][8] = cursor.getString(cursor.getColumnIndex("message"));
            	events[i][9] = cursor.getString(cursor.getColumnIndex("startdate"));
            	events[i][10] = cursor.getString(cursor.getColumnIndex("thumb"));
                 	
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return events;
    }
    
	/**
	 * Returns the link of the abstracts whose type equals the argument. Rows are sorted by title
	 * and the loop keeps overwriting, so the link of the alphabetically last title is returned, or
	 * "" when none match.
	 */
	public String getPDF(String title) {
		
		String SQL = "SELECT link FROM abstracts WHERE type = ? ORDER BY title ASC";
        String link = "";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(title)});
        if (cursor.moveToFirst()){
            do {
            	link = cursor.getString(cursor.getColumnIndex("link"));
            } while (cursor.moveToNext());
        }
              
          
        if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return link;
	}

	/**
	 * Prompt "Day One" at index 0, then the distinct abstract titles whose metaOne is 'one',
	 * sorted, from index 1.
	 */
	public  String[] getDayOne() { 
        String[] metaOne = null;
        String SQL = "SELECT DISTINCT title FROM abstracts WHERE metaOne = 'one' ORDER BY title ASC" ;
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        metaOne = new String[cursor.getCount() +1];
        metaOne[0] = "Day One";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	metaOne[i] = cursor.getString(cursor.getColumnIndex("title"));
 
             	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return metaOne;
    }
	/**
	 * Same as getDayOne for metaOne = 'two', with "Day Two" as the prompt.
	 */
	public  String[] getDayTwo() { 
        String[] metaOne = null;
        String SQL = "SELECT DISTINCT title FROM abstracts WHERE metaOne = 'two' ORDER BY title ASC" ;
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        metaOne = new String[cursor.getCount() +1];
        metaOne[0] = "Day Two";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	metaOne[i] = cursor.getString(cursor.getColumnIndex("title"));
 
             	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return metaOne;
    }

    // table comment
    
    public  String[][] getComment() { 
        // Returns every Comment row newest first, by descending Time, as [Name, Comment, Time].
        String[][] comments = null;
        String SQL = "SELECT * FROM Comment ORDER BY Time DESC;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        comments = new String[cursor.getCount()][3];
          
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	comments[i][0] = cursor.getString(cursor.getColumnIndex("Name"));
            	comments[i][1] = cursor.getString(cursor.getColumnIndex("Comment"));
                comments[i][2] = cursor.getString(cursor.getColumnIndex("Time"));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return comments;
    }


    // table businesscard 
    
    public  String[] getChatContact(Integer bcID) { 
        // Reads one contact by bcID as [bcID, firstname, surname, Country, Category, email, image,
        // chatID], leaving out rows whose delegateID is 3. If the only match has that delegateID,
        // all eight slots stay null.
        String[] contact = null;
        String SQL = "SELECT * FROM businesscard WHERE bcID = " + bcID + " AND delegateID <> 3;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        contact = new String[8];
        if (cursor.moveToFirst()){
            do {
            	contact[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("bcID")));
            	contact[1] = cursor.getString(cursor.getColumnIndex("firstname"));
            	contact[2] = cursor.getString(cursor.getColumnIndex("surname"));
            	contact[3] = cursor.getString(cursor.getColumnIndex("Country"));
            	contact[4] = cursor.getString(cursor.getColumnIndex("Category"));
            	contact[5] = cursor.getString(cursor.getColumnIndex("email"));
            	contact[6] = cursor.getString(cursor.getColumnIndex("image"));
            	contact[7] = cursor.getString(cursor.getColumnIndex("chatID"));
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return contact;
    }

    // table Exhibitors

    public  String[] getExhibitor(Integer exID) { 
        // Reads one exhibitor into a fixed 19-slot array in the column order below, from exID at 0
        // to logo at 18. The last matching row wins, and with no match every slot is null.
        String[] exhibitors = null;
        String SQL = "SELECT * FROM Exhibitors WHERE exID = " + exID +";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        exhibitors = new String[19];
        if (cursor.moveToFirst()){
            do {
            	exhibitors[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("exID")));
            	exhibitors[1] = cursor.getString(cursor.getColumnIndex("company"));
            	exhibitors[2] = cursor.getString(cursor.getColumnIndex("location"));
            	exhibitors[3] = cursor.getString(cursor.getColumnIndex("description"));
            	exhibitors[4] = cursor.getString(cursor.getColumnIndex("category"));
            	exhibitors[5] = cursor.getString(cursor.getColumnIndex("website"));
            	exhibitors[6] = cursor.getString(cursor.getColumnIndex("address"));
            	exhibitors[7] = cursor.getString(cursor.getColumnIndex("address2"));
            	exhibitors[8] = cursor.getString(cursor.getColumnIndex("city"));
            	exhibitors[9] = cursor.getString(cursor.getColumnIndex("state"));
            	exhibitors[10] = cursor.getString(cursor.getColumnIndex("zipcode"));
            	exhibitors[11] = cursor.getString(cursor.getColumnIndex("country"));
            	exhibitors[12] = cursor.getString(cursor.getColumnIndex("phonework"));
            	exhibitors[13] = cursor.getString(cursor.getColumnIndex("phonemobile"));
            	exhibitors[14] = cursor.getString(cursor.getColumnIndex("email"));
            	exhibitors[15] = cursor.getString(cursor.getColumnIndex("twitter"));
            	exhibitors[16] = cursor.getString(cursor.getColumnIndex("facebook"));
            	exhibitors[17] = cursor.getString(cursor.getColumnIndex("linkedin"));
            	exhibitors[18] = cursor.getString(cursor.getColumnIndex("logo"));
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return exhibitors;
    }

    /**
     * Searches exhibitors whose company contains the query and returns [exID, company, location,
     * location, location, logo, logo, exID]. This is the same eight-slot layout as getExhibitors
     * except that index 2 holds location there instead of category.
     */
    public  String[][] getExhibitor(String query) { 
        String[][] exhibitor = null;
        String SQL = "SELECT * FROM Exhibitors WHERE company LIKE ? OR company LIKE ?" ;
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {"%" + query + "%", "%" + query + "%"});
        exhibitor = new String[cursor.getCount()][8];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	exhibitor[i][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("exID")));
            	exhibitor[i][1] = cursor.getString(cursor.getColumnIndex("company"));
            	exhibitor[i][2] = cursor.getString(cursor.getColumnIndex("location"));
            	exhibitor[i][3] = cursor.getString(cursor.getColumnIndex("location"));
            	exhibitor[i][4] = cursor.getString(cursor.getColumnIndex("location"));
            	exhibitor[i][5] = cursor.getString(cursor.getColumnIndex("logo"));
            	exhibitor[i][6] = cursor.getString(cursor.getColumnIndex("logo"));
            	exhibitor[i][7] = cursor.getString(cursor.getColumnIndex("exID"));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return exhibitor;
    }

	
    /**
     * Lists all exhibitors by exID as [exID, company, category, location, location, location,
     * logo, exID]. Index 0 is built through getInt while index 7 is read straight as text.
     */
    public  String[][] getExhibitors() { 
        String[][] exhibitors = null;
        String SQL = "SELECT * FROM Exhibitors ORDER BY exID ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        exhibitors = new String[cursor.getCount()][8];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	exhibitors[i][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("exID")));
            	exhibitors[i][1] = cursor.getString(cursor.getColumnIndex("company"));
            	exhibitors[i][2] = cursor.getString(cursor.getColumnIndex("category"));
            	exhibitors[i][3] = cursor.getString(cursor.getColumnIndex("location"));
            	exhibitors[i][4] = cursor.getString(cursor.getColumnIndex("location"));
            	exhibitors[i][5] = cursor.getString(cursor.getColumnIndex("location"));
            	exhibitors[i][6] = cursor.getString(cursor.getColumnIndex("logo"));
            	exhibitors[i][7] = cursor.getString(cursor.getColumnIndex("exID"));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return exhibitors;
    }
    
    // table speakers

    public  String[] getSpeaker(Integer spID) { 
        // Reads one speaker as [speakerID, speaker, position, company, bio, bio, filename,
        // speakerID]. Here the image filename sits at index 6, while the search and agenda speaker
        // lists put it at 5 and 6.
        String[] speakers = null;
        String SQL = "SELECT * FROM Speaker WHERE speakerID = " + spID + ";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        speakers = new String[8];
        if (cursor.moveToFirst()){
            do {
            	speakers[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("speakerID")));
            	speakers[1] = cursor.getString(cursor.getColumnIndex("speaker"));
            	speakers[2] = cursor.getString(cursor.getColumnIndex("position"));
            	speakers[3] = cursor.getString(cursor.getColumnIndex("company"));
            	speakers[4] = cursor.getString(cursor.getColumnIndex("bio"));
            	speakers[5] = cursor.getString(cursor.getColumnIndex("bio"));
            	speakers[6] = cursor.getString(cursor.getColumnIndex("filename"));
            	speakers[7] = cursor.getString(cursor.getColumnIndex("speakerID"));

           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return speakers;
    }

    /**
     * Finds speakers whose name or company contains the query, returning [speakerID, speaker,
     * position, company, bio, filename, filename, speakerID] per row.
     */
    public  String[][] getSpeakers(String query) { 
        String[][] speakers = null;
        String SQL = "SELECT * FROM Speaker WHERE speaker LIKE ? OR company LIKE ?" ;
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {"%" + query + "%", "%" + query + "%"});
        
        speakers = new String[cursor.getCount()][8];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	speakers[i][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("speakerID")));
            	speakers[i][1] = cursor.getString(cursor.getColumnIndex("speaker"));
            	speakers[i][2] = cursor.getString(cursor.getColumnIndex("position"));
            	speakers[i][3] = cursor.getString(cursor.getColumnIndex("company"));
            	speakers[i][4] = cursor.getString(cursor.getColumnIndex("bio"));
            	speakers[i][5] = cursor.getString(cursor.getColumnIndex("filename"));
            	speakers[i][6] = cursor.getString(cursor.getColumnIndex("filename"));
            	speakers[i][7] = cursor.getString(cursor.getColumnIndex("speakerID"));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return speakers;
    }

    // table SpeakerAgenda
    
    public  String[][] getSpeakers(Integer agendaID) { 
        String[][] speaker = null;
        String SQL = "SELECT * FROM SpeakerAgenda a INNER JOIN  Speaker b ON a.SpeakerID = b.speakerID WHERE a.ID = " + agendaID + ";" ;
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        speaker = new String[cursor.getCount()][8];
        if (cursor.moveToFirst()){
            int i = 0;
            do {
            	speaker[i][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("speakerID")));
            	speaker[i][1] = cursor.getString(cursor.getColumnIndex("speaker"));
            	speaker[i][2] = cursor.getString(cursor.getColumnIndex("position"));
            	speaker[i][3] = cursor.getString(cursor.getColumnIndex("company"));
            	speaker[i][4] = cursor.getString(cursor.getColumnIndex("bio"));
            	speaker[i][5] = cursor.getString(cursor.getColumnIndex("filename"));
            	speaker[i][6] = cursor.getString(cursor.getColumnIndex("filename"));
            	speaker[i][7] = cursor.getString(cursor.getColumnIndex("speakerID"));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return speaker;
    }
    
    /**
     * Lists every businesscard with ChatDisplay = 0, sorted by surname, as ten columns ending in
     * logged and type. Those two are read as ints, so a stored 1 comes back as "1".
     */
    public  String[][] getChatContacts() { 
        String[][] contacts = null;
        String SQL = "SELECT * FROM businesscard WHERE ChatDisplay = 0 ORDER BY surname ASC;";   
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        contacts = new String[cursor.getCount()][10];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	contacts[i][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("bcID")));
            	contacts[i][1] = cursor.getString(cursor.getColumnIndex("firstname"));
            	contacts[i][2] = cursor.getString(cursor.getColumnIndex("surname"));
            	contacts[i][3] = cursor.getString(cursor.getColumnIndex("Country"));
            	contacts[i][4] = cursor.getString(cursor.getColumnIndex("Category"));
            	contacts[i][5] = cursor.getString(cursor.getColumnIndex("email"));
            	contacts[i][6] = cursor.getString(cursor.getColumnIndex("image"));
            	contacts[i][7] = cursor.getString(cursor.getColumnIndex("chatID"));
            	contacts[i][8] = Integer.toString(cursor.getInt(cursor.getColumnIndex("logged")));
            	contacts[i][9] = Integer.toString(cursor.getInt(cursor.getColumnIndex("type")));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return contacts;
    }

    /**
     * Lists all speakers alphabetically in the same layout as getSpeaker, with bio at 4 and 5 and
     * filename at 6.
     */
    public  String[][] getSpeakers() { 
        String[][] speakers = null;
        String SQL = "SELECT * FROM Speaker ORDER BY speaker ASC;";   
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        speakers = new String[cursor.getCount()][8];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	speakers[i][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("speakerID")));
            	speakers[i][1] = cursor.getString(cursor.getColumnIndex("speaker"));
            	speakers[i][2] = cursor.getString(cursor.getColumnIndex("position"));
            	speakers[i][3] = cursor.getString(cursor.getColumnIndex("company"));
            	speakers[i][4] = cursor.getString(cursor.getColumnIndex("bio"));
            	speakers[i][5] = cursor.getString(cursor.getColumnIndex("bio"));
            	speakers[i][6] = cursor.getString(cursor.getColumnIndex("filename"));
            	speakers[i][7] = cursor.getString(cursor.getColumnIndex("speakerID"));
            	
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return speakers;
    }

    
    /**
     * Same ten-column contact list as getChatContacts(), limited to cards whose surname, Category
     * or firstname contains the keyword. The one pattern is bound three times, once per LIKE.
     */
    public  String[][] getChatContacts(String keyword) { 
        String[][] contacts = null;
        String SQL = "SELECT * FROM businesscard WHERE (surname LIKE ?" +
        		" OR Category LIKE ? OR firstname LIKE ? ) AND ChatDisplay = 0  ORDER BY surname ASC;";   
        // A keyword of "an" becomes "%an%"; an empty keyword becomes "%%", which matches every
        // non-null value.
        String pattern = "%" + keyword + "%";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {pattern, pattern, pattern});
        contacts = new String[cursor.getCount()][10];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	contacts[i][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("bcID")));
            	contacts[i][1] = cursor.getString(cursor.getColumnIndex("firstname"));
            	contacts[i][2] = cursor.getString(cursor.getColumnIndex("surname"));
            	contacts[i][3] = cursor.getString(cursor.getColumnIndex("Country"));
            	contacts[i][4] = cursor.getString(cursor.getColumnIndex("Category"));
            	contacts[i][5] = cursor.getString(cursor.getColumnIndex("email"));
            	contacts[i][6] = cursor.getString(cursor.getColumnIndex("image"));
            	contacts[i][7] = cursor.getString(cursor.getColumnIndex("chatID"));
            	contacts[i][8] = Integer.toString(cursor.getInt(cursor.getColumnIndex("logged")));
            	contacts[i][9] = Integer.toString(cursor.getInt(cursor.getColumnIndex("type")));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return contacts;
    }

    // table release
	public Integer getRelease() {
	    String SQL = "SELECT * FROM release;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        Integer i = 0;
        if (cursor.moveToFirst()){
            do {
            	i = cursor.getInt(cursor.getColumnIndex("releaseNumber"));
          } while (cursor.moveToNext());
        }
        if (cursor != null && ! cursor.isClosed())
            cursor.close();
		return i;
	}

	/**
	 * Returns the logged flag of the businesscard with this bcID, or 0 when there is no such card,
	 * so an unknown id reads the same as a stored 0.
	 */
	public Integer getLogged(Integer id) {
	    String SQL = "SELECT * FROM businesscard WHERE bcID = " + id + ";";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        Integer i = 0;
        if (cursor.moveToFirst()){
            do {
            	i = cursor.getInt(cursor.getColumnIndex("logged"));
          } while (cursor.moveToNext());
        }
        if (cursor != null && ! cursor.isClosed())
            cursor.close();
		return i;
	}
	
	// table apps
	public  String[][] getApps() { 
        // Returns every apps row as [appName, twitter, facebook, appID], with appID read as text.
        String[][] images = null;
        String SQL = "SELECT * FROM apps;";   
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        images = new String[cursor.getCount()][4];
        if (cursor.moveToFirst()){
            int i = 0;
            do {
            	images[i][0] = cursor.getString(cursor.getColumnIndex("appName"));
            	images[i][1] = cursor.getString(cursor.getColumnIndex("twitter"));
            	images[i][2] = cursor.getString(cursor.getColumnIndex("facebook"));
            	images[i][3] = cursor.getString(cursor.getColumnIndex("appID"));
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return images;
    }
	
	/**
	 * Lists agendaID values from personalAgenda for one user. The id is placed inside quotes, so
	 * 42 is compared as the text '42'; a null Integer becomes 'null' and matches only that literal
	 * text.
	 */
	public  String[] getPersonalAgenda(Integer userID) { 
        String[] agenda = null;
        String SQL = "SELECT * FROM personalAgenda WHERE userID = '" + userID + "';";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
                
        agenda = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	agenda[i] = cursor.getString(cursor.getColumnIndex("agendaID"));
             	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return agenda;
    }

	/**
	 * Reads the first apps row into six slots: [welcome, twitter, facebook, survey, facebook,
	 * welcome]. Indices 4 and 5 repeat values from 2 and 0, and the slots stay null when apps is
	 * empty.
	 */
	public  String[] getWelcomeText() { 
        String[] welcome = null;
        String SQL = "SELECT * FROM apps;";   
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        welcome = new String[6];
        if (cursor.moveToFirst()){
            	welcome[0] = cursor.getString(cursor.getColumnIndex("welcome"));
            	welcome[1] = cursor.getString(cursor.getColumnIndex("twitter"));
            	welcome[2] = cursor.getString(cursor.getColumnIndex("facebook"));
            	welcome[3] = cursor.getString(cursor.getColumnIndex("survey"));
            	welcome[4] = cursor.getString(cursor.getColumnIndex("facebook"));
            	welcome[5] = cursor.getString(cursor.getColumnIndex("welcome"));
        }
        while (cursor.moveToNext()){
        	
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return welcome;
    }
	/**
	 * Returns a one-element array holding the bcID of the card with this email as text, the last
	 * match if several. It is null when the email is unknown.
	 */
	public  String[] getID(String email) { 
        String[] id = null;
        	String SQL = "SELECT bcID FROM businesscard WHERE email = ?;";   
           

        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(email)});
        id = new String[1];
        if (cursor.moveToFirst()){
            do {
            	id[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("bcID")));
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return id;
    }

	/**
	 * Finds the businesscard whose login equals the argument, despite the parameter name, and
	 * returns nine fields from firstname to token. logged and delegateID are converted through
	 * getInt. Only the first row is read; no match leaves all nine null.
	 */
	public  String[] getMemberID(String email) { 
        String[] id = null;
        	String SQL = "SELECT * FROM businesscard WHERE login = ?;";   
           

        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(email)});
        id = new String[9];
        if (cursor.moveToFirst()){
            	id[0] = cursor.getString(cursor.getColumnIndex("firstname"));
            	id[1] = cursor.getString(cursor.getColumnIndex("surname"));
            	id[2] = cursor.getString(cursor.getColumnIndex("email"));
            	id[3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("bcID")));
            	id[4] = cursor.getString(cursor.getColumnIndex("chatID"));
            	id[5] = cursor.getString(cursor.getColumnIndex("login"));
            	id[6] = Integer.toString(cursor.getInt(cursor.getColumnIndex("logged")));
            	id[7] = Integer.toString(cursor.getInt(cursor.getColumnIndex("delegateID")));
            	id[8] = cursor.getString(cursor.getColumnIndex("token"));
        }
        // Advances through any remaining rows without reading them; the result already holds the
        // first row.
        while (cursor.moveToNext()){
        	
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return id;
    }
	
	// table morpheus
	
	public  String[][] getMorpheus(String email) { 
        // Returns the distinct morpheus rows for an email as [endtime, starttime, weekday, title,
        // ID, description, date]. An email with no rows gives an empty array.
        String[][] morpheus = null;
        String SQL = "SELECT DISTINCT * FROM morpheus WHERE email =? ;";
        
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(email)});
                
        morpheus = new String[cursor.getCount()][7];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	morpheus[i][0] = cursor.getString(cursor.getColumnIndex("endtime"));
            	morpheus[i][1] = cursor.getString(cursor.getColumnIndex("starttime"));
            	morpheus[i][2] = cursor.getString(cursor.getColumnIndex("weekday"));
            	morpheus[i][3] = cursor.getString(cursor.getColumnIndex("title"));
            	morpheus[i][4] = Integer.toString(cursor.getInt(cursor.getColumnIndex("ID")));
            	morpheus[i][5] = cursor.getString(cursor.getColumnIndex("description"));
            	morpheus[i][6] = cursor.getString(cursor.getColumnIndex("date"));
             	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return morpheus;
    }
	

	// table registeredUser
	public  String[] getRegisteredUser(String email) { 
        String[] user = null;
        // Reads the first registeredUser row for an email as [color, name, email]; the slots stay
        // null when the email is unknown.
        String SQL = "SELECT * FROM registeredUser WHERE email = ?;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(email)});
                
        user = new String[3];
        if (cursor.moveToFirst()){
            	user[0] = cursor.getString(cursor.getColumnIndex("color"));
            	user[1] = cursor.getString(cursor.getColumnIndex("name"));
            	user[2] = cursor.getString(cursor.getColumnIndex("email"));
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return user;
    }

	/**
	 * Reads the first agenda row for a page into ten slots from pageID to ThumbCount. pageID,
	 * xvalue and yvalue go through getInt, so a position stored as 120 becomes "120".
	 */
	public  String[] getAgenda(Integer pageID) { 
        String[] agenda = null;
        String SQL = "SELECT * FROM agenda WHERE pageID = " + pageID + " ;";
      
        Cursor cursor = myDataBase.rawQuery(SQL, null);
                
        agenda = new String[10];
        if (cursor.moveToFirst()){
        	agenda[0] =  Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID"))); 
        	agenda[1] = cursor.getString(cursor.getColumnIndex("endtime")); 
        	agenda[2] = cursor.getString(cursor.getColumnIndex("starttime")); 
        	agenda[3] = cursor.getString(cursor.getColumnIndex("date")); 
        	agenda[4] = cursor.getString(cursor.getColumnIndex("weekday"));
        	agenda[5] = cursor.getString(cursor.getColumnIndex("title"));
        	agenda[6] =  Integer.toString(cursor.getInt(cursor.getColumnIndex("xvalue")));
        	agenda[7] = Integer.toString(cursor.getInt(cursor.getColumnIndex("yvalue")));
        	agenda[8] = cursor.getString(cursor.getColumnIndex("floorplan"));
        	agenda[9] = cursor.getString(cursor.getColumnIndex("ThumbCount"));
             
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return agenda;
    }
	
    /**
     * Returns the menu items whose parentMenuItemID equals the argument, ordered by sortOrder, in
     * the same [title, pageID, menuItemID] shape as getMenu.
     */
    public  String[][] getChildList(final Integer pageID) { 
        String[][] menu = null;
        String SQL = "SELECT title, pageID, menuItemID FROM menuItems WHERE parentMenuItemID=" + pageID + " ORDER BY sortOrder ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        menu = new String[cursor.getCount()][3];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	menu[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	menu[i][1] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID")));
            	menu[i][2] = Integer.toString(cursor.getInt(cursor.getColumnIndex("menuItemID")));
             	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return menu;
    }
	
    /**
     * Returns [lat, long, mapTitle, mapSubTitle] for every pageMeta row where the column named by
     * ID equals 1.
     */
    public  String[][] getCoordActivityAll(final String ID) { 
        String[][] locations = null;
        // the column name can't be bound as an argument, so it is quoted as an identifier
        String SQL = "SELECT lat, long, mapTitle, mapSubTitle  FROM pageMeta WHERE \"" + String.valueOf(ID).replace("\"", "\"\"") + "\"=1;";     
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        locations = new String[cursor.getCount()][4];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	locations[i][0] = Double.toString(cursor.getDouble(cursor.getColumnIndex("lat")));
            	locations[i][1] = Double.toString(cursor.getDouble(cursor.getColumnIndex("long")));
            	locations[i][2] = cursor.getString(cursor.getColumnIndex("mapTitle"));
            	locations[i][3] = cursor.getString(cursor.getColumnIndex("mapSubTitle"));
             	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();

         return locations;
    }

    public  String[] getMetaData(final Integer pageID) { 
        String[] metaData = null;
        String SQL = "SELECT * FROM pageMeta b WHERE pageID=" + pageID + " ;";     
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        // Reads the first pageMeta row for a page into 13 slots. lat and long are read as float,
        // so 51.5 becomes "51.5". The flag columns isBar through isShop are kept as the stored
        // text, and mapSubTitle is last at index 12.
        metaData = new String[13];
        if (cursor.moveToFirst()){
            	metaData[0] = Float.toString(cursor.getFloat(cursor.getColumnIndex("lat")));
            	metaData[1] = Float.toString(cursor.getFloat(cursor.getColumnIndex("long")));
            	metaData[2] = cursor.getString(cursor.getColumnIndex("phone"));
            	metaData[3] = cursor.getString(cursor.getColumnIndex("email"));
            	metaData[4] = cursor.getString(cursor.getColumnIndex("mapTitle"));
            	metaData[5] = cursor.getString(cursor.getColumnIndex("isBar"));
            	metaData[6] = cursor.getString(cursor.getColumnIndex("isRestaurant"));
            	metaData[7] = cursor.getString(cursor.getColumnIndex("isActivity"));
            	metaData[8] =cursor.getString(cursor.getColumnIndex("isTravel"));
            	metaData[9] =cursor.getString(cursor.getColumnIndex("isEntertainment"));
            	metaData[10] =cursor.getString(cursor.getColumnIndex("isMedical"));
            	metaData[11] =cursor.getString(cursor.getColumnIndex("isShop"));
            	metaData[12] =cursor.getString(cursor.getColumnIndex("mapSubTitle"));
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();

         return metaData;
    }
    
    
    /**
     * Returns a page's sections joined to their texts, ordered by text sort, as ten columns with
     * the text at index 0. If the page has no sections it falls back to a single placeholder row
     * built from the pages table.
     */
    public  String[][] getPageText(final Integer pageID) { 
        String[][] info = null;
        String SQL = "SELECT a.sectionID, a.title, a.notes,a.feedbackLink, a.abstractLink, a.abstractID, a.KeypadVoting, a.Question, b.text, a.pageID , b.sort FROM pageSections a INNER JOIN sectionText b ON a.sectionID = b.sectionID WHERE pageID=" + pageID +" ORDER BY b.sort ASC";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        // The array is created only after rows are known to exist, so a page with three text rows
        // gets info of size 3 by 10.
        if (cursor.moveToFirst()){
           	
            info = new String[cursor.getCount()][10];
            
        	
           
        	int i = 0;
            do {
            	info[i][0] = cursor.getString(cursor.getColumnIndex("text"));
            	info[i][1] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID")));
                info[i][2] = Integer.toString(cursor.getInt(cursor.getColumnIndex("sectionID")));
            	info[i][3] = cursor.getString(cursor.getColumnIndex("title"));
            	info[i][4] = cursor.getString(cursor.getColumnIndex("notes"));
            	info[i][5] = cursor.getString(cursor.getColumnIndex("feedbackLink"));
            	info[i][6] = cursor.getString(cursor.getColumnIndex("abstractLink"));
            	info[i][7] = cursor.getString(cursor.getColumnIndex("abstractID"));
            	info[i][8] = cursor.getString(cursor.getColumnIndex("KeypadVoting"));
            	info[i][9] = cursor.getString(cursor.getColumnIndex("Question"));
            	                
                i++;
            } while (cursor.moveToNext());
        
            if (cursor != null && ! cursor.isClosed())
                cursor.close();
        }
        
        else {
        	
        	// Fallback path: the pageID is bound as a string argument. The result has five columns
        	// instead of ten, so callers must check the row length before reading index 5 or
        	// above.
        	SQL = "SELECT a.title, a.pageID FROM pages a WHERE a.pageID = ? ";
            info = new String[1][5];
        	String[] condNames = {Integer.toString(pageID)} ;  
              cursor = myDataBase.rawQuery(SQL, condNames);

            
            if (cursor.moveToFirst()){
            	// Placeholder text shown instead of section content; index 3 carries the page
            	// title and index 4 the marker "none". If the page itself is missing, the single
            	// row stays all nulls.
            	info[0][0] = "coming soon";
            	info[0][1] = "";
                info[0][2] = "";
            	info[0][3] = cursor.getString(cursor.getColumnIndex("title"));
            	info[0][4] = "none";
            }
            
            
            if (cursor != null && ! cursor.isClosed())
                cursor.close();
        }
         
        return info;
    }
    // table abstracts

    public  String[][] getAuthor(String author, String cat) { 
        // Lists one author's abstracts within one metaOne category, matched exactly on surname, as
        // [title, surname, content, abstractID, Add, metaTwo, posterNumber]. Add passes through
        // getInt here, unlike the six-column lists, where it is read as text.
        String[][] abstrid = null;
        String SQL = "SELECT * FROM abstracts WHERE surname = ? "
        		+ "AND metaOne = ? ORDER BY surname ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(author), String.valueOf(cat)});
        abstrid = new String[cursor.getCount()][7];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            abstrid[i][0] = cursor.getString(cursor.getColumnIndex("title"));
        	abstrid[i][1] = cursor.getString(cursor.getColumnIndex("surname"));
        	abstrid[i][2] = cursor.getString(cursor.getColumnIndex("content"));
        	abstrid[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
        	abstrid[i][4] = Integer.toString(cursor.getInt(cursor.getColumnIndex("Add")));
        	abstrid[i][5] = cursor.getString(cursor.getColumnIndex("metaTwo"));
        	abstrid[i][6] = cursor.getString(cursor.getColumnIndex("posterNumber"));
        	            i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstrid;
    }

	// table abstracts
	
	public  String[] getPosterNumber(String keyword) { 
        // Prompt at index 0, then the distinct poster numbers of the given metaOne category from
        // index 1. They are ordered by title, not by number.
        String[] posterNumber = null;
        String SQL = "SELECT DISTINCT posterNumber FROM abstracts WHERE metaOne = ? ORDER BY title ASC" ;
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(keyword)});
        
        posterNumber = new String[cursor.getCount() +1];
        posterNumber[0] = "Search by poster number";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	posterNumber[i] = cursor.getString(cursor.getColumnIndex("posterNumber"));
 
                i++;
           } while (cursor.moveToNext());
        }
          
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return posterNumber;
    }
    
    // table abstracts
	
	public  String[] getTitle(String keyword) { 
        // Prompt at index 0, then the distinct titles of the given category, sorted, from index 1;
        // an empty category gives an array of length 1.
        String[] title = null;
        String SQL = "SELECT DISTINCT title FROM abstracts WHERE metaOne = ? ORDER BY title ASC" ;
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(keyword)});
        
        title = new String[cursor.getCount() +1];
        title[0] = "Search By Title";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	title[i] = cursor.getString(cursor.getColumnIndex("title"));
 
                i++;
           } while (cursor.moveToNext());
        }
          
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return title;
    }
	
	/**
	 * Prompt at index 0, then the distinct lead-author surnames of the category in alphabetical
	 * order.
	 */
	public  String[] getAuthors(String keyword) { 
        String[] authors = null;
        String SQL = "SELECT DISTINCT surname FROM abstracts WHERE metaOne = ? ORDER BY surname ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(keyword)});
        
        authors = new String[cursor.getCount() +1];
        authors[0] = "Search By Lead Author";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	authors[i] = cursor.getString(cursor.getColumnIndex("surname"));
 
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return authors;
    }

    /**
     * Prompt at index 0, then one label per agenda row whose question is 1, ordered by ID.
     */
    public  String[] getSessions() { 
        String[] sessions = null;
        String SQL = "SELECT DISTINCT * FROM agenda WHERE question = 1 ORDER BY ID ASC;" ;
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        sessions = new String[cursor.getCount() +1];
        sessions[0] = "Select a Session";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	// Builds "title (date - starttime)": "Opening", "Mon" and "09:00" give "Opening
            	// (Mon - 09:00)". A NULL column appears as the word "null".
            	String session = cursor.getString(cursor.getColumnIndex("title")) + " (" + cursor.getString(cursor.getColumnIndex("date")) + " - " + cursor.getString(cursor.getColumnIndex("starttime")) + ")";
            	sessions[i] = session;
 
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return sessions;
    }
    
	/**
	 * Prompt at index 0, then every distinct metaKey in abstractMeta, ordered first by sort and
	 * then by metaKey; no filter is applied to the query.
	 */
	public  String[] getKeywords(String keyword) { 
        String[] metaKey = null;
        String SQL = "SELECT DISTINCT metaKey FROM abstractMeta ORDER BY sort, metaKey ASC;" ;
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        
        metaKey = new String[cursor.getCount() +1];
        metaKey[0] = "Search By Category";
        if (cursor.moveToFirst()){
            int i = 1;
            do {
            	metaKey[i] = cursor.getString(cursor.getColumnIndex("metaKey"));
 
                i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return metaKey;
    }
	
    // table abstracts
	
    public  String[][] getTitle(String keyword, String cat) { 
        // Returns abstracts whose title equals the keyword exactly within one category, in the
        // seven-column abstract layout.
        String[][] abstrid = null;
        String SQL = "SELECT * FROM abstracts WHERE title = ? "
        		+ "AND metaOne = ? ORDER BY title ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(keyword), String.valueOf(cat)});
        abstrid = new String[cursor.getCount()][7];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            abstrid[i][0] = cursor.getString(cursor.getColumnIndex("title"));
        	abstrid[i][1] = cursor.getString(cursor.getColumnIndex("surname"));
        	abstrid[i][2] = cursor.getString(cursor.getColumnIndex("content"));
        	abstrid[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
        	abstrid[i][4] = Integer.toString(cursor.getInt(cursor.getColumnIndex("Add")));
        	abstrid[i][5] = cursor.getString(cursor.getColumnIndex("metaTwo"));
        	abstrid[i][6] = cursor.getString(cursor.getColumnIndex("posterNumber"));
        	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstrid;
    }
	
	/**
	 * Returns abstracts of a category whose metaTwo contains the keyword, in the seven-column
	 * layout; "onc" matches a metaTwo of "Oncology, Imaging".
	 */
	public  String[][] getKey(String keyword, String cat) { 
        String[][] abstrid = null;
        String SQL = "SELECT * FROM abstracts WHERE  metaTwo LIKE ?"
        		+ " AND metaOne = ? ORDER BY title ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {"%" + keyword + "%", String.valueOf(cat)});
        abstrid = new String[cursor.getCount()][7];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            abstrid[i][0] = cursor.getString(cursor.getColumnIndex("title"));
        	abstrid[i][1] = cursor.getString(cursor.getColumnIndex("surname"));
        	abstrid[i][2] = cursor.getString(cursor.getColumnIndex("content"));
        	abstrid[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
        	abstrid[i][4] = Integer.toString(cursor.getInt(cursor.getColumnIndex("Add")));
        	abstrid[i][5] = cursor.getString(cursor.getColumnIndex("metaTwo"));
        	abstrid[i][6] = cursor.getString(cursor.getColumnIndex("posterNumber"));
        	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstrid;
    }

    
    /**
     * Free-text search over surname or title within one category. This is the only abstract list
     * with six columns and the link, not the content, at index 2, so it cannot share row-reading
     * code with the seven-column lists.
     */
    public  String[][] getFreeSearchAbstracts(String query, String cat) { 
        String[][] abstrid = null;
        String SQL = "SELECT * FROM abstracts WHERE (surname LIKE ?"
        		+ " OR title LIKE ? ) AND metaOne = ? ORDER BY title ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {"%" + query + "%", "%" + query + "%", String.valueOf(cat)});
        abstrid = new String[cursor.getCount()][6];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            abstrid[i][0] = cursor.getString(cursor.getColumnIndex("title"));
        	abstrid[i][1] = cursor.getString(cursor.getColumnIndex("surname"));
        	abstrid[i][2] = cursor.getString(cursor.getColumnIndex("link"));
         	abstrid[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
        	abstrid[i][4] = Integer.toString(cursor.getInt(cursor.getColumnIndex("Add")));
        	abstrid[i][5] = cursor.getString(cursor.getColumnIndex("metaTwo"));
 
        	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstrid;
    }

	
	// table abstracts 
	
	public  String[][] getAllAbstracts(String cat, String keyword) { 
        // Lists a category's abstracts whose title contains the keyword. The bind order is the
        // category first, then the pattern, matching the order of the placeholders.
        String[][] abstracts = null;
        String SQL = "SELECT * FROM abstracts WHERE metaOne = ? AND title LIKE ?"
        		+ " ORDER BY title ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(cat), "%" + keyword + "%"});
        abstracts = new String[cursor.getCount()][7];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	abstracts[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	abstracts[i][1] = cursor.getString(cursor.getColumnIndex("surname"));
            	abstracts[i][2] = cursor.getString(cursor.getColumnIndex("content"));
             	abstracts[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
            	abstracts[i][4] = Integer.toString(cursor.getInt(cursor.getColumnIndex("Add")));
            	abstracts[i][5] = cursor.getString(cursor.getColumnIndex("metaTwo"));
            	abstracts[i][6] = cursor.getString(cursor.getColumnIndex("posterNumber"));
            	 
            	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstracts;
    }

	/**
	 * Lists every abstract of one metaOne category by title in the seven-column layout; an unknown
	 * category gives an empty array.
	 */
	public  String[][] getAllAbstracts(String cat) { 
        String[][] abstracts = null;
        String SQL = "SELECT * FROM abstracts WHERE metaOne = ?  ORDER BY title ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(cat)});
        abstracts = new String[cursor.getCount()][7];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	abstracts[i][0] = cursor.getString(cursor.getColumnIndex("title"));
            	abstracts[i][1] = cursor.getString(cursor.getColumnIndex("surname"));
            	abstracts[i][2] = cursor.getString(cursor.getColumnIndex("content"));
            	abstracts[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
            	abstracts[i][4] = Integer.toString(cursor.getInt(cursor.getColumnIndex("Add")));
            	abstracts[i][5] = cursor.getString(cursor.getColumnIndex("metaTwo"));
            	abstracts[i][6] = cursor.getString(cursor.getColumnIndex("posterNumber"));
          	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return abstracts;
    }

	// table RewardCard

    public  String[] getReward(String answer) { 
        // Checks an answer against all rewards rather than one rewardID, returning [Question,
        // Answer, rewardID] of the last matching row, or three nulls.
        String[] rewardcard = null;
        String SQL = "SELECT * FROM RewardCard WHERE Answer = ?;";
        Cursor cursor = myDataBase.rawQuery(SQL, new String[] {String.valueOf(answer)});
        
        rewardcard = new String[3];
        if (cursor.moveToFirst()){
            do {
            	rewardcard[0] = cursor.getString(cursor.getColumnIndex("Question"));
            	rewardcard[1] = cursor.getString(cursor.getColumnIndex("Answer"));
            	rewardcard[2] = Integer.toString(cursor.getInt(cursor.getColumnIndex("rewardID")));
            	

           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return rewardcard;
    }

    
    public  String[][] getRewards() { 
        // Lists every reward by rewardID as [Question, Answer, Answer, rewardID]; rewardID, read
        // as an int, is at index 3.
        String[][] rewards = null;
        String SQL = "SELECT * FROM RewardCard ORDER BY rewardID ASC;";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        rewards = new String[cursor.getCount()][4];
        if (cursor.moveToFirst()){
        	int i = 0;
            do {
            	rewards[i][0] = cursor.getString(cursor.getColumnIndex("Question"));
            	rewards[i][1] = cursor.getString(cursor.getColumnIndex("Answer"));
            	rewards[i][2] = cursor.getString(cursor.getColumnIndex("Answer"));
            	rewards[i][3] = Integer.toString(cursor.getInt(cursor.getColumnIndex("rewardID")));
               	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return rewards;
    }

	// table sections 
	
	public  String[] getImages() { 
        String[] images = null;
        // Returns the filename of every sectionImages row whose android flag is 1, in query order.
        String SQL = "SELECT filename FROM sectionImages WHERE android = 1;";   
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        images = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
            int i = 0;
            do {
            	images[i] = cursor.getString(cursor.getColumnIndex("filename"));
           	i++;
           } while (cursor.moveToNext());
        }
            
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return images;
    }
	
	/**
	 * Returns the filename of one image in a section, the first row if several match, or the empty
	 * string from new String() when none do.
	 */
	public String getInfoImage(Integer imageID, Integer pageID) {
		
	    String SQL = "SELECT filename FROM sectionImages " +
	    		" WHERE sectionID = " + pageID + " AND imageID = " + imageID + ";";
        String filename = new String();
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        if (cursor.moveToFirst()){
            	filename = cursor.getString(cursor.getColumnIndex("filename"));
            }
              
          
        if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return filename;
	}

	/**
	 * Returns appName from the first apps row, the same column getApps puts at index 0, or an
	 * empty string when the table is empty.
	 */
	public String getGreeting() {
		
	    String SQL = "SELECT appName FROM apps;";
        String appName = new String();
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        if (cursor.moveToFirst()){
            	appName = cursor.getString(cursor.getColumnIndex("appName"));
            }
              
          
        if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return appName;
	}

	
	/**
	 * Returns the filenames filed under the fixed sectionID -1, one entry per row.
	 */
	public String[] getPostcardImages() {
		
		String SQL = "SELECT filename FROM sectionImages WHERE sectionID=-1";
        String[] images = {};
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        images = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
        	int i= 0;
            do {
            	images[i] = cursor.getString(cursor.getColumnIndex("filename"));
            	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return images;
	}
	
	/**
	 * Returns the title of the first pageSections row for a page. There is no ORDER BY, so with
	 * several sections SQLite decides which row is first; a page with none gives "".
	 */
	public String getPageTitle(Integer pageID) {
		
		String SQL = "SELECT title FROM pageSections WHERE pageID=" + pageID;
        String title = "";
        Cursor cursor = myDataBase.rawQuery(SQL, null);
         if (cursor.moveToFirst()){
            	title = cursor.getString(cursor.getColumnIndex("title"));
        }
        if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return title;
	}

	/**
	 * Returns a section's image filenames limited to one app, one per row; both ids are
	 * concatenated into the SQL as numbers.
	 */
	public String[] getPageImages(Integer sectionID, Integer appID) {
		
		String SQL = "SELECT filename FROM sectionImages WHERE sectionID=" + sectionID + " AND appID = " + appID;
        String[] images = {};
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        images = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
        	int i= 0;
            do {
            	images[i] = cursor.getString(cursor.getColumnIndex("filename"));
            	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return images;
	}

	/**
	 * Reads rows filed under the fixed sectionID -2001 and returns their filenames; the argument
	 * does not enter the query.
	 */
	public String[] getMainBackgroundImages(Integer sectionID) {
		
		String SQL = "SELECT * FROM sectionImages WHERE sectionID  = -2001;";
        String[] images = {};
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        images = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
        	int i= 0;
            do {
            	images[i] = cursor.getString(cursor.getColumnIndex("filename"));
            	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return images;
	}	
	/**
	 * Same as getMainBackgroundImages but for the fixed sectionID -3001.
	 */
	public String[] getBackgroundImages(Integer sectionID) {
		
		String SQL = "SELECT * FROM sectionImages WHERE sectionID  = -3001;";
        String[] images = {};
        Cursor cursor = myDataBase.rawQuery(SQL, null);
        images = new String[cursor.getCount()];
        if (cursor.moveToFirst()){
        	int i= 0;
            do {
            	images[i] = cursor.getString(cursor.getColumnIndex("filename"));
            	i++;
            } while (cursor.moveToNext());
        }
             
         if (cursor != null && ! cursor.isClosed())
            cursor.close();
        return images;
	}	

	/**
	 * Empty entry point; it creates no helper and runs no query.
	 */
	public static void main(String[] args) {}

}
