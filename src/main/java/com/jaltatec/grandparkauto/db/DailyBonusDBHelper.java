/*
 * Loads daily bonus definitions from the bonus.xml asset with libGDX's XmlReader and upserts them
 * into the DailyBonus table of an Android SQLite database, all inside one transaction. For each
 * bonus element, lookupBonus checks whether a row for that day exists. addBonus then inserts a new
 * row with stat 0 and an empty date, or it updates only credits, jettons and itemID, which leaves
 * the stat and dt of an existing row untouched.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class DailyBonusDBHelper {

  public static void fillDailyBonuses(SQLiteDatabase db) {
    String pathToXML = "data/xml/general/bonus.xml";

    String i_sql = "insert into DailyBonus (day, credits, jettons, itemID, stat, dt) values (?, ?, ?, ?, ?, ?);";
    String u_sql = "update DailyBonus set credits=?, jettons=?, itemID=? where day=?;";

    // Both bind arrays are reused for every element; each slot is overwritten before addBonus
    // runs.
    String[] i_bindArgs = new String[6];
    String[] u_bindArgs = new String[4];

    // The transaction begins before the try, so the finally block's endTransaction always pairs
    // with it.
    db.beginTransaction();
    try {
      XmlReader xmlReader = new XmlReader();
      XmlReader.Element xmlRoot = xmlReader.parse(Gdx.files.internal(pathToXML));
      Array<XmlReader.Element> bonusesRoot = xmlRoot.getChildrenByName("bonus");
      // Returning here skips setTransactionSuccessful, so endTransaction in finally commits
      // nothing.
      if (bonusesRoot == null || bonusesRoot.size <= 0) return;

      for (int i = 0; i < bonusesRoot.size; i++) {
        // Missing values default to -1. The check below then returns early on such an element,
        // which rolls back the rows already written in this pass.
        int day = bonusesRoot.get(i).getIntAttribute("id", -1);
        int credits = bonusesRoot.get(i).getInt("credits", -1);
        int jettons = bonusesRoot.get(i).getInt("jettons", -1);
        int item = bonusesRoot.get(i).getInt("item", -1);

        // The transaction is ended in the finally block
        if (day < 0 || credits < 0 || jettons < 0 || item < 0) return;

        i_bindArgs[0] = Integer.toString(day);
        i_bindArgs[1] = Integer.toString(credits);
        i_bindArgs[2] = Integer.toString(jettons);
        i_bindArgs[3] = Integer.toString(item);
        i_bindArgs[4] = "0";
        i_bindArgs[5] = "";

        u_bindArgs[0] = Integer.toString(credits);
        u_bindArgs[1] = Integer.toString(jettons);
        u_bindArgs[2] = Integer.toString(item);
        u_bindArgs[3] = Integer.toString(day);

        addBonus(db, i_sql, i_bindArgs, u_sql, u_bindArgs);
      }

      // The commit is reached only after every element has passed the check and been written.
      db.setTransactionSuccessful();
    } catch (SerializationException e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  private static void addBonus(SQLiteDatabase db, String i_sql, String[] i_bindArgs, String u_sql, String[] u_bindArgs) {
    boolean exists = lookupBonus(db, i_bindArgs[0]);
    if (!exists) {
      db.execSQL(i_sql, i_bindArgs);
    } else {
      db.execSQL(u_sql, u_bindArgs);
    }
  }

  private static boolean lookupBonus(SQLiteDatabase db, String day) {
    String query = "select _id from DailyBonus where (day=?)";

    String[] bindArgs = new String[1];
    bindArgs[0] = day;

    int ind = -1;
    Cursor c = db.rawQuery(query, bindArgs);
    // Any count other than exactly 1 counts as absent. For example, two rows for day 3 make this
    // return false, so another row is inserted.
    if (c.getCount() != 1) {
      c.close();
    } else {
      c.moveToFirst();
      ind = c.getInt(0);
      c.close();
    }

    return ind == -1 ? false : true;
  }
}
