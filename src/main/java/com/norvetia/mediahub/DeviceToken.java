/*
 * Receives Firebase token refreshes and registers each new token with the app's server. The token
 * goes into the path of a POST request built from stored preferences. The reply is read only so it
 * can be logged, and any failure is swallowed.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceToken extends FirebaseInstanceIdService {

    SharedPreferences sharedPreferences;
    Context currentContext;
    /**
     * sendRegistrationToServer reads preferences through currentContext.
     */
    public DeviceToken(Context context){
        currentContext = context;
    }

    public DeviceToken() {
        // A service is itself a Context. Preferences are read only when a token arrives, after the
        // system has attached the service.
        currentContext = this;
    }

    /**
     * Called when the InstanceID token is updated; sends the new token to the server.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("ContentValues", "Refreshed token");

        // Send the Instance ID token to the app server.
        sendRegistrationToServer(refreshedToken);
    }
    private void sendRegistrationToServer(String token) {
        // Any exception ends here silently, including the one InputStreamReader raises when a
        // non-200 reply yields a null stream.
        try{
            sharedPreferences = currentContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
            DataLoader dataLoader = new DataLoader();
            // The URL has the shape CMS_URL/device/post/AppApiKey/token/FCM/bcID, with empty
            // strings and 0 as fallbacks; the request body stays empty.
            InputStream ins = dataLoader.secureLoadData(sharedPreferences.getString("CMS_URL", "") + "/device/post/"+sharedPreferences.getString("AppApiKey", "")+"/" + token + "/FCM/"+sharedPreferences.getInt("bcID", 0));
            BufferedReader rd = new BufferedReader(new InputStreamReader(ins));
            StringBuffer result = new StringBuffer("");
            String line = "";
            String ls = System.getProperty("line.separator");

            while ((line = rd.readLine()) != null) {
                result.append(line + ls);
            }
            rd.close();

            // Removes the separators appended above so the whole reply logs as one line.
            Log.d("My Response :: ", result.toString().replace("\n", ""));
        }
        catch(Exception e)
        {

        }
    }

}
