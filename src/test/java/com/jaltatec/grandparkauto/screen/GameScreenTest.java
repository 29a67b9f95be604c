/*
 * Plays levels through GameScreen from the test harness h. Keys and taps go to the current input
 * processor, frames are rendered one by one, and the asserts check the game handler, the world,
 * fields read by name through field(), and the saved data in h.db. Each test first reaches a
 * playable level through the base class's load or play helpers. Many steps depend on order: the
 * camera flight must finish, tips must be tapped away and a popup must finish its intro before
 * input reaches the car or the popup. The helpers here hold keys, pick a pedal, wait for a popup
 * to take input and read a popup's labels.
 */
package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.car.BaseCar;
import com.jaltatec.grandparkauto.car.MovingCar;
import com.jaltatec.grandparkauto.gamescreen.controls.SteeringWheelRotateMode;
import com.jaltatec.grandparkauto.objects.ConeDef;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.popup.LevelSuccessPopup;
import com.jaltatec.grandparkauto.popup.Popup;
import com.jaltatec.grandparkauto.popup.TipPopup;
import com.jaltatec.grandparkauto.popupelem.BoostCell;
import com.jaltatec.grandparkauto.popupelem.LotteryCell;
import com.jaltatec.grandparkauto.utils.GameUtils.failMode;
import com.jaltatec.grandparkauto.utils.GameUtils.levelRestartMode;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

/**
 * The jobs of playing a level (chapters 0 and 1) through GameScreen as the loading screen builds
 * it: keys and taps go through the input processor and the world steps frame by frame. Where a job
 * needs the car somewhere it is not about, the test puts it there through the world.
 */
public class GameScreenTest extends LevelTestBase {
	/**
	 * The car and the countdown see the key only while these frames render, and the key is
	 * released afterwards. The tests below use hold(Keys.DPAD_UP, 2) to start the clock.
	 */
	private void hold(int key, int frames) {
		h.input().keyDown(key);
		h.render(frames);
		h.input().keyUp(key);
	}

	/** The left (right = false) or right pedal sprite. */
	private Sprite pedal(boolean right) {
		// Reads the controls' pedals object and then one of its sprites by field name. Which
		// sprite acts as the gas depends on the PedalMode setting: the left one by default, and
		// the right one once the pause's E key has swapped them.
		return field(field(controls(), "pedals"), right ? "pedalGasSprite" : "pedalBrakeSprite");
	}

	/** Runs frames until the popup over the game takes input after its intro. */
	private void popupReady() {
		// With an InputMultiplexer, the popup is taken to be its first processor; otherwise the
		// input itself is checked. Boolean.TRUE.equals also treats a null flag as not ready, and
		// the wait is capped at 1200 frames.
		h.renderUntil(() -> Boolean.TRUE.equals(field(h.input() instanceof InputMultiplexer
				? ((InputMultiplexer) h.input()).getProcessors().get(0) : h.input(), "userInputEnabled")), 1200);
	}

	/** The words a popup's stage shows, one after another. */
	private String shownText(Popup popup) throws Exception {
		// The stage field is looked up on Popup itself, so it resolves for any popup subclass
		// instance passed in.
		Field f = Popup.class.getDeclaredField("stage");
		f.setAccessible(true);
		StringBuilder b = new StringBuilder();
		// Only the stage's top-level actors are visited. Label texts are joined with no
		// separators, which is why the callers check with endsWith and contains against joined
		// message parts.
		for (Actor a : ((Stage) f.get(popup)).getActors())
			if (a instanceof Label)
				b.append(((Label) a).getText());
		return b.toString();
	}

	/**
	 * Returns the current locale's strings, which are used to build the expected dialog and popup
	 * texts.
	 */
	private LocaleUtils text() {
		return LocaleUtilsManager.getLocaleUtils();
	}

