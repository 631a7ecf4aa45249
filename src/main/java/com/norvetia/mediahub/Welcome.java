/*
 * Shows a splash-style welcome screen. It either greets a user who is already authenticated and
 * moves on to MainActivity after a fixed delay, or asks for a login in a dialog. onCreate reads
 * the theme, data path and event ID from the releaseInfo preferences, loads the event's welcome
 * row into welcomeText, and asks CommonUtilities whether the user is authenticated. The
 * authenticated path posts a delayed runnable that marks the app as opened and switches activity.
 * The other path calls dialogBox, whose login button polls a CommonUtilities instance for its
 * result and then either opens MainActivity or reopens the dialog with an error.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class Welcome extends Activity {

	/**
	 * Loop guard for the wait built in DownloadFilesTask; a wait step only counts towards
	 * _dbDownloadTime while this is true.
	 */
	protected boolean _active = true;
	/**
	 * The wait is counted in 100 ms steps, so 4000 means at most 40 sleeps before the activity
	 * change.
	 */
	protected int _dbDownloadTime = 4000; // time to wait for a save / database downloads etc
	SharedPreferences settings;
	
	DataBaseHelperNEW db;
	DataBaseHelperContent dbCon;
	EditText memberID = null;
	EditText input = null;
	EditText pw = null;
	TextView welcome = null;
	Intent mainIntent;

	ImageButton submitButton = null;
	ImageButton noregButton = null;
	String welcomeMessage = null; // default welcome message grabbed from the database

	JSONObject loginData = null;

	 Typeface custom_font;
	 Typeface custom_font_bold;
	/**
	 * Welcome row for the event, read by position: 0 holds "off" to switch the custom greeting
	 * off, 10 is the greeting template with a {{name}} placeholder, 12 is the login prompt and 15
	 * decides whether the password field is shown.
	 */
	String[] welcomeText;
	private static String[] agenda;
	private static String[][] info;
	CommonUtilities cu;
	/**
	 * Delay in milliseconds before the authenticated splash hands over to MainActivity.
	 */
	final int SPLASH_DISPLAY_LENGHT = 4000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The theme is read and applied before super.onCreate and setContentView so the layout
		// inflates with it; the bundled default style is used when no appTheme is stored.
		settings = this.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme",R.style.Theme_MyConference_Allergan ));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		// Screens wider than 1450 px get the larger bundled splash image, and the catch keeps a
		// failure here from stopping startup.
		if(screenWidth > 1450){
			ImageView image = (ImageView) this.findViewById(R.id.splash);
			try{
			image.setImageResource(R.drawable.defaultwelcomebig); }catch(Exception e){
				
			}
		}
		// load the welcome details from the database
		db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		dbCon = new DataBaseHelperContent(this, settings.getString("dataPath", ""));
		db.openDataBase();
		// The default event ID here is 1, so with no stored eventID the welcome row of event 1 is
		// loaded.
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		db.close();
		
		welcome = (TextView) findViewById(R.id.welcomeDefault);
		memberID = (EditText) findViewById(R.id.membershipID);

		ImageView image = (ImageView) this.findViewById(R.id.splash);
		try{
		// The welcome image stored under dataPath replaces the bundled one chosen above, and any
		// exception while loading it is swallowed.
		image.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"DefaultWelcome5.png"));
		}catch(Exception e){
		}
		
		submitButton = (ImageButton) findViewById(R.id.submitbutton);
		noregButton = (ImageButton) findViewById(R.id.noregbutton);

		// A positive result is treated as already signed in for the event, so every login control
		// is hidden and the splash path is taken.
		int isAuthenticated = CommonUtilities.checkAuthentication(settings.getInt("eventID", 0), this, settings.getString("dataPath", ""));

		if (isAuthenticated > 0){

			memberID.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			noregButton.setVisibility(View.GONE);
			String welcomeText2 = null;
			// With the custom text switched off, a plain greeting with the stored name is built;
			// otherwise column 10 is used with each {{name}} replaced, so "Hello {{name}}" with
			// userName Sam becomes "Hello Sam".
			if (welcomeText[0].equals("off")){
				welcomeText2 = "Welcome" + settings.getString("userName", "none");
			} else {
				welcomeText2 = welcomeText[10];
				welcomeText2 = welcomeText2.replace("{{name}}",settings.getString("userName", "none"));
			}
			// The greeting is parsed as HTML, so markup in the database text is rendered.
			welcome.setText(Html.fromHtml(welcomeText2));
			
			welcome.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
			// The font file name comes from preferences and is loaded from the assets fonts
			// folder.
			Typeface myFont = Typeface.createFromAsset(this.getAssets(), "fonts/"+settings.getString("mainFont", "FS Albert Pro.otf"));       
			welcome.setTypeface(myFont);

			
			/*
			 * 
			 * Splash screen timer 
			 *      */

			new Handler().postDelayed(new Runnable(){

				// Runs on the main thread after SPLASH_DISPLAY_LENGHT; it commits opening=yes
				// before starting MainActivity, and finish removes this screen from the back
				// stack.
				public void run() {
					SharedPreferences prefs2 = getSharedPreferences("releaseInfo", (Context.MODE_PRIVATE));
					
					DownloadFilesTask task = new DownloadFilesTask();
					task.execute();
					prefs2.edit();
					
					SharedPreferences.Editor editor5 = prefs2.edit();
					editor5.putString("opening", "yes");
					editor5.commit();
		
				
					Intent mainIntent = new Intent(Welcome.this,MainActivity.class);
					startActivity(mainIntent);
					Welcome.this.finish();

				}

			}, SPLASH_DISPLAY_LENGHT);

		} else {
			// Unauthenticated path: the controls stay hidden because login happens in the dialog,
			// which shows column 12 as its message.
			submitButton.setVisibility(View.GONE);
			noregButton.setVisibility(View.GONE);
			memberID.setVisibility(View.GONE);		
			welcome.setText(settings.getString("WelcomeLoadingData", "Welcome to the conference - we are currently loading your data."));

			welcomeMessage = welcomeText[12];
			welcome.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
			dialogBox(welcomeMessage);

		}
	}
	
	
	/**
	 * Background task whose body builds a thread; that thread's run method waits up to
	 * _dbDownloadTime, then commits opening=yes, opens MainActivity and finishes this activity.
	 */
	private class DownloadFilesTask extends AsyncTask<Object, Object, Object> {

	    protected Object doInBackground(Object... args) {
	       
	        
	        Thread splashScreenThread = new Thread()
			{
				@Override
				public void run() 
				{
					try 
					{
						int waited = 0;

						// Sleeps in 100 ms steps and only counts a step while _active is true, so
						// the loop ends after 4000 ms or as soon as _active is false.
						while(_active && (waited < _dbDownloadTime)) 
						{
							sleep(100);
							if(_active) waited += 100;
						}
					}
					catch(InterruptedException e)
					{
						// do nothing
					}
					finally 
					{
						// The finally block runs whether the wait ends normally or by
						// interruption, so the activity change happens in either case.
						SharedPreferences prefs2 = getSharedPreferences("releaseInfo", (Context.MODE_PRIVATE));
						prefs2.edit();
						
						SharedPreferences.Editor editor5 = prefs2.edit();
						editor5.putString("opening", "yes");
						editor5.commit();
						Intent mainIntent = new Intent(Welcome.this,MainActivity.class);
						startActivity(mainIntent);
						Welcome.this.finish();
					}
				}
			};
			
	        return null;
	    }


	   } 
	
	/*
	 * 
	 * 
	 * Dialog box to ask user to enter their username and password 
	 */
	public void dialogBox(String message){
		// Builds the login dialog with message as its text, using labels from preferences with
		// English fallbacks; input and pw are kept in fields so the login button can read them
		// later.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(settings.getString("Login", "Login"));
		
		alert.setIcon(R.drawable.icon);
		alert.setMessage(message);

		// Set an EditText view to get user input 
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
		// The password field is added only when column 15 contains an ampersand; pw is still
		// created either way, so reading it below stays valid and gives empty text when it is
		// hidden.
		if (welcomeText[15].contains("&")){
			ll.addView(pw);
		}

		alert.setView(ll);
		alert.setPositiveButton(settings.getString("Login", "Login"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// A new CommonUtilities is made for each attempt from the entered name and
				// password, and the thread below treats "notset" as no answer yet.
				cu = new CommonUtilities(settings, Welcome.this, input.getText().toString(), pw.getText().toString());
				cu.checkAuth();
				// wait for the authentication response off the UI thread, then go on there
				new Thread(new Runnable() { public void run() {
				// Loops with no pause until the response is anything other than "notset".
				while (cu.authenticationResponse().equalsIgnoreCase("notset")){
				}
				runOnUiThread(new Runnable() { public void run() {
				// Any result other than success, compared ignoring case, reopens the dialog with
				// the prompt prefixed by an error line.
				if (cu.authenticationResponse().equalsIgnoreCase("success")){
					// if we get success then we start the home screen
					startActivity(new Intent(Welcome.this, MainActivity.class));
			
				}else {
					// show the login dialog again with an error message
					
					dialogBox("Error logging in. " + welcomeMessage);
				}
				}});
				}}).start();

			}
		});
		alert.setNeutralButton(settings.getString("Help", "Help"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The label is changed first so the relaunch note is showing when the user returns
				// from the mail app.
				welcome.setText(settings.getString("WelcomeLoadingData", "Please re-launch the app after using the help feature here."));
				Intent sendEmail = new Intent(android.content.Intent.ACTION_SEND);
				sendEmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@helpdesk.example" });
				// The subject is the stored help title followed directly by the app name, with no
				// separator.
				sendEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, settings.getString("loginHelpTitle", "Login help for")+ getString(R.string.app_name));
				sendEmail.putExtra(android.content.Intent.EXTRA_TEXT, "");
				// need this to prompts email client only
				sendEmail.setType("message/rfc822");
				startActivity(Intent.createChooser(sendEmail, "Choose an Email client :"));
			}
		});
		alert.setNegativeButton(settings.getString("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
			// Cancel ends this activity without logging in.
			public void onClick(DialogInterface dialog, int whichButton) {
				// close the application
				Welcome.this.finish();
			}
		});
		alert.show();

	}


}
