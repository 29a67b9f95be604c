/*
 * Holds one tip record: its number, text and level name, plus the event, type, mode and action
 * values that decide when and where the tip appears. It also carries a flag marking that a popup
 * has been built for it. TipsManager reads these values through the getters and sets that flag.
 */
package com.jaltatec.grandparkauto.gamescreen.tips;

import com.jaltatec.grandparkauto.utils.StringUtils;

public class Tip {
	
	private int num;
	private String text;
	private StringUtils.tipEvents event;
	private String levelName;
	private StringUtils.tipTypes type;
	private StringUtils.tipModes mode;
	private StringUtils.tipActions action;
	/**
	 * Starts false; TipsManager.createTip sets it to true, and showEventTip will not build a popup
	 * for a tip that is already marked as shown.
	 */
	private boolean isShown = false;
	
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public StringUtils.tipEvents getEvent() {
		return event;
	}

	public void setEvent(StringUtils.tipEvents event) {
		this.event = event;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public StringUtils.tipTypes getType() {
		return type;
	}

	public void setType(StringUtils.tipTypes type) {
		this.type = type;
	}

	public StringUtils.tipModes getMode() {
		return mode;
	}

	public void setMode(StringUtils.tipModes mode) {
		this.mode = mode;
	}

	public StringUtils.tipActions getAction() {
		return action;
	}

	public void setAction(StringUtils.tipActions action) {
		this.action = action;
	}

	public boolean isShown() {
		return isShown;
	}

	public void setIsShown(boolean isShown) {
		this.isShown = isShown;
	}
}
