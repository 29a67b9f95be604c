/*
 * Plain holder for integer credits and jettons and a list of prize items, each with an unchecked
 * getter and setter.
 */
package com.jaltatec.grandparkauto.utils;

import java.util.ArrayList;

public class EventData {
	
	private int credits;
	private int jettons;
	private ArrayList<PrizeItemData> items;
	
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
	/**
	 * Returns the stored list itself, so changes made by callers alter it.
	 */
	public ArrayList<PrizeItemData> getItems() {
		return items;
	}
	public void setItems(ArrayList<PrizeItemData> items) {
		this.items = items;
	}
	
}
