package com.testflightapp.lib;

import android.app.Application;

/**
 * Stand-in for the TestFlight Android SDK: takes off without reporting anything.
 */
public class TestFlight {

    public static void takeOff(Application application, String appToken) {
    }
}
