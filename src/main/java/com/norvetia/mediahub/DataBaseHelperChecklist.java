/*
 * Wraps one SQLite file, opened by folder path plus a fixed file name, and offers one method per
 * query or statement over tables for notes, thumbs, votes, reward log, read abstracts, chat
 * history, offline messages, briefcase, conference, contacts, exhibitors, session scans, the
 * personal card and the personal agenda. openDataBase must run before any query method, because
 * each one reads or writes through the myDataBase field it sets, and close releases that handle.
 * Read methods run a raw query, walk the cursor and copy columns into String or Integer arrays,
 * often sized from the row count. Write methods run a single execSQL that binds string values and
 * writes most integer ids straight into the SQL text. Three agenda reads also open a second helper
 * to filter rows by page data.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper but adds no schema: onCreate and onUpgrade are empty, and queries use a
 * handle from SQLiteDatabase.openDatabase rather than getReadableDatabase or getWritableDatabase.
 */
public class DataBaseHelperChecklist extends SQLiteOpenHelper{

	/**
	 * Serves as the superclass's database name and as the file name appended to DB_PATH in
	 * openDataBase.
	 */
	private static String DB_NAME = "conferenceInfo.sqlite";
	/**
	 * Static, so every instance shares it. It is joined to DB_NAME with no separator, so it must
	 * end with one: "dir/" gives "dir/conferenceInfo.sqlite", but "dir" gives
	 * "dirconferenceInfo.sqlite".
	 */
	private static String DB_PATH;
	

	/**
	 * Null until openDataBase runs. Any query method called before that throws
	 * NullPointerException on this field.
	 */
	private SQLiteDatabase myDataBase;

	/**
	 * Kept so the level-one agenda reads can reach the releaseInfo preferences and build the
	 * second helper.
	 */
	private final Context myContext;



	/**
	 * Constructor
	 * Keeps a reference to the passed context and the folder that holds the database file.
	 * @param context
	 * @param dataPath
	 */
	public DataBaseHelperChecklist(Context context,String dataPath) {

		// Version 1 with no cursor factory. Because onCreate and onUpgrade do nothing, the
		// superclass never changes any table.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Overwrites the shared static path, so the most recently constructed helper decides which
		// folder every instance's openDataBase uses.
		DB_PATH = dataPath;
		
		
	}	

