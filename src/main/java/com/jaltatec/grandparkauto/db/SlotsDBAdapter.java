/*
 * Android SQLiteDatabase access to the Slots table of boost slots. It lists all slots joined with
 * their item's icon and count, and prices the next slot to unlock. It also buys, fills, clears and
 * activates slots. Each write runs in its own transaction that commits only if execSQL returns
 * normally. The constants give the meanings of the itemID, stat and activeOnLevel column values.
 * activateSlotOnLevel keeps at most one active slot per item bonusType.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.utils.BoostSlot;

import java.util.ArrayList;

public class SlotsDBAdapter {
	/**
	 * itemID value of a slot holding nothing: clearSlot writes 0, and getFullSlotsCnt counts only
	 * itemID>0.
	 */
	public static final int EMPTY_SLOT = 0;
	
	/**
	 * Values of the stat column: buySlot writes 1, and getSlotOpenCredits counts rows with stat=1.
	 */
	public static final int SLOT_CLOSED = 0;
	public static final int SLOT_OPENED = 1;
	
	/**
	 * Values of the activeOnLevel column.
	 */
	public static final int SLOT_ACTIVEONLVL = 1;
	public static final int SLOT_NOTACTIVEONLVL = 0;
	
	public static ArrayList<BoostSlot> getSlots(SQLiteDatabase db)
	{
		BoostSlot item;
		// The left join keeps empty slots, whose itemID 0 matches no Items row, so their iconSmall
		// and cnt come back null. Rows are ordered by num.
		String sql = "select Slots.*, Items.iconSmall, Items.cnt from Slots left join Items on Slots.itemID=Items._id order by num";
		
		ArrayList<BoostSlot> items = new ArrayList<BoostSlot>();	
		Cursor crItems = db.rawQuery(sql,null);
		// Columns are looked up by name, so the mapping does not depend on the column order of
		// Slots.
		if (crItems.getCount()>=1)
	    {
	    	crItems.moveToFirst();
	    	while(!crItems.isAfterLast())
	    	{
	    		item = new BoostSlot();
	    		item.setNum(crItems.getInt(crItems.getColumnIndex("num"))); 
	    		item.setCredits(crItems.getInt(crItems.getColumnIndex("credits"))); 
	    		item.setStat(crItems.getInt(crItems.getColumnIndex("stat")));
	    		item.setContent(crItems.getInt(crItems.getColumnIndex("itemID")));
	    		// A null icon (empty slot) is turned into an empty string.
	    		item.setContentIcon(crItems.getString(crItems.getColumnIndex("iconSmall")) != null ? crItems.getString(crItems.getColumnIndex("iconSmall")) : "");
	    		item.setContentCnt(crItems.getInt(crItems.getColumnIndex("cnt")));
	    		item.setActiveOnLevel(crItems.getInt(crItems.getColumnIndex("activeOnLevel")));
	    		
	    		items.add(item);
	    		crItems.moveToNext();
	    	}
	    	crItems.close();
	    }else
	    {
	    	crItems.close();
	    }	    
	    
		return items;
	}
	
	public static int getSlotOpenCredits(SQLiteDatabase db)
	{
		int res = 0;
		// This assumes slots open in num order starting at 1. With 3 slots open, it reads the
		// credits of slot 4. When every slot is open no row matches, and 0 is returned.
		String sql = "select credits from Slots where num = (select count(*) from Slots where stat=1) + 1";
		
		Cursor cr = db.rawQuery(sql,null);
		if (cr.getCount()>=1)
	    {
	    	cr.moveToFirst();
	    	while(!cr.isAfterLast())
	    	{
	    		res=cr.getInt(0);
	    		cr.moveToNext();
	    	}
	    	cr.close();
	    }else
	    {
	    	cr.close();
	    }	    
		
		return res;
	}
	
	/**
	 * Opens the slot and clears its activation flag. Nothing here checks or changes credits.
	 */
	public static void buySlot(SQLiteDatabase db, int slotNum)
	{
		String sql = "update Slots set stat=1, activeOnLevel=0 where num=?";
		String[] bindArgs = {Integer.toString(slotNum)};

	    db.beginTransaction();
	    try {
	        db.execSQL(sql, bindArgs);
	        db.setTransactionSuccessful();
	    } finally {
	        db.endTransaction();
	    }
	}
	
	public static void fillSlot(SQLiteDatabase db, int slotNum, int itemID)
	{
		String sql = "update Slots set itemID=? where num=?";
		String[] bindArgs = {Integer.toString(itemID), Integer.toString(slotNum)};
		                                                        
		db.beginTransaction();
		try {
		    db.execSQL(sql, bindArgs);
		    db.setTransactionSuccessful();
		} finally {
		    db.endTransaction();
		}
		
	}
	
	public static void activateSlotOnLevel(SQLiteDatabase db, int slotNum, int itemID, boolean activateMinBonus)
	{
		// The update applies only when no slot holding an item of the same bonusType is already
		// active. Example: slot 1 holds an active item of bonusType 2, and slot 2 holds another
		// type-2 item. Activating slot 2 matches no row, so slot 2 stays 0. If the target slot is
		// already active, the count includes itself, so nothing changes and its value stays 1.
		String setActiveSql = "update Slots set activeOnLevel=1 where (num=?) and ((select count(Slots._id) from Slots inner join Items on Slots.itemID=Items._id where (activeOnLevel=1) and (bonusType=(select bonusType from Items where _id=?)))<1)";
		String[] bindArgs = {Integer.toString(slotNum), Integer.toString(itemID)};
		String checkActiveSql = "select activeOnLevel from Slots where num=?";
		String checkActiveBindArgs[] = {Integer.toString(slotNum)};
		String setInactiveBonusSql = "update Slots set activeOnLevel=0 where _id in (select Slots._id from Slots inner join Items on Slots.itemID=Items._id where bonusType=(select bonusType from Items where _id=?))";
		String setActiveMinBonusSql = "update Slots set activeOnLevel=1 where _id in (select Slots._id from Slots inner join Items on Slots.itemID=Items._id where bonusType=(select bonusType from Items where _id=?) order by bonusVal limit 1)";
		String bonusBindArgs[] = {Integer.toString(itemID)};
		
	    db.beginTransaction();
	    try {
	        db.execSQL(setActiveSql, bindArgs);
	        int res = -1;
    		// Reads the target slot's activeOnLevel after the attempt. If slotNum does not exist,
    		// res stays -1 and nothing further happens.
    		Cursor cr = db.rawQuery(checkActiveSql,checkActiveBindArgs);
    		if(cr.getCount()>0)
    		{
    			cr.moveToFirst();
        		while(!cr.isAfterLast())
        		{
        			res=cr.getInt(0);
        			cr.moveToNext();
        		}	
    		}                                                                                                     
    		cr.close();
    		// another slot with the same bonus type is already active: reset that type
    		if(res==0)
    		{
    			db.execSQL(setInactiveBonusSql, bonusBindArgs);
    			// When the flag is set, the single slot of that bonusType with the lowest bonusVal
    			// is made active again. This may be a slot other than the one requested.
    			if(activateMinBonus)
    				db.execSQL(setActiveMinBonusSql, bonusBindArgs);
    		}
	        // Both the attempt and any reset commit together, or not at all if an exception
	        // escapes.
	        db.setTransactionSuccessful();
	    } finally {
	        db.endTransaction();
	    }
	}
	
	/**
	 * Empties the slot (itemID back to EMPTY_SLOT) and deactivates it, but leaves stat open.
	 */
	public static void clearSlot(SQLiteDatabase db, int slotNum)
	{
		String sql = "update Slots set itemID=0, activeOnLevel=0 where num=?";
		String[] bindArgs = {Integer.toString(slotNum)};
		                                                        
		db.beginTransaction();
		try {
		    db.execSQL(sql, bindArgs);
		    db.setTransactionSuccessful();
		} finally {
		    db.endTransaction();
		}
	}
	
	/**
	 * Returns 0 both for an empty slot and for a num with no row.
	 */
	public static int getSlotContent(SQLiteDatabase db, int slotNum)
	{
		int itemID = 0;
		String sql = "select itemID from Slots where num=?";
		String[] bindArgs = {Integer.toString(slotNum)};

		Cursor cr = db.rawQuery(sql,bindArgs);
	    if (cr.getCount()>=1)
	    {
	    	cr.moveToFirst();
	    	while(!cr.isAfterLast())
	    	{
	    		itemID = cr.getInt(0);
	    		cr.moveToNext();
	    	}
	    	cr.close();
	    }else
	    {
	    	cr.close();
	    }	    
		
		return itemID;
	}
	
	/**
	 * active is written as given; the values defined above are 1 and 0.
	 */
	public static void setSlotActiveOnLevel(SQLiteDatabase db, int slotNum, int active)
	{
		String sql = "update Slots set activeOnLevel=? where num=?";
		String[] bindArgs = {Integer.toString(active), Integer.toString(slotNum)};
		                                                        
		db.beginTransaction();
		try {
		    db.execSQL(sql, bindArgs);
		    db.setTransactionSuccessful();
		} finally {
		    db.endTransaction();
		}
	}
	
	/**
	 * Deactivates every slot, whatever its stat or content.
	 */
	public static void setSlotsInactiveOnLevelStart(SQLiteDatabase db)
	{
		String sql = "update Slots set activeOnLevel=0";
		                                                        
		db.beginTransaction();
		try {
		    db.execSQL(sql);
		    db.setTransactionSuccessful();
		} finally {
		    db.endTransaction();
		}
	}
	
	public static int getFullSlotsCnt(SQLiteDatabase db)
	{
		int res=0;
		// Counts slots holding an item (itemID above EMPTY_SLOT), whether or not they are open or
		// active.
		String sql = "select count(_id) from Slots where itemID>0";
		Cursor crItems = db.rawQuery(sql,null);
	    if (crItems.getCount()>=1)
	    {
	    	crItems.moveToFirst();
	    	while(!crItems.isAfterLast())
	    	{
	    		res=crItems.getInt(0);
	    		crItems.moveToNext();
	    	}	    		    	
	    }
	    crItems.close();
	    
		return res;
	}
	
	
}
