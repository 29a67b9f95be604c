/*
 * Holds one Stars row in plain fields that are set one at a time. starNum, credits and jettons can
 * be read back, while minPoints and maxPoints have only setters in this class.
 */
package com.jaltatec.grandparkauto.utils;

/**
 * One row of table Stars: starNum is the column num.
 */
public class Star {

	/**
	 * Each field stays 0 until its setter is called.
	 */
	private int starNum;
	private int minPoints;
	private int maxPoints;
	private int credits;
	private int jettons;
	
	public int getStarNum() {
		return starNum;
	}
	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}
	public void setMinPoints(int minPoints) {
		this.minPoints = minPoints;
	}
	public void setMaxPoints(int maxPoints) {
		this.maxPoints = maxPoints;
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

}
