/*
 * Defines the local SQLite schema and keeps it current through Android's SQLiteOpenHelper. Table
 * and column names are shared constants, and the create, index and drop statements are built from
 * them. When the database file is first created, and again whenever DATABASE_VERSION rises, the
 * same sequence runs: build or rebuild the tables and their unique indexes, then pass the open
 * database to per-table fill helpers. The Install table then gets an identifier. On creation a new
 * one is always written. On upgrade a stored one is kept, and a new one is written only when none
 * can be read back.
 */
package com.jaltatec.grandparkauto.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltatec.grandparkauto.utils.LevelsStat;

import java.util.UUID;

public class DBHelper extends SQLiteOpenHelper
{
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file. A higher value
	 * makes the framework call onUpgrade on the next open. A lower value reaches the default
	 * onDowngrade, which throws.
	 */
	public static final int DATABASE_VERSION = 102;
	
	/**
	 * Name of the database file. Changing it makes the helper open a different, empty file instead
	 * of the existing data.
	 */
	private static final String DATABASE_NAME = "CarParkingDB";
	
	/**
	 * Table names are public so other classes can build their own queries against the same tables.
	 */
	public static final String SETTINGS_TABLE = "Settings";
	
	public static final String STARS_TABLE = "Stars";
	
	public static final String LVL_TABLE = "LevelStat";
	
	public static final String TIPS_TABLE = "Tips";
	
	public static final String PROFILE_TABLE = "Profile";
	
	public static final String SLOTS_TABLE = "Slots";
	
	public static final String LOTTERY_TABLE = "Lottery";
	
	public static final String CREDITS_TABLE = "Credits";
	
	public static final String ITEMS_TABLE = "Items";
	
	public static final String DAILYBONUS_TABLE = "DailyBonus";
	
	public static final String EVENTS_TABLE = "Events";
	
	public static final String ACHIEVS_TABLE = "Achievs";
	
	public static final String INSTALL_TABLE = "Install";
	
	/**
	 * The "_id" integer primary key follows Android's convention; cursor-backed adapters look for
	 * a column with this name.
	 */
	private static final String SETTINGS_ID = "_id";
	
	private static final String SETTINGS_INDEX = "SettingsIndex";
	
	private static final String STARS_INDEX = "StarsIndex";
	
	private static final String LVL_INDEX = "LevelStatIndex";
	
	private static final String TIPS_INDEX = "TipsIndex";
	
	private static final String PROFILE_INDEX = "ProfileIndex";
	
	private static final String SLOTS_INDEX = "SlotsIndex";
	
	private static final String LOTTERY_INDEX = "LotteryIndex";
	
	private static final String CREDITS_INDEX = "CreditsIndex";
	
	private static final String ITEMS_INDEX = "ItemsIndex";
	
	private static final String DAILYBONUS_INDEX = "DailyBonusIndex";
	
	private static final String EVENTS_INDEX = "EventsIndex";
	
	private static final String ACHIEVS_INDEX = "AchievsIndex";
	
	public static final String INSTALL_ID = "_id";
	
	public static final String INSTALL_UID = "uid";
	
	/**
	 * "if not exists" lets both onCreate and the upgrade path run this statement without failing
	 * when the table is already there.
	 */
	public static final String INSTALL_CREATE_TABLE = "create table if not exists " + INSTALL_TABLE + " (" 
        + INSTALL_ID + " integer primary key autoincrement, " 
        + INSTALL_UID + " text);";
		
	/**
	 * Has no filter or ordering, so it returns every row; getSavedUUID reads only the first row
	 * returned.
	 */
	public static final String INSTALL_SELECT_TABLE = "select " + INSTALL_UID + " from " + INSTALL_TABLE;
	
	/**
	 * Removes every row. The upgrade path runs it before inserting, so the table is left with the
	 * single new row.
	 */
	public static final String INSTALL_DELETE_TABLE = "delete from " + INSTALL_TABLE;
		
	/**
	 * The %s sits inside single quotes and is filled with String.format. Only generateUUID output
	 * is passed here: 36 hex digits and hyphens, or an empty string, so no quote ever enters the
	 * SQL.
	 */
	public static final String INSTALL_FILL_TABLE = "insert into " + INSTALL_TABLE + "(" + INSTALL_UID + ") values ('%s')";

	public static final String SETTINGS_NAME = "name";
	
	public static final String SETTINGS_STAT = "stat";
	
	public static final String STARS_ID = "_id";
	
	public static final String STARS_NUM = "num";
	
