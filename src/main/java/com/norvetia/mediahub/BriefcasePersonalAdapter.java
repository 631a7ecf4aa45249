/*
 * Renders BriefcaseSearch rows for the saved-documents list and manages a read/unread marker on
 * each row. getView reuses row views through ViewHolder and fills their text from the static list.
 * For rows whose add value is not 0, it asks the checklist database whether the document was read
 * and shows the matching marker. Tapping the unread marker records the document as read and
 * fetches the PDF into dataPath when it is missing and a connection exists. It then waits on
 * downloadCompleted and opens PDFView. The click handler and downloadPDF4App share url, filename
 * and downloadCompleted through adapter fields.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class BriefcasePersonalAdapter extends BaseAdapter {
   
    /**
     * The list is static and each constructor replaces it, so every instance reads the list passed
     * to the most recent adapter.
     */
    private static ArrayList<BriefcaseSearch> searchArrayList;
    private LayoutInflater mInflater;
    private Context mCtxt;
    
    DataBaseHelperNEW dbM;
    String url;
    File file;
    DataBaseHelperChecklist db;
    /**
     * It is volatile so the waiting loop in the click handler sees the value the background task
     * writes.
     */
    volatile Boolean downloadCompleted = false;
    String filename;
    final SharedPreferences sharedPreferences;
  
   
    public BriefcasePersonalAdapter(Context context, ArrayList<BriefcaseSearch> results) {
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
        mCtxt = context;
        sharedPreferences = mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);														
    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    /**
     * The row ID is simply the position; the document's own ID is shown separately in txtID.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is supplied. The holder stored as the
        // view's tag saves repeating the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.briefcaseitemview, null);
            holder = new ViewHolder();
           
            holder.txtLink = (TextView) convertView.findViewById(R.id.link);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title); 
            holder.txtDes = (TextView) convertView.findViewById(R.id.description);
            holder.txtID = (TextView) convertView.findViewById(R.id.ID); 
            holder.txtAdd = (TextView) convertView.findViewById(R.id.Add);
            holder.reddot = (ImageButton) convertView.findViewById(R.id.reddot);  
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       
     	holder.txtLink.setText(searchArrayList.get(position).getLink());
        holder.txtTitle.setText(searchArrayList.get(position).getTitle());
        
  
        
        
        holder.txtTitle.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor","#333333")));
        holder.txtDes.setText(searchArrayList.get(position).getDes());
        holder.txtDes.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor","#333333")));
        
        holder.txtID.setText(searchArrayList.get(position).getSort().toString());
        
        
        
        
        DisplayMetrics dm = mCtxt.getResources().getDisplayMetrics();
           
        // reddot is looked up again here, this time as agendaImg, so the two markers actually
        // driven below are agendaImg for unread and agendaImgOn for read.
        holder.reddot= (ImageButton)convertView.findViewById(R.id.agendaImg);
        holder.reddotOn= (ImageButton)convertView.findViewById(R.id.agendaImgOn);
         
 
        //if agenda add watermark: 
        if (searchArrayList.get(position).getAdd() == 0) {
        	holder.reddot.setVisibility(View.GONE);
        	holder.reddotOn.setVisibility(View.GONE);
        }
        else {
        	
        	//set read watermark
        	
			    db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath",""));
			    db.openDataBase();
			    
				// A result of 1 means read and shows the filled marker. Any other value shows the
				// unread marker and attaches the tap handler.
				if (db.getReadAbstract(searchArrayList.get(position).getSort()) == 1) {
					
				
		        holder.reddotOn.setVisibility(View.VISIBLE);	
		        holder.reddot.setVisibility(View.GONE);
		       
				}
				else {
					
					holder.reddotOn.setVisibility(View.GONE);	
			        holder.reddot.setVisibility(View.VISIBLE);
			       
			        holder.reddot.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {							
						    // The markers are swapped before the read flag is written, so the row
						    // changes as soon as it is tapped.
						    holder.reddot.setVisibility(View.GONE);	
					  	  holder.reddotOn.setVisibility(View.VISIBLE);
					  	  
					  	  
					  	  db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath",""));
						 db.openDataBase();
						 //add read attribute
					  	db.insertReadDoc(searchArrayList.get(position).getSort());
					  	 db.close();
					  	
					  	url = searchArrayList.get(position).getLink();
						
					  	if (url.contains(".pdf")) {
					  		
					  		 DataBaseHelperNEW pdfDb = new DataBaseHelperNEW(mCtxt, sharedPreferences.getString("dataPath",""));
								pdfDb.openDataBase();
								// Keeps the text after the last '/'. For example, "docs/a.pdf"
								// gives "a.pdf", and a link with no slash is kept whole because
								// lastIndexOf returns -1.
								filename = url.substring( url.lastIndexOf('/')+1, url.length() ); //we want just names of file
								pdfDb.close();	
								file = new File(sharedPreferences.getString("dataPath","") +filename);
							
								if (!file.exists()) {						
									ConnectionDetector cd = new ConnectionDetector(mCtxt);

									if (cd.isConnectingToInternet()) {								
										// The flag is reset before the task starts so the loop
										// below waits for this download, not an earlier one.
										downloadCompleted = false;
										new downloadPDF4App().execute(mCtxt);
										while (!downloadCompleted) {														
										}							
									}
									else {
										Toast.makeText(mCtxt, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();											
									}
								 }
					  		
							
												
							// PDFView is started whether or not the file was found or downloaded,
							// including after the no-connection toast.
							Intent	intent = new Intent(mCtxt, PDFView.class);	
							intent.putExtra("url", url);
							intent.putExtra("abstractID", searchArrayList.get(position).getSort());
							mCtxt.startActivity(intent);
					  		
					  	}
					  	
					  							  	
						       // Redrawing makes getView query the read state again, so the row
						       // keeps its read marker.
						       notifyDataSetChanged();															 					    		   
						    }
					    });
					}
				
				 db.close();
				
        
         // Both markers are square at 10% of the screen width, for example 108 pixels on a
         // 1080-pixel screen.
         holder.reddot.getLayoutParams().height = (int) (dm.widthPixels * 0.1);
         holder.reddot.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
         
         holder.reddotOn.getLayoutParams().height = (int) (dm.widthPixels * 0.1);
         holder.reddotOn.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
               
        }
        
        
        
        
        
        
        return convertView;
    }

    static class ViewHolder {
        TextView txtLink;      
        TextView txtTitle; 
        TextView txtDes;  
        TextView txtID;
        TextView txtAdd;
        ImageButton reddotOn;
        ImageButton reddot;		
       
    }
    
    
    /**
     * Starts the download, then polls downloadComplete() and copies the result into the shared
     * downloadCompleted field, which an exception also sets. It returns "success" even when an
     * exception was caught.
     */
    class downloadPDF4App extends AsyncTask<Context, Void, String> {
		  
		
		  @Override		
		 protected String doInBackground(Context... params) {
		 try {
			    			    	
			 Context context = params[0];	
			context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);						
			DownloadManager downloader = new DownloadManager();
			// url and filename are the adapter fields set by the click handler just before this
			// task is executed.
			downloader.DownloadFromUrl(url, filename, context);	
			
			do {
				downloadCompleted = downloader.downloadComplete(); 
			}
			while (!downloadCompleted);
			
		    }
		    catch (Exception e) {
		    	e.printStackTrace();
		    	downloadCompleted = true;
		    }
		    
		    return "success";
		 }	  

		  
		  }
    
    
    
    
}
