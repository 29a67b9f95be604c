/*
 * Queues and releases, through a libGDX AssetManager, the in-level controls atlas and one
 * parking-map pixmap chosen by parking bonus level. Loading and unloading build their paths with
 * the same getters, so a pair of calls with the same bonus level and the same
 * GameUtils.SCREEN_SIZE touches the same assets. reloadParkingMapPixmap takes both the previous
 * and the current level because unloading by the new level alone would leave the old pixmap in the
 * manager.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class LevelControlsLoader {

	/**
	 * This only queues the assets; they can be used once the AssetManager has run its update or
	 * finishLoading cycle.
	 */
	public static void loadLevelControlsResources(AssetManager am, int parkingBonusLevel) {
		
		String controlsAtlasPath = getControlsAtlasPath();
		if(controlsAtlasPath != null && controlsAtlasPath.length() > 0){
			am.load(controlsAtlasPath, TextureAtlas.class);
		}
		
		loadParkingPixmap(am, parkingBonusLevel);
	}

	public static void unloadLevelControlsResources(AssetManager am, int parkingBonusLevel) {
				
		String controlsAtlasPath = getControlsAtlasPath();
		// The isLoaded check skips an atlas that was never queued or has not finished loading, so
		// such a path is not unloaded here.
		if(controlsAtlasPath != null && controlsAtlasPath.length() > 0 && am.isLoaded(controlsAtlasPath, TextureAtlas.class)){
			am.unload(controlsAtlasPath);
		}

		unloadParkingPixmap(am, parkingBonusLevel);
	}
	
	public static void reloadParkingMapPixmap(AssetManager am, int prevParkingBonusLevel, int currentParkingBonusLevel){
		// Unloading comes first; when both levels map to the same file, that pixmap is released
		// and then queued again.
		unloadParkingPixmap(am, prevParkingBonusLevel);
		loadParkingPixmap(am, currentParkingBonusLevel);
	}
	
	private static void loadParkingPixmap(AssetManager am, int parkingBonusLevel){
		String parkingMapPixmapPath = getParkingPixmapPath(parkingBonusLevel);
		if(parkingMapPixmapPath != null && parkingMapPixmapPath.length() > 0){
			am.load(parkingMapPixmapPath, Pixmap.class);
		}
	}
	
	private static void unloadParkingPixmap(AssetManager am, int parkingBonusLevel){
		String parkingMapPixmapPath = getParkingPixmapPath(parkingBonusLevel);
		if(parkingMapPixmapPath != null && parkingMapPixmapPath.length() > 0 && am.isLoaded(parkingMapPixmapPath, Pixmap.class)){
			am.unload(parkingMapPixmapPath);
		}
	}
		
	public static String getControlsAtlasPath(){
		String result = "";
		
		// Sizes not listed here fall to the default, which uses a fixed xhdpi folder instead of
		// GameUtils.ASSETS_PATH.
		switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
			case s1024x720:
			case s1024x768:
				result = GameUtils.ASSETS_PATH + "textures/levelControls/levelControls.atlas";
				break;
			default:
				result = "data/xhdpi/textures/levelControls/levelControls.atlas";
				break;
		}
		
		return result;
	}

	public static String getParkingPixmapPath(int parkingBonusLevel){
		String result = "";
		
		// Levels 0 to 2 each pick a numbered map, for example level 1 gives parkMap115.png; any
		// other value, including negatives, gives parkMap.png.
		switch (parkingBonusLevel) {
		case 0:
			result = GameUtils.ASSETS_PATH + "parkMap/parkMap105.png";
			break;
		case 1:
			result = GameUtils.ASSETS_PATH + "parkMap/parkMap115.png";
			break;
		case 2:
			result = GameUtils.ASSETS_PATH + "parkMap/parkMap125.png";
			break;
		default:
			result = GameUtils.ASSETS_PATH + "parkMap/parkMap.png";
			break;
		}
		
		return result;		
	}
}