	public static final String STARS_MINPOINTS = "minPoints";
	
	public static final String STARS_MAXPOINTS = "maxPoints";
	
	public static final String STARS_CREDITS = "credits";
	
	public static final String STARS_JETTONS = "jettons";
	
	public static final String LVL_ID = "_id";
	
	public static final String LVL_NAME = "name";
	
	public static final String LVL_PCNT = "pcnt";
	
	public static final String LVL_SCNT = "scnt";
	
	public static final String LVL_OSCNT = "oscnt";
	
	public static final String LVL_OSCNT2 = "oscnt2";
	
	public static final String LVL_STAT = "stat";
	
	/**
	 * Declared real, unlike the other counters, so it can store fractional values.
	 */
	public static final String LVL_CREDITS_COEF = "creditsCoef";
	
	public static final String LVL_LOTTERY = "winLottery";
	
	public static final String TIPS_ID = "_id";
	
	public static final String TIPS_NUM = "num";
	
	public static final String TIPS_EVENT = "event";
	
	public static final String TIPS_LEVEL = "level";
	
	public static final String TIPS_TYPE = "type";
	
	public static final String TIPS_MODE = "mode";
	
	public static final String TIPS_ACTION = "action";
	
	public static final String PROFILE_ID = "_id";
	
	public static final String PROFILE_NAME = "name";
	
	public static final String PROFILE_CNT = "cnt";
	
	public static final String SLOTS_ID = "_id";
	
	public static final String SLOTS_NUM = "num";
	
	public static final String SLOTS_CREDITS = "credits";
	
	public static final String SLOTS_STAT = "stat";
	
	public static final String SLOTS_CONTENT = "itemID";
	
	public static final String SLOTS_ACTIVELVL = "activeOnLevel";
	
	public static final String LOTTERY_ID = "_id";
	
	public static final String LOTTERY_NAME = "name";
	
	public static final String LOTTERY_LVL = "lvl";
	
	public static final String LOTTERY_CNT = "cnt";
	
	public static final String CREDITS_ID = "_id";
	
	public static final String CREDITS_SKU = "sku";

	public static final String CREDITS_BASE = "base";
	
	public static final String CREDITS_BONUS = "bonus";
	
	/**
	 * Real column, so fractional amounts are kept rather than truncated to integers.
	 */
	public static final String CREDITS_MONEY = "money";
	
	public static final String CREDITS_ICON = "icon";
	
	public static final String ITEMS_ID = "_id";
	
	public static final String ITEMS_NUM = "num";
	
	public static final String ITEMS_TYPE = "type";
	
	public static final String ITEMS_BONUSTYPE = "bonusType";
	
	public static final String ITEMS_BONUSLEVEL = "bonusLevel";
	
	public static final String ITEMS_BONUSVAL = "bonusVal";
	
	public static final String ITEMS_OPEN_CREDITS = "openCredits";
	
	public static final String ITEMS_CREDITS = "credits";
	
	public static final String ITEMS_ICON = "icon";
	
	public static final String ITEMS_ICON_SMALL = "iconSmall";
	
	public static final String ITEMS_CNT = "cnt";
	
	public static final String ITEMS_INLOTTERY = "inLottery";
	
	public static final String ITEMS_MAXRANDOM = "randomGetMaxCnt";
	
	public static final String ITEMS_CHAPTER_AVAL = "avalOnChapter";
	
	public static final String DAILYBONUS_ID = "_id";
		
	public static final String DAILYBONUS_DAY = "day";
	
	public static final String DAILYBONUS_CREDITS = "credits";
	
	public static final String DAILYBONUS_JETTONS = "jettons";
	
	public static final String DAILYBONUS_ITEM = "itemID";
	
	public static final String DAILYBONUS_STAT = "stat";
	
	public static final String DAILYBONUS_DATE = "dt";
	
	public static final String EVENTS_ID = "_id";
	
	public static final String EVENTS_TYPE = "type";
	
	public static final String EVENTS_DETAIL = "detail";
	
	public static final String EVENTS_DATE = "date";
	
	public static final String EVENTS_VISIBLE = "visible";
	
	public static final String EVENTS_READ = "read";
	
	public static final String ACHIEVS_ID = "_id";
	
	public static final String ACHIEVS_NUM = "num";
	
	public static final String ACHIEVS_TYPE = "type";
	
	public static final String ACHIEVS_DETAIL = "detail";
	
	public static final String ACHIEVS_PRIZES = "prizes";
	
