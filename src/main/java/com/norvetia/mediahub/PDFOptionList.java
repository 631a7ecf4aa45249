/*
 * Shows a list of actions for one abstract and returns the tapped row's index to the caller.
 * onCreate reads preferences, builds the options from the database, then attaches a
 * PDFArrayAdapter. When column 6 of the abstract row is 0, only "Show in PDF viewer" and "Email"
 * appear. Otherwise a third entry reads "Remove Document" if the checklist database already holds
 * the abstract, or "Save Document" if not. A tap sets RESULT_OK with the index under "position"
 * and finishes.
 */
package com.norvetia.mediahub;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PDFOptionList extends ListActivity {
	
	/**
	 * Rows in display order; a row's index here is the value returned as "position".
	 */
	private List<Country> optionList;
    String[] optionNames;
    int[] imgs;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	//Get preferences
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    
    	super.onCreate(savedInstanceState);
        // This must run before the adapter is built, since it creates optionList.
        populateOptionList();
        ArrayAdapter<Country> adapter = new PDFArrayAdapter(this, optionList);
        setListAdapter(adapter);

		// assign event handler
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Country option = optionList.get(position);
				Intent resultIntent = new Intent();
				// The result is the index, so 0 is PDF, 1 is Email and 2 is Save or Remove
				// Document.
				resultIntent.putExtra("position", position);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
    }
    private void populateOptionList()
    {
        optionList = new ArrayList<Country>();
        DataBaseHelperNEW myDbHelper;
        myDbHelper = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        myDbHelper.openDataBase();
        
        //Read in passed parameters
        Bundle bundle = getIntent().getExtras();
        // The abstract id comes from the "abstractID" int extra (default 1). The first returned
        // row must exist and column 6 must be numeric, or the lookup or parseInt throws.
        String[][] data = myDbHelper.getAbstractID(bundle.getInt("abstractID", 1), "");
        
        //Choose options
        if(Integer.parseInt(data[0][6])==0)
        {
        	imgs = new int[] { R.drawable.popuppdf, R.drawable.popupemail};
        	optionNames = new String[] {"Show in PDF viewer", "Email"};
        }
        else 
        {
        	imgs = new int[] { R.drawable.popuppdf, R.drawable.popupemail, R.drawable.popupbriefcase};
          	
        	//Open the checklist database for use
	  		DataBaseHelperChecklist myNotesHelper;
	        myNotesHelper = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
	        myNotesHelper.openDataBase();
	        // A non-empty result means the abstract is already stored, so the third option offers
	        // removal instead.
	        Integer[] note = myNotesHelper.getAbstract(bundle.getInt("abstractID", 1));
        	
	        //work out what to display
	  		if(note.length>0)
	        {
		        optionNames = new String[] {"Show in PDF viewer", "Email", "Remove Document"};
	        }else optionNames = new String[] {"Show in PDF viewer", "Email", "Save Document"};
	  		
	  		myNotesHelper.close();
         }
        myDbHelper.close();
        
        // imgs and optionNames must have the same length and order; icon i goes with name i.
        for(int i=0;i<optionNames.length;i++)
        {
            optionList.add(new Country(optionNames[i], getResources().getDrawable(imgs[i])));
        }
    }

    /**
     * Pairs an option label with its icon; both are set once in the constructor, and no setters
     * exist.
     */
    public class Country{
        
        private String name;
        private Drawable icon;

        public Country(String name, Drawable icon){
            super();
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }


        public Drawable getIcon() {
            return icon;
        }
    }
}
