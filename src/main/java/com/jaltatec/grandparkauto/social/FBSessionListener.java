/*
 * Relays a Facebook session status callback to an IFBHandler: when the session reports opened, it
 * notifies the handler and then unregisters itself, so later status changes are ignored.
 */
package com.jaltatec.grandparkauto.social;

import com.facebook.Session;
import com.facebook.SessionState;

public class FBSessionListener implements Session.StatusCallback{

    private FBUtils.IFBHandler handler;

    public FBSessionListener(FBUtils.IFBHandler handler) {
        this.handler = handler;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        if (session.isOpened()) {
            handler.sessionOpened();
            session.removeCallback(this);
        }
    }
}