	public static final String ACHIEVS_ALTPRIZES = "altPrizes";
	
	public static final String ACHIEVS_PROGRESS = "progress";
	
	public static final String ACHIEVS_DATE = "date";
	
	public static final String ACHIEVS_UNLOCK = "unlock";
	
	public static final String ACHIEVS_READ = "read";
	
	/**
	 * Rows inserted without a stat value start at 1, not 0 as in most other tables.
	 */
	private static final String SETTINGS_CREATE_TABLE = "create table if not exists " + SETTINGS_TABLE + " (" 
        + SETTINGS_ID + " integer primary key autoincrement, " 
        + SETTINGS_NAME + " text not null, "
        + SETTINGS_STAT + " integer default 1 );";
	
	private static final String STARS_CREATE_TABLE = "create table if not exists " + STARS_TABLE + " (" 
        + STARS_ID + " integer primary key autoincrement, " 
        + STARS_NUM + " integer default 0, "
        + STARS_MINPOINTS + " integer default 0, "
        + STARS_MAXPOINTS + " integer default 0, "
        + STARS_CREDITS + " integer default 0, "
        + STARS_JETTONS + " integer default 0 );";
	
	/**
	 * The name is required, and LVL_CREATE_INDEX makes it unique, so each level name can occur in
	 * at most one row.
	 */
	private static final String LVL_CREATE_TABLE = "create table if not exists " + LVL_TABLE + " (" 
        + LVL_ID + " integer primary key autoincrement, " 
        + LVL_NAME + " text not null, "
        + LVL_PCNT + " integer default 0, "
        + LVL_SCNT + " integer default 0, "
        + LVL_OSCNT + " integer default 0, "
        + LVL_OSCNT2 + " integer default 0, "
        + LVL_STAT + " integer default 0, "
        + LVL_CREDITS_COEF + " real default 0, "
        + LVL_LOTTERY + " integer default 0);";
	
	/**
	 * Uniqueness covers the num and level pair together. The same num may repeat under different
	 * level values, but not within one level.
	 */
	private static final String TIPS_CREATE_TABLE = "create table if not exists " + TIPS_TABLE + " (" 
        + TIPS_ID + " integer primary key autoincrement, " 
        + TIPS_NUM + " integer default 0, "
        + TIPS_EVENT + " integer default 0, "
        + TIPS_LEVEL + " text not null, "
        + TIPS_TYPE + " integer default 0, "
        + TIPS_MODE + " integer default 0, "
        + TIPS_ACTION + " integer default 0);";
	
	private static final String PROFILE_CREATE_TABLE = "create table if not exists " + PROFILE_TABLE + " (" 
        + PROFILE_ID + " integer primary key autoincrement, " 
        + PROFILE_NAME + " text not null, "
        + PROFILE_CNT + " integer default 0 );";
	
	private static final String SLOTS_CREATE_TABLE = "create table if not exists " + SLOTS_TABLE + " (" 
        + SLOTS_ID + " integer primary key autoincrement, " 
        + SLOTS_NUM + " integer default 0, "
        + SLOTS_CREDITS + " integer default 0, "
        + SLOTS_STAT + " integer default 0, "
        + SLOTS_CONTENT + " integer default 0, "
        + SLOTS_ACTIVELVL + " integer default 0);";
	
	private static final String LOTTERY_CREATE_TABLE = "create table if not exists " + LOTTERY_TABLE + " (" 
        + LOTTERY_ID + " integer primary key autoincrement, " 
        + LOTTERY_NAME + " text not null, "
        + LOTTERY_LVL + " integer default 0, "
        + LOTTERY_CNT + " integer default 0 );";
	
	/**
	 * Both sku and icon are not null, so an insert that omits either of them fails.
	 */
	private static final String CREDITS_CREATE_TABLE = "create table if not exists " + CREDITS_TABLE + " (" 
        + CREDITS_ID + " integer primary key autoincrement, " 
        + CREDITS_SKU + " text not null, "
        + CREDITS_BASE + " integer default 0, "
        + CREDITS_BONUS + " integer default 0, "
        + CREDITS_MONEY + " real default 0, "
        + CREDITS_ICON + " text not null);";
	
