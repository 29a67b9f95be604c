package com.jaltatec.grandparkauto.splash;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {
	private final int spec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);

	@Test
	public void videoKeepsTheAspectOfItsStrings() {
		SplashView view = new SplashView(RuntimeEnvironment.getApplication());
		view.changeSplashVideoSize();
		view.measure(spec, spec);
		// splashVideoW/H are 1280x720: 1000 wide leaves 1000 * 720 / 1280 = 562 high
		assertEquals(1000, view.getMeasuredWidth());
		assertEquals(562, view.getMeasuredHeight());
	}
}
