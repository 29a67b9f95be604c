/*
 * Checks lottery draws, try prices and prize generation, repeating random draws twenty times so
 * each asserted rule holds across outcomes.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import com.jaltatec.grandparkauto.popupelem.LotteryCell;
import com.jaltatec.grandparkauto.utils.LotteryItem;
import com.jaltatec.grandparkauto.utils.PrizeItemData;

public class LotteryDBTest extends DesktopDBTestBase {

	@Test
	public void lotteryHidesTwoPrizesInFiveCells() {
		for (int i = 0; i < 20; i++) {
			ArrayList<LotteryItem> items = db.getLotteryItems(0);
			assertEquals(2, items.size());
			// The two prizes sit in different cells.
			assertNotEquals(items.get(0).getCellNum(), items.get(1).getCellNum());
			// chapter 0 has no lottery amulet, so the first prize is credits
			assertEquals(LotteryCell.lotteryCellType.CREDIT, items.get(0).getType());
			assertEquals(100, items.get(0).getCnt());
			LotteryItem second = items.get(1);
			// The second prize is 1 to 3 tokens or else a boost.
			if (second.getType() == LotteryCell.lotteryCellType.JETTON)
				assertTrue(second.getCnt() >= 1 && second.getCnt() <= 3);
			else
				assertEquals(LotteryCell.lotteryCellType.BOOST, second.getType());
		}
		// Argument 0 is free; 1 costs 100 and 4 costs 800.
		assertEquals(0, db.getLotteryTryPrice(0));
		assertEquals(100, db.getLotteryTryPrice(1));
		assertEquals(800, db.getLotteryTryPrice(4));
	}

	@Test
	public void prizeBoostsComeFromTheChaptersReached() {
		// Three prize boosts at argument 0, nine at 6.
		assertEquals(3, db.getPossiblePrizeBoosts(0).size());
		assertEquals(9, db.getPossiblePrizeBoosts(6).size());
		for (int i = 0; i < 20; i++) {
			PrizeItemData prize = db.genPrizeBoostWithCnt(4);
			assertEquals(1, prize.getType());
			// chapter 4 has reached the medium boosts (2, 5, 8), which replace the small ones
			assertEquals(2, prize.getNum() % 3);
			// The count comes out as 3 or 5.
			assertTrue(prize.getCnt() == 3 || prize.getCnt() == 5);
		}
	}

	@Test
	public void lotteryAmuletsAreOnlyThoseNotOwned() {
		PrizeItemData amulet;
		int won = 0;
		// Each won amulet is bought for 0, so the next draw leaves it out; null ends the loop.
		while ((amulet = db.genPrizeAmuletWithCnt(3)) != null) {
			assertEquals(0, amulet.getType());
			assertEquals(1, amulet.getCnt());
			db.buyItem(amulet.getNum(), 0, 1, 0);
			won++;
		}
		// Argument 3 yields five amulets before none is left.
		assertEquals(5, won);
		assertEquals(5, db.getPurchasedAmuletsCnt());
	}
}
