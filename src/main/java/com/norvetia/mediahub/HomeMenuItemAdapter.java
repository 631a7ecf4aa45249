/*
 * Backs the home menu's tiles with a fixed HomeMenuItem array: getView inflates or reuses a tile
 * and fills it from the item at that position. The data folder and bold font are read once in the
 * constructor and reused for every tile.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The home menu's grid tiles: each item's icon and title, with a red dot while it has unread
 * notifications. Positions match the items array.
 */
public class HomeMenuItemAdapter extends BaseAdapter {

	private HomeMenuItem[] items;
	private LayoutInflater mInflater;
	private String dataPath;
	private Typeface font;

	public HomeMenuItemAdapter(Context context, HomeMenuItem[] items) {
		this.items = items;
		mInflater = LayoutInflater.from(context);
		// Read once here, so icons come from the data folder set when the adapter was built.
		dataPath = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", "");
		// Loads the bold font from the assets' fonts folder, with the file named by the mainBold
		// preference.
		font = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainBold", "FS Albert Pro-Bold.otf"));
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled tile keeps its old contents, so every field, the dot's visibility included,
		// is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.homemenuitem, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.profileImage)).setImageDrawable(BitmapDrawable.createFromPath(dataPath + items[position].getIcon()));
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(items[position].getItemName());
		title.setTypeface(font);
		convertView.findViewById(R.id.reddot).setVisibility(items[position].getNotification() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
