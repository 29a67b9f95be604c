/*
 * Builds and runs the game's main menu: a layered background with a scrolling city panorama, a
 * pulsing logo that starts play, and a row of four icon buttons whose settings and share entries
 * open sub-rows through a chain of per-frame animations. The constructor lays out the background,
 * then either shows the logo and buttons at once or first loads resources or a daily bonus popup
 * behind a waiting popup, and loader callbacks finish that setup later. Each update advances the
 * panorama and any running button animation by flipping boolean flags, and present draws the
 * background, buttons, stage and open popups in that order. Input runs through a multiplexer: the
 * stage first for the logo, then an inner handler for keys and button taps.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.camera.SceneCamera;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.MainMenuLoader;
import com.jaltatec.grandparkauto.popup.DailyBonusPopup;
import com.jaltatec.grandparkauto.popup.QuitPopup;
import com.jaltatec.grandparkauto.popup.WaitingPopup;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;

/**
 * The animation flags below are raised by touchUp and advanced once per update call, which ignores
 * deltaTime, so every speed here is per frame rather than per second.
 */
public class MainMenuScreen extends Screen {

	// declare objects
	private Stage stage;
	private SceneCamera camera;
	/**
	 * Draws only the three background layers, whose blend functions are changed in present; batch2
	 * keeps its default blending for the buttons, border and overlay.
	 */
	private SpriteBatch batch;
	private SpriteBatch batch2;
	private InputMultiplexer inputMultiplexer;
	
	private Image logoImage;
	private NinePatch borderPatch;
	
	private Sprite bgSprite;
	private Sprite citySprite;
	private Sprite maskSprite;
	private Sprite storeSprite;
	private Sprite settingsSprite;
	private Sprite shareSprite;
	private Sprite infoSprite;
	private Sprite soundSprite;
	private Sprite vibroSprite;
	private Sprite twitterSprite;
	private Sprite facebookSprite;
	private Sprite rateSprite;
	
	/**
	 * Holds the nine-patch split sizes as x, y, width and height, passed to the NinePatch
	 * constructor as left, right, top and bottom in that order.
	 */
	private Rectangle borderNinepatchRect = new Rectangle();
	
	// popups
	private QuitPopup quitPopup;
	private DailyBonusPopup dailyBonusPopup;
	private WaitingPopup waitPopup;
	
	/**
	 * cityPos and logoPos are offsets inside the background, filled from per-screen-size tables;
	 * the other vectors hold absolute resting positions that each button snaps back to after an
	 * animation.
	 */
	private Vector2 cityPos = new Vector2(0.0f, 0.0f);
	private Vector2 logoPos = new Vector2(0.0f, 0.0f);
	private Vector2 store_pos = new Vector2(0.0f, 0.0f);
	private Vector2 settings_pos = new Vector2(0.0f, 0.0f);
	private Vector2 share_pos = new Vector2(0.0f, 0.0f);
	private Vector2 info_pos = new Vector2(0.0f, 0.0f);
	private Vector2 sound_pos = new Vector2(0.0f, 0.0f);
	private Vector2 vibro_pos = new Vector2(0.0f, 0.0f);
	private Vector2 twitter_pos = new Vector2(0.0f, 0.0f);
	private Vector2 facebook_pos = new Vector2(0.0f, 0.0f);
	private Vector2 rate_pos = new Vector2(0.0f, 0.0f);
	
	/**
	 * Set to 1.0 by setBGScaleCoef and multiplied into every background, logo and button size and
	 * offset.
	 */
	private float bgScaleCoef;
	private int menuX, menuY, menuW, menuH;
	private int maskX, maskY, maskW, maskH;
	private int borderX, borderY, borderW, borderH;
	/**
	 * cityXLimit is the leftmost x the panorama may reach before cityPanoramaAnimation jumps it
	 * back to cityX.
	 */
	private int cityX, cityY, cityW, cityH, cityXLimit;
	private float cCityX;	// current x coordinate of city
	private float cityYOffset;
	private float citySpeed;
	private float setAlpha = 0.1f; // 0.0 ... 1.0
	/**
	 * Step added to setAlpha per present call, so a fade started at 0 reaches 1.0 after about ten
	 * frames and is then clamped.
	 */
	private static final float SET_ALPHA = 0.1f;
	
	private float menu_btn_width;
	private float menu_btn_height;
	private float x, y;
	/**
	 * Units moved per update by every button animation, set in createMenuButtons to SET_SPEED
	 * scaled by GameUtils.getCoef().
	 */
	private float setSpeed;
	/**
	 * Degrees turned per update while settings or share slides, chosen in infoBtnAnimation so the
	 * button turns once over its trip.
	 */
	private float setRotationSpeed;
	private static final float SET_SPEED = 6.0f;
	/**
	 * Margin added on every side of a button's bounds in isInside, so taps slightly outside an
	 * icon still count.
	 */
	private static final float delta_touch = 20*GameUtils.getCoef();
	private GameUtils.menuButtons btnClicked;

	/**
	 * Reused for each touch so touchUp allocates no vector.
	 */
	private Vector3 tempCoords = new Vector3(0.0f,0.0f,0.0f);
	
	// button position editing
	private boolean startSettingsAnimation = false;
	private boolean startShareAnimation = false;
	private boolean showSettingsMenu = false;
	private boolean showShareMenu = false;
	// 1) hide all buttons for menu appearing
	private boolean flyStoreDown = false;
	private boolean flyStoreUp = false;
	/**
	 * Each fly*Down/Up pair is a two-step hop, a short dip below the resting y and then a climb
	 * past the screen top; move*Right/Left slide a button between its own slot and the info slot.
	 */
	private boolean flySettingsDown = false;
	private boolean flySettingsUp = false;
	private boolean moveSettingsRight = false;
	private boolean moveSettingsLeft = false;
	private boolean flyShareDown = false;
	private boolean flyShareUp = false;
	private boolean moveShareRight = false;
	private boolean moveShareLeft = false;
	private boolean flyInfoDown = false;
	private boolean flyInfoUp = false;
	
