/*
 * Turns a list of NotesSearchResults into rows for the notes ListView. Rows with a page ID at or
 * below -3000 use the header layout and the altColor preference; all other rows use the item
 * layout and mainColor, both read from "releaseInfo". getView inflates a new view on every call
 * and never reuses convertView.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NotesCustomBaseAdapter extends BaseAdapter {
	 
	 /**
	  * Static, so building another adapter replaces the list that every instance shows.
	  */
	 private static ArrayList<NotesSearchResults> searchArrayList;
 	private Context mCtxt;
	
	private LayoutInflater mInflater;
	 
	 public NotesCustomBaseAdapter(Context context, ArrayList<NotesSearchResults> results) {
		 mCtxt = context;
	  searchArrayList = results;
	  mInflater = LayoutInflater.from(context);
	 }
	 
	 public int getCount() {
	  return searchArrayList.size();
	 }
	 
	 public Object getItem(int position) {
	  return searchArrayList.get(position);
	 }
	 
	 public long getItemId(int position) {
	  // The row position doubles as the item ID.
	  return position;
	 }
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		 	View vi;
	       
	    	   // Header rows are recognised by the same -3000 threshold that Notes uses to ignore
	    	   // taps on them.
	    	   if (searchArrayList.get(position).getPageID() <= -3000)
	    		   vi = mInflater.inflate(R.layout.notesseperatoritemtview, null);
	    	   else
	    		   vi = mInflater.inflate(R.layout.noteslistitemtview, null);
	  ViewHolder holder = new ViewHolder();
	  holder.txtChecklistSession = (TextView) vi.findViewById(R.id.checklistSession);
	  holder.txtChecklistSession.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
	  holder.txtChecklist = (TextView) vi.findViewById(R.id.checklist);
	  holder.txtChecklist.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
	  
	  // Header rows override the main color set just above with altColor.
	  if (searchArrayList.get(position).getPageID() <= -3000) {
		  holder.txtChecklistSession.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("altColor", "#333333")));
		  holder.txtChecklist.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("altColor", "#333333")));
	  }
	  
	  holder.txtID = (TextView) vi.findViewById(R.id.ID);

	  vi.setTag(holder);
	  
	  holder.txtChecklistSession.setText(searchArrayList.get(position).getChecklistSession());
	  holder.txtChecklist.setText(searchArrayList.get(position).getChecklist());
	  // pageID must be non-null here, because toString is called on it.
	  holder.txtID.setText(searchArrayList.get(position).getPageID().toString());

	  return vi;
	 }
	 
	 /**
	  * Attached to each row as its tag, but never read back, since views are inflated fresh each
	  * time.
	  */
	 static class ViewHolder {
	  TextView txtChecklistSession, txtChecklist, txtID;
	 }
	}
