/*
 * Runs the chat connection as a started service. The first start creates a RoosterConnection and
 * connects it on a new thread, and destroying the service hands the connection to another thread
 * to disconnect. The static state is shared with the rest of the app through getState.
 */
package com.norvetia.mediahub;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * Keeps the chat connection: connects and logs in off the main thread when started, and
 * disconnects when stopped. RoosterConnection writes the connection state here.
 */
public class RoosterConnectionService extends Service {
    private static final String TAG = "RoosterService";
    public static RoosterConnection.ConnectionState sConnectionState;
    private RoosterConnection mConnection;

    public static RoosterConnection.ConnectionState getState() {
        // Reports DISCONNECTED before any start has set a state.
        if (sConnectionState == null) {
            return RoosterConnection.ConnectionState.DISCONNECTED;
        }
        return sConnectionState;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later starts while a connection exists do nothing, so repeated starts do not open a
        // second connection.
        if (mConnection == null) {
            sConnectionState = RoosterConnection.ConnectionState.CONNECTING;
            mConnection = new RoosterConnection(this);
            final RoosterConnection connection = mConnection;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        connection.connect();
                    } catch (IOException | SmackException | XMPPException e) {
                        Log.d(TAG, "Could not connect: " + e);
                        sConnectionState = RoosterConnection.ConnectionState.DISCONNECTED;
                        // A failed connect marks the state DISCONNECTED and stops the service,
                        // which leads to onDestroy.
                        stopSelf();
                    }
                }
            }).start();
        }
        // START_STICKY asks the system to restart the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final RoosterConnection connection = mConnection;
        // Cleared first so a later start builds a new connection instead of reusing the one being
        // disconnected.
        mConnection = null;
        if (connection != null) {
            new Thread(new Runnable() {
                public void run() {
                    connection.disconnect();
                }
            }).start();
        }
    }
}
