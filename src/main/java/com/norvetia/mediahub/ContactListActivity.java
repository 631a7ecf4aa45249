/*
 * Lists chat contacts from ContactModel and opens ChatActivity for the tapped one, passing its JID
 * and name as extras. onCreate sets up the theme, bottom bar and listeners once. onResume builds a
 * fresh adapter each time, and every row it draws opens the checklist database just long enough to
 * read that contact's read flag. Images come from files under the dataPath preference.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The chat contacts matching the "searchString" extra, or with "ShowOfflineMessages" the people
 * who have sent messages. A red dot marks unread messages; a tap opens the chat.
 */
public class ContactListActivity extends Activity {
	SharedPreferences settings;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The stored theme must be applied before super.onCreate and setContentView, or the layout
		// inflates without it.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlist);

		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are the Contact objects handed to the ArrayAdapter in onResume, so the cast
				// holds.
				Contact contact = (Contact) listView.getItemAtPosition(position);
				Intent intent = new Intent(ContactListActivity.this, ChatActivity.class);
				intent.putExtra("EXTRA_CONTACT_JID", contact.getJid());
				intent.putExtra("EXTRA_CONTACT_TITLE", contact.getName());
				startActivity(intent);
			}
		});

		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// The bottom bar takes 6% of the screen height, e.g. 120 px on a 2000 px tall display, and
		// the back button 20% of the width.
		rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	// Reloaded on each return, so the unread dots follow what the chat marked read.
	@Override
	protected void onResume() {
		super.onResume();
		// One helper per resume, shared by every row the adapter draws.
		final DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		listView.setAdapter(new ArrayAdapter<Contact>(this, R.layout.contactlistitem,
				ContactModel.get(this, getIntent().getStringExtra("searchString")).getContacts()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.contactlistitem, parent, false);
				}
				Contact contact = getItem(position);
				((TextView) convertView.findViewById(R.id.title)).setText(contact.getName());
				((TextView) convertView.findViewById(R.id.description)).setText(contact.getSubtitle());
				((ImageView) convertView.findViewById(R.id.profileImage)).setImageDrawable(
						BitmapDrawable.createFromPath(settings.getString("dataPath", "") + contact.getImage()));
				// Opened and closed around each lookup, so scrolling costs one database open per
				// row drawn.
				db.openDataBase();
				// A read value of 1 shows the dot; any other value, including 0, hides it.
				boolean unread = db.getRead(contact.getUserId()) == 1;
				db.close();
				convertView.findViewById(R.id.reddot).setVisibility(unread ? View.VISIBLE : View.GONE);
				return convertView;
			}
		});
	}
}
