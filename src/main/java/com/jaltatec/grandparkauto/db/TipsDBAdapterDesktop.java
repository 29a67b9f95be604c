/*
 * Reads tip rows from the Tips table over a sqlite4java connection, turns each row into a Tip, and
 * marks one-off tips as shown. Each method opens the connection if it is closed and leaves it open
 * afterwards. Each method also disposes its statement in finally and only prints a
 * SQLiteException, so a failed query yields whatever was built so far: a partial list or null.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.gamescreen.tips.Tip;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class TipsDBAdapterDesktop {

	public static ArrayList<Tip> getLevelTips(SQLiteConnection db, String level) {
		SQLiteStatement st = null;
		ArrayList<Tip> arr = new ArrayList<Tip>();
		LocaleUtils lc = LocaleUtilsManager.getLocaleUtils();
		// select * ties the column indexes below to the table's column order: 0 is passed to
		// getTipText, 1 is num, 2 event, 4 type, 5 mode and 6 action. Column 3 is skipped and the
		// level argument is used instead.
		String SQL = "select * from Tips"
				+ " where level=?"
				+ " order by num";
		try {
			if (!db.isOpen()) {
				db.open();
			}
			st = db.prepare(SQL);
			st.bind(1, level);
			while (st.step()) {
				Tip p = new Tip();
				p.setNum(st.columnInt(1));
				p.setText(lc.getTipText(st.columnInt(0), level));
				// Stored integers index enum values() directly, so a value outside the enum's
				// range throws ArrayIndexOutOfBoundsException, which the catch does not handle.
				p.setEvent(StringUtils.tipEvents.values()[st.columnInt(2)]);
				p.setLevelName(level);
				p.setType(StringUtils.tipTypes.values()[st.columnInt(4)]);
				p.setMode(StringUtils.tipModes.values()[st.columnInt(5)]);
				p.setAction(StringUtils.tipActions.values()[st.columnInt(6)]);
				arr.add(p);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return arr;
	}

	public static Tip getOneOffTipByType(SQLiteConnection db, final int type) {
		SQLiteStatement st = null;
		Tip p = null;
		LocaleUtils lc = LocaleUtilsManager.getLocaleUtils();

		String SQL = "select * from Tips"
				+ " where (event="
				+ type
				+ ") and (level='lvl0')"
				+ " order by num";
		try {
			if (!db.isOpen()) {
				db.open();
			}
			st = db.prepare(SQL);
			// Each row replaces p, so with several matches the row with the highest num is the one
			// returned; with no match p stays null.
			while (st.step()) {
				p = new Tip();
				p.setNum(st.columnInt(1));
				p.setText(lc.getTipText(st.columnInt(0),
						"lvl0"));
				p.setEvent(StringUtils.tipEvents.values()[st.columnInt(2)]);
				p.setLevelName("lvl0");
				p.setType(StringUtils.tipTypes.values()[st.columnInt(4)]);
				p.setMode(StringUtils.tipModes.values()[st.columnInt(5)]);
				p.setAction(StringUtils.tipActions.values()[st.columnInt(6)]);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
		return p;
	}

	public static void rememberShowOneOffTipByType(SQLiteConnection db,
			final int type) {
		SQLiteStatement st = null;

		// multiplying the event moves the tip out of its event, so it is not found again
		String SQL = "update Tips set event=event*10 where event=" + type;
		try {
			if (!db.isOpen()) {
				db.open();
			}
			st = db.prepare(SQL);
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
			}
		}
	}
}
