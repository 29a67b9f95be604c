package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.car.BaseCar;
import com.jaltatec.grandparkauto.car.CarBody;
import com.jaltatec.grandparkauto.car.ComplexMovingCar;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.gamescreen.LevelObjects;
import com.jaltatec.grandparkauto.gamescreen.tips.TipsManager;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

/** The chapters with their own play: trams (7, 8), the chase (10b), the port (13, 14) and the lab (15). */
public class SpecialChaptersTest extends MenuTestBase {

	private GameScreen gs;

	/** Loads the level as the levels map does, optionally skips the camera flight, and taps the tips away. */
	private void play(String level, boolean skipIntro) {
		menu();
		h.game.setScreen(new LoadingScreen(h.game, level, "", "", 0));
		gs = h.until(GameScreen.class, 3000);
		if (skipIntro) {
			h.tap(640, 400);
			h.renderUntil(() -> h.screen() != gs, 600);
			gs = (GameScreen) h.screen();
		}
		h.renderUntil(() -> handler().isGamePrepared(), 3000);
		h.render(30);
		// a tap takes a tip away once its text is typed; the world stands still meanwhile
		for (int i = 0; i < 20 && tips() != null && tips().isTipOn(); i++) {
			h.tap(640, 400);
			h.render(30);
		}
	}

	private TipsManager tips() {
		return field(gs, "tipsManager");
	}

	private IGameScreenHandler handler() {
		return field(gs, "gameScreenHandler");
	}

	private LevelObjects world() {
		return field(gs, "levelObj");
	}

	/** Holds the gas until the car's centre is that high up the parking, then lets it roll to a stop. */
	private void driveUpTo(float y) {
		h.input().keyDown(Keys.DPAD_UP);
		h.renderUntil(() -> world().car.getCarCenterPosition().y >= y || handler().isGameFailed(), 600);
		h.input().keyUp(Keys.DPAD_UP);
		h.render(90);
	}

	/** Puts the car, wheels and all, centred at (x, y) and turned to deg degrees. */
	private void moveCar(float x, float y, float deg) throws Exception {
		PlayerCar car = world().car;
		Field f = BaseCar.class.getDeclaredField("carBody");
		f.setAccessible(true);
		Body body = ((CarBody) f.get(car)).getCarBody();
		Vector2 centre = car.getCarCenterPosition().cpy();
		float turn = (float) Math.toRadians(deg) - body.getAngle();
		for (Body b : new Body[] { body, car.getFrontLeftWheelBody(), car.getFrontRightWheelBody(), car.getRearLeftWheelBody(), car.getRearRightWheelBody() })
			b.setTransform(b.getPosition().cpy().sub(centre).rotateRad(turn).add(x, y), b.getAngle() + turn);
		h.render(60);
	}

	/** Taps the PARK icon where it shows at the top left. */
	private void tapPark() {
		h.renderUntil(() -> handler().canPark(), 60);
		h.render(30);
		Sprite icon = field(field(field(gs, "carControls"), "parkIcon"), "parkIconSprite");
		Vector3 p = handler().getSceneCamera().getGameCamera().project(new Vector3(icon.getX() + icon.getWidth() / 2, icon.getY() + icon.getHeight() / 4, 0));
		h.tap(p.x, 800 - p.y);
	}

	@Test
	public void touchingATramIsARoadAccident() {
		play("lvl07a", true);
		// the westbound tram's lane, which its tram has not passed yet
		driveUpTo(21.5f);
		h.renderUntil(() -> handler().isGameFailed(), 3000);
		assertEquals(GameUtils.failMode.FAIL_ACCIDENT, field(gs, "game_show_failed_reason"));
	}

	@Test
	public void theChaseDoesNotStopForThePlayer() {
		play("lvl010b", false);
		// the gas starts the clock, and the chase two seconds later
		driveUpTo(21.5f);
		h.renderUntil(() -> {
			if (world().parkingCars != null)
				for (ComplexMovingCar c : world().parkingCars)
					assertNotEquals(GameUtils.carState.CAR_EXTREME_STOP, c.getCar().getState());
			return handler().isGameFailed();
		}, 3000);
		assertFalse(world().parkingCars.isEmpty());
		assertEquals(GameUtils.failMode.FAIL_ACCIDENT, field(gs, "game_show_failed_reason"));
	}

	@Test
	public void theLoaderLiftsCarriesAndDropsABoxWithTheHornKey() {
		play("lvl013a", false);
		// the loader starts with the first box right in front of its forks
		h.key(Keys.SPACE);
		assertTrue(world().boxes.get(0).isAttached());
		driveUpTo(31.2f);
		h.key(Keys.SPACE);
		assertFalse(world().boxes.get(0).isAttached());
		tapPark();
		h.render(10);
		assertTrue(world().boxes.get(0).isParked());
		assertFalse(handler().isGameSuccessed());
	}

	@Test
	public void theLabSavesNoStarsAndOpensTheNextLevel() throws Exception {
		for (String level = "lvl00a"; !level.equals("lvl015a"); level = LevelsStat.getNextLevelName(level)) {
			h.db.saveLevelProgress(level, 5, 300);
			h.db.updateLevelsData();
		}
		assertEquals(0, h.db.getLevelStat("lvl015b"));
		int jettons = h.db.getJettons();
		play("lvl015a", false);
		h.key(Keys.X);
		assertEquals(WorldCamera.getMinZoom(), handler().getWorldCamera().getZoom(), 0);
		moveCar(-20, 36.5f, 0);
		tapPark();
		assertTrue(handler().isGameSuccessed());
		assertEquals(0, h.db.getLevelStars("lvl015a"));
		assertEquals(1, h.db.getLevelPoints("lvl015a"));
		assertEquals(LevelsStat.JUST_OPENED_LEVEL, h.db.getLevelStat("lvl015b"));
		assertEquals(jettons, h.db.getJettons());
	}

	@Test
	public void winningTheLastLevelLeadsToTheTitles() throws Exception {
		play("lvl015c", false);
		moveCar(-21, 38.4f, 90);
		tapPark();
		h.renderUntil(() -> {
			h.key(Keys.M);
			return h.screen() instanceof TitlesScreen;
		}, 3000);
	}
}