	@Test
	public void aTapOnTheMapLoadsTheLevelWhileKeysAreSwallowed() {
		menu();
		h.key(Keys.P);
		h.until(LevelsMapScreen.class, 60);
		h.render(60);
		// The map root holds an actor named "0". A tap one fifth of its width in from its left
		// edge, at y 400, opens lvl00a, as asserted below.
		Actor chapter = stage().getRoot().findActor("0");
		h.tap(chapter.getX() + chapter.getWidth() / 5, 400);
		h.until(LoadingScreen.class, 60);
		h.key(Keys.ESCAPE); // swallowed while loading
		gs = h.until(GameScreen.class, 3000);
		assertEquals("lvl00a", h.game.getLevelDef().levelName);
		assertFalse(handler().isGamePrepared()); // the camera flight runs
	}

	@Test
	public void aTapSkipsTheCameraFlightAndTheRepeatIconPlaysItAgain() {
		load("lvl01a");
		h.render(10);
		assertFalse(handler().isGamePrepared());
		// A tap during the camera flight sets the restart mode to LVL_SKIP_CAMERA_INTRO and makes
		// the game prepared at once.
		h.tap(640, 400);
		next();
		assertEquals(levelRestartMode.LVL_SKIP_CAMERA_INTRO, field(gs, "game_restart_mode"));
		assertTrue(handler().isGamePrepared());
		h.renderUntil(() -> handler().isGameRestarted(), 600);
		tipsAway(); // the one-off tip on the repeat icon
		// Pressing the repeat icon sets the mode to LVL_NO_RESTART and unprepares the game, so the
		// flight plays again until the game is prepared.
		press(field(field(controls(), "repeatIcon"), "repeatIconSprite"), 0.25f, 1);
		next();
		assertEquals(levelRestartMode.LVL_NO_RESTART, field(gs, "game_restart_mode"));
		assertFalse(handler().isGamePrepared());
		h.renderUntil(() -> handler().isGamePrepared(), 3000);
	}

	@Test
	public void pedalsAndButtonsDriveTurnAndReverse() {
		play("lvl00a");
		Vector2 start = car().getCarCenterPosition().cpy();
		press(pedal(false), 0.6f, 60); // the left pedal is the gas
		assertTrue(car().getCarCenterPosition().y > start.y + 1);
		h.render(60);
		float y = car().getCarCenterPosition().y;
		// The right pedal moves the car back, below the y it reached after the gas and 60 more
		// frames.
		press(pedal(true), 0.6f, 60);
		assertTrue(car().getCarCenterPosition().y < y);
		h.render(60);
		// The up key stays held around the button press so that the car is moving while the
		// wheel's right button turns it.
		h.input().keyDown(Keys.DPAD_UP);
		h.render(30);
		press(field(field(controls(), "steeringWheel"), "rightBtnSprite"), 0.5f, 40);
		h.input().keyUp(Keys.DPAD_UP);
		assertTrue(car().getCarAngle() < -0.1f); // turned clockwise, to the right
	}

	@Test
	public void wheelModeFromThePauseAddsSecondsAndArrowKeysSteer() {
		playSkipped("lvl01a");
		// P opens the pause popup, and once the popup takes input, W turns wheel mode on. This
		// replaces the steering wheel control with SteeringWheelRotateMode, and C then resumes the
		// game.
		h.key(Keys.P);
		popupReady();
		h.key(Keys.W);
		assertTrue(h.db.isSettingOn("WheelMode"));
		assertTrue(field(controls(), "steeringWheel") instanceof SteeringWheelRotateMode);
		h.key(Keys.C);
		h.renderUntil(() -> !handler().isGamePaused(), 300);
		float angle = car().getCarAngle();
		h.input().keyDown(Keys.DPAD_UP);
		hold(Keys.DPAD_LEFT, 40);
		h.input().keyUp(Keys.DPAD_UP);
		assertTrue(car().getCarAngle() > angle + 0.1f);
		// With wheel mode on, the clock started by the up key shows 70 seconds (within one),
		// against the 60 that the same level starts with in the token test.
		assertEquals(70, handler().getTimeCountdown().getTime(), 1);
	}

