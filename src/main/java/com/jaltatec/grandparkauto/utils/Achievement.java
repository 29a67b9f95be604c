/*
 * Mutable holder for one achievement, filled field by field through its setters; no value is
 * checked.
 */
package com.jaltatec.grandparkauto.utils;

/**
 * One row of table Achievs. desc is the localised text, not a column.
 */
public class Achievement {

	private int id;
	private int num;
	private int type;
	private String desc;
	/**
	 * prizes and altPrizes are held as raw strings and are not parsed here.
	 */
	private String prizes;
	private String altPrizes;
	/**
	 * The date is stored as text, exactly as it was set.
	 */
	private String date;
	/**
	 * This is the flag read by isUnlock; nothing here changes it except setUnlock.
	 */
	private boolean unlock;
	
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
	public void setType(int type) {
		this.type = type;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPrizes() {
		return prizes;
	}
	public void setPrizes(String prizes) {
		this.prizes = prizes;
	}
	public void setAltPrizes(String altPrizes) {
		this.altPrizes = altPrizes;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public boolean isUnlock() {
		return unlock;
	}
	public void setUnlock(boolean unlock) {
		this.unlock = unlock;
	}

}
