package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.utils.LevelsStat;

/**
 * Different operations with levels stats
 */

public class LevelsDBAdapter {

	/**
	 * Save user progress for level, return {@code int} number of new stars added
	 * @param db write database
	 * @param levelName level name for updating data
	 * @param stars user's new stars cnt for this level
	 * @param points user's new points cnt for this level
	 * @return {@code int} number of new stars added
	 */
	public static int saveLevelProgress(SQLiteDatabase db, String levelName, int stars, int points) {
		// The returned count uses the values stored before the update. Example: with 1 star and
		// 500 points stored, saving 3 stars and 800 points returns 2, while saving 3 stars and 400
		// points returns 0.
		int result = 0;
		int oStars = getLevelStars(db, levelName);
		int oPoints = getLevelPoints(db, levelName);
		if (stars >= oStars && points >= oPoints) {
			result = stars - oStars;
		}
		// The row changes only when both new values are at least the stored ones, so a run with
		// more stars but fewer points is not saved. Stars and points are bound twice to match the
		// placeholders.
		String sql = "update LevelStat"
				+ " set scnt=?, pcnt=? where (name=?) and (?>=scnt) and (?>=pcnt)";
		String[] bindArgs = new String[] {
				Integer.toString(stars), Integer.toString(points), levelName,
				Integer.toString(stars), Integer.toString(points)
		};
		db.beginTransaction();
		try {
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * Update levels stats data
	 * @param db write database
	 * @param isPurchased whether the stars cnt needed for a purchased version is used
	 */
	public static void updateLevelsData(SQLiteDatabase db, boolean isPurchased) {
		// Demoting every stat=2 row to 1 must come first, so the lookup below sees the level last
		// marked just opened as the last opened one.
		String sql = "update LevelStat"
				+ " set stat=1 where stat=2";
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		String lastLevelName = getLastOpenedLevelName(db);
		String levelName = LevelsStat.getNextLevelName(lastLevelName);
		String pLevelName = lastLevelName;
		int pLevelStars = getLevelStars(db, pLevelName);
		int pLevelStat = getLevelStat(db, pLevelName);
		// Test levels and lab chapters get stat 3 or 4 only in this local value, so the next level
		// can open even when this one has no stars.
		if (LevelsStat.isTestLevel(pLevelName)) {
			pLevelStat = 3;
		}
		if (LevelsStat.isLabChapter(pLevelName)) {
			pLevelStat = 4;
		}
		int totalStars = getTotalStars(db);
		// Marks the next level just opened (stat=2) only if it is still at stat 0, the total stars
		// reach its required count (oscnt2 when purchased), and the previous level has stars or is
		// a test or lab level. Example: with oscnt 10, 12 total stars and 2 stars on the previous
		// level, it opens.
		sql = new StringBuilder()
			.append("update ")
			.append("LevelStat")
			.append(" set stat=2 where (name=?) and (?>=")
			.append(isPurchased ? "oscnt2" : "oscnt")
			.append(") and ")
			.append("(")
			.append("stat")
			.append("=")
			.append(0)
			.append(") and ((")
			.append("?>0)")
			.append(" or (")
			.append("?=")
			.append(3)
			.append(") or (")
			.append("?=")
			.append(4)
			.append("))")
			.toString();
		// Order must match the placeholders: name, total stars, previous level stars, then the
		// stat twice.
		Object[] bindArgs1 = new Object[] {
				levelName, totalStars, pLevelStars, pLevelStat, pLevelStat
		};
		db.beginTransaction();
		try {
			db.execSQL(sql, bindArgs1);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Get level stars (for current level) from DB
	 * @param db
	 * @param name level name
	 * @return level stars cnt (or -1 if no records for this level)
	 */
	public static int getLevelStars(SQLiteDatabase db, String name) {
		String sql = "select scnt from LevelStat where name=?";
		String[] bindArgs = new String[] {
				name
		};
		int res = -1;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		// With several rows for one name, the last row's value is returned.
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				res = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return res;
	}
	/**
	 * Get level points (for current level) from DB
	 * @param db
	 * @param name level name
	 * @return level points cnt (or -1 if no records for this level)
	 */
	public static int getLevelPoints(SQLiteDatabase db, String name) {
		String sql = "select pcnt from LevelStat where name=?";
		String[] bindArgs = new String[] {
				name
		};
		int res = -1;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				res = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return res;
	}
	/**
	 * Get needed stars cnt to open this level
	 * @param db
	 * @param name level name
	 * @return stars cnt (or -1 if no records for this level)
	 */
	public static int getLevelOpenStars(SQLiteDatabase db, String name, boolean isPurchased) {
		String sql = new StringBuilder()
			.append("select ")
			.append(isPurchased ? "oscnt2" : "oscnt")
			.append(" from ")
			.append("LevelStat")
			.append(" where ")
			.append("name")
			.append("=?")
			.toString();
		String[] bindArgs = new String[] {
				name
		};
		int res = -1;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				res = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return res;
	}
	/**
	 * Get stat for level
	 * @param db
	 * @param levelName level name
	 * @return level stat (or -1 if no records for this level)
	 */
	public static int getLevelStat(SQLiteDatabase db, String levelName) {
		String sql = "select stat from LevelStat where name=?";
		String[] bindArgs = new String[] {
				levelName
		};
		int res = -1;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				res = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return res;
	}
	/**
	 * Get credits coef for level (for multiplying earned credits)
	 * @param db the database for read operations
	 * @param levelName level name
	 * @return credits coef
	 */
	public static float getLevelCreditsCoef(SQLiteDatabase db, String levelName) {
		// Returns 0 when the level has no row.
		float res = 0;
		String sql = "select creditsCoef from LevelStat where name=?";
		String[] bindArgs = new String[] {
				levelName
		};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				res = cursor.getFloat(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return res;
	}
	/**
	 * Just save the report that current lottery is won by user
	 * @param db write database
	 * @param levelName level name
	 */
	public static void saveLevelWinLottery(SQLiteDatabase db, String levelName) {
		String sql = "update LevelStat set winLottery=1 where name=?";
		String[] bindArgs = new String[] {
				levelName
		};
		db.beginTransaction();
		try {
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Check record. Returns true if lottery was won before for current level or false if lotery was not won
	 * @param db read database
	 * @param levelName level name
	 * @return true if lottery was won before for current level or false if lotery was not won
	 */
	public static boolean getLevelWinLottery(SQLiteDatabase db, String levelName) {
		boolean res = false;
		String sql = "select winLottery from LevelStat where name=?";
		String[] bindArgs = new String[] {
				levelName
		};
		int result = 0;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		// Only a stored 1 counts as won; a missing row gives false.
		if (result == 1) {
			res = true;
		}
		return res;
	}
	/**
	 * Get total cnt of earned stars from DB
	 * @param db read database
	 * @return earned stars cnt (or -1 if the query returns no rows)
	 */
	public static int getTotalStars(SQLiteDatabase db) {
		// sum() without group by always returns one row, so the -1 branch is not reached through
		// an empty result.
		String sql = "select sum(scnt) from LevelStat";
		int res = -1;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				res = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return res;
	}
	/**
	 * Check if there is just opened level (where you won't before)
	 * @param db read database
	 * @return name of this level (or empty string "" if there was no such level found)
	 */
	public static String getJustOpenedLevelName(SQLiteDatabase db) {
		String result = "";
		// Takes the stat=2 row with the highest _id; "" when there is none.
		String sql = "select name from LevelStat where stat=2 order by _id desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result = cursor.getString(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return result;
	}
	/**
	 * Get last opened level from the table
	 * @param db read database
	 * @return name of the last opened level
	 */
	public static String getLastOpenedLevelName(SQLiteDatabase db) {
		String result = "";
		// Takes the stat=1 row with the highest _id; "" when there is none.
		String sql = "select name from LevelStat where stat=1 order by _id desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result = cursor.getString(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return result;
	}
	/**
	 * Get cnt of passed levels with maximum point rate for level
	 * @param db read database
	 * @param maxLevelPoints is maximum point rate for level
	 * @return cnt
	 */
	public static int getMaxPointsPassedLevelsCnt(SQLiteDatabase db, int maxLevelPoints) {
		String sql = "select count(_id) from LevelStat where (stat=1) and (pcnt=?)";
		String[] bindArgs = new String[] {
				Integer.toString(maxLevelPoints)
		};
		int result = 0;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return result;
	}
	/**
	 * Get cnt of passed levels with maximum points rate for maxStars
	 * @param db db read database
	 * @param maxLevelStars is maximum stars for level
	 * @return cnt
	 */
	public static int maxStarsPassedLevelsCnt(SQLiteDatabase db, int maxLevelStars) {
		String sql = "select count(_id) from LevelStat where (stat=1) and (scnt=?)";
		String[] bindArgs = new String[] {
				Integer.toString(maxLevelStars)
		};
		int result = 0;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return result;
	}
	/**
	 * Get passed levels cnt for chapter specified with EN_ and RO_
	 * @param db read database
	 * @return cnt
	 */
	public static int getPassedLevelsCntForChapter(SQLiteDatabase db, String chapterEN, String chapterRO) {
		String sql = "select count(_id) from "
				+ "LevelStat"
				+ " where ((name like ?) or (name like ?)) and (stat=1) and (pcnt>0)";
		// "_" is the LIKE single-character wildcard, so each pattern matches the chapter name
		// followed by exactly one more character.
		String[] bindArgs = new String[] {
				chapterEN + "_",
				chapterRO + "_"
		};
		int result = 0;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return result;
	}
	/**
	 * Get passed levels stars cnt for chapter specified with EN_ and RO_
	 * @param db read database
	 * @return cnt
	 */
	public static int getPassedLevelsStarsCntForChapter(SQLiteDatabase db, String chapterEN, String chapterRO) {
		String sql = "select sum(scnt) from "
				+ "LevelStat"
				+ " where ((name like ?) or (name like ?)) and (stat=1)";
		String[] bindArgs = new String[] {
				chapterEN + "_",
				chapterRO + "_"
		};
		int result = 0;
		Cursor cursor = db.rawQuery(sql, bindArgs);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return result;
	}
	/**
	 * Check that all levels (original und bonus) are passed
	 * @param db read database
	 * @return true if all levels (original und bonus) are passed or false if not
	 */
	public static boolean allLevelsPassed(SQLiteDatabase db) {
		boolean res = false;
		// The comparison yields 1 or 0. Passed means stat=1 with points above 0. An empty table
		// compares 0 with 0 and counts as all passed.
		String sql = "select ((select count(_id) from "
				+ "LevelStat" + " where (stat=1) and (pcnt>0))"
				+ " = (select count(_id) from " + "LevelStat" + "))";
		int result = 0;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() >= 1) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			if (result == 1) {
				res = true;
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return res;
	}
	
}
