/*
 * Loads the link extra into a WebView with JavaScript and DOM storage on, hiding the progress bar
 * when a page finishes. The banner, event info and notes switch are read from DataBaseHelperNEW in
 * one open-close block, and the event info and switch are kept in finals for the later click
 * handlers. Around the page sit a banner that reopens MainActivity in a new task, a back button,
 * and the tweet and note buttons, each hidden unless the extras ask for it.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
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

/**
 * Shows the web page of the "link" extra. "id" "twitter" offers the event's tweet button; a
 * non-zero "abstractID" (a document's negated ID) offers a note on that document.
 */
public class WebDisplay extends Activity {

	SharedPreferences settings;
	Bundle extras;
	ProgressBar Progress;
	WebView webview;

	public void onCreate(Bundle savedInstanceState) {

		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		this.setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webdisplay);

		extras = getIntent().getExtras();
		// 0 when the extra is missing, which hides the note button below.
		final int abstractID = extras.getInt("abstractID", 0);

		Progress = (ProgressBar) findViewById(R.id.ProgressBar);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links starting with http, https included, load inside this view; any other
				// scheme goes to the default handling.
				if (url.startsWith("http")) {
					view.loadUrl(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, but the bar is only ever hidden, never shown again
				// for later links.
				Progress.setVisibility(View.GONE);
			}
		});
		webview.loadUrl(extras.getString("link"));

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		myDbHelper.openDataBase();
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")
				+ myDbHelper.getTopBannerHome(settings.getInt("eventID", 0))));
		// Read now and kept final because the tweet handler needs index 4 after the database is
		// closed.
		final String[] confInfo = myDbHelper.getEventInfo(settings.getInt("eventID", 1));
		final boolean notes = myDbHelper.getNotesActivation(settings.getInt("eventID", 1)) == 1;
		myDbHelper.close();

		if (logoButton.getDrawable() != null) {
			// Fits the banner to the screen width keeping its aspect, e.g. an image 720 px wide on
			// a 1440 px screen doubles its height.
			float ratio = (float) displaymetrics.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
			logoButton.getLayoutParams().width = displaymetrics.widthPixels;
			logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * ratio);
		}
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent newActivity = new Intent(WebDisplay.this, MainActivity.class);
				// Unlike the back button this calls no finish; the flags clear the existing task,
				// this page included.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(newActivity);
			}
		});

		RelativeLayout navBar = (RelativeLayout) findViewById(R.id.rl);
		navBar.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// The bar's height is 6% of the screen height; the back button takes 20% of the width and
		// the tweet button 15%.
		navBar.getLayoutParams().height = (int) (displaymetrics.heightPixels * 0.06);

		Button back = (Button) findViewById(R.id.backButton);
		back.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		back.getLayoutParams().width = (int) (displaymetrics.widthPixels * 0.2);
		back.setText(settings.getString("Back", "Back"));
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		ImageButton tweetButton = (ImageButton) findViewById(R.id.tweetButton);
		tweetButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "tweet.png"));
		tweetButton.getLayoutParams().width = (int) (displaymetrics.widthPixels * 0.15);
		// Comparing from the literal side means a missing id extra just hides the button.
		if ("twitter".equals(extras.getString("id"))) {
			tweetButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The hashtag parameter is the event's tag with every # removed, e.g. #Summit
					// becomes Summit.
					Uri uri = Uri.parse("https://twitter.com/intent/tweet?hashtags=" + confInfo[4].replace("#", ""));
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			});
		} else {
			tweetButton.setVisibility(View.GONE);
		}

		Button addNoteButton = (Button) findViewById(R.id.addNoteButton);
		addNoteButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "long.png"));
		addNoteButton.setText(settings.getString("addANote", "Add a note"));
		// A note needs both a document ID and notes switched on for the event (flag 1).
		if (abstractID != 0 && notes) {
			addNoteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(WebDisplay.this, NotesText.class);
					// NotesText receives the ID as text, with edit no and note ID 0.
					intent.putExtra("pageID", String.valueOf(abstractID));
					intent.putExtra("edit", "no");
					intent.putExtra("noteID", "0");
					intent.putExtra("origin", "doc");
					startActivity(intent);
				}
			});
		} else {
			addNoteButton.setVisibility(View.GONE);
		}
	}
}
