/*
 * Shows the route steps text from the "link" extra in a WebView, wrapped in a small HTML page
 * styled with the app's font and colours from stored settings. onCreate builds the header, writes
 * the page and keeps http and https links inside the same WebView. Back only finishes, so the
 * screen that launched this one, such as the directions map, shows again.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

public class GoogleMapSteps extends Activity {
	private WebView webview;
	ProgressDialog dialog;
	SharedPreferences settings;
	private ImageButton exhibition;
	private ImageButton first;
	private ImageButton second;
	private ImageButton backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
	   
	    setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.offlinemap);
	    Bundle extras  = getIntent().getExtras();
     	
		 Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" +settings.getString("mainFont", "FS Albert Pro.otf"));
		ImageButton logoView = (ImageButton) findViewById(R.id.logo);
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		dbhnew.openDataBase();	
		// The banner file name is looked up for the current eventID, resolved against dataPath and
		// scaled to full screen width below.
		logoView.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + dbhnew.getTopBannerHome(settings.getInt("eventID", 0))));
		dbhnew.close();
		if (logoView.getDrawable() != null) {
			float scale = (float) displaymetrics.widthPixels / (float) logoView.getDrawable().getIntrinsicWidth();
			logoView.getLayoutParams().width = displaymetrics.widthPixels;
			logoView.getLayoutParams().height = (int) ((float) logoView.getDrawable().getIntrinsicHeight() * scale);
		}
		logoView.setOnClickListener(new View.OnClickListener() {		       
			public void onClick(View v) {
				Intent home = new Intent(GoogleMapSteps.this, MainActivity.class);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);	
				startActivity(home);
			}
		});
		
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);

		// The page uses the mainFont asset as a web font, and mainColor and altColor for text and
		// background. The "link" extra goes into the body unescaped, so any markup in it is
		// rendered.
		String htmlcontent = "<html><head><meta name='viewport' content='width=device-width' /><style>@font-face {font-family:'clientFont';src: url('file:///android_asset/fonts/" + settings.getString("mainFont", "") + "');} body{ font-family: clientFont, Helvetica, sans-serif; font-size:14px; color:" + settings.getString("mainColor", "#333")+"; background-color:" +settings.getString("altColor", "#333")+ "; a:#333333}</style></head><body>" + extras.getString("link") + "</body></html>";
		webview.loadDataWithBaseURL("", htmlcontent, "text/html", "UTF-8", "");
     
		//override the link opening 
		webview.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		        // Any URL that starts with http, https included, is loaded in this WebView and
		        // marked as handled; other schemes get the default handling.
		        if (url.startsWith("http")) {
		            view.loadUrl(url);

		            return true;
		        }
		        return super.shouldOverrideUrlLoading(view, url);
		    }
		});
		
		Button imgBackButton = (Button) findViewById(R.id.backButton);
		imgBackButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		imgBackButton.getLayoutParams().width = (int)(displaymetrics.widthPixels * 0.2);
		imgBackButton.setTransformationMethod(null);
		imgBackButton.setText(settings.getString("Back", "Back"));
		imgBackButton.setTypeface(font);
		imgBackButton.setOnClickListener(new View.OnClickListener() {		    
			public void onClick(View v) {
				onBackPressed();
			}
		});	  
	}
	
	public void onBackPressed() {
		
		// Only finishes, returning to the activity below, e.g. the directions map, which stays
		// open when it starts this screen.
		finish();
		
	}
	/**
	 * Returns true when any network whose type name is WIFI or MOBILE, ignoring case, is
	 * connected. Other network types are ignored, and an empty array gives false.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()) {
					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (ni.isConnected()) {
					haveConnectedMobile = true;
				}
			}
		}
		return haveConnectedWifi || haveConnectedMobile;

	}
}
