/*
 * Plain holder for one day's bonus record: integer day, credits, jettons, item and stat plus a
 * date string, each with an unchecked getter and setter.
 */
package com.jaltatec.grandparkauto.utils;

public class DailyBonus {

	private int day;
	private int credits;
	private int jettons;
	private int item;
	private int stat;
	/**
	 * Free-form string that nothing here parses or checks.
	 */
	private String date;
	
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getCredits() {
		return credits;
	}
	public void setCredits(int credits) {
		this.credits = credits;
	}
	public int getJettons() {
		return jettons;
	}
	public void setJettons(int jettons) {
		this.jettons = jettons;
	}
	public int getItem() {
		return item;
	}
	public void setItem(int item) {
		this.item = item;
	}
	public int getStat() {
		return stat;
	}
	public void setStat(int stat) {
		this.stat = stat;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
}
