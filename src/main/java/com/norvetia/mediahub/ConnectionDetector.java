/*
 * Asks the ConnectivityManager for every network and answers true as soon as one whose type name
 * is WIFI or MOBILE, in any letter case, reports connected; other network types never count, and
 * with none connected it returns false.
 */
package com.norvetia.mediahub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network check of AbstractOfflineView, for any context.
 */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")) && ni.isConnected())
				return true;
		}
		return false;
	}
}