	/**
	 * Open the database, so we can query it
	 */
	public void openDataBase() throws SQLException{	
		// The flags leave out OPEN_READONLY and CREATE_IF_NECESSARY, so the file opens read-write
		// and must already exist, or SQLiteException is thrown. NO_LOCALIZED_COLLATORS opens it
		// without locale collators.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * Closes the directly opened handle first, then lets the superclass close any connection it
	 * opened itself.
	 */
	@Override
	public synchronized void close() {	    
		// Lets close run safely even when openDataBase was never called.
		if(myDataBase != null)
		    myDataBase.close();
	    super.close();
	}

	/**
	 * Creates nothing: every query assumes the file already holds its tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * No migration runs for any version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns a one-slot array. The query filters on pageID, so a found value always equals the
	 * argument: 7 gives {"7"}. With no match the slot stays null.
	 */
	public String[] getThumb(Integer pageIDIN){
		// The id is written into the SQL text. A null Integer becomes the word null, and pageID =
		// null matches no row in SQL.
		String sqlQuery = "SELECT * FROM Thumbs WHERE pageID = "		
		+ pageIDIN + " ;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[] string = new String[1];
		// moveToFirst returns false on an empty result, which skips the loop.
		if (cursor.moveToFirst()) {
            do {       
            	string[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID")));            
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return string;
		
	
	}
	
	/**
	 * Builds rows of [pageID, ID, notes] for one appID in ascending pageID order. An empty result
	 * gives a zero-length outer array.
	 */
	public String[][] getNotes(Integer appID){
		String sqlQuery = "SELECT * FROM notes WHERE appID = "		
		+ appID + " ORDER BY pageID ASC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		// Sized from getCount before moving the cursor, so getPosition indexes 0 to count-1 fill
		// every slot exactly.
		String[][] string = new String[cursor.getCount()][3];
		if (cursor.moveToFirst()) {
            do {       
            	string[cursor.getPosition()][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID")));
            	// ID is the key that deleteNotes and updateNote take; here it sits in column 1,
            	// while getNote puts it in column 0.
            	string[cursor.getPosition()][1] = Integer.toString(cursor.getInt(cursor.getColumnIndex("ID")));
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("notes"));
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return string;
		
	
	}

	/**
	 * Removes only agenda rows whose location is the exact text 'prepopulated'. Rows stored with
	 * any other location, such as ones added by insertAgenda with a different value, stay.
	 */
	public void  deleteAllPrepopulatedAgenda(){
		String sqlQuery = "DELETE FROM personalAgenda WHERE location = 'prepopulated' ";		
		myDataBase.execSQL(sqlQuery);        
	}

	/**
	 * Counts every abstractsRead row. insertReadDoc adds a row on each call, so a repeated
	 * abstract counts once per call.
	 */
	public int  getDocCount(){
		String sqlQuery = "SELECT *  FROM abstractsRead;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		int myint = 0;
		if (cursor.moveToFirst()) {
			// Reached only when at least one row exists, so an empty table keeps the starting 0.
			myint = cursor.getCount();
        }		
        if (cursor != null && !cursor.isClosed()) {		        	
        	cursor.close();
        }
        return myint;	
	}

	/**
	 * Returns 1 if at least one rewardCardLog row has this rewardID, else 0. The loop only sets a
	 * flag, so two matching rows still give 1.
	 */
	public Integer  getReward(Integer rewardIDIN){
		String sqlQuery = "SELECT * FROM rewardCardLog WHERE rewardID =  "		
		+ rewardIDIN + "; ";		
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer logged = 0;
		if (cursor.moveToFirst()) {
            do {     
            	logged = 1;
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return logged;	
	}

	/**
	 * Returns 1 when abstractsRead holds at least one row for this id, such as one added by
	 * insertReadDoc, else 0.
	 */
	public Integer  getReadAbstract(Integer abstractIDIN){
		String sqlQuery = "SELECT * FROM abstractsRead WHERE abstractID =  "		
		+ abstractIDIN + "; ";		
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer read = 0;
		if (cursor.moveToFirst()) {
            do {     
            	read = 1;
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return read;	
	}

	
	/**
	 * abstractIDIN is matched against the abstractID column. Every row overwrites the same four
	 * slots; all four are null when no row matches.
	 */
	public String[]  getVotes(Integer abstractIDIN){
		String sqlQuery = "SELECT * FROM Voting WHERE abstractID = "		
		+ abstractIDIN + "; ";		
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[] string = new String[4];
		if (cursor.moveToFirst()) {
            do {     
            	string[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
            	// Slots 1 to 3 read metaTwo, surname and title, which insertVotes fills from its
            	// name, company and title parameters.
            	string[1] = cursor.getString(cursor.getColumnIndex("metaTwo"));
            	string[2] = cursor.getString(cursor.getColumnIndex("surname"));
            	string[3] = cursor.getString(cursor.getColumnIndex("title"));
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
	}
	
	/**
	 * Matches on metaTwo, bound as an argument. Rows come in ascending abstractID order and each
	 * one overwrites the four slots, so the row with the highest abstractID wins: matches for 3
	 * and 9 leave "9" in slot 0. All slots stay null with no match.
	 */
	public String[]  getVotes(String metaTwoIN){
		String sqlQuery = "SELECT * FROM Voting WHERE metaTwo = ? ORDER BY abstractID ASC; ";		
		// String.valueOf turns a null argument into the text "null", so a null name searches for
		// that word instead of failing.
		Cursor cursor = myDataBase.rawQuery(sqlQuery, new String[]{String.valueOf(metaTwoIN)});	
		String[] string = new String[4];
		if (cursor.moveToFirst()) {
            do {     
            	string[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("abstractID")));
            	string[1] = cursor.getString(cursor.getColumnIndex("metaTwo"));
            	string[2] = cursor.getString(cursor.getColumnIndex("surname"));
            	string[3] = cursor.getString(cursor.getColumnIndex("title"));
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
	}

	/**
	 * Lists every logged rewardID as text in ascending order, one slot per row. An id logged twice
	 * appears twice.
	 */
	public String[]  getRewardIDs(){
		String sqlQuery = "SELECT * FROM rewardCardLog ORDER BY rewardID ASC; ";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[] string = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			
            do {     
            	string[cursor.getPosition()] = Integer.toString(cursor.getInt(cursor.getColumnIndex("rewardID")));
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
	}

	/**
	 * Same shape as getNotes but with the first two columns swapped: [ID, pageID, notes]. An id
	 * with no match gives a zero-length outer array, so callers must check the length before
	 * reading [0].
	 */
	public String[][]  getNote(Integer noteIDIN){
		String sqlQuery = "SELECT * FROM notes WHERE ID = "		
		+ noteIDIN + " ORDER BY pageID ASC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[][] string = new String[cursor.getCount()][3];
		if (cursor.moveToFirst()) {
            do {       
            	string[cursor.getPosition()][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("ID")));
            	string[cursor.getPosition()][1] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID")));
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("notes"));
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return string;	

	}
	
	/**
	 * Deletes every Voting row for the abstract. Calling it before insertVotes leaves exactly one
	 * row for that abstract.
	 */
	public void  deleteVotes(Integer abstractIDIN){
		String sqlQuery = "DELETE FROM Voting WHERE abstractID =  "		
		+ abstractIDIN + "; ";		
		myDataBase.execSQL(sqlQuery);        
	}

	/**
	 * The column list maps name to metaTwo and company to surname. The three strings are bound, a
	 * null becoming "null", while abstractIDIN is written into the SQL text.
	 */
	public void  insertVotes(String name, String company, String title, Integer abstractIDIN){
		String sqlQuery = "INSERT INTO Voting ( metaTwo, surname, title, abstractID) " 
			+ "VALUES (?, ?, ?, " + abstractIDIN + "); ";
			myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(name), String.valueOf(company), String.valueOf(title)});        
	}

	/**
	 * Leaves pageID unset, unlike the three-argument overload. getNotes sorts by that column.
	 */
	public void  insertNotes(String input, Integer appID){
		String sqlQuery = "INSERT INTO notes ( notes, appID) " 
			+ "VALUES (?, " + appID + "); ";
		myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(input)});        
	}

	/**
	 * Adds a row on every call without checking for an existing one, so getDocCount counts
	 * repeats, while getReadAbstract still returns 1.
	 */
	public void  insertReadDoc(Integer abstractIDIN){
		String sqlQuery = "INSERT INTO abstractsRead ( abstractID) " 
			+ "VALUES (" + abstractIDIN + "); ";
		myDataBase.execSQL(sqlQuery);        
	}

	/**
	 * Stores a pdf value against a page. getOnlineOffline checks only whether a row exists for the
	 * pageID, and deleteOnlineOffline removes every row for it.
	 */
	public void  insertOnlineOffline(Integer pageIDIN, String pdfIN){
		String sqlQuery = "INSERT INTO onlineOffline ( pageID, pdf) " 
			+ "VALUES (" + pageIDIN + ", ?); ";
		myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(pdfIN)});        
	}
	
	public void  deleteOnlineOffline(Integer pageIDIN){
		String sqlQuery = "DELETE FROM onlineOffline WHERE pageID =  "		
		+ pageIDIN + "; ";		
		myDataBase.execSQL(sqlQuery);        
	}

	/**
	 * Returns the stored pageID, which always equals the argument, when a row exists, and 0
	 * otherwise. Callers can treat nonzero as "present", though a page id of 0 reads the same
	 * either way.
	 */
	public Integer  getOnlineOffline(Integer pageIDIN){
		String sqlQuery = "SELECT * FROM onlineOffline WHERE pageID = "		
		+ pageIDIN + " ;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer integ = 0;
		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			integ = cursor.getInt(cursor.getColumnIndex("pageID"));            	
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return integ;
	}
	
	/**
	 * Stores one chat line, with date in time and chatID in the user column, then returns the
	 * largest deleteID in history as the id of the row.
	 */
	public Integer  insertHistory(String date, String message, String chatID, String fromUser, Integer userID){
		String sqlQuery = "INSERT INTO history (time, message, user, fromUser, userID)  " 
			+ "VALUES (?, ?,?,? , " + userID + "); ";
		myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(date), String.valueOf(message), String.valueOf(chatID), String.valueOf(fromUser)});     
		// Read after the insert on the same handle, so it matches the new row as long as deleteID
		// grows with each insert and no other writer runs in between. An aggregate query always
		// yields one row, so the count check below passes.
		sqlQuery = "SELECT MAX(deleteID) FROM history ;";
		
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer lastInsert = 0;
		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			// The query gives no alias, so the result column is named by the expression text
			// "MAX(deleteID)". Changing the select without updating this name makes getColumnIndex
			// return -1.
			lastInsert = cursor.getInt(cursor.getColumnIndex("MAX(deleteID)"));            	
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        
		return lastInsert;
	}
	
	/**
	 * Marks every history row for the user as read in one statement, after which getRead(userID)
	 * returns 0 for that user.
	 */
	public void  updateRead(Integer userIDin){
		String sqlQuery = "UPDATE history SET read = 1 WHERE userID =  " 	+ userIDin + ";";
	
		myDataBase.execSQL(sqlQuery);  
        
	}
	
	/**
	 * Returns 1 when any unread history row from a sender other than 'You' exists across all
	 * users, else 0. The ORDER BY does not change the flag.
	 */
	public Integer  getRead(){
		String sqlQuery = "SELECT * FROM history WHERE fromUser <> 'You' AND read = 0 ORDER BY deleteID DESC;";	
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer integ = 0;
		if (cursor.moveToFirst()) {
            do {     
            	integ = 1;
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return integ;	
	}
	
	/**
	 * The same unread flag, restricted to one userID. The id is written into the SQL text.
	 */
	public Integer  getRead(Integer userID){
		String sqlQuery = "SELECT * FROM history WHERE userID =  " 
		+ userID + " AND fromUser <> 'you' AND read = 0 ORDER BY deleteID DESC;";	
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer integ = 0;
		if (cursor.moveToFirst()) {
            do {     
            	integ = 1;
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return integ;	
	}
	
	/**
	 * Binds only the note text. pageID and appID go into the SQL text, so a null Integer for
	 * either stores SQL NULL.
	 */
	public void  insertNotes(String input, Integer pageID, Integer appID){
		String sqlQuery = "INSERT INTO notes ( notes, pageID, appID) " 
			+ "VALUES (?, " + pageID + ", " + appID + "); ";
		myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(input)});        
	}
	
	/**
	 * Writes offlineMessage rows with the same column mapping as insertHistory, chatID into user,
	 * but returns no id. getChatID later reads user back by deleteID.
	 */
	public void  insertOfflineMessages(String date, String message, String chatID, String fromUser){
		String sqlQuery = "INSERT INTO offlineMessage (time, message, user, fromUser)  " 
			+ "VALUES (?, ?,?,?); ";
		myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(date), String.valueOf(message), String.valueOf(chatID), String.valueOf(fromUser)});        
	}
	
	/**
	 * The id is written inside quotes, so 5 becomes '5', and a null Integer stores the text 'null'
	 * instead of SQL NULL.
	 */
	public void  insertReward(Integer rewardID){
		String sqlQuery = "INSERT INTO rewardCardLog ( rewardID) " 
			+ "VALUES ('" + rewardID + "'); ";
		myDataBase.execSQL(sqlQuery);        
	}
	
/**
 * Returns the rewardID itself when it is logged and 0 when it is not, so it works as a presence
 * check like getReward, except for an id of 0.
 */
public Integer  getRewardID(Integer rewardID){
		
		String sqlQuery = "SELECT rewardID FROM rewardCardLog WHERE rewardID = "		
		+ rewardID + " ;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer integ = 0;
		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			integ = cursor.getInt(cursor.getColumnIndex("rewardID"));            	
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return integ;
	}

/**
 * Reads the user column, which insertOfflineMessages fills from chatID, for one offlineMessage
 * row. Returns the empty string when no row has that deleteID.
 */
public String  getChatID(Integer deleteIDIn){
	
	String sqlQuery = "SELECT user FROM offlineMessage WHERE deleteID = "		
	+ deleteIDIn + " ;";
	Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
	String chatID = "";
	if (cursor.getCount() > 0){
		cursor.moveToFirst();
		chatID = cursor.getString(cursor.getColumnIndex("user"));            	
	}
    if (cursor != null && !cursor.isClosed()) {
    	cursor.close();
    }
    return chatID;
}
	
	/**
	 * ID is the value getNotes returns in column 1 and getNote in column 0.
	 */
	public void  deleteNotes(Integer ID){
		String sqlQuery = "DELETE FROM notes WHERE ID = " 	+ ID; 	
			myDataBase.execSQL(sqlQuery);        
	}
	
	/**
	 * deleteID is the value insertHistory returns, getOfflineMessages puts in column 0 and
	 * getChatInfo puts in column 4.
	 */
	public void  deleteHistory(Integer deleteIDIn){
		String sqlQuery = "DELETE FROM history WHERE deleteID = " 	+ deleteIDIn; 	
			myDataBase.execSQL(sqlQuery);        
	}
	
	/**
	 * The same deleteID key, applied to offlineMessage rows, the ones getChatID looks up.
	 */
	public void  deleteOfflineMessage(Integer deleteIDIn){
		String sqlQuery = "DELETE FROM offlineMessage WHERE deleteID = " 	+ deleteIDIn; 	
			myDataBase.execSQL(sqlQuery);        
	}

	/**
	 * Each row is [time, message, user, fromUser, deleteID], matched on the user column, where
	 * insertHistory stores the chat id.
	 */
	public String[][]  getChatInfo(String chatIDIN){
		String sqlQuery = "SELECT * FROM history WHERE user = ?;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, new String[]{String.valueOf(chatIDIN)});	
		// Unlike getHistory, rows are neither sorted nor made DISTINCT, so duplicate lines stay,
		// each with its own deleteID.
		String[][] string = new String[cursor.getCount()][5];
		if (cursor.moveToFirst()) {
            do {       
            	string[cursor.getPosition()][0] = cursor.getString(cursor.getColumnIndex("time"));
            	string[cursor.getPosition()][1] = cursor.getString(cursor.getColumnIndex("message"));
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("user"));
            	string[cursor.getPosition()][3] = cursor.getString(cursor.getColumnIndex("fromUser"));
            	string[cursor.getPosition()][4] = Integer.toString(cursor.getInt(cursor.getColumnIndex("deleteID")));
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return string;
		
	
	}
	
	/**
	 * The filter ignores appID, so the abstract leaves every app's briefcase at once.
	 */
	public void  deleteBriefcase(Integer abstractIDIN){
		String sqlQuery = "DELETE FROM briefcase WHERE abstractID = " 	+ abstractIDIN; 	
			myDataBase.execSQL(sqlQuery);        
	}
	
	/**
	 * Both ids are written into the SQL text. Nothing checks for an existing row, so repeated
	 * calls add duplicates that getBriefcase returns more than once.
	 */
	public void  insertBriefcase(Integer abstractIDIN, Integer appIDIN){
		String sqlQuery = "INSERT INTO briefcase ( abstractID, appID) " 
			+ "VALUES (" + abstractIDIN + ", " + appIDIN + "); ";
		myDataBase.execSQL(sqlQuery);        
	}

	/**
	 * Every slot holds the argument itself because the filter is on abstractID, so only the length
	 * carries information: 0 means the abstract is in no briefcase, 2 means two rows.
	 */
	public Integer[]  getAbstract(Integer abstractIDIN){
		String sqlQuery = "SELECT * FROM briefcase WHERE abstractID = "		
		+ abstractIDIN + ";";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer[]  integ = new Integer[cursor.getCount()];
		if (cursor.moveToFirst()) {
            do {       
            	integ[cursor.getPosition()] = cursor.getInt(cursor.getColumnIndex("abstractID")) ;            	
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return integ;
		
	
	}
	
	/**
	 * Returns the abstractIDs saved for one appID in the table's natural order, one Integer per
	 * row, or a zero-length array when there are none.
	 */
	public Integer[]  getBriefcase(Integer appIDIN){
		String sqlQuery = "SELECT * FROM briefcase WHERE appID = "		
		+ appIDIN + ";";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		Integer[]  integ = new Integer[cursor.getCount()];
		if (cursor.moveToFirst()) {
            do {       
            	integ[cursor.getPosition()] = cursor.getInt(cursor.getColumnIndex("abstractID"));            	
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return integ;
		
	
	}
	
/**
 * Returns fourteen card fields in the order firstname, surname, company, position, department,
 * email, phone, mobile, web, twitter, facebook, linkedin, description, qrcodeString. With several
 * rows the last one visited wins. All slots stay null on an empty table.
 */
public String[]  getPersonalInfo(){
		
		String sqlQuery = "SELECT * FROM personalBC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[] string = new String[14];
		if (cursor.moveToFirst()) {
            do {     
            	string[0] = cursor.getString(cursor.getColumnIndex("firstname"));	
            	string[1] = cursor.getString(cursor.getColumnIndex("surname"));
            	string[2] = cursor.getString(cursor.getColumnIndex("company"));
            	string[3] = cursor.getString(cursor.getColumnIndex("position"));
            	string[4] = cursor.getString(cursor.getColumnIndex("department"));
            	string[5] = cursor.getString(cursor.getColumnIndex("email"));
            	string[6] = cursor.getString(cursor.getColumnIndex("phone"));
            	string[7] = cursor.getString(cursor.getColumnIndex("mobile"));
            	string[8] = cursor.getString(cursor.getColumnIndex("web"));
            	string[9] = cursor.getString(cursor.getColumnIndex("twitter"));
            	string[10] = cursor.getString(cursor.getColumnIndex("facebook"));
            	string[11] = cursor.getString(cursor.getColumnIndex("linkedin"));
            	string[12] = cursor.getString(cursor.getColumnIndex("description"));
            	string[13] = cursor.getString(cursor.getColumnIndex("qrcodeString"));
            	} while (cursor.moveToNext());
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return string;
            	
	
	}

/**
 * Returns sixteen slots for one contact: card fields 0 to 12, then cmsID, checkOne and checkTwo as
 * text in slots 13 to 15. With several matches the last row wins.
 */
public String[]  getContacts(Integer ID){
	
	String sqlQuery = "SELECT * FROM contacts WHERE contactID = "		
	+ ID + ";";
	Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
	String[] string = new String[16];
	if (cursor.moveToFirst()) {
        do {     
        	string[0] = cursor.getString(cursor.getColumnIndex("firstname"));	
        	string[1] = cursor.getString(cursor.getColumnIndex("surname"));
        	string[2] = cursor.getString(cursor.getColumnIndex("company"));
        	string[3] = cursor.getString(cursor.getColumnIndex("position"));
        	string[4] = cursor.getString(cursor.getColumnIndex("department"));
        	string[5] = "Email not set";
        	// The check is a substring match, so any stored address containing the marker
        	// anywhere, for example "xfakeemailx", shows as "Email not set".
        	if (!cursor.getString(cursor.getColumnIndex("email")).contains("fakeemail")){
        		string[5] = cursor.getString(cursor.getColumnIndex("email"));
        	}
        	string[6] = cursor.getString(cursor.getColumnIndex("phone"));
        	string[7] = cursor.getString(cursor.getColumnIndex("mobile"));
        	string[8] = cursor.getString(cursor.getColumnIndex("web"));
        	string[9] = cursor.getString(cursor.getColumnIndex("twitter"));
        	string[10] = cursor.getString(cursor.getColumnIndex("facebook"));
        	string[11] = cursor.getString(cursor.getColumnIndex("linkedin"));
        	string[12] = cursor.getString(cursor.getColumnIndex("description"));
        	string[13] = Integer.toString(cursor.getInt(cursor.getColumnIndex("cmsID")));
        	string[14] = Integer.toString(cursor.getInt(cursor.getColumnIndex("checkOne")));
        	string[15] = Integer.toString(cursor.getInt(cursor.getColumnIndex("checkTwo")));
    
        	} while (cursor.moveToNext());
	}else{
		// An empty slot 0 marks "not found". Slots 1 to 15 stay null, so callers should test slot
		// 0 first.
		string[0] = ""; }
    if (cursor != null && !cursor.isClosed()) {
    	cursor.close();
    }
    return string;
        	

}

/**
 * Returns the appID when a conference row exists for it, else 0.
 */
public Integer getConference(Integer appIDIN){
	String sqlQuery = "SELECT * FROM conference WHERE appID = "		
	+ appIDIN + " ;";
	Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
	Integer integ = 0;
	if (cursor.getCount() > 0){
		cursor.moveToFirst();
		integ = cursor.getInt(cursor.getColumnIndex("appID"));            	
	}
    if (cursor != null && !cursor.isClosed()) {
    	cursor.close();
    }
    return integ;
}

/**
 * Links an appID to a bcID, with both written into the SQL text. deleteAllConferences clears every
 * such link.
 */
public void insertConference(Integer appID, Integer bcID){
	String sqlQuery = "INSERT INTO conference (appID, bcID) VALUES ("	
	+ appID +  " , " + bcID +"); ";
	myDataBase.execSQL(sqlQuery);      


}

/**
 * Sets cmsID on the contact whose contactID equals bcID. getContacts(Integer) reports that value
 * in slot 13.
 */
public void updateBusinessCard(Integer cmsID, Integer bcID){
	String sqlQuery = "UPDATE contacts SET cmsID = " + cmsID + " WHERE contactID = " + bcID; 	
		myDataBase.execSQL(sqlQuery);        



}

/**
 * Writes description, shown in slot 12 by getContacts(Integer), and the two check flags reported
 * in slots 14 and 15. Only the notes text is bound.
 */
public void updateBusinessCardNotes(Integer bcID, String notes, Integer checkOne, Integer checkTwo){
	String sqlQuery = "UPDATE contacts SET description = ?, checkOne = " + checkOne + ", checkTwo = " + checkTwo + " WHERE contactID = " + bcID; 	
		myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(notes)});        
	



}

/**
 * Returns thirteen exhibitor fields in the same order as the first thirteen of
 * getContacts(Integer). Email comes back unchanged, and all slots stay null when nothing matches.
 */
public String[]  getExhibitorContact(Integer ID){
	
	String sqlQuery = "SELECT * FROM exhibitors WHERE contactID = "		
	+ ID + ";";
	Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
	String[] string = new String[13];
	if (cursor.moveToFirst()) {
        do {     
        	string[0] = cursor.getString(cursor.getColumnIndex("firstname"));	
        	string[1] = cursor.getString(cursor.getColumnIndex("surname"));
        	string[2] = cursor.getString(cursor.getColumnIndex("company"));
        	string[3] = cursor.getString(cursor.getColumnIndex("position"));
        	string[4] = cursor.getString(cursor.getColumnIndex("department"));
        	string[5] = cursor.getString(cursor.getColumnIndex("email"));
        	string[6] = cursor.getString(cursor.getColumnIndex("phone"));
        	string[7] = cursor.getString(cursor.getColumnIndex("mobile"));
        	string[8] = cursor.getString(cursor.getColumnIndex("web"));
        	string[9] = cursor.getString(cursor.getColumnIndex("twitter"));
        	string[10] = cursor.getString(cursor.getColumnIndex("facebook"));
        	string[11] = cursor.getString(cursor.getColumnIndex("linkedin"));
        	string[12] = cursor.getString(cursor.getColumnIndex("description"));
        
        	} while (cursor.moveToNext());
	}
    if (cursor != null && !cursor.isClosed()) {
    	cursor.close();
    }
    return string;
        	

}

/**
 * Returns the distinct dates of one app's agenda, one per row of a single-column array, ordered by
 * the email column.
 */
public String[][] getLevelOneAgenda(Integer appID){
	String sqlQuery = "SELECT DISTINCT date FROM personalAgenda WHERE appID = "		
	+ appID + " ORDER by email ASC;";
	
	Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
	String[][] string = new String[cursor.getCount()][1];
	if (cursor.moveToFirst()) {
        do {       
           	string[cursor.getPosition()][0] = cursor.getString(cursor.getColumnIndex("date"));
        	} while (cursor.moveToNext());
	}
    if (cursor != null && !cursor.isClosed()) {
    	cursor.close();
    }
    return string;

}

// Only the first row of each run of equal dates gets its date filled in; the other rows stay null.
public String[][] getLevelOneFeedback(Integer appID){
	// Takes the app's rows with pageID strictly between 0 and 10000, ordered by email. Each row's
	// page is then checked in the second database before its date can be kept.
	String sqlQuery = "SELECT * FROM personalAgenda WHERE pageID > 0 AND pageID < 10000 AND appID = "		
	+ appID + " ORDER by email ASC;";
	
	Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
	// Sized to every candidate row, including rows that fail the page check, which also stay null.
	// Callers must therefore skip null entries.
	String[][] string = new String[cursor.getCount()][1];
	
	// Compared only with the last accepted date, not with the previous row. Accepted dates A, A,
	// B, A yield A, null, B, A.
	String temp = "";
	// The second helper opens the folder stored under dataPath in the private releaseInfo
	// preferences, or the empty string when that key is unset, and is closed after the loop.
	DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(myContext, myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", ""));
	dbhnew.openDataBase();
	if (cursor.moveToFirst()) {
        do {       
        	String[][] buildSurvey = dbhnew.getPageText(cursor.getInt(cursor.getColumnIndex("pageID")));
        	// Column 5 of the first page row, parsed as an int, must be positive for the date to
        	// count. A value that is not a number throws NumberFormatException.
        	if (Integer.parseInt(buildSurvey[0][5])>0){
	        	if  (!temp.equals(cursor.getString(cursor.getColumnIndex("date")))){
	        		temp = cursor.getString(cursor.getColumnIndex("date"));
	        		string[cursor.getPosition()][0] = cursor.getString(cursor.getColumnIndex("date"));
	        	}   
        	}
        	} while (cursor.moveToNext());
	}
    if (cursor != null && !cursor.isClosed()) {
    	cursor.close();
    }
    dbhnew.close();
    return string;

}

/**
 * The same run-of-dates walk as getLevelOneFeedback, with the same pageID range, but the page
 * check reads column 8.
 */
public String[][] getLevelOneVote(Integer appID){
	String sqlQuery = "SELECT * FROM personalAgenda WHERE pageID > 0 AND pageID < 10000 AND appID = "		
	+ appID + " ORDER by email ASC;";

	Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
	String[][] string = new String[cursor.getCount()][1];

	String temp = "";
	DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(myContext, myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", ""));
	dbhnew.openDataBase();
	if (cursor.moveToFirst()) {
		do {       
			String[][] buildSurvey = dbhnew.getPageText(cursor.getInt(cursor.getColumnIndex("pageID")));
			if (Integer.parseInt(buildSurvey[0][8])>0){
				if  (!temp.equals(cursor.getString(cursor.getColumnIndex("date")))){
					temp = cursor.getString(cursor.getColumnIndex("date"));
					string[cursor.getPosition()][0] = cursor.getString(cursor.getColumnIndex("date"));
				}   
			}
		} while (cursor.moveToNext());
	}
	if (cursor != null && !cursor.isClosed()) {
		cursor.close();
	}
	dbhnew.close();
	return string;

}

/**
 * The same walk again, checking column 9, with a wider range: pageID below 100000 rather than
 * 10000, so pages 10000 to 99999 are considered too.
 */
public String[][] getLevelOneSpeakerQ(Integer appID){
	String sqlQuery = "SELECT * FROM personalAgenda WHERE pageID > 0 AND pageID < 100000 AND appID = "		
	+ appID + " ORDER by email ASC;";

	Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
	String[][] string = new String[cursor.getCount()][1];

	String temp = "";
	DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(myContext, myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", ""));
	dbhnew.openDataBase();
	if (cursor.moveToFirst()) {
		do {       
			String[][] buildSurvey = dbhnew.getPageText(cursor.getInt(cursor.getColumnIndex("pageID")));
			if (Integer.parseInt(buildSurvey[0][9])>0){
				if  (!temp.equals(cursor.getString(cursor.getColumnIndex("date")))){
					temp = cursor.getString(cursor.getColumnIndex("date"));
					string[cursor.getPosition()][0] = cursor.getString(cursor.getColumnIndex("date"));
				}   
			}
		} while (cursor.moveToNext());
	}
	if (cursor != null && !cursor.isClosed()) {
		cursor.close();
	}
	dbhnew.close();
	return string;

}

/**
 * Returns eight columns for every agenda row on one date: pageID, endtime, starttime, date,
 * weekday, title, status, location, with endtime before starttime. The match is exact, and
 * insertAgenda trims stored dates, so a padded argument such as " Mon " finds nothing.
 */
public String[][]  getAgenda(String dateIN){
	String sqlQuery = "SELECT * FROM personalAgenda WHERE date = ? ORDER by email ASC;";
	Cursor cursor = myDataBase.rawQuery(sqlQuery, new String[]{String.valueOf(dateIN)});	
	String[][] string = new String[cursor.getCount()][8];
	if (cursor.moveToFirst()) {
        do {     
        	string[cursor.getPosition()][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID"))); 
        	string[cursor.getPosition()][1] = cursor.getString(cursor.getColumnIndex("endtime"));	        	
        	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("starttime"));
        	string[cursor.getPosition()][3] = cursor.getString(cursor.getColumnIndex("date"));
        	string[cursor.getPosition()][4] = cursor.getString(cursor.getColumnIndex("weekday"));
        	string[cursor.getPosition()][5] = cursor.getString(cursor.getColumnIndex("title"));
        	string[cursor.getPosition()][6] = cursor.getString(cursor.getColumnIndex("status"));
        	string[cursor.getPosition()][7] = cursor.getString(cursor.getColumnIndex("location"));
        	} while (cursor.moveToNext());
	

    	if (cursor != null && !cursor.isClosed()) {
    		cursor.close();
    	}
    }	return string;	
}	

	/**
	 * Returns all agenda rows as the first six columns of the dated overload, sorted by email,
	 * then date, then starttime. ASC binds only to starttime, but ascending is SQLite's default
	 * for the other two as well.
	 */
	public String[][]  getAgenda(){
		String sqlQuery = "SELECT * FROM personalAgenda ORDER by email, date, starttime ASC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[][] string = new String[cursor.getCount()][6];
		if (cursor.moveToFirst()) {
            do {     
            	string[cursor.getPosition()][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID"))); 
            	string[cursor.getPosition()][1] = cursor.getString(cursor.getColumnIndex("endtime"));	        	
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("starttime"));
            	string[cursor.getPosition()][3] = cursor.getString(cursor.getColumnIndex("date"));
            	string[cursor.getPosition()][4] = cursor.getString(cursor.getColumnIndex("weekday"));
            	string[cursor.getPosition()][5] = cursor.getString(cursor.getColumnIndex("title"));
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
    }	

	/**
	 * Returns ten columns per exhibitor sorted by surname, then firstname. Unlike the
	 * single-record readers, mobile (6) comes before phone (7) and email is last (9).
	 */
	public String[][]  getExhibitors(){
		String sqlQuery = "SELECT * FROM exhibitors ORDER BY surname, firstname ASC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[][] string = new String[cursor.getCount()][10];
		if (cursor.moveToFirst()) {
            do {     
            	string[cursor.getPosition()][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("contactID"))); 
            	string[cursor.getPosition()][1] = cursor.getString(cursor.getColumnIndex("firstname"));	        	
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("surname"));
            	string[cursor.getPosition()][3] = cursor.getString(cursor.getColumnIndex("company"));
            	string[cursor.getPosition()][4] = cursor.getString(cursor.getColumnIndex("position"));
            	string[cursor.getPosition()][5] = cursor.getString(cursor.getColumnIndex("department"));	        	
            	string[cursor.getPosition()][6] = cursor.getString(cursor.getColumnIndex("mobile"));
            	string[cursor.getPosition()][7] = cursor.getString(cursor.getColumnIndex("phone"));
            	string[cursor.getPosition()][8] = cursor.getString(cursor.getColumnIndex("description"));
            	string[cursor.getPosition()][9] = cursor.getString(cursor.getColumnIndex("email"));
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
    }	

	/**
	 * Filters on the notes column, which insertSessionScan fills from its summm argument, so a
	 * scan is found only if the session id was passed as summm.
	 */
	public String[][]  getSessionScans(String sessionID){
		String sqlQuery = "SELECT * FROM sessionscan WHERE notes = ? ORDER BY surname, firstname ASC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, new String[]{String.valueOf(sessionID)});	
		String[][] string = new String[cursor.getCount()][6];
		if (cursor.moveToFirst()) {
            do {     
            	string[cursor.getPosition()][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("contactID"))); 
            	string[cursor.getPosition()][1] = cursor.getString(cursor.getColumnIndex("firstname"));	        	
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("surname"));
            	string[cursor.getPosition()][3] = cursor.getString(cursor.getColumnIndex("company"));
            	string[cursor.getPosition()][4] = cursor.getString(cursor.getColumnIndex("position"));
            	string[cursor.getPosition()][5] = cursor.getString(cursor.getColumnIndex("email"));
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
    }	

	
	/**
	 * Returns list rows of [contactID, firstname, surname, company, position, department] sorted
	 * by surname, then firstname. contactID is the key that getContacts(Integer) and
	 * deleteContacts take.
	 */
	public String[][]  getContacts(){
		String sqlQuery = "SELECT * FROM contacts ORDER BY surname, firstname ASC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[][] string = new String[cursor.getCount()][6];
		if (cursor.moveToFirst()) {
            do {     
            	string[cursor.getPosition()][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("contactID"))); 
            	string[cursor.getPosition()][1] = cursor.getString(cursor.getColumnIndex("firstname"));	        	
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("surname"));
            	string[cursor.getPosition()][3] = cursor.getString(cursor.getColumnIndex("company"));
            	string[cursor.getPosition()][4] = cursor.getString(cursor.getColumnIndex("position"));
            	string[cursor.getPosition()][5] = cursor.getString(cursor.getColumnIndex("department"));	        	
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
    }
	
	/**
	 * DISTINCT over time, message, user and fromUser collapses lines that differ only in deleteID,
	 * so a line stored twice appears once, in order of its lowest deleteID.
	 */
	public String[][]  getHistory(String usernameIN){
		String sqlQuery = "SELECT DISTINCT time, message, user, fromUser FROM history WHERE user = ? ORDER BY deleteID ASC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, new String[]{String.valueOf(usernameIN)});	
		String[][] string = new String[cursor.getCount()][5];
		if (cursor.moveToFirst()) {
            do {     
             	
            	// Always "0" rather than an id, which keeps the five-column shape of
            	// getOfflineMessages without carrying a deleteID.
            	string[cursor.getPosition()][0] = "0";
            	string[cursor.getPosition()][1] = cursor.getString(cursor.getColumnIndex("time"));	        	
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("message"));
            	string[cursor.getPosition()][3] = cursor.getString(cursor.getColumnIndex("user"));
            	string[cursor.getPosition()][4] = cursor.getString(cursor.getColumnIndex("fromUser"));
            	
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
    }
	
	/**
	 * Reads every history row, grouped by user and newest time first within each user. Time is
	 * compared as stored text, so that order is chronological only if the stored format sorts that
	 * way.
	 */
	public String[][]  getOfflineMessages(){
		String sqlQuery = "SELECT * FROM history ORDER BY user, time desc;";		
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[][] string = new String[cursor.getCount()][5];
		if (cursor.moveToFirst()) {
            do {     
            	string[cursor.getPosition()][0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("deleteID"))); 
            	string[cursor.getPosition()][1] = cursor.getString(cursor.getColumnIndex("time"));	        	
            	string[cursor.getPosition()][2] = cursor.getString(cursor.getColumnIndex("message"));
            	string[cursor.getPosition()][3] = cursor.getString(cursor.getColumnIndex("user"));
            	string[cursor.getPosition()][4] = cursor.getString(cursor.getColumnIndex("fromUser"));
            	
            	} while (cursor.moveToNext());
		

        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }	return string;	
    }
	
	/**
	 * Returns the highest exhibitor contactID as text, taken from the first row of a descending
	 * sort. The slot stays null when the table is empty.
	 */
	public String[]  getExhibitorID(){
		String sqlQuery = "SELECT contactID FROM exhibitors ORDER BY contactID DESC;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[] string = new String[1];
		if (cursor.moveToFirst()) {           
            	string[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("contactID"))); 
            	
           	
        }	
    	if (cursor != null && !cursor.isClosed()) {
    		cursor.close();
    	}
    	return string;	
    }	

	/**
	 * pageID and appID are written into the SQL text and the eight strings are bound. date and
	 * weekday are trimmed, so a null for either throws NullPointerException, while the other
	 * strings turn null into "null".
	 */
	public void  insertAgenda(Integer pageIDIN, String endIN, String startIN, String dateIN, String weekdayIN, String titleIN, String emailIN, String locationIN, String status, Integer appID){
		String sqlQuery = "INSERT INTO personalAgenda (pageID, endtime, starttime, date, weekday, title, email, location, status, appID) VALUES (" + pageIDIN + " , "  
				+ "? , ? , ? , ? , ? , ? , ?, ?,  " + appID + "); ";
		myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(endIN), String.valueOf(startIN), dateIN.trim(), weekdayIN.trim(), String.valueOf(titleIN), String.valueOf(emailIN), String.valueOf(locationIN), String.valueOf(status)});        
	}

	/**
	 * Returns the highest contact contactID as text in one slot, or a null slot when the table is
	 * empty.
	 */
	public String[]  getContactID(){
		String sqlQuery = "SELECT contactID FROM contacts ORDER BY contactID DESC;";
		
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[] string = new String[1];
		if (cursor.moveToFirst()) {           
            	string[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("contactID"))); 
            	
           	
        }	
    	if (cursor != null && !cursor.isClosed()) {
    		cursor.close();
    	}
    	return string;	
    }


	/**
	 * Returns only the first row for the page, ordered by date, then starttime, as six fields in
	 * getAgenda()'s order. All slots stay null when the page has no row.
	 */
	public String[]  getAgenda(Integer pageIDIN){
		
		String sqlQuery = "SELECT * FROM personalAgenda WHERE pageID = "		
		+ pageIDIN + " ORDER BY date, starttime ASC ;";
		Cursor cursor = myDataBase.rawQuery(sqlQuery, null);	
		String[] string = new String[6];
		if (cursor.moveToFirst()) {
            	string[0] = Integer.toString(cursor.getInt(cursor.getColumnIndex("pageID"))); 
            	string[1] = cursor.getString(cursor.getColumnIndex("endtime"));	        	
            	string[2] = cursor.getString(cursor.getColumnIndex("starttime"));
            	string[3] = cursor.getString(cursor.getColumnIndex("date"));
            	string[4] = cursor.getString(cursor.getColumnIndex("weekday"));
            	string[5] = cursor.getString(cursor.getColumnIndex("title"));
		}
        if (cursor != null && !cursor.isClosed()) {
        	cursor.close();
        }
        return string;	
	}

	/**
	 * The column list puts department before position and mobile near the end. The bound array
	 * follows the same order, so each value lands in its named column. Nothing is cleared first,
	 * so getPersonalInfo returns whichever row it visits last.
	 */
	public void  insertPersonalDetails(String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedIn, String summm, String qrcod){
		String sqlQuery = "INSERT INTO personalBC (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, qrcodeString) VALUES (? , "  
				+ "? , ? , ? , ? , ?, ? , ? , ? , ? , ?, ?, ?  , ?  ); ";
		myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(firstname), String.valueOf(surname), String.valueOf(company), String.valueOf(department), String.valueOf(position), String.valueOf(email), String.valueOf(phone), String.valueOf(web), String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedIn), String.valueOf(summm), String.valueOf(mobile), String.valueOf(qrcod)});      
	}


/**
 * notes is set to the empty literal. updateExhibitor is the only method here that writes a value
 * into exhibitor notes.
 */
public void  insertExhibitor(String firstname, String surname, String company, String position, String department, String email, String phone, String web, String twitter, String facebook, String linkedIn, String summm, String mobile){
	
	String sqlQuery = "INSERT INTO exhibitors (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, notes) VALUES (? , "  
			+ "? , ? , ? , ? , ?, ? , ? , ? , ? , ?, ?, ?  , ''  ); ";
	myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(firstname), String.valueOf(surname), String.valueOf(company), String.valueOf(department), String.valueOf(position), String.valueOf(email), String.valueOf(phone), String.valueOf(web), String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedIn), String.valueOf(summm), String.valueOf(mobile)});        
}

/**
 * The lists are positional: summm goes into notes, the column getSessionScans filters on, and
 * description gets the empty literal.
 */
public void  insertSessionScan(String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedIn, String summm, String sessionID){
	
	String sqlQuery = "INSERT INTO sessionscan (firstname, surname, company, position, department, email, phone, web, twitter, facebook, linkedin, notes, mobile, description) VALUES (? , "  
			+ "? , ? , ? , ? , ?, ? , ? , ? , ? , ?, ?, ?  , ''  ); ";
	myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(firstname), String.valueOf(surname), String.valueOf(company), String.valueOf(position), String.valueOf(department), String.valueOf(email), String.valueOf(phone), String.valueOf(web), String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedIn), String.valueOf(summm), String.valueOf(mobile)});        
}

public void  insertContact(Integer contactID, String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedIn, String summm, Integer test){
	
	// contactID is written into the SQL text, so the row keeps the caller's id. The thirteen
	// strings are bound in column-list order.
	String sqlQuery = "INSERT INTO contacts (contactID,  firstname, surname, company, position, department, email, phone, web, twitter, facebook, linkedin, description, mobile) VALUES (" + contactID + ", ? , "  
			+ "? , ? , ? , ? , ?, ? , ? , ? , ? , ?, ?, ? ); ";
	String[] values = {firstname, surname, company, position, department, email, phone, web, twitter, facebook, linkedIn, summm, mobile};
	// "NULL" is stripped from every value before it is stored
	for (int i = 0; i < values.length; i++) {
		// replace is case-sensitive and removes every occurrence: "NULLa" becomes "a", but a null
		// argument first becomes lowercase "null" and is kept.
		values[i] = String.valueOf(values[i]).replace("NULL", "");
	}
	myDataBase.execSQL(sqlQuery, values);        
}

public void  insertContact(String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedIn, String summm, Integer test){
	
	// The same as the other overload, except that contactID is left out of the column list.
	String sqlQuery = "INSERT INTO contacts (firstname, surname, company, position, department, email, phone, web, twitter, facebook, linkedin, description, mobile) VALUES (? , "  
			+ "? , ? , ? , ? , ?, ? , ? , ? , ? , ?, ?, ? ); ";
	String[] values = {firstname, surname, company, position, department, email, phone, web, twitter, facebook, linkedIn, summm, mobile};
	// "NULL" is stripped from every value before it is stored
	for (int i = 0; i < values.length; i++) {
		values[i] = String.valueOf(values[i]).replace("NULL", "");
	}
	myDataBase.execSQL(sqlQuery, values);        
}

public void updateExhibitor(Integer ID, String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedIn, String summm, String test){

	// Replaces rather than updates: the row is deleted by contactID, then inserted again without
	// contactID, so the new row's id does not come from ID.
	String sqlQuery = "DELETE FROM exhibitors WHERE contactID = "	+ ID + ";";
	myDataBase.execSQL(sqlQuery); 

	String myPath2 = "INSERT INTO exhibitors (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, notes) VALUES (? , "  
			+ "? , ? , ? , ? , ?, ? , ? , ? , ? , ?, ?, ?  , ?  ); ";
	// test is stored in the notes column, after mobile.
	myDataBase.execSQL(myPath2, new Object[]{String.valueOf(firstname), String.valueOf(surname), String.valueOf(company), String.valueOf(department), String.valueOf(position), String.valueOf(email), String.valueOf(phone), String.valueOf(web), String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedIn), String.valueOf(summm), String.valueOf(mobile), String.valueOf(test)});        
}

public void updatePersonalDetails(String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedIn, String summm, String qrcod){

	
	// Clears every personalBC row before inserting, so getPersonalInfo then returns this one card.
	myDataBase.execSQL("DELETE FROM personalBC"); 

	String myPath2 = "INSERT INTO personalBC (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, qrcodeString) VALUES (? , "  
			+ "? , ? , ? , ? , ?, ? , ? , ? , ? , ?, ?, ?  , ?  ); ";
	myDataBase.execSQL(myPath2, new Object[]{String.valueOf(firstname), String.valueOf(surname), String.valueOf(company), String.valueOf(department), String.valueOf(position), String.valueOf(email), String.valueOf(phone), String.valueOf(web), String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedIn), String.valueOf(summm), String.valueOf(mobile), String.valueOf(qrcod)});        
}

public void updateNote(String longQ, Integer noteID){

	// Only the text is bound. The note id is written into the SQL text and matched against ID.
	String sqlQuery = "UPDATE notes SET notes = ? WHERE ID = " + noteID + ";";
	myDataBase.execSQL(sqlQuery, new Object[]{String.valueOf(longQ)});        
}

/**
 * After this call getThumb finds the pageID. Repeated calls add rows, but getThumb still returns
 * one slot.
 */
public void  insertThumb(Integer pageIDIN){
	String sqlQuery = "INSERT INTO Thumbs (pageID) " 
		+ "VALUES (" + pageIDIN + "); ";
		myDataBase.execSQL(sqlQuery);      

}

public void deleteAllConferences(){
	
	// Removes every appID-to-bcID link, after which getConference returns 0 for every appID.
	myDataBase.execSQL("DELETE FROM conference");

}

/**
 * Empties personalAgenda entirely, including the prepopulated rows and the high-numbered bookings
 * that the narrower deletes target.
 */
public void deleteAllAgenda(){
	String sqlQuery = "DELETE FROM personalAgenda";		
	myDataBase.execSQL(sqlQuery);    
}

public void deleteMeetingBookingAgendas(){
	// Only pageIDs strictly above 100000 go. The level-one reads accept at most 99999, so these
	// rows never appear there. A pageID of exactly 100000 is neither deleted here nor read there.
	String sqlQuery = "DELETE FROM personalAgenda WHERE pageID > 100000";		
	myDataBase.execSQL(sqlQuery);    
}

	/**
	 * Removes every agenda row with this pageID, the key getAgenda(Integer) reads.
	 */
	public void  deleteAgenda(Integer pageIDIN){
		String sqlQuery = "DELETE FROM personalAgenda WHERE pageID = "		
		+ pageIDIN;		
		myDataBase.execSQL(sqlQuery);        
	}
	
	/**
	 * Removes the exhibitor by contactID, the id in column 0 of getExhibitors.
	 */
	public void  deleteExhibtor(Integer contactIDIN){
		String sqlQuery = "DELETE FROM exhibitors WHERE contactID = "		
		+ contactIDIN;		
		myDataBase.execSQL(sqlQuery);        
	}
	
	/**
	 * Removes the contact by contactID, the id in column 0 of getContacts().
	 */
	public void  deleteContacts(Integer contactIDIN){
		String sqlQuery = "DELETE FROM contacts WHERE contactID = "		
		+ contactIDIN;		
		myDataBase.execSQL(sqlQuery);        
	}

}
