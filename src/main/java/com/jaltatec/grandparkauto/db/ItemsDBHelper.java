/*
 * Loads item definitions from an XML asset into the SQLite Items table inside a single
 * transaction. fillItems parses each item element, validates it, fills two reused argument arrays
 * and passes them to addItem. addItem asks lookupItem whether a row with the same num and type
 * exists, then runs either the update or the insert. The transaction commits only when the XML
 * parses and every item passes validation; otherwise endTransaction rolls back every row written
 * so far.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class ItemsDBHelper {

	/**
	 * Fill Items table with data from items.xml (insert new items, update existing ones)
	 * @param db
	 */
	public static void fillItems(SQLiteDatabase db) {
		String i_sql = "insert into Items"
				+ " (num, type, bonusType, bonusLevel, bonusVal, openCredits, credits, icon, iconSmall, cnt, inLottery, randomGetMaxCnt, avalOnChapter) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
		// cnt is not in the set list, so an existing row keeps its stored cnt; num and type only
		// select the row.
		String u_sql = "update Items"
				+ " set bonusType=?, bonusLevel=?, bonusVal=?, openCredits=?, credits=?, icon=?, iconSmall=?, inLottery=?, randomGetMaxCnt=?, avalOnChapter=? where (num=?) and (type=?)";
		// Both arrays are reused for every item, and every slot is overwritten before each addItem
		// call, so no value from the previous item leaks through.
		String[] i_bindArgs = new String[13];
		String[] u_bindArgs = new String[12];
		db.beginTransaction();
		try {
			XmlReader xmlReader = new XmlReader();
			XmlReader.Element xmlRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/items.xml"));
			Array<XmlReader.Element> itemsRoot = xmlRoot.getChildrenByName("item");
			if (itemsRoot != null && itemsRoot.size > 0) {
				for (int i = 0; i < itemsRoot.size; i++) {
					// id and type are read as attributes, the rest as child elements; a missing
					// value becomes -1 or "" and is stored that way unless checked below.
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
					// Only num, type, icon, credits and cnt are required; for example an item with
					// id 3, type 1 and no icon stops the loop, and the rows already written for
					// earlier items are rolled back too.
					if (num >= 0 && type >= 0 && icon.length() > 0 && credits >= 0 && cnt >= 0) {
						i_bindArgs[0] = Integer.toString(num);
						i_bindArgs[1] = Integer.toString(type);
						i_bindArgs[2] = Integer.toString(bonusType);
						i_bindArgs[3] = Integer.toString(bonusLvl);
						i_bindArgs[4] = Integer.toString(bonusVal);
						i_bindArgs[5] = Integer.toString(openCredits);
						i_bindArgs[6] = Integer.toString(credits);
						i_bindArgs[7] = icon;
						i_bindArgs[8] = icon_small;
						i_bindArgs[9] = Integer.toString(cnt);
						i_bindArgs[10] = Integer.toString(inLottery);
						i_bindArgs[11] = Integer.toString(maxRandom);
						i_bindArgs[12] = Integer.toString(chapterAval);
						u_bindArgs[0] = Integer.toString(bonusType);
						u_bindArgs[1] = Integer.toString(bonusLvl);
						u_bindArgs[2] = Integer.toString(bonusVal);
						u_bindArgs[3] = Integer.toString(openCredits);
						u_bindArgs[4] = Integer.toString(credits);
						u_bindArgs[5] = icon;
						u_bindArgs[6] = icon_small;
						u_bindArgs[7] = Integer.toString(inLottery);
						u_bindArgs[8] = Integer.toString(maxRandom);
						u_bindArgs[9] = Integer.toString(chapterAval);
						u_bindArgs[10] = Integer.toString(num);
						u_bindArgs[11] = Integer.toString(type);
						addItem(db, i_sql, i_bindArgs, u_sql, u_bindArgs);
						continue;
					} else {
						// invalid item: abort without committing, transaction is ended in finally
						return;
					}
				}
				// Reached only after every item was written; with no item elements nothing is
				// committed, but nothing was changed either.
				db.setTransactionSuccessful();
			}
		} catch (SerializationException e) {
			// The exception skips setTransactionSuccessful, so finally rolls back any rows written
			// before the parse failed.
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Check item for existing and insert or update
	 * @param db
	 * @param i_sql insert query
	 * @param i_bindArgs insert query params
	 * @param u_sql update query
	 * @param u_bindArgs update query params
	 */
	private static void addItem(SQLiteDatabase db,
			String i_sql, String[] i_bindArgs,
			String u_sql, String[] u_bindArgs) {
		// Slots 0 and 1 of the insert arguments hold num and type, the same key the update uses in
		// its where clause.
		boolean exists = lookupItem(db, i_bindArgs[0], i_bindArgs[1]);
		if (exists) {
			db.execSQL(u_sql, u_bindArgs);
		} else {
			db.execSQL(i_sql, i_bindArgs);
		}
	}
	
	/**
	 * Check item for existing in table
	 * @param db
	 * @param num item num that is look for
	 * @param type
	 * @return true or false result
	 */
	private static boolean lookupItem(SQLiteDatabase db, String num, String type) {
		boolean result = false;
		String sql = "select _id from Items where (num=?) and (type=?)";
		String[] bindArgs = {num, type};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		// Zero matching rows, or more than one, both leave result false, so addItem takes the
		// insert path.
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			int ind = cursor.getInt(0);
			cursor.close();
			if (ind != -1) {
				result = true;
			}
		} else {
			cursor.close();
		}
		return result;
	}
	
}
