/*
 * Shows a grid of entries that belong to the parent item passed in the launching intent, for the
 * event ID held in preferences. GetSearchResults loads the rows from the database into the
 * checklist field and turns them into adapter items in the same order. The grid's click handler
 * later indexes checklist by that position to choose the page to open. The top logo returns to
 * MainActivity on a fresh task, and the back button simply finishes.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qr.encoder.QRCodeEncoder;

public class ExhibitorListing extends Activity 
{


	String identifier;
	String[] listContent;
	String[] lastID;
	ListView myList;
	Integer num;
	String[] finalData;
	Boolean flag = false;
	private DataBaseHelperChecklist db;
	EditText input;
	QRCodeEncoder qrCodeEncoder;
	DataBaseHelperChecklist dbC;
	Integer parentID;
	private String LOG_TAG = "GenerateQRCode";
	String title;
	String subTitle;
	private String[][] checklist;
	private ImageButton doneButton;
	SharedPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitorlisting);
		
		DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, and parentID has to be set here before GetSearchResults
		// runs, because it filters the query.
		parentID = bundle.getInt("parentID");
		title = bundle.getString("title");
		subTitle = bundle.getString("subTitle");
		
		
		ImageButton imageview = (ImageButton) findViewById(R.id.logo);
		imageview.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		if (imageview.getDrawable() != null) {
			// The logo is stretched to the full screen width and its height scaled by the same
			// ratio to keep its aspect: a 540x100 image on a 1080-pixel-wide screen gives ratio
			// 2.0 and a height of 200.
			float ratio = (float) displaymetrics.widthPixels / (float) imageview.getDrawable().getIntrinsicWidth();
			imageview.getLayoutParams().width = displaymetrics.widthPixels;
			imageview.getLayoutParams().height = (int) ((float) imageview.getDrawable().getIntrinsicHeight() * ratio);
		}
		imageview.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		        Intent home = new Intent(ExhibitorListing.this, MainActivity.class);
		        // NEW_TASK with CLEAR_TASK discards the activities in the current task, so
		        // MainActivity becomes the only screen.
		        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		        startActivity(home);
		    }
		});
		
		TextView headingLabel = (TextView) findViewById(R.id.HeadingLabel);
		headingLabel.setText(title);
		
		
		GridView layoutGrid = (GridView) findViewById(R.id.gridview);
		ArrayList<EventListingSearch> searchResults = GetSearchResults();
		EventListingAdapter adapter = (new EventListingAdapter(ExhibitorListing.this, searchResults));
		layoutGrid.setAdapter(adapter);
		ViewGroup.LayoutParams params = layoutGrid.getLayoutParams();
		// The grid height is fixed at 2000 pixels rather than measured from its content.
		params.height = 2000;
		layoutGrid.setLayoutParams(params);
		
		layoutGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, android.view.View v, int position, long id)
			{

				Intent intent = new Intent(ExhibitorListing.this, PageLayoutFullSpeaker.class);
				intent.putExtra("parentID", parentID.toString());	
				// Position maps straight to a checklist row because GetSearchResults adds one item
				// per row in order; column 0 is the page ID and column 2 the sort value, both
				// passed on as strings.
				intent.putExtra("pageID", checklist[position][0]);	
				intent.putExtra("userSort", checklist[position][2]);		
				intent.putExtra("source", 1);
				

				startActivity(intent);	

			}
		});
		
		
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// The bottom bar takes 6% of the screen height, truncated: 1920 pixels gives 115.
		rl.getLayoutParams().height = (int)(displaymetrics.heightPixels * 0.06);
		
		Button backButton = (Button) findViewById(R.id.backButton);
		// A null transformation method shows the label text as stored, with no caps transformation
		// from the style.
		backButton.setTransformationMethod(null);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int)(displaymetrics.widthPixels * 0.2);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				ExhibitorListing.this.onBackPressed();				
			}
		});
		
		
	}
	
	public void onBackPressed()
	{
        finish();	
		
	}
	
	
	private ArrayList<EventListingSearch> GetSearchResults()
	{

		ArrayList<EventListingSearch> results = new ArrayList<EventListingSearch>();
		EventListingSearch sr = new EventListingSearch();

		DataBaseHelperNEW db = new DataBaseHelperNEW(ExhibitorListing.this, settings.getString("dataPath", ""));
		
		db.openDataBase();	
		// Rows are filtered by the stored event ID, which falls back to 1 when none has been
		// chosen, and by parentID; the database is closed as soon as the array is read.
		checklist = db.getGridUsers(settings.getInt("eventID", 1), parentID);
		db.close();

		for(int i = 0; i < checklist.length; i++){

			// A row with no ID still adds an empty item, which keeps list positions aligned with
			// checklist for the click handler; a non-numeric ID makes parseInt throw.
			if(checklist[i][0] != null){
				sr.setExID(Integer.parseInt(checklist[i][0]));	     	
				sr.setImage(checklist[i][1]);
				sr.setSorting(checklist[i][2]);
			}

			results.add(sr);
			sr = new EventListingSearch();


		}

		return results;

	}
	
	
		
}
