package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import com.badlogic.gdx.utils.SerializationException;

/**
 * Loads achievement definitions from achievs.xml into the Achievs table, matching existing rows by
 * num.
 */
public class AchievsDBHelper
{
	
	/**
	 * This method fills data from achievs.xml into the Achievs table.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 */
	public static void fillAchievs(SQLiteDatabase database)
	{
		final String ADD_ACHIEV_STATEMENT = "insert into Achievs (num, type, detail, prizes, altPrizes) values (?, ?, ?, ?, ?);";
		final String UPDATE_ACHIEV_STATEMENT = "update Achievs set type=?, detail=?, prizes=?, altPrizes=? where num=?;";
		
		String[] addAchievs = new String[5];
		String[] updateAchievs = new String[5];
				
		// All inserts and updates share one transaction. It is marked successful only after every
		// entry passes validation, so the table changes all or nothing.
		database.beginTransaction();
		
		try
		{
			XmlReader reader = new XmlReader();
			Element achievsXml = reader.parse(Gdx.files.internal("data/xml/general/achievs.xml"));
			Array<Element> achievsArray = achievsXml.getChildrenByName("achievement");			
			
			// With no achievement elements the transaction is never marked successful, so
			// endTransaction commits nothing.
			if((achievsArray != null) && (achievsArray.size > 0))
			{
				for(int i = 0; i < achievsArray.size; i++)
				{
					int num,
						type,
						detail;
					
					String prizes,
						   altPrizes;
					
					num  = achievsArray.get(i).getIntAttribute("id", -1);
					type = achievsArray.get(i).getInt("type", -1);
					detail = achievsArray.get(i).getInt("detail", -1);
					prizes = achievsArray.get(i).get("prizes", "");
					altPrizes = achievsArray.get(i).get("altPrizes", "");
					
					// id, type and detail must be non-negative and both prize strings non-empty.
					// Missing values default to -1 or "" and so fail here.
					if((num >= 0) && (type >= 0) && (detail >= 0) && (prizes.length() > 0) && (altPrizes.length() > 0))
					{
						addAchievs[0] = Integer.toString(num);
						addAchievs[1] = Integer.toString(type);
						addAchievs[2] = Integer.toString(detail);
						addAchievs[3] = prizes;
						addAchievs[4] = altPrizes;
						
						// num goes last here to match the where clause of UPDATE_ACHIEV_STATEMENT.
						updateAchievs[0] = Integer.toString(type);
						updateAchievs[1] = Integer.toString(detail);
						updateAchievs[2] = prizes;
						updateAchievs[3] = altPrizes;
						updateAchievs[4] = Integer.toString(num);
						
						addAchiev(database, ADD_ACHIEV_STATEMENT, addAchievs, UPDATE_ACHIEV_STATEMENT,
									 updateAchievs);
					}
					else
						return; // invalid entry: leave the transaction uncommitted
				}
				
				database.setTransactionSuccessful();
			}
			
		}
		catch(SerializationException e)
		{
			e.printStackTrace();
		}
		finally
		{
			database.endTransaction();
		}
	}
	
	
	/**
	 * This method inserts or updates data about achievement to database. Called only
	 * by fillAchievs() method.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 * @param addStatement Statement for inserting data.
	 * @param addValues Values for insert.
	 * @param updateStatement Statement for updating data.
	 * @param updateValues Values for update.
	 */		
	private static void addAchiev(SQLiteDatabase database, String addStatement, String[] addValues, 
								   String updateStatement, String[] updateValues)
	{
		// An existing num is updated in place, so loading the XML again refreshes rows instead of
		// duplicating them.
		if(lookupAchiev(database, addValues[0]))
			database.execSQL(updateStatement, updateValues);
		else
			database.execSQL(addStatement, addValues);
	}
	
	
	/**
	 * This method lookups achievement in database. Called only by addAchiev() method.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 * @param num Achievement number.
	 * @return If row is found - true; else - false.
	 */	
	private static boolean lookupAchiev(SQLiteDatabase database, String num)
	{
		String lookupStatement = "select _id from Achievs where (num=?)";
		String[] lookupValues = {num};
		
		int id = -1;
		boolean result = false;
		
		Cursor cursor = database.rawQuery(lookupStatement, lookupValues);
		
		// Only exactly one matching row counts as found. Zero or several rows give false, which
		// leads to an insert.
		if(cursor.getCount() != 1)
			cursor.close();
		else
		{
			cursor.moveToFirst();
			id = cursor.getInt(0);
			cursor.close();
			
			if(id != -1)
				result = true;
		}
		
		return result;
	}

}
