/*
 * Reads and updates named integer counters stored as rows of the Profile table (name, cnt) on
 * Android's SQLite. Each method picks its row by one of the name constants below. The change
 * methods add a signed delta to cnt, the set method overwrites cnt, and each write runs in its own
 * transaction. The getters read cnt back and return 0 when no row matches, so a missing record
 * looks the same as a stored zero. The rows must already exist, because an update that matches no
 * row changes nothing; ProfileDBHelper.fillProfile inserts them from profile.xml.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ProfileDBAdapter {
	/**
	 * Row names in the Profile table; fillProfile inserts rows named after the id attributes in
	 * profile.xml, so these strings must match those ids.
	 */
	public final static String CREDITS_REC_NAME = "Credits";
	public final static String RATE_REC_NAME = "RateLevelFullNum";
	public final static String JETTONS_REC_NAME = "Jettons";
	public final static String JETTONS_THRESHOLD_REC_NAME1 = "JettonsDailyRestoreThreshold1";
	public final static String JETTONS_THRESHOLD_REC_NAME2 = "JettonsDailyRestoreThreshold2";
	
	public static void changeCredits(SQLiteDatabase db, int difVal) {
		// The delta is bound as text, and SQLite converts it to a number in the addition: cnt 100
		// with difVal -30 becomes 70. No lower bound is applied, so cnt can go negative.
		String sql = "update Profile set cnt=(cnt+?) where name=?";
		String[] bindArgs = new String[2];

		// endTransaction in the finally block commits only if setTransactionSuccessful was
		// reached, so if execSQL throws, the update is rolled back and the exception still reaches
		// the caller.
		db.beginTransaction();

		try {
			bindArgs[0] = Integer.toString(difVal);
			bindArgs[1] = CREDITS_REC_NAME;
			db.execSQL(sql, bindArgs);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public static int getCredits(SQLiteDatabase db) {
		String sql = "select cnt from Profile where name=?";
		String[] bindArgs = new String[1];
		Cursor cursor;
		int cnt = 0;

		bindArgs[0] = CREDITS_REC_NAME;

		cursor = db.rawQuery(sql, bindArgs);

		// With no matching row, cnt keeps its initial 0. If several rows share the name, the loop
		// leaves the value of the last one read.
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				cnt = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();

			return cnt;
		} else {
			cursor.close(); 
			return cnt;
		}
	}
	
	public static void changeJettons(SQLiteDatabase db, int difVal) {
		String sql = "update Profile set cnt=(cnt+?) where name=?";
		String[] bindArgs = new String[2];
		
		db.beginTransaction();
		
		try {
			bindArgs[0] = Integer.toString(difVal);
			bindArgs[1] = JETTONS_REC_NAME;
			db.execSQL(sql, bindArgs);
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public static int getJettons(SQLiteDatabase db) {
		String sql = "select cnt from Profile where name=?";
		String[] bindArgs = new String[1];
		Cursor cursor;
		int cnt = 0;
		
		bindArgs[0] = JETTONS_REC_NAME;
		
		cursor = db.rawQuery(sql, bindArgs);
		
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				cnt = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
			
			return cnt;
		} else {
			cursor.close();
			return cnt;
		}
	}
	
	/**
	 * true reads the JettonsDailyRestoreThreshold2 record and false reads record 1; the result
	 * comes only from the stored rows and is never compared here.
	 */
	public static int getJettonsDailyRestoreThreshold(SQLiteDatabase db, boolean useBiggerThreshold) {
		String sql = "select cnt from Profile where name=?";
		String[] bindArgs = new String[1];
		String name;
		Cursor cursor;
		int cnt = 0;
		
		if (useBiggerThreshold) {
			name = JETTONS_THRESHOLD_REC_NAME2;
		} else {
			name = JETTONS_THRESHOLD_REC_NAME1;
		}
		
		bindArgs[0] = name;
		
		cursor = db.rawQuery(sql, bindArgs);
		
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				cnt = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
			
			return cnt;
		} else {
			cursor.close();
			return cnt;
		}
	}
	
	public static void setRateLevelFullNum(SQLiteDatabase db, int val) {
		// Replaces cnt outright rather than adding to it, unlike the change methods.
		String sql = "update Profile set cnt=? where name=?";
		String[] bindArgs = new String[2];

		db.beginTransaction();

		try {
			bindArgs[0] = Integer.toString(val);
			bindArgs[1] = RATE_REC_NAME;
			db.execSQL(sql, bindArgs);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public static int getRateLevelFullNum(SQLiteDatabase db) {
		String sql = "select cnt from Profile where name=?";
		String[] bindArgs = new String[1];
		Cursor cursor;
		int cnt = 0;

		bindArgs[0] = RATE_REC_NAME;

		cursor = db.rawQuery(sql, bindArgs);

		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				cnt = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();

			return cnt;
		} else {
			cursor.close();
			return cnt;
		}
	}
}
