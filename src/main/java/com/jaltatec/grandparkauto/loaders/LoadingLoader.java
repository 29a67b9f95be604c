/*
 * Queues and releases the three assets of the loading screen: a UI atlas, a parking background
 * texture and an atlas of cars. Each unload step checks isLoaded with the same type the asset was
 * loaded as, so an asset that never finished loading is skipped. The parking and cars paths follow
 * the same three resolution folders chosen by GameUtils.SCREEN_SIZE, while the main atlas path is
 * the same for every screen.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class LoadingLoader {

	/**
	 * The assets are queued in the order atlas, parking texture, cars atlas, and none of them is
	 * available until the AssetManager has processed the queue.
	 */
	public static void loadLoadingResources(AssetManager am) {
				
		String loadingPackTexPath = getLoadingPackTexPath();
		if(loadingPackTexPath != null && loadingPackTexPath.length() > 0){
			am.load(loadingPackTexPath, TextureAtlas.class);
		}

		String loadingParkingTexPath = getLoadingParkingTexPath();
		if(loadingParkingTexPath != null && loadingParkingTexPath.length() > 0){
			am.load(loadingParkingTexPath, Texture.class);
		}

		String loadingCarsPackPath = getLoadingCarsPackPath();
		if(loadingCarsPackPath != null && loadingCarsPackPath.length() > 0){
			am.load(loadingCarsPackPath, TextureAtlas.class);
		}
	}

	public static void unloadLoadingResources(AssetManager am) {
		
		String loadingPackTexPath = getLoadingPackTexPath();
		if(loadingPackTexPath != null && loadingPackTexPath.length() > 0 && am.isLoaded(loadingPackTexPath, TextureAtlas.class)){
			am.unload(loadingPackTexPath);
		}
		
		String loadingParkingTexPath = getLoadingParkingTexPath();
		if(loadingParkingTexPath != null && loadingParkingTexPath.length() > 0 && am.isLoaded(loadingParkingTexPath, Texture.class)){
			am.unload(loadingParkingTexPath);
		}
		
		String loadingCarsPackPath = getLoadingCarsPackPath();
		if(loadingCarsPackPath != null && loadingCarsPackPath.length() > 0 && am.isLoaded(loadingCarsPackPath, TextureAtlas.class)){
			am.unload(loadingCarsPackPath);
		}
	}
	
	public static String getLoadingPackTexPath(){
		// This path is fixed to the 1366x768 folder for every screen size, unlike the other two
		// getters.
		return "data/menu/loading/s1366x768/loading.atlas";
	}
	
	public static String getLoadingParkingTexPath(){
		// The single %s slot gets the resolution folder: small for sizes up to 854x480, medium for
		// the other listed sizes, and 1366x768 for any size not listed.
		String result = "data/menu/loading/%s/parking.png";

		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			result = StringUtils.prepare(result, "s854x480");
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			result = StringUtils.prepare(result, "s1024x768");
			break;
		default:
			result = StringUtils.prepare(result, "s1366x768");
			break;
		}

		return result;		
	}

	public static String getLoadingCarsPackPath(){
		String result = "data/menu/loading/%s/cars/loadingCars.atlas";

		// This uses the same folder mapping as getLoadingParkingTexPath, so keep the two switches
		// in step so that both assets come from one folder.
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			result = StringUtils.prepare(result, "s854x480");
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			result = StringUtils.prepare(result, "s1024x768");
			break;
		default:
			result = StringUtils.prepare(result, "s1366x768");
			break;
		}

		return result;		
	}	
}
