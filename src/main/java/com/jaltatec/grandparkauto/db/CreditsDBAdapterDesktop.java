/*
 * Reads credit-package rows from the Credits table through a sqlite4java connection into
 * CreditsPackage objects. Each public method opens the connection if it is closed, prepares one
 * statement, steps through its rows and disposes the statement in finally. Columns are read by
 * position, so the code relies on select * returning _id, sku, base, bonus, money and icon in that
 * order.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.CreditsPackage;

import java.util.ArrayList;

public class CreditsDBAdapterDesktop 
{
	
	public static ArrayList<CreditsPackage> getCreditsPackages(SQLiteConnection con)
	{
		SQLiteStatement st = null;
		final String GET_PACKAGES_STATEMENT = "select * from Credits order by base";
		
		ArrayList<CreditsPackage> credits = new ArrayList<CreditsPackage>();
		
		try
		{
			if(!con.isOpen())
				con.open();
						
			st = con.prepare(GET_PACKAGES_STATEMENT);
			
			while(st.step())
			{
				CreditsPackage credit = new CreditsPackage();
	
				credit.setId(st.columnInt(0));
				credit.setSku(st.columnString(1));
				credit.setBaseVal(st.columnInt(2));
				credit.setBonusVal(st.columnInt(3));
				credit.setPriceVal((float)st.columnDouble(4));
				credit.setIcon(st.columnString(5));
				
				credits.add(credit);
			}
		}
		catch (SQLiteException e)
		{
			// On a query error the trace is printed and the packages read so far are returned.
			e.printStackTrace();
		}
		finally
		{
			if(st != null)
				st.dispose();
		}
		
		return credits;
	}
	
	
	public static ArrayList<String> getCreditsPackagesTexturePathes(SQLiteConnection con)
	{
		SQLiteStatement st = null;
		final String GET_PATHES_STATEMENT = "select icon from Credits";
		
		ArrayList<String> pathes = new ArrayList<String>();
		
		try
		{
			if(!con.isOpen())
				con.open();
						
			st = con.prepare(GET_PATHES_STATEMENT);
			
			while(st.step())
				pathes.add(st.columnString(0));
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
		
		return pathes;
	}	
	
	
	/**
	 * This method returns a set of credits from package.
	 * 
	 * @param con Database connection.
	 * @param sku The sku id of package.
	 * @return CreditsPackage object, or null if not found.
	 */
	public static CreditsPackage getCreditsPackageBySku(SQLiteConnection con, String sku)
	{
		SQLiteStatement st = null;
		final String GET_PACKAGE_STATEMENT = "select * from Credits where sku=?";
		
		CreditsPackage credit = null;
		
		try
		{
			if(!con.isOpen())
				con.open();
						
			st = con.prepare(GET_PACKAGE_STATEMENT);
			// The sku is bound to the single placeholder, using a 1-based index.
			st.bind(1, sku);
			
			// Each row overwrites credit, so the last matching row wins and no match leaves null.
			while(st.step())
			{
				credit = new CreditsPackage();
	
				credit.setId(st.columnInt(0));
				credit.setSku(st.columnString(1));
				credit.setBaseVal(st.columnInt(2));
				credit.setBonusVal(st.columnInt(3));
				credit.setPriceVal((float)st.columnDouble(4));
				credit.setIcon(st.columnString(5));			
			}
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
		
		return credit;
	}	
	

	public static CreditsPackage getBestPackage(SQLiteConnection con, int credits)
	{
		SQLiteStatement st = null;
		// The int amount is placed straight into the SQL text. Ordering by base+bonus with limit 1
		// picks the smallest total that still covers it; for example, totals of 100, 250 and 500
		// with a request of 200 give the 250 package.
		String GET_BEST_STATEMENT = "select * from Credits where (base+bonus>=" + credits + ") order by (base+bonus) limit 1";
		
		CreditsPackage credit = null;
		
		try
		{	
			if(!con.isOpen())
				con.open();
						
			st = con.prepare(GET_BEST_STATEMENT);
			
			while(st.step())
			{
				credit = new CreditsPackage();
	
				credit.setId(st.columnInt(0));
				credit.setSku(st.columnString(1));
				credit.setBaseVal(st.columnInt(2));
				credit.setBonusVal(st.columnInt(3));
				credit.setPriceVal((float)st.columnDouble(4));
				credit.setIcon(st.columnString(5));			
			}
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
		
		// Covers both the case of no qualifying package and a query error before any row is read,
		// returning the largest package instead.
		if(credit == null)
			credit = getMaxPackage(con);
		
		return credit;
	}
	
	
	/**
	 * Opens no connection itself; its only caller, getBestPackage, has already opened it. Returns
	 * null when the table is empty or the query fails.
	 */
	private static CreditsPackage getMaxPackage(SQLiteConnection con)
	{
		SQLiteStatement st = null;
		final String GET_PACKAGE_STATEMENT = "select * from Credits order by (base+bonus) desc limit 1";
		
		CreditsPackage credit = null;
		
		try
		{			
			st = con.prepare(GET_PACKAGE_STATEMENT);
			
			while(st.step())
			{
				credit = new CreditsPackage();
	
				credit.setId(st.columnInt(0));
				credit.setSku(st.columnString(1));
				credit.setBaseVal(st.columnInt(2));
				credit.setBonusVal(st.columnInt(3));
				credit.setPriceVal((float)st.columnDouble(4));
				credit.setIcon(st.columnString(5));				
			}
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
		
		return credit;
	}	

}
