package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.car.ComplexMovingCar;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

/** The chapters with their own play: trams (7, 8), the chase (10b), the port (13, 14) and the lab (15). */
public class SpecialChaptersTest extends LevelTestBase {

	/** Holds the gas until the car's centre is that high up the parking, then lets it roll to a stop. */
	private void driveUpTo(float y) {
		h.input().keyDown(Keys.DPAD_UP);
		h.renderUntil(() -> car().getCarCenterPosition().y >= y || handler().isGameFailed(), 600);
		h.input().keyUp(Keys.DPAD_UP);
		h.render(90);
	}

	@Test
	public void touchingATramIsARoadAccident() {
		playSkipped("lvl07a");
		// the westbound tram's lane, which its tram has not passed yet
		driveUpTo(21.5f);
		h.renderUntil(() -> handler().isGameFailed(), 3000);
		assertEquals(GameUtils.failMode.FAIL_ACCIDENT, field(gs, "game_show_failed_reason"));
	}

	@Test
	public void theChaseDoesNotStopForThePlayer() {
		play("lvl010b");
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
		play("lvl013a");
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
		play("lvl015a");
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
		play("lvl015c");
		moveCar(-21, 38.4f, 90);
		tapPark();
		h.renderUntil(() -> {
			h.key(Keys.M);
			return h.screen() instanceof TitlesScreen;
		}, 3000);
	}
}
