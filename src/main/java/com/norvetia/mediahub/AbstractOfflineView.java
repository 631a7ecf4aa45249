/*
 * Shows an HTML string passed in the intent's "content" extra inside a WebView, framed by a logo
 * banner, a navigation bar, a back button and a tweet button. Every image is loaded from files in
 * the "dataPath" folder named in the "releaseInfo" preferences. The database in that folder is
 * opened briefly to find the banner for the current eventID. When the tweet button is used, the
 * database is opened again to find the event's hashtag. Tapping the logo restarts MainActivity on
 * a cleared task. The back button resets the "tweet" preference flag and closes the screen.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class AbstractOfflineView extends Activity {

	/**
	 * The "releaseInfo" preferences, which supply the theme, dataPath, eventID and the back button
	 * label.
	 */
	SharedPreferences settings;
	/**
	 * Intent extras; the code requires them to exist and to carry both a "content" and a "link"
	 * string.
	 */
	Bundle extras;
	ProgressBar Progress;
	ProgressDialog dialog;
	private WebView webview;
	private ImageButton backButton;

	public void onCreate(Bundle savedInstanceState) {

		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

		// The theme must be set before super.onCreate and setContentView so the views are inflated
		// with it; the Allergan theme is used when no "appTheme" is stored.
		this.setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webdisplay);

		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

		Progress = (ProgressBar) findViewById(R.id.ProgressBar);
		Progress.setVisibility(View.GONE);

		webview = (WebView) findViewById(R.id.webview);
		// JavaScript and DOM storage are turned on so that scripts inside the supplied HTML can
		// run.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);

		extras = getIntent().getExtras();
		// The HTML is loaded with an empty base URL as UTF-8 text/html, so extras must be non-null
		// at this point.
		webview.loadDataWithBaseURL("", extras.getString("content"),
				"text/html", "UTF-8", "");
		
		// load links when clicked
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL beginning with "http", which includes https, is loaded inside this same
				// WebView; other schemes get the default WebViewClient handling.
				if (url.startsWith("http")) {
					view.loadUrl(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

		// Custom Logo
		ImageButton logoButton;
		logoButton = (ImageButton) findViewById(R.id.logo);
		// set sizes and click functions

		DataBaseHelperNEW myDbHelper;
		// The database is opened only to look up the top banner for the event and is closed right
		// after.
		myDbHelper = new DataBaseHelperNEW(this, settings.getString("dataPath",
				""));
		myDbHelper.openDataBase();

		// The banner path from the database is appended directly to dataPath, and eventID falls
		// back to 0 when none is stored.
		logoButton.setImageDrawable(BitmapDrawable
				.createFromPath(settings.getString("dataPath", "")
						+ myDbHelper.getTopBannerHome(settings.getInt(
								"eventID", 0))));
		myDbHelper.close();

		// A banner file that is missing or does not decode leaves getDrawable() null and the
		// logo unscaled. The banner fills the screen width and keeps its aspect ratio: a 540×100
		// image on a 1080 px screen gives ratio 2 and height 200.
		if (logoButton.getDrawable() != null) {
			float ratio = (float) displaymetrics.widthPixels
					/ logoButton.getDrawable().getIntrinsicWidth();
			logoButton.getLayoutParams().width = displaymetrics.widthPixels;
			logoButton.getLayoutParams().height = (int) (logoButton.getDrawable()
					.getIntrinsicHeight() * ratio);
		}
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent newActivity = new Intent(AbstractOfflineView.this,
						MainActivity.class);
				// NEW_TASK together with CLEAR_TASK removes the existing back stack, so
				// MainActivity starts as the only activity in its task.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				startActivity(newActivity);
			}
		});

		// Navigation bar and back button - size and image
		RelativeLayout navBar = (RelativeLayout) findViewById(R.id.rl);

		// File names are appended to dataPath with no separator added here.
		navBar.setBackground(BitmapDrawable.createFromPath(settings.getString(
				"dataPath", "") + "bottomNavBarAlpha.png"));

		((RelativeLayout) findViewById(R.id.rl)).getLayoutParams().height = (int) (displaymetrics.heightPixels * 0.06);

		// The navigation bar is given 6% of screen height, and this button 20% of screen width: a
		// 1080 px wide screen gives 216 px.
		Button backBtn = (Button) findViewById(R.id.backButton);
		backBtn.setBackground(BitmapDrawable.createFromPath(settings.getString(
				"dataPath", "") + "back.png"));
		((Button) findViewById(R.id.backButton)).getLayoutParams().width = (int) (displaymetrics.widthPixels * 0.2);
		// The label comes from the "Back" preference and falls back to the literal "Back".
		backBtn.setText(settings.getString("Back", "Back"));

		// Back function

		Button back = (Button) findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// reset the tweet flag
				SharedPreferences.Editor pr = settings.edit();
				// commit writes the cleared flag synchronously, so the reset is stored before the
				// activity finishes.
				pr.putInt("tweet", 0);
				pr.commit();

				finish();
			}

		});
		
		// Tweet
		ImageButton TweetButton = (ImageButton) findViewById(R.id.tweetButton);
		TweetButton.setImageDrawable(BitmapDrawable.createFromPath(settings
				.getString("dataPath", "") + "tweet.png"));
		((ImageButton) findViewById(R.id.tweetButton)).getLayoutParams().width = (int) (displaymetrics.widthPixels * 0.15);
		// The tweet button is active only when the "link" extra contains "twitter.com"; otherwise
		// it is removed from the layout.
		if (extras.getString("link").contains("twitter.com")){
			TweetButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
		
					DataBaseHelperNEW myDbHelper;
					myDbHelper = new DataBaseHelperNEW(
							AbstractOfflineView.this, settings.getString("dataPath",
									""));
					myDbHelper.openDataBase();
		
					// include following variables for tweet & Note
					String[] confInfo = myDbHelper.getEventInfo(settings.getInt(
							"eventID", 1));
					myDbHelper.close();
		
					// The "#" is stripped because the tweet intent adds it itself, so "#Conf24"
					// becomes hashtags=Conf24.
					Uri uri = Uri.parse("https://twitter.com/intent/tweet?hashtags="
							+ confInfo[4].replace("#", ""));
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
		
				}
			});
		}else{
			TweetButton.setVisibility(View.GONE);
		}

		// Add note button (hidden)
		Button addNoteButton = (Button) findViewById(R.id.addNoteButton);
		addNoteButton.setBackground(BitmapDrawable.createFromPath(settings
				.getString("dataPath", "") + "long.png"));
		// The note button still gets its image but is always hidden on this screen.
		addNoteButton.setVisibility(View.GONE);

	}

	/** check internet connection **/
	private boolean haveNetworkConnection() {
		// Scans every network the manager reports and returns true as soon as either a WIFI or a
		// MOBILE network is connected.
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

}
