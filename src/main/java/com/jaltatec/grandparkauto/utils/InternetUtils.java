/*
 * Reports whether the device is online or about to be, by asking a ConnectivityManager for the
 * state of its mobile and Wi-Fi networks.
 */
package com.jaltatec.grandparkauto.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {
	
	/**
	 * The caller supplies the manager, and a null cm throws. Either network alone is enough:
	 * mobile disconnected with Wi-Fi connected still gives true, because every positive check runs
	 * before any disconnected check.
	 */
	public static boolean checkInternetConnection(ConnectivityManager cm)
	{
        // A connecting state already counts as online. Missing info or any other state gives false.
        if (((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED))
					|| ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING))
					|| ((cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) && (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING))
					|| ((cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) && (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)))
				{
        	return true;
        } else if (((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED))
					|| ((cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) && (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED))) {
        	return false;
        }
		return false;
    }   


}
