/*
 * Fills the Android Tips table from the bundled tips.xml, inserting tips that are new and updating
 * existing ones keyed on num and level. fillTips reads each tip element and builds two argument
 * arrays, and addTip picks the insert or the update depending on lookupTip. After all tips are
 * handled, deleteTipNum8 runs inside the same transaction.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class TipsDBHelper {
	
	/**
	 * Loads tips.xml into Tips in one transaction. A tip missing id, event, level or type returns
	 * before setTransactionSuccessful, so endTransaction rolls back every row of this run; an
	 * SerializationException or an empty tip list does the same. Mode and action are not checked and may be
	 * stored as -1.
	 */
	public static void fillTips(SQLiteDatabase db) {
		String INSERT_TIP = "insert into Tips"
				+ " (num, event, level, type, mode, action)"
				+ " values (?, ?, ?, ?, ?, ?);";
		String UPDATE_TIP = "update Tips"
				+ " set type=?, mode=?, action=?"
				+ " where (num=?)"
				+ " and (level=?)";
		
		XmlReader reader = new XmlReader();
		XmlReader.Element root;
		int tipNum, tipEvent, tipType, tipMode, tipAction;
		String tipLevel;
		Array<XmlReader.Element> arr;
		String tipNum_str, tipEvent_str, tipType_str, tipMode_str, tipAction_str;
		int index = 0; 
		// Both arrays are reused for every tip and refilled before each addTip call; args follows
		// the insert column order and args1 follows the update placeholders.
		String args[] = new String[6];
		String args1[] = new String[5];
		
		db.beginTransaction();
		try {
			root = reader.parse(Gdx.files.internal("data/xml/general/tips.xml"));
			arr = root.getChildrenByName("tip");
			if(arr != null && arr.size > 0) {
				for(int i = 0; i < arr.size; i++){
					tipNum = arr.get(i).getIntAttribute("id", -1);
					tipEvent = arr.get(i).getInt("event", -1);
					tipLevel = arr.get(i).get("level", "");
					tipType = arr.get(i).getInt("type", -1);
					tipMode = arr.get(i).getInt("mode", -1);
					tipAction = arr.get(i).getInt("action", -1);
					
					if((tipNum < 0) || (tipEvent < 0) || (tipLevel.length() <= 0) ||
							(tipType < 0)) {
						return;
					}
					
					tipNum_str = Integer.toString(tipNum);
					tipEvent_str = Integer.toString(tipEvent);
					tipType_str = Integer.toString(tipType);
					tipMode_str = Integer.toString(tipMode);
					tipAction_str = Integer.toString(tipAction);
					
					index = 0;
					args[index] = tipNum_str;
					index++;
					args[index] = tipEvent_str;
					index++;
					args[index] = tipLevel;
					index++;
					args[index] = tipType_str;
					index++;
					args[index] = tipMode_str;
					index++;
					args[index] = tipAction_str;
					
					// For tip id 5, level lvl1, type 2, mode 0 and action 1, args1 becomes {"2",
					// "0", "1", "5", "lvl1"}, so the update sets type, mode and action and matches
					// on num and level.
					index = 0;
					args1[index] = tipType_str;
					index++;
					args1[index] = tipMode_str;
					index++;
					args1[index] = tipAction_str;
					index++;
					args1[index] = tipNum_str;
					index++;
					args1[index] = tipLevel;
					addTip(db, INSERT_TIP, args, UPDATE_TIP, args1);
				}
				
				// Removes every num 8 row across all levels on each run, including any row just
				// inserted from the XML.
				deleteTipNum8(db);
				db.setTransactionSuccessful();
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	private static void addTip (SQLiteDatabase db, String SQL_INSERT, String[] args,
			String SQL_UPDATE, String[] args1) {
		// An existing row keeps its stored event, because the update sets only type, mode and
		// action.
		if(lookupTip(db, args[0], args[2])) {
			db.execSQL(SQL_UPDATE, args1);
		} else {
			db.execSQL(SQL_INSERT, args);
		}
	}
	
	private static boolean lookupTip(SQLiteDatabase db, String num, String level) {
		boolean result = false;
		String SQL_LOOKUP_TIP = "select _id from Tips"
		+ " where (num=?)"
		+ " and (level=?)";
		String args[] = {num, level};
		
		Cursor cur = db.rawQuery(SQL_LOOKUP_TIP, args);
		// A lookup counts as found only when exactly one row matches; zero rows, or two or more,
		// give false, so addTip inserts another row.
		if(cur.getCount() != 1){
			cur.close();
		} else {
			cur.moveToFirst();
			int ind = cur.getInt(0);
			cur.close();
			if(ind != -1){
				result = true;
			}
		}
		return result;
	}
	
	private static void deleteTipNum8(SQLiteDatabase db) {
		String SQL_DELETE_WRONG_TIP = "delete from Tips"
				+ " where num=8";
		db.execSQL(SQL_DELETE_WRONG_TIP);
	}
}
