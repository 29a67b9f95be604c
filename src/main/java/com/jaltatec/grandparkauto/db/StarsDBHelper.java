/*
 * Seeds the Stars table on Android from the star entries in data/xml/general/stars.xml. fillStars
 * parses the file inside one transaction and hands each entry's values to addStar as bound string
 * arguments. addStar inserts only when lookupStar finds no row with that num, so repeated runs do
 * not duplicate stars already present.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class StarsDBHelper {

	public static void fillStars(SQLiteDatabase db) {

		String sql = "insert into Stars (num, minPoints, maxPoints, credits, jettons) values (?, ?, ?, ?, ?);";
		// One args array is reused for every entry; execSQL binds its current contents at each
		// call, so each insert gets that entry's values.
		String[] args = new String[5];

		// All inserts share one transaction. It commits only if setTransactionSuccessful is
		// reached, so a SerializationException or an invalid entry rolls back every insert made in this
		// call.
		db.beginTransaction();
		try {
			XmlReader xml = new XmlReader();
			Array<XmlReader.Element> starsRoot = null;

			int num;
			int minPoints;
			int maxPoints;
			int credits;
			int jettons;
			starsRoot = xml.parse(Gdx.files.internal("data/xml/general/stars.xml")).getChildrenByName("star");
			if (starsRoot != null && starsRoot.size > 0) {
				for (int i = 0; i < starsRoot.size; i++) {
					num = starsRoot.get(i).getIntAttribute("id", -1);
					minPoints = starsRoot.get(i).getInt("minPoints", -1);
					maxPoints = starsRoot.get(i).getInt("maxPoints", -1);
					credits = starsRoot.get(i).getInt("credits", -1);
					jettons = starsRoot.get(i).getInt("jettons", -1);
					// jettons is not checked, so an entry without a jettons value is stored with
					// -1.
					if (num < 0 || minPoints < 0 || maxPoints < 0 || credits < 0) {
						// invalid entry: roll back without marking the transaction successful
						return;
					}
					args[0] = Integer.toString(num);
					args[1] = Integer.toString(minPoints);
					args[2] = Integer.toString(maxPoints);
					args[3] = Integer.toString(credits);
					args[4] = Integer.toString(jettons);
					addStar(db, sql, args);
				}
				// This is reached only after the whole list has been processed; an empty list
				// never marks success, but nothing was written then.
				db.setTransactionSuccessful();
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	private static void addStar(SQLiteDatabase db, String sql, String[] args) {
		if (!lookupStar(db, args[0]))
			db.execSQL(sql, args);
	}

	private static boolean lookupStar(SQLiteDatabase db, String num) {

		boolean res = false;
		int dbID = -1;
		String sql = "select _id from Stars where (num=?)";
		String[] args = { num };

		Cursor cursor = null;
		cursor = db.rawQuery(sql, args);
		// A star counts as present only when exactly one row matches; zero rows returns false,
		// which lets addStar insert.
		if (cursor.getCount() != 1) {
			cursor.close();
			return res;
		}

		cursor.moveToFirst();
		dbID = cursor.getInt(0);
		cursor.close();

		if (dbID != -1)
			res = true;
		else
			res = false;

		return res;
	}

}
