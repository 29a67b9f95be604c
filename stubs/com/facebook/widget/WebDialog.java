package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook Android SDK 3.x WebDialog and its feed builder (only the members the
 * project calls). There is no web page: showing the feed dialog posts at once and completes with
 * the new post's id, or with an error when the session is not open.
 */
public class WebDialog extends Dialog {

    private static int postCount = 0;

    private Session session;
    private OnCompleteListener listener;

    private WebDialog(Context context, Session session, OnCompleteListener listener) {
        super(context);
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void show() {
        if (session == null || !session.isOpened()) {
            listener.onComplete(null, new FacebookException("Session is not open"));
        } else {
            Bundle values = new Bundle();
            values.putString("post_id", "post_" + (++postCount));
            listener.onComplete(values, null);
        }
    }

    public static class FeedDialogBuilder {

        private Context context;
        private Session session;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.session = session;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, session, listener);
        }
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }
}
