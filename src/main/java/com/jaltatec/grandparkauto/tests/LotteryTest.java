/*
 * Console check of lottery draws. For each level group index, starting at 0, it runs ten lottery
 * rounds and ten boost prize draws from the database adapter and prints the results.
 */
package com.jaltatec.grandparkauto.tests;

import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.LotteryItem;
import com.jaltatec.grandparkauto.utils.PrizeItemData;

import java.util.ArrayList;

public class LotteryTest {
	
	public static void test(IDBAdapter dbAdapter) {
		// Unlike AchievsTest, this prints chapters as the zero-based group index.
		int max = LevelsStat.LVL_GROUPS;
		for (int i = 0; i < max; i ++) {
			System.out.println("*** chapter = " + i + " begins ***");
			
			for (int j = 0; j < 10; j ++)
				testLotteryAmulets(dbAdapter, i);
			
			for (int j = 0; j < 10; j ++)
				testLotteryBoosts(dbAdapter, i);
			
			System.out.println("*** chapter = " + i + " ends ***");
			System.out.println();
		}
	}
    
    private static void testLotteryAmulets(IDBAdapter dbAdapter, int chapterNum) {
		ArrayList<LotteryItem> items = dbAdapter.getLotteryItems(chapterNum);

		System.out.println("*** begin lottery ***");
        int len = items.size();

        for (int i = 0; i < len; i ++) {
            LotteryItem item = items.get(i);

            // Amulet items are passed to buyItem with the fixed arguments shown; credits are only
            // printed, and other item types are skipped.
            switch (item.getType()) {
            case AMULET:
            	dbAdapter.buyItem(item.getItemNum(), 0, 1, 0);
            	System.out.println("amulet number is " + item.getItemNum());
                break;
                
            case CREDIT:
            	System.out.println("credits = " + item.getCnt());
                break;
            default:
                break;
            }
        }
        System.out.println("*** end lottery ***");
	}
    
    private static void testLotteryBoosts(IDBAdapter dbAdapter, int chapterNum) {
		PrizeItemData prize = dbAdapter.genPrizeBoostWithCnt(chapterNum);
		System.out.println("#" + prize.getId() + " of " + prize.getCnt());
	}
}