	@Test
	public void theHornOpensTheGateBarrierOnlyNearIt() throws Exception {
		playSkipped("lvl01c");
		Vector2 gate = world().barriers.get(0).getBarrierCenterPosition().cpy();
		// Far from the gate the horn does nothing: no countdown starts and the barrier centre
		// stays exactly where it was.
		hold(Keys.SPACE, 10);
		h.render(30);
		assertNull(handler().getTimeCountdown());
		assertEquals(gate, world().barriers.get(0).getBarrierCenterPosition());
		// The car is placed 5 units below the barrier centre at angle 0, close enough for the horn
		// to reach the barrier.
		moveCar(gate.x, gate.y - 5, 0);
		hold(Keys.SPACE, 10);
		h.render(60);
		assertNotNull(handler().getTimeCountdown()); // pushing the barrier starts the clock
		assertTrue(world().barriers.get(0).getBarrierCenterPosition().x < gate.x - 1); // it slides aside
	}

	@Test
	public void zoomIconAndKeysZoomTheCamera() {
		playSkipped("lvl01a");
		WorldCamera camera = handler().getWorldCamera();
		// Levels start at the maximum zoom. The icon zooms to the minimum, and the X key zooms
		// back only after the running zoom has finished. Exact comparisons with delta 0 need the
		// camera to land on the limit values.
		assertEquals(WorldCamera.getMaxZoom(), camera.getZoom(), 0);
		press(field(field(controls(), "zoomControl"), "iconSprite"), 0.5f, 1);
		h.key(Keys.X); // ignored while zooming
		h.renderUntil(() -> !camera.isZooming(), 300);
		assertEquals(WorldCamera.getMinZoom(), camera.getZoom(), 0);
		h.key(Keys.X);
		h.renderUntil(() -> !camera.isZooming(), 300);
		assertEquals(WorldCamera.getMaxZoom(), camera.getZoom(), 0);
	}

	@Test
	public void theFirstGasStartsTheCountdownSpendsATokenAndPauseStopsIt() throws Exception {
		playSkipped("lvl01a");
		int tokens = h.db.getJettons();
		assertNull(handler().getTimeCountdown());
		hold(Keys.DPAD_UP, 10);
		// The first gas creates the countdown at 60 seconds (within one) and takes one token; the
		// second press below leaves the token count unchanged.
		assertEquals(60, handler().getTimeCountdown().getTime(), 1);
		assertEquals(tokens - 1, h.db.getJettons());
		hold(Keys.DPAD_UP, 10);
		assertEquals(tokens - 1, h.db.getJettons());
		h.key(Keys.P);
		int left = handler().getTimeCountdown().getTime();
		// 1.2 seconds of wall time pass after P with no frames rendered, and the paused countdown
		// must still show the same seconds.
		Thread.sleep(1200);
		assertEquals(left, handler().getTimeCountdown().getTime());
	}

	@Test
	public void trafficBrakesForTheCarAndTouchingItIsARoadAccident() throws Exception {
		playSkipped("lvl01b");
		MovingCar traffic = world().movingCars.get(0).getCar();
		float x = traffic.getCarCenterPosition().x;
		h.render(60);
		assertTrue(traffic.getCarCenterPosition().x > x + 1); // eastbound
		Vector2 lane = traffic.getCarCenterPosition();
		moveCar(lane.x + 9, lane.y, 90); // across the lane, nose to the west
		h.render(120);
		// After 120 frames with the player across its lane, the traffic car has braked to a stop
		// without touching the player, so the game has not failed.
		assertFalse(handler().isGameFailed());
		assertEquals(0, traffic.getCarSpeed(), 0.1f);
		h.input().keyDown(Keys.DPAD_UP);
		// Driving forward into the stopped traffic car fails the level within 300 frames.
		h.renderUntil(() -> handler().isGameFailed(), 300);
		assertEquals(failMode.FAIL_ACCIDENT, field(gs, "game_show_failed_reason"));
	}

