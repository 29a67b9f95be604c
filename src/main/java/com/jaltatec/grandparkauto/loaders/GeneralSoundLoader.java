/*
 * Queues and releases a fixed set of menu and level sound files on a libGDX AssetManager. Each
 * path comes from its own static getter, so loading, unloading and any caller that later fetches
 * the asset all use the same string. loadGeneralSoundResources only queues work: the files are
 * read when the caller drives the manager with update or finishLoading, and only then can the
 * assets be fetched. unloadGeneralSoundResources walks the same list and checks each entry with
 * the type it was loaded as, Sound or Music, because the manager tracks assets by path and type.
 * The class keeps no state of its own; all state lives in the manager that is passed in.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class GeneralSoundLoader {
	
	/**
	 * Queues twenty-four files in a fixed order, twelve as Sound and twelve as Music. Each load
	 * call only registers the path and type. The manager counts references per path, so calling
	 * this twice adds a second reference to every asset, and two unloads are then needed before
	 * one is disposed.
	 */
	public static void loadGeneralSoundResources(AssetManager assetManager) {
		String playBtnSoundPath = getPlayBtnSoundPath();
		// The null and empty checks make a getter that returns nothing skip its asset. Every
		// getter shown returns a fixed non-empty path, so each of these checks passes.
		if (playBtnSoundPath != null && playBtnSoundPath.length() > 0) {
			// Sound keeps the whole decoded clip in memory for short, repeatable effects. The
			// Music entries further down are streamed instead and play one instance per object.
			assetManager.load(playBtnSoundPath, Sound.class);
		}
		
		String menuBtnSoundPath = getMenuBtnSoundPath();
		if (menuBtnSoundPath != null && menuBtnSoundPath.length() > 0) {
			assetManager.load(menuBtnSoundPath, Sound.class);
		}
		
		String setBtnSoundPath = getSetBtnSoundPath();
		if (setBtnSoundPath != null && setBtnSoundPath.length() > 0) {
			assetManager.load(setBtnSoundPath, Sound.class);
		}
		
		String zoomBtnSoundPath = getZoomBtnSoundPath();
		if (zoomBtnSoundPath != null && zoomBtnSoundPath.length() > 0) {
			assetManager.load(zoomBtnSoundPath, Sound.class);
		}
		
		String buyBtnSoundPath = getBuyBtnSoundPath();
		if (buyBtnSoundPath != null && buyBtnSoundPath.length() > 0) {
			assetManager.load(buyBtnSoundPath, Sound.class);
		}
		
		String pointsSoundPath = getPointsSoundPath();
		if (pointsSoundPath != null && pointsSoundPath.length() > 0) {
			assetManager.load(pointsSoundPath, Sound.class);
		}
		
		String pointsEndSoundPath = getPointsEndSoundPath();
		if (pointsEndSoundPath != null && pointsEndSoundPath.length() > 0) {
			assetManager.load(pointsEndSoundPath, Sound.class);
		}
		
		String lotteryFullSoundPath = getLotteryFullSoundPath();
		if (lotteryFullSoundPath != null && lotteryFullSoundPath.length() > 0) {
			assetManager.load(lotteryFullSoundPath, Sound.class);
		}
		
		String lotteryEmptySoundPath = getLotteryEmptySoundPath();
		if (lotteryEmptySoundPath != null && lotteryEmptySoundPath.length() > 0) {
			assetManager.load(lotteryEmptySoundPath, Sound.class);
		}
		
		String clockSoundPath = getClockSoundPath();
		if (clockSoundPath != null && clockSoundPath.length() > 0) {
			// Clock is the first entry loaded as Music. The type chosen here must match the one
			// used with isLoaded in unloadGeneralSoundResources; otherwise that check fails and
			// the file is never released.
			assetManager.load(clockSoundPath, Music.class);
		}
		
		String spaceDownSoundPath = getSpaceDownSoundPath();
		if (spaceDownSoundPath != null && spaceDownSoundPath.length() > 0) {
			// SpaceDown is loaded as Sound while spaceUp below is Music, so the two must be
			// fetched from the manager with different types.
			assetManager.load(spaceDownSoundPath, Sound.class);
		}
		
		String spaceUpSoundPath = getSpaceUpSoundPath();
		if (spaceUpSoundPath != null && spaceUpSoundPath.length() > 0) {
			assetManager.load(spaceUpSoundPath, Music.class);
		}
		
		String betonLightSoundPath = getBetonLightSoundPath();
		if (betonLightSoundPath != null && betonLightSoundPath.length() > 0) {
			assetManager.load(betonLightSoundPath, Music.class);
		}
		
		String betonHeavySoundPath = getBetonHeavySoundPath();
		if (betonHeavySoundPath != null && betonHeavySoundPath.length() > 0) {
			assetManager.load(betonHeavySoundPath, Music.class);
		}
		
		String borderSoundPath = getBorderSoundPath();
		if (borderSoundPath != null && borderSoundPath.length() > 0) {
			assetManager.load(borderSoundPath, Music.class);
		}
		
		String bushSoundPath = getBushSoundPath();
		if (bushSoundPath != null && bushSoundPath.length() > 0) {
			assetManager.load(bushSoundPath, Music.class);
		}
		
		String conusSoundPath = getConusSoundPath();
		if (conusSoundPath != null && conusSoundPath.length() > 0) {
			assetManager.load(conusSoundPath, Music.class);
		}
		
		String metallHeavySoundPath = getMetallHeavySoundPath();
		if (metallHeavySoundPath != null && metallHeavySoundPath.length() > 0) {
			assetManager.load(metallHeavySoundPath, Music.class);
		}
		
		String metallLightSoundPath = getMetallLightSoundPath();
		if (metallLightSoundPath != null && metallLightSoundPath.length() > 0) {
			assetManager.load(metallLightSoundPath, Music.class);
		}
		
		String squeakSoundPath = getSqueakSoundPath();
		if (squeakSoundPath != null && squeakSoundPath.length() > 0) {
			assetManager.load(squeakSoundPath, Music.class);
		}
		
		String woodSoundPath = getWoodSoundPath();
		if (woodSoundPath != null && woodSoundPath.length() > 0) {
			assetManager.load(woodSoundPath, Music.class);
		}
		
		String barrierSoundPath = getBarrierSoundPath();
		if (barrierSoundPath != null && barrierSoundPath.length() > 0) {
			assetManager.load(barrierSoundPath, Music.class);
		}
		
		String boxLiftSoundPath = getBoxLiftSoundPath();
		if (boxLiftSoundPath != null && boxLiftSoundPath.length() > 0) {
			// The last two entries go back to Sound. They share the levelSound folder with the
			// Music entries above, so the folder does not decide the type.
			assetManager.load(boxLiftSoundPath, Sound.class);
		}
		
		String boxDropSoundPath = getBoxDropSoundPath();
		if (boxDropSoundPath != null && boxDropSoundPath.length() > 0) {
			assetManager.load(boxDropSoundPath, Sound.class);
		}
	}
	
	/**
	 * Releases the same twenty-four entries, in the same order and under the same types as
	 * loadGeneralSoundResources. One call here undoes one load call; an asset loaded more than
	 * once stays in memory until its reference count reaches zero.
	 */
	public static void unloadGeneralSoundResources(AssetManager assetManager) {
		String playBtnSoundPath = getPlayBtnSoundPath();
		if (playBtnSoundPath != null && playBtnSoundPath.length() > 0) {
			// isLoaded answers false for a path that was never queued, is still loading, or was
			// stored under the other type. In those cases unload is skipped, so an asset still
			// queued is left in the queue.
			if (assetManager.isLoaded(playBtnSoundPath, Sound.class)) {
				assetManager.unload(playBtnSoundPath);
			}
		}
		
		String menuBtnSoundPath = getMenuBtnSoundPath();
		if (menuBtnSoundPath != null && menuBtnSoundPath.length() > 0) {
			if (assetManager.isLoaded(menuBtnSoundPath, Sound.class)) {
				assetManager.unload(menuBtnSoundPath);
			}
		}
		
		String setBtnSoundPath = getSetBtnSoundPath();
		if (setBtnSoundPath != null && setBtnSoundPath.length() > 0) {
			if (assetManager.isLoaded(setBtnSoundPath, Sound.class)) {
				assetManager.unload(setBtnSoundPath);
			}
		}
		
		String zoomBtnSoundPath = getZoomBtnSoundPath();
		if (zoomBtnSoundPath != null && zoomBtnSoundPath.length() > 0) {
			if (assetManager.isLoaded(zoomBtnSoundPath, Sound.class)) {
				assetManager.unload(zoomBtnSoundPath);
			}
		}
		
		String buyBtnSoundPath = getBuyBtnSoundPath();
		if (buyBtnSoundPath != null && buyBtnSoundPath.length() > 0) {
			if (assetManager.isLoaded(buyBtnSoundPath, Sound.class)) {
				assetManager.unload(buyBtnSoundPath);
			}
		}
		
		String pointsSoundPath = getPointsSoundPath();
		if (pointsSoundPath != null && pointsSoundPath.length() > 0) {
			if (assetManager.isLoaded(pointsSoundPath, Sound.class)) {
				assetManager.unload(pointsSoundPath);
			}
		}
		
		String pointsEndSoundPath = getPointsEndSoundPath();
		if (pointsEndSoundPath != null && pointsEndSoundPath.length() > 0) {
			if (assetManager.isLoaded(pointsEndSoundPath, Sound.class)) {
				assetManager.unload(pointsEndSoundPath);
			}
		}
		
		String lotteryFullSoundPath = getLotteryFullSoundPath();
		if (lotteryFullSoundPath != null && lotteryFullSoundPath.length() > 0) {
			if (assetManager.isLoaded(lotteryFullSoundPath, Sound.class)) {
				assetManager.unload(lotteryFullSoundPath);
			}
		}
		
		String lotteryEmptySoundPath = getLotteryEmptySoundPath();
		if (lotteryEmptySoundPath != null && lotteryEmptySoundPath.length() > 0) {
			if (assetManager.isLoaded(lotteryEmptySoundPath, Sound.class)) {
				assetManager.unload(lotteryEmptySoundPath);
			}
		}
		
		String clockSoundPath = getClockSoundPath();
		if (clockSoundPath != null && clockSoundPath.length() > 0) {
			// Checked as Music because it was loaded as Music; a Sound check here would be false
			// for this path and the clip would stay loaded.
			if (assetManager.isLoaded(clockSoundPath, Music.class)) {
				assetManager.unload(clockSoundPath);
			}
		}
		
		String spaceDownSoundPath = getSpaceDownSoundPath();
		if (spaceDownSoundPath != null && spaceDownSoundPath.length() > 0) {
			if (assetManager.isLoaded(spaceDownSoundPath, Sound.class)) {
				assetManager.unload(spaceDownSoundPath);
			}
		}
		
		String spaceUpSoundPath = getSpaceUpSoundPath();
		if (spaceUpSoundPath != null && spaceUpSoundPath.length() > 0) {
			if (assetManager.isLoaded(spaceUpSoundPath, Music.class)) {
				assetManager.unload(spaceUpSoundPath);
			}
		}
		
		String betonLightSoundPath = getBetonLightSoundPath();
		if (betonLightSoundPath != null && betonLightSoundPath.length() > 0) {
			if (assetManager.isLoaded(betonLightSoundPath, Music.class)) {
				assetManager.unload(betonLightSoundPath);
			}
		}
		
		String betonHeavySoundPath = getBetonHeavySoundPath();
		if (betonHeavySoundPath != null && betonHeavySoundPath.length() > 0) {
			if (assetManager.isLoaded(betonHeavySoundPath, Music.class)) {
				assetManager.unload(betonHeavySoundPath);
			}
		}
		
		String borderSoundPath = getBorderSoundPath();
		if (borderSoundPath != null && borderSoundPath.length() > 0) {
			if (assetManager.isLoaded(borderSoundPath, Music.class)) {
				assetManager.unload(borderSoundPath);
			}
		}
		
		String bushSoundPath = getBushSoundPath();
		if (bushSoundPath != null && bushSoundPath.length() > 0) {
			if (assetManager.isLoaded(bushSoundPath, Music.class)) {
				assetManager.unload(bushSoundPath);
			}
		}
		
		String conusSoundPath = getConusSoundPath();
		if (conusSoundPath != null && conusSoundPath.length() > 0) {
			if (assetManager.isLoaded(conusSoundPath, Music.class)) {
				assetManager.unload(conusSoundPath);
			}
		}
		
		String metallHeavySoundPath = getMetallHeavySoundPath();
		if (metallHeavySoundPath != null && metallHeavySoundPath.length() > 0) {
			if (assetManager.isLoaded(metallHeavySoundPath, Music.class)) {
				assetManager.unload(metallHeavySoundPath);
			}
		}
		
		
		String metallLightSoundPath = getMetallLightSoundPath();
		if (metallLightSoundPath != null && metallLightSoundPath.length() > 0) {
			if (assetManager.isLoaded(metallLightSoundPath, Music.class)) {
				assetManager.unload(metallLightSoundPath);
			}
		}
		
		String squeakSoundPath = getSqueakSoundPath();
		if (squeakSoundPath != null && squeakSoundPath.length() > 0) {
			if (assetManager.isLoaded(squeakSoundPath, Music.class)) {
				assetManager.unload(squeakSoundPath);
			}
		}
		
		String woodSoundPath = getWoodSoundPath();
		if (woodSoundPath != null && woodSoundPath.length() > 0) {
			if (assetManager.isLoaded(woodSoundPath, Music.class)) {
				assetManager.unload(woodSoundPath);
			}
		}
		
		String barrierSoundPath = getBarrierSoundPath();
		if (barrierSoundPath != null && barrierSoundPath.length() > 0) {
			if (assetManager.isLoaded(barrierSoundPath, Music.class)) {
				assetManager.unload(barrierSoundPath);
			}
		}
		
		// Sound again for the two box entries, matching their load type.
		String boxLiftSoundPath = getBoxLiftSoundPath();
		if (boxLiftSoundPath != null && boxLiftSoundPath.length() > 0) {
			if (assetManager.isLoaded(boxLiftSoundPath, Sound.class)) {
				assetManager.unload(boxLiftSoundPath);
			}
		}
		
		String boxDropSoundPath = getBoxDropSoundPath();
		if (boxDropSoundPath != null && boxDropSoundPath.length() > 0) {
			if (assetManager.isLoaded(boxDropSoundPath, Sound.class)) {
				assetManager.unload(boxDropSoundPath);
			}
		}
	}

	/**
	 * The menu getters point into data/sound/menuSound. They are public so code that plays a sound
	 * can ask the manager for the same key that was loaded.
	 */
	public static String getPlayBtnSoundPath() {
		return "data/sound/menuSound/play.ogg";
	}
	
	public static String getMenuBtnSoundPath() {
		return "data/sound/menuSound/btnClick.ogg";
	}
	
	public static String getSetBtnSoundPath() {
		return "data/sound/menuSound/setBtnClick.ogg";
	}
	
	/**
	 * The .mp3 files sit beside .ogg ones. The extension plays no part in choosing Sound or Music;
	 * that choice is made only in the load and unload methods.
	 */
	public static String getZoomBtnSoundPath() {
		return "data/sound/menuSound/zoomBtnClick.mp3";
	}
	
	public static String getBuyBtnSoundPath() {
		return "data/sound/menuSound/buyBtnClick.mp3";
	}
	
	public static String getPointsSoundPath() {
		return "data/sound/menuSound/points.ogg";
	}
	
	public static String getPointsEndSoundPath() {
		return "data/sound/menuSound/pointsEnd.ogg";
	}
	
	public static String getLotteryFullSoundPath() {
		return "data/sound/menuSound/lotteryFull.mp3";
	}
	
	public static String getLotteryEmptySoundPath() {
		return "data/sound/menuSound/lotteryEmpty.mp3";
	}
	
	
	/**
	 * The level getters point into data/sound/levelSound. These fixed strings do not depend on
	 * screen size, unlike the paths in InfoLoader.
	 */
	public static String getClockSoundPath() {
		return "data/sound/levelSound/clock.ogg";
	}
	
	public static String getSpaceDownSoundPath() {
		return "data/sound/levelSound/spaceDown.ogg";
	}
	
	public static String getSpaceUpSoundPath() {
		return "data/sound/levelSound/spaceUp.ogg";
	}
	
	public static String getBetonLightSoundPath() {
		return "data/sound/levelSound/betonLight.ogg";
	}
	
	public static String getBetonHeavySoundPath() {
		return "data/sound/levelSound/betonHeavy.ogg";
	}
	
	public static String getBorderSoundPath() {
		return "data/sound/levelSound/border.ogg";
	}
	
	public static String getBushSoundPath() {
		return "data/sound/levelSound/bush.ogg";
	}
	
	public static String getConusSoundPath() {
		return "data/sound/levelSound/conus.ogg";
	}
	
	public static String getMetallHeavySoundPath() {
		return "data/sound/levelSound/metallHeavy.ogg";
	}
	
	public static String getMetallLightSoundPath() {
		return "data/sound/levelSound/metallLight.ogg";
	}
	
	public static String getSqueakSoundPath() {
		return "data/sound/levelSound/squeak.ogg";
	}
	
	public static String getWoodSoundPath() {
		return "data/sound/levelSound/wood.ogg";
	}
	
	public static String getBarrierSoundPath() {
		return "data/sound/levelSound/barrier.ogg";
	}
	
	public static String getBoxLiftSoundPath() {
		return "data/sound/levelSound/boxLift.ogg";
	}
	
	/**
	 * A new sound needs a getter here plus a load block and an unload block that use the same
	 * type.
	 */
	public static String getBoxDropSoundPath() {
		return "data/sound/levelSound/boxDrop.ogg";
	}
	
}
