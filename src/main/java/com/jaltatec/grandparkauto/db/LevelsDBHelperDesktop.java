/*
 * Seeds the LevelStat table from the bundled levels.xml through a sqlite4java connection.
 * fillLevelStat reads and validates each level element, then hands it to checkLevelStat.
 * checkLevelStat inserts the level through addLevelStat only when lookupLevelStat finds no row
 * with the same name, so running it again leaves existing rows as they are. Each insert is a
 * separate statement with no enclosing transaction, and failures are printed rather than thrown.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.badlogic.gdx.utils.SerializationException;

public class LevelsDBHelperDesktop {
	
	/**
	 * Each numeric value falls back to -1 when absent, and any -1 or an empty id fails the check
	 * below. The loop then stops at that level, so levels before it stay inserted and levels after
	 * it are skipped.
	 */
	public static void fillLevelStat(SQLiteConnection db) {
    	
    	String partSQL1 = "insert into LevelStat (name, pcnt, scnt, oscnt, oscnt2, stat, creditsCoef, winLottery) values (";
    	String partSQL2 = ");";

    	XmlReader xmlReader = new XmlReader();
    	
    	try {
			XmlReader.Element xmlRoot = xmlReader.parse(Gdx.files.internal("data/xml/general/levels.xml"));
			Array<XmlReader.Element> levelsRoot = xmlRoot.getChildrenByName("level");
			if (levelsRoot != null && levelsRoot.size > 0) {
				for (int i = 0; i < levelsRoot.size; i++) {
					String name = levelsRoot.get(i).getAttribute("id", "");
					int scnt = levelsRoot.get(i).getInt("stars", -1);
					int pcnt = levelsRoot.get(i).getInt("points", -1);
					int oscnt = levelsRoot.get(i).getInt("openedStars", -1);
					int oscnt2 = levelsRoot.get(i).getInt("openedStars2", -1);
					int stat = levelsRoot.get(i).getInt("stat", -1);
					float creditsCoef = levelsRoot.get(i).getFloat("creditsCoef", -1f);
					int lottery = levelsRoot.get(i).getInt("winLottery", -1);
					
					// creditsCoef only has to exceed -1, so a value such as -0.5 still passes
					// while -1 or below stops the loop.
					if (name.length() > 0 && scnt >= 0 && pcnt >= 0 && oscnt >= 0 && oscnt2 >= 0 && stat >= 0 && creditsCoef > -1f && lottery >= 0)
						checkLevelStat(db, partSQL1, name, pcnt, scnt, oscnt, oscnt2, stat, creditsCoef, lottery, partSQL2);
					else break;
				}
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		}

    }
	
    private static void checkLevelStat(SQLiteConnection db, String partSQL1, String name, int pcnt, int scnt, int oscnt, int oscnt2, int stat,
    		float creditsCoef, int lottery, String partSQL2) {
    	boolean addLevelStat = false;

    	addLevelStat = lookupLevelStat(db, name);
    	
    	if(!addLevelStat) addLevelStat(db, partSQL1, name, pcnt, scnt, oscnt, oscnt2, stat, creditsCoef, lottery, partSQL2);
    	
    }

    /**
     * Returns true when a row with this name exists. The loop keeps the last _id read, and ind
     * stays -1 when nothing matches or the query throws, so a failed lookup counts as absent and
     * the caller goes on to insert.
     */
    private static boolean lookupLevelStat(SQLiteConnection db, String name) {
    	boolean addLevel = false;
    	SQLiteStatement st = null;

    	int ind = -1;
    	String sql = "select _id from LevelStat where (name='" + name +"')";
    	
    	try {
    		st = db.prepare(sql);
    		while (st.step()) {
    			ind = st.columnInt(0);
        	}
    	} catch (SQLiteException e) {
    		e.printStackTrace();
		} finally {
    		if(st != null) st.dispose();
    	}
    	
        if (ind != -1) addLevel = true;
        
        return addLevel;
    }

    private static void addLevelStat(SQLiteConnection db, String partSQL1, String name, int pcnt, int scnt, int oscnt, int oscnt2, int stat,
    		float creditsCoef, int lottery, String partSQL2) {
    	SQLiteStatement st = null;

    	// Values are joined straight into the statement text, and the float goes through Java's
    	// string conversion, so 1.5f is written as 1.5.
    	String sql = partSQL1 + "\'" + name + "\', " + pcnt + ", " + scnt + ", " + oscnt + ", " + oscnt2 + ", " + stat + ", " + creditsCoef + ", " + lottery
    			+ partSQL2;
    	
    	try {
    		st = db.prepare(sql);
    		st.step();
    	} catch (SQLiteException e) {
    		e.printStackTrace();
		} finally {
    		if(st != null) st.dispose();
    	}
    	
    }
    
}