	@Test
	public void aConeCostsLittleButCarsRammedAgainCrashIt() throws Exception {
		playSkipped("lvl01a");
		// A mock batch records the cone's draws. Exactly two draws are expected, each taking a
		// vertex array with offset 0, and the first array must be the shadow sprite's own
		// vertices.
		SpriteBatch batch = mock(SpriteBatch.class);
		world().cones.get(0).present(batch);
		ArgumentCaptor<float[]> drawn = ArgumentCaptor.forClass(float[].class);
		verify(batch, times(2)).draw(any(Texture.class), drawn.capture(), eq(0), anyInt());
		Sprite shadow = field(world().cones.get(0), "coneShadowSprite");
		assertSame(shadow.getVertices(), drawn.getAllValues().get(0)); // the cone lies on its shadow
		ConeDef c = h.game.getLevelDef().conesDef.get(0);
		// The car is put 4 units left of the cone, level with its middle and nose to the east, so
		// the gas drives it into the cone.
		moveCar(c.cone_pos.x - 4, c.cone_pos.y + c.cone_height / 2, -90);
		hold(Keys.DPAD_UP, 80);
		hold(Keys.DPAD_DOWN, 60); // damage counts when the contact ends
		h.render(30);
		// Health lost is measured from MAX_HEALTH_SCORE, so this assumes the car was undamaged
		// before it touched the cone.
		int lost = LevelsStat.MAX_HEALTH_SCORE - car().getCarHealth();
		assertTrue(lost > 0 && lost <= 3); // the minimum for each touch
		// The loop rams parked car 3 from 20 units below it up to eight times and stops early once
		// the game fails. The first ram alone must cost more than 10 health.
		for (int i = 0; i < 8 && !handler().isGameFailed(); i++) {
			Vector2 parked = world().parkedCars.get(3).getCarCenterPosition().cpy();
			moveCar(parked.x, parked.y - 20, 0); // a run-up to a hard hit
			h.input().keyDown(Keys.DPAD_UP);
			// The gas is held until the car's centre is within 4.2 units of the parked car's
			// centre, so each ram hits at speed.
			h.renderUntil(() -> car().getCarCenterPosition().y > parked.y - 4.2f, 300);
			h.input().keyUp(Keys.DPAD_UP);
			hold(Keys.DPAD_DOWN, 30);
			h.render(30);
			assertTrue(i > 0 || car().getCarHealth() < LevelsStat.MAX_HEALTH_SCORE - 10);
		}
		assertEquals(failMode.FAIL_DAMAGE, field(gs, "game_show_failed_reason"));
		h.render(60);
		// The fail popup's joined labels must end with the three crash message parts, in order.
		assertTrue(shownText(field(gs, "failPopup")).endsWith(text().getCrashMsg() + text().getCrashMsgImp() + text().getCrashMsgEnd()));
	}

	@Test
	public void aHitTakingTheRestOfTheHealthCrashesTheCarAtOnce() throws Exception {
		playSkipped("lvl01a");
		// carUserInfo is read from BaseCar by reflection. Setting a collision impulse on it takes
		// effect on the next frame, and here an impulse of 30 takes exactly 30 health.
		Field f = BaseCar.class.getDeclaredField("carUserInfo");
		f.setAccessible(true);
		ObjectUserInfo hits = (ObjectUserInfo) f.get(car());
		hits.setCollisionImpulse(30); // as the collision detecter leaves a hit when it ends
		h.render();
		assertEquals(LevelsStat.MAX_HEALTH_SCORE - 30, car().getCarHealth());
		assertFalse(handler().isGameFailed());
		// a hit of the achievement's share of the health, more than is left
		hits.setCollisionImpulse(h.db.getAchievValue(LocaleUtils.achievNames.ACHIEV19.ordinal()));
		// Within ten frames the level fails with FAIL_IMMEDIATE_DAMAGE, not the FAIL_DAMAGE that
		// worn-down health gives.
		h.renderUntil(() -> handler().isGameFailed(), 10);
		assertEquals(failMode.FAIL_IMMEDIATE_DAMAGE, field(gs, "game_show_failed_reason"));
	}

