/*
 * Runs the audio of one level through libGDX Music and Sound objects that the GameLoader hands
 * back by path. It covers two kinds of audio: looping level tracks (music, atmosphere, tram and
 * port atmosphere, police sirens, a clock) and short impact effects. Each looping track keeps a
 * Playing flag and a Pause flag. Play sets Playing and clears Pause, pause sets Pause, and stop
 * clears both; resumeAllLevelMusic replays only tracks whose Pause flag is set. Fade methods step
 * a stored volume field on each call through SoundManager and keep the result. The constructor
 * reads volumes from sound.xml, and dispose stops everything and nulls the collaborators, so it
 * must be the last call.
 */
package com.jaltatec.grandparkauto.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.GeneralSoundLoader;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class LevelSoundManager {
    /**
     * These three are set in setMusicAtmoVolumes from the constructor, so field initializers that
     * read them run first and see 0. levelAtmoVolume is therefore set again in the constructor,
     * once the value from sound.xml has been read.
     */
    private float MUSIC_MAX_VOLUME ;
    private float ATMO_MIN_VOLUME;
    private float ATMO_MAX_VOLUME;
    /**
     * Fixed per-effect volumes in libGDX's 0 to 1 range. Unlike the three fields above, these are
     * not read from sound.xml.
     */
    private static final float BETON_VOLUME = .75f;
    private static final float BETON_HEAVY_VOLUME = .65f;
    private static final float BUSH_VOLUME = .5f;
    private static final float CLOCK_VOLUME = .7f;
    private static final float CONUS_VOLUME = .8f;
    private static final float HIT_VOLUME = 1f;
    private static final float BARRIER_VOLUME1 = .7f;
    /**
     * BARRIER_VOLUME1 and BARRIER_VOLUME2 are the two choices for barrierVolume, picked once in
     * the constructor.
     */
    private static final float BARRIER_VOLUME2 = 1f;
    private static final float BOX_VOLUME = 1f;
    /**
     * The tram atmosphere is always started at this fixed volume and has no fade methods. The port
     * atmosphere instead starts at PORT_ATMO_MIN_VOLUME and is faded toward PORT_ATMO_MAX_VOLUME.
     */
    private static final float TRAM_ATMO_MAX_VOLUME = .6f;
    private static final float PORT_ATMO_MIN_VOLUME = 0f;
    private static final float PORT_ATMO_MAX_VOLUME = .7f;
    private static final float SIREN_MIN_VOLUME = 0f;
    /**
     * The siren fade target is not fixed in this class: policeSirenFadeIn takes it as its maxVal
     * argument, and these public values are candidates for that argument.
     */
    public static final float SIREN_INTER_VOLUME = .3f;
    public static final float SIREN_MAX_VOLUME = .8f;
    /**
     * Step sizes handed to SoundManager's fade helpers. The slow step is used by
     * policeSirenFadeOut only when its mode argument is true; it is about 6.7 times smaller than
     * the normal step (.01 / .0015).
     */
    private static final float FADE_DELTA_VOLUME = .01f;
    private static final float FADEOUT_DELTA_VOLUME = .0015f;
    /**
     * Passed to Gdx.input.vibrate, which takes a duration in milliseconds.
     */
    private static final int VIBRO_RATE = 40;

    /**
     * The Playing flags record that a track was started even when sound is switched off. Pause and
     * resume therefore follow what was requested, not what is audible.
     */
    private boolean levelMusicPlaying = false;
    private boolean levelMusicPause = false;

    private boolean levelAtmoPlaying = false;
    private boolean levelAtmoPause = false;
    private boolean levelTramAtmoPlaying = false;
    private boolean levelTramAtmoPause = false;
    private boolean levelPortAtmoPlaying = false;
    private boolean levelPortAtmoPause = false;

    private boolean policeSirenPlaying = false;
    private boolean policeSirenPause = false;

    private boolean clockPlaying = false;
    private boolean clockPause = false;

    //fade volumes
    private float levelAtmoVolume = ATMO_MAX_VOLUME;
    /**
     * Starts at 0, the same volume playLevelPortAtmo uses, so the first levelPortAtmoFadeIn call
     * steps up from silence.
     */
    private float levelPortAtmoVolume = 0;
    /**
     * One siren volume is shared by every police siren path, so fading any one path changes the
     * level that the next playPoliceSiren call starts from.
     */
    private float sirenVolume = 0;

    private LevelDef levelDef;
    private GameLoader loader;
    /**
     * Looping volume for the barrier effect, fixed for the life of this manager.
     */
    private float barrierVolume;

    /**
     * isSoundOn is checked at every play call. Nothing here stops a track that is already sounding
     * when the setting changes.
     */
    private ISoundManagerSettingsAdapter smAdapter;

    /**
     * levelDef must be assigned before setMusicAtmoVolumes runs, because that method reads the
     * level's music and atmo paths from it. levelDef must also be non-null, since its fields are
     * read here directly.
     */
    public LevelSoundManager(ISoundManagerSettingsAdapter smAdapter, LevelDef levelDef, GameLoader loader) {
        this.smAdapter = smAdapter;
        this.levelDef = levelDef;
        this.loader = loader;
        setMusicAtmoVolumes();
        levelAtmoVolume = ATMO_MAX_VOLUME;
        // Roof parking chapters get the quieter barrier loop (.7); every other level gets full
        // volume (1).
        barrierVolume = LevelsStat.isRoofParkingChapter(levelDef.levelName) ? BARRIER_VOLUME1 : BARRIER_VOLUME2;
    }

    /**
     * Starts the four level loops but not the sirens or the clock. Any track the loader does not
     * return is skipped inside its own play method.
     */
    public void playAllLevelMusic() {
        System.out.println("play all sounds");
        playLevelMusic();
        playLevelAtmo();
        playLevelTramAtmo();
        playLevelPortAtmo();
    }

    /**
     * Only tracks flagged as playing are paused. The pause helpers set the Pause flag but leave
     * Playing true, which is what resumeAllLevelMusic and the siren checks rely on.
     */
    public void pauseAllLevelMusic() {
        if (levelMusicPlaying) {
            pauseLevelMusic();
        }
        if (levelAtmoPlaying) {
            pauseLevelAtmo();
        }
        if (levelTramAtmoPlaying) {
            pauseLevelTramAtmo();
        }
        if (levelPortAtmoPlaying) {
            pauseLevelPortAtmo();
        }
        if (policeSirenPlaying) {
            pauseAllPoliceSiren();
        }
        if (clockPlaying) {
            pauseClock();
        }
    }

    /**
     * Each play method called here clears its Pause flag again, so calling resume twice does not
     * restart a track twice.
     */
    public void resumeAllLevelMusic() {
        if (levelMusicPause) {
            playLevelMusic();
        }
        if (levelAtmoPause) {
            playLevelAtmo();
        }
        if (levelTramAtmoPause) {
            playLevelTramAtmo();
        }
        if (levelPortAtmoPause) {
            playLevelPortAtmo();
        }
        // Both flags are needed here. Stopping the last playing siren path clears
        // policeSirenPlaying, and playAllPoliceSiren checks it again before replaying anything.
        if (policeSirenPlaying && policeSirenPause) {
            playAllPoliceSiren();
        }
        if (clockPause) {
            playClock();
        }
    }

    /**
     * Stopping clears both flags of every looping track, so a later resumeAllLevelMusic replays
     * nothing. The siren flags are cleared through stopPlayPoliceSiren once no siren path is still
     * playing.
     */
    public void stopAllLevelMusic() {
        stopLevelMusic();
        stopLevelAtmo();
        stopLevelTramAtmo();
        stopLevelPortAtmo();
        stopPlayAllPoliceSiren();
        stopPlayClock();
    }

    /**
     * True only while the level music or atmosphere is paused. A stop or a fresh play clears these
     * flags, so both cases return false.
     */
    public boolean wasAllLevelMusicStarted() {
        return (levelMusicPause || levelAtmoPause);
    }

    /**
     * The flags are set before the sound check. With sound off, the track is marked playing
     * without sounding, and a later pause and resume call play again, which then sounds if sound
     * has been switched on. The volume is reset to MUSIC_MAX_VOLUME on each call.
     */
    public void playLevelMusic() {
        // A null from the loader means this level has no such track. Every method in this class
        // then does nothing for that path.
        if (loader.getMusic(levelDef.levelMusicPath) != null) {
            levelMusicPlaying = true;
            levelMusicPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("music play");
                loader.getMusic(levelDef.levelMusicPath).setVolume(MUSIC_MAX_VOLUME);
                loader.getMusic(levelDef.levelMusicPath).setLooping(true);
                loader.getMusic(levelDef.levelMusicPath).play();
            }
        }
    }

    private void pauseLevelMusic() {
        if (loader.getMusic(levelDef.levelMusicPath) != null) {
            System.out.println("music pause");
            loader.getMusic(levelDef.levelMusicPath).pause();
            levelMusicPause = true;
        }
    }

    private void stopLevelMusic() {
        if (loader.getMusic(levelDef.levelMusicPath) != null) {
            System.out.println("music stop");
            loader.getMusic(levelDef.levelMusicPath).stop();
            levelMusicPlaying = false;
            levelMusicPause = false;
        }
    }

    /**
     * Plays at ATMO_MAX_VOLUME but does not change levelAtmoVolume. A following fade therefore
     * starts from the stored value, not from the volume set here.
     */
    public void playLevelAtmo() {
        if (loader.getMusic(levelDef.levelAtmoPath) != null) {
            levelAtmoPlaying = true;
            levelAtmoPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("atmo play");
                loader.getMusic(levelDef.levelAtmoPath).setVolume(ATMO_MAX_VOLUME);
                loader.getMusic(levelDef.levelAtmoPath).setLooping(true);
                loader.getMusic(levelDef.levelAtmoPath).play();
            }
        }
    }

    private void pauseLevelAtmo() {
        if (loader.getMusic(levelDef.levelAtmoPath) != null) {
            System.out.println("atmo pause");
            loader.getMusic(levelDef.levelAtmoPath).pause();
            levelAtmoPause = true;
        }
    }

    /**
     * Meant to be called repeatedly, for example once per frame. Each call applies one
     * FADE_DELTA_VOLUME step toward ATMO_MAX_VOLUME through SoundManager and stores the returned
     * volume for the next call.
     */
    public void levelAtmoFadeIn() {
        if (loader.getMusic(levelDef.levelAtmoPath) != null) {
            levelAtmoVolume = SoundManager.fadeIn(loader.getMusic(levelDef.levelAtmoPath), levelAtmoVolume, ATMO_MAX_VOLUME, FADE_DELTA_VOLUME);
        }
    }

    /**
     * Same stepping as levelAtmoFadeIn, but toward ATMO_MIN_VOLUME, the lower bound read from
     * sound.xml.
     */
    public void levelAtmoFadeOut() {
        if (loader.getMusic(levelDef.levelAtmoPath) != null) {
            levelAtmoVolume = SoundManager.fadeOut(loader.getMusic(levelDef.levelAtmoPath), levelAtmoVolume, ATMO_MIN_VOLUME, FADE_DELTA_VOLUME);
        }
    }

    private void stopLevelAtmo() {
        if (loader.getMusic(levelDef.levelAtmoPath) != null) {
            System.out.println("atmo stop");
            loader.getMusic(levelDef.levelAtmoPath).stop();
            levelAtmoPlaying = false;
            levelAtmoPause = false;
        }
    }

    public void playLevelTramAtmo() {
        if (loader.getMusic(levelDef.levelTramAtmoPath) != null) {
            levelTramAtmoPlaying = true;
            levelTramAtmoPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("tram atmo play");
                loader.getMusic(levelDef.levelTramAtmoPath).setVolume(TRAM_ATMO_MAX_VOLUME);
                loader.getMusic(levelDef.levelTramAtmoPath).setLooping(true);
                loader.getMusic(levelDef.levelTramAtmoPath).play();
            }
        }
    }

    private void pauseLevelTramAtmo() {
        if (loader.getMusic(levelDef.levelTramAtmoPath) != null) {
            System.out.println("tram atmo pause");
            loader.getMusic(levelDef.levelTramAtmoPath).pause();
            levelTramAtmoPause = true;
        }
    }

    private void stopLevelTramAtmo() {
        if (loader.getMusic(levelDef.levelTramAtmoPath) != null) {
            System.out.println("tram atmo stop");
            loader.getMusic(levelDef.levelTramAtmoPath).stop();
            levelTramAtmoPlaying = false;
            levelTramAtmoPause = false;
        }
    }

    /**
     * The port track starts silent at PORT_ATMO_MIN_VOLUME. It becomes audible only through
     * levelPortAtmoFadeIn calls. levelPortAtmoVolume is left as it is here.
     */
    public void playLevelPortAtmo() {
        if (loader.getMusic(levelDef.levelPortAtmoPath) != null) {
            levelPortAtmoPlaying = true;
            levelPortAtmoPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("port atmo play");
                loader.getMusic(levelDef.levelPortAtmoPath).setVolume(PORT_ATMO_MIN_VOLUME);
                loader.getMusic(levelDef.levelPortAtmoPath).setLooping(true);
                loader.getMusic(levelDef.levelPortAtmoPath).play();
            }
        }
    }

    private void pauseLevelPortAtmo() {
        if (loader.getMusic(levelDef.levelPortAtmoPath) != null) {
            System.out.println("port atmo pause");
            loader.getMusic(levelDef.levelPortAtmoPath).pause();
            levelPortAtmoPause = true;
        }
    }

    /**
     * Steps the port volume from levelPortAtmoVolume toward .7, one FADE_DELTA_VOLUME step per
     * call.
     */
    public void levelPortAtmoFadeIn() {
        if (loader.getMusic(levelDef.levelPortAtmoPath) != null) {
            levelPortAtmoVolume = SoundManager.fadeIn(loader.getMusic(levelDef.levelPortAtmoPath), levelPortAtmoVolume, PORT_ATMO_MAX_VOLUME, FADE_DELTA_VOLUME);
        }
    }

    public void levelPortAtmoFadeOut() {
        if (loader.getMusic(levelDef.levelPortAtmoPath) != null) {
            levelPortAtmoVolume = SoundManager.fadeOut(loader.getMusic(levelDef.levelPortAtmoPath), levelPortAtmoVolume, PORT_ATMO_MIN_VOLUME, FADE_DELTA_VOLUME);
        }
    }

    private void stopLevelPortAtmo() {
        if (loader.getMusic(levelDef.levelPortAtmoPath) != null) {
            System.out.println("port atmo stop");
            loader.getMusic(levelDef.levelPortAtmoPath).stop();
            levelPortAtmoPlaying = false;
            levelPortAtmoPause = false;
        }
    }

    //sounds
    public void playBetonLight() {
        // Impact effects use Music rather than Sound. The isPlaying check means a repeat hit while
        // the clip is still sounding is ignored instead of restarting or layering it.
        if (loader.getMusic(GeneralSoundLoader.getBetonLightSoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getBetonLightSoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getBetonLightSoundPath()).setVolume(BETON_VOLUME);
            loader.getMusic(GeneralSoundLoader.getBetonLightSoundPath()).play();
        }
    }

    /**
     * Stopping ignores the sound setting, so it also silences a clip that was started before sound
     * was switched off.
     */
    public void stopPlayBetonLight() {
        if (loader.getMusic(GeneralSoundLoader.getBetonLightSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getBetonLightSoundPath()).stop();
        }
    }

    public void playBetonHeavy() {
        if (loader.getMusic(GeneralSoundLoader.getBetonHeavySoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getBetonHeavySoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getBetonHeavySoundPath()).setVolume(BETON_HEAVY_VOLUME);
            loader.getMusic(GeneralSoundLoader.getBetonHeavySoundPath()).play();
        }
    }

    public void stopPlayBetonHeavy() {
        if (loader.getMusic(GeneralSoundLoader.getBetonHeavySoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getBetonHeavySoundPath()).stop();
        }
    }

    /**
     * Border, metal, squeak and wood hits all share HIT_VOLUME (1); only the concrete, bush and
     * cone effects have their own volumes.
     */
    public void playBorder() {
        if (loader.getMusic(GeneralSoundLoader.getBorderSoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getBorderSoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getBorderSoundPath()).setVolume(HIT_VOLUME);
            loader.getMusic(GeneralSoundLoader.getBorderSoundPath()).play();
        }
    }

    public void stopPlayBorder() {
        if (loader.getMusic(GeneralSoundLoader.getBorderSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getBorderSoundPath()).stop();
        }
    }

    public void playBush() {
        if (loader.getMusic(GeneralSoundLoader.getBushSoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getBushSoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getBushSoundPath()).setVolume(BUSH_VOLUME);
            loader.getMusic(GeneralSoundLoader.getBushSoundPath()).play();
        }
    }

    public void stopPlayBush() {
        if (loader.getMusic(GeneralSoundLoader.getBushSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getBushSoundPath()).stop();
        }
    }

    public void playConus() {
        if (loader.getMusic(GeneralSoundLoader.getConusSoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getConusSoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getConusSoundPath()).setVolume(CONUS_VOLUME);
            loader.getMusic(GeneralSoundLoader.getConusSoundPath()).play();
        }
    }

    public void stopPlayConus() {
        if (loader.getMusic(GeneralSoundLoader.getConusSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getConusSoundPath()).stop();
        }
    }

    public void playMetallHeavy() {
        if (loader.getMusic(GeneralSoundLoader.getMetallHeavySoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getMetallHeavySoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getMetallHeavySoundPath()).setVolume(HIT_VOLUME);
            loader.getMusic(GeneralSoundLoader.getMetallHeavySoundPath()).play();
        }
    }

    public void stopPlayMetallHeavy() {
        if (loader.getMusic(GeneralSoundLoader.getMetallHeavySoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getMetallHeavySoundPath()).stop();
        }
    }

    public void playMetallLight() {
        if (loader.getMusic(GeneralSoundLoader.getMetallLightSoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getMetallLightSoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getMetallLightSoundPath()).setVolume(HIT_VOLUME);
            loader.getMusic(GeneralSoundLoader.getMetallLightSoundPath()).play();
        }
    }

    public void stopPlayMetallLight() {
        if (loader.getMusic(GeneralSoundLoader.getMetallLightSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getMetallLightSoundPath()).stop();
        }
    }

    public void playSqueak() {
        if (loader.getMusic(GeneralSoundLoader.getSqueakSoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getSqueakSoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getSqueakSoundPath()).setVolume(HIT_VOLUME);
            loader.getMusic(GeneralSoundLoader.getSqueakSoundPath()).play();
        }
    }

    public void stopPlaySqueak() {
        if (loader.getMusic(GeneralSoundLoader.getSqueakSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getSqueakSoundPath()).stop();
        }
    }

    public void playWood() {
        if (loader.getMusic(GeneralSoundLoader.getWoodSoundPath()) != null && smAdapter.isSoundOn()
                && !loader.getMusic(GeneralSoundLoader.getWoodSoundPath()).isPlaying()) {
            loader.getMusic(GeneralSoundLoader.getWoodSoundPath()).setVolume(HIT_VOLUME);
            loader.getMusic(GeneralSoundLoader.getWoodSoundPath()).play();
        }
    }

    public void stopPlayWood() {
        if (loader.getMusic(GeneralSoundLoader.getWoodSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getWoodSoundPath()).stop();
        }
    }

    /**
     * Unlike the other Music effects, the barrier loops until stopPlayBarrier is called and has no
     * isPlaying guard. isPlayingBarrier lets callers check its state before playing it again.
     */
    public void playBarrier() {
        if (loader.getMusic(GeneralSoundLoader.getBarrierSoundPath()) != null && smAdapter.isSoundOn()) {
            loader.getMusic(GeneralSoundLoader.getBarrierSoundPath()).setLooping(true);
            loader.getMusic(GeneralSoundLoader.getBarrierSoundPath()).setVolume(barrierVolume);
            loader.getMusic(GeneralSoundLoader.getBarrierSoundPath()).play();
        }
    }

    public void stopPlayBarrier() {
        if (loader.getMusic(GeneralSoundLoader.getBarrierSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getBarrierSoundPath()).stop();
        }
    }

    public boolean isPlayingBarrier() {
        // A missing barrier track reports false rather than failing.
        return loader.getMusic(GeneralSoundLoader.getBarrierSoundPath()) == null ? false : loader.getMusic(GeneralSoundLoader.getBarrierSoundPath()).isPlaying();
    }

    public void playBoxLift() {
        // Box effects use a libGDX Sound. Each play starts a new instance, so quick repeated calls
        // can overlap.
        if (loader.getSound(GeneralSoundLoader.getBoxLiftSoundPath()) != null && smAdapter.isSoundOn()) {
            loader.getSound(GeneralSoundLoader.getBoxLiftSoundPath()).play(BOX_VOLUME);
        }
    }

    public void stopPlayBoxLift() {
        if (loader.getSound(GeneralSoundLoader.getBoxLiftSoundPath()) != null) {
            // Sound.stop with no id stops every instance of this Sound that is currently playing.
            loader.getSound(GeneralSoundLoader.getBoxLiftSoundPath()).stop();
        }
    }

    public void playBoxDrop() {
        if (loader.getSound(GeneralSoundLoader.getBoxDropSoundPath()) != null && smAdapter.isSoundOn()) {
            loader.getSound(GeneralSoundLoader.getBoxDropSoundPath()).play(BOX_VOLUME);
        }
    }

    public void stopPlayBoxDrop() {
        if (loader.getSound(GeneralSoundLoader.getBoxDropSoundPath()) != null) {
            loader.getSound(GeneralSoundLoader.getBoxDropSoundPath()).stop();
        }
    }

    /**
     * Plays nothing unless policeSirenPlaying is already true, so it only restarts sirens that
     * were started before the pause. Null or empty entries in the path list are skipped inside
     * playPoliceSiren.
     */
    private void playAllPoliceSiren() {
        if (policeSirenPlaying && levelDef.policeSoundPath != null) {
            for (int i = 0; i < levelDef.policeSoundPath.size(); i++) {
                playPoliceSiren(levelDef.policeSoundPath.get(i));
            }
        }
    }

    /**
     * Pauses every listed path. Paths that are not loaded are skipped, and any loaded one sets the
     * shared Pause flag.
     */
    private void pauseAllPoliceSiren() {
        if (policeSirenPlaying && levelDef.policeSoundPath != null) {
            for (int i = 0; i < levelDef.policeSoundPath.size(); i++) {
                pausePoliceSiren(levelDef.policeSoundPath.get(i));
            }
        }
    }

    /**
     * Runs without checking the flags. Each stopPlayPoliceSiren call checks again whether any path
     * still plays, so the shared flags clear once the last loaded path has been stopped.
     */
    private void stopPlayAllPoliceSiren() {
        if (levelDef.policeSoundPath != null) {
            for (int i = 0; i < levelDef.policeSoundPath.size(); i++) {
                stopPlayPoliceSiren(levelDef.policeSoundPath.get(i));
            }
        }
    }

    /**
     * Starts the loop at the shared sirenVolume, so a fresh siren is heard at whatever level the
     * last fade left. The flags are set whenever the track exists, even with sound off, so
     * resumeAllLevelMusic can replay it.
     */
    public void playPoliceSiren(String soundPath) {
        if (soundPath == null || soundPath.length() <= 0) return;
        if (loader.getMusic(soundPath) != null) {
            if (smAdapter.isSoundOn()) {
                loader.getMusic(soundPath).setVolume(sirenVolume);
                loader.getMusic(soundPath).setLooping(true);
                loader.getMusic(soundPath).play();
            }
            policeSirenPlaying = true;
            policeSirenPause = false;
        }
    }

    /**
     * Any single paused path sets the shared Pause flag for every siren.
     */
    private void pausePoliceSiren(String soundPath) {
        if (soundPath == null || soundPath.length() <= 0) return;
        if (loader.getMusic(soundPath) != null) {
            loader.getMusic(soundPath).pause();
            policeSirenPause = true;
        }
    }

    /**
     * maxVal is the caller's target, for example SIREN_INTER_VOLUME (.3) or SIREN_MAX_VOLUME (.8).
     * Each call steps sirenVolume by FADE_DELTA_VOLUME through SoundManager and stores the result.
     */
    public void policeSirenFadeIn(String soundPath, float maxVal) {
        if (soundPath == null || soundPath.length() <= 0) return;
        if (loader.getMusic(soundPath) != null) {
            sirenVolume = SoundManager.fadeIn(loader.getMusic(soundPath), sirenVolume, maxVal, FADE_DELTA_VOLUME);
        }
    }

    /**
     * A true mode selects the slow step (.0015) instead of .01. With one step per call, a fade
     * from .8 down to 0 would take about 533 calls instead of 80.
     */
    public void policeSirenFadeOut(String soundPath, boolean mode) {
        if (soundPath == null || soundPath.length() <= 0) return;
        if (loader.getMusic(soundPath) != null) {
            sirenVolume = SoundManager.fadeOut(loader.getMusic(soundPath), sirenVolume, SIREN_MIN_VOLUME, mode ? FADEOUT_DELTA_VOLUME : FADE_DELTA_VOLUME);
        }
    }

    public void stopPlayPoliceSiren(String soundPath) {
        if (soundPath == null || soundPath.length() <= 0) return;
        if (loader.getMusic(soundPath) != null) {
            loader.getMusic(soundPath).stop();
            // policeSirenPlaying and policeSirenPause are shared by every siren path. They are
            // cleared only when no other siren path is still playing.
            if (!isAnyPoliceSirenPlaying()) {
                policeSirenPlaying = false;
                policeSirenPause = false;
            }
        }
    }

    /**
     * Skips null, empty and unloaded paths. Returns true as soon as one loaded siren track reports
     * that it is playing.
     */
    private boolean isAnyPoliceSirenPlaying() {
        if (levelDef.policeSoundPath == null) return false;
        for (int i = 0; i < levelDef.policeSoundPath.size(); i++) {
            String path = levelDef.policeSoundPath.get(i);
            if (path != null && path.length() > 0 && loader.getMusic(path) != null
                    && loader.getMusic(path).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same flag handling as the level loops: the flags are set even with sound off, so a pause and
     * resume cycle restarts the clock.
     */
    public void playClock() {
        if (loader.getMusic(GeneralSoundLoader.getClockSoundPath()) != null) {
            clockPlaying = true;
            clockPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("clock play");
                loader.getMusic(GeneralSoundLoader.getClockSoundPath()).setVolume(CLOCK_VOLUME);
                loader.getMusic(GeneralSoundLoader.getClockSoundPath()).setLooping(true);
                loader.getMusic(GeneralSoundLoader.getClockSoundPath()).play();
            }
        }
    }

    private void pauseClock() {
        if (loader.getMusic(GeneralSoundLoader.getClockSoundPath()) != null) {
            System.out.println("clock pause");
            loader.getMusic(GeneralSoundLoader.getClockSoundPath()).pause();
            clockPause = true;
        }
    }

    /**
     * Public so the clock can be stopped on its own. It is also called by stopAllLevelMusic.
     */
    public void stopPlayClock() {
        if (loader.getMusic(GeneralSoundLoader.getClockSoundPath()) != null) {
            loader.getMusic(GeneralSoundLoader.getClockSoundPath()).stop();
            clockPlaying = false;
            clockPause = false;
        }
    }

    /**
     * Stops each one-shot and looping effect. This is used only by dispose; the level loops are
     * handled by stopAllLevelMusic.
     */
    private void stopAllLevelSounds() {
        stopPlayBetonLight();
        stopPlayBetonHeavy();
        stopPlayBorder();
        stopPlayBush();
        stopPlayConus();
        stopPlayMetallHeavy();
        stopPlayMetallLight();
        stopPlaySqueak();
        stopPlayWood();
        stopPlayBarrier();
        stopPlayBoxLift();
        stopPlayBoxDrop();
    }

    /**
     * Does nothing when vibration is off in the settings adapter.
     */
    public void vibrate() {
        if (smAdapter.isVibroOn()) {
            Gdx.input.vibrate(VIBRO_RATE);
        }
    }

    /**
     * The stops must run first, because they read loader, levelDef and smAdapter. After this call
     * those references are null and no other method can be used.
     */
    public void dispose() {
        stopAllLevelMusic();
        stopAllLevelSounds();
        levelDef = null;
        loader = null;
        smAdapter = null;
    }

    /**
     * Sets defaults of 1, 0 and 1 first. The three parser calls below then replace them with
     * values looked up by track type, by the level's music or atmo path, and by Min or Max.
     */
    private void setMusicAtmoVolumes() {
        MUSIC_MAX_VOLUME = 1;
        ATMO_MIN_VOLUME = 0;
        ATMO_MAX_VOLUME = 1;
        // The same general sound.xml file is read for every level. The per-level choice comes only
        // from the paths passed to getSoundVolumeValue.
        XmlReader.Element xmlRoot = LevelSoundParser.getXmlRoot("data/xml/general/sound.xml");
        MUSIC_MAX_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Music, levelDef.levelMusicPath, LevelSoundParser.soundValType.Max);
        ATMO_MIN_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Atmo, levelDef.levelAtmoPath, LevelSoundParser.soundValType.Min);
        ATMO_MAX_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Atmo, levelDef.levelAtmoPath, LevelSoundParser.soundValType.Max);
        System.out.println("MUSIC_MAX_VOLUME = " + MUSIC_MAX_VOLUME);
        System.out.println("ATMO_MIN_VOLUME = " + ATMO_MIN_VOLUME);
        System.out.println("ATMO_MAX_VOLUME = " + ATMO_MAX_VOLUME);
    }
}
