/*
 * Lists the business card contacts stored in the checklist database and opens the one the user
 * taps. onCreate applies the stored theme, scales the header logo and sets heading fonts from
 * assets. It then builds the rows with GetSearchResults and binds them through
 * MyCustomBaseAdapter3. Tapping a row starts BusinessCard with that contact's ID and finishes this
 * list, so the list is read again from the database when it is next opened.
 */
package com.norvetia.mediahub;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BusinessCardListing extends ListActivity {




    String[] listContent;
    ListView myList;
    String identifier;
    SharedPreferences settings;
    Boolean flag = false;


    Integer num;
    private ImageButton doneButton;
    private DataBaseHelperChecklist db;
    /**
     * Contact rows from getContacts. The field is static, so the rows last loaded stay on the
     * class across instances until the next load replaces them.
     */
    private static String[][] checklist;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movingchecklistfirst);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "topBarHome.png"));
        if (logo.getDrawable() != null) {
            float ratio = (float) metrics.widthPixels / (float) logo.getDrawable().getIntrinsicWidth();
            logo.getLayoutParams().width = metrics.widthPixels;
            logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * ratio);
        }

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessCardListing.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Font file names come from preferences, with defaults, and are loaded from the assets
        // "fonts" folder.
        Typeface mainFont = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
        Typeface boldFont = Typeface.createFromAsset(getAssets(),  "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

        TextView label = (TextView) findViewById(R.id.HeadingLabel);
        label.setText("Your saved contacts:" );
        label.setTypeface(boldFont);

        label = (TextView) findViewById(R.id.infoTextOne);
        label.setText("Please click on each item to view the details:" );
        label.setTypeface(mainFont);


        final ArrayList<BusinessCardListingSearch> results = GetSearchResults();
        final ListView listView = (ListView) findViewById(android.R.id.list);
        final MyCustomBaseAdapter3 myAdapter = new MyCustomBaseAdapter3(this, results);
        listView.setAdapter(myAdapter);
        // The adapter holds the BusinessCardListingSearch items in list order, so
        // getItemAtPosition returns the tapped contact.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Open the selected contact's card
                BusinessCardListingSearch ds = (BusinessCardListingSearch) listView.getItemAtPosition(position);

                // The extras tell BusinessCard which contact to show: parent "0", sort "lastName"
                // and source 1.
                Intent intent = new Intent(BusinessCardListing.this, BusinessCard.class);
                intent.putExtra("parentID","0");
                intent.putExtra("contactID",ds.getContactID());
                intent.putExtra("userSort","lastName");
                intent.putExtra("source",1);
                BusinessCardListing.this.startActivity(intent);
                // The list finishes itself after opening a card, so the card does not return to
                // this instance.
                BusinessCardListing.this.finish();

            }
        });




        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        relativeLayout.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "bottomNavBarAlpha.png"));
        // The bottom bar is 6% of the screen height, for example 115 pixels on a 1920-pixel-tall
        // screen.
        relativeLayout.getLayoutParams().height = (int) (metrics.heightPixels * 0.06);


        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","") + "back.png"));
        backButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        backButton.getLayoutParams().height = (int) (metrics.widthPixels * 0.1);
        backButton.setText(settings.getString("Back","Back"));
        // Clearing the transformation method shows the caption as stored, not as the button style
        // would transform it, for example into all caps.
        backButton.setTransformationMethod(null);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BusinessCardListing.this.onBackPressed();
            }
        });

    }


    @Override
    public void onBackPressed() {


        BusinessCardListing.this.finish();

    }

    /**
     * Reads every contact row once, closes the database, and maps each row to one list item.
     * Column 0 is parsed as the contact ID.
     */
    private ArrayList<BusinessCardListingSearch> GetSearchResults() {


        ArrayList<BusinessCardListingSearch> results = new ArrayList<BusinessCardListingSearch>();

        BusinessCardListingSearch bcSearch = new BusinessCardListingSearch();


        db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
        db.openDataBase();
        checklist = db.getContacts();
        db.close();
        for(int i = 0; i < checklist.length; i++) {
            // A row whose column 0 is null still adds an item, but with no fields set, so the item
            // count always equals the row count.
            if(checklist[i][0] != null) {
                bcSearch.setContactID(Integer.parseInt(checklist[i][0]));
                // The name joins column 2 and column 1 with a comma, so a row with "Given" in
                // column 1 and "Surname" in column 2 shows "Surname, Given".
                bcSearch.setName(checklist[i][2] + ", " + checklist[i][1]);
                bcSearch.setCompany(checklist[i][3]);
                // The second line shows column 4 above column 3, which is also the company.
                bcSearch.setPosition(checklist[i][4] + "\n" + checklist[i][3]);
            }

            results.add(bcSearch);
            // A fresh object is made after each add, so no two items share one instance.
            bcSearch = new BusinessCardListingSearch();
        }

        return results;
    }
}
