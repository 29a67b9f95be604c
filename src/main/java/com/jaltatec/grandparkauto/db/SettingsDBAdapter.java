/*
 * Stores on/off settings as rows (name, stat) of the Settings table on Android's SQLite.
 * setSetting writes 1 or 0 inside its own transaction, and isSettingOn reads the row back. Only a
 * stored 1 counts as on, so a missing row or any other value reads as off. The rows must already
 * exist, because SettingsDBHelper.fillSettings inserts them and setSetting only updates.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SettingsDBAdapter {
	/**
	 * Starting value for the stat read in isSettingOn; since it is not 1, a name with no row reads
	 * as off.
	 */
	public final static int SETTING_NOT_FOUND = -1;
	
	public final static String PEDAL_MODE_SETTING_NAME = "PedalMode";
	public final static String WHEEL_MODE_SETTING_NAME = "WheelMode";
	public final static String VIBRO_MODE_SETTING_NAME = "VibroMode";
	public final static String SOUND_MODE_SETTING_NAME = "SoundMode";
	
	private final static int SETTING_IS_ON = 1;
	private final static int SETTING_IS_OFF = 0;
	
	public static void setSetting(SQLiteDatabase db, String settingName, boolean stat) {
		int statInt;
		// An update that matches no row changes nothing, so setting a name that was never seeded
		// is silently lost.
		String sql = "update Settings set stat=? where name=?";
		String[] bindArgs = new String[2];

		db.beginTransaction();

		try {
			statInt = (stat) ? SETTING_IS_ON : SETTING_IS_OFF;
			bindArgs[0] = Integer.toString(statInt);
			bindArgs[1] = settingName;
			db.execSQL(sql, bindArgs);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public static boolean isSettingOn(SQLiteDatabase db, String settingName) {
		String sql = "select stat from Settings where name=?";
		String[] bindArgs = new String[1];
		Cursor cursor;
		int stat = SETTING_NOT_FOUND;

		bindArgs[0] = settingName;

		cursor = db.rawQuery(sql, bindArgs);

		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				stat = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();

			// Only 1 is on: a stored 0, or an out-of-range value such as 2 seeded from
			// settings.xml, returns false.
			return (stat == SETTING_IS_ON) ? true : false;
		} else {
			cursor.close();
			return false;
		}
	}
}
