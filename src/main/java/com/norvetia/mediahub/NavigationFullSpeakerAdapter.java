/*
 * Turns a list of NavigationFullSearch entries into list rows whose colours, fonts and sizes come
 * from the "releaseInfo" shared preferences and the screen width. getView picks one of two row
 * layouts by the sign of the contact ID, fills in company, name and position, a coloured highlight
 * strip and a profile image loaded from the dataPath directory. When an entry has a non-zero
 * agenda ID, the row shows an on/off agenda button backed by DataBaseHelperChecklist. Turning it
 * off deletes the agenda entry; turning it on copies details read through DataBaseHelperNEW into
 * it and then offers to open the device calendar's event editor. The list is held in a static
 * field, so updateResults and the constructor replace it for every instance of the adapter.
 */
package com.norvetia.mediahub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NavigationFullSpeakerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Static, so it is shared by all instances: whichever adapter last ran its constructor or
     * updateResults decides the rows that every instance reports.
     */
    private static ArrayList<NavigationFullSearch> searchArrayList;
    /**
     * Assigned only inside the agenda click handlers, and replaced with a new helper on each
     * click.
     */
    DataBaseHelperNEW dbM;

    /**
     * Read once in the constructor and used for dataPath, eventID and the highlight fallback
     * colour; getView also reopens the same "releaseInfo" file for most of its colour and font
     * lookups.
     */
    final SharedPreferences sharedPreferences;

    public NavigationFullSpeakerAdapter(Context context, ArrayList<com.norvetia.mediahub.NavigationFullSearch>
            results) {
        searchArrayList = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        sharedPreferences = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    }

    public int getCount() { return searchArrayList.size(); }

    public Object getItem(int position) { return searchArrayList.get(position); }

    /**
     * The item ID is the row position, not the contact ID.
     */
    public long getItemId(int position) { return position; }

    /**
     * notifyDataSetChanged makes the attached list view call getCount and getView again against
     * the new list.
     */
    public void updateResults(ArrayList<com.norvetia.mediahub.NavigationFullSearch> results) {
        searchArrayList = results;
        notifyDataSetChanged();
    }

    /**
     * convertView is not used: each call inflates a fresh row and builds a new holder, so every
     * styling and database step below runs again for each row shown.
     */
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        View mView;

        // Entries with a negative contact ID are shown as highlighted rows
        if (searchArrayList.get(position).getContactID() < 0) {
            mView = mInflater.inflate(R.layout.navigationlistviewitemhighlight, null);
        }
        else {
            mView = mInflater.inflate(R.layout.navigationlistviewitemspeaker, null);
        }
            holder = new ViewHolder();

            holder.llayout = (LinearLayout) mView.findViewById(R.id.linearLayoutNav);
            holder.txtLink = (TextView) mView.findViewById(R.id.link);
            holder.txtTitle = (TextView) mView.findViewById(R.id.infoText);

            if (searchArrayList.get(position).getContactID() < 0) {
                RelativeLayout highlightBG = (RelativeLayout) mView.findViewById(R.id.highlightBG);
                // Highlighted rows get a mainColor background with both texts in altColor.
                // Color.parseColor throws IllegalArgumentException if a stored value is not a
                // valid colour string.
                highlightBG.setBackgroundColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE)
                        .getString("mainColor", "#333333")));
                holder.txtLink.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE)
                        .getString("altColor", "#333333")));
                holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE)
                        .getString("altColor", "#333333")));
            }
            else {
                // Normal rows show the link in mainColor and the title in headerColor.
                holder.txtLink.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE)
                        .getString("mainColor", "#333333")));
                holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE)
                        .getString("headerColor", "#333333")));
            }

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // setTextSize(float) is in scaled pixels: a 1080-pixel-wide screen keeps 16, while a
            // 1440-pixel one gets 20.
            holder.txtTitle.setTextSize(16);
            if (metrics.widthPixels > 1100) {
                holder.txtTitle.setTextSize(20);
            }

            holder.image = (ImageView) mView.findViewById(R.id.profileImage);
            holder.hightlightImage = (ImageView) mView.findViewById(R.id.highlightImage);
            holder.agendaImg = (ImageButton) mView.findViewById(R.id.agendaImg);
            holder.agendaImgOn = (ImageButton) mView.findViewById(R.id.agendaImgOn);
            holder.bookon = (ImageButton) mView.findViewById(R.id.bookon);

            holder.txtDes = (TextView) mView.findViewById(R.id.infoDescription);
            float scale = context.getResources().getDisplayMetrics().density;
            holder.txtDes.setTextSize(11 * scale);
            holder.txtDes.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE)
                    .getString("mainColor", "#333333")));
            holder.txtID = (TextView) mView.findViewById(R.id.ID);

        mView.setTag(holder);

        holder.txtLink.setText(searchArrayList.get(position).getCompany());
        holder.txtTitle.setText(searchArrayList.get(position).getName());
        holder.txtDes.setText(searchArrayList.get(position).getPosition());
        holder.txtDes.setTextSize(11);

        // Both typefaces are loaded from assets/fonts/ on every getView call, so the file names
        // stored in mainFont and mainBold must exist there.
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainFont", "FS Albert Pro.otf"));
        Typeface mFontBold = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainBold", "FS Albert Pro-Bold.otf"));

        holder.txtLink.setTypeface(mFont);
        holder.txtTitle.setTypeface(mFontBold);
        holder.txtDes.setTypeface(mFont);

        if (metrics.widthPixels > 1100) {
            holder.txtDes.setTextSize(14);
        }

        // A highlight value that contains "#" is parsed as the strip's own colour, so "#FF0000"
        // gives a red strip. Any other value, such as "logo.png", falls back to mainColor, or
        // "#999999" if that is unset.
        if (!searchArrayList.get(position).getHighlightImage().contains("#")) {
            holder.hightlightImage.setBackgroundColor(Color.parseColor(sharedPreferences.getString("mainColor", "#999999")));
        } else {
            holder.hightlightImage.setBackgroundColor(Color.parseColor(searchArrayList.get(position).getHighlightImage()));
        }

        ViewGroup.LayoutParams layoutParams = holder.hightlightImage.getLayoutParams();
        // The strip is 1% of the screen width, truncated to an int: 1080 pixels gives 10.
        layoutParams.width = (int) (metrics.widthPixels * 0.01);

        // An agenda ID of 0 hides all three agenda buttons. Any other value opens the checklist
        // database at dataPath to decide which button to show.
        if (searchArrayList.get(position).getAgendaID() == 0) {
            holder.agendaImg.setVisibility(View.GONE);
            holder.agendaImgOn.setVisibility(View.GONE);
            holder.bookon.setVisibility(View.GONE);
        }
        else {
            db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));

            db.openDataBase();

            // The lookup is keyed by the contact ID, not the agenda ID. A non-null first element
            // means the entry is already in the agenda, so the "on" button is shown.
            if (db.getAgenda(searchArrayList.get(position).getContactID())[0] != null) {
                holder.agendaImgOn.setVisibility(View.VISIBLE);
                holder.agendaImg.setVisibility(View.GONE);

                holder.agendaImgOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        db = new DataBaseHelperChecklist(context,
                                sharedPreferences.getString("dataPath", ""));
                        db.openDataBase();

                        db.deleteAgenda(searchArrayList.get(position).getContactID());

                        db.close();

                        holder.agendaImg.setVisibility(View.VISIBLE);
                        holder.agendaImgOn.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.agendaImgOn.setVisibility(View.GONE);
                holder.agendaImg.setVisibility(View.VISIBLE);

                holder.agendaImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The buttons flip before any database work, so the row shows "on" even if
                        // the reads below fail.
                        holder.agendaImg.setVisibility(View.GONE);
                        holder.agendaImgOn.setVisibility(View.VISIBLE);
                        db = new DataBaseHelperChecklist(context,
                                sharedPreferences.getString("dataPath", ""));
                        db.openDataBase();

                        dbM = new DataBaseHelperNEW(context,
                                context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", ""));
                        dbM.openDataBase();

                        // Values such as "yyyy-MM-dd HH:mm:ss" are reformatted as "dd MMM yyyy",
                        // with UK month abbreviations.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
                        Date begDate;
                        String startDate = "";

                        // Index 1 of the DataBaseHelperNEW row is parsed here and in the YES
                        // handler as the begin time, and index 2 as the end time. If parsing
                        // fails, the exception is only printed and startDate stays empty for the
                        // insert below.
                        try {
                            begDate = inputFormat.parse(dbM.getAgenda(searchArrayList.get(position).getContactID())[1]);
                            startDate = outputFormat.format(begDate);
                        } catch (android.net.ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        // The entry is stored before the calendar dialog is shown, so answering NO
                        // still keeps it in the agenda. substring(11,16) takes the HH:mm part of a
                        // "yyyy-MM-dd HH:mm:ss" value; insertAgenda binds the values as they are.
                        db.insertAgenda(searchArrayList.get(position).getContactID(),
                                dbM.getAgenda(searchArrayList.get(position).getContactID())[2].substring(11,16).trim(),
                                dbM.getAgenda(searchArrayList.get(position).getContactID())[1].substring(11,16).trim(),
                                startDate.trim(),
                                "session",
                                dbM.getAgenda(searchArrayList.get(position).getContactID())[5],
                                dbM.getAgenda(searchArrayList.get(position).getContactID())[1],
                                "",
                                "",
                                sharedPreferences.getInt("eventID", 1));

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("My Agenda");
                        builder.setIcon(R.drawable.icon);
                        builder.setMessage("Do you want to add this item to your device calendar?");

                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Reassigns the shared dbM field, so it refers to whichever helper
                                // was created last.
                                dbM = new DataBaseHelperNEW(context,
                                        sharedPreferences.getString("dataPath", ""));
                                dbM.openDataBase();

                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                                String startTime = dbM.getAgenda(searchArrayList.get(position).getContactID())[1].trim();
                                String endTime = dbM.getAgenda(searchArrayList.get(position).getContactID())[2].trim();
                                Date beginTime = null;
                                Date end = null;

                                try {
                                    beginTime = inputFormat.parse(startTime);
                                    end = inputFormat.parse(endTime);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Calendar cal = Calendar.getInstance();
                                // ACTION_EDIT with the calendar event item type asks a calendar
                                // app to open its event editor, prefilled with begin and end times
                                // in epoch milliseconds, the title from index 5 and the app name
                                // as the description.
                                Intent intent = new Intent(Intent.ACTION_EDIT);
                                intent.setType("vnd.android.cursor.item/event");
                                intent.putExtra("beginTime", beginTime.getTime());
                                intent.putExtra("endTime", end.getTime());
                                intent.putExtra("title", dbM.getAgenda(searchArrayList.get(position).getContactID())[5]);
                                intent.putExtra("description", context.getString(R.string.app_name));

                                context.startActivity(intent);

                                dbM.close();
                            }

                        });

                        // NO only dismisses the dialog; the agenda row was already written before
                        // the dialog appeared.
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.show();

                        db.close();
                        dbM.close();
                    }
                });
            }
            db.close();

            // Each agenda button is square, with a side of 10% of the screen width: 1080 pixels
            // gives 108.
            ViewGroup.LayoutParams layoutParamsAgenda = holder.agendaImg.getLayoutParams();
            layoutParamsAgenda.height = (int) (metrics.widthPixels * 0.1);
            layoutParamsAgenda.width = (int) (metrics.widthPixels * 0.1);

            layoutParamsAgenda = holder.agendaImgOn.getLayoutParams();
            layoutParamsAgenda.height = (int) (metrics.widthPixels * 0.1);
            layoutParamsAgenda.width = (int) (metrics.widthPixels * 0.1);

            layoutParamsAgenda = holder.bookon.getLayoutParams();
            layoutParamsAgenda.height = (int) (metrics.widthPixels * 0.1);
            layoutParamsAgenda.width = (int) (metrics.widthPixels * 0.1);
        }

        // An image name of four characters or fewer hides the image view; anything longer is
        // treated as a file name.
        if (searchArrayList.get(position).getImage().length() <= 4) {
            holder.image.setVisibility(View.GONE);
        } else {

            // The path is dataPath plus "/" plus the name with "/uploads/" removed, so
            // "/uploads/a.jpg" becomes dataPath + "/a.jpg". createFromPath returns null for a file
            // it cannot decode, which leaves the view empty.
            Drawable drawablelogo = BitmapDrawable.createFromPath(sharedPreferences.getString("dataPath", "") + "/"
                    + searchArrayList.get(position).getImage().replace("/uploads/", ""));
            holder.image.setImageDrawable(drawablelogo);
        }

        // Sized to a square 20% of the screen width even when hidden: 1080 pixels gives 216.
        ViewGroup.LayoutParams layoutParamsImg = holder.image.getLayoutParams();
        layoutParamsImg.height  = (int) (metrics.widthPixels * 0.2);
        layoutParamsImg.width  = (int) (metrics.widthPixels * 0.2);

        holder.txtID.setText(searchArrayList.get(position).getContactID().toString());

        return mView;
    }

    /**
     * Holds the row's view references; getView tags the row with it but never reads the tag back.
     */
    static class ViewHolder {
        LinearLayout llayout;
        TextView txtLink;
        TextView txtTitle;
        TextView txtDes;
        ImageView image;
        ImageView hightlightImage;
        ImageButton agendaImg;
        ImageButton agendaImgOn;
        ImageButton bookon;
        TextView txtID;
    }

    /**
     * Shared by getView and both agenda click handlers, each of which replaces it with a fresh
     * helper before use.
     */
    DataBaseHelperChecklist db;
}
