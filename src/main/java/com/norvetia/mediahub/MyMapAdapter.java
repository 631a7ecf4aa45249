/*
 * Adapts a list of map listing entries for a navigation list. Each row shows the entry's position,
 * name and company text in colours taken from the "releaseInfo" preferences, with the row's image,
 * highlight, booking and agenda buttons hidden. updateResults swaps in a new list and triggers a
 * redraw. getView inflates a fresh row on every call, so recycled views are not reused.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyMapAdapter extends BaseAdapter {
	/**
	 * Static, so all instances share one list, and the latest constructor or updateResults call
	 * sets it for every one of them.
	 */
	private static ArrayList<GoogleMapListingSearch> searchArrayList;
	
	DataBaseHelperChecklist db;
	private Context context;
	private LayoutInflater mInflater;

	public MyMapAdapter(Context c, ArrayList<GoogleMapListingSearch> results) {
		searchArrayList = results;

		this.context = c;
		mInflater = LayoutInflater.from(c);
	}
	
	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	 
	/**
	 * Replaces the list by reference and tells the attached view to query getCount and getView
	 * again.
	 */
	public void updateResults(ArrayList<GoogleMapListingSearch> results) {
        searchArrayList = results;
        //Triggers the list update
        notifyDataSetChanged();
    }
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		holder = new ViewHolder();

		// convertView is ignored and a new row is inflated each time, so the holder set as the tag
		// below is never read back in this class.
		convertView = mInflater.inflate(R.layout.navigationlistviewitem, null);

		holder.llayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutNav);
		holder.txtLink = (TextView) convertView.findViewById(R.id.link);
		holder.txtTitle = (TextView) convertView.findViewById(R.id.infoText);
		// Colours are read from preferences for every row. The link uses mainColor, and the title
		// and description use headerColor, all defaulting to "#333333". Color.parseColor throws on
		// a malformed stored string.
		holder.txtLink.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
		holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("headerColor", "#333333")));
		holder.image = (ImageView) convertView.findViewById(R.id.profileImage);
		holder.hightlightImage = (ImageView) convertView.findViewById(R.id.highlightImage);
		holder.hightlightImage.setVisibility(View.GONE);
        
		holder.bookOn = (ImageButton) convertView.findViewById(R.id.bookon);
		holder.bookOn.setVisibility(View.GONE);
		
		holder.agendaImg = (ImageButton) convertView.findViewById(R.id.agendaImg);
		holder.agendaImgOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);
		
		holder.txtDes = (TextView) convertView.findViewById(R.id.infoDescription);
		holder.txtDes.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("headerColor", "#333333")));
		holder.txtID = (TextView) convertView.findViewById(R.id.ID);

		convertView.setTag(holder);

		// The text mapping does not follow the view names: the link shows getPosition, the title
		// shows getName and the description shows getCompany.
		holder.txtLink.setText(searchArrayList.get(position).getPosition());
		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getCompany());
		
		// Both agenda buttons are hidden here, and with the profile image below this leaves a
		// text-only row alongside the highlight and booking button hidden above.
		holder.agendaImg.setVisibility(View.GONE);
		holder.agendaImgOn.setVisibility(View.GONE);

		holder.image.setVisibility(View.GONE);
		holder.txtID.setText(searchArrayList.get(position).getContactID().toString());
					
		return convertView;

	}
	
	static class ViewHolder {
		ImageButton agendaImg;
		ImageButton agendaImgOn;
		ImageButton bookOn;
		ImageView image;
		ImageView hightlightImage;
        LinearLayout llayout;
		TextView txtTitle;
		TextView txtLink;
		TextView txtDes;
		TextView txtID;
	}
}
