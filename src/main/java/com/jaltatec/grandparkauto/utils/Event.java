/*
 * Mutable holder for one event, filled field by field through its setters; no value is checked.
 */
package com.jaltatec.grandparkauto.utils;

/**
 * One row of table Events. desc is the localised text, not a column.
 */
public class Event {

	private int id;
	private int type;
	private String detail;
	private String desc;
	private String date;
	/**
	 * This flag is only stored and returned; this class does not act on it.
	 */
	private boolean visible;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
