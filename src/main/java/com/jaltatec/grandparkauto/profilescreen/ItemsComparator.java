package com.jaltatec.grandparkauto.profilescreen;

import java.util.Comparator;

import com.jaltatec.grandparkauto.utils.Item;

/**
 * Orders owned items by num, ascending, as the DB lists them, so a boost put back from a slot
 * returns to its place.
 */
public class ItemsComparator implements Comparator<Item> {

	@Override
	public int compare(Item i1, Item i2) {
		return Integer.compare(i1.getNum(), i2.getNum());
	}
}
