package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.LevelsStat;

import java.io.File;
import java.util.UUID;

/** 
 * Desktop version of DBHelper class based on sqlite4java lib.
 */
public class DBHelperDesktop {
	
	// database name
	private static final String DATABASE_NAME = "CarParkingDB";
	// database path
	private static final String DATABASE_PATH = System.getProperty("user.dir") + "/data/db/" + DATABASE_NAME;
	
	// database
	private SQLiteConnection db;
	
	// table Settings
	public static final String SETTINGS_TABLE = "Settings";
	// table Settings columns names:
	// field for ID
	private static final String SETTINGS_ID = "_id";
	// field for settings name
	public static final String SETTINGS_NAME = "name";
	// field for settings stat
	public static final String SETTINGS_STAT = "stat";
	// table Settings fields indexes:
	private static final String SETTINGS_INDEX = "SettingsIndex";
	// Database creation for Settings table SQL statement:
	private static final String SETTINGS_CREATE_TABLE =
			"create table if not exists " + SETTINGS_TABLE + " (" + SETTINGS_ID + 
			" integer primary key autoincrement, " + SETTINGS_NAME + " text not null, " +
			SETTINGS_STAT + " integer default 1 );";
	// Database creation for Settings indexes SQL statement:
	private static final String SETTINGS_CREATE_INDEX =
			"create unique index if not exists " + SETTINGS_INDEX + " on " + 
			SETTINGS_TABLE + "(" + SETTINGS_NAME + ");";
	
	
	// table Stars
	public static final String STARS_TABLE = "Stars";
	// table Stars columns names:
	// field for ID
	public static final String STARS_ID = "_id";
	// field for star position
	public static final String STARS_NUM = "num";
	// field for star level points min value
	public static final String STARS_MINPOINTS = "minPoints";
	// field for star level points max value
	public static final String STARS_MAXPOINTS = "maxPoints";
	// field for star credits
	public static final String STARS_CREDITS = "credits";
	// field for star jettons
	public static final String STARS_JETTONS = "jettons";
	// table Stars fields indexes:
	private static final String STARS_INDEX = "StarsIndex";
	// Database creation for Stars table SQL statement:
	private static final String STARS_CREATE_TABLE =
			"create table if not exists " + STARS_TABLE + " (" + STARS_ID + 
			" integer primary key autoincrement, " + STARS_NUM + " integer default 0, " +
			STARS_MINPOINTS + " integer default 0, " + STARS_MAXPOINTS + " integer default 0, " + 
			STARS_CREDITS + " integer default 0, " + STARS_JETTONS + " integer default 0 );";
	// Database creation for Stars indexes SQL statement:
	private static final String STARS_CREATE_INDEX =
			"create unique index if not exists " + STARS_INDEX + " on " + 
			STARS_TABLE + "(" + STARS_NUM + ");";
	
	// table LevelStat
	public static final String LVL_TABLE = "LevelStat";
	// table LevelStat columns names:
	// field for ID
	public static final String LVL_ID = "_id";
	// field for level name
	public static final String LVL_NAME = "name";
	// field for level pcnt counter
	public static final String LVL_PCNT = "pcnt";
	// field for level scnt counter
	public static final String LVL_SCNT = "scnt";
	// field for level opened stars count
	public static final String LVL_OSCNT = "oscnt";
	// field for level second opened stars count
	public static final String LVL_OSCNT2 = "oscnt2";
	// field for level status
	public static final String LVL_STAT = "stat";
	// field for credits coefficient
	public static final String LVL_CREDITS_COEF = "creditsCoef";
	// field which indicate if level has won in lottery
	public static final String LVL_LOTTERY = "winLottery";
	// table LevelStat fields indexes:
	private static final String LVL_INDEX = "LevelStatIndex";
	// Database creation for LevelStat table SQL statement:
	private static final String LVL_CREATE_TABLE =
			"create table if not exists " + LVL_TABLE + " (" + LVL_ID + 
			" integer primary key autoincrement, " + LVL_NAME + " text not null, " +
			LVL_PCNT + " integer default 0, " + LVL_SCNT + " integer default 0, " +
			LVL_OSCNT + " integer default 0, " + LVL_OSCNT2 + " integer default 0, " + 
			LVL_STAT + " integer default 0, " + LVL_CREDITS_COEF + " real default 0, " + 
			LVL_LOTTERY + " integer default 0);";
	// Database creation for LevelStat indexes SQL statement:
	private static final String LVL_CREATE_INDEX =
			"create unique index if not exists " + LVL_INDEX + " on " + 
			LVL_TABLE + "(" + LVL_NAME + ");";
	
