/*
 * Plays and stops the main-menu music and the menu sound effects, looking each asset up in
 * GameLoader by the paths from MainMenuLoader and GeneralSoundLoader. Each method fetches the
 * asset again on every call and does nothing when the loader returns null. The effect methods
 * check smAdapter.isSoundOn() at play time, so a sound toggle in SoundManager takes effect from
 * the next call. dispose stops everything and drops both references, so no other method may be
 * called after it.
 */
package com.jaltatec.grandparkauto.sound;

import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.GeneralSoundLoader;
import com.jaltatec.grandparkauto.loaders.MainMenuLoader;

public class MenuSoundManager {
	/**
	 * Live view of SoundManager's sound flag, read on each play call rather than cached.
	 */
	private ISoundManagerSettingsAdapter smAdapter = null;
	private GameLoader loader = null;

	/**
	 * Volumes below use libGDX's 0 to 1 scale.
	 */
	private static final float MAIN_MENU_MUSIC_VOLUME = 0.5f;
	private static final float PLAY_BTN_VOLUME        = 0.95f;
	private static final float BTN_VOLUME             = 1.0f;
	private static final float POINTS_VOLUME          = 0.4f;
	private static final float SPACE_VOLUME           = 0.65f;

	public MenuSoundManager(ISoundManagerSettingsAdapter smAdapter, GameLoader loader) {
		this.smAdapter = smAdapter;
		this.loader    = loader;
	}

	/**
	 * Unlike the effects, the menu music is not gated by isSoundOn. It loops at 0.5 until
	 * stopPlayMainMenuMusic is called.
	 */
	public void playMainMenuMusic() {
		if(loader.getMusic(MainMenuLoader.getMainMenuMusicPath()) != null) {
			loader.getMusic(MainMenuLoader.getMainMenuMusicPath()).setLooping(true); 
			loader.getMusic(MainMenuLoader.getMainMenuMusicPath()).setVolume(MAIN_MENU_MUSIC_VOLUME);
			loader.getMusic(MainMenuLoader.getMainMenuMusicPath()).play();
		}	
	}

	/**
	 * Returns false when the music asset is absent, instead of throwing.
	 */
	public boolean isPlayingMainMenuMusic() {
		return ( loader.getMusic(MainMenuLoader.getMainMenuMusicPath()) == null ? false : loader.getMusic(MainMenuLoader.getMainMenuMusicPath()).isPlaying() );
	}

	/**
	 * The loaded check comes before the lookup, so stopping music that was never loaded does
	 * nothing.
	 */
	public void stopPlayMainMenuMusic() {
		if(loader.isMusicLoaded(MainMenuLoader.getMainMenuMusicPath()) && loader.getMusic(MainMenuLoader.getMainMenuMusicPath()) != null) {
			loader.getMusic(MainMenuLoader.getMainMenuMusicPath()).stop();
		}
	}

	/**
	 * Sound.play starts a new instance on each call, so quick repeated taps overlap.
	 */
	public void playPlayBtnSound() {
		if(loader.getSound(GeneralSoundLoader.getPlayBtnSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getPlayBtnSoundPath()).play(PLAY_BTN_VOLUME);
		}
	}

	public void playMenuBtnSound() {
		if(loader.getSound(GeneralSoundLoader.getMenuBtnSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getMenuBtnSoundPath()).play(BTN_VOLUME);
		}
	}

	public void playSetBtnSound() {
		if(loader.getSound(GeneralSoundLoader.getSetBtnSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getSetBtnSoundPath()).play(BTN_VOLUME);
		}
	}

	public void playZoomBtnSound() {
		if(loader.getSound(GeneralSoundLoader.getZoomBtnSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getZoomBtnSoundPath()).play(BTN_VOLUME);
		}
	}

	/**
	 * play() without an argument uses full volume.
	 */
	public void playBuyBtnSound() {
		if(loader.getSound(GeneralSoundLoader.getBuyBtnSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getBuyBtnSoundPath()).play();
		}
	}

	/**
	 * Keeps repeating until stopPlayPointsSound is called. Each call starts another looping
	 * instance, and Sound.stop ends all instances of that sound.
	 */
	public void playPointsSound() {
		if(loader.getSound(GeneralSoundLoader.getPointsSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getPointsSoundPath()).loop(POINTS_VOLUME);
		}
	}

	/**
	 * Not gated by isSoundOn, so it also ends a loop that started before sound was switched off.
	 */
	public void stopPlayPointsSound() {
		if(loader.getSound(GeneralSoundLoader.getPointsSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getPointsSoundPath()).stop();
		}
	}

	public void playPointsEndSound() {
		if(loader.getSound(GeneralSoundLoader.getPointsEndSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getPointsEndSoundPath()).play(POINTS_VOLUME);
		}
	}

