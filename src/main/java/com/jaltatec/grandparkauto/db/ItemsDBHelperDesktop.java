package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

/**
 * Desktop counterpart on sqlite4java. It only inserts missing items and never updates existing
 * rows.
 */
public class ItemsDBHelperDesktop {

	/**
	 * Fill Items table with data from items.xml (only items that are not in the table yet)
	 * @param db
	 */
	public static void fillItems(SQLiteConnection db) {
		String sql1 = "insert into Items"
				+ " (num, type, bonusType, bonusLevel, bonusVal, openCredits, credits, icon, iconSmall, cnt, inLottery, randomGetMaxCnt, avalOnChapter) values (";
		String sql2 = ");";
		XmlReader xmlReader = new XmlReader();
		// There is no explicit transaction here, so each insert stands on its own. Items inserted
		// before an invalid entry stay in the table.
		try {
			XmlReader.Element xmlRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/items.xml"));
			Array<XmlReader.Element> itemsRoot = xmlRoot.getChildrenByName("item");
			if (itemsRoot != null && itemsRoot.size > 0) {
				for (int i = 0; i < itemsRoot.size; i++) {
					int num = itemsRoot.get(i).getIntAttribute("id", -1);
					int type = itemsRoot.get(i).getIntAttribute("type", -1);
					int bonusType = itemsRoot.get(i).getInt("bonusType", -1);
					int bonusLvl = itemsRoot.get(i).getInt("bonusLevel", -1);
					int bonusVal = itemsRoot.get(i).getInt("bonusVal", -1);
					int openCredits = itemsRoot.get(i).getInt("openCredits", -1);
					int credits = itemsRoot.get(i).getInt("credits", -1);
					String icon = itemsRoot.get(i).get("icon", "");
					String icon_small = itemsRoot.get(i).get("iconSmall", "");
					int cnt = itemsRoot.get(i).getInt("cnt", -1);
					int inLottery = itemsRoot.get(i).getInt("inLottery", -1);
					int maxRandom = itemsRoot.get(i).getInt("randomGetMaxCnt", -1);
					int chapterAval = itemsRoot.get(i).getInt("avalOnChapter", -1);
					// Unlike the Android version, cnt is not checked, so a missing cnt is inserted
					// as -1.
					if (num >= 0 && type >= 0 && icon.length() > 0 && credits >= 0) {
						checkItem(db,
								sql1, num, type, bonusType, bonusLvl, bonusVal, openCredits, credits,
								icon, icon_small, cnt, inLottery, maxRandom, chapterAval, sql2);
					} else {
						// The first invalid item ends the whole load; later items are not read.
						return;
					}
				}
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Insert item if it does not exist in table yet
	 * @param db
	 * @param sql1
	 * @param num
	 * @param type
	 * @param sql2
	 */
	private static void checkItem(SQLiteConnection db,
			String sql1, int num, int type, int bonusType, int bonusLvl, int bonusVal,
			int openCredits, int credits, String icon, String icon_small, int cnt,
			int inLottery, int maxRandom, int chapterAval, String sql2) {
		boolean exists = lookupItem(db, num, type);
		if (!exists) {
			addItem(db, sql1, num, type, bonusType, bonusLvl, bonusVal, openCredits, credits, icon, icon_small, cnt, inLottery, maxRandom, chapterAval, sql2);
		}
	}
	
	/**
	 * Check item for existing in table
	 * @param db
	 * @param num
	 * @param type
	 * @return true or false result
	 */
	private static boolean lookupItem(SQLiteConnection db, int num, int type) {
		boolean result = false;
		int ind = -1;
		SQLiteStatement st = null;
		String sql = "select _id from Items"
				+ " where (num=" + num + ") and (type=" + type + ")";
		try {
			st = db.prepare(sql);
			// ind ends as the _id of the last returned row. With no rows it stays -1 and the item
			// counts as missing.
			while (st.step()) {
				ind = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		if (ind != -1) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Insert item to table
	 * @param db
	 * @param sql1 query
	 * @param num item num
	 * @param type item type
	 * @param bonusType 
	 * @param bonusLvl 
	 * @param bonusVal 
	 * @param openCredits 
	 * @param credits 
	 * @param icon 
	 * @param icon_small 
	 * @param cnt
	 * @param inLottery
	 * @param maxRandom
	 * @param chapterAval 
	 * @param sql2 query 
	 */
	private static void addItem(SQLiteConnection db,
			String sql1, int num, int type, int bonusType, int bonusLvl,
			int bonusVal, int openCredits, int credits, String icon,
			String icon_small, int cnt, int inLottery, int maxRandom, int chapterAval, String sql2) {
		SQLiteStatement st = null;
		// Thirteen placeholders, one per listed column. The bind indexes below are 1-based and
		// follow that column order.
		String sql = sql1 + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + sql2;
		try {
			st = db.prepare(sql);
			st.bind(1, num);
			st.bind(2, type);
			st.bind(3, bonusType);
			st.bind(4, bonusLvl);
			st.bind(5, bonusVal);
			st.bind(6, openCredits);
			st.bind(7, credits);
			st.bind(8, icon);
			st.bind(9, icon_small);
			st.bind(10, cnt);
			st.bind(11, inLottery);
			st.bind(12, maxRandom);
			st.bind(13, chapterAval);
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			// dispose runs on both paths, so the statement is released even when bind or step
			// throws.
			if (st != null) {
				st.dispose();
			}
		}
	}
	
}
