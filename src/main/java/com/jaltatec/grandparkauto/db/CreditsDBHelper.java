package com.jaltatec.grandparkauto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import com.badlogic.gdx.utils.SerializationException;

/**
 * Loads credit packages from credits.xml into the Credits table. Existing skus are skipped and
 * never updated.
 */
public class CreditsDBHelper 
{
	
	/**
	 * This method fills data from credits.xml into the Credits table.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 */	
	public static void fillCredits(SQLiteDatabase database)
	{
		final String ADD_CREDIT_STATEMENT = "insert into Credits (sku, base, bonus, money, icon) values (?, ?, ?, ?, ?);";
		String[] addCredits = new String[5];
		
		// One transaction for all packages. An invalid entry returns before
		// setTransactionSuccessful, so nothing from this run is kept.
		database.beginTransaction();
		
		try
		{
			XmlReader reader = new XmlReader();
			Element creditsXml = reader.parse(Gdx.files.internal("data/xml/general/credits.xml"));
			Array<Element> creditsArray = creditsXml.getChildrenByName("credit");

			if((creditsArray != null) && (creditsArray.size > 0))
			{										
				for(int i = 0; i < creditsArray.size; i++)
				{
					String sku,
						   icon;
					
					int base;
					int bonus;
					
					float money;
					
					sku = creditsArray.get(i).getAttribute("sku", "");
					base = creditsArray.get(i).getInt("base", -1);
					bonus = creditsArray.get(i).getInt("bonus", -1);
					money = creditsArray.get(i).getFloat("money", -1);
					icon = creditsArray.get(i).get("icon", "");
					
					// Only sku, icon, base and money are checked. bonus is stored as read, -1 when
					// absent.
					if((icon.length() > 0) && (sku.length() > 0) && (base >= 0) && (money >= 0))
					{
						addCredits[0] = sku;
						addCredits[1] = Integer.toString(base);
						addCredits[2] = Integer.toString(bonus);
						// money is stored as Float.toString text, e.g. 0.99f becomes "0.99".
						addCredits[3] = Float.toString(money);
						addCredits[4] = icon;
						
						addCredit(database, ADD_CREDIT_STATEMENT, addCredits);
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
	 * This method inserts data about credit package to database. Called only
	 * by fillCredits() method.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 * @param addStatement Statement for inserting data.
	 * @param addValues Values for insert.
	 */	
	private static void addCredit(SQLiteDatabase database, String addStatement, String[] addValues)
	{
		// Inserts only when the sku is absent, so a repeated load leaves existing rows unchanged.
		if(!lookupCredit(database, addValues[0]))
			database.execSQL(addStatement, addValues);
	}
	
	
	/**
	 * This method lookups credit package in database. Called only by addCredit() method.
	 * 
	 * @param database Instance of SQLiteDatabase object.
	 * @param sku The sku of package.
	 * @return If row is found - true; else - false.
	 */	
	private static boolean lookupCredit(SQLiteDatabase database, String sku)
	
	{
		String lookupStatement = "select sku from Credits where (sku=?)";
		String[] lookupValues = {sku};
		
		int id = -1;
		boolean result = false;
		
		Cursor cursor = database.rawQuery(lookupStatement, lookupValues);
		
		// Found means exactly one row with this sku.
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
