/*
 * Reads and writes rows of the DailyBonus table through an sqlite4java connection, and opens the
 * connection first if it is closed. Each method prepares one statement, steps it and disposes it
 * in a finally block. Any SQLiteException is printed and swallowed, so callers get an empty list,
 * zero or an unchanged table instead of an error. The per-day getters return the value from the
 * last matching row, or zero when no row matches.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.DailyBonus;

import java.util.ArrayList;

public class DailyBonusDBAdapterDesktop {

  public static final int MAX_DAYS = 5;

  public static ArrayList<DailyBonus> getDailyBonuses(SQLiteConnection db) {
    SQLiteStatement statement = null;
    String query = "select * from DailyBonus order by day";

    ArrayList<DailyBonus> bonuses = new ArrayList<>();
    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      while (statement.step()) {
        DailyBonus bonus = new DailyBonus();
        // Columns are read by position from select *, and index 0 (the _id column queried
        // elsewhere) is skipped. The code therefore depends on the table order day, credits,
        // jettons, itemID, stat, dt.
        bonus.setDay(statement.columnInt(1));
        bonus.setCredits(statement.columnInt(2));
        bonus.setJettons(statement.columnInt(3));
        bonus.setItem(statement.columnInt(4));
        bonus.setStat(statement.columnInt(5));
        bonus.setDate(statement.columnString(6));
        bonuses.add(bonus);
      }
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }

    return bonuses;
  }

  public static int getDailyBonusCreditsForDay(SQLiteConnection db, int day) {
    SQLiteStatement statement = null;
    // The int day is appended straight into the SQL text, so no binding is needed.
    String query = "select credits from DailyBonus where day=" + day;

    int credits = 0;
    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      // If several rows share the day, the loop keeps the last row's credits; if no row matches,
      // the initial 0 is returned.
      while (statement.step()) {
        credits = statement.columnInt(0);
      }
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }

    return credits;
  }

  public static int getDailyBonusJettonsForDay(SQLiteConnection db, int day) {
    SQLiteStatement statement = null;
    String query = "select jettons from DailyBonus where day=" + day;

    int jettons = 0;
    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      // Follows the same rule as the credits getter: the last match wins, and 0 is returned when
      // there is no row.
      while (statement.step()) {
        jettons = statement.columnInt(0);
      }
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }

    return jettons;
  }

  public static int getDailyBonusItemForDay(SQLiteConnection db, int day) {
    SQLiteStatement statement = null;
    String query = "select itemID from DailyBonus where day=" + day;

    int item = 0;
    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      // Returns 0 when no row exists for the day, so callers cannot tell a missing day from an
      // itemID of 0.
      while (statement.step()) {
        item = statement.columnInt(0);
      }
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }

    return item;
  }

  public static void updateDailyBonusForDay(SQLiteConnection db, int day, int stat, String dt) {
    SQLiteStatement statement = null;
    // stat and day are ints concatenated into the SQL, while the date string goes through the
    // single placeholder. sqlite4java binds it at index 1 because binding is 1-based.
    String query = "update DailyBonus set stat=" + stat + ", dt=?" + " where day=" + day;

    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      statement.bind(1, dt);
      statement.step();
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }
  }

  public static void resetDailyBonusForDays(SQLiteConnection db) {
    SQLiteStatement statement = null;
    // There is no where clause, so every day's row gets stat 0 and an empty date in one statement.
    String query = "update DailyBonus set stat=0, dt=''";

    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      statement.step();
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }
  }
}