	// table Tips
	public static final String TIPS_TABLE = "Tips";
	// table Tips columns names:
	// field for ID
	public static final String TIPS_ID = "_id";
	// field for tip number
	public static final String TIPS_NUM = "num";
	// field for event
	public static final String TIPS_EVENT = "event";
	// field for level name
	public static final String TIPS_LEVEL = "level";
	// field for tips type
	public static final String TIPS_TYPE = "type";
	// field for tips mode
	public static final String TIPS_MODE = "mode";
	// field for tips action
	public static final String TIPS_ACTION = "action";
	// table Tips fields indexes:
	private static final String TIPS_INDEX = "TipsIndex";
	// Database creation for Tips table SQL statement:
	private static final String TIPS_CREATE_TABLE =
			"create table if not exists " + TIPS_TABLE + " (" + TIPS_ID + 
			" integer primary key autoincrement, " + TIPS_NUM + " integer default 0, " +
			TIPS_EVENT + " integer default 0, " + TIPS_LEVEL + " text not null, " +
			TIPS_TYPE + " integer default 0, " + TIPS_MODE + " integer default 0, " +
			TIPS_ACTION + " integer default 0);";
	// Database creation for Tips indexes SQL statement:
	private static final String TIPS_CREATE_INDEX =
			"create unique index if not exists " + TIPS_INDEX + " on " + 
			TIPS_TABLE + "(" + TIPS_NUM + ", " + TIPS_LEVEL + ");";
	
	// table Profile
	public static final String PROFILE_TABLE = "Profile";
	// table Profile columns names:
	// field for ID
	public static final String PROFILE_ID = "_id";
	// field for profile name
	public static final String PROFILE_NAME = "name";
	// field for profile count
	public static final String PROFILE_CNT = "cnt";
	// table Profile fields indexes:
	private static final String PROFILE_INDEX = "ProfileIndex";
	// Database creation for Profile table SQL statement:
	private static final String PROFILE_CREATE_TABLE =
			"create table if not exists " + PROFILE_TABLE + " (" + PROFILE_ID + 
			" integer primary key autoincrement, " + PROFILE_NAME + " text not null, " +
			PROFILE_CNT + " integer default 0 );";
	// Database creation for Profile indexes SQL statement:
	private static final String PROFILE_CREATE_INDEX =
			"create unique index if not exists " + PROFILE_INDEX + " on " + 
			PROFILE_TABLE + "(" + PROFILE_NAME + ");";
	
	// table Slots
	public static final String SLOTS_TABLE = "Slots";
	// table Slots columns names:
	// field for ID
	public static final String SLOTS_ID = "_id";
	// field for slot number
	public static final String SLOTS_NUM = "num";
	// field for credits
	public static final String SLOTS_CREDITS = "credits";
	// field for slot status
	public static final String SLOTS_STAT = "stat";
	// field for content
	public static final String SLOTS_CONTENT = "itemID";
	// level number on which item will be active
	public static final String SLOTS_ACTIVELVL = "activeOnLevel";
	// table Slots fields indexes:
	private static final String SLOTS_INDEX = "SlotsIndex";
	// Database creation for Slots table SQL statement:
	private static final String SLOTS_CREATE_TABLE =
			"create table if not exists " + SLOTS_TABLE + " (" + SLOTS_ID + 
			" integer primary key autoincrement, " + SLOTS_NUM + " integer default 0, " + 
			SLOTS_CREDITS + " integer default 0, " + SLOTS_STAT + " integer default 0, " + 
			SLOTS_CONTENT + " integer default 0, " + SLOTS_ACTIVELVL + " integer default 0);";
	// Database creation for Slots indexes SQL statement:
	private static final String SLOTS_CREATE_INDEX =
			"create unique index if not exists " + SLOTS_INDEX + " on " + 
			SLOTS_TABLE + "(" + SLOTS_NUM + ");";
	
