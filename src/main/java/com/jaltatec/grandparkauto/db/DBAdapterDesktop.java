/*
 * Implements IDBAdapter for the desktop build by holding one DBHelperDesktop and routing every
 * call through its SQLiteConnection to static, table-specific adapters for settings, stars,
 * levels, tips, profile, slots, lottery, credits, items, daily bonuses, events and achievements.
 * createDb must run first: until then, and again after closeDb, getters return fallback values (0,
 * false, "", null, or -1 in one case) and setters do nothing. Most methods make a single call; a
 * few chain several on the same connection. Purchases update the slot or item and then subtract
 * credits, and daily bonus and achievement handling grant rewards and write an event record.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.jaltatec.grandparkauto.events.EventsLoggerHelper;
import com.jaltatec.grandparkauto.gamescreen.tips.Tip;
import com.jaltatec.grandparkauto.utils.Achievement;
import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.BoostSlot;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.DailyBonus;
import com.jaltatec.grandparkauto.utils.Event;
import com.jaltatec.grandparkauto.utils.EventData;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.LotteryItem;
import com.jaltatec.grandparkauto.utils.PrizeItemData;
import com.jaltatec.grandparkauto.utils.Star;

import java.util.ArrayList;

public class DBAdapterDesktop implements IDBAdapter {
    /**
     * Sole shared state; null means no open database, and each method tests it before asking for a
     * connection, so the class is usable only between createDb and closeDb.
     */
    private DBHelperDesktop dbHelper;
    
    @Override
    public void createDb() {
        // Builds a new helper and has it create the database; only after this do the other methods
        // reach real data instead of their fallbacks.
        dbHelper = new DBHelperDesktop(); 
        dbHelper.create();
    }

    @Override
    public void closeDb() {
        if (dbHelper != null) {
            // The helper is disposed and then dropped, so later calls see null and return
            // fallbacks, and a second closeDb finds null and does nothing.
            dbHelper.dispose();
            dbHelper = null;
        } 
    }

    @Override
    public String getUUID() {
        // Returns an empty string rather than null when no database is open, so callers can use
        // the result without a null check.
        if (dbHelper == null) {
            return "";
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return dbHelper.getSavedUUID(db);
    }

    @Override
    public void setSetting(String setting, boolean status) {    
        // With no open database the setting is silently not stored, and a later isSettingOn
        // reports false.
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            SettingsDBAdapterDesktop.setSetting(db, setting, status); 
        } 
    }

    @Override
    public boolean isSettingOn(String setting) { 
        // False here means "no database", which a caller cannot tell apart from a setting that is
        // stored as off.
        if (dbHelper == null) {
            return false;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return SettingsDBAdapterDesktop.isSettingOn(db, setting); 
    }

    @Override
    public Star getStarsForPoints(int pointsCnt) { 
        // Null both when no database is open and possibly from the stars adapter itself, so
        // callers must null-check the Star.
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return StarsDBAdapterDesktop.getStarsForPoints(db, pointsCnt); 
    }

    @Override
    public int getMaxStars() { 
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return StarsDBAdapterDesktop.getMaxStars(db); 
    }

    @Override
    public int getMaxStarsPoints() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return StarsDBAdapterDesktop.getMaxStarsPoints(db); 
    }

    @Override
    public int saveLevelProgress(String levelXmlName, int starsCnt, int pointsCnt) {
        // Returns 0 without saving when no database is open; otherwise returns whatever int the
        // levels adapter computes for the saved progress.
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.saveLevelProgress(db, levelXmlName, starsCnt, pointsCnt); 
    }

    @Override
    public void updateLevelsData() {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // The levels refresh receives a flag read first from the items table: whether an
            // amulet with bonus type 3 and bonus level 8 is owned. getLevelOpenStars passes the
            // same flag, so both use one rule.
            LevelsDBAdapterDesktop.updateLevelsData(db, ItemsDBAdapterDesktop.isSpecAmuletPurchased(
                    db, 3, 8));    
        }
    }

    @Override
    public int getLevelStars(String levelXmlName) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getLevelStars(db, levelXmlName); 
    }

    @Override
    public int getLevelPoints(String levelXmlName) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getLevelPoints(db, levelXmlName); 
    }

    @Override
    public int getLevelOpenStars(String levelXmlName) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // The star count needed to open a level depends on the same type 3, level 8 amulet flag
        // that updateLevelsData uses, so it is re-read on every call and reflects purchases made
        // since.
        return LevelsDBAdapterDesktop.getLevelOpenStars(db, levelXmlName,
                ItemsDBAdapterDesktop.isSpecAmuletPurchased(db, 3, 8));
    }

    @Override
    public int getLevelStat(String levelXmlName) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getLevelStat(db, levelXmlName); 
    }

    @Override
    public float getLevelCreditsCoef(String levelXmlName) {
        // The int 0 widens to a float 0.0 coefficient, so a caller that multiplies credits by it
        // gets 0 when no database is open.
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getLevelCreditsCoef(db, levelXmlName); 
    }

    @Override
    public void saveLevelWinLottery(String levelXmlName) {
        // Records that the level's lottery win is taken; getLevelWinLottery reads the same flag
        // back.
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            LevelsDBAdapterDesktop.saveLevelWinLottery(db, levelXmlName);
        }
    }

    @Override
    public boolean getLevelWinLottery(String levelXmlName) {
        if (dbHelper == null) {
            return false;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getLevelWinLottery(db, levelXmlName);
    }

    @Override
    public int getTotalStars() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getTotalStars(db); 
    }

    @Override
    public String getJustOpenedLevelName() {
        if (dbHelper == null) {
            return "";
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getJustOpenedLevelName(db); 
    }

    @Override
    public String getLastOpenedLevelName() {
        if (dbHelper == null) {
            return "";
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getLastOpenedLevelName(db); 
    }

    @Override
    public int getMaxPointsPassedLevelsCnt() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // Reads the maximum star points from the stars table first and passes it as the threshold,
        // so the count follows that table rather than a fixed number.
        return LevelsDBAdapterDesktop.getMaxPointsPassedLevelsCnt(
                db, StarsDBAdapterDesktop.getMaxStarsPoints(db)); 
    }

    @Override
    public int maxStarsPassedLevelsCnt() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // Same pattern with the maximum star count: the stars table supplies the threshold that
        // the levels adapter counts against.
        return LevelsDBAdapterDesktop.maxStarsPassedLevelsCnt(
                db, StarsDBAdapterDesktop.getMaxStars(db)); 
    }

    @Override
    public int getPassedLevelsCntForChapter(String startLevelXmlName, String finishLevelXmlName) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // The chapter is given by the XML names of its first and last level; the levels adapter
        // decides how the range between them is matched.
        return LevelsDBAdapterDesktop.getPassedLevelsCntForChapter(
                db, startLevelXmlName, finishLevelXmlName);
    }

    @Override
    public int getPassedLevelsStarsCntForChapter(String startLevelXmlName, String finishLevelXmlName) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.getPassedLevelsStarsCntForChapter(
                db, startLevelXmlName, finishLevelXmlName);
    }

    @Override
    public boolean allLevelsPassed() {
        if (dbHelper == null) {
            return false;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LevelsDBAdapterDesktop.allLevelsPassed(db);
    }

    @Override
    public ArrayList<Tip> getLevelTips(String levelXmlName) {
        // Null rather than an empty list when no database is open, so callers must handle both
        // null and an empty tip list.
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return TipsDBAdapterDesktop.getLevelTips(db, levelXmlName);
    }

    @Override
    public Tip getOneOffTipByType(int tipType) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return TipsDBAdapterDesktop.getOneOffTipByType(db, tipType);
    }

    @Override
    public void rememberShowOneOffTipByType(int tipType) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Marks the one-off tip of this type as shown so getOneOffTipByType can stop returning
            // it, depending on how the tips adapter filters.
            TipsDBAdapterDesktop.rememberShowOneOffTipByType(db, tipType);
        }
    }

    @Override
    public void changeCredits(int changeValue) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // changeValue is a signed delta; the purchase methods in this class pass a negated
            // price to spend credits.
            ProfileDBAdapterDesktop.changeCredits(db, changeValue); 
        }
    }

    @Override
    public int getCredits() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ProfileDBAdapterDesktop.getCredits(db); 
    }

    @Override
    public void changeJettons(int changeValue) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Signed delta, as for credits; acceptDailyBonusForDay uses it to raise jettons up to
            // the daily threshold.
            ProfileDBAdapterDesktop.changeJettons(db, changeValue); 
        }
    }

    @Override
    public int getJettons() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ProfileDBAdapterDesktop.getJettons(db); 
    }

    @Override
    public int getJettonsDailyRestoreThreshold() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // The restore threshold depends on whether an amulet with bonus type 3 and bonus level 6
        // is owned; acceptDailyBonusForDay makes the same call, so the value shown matches the
        // value applied.
        return ProfileDBAdapterDesktop.getJettonsDailyRestoreThreshold(db,
                ItemsDBAdapterDesktop.isSpecAmuletPurchased(db, 3, 6)); 
    }

    @Override
    public void setRateLevelFullNum(int levelNum) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            ProfileDBAdapterDesktop.setRateLevelFullNum(db, levelNum); 
        }
    }

    @Override
    public int getRateLevelFullNum() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ProfileDBAdapterDesktop.getRateLevelFullNum(db); 
    }

    @Override
    public ArrayList<BoostSlot> getSlots() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return SlotsDBAdapterDesktop.getSlots(db); 
    }

    @Override
    public int getSlotOpenCredits() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return SlotsDBAdapterDesktop.getSlotOpenCredits(db); 
    }

    /**
     * The slot is opened first and then credits drop by the negated price; for example,
     * creditsToSpend 50 becomes a change of -50. No balance check happens here, so any check is
     * the caller's.
     */
    @Override
    public void buySlot(int slotNum, int creditsToSpend) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            SlotsDBAdapterDesktop.buySlot(db, slotNum);
            ProfileDBAdapterDesktop.changeCredits(db, -creditsToSpend); 
        }
    }

    @Override
    public void fillSlot(int slotNum, int boostID) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Stores boostID as the slot's content; getSlotContent reads it back and clearSlot
            // empties it.
            SlotsDBAdapterDesktop.fillSlot(db, slotNum, boostID); 
        }
    }

    @Override
    public void activateSlotOnLevelInPause(int slotNum, int boostID) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Shares the slot adapter's activation routine and passes false as its last flag, the
            // variant used while a level is paused.
            SlotsDBAdapterDesktop.activateSlotOnLevel(db, slotNum, boostID, false);
        }
    }

    @Override
    public void clearSlot(int slotNum) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            SlotsDBAdapterDesktop.clearSlot(db, slotNum);
        }
    }

    @Override
    public int getSlotContent(int slotNum) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return SlotsDBAdapterDesktop.getSlotContent(db, slotNum); 
    }

    @Override
    public void setSlotActiveOnLevel(int slotNum, int activeStat) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            SlotsDBAdapterDesktop.setSlotActiveOnLevel(db, slotNum, activeStat);
        }
    }

    @Override
    public void setSlotsInactiveOnLevelStart() {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Called at the start of a level so that activity flags left over from the previous
            // level do not carry over.
            SlotsDBAdapterDesktop.setSlotsInactiveOnLevelStart(db); 
        }
    }

    @Override
    public int getFullSlotsCnt() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return SlotsDBAdapterDesktop.getFullSlotsCnt(db); 
    }

    @Override
    public ArrayList<LotteryItem> getLotteryItems(int chapterNum) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LotteryDBAdapterDesktop.getLotteryItems(db, chapterNum);
    }

    @Override
    public int getLotteryTryPrice(int lotteryTryNum) {
        // Price of the given attempt number; each attempt can cost a different amount, depending
        // on the lottery table.
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return LotteryDBAdapterDesktop.getLotteryTryPrice(db, lotteryTryNum); 
    }

    @Override
    public ArrayList<CreditsPackage> getCreditsPackages() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return CreditsDBAdapterDesktop.getCreditsPackages(db); 
    }

    @Override
    public ArrayList<String> getCreditsPackagesTexturePathes() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return CreditsDBAdapterDesktop.getCreditsPackagesTexturePathes(db); 
    }

    @Override
    public CreditsPackage getCreditsPackageBySku(String sku) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return CreditsDBAdapterDesktop.getCreditsPackageBySku(db, sku); 
    }

    @Override
    public CreditsPackage getBestPackage(int creditsNeed) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // Asks the credits adapter to choose a package for a credit shortfall; null when no
        // database is open or when no package is returned.
        return CreditsDBAdapterDesktop.getBestPackage(db, creditsNeed);
    }

    @Override
    public ArrayList<Item> getItemsByType(int itemType) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getItemsByType(db, itemType); 
    }

    @Override
    public ArrayList<Item> getPurchasedItemsByType(int itemType) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // Unlike getItemsByType, this returns only items that are owned, and both return null when
        // no database is open.
        return ItemsDBAdapterDesktop.getPurchasedItemsByType(db, itemType); 
    }

    @Override
    public ArrayList<String> getItemsTexturePathes() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getItemsTexturePathes(db); 
    }

    @Override
    public ArrayList<String> getPurchasedItemsTexturePathes() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getPurchasedItemsTexturePathes(db); 
    }

    @Override
    public ArrayList<String> getPurchasedItemsSmallTexturePathes() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getPurchasedItemsSmallTexturePathes(db); 
    }

    @Override
    public ArrayList<String> getNotPurchasedItemsTexturePathes() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getNotPurchasedItemsTexturePathes(db); 
    }

    @Override
    public ArrayList<String> getSlotsItemsTexturePathes() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getSlotsItemsTexturePathes(db); 
    }

    @Override
    public ArrayList<BonusInfo> getPurchasedItemsBonusesInfo() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getPurchasedItemsBonusesInfo(db); 
    }

    @Override
    public int getItemsCntByType(int itemType) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getItemsCntByType(db, itemType); 
    }

    @Override
    public Item getItemByID(int itemID) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getItemByID(db, itemID); 
    }

    @Override
    public void unlockItem(int itemNum, int itemType, int creditsToSpend) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Unlocks first, then subtracts the price as a negative delta, the same two-step
            // pattern as buySlot and buyItem.
            ItemsDBAdapterDesktop.unlockItem(db, itemNum, itemType);
            ProfileDBAdapterDesktop.changeCredits(db, -creditsToSpend); 
        }
    }

    @Override
    public void buyItem(int itemNum, int itemType, int inc, int creditsToSpend) {
        if (dbHelper != null) { 
            SQLiteConnection db = dbHelper.getDbConnection();
            // inc is the amount passed to the items adapter for this purchase; the credits then
            // drop by creditsToSpend, which may be 0 for free grants.
            ItemsDBAdapterDesktop.buyItem(db, itemNum, itemType, inc);
            ProfileDBAdapterDesktop.changeCredits(db, -creditsToSpend); 
        }
    }

    @Override
    public void consumeBoosts() {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Consumes the boosts currently in use; getConsumedBoostsBonuses then reports the
            // bonuses they gave.
            ItemsDBAdapterDesktop.consumeBoosts(db); 
        }
    }

    @Override
    public ArrayList<BonusInfo> getConsumedBoostsBonuses() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getConsumedBoostsBonuses(db); 
    }

    @Override
    public ArrayList<PrizeItemData> getPossiblePrizeBoosts(int chapterNum) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getPossiblePrizeBoosts(db, chapterNum); 
    }

    @Override
    public PrizeItemData genPrizeBoostWithCnt(int chapterNum) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // Picks a random prize boost and count for the chapter; acceptDailyBonusForDay reaches it
        // through this wrapper, which checks dbHelper again.
        return ItemsDBAdapterDesktop.genPrizeBoostWithCnt(db, chapterNum);
    }

    @Override
    public PrizeItemData genPrizeAmuletWithCnt(int chapterNum) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.genPrizeAmuletWithCnt(db, chapterNum); 
    }

    @Override
    public int getBonusLevelOfPurchasedAmulets(int bonusType) {
        if (dbHelper == null) {
            // The one getter whose fallback is -1 instead of 0, so a caller can tell "no database"
            // from a real bonus level of 0.
            return -1;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getBonusLevelOfPurchasedAmulets(db, bonusType); 
    }

    @Override
    public int getBonusFromPurchasedAmulets(int bonusType) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getBonusFromPurchasedAmulets(db, bonusType); 
    }

    @Override
    public boolean isSpecAmuletPurchased(int bonusType, int bonusLevel) {
        if (dbHelper == null) {
            return false;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // Same check that several methods above run with fixed arguments (3, 8) and (3, 6),
        // exposed here with caller-chosen values.
        return ItemsDBAdapterDesktop.isSpecAmuletPurchased(db, bonusType, bonusLevel);
    }

    @Override
    public int getPurchasedSpecAmuletBonusValue(int bonusType, int bonusLevel) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getPurchasedSpecAmuletBonusValue(db, bonusType, bonusLevel);
    }

    @Override
    public int getPurchasedAmuletsCnt() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return ItemsDBAdapterDesktop.getPurchasedAmuletsCnt(db); 
    }

    @Override
    public ArrayList<DailyBonus> getDailyBonuses() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return DailyBonusDBAdapterDesktop.getDailyBonuses(db); 
    }

    @Override
    public void updateDailyBonusForDay(int dayNum, int status, String acceptDate) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Writes status and acceptDate for one day as given, with no reward logic;
            // acceptDailyBonusForDay is the path that grants rewards.
            DailyBonusDBAdapterDesktop.updateDailyBonusForDay(db, dayNum, status, acceptDate);
        }
    }

    @Override
    public void acceptDailyBonusForDay(int dayNum) {
        // Grants one day's bonus in three parts, collects what was granted into an EventData, and
        // always logs it as event type 1 with today's date. An event is saved even when nothing
        // was granted.
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();

            EventData eventData = new EventData();

            // Credits for this day come from the daily bonus table; a value of 0 or less grants
            // nothing and leaves the event's credits unset.
            int creditsVal = DailyBonusDBAdapterDesktop.getDailyBonusCreditsForDay(db, dayNum); 
            if (creditsVal > 0) {
                ProfileDBAdapterDesktop.changeCredits(db, creditsVal);
                eventData.setCredits(creditsVal);
            }

            // Jettons are topped up to the threshold rather than added. For example, 3 held
            // against a threshold of 10 adds 7 and records 7; holding 10 or more adds nothing.
            int jettonsCur = ProfileDBAdapterDesktop.getJettons(db);
            int jettonsDailyRestoreThreshold = ProfileDBAdapterDesktop.getJettonsDailyRestoreThreshold(db,
                    ItemsDBAdapterDesktop.isSpecAmuletPurchased(db, 3, 6));
            if (jettonsCur < jettonsDailyRestoreThreshold) {
                ProfileDBAdapterDesktop.changeJettons(db, jettonsDailyRestoreThreshold - jettonsCur);
                eventData.setJettons(jettonsDailyRestoreThreshold - jettonsCur);
            }
            
            // prize boost only for the last day
            if (dayNum == DailyBonusDBAdapterDesktop.MAX_DAYS) { 
                // Uses this class's own wrapper, which cannot return "" here because dbHelper is
                // already known to be non-null, and converts the last opened level name to a
                // number with LevelsStat.
                String lastOpenedLevel = getLastOpenedLevelName();
                int levelNum = LevelsStat.getLevelNum(lastOpenedLevel);
                
                // Passes the level number derived above; a null result means no prize, and the
                // event then carries no items.
                PrizeItemData dailyBonusPrize = genPrizeBoostWithCnt(levelNum);
                
                if (dailyBonusPrize != null) {
                    // The prize boost is added under item type 1 with the generated count and no
                    // credit charge, since the profile is not touched.
                    ItemsDBAdapterDesktop.buyItem(db, dailyBonusPrize.getNum(),
                            1, dailyBonusPrize.getCnt());

                    ArrayList<PrizeItemData> items = new ArrayList<PrizeItemData>();
                    items.add(dailyBonusPrize);
                    eventData.setItems(items);
                }
            }

            // Serialises whatever parts were set above, so the stored detail lists only the
            // rewards actually granted on this call.
            String eventDetail = EventsLoggerHelper.prepareEventDetail(eventData);
            EventsDBAdapterDesktop.saveEvent(db, 1, eventDetail, GameUtils.today());
        }
    }

    @Override
    public void resetDailyBonusForDays() {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Resets every day's record in the daily bonus table, which starts the sequence again.
            DailyBonusDBAdapterDesktop.resetDailyBonusForDays(db); 
        }
    }

    @Override
    public ArrayList<Event> getEvents() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return EventsDBAdapterDesktop.getEvents(db); 
    }

    @Override
    public void saveEvent(int eventType, String detail, String dateTime) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Stores the event with the caller's type, detail string and date;
            // acceptDailyBonusForDay and proceedAchiev write to the same table directly through
            // the events adapter.
            EventsDBAdapterDesktop.saveEvent(db, eventType, detail, dateTime);
        }
    }

    @Override
    public void removeEvent(int eventID) {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            EventsDBAdapterDesktop.removeEvent(db, eventID);
        }
    }

    @Override
    public int getUnreadEventsCnt() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return EventsDBAdapterDesktop.getUnreadEventsCnt(db); 
    }

    @Override
    public void readEvents() {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Marks events as read, which getUnreadEventsCnt should then reflect.
            EventsDBAdapterDesktop.readEvents(db); 
        }
    }

    @Override
    public Event getEventByID(int eventID) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return EventsDBAdapterDesktop.getEventByID(db, eventID); 
    }

    @Override
    public ArrayList<Achievement> getAchievs() {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return AchievsDBAdapterDesktop.getAchievs(db); 
    }

    @Override
    public void proceedAchiev(int achievNum, int increment) {
        // Adds progress to an achievement and, on the call that completes it, unlocks it, grants
        // its prizes and logs an event of type 5 plus achievNum; for example, achievement 3 is
        // logged as type 8. Prizes are parsed from the achievement's prize string by
        // EventsLoggerHelper.getEventDetail.
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection(); 

            // If the achievement is already ready to unlock, the whole method does nothing, so
            // repeated calls after completion neither add progress nor grant prizes twice.
            boolean achievUnlocked = AchievsDBAdapterDesktop.readyToUnlockAchiev(db, achievNum);

            if (!achievUnlocked) {
                AchievsDBAdapterDesktop.updateAchievProgress(db, achievNum, increment);
                // The second check runs after the update, so only the call whose increment turns
                // the check from false to true reaches the unlock and the prize grant.
                if (AchievsDBAdapterDesktop.readyToUnlockAchiev(db, achievNum)) {
                    AchievsDBAdapterDesktop.unlockAchiev(db, achievNum, GameUtils.today());

                    // A null parse result leaves the achievement unlocked with nothing granted and
                    // no event saved.
                    EventData eventData = EventsLoggerHelper.getEventDetail(
                            AchievsDBAdapterDesktop.getAchievPrizes(db, achievNum));

                    if (eventData != null) {
                        // prize contains items
                        if (eventData.getItems() != null && eventData.getItems().size() > 0) {
                            // already have a prize amulet ?
                            boolean haveAmuletAlready = false;
                            // The loop does not stop at the first match; any single type-0 prize
                            // item already owned sets the flag.
                            for (int i = 0; i < eventData.getItems().size(); ++i) {
                                // The prize item is looked up by its id in the items table, and a
                                // count above 0 means it is already owned.
                                if (eventData.getItems().get(i).getType() == 0 
                                        && ItemsDBAdapterDesktop.getItemByID(
                                                db, eventData.getItems().get(i).getId()).getCnt() > 0) {
                                    haveAmuletAlready = true;
                                }
                            }

                            // With no type-0 prize owned yet, the main prize list is granted in
                            // full: items, then credits, then jettons.
                            if (!haveAmuletAlready) {  
                                // instant unlock all the items in achieve prizes
                                for (int i = 0; i < eventData.getItems().size(); ++i) {
                                    // Type-0 items are added once under item type 0 and then
                                    // unlocked; every other item is added under type 1 with its
                                    // own count from the prize data.
                                    if (eventData.getItems().get(i).getType() == 0) {
                                        ItemsDBAdapterDesktop.buyItem(db, eventData.getItems().get(i).getNum(),
                                                0, 1);
                                        ItemsDBAdapterDesktop.unlockItem(db, eventData.getItems().get(i).getNum(),
                                                0);
                                    } else {
                                        ItemsDBAdapterDesktop.buyItem(db, eventData.getItems().get(i).getNum(),
                                                1, eventData.getItems().get(i).getCnt());
                                    }
                                }
        
                                // Only positive credits are applied, so a prize without credits
                                // never leaves a zero or negative delta.
                                if (eventData.getCredits() > 0) { 
                                    ProfileDBAdapterDesktop.changeCredits(db, eventData.getCredits()); 
                                }
        
                                if (eventData.getJettons() > 0) {
                                    ProfileDBAdapterDesktop.changeJettons(db, eventData.getJettons());
                                }

                                // store as it was given
                                EventsDBAdapterDesktop.saveEvent(db, 5 + achievNum,
                                        AchievsDBAdapterDesktop.getAchievPrizes(db, achievNum), GameUtils.today());
                            } else {  // got alternate prizes
                                // When a type-0 prize is already owned, the alternate prize string
                                // is parsed and granted instead, so the main prizes are skipped
                                // entirely.
                                EventData altEventData = EventsLoggerHelper.getEventDetail(
                                        AchievsDBAdapterDesktop.getAchievAltPrizes(db, achievNum));

                                // If the alternate prizes do not parse, nothing is granted and no
                                // event is logged, even though the achievement stays unlocked.
                                if (altEventData != null) {  
                                    if (altEventData.getCredits() > 0) {
                                        ProfileDBAdapterDesktop.changeCredits(db, altEventData.getCredits());
                                    }

                                    if (altEventData.getJettons() > 0) { 
                                        ProfileDBAdapterDesktop.changeJettons(db, altEventData.getJettons());
                                    }

                                    // Alternate items follow the same rule as main items: type-0
                                    // items are added once and unlocked, and others are added
                                    // under type 1 with their count. Credits and jettons are
                                    // applied before items here.
                                    if (altEventData.getItems() != null && altEventData.getItems().size() > 0) {
                                        for (int j = 0; j < altEventData.getItems().size(); ++j) {
                                            if (altEventData.getItems().get(j).getType() == 0) {
                                                ItemsDBAdapterDesktop.buyItem(db,
                                                        altEventData.getItems().get(j).getNum(),
                                                        0, 1);
                                                ItemsDBAdapterDesktop.unlockItem(db,
                                                        altEventData.getItems().get(j).getNum(),
                                                        0);
                                            } else {
                                                ItemsDBAdapterDesktop.buyItem(db,
                                                        altEventData.getItems().get(j).getNum(),
                                                        1, altEventData.getItems().get(j).getCnt());
                                            }
                                        }
                                    }

                                    // store as it was given
                                    EventsDBAdapterDesktop.saveEvent(db, 5 + achievNum,
                                            AchievsDBAdapterDesktop.getAchievAltPrizes(db, achievNum),
                                            GameUtils.today());
                                }
                            }
                        } else {  // credits or jettons as a prize
                            // Prizes with no item list skip the ownership check and grant only
                            // credits and jettons, each only when positive.
                            if (eventData.getCredits() > 0) {
                                ProfileDBAdapterDesktop.changeCredits(db, eventData.getCredits());
                            }
    
                            if (eventData.getJettons() > 0) {
                                ProfileDBAdapterDesktop.changeJettons(db, eventData.getJettons());
                            }
    
                            // store as it was given
                            EventsDBAdapterDesktop.saveEvent(db, 5 + achievNum,
                                    AchievsDBAdapterDesktop.getAchievPrizes(db, achievNum), GameUtils.today());
                        }
                    }
                } 
            }
        }
    }

    @Override
    public int getAchievValue(int achievNum) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // getAchievValue and getAchievProgress read separate columns; readyToUnlockAchiev, which
        // proceedAchiev relies on, is decided in the achievements adapter.
        return AchievsDBAdapterDesktop.getAchievValue(db, achievNum); 
    }

    @Override
    public int getAchievProgress(int achievNum) {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return AchievsDBAdapterDesktop.getAchievProgress(db, achievNum); 
    }

    @Override
    public String getAchievPrizes(int achievNum) {
        if (dbHelper == null) {
            return "";
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // Returns the raw prize string that proceedAchiev parses; it is empty when no database is
        // open.
        return AchievsDBAdapterDesktop.getAchievPrizes(db, achievNum); 
    }

    @Override
    public int getUnreadAchievsCnt() {
        if (dbHelper == null) {
            return 0;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        return AchievsDBAdapterDesktop.getUnreadAchievsCnt(db); 
    }

    @Override
    public void readAchievs() {
        if (dbHelper != null) {
            SQLiteConnection db = dbHelper.getDbConnection();
            // Marks achievements as read, which getUnreadAchievsCnt should then reflect.
            AchievsDBAdapterDesktop.readAchievs(db); 
        }
    }

    @Override
    public Achievement getAchievByID(int id) {
        if (dbHelper == null) {
            return null;
        }

        SQLiteConnection db = dbHelper.getDbConnection();
        // Looks up by the row id, unlike the other achievement methods, which take an achievement
        // number.
        return AchievsDBAdapterDesktop.getAchievByID(db, id);
    }
}
