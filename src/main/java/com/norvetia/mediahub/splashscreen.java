/*
 * Starts the app by deciding which screen opens first, from the network state, a server
 * configuration reply and the databases under a stored data path. Online, onCreate calls
 * getAppInfo; its task stores server URLs, keys, colours, dataPath and theme, sends the device
 * token and, after one second, runs getSkin. DownloadSkinTask then calls getXML, which runs
 * DownloadFilesTask to compare the server release number with the stored one and download
 * databases when they differ. Its onPostExecute copies labels, starts the image download and
 * routes. Offline, the same routing runs on local files, or a dialog closes the activity.
 */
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every step reads what an earlier step committed to settings, so they depend on one order:
 * onCreate, getAppInfoAsync, DownloadSkinTask, DownloadFilesTask. onCreate, getAppInfoAsync and
 * DownloadFilesTask repeat one routing rule. If the checklist database counts the stored eventID,
 * it refills that table and then opens EventSelection for more than one event, otherwise Welcome
 * or MainActivity. If it does not, it opens EventSelection for more than one event, otherwise
 * Welcome.
 */
public class splashscreen extends Activity {
    /**
     * The "releaseInfo" preferences, opened first in onCreate. Every task reads URLs, keys and
     * dataPath from it, so a member called before onCreate would meet null here.
     */
    SharedPreferences settings;
    /**
     * Set only by getAppInfoAsync, and only when the reply contains CMS_URL and parses as JSON.
     */
    JSONObject loginData = null;
    /**
     * Set true by DownloadSkinTask when skin.zip is already present or the downloader reports
     * completion. It is never set back to false, and it ends that task's wait loop.
     */
    Boolean downloadCompleted = false;
    /**
     * Server release number. DownloadFilesTask sets it to 0 first, so a failed request or parse
     * leaves 0 rather than an earlier run's value.
     */
    Integer releaseNo;
    /**
     * Content database helper, opened and closed inside downloadImages to list file names.
     */
    DataBaseHelperContent dbCon;
    /**
     * Preferences file named "checklist" plus the stored AppApiKey, opened in DownloadFilesTask.
     * It is a separate file from the checklist flag kept inside settings.
     */
    SharedPreferences checklistSettings;
    /**
     * Main database helper, opened by downloadImages for its image path queries and closed when
     * they finish.
     */
    DataBaseHelperNEW dbNEW;
    /**
     * Spinner shown while getAppInfo and getXML work. It is hidden before routing or before an
     * error dialog.
     */
    ProgressBar Progress;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The file is private to the app and reopened by the same name on each launch. Values
        // committed on earlier runs, such as dataPath, releaseVersion and the checklist flag, are
        // therefore visible here.
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // setTheme only takes effect when called before super.onCreate and setContentView, so the
        // stored theme is read first. When the "appTheme" key is absent, the app's style, the one
        // getAppInfoAsync stores, is the fallback.
        int theme = settings.getInt("appTheme", R.style.Theme_MyConference_Allergan);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        SharedPreferences.Editor editor = settings.edit();
        // The app ID is written on each launch, so the check below reads 343 and getAppInfo asks
        // the server for app 343. "tiles" is reset to 1 each time too.
        editor.putInt("currentAppID", 343);
        editor.putInt("tiles", 1);
        editor.commit();

        setContentView(R.layout.main);
        String senderId = "YOUR_SENDER_ID";
        checkNotNull(senderId, "SENDER_ID");
        // Stays hidden until a network request starts in getAppInfo or getXML.
        Progress = (ProgressBar) findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.GONE);
        ConnectionDetector cd = new ConnectionDetector(
                getApplicationContext());
        // Online, the configuration is fetched. Offline, the routing rule runs only if skin.zip
        // exists under the stored dataPath; otherwise a closing dialog is shown.
        if (cd.isConnectingToInternet()) {
            if (settings.getInt("currentAppID",0)!= 0) {
                ImageView img = (ImageView) findViewById(R.id.splash);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // This starts the online chain. Nothing else in onCreate runs after it, because
                // routing happens later in the tasks.
                getAppInfo(settings.getInt("currentAppID",0));
            } else {


                Intent i = new Intent(splashscreen.this,
                        AppView.class);
                startActivity(i);

            }
        } else {
            // Offline routing needs local files. Before any configuration has been stored,
            // dataPath is absent and the default gives the name "noneskin.zip", so that is the
            // file checked.
            File mydir = new File(settings.getString("dataPath", "none") + "skin.zip");
            if (mydir.exists()) {

                DataBaseHelperChecklist myDbHelper2 = new DataBaseHelperChecklist(
                        splashscreen.this, settings.getString("dataPath", ""));
                myDbHelper2.openDataBase();
                // The count for the stored eventID, default 1. A positive count means the
                // checklist database already knows this event.
                Integer exists = myDbHelper2.getConference(settings.getInt("eventID",1));
                myDbHelper2.close();
                if (exists > 0) {
                    DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(this,
                            settings.getString("dataPath", ""));
                    dbhelp.openDataBase();

                    DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(
                            splashscreen.this, settings.getString("dataPath", ""));
                    myDbHelper.openDataBase();
                    // The conference table is emptied and refilled from the events allocated to
                    // bcID (default 0), so it matches the main database on each launch. Column 0
                    // of each row must parse as an int, or Integer.parseInt throws and ends
                    // onCreate.
                    myDbHelper.deleteAllConferences();
                    String[][] getAccessArray = dbhelp.getAllocatedEvents(settings.getInt("bcID", 0));
                    for(int a=0;a<getAccessArray.length; a++) {
                        myDbHelper.insertConference(Integer.parseInt(getAccessArray[a][0]),settings.getInt("bcID",0));
                    }
                    myDbHelper.close();
                    String[][] myE=dbhelp.getEvents();
                    // More than one event row sends the user to pick one. With one row or none,
                    // the stored eventID is used directly.
                    if(myE.length>1){
                        Intent intent = new Intent(
                                splashscreen.this,
                                EventSelection.class);
                        startActivity(intent);
                    } else {
                        String[] welcome = dbhelp.getWelcomeInfo(settings.getInt("eventID",1));
                        // The welcome array must have at least 11 entries. A non-empty entry 10
                        // opens Welcome; an empty string opens MainActivity instead.
                        if(welcome[10].length()>0){

                            Intent intent = new Intent(
                                    splashscreen.this,
                                    Welcome.class);
                            startActivity(intent);
                        } else {

                            Intent intent = new Intent(
                                    splashscreen.this,
                                    MainActivity.class);
                            startActivity(intent);
                        }
                    }
                    // Closed only after routing, because getEvents and getWelcomeInfo read from it
                    // up to that point.
                    dbhelp.close();
                } else {
                    DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(this,
                            settings.getString("dataPath", ""));
                    dbhelp.openDataBase();
                    // When the checklist lacks the event, MainActivity is never chosen: one event
                    // or none opens Welcome.
                    String[][] myE=dbhelp.getEvents();
                    if(myE.length>1){
                        Intent intent = new Intent(
                                splashscreen.this,
                                EventSelection.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                splashscreen.this,
                                Welcome.class);
                        startActivity(intent);
                    }
                    dbhelp.close();

                }
            }
            else {
                // Reached offline with no skin.zip, so there is nothing local to route to.
                // setCancelable(false) leaves OK, which finishes the activity, as the only way
                // out.
                AlertDialog.Builder builder = new AlertDialog.Builder(splashscreen.this);
                builder.setMessage("No Internet Connection available. Please try again later.")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        finish();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.setTitle("Internet Error");
                alert.show();
            }
        }
    }