	private boolean needShowDailyBonusPopup = false;
	/**
	 * Set by the daily bonus accept callback and consumed at the start of the next update, which
	 * disposes the popup and then shows the logo and buttons.
	 */
	private boolean needRemoveDailyBonusPopup = false;

	
public MainMenuScreen(CarParkingGame game, GameUtils.mainMenuMode mode) {
		super(game);

		// unload all previous resources
		game.getLoader().unloadShopScreenResourcesFromManager(game.getDBAdapter(), true);
		game.getLoader().unloadInfoScreenResourcesFromManager();
		game.getLoader().unloadTitlesScreenResourcesFromManager();
		game.getLoader().unloadConfirmDialogResourcesFromManager();
		System.out.println("***main menu\n" + game.getLoader().getDiagnostics());
		// check for daily bonus
		if (DailyBonusPopup.checkTimeForDailyBonus(game.getDBAdapter(), DailyBonusPopup.getTodayDate())) {
				needShowDailyBonusPopup = true;
		}
		
		// Stage and scene camera both use the fixed virtual size SCREEN_WIDTH by SCREEN_HEIGHT;
		// the stretch viewport maps it onto the real display, and touchUp unprojects touches back
		// into these units.
		stage = new Stage(new StretchViewport(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT));
		camera = new SceneCamera(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT);
		
		GameUtils.setupCamera(stage.getCamera());
		GameUtils.setupCamera(camera.getGameCamera());

		// createBG must run before createBGBorder and toStartPlay, since both read menuX, menuY,
		// menuW, menuH and bgScaleCoef set there.
		createBG();
		createBGBorder();
		// Logo and buttons are built now only when nothing has to load first; otherwise a loader
		// callback or update calls toStartPlay later, and until then present skips the buttons
		// because their sprites are still null.
		if (!needShowDailyBonusPopup && !mode.equals(GameUtils.mainMenuMode.LOAD_GENERAL_RESOURCES)) {
			toStartPlay();
		}
		
		// Called with the menu rectangle from createBG; drawBlacken in present and removeBlacken
		// in dispose pair with it.
		blackenScreen(menuX, menuY, menuW, menuH);
		
		batch = new SpriteBatch();
		batch2 = new SpriteBatch();

		inputMultiplexer = new InputMultiplexer();
		// The stage is added first so the logo listener sees touches before InputHandler maps them
		// to the sprite buttons.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(new InputHandler());
		
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Keeps the Android back key from leaving the app, so keyDown can open the quit popup
		// instead.
		Gdx.input.setCatchBackKey(true);
		// In the general-loading mode the bonus resources are queued in the same load, so the
		// bonus branch here only runs for the other modes.
		if (mode.equals(GameUtils.mainMenuMode.LOAD_GENERAL_RESOURCES)) {
			loadGeneralResources();
		} else if (needShowDailyBonusPopup) {
			loadDailyBonusResources();
		}
	}

	@Override
	public void resize(int width, int height) {
	}
	
	@Override
	public void update(float deltaTime) {
		
		// Removal happens here, not inside the popup callback, which only sets the flag; the popup
		// is disposed, its resources unloaded, and then the logo and buttons are created.
		if (needRemoveDailyBonusPopup) {
			needRemoveDailyBonusPopup = false;
			dailyBonusPopup.dispose();
			dailyBonusPopup = null;
			game.getLoader().unloadDailyBonusResourcesFromManager();
			toStartPlay();
		}
		
		// Moves the panorama citySpeed units each call regardless of deltaTime.
		cityPanoramaAnimation();
		
		// Opening settings runs four animations side by side, but each does nothing until its flag
		// is raised by the one before: store hops, then share, then info, then settings slides
		// right to the info slot.
		if (startSettingsAnimation && !showSettingsMenu) {
			storeBtnAnimation();
			shareBtnUpAnimation();
			infoBtnAnimation();
			settingsBtnMoveAnimation();
		}
		// Closing only slides settings back; the hidden buttons snap to their slots once it
		// arrives.
		if (startSettingsAnimation && showSettingsMenu) {
			settingsBtnMoveBackAnimation();
		}
		// Same chain for share, where the settings button hops away instead of share.
		if (startShareAnimation && !showShareMenu) {
			storeBtnAnimation();
			settingsBtnUpAnimation();
			infoBtnAnimation();
			shareBtnMoveAnimation();
		}
		if (startShareAnimation && showShareMenu) {
			shareBtnMoveBackAnimation();
		}
	}

	@Override
	public void present(float deltaTime) {

		// clean screen
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		camera.present();
		
		batch.setProjectionMatrix(camera.getCameraCombined());
		batch.begin();
		// GL_ONE, GL_ZERO writes the city pixels as they are, replacing whatever the buffer held.
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
		citySprite.draw(batch); // general layer
		// GL_ZERO, GL_SRC_COLOR multiplies the city already drawn by the mask colour, so dark mask
		// areas hide the panorama and white areas leave it visible.
		batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_SRC_COLOR);
		maskSprite.draw(batch); // alpha-layer
		// GL_SRC_ALPHA, GL_ONE adds the background weighted by its alpha, so its transparent parts
		// add nothing and the masked city shows through.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE); // overlay
		bgSprite.draw(batch); // overlay layer
		batch.end();
		
		batch2.setProjectionMatrix(camera.getCameraCombined());
		batch2.begin();
		
		// Main row: store and info always fade with setAlpha, while settings and share are opaque
		// except while their own animation runs; the null check covers the time before toStartPlay
		// has created the sprites.
		if (!showSettingsMenu && !showShareMenu) {
			if (storeSprite != null && shareSprite != null && infoSprite != null) {
				
				// After a sub-row closes, the move-back animation leaves setAlpha at 0, so this
				// climb by SET_ALPHA per frame fades the main row back in.
				if (setAlpha < 1.0f) {
					setAlpha += SET_ALPHA;
				}
				if (setAlpha >= 1.0f) {
					setAlpha = 1.0f;
				}
				
				storeSprite.draw(batch2, setAlpha);
				if (!startSettingsAnimation) {
					settingsSprite.draw(batch2);
				} else {
					settingsSprite.draw(batch2, setAlpha);
				}
				if (!startShareAnimation) {
					shareSprite.draw(batch2);
				} else {
					shareSprite.draw(batch2, setAlpha);
				}
				infoSprite.draw(batch2, setAlpha);
			}
		} else if (showSettingsMenu) {
			// The slide sets setAlpha to SET_ALPHA so the sub-row fades in; the move-back
			// animation sets it to 0, which this check keeps at 0 so the sub-row vanishes at once.
			if (setAlpha != 0.0f && setAlpha < 1.0f)
				setAlpha += SET_ALPHA;
			if (setAlpha >= 1.0f)
				setAlpha = 1.0f;
			if (settingsSprite != null) {
				settingsSprite.draw(batch2);
			}
			vibroSprite.draw(batch2, setAlpha);
			soundSprite.draw(batch2, setAlpha);
		} else if (showShareMenu) {
			if (setAlpha != 0.0f && setAlpha < 1.0f) {
				setAlpha += SET_ALPHA;
			}
			if (setAlpha >= 1.0f) {
				setAlpha = 1.0f;
			}
			if (shareSprite != null) {
				shareSprite.draw(batch2);
			}
			twitterSprite.draw(batch2, setAlpha);
			facebookSprite.draw(batch2, setAlpha);
			rateSprite.draw(batch2, setAlpha);
		}
		
