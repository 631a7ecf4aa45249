/*
 * Builds each row of PDFOptionList's list from the pdfoption layout, showing an option's name and
 * icon. A ViewHolder stored in the row's tag caches both child views, so recycled rows skip
 * findViewById.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PDFArrayAdapter extends ArrayAdapter<PDFOptionList.Country> {
	private final Activity context;
	private final List<PDFOptionList.Country> list;

	/**
	 * Holds the two child views of one row; it is created once per inflated row and reused
	 * whenever that row is recycled.
	 */
	static class ViewHolder {
		protected TextView name;
		protected ImageView icon;
	}

	public PDFArrayAdapter(Activity context, List<PDFOptionList.Country> list) {
		super(context, R.layout.pdfoption, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		// A new row is inflated only when the list passes no recycled view; a recycled row already
		// carries its holder in the tag.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.pdfoption, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) rowView.findViewById(R.id.name);
			viewHolder.icon = (ImageView) rowView.findViewById(R.id.flag);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.name.setText(list.get(position).getName());
		// Both fields are reset on every call, because a recycled row still shows the option it
		// displayed before.
		holder.icon.setImageDrawable(list.get(position).getIcon());

		return rowView;
	}
}
