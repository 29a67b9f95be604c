/*
 * Checks the seeded shop lists by type, purchases that spend credits and add counts, the bonuses
 * owned amulets give, and paying to unlock an item before its chapter.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.Item;

public class ItemsDBTest extends DesktopDBTestBase {

	@Test
	public void shopListsHaveTheIndexesTheScreensUse() {
		ArrayList<Item> amulets = db.getItemsByType(0);
		assertEquals(17, amulets.size());
		assertEquals(17, db.getItemsCntByType(0));
		// 17 of type 0 and 10 of types 1 and 2 make the 27 texture paths.
		assertEquals(10, db.getItemsCntByType(1) + db.getItemsCntByType(2));
		assertEquals("More Colors", amulets.get(15).getName());
		assertEquals("Open a Level", amulets.get(16).getName());
		assertEquals("Token", db.getItemsByType(2).get(0).getName());
		assertEquals("Accuracy +5", db.getItemsByType(1).get(8).getName());
		assertEquals(27, db.getItemsTexturePathes().size());
		assertEquals("data/menu/shop/%s/items/amulet1.png", db.getItemByID(1).getIcon());
		assertEquals(0, db.getPurchasedItemsTexturePathes().size());
	}

	@Test
	public void aPurchaseSpendsItsCreditsAndAddsItsCount() {
		db.buyItem(4, 1, 3, 300);
		assertEquals(200, db.getCredits());
		Item boost = db.getPurchasedItemsByType(1).get(0);
		assertEquals(4, boost.getNum());
		assertEquals(3, boost.getCnt());
		db.buyItem(4, 1, 2, 200);
		assertEquals(0, db.getCredits());
		// Buying the same item again adds to its count, 3 + 2 = 5, under the same id, and the 200
		// paid leaves 0 credits.
		assertEquals(5, db.getItemByID(boost.getId()).getCnt());
		// One of 27 items bought leaves 26.
		assertEquals(26, db.getNotPurchasedItemsTexturePathes().size());
		assertEquals("data/menu/profile/%s/items/boost4.png", db.getPurchasedItemsSmallTexturePathes().get(0));
	}

	@Test
	public void amuletsGiveTheirBonuses() {
		assertEquals(-1, db.getBonusLevelOfPurchasedAmulets(2));
		db.changeCredits(20000);
		db.buyItem(7, 0, 1, 1500);
		db.buyItem(9, 0, 1, 6000);
		db.buyItem(5, 0, 1, 3000);
		db.buyItem(13, 0, 1, 4000);
		// 20500 less 1500, 6000, 3000 and 4000 leaves 6000.
		assertEquals(6000, db.getCredits());
		assertEquals(4, db.getPurchasedAmuletsCnt());
		// Before any amulet the level for bonus 2 is -1; these four raise it to 2, worth 25.
		assertEquals(2, db.getBonusLevelOfPurchasedAmulets(2));
		assertEquals(25, db.getBonusFromPurchasedAmulets(2));
		assertEquals(25, db.getBonusFromPurchasedAmulets(1));
		assertEquals(0, db.getBonusFromPurchasedAmulets(0));
		assertTrue(db.isSpecAmuletPurchased(5, 0));
		// Amulet 5 counts as owned yet gives 0 for this query.
		assertEquals(0, db.getPurchasedSpecAmuletBonusValue(5, 0));
		ArrayList<BonusInfo> bonuses = db.getPurchasedItemsBonusesInfo();
		assertEquals(2, bonuses.size());
		assertEquals(25, bonuses.get(0).getVal());
	}

	@Test
	public void unlockingEarlySpendsTheOpenPrice() {
		Item medium = db.getItemsByType(1).get(1);
		assertEquals(3, medium.getAvalOnChapter());
		// The type 1 item at index 1 opens at chapter 3; paying 250 of the 500 sets that chapter
		// to 0.
		db.unlockItem(medium.getNum(), 1, 250);
		assertEquals(250, db.getCredits());
		assertEquals(0, db.getItemByID(medium.getId()).getAvalOnChapter());
	}
}
