/*
 * Shows and edits the user's own business card, saves it through DataBaseHelperChecklist, and
 * turns it into a QR code whose text joins the card fields with "^". onCreate loads the stored
 * record, fills the form, draws any stored QR payload and wires the logo, back, save, contacts and
 * scanner buttons. Scanning passes a camera permission check, then ZBarScannerActivity, whose
 * result returns in onActivityResult, where the "^" text is split back into fields and stored as a
 * new contact. Database work goes through the shared dbC field, which each caller opens before
 * use. The nested AsyncTask sends the card held in scanUserInfo to the CMS and records the
 * returned ID against lastID[0].
 */
package com.norvetia.mediahub;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarConstants;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.StringTokenizer;

import net.sourceforge.zbar.Symbol;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import qr.encoder.QRCodeEncoder;

public class BusinessCardDetails extends Activity {
	EditText mEditText_firstname = null;
	EditText mEditText_surname = null;
	EditText mEditText_email = null;
	EditText mEditText_company = null;
	EditText mEditText_position = null;
	EditText mEditText_department = null;
	EditText mEditText_phone = null;
	EditText mEditText_mobile = null;
	EditText mEditText_web = null;
	EditText mEditText_twitter = null;
	EditText mEditText_facebook = null;
	EditText mEditText_linkedin = null;
	EditText mEditText_about = null;

	TextView _positionLabel = null;
	TextView _departmentLabel = null;
	TextView _webLabel = null;
	TextView _twitterLabel = null;
	TextView _facebookLabel = null;
	TextView _aboutLabel = null;
	TextView _linkedinLabel = null;
	TextView _mobileLabel = null;

	int check = 0;

    SharedPreferences settings;
    /**
     * 0 tags the scanner launch and 1 the camera permission request; only
     * onRequestPermissionsResult compares the code it receives.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    Button saveButton;
    Button contactsButton;
	 Button backButton;
    /**
     * Holds the 13 fields split from the last scanned QR text, with empty strings in any slot the
     * text did not fill.
     */
    String[] finalData;
    Button qrReaderButton;
	 QRCodeEncoder qrCodeEncoder;
	 private String LOG_TAG = "GenerateQRCode";

