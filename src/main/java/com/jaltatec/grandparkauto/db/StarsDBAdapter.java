/*
 * Reads star tiers from the Stars table through an Android SQLiteDatabase. The methods return the
 * tier whose minPoints..maxPoints range holds a score, the highest star num and the highest
 * maxPoints. Each runs one raw query and closes its cursor on both branches.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.utils.Star;

public class StarsDBAdapter {

	/**
	 * Returns Star object which corresponds to the given number of points
	 * 
	 * @return Star
	 */
	public static Star getStarsForPoints(SQLiteDatabase db, int points) {

		// Both bounds are inclusive, so with a 100..199 row, points 100 and 199 both match. If
		// several rows match, the last row's values end up in star; with none, the caller gets the
		// Star as its constructor built it.
		String sql = "select * from Stars where (minPoints<=?) and (?<=maxPoints)";
		String[] selectionArgs = { Integer.toString(points), Integer.toString(points) };
		Cursor cursor = null;
		Star star = new Star();

		cursor = db.rawQuery(sql, selectionArgs);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				star.setStarNum(cursor.getInt(cursor.getColumnIndex("num")));
				star.setMinPoints(cursor.getInt(cursor.getColumnIndex("minPoints")));
				star.setMaxPoints(cursor.getInt(cursor.getColumnIndex("maxPoints")));
				star.setCredits(cursor.getInt(cursor.getColumnIndex("credits")));
				star.setJettons(cursor.getInt(cursor.getColumnIndex("jettons")));

				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return star;
	}

	/**
	 * Returns maximum amount of stars configured is stars.xml config
	 */
	public static int getMaxStars(SQLiteDatabase db) {

		// limit 1 yields at most one row, and an empty table leaves the result at 0.
		String sql = "select num from Stars order by num desc limit 1";
		Cursor cursor = null;
		int maxStars = 0;

		cursor = db.rawQuery(sql, null);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				maxStars = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}

		return maxStars;

	}

	/**
	 * Returns maximum amount of points needed for achieving MAX star
	 */
	public static int getMaxStarsPoints(SQLiteDatabase db) {

		// This is the largest maxPoints in any row, whatever its num.
		String sql = "select maxPoints from Stars order by maxPoints desc limit 1";
		Cursor cursor = null;
		int maxPoints = 0;

		cursor = db.rawQuery(sql, null);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				maxPoints = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}

		return maxPoints;

	}
}
