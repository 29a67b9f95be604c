/*
 * Runs the Android database adapter under Robolectric, taken from the game that a started activity
 * creates, and checks that createDb seeds the tables and that level progress, item purchases, the
 * daily bonus and its event then behave.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaltatec.grandparkauto.CarParking;
import com.jaltatec.grandparkauto.CarParkingTest;
import com.jaltatec.grandparkauto.shadows.ShadowAndroidGraphics;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.Event;
import com.jaltatec.grandparkauto.utils.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Android DB the activity hands to the game, filled from the seed files in the assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DBAdapterTest {
	/**
	 * Replaced before every test by the adapter of a newly started activity.
	 */
	private DBAdapter db;

	@Before
	public void createDb() {
		// the activity points Gdx.files at its assets, where the seed files are read from
		CarParking activity = CarParkingTest.start().get();
		// The casts assume the activity's listener is a CarParkingGame holding a DBAdapter; any
		// other type fails here with ClassCastException.
		db = (DBAdapter) ((CarParkingGame) activity.getApplicationListener()).getDBAdapter();
		// Called explicitly so every test starts from the seeded values the first test checks.
		db.createDb();
	}

	@Test
	public void createDbFillsTheTablesFromTheSeedFiles() {
		assertEquals(500, db.getCredits());
		assertEquals(5, db.getJettons());
		assertEquals("lvl00a", db.getLastOpenedLevelName());
		assertEquals(5, db.getCreditsPackages().size());
		assertEquals(6, db.getDailyBonuses().size());
		assertFalse(db.getAchievs().isEmpty());
		assertNotNull(db.getStarsForPoints(0));
		assertNotNull(db.getUUID());
	}

	@Test
	public void levelProgressOpensTheNextLevel() {
		// The return is the stars gained over the stored best, 3 from none.
		assertEquals(3, db.saveLevelProgress("lvl00a", 3, 800));
		// Opening the next level waits for this call after the save.
		db.updateLevelsData();
		assertEquals("lvl00b", db.getJustOpenedLevelName());
		// a run with more stars but fewer points is not saved
		assertEquals(0, db.saveLevelProgress("lvl00a", 4, 700));
		assertEquals(3, db.getLevelStars("lvl00a"));
	}

	@Test
	public void creditsPayForAnItem() {
		db.changeCredits(1000);
		Item amulet = db.getItemByID(1);
		db.buyItem(amulet.getNum(), amulet.getType(), 1, amulet.getCredits());
		// The 500 seeded credits plus 1000 make 1500 before the price is taken.
		assertEquals(1500 - amulet.getCredits(), db.getCredits());
		assertEquals(amulet.getNum(), db.getPurchasedItemsByType(amulet.getType()).get(0).getNum());
	}

	@Test
	public void dailyBonusGivesCreditsRestoresJettonsAndLogsAnEvent() {
		db.changeJettons(-3);
		// Tokens fall from 5 to 2; day 1 then adds 100 credits, 500 to 600, and restores tokens to
		// 5.
		db.acceptDailyBonusForDay(1);
		assertEquals(600, db.getCredits());
		assertEquals(5, db.getJettons());

		assertEquals(1, db.getUnreadEventsCnt());
		Event event = db.getEvents().get(0);
		assertEquals(EventsDBAdapter.DAILYBONUS_TYPE, event.getType());
		db.readEvents();
		assertEquals(0, db.getUnreadEventsCnt());
		db.removeEvent(event.getId());
		assertTrue(db.getEvents().isEmpty());
	}
}
