/*
 * Runs one attempt at a parking level. The constructor builds the sound managers, a zero-gravity
 * Box2D world, the detectors, input, cameras, controls, a score counter and a session logger. Each
 * frame, update advances popups, tips, the camera, physics input and car sounds, and present steps
 * the physics, then draws the world, controls, popups and tips. Boolean flags such as
 * game_prepared, game_paused, game_failed and game_successed decide which of those steps run.
 * World objects, popups and tips call back through two anonymous listeners. A restart swaps in a
 * fresh instance that keeps the zoom, restart mode and session logger.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.camera.MovingWorldCamera;
import com.jaltatec.grandparkauto.camera.SceneCamera;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.car.LoaderCar;
import com.jaltatec.grandparkauto.events.EventsLoggerHelper;
import com.jaltatec.grandparkauto.gamescreen.IGameEventListener;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.gamescreen.LevelObjects;
import com.jaltatec.grandparkauto.gamescreen.LevelScoreCounter;
import com.jaltatec.grandparkauto.gamescreen.PlayerCarController;
import com.jaltatec.grandparkauto.gamescreen.WorldCreator;
import com.jaltatec.grandparkauto.gamescreen.WorldGestureHandler;
import com.jaltatec.grandparkauto.gamescreen.WorldInputHandler;
import com.jaltatec.grandparkauto.gamescreen.WorldPresenter;
import com.jaltatec.grandparkauto.gamescreen.WorldUpdater;
import com.jaltatec.grandparkauto.gamescreen.controls.CarControls;
import com.jaltatec.grandparkauto.gamescreen.controls.CarMarker;
import com.jaltatec.grandparkauto.gamescreen.controls.TimeCountdown;
import com.jaltatec.grandparkauto.gamescreen.tips.TipsManager;
import com.jaltatec.grandparkauto.gamescreen.traffic.TrafficDispatcher;
import com.jaltatec.grandparkauto.gamescreen.utils.BoxParkingDetecter;
import com.jaltatec.grandparkauto.gamescreen.utils.CollisionDetecter;
import com.jaltatec.grandparkauto.gamescreen.utils.ParkingDetecter;
import com.jaltatec.grandparkauto.gamescreen.utils.SessionLogger;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.LevelControlsLoader;
import com.jaltatec.grandparkauto.objects.ParkingMark;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.popup.LevelFailPopup;
import com.jaltatec.grandparkauto.popup.LevelPreparePopup;
import com.jaltatec.grandparkauto.popup.LevelSuccessPopup;
import com.jaltatec.grandparkauto.popup.PausePopup;
import com.jaltatec.grandparkauto.popup.RestartPreparePopup;
import com.jaltatec.grandparkauto.popup.WaitingPopup;
import com.jaltatec.grandparkauto.sound.CarSoundManager;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.EventData;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.PrizeItemData;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;

import java.util.ArrayList;

/**
 * Work is split between update, which changes state, and present, which steps physics and draws;
 * both consult the same flags, so a new state must be handled in both.
 */
public class GameScreen extends Screen {
    /**
     * Set inside the confirm dialog's own yes/no callback and acted on at the start of the next
     * update, so the dialog is disposed and its resources unloaded outside that callback.
     */
    private boolean needRemoveConfirmDlgPopup = false;
    /**
     * Restart mode chosen in gameRestart; levelRestarted hands it to the next GameScreen as that
     * instance's game_restart_mode.
     */
    private GameUtils.levelRestartMode new_game_restart_mode;
    /**
     * Mode this instance was built with: LVL_NO_RESTART means a first start with the camera intro,
     * and any other value counts as a restart in wasGameRestarted. LVL_REGULAR_RESTART also
     * changes tips, jetton checks and the four-star achievement.
     */
    private GameUtils.levelRestartMode game_restart_mode = GameUtils.levelRestartMode.LVL_NO_RESTART;
    private WorldCamera worldCamera;
    private SceneCamera sceneCamera;
    private World world;
    private Box2DDebugRenderer renderer;
    private LevelDef levelDef;
    private LevelObjects levelObj;
    private WorldCreator worldCreator;
    private WorldUpdater worldUpdater;
    private WorldPresenter worldPresenter;
    private TrafficDispatcher trafficDispatcher;
    private CollisionDetecter collisionDetecter;
    private ParkingDetecter parkingDetecter;
    private WorldInputHandler inputHandler;
    private InputMultiplexer inputMultiplexer;
    private CarMarker carMarker;
    private CarControls carControls;
    private TimeCountdown timeCountdown;
    private Vector2 worldCameraViewportSize;
    /**
     * Becomes true when the player can drive: at once on restarts and lab levels, otherwise when
     * the intro flight and zoom-out end. While it is false, worldCamera holds a MovingWorldCamera
     * and the prepare veil is drawn over the world.
     */
    private boolean game_prepared = false;
    private boolean game_paused = false;
    private boolean game_failed = false;
    private boolean game_successed = false;
    private boolean game_show_successed = false;
    private boolean game_show_failed = false;
    /**
     * Guards preparePlayLevelSound, so the intro's space-up sound starts only on the first frame
     * the moving camera reports its flight finished.
     */
    private boolean game_start_prepared = true;
    /**
     * Raised when the intro sound starts and lowered by endPlayLevelSound once the menu sound
     * manager reports it stopped.
     */
    private boolean game_start_resumed = false;
    /**
     * True from a resume request until the space-up sound ends. While it is set, physics does not
     * step, and resumeLevelSound keeps polling before calling gameContinue.
     */
    private boolean game_resumed = false;
    /**
     * Raised by the closing restart cover's readyToRestartLevel callback; the next updatePopups
     * sees it and replaces this screen.
     */
    private boolean game_restart = false;
    /**
     * Raised when a restarted level's opening cover has faded out, so updatePopups can dispose
     * that cover.
     */
    private boolean game_restart_over = false;
    /**
     * Raised when the tip sequence ends. The resume that follows then only clears this flag in
     * gameContinue, instead of closing popups and unpausing.
     */
    private boolean allTipsWereShown = false;
    /**
     * Recomputed on every active frame in updateControls, from the box or parking detector. It is
     * read by the controls and by the handler's canPark.
     */
    private boolean canPark = false;
    /**
     * Written and read only through the handler's setCanAttach and isCanAttach.
     */
    private boolean canAttach = false;
    private GameUtils.failMode game_show_failed_reason;
    private LevelScoreCounter scoreCounter;
    /**
     * Boxes placed on marks so far, copied from worldUpdater after each box success and passed to
     * calcLevelScore.
     */
    private int parkedBoxesCnt = 0;
    private LevelPreparePopup levelBgr;
    private RestartPreparePopup restartBgr;
    private PausePopup pausePopup;
    private LevelSuccessPopup successPopup;
    private LevelFailPopup failPopup;
    private WaitingPopup waitPopup;
    private ConfirmDialogPopup confirmDlgPopup;
    private TipsManager tipsManager;
    private IGameEventListener gameEventListener;
    private IGameScreenHandler gameScreenHandler;
    /**
     * worldBatch uses the world camera's matrix and controlBatch the scene camera's, so the
     * controls stay fixed on screen while the world scrolls and zooms.
     */
    private SpriteBatch worldBatch, controlBatch;
    private SessionLogger sessionLogger;

