package com.norvetia.mediahub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppView extends Activity {
    SharedPreferences settings;
    //store the JSON data for each appID
    JSONObject loginData = null;
    ProgressBar Progress;
    Boolean downloadCompleted = false;
    //String array to hold event titles for autocomplete
    String[] Titles;
    //String array to hold event appid for autocomplete
    String[] AppIDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme saved by a previous run must be read here, because setTheme only takes effect
        // before super.onCreate and setContentView inflate the layout.
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appview);
        Progress = (ProgressBar) findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.GONE);
        // This starts the chain: app list, then the user picks an app, then the event data is
        // fetched, then the skin is downloaded, then the splash screen opens.
        getAppInfo();
    }

    //Load the appID screen
    public void loadScreen() {
        //adapter for titles
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, R.layout.appviewitem, Titles);
        //add search drop down to screen
        AutoCompleteTextView textView =
                (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        //search after three characters
        textView.setThreshold(3);
        textView.setAdapter(adapter);
        //set the textbox to the brand blue colour
        textView.setTextColor(getResources().getColor(R.color.allerganblue));
        //search menu on click (store the event app id)
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);

                // Titles and AppIDs are parallel arrays, so the title's position gives its app ID.
                // Duplicate titles resolve to the first match.
                int index = Arrays.asList(Titles).indexOf(selection);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("currentAppID", Integer.parseInt(AppIDs[index]));
                editor.commit();

                // getDatabases builds its URL from the stored currentAppID, not from its argument,
                // so the commit must happen before this call.
                getDatabases(settings.getInt("currentAppID", 0));
            }
        });

    }

    //get the JSON data from the server
    public void getDatabases(Integer appid) {

        Progress.setVisibility(View.VISIBLE);
        // An AsyncTask instance can run only once, so every request creates a new task.
        new getDatabasesAsync().execute("https://mediahub.example/indexDownload.php?" +
                "secKey14=YOUR_SEC_KEY&appID=" + settings.getInt("currentAppID", 0));
    }

    public void getSkin() {

        new DownloadFilesTask().execute();

    }

    //For each event app, there are different theme colours. Map the theme name to its style
    public int getThemeID(String themeName) {
        // Unknown names fall back to the default theme, and matching ignores case.
        int themeId = R.style.Theme_MyConference_Default;
        if (themeName.equalsIgnoreCase("Allergan")) {

            themeId = R.style.Theme_MyConference_Allergan;
        } else if (themeName.equalsIgnoreCase("AllerganPurple")) {

            themeId = R.style.Theme_MyConference_AllerganPurple;
        } else if (themeName.equalsIgnoreCase("none")) {

            themeId = R.style.Theme_MyConference_Default;
        }

        return themeId;
    }

    //connect to the online central json data hub
    public void getAppInfo() {

        new getAppInfoAsync().execute("https://mediahub.example/appsDownload.php?secKey14=YOUR_SEC_KEY");
    }

    //async task to connect to server to download the data, also populate autocomplete with results
    private class getAppInfoAsync extends AsyncTask<String, Void, String> {
        String output = null;

        @Override
        //connect to the server
        protected String doInBackground(String... urls) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urls[0]);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                BufferedReader reader = new BufferedReader(new InputStreamReader
                        (entity.getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                // Each line gets the platform separator appended, so the text ends with a trailing
                // newline. JSON parsing ignores that whitespace.
                String NL = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    sb.append(line + NL);
                }
                reader.close();
                output = sb.toString();
                Log.v("My Response :: ", output);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On a network failure "error" is returned. It contains neither "name" nor
            // "CONFERENCE_URL", so both onPostExecute handlers do nothing with it.
            if (output != null) {
                return output;
            } else
                return "error";
        }

        @Override
        //parse results
        protected void onPostExecute(String output) {
            if (output.contains("name")) {
                try {

                    JSONArray appData = new JSONArray(output);
                    // The arrays are sized to the whole list. An entry that fails to parse gets an
                    // empty title, which no typed text matches, and a null app ID; the other
                    // entries still load.
                    Titles = new String[appData.length()];
                    AppIDs = new String[appData.length()];

                    for (int x = 0; x < appData.length(); x++) {
                        try {
                            //convert data to object
                            JSONObject dataTemp = appData.getJSONObject(x);
                            String appID = dataTemp.getString("appID");

                            //get descriptions for each appid to help end user select the correct on
                            if (dataTemp.getString("des").length() > 0) {
                                Titles[x] = dataTemp.getString("searchTerm") + "\n" + dataTemp.getString("des");
                            } else {
                                Titles[x] = dataTemp.getString("searchTerm");
                            }
                            AppIDs[x] = appID;

                        } catch (Exception e) {
                            Titles[x] = "";
                            e.printStackTrace();
                        }
                    }

                    //load the autocomplete of app ids
                    loadScreen();

                } catch (Exception E) {
                    // ignored: response could not be parsed
                }
            }
        }
    }

    //after downloading the event JSON data, download the icon/theme images from the mediahub server
    private class DownloadFilesTask extends AsyncTask<String, String, String> {

        @Override
        //connect to the server
        protected String doInBackground(String... urls) {

            // do the actual work in a background thread
            try {
                // Reusable Download Manager
                DownloadManager downloaderDo = new DownloadManager();
                // If dataPath was never stored, the path becomes "noneskin.zip".
                String fPath = settings.getString("dataPath", "none") + "skin.zip";
                File skinZip = new File(fPath);

                if (!skinZip.exists()) {

                    downloaderDo.DownloadFromUrl(settings.getString("CMS_URL", "") + "/uploads/skin.zip", "skin.zip", AppView.this);

                }
                // This polls with no delay and no timeout. The task ends only when
                // downloadComplete() returns true or throws.
                do {
                    downloadCompleted = downloaderDo.downloadComplete();
                } while (!downloadCompleted);
                return "success";
            } catch (Exception e) {
                return "error";
            }


        }

        @Override
        //go to the next screen
        protected void onPostExecute(String output) {

            // The result is not checked, so the splash screen opens after both success and error.
            Progress.setVisibility(View.GONE);
            final Intent intent = new Intent(AppView.this, splashscreen.class);
            startActivity(intent);
            finish();

        }
    }

    //connect to the server to download the JSON data for the event
    private class getDatabasesAsync extends AsyncTask<String, Void, String> {

        String output = null;

        @Override
        //connect to the server
        protected String doInBackground(String... urls) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urls[0]);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                BufferedReader reader = new BufferedReader(new InputStreamReader
                        (entity.getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                String NL = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    sb.append(line + NL);
                }
                reader.close();
                output = sb.toString();
                //the response holds API keys, so only its size is logged
                Log.v("My Response :: ", "length " + output.length());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (output != null) {
                return output;
            } else
                return "error";
        }

        @Override
        //store results in shared prefs
        protected void onPostExecute(String output) {

            // A response without "CONFERENCE_URL" is ignored and no settings are written.
            if (output.contains("CONFERENCE_URL")) {
                try {
                    //parse the event JSON
                    loginData = new JSONObject(output);
                    SharedPreferences.Editor editor = settings.edit();

                    // A missing key throws JSONException before commit, so no partial set of
                    // values is saved.
                    editor.putString("CONFERENCE_URL", loginData.getString("CONFERENCE_URL"));
                    editor.putString("CHAT_PREFIX", loginData.getString("CHAT_PREFIX"));
                    editor.putString("CONTENT_URL", loginData.getString("CONTENT_URL"));
                    editor.putString("CMS_URL", loginData.getString("CMS_URL"));
                    editor.putString("AppApiKey", loginData.getString("AppApiKey"));
                    // getDir creates the private folder "app_" + AppApiKey. The dataPath stored
                    // below points into that folder, e.g. key "abc" gives ".../app_abc/skin.zip".
                    getDir(loginData.getString("AppApiKey"), Context.MODE_PRIVATE);
                    editor.putString("PUBLIC_FOLDER", loginData.getString("PUBLIC_FOLDER"));
                    editor.putString("IMAGEPATH", loginData.getString("IMAGEPATH"));
                    editor.putString("EventApiKey", loginData.getString("EventApiKey"));
                    editor.putString("IMAGEPATH", loginData.getString("IMAGEPATH"));
                    editor.putString("CONTENT_URL", loginData.getString("CONTENT_URL"));
                    // The stored names differ from the JSON keys: FONTCOLOR is stored as
                    // mainColor, ALTCOLOR as altColor and SIDECOLOR as sideColor.
                    editor.putString("mainColor", loginData.getString("FONTCOLOR"));
                    editor.putString("altColor", loginData.getString("ALTCOLOR"));
                    editor.putString("sideColor", loginData.getString("SIDECOLOR"));
                    editor.putString("dataPath", getString(R.string.dataPath) + "app_" + loginData.getString("AppApiKey") + "/");
                    // The theme comes from a fixed name, not from the response. It applies the
                    // next time onCreate runs.
                    editor.putInt("appTheme", getThemeID("Allergan"));

                    // commit writes synchronously, so the dataPath read just below already holds
                    // the new value.
                    editor.commit();

                    //Check for Internet connection
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    // Check if Internet present
                    if (cd.isConnectingToInternet()) {
                        //check if the skin zip file exists
                        DownloadManager downloaderDo = new DownloadManager();
                        String fPath = settings.getString("dataPath", "none") + "skin.zip";
                        File skinZip = new File(fPath);

                        if (!skinZip.exists()) {
                            //download skin zip (images) with time delay to ensure shared prefs correctly set up
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // DownloadFilesTask reads dataPath and CMS_URL from settings
                                    // again, so both must already be committed.
                                    getSkin();
                                }
                            }, 1000);

                        } else {
                            //go to the next screen
                            final Intent intent = new Intent(AppView.this, splashscreen.class);
                            startActivity(intent);
                            finish(); //end activity and remove from stack
                        }


                    } else {
                        // Internet connection is not present
                        AlertDialog.Builder builder = new AlertDialog.Builder(AppView.this);
                        // Because the dialog cannot be cancelled, only OK dismisses it, and OK
                        // closes the activity.
                        builder.setMessage("No Internet Connection available,the App will close. Please try again later.")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.setTitle("Internet Error");
                        alert.show(); // tell the user the app will close

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
