/*
 * Runs the engine sounds of a level: a one-shot start sound, a looping idle ("wait") sound,
 * looping gas and drive-back sounds, two one-shot brake sounds and a beep, all fetched from the
 * GameLoader by the paths in LevelDef. The constructor reads per-sound volume limits from a sound
 * XML and sets each Music's starting volume and looping. A caller begins a transition with a
 * prepare method, which starts the incoming sound and raises a fade flag. It then calls the
 * matching fade method once per step while that flag's getter returns true, and the fade method
 * clears the flag when both volumes reach their limits. Play, pause and stop keep Playing and
 * Pause flags, which pauseAllCarSounds and resumeAllCarSounds use to restore the same set of
 * sounds.
 */
package com.jaltatec.grandparkauto.sound;

import com.badlogic.gdx.utils.XmlReader;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class CarSoundManager {
    private ISoundManagerSettingsAdapter smAdapter;
    private LevelDef levelDef;
    private GameLoader loader;
    /**
     * Current volumes. Each is overwritten with the value SoundManager's fade helpers return, so
     * the next step continues from it. brakeVolume is shared by both brake sounds.
     */
    private float startVolume = 0f, gasVolume = 0f, brakeVolume = 0f, driveBackVolume = 0f, waitVolume = 0f, beepVolume = 0f;
    /**
     * Only stored and returned through its accessors; nothing in this class reads it.
     */
    private boolean engineStarted = false;

    /**
     * Each sound has a Playing flag, set by play and cleared only by stop, and a Pause flag, set
     * by pause and cleared by play or stop. A paused sound therefore keeps Playing true, and
     * resume can tell which sounds to restart.
     */
    private boolean startPlaying = false, startPause = false;
    private boolean gasPlaying = false, gasPause = false;
    private boolean brakeGasBackPlaying = false, brakeGasBackPause = false, brakeBackGasPlaying = false
            , brakeBackGasPause = false;
    private boolean driveBackPlaying = false, driveBackPause = false;
    private boolean waitPlaying = false, waitPause = false;
    /**
     * The beep has no Pause flag, so resumeAllCarSounds never restarts it after a pause.
     */
    private boolean beepPlaying = false;

    /**
     * Volume limits loaded in setMusicAtmoVolumes. WAIT_DELTA_VOLUME is the per-step amount that
     * fadeInWait uses.
     */
    private float START_MAX_VOLUME;
    private float WAIT_MIN_VOLUME, WAIT_MAX_VOLUME, WAIT_DELTA_VOLUME;
    private float GAS_MIN_VOLUME, GAS_MAX_VOLUME;
    private float BRAKE_MIN_VOLUME, BRAKE_MAX_VOLUME;
    private float DRIVEBACK_MIN_VOLUME, DRIVEBACK_MAX_VOLUME;
    private float BEEP_MAX_VOLUME;


    /**
     * Per-step fade amounts passed to SoundManager. The wait-to-brake transitions and the
     * drive-back fade-in use the larger HDELTA_VOLUME; the others use DELTA_VOLUME.
     */
    private static final float DELTA_VOLUME = 0.01f;
    private static final float HDELTA_VOLUME = 0.1f;

    /**
     * Transition flags, set by the prepare methods and cleared by the fade methods when they
     * finish. Callers poll them through the isXxx getters to decide which fade method to keep
     * calling.
     */
    boolean waitToGasFade = false, gasToWaitFade = false, waitToDriveBackFade = false,
            driveBackToWaitFade = false, waitToBrakeGasBackFade = false, waitToBrakeBackGasFade = false
            , brakeToGasFade = false, brakeToDriveBackFade = false;

    public CarSoundManager(ISoundManagerSettingsAdapter smAdapter, LevelDef levelDef, GameLoader loader) {
        this.smAdapter = smAdapter;
        this.levelDef = levelDef;
        this.loader = loader;
        // The limits must be loaded first, because the lines below use them as starting volumes.
        setMusicAtmoVolumes();
        // Runs after the XML load so that it is not overwritten. For a wait path containing
        // carSounds1 in a tram chapter, both wait limits become 0, so every wait fade keeps that
        // sound silent.
        if(levelDef.carWaitSoundPath.contains("carSounds1") && LevelsStat.isTramChapter(levelDef.levelName)){
            WAIT_MIN_VOLUME = 0f;
            WAIT_MAX_VOLUME = 0f;
        }
        // The start sound plays once at its full configured volume. Every other engine sound
        // begins at its minimum and is raised by a fade when used.
        startVolume = START_MAX_VOLUME;
        // Each sound is configured only if the loader has it. Every later method repeats this null
        // check, so a level may leave any of these paths without a loaded sound.
        if (loader.getMusic(levelDef.carStartSoundPath) != null) {
            loader.getMusic(levelDef.carStartSoundPath).setVolume(startVolume);
            loader.getMusic(levelDef.carStartSoundPath).setLooping(false);
        }
        gasVolume = GAS_MIN_VOLUME;
        if (loader.getMusic(levelDef.carGasSoundPath) != null) {
            loader.getMusic(levelDef.carGasSoundPath).setVolume(gasVolume);
            loader.getMusic(levelDef.carGasSoundPath).setLooping(true);
        }
        brakeVolume = BRAKE_MIN_VOLUME;
        // Both brake sounds start from the shared brakeVolume and do not loop, so each trigger
        // plays them once.
        if (loader.getMusic(levelDef.carBrakeGasBackSoundPath) != null) {
            loader.getMusic(levelDef.carBrakeGasBackSoundPath).setVolume(brakeVolume);
            loader.getMusic(levelDef.carBrakeGasBackSoundPath).setLooping(false);
        }
        if (loader.getMusic(levelDef.carBrakeBackGasSoundPath) != null) {
            loader.getMusic(levelDef.carBrakeBackGasSoundPath).setVolume(brakeVolume);
            loader.getMusic(levelDef.carBrakeBackGasSoundPath).setLooping(false);
        }
        driveBackVolume = DRIVEBACK_MIN_VOLUME;
        if (loader.getMusic(levelDef.carDriveBackSoundPath) != null) {
            loader.getMusic(levelDef.carDriveBackSoundPath).setVolume(driveBackVolume);
            loader.getMusic(levelDef.carDriveBackSoundPath).setLooping(true);
        }
        // Wait starts at 0 rather than WAIT_MIN_VOLUME. It reaches its maximum through fadeInWait
        // and the fades that end on wait.
        waitVolume = 0;
        if (loader.getMusic(levelDef.carWaitSoundPath) != null) {
            loader.getMusic(levelDef.carWaitSoundPath).setVolume(waitVolume);
            loader.getMusic(levelDef.carWaitSoundPath).setLooping(true);
        }
        beepVolume = BEEP_MAX_VOLUME;
        // Looping is not set here, because playBeep and playLoopBeep set it on every play.
        if (loader.getMusic(levelDef.beepSoundPath) != null) {
            loader.getMusic(levelDef.beepSoundPath).setVolume(beepVolume);
        }
    }

    /**
     * fadeInWait performs a single step. The wait sound only reaches WAIT_MAX_VOLUME if fadeInWait
     * is called again or a later fade raises it.
     */
    public void playAllCarSounds() {
        System.out.println("play all car sounds");
        playStart();
        playWait();
        fadeInWait();
    }

    /**
     * Only sounds whose Playing flag is set are paused. The Playing flags stay true, and the Pause
     * flags mark what resumeAllCarSounds restarts.
     */
    public void pauseAllCarSounds() {
        if (startPlaying) pauseStart();
        if (gasPlaying) pauseGas();
        if (brakeGasBackPlaying) pauseBrakeGasBack();
        if (brakeBackGasPlaying) pauseBrakeBackGas();
        if (driveBackPlaying) pauseDriveBack();
        if (waitPlaying) pauseWait();
        if (beepPlaying) pauseBeep();
    }

    /**
     * Restarts exactly the sounds marked paused, and each play call clears its Pause flag. The
     * beep is not resumed here.
     */
    public void resumeAllCarSounds() {
        if (startPause) playStart();
        if (gasPause) playGas();
        if (brakeGasBackPause) playBrakeGasBack();
        if (brakeBackGasPause) playBrakeBackGas();
        if (driveBackPause) playDriveBack();
        if (waitPause) playWait();
    }

    /**
     * Stops every sound whatever its flags, clearing all Playing and Pause flags. The beep stops
     * only if it is looping; see stopBeep.
     */
    public void stopAllCarSounds() {
        stopStart();
        stopGas();
        stopBrakeGasBack();
        stopBrakeBackGas();
        stopDriveBack();
        stopWait();
        stopBeep();
    }

    /**
     * True when any of the six engine sounds, but not the beep, is currently marked paused. A
     * sound that was only played, or was stopped, does not count.
     */
    public boolean wereAllCarSoundsStarted() {
        return startPause || waitPause || gasPause || brakeGasBackPause || brakeBackGasPause
                || driveBackPause;
    }

    /**
     * Starts the gas loop at its current volume and selects the wait-to-gas transition. It also
     * clears the brake-path flags, so only one transition toward gas is active. Does nothing if
     * there is no gas sound.
     */
    public void prepareWaitToGasFade() {
        if (loader.getMusic(levelDef.carGasSoundPath) != null) {
            playGas();
            waitToBrakeBackGasFade = false;
            brakeToGasFade = false;
            waitToGasFade = true;
            gasToWaitFade = false;
            System.out.println("wait stop, gas play");
        }
    }

    /**
     * Starts the one-shot brake sound and sets both waitToBrakeBackGasFade and brakeToGasFade.
     * brakeToGasFade is not cleared by any fade method here, only by prepareWaitToGasFade,
     * prepareGasToWaitFade or its setter.
     */
    public void prepareWaitToBrakeToGasFade() {
        if (loader.getMusic(levelDef.carBrakeBackGasSoundPath) != null) {
            playBrakeBackGas();
            waitToBrakeBackGasFade = true;
            brakeToGasFade = true;
            waitToGasFade = false;
            gasToWaitFade = false;
            System.out.println("wait stop, brake play");
        }
    }

    /**
     * Starts the drive-back loop and selects the wait-to-drive-back transition, dropping the
     * brake-path flags.
     */
    public void prepareWaitToDriveBackFade() {
        if (loader.getMusic(levelDef.carDriveBackSoundPath) != null) {
            playDriveBack();
            waitToBrakeGasBackFade = false;
            brakeToDriveBackFade = false;
            waitToDriveBackFade = true;
            driveBackToWaitFade = false;
            System.out.println("wait stop, drive back play");
        }
    }

    /**
     * Starts the one-shot brake sound used before reversing and sets waitToBrakeGasBackFade and
     * brakeToDriveBackFade. brakeToDriveBackFade is cleared only by prepareWaitToDriveBackFade,
     * prepareDriveBackToWaitFade or its setter.
     */
    public void prepareWaitToBrakeToDriveBackFade() {
        if (loader.getMusic(levelDef.carBrakeGasBackSoundPath) != null) {
            playBrakeGasBack();
            waitToBrakeGasBackFade = true;
            brakeToDriveBackFade = true;
            waitToDriveBackFade = false;
            driveBackToWaitFade = false;
            System.out.println("wait stop, brake play");
        }
    }

    /**
     * Cancels every transition toward gas. The wait sound is not started here; the fade relies on
     * the wait loop begun by playAllCarSounds.
     */
    public void prepareGasToWaitFade() {
        if (loader.getMusic(levelDef.carGasSoundPath) != null) {
            waitToGasFade = false;
            // Example: if gas was already stopped by an earlier gasToWaitFade, the flag stays
            // false. The fade is then not run again, and the wait volume stays where it was.
            if (gasPlaying || gasPause) {
                gasToWaitFade = true;
            } else {
                gasToWaitFade = false;
            }
            waitToBrakeBackGasFade = false;
            brakeToGasFade = false;
            System.out.println("gas stop, wait play");
        }
    }

    /**
     * Mirror of prepareGasToWaitFade for the drive-back loop. The fade back is only armed if
     * drive-back is playing or paused.
     */
    public void prepareDriveBackToWaitFade() {
        if (loader.getMusic(levelDef.carDriveBackSoundPath) != null) {
            waitToDriveBackFade = false;
            if (driveBackPlaying || driveBackPause) {
                driveBackToWaitFade = true;
            } else {
                driveBackToWaitFade = false;
            }
            waitToBrakeGasBackFade = false;
            brakeToDriveBackFade = false;
            System.out.println("drive back stop, wait play");
        }
    }

    /**
     * One fade step that moves wait down toward WAIT_MIN_VOLUME and gas up toward GAS_MAX_VOLUME,
     * both by DELTA_VOLUME. The wait loop is left playing at its minimum rather than stopped.
     */
    public void waitToGasFade() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null && loader.getMusic(levelDef.carGasSoundPath) != null) {
            waitVolume = SoundManager.fadeOut(loader.getMusic(levelDef.carWaitSoundPath), waitVolume, WAIT_MIN_VOLUME, DELTA_VOLUME);
            gasVolume = SoundManager.fadeIn(loader.getMusic(levelDef.carGasSoundPath), gasVolume, GAS_MAX_VOLUME, DELTA_VOLUME);
            // Exact float equality, so the transition ends only when both returned volumes equal
            // their targets exactly.
            if (waitVolume == WAIT_MIN_VOLUME && gasVolume == GAS_MAX_VOLUME) {
                waitToGasFade = false;
                System.out.println("waitToGasFade = false");
            }
        }
    }

    /**
     * Reverse of waitToGasFade. When both targets are reached, the gas loop is stopped, which
     * clears gasPlaying; a later prepareGasToWaitFade then leaves its flag false.
     */
    public void gasToWaitFade() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null && loader.getMusic(levelDef.carGasSoundPath) != null) {
            gasVolume = SoundManager.fadeOut(loader.getMusic(levelDef.carGasSoundPath), gasVolume, GAS_MIN_VOLUME, DELTA_VOLUME);
            waitVolume = SoundManager.fadeIn(loader.getMusic(levelDef.carWaitSoundPath), waitVolume, WAIT_MAX_VOLUME, DELTA_VOLUME);
            if (gasVolume == GAS_MIN_VOLUME && waitVolume == WAIT_MAX_VOLUME) {
                stopGas();
                gasToWaitFade = false;
                System.out.println("gasToWaitFade = false");
            }
        }
    }

    /**
     * Wait fades out by DELTA_VOLUME while drive-back rises by HDELTA_VOLUME. Over the same 0 to 1
     * range, drive-back is stepped with ten times the amount wait is, and the flag waits for both
     * to arrive.
     */
    public void waitToDriveBackFade() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null && loader.getMusic(levelDef.carDriveBackSoundPath) != null) {
            waitVolume = SoundManager.fadeOut(loader.getMusic(levelDef.carWaitSoundPath), waitVolume, WAIT_MIN_VOLUME, DELTA_VOLUME);
            driveBackVolume = SoundManager.fadeIn(loader.getMusic(levelDef.carDriveBackSoundPath), driveBackVolume, DRIVEBACK_MAX_VOLUME, HDELTA_VOLUME);
            if (waitVolume == WAIT_MIN_VOLUME && driveBackVolume == DRIVEBACK_MAX_VOLUME) {
                waitToDriveBackFade = false;
                System.out.println("waitToDriveBackFade = false");
            }
        }
    }

    /**
     * Ends by stopping the drive-back loop, in the same way gasToWaitFade stops gas.
     */
    public void driveBackToWaitFade() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null && loader.getMusic(levelDef.carDriveBackSoundPath) != null) {
            driveBackVolume = SoundManager.fadeOut(loader.getMusic(levelDef.carDriveBackSoundPath), driveBackVolume, DRIVEBACK_MIN_VOLUME, DELTA_VOLUME);
            waitVolume = SoundManager.fadeIn(loader.getMusic(levelDef.carWaitSoundPath), waitVolume, WAIT_MAX_VOLUME, DELTA_VOLUME);
            if (driveBackVolume == DRIVEBACK_MIN_VOLUME && waitVolume == WAIT_MAX_VOLUME) {
                stopDriveBack();
                driveBackToWaitFade = false;
                System.out.println("driveBackToWaitFade = false");
            }
        }
    }


    /**
     * Both volumes move by HDELTA_VOLUME. brakeVolume is never reset after this, so the next brake
     * transition of either kind starts from the level this one reached.
     */
    public void waitToBrakeGasBackFade() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null && loader.getMusic(levelDef.carBrakeGasBackSoundPath) != null) {
            waitVolume = SoundManager.fadeOut(loader.getMusic(levelDef.carWaitSoundPath), waitVolume, WAIT_MIN_VOLUME, HDELTA_VOLUME);
            brakeVolume = SoundManager.fadeIn(loader.getMusic(levelDef.carBrakeGasBackSoundPath),
                    brakeVolume, BRAKE_MAX_VOLUME, HDELTA_VOLUME);
            if (waitVolume == WAIT_MIN_VOLUME && brakeVolume == BRAKE_MAX_VOLUME) {
                waitToBrakeGasBackFade = false;
                System.out.println("waitToBrakeGasBackFade = false");
            }

        }
    }

    /**
     * Same as waitToBrakeGasBackFade, but for the brake sound on the way to gas. It uses the same
     * BRAKE limits, which are read from the gas-back path's XML entry.
     */
    public void waitToBrakeBackGasFade() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null && loader.getMusic(levelDef.carBrakeBackGasSoundPath) != null) {
            waitVolume = SoundManager.fadeOut(loader.getMusic(levelDef.carWaitSoundPath), waitVolume, WAIT_MIN_VOLUME, HDELTA_VOLUME);
            brakeVolume = SoundManager.fadeIn(loader.getMusic(levelDef.carBrakeBackGasSoundPath),
                    brakeVolume, BRAKE_MAX_VOLUME, HDELTA_VOLUME);
            if (waitVolume == WAIT_MIN_VOLUME && brakeVolume == BRAKE_MAX_VOLUME) {
                waitToBrakeBackGasFade = false;
                System.out.println("waitToBrakeBackGasFade = false");
            }

        }
    }


    /**
     * Flags are updated even when sound is off, so pause, resume and the fades work from the same
     * state. Music.play is only called when the adapter reports sound on.
     */
    public void playStart() {
        if (loader.getMusic(levelDef.carStartSoundPath) != null) {
            startPlaying = true;
            startPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("start play");
                loader.getMusic(levelDef.carStartSoundPath).play();
            }
        }
    }

    /**
     * Sets only the Pause flag; startPlaying stays true.
     */
    private void pauseStart() {
        if (loader.getMusic(levelDef.carStartSoundPath) != null) {
            System.out.println("start pause");
            loader.getMusic(levelDef.carStartSoundPath).pause();
            startPause = true;
        }
    }

    /**
     * Clears both flags, so later pause and resume calls skip the start sound.
     */
    public void stopStart() {
        if (loader.getMusic(levelDef.carStartSoundPath) != null) {
            System.out.println("start stop");
            loader.getMusic(levelDef.carStartSoundPath).stop();
            startPlaying = false;
            startPause = false;
        }
    }

    /**
     * Changes neither gasVolume nor the Music volume, so the loop plays at whatever volume the
     * last fade left.
     */
    public void playGas() {
        if (loader.getMusic(levelDef.carGasSoundPath) != null) {
            gasPlaying = true;
            gasPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("gas play");
                loader.getMusic(levelDef.carGasSoundPath).play();
            }
        }
    }

    private void pauseGas() {
        if (loader.getMusic(levelDef.carGasSoundPath) != null) {
            System.out.println("gas pause");
            loader.getMusic(levelDef.carGasSoundPath).pause();
            gasPause = true;
        }
    }

    /**
     * Private: in this class only gasToWaitFade and stopAllCarSounds end the gas loop.
     */
    private void stopGas() {
        if (loader.getMusic(levelDef.carGasSoundPath) != null) {
            System.out.println("gas stop");
            loader.getMusic(levelDef.carGasSoundPath).stop();
            gasPlaying = false;
            gasPause = false;
        }
    }

    /**
     * Same flag pattern as playStart, for the non-looping brake sound used before reversing.
     */
    private void playBrakeGasBack() {
        if (loader.getMusic(levelDef.carBrakeGasBackSoundPath) != null) {
            brakeGasBackPlaying = true;
            brakeGasBackPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("brake gas back play");
                loader.getMusic(levelDef.carBrakeGasBackSoundPath).play();
            }
        }
    }

    private void pauseBrakeGasBack() {
        if (loader.getMusic(levelDef.carBrakeGasBackSoundPath) != null) {
            System.out.println("brake gas back  pause");
            loader.getMusic(levelDef.carBrakeGasBackSoundPath).pause();
            brakeGasBackPause = true;
        }
    }

    private void stopBrakeGasBack() {
        if (loader.getMusic(levelDef.carBrakeGasBackSoundPath) != null) {
            System.out.println("brake gas back  stop");
            loader.getMusic(levelDef.carBrakeGasBackSoundPath).stop();
            brakeGasBackPlaying = false;
            brakeGasBackPause = false;
        }
    }

    private void playBrakeBackGas() {
        if (loader.getMusic(levelDef.carBrakeBackGasSoundPath) != null) {
            brakeBackGasPlaying = true;
            brakeBackGasPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("brake back gas play");
                loader.getMusic(levelDef.carBrakeBackGasSoundPath).play();
            }
        }
    }

    private void pauseBrakeBackGas() {
        if (loader.getMusic(levelDef.carBrakeBackGasSoundPath) != null) {
            System.out.println("brake back gas pause");
            loader.getMusic(levelDef.carBrakeBackGasSoundPath).pause();
            brakeBackGasPause = true;
        }
    }

    private void stopBrakeBackGas() {
        if (loader.getMusic(levelDef.carBrakeBackGasSoundPath) != null) {
            System.out.println("brake back gas stop");
            loader.getMusic(levelDef.carBrakeBackGasSoundPath).stop();
            brakeBackGasPlaying = false;
            brakeBackGasPause = false;
        }
    }

    public void playDriveBack() {
        if (loader.getMusic(levelDef.carDriveBackSoundPath) != null) {
            driveBackPlaying = true;
            driveBackPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("drive back play");
                loader.getMusic(levelDef.carDriveBackSoundPath).play();
            }
        }
    }

    public void pauseDriveBack() {
        if (loader.getMusic(levelDef.carDriveBackSoundPath) != null) {
            System.out.println("drive back pause");
            loader.getMusic(levelDef.carDriveBackSoundPath).pause();
            driveBackPause = true;
        }
    }

    public void stopDriveBack() {
        if (loader.getMusic(levelDef.carDriveBackSoundPath) != null) {
            System.out.println("drive back stop");
            loader.getMusic(levelDef.carDriveBackSoundPath).stop();
            driveBackPlaying = false;
            driveBackPause = false;
        }
    }

    /**
     * Does not change the volume, so after the constructor the wait loop plays at 0 until a fade
     * raises it.
     */
    public void playWait() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null) {
            waitPlaying = true;
            waitPause = false;
            if (smAdapter.isSoundOn()) {
                System.out.println("wait play");
                loader.getMusic(levelDef.carWaitSoundPath).play();
            }
        }
    }

    /**
     * One fade-in step toward WAIT_MAX_VOLUME, using the delta from the XML. It keeps no flag, so
     * repeating it until the target is reached is left to the caller.
     */
    public void fadeInWait() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null) {
            waitVolume = SoundManager.fadeIn(loader.getMusic(levelDef.carWaitSoundPath), waitVolume, WAIT_MAX_VOLUME, WAIT_DELTA_VOLUME);
            System.out.println("fadein waitVolume = " + waitVolume);
        }
    }

    private void pauseWait() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null) {
            System.out.println("wait pause");
            loader.getMusic(levelDef.carWaitSoundPath).pause();
            waitPause = true;
        }
    }

    private void stopWait() {
        if (loader.getMusic(levelDef.carWaitSoundPath) != null) {
            System.out.println("wait stop");
            loader.getMusic(levelDef.carWaitSoundPath).stop();
            waitPlaying = false;
            waitPause = false;
        }
    }

    /**
     * Skipped while the beep is already playing, so repeated calls do not restart it. beepPlaying
     * is set even when sound is off.
     */
    public void playBeep() {
        if(loader.getMusic(levelDef.beepSoundPath) != null && !loader.getMusic(levelDef.beepSoundPath).isPlaying()){
            beepPlaying = true;
            if (smAdapter.isSoundOn()) {
                System.out.println("beep play");
                loader.getMusic(levelDef.beepSoundPath).setLooping(false);
                loader.getMusic(levelDef.beepSoundPath).play();
            }
        }
    }

    /**
     * Same guard as playBeep. A one-shot beep that is still playing stops this call from switching
     * it to looping.
     */
    public void playLoopBeep() {
        if(loader.getMusic(levelDef.beepSoundPath) != null && !loader.getMusic(levelDef.beepSoundPath).isPlaying()){
            beepPlaying = true;
            if (smAdapter.isSoundOn()) {
                System.out.println("beep loop play");
                loader.getMusic(levelDef.beepSoundPath).setLooping(true);
                loader.getMusic(levelDef.beepSoundPath).play();
            }
        }
    }

    /**
     * Pauses without changing beepPlaying or any Pause flag.
     */
    private void pauseBeep() {
        if (loader.getMusic(levelDef.beepSoundPath) != null) {
            System.out.println("beep pause");
            loader.getMusic(levelDef.beepSoundPath).pause();
        }
    }

    /**
     * Stops the beep only when it is looping, so a one-shot beep from playBeep plays to its end.
     * In that case beepPlaying stays true after the beep has finished.
     */
    public void stopBeep() {
        if (loader.getMusic(levelDef.beepSoundPath) != null) {
            if(loader.getMusic(levelDef.beepSoundPath).isLooping()){
                System.out.println("beep stop");
                loader.getMusic(levelDef.beepSoundPath).stop();
                beepPlaying = false;
            }
        }
    }

    public boolean isEngineStarted() {
        return engineStarted;
    }

    public void setEngineStarted(boolean engineStarted) {
        this.engineStarted = engineStarted;
    }

    public boolean isStartPlaying() {
        return startPlaying;
    }

    public boolean isStartPause() {
        return startPause;
    }

    public boolean isWaitToGasFade() {
        return waitToGasFade;
    }

    public boolean isGasToWaitFade() {
        return gasToWaitFade;
    }

    public boolean isWaitToDriveBackFade() {
        return waitToDriveBackFade;
    }

    public boolean isDriveBackToWaitFade() {
        return driveBackToWaitFade;
    }

    public boolean isWaitToBrakeGasBackFade() {
        return waitToBrakeGasBackFade;
    }


    public boolean isWaitToBrakeBackGasFade() {
        return waitToBrakeBackGasFade;
    }

    public boolean isBrakeToGasFade() {
        return brakeToGasFade;
    }

    public boolean isBrakeToDriveBackFade() {
        return brakeToDriveBackFade;
    }

    /**
     * Only these four transition flags have public setters. The other four change only through the
     * prepare and fade methods, or through direct field access from the same package.
     */
    public void setWaitToGasFade(boolean waitToGasFade) {
        this.waitToGasFade = waitToGasFade;
    }

    public void setBrakeToGasFade(boolean brakeToGasFade) {
        this.brakeToGasFade = brakeToGasFade;
    }

    public void setWaitToDriveBackFade(boolean waitToDriveBackFade) {
        this.waitToDriveBackFade = waitToDriveBackFade;
    }

    public void setBrakeToDriveBackFade(boolean brakeToDriveBackFade) {
        this.brakeToDriveBackFade = brakeToDriveBackFade;
    }

    /**
     * Only drops references; it neither stops nor disposes the Music objects. Any method called
     * afterwards dereferences a null loader or levelDef.
     */
    public void dispose() {
        levelDef = null;
        loader = null;
        smAdapter = null;
    }

    /**
     * Fills all volume limits from data/xml/general/sound.xml. Each value is looked up by the Car
     * sound type, the sound's path and the value kind (Min, Max or Delta).
     */
    private void setMusicAtmoVolumes() {
        //default values
        START_MAX_VOLUME = 1.0f;
        // Every default here is replaced by the parsed values below. WAIT_DELTA_VOLUME has no
        // default and is only set from the XML.
        WAIT_MIN_VOLUME = 0f;
        WAIT_MAX_VOLUME = 1.0f;
        GAS_MIN_VOLUME = 0f;
        GAS_MAX_VOLUME = 1.0f;
        BRAKE_MIN_VOLUME = 0f;
        BRAKE_MAX_VOLUME = 1.0f;
        DRIVEBACK_MIN_VOLUME = 0f;
        DRIVEBACK_MAX_VOLUME = 1.0f;
        BEEP_MAX_VOLUME = 1.0f;

        //parse xml from file
        XmlReader.Element xmlRoot = LevelSoundParser.getXmlRoot("data/xml/general/sound.xml");
        START_MAX_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carStartSoundPath, LevelSoundParser.soundValType.Max);

        WAIT_MIN_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carWaitSoundPath, LevelSoundParser.soundValType.Min);
        WAIT_MAX_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carWaitSoundPath, LevelSoundParser.soundValType.Max);
        WAIT_DELTA_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carWaitSoundPath, LevelSoundParser.soundValType.Delta);

        GAS_MIN_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carGasSoundPath, LevelSoundParser.soundValType.Min);
        GAS_MAX_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carGasSoundPath, LevelSoundParser.soundValType.Max);

        // Both brake sounds share these limits, which are read from the gas-back path's entry.
        BRAKE_MIN_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carBrakeGasBackSoundPath, LevelSoundParser.soundValType.Min);
        BRAKE_MAX_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carBrakeGasBackSoundPath, LevelSoundParser.soundValType.Max);

        DRIVEBACK_MIN_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carDriveBackSoundPath, LevelSoundParser.soundValType.Min);
        DRIVEBACK_MAX_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.carDriveBackSoundPath, LevelSoundParser.soundValType.Max);

        BEEP_MAX_VOLUME = LevelSoundParser.getSoundVolumeValue(xmlRoot, LevelSoundParser.soundType.Car,
                levelDef.beepSoundPath, LevelSoundParser.soundValType.Max);

        System.out.println("START_MAX_VOLUME = " + START_MAX_VOLUME);
        System.out.println("WAIT_MIN_VOLUME = " + WAIT_MIN_VOLUME);
        System.out.println("WAIT_MAX_VOLUME = " + WAIT_MAX_VOLUME);
        System.out.println("WAIT_DELTA_VOLUME = " + WAIT_DELTA_VOLUME);
        System.out.println("GAS_MIN_VOLUME = " + GAS_MIN_VOLUME);
        System.out.println("GAS_MAX_VOLUME = " + GAS_MAX_VOLUME);
        System.out.println("BRAKE_MIN_VOLUME = " + BRAKE_MIN_VOLUME);
        System.out.println("BRAKE_MAX_VOLUME = " + BRAKE_MAX_VOLUME);
        System.out.println("DRIVEBACK_MIN_VOLUME = " + DRIVEBACK_MIN_VOLUME);
        System.out.println("DRIVEBACK_MAX_VOLUME = " + DRIVEBACK_MAX_VOLUME);
        System.out.println("BEEP_MAX_VOLUME = " + BEEP_MAX_VOLUME);
    }
}
