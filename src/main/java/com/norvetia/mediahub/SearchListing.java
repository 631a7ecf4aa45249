package com.norvetia.mediahub;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SearchListing extends ListActivity {
    private DataBaseHelperChecklist db;
    private ImageButton noteButton;
    private ImageButton submitButton;
    private Button doneButton;
    Integer num;
    TextView HeadingInfo;
    Boolean flag = false;
    TextView HeadingLabel;
    Integer checklistID;
    EditText input;
    String url;
    String filename;
    SharedPreferences settings;
    File file;
    String email;
    boolean submitted = false;
    Bundle extras;
    int abstractID;
    boolean send;
    volatile boolean downloadCompleted = false;
    /**
     * These static arrays are replaced on every call to GetSearchResults, so they always hold the
     * most recent search.
     */
    private static Integer[] checklist;
    private static Integer[] checklistAbstracts;
    private static Integer[] checklistUser;
    String DocListing;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Theme is read from the shared preferences
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // setTheme has to run before super.onCreate and setContentView, or the layout is inflated
        // with the previous theme.
        int selectedTheme = settings.getInt("appTheme", R.style.Theme_MyConference_Allergan);
        setTheme(selectedTheme); //set to current appTheme

        super.onCreate(savedInstanceState);
        setContentView(R.layout.noteslisting);

        extras = getIntent().getExtras();
        // The launching intent must carry extras, or this line throws.
        abstractID = extras.getInt("abstractID");

        HeadingLabel = (TextView) findViewById(R.id.HeadingLabel);
        HeadingLabel.setText("Your search results:");
        HeadingLabel.setTextSize(20);

        final Typeface normalFont = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
        final Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

        HeadingLabel.setTypeface(boldFont);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;

        // Screens wider than 1100 px get a 30 sp heading instead of 20 sp.
        if (width > 1100) {

            HeadingLabel.setTextSize(30);

        }

        HeadingLabel.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));


        // The info heading is kept in the layout but hidden

        HeadingInfo = (TextView) findViewById(R.id.infoTextOne);
        HeadingInfo.setVisibility(View.GONE);

        /**
         * Initialise content for listview
         */
        final ArrayList<NotesSearchResults> results = GetSearchResults();
        final ListView listView = (ListView) findViewById(android.R.id.list);

        listView.setAdapter(new NotesCustomBaseAdapter(this, results));

        // listener for individual item in the list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = listView.getItemAtPosition(position);
                NotesSearchResults item = (NotesSearchResults) o;


                /**
                 * We need to check which checklist has been selected for further processing
                 */
                checklistID = item.getChecklistID();


                /**
                 * Open the selected item according to its type
                 */
                if (checklistID == 1) {
                    // Content

                    SearchListing.this.startActivity(new Intent(SearchListing.this, PageLayoutFull.class) {
                        {
                            putExtra("parentID", "0");
                            // pageID is passed as a String and source as an int, so the receiving
                            // screen must read them with matching getters.
                            putExtra("pageID", item.getPageID().toString());
                            putExtra("source", 1);
                        }
                    });
                } else if (checklistID == 2) {
                    // Documents aka download then view

                    String dataPath = settings.getString("dataPath", "");
                    DataBaseHelperNEW dbh = new DataBaseHelperNEW(SearchListing.this, dataPath);
                    dbh.openDataBase();

                    // Column 2 of the first document row holds the URL, and the file name is its
                    // last path segment, e.g. "docs/guide.pdf" gives "guide.pdf".
                    url = dbh.getAbstractID(item.getPageID(), "")[0][2];
                    filename = url.substring(url.lastIndexOf('/') + 1);
                    // The data path is joined by plain concatenation, so it must already end with
                    // a separator for this file to sit inside that folder.
                    file = new File(settings.getString("dataPath", "") + filename);


                    /**
                     * Download the file if it is not stored yet
                     */
                    if (!file.exists()) {
                        Context mContext = getApplicationContext();
                        ConnectionDetector cd = new ConnectionDetector(mContext);
                        if (cd.isConnectingToInternet()) {

                            downloadCompleted = false;
                            new downloadPDF4App().execute(SearchListing.this);
                            while (!downloadCompleted) {
                                // wait for the download task
                            }

                        } else {
                            Toast.makeText(SearchListing.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
                        }
                    }

                    dbh.close();

                    // Open PDF viewer
                    SearchListing.this.startActivity(new Intent(SearchListing.this, PDFView.class) {
                        {
                            putExtra("url", url);
                            putExtra("abstractID", item.getPageID());
                        }
                    });


                }


                else if (checklistID == 0) {
                    SearchListing.this.startActivity(new Intent(SearchListing.this, PageLayoutFullSpeaker.class) {
                        {
                            putExtra("parentID", "0");
                            putExtra("pageID", item.getPageID().toString());

                            putExtra("userSort", "lastName");

                            putExtra("source", 1);
                        }
                    });
                }

            }

        });


        final ImageButton logo = (ImageButton) findViewById(R.id.logo);

        DataBaseHelperNEW dbhImageHome = new DataBaseHelperNEW(SearchListing.this, settings.getString("dataPath", ""));
        dbhImageHome.openDataBase();

        Drawable d = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + dbhImageHome.getTopBannerHome(settings.getInt("eventID", 0)));
        logo.setImageDrawable(d);

        dbhImageHome.close();

        float displayWidth = metrics.widthPixels;

        if (logo.getDrawable() != null) {
            float imageWidth = logo.getDrawable().getIntrinsicWidth();
            float imageHeight = logo.getDrawable().getIntrinsicHeight();
            // The banner is scaled to the full screen width with its aspect ratio kept, e.g. a 600x150
            // image on a 1080 px screen gives a ratio of 1.8 and a height of 270. A banner file that
            // is missing or does not decode leaves getDrawable() null and the logo unscaled.
            float ratio = displayWidth / imageWidth;

            logo.getLayoutParams().width = metrics.widthPixels;
            logo.getLayoutParams().height = (int) (imageHeight * ratio);
        }

        logo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(SearchListing.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so MainActivity
                // becomes the only one left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        });

        RelativeLayout foreground = (RelativeLayout) findViewById(R.id.rl);
        Drawable nav = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png");
        foreground.setBackground(nav);
        // The bottom bar takes 6% of screen height, e.g. 115 px on a 1920 px screen.
        foreground.getLayoutParams().height = (int) (metrics.heightPixels * 0.06);

        Button back = (Button) findViewById(R.id.backButton);
        Drawable b = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png");
        back.setBackground(b);
        // The back button takes 20% of screen width, e.g. 216 px on a 1080 px screen.
        back.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        back.setText(settings.getString("Back", "Back"));
        back.setTypeface(normalFont);

        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }

        });


        Button noteButton = (Button) findViewById(R.id.noteButton);
        noteButton.setVisibility(View.GONE);

        Button submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setVisibility(View.GONE);

    }


    /**
     * Builds the list rows in three sections (Content, Profiles, Documents), each led by a header
     * row with a negative ID. It opens one database connection and closes it before returning.
     */
    private ArrayList<NotesSearchResults> GetSearchResults() {


        final ArrayList<NotesSearchResults> results = new ArrayList<NotesSearchResults>();

        String dataPath = settings.getString("dataPath", "");
        DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(SearchListing.this, dataPath);
        dbhnew.openDataBase();

        NotesSearchResults item;

        //Flag is set once the header of a section has been added
        boolean content = false;
        boolean users = false;
        boolean documents = false;

        /**
         * Ids of the pages, users and documents matching the search string
         */
        checklist = dbhnew.getSearchPages(extras.getString("SearchString", "not set"));
        checklistUser = dbhnew.getSearchUsers(extras.getString("SearchString", "not set"));
        checklistAbstracts = dbhnew.getSearchAbstracts(extras.getString("SearchString", "not set"));

        item = new NotesSearchResults();

        // The section header is added only before the first match. It uses -3000 as both page and
        // type ID, so it cannot collide with the type IDs 0, 1 and 2 that the click handler
        // checks.
        for (int i = 0; i < checklist.length; i++) {
            if (!content) {

                item = new NotesSearchResults();

                item.setPageID(-3000);
                item.setChecklistSession("");
                item.setChecklist("Content");
                item.setChecklistID(-3000);
                results.add(item);
                item = new NotesSearchResults();

                //Need to set to true here as this stops it from showing every time for every checklist item (i) in the loop

                content = true;

            } // End if content

            item.setPageID(checklist[i]);



            /* convert a datetime string into a text month format */

            String inputPattern = "yyyy-MM-dd HH:mm:ss";
            String outputPattern = "EEE dd MMM yyyy HH:mm";

            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);

            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

            Date date;
            String outputDateString = "";

            try {

                // Column 13 of the page row must match "yyyy-MM-dd HH:mm:ss". On a parse failure
                // outputDateString stays empty and the subtitle is column 15 alone.
                date = inputFormat.parse(dbhnew.getPageText(checklist[i])[0][13]);

                outputDateString = outputFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The formatted date and column 15 are joined with no separator between them.
            item.setChecklistSession(outputDateString + dbhnew.getPageText(checklist[i])[0][15]);

            item.setChecklist(dbhnew.getPageTitle(checklist[i]));

            // Type 1 opens PageLayoutFull on click, type 2 opens the document viewer, users' 0
            // opens the profile and the negative header types open nothing.
            item.setChecklistID(1);

            results.add(item);
            item = new NotesSearchResults();

        } // End for each checklist item

        /**
         * For users
         */


        {
            for (int i = 0; i < checklistUser.length; i++) {
                if (!users) {

                    item = new NotesSearchResults();

                    item.setPageID(-3001);
                    item.setChecklistSession("");
                    item.setChecklist("Profiles");
                    item.setChecklistID(-3001);
                    results.add(item);
                    item = new NotesSearchResults();

                    //Need to set to true here as this stops it from showing every time for every checklist item (i) in the loop

                    users = true;

                } // End if users

                item.setPageID(checklistUser[i]);
                // The "company" user row supplies column 16 as the subtitle and column 3 as the
                // title.
                item.setChecklistSession(dbhnew.getUserInfo(checklistUser[i], "company")[0][16]);
                item.setChecklist(dbhnew.getUserInfo(checklistUser[i], "company")[0][3]);

                item.setChecklistID(0);

                results.add(item);
                item = new NotesSearchResults();

            } // End for each user
        }

        /**
         * Documents
         */
        {
            for (int i = 0; i < checklistAbstracts.length; i++) {
                if (!documents) {

                    item = new NotesSearchResults();

                    item.setPageID(-3002);
                    item.setChecklistSession("");
                    item.setChecklist("Documents");
                    item.setChecklistID(-3002);
                    results.add(item);
                    item = new NotesSearchResults();

                    //Need to set to true here as this stops it from showing every time for every checklist item (i) in the loop

                    documents = true;

                } // End if documents

                item.setPageID(checklistAbstracts[i]);
                // Document rows supply column 1 as the subtitle and column 0 as the title, while
                // column 2 holds the URL used on click.
                item.setChecklistSession(dbhnew.getAbstractID(checklistAbstracts[i], "")[0][1]);
                item.setChecklist(dbhnew.getAbstractID(checklistAbstracts[i], "")[0][0]);

                item.setChecklistID(2);

                results.add(item);
                item = new NotesSearchResults();

            } // End for each document
        }


        // Sections with no matches still get a header, appended only after all filled sections, so
        // every list holds exactly three header rows, and empty sections come last in the order
        // Profiles, Content, Documents.
        if (!users) {

            item = new NotesSearchResults();

            item.setPageID(-3001);
            item.setChecklistSession("");
            item.setChecklist("Profiles");
            item.setChecklistID(-3001);
            results.add(item);
            item = new NotesSearchResults();

        } // End if users

        if (!content) {

            item = new NotesSearchResults();

            item.setPageID(-3000);
            item.setChecklistSession("");
            item.setChecklist("Content");
            item.setChecklistID(-3000);
            results.add(item);
            item = new NotesSearchResults();

        } // End if content

        if (!documents) {

            item = new NotesSearchResults();

            item.setPageID(-3002);
            item.setChecklistSession("");
            item.setChecklist("Documents");
            item.setChecklistID(-3002);
            results.add(item);
            item = new NotesSearchResults();

        } // End if documents


        dbhnew.close();

        return results;
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, returning to whatever screen started the search.
        finish();

    }


    /**
     * Downloads url to pdfInsight2/filename on external storage and returns "success" on every
     * path.
     */
    class downloadPDF4Email extends AsyncTask<Context, Void, String> {
        protected String doInBackground(Context... args) {
            try {

                String path = Environment.getExternalStorageDirectory().toString();
                File dir = new File(path, "pdfInsight2");
                dir.mkdir(); //create folders where write files
                File file = new File(dir, filename);
                // An existing copy in pdfInsight2 is kept as is and nothing is downloaded.
                if (file.exists()) {

                    return "success";
                } else {
                    file.createNewFile(); //if file already exists will do nothing
                    FileOutputStream fos = new FileOutputStream(file);


                    HttpURLConnection ucon = (HttpURLConnection) new URL(url).openConnection();
                    ucon.setRequestMethod("GET");
                    ucon.connect();


                    byte[] buffer;
                    int read;

                    ucon.getResponseCode();
                    InputStream is = ucon.getInputStream();
                    buffer = new byte[1024];


                    //read bytes and write to filestream
                    while ((read = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                    fos.close();

                    return "success";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download leaves no empty or partial copy to be taken for the document later.
                new File(new File(Environment.getExternalStorageDirectory().toString(), "pdfInsight2"), filename).delete();

                return "success";
            }
        }
    }

    /**
     * Async task class that downloads the selected document
     */
    class downloadPDF4App extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(Context... args) {
            try {

                Context context = args[0];
                context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

                DownloadManager dm = new DownloadManager();
                dm.DownloadFromUrl(url, filename, context);


                do {
                    // This sets downloadCompleted to true once DownloadManager reports
                    // completion; the catch below sets it when the download throws.
                    downloadCompleted = dm.downloadComplete();
                } while (!downloadCompleted);

                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                downloadCompleted = true;

                return "success";
            }
        }


        @Override
        protected void onPostExecute(String result) {
            // After the in-app copy is finished, a second copy of the same URL is written to the
            // pdfInsight2 folder on external storage.
            new downloadPDF4Email().execute(SearchListing.this);

        }


    }


}