	@Test
	public void drivingIntoThePlaceShowsTheParkIconThatWinsTheLevel() {
		play("lvl00a");
		assertFalse(handler().canPark());
		h.input().keyDown(Keys.DPAD_UP);
		// The gas is held until the car passes y 20; canPark is checked only after 90 more frames
		// without the gas.
		h.renderUntil(() -> car().getCarCenterPosition().y > 20, 600);
		h.input().keyUp(Keys.DPAD_UP);
		h.render(90);
		assertTrue(handler().canPark());
		tapPark();
		assertTrue(handler().isGameSuccessed());
	}

	@Test
	public void aWinSavesScoreAndStarsAndOpensTheNextLevelOnTheMap() throws Exception {
		for (String level : new String[] { "lvl00a", "lvl00b", "lvl00c" }) { // the test levels passed
			// Each earlier level's progress is saved and the levels data refreshed after each one,
			// so lvl01a is open before it is played.
			h.db.saveLevelProgress(level, 0, 1);
			h.db.updateLevelsData();
		}
		playSkipped("lvl01a");
		int credits = h.db.getCredits();
		hold(Keys.DPAD_UP, 2); // the clock starts
		Vector2 place = h.game.getLevelDef().marksDef.get(0).mark_center_pos;
		// The car is set exactly on the first mark's centre at angle 0, which scores the maximum
		// points and stars checked below.
		moveCar(place.x, place.y, 0);
		tapPark();
		assertTrue(handler().isGameSuccessed());
		assertEquals(h.db.getMaxStarsPoints(), h.db.getLevelPoints("lvl01a"));
		assertEquals(h.db.getMaxStars(), h.db.getLevelStars("lvl01a"));
		assertTrue(h.db.getCredits() > credits);
		// The next level is marked JUST_OPENED_LEVEL, and after M the map holds lvl01bLock as the
		// lock it fades.
		assertEquals(LevelsStat.JUST_OPENED_LEVEL, h.db.getLevelStat("lvl01b"));
		popupReady();
		tipsAway(); // the one-off tip on the lottery a maximum score offers
		h.key(Keys.M);
		LevelsMapScreen map = h.until(LevelsMapScreen.class, 60);
		assertEquals("lvl01bLock", field(map, "justOpndLevelName")); // its lock fades out
	}

	@Test
	public void theSuccessPopupCountsThePointsBeforeItTakesKeys() throws Exception {
		playSkipped("lvl01a");
		hold(Keys.DPAD_UP, 2);
		Vector2 place = h.game.getLevelDef().marksDef.get(0).mark_center_pos;
		// Half a unit off the mark and turned 10 degrees, so the park points fall short of the
		// maximum.
		moveCar(place.x + 0.5f, place.y, 10);
		tapPark();
		LevelSuccessPopup popup = field(gs, "successPopup");
		// The popup is still counting the points, so it ignores R and remains the current success
		// popup.
		h.key(Keys.R); // ignored while the points count
		assertSame(popup, field(gs, "successPopup"));
		popupReady();
		// Two fixed 100-point parts plus the counter's parkPoints give the expected total, and the
		// total must be below getMaxStarsPoints for the score to be partial.
		int total = 100 + 100 + (int) field(field(gs, "scoreCounter"), "parkPoints");
		assertTrue(total < h.db.getMaxStarsPoints());
		assertEquals(total, (int) field(popup, "cTotalPoints")); // counted up to the total
		h.render(60); // the stars fade in
		int stars = 0;
		for (Image star : this.<java.util.List<Image>>field(popup, "starsImage"))
			if (((TextureRegionDrawable) star.getDrawable()).getRegion() == field(popup, "star")) {
				stars++;
				assertEquals(1, star.getColor().a, 0);
			}
		assertEquals(h.db.getStarsForPoints(total).getStarNum(), stars);
		// After the count, R restarts the level in LVL_REGULAR_RESTART mode.
		h.key(Keys.R);
		next();
		assertEquals(levelRestartMode.LVL_REGULAR_RESTART, field(gs, "game_restart_mode"));
	}

