/*
 * Static helpers read and update the Items table of an open SQLite database, sometimes joined with
 * the Slots table, for the game's amulets, boosts and jettons. Each method takes the caller's
 * database, runs one query and maps the cursor rows into Item, BonusInfo or PrizeItemData objects,
 * path strings or single numbers, then closes the cursor. The cnt column holds how many of an item
 * the player owns: buyItem raises it, consumeBoosts lowers it, and most reads treat cnt>0 as
 * purchased. The avalOnChapter column gates an item by chapter, and unlockItem zeroes it. Slots
 * rows link placed boosts to items through itemID and mark boosts in use with activeOnLevel, so
 * getConsumedBoostsBonuses has to run before consumeBoosts clears slots whose boosts ran out.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.PrizeItemData;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Has only static members, so it holds no state of its own. The caller owns the SQLiteDatabase and
 * its opening and closing.
 */
public class ItemsDBAdapter {

	/**
	 * Item kinds stored in Items.type. Several queries below use the literals 0 and 1 for
	 * AMULET_TYPE and BOOST_TYPE, so changing these values means changing those SQL strings too.
	 */
	public final static int AMULET_TYPE = 0;
	public final static int BOOST_TYPE = 1;
	public final static int JETTON_TYPE = 2;
	
	/**
	 * Values of Items.bonusType. getPurchasedItemsBonusesInfo filters with bonusType<3, which
	 * keeps only BONUS_TIME, BONUS_DAMAGE and BONUS_ACCURACY.
	 */
	public final static int BONUS_TIME = 0;
	public final static int BONUS_DAMAGE = 1;
	public final static int BONUS_ACCURACY = 2;
	public final static int BONUS_OTHER = 3;
	public final static int BONUS_TRAFFIC = 4;
	public final static int BONUS_SAVE_JETTON = 5;
	public final static int BONUS_MAX_JETTON = 6;
	public final static int BONUS_COLOR = 7;
	public final static int BONUS_LEVELPASS = 8;
	
	/**
	 * Values compared with Items.bonusLevel by the amulet level queries.
	 */
	public final static int BONUSLVL_SMALL = 0;
	public final static int BONUSLVL_MEDIUM = 1;
	public final static int BONUSLVL_LARGE = 2;
	
	/**
	 * Matches the literal inLottery=1 used in genPrizeAmuletWithCnt.
	 */
	public final static int ITEM_IN_LOTTERY = 1;
	
	
	
