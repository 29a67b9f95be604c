/*
 * Desktop counterpart of the Android slot adapter, running the same queries on a sqlite4java
 * connection. Each method opens the connection if it is closed and prepares a statement. It steps
 * the statement and disposes of it in finally. Slot numbers and item ids are concatenated into the
 * SQL text instead of being bound. SQLiteException is printed and swallowed, so readers then
 * return their defaults (an empty list or 0). No explicit transaction is opened, so each statement
 * stands on its own.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.BoostSlot;

import java.util.ArrayList;

public class SlotsDBAdapterDesktop {
	public static final int EMPTY_SLOT = 0;
	
	public static final int SLOT_CLOSED = 0;
	public static final int SLOT_OPENED = 1;
	
	public static final int SLOT_ACTIVEONLVL = 1;
	public static final int SLOT_NOTACTIVEONLVL = 0;
	
	public static ArrayList<BoostSlot> getSlots(SQLiteConnection db)
	{
		BoostSlot item;
		SQLiteStatement st=null;
		String sql = "select Slots.*, Items.iconSmall, Items.cnt from Slots left join Items on Slots.itemID=Items._id order by num";
		
		ArrayList<BoostSlot> items = new ArrayList<BoostSlot>();	
		try {
			// Opens a closed connection on demand and leaves it open afterwards.
			if(!db.isOpen())
				db.open();
			st = db.prepare(sql);
			// columns: Slots._id, num, credits, stat, itemID, activeOnLevel, iconSmall, cnt
			while(st.step())
	    	{
	    		item = new BoostSlot();
	    		// Positional indexes follow the column order of Slots; adding or reordering
	    		// columns there shifts them. The Android adapter looks columns up by name instead.
	    		item.setNum(st.columnInt(1)); 
	    		item.setCredits(st.columnInt(2)); 
	    		item.setStat(st.columnInt(3));
	    		item.setContent(st.columnInt(4));
	    		// A null icon (empty slot, no joined Items row) becomes an empty string.
	    		item.setContentIcon(st.columnString(6) != null ? st.columnString(6) : "");
	    		item.setContentCnt(st.columnInt(7));
	    		item.setActiveOnLevel(st.columnInt(5));
	    		
	    		items.add(item);
	    		
	    	}
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		 finally
		 {
            if (st!=null) {st.dispose(); st = null;}
		 }
		 
		return items;
	}
	
	public static int getSlotOpenCredits(SQLiteConnection db)
	{
		int res = 0;
		// Same rule as the Android adapter: with 3 open slots this reads slot 4's credits, and it
		// returns 0 when no slot is left.
		String sql = "select credits from Slots where num = (select count(*) from Slots where stat=1) + 1";
		SQLiteStatement st=null;
                    try {
                            if (!db.isOpen())
                                    db.open();
                            st = db.prepare(sql);
                            // The loop keeps the last row's value. The subquery yields at most one
                            // num.
                            while(st.step()) {
                            		res = st.columnInt(0);
                            }
                    }  catch(SQLiteException e) {
                            e.printStackTrace();
                    } finally {
                            if (st!=null) {st.dispose(); st = null;}
                    }
		return res;
	}
	
	public static void buySlot(SQLiteConnection db, int slotNum)
	{
		// slotNum is written into the SQL text; for example, 3 gives "where num=3".
		String sql = "update Slots set stat=1, activeOnLevel=0 where num="+slotNum;

		SQLiteStatement st=null;
        try {
                if (!db.isOpen())
                        db.open();
                st = db.prepare(sql);
                st.step();
        } catch (SQLiteException e) {
                e.printStackTrace();
        } finally {
                if (st!=null) {st.dispose(); st = null;}
        }	    
	}
	
	public static void fillSlot(SQLiteConnection db, int slotNum, int itemID)
	{
		// Both numbers are inlined. For example, itemID 7 and slot 2 give "set itemID=7 where
		// num=2".
		String sql = "update Slots set itemID="+itemID+" where num="+slotNum;
		
		SQLiteStatement st=null;
        try {
                if (!db.isOpen())
                        db.open();
                st = db.prepare(sql);
                st.step();
        } catch (SQLiteException e) {
                e.printStackTrace();
        } finally {
                if (st!=null) {st.dispose(); st = null;}
        }	    
		
	}
	
	public static void activateSlotOnLevel(SQLiteConnection db, int slotNum, int itemID, boolean activateMinBonus)
	{
		// Conditional activation: it applies only if no slot holding an item of the same bonusType
		// is already active. See the reset below when it is blocked.
		String setActiveSql = "update Slots set activeOnLevel=1 where (num="+slotNum+") and ((select count(Slots._id) from Slots inner join Items on Slots.itemID=Items._id where (activeOnLevel=1) and (bonusType=(select bonusType from Items where _id="+itemID+")))<1)";
		String checkActiveSql = "select activeOnLevel from Slots where num="+slotNum;
		String setInactiveBonusSql = "update Slots set activeOnLevel=0 where _id in (select Slots._id from Slots inner join Items on Slots.itemID=Items._id where bonusType=(select bonusType from Items where _id="+itemID+"))";
		String setActiveMinBonusSql = "update Slots set activeOnLevel=1 where _id in (select Slots._id from Slots inner join Items on Slots.itemID=Items._id where bonusType=(select bonusType from Items where _id="+itemID+") order by bonusVal limit 1)";
		SQLiteStatement st=null;
        try {
                if (!db.isOpen())
                        db.open();
                st = db.prepare(setActiveSql);
                st.step();
                int res = -1;
                // The previous statement is disposed of before st is reassigned, since the finally
                // block only disposes of whichever statement st holds last.
                st.dispose();
                st = db.prepare(checkActiveSql);
                // res ends as the slot's activeOnLevel, or -1 if the num has no row.
                while(st.step())
                {
                	res = st.columnInt(0);
                }
                // another slot with the same bonus type is already active: reset that type
                if(res==0)
                {
                	st.dispose();
                	st = db.prepare(setInactiveBonusSql);
                	st.step();
                	if(activateMinBonus)
                	{
                		st.dispose();
                		// Reactivates the one slot of that bonusType with the lowest bonusVal.
                		st = db.prepare(setActiveMinBonusSql);
                    	st.step();
                	}
                		
                }
        } catch (SQLiteException e) {
                // An exception midway leaves the earlier updates applied, because each statement
                // was stepped separately.
                e.printStackTrace();
        } finally {
                if (st!=null) {st.dispose(); st = null;}
        }	    
		
	}
	
	public static void clearSlot(SQLiteConnection db, int slotNum)
	{
		// Empties the slot and deactivates it, but leaves stat open.
		String sql = "update Slots set itemID=0, activeOnLevel=0 where num="+slotNum;
		SQLiteStatement st=null;
        try 
        {
        	if (!db.isOpen())
                db.open();
            st = db.prepare(sql);
            st.step();
        } catch (SQLiteException e) 
        {
        		e.printStackTrace();
        }
        finally
		{
            if(st!=null){ st.dispose(); st = null;}
		}		
	}
	
	public static int getSlotContent(SQLiteConnection db, int slotNum)
	{
		int itemID = 0;
		// Returns 0 both when the slot is empty and when the num has no row.
		String sql = "select itemID from Slots where num="+slotNum;
		SQLiteStatement st=null;
		  try 
		  {
			    if (!db.isOpen())
		                db.open();
		        st = db.prepare(sql);
		        while(st.step()) 
		        	itemID = st.columnInt(0);  
		  } catch (SQLiteException e) 
		  {
		    	e.printStackTrace();
		  }
		  finally
		  {
		        if(st!=null){ st.dispose(); st = null;}
		  }
		
		return itemID;
	}
	
	public static void setSlotActiveOnLevel(SQLiteConnection db, int slotNum, int active)
	{
		// active is inlined as given; the values defined above are 1 and 0.
		String sql = "update Slots set activeOnLevel="+active+" where num="+slotNum;
		SQLiteStatement st=null;
		try 
		{
			if (!db.isOpen())
		        db.open();
			st = db.prepare(sql);
			st.step();
		} catch (SQLiteException e) 
		{
			   	e.printStackTrace();
		}
		finally
		{
		    if(st!=null){ st.dispose(); st = null;}
		}		    
	}
	
	public static void setSlotsInactiveOnLevelStart(SQLiteConnection db)
	{
		// Deactivates every slot, whatever its stat or content.
		String sql = "update Slots set activeOnLevel=0";
		SQLiteStatement st=null;
		try 
		{
			if (!db.isOpen())
		        db.open();
			st = db.prepare(sql);
			st.step();
		} catch (SQLiteException e) 
		{
			   	e.printStackTrace();
		}
		finally
		{
		    if(st!=null){ st.dispose(); st = null;}
		}		    		    		                                                        
		
	}
	
	public static int getFullSlotsCnt(SQLiteConnection db)
	{
		int cnt=0;
		// Counts slots holding an item (itemID greater than EMPTY_SLOT).
		String sql = "select count(_id) from Slots where itemID>0";
		SQLiteStatement st=null;
		  try 
		  {
			    if (!db.isOpen())
		                db.open();
		        st = db.prepare(sql);
		        while(st.step()) 
		        	cnt = st.columnInt(0);  
		  } catch (SQLiteException e) 
		  {
		    	e.printStackTrace();
		  }
		  finally
		  {
		        if(st!=null){ st.dispose(); st = null;}
		  }
		
		return cnt;
	}
	
	
}
