/*
 * Desktop counterpart of the Android lottery seeder, loading lottery.xml items into the Lottery
 * table through a sqlite4java connection. fillLottery validates each item and passes it to
 * checkLottery. checkLottery inserts it via addLottery only when lookupLottery finds no row with
 * the same name and lvl. There is no transaction: each insert stands alone, and the first invalid
 * item stops the loop while earlier rows remain.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class LotteryDBHelperDesktop {
	
	public static void fillLottery(SQLiteConnection db) {
    	
    	String partSQL1 = "insert into Lottery (name, lvl, cnt) values (";
    	String partSQL2 = ");";

    	XmlReader xmlReader = new XmlReader();
    	
    	try {
    		Array<XmlReader.Element> itemsRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/lottery.xml")).getChildrenByName("item");
    		if (itemsRoot != null && itemsRoot.size > 0) {
    			for (int i = 0; i < itemsRoot.size; i++) {
    				String name = itemsRoot.get(i).getAttribute("name", "");
    				int lvl = itemsRoot.get(i).getIntAttribute("lvl", -1);
    				// parseInt throws on missing or non-numeric text. Only SerializationException is caught,
    				// so that error escapes and leaves the earlier rows inserted.
    				int cnt = Integer.parseInt(itemsRoot.get(i).getText());
    				
    				// A missing lvl defaults to -1 and fails this check, as does an empty name.
    				if (name.length() > 0 && lvl >= 0 && cnt >= 0)
    					checkLottery(db, partSQL1, name, lvl, cnt, partSQL2);
    				else break;
				}
    		}
    	} catch (SerializationException e) {
    		e.printStackTrace();
    	}
    	
	}
	
    private static void checkLottery(SQLiteConnection db, String partSQL1, String name, int lvl, int cnt, String partSQL2) {
    	boolean addLottery = false;

    	addLottery = lookupLottery(db, name, lvl);
    	
    	if(!addLottery) addLottery(db, partSQL1, name, lvl, cnt, partSQL2);
    	
    }

    /**
     * Any matching row sets ind to its _id and returns true. No match, or a SQLiteException,
     * leaves ind at -1, so the item is treated as new.
     */
    private static boolean lookupLottery(SQLiteConnection db, String name, int lvl) {
    	boolean addLottery = false;
    	SQLiteStatement st = null;

    	int ind = -1;
    	String sql = "select _id from Lottery where (name='" + name + "') and (lvl=" + lvl + ")";
    	
    	try {
    		st = db.prepare(sql);
    		while (st.step()) {
    			ind = st.columnInt(0);
        	}
    	} catch (SQLiteException e) {
    		e.printStackTrace();
		} finally {
    		if(st != null) st.dispose();
    	}
    	
        if (ind != -1) addLottery = true;
        
        return addLottery;
    }

    private static void addLottery(SQLiteConnection db, String partSQL1, String name, int lvl, int cnt, String partSQL2) {
    	SQLiteStatement st = null;

    	// For name credits, lvl 2 and cnt 50 this builds insert into Lottery (name, lvl, cnt)
    	// values ('credits', 2, 50);
    	String sql = partSQL1 + "\'" + name + "\', " + lvl + ", " + cnt + partSQL2;
    	
    	try {
    		st = db.prepare(sql);
    		st.step();
    	} catch (SQLiteException e) {
    		e.printStackTrace();
		} finally {
    		if(st != null) st.dispose();
    	}
    	
    }
    
}
