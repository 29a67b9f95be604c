/*
 * Shows the chapter map as 16 screen-wide pages in a swipe pane, each with a background and three
 * level slots whose lock, star row, max-points badge or required-stars digits come from the
 * database. The constructor unloads the previous screen's resources and builds the stage, the
 * pages and the tap polygons. It then either loads the daily bonus popup or builds a transparent
 * notification bar holding the title, profile, shop, stars and jettons. Listeners only set flags
 * or selection state, and update applies popup removals, auto-scrolls to the remembered chapter,
 * drives the swipe hint and launches a picked level. A tap takes its chapter from the hit actor's
 * name and its slot from the polygons. Moves to the profile, shop and car-select screens, and the
 * daily bonus, first load resources behind a waiting popup, and the loader's finish callback
 * performs the switch.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.LevelsMapLoader;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.popup.DailyBonusPopup;
import com.jaltatec.grandparkauto.popup.WaitingPopup;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.widget.SwipeIndicatorHorizontal;
import com.jaltatec.grandparkauto.widget.SwipeScrollPane;

import java.util.ArrayList;
import java.util.List;

// Levels Map Screen
public class LevelsMapScreen extends Screen {

    // fading of locked level icon
    private final static float LOCK_DEL_ALPHA = 0.02f;

    // fading of stars
    private final static float STAR_DEL_ALPHA = 0.005f;

    // zooming of stars
    private final static float STAR_DEL_SCALE = 0.001f;
    /**
     * Stars of the last played level start at this scale and shrink by STAR_DEL_SCALE per draw:
     * scale = 1.2 - scaleCnt * 0.001, so scaleCnt 0 gives 1.2 and 100 gives 1.1. Once
     * opened_stars_alpha reaches 1.0, the draw code pins scaleCnt at 200 before each draw, which
     * holds the scale at 1.0.
     */
    private final static float STAR_MAX_SCALE = 1.2f;

    /**
     * Level name whose chapter the map auto-scrolls to in posToCurLevel. It is set while the
     * levels are built and emptied once that page is reached, which ends the auto-scroll.
     */
    private String prevLevelName = "";
    /**
     * Level unlocked by the last play, stored with a "Lock" suffix so it can be compared with
     * actor names; its lock, digits and stars get the fade animations. When the database reports
     * no such level the value is just "Lock", which no actor carries.
     */
    private String justOpndLevelName = "";
    /**
     * prevLevelName plus "Lock". Stars of actors with this name fade in and, when LevelsStat
     * reports gained stars, zoom.
     */
    private String opndLevelName = "";
    /**
     * Full level name of the tapped slot, for example "lvl03b"; an empty string means no level is
     * waiting to start. update passes it to loadNextScreen while levelSelected is true.
     */
    private String chapterNum = "";

    /**
     * Stage over a fixed SCREEN_WIDTH x SCREEN_HEIGHT world stretched to the window, so every
     * position below is in those units.
     */
    private Stage stage;
    /**
     * The stage is added first so touches reach the UI; key presses the stage does not handle fall
     * through to InputHandler.
     */
    private InputMultiplexer inputMultiplexer;

    // scrollpane with levels
    private SwipeScrollPane scrollPane;

    /**
     * Swipe hint at the bottom edge of the background; its timer only advances while the map is
     * idle and no popup is up.
     */
    private SwipeIndicatorHorizontal swipeInd;

    /**
     * Non-null while the loader fetches resources for another screen or popup. update starts no
     * level while it is set, and the loader's finish callback disposes it.
     */
    private WaitingPopup waitingPopup;

    /**
     * Open confirm dialog, created only after its resources finish loading. While it is non-null,
     * update neither advances the swipe timer nor launches a level.
     */
    private ConfirmDialogPopup confirmDlgPopup;

    // daily bonus popup
    private DailyBonusPopup dailyBonusPopup;

    // group contains notification bar's elements
    private Group notificationBarGroup;

    /**
     * Tap polygons for the left, center and right slots, in pane coordinates of the visible page.
     * defineLevelsBorder builds them and getLevelName tests them.
     */
    private LevelBorder levelLeftBorder;
    private LevelBorder levelCenterBorder;
    private LevelBorder levelRightBorder;
    /**
     * Chapter number last computed by changeLevelTitle, after even chapters are mapped down to odd
     * ones.
     */
    private int levelNum;

    // image with level title
    private Image levelTitleImg;
    /**
     * Atlas region name of the title shown in the notification bar, e.g. "lvl03title".
     */
    private String curLevelTitle = "";

    // true if user selected level for play
    private boolean levelSelected = false;

    /**
     * Horizontal centers of the five-star rows for slots a, b and c. createLevelsBG overwrites
     * them for every page, and createLevel on the same page reads them right after.
     */
    private int leftStarsBaseX = 0;
    private int centerStarsBaseX = 0;
    private int rightStarsBaseX = 0;
    private int starsBaseY = 0;	
    /**
     * Horizontal centers of the required-stars digit rows on locked slots. They use
     * getOpenedStarsXCoef/YCoef instead of the 1.1 factor used for the earned-star rows.
     */
    private int openedLeftStarsBaseX = 0;
    private int openedCenterStarsBaseX = 0;
    private int openedRightStarsBaseX = 0;
    private int openedStarsBaseY = 0;
    /**
     * Centers of the max-points badges; x is measured from the screen center rather than the
     * background, and y is mid-screen.
     */
    private int leftMaxPointsBaseX = 0;
    private int centerMaxPointsBaseX = 0;
    private int rightMaxPointsBaseX = 0;
    private int maxPointsBaseY = 0;
    /**
     * Bottom edge of the page background; the footer icons, the level title and the swipe
     * indicator are placed relative to it.
     */
    private int footerMaxY = 0;

    /**
     * Page index derived from the scroll position by findCurLevelName and findLevelNameToReturn.
     */
    private int cnt;
    /**
     * Scroll position read this frame and target offset for the remembered chapter, both
     * recomputed by posToCurLevel.
     */
    private int curScroll;
    private int maxScroll;

    /**
     * Scale for the background and its tap polygons, and scale for icons, stars and labels; both
     * setters fix them at 1.0.
     */
    private float bgScaleCoef;
    private float closedLvlScaleCoef;

    // transparency of just opened level
    private float opened_lvl_alpha = 1.0f;

    // transparency of stars of just opened level
    private float opened_stars_alpha = 0.0f;

    // zooming counter of appeared stars of just finished level
    private int scaleCnt = 0;

    // while true the notification bar is not shown after touches
    private boolean need_anim = false;

    /**
     * Single-pointer tap tracking shared with the pane's touch listener. touchDown and
     * touchDragged set it, and every touchUp path resets it.
     */
    private boolean isDown = false;	
    private boolean isDragged = false;
    private float downX = 0;

    /**
     * Position of the first page's background inside its page group. LevelBorder offsets its
     * vertices from it, so createLevels must run before defineLevelsBorder.
     */
    private Vector2 levelBGScreenPos = null;

    // true if daily bonus popup should be removed on the next update
    private boolean needRemoveDailyBonusPopup = false;

    // true if confirm dialog popup should be removed on the next update
    private boolean needRemoveConfirmDlgPopup = false;

    /**
     * Quadrilateral tap area whose corners are given in background-texture pixels and mapped to
     * page coordinates by multiplying by bgScaleCoef and adding levelBGScreenPos. With an origin
     * of (10, 58) and scale 1, the default left border (149,553)-(335,0) covers x 159 to 345 and y
     * 58 to 611. Because it reads the enclosing screen's fields, it can only be built after
     * createLevelsBG.
     */
    public class LevelBorder {

        /**
         * The four corners in the order getLevelName passes them to the polygon test; null after
         * dispose.
         */
        public List<Vector2> v = null;

        public LevelBorder(int v1x, int v1y, int v2x, int v2y, int v3x, int v3y, int v4x, int v4y) {
            v = new ArrayList<Vector2>(4);
            v.add(new Vector2(levelBGScreenPos.x + v1x * bgScaleCoef, levelBGScreenPos.y + v1y * bgScaleCoef));
            v.add(new Vector2(levelBGScreenPos.x + v2x * bgScaleCoef, levelBGScreenPos.y + v2y * bgScaleCoef));
            v.add(new Vector2(levelBGScreenPos.x + v3x * bgScaleCoef, levelBGScreenPos.y + v3y * bgScaleCoef));
            v.add(new Vector2(levelBGScreenPos.x + v4x * bgScaleCoef, levelBGScreenPos.y + v4y * bgScaleCoef));
        }

        /**
         * Empties and drops the vertex list; a second call does nothing because v is then null.
         */
        public void dispose() {
            if (v != null) {
                v.clear();
                v = null;
            }
        }	

    }

    /**
     * Takes the name of a level to scroll to after a game, or an empty string to scroll to the
     * last opened level. The build order matters: createScrollPane wraps the table that
     * createLevels then fills, createLevels sets levelBGScreenPos and footerMaxY, and
     * defineLevelsBorder and createSwipeIndicator read those values.
     */
    public LevelsMapScreen(CarParkingGame cgame, String prLvlName) {
        super(cgame);

        // Releases resources of the screens that can lead here (car select, profile, shop, confirm
        // dialog and the last played level) before this screen builds its own objects.
        game.getLoader().unloadCarSelectScreenResourcesFromManager();

        game.getLoader().unloadProfileScreenResourcesFromManager(game.getDBAdapter(), true);

        game.getLoader().unloadShopScreenResourcesFromManager(game.getDBAdapter(), true);

        game.getLoader().unloadConfirmDialogResourcesFromManager();

        game.getLoader().unloadLevelResourcesFromManager(game.getDBAdapter(), game.getLevelDef());
        // Runs after the unload call above, which still reads getLevelDef().
        game.levelDefDispose();

        System.out.println(game.getLoader().getDiagnostics());

        // start playing of the main menu music if needed
        if (!game.getSoundManager().getMenuSoundManager().isPlayingMainMenuMusic() &&
                game.getDBAdapter().isSettingOn("SoundMode")) {
            game.getSoundManager().getMenuSoundManager().playMainMenuMusic();
        }

        stage = new Stage(new StretchViewport(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT));

        GameUtils.setupCamera(stage.getCamera());

        // Single row of page groups; zero padding and spacing keep page i exactly i * SCREEN_WIDTH
        // from the start, which findCurLevelName and posToCurLevel rely on.
        Table table = new Table();
        table.pad(0); 			 
        table.defaults().expandX().space(0);
        table.row();

        createScrollPane(table);

        createLevels(table, prLvlName);

        // Needs levelBGScreenPos, which createLevels set.
        defineLevelsBorder();

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(new InputHandler());
        // Replaces whatever input processor the previous screen installed.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // When a daily bonus is due, its resources are loaded and the notification bar is only
        // built after the bonus is taken, in update. Otherwise the bar is built now and stays
        // transparent until first shown.
        if (DailyBonusPopup.checkTimeForDailyBonus(game.getDBAdapter(), DailyBonusPopup.getTodayDate())) {
            loadDailyBonusResources();
        }
        else {
            createNotificationBar();
        }

        // Uses footerMaxY, so it must follow createLevels.
        createSwipeIndicator();
    }

    @Override
    public void resize(int width, int height) {		

    }

    /**
     * Runs once per frame in this order: popup removals requested by listeners, auto-scroll, swipe
     * hint timing, then launch of a picked level.
     */
    @Override
    public void update(float deltaTime) {

        // The daily bonus listener only sets this flag, so the popup is not disposed while its own
        // callback is still running. The bar is then rebuilt and faded in, and the swipe indicator
        // is rebuilt if one exists.
        if (needRemoveDailyBonusPopup) {
            needRemoveDailyBonusPopup = false;

            dailyBonusPopup.dispose();
            dailyBonusPopup = null;

            game.getLoader().unloadDailyBonusResourcesFromManager();

            createNotificationBar();

            showNotificationBar();

            if (swipeInd != null) {

                if (swipeInd != null) {
                    swipeInd.dispose();
                    swipeInd = null;
                }

                createSwipeIndicator();
            }

        }

        // Closing any confirm dialog also cancels a pending selection, so a dismissed dialog does
        // not start a level.
        if (needRemoveConfirmDlgPopup) {
            needRemoveConfirmDlgPopup = false;

            confirmDlgPopup.dispose();
            confirmDlgPopup = null;

            game.getLoader().unloadConfirmDialogResourcesFromManager();

            levelSelected = false;
            chapterNum = "";
        }

        // Called every frame; it does nothing once prevLevelName is empty.
        posToCurLevel();

        // The hint timer advances only while the pane is at rest and no popup is open.
        if (!scrollPane.isDragging() && !scrollPane.isFlinging() && !scrollPane.isPanning() && !scrollPane.isAnimating()
                && swipeInd != null && dailyBonusPopup == null && confirmDlgPopup == null) {
            swipeInd.updateTimer(deltaTime);
        }		

        if (scrollPane.isDragging() || scrollPane.isFlinging() || scrollPane.isPanning() || scrollPane.isAnimating()
                && swipeInd != null && dailyBonusPopup == null && confirmDlgPopup == null) {
            swipeInd.resetTimer();			
        }

        // Starts the picked level only when no loading popup or dialog is on screen.
        // loadNextScreen clears levelSelected when it opens the no-jettons dialog, so the launch
        // is not retried every frame.
        if (waitingPopup == null && confirmDlgPopup == null && levelSelected && chapterNum != "") {
            loadNextScreen(chapterNum);
        }

    }

    @Override
    public void present(float deltaTime) {

        // Only the color buffer is cleared.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();		

        // Popups are drawn after the stage so they cover the map.
        if (dailyBonusPopup != null)
            dailyBonusPopup.present(deltaTime);

        if (confirmDlgPopup != null)
            confirmDlgPopup.present(deltaTime);

        if (waitingPopup != null) {
            // Passes the loader's current progress to the waiting popup.
            waitingPopup.present(deltaTime, game.getLoader().getProgress());
        }

    }

    @Override
    public void pause() {

    }

    /**
     * Coming back from the background may cross into a new day, so the bonus check is repeated
     * unless the popup is already open. The bar is removed and rebuilt once the bonus is taken.
     */
    @Override
    public void resume() {

        if (DailyBonusPopup.checkTimeForDailyBonus(game.getDBAdapter(), DailyBonusPopup.getTodayDate())) {
            if (dailyBonusPopup == null) {
                removeNotificationBar();
                loadDailyBonusResources();
            }
        }

    }

    /**
     * Releases the borders, the UI and the popups, then sets game to null. Loader finish callbacks
     * that arrive later check game for null and skip their screen change.
     */
    @Override
    public void dispose() {	

        if (levelLeftBorder != null) {
            levelLeftBorder.dispose();
            levelLeftBorder = null;
        }

        if (levelCenterBorder != null) {
            levelCenterBorder.dispose();
            levelCenterBorder = null;
        }	

        if (levelRightBorder != null) {
            levelRightBorder.dispose();
            levelRightBorder = null;
        }

        levelBGScreenPos = null;

        scrollPane = null;

        levelTitleImg = null;	

        if (notificationBarGroup != null) {
            notificationBarGroup.clear();
            notificationBarGroup = null;
        }

        if (swipeInd != null) {
            swipeInd.dispose();
            swipeInd = null;
        }

        if (inputMultiplexer != null) {
            inputMultiplexer.clear();
            inputMultiplexer = null;
        }

        if (stage != null) {	
            stage.dispose();
            stage = null;
        }	

        // disposing of daily bonus popup
        if (dailyBonusPopup != null) {
            dailyBonusPopup.dispose();
            dailyBonusPopup = null;
        }

        // disposing of confirm dialog popup
        if (confirmDlgPopup != null) {
            confirmDlgPopup.dispose();
            confirmDlgPopup = null;
        }

        if (waitingPopup != null) {
            waitingPopup.dispose();
            waitingPopup = null;
        }

        game = null;		

    }
	
	/* ***********************************************************************
	 * Create and initialize scroll pane
	 * **********************************************************************/	

    private void createScrollPane(Table table) {

        // Turns a short press on the pane into a level pick. Each handler ignores secondary
        // pointers and every event while the pane is dragging, flinging, panning or animating, so
        // the release of a swipe is not read as a tap.
        InputListener touchListener = new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0 || scrollPane.isDragging() || scrollPane.isFlinging() || scrollPane.isPanning() ||
                        scrollPane.isAnimating())
                    return false;

                super.touchDown(event, x, y, pointer, button);
                isDown = true;
                // downX is in the pane's local coordinates, the same space as the x that touchUp
                // receives.
                downX = x;
                return true;
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (pointer > 0 || scrollPane.isDragging() || scrollPane.isFlinging() || scrollPane.isPanning() ||
                        scrollPane.isAnimating())
                    return;

                super.touchDragged(event, x, y, pointer);
                isDragged = true;
                // Fades the bar out while the finger drags; animationCompleted fades it back in
                // after the pane snaps.
                hideNotificationBar();
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0 || scrollPane.isDragging() || scrollPane.isFlinging() || scrollPane.isPanning() ||
                        scrollPane.isAnimating())
                    return;

                super.touchUp(event, x, y, pointer, button);

                // A release counts as a tap when no drag was seen or the finger moved at most 10
                // units sideways. A press at x=200 released at x=207 gives dif 7, which is a tap
                // even after a drag event.
                float dif = Math.abs(x - downX);

                if ((isDown && !isDragged) || (isDown && dif <= 10)) {

                    // Hit test that respects touchability, so stars, digits and badges
                    // (Touchable.disabled) are skipped and the result is a lock icon or a page
                    // background.
                    Actor hitActor = scrollPane.hit(x, y, true); 

                    // Released over nothing: reset the tap state and show the bar.
                    if (hitActor == null) {	
                        isDown = false;
                        isDragged = false;
                        downX = 0;
                        if (!need_anim)
                            showNotificationBar();
                        return;
                    }

                    // Lock icons are named levelName + "Lock", and page backgrounds are named by
                    // their page index, e.g. "3". After "Lock" is removed, names longer than two
                    // characters are full level names and become a chapter number through
                    // LevelsStat.getLevelNum, so both cases end as a chapter number.
                    String actorName = hitActor.getName();
                    if (actorName != null && actorName.length() > 0) {

                        actorName = actorName.replace("Lock", "");

                        if (actorName.length() > 2)
                            actorName = Integer.toString(LevelsStat.getLevelNum(actorName));

                        // Adds the slot letter from the tap position; if no slot polygon holds the
                        // point, chapterNum stays the bare number.
                        chapterNum = getLevelName(actorName, x, y);

                        int lvlStat = game.getDBAdapter().getLevelStat(chapterNum);

                        // Status 0 is a locked slot and gets the buy-amulet offer; -1 is refused
                        // with no dialog. In both cases nothing is selected.
                        if (lvlStat == -1 || lvlStat == 0) {

                            chapterNum = "";

                            if (!need_anim)
                                showNotificationBar();

                            if (lvlStat == 0) {
                                // buy amulet to open locked levels confirm dialog popup
                                loadConfirmDialogResources(ConfirmDialogPopup.dlgType.BUY_AMULET_OPEN_LEVELS, "", false);
                            }	

                        }
                        else {

                            // Only marks the pick; update launches it on the next frame once no
                            // popup is present.
                            levelSelected = true;
                            if (!need_anim)
                                showNotificationBar();			

                            // When the picked level's full number equals the stored rate level,
                            // the rate dialog replaces the start. Integer.MAX_VALUE is stored once
                            // the player agrees to rate, which turns this check off.
                            int fullLevelNum = LevelsStat.getLevelFullNum(chapterNum);
                            int rateLevelNum = game.getDBAdapter().getRateLevelFullNum();

                            // show rate dialog instead of starting the rate level
                            if (fullLevelNum == rateLevelNum && rateLevelNum != Integer.MAX_VALUE) {
                                levelSelected = false;
                                chapterNum = "";
                                loadConfirmDialogResources(ConfirmDialogPopup.dlgType.RATE, "", false);
                            }	

                        }			

                    }
                    else {	
                        // Hit actor without a name: handled like empty space.
                        isDown = false;
                        isDragged = false;
                        downX = 0;
                        if (!need_anim)
                            showNotificationBar();
                        return;
                    }

                }
                else {
                    // The movement was a swipe, not a tap.
                    if (!need_anim)
                        showNotificationBar();
                }

                // Reset for the next press.
                isDown = false;
                isDragged = false;
                downX = 0;
            }

        };

        // Called when the pane finishes snapping to a page; fades the bar in with that page's
        // title.
        SwipeScrollPane.ISwipeScrollpaneAnimationListener listener = new SwipeScrollPane.ISwipeScrollpaneAnimationListener() {

            @Override
            public void animationCompleted() {
                showNotificationBar();
            }

        };

        // Covers the whole virtual screen and holds the table of pages.
        scrollPane = new SwipeScrollPane(table, 
                0, 
                0, 
                (int)GameUtils.SCREEN_WIDTH, 
                (int)GameUtils.SCREEN_HEIGHT, 
                15,
                listener);		 

        // The tap listener sits on the pane itself, so x and y arrive in pane coordinates.
        scrollPane.addListener(touchListener);

        stage.addActor(scrollPane);

    }
	
	/* ***********************************************************************
	 * Create swipe indicator
	 * **********************************************************************/

    private void createSwipeIndicator() {				
        // Centered horizontally on the bottom edge of the background and drawn from the levels map
        // atlas.
        swipeInd = new SwipeIndicatorHorizontal(stage, 
                (int)(GameUtils.SCREEN_WIDTH / 2.0f),
                footerMaxY,
                getSwipeIndScaleCoef(),
                getSwipeIndLineScaleCoef(),
                game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()));
    }
	
	/* ***********************************************************************
	 * Create levels with stars and background
	 * **********************************************************************/

    private void createLevels(Table table, String prLvlName) {

        // One screen-sized group per chapter page, 16 in all, each holding a background and three
        // slots named "lvl0" + i + a/b/c. Page 12 gives "lvl012a", the same form posToCurLevel
        // matches.
        for (int i = 0; i < 16; i++) {

            Group levelGroup = new Group();
            levelGroup.setWidth(GameUtils.SCREEN_WIDTH);
            levelGroup.setHeight(GameUtils.SCREEN_HEIGHT);
            table.add(levelGroup).align(Align.center);	

            createLevelsBG(levelGroup, i);

            String levelName = "lvl0" + i; 

            // left level

            String levelLeftName = levelName + "a";
            // Each slot is built from the status, stars, points and required-stars values the
            // database holds for that level name.
            createLevel(levelGroup, 
                    levelLeftName, 
                    "a", 
                    game.getDBAdapter().getLevelStat(levelLeftName), 
                    game.getDBAdapter().getLevelStars(levelLeftName),
                    game.getDBAdapter().getLevelPoints(levelLeftName),
                    game.getDBAdapter().getLevelOpenStars(levelLeftName));

            // center level

            String levelCenterName = levelName + "b";  
            createLevel(levelGroup, 
                    levelCenterName, 
                    "b", 
                    game.getDBAdapter().getLevelStat(levelCenterName), 
                    game.getDBAdapter().getLevelStars(levelCenterName),
                    game.getDBAdapter().getLevelPoints(levelCenterName),
                    game.getDBAdapter().getLevelOpenStars(levelCenterName));

            // right level

            String levelRightName = levelName + "c";  
            createLevel(levelGroup, 
                    levelRightName, 
                    "c", 
                    game.getDBAdapter().getLevelStat(levelRightName),
                    game.getDBAdapter().getLevelStars(levelRightName),
                    game.getDBAdapter().getLevelPoints(levelRightName),
                    game.getDBAdapter().getLevelOpenStars(levelRightName));

            // The scroll target and the animation names are reassigned on every pass from the same
            // inputs. A non-empty argument (the level just played) is the target; otherwise the
            // last opened level is, and LevelsStat's star difference is reset so no zoom plays. A
            // just-opened level overrides both, e.g. "lvl04a" makes the map scroll to page 4 and
            // animates its lock and stars.
            if (prLvlName != "") {
                prevLevelName = prLvlName;                
            }
            else {
                prevLevelName = game.getDBAdapter().getLastOpenedLevelName();
                LevelsStat.resetDifStars();
            }

            // Computed before the just-opened override, so it names the played or last opened
            // level, whose stars fade in.
            opndLevelName = prevLevelName + "Lock";     

            justOpndLevelName = game.getDBAdapter().getJustOpenedLevelName();

            if (justOpndLevelName != "")
                prevLevelName = justOpndLevelName;

            justOpndLevelName = justOpndLevelName + "Lock";	        

        }

    }

    /**
     * Adds the page background, centered in its page group at bgScaleCoef, and derives the anchor
     * positions that createLevel uses for this page.
     */
    private void createLevelsBG(Group group, int levelNum) {

        setBGScaleCoef();

        Image levelsBG = new Image(game.getLoader().getTexture(LevelsMapLoader.getLevelsMapTexPath(levelNum)));
        levelsBG.setName(Integer.toString(levelNum));
        levelsBG.setWidth(game.getLoader().getTexture(LevelsMapLoader.getLevelsMapTexPath(levelNum)).getWidth() * bgScaleCoef);
        levelsBG.setHeight(game.getLoader().getTexture(LevelsMapLoader.getLevelsMapTexPath(levelNum)).getHeight() * bgScaleCoef);
        levelsBG.setX((int)(GameUtils.SCREEN_WIDTH / 2.0f - levelsBG.getWidth() / 2.0f));
        levelsBG.setY((int)(GameUtils.SCREEN_HEIGHT / 2.0f - levelsBG.getHeight() / 2.0f));
        group.addActor(levelsBG);

        // to save start position of background
        if (levelBGScreenPos == null)
            levelBGScreenPos = new Vector2(levelsBG.getX(), levelsBG.getY());

        // Spread factors for the locked-slot digit rows. With a background 900 wide, width/3 is
        // 300, so the left digits center 270 left of the middle (0.9) and the right digits 273
        // right of it (0.91). The earned-star rows sit 330 away on both sides (1.1).
        float xCoef = getOpenedStarsXCoef();
        float yCoef = getOpenedStarsYCoef();

        openedCenterStarsBaseX = (int)(levelsBG.getX() + levelsBG.getWidth() / 2.0f);
        centerStarsBaseX = (int)(levelsBG.getX() + levelsBG.getWidth() / 2.0f);

        openedLeftStarsBaseX = (int)(openedCenterStarsBaseX - levelsBG.getWidth() / 3.0f * xCoef);
        leftStarsBaseX = (int)(openedCenterStarsBaseX - levelsBG.getWidth() / 3.0f * 1.1f);

        openedRightStarsBaseX = (int)(openedCenterStarsBaseX + levelsBG.getWidth() / 3.0f * yCoef);
        rightStarsBaseX = (int)(openedCenterStarsBaseX + levelsBG.getWidth() / 3.0f * 1.1f);

        centerMaxPointsBaseX = (int)(GameUtils.SCREEN_WIDTH / 2.0f);
        leftMaxPointsBaseX = (int)(centerMaxPointsBaseX - levelsBG.getWidth() / 3.0f * xCoef);
        rightMaxPointsBaseX = (int)(centerMaxPointsBaseX + levelsBG.getWidth() / 3.0f * yCoef);

        // Digit rows sit at mid-screen, earned-star rows start at the background's top edge, and
        // footerMaxY is its bottom edge.
        openedStarsBaseY = (int)(GameUtils.SCREEN_HEIGHT / 2.0f);
        starsBaseY = (int)(GameUtils.SCREEN_HEIGHT / 2.0f + levelsBG.getHeight() / 2.0f);

        maxPointsBaseY = (int)(GameUtils.SCREEN_HEIGHT / 2.0f);

        footerMaxY = (int)(GameUtils.SCREEN_HEIGHT / 2.0f - levelsBG.getHeight() / 2.0f);		

    }

    /**
     * Builds one slot. Status 0 shows a static lock plus the stars needed to open it. Status 1
     * shows stars and possibly a max-points badge with no lock. Status 2 shows a lock that fades
     * out for the just-opened level, along with its stars and digits. Any other status adds
     * nothing.
     */
    private void createLevel(Group group, String levelName, final String levelPrefix, int status, int stars, int points, int openedStars) {

        Image levelLockImg = null;
        setClosedLvlScaleCoef();
        final Group levelGroup = group;
        String lockLvlName = "";

        // The lock artwork differs per slot position a, b and c.
        if (levelPrefix.equals("a"))
            lockLvlName = "locklvlLeft";

        if (levelPrefix.equals("b"))
            lockLvlName = "locklvlCenter";

        if (levelPrefix.equals("c"))
            lockLvlName = "locklvlRight";

        switch (status) {
            case 0: { 
                levelLockImg = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion(lockLvlName));
                break;
            }
            case 1: { 
                break;
            }
            case 2: { 	
            	// Draws only when this lock is the just-opened one, so a status-2 lock of any
            	// other level stays invisible. The alpha drops by 0.02 per draw and reaches the
            	// 0.02 floor after about 49 draws from 1.0.
            	levelLockImg = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion(lockLvlName)) {		            	
            		public void draw(Batch batch, float parentAlpha) {		            		
            			if (getName().equals(justOpndLevelName)) {	            			
            				if (opened_lvl_alpha >= LOCK_DEL_ALPHA)
            					opened_lvl_alpha-=LOCK_DEL_ALPHA;
            				else // opened_lvl_alpha != 0.0f to star drawing 
            					opened_lvl_alpha = LOCK_DEL_ALPHA;		            			
            				super.draw(batch, opened_lvl_alpha);
            			}
            		}			            		
                };
		            	
                break;
            }			
            default:
                break;
        }

        // Horizontal placement per slot, measured from the screen center. With a lock 150 wide,
        // scale 1 and a screen 800 wide, slot a sits at 400 - 150*5/4.05 ≈ 214, b at 325 and c at
        // about 436; all three are centered vertically.
        if (levelLockImg != null) {
            // The "Lock" suffix lets the tap listener recover the level name and lets the draw
            // overrides match justOpndLevelName.
            levelLockImg.setName(levelName + "Lock");
            levelLockImg.setScaleX(closedLvlScaleCoef);
            levelLockImg.setScaleY(closedLvlScaleCoef);
            if (levelPrefix.equals("a"))
                levelLockImg.setX((int)(GameUtils.SCREEN_WIDTH / 2.0f - levelLockImg.getWidth() * levelLockImg.getScaleX() * 5.0f / 4.05f));
            if (levelPrefix.equals("b"))
                levelLockImg.setX((int)(GameUtils.SCREEN_WIDTH / 2.0f - levelLockImg.getWidth() * levelLockImg.getScaleX() / 2.0f));
            if (levelPrefix.equals("c"))
                levelLockImg.setX((int)(GameUtils.SCREEN_WIDTH / 2.0f + levelLockImg.getWidth() * levelLockImg.getScaleX() / 4.1f));
            levelLockImg.setY((int)(GameUtils.SCREEN_HEIGHT / 2.0f - levelLockImg.getHeight() * levelLockImg.getScaleY() / 2.0f));
            levelGroup.addActor(levelLockImg);
        }

        // Test levels and lab chapters get no star row. For status 2, the max-points badge is
        // checked even for those levels.
        switch (status) {
            case 0: { 
                if (openedStars > 0) 
                    createLevelOpenedStars(levelGroup, levelName, levelPrefix, status, openedStars);
                break;
            }
            case 1: { 
                if (!LevelsStat.isTestLevel(levelName) && !LevelsStat.isLabChapter(levelName)) {
                    createLevelStars(levelGroup, levelName, levelPrefix, stars);                    
                    // The badge appears only when the stored points equal the maximum reported by
                    // the database.
                    if (points == game.getDBAdapter().getMaxStarsPoints())
                        createLevelMaxPoints(levelGroup, levelName, levelPrefix);
                }

                break;
            }
            case 2: {

                if (!LevelsStat.isTestLevel(levelName) && !LevelsStat.isLabChapter(levelName))
                    createLevelStars(levelGroup, levelName, levelPrefix, stars);
                if (points == game.getDBAdapter().getMaxStarsPoints())
                    createLevelMaxPoints(levelGroup, levelName, levelPrefix);
                if (openedStars > 0) 
                    createLevelOpenedStars(levelGroup, levelName, levelPrefix, status, openedStars);
                break;
            }
            default:
                break;
        }

    }
	
	/* ***********************************************************************
	 * creating of earned and empty stars for opened level 
	 * **********************************************************************/

    private void createLevelStars(Group group, String levelName, String levelPrefix, int stars) {

        // Lays out five stars for an open slot, earned ones first and then empty ones, left to
        // right from j with step dj = dw + sw.
        int j = 0;

        int dw = (int) (3.0f * GameUtils.getCoef());
        float sw = game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("star").getRegionWidth() * closedLvlScaleCoef;
        float sh = game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("star").getRegionHeight() * closedLvlScaleCoef;

        // The start shifts left by 0, 2 or 4 gaps for slots a, b and c. With sw=40, dw=3 and
        // centerStarsBaseX=400, slot b starts at 400 - 100 - 6 = 294, and the stars land at 294,
        // 337, 380, 423 and 466.
        if (levelPrefix.equals("a"))
            j = (int) (leftStarsBaseX - 5.0f * sw / 2.0f - dw * 0);

        if (levelPrefix.equals("b"))
            j = (int) (centerStarsBaseX - 5.0f * sw / 2.0f - dw * 2);

        if (levelPrefix.equals("c"))
            j = (int) (rightStarsBaseX - 5.0f * sw / 2.0f - dw * 4);

        // Raises the row above the background's top, less if it would leave the screen.
        int dy = getStarsYOffset(sh);
        int y = starsBaseY + dy;
        int dj = (int) (dw + sw);

        int i;

        for (i = 1; i <= stars; i++) {

            // Stars of other levels draw normally. Those of the just-opened or last played level
            // fade in through opened_stars_alpha, which rises by 0.005 per draw and is shared by
            // every such star, so five stars drawn per frame reach full opacity in about 40
            // frames. Only the last played level's stars also zoom, and only when
            // LevelsStat.getDifStars() is positive.
            Image starImg = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("star")) {		            	
            	public void draw(Batch batch, float parentAlpha) {		            		
            		if (!getName().equals(justOpndLevelName) && !getName().equals(opndLevelName)) {
            			super.draw(batch, parentAlpha);           			
            		} 
            		else {	            			
            			if (opened_stars_alpha <= 1.0f - STAR_DEL_ALPHA)
            				opened_stars_alpha+=STAR_DEL_ALPHA;
            			else {
            				opened_stars_alpha = 1.0f;
            				scaleCnt = 200;
            			}
            			if (!getName().equals(justOpndLevelName) && LevelsStat.getDifStars() > 0) {	            				
            				setScaleX(STAR_MAX_SCALE - scaleCnt * STAR_DEL_SCALE);
            				setScaleY(STAR_MAX_SCALE - scaleCnt * STAR_DEL_SCALE); 
            				scaleCnt++;
            			}		            			           			
            			super.draw(batch, opened_stars_alpha);	
            		}
            	}			            		
            };

            // Named like the lock so the draw override can match the level; the tap listener never
            // sees stars because they are not touchable.
            starImg.setName(levelName + "Lock");
            starImg.setScaleX(closedLvlScaleCoef);
            starImg.setScaleY(closedLvlScaleCoef);
            starImg.setX(j);
            starImg.setY(y);		        
            // Origin at the scaled center so the zoom grows from the middle of the star.
            starImg.setOriginX(starImg.getWidth() * starImg.getScaleX() / 2.0f);
            starImg.setOriginY(starImg.getHeight() * starImg.getScaleY() / 2.0f);
            starImg.setTouchable(Touchable.disabled);
            group.addActor(starImg);

            j += dj;

        }

        // Empty stars continue from where the earned ones stopped; 3 earned stars give 3 filled
        // and 2 empty.
        for (i = stars + 1; i <= 5; i++) {

            Image starImg = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("starEmpty")) {		            	
            	public void draw(Batch batch, float parentAlpha) {		            		
            		if (!getName().equals(justOpndLevelName) && !getName().equals(opndLevelName)) {
            			super.draw(batch, parentAlpha);	   
            		} 
            		else {	      		            			
            			if (opened_stars_alpha <= 1.0f - STAR_DEL_ALPHA)
    	    				opened_stars_alpha+=STAR_DEL_ALPHA;
    	    			else {
    	    				opened_stars_alpha = 1.0f;
    	    				scaleCnt = 200;
    	    			}
            			if (!getName().equals(justOpndLevelName) && LevelsStat.getDifStars() > 0) {	            				
            				setScaleX(STAR_MAX_SCALE - scaleCnt * STAR_DEL_SCALE);
            				setScaleY(STAR_MAX_SCALE - scaleCnt * STAR_DEL_SCALE); 
            				scaleCnt++;
            			}
            			super.draw(batch, opened_stars_alpha);
            		}
            	}			            		
            };

            starImg.setName(levelName + "Lock");
            starImg.setScaleX(closedLvlScaleCoef);
            starImg.setScaleY(closedLvlScaleCoef);
            starImg.setX(j);
            starImg.setY(y);		        
            starImg.setOriginX(starImg.getWidth() * starImg.getScaleX() / 2.0f);
            starImg.setOriginY(starImg.getHeight() * starImg.getScaleY() / 2.0f);
            starImg.setTouchable(Touchable.disabled);
            group.addActor(starImg);

            j += dj;

        }	

    }
	
	/* ***********************************************************************
	 * creating 300 Points sign 
	 * **********************************************************************/

    private void createLevelMaxPoints(Group group, String levelName, String levelPrefix) {

        // Places the max-points badge centered on the slot's badge anchor, at mid-screen.
        int x = 0;

        if (levelPrefix.equals("a"))
            x = leftMaxPointsBaseX;

        if (levelPrefix.equals("b"))  
            x = centerMaxPointsBaseX;

        if (levelPrefix.equals("c"))
            x = rightMaxPointsBaseX;

        Image pointsImg = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("300points"));
        // Named without "Lock"; because it is not touchable, the tap listener never reads this
        // name.
        pointsImg.setName(levelName);
        pointsImg.setScaleX(closedLvlScaleCoef);
        pointsImg.setScaleY(closedLvlScaleCoef);
        pointsImg.setX((int)(x - pointsImg.getWidth() * pointsImg.getScaleX() / 2.0f));
        pointsImg.setY((int)(maxPointsBaseY - pointsImg.getHeight() * pointsImg.getScaleY() / 2.0f));
        pointsImg.setTouchable(Touchable.disabled);
        group.addActor(pointsImg);

    }
	
	/* ***********************************************************************
	 * creating total stars count for not opened level
	 * **********************************************************************/

    private void createLevelOpenedStars(Group group, String levelName, String levelPrefix, int status, int openedStars) {

        // Draws the stars a locked slot needs as digit images, each taken from the atlas region
        // named by the digit's value. The digit list is walked from its last entry to its first,
        // placed left to right.
        ArrayList<Integer> pointsDigits = LevelsStat.parsePoints(openedStars);
        int digitsCnt = pointsDigits.size();

        int j = 0;
        int dj = 0;
        int digit = 0;

        final float dgw = game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("0").getRegionWidth() * closedLvlScaleCoef;

        int openedStarsBaseX = 0;

        if (levelPrefix.equals("a"))
            openedStarsBaseX = openedLeftStarsBaseX;

        if (levelPrefix.equals("b"))
            openedStarsBaseX = openedCenterStarsBaseX;

        if (levelPrefix.equals("c"))
            openedStarsBaseX = openedRightStarsBaseX;

        // Centers the row by digit count. With dgw=20 and a base of 400, one digit starts at 390,
        // and two digits sit at 380 and 400. Three digits use dj=-2 to tighten the spacing,
        // starting at 400 - 10 + 2 - 20 = 372, then 390 and 408. Any other count leaves j and dj
        // at 0.
        switch (digitsCnt) {  
            case 1: {
                dj = 0;
                j = (int) (openedStarsBaseX - dgw / 2.0f);
                break;
            }
            case 2: {								
                dj = 0;
                j = (int) (openedStarsBaseX - dj / 2.0f - dgw);
                break;
            }
            case 3: {							
                dj = -2;
                j = (int) (openedStarsBaseX - dgw / 2.0f - dj - dgw);
                break;
            }

            default:
                break;        
        }	

        // getOpenedStarsXOffset returns 0, so the spacing stays as set above.
        dj -= getOpenedStarsXOffset();

        for (int i = (digitsCnt - 1); i >= 0; i--) {					
            digit = pointsDigits.get(i); 
            Image openStarImg = null;        				
            // For a status-2 slot, the digits share the lock's fading alpha and draw nothing for
            // levels other than the just-opened one; locked slots use plain images.
            if (status == 2) {
		    		openStarImg = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion(Integer.toString(digit))) {		         				
	            	public void draw(Batch batch, float parentAlpha) {	
	            		if (getName().equals(justOpndLevelName)) {        	
	                    super.draw(batch, opened_lvl_alpha);
	            		}
	            	}
	              };
            }
            else {
        	  openStarImg = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion(Integer.toString(digit))); 
            }	    		
            openStarImg.setName(levelName + "Lock");
            openStarImg.setScaleX(closedLvlScaleCoef);
            openStarImg.setScaleY(closedLvlScaleCoef);
            openStarImg.setX(j);
            openStarImg.setY(openedStarsBaseY);	        
            openStarImg.setTouchable(Touchable.disabled);
            group.addActor(openStarImg);

            // Advances by the unscaled image width plus dj.
            j += openStarImg.getWidth() + dj;

        }							

    }
	
	/* ***********************************************************************
	 * Notification bar creating
	 * **********************************************************************/

    private void createNotificationBar() {

        // Builds the footer: level title, profile and shop buttons with an unread counter, total
        // stars and jettons. The group starts at alpha 0, so nothing shows until
        // showNotificationBar fades it in. The star and jetton rows are aligned to the title,
        // which must therefore be created first.
        notificationBarGroup = new Group();
        notificationBarGroup.setColor(notificationBarGroup.getColor().r, notificationBarGroup.getColor().g, notificationBarGroup.getColor().b, 0.0f);
        stage.addActor(notificationBarGroup);

        createLevelTitle();

        // profile

        final Image profileIcon = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("profile"));
        profileIcon.setScaleX(closedLvlScaleCoef);
        profileIcon.setScaleY(closedLvlScaleCoef);
        // Left of the left star row: x = leftStarsBaseX - leftStarsBaseX/3 (integer division)
        // minus the icon width, nudged by a quarter of GameUtils.prepareXOffset(). y is a third of
        // the icon height above the background's bottom.
        profileIcon.setX((int)(leftStarsBaseX - leftStarsBaseX / 3 - profileIcon.getWidth() * profileIcon.getScaleX() + GameUtils.prepareXOffset() / 4));
        profileIcon.setY((int)(footerMaxY + profileIcon.getHeight() * profileIcon.getScaleY() / 3.0f));
        // touchDown claims the touch only when it starts inside the icon, which makes the icon
        // receive touchUp. The screen changes only if the release is still inside, so sliding off
        // cancels.
        profileIcon.addListener(new InputListener() { 

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {	
                if (pointer > 0) 
                    return false;
                return isInside(x, y, profileIcon);
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) 
                    return;
                if (isInside(x, y, profileIcon)) {
                    toProfileScreen();  
                }
            }

        });
        notificationBarGroup.addActor(profileIcon);

        // The badge shows the sum of unread events and achievements, with artwork chosen by the
        // number of digits: 7 uses mailIndicator, 42 uses mailIndicator2 and 150 uses
        // mailIndicator3.
        int unreadCnt = game.getDBAdapter().getUnreadEventsCnt() + game.getDBAdapter().getUnreadAchievsCnt();
        if (unreadCnt > 0) {

            Image indImage = null;
            if (unreadCnt < 10)
                indImage = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("mailIndicator"));	
            else 
                if (unreadCnt < 100)
                    indImage = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("mailIndicator2"));
                else
                    indImage = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("mailIndicator3"));
            indImage.setScaleX(closedLvlScaleCoef);
            indImage.setScaleY(closedLvlScaleCoef);
            // Overlaps the icon's lower-right corner: x at three quarters of the icon width minus
            // a quarter of the badge width, y at a quarter of the icon height minus three quarters
            // of the badge height.
            indImage.setX((int)(profileIcon.getX() + profileIcon.getWidth() * profileIcon.getScaleX() * 3.0f / 4.0f - indImage.getWidth() * indImage.getScaleX() * 1.0f / 4.0f));
            indImage.setY((int)(profileIcon.getY() + profileIcon.getHeight() * profileIcon.getScaleY() / 4.0f - indImage.getHeight() * indImage.getScaleY() * 3.0f / 4.0f));
            indImage.setTouchable(Touchable.disabled);
            notificationBarGroup.addActor(indImage);

            Label.LabelStyle indFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getShopScreenDescFontPath()), 
                    new Color(StringUtils.darkGrayBit, StringUtils.darkGrayBit, StringUtils.darkGrayBit, 1.0f));
            Label indLbl = new Label(Integer.toString(unreadCnt), indFontStyle);
            // Count label centered on the badge; it is not touchable, so taps reach the profile
            // icon.
            indLbl.setX((int)(indImage.getX() + indImage.getWidth() * indImage.getScaleX() / 2.0f - indLbl.getWidth() / 2.0f));
            indLbl.setY((int)(indImage.getY() + indImage.getHeight() * indImage.getScaleY() / 2.0f - indLbl.getHeight() / 2.0f));
            indLbl.setTouchable(Touchable.disabled);
            notificationBarGroup.addActor(indLbl);

        }

        // shop

        final Image shopIcon = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("shop"));
        shopIcon.setScaleX(closedLvlScaleCoef);
        shopIcon.setScaleY(closedLvlScaleCoef);
        // Mirrors the profile icon: a third of the way from the right star row to the screen edge,
        // shifted left by a quarter of prepareXOffset().
        shopIcon.setX((int)(rightStarsBaseX + (GameUtils.SCREEN_WIDTH - rightStarsBaseX) / 3.0f - GameUtils.prepareXOffset() / 4));
        shopIcon.setY((int)(footerMaxY + shopIcon.getHeight() * shopIcon.getScaleY() / 3.0f));
        shopIcon.addListener(new InputListener() { 

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {	
                if (pointer > 0) 
                    return false;
                return isInside(x, y, shopIcon);
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) 
                    return;
                if (isInside(x, y, shopIcon)) {
                    // Opens the shop at the temporary-items category.
                    toShopScreen(ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS, 0);
                }
            }

        });
        notificationBarGroup.addActor(shopIcon);

        // total stars count

        Image totalStarIcon = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("totalStar"));
        totalStarIcon.setScaleX(closedLvlScaleCoef);
        totalStarIcon.setScaleY(closedLvlScaleCoef);
        // Centered on the profile icon horizontally and on the title's vertical center.
        totalStarIcon.setX((int)(profileIcon.getX() + profileIcon.getWidth() * profileIcon.getScaleX() / 2.0f - totalStarIcon.getWidth() * totalStarIcon.getScaleX() / 2.0f));
        totalStarIcon.setY((int)(levelTitleImg.getY() + levelTitleImg.getHeight() * levelTitleImg.getScaleY() / 2.0f - totalStarIcon.getHeight() * totalStarIcon.getScaleY() / 2.0f));
        totalStarIcon.setTouchable(Touchable.disabled);
        notificationBarGroup.addActor(totalStarIcon);

        Label.LabelStyle totalStarsLblStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getLevelsMapFontPath()), 
                new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
        int totalStarsCnt = game.getDBAdapter().getTotalStars();
        Label totalStarsLbl = new Label(Integer.toString(totalStarsCnt), totalStarsLblStyle);
        // Starts right of the star icon, separated by the width of two spaces in the same font.
        totalStarsLbl.setX((int)(totalStarIcon.getX() + totalStarIcon.getWidth() * totalStarIcon.getScaleX() + 
                StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getLevelsMapFontPath()), "  ")));
        totalStarsLbl.setY((int)(levelTitleImg.getY() + levelTitleImg.getHeight() * levelTitleImg.getScaleY() / 2.0f - totalStarsLbl.getHeight() * totalStarsLbl.getScaleY() / 2.0f));
        totalStarsLbl.setColor(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f);
        notificationBarGroup.addActor(totalStarsLbl);		

        // jettons count

        final Image jettonIcon = new Image(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("jetton"));
        jettonIcon.setScaleX(closedLvlScaleCoef);
        jettonIcon.setScaleY(closedLvlScaleCoef);
        // Centered on the shop icon; its count label ends at the icon's left side, two spaces
        // away.
        jettonIcon.setX((int)(shopIcon.getX() + shopIcon.getWidth() * shopIcon.getScaleX() / 2.0f - jettonIcon.getWidth() * jettonIcon.getScaleX() / 2.0f));
        jettonIcon.setY((int)(levelTitleImg.getY() + levelTitleImg.getHeight() * levelTitleImg.getScaleY() / 2.0f - jettonIcon.getHeight() * jettonIcon.getScaleY() / 2.0f));
        jettonIcon.setTouchable(Touchable.disabled);
        notificationBarGroup.addActor(jettonIcon);

        Label.LabelStyle jettonsLblStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getLevelsMapFontPath()), 
                new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
        int jettonsCnt = game.getDBAdapter().getJettons();
        Label jettonsLbl = new Label(Integer.toString(jettonsCnt), jettonsLblStyle);
        jettonsLbl.setX((int)(jettonIcon.getX() - jettonsLbl.getWidth() * jettonsLbl.getScaleX() - 
                StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getLevelsMapFontPath()), "  ")));
        jettonsLbl.setY((int)(levelTitleImg.getY() + levelTitleImg.getHeight() * levelTitleImg.getScaleY() / 2.0f - jettonsLbl.getHeight() * jettonsLbl.getScaleY() / 2.0f));
        jettonsLbl.setColor(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f);
        notificationBarGroup.addActor(jettonsLbl);		

    }

    /**
     * Creates the title image empty, with zero width and the height of "lvl00title", so it can be
     * placed before changeLevelTitle supplies a region. It sits 5/3 of its height below the
     * background's bottom; if that is under 10, it is centered in the strip below instead. With
     * footerMaxY 50 and height 30, 50 - 50 = 0 is too low, so y becomes 25 - 15 = 10.
     */
    private void createLevelTitle() {		

        levelTitleImg = new Image();
        levelTitleImg.setName(curLevelTitle);
        levelTitleImg.setScaleX(closedLvlScaleCoef);
        levelTitleImg.setScaleY(closedLvlScaleCoef);
        levelTitleImg.setWidth(0);
        levelTitleImg.setHeight(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion("lvl00title").getRegionHeight());
        levelTitleImg.setX((int)(GameUtils.SCREEN_WIDTH / 2.0f - levelTitleImg.getWidth() * levelTitleImg.getScaleX() / 2.0f));
        levelTitleImg.setY((int)(footerMaxY - levelTitleImg.getHeight() * levelTitleImg.getScaleY() * 5.0f / 3.0f));

        if (levelTitleImg.getY() < 10)
            levelTitleImg.setY((int)(footerMaxY / 2.0f - levelTitleImg.getHeight() * levelTitleImg.getScaleY() / 2.0f));

        notificationBarGroup.addActor(levelTitleImg);

    }

    private void changeLevelTitle(String levelName) {

        // Chapter 4 maps to 3 and uses "lvl03title"; chapter 0 keeps "lvl00title".
        levelNum = LevelsStat.getLevelNum(levelName);	
        if (levelNum != 0) {		
            // an even chapter uses the title of the preceding odd one
            if (levelNum % 2 == 0)
                levelNum--;

            // A -1 from getLevelNum is odd, so it passes the even step unchanged, and the title is
            // left as it was.
            if (levelNum == -1)
                return;

        }

        curLevelTitle = "lvl0" + levelNum + "title";	

        // If the atlas has no such region the previous title stays; otherwise the image takes the
        // region's preferred size and is placed as in createLevelTitle.
        if (game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion(curLevelTitle) != null) {

            levelTitleImg.setName(curLevelTitle);
            levelTitleImg.setDrawable(new TextureRegionDrawable(game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()).findRegion(curLevelTitle)));
            levelTitleImg.setScaleX(closedLvlScaleCoef);
            levelTitleImg.setScaleY(closedLvlScaleCoef);
            levelTitleImg.setWidth(levelTitleImg.getPrefWidth());
            levelTitleImg.setHeight(levelTitleImg.getPrefHeight());
            levelTitleImg.setX((int)(GameUtils.SCREEN_WIDTH / 2.0f - levelTitleImg.getWidth() * levelTitleImg.getScaleX() / 2.0f));
            levelTitleImg.setY((int)(footerMaxY - levelTitleImg.getHeight() * levelTitleImg.getScaleY() * 5.0f / 3.0f));

            if (levelTitleImg.getY() < 10)
                levelTitleImg.setY((int)(footerMaxY / 2.0f - levelTitleImg.getHeight() * levelTitleImg.getScaleY() / 2.0f));

        }

    }
	
	/* ***********************************************************************
	 * Get current chapter name from x position of chapter in scrolling pane
	 * **********************************************************************/

    private String findCurLevelName(int cScroll) {

        // Page index from the scroll offset. With SCREEN_WIDTH 800, a scroll of 2400 gives 3 and
        // "lvl03", while a scroll of 2399 in the middle of a swipe still gives 2.
        cnt = (int)(cScroll / GameUtils.SCREEN_WIDTH);
        return "lvl0" + cnt;

    }
	
	/* ***********************************************************************
	 * Get LevelName from x position of chapter in scrolling pane
	 * **********************************************************************/

    private String findLevelNameToReturn(int cScroll) {

        // Slot a of the visible page, handed to the profile and shop screens so they can return to
        // this page.
        cnt = (int)(cScroll / GameUtils.SCREEN_WIDTH);
        return "lvl0" + cnt + "a";		

    } 

    /**
     * Skipped if the bar is already opaque; otherwise the title is updated for the visible page
     * and a 0.3 s fade-in is queued.
     */
    private void showNotificationBar() {
        if (notificationBarGroup != null) {
            if (notificationBarGroup.getColor().a >= 1.0f)
                return;	
            changeLevelTitle(findCurLevelName((int)scrollPane.getScrollX()));			
            notificationBarGroup.addAction(Actions.fadeIn(0.3f));
        }
    }

    /**
     * Same as above, but with the chapter name supplied; posToCurLevel uses it with the remembered
     * chapter.
     */
    private void showNotificationBar(String levelTitle) {
        if (notificationBarGroup != null) {
            if (notificationBarGroup.getColor().a >= 1.0f)
                return;	
            changeLevelTitle(levelTitle);			
            notificationBarGroup.addAction(Actions.fadeIn(0.3f));
        }
    }	

    /**
     * Queues a 0.1 s fade-out unless the bar is already fully transparent.
     */
    private void hideNotificationBar() {
        if (notificationBarGroup != null) {
            if (notificationBarGroup.getColor().a <= 0.0f)
                return;			
            notificationBarGroup.addAction(Actions.fadeOut(0.1f));
        }
    }	

    /**
     * Detaches the group from the stage; createNotificationBar must build a new one before the bar
     * can show again.
     */
    private void removeNotificationBar() {
        if (notificationBarGroup != null) {		
            notificationBarGroup.remove();		
            notificationBarGroup = null;
        }
    }
	
	/* ***********************************************************************
	 * Auto-positioning to the last open chapter
	 * **********************************************************************/

    private void posToCurLevel() {

        // Maps prevLevelName to its page's scroll offset: "lvl05b" gives 5 * SCREEN_WIDTH, while
        // "lvl00x" or any unmatched name gives 0. The scroll is set again every frame until the
        // pane reports that offset. Once it does, the bar shows the chapter title ("lvl05b" minus
        // its last character, "lvl05") and prevLevelName is cleared, so the method stops acting.
        maxScroll = 0;
        curScroll = (int)scrollPane.getScrollX();

        if (prevLevelName != "") {

            if (prevLevelName.equals("lvl01a") || prevLevelName.equals("lvl01b") || prevLevelName.equals("lvl01c"))
                maxScroll = (int) (GameUtils.SCREEN_WIDTH);  	 				  

            if (prevLevelName.equals("lvl02a") || prevLevelName.equals("lvl02b") || prevLevelName.equals("lvl02c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 2;  

            if (prevLevelName.equals("lvl03a") || prevLevelName.equals("lvl03b") || prevLevelName.equals("lvl03c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 3;  

            if (prevLevelName.equals("lvl04a") || prevLevelName.equals("lvl04b") || prevLevelName.equals("lvl04c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 4;  

            if (prevLevelName.equals("lvl05a") || prevLevelName.equals("lvl05b") || prevLevelName.equals("lvl05c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 5;  

            if (prevLevelName.equals("lvl06a") || prevLevelName.equals("lvl06b") || prevLevelName.equals("lvl06c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 6;  

            if (prevLevelName.equals("lvl07a") || prevLevelName.equals("lvl07b") || prevLevelName.equals("lvl07c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 7;  

            if (prevLevelName.equals("lvl08a") || prevLevelName.equals("lvl08b") || prevLevelName.equals("lvl08c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 8;  

            if (prevLevelName.equals("lvl09a") || prevLevelName.equals("lvl09b") || prevLevelName.equals("lvl09c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 9;  

            if (prevLevelName.equals("lvl010a") || prevLevelName.equals("lvl010b") || prevLevelName.equals("lvl010c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 10;  

            if (prevLevelName.equals("lvl011a") || prevLevelName.equals("lvl011b") || prevLevelName.equals("lvl011c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 11;  

            if (prevLevelName.equals("lvl012a") || prevLevelName.equals("lvl012b") || prevLevelName.equals("lvl012c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 12;  

            if (prevLevelName.equals("lvl013a") || prevLevelName.equals("lvl013b") || prevLevelName.equals("lvl013c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 13;  

            if (prevLevelName.equals("lvl014a") || prevLevelName.equals("lvl014b") || prevLevelName.equals("lvl014c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 14;  

            if (prevLevelName.equals("lvl015a") || prevLevelName.equals("lvl015b") || prevLevelName.equals("lvl015c"))
                maxScroll = (int) GameUtils.SCREEN_WIDTH * 15;  

            if (curScroll != maxScroll)
                scrollPane.setScrollX(maxScroll);
            else {
                showNotificationBar(prevLevelName.substring(0, prevLevelName.length() - 1));
                prevLevelName = "";
            }  	

        }

    }	

    /**
     * Passes locale changes only to an open confirm dialog.
     */
    @Override
    public void localeChanged() {
        if (confirmDlgPopup != null)
            confirmDlgPopup.localeChanged();
    }
	
	/* ***********************************************************************
	 * Loading of next screen by chapterNum
	 * **********************************************************************/	

    private void loadNextScreen(String chapterNum) {
        // With no jettons, the no-jettons dialog opens and levelSelected is cleared; chapterNum is
        // cleared when that dialog closes. Port chapters and ordinary levels go to the loading
        // screen, and car-select levels go to the car selection screen first.
        if (game.getDBAdapter().getJettons() < 1) {
            levelSelected = false;
            loadConfirmDialogResources(ConfirmDialogPopup.dlgType.NO_JETTONS, "0", false);
        }
        else {
            if (LevelsStat.isPortChapter(chapterNum)) {
                toLoadingScreen();
            }
            else if (LevelsStat.isCarSelectLevel(chapterNum)) {
                toCarSelectScreen();
            }
            else {
                toLoadingScreen();
            }
        }
    }
	
	/* ***********************************************************************
	 * Loading screen
	 * **********************************************************************/	

    private void toLoadingScreen() {

        // Plays the button sound and stops the menu music before switching; LoadingScreen receives
        // the chosen level name.
        game.getSoundManager().getMenuSoundManager().playPlayBtnSound();
        game.getSoundManager().getMenuSoundManager().stopPlayMainMenuMusic();
        game.setScreen(new LoadingScreen(game, chapterNum, "", "", 0));

    }

    private void toCarSelectScreen() {	

        // Shows the waiting popup, queues car-select resources for the chosen level and lets the
        // loader report back. finish switches screens only if this screen has not been disposed.
        waitingPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
        game.getLoader().loadCarSelectScreenResourcesToManager(chapterNum);

        GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {	

            @Override
            public void finish() {
                if (waitingPopup != null) {
                    waitingPopup.dispose();
                    waitingPopup = null;
                }
                if (game != null) {
                    game.setScreen(new CarSelectScreen(game, chapterNum, true));
                }		
            }

        };

        game.startLoading(listener);

    }
	
	/* ***********************************************************************
	 * Main menu screen
	 * **********************************************************************/	

    private void toMainMenuScreen() {
        // Uses the mode that skips reloading general resources.
        game.setScreen(new MainMenuScreen(game, GameUtils.mainMenuMode.NOT_LOAD_GENERAL_RESOURCES));        
    }       
	
	/* ***********************************************************************
	 * Profile screen
	 * **********************************************************************/

    private void toProfileScreen() {

        // Queues profile resources behind a waiting popup; the profile screen gets slot a of the
        // visible page to return to.
        waitingPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
        game.getLoader().loadProfileScreenResourcesToManager(game.getDBAdapter(), true);

        GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {	

            @Override
            public void finish() {
                if (waitingPopup != null) {
                    waitingPopup.dispose();
                    waitingPopup = null;
                }
                if (game != null) {
                    game.setScreen(new ProfileScreen(game, findLevelNameToReturn((int)scrollPane.getScrollX())));
                }		
            }

        };

        game.startLoading(listener);

    }
	
	/* ***********************************************************************
	 * Shop screen
	 * **********************************************************************/

    private void toShopScreen(final ShopScreen.shopCategoryTypes category, final int itemNum) {

        // Queues shop resources behind a waiting popup. The category and item index are captured
        // for the shop screen, along with the page to return to.
        waitingPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
        game.getLoader().loadShopScreenResourcesToManager(game.getDBAdapter(), true);

        GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {	

            @Override
            public void finish() {
                if (waitingPopup != null) {
                    waitingPopup.dispose();
                    waitingPopup = null;
                }
                if (game != null) {
                    game.setScreen(new ShopScreen(game, 
                            ShopScreen.returnScreenType.LEVELS_MAP, 
                            findLevelNameToReturn((int)scrollPane.getScrollX()), 
                            category,
                            itemNum));
                }		
            }

        };

        game.startLoading(listener);

    }

    private void loadDailyBonusResources() {

        // Loads daily bonus resources behind a waiting popup, then opens the popup if this screen
        // is still alive.
        waitingPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
        game.getLoader().loadDailyBonusPopupResourcesToManager();

        GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {

            @Override
            public void finish() {
                if (waitingPopup != null) {
                    waitingPopup.dispose();
                    waitingPopup = null;
                }

                if (game != null) {
                    toDailyBonusPopup();
                }
            }

        };

        game.startLoading(listener);

    } 

    private void toDailyBonusPopup() {

        // Taking the bonus only raises a flag; update disposes the popup and shows the bar on the
        // next frame.
        DailyBonusPopup.IDailyBonusAcceptListener bonusListener = new DailyBonusPopup.IDailyBonusAcceptListener() {

            @Override
            public void takeDailyBonus() {
                needRemoveDailyBonusPopup = true;	        	
            }

        };

        dailyBonusPopup = new DailyBonusPopup(game, bonusListener);

    }

    private void loadConfirmDialogResources(final ConfirmDialogPopup.dlgType type, final String detail, final boolean loadAllResources) {
        // No waiting popup is shown for this load. gameRef survives dispose setting game to null,
        // so a load that finishes after the screen is gone still unloads the dialog resources
        // instead of opening the dialog.
        game.getLoader().loadConfirmDialogResourcesToManager(loadAllResources);
        final CarParkingGame gameRef = game;

        GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {

            @Override
            public void finish() {
                if (game == null) {
                    gameRef.getLoader().unloadConfirmDialogResourcesFromManager();
                    return;
                }
                toConfirmDialogPopup(type, detail);
            }

        };

        game.startLoading(listener);
    }

    private void toConfirmDialogPopup(ConfirmDialogPopup.dlgType type, String detail) {

        // Either answer asks update to remove the dialog on the next frame; the answer may also
        // open the shop or the market page.
        ConfirmDialogPopup.IConfirmDialogListener listener = new ConfirmDialogPopup.IConfirmDialogListener() {

            @Override
            public void confirmYes(ConfirmDialogPopup.dlgType type, int id, int cnt, int price) {

                needRemoveConfirmDlgPopup = true;

                switch(type) {		    
                    // No jettons leads to the temporary items; the locked-level offer opens
                    // permanent item 16.
                    case NO_JETTONS: {
                        toShopScreen(ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS, 0);
                        break;
                    }
                    case BUY_AMULET_OPEN_LEVELS: {
                        toShopScreen(ShopScreen.shopCategoryTypes.PERMANENT_ITEMS, 16);
                        break;
                    }
                    case RATE: {
                        // Agreeing to rate stores Integer.MAX_VALUE, so the rate dialog no longer
                        // matches any level, then asks the game to open the market page.
                        game.getDBAdapter().setRateLevelFullNum(Integer.MAX_VALUE);
                        game.prepareGotoMarketPage();
                        break;    		    	
                    }
                    default:
                        break;
                }

            }

            @Override
            public void confirmNo(ConfirmDialogPopup.dlgType type) {		

                needRemoveConfirmDlgPopup = true;

                // Answering no to other dialog types needs nothing beyond closing.
                switch(type) {        		    
                    case RATE: {
                        // ask to rate again three levels later
                        game.getDBAdapter().setRateLevelFullNum(game.getDBAdapter().getRateLevelFullNum() + 3);
                        break;
                    }
                    default:
                        break;
                }

            }

        };

        confirmDlgPopup = new ConfirmDialogPopup(game, type, detail, listener);

    }
	
	/* ***********************************************************************
	 * Help methods
	 * **********************************************************************/

    private boolean isInside(float x, float y, Actor a) {
        // Compares local touch coordinates with the unscaled size, which matches the drawn icon
        // while the scale is 1.
        return (0.0f <= x && x <= a.getWidth() && 0.0f <= y && y <= a.getHeight());
    }	
	
	/* ***********************************************************************
	 * InputHandler class methods
	 * **********************************************************************/	

    private class InputHandler extends InputAdapter {

        @Override             
        public boolean keyDown (int keycode) {
            // Both the Android back key and Escape return to the main menu; returning true
            // consumes the key.
            if (keycode == Keys.BACK) {
                toMainMenuScreen();
                return true;
            }
            else if (keycode == Keys.ESCAPE) {
                toMainMenuScreen();
                return true;
            }
            return false;
        }

    }	
	
	/* ***********************************************************************
	 * Defining of Levels Border with left top corner of background (v1x, v1y)
	 * coordinates and right bottom corner (v3x, v3y) coordinates
	 * **********************************************************************/	

    private void defineLevelsBorder() {

        // Slot rectangles are chosen per screen-size group. Each is given as top-left, top-right,
        // bottom-right, bottom-left in texture pixels; for 800x480 the center slot spans x 337 to
        // 463 and y 0 to 364 above the background origin.
        switch (GameUtils.SCREEN_SIZE) {

            case s800x480:
            case s854x480: {
                levelLeftBorder = new LevelBorder(98, 364, 220, 364, 220, 0, 98, 0);
                levelCenterBorder = new LevelBorder(337, 364, 463, 364, 463, 0, 337, 0);
                levelRightBorder = new LevelBorder(580, 364, 702, 364, 702, 0, 580, 0);
                break;
            }

            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
            case s1024x720:
            case s1024x768: {
                levelLeftBorder = new LevelBorder(118, 440, 264, 440, 264, 0, 118, 0);
                levelCenterBorder = new LevelBorder(403, 440, 554, 440, 554, 0, 403, 0);
                levelRightBorder = new LevelBorder(695, 440, 840, 440, 840, 0, 695, 0);
                break;
            }

            default: {
                levelLeftBorder = new LevelBorder(149, 553, 335, 553, 335, 0, 149, 0);
                levelCenterBorder = new LevelBorder(512, 553, 702, 553, 702, 0, 512, 0);
                levelRightBorder = new LevelBorder(879, 553, 1065, 553, 1065, 0, 879, 0);
                break;		         
            }	

        }

    }
	
	/* ***********************************************************************
	 * Getting of level name from level number, x and y click position
	 * **********************************************************************/

    private String getLevelName(String levelNum, float x, float y) {

        // Tests the left, center and right polygons in that order, and the first that contains the
        // point adds its letter: "3" with a point in the center area gives "lvl03b". A point
        // inside none of them returns the number unchanged.
        Vector2 loc = new Vector2(x, y);

        // The vertex list is copied into a libGDX Array for Intersector.isPointInPolygon.
        if (Intersector.isPointInPolygon(new Array<Vector2>(levelLeftBorder.v.toArray(new Vector2[0])), loc)) {
            levelNum = "lvl0" + levelNum + "a";                                    
        } 
        else
            if (Intersector.isPointInPolygon(new Array<Vector2>(levelCenterBorder.v.toArray(new Vector2[0])), loc)) {
                levelNum = "lvl0" + levelNum + "b";                                    
            } 
            else
                if (Intersector.isPointInPolygon(new Array<Vector2>(levelRightBorder.v.toArray(new Vector2[0])), loc)) {
                    levelNum = "lvl0" + levelNum + "c";                                    
                } 

        return levelNum;	

    }	
	
	/* ***********************************************************************
	 * Section contains methods for setting scale coefficients and 
	 * stars positions.
	 * 
	 * ***********************************************************************
	 * Levels background scale coefficients
	 * **********************************************************************/

    private void setBGScaleCoef() {
        // Fixed at 1.0, so backgrounds and polygons use texture pixel sizes.
        bgScaleCoef = 1.0f;
    }
	
	/* ***********************************************************************
	 * Closed levels scale coefficients
	 * **********************************************************************/

    private void setClosedLvlScaleCoef() {
        // Fixed at 1.0 for icons, stars, digits and labels.
        closedLvlScaleCoef = 1.0f;
    }
	
	/* ***********************************************************************
	 * Opened levels stars Y positioning offset
	 * **********************************************************************/

    private int getStarsYOffset(float starH) {

        // Starts at 18 * GameUtils.getCoef() and drops by one until the star row fits under the
        // top of the screen or the offset reaches 0. With coef 1, starsBaseY 430, star height 40
        // and screen height 480, the offset falls from 18 to 10.
        int offset = (int) (18.0f * GameUtils.getCoef());

        if (starsBaseY + offset + starH > GameUtils.SCREEN_HEIGHT) {
            while (starsBaseY + offset + starH > GameUtils.SCREEN_HEIGHT && offset > 0) {
                offset--;
            }
        }

        return offset;

    }   
	
	/* ***********************************************************************
	 * Not opened levels stars x and y scale coefficients
	 * **********************************************************************/

    private float getOpenedStarsXCoef() {

        // Left spread factor for the digit rows and max-points badges: 0.9 for the listed sizes,
        // 0.91 for every other size.
        switch (GameUtils.SCREEN_SIZE) {

            case s800x480:
            case s854x480: {
                return 0.9f;
            }

            case s960x540:
            case s960x640:
            case s976x600: 
            case s1024x600:
            case s1024x720:
            case s1024x768: {
                return 0.9f;
            }

            default: {
                return 0.91f;
            }

        }

    }    

    private float getOpenedStarsYCoef() {
        // Right-side spread factor for the same rows, the same for every screen size.
        return 0.91f;
    } 
	
	/* ***********************************************************************
	 * Not opened levels stars x offset
	 * **********************************************************************/

    private int getOpenedStarsXOffset() {
        // Extra gap removed between digits; 0 leaves the spacing unchanged.
        return 0;
    }   
	
	/* ***********************************************************************
	 * Swipe indicator coefficient
	 * **********************************************************************/

    private float getSwipeIndScaleCoef() {
        // Scale of the swipe indicator; getSwipeIndLineScaleCoef gives the scale of its line, and
        // both are 1.0.
        return 1.0f;
    }

    private float getSwipeIndLineScaleCoef() {
        return 1.0f;
    } 	

}
