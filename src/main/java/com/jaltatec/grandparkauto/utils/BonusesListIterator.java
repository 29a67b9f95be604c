/*
 * Returns bonus entries from a BonusesList in random order by drawing from a pool of unused
 * indices until the pool empties, then refilling it for another round. hasNext only checks that
 * the list is non-empty, so iteration over a non-empty list never ends by itself.
 */
package com.jaltatec.grandparkauto.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class BonusesListIterator implements Iterator<BonusInfo> {

	private BonusesList list;
	private ArrayList<Integer> indeces;
	private Random rand;
	private int randInd;
	private int bonusInd;
	
	public BonusesListIterator(BonusesList list) {
		this.list = list;
		if (list.size() > 0) {
			indeces = new ArrayList<Integer>();
			fillIndeces();
			rand = new Random();
			randInd = 0;
			bonusInd = 0;
		}
	}

	private void fillIndeces() {
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) 
				indeces.add(Integer.valueOf(i));
		}
	}
	
	@Override
	public boolean hasNext() {
		return list.size() > 0;
	}

	@Override
	public BonusInfo next() {
		BonusInfo result = null;
		if (list.size() > 0 && indeces != null) {
			if (indeces.size() <= 0) {
				fillIndeces();
				// Refilled indices match their positions, so this drops the last returned index;
				// e.g. with 3 entries and last 2, the pool becomes [0,1].
				if (indeces.size() > 1) 
					indeces.remove(bonusInd);
			}
			randInd = rand.nextInt(indeces.size());
			bonusInd = indeces.get(randInd).intValue();
			indeces.remove(randInd);
			result = list.get(bonusInd);
		}	
		return result;
	}

	@Override
	public void remove() {
	}

	public void dispose() {
		if (indeces != null) {
			indeces.clear();
			indeces = null;
		}
		list = null;
		rand = null;
	}
	
}
