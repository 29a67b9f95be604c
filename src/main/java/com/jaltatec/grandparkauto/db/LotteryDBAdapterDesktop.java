/*
 * Desktop counterpart of the Android lottery adapter, running the same prize draw and Lottery
 * lookups through a sqlite4java connection. getLotteryItems returns two prizes on different cells
 * from 0 to 4. The first is an amulet about 30% of the time and credits otherwise; the second is
 * jettons or a boost with equal odds. The lookups build their SQL from constants and integers,
 * open the connection if it is closed, and keep the last cnt stepped. They return 0 when nothing
 * matches or SQLite throws.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.popupelem.LotteryCell;
import com.jaltatec.grandparkauto.utils.LotteryItem;
import com.jaltatec.grandparkauto.utils.PrizeItemData;

import java.util.ArrayList;
import java.util.Random;

public class LotteryDBAdapterDesktop {

	public static final String CREDITS = "credits";
	public static final String JETTONS = "jettons";
	public static final String PRICE = "price";
	
	public static final int CJ_LVLS = 3;
	
	private static final int CHP_BOOST_ITEM = 0, CHP_JETTON_ITEM = CHP_BOOST_ITEM + 1;
	/**
	 * These values are swapped relative to the Android adapter. This changes nothing, because
	 * lottChoice is only ever set to the named constants in the first draw.
	 */
	private static final int EXP_CREDIT_ITEM = 0, EXP_AMULET_ITEM = EXP_CREDIT_ITEM + 1;
	
	private static final float AMULET_PROBABILITY = 0.3f;
	
	public static ArrayList<LotteryItem> getLotteryItems(SQLiteConnection db, int chapterNum) {
		ArrayList<LotteryItem> items = new ArrayList<LotteryItem>();
		
		int lottChoice = 0;
		
		Random rand = new Random();
		
		if(rand.nextFloat() <= AMULET_PROBABILITY) lottChoice = EXP_AMULET_ITEM;
		else lottChoice = EXP_CREDIT_ITEM;
		
		int cell;
		PrizeItemData item;
		LotteryItem lottItem;
		
		cell = rand.nextInt(5);
		
		switch (lottChoice) {
			case EXP_AMULET_ITEM:
				// A null amulet falls back to a credits prize on the same cell, so this draw
				// always adds exactly one item.
				item = ItemsDBAdapterDesktop.genPrizeAmuletWithCnt(db, chapterNum);
				if(item != null) {
					lottItem = new LotteryItem();
					lottItem.setCellNum(cell);
					lottItem.setType(LotteryCell.lotteryCellType.AMULET);
					lottItem.setItemID(item.getId());
					lottItem.setItemNum(item.getNum());
					lottItem.setCnt(item.getCnt());
					items.add(lottItem);
				} else {
					lottItem = new LotteryItem();
					lottItem.setCellNum(cell);
					lottItem.setType(LotteryCell.lotteryCellType.CREDIT);
					lottItem.setCnt(getLotteryCreditsValue(db, chapterNum));
					items.add(lottItem);
				}
				break;
			case EXP_CREDIT_ITEM:
				lottItem = new LotteryItem();
				lottItem.setCellNum(cell);
				lottItem.setType(LotteryCell.lotteryCellType.CREDIT);
				lottItem.setCnt(getLotteryCreditsValue(db, chapterNum));
				items.add(lottItem);								
				break;
			default:
				break;
		}
		
		// nextInt(2) maps straight onto the constants: 0 gives a boost and 1 gives jettons.
		lottChoice = rand.nextInt(2);
		int cell2 = rand.nextInt(5);
		while(cell2 == cell) cell2 = rand.nextInt(5);
		
		switch (lottChoice) {
			case CHP_JETTON_ITEM:
				lottItem = new LotteryItem();
				lottItem.setCellNum(cell2);
				lottItem.setType(LotteryCell.lotteryCellType.JETTON);
				// Gives level 1, 2 or 3, since nextInt(CJ_LVLS) yields 0 to 2.
				lottItem.setCnt(getLotteryJettonsValue(db, rand.nextInt(CJ_LVLS) + 1));
				items.add(lottItem);								
				break;
			case CHP_BOOST_ITEM:
				item = ItemsDBAdapterDesktop.genPrizeBoostWithCnt(db, chapterNum);
				lottItem = new LotteryItem();
				lottItem.setCellNum(cell2);
				lottItem.setType(LotteryCell.lotteryCellType.BOOST);
				lottItem.setItemID(item.getId());
				lottItem.setItemNum(item.getNum());
				lottItem.setCnt(item.getCnt());
				items.add(lottItem);
				break;
			default:
				break;
		}

		return items;
	}

	private static int getLotteryCreditsValue(SQLiteConnection db, int chapterNum) {
    	int creditsSum = 0;
    	SQLiteStatement st = null;

    	// Selects the row with the largest lvl not above chapterNum. For example, chapter 4 with
    	// credit rows at levels 1, 3 and 5 reads the level 3 amount.
    	String sql = "select cnt from Lottery where (name='" + CREDITS + "') and (" + chapterNum + ">= lvl) order by lvl desc limit 1";
    	
    	try {
    		// Opening on demand lets callers pass a connection that has not been opened yet.
    		if (!db.isOpen()) db.open();
			st = db.prepare(sql);
    		while (st.step()) {
    			creditsSum = st.columnInt(0);
        	}
    	} catch (SQLiteException e) {
    		e.printStackTrace();
		} finally {
    		if(st != null) st.dispose();
    	}

		return creditsSum;
	}

	private static int getLotteryJettonsValue(SQLiteConnection db, int lvl) {
    	int jettons = 0;
    	SQLiteStatement st = null;

    	String sql = "select cnt from Lottery where (name='" + JETTONS + "') and (lvl=" + lvl + ")";
    	
    	try {
    		if (!db.isOpen()) db.open();
			st = db.prepare(sql);
    		while (st.step()) {
    			jettons = st.columnInt(0);
    		}
    	} catch (SQLiteException e) {
    		e.printStackTrace();
		} finally {
    		if(st != null) st.dispose();
    	}

		return jettons;
	}

	/**
	 * Returns the price for the given attempt number, or 0 if the table has no price row for it.
	 */
	public static int getLotteryTryPrice(SQLiteConnection db, int tryNum) {
    	int lotteryPrice = 0;
    	SQLiteStatement st = null;

    	String sql = "select cnt from Lottery where (name='" + PRICE + "') and (lvl=" + tryNum + ")";
    	
    	try {
    		if (!db.isOpen()) db.open();
			st = db.prepare(sql);
    		while (st.step()) {
    			lotteryPrice = st.columnInt(0);
    		}
    	} catch (SQLiteException e) {
    		e.printStackTrace();
		} finally {
    		if(st != null) st.dispose();
    	}

		return lotteryPrice;
	}

}