	// table Lottery
	public static final String LOTTERY_TABLE = "Lottery";
	// table Lottery columns names:
	// field for ID
	public static final String LOTTERY_ID = "_id";
	// field for lottery object name
	public static final String LOTTERY_NAME = "name";
	// field for lottery level num
	public static final String LOTTERY_LVL = "lvl";
	// field for lottery count
	public static final String LOTTERY_CNT = "cnt";
	// table Lottery fields indexes:
	private static final String LOTTERY_INDEX = "LotteryIndex";
	// Database creation for Lottery table SQL statement:
	private static final String LOTTERY_CREATE_TABLE =
			"create table if not exists " + LOTTERY_TABLE + " (" + LOTTERY_ID + 
			" integer primary key autoincrement, " + LOTTERY_NAME + " text not null, " + LOTTERY_LVL +
			" integer default 0, "
			+ "" + LOTTERY_CNT + " integer default 0 );";
	// Database creation for Lottery indexes SQL statement:
	private static final String LOTTERY_CREATE_INDEX =
			"create unique index if not exists " + LOTTERY_INDEX + " on " + 
			LOTTERY_TABLE + "(" + LOTTERY_NAME + ", " + LOTTERY_LVL + ");";
	
	// table Credits
	public static final String CREDITS_TABLE = "Credits";
	// table Credits columns names:
	// field for ID
	public static final String CREDITS_ID = "_id";
	// field for product id
	public static final String CREDITS_SKU = "sku";
	// field for base credits count
	public static final String CREDITS_BASE = "base";
	// field for credits count bonus
	public static final String CREDITS_BONUS = "bonus";
	// field for credits money price
	public static final String CREDITS_MONEY = "money";
	// field for icon resource name
	public static final String CREDITS_ICON = "icon";
	// table Credits fields indexes:
	private static final String CREDITS_INDEX = "CreditsIndex";
	// Database creation for Credits table SQL statement:
	private static final String CREDITS_CREATE_TABLE =
			"create table if not exists " + CREDITS_TABLE + " (" + CREDITS_ID + 
			" integer primary key autoincrement, " + CREDITS_SKU + " text not null, " + CREDITS_BASE +
			" integer default 0, " + CREDITS_BONUS + " integer default 0, " + 
			CREDITS_MONEY + " real default 0, " + CREDITS_ICON + " text not null);";
	// Database creation for Credits indexes SQL statement:
	private static final String CREDITS_CREATE_INDEX =
			"create unique index if not exists " + CREDITS_INDEX + " on " + 
			CREDITS_TABLE + "(" + CREDITS_BASE + ");";
	
