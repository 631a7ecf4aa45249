package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for chat contacts
 */
public class ContactModel {

	private List<Contact> mContacts = new ArrayList<Contact>();
	private Context mContext;
	private DataBaseHelperChecklist dbConf;
	private String checklist[][];
	
	/**
	 * Latest instance created by
	 * {@link com.norvetia.mediahub.ContactModel#get(android.content.Context, String)}
	 */
	private static ContactModel sContactModel;
	SharedPreferences settings;
	/**
	 * Creates a new model filled with the contacts of the given type.
	 *
	 * @param c Context object
	 * @param type contact type; "ShowOfflineMessages" lists the senders of offline messages
	 * @return {@link com.norvetia.mediahub.ContactModel}
	 */
	public static ContactModel get(Context c, String type) {
		// Every call builds a new model and reads the database again; the static field only keeps
		// the most recent one.
		sContactModel = new ContactModel(c, type);
		return sContactModel;
	}

	private ContactModel(Context ctx, String type) {
		mContext = ctx;
		settings = mContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		populateWithInitialContacts(ctx, type);

	}
	
	private void populateWithInitialContacts(Context c, String type) {
		// The type is matched with contains, so any type string that includes the marker takes the
		// offline-message branch.
		if(!type.contains("ShowOfflineMessages"))
	  	{
			
			DataBaseHelperNEW db = new DataBaseHelperNEW(mContext, settings.getString("dataPath", ""));
			db.openDataBase();
			checklist = db.getChatContacts( type, settings.getInt("eventID", 1));
	
			db.close();
			for(int i = 0; i < checklist.length; i++)
			{			
				// Row columns map positionally: 7 and 6 go first, the name is columns 1 and 2
				// joined by a space, and columns 3 and 4 are joined by a newline. Columns 8, 0 and
				// 11 must parse as integers, or NumberFormatException is thrown.
				Contact contact = new Contact(checklist[i][7],checklist[i][6], checklist[i][1]+" "+checklist[i][2], checklist[i][3]+"\n"+checklist[i][4], Integer.parseInt(checklist[i][8]), Integer.parseInt(checklist[i][0]), checklist[i][5], Integer.parseInt(checklist[i][11]));
				mContacts.add(contact);
			}
	  	}
		else
		{
			dbConf = new DataBaseHelperChecklist(mContext, settings.getString("dataPath", ""));
			dbConf.openDataBase();
	
			DataBaseHelperNEW db = new DataBaseHelperNEW(mContext, settings.getString("dataPath", ""));
			db.openDataBase();
	
			checklist = dbConf.getOfflineMessages();
			dbConf.close();
			String tempTo = "";
			for(int i = 0; i < checklist.length; i++)
			{	
				// one contact per consecutive run of messages from the same sender
				if(!tempTo.equalsIgnoreCase(checklist[i][3]))
				{		 
					tempTo = checklist[i][3];
					DataBaseHelperNEW dbUser = new DataBaseHelperNEW(mContext, settings.getString("dataPath", ""));
					dbUser.openDataBase();					
					// The user id is the text between the first "-" and the first "@"; "a-42@b"
					// gives 42. A sender without "-" or with a non-numeric id throws.
					String to = checklist[i][3].split("-")[1].split("@")[0];
					Contact contact = new Contact(checklist[i][3], "", dbUser.getUserInfo(Integer.parseInt(to),  "lastName")[0][3], checklist[i][1], 1, Integer.parseInt(to), "", 0);
					mContacts.add(contact);
					dbUser.close();
				}
			}
			db.close();
		}
			
	}

	public List<Contact> getContacts() {
		return mContacts;
	}

}
