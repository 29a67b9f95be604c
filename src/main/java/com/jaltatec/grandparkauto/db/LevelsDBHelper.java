/*
 * Seeds or refreshes the LevelStat table from the level definitions in
 * data/xml/general/levels.xml, all inside one Android SQLite transaction. fillLevelStat reads and
 * validates each level element, then passes prepared insert and update arguments to addLevelStat,
 * which asks lookupLevelStat whether the name already has a row. A new name gets a full row, while
 * an existing name only has its thresholds and credits coefficient refreshed, so stored progress
 * survives. The transaction is committed only when every element passes validation.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class LevelsDBHelper {

    public static void fillLevelStat(SQLiteDatabase db) {

        // The insert lists pcnt before scnt, so i_bindArgs holds points at index 1 and stars at
        // index 2; the update touches only oscnt, oscnt2 and creditsCoef, leaving pcnt, scnt, stat
        // and winLottery as stored.
        String i_sql = "insert into LevelStat (name, pcnt, scnt, oscnt, oscnt2, stat, creditsCoef, winLottery) values (?, ?, ?, ?, ?, ?, ?, ?);";
        String u_sql = "update LevelStat set oscnt=?, oscnt2=?, creditsCoef=? where name=?;";

        String[] i_bindArgs = new String[8];
        String[] u_bindArgs = new String[4];

        db.beginTransaction();
        try {

            XmlReader reader = new XmlReader();
            XmlReader.Element root;
            Array<XmlReader.Element> levelsRoot;

            String name;
            int scnt;
            int pcnt;
            int oscnt;
            int oscnt2;
            int stat;
            float creditsCoef;
            int lottery;

            root = reader.parse(Gdx.files.internal("data/xml/general/levels.xml"));
            levelsRoot = root.getChildrenByName("level");

            if (levelsRoot != null && levelsRoot.size > 0) {
                for (int i = 0; i < levelsRoot.size; i++) {
                    // Each value defaults to -1 (the id to ""), so a missing value fails the check
                    // below; creditsCoef only has to exceed -1, so a fractional value such as -0.5
                    // passes.
                    name = levelsRoot.get(i).getAttribute("id", "");
                    scnt = levelsRoot.get(i).getInt("stars", -1);
                    pcnt = levelsRoot.get(i).getInt("points", -1);
                    oscnt = levelsRoot.get(i).getInt("openedStars", -1);
                    oscnt2 = levelsRoot.get(i).getInt("openedStars2", -1);
                    stat = levelsRoot.get(i).getInt("stat", -1);
                    creditsCoef = levelsRoot.get(i).getFloat("creditsCoef", -1);
                    lottery = levelsRoot.get(i).getInt("winLottery", -1);

                    if ((name.length() > 0) && (scnt >= 0) && (pcnt >= 0) && (oscnt >= 0) && (oscnt2 >= 0) && (stat >= 0) && (creditsCoef > -1) && (lottery >= 0)) {
                        i_bindArgs[0] = name;
                        i_bindArgs[1] = Integer.toString(pcnt);
                        i_bindArgs[2] = Integer.toString(scnt);
                        i_bindArgs[3] = Integer.toString(oscnt);
                        i_bindArgs[4] = Integer.toString(oscnt2);
                        i_bindArgs[5] = Integer.toString(stat);
                        i_bindArgs[6] = Float.toString(creditsCoef);
                        i_bindArgs[7] = Integer.toString(lottery);

                        u_bindArgs[0] = Integer.toString(oscnt);
                        u_bindArgs[1] = Integer.toString(oscnt2);
                        u_bindArgs[2] = Float.toString(creditsCoef);
                        u_bindArgs[3] = name;

                        addLevelStat(db, i_sql, i_bindArgs, u_sql, u_bindArgs);
                    } else {
                        // invalid level entry: leave without committing, the transaction ends in finally
                        return;
                    }
                }

                // Reached only when every element was valid. An invalid element returns early, and
                // a file with no level elements skips this line, so in both cases endTransaction
                // rolls back.
                db.setTransactionSuccessful();
            }


        } catch (SerializationException e) {
            // A parse failure is only printed; because setTransactionSuccessful was not called,
            // nothing written in this run is kept.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates when lookupLevelStat finds the name and inserts otherwise. Traced: 0 rows gives an
     * insert, 1 row an update, and 2 or more rows another insert.
     */
    private static void addLevelStat(SQLiteDatabase db, String i_sql, String[] i_bindArgs, String u_sql, String[] u_bindArgs) {
        boolean lookup = lookupLevelStat(db, i_bindArgs[0]);
        if (lookup) {
            db.execSQL(u_sql, u_bindArgs);
        } else {
            db.execSQL(i_sql, i_bindArgs);
        }
    }

    private static boolean lookupLevelStat(SQLiteDatabase db, String name) {
        boolean found = false;
        String sql = "select _id from LevelStat where (name=?)";
        String[] bindArgs = {name};
        Cursor cursor = db.rawQuery(sql, bindArgs);
        // Only a count of exactly one counts as found; zero rows or several rows leave found
        // false, so addLevelStat inserts.
        if (cursor.getCount() != 1) {
        } else {

            int ind;
            cursor.moveToFirst();
            ind = cursor.getInt(0);
            if (ind != -1) {
                found = true;
            }

        }

        cursor.close();
        return found;
    }

}
