/*
 * Declares the storage contract for the game's data. Its query methods return plain counts and
 * flags, single domain objects (Achievement, Item, CreditsPackage, Event, Tip, Star) or ArrayLists
 * of them. Its update methods change credits, jettons, boost slots, purchases, level progress,
 * events, tips, settings and daily bonuses. Any storage, caching or checking lives in the
 * implementing class. Except saveLevelProgress, the updates return nothing, so a caller that needs
 * the new state reads it back through the matching getter.
 */
package com.jaltatec.grandparkauto.db;

import com.jaltatec.grandparkauto.gamescreen.tips.Tip;
import com.jaltatec.grandparkauto.utils.Achievement;
import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.BoostSlot;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.DailyBonus;
import com.jaltatec.grandparkauto.utils.Event;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.LotteryItem;
import com.jaltatec.grandparkauto.utils.PrizeItemData;
import com.jaltatec.grandparkauto.utils.Star;

import java.util.ArrayList;

/**
 * Interface for db handling
 * 
 */
public interface IDBAdapter {
    /**
     * Each texture-path getter returns an ArrayList of String paths; this declaration fixes
     * neither the order nor the length of the list.
     */
    public ArrayList<String> getCreditsPackagesTexturePathes();

    public ArrayList<String> getItemsTexturePathes();

    public ArrayList<String> getPurchasedItemsTexturePathes();

    public ArrayList<String> getPurchasedItemsSmallTexturePathes();

    public ArrayList<String> getSlotsItemsTexturePathes();

    public ArrayList<String> getNotPurchasedItemsTexturePathes();

    public int getRateLevelFullNum();

    /**
     * Setter paired with getRateLevelFullNum; the contract states no allowed range for the int.
     */
    public void setRateLevelFullNum(int rateLevelFullNum);

    /**
     * Slot number and item id are both plain ints, so swapping them at a call site compiles
     * without error.
     */
    public void activateSlotOnLevelInPause(int slotNum, int itemId);

    public Achievement getAchievByID(int id);

    public String getAchievPrizes(int id);

    public int getAchievProgress(int id);

    public int getAchievValue(int id);

    public ArrayList<Achievement> getAchievs();

    /**
     * Returns one CreditsPackage for a needed credit amount; since the return is a reference type,
     * callers should handle a null result.
     */
    public CreditsPackage getBestPackage(int creditsNeeded);

    public int getBonusFromPurchasedAmulets(int amuletBonusType);

    public ArrayList<BonusInfo> getConsumedBoostsBonuses();

    public int getCredits();

    public CreditsPackage getCreditsPackageBySku(String sku);

    public ArrayList<CreditsPackage> getCreditsPackages();

    public Event getEventByID(int id);

    /**
     * Uses the fully qualified name of the same Event class imported above, so getEventByID and
     * getEvents deal in one type.
     */
    public ArrayList<com.jaltatec.grandparkauto.utils.Event> getEvents();

    public int getFullSlotsCnt();

    public float getLevelCreditsCoef(String levelName);

    public int getLevelOpenStars(String levelName);

    public int getLevelPoints(String levelName);

    public int getLevelStars(String levelName);

    public int getLevelStat(String levelName);

    public ArrayList<Tip> getLevelTips(String levelName);

    public String getUUID();

    public Item getItemByID(int id);

    public int getItemsCntByType(int type);

    public int getJettons();

    public int getMaxStars();

    public int getMaxStarsPoints();

    public int getPurchasedAmuletsCnt();

    /**
     * Takes the same bonusType and bonusLevel pair as isSpecAmuletPurchased, so both look up an
     * amulet by the pair rather than by a single id.
     */
    public int getPurchasedSpecAmuletBonusValue(int bonusType, int bonusLevel);

    public int getSlotContent(int slotId);

    public ArrayList<BoostSlot> getSlots();

    public int getSlotOpenCredits();

    public int getTotalStars();

    public int getUnreadAchievsCnt();

    public int getUnreadEventsCnt();

    public ArrayList<PrizeItemData> getPossiblePrizeBoosts(int chapterNum);

    /**
     * The two gen methods each return one PrizeItemData for a chapter number, while
     * getPossiblePrizeBoosts returns a list for that chapter.
     */
    public PrizeItemData genPrizeBoostWithCnt(int chapterNum);

    public PrizeItemData genPrizeAmuletWithCnt(int chapterNum);

    public ArrayList<Item> getItemsByType(int type);

    public ArrayList<Item> getPurchasedItemsByType(int type);

    public ArrayList<LotteryItem> getLotteryItems(int chapterNum);

    public int getLotteryTryPrice(int tryNum);

    public boolean getLevelWinLottery(String levelName);

    public String getLastOpenedLevelName();

    public String getJustOpenedLevelName();

    public boolean isSpecAmuletPurchased(int bonusType, int bonusLevel);

    public boolean allLevelsPassed();

    /**
     * Counts levels whose names match either of the two level-name prefixes.
     */
    public int getPassedLevelsCntForChapter(String chapterLevelName1, String chapterLevelName2);

    /**
     * Takes the same two level-name arguments as getPassedLevelsCntForChapter, so a chapter query
     * passes the identical pair to both.
     */
    public int getPassedLevelsStarsCntForChapter(String chapterLevelName1, String chapterLevelName2);

    public ArrayList<BonusInfo> getPurchasedItemsBonusesInfo();

    public int getBonusLevelOfPurchasedAmulets(int bonusType);

    public ArrayList<DailyBonus> getDailyBonuses();

    public Star getStarsForPoints(int points);

    public int maxStarsPassedLevelsCnt();

    public int getMaxPointsPassedLevelsCnt();

    public int getJettonsDailyRestoreThreshold();

    public Tip getOneOffTipByType(int tipType);

    public boolean isSettingOn(String settingName);

    public void acceptDailyBonusForDay(int day);

    /**
     * The caller supplies creditsToSpend here and in unlockItem; buyItem also takes a count,
     * unlockItem does not.
     */
    public void buyItem(int itemNum, int itemType, int cnt, int creditsToSpend);

    public void buySlot(int slotId, int slotPrice);

    /**
     * The signature does not say whether creditsValue is an amount to add or a new total; the same
     * holds for changeJettons.
     */
    public void changeCredits(int creditsValue);

    public void changeJettons(int jettonsValue);

    public void clearSlot(int slotId);

    public void closeDb();

    public void consumeBoosts();

    public void createDb();

    public void fillSlot(int slotId, int itemId);

    public void proceedAchiev(int achievId, int progress);

    public void readAchievs();

    public void readEvents();

    public void rememberShowOneOffTipByType(int tipType);

    public void removeEvent(int eventId);

    public void resetDailyBonusForDays();

    public void saveEvent(int eventType, String detail, String dateTime);

    /**
     * The only save method that returns a value, an int produced when a level's stars and points
     * are stored.
     */
    public int saveLevelProgress(String levelName, int stars, int points);

    public void saveLevelWinLottery(String levelName);

    public void setSetting(String settingName, boolean value);

    /**
     * The active state is passed as an int, not a boolean, so the contract does not limit it to
     * two values.
     */
    public void setSlotActiveOnLevel(int slotNum, int active);

    public void setSlotsInactiveOnLevelStart();

    public void unlockItem(int itemNum, int itemType, int creditsToSpend);

    public void updateDailyBonusForDay(int day, int stat, String date);

    public void updateLevelsData();
}
