/*
 * Binds a list of MyAgendaSearchResults to myagendaitemview rows and reuses inflated rows through
 * a ViewHolder stored in the view tag. Level-1 items render as headers with the info button
 * hidden. Other items show a title and times plus a button that deletes the entry from the
 * checklist database at the stored data path. That delete then removes the entry from the held
 * list and refreshes the view. The constructor stores the given list without copying it, so
 * deletions also shrink the caller's list.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAgendaAdapter extends BaseAdapter { 
	private Context context;
    private LayoutInflater mInflater;
    /**
     * Each instance keeps the list it was made with.
     */
    private ArrayList<MyAgendaSearchResults> searchArrayList;
    /**
     * Read when a delete button is clicked, to locate the checklist database through "dataPath".
     */
    final SharedPreferences sharedPreferences;

    public MyAgendaAdapter(Context context, ArrayList<MyAgendaSearchResults> results) {
    	searchArrayList = results;
		this.context = context;
        mInflater = LayoutInflater.from(context);
        sharedPreferences = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    /**
     * The id is simply the position, so ids shift down by one for every row after a removed entry.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called from the delete listeners after the list shrinks, so the list view re-queries
     * getCount and rebinds its rows.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Text colours are set only when a row is inflated, from "mainColor" with "#333333" as the
        // default. Recycled rows keep the colour they had.
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.myagendaitemview, null);
            holder = new ViewHolder();
            holder.txtWeekday = (TextView) convertView.findViewById(R.id.weekday);
            holder.txtWeekday.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
            holder.txtTitle = (TextView) convertView.findViewById(R.id.Title);
            holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
            holder.txtID = (TextView) convertView.findViewById(R.id.ID);
            holder.imLogo = (ImageButton) convertView.findViewById(R.id.infoImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Header rows put the date in the weekday view and the weekday name in the title view.
        if(searchArrayList.get(position).getLevel()==1){
        	holder.txtWeekday.setText(searchArrayList.get(position).getDate());
        	holder.txtTitle.setText(searchArrayList.get(position).getWeekday());
        	holder.imLogo.setVisibility(View.GONE);
        }else{
        	// Start and end are joined with no separator, so any spacing between them must already
        	// be in the values.
        	holder.txtTitle.setText(searchArrayList.get(position).getStart() + searchArrayList.get(position).getEnd());
        	// Visibility is reset to VISIBLE first because a recycled row may have been hidden by
        	// a header or by the rule below.
        	holder.imLogo.setVisibility(View.VISIBLE);
        	// The button stays hidden for page ids above 10000 or pre-populated entries, e.g.
        	// 10001 hides it while 10000 shows it.
        	if(searchArrayList.get(position).getPageID()>10000||searchArrayList.get(position).getPrePop()==1){
        		holder.imLogo.setVisibility(View.GONE);
        	}
        	if(searchArrayList.get(position).getPageID()<0){
        		holder.txtWeekday.setText(searchArrayList.get(position).getTitle());
        		// The listener captures this bind's position; a click deletes by page id in the
        		// database and removes that list index, and only then closes the helper.
        		holder.imLogo.setOnClickListener(new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                    	 DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(context,sharedPreferences.getString("dataPath", ""));
            			 myDbHelper.openDataBase();
            			 myDbHelper.deleteAgenda(searchArrayList.get(position).getPageID());
            			 searchArrayList.remove(position);
            			 notifyDataSetChanged();
                    	 myDbHelper.close();
                     }
        		});
        	}else{
        		holder.txtWeekday.setText(searchArrayList.get(position).getTitle());
        		holder.imLogo.setOnClickListener(new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                    	 DataBaseHelperChecklist myDbHelper = new DataBaseHelperChecklist(context,sharedPreferences.getString("dataPath", ""));
            			 myDbHelper.openDataBase();
            			 myDbHelper.deleteAgenda(searchArrayList.get(position).getPageID());
            			 searchArrayList.remove(position);
            			 notifyDataSetChanged();
                    	 myDbHelper.close();
                     }
        		});
        	}
        	
        }
        
        // Every row shows its page id, headers included; toString is called on the returned
        // object, so a null page id throws here.
        holder.txtID.setText(searchArrayList.get(position).getPageID().toString());

        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView txtWeekday;
        TextView txtTitle;
        TextView txtID;
        ImageButton imLogo;
      }
}
