/*
 * Runs the star tier queries over a desktop sqlite4java SQLiteConnection. Each method opens the
 * connection if it is closed and leaves it open afterwards, and disposes its statement in finally.
 * On an SQLiteException it prints the trace and returns the default, a fresh Star or 0.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.Star;

public class StarsDBAdapterDesktop {

	public static Star getStarsForPoints(SQLiteConnection db, int points) {

		String sql = "select * from Stars where (minPoints<=" + points + ") and (" + points + "<=maxPoints)";
		SQLiteStatement st = null;
		Star star = new Star();

		try {
			if (!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while (st.step()) {
				// Columns are read by position from select *, so indexes 1 to 5 depend on the
				// table's column order, with column 0 skipped. When several rows match, the last
				// one wins.
				star.setStarNum(st.columnInt(1));
				star.setMinPoints(st.columnInt(2));
				star.setMaxPoints(st.columnInt(3));
				star.setCredits(st.columnInt(4));
				star.setJettons(st.columnInt(5));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null)
				st.dispose();
		}

		return star;
	}

	public static int getMaxStars(SQLiteConnection db) {

		String sql = "select num from Stars order by num desc limit 1";
		SQLiteStatement st = null;
		int maxStars = 0;

		try {
			if (!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while (st.step()) {
				maxStars = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null)
				st.dispose();
		}

		return maxStars;
	}

	public static int getMaxStarsPoints(SQLiteConnection db) {

		String sql = "select maxPoints from Stars order by maxPoints desc limit 1";
		SQLiteStatement st = null;
		int maxPoints = 0;

		try {
			if (!db.isOpen())
				db.open();
			st = db.prepare(sql);
			while (st.step()) {
				maxPoints = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null)
				st.dispose();
		}

		return maxPoints;
	}

}
