/*
 * Seeds the Slots table over a desktop sqlite4java connection from the slot entries in
 * data/xml/general/slots.xml. For each entry, fillSlots calls checkSlot, which asks lookupSlot
 * whether a row with that num exists and calls addSlot only when none does, so running it again
 * leaves existing rows alone. There is no surrounding transaction, so each insert commits on its
 * own.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class SlotsDBHelperDesktop {

	public static void fillSlots(SQLiteConnection db) {

		String sql1 = "insert into Slots (num, credits, stat, itemID, activeOnLevel) values (";
		String sql2 = ");";

		XmlReader xml = new XmlReader();
		Array<XmlReader.Element> slotsRoot = null;
		int id;
		int credits;
		int stat;
		int content;
		int active;

		try {
			slotsRoot = xml.parse(Gdx.files.internal("data/xml/general/slots.xml")).getChildrenByName("slot");
			if (slotsRoot != null && slotsRoot.size > 0) {
				for (int i = 0; i < slotsRoot.size; i++) {
					// A missing value falls back to -1, and only id and credits are checked, so a
					// -1 stat, content or active is inserted as it is.
					id = slotsRoot.get(i).getIntAttribute("id", -1);
					credits = slotsRoot.get(i).getInt("credits", -1);
					stat = slotsRoot.get(i).getInt("stat", -1);
					content = slotsRoot.get(i).getInt("content", -1);
					active = slotsRoot.get(i).getInt("active", -1);
					// The first entry without a valid id or credits ends the loop, so later
					// entries are never read and earlier inserts stay.
					if (id < 0 || credits < 0) {
						break;
					}
					checkSlot(db, sql1, id, credits, stat, content, active, sql2);
				}
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lookup up for slot with the same id. If it lookup then do nothing. If not -
	 * insert new slot
	 */
	private static void checkSlot(SQLiteConnection db, String sql1, int id, int credits, int stat, int content, int active, String sql2) {

		boolean lookupRes = lookupSlot(db, id);
		if (!lookupRes) {
			addSlot(db, sql1, id, credits, stat, content, active, sql2);
		}
	}

	private static boolean lookupSlot(SQLiteConnection db, int id) {

		boolean res = false;
		SQLiteStatement st = null;
		int dbID = -1;

		String sql = "select _id from Slots where (num=" + id + ")";
		try {
			st = db.prepare(sql);
			while (st.step()) {
				dbID = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null)
				st.dispose();
		}

		// dbID stays -1 when no row matches or the query throws, and either case reports the slot
		// as absent; with several matches the last _id read is kept.
		if (dbID != -1)
			res = true;
		else
			res = false;

		return res;
	}

	private static void addSlot(SQLiteConnection db, String sql1, int id, int credits, int stat, int content, int active, String sql2) {

		SQLiteStatement st = null;
		// For example num 3, credits 100, stat 0, content 5, active 1 gives '... values (3, 100,
		// 0, 5, 1);', with content stored in itemID and active in activeOnLevel.
		String sql = sql1 + id + ", " + credits + ", " + stat + ", " + content + ", " + active + sql2;

		try {
			st = db.prepare(sql);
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
