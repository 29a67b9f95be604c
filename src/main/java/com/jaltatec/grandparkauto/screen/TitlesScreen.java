/*
 * Plays an animated credits sequence over a centred background and then hands off to the main
 * menu. The constructor unloads level resources, builds a stage, and queues the first action; from
 * there each step starts the next from a run() callback. Mask5 fades out, the logo fades in, and
 * then four info panels each fade in, hold and fade out before their corner mask fades. After the
 * last panel, back/escape handling, a logo tap listener and panel tap listeners are enabled, and a
 * tapped panel replays alone. The logo's exit animation sets loadMainMenu, which update() consumes
 * to switch screens.
 */
package com.jaltatec.grandparkauto.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.jaltatec.grandparkauto.utils.GameUtils.SCREEN_HEIGHT;
import static com.jaltatec.grandparkauto.utils.GameUtils.SCREEN_SIZE;
import static com.jaltatec.grandparkauto.utils.GameUtils.SCREEN_WIDTH;
import static com.jaltatec.grandparkauto.utils.GameUtils.setupCamera;
import static com.jaltatec.grandparkauto.utils.StringUtils.grayBBit;
import static com.jaltatec.grandparkauto.utils.StringUtils.grayGBit;
import static com.jaltatec.grandparkauto.utils.StringUtils.grayRBit;
import static com.jaltatec.grandparkauto.utils.StringUtils.whiteBit;
import static com.jaltatec.grandparkauto.utils.StringUtils.yellowBBit;
import static com.jaltatec.grandparkauto.utils.StringUtils.yellowGBit;
import static com.jaltatec.grandparkauto.utils.StringUtils.yellowRBit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.MainMenuLoader;
import com.jaltatec.grandparkauto.loaders.TitlesLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class TitlesScreen extends Screen{

	private SpriteBatch batch;
	private Stage stage;
	
	private InputMultiplexer inputMultiplexer;
	
	/**
	 * Reused as a NinePatch inset holder: x, y, width and height carry the left, right, top and
	 * bottom insets, not a real rectangle.
	 */
	private Rectangle borderNinepatchRect = new Rectangle();
	
	private Image bgImage;
	private Image logoImage;
	private Image borderImage;
	private Image mask1Image;
	private Image mask2Image;
	private Image mask3Image;
	private Image mask4Image;
	private Image mask5Image;
	
	private Group gr1;
	private Group gr2;
	private Group gr3;
	private Group gr4;
	
	/**
	 * Multiplier applied to every atlas region size and every per-screen-size offset;
	 * setBGScaleCoef sets it to 1.
	 */
	private float bgScaleCoef;
	private int borderW;
	private int borderH;
	private int borderX;
	private int borderY;
	/**
	 * Size and bottom-left corner of the centred background image; every mask, label and logo
	 * position is computed relative to menuX/menuY.
	 */
	private int menuW;
	private int menuH;
	private int menuX;
	private int menuY;
	private int mask1W;
	private int mask1H;
	private int mask1X;
	private int mask1Y;
	private int mask2W;
	private int mask2H;
	private int mask2X;
	private int mask2Y;
	private int mask3W;
	private int mask3H;
	private int mask3X;
	private int mask3Y;
	private int mask4W;
	private int mask4H;
	private int mask4X;
	private int mask4Y;
	private int mask5W;
	private int mask5H;
	private int mask5X;
	private int mask5Y;
	
	/**
	 * Offsets in background pixels, filled by setLogoPos and setMask5Pos for the current
	 * SCREEN_SIZE before use.
	 */
	private Vector2 logoPos = new Vector2();
	private Vector2 mask5Pos = new Vector2();
	
	private Label.LabelStyle whiteFontStyle;
	private Label.LabelStyle yellowFontStyle;
	private Label.LabelStyle grayFontStyle;
	
	private BitmapFont font;
	
	/**
	 * Set from an action callback while the stage acts and cleared in update(), so the screen
	 * switch happens once and outside the action chain.
	 */
	private boolean loadMainMenu = false;
	
	private LocaleUtils localeUtils;
	
	/**
	 * Built once in prepareInfoPanels and attached or detached as a set, so the same instances
	 * must be kept for removeListener to find them.
	 */
	private InputListener infoPanel1Listener;
	private InputListener infoPanel2Listener;
	private InputListener infoPanel3Listener;
	private InputListener infoPanel4Listener;
	
	
	public TitlesScreen(CarParkingGame game) {
		super(game);

		// Level resources and the level definition are released first, before this screen loads
		// anything of its own.
		game.getLoader().unloadLevelResourcesFromManager(game.getDBAdapter(), game.getLevelDef());
		game.levelDefDispose();
		
		System.out.println(game.getLoader().getDiagnostics());
		
		// Music starts only if it is not already playing and the "SoundMode" setting is on, so
		// returning here does not restart a running track.
		if (!game.getSoundManager().getMenuSoundManager().isPlayingMainMenuMusic() && game.getDBAdapter().isSettingOn("SoundMode")) game.getSoundManager().getMenuSoundManager().playMainMenuMusic();
		
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		// The stretch viewport maps the fixed SCREEN_WIDTH x SCREEN_HEIGHT space onto the window,
		// so all positions below are in those virtual units.
		stage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT));
		setupCamera(stage.getCamera());
		// Order matters: createBG sets bgScaleCoef and the menu rectangle that later steps read,
		// and prepareInfoPanels must create the font and styles before the mask5 callback chain
		// reaches createInfoPanel1.
		createBG();
		prepareInfoPanels();
		createInfoPanelsBG();
		createBGBorder();
		// Covers exactly the background's rectangle using the menu bounds just computed.
		blackenScreen(menuX, menuY, menuW, menuH);
		
		batch = new SpriteBatch();
		
		inputMultiplexer = new InputMultiplexer();
		// Only the stage receives input at first; the key handler is added when the whole sequence
		// finishes.
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Lets the Android back key reach this app's processors instead of leaving the app.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void update(float deltaTime) {

		// The flag is cleared before switching so a second update() cannot start another
		// transition.
		if (loadMainMenu) {
			loadMainMenu = false;
			toMainMenuScreen();
		}

	}

	@Override
	public void present(float deltaTime) {
		
		// Only the colour buffer is cleared; nothing here uses depth.
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if(stage != null) {
			stage.act(deltaTime);
			stage.draw();
		}
		
		// The batch uses the stage camera's matrix so the overlay is drawn in the same virtual
		// coordinates as the stage actors.
		batch.setProjectionMatrix(stage.getCamera().combined);
		batch.begin();
		drawBlacken(batch);
		batch.end();
		
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		
		if(bgImage != null) {
			bgImage = null;
		}
		
		if(borderImage != null) {
			borderImage = null;
		}
		
		if(logoImage != null) {
			// Pending action chains are cleared so their run() callbacks, which reference this
			// screen's fields, no longer advance.
			if(logoImage.getActions() != null) logoImage.getActions().clear();
			logoImage = null;
		}
		
		if(mask1Image != null) {
			if(mask1Image.getActions() != null) mask1Image.getActions().clear();
			mask1Image = null;
		}
		
		if(mask2Image != null) {
			if(mask2Image.getActions() != null) mask2Image.getActions().clear();
			mask2Image = null;
		}
		
		if(mask3Image != null) {
			if(mask3Image.getActions() != null) mask3Image.getActions().clear();
			mask3Image = null;
		}
		
		if(mask4Image != null) {
			if(mask4Image.getActions() != null) mask4Image.getActions().clear();
			mask4Image = null;
		}
		
		mask5Image = null;
		
		whiteFontStyle = null;
		yellowFontStyle = null;
		grayFontStyle = null;
		
		infoPanel1Listener = null;
		infoPanel2Listener = null;
		infoPanel3Listener = null;
		infoPanel4Listener = null;
		
		// Each group's actions are cleared and then its child labels and images are removed before
		// the reference is dropped.
		if(gr1 != null) {
			if(gr1.getActions() != null) gr1.getActions().clear();
			gr1.clear();
			gr1 = null;
		}
		
		if(gr2 != null) {
			if(gr2.getActions() != null) gr2.getActions().clear();
			gr2.clear();
			gr2 = null;
		}

		if(gr3 != null) {
			if(gr3.getActions() != null) gr3.getActions().clear();
			gr3.clear();
			gr3 = null;
		}
		
		if(gr4 != null) {
			if(gr4.getActions() != null) gr4.getActions().clear();
			gr4.clear();
			gr4 = null;
		}
		
		if(inputMultiplexer != null) {
			inputMultiplexer.clear();
			inputMultiplexer = null;
		}
		
		if(stage != null) {
			// Disposing the stage also releases the batch the stage created for itself; the
			// separate batch field is disposed below.
			stage.dispose();
			stage = null;
		}
		
		removeBlacken();
		
		font = null;
		
		if(batch != null) {
			batch.dispose();
			batch = null;
		}
		
		borderNinepatchRect = null;
		logoPos = null;
		mask5Pos = null;
		localeUtils = null;
		
		game = null;

	}
	
	// ===================================================================
	// Private methods
	// ===================================================================
	
	private void createBG() {
		// Scale is fixed at 1 before any size is derived from it.
		setBGScaleCoef();
		menuW = (int) (game.getLoader().getTexture(TitlesLoader.getBGTexPath()).getWidth()*bgScaleCoef);
		menuH = (int) (game.getLoader().getTexture(TitlesLoader.getBGTexPath()).getHeight()*bgScaleCoef);
		// Centres the background. With an 800x480 virtual screen and a 1000x600 texture, menuX =
		// 400 - 500 = -100 and menuY = 240 - 300 = -60; menuW/2 is integer division, so odd widths
		// round down.
		menuX = (int) (SCREEN_WIDTH/2f - menuW/2);
		menuY = (int) (SCREEN_HEIGHT/2f - menuH/2);
		
		bgImage = new Image(game.getLoader().getTexture(TitlesLoader.getBGTexPath()));
		bgImage.setWidth(menuW);
		bgImage.setHeight(menuH);
		bgImage.setX(menuX);
		bgImage.setY(menuY);
		stage.addActor(bgImage);
	}
	
	private void createBGBorder() {
		// Fills the inset values for the current SCREEN_SIZE bucket before the NinePatch is built
		// from them.
		setBorderNinepatchRect();
		
		// The border is clipped to the visible area. With an 800-wide screen and a 1000-wide
		// background, borderW = 800 and borderX = 0; with a 700-wide background, borderW = 700 and
		// borderX = menuX = 50.
		borderW = (int)SCREEN_WIDTH <= menuW ? (int)SCREEN_WIDTH : menuW;
		borderH = (int)SCREEN_HEIGHT <= menuH ? (int)SCREEN_HEIGHT : menuH;
		borderX = (int)SCREEN_WIDTH <= menuW ? 0 : menuX;
		borderY = (int)SCREEN_HEIGHT <= menuH ? 0 : menuY;
		
		// The four rectangle fields are passed as the NinePatch left, right, top and bottom insets
		// in that order.
		NinePatch borderNP = new NinePatch(game.getLoader().getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("border"), (int)borderNinepatchRect.x, (int)borderNinepatchRect.y, (int)borderNinepatchRect.width, (int)borderNinepatchRect.height);
		
		borderImage = new Image(borderNP);
		borderImage.setWidth(borderW);
		borderImage.setHeight(borderH);
		borderImage.setX(borderX);
		borderImage.setY(borderY);
		// Added after the masks, so the border draws on top of them.
		stage.addActor(borderImage);
	}
	
	private void createLogo() {
		setLogoPos();
		logoImage = new Image(game.getLoader().getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo"));
		logoImage.setWidth(game.getLoader().getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo").getRegionWidth()*bgScaleCoef);
		logoImage.setHeight(game.getLoader().getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo").getRegionHeight()*bgScaleCoef);
		// Logo position is the background's corner plus the per-size offset scaled by bgScaleCoef,
		// truncated to whole pixels.
		logoImage.setX( (int) (menuX + logoPos.x * bgScaleCoef));
		logoImage.setY((int) ( menuY + logoPos.y * bgScaleCoef));
		// A centred origin makes the later scaleTo grow the logo around its middle instead of its
		// lower-left corner.
		logoImage.setOrigin(logoImage.getWidth()/2f, logoImage.getHeight()/2f);
		// Alpha starts at 0 so the fadeIn below begins from invisible.
		logoImage.setColor(logoImage.getColor().r, logoImage.getColor().g, logoImage.getColor().b, 0);
		// Starts 0.5 s after creation, fades in over 0.5 s, and only then creates the first info
		// panel, continuing the chain begun by mask5.
		logoImage.addAction(sequence(delay(0.5f), fadeIn(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				createInfoPanel1(whiteFontStyle, yellowFontStyle, grayFontStyle);
			}
		})));
		stage.addActor(logoImage);
	}
	
	private void logoFinalAnimation() {
		// Waits 0.5 s, then grows the logo to 4x while fading it out over 0.3 s, and only after
		// both finish asks update() for the menu switch.
		logoImage.addAction(sequence(delay(0.5f), parallel(scaleTo(4f, 4f, 0.3f), fadeOut(0.3f)), run(new Runnable() {
			
			@Override
			public void run() {
				loadMainMenu = true;
			}
		})));
	}
	
	private void addLogoListener() {
		logoImage.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// Returning true claims the touch so this listener also receives touchUp; only the
				// first pointer inside the logo's bounds is claimed.
				return (pointer <= 0) ? isInside(x, y, logoImage) : false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer <= 0) {

					// Requires release inside the logo, so dragging off it before letting go does
					// not leave the screen.
					if (isInside(x, y, logoImage)) {
						logoFinalAnimation();
					}
				}
			}
		});
	}
	
	private void createInfoPanelsBG() {
		
		// Each mask takes its atlas region size scaled by bgScaleCoef and is pinned to one corner
		// of the background: mask1 top-left, mask2 top-right, mask3 bottom-right, mask4
		// bottom-left.
		mask1W = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask1").getRegionWidth()*bgScaleCoef);
		mask1H = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask1").getRegionHeight()*bgScaleCoef);
		mask1X = menuX;
		// Top alignment: with menuY 0, menuH 480 and a 200-pixel-high mask, mask1Y = 280.
		mask1Y = menuY + menuH - mask1H;
		
		mask1Image = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask1"));
		mask1Image.setWidth(mask1W);
		mask1Image.setHeight(mask1H);
		mask1Image.setX(mask1X);
		mask1Image.setY(mask1Y);
		stage.addActor(mask1Image);
		
		mask2W = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask2").getRegionWidth()*bgScaleCoef);
		mask2H = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask2").getRegionHeight()*bgScaleCoef);
		// Right alignment subtracts the region width from the background's right edge; this equals
		// mask2W.
		mask2X = menuX + menuW - (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask2").getRegionWidth()*bgScaleCoef);
		mask2Y = menuY + menuH - mask2H;
		
		mask2Image = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask2"));
		mask2Image.setWidth(mask2W);
		mask2Image.setHeight(mask2H);
		mask2Image.setX(mask2X);
		mask2Image.setY(mask2Y);
		stage.addActor(mask2Image);
		
		mask3W = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask3").getRegionWidth()*bgScaleCoef);
		mask3H = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask3").getRegionHeight()*bgScaleCoef);
		mask3X = menuX + menuW - (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask3").getRegionWidth()*bgScaleCoef);
		mask3Y = menuY;
		
		mask3Image = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask3"));
		mask3Image.setWidth(mask3W);
		mask3Image.setHeight(mask3H);
		mask3Image.setX(mask3X);
		mask3Image.setY(mask3Y);
		stage.addActor(mask3Image);
		
		mask4W = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask4").getRegionWidth()*bgScaleCoef);
		mask4H = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask4").getRegionHeight()*bgScaleCoef);
		mask4X = menuX;
		mask4Y = menuY;
		
		mask4Image = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask4"));
		mask4Image.setWidth(mask4W);
		mask4Image.setHeight(mask4H);
		mask4Image.setX(mask4X);
		mask4Image.setY(mask4Y);
		stage.addActor(mask4Image);
		
		// Mask5's offset must be set before its position is derived from mask5Pos below.
		setMask5Pos();
		
		mask5W = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask5").getRegionWidth()*bgScaleCoef);
		mask5H = (int)( game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask5").getRegionHeight()*bgScaleCoef);
		mask5X = (int) (menuX + mask5Pos.x*bgScaleCoef);
		mask5Y = (int) (menuY + mask5Pos.y*bgScaleCoef);
		
		mask5Image = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("mask5"));
		mask5Image.setWidth(mask5W);
		mask5Image.setHeight(mask5H);
		mask5Image.setX(mask5X);
		mask5Image.setY(mask5Y);
		
		// The whole sequence starts here: 0.5 s delay, 0.5 s fade, then createLogo, so the logo
		// appears about 1 s after the screen is built.
		mask5Image.addAction(sequence(delay(0.5f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				createLogo();
			}
		})));
		stage.addActor(mask5Image);
	}
	
	private void mask1FadeInAnimation() {
		// Resetting alpha to 0 makes the replay fade start from transparent even though the mask
		// was already faded out.
		mask1Image.setColor(mask1Image.getColor().r, mask1Image.getColor().g, mask1Image.getColor().b, 0);
		// Replay path: once the mask is fully back, the matching panel is shown again.
		mask1Image.addAction(sequence(fadeIn(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				infoPanel1Animation();
			}
		})));
	}
	
	private void mask1FadeOutAnimation() {
		// End of a replay: after the mask fades away, tap listeners for all four panels are
		// reattached.
		mask1Image.addAction( sequence( fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				addInfoPanelsListeners();
			}
		} ) ));
	}
	
	private void mask1FadeOutAnimationChain() {
		// First-pass path: after panel 1 and its mask fade, panel 2 is created.
		mask1Image.addAction( sequence( fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				createInfoPanel2(whiteFontStyle, yellowFontStyle, grayFontStyle);
			}
		} ) ));
	}
	
	private void mask2FadeInAnimation() {
		mask2Image.setColor(mask2Image.getColor().r, mask2Image.getColor().g, mask2Image.getColor().b, 0);
		mask2Image.addAction(sequence(fadeIn(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				infoPanel2Animation();
			}
		})));
	}
	
	private void mask2FadeOutAnimation() {
		mask2Image.addAction( sequence( fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				addInfoPanelsListeners();
			}
		} ) ));
	}
	
	/**
	 * First-pass path: hands on to panel 3.
	 */
	private void mask2FadeOutAnimationChain() {
		mask2Image.addAction( sequence( fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				createInfoPanel3(whiteFontStyle, yellowFontStyle, grayFontStyle);
			}
		} ) ));
	}
	
	private void mask3FadeInAnimation() {
		mask3Image.setColor(mask3Image.getColor().r, mask3Image.getColor().g, mask3Image.getColor().b, 0);
		mask3Image.addAction(sequence(fadeIn(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				infoPanel3Animation();
			}
		})));
	}
	
	private void mask3FadeOutAnimation() {
		mask3Image.addAction( sequence( fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				addInfoPanelsListeners();
			}
		} ) ));
	}
	
	/**
	 * First-pass path: hands on to panel 4.
	 */
	private void mask3FadeOutAnimationChain() {
		mask3Image.addAction( sequence( fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				createInfoPanel4(whiteFontStyle, yellowFontStyle, grayFontStyle);
			}
		} ) ));
	}
	
	private void mask4FadeInAnimation() {
		mask4Image.setColor(mask4Image.getColor().r, mask4Image.getColor().g, mask4Image.getColor().b, 0);
		mask4Image.addAction(sequence(fadeIn(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				infoPanel4Animation();
			}
		})));
	}
	
	private void mask4FadeOutAnimation() {
		mask4Image.addAction( sequence( fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				addInfoPanelsListeners();
			}
		} ) ));
	}
	
	/**
	 * Last step of the first pass. Each panel step lasts 0.5 + 0.5 + 2 + 0.5 + 0.5 = 4 s after the
	 * logo's 2 s, so input is enabled about 18 s after the screen opens.
	 */
	private void mask4FadeOutAnimationChain() {
		mask4Image.addAction( sequence( fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				// Keys are handled only from this point, after the stage in the multiplexer.
				inputMultiplexer.addProcessor(new InputHandler());
				addLogoListener();
				addInfoPanelsListeners();
			}
		} ) ));
	}
	
	/**
	 * Back and Escape both start the logo exit animation and consume the key; L swaps the locale
	 * between English and Russian.
	 */
	private class InputHandler extends InputAdapter {

    	@Override
    	public boolean keyDown(int keycode) {
    		
    		if(keycode == Keys.BACK) {
    			logoFinalAnimation();
    			return true;
    		} else if(keycode == Keys.ESCAPE) {
    			logoFinalAnimation();
    			return true;
    		}
    		
    		if(keycode == Keys.L) {
    			// Any locale other than English switches to English; only English switches to
    			// Russian.
    			if(GameUtils.getCurLocale().getFullName().equals("English")) {
    				 GameUtils.setCurLocale("Russian");
    			} else {
    				 GameUtils.setCurLocale("English");
    			}
    			// The game is notified after the locale is stored; the key is still reported as
    			// unhandled by the return below.
    			game.localeChanged();
    		}
	    		
    		return false;
    	}
    	
    }
	
	private void prepareInfoPanels() {
		// This font is used only for measuring the width of a space in the layout code; labels get
		// their fonts through the styles.
		font = game.getLoader().getFont("data/font/impact.ttf", FontLoader.getTitlesScreenFontSize());
		// Integer positions keep glyphs aligned to whole pixels, matching the int-truncated label
		// coordinates.
		font.setUseIntegerPositions(true);
		
		// All three styles share the same font and size and differ only in colour.
		whiteFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getTitlesScreenFontSize()), new Color(whiteBit, whiteBit, whiteBit, 1));
		yellowFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getTitlesScreenFontSize()), new Color(yellowRBit, yellowGBit, yellowBBit, 1));
		grayFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getTitlesScreenFontSize()), new Color(grayRBit, grayGBit, grayBBit, 1));
		
		// Listeners are created here but attached only when the first pass ends, so panels cannot
		// be tapped during it.
		createInfoPanelsListeners();
	}
	
	private void createInfoPanel1(Label.LabelStyle whiteFontStyle, Label.LabelStyle yellowFontStyle, Label.LabelStyle grayFontStyle) {
		gr1 = new Group();
		
		Label nameLbl = new Label(localeUtils.getGraphicsName(), whiteFontStyle);
		// The first label is placed at the per-size offset from the background corner; every other
		// actor in the panel is laid out relative to it.
		nameLbl.setPosition((int)(menuX + getMask1NamePos().x*bgScaleCoef), (int)(menuY + getMask1NamePos().y*bgScaleCoef));
		gr1.addActor(nameLbl);
		
		Label surnameLbl = new Label(localeUtils.getGraphicsSurname(), yellowFontStyle);
		// The surname follows the name on the same line, separated by one space width.
		surnameLbl.setPosition((int)(nameLbl.getX() + nameLbl.getWidth() + StringUtils.getTextWidth(font, " ")), (int)nameLbl.getY());
		gr1.addActor(surnameLbl);
		
		// Created before the diamond because the diamond's x depends on this label's width.
		Label task1Lbl = new Label(localeUtils.getTitlesConcepting(), grayFontStyle);
		
		Image romb1Img = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb"));
		romb1Img.setWidth(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionWidth()*bgScaleCoef);
		romb1Img.setHeight(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionHeight()*bgScaleCoef);
		// The diamond column sits two space widths right of where task1 will end, since task1
		// starts at the name's x.
		romb1Img.setX((int)(nameLbl.getX() + task1Lbl.getWidth() + StringUtils.getTextWidth(font, " ")*2));
		// One and a half diamond heights below the surname line: with height 20 and surname y 400,
		// the diamond goes to y 370.
		romb1Img.setY((int)(surnameLbl.getY()-romb1Img.getHeight()*3/2f));
		gr1.addActor(romb1Img);
		
		// Vertically centred on the first diamond and left-aligned with the name.
		task1Lbl.setPosition((int)nameLbl.getX(), (int)(romb1Img.getY() + romb1Img.getHeight()/2f - task1Lbl.getHeight()/2f));
		gr1.addActor(task1Lbl);
		
		Image romb2Img = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb"));
		romb2Img.setWidth(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionWidth()*bgScaleCoef);
		romb2Img.setHeight(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionHeight()*bgScaleCoef);
		romb2Img.setX((int)romb1Img.getX());
		// Each further diamond steps down another 1.5 heights, so in the example it lands at y
		// 340.
		romb2Img.setY((int)(romb1Img.getY()-romb2Img.getHeight()*3/2f));
		gr1.addActor(romb2Img);
		
		Label task2Lbl = new Label(localeUtils.getTitlesAnimation(), grayFontStyle);
		// Right-aligned to end two space widths left of the second diamond.
		task2Lbl.setPosition((int)(romb2Img.getX() - StringUtils.getTextWidth(font, " ")*2 - task2Lbl.getWidth()), 
				(int)(romb2Img.getY() + romb2Img.getHeight()/2f - task2Lbl.getHeight()/2f));
		gr1.addActor(task2Lbl);
		
		Label task3Lbl = new Label(localeUtils.getTitlesGraphics(), grayFontStyle);
		// Labels right of the diamonds start two space widths past each diamond's right edge.
		task3Lbl.setPosition((int)(romb1Img.getX() + romb1Img.getWidth() + StringUtils.getTextWidth(font, " ")*2), 
				(int)(romb1Img.getY() + romb1Img.getHeight()/2f - task3Lbl.getHeight()/2f));
		gr1.addActor(task3Lbl);
		
		Label task4Lbl = new Label(localeUtils.getTitlesSound(), grayFontStyle);
		task4Lbl.setPosition((int)(romb2Img.getX() + romb2Img.getWidth() + StringUtils.getTextWidth(font, " ")*2), 
				(int)(romb2Img.getY() + romb2Img.getHeight()/2f - task4Lbl.getHeight()/2f));
		gr1.addActor(task4Lbl);
		
		// The animation is queued before the group joins the stage; alpha is set to 0 first so the
		// group never shows at full opacity.
		infoPanel1AnimationChain();
		stage.addActor(gr1);
	}
	
	private void infoPanel1Animation() {
		gr1.setColor(gr1.getColor().r, gr1.getColor().g, gr1.getColor().b, 0);
		// Replay path: 0.5 s wait, 0.5 s fade-in, 2 s hold, 0.5 s fade-out, then mask1 fades and
		// listeners return.
		gr1.addAction(sequence(delay(0.5f), fadeIn(0.5f), delay(2f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				mask1FadeOutAnimation();
			}
		})));
	}
	
	private void infoPanel1AnimationChain() {
		gr1.setColor(gr1.getColor().r, gr1.getColor().g, gr1.getColor().b, 0);
		// First-pass path with the same timing, but finishing by moving on to panel 2.
		gr1.addAction(sequence(delay(0.5f), fadeIn(0.5f), delay(2f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				mask1FadeOutAnimationChain();
			}
		})));
	}
	
	private void createInfoPanel2(Label.LabelStyle whiteFontStyle, Label.LabelStyle yellowFontStyle, Label.LabelStyle grayFontStyle) {
		gr2 = new Group();
		
		Label nameLbl = new Label(localeUtils.getDeveloperName(), whiteFontStyle);
		nameLbl.setPosition((int)(menuX + getMask2NamePos().x*bgScaleCoef), (int)(menuY + getMask2NamePos().y*bgScaleCoef));
		gr2.addActor(nameLbl);
		
		Label surnameLbl = new Label(localeUtils.getDeveloperSurname(), yellowFontStyle);
		surnameLbl.setPosition((int)(nameLbl.getX() + nameLbl.getWidth() + StringUtils.getTextWidth(font, " ")), (int)nameLbl.getY());
		gr2.addActor(surnameLbl);
		
		Image romb1Img = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb"));
		romb1Img.setWidth(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionWidth()*bgScaleCoef);
		romb1Img.setHeight(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionHeight()*bgScaleCoef);
		// In this panel the diamonds are right-aligned under the surname's right edge and each
		// label sits to their left.
		romb1Img.setX((int)( surnameLbl.getX() + surnameLbl.getWidth() - romb1Img.getWidth()));
		romb1Img.setY((int)(surnameLbl.getY()-romb1Img.getHeight()*3/2f));
		gr2.addActor(romb1Img);
		
		Label task1Lbl = new Label(localeUtils.getTitlesDevelopment(), grayFontStyle);
		task1Lbl.setPosition((int)(romb1Img.getX() - StringUtils.getTextWidth(font, " ")*2 - task1Lbl.getWidth()), 
				(int)(romb1Img.getY() + romb1Img.getHeight()/2f - task1Lbl.getHeight()/2f));
		gr2.addActor(task1Lbl);

		Image romb2Img = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb"));
		romb2Img.setWidth(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionWidth()*bgScaleCoef);
		romb2Img.setHeight(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionHeight()*bgScaleCoef);
		romb2Img.setX((int)( surnameLbl.getX() + surnameLbl.getWidth() - romb2Img.getWidth()));
		romb2Img.setY((int)(romb1Img.getY()-romb2Img.getHeight()*3/2f));
		gr2.addActor(romb2Img);

		Label task2Lbl = new Label(localeUtils.getTitlesConcepting(), grayFontStyle);
		task2Lbl.setPosition((int)(romb2Img.getX() - StringUtils.getTextWidth(font, " ")*2 - task2Lbl.getWidth()), 
				(int)(romb2Img.getY() + romb2Img.getHeight()/2f - task2Lbl.getHeight()/2f));
		gr2.addActor(task2Lbl);
		
		Image romb3Img = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb"));
		romb3Img.setWidth(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionWidth()*bgScaleCoef);
		romb3Img.setHeight(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionHeight()*bgScaleCoef);
		romb3Img.setX((int)( surnameLbl.getX() + surnameLbl.getWidth() - romb3Img.getWidth()));
		romb3Img.setY((int)(romb2Img.getY()-romb3Img.getHeight()*3/2f));
		gr2.addActor(romb3Img);
		
		Label task3Lbl = new Label(localeUtils.getTitlesTesting(), grayFontStyle);
		task3Lbl.setPosition((int)(romb3Img.getX() - StringUtils.getTextWidth(font, " ")*2 - task3Lbl.getWidth()), 
				(int)(romb3Img.getY() + romb3Img.getHeight()/2f - task3Lbl.getHeight()/2f));
		gr2.addActor(task3Lbl);

		infoPanel2AnimationChain();
		stage.addActor(gr2);
	}
	
	private void infoPanel2Animation() {
		gr2.setColor(gr2.getColor().r, gr2.getColor().g, gr2.getColor().b, 0);
		// Replay timing matches panel 1; ends by re-enabling the panel listeners via mask2.
		gr2.addAction(sequence(delay(0.5f), fadeIn(0.5f), delay(2f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				mask2FadeOutAnimation();
			}
		})));
	}
	
	private void infoPanel2AnimationChain() {
		gr2.setColor(gr2.getColor().r, gr2.getColor().g, gr2.getColor().b, 0);
		// First-pass timing; ends by moving on to panel 3 via mask2.
		gr2.addAction(sequence(delay(0.5f), fadeIn(0.5f), delay(2f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				mask2FadeOutAnimationChain();
			}
		})));
	}
	
	private void createInfoPanel3(Label.LabelStyle whiteFontStyle, Label.LabelStyle yellowFontStyle, Label.LabelStyle grayFontStyle) {
		gr3 = new Group();
		
		Label name1Lbl = new Label(localeUtils.getManagerName(), whiteFontStyle);
		name1Lbl.setPosition((int)(menuX + getMask3NamePos().x*bgScaleCoef), (int)(menuY + getMask3NamePos().y*bgScaleCoef));
		gr3.addActor(name1Lbl);
		
		Label surname1Lbl = new Label(localeUtils.getManagerSurname(), yellowFontStyle);
		surname1Lbl.setPosition((int)(name1Lbl.getX() + name1Lbl.getWidth() + StringUtils.getTextWidth(font, " ")), (int)name1Lbl.getY());
		gr3.addActor(surname1Lbl);
		
		Image romb1Img = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb"));
		romb1Img.setWidth(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionWidth()*bgScaleCoef);
		romb1Img.setHeight(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionHeight()*bgScaleCoef);
		
		// The second surname goes on the line above the first, with both right edges aligned.
		Label surname2Lbl = new Label(localeUtils.getTeamleadSurname(), yellowFontStyle);
		surname2Lbl.setPosition((int)(surname1Lbl.getX() + surname1Lbl.getWidth() - surname2Lbl.getWidth()), 
				(int)(surname1Lbl.getY() + surname1Lbl.getHeight()));
		gr3.addActor(surname2Lbl);
		
		Label name2Lbl = new Label(localeUtils.getTeamleadName(), whiteFontStyle);
		// The second name and then the "&" are placed leftwards from the second surname, each two
		// space widths apart.
		name2Lbl.setPosition((int)(surname2Lbl.getX() - StringUtils.getTextWidth(font, " ")*2 - name2Lbl.getWidth()), 
				(int)surname2Lbl.getY());
		gr3.addActor(name2Lbl);
		
		Label amperLbl = new Label("&", yellowFontStyle);
		amperLbl.setPosition((int)(name2Lbl.getX() - StringUtils.getTextWidth(font, " ")*2 - amperLbl.getWidth()), 
				(int)surname2Lbl.getY());
		gr3.addActor(amperLbl);
		
		// Unlike other panels, this diamond goes above the text block, a third of its height above
		// the upper line.
		romb1Img.setX((int)(surname1Lbl.getX() + surname1Lbl.getWidth() - romb1Img.getWidth()));
		romb1Img.setY((int)( surname2Lbl.getY()+surname2Lbl.getHeight() + romb1Img.getHeight()/3f));
		gr3.addActor(romb1Img);
		
		Label task1Lbl = new Label(localeUtils.getTitlesMotivation(), grayFontStyle);
		task1Lbl.setPosition((int)(romb1Img.getX() - StringUtils.getTextWidth(font, " ")*2 - task1Lbl.getWidth()), 
				(int)(romb1Img.getY() + romb1Img.getHeight()/2f - task1Lbl.getHeight()/2f));
		gr3.addActor(task1Lbl);

		infoPanel3AnimationChain();
		stage.addActor(gr3);
	}
	
	private void infoPanel3Animation() {
		gr3.setColor(gr3.getColor().r, gr3.getColor().g, gr3.getColor().b, 0);
		// Replay timing matches the other panels; ends by re-enabling listeners via mask3.
		gr3.addAction(sequence(delay(0.5f), fadeIn(0.5f), delay(2f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				mask3FadeOutAnimation();
			}
		})));
	}
	
	private void infoPanel3AnimationChain() {
		gr3.setColor(gr3.getColor().r, gr3.getColor().g, gr3.getColor().b, 0);
		// First-pass timing; ends by moving on to panel 4 via mask3.
		gr3.addAction(sequence(delay(0.5f), fadeIn(0.5f), delay(2f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				mask3FadeOutAnimationChain();
			}
		})));
	}
	
	private void createInfoPanel4(Label.LabelStyle whiteFontStyle, Label.LabelStyle yellowFontStyle, Label.LabelStyle grayFontStyle) {
		gr4 = new Group();
		
		Label nameLbl = new Label(localeUtils.getSoundName(), whiteFontStyle);
		nameLbl.setPosition((int)(menuX + getMask4NamePos().x*bgScaleCoef), (int)(menuY + getMask4NamePos().y*bgScaleCoef));
		gr4.addActor(nameLbl);
		
		Label surnameLbl = new Label(localeUtils.getSoundSurname(), yellowFontStyle);
		surnameLbl.setPosition((int)(nameLbl.getX() + nameLbl.getWidth() + StringUtils.getTextWidth(font, " ")), (int)nameLbl.getY());
		gr4.addActor(surnameLbl);
		
		Image romb1Img = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb"));
		romb1Img.setWidth(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionWidth()*bgScaleCoef);
		romb1Img.setHeight(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionHeight()*bgScaleCoef);
		// Same right-aligned diamond column as panel 2, with two rows instead of three.
		romb1Img.setX((int)( surnameLbl.getX() + surnameLbl.getWidth() - romb1Img.getWidth()));
		romb1Img.setY((int)(surnameLbl.getY()-romb1Img.getHeight()*3/2f));
		gr4.addActor(romb1Img);
		
		Label task1Lbl = new Label(localeUtils.getTitlesSound(), grayFontStyle);
		task1Lbl.setPosition((int)(romb1Img.getX() - StringUtils.getTextWidth(font, " ")*2 - task1Lbl.getWidth()), 
				(int)(romb1Img.getY() + romb1Img.getHeight()/2f - task1Lbl.getHeight()/2f));
		gr4.addActor(task1Lbl);
		
		Image romb2Img = new Image(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb"));
		romb2Img.setWidth(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionWidth()*bgScaleCoef);
		romb2Img.setHeight(game.getLoader().getTextureAtlas(TitlesLoader.getTitlesAtlasPath()).findRegion("romb").getRegionHeight()*bgScaleCoef);
		romb2Img.setX((int)( surnameLbl.getX() + surnameLbl.getWidth() - romb2Img.getWidth()));
		romb2Img.setY((int)(romb1Img.getY()-romb2Img.getHeight()*3/2f));
		gr4.addActor(romb2Img);
		
		Label task2Lbl = new Label(localeUtils.getTitlesMusic(), grayFontStyle);
		task2Lbl.setPosition((int)(romb2Img.getX() - StringUtils.getTextWidth(font, " ")*2 - task2Lbl.getWidth()), 
				(int)(romb2Img.getY() + romb2Img.getHeight()/2f - task2Lbl.getHeight()/2f));
		gr4.addActor(task2Lbl);
		
		infoPanel4AnimationChain();
		stage.addActor(gr4);
	}
	
	private void infoPanel4Animation() {
		gr4.setColor(gr4.getColor().r, gr4.getColor().g, gr4.getColor().b, 0);
		// Replay timing; ends by re-enabling listeners via mask4.
		gr4.addAction(sequence(delay(0.5f), fadeIn(0.5f), delay(2f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				mask4FadeOutAnimation();
			}
		})));
	}
	
	private void infoPanel4AnimationChain() {
		gr4.setColor(gr4.getColor().r, gr4.getColor().g, gr4.getColor().b, 0);
		// First-pass timing; ends with mask4's chain step, which enables input.
		gr4.addAction(sequence(delay(0.5f), fadeIn(0.5f), delay(2f), fadeOut(0.5f), run(new Runnable() {
			
			@Override
			public void run() {
				mask4FadeOutAnimationChain();
			}
		})));
	}
	
	private void createInfoPanelsListeners() {
		infoPanel1Listener = new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// All four listeners are removed first so no other panel can start a replay until
				// this one finishes and mask*FadeOutAnimation reattaches them.
				removeInfoPanelsListeners();
				mask1FadeInAnimation();
				// The base InputListener result is returned, so the touch is not claimed and no
				// touchUp follows.
				return super.touchDown(event, x, y, pointer, button);
			}
		};
		
		infoPanel2Listener = new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				removeInfoPanelsListeners();
				mask2FadeInAnimation();
				return super.touchDown(event, x, y, pointer, button);
			}
		};
		
		infoPanel3Listener = new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				removeInfoPanelsListeners();
				mask3FadeInAnimation();
				return super.touchDown(event, x, y, pointer, button);
			}
		};
		
		infoPanel4Listener = new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				removeInfoPanelsListeners();
				mask4FadeInAnimation();
				return super.touchDown(event, x, y, pointer, button);
			}
		};
	}
	
	/**
	 * Requires all four groups to exist, which holds only after the first pass has created panel
	 * 4.
	 */
	private void addInfoPanelsListeners() {
		gr1.addListener(infoPanel1Listener);
		gr2.addListener(infoPanel2Listener);
		gr3.addListener(infoPanel3Listener);
		gr4.addListener(infoPanel4Listener);
	}
	
	private void removeInfoPanelsListeners() {
		gr1.removeListener(infoPanel1Listener);
		gr2.removeListener(infoPanel2Listener);
		gr3.removeListener(infoPanel3Listener);
		gr4.removeListener(infoPanel4Listener);
	}
	
	// ===================================================================
	// Override methods from super class
	// ===================================================================

	@Override
	public void localeChanged() {
		// Fetched again so the rebuilt labels use the newly selected language's strings.
		localeUtils = LocaleUtilsManager.getLocaleUtils();

		// Clearing the stage drops every actor and pending action, so the sequence restarts from
		// the beginning.
		if(stage != null) stage.clear();
		if(inputMultiplexer != null) {
			inputMultiplexer.clear();
			// The key handler is dropped here and returns only when the restarted sequence reaches
			// its last step.
			inputMultiplexer.addProcessor(stage);
		}
		
		// Rebuild in the same order as the constructor, since each step relies on values set by
		// the one before.
		createBG();
		prepareInfoPanels();
		createInfoPanelsBG();
		createBGBorder();
	}
	
	// ===================================================================
	// Transitions to screens
	// ===================================================================
    
    private void toMainMenuScreen() {
    	// The main menu is told not to load the general resources again.
    	game.setScreen(new MainMenuScreen(game, GameUtils.mainMenuMode.NOT_LOAD_GENERAL_RESOURCES));
    }
    
    // ===================================================================
    // Utility and common methods
    // ===================================================================

    private boolean isInside(float x, float y, Actor a) {
		// x and y are in the actor's own coordinates, so the test is against 0..width and
		// 0..height; with a 200x100 logo, (250, 50) is outside.
		return (0 <= x && x <= a.getWidth()) && (0 <= y && y <= a.getHeight());
    }
	
    // ===================================================================
 	// Scaling methods
 	// ===================================================================
    
    private void setBGScaleCoef() {
		bgScaleCoef = 1;
    }
	
	private void setBorderNinepatchRect() {
		// Screen sizes are grouped into buckets that share one set of insets; any size not listed
		// falls to the default values.
		switch(SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			borderNinepatchRect.set(13f, 13f, 11f, 11f);
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			borderNinepatchRect.set(15f, 15f, 14f, 14f);
			break;
		case s1024x720:
		case s1024x768:
			borderNinepatchRect.set(16f, 16f, 15f, 15f);
			break;
		default:
			borderNinepatchRect.set(19f, 19f, 18f, 18f);
			break;
		}
	}
	
	private void setLogoPos() {
		// The same size buckets as the inset table; offsets are in unscaled background pixels.
		switch(SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			logoPos.set(305f, 130f);
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			logoPos.set(370f, 190f);
			break;
		case s1024x720:
		case s1024x768:
			logoPos.set(347f, 240f);
			break;
		default:
			logoPos.set(500f, 225f);
			break;
		}
	}
	
	/**
	 * A new vector is returned on each call, and callers call this twice, once per axis.
	 */
	private Vector2 getMask1NamePos() {
		switch(SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return new Vector2(70f, 408f);
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			return new Vector2(65f, 523f);
		case s1024x720:
		case s1024x768:
			return new Vector2(50f, 624f);
		default:
			return new Vector2(128f, 665f);
		}
	}
	
	private Vector2 getMask2NamePos() {
		switch(SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return new Vector2(580f, 368f);
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			return new Vector2(695f, 478f);
		case s1024x720:
		case s1024x768:
			return new Vector2(692f, 624f);
		default:
			return new Vector2(930f, 615f);
		}
	}
	
	private Vector2 getMask3NamePos() {
		switch(SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return new Vector2(453f, 40f);
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			return new Vector2(535f, 81f);
		case s1024x720:
		case s1024x768:
			return new Vector2(515f, 81f);
		default:
			return new Vector2(748f, 108f);
		}
	}
	
	private Vector2 getMask4NamePos() {
		switch(SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			return new Vector2(70f, 178f);
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			return new Vector2(65f, 250f);
		case s1024x720:
		case s1024x768:
			return new Vector2(50f, 354f);
		default:
			return new Vector2(128f, 314f);
		}
	}
	
	/**
	 * Mask5 uses the same size buckets; its offset is scaled by bgScaleCoef in createInfoPanelsBG.
	 */
	private void setMask5Pos() {
		switch(SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			mask5Pos.set(268f, 57f);
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			mask5Pos.set(320f, 97f);
			break;
		case s1024x720:
		case s1024x768:
			mask5Pos.set(286f, 121f);
			break;
		default:
			mask5Pos.set(427f, 105f);
			break;
		}
	}

}
