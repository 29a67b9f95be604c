/*
 * Checks boost slots: buying the next slot at a rising price, filling slots from purchased boosts,
 * activating and consuming them during a level, and clearing one back.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.BoostSlot;
import com.jaltatec.grandparkauto.utils.Item;

public class SlotsDBTest extends DesktopDBTestBase {

	@Test
	public void buyingASlotOpensTheNextAtItsPrice() {
		ArrayList<BoostSlot> slots = db.getSlots();
		assertEquals(5, slots.size());
		assertEquals(1, slots.get(0).getStat());
		assertEquals(0, slots.get(1).getStat());
		assertEquals(1000, db.getSlotOpenCredits());
		db.changeCredits(500);
		db.buySlot(2, db.getSlotOpenCredits());
		// 500 + 500 pays the 1000 for slot 2; the next one then costs 2000.
		assertEquals(0, db.getCredits());
		assertEquals(1, db.getSlots().get(1).getStat());
		assertEquals(2000, db.getSlotOpenCredits());
	}

	@Test
	public void boostsFillClearAndAreConsumed() {
		db.buyItem(1, 1, 1, 100);
		db.buyItem(8, 1, 4, 0);
		Item time = db.getPurchasedItemsByType(1).get(0);
		db.buySlot(2, 0);
		db.fillSlot(1, time.getId());
		// Id 7 above item 1's is the item 8 row, as its count of 4 below shows.
		db.fillSlot(2, time.getId() + 7);
		assertEquals(2, db.getFullSlotsCnt());
		// Slotted items leave the purchased list.
		assertEquals(0, db.getPurchasedItemsByType(1).size());
		assertEquals("data/menu/profile/%s/items/boost1.png", db.getSlots().get(0).getContentIcon());
		assertEquals(4, db.getSlots().get(1).getContentCnt());

		db.setSlotsInactiveOnLevelStart();
		db.activateSlotOnLevelInPause(1, time.getId());
		db.setSlotActiveOnLevel(2, 1);
		ArrayList<BonusInfo> bonuses = db.getConsumedBoostsBonuses();
		assertEquals(2, bonuses.size());
		assertEquals(3, bonuses.get(1).getVal());
		db.consumeBoosts();
		// Slot 1 held a single use and is emptied; slot 2 keeps its item with 4 uses down to 3.
		assertEquals(0, db.getSlotContent(1));
		assertEquals(time.getId() + 7, db.getSlotContent(2));
		assertEquals(3, db.getSlots().get(1).getContentCnt());

		db.clearSlot(2);
		assertEquals(0, db.getFullSlotsCnt());
		// Clearing returns the 3 uses left to the purchased list.
		assertEquals(3, db.getPurchasedItemsByType(1).get(0).getCnt());
	}
}