	/**
	 * Returns every item of the given type ordered by num. The list is empty, never null, when
	 * nothing matches.
	 */
	public static ArrayList<Item> getItemsByType(SQLiteDatabase db, int type) {
		String sql = "select * from Items where type=? order by num";
		String[] sqlArgs = { Integer.toString(type) };
		ArrayList<Item> items = new ArrayList<Item>();
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		// The cursor is closed on both branches, and the locale helper is fetched only when there
		// are rows to name.
		if (cur.getCount() >= 1) {
			LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Item item = new Item();
				item.setId(cur.getInt(cur.getColumnIndex("_id")));
				item.setNum(cur.getInt(cur.getColumnIndex("num")));
				item.setType(cur.getInt(cur.getColumnIndex("type")));
				// Name and description are not read from the database. They are looked up from num
				// and type, so an item's num must stay consistent with the locale tables.
				item.setName(localeUtils.getItemName(item.getNum(), item.getType()));
				item.setDesc(localeUtils.getItemDesc(item.getNum(), item.getType()));
				item.setBonusType(cur.getInt(cur.getColumnIndex("bonusType")));
				item.setBonusVal(cur.getInt(cur.getColumnIndex("bonusVal")));
				item.setOpenCredits(cur.getInt(cur.getColumnIndex("openCredits")));
				item.setCredits(cur.getInt(cur.getColumnIndex("credits")));
				item.setIcon(cur.getString(cur.getColumnIndex("icon")));
				item.setIcon_small(cur.getString(cur.getColumnIndex("iconSmall")));
				item.setCnt(cur.getInt(cur.getColumnIndex("cnt")));			
				item.setAvalOnChapter(cur.getInt(cur.getColumnIndex("avalOnChapter")));
				
				items.add(item);
				cur.moveToNext();
			}

			cur.close();
			return items;
		} else {
			cur.close();
			return items;
		}
	}
	
	/**
	 * Returns owned items, meaning cnt>0, of the given type. Boosts that already sit in a slot are
	 * left out, so the result lists only boosts that are still free to place.
	 */
	public static ArrayList<Item> getPurchasedItemsByType(SQLiteDatabase db, int type) {
		String sql = "";
		
		// SQL exists only for AMULET_TYPE and BOOST_TYPE. Both queries bind type as their single
		// argument.
		switch(type) {
		case AMULET_TYPE:
			sql = "select * from Items where (type=?) and (cnt>0) order by num";
			break;
		case BOOST_TYPE:
			sql = "select * from Items where (type=?) and (cnt>0) and (_id not in (select Items._id from Slots inner join Items on Slots.itemID=Items._id)) order by num";
			break;
		}
		
		String[] sqlArgs = { Integer.toString(type) };
		ArrayList<Item> items = new ArrayList<Item>();
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Item item = new Item();
				item.setId(cur.getInt(cur.getColumnIndex("_id")));
				item.setNum(cur.getInt(cur.getColumnIndex("num")));
				item.setType(cur.getInt(cur.getColumnIndex("type")));
				item.setName(localeUtils.getItemName(item.getNum(), item.getType()));
				item.setDesc(localeUtils.getItemDesc(item.getNum(), item.getType()));
				item.setBonusType(cur.getInt(cur.getColumnIndex("bonusType")));
				item.setBonusVal(cur.getInt(cur.getColumnIndex("bonusVal")));
				item.setOpenCredits(cur.getInt(cur.getColumnIndex("openCredits")));
				item.setCredits(cur.getInt(cur.getColumnIndex("credits")));
				item.setIcon(cur.getString(cur.getColumnIndex("icon")));
				item.setIcon_small(cur.getString(cur.getColumnIndex("iconSmall")));
				item.setCnt(cur.getInt(cur.getColumnIndex("cnt")));		
				item.setAvalOnChapter(cur.getInt(cur.getColumnIndex("avalOnChapter")));
				
				items.add(item);
				cur.moveToNext();
			}

			cur.close();
			return items;
		} else {
			cur.close();
			return items;
		}
	}
	
	/**
	 * Collects the large icon of every item, in whatever order SQLite returns the rows.
	 */
	public static ArrayList<String> getItemsTexturePathes(SQLiteDatabase db) {
		String sql = "select icon from Items";
		ArrayList<String> pathes = new ArrayList<String>();
		Cursor cur = db.rawQuery(sql, null);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				pathes.add(cur.getString(cur.getColumnIndex("icon")));
				cur.moveToNext();
			}

			cur.close();
			return pathes;
		} else {
			cur.close();
			return pathes;
		}
	}
	
	/**
	 * Icons of owned items only, so together with getNotPurchasedItemsTexturePathes it splits
	 * items on the same cnt threshold.
	 */
	public static ArrayList<String> getPurchasedItemsTexturePathes(SQLiteDatabase db) {
		String sql = "select icon from Items where cnt>0";
		ArrayList<String> pathes = new ArrayList<String>();
		Cursor cur = db.rawQuery(sql, null);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				pathes.add(cur.getString(cur.getColumnIndex("icon")));
				cur.moveToNext();
			}

			cur.close();
			return pathes;
		} else {
			cur.close();
			return pathes;
		}
	}
	
	public static ArrayList<String> getPurchasedItemsSmallTexturePathes(SQLiteDatabase db) {
		String sql = "select iconSmall from Items where cnt>0";
		ArrayList<String> pathes = new ArrayList<String>();
		Cursor cur = db.rawQuery(sql, null);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				pathes.add(cur.getString(cur.getColumnIndex("iconSmall")));
				cur.moveToNext();
			}

			cur.close();
			return pathes;
		} else {
			cur.close();
			return pathes;
		}
	}
	
	/**
	 * Uses cnt<=0, the complement of the cnt>0 filter used for owned items.
	 */
	public static ArrayList<String> getNotPurchasedItemsTexturePathes(SQLiteDatabase db) {
		String sql = "select icon from Items where cnt<=0";
		ArrayList<String> pathes = new ArrayList<String>();
		Cursor cur = db.rawQuery(sql, null);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				pathes.add(cur.getString(cur.getColumnIndex("icon")));
				cur.moveToNext();
			}

			cur.close();
			return pathes;
		} else {
			cur.close();
			return pathes;
		}
	}
	
	/**
	 * One path per Slots row whose itemID matches an item. If the same item sits in two slots, its
	 * small icon is returned twice.
	 */
	public static ArrayList<String> getSlotsItemsTexturePathes(SQLiteDatabase db) {
		String sql = "select Items.iconSmall from Slots inner join Items on Slots.itemID=Items._id";
		ArrayList<String> pathes = new ArrayList<String>();
		Cursor cur = db.rawQuery(sql, null);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				pathes.add(cur.getString(cur.getColumnIndex("iconSmall")));
				cur.moveToNext();
			}

			cur.close();
			return pathes;
		} else {
			cur.close();
			return pathes;
		}
	}
	
	/**
	 * Yields one BonusInfo per owned (item type, bonus type) pair, holding the largest bonusVal in
	 * that group, so same-kind bonuses do not add up. For example, owned amulets with time bonuses
	 * 5 and 10 give a single entry with value 10.
	 */
	public static ArrayList<BonusInfo> getPurchasedItemsBonusesInfo(SQLiteDatabase db) {
		String sql = "select type, bonusType, max(bonusVal) as maxBonusVal from Items where (cnt>0) and (bonusType<3) group by type, bonusType";
		ArrayList<BonusInfo> bonuses = new ArrayList<BonusInfo>();
		Cursor cur = db.rawQuery(sql, null);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				BonusInfo bonus = new BonusInfo();
				bonus.setItemType(cur.getInt(cur.getColumnIndex("type")));
				bonus.setType(cur.getInt(cur.getColumnIndex("bonusType")));
				bonus.setVal(cur.getInt(cur.getColumnIndex("maxBonusVal")));
				bonuses.add(bonus);
				cur.moveToNext();
			}

			cur.close();
			return bonuses;
		} else {
			cur.close();
			return bonuses;
		}
	}
	
	/**
	 * count() always returns exactly one row, so the loop runs once. The result is 0 when no items
	 * have this type.
	 */
	public static int getItemsCntByType(SQLiteDatabase db, int type) {
		String sql = "select count(_id) from Items where type=?";
		String[] sqlArgs = { Integer.toString(type) };
		int cnt = 0;
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				cnt = cur.getInt(0);
				cur.moveToNext();
			}

			cur.close();
			return cnt;
		} else {
			cur.close();
			return cnt;
		}
	}
	
	/**
	 * When no row has this id, the freshly constructed Item with its default field values is
	 * returned, never null.
	 */
	public static Item getItemByID(SQLiteDatabase db, int id) {
		String sql = "select * from Items where _id=?";
		String[] sqlArgs = { Integer.toString(id) };
		Item item = new Item();
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				item.setId(cur.getInt(cur.getColumnIndex("_id")));
				item.setNum(cur.getInt(cur.getColumnIndex("num")));
				item.setType(cur.getInt(cur.getColumnIndex("type")));
				item.setName(localeUtils.getItemName(item.getNum(), item.getType()));
				item.setDesc(localeUtils.getItemDesc(item.getNum(), item.getType()));
				item.setBonusType(cur.getInt(cur.getColumnIndex("bonusType")));
				item.setBonusVal(cur.getInt(cur.getColumnIndex("bonusVal")));
				item.setOpenCredits(cur.getInt(cur.getColumnIndex("openCredits")));
				item.setCredits(cur.getInt(cur.getColumnIndex("credits")));
				item.setIcon(cur.getString(cur.getColumnIndex("icon")));
				item.setIcon_small(cur.getString(cur.getColumnIndex("iconSmall")));
				item.setCnt(cur.getInt(cur.getColumnIndex("cnt")));			
				item.setAvalOnChapter(cur.getInt(cur.getColumnIndex("avalOnChapter")));
				
				cur.moveToNext();
			}

			cur.close();
			return item;
		} else {
			cur.close();
			return item;
		}		
	}
	
	/**
	 * Setting avalOnChapter to 0 makes the check ?>=avalOnChapter pass for any chapter number of 0
	 * or more. Every row with this num and type is updated.
	 */
	public static void unlockItem(SQLiteDatabase db, int num, int type) {
		String sql = "update Items set avalOnChapter=0 where (num=?) and (type=?)";
		String[] sqlArgs = { Integer.toString(num), 
								Integer.toString(type) };
		db.beginTransaction();
		
		try {
			db.execSQL(sql, sqlArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Adds cnt to the owned amount of every row with this num and type. Because it is a relative
	 * update, repeated calls accumulate.
	 */
	public static void buyItem(SQLiteDatabase db, int num, int type, int cnt) {
		String sql = "update Items set cnt=cnt+? where (num=?) and (type=?)";
		String[] sqlArgs = { Integer.toString(cnt),
								Integer.toString(num), 
								Integer.toString(type) };
		db.beginTransaction();
		
		try {
			db.execSQL(sql, sqlArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	
	/**
	 * Both updates run in one transaction, so either both take effect or neither does.
	 */
	public static void consumeBoosts(SQLiteDatabase db) {
		// Subtracts one from each item placed in a slot that is active on this level. Because the
		// IN subquery yields distinct ids, an item occupying two active slots still loses only
		// one.
		String sql1 = "update Items set cnt=cnt-1 where _id in (select Slots.itemID from Slots inner join " 
						+ "Items on Slots.itemID=Items._id where Slots.activeOnLevel=1)";
		// Runs after the decrement so it sees the new counts. It empties every slot whose item now
		// has cnt<=0, including inactive slots, by setting itemID and activeOnLevel to 0.
		String sql2 = "update Slots set itemID=0, activeOnLevel=0 where _id in (select Slots._id from Slots inner " +
				"join Items on Slots.itemID=Items._id where Items.cnt<=0)";
		db.beginTransaction();
		
		try {
			db.execSQL(sql1);
			db.execSQL(sql2);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Reads boosts in slots with activeOnLevel=1 and returns one BonusInfo per bonusType with the
	 * largest value, sorted by bonusType. Called after consumeBoosts, it would miss boosts whose
	 * slots were just emptied.
	 */
	public static ArrayList<BonusInfo> getConsumedBoostsBonuses(SQLiteDatabase db) {
		String sql = "select Items.bonusType, max(Items.bonusVal) as maxVal " 
						+ " from Items inner join Slots on Items._id=Slots.itemID "
						+ "where (Items.type=1) and (Slots.activeOnLevel=1) group by Items.bonusType order by Items.bonusType";
		ArrayList<BonusInfo> bonuses = new ArrayList<BonusInfo>();
		Cursor cur = db.rawQuery(sql, null);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				BonusInfo bonus = new BonusInfo();
				bonus.setItemType(ItemsDBAdapter.BOOST_TYPE);
				bonus.setType(cur.getInt(cur.getColumnIndex("bonusType")));
				bonus.setVal(cur.getInt(cur.getColumnIndex("maxVal")));
				bonuses.add(bonus);
				cur.moveToNext();
			}

			cur.close();
			return bonuses;
		} else {
			cur.close();
			return bonuses;
		}
	}
	
	/**
	 * Lists every boost unlocked by chapterNum, meaning avalOnChapter<=chapterNum, without the
	 * random count that the gen methods add.
	 */
	public static ArrayList<PrizeItemData> getPossiblePrizeBoosts(SQLiteDatabase db, int chapterNum) {
		String sql = "select _id, num, randomGetMaxCnt from Items where (type=1) and (?>=avalOnChapter)";
		String[] sqlArgs = { Integer.toString(chapterNum) };
		ArrayList<PrizeItemData> prizeBoosts = new ArrayList<PrizeItemData>();
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				PrizeItemData dt = new PrizeItemData();
				dt.setId(cur.getInt(cur.getColumnIndex("_id")));
				dt.setNum(cur.getInt(cur.getColumnIndex("num")));
				dt.setType(ItemsDBAdapter.BOOST_TYPE);
				dt.setMaxRandomCnt(cur.getInt(cur.getColumnIndex("randomGetMaxCnt")));
				prizeBoosts.add(dt);
				cur.moveToNext();
			}

			cur.close();
			return prizeBoosts;
		} else {
			cur.close();
			return prizeBoosts;
		}
	}
	
	/**
	 * The subquery finds the highest avalOnChapter among boosts available at chapterNum, and only
	 * boosts at that level qualify. For example, at chapter 3 with boost levels 0, 2, 2 and 5,
	 * only the two level-2 boosts remain. Returns null when no boost is available.
	 */
	public static PrizeItemData genPrizeBoostWithCnt(SQLiteDatabase db, int chapterNum) {
		//обирається випадковий бустер для нагороди, враховуються умови:		
		//бустер серед доступних на даній главі
		//для обрання беруться бустери, які мають найбільш високий рівень доступності
		//якщо таких бустерів декілька, відбувається рандомне обрання одного з них
		
		String sql = "select _id, num, randomGetMaxCnt from Items where (type=?) and (?>=avalOnChapter) and " +
					"(avalOnChapter=(select max(avalOnChapter) from Items where (type=?) and (?>=avalOnChapter))) "
					+ "order by avalOnChapter desc";
		// The chapter and type are bound twice, once for the outer query and once for the
		// subquery, in the order the ? marks appear.
		String[] sqlArgs = { Integer.toString(ItemsDBAdapter.BOOST_TYPE), Integer.toString(chapterNum),
		Integer.toString(ItemsDBAdapter.BOOST_TYPE), Integer.toString(chapterNum) };
		
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			Random rand = new Random();
			// selInd is uniform over the matching rows, and the loop walks to that row. With 2
			// rows it is 0 or 1.
			int selInd = rand.nextInt(cur.getCount());
			int j = 0;
			PrizeItemData dt = null;
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				if (j == selInd) {
					dt = new PrizeItemData();
					dt.setId(cur.getInt(cur.getColumnIndex("_id")));
					dt.setNum(cur.getInt(cur.getColumnIndex("num")));
					dt.setType(ItemsDBAdapter.BOOST_TYPE);
					dt.setMaxRandomCnt(cur.getInt(cur.getColumnIndex("randomGetMaxCnt")));
					// Gives an odd count from 3 upward. With randomGetMaxCnt 3, nextInt returns 0,
					// 1 or 2, so the count is 3, 5 or 7. randomGetMaxCnt must be positive, because
					// Random.nextInt rejects a bound of zero or less.
					dt.setCnt(rand.nextInt(dt.getMaxRandomCnt()) * 2 + 3);
				}
				j++;
				cur.moveToNext();
			}

			cur.close();
			return dt;
		} else {
			cur.close();
			return null;
		}
	}
	
	/**
	 * Picks one amulet uniformly among those eligible for the lottery, not owned and unlocked by
	 * chapterNum. Returns null when none qualify.
	 */
	public static PrizeItemData genPrizeAmuletWithCnt(SQLiteDatabase db, int chapterNum) {
		//обирається випадковий амулет для нагороди, враховуються умови:
		//inLottery = 1 (буде потрапляти до лотереї)
		//cnt <= 0 (не придбаний)
		//avalOnChapter <= chapterNum (амулет відкритий на поточній главі)
		String sql = "select _id, num, randomGetMaxCnt from Items where (type=?) and (inLottery=1) and "
						+ "(?>=avalOnChapter) and (cnt<=0)";
		String[] sqlArgs = { Integer.toString(ItemsDBAdapter.AMULET_TYPE), Integer.toString(chapterNum) };
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			Random rand = new Random();
			int selInd = rand.nextInt(cur.getCount());
			int j = 0;
			
			PrizeItemData dt = null;
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				if (j == selInd) {
					dt = new PrizeItemData();
					dt.setId(cur.getInt(cur.getColumnIndex("_id")));
					dt.setNum(cur.getInt(cur.getColumnIndex("num")));
					dt.setType(ItemsDBAdapter.AMULET_TYPE);
					dt.setMaxRandomCnt(cur.getInt(cur.getColumnIndex("randomGetMaxCnt")));
					// Count runs from 1 to randomGetMaxCnt inclusive. For example, a maximum of 2
					// gives 1 or 2. The same positive-bound rule as for boosts applies.
					dt.setCnt(rand.nextInt(dt.getMaxRandomCnt()) + 1);
				}
				j++;
				cur.moveToNext();
			}

			cur.close();
			return dt;
		} else {
			cur.close();
			return null;
		}
	}
	
	/**
	 * Grouping by a fixed type and bonusType yields at most one row. -1 means no owned amulet has
	 * this bonus type, which sets it apart from level BONUSLVL_SMALL (0).
	 */
	public static int getBonusLevelOfPurchasedAmulets(SQLiteDatabase db, int bonusType) {
		String sql = "select max(bonusLevel) from Items where (type=0) and (bonusType=?) and (cnt>0) group by type, bonusType";
		String[] sqlArgs = { Integer.toString(bonusType) };
		int bonusLevel = -1;
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				bonusLevel = cur.getInt(0);
				cur.moveToNext();
			}

			cur.close();
			return bonusLevel;
		} else {
			cur.close();
			return bonusLevel;
		}
	}
	
	/**
	 * Largest bonusVal among owned amulets of this bonus type, or 0 when none is owned.
	 */
	public static int getBonusFromPurchasedAmulets(SQLiteDatabase db, int bonusType) {
		String sql = "select max(bonusVal) from Items where (type=0) and (bonusType=?) and (cnt>0) group by type, bonusType";
		String[] sqlArgs = { Integer.toString(bonusType) };
		int bonus = 0;
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				bonus = cur.getInt(0);
				cur.moveToNext();
			}

			cur.close();
			return bonus;
		} else {
			cur.close();
			return bonus;
		}
	}
	
	/**
	 * The query does not filter by type, so any item with this bonusType and bonusLevel counts.
	 * The result is true if at least one such row has cnt of 1 or more.
	 */
	public static boolean isSpecAmuletPurchased(SQLiteDatabase db, int bonusType, int bonusLevel) {
		String sql = "select cnt from Items where (bonusType=?) and (bonusLevel=?)";
		String[] sqlArgs = { Integer.toString(bonusType), Integer.toString(bonusLevel) };
		boolean flag = false;
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				if (cur.getInt(0) >= 1) {
					flag = true;
				}
				cur.moveToNext();
			}

			cur.close();
			return flag;
		} else {
			cur.close();
			return flag;
		}
	}
	
	/**
	 * Returns bonusVal for this bonusType and bonusLevel without checking cnt or type. If several
	 * rows match, the last one read wins, and 0 is returned when none match.
	 */
	public static int getPurchasedSpecAmuletBonusValue(SQLiteDatabase db, int bonusType, int bonusLevel) {
		String sql = "select bonusVal from Items where (bonusType=?) and (bonusLevel=?)";
		String[] sqlArgs = { Integer.toString(bonusType), Integer.toString(bonusLevel) };
		int bonusVal = 0;
		Cursor cur = db.rawQuery(sql, sqlArgs);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				bonusVal = cur.getInt(0);
				cur.moveToNext();
			}

			cur.close();
			return bonusVal;
		} else {
			cur.close();
			return bonusVal;
		}
	}
	
	/**
	 * Counts distinct owned amulet rows, not the total of their cnt values. Two copies of one
	 * amulet count as 1.
	 */
	public static int getPurchasedAmuletsCnt(SQLiteDatabase db) {
		String sql = "select count(_id) from Items where (type=0) and (cnt>0)";
		int cnt = 0;
		Cursor cur = db.rawQuery(sql, null);
		
		if (cur.getCount() >= 1) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				cnt = cur.getInt(0);
				cur.moveToNext();
			}

			cur.close();
			return cnt;
		} else {
			cur.close();
			return cnt;
		}
	}
}
