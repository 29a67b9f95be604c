/*
 * Checks that sorting with ItemsComparator brings items back into ascending num order after one is
 * inserted out of place.
 */
package com.jaltatec.grandparkauto.profilescreen;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import com.jaltatec.grandparkauto.utils.Item;

public class ItemsComparatorTest {

	@Test
	public void boostPutBackFromSlotReturnsToNumOrder() {
		ArrayList<Item> items = new ArrayList<Item>();
		for (int num : new int[] {1, 4, 6}) {
			Item item = new Item();
			item.setNum(num);
			items.add(item);
		}
		// ItemsPanel.putBoost inserts the boost after the current entry
		Item putBack = new Item();
		putBack.setNum(5);
		// Putting num 5 at index 1 makes the list 1, 5, 4, 6, so the sort has to move it behind 4
		// to give [1, 4, 5, 6].
		items.add(1, putBack);
		Collections.sort(items, new ItemsComparator());
		int[] nums = new int[items.size()];
		for (int i = 0; i < nums.length; i++) nums[i] = items.get(i).getNum();
		assertEquals("[1, 4, 5, 6]", java.util.Arrays.toString(nums));
	}
}
