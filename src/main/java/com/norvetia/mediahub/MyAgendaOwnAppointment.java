/*
 * Lets the user build a personal appointment: a title and notes typed in, a date picked through a
 * DatePickerDialog, and start and end times picked through two TimePickerDialogs. Each picker
 * writes its result into a label and into the shared Calendar that seeds the next dialog. Saving
 * writes the labels and text into the checklist database under a negative ID taken from
 * SharedPreferences, then offers to hand the same data to the device calendar through an
 * ACTION_EDIT intent. The savePressed flag is cleared by any picker and set by a save, and back
 * navigation reads it to decide whether to ask before leaving for the agenda listing. Colours,
 * image files, button texts and the data folder path come from the "releaseInfo" preferences.
 */
package com.norvetia.mediahub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyAgendaOwnAppointment extends Activity implements View.OnClickListener { 
    
	//declare our controls
	Button btn1,btn2, btn3;
	/**
	 * Holds the "releaseInfo" preferences, which supply the theme, colours, button texts, the data
	 * path, eventID and the running agendaID counter.
	 */
	SharedPreferences settings;
	TextView dateLBL = null, startLbL = null, endLbL = null;
	EditText _title = null, _des = null; 
	/**
	 * Hour and Min are scratch values that both time listeners rewrite; dtStart and dtEnd keep the
	 * padded "HH:mm" results, such as "09:05" for hour 9 and minute 5.
	 */
	String Month = "00", Day = "00", Hour = "00", Min = "00", dtStart = "00:00", dtEnd = "00:00";
	Bundle extras;
	
	/**
	 * Shared by all three pickers: each dialog opens at this calendar's current date or time, and
	 * each listener writes the chosen values back, so a dialog reopens at the last choice.
	 */
	Calendar cal = Calendar.getInstance();
	DateFormat dt = DateFormat.getDateTimeInstance();
	/**
	 * monthName first holds the displayed date text and is then overwritten with the "yyyy-MM-dd"
	 * form that saveAppointment stores.
	 */
	String weekday = null, monthName=null;
	/**
	 * True while nothing is unsaved. Each picker sets it false and saveAppointment sets it true,
	 * and onBackPressed asks before leaving only when it is false. Typing into the title or notes
	 * alone does not clear it.
	 */
	Boolean savePressed = true;
	
	  // the callback received when the user "sets" the Date in the DatePickerDialog
	  DatePickerDialog.OnDateSetListener dialogpick;
	  
	  // the callback received when the user "sets" the Time in the TimePickerDialog
	  TimePickerDialog.OnTimeSetListener timepick;
	  
	  // the callback received when the user "sets" the Time in the TimePickerDialog
	  TimePickerDialog.OnTimeSetListener timepick_end;
 
    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	//setup an shared sharedPreferences
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The theme is applied before super.onCreate and setContentView so that the layout
		// inflates with it. When no style ID is stored, the built-in theme is used.
		this.setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Allergan));
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ownappointment);
        
        //screen metrics used to size the controls
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		//define our controls and assign actions to them
        dateLBL = (TextView)findViewById(R.id.Date);
		dateLBL.setTextSize(14);
		// Screens wider than 1100 pixels get the larger text size, and every label below uses the
		// same threshold.
		if (metrics.widthPixels>1100){ 
			dateLBL.setTextSize(18);
		}
		// Colours are stored as strings such as "#333333"; Color.parseColor throws
		// IllegalArgumentException on a malformed value.
		dateLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		
		startLbL = (TextView)findViewById(R.id.Start);
		startLbL.setTextSize(14);
		if (metrics.widthPixels>1100){ 
			startLbL.setTextSize(18);
		}
		startLbL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		
		endLbL = (TextView)findViewById(R.id.End);
		endLbL.setTextSize(14);
		if (metrics.widthPixels>1100){ 
			endLbL.setTextSize(18);
		}
		endLbL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	
		_title = (EditText) findViewById(R.id.TitleInput);
		_des = (EditText) findViewById(R.id.NotesInput);
		
		TextView txt5 = (TextView)findViewById(R.id.Appointment);
    	txt5.setTextSize(20);
		if (metrics.widthPixels>1100){ 
			txt5.setTextSize(30);
		}
		txt5.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		
		TextView txt6 = (TextView)findViewById(R.id.TitleLabel);
    	txt6.setTextSize(14);
		if (metrics.widthPixels>1100){ 
			txt6.setTextSize(18);
		}
		txt6.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		
		TextView txt7 = (TextView)findViewById(R.id.NotesLabel);
    	txt7.setTextSize(14);
		if (metrics.widthPixels>1100){ 
			txt7.setTextSize(18);
		}
		txt7.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		
		//set up top banner logo
		final int bWidth = metrics.widthPixels;
		final ImageButton logo= (ImageButton) findViewById(R.id.logo);
		// The banner image path is looked up in the database for the current eventID (default 0)
		// and resolved under the data folder. The helper is closed straight after the lookup.
		DataBaseHelperNEW db = new DataBaseHelperNEW(MyAgendaOwnAppointment.this, settings.getString("dataPath", ""));
		db.openDataBase();
		String imagePath = db.getTopBannerHome(settings.getInt("eventID", 0));
		logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + imagePath));
		db.close();
		float screenWidth = bWidth;
		// createFromPath yields null when the file can't be decoded, and scaling is skipped in
		// that case. Otherwise the image is stretched to screen width with its aspect ratio kept:
		// a 540x200 image on a 1080-pixel screen gets ratio 2 and height 400.
		if (logo.getDrawable() != null) {
			float scaleRatio = screenWidth / logo.getDrawable().getIntrinsicWidth();
			logo.getLayoutParams().width = bWidth;
			logo.getLayoutParams().height= (int) (logo.getDrawable().getIntrinsicHeight() * scaleRatio);
		}
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAgendaOwnAppointment.this,MainActivity.class);
				// Clearing the task leaves MainActivity as the only activity, so pressing back
				// from there does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
		
		//adjust main layout
		final RelativeLayout ll = (RelativeLayout)findViewById(R.id.rl);		
		ll.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// The bottom bar is 6 percent of screen height, for example 115 pixels on a 1920-pixel
		// screen.
		ll.getLayoutParams().height = (int) (metrics.heightPixels * 0.06);
		
		//adjust back button
		final Button backButton= (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
		// Button texts are looked up in preferences under their English word, and that same word
		// is the fallback.
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so that the unsaved-changes check also applies to
				// this button.
				onBackPressed();
			}
		});
		
		//adjust save button
		final Button submitButton= (Button) findViewById(R.id.submitButton);
		submitButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
		submitButton.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
		submitButton.setText(settings.getString("Save", "Save"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAppointment();
			}
		});	
		
        // The picker buttons are a fifth of the screen width wide and a tenth of it high, 216 by
        // 108 on a 1080-pixel screen. All three share this activity's onClick.
        btn1=(Button)findViewById(R.id.btn1);
        btn1.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        btn1.getLayoutParams().height = (int) (metrics.widthPixels * 0.1);
        btn1.setText(settings.getString("Select", "Select"));
        
        btn2=(Button)findViewById(R.id.btn2);
        btn2.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        btn2.getLayoutParams().height = (int) (metrics.widthPixels * 0.1);
        btn2.setText(settings.getString("Select", "Select"));
        
        btn3=(Button)findViewById(R.id.btn3);
        btn3.getLayoutParams().width = (int) (metrics.widthPixels * 0.2);
        btn3.getLayoutParams().height = (int) (metrics.widthPixels * 0.1);
        btn3.setText(settings.getString("Select", "Select"));
 
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        
        // The date listener builds Day and Month as two-digit strings and joins them with the year
        // as "dd MM yyyy". From that one parsed Date it derives both the label text and the stored
        // form.
        dialogpick = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
                
            	//set the calendar data to match that selected by user
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                
                //when the date is picked, update the output and date format strings
           	  	SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", java.util.Locale.UK);
           	  	// monthOfYear is zero-based, so the stored month is one more than the index.
           	  	// Picking day 5 of month index 2 gives Day "05", Month "03" and a tempDate of "05
           	  	// 03 " followed by the year.
           	  	if (monthOfYear < 10){
         			Month = "0" + Integer.toString(monthOfYear+1);
         		}
         		else{
         			Month = Integer.toString(monthOfYear+1);
         		}
         		if (dayOfMonth < 10){
         			Day = "0" + Integer.toString(dayOfMonth);
         		}
         		else{
         			Day = Integer.toString(dayOfMonth);
         		}

         		String tempDate = Day + " " + Month + " " + Integer.toString(year);
           	  	try {
                    	sdf.parse(tempDate);
                    }
                    catch (ParseException e1) {
						e1.printStackTrace();
					}
 
                    //output for temp display
                    SimpleDateFormat myFormat = new SimpleDateFormat("EEEE dd MMM yyyy", java.util.Locale.UK);
                    
                    //output date format
     				SimpleDateFormat dtFormat = new SimpleDateFormat("dd MM yyyy", java.util.Locale.UK);
     				Date strDate;
     				try {
     					strDate = dtFormat.parse(tempDate);
     					monthName = myFormat.format(strDate);
     					
     					// setTime replaces the whole calendar with the parsed value at midnight,
     					// so the time pickers next open at 00:00 until a time is chosen.
     					cal.setTime(strDate);
     					weekday = new SimpleDateFormat("EEEE").format(strDate);
     				} catch (ParseException e) {
     					e.printStackTrace();
     				}
     		  
     				//update the displayed text
     				dateLBL.setText(monthName.toString());
     				savePressed = false;
     				
     				//update the saved string
     				SimpleDateFormat storeDate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.UK);
     				Date strDate1;
     				try {
     					strDate1 = dtFormat.parse(tempDate);
     					monthName = storeDate.format(strDate1);
     				} catch (ParseException e) {
     					e.printStackTrace();
     				}
            }
                     
            private void updateText(){}
        }; 
        
      //the callback received when the user "sets" the time in the dialog
        timepick = new TimePickerDialog.OnTimeSetListener() {
             
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				
           	  	//set the calendar data to match that selected by user
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                
                //when the time is picked, update the output and hour/min strings
           	  	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", java.util.Locale.UK);

           	  	// Hour and minute are padded to two digits, so 9 and 5 become "09:05". This is the
           	  	// form the calendar step later appends to the date label.
           	  	if (hourOfDay < 10){
         			Hour = "0" + Integer.toString(hourOfDay);
         		}
         		else{
         			Hour = Integer.toString(hourOfDay);
         		}
         		if (minute < 10){
         			Min = "0" + Integer.toString(minute);
         		}
         		else{
         			Min = Integer.toString(minute);
         		}
 
           	  	dtStart =  Hour + ":" + Min;
           	  	
 				try {
					sdf.parse(dtStart);
				} catch (ParseException e) {
					e.printStackTrace();
				}
     		  
     				//update the displayed text
     				startLbL.setText(dtStart);
     				savePressed = false;
			}
                     
            private void updateText(){}
        }; 
        
      //the callback received when the user "sets" the time in the dialog
        timepick_end = new TimePickerDialog.OnTimeSetListener() {
             
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				
           	  	//set the calendar data to match that selected by user
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                
                //when the time is picked, update the output and hour/min strings
           	  	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", java.util.Locale.UK);

           	  	// The padding is the same as in the start listener, but the result goes to dtEnd
           	  	// and the end label. Hour and Min are shared with that listener, so they hold
           	  	// whichever time was picked last.
           	  	if (hourOfDay < 10){
         			Hour = "0" + Integer.toString(hourOfDay);
         		}
         		else{
         			Hour = Integer.toString(hourOfDay);
         		}
         		if (minute < 10){
         			Min = "0" + Integer.toString(minute);
         		}
         		else{
         			Min = Integer.toString(minute);
         		}
 
           	  	dtEnd =  Hour + ":" + Min;
           	  	
 				try {
					sdf.parse(dtEnd);
				} catch (ParseException e) {
					e.printStackTrace();
				}
     		  
     				//update the displayed text
     				endLbL.setText(dtEnd);
     				savePressed = false;
			}
                     
            private void updateText(){}
        }; 
    }   
    
    /**
     * Saves the form as it stands and then asks about the device calendar. The label and field
     * texts are written unchanged. Called from the Save button and from the Save choice in the
     * back dialog.
     */
    public void saveAppointment(){
    	//save to session database
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(MyAgendaOwnAppointment.this,settings.getString("dataPath", ""));
		db.openDataBase();
		
		String startDate = startLbL.getText().toString();
		String endDate = endLbL.getText().toString();
		
		// The timestamp argument looks like "yyyy-MM-dd 09:05:00".
		db.insertAgenda(settings.getInt("agendaID", -1), endDate, startDate, dateLBL.getText().toString() ,"session", _title.getText().toString(),  monthName + " " + startLbL.getText().toString() + ":00", _des.getText().toString(), "", settings.getInt("eventID", 1));
		db.close();
		
		//update user prefs incremental ID used to insert and remove rows
		SharedPreferences.Editor editor = settings.edit();
	    // IDs count downward from -1. The first save inserts with -1 and stores -2, and the next
	    // inserts with -2, so each own appointment gets a distinct negative ID. commit writes
	    // synchronously, so the next ID is stored before the dialog appears.
	    editor.putInt("agendaID", settings.getInt("agendaID", -1) - 1);
	    // Commit the edits!
	    editor.commit();
    	//add event to calendar
		//	Create alert and add event
        AlertDialog.Builder altDial = new AlertDialog.Builder(this); 
		altDial.setTitle("My Agenda");
		altDial.setIcon(R.drawable.icon);
		altDial.setMessage("This has been added to your personalised agenda. Would you also like to add this to your device calendar?");   					
		altDial.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {

		// YES rebuilds the start and end as the date label plus each time and parses them with the
		// label's own pattern plus "HH:mm". If either parse fails, as when no date has been
		// picked, nothing is launched.
		SimpleDateFormat timeFormat = new SimpleDateFormat("EEEE dd MMM yyyy HH:mm", java.util.Locale.UK);

		String startDate1 = dateLBL.getText().toString() + " " + startLbL.getText().toString();
		String endDate1 = dateLBL.getText().toString() + " " + endLbL.getText().toString();
		Date sDate = null, eDate = null;
		try {
			sDate = timeFormat.parse(startDate1);
			eDate = timeFormat.parse(endDate1);
			
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		//date or time not picked yet, nothing to add
		if (sDate == null || eDate == null) {
			return;
		}

		Calendar cal = Calendar.getInstance();
		// ACTION_EDIT with the calendar event item type passes the begin and end times in epoch
		// milliseconds, together with the title and notes, to whichever app handles that type.
		// This activity stays open underneath.
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", sDate.getTime());
		intent.putExtra("endTime", eDate.getTime());
		intent.putExtra("title", _title.getText().toString());
		intent.putExtra("description", _des.getText().toString());
		
		startActivity(intent);
		}
		});
		// NO goes through onBackPressed. savePressed is already true by then because show()
		// returns at once, so the user goes straight to the listing without a prompt.
		altDial.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				  onBackPressed();
				}
		});
		
        AlertDialog alert = altDial.create();	            
        alert.show();
		
        db.close();
        // Set once show() has returned and before either button is pressed, so any later back
        // press leaves without asking.
        savePressed = true;
    }
    
    @Override
    public void onBackPressed() {
		
    	// With nothing unsaved, open the agenda listing with level 1 and type 4 and finish this
    	// screen.
    	if (savePressed){
		    Intent intent = new Intent(MyAgendaOwnAppointment.this, MyAgendaListing.class);
			intent.putExtra("level", 1);
			intent.putExtra("type", 4);
			startActivity(intent);
			finish();
    	}
    	else{
    		// Otherwise three choices are offered: Save runs saveAppointment, which shows its own
    		// dialog; Cancel just dismisses and stays here; and Don't save leaves for the same
    		// listing as above.
    		AlertDialog.Builder alt_bld = new AlertDialog.Builder(MyAgendaOwnAppointment.this);
			alt_bld.setTitle("Save Changes");
	  	    alt_bld.setIcon(R.drawable.icon);
	  	    alt_bld.setMessage("Your appointment has not yet been saved. Do you want to save it or leave without saving?");
	  	    alt_bld.setPositiveButton("Save", new DialogInterface.OnClickListener() {
	  	       public void onClick(DialogInterface dialog, int which) {
	  	    	   saveAppointment();
	  	       }
	  	    });
	  	    alt_bld.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
	  	       public void onClick(DialogInterface dialog, int which) {
	  	       }
	  	    });
	  	    alt_bld.setNegativeButton("Don't save", new DialogInterface.OnClickListener() {
	  	       public void onClick(DialogInterface dialog, int which) {
	  	    	  //go back to agenda listing
	  	    	Intent intent = new Intent(MyAgendaOwnAppointment.this, MyAgendaListing.class);
	  			intent.putExtra("level", 1);
	  			intent.putExtra("type", 4);
	  			startActivity(intent);
	  			finish();
	  	       }
	  	    });
	    
	  	    AlertDialog alert = alt_bld.create();
	  	    // Show the alert
	  	    alert.show();
    	}
    }
       
    /**
     * Chooses the dialog by the clicked button's ID: btn1 picks the date, btn2 the start time and
     * btn3 the end time. Each dialog opens at cal's current values.
     */
    @Override
    public void onClick(View v) {
    	     	
        //start date button select
        if(v.getId() == R.id.btn1){
        	// show the dialog
			new DatePickerDialog(this, dialogpick, cal.get(Calendar.YEAR),
			cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }
        //start time button select
        else if(v.getId() == R.id.btn2){
        	 // The final false selects 12-hour display in the dialog, but the listener still
        	 // receives hourOfDay in the range 0 to 23.
        	 new TimePickerDialog(this, timepick, cal.get(Calendar.HOUR_OF_DAY),
             cal.get(Calendar.MINUTE), false).show();
        }
        //end time button select
        else if(v.getId() == R.id.btn3){
        	 new TimePickerDialog(this, timepick_end, cal.get(Calendar.HOUR_OF_DAY),
             cal.get(Calendar.MINUTE), false).show();
        }
    }
}
