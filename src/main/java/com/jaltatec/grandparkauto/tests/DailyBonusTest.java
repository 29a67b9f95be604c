/*
 * Console walk-through of the daily bonus. After resetting the stored bonus days, it feeds
 * day.month.year dates to the popup's check and, when the check allows it, accepts the bonus. The
 * dates cover a first start, consecutive days, gaps of one or more days, repeated clicks on one
 * day, and month and year rollovers.
 */
package com.jaltatec.grandparkauto.tests;

import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.popup.DailyBonusPopup;

public class DailyBonusTest {
	
	public static void testDailyBonus(IDBAdapter dbAdapter) {
		// Clearing first makes the 6.3.2013 call run as a first start.
		dbAdapter.resetDailyBonusForDays();
		System.out.println("DAILY BONUS TEST BEGINS:\n");
		// first time start
		testDay(dbAdapter, "6.3.2013", true);
		
		System.out.println("***");
		
		// next days
		testDay(dbAdapter, "7.3.2013", true);
		testDay(dbAdapter, "8.3.2013", true);
		testDay(dbAdapter, "9.3.2013", true);
		testDay(dbAdapter, "10.3.2013", true);
		testDay(dbAdapter, "11.3.2013", true);
		
		System.out.println("***");
				
		testDay(dbAdapter, "12.3.2013", true);
		
		System.out.println("***");
		
		// 13.3 is skipped, so this day follows a one-day gap.
		testDay(dbAdapter, "14.3.2013", true);		
		testDay(dbAdapter, "15.3.2013", true);		
		
		System.out.println("***");
				
		testDay(dbAdapter, "17.3.2013", true);		
		testDay(dbAdapter, "18.3.2013", true);		
		testDay(dbAdapter, "19.3.2013", true);		
		
		System.out.println("***");
		
		testDay(dbAdapter, "21.3.2013", true);		
		testDay(dbAdapter, "22.3.2013", true);		
		testDay(dbAdapter, "23.3.2013", true);		
		testDay(dbAdapter, "24.3.2013", true);		
		
		System.out.println("***");
		
		testDay(dbAdapter, "28.3.2013", true);		
		testDay(dbAdapter, "29.3.2013", true);		
		testDay(dbAdapter, "30.3.2013", true);		
		// at the eve of a new month
		testDay(dbAdapter, "31.3.2013", true);		
		
		System.out.println("***");
		
		// next month
		testDay(dbAdapter, "1.4.2013", true);
		// clicking at the same day again
		testDay(dbAdapter, "1.4.2013", false);
		
		testDay(dbAdapter, "2.4.2013", true);
		
		System.out.println("***");
		
		testDay(dbAdapter, "11.5.2013", true);		
		testDay(dbAdapter, "12.5.2013", true);		
		testDay(dbAdapter, "13.5.2013", true);		
		// clicking at the same day again
		testDay(dbAdapter, "13.5.2013", false);
		testDay(dbAdapter, "13.5.2013", false);
		
		testDay(dbAdapter, "11.6.2013", true);		
		
		System.out.println("***");
		
		// at the eve of a new year
		testDay(dbAdapter, "31.12.2013", true);		
		// new year
		testDay(dbAdapter, "1.1.2014", true);		
		
		System.out.println("\nDAILY BONUS TEST ENDS");
    }

	private static void testDay(IDBAdapter dbAdapter, String today, boolean needRewind) {
		System.out.print(today);
		// The bonus is accepted only when the check allows it for that date; otherwise a newline
		// ends the printed date.
		if (DailyBonusPopup.checkTimeForDailyBonus(dbAdapter, today))
			DailyBonusPopup.acceptNewDailyBonus(dbAdapter, today);
		else
			System.out.print("\n");
	}
	
}
