/*
 * Mutable holder for one item. cnt is the only field with logic: isPurchased reads it, and
 * increaseCnt changes it.
 */
package com.jaltatec.grandparkauto.utils;

/**
 * One row of table Items (type 0 amulet, 1 boost, 2 jetton). name and desc are the localised texts, cnt the owned count.
 */
public class Item {

	private int id;
	private int num;
	private int type;
	private String name;
	private String desc;
	private int bonusType;
	private int bonusVal;
	private int openCredits;
	private int credits;
	private String icon;
	private String icon_small;
	/**
	 * The owned count. isPurchased and increaseCnt both work from this value.
	 */
	private int cnt;
	private int avalOnChapter;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setBonusType(int bonusType) {
		this.bonusType = bonusType;
	}
	public void setBonusVal(int bonusVal) {
		this.bonusVal = bonusVal;
	}
	public int getOpenCredits() {
		return openCredits;
	}
	public void setOpenCredits(int openCredits) {
		this.openCredits = openCredits;
	}
	public int getCredits() {
		return credits;
	}
	public void setCredits(int credits) {
		this.credits = credits;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIcon_small() {
		return icon_small;
	}
	public void setIcon_small(String icon_small) {
		this.icon_small = icon_small;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public int getAvalOnChapter() {
		return avalOnChapter;
	}
	public void setAvalOnChapter(int avalOnChapter) {
		this.avalOnChapter = avalOnChapter;
	}
	/**
	 * An item counts as purchased only when cnt is above zero, so a count of 0 or less reads as
	 * not owned.
	 */
	public boolean isPurchased() {
		return cnt > 0;
	}
	/**
	 * The argument is added to the current count without bounds. A negative value lowers it, so 3
	 * plus -5 gives -2, which isPurchased then reports as not owned.
	 */
	public void increaseCnt(int cnt) {
		this.cnt += cnt;
	}

}