	@Test
	public void aMaximumScoreOffersTheLotteryWhichTheTestLevelDoesNotPay() throws Exception {
		play("lvl00c");
		h.renderUntil(() -> tips().isTipOn(), 600); // the tips go on in the pause popup they open
		tipsAway();
		h.key(Keys.C);
		h.renderUntil(() -> !handler().isGamePaused(), 300);
		int credits = h.db.getCredits();
		Vector2 place = h.game.getLevelDef().marksDef.get(0).mark_center_pos;
		moveCar(place.x, place.y, 0);
		tapPark();
		popupReady();
		tipsAway(); // the one-off lottery tip
		// The lottery cell is found among the shown actors and its image tapped; 60 frames later
		// the cell is OPENED.
		LotteryCell cell = (LotteryCell) shown(a -> a instanceof LotteryCell);
		tap(field(cell, "cellImg"));
		h.render(60);
		assertEquals(LotteryCell.lotteryCellState.OPENED, cell.getState());
		// The credits are unchanged and no lottery win is stored for lvl00c.
		assertEquals(credits, h.db.getCredits());
		assertFalse(h.db.getLevelWinLottery("lvl00c"));
	}

	@Test
	public void timeUpShowsTheFailPopupWhoseMenuLeadsToTheMap() throws Exception {
		playSkipped("lvl01a");
		// Setting the level's countdown to 0 minutes and 1 second makes time run out soon after
		// the gas starts the clock.
		h.game.getLevelDef().countdownMinutes = 0;
		h.game.getLevelDef().countdownSeconds = 1;
		hold(Keys.DPAD_UP, 2);
		h.renderUntil(() -> handler().isGameFailed(), 600);
		assertEquals(failMode.FAIL_TIME, field(gs, "game_show_failed_reason"));
		h.key(Keys.M); // ignored until the popup has shown its message
		assertSame(gs, h.screen());
		popupReady();
		assertTrue(shownText(field(gs, "failPopup")).contains(text().getTimeMsg() + text().getTimeMsgImp()));
		h.key(Keys.M);
		h.until(LevelsMapScreen.class, 60);
	}

	@Test
	public void pauseKeysSwitchSettingsAndABoostIsUsedWhenTheClockStarts() throws Exception {
		// Buys an item and fills slot 1 with the first purchased item of type 1, so that the pause
		// shows a boost cell.
		h.db.buyItem(1, 1, 2, 0);
		h.db.fillSlot(1, h.db.getPurchasedItemsByType(1).get(0).getId());
		playSkipped("lvl01a"); // the one-off tip on the boost slots opened the pause and was tapped away
		assertTrue(handler().isGamePaused());
		popupReady();
		boolean sound = h.db.isSettingOn("SoundMode"), vibro = h.db.isSettingOn("VibroMode");
		// E, S and V switch the pedal, sound and vibration settings. Sound and vibration are
		// checked against the values read just before, and PedalMode is checked to be on.
		h.key(Keys.E);
		h.key(Keys.S);
		h.key(Keys.V);
		assertTrue(h.db.isSettingOn("PedalMode"));
		assertEquals(!sound, h.db.isSettingOn("SoundMode"));
		assertEquals(!vibro, h.db.isSettingOn("VibroMode"));
		tap(field(shown(BoostCell.class), "bgImg"));
		// Tapping the boost cell activates the first slot on level 1. The content count is read
		// before the clock starts, so the later drop by one shows that the boost was used.
		assertEquals(1, h.db.getSlots().get(0).getActiveOnLevel());
		int boosts = h.db.getSlots().get(0).getContentCnt();
		h.key(Keys.C);
		h.renderUntil(() -> !handler().isGamePaused(), 300);
		tipsAway(); // the one-off tip on the repeat icon
		float x = car().getCarCenterPosition().x;
		press(pedal(true), 0.6f, 30); // with the pedals swapped the right one is the gas
		assertTrue(car().getCarCenterPosition().x > x);
		assertEquals(boosts - 1, h.db.getSlots().get(0).getContentCnt()); // the clock started
	}

