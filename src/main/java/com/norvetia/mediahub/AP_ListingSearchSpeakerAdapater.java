/*
 * Feeds AP_ListingSearch entries to a list view in the same way as the general listing adapter,
 * building a fresh row for each position. Entries with a sort value of -3000 or less get the
 * highlight layout, and the rest get the plain one. Title, description and sort number are filled
 * in, and near-empty descriptions are hidden. Image handling differs from the general adapter: a
 * plain row with no image of its own shows the shared icon.png from the "dataPath" folder. Only a
 * highlighted row without an image hides the image view.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AP_ListingSearchSpeakerAdapater extends BaseAdapter{

    /**
     * Each instance keeps the list it was made with.
     */
    private ArrayList<AP_ListingSearch> searchArrayList;
    /**
     * Read only for "dataPath" from the "releaseInfo" preferences, the folder where both entry
     * images and icon.png are looked up.
     */
    final SharedPreferences sharedPreferences;

    private LayoutInflater mInflater;
    private Context context;

    public AP_ListingSearchSpeakerAdapater(Context context, ArrayList<AP_ListingSearch> results) {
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
     * The position doubles as the id, so ids change if the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View vi;
        // Inclusive threshold: -3000 selects the highlight layout, and -2999 selects the plain
        // one.
        if (searchArrayList.get(position).getSort() <= -3000){
            vi = mInflater.inflate(R.layout.ap_listinghighlight, null);
        }else{
            vi = mInflater.inflate(R.layout.ap_listing, null);
        }

        holder = new ViewHolder();
        holder.txtTitle = (TextView) vi.findViewById(R.id.title);
        holder.txtInfo = (TextView) vi.findViewById(R.id.infoDescription);
        holder.txtID = (TextView) vi.findViewById(R.id.ID);
        holder.image = (ImageView) vi.findViewById(R.id.profileImage);
        vi.setTag(holder);


        holder.txtTitle.setText(searchArrayList.get(position).getTitle());
        holder.txtInfo.setText(searchArrayList.get(position).getDes());
        // Descriptions of zero or one character hide the info line entirely instead of showing a
        // blank line.
        if (searchArrayList.get(position).getDes().length() < 2){
            holder.txtInfo.setVisibility(View.GONE);
        }
        // The sort value is shown through its toString text.
        holder.txtID.setText(searchArrayList.get(position).getSort().toString());
        // Names of four characters or fewer are treated as no image.
        if (searchArrayList.get(position).getImage().length() <= 4) {
            if (searchArrayList.get(position).getSort() <= -3000){
                holder.image.setVisibility(View.GONE);
            }else{
                // A plain row with no image falls back to icon.png in the dataPath folder, so
                // every plain row keeps an image.
                holder.image.setImageDrawable(BitmapDrawable.createFromPath(sharedPreferences.getString("dataPath", "") + "/icon.png"));
            }
        }else{
            // "/uploads/" is removed from the stored name before it is joined to dataPath with a
            // slash, so "/uploads/b.png" becomes dataPath + "/b.png".
            holder.image.setImageDrawable(BitmapDrawable.createFromPath(sharedPreferences.getString("dataPath", "")+ "/" + searchArrayList.get(position).getImage().replace("/uploads/", "")));
        }

        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Both sides are set to 15% of screen width, truncated to int; a 720 px wide screen gives
        // a 108 by 108 image.
        holder.image.getLayoutParams().height = (int) (displaymetrics.widthPixels * 0.15);
        holder.image.getLayoutParams().width = (int) (displaymetrics.widthPixels * 0.15);

        return vi;
    }

    /**
     * Holds the row's title, info, ID and image views, and is stored on the row with setTag.
     */
    static class ViewHolder {
        TextView txtTitle;
        TextView txtInfo;
        TextView txtID;
        ImageView image;
    }
}
