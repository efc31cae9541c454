/*
 * Reports whether the device has a connected active network. It uses the Context given at
 * construction to reach the system connectivity service each time it is asked.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

	private Context context;

	public CheckNetwork(Context context) {
		this.context = context;
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public boolean CheckNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both end up as null info, so
		// both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