	@Test
	public void restartSpendsATokenAgainAndWantsOneWhileMenuLeaves() throws Exception {
		playSkipped("lvl01a");
		hold(Keys.DPAD_UP, 2);
		int tokens = h.db.getJettons();
		h.key(Keys.P);
		popupReady();
		// R restarts the level regularly. After the restart no tip shows, and the next gas costs
		// one more token.
		h.key(Keys.R);
		next();
		assertEquals(levelRestartMode.LVL_REGULAR_RESTART, field(gs, "game_restart_mode"));
		h.renderUntil(() -> handler().isGameRestarted(), 600);
		assertFalse(tips().isTipOn());
		hold(Keys.DPAD_UP, 2);
		assertEquals(tokens - 1, h.db.getJettons());
		// Subtracting the current count leaves zero tokens. R then opens the NO_JETTONS dialog for
		// the count 0, and No closes it without restarting.
		h.db.changeJettons(-h.db.getJettons());
		h.key(Keys.P);
		popupReady();
		h.key(Keys.R);
		dialog(text().getConfirmDialogTextByType(ConfirmDialogPopup.dlgType.NO_JETTONS, "0"));
		tap(label(text().getQuitNo()));
		h.render(15);
		assertNull(field(gs, "confirmDlgPopup"));
		// With no tokens, M from the pause popup still leads to the levels map.
		h.key(Keys.M);
		h.until(LevelsMapScreen.class, 60);
	}

	@Test
	public void theFirstLevelsTipsComeOneByOneAndHoldTheWorld() {
		load("lvl00a");
		h.renderUntil(() -> handler().isGamePrepared(), 3000);
		h.render(30);
		Vector2 start = car().getCarCenterPosition().cpy();
		// The first level shows four tips in turn, curTipInd 0 to 3, and holding the gas during
		// each tip must leave the car at its start.
		for (int n = 0; n < 4; n++) {
			assertTrue(tips().isTipOn());
			assertEquals(n, (int) field(tips(), "curTipInd"));
			hold(Keys.DPAD_UP, 30); // the tip holds the world
			assertEquals(start, car().getCarCenterPosition());
			// Up to five taps per tip, stopping as soon as the index moves on or the tips end.
			for (int i = 0; i < 5 && tips().isTipOn() && n == (int) field(tips(), "curTipInd"); i++) {
				h.tap(640, 400); // the first tap may only finish typing the text
				h.render(30);
			}
		}
		assertFalse(tips().isTipOn());
	}

	@Test
	public void theTipsAtTheStartOfTheTestLevelsAndThePortShowWhole() {
		// The first level is loaded directly. Each later level is reached by leaving through the
		// pause popup's M to the map and then setting a LoadingScreen for it.
		for (String level : new String[] { "lvl00a", "lvl00b", "lvl013a" }) {
			if (gs == null)
				load(level);
			else { // through the pause popup's MENU to the map, which loads the next level
				h.key(Keys.P);
				popupReady();
				h.key(Keys.M);
				h.until(LevelsMapScreen.class, 60);
				h.game.setScreen(new LoadingScreen(h.game, level, "", "", 0));
				gs = h.until(GameScreen.class, 3000);
			}
			h.renderUntil(() -> handler().isGamePrepared(), 3000);
			h.render(30);
			// Up to 20 tips per level. The top, centre and bottom images of each tip must lie
			// inside the 1280 by 800 screen, and the failure message names the level and tipNum.
			for (int i = 0; i < 20 && tips().isTipOn(); i++) {
				TipPopup tip = field(tips(), "tip");
				for (String part : new String[] { "tipTopImage", "tipCenterImage", "tipBottomImage" }) {
					Image p = field(tip, part);
					assertTrue(level + " tip " + field(tip, "tipNum"), p.getX() >= 0 && p.getY() >= 0
							&& p.getX() + p.getWidth() <= 1280 && p.getY() + p.getHeight() <= 800);
				}
				h.tap(640, 400); // the first tap may only finish typing the text
				h.render(30);
			}
		}
	}
}
