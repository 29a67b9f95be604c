/*
 * Fills the desktop Tips table from the same tips.xml through sqlite4java, inserting only tips
 * whose num and level are not yet stored. fillTips validates each tip, checkTip asks lookupTip
 * whether a row exists, and addTip runs the insert. Existing rows are never updated.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class TipsDBHelperDesktop {

	public static void fillTips(SQLiteConnection db) {
		String INSERT_PART_ONE = "insert into Tips ("
				+ "num, event, level, type, mode, action) values (";
		String INSERT_PART_TWO = ");";

		XmlReader reader = new XmlReader();
		XmlReader.Element root;
		int tipNum, tipEvent, tipType, tipMode, tipAction;
		String tipLevel;
		Array<XmlReader.Element> arr;
		// No transaction wraps the loop, so each insert stands alone and tips stored before an
		// invalid one stay in the table.
		try {
			root = reader.parse(Gdx.files.internal("data/xml/general/tips.xml"));
			arr = root.getChildrenByName("tip");
			if (arr != null && arr.size > 0) {
				for (int i = 0; i < arr.size; i++) {
					tipNum = arr.get(i).getIntAttribute("id", -1);
					tipEvent = arr.get(i).getInt("event", -1);
					tipLevel = arr.get(i).get("level", "");
					tipType = arr.get(i).getInt("type", -1);
					tipMode = arr.get(i).getInt("mode", -1);
					tipAction = arr.get(i).getInt("action", -1);

					// Unlike the Android helper, a missing mode or action also stops the load;
					// that tip and every later one are skipped.
					if ((tipNum < 0) || (tipEvent < 0) || (tipLevel.length() <= 0)
							|| (tipType < 0) || (tipMode < 0) || (tipAction < 0)) {
						return;
					}

					checkTip(db, 
							INSERT_PART_ONE, 
							tipNum, 
							tipEvent, 
							tipLevel, 
							tipType, 
							tipMode, 
							tipAction, 
							INSERT_PART_TWO);
				}
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		}
	}

	private static void checkTip(SQLiteConnection db,
			String SQL_INSERT_PART_ONE,
			int tipNum, int tipEvent, String tipLevel, int tipType, 
			int tipMode, int tipAction, String SQL_INSERT_PART_TWO) {
		
		boolean ret = lookupTip(db, tipNum, tipLevel);
		if (!ret) {
			addTip(db, SQL_INSERT_PART_ONE, tipNum, tipEvent, tipLevel, tipType, 
					tipMode, tipAction, SQL_INSERT_PART_TWO);
		}
	}

	private static boolean lookupTip(SQLiteConnection db, int num, String level) {
		boolean result = false;
		SQLiteStatement st = null;

		String SQL_LOOKUP_TIP = "select _id from Tips where (num=" + num
				+ ")" + " and (level=?)";

		int ind = -1;
		try {
			st = db.prepare(SQL_LOOKUP_TIP);
			st.bind(1, level);
			// ind keeps the _id of the last matching row. It stays -1 when no row matches or when
			// the query throws, and either case reports the tip as absent, so an insert is tried.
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

	private static void addTip(SQLiteConnection db, String partSQL1, int num,
			int event, String level, int type, int mode, int action,
			String partSQL2) {
		SQLiteStatement st = null;
		StringBuilder sb = new StringBuilder();
		// For num 3, event 1, type 2, mode 0 and action 4, the text becomes insert into Tips (num,
		// event, level, type, mode, action) values (3, 1, ?, 2, 0, 4); with the level bound
		// separately.
		sb.append(partSQL1);
		sb.append(num + ", ");
		sb.append(event + ", ");
		sb.append("?, ");
		sb.append(type + ", ");
		sb.append(mode + ", ");
		sb.append(action);
		sb.append(partSQL2);
		String SQL_INSERT = sb.toString();
		try {
			st = db.prepare(SQL_INSERT);
			// the level is the only bound parameter
			st.bind(1, level);
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
	}
}
