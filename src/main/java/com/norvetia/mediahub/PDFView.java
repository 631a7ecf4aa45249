/*
 * Shows one downloaded PDF inside the app as page images that the user swipes through, and offers
 * actions on the document. onCreate reads the url and abstractID extras and derives the local file
 * from the url's last path segment. It then renders the first page and sizes and wires the
 * bottom-bar buttons from shared preferences and database lookups. The info button opens an option
 * list for a result, and onActivityResult maps the chosen position to one of four actions: opening
 * the PDF in another app, emailing it, toggling it in saved documents or writing a note. Opening
 * and emailing use a second copy on external storage, which downloadPDF4Email fetches while the
 * calling method waits on the shared completedDoc flag.
 */
package com.norvetia.mediahub;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFView extends Activity {
    /**
     * Log tag for the permission messages written in onActivityResult.
     */
    private static final String TAG="1000";
    TouchImageView imgView;
    TextView pdfText;
    Bundle extras;
    public String url,filename;
    /**
     * pageIndex is the zero-based page on screen. pageCount stays 0 until showPage first opens the
     * file, and the swipe handlers wrap around it.
     */
    int pageIndex = 0,pageCount=0,abstractID=0;
    ImageButton logoButton ;
    /**
     * Local copy under the dataPath preference, read by showPage. It is separate from the
     * external-storage copy used for viewing and emailing.
     */
    File file;
    SharedPreferences settings;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Written by the download task on its background thread and polled by sendEmail and showPdf on
     * the calling thread, which is why it is volatile.
     */
    volatile Boolean completedDoc=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView, or it does not apply to
        // this screen's views.
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview);

        extras = getIntent().getExtras();
        url = extras.getString("url");
        abstractID = extras.getInt("abstractID");
        // Keeps only the text after the last '/', so a url ending in "/docs/a.pdf" gives "a.pdf".
        // The same name is used for both the local copy and the external copy.
        filename = url.substring(url.lastIndexOf('/')+1);
        imgView =  findViewById(R.id.floorplanImage);
        pdfText =  findViewById(R.id.docInfo);
        logoButton = (ImageButton) findViewById(R.id.logo);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reports the screen as "web-" plus the url. It also logs an app_screenviews event that
        // carries the url both with and without that prefix.
        mFirebaseAnalytics.setCurrentScreen(this, "web-" + url, getClass().getSimpleName());
        Bundle params = new Bundle();
        params.putString("text_only", url);
        params.putString("text_withID", "web-" + url);
        mFirebaseAnalytics.logEvent("app_screenviews", params);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final Integer screenHeight = dm.heightPixels;
        final Integer screenWidth = dm.widthPixels;

        // dataPath and filename are joined as plain strings, with no separator added between them.
        file = new File(settings.getString("dataPath","") + filename);

        if(file.exists()) {
            showPage(pageIndex);
        }else{
            Toast toast = Toast.makeText(this, "The file has not yet been downloaded, please try again", Toast.LENGTH_LONG);
            toast.show();
            onBackPressed();
        }

        // Swipes move one page and wrap at both ends. With 5 pages, swiping right on page 0 gives
        // -1, which becomes 4; swiping left on page 4 gives 5, which becomes 0.
        imgView.setOnTouchListener(new OnSwipeTouchListener(PDFView.this) {
            public void onSwipeRight() {
                pageIndex = pageIndex -1;
                if(pageIndex ==-1){pageIndex = pageCount-1;}
                showPage(pageIndex);
            }
            public void onSwipeLeft() {
                pageIndex = pageIndex +1;
                if(pageIndex == pageCount){pageIndex = 0;}
                showPage(pageIndex);

            }

        });

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        Button backButton = (Button) findViewById(R.id.backButton);
        Button saveDocButton= (Button) findViewById(R.id.addBriefcaseButton);
        Button relatedContentButton= (Button) findViewById(R.id.addNoteButton);

        // Background images are read from files under dataPath. BitmapDrawable.createFromPath
        // returns null when a file can't be decoded, which leaves the view with no background.
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "bottomNavBarAlpha.png"));

        ViewGroup.LayoutParams params2 = rl.getLayoutParams();
        // The bottom bar takes 6% of the screen height, e.g. 115 px on a 1920 px tall screen,
        // since the cast truncates 115.2.
        params2.height = (int) (screenHeight * 0.06);

        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "back.png"));

        // The back button is 20% of the shorter screen side, so it keeps the same width in both
        // orientations: 216 px on a 1080 x 1920 screen either way.
        if(screenWidth > screenHeight) {
            params2 = backButton.getLayoutParams();
            params2.width = (int) (screenHeight * 0.2);
        } else{
            params2 = backButton.getLayoutParams();
            params2.width = (int) (screenWidth * 0.2);
        }

        backButton.setText(settings.getString("Back","Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final DataBaseHelperNEW dbh = new DataBaseHelperNEW(this,settings.getString("dataPath","") );
        dbh.openDataBase();

        saveDocButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "long.png"));
        saveDocButton.setVisibility(View.GONE);
        relatedContentButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "long.png"));

        // The number of related sessions and authors of this abstract decides the related-content
        // button. Exactly one in total opens that item's page directly, more than one opens
        // DocListing, and none hides the button.
        final Integer[] sessionIds = dbh.getAbstractToPages(abstractID);
        final Integer[] authorIds = dbh.getAbstractToUsers(abstractID);

        params2 = relatedContentButton.getLayoutParams();
        // 27% of the screen width, e.g. 291 px on a 1080 px wide screen, since the cast truncates
        // 291.6.
        params2.width = (int) (screenWidth * 0.27);
        relatedContentButton.setText(settings.getString("relatedcontent","Related content"));
        if (sessionIds.length+authorIds.length == 1) {
            relatedContentButton.setVisibility(View.VISIBLE);
            if(sessionIds.length ==1) {
                relatedContentButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent = new Intent(PDFView.this, PageLayoutFull.class);
                        intent.putExtra("parentID", "0");
                        intent.putExtra("pageID", sessionIds[0].toString());
                        intent.putExtra("source", 1);
                        startActivity(intent);
                    }
                });
            }else{
                relatedContentButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent = new Intent(PDFView.this, PageLayoutFullSpeaker.class);
                        intent.putExtra("parentID", "0");
                        intent.putExtra("pageID", authorIds[0].toString());
                        intent.putExtra("userSort", "lastName");
                        intent.putExtra("source", 1);
                        startActivity(intent);
                    }
                });
            }
        }else if(sessionIds.length+authorIds.length >1) {
            relatedContentButton.setVisibility(View.VISIBLE);
            relatedContentButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent intent = new Intent(PDFView.this, DocListing.class);
                    intent.putExtra("abstractID", abstractID);
                    startActivity(intent);
                }
                            });
        }else{
            relatedContentButton.setVisibility(View.GONE);
        }
        ImageButton webButton= (ImageButton) findViewById(R.id.webButton);

        // Column 5 of the first row returned for this abstract is parsed as an integer, and a
        // value of 0 hides the info button. Integer.parseInt throws if the value isn't numeric.
        if(Integer.parseInt(dbh.getAbstractID(abstractID, "")[0][5])==0) {
            webButton.setVisibility(View.GONE);
        }
        // Closed after its last query. The click handlers below open their own helpers.
        dbh.close();

        webButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "infoButton.png"));
        // The info button is 10% of the shorter screen side, the same rule the back button uses.
        if(screenWidth > screenHeight) {
            params2 = webButton.getLayoutParams();
            params2.width = (int) (screenHeight * 0.1);
        } else{
            params2 = webButton.getLayoutParams();
            params2.width = (int) (screenWidth * 0.1);
        }

        webButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Notes activation for the eventID preference (default 1) picks which option list
                // opens. Both lists get the abstractID and answer under request code 1.
                DataBaseHelperNEW dbhnew = new DataBaseHelperNEW(PDFView.this, settings.getString("dataPath", ""));
                dbhnew.openDataBase();
                Intent intent;

                if (dbhnew.getNotesActivation(settings.getInt("eventID", 1)) == 0) {
                    intent = new Intent(PDFView.this, PDFOptionList.class);
                }else{
                    intent = new Intent(PDFView.this, PDFOptionListNotes.class);
                }
                intent.putExtra("abstractID", abstractID);
                dbhnew.close();
                startActivityForResult(intent,1);
            }
        });


    } // onCreate ends

    /**
     * Only request code 1 with RESULT_OK is handled. The "position" extra defaults to 0, so a
     * result without it opens the PDF.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to

        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // The chosen option's position in the option list
                Integer position = data.getIntExtra("position",0);
                if(position == 0){
                    // Opening and emailing write to external storage, so both need
                    // WRITE_EXTERNAL_STORAGE first. Without it the permission is requested and the
                    // chosen action is not run; once the permission is granted,
                    // onRequestPermissionsResult shows the option list again.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG,"Permission is granted");
                        showPdf();
                    } else {
                        Log.v(TAG,"Permission is revoked");
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }else if(position == 1){

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG,"Permission is granted");
                        sendEmail();
                    } else {
                        Log.v(TAG,"Permission is revoked");
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }else if(position == 2){
                    // Saving and adding a note use only the app database and need no permission.
                    saveDoc();
                }else if(position == 3){
                    addNote();
                }
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            final DataBaseHelperNEW dbh = new DataBaseHelperNEW(this,settings.getString("dataPath","") );
            dbh.openDataBase();
            Intent intent;

            if (dbh.getNotesActivation(settings.getInt("eventID", 1)) == 0) {
                intent = new Intent(PDFView.this, PDFOptionList.class);
            }else{
                intent = new Intent(PDFView.this, PDFOptionListNotes.class);
            }
            intent.putExtra("abstractID", abstractID);
            dbh.close();
            startActivityForResult(intent,1);
        }
    }

    /**
     * The note's pageID is the negated abstractID as text (abstractID 42 gives "-42"). Edit is
     * "no" and noteID is "0", for a new note.
     */
    public void addNote() {
        Intent intent = new Intent(this, NotesText.class);
        intent.putExtra("pageID",String.valueOf(-abstractID));
        intent.putExtra("edit","no");
        intent.putExtra("noteID","0");
        intent.putExtra("origin","doc");
        startActivity(intent);
    }
    /**
     * Toggles the saved state. Any row for this abstractID means the document is saved, so that
     * row is deleted; otherwise a row is inserted with the eventID preference (default 1).
     */
    public void saveDoc(){
        DataBaseHelperChecklist dbhchecklist = new DataBaseHelperChecklist(this,settings.getString("dataPath","") );
        dbhchecklist.openDataBase();

        Integer[] values = dbhchecklist.getAbstract(abstractID);
        if(values.length >0){
            dbhchecklist.deleteBriefcase(abstractID);

            Toast toast = Toast.makeText(PDFView.this, "This document has been removed from your saved documents.", Toast.LENGTH_SHORT);
            toast.show();
        }else{
            dbhchecklist.insertBriefcase(abstractID, settings.getInt("eventID", 1));
            Toast toast = Toast.makeText(PDFView.this, "This entry has been added to your saved documents", Toast.LENGTH_SHORT);
            toast.show();
        }
        dbhchecklist.close();

    }
    /**
     * Sends the external-storage copy through a chooser, with an empty recipient and subject. If
     * that copy is missing, it starts the download and spins until the task sets completedDoc,
     * then checks for the file again because a failed download deletes it.
     */
    public void sendEmail(){

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "pdfInsight2");
        myDir.mkdir();
        File file = new File(myDir, filename);
        if(!file.exists()) {
            completedDoc=false;
            new downloadPDF4Email().execute(this);
            // wait for the download to finish
            while(completedDoc==false){}
            if(!file.exists()) {
                Toast.makeText(this, "The file has not yet been downloaded, please try again", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The file is shared as a content URI under the app's FileProvider authority. The read and
        // write grant flags let the chosen app open it.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        emailIntent.setType("vnd.android.cursor.dir/email");
        String to[] = {""};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // the mail subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(emailIntent, "Emailing document.."));
    }
    /**
     * Opens the external-storage copy in another app registered for application/pdf. If the copy
     * is missing, it downloads it first, the same way sendEmail does.
     */
    public void showPdf(){
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "pdfInsight2");
        myDir.mkdir();
        File file = new File(myDir, filename);
        if(!file.exists()) {
            completedDoc=false;
            new downloadPDF4Email().execute(this);
            // wait for the download to finish
            while(completedDoc==false){}
            if(!file.exists()) {
                Toast.makeText(this, "The file has not yet been downloaded, please try again", Toast.LENGTH_LONG).show();
                return;
            }

        }
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        String type = "application/pdf";
        testIntent.setType(type);
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        Intent promptIntent = new Intent();
        promptIntent.setAction(Intent.ACTION_VIEW);

        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
        promptIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        promptIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        promptIntent.setDataAndType(uri, type);
        // startActivity throws ActivityNotFoundException when no app handles the PDF type, and
        // that case becomes a toast.
        try {
            startActivity(promptIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There is no app on this device that opens PDF documents.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Each call reopens the file and the renderer and draws only the requested page. index must
     * lie between 0 and pageCount - 1, which the swipe handlers keep after the first call.
     */
    private void showPage(int index) {

        try{
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

            PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);

            // The page count is read only once. With more than one page the swipe hint is shown;
            // otherwise the hint view is hidden.
            if (pageCount == 0) {
                pageCount = pdfRenderer.getPageCount();
                if (pageCount > 1) {
                    pdfText.setText("Please swipe left and right to see further pages");
                } else {
                    pdfText.setVisibility(View.GONE);
                }
            }
            PdfRenderer.Page currentPage = pdfRenderer.openPage(index);
            // Renders at a fixed width of 1000 px and scales the height by the same ratio. A 612 x
            // 792 page gives a ratio of about 1.634 and a 1000 x 1294 bitmap.
            final Integer bitmapWidth = 1000;
            float ratio = (float)bitmapWidth / (float)currentPage.getWidth();
            final Integer bitmapHeight = (int)((float)currentPage.getHeight() * ratio);

            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            imgView.setImageBitmap(bitmap);
            // The page, the renderer and the descriptor are closed in the reverse of their opening
            // order, because PdfRenderer requires an open page to be closed before the renderer.
            currentPage.close();
            pdfRenderer.close();
            fileDescriptor.close();

        }catch(IOException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {

        this.finish();
    }
    /**
     * Downloads url into pdfInsight2/filename only when that file is absent. completedDoc becomes
     * true when the task ends, whether the whole body has been written or an exception removed
     * the partial file. The method always returns "success".
     */
    class downloadPDF4Email extends AsyncTask<Context, Void, String> {
        /**
         * Runs on a background thread. The Context argument is not read; the url and filename come
         * from the enclosing activity.
         */
        @Override
        protected String doInBackground(Context... params) {

            try {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root, "pdfInsight2");
                myDir.mkdir();
                File file = new File(myDir, filename);
                if(!file.exists()) {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    URL website = new URL(PDFView.this.url);
                    HttpURLConnection c = (HttpURLConnection) website.openConnection();
                    c.setRequestMethod("GET");
                    c.connect();
                    // The status code is read but not compared. For an error status,
                    // HttpURLConnection.getInputStream throws, and the catch below handles it.
                    c.getResponseCode();

                    InputStream in = c.getInputStream();
                    // Copies the body in 1 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = in.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();
                    completedDoc=true;
                }

            } catch (final Exception e) {
                e.printStackTrace();
                // A failed download leaves no empty or partial copy to be taken for the document later.
                new File(new File(Environment.getExternalStorageDirectory().toString(), "pdfInsight2"), filename).delete();
            }
            // sendEmail and showPdf judge success only by whether the file exists once this flag
            // is set.
            completedDoc=true;
            return "success";
        }

    }

}
