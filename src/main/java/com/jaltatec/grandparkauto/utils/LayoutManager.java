package com.jaltatec.grandparkauto.utils;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * The system bars take the bottom of a tablet screen and the right of a landscape phone screen.
 * Each offset is the real display size less the size left to the application; the real size is
 * also preset in GameUtils, so setGameScreenResolution classifies the whole screen.
 */
public class LayoutManager implements ILayoutManager {
	private WindowManager windowManager;

	public LayoutManager(WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	@Override
	public void saveTabletBottomOffset() {
		GameUtils.setScreenHeight(getRealMetrics().heightPixels);
		GameUtils.setBottomOffset(getTabletBottomOffset());
	}

	@Override
	public float getTabletBottomOffset() {
		return getRealMetrics().heightPixels - getMetrics().heightPixels;
	}

	@Override
	public float getPhoneRightOffset() {
		return getRealMetrics().widthPixels - getMetrics().widthPixels;
	}

	@Override
	public void savePhoneRightOffset() {
		GameUtils.setScreenWidth(getRealMetrics().widthPixels);
		GameUtils.setRightOffset(getPhoneRightOffset());
	}

	public void dispose() {
		windowManager = null;
	}

	private DisplayMetrics getMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);
		return metrics;
	}

	private DisplayMetrics getRealMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getRealMetrics(metrics);
		return metrics;
	}

	private Display getDisplay() {
		return windowManager.getDefaultDisplay();
	}
}
