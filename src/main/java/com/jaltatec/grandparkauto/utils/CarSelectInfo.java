/*
 * Plain holder pairing a texture path string with an integer bonus for each of three positions:
 * left, centre and right. Each field has a getter and setter with no checks, so paths start null
 * and bonuses 0.
 */
package com.jaltatec.grandparkauto.utils;

public class CarSelectInfo {
	/**
	 * Each position's path and bonus are set separately, and nothing here keeps them in step.
	 */
	private String leftCarTexturePath;
	private int leftCarBonus;
	private String centerCarTexturePath;
	private int centerCarBonus;
	private String rightCarTexturePath;
	private int rightCarBonus;
	
	public String getLeftCarTexturePath() {
		return leftCarTexturePath;
	}
	public void setLeftCarTexturePath(String leftCarTexturePath) {
		this.leftCarTexturePath = leftCarTexturePath;
	}
	public String getCenterCarTexturePath() {
		return centerCarTexturePath;
	}
	public void setCenterCarTexturePath(String centerCarTexturePath) {
		this.centerCarTexturePath = centerCarTexturePath;
	}
	public String getRightCarTexturePath() {
		return rightCarTexturePath;
	}
	public void setRightCarTexturePath(String rightCarTexturePath) {
		this.rightCarTexturePath = rightCarTexturePath;
	}
	public int getLeftCarBonus() {
		return leftCarBonus;
	}
	public void setLeftCarBonus(int leftCarBonus) {
		this.leftCarBonus = leftCarBonus;
	}
	public int getCenterCarBonus() {
		return centerCarBonus;
	}
	public void setCenterCarBonus(int centerCarBonus) {
		this.centerCarBonus = centerCarBonus;
	}
	public int getRightCarBonus() {
		return rightCarBonus;
	}
	public void setRightCarBonus(int rightCarBonus) {
		this.rightCarBonus = rightCarBonus;
	}

}
