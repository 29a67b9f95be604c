/*
 * Checks that Google Play services can be used. When they cannot, it shows the library's error
 * dialog and returns false.
 */
package com.jaltatec.grandparkauto.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jaltatec.grandparkauto.CarParking;

public class PlayServicesUtils {

    public static final int PLAY_SERVICES_INTENT = 10;

    public static boolean checkGooglePlayServicesAvailability(final Activity activity) {
        int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if(res != ConnectionResult.SUCCESS) {

            // The dialog gets PLAY_SERVICES_INTENT as its request code. Cancelling calls
            // showErrorDialog, so the activity must be a CarParking or the cast throws.
            GooglePlayServicesUtil.getErrorDialog(res, activity, PLAY_SERVICES_INTENT, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ((CarParking) activity).showErrorDialog();
                }
            }).show();
            return false;
        }
        return true;
    }

}