	// table Items
	public static final String ITEMS_TABLE = "Items";
	// table Items columns names:
	// field for ID
	public static final String ITEMS_ID = "_id";
	// field for item position
	public static final String ITEMS_NUM = "num";
	// field for item type
	public static final String ITEMS_TYPE = "type";
	// field for item bonus type
	public static final String ITEMS_BONUSTYPE = "bonusType";
	// field for item bonus level
	public static final String ITEMS_BONUSLEVEL = "bonusLevel";
	// field for item bonus value
	public static final String ITEMS_BONUSVAL = "bonusVal";
	// field for item credits to open
	public static final String ITEMS_OPEN_CREDITS = "openCredits";
	// field for item credits
	public static final String ITEMS_CREDITS = "credits";
	// field for item icon
	public static final String ITEMS_ICON = "icon";
	// field for item small icon
	public static final String ITEMS_ICON_SMALL = "iconSmall";
	// field for item count
	public static final String ITEMS_CNT = "cnt";
	// field which indicate if item is present in lottery
	public static final String ITEMS_INLOTTERY = "inLottery";
	// max random get value
	public static final String ITEMS_MAXRANDOM = "randomGetMaxCnt";
	// chapter at which item becomes available
	public static final String ITEMS_CHAPTER_AVAL = "avalOnChapter";
	// table Items fields indexes:
	private static final String ITEMS_INDEX = "ItemsIndex";
	// Database creation for Items table SQL statement:
	private static final String ITEMS_CREATE_TABLE =
			"create table if not exists " + ITEMS_TABLE + " (" + ITEMS_ID + 
			" integer primary key autoincrement, " + ITEMS_NUM + " integer default 0, " +
			ITEMS_TYPE + " integer default 0, " + ITEMS_BONUSTYPE + " integer default 0, " +
			ITEMS_BONUSLEVEL + " integer default 0, " + ITEMS_BONUSVAL + " integer default 0, " + 
			ITEMS_OPEN_CREDITS + " integer default 0, " + ITEMS_CREDITS + " integer default 0, " + 
			ITEMS_ICON + " text not null, " + ITEMS_ICON_SMALL + " text, "+ ITEMS_CNT + 
			" integer default 0, " + ITEMS_INLOTTERY + 
					" integer default 0, " + ITEMS_MAXRANDOM + " integer default 0, " + 
			ITEMS_CHAPTER_AVAL + " integer default 0);";
	// Database creation for Items indexes SQL statement:
	private static final String ITEMS_CREATE_INDEX =
			"create unique index if not exists " + ITEMS_INDEX + " on " + 
			ITEMS_TABLE + "(" + ITEMS_NUM + ", " + ITEMS_TYPE + ");";
			
	// table DailyBonus
	public static final String DAILYBONUS_TABLE = "DailyBonus";
	// table DailyBonus columns names:
	// field for ID
	public static final String DAILYBONUS_ID = "_id";
	// field for bonus day
	public static final String DAILYBONUS_DAY = "day";
	// field for credits count
	public static final String DAILYBONUS_CREDITS = "credits";
	// field for jettons count
	public static final String DAILYBONUS_JETTONS = "jettons";
	// field for item ID
	public static final String DAILYBONUS_ITEM = "itemID";
	// field for bonus status
	public static final String DAILYBONUS_STAT = "stat";
	// field for bonus date
	public static final String DAILYBONUS_DATE = "dt";
	// table DailyBonus fields indexes:
	private static final String DAILYBONUS_INDEX = "DailyBonusIndex";
	// Database creation for DailyBonus table SQL statement:
	private static final String DAILYBONUS_CREATE_TABLE =
			"create table if not exists " + DAILYBONUS_TABLE + " (" + DAILYBONUS_ID + 
			" integer primary key autoincrement, " + DAILYBONUS_DAY + " integer default 0, " + 
			DAILYBONUS_CREDITS + " integer default 0, " + DAILYBONUS_JETTONS + 
			" integer default 0, " + DAILYBONUS_ITEM + " integer default 0, " + 
			DAILYBONUS_STAT + " integer default 0, " + DAILYBONUS_DATE +" text);";
	// Database creation for DailyBonus indexes SQL statement:
	private static final String DAILYBONUS_CREATE_INDEX =
			"create unique index if not exists " + DAILYBONUS_INDEX + " on " + 
			DAILYBONUS_TABLE + "(" + DAILYBONUS_DAY + ");";
	
	// table Events
	public static final String EVENTS_TABLE = "Events";
	// table Events columns names:
	// field for ID
	public static final String EVENTS_ID = "_id";
	// field for event type
	public static final String EVENTS_TYPE = "type";
	// field for detail description
	public static final String EVENTS_DETAIL = "detail";
	// field for date
	public static final String EVENTS_DATE = "date";
	// field for visibility
	public static final String EVENTS_VISIBLE = "visible";
	// field which indicate, if event was read
	public static final String EVENTS_READ = "read";
	// table Events fields indexes:
	private static final String EVENTS_INDEX = "EventsIndex";
	// Database creation for Events table SQL statement:
	private static final String EVENTS_CREATE_TABLE =
			"create table if not exists " + EVENTS_TABLE + " (" + EVENTS_ID + 
			" integer primary key autoincrement, " + EVENTS_TYPE + " integer default 0, " + 
			EVENTS_DETAIL + " text not null, " + EVENTS_DATE + " text not null, " +
			EVENTS_VISIBLE + " integer default 1, " + EVENTS_READ + " integer default 0);";
	// Database creation for Events indexes SQL statement:
	private static final String EVENTS_CREATE_INDEX =
			"create index if not exists " + EVENTS_INDEX + " on " + 
			EVENTS_TABLE + "(" + EVENTS_ID + ", " + EVENTS_TYPE + ", " + EVENTS_DATE + ");";
	
