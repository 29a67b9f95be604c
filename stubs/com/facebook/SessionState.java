package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x SessionState (the states the Session stand-in uses).
 */
public enum SessionState {
    OPENED,
    CLOSED
}
