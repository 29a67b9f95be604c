/*
 * Runs the daily bonus through DailyBonusPopup's static check and accept calls with day.month.year
 * dates, checking what each streak day pays, one payment per date, and the restart after a gap.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jaltatec.grandparkauto.popup.DailyBonusPopup;

public class DailyBonusDBTest extends DesktopDBTestBase {

	/** One start on that day through the public statics of DailyBonusPopup (as tests/DailyBonusTest). */
	private boolean start(String today) {
		// When the check refuses a date nothing is accepted for it.
		if (!DailyBonusPopup.checkTimeForDailyBonus(db, today))
			return false;
		DailyBonusPopup.acceptNewDailyBonus(db, today);
		return true;
	}

	@Test
	public void theStreakPaysDayByDayAndWraps() {
		db.changeJettons(-3);
		// The first date pays nothing; the next day is day 1 of the streak.
		assertFalse(start("6.3.2013"));
		assertEquals(500, db.getCredits());
		assertTrue(start("7.3.2013"));
		assertEquals(600, db.getCredits());
		assertEquals(5, db.getJettons());
		assertEquals(1, db.getEvents().size());
		assertEquals("Daily bonus: \ncredits [100]\ntokens [3]", db.getEvents().get(0).getDesc());
		for (int day = 8; day <= 11; day++)
			assertTrue(start(day + ".3.2013"));
		// Days 1 to 5 paid 100 to 500 in steps of 100, 1500 over the seeded 500.
		assertEquals(500 + 100 + 200 + 300 + 400 + 500, db.getCredits());
		assertEquals(1, db.getPurchasedItemsByType(1).size());
		assertTrue(start("12.3.2013"));
		// 12.3.2013, the sixth day, pays 100 and its date lands at index 1.
		assertEquals("12.3.2013", db.getDailyBonuses().get(1).getDate());
		assertEquals(2100, db.getCredits());
	}

	@Test
	public void theBonusDoesNotPayTwiceOnOneDay() {
		start("6.3.2013");
		assertTrue(start("7.3.2013"));
		assertFalse(start("7.3.2013"));
		assertEquals(600, db.getCredits());
	}

	@Test
	public void theStreakRestartsAfterAGap() {
		start("6.3.2013");
		start("7.3.2013");
		start("8.3.2013");
		assertEquals(800, db.getCredits());
		// Skipping 9 and 10 March restarts the streak: 11 March pays day 1's 100 and clears day
		// 2's date.
		assertTrue(start("11.3.2013"));
		assertEquals(900, db.getCredits());
		assertEquals("11.3.2013", db.getDailyBonuses().get(1).getDate());
		assertEquals("", db.getDailyBonuses().get(2).getDate());
		int credits = db.getCredits();
		assertTrue(start("12.3.2013"));
		assertEquals(credits + 200, db.getCredits());
	}
}
