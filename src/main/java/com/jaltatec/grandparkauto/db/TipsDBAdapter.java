/*
 * Loads tips from the Tips table on Android and records which one-off tips have been shown. Each
 * row's integer event, type, mode and action columns become StringUtils enum constants by ordinal,
 * and the text comes from LocaleUtils.getTipText, keyed by num and level. One-off tips sit under
 * level 'lvl0': getOneOffTipByType finds one by event, and rememberShowOneOffTipByType multiplies
 * that event by ten so the same query stops matching it.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.gamescreen.tips.Tip;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class TipsDBAdapter {

	public static ArrayList<Tip> getLevelTips(SQLiteDatabase db, String levelID) {

		ArrayList<Tip> dbTips = new ArrayList<Tip>();
		LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
		// These values are declared outside the row loop, so a column missing from the cursor
		// keeps -1 on the first row and the previous row's value after that.
		int num = -1;
		int tipEvent = -1;
		int type = -1;
		int mode = -1;
		int action = -1;
		Tip tempTip;
		Cursor cursor = null;

		String sql = "select * from Tips where level=? order by num";
		String[] selectionArgs = { levelID };

		cursor = db.rawQuery(sql, selectionArgs);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getColumnIndex("num") != -1){
					num = cursor.getInt(cursor.getColumnIndex("num"));
				}
				if (cursor.getColumnIndex("event") != -1){
					// The event column is used as the tipEvents ordinal.
					tipEvent = cursor.getInt(cursor.getColumnIndex("event"));
				}
				if (cursor.getColumnIndex("type") != -1){
					type = cursor.getInt(cursor.getColumnIndex("type"));
				}
				if (cursor.getColumnIndex("mode") != -1){
					mode = cursor.getInt(cursor.getColumnIndex("mode"));
				}
				if (cursor.getColumnIndex("action") != -1){
					action = cursor.getInt(cursor.getColumnIndex("action"));
				}

				tempTip = new Tip();
				tempTip.setNum(num);
				tempTip.setText(localeUtils.getTipText(num, levelID));
				// Each integer indexes values(), so it must be a valid ordinal, from 0 up to the
				// enum's constant count minus one.
				tempTip.setEvent(StringUtils.tipEvents.values()[tipEvent]);
				tempTip.setLevelName(levelID);
				tempTip.setType(StringUtils.tipTypes.values()[type]);
				tempTip.setMode(StringUtils.tipModes.values()[mode]);
				tempTip.setAction(StringUtils.tipActions.values()[action]);

				dbTips.add(tempTip);

				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}

		return dbTips;
	}

	/**
	 * Returns tip for given event type
	 */
	public static Tip getOneOffTipByType(SQLiteDatabase db, int event) {
		Cursor cursor = null;
		Tip tip = null;
		int num = -1;
		int tipEvent = -1;
		int type = -1;
		int mode = -1;
		int action = -1;
		LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();

		// Rows come in num order and each pass replaces tip, so when several one-off tips share an
		// event, the one with the highest num is returned.
		String sql = "select * from Tips where (event=?) and (level='lvl0') order by num";
		String[] selectionArgs = { Integer.toString(event) };

		cursor = db.rawQuery(sql, selectionArgs);
		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getColumnIndex("num") != -1){
					num = cursor.getInt(cursor.getColumnIndex("num"));
				}
				if (cursor.getColumnIndex("event") != -1){
					tipEvent = cursor.getInt(cursor.getColumnIndex("event"));
				}
				if (cursor.getColumnIndex("type") != -1){
					type = cursor.getInt(cursor.getColumnIndex("type"));
				}
				if (cursor.getColumnIndex("mode") != -1){
					mode = cursor.getInt(cursor.getColumnIndex("mode"));
				}
				if (cursor.getColumnIndex("action") != -1){
					action = cursor.getInt(cursor.getColumnIndex("action"));
				}

				tip = new Tip();
				tip.setNum(num);
				tip.setText(localeUtils.getTipText(num, "lvl0"));
				tip.setEvent(StringUtils.tipEvents.values()[tipEvent]);
				tip.setLevelName("lvl0");
				tip.setType(StringUtils.tipTypes.values()[type]);
				tip.setMode(StringUtils.tipModes.values()[mode]);
				tip.setAction(StringUtils.tipActions.values()[action]);

				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			// No matching row, including one already marked as shown, gives null.
			return null;
		}

		return tip;
	}

	public static void rememberShowOneOffTipByType(SQLiteDatabase db, int event) {

		// For example event 3 becomes 30, so a later getOneOffTipByType(db, 3) finds no row and
		// returns null; every row with that event changes in one transaction.
		String sql = "update Tips set event=event*10 where event=?";
		String[] args = { Integer.toString(event) };

		db.beginTransaction();
		try {
			db.execSQL(sql, args);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
