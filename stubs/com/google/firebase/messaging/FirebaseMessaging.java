// Stand-in for Firebase Cloud Messaging delivery: hands a message to this package's
// MESSAGING_EVENT service, as the FCM client does when a push arrives.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class FirebaseMessaging {
    public static void deliver(Context context, RemoteMessage message) throws ReflectiveOperationException {
        Intent i = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(i, 0);
        for (ResolveInfo r : found) {
            FirebaseMessagingService s = (FirebaseMessagingService) Class.forName(r.serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
            s.attach(context.getApplicationContext());
            s.onCreate();
            s.onMessageReceived(message);
            s.onDestroy();
        }
    }
}
