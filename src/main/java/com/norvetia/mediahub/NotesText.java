/*
 * Lets the user write a new note for a page or edit an existing one, styled from the "releaseInfo"
 * preferences. onCreate reads the pageID, noteID, edit and origin extras, loads the current text
 * when editing, and wires the logo, Back and Save buttons. saveNotes writes through
 * DataBaseHelperChecklist, sets NoteSaved and then calls onBackPressed. That flag decides whether
 * onBackPressed leaves at once or first asks, in a dialog, whether to save.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotesText extends Activity {

	//Data
	public Integer pageID;
	public Integer noteID;
	EditText mEditText_message = null;
	String edit = null;
	String origin = null;
	/**
	 * When true, onBackPressed leaves without asking; only saveNotes and the dialog's "Ignore"
	 * button set it.
	 */
	Boolean NoteSaved = false;
	SharedPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Set theme and get preferences
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The theme is set before super.onCreate and setContentView so that it applies to the
		// layout inflated below.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notestext);
		
		//Get bundles
		Bundle bundle = getIntent().getExtras();
		// Both pageID and noteID must be numeric strings, because Integer.parseInt throws
		// NumberFormatException on a missing or non-numeric extra, even when no edit is requested.
		pageID = Integer.parseInt(bundle.getString("pageID"));
		// An edit value of "yes", in any case, loads and later updates the note with noteID; any
		// other value inserts a new note. Both edit and origin must be present, since
		// equalsIgnoreCase is called on them.
		edit = bundle.getString("edit");
		origin = bundle.getString("origin");
		noteID = Integer.parseInt(bundle.getString("noteID"));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    
		//Get a typeface
		TextView messageLabel = (TextView) findViewById(R.id.MessageLabel);
		// Color.parseColor throws IllegalArgumentException if a stored colour string cannot be
		// parsed; each lookup falls back to "#333333" only when the key is absent.
		messageLabel.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));
		messageLabel.setTextSize(20);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
		messageLabel.setTypeface(typeface);
		// Screens wider than 1100 pixels get size 30 instead of 20.
		if (metrics.widthPixels>1100) messageLabel.setTextSize(30);
		//adjust other fonts
		mEditText_message = (EditText) findViewById(R.id.message);
		mEditText_message.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		mEditText_message.setBackgroundColor(Color.parseColor(settings.getString("altColor", "#333333")));
		mEditText_message.setTypeface(typeface);
		
        //If an edit has been requested
		if(edit.equalsIgnoreCase("yes")) {
			DataBaseHelperChecklist myDbHelper;
	        myDbHelper = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
	        myDbHelper.openDataBase();
			String[][] notes = myDbHelper.getNote(noteID);
			// The third column of the first returned row is shown as the note text, so getNote
			// must return at least one row for this noteID.
			String contents = notes[0][2];
			//populate with current strings
			mEditText_message.setText(contents);
			myDbHelper.close();
		}
		    
		/*SET LOGO*/
		ImageButton logo = (ImageButton)findViewById(R.id.logo);
		
		DataBaseHelperNEW myDbHelper;
        myDbHelper = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        myDbHelper.openDataBase();
		// The banner path is dataPath plus the file name the database gives for the stored eventID
		// (default 0). createFromPath yields null when the file cannot be decoded, which is why
		// the sizing below is guarded.
		Drawable picture = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+myDbHelper.getTopBannerHome(settings.getInt("eventID", 0)));
		myDbHelper.close();
		logo.setImageDrawable(picture);
		
		//set logo size
		if (logo.getDrawable() != null) {
			// The logo is stretched to full screen width while keeping its aspect ratio. For
			// example, on a 1080-pixel-wide screen a 540x100 image gets scale 2.0 and is laid out
			// at 1080x200.
			float widthScale = metrics.widthPixels / (float)logo.getDrawable().getIntrinsicWidth();
			logo.getLayoutParams().width =  metrics.widthPixels;
			logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * widthScale);
		}

		logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NotesText.this, MainActivity.class);
				// CLEAR_TASK with NEW_TASK empties the current task, so MainActivity becomes its
				// only activity and Back from there does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
		
		/*BACK BUTTON*/
		RelativeLayout l = (RelativeLayout) findViewById(R.id.rl);
		final Button backButton = (Button) findViewById(R.id.backButton);
		l.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
		// The bar is 6% of the screen height; on a 1920-pixel-tall screen that is 115 pixels after
		// truncation.
		l.getLayoutParams().height=(int)(metrics.heightPixels*0.06);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
		backButton.getLayoutParams().width=(int)(metrics.widthPixels*0.2);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setTypeface(typeface);
		// Removing the transformation method shows the label exactly as stored, without the
		// all-caps transform buttons may apply by default.
		backButton.setTransformationMethod(null);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Going through onBackPressed means the unsaved-changes dialog also applies to
				// this button.
				onBackPressed();
			}
		});
		
		/*SUBMIT BUTTON*/
		final Button submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"mid.png"));
		submitButton.getLayoutParams().width=(int)(metrics.widthPixels*0.2);
		// The button is 20% of screen width wide and 10% high; on a 1080-pixel-wide screen that is
		// 216x108.
		submitButton.getLayoutParams().height=(int)(metrics.widthPixels*0.1);
		submitButton.setText(settings.getString("Save", "Save"));
		submitButton.setTypeface(typeface);
		submitButton.setTransformationMethod(null);
		submitButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				saveNotes();
			}
		});
	
	}
	/**
	 * Saves the note. It updates row noteID when editing, or else inserts a row for pageID and the
	 * stored eventID (default 1 here). It then leaves through onBackPressed.
	 */
	public void saveNotes()
	{
		//Open the database
		DataBaseHelperChecklist myNotesHelper;
        myNotesHelper = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
        myNotesHelper.openDataBase();
        
   		String message = mEditText_message.getText().toString().replace("\\","\\");
   		if(edit.equalsIgnoreCase("yes")) myNotesHelper.updateNote(message, noteID);
   		else myNotesHelper.insertNotes(message, pageID, settings.getInt("eventID", 1));
   		// The flag is set before onBackPressed is called so that the call takes the leave branch
   		// instead of showing the save dialog again.
   		NoteSaved = true;
   		myNotesHelper.close();		
        onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		if(NoteSaved)
		{
			// Coming from "Notes", a new Notes activity is started before this one finishes; any
			// other origin simply finishes.
			if(origin.equalsIgnoreCase("Notes")) {
				startActivity(new Intent(this, Notes.class));
				finish();
			} else finish();
		}
		else
		{
		    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		    dialog.setMessage("Your latest changes have not yet been saved. Do you want to save them now?");
		    dialog.setTitle("Save note");
		    dialog.setIcon(R.drawable.icon);
		    dialog.setPositiveButton("Save",new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        // "Save" runs saveNotes, which ends by calling onBackPressed again with NoteSaved
		        // now true, so the screen then closes.
		        saveNotes();
		        }});
		    dialog.setNegativeButton("Ignore",new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        // Marking the note as saved without writing it lets the recursive
			        // onBackPressed call leave and discard the text.
			        NoteSaved = true;
			        onBackPressed();
		        }});
		    dialog.show();
		}
	}	 
	   // Create a text watcher to listen for changes to user input.
	   private TextWatcher textWatcher = new TextWatcher() {
	      
	      // Called before the text has been changed.
	      @Override
	      public void beforeTextChanged(CharSequence arg, int start,
	         int count, int after) {
	      }
	      
	      // Called when the text has changed, and provides the changed text.
	      @Override
	      public void onTextChanged(CharSequence arg, int start,
	         int before, int count) {
	              NoteSaved = false;
	      }
	      
	      // Called after the text has been changed.
	      @Override
	      public void afterTextChanged(Editable arg) {
	              NoteSaved = false;
	      }
	   };   
}
