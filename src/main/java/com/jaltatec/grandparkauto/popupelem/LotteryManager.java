/*
 * Holds the row of lottery cards for a finished level and tallies what the player wins. The
 * constructor loads the level's prize items from the database by level number. addCell then builds
 * each card with the type of the item whose cell number matches, or EMPTY, and a starting price of
 * 0. Callers route openings and price changes through the manager by card number. They call
 * logPrize for each won item to add credits, jettons and amulet or boost entries into one
 * EventData, which hasPrizes and getPrizeData expose.
 */
package com.jaltatec.grandparkauto.popupelem;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.popup.LevelSuccessPopup;
import com.jaltatec.grandparkauto.utils.EventData;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.LotteryItem;
import com.jaltatec.grandparkauto.utils.PrizeItemData;

import java.util.ArrayList;

public class LotteryManager extends Group {

    public final static int MAX_CELLS = 5;

    private ArrayList<LotteryItem> items;
    private ArrayList<LotteryCell> cells;

    private EventData prizeData;

    public LotteryManager(IDBAdapter dbAdapter, String levelName) {
        // The level name is turned into a number before the lookup. Entries in the returned list
        // are matched to cards by cell number.
        items = dbAdapter.getLotteryItems(LevelsStat.getLevelNum(levelName));
        cells = new ArrayList<LotteryCell>();
        prizeData = new EventData();
    }

    public void addCell(int num, TextureAtlas atlas, float scaleCoef, float x, float y,
                        LevelSuccessPopup.ISuccessLotteryCellsHandler lotteryHandler) {
        LotteryCell.lotteryCellType type;
        // If several items share a cell number, the first in list order wins.
        int itemInd = findItem(num);
        if(itemInd > -1) {
            type = items.get(itemInd).getType();
        } else {
            type = LotteryCell.lotteryCellType.EMPTY;
        }

        // Every card starts at price 0 until increaseTryPrice changes it.
        LotteryCell cell = new LotteryCell(num, type, 0, atlas, scaleCoef, x, y, lotteryHandler);
        cells.add(cell);
        addActor(cell);
    }

    public void openCell(int num) {
        // num is used as a list index, so it finds the right card only when cells were added with
        // numbers 0, 1, 2 and so on, in order.
        cells.get(num).openCell();
    }

    public int getOpenedCellsCnt() {
        int cnt = 0;
        for(int i = 0; i < cells.size(); i++) {
            if(cells.get(i).getState() == LotteryCell.lotteryCellState.OPENED) {
                cnt++;
            }
        }

        return cnt;
    }

    /**
     * Forwarded to every card, but only closed cards take the new cover and price.
     */
    public void increaseTryPrice(int priceLvl, int price) {
        for(int i = 0; i < cells.size(); i++) {
            cells.get(i).setTryPrice(priceLvl, price);
        }
    }

    /**
     * Returns null when no item is placed on that cell, which is the case for EMPTY cards.
     */
    public LotteryItem getItemByNum(int num) {
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).getCellNum() == num) {
                return items.get(i);
            }
        }

        return null;
    }

    private int findItem(int num) {
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).getCellNum() == num) {
                return i;
            }
        }

        return -1;
    }

    public void logPrize(LotteryItem item) {
        // EMPTY has no case, so an empty card adds nothing.
        switch(item.getType()) {
            case AMULET:
                PrizeItemData dt = new PrizeItemData();
                dt.setId(item.getItemID());
                dt.setNum(item.getItemNum());
                // Type 0 marks an amulet entry, and type 1 below marks a boost entry, within the
                // shared items list.
                dt.setType(0);
                dt.setCnt(item.getCnt());
                // The item list is created on the first amulet or boost and appended to after
                // that.
                if(prizeData.getItems() == null) {
                    ArrayList<PrizeItemData> dts = new ArrayList<>();
                    dts.add(dt);
                    prizeData.setItems(dts);
                } else {
                    prizeData.getItems().add(dt);
                }
                break;
            case CREDIT:
                // Counts add up across calls: credit prizes of 50 and 30 leave 80 credits.
                prizeData.setCredits(prizeData.getCredits() + item.getCnt());
                break;
            case BOOST:
                PrizeItemData boostData = new PrizeItemData();
                boostData.setId(item.getItemID());
                boostData.setNum(item.getItemNum());
                boostData.setType(1);
                boostData.setCnt(item.getCnt());
                if(prizeData.getItems() == null) {
                    ArrayList<PrizeItemData> dts = new ArrayList<>();
                    dts.add(boostData);
                    prizeData.setItems(dts);
                } else {
                    prizeData.getItems().add(boostData);
                }
                break;
            case JETTON:
                prizeData.setJettons(prizeData.getJettons() + item.getCnt());
                break;
        }
    }

    public boolean hasPrizes() {
        // && binds tighter than ||, so this is true for any positive credits or jettons, or for a
        // non-null, non-empty item list.
        return prizeData.getCredits() > 0 || prizeData.getJettons() > 0
                || prizeData.getItems() != null && prizeData.getItems().size() > 0;
    }

    public EventData getPrizeData() {
        return prizeData;
    }

    public Vector2 getLotteryTipPosition() {
        // Anchors on the first card, so at least one cell must have been added.
        return cells.get(0).getLotteryTipPosition();
    }

    public void dispose() {
        // Cards are removed from the group, then each is disposed to release its own references.
        clear();

        if(cells != null) {
            for(int i = 0; i < cells.size(); i++) {
                cells.get(i).dispose();
            }
            cells.clear();
            cells = null;
        }

        if(items != null) {
            items.clear();
            items = null;
        }

        // After dispose, getPrizeData returns null.
        prizeData = null;
    }
}
