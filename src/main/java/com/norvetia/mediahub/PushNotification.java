/*
 * Receives Firebase Cloud Messaging messages and only writes the sender and notification body to
 * the debug log.
 */
package com.norvetia.mediahub;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotification extends FirebaseMessagingService {
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("ContentValues", "From: " + remoteMessage.getFrom());
		Log.d("ContentValues", "Notification Message Body: " + remoteMessage.getNotification().getBody());
	}
}