		// Drawn after the buttons, so the frame lies over them where they overlap.
		borderPatch.draw(batch2, borderX, borderY, borderW, borderH);
		
		drawBlacken(batch2);
		
		batch2.end();
		
		// The stage, holding the logo, is drawn after batch2 ends and the popups after it, so
		// popups cover everything.
		stage.act(deltaTime);
		stage.draw();
		
		if (quitPopup != null) {
			quitPopup.present(deltaTime);
		}
		if (dailyBonusPopup != null) {
			dailyBonusPopup.present(deltaTime);
		}
		if (waitPopup != null) {
			// The waiting popup receives the loader's current progress on each frame.
			waitPopup.present(deltaTime, game.getLoader().getProgress()); 
		}
	
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// If the bonus became due while paused and no popup is open, the menu is stripped to its
		// background and the bonus loaded; the logo and buttons come back through update once the
		// bonus is taken.
		if (DailyBonusPopup.checkTimeForDailyBonus(game.getDBAdapter(), DailyBonusPopup.getTodayDate()) && 
				dailyBonusPopup == null) {
			needShowDailyBonusPopup = true;
			hideStartPlay();
			loadDailyBonusResources();
		}
	}

	@Override
	public void dispose() {
		logoImage = null;
		borderPatch = null;
		bgSprite = null;
		citySprite = null;
		maskSprite = null;
		storeSprite = null;
		settingsSprite = null;
		shareSprite = null;
		infoSprite = null;
		soundSprite = null;
		vibroSprite = null;
		twitterSprite = null;
		facebookSprite = null;
		rateSprite = null;
		borderNinepatchRect = null;
		cityPos = null;
		logoPos = null;
		store_pos = null;
		settings_pos = null;
		share_pos = null;
		info_pos = null;
		sound_pos = null;
		vibro_pos = null;
		twitter_pos = null;
		facebook_pos = null;
		rate_pos = null;
		btnClicked = null;
		tempCoords = null;
		// Pairs with the blackenScreen call in the constructor.
		removeBlacken();
		if (camera != null) {
			camera.dispose();
			camera = null;
		}
		if (quitPopup != null) {
			quitPopup.dispose();
			quitPopup = null;
		}
		if (dailyBonusPopup != null) {
			dailyBonusPopup.dispose();
			dailyBonusPopup = null;
		}
		if (waitPopup != null) {
			waitPopup.dispose();
			waitPopup = null;
		}
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
		if (batch2 != null) {
			batch2.dispose();
			batch2 = null;
		}
		if (inputMultiplexer != null) {
			inputMultiplexer.clear();
			inputMultiplexer = null;
		}
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		// Loader callbacks that fire after this point check game for null before switching
		// screens.
		game = null;
	}

	private void createBG() {
		setBGScaleCoef(); 		// kind of possible option of screen scaling
		setCityPos();
		setCityYOffset();
		setCitySpeed();
		setBorderNinepatchRect();
		// menu background
		menuW = (int) ((float)game.getLoader()
						.getTexture(MainMenuLoader.getBGTexPath()).getWidth() * bgScaleCoef);
		menuH = (int) ((float)game.getLoader()
						.getTexture(MainMenuLoader.getBGTexPath()).getHeight() * bgScaleCoef);
		// Centres the background on the virtual screen; menuW / 2 is integer division, so for
		// SCREEN_WIDTH 800 and menuW 1001 menuX is 400 - 500 = -100 and the odd pixel falls on the
		// right.
		menuX = (int) (GameUtils.SCREEN_WIDTH / 2.0f - menuW / 2);
		menuY = (int) (GameUtils.SCREEN_HEIGHT / 2.0f - menuH / 2);
		bgSprite = new Sprite(game.getLoader().getTexture(MainMenuLoader.getBGTexPath()));
		bgSprite.setSize(menuW, menuH);
		bgSprite.setPosition(menuX, menuY);
		
		// menu mask
		maskW = (int) ((float)game.getLoader()
				.getTexture(MainMenuLoader.getMenuMaskTexPath()).getWidth() * bgScaleCoef);
		maskH = (int) ((float)game.getLoader()
				.getTexture(MainMenuLoader.getMenuMaskTexPath()).getHeight() * bgScaleCoef);
		// Aligns the mask with the background's top-right corner: their right and top edges
		// coincide.
		maskX = (int) (GameUtils.SCREEN_WIDTH / 2.0f + menuW / 2 - maskW);
		maskY = (int) (GameUtils.SCREEN_HEIGHT / 2.0f + menuH / 2 - maskH);
		maskSprite = new Sprite(game.getLoader().getTexture(MainMenuLoader.getMenuMaskTexPath()));
		maskSprite.setSize(maskW, maskH);
		maskSprite.setPosition(maskX, maskY);
		
		// city panorama
		cityW = game.getLoader()
				.getTexture(MainMenuLoader.getCityTexPath()).getWidth();
		cityH = game.getLoader()
				.getTexture(MainMenuLoader.getCityTexPath()).getHeight();
		cityX = (int) (menuX + cityPos.x);
		// Places the city's top edge at the mask's top edge, then shifts it by the per-size
		// cityYOffset.
		cityY = (int) (maskY + maskH - cityH + cityYOffset);
		citySprite = new Sprite(game.getLoader().getTexture(MainMenuLoader.getCityTexPath()));
		citySprite.setSize(cityW, cityH);
		citySprite.setPosition(cityX, cityY);
		cCityX = cityX;
		// The loop restarts after about half the texture width; for cityW 2000, 2000 * 0.5003 =
		// 1000.6 truncates to 1000, so the limit is cityX - 1000 and at citySpeed 1.1 one loop
		// lasts about 909 updates.
		cityXLimit = cityX - (int) (cityW * 0.5003f);
	}
	
	private void createBGBorder() {
		borderPatch = new NinePatch(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("border"),
				(int)borderNinepatchRect.x,
				(int)borderNinepatchRect.y,
				(int)borderNinepatchRect.width,
				(int)borderNinepatchRect.height);
		
		// The border covers the on-screen part of the background: on each axis the smaller of
		// screen and menu size, starting at 0 when the menu overflows and at menuX or menuY when
		// it is smaller. The y test is written the other way round but chooses the same way.
		borderW = (int) GameUtils.SCREEN_WIDTH <= menuW ? (int) GameUtils.SCREEN_WIDTH : menuW;
		borderH = (int) GameUtils.SCREEN_HEIGHT <= menuH ? (int) GameUtils.SCREEN_HEIGHT : menuH;
		borderX = (int) GameUtils.SCREEN_WIDTH <= menuW ? 0 : menuX;
		borderY = (int) GameUtils.SCREEN_HEIGHT > menuH ? menuY : 0;
	}
	
	private void createLogo() {
		setLogoPos();
		logoImage = new Image(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo"));
		logoImage.setWidth(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo").getRegionWidth() * bgScaleCoef);
		logoImage.setHeight(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo").getRegionHeight() * bgScaleCoef);
		// logoPos is an offset inside the background, scaled by bgScaleCoef and truncated to whole
		// units.
		logoImage.setX((int) (menuX + logoPos.x * bgScaleCoef));
		logoImage.setY((int) (menuY + logoPos.y * bgScaleCoef));
		// fade the logo in, then keep it pulsing
		logoImage.setColor(logoImage.getColor().r, logoImage.getColor().g, logoImage.getColor().b, 0.0f);
		// A centred origin makes the scaleBy pulse shrink and grow around the middle instead of
		// the bottom-left corner.
		logoImage.setOrigin(logoImage.getWidth() / 2.0f, logoImage.getHeight() / 2.0f);
		// Fade in over 0.5 seconds, then loop forever: shrink by 0.1 scale in 0.6 seconds and grow
		// back, one pulse every 1.2 seconds.
		logoImage.addAction(
				Actions.sequence(
						Actions.alpha(1.0f, 0.5f),
						Actions.forever(
								Actions.sequence(
										Actions.scaleBy(-0.1f, -0.1f, 0.6f),
										Actions.scaleBy(0.1f, 0.1f, 0.6f))
								)
						)
				);
		logoImage.addListener(new InputListener() {
			@Override
	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				// Only the first pointer counts; returning true for a touch inside the logo is
				// what makes the stage send the matching touchUp to this listener.
				if (pointer>0) return false;
				
				// x and y arrive in the logo's local coordinates, which is why the Actor overload
				// of isInside tests from 0 to width and height.
				if (isInside(x, y, logoImage) ) {
					return true;
				} else {
					return false;
				}
			}
			
			@Override
	        public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				
				if (pointer>0) return;
				
				// Play starts on release only if the finger is still over the logo, so dragging
				// off cancels it.
				if (isInside(x, y, logoImage) ) {
					// play button click sound effect
					game.getSoundManager().getMenuSoundManager().playPlayBtnSound();
					toLevelsMapScreen();
				}
				return;
			}
		});
		stage.addActor(logoImage);
	}
	
	private void createMenuButtons() {
		storeSprite = new Sprite();
		storeSprite.setRegion(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icStore"));
		// Every button uses the store icon's original size, scaled by bgScaleCoef.
		menu_btn_width = ((game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icStore").originalWidth) * bgScaleCoef);
		menu_btn_height = ((game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icStore").originalHeight) * bgScaleCoef);
		storeSprite.setSize(menu_btn_width, menu_btn_height);
		
		// getMenuBtnsOffset reads menu_btn_width, so it must be called after the size above is
		// set.
		float dt = getMenuBtnsOffset();
		float dx, dy, oy;
		// dx and dy are a quarter of how far the background overflows the screen on each axis,
		// pulling the row toward the visible area; they are 0 when the screen is larger.
		if (GameUtils.SCREEN_WIDTH <= menuW) {
			dx = (menuW - GameUtils.SCREEN_WIDTH) / 4;
		} else {
			dx = 0;
		}
		if (GameUtils.SCREEN_HEIGHT <= menuH) {
			dy = (menuH - GameUtils.SCREEN_HEIGHT) / 4;
		} else {
			dy = 0;
		}
		oy = getMenuBtnsYOffset();
		
		// The four-button row, three gaps of dt included, is centred on three quarters of the menu
		// width. With menuX -100, menuW 1000, width 100 and dt 25 the row is 475 wide, so x = -100
		// + 750 - 237.5 = 412.5 before dx and the right offset are subtracted and the result
		// truncated.
		store_pos.x = (int) (menuX + menuW * 3 / 4 - ( ((menu_btn_width * 4) + (dt * 3) ) / 2) - dx - GameUtils.getRightOffset() / 4.0f);
		// Vertically the row is centred on five sixths of the menu height, then moved by dy, the
		// per-size y offset and a quarter of the bottom offset.
		store_pos.y = (int) (menuY + menuH * 5 / 6 - menu_btn_height / 2 - dy + oy + GameUtils.getBottomOffset() / 4.0f);
		storeSprite.setPosition(store_pos.x, store_pos.y);
		
		settingsSprite = new Sprite();
		settingsSprite.setRegion(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icSettings"));
		settingsSprite.setSize(menu_btn_width, menu_btn_height);
		settings_pos.x = (int) (store_pos.x + menu_btn_width + dt);
		settings_pos.y = store_pos.y;
		settingsSprite.setPosition(settings_pos.x, settings_pos.y);
		// A centred origin lets rotate spin the button in place while it slides.
		settingsSprite.setOrigin(menu_btn_width / 2.0f, menu_btn_height / 2.0f);
		setSpeed = SET_SPEED * GameUtils.getCoef();
		
		shareSprite = new Sprite();
		shareSprite.setRegion(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icShare"));
		shareSprite.setSize(menu_btn_width, menu_btn_height);
		share_pos.x = (int) (settings_pos.x + menu_btn_width + dt);
		share_pos.y = store_pos.y;
		shareSprite.setPosition(share_pos.x, share_pos.y);
		shareSprite.setOrigin(menu_btn_width / 2.0f, menu_btn_height / 2.0f);
		
		infoSprite = new Sprite();
		infoSprite.setRegion(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icInfo"));
		infoSprite.setSize(menu_btn_width, menu_btn_height);
		info_pos.x = (int) (share_pos.x + menu_btn_width + dt);
		info_pos.y = store_pos.y;
		infoSprite.setPosition(info_pos.x, info_pos.y);
		
		// second buttons
		soundSprite = new Sprite();
		// Sound and vibro icons start in the state stored in the settings database.
		if (game.getDBAdapter().isSettingOn("SoundMode")) {
			soundSprite.setRegion(game.getLoader()
					.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icSoundOn"));
		} else {
			soundSprite.setRegion(game.getLoader()
					.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icSoundOff"));
		}
		soundSprite.setSize(menu_btn_width, menu_btn_height);
		// Sub-row buttons reuse main row slots: sound and vibro take the store and settings slots,
		// since settings itself sits in the info slot while this row shows.
		sound_pos.x = store_pos.x;
		sound_pos.y = store_pos.y;
		soundSprite.setPosition(sound_pos.x, sound_pos.y);
		
		vibroSprite = new Sprite();
		if (game.getDBAdapter().isSettingOn("VibroMode")) {
			vibroSprite.setRegion(game.getLoader()
					.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icVibroOn"));
		} else {
			vibroSprite.setRegion(game.getLoader()
					.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icVibroOff"));
		}
		vibroSprite.setSize(menu_btn_width, menu_btn_height);
		vibro_pos.x = (int) (sound_pos.x + menu_btn_width + dt);
		vibro_pos.y = (int) store_pos.y;
		vibroSprite.setPosition(vibro_pos.x, vibro_pos.y);
		
		facebookSprite = new Sprite();
		facebookSprite.setRegion(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icFacebook"));
		facebookSprite.setSize(menu_btn_width, menu_btn_height);
		// Facebook, twitter and rate fill the first three slots; share sits in the fourth while
		// they show.
		facebook_pos.x = store_pos.x;
		facebook_pos.y = store_pos.y;
		facebookSprite.setPosition(facebook_pos.x, facebook_pos.y);
		
		twitterSprite = new Sprite();
		twitterSprite.setRegion(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icTwitter"));
		twitterSprite.setSize(menu_btn_width, menu_btn_height);
		twitter_pos.x = (int) (facebook_pos.x + menu_btn_width + dt);
		twitter_pos.y = store_pos.y;
		twitterSprite.setPosition(twitter_pos.x, twitter_pos.y);
		
		rateSprite = new Sprite();
		rateSprite.setRegion(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icRate"));
		rateSprite.setSize(menu_btn_width, menu_btn_height);
		rate_pos.x = (int) (twitter_pos.x + menu_btn_width + dt);
		rate_pos.y = store_pos.y;
		rateSprite.setPosition(rate_pos.x, rate_pos.y);
	}
	
	private void cityPanoramaAnimation() {
		// When the next step would reach cityXLimit the position first jumps back to cityX, so x
		// stays in the range from just above cityXLimit to cityX - citySpeed.
		if (cCityX - citySpeed <= cityXLimit)
			cCityX = cityX;
		cCityX -= citySpeed;
		citySprite.setPosition(cCityX, cityY);
	}
	
	/**
	 * Hop for the store button: it sinks until more than an eighth of a button height below its
	 * slot, then climbs past the screen top. Once more than a button height above its slot it
	 * raises the down flag of the next button, share for the settings chain or settings for the
	 * share chain.
	 */
	private void storeBtnAnimation() {
		// lines 1, 2: hide store button
		if (storeSprite != null) {
			if (flyStoreDown) {
				y = storeSprite.getY() - setSpeed;
				storeSprite.setPosition(storeSprite.getX(), y);
				if (Math.abs(y - store_pos.y) > menu_btn_height / 8) {
					flyStoreDown = false;
					flyStoreUp = true;
				}
			}
			if (flyStoreUp) {
				y = storeSprite.getY() + setSpeed;
				storeSprite.setPosition(storeSprite.getX(), y);
				if (y > store_pos.y + menu_btn_height) {
					if (startSettingsAnimation) {
						flyShareDown = true;
					}
					if (startShareAnimation) {
						flySettingsDown = true;
					}
				}
				if (y > GameUtils.SCREEN_HEIGHT) {
					flyStoreUp = false;
				}
			}
		}
	}
	
	/**
	 * Slides settings right with negative rotation; on reaching the info slot it snaps there,
	 * clears its rotation and switches to the settings menu state, restarting the sub-row fade at
	 * SET_ALPHA.
	 */
	private void settingsBtnMoveAnimation() {
		// lines 3, 4: move settings button through info button
		if (settingsSprite != null) {
			if (moveSettingsRight) {
				x = settingsSprite.getX() + setSpeed;
				settingsSprite.setPosition(x, settingsSprite.getY());
				settingsSprite.rotate(-setRotationSpeed);
				if (x >= info_pos.x) {
					settingsSprite.setPosition(info_pos.x, info_pos.y);
					settingsSprite.setRotation(0.0f);
					moveSettingsRight = false;
					showSettingsMenu = true;
					startSettingsAnimation = false;
					setAlpha = SET_ALPHA;
				}
			}
		}
	}
	
	/**
	 * setAlpha is forced to 0 each frame, hiding the sub-row, while settings slides back turning
	 * the other way. In the frame it reaches its slot, the hidden buttons snap back, which undoes
	 * the off-screen positions left by their hops.
	 */
	private void settingsBtnMoveBackAnimation() {
		if (settingsSprite != null && storeSprite != null &&
				shareSprite != null && infoSprite != null) {
			setAlpha = 0.0f;
			if (moveSettingsLeft) {
				x = settingsSprite.getX() - setSpeed;
				settingsSprite.setPosition(x, settingsSprite.getY());
				settingsSprite.rotate(setRotationSpeed);
				if (x <= settings_pos.x) {
					settingsSprite.setPosition(settings_pos.x, settings_pos.y);
					settingsSprite.setRotation(0.0f);
					moveSettingsLeft = false;
				}
			}
			if (!moveSettingsLeft) {
				storeSprite.setPosition(store_pos.x, store_pos.y);
				shareSprite.setPosition(share_pos.x, share_pos.y);
				infoSprite.setPosition(info_pos.x, info_pos.y);
				showSettingsMenu = false;
				startSettingsAnimation = false;
			}
		}
	}
	
	/**
	 * Same hop as the store button, used in the share chain; climbing past one button height
	 * starts the info button's hop.
	 */
	private void settingsBtnUpAnimation() {
		// hide settings button
		if (settingsSprite != null) {
			if (flySettingsDown) {
				y = settingsSprite.getY() - setSpeed;
				settingsSprite.setPosition(settingsSprite.getX(), y);
				if (Math.abs(y - settings_pos.y) > menu_btn_height / 8) {
					flySettingsDown = false;
					flySettingsUp = true;
				}
			}
			if (flySettingsUp) {
				y = settingsSprite.getY() + setSpeed;
				settingsSprite.setPosition(settingsSprite.getX(), y);
				if (y > settings_pos.y + menu_btn_height) {
					flyInfoDown = true;
				}
				if (y > GameUtils.SCREEN_HEIGHT) {
					flySettingsUp = false;
				}
			}
		}
	}
	
	/**
	 * Share's hop in the settings chain; like settings in the share chain, it hands over to the
	 * info button.
	 */
	private void shareBtnUpAnimation() {
		// hide share button
		if (shareSprite != null) {
			if (flyShareDown) {
				y = shareSprite.getY() - setSpeed;
				shareSprite.setPosition(shareSprite.getX(), y);
				if (Math.abs(y - share_pos.y) > menu_btn_height / 8) {
					flyShareDown = false;
					flyShareUp = true;
				}
			}
			if (flyShareUp) {
				y = shareSprite.getY() + setSpeed;
				shareSprite.setPosition(shareSprite.getX(), y);
				if (y > share_pos.y + menu_btn_height) {
					flyInfoDown = true;
				}
				if (y > GameUtils.SCREEN_HEIGHT) {
					flyShareUp = false;
				}
			}
		}
	}	
	
	/**
	 * Mirrors settingsBtnMoveAnimation for share, ending in the share menu state.
	 */
	private void shareBtnMoveAnimation() {
		// lines 3, 4: move share button through info button
		if (shareSprite != null) {
			if (moveShareRight) {
				x = shareSprite.getX() + setSpeed;
				shareSprite.setPosition(x, shareSprite.getY());
				shareSprite.rotate(-setRotationSpeed);
				if (x >= info_pos.x) {
					shareSprite.setPosition(info_pos.x, info_pos.y);
					shareSprite.setRotation(0.0f);
					moveShareRight = false;
					showShareMenu = true;
					startShareAnimation = false;
					setAlpha = SET_ALPHA;
				}
			}
		}
	}	
	
	/**
	 * Mirrors settingsBtnMoveBackAnimation for share, restoring store, settings and info.
	 */
	private void shareBtnMoveBackAnimation() {
		if (settingsSprite != null && storeSprite != null &&
				shareSprite != null && infoSprite != null) {
			setAlpha = 0.0f;
			if (moveShareLeft) {
				x = shareSprite.getX() - setSpeed;
				shareSprite.setPosition(x, shareSprite.getY());
				shareSprite.rotate(setRotationSpeed);
				if (x <= share_pos.x) {
					shareSprite.setPosition(share_pos.x, share_pos.y);
					shareSprite.setRotation(0.0f);
					moveShareLeft = false;
				}
			}
			if (!moveShareLeft) {
				storeSprite.setPosition(store_pos.x, store_pos.y);
				settingsSprite.setPosition(settings_pos.x, settings_pos.y);
				infoSprite.setPosition(info_pos.x, info_pos.y);
				showShareMenu = false;
				startShareAnimation = false;
			}
		}
	}
	
	private void infoBtnAnimation() {
		if (infoSprite != null) {
			if (flyInfoDown) {
				y = infoSprite.getY() - setSpeed;
				infoSprite.setPosition(infoSprite.getX(), y);
				if (Math.abs(y - info_pos.y) > menu_btn_height / 8) {
					flyInfoDown = false;
					flyInfoUp = true;
				}
			}
			if (flyInfoUp) {
				y = infoSprite.getY() + setSpeed;
				infoSprite.setPosition(infoSprite.getX(), y);
				if (y > info_pos.y + menu_btn_height) {
					if (startSettingsAnimation) {
						// One full turn over the slide: distance divided by setSpeed is the frame
						// count. With settings 250 units left of info and setSpeed 6 the slide
						// takes about 41.7 frames, turning about 8.64 degrees per frame.
						setRotationSpeed = 360.0f / (Math.abs(settings_pos.x - info_pos.x)/setSpeed);
						moveSettingsRight = true;
					}
					if (startShareAnimation) {
						setRotationSpeed = 360.0f / (Math.abs(share_pos.x - info_pos.x)/setSpeed);
						moveShareRight = true;
					}
				}
				if (y > GameUtils.SCREEN_HEIGHT) {
					flyInfoUp = false;
				}
			}
		}
	}
	
	@Override
	public void localeChanged() {
		// Only the quit and waiting popups are told about a locale change.
		if (quitPopup != null) {
			quitPopup.localeChanged();
		}
		if (waitPopup != null) {
			waitPopup.localeChanged();
		}
	}
	
	/* ------------------------------------------------------------------------------------------------ */
	/* Game logic methods */
	
	private void loadGeneralResources() {
		// Queues general resources, plus bonus resources when due, so one loader run covers both;
		// finish removes the waiting popup and then opens the bonus popup or the menu.
		waitPopup = new WaitingPopup(game, GameUtils.loadingMode.INITIAL_LOADING);
		game.getLoader().loadGeneralResourcesToManager(game.getDBAdapter());
		if (needShowDailyBonusPopup) {
			game.getLoader().loadDailyBonusPopupResourcesToManager();
		}
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {		
			@Override
			public void finish() {
				if (waitPopup != null) {
					waitPopup.dispose();
					waitPopup = null;
				}
				if (needShowDailyBonusPopup) {
					toDailyBonusPopup();
				} else {
					toStartPlay();
				}
			}
		};
		game.startLoading(listener);
	}
	
	private void toStartPlay() {
		// Reached from the constructor, the general loader callback, or update after the bonus is
		// taken; music starts only when sound is enabled.
		createLogo();
		createMenuButtons();
		if (game.getDBAdapter().isSettingOn("SoundMode")) {
			game.getSoundManager().getMenuSoundManager().playMainMenuMusic();
		}
	}
	
	private void hideStartPlay() {
		// Dropping the sprites makes present and whoClicked skip the buttons until toStartPlay
		// runs again, and the menu flags are reset so a rebuilt row starts plain.
		if (logoImage != null) {
			logoImage.remove();
			logoImage = null;
		}
		storeSprite = null;
		settingsSprite = null;
		shareSprite = null;
		infoSprite = null;
		soundSprite = null;
		vibroSprite = null;
		twitterSprite = null;
		facebookSprite = null;
		rateSprite = null;
		showSettingsMenu = false;
		showShareMenu = false;
		startSettingsAnimation = false;
		startShareAnimation = false;
	}
	
	private void toLevelsMapScreen() {
		game.setScreen(new LevelsMapScreen(game, ""));
	}
	
	private void toShopScreen() {
		// Shop resources load behind a waiting popup and the screen switches only when loading
		// ends; this screen's constructor unloads them again on return.
		waitPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
		game.getLoader().loadShopScreenResourcesToManager(game.getDBAdapter(), true);
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {		
			@Override
			public void finish() {
				if (waitPopup != null) {
					waitPopup.dispose();
					waitPopup = null;
				}
				if (game != null) {
					game.setScreen(new ShopScreen(
							game, 
							ShopScreen.returnScreenType.MAIN_MENU, 
							"",
							ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS,
							0));
				}
			}
		};
		game.startLoading(listener);
	}
	
	private void toInfoScreen() {
		// Same pattern as toShopScreen for the info screen.
		waitPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
		game.getLoader().loadInfoScreenResourcesToManager();
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {		
			@Override
			public void finish() {
				if (waitPopup != null) {
					waitPopup.dispose();
					waitPopup = null;
				}
				if (game != null) {
					game.setScreen(new InfoScreen(game));
				}
			}
		};
		game.startLoading(listener);
	}
	
	private void loadDailyBonusResources() {
		// Used when the bonus is due outside the general-loading mode; the popup appears from the
		// loader callback.
		waitPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
		game.getLoader().loadDailyBonusPopupResourcesToManager();
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {		
			@Override
			public void finish() {
				if (waitPopup != null) {
					waitPopup.dispose();
					waitPopup = null;
				}
				toDailyBonusPopup();
			}
		};
		game.startLoading(listener);
	}
	
	private void toDailyBonusPopup() {
		// The accept callback only raises a flag; update does the teardown on its next call.
		DailyBonusPopup.IDailyBonusAcceptListener bonusListener =  new DailyBonusPopup.IDailyBonusAcceptListener() {
			@Override
			public void takeDailyBonus() {
				needRemoveDailyBonusPopup = true;
			}
		};
		needShowDailyBonusPopup = false;
		dailyBonusPopup = new DailyBonusPopup(game, bonusListener);
		if (game.getDBAdapter().isSettingOn("SoundMode")) {
			game.getSoundManager().getMenuSoundManager().playMainMenuMusic();
		}
	}
	
	private void toQuitPopup() {
		// Repeated back or escape presses while the popup is open do nothing.
		if (quitPopup != null) return;
		QuitPopup.IGameQuitListener listener = new QuitPopup.IGameQuitListener() {
			@Override
			public void inGame() {
				// Both callbacks dispose and clear the popup so a later back press can open a new
				// one.
				quitPopup.dispose();
				quitPopup = null;
			}
			
			@Override
			public void quitGame() {
				quitPopup.dispose();
				quitPopup = null;
				Gdx.app.exit();
			}
		};
		quitPopup = new QuitPopup(game, listener);
	}
	
	private GameUtils.menuButtons whoClicked(float x, float y) {
		
		// Only the visible, idle group is tested: the main row when no sub-row is shown or
		// animating, otherwise the settings or share sub-row, so taps during any animation give
		// BTN_NONE. Within a group, earlier checks win where enlarged touch areas overlap.
		if (!showSettingsMenu && !startSettingsAnimation && !showShareMenu && !startShareAnimation) {
			if (isInside(x, y, storeSprite)) {
				return GameUtils.menuButtons.BTN_STORE;
			}
			if (isInside(x, y, settingsSprite)) {
				return GameUtils.menuButtons.BTN_SETTINGS;
			}
			if (isInside(x, y, shareSprite)) {
				return GameUtils.menuButtons.BTN_SHARE;
			}
			if (isInside(x, y, infoSprite)) {
				return GameUtils.menuButtons.BTN_INFO;
			}
		}
		
		if (showSettingsMenu && !startSettingsAnimation) {
			if (isInside(x, y, settingsSprite)) {
				return GameUtils.menuButtons.BTN_SETTINGS;
			}
			if (isInside(x, y, vibroSprite)) {
				return GameUtils.menuButtons.BTN_VIBRO_MODE;
			}
			if (isInside(x, y, soundSprite)) {
				return GameUtils.menuButtons.BTN_SOUND_MODE;
			}
		}
		
		if (showShareMenu && !startShareAnimation) {
			if (isInside(x, y, shareSprite)) {
				return GameUtils.menuButtons.BTN_SHARE;
			}
			if (isInside(x, y, twitterSprite)) {
				return GameUtils.menuButtons.BTN_TWITTER;
			}
			if (isInside(x, y, facebookSprite)) {
				return GameUtils.menuButtons.BTN_FACEBOOK;
			}
			if (isInside(x, y, rateSprite)) {
				return GameUtils.menuButtons.BTN_RATE;
			}
		}
		return GameUtils.menuButtons.BTN_NONE;
	}
	
	private boolean isInside(float x, float y, Sprite sprite) {
		// A null sprite, such as a button not yet created, never matches; otherwise each edge is
		// pushed out by delta_touch.
		if (sprite == null) return false;
		if ( 
				( (sprite.getX() - delta_touch) <= x) && 
				(x <= (sprite.getX() + sprite.getWidth() + delta_touch)) &&
				( (sprite.getY() - delta_touch) <= y) &&
				(y <= (sprite.getY() + sprite.getHeight() + delta_touch)) 
				) return true;
			else return false;
	}
	
	private boolean isInside(float x, float y, Actor actor) {
		// Bounds start at 0 because scene2d listener coordinates are local to the actor.
		if ( 
				( 0 <= x) && 
				(x <= actor.getWidth()) &&
				( 0 <= y) &&
				(y <= actor.getHeight()) 
				) return true;
			else return false;
	}
	
	/**
	 * Receives input the stage did not handle; keys start play or open the quit popup, and taps
	 * are routed to the sprite buttons.
	 */
	private class InputHandler extends InputAdapter {
    	
    	@Override
    	public boolean keyDown (int keycode) {
    		boolean handled = true;
    		
    		// P starts play the same way a tap on the logo does.
    		if ( keycode == Keys.P ) {
    			game.getSoundManager().getMenuSoundManager().playPlayBtnSound();
    			toLevelsMapScreen();
    		} 
    		else if (keycode == Keys.BACK) {
    			toQuitPopup();
    		}
    		else if (keycode == Keys.ESCAPE) { // escape key
    			toQuitPopup();
    		}
    		else {
    			handled = false;
    		}
    		return handled;
    	}
    	

    	@Override
    	public boolean touchUp(int x, int y, int pointer, int button) {
    		
    		// Touches from other pointers are left unhandled.
    		if (pointer>0) return false;
    		
    		boolean handled = false;
    		
    		tempCoords.set(x, y, 0);
    		// Converts screen pixels, y down, into the virtual units the buttons are laid out in.
    		stage.getCamera().unproject(tempCoords);
    		btnClicked = whoClicked(tempCoords.x, tempCoords.y);
    		
    		switch (btnClicked) {
				case BTN_PLAY: {
					// play button click sound effect
					game.getSoundManager().getMenuSoundManager().playPlayBtnSound();
					toLevelsMapScreen();
					break;
				} 
				case BTN_STORE: {
					toShopScreen();
					break;
				}		
				case BTN_SETTINGS: {
					// The first tap starts the hide chain at the store button; a tap while the
					// sub-row is open slides settings back.
					if (!showSettingsMenu) {
						startSettingsAnimation = true;
						flyStoreDown = true;
					} else {
						startSettingsAnimation = true;
						moveSettingsLeft = true;
					} 
					break;
				}		
				case BTN_SOUND_MODE: {
					// Toggles the stored sound setting, swaps the icon and stops or starts the
					// menu music to match.
					if (game.getDBAdapter().isSettingOn("SoundMode")) {
						// turn sound off
						soundSprite.setRegion(game.getLoader()
								.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icSoundOff"));
						game.getSoundManager().getMenuSoundManager().stopPlayMainMenuMusic();
						game.getDBAdapter().setSetting("SoundMode", false);
						game.getSoundManager().setSound(false);
					} else {
						// turn sound on
						soundSprite.setRegion(game.getLoader()
								.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icSoundOn"));
						game.getSoundManager().getMenuSoundManager().playMainMenuMusic();
						game.getDBAdapter().setSetting("SoundMode", true);
						game.getSoundManager().setSound(true);
					}
					break;
				}		
				case BTN_VIBRO_MODE: {
					if (game.getDBAdapter().isSettingOn("VibroMode")) {
						// turn vibration off
						vibroSprite.setRegion(game.getLoader()
								.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icVibroOff"));
						game.getDBAdapter().setSetting("VibroMode", false);
						game.getSoundManager().setVibro(false);
					} else {
						// turn vibration on
						vibroSprite.setRegion(game.getLoader()
								.getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icVibroOn"));
						game.getDBAdapter().setSetting("VibroMode", true);
						game.getSoundManager().setVibro(true);
					}
					break;
				}		
				case BTN_SHARE: {
					if (!showShareMenu) {
						startShareAnimation = true;
						flyStoreDown = true;
					} else {
						startShareAnimation = true;
						moveShareLeft = true;
					}
					break;
				}		
				case BTN_TWITTER: {
					game.preparePostToTwitter("");
					break;
				}		
				case BTN_FACEBOOK: {
					game.preparePostToFacebook("");
					break;
				}		
				case BTN_RATE: {
					game.getDBAdapter().setRateLevelFullNum(Integer.MAX_VALUE);
					game.prepareGotoMarketPage();
					break;
				}		
				case BTN_INFO: {
					toInfoScreen();
					break;
				}		
				case BTN_NONE: {
					break;
				}
				default: break;
			}
    		// Every first-pointer release is reported handled, even when no button was hit.
    		handled = true;
    		return handled;
    	}
    }
	
	private void setBGScaleCoef() {
		// A fixed 1.0 leaves every size and offset multiplied by it unscaled.
		bgScaleCoef = 1.0f;
	}
	
	private void setCityPos() {
		// Screen sizes not listed use the default values.
		switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				cityPos.set(398*bgScaleCoef, 321*bgScaleCoef);
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
				cityPos.set(471*bgScaleCoef, 417*bgScaleCoef);
				break;
			case s1024x720:
			case s1024x768:
				cityPos.set(456*bgScaleCoef, 493*bgScaleCoef);
				break;
			case s1280x720:
				cityPos.set(597*bgScaleCoef, 481*bgScaleCoef);
				break;
			default:
				cityPos.set(633*bgScaleCoef, 530*bgScaleCoef);
		}
	}
	
	private void setCityYOffset() {
		// Vertical nudge of the city, added to cityY in createBG.
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			cityYOffset = 20.0f;
			break;
		case s960x540:
			cityYOffset = 0.0f;
			break;
		case s960x640:
			cityYOffset = 30.0f;
			break;
		case s976x600:
		case s1024x600:
			cityYOffset = 20.0f;
			break;
		case s1024x720:
			cityYOffset = -10.0f;
			break;
		case s1024x768:
			cityYOffset = 0.0f;
			break;
		case s1280x720:
			cityYOffset = 20.0f;
			break;
		default:
			cityYOffset = 0.0f;
			break;
		}
	}
	
	private void setCitySpeed() {
		// Units the panorama moves per update, larger on bigger screens.
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			citySpeed = 1.1f;
			break;
		case s960x540:
		case s960x640:
			citySpeed = 1.2f;
			break;
		case s976x600:
		case s1024x600:
			citySpeed = 1.3f;
			break;
		case s1024x720:
			citySpeed = 1.3f;
			break;
		case s1024x768:
			citySpeed = 1.3f;
			break;
		case s1280x720:
			citySpeed = 1.5f;
			break;
		default:
			citySpeed = 1.5f;
			break;
		}
	}
	
	private void setBorderNinepatchRect() {
		// Split sizes as left, right, top and bottom, larger on bigger screens.
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			borderNinepatchRect.set(13, 13, 11, 11);
			break;
		case s960x540:
			borderNinepatchRect.set(15, 15, 14, 14);
			break;
		case s960x640:
			borderNinepatchRect.set(15, 15, 14, 14);
			break;
		case s976x600:
		case s1024x600:
			borderNinepatchRect.set(15, 15, 14, 14);
			break;
		case s1024x720:
			borderNinepatchRect.set(16, 16, 15, 15);
			break;
		case s1024x768:
			borderNinepatchRect.set(16, 16, 15, 15);
			break;
		case s1280x720:
			borderNinepatchRect.set(18, 18, 17, 17);
			break;
		default:
			borderNinepatchRect.set(19, 19, 18, 18);
			break;
		}
	}
	
	private void setLogoPos() {
		// Offset inside the background, multiplied by bgScaleCoef in createLogo.
		switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				logoPos.set(273.0f, 132.0f);
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
				logoPos.set(324.0f, 190.0f);
				break;
			case s1024x720:
			case s1024x768:
				logoPos.set(305.0f, 238.0f);
				break;
			case s1280x720:
				logoPos.set(410.0f, 198.0f);
				break;
			default:
				logoPos.set(437.0f, 230.0f);
				break;
		}
	}
	
	private float getMenuBtnsOffset() {
		// Gap between buttons as a fraction of the button width; with a width of 100 it is 20 on
		// 800x480 and 50 on sizes not listed.
		float offset;
		switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
			{
				offset = (menu_btn_width / 5.0f);
				break;
			}
		
			case s960x540:
			case s976x600:
			{
				offset = (menu_btn_width / 4.0f);
				break;
			}
			case s960x640:
			case s1024x600:
			{
				offset = (menu_btn_width / 3.5f);
				break;
			}
			case s1024x720:
			case s1024x768:
			{
				offset = (menu_btn_width / 4.0f);
				break;
			}
			default:
			{
				offset = (menu_btn_width / 2.0f);
				break;
			}
		}
		return offset;
	}
	
	private int getMenuBtnsYOffset() {
		// The starting 10 is always replaced, since every branch assigns, with 0 for sizes not
		// listed.
		int yOffset = 10;
		switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
			{
				yOffset = 15;
				break;
			}
			case s960x540:
			{
				yOffset = 10;
				break;
			}
			case s1280x720:
			{
				yOffset = 10;
				break;
			}
			default:
			{
				yOffset = 0;
				break;
			}
		}
		return yOffset;
	}
	
}
