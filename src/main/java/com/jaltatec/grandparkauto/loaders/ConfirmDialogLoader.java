/*
 * Queues and releases the confirm dialog's background texture and optional element atlas, picking
 * a path for one of three screen-size groups. Nothing is kept between calls, so unload works from
 * the current screen size alone.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class ConfirmDialogLoader {
	
	/**
	 * With loadElems false only the background is queued; a later call with true can still queue
	 * the atlas.
	 */
	public static void loadDlgResources(AssetManager dlgAssets, boolean loadElems) {
		// loading background if needed
		String bgPath = getDlgBGTexPath();
		if(bgPath != null && bgPath.length() > 0)
			dlgAssets.load(bgPath, Texture.class);
		
		// loading elements if needed
		if(loadElems) {
			String elemsPack = getDlgElemPackPath();
			if(elemsPack != null && elemsPack.length() > 0)
				dlgAssets.load(elemsPack, TextureAtlas.class);
		}
	}
	
	/**
	 * Both assets are checked with isLoaded, so an atlas that was never queued is simply skipped.
	 */
	public static void unloadDlgResources(AssetManager dlgAssets) {
		// unloading background if loaded
		String bgPath = getDlgBGTexPath();
		if(bgPath != null && bgPath.length() > 0 && dlgAssets.isLoaded(bgPath, Texture.class))
			dlgAssets.unload(bgPath);
		
		// unloading elements if loaded
		String elemsPack = getDlgElemPackPath();
		if(elemsPack != null && elemsPack.length() > 0 && dlgAssets.isLoaded(elemsPack, TextureAtlas.class))
			dlgAssets.unload(elemsPack);
	}
	
	public static String getDlgBGTexPath() {
		String bgPath;

		// 800x480 and 854x480 use s854x480, the four middle sizes use s1024x600, and anything else
		// uses s1366x768.
		switch(GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				bgPath = StringUtils.prepare("data/menu/dlg/%s/bg.png", "s854x480");
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
				bgPath = StringUtils.prepare("data/menu/dlg/%s/bg.png", "s1024x600");
				break;
			default:
				bgPath = StringUtils.prepare("data/menu/dlg/%s/bg.png", "s1366x768");
				break;
		}

		return bgPath;
	}
	
	public static String getDlgElemPackPath() {
		String elemsPath;

		// Same three groups as the background, so the two assets always come from the same size
		// folder.
		switch(GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				elemsPath = StringUtils.prepare("data/menu/dlg/%s/dlgElems.atlas", "s854x480");
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
				elemsPath = StringUtils.prepare("data/menu/dlg/%s/dlgElems.atlas", "s1024x600");
				break;
			default:
				elemsPath = StringUtils.prepare("data/menu/dlg/%s/dlgElems.atlas", "s1366x768");
				break;
		}

		return elemsPath;
	}
	
}
