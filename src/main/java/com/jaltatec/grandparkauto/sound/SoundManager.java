/*
 * Holds the game's sound and vibration flags and creates the menu, level, car and traffic-jam
 * sound managers on demand. Each manager gets the same ISoundManagerSettingsAdapter, which reads
 * the flags live, so setSound and setVibro reach managers that already exist. The flags start from
 * the "SoundMode" and "VibroMode" settings in IDBAdapter and are later changed only in memory.
 * Each create method overwrites its field, so the matching dispose method should run first for the
 * old manager's sounds to be stopped. fadeIn and fadeOut are static helpers that move a Music
 * volume one clamped step.
 */
package com.jaltatec.grandparkauto.sound;

import com.badlogic.gdx.audio.Music;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.loaders.GameLoader;

public class SoundManager {
	private boolean isSoundOn = false;
	private boolean isVibroOn = false;

	private CarSoundManager       carSoundManager       = null;
	private LevelSoundManager     levelSoundManager     = null;
	private MenuSoundManager      menuSoundManager      = null;
	private TrafficJamSoundManager tjSoundManager        = null;

	private ISoundManagerSettingsAdapter smAdapter = null;

	/**
	 * Both flags stay false unless the database reports the setting as on.
	 */
	public SoundManager(IDBAdapter dbAdapter) {
		if(dbAdapter.isSettingOn("SoundMode")) {
			isSoundOn = true;
		}

		if(dbAdapter.isSettingOn("VibroMode")) {
			isVibroOn = true;
		}

		 // The anonymous adapter reads the fields through SoundManager.this on every call instead
		 // of copying them.
		 smAdapter = new ISoundManagerSettingsAdapter() {
			@Override
			public boolean isVibroOn() { return SoundManager.this.isVibroOn; }

			@Override
			public boolean isSoundOn() { return SoundManager.this.isSoundOn; }    	
		};	 		
	}

	/**
	 * Disposes only the managers that exist and clears each field. Because the adapter is nulled,
	 * a create call made afterwards would hand a null adapter to the new manager.
	 */
	public void dispose() {
		if(menuSoundManager != null) {
			menuSoundManager.dispose();
			menuSoundManager = null;
		}

		if(levelSoundManager != null) {
			levelSoundManager.dispose();
			levelSoundManager = null;
		}

		if(carSoundManager != null) {
			carSoundManager.dispose();
			carSoundManager = null;
		}
		
		if(tjSoundManager != null) {
			tjSoundManager.dispose();
			tjSoundManager = null;
		}
		
		smAdapter = null;
	}

	public void createMenuSoundManager(GameLoader loader) {
		menuSoundManager = new MenuSoundManager(smAdapter, loader);
	}

	public MenuSoundManager getMenuSoundManager() {
		return menuSoundManager;
	}

	public void createLevelSoundManager(LevelDef levelDef, GameLoader loader) {
		levelSoundManager = new LevelSoundManager(smAdapter, levelDef, loader);
	}

	public void disposeLevelSoundManager() {
		if(levelSoundManager != null) {
			levelSoundManager.dispose();
			levelSoundManager = null;
		}
	}

	public LevelSoundManager getLevelSoundManager() {
		return levelSoundManager;
	}

	public void createCarSoundManager(LevelDef levelDef, GameLoader loader) {
		carSoundManager = new CarSoundManager(smAdapter, levelDef, loader);
	}

	public void disposeCarSoundManager() {
		if(carSoundManager != null) {
			carSoundManager.dispose();
			carSoundManager = null;
		}
	}

	public CarSoundManager getCarSoundManager() {
		return carSoundManager;
	}

	public void createTrafficJamSoundManager(LevelDef levelDef, GameLoader loader) {
		tjSoundManager = new TrafficJamSoundManager(smAdapter, levelDef, loader);
	}
	
	public void disposeTrafficJamSoundManager() {
		if(tjSoundManager != null) {
			tjSoundManager.dispose();
			tjSoundManager = null;
		}
	}
	
	public TrafficJamSoundManager getTrafficJamSoundManager() {
		return tjSoundManager;
	}

	/**
	 * Adds one step and caps it at maxVol. Example: vol 0.95, maxVol 1 and dtVol 0.1 give 1.05,
	 * capped to 1, which is set and returned. The caller keeps the returned value as vol for the
	 * next step.
	 */
	public static float fadeIn(Music sound, float vol, float maxVol, float dtVol) {
		float newVol = vol + dtVol;
		if(newVol >= maxVol) {
			newVol = maxVol;
		}

		sound.setVolume(newVol);

		return newVol;
	}

	/**
	 * Subtracts one step and floors it at minVol. Example: vol 0.05, minVol 0 and dtVol 0.1 give
	 * -0.05, floored to 0.
	 */
	public static float fadeOut(Music sound, float vol, float minVol, float dtVol) {
		float newVol = vol - dtVol;
		if(newVol <= minVol) {
			newVol = minVol;
		}

		sound.setVolume(newVol);

		return newVol;
	}

	/**
	 * Affects only later play calls; sounds that are already playing keep going.
	 */
	public void setSound(boolean isOn) {
		isSoundOn = isOn;
	}

	public void setVibro(boolean isOn) {
		isVibroOn = isOn;
	}
}
