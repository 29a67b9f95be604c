/*
 * Performs the same Profile counter reads and updates as ProfileDBAdapter, but through a
 * sqlite4java connection for desktop. Each method opens the connection if it is closed, builds its
 * SQL by concatenating the values into the string, runs it with a single prepared statement, and
 * disposes of that statement in finally. No explicit transaction is used, so each update runs
 * under SQLite's autocommit. SQLiteException is printed and swallowed: a failed change leaves cnt
 * unchanged with no signal to the caller, and a failed read returns 0.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;

public class ProfileDBAdapterDesktop {
	public final static int RATED = Integer.MAX_VALUE;
	public final static String CREDITS_REC_NAME = "Credits";
	public final static String RATE_REC_NAME = "RateLevelFullNum";
	public final static String JETTONS_REC_NAME = "Jettons";
	public final static String JETTONS_THRESHOLD_REC_NAME1 = "JettonsDailyRestoreThreshold1";
	public final static String JETTONS_THRESHOLD_REC_NAME2 = "JettonsDailyRestoreThreshold2";

	public static void changeCredits(SQLiteConnection db, int difVal) {
		SQLiteStatement st = null;
		// The delta is written straight into the SQL text. For example, difVal -30 yields
		// "cnt=cnt+-30", which SQLite evaluates as cnt minus 30.
		String sql = "update Profile set cnt=cnt+" + difVal + " where name='" + CREDITS_REC_NAME + "'";

		try {
			// Opens the connection on demand, so callers may pass a connection that has not been
			// opened yet.
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);

			// For an update, one step() runs the statement to completion. It returns false because
			// no result row is produced.
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}
	}

	public static int getCredits(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select cnt from Profile where name='" + CREDITS_REC_NAME + "'";
		int cnt = 0;

		try {
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);

			// step() returns true once per result row. With no row, or when an exception is
			// thrown, cnt stays 0; with duplicate names, the last row wins.
			while (st.step()) {
				cnt = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}

		return cnt;
	}

	public static void changeJettons(SQLiteConnection db, int difVal) {
		SQLiteStatement st = null;
		String sql = "update Profile set cnt=cnt+" + difVal + " where name='" + JETTONS_REC_NAME + "'";

		try {
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);

			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}
	}

	public static int getJettons(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select cnt from Profile where name='" + JETTONS_REC_NAME + "'";
		int cnt = 0;

		try {
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);

			while (st.step()) {
				cnt = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}

		return cnt;
	}

	/**
	 * true selects the JettonsDailyRestoreThreshold2 row and false selects row 1, the same choice
	 * the Android adapter makes.
	 */
	public static int getJettonsDailyRestoreThreshold(SQLiteConnection db, boolean useBiggerThreshold) {
		SQLiteStatement st = null;
		String name;
		String sql;
		int cnt = 0;

		if (useBiggerThreshold) {
			name = JETTONS_THRESHOLD_REC_NAME2;
		}
		else {
			name = JETTONS_THRESHOLD_REC_NAME1;
		}
		sql = "select cnt from Profile where name='" + name + "'";

		try {
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);

			while (st.step()) {
				cnt = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}

		return cnt;
	}

	public static void setRateLevelFullNum(SQLiteConnection db, int val) {
		SQLiteStatement st = null;
		// Overwrites cnt with val. For example, val 7 gives "update Profile set cnt=7 where
		// name='RateLevelFullNum'".
		String sql = "update Profile set cnt=" + val + " where name='" + RATE_REC_NAME + "'";

		try {
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);

			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}
	}

	public static int getRateLevelFullNum(SQLiteConnection db) {
		SQLiteStatement st = null;
		String sql = "select cnt from Profile where name='" + RATE_REC_NAME + "'";
		int cnt = 0;

		try {
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);

			// The result is 0 if the row is missing or the query fails, the same as in the other
			// getters.
			while (st.step()) {
				cnt = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}

		return cnt;
	}
}
