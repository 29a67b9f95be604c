/*
 * Queues and releases the shop screen's assets in a libGDX AssetManager: the shop atlas, item
 * textures, a lock item texture, and credits package textures whose templates come from the
 * database through IDBAdapter. unloadShopResources repeats the steps of loadShopResources with the
 * same path getters, and each unload is guarded by isLoaded. Both calls should therefore see the
 * same screen size, flag and database contents. The atlas and money textures pick a size folder
 * from GameUtils.SCREEN_SIZE, while item and lock textures always use s1366x768.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

import java.util.ArrayList;

public class ShopLoader {
	
	/**
	 * loadItems chooses between queueing textures for every item and only for items not yet
	 * purchased; all other assets are queued either way. The actual loading happens later, when
	 * the AssetManager is updated.
	 */
	public static void loadShopResources(AssetManager assetManager, IDBAdapter dbAdapter, boolean loadItems) {
		String shopAtlasPath = getShopAtlasPath();
		if (shopAtlasPath != null && shopAtlasPath.length() > 0)
			assetManager.load(shopAtlasPath, TextureAtlas.class);

		if (loadItems) {
			ArrayList<String> itemsTexPathes = dbAdapter.getItemsTexturePathes();
			if (itemsTexPathes != null && itemsTexPathes.size() > 0) {
				for (int i = 0; i < itemsTexPathes.size(); i++) {
					String shopItemTexPath = getShopItemTexPath(itemsTexPathes.get(i));
					if (shopItemTexPath != null && shopItemTexPath.length() > 0)
						assetManager.load(shopItemTexPath, Texture.class);
				}
			}
		}
		else {
			ArrayList<String> itemsNotPurchasedTexPathes = dbAdapter.getNotPurchasedItemsTexturePathes();
			if (itemsNotPurchasedTexPathes != null && itemsNotPurchasedTexPathes.size() > 0) {
				for (int i = 0; i < itemsNotPurchasedTexPathes.size(); i++) {
					String shopItemNotPurchTexPath = getShopItemTexPath(itemsNotPurchasedTexPathes.get(i));
					if (shopItemNotPurchTexPath != null && shopItemNotPurchTexPath.length() > 0)
						assetManager.load(shopItemNotPurchTexPath, Texture.class);
				}
			}
		}

		String shopLockItemTexPath = getShopLockItemTexPath();
		if (shopLockItemTexPath != null && shopLockItemTexPath.length() > 0)
			assetManager.load(shopLockItemTexPath, Texture.class);
		
		ArrayList<String> creditsPackagesTexPathes = dbAdapter.getCreditsPackagesTexturePathes();
		// Returning early here skips nothing else, because the credits packages are the final
		// step.
		if (creditsPackagesTexPathes == null || creditsPackagesTexPathes.size() <= 0)
			return;
		
		for (int i = 0; i < creditsPackagesTexPathes.size(); i++) {
			String shopMoneyTexPath = getShopMoneyTexPath(creditsPackagesTexPathes.get(i));
			if (shopMoneyTexPath != null && shopMoneyTexPath.length() > 0)
				assetManager.load(shopMoneyTexPath, Texture.class);
		}
	}
	
	/**
	 * Must receive the same unloadItems value as the matching load call. With false it only looks
	 * at not-purchased items, so textures queued for purchased items under loadItems true stay
	 * loaded. The isLoaded checks skip assets that were never queued or are still loading.
	 */
	public static void unloadShopResources(AssetManager assetManager, IDBAdapter dbAdapter, boolean unloadItems) {
		String shopAtlasPath = getShopAtlasPath();
		if (shopAtlasPath != null && shopAtlasPath.length() > 0 &&
			assetManager.isLoaded(shopAtlasPath, TextureAtlas.class))
			assetManager.unload(shopAtlasPath);
		
		if (unloadItems) {
			ArrayList<String> itemsTexPathes = dbAdapter.getItemsTexturePathes();
			if (itemsTexPathes != null && itemsTexPathes.size() > 0) {
				for (int i = 0; i < itemsTexPathes.size(); i++) {
					String itemTexPath = getShopItemTexPath(itemsTexPathes.get(i));
					if (itemTexPath != null && itemTexPath.length() > 0 && 
							assetManager.isLoaded(itemTexPath, Texture.class))
							assetManager.unload(itemTexPath);
				}
			}
		}
		else {
			ArrayList<String> itemsNotPurchasedTexPathes = dbAdapter.getNotPurchasedItemsTexturePathes();
			if (itemsNotPurchasedTexPathes != null && itemsNotPurchasedTexPathes.size() > 0) {
				for (int i = 0; i < itemsNotPurchasedTexPathes.size(); i++) {
					String itemNotPurchTexPath = getShopItemTexPath(itemsNotPurchasedTexPathes.get(i));
					if (itemNotPurchTexPath != null && itemNotPurchTexPath.length() > 0 && 
						assetManager.isLoaded(itemNotPurchTexPath, Texture.class))
						assetManager.unload(itemNotPurchTexPath);
				}
			}
		}
		
		String shopLockItemTexPath = getShopLockItemTexPath();
		if (shopLockItemTexPath != null && shopLockItemTexPath.length() > 0 &&
			assetManager.isLoaded(shopLockItemTexPath, Texture.class))
			assetManager.unload(shopLockItemTexPath);
		
		ArrayList<String> creditsPackagesTexPathes = dbAdapter.getCreditsPackagesTexturePathes();
		if (creditsPackagesTexPathes == null || creditsPackagesTexPathes.size() <= 0)
			return;
		
		for (int i = 0; i < creditsPackagesTexPathes.size(); i++) {
			String shopMoneyTexPath = getShopMoneyTexPath(creditsPackagesTexPathes.get(i));
			if (shopMoneyTexPath != null && shopMoneyTexPath.length() > 0 && 
				assetManager.isLoaded(shopMoneyTexPath, Texture.class))
				assetManager.unload(shopMoneyTexPath);
		}
	}
	
	/**
	 * Groups screen sizes into four folders: 800x480 and 854x480 use s854x480, 960x540 through
	 * 1024x600 use s1024x600, 1024x720 and 1024x768 use s1024x768, and 1280x720, 1366x768 or any
	 * other size use s1366x768. This split differs from the profile atlas, which has no s1024x600
	 * folder.
	 */
	public static String getShopAtlasPath() {
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return StringUtils.prepare("data/menu/shop/%s/shopElem.atlas", "s854x480");
			
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			return StringUtils.prepare("data/menu/shop/%s/shopElem.atlas", "s1024x600");
			
		case s1024x720:
		case s1024x768:
			return StringUtils.prepare("data/menu/shop/%s/shopElem.atlas", "s1024x768");
			
		case s1280x720:
		case s1366x768:
			return StringUtils.prepare("data/menu/shop/%s/shopElem.atlas", "s1366x768");
			
		default:
			return StringUtils.prepare("data/menu/shop/%s/shopElem.atlas", "s1366x768");
		}
	}

	/**
	 * The database template is always filled with s1366x768, regardless of screen size.
	 */
	public static String getShopItemTexPath(String shopItemTexPath) {
		return StringUtils.prepare(shopItemTexPath, "s1366x768");
	}
	
	public static String getShopLockItemTexPath() {
		return StringUtils.prepare("data/menu/shop/%s/items/lockItem.png", "s1366x768");
	}

	/**
	 * Follows the shop atlas grouping, except that 1024x720 and 1024x768 map to s1366x768, so
	 * money textures have no s1024x768 folder. For example, SCREEN_SIZE s1024x768 gives the
	 * template with s1366x768.
	 */
	public static String getShopMoneyTexPath(String shopMoneyTexPath) {
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return StringUtils.prepare(shopMoneyTexPath, "s854x480");
			
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			return StringUtils.prepare(shopMoneyTexPath, "s1024x600");
			
		case s1024x720:
		case s1024x768:
			return StringUtils.prepare(shopMoneyTexPath, "s1366x768");
			
		default:
			return StringUtils.prepare(shopMoneyTexPath, "s1366x768");
		}
	}
}
