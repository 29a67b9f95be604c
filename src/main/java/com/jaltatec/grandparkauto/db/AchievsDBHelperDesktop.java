/*
 * Loads achievement definitions from the bundled achievs.xml into the Achievs table through a
 * sqlite4java connection. fillAchievs parses each achievement element and passes it to
 * checkAchiev. checkAchiev asks lookupAchiev whether that num already has a row, and only new nums
 * reach addAchiev for insertion, so existing rows are left unchanged. No transaction is opened, so
 * each insert stands on its own.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import com.badlogic.gdx.utils.SerializationException;

public class AchievsDBHelperDesktop 
{
	
	public static void fillAchievs(SQLiteConnection con)
	{
		final String ADD_ACHIEV_STATEMENT_1 = "insert into Achievs (num, type, detail, prizes, altPrizes) values (";
		final String ADD_ACHIEV_STATEMENT_2 = ");";
		
		XmlReader reader = new XmlReader();
		
		try
		{
			Element achievsXml = reader.parse(Gdx.files.internal("data/xml/general/achievs.xml"));
			Array<Element> achievsArray = achievsXml.getChildrenByName("achievement");			
			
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
					
					// An entry counts as valid only with a non-negative id, type and detail and
					// non-empty prizes and altPrizes. The first invalid entry stops the loop:
					// entries before it are already inserted and every entry after it is skipped.
					if((num >= 0) && (type >= 0) && (detail >= 0) && (prizes.length() > 0) && (altPrizes.length() > 0))
						checkAchiev( con, ADD_ACHIEV_STATEMENT_1, num, type, detail, prizes, altPrizes,
								     ADD_ACHIEV_STATEMENT_2 );
					else
						break;
				}
			}
		}
		catch(SerializationException e)
		{
			// Parse errors are printed and swallowed, so the caller gets no signal that loading
			// failed.
			e.printStackTrace();
		}
	}
	
	
	private static void checkAchiev( SQLiteConnection con, String addStatement_1, int num, int type, int detail, 
							   String prizes, String altPrizes, String addStatement_2 )
	{
		boolean result = false;
		
		result = lookupAchiev(con, num);
		
		if(!result)
			addAchiev( con, addStatement_1, num, type, detail, prizes, altPrizes, addStatement_2 );
	}
	
	
	/**
	 * This method lookups achievement in database. Called only by checkAchiev() method.
	 *
	 * @param con Database connection.
	 * @param num Achievement number.
	 * @return If row is found - true; else - false.
	 */	
	private static boolean lookupAchiev(SQLiteConnection con, int num)
	{
		SQLiteStatement st = null;
		String lookStatement = "select _id from Achievs where (num=" + num + ")";
		
		// id stays -1 when no row matches or the query throws, so both cases report the
		// achievement as absent; with several matching rows the last _id read wins.
		int id = -1;
		boolean result = false;
		
		try
		{
			st = con.prepare(lookStatement);
			
			while(st.step())
				id = st.columnInt(0);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(st != null)
				st.dispose();
		}
		
		if(id != -1)
			result = true;
		
		return result;
	}
	
	
	private static void addAchiev( SQLiteConnection con, String addStatement_1, int num, int type, 
								   int detail, String prizes, String altPrizes, String addStatement_2 )
	{
		SQLiteStatement st = null;
		// Joins the two fixed halves around five placeholders, whose 1-based indexes match the
		// binds below.
		String addStatement = addStatement_1 + "?, ?, ?, ?, ?" + addStatement_2;
		
		try
		{
			st = con.prepare(addStatement);
			st.bind(1, num);
			st.bind(2, type);
			st.bind(3, detail);
			st.bind(4, prizes);
			st.bind(5, altPrizes);
			// A single step executes the insert; finally disposes the statement whether or not it
			// succeeded.
			st.step();
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(st != null)
				st.dispose();
		}
	}
	
}