/**
 * Copies 91 labels, indices 0 to 90 of getLanguage(eventID), into settings under fixed keys so
 * other screens can read translated text. getLanguage is called once per key, each time with the
 * stored eventID, default 1. The returned array must hold at least 91 entries, or an
 * ArrayIndexOutOfBoundsException stops the copy before commit.
 */
public void setLanguages(){
    DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(this,
            settings.getString("dataPath", ""));
    // The main database must already exist under dataPath. DownloadFilesTask calls this only after
    // its background step returned success.
    dbhelp.openDataBase();
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("addANote", dbhelp.getLanguage(settings.getInt("eventID",1))[0]);
    editor.putString("add", dbhelp.getLanguage(settings.getInt("eventID",1))[1]);
    editor.putString("AddToMyAgenda", dbhelp.getLanguage(settings.getInt("eventID",1))[2]);
    editor.putString("AddToContacts", dbhelp.getLanguage(settings.getInt("eventID",1))[3]);
    editor.putString("AddToBriefcase", dbhelp.getLanguage(settings.getInt("eventID",1))[4]);
    editor.putString("Back", dbhelp.getLanguage(settings.getInt("eventID",1))[5]);
    editor.putString("Next", dbhelp.getLanguage(settings.getInt("eventID",1))[6]);
    editor.putString("Edit", dbhelp.getLanguage(settings.getInt("eventID",1))[7]);
    editor.putString("Call", dbhelp.getLanguage(settings.getInt("eventID",1))[8]);
    editor.putString("Cancel", dbhelp.getLanguage(settings.getInt("eventID",1))[9]);
    editor.putString("Delete", dbhelp.getLanguage(settings.getInt("eventID",1))[10]);
    editor.putString("Done", dbhelp.getLanguage(settings.getInt("eventID",1))[11]);
    editor.putString("Email", dbhelp.getLanguage(settings.getInt("eventID",1))[12]);
    editor.putString("Save", dbhelp.getLanguage(settings.getInt("eventID",1))[13]);
    editor.putString("Search", dbhelp.getLanguage(settings.getInt("eventID",1))[14]);
    editor.putString("Submit", dbhelp.getLanguage(settings.getInt("eventID",1))[15]);
    editor.putString("Send", dbhelp.getLanguage(settings.getInt("eventID",1))[16]);
    editor.putString("print", dbhelp.getLanguage(settings.getInt("eventID",1))[17]);
    editor.putString("ViewMap", dbhelp.getLanguage(settings.getInt("eventID",1))[18]);
    editor.putString("ViewBriefcase", dbhelp.getLanguage(settings.getInt("eventID",1))[19]);
    editor.putString("ViewAllMessages", dbhelp.getLanguage(settings.getInt("eventID",1))[20]);
    editor.putString("ViewAllContacts", dbhelp.getLanguage(settings.getInt("eventID",1))[21]);
    editor.putString("ViewAll", dbhelp.getLanguage(settings.getInt("eventID",1))[22]);
    editor.putString("View", dbhelp.getLanguage(settings.getInt("eventID",1))[23]);
    editor.putString("WelcomeLoadingData", dbhelp.getLanguage(settings.getInt("eventID",1))[24]);
    editor.putString("SelectTheDay", dbhelp.getLanguage(settings.getInt("eventID",1))[25]);
    editor.putString("SelectChosenSession", dbhelp.getLanguage(settings.getInt("eventID",1))[26]);
    editor.putString("Login", dbhelp.getLanguage(settings.getInt("eventID",1))[27]);
    editor.putString("OK", dbhelp.getLanguage(settings.getInt("eventID",1))[28]);
    editor.putString("Help", dbhelp.getLanguage(settings.getInt("eventID",1))[29]);
    // This is the second put for "Cancel". An editor keeps the last value given for a key, so
    // index 30 is committed and index 9 is not.
    editor.putString("Cancel", dbhelp.getLanguage(settings.getInt("eventID",1))[30]);
    editor.putString("MyAgenda", dbhelp.getLanguage(settings.getInt("eventID",1))[31]);
    editor.putString("AddAgenda", dbhelp.getLanguage(settings.getInt("eventID",1))[32]);
    editor.putString("RemoveAgenda", dbhelp.getLanguage(settings.getInt("eventID",1))[33]);
    editor.putString("Question", dbhelp.getLanguage(settings.getInt("eventID",1))[34]);
    editor.putString("Qname", dbhelp.getLanguage(settings.getInt("eventID",1))[35]);
    editor.putString("Qcomp", dbhelp.getLanguage(settings.getInt("eventID",1))[36]);
    editor.putString("Qquestin", dbhelp.getLanguage(settings.getInt("eventID",1))[37]);
    editor.putString("Qerror", dbhelp.getLanguage(settings.getInt("eventID",1))[38]);
    editor.putString("QerrorText", dbhelp.getLanguage(settings.getInt("eventID",1))[39]);
    editor.putString("myAgendaVoting", dbhelp.getLanguage(settings.getInt("eventID",1))[40]);
    editor.putString("myAgendaFeedback", dbhelp.getLanguage(settings.getInt("eventID",1))[41]);
    editor.putString("myAgendaQuestion", dbhelp.getLanguage(settings.getInt("eventID",1))[42]);
    editor.putString("loginHelpTitle", dbhelp.getLanguage(settings.getInt("eventID",1))[43]);
    editor.putString("loginHelpText", dbhelp.getLanguage(settings.getInt("eventID",1))[44]);
    editor.putString("loginError", dbhelp.getLanguage(settings.getInt("eventID",1))[45]);
    editor.putString("loginErrorText", dbhelp.getLanguage(settings.getInt("eventID",1))[46]);
    editor.putString("submissionSuccessHeader", dbhelp.getLanguage(settings.getInt("eventID",1))[47]);
    editor.putString("submissionSuccessQuestion", dbhelp.getLanguage(settings.getInt("eventID",1))[48]);
    editor.putString("saveDocumentTitle", dbhelp.getLanguage(settings.getInt("eventID",1))[49]);
    editor.putString("documentSaved", dbhelp.getLanguage(settings.getInt("eventID",1))[50]);
    editor.putString("documentRemoved", dbhelp.getLanguage(settings.getInt("eventID",1))[51]);
    editor.putString("documentExists", dbhelp.getLanguage(settings.getInt("eventID",1))[52]);
    editor.putString("furtherDocOptions", dbhelp.getLanguage(settings.getInt("eventID",1))[53]);
    editor.putString("DeviceCalendarUpdated", dbhelp.getLanguage(settings.getInt("eventID",1))[54]);
    editor.putString("SelectTheForm", dbhelp.getLanguage(settings.getInt("eventID",1))[55]);
    editor.putString("SearchCategorySpeaker", dbhelp.getLanguage(settings.getInt("eventID",1))[56]);
    editor.putString("SearchCategorySponsors", dbhelp.getLanguage(settings.getInt("eventID",1))[57]);
    editor.putString("SearchResultsFor", dbhelp.getLanguage(settings.getInt("eventID",1))[58]);
    editor.putString("notesDocs", dbhelp.getLanguage(settings.getInt("eventID",1))[59]);
    editor.putString("notesProgram", dbhelp.getLanguage(settings.getInt("eventID",1))[60]);
    editor.putString("notesGeneral", dbhelp.getLanguage(settings.getInt("eventID",1))[61]);
    editor.putString("sendNotes", dbhelp.getLanguage(settings.getInt("eventID",1))[62]);
    editor.putString("sendNotesText", dbhelp.getLanguage(settings.getInt("eventID",1))[63]);
    editor.putString("noInternetText", dbhelp.getLanguage(settings.getInt("eventID",1))[64]);
    editor.putString("submissionSuccessNotes", dbhelp.getLanguage(settings.getInt("eventID",1))[65]);
    editor.putString("submissionSuccessDocs", dbhelp.getLanguage(settings.getInt("eventID",1))[66]);
    editor.putString("submissionErrorQuestion", dbhelp.getLanguage(settings.getInt("eventID",1))[67]);
    editor.putString("submissionErrorHeader", dbhelp.getLanguage(settings.getInt("eventID",1))[68]);
    editor.putString("noNotes", dbhelp.getLanguage(settings.getInt("eventID",1))[69]);
    editor.putString("saveError", dbhelp.getLanguage(settings.getInt("eventID",1))[70]);
    editor.putString("noteNotSaved", dbhelp.getLanguage(settings.getInt("eventID",1))[71]);
    editor.putString("noteSaveError", dbhelp.getLanguage(settings.getInt("eventID",1))[72]);
    editor.putString("noteSaveSuccess", dbhelp.getLanguage(settings.getInt("eventID",1))[73]);
    editor.putString("enterNote", dbhelp.getLanguage(settings.getInt("eventID",1))[74]);
    editor.putString("sendDocuments", dbhelp.getLanguage(settings.getInt("eventID",1))[75]);
    editor.putString("sendDocumentsText", dbhelp.getLanguage(settings.getInt("eventID",1))[76]);
    editor.putString("savedDocumentsHeader", dbhelp.getLanguage(settings.getInt("eventID",1))[77]);
    editor.putString("savedDocumentsInfo", dbhelp.getLanguage(settings.getInt("eventID",1))[78]);
    editor.putString("searchResults", dbhelp.getLanguage(settings.getInt("eventID",1))[79]);
    editor.putString("allDocuments", dbhelp.getLanguage(settings.getInt("eventID",1))[80]);
    editor.putString("selfieAlreadySubmitted", dbhelp.getLanguage(settings.getInt("eventID",1))[81]);
    editor.putString("selfieAlreadySubmittedText", dbhelp.getLanguage(settings.getInt("eventID",1))[82]);
    editor.putString("selfieError", dbhelp.getLanguage(settings.getInt("eventID",1))[83]);
    editor.putString("selfieErrorText", dbhelp.getLanguage(settings.getInt("eventID",1))[84]);
    editor.putString("selectSession", dbhelp.getLanguage(settings.getInt("eventID",1))[85]);
    editor.putString("noEmailAccountFound", dbhelp.getLanguage(settings.getInt("eventID",1))[86]);
    editor.putString("profiles", dbhelp.getLanguage(settings.getInt("eventID",1))[87]);
    editor.putString("relateddocs", dbhelp.getLanguage(settings.getInt("eventID",1))[88]);
    editor.putString("relatedcontent", dbhelp.getLanguage(settings.getInt("eventID",1))[89]);
    editor.putString("Qemail", dbhelp.getLanguage(settings.getInt("eventID",1))[90]);
    // All puts are written together here. An exception before this line discards every label, and
    // settings keep their earlier values.
    editor.commit();
    dbhelp.close();
}
    /**
     * Runs the token refresh off the UI thread. The empty-string argument is ignored by the task.
     */
    private void sendDeviceToken() {

        new sendDeviceTokenAsync().execute("");
    }
    /**
     * Exceptions from DeviceToken are printed and swallowed, so a failed token upload never stops
     * the startup chain. The null result is not used.
     */
    class sendDeviceTokenAsync extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... parameter) {
            //Try to send device token to server
            try {
                // Built with the activity as context. This runs after getAppInfoAsync committed
                // CMS_URL and AppApiKey.
                DeviceToken myToken = new DeviceToken(splashscreen.this);
                myToken.onTokenRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {

        }


    }
    /**
     * Shows the spinner and requests the configuration for myid, sent as the appID query value;
     * for example myid 343 ends the URL with appID=343.
     */
    public void getAppInfo(final Integer myid) {
        Progress.setVisibility(View.VISIBLE);
        String url="https://mediahub.example/indexDownload.php?secKey14=YOUR_SECRET_KEY&appID="+myid;
        // The request and parsing run in getAppInfoAsync. Nothing here waits for the result, and
        // its onPostExecute continues the chain.
        new getAppInfoAsync().execute(url);

    }
    /**
     * Maps a theme name, ignoring case, to one of two app styles. Any other name, including an
     * empty one, gives the default style. The stored result takes effect on the next launch,
     * because onCreate must set the theme before setContentView.
     */
    public int getThemeID(String themeName) {
        int id = R.style.Theme_MyConference_Default;

        if (themeName.equalsIgnoreCase("Allergan")){
            id = R.style.Theme_MyConference_Allergan;
        } else if (themeName.equalsIgnoreCase("AllerganPurple")){
            id = R.style.Theme_MyConference_AllerganPurple;
        }
        return id;
    }
    /**
     * Fetches the configuration text in the background, then stores it and continues the chain on
     * the UI thread.
     */
    private class getAppInfoAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String JSON = "";


            try {
                URL url = new URL(params[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(c.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        in));
                StringBuilder builder = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                // Closing the outer reader also closes the wrapped input stream.
                reader.close();
                JSON = builder.toString();



                JSON = JSON.replace("\n", "");
                return JSON;
            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String result) {
            // Any reply without "CMS_URL", including the "error" string from doInBackground, or one
            // that does not parse, shows the closing "Internet Error" dialog.
            if (result.contains("CMS_URL")) {
                try {
                    // getString throws JSONException when a key is absent. That jumps to the catch
                    // before commit, so none of these values are saved and the earlier
                    // configuration remains.
                    loginData = new JSONObject(result);
                    SharedPreferences.Editor editor = settings.edit();
                    // Example: CMS_URL "X" gives CONFERENCE_URL "X/uploads/conferenceInfo.sqlite"
                    // and IMAGEPATH "X/uploads/". DownloadFilesTask fetches the conference
                    // database from the first of these.
                    editor.putString("CONFERENCE_URL", loginData.getString("CMS_URL") + "/uploads/conferenceInfo.sqlite");
                    editor.putString("CHAT_PREFIX", loginData.getString("CHAT_PREFIX"));
                    // DownloadFilesTask and downloadImages both build their URLs from CONTENT_URL.
                    editor.putString("CONTENT_URL", loginData.getString("CONTENT_URL"));
                    editor.putString("CMS_URL", loginData.getString("CMS_URL"));
                    editor.putString("AppApiKey", getString(R.string.app_secret) + loginData.getString("AppApiKey"));
                    // getDir creates a directory named "app_" plus the raw key. dataPath below
                    // uses the same "app_" + key suffix, so later downloads land in that
                    // directory. Keys built from the stored AppApiKey (releaseVersion, checklist)
                    // use the prefixed value instead.
                    File mydir = getDir(loginData.getString("AppApiKey"), Context.MODE_PRIVATE);
                    // Stored with a resource prefix. DownloadFilesTask places it between CMS_URL
                    // and "/database-download.sqlite" to build the database URL.
                    editor.putString("PUBLIC_FOLDER", getString(R.string.public_secret) + loginData.getString("PUBLIC_FOLDER"));
                    editor.putString("IMAGEPATH", loginData.getString("CMS_URL") + "/uploads/");
                    editor.putString("EventApiKey", loginData.getString("EventApiKey"));
                    // The same value is stored under two key spellings, so code reading either key
                    // finds it.
                    editor.putString("eventAPIKey", loginData.getString("EventApiKey"));
                    // The four colours are stored exactly as the server sends them. The font file
                    // names below are fixed here and are not taken from the reply.
                    editor.putString("mainColor", loginData.getString("FONTCOLOR"));
                    editor.putString("altColor", loginData.getString("ALTCOLOR"));
                    editor.putString("headerColor", loginData.getString("HEADERCOLOR"));
                    editor.putString("sideColor", loginData.getString("SIDECOLOR"));
                    editor.putString("mainFont", "Lato-Regular.ttf");
                    editor.putString("mainBold", "Lato-Semibold.ttf");
                    editor.putString("mainMedium", "Lato-Semibold.ttf");
                    editor.putString("mainItalic", "Lato-Italic.ttf");
                    // Ends with "/" so that file names can be appended directly, as in dataPath +
                    // "skin.zip" or dataPath + "conferenceInfo.sqlite".
                    editor.putString("dataPath", getString(R.string.dataPath) + "app_" + loginData.getString("AppApiKey") + "/");
                    // Stored for the next launch; this activity's theme was already applied in
                    // onCreate.
                    editor.putInt("appTheme", getThemeID("Allergan"));
                    // Committed before sendDeviceToken and getSkin, whose tasks read these keys
                    // back from settings.
                    editor.commit();
                    // The token is sent once CMS_URL and AppApiKey, which its URL is built from, are stored.
                    sendDeviceToken();
                    ConnectionDetector cd = new ConnectionDetector(
                            getApplicationContext());
                    // Connectivity is checked again because it may have dropped while the request
                    // ran.
                    if (cd.isConnectingToInternet()) {
                        // The Handler is created on the UI thread, where onPostExecute runs, so
                        // getSkin also runs there after 1000 ms. getSkin only starts a background
                        // task.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                getSkin();
                            }
                        }, 1000);
                    } else {
                        // Offline after a good reply, the routing rule runs using the dataPath
                        // just committed.
                        DataBaseHelperChecklist myDbHelper2 = new DataBaseHelperChecklist(
                                splashscreen.this, settings.getString("dataPath", ""));
                        myDbHelper2.openDataBase();
                        Integer exists = myDbHelper2.getConference(settings.getInt("eventID",1));
                        myDbHelper2.close();
                        if (exists > 0) {
                            DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(splashscreen.this, settings.getString("dataPath", ""));
                            dbhelp.openDataBase();

                            DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(splashscreen.this, settings.getString("dataPath", ""));
                            myDbHelper.openDataBase();
                            myDbHelper.deleteAllConferences();
                            String[][] getAccessArray = dbhelp.getAllocatedEvents(settings.getInt("bcID", 0));
                            for(int a=0;a<getAccessArray.length; a++) {
                                myDbHelper.insertConference(Integer.parseInt(getAccessArray[a][0]),settings.getInt("bcID",0));
                            }
                            myDbHelper.close();
                            String[][] myE=dbhelp.getEvents();
                            if(myE.length>1){
                                Intent intent = new Intent(splashscreen.this, EventSelection.class);
                                startActivity(intent);
                            } else {
                                String[] welcome = dbhelp.getWelcomeInfo(settings.getInt("eventID",1));
                                if(welcome[10].length()>0){

                                    Intent intent = new Intent(splashscreen.this, Welcome.class);
                                    startActivity(intent);
                                } else {

                                    Intent intent = new Intent(splashscreen.this, MainActivity.class);
                                    startActivity(intent);

                                }
                            }
                            dbhelp.close();
                        } else {
                            // The "checklist" + AppApiKey flag becomes 20 only after
                            // DownloadFilesTask finishes a first download. When it is 20, no
                            // dialog is shown and the local files are routed as DownloadFilesTask
                            // does offline.
                            if (settings.getInt("checklist"+settings.getString("AppApiKey",""), 0) != 20) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(splashscreen.this);
                                builder.setMessage("No Internet Connection available,the App will close. Please try again later.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setTitle("Internet Error");
                                alert.show();
                            } else {
                                // onPostExecute of a new DownloadFilesTask is called directly on
                                // the UI thread with "error", so no background download happens.
                                // With no connection it takes its offline branch and only routes.
                                new DownloadFilesTask().onPostExecute("error");
                            }

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that contains CMS_URL but fails to parse comes back here as "error".
                    // That string has no CMS_URL, so the dialog below is shown.
                    onPostExecute("error");
                }
            } else {
                // Covers both the "error" string from doInBackground and any reply text that lacks
                // CMS_URL.
                Progress.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(splashscreen.this);
                builder.setMessage("No Internet Connection available,the App will close. Please try again later.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("Internet Error");
                alert.show();
            }
        }
    }
    /**
     * Called from the delayed Runnable once the configuration is stored. DownloadSkinTask calls
     * getXML when it finishes.
     */
    public void getSkin() {
        new DownloadSkinTask().execute();
    }
    /**
     * Online, this starts the release check. Offline, it shows a closing dialog before the first
     * full download, and after it routes from the local files as DownloadFilesTask does offline.
     */
    public void getXML() {
        Progress.setVisibility(View.VISIBLE);
        ConnectionDetector cd = new ConnectionDetector(
                getApplicationContext());
        // Online, DownloadFilesTask runs its release check and downloads, and its onPostExecute
        // routes when they finish.
        if (cd.isConnectingToInternet()) {
            new DownloadFilesTask().execute();
        } else {
            if (settings.getInt("checklist"+settings.getString("AppApiKey",""), 0) != 20) {
                Progress.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        splashscreen.this);
                builder.setMessage(
                        "No Internet Connection available,the App will close. Please try again later.")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {

                                        finish();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.setTitle("Internet Error");
                alert.show();
            } else {
                // A direct onPostExecute call with no connection runs only the offline routing
                // from the local databases.
                new DownloadFilesTask().onPostExecute("error");
            }


        }

    }
    /**
     * Brings local copies of files named in the databases up to date in the background. It has no
     * onPostExecute, so its "success" or "error" is not acted on, and routing does not wait for
     * it.
     */
    class downloadImages extends AsyncTask<String, String, String> {

        protected String doInBackground(String... parameter) {
            try {
                DownloadManager downloader = new DownloadManager();
                // Started only from DownloadFilesTask after success, by which point
                // getAppInfoAsync has stored dataPath.
                dbCon = new DataBaseHelperContent(splashscreen.this,
                        settings.getString("dataPath", "none"));
                dbCon.openDataBase();
                String[] pathsAndNames = dbCon.getImages();
                dbCon.close();

                for (int i = 0; i < pathsAndNames.length; i++) {

                    final File imageFile = new File(settings.getString("dataPath",
                            "none")
                            + pathsAndNames[i]);

                    // Names containing agenda, plan, xml, css or html are deleted and fetched
                    // again on each run. Other files keep their first copy and are fetched only
                    // when missing.
                    if (pathsAndNames[i].contains("agenda")
                            || pathsAndNames[i].contains("plan")
                            || pathsAndNames[i].contains("xml")
                            || pathsAndNames[i].contains("css")
                            || pathsAndNames[i].contains("html")) {
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        // URL example: CONTENT_URL "X/content/content.sqlite" becomes "X/images/",
                        // then the name is appended, as in "X/images/agenda.html".
                        downloader.DownloadFromUrl(settings.getString("CONTENT_URL","none").replace("/content/content.sqlite","/images/")+ pathsAndNames[i], pathsAndNames[i], splashscreen.this);
                    }
                    // If the file is still absent after the branch above, for example because the
                    // refresh left no file, one more download is made.
                    if (!imageFile.exists()) {
                        downloader.DownloadFromUrl(settings.getString("CONTENT_URL","none").replace("/content/content.sqlite","/images/")+ pathsAndNames[i], pathsAndNames[i], splashscreen.this);
                    }
                }
                //Download Images
                dbNEW = new DataBaseHelperNEW(splashscreen.this, settings.getString("dataPath", "none"));
                // Each list below holds server paths that start with "/uploads/". The local name
                // drops that part, and the remote URL is CMS_URL plus the full path.
                dbNEW.openDataBase();
                String[] images = dbNEW.getUserImages();
                for (int i=0; i<images.length; i++) {
                    // Example: "/uploads/p/a.png" is saved as dataPath + "p/a.png" and fetched
                    // from CMS_URL + "/uploads/p/a.png". The file is fetched only when that local
                    // file is absent.
                    String path=images[i].replace("/uploads/", "");
                    final File imageFile = new File(settings.getString("dataPath", "none") +path);
                    if (!imageFile.exists()){
                        downloader.DownloadFromUrl(settings.getString("CMS_URL","none")+images[i], path, splashscreen.this);
                    }
                }
                String[] pageimages = dbNEW.getPageImages();
                for (int i=0; i<pageimages.length; i++) {
                    String path=pageimages[i].replace("/uploads/", "");
                    final File imageFile = new File(settings.getString("dataPath", "none") +path);
                    if (!imageFile.exists()){
                        downloader.DownloadFromUrl(settings.getString("CMS_URL","none")+pageimages[i], path, splashscreen.this);
                    }
                }
                String[] backgroundGraphic = dbNEW.getBackgroundGraphics();
                for (int i=0; i<backgroundGraphic.length; i++) {
                    String path=backgroundGraphic[i].replace("/uploads/", "");
                    final File imageFile = new File(settings.getString("dataPath", "none") +path);
                    if (!imageFile.exists()){
                        downloader.DownloadFromUrl(settings.getString("CMS_URL","none")+backgroundGraphic[i], path, splashscreen.this);
                    }
                }
                String[] menuItemImage = dbNEW.getItemImages();
                for (int i=0; i<menuItemImage.length; i++) {
                    String path=menuItemImage[i].replace("/uploads/", "");
                    final File imageFile = new File(settings.getString("dataPath", "none") +path);
                    if (!imageFile.exists()){
                        downloader.DownloadFromUrl(settings.getString("CMS_URL","none")+menuItemImage[i], path, splashscreen.this);
                    }
                }
                String[] menuItemIconImage = dbNEW.getItemIconImages();
                for (int i=0; i<menuItemIconImage.length; i++) {
                    String path=menuItemIconImage[i].replace("/uploads/", "");
                    final File imageFile = new File(settings.getString("dataPath", "none") +path);
                    if (!imageFile.exists()){
                        downloader.DownloadFromUrl(settings.getString("CMS_URL","none")+menuItemIconImage[i], path, splashscreen.this);
                    }
                }
                String[] styleSettingImageLogo = dbNEW.getImageLogoImages();
                for (int i=0; i<styleSettingImageLogo.length; i++) {
                    String path=styleSettingImageLogo[i].replace("/uploads/", "");
                    final File imageFile = new File(settings.getString("dataPath", "none") +path);
                    if (!imageFile.exists()){
                        downloader.DownloadFromUrl(settings.getString("CMS_URL","none")+styleSettingImageLogo[i], path, splashscreen.this);
                    }
                }
                String[] icon = dbNEW.getEventIcon();
                for (int i=0; i<icon.length; i++) {
                    String path=icon[i].replace("/uploads/", "");
                    final File imageFile = new File(settings.getString("dataPath", "none") +path);
                    if (!imageFile.exists()){
                        downloader.DownloadFromUrl(settings.getString("CMS_URL","none")+ icon[i], path, splashscreen.this);
                    }
                }
                // An exception before this line skips the remaining lists and returns "error".
                dbNEW.close();


            } catch (Exception e) {
                return "error";
            }
            return "success";
        }

    }
    /**
     * Runs the release check and database download in the background, then routes on the UI
     * thread. getXML and the offline paths also call its onPostExecute directly.
     */
    private class DownloadFilesTask extends AsyncTask<String, String, String> {


        protected String doInBackground(String... parameter) {
            try {

                releaseNo = 0;
                DataLoader dl = new DataLoader();
                // Requests the release endpoint under CMS_URL through DataLoader. The reply must
                // be a bare integer.
                InputStream inputStream = dl.secureLoadData(settings.getString("CMS_URL","")+"/device/api/release");
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer("");
                String line = null;
                String lineSep = System
                        .getProperty("line.separator");

                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line + lineSep);
                }
                reader.close();
                String result = stringBuffer.toString();
                // Removes the "\n" separators added above, so "12" followed by a separator becomes
                // "12" for parseInt. Any other text throws, and the task returns "error".
                result = result.replace("\n", "");
                Log.d("My Response :: " , result );

                releaseNo = Integer.parseInt(result);
                // Downloads are skipped only when the server number equals the number stored for
                // this AppApiKey and is not 0. Example: stored 7 and server 7 return "success"
                // with no download. Server 8, or nothing stored yet (0), downloads and stores 8. A
                // server value of 0 always downloads.
                if (releaseNo==settings.getInt("releaseVersion"+settings.getString("AppApiKey",""),0) && releaseNo!=0){
                    return "success";
                } else {
                    DownloadManager downloader = new DownloadManager();

                    // URL example: CMS_URL "X" and PUBLIC_FOLDER "F" give
                    // "X/F/database-download.sqlite".
                    downloader.DownloadFromUrl(settings.getString("CMS_URL","")+"/"+settings.getString("PUBLIC_FOLDER","")+"/database-download.sqlite", "database-download.sqlite", splashscreen.this);
                    downloader.DownloadFromUrl(settings.getString("CONTENT_URL",""), "content.sqlite", splashscreen.this);
                    checklistSettings = getSharedPreferences(
                            "checklist"+settings.getString("AppApiKey",""), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Committed below together with first and eventID, before the conference
                    // download. An exception after that commit still leaves this release number
                    // stored.
                    editor.putInt("releaseVersion"+settings.getString("AppApiKey",""), releaseNo);
                    editor.putInt("first", 1);
                    DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(splashscreen.this, settings.getString("dataPath", ""));
                    dbhelp.openDataBase();
                    if (dbhelp.getEvents().length > 0) {
                        // eventID becomes column 3 of the first event row, parsed as an int. With
                        // no events it is set to 1, the same default the readers use.
                        editor.putInt("eventID",Integer.parseInt(dbhelp.getEvents()[0][3]));
                    } else {
                        editor.putInt("eventID",1);
                    }
                    editor.commit();
                    // The conference database is downloaded only once per AppApiKey. Setting the
                    // flag to 20 marks that download, and the offline checks elsewhere rely on it,
                    // so it is committed only once the database has arrived.
                    if (settings.getInt("checklist"+settings.getString("AppApiKey",""), 0) != 20) {
                        SharedPreferences.Editor editor2 = settings.edit();
                        editor2.putInt("checklist"+settings.getString("AppApiKey",""), 20);
                        editor2.putInt("agendaID", -1);
                        editor2.putInt("appID", 1);
                        downloader.DownloadFromUrl(settings.getString("CONFERENCE_URL",""), "conferenceInfo.sqlite", splashscreen.this);
                        // DownloadFromUrl writes the file only once the whole database has arrived.
                        if (new File(settings.getString("dataPath", "") + "conferenceInfo.sqlite").exists()) {
                            editor2.commit();
                        }
                    }
                    downloader.DownloadFromUrl(settings.getString("CONTENT_URL",""), "content.sqlite", splashscreen.this);
                    return "success";
                }
            } catch (Exception e) {
                // Any exception, whether from the network, parseInt or the databases, becomes
                // "error".
                return "error";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            ConnectionDetector cd = new ConnectionDetector(
                    getApplicationContext());
            if (cd.isConnectingToInternet()) {

                if (result == "success") {
                    // On success the labels are copied before the image task starts. Routing below
                    // does not wait for the images.
                    setLanguages();
                    new downloadImages().execute();
                } else {
                    // No dialog is shown when "registered" equals "yes". Otherwise a dialog
                    // appears whose OK finishes this activity. The routing below runs in both
                    // cases.
                    boolean registered = settings.getString(
                            "registered", "no").equals("yes");
                    if (!registered) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                splashscreen.this);
                        builder.setMessage(
                                "There was a fault downloading the data. Please re-try.")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                                finish();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.setTitle("Data Download Error");
                        alert.show();

                    }
                }


                // The routing rule reads the eventID that this task's background step may have
                // just changed.
                Progress.setVisibility(View.GONE);
                DataBaseHelperChecklist myDbHelper2 = new DataBaseHelperChecklist(
                        splashscreen.this, settings.getString("dataPath", ""));
                myDbHelper2.openDataBase();
                Integer exists = myDbHelper2.getConference(settings.getInt("eventID",1));
                myDbHelper2.close();
                if (exists > 0) {
                    DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(splashscreen.this, settings.getString("dataPath", ""));
                    dbhelp.openDataBase();

                    DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(splashscreen.this, settings.getString("dataPath", ""));
                    myDbHelper.openDataBase();
                    myDbHelper.deleteAllConferences();
                    String[][] getAccessArray = dbhelp.getAllocatedEvents(settings.getInt("bcID", 0));
                    for(int a=0;a<getAccessArray.length; a++) {
                        myDbHelper.insertConference(Integer.parseInt(getAccessArray[a][0]),settings.getInt("bcID",0));
                    }
                    myDbHelper.close();
                    String[][] myE=dbhelp.getEvents();
                    if(myE.length>1){
                        Intent intent = new Intent(splashscreen.this, EventSelection.class);
                        startActivity(intent);
                    } else {
                        String[] welcome = dbhelp.getWelcomeInfo(settings.getInt("eventID",1));
                        if(welcome[10].length()>0){

                            Intent intent = new Intent(splashscreen.this, Welcome.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(splashscreen.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                    dbhelp.close();
                } else {
                    DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(splashscreen.this, settings.getString("dataPath", ""));
                    dbhelp.openDataBase();
                    String[][] myE=dbhelp.getEvents();
                    if(myE.length>1){
                        Intent intent = new Intent(splashscreen.this, EventSelection.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(splashscreen.this, Welcome.class);
                        startActivity(intent);
                    }
                    dbhelp.close();
                }

            } else {
                // Offline, reached from getXML or getAppInfoAsync with "error", this branch only
                // routes from local files.
                Progress.setVisibility(View.GONE);
                DataBaseHelperChecklist myDbHelper2 = new DataBaseHelperChecklist(
                        splashscreen.this, settings.getString("dataPath", ""));
                myDbHelper2.openDataBase();
                Integer exists = myDbHelper2.getConference(settings.getInt("eventID",1));
                myDbHelper2.close();
                if (exists > 0) {
                    DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(splashscreen.this, settings.getString("dataPath", ""));
                    dbhelp.openDataBase();

                    DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(splashscreen.this, settings.getString("dataPath", ""));
                    myDbHelper.openDataBase();
                    myDbHelper.deleteAllConferences();
                    String[][] getAccessArray = dbhelp.getAllocatedEvents(settings.getInt("bcID", 0));
                    for(int a=0;a<getAccessArray.length; a++) {
                        myDbHelper.insertConference(Integer.parseInt(getAccessArray[a][0]),settings.getInt("bcID",0));
                    }
                    myDbHelper.close();
                    String[][] myE=dbhelp.getEvents();
                    if(myE.length>1){
                        Intent intent = new Intent(splashscreen.this, EventSelection.class);
                        startActivity(intent);
                    } else {
                        String[] welcome = dbhelp.getWelcomeInfo(settings.getInt("eventID",1));
                        if(welcome[10].length()>0){

                            Intent intent = new Intent(splashscreen.this, Welcome.class);
                            startActivity(intent);
                        } else {

                            Intent intent = new Intent(splashscreen.this, MainActivity.class);
                            startActivity(intent);

                        }
                    }
                    dbhelp.close();
                } else {
                    DataBaseHelperNEW dbhelp = new DataBaseHelperNEW(splashscreen.this, settings.getString("dataPath", ""));
                    dbhelp.openDataBase();
                    String[][] myE=dbhelp.getEvents();
                    if(myE.length>1){
                        Intent intent = new Intent(splashscreen.this, EventSelection.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(splashscreen.this, Welcome.class);
                        startActivity(intent);
                    }
                    dbhelp.close();
                }
            }
        }
    }
    /**
     * Makes sure skin.zip exists under dataPath and waits until the downloader reports completion,
     * then calls getXML.
     */
    private class DownloadSkinTask extends AsyncTask<String, String, String> {


        protected String doInBackground(String... parameter) {
            try {

                DownloadManager downloader = new DownloadManager();
                File mydir = new File(settings.getString("dataPath", "none")+"skin.zip");
                // Downloads only when absent. An existing skin.zip is kept and counts as complete.
                if(!mydir.exists()) {
                    downloader.DownloadFromUrl(settings.getString("CMS_URL","")+"/uploads/skin.zip", "skin.zip", splashscreen.this);
                }
                else {
                    downloadCompleted = true;
                }
                // Wait until the skin download has finished
                if(!downloadCompleted){
                    // Polls downloader.downloadComplete() on the background thread. The task does
                    // not return until it reports true.
                    while(!downloadCompleted){
                        downloadCompleted=downloader.downloadComplete();
                    }
                }
            } catch (Exception e) {
                return "error";
            }

            return "success";
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on "error" too, so a failed skin download still continues to the release check.
            getXML();

        }
    }

    private void checkNotNull(Object reference, String name) {

    }
}
