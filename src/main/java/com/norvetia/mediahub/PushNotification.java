package com.norvetia.mediahub;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class PushNotification extends Service {
	/**
	 * Writes the sender and the notification body to the debug log under the tag ContentValues.
	 * Data payload entries are not read.
	 */
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("ContentValues", "From: " + remoteMessage.getFrom());
		Log.d("ContentValues", "Notification Message Body: " + remoteMessage.getNotification().getBody());
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
