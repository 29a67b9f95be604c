/*
 * Owns one libGDX AssetManager and one font map, and routes each screen's load and unload requests
 * to static loader classes that queue or release assets in that manager. Callers queue assets
 * through the load methods, then call update repeatedly until it returns true, reading progress
 * between calls; after that the get methods can fetch those assets. Fonts bypass the manager:
 * FontLoader generates them synchronously into the map, and they are rebuilt whenever the locale
 * changes. dispose unloads fonts and all screens' assets, then disposes the manager.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.utils.locale.ILocaleChangeListener;

import java.util.HashMap;
import java.util.Map;

public class GameLoader implements ILocaleChangeListener {

	public interface IGameLoaderListener { public abstract void finish(); }

	/**
	 * Shared by every loader class; the load and unload methods pass this same instance, so an
	 * asset queued by one screen can be fetched through any getter.
	 */
	private AssetManager manager;
	/**
	 * Keys are font path followed by point size, as built by FontLoader.addFont.
	 */
	private Map<String, BitmapFont> fontMap;

	public GameLoader() {
		this.manager = new AssetManager();
		this.fontMap = new HashMap<String, BitmapFont>();
	}
	
	/**
	 * Loads part of the queue per call and returns true only when nothing queued remains, so it is
	 * meant to be called once per frame during a loading screen.
	 */
	public boolean update() {
		return manager.update();
	}
	
	/**
	 * Fraction of queued assets finished, from 0 to 1.
	 */
	public float getProgress() {
		return manager.getProgress();
	}
	
	public int getLoadedAssetsCnt() {
		return manager.getLoadedAssets();
	}
	
	public int getQueuedAssetsCnt() {
		return manager.getQueuedAssets();
	}
	
	public String getDiagnostics() {
		return "";
	}

	/**
	 * Main-menu assets are only queued here and still need update calls, whereas the fonts are
	 * fully generated before this method returns.
	 */
	public void loadMainMenuResourcesToManager() {
		MainMenuLoader.loadMainMenuResources(manager);
		FontLoader.loadFonts(fontMap);
	}

	public void loadGeneralResourcesToManager(IDBAdapter dataBaseAdapter) {
		LevelsMapLoader.loadLevelsMapResources(manager);
		LoadingLoader.loadLoadingResources(manager);
		PopupsLoader.loadPopupsResources(manager);
		// The bonus level read from the adapter decides which level-control resources are queued;
		// the unload path queries the adapter with the same argument so the same set is released.
		LevelControlsLoader.loadLevelControlsResources(manager, 
				dataBaseAdapter.getBonusLevelOfPurchasedAmulets(2));
		GeneralSoundLoader.loadGeneralSoundResources(manager);
	}
	
	public void loadCarSelectScreenResourcesToManager(String cLevelName) {
		CarSelectLoader.loadCarSelectResources(manager, cLevelName);
	}
	
	public void loadLevelResourcesToManager(IDBAdapter dataBaseAdapter,
			LevelDef levelDef) {
		LevelLoader.loadLevelResourcesToManager(manager, dataBaseAdapter, levelDef);
	}
	
	public void reloadParkingMapPixmap(int prevBonusLevel, int newBonusLevel) {
		LevelControlsLoader.reloadParkingMapPixmap(manager, prevBonusLevel, newBonusLevel);
	}

	
	public void loadShopScreenResourcesToManager(IDBAdapter databaseAdapter, boolean loadItems) {
		ShopLoader.loadShopResources(manager, databaseAdapter, loadItems);
	}
	
	public void loadProfileScreenResourcesToManager(IDBAdapter databaseAdapter, boolean loadItems) {
		ProfileLoader.loadProfileResources(manager, databaseAdapter, loadItems);
	}

	public void loadInfoScreenResourcesToManager() {
		InfoLoader.loadInfoResources(manager);
	}

	public void loadTitlesScreenResourcesToManager() {
		TitlesLoader.loadTitlesResources(manager);
	}
	
	public void loadDailyBonusPopupResourcesToManager() {
		DailyBonusLoader.loadDailyBonusResources(manager);
	}

	public void loadConfirmDialogResourcesToManager(boolean loadAllResources) {
		ConfirmDialogLoader.loadDlgResources(manager, loadAllResources);
	}

	/**
	 * Private and called only from dispose, it releases every screen's assets in one pass.
	 */
	private void unloadResourcesFromManager(IDBAdapter databaseAdapter,
			LevelDef levelDef, boolean unloadItems) {
		unloadGeneralResourcesFromManager(databaseAdapter);
		unloadCarSelectScreenResourcesFromManager();
		unloadLevelResourcesFromManager(databaseAdapter, levelDef);
		unloadShopScreenResourcesFromManager(databaseAdapter, unloadItems);
		unloadProfileScreenResourcesFromManager(databaseAdapter, unloadItems);
		unloadInfoScreenResourcesFromManager();
		unloadTitlesScreenResourcesFromManager();
		unloadDailyBonusResourcesFromManager();
		unloadConfirmDialogResourcesFromManager();
	}

	/**
	 * Also releases the main-menu assets, which have no public unload method of their own.
	 */
	private void unloadGeneralResourcesFromManager(IDBAdapter dataBaseAdapter) {
		MainMenuLoader.unloadMainMenuResources(manager);
		LevelsMapLoader.unloadLevelsMapResources(manager);
		LoadingLoader.unloadLoadingResources(manager);
		PopupsLoader.unloadPopupsResources(manager);
		LevelControlsLoader.unloadLevelControlsResources(manager, 
				dataBaseAdapter.getBonusLevelOfPurchasedAmulets(2));
		GeneralSoundLoader.unloadGeneralSoundResources(manager);

	}

	public void unloadCarSelectScreenResourcesFromManager() {
		CarSelectLoader.unloadCarSelectResources(manager);
	}

	public void unloadLevelResourcesFromManager(IDBAdapter dataBaseAdapter,
			LevelDef levelDef) {
		LevelLoader.unloadLevelResourcesFromManager(manager, dataBaseAdapter, levelDef);
	}
	
	public void unloadShopScreenResourcesFromManager(IDBAdapter databaseAdapter, boolean unloadItems) {
		ShopLoader.unloadShopResources(manager, databaseAdapter, unloadItems);
	}
	
	public void unloadProfileScreenResourcesFromManager(IDBAdapter databaseAdapter, boolean unloadItems) {
		ProfileLoader.unloadProfileResources(manager, databaseAdapter, unloadItems);
	}
	
	public void unloadInfoScreenResourcesFromManager() {
		InfoLoader.unloadInfoResources(manager);
	}

	public void unloadTitlesScreenResourcesFromManager() {
		TitlesLoader.unloadTitlesResources(manager);
	}

	public void unloadDailyBonusResourcesFromManager() {
		DailyBonusLoader.unloadDailyBonusResources(manager);
	}

	public void unloadConfirmDialogResourcesFromManager() {
		ConfirmDialogLoader.unloadDlgResources(manager);
	}
	
	@Override
	public void localeChanged() {
		FontLoader.unloadFonts(fontMap);
		FontLoader.loadFonts(fontMap);
	}

	/**
	 * After this call both fields are null, so no other method of this object may be used.
	 */
	public void dispose(IDBAdapter dataBaseAdapter, LevelDef levelDef, boolean unloadItems) {
		FontLoader.unloadFonts(fontMap);
		fontMap = null;
		// The null check lets a second dispose call skip the asset unloading and manager disposal.
		if (manager != null) {
			unloadResourcesFromManager(dataBaseAdapter, levelDef, unloadItems);
			System.out.println(getDiagnostics());
			manager.dispose();
			manager = null;
		}
	}


	/**
	 * A null or empty path yields null; any other path goes to the manager, which throws if that
	 * asset is not loaded.
	 */
	public Texture getTexture(String path) {
		return ((path != null) && (path.length() > 0)) ? manager.get(path,
				Texture.class) : null;
	}

	public TextureAtlas getTextureAtlas(String path) {
		return ((path != null) && (path.length() > 0)) ? manager.get(path,
				TextureAtlas.class) : null;
	}

	public Pixmap getPixmap(String path) {
		return ((path != null) && (path.length() > 0)) ? manager.get(path,
				Pixmap.class) : null;
	}

	public Music getMusic(String path) {
		return ((path != null) && (path.length() > 0)) ? manager.get(path,
				Music.class) : null;
	}

	public Sound getSound(String path) {
		return ((path != null) && (path.length() > 0)) ? manager.get(path,
				Sound.class) : null;
	}

	/**
	 * The path must be the same font file path FontLoader uses, and the size one of the sizes it
	 * generated, or the result is null.
	 */
	public BitmapFont getFont(String path, int size) {
		return (path != null && path.length() > 0) ? fontMap.get(path + size)
				: null;
	}

	/**
	 * Unlike the getters, these checks pass the path straight to the manager without testing it
	 * for null or emptiness.
	 */
	public boolean isPixmapLoaded(String path) {
		return manager.isLoaded(path, Pixmap.class);
	}

	public boolean isMusicLoaded(String path) {
		return manager.isLoaded(path, Music.class);
	}
	
	public boolean isSoundLoaded(String path) {
		return manager.isLoaded(path, Sound.class);
	}
}
