/*
 * Seeds the Profile table on desktop from profile.xml through a sqlite4java connection, reading
 * names from id attributes and counts from element text as the Android helper does. No transaction
 * is opened, so each insert commits on its own, and an invalid entry stops the loop while keeping
 * the rows already added. Each record goes through checkProfile, which runs lookupProfile and then
 * addProfile only for absent names. Unlike the adapters, these methods call prepare without first
 * opening the connection. SQLite errors are printed and not passed on.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class ProfileDBHelperDesktop {

	public static void fillProfile(SQLiteConnection db, int lastNum) {
		XmlReader xmlReader;
		XmlReader.Element profileRoot;
		Array<XmlReader.Element> profileElements;
		String sql1 = "insert into Profile (name, cnt) values (";
		String sql2 = ");";
		String name;
		int val;

		xmlReader = new XmlReader();

		try {
			profileRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/profile.xml"));
			profileElements = profileRoot.getChildrenByName("rec");

			if (profileElements != null && profileElements.size > 0) {
				for(int i = 0; i < profileElements.size; i++)  {
					name = profileElements.get(i).getAttribute("id", "");
					val = Integer.parseInt(profileElements.get(i).getText());

					// Stops at the first invalid entry; rows inserted before it stay committed,
					// and later entries are never read.
					if (name.length() <= 0 || val < 0) {
						return;
					}

					if (name.equals(ProfileDBAdapterDesktop.RATE_REC_NAME)) {
						// The rule differs from the Android helper: XML value 10 with lastNum 12
						// gives 13, lastNum 10 keeps 10, and lastNum 9 keeps 10.
						if (lastNum > val)
							val = lastNum + 1;
					}

					checkProfile(db, sql1, name, val, sql2);
				}
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		}
	}

	private static void checkProfile(SQLiteConnection db, String sql1, String name, int val, String sql2) {
		boolean exists;
		exists = lookupProfile(db, name);

		if (!exists) {
			addProfile(db, sql1, name, val, sql2);
		}
	}
	
	private static boolean lookupProfile(SQLiteConnection db, String name) {
		SQLiteStatement st = null;
		String sql = "select _id from Profile where (name=?)";
		// The -1 starting value is kept when no row matches or the query throws, and either case
		// reports the name as absent, so an insert is then attempted.
		int ind = -1;
		
		try {
			st = db.prepare(sql);
			st.bind(1, name);

			while (st.step()) {
				ind = st.columnInt(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (st != null) {
				st.dispose();
				st = null;
			}
		}
		
		return ind != -1;
	}

	private static void addProfile(SQLiteConnection db, String sql1, String name, int val, String sql2) {
		SQLiteStatement st = null;
		// The name is bound as parameter 1, and the count is inlined. For example, val 10 builds
		// "insert into Profile (name, cnt) values (?, 10);".
		String sql = sql1 + "?, " + val + sql2;

		try {
			st = db.prepare(sql);
			st.bind(1, name);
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
}