	private static final String ITEMS_CREATE_TABLE = "create table if not exists " + ITEMS_TABLE + " (" 
        + ITEMS_ID + " integer primary key autoincrement, " 
        + ITEMS_NUM + " integer default 0, "
        + ITEMS_TYPE + " integer default 0, "
        + ITEMS_BONUSTYPE + " integer default 0, "
        + ITEMS_BONUSLEVEL + " integer default 0, "
        + ITEMS_BONUSVAL + " integer default 0, "
        + ITEMS_OPEN_CREDITS + " integer default 0, "
        + ITEMS_CREDITS + " integer default 0, "
        + ITEMS_ICON + " text not null, "
        + ITEMS_ICON_SMALL + " text, "
        + ITEMS_CNT + " integer default 0, "
        + ITEMS_INLOTTERY + " integer default 0, "
        + ITEMS_MAXRANDOM + " integer default 0, "
        + ITEMS_CHAPTER_AVAL + " integer default 0);";
	
	private static final String DAILYBONUS_CREATE_TABLE = "create table if not exists " + DAILYBONUS_TABLE + " (" 
        + DAILYBONUS_ID + " integer primary key autoincrement, " 
        + DAILYBONUS_DAY + " integer default 0, "
        + DAILYBONUS_CREDITS + " integer default 0, "
        + DAILYBONUS_JETTONS + " integer default 0, "
        + DAILYBONUS_ITEM + " integer default 0, "
        + DAILYBONUS_STAT + " integer default 0, "
        + DAILYBONUS_DATE + " text);";
	
	/**
	 * New events start visible (1) and unread (0) unless the insert supplies other values.
	 */
	private static final String EVENTS_CREATE_TABLE = "create table if not exists " + EVENTS_TABLE + " (" 
        + EVENTS_ID + " integer primary key autoincrement, " 
        + EVENTS_TYPE + " integer default 0, "
        + EVENTS_DETAIL + " text not null, "
        + EVENTS_DATE + " text not null, "
        + EVENTS_VISIBLE + " integer default 1, "
        + EVENTS_READ + " integer default 0);";

	/**
	 * Unlike Events, detail is an integer here, and it forms part of this table's unique index.
	 */
	private static final String ACHIEVS_CREATE_TABLE = "create table if not exists " + ACHIEVS_TABLE + " (" 
        + ACHIEVS_ID + " integer primary key autoincrement, " 
        + ACHIEVS_NUM + " integer default 0, "
        + ACHIEVS_TYPE + " integer default 0, "
        + ACHIEVS_DETAIL + " integer default 0, "
        + ACHIEVS_PRIZES + " text, "
        + ACHIEVS_ALTPRIZES + " text, "
        + ACHIEVS_PROGRESS + " integer default 0, "
        + ACHIEVS_DATE + " text, "
        + ACHIEVS_UNLOCK + " integer default 0, "
        + ACHIEVS_READ + " integer default 0);";
	
	/**
	 * Each unique index is created right after its table. An insert that repeats an indexed key
	 * violates the index, and the outcome then depends on the conflict handling used by the
	 * inserting code.
	 */
	private static final String SETTINGS_CREATE_INDEX = "create unique index if not exists " + SETTINGS_INDEX
    	+ " on " + SETTINGS_TABLE + "(" + SETTINGS_NAME + ");";
	
	/**
	 * The Stars, Lottery and Credits tables each have drop statements. createTables uses them to
	 * discard those tables completely on every run, instead of keeping their rows.
	 */
	private static final String STARS_DROP_INDEX = "drop index if exists " + STARS_INDEX;
	
	private static final String STARS_DROP_TABLE = "drop table if exists " + STARS_TABLE;
	
	private static final String STARS_CREATE_INDEX = "create unique index if not exists " + STARS_INDEX
		+ " on " + STARS_TABLE + "(" + STARS_NUM + ");";
	
	private static final String LVL_CREATE_INDEX = "create unique index if not exists " + LVL_INDEX
		+ " on " + LVL_TABLE + "(" + LVL_NAME + ");";
	
	private static final String TIPS_CREATE_INDEX = "create unique index if not exists " + TIPS_INDEX
		+ " on " + TIPS_TABLE + "(" + TIPS_NUM + ", " + TIPS_LEVEL + ");";
	
	private static final String PROFILE_CREATE_INDEX = "create unique index if not exists " + PROFILE_INDEX
		+ " on " + PROFILE_TABLE + "(" + PROFILE_NAME + ");";
	
	private static final String SLOTS_CREATE_INDEX = "create unique index if not exists " + SLOTS_INDEX
		+ " on " + SLOTS_TABLE + "(" + SLOTS_NUM + ");";
	
	private static final String LOTTERY_DROP_INDEX = "drop index if exists " + LOTTERY_INDEX;
	