    /**
     * Order matters here. Boosts and the level definition come first. The sound managers are built
     * before the world because WorldCreator is given the level sound manager. The world and both
     * listeners come before the detectors and input that use them, and input comes before the
     * cameras, so the gesture detector can join the existing multiplexer. On a restart the zoom,
     * mode and logger come from the previous instance.
     */
    public GameScreen(CarParkingGame g, float loadedCameraZoom, GameUtils.levelRestartMode loadedGameRestartMode, SessionLogger loadedSessionLogger) {
        super(g);
        game.getLoader().unloadCarSelectScreenResourcesFromManager();
        System.out.println(game.getLoader().getDiagnostics());
        // loading passed params
        game_restart_mode = loadedGameRestartMode;
        // set consumed boosts to active state and decrement level-limiting boosts
        if (game_restart_mode == GameUtils.levelRestartMode.LVL_NO_RESTART)
            prepareBoosts();
        // load level params
        prepareLevelDef();
        // automatically apply health bonus from purchased amulets
        int playerCarHealthMultiplier = game.getDBAdapter().getBonusFromPurchasedAmulets(1);//health amulet
        // Test and lab levels ignore the health amulet; with a multiplier of 0 the collision
        // health limit stays at LevelsStat.MAX_HEALTH_SCORE.
        if (LevelsStat.isTestLevel(levelDef.levelName) || LevelsStat.isLabChapter(levelDef.levelName)) {
            playerCarHealthMultiplier = 0;
        }
        // create world and level
        createSoundUtils();
        createWorld(playerCarHealthMultiplier);
        // create detectors and handlers
        createUtils(playerCarHealthMultiplier);
        // create input handler
        createInputHandler();
        // create controls and handlers
        createControlsAndCameras(loadedCameraZoom, playerCarHealthMultiplier);
        // create score counter
        createScoreCounter(playerCarHealthMultiplier);
        // create session logger (coins earned and boosts gained)
        createSessionLogger(loadedSessionLogger);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void update(float delta) {
        // The flag was raised inside the dialog's callback. Clearing it first makes the disposal
        // and resource unload happen exactly once.
        if (needRemoveConfirmDlgPopup) {
            needRemoveConfirmDlgPopup = false;
            // remove dialog
            confirmDlgPopup.dispose();
            confirmDlgPopup = null;
            // unload confirm screen resources
            game.getLoader().unloadConfirmDialogResourcesFromManager();
        }
        // On the frame that starts a restart, updatePopups has already set a new screen, so the
        // rest of this update is skipped.
        if (!updatePopups()) {
            updateTipManager(delta);
            // Camera, physics input and controls advance only during unpaused, unfinished play.
            // The car marker and the resume-sound poll below still run while paused.
            if (!game_paused && !game_failed && !game_successed) {
                if (!game_prepared)
                    updateMovingCamera(delta);
                else {
                    updateWorldCamera();
                }
                updatePlayerCarWaitSound();
                // While a tip is on screen, steering input, world updates, the intro-sound check
                // and engine sound transitions are held back.
                if (isTipOff()) {
                    updatePhysicalWorld(delta);
                    endPlayLevelSound();
                    updatePlayerCarSound();
                }
                updateControls();
            }
            updateCarMarker();
            // resumeLevelSound is polled even while paused, because a resume is requested from the
            // pause popup and gameContinue must run when its sound ends.
            if (!game_failed && !game_successed) {
                resumeLevelSound();
            }
        }
    }

    @Override
    public void present(float delta) {
        // Physics steps before the screen is cleared and drawn, so each frame shows the bodies
        // after this delta; the gating lives in stepPhysicalWorld.
        stepPhysicalWorld(delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        presentPhysicalWorld(delta);
        presentControls();
        presentPopups(delta);
        presentTip(delta);
    }

    @Override
    public void pause() {// home-button or alert
        // Opens the pause popup and silences level and car sounds, unless the game is already
        // paused or finished; the guard keeps repeated calls from stacking popups.
        if (!game_paused && !game_failed && !game_successed) {
            gamePaused();
        }
    }

    @Override
    public void resume() {// restore visibility
        // Regaining visibility does not continue play. If the game is not already stopped, this
        // opens the pause popup, so the player resumes through it.
        if (!game_paused && !game_failed && !game_successed) {
            gamePaused();
        }
    }

    @Override
    public void dispose() {
        if (levelBgr != null) {
            levelBgr.dispose();
            levelBgr = null;
        }
        if (restartBgr != null) {
            restartBgr.dispose();
            restartBgr = null;
        }
        // popupIsClosed disposes the pause, fail, success and confirm popups; the wait popup is
        // handled separately right below.
        popupIsClosed();
        if (waitPopup != null) {
            waitPopup.dispose();
            waitPopup = null;
        }
        if (carMarker != null) {
            carMarker.dispose();
            carMarker = null;
        }
        if (carControls != null) {
            carControls.dispose();
            carControls = null;
        }
        if (timeCountdown != null) {
            timeCountdown.dispose();
            timeCountdown = null;
        }
        if (collisionDetecter != null) {
            collisionDetecter.dispose();
            collisionDetecter = null;
        }
        if (parkingDetecter != null) {
            parkingDetecter.dispose();
            parkingDetecter = null;
        }
        if (trafficDispatcher != null) {
            trafficDispatcher.dispose();
            trafficDispatcher = null;
        }
        removeTipsManager();
        scoreCounter = null;
        if (worldCamera != null) {
            worldCamera.dispose();
            worldCamera = null;
        }
        if (sceneCamera != null) {
            sceneCamera.dispose();
            sceneCamera = null;
        }
        if (worldCreator != null) {
            worldCreator.dispose();
            worldCreator = null;
        }
        if (worldUpdater != null) {
            worldUpdater.dispose();
            worldUpdater = null;
        }
        if (worldPresenter != null) {
            worldPresenter.dispose();
            worldPresenter = null;
        }

        if (inputHandler != null) {
            inputHandler.dispose();
            inputHandler = null;
        }
        if (inputMultiplexer != null) {
            inputMultiplexer.clear();
            inputMultiplexer = null;
        }
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
        // The Box2D world is disposed after the detectors, the traffic dispatcher and the debug
        // renderer that were built around it.
        if (world != null) {
            world.dispose();
            world = null;
        }
        if (worldBatch != null) {
            worldBatch.dispose();
            worldBatch = null;
        }
        if (controlBatch != null) {
            controlBatch.dispose();
            controlBatch = null;
        }
        worldCameraViewportSize = null;
        gameScreenHandler = null;
        gameEventListener = null;
        levelObj.dispose();
        levelObj = null;
        levelDef = null;
        // game is cleared last. Loading callbacks started earlier check it for null before
        // touching sound or switching screens.
        game = null;
    }

    /**
     * Called from the constructor only when the mode is LVL_NO_RESTART, so restarts leave the slot
     * states as they are.
     */
    private void prepareBoosts() {
        game.getDBAdapter().setSlotsInactiveOnLevelStart();
    }

    private void prepareLevelDef() {
        levelDef = game.getLevelDef();
        // On any restart, box positions, mark occupancy and routes in the level definition are put
        // back to their initial values before the world is built from them.
        if (wasGameRestarted()) {
            // reset objects' positions if level was restarted
            resetBoxes();
            resetParkingMarks();
            resetRoutes();
        }
    }

    private void createWorld(final int playerCarHealthMultiplier) {
        levelObj = new LevelObjects();
        createGameEventListener();
        createGameScreenHandler();
        // Gravity is zero on both axes, so bodies move only under the forces the game applies; the
        // true flag lets Box2D put resting bodies to sleep.
        world = new World(new Vector2(0.0f, 0.0f), true);
        worldCreator = new WorldCreator(world, levelDef, levelObj);
        // The listener and handler created just above must exist here, because the creator passes
        // them on. The last argument is the stored value of ACHIEV19, the same achievement
        // levelFailed raises on immediate-damage failures.
        worldCreator.createWorld(game.getLoader(), gameEventListener, game.getSoundManager().getLevelSoundManager(), playerCarHealthMultiplier, game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV19.ordinal()));
        // Traffic exists only on levels with moving cars; otherwise trafficDispatcher stays null
        // and WorldUpdater receives null. The dispatcher also gets the restart flag and the
        // distance amulet bonus (amulet index 4).
        if (levelDef.hasMovingCars)
            trafficDispatcher = new TrafficDispatcher(world, levelDef, levelObj, levelDef.movingCarName, levelDef.tramName, levelDef.movingPoliceCarName, levelDef.carsFiles, levelDef.carsTexturePath, levelDef.carsDef.get(0), levelDef.carDistChecker, game.getLoader(), game.getSoundManager().getLevelSoundManager(), gameEventListener, wasGameRestarted(), game.getDBAdapter().getBonusFromPurchasedAmulets(4)/*distance*/);
        worldUpdater = new WorldUpdater(world, levelDef, levelObj, trafficDispatcher, game.getLoader(), game.getSoundManager(), gameScreenHandler);
        worldPresenter = new WorldPresenter(world, levelDef, levelObj);
        // A restarted level opens under a cover that fades from color to transparent; its
        // levelRestartIsReady callback raises game_restart_over, so updatePopups can dispose it.
        if (wasGameRestarted()) {
            // game was restarted - show prepare-blank above the world
            RestartPreparePopup.IRestartPreparePopupListener restartPopupListener = new RestartPreparePopup.IRestartPreparePopupListener() {
                @Override
                public void readyToRestartLevel() {
                }

                @Override
                public void levelRestartIsReady() {
                    game_restart_over = true;
                }
            };
            restartBgr = new RestartPreparePopup(game.getLoader(), RestartPreparePopup.alphaMode.COLOR_TO_TRANSPARENT, restartPopupListener);
        }
    }

    /**
     * Both managers are built from levelDef, so prepareLevelDef must have run. They are disposed
     * again in gameToMenu and in the screen-switch loader callbacks.
     */
    private void createSoundUtils() {
        game.getSoundManager().createLevelSoundManager(levelDef, game.getLoader());
        game.getSoundManager().createCarSoundManager(levelDef, game.getLoader());
    }

    private void createUtils(int playerCarHealthMultiplier) {
        // The health limit is MAX_HEALTH_SCORE plus the amulet multiplier, so a multiplier of 2
        // gives two more points before damage failure. The detector also gets the stored ACHIEV20
        // value and the level's body names, and it becomes the world's contact listener.
        collisionDetecter = new CollisionDetecter(game.getSoundManager().getLevelSoundManager(), levelDef.levelName, LevelsStat.MAX_HEALTH_SCORE + playerCarHealthMultiplier, game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV20.ordinal()), levelDef.parkingName, levelDef.gardenName, levelDef.hatchName, levelDef.coneName, levelDef.boxName, levelDef.carName, levelDef.movingCarName, levelDef.tramName, levelDef.parkedPoliceCarName, levelDef.movingPoliceCarName, levelDef.playerCarName, gameScreenHandler);
        world.setContactListener(collisionDetecter);
        // Port-chapter levels get no ParkingDetecter, so parkingDetecter is null there;
        // updateControls checks the chapter and uses BoxParkingDetecter instead.
        if (!LevelsStat.isPortChapter(levelDef.levelName))
            parkingDetecter = new ParkingDetecter(levelDef.parkingMode, levelDef.marksDef.get(0), levelDef.carsDef.get(0).car_height);
    }