	 @Override
    public void onCreate(Bundle savedInstanceState) {
		 // The theme has to be set before setContentView inflates the layout, so preferences are
		 // read first; the stored style resource id falls back to the style named in code.
		 settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		 int theme = settings.getInt("appTheme", R.style.Theme_MyConference_Allergan);
		 setTheme(theme);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.loginscreen);
		 DisplayMetrics dm = getResources().getDisplayMetrics();
		 
		 
	      ImageButton logo = (ImageButton) findViewById(R.id.logo);
	      // createFromPath gives null when the image can't be read, which the null check below
	      // relies on before any sizing is done.
	      logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));    
	      if (logo.getDrawable() != null) {
	          int height = logo.getDrawable().getIntrinsicHeight();
	          int width = logo.getDrawable().getIntrinsicWidth(); 
	          // The logo is stretched to the full screen width and keeps its aspect ratio, e.g. a
	          // 540x100 image on a 1080 px wide screen gets scale 2.0 and a height of 200.
	          float scale = dm.widthPixels/ (float)width;            
	          logo.getLayoutParams().width = dm.widthPixels;
	          logo.getLayoutParams().height = (int)((float)height*scale);
	      }
	 	 logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// NEW_TASK with CLEAR_TASK ends every activity in the current task, so the
					// home screen starts as the only one.
					Intent intent = new Intent(BusinessCardDetails.this, MainActivity.class);
		   	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		   	    		 Intent.FLAG_ACTIVITY_CLEAR_TASK);
		   	   	    startActivity(intent);

	              
				}
	      
	      });   
	 	settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The personal record is copied into personalInfo and the database closed at once; later
		// code reads only this array, not the database.
		dbC = new DataBaseHelperChecklist(BusinessCardDetails.this, settings.getString("dataPath", ""));
		dbC.openDataBase();
		personalInfo = dbC.getPersonalInfo();
		dbC.close();
		
		// Index 13 holds the saved QR payload, so a card saved earlier is shown as a code as soon
		// as the screen opens.
		if(personalInfo[13] != null){
			String data = personalInfo[13];
			QRCodeEncoder encoder = new QRCodeEncoder(data, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 190);
			// the window metrics replace the resource metrics for the layout sizes below
	        dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // The code size steps with screen width: 900 px or more gives 600, 600 to 899 gives
	        // 400, anything narrower 190, e.g. a 720 px screen gets a 400 px code.
	        if(dm.widthPixels>=900){           
	              encoder = new QRCodeEncoder(personalInfo[13], null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 600);
	        } else if(dm.widthPixels>=600){         
	        	encoder = new QRCodeEncoder(personalInfo[13], null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 400);
	        } else{        
	        	encoder = new QRCodeEncoder(personalInfo[13], null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 190);
	        }
	        try {
	              Bitmap bitmap = encoder.encodeAsBitmap();
	              ImageView imageview = (ImageView) findViewById(R.id.QRCode);
	              imageview.setImageBitmap(bitmap);
	        } catch (WriterException e) {
	              e.printStackTrace();
	        }
			
		}
		
	    // Font file names come from preferences, with the defaults given here, and are looked up
	    // under the assets "fonts/" folder.
	    Typeface mainFont = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
	    Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

	    ((TextView) findViewById(R.id.FirstNameLabel)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.SurnameLabel)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.CompanyLabel)).setTypeface(boldFont);
	    TextView emailLabel = (TextView) findViewById(R.id.EmailLabel);
	    ((TextView) findViewById(R.id.PhoneLabel)).setTypeface(boldFont);
	    
	    _positionLabel = (TextView) findViewById(R.id.PositionLabel);
	    _positionLabel.setTypeface(boldFont);

	    // Department, twitter, facebook, about and mobile are hidden along with their labels, yet
	    // the hidden edit fields still feed into the saved QR text.
	    _departmentLabel = (TextView) findViewById(R.id.departmentLabel);
	    _departmentLabel.setVisibility(View.GONE);

	    _webLabel = (TextView) findViewById(R.id.WebLabel);
	    _webLabel.setTypeface(boldFont);

	    _twitterLabel = (TextView) findViewById(R.id.TwitterLabel);
	    _twitterLabel.setVisibility(View.GONE);

	    _facebookLabel = (TextView) findViewById(R.id.FacebookLabel);
	    _facebookLabel.setVisibility(View.GONE);

	    _aboutLabel = (TextView) findViewById(R.id.AboutLabel);
	    _aboutLabel.setVisibility(View.GONE);

	    _mobileLabel = (TextView) findViewById(R.id.MobileLabel);
	    _mobileLabel.setVisibility(View.GONE);

	    _linkedinLabel = (TextView) findViewById(R.id.LinkedInLabel);
	    _linkedinLabel.setTypeface(boldFont);
	    		    	    
		mEditText_firstname = (EditText)findViewById(R.id.Firstname);
		mEditText_firstname = (EditText)findViewById(R.id.Firstname);
		mEditText_firstname.setText(personalInfo[0]);
		mEditText_firstname.setTypeface(mainFont);		

		mEditText_surname = (EditText)findViewById(R.id.surname);
		mEditText_surname.setText(personalInfo[1]);
		mEditText_surname.setTypeface(mainFont);

		mEditText_company = (EditText)findViewById(R.id.company);
		mEditText_company.setText(personalInfo[2]);	
		mEditText_company.setTypeface(mainFont);

		mEditText_position = (EditText)findViewById(R.id.position);
		mEditText_position.setText(personalInfo[3]);	
		mEditText_position.setTypeface(mainFont);

		mEditText_department = (EditText)findViewById(R.id.department);
		mEditText_department.setVisibility(View.GONE);	
		mEditText_department.setTypeface(mainFont);

		mEditText_email = (EditText)findViewById(R.id.email);
		mEditText_email.setText(personalInfo[5]);	
		mEditText_email.setTypeface(mainFont);  		
    	
		mEditText_phone = (EditText)findViewById(R.id.phone);
		mEditText_phone.setText(personalInfo[6]);
		mEditText_phone.setTypeface(mainFont);  		
    	
		mEditText_mobile = (EditText)findViewById(R.id.mobile);
		mEditText_mobile.setText(personalInfo[7]);
		mEditText_mobile.setVisibility(View.GONE);


		mEditText_web = (EditText)findViewById(R.id.web);
		mEditText_web.setText(personalInfo[8]);
		mEditText_web.setTypeface(mainFont);  		

		mEditText_twitter = (EditText)findViewById(R.id.twitter);
		mEditText_twitter.setVisibility(View.GONE);
		mEditText_twitter.setText(personalInfo[9]);

		mEditText_facebook = (EditText)findViewById(R.id.facebook);
		mEditText_facebook.setText(personalInfo[10]);
		mEditText_facebook.setVisibility(View.GONE);
		
		mEditText_linkedin = (EditText)findViewById(R.id.linkedin);
		mEditText_linkedin.setText(personalInfo[11]);
		mEditText_linkedin.setTypeface(mainFont);
  		
		mEditText_about = (EditText)findViewById(R.id.about);
		mEditText_about.setVisibility(View.GONE);
    	
		RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.rl);
		bottomLayout.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        // The bottom bar takes 6% of the screen height, e.g. 1920 px gives (int) 115.2 = 115.
        bottomLayout.getLayoutParams().height = (int) (((float)dm.heightPixels)*0.06);
    
		backButton = (Button)findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		// Sizes follow screen width: on 1080 px the back button is 216 by 108, and the save and
		// reader buttons below are 324 wide.
		backButton.getLayoutParams().width = (int) (((float)dm.widthPixels)*0.2);
		backButton.getLayoutParams().height = (int) (((float)dm.widthPixels)*0.1);
		// Button labels are looked up in preferences by key, with the English text as the default
		// when no translation is stored.
		backButton.setText(settings.getString("Back", "Back"));
		// Clearing the transformation method drops any styling such as the theme's all-caps, so
		// the label shows as stored.
		backButton.setTransformationMethod(null);
		backButton.setTypeface(mainFont);
    	backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			// Routed through onBackPressed so the on-screen button and the system back key both
			// just finish this screen.
			onBackPressed();

          }
    });

        saveButton = (Button)findViewById(R.id.saveQRbutton);
        saveButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "midalt.png"));
		saveButton.getLayoutParams().width = (int) (((float)dm.widthPixels)*0.3);
		saveButton.setText(settings.getString("Save", "Save"));
		saveButton.setTransformationMethod(null);
		saveButton.setTypeface(mainFont);
    	saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
                    dbC = new DataBaseHelperChecklist(BusinessCardDetails.this, settings.getString("dataPath", ""));
         			dbC.openDataBase();
		         	// The only check before saving is that the email contains "@"; anything else
		         	// shows a toast and stores nothing.
		         	if(mEditText_email.getText().toString().contains("@")){
			         	String qrData = mEditText_firstname.getText().toString().replace("^", "") + "^" + mEditText_surname.getText().toString().replace("^", "") + "^"
			        							 + mEditText_company.getText().toString().replace("^", "") + "^" + mEditText_position.getText().toString().replace("^", "") + 
			        							 "^^" + mEditText_email.getText().toString().replace("^", "") + "^" + mEditText_phone.getText().toString().replace("^", "") +
			        							 "^" + mEditText_mobile.getText().toString().replace("^", "") + "^" + mEditText_web.getText().toString().replace("^", "") + "^"
			        							 + mEditText_twitter.getText().toString().replace("^", "") + "^" + mEditText_facebook.getText().toString().replace("^", "") 
			        							 + "^" + mEditText_linkedin.getText().toString().replace("^", "") + "^" + mEditText_about.getText().toString().replace("^", "");

			       	  	// An existing row is assumed when the first name loaded in onCreate was
			       	  	// not null, so the record is updated; otherwise a new row is inserted. The
			       	  	// update passes a single space as department.
			       	  	if(personalInfo[0] != null){
			       	  		dbC.updatePersonalDetails(mEditText_firstname.getText().toString(), mEditText_surname.getText().toString(),
			       	  				mEditText_company.getText().toString(), mEditText_position.getText().toString(), " ", 
			       	  				mEditText_email.getText().toString(), mEditText_phone.getText().toString(), mEditText_mobile.getText().toString(), 
			       	  				mEditText_web.getText().toString(), mEditText_twitter.getText().toString(), mEditText_facebook.getText().toString(), 
			       	  				mEditText_linkedin.getText().toString(), mEditText_about.getText().toString(), qrData);
						Toast.makeText(BusinessCardDetails.this, "Your personal details and the QR code have been updated.", Toast.LENGTH_SHORT).show();	
						
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						
						// The same width steps as in onCreate pick the code size, and the new code
						// replaces the one on screen.
						if(metrics.widthPixels>=900){
							qrCodeEncoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 600);      
						} else if(metrics.widthPixels>=600){
							qrCodeEncoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 400);
						} else{
							qrCodeEncoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 190);
						}
			        	try {
			        		Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			        		ImageView imageview = (ImageView) findViewById(R.id.QRCode);
			        		imageview.setImageBitmap(bitmap);
					    } catch (WriterException e) {
					    	e.printStackTrace();
					    }
			        	
			       	  	} else{	
			       	  		// Unlike the update, the insert passes the hidden department field's
			       	  		// text.
			       	  		dbC.insertPersonalDetails(mEditText_firstname.getText().toString(), mEditText_surname.getText().toString(), mEditText_company.getText().toString(),
			       	  			mEditText_position.getText().toString(), mEditText_department.getText().toString(), mEditText_email.getText().toString(), 
			        								 mEditText_phone.getText().toString(), mEditText_mobile.getText().toString(), mEditText_web.getText().toString(), 
			        								 mEditText_twitter.getText().toString(), mEditText_facebook.getText().toString(), mEditText_linkedin.getText().toString(), 
			        								 mEditText_about.getText().toString(), qrData);
										
						Toast.makeText(BusinessCardDetails.this, "Your personal details have been saved and the QR code generated.", Toast.LENGTH_SHORT).show();		

						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						
						QRCodeEncoder encoder;
				        if(metrics.widthPixels>=900){         
				        	encoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 600);
					       
						} else if(metrics.widthPixels>=600){
							encoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 400);
						} else{
							encoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 190);
						}
				        
				        try {
				        	Bitmap bitmap = encoder.encodeAsBitmap();
			        		ImageView imageview = (ImageView) findViewById(R.id.QRCode);
			        		imageview.setImageBitmap(bitmap);
			          } catch (WriterException e) {
			        	  e.printStackTrace();
			          }
	       	  		}
			       	  		
                    	dbC.close();
	         }
	         else{
	        	 Toast.makeText(BusinessCardDetails.this, "Please enter a valid email.", Toast.LENGTH_SHORT).show();
	         }
          }
    });
  
    	contactsButton = (Button)findViewById(R.id.viewcontactsButton);
    	contactsButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
		contactsButton.getLayoutParams().width = (int) (((float)dm.widthPixels)*0.2);
		contactsButton.setText(settings.getString("Contacts", "Contacts"));
		contactsButton.setTransformationMethod(null);
		contactsButton.setTypeface(mainFont);
    	contactsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            	Intent myIntent = new Intent(BusinessCardDetails.this, BusinessCardListing.class);
			startActivity(myIntent);
	   }
	   
    });

	    qrReaderButton = (Button)findViewById(R.id.qrreaderButton);
	    qrReaderButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "long.png"));
		qrReaderButton.getLayoutParams().width = (int) (((float)dm.widthPixels)*0.3);
		qrReaderButton.setText(settings.getString("QRReader", "QR Reader"));
		qrReaderButton.setTransformationMethod(null);
		qrReaderButton.setTypeface(mainFont);
	    qrReaderButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	
	          		// With the permission already granted the scanner opens at once; without it
	          		// only the request is made, and the user has to press the button again after
	          		// granting.
	          		if(ContextCompat.checkSelfPermission(BusinessCardDetails.this,Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
	        		
	          			if(isCameraAvailable()){
				    			// The scan is limited to QR symbols, and the decoded text comes
				    			// back to onActivityResult.
				    			Intent intent = new Intent(BusinessCardDetails.this, ZBarScannerActivity.class);
				    			// 64 is the ZBar symbol type for QR codes
				    			intent.putExtra(ZBarConstants.SCAN_MODES, new int[]{
					    		Symbol.QRCODE
				    			});
				    			
				    			startActivityForResult(intent, ZBAR_SCANNER_REQUEST);		                
	          			} else {
	          				Toast.makeText(BusinessCardDetails.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
	          			}
	          		} else {
	          			ActivityCompat.requestPermissions(BusinessCardDetails.this, new String[]{Manifest.permission.CAMERA}, ZBAR_QR_SCANNER_REQUEST);	          				
	        		}

	        	}
		   });
	}
	 /**
	  * FEATURE_CAMERA reports a camera facing away from the screen, which matches the "Rear Facing
	  * Camera Unavailable" message.
	  */
	 public boolean isCameraAvailable() {
		    PackageManager pm = getPackageManager();
		    return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
		}

	 @Override
	    public void onRequestPermissionsResult(int requestCode,
	                                           String permissions[], int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        switch (requestCode) {
	            case ZBAR_QR_SCANNER_REQUEST:{
	                // grantResults is empty when the request is interrupted, so the length check
	                // comes before reading index 0.
	                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                    Toast.makeText(BusinessCardDetails.this, "camera permission granted", Toast.LENGTH_LONG).show();
	                    } else {
	                        Toast.makeText(BusinessCardDetails.this, "camera permission denied", Toast.LENGTH_LONG).show();
	                    }
	                break;
	                }
	            }
	        }

		@Override
		public void onBackPressed() {
			finish();
		}
		
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {	    
		  	String code = "";

	    	// Only the result code and the presence of scan text decide whether a contact is
	    	// stored; a cancelled scan returns without any change.
	    	if (resultCode == RESULT_OK) {
		        code = intent.getStringExtra(ZBarConstants.SCAN_RESULT);
	    	}
	    	else {
	    		return;
	    	}
	    	if (code == null) {
	    		return;
	    	}
	        		    	
	    	// Passing true makes the tokenizer also return each "^" as its own token, which is
	    	// what lets empty fields between two separators be seen.
	    	StringTokenizer tokens = new StringTokenizer(code,"^",true);
	    	finalData = new String[13];
	    	int j = 0;
	    	
	        boolean ready = true;
	        
	        // a separator directly after another separator stands for an empty field
	    	while(tokens.hasMoreTokens())
	    	{
		        String temp = tokens.nextToken();
		        
		        // A separator that follows a field only closes it and is dropped; one at the start
		        // or after another separator adds an empty field. E.g. "A^^B" gives A, "", B, and
		        // "^B" gives "", B.
		        if(temp.equals("^"))
		        {
		            if(!ready)
		            temp = null;
		            else
		            temp = "";
		            
		            ready = true;
		        } 
		        else 
		        	ready = false;
		        
		        
		        // Tokens past the 13th field are dropped, so longer text can't overrun the array.
		        if(temp != null && j < finalData.length)
		        	finalData[j++] = temp;
	    	}
	    	// Slots the text never reached, such as those after a trailing "^", become empty
	    	// strings so insertContact gets no nulls.
	    	for (int i = 0; i < finalData.length; i++) {
	    		if (finalData[i] == null) {
	    			finalData[i] = "";
	    		}
	    	}
	    	    		
    		dbC = new DataBaseHelperChecklist(BusinessCardDetails.this, settings.getString("dataPath", ""));
       	    dbC.openDataBase();
			// The split order matches the order used when saving, so index 4 is the department
			// slot; the first twelve fields are stored, an empty string is passed in the
			// thirteenth position, and eventID defaults to 1.
			dbC.insertContact(finalData[0], finalData[1], finalData[2], finalData[3], finalData[4], finalData[5],
							  finalData[6], finalData[7], finalData[8], finalData[9], finalData[10], finalData[11], "", settings.getInt("eventID", 1));
			
			dbC.close();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(BusinessCardDetails.this, "The contact has been saved. You can view it by pressing the 'View all Contacts' button", duration);
			toast.show();
	    } 
	 
	    DataBaseHelperChecklist dbC;
	    String[] personalInfo;
	    
    	String imageName = null;
		/**
		 * Row 0 supplies the card fields that the upload reads by column index; it, lastID and dbC
		 * all have to be set before sendBCAsync runs.
		 */
		String[][] scanUserInfo;
	    JSONObject loginData = null;

		String[] lastID;

	class sendBCAsync extends AsyncTask<String, String, String> {

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

	        @Override
	        protected String doInBackground(String... args) {
	        	    
		        // The CMS address and token are read from preferences here rather than from the
		        // task's arguments.
		        SharedPreferences settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
				DataLoader dLoader = new DataLoader();
				DefaultHttpClient hc = new DefaultHttpClient();
				
	            try {                
	    			// The whole card travels as URL-encoded query parameters, with the token as
	    			// the last path segment and "off" used when none is stored.
	    			String url = settings.getString("CMS_URL", "")+"/device/api/business-card/create/"+settings.getString("bcToken", "off")+"?firstName="+URLEncoder.encode(scanUserInfo[0][22])+"&lastName="+URLEncoder.encode(scanUserInfo[0][23])+"&email="+URLEncoder.encode(scanUserInfo[0][20])+
	            			  "&phone="+URLEncoder.encode(scanUserInfo[0][4])+"&url="+URLEncoder.encode(scanUserInfo[0][5])+"&organisation="+URLEncoder.encode(scanUserInfo[0][16])+
	            			  "&jobTitle="+URLEncoder.encode(scanUserInfo[0][12])+"&twitter="+URLEncoder.encode(scanUserInfo[0][6])+
	            			  "&facebook="+URLEncoder.encode(scanUserInfo[0][7])+"&linkedin="+URLEncoder.encode(scanUserInfo[0][8]);

					// The response is read line by line and rebuilt with the platform line
					// separator, then logged and handed to onPostExecute.
					InputStream inputStream = dLoader.secureLoadData(url);
	                
	                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	                StringBuffer sb = new StringBuffer("");
	                String line = "";
	                String NL = System.getProperty("line.separator");
	                while ((line = reader.readLine()) != null) {
	                    sb.append(line + NL);
	                }
	                reader.close();
	                String result = sb.toString();	            	
	    			Log.v("My Response :: ", result);
	            	return result;
	            } catch (ClientProtocolException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
				}
				catch (KeyManagementException e) {
					e.printStackTrace();
				} catch (UnrecoverableKeyException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (KeyStoreException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
	            return null;
	        }

	        @Override
	        protected void onPostExecute(String result) {
	        	
	        	// Only a reply containing "ID" is parsed; the server ID is then linked to the
	        	// local card whose id is in lastID[0].
	        	if(result != null && result.contains("ID")){        		
	        		try {
	        			loginData = new JSONObject(result);    
						dbC.openDataBase();
						dbC.updateBusinessCard(Integer.parseInt(loginData.getString("ID")), Integer.parseInt(lastID[0]));
						dbC.close();
	        		} catch (JSONException e1) {
						e1.printStackTrace();
					}	        		
	    			}	        	
	        }
	    }   
	
	/**
	 * The URL passed to execute travels as an argument, but doInBackground reads its own copy from
	 * preferences.
	 */
	private void submitBusinesscard() {   
    	String cmsURL = settings.getString("CMS_URL", "");
    	new sendBCAsync().execute(cmsURL);
	}
}
