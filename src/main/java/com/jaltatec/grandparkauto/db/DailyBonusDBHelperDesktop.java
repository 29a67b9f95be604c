/*
 * Loads bonus.xml with XmlReader and inserts a DailyBonus row through sqlite4java for each bonus
 * day that has no row yet. Existing rows are never updated, and no transaction wraps the inserts,
 * so rows added before an invalid element stay written. The connection is used as passed in,
 * because none of these methods opens it.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class DailyBonusDBHelperDesktop {

  public static void fillDailyBonuses(SQLiteConnection db) {
    String pathToXML = "data/xml/general/bonus.xml";

    // sql1 and sql2 are the prefix and suffix that addBonus wraps around the value list.
    String sql1 = "insert into DailyBonus (day, credits, jettons, itemID, stat, dt) values (";
    String sql2 = ");";

    XmlReader xmlReader = new XmlReader();
    try {
      XmlReader.Element xmlRoot = xmlReader.parse(Gdx.files.internal(pathToXML));
      Array<XmlReader.Element> bonusesRoot = xmlRoot.getChildrenByName("bonus");
      if (bonusesRoot == null || bonusesRoot.size <= 0) return;

      for (int i = 0; i < bonusesRoot.size; i++) {
        int day = bonusesRoot.get(i).getIntAttribute("id", -1);
        int credits = bonusesRoot.get(i).getInt("credits", -1);
        int jettons = bonusesRoot.get(i).getInt("jettons", -1);
        int item = bonusesRoot.get(i).getInt("item", -1);

        // A negative or missing value stops the whole loop, so later elements are not inserted.
        if (day < 0 || credits < 0 || jettons < 0 || item < 0) return;

        checkBonus(db, sql1, day, credits, jettons, item, sql2);
      }
    } catch (SerializationException e) {
      e.printStackTrace();
    }
  }

  private static void checkBonus(SQLiteConnection db, String sql1, int day, int credits, int jettons, int item, String sql2) {
    boolean exists = lookupBonus(db, day);
    if (!exists) {
      addBonus(db, sql1, day, credits, jettons, item, sql2);
    }
  }

  /**
   * Returns true when at least one row matches, keeping the last _id. On an SQLiteException it
   * returns false, so an insert is then attempted.
   */
  private static boolean lookupBonus(SQLiteConnection db, int day) {
    SQLiteStatement statement = null;
    String query = "select _id from DailyBonus where (day=" + day + ")";

    int ind = -1;
    try {
      statement = db.prepare(query);
      while (statement.step()) {
        ind = statement.columnInt(0);
      }
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }

    return ind == -1 ? false : true;
  }

  private static void addBonus(SQLiteConnection db, String sql1, int day, int credits, int jettons, int item, String sql2) {
    SQLiteStatement statement = null;
    // For day 2, credits 100, jettons 5 and item 0, this builds: insert into DailyBonus (day,
    // credits, jettons, itemID, stat, dt) values (2, 100, 5, 0, 0, '');
    String query = sql1
        + day + ", "
        + credits + ", "
        + jettons + ", "
        + item + ", "
        + "0, '"
        + ""
        + "'"
        + sql2;

    try {
      statement = db.prepare(query);
      statement.step();
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }
  }
}
