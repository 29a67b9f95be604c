/*
 * Queues and releases the profile screen's textures in a libGDX AssetManager, building each asset
 * path from a template plus a screen-size folder label. The load and unload methods walk the same
 * sequence of path getters, so unloading recomputes the paths used for loading as long as
 * GameUtils.SCREEN_SIZE and the database contents are unchanged between the two calls. Item
 * texture templates come from the database through IDBAdapter. The atlas and small item textures
 * vary with screen size, while the empty-slot and full item textures always use the s1366x768
 * label.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

import java.util.ArrayList;

public class ProfileLoader {
	
	/**
	 * Only queues the assets; AssetManager loads them later when its update or finishLoading runs,
	 * so callers must drive the manager before fetching them. The loadItems flag controls only the
	 * full-size purchased item textures; the small item textures are queued either way.
	 */
	public static void loadProfileResources(AssetManager assetManager, IDBAdapter dbAdapter, boolean loadItems) {
		String profileAtlasPath = getProfileAtlasPath();
		if (profileAtlasPath != null && profileAtlasPath.length() > 0)
			assetManager.load(profileAtlasPath, TextureAtlas.class);

		String profileEmptyAmuletSlotTexPath = getProfileEmptyAmuletSlotTexPath();
		if (profileEmptyAmuletSlotTexPath != null && profileEmptyAmuletSlotTexPath.length() > 0)
			assetManager.load(profileEmptyAmuletSlotTexPath, Texture.class);
		
		String profileEmptyBoostSlotTexPath = getProfileEmptyBoostSlotTexPath();
		if (profileEmptyBoostSlotTexPath != null && profileEmptyBoostSlotTexPath.length() > 0)
			assetManager.load(profileEmptyBoostSlotTexPath, Texture.class);

		if (loadItems) {
			ArrayList<String> purchasedItemsTexPathes = dbAdapter.getPurchasedItemsTexturePathes();
			if (purchasedItemsTexPathes != null && purchasedItemsTexPathes.size() > 0) {
				for (int i = 0; i < purchasedItemsTexPathes.size(); i++) {
					String profileItemTexPath = getProfileItemTexPath(purchasedItemsTexPathes.get(i));
					if (profileItemTexPath != null && profileItemTexPath.length() > 0)
						assetManager.load(profileItemTexPath, Texture.class);
				}
			}
		}

		// Returning early here skips nothing else, because the small item textures are the last
		// step.
		ArrayList<String> purchasedItemsSmallTexPathes = dbAdapter.getPurchasedItemsSmallTexturePathes();
		if (purchasedItemsSmallTexPathes == null || purchasedItemsSmallTexPathes.size() <= 0)
			return;

		for (int i = 0; i < purchasedItemsSmallTexPathes.size(); i++) {
			// An empty stored template is skipped before it reaches the path builder.
			if (purchasedItemsSmallTexPathes.get(i).length() <= 0)
				continue;

			String profileItemSmallTexPath = getProfileItemSmallTexPath(purchasedItemsSmallTexPathes.get(i));
			if (profileItemSmallTexPath != null && profileItemSmallTexPath.length() > 0)
				assetManager.load(profileItemSmallTexPath, Texture.class);
		}
	}
	
	/**
	 * Mirrors loadProfileResources step by step. Each unload is guarded by isLoaded with the same
	 * asset type, so an asset that was never queued or has not finished loading is not passed to
	 * unload. Pass the same unloadItems value used for loading so the full-size item textures are
	 * handled consistently.
	 */
	public static void unloadProfileResources(AssetManager assetManager, IDBAdapter dbAdapter, boolean unloadItems) {
		String profileAtlasPath = getProfileAtlasPath();
		if (profileAtlasPath != null && profileAtlasPath.length() > 0 && 
			assetManager.isLoaded(profileAtlasPath, TextureAtlas.class))
			assetManager.unload(profileAtlasPath);
		
		String profileEmptyAmuletSlotTexPath = getProfileEmptyAmuletSlotTexPath();
		if (profileEmptyAmuletSlotTexPath != null && profileEmptyAmuletSlotTexPath.length() > 0 &&
			assetManager.isLoaded(profileEmptyAmuletSlotTexPath, Texture.class))
			assetManager.unload(profileEmptyAmuletSlotTexPath);
		
		String profileEmptyBoostSlotTexPath = getProfileEmptyBoostSlotTexPath();
		if (profileEmptyBoostSlotTexPath != null && profileEmptyBoostSlotTexPath.length() > 0 &&
			assetManager.isLoaded(profileEmptyBoostSlotTexPath, Texture.class))
			assetManager.unload(profileEmptyBoostSlotTexPath);

		if (unloadItems) {
			ArrayList<String> purchasedItemsTexPathes = dbAdapter.getPurchasedItemsTexturePathes();
			if (purchasedItemsTexPathes != null && purchasedItemsTexPathes.size() > 0) {
				for (int i = 0; i < purchasedItemsTexPathes.size(); i++) {
					String profileItemTexPath = getProfileItemTexPath(purchasedItemsTexPathes.get(i));
					if (profileItemTexPath != null && profileItemTexPath.length() > 0 &&
						assetManager.isLoaded(profileItemTexPath, Texture.class))
						assetManager.unload(profileItemTexPath);
				}
			}
		}

		ArrayList<String> purchasedItemsSmallTexPathes = dbAdapter.getPurchasedItemsSmallTexturePathes();
		if (purchasedItemsSmallTexPathes == null || purchasedItemsSmallTexPathes.size() <= 0)
			return;

		for (int i = 0; i < purchasedItemsSmallTexPathes.size(); i++) {
			if (purchasedItemsSmallTexPathes.get(i).length() <= 0)
				continue;

			String profileItemSmallTexPath = getProfileItemSmallTexPath(purchasedItemsSmallTexPathes.get(i));
			if (profileItemSmallTexPath != null && profileItemSmallTexPath.length() > 0 &&
				assetManager.isLoaded(profileItemSmallTexPath, Texture.class))
				assetManager.unload(profileItemSmallTexPath);
		}
	}

	/**
	 * Maps the screen size to one of three atlas folders: 800x480 and 854x480 share s854x480,
	 * 960x540 through 1024x768 share s1024x768, and 1280x720, 1366x768 and any other size use
	 * s1366x768. For example, SCREEN_SIZE s976x600 gives the template with s1024x768.
	 */
	public static String getProfileAtlasPath() {
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return StringUtils.prepare("data/menu/profile/%s/profileElem.atlas", "s854x480");
			
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			return StringUtils.prepare("data/menu/profile/%s/profileElem.atlas", "s1024x768");
			
		case s1280x720:
		case s1366x768:
			return StringUtils.prepare("data/menu/profile/%s/profileElem.atlas", "s1366x768");
			
		default:
			return StringUtils.prepare("data/menu/profile/%s/profileElem.atlas", "s1366x768");
		}
	}
	
	/**
	 * Fixed to the s1366x768 label for every screen size, as are the boost slot and full item
	 * textures below.
	 */
	public static String getProfileEmptyAmuletSlotTexPath() {
		return StringUtils.prepare("data/menu/profile/%s/items/emptyAmuletSlot.png", "s1366x768");
	}
	
	public static String getProfileEmptyBoostSlotTexPath() {
		return StringUtils.prepare("data/menu/profile/%s/items/emptyBoostSlot.png", "s1366x768");
	}

	/**
	 * The argument is a template read from the database. It is passed to StringUtils.prepare with
	 * the s1366x768 label whatever the screen size.
	 */
	public static String getProfileItemTexPath(String profileItemTexPath) {
		return StringUtils.prepare(profileItemTexPath, "s1366x768");
	}
	
	/**
	 * Uses the same three-way screen-size grouping as getProfileAtlasPath, so small item icons
	 * come from the same size folder as the atlas.
	 */
	public static String getProfileItemSmallTexPath(String profileItemSmallTexPath) {
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return StringUtils.prepare(profileItemSmallTexPath, "s854x480");
			
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			return StringUtils.prepare(profileItemSmallTexPath, "s1024x768");
			
		case s1280x720:
		case s1366x768:
			return StringUtils.prepare(profileItemSmallTexPath, "s1366x768");
			
		default:
			return StringUtils.prepare(profileItemSmallTexPath, "s1366x768");
		}
	}
}
