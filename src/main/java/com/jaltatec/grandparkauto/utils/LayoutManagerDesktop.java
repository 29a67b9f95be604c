/*
 * Desktop layout with no screen insets: both offsets are zero, and each save method pushes that
 * zero into GameUtils through its matching getter.
 */
package com.jaltatec.grandparkauto.utils;

public class LayoutManagerDesktop implements ILayoutManager {

	@Override
	public void saveTabletBottomOffset() {
		GameUtils.setBottomOffset(getTabletBottomOffset());
	}

	@Override
	public float getTabletBottomOffset() {
		return 0f;
	}

	@Override
	public float getPhoneRightOffset() {
		return 0f;
	}

	@Override 
	public void savePhoneRightOffset() {
		GameUtils.setRightOffset(getPhoneRightOffset());
	}
	
}
