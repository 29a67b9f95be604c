/*
 * Provides the same Settings flag reads and writes as SettingsDBAdapter, through a sqlite4java
 * connection for desktop. Both methods open the connection if it is closed and dispose of their
 * statement in finally. Each update autocommits, since no transaction is opened. SQLiteException
 * is printed and swallowed, so a failed write is lost without notice and a failed read reports the
 * setting as off.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;

public class SettingsDBAdapterDesktop {
	public final static int SETTING_NOT_FOUND = -1;

	public final static String PEDAL_MODE_SETTING_NAME = "PedalMode";
	public final static String WHEEL_MODE_SETTING_NAME = "WheelMode";
	public final static String VIBRO_MODE_SETTING_NAME = "VibroMode";
	public final static String SOUND_MODE_SETTING_NAME = "SoundMode";

	private final static int SETTING_IS_ON = 1;
	private final static int SETTING_IS_OFF = 0;

	public static void setSetting(SQLiteConnection db, String settingName, boolean stat) {
		SQLiteStatement st = null;
		int statInt;
		String sql;

		statInt = (stat) ? SETTING_IS_ON : SETTING_IS_OFF;
		// The 0/1 value is inlined into the SQL, while the setting name is bound as parameter 1.
		sql = "update Settings set stat=" + statInt + " where name=?";

		try {
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);
			st.bind(1, settingName);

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

	public static boolean isSettingOn(SQLiteConnection db, String settingName) {
		SQLiteStatement st = null;
		String sql = "select stat from Settings where name=?";
		int stat = SETTING_NOT_FOUND;

		try {
			if (!db.isOpen()) {
				db.open();
			}

			st = db.prepare(sql);
			st.bind(1, settingName);

			// If no row matches or the query throws, stat stays -1 and the method returns false.
			while (st.step()) {
				stat = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}

		return (stat == SETTING_IS_ON) ? true : false;
	}
}
