/*
 * Builds the two prizes shown on the lottery board from the Android SQLite database and reads
 * amounts from the Lottery table, whose rows hold name, lvl and cnt. getLotteryItems draws one
 * chapter prize and one extra prize, placing each on a different cell from 0 to 4. The chapter
 * prize is an amulet about 30% of the time and credits otherwise; the extra prize is jettons or a
 * boost with equal odds. The private lookups and getLotteryTryPrice each read a cnt by name and
 * level and return 0 when no row matches.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.popupelem.LotteryCell;
import com.jaltatec.grandparkauto.utils.LotteryItem;
import com.jaltatec.grandparkauto.utils.PrizeItemData;

import java.util.ArrayList;
import java.util.Random;

public class LotteryDBAdapter {

	public static final String CREDITS = "credits";
	public static final String JETTONS = "jettons";
	public static final String PRICE = "price";
	
	public static final int CJ_LVLS = 3;
	
	/**
	 * lottChoice is only ever set to these named constants in the first draw. In the second draw
	 * nextInt(2) maps directly onto them: 0 gives a boost and 1 gives jettons.
	 */
	private static final int CHP_BOOST_ITEM = 0, CHP_JETTON_ITEM = CHP_BOOST_ITEM + 1;
	private static final int EXP_AMULET_ITEM = 0, EXP_CREDIT_ITEM = EXP_AMULET_ITEM + 1;
	
	private static final float AMULET_PROBABILITY = 0.3f;
	
	public static ArrayList<LotteryItem> getLotteryItems(SQLiteDatabase db, int chapterNum) {
		ArrayList<LotteryItem> items = new ArrayList<LotteryItem>();
		
		int lottChoice = 0;
		
		Random rand = new Random();
		
		// nextFloat returns a value in [0, 1), so roughly 30% of draws take the amulet path.
		if(rand.nextFloat() <= AMULET_PROBABILITY) lottChoice = EXP_AMULET_ITEM;
		else lottChoice = EXP_CREDIT_ITEM;
		
		int cell;
		PrizeItemData item;
		LotteryItem lottItem;
		
		cell = rand.nextInt(5);
		
		switch (lottChoice) {
			case EXP_AMULET_ITEM:
				item = ItemsDBAdapter.genPrizeAmuletWithCnt(db, chapterNum);
				// When no amulet is generated, the cell still gets a prize: the credits amount for
				// this chapter, so this draw always adds one item.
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
		
		lottChoice = rand.nextInt(2);
		int cell2 = rand.nextInt(5);
		while(cell2 == cell) cell2 = rand.nextInt(5);
		
		switch (lottChoice) {
			case CHP_JETTON_ITEM:
				lottItem = new LotteryItem();
				lottItem.setCellNum(cell2);
				lottItem.setType(LotteryCell.lotteryCellType.JETTON);
				// The jetton level is drawn uniformly from 1 to CJ_LVLS, giving 1, 2 or 3.
				lottItem.setCnt(getLotteryJettonsValue(db, rand.nextInt(CJ_LVLS) + 1));
				items.add(lottItem);								
				break;
			case CHP_BOOST_ITEM:
				item = ItemsDBAdapter.genPrizeBoostWithCnt(db, chapterNum);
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

	/**
	 * Picks the credits row with the highest lvl not above lvl. With rows at levels 1, 3 and 5,
	 * chapter 4 gets the level 3 amount; a chapter below the lowest level gets 0.
	 */
	private static int getLotteryCreditsValue(SQLiteDatabase db, int lvl) {
    	int creditsSum = 0;
    	
    	String sql = "select cnt from Lottery where (name=?) and (?>=lvl) order by lvl desc limit 1";
    	String[] sArgs = new String[] { CREDITS, Integer.toString(lvl) };
    	
    	Cursor cursor = db.rawQuery(sql, sArgs);
		if(cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				creditsSum = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else cursor.close();

		return creditsSum;
	}

	private static int getLotteryJettonsValue(SQLiteDatabase db, int lvl) {
    	int jettons = 0;
    	
    	String sql = "select cnt from Lottery where (name=?) and (lvl=?)";
    	String[] sArgs = new String[] { JETTONS, Integer.toString(lvl) };
    	
    	Cursor cursor = db.rawQuery(sql, sArgs);
		if(cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				jettons = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else cursor.close();

		return jettons;
	}
	
	/**
	 * Returns the price for this attempt number. If several rows match, the loop keeps the last
	 * one read.
	 */
	public static int getLotteryTryPrice(SQLiteDatabase db, int tryNum) {
    	int lotteryPrice = 0;
    	
    	String sql = "select cnt from Lottery where (name=?) and (lvl=?)";
    	String[] sArgs = new String[] { PRICE, Integer.toString(tryNum) };
    	
    	Cursor cursor = db.rawQuery(sql, sArgs);
		if(cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				lotteryPrice = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else cursor.close();

		return lotteryPrice;
	}

}
