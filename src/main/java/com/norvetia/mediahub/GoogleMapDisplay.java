/*
 * Shows venue markers on a Google map for the mapID passed in the launching intent. onCreate
 * builds the top logo, bottom bar and buttons, then asks the map fragment for its map
 * asynchronously. onMapReady later reads the extras, loads the map rows from the database, adds
 * one marker per row and moves the camera. It then enables the my-location layer if permission is
 * already granted, or requests it, and onRequestPermissionsResult finishes that step. The map and
 * extras fields are both filled in onMapReady and used by later callbacks.
 */
package com.norvetia.mediahub;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapDisplay extends FragmentActivity implements OnMapReadyCallback
{
	private GoogleMap map;
	private ImageButton exhibition;
	private ImageButton first;
	private ImageButton second;
	private ImageButton backButton; 
	Bundle extras;
	String[][] maps;
	SharedPreferences settings;
	public static final int REQUEST_LOCATION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mappagelayout);

		DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();

		ImageButton imageview = (ImageButton) findViewById(R.id.logo);
		imageview.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarAndroid.png"));
		if (imageview.getDrawable() != null) {
			// Same width fit as the other screens: a 720-pixel-wide logo on a 1440-pixel screen
			// gets ratio 2.0, so a 150-pixel height becomes 300.
			float ratio = (float) displaymetrics.widthPixels / (float) imageview.getDrawable().getIntrinsicWidth();
			imageview.getLayoutParams().width = displaymetrics.widthPixels;
			imageview.getLayoutParams().height = (int) ((float) imageview.getDrawable().getIntrinsicHeight() * ratio);
		}
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent home = new Intent(GoogleMapDisplay.this, MainActivity.class);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(home);
			}
		});


		MapFragment mapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.map);
		if (mapFragment != null) {
			// When the fragment is found, getMapAsync calls onMapReady on this activity once the
			// map is ready; if it is missing, no markers are ever added.
			mapFragment.getMapAsync(this);
		}
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		rl.getLayoutParams().height = (int)(displaymetrics.heightPixels * 0.06);

		// The font file name comes from the "mainFont" preference and is loaded from the app's
		// assets under fonts/.
		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/"+settings.getString("mainFont", "FS Albert Pro.otf"));

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int)(displaymetrics.widthPixels * 0.2);
		backButton.setTransformationMethod(null);
		backButton.setTypeface(myTypeface);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				GoogleMapDisplay.this.onBackPressed();				
			}
		});

		Button directionsButton = (Button) findViewById(R.id.directions);
		// The directions button is hidden yet still styled and wired; the mapID it forwards comes
		// from extras, which onMapReady sets.
		directionsButton.setVisibility(View.GONE);
		directionsButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "long.png"));
		directionsButton.getLayoutParams().width = (int)(displaymetrics.widthPixels * 0.4);
		directionsButton.setTransformationMethod(null);
		directionsButton.setTypeface(myTypeface);
		directionsButton.setText(settings.getString("Directions", "Directions"));
		directionsButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)		
			{

				Intent intent = new Intent(GoogleMapDisplay.this, GoogleMapListing.class);
				intent.putExtra("mapID", extras.getInt("mapID"));
				startActivity(intent);
				finish();

			}
		});


	}

	@Override
	public void onMapReady(GoogleMap googleMap) 
	{
		map = googleMap;

		extras = getIntent().getExtras();

		SharedPreferences settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

		DataBaseHelperNEW db = new DataBaseHelperNEW(GoogleMapDisplay.this, settings.getString("dataPath", ""));
		db.openDataBase();
		maps = db.getMaps(extras.getInt("mapID"));	
		db.close();

		LatLng latLng = null;
		for(int i = 0; i < maps.length; i++){

			// LatLng takes latitude first, so column 3 holds latitude and column 2 longitude;
			// column 0 becomes the marker title and column 1 its snippet. A non-numeric coordinate
			// makes parseDouble throw.
			latLng = new LatLng(Double.parseDouble( maps[i][3]),Double.parseDouble( maps[i][2]));
			map.addMarker(new MarkerOptions().position(latLng).title(maps[i][0]).snippet(maps[i][1]).visible(true));
		}


		// The camera centres on the last row's marker, the one whose position is still held in
		// latLng after the loop. A map with no venues leaves the camera where it is.
		if (latLng != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
		}

		// After the camera jump, the zoom is animated to level 10 over 2000 milliseconds.
		map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

		// The location layer is enabled only when both fine and coarse location are granted;
		// otherwise only fine location is requested, and onRequestPermissionsResult takes over.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{    
			map.setMyLocationEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(true);
		}
		else
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
		}
	}  

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
		// map is already set here because the request is only made from onMapReady.
		if(requestCode == REQUEST_LOCATION)
		{
			// The single-permission request yields one result; only a grant enables the layer,
			// while a denial or an empty result from a cancelled dialog leaves the map unchanged.
			if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				try
				{
					map.setMyLocationEnabled(true);
					map.getUiSettings().setMyLocationButtonEnabled(true);
				}
				catch (SecurityException securityException)
				{
					// location access not available; the map stays without the location layer
				}

			}
		}
	}


	public void onBackPressed()
	{
		// Back closes the map screen and returns to whichever screen opened it.
		finish();		
	}



}
