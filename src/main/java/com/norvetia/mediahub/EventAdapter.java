/*
 * Adapter that turns EventSearchResults rows into list items for EventSelection, inflating a fresh
 * layout on every call instead of reusing convertView. Rows with page ID -1000 use the black
 * separator layout, and other rows use the normal item layout. Each view is filled with the title,
 * the HTML-rendered info text, the page ID and a logo loaded from the app data directory.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {
	/**
	 * Static, so every adapter instance reads the list passed to the most recent constructor.
	 */
	private static ArrayList<EventSearchResults> searchArrayList;

	private LayoutInflater mInflater;
	/**
	 * Supplies dataPath, the directory that image paths in the rows are resolved against.
	 */
	final SharedPreferences sharedPreferences;
	private Context contxt;

	public EventAdapter(Context context,
			ArrayList<EventSearchResults> results) {
		searchArrayList = results;

		this.contxt = context;
		mInflater = LayoutInflater.from(context);

		sharedPreferences = context.getSharedPreferences(
				"releaseInfo", Context.MODE_PRIVATE);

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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row without a page ID gets no view of its own, and the incoming convertView is
		// returned unchanged.
		if (searchArrayList.get(position).getPageID() != null) {

			if (searchArrayList.get(position).getPageID() == -1000) {
				convertView = mInflater
						.inflate(R.layout.introitemblack, null);

			} else {

				convertView = mInflater.inflate(R.layout.introitem, null);
			}

			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.Title);
			holder.txtDes = (TextView) convertView
					.findViewById(R.id.Description);
			holder.imLogo = (ImageView) convertView
					.findViewById(R.id.logo);
			holder.txtID = (TextView) convertView.findViewById(R.id.ID);

			convertView.setTag(holder);

			holder.txtTitle.setText(searchArrayList.get(position).getTitle());
			holder.txtDes.setText(Html.fromHtml(searchArrayList.get(position)
					.getAppInfo()));
			holder.txtID.setText(searchArrayList.get(position).getPageID()
					.toString());

			// Image strings of three characters or fewer fall back to the app icon. Longer ones
			// lose their "/uploads/" part, so "/uploads/a.png" loads from dataPath + "/a.png".
			if (searchArrayList.get(position).getImage().length() > 3) {
				Drawable drawable = BitmapDrawable.createFromPath(sharedPreferences.getString("dataPath", "") + "/"  +
						searchArrayList.get(position).getImage().replace("/uploads/",""));
				holder.imLogo.setImageDrawable(drawable);

			} else {
				holder.imLogo.setImageResource(R.drawable.icon);
			}


			DisplayMetrics metrics = contxt.getResources().getDisplayMetrics();
			// The logo is square at a tenth of screen width, so a screen 1080 px wide gives 108 by
			// 108.
			holder.imLogo.getLayoutParams().height = (int) (metrics.widthPixels * 0.1);
			holder.imLogo.getLayoutParams().width = (int) (metrics.widthPixels * 0.1);

		}
		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle;
		TextView txtDes;
		TextView txtID;
		ImageView imLogo;
	}
}
