/*
 * Drives achievement progress on a fresh desktop database: the prize is paid once at the target,
 * an already owned prize amulet turns into a credits prize, and the list carries each
 * achievement's name and awards.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

import com.jaltatec.grandparkauto.utils.Achievement;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils.achievNames;

public class AchievsDBTest extends DesktopDBTestBase {

	@Test
	public void anAchievementUnlocksOnceAtItsTarget() {
		int restarts = achievNames.ACHIEV15.ordinal();
		assertEquals(10, db.getAchievValue(restarts));
		db.proceedAchiev(restarts, 6);
		assertEquals(6, db.getAchievProgress(restarts));
		assertEquals(0, db.getUnreadAchievsCnt());
		db.proceedAchiev(restarts, 6);
		// 6 + 6 = 12 reaches the target 10, so the prize is paid once and tokens rise from 5 to 7.
		assertEquals(7, db.getJettons());
		assertEquals(1, db.getUnreadAchievsCnt());
		// Progress past the target keeps counting, yet no second prize or event follows.
		db.proceedAchiev(restarts, 6);
		assertEquals(12, db.getAchievProgress(restarts));
		assertEquals(7, db.getJettons());
		assertEquals(1, db.getEvents().size());
		assertEquals(5 + restarts, db.getEvents().get(0).getType());
	}

	@Test
	public void anOwnedPrizeAmuletGivesTheAlternatePrize() {
		int starfall = achievNames.ACHIEV11.ordinal();
		db.proceedAchiev(starfall, 5);
		assertEquals(1, db.getPurchasedAmuletsCnt());
		assertEquals(500, db.getCredits());

		db.closeDb();
		// Removing the file and calling createDb again starts from a fresh seed without that
		// amulet; owning it before the unlock instead adds 1500 credits, taking 500 to 2000.
		new File("data/db/CarParkingDB").delete();
		db.createDb();
		db.buyItem(1, 0, 1, 0);
		db.proceedAchiev(starfall, 5);
		assertEquals(2000, db.getCredits());
	}

	@Test
	public void theListShowsNamesAndPrizes() {
		db.proceedAchiev(achievNames.ACHIEV4.ordinal(), 300);
		ArrayList<Achievement> achievs = db.getAchievs();
		assertEquals(40, achievs.size());
		Achievement first = achievs.get(0);
		assertTrue(first.isUnlock());
		assertEquals("«You Can Park»\nPass the level perfectly\nAwards:\ncredits [300]\ntokens [2]", first.getDesc());
		assertEquals(first.getDesc(), db.getAchievByID(first.getId()).getDesc());
		assertFalse(achievs.get(1).isUnlock());
		db.readAchievs();
		assertEquals(0, db.getUnreadAchievsCnt());
	}
}
