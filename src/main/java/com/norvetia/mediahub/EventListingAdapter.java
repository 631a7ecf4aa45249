/*
 * Grid-style adapter that shows each EventListingSearch row as a single square ImageView, reusing
 * the recycled view when one is passed in. The picture is decoded from a file under the dataPath
 * preference, and every view is sized from the screen width whether or not a picture was found.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class EventListingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each instance keeps the list it was made with.
     */
    private ArrayList<EventListingSearch> searchArrayList;
    final SharedPreferences sharedPreferences;

    public EventListingAdapter(Context c,
                               ArrayList<EventListingSearch> results) {
        mContext = c;
        this.searchArrayList = results;

        sharedPreferences = mContext.getSharedPreferences(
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
        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            imageView.setPadding(0, 0, 0, 0);
        } else {
            imageView = (ImageView) convertView;
        }

        // The path is dataPath + "/" + the image string with "/uploads/" removed, so
        // "/uploads/x.jpg" becomes dataPath + "/x.jpg".
        File imgFile = new File(sharedPreferences.getString("dataPath", "") + "/"  +   searchArrayList.get(position).getImage().replace("/uploads/",""));

        // When the file is absent no bitmap is set, so a recycled view keeps the picture it showed
        // before.
        if(imgFile.exists()){

            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            imageView.setImageBitmap(myBitmap);
            // The view ID is set to the list position only when a picture was loaded.
            imageView.setId(position);

        }


        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();


        // Each side is 30% of screen width, so 1080 px gives 324 by 324.
        imageView.getLayoutParams().height = (int) (metrics.widthPixels * 0.3);
        imageView.getLayoutParams().width = (int) (metrics.widthPixels * 0.3);



        return imageView;
    }
}
