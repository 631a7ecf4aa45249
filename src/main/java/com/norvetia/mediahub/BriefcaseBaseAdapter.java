/*
 * Binds each search result to a row of the briefcase item layout, showing its link, title,
 * description and sort number in the theme colour and fonts. Rows whose add flag is 0 hide both
 * indicator buttons. Other rows get a tap handler on the first indicator that records the document
 * as read in the checklist database. If the link contains ".pdf", the handler then downloads the
 * file into the data path when it is absent and opens it in the PDF view. The inner download task
 * reads the url and filename fields set by the handler and reports back through the volatile
 * downloadCompleted flag.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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

/**
 * Takes values from the Briefcase Search class and binds
 * them to the briefcase item layout.
 */

public class BriefcaseBaseAdapter extends BaseAdapter {
    final SharedPreferences sharedPreferences;
    /**
     * Static, so the list passed to the most recent constructor call is the one every instance of
     * this adapter reads.
     */
    private static ArrayList<BriefcaseSearch> searchArrayList;
    DataBaseHelperNEW dbM;
    DataBaseHelperChecklist db;
    File file;
    String filename;
    /**
     * Written by the download task's worker thread and read by the tap handler on the UI thread;
     * volatile makes each write visible to the other thread.
     */
    volatile Boolean downloadCompleted = false;

    private LayoutInflater mInflater;
    private Context mCtxt;
    String url;

    public BriefcaseBaseAdapter(Context ctxt,
                                ArrayList<BriefcaseSearch> results) {
        searchArrayList = results;
        mInflater = LayoutInflater.from(ctxt);
        mCtxt = ctxt;
        sharedPreferences = mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return searchArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.briefcaseitemview, null);
            holder = new ViewHolder();
            holder.txtLink = (TextView) convertView.findViewById(R.id.link);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtDes = (TextView) convertView.findViewById(R.id.description);
            holder.txtID = (TextView) convertView.findViewById(R.id.ID);
            holder.txtAdd = (TextView) convertView.findViewById(R.id.Add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtLink.setText(searchArrayList.get(position).getLink());
        holder.txtTitle.setText(searchArrayList.get(position).getTitle());
        // The colour is read from preferences on each bind; Color.parseColor throws
        // IllegalArgumentException for a stored string it cannot parse.
        holder.txtTitle.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
        holder.txtDes.setText(searchArrayList.get(position).getDes());
        holder.txtDes.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
        holder.txtID.setText(searchArrayList.get(position).getSort().toString());

        /**
         * Font application for main text.
         */
        Typeface MainFont = Typeface.createFromAsset(mCtxt.getAssets(), "fonts/" + mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainFont", "FS Albert Pro.otf"));
        // Both fonts are loaded from assets by the file names stored in preferences, falling back
        // to the named defaults when a key is unset.
        Typeface MainBoldFont = Typeface.createFromAsset(mCtxt.getAssets(), "fonts/" + mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainBold", "FS Albert Pro-Bold.otf"));
        holder.txtLink.setTypeface(MainFont);
        holder.txtTitle.setTypeface(MainBoldFont);
        holder.txtDes.setTypeface(MainFont);
        DisplayMetrics metrics = mCtxt.getResources().getDisplayMetrics();


        holder.reddot = (ImageButton) convertView.findViewById(R.id.agendaImg);
        holder.reddotOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);
        // The add flag chooses the case: 0 hides both indicators and attaches no listener, any
        // other value builds the tap handler below.
        if (searchArrayList.get(position).getAdd() == 0) {
            holder.reddot.setVisibility(View.GONE);
            holder.reddotOn.setVisibility(View.GONE);
        } else {
            db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath", ""));
            db.openDataBase();
            holder.reddotOn.setVisibility(View.GONE);
            holder.reddot.setVisibility(View.VISIBLE);
            holder.reddot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The tap swaps to the "on" indicator and stores this row's sort id as read
                    // before looking at the link.
                    holder.reddot.setVisibility(View.GONE);
                    holder.reddotOn.setVisibility(View.VISIBLE);

                    db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath", ""));
                    db.openDataBase();
                    db.insertReadDoc((searchArrayList.get(position).getSort()));
                    db.close();
                    url = searchArrayList.get(position).getLink();
                    /**
                     * Only PDF links are handled here: the file is downloaded
                     * if not yet present and then opened in the PDF view.
                     */
                    if (url.contains(".pdf")) {
                        DataBaseHelperNEW db = new DataBaseHelperNEW(mCtxt, sharedPreferences.getString("dataPath", ""));
                        db.openDataBase();
                        // The file name is the text after the last slash, so "a/b/doc.pdf" gives
                        // "doc.pdf"; a url with no slash gives the whole url, since lastIndexOf
                        // returns -1.
                        filename = url.substring(url.lastIndexOf('/') + 1);
                        db.close();
                        file = new File(sharedPreferences.getString("dataPath", "") + filename);
                        // Only a file missing from the data path starts a download; an existing
                        // copy goes straight to the PDF view.
                        if (file.exists() == false) {
                            ConnectionDetector connectionTest = new ConnectionDetector(mCtxt);
                            if (connectionTest.isConnectingToInternet()) {

                                // The flag is reset before the task starts, and the loop then
                                // waits until the task sets it. The PDF view therefore starts only
                                // once the downloader reports completion or the task has thrown.
                                downloadCompleted = false;
                                new downloadPDF4App().execute(mCtxt);
                                while (!downloadCompleted) {
                                }

                            } else {
                                // With no connection the toast is shown, and the PDF view is still
                                // started with the url.
                                Toast.makeText(mCtxt, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
                            }
                        }

                        Intent i = new Intent(mCtxt, PDFView.class);
                        i.putExtra("url", url);
                        i.putExtra("abstractID", searchArrayList.get(position).getSort());
                        mCtxt.startActivity(i);
                    }

                    notifyDataSetChanged();
                }
            });

            db.close();
            holder.reddot.setVisibility(View.GONE);
            holder.reddotOn.setVisibility(View.GONE);
            // Size the indicator buttons relative to the screen width
            holder.reddot.getLayoutParams().height = (int) (metrics.widthPixels * 0.10);
            holder.reddot.getLayoutParams().width = (int) (metrics.widthPixels * 0.10);
            holder.reddotOn.getLayoutParams().height = (int) (metrics.widthPixels * 0.10);
            holder.reddotOn.getLayoutParams().width = (int) (metrics.widthPixels * 0.10);
        }


        return convertView;
    }

    static class ViewHolder {
        TextView txtLink;
        TextView txtTitle;
        TextView txtDes;
        TextView txtID;
        TextView txtAdd;
        ImageButton reddot;
        ImageButton reddotOn;
    }

    class downloadPDF4App extends AsyncTask<Context, Void, String> {
        @Override
        protected String doInBackground(Context... mCtxt) {
            try {
                mCtxt[0].getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
                DownloadManager downloader = new DownloadManager();
                downloader.DownloadFromUrl(url, filename, mCtxt[0]);
                // Polls the downloader until it reports completion, publishing each result through
                // the volatile field the tap handler waits on.
                do {

                    downloadCompleted = downloader.downloadComplete();
                } while (downloadCompleted == false);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception also marks the download complete, so the waiting handler goes on
                // to start the PDF view.
                downloadCompleted = true;
            }
            return "success";
        }

    }

}
