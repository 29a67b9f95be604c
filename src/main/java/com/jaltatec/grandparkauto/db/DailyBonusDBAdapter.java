/*
 * Reads and updates rows of the DailyBonus table through Android's SQLiteDatabase, using the table
 * and column names defined in DBHelperDesktop. Each getter runs a query, walks the returned Cursor
 * and closes it on both branches, while the two writers wrap a single update statement in a
 * transaction. Callers must pass an already open database, since no method here opens or closes
 * it.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.utils.DailyBonus;

import java.util.ArrayList;

public class DailyBonusDBAdapter {
	
	/** maximum days for daily bonus */
	public static int MAX_DAYS = 5;
	
	/**
	 * Gets all bonuses from DailyBonus DB table
	 * @param db
	 * @return bonuses
	 */
	public static ArrayList<DailyBonus> getDailyBonuses(SQLiteDatabase db) {
		// Sorting by day keeps the returned list in day order; an empty table yields an empty
		// list, not null.
		String sql = "select * from " + DBHelperDesktop.DAILYBONUS_TABLE + " order by " + DBHelperDesktop.DAILYBONUS_DAY;
		ArrayList<DailyBonus> bonuses = new ArrayList<DailyBonus>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DailyBonus bonus = new DailyBonus();
				// Columns are looked up by name, so this mapping does not depend on the column
				// order of select *.
				bonus.setDay(cursor.getInt(cursor.getColumnIndex(DBHelperDesktop.DAILYBONUS_DAY)));
				bonus.setCredits(cursor.getInt(cursor.getColumnIndex(DBHelperDesktop.DAILYBONUS_CREDITS)));
				bonus.setJettons(cursor.getInt(cursor.getColumnIndex(DBHelperDesktop.DAILYBONUS_JETTONS)));
				bonus.setItem(cursor.getInt(cursor.getColumnIndex(DBHelperDesktop.DAILYBONUS_ITEM)));
				bonus.setStat(cursor.getInt(cursor.getColumnIndex(DBHelperDesktop.DAILYBONUS_STAT)));
				bonus.setDate(cursor.getString(cursor.getColumnIndex(DBHelperDesktop.DAILYBONUS_DATE)));
				bonuses.add(bonus);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return bonuses;
	}
	
	/**
	 * Gets daily bonus credits for day
	 * @param db
	 * @param day
	 * @return credits
	 */
	public static int getDailyBonusCreditsForDay(SQLiteDatabase db, int day) {
		// Stays 0 when no row has this day, so a missing day reads as zero credits.
		int credits = 0;
		
		String sql = "select " + DBHelperDesktop.DAILYBONUS_CREDITS + " from " +
				DBHelperDesktop.DAILYBONUS_TABLE + " where " + DBHelperDesktop.DAILYBONUS_DAY +
				"=?";
		// The day is bound as a string argument instead of being concatenated into the SQL text.
		String[] args = new String[] { 
				Integer.toString(day) 
		};
		
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			// The unique index on day allows at most one matching row; the loop keeps the last
			// value read.
			while (!cursor.isAfterLast()) {
				credits = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return credits;
	}
	
	/**
	 * Gets daily bonus jettons for day
	 * @param db
	 * @param day
	 * @return jettons
	 */
	public static int getDailyBonusJettonsForDay(SQLiteDatabase db, int day) {
		// Stays 0 when no row has this day.
		int jettons = 0;
		
		String sql = "select " + DBHelperDesktop.DAILYBONUS_JETTONS + " from " +
				DBHelperDesktop.DAILYBONUS_TABLE + " where " + DBHelperDesktop.DAILYBONUS_DAY +
				"=?";
		String[] args = new String[] { 
				Integer.toString(day) 
		};
		
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				jettons = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return jettons;
	}
	
	/**
	 * Gets daily bonus item for day
	 * @param db
	 * @param day
	 * @return item
	 */
	public static int getDailyBonusItemForDay(SQLiteDatabase db, int day) {
		// Stays 0 when no row has this day, so an absent row and an item value of 0 look the same
		// to callers.
		int item = 0;
		
		String sql = "select " + DBHelperDesktop.DAILYBONUS_ITEM + " from " +
				DBHelperDesktop.DAILYBONUS_TABLE + " where " + DBHelperDesktop.DAILYBONUS_DAY +
				"=?";
		String[] args = new String[] { 
				Integer.toString(day) 
		};
		
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return item;
	}
	
	/**
	 * Update DailyBonus status for day
	 * @param db
	 * @param day
	 * @param status
	 * @param date
	 */
	public static void updateDailyBonusForDay(SQLiteDatabase db, int day, int status, String date) {
		String sql = "update " + DBHelperDesktop.DAILYBONUS_TABLE + " set " + 
				DBHelperDesktop.DAILYBONUS_STAT + "=?, " + DBHelperDesktop.DAILYBONUS_DATE + "=? " + "where " + 
				DBHelperDesktop.DAILYBONUS_DAY + "=?";
		String[] args = new String[] { 
				Integer.toString(status), date, Integer.toString(day) 
		};
		// endTransaction commits only if setTransactionSuccessful was reached; if execSQL throws,
		// the update is rolled back and the exception goes to the caller. A day with no row
		// updates nothing.
		db.beginTransaction();
		try {
			db.execSQL(sql, args);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Reset DailyBonus all days
	 * @param db
	 */
	public static void resetDailyBonusForDays(SQLiteDatabase db) {
		// With no where clause, every day's status becomes 0 and its date an empty string in one
		// statement.
		String sql = "update " + DBHelperDesktop.DAILYBONUS_TABLE + " set " + 
				DBHelperDesktop.DAILYBONUS_STAT + "=0, " + DBHelperDesktop.DAILYBONUS_DATE + "=''";
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

}
