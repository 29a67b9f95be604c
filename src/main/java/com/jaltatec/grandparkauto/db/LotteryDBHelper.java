/*
 * Seeds the Lottery table on Android from lottery.xml, where each item element has name and lvl
 * attributes and its text is the count. fillLottery inserts every item inside one transaction that
 * is marked successful only after the whole list is processed. A bad item, a parse error or a
 * non-numeric count therefore rolls back every row from this run. addLottery skips a row that
 * lookupLottery already finds.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class LotteryDBHelper {
	
    public static void fillLottery(SQLiteDatabase db) {
    	String partSQL = "insert into Lottery (name, lvl, cnt) values (?, ?, ?);";
    	String[] sArgs = new String[3];
    	
    	db.beginTransaction();
    	
    	try {
    		XmlReader xmlReader = new XmlReader();
    		Array<XmlReader.Element> itemsRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/lottery.xml")).getChildrenByName("item");
    		// An empty or missing list never reaches setTransactionSuccessful, and since nothing
    		// was inserted, endTransaction has nothing to keep.
    		if (itemsRoot != null && itemsRoot.size > 0) {
    			for (int i = 0; i < itemsRoot.size; i++) {
    				String name = itemsRoot.get(i).getAttribute("name", "");
    				int lvl = itemsRoot.get(i).getIntAttribute("lvl", -1);
    				int cnt = Integer.parseInt(itemsRoot.get(i).getText());
    				
    				if (name.length() > 0 && lvl >= 0 && cnt >= 0) {
    					sArgs[0] = name;
    					sArgs[1] = Integer.toString(lvl);
    					sArgs[2] = Integer.toString(cnt);
    					addLottery(db, partSQL, sArgs);
    				} else return; // invalid item: roll back, the transaction is ended in finally
    			}
    			
    			db.setTransactionSuccessful();
    		}
    	} catch (SerializationException e) {
    		e.printStackTrace();
    	} finally {
    		db.endTransaction();
    	}
    	
	}

    private static void addLottery(SQLiteDatabase db, String partSQL, String[] sArgs) {
        if(!lookupLottery(db, sArgs[0], sArgs[1])) db.execSQL(partSQL, sArgs);
    }

    private static boolean lookupLottery(SQLiteDatabase db, String name, String lvl) {
    	boolean addLottery = false;
    	
    	String sql = "select _id from Lottery where (name=?) and (lvl=?)";
        String[] sArgs = new String[] { name, lvl };
        
        Cursor cursor = db.rawQuery(sql, sArgs);
		// Only a single match counts as present. Zero matches, or duplicates already in the table,
		// return false and let the caller insert again.
		if(cursor.getCount() != 1) cursor.close();
		else {
			cursor.moveToFirst();
			int ind = cursor.getInt(0);
			cursor.close();
			if (ind != -1) addLottery = true;
		}
        
        return addLottery;
    }

}
