/*
 * Queues and releases the level-selection map assets: sixteen per-row textures and one atlas of
 * map elements. GameUtils.SCREEN_SIZE sorts each asset into one of three resolution folders.
 * Loading and unloading walk the same rows, 0 to 15, and build the same paths, so the two calls
 * stay paired as long as the screen size does not change between them.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class LevelsMapLoader {

	/**
	 * Number of rows whose texture is handled; rows 0 through 15 each produce one path.
	 */
	private static final int AMOUNT_LEVEL_MAPS = 16;
	
	public static void loadLevelsMapResources(AssetManager am) {
				
		for(int i=0; i < AMOUNT_LEVEL_MAPS; i++){
			String levelsMapTexPath = getLevelsMapTexPath(i);
			if(levelsMapTexPath != null && levelsMapTexPath.length() > 0){
				am.load(levelsMapTexPath, Texture.class);
			}
		}
		
		String levelsMapTexPackPath = getLevelsMapPackPath();
		if(levelsMapTexPackPath != null && levelsMapTexPackPath.length() > 0){
			am.load(levelsMapTexPackPath, TextureAtlas.class);
		}
	}

	public static void unloadLevelsMapResources(AssetManager am) {
		
		for(int i=0; i < AMOUNT_LEVEL_MAPS; i++){
			String levelsMapTexPath = getLevelsMapTexPath(i);
			
			// Textures that are not yet loaded are skipped rather than unloaded.
			if(levelsMapTexPath != null && levelsMapTexPath.length() > 0 && am.isLoaded(levelsMapTexPath, Texture.class)){
				am.unload(levelsMapTexPath);
			}
		}
		
		String levelsMapTexPackPath = getLevelsMapPackPath();
		if(levelsMapTexPackPath != null && levelsMapTexPackPath.length() > 0 && am.isLoaded(levelsMapTexPackPath, TextureAtlas.class)){
			am.unload(levelsMapTexPackPath);
		}
	}

	private static String getLevelsMapTexPrefixPath(){

		String prefix="";
		
		// Screens up to 854x480 use the small folder, and the other listed sizes up to 1024x768
		// use the medium one. Any size not listed falls back to the 1366x768 folder.
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			prefix = "s854x480"; 
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			prefix = "s1024x768";
			break;
		default:
			prefix = "s1366x768";
			break;
		}
		
		return prefix;
	}
	
	public static String getLevelsMapTexPath(int row){
		
		// The template has two %s slots, for the resolution folder and the row, which are passed
		// in that order to StringUtils.prepare.
		String textureFilePath = "data/menu/levelsMap/%s/level0%s.jpg";
		textureFilePath = StringUtils.prepare(textureFilePath, getLevelsMapTexPrefixPath(), row);
		
		return textureFilePath;
	}

	public static String getLevelsMapPackPath(){
		String levelsMapPackPath = "";

		// This repeats the folder choice of getLevelsMapTexPrefixPath, so a change to one mapping
		// must be made in both for the atlas and the textures to come from the same folder.
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			levelsMapPackPath = "data/menu/levelsMap/%s/elem/levelsMapElem.atlas";
			levelsMapPackPath = StringUtils.prepare(levelsMapPackPath, "s854x480");
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			levelsMapPackPath = "data/menu/levelsMap/%s/elem/levelsMapElem.atlas";
			levelsMapPackPath = StringUtils.prepare(levelsMapPackPath, "s1024x768");
			break;
		default:
			levelsMapPackPath = "data/menu/levelsMap/%s/elem/levelsMapElem.atlas";
			levelsMapPackPath = StringUtils.prepare(levelsMapPackPath, "s1366x768");
			break;
		}

		return levelsMapPackPath;		
	}
}
