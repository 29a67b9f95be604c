/*
 * Builds the profile-screen items panel from the purchased items of type 0 that the database
 * adapter returns. It passes them to ItemsPanel with the permanent-items shop category and the
 * given layout, handler and sound arguments.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;

public class AmuletsPanel extends ItemsPanel {

	public AmuletsPanel(IDBAdapter dbAdapter, GameLoader loader, float scaleCoef, int clW, int clH, int clX, int clY,  ProfileScreen.IProfileScreenHandler handler, MenuSoundManager soundManager) {
		super(loader, scaleCoef, clW, clH, clX, clY, dbAdapter.getPurchasedItemsByType(0), ShopScreen.shopCategoryTypes.PERMANENT_ITEMS, handler, soundManager);
	}

}
