/*
 * Static helpers that read and update rows of the SQLite table Achievs through Android's
 * SQLiteDatabase. Readers turn each row into an Achievement, with its text built by LocaleUtils
 * from num and prizes. Progress added by updateAchievProgress is checked against the detail column
 * by readyToUnlockAchiev. unlockAchiev sets the unlock flag and date, and readAchievs and
 * getUnreadAchievsCnt use the read flag of unlocked rows. Single-value getters return 0 or "" when
 * no row matches.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.jaltatec.grandparkauto.utils.Achievement;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class AchievsDBAdapter {

	/**
	 * Stored values of the unlock and read columns; any unlock value other than 1 counts as
	 * locked.
	 */
	public static final int UNLOCKED_ACHIEV = 1;
	public static final int ACHIEV_UNREAD = 0;
	public static final int ACHIEV_READ = 1;

	public static ArrayList<Achievement> getAchievs(SQLiteDatabase db) {
		String sql = "select * from Achievs"
				+ " order by unlock desc, read, num";
		ArrayList<Achievement> achievs = new ArrayList<Achievement>();
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.getCount() >= 1) {
			LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Achievement achiev = new Achievement();
				achiev.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
				achiev.setNum(cursor.getInt(cursor.getColumnIndex("num")));
				achiev.setType(cursor.getInt(cursor.getColumnIndex("type")));
				// The description is not stored; it is built from the row's num and prizes string.
				achiev.setDesc(localeUtils.getAchievDesc(cursor.getInt(cursor.getColumnIndex("num")),
						cursor.getString(cursor.getColumnIndex("prizes"))));
				achiev.setPrizes(cursor.getString(cursor.getColumnIndex("prizes")));
				achiev.setAltPrizes(cursor.getString(cursor.getColumnIndex("altPrizes")));
				achiev.setDate(cursor.getString(cursor.getColumnIndex("date")));
				achiev.setUnlock(cursor.getInt(cursor.getColumnIndex("unlock")) == UNLOCKED_ACHIEV);
				achievs.add(achiev);
				cursor.moveToNext();
			}
			// Both branches close the cursor, and an empty result returns an empty list, not null.
			cursor.close();
		} else {
			cursor.close();
		}
		return achievs;
	}

	public static void updateAchievProgress(SQLiteDatabase db, int num, int progress) {
		String sql = "update Achievs"
				+ " set progress=progress+? where num=?";
		String[] bindArgs = {Integer.toString(progress),
				Integer.toString(num)};
		// The update commits only if setTransactionSuccessful runs; if execSQL throws,
		// endTransaction rolls it back.
		db.beginTransaction();
		try {
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static boolean readyToUnlockAchiev(SQLiteDatabase db, int num) {
		String sql = "select progress, detail from Achievs where num=?";
		boolean r = false;
		String[] bindArgs = {Integer.toString(num)};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Ready when progress has reached detail, unless both are 0: progress 5 with
				// detail 5 is true, 4 with 5 is false, 0 with 0 is false. If several rows share
				// num, any one passing gives true.
				if (cursor.getInt(0) >= cursor.getInt(1) && (cursor.getInt(0) != 0 || cursor.getInt(1) != 0)) {
					r = true;
				}
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return r;
	}

	public static void unlockAchiev(SQLiteDatabase db, int num, String dt) {
		// The date string is stored as given; no format is checked.
		String sql = "update Achievs set unlock=1, date=? where num=?";
		String[] bindArgs = {dt,
				Integer.toString(num)};
		db.beginTransaction();
		try {
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static int getAchievValue(SQLiteDatabase db, int num) {
		String sql = "select detail from Achievs where num=?";
		int val = 0;
		String[] bindArgs = {Integer.toString(num)};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// The loop keeps the last matching row's detail; 0 is returned when num has no
				// row.
				val = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return val;
	}

	public static int getAchievProgress(SQLiteDatabase db, int num) {
		String sql = "select progress from Achievs where num=?";
		int val = 0;
		String[] bindArgs = {Integer.toString(num)};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Returns the progress built up by updateAchievProgress, or 0 when num has no row.
				val = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return val;
	}

	public static String getAchievPrizes(SQLiteDatabase db, int num) {
		String sql = "select prizes from Achievs where num=?";
		// Stays "" when no row matches; a NULL column is returned as whatever getString gives.
		String prizes = "";
		String[] bindArgs = {Integer.toString(num)};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				prizes = cursor.getString(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return prizes;
	}

	public static String getAchievAltPrizes(SQLiteDatabase db, int num) {
		String sql = "select altPrizes from Achievs where num=?";
		String prizes = "";
		String[] bindArgs = {Integer.toString(num)};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				prizes = cursor.getString(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return prizes;
	}

	public static int getUnreadAchievsCnt(SQLiteDatabase db) {
		// Counts rows that are both unlocked and still unread.
		String sql = "select count(" + BaseColumns._ID + ") from Achievs"
				+ " where (read=" + ACHIEV_UNREAD + ") and (unlock=" + UNLOCKED_ACHIEV +")";
		int cnt = 0;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				cnt = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return cnt;
	}

	public static void readAchievs(SQLiteDatabase db) {
		// Only unlocked, unread rows are marked read; locked rows keep their read value.
		String sql = "update Achievs"
				+ " set read=" + ACHIEV_READ + " where (read=" + ACHIEV_UNREAD + ") and (unlock="
				+ UNLOCKED_ACHIEV + ")";
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static Achievement getAchievByID(SQLiteDatabase db, int id) {
		String sql = "select * from Achievs where (" +
				BaseColumns._ID + "=?)";
		Achievement achiev;
		String[] bindArgs = {Integer.toString(id)};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		// Returns null when the id has no row; if several match, the last one's values win.
		if (cursor.getCount() >= 1) {
			LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
			achiev = new Achievement();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				achiev.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
				achiev.setNum(cursor.getInt(cursor.getColumnIndex("num")));
				achiev.setType(cursor.getInt(cursor.getColumnIndex("type")));
				achiev.setDesc(localeUtils.getAchievDesc(cursor.getInt(cursor.getColumnIndex("num")),
						cursor.getString(cursor.getColumnIndex("prizes"))));
				achiev.setPrizes(cursor.getString(cursor.getColumnIndex("prizes")));
				achiev.setAltPrizes(cursor.getString(cursor.getColumnIndex("altPrizes")));
				achiev.setDate(cursor.getString(cursor.getColumnIndex("date")));
				achiev.setUnlock(cursor.getInt(cursor.getColumnIndex("unlock")) == UNLOCKED_ACHIEV);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			achiev = null;
		}
		return achiev;
	}
}
