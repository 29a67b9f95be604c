/*
 * Checks level state on a fresh desktop database: only the first level open, stars by points, best
 * results kept, test levels opening the next without stars, star thresholds and the amulet that
 * lowers them, and per-chapter counts. openUpTo plays levels in order until a given one opens.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jaltatec.grandparkauto.utils.LevelsStat;

public class LevelsDBTest extends DesktopDBTestBase {

	@Test
	public void seedOpensOnlyTheFirstOfTheMapsLevels() {
		String level = "lvl00a";
		// Walks 48 level names in order; stat 1 on lvl00a alone, 0 on every other.
		for (int i = 0; i < 48; i++, level = LevelsStat.getNextLevelName(level))
			assertEquals(level, i == 0 ? 1 : 0, db.getLevelStat(level));
		assertEquals("lvl00a", db.getLastOpenedLevelName());
		assertEquals(0, db.getTotalStars());
		assertEquals(1f, db.getLevelCreditsCoef("lvl03b"), 0);
	}

	@Test
	public void starsFollowPoints() {
		assertEquals(5, db.getMaxStars());
		assertEquals(300, db.getMaxStarsPoints());
		assertEquals(5, db.getStarsForPoints(300).getStarNum());
		assertEquals(0, db.getStarsForPoints(300).getJettons());
		assertEquals(3, db.getStarsForPoints(220).getStarNum());
		assertEquals(-1, db.getStarsForPoints(220).getJettons());
		assertEquals(1, db.getStarsForPoints(50).getStarNum());
	}

	@Test
	public void progressKeepsTheBestResult() {
		// Each save returns the stars gained over the stored best: 3, then 0 for a worse run, then
		// 1 going from 3 to 4.
		assertEquals(3, db.saveLevelProgress("lvl01a", 3, 220));
		assertEquals(0, db.saveLevelProgress("lvl01a", 2, 180));
		assertEquals(3, db.getLevelStars("lvl01a"));
		assertEquals(220, db.getLevelPoints("lvl01a"));
		assertEquals(1, db.saveLevelProgress("lvl01a", 4, 260));
		assertEquals(4, db.getTotalStars());
	}

	@Test
	public void testLevelsOpenTheNextWithoutStars() {
		db.saveLevelProgress("lvl00a", 0, 1);
		db.updateLevelsData();
		// A just opened level reads 2, and turns to 1 once it has been played and the next one
		// opens.
		assertEquals(2, db.getLevelStat("lvl00b"));
		assertEquals("lvl00b", db.getJustOpenedLevelName());
		db.saveLevelProgress("lvl00b", 0, 1);
		db.updateLevelsData();
		assertEquals(1, db.getLevelStat("lvl00b"));
		assertEquals(2, db.getLevelStat("lvl00c"));
		// A further update without any save opens lvl01a.
		db.updateLevelsData();
		assertEquals(2, db.getLevelStat("lvl01a"));
	}

	@Test
	public void aLevelOpensOnlyWhenItsStarsThresholdIsMet() {
		openUpTo("lvl01a");
		// With 1 star lvl01b stays closed; with 2 it opens.
		assertEquals(2, db.getLevelOpenStars("lvl01b"));
		db.saveLevelProgress("lvl01a", 1, 110);
		db.updateLevelsData();
		assertEquals(0, db.getLevelStat("lvl01b"));
		db.saveLevelProgress("lvl01a", 2, 160);
		db.updateLevelsData();
		assertEquals(2, db.getLevelStat("lvl01b"));
	}

	@Test
	public void openLevelAmuletLowersTheThreshold() {
		openUpTo("lvl01a");
		db.saveLevelProgress("lvl01a", 1, 110);
		db.updateLevelsData();
		assertEquals(0, db.getLevelStat("lvl01b"));
		// Amulet 17 lowers the threshold from 2 to 1, so the stored 1 star opens lvl01b on the
		// next update.
		db.buyItem(17, 0, 1, 5000);
		assertEquals(1, db.getLevelOpenStars("lvl01b"));
		db.updateLevelsData();
		assertEquals(2, db.getLevelStat("lvl01b"));
	}

	@Test
	public void lotteryWinAndChapterCountsAreKept() {
		assertFalse(db.getLevelWinLottery("lvl00c"));
		db.saveLevelWinLottery("lvl00c");
		assertTrue(db.getLevelWinLottery("lvl00c"));
		db.saveLevelProgress("lvl01a", 5, 300);
		db.saveLevelProgress("lvl01b", 4, 250);
		openUpTo("lvl01c");
		// Two lvl01 levels count as passed, holding 9 stars together; one level overall has the
		// maximum points.
		assertEquals(2, db.getPassedLevelsCntForChapter("lvl01", "lvl02"));
		assertEquals(9, db.getPassedLevelsStarsCntForChapter("lvl01", "lvl02"));
		assertEquals(1, db.getMaxPointsPassedLevelsCnt());
		assertFalse(db.allLevelsPassed());
	}

	/** Wins each level from lvl00a on with 5 stars until the given one is opened. */
	private void openUpTo(String level) {
		// Each pass plays the last opened level, 0 stars and 1 point on a test level and 5 stars
		// and 300 otherwise, then updates.
		while (db.getLevelStat(level) == 0) {
			String last = db.getLastOpenedLevelName();
			db.saveLevelProgress(last, LevelsStat.isTestLevel(last) ? 0 : 5, LevelsStat.isTestLevel(last) ? 1 : 300);
			db.updateLevelsData();
		}
	}
}
