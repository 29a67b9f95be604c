package com.jaltatec.grandparkauto.utils;

/**
 * The best bonus of one item type and bonus type: itemType is Items.type, type is Items.bonusType.
 */
public class BonusInfo {

	private int itemType;
	private int type;
	private int val;
	
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getVal() {
		return val;
	}
	public void setVal(int val) {
		this.val = val;
	}

}
