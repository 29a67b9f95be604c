package com.jaltatec.grandparkauto.utils;

/**
 * One row of table Credits (base, bonus and money are baseVal, bonusVal and priceVal), and its point on the shop's money slider.
 */
public class CreditsPackage {

	private int id;
	private String sku;
	private int baseVal;
	private int bonusVal;
	private float priceVal;
	private String icon;
	private float x;
	private float y;
	
	public void setId(int id) {
		this.id = id;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public int getBaseVal() {
		return baseVal;
	}
	public void setBaseVal(int baseVal) {
		this.baseVal = baseVal;
	}
	public int getBonusVal() {
		return bonusVal;
	}
	public void setBonusVal(int bonusVal) {
		this.bonusVal = bonusVal;
	}
	public float getPriceVal() {
		return priceVal;
	}
	public void setPriceVal(float priceVal) {
		this.priceVal = priceVal;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
