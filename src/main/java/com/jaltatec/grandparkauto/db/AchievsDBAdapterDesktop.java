/*
 * Desktop version of the same Achievs queries, using a sqlite4java SQLiteConnection. Each method
 * opens the connection if needed, prepares one statement, steps through it and disposes it in
 * finally. An SQLiteException is printed and the default value is returned. Row mappers read
 * columns by position (0 id, 1 num, 2 type, 4 prizes, 5 altPrizes, 7 date, 8 unlock), so they rely
 * on the table's column order.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.Achievement;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class AchievsDBAdapterDesktop {

	public static final int UNLOCKED_ACHIEV = 1;
	public static final int ACHIEV_UNREAD = 0;
	public static final int ACHIEV_READ = 1;
	
	public static ArrayList<Achievement> getAchievs(SQLiteConnection db){
		SQLiteStatement st = null;
		String sql = "select * from Achievs" +
				" order by unlock desc, read, num";
		LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
		ArrayList<Achievement> achievs = new ArrayList<Achievement>();
		try {
			// Each call opens the connection itself when it is closed and leaves it open
			// afterwards.
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			// step() returns true for each result row and false when the rows run out.
			while(st.step()){
				Achievement achiev = new Achievement();
				achiev.setId(st.columnInt(0));
				achiev.setNum(st.columnInt(1));
				achiev.setType(st.columnInt(2));
				achiev.setDesc(localeUtils.getAchievDesc(st.columnInt(1), 
						st.columnString(4)));
				achiev.setPrizes(st.columnString(4));
				achiev.setAltPrizes(st.columnString(5));
				achiev.setDate(st.columnString(7));
				// Columns are read by index, so adding or reordering table columns changes what
				// lands in each field.
				achiev.setUnlock(st.columnInt(8) == UNLOCKED_ACHIEV);
				achievs.add(achiev);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
	        // The statement is disposed even after an exception; on failure the rows read so far
	        // are still returned.
	        if (st != null) st.dispose();
		}
		return achievs;
	}
	
	public static void updateAchievProgress(SQLiteConnection db, int num,
			int progress){
		SQLiteStatement st = null;
		String sql = "update Achievs" + 
				" set progress=progress+" + progress + " where num=" + num;
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			// One step runs the update; no transaction is opened here.
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
	        if (st != null) st.dispose();
		}
	}
	
	public static boolean readyToUnlockAchiev(SQLiteConnection db, int num){
		SQLiteStatement st = null;
		String sql = "select progress, detail from Achievs"
				+ " where num=" + num;
		boolean r = false;

		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			while(st.step()){
				// Same rule: progress at least detail, and not both zero.
				if(st.columnInt(0) >= st.columnInt(1) &&
						(st.columnInt(0) != 0 || st.columnInt(1) != 0)){
					r = true;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
		
		return r;
	}
	
	public static void unlockAchiev(SQLiteConnection db, int num, String dt){
		SQLiteStatement st = null;
		String sql = "update Achievs"
				+ " set unlock=1, date=? where num=" + num;
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			// sqlite4java bind indexes start at 1, so this fills the only ? with the date.
			st.bind(1, dt);
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
	}
	
	public static int getAchievValue(SQLiteConnection db, int num){
		SQLiteStatement st = null;
		String sql = "select detail from Achievs"
				+ " where num=" + num;
		int val = 0;
		
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			while(st.step()){
				// Keeps the last row's detail; stays 0 when no row matches or the query fails.
				val = st.columnInt(0);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
		return val;
	}
	
	public static int getAchievProgress(SQLiteConnection db, int num){
		SQLiteStatement st = null;
		String sql = "select progress from Achievs"
				+ " where num=" + num;
		int val = 0;
		
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			while(st.step()){
				// 0 when num has no row or the query throws.
				val = st.columnInt(0);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
		return val;
	}
	
	public static String getAchievPrizes(SQLiteConnection db, int num){
		SQLiteStatement st = null;
		String sql = "select prizes from Achievs"
				+ " where num=" + num;
		String prizes = "";
		
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			while(st.step()){
				// Stays "" when no row matches or the query fails.
				prizes = st.columnString(0);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
		return prizes;
	}
	
	public static String getAchievAltPrizes(SQLiteConnection db, int num){
		SQLiteStatement st = null;
		String sql = "select altPrizes from Achievs"
				+ " where num=" + num;
		String prizes = "";
		
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			while(st.step()){
				// Same fallback of "" as getAchievPrizes.
				prizes = st.columnString(0);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
		return prizes;
	}
	
	public static int getUnreadAchievsCnt(SQLiteConnection db){
		SQLiteStatement st = null;
		String sql = "select count(_id) from Achievs" +
				" where (read=" + ACHIEV_UNREAD + ") and (unlock=" + UNLOCKED_ACHIEV +")";
		int cnt = 0;
		
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			while(st.step()){
				// count() always returns one row, so cnt is the number of unlocked, unread rows.
				cnt = st.columnInt(0);
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
		return cnt;
	}
	
	public static void readAchievs(SQLiteConnection db){
		SQLiteStatement st = null;
		// Marks unlocked, unread rows as read in one statement; locked rows are not touched.
		String sql = "update Achievs"
				+ " set read=" + ACHIEV_READ + " where (read="+ ACHIEV_UNREAD + ") and (unlock="
						+UNLOCKED_ACHIEV + ")";
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			st.step();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
	}
	
	public static Achievement getAchievByID(SQLiteConnection db, int id){
		SQLiteStatement st = null;
		String sql = "select * from Achievs"
				+ " where (_id=" + id + ")";
		LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
		// Built before the query, so a missing id or a failed query returns a blank Achievement
		// rather than null.
		Achievement achiev = new Achievement();
		try {
			if(!db.isOpen()){
				db.open();
			}
			st = db.prepare(sql);
			while(st.step()){
				// If several rows match, each one overwrites the fields and the last row wins.
				achiev.setId(st.columnInt(0));
				achiev.setNum(st.columnInt(1));
				achiev.setType(st.columnInt(2));
				achiev.setDesc(localeUtils.getAchievDesc(st.columnInt(1), 
						st.columnString(4)));
				achiev.setPrizes(st.columnString(4));
				achiev.setAltPrizes(st.columnString(5));
				achiev.setDate(st.columnString(7));
				achiev.setUnlock(st.columnInt(8) == UNLOCKED_ACHIEV);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
            if (st != null) st.dispose();
		}
		
		return achiev;
	}
}
