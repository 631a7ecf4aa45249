/*
 * Shows a form where the user types a question to send, along with a name, company and email, all
 * styled from the "releaseInfo" SharedPreferences: theme, colours, fonts, label texts and images
 * read from dataPath. onCreate builds and wires the views, and the submit listener calls
 * sendQuestion only when the question field is not empty. sendQuestionAsync then builds a GET URL
 * from the stored CMS_URL and EventApiKey, the pageID taken from the launching Intent and the
 * field texts, and reads the server response on a background thread. The shared submitted flag
 * carries the outcome to onPostExecute, which either thanks the user and closes the screen or
 * shows an error toast.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SpeakerQuestion extends Activity {
	SharedPreferences settings;
	Typeface custom_font;
	Typeface custom_font_bold;
	Bundle extras;
	EditText mEditText_comp = null;
	EditText mEditText_question = null;
	EditText mEditText_name = null;
	EditText mEditText_to = null;
	/**
	 * Set in onCreate from the launching Intent's extras and appended to the request URL as it is,
	 * without encoding.
	 */
	String pageID = null;
	/**
	 * Set to true by doInBackground on the worker thread only after a full response has been read;
	 * onPostExecute reads it on the UI thread to choose the outcome toast.
	 */
	Boolean submitted = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The theme must be applied before super.onCreate and setContentView so the inflated
		// layout uses it; the stored int falls back to R.style.Theme_MyConference_Allergan.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.speakerquestion);

	    final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Font file names come from preferences and are resolved under the "fonts/" assets folder,
		// so the stored name must match an asset file exactly.
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
		custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

		final TextView Header = (TextView)findViewById(R.id.Header);
		// Color.parseColor throws IllegalArgumentException on a malformed string, so a bad stored
		// "mainColor" stops onCreate; "#333333" is used only when the key is absent.
		Header.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    Header.setTypeface(custom_font_bold);
	    Header.setText (settings.getString("myAgendaQuestion", ""));
	    
	    final TextView SubHeader = (TextView)findViewById(R.id.SubHeader);
		SubHeader.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    SubHeader.setTypeface(custom_font);
	    SubHeader.setText (settings.getString("Question", ""));
	    
	    final TextView nameLBL = (TextView)findViewById(R.id.nameLBL);
		nameLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    nameLBL.setTypeface(custom_font_bold);
	    nameLBL.setText (settings.getString("Qname", ""));
	    
	    final TextView comp = (TextView)findViewById(R.id.compLBL);
		comp.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    comp.setTypeface(custom_font_bold);
	    comp.setText (settings.getString("Qcomp", ""));
	    
	    final TextView qTo = (TextView)findViewById(R.id.qToLBL);
		qTo.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    qTo.setVisibility(View.GONE);
	    qTo.setTypeface(custom_font_bold);
	    qTo.setText (settings.getString("Qemail", ""));
	    
	    final TextView MessageLBL = (TextView)findViewById(R.id.MessageLBL);
		MessageLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    MessageLBL.setTypeface(custom_font_bold);
	    MessageLBL.setText (settings.getString("Qquestin", ""));
	    
	    settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
	    
	    mEditText_comp = (EditText)findViewById(R.id.comp);	    
		mEditText_comp.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    mEditText_comp.setTypeface(custom_font);
	    imm.hideSoftInputFromWindow(mEditText_comp.getWindowToken(), 0);
	    // Hides the soft keyboard when this field loses focus; the other fields and the scroll
	    // view use the same pattern.
	    mEditText_comp.setOnFocusChangeListener(new OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus == false) {
	            	hideKeyboard(v);
	            }
	        }
	    });
	    
	    mEditText_name = (EditText)findViewById(R.id.name);
	    // Prefills the name from the stored userName, so a returning user need not retype it.
	    mEditText_name.setText(settings.getString("userName", ""));
		mEditText_name.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    mEditText_name.setTypeface(custom_font);
	    mEditText_name.setOnFocusChangeListener(new OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus == false) {
	            	hideKeyboard(v);
	            }
	        }
	    });
	    imm.hideSoftInputFromWindow(mEditText_name.getWindowToken(), 0);
	    
	    mEditText_to = (EditText)findViewById(R.id.qTo);
	    mEditText_to.setVisibility(EditText.GONE);
		mEditText_to.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
	    mEditText_to.setTypeface(custom_font);
	    // The stored email is copied in only when it does not contain "fakeemail"; otherwise the
	    // hidden field stays empty and an empty userEmail is sent.
	    if (settings.getString("userEmail", "").contains("fakeemail") == false){
	    	mEditText_to.setText(settings.getString("userEmail", ""));
	    }
	    mEditText_to.setOnFocusChangeListener(new OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus == false) {
	            	hideKeyboard(v);
	            }
	        }
	    });
	    imm.hideSoftInputFromWindow(mEditText_to.getWindowToken(), 0);
	    final TextView qToLBL = (TextView)findViewById(R.id.qToLBL);
	    
	    mEditText_question = (EditText)findViewById(R.id.message);
	    mEditText_question.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    mEditText_question.setTypeface(custom_font_bold);
	    imm.hideSoftInputFromWindow(mEditText_question.getWindowToken(), 0);
	    mEditText_question.setOnFocusChangeListener(new OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus == false) {
	            	hideKeyboard(v);
	            }
	        }
	    });
	    
	    extras = this.getIntent().getExtras();    
		// getExtras returns null when the Intent carries no extras, so callers must supply a
		// bundle holding "pageID" or this line throws.
		pageID = extras.getString("pageID");
	    
		final ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		
		scrollView.setOnFocusChangeListener(new OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus == false) {
	            	hideKeyboard(v);
	            }
	        }
	    });
		
	    ImageButton logo = (ImageButton)findViewById(R.id.logo);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        // Images are read from files under dataPath. createFromPath gives null when a file is
        // missing or cannot be decoded, and then the logo is not scaled.
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
        
        // -- Scale to Width and set height to the new scale
        if (logo.getDrawable() != null) {
            // Scales the logo to the full screen width while keeping its aspect ratio, e.g. a
            // 540x100 image on a 1080-pixel-wide screen gives scale 2.0, width 1080 and height
            // 200.
            float scale = (float)dm.widthPixels / (float)logo.getDrawable().getIntrinsicWidth();
            logo.getLayoutParams().width = dm.widthPixels;
            logo.getLayoutParams().height = (int)(scale * logo.getDrawable().getIntrinsicHeight());
        }
        
        // -- When logo is clicked go to main activity remove all activities in backstack (so back doesn't return to them)
        logo.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v) {
        		Intent intent = new Intent(SpeakerQuestion.this, MainActivity.class);
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        		startActivity(intent);
        	}
        });
        
        Button backButton;
        RelativeLayout rl;
        
        // -- Get the bottom navigation bar
        rl = (RelativeLayout) findViewById(R.id.rl);
        backButton = (Button) findViewById(R.id.backButton);
        
        // -- Set the bottom navigation bar and calculate the height value
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        // The bar height is 6% of the screen height, truncated by the int cast: 1920 pixels gives
        // 115.
        rl.getLayoutParams().height = (int) (0.06 * dm.heightPixels);
        
        // -- Set up the back button's background, width, text and font
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        // The back button is 20% of the screen width, e.g. 216 pixels on a 1080-pixel screen; the
        // submit button uses the same rule.
        backButton.getLayoutParams().width = (int) (0.2 * dm.widthPixels);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setTypeface(custom_font);
        // A null transformation method turns off the Button's default upper-casing, so the stored
        // "Back" text shows as written.
        backButton.setTransformationMethod(null);
        
        // -- When clicked, close current activity and return to calling activity
        backButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v) {
        		finish();
        	}
        });
        
        Button submitButton;
        
        // -- Get the submit button
        submitButton = (Button) findViewById(R.id.submitButton);
        
        // -- Set up the submit button's background, width, text and font
        submitButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        submitButton.getLayoutParams().width = (int) (0.2 * dm.widthPixels);
        submitButton.setText(settings.getString("Send", "Send"));
        submitButton.setTypeface(custom_font);
        submitButton.setTransformationMethod(null);
        
        // -- When clicked, send the question if one has been entered
        submitButton.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v) {
        		// Only the question is required; length counts every character, so a question of
        		// only spaces passes, while name and company may be empty.
        		if (mEditText_question.length() > 0){
        			sendQuestion();
        		}
        		else{
        			// This message is fixed English text, not read from preferences like the other
        			// labels.
        			Toast.makeText(SpeakerQuestion.this, "Please enter a question and the person you ask it to.", Toast.LENGTH_SHORT).show();
        		}
        	}
        });
	}
	
	/************* Hide Keyboard *****************/
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of the view that lost focus, which is attached to the same window as the
        // keyboard.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    private void sendQuestion() {
    	// The "" argument is ignored by doInBackground, and each call starts a new task, so every
    	// accepted tap sends its own request.
    	new sendQuestionAsync().execute("");
    }
    
    class sendQuestionAsync extends AsyncTask<String, String, String>{
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
       
        @Override
        protected String doInBackground(String... values) {
            DefaultHttpClient httpClient;
            HttpGet httpGet;
            HttpResponse httpResponse;
            
            httpClient = new DefaultHttpClient();
            // The question, company, name and email are percent-encoded with Uri.encode (e.g.
            // "Why?" becomes "Why%3F"), while CMS_URL, EventApiKey and pageID are inserted as
            // stored; userIP is always 0 and userID is the stored int "bcID", 0 if absent.
            String url = settings.getString("CMS_URL", "") + "/device/api/question-api?eventAPIKey=" + settings.getString("EventApiKey", "") + "&pageID=" + pageID + "&questionText=" + Uri.encode(mEditText_question.getText().toString()) + "&userCompany=" + Uri.encode(mEditText_comp.getText().toString()) + "&userName=" + Uri.encode(mEditText_name.getText().toString()) + "&userEmail=" + Uri.encode(mEditText_to.getText().toString()) + "&userIP=0&userID=" + settings.getInt("bcID", 0);
            
            httpGet = new HttpGet(url);
            
            try {
            	// Blocks this worker thread until the server answers; any HTTP status, including
            	// an error code, reaches the read loop below.
            	httpResponse = httpClient.execute(httpGet);
                BufferedReader br = new BufferedReader(new InputStreamReader((httpResponse.getEntity().getContent())));
 
                String line = null;
                StringBuffer sb = new StringBuffer("");
                 
                String LS = System.getProperty("line.separator");
 
                // Joins the response lines with the platform line separator; the body is only
                // logged and never parsed, so its content does not affect the outcome.
                while ((line = br.readLine()) != null) {
                    sb.append(line + LS);
                }
 
                br.close();
 
                Log.v("My Response :: ",sb.toString());
                // Reached only when the request and the full read finished without an exception,
                // so success here means "a response arrived", not that the server accepted the
                // question.
                submitted = true;
                
            } catch (ClientProtocolException e) {
                // On a protocol or I/O failure the flag keeps its earlier value and null is
                // returned, which leads onPostExecute to show the connection error.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
       
        @Override
        protected void onPostExecute(String result) {
        	// Runs on the UI thread after doInBackground returns, so it can show toasts and finish
        	// the activity.
        	if (submitted){
        		Toast.makeText(SpeakerQuestion.this, "Your question has been submitted.", Toast.LENGTH_SHORT).show();
        		// Closing the activity returns the user to the screen that opened it.
        		finish();
        	}
        	else {
        		Toast.makeText(SpeakerQuestion.this, "There was a problem submitting your question. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        	}
        }
    }
}
