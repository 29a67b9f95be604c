/*
 * Runs the same Events operations through an sqlite4java connection, and each method opens the
 * connection if it is closed. Each statement is disposed in finally, and any SQLiteException is
 * printed and swallowed. Failures therefore yield an empty list, a zero count, a blank Event or no
 * change, with no error for the caller. Columns are read by position from select *, so the code
 * depends on the table order _id, type, detail, date, visible.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.Event;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class EventsDBAdapterDesktop {

  /**
   * These hold the same flag and type values as EventsDBAdapter, kept here so desktop code need
   * not reference the Android class.
   */
  public static final int EVENT_VISIBLE = 1;
  public static final int EVENT_INVISIBLE = 0;
  public static final int EVENT_READ = 1;
  public static final int EVENT_UNREAD = 0;
  public static final int CREDIT_TYPE = 0;
  public static final int DAILYBONUS_TYPE = 1;
  public static final int LEVELPASS_TYPE = 2;
  public static final int LOTTERY_TYPE = 3;
  public static final int INFO_TYPE = 4;
  public static final int ACHIEV_TYPE = 5;

  public static ArrayList<Event> getEvents(SQLiteConnection db) {
    SQLiteStatement statement = null;
    String query = "select * from Events where (visible=1) order by date desc, _id desc";
    // LocaleUtils is fetched before the query runs, even when no rows come back.
    LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();

    ArrayList<Event> events = new ArrayList<>();
    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      while (statement.step()) {
        Event event = new Event();
        // Positional reads: index 0 is _id, 1 is type, 2 is detail, 3 is date and 4 is visible.
        // Adding or reordering table columns would shift these values.
        event.setId(statement.columnInt(0));
        event.setType(statement.columnInt(1));
        event.setDetail(statement.columnString(2));
        event.setDesc(
            localeUtils.getEventDesc(
                statement.columnInt(1),
                statement.columnString(2)
            )
        );
        event.setDate(statement.columnString(3));
        event.setVisible(statement.columnInt(4) == EVENT_VISIBLE);
        events.add(event);
      }
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }

    return events;
  }

  public static void saveEvent(SQLiteConnection db, int type, String detail, String dt) {
    SQLiteStatement statement = null;
    // type is concatenated, while detail and dt go through placeholders 1 and 2, so quotes in the
    // text cannot break the statement. For type 3 the text ends with values (3, ?, ?, 1, 0).
    String query = "insert into Events(type, detail, date, visible, read) values ("
        + type + ", "
        + "?" + ", "
        + "?"
        + ", 1, 0" + ")";

    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      statement.bind(1, detail);
      statement.bind(2, dt);
      statement.step();
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }
  }

  public static void removeEvent(SQLiteConnection db, int id) {
    SQLiteStatement statement = null;
    // Hides the event by clearing visible; the row stays in the table.
    String query = "update Events set visible=0 where _id=" + id;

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

  public static int getUnreadEventsCnt(SQLiteConnection db) {
    SQLiteStatement statement = null;
    // The count query yields one row; cnt stays 0 if the query fails.
    String query = "select count(_id) from Events where (read=" + EVENT_UNREAD + ")";

    int cnt = 0;
    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      while (statement.step()) {
        cnt = statement.columnInt(0);
      }
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }

    return cnt;
  }

  public static void readEvents(SQLiteConnection db) {
    SQLiteStatement statement = null;
    // With no where clause, every event is marked read in one statement.
    String query = "update Events set read=" + EVENT_READ;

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

  public static Event getEventByID(SQLiteConnection db, int id) {
    SQLiteStatement statement = null;
    String query = "select * from Events where (_id=" + id + ")";
    LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();

    // The Event is created up front, so a missing id or a failed query returns an Event with
    // default fields, not null. A null check by the caller will not detect a missing row.
    Event event = new Event();
    try {
      if (!db.isOpen()) db.open();

      statement = db.prepare(query);
      while (statement.step()) {
        event.setId(statement.columnInt(0));
        event.setType(statement.columnInt(1));
        event.setDetail(statement.columnString(2));
        // Uses the share description, matching the Android getEventByID.
        event.setDesc(
            localeUtils.getShareEventDesc(
                statement.columnInt(1),
                statement.columnString(2)
            )
        );
        event.setDate(statement.columnString(3));
        event.setVisible(statement.columnInt(4) == EVENT_VISIBLE);
      }
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (statement != null) statement.dispose();
    }

    return event;
  }
}