	// table Achievs
	public static final String ACHIEVS_TABLE = "Achievs";
	// table Achievs columns names:
	// field for ID
	public static final String ACHIEVS_ID = "_id";
	// field for achievs num
	public static final String ACHIEVS_NUM = "num";
	// field for achievs type
	public static final String ACHIEVS_TYPE = "type";
	// field for achievs detail
	public static final String ACHIEVS_DETAIL = "detail";
	// field for achievs prizes
	public static final String ACHIEVS_PRIZES = "prizes";
	// field for achievs altPrizes
	public static final String ACHIEVS_ALTPRIZES = "altPrizes";
	// field for achievs progress
	public static final String ACHIEVS_PROGRESS = "progress";
	// field for achievs date
	public static final String ACHIEVS_DATE = "date";
	// field for achievs unlock status
	public static final String ACHIEVS_UNLOCK = "unlock";
	// field for indicating if achievment was read
	public static final String ACHIEVS_READ = "read";
	// table Achievs fields indexes:
	private static final String ACHIEVS_INDEX = "AchievsIndex";
	// Database creation for Achievs table SQL statement:
	private static final String ACHIEVS_CREATE_TABLE =
			"create table if not exists " + ACHIEVS_TABLE + " (" + ACHIEVS_ID + 
			" integer primary key autoincrement, " + ACHIEVS_NUM + " integer default 0, " + 
			ACHIEVS_TYPE + " integer default 0, " + ACHIEVS_DETAIL + " integer default 0, " + 
			ACHIEVS_PRIZES + " text, " + ACHIEVS_ALTPRIZES + " text, " + ACHIEVS_PROGRESS + 
			" integer default 0, " + ACHIEVS_DATE + " text, " + ACHIEVS_UNLOCK + 
			" integer default 0, " + ACHIEVS_READ + " integer default 0);";
	// Database creation for Achievs indexes SQL statement:
	private static final String ACHIEVS_CREATE_INDEX =
			"create index if not exists " + ACHIEVS_INDEX + " on " + 
			ACHIEVS_TABLE + "(" + ACHIEVS_NUM + ", " + ACHIEVS_DETAIL + ", " + 
			ACHIEVS_PROGRESS + ");";
	
	/**
	 * Install table constants
	 */
	// table Install 
	public static final String INSTALL_TABLE = "Install";
	// table Install columns names:
	// field for ID
	public static final String INSTALL_ID = "_id";
	// field for uuid
	public static final String INSTALL_UID = "uid";
	// table Install
	public static final String INSTALL_CREATE_TABLE = 
		"create table if not exists " + INSTALL_TABLE + " (" + INSTALL_ID + 
		" integer primary key autoincrement, " + INSTALL_UID + " text" + ");";
	/**
	 * The Install table gains a row each time create() runs, so this select can return several
	 * rows; getSavedUUID keeps whichever row it steps to last.
	 */
	public static final String INSTALL_SELECT_TABLE = "select " + INSTALL_UID + " from " + INSTALL_TABLE;
	/**
	 * The value is placed into the SQL text by String.format rather than bound, so it has to be
	 * free of single quotes. Output of generateUUID is only hex digits and hyphens, which meets
	 * that.
	 */
	public static final String INSTALL_FILL_TABLE = "insert into " + INSTALL_TABLE + "(" + 
		INSTALL_UID + ") values ('%s')";
	
	
	/**
	 * Creates db connection
	 */
	private void setDbConnection() {
		// This only builds the connection object; no file is opened until open() is called in
		// create() or getSavedUUID. DATABASE_PATH is read from user.dir once, when the class
		// loads, so it is relative to the working directory at start-up.
		db = new SQLiteConnection(new File(DATABASE_PATH));
	}
	
