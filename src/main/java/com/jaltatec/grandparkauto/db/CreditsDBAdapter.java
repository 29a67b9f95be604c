/*
 * Reads credit-package rows from the Credits table on Android into CreditsPackage objects. Each
 * public method runs one rawQuery, walks the cursor from the first row to the last copying columns
 * by name, and closes the cursor on both the empty and the non-empty path. getBestPackage picks
 * the smallest package that covers a requested amount. When no package is big enough it falls back
 * to getMaxPackage, which returns the largest one.
 */
package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatec.grandparkauto.utils.CreditsPackage;

import java.util.ArrayList;

/** 
 * This class reads credits packages data from the Credits table.
 *
 */

public class CreditsDBAdapter
{
	
	/**
	 * This method returns list of available credits packages.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 */
	public static ArrayList<CreditsPackage> getCreditsPackages(SQLiteDatabase database)
	{
		// Rows come back ordered by base, ascending; an empty table yields an empty list, never
		// null.
		String getPackages = "select * from Credits order by base";
		ArrayList<CreditsPackage> credits = new ArrayList<CreditsPackage>();
		
		Cursor cursor = database.rawQuery(getPackages, null);
		
		if(cursor.getCount() < 1)
			cursor.close();
		else
		{
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast())
			{
				CreditsPackage credit = new CreditsPackage();

				credit.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				credit.setSku(cursor.getString(cursor.getColumnIndex("sku")));
				credit.setBaseVal(cursor.getInt(cursor.getColumnIndex("base")));
				credit.setBonusVal(cursor.getInt(cursor.getColumnIndex("bonus")));
				credit.setPriceVal(cursor.getFloat(cursor.getColumnIndex("money")));
				credit.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				
				credits.add(credit);
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return credits;
	}
	
	
	/**
	 * This method returns list of path to textures of available credits packages.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 */
	public static ArrayList<String> getCreditsPackagesTexturePathes(SQLiteDatabase database)
	{
		// There is no order by, so the paths come back in whatever order SQLite returns them.
		String getPathes = "select icon from Credits";
		ArrayList<String> pathes = new ArrayList<String>();
		
		Cursor cursor = database.rawQuery(getPathes, null);
		
		if(cursor.getCount() < 1)
			cursor.close();
		else
		{
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast())
			{
				pathes.add(cursor.getString(cursor.getColumnIndex("icon")));
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return pathes;
	}	
	
	
	/**
	 * This method returns a set of credits from package.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 * @param sku The sku id of package.
	 * @return CreditsPackage object, or null if not found.
	 */
	public static CreditsPackage getCreditsPackageBySku(SQLiteDatabase database, String sku)
	{
		CreditsPackage credit = null;
		
		String getPackage = "select * from Credits where sku=?";
		String[] getValues = {sku};
		
		Cursor cursor = database.rawQuery(getPackage, getValues);
		
		if(cursor.getCount() < 1)
			cursor.close();
		else
		{
			cursor.moveToFirst();
			
			// Each row overwrites credit, so if several rows share the sku the last one read is
			// returned; no matching row leaves it null.
			while(!cursor.isAfterLast())
			{
				credit = new CreditsPackage();

				credit.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				credit.setSku(cursor.getString(cursor.getColumnIndex("sku")));
				credit.setBaseVal(cursor.getInt(cursor.getColumnIndex("base")));
				credit.setBonusVal(cursor.getInt(cursor.getColumnIndex("bonus")));
				credit.setPriceVal(cursor.getFloat(cursor.getColumnIndex("money")));
				credit.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return credit;
	}


	/**
	 * Returns the package with the smallest base+bonus that is at least credits. For example, with
	 * totals of 100, 250 and 500, a request of 200 returns the 250 package, while a request of 600
	 * matches nothing and falls back to the 500 package. Returns null only when the table is
	 * empty.
	 */
	public static CreditsPackage getBestPackage(SQLiteDatabase database, int credits)
	{
		CreditsPackage credit = null;
		
		// rawQuery binds the argument as text, so the casts force a numeric comparison of the sum
		// against the requested amount; limit 1 keeps only the smallest qualifying total.
		String getPackage = "select * from Credits where (cast(base as integer)+cast(bonus as integer))>=cast(? as integer) order by (base+bonus) limit 1";
		String[] getValues = {Integer.toString(credits)};
		
		Cursor cursor = database.rawQuery(getPackage, getValues);
		
		if(cursor.getCount() < 1)
		{
			cursor.close();
			// No package reaches the requested amount, so the largest one is offered instead.
			credit = getMaxPackage(database);
		}
		else
		{
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast())
			{
				credit = new CreditsPackage();

				credit.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				credit.setSku(cursor.getString(cursor.getColumnIndex("sku")));
				credit.setBaseVal(cursor.getInt(cursor.getColumnIndex("base")));
				credit.setBonusVal(cursor.getInt(cursor.getColumnIndex("bonus")));
				credit.setPriceVal(cursor.getFloat(cursor.getColumnIndex("money")));
				credit.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				
				cursor.moveToNext();
			}
			
			cursor.close();
			
			if(credit == null)
				credit = getMaxPackage(database);
		}
		
		return credit;
	}
	
	/**
	 * Returns the row with the largest base+bonus, or null when Credits is empty.
	 */
	private static CreditsPackage getMaxPackage(SQLiteDatabase database)
	{
		CreditsPackage credit = null;
		
		String getPackage = "select * from Credits order by (base+bonus) desc limit 1";
		
		Cursor cursor = database.rawQuery(getPackage, null);
		
		if(cursor.getCount() < 1)
			cursor.close();
		else
		{
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast())
			{
				credit = new CreditsPackage();

				credit.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				credit.setSku(cursor.getString(cursor.getColumnIndex("sku")));
				credit.setBaseVal(cursor.getInt(cursor.getColumnIndex("base")));
				credit.setBonusVal(cursor.getInt(cursor.getColumnIndex("bonus")));
				credit.setPriceVal(cursor.getFloat(cursor.getColumnIndex("money")));
				credit.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return credit;
	}
}
