/*
 * Static helpers around the Facebook SDK's single active session: checking the installed Facebook
 * app's version, opening, reading and closing that session, and posting a feed story through a web
 * dialog. Opening registers an FBSessionListener on the session so the caller hears when it opens.
 * postToFacebook builds its feed parameters from string resources and hands
 * Session.getActiveSession() to the dialog, so it relies on whatever session is active at call
 * time.
 */
package com.jaltatec.grandparkauto.social;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.jaltatec.grandparkauto.R;

public class FBUtils {

    public interface IFBHandler {
        public void sessionOpened();
    }

    //check that we have installed facebook app with actual version
    public static boolean validateAppSignatureForFacebookApp(Context ctx){
        String fbPackageName = "com.facebook.katana";
        // The installed package's versionCode must be at least this value for the check to pass.
        int availableFBApp = 40477;
        boolean valid = false;

        // Any failure, including the package not being installed, is printed and leaves valid
        // false.
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(fbPackageName, PackageManager.GET_SIGNATURES);
            if (info.versionCode >= availableFBApp) {
                valid = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return valid;
    }

    public static boolean isFavebookSessionOpened(){
        Session session = Session.getActiveSession();
        // Only isClosed is checked, so a session that is still created or opening also counts as
        // open here.
        return  (session != null) && !session.isClosed();
    }

    public static void openFacebookSession(Activity activity, FBSessionListener sessionListener){
        // Passing true allows the SDK to show its login UI; the listener is attached as the
        // session's status callback.
        Session.openActiveSession(activity, true, sessionListener);
    }

    public static Session getActiveFacebookSession(){
        return Session.getActiveSession();
    }

    public static void closeFacebookSession(){
        Session session = Session.getActiveSession();
        // Only an opened session is closed; closeAndClearTokenInformation also drops the cached
        // token, so the next open needs a fresh login.
        if (session != null && session.isOpened()) {
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * Both the parameter keys and their values are read from string resources.
     */
    private static Bundle preparePostToFacebookParameters(Context ctx, String msg){
        Bundle params = new Bundle();
        params.putString(ctx.getString(R.string.fbPostNameParam), ctx.getString(R.string.fbAppName));
        params.putString(ctx.getString(R.string.fbPostCaptionParam), ctx.getString(R.string.fbAppDetailed));
        // msg must be non-null; an empty string is replaced by the fbDefMessage resource.
        params.putString(ctx.getString(R.string.fbPostDescParam), msg.length() > 0 ? msg : ctx.getString(R.string.fbDefMessage));
        params.putString(ctx.getString(R.string.fbPostLinkParam), ctx.getString(R.string.fbLink));
        params.putString(ctx.getString(R.string.fbPostPictureParam), ctx.getString(R.string.fbIconLink));
        return params;
    }

    public static void postToFacebook(final Activity activity, String msg){
        // The application context is used for the toasts so they do not depend on the activity
        // window.
        final Context ctx = activity.getApplicationContext();
        Bundle params = null;
        if ((params = preparePostToFacebookParameters(ctx, msg)) != null) {
            WebDialog dialog = (new WebDialog.FeedDialogBuilder(activity,Session.getActiveSession(),
                    params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

                @Override
                public void onComplete(Bundle values, FacebookException error) {
                    // A toast confirms success only when a post_id comes back; an error-free
                    // result without one shows nothing.
                    if (error == null) {
                        // When the story is posted, show the success
                        final String postId = values.getString("post_id");
                        if (postId != null) {
                            Toast.makeText(ctx,
                                    activity.getString(R.string.fbPost),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (error instanceof FacebookOperationCanceledException) {
                        // User cancelled the dialog
                        //do nothing
                    } else {
                        // Generic, ex: network error
                        Toast.makeText(ctx,
                                activity.getString(R.string.fbError),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }).build();

            dialog.show();
        }
    }
}
