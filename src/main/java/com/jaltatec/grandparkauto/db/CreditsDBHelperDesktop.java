/*
 * Seeds the desktop SQLite Credits table from the bundled credits.xml. fillCredits parses each
 * credit element, validates it and hands it to checkCredit, which inserts it through addCredit
 * only when lookupCredit finds no row with that sku. Running it again therefore adds only entries
 * whose sku is not yet stored.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class CreditsDBHelperDesktop {

    public static void fillCredits(SQLiteConnection db) {
        String str1 = "insert into Credits (sku, base, bonus, money, icon) values (";
        String str2 = ");";

        XmlReader xmlReader = new XmlReader();

        try {
            XmlReader.Element element = xmlReader.parse(Gdx.files.internal("data/xml/general/credits.xml"));
            Array<XmlReader.Element> items = element.getChildrenByName("credit");

            if (items != null) {
                if (items.size > 0) {
                    for (int i = 0; i < items.size; i++) {
                        String sku = items.get(i).getAttribute("sku", "");
                        int base = items.get(i).getInt("base", -1);
                        int bonus = items.get(i).getInt("bonus", -1);
                        float money = items.get(i).getFloat("money", -1);
                        String icon = items.get(i).get("icon", "");

                        // The first entry with an empty sku or icon, or a negative base or money
                        // (including the -1 defaults used when a value is absent), ends the loop,
                        // so no later entries are inserted; bonus is not checked.
                        if (icon.length() <= 0 || sku.length() <= 0 || base < 0 || money < 0)
                            break;

                        checkCredit(db, str1, sku, base, bonus, money, icon, str2);
                    }
                }
            }
        } catch (SerializationException exc) {
            exc.printStackTrace();
        }
    }

    private static void checkCredit(SQLiteConnection db, String str1, String sku, int base, int bonus, float money, String icon, String str2) {
        boolean exists = lookupCredit(db, sku);
        if (!exists) {
            addCredit(db, str1, sku, base, bonus, money, icon, str2);
        }
    }

    private static boolean lookupCredit(SQLiteConnection db, String sku) {
        SQLiteStatement st = null;
        int ind = -1;

        String sql = "select sku from Credits where (sku=?)";
        try {
            st = db.prepare(sql);
            st.bind(1, sku);

            // Any matching row replaces the -1 sentinel with the sku column read as an integer, so
            // a found row normally makes the method return true. On an SQLiteException the
            // sentinel stays, and the caller inserts anyway.
            while (st.step()) {
                ind = st.columnInt(0);
            }
        } catch (SQLiteException exc) {
            exc.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }

        return (ind != -1);
    }

    /**
     * Builds the statement with the numbers as literals; for example, base 100, bonus 20 and money
     * 0.99 give values (?, 100, 20, 0.99, ?). It is stepped once to insert a single row.
     */
    private static void addCredit(SQLiteConnection db, String str1, String sku, int base, int bonus, float money, String icon, String str2) {
        SQLiteStatement st = null;
        // sku and icon are bound as parameters
        String sql = str1 + "?" +
                ", " + base + ", " + bonus + ", " + money + ", ?" + str2;

        try {
            st = db.prepare(sql);
            st.bind(1, sku);
            st.bind(2, icon);
            st.step();
        } catch (SQLiteException exc) {
            exc.printStackTrace();
        } finally {
            if (st != null) {
                st.dispose();
            }
        }
    }

}
