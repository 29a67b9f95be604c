/*
 * Builds the panel of purchased temporary items for the profile screen by passing the database's
 * type 1 purchases and the TEMPORARY_ITEMS shop category to ItemsPanel. It then installs a handler
 * that forwards fillSlot and clearSlot to the profile screen handler, which places items into or
 * removes them from the selected boost slot.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;

public class BoostsPanel extends ItemsPanel{
	
	public BoostsPanel(IDBAdapter dba, GameLoader ld, float mapScaleCoef, int clW, int clH, int clX, int clY, final ProfileScreen.IProfileScreenHandler h, MenuSoundManager menuSoundManager){
		
		super(ld, mapScaleCoef, clW, clH, clX, clY, dba.getPurchasedItemsByType(1), ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS, h, menuSoundManager);
		
		// Adds nothing of its own; both calls go straight to the profile screen handler.
		IBoostsPanelHandler boostsPanelhandler = new IBoostsPanelHandler() {
			
			@Override
			public void fillSlot(int contentNum, String contentIcon, int contentCnt) {
				h.fillSlot(contentNum, contentIcon, contentCnt);
			}
			
			@Override
			public void clearSlot() {
				h.clearSlot();
			}
		};
		
		setItemsHandler(boostsPanelhandler);
	}
	
	public interface IBoostsPanelHandler{
		public void fillSlot(int contentNum, String contentIcon, int contentCnt);
		public void clearSlot();
	}
}
