/*
 * Checks an attendee's login against the event's CMS, then copies that user's data into local
 * storage. The constructor reads the event's welcome settings from the local database, and
 * checkAuth starts a background task. That task picks an auth-check endpoint from the login type,
 * sends the request, and on success stores the user's profile in SharedPreferences. It then seeds
 * the checklist database with allocated events and personal-agenda sessions and sends a
 * registration-status update. Callers poll authenticationResponse, which reads "notset" until the
 * task finishes, then "success" or "failed".
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtilities {

	// Google project id
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Static, so it is shared by every instance; it holds the page-text rows of the agenda item
	 * being copied during prepopulation.
	 */
	private static String[][] info;

	/**
	 * Opens the checklist database at dataPath, reads the conference value for the event id, and
	 * closes the database before returning that value unchanged.
	 */
	public static Integer checkAuthentication(Integer eventID,Context context,String dataPath) {

		DataBaseHelperChecklist myDBHelperNotes = new DataBaseHelperChecklist(
				context, dataPath);
		myDBHelperNotes.openDataBase();

		Integer validConf = myDBHelperNotes.getConference(eventID);

		myDBHelperNotes.close();


		return validConf;

	}

	JSONObject loginData = null;
	/**
	 * Written by the background task and read by authenticationResponse on another thread;
	 * volatile makes the latest write visible to that reader.
	 */
	volatile String responseValue="notset";

	final SharedPreferences settings;
	final Context ctxt;
	final DataBaseHelperNEW db;
	String[] welcomeText;
	String emailString,pwString;

	/**
	 * Welcome info is read once here, and element 15 later selects the login type. The event id
	 * defaults to 1 and the data path defaults to an empty string when the preferences lack them.
	 */
	public CommonUtilities(SharedPreferences prefs,Context context,String emailIn,String pwIn) {

		this.settings = prefs;
		this.ctxt = context;
		this.emailString = emailIn;
		this.pwString = pwIn;

		db = new DataBaseHelperNEW(context,
				prefs.getString("dataPath", ""));

		db.openDataBase();
		welcomeText = db.getWelcomeInfo(prefs.getInt("eventID", 1));

		db.close();

	}

	/**
	 * Returns at once; the result arrives later in responseValue. The URL argument is not read by
	 * doInBackground, which reads CMS_URL from settings itself.
	 */
	public void checkAuth(){

		new sendNotesAsync().execute(settings.getString("CMS_URL", ""));

	}

	/**
	 * Reads "notset" until the task completes, so callers must poll or wait.
	 */
	public String authenticationResponse(){

		return responseValue;

	}

	// URL-encodes a query parameter value
	private static String encodeParam(String value) {
		// Encodes form-style, so "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the
		// raw-value fallback does not run in practice.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// A POST of the url with a form-encoded body
	private static HttpPost formPost(String url, String body) throws UnsupportedEncodingException {
		// Puts the body in a UTF-8 form-encoded entity, so passwords travel in the request body
		// instead of the query string.
		HttpPost post = new HttpPost(url);
		StringEntity entity = new StringEntity(body, "UTF-8");
		entity.setContentType("application/x-www-form-urlencoded");
		post.setEntity(entity);
		return post;
	}

	class sendNotesAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... cidIn) {
			// The login type decides which auth-check endpoint is called
			String myUrl = "";
			// A password is posted in the body (formPost), never put in the URL
			String pwBody = null;
				// The login type is compared case-insensitively. emailString holds whatever the
				// user typed: an email, a username, a code or an event password, depending on the
				// branch.
				if (welcomeText[15].equalsIgnoreCase("email&password")) {
					myUrl = settings.getString("CMS_URL", "off")
							+ "/device/api/auth-check/?eventAPIKey=" + settings.getString("EventApiKey","off") + "&email="
							+ encodeParam(emailString.trim());
					pwBody = "password=" + encodeParam(pwString.trim());
				}
				else if  (welcomeText[15].equalsIgnoreCase("email")) { // Email
					myUrl = settings.getString("CMS_URL", "off")
							+ "/device/api/auth-check/email/?eventAPIKey=" + settings.getString("EventApiKey","off") + "&email="
							+ encodeParam(emailString.trim());
				}
				else if (welcomeText[15].equalsIgnoreCase("username")) { // Username
					myUrl = settings.getString("CMS_URL", "off")
							+ "/device/api/auth-check/username?eventAPIKey=" + settings.getString("EventApiKey","off") + "&username="
							+ encodeParam(emailString.trim());
				}
				else if (welcomeText[15].equalsIgnoreCase("username&password")) { // Username & password
					myUrl = settings.getString("CMS_URL", "bsmoff")
							+ "/device/api/auth-check/username-password?eventAPIKey=" + settings.getString("EventApiKey","off") + "&username="
							+ encodeParam(emailString.trim());
					pwBody = "password=" + encodeParam(pwString.trim());
				}
				else if (welcomeText[15].equalsIgnoreCase("code")) { // Code
					myUrl = settings.getString("CMS_URL", "off")
							+ "/device/api/auth-check/code?eventAPIKey=" + settings.getString("EventApiKey","off") + "&code="
							+ encodeParam(emailString.trim());
				}
				else if (welcomeText[15].equalsIgnoreCase("eventPassword")) { // Event Password
					myUrl = settings.getString("CMS_URL", "off")
							+ "/device/api/auth-check/eventPassword?eventAPIKey=" + settings.getString("EventApiKey","off");
					pwBody = "eventPassword=" + encodeParam(emailString.trim());
				}
				else if (welcomeText[15].equalsIgnoreCase("userPassword")) { // User Password
					myUrl = settings.getString("CMS_URL", "off")
							+ "/device/api/auth-check/userPassword?eventAPIKey=" + settings.getString("EventApiKey","off");
					pwBody = "userPassword=" + encodeParam(emailString.trim());
				}
				else {
					// An unrecognised login type counts as success with no network request and no
					// profile stored.
					responseValue = "success";
					return "success";
				}



			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(myUrl);

			HttpResponse response;
			try {

				// A GET is sent when no body was built; otherwise the same URL is POSTed with the
				// form body.
				response = client.execute(pwBody == null ? get : formPost(myUrl, pwBody));

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

				StringBuffer result = new StringBuffer("");
				String line = "";
				String newLine = System.getProperty("line.separator");
				// Lines are joined with the platform separator, and the marker check below tests
				// the whole text.
				while ((line = rd.readLine()) != null) {
					result.append(line + newLine);
				}

				rd.close();

				String servResponse = result.toString();
				// Success is decided by a plain substring test before any JSON parsing. If parsing
				// then fails, the exception is only printed and the prepopulation below still
				// runs.
				if (servResponse.contains("userAPIKey")) {
					db.openDataBase();

					try {
						loginData = new JSONObject(servResponse);

						// The JSON userID selects the local user row; its indices 0, 1, 2, 4, 5,
						// 7, 10 and 15 feed the preferences below.
						String[] userLoginInfo = db
								.getUserLoginInfo(Integer.parseInt(loginData.getString("userID")));

						SharedPreferences.Editor editor = settings.edit();

						editor.putString("userName",userLoginInfo[0] + " "+userLoginInfo[1]);
						editor.putString("firstname", userLoginInfo[0]);
						editor.putString("lastname",  userLoginInfo[1]);
						editor.putString("userEmail",userLoginInfo[2]);
						editor.putString("userLogin", userLoginInfo[5]);
						editor.putString("bcToken", loginData.getString("userAPIKey"));
						editor.putString("chatIDComplete", userLoginInfo[4]);
						editor.putString("userType", userLoginInfo[10]);
						editor.putInt("bcID", Integer.parseInt(loginData.getString("userID")));
						// The chat login is the part before "@", so "user42@chat" gives "user42".
						editor.putString("chatIDLogin", userLoginInfo[4].split("@")[0]);
						editor.putString("memberID", "yes");
						editor.putString("chatAdd", "no");
						editor.putString("bookAdd", "no");

							editor.putString("chatAdd", "yes");

						// bookAdd turns "yes" only when field 15 parses to 1.
						if (Integer.parseInt(userLoginInfo[15]) == 1) {
							editor.putString("bookAdd", "yes");
						}

						editor.putString("registered", "yes");
						editor.putInt("delegateID",
								Integer.parseInt(userLoginInfo[7]));
						// commit writes synchronously, so the bcID read back below already holds
						// the new user id.
						editor.commit();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Prepopulate the allocated events and the personal agenda
					String[] personalAgenda = db.getPersonalAgenda(settings
							.getInt("bcID", 0));

					DataBaseHelperChecklist myDBHelper = new DataBaseHelperChecklist(
							ctxt, settings.getString("dataPath", ""));

					myDBHelper.openDataBase();

					// Each allocated event's id, taken from column 0, is inserted into the
					// checklist database for this user.
					String[][] conferenceList = db
							.getAllocatedEvents(settings.getInt("bcID", 0));

					for (int i = 0; i < conferenceList.length; i++) {
						myDBHelper.insertConference(
								Integer.parseInt(conferenceList[i][0]),
								settings.getInt("bcID", 0));
					}


					// Each agenda entry is an id whose page text is loaded through a short-lived
					// helper.
					for (int i = 0; i < personalAgenda.length; i++) {
						DataBaseHelperNEW myDbHelper = new DataBaseHelperNEW(
								ctxt,
								settings.getString("dataPath", ""));

						myDbHelper.openDataBase();
						info = myDbHelper.getPageText(Integer
								.parseInt(personalAgenda[i]));
						myDbHelper.close();
						
						SimpleDateFormat inputFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.UK);
						SimpleDateFormat outputFormat = new SimpleDateFormat(
								"EEEE dd MMM yyyy", Locale.UK);

						String date = "";
						try {
							// Reformats the start value from "yyyy-MM-dd HH:mm:ss" to a
							// weekday-day-month-year string. A parse failure leaves date empty.
							date = outputFormat.format(inputFormat
									.parse(info[0][13]));

						} catch (Exception e) {
						}

						if (info != null) {
							// Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" value are "HH:mm", so
							// columns 14 and 13 are both passed as clock times.
							myDBHelper.insertAgenda(Integer
									.parseInt(personalAgenda[i]), info[0][14]
									.substring(11, 16)
									.trim(), info[0][13]
									.substring(11, 16)
									.trim(), date, "session",
									info[0][3],
									info[0][13], "prepopulated", "",
									Integer.parseInt(info[0][26]));

						}

					}

					myDBHelper.close();
					db.close();

					// Sets the "opening" flag only after the user has authenticated and
					// prepopulation has finished.
					SharedPreferences.Editor editor = settings.edit();
					editor = settings.edit();
					editor.putString("opening", "yes");
					editor.commit();

					// Runs after the token and bcID are committed, because the registration update
					// builds its URL from them.
					registerChat();

					responseValue = "success";

					return servResponse;

				} else {
					// No user API key in the response: authentication failed
					Log.v("My Response :: ", servResponse);

					// A response without "userAPIKey" is logged and treated as a failed login.
					responseValue = "failed";
					return servResponse;
				}

			} catch (ClientProtocolException ee) {
				ee.printStackTrace();
				responseValue = "failed";
			} catch (IOException ef) {
				ef.printStackTrace();
				responseValue = "failed";
			}

			// Reached only after a network or protocol error, and responseValue is already
			// "failed" by then.
			return null;

		}

		@Override
		protected void onPostExecute(String servResponse) {
		}
	}

	/**
	 * Starts the registration-status update on its own background task without waiting for it.
	 */
	private void registerChat() {

		new removeChatAsync().execute("");

}

	class removeChatAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... cidIn) {

			try {

				DefaultHttpClient client = new DefaultHttpClient();
				// Puts bcID and bcToken from the just-stored login into the path; if they are
				// missing, the defaults 0 and "none" are used instead.
				String myUrl = settings
						.getString("CMS_URL", "")
						+ "/device/user/update/"
						+ settings.getInt("bcID", 0)
						+ "/"
						+ settings.getString("bcToken", "none")
						+ "/registrationStatus/1";
				HttpGet get = new HttpGet(myUrl);

				HttpResponse response = client.execute(get);

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

				StringBuffer result = new StringBuffer("");
				String line = "";
				String newLine = System.getProperty("line.separator");
				while ((line = rd.readLine()) != null) {
					result.append(line + newLine);
				}

				rd.close();

				String servResponse = result.toString();

				// The reply is only logged: this task changes no preferences and does not touch
				// responseValue.
				Log.v("My Response :: ", servResponse);

			} catch (UnsupportedEncodingException eb) {

				eb.printStackTrace();
			} catch (IOException ec) {

				ec.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String test) {
		}
	}

}
