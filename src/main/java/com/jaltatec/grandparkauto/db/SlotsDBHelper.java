/*
 * Syncs the Android Slots table with the bundled slots XML inside one transaction. Each slot
 * element gives num (id attribute), credits, stat, content and active, each defaulting to -1 when
 * missing. addSlot uses lookupSlot to test whether the num exists. An existing row gets only its
 * credits updated; a new one is inserted with all five values.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import com.badlogic.gdx.utils.SerializationException;

public class SlotsDBHelper {

	public static void fillSlots(SQLiteDatabase db)
	{
		String i_sql = "insert into Slots (num, credits, stat, itemID, activeOnLevel) values (?, ?, ?, ?, ?);";
		String u_sql = "update Slots set credits=? where num=?;";
		int num,credits, stat, content, active;
		// The argument arrays are reused across iterations. This works because each execSQL runs
		// before the next entry overwrites them.
		String i_bindArgs[] = new String[5];
		String u_bindArgs[] = new String[2];
		
		db.beginTransaction();
		try{
			XmlReader xmlReader = new XmlReader();
			Element xmlRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/slots.xml"));
			
			Array<Element> slotsRoot = xmlRoot.getChildrenByName("slot");
			if(slotsRoot!=null)
			{
				if(slotsRoot.size>0)
				{
					for(int i=0;i<slotsRoot.size;i++)
					{
						num = slotsRoot.get(i).getIntAttribute("id", -1);
						credits = slotsRoot.get(i).getInt("credits", -1);
						stat = slotsRoot.get(i).getInt("stat", -1);
						content = slotsRoot.get(i).getInt("content", -1);
						active = slotsRoot.get(i).getInt("active", -1);
						// Only num and credits are validated. A missing stat, content or active is
						// inserted as -1; for example, a slot with no active element gets
						// activeOnLevel -1.
						if((num>=0)&&(credits>=0))
						{
							i_bindArgs[0] = Integer.toString(num);
							i_bindArgs[1] = Integer.toString(credits);
							i_bindArgs[2] = Integer.toString(stat);
							i_bindArgs[3] = Integer.toString(content);
							i_bindArgs[4] = Integer.toString(active);
							
							u_bindArgs[0] = Integer.toString(credits);
							u_bindArgs[1] = Integer.toString(num);
							addSlot(db, i_sql, i_bindArgs, u_sql, u_bindArgs);
						}
						else
							return;
					}
					// The commit happens only after every entry has been written. A SerializationException
					// or an early return discards the whole batch.
					db.setTransactionSuccessful();
				}
			}	
		} catch (SerializationException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	private static void addSlot (SQLiteDatabase db,String i_sql, String[] i_bindArgs, String u_sql, String[] u_bindArgs)
	{
		// Element 0 of the insert arguments is the slot num.
		boolean exists = lookupSlot(db,i_bindArgs[0]);
		// Existing slots keep their stat, itemID and activeOnLevel, and only the price is
		// refreshed.
		if(exists)
			db.execSQL(u_sql, u_bindArgs);
		else
			db.execSQL(i_sql, i_bindArgs);
	}
	
	private static boolean lookupSlot(SQLiteDatabase db, String num)
	{
		boolean res=false;
		int ind=-1;
		
		String ex = "select _id from Slots where (num=?)";
		String[] ex_bindArgs = {num};
		
		Cursor c = db.rawQuery(ex,ex_bindArgs);
		// Only exactly one matching row counts as existing. Zero rows, or duplicate rows for the
		// same num, return false and lead to another insert.
		if (c.getCount()==1) 
		{
			c.moveToFirst();
			ind=c.getInt(0);
			c.close();
			if(ind!=-1)
				res=true;
		}else
		{
			c.close();
		}
		
		return res;
	}

}
