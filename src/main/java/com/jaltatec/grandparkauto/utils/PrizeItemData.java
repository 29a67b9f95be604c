package com.jaltatec.grandparkauto.utils;

/**
 * A prize item with its count. libGDX Json writes and reads it by these field names.
 */
public class PrizeItemData {

	private int id;
	private int num;
	private int type;
	private int maxRandomCnt;
	private int cnt;
	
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
	public int getMaxRandomCnt() {
		return maxRandomCnt;
	}
	public void setMaxRandomCnt(int maxRandomCnt) {
		this.maxRandomCnt = maxRandomCnt;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

}
