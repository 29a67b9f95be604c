/*
 * Queues and releases the title screen's background image and atlas in a libGDX AssetManager,
 * choosing a size folder for each from GameUtils.SCREEN_SIZE. Both getters share one four-way
 * mapping, and the unload method recomputes the same paths, so SCREEN_SIZE should not change
 * between the two calls.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class TitlesLoader {
	
	/**
	 * Only queues the two assets: the background as a Texture and the titles file as a
	 * TextureAtlas. AssetManager loads them when it is updated.
	 */
	public static void loadTitlesResources(AssetManager assetManager) {
		String titlesBGTexPath = getBGTexPath();
		if (titlesBGTexPath != null && titlesBGTexPath.length() > 0)
			assetManager.load(titlesBGTexPath, Texture.class);

		String titlesAtlasPath = getTitlesAtlasPath();
		if (titlesAtlasPath != null && titlesAtlasPath.length() > 0)
			assetManager.load(titlesAtlasPath, TextureAtlas.class);
	}
	
	/**
	 * Each path is unloaded only if isLoaded reports it loaded under the same type it was queued
	 * with.
	 */
	public static void unloadTitlesResources(AssetManager assetManager) {
		String titlesBGTexPath = getBGTexPath();
		if (titlesBGTexPath != null && titlesBGTexPath.length() > 0 &&
			assetManager.isLoaded(titlesBGTexPath, Texture.class))
			assetManager.unload(titlesBGTexPath);

		String titlesAtlasPath = getTitlesAtlasPath();
		if (titlesAtlasPath != null && titlesAtlasPath.length() > 0 &&
			assetManager.isLoaded(titlesAtlasPath, TextureAtlas.class))
			assetManager.unload(titlesAtlasPath);
	}

	/**
	 * 800x480 and 854x480 use s854x480, 960x540 through 1024x600 use s1024x600, 1024x720 and
	 * 1024x768 use s1024x768, and larger or unlisted sizes use s1366x768. For example, s960x640
	 * gives the template with s1024x600.
	 */
	public static String getBGTexPath() {
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return StringUtils.prepare("data/menu/titles/%s/bg.jpg", "s854x480");
			
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			return StringUtils.prepare("data/menu/titles/%s/bg.jpg", "s1024x600");
			
		case s1024x720:
		case s1024x768:
			return StringUtils.prepare("data/menu/titles/%s/bg.jpg", "s1024x768");
			
		case s1280x720:
		case s1366x768:
			return StringUtils.prepare("data/menu/titles/%s/bg.jpg", "s1366x768");
			
		default:
			return StringUtils.prepare("data/menu/titles/%s/bg.jpg", "s1366x768");
		}
	}

	/**
	 * Uses the same grouping as getBGTexPath, so the background and atlas always come from the
	 * same size folder.
	 */
	public static String getTitlesAtlasPath() {
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return StringUtils.prepare("data/menu/titles/%s/titles.atlas", "s854x480");
			
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			return StringUtils.prepare("data/menu/titles/%s/titles.atlas", "s1024x600");
			
		case s1024x720:
		case s1024x768:
			return StringUtils.prepare("data/menu/titles/%s/titles.atlas", "s1024x768");
			
		case s1280x720:
		case s1366x768:
			return StringUtils.prepare("data/menu/titles/%s/titles.atlas", "s1366x768");
			
		default:
			return StringUtils.prepare("data/menu/titles/%s/titles.atlas", "s1366x768");
		}
	}
}
