/*
 * Plain data holder: each of its seven fields, six ints and one String, has a getter and a setter
 * that store or return the value unchanged with no checks, so the ints read 0 and the icon null
 * until set.
 */
package com.jaltatec.grandparkauto.utils;

public class BoostSlot {

	private int num;
	private int credits;
	private int stat;
	private int content;
	private String contentIcon;
	private int contentCnt;
	private int activeOnLevel;
	
	public int getNum() {
		return num;
	}
	public int getCredits() {
		return credits;
	}
	public int getStat() {
		return stat;
	}
	public int getContent() {
		return content;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setCredits(int credits) {
		this.credits = credits;
	}
	public void setStat(int stat) {
		this.stat = stat;
	}
	public void setContent(int content) {
		this.content = content;
	}
	public String getContentIcon() {
		return contentIcon;
	}
	public void setContentIcon(String contentIcon) {
		this.contentIcon = contentIcon;
	}
	public int getContentCnt() {
		return contentCnt;
	}
	public void setContentCnt(int contentCnt) {
		this.contentCnt = contentCnt;
	}
	public int getActiveOnLevel() {
		return activeOnLevel;
	}
	public void setActiveOnLevel(int activeOnLevel) {
		this.activeOnLevel = activeOnLevel;
	}
	
	
		
}