    private void createControlsAndCameras(float finalCameraZoom, int playerCarHealthMultiplier) {
        worldCameraViewportSize = WorldCamera.prepareCameraViewportSize(levelDef.parkingDef.parking_width_pixel, levelDef.parkingDef.parking_height_pixel);
        // Restarts and lab levels skip the intro flight. A static WorldCamera is built, music
        // starts at once and game_prepared is set. Lab levels use minimum zoom and get no gesture
        // handler. A camera-intro-skip restart uses maximum zoom, and any other restart keeps the
        // zoom passed from the previous screen.
        if (wasGameRestarted() || LevelsStat.isLabChapter(levelDef.levelName)) {
            // game was restarted or lab level - skip camera intro and use static world camera
            worldCamera = new WorldCamera(worldCameraViewportSize.x, worldCameraViewportSize.y, levelDef.parkingDef, LevelsStat.isLabChapter(levelDef.levelName));
            if (LevelsStat.isLabChapter(levelDef.levelName))
                worldCamera.setZoom(WorldCamera.getMinZoom());
            else
                worldCamera.setZoom(game_restart_mode == GameUtils.levelRestartMode.LVL_SKIP_CAMERA_INTRO ? WorldCamera.getMaxZoom() : finalCameraZoom);
            playLevelSound();
            if (!LevelsStat.isLabChapter(levelDef.levelName))
                createGestureHandler();
            createTipsManager();

            game_prepared = true;
        } else {
            // game starting for first time - show prepare-blank above the world
            levelBgr = new LevelPreparePopup(game, levelDef.levelName, gameScreenHandler);
            // create camera moving animation
            worldCamera = new MovingWorldCamera(worldCameraViewportSize.x, worldCameraViewportSize.y, levelDef.parkingDef, levelDef.camPath, world, levelDef.cameraCarName, levelDef.carsDef.get(0), levelDef.carsTexture.get(0), levelDef.carsShadowTexture.get(0), levelDef.carDistChecker);
        }
        // The scene camera uses the fixed GameUtils screen size, so controls and popups do not
        // depend on the parking area's size.
        sceneCamera = new SceneCamera(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT);
        GameUtils.setupCamera(sceneCamera.getGameCamera());
        carControls = new CarControls(game.getDBAdapter(), levelDef.levelName, game.getLoader().getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()), levelDef.parkingMode, playerCarHealthMultiplier);
        // The marker is built around the player car from levelObj, which createWorld has already
        // filled; presentCarMarker draws it inside the world batch.
        carMarker = new CarMarker(game.getLoader().getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()), levelObj.car, levelDef.carsDef.get(0));
        worldBatch = new SpriteBatch();
        controlBatch = new SpriteBatch();
    }

    private void createTipsManager() {
        // Repeated calls, such as levelSuccessed asking for the lottery tip, keep the existing
        // manager; wasGameRegularRestarted tells the manager whether this is a regular restart.
        if (tipsManager == null)
            tipsManager = new TipsManager(levelDef.levelName, wasGameRegularRestarted(), game, gameScreenHandler);
    }

    private void createTimeCountdown() {
        // Runs when driving starts and can be reached from both startTimeCountdown and
        // pushBarriers. The car marker fade starts on every call, but the null check on
        // timeCountdown lets only the first call build the timer and charge jettons and boosts.
        if (carMarker != null)
            carMarker.startFadeOut();
        if (!LevelsStat.isTest1Level(levelDef.levelName) && timeCountdown == null) {//disable countdown on test1 level or when already created
            int cdMin = levelDef.countdownMinutes, cdSec;
            cdSec = levelDef.countdownSeconds;
            // Wheel mode adds the level's own bonus seconds; the time amulet (index 0) adds more,
            // except on test and lab levels.
            if (game.getDBAdapter().isSettingOn("WheelMode"))
                cdSec += levelDef.steeringWheelBonusSeconds;
            if (!LevelsStat.isTestLevel(levelDef.levelName) && !LevelsStat.isLabChapter(levelDef.levelName))
                cdSec += game.getDBAdapter().getBonusFromPurchasedAmulets(0);
            // Seconds are normalized into minutes. For example, 1 minute 50 seconds plus a
            // 30-second bonus gives 80 seconds, so cdMin becomes 2 and cdSec becomes 20.
            cdMin += cdSec / 60;
            cdSec = cdSec % 60;
            timeCountdown = new TimeCountdown(gameScreenHandler, gameEventListener, game.getLoader().getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()), cdMin, cdSec, game.getSoundManager().getLevelSoundManager());
            // Parked-car route dispatchers start together with the timer, so traffic that parks
            // waits for play to begin.
            if (trafficDispatcher != null)
                trafficDispatcher.startParkRouteDispatchers();
            game.getSoundManager().getCarSoundManager().setEngineStarted(true);
            // Jettons and boosts are charged here, when play really starts, not when the screen is
            // built.
            consumeJettonsAndBoosts();
        }
    }

    private void createInputHandler() {
        inputHandler = new WorldInputHandler(levelDef, levelObj, gameScreenHandler);
        inputMultiplexer = new InputMultiplexer();
        // Only the world input handler is registered now. The gesture detector is appended when
        // the camera intro ends, so zoom gestures are not processed during the flight.
        inputMultiplexer.addProcessor(inputHandler);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Back-key events are delivered to the input processors instead of being handled by the
        // platform.
        Gdx.input.setCatchBackKey(true);
    }

    private void createGestureHandler() {
        // Wraps WorldGestureHandler in a libGDX GestureDetector acting on worldCamera. It is
        // called once per instance: at start on a non-lab restart, or when the intro ends on
        // non-lab levels.
        inputMultiplexer.addProcessor(new GestureDetector(new WorldGestureHandler(levelDef.levelName, worldCamera)));
    }

    private void createScoreCounter(final int playerCarHealthMultiplier) {
        scoreCounter = new LevelScoreCounter();
        scoreCounter.setHealthMultiplier(playerCarHealthMultiplier);
        // The accuracy amulet (index 2) supplies both a level, which selects the parking pixmap
        // used by the detector and scoring, and a value passed to the box detector.
        scoreCounter.setAccuracyAmuletLevel(game.getDBAdapter().getBonusLevelOfPurchasedAmulets(2));
        scoreCounter.setAccuracyAmuletValue(game.getDBAdapter().getBonusFromPurchasedAmulets(2));
        scoreCounter.setPlayerCarBonusPoints(levelDef.selectedPlayerCarBonus);
    }

    private void createSessionLogger(SessionLogger loadedSessionLogger) {
        // A new logger is made only on a first start. Restarts reuse the one passed in, so
        // credits, jettons, restarts and consumed boosts add up over every attempt in the session.
        if (loadedSessionLogger == null) {
            sessionLogger = new SessionLogger();
            // Prize boosts the session may award are looked up by the number of the last opened
            // level.
            sessionLogger.setPossiblePrizeBoosts(game.getDBAdapter().getPossiblePrizeBoosts(LevelsStat.getLevelNum(game.getDBAdapter().getLastOpenedLevelName())));
        } else
            sessionLogger = loadedSessionLogger;
    }

    private void updateMovingCamera(float delta) {
        // MovingWorldCamera.update returns true once the flight is over. After that, each frame
        // runs the zoom-out and fades the prepare veil until zoomOutAnimation reports done. The
        // casts hold because this runs only while game_prepared is false, and every path that sets
        // game_prepared also installs a plain WorldCamera.
        if (((MovingWorldCamera) worldCamera).update(delta, levelDef.parkingDef)) {
            if (game_start_prepared) {
                game_start_prepared = false;
                preparePlayLevelSound();
            }
            if (!((MovingWorldCamera) worldCamera).zoomOutAnimation(delta, levelDef.parkingDef)) {
                levelBgr.bgrAlphaAnimation();
            } else {
                // remove level-prepare popup
                levelBgr.dispose();
                levelBgr = null;
                // remove camera's car before increasing world zoom
                ((MovingWorldCamera) worldCamera).removeCameraCar(world);
                // The camera car leaves the world before the moving camera is disposed. It is
                // replaced by a static camera at maximum zoom, centred on the player car.
                worldCamera.dispose();
                // skip camera moving and switch to world camera
                worldCamera = new WorldCamera(worldCameraViewportSize.x, worldCameraViewportSize.y, levelDef.parkingDef, LevelsStat.isLabChapter(levelDef.levelName));
                worldCamera.setZoom(WorldCamera.getMaxZoom());
                worldCamera.update(levelObj.car.getCameraCenter(levelDef.carsDef.get(0)), levelDef.parkingDef);
                if (!LevelsStat.isLabChapter(levelDef.levelName))
                    createGestureHandler();
                createTipsManager();

                game_prepared = true;
            }
        }
    }

    private void updateWorldCamera() {
        // Follows the player car every frame. Lab levels also rotate the view by half the car
        // angle, so a car angle of 90 turns the camera by 45 in the same units.
        worldCamera.update(levelObj.car.getCameraCenter(levelDef.carsDef.get(0)), levelDef.parkingDef);
        // rotate camera if game in labChapter
        if (LevelsStat.isLabChapter(levelDef.levelName))
            worldCamera.rotate(levelObj.car.getCarAngle() / 2.0f);
    }

    /**
     * Wheel steering is read only on Android in rotate mode, and its wheel angle is applied to the
     * car before WorldUpdater updates the world. game_prepared tells the updater whether the intro
     * is over.
     */
    private void updatePhysicalWorld(float delta) {
        // get rotate steering wheel angle
        if (carControls.isSteeringWheelRotateMode() && Gdx.app.getType() == Application.ApplicationType.Android) {
            carControls.updateSteeringWheel();
            PlayerCarController.carAddSteer(levelObj.car, carControls.getSteeringWheel().getCarWheelsAngle());
        }
        worldUpdater.updateWorld(delta, game_prepared);
    }

    private void updateControls() {
        sceneCamera.update(levelObj.car.getCameraCenter(levelDef.carsDef.get(0)), levelDef.parkingDef);
        // Port levels check boxes against the marks with the player car cast to LoaderCar and the
        // accuracy amulet value. Other levels test the car against the first parking mark using
        // the accuracy pixmap.
        if (LevelsStat.isPortChapter(levelDef.levelName))
            canPark = BoxParkingDetecter.checkParkingAccuracy(levelDef.marksDef, (LoaderCar) levelObj.car, levelDef.boxesDef, levelObj.boxes, scoreCounter.getAccuracyAmuletValue());
        else
            canPark = parkingDetecter.checkParkingAccuracy(levelObj.car, levelObj.parkingMarks.get(0), game.getLoader().getPixmap(LevelControlsLoader.getParkingPixmapPath(scoreCounter.getAccuracyAmuletLevel())));
        // Controls follow the scene camera's position and viewport and get canPark, which they use
        // to show that parking is possible.
        if (carControls != null)
            carControls.update(sceneCamera.getGameCamera().position.x, sceneCamera.getGameCamera().position.y, sceneCamera.getGameCamera().viewportWidth, sceneCamera.getGameCamera().viewportHeight, canPark);
        // The timer is placed like the controls. Tip requests here repeat every active frame:
        // TIMER once a timer exists, BOX once the game is prepared, PARKING_PLACE whenever parking
        // is currently possible.
        if (timeCountdown != null) {
            timeCountdown.update(sceneCamera.getGameCamera().position.x, sceneCamera.getGameCamera().position.y, sceneCamera.getGameCamera().viewportWidth, sceneCamera.getGameCamera().viewportHeight);
            if (tipsManager != null)
                tipsManager.showEventTip(StringUtils.tipEvents.TIMER);
        }
        if (game_prepared && tipsManager != null)
            tipsManager.showEventTip(StringUtils.tipEvents.BOX);
        if (canPark && tipsManager != null)
            tipsManager.showEventTip(StringUtils.tipEvents.PARKING_PLACE);
    }

    private void updateCarMarker() {
        if (carMarker != null)
            carMarker.update(levelObj.car, levelDef.carsDef.get(0));
    }

    private boolean updatePopups() {
        boolean hasPopupUpdate = false;
        // Returns true only on the frame that starts a restart. Otherwise it removes a finished
        // restart cover and turns pending fail or success flags into popups.
        if (game_restart) {
            hasPopupUpdate = true;
            levelRestarted();
        } else {
            // delete black cover after restart
            if (game_restart_over && restartBgr != null) {
                restartBgr.dispose();
                restartBgr = null;
                game_restart_over = false;
            }
            // The event listener only raises flags. The popups are built here, on the update path,
            // instead of wherever the listener was called from.
            if (game_show_failed)
                levelFailed();
            if (game_show_successed)
                levelSuccessed();
        }
        return hasPopupUpdate;
    }

    private void updateTipManager(float delta) {
        // Tips advance unless the level failed; while paused they advance only when the tips
        // manager reports a pause action in progress, the same rule presentTip uses.
        if (tipsManager != null && !game_failed && (!game_paused || (game_paused && tipsManager.isPauseActionOn())))
            tipsManager.update(delta);
    }

    /**
     * Physics steps only during active, unfinished play, with no tip showing, and not while a
     * resume sound is still pending.
     */
    private void stepPhysicalWorld(float delta) {
        if (!game_paused && !game_failed && !game_successed && !game_resumed && isTipOff())
            world.step(delta, GameUtils.VELOCITY_ITERATIONS, GameUtils.POSITION_ITERATIONS);
    }

    /**
     * The world batch draws the world with the current flags, then the car marker, in one
     * begin/end pair.
     */
    private void presentPhysicalWorld(float delta) {
        worldCamera.present();
        worldBatch.setProjectionMatrix(worldCamera.getCameraCombined());
        worldBatch.begin();
        worldPresenter.presentWorld(worldBatch, delta, game_prepared, game_paused, game_failed, game_successed);
        presentCarMarker();
        worldBatch.end();
        // During the intro, the prepare veil is drawn over the world, and the parking marks are
        // drawn again in a second pass, so they show through the veil.
        if (!game_prepared) {
            if (levelBgr != null)
                levelBgr.present(delta);
            // present parking mark above the veil
            worldBatch.begin();
            worldPresenter.presentParkingMarks(worldBatch, delta);
            worldBatch.end();
        }
    }

    private void presentCarMarker() {
        if (carMarker != null)
            carMarker.present(worldBatch);
    }

    private void presentControls() {
        sceneCamera.present();
        controlBatch.setProjectionMatrix(sceneCamera.getCameraCombined());
        controlBatch.begin();
        // show controls only during active play
        if (game_prepared && !game_paused && !game_failed && !game_successed) {
            // Controls are drawn from the input handler's drive, steer and pointer state, plus car
            // health, zoom and whether the timer runs, so their look follows the player's touches.
            if (carControls != null)
                carControls.present(controlBatch, inputHandler.getDriveState(), inputHandler.getSteerState(), inputHandler.getPointerGas(), inputHandler.getPointerBrake(), inputHandler.getPointerLeft(), inputHandler.getPointerRight(), inputHandler.getPointerBeep(), levelObj.car.getCarHealth(), worldCamera.getZoom(), timeCountdown != null, gameScreenHandler);
            if (timeCountdown != null)
                timeCountdown.present(controlBatch);
        }
        controlBatch.end();
    }

    /**
     * Draw order is also stacking order: the wait popup comes last, above the restart cover, the
     * confirm dialog and the pause or result popups.
     */
    private void presentPopups(float delta) {
        // show pause-popup if game is paused
        if (game_paused && pausePopup != null)
            pausePopup.present(delta);
        // show level-failure-popup if game is over with fail
        if (game_failed && failPopup != null)
            failPopup.present(delta);
        // show level-success-popup if game is over with success
        if (game_successed && successPopup != null)
            successPopup.present(delta);
        // show confirmation dialog if any
        if (confirmDlgPopup != null)
            confirmDlgPopup.present(delta);
        // show restart cover if any
        if (restartBgr != null)
            restartBgr.present(delta);
        // show load-popup if needed
        if (waitPopup != null)
            waitPopup.present(delta, game.getLoader().getProgress());
    }

    private void presentTip(float delta) {
        // show in-game tips if any
        if (tipsManager != null && !game_failed && (!game_paused || (game_paused && tipsManager.isPauseActionOn())))
            tipsManager.present(delta);
    }

    /**
     * Plays the space-up sound when the intro flight ends and marks it as pending for
     * endPlayLevelSound.
     */
    private void preparePlayLevelSound() {
        // play level up sound
        game.getSoundManager().getMenuSoundManager().playSpaceUpSound();
        game_start_resumed = true;
    }

    private void endPlayLevelSound() {
        if (!game.getSoundManager().getMenuSoundManager().isPlayingSpaceUpSound() && game_start_resumed) {
            game_start_resumed = false;
        }
    }

    /**
     * Starts all level music and car sounds; it is used when no intro runs, on restarts and on lab
     * levels.
     */
    private void playLevelSound() {
        game.getSoundManager().getLevelSoundManager().playAllLevelMusic();
        game.getSoundManager().getCarSoundManager().playAllCarSounds();
    }

    /**
     * The space-down sound plays unless noTipForLevel is set. With a tip on screen it always
     * plays; with no tip, it plays only if a pause popup exists or the level has ended.
     */
    private void pauseLevelSound(boolean noTipForLevel) {
        // stop level music
        game.getSoundManager().getLevelSoundManager().pauseAllLevelMusic();
        // stop car music
        game.getSoundManager().getCarSoundManager().pauseAllCarSounds();
        // play pause sound
        if (!noTipForLevel && (((pausePopup != null || game_successed || game_failed) && isTipOff()) || !isTipOff()))
            game.getSoundManager().getMenuSoundManager().playSpaceDownSound();
    }

    /**
     * Plays space-up unless noTipForLevel is set, and always raises game_resumed, so play
     * continues only after resumeLevelSound sees the sound finished.
     */
    private void prepareResumeLevelSound(boolean noTipForLevel) {
        // play resume sound
        if (!noTipForLevel)
            game.getSoundManager().getMenuSoundManager().playSpaceUpSound();
        game_resumed = true;
    }

    private void resumeLevelSound() {
        // Waits for the space-up sound to stop, then continues the game. If a tip is still on,
        // music stays silent. Music that was started before is resumed, and music never started is
        // played fresh, as when tips ran before any music.
        if (!game.getSoundManager().getMenuSoundManager().isPlayingSpaceUpSound() && game_resumed) {
            game_resumed = false;
            // continue game if second resume sound completed
            gameContinue();
            if (isTipOff()) {
                // resume level music
                if (game.getSoundManager().getLevelSoundManager().wasAllLevelMusicStarted())
                    game.getSoundManager().getLevelSoundManager().resumeAllLevelMusic();
                else
                    game.getSoundManager().getLevelSoundManager().playAllLevelMusic();
                // resume car music
                if (game.getSoundManager().getCarSoundManager().wereAllCarSoundsStarted())
                    game.getSoundManager().getCarSoundManager().resumeAllCarSounds();
                else
                    game.getSoundManager().getCarSoundManager().playAllCarSounds();
            }
        }
    }

    /**
     * While the engine start sound plays, the idle wait sound fades in under it.
     */
    private void updatePlayerCarWaitSound() {
        if (game.getSoundManager().getCarSoundManager().isStartPlaying())
            game.getSoundManager().getCarSoundManager().fadeInWait();
    }

    private void updatePlayerCarSound() {
        // start player-car wait sound and switching between accelerate and brake actions
        //wait
        if (game.getSoundManager().getCarSoundManager().isStartPlaying() && !game.getLoader().getMusic(levelDef.carStartSoundPath).isPlaying() && !game.getSoundManager().getCarSoundManager().isStartPause()) {
            // Once the start sound has ended and neither the gas nor the brake pointer is held (-1
            // means none), the start sound gives way to idle. A gas or reverse press made during
            // the start then queues the matching fade.
            if (inputHandler.getPointerGas() == -1 && inputHandler.getPointerBrake() == -1) {
                game.getSoundManager().getCarSoundManager().stopStart();
                game.getSoundManager().getCarSoundManager().playWait();
                if (inputHandler.isPlayGasAfterStart())
                    game.getSoundManager().getCarSoundManager().prepareWaitToGasFade();
                if (inputHandler.isPlayDriveBackAfterStart())
                    game.getSoundManager().getCarSoundManager().prepareWaitToDriveBackFade();
            }
        }
        // fade wait sound from and acceleration sound start
        //gas
        if (game.getSoundManager().getCarSoundManager().isWaitToGasFade())
            game.getSoundManager().getCarSoundManager().waitToGasFade();
        // fade acceleration sound from and start wait sound
        if (game.getSoundManager().getCarSoundManager().isGasToWaitFade())
            game.getSoundManager().getCarSoundManager().gasToWaitFade();
        //drive back
        if (game.getSoundManager().getCarSoundManager().isWaitToDriveBackFade())
            game.getSoundManager().getCarSoundManager().waitToDriveBackFade();
        // fade drive back sound from and start wait sound
        if (game.getSoundManager().getCarSoundManager().isDriveBackToWaitFade())
            game.getSoundManager().getCarSoundManager().driveBackToWaitFade();
        // check whether it's necessary to disable brake sound and enable second sound (gas or back)
        // fade brake sound out and place below gas/driveback sound
        if (game.getSoundManager().getCarSoundManager().isWaitToBrakeGasBackFade())
            game.getSoundManager().getCarSoundManager().waitToBrakeGasBackFade();
        // fade brake sound OUT and place ABOVE gas/driveback sound
        else if (game.getSoundManager().getCarSoundManager().isWaitToBrakeBackGasFade())
            game.getSoundManager().getCarSoundManager().waitToBrakeBackGasFade();
            // fade OUT brake sound and fade IN gas sound
        else if (game.getSoundManager().getCarSoundManager().isBrakeToGasFade() && !game.getLoader().getMusic(levelDef.carBrakeBackGasSoundPath).isPlaying() && inputHandler.getPointerGas() != -1) {
            // Gas starts only after the brake-back-gas sound has finished and the gas pointer is
            // held. Raising the wait-to-gas flag lets next frame's fade step take over.
            game.getSoundManager().getCarSoundManager().playGas();
            game.getSoundManager().getCarSoundManager().setWaitToGasFade(true);
            game.getSoundManager().getCarSoundManager().setBrakeToGasFade(false);
            System.out.println("brake stop, gas play");
        }// fade OUT brake sound and fade IN driveback sound
        else if (game.getSoundManager().getCarSoundManager().isBrakeToDriveBackFade() && !game.getLoader().getMusic(levelDef.carBrakeGasBackSoundPath).isPlaying() && inputHandler.getPointerBrake() != -1) {
            // Reverse starts only after the brake-gas-back sound has finished and the brake
            // pointer is held, then hands over to the wait-to-drive-back fade.
            game.getSoundManager().getCarSoundManager().playDriveBack();
            game.getSoundManager().getCarSoundManager().setWaitToDriveBackFade(true);
            game.getSoundManager().getCarSoundManager().setBrakeToDriveBackFade(false);
            System.out.println("brake stop, drive back play");
        }
    }

    /**
     * The popup is told whether a timer runs; gameChangeWheelMode only allows a wheel change while
     * there is no timer.
     */
    private void gamePaused() {
        game_paused = true;
        boolean hasTimer = (timeCountdown != null);
        pausePopup = new PausePopup(game, levelDef.levelName, hasTimer, gameScreenHandler);
        pauseLevelSound(false);
    }

    private void gameContinue() {
        // After the tip sequence ends, the resume only clears allTipsWereShown, leaving popups and
        // game_paused as they are. Any other resume closes the popups and unpauses.
        if (allTipsWereShown)
            allTipsWereShown = false;
        else {
            popupIsClosed();
            game_paused = false;
        }
    }

    /**
     * Achievements and the session event are handled first, while scoreCounter and sessionLogger
     * are still available. Success on the last level loads and shows the titles screen; anything
     * else frees level and car audio and returns to the levels map.
     */
    private void gameToMenu() {
        // unlock and handle new achievements
        unlockAchievs();
        // create session statistics data
        genLevelSessionStatEvent();
        if (game_successed && LevelsStat.isLastLevel(levelDef.levelName))
            // return to titles screen
            toTitlesScreen();
        else {
            popupIsClosed();
            removeTipsManager();
            // stop level music
            game.getSoundManager().getLevelSoundManager().stopAllLevelMusic();
            // stop car music
            game.getSoundManager().getCarSoundManager().stopAllCarSounds();
            // free audio resources
            game.getSoundManager().disposeLevelSoundManager();
            game.getSoundManager().disposeCarSoundManager();
            game.setScreen(new LevelsMapScreen(game, levelDef.levelName));
        }
    }


    /**
     * The mode is stored before the jetton check, so it is ready for levelRestarted once the cover
     * finishes.
     */
    private void gameRestart(GameUtils.levelRestartMode restartMode) {
        // save game restart mode
        new_game_restart_mode = restartMode;
        //check for jettons if necessary
        if (restartMode == GameUtils.levelRestartMode.LVL_REGULAR_RESTART && game.getDBAdapter().getJettons() < 1) {
            // A regular restart costs a jetton. With none left, a NO_JETTONS confirm dialog is
            // loaded instead and play state is untouched; its yes answer opens the shop.
            loadConfirmDialogResources(ConfirmDialogPopup.dlgType.NO_JETTONS, "0", false);
        } else {
            // Popups and tips are removed and sound stopped before the cover fades in.
            popupIsClosed();
            removeTipsManager();
            // stop level music
            game.getSoundManager().getLevelSoundManager().stopAllLevelMusic();
            // stop car music
            game.getSoundManager().getCarSoundManager().stopAllCarSounds();
            // allow level restart after transparent-screen finishing
            RestartPreparePopup.IRestartPreparePopupListener restartPopupListener = new RestartPreparePopup.IRestartPreparePopupListener() {
                @Override
                public void readyToRestartLevel() {
                    game_restart = true;
                }

                @Override
                public void levelRestartIsReady() {
                }
            };
            // The cover fades from transparent to color; when it is opaque, readyToRestartLevel
            // raises game_restart, and the next updatePopups builds the new screen.
            restartBgr = new RestartPreparePopup(game.getLoader(), RestartPreparePopup.alphaMode.TRANSPARENT_TO_COLOR, restartPopupListener);
        }
    }

    private void levelRestarted() {
        game_restart = false;
        // Passing the zoom keeps the view the player had, and passing the session logger lets
        // session totals keep adding up across restarts.
        game.setScreen(new GameScreen(game, worldCamera.getZoom(), new_game_restart_mode, sessionLogger));
    }

    private void levelFailed() {
        game_failed = true;
        pauseLevelSound(false);
        // Test and lab levels raise no failure achievements.
        if (!LevelsStat.isTestLevel(levelDef.levelName) && !LevelsStat.isLabChapter(levelDef.levelName)) {
            //handle new achievement
            if (game_show_failed_reason == GameUtils.failMode.FAIL_DAMAGE) {
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV18.ordinal(), 1);
            }
            // An immediate-damage failure raises ACHIEV18 by 1, like ordinary damage, and also
            // passes ACHIEV19 its stored value plus one.
            if (game_show_failed_reason == GameUtils.failMode.FAIL_IMMEDIATE_DAMAGE) {
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV18.ordinal(), 1);
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV19.ordinal(), game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV19.ordinal()) + 1);
            }
        }
        failPopup = new LevelFailPopup(game, gameScreenHandler, levelDef.levelName, game_show_failed_reason);
        game_show_failed = false;
    }

    /**
     * Reached from the parked flag via updatePopups, from the handler's setGameSuccessed, and from
     * boxesSuccessed once every box is placed.
     */
    private void levelSuccessed() {
        game_successed = true;
        pauseLevelSound(false);

        // The score is computed from the timer, parked boxes and parking accuracy before any
        // progress is saved.
        scoreCounter.calcLevelScore(game.getDBAdapter(), levelDef, levelObj, timeCountdown, parkedBoxesCnt, parkingDetecter, game.getLoader().getPixmap(LevelControlsLoader.getParkingPixmapPath(scoreCounter.getAccuracyAmuletLevel())));
        // Previous stars and points must be read before saveLevelProgress stores the new result,
        // because calcPrizeCreditsForLevel compares against them.
        int previousStarsCnt = game.getDBAdapter().getLevelStars(levelDef.levelName);
        int previousLevelPointsCnt = game.getDBAdapter().getLevelPoints(levelDef.levelName);
        // save level progress(stars and points)
        int difStars = game.getDBAdapter().saveLevelProgress(levelDef.levelName, scoreCounter.getTotalStars(levelDef.levelName), scoreCounter.getTotalPoints(levelDef.levelName));
        LevelsStat.setDifStars(difStars);
        // update levels base-data
        game.getDBAdapter().updateLevelsData();
        // return jettons
        int jettonReturn = scoreCounter.getGainedStars().getJettons() + 1;
        // The base return is the jettons earned by the stars plus one, offsetting the one charged
        // at start. For example, 0 earned returns 1. The spec amulets override it, and the
        // three-star check comes second, so with four or more stars and both amulets, the second
        // amulet's value wins.
        if (scoreCounter.getTotalStars(levelDef.levelName) >= 4 && game.getDBAdapter().isSpecAmuletPurchased(5, 0))// check for 4 stars and first spec amulet active
            jettonReturn = game.getDBAdapter().getPurchasedSpecAmuletBonusValue(5, 0) + 1;
        if (scoreCounter.getTotalStars(levelDef.levelName) >= 3 && game.getDBAdapter().isSpecAmuletPurchased(5, 1))// check for 3 stars and second spec amulet active
            jettonReturn = game.getDBAdapter().getPurchasedSpecAmuletBonusValue(5, 1) + 1;
        // Test and lab levels skip the jetton change, as consumeJettons does.
        returnJettons(jettonReturn);
        // give credits prize and lucky prize boost
        giveCreditsAndBoosts(scoreCounter.getGainedStars().getCredits(), scoreCounter.getTotalStars(levelDef.levelName), scoreCounter.getTotalPoints(levelDef.levelName), previousStarsCnt, previousLevelPointsCnt);
        // create lottery tip
        if (LevelsStat.isTest3Level(levelDef.levelName) || (scoreCounter.getTotalPoints(levelDef.levelName) == game.getDBAdapter().getMaxStarsPoints() && !game.getDBAdapter().getLevelWinLottery(levelDef.levelName))) {
            // The lottery tip shows on the third test level, or on a maximum-points result for a
            // level whose lottery has not been won yet; createTipsManager ensures a manager
            // exists.
            createTipsManager();
            tipsManager.loadLotteryTip();
        }
        // The success popup takes the separate time, damage, park and car bonus points plus the
        // total stars computed above.
        successPopup = new LevelSuccessPopup(game, gameScreenHandler, levelDef.levelName, scoreCounter.getTimePoints(), scoreCounter.getDamagePoints(), scoreCounter.getParkPoints(), scoreCounter.getPlayerCarBonusPoints(), scoreCounter.getTotalStars());
        game_show_successed = false;
    }

    private void boxesSuccessed() {
        boxSuccessed();
        // Each placed box adds score and is fixed in place. The level succeeds only when the
        // parked count reaches the number of boxes to park; 2 of 3 keeps play going.
        parkedBoxesCnt = worldUpdater.getParkedBoxesCnt();
        // if all boxes are parked success level
        if (parkedBoxesCnt == worldUpdater.getParkingBoxesCnt())
            levelSuccessed();
    }

    /**
     * Box score is added for each placed box, then the detector snaps placed boxes onto their
     * marks using the accuracy amulet value.
     */
    private void boxSuccessed() {
        // give score points for each parked box
        scoreCounter.getBoxParkingScore(levelDef, levelObj);
        // set field and parked boxes to their places
        BoxParkingDetecter.fixParkingBoxes(levelDef.marksDef, (LoaderCar) levelObj.car, levelDef.boxesDef, levelObj.boxes, scoreCounter.getAccuracyAmuletValue());
    }

    private void consumeJettonsAndBoosts() {
        consumeJettons();
        // Boost bonuses are read before consumeBoosts runs, so the score counter and the logger
        // both see this attempt's boosts. Test levels get no boost points.
        ArrayList<BonusInfo> consumedBoosts = (game.getDBAdapter().getConsumedBoostsBonuses());
        // not apply boosters on test level
        scoreCounter.setBoostBonusPoints(LevelsStat.isTestLevel(levelDef.levelName) ? null : consumedBoosts);
        consumeBoosts();
        sessionLogger.addConsumedBoosts(consumedBoosts != null ? consumedBoosts.size() : 0);
        System.out.println("consumed boosts = " + (consumedBoosts != null ? consumedBoosts.size() : 0));
    }

    private void consumeJettons() {
        if (!LevelsStat.isTestLevel(levelDef.levelName) && !LevelsStat.isLabChapter(levelDef.levelName)) {
            game.getDBAdapter().changeJettons(-1);
            sessionLogger.setJettons(sessionLogger.getJettons() - 1);
            // On non-test, non-lab levels, each charged start counts as a restart in the logger,
            // the first one included.
            sessionLogger.addRestart();
        }
    }

    /**
     * Adds the returned jettons to both the stored balance and the session total; test and lab
     * levels change neither.
     */
    private void returnJettons(int jettonsCnt) {
        if (!LevelsStat.isTestLevel(levelDef.levelName) && !LevelsStat.isLabChapter(levelDef.levelName)) {
            game.getDBAdapter().changeJettons(jettonsCnt);
            sessionLogger.setJettons(sessionLogger.getJettons() + jettonsCnt);
        }
    }

    private void consumeBoosts() {
        if (!LevelsStat.isTestLevel(levelDef.levelName) && !LevelsStat.isLabChapter(levelDef.levelName))
            game.getDBAdapter().consumeBoosts();
    }

    /**
     * Credits are paid only when the formula yields more than 0. A boost may follow only when the
     * result has the maximum stars and checkCanGiveBoost allows it.
     */
    private void giveCreditsAndBoosts(int baseCreditsFromParked, int levelStarsAchieved, int levelPointsAchieved, final int previousLevelStarsAchieved, final int previousLevelPointsAchieved) {
        if (!LevelsStat.isTestLevel(levelDef.levelName)) {
            int prizeCreditsCnt = calcPrizeCreditsForLevel(baseCreditsFromParked, levelStarsAchieved, levelPointsAchieved, previousLevelStarsAchieved, previousLevelPointsAchieved);
            if (prizeCreditsCnt > 0) {
                game.getDBAdapter().changeCredits(prizeCreditsCnt);
                sessionLogger.setCredits(sessionLogger.getCredits() + prizeCreditsCnt);
            }
            // if player has maximum of achieved stars give one prize-boost by lucky chance
            if (levelStarsAchieved == game.getDBAdapter().getMaxStars() && checkCanGiveBoost()) {
                // genPrizeBoost can return null, for example when no prize boost is left for the
                // session; nothing is given then.
                PrizeItemData prizeItemData = sessionLogger.genPrizeBoost();
                if (prizeItemData != null) {
                    gainBoost(prizeItemData);
                }
            }
        }
    }

    private int calcPrizeCreditsForLevel(int baseCreditsFromParked, int levelStarsAchieved, int levelPointsAchieved, final int previousLevelStarsAchieved, final int previousLevelPointsAchieved) {
        // calc prize credits for level
        float levelCreditsCoef = game.getDBAdapter().getLevelCreditsCoef(levelDef.levelName);
        // The larger formula applies only when the result beats the saved one: more stars, or
        // equal stars with more points.
        if ((levelStarsAchieved > previousLevelStarsAchieved) || (levelStarsAchieved == previousLevelStarsAchieved && levelPointsAchieved > previousLevelPointsAchieved)) {
            // Integer arithmetic runs first. For example, base 40 and 75 points give 3000 / 100 =
            // 30, which is then divided by the level coefficient and the improvement coefficient
            // and truncated. Base 3 and 30 points already give 0.
            return (int) (baseCreditsFromParked * levelPointsAchieved / 100 / levelCreditsCoef / LevelsStat.LVL_IMPROVE_PRIZE_CREDITS_COEF);
        }
        // With no improvement, only the base credits are divided by the level coefficient and the
        // plain prize coefficient.
        return (int) (baseCreditsFromParked / levelCreditsCoef / LevelsStat.LVL_PRIZE_CREDITS_COEF);
    }

    /**
     * With no session logger, or no random source, a boost is always allowed. Otherwise
     * nextFloat() <= LevelScoreCounter.PRIZE_BOOST_PROBABILITY grants it on roughly one max-star win in five.
     */
    private boolean checkCanGiveBoost() {
        return (sessionLogger == null || (sessionLogger != null && sessionLogger.getRand() == null) || (sessionLogger != null && sessionLogger.getRand() != null && sessionLogger.getRand().nextFloat() <= LevelScoreCounter.PRIZE_BOOST_PROBABILITY));
    }

    /**
     * Adds the prize boost through buyItem, using the prize's item number and count.
     */
    private void gainBoost(PrizeItemData prizeItemData) {
        game.getDBAdapter().buyItem(prizeItemData.getNum(), 1, prizeItemData.getCnt(), 0);
    }

    private void unlockAchievs() {
        if (!LevelsStat.isTestLevel(levelDef.levelName)) {
            //stars
            if (!LevelsStat.isLabChapter(levelDef.levelName) && scoreCounter.getTotalStars(levelDef.levelName) >= 4 && game_restart_mode != GameUtils.levelRestartMode.LVL_REGULAR_RESTART)
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV14.ordinal(), 1);
            //restarts
            int restartsCnt = sessionLogger.getRestarts();
            // Each restart achievement receives the session's restart count once it reaches that
            // achievement's stored value.
            if (restartsCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV15.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV15.ordinal(), restartsCnt);
            if (restartsCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV16.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV16.ordinal(), restartsCnt);
            if (restartsCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV17.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV17.ordinal(), restartsCnt);
            //boosts
            int boostsConsumedCnt = sessionLogger.getConsumedBoosts();
            // The boost achievement uses the consumed-boost count that consumeJettonsAndBoosts
            // kept in the session logger.
            if (boostsConsumedCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV40.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV40.ordinal(), boostsConsumedCnt);
            //levels
            int levelsPassedCnt = game.getDBAdapter().getMaxPointsPassedLevelsCnt();
            // Level-count achievements use the number of levels passed with maximum points,
            // checked against each achievement's stored value.
            if (levelsPassedCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV5.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV5.ordinal(), levelsPassedCnt);
            if (levelsPassedCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV6.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV6.ordinal(), levelsPassedCnt);
            if (levelsPassedCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV7.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV7.ordinal(), levelsPassedCnt);
            if (levelsPassedCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV8.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV8.ordinal(), levelsPassedCnt);
            if (levelsPassedCnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV9.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV9.ordinal(), levelsPassedCnt);
            // Chapters
            int levelNum = LevelsStat.getLevelNum(levelDef.levelName);
            // Levels form chapters in pairs. Level 4 is even, so its partner is 3; level 3 is odd,
            // so its partner is 4. Both give (levelNum - 1) / 2 = 1, the second chapter's
            // achievement offset.
            int chapterStartLevelNum = (levelNum % 2) == 0 ? levelNum - 1 : levelNum + 1;
            levelsPassedCnt = game.getDBAdapter().getPassedLevelsCntForChapter("lvl0" + levelNum, "lvl0" + chapterStartLevelNum);
            int levelsStarsCnt = game.getDBAdapter().getPassedLevelsStarsCntForChapter("lvl0" + levelNum, "lvl0" + chapterStartLevelNum);
            //chapter results
            int achievNum = LocaleUtils.achievNames.ACHIEV21.ordinal() + (levelNum - 1) / 2;
            // The chapter's pass achievement is ACHIEV21 plus that offset; lab chapters count here
            // too.
            if (levelsPassedCnt >= game.getDBAdapter().getAchievValue(achievNum))
                game.getDBAdapter().proceedAchiev(achievNum, levelsPassedCnt);
            if (!LevelsStat.isLabChapter(levelDef.levelName)) {
                //chapter stars
                achievNum = LocaleUtils.achievNames.ACHIEV29.ordinal() + (levelNum - 1) / 2;
                // The chapter star achievements start at ACHIEV29 and use the same offset, but lab
                // chapters are excluded.
                if (levelsStarsCnt >= game.getDBAdapter().getAchievValue(achievNum))
                    game.getDBAdapter().proceedAchiev(achievNum, levelsStarsCnt);
            }
            //all levels passed
            if (game.getDBAdapter().allLevelsPassed() && game.getDBAdapter().getAchievProgress(LocaleUtils.achievNames.ACHIEV36.ordinal()) >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV36.ordinal()))
                game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV36.ordinal(), 1);
        }
    }

    /**
     * Test levels produce no session event.
     */
    private void genLevelSessionStatEvent() {
        if (!LevelsStat.isTestLevel(levelDef.levelName)) {
            EventData eventData = new EventData();
            eventData.setCredits(sessionLogger.getCredits());
            eventData.setJettons(sessionLogger.getJettons());
            eventData.setItems(sessionLogger.getPrizeBoostsForSession());
            // An event is saved only when the session earned credits or prize boosts. The logger
            // is then disposed and cleared, so a later restart begins a new session and
            // checkCanGiveBoost treats the missing logger as allowing a boost.
            if (eventData.getCredits() > 0 || (eventData.getItems() != null && eventData.getItems().size() > 0)) {
                game.getDBAdapter().saveEvent(2, EventsLoggerHelper.prepareEventDetail(eventData), GameUtils.today());
                sessionLogger.dispose();
                sessionLogger = null;
            }
        }
    }

    @Override
    public void localeChanged() {
        // Each open tip and popup reloads its texts for the new locale.
        if (tipsManager != null)
            tipsManager.localeChanged();
        if (pausePopup != null)
            pausePopup.localeChanged();
        if (successPopup != null)
            successPopup.localeChanged();
        if (failPopup != null)
            failPopup.localeChanged();
        if (waitPopup != null)
            waitPopup.localeChanged();
        if (confirmDlgPopup != null)
            confirmDlgPopup.localeChanged();
    }


    // =================== screen changing methods ==========================

    private void toTitlesScreen() {
        // A wait popup shows loader progress while the titles screen resources load; the switch
        // happens in the loader's finish callback.
        waitPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
        // load titles screen data
        game.getLoader().loadTitlesScreenResourcesToManager();
        GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {
            @Override
            public void finish() {
                if (waitPopup != null) {
                    waitPopup.dispose();
                    waitPopup = null;
                }
                // remove pop-ups
                popupIsClosed();
                // By the time loading finishes this screen may have been disposed, so game is
                // checked before audio is freed and the titles screen set.
                if (game != null) {
                    // stop level music
                    game.getSoundManager().getLevelSoundManager().stopAllLevelMusic();
                    // stop car music
                    game.getSoundManager().getCarSoundManager().stopAllCarSounds();
                    // free audio resources
                    game.getSoundManager().disposeLevelSoundManager();
                    game.getSoundManager().disposeCarSoundManager();
                    game.setScreen(new TitlesScreen(game));
                }
            }
        };
        game.startLoading(listener);
    }

    private void toShopScreen() {
        // Like toTitlesScreen, but it opens the shop on temporary items and returns to the levels
        // map at this level afterwards.
        waitPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
        // load shop screen data
        game.getLoader().loadShopScreenResourcesToManager(game.getDBAdapter(), true);
        GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {
            @Override
            public void finish() {
                if (waitPopup != null) {
                    waitPopup.dispose();
                    waitPopup = null;
                }
                // remove pop-ups
                popupIsClosed();
                if (game != null) {
                    // stop level music
                    game.getSoundManager().getLevelSoundManager().stopAllLevelMusic();
                    // stop car music
                    game.getSoundManager().getCarSoundManager().stopAllCarSounds();
                    // free audio resources
                    game.getSoundManager().disposeLevelSoundManager();
                    game.getSoundManager().disposeCarSoundManager();
                    game.setScreen(new ShopScreen(game, ShopScreen.returnScreenType.LEVELS_MAP, levelDef.levelName, ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS, 0));
                }
            }
        };
        game.startLoading(listener);
    }

    /**
     * Dialog resources load asynchronously; the dialog is built only when the loader reports
     * finish.
     */
    private void loadConfirmDialogResources(final ConfirmDialogPopup.dlgType dlgCallerType, final String objName, boolean isFirstDlgLoad) {
        // load confirmation-dialog resources
        game.getLoader().loadConfirmDialogResourcesToManager(isFirstDlgLoad);
        GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {
            @Override
            public void finish() {
                toConfirmDialogPopup(dlgCallerType, objName);
            }
        };
        game.startLoading(listener);
    }

    private void toConfirmDialogPopup(ConfirmDialogPopup.dlgType dlgCallerType, String objName) {
        ConfirmDialogPopup.IConfirmDialogListener dlgListener = new ConfirmDialogPopup.IConfirmDialogListener() {
            @Override
            public void confirmYes(ConfirmDialogPopup.dlgType dlgCallerType, int selectedShopMainMenuNum, int selectedShopSubMenuNum, int selectedObjCost) {
                // Either answer only flags the dialog for removal on the next update; a yes on
                // NO_JETTONS also starts loading the shop.
                needRemoveConfirmDlgPopup = true;
                if (dlgCallerType == ConfirmDialogPopup.dlgType.NO_JETTONS)
                    toShopScreen();
            }

            @Override
            public void confirmNo(ConfirmDialogPopup.dlgType dlgCallerType) {
                needRemoveConfirmDlgPopup = true;
            }
        };
        confirmDlgPopup = new ConfirmDialogPopup(game, dlgCallerType, objName, dlgListener);
    }


    // =================== utils ==========================

    private boolean wasGameRestarted() {
        // Any mode other than LVL_NO_RESTART counts as a restart, including the camera-intro skip.
        return game_restart_mode != GameUtils.levelRestartMode.LVL_NO_RESTART;
    }

    /**
     * Only a regular restart counts here; the tips manager receives this.
     */
    private boolean wasGameRegularRestarted() {
        return game_restart_mode == GameUtils.levelRestartMode.LVL_REGULAR_RESTART;
    }

    private void setGameShowFailed(boolean isShow) {
        game_show_failed = true;
    }

    private void setGameShowFailedReason(GameUtils.failMode showFailReason) {
        game_show_failed_reason = showFailReason;
    }

    private void setGameShowSuccessed(boolean isShow) {
        game_show_successed = true;
    }

    private boolean getCanPark() {
        return canPark;
    }

    private boolean isTipOff() {
        // True when there is no tips manager or it is not showing a tip; physics stepping and
        // sound resume both depend on it.
        return tipsManager == null || ((tipsManager != null) && !tipsManager.isTipOn());
    }

    private void gameChangeWheelMode() {
        // The wheel mode can change only before the timer starts, and never on the first or second
        // test level; both the pause popup and the controls switch.
        if (timeCountdown == null && !LevelsStat.isTest1Level(levelDef.levelName) && !LevelsStat.isTest2Level(levelDef.levelName)) {
            pausePopup.changeWheelMode(game);
            carControls.changeWheelMode(game.getDBAdapter(), game.getLoader().getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()));
        }
    }

    /**
     * Pedal, sound and vibration modes are switched through the pause popup, so these run only
     * while that popup exists.
     */
    private void gameChangePedalMode() {
        pausePopup.changePedalMode(game);
        carControls.changePedalMode(game.getDBAdapter());
    }

    private void gameChangeSoundMode() {
        pausePopup.changeSoundMode(game);
    }

    private void gameChangeVibroMode() {
        pausePopup.changeVibroMode(game);
    }

    private void resetBoxes() {
        if (levelDef.boxesDef != null)
            for (int j = 0; j < levelDef.boxesDef.size(); j++) {
                // Box positions and angles return to the values stored as originals in the level
                // definition.
                levelDef.boxesDef.get(j).box_pos = levelDef.boxesDef.get(j).box_orig_pos;
                levelDef.boxesDef.get(j).box_angle = levelDef.boxesDef.get(j).box_orig_angle;
            }
    }

    private void resetParkingMarks() {
        if (levelDef.marksDef != null)
            for (int j = 0; j < levelDef.marksDef.size(); j++) {
                levelDef.marksDef.get(j).isFree = true;
                // Every mark is freed again, and -1 in parkedBoxNum means no box is on it.
                levelDef.marksDef.get(j).parkedBoxNum = -1;
            }
    }

    /**
     * Regular car routes, parking routes and tram routes are all reset; a missing or empty list is
     * skipped.
     */
    private void resetRoutes() {
        // reset car routes
        if (levelDef.routes != null && levelDef.routes.size() > 0)
            for (int j = 0; j < levelDef.routes.size(); j++) {
                levelDef.routes.get(j).resetRoute();
            }
        // reset car parking routes
        if (levelDef.parkRoutes != null && levelDef.parkRoutes.size() > 0)
            for (int j = 0; j < levelDef.parkRoutes.size(); j++) {
                levelDef.parkRoutes.get(j).resetRoute();
                // Parking routes flagged to wait at start begin again in the WAIT state after a
                // restart.
                if (levelDef.parkRoutes.get(j).getInitWait())
                    levelDef.parkRoutes.get(j).setInitState(GameUtils.markerStartState.WAIT);
            }
        // reset tram routes
        if (levelDef.tramRoutes != null && levelDef.tramRoutes.size() > 0)
            for (int j = 0; j < levelDef.tramRoutes.size(); j++) {
                levelDef.tramRoutes.get(j).resetRoute();
            }
    }

    /**
     * Disposes whichever of the pause, fail, success and confirm popups exist; it is safe to call
     * with none open.
     */
    private void popupIsClosed() {
        if (pausePopup != null) {
            pausePopup.dispose();
            pausePopup = null;
        }
        if (failPopup != null) {
            failPopup.dispose();
            failPopup = null;
        }
        if (successPopup != null) {
            successPopup.dispose();
            successPopup = null;
        }
        if (confirmDlgPopup != null) {
            confirmDlgPopup.dispose();
            confirmDlgPopup = null;
        }
    }

    private void removeTipsManager() {
        if (tipsManager != null) {
            tipsManager.dispose();
            tipsManager = null;
        }
    }


    // ========================= Event listeners ==========================

    private void createGameEventListener() {
        // Each failure sets the show flag and records its reason for levelFailed. parked raises
        // the success flag, and the next updatePopups builds the popup.
        gameEventListener = new IGameEventListener() {
            @Override
            public void timeUp() {
                setGameShowFailed(true);
                setGameShowFailedReason(GameUtils.failMode.FAIL_TIME);
            }

            @Override
            public void damage() {
                setGameShowFailed(true);
                setGameShowFailedReason(GameUtils.failMode.FAIL_DAMAGE);
            }

            @Override
            public void damageImmediate() {
                setGameShowFailed(true);
                setGameShowFailedReason(GameUtils.failMode.FAIL_IMMEDIATE_DAMAGE);
            }

            @Override
            public void accident() {
                setGameShowFailed(true);
                setGameShowFailedReason(GameUtils.failMode.FAIL_ACCIDENT);
            }

            @Override
            public void parked() {
                setGameShowSuccessed(true);
            }
        };
    }

    private void createGameScreenHandler() {
        // This handler connects world objects, controls, popups and tips to this screen's private
        // state and actions.
        gameScreenHandler = new IGameScreenHandler() {
            @Override
            public void setGamePaused() {
                gamePaused();
            }

            @Override
            public void setGameSuccessed() {
                levelSuccessed();
            }

            @Override
            public void setGameBoxesSuccessed() {
                boxesSuccessed();
            }

            @Override
            public void startShowTip(boolean noTipsForLevel) {
                pauseLevelSound(noTipsForLevel);
            }

            @Override
            public void setNoTipLeft(boolean noTipsForLevel) {
                // The end of tips marks the next resume as tip-driven, then starts the resume
                // sound unless this level has no tips.
                allTipsWereShown = true;
                prepareResumeLevelSound(noTipsForLevel);
            }

            @Override
            public void setNoGeneralTipLeft() {
                // Like setNoTipLeft, but it always skips the resume sound.
                allTipsWereShown = true;
                prepareResumeLevelSound(true);
            }

            @Override
            public void startShowTimerTip() {
                if (tipsManager != null)
                    tipsManager.showEventTip(StringUtils.tipEvents.TIMER);
            }

            @Override
            public void startShowTimePointsTip() {
                if (tipsManager != null)
                    tipsManager.showEventTip(StringUtils.tipEvents.TIME_POINTS);
            }

            @Override
            public void startShowWheelChangeTip() {
                if (tipsManager != null)
                    tipsManager.showEventTip(StringUtils.tipEvents.WHEEL_CHANGE);
            }

            @Override
            public void startShowBarrierTip() {
                if (tipsManager != null)
                    tipsManager.showEventTip(StringUtils.tipEvents.KLAXON);
            }

            @Override
            public void startShowActivateSlotTip() {
                if (tipsManager != null)
                    tipsManager.showEventTip(StringUtils.tipEvents.SLOT);
            }

            @Override
            public void startShowLotteryTip() {
                if (tipsManager != null)
                    tipsManager.showEventTip(StringUtils.tipEvents.LOTTERY);
            }

            @Override
            public void loadRepeatCamFlightTip() {
                // Camera-flight repeat tips are left out on backward-parking levels.
                if (tipsManager != null && levelDef.parkingMode != GameUtils.parkMode.PARK_BACKWARDS)
                    tipsManager.loadRepeatCamFlightTip();
            }

            @Override
            public void startShowRepeatCameraFlightTip() {
                if (tipsManager != null && levelDef.parkingMode != GameUtils.parkMode.PARK_BACKWARDS)
                    tipsManager.showEventTip(StringUtils.tipEvents.REPEAT);
            }

            @Override
            public void prepareForNextTip() {
                if (tipsManager != null)
                    tipsManager.prepareforNextTip();
            }

            @Override
            public boolean isGamePrepared() {
                return game_prepared;
            }

            @Override
            public boolean isGamePaused() {
                return game_paused;
            }

            @Override
            public boolean isGameResumed() {
                return game_resumed;
            }

            @Override
            public boolean isGameSuccessed() {
                return game_successed;
            }

            @Override
            public boolean isGameFailed() {
                return game_failed;
            }

            @Override
            public boolean isGameRestarted() {
                // True when no restart cover is present, so it returns false during both the fade
                // into a restart and the fade out of one.
                return restartBgr == null;
            }

            @Override
            public boolean canPark() {
                return getCanPark();
            }

            @Override
            public boolean isGameTipOff() {
                return isTipOff();
            }

            @Override
            public void toMenu() {
                gameToMenu();
            }

            @Override
            public void toRestart(GameUtils.levelRestartMode restartMode) {
                gameRestart(restartMode);
            }

            @Override
            public void toChangeWheelMode() {
                gameChangeWheelMode();
            }

            @Override
            public void toChangePedalMode() {
                gameChangePedalMode();
            }

            @Override
            public void toChangeSoundMode() {
                gameChangeSoundMode();
            }

            @Override
            public void toChangeVibroMode() {
                gameChangeVibroMode();
            }

            @Override
            public void toResumeSounds() {
                prepareResumeLevelSound(false);
            }

            @Override
            public void startTimeCountdown() {
                createTimeCountdown();
            }

            @Override
            public TimeCountdown getTimeCountdown() {
                return timeCountdown;
            }

            @Override
            public CarControls getCarControls() {
                return carControls;
            }

            @Override
            public PausePopup getPausePopup() {
                return pausePopup;
            }

            @Override
            public LevelSuccessPopup getLevelSuccessPopup() {
                return successPopup;
            }

            @Override
            public ParkingMark getParkingMark() {
                // Handlers always receive the first parking mark of the level.
                return levelObj.parkingMarks.get(0);
            }

            @Override
            public WorldCamera getWorldCamera() {
                return worldCamera;
            }

            @Override
            public SceneCamera getSceneCamera() {
                return sceneCamera;
            }

            @Override
            public MenuSoundManager getMenuSoundManager() {
                return game.getSoundManager().getMenuSoundManager();
            }

            @Override
            public LevelSoundManager getLevelSoundManager() {
                return game.getSoundManager().getLevelSoundManager();
            }

            @Override
            public CarSoundManager getCarSoundManager() {
                return game.getSoundManager().getCarSoundManager();
            }

            @Override
            public boolean checkNeedPushBarrier() {
                return worldUpdater.checkNeedPushBarrier();
            }

            @Override
            public void pushBarriers() {
                worldUpdater.pushBarriers();
                // Pushing the barriers also starts the countdown; createTimeCountdown's guard
                // keeps a second call from charging again.
                createTimeCountdown();
            }

            @Override
            public void setCanAttach(boolean isAttachable) {
                canAttach = isAttachable;
            }

            @Override
            public boolean isCanAttach() {
                return canAttach;
            }

            @Override
            public void createBox(int markNum) {
                worldCreator.createBox(markNum);
            }

            @Override
            public void attachBoxToCar() {
                worldUpdater.attachBoxToCar();
            }

            @Override
            public void detachBoxFromCar() {
                worldUpdater.detachBoxFromCar();
            }

            @Override
            public boolean noAttachedBox() {
                return worldUpdater.noAttachedBox();
            }

            @Override
            public void unlockAchiev(int achievNum, int progressVal) {
                // Test and lab levels advance no achievements through this route.
                if (!LevelsStat.isTestLevel(levelDef.levelName) && !LevelsStat.isLabChapter(levelDef.levelName))
                    game.getDBAdapter().proceedAchiev(achievNum, progressVal);
            }
        };
    }
}
