package com.jaltatec.grandparkauto;

import android.app.Application;

import com.testflightapp.lib.TestFlight;

public class CarParkingApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Starts TestFlight once at application creation, before any activity.
		TestFlight.takeOff(this, "YOUR_TESTFLIGHT_APP_TOKEN");
	}

}
