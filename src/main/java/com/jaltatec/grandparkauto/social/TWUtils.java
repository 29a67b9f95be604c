/*
 * Saves and reads the Twitter access token state in the app's private SharedPreferences file.
 * saveTwitterConnected writes the token, the secret and a connected flag in a single commit. The
 * restore methods read them back with empty strings as defaults, and isConnectedToTwitter reads
 * the flag, which stays false until a save has happened.
 */
package com.jaltatec.grandparkauto.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatec.grandparkauto.R;

import twitter4j.auth.AccessToken;

public class TWUtils {

    public static void saveTwitterConnected(AccessToken accessToken, Context ctx){
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getString(R.string.prefs_name), Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putString(ctx.getString(R.string.twKeyToken), accessToken.getToken());
        prefsEditor.putString(ctx.getString(R.string.twKeySecret), accessToken.getTokenSecret());
        prefsEditor.putBoolean(ctx.getString(R.string.twKeyConnected), true);
        // commit writes synchronously, so the values can be read as soon as this returns.
        prefsEditor.commit();
    }

    public static String restoreToken(Context ctx){
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getString(R.string.prefs_name), Activity.MODE_PRIVATE);
        // Returns an empty string when nothing was saved, which looks the same as a stored empty
        // token.
        return pref.getString(ctx.getString(R.string.twKeyToken), "");
    }

    public static String restoreSecret(Context ctx){
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getString(R.string.prefs_name), Activity.MODE_PRIVATE);
        return pref.getString(ctx.getString(R.string.twKeySecret), "");
    }

    public static boolean isConnectedToTwitter(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getString(R.string.prefs_name), Activity.MODE_PRIVATE);
        return pref.getBoolean(ctx.getString(R.string.twKeyConnected), false);
    }
}