	public void stopPlayPointsEndSound() {
		if(loader.getSound(GeneralSoundLoader.getPointsEndSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getPointsEndSoundPath()).stop();
		}
	}

	public void playLotteryFullSound() {
		if(loader.getSound(GeneralSoundLoader.getLotteryFullSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getLotteryFullSoundPath()).play();
		}
	}

	public void playLotteryEmptySound() {
		if(loader.getSound(GeneralSoundLoader.getLotteryEmptySoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getLotteryEmptySoundPath()).play();
		}
	}
 
	public void playSpaceDownSound() {
		if(loader.getSound(GeneralSoundLoader.getSpaceDownSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getSound(GeneralSoundLoader.getSpaceDownSoundPath()).play(SPACE_VOLUME);
		}
	}

	/**
	 * The space-up clip is a Music asset, unlike the other effects, so its volume is set on the
	 * asset before play and its end can be polled.
	 */
	public void playSpaceUpSound() {
		if(loader.getMusic(GeneralSoundLoader.getSpaceUpSoundPath()) != null && smAdapter.isSoundOn()) {
			loader.getMusic(GeneralSoundLoader.getSpaceUpSoundPath()).setVolume(SPACE_VOLUME);
			loader.getMusic(GeneralSoundLoader.getSpaceUpSoundPath()).play();
		}
	}

	/**
	 * Lets a caller poll for the end of the space-up clip; it gives false when the asset is
	 * absent.
	 */
	public boolean isPlayingSpaceUpSound() {
		return ( loader.getMusic(GeneralSoundLoader.getSpaceUpSoundPath()) == null ? false : loader.getMusic(GeneralSoundLoader.getSpaceUpSoundPath()).isPlaying() );
	}

	/**
	 * Called only from dispose. Each effect is stopped only if the loader reports it loaded and
	 * returns a non-null asset.
	 */
	private void stopPlayMenuSounds() {
		if(loader.isSoundLoaded(GeneralSoundLoader.getPlayBtnSoundPath()) && loader.getSound(GeneralSoundLoader.getPlayBtnSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getPlayBtnSoundPath()).stop();
		}
		if(loader.isSoundLoaded(GeneralSoundLoader.getMenuBtnSoundPath()) && loader.getSound(GeneralSoundLoader.getMenuBtnSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getMenuBtnSoundPath()).stop();
		}
		if(loader.isSoundLoaded(GeneralSoundLoader.getSetBtnSoundPath()) && loader.getSound(GeneralSoundLoader.getSetBtnSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getSetBtnSoundPath()).stop();
		}
		if(loader.isSoundLoaded(GeneralSoundLoader.getZoomBtnSoundPath()) ) {
			if(loader.getSound(GeneralSoundLoader.getZoomBtnSoundPath()) != null ) {
			  loader.getSound(GeneralSoundLoader.getZoomBtnSoundPath()).stop();
			}
			
			if(loader.getSound(GeneralSoundLoader.getBuyBtnSoundPath()) != null ) {
			  loader.getSound(GeneralSoundLoader.getBuyBtnSoundPath()).stop();
			}
		}
		if(loader.isSoundLoaded(GeneralSoundLoader.getPointsSoundPath()) && loader.getSound(GeneralSoundLoader.getPointsSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getPointsSoundPath()).stop();
		}
		if(loader.isSoundLoaded(GeneralSoundLoader.getPointsEndSoundPath()) && loader.getSound(GeneralSoundLoader.getPointsEndSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getPointsEndSoundPath()).stop();
		}
		if(loader.isSoundLoaded(GeneralSoundLoader.getLotteryFullSoundPath()) && loader.getSound(GeneralSoundLoader.getLotteryFullSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getLotteryFullSoundPath()).stop();
		}
		if(loader.isSoundLoaded(GeneralSoundLoader.getLotteryEmptySoundPath()) && loader.getSound(GeneralSoundLoader.getLotteryEmptySoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getLotteryEmptySoundPath()).stop();
		}
		if(loader.isSoundLoaded(GeneralSoundLoader.getSpaceDownSoundPath()) && loader.getSound(GeneralSoundLoader.getSpaceDownSoundPath()) != null) {
			loader.getSound(GeneralSoundLoader.getSpaceDownSoundPath()).stop();
		}
		if(loader.isMusicLoaded(GeneralSoundLoader.getSpaceUpSoundPath()) && loader.getMusic(GeneralSoundLoader.getSpaceUpSoundPath()) != null) {
			loader.getMusic(GeneralSoundLoader.getSpaceUpSoundPath()).stop();
		}
	}

	/**
	 * Stopping must run before loader is cleared, because every stop call looks assets up through
	 * it. Any later call on this object throws NullPointerException.
	 */
	public void dispose() {
		stopPlayMainMenuMusic();
		stopPlayMenuSounds();
		
		loader     = null;
		smAdapter  = null;
	}
}