	/**
	 * Constructor
	 */
	public DBHelperDesktop() {
		super();
		setDbConnection();
	}
	
	/**
	 * Gets database
	 * @return db
	 */
	public SQLiteConnection getDbConnection() {
		// Returns null after dispose().
		return this.db;
	}

	/**
	 * Creates tables if they are not exist
	 */
	public void create() {
		SQLiteStatement st = null;
		// Order matters here: each index comes after its table, every table comes before fillData,
		// and the Install row comes last. open(true) lets SQLite create the database file if it is
		// absent, but not the folders above it. The "if not exists" clauses let this run again on
		// an existing file without schema errors. Every call still runs fillData and adds one more
		// Install row. The first SQLiteException stops all later steps and is thrown on to the
		// caller.
		try {
			// open db
			db.open(true);
			
			// create settings table
			st = db.prepare(SETTINGS_CREATE_TABLE);
			// step() executes the DDL; it yields no rows, so its boolean result is not needed.
			st.step();
			// create index
			st.dispose();
			st = db.prepare(SETTINGS_CREATE_INDEX);
			// A unique index cannot be built over rows that already repeat a name. That raises
			// SQLiteException and skips everything after it. The same holds for each unique index
			// below.
			st.step();
			
			// create stars table
			st.dispose();
			st = db.prepare(STARS_CREATE_TABLE);
			st.step();
			// create index
			st.dispose();
			st = db.prepare(STARS_CREATE_INDEX);
			st.step();
			
			// create level stat table
			st.dispose();
			st = db.prepare(LVL_CREATE_TABLE);
			st.step();
			// create index
			st.dispose();
			st = db.prepare(LVL_CREATE_INDEX);
			st.step();
			
			// create tips table
			st.dispose();
			st = db.prepare(TIPS_CREATE_TABLE);
			st.step();
			// create index
			st.dispose();
			st = db.prepare(TIPS_CREATE_INDEX);
			// Uniqueness is on the pair, so one tip number may appear once per level.
			st.step();
			
			// create profile table
			st.dispose();
			st = db.prepare(PROFILE_CREATE_TABLE);
			st.step();
			// create index
			st.dispose();
			st = db.prepare(PROFILE_CREATE_INDEX);
			st.step();
			
			// create slots table
			st.dispose();
			st = db.prepare(SLOTS_CREATE_TABLE);
			st.step();
			// create index
			st.dispose();
			st = db.prepare(SLOTS_CREATE_INDEX);
			st.step();
			
			//create lottery table
			st.dispose();
			st = db.prepare(LOTTERY_CREATE_TABLE);
			st.step();
			//create index
			st.dispose();
			st = db.prepare(LOTTERY_CREATE_INDEX);
			// Uniqueness is on the (name, lvl) pair, so the same name may recur on different
			// levels.
			st.step();
			
			//create credits table
			st.dispose();
			st = db.prepare(CREDITS_CREATE_TABLE);
			st.step();
			//create index
			st.dispose();
			st = db.prepare(CREDITS_CREATE_INDEX);
			// Uniqueness is on base, not sku, so two packs with the same base credit count cannot
			// both be stored.
			st.step();
			
			//create items table
			st.dispose();
			st = db.prepare(ITEMS_CREATE_TABLE);
			st.step();
			//create index
			st.dispose();
			st = db.prepare(ITEMS_CREATE_INDEX);
			// Uniqueness is on the (num, type) pair, so a position number can repeat across types.
			st.step();
			
			//create daily bonus table
			st.dispose();
			st = db.prepare(DAILYBONUS_CREATE_TABLE);
			st.step();
			//create index
			st.dispose();
			st = db.prepare(DAILYBONUS_CREATE_INDEX);
			st.step();
			
			//create events table
			st.dispose();
			st = db.prepare(EVENTS_CREATE_TABLE);
			st.step();
			//create index
			st.dispose();
			st = db.prepare(EVENTS_CREATE_INDEX);
			// This is a plain index, not a unique one; duplicates are allowed here and in the
			// Achievs index.
			st.step();
			
			//create achievs table
			st.dispose();
			st = db.prepare(ACHIEVS_CREATE_TABLE);
			st.step();
			//create index
			st.dispose();
			st = db.prepare(ACHIEVS_CREATE_INDEX);
			st.step();
			
			// fill tables by default values
			fillData();
			
			//create install table
			st.dispose();
			st = db.prepare(INSTALL_CREATE_TABLE);
			// This table is created after fillData, so it is not among the tables fillData fills.
			st.step();
			
			//fill install table
			st.dispose();
			st = db.prepare(String.format(INSTALL_FILL_TABLE, generateUUID()));
			// A fresh random UUID is inserted on every call to create(), and earlier rows stay.
			st.step();
			
		} catch (SQLiteException e) {
			// Statements that already ran are not undone, so tables created before the failure
			// remain. The failure goes to the caller, as SQLiteOpenHelper's does on Android.
			throw new RuntimeException(e);
		} finally {
			// st is null only when the failure came before the first prepare, for example from
			// open().
			if (st != null)
				st.dispose();
		}
	}
	
