/*
 * Seeds the Profile table on Android from the rec elements of profile.xml. Each element supplies a
 * name (its id attribute) and a starting count (its text). All inserts run in one transaction that
 * commits only when every entry is valid. Names already in the table are skipped, so running it
 * again only adds missing records. The RateLevelFullNum value is raised when it is not above
 * lastNum.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class ProfileDBHelper {

	public static void fillProfile(SQLiteDatabase db, int lastNum) {
		XmlReader xmlReader;
		XmlReader.Element profileRoot;
		Array<XmlReader.Element> profileElements;
		String sql = "insert into Profile (name, cnt) values (?, ?);";
		String name;
		int val;
		String[] bindArgs = new String[2];
		
		db.beginTransaction();

		try {
			xmlReader = new XmlReader();
			profileRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/profile.xml"));
			profileElements = profileRoot.getChildrenByName("rec");
			
			if (profileElements != null && profileElements.size > 0) {
				for(int i = 0; i < profileElements.size; i++)  {
					name = profileElements.get(i).getAttribute("id", "");
					// Text that is not a number throws NumberFormatException, which the catch
					// below does not handle; the finally block still ends the transaction
					// uncommitted, so nothing is inserted.
					val = Integer.parseInt(profileElements.get(i).getText());
					
					// invalid entry: abort, the transaction is rolled back in finally
					if (name.length() <= 0 || val < 0) {
						return;
					}
					
					if (name.equals(ProfileDBAdapter.RATE_REC_NAME)) {
						// Keeps the stored rate level above lastNum: XML value 10 with lastNum 12
						// gives 14, with lastNum 10 gives 12, and with lastNum 9 the value stays
						// 10.
						if (lastNum >= val)
							val = lastNum + 2;
					}
					bindArgs[0] = name;
					bindArgs[1] = Integer.toString(val);
					
					addProfile(db, sql, bindArgs);
				}
				
				// Reached only when there is at least one rec element and none is invalid; an
				// empty list ends the transaction with nothing to commit.
				db.setTransactionSuccessful();
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	private static void addProfile(SQLiteDatabase db, String sql, String[] bindArgs) {
		boolean exists;

		// The lookup runs inside the same open transaction, so it sees rows inserted earlier in
		// this loop; if an id repeats in the XML, only its first value is inserted.
		exists = lookupProfile(db, bindArgs[0]);

		if (!exists) {
			db.execSQL(sql, bindArgs);
		}
	}
	
	private static boolean lookupProfile(SQLiteDatabase db, String name) {
		Cursor cursor;
		String sql = "select _id from Profile where (name=?)";
		String[] bindArgs = new String[1];
		int ind;

		bindArgs[0] = name;

		cursor = db.rawQuery(sql, bindArgs);

		// Only exactly one matching row counts as existing; zero rows, or more than one, reports
		// the name as absent.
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