	private static final String LOTTERY_DROP_TABLE = "drop table if exists " + LOTTERY_TABLE;
	
	private static final String LOTTERY_CREATE_INDEX = "create unique index if not exists " + LOTTERY_INDEX
		+ " on " + LOTTERY_TABLE + "(" + LOTTERY_NAME + ", " + LOTTERY_LVL + ");";
	
	private static final String CREDITS_DROP_INDEX = "drop index if exists " + CREDITS_INDEX;
	
	private static final String CREDITS_DROP_TABLE = "drop table if exists " + CREDITS_TABLE;
	
	/**
	 * Uniqueness is on the base amount, not the sku, so two rows with the same base value cannot
	 * coexist.
	 */
	private static final String CREDITS_CREATE_INDEX = "create unique index if not exists " + CREDITS_INDEX
		+ " on " + CREDITS_TABLE + "(" + CREDITS_BASE + ");";
	
	private static final String ITEMS_CREATE_INDEX = "create unique index if not exists " + ITEMS_INDEX
		+ " on " + ITEMS_TABLE + "(" + ITEMS_NUM + ", " + ITEMS_TYPE + ");";
	
	private static final String DAILYBONUS_CREATE_INDEX = "create unique index if not exists " + DAILYBONUS_INDEX
		+ " on " + DAILYBONUS_TABLE + "(" + DAILYBONUS_DAY + ");";
	
	private static final String EVENTS_CREATE_INDEX = "create unique index if not exists " + EVENTS_INDEX
		+ " on " + EVENTS_TABLE + "(" + EVENTS_ID + ", " + EVENTS_TYPE + ", " + EVENTS_DATE + ");";
	
	private static final String ACHIEVS_CREATE_INDEX = "create unique index if not exists " + ACHIEVS_INDEX
		+ " on " + ACHIEVS_TABLE + "(" + ACHIEVS_NUM + ", " + ACHIEVS_DETAIL + ", " + ACHIEVS_PROGRESS + ");";
	
