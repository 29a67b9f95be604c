package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry Analytics' FlurryAgent (legacy session API): records and sends nothing.
 */
public class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
