/*
 * Shows a map with a marker at a destination taken from the launching intent's extras. When the
 * device has a last known GPS fix, it also downloads driving or walking directions from the Google
 * Directions web service and draws the route. onCreate builds the themed header and buttons, and
 * onMapReady does the map work: it places the marker, asks for location permission if needed,
 * reads the last GPS fix into locationOrig and starts ReadTask. ReadTask fetches the JSON text and
 * hands it to ParserTask, which parses route points and steps text off the main thread and then
 * draws a polyline. The Steps button passes the steps field to GoogleMapSteps, and Back returns to
 * GoogleMapListing with the same mapID.
 */
package com.norvetia.mediahub;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GoogleMapDisplayDirectons extends FragmentActivity implements OnMapReadyCallback {
	
	private ImageButton exhibition;
	/**
	 * Request code sent with the location permission request and matched again in
	 * onRequestPermissionsResult.
	 */
	public static final int REQUEST_LOCATION = 1;
	SharedPreferences settings;
	String[][] maps;
	private ImageButton first;
	private ImageButton second;
	private ImageButton ground;
	Bundle extras;
	private ImageButton backButton;
	/**
	 * Destination built from the "lat" and "long" extras in onMapReady; it is used for the marker,
	 * the camera and the destination parameter of the directions URL.
	 */
	LatLng pos = null;
	LatLng pos2 = null;
    /**
     * Steps text written by ParserTask from the directions response; it stays null until that task
     * has parsed a response.
     */
    String steps = null;
    /**
     * Last known GPS fix read in onMapReady; while it is null no directions are requested and the
     * Steps button shows an alert instead.
     */
    Location locationOrig;
    /**
     * Registered for GPS updates in onMapReady and unregistered in onDestroy.
     */
    LocationListener locationListener;
    
    private GoogleMap map;
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Settings are read before super.onCreate because the theme stored under appTheme must be
		// applied before the activity creates its views.
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapstepslayout);
		
		// The map itself is set up in onMapReady once this fragment's GoogleMap is available.
		MapFragment mapFragment = (MapFragment) getFragmentManager()
        .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        
		extras = getIntent().getExtras();
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" +settings.getString("mainFont", "FS Albert Pro.otf"));
		ImageButton logoView = (ImageButton) findViewById(R.id.logo);
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		 dbhnew.openDataBase();	
		// The banner file name comes from the database for the current eventID and is resolved
		// against the dataPath directory; the helper is closed right after this one lookup.
		logoView.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + dbhnew.getTopBannerHome(settings.getInt("eventID", 0))));
		dbhnew.close();
		if (logoView.getDrawable() != null) {
			// Scales the banner to full screen width and keeps its aspect ratio, e.g. a 540x100
			// image on a 1080-pixel-wide screen gives scale 2.0 and a 1080x200 view.
			float scale = (float) displaymetrics.widthPixels / (float) logoView.getDrawable().getIntrinsicWidth();
			logoView.getLayoutParams().width = displaymetrics.widthPixels;
			logoView.getLayoutParams().height = (int) ((float) logoView.getDrawable().getIntrinsicHeight() * scale);
		}
		logoView.setOnClickListener(new View.OnClickListener() {		       
			public void onClick(View v) {
				Intent home = new Intent(GoogleMapDisplayDirectons.this, MainActivity.class);
				// NEW_TASK with CLEAR_TASK clears every activity in the task, so MainActivity
				// becomes its only screen.
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);	
				startActivity(home);
			}
		});
		
		Button stepsButton = (Button) findViewById(R.id.steps);
		stepsButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
		// The button takes a fifth of the screen width, e.g. 216 pixels on a 1080-pixel-wide
		// screen.
		stepsButton.getLayoutParams().width = (int)(displaymetrics.widthPixels * 0.2);
		// Clearing the transformation method shows the label in the letter case given, without any
		// all-caps transformation from the button style.
		stepsButton.setTransformationMethod(null);
		stepsButton.setTypeface(font);
		stepsButton.setText(settings.getString("Steps", "Steps"));
		stepsButton.setTypeface(font);
		stepsButton.setOnClickListener(new View.OnClickListener() {		       
			public void onClick(View v) {
				// locationOrig is only set in onMapReady, so the steps screen opens only if a GPS
				// fix was found there.
				if(locationOrig != null){
            	Intent detail = new Intent(GoogleMapDisplayDirectons.this, GoogleMapSteps.class);	
			    	// Passes whatever steps holds at the moment of the tap; GoogleMapSteps places
			    	// this text inside the body of an HTML page.
			    	detail.putExtra("link", GoogleMapDisplayDirectons.this.steps);
			    	detail.putExtra("id", "map");
					startActivity(detail);
				}else{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(GoogleMapDisplayDirectons.this);
					builder1.setTitle("Direction Information");
					builder1.setIcon(R.drawable.icon);
					builder1.setMessage("No GPS information detected. The direction information is only available if the current location can be established.");
					builder1.setPositiveButton("OK",                		
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							});
					AlertDialog alert1 = builder1.create();
					alert1.show();
				}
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

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
			
		// "lat" and "long" arrive as strings. A non-numeric value makes parseDouble throw
		// NumberFormatException, and a missing one throws NullPointerException.
		extras = getIntent().getExtras();
	    pos = new LatLng(Double.parseDouble(extras.getString("lat")), Double.parseDouble(extras.getString("long")));
	      
	    map.addMarker(new MarkerOptions()
	            .position(pos)
	            .title(extras.getString("title")).snippet(extras.getString("subtitle"))
	            .visible(true));
	    // Jumps to zoom 15 on the destination, then zooms out to level 10 over 2000 ms.
	    map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
	    map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
		

		int hasFineLocationPermission =
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		
		int hasCoarseLocationPermission =
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		
		// The my-location layer is enabled only when both permissions are held; otherwise only
		// fine location is requested, and the answer arrives in onRequestPermissionsResult.
		if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED &&
				hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
			map.setMyLocationEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(true);
		} else {
			
			ActivityCompat.requestPermissions(this,
					new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
					REQUEST_LOCATION);
		} 
		
		LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
	         
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {}
			
			public void onProviderEnabled(String provider) {}
			
			public void onProviderDisabled(String provider) {}
		};
		
		// Without location permission (it is asked for above) both calls throw, and no fix is
		// known.
		try {
			// Asks GPS for updates with zero minimum time and distance. The last known fix read
			// next is null if GPS has not produced one.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
	
			lm.getBestProvider(new Criteria(),true);
			locationOrig = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException ex) {}
	    if (locationOrig != null) {
	    	//read in the steps
	       	String url = getMapsApiDirectionsUrl();
	        ReadTask downloadTask = new ReadTask();
	        // ReadTask downloads in the background and then starts ParserTask, which draws the
	        // route and sets steps.
	        downloadTask.execute(url);         
	    }else{
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Direction Information");
			builder1.setIcon(R.drawable.icon);
			builder1.setMessage("No GPS information detected. The direction information is only available if the current location can be established.");
			builder1.setPositiveButton("OK",                		
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			AlertDialog alert1 = builder1.create();
			alert1.show();
		}
	    
		// Recentres on the destination at zoom 10 after the directions request has been started or
		// the alert has been shown.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 10));
		map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

		// Permissions are checked a second time, and requested again if still missing.
		int hasFineLocationPermission1 =
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		
		int hasCoarseLocationPermission1 =
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		
		
		if (hasFineLocationPermission1 == PackageManager.PERMISSION_GRANTED &&
				hasCoarseLocationPermission1 == PackageManager.PERMISSION_GRANTED) {
			map.setMyLocationEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(true);
		} else {
			
			ActivityCompat.requestPermissions(this,
					new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
					REQUEST_LOCATION);
		}

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only fine location was requested, so exactly one result is expected; a grant turns on
		// the my-location layer and its button.
		if (requestCode == REQUEST_LOCATION) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// setMyLocationEnabled throws SecurityException without the permission; that
				// exception is caught and ignored here.
				try {
  
					map.setMyLocationEnabled(true); 
					map.getUiSettings().setMyLocationButtonEnabled(true);
				}catch (SecurityException ex) {}
			}
		}
	 }
	
	@Override
	protected void onDestroy() {
		// Stops the GPS updates started in onMapReady; the null check covers an activity that
		// closes before its map was ready.
		if (locationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		}
		super.onDestroy();
	}
	
	/**
	 * Opens GoogleMapListing for the same mapID and finishes, because the listing finished itself
	 * when it opened this screen.
	 */
	public void onBackPressed() {
		Intent detail = new Intent(GoogleMapDisplayDirectons.this, GoogleMapListing.class);	
		detail.putExtra("mapID", extras.getInt("mapID"));
		startActivity(detail);
		finish();
	}
	
	/**
	 * Builds the Directions API request from locationOrig and pos. Any exception, such as one from
	 * a null locationOrig, is printed and null is returned. Example: mode 1 gives a query with
	 * mode=driving, any other value gives mode=walking, and the waypoints parameter is always
	 * empty.
	 */
	private String getMapsApiDirectionsUrl() {
		try {
				String str_origin = "origin="+locationOrig.getLatitude()+","+locationOrig.getLongitude();

		        // Destination of route
		        String str_dest = "destination="+pos.latitude+","+pos.longitude;

		        // Waypoints
		        String waypoints = "waypoints=";


		        // Sensor enabled
		        String sensor = "sensor=false";

		        String mode = "";
		        // The listing sends 1 for By Car and 2 for By Foot. Any value other than 1,
		        // including a missing mode read as 0, selects walking.
		        if(extras.getInt("mode")==1){
		        	mode = "mode=driving";
		        }else{
		        	mode = "mode=walking";
		        }
		        // Building the parameters to the web service
		        String parameters = str_origin+"&"+str_dest+"&"+sensor+"&"+waypoints+"&"+mode+"&key=YOUR_API_KEY";

		        // Output format
		        String output = "json";

		        // Building the url to the web service
		        String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;

		       return url;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


/**
 * Parses the JSON text into route point lists off the main thread and draws them in onPostExecute;
 * each route is a list of maps that hold "lat" and "lng" as strings.
 */
private class ParserTask extends
		AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {

			JSONObject jObject;
			List<List<HashMap<String, String>>> routes = null;
		
			try {
				// If this constructor throws, for example on the empty text ReadTask returns after
				// a failure, routes stays null and steps keeps its old value.
				jObject = new JSONObject(jsonData[0]);
				PathJSONParser parser = new PathJSONParser();
				routes = parser.parse(jObject);
				
				StepsJSONParser step_parser = new StepsJSONParser();
				// The steps are parsed from the same response and written into the activity's
				// steps field, which the Steps button reads.
				steps = step_parser.parseSteps(jObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			
			ArrayList<LatLng> points = null;
			PolylineOptions polyLineOptions = null;

			// parsing failed, nothing to draw
			if (result == null) {
				return;
			}
				
			// Each route gets a new point list and PolylineOptions, 5 pixels wide and blue.
			for (int i = 0; i < result.size(); i++) {
				points = new ArrayList<LatLng>();
				polyLineOptions = new PolylineOptions();
				List<HashMap<String, String>> path = result.get(i);

				for (int j = 0; j < path.size(); j++) {
					HashMap<String, String> point = path.get(j);

					// Coordinates arrive as strings and are parsed here; each path point becomes
					// one polyline vertex, in order.
					double lat = Double.parseDouble(point.get("lat"));
					double lng = Double.parseDouble(point.get("lng"));
					LatLng position = new LatLng(lat, lng);

					points.add(position);
				}

				polyLineOptions.addAll(points);
				polyLineOptions.width(5);
				polyLineOptions.color(Color.BLUE);
			}

			// polyLineOptions is still null only when result was an empty list, in which case
			// nothing is drawn.
			if (polyLineOptions != null) {
				map.addPolyline(polyLineOptions);
			}
	
		}
	}

/**
 * Downloads the URL's text on a background thread and passes it to ParserTask on the main thread.
 */
private class ReadTask extends AsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... url) {
		String data = "";
		try {
			new DefaultHttpClient();
			DataLoader dl = new DataLoader();
			InputStream input = dl.secureLoadData(url[0]);
			
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer response = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Lines are joined again with the platform line separator; JSON parsing ignores this
			// whitespace.
			while((line = in.readLine()) != null) {
				response.append(line + NL);
			}
			in.close();
			data = response.toString();
			
			Log.v("My Response :: ", data);
		} catch (Exception e) {
			Log.d("Background Task", e.toString());
		}
		return data;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Parsing runs as a second background task, so onPostExecute on the main thread only
		// starts it.
		new ParserTask().execute(result);
	}
 }
}
