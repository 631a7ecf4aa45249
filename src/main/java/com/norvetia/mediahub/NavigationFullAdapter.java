/*
 * Feeds a list view with rows built from a static list of NavigationFullSearch entries, styling
 * each row from the "releaseInfo" preferences and from the entry's own colours, text and image
 * path. getView picks the layout, colours, fonts and sizes, then wires the row's buttons: a
 * book-on button for closed sessions, or add and remove agenda buttons backed by the checklist
 * database. The book-on path loads welcome info into welcomeText and, when checkAuthentication
 * returns 0, calls dialogBox, which reads that array, so welcomeText must be loaded before
 * dialogBox runs. Database helpers are held in shared fields that each handler reassigns and opens
 * before use.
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
import android.net.ParseException;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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

public class NavigationFullAdapter extends BaseAdapter {
	/**
	 * Static, so the list is shared by every instance; the constructor and updateResults each
	 * replace it for all adapters at once.
	 */
	private static ArrayList<NavigationFullSearch> searchArrayList;
	/**
	 * Both fields are created afresh by each dialogBox call, and the login button's handler reads
	 * whichever fields were set last.
	 */
	EditText pw = null;
	EditText input = null;
	/**
	 * Reassigned by getView and by both agenda listeners; each opens it before use and closes it
	 * afterwards.
	 */
	DataBaseHelperChecklist db;
	DataBaseHelperNEW dbM;
	private LayoutInflater mInflater;
	private Context context;
	final SharedPreferences sharedPreferences;
	/**
	 * Filled by the book-on listener from getWelcomeInfo; dialogBox reads index 15, and the
	 * listener passes index 12 as the login message.
	 */
	String[] welcomeText;

	public NavigationFullAdapter(Context context,ArrayList<NavigationFullSearch> results) {
		searchArrayList = results;
		this.context=context;
		mInflater = LayoutInflater.from(context);
		// Every preference read in this class comes from this "releaseInfo" file; getView also
		// reopens it by name.
		sharedPreferences = this.context.getSharedPreferences("releaseInfo",
				Context.MODE_PRIVATE);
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

	/**
	 * Replaces the shared list and asks the attached list view to redraw from it.
	 */
	public void updateResults(ArrayList<NavigationFullSearch> results) {
		searchArrayList = results;
		notifyDataSetChanged();
	}
	/**
	 * Shows a login prompt with the given message; each failed login reopens it with "Error
	 * logging in. " prefixed, so two failures give that prefix twice.
	 */
	public  void dialogBox(final String message){

		AlertDialog.Builder a_builder = new AlertDialog.Builder(context);
		/*
		 * Set Properties for alert dialog builder
		 */

		a_builder.setTitle(sharedPreferences.getString("Login", "Login"));
		a_builder.setIcon(R.drawable.icon);
		a_builder.setMessage(message);
		/*
		 * Set an EditText view to get user input
		 */

		this.input = new EditText(context);
		// The hint reuses the same "Login" label as the title and the positive button.
		this.input.setHint(sharedPreferences.getString("Login", "Login"));
		this.input.setLines(1);
		this.input.setGravity(Gravity.CENTER);
    	/*
    	 * Set an EditText view to get the password
    	 */

		this.pw = new EditText(context);
		this.pw.setHint(sharedPreferences.getString("Password", "Password"));
		this.pw.setLines(1);
		this.pw.setGravity(Gravity.CENTER);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.addView(this.input);
		// The password field is only shown when the welcome info asks for it
		if (welcomeText[15].contains("&")) {
			linearLayout.addView(this.pw);
		}

		a_builder.setView(linearLayout);
		/*
		 * On click listener on alert dialog buttons
		 */
		a_builder.setPositiveButton(sharedPreferences.getString("Login", "Login"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {


						// Builds the credential check from the typed login and password; pw is
						// read even when it was not added to the layout.
						final CommonUtilities utilities = new CommonUtilities(
								sharedPreferences, context, input.getText()
								.toString(), pw.getText()
								.toString());
						utilities.checkAuth();
						// The response reads "notset" until checkAuth has an answer; this loop
						// waits for any other value off the UI thread, which then goes on.
						new Thread(new Runnable() { public void run() {
						while (utilities.authenticationResponse().equalsIgnoreCase(
								"notset")) {
							// wait

						}
						// The result check is posted to the main looper because dialogBox builds
						// and shows a dialog, which has to happen on the UI thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
						if (!utilities.authenticationResponse().equalsIgnoreCase(
								"success")) {
							dialogBox("Error logging in. " + message);

						}
						}});
						}}).start();

					}
				});

		// Cancel only dismisses the dialog and changes no state.
		a_builder.setNegativeButton(sharedPreferences.getString("Cancel", "Cancel"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		/*
		 * Create and show alert dialog
		 */
		AlertDialog l_alertDialog = a_builder.create();

		l_alertDialog.show();
	}

	/**
	 * Each call inflates a new row and ignores convertView, so the holder and listeners built
	 * below belong to this row alone.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		// A negative contactID marks a highlighted entry, which uses its own layout and the theme
		// colours instead of the entry's.
		if(searchArrayList.get(position).getContactID()<0){
			view = mInflater.inflate(R.layout.navigationlistviewitemhighlight,	null);
		}
		else{
			view = mInflater.inflate(R.layout.navigationlistviewitem,
					null);}
		final ViewHolder holder = new ViewHolder();
		holder.llayout = (LinearLayout) view
				.findViewById(R.id.linearLayoutNav);
		holder.txtLink = (TextView) view.findViewById(R.id.link);
		holder.txtTitle = (TextView) view.findViewById(R.id.infoText);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();


		RelativeLayout highlightLayout = (RelativeLayout) view.findViewById(R.id.highlightBG);
		// Highlight rows ignore the entry's own colours and take mainColor/altColor; "#333333" is the
		// fallback.
		if(searchArrayList.get(position).getContactID()<0){
			highlightLayout.setBackgroundColor(Color.parseColor(context
					.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString(
							"mainColor", "#333333")));
			holder.txtLink.setTextColor(Color.parseColor(context
					.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString(
							"altColor", "#333333")));
			holder.txtTitle.setTextColor(Color.parseColor(context
					.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString(
							"altColor", "#333333")));}
		else{
			// The entry's background colour is applied only when it contains "#"; otherwise the
			// layout's own background stays.
			if(searchArrayList.get(position).getColour().contains("#")){
				highlightLayout.setBackgroundColor(Color.parseColor(searchArrayList.get(position).getColour()));
			}
			if(searchArrayList.get(position).getTextColor().contains("#")){

				holder.txtLink.setTextColor(Color.parseColor(searchArrayList.get(position).getTextColor()));
				holder.txtTitle.setTextColor(Color.parseColor(searchArrayList.get(position).getTextColor()));
			}
			else{
				// Without an entry text colour, the link takes mainColor and the title takes
				// headerColor.
				holder.txtLink.setTextColor(Color.parseColor(context
						.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString(
								"mainColor", "#333333")));
				holder.txtTitle.setTextColor(Color.parseColor(context
						.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString(
								"headerColor", "#333333")));}
			// Scaled by density, so 18 at density 2.0 gives 36, but the setTextSize calls that
			// follow replace this size for every row.
			float titleSizePx = 18 * (context.getResources().getDisplayMetrics().density);
			holder.txtTitle.setTextSize(titleSizePx);
		}

		// The title is 15 units, or 18 when the screen is wider than 1100 pixels; a 1080 px screen
		// keeps 15 and a 1200 px screen gets 18.
		holder.txtTitle.setTextSize(15);
		if (metrics.widthPixels > 1100) {
			holder.txtTitle.setTextSize(18);
		}
		holder.image = (ImageView) view.findViewById(R.id.profileImage);
		holder.hightlightImage = (ImageView) view
				.findViewById(R.id.highlightImage);
		holder.agendaImg = (ImageButton) view.findViewById(R.id.agendaImg);
		holder.agendaImgOn = (ImageButton) view.findViewById(R.id.agendaImgOn);
		holder.bookOn = (ImageButton) view.findViewById(R.id.bookon);
		holder.txtDes = (TextView) view.findViewById(R.id.infoDescription);
		holder.txtDes.setTextSize(11);
		if (metrics.widthPixels > 1100) {
			holder.txtDes.setTextSize(14);
		}
		// The description always takes mainColor, whatever the entry's own colours are.
		holder.txtDes.setTextColor(Color.parseColor(context
				.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor",
						"#333333")));
		holder.txtID = (TextView) view.findViewById(R.id.ID);

		// The holder is stored on the row as its tag.
		view.setTag(holder);

		holder.txtLink.setText(searchArrayList.get(position).getCompany());
		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getPosition());

		// Fonts are loaded from assets/fonts/ under the names stored as mainFont and mainBold, and
		// each getView call loads them again.
		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/"
						+ context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE)
						.getString("mainFont", "FS Albert Pro.otf"));
		Typeface myTypefaceBold = Typeface
				.createFromAsset(context.getAssets(),
						"fonts/"
								+ context
								.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE)
								.getString("mainBold",
										"FS Albert Pro-Bold.otf"));
		holder.txtLink.setTypeface(myTypeface);
		holder.txtTitle.setTypeface(myTypefaceBold);
		holder.txtDes.setTypeface(myTypeface);

		// The side strip takes the entry's highlight colour when it contains "#", otherwise
		// headerColor with "#999999" as the fallback.
		if(! (searchArrayList.get(position).getHighlightImage().contains("#"))){
			holder.hightlightImage.setBackgroundColor(Color
					.parseColor(sharedPreferences.getString("headerColor",
							"#999999")));

		}else {
			holder.hightlightImage.setBackgroundColor(Color
					.parseColor(searchArrayList.get(position).getHighlightImage()));
		}
		// The strip is 1% of the screen width, so 1080 px gives 10 px after the int cast; it is
		// hidden when the entry has its own background colour.
		holder.hightlightImage.getLayoutParams().width = (int) (metrics.widthPixels * 0.01);
		if (searchArrayList.get(position).getColour().contains("#")) {
			holder.hightlightImage.setVisibility(View.GONE);
		}
		// A closedSession of 1 swaps the agenda buttons for a book-on button; closedSession and
		// agendaID must be non-null here because the comparison unboxes them.
		if(searchArrayList.get(position).getClosedSession()==1){
			holder.agendaImgOn.setVisibility(View.GONE);
			holder.agendaImg.setVisibility(View.GONE);
			holder.bookOn.setVisibility(View.VISIBLE);

			holder.bookOn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Loads welcome info into the shared field so that dialogBox can read it
					// further on.
					DataBaseHelperNEW db = new DataBaseHelperNEW(
							context,
							sharedPreferences
									.getString("dataPath", ""));
					db.openDataBase();
					welcomeText = db.getWelcomeInfo(sharedPreferences.getInt("eventID", 1));

					// A result of 0 leads to the login prompt; any other result opens the booking
					// page directly.
					if(CommonUtilities.checkAuthentication(sharedPreferences.getInt("eventID", 0),context, sharedPreferences.getString("dataPath","")) == 0) {
						SharedPreferences.Editor prefEditor = sharedPreferences.edit();
						// Saves the tapped row's position under "position" before the login prompt
						// is shown.
						prefEditor.putInt("position",position);
						prefEditor.commit();
						db = new DataBaseHelperNEW(
								context,
								sharedPreferences
										.getString("dataPath", ""));
						db.openDataBase();
						dialogBox(db
								.getWelcomeInfo(sharedPreferences.getInt(
										"eventID", 1))[12]);


						db.close();
					}
					else {
						// The link is CMS_URL + "/web/session/book/" + contactID, with the user
						// token, event ID and event key as query parameters; contactID 42 and
						// eventID 3 give
						// .../web/session/book/42?userAPIKey=…&eventID=3&eventAPIKey=….
						Intent intent = new Intent(
								context,
								WebDisplay.class);
						intent.putExtra(
								"link",
								sharedPreferences
										.getString(
												"CMS_URL",
												"")
										+ "/web/session/book/"
										+ searchArrayList
										.get(position)
										.getContactID()
										+ "?userAPIKey="
										+
										sharedPreferences.getString("bcToken","")
										+ "&eventID="
										+ sharedPreferences.getInt("eventID", 1)
										+ "&eventAPIKey="
										+ sharedPreferences.getString("EventApiKey","")
						);
						intent.putExtra("id",
								"twitter");
						intent.putExtra("abstractID",
								"0");

						context.startActivity(intent);
					}
				}
			});

			// When delegateID equals 9 the button is hidden, although its listener stays attached.
			if(sharedPreferences.getInt("delegateID",0)==9){
				holder.bookOn.setVisibility(View.GONE);
			}
		}else{

			// An agendaID of 0 hides all three buttons, so the row offers no agenda or booking
			// action.
			if (searchArrayList.get(position).getAgendaID() == 0) {

				holder.agendaImg.setVisibility(View.GONE);
				holder.agendaImgOn.setVisibility(View.GONE);
				holder.bookOn.setVisibility(View.GONE);
			} else {

				holder.bookOn.setVisibility(View.GONE);

				db = new DataBaseHelperChecklist(context,
						sharedPreferences.getString("dataPath",
								""));

				db.openDataBase();
				// A non-null first column means the session is already in the personal agenda, so
				// the remove button is shown; otherwise the add button is shown.
				if (db.getAgenda(searchArrayList.get(position)
						.getContactID())[0] != null) {
					holder.agendaImgOn.setVisibility(View.VISIBLE);
					holder.agendaImg.setVisibility(View.GONE);

					holder.agendaImgOn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// Deletes the session from the checklist table, then swaps the
									// buttons back to the add state.
									db = new DataBaseHelperChecklist(
											context,
											sharedPreferences
													.getString(
															"dataPath",
															""));

									db.openDataBase();
									db.deleteAgenda(searchArrayList
											.get(position)
											.getContactID());
									db.close();

									holder.agendaImg.setVisibility(View.VISIBLE);
									holder.agendaImgOn.setVisibility(View.GONE);


									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);

									/*
									 * Set title for alert dialog
									 */
									builder.setTitle(sharedPreferences
											.getString("MyAgenda", "My Agenda"));

									builder.setIcon(R.drawable.icon);

									builder.setMessage("This event has been removed from your meeting. Please check your device calendar and update as necessary.");

									builder.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											});


									builder.show();
								}

							});
				} else {
					holder.agendaImgOn.setVisibility(View.GONE);
					holder.agendaImg.setVisibility(View.VISIBLE);
					holder.agendaImg
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									holder.agendaImg.setVisibility(View.GONE);
									holder.agendaImgOn
											.setVisibility(View.VISIBLE);
									// Reads the session's agenda row from the main database
									// (column 1 start, column 2 end, column 5 title) and copies it
									// into the checklist database.
									db = new DataBaseHelperChecklist(
											context,
											sharedPreferences
													.getString(
															"dataPath",
															""));

									db.openDataBase();
									// This local shadows the field but reads the same
									// "releaseInfo" file.
									final SharedPreferences sharedPreferences = context
											.getSharedPreferences(
													"releaseInfo", Context.MODE_PRIVATE);
									dbM = new DataBaseHelperNEW(
											context,
											sharedPreferences
													.getString(
															"dataPath",
															""));
									dbM.openDataBase();

									// The start, stored as yyyy-MM-dd HH:mm:ss, is reformatted for
									// the entry as full weekday, two-digit day, short month and
									// year in the UK locale.
									SimpleDateFormat sdfS = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss",
											Locale.UK);
									SimpleDateFormat sdf = new SimpleDateFormat(
											"EEEE dd MMM yyyy",
											Locale.UK);

									// Stays empty if the start cannot be parsed, and the insert
									// still goes ahead with an empty date.
									String dt = "";

									try {
										dt = sdf
												.format(
														sdfS.parse(
																dbM.getAgenda(
																		searchArrayList
																				.get(position)
																				.getContactID())[1]));
									} catch (ParseException e) {

										e.printStackTrace();
									} catch (java.text.ParseException e) {

										e.printStackTrace();
									}

									// substring(11, 16) takes the "HH:mm" part of a "yyyy-MM-dd
									// HH:mm:ss" string, so values shorter than 16 characters
									// throw. insertAgenda binds the values as they are.
									db.insertAgenda(
											searchArrayList.get(
													position)
													.getContactID(),
											dbM.getAgenda(searchArrayList
													.get(position)
													.getContactID())[2]
													.substring(
															11,
															16)
													.trim(),
											dbM.getAgenda(searchArrayList
													.get(position)
													.getContactID())[1]
													.substring(
															11,
															16)
													.trim(),
											dt
													.trim(),
											"session",
											dbM.getAgenda(searchArrayList
													.get(position)
													.getContactID())[5],
											dbM.getAgenda(searchArrayList
													.get(position)
													.getContactID())[1], "", "",
											sharedPreferences
													.getInt(
															"eventID",
															1));

									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);

									/*
									 * Set title for alert dialog
									 */
									builder.setTitle("My Agenda");

									builder.setIcon(R.drawable.icon);

									builder.setMessage("This has been added to your personalised meeting. Would you like to add this to your device calendar?");

									// YES opens the device calendar prefilled with the session's
									// start, end and title; the handler opens its own dbM because
									// the outer one is closed as soon as the dialog is shown.
									builder.setPositiveButton(
											"YES",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dbM = new DataBaseHelperNEW(
															context,
															sharedPreferences
																	.getString(
																			"dataPath",
																			""));
													dbM.openDataBase();

													SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
															"yyyy-MM-dd HH:mm:ss",
															Locale.UK);
													String startText = dbM.getAgenda(
															searchArrayList.get(position)
																	.getContactID())[1]
															.trim();
													String endText = dbM.getAgenda(
															searchArrayList.get(position)
																	.getContactID())[2]
															.trim();
													// Both dates stay null if parsing fails, and getTime
													// below would then throw.
													Date endDate = null;
													Date startDate = null;
													try {
														startDate = simpleDateFormat
																.parse(startText);
														endDate = simpleDateFormat
																.parse(endText);
													} catch (Exception e) {
														e.printStackTrace();
													}

													Calendar beginTime = Calendar
															.getInstance();
													// Open the device calendar with the session pre-filled
													Intent intent = new Intent(
															Intent.ACTION_EDIT);
													intent.setType("vnd.android.cursor.item/event");

													intent.putExtra(
															"beginTime",
															startDate.getTime());
													intent.putExtra(
															"endTime",
															endDate.getTime());
													intent.putExtra(
															"title",
															dbM.getAgenda(
																	searchArrayList
																			.get(position)
																			.getContactID())[5]);
													intent.putExtra(
															"description",
															context.getString(R.string.app_name));
													context.startActivity(intent);

													dbM.close();
												}
											});

									builder.setNegativeButton(
											"NO",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											});

									builder.show();
									// show does not block, so these closes run as soon as the
									// dialog appears.
									db.close();
									dbM.close();

								}
							});
				}

				// Closes the helper used for the membership check; each listener opens its own.
				db.close();
			}

			// The buttons are square at 10% of the screen width, so 1080 px gives 108 px.
			holder.agendaImg.getLayoutParams().height = (int) (metrics.widthPixels * 0.10);
			holder.agendaImg.getLayoutParams().width = (int) (metrics.widthPixels * 0.10);
			holder.agendaImgOn.getLayoutParams().height = (int) (metrics.widthPixels * 0.10);
			holder.agendaImgOn.getLayoutParams().width = (int) (metrics.widthPixels * 0.10);
			holder.bookOn.getLayoutParams().width = (int) (metrics.widthPixels * 0.10);
			holder.bookOn.getLayoutParams().height = (int) (metrics.widthPixels * 0.10);
		}
		// An image string of four characters or fewer hides the image unless it is "red" (any
		// case), which shows a red dot; a longer value is a file under dataPath with "/uploads/"
		// removed, so "/uploads/a.jpg" loads dataPath + "/a.jpg".
		if (searchArrayList.get(position).getImage().length() <= 4&& !searchArrayList.get(position).getImage().equalsIgnoreCase("red")) {
			holder.image.setVisibility(View.GONE);
		}
		else if (searchArrayList.get(position).getImage().length() <= 4 && searchArrayList.get(position).getImage().equalsIgnoreCase("red")) {
			holder.image.setImageResource(R.drawable.redot);
		}
		else {
			holder.image.setImageDrawable(BitmapDrawable.createFromPath(sharedPreferences
					.getString("dataPath", "")
					+ "/"
					+ searchArrayList.get(position).getImage()
					.replace("/uploads/", "")));
		}
		// The image is square at 20% of the screen width, so 1080 px gives 216 px.
		holder.image.getLayoutParams().height = (int) (metrics.widthPixels * 0.20);
		holder.image.getLayoutParams().width = (int) (metrics.widthPixels * 0.20);
		// The ID text view gets contactID as text; a null contactID would throw here.
		holder.txtID.setText(searchArrayList.get(position).getContactID()
				.toString());

		return view;
	}

	/**
	 * Groups the row's views so that the click listeners can switch the agenda buttons'
	 * visibility; it is attached to the row as its tag.
	 */
	static class ViewHolder {
		LinearLayout llayout;
		TextView txtLink;
		TextView txtTitle;
		TextView txtDes;
		TextView txtID;
		ImageView image;
		ImageView hightlightImage;
		ImageButton bookOn;
		ImageButton agendaImg;
		ImageButton agendaImgOn;

	}
}
