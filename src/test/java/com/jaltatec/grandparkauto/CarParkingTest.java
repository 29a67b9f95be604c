/*
 * Robolectric tests and helpers that start CarParking from its launcher intent and then drive the
 * libGDX game by hand. menu plays the GL thread's surface callbacks, and frame and draw render
 * frames on the test thread while they move the main looper's clock forward 16 ms each time. Input
 * reaches the game's view as Android key and touch events. Touch y is flipped from the game's
 * bottom-left origin to the view's top-left one using the 800 px height. CarParkingServicesTest
 * also uses start, menu and DISPLAY.
 */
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
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jaltatec.grandparkauto.billing.BillingAdapter;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.db.DBAdapter;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.gamescreen.LevelObjects;
import com.jaltatec.grandparkauto.gamescreen.controls.SteeringWheelRotateMode;
import com.jaltatec.grandparkauto.gamescreen.tips.TipsManager;
import com.jaltatec.grandparkauto.screen.GameScreen;
import com.jaltatec.grandparkauto.screen.LevelsMapScreen;
import com.jaltatec.grandparkauto.screen.MainMenuScreen;
import com.jaltatec.grandparkauto.shadows.ShadowAndroidGraphics;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.widget.SwipeScrollPane;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Android start: CarParking from its launcher intent, under Robolectric with the renderer
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowAndroidGraphics.class, ShadowAndroidGraphics.ShadowAndroidGL20.class }, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CarParkingTest {

	public static ActivityController<CarParking> start() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// Checks that the launcher entry names CarParking before the activity is built from it.
		assertEquals(CarParking.class.getName(), launch.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its own start-up has run.
		// The GL surface does not exist yet; menu makes it.
		return Robolectric.buildActivity(CarParking.class, launch).setup();
	}

	/** A 1280x800 landscape display, for which the game picks the art that assets/ holds. */
	static final String DISPLAY = "w1280dp-h800dp-land-mdpi";

	/**
	 * Does the GL thread's part for the started activity: makes the surface, sizes it to the
	 * display and draws frames until the main menu shows its logo and buttons.
	 */
	static CarParkingGame menu(CarParking activity) {
		// Every media source reports 1000 ms of length and no preparation delay, so the game's
		// music and sounds can be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		// Creates the surface and sizes it to 1280x800, the same size as DISPLAY, before any frame
		// is drawn.
		graphics.onSurfaceCreated(ShadowAndroidGraphics.GL, null);
		graphics.onSurfaceChanged(ShadowAndroidGraphics.GL, 1280, 800);
		CarParkingGame game = (CarParkingGame) activity.getApplicationListener();
		// The menu counts as shown once shareSprite has been set on it, which happens after its
		// assets are loaded.
		draw(activity, () -> game.getCurScreen() instanceof MainMenuScreen
				&& ReflectionHelpers.getField(game.getCurScreen(), "shareSprite") != null);
		return game;
	}

	/** Draws frames, the main looper running between them, until done holds; assets load on a thread of their own. */
	static void draw(CarParking activity, BooleanSupplier done) {
		// The 20 s limit is measured in wall-clock time, not on Robolectric's clock, because
		// assets load on a real thread that only real time moves forward.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean();) {
			assertTrue("not done after 20 s of frames", System.currentTimeMillis() < end);
			frame(activity);
		}
	}

	/** Draws one frame, then lets a frame's time (16 ms) pass on Robolectric's clock, running the main looper. */
	static void frame(CarParking activity) {
		((AndroidGraphics) activity.getGraphics()).onDrawFrame(ShadowAndroidGraphics.GL);
		// idleFor moves Robolectric's clock forward and runs whatever falls due, so delayed posts
		// and toasts advance along with the frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	/** A key pressed and released on the game's view, a frame apart. */
	static void key(CarParking activity, int keyCode) {
		View view = ((AndroidGraphics) activity.getGraphics()).getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// The frame between down and up lets the game see the key held during one render.
		frame(activity);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame(activity);
	}

	/** A touch event on the game's view at (x, y) from its top left, then a frame. */
	static void touch(CarParking activity, int action, float x, float y) {
		((AndroidGraphics) activity.getGraphics()).getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		frame(activity);
	}

	/** A touch on the game's view in the middle of one of the main menu's button sprites, down and up a frame apart. */
	static void tapSprite(CarParking activity, String name) {
		Sprite s = ReflectionHelpers.getField(((CarParkingGame) activity.getApplicationListener()).getCurScreen(), name);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Sprite positions use the game's y-up space. A sprite at y 100 with height 50 has its
			// middle at view y 800 - 125 = 675.
			touch(activity, action, s.getX() + s.getWidth() / 2, 800 - (s.getY() + s.getHeight() / 2));
		}
	}

	@Test
	@Config(qualifiers = "ru-w1280dp-h752dp-land-mdpi")
	public void startsWithSystemLanguageOffsetsDbAndBilling() {
		// a tablet system bar takes the bottom 48 px of an 800 px high display
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(800);
		// The ru qualifier and a 752 dp high window at mdpi give a Russian locale and a 752 px app
		// height under the 800 px real height.
		CarParking activity = start().get();

		assertEquals(GameUtils.localeType.Russian, GameUtils.getCurLocale());
		// 48 = 800 - 752. The width has no bar, so the right offset stays 0.
		assertEquals(48f, GameUtils.getBottomOffset(), 0f);
		assertEquals(0f, GameUtils.getRightOffset(), 0f);
		// SCREEN_HEIGHT holds the real height, not the app's.
		assertEquals(800f, GameUtils.SCREEN_HEIGHT, 0f);
		assertSame(activity, Gdx.app);
		CarParkingGame game = (CarParkingGame) activity.getApplicationListener();
		assertTrue(game.getDBAdapter() instanceof DBAdapter);
		assertTrue(game.getBillingAdapter() instanceof BillingAdapter);
		// The window keeps the screen on.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void systemLanguageChangeShowsLocaleDialog() {
		ActivityController<CarParking> controller = start();
		// Changing the qualifiers and sending a configuration change stands for the user switching
		// the system language while the game runs.
		RuntimeEnvironment.setQualifiers("ru");
		controller.configurationChange();

		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertEquals(controller.get().getString(R.string.localeDlgTitle),
				((TextView) dlg.findViewById(R.id.title)).getText().toString());
		// The game stays in English while the dialog is open.
		assertEquals(GameUtils.localeType.English, GameUtils.getCurLocale());
		// Back leaves the dialog showing; only OK closes it.
		dlg.onBackPressed();
		assertTrue(dlg.isShowing());
		dlg.findViewById(R.id.okBtn).performClick();
		assertFalse(dlg.isShowing());
	}

	@Test
	@Config(qualifiers = DISPLAY)
	public void gameStartsOnAndroidWithItsDbAndBillingAndOpensTheMap() {
		CarParking activity = start().get();
		CarParkingGame game = menu(activity);

		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("CarParkingDB").getPath(), null,
				SQLiteDatabase.OPEN_READONLY)) {
			// A fresh DB holds 48 LevelStat rows.
			assertEquals(48, DatabaseUtils.queryNumEntries(db, "LevelStat"));
		}
		// Billing setup succeeded and went on to query the inventory, as BillingAdapter's log
		// shows.
		assertTrue(ShadowLog.getLogsForTag("BillingAdapter").stream()
				.anyMatch(log -> log.msg.equals("Setup successful. Querying inventory.")));
		// P on the main menu opens the levels map.
		key(activity, KeyEvent.KEYCODE_P);
		draw(activity, () -> game.getCurScreen() instanceof LevelsMapScreen);
	}

	@Test
	@Config(qualifiers = DISPLAY)
	public void draggingTheWheelsRingSteersTheCarOnAndroid() {
		CarParking activity = start().get();
		CarParkingGame game = menu(activity);
		IDBAdapter db = game.getDBAdapter();
		// Saving progress on the three lvl00 levels and updating the levels data after each one
		// opens lvl01a.
		for (String level : new String[] { "lvl00a", "lvl00b", "lvl00c" }) {
			db.saveLevelProgress(level, 0, 1);
			db.updateLevelsData();
		}
		// the map opens on the page of lvl01a, the level just opened, on its left
		key(activity, KeyEvent.KEYCODE_P);
		draw(activity, () -> game.getCurScreen() instanceof LevelsMapScreen);
		// The map settles at scroll x 1280, one screen width across.
		draw(activity, () -> ReflectionHelpers.<SwipeScrollPane>getField(game.getCurScreen(), "scrollPane").getVisualScrollX() == 1280);
		touch(activity, MotionEvent.ACTION_DOWN, 280, 400);
		touch(activity, MotionEvent.ACTION_UP, 280, 400);
		draw(activity, () -> game.getCurScreen() instanceof GameScreen);
		GameScreen gs = (GameScreen) game.getCurScreen();
		assertEquals("lvl01a", ReflectionHelpers.<LevelDef>getField(gs, "levelDef").levelName);
		IGameScreenHandler handler = ReflectionHelpers.getField(gs, "gameScreenHandler");
		// Waits until the level is prepared before any tip is tapped.
		draw(activity, handler::isGamePrepared);
		TipsManager tips = ReflectionHelpers.getField(gs, "tipsManager");
		// Taps the middle of the screen after 30 frames in each round, always at least once and at
		// most 20 times, until no tip is showing.
		for (int i = 0; i < 20 && (i == 0 || tips.isTipOn()); i++) {
			for (int f = 0; f < 30; f++) frame(activity);
			touch(activity, MotionEvent.ACTION_DOWN, 640, 400);
			touch(activity, MotionEvent.ACTION_UP, 640, 400);
		}

		// wheel mode from the pause
		key(activity, KeyEvent.KEYCODE_P);
		// The keys below are sent only after the pause popup accepts input.
		draw(activity, () -> (Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(gs, "pausePopup"), "userInputEnabled"));
		key(activity, KeyEvent.KEYCODE_W);
		key(activity, KeyEvent.KEYCODE_C);
		draw(activity, () -> !handler.isGamePaused());
		// The game has to end unpaused, in wheel rotate mode.
		assertTrue(handler.getCarControls().isSteeringWheelRotateMode());

		// UP held while a finger turns the wheel clockwise on its ring, from its top to -30 degrees
		PlayerCar car = ReflectionHelpers.<LevelObjects>getField(gs, "levelObj").car;
		float angle = car.getCarAngle();
		SteeringWheelRotateMode wheel = handler.getCarControls().getSteeringWheel();
		Vector2 centre = ReflectionHelpers.getField(wheel, "WHEEL_CENTER_POS");
		// The ring's radius is half the wheel's width, in the same game coordinates as
		// WHEEL_CENTER_POS.
		float r = ReflectionHelpers.<Float>getField(wheel, "steering_wheel_width") / 2;
		((AndroidGraphics) activity.getGraphics()).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		// deg runs 90, 80, …, -30: 13 points around the ring, starting at the top and going
		// clockwise. Each point is projected through the game camera to screen pixels and then
		// flipped to view y.
		for (int deg = 90; deg >= -30; deg -= 10) {
			Vector3 p = handler.getSceneCamera().getGameCamera().project(new Vector3(
					centre.x + r * MathUtils.cosDeg(deg), centre.y + r * MathUtils.sinDeg(deg), 0));
			// Only the first point is a down event and the rest are moves. No up event is sent, so
			// the finger stays on the wheel.
			touch(activity, deg == 90 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p.x, 800 - p.y);
			frame(activity);
		}
		// 60 more frames, about one second on the 16 ms clock, give the car time to move with UP
		// still held.
		for (int f = 0; f < 60; f++) frame(activity);

		// Turning the wheel through 120 degrees leaves the car's wheels at about -17 degrees, give
		// or take 1.
		assertEquals(-17f, wheel.getCarWheelsAngle(), 1f);
		// A car angle more than 0.1 lower than before means the car has turned right.
		assertTrue("the car turns right: " + angle + " -> " + car.getCarAngle(), car.getCarAngle() < angle - 0.1f);
	}

	@Test
	@Config(qualifiers = DISPLAY)
	public void menuShareFacebookPostsThroughTheActivity() {
		CarParking activity = start().get();
		PackageInfo fbApp = new PackageInfo();
		fbApp.packageName = "com.facebook.katana";
		fbApp.versionCode = 40477;
		// Installed before menu, so the share path below finds the Facebook app.
		shadowOf(activity.getPackageManager()).installPackage(fbApp);
		CarParkingGame game = menu(activity);

		tapSprite(activity, "shareSprite");
		// The share menu has to be shown, with its opening animation finished, before the facebook
		// sprite can be tapped.
		draw(activity, () -> (Boolean) ReflectionHelpers.getField(game.getCurScreen(), "showShareMenu")
				&& !(Boolean) ReflectionHelpers.getField(game.getCurScreen(), "startShareAnimation"));
		tapSprite(activity, "facebookSprite");
		draw(activity, () -> activity.getString(R.string.fbPost).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	@Config(qualifiers = DISPLAY)
	public void destroyClosesBillingAndDb() {
		ActivityController<CarParking> controller = start();
		CarParkingGame game = menu(controller.get());
		SQLiteDatabase db = ReflectionHelpers.getField(game.getDBAdapter(), "db");

		// Destroying the activity has to close the DB, drop the billing helper and kill the
		// process.
		controller.destroy();

		assertFalse(db.isOpen());
		assertNull(ReflectionHelpers.getField(game.getBillingAdapter(), "billingHelper"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
