/*
 * Adapts a list of DocumentSearchListingSearch items to rows of the briefcaseitemview layout,
 * showing only the title and colouring it from preferences. Rows are recycled through a ViewHolder
 * stored as the view's tag, so child lookups happen once per inflated view.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class DocumentSearchListingBaseAdapter extends BaseAdapter
{
    private Context mCtxt;
    private LayoutInflater mInflater;
    /**
     * Static, so constructing another adapter replaces the list seen by every existing instance.
     */
    private static ArrayList<DocumentSearchListingSearch> searchArrayList;

    public DocumentSearchListingBaseAdapter(Context context, ArrayList<DocumentSearchListingSearch> results)
    {
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
        mCtxt = context;
    }

    public int getCount()
    {
        return searchArrayList.size();
    }

    public Object getItem(int position)
    {
        return searchArrayList.get(position);
    }

    public long getItemId(int position)
    {
        // The position serves as the item id, so ids shift if the list changes.
        return position;
    }

    static class ViewHolder
    {
        TextView txtTitle;
        TextView txtLink;
        TextView txtDes;
        TextView txtAdd;
        TextView txtID;
        ImageButton reddot;
        ImageButton reddotOn;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its children; a recycled row reuses the
        // holder from its tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.briefcaseitemview, null);
            holder = new ViewHolder();
            holder.txtLink = (TextView) convertView.findViewById(R.id.link);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtDes = (TextView) convertView.findViewById(R.id.description);
            holder.txtID = (TextView) convertView.findViewById(R.id.ID);
            holder.txtAdd = (TextView) convertView.findViewById(R.id.Add);
            holder.reddotOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);
            holder.reddot = (ImageButton) convertView.findViewById(R.id.agendaImg);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtTitle.setText(searchArrayList.get(position).getTitle());

        // Items with add 1 take "altColor" and all others take "mainColor", both defaulting to
        // "#333333"; getAdd must not be null here, or unboxing throws.
        if(searchArrayList.get(position).getAdd() == 1)
        {
            SharedPreferences settings = mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
            holder.txtTitle.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
        }
        else
        {
            SharedPreferences settings = mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
            holder.txtTitle.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        }

        // Hiding runs on every call, not only at inflation, so a recycled row never shows fields
        // left over from another use.
        holder.txtDes.setVisibility(View.GONE);
        holder.txtID.setVisibility(View.GONE);
        holder.txtAdd.setVisibility(View.GONE);
        holder.txtLink.setVisibility(View.GONE);
        holder.reddotOn.setVisibility(View.GONE);
        holder.reddot.setVisibility(View.GONE);

        return convertView;
    }
}
