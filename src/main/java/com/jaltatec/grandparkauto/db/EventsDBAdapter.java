/*
 * Stores and reads in-game event records in the Events table of an Android SQLite database. Events
 * are never deleted: removeEvent hides one by clearing visible, and readEvents marks all events
 * read, which resets the unread count. Reads build Event objects and attach a localized
 * description from LocaleUtils based on type and detail. The list uses getEventDesc and the single
 * lookup uses getShareEventDesc, and each write runs in its own transaction.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.utils.Event;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class EventsDBAdapter {

  /**
   * These are the flag values stored in the visible and read columns.
   */
  public static final int EVENT_VISIBLE = 1;
  public static final int EVENT_INVISIBLE = 0;
  public static final int EVENT_READ = 1;
  public static final int EVENT_UNREAD = 0;
  /**
   * These type codes are stored in the type column and passed to LocaleUtils to pick a
   * description.
   */
  public static final int CREDIT_TYPE = 0;
  public static final int DAILYBONUS_TYPE = 1;
  public static final int LEVELPASS_TYPE = 2;
  public static final int LOTTERY_TYPE = 3;
  public static final int INFO_TYPE = 4;
  public static final int ACHIEV_TYPE = 5;

  public static ArrayList<Event> getEvents(SQLiteDatabase db) {
    // Newest date comes first, and when dates tie, the row with the higher _id (inserted later)
    // comes first.
    String query = "select * from Events where (visible=1) order by date desc, _id desc";
    ArrayList<Event> events = new ArrayList<Event>();
    Cursor c = db.rawQuery(query, null);
    if (c.getCount() >= 1) {
      // LocaleUtils is fetched once per call, and only when there are rows to describe.
      LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
      Event event;
      for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
        event = new Event();
        // Columns are looked up by name, so this code does not depend on the table's column order.
        event.setId(c.getInt(c.getColumnIndex("_id")));
        event.setType(c.getInt(c.getColumnIndex("type")));
        event.setDetail(c.getString(c.getColumnIndex("detail")));
        event.setDesc(
            localeUtils.getEventDesc(
                c.getInt(c.getColumnIndex("type")),
                c.getString(c.getColumnIndex("detail"))
            )
        );
        event.setDate(c.getString(c.getColumnIndex("date")));
        event.setVisible(c.getInt(c.getColumnIndex("visible")) == EVENT_VISIBLE);
        events.add(event);
      }
    }
    c.close();

    return events;
  }

  public static void saveEvent(SQLiteDatabase db, int type, String detail, String dt) {
    // New events always start visible and unread; the int type is passed as a string bind
    // argument.
    String query = "insert into Events(type, detail, date, visible, read) values (?, ?, ?, 1, 0)";
    String[] bindArgs = new String[3];
    bindArgs[0] = "" + type;
    bindArgs[1] = detail;
    bindArgs[2] = dt;

    // endTransaction commits only if setTransactionSuccessful was reached. If execSQL throws, the
    // insert is rolled back and the exception reaches the caller.
    db.beginTransaction();
    try {
      db.execSQL(query, bindArgs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public static void removeEvent(SQLiteDatabase db, int id) {
    String query = "update Events set visible=0 where _id=?";
    String[] bindArgs = new String[1];
    bindArgs[0] = "" + id;

    db.beginTransaction();
    try {
      db.execSQL(query, bindArgs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public static int getUnreadEventsCnt(SQLiteDatabase db) {
    // The count query always yields one row, so the loop runs exactly once. Hidden events that are
    // unread are counted too.
    String query = "select count(_id) from Events where (read=" + EVENT_UNREAD + ")";
    int cnt = 0;
    Cursor c = db.rawQuery(query, null);
    if (c.getCount() >= 1) {
      for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
        cnt = c.getInt(0);
      }
    }
    c.close();

    return cnt;
  }

  public static void readEvents(SQLiteDatabase db) {
    // With no where clause, every event is marked read, including hidden ones.
    String query = "update Events set read=" + EVENT_READ;

    db.beginTransaction();
    try {
      db.execSQL(query);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public static Event getEventByID(SQLiteDatabase db, int id) {
    String query = "select * from Events where (_id=?)";
    String[] bindArgs = new String[1];
    bindArgs[0] = "" + id;

    Cursor c = db.rawQuery(query, bindArgs);
    // Returns null when no row has the id; the cursor is closed on both paths.
    if (c.getCount() >= 1) {
      Event event = new Event();
      LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
      for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
        event.setId(c.getInt(c.getColumnIndex("_id")));
        event.setType(c.getInt(c.getColumnIndex("type")));
        event.setDetail(c.getString(c.getColumnIndex("detail")));
        // Uses the share description rather than the list description used by getEvents.
        event.setDesc(
            localeUtils.getShareEventDesc(
                c.getInt(c.getColumnIndex("type")),
                c.getString(c.getColumnIndex("detail"))
            )
        );
        event.setDate(c.getString(c.getColumnIndex("date")));
        event.setVisible(c.getInt(c.getColumnIndex("visible")) == EVENT_VISIBLE);
      }
      c.close();
      return event;
    }
    c.close();

    return null;
  }
}
