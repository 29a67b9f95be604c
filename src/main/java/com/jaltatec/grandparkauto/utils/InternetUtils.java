package com.jaltatec.grandparkauto.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {
	
	public static boolean checkInternetConnection(ConnectivityManager cm)
	{
        // Types 0 and 1 are the platform's mobile and Wi-Fi network types. A connecting state
        // already counts as online. Missing info or any other state gives false.
        if (((cm.getNetworkInfo(0) != null) && (cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED))
					|| ((cm.getNetworkInfo(0) != null) && (cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING))
					|| ((cm.getNetworkInfo(1) != null) && (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING))
					|| ((cm.getNetworkInfo(1) != null) && (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)))
				{
        	return true;
        } else if (((cm.getNetworkInfo(0) != null) && (cm.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED))
					|| ((cm.getNetworkInfo(1) != null) && (cm.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED))) {
        	return false;
        }
		return false;
    }   


}
