// Stand-in for Firebase Cloud Messaging's RemoteMessage, read from the FCM bundle keys.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Notification getNotification() {
        return bundle.containsKey("gcm.notification.body") ? new Notification(bundle) : null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Only the gcm.notification prefix is read here; the library also reads the shorter gcm.n
         * keys.
         */
        public String getBody() {
            return bundle.getString("gcm.notification.body");
        }
    }
}
