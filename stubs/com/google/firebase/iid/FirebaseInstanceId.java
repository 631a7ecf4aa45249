// Stand-in for Firebase Instance ID: one random token per install, kept in SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase, which returns null until its token has been fetched.
     */
    public synchronized String getToken() {
        SharedPreferences p = ActivityThread.currentApplication()
                .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = p.getString("token", null);
        if (token == null) {
            byte[] b = new byte[32];
            new SecureRandom().nextBytes(b);
            token = Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            p.edit().putString("token", token).commit();
        }
        return token;
    }
}
