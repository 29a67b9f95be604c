/*
 * Static helpers read and update the Items table, sometimes joined with Slots, over an sqlite4java
 * connection that each method opens if it is closed and leaves open afterwards. Queries map rows
 * to Item, BonusInfo and PrizeItemData objects or to lists of icon paths. The cnt column marks
 * what is owned, and avalOnChapter decides what a chapter can hand out as a prize. buyItem,
 * unlockItem and consumeBoosts write these columns, so the reading methods reflect the changes on
 * their next call. Each method prepares a statement, steps it and disposes it in a finally block;
 * a SQLiteException is printed, and the method returns whatever it collected so far or its default
 * value.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.PrizeItemData;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;
import java.util.Random;

public class ItemsDBAdapterDesktop {
	
	/**
	 * Codes stored in the type column of Items.
	 */
	public static final int AMULET_TYPE = 0, BOOST_TYPE = 1, JETTON_TYPE = 2;
	/**
	 * Codes stored in the bonusType column; getPurchasedItemsBonusesInfo keeps only codes below 3,
	 * that is time, damage and accuracy.
	 */
	public static final int BONUS_TIME = 0,
							BONUS_DAMAGE = 1,
							BONUS_ACCURACY = 2,
							BONUS_OTHER = 3,
							BONUS_TRAFFIC = 4,
							BONUS_SAVE_JETTON = 5,
							BONUS_MAX_JETTON = 6,
							BONUS_COLOR=7,
							BONUS_LEVELPASS=8;
	/**
	 * Level codes for the bonusLevel column, which the amulet level queries below read.
	 */
	public static final int BONUSLVL_SMALL = 0,
							BONUSLVL_MEDIUM = 1,
							BONUSLVL_LARGE = 2;
	/**
	 * Value of the inLottery column that makes an amulet eligible in genPrizeAmuletWithCnt.
	 */
	public static final int ITEM_IN_LOTTERY = 1;
	public static final int OPEN_LEVELS_AMULET_NUM = 17;
	public static final int COLORS_AMULET_NUM = 16;
	
	/**
	 * Returns every item of the given type, ordered by num. The column indexes depend on the
	 * column order that select * returns, so reordering the table's columns would shift every
	 * field. Name and description come from the locale utilities, keyed by num and type, not from
	 * the table. If an error occurs, the list holds the rows read before it.
	 */
	public static ArrayList<Item> getItemsByType(SQLiteConnection db, int type){
		SQLiteStatement st = null;
		String sql = "select * from Items where type=" + type + " order by num";
		LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
		ArrayList<Item> items = new ArrayList<Item>();
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				Item item = new Item();
				item.setId(st.columnInt(0));
				item.setNum(st.columnInt(1));
				item.setType(st.columnInt(2));						
				item.setName(localeUtils.getItemName(st.columnInt(1), st.columnInt(2)));
				item.setDesc(localeUtils.getItemDesc(st.columnInt(1), st.columnInt(2)));
				item.setBonusType(st.columnInt(3));
				item.setBonusVal(st.columnInt(5));
				item.setOpenCredits(st.columnInt(6));
				item.setCredits(st.columnInt(7));
				item.setIcon(st.columnString(8));
				item.setIcon_small(st.columnString(9));
				item.setCnt(st.columnInt(10));
				item.setAvalOnChapter(st.columnInt(13));
				items.add(item);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return items;
	}
	
	/**
	 * Uses the same row mapping as getItemsByType, but returns only owned items: amulets with cnt
	 * above zero, and boosts with cnt above zero that no slot references. Only these two types
	 * build a query.
	 */
	public static ArrayList<Item> getPurchasedItemsByType(SQLiteConnection db, int type){
		SQLiteStatement st = null;
		String sql = "";
		switch(type) {
		case AMULET_TYPE:
			sql = "select * from Items where (type=" + type
				+ ") and (cnt>0) order by num";
			break;		
		case BOOST_TYPE:
			// purchased boosts that are not placed in any slot
			sql = "select * from Items where (type=" + type
				+ ") and (cnt>0) and (_id not in (select Items._id from Slots inner join Items"
				+ " on Slots.itemID=Items._id)) order by num";
			break;
		}		
		LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
		ArrayList<Item> items = new ArrayList<Item>();
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				Item item = new Item();
				item.setId(st.columnInt(0));
				item.setNum(st.columnInt(1));
				item.setType(st.columnInt(2));						
				item.setName(localeUtils.getItemName(st.columnInt(1), st.columnInt(2)));
				item.setDesc(localeUtils.getItemDesc(st.columnInt(1), st.columnInt(2)));
				item.setBonusType(st.columnInt(3));
				item.setBonusVal(st.columnInt(5));
				item.setOpenCredits(st.columnInt(6));
				item.setCredits(st.columnInt(7));
				item.setIcon(st.columnString(8));
				item.setIcon_small(st.columnString(9));
				item.setCnt(st.columnInt(10));
				item.setAvalOnChapter(st.columnInt(13));
				items.add(item);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return items;
	}
	
	/**
	 * Returns the icon column of every row. The next methods narrow it to owned items (cnt>0) or
	 * unowned items (cnt<=0), or read iconSmall instead.
	 */
	public static ArrayList<String> getItemsTexturePathes(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select icon from Items";
		ArrayList<String> pathes = new ArrayList<String>();		
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				pathes.add(st.columnString(0));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return pathes;
	}
	
	public static ArrayList<String> getPurchasedItemsTexturePathes(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select icon from Items where cnt>0";
		ArrayList<String> pathes = new ArrayList<String>();		
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				pathes.add(st.columnString(0));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return pathes;
	}
	
	public static ArrayList<String> getPurchasedItemsSmallTexturePathes(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select iconSmall from Items where cnt>0";
		ArrayList<String> pathes = new ArrayList<String>();		
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				pathes.add(st.columnString(0));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return pathes;
	}
	
	/**
	 * The cnt<=0 complement of getPurchasedItemsTexturePathes, so together the two lists cover
	 * every row with a non-null cnt.
	 */
	public static ArrayList<String> getNotPurchasedItemsTexturePathes(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select icon from Items where cnt<=0";
		ArrayList<String> pathes = new ArrayList<String>();		
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				pathes.add(st.columnString(0));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return pathes;
	}

	/**
	 * Returns the small icons of items that a slot currently references. A slot whose itemID
	 * matches no Items._id yields no row, and an item held in two slots appears twice.
	 */
	public static ArrayList<String> getSlotsItemsTexturePathes(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select Items.iconSmall from " 
			+ "Slots inner join Items on " 
			+ "Slots.itemID=Items._id";
		ArrayList<String> pathes = new ArrayList<String>();		
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				pathes.add(st.columnString(0));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return pathes;
	}

	public static ArrayList<BonusInfo> getPurchasedItemsBonusesInfo(SQLiteConnection db) {
		SQLiteStatement st = null;
		// Groups by item type and bonus type and keeps the largest value. For example, two owned
		// amulets with BONUS_DAMAGE values 10 and 20 produce one BonusInfo with value 20, not 30.
		String sql = "select " 
				+ "type, " 
				+ "bonusType, max(" 
				+ "bonusVal) from Items where (" 
				+ "cnt>0) and ("
				+ "bonusType<3) group by "
				+ "type, bonusType";
		ArrayList<BonusInfo> bonuses = new ArrayList<BonusInfo>();
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				BonusInfo bonus = new BonusInfo();
				bonus.setItemType(st.columnInt(0));
				bonus.setType(st.columnInt(1));
				bonus.setVal(st.columnInt(2));
				bonuses.add(bonus);	
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return bonuses;
	}

	/**
	 * Counts all items of the type, owned or not. count() always returns exactly one row, so the
	 * result is 0 only when nothing matches or on error.
	 */
	public static int getItemsCntByType(SQLiteConnection db, int type) {
		SQLiteStatement st = null;
		String sql = "select count(_id) from Items where " 
				+ "type=" + type;
		int cnt = 0;
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				cnt = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return cnt;
	}

	/**
	 * When no row has this id, returns a new empty Item rather than null. If several rows matched,
	 * the fields of the last one would win.
	 */
	public static Item getItemByID(SQLiteConnection db, int id) {
		SQLiteStatement st = null;
		String sql = "select * from Items where _id=" + id;
		LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
		Item item = new Item();
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				item.setId(st.columnInt(0));
				item.setNum(st.columnInt(1));
				item.setType(st.columnInt(2));						
				item.setName(localeUtils.getItemName(st.columnInt(1), st.columnInt(2)));
				item.setDesc(localeUtils.getItemDesc(st.columnInt(1), st.columnInt(2)));
				item.setBonusType(st.columnInt(3));
				item.setBonusVal(st.columnInt(5));
				item.setOpenCredits(st.columnInt(6));
				item.setCredits(st.columnInt(7));
				item.setIcon(st.columnString(8));
				item.setIcon_small(st.columnString(9));
				item.setCnt(st.columnInt(10));
				item.setAvalOnChapter(st.columnInt(13));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return item;
	}
	
	/**
	 * Setting avalOnChapter to 0 lets the item pass the chapterNum>=avalOnChapter filters in the
	 * prize queries for any chapter number of 0 or more. Every row with this num and type is
	 * updated.
	 */
	public static void unlockItem(SQLiteConnection db, int num, int type){
		SQLiteStatement st = null;
		String sql1 = "update " 
				+ "Items set avalOnChapter=0 where (num=" + num + ") and (" 
				+ "type=" + type + ")";
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql1);
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
	}
	
	/**
	 * Adds cnt to the stored count of each row with this num and type. A negative cnt lowers the
	 * count, and a count that reaches 0 or below drops the item out of the cnt>0 purchased
	 * queries.
	 */
	public static void buyItem(SQLiteConnection db, int num, int type, int cnt) {
		SQLiteStatement st = null;
		String sql1 = "update " 
				+ "Items set cnt=" 
				+ "cnt+" + cnt + " where (" 
				+ "num=" + num + ") and (" 
				+ "type=" + type + ")";
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql1);
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
	}

	public static void consumeBoosts(SQLiteConnection db) {
		SQLiteStatement st = null;
		// decrease the count of every boost active on the level
		String sql1 = "update " 
				+ "Items set cnt=" 
				+ "cnt-1 where _id in (select "
				+ "Slots.itemID from "
				+ "Slots inner join "
				+ "Items on "
				+ "Slots.itemID="
				+ "Items._id where "
				+ "Slots.activeOnLevel=1"
				+ ")";
		// free the slots whose boosts are used up
		String sql2 = "update " 
				+ "Slots set itemID=0, " 
				+ "activeOnLevel=0 where _id in (select "
				+ "Slots._id from "
				+ "Slots inner join "
				+ "Items on "
				+ "Slots.itemID="
				+ "Items._id where "
				+ "Items.cnt<=0"
				+ ")";
		try {
			if(!db.isOpen())
				db.open();
			// The decrement must run before the slot reset, because sql2 frees only the slots
			// whose item count is already 0 or below. A boost with cnt 1 therefore drops to 0, and
			// its slot is cleared in the same call.
			st = db.prepare(sql1);
			st.step();
			// Releases the first statement before st is reassigned to the second one.
			st.dispose();
			st = db.prepare(sql2);
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
	}

	/**
	 * For boosts that are active in slots, returns one BonusInfo per bonus type holding the
	 * largest value, ordered by bonus type. Two active boosts of the same bonus type do not add
	 * up. After consumeBoosts, boosts whose count ran out no longer appear here, because their
	 * slots are cleared.
	 */
	public static ArrayList<BonusInfo> getConsumedBoostsBonuses(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select " 
				+ "Items.bonusType, max(" 
				+ "Items.bonusVal) from " 
				+ "Items inner join Slots on " 
				+ "Items._id="
				+ "Slots.itemID"
				+ " where (" 
				+ "Items.type=" + BOOST_TYPE + ") and ("
				+ "Slots.activeOnLevel=1"
				+ ") group by Items.bonusType"
				+ " order by Items.bonusType";
		
		ArrayList<BonusInfo> bonuses = new ArrayList<BonusInfo>();
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){
				BonusInfo bonus = new BonusInfo();
				bonus.setItemType(BOOST_TYPE);
				bonus.setType(st.columnInt(0));
				bonus.setVal(st.columnInt(1));
				bonuses.add(bonus);								
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return bonuses;
	}
	
	/**
	 * Lists every boost that chapterNum unlocks, meaning its avalOnChapter is not above
	 * chapterNum. Unlike the gen methods, the prize count is left unset.
	 */
	public static ArrayList<PrizeItemData> getPossiblePrizeBoosts(SQLiteConnection db, int chapterNum) {
		SQLiteStatement st = null;
		String sql = "select " 
				+ "_id, num, "
				+ "randomGetMaxCnt from " 
				+ "Items where (" 
				+ "type=" + BOOST_TYPE + ") and ("
				+ chapterNum + ">=avalOnChapter"
				+ ")";
		ArrayList<PrizeItemData> prizeBoosts = new ArrayList<PrizeItemData>();
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step()){				
				PrizeItemData dt = new PrizeItemData();
				dt.setId(st.columnInt(0));
				dt.setNum(st.columnInt(1));
				dt.setType(BOOST_TYPE);
				dt.setMaxRandomCnt(st.columnInt(2));
				prizeBoosts.add(dt);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return prizeBoosts;
	}

	// Picks a random boost among those unlocked at the latest chapter reached
	public static PrizeItemData genPrizeBoostWithCnt(SQLiteConnection db, int chapterNum) {		
		SQLiteStatement st = null;
		// Keeps only the boosts whose avalOnChapter equals the highest value that does not exceed
		// chapterNum. For example, with boosts available on chapters 0, 2, 2 and 5 and chapterNum
		// 3, the maximum is 2, so two rows remain.
		String sql = "select " 
				+ "_id, num, "
				+ "randomGetMaxCnt from " 
				+ "Items where (" 
				+ "type=" + BOOST_TYPE + ") and ("
				+ chapterNum + ">=avalOnChapter) and ("
				+ "avalOnChapter=("
				+ "select max(avalOnChapter"
				+ ") from Items"
				+ " where (type=" + BOOST_TYPE 
				+ ") and (" + chapterNum + ">=avalOnChapter"
				+ "))) order by avalOnChapter desc";
		int cnt = 0;
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			// The first pass only counts rows, since the statement gives no row count up front.
			// The second pass reruns the same query and builds the object only at index selInd.
			while(st.step())
				cnt++;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		// When no boost qualifies, or the count failed, returns null instead of calling nextInt
		// with 0.
		if(cnt <= 0)
			return null;
		
		Random rand = new Random();
		int selInd = rand.nextInt(cnt);
		int j = 0;
		PrizeItemData dt = null;
		
		try {
			st = db.prepare(sql);
			while(st.step()) {
				if(j == selInd) {
					dt = new PrizeItemData();
					dt.setId(st.columnInt(0));
					dt.setNum(st.columnInt(1));
					dt.setType(BOOST_TYPE);
					dt.setMaxRandomCnt(st.columnInt(2));
					cnt = dt.getMaxRandomCnt();
					// Prize counts are odd numbers starting at 3. For example, a randomGetMaxCnt
					// of 3 gives nextInt values 0 to 2, so the count is 3, 5 or 7.
					dt.setCnt(rand.nextInt(cnt) * 2 + 3);
				}
				j++;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}		
		return dt;
	}
	
	// Picks a random not yet purchased lottery amulet available in the chapter
	public static PrizeItemData genPrizeAmuletWithCnt(SQLiteConnection db, int chapterNum) {		
		SQLiteStatement st = null;
		// count(_id) gives the bound for nextInt directly. The row query below uses the same
		// filters, so selInd falls inside its result.
		String sql = "select count(_id) from Items" 
				+ " where (type=" + AMULET_TYPE 
				+ ") and (inLottery=" + ITEM_IN_LOTTERY
				+ ") and (" + chapterNum + ">=avalOnChapter"
				+ ") and (cnt<=0)";
		int cnt = 0;
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step())
				cnt = st.columnInt(0);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		// When no unowned lottery amulet is available in this chapter, returns null without
		// running the second query.
		if(cnt <= 0)
			return null;
		
		sql = "select _id, num, "
				+ "randomGetMaxCnt from Items" 
				+ " where (type=" + AMULET_TYPE 
				+ ") and (inLottery=" + ITEM_IN_LOTTERY 
				+ ") and (" + chapterNum + ">=avalOnChapter"
				+ ") and (cnt<=0)";
		
		Random rand = new Random();
		int selInd = rand.nextInt(cnt);
		int j = 0;
		PrizeItemData dt = null;
		
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step())	{
				if(j == selInd) {
					dt = new PrizeItemData();
					dt.setId(st.columnInt(0));
					dt.setNum(st.columnInt(1));
					dt.setType(AMULET_TYPE);
					dt.setMaxRandomCnt(st.columnInt(2));
					cnt = dt.getMaxRandomCnt();
					// The count is drawn from 1 to randomGetMaxCnt. For example, a maximum of 3
					// gives 1, 2 or 3.
					dt.setCnt(rand.nextInt(cnt) + 1);						
				}
				j++;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return dt;
	}
	
	/**
	 * Returns the highest bonusLevel among owned amulets of this bonus type, or -1 when none is
	 * owned, because the group by then yields no row.
	 */
	public static int getBonusLevelOfPurchasedAmulets(SQLiteConnection db, int bonusType) {
		SQLiteStatement st = null;
		String sql = "select max(bonusLevel) from " 
				+ "Items where (" 
				+ "type=" + AMULET_TYPE + ") and ("
				+ "bonusType=" + bonusType + ") and ("
				+ "cnt>0) group by "
				+ "type, bonusType";
		int level = -1;
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step())
				level = st.columnInt(0);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return level;
	}
	
	/**
	 * Returns the largest bonusVal among owned amulets of this bonus type, or 0 when none is
	 * owned.
	 */
	public static int getBonusFromPurchasedAmulets(SQLiteConnection db, int bonusType) {
		SQLiteStatement st = null;
		String sql = "select max(bonusVal) from " 
				+ "Items where (" 
				+ "type=" + AMULET_TYPE + ") and ("
				+ "bonusType=" + bonusType + ") and ("
				+ "cnt>0) group by "
				+ "type, bonusType";
		int bonus = 0;
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step())
				bonus = st.columnInt(0);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return bonus;
	}
	
	/**
	 * Matches on bonus type and level across all item types, and returns true if any matching row
	 * has a count of at least 1.
	 */
	public static boolean isSpecAmuletPurchased(SQLiteConnection db, int bonusType, int bonusLevel) {
		SQLiteStatement st = null;
		String sql = "select " 
				+ "cnt from " 
				+ "Items where (" 
				+ "bonusType=" + bonusType + ") and ("
				+ "bonusLevel=" + bonusLevel + ")";
		boolean isPurchased = false;
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step())
				if(st.columnInt(0) >= 1)
					isPurchased = true;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return isPurchased;
	}
	
	/**
	 * Returns the bonusVal of the last matching row without looking at cnt, so ownership does not
	 * change the result. Returns 0 when nothing matches.
	 */
	public static int getPurchasedSpecAmuletBonusValue(SQLiteConnection db, int bonusType, int bonusLevel) {
		SQLiteStatement st = null;
		String sql = "select " 
				+ "bonusVal from " 
				+ "Items where (" 
				+ "bonusType=" + bonusType + ") and ("
				+ "bonusLevel=" + bonusLevel + ")";
		int bonus = 0;
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step())
				bonus = st.columnInt(0);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return bonus;
	}
	
	/**
	 * Counts distinct owned amulets, not their summed counts: an amulet with cnt 3 adds 1.
	 */
	public static int getPurchasedAmuletsCnt(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select count(_id) from " 
				+ "Items where (" 
				+ "type=" + AMULET_TYPE + ") and ("
				+ "cnt>0)";
		int cnt = 0;
		try {
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while(st.step())
				cnt = st.columnInt(0);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return cnt;
	}
}
