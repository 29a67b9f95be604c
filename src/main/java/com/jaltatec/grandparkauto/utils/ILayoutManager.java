/*
 * Interface for reading and saving a tablet bottom offset and a phone right offset.
 */
package com.jaltatec.grandparkauto.utils;

public interface ILayoutManager {
	public float getTabletBottomOffset();
	public float getPhoneRightOffset();

	public void saveTabletBottomOffset();
	public void savePhoneRightOffset();
}
