/*
 * Holds one lottery prize as plain fields that are set and read only through their accessors.
 * cellNum places the prize in a cell and type holds that cell's LotteryCell kind.
 */
package com.jaltatec.grandparkauto.utils;

import com.jaltatec.grandparkauto.popupelem.LotteryCell;

/**
 * One prize placed in a lottery cell. itemID and itemNum are the item's Items._id and num.
 */
public class LotteryItem {

	/**
	 * Each int starts at 0 and type starts at null until its setter runs; no setter checks ranges.
	 * cnt is kept apart from itemNum, so setting one leaves the other as it was.
	 */
	private int cellNum;
	private LotteryCell.lotteryCellType type;
	private int itemID;
	private int itemNum;
	private int cnt;
	
	public int getCellNum() {
		return cellNum;
	}
	public void setCellNum(int cellNum) {
		this.cellNum = cellNum;
	}
	public LotteryCell.lotteryCellType getType() {
		return type;
	}
	public void setType(LotteryCell.lotteryCellType type) {
		this.type = type;
	}
	public int getItemID() {
		return itemID;
	}
	public void setItemID(int itemID) {
		this.itemID = itemID;
	}
	public int getItemNum() {
		return itemNum;
	}
	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

}
