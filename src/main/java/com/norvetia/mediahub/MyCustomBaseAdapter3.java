/*
 * Backs a list of saved business-card contacts, showing the company, name, position and contact ID
 * on each row. Each row's red dot deletes that contact from the checklist database and from the
 * list. Rows are recycled through a ViewHolder kept in the view tag, and the delete listener is
 * rebound on every getView so that it acts on the row's current position.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class MyCustomBaseAdapter3 extends BaseAdapter 
{
    /**
     * Static, so every instance reads the same list, and constructing another adapter replaces it
     * for all of them. The list passed in is stored by reference rather than copied.
     */
    private static ArrayList<BusinessCardListingSearch> searchArrayList;

    private Context mCtxt;
	private LayoutInflater mInflater;
	final SharedPreferences sharedPreferences;

    public MyCustomBaseAdapter3(Context context, ArrayList<BusinessCardListingSearch> results)
    {
        searchArrayList = results ;
        mCtxt = context;
        mInflater = LayoutInflater.from(context);
        //setup an shared sharedPreferences
		sharedPreferences = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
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
        // Item IDs are positions, so they shift after a delete.
        return position;
    }
  
    public View getView(final int position, View convertView, ViewGroup parent) 
    { 
    	ViewHolder holder ;
   	 
         // Child views are inflated and cached only when no recycled row is offered; otherwise the
         // holder stored in the row's tag is reused.
         if (convertView == null) 
        {
        	convertView = mInflater.inflate(R.layout.businesscarditemview, null);
            holder = new ViewHolder();
            holder.txtLink = (TextView) convertView.findViewById(R.id.link);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtDes = (TextView) convertView.findViewById(R.id.description);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.reddot);
            holder.txtID = (TextView) convertView.findViewById(R.id.ID);
            
            convertView.setTag(holder); 
        }
         else 
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtLink.setText(searchArrayList.get(position).getCompany());
        holder.txtTitle.setText(searchArrayList.get(position).getName() );
        holder.txtDes.setText(searchArrayList.get(position).getPosition());
        holder.txtID.setText(searchArrayList.get(position).getContactID().toString());
        
        // Rebound on each call, so a recycled row's button deletes the contact now at this
        // position rather than the one the row showed before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
        		//delete from local database
        		DataBaseHelperChecklist db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath", ""));
        		db.openDataBase();
        		 
        		// The database row is removed by contact ID before the list entry, while position
        		// still points to it. notifyDataSetChanged then redraws the shorter list.
        		db.deleteContacts(searchArrayList.get(position).getContactID());
        		searchArrayList.remove(position);
        		MyCustomBaseAdapter3.this.notifyDataSetChanged();
        		db.close();
        	}
        });
       
        return convertView;
        
    }

	static class ViewHolder
	{
		TextView txtID;
        TextView txtLink;
        TextView txtTitle;
        TextView txtDes;
        ImageButton deleteButton;
	}
}
