/*
 * Asks the system connectivity service, through the stored Context, whether the active network is
 * connected or connecting; it answers false when either the service or the active network is
 * missing.
 */
package com.SelreTro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * Checks whether the active network is connected or connecting.
	 * **/
	public boolean isConnectingToInternet() throws NullPointerException{
		// A null Context throws NullPointerException here, which the throws clause declares.
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnectedOrConnecting())
				return true;
		}
		return false;
	}
}
