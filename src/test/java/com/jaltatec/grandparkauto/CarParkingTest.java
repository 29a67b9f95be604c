package com.jaltatec.grandparkauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.WindowManager;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.jaltatec.grandparkauto.billing.BillingAdapter;
import com.jaltatec.grandparkauto.db.DBAdapter;
import com.jaltatec.grandparkauto.shadows.ShadowAndroidGraphics;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Android start: CarParking from its launcher intent, under Robolectric with the renderer
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CarParkingTest {

	public static ActivityController<CarParking> start() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(CarParking.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(CarParking.class, launch).setup();
	}

	@Test
	@Config(qualifiers = "ru-w1280dp-h752dp-land-mdpi")
	public void startsWithSystemLanguageOffsetsDbAndBilling() {
		// a tablet system bar takes the bottom 48 px of an 800 px high display
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(800);
		CarParking activity = start().get();

		assertEquals(GameUtils.localeType.Russian, GameUtils.getCurLocale());
		assertEquals(48f, GameUtils.getBottomOffset(), 0f);
		assertEquals(0f, GameUtils.getRightOffset(), 0f);
		assertEquals(800f, GameUtils.SCREEN_HEIGHT, 0f);
		assertSame(activity, Gdx.app);
		CarParkingGame game = (CarParkingGame) activity.getApplicationListener();
		assertTrue(game.getDBAdapter() instanceof DBAdapter);
		assertTrue(game.getBillingAdapter() instanceof BillingAdapter);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void systemLanguageChangeShowsLocaleDialog() {
		ActivityController<CarParking> controller = start();
		RuntimeEnvironment.setQualifiers("ru");
		controller.configurationChange();

		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertEquals(controller.get().getString(R.string.localeDlgTitle),
				((TextView) dlg.findViewById(R.id.title)).getText().toString());
		assertEquals(GameUtils.localeType.English, GameUtils.getCurLocale());
		dlg.onBackPressed();
		assertTrue(dlg.isShowing());
		dlg.findViewById(R.id.okBtn).performClick();
		assertFalse(dlg.isShowing());
	}

	@Test
	public void destroyClosesBillingAndDb() {
		ActivityController<CarParking> controller = start();
		CarParkingGame game = (CarParkingGame) controller.get().getApplicationListener();
		// what CarParkingGame.create does on the GL thread, which gets no surface here
		game.getDBAdapter().createDb();
		game.getBillingAdapter().initBilling();
		SQLiteDatabase db = ReflectionHelpers.getField(game.getDBAdapter(), "db");

		controller.destroy();

		assertFalse(db.isOpen());
		assertNull(ReflectionHelpers.getField(game.getBillingAdapter(), "billingHelper"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
