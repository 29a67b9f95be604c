/*
 * Wraps a caller's list of bonus entries with a null-safe size, a bounds-checked get that returns
 * null when out of range, and random-order iterators.
 */
package com.jaltatec.grandparkauto.utils;

import java.util.ArrayList;

public class BonusesList {

	private ArrayList<BonusInfo> bonuses;
	
	public BonusesList(ArrayList<BonusInfo> list) {
		bonuses = list;
	}
	
	public BonusesListIterator createIterstor() {
		return new BonusesListIterator(this);
	}
	
	public int size() {
		return bonuses == null ? 0 : bonuses.size(); 
	}
	
	public BonusInfo get(int ind) {
		return (bonuses == null || ind < 0 || ind >= bonuses.size()) ? null : bonuses.get(ind); 
	}
	
	public void dispose() {
		if (bonuses != null) {
			// Empties the caller's own list, which the constructor stores by reference.
			bonuses.clear();
			bonuses = null;
		}
	}
	
	
}