	/**
	 * Passing a null cursor factory selects the default cursor. The file is opened, and onCreate
	 * or onUpgrade is run, only when a readable or writable database is first requested.
	 */
	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the file holds no schema yet. Tables must exist before fillData writes into
	 * them, and the Install table is handled last.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		createTables(db);
		fillData(db);
		createUUIDTable(db);
	}

	/**
	 * oldVersion and newVersion are not consulted, so every upgrade path, whether one version or
	 * many, runs the same steps. Tables created with "if not exists" keep their rows. Stars,
	 * Lottery and Credits are rebuilt from scratch, and fillData runs again on top of both kinds.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		createTables(db);
		fillData(db);
		upgradeUUIDTable(db);
	}
	
	/**
	 * Every index statement follows the creation of its table, because an index cannot be built on
	 * a table that does not exist yet.
	 */
	private void createTables(SQLiteDatabase db)
	{	
		db.execSQL(SETTINGS_CREATE_TABLE);
		
		db.execSQL(SETTINGS_CREATE_INDEX);
		
		// For Stars, Lottery and Credits, the sequence is drop index, drop table, create table,
		// create index. That leaves an empty table with a fresh index for fillData to repopulate.
		db.execSQL(STARS_DROP_INDEX);
		
		db.execSQL(STARS_DROP_TABLE);
		
		db.execSQL(STARS_CREATE_TABLE);
		
		db.execSQL(STARS_CREATE_INDEX);
		
		db.execSQL(LVL_CREATE_TABLE);
		
		db.execSQL(LVL_CREATE_INDEX);
		
		db.execSQL(TIPS_CREATE_TABLE);
		
		db.execSQL(TIPS_CREATE_INDEX);
		
		db.execSQL(PROFILE_CREATE_TABLE);
		
		db.execSQL(PROFILE_CREATE_INDEX);
		
		db.execSQL(SLOTS_CREATE_TABLE);
		
		db.execSQL(SLOTS_CREATE_INDEX);
		
		db.execSQL(LOTTERY_DROP_INDEX);
		
		db.execSQL(LOTTERY_DROP_TABLE);
		
		db.execSQL(LOTTERY_CREATE_TABLE);
		
		db.execSQL(LOTTERY_CREATE_INDEX);
		
		db.execSQL(CREDITS_DROP_INDEX);
		
		db.execSQL(CREDITS_DROP_TABLE);
		
		db.execSQL(CREDITS_CREATE_TABLE);
		
		db.execSQL(CREDITS_CREATE_INDEX);
		
		db.execSQL(ITEMS_CREATE_TABLE);
		
		db.execSQL(ITEMS_CREATE_INDEX);
		
		db.execSQL(DAILYBONUS_CREATE_TABLE);
		
		db.execSQL(DAILYBONUS_CREATE_INDEX);
		
		db.execSQL(EVENTS_CREATE_TABLE);
		
		db.execSQL(EVENTS_CREATE_INDEX);
		
		db.execSQL(ACHIEVS_CREATE_TABLE);
		
		db.execSQL(ACHIEVS_CREATE_INDEX);
	}
	
	/**
	 * Runs only after createTables, so every target table exists. Each helper receives the same
	 * open database, so all writes go through one connection.
	 */
	private void fillData(SQLiteDatabase db)
	{
		SettingsDBHelper.fillSettings(db);
		
		StarsDBHelper.fillStars(db);
		
		LevelsDBHelper.fillLevelStat(db);
		
		TipsDBHelper.fillTips(db);
		
		// This read comes after fillLevelStat, so it sees whatever that call has just written to
		// the level table.
		String lastOpenedLevel = LevelsDBAdapter.getLastOpenedLevelName(db);
		
		// The number derived from the level name is the only value passed to the profile fill.
		// Calling these three steps in a different order would change what the profile receives.
		int levelNum = LevelsStat.getLevelFullNum(lastOpenedLevel);
		
		ProfileDBHelper.fillProfile(db, levelNum);
		
		SlotsDBHelper.fillSlots(db);
		
		LotteryDBHelper.fillLottery(db);
		
		CreditsDBHelper.fillCredits(db);
		
		ItemsDBHelper.fillItems(db);
		
		DailyBonusDBHelper.fillDailyBonuses(db);
		
		AchievsDBHelper.fillAchievs(db);
	}

	/**
	 * Called only from onCreate, where the Install table is new. The table therefore ends up with
	 * exactly one row holding a freshly generated identifier.
	 */
	private void createUUIDTable(SQLiteDatabase db)
	{
		db.execSQL(INSTALL_CREATE_TABLE);
		
		String uid = generateUUID();
		
		String fillTable = String.format(INSTALL_FILL_TABLE, uid);
		
		db.execSQL(fillTable);
	}
	
	/**
	 * Used on upgrade. The table is created first because a database from an older version may
	 * lack it, and the select in getSavedUUID would fail on a missing table.
	 */
	private void upgradeUUIDTable(SQLiteDatabase db)
	{
		db.execSQL(INSTALL_CREATE_TABLE);
		
		String uid = getSavedUUID(db);
		
		// A non-empty string means a row was read with a usable identifier. Nothing is written in
		// that case, so the identifier survives upgrades unchanged.
		if (uid.length() > 0)
		{
			//uuid already saved, keep it
		}
		else
		{
			//no saved uuid, generate a new one
			
			db.execSQL(INSTALL_DELETE_TABLE);
			
			uid = generateUUID();
			
			String fillTable = String.format(INSTALL_FILL_TABLE, uid);
			
			db.execSQL(fillTable); 
		}
	}
	
	/**
	 * Produces a random UUID in its standard 36-character text form, for example eight hex digits,
	 * a hyphen and so on in 8-4-4-4-12 groups. If either the UUID object or its string is null,
	 * the result is "", so callers always get a non-null string.
	 */
	private String generateUUID()
	{
		String uid;
		
		UUID uidObj = UUID.randomUUID();
		
		if (uidObj == null)
			uid = "";
		else
		{
			uid = uidObj.toString();
			
			if (uid == null)
				uid = "";
		}
		
		return uid;
	}
	
	/**
	 * Returns the uid from the first row of the Install table, or "" when the cursor is null or
	 * has no rows. The Install table must already exist, since rawQuery on a missing table throws.
	 * Public, so other code holding an open database can read the stored identifier.
	 */
	public String getSavedUUID(SQLiteDatabase db)
    {
    	String uid;
    	
		Cursor c = db.rawQuery(INSTALL_SELECT_TABLE, null);
		
    	if (c == null)
			uid = "";
		else
		{
			// Checking the count first avoids reading a column from an empty cursor. Each branch
			// closes the cursor before returning.
			if (c.getCount() > 0)
			{
				c.moveToFirst();
				
				uid = c.getString(0);
				
				c.close();
			}
			else
			{				
				c.close();
				
				uid = "";
			}
		}
		
		return uid;
    }
}
