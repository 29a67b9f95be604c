package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.jaltatec.grandparkauto.tests.AchievsTest;
import com.jaltatec.grandparkauto.tests.BestPackageTest;
import com.jaltatec.grandparkauto.tests.DailyBonusTest;
import com.jaltatec.grandparkauto.tests.DifBetweenLevelsTest;
import com.jaltatec.grandparkauto.tests.LotteryTest;
import com.jaltatec.grandparkauto.utils.Achievement;

/** The public calls in tests/ run against the desktop DB and leave their effects in it. */
public class FirstCommitTestsTest extends DesktopDBTestBase {

	@Test
	public void testsClassesRunOnTheDesktopDb() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			LotteryTest.test(db);
			AchievsTest.test(db);
			DailyBonusTest.testDailyBonus(db);
			BestPackageTest.testBestPackage(db);
			DifBetweenLevelsTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String log = printed.toString();
		// every lottery amulet was drawn and bought
		assertEquals(5, db.getPurchasedAmuletsCnt());
		// every level opened, and the 8 chapter and 7 chapter-stars achievements unlocked
		assertTrue(db.allLevelsPassed());
		int unlocked = 0;
		for (Achievement achiev : db.getAchievs())
			unlocked += achiev.isUnlock() ? 1 : 0;
		assertEquals(15, unlocked);
		assertTrue(log.contains("*** achiev = ACHIEV28 passed"));
		// daily bonuses were paid
		assertTrue(log.contains("DAILY BONUS TEST ENDS"));
		assertTrue(log.contains("6.3.2013\n***\n7.3.2013\t-->\t1\n8.3.2013\t-->\t2\n"));
		assertTrue(log.endsWith("dif = 5\n"));
	}
}
