/*
 * Implements IDBAdapter on an Android SQLiteDatabase by forwarding almost every call to a static
 * per-area adapter, always passing the one shared db handle. createDb or open must run before any
 * other call, since they create the DBHelper and the writable database; closeDb releases both. A
 * few methods combine several adapters: purchases deduct credits after recording the change, some
 * level and jetton queries first check whether a specific amulet is owned, and daily-bonus and
 * achievement handling grant rewards and log them as events.
 */
package com.jaltatec.grandparkauto.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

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

public class DBAdapter implements IDBAdapter {

    /**
     * Shared writable handle passed to every static adapter; it is null before open() and after
     * closeDb(), so calls made then hand null to the adapters.
     */
    private SQLiteDatabase db;
    /**
     * Helper that opened db and also reads the saved UUID; it is replaced on every open() and
     * nulled by closeDb().
     */
    private DBHelper dbHelper;
    private Context context;

    /**
     * Only stores the context; nothing touches the database until createDb or open runs.
     */
    public DBAdapter(Context context) {
        this.context = context;
    }

    /**
     * Delegates to open() and discards the returned adapter.
     */
    @Override public void createDb() {
        open();
    }

    /**
     * Each call builds a fresh DBHelper from the stored context and opens a writable database
     * through it; returning this lets callers chain open() after the constructor.
     */
    public DBAdapter open() throws SQLException {
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the database before its helper and nulls both. The context is cleared too, so a later
     * open() on this instance would build DBHelper from a null context.
     */
    @Override public void closeDb() {
        if (db != null) {
            db.close();
            db = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        context = null;
    }

    /**
     * The UUID is read by the helper from the open database, so this needs a prior open().
     */
    @Override public String getUUID() {
        return dbHelper.getSavedUUID(db);
    }

    @Override public void setSetting(String settingName, boolean state) {
        SettingsDBAdapter.setSetting(db, settingName, state);
    }

    @Override public boolean isSettingOn(String settingName) {
        return SettingsDBAdapter.isSettingOn(db, settingName);
    }

    @Override public Star getStarsForPoints(int points) {
        return StarsDBAdapter.getStarsForPoints(db, points);
    }

    @Override public int getMaxStars() {
        return StarsDBAdapter.getMaxStars(db);
    }

    @Override public int getMaxStarsPoints() {
        return StarsDBAdapter.getMaxStarsPoints(db);
    }

    @Override public int saveLevelProgress(String levelName, int levelValue, int levelPoints) {
        return LevelsDBAdapter.saveLevelProgress(db, levelName, levelValue, levelPoints);
    }

    /**
     * Whether the amulet with bonus type 3 and level 8 is owned is looked up first and passed in,
     * so the level adapter does not query items itself; getLevelOpenStars does the same.
     */
    @Override public void updateLevelsData() {
        boolean saleAmuletPurchased = ItemsDBAdapter.isSpecAmuletPurchased(db, 3, 8);
        LevelsDBAdapter.updateLevelsData(db, saleAmuletPurchased);
    }

    @Override public int getLevelStars(String levelName) {
        return LevelsDBAdapter.getLevelStars(db, levelName);
    }

    @Override public int getLevelPoints(String levelName) {
        return LevelsDBAdapter.getLevelPoints(db, levelName);
    }

    @Override public int getLevelOpenStars(String levelName) {
        boolean saleAmuletPurchased = ItemsDBAdapter.isSpecAmuletPurchased(db, 3, 8);
        return LevelsDBAdapter.getLevelOpenStars(db, levelName, saleAmuletPurchased);
    }

    @Override public int getLevelStat(String levelName) {
        return LevelsDBAdapter.getLevelStat(db, levelName);
    }

    @Override public float getLevelCreditsCoef(String levelName) {
        return LevelsDBAdapter.getLevelCreditsCoef(db, levelName);
    }

    @Override public void saveLevelWinLottery(String levelName) {
        LevelsDBAdapter.saveLevelWinLottery(db, levelName);
    }

    @Override public boolean getLevelWinLottery(String levelName) {
        return LevelsDBAdapter.getLevelWinLottery(db, levelName);
    }

    @Override public int getTotalStars() {
        return LevelsDBAdapter.getTotalStars(db);
    }

    @Override public String getJustOpenedLevelName() {
        return LevelsDBAdapter.getJustOpenedLevelName(db);
    }

    @Override public String getLastOpenedLevelName() {
        return LevelsDBAdapter.getLastOpenedLevelName(db);
    }

    /**
     * The points threshold of the highest star comes from the stars table, and the level adapter
     * counts the levels that meet it; maxStarsPassedLevelsCnt pairs the two adapters the same way
     * using the star count.
     */
    @Override public int getMaxPointsPassedLevelsCnt() {
        int maxStarPoints = StarsDBAdapter.getMaxStarsPoints(db);
        return LevelsDBAdapter.getMaxPointsPassedLevelsCnt(db, maxStarPoints);
    }

    @Override public int maxStarsPassedLevelsCnt() {
        int maxStar = StarsDBAdapter.getMaxStars(db);
        return LevelsDBAdapter.maxStarsPassedLevelsCnt(db, maxStar);
    }

    @Override public int getPassedLevelsCntForChapter(String chapterFirstLevelName, String chapterLastLevelName) {
        return LevelsDBAdapter.getPassedLevelsCntForChapter(db, chapterFirstLevelName, chapterLastLevelName);
    }

    @Override public int getPassedLevelsStarsCntForChapter(String chapterFirstLevelName, String chapterLastLevelName) {
        return LevelsDBAdapter.getPassedLevelsStarsCntForChapter(db, chapterFirstLevelName, chapterLastLevelName);
    }

    @Override public boolean allLevelsPassed() {
        return LevelsDBAdapter.allLevelsPassed(db);
    }

    @Override public ArrayList<Tip> getLevelTips(String levelName) {
        return TipsDBAdapter.getLevelTips(db, levelName);
    }

    @Override public Tip getOneOffTipByType(int tipType) {
        return TipsDBAdapter.getOneOffTipByType(db, tipType);
    }

    @Override public void rememberShowOneOffTipByType(int tipType) {
        TipsDBAdapter.rememberShowOneOffTipByType(db, tipType);
    }

    /**
     * The purchase methods call this with negative amounts to charge, and rewards call it with
     * positive ones.
     */
    @Override public void changeCredits(int change) {
        ProfileDBAdapter.changeCredits(db, change);
    }

    @Override public int getCredits() {
        return ProfileDBAdapter.getCredits(db);
    }

    @Override public void changeJettons(int change) {
        ProfileDBAdapter.changeJettons(db, change);
    }

    @Override public int getJettons() {
        return ProfileDBAdapter.getJettons(db);
    }

    /**
     * The threshold depends on whether the amulet with bonus type 3 and level 6 is owned;
     * acceptDailyBonusForDay tops jettons up to this value.
     */
    @Override public int getJettonsDailyRestoreThreshold() {
        boolean doublePurchased = ItemsDBAdapter.isSpecAmuletPurchased(db, 3, 6);
        return ProfileDBAdapter.getJettonsDailyRestoreThreshold(db, doublePurchased);
    }

    @Override public void setRateLevelFullNum(int levelNum) {
        ProfileDBAdapter.setRateLevelFullNum(db, levelNum);
    }

    @Override public int getRateLevelFullNum() {
        return ProfileDBAdapter.getRateLevelFullNum(db);
    }

    @Override public ArrayList<BoostSlot> getSlots() {
        return SlotsDBAdapter.getSlots(db);
    }

    @Override public int getSlotOpenCredits() {
        return SlotsDBAdapter.getSlotOpenCredits(db);
    }

    /**
     * Marks the slot bought, then subtracts price through changeCredits. price is passed in rather
     * than read from getSlotOpenCredits, so the caller decides what is charged.
     */
    @Override public void buySlot(int slotNum, int price) {
        SlotsDBAdapter.buySlot(db, slotNum);
        changeCredits(-price);
    }

    @Override public void fillSlot(int slotNum, int content) {
        SlotsDBAdapter.fillSlot(db, slotNum, content);
    }

    /**
     * Calls SlotsDBAdapter.activateSlotOnLevel with its last argument fixed to false; no other
     * method here reaches that call.
     */
    @Override public void activateSlotOnLevelInPause(int slotNum, int content) {
        SlotsDBAdapter.activateSlotOnLevel(db, slotNum, content, false);
    }

    @Override public void clearSlot(int slotNum) {
        SlotsDBAdapter.clearSlot(db, slotNum);
    }

    @Override public int getSlotContent(int slotNum) {
        return SlotsDBAdapter.getSlotContent(db, slotNum);
    }

    @Override public void setSlotActiveOnLevel(int slotNum, int active) {
        SlotsDBAdapter.setSlotActiveOnLevel(db, slotNum, active);
    }

    @Override public void setSlotsInactiveOnLevelStart() {
        SlotsDBAdapter.setSlotsInactiveOnLevelStart(db);
    }

    @Override public int getFullSlotsCnt() {
        return SlotsDBAdapter.getFullSlotsCnt(db);
    }

    @Override public ArrayList<LotteryItem> getLotteryItems(int chapterNum) {
        return LotteryDBAdapter.getLotteryItems(db, chapterNum);
    }

    @Override public int getLotteryTryPrice(int tryCnt) {
        return LotteryDBAdapter.getLotteryTryPrice(db, tryCnt);
    }

    @Override public ArrayList<CreditsPackage> getCreditsPackages() {
        return CreditsDBAdapter.getCreditsPackages(db);
    }

    @Override public ArrayList<String> getCreditsPackagesTexturePathes() {
        return CreditsDBAdapter.getCreditsPackagesTexturePathes(db);
    }

    @Override public CreditsPackage getCreditsPackageBySku(String itemSku) {
        return CreditsDBAdapter.getCreditsPackageBySku(db, itemSku);
    }

    @Override public CreditsPackage getBestPackage(int credits) {
        return CreditsDBAdapter.getBestPackage(db, credits);
    }

    @Override public ArrayList<Item> getItemsByType(int iType) {
        return ItemsDBAdapter.getItemsByType(db, iType);
    }

    @Override public ArrayList<Item> getPurchasedItemsByType(int iType) {
        return ItemsDBAdapter.getPurchasedItemsByType(db, iType);
    }

    @Override public ArrayList<String> getItemsTexturePathes() {
        return ItemsDBAdapter.getItemsTexturePathes(db);
    }

    @Override public ArrayList<String> getPurchasedItemsTexturePathes() {
        return ItemsDBAdapter.getPurchasedItemsTexturePathes(db);
    }

    @Override public ArrayList<String> getPurchasedItemsSmallTexturePathes() {
        return ItemsDBAdapter.getPurchasedItemsSmallTexturePathes(db);
    }

    @Override public ArrayList<String> getNotPurchasedItemsTexturePathes() {
        return ItemsDBAdapter.getNotPurchasedItemsTexturePathes(db);
    }

    @Override public ArrayList<String> getSlotsItemsTexturePathes() {
        return ItemsDBAdapter.getSlotsItemsTexturePathes(db);
    }

    @Override public ArrayList<BonusInfo> getPurchasedItemsBonusesInfo() {
        return ItemsDBAdapter.getPurchasedItemsBonusesInfo(db);
    }

    @Override public int getItemsCntByType(int iType) {
        return ItemsDBAdapter.getItemsCntByType(db, iType);
    }

    @Override public Item getItemByID(int itemID) {
        return ItemsDBAdapter.getItemByID(db, itemID);
    }

    /**
     * Records the unlock first, then subtracts credits; buyItem follows the same two-step order.
     */
    @Override public void unlockItem(int itemNum, int iType, int credits) {
        ItemsDBAdapter.unlockItem(db, itemNum, iType);
        changeCredits(-credits);
    }

    /**
     * purchased is passed to the item adapter as is. The daily bonus and achievement code call
     * ItemsDBAdapter.buyItem directly with a count in that position, so those grants are not
     * charged.
     */
    @Override public void buyItem(int itemNum, int iType, int purchased, int credits) {
        ItemsDBAdapter.buyItem(db, itemNum, iType, purchased);
        changeCredits(-credits);
    }

    @Override public void consumeBoosts() {
        ItemsDBAdapter.consumeBoosts(db);
    }

    @Override public ArrayList<BonusInfo> getConsumedBoostsBonuses() {
        return ItemsDBAdapter.getConsumedBoostsBonuses(db);
    }

    @Override public ArrayList<PrizeItemData> getPossiblePrizeBoosts(int chapterNum) {
        return ItemsDBAdapter.getPossiblePrizeBoosts(db, chapterNum);
    }

    @Override public PrizeItemData genPrizeBoostWithCnt(int chapterNum) {
        return ItemsDBAdapter.genPrizeBoostWithCnt(db, chapterNum);
    }

    @Override public PrizeItemData genPrizeAmuletWithCnt(int chapterNum) {
        return ItemsDBAdapter.genPrizeAmuletWithCnt(db, chapterNum);
    }

    @Override public int getBonusLevelOfPurchasedAmulets(int bonusType) {
        return ItemsDBAdapter.getBonusLevelOfPurchasedAmulets(db, bonusType);
    }

    @Override public int getBonusFromPurchasedAmulets(int bonusType) {
        return ItemsDBAdapter.getBonusFromPurchasedAmulets(db, bonusType);
    }

    @Override public boolean isSpecAmuletPurchased(int bonusType, int bonusLevel) {
        return ItemsDBAdapter.isSpecAmuletPurchased(db, bonusType, bonusLevel);
    }

    @Override public int getPurchasedSpecAmuletBonusValue(int bonusType, int bonusLevel) {
        return ItemsDBAdapter.getPurchasedSpecAmuletBonusValue(db, bonusType, bonusLevel);
    }

    @Override public int getPurchasedAmuletsCnt() {
        return ItemsDBAdapter.getPurchasedAmuletsCnt(db);
    }

    @Override public ArrayList<DailyBonus> getDailyBonuses() {
        return DailyBonusDBAdapter.getDailyBonuses(db);
    }

    @Override public void updateDailyBonusForDay(int day, int received, String receivedDate) {
        DailyBonusDBAdapter.updateDailyBonusForDay(db, day, received, receivedDate);
    }

    /**
     * Grants one day's reward and logs it as a single event of type 1, whose detail is built from
     * an EventData that collects only what was actually given.
     */
    @Override public void acceptDailyBonusForDay(int day) {
        EventData eventData = new EventData();

        // Credits come from the day's row and are added only when positive, so a day worth 0
        // credits leaves the event's credits field unset.
        int credits = DailyBonusDBAdapter.getDailyBonusCreditsForDay(db, day);
        if (credits > 0) {
            changeCredits(credits);
            eventData.setCredits(credits);
        }

        // Jettons are topped up, not added: with 2 owned and a threshold of 5 the player gets 3,
        // and at or above the threshold nothing is given.
        int curJettons = getJettons();
        int maxJettons = getJettonsDailyRestoreThreshold();
        if (curJettons < maxJettons) {
            changeJettons(maxJettons - curJettons);
            eventData.setJettons(maxJettons - curJettons);
        }

        // On the final day a prize boost is also drawn, using the number LevelsStat.getLevelNum
        // returns for the last opened level as the chapter argument. It is granted as item type 1
        // with the drawn count and listed in the event.
        if (day == DailyBonusDBAdapter.MAX_DAYS) {
            PrizeItemData prizeData = genPrizeBoostWithCnt(LevelsStat.getLevelNum(getLastOpenedLevelName()));
            if (prizeData != null) {
                ItemsDBAdapter.buyItem(db, prizeData.getNum(), 1, prizeData.getCnt());

                ArrayList<PrizeItemData> prizeItems = new ArrayList<PrizeItemData>();
                prizeItems.add(prizeData);
                eventData.setItems(prizeItems);
            }
        }

        String eventDetail = EventsLoggerHelper.prepareEventDetail(eventData);
        String nowDatetime = GameUtils.today();

        // The event is saved on every call, even when no credits, jettons or items were added.
        EventsDBAdapter.saveEvent(db, 1, eventDetail, nowDatetime);
    }

    @Override public void resetDailyBonusForDays() {
        DailyBonusDBAdapter.resetDailyBonusForDays(db);
    }

    @Override public ArrayList<Event> getEvents() {
        return EventsDBAdapter.getEvents(db);
    }

    @Override public void saveEvent(int type, String detail, String datetime) {
        EventsDBAdapter.saveEvent(db, type, detail, datetime);
    }

    @Override public void removeEvent(int id) {
        EventsDBAdapter.removeEvent(db, id);
    }

    @Override public int getUnreadEventsCnt() {
        return EventsDBAdapter.getUnreadEventsCnt(db);
    }

    @Override public void readEvents() {
        EventsDBAdapter.readEvents(db);
    }

    @Override public Event getEventByID(int id) {
        return EventsDBAdapter.getEventByID(db, id);
    }

    @Override public ArrayList<Achievement> getAchievs() {
        return AchievsDBAdapter.getAchievs(db);
    }

    /**
     * Adds progress to an achievement and, on the call that makes it ready to unlock, unlocks it
     * with today's date and grants its prizes. Readiness is checked before and after the update,
     * so an achievement that was already ready gets no further progress. The unlock and rewards
     * happen only on the call where readiness flips from false to true.
     */
    @Override public void proceedAchiev(int achievID, int addValue) {
        boolean alreadyReadyToUnlock = AchievsDBAdapter.readyToUnlockAchiev(db, achievID);

        if (!alreadyReadyToUnlock) {
            AchievsDBAdapter.updateAchievProgress(db, achievID, addValue);

            boolean nowReadyToUnlock = AchievsDBAdapter.readyToUnlockAchiev(db, achievID);
            if (nowReadyToUnlock) {
                String nowDatetime = GameUtils.today();
                AchievsDBAdapter.unlockAchiev(db, achievID, nowDatetime);

                // The prize string is parsed into EventData; when that yields null, the
                // achievement stays unlocked but nothing is granted and no event is saved.
                EventData eventData = EventsLoggerHelper.getEventDetail(AchievsDBAdapter.getAchievPrizes(db, achievID));
                if (eventData != null) {
                    if (eventData.getItems() != null && eventData.getItems().size() > 0) {
                        // an amulet prize already owned switches to the alternative prizes
                        boolean duplicatesExist = false;
                        // Only type 0 items are checked: an item counts as a duplicate when the
                        // item looked up by its id already has a count above 0. One duplicate is
                        // enough to drop the whole main prize set.
                        int prizesSize = eventData.getItems().size();

                        for (int i=0; i<prizesSize; i++) {
                            if (eventData.getItems().get(i).getType() == 0
                                    && ItemsDBAdapter.getItemByID(db, eventData.getItems().get(i).getId()).getCnt() > 0)
                                duplicatesExist = true;
                        }

                        // Type 0 items are bought with count 1 and also unlocked; any other type
                        // is bought as item type 1 with the prize's count.
                        if (!duplicatesExist) {
                            for (int i=0; i<prizesSize; i++) {
                                if (eventData.getItems().get(i).getType() == 0) {
                                    ItemsDBAdapter.buyItem(db, eventData.getItems().get(i).getNum(), 0, 1);
                                    ItemsDBAdapter.unlockItem(db, eventData.getItems().get(i).getNum(), 0);
                                }
                                else
                                    ItemsDBAdapter.buyItem(db, eventData.getItems().get(i).getNum(), 1, eventData.getItems().get(i).getCnt());
                            }

                            if (eventData.getCredits() > 0)
                                ProfileDBAdapter.changeCredits(db, eventData.getCredits());

                            if (eventData.getJettons() > 0)
                                ProfileDBAdapter.changeJettons(db, eventData.getJettons());

                            // Achievement events use type achievID + 5, so achievement 3 is logged
                            // as type 8, with the raw prize string as detail.
                            EventsDBAdapter.saveEvent(db, achievID + 5, AchievsDBAdapter.getAchievPrizes(db, achievID), GameUtils.today());
                        }
                        else {
                            // In this branch none of the main prizes are granted, their credits
                            // and jettons included; only the alternative set is granted. If that
                            // set parses to null, nothing is granted or logged.
                            EventData altEventData = EventsLoggerHelper.getEventDetail(AchievsDBAdapter.getAchievAltPrizes(db, achievID));

                            if (altEventData != null) {
                                // Credits and jettons of the alternative set are added only when
                                // positive, and before its items.
                                if (altEventData.getCredits() > 0)
                                    ProfileDBAdapter.changeCredits(db, altEventData.getCredits());

                                if (altEventData.getJettons() > 0)
                                    ProfileDBAdapter.changeJettons(db, altEventData.getJettons());

                                if (altEventData.getItems() != null && altEventData.getItems().size() > 0) {
                                    int altPrizesSize = altEventData.getItems().size();

                                    for (int j=0; j<altPrizesSize; j++) {
                                        if (altEventData.getItems().get(j).getType() == 0) {
                                            // Same granting rules as the main prize set: type 0
                                            // items are bought once and unlocked, and others are
                                            // bought as type 1 with their count.
                                            ItemsDBAdapter.buyItem(db, altEventData.getItems().get(j).getNum(), 0, 1);
                                            ItemsDBAdapter.unlockItem(db, altEventData.getItems().get(j).getNum(), 0);
                                        }
                                        else
                                            ItemsDBAdapter.buyItem(db, altEventData.getItems().get(j).getNum(), 1, altEventData.getItems().get(j).getCnt());
                                    }
                                }

                                // The logged detail is the alternative prize string, so the event
                                // matches what was actually given.
                                EventsDBAdapter.saveEvent(db, achievID + 5, AchievsDBAdapter.getAchievAltPrizes(db, achievID), GameUtils.today());
                            }
                        }
                    }
                    else {
                        // With no items, only the credits and jettons of the main prize are
                        // granted, each only when positive.
                        if (eventData.getCredits() > 0)
                            ProfileDBAdapter.changeCredits(db, eventData.getCredits());

                        if (eventData.getJettons() > 0)
                            ProfileDBAdapter.changeJettons(db, eventData.getJettons());

                        EventsDBAdapter.saveEvent(db, achievID + 5, AchievsDBAdapter.getAchievPrizes(db, achievID), GameUtils.today());
                    }
                }
            }
        }
    }

    @Override public int getAchievValue(int achievID) {
        return AchievsDBAdapter.getAchievValue(db, achievID);
    }

    @Override public int getAchievProgress(int achievID) {
        return AchievsDBAdapter.getAchievProgress(db, achievID);
    }

    @Override public String getAchievPrizes(int achievID) {
        return AchievsDBAdapter.getAchievPrizes(db, achievID);
    }

    @Override public int getUnreadAchievsCnt() {
        return AchievsDBAdapter.getUnreadAchievsCnt(db);
    }

    @Override public void readAchievs() {
        AchievsDBAdapter.readAchievs(db);
    }

    @Override public Achievement getAchievByID(int achievID) {
        return AchievsDBAdapter.getAchievByID(db, achievID);
    }
}
