package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException.
 */
public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
