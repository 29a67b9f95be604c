/*
 * Seeds the Settings table on Android from the setting elements of settings.xml. Each element
 * gives a name (its id attribute) and a starting stat (its text). All inserts share one
 * transaction that commits only if every entry is valid, and names already present are left as
 * they are. Values are accepted if they are zero or greater, so a value such as 2 can be stored,
 * and SettingsDBAdapter then reads it as off.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class SettingsDBHelper {

	public static void fillSettings(SQLiteDatabase db) {
		XmlReader xmlReader;
		XmlReader.Element settingsRoot;
		Array<XmlReader.Element> settingsElements;
		String sql = "insert into Settings (name, stat) values (?, ?);";
		String name;
		int val;
		String[] bindArgs = new String[2];
		
		db.beginTransaction();

		try {
			xmlReader = new XmlReader();
			settingsRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/settings.xml"));
			settingsElements = settingsRoot.getChildrenByName("setting");
			
			if (settingsElements != null && settingsElements.size > 0) {
				for(int i = 0; i < settingsElements.size; i++)  {
					name = settingsElements.get(i).getAttribute("id", "");
					// Non-numeric text throws NumberFormatException, which escapes this method;
					// the finally block still ends the transaction without committing.
					val = Integer.parseInt(settingsElements.get(i).getText());
					
					// invalid entry: abort, the transaction is rolled back in finally
					if (name.length() <= 0 || val < 0) {
						return;
					}
					
					bindArgs[0] = name;
					bindArgs[1] = Integer.toString(val);
					
					addSetting(db, sql, bindArgs);
				}
				
				// Reached only when at least one setting element exists and every entry passed
				// validation.
				db.setTransactionSuccessful();
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	private static void addSetting(SQLiteDatabase db, String sql, String[] bindArgs) {
		// The lookup sees rows inserted earlier in the same transaction, so a repeated id in the
		// XML keeps only its first value.
		boolean exists = lookupSetting(db, bindArgs[0]);

		if (!exists) {
			db.execSQL(sql, bindArgs);
		}
	}
	
	private static boolean lookupSetting(SQLiteDatabase db, String name) {
		Cursor cursor;
		String sql = "select _id from Settings where (name=?)";
		String[] bindArgs = new String[1];
		int ind;

		bindArgs[0] = name;

		cursor = db.rawQuery(sql, bindArgs);

		// Only exactly one matching row counts as existing; zero rows or duplicate rows report the
		// name as absent.
		if (cursor.getCount() != 1) {
			cursor.close();
			return false;
		}
		else {
			cursor.moveToFirst();
			ind = cursor.getInt(0);
			cursor.close();

			return ind != -1;
		}
	}
}
