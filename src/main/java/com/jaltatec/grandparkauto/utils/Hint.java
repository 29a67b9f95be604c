/*
 * Plain holder for one hint: a string number, text and image name, integer screen and level
 * numbers, and opened and read flags, each with an unchecked getter and setter.
 */
package com.jaltatec.grandparkauto.utils;

public class Hint {
	private String hintNum;
	private String text;
	private String img;
	private int screenNum;
	private int levelNum;
	/**
	 * Both flags start false until set.
	 */
	private boolean openStat;
	private boolean readStat;
	
	public String getHintNum() {
		return hintNum;
	}
	public void setHintNum(String hintNum) {
		this.hintNum = hintNum;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getScreenNum() {
		return screenNum;
	}
	public void setScreenNum(int screenNum) {
		this.screenNum = screenNum;
	}
	public int getLevelNum() {
		return levelNum;
	}
	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}
	public boolean isOpenStat() {
		return openStat;
	}
	public void setOpenStat(boolean openStat) {
		this.openStat = openStat;
	}
	public boolean isReadStat() {
		return readStat;
	}
	public void setReadStat(boolean readStat) {
		this.readStat = readStat;
	}

}