	/**
	 * Fills tables by data
	 */
	private void fillData() {
		// This expects the connection to be opened by create() and every table except Install to
		// exist already.
		SettingsDBHelperDesktop.fillSettings(db);
		StarsDBHelperDesktop.fillStars(db);
		LevelsDBHelperDesktop.fillLevelStat(db);
		TipsDBHelperDesktop.fillTips(db);
		
		// LevelStat has to be filled before this read, and Profile is filled from its result, so
		// these calls keep this order.
		String lastLevel = LevelsDBAdapterDesktop.getLastOpenedLevelName(db);
		int lastLevelNum = LevelsStat.getLevelFullNum(lastLevel);
		
		ProfileDBHelperDesktop.fillProfile(db, lastLevelNum);
		SlotsDBHelperDesktop.fillSlots(db);
		
		LotteryDBHelperDesktop.fillLottery(db);
		CreditsDBHelperDesktop.fillCredits(db);
		ItemsDBHelperDesktop.fillItems(db);
		DailyBonusDBHelperDesktop.fillDailyBonuses(db);
		
		AchievsDBHelperDesktop.fillAchievs(db);
	}
	
	/**
	 * Generates UUID hash
	 * @return uuid
	 */
	private String generateUUID() {
		String result = "";
		// randomUUID() and toString() do not return null, so the result is always the 36-character
		// form: 32 hex digits in groups of 8-4-4-4-12 joined by hyphens.
		UUID uid = UUID.randomUUID();
		if (uid == null) 
			return result;
		result = uid.toString();
		if (result == null)
			result = "";
		return result;
	}
	
	/**
	 * Gets saved UUID hash
	 * @param db
	 * @return uuid
	 */
	public String getSavedUUID(SQLiteConnection db) {
		// The result stays empty when the table has no rows or the query fails, for example before
		// create() has made the table.
		String result = "";
		SQLiteStatement st = null;
		try {
			// This uses the connection passed in, not this.db. It is opened here only if closed,
			// and it is left open afterwards.
			if (!db.isOpen())
				db.open();
			st = db.prepare(INSTALL_SELECT_TABLE);
			// Only the last row stepped to is kept; earlier values are overwritten.
			while (st.step()) {
				result = st.columnString(0);
			}
		} catch (SQLiteException e) {
			// Errors are printed, and the method still returns either "" or the value read before
			// the failure.
			e.printStackTrace();
		} finally {
			if (st != null)
				st.dispose();
		}
		return result;
	}
	
	/**
	 * Disposes db
	 */
	public void dispose() {
		// A second call does nothing. After this, getDbConnection returns null, and create() fails
		// on the null connection.
		if (this.db != null) {
			this.db.dispose();
			this.db = null;
		}
	}
}
