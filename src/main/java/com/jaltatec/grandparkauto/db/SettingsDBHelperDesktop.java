/*
 * Seeds the Settings table of a sqlite4java connection from the bundled settings XML. Each setting
 * element supplies a name (its id attribute) and an integer value (its text). fillSettings parses
 * the file and walks the entries. checkSetting uses lookupSetting to query by name and calls
 * addSetting only when no row exists, so rows already stored keep their current stat.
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

public class SettingsDBHelperDesktop {	
	

	public static void fillSettings(SQLiteConnection db)
	{
		int val=0;
		String name;
		String sql1 = "insert into Settings (name, stat) values (";
		String sql2 = ");";

		XmlReader xmlReader = new XmlReader();
		try {
			Element xmlRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/settings.xml"));
			
			Array<Element> settingsRoot = xmlRoot.getChildrenByName("setting");
			if(settingsRoot!=null)
			{
				if(settingsRoot.size>0)
				{
					for(int i=0;i<settingsRoot.size;i++)
					{
						name = settingsRoot.get(i).getAttribute("id", "");
						// Integer.parseInt throws NumberFormatException on non-numeric text, and
						// the SerializationException handler below does not catch it.
						val = Integer.parseInt(settingsRoot.get(i).getText());
						// An entry with an empty id or a negative value ends the whole loop, so
						// later entries are skipped. Entries handled before it have already been
						// inserted, because each insert runs as its own statement.
						if((name.length()>0)&&(val>=0))
							checkSetting(db, sql1,name,val,sql2);
						else
							return;
					}	
				}
			}	
		} catch (SerializationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Insert-if-absent: when the name is already present, the value from the XML is ignored.
	 */
	private static void checkSetting (SQLiteConnection db,String sql1, String name, int val,String sql2)
	{
		boolean exists = lookupSetting(db,name);
		if(!exists)
			addSetting(db,sql1,name,val,sql2);
	}
	
	private static boolean lookupSetting(SQLiteConnection db, String name)
	{
		int ind = -1;
		boolean res=false;
		SQLiteStatement st=null;
		String ex = "select _id from Settings where (name=?)";
        try 
        {
        	st = db.prepare(ex);
        	st.bind(1, name);
            // Any matching row moves ind away from -1, and the last row read wins.
            while(st.step()) 
            	ind = st.columnInt(0);  
        } catch (SQLiteException e) 
        {
        		// After a prepare or step failure ind is still -1, so the setting is reported as
        		// absent and the caller attempts an insert.
        		e.printStackTrace();
        }
        finally
		{
            if(st!=null){ st.dispose(); st = null;}
		}
        if(ind!=-1)
        	res=true;
		
		return res;
	}
	
	private static void addSetting(SQLiteConnection db,String sql1, String name, int val,String sql2)
	{
		SQLiteStatement st=null;
		// sql1 and sql2 wrap the value list; name and value are bound as parameters
		String ex = sql1+"?, ?"+sql2;
        try 
        {
        	st = db.prepare(ex);
        	st.bind(1, name);
        	st.bind(2, val);
            // A single step executes the insert, and its result is not checked.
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
	
	
	
}
