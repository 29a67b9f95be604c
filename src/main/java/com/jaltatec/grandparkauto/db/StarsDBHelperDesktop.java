/*
 * Seeds the Stars table over a desktop sqlite4java connection from data/xml/general/stars.xml,
 * with no transaction. fillStars reads each star entry, checkStar asks lookupStar whether that num
 * already has a row, and addStar inserts it only when none does, so re-running leaves existing
 * rows alone. Every insert commits on its own, so a stop partway keeps the rows already added.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class StarsDBHelperDesktop {

	public static void fillStars(SQLiteConnection db) {

		String sql1 = "insert into Stars (num, minPoints, maxPoints, credits, jettons) values (";
		String sql2 = ");";

		XmlReader xml = new XmlReader();
		Array<XmlReader.Element> starsRoot = null;

		int num;
		int minPoints;
		int maxPoints;
		int credits;
		int jettons;

		try {
			starsRoot = xml.parse(Gdx.files.internal("data/xml/general/stars.xml")).getChildrenByName("star");
			if (starsRoot != null && starsRoot.size > 0) {
				for (int i = 0; i < starsRoot.size; i++) {
					// The star number comes from the id attribute, and the other fields default to
					// -1 when absent.
					num = starsRoot.get(i).getIntAttribute("id", -1);
					minPoints = starsRoot.get(i).getInt("minPoints", -1);
					maxPoints = starsRoot.get(i).getInt("maxPoints", -1);
					credits = starsRoot.get(i).getInt("credits", -1);
					jettons = starsRoot.get(i).getInt("jettons", -1);
					// An invalid entry only stops the loop: stars before it stay inserted and
					// those after it are not read.
					if (num < 0 || minPoints < 0 || maxPoints < 0 || credits < 0) {
						break;
					}

					checkStar(db, sql1, num, minPoints, maxPoints, credits, jettons, sql2);
				}
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lookup up for star with the same id. If it lookup then do nothing. If not - insert new star
	 */
	private static void checkStar(SQLiteConnection db, String sql1, int id, int minPoints, int maxPoints, int credits, int jettons, String sql2) {

		boolean lookupRes = lookupStar(db, id);

		if (!lookupRes) {
			addStar(db, sql1, id, minPoints, maxPoints, credits, jettons, sql2);
		}
	}

	/**
	 * Lookups for star in database with same id
	 * 
	 * @param id
	 *            star id
	 * @return true if lookup success or false if not
	 */
	private static boolean lookupStar(SQLiteConnection db, int id) {

		boolean res = false;
		SQLiteStatement st = null;
		int dbID = -1;

		// dbID stays -1 when no row matches or prepare/step throws, so an error reads as absent
		// and leads to an insert attempt.
		String sql = "select _id from Stars where (num=" + id + ")";

		try {
			st = db.prepare(sql);
			while (st.step()) {
				dbID = st.columnInt(0);
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}

		if (dbID != -1)
			res = true;
		else
			res = false;

		return res;
	}

	private static void addStar(SQLiteConnection db, String sql1, int id, int minPoints, int maxPoints, int credits, int jettons, String sql2) {

		SQLiteStatement st = null;
		// For example num 2, range 100..199, 50 credits and 3 jettons give '... values (2, 100,
		// 199, 50, 3);'.
		String sql = sql1 + id + ", " + minPoints + ", " + maxPoints + ", " + credits + ", " + jettons + sql2;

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
