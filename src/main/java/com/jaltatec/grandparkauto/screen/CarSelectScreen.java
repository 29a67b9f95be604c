/*
 * Shows three cars side by side so the player can pick one before a level, each in a paint colour
 * that a swipe can cycle. The constructor cuts each car texture into upper and lower halves per
 * colour, lays out three sprite stacks and a scene2d Stage of stat labels read from per-car XML
 * files, and wires up gestures and the back key. A fling starts a per-panel fold animation that
 * present() advances one step per frame. A tap records the car, colour image key and bonus, and
 * update() switches to the loading screen once no popup is open. Confirm and waiting popups are
 * drawn after everything else and block that switch while they exist.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.XmlReader;
import com.jaltatec.grandparkauto.camera.SceneCamera;
import com.jaltatec.grandparkauto.loaders.CarSelectLoader;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.LevelsMapLoader;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.popup.WaitingPopup;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;
import com.jaltatec.grandparkauto.widget.SwipeIndicatorHorizontal;
import com.jaltatec.grandparkauto.widget.SwipeIndicatorVertical;

import com.badlogic.gdx.utils.SerializationException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarSelectScreen extends Screen {
	/**
	 * Number of colours per car: CARS_CHOICE_CNT1 normally, CARS_CHOICE_CNT2 when the purchase
	 * checked in the constructor exists; createCarImgs cuts that many regions from each texture.
	 */
	private static final int CARS_CHOICE_CNT1 = 2;
	private static final int CARS_CHOICE_CNT2 = 6;
	/**
	 * Range of sprite A's vertical scale during a fold: it runs from MAX_SCALE down through zero
	 * to MIN_SCALE, ending fully mirrored.
	 */
	private static final float MIN_SCALE = -1.f;
	private static final float MAX_SCALE = 1.f;
	/**
	 * Scale step applied once per drawn frame while a panel animates. About ten steps reach the
	 * midpoint and about twenty the end, so a fold lasts a number of frames rather than a fixed
	 * time.
	 */
	private static final float DEL_SCALE = 0.1f;
	private static final float MIN_ALPHA = 0.f;
	private static final float MAX_ALPHA = 1.f;
	/**
	 * The colour-purchase popup opens only when a random float in [0,1) is at least this value,
	 * which is about a 35% chance whenever the other conditions allow it.
	 */
	private static final float COLOR_POPUP_PROBABILITY = 0.65f;
	/**
	 * Margin in world units, 20 times GameUtils.getCoef(), added on every side of a sprite's
	 * bounds by isInside.
	 */
	private static final float delta_touch = 20 * GameUtils.getCoef();
	
	/**
	 * Which of the three columns createCarPanel is laying out; it picks the horizontal coefficient
	 * and the gap offset.
	 */
	private enum panelType {
		LEFT,
		CENTER,
		RIGHT
	}
	
	/**
	 * Set by rememberSelectedCar on a tap; update() turns it into a screen switch once both
	 * strings below are non-empty and no popup exists.
	 */
	private boolean carSelected = false;
	private String selectedCarFilePath = "";
	private String selectedCarImage = "";
	/**
	 * Bonus of the tapped car, copied from CarSelectLoader and passed on to the loading screen.
	 */
	private int selectedCarBonus = 0;
	/**
	 * Per-panel vertical scale and draw alpha of sprite A; the present*CarPanel methods apply them
	 * every frame and the swipe animations change them.
	 */
	private float imgLeftA_scale = MAX_SCALE;
	private float imgLeftA_alpha = MAX_ALPHA;
	private float imgCenterA_scale = MAX_SCALE;
	private float imgCenterA_alpha = MAX_ALPHA;
	private float imgRightA_scale = MAX_SCALE;
	private float imgRightA_alpha = MAX_ALPHA;
	/**
	 * Index into the panel's region lists of the colour shown now. It is picked at random in [0,
	 * colorsCnt) and advanced with wrap-around after each fold.
	 */
	private int carImgLeftCurInd;
	/**
	 * Index of the colour the next fold reveals: always the one after CurInd, wrapping to 0 past
	 * the end of the list.
	 */
	private int carImgLeftPrevInd;
	private int carImgCenterCurInd;
	private int carImgCenterPrevInd;
	private int carImgRightCurInd;
	private int carImgRightPrevInd;
	/**
	 * True while a panel's fold runs. Fling sets it and the animation clears it when the scale
	 * returns to MAX_SCALE; taps on that panel are ignored meanwhile.
	 */
	private boolean carImgLeftStartAnim = false;
	private boolean carImgCenterStartAnim = false;
	private boolean carImgRightStartAnim = false;
	/**
	 * Upper and lower halves of each colour of a car, in the same order, so index i of a Top list
	 * and of its Bot list belong to the same colour.
	 */
	private List<TextureRegion> imgsLeftTop;
	private List<TextureRegion> imgsCenterTop;
	private List<TextureRegion> imgsRightTop;
	private List<TextureRegion> imgsLeftBot;
	private List<TextureRegion> imgsCenterBot;
	private List<TextureRegion> imgsRightBot;
	/**
	 * Each panel stacks three sprites. A shows the current colour's upper half and is the one that
	 * folds. B1 sits at A's position with the next colour's upper half, so it shows as A folds
	 * away. B2, directly below A, shows the current colour's lower half.
	 */
	private Sprite carImgLeftA;
	private Sprite carImgLeftB1;
	private Sprite carImgLeftB2;
	private Sprite carImgCenterA;
	private Sprite carImgCenterB1;
	private Sprite carImgCenterB2;
	private Sprite carImgRightA;
	private Sprite carImgRightB1;
	private Sprite carImgRightB2;
	/**
	 * Rhombus indicator regions from the car-select atlas, chosen per stat value by
	 * getCircleColorRgn; yellow also serves as the placeholder before a value is set.
	 */
	private TextureAtlas.AtlasRegion yellowRomb;
	private TextureAtlas.AtlasRegion orangeRomb;
	private TextureAtlas.AtlasRegion redRomb;
	private TextureAtlas.AtlasRegion greenRomb;
	/**
	 * Holds every stat, value and bonus actor of the three info panels, plus whatever the swipe
	 * indicator adds. It uses its own StretchViewport camera, separate from the sprite camera.
	 */
	private Stage stage;
	private Label cLeftLabel;
	private Label dLeftLabel;
	private Label sLeftLabel;
	private Label.LabelStyle labelTextStyle;
	private Label cLeftValLabel;
	private Label dLeftValLabel;
	private Label sLeftValLabel;
	private Image cLeftCircle;
	private Image dLeftCircle;
	private Image sLeftCircle;
	private Label cCenterLabel;
	private Label dCenterLabel;
	private Label sCenterLabel;
	private Label cCenterValLabel;
	private Label dCenterValLabel;
	private Label sCenterValLabel;
	private Image cCenterCircle;
	private Image dCenterCircle;
	private Image sCenterCircle;
	private Label cRightLabel;
	private Label dRightLabel;
	private Label sRightLabel;
	private Label cRightValLabel;
	private Label dRightValLabel;
	private Label sRightValLabel;
	private Image cRightCircle;
	private Image dRightCircle;
	private Image sRightCircle;
	private Image leftBonusPanel;
	private Image centerBonusPanel;
	private Image rightBonusPanel;
	private Label leftBonusVal;
	private Label centerBonusVal;
	private Label rightBonusVal;
	private Label leftBonusPlus;
	private Label centerBonusPlus;
	private Label rightBonusPlus;
	private Label leftBonusText;
	private Label centerBonusText;
	private Label rightBonusText;
	private Label.LabelStyle bonusValTextStyle;
	private Label.LabelStyle bonusLblTextStyle;
	private BitmapFont mainFont;
	private BitmapFont bonusValFont;
	private BitmapFont bonusTextFont;
	/**
	 * Gesture hint drawn between the panels; update() advances its timer.
	 */
	private SwipeIndicatorHorizontal swipeInd;
	private SpriteBatch batch;
	private InputMultiplexer inputMultiplexer;
	/**
	 * Touch-down point unprojected into world coordinates; fling uses it to find the swiped panel.
	 */
	private Vector3 stageDownXY = new Vector3(0, 0, 0);
	/**
	 * Latest pan point in world coordinates; fling compares it with stageDownXY to check the
	 * column and the direction.
	 */
	private Vector3 stagePanXY = new Vector3(0, 0, 0);
	/**
	 * Shared colour that getValColor overwrites and returns on every call.
	 */
	private Color color = new Color();
	private Sprite clickedSprite;
	private Vector3 tapCoords = new Vector3(0, 0, 0);
	private SceneCamera camera;
	/**
	 * Horizontal gap between neighbouring car columns; coef is the size factor for sprites and
	 * indicators. setCoef sets both before any layout.
	 */
	private float dx;
	private float coef;
	private int colorsCnt;
	private String levelName;
	private LocaleUtils localeUtils;
	private WaitingPopup waitingPopup;
	private ConfirmDialogPopup confirmDlgPopup;
	/**
	 * Set from the confirm dialog's callbacks, so the popup is disposed at the start of the next
	 * update() rather than inside its own callback.
	 */
	private boolean needRemoveConfirmDlgPopup = false;
	
	/**
	 * Order matters here. setCoef must run before the car panels, which size and place sprites
	 * with coef and dx. prepareInfoPanel must build the stage and styles before the info panels,
	 * which read the sprites' final positions.
	 */
	public CarSelectScreen(CarParkingGame game, String levelName, boolean showAmuletPopup) {
		super(game);
		// Releases the shop screen's resources from the loader's manager; toShopScreen queues them
		// again if the player goes to the shop.
		game.getLoader().unloadShopScreenResourcesFromManager(game.getDBAdapter(), true);
		// для диагностики
		System.out.println(game.getLoader().getDiagnostics());
		
		this.levelName = levelName;
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		// With the purchase each car has six colours instead of two; colorsCnt must be fixed
		// before the panels cut their regions.
		colorsCnt = CARS_CHOICE_CNT1;
		if (game.getDBAdapter().isSpecAmuletPurchased(3, 7)) {
			colorsCnt = CARS_CHOICE_CNT2;
		}
		
		setCoef();
		
		camera = new SceneCamera(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT);
		GameUtils.setupCamera(camera.getGameCamera());

		// One generator picks each panel's starting colour and also rolls the popup chance further
		// down.
		Random ran = new Random();
		createLeftCarPanel(ran);
		createCenterCarPanel(ran);
		createRightCarPanel(ran);
		
		// основные составляющие информационных панелей
		prepareInfoPanel();
		// левая информационная панель
		createLeftInfoPanel(CarSelectLoader.getLeftCarTexturePath());
		// центральная информационная панель
		createCenterInfoPanel(CarSelectLoader.getCenterCarTexturePath());
		// правая информационная панель
		createRightInfoPanel(CarSelectLoader.getRightCarTexturePath());
		
		createSwipeIndicator();
		
		batch = new SpriteBatch();
		// обработка нажатий на экран
		inputMultiplexer = new InputMultiplexer();
		// The libGDX arguments are: 20 px half tap square, 0.5 s tap count interval, 2 s long
		// press, no max fling delay (GestureInputHandler drops flings released 0.15 s or more
		// after the last move). Gesture handlers all return false, so every event also
		// reaches InputHandler.
		inputMultiplexer.addProcessor(new GestureDetector(20, 0.5f, 2, Integer.MAX_VALUE, new GestureInputHandler()));
		inputMultiplexer.addProcessor(new InputHandler());
		// Replaces the current input processor, so from now on input goes only to this screen's
		// two handlers.
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		// диалоговое окно покупки платных цветов для иконок
		if (showAmuletPopup &&
				!game.getDBAdapter().isSpecAmuletPurchased(3, 7) &&
				ran.nextFloat() >= COLOR_POPUP_PROBABILITY) {
			// Queues only the confirm dialog's resources; the popup is built when loading
			// finishes. While it exists, update() will not leave for the loading screen.
			loadConfirmDialogResources(ConfirmDialogPopup.dlgType.BUY_AMULET_COLORS, "", false);
		}
	}

	@Override
	public void update(float deltaTime) {
		// Deferred removal requested by the dialog listener; unloading the dialog resources here
		// pairs with loadConfirmDialogResources.
		if (needRemoveConfirmDlgPopup) {
			needRemoveConfirmDlgPopup = false;
			confirmDlgPopup.dispose();
			confirmDlgPopup = null;
			game.getLoader().unloadConfirmDialogResourcesFromManager();
		}
		// A selection goes through only when neither the waiting nor the confirm popup exists, so
		// a selection made while one is open waits until it is gone.
		if (carSelected &&
				selectedCarFilePath != null && selectedCarFilePath.length() > 0 &&
				selectedCarImage != null && selectedCarImage.length() > 0 &&
				waitingPopup == null &&
				confirmDlgPopup == null) {
			toLoadingScreen();
		}
		// обновление таймера индикатора жестов
		if (swipeInd != null) swipeInd.updateTimer(deltaTime);
	}

	@Override
	public void present(float deltaTime) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Sprites are drawn with the scene camera and the stage is drawn afterwards with its own
		// viewport, so labels sit on top of the cars and the popups on top of both.
		camera.present();
		batch.setProjectionMatrix(camera.getCameraCombined());
		
		batch.begin();
		
		// Each present call first advances that panel's fold by one step if it is running, so
		// animation speed follows the frame rate.
		presentLeftCarPanel(batch);
		presentCenterCarPanel(batch);
		presentRightCarPanel(batch);
		
		batch.end();

		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		
		if (confirmDlgPopup != null) confirmDlgPopup.present(deltaTime);
		if (waitingPopup != null) waitingPopup.present(deltaTime, game.getLoader().getProgress());
	}
	
	@Override
	public void pause() {}

	@Override
	public void resize(int arg0, int arg1) {}

	@Override
	public void resume() {}

	/**
	 * Disposes only what this screen created: camera, swipe indicator, batch, stage and popups.
	 * Textures, regions and fonts come from the loader and are only dropped. The loader listeners
	 * check whether game is null to tell that the screen is gone.
	 */
	@Override
	public void dispose() {
		carImgLeftA = null;
		carImgLeftB1 = null;
		carImgLeftB2 = null;
		carImgCenterA = null;
		carImgCenterB1 = null;
		carImgCenterB2 = null;
		carImgRightA = null;
		carImgRightB1 = null;
		carImgRightB2 = null;
		if (imgsLeftTop != null) {
			imgsLeftTop.clear();
			imgsLeftTop = null;
		}
		if (imgsCenterTop != null) {
			imgsCenterTop.clear();
			imgsCenterTop = null;
		}
		if (imgsRightTop != null) {
			imgsRightTop.clear();
			imgsRightTop = null;
		}
		if (imgsLeftBot != null) {
			imgsLeftBot.clear();
			imgsLeftBot = null;
		}
		if (imgsCenterBot != null) {
			imgsCenterBot.clear();
			imgsCenterBot = null;
		}
		if (imgsRightBot != null) {
			imgsRightBot.clear();
			imgsRightBot = null;
		}
		yellowRomb = null;
		orangeRomb = null;
		redRomb = null;
		greenRomb = null;
		cLeftValLabel = null;
		dLeftValLabel = null;
		sLeftValLabel = null;
		cCenterValLabel = null;
		dCenterValLabel = null;
		sCenterValLabel = null;
		cRightValLabel = null;
		dRightValLabel = null;
		sRightValLabel = null;
		cLeftLabel = null;
		dLeftLabel = null;
		sLeftLabel = null;
		cCenterLabel = null;
		dCenterLabel = null;
		sCenterLabel = null;
		cRightLabel = null;
		dRightLabel = null;
		sRightLabel = null;
		cLeftCircle = null;
		dLeftCircle = null;
		sLeftCircle = null;
		cCenterCircle = null;
		dCenterCircle = null;
		sCenterCircle = null;
		cRightCircle = null;
		dRightCircle = null;
		sRightCircle = null;
		leftBonusPanel = null;
		centerBonusPanel = null;
		rightBonusPanel = null;
		leftBonusVal = null;
		centerBonusVal = null;
		rightBonusVal = null;
		leftBonusPlus = null;
		centerBonusPlus = null;
		rightBonusPlus = null;
		leftBonusText = null;
		centerBonusText = null;
		rightBonusText = null;
		labelTextStyle = null;
		bonusValTextStyle = null;
		bonusLblTextStyle = null;
		mainFont = null;
		bonusValFont = null;
		bonusTextFont = null;
		stageDownXY = null;
		stagePanXY = null;
		tapCoords = null;
		color = null;
		clickedSprite = null;
		if (camera != null) {
			camera.dispose();
			camera = null;
		}
		if (swipeInd != null) {
			swipeInd.dispose();
			swipeInd = null;
		}
		if (inputMultiplexer != null) {
			inputMultiplexer.clear();
			inputMultiplexer = null;
		}
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		if (confirmDlgPopup != null) {
			confirmDlgPopup.dispose();
			confirmDlgPopup = null;
		}
		if (waitingPopup != null) {
			waitingPopup.dispose();
			waitingPopup = null;
		}
		localeUtils = null;
		game = null;
	}
	
	/**
	 * Builds the left column: cut the regions, pick a random starting colour, set the next index
	 * with wrap-around, then place the three sprites. With two colours and a random 1, the next
	 * index 2 exceeds size-1 and wraps to 0.
	 */
	private void createLeftCarPanel(Random ran) {
		imgsLeftTop = new ArrayList<TextureRegion>(colorsCnt); imgsLeftBot = new ArrayList<TextureRegion>(colorsCnt);
		createCarImgs(game.getLoader().getTexture(CarSelectLoader.getLeftCarTexturePath()), imgsLeftTop, imgsLeftBot);
		carImgLeftCurInd = ran.nextInt(colorsCnt);
		carImgLeftPrevInd = carImgLeftCurInd + 1;
		// циклический состав картинок
		if (carImgLeftPrevInd > imgsLeftTop.size() - 1) carImgLeftPrevInd = 0;
		carImgLeftA = new Sprite(); carImgLeftB1 = new Sprite(); carImgLeftB2 = new Sprite();
		createCarPanel(imgsLeftTop, imgsLeftBot, carImgLeftCurInd, carImgLeftPrevInd, carImgLeftA, carImgLeftB1, carImgLeftB2, panelType.LEFT);		
	}
	
	/**
	 * Same steps as the left column, using the center car's texture and panel type.
	 */
	private void createCenterCarPanel(Random ran) {
		imgsCenterTop = new ArrayList<TextureRegion>(colorsCnt); imgsCenterBot = new ArrayList<TextureRegion>(colorsCnt);
		createCarImgs(game.getLoader().getTexture(CarSelectLoader.getCenterCarTexturePath()), imgsCenterTop, imgsCenterBot);
		carImgCenterCurInd = ran.nextInt(colorsCnt);
		carImgCenterPrevInd = carImgCenterCurInd + 1;
		// циклический состав картинок
		if (carImgCenterPrevInd > imgsCenterTop.size() - 1) carImgCenterPrevInd = 0;
		carImgCenterA = new Sprite(); carImgCenterB1 = new Sprite(); carImgCenterB2 = new Sprite();
		createCarPanel(imgsCenterTop, imgsCenterBot, carImgCenterCurInd, carImgCenterPrevInd, carImgCenterA, carImgCenterB1, carImgCenterB2, panelType.CENTER);		
	}
	
	/**
	 * Same steps as the left column, using the right car's texture and panel type.
	 */
	private void createRightCarPanel(Random ran) {
		imgsRightTop = new ArrayList<TextureRegion>(colorsCnt); imgsRightBot = new ArrayList<TextureRegion>(colorsCnt);
		createCarImgs(game.getLoader().getTexture(CarSelectLoader.getRightCarTexturePath()), imgsRightTop, imgsRightBot);
		carImgRightCurInd = ran.nextInt(colorsCnt);
		carImgRightPrevInd = carImgRightCurInd + 1;
		// циклический состав картинок
		if (carImgRightPrevInd > imgsRightTop.size() - 1) carImgRightPrevInd = 0;
		carImgRightA = new Sprite(); carImgRightB1 = new Sprite(); carImgRightB2 = new Sprite();
		createCarPanel(imgsRightTop, imgsRightBot, carImgRightCurInd, carImgRightPrevInd, carImgRightA, carImgRightB1, carImgRightB2, panelType.RIGHT);		
	}
	
	/**
	 * Splits the texture into a grid of 3 columns by 4 rows; rows 0 and 2 hold upper halves and
	 * rows 1 and 3 the matching lower halves. A 600 by 800 texture gives 200 by 200 regions, and
	 * integer division drops any leftover pixels.
	 */
	private void createCarImgs(Texture tex, List<TextureRegion> top, List<TextureRegion> bot) {
		int rw = tex.getWidth()/3;
		int rh = tex.getHeight()/4;
		switch (colorsCnt) {
			// Six colours: list indices 0-2 come from columns 0-2 of rows 0/1, and indices 3-5
			// from the same columns of rows 2/3.
			case CARS_CHOICE_CNT2:
				// строки 0 и 1 текстуры
				top.add(new TextureRegion(tex, 0, 0, rw, rh));
				top.add(new TextureRegion(tex, rw, 0, rw, rh));
				top.add(new TextureRegion(tex, rw*2, 0, rw, rh));
				bot.add(new TextureRegion(tex, 0, rh, rw, rh));
				bot.add(new TextureRegion(tex, rw, rh, rw, rh));
				bot.add(new TextureRegion(tex, rw*2, rh, rw, rh));
				// строки 2 и 3 текстуры
				top.add(new TextureRegion(tex, 0, rh*2, rw, rh));
				top.add(new TextureRegion(tex, rw, rh*2, rw, rh));
				top.add(new TextureRegion(tex, rw*2, rh*2, rw, rh));
				bot.add(new TextureRegion(tex, 0, rh*3, rw, rh));
				bot.add(new TextureRegion(tex, rw, rh*3, rw, rh));
				bot.add(new TextureRegion(tex, rw*2, rh*3, rw, rh));
				break;
			// Any other count uses column 0 only: index 0 comes from rows 0/1 and index 1 from
			// rows 2/3. rememberSelectedCar maps that second index to the six-colour numbering.
			default:
				top.add(new TextureRegion(tex, 0, 0, rw, rh));
				top.add(new TextureRegion(tex, 0, rh*2, rw, rh));
				bot.add(new TextureRegion(tex, 0, rh, rw, rh));
				bot.add(new TextureRegion(tex, 0, rh*3, rw, rh));
				break;
		}
	}
	
	/**
	 * Places one column's sprites at x = SCREEN_WIDTH/2 - width*xCoef + xOffset. The center column
	 * is centred, the left one ends dx before it and the right one starts dx after it. For width
	 * 200 and dx 33, the left sprite spans W/2-333 to W/2-133 and the center one spans W/2-100 to
	 * W/2+100.
	 */
	private void createCarPanel(List<TextureRegion> tops, List<TextureRegion> bots, int curInd, int prevInd, Sprite spriteA, Sprite spriteB1, Sprite spriteB2, panelType type) {
		float xCoef = 1;
		float xOffset = 0;
		switch (type) {
			case LEFT:
				xCoef = 3.f/2.f;
				xOffset = -dx;
				break;
			case CENTER:
				xCoef = 1.f/2.f;
				xOffset = 0;
				break;
			case RIGHT:
				xCoef = -1.f/2.f;
				xOffset = dx;
				break;
		}
		
		// With height h and base = (SCREEN_HEIGHT-8h/3)/2, B2 spans base+2h/3 to base+5h/3 and
		// A/B1 span base+5h/3 to base+8h/3. The stack is centred vertically, B2 sits directly
		// under A, and the lowest 2h/3 is left for the stat labels.
		spriteA.setRegion(tops.get(curInd));
		spriteA.setSize(coef*tops.get(curInd).getRegionWidth(), tops.get(curInd).getRegionHeight()*coef);
		spriteA.setPosition(
				(int)(GameUtils.SCREEN_WIDTH/2.f - spriteA.getWidth()*xCoef + xOffset),
				(int)((GameUtils.SCREEN_HEIGHT - spriteA.getHeight()*8.f/3.f)/2.f + spriteA.getHeight()*5.f/3.f));
		
		spriteB1.setRegion(tops.get(prevInd));
		spriteB1.setSize(coef*tops.get(prevInd).getRegionWidth(), tops.get(prevInd).getRegionHeight()*coef);
		spriteB1.setPosition(
				(int)(GameUtils.SCREEN_WIDTH/2.f - spriteB1.getWidth()*xCoef + xOffset),
				(int)((GameUtils.SCREEN_HEIGHT - spriteB1.getHeight()*8.f/3.f)/2.f + spriteB1.getHeight()*5.f/3.f));
		
		spriteB2.setRegion(bots.get(curInd));
		spriteB2.setSize(coef*bots.get(curInd).getRegionWidth(), bots.get(curInd).getRegionHeight()*coef);
		spriteB2.setPosition(
				(int)(GameUtils.SCREEN_WIDTH/2.f - spriteB2.getWidth()*xCoef + xOffset),
				(int)((GameUtils.SCREEN_HEIGHT - spriteB2.getHeight()*8.f/3.f)/2.f + spriteB2.getHeight()*2.f/3.f));
	}

	/**
	 * Creates the stage, fetches the four indicator regions and three fonts, and builds the label
	 * styles; this must run before the info panels, which use these styles and regions.
	 */
	private void prepareInfoPanel() {
		stage = new Stage(new StretchViewport(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT));
		GameUtils.setupCamera(stage.getCamera());
		yellowRomb = game.getLoader().getTextureAtlas(CarSelectLoader.getCarSelectObjTexturePath()).findRegion("yellowRomb");
		orangeRomb = game.getLoader().getTextureAtlas(CarSelectLoader.getCarSelectObjTexturePath()).findRegion("orangeRomb");
		redRomb = game.getLoader().getTextureAtlas(CarSelectLoader.getCarSelectObjTexturePath()).findRegion("redRomb");
		greenRomb = game.getLoader().getTextureAtlas(CarSelectLoader.getCarSelectObjTexturePath()).findRegion("greenRomb");
		mainFont = game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectFontPath());
		mainFont.setUseIntegerPositions(true);
		bonusValFont = game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectBonusValFontPath());
		bonusValFont.setUseIntegerPositions(true);
		bonusTextFont = game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectBonusLblFontPath());
		bonusTextFont.setUseIntegerPositions(true);
		labelTextStyle = new Label.LabelStyle(mainFont, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, MAX_ALPHA));
		bonusValTextStyle = new Label.LabelStyle(bonusValFont, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, MAX_ALPHA));
		bonusLblTextStyle = new Label.LabelStyle(bonusTextFont, new Color(StringUtils.blackBit, StringUtils.blackBit, StringUtils.blackBit, MAX_ALPHA));
	}
	
	/**
	 * Creates the left panel's actors with placeholder values, lays them out against the left
	 * car's sprites and adds them to the stage. The bonus actors join the stage only when the car
	 * has a positive bonus.
	 */
	private void createLeftInfoPanel(String carTexPath) {
		cLeftLabel = new Label(localeUtils.getControllability(), labelTextStyle);
		dLeftLabel = new Label(localeUtils.getDurability(), labelTextStyle);
		sLeftLabel = new Label(localeUtils.getSpeed(), labelTextStyle);
		cLeftCircle = new Image(yellowRomb);
		dLeftCircle = new Image(yellowRomb);
		sLeftCircle = new Image(yellowRomb);
		cLeftValLabel = new Label("0", labelTextStyle);
		dLeftValLabel = new Label("0", labelTextStyle);
		sLeftValLabel = new Label("0", labelTextStyle);
		leftBonusPanel = new Image(game.getLoader().getTextureAtlas(CarSelectLoader.getCarSelectObjTexturePath()).findRegion("bonus"));
		leftBonusVal = new Label("0", bonusValTextStyle);
		leftBonusPlus = new Label("+", bonusValTextStyle);
		leftBonusText = new Label(localeUtils.getPoints(), bonusLblTextStyle);
		createInfoPanel(carTexPath, cLeftLabel, dLeftLabel, sLeftLabel, carImgLeftA, carImgLeftB2, cLeftCircle, dLeftCircle, sLeftCircle,
				cLeftValLabel, dLeftValLabel, sLeftValLabel, CarSelectLoader.getLeftCarBonus(), leftBonusPanel, leftBonusVal, leftBonusPlus, leftBonusText);
		stage.addActor(cLeftLabel);
		stage.addActor(dLeftLabel);
		stage.addActor(sLeftLabel);
		stage.addActor(cLeftCircle);
		stage.addActor(dLeftCircle);
		stage.addActor(sLeftCircle);
		stage.addActor(cLeftValLabel);
		stage.addActor(dLeftValLabel);
		stage.addActor(sLeftValLabel);
		if (CarSelectLoader.getLeftCarBonus() > 0) {
			stage.addActor(leftBonusPanel);
			stage.addActor(leftBonusVal);
			stage.addActor(leftBonusPlus);
			stage.addActor(leftBonusText);
		}
	}
	
	/**
	 * Same as the left panel, using the center car's sprites and bonus.
	 */
	private void createCenterInfoPanel(String carTexPath) {
		cCenterLabel = new Label(localeUtils.getControllability(), labelTextStyle);
		dCenterLabel = new Label(localeUtils.getDurability(), labelTextStyle);
		sCenterLabel = new Label(localeUtils.getSpeed(), labelTextStyle);
		cCenterCircle = new Image(yellowRomb);
		dCenterCircle = new Image(yellowRomb);
		sCenterCircle = new Image(yellowRomb);
		cCenterValLabel = new Label("0", labelTextStyle);
		dCenterValLabel = new Label("0", labelTextStyle);
		sCenterValLabel = new Label("0", labelTextStyle);
		centerBonusPanel = new Image(game.getLoader().getTextureAtlas(CarSelectLoader.getCarSelectObjTexturePath()).findRegion("bonus"));
		centerBonusVal = new Label("0", bonusValTextStyle);
		centerBonusPlus = new Label("+", bonusValTextStyle);
		centerBonusText = new Label(localeUtils.getPoints(), bonusLblTextStyle);
		createInfoPanel(carTexPath, cCenterLabel, dCenterLabel, sCenterLabel, carImgCenterA, carImgCenterB2, cCenterCircle, dCenterCircle, sCenterCircle,
				cCenterValLabel, dCenterValLabel, sCenterValLabel, CarSelectLoader.getCenterCarBonus(), centerBonusPanel, centerBonusVal, centerBonusPlus, centerBonusText);
		stage.addActor(cCenterLabel);
		stage.addActor(dCenterLabel);
		stage.addActor(sCenterLabel);
		stage.addActor(cCenterCircle);
		stage.addActor(dCenterCircle);
		stage.addActor(sCenterCircle);
		stage.addActor(cCenterValLabel);
		stage.addActor(dCenterValLabel);
		stage.addActor(sCenterValLabel);
		if (CarSelectLoader.getCenterCarBonus() > 0) {
			stage.addActor(centerBonusPanel);
			stage.addActor(centerBonusVal);
			stage.addActor(centerBonusPlus);
			stage.addActor(centerBonusText);
		}
	}
	
	/**
	 * Same as the left panel, using the right car's sprites and bonus.
	 */
	private void createRightInfoPanel(String carTexPath) {
		cRightLabel = new Label(localeUtils.getControllability(), labelTextStyle);
		dRightLabel = new Label(localeUtils.getDurability(), labelTextStyle);
		sRightLabel = new Label(localeUtils.getSpeed(), labelTextStyle);
		cRightCircle = new Image(yellowRomb);
		dRightCircle = new Image(yellowRomb);
		sRightCircle = new Image(yellowRomb);
		cRightValLabel = new Label("0", labelTextStyle);
		dRightValLabel = new Label("0", labelTextStyle);
		sRightValLabel = new Label("0", labelTextStyle);
		rightBonusPanel = new Image(game.getLoader().getTextureAtlas(CarSelectLoader.getCarSelectObjTexturePath()).findRegion("bonus"));
		rightBonusVal = new Label("0", bonusValTextStyle);
		rightBonusPlus = new Label("+", bonusValTextStyle);
		rightBonusText = new Label(localeUtils.getPoints(), bonusLblTextStyle);
		createInfoPanel(carTexPath, cRightLabel, dRightLabel, sRightLabel, carImgRightA, carImgRightB2, cRightCircle, dRightCircle, sRightCircle,
				cRightValLabel, dRightValLabel, sRightValLabel, CarSelectLoader.getRightCarBonus(), rightBonusPanel, rightBonusVal, rightBonusPlus, rightBonusText);
		stage.addActor(cRightLabel);
		stage.addActor(dRightLabel);
		stage.addActor(sRightLabel);
		stage.addActor(cRightCircle);
		stage.addActor(dRightCircle);
		stage.addActor(sRightCircle);
		stage.addActor(cRightValLabel);
		stage.addActor(dRightValLabel);
		stage.addActor(sRightValLabel);
		if (CarSelectLoader.getRightCarBonus() > 0) {
			stage.addActor(rightBonusPanel);
			stage.addActor(rightBonusVal);
			stage.addActor(rightBonusPlus);
			stage.addActor(rightBonusText);
		}
	}
	
	/**
	 * Lays out one info panel below its car stack, then fills in the stats. The label column
	 * starts a quarter of A's width in from A's left edge. Each rhombus sits left of its label,
	 * and each value label sits left of its rhombus, right-aligned.
	 */
	private void createInfoPanel(String carTexPath, Label cLabel, Label dLabel, Label sLabel, Sprite carImgA, Sprite carImgB2, Image cCircle, Image dCircle, Image sCircle,
			Label cValLabel, Label dValLabel, Label sValLabel, int carBonus, Image bonusPanel, Label bonusVal, Label bonusPlus, Label bonusText) {
		// памятка
		cLabel.setX((int)(carImgA.getX() + carImgA.getWidth()/4.f));
		// The first row starts 4/3 of a label height below B2's bottom edge; each later row is 4/3
		// of a text height below the previous one.
		cLabel.setY((int)(carImgB2.getY() - cLabel.getHeight()*4.f/3.f));
		cLabel.setColor(new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, MAX_ALPHA));
		dLabel.setX((int)cLabel.getX());
		dLabel.setY((int)(cLabel.getY() - StringUtils.getTextHeight(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectFontPath()), localeUtils.getDurability())*4.f/3.f));
		dLabel.setColor(new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, MAX_ALPHA));
		sLabel.setX((int)cLabel.getX());
		sLabel.setY((int)(dLabel.getY() - StringUtils.getTextHeight(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectFontPath()), localeUtils.getSpeed())*4.f/3.f));
		sLabel.setColor(new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, MAX_ALPHA));
		
		// индикаторы
		cCircle.setScaleX(coef); cCircle.setScaleY(coef);
		// The indicator sits one and a half scaled widths left of its label, with its top near the
		// label's vertical centre: 3/5 of its scaled height lies below that line.
		cCircle.setX((int)(cLabel.getX() - cCircle.getWidth()*cCircle.getScaleX()*3.f/2.f));
		cCircle.setY((int)(cLabel.getY() + cLabel.getHeight()/2.f - cCircle.getHeight()*cCircle.getScaleY()*3.f/5.f));
		dCircle.setScaleX(coef); dCircle.setScaleY(coef);
		dCircle.setX((int)(dLabel.getX() - dCircle.getWidth()*dCircle.getScaleX()*3.f/2.f));
		dCircle.setY((int)(dLabel.getY() + dLabel.getHeight()/2.f - dCircle.getHeight()*dCircle.getScaleY()*3.f/5.f));
		sCircle.setScaleX(coef); sCircle.setScaleY(coef);
		sCircle.setX((int)(sLabel.getX() - sCircle.getWidth()*sCircle.getScaleX()*3.f/2.f));
		sCircle.setY((int)(sLabel.getY() + sLabel.getHeight()/2.f - sCircle.getHeight()*sCircle.getScaleY()*3.f/5.f));
		
		// постановка значений
		String car = parseGetCar(carTexPath);
		String carNum = parseGetCarInd(car);
		// Stats come from the car's XML file, named by the number without leading zeros. If any
		// stat is missing, the method returns here, keeping the "0" placeholders and yellow rombs
		// and skipping the bonus layout. If reading throws SerializationException, the values stay 0 and are
		// shown.
		String carDefDesc = "data/xml/cars/car" + Integer.parseInt(carNum) + ".xml";
		int cVal = 0;
		int dVal = 0;
		int sVal = 0;
		XmlReader xmlCarReader = new XmlReader();
		try {
			XmlReader.Element xmlCarRoot = xmlCarReader.parse(Gdx.files.internal(carDefDesc));
			cVal = xmlCarRoot.getInt("controllability", -1);
			dVal = xmlCarRoot.getInt("durability", -1);
			sVal = xmlCarRoot.getInt("speed", -1);
			if (cVal == -1 || dVal == -1 || sVal == -1) return;
		} catch (SerializationException e) {}
		
		// cValLabel
		cValLabel.setText(Integer.toString(cVal));
		// Right-aligns the number: its right edge sits a third of the indicator's scaled height
		// left of the indicator, so a wider value such as 100 grows leftwards.
		cValLabel.setX((int)(cCircle.getX() - cCircle.getHeight()*cCircle.getScaleY()/3.f -
				StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectFontPath()), Integer.toString(cVal)) ));
		cValLabel.setY((int)(cLabel.getY()));
		// Text colour and indicator region use the same bands: up to 30, 31-50, 51-75, above 75.
		cValLabel.setColor(getValColor(cVal));
		// cIndicator
		cCircle.setDrawable(new TextureRegionDrawable(getCircleColorRgn(cVal)));
		
		// dValLabel
		dValLabel.setText(Integer.toString(dVal));
		dValLabel.setX((int)(dCircle.getX() - dCircle.getHeight()*dCircle.getScaleY()/3.f -
				StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectFontPath()), Integer.toString(dVal)) ));
		dValLabel.setY((int)(dLabel.getY()));
		dValLabel.setColor(getValColor(dVal));
		// dIndicator
		dCircle.setDrawable(new TextureRegionDrawable(getCircleColorRgn(dVal)));
		
		// sValLabel
		sValLabel.setText(Integer.toString(sVal));
		sValLabel.setX((int)(sCircle.getX() - sCircle.getHeight()*sCircle.getScaleY()/3.f -
				StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectFontPath()), Integer.toString(sVal)) ));
		sValLabel.setY((int)(sLabel.getY()));
		sValLabel.setColor(getValColor(sVal));
		// sIndicator
		sCircle.setDrawable(new TextureRegionDrawable(getCircleColorRgn(sVal)));
		
		// bonus panel
		if (carBonus > 0) {
			bonusPanel.setScaleX(coef); bonusPanel.setScaleY(coef);
			// The panel's right edge is first aligned with A's right edge, then shifted right by
			// one scaled indicator width; its bottom lies on the last stat row.
			bonusPanel.setX((int)(carImgA.getX() + carImgA.getWidth() - bonusPanel.getWidth()*bonusPanel.getScaleX()));
			bonusPanel.setX((int)(bonusPanel.getX() + sCircle.getWidth()*sCircle.getScaleX()));
			bonusPanel.setY((int)(sLabel.getY()));
			
			bonusVal.setText(Integer.toString(carBonus));
			// The value is centred in the right 60% of the panel and in its upper 70%; the plus
			// sign in the left half's lower half; the points text in the right 60% and the lower
			// 40%.
			bonusVal.setX((int)(bonusPanel.getX() + bonusPanel.getWidth()*bonusPanel.getScaleX()*0.4f + (bonusPanel.getWidth()*bonusPanel.getScaleX()*0.6f - bonusVal.getPrefWidth())/2.f));
			bonusVal.setY((int)(bonusPanel.getY() + bonusPanel.getHeight()*bonusPanel.getScaleY()*0.3f + (bonusPanel.getHeight()*bonusPanel.getScaleY()*0.7f - bonusVal.getHeight())/2.f));
			bonusVal.setColor(new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, MAX_ALPHA));
			
			bonusPlus.setX((int)(bonusPanel.getX() + (bonusPanel.getWidth()*bonusPanel.getScaleX()*0.5f - bonusPlus.getWidth())/2.f));
			bonusPlus.setY((int)(bonusPanel.getY() + (bonusPanel.getHeight()*bonusPanel.getScaleY()*0.5f - bonusPlus.getHeight())/2.f));
			bonusPlus.setColor(new Color(StringUtils.blackBit, StringUtils.blackBit, StringUtils.blackBit, MAX_ALPHA));
			
			bonusText.setX((int)(bonusPanel.getX() + bonusPanel.getWidth()*bonusPanel.getScaleX()*0.4f + (bonusPanel.getWidth()*bonusPanel.getScaleX()*0.6f - bonusText.getWidth())/2.f));
			bonusText.setY((int)(bonusPanel.getY() + (bonusPanel.getHeight()*bonusPanel.getScaleY()*0.4f - bonusText.getHeight())/2.f));
			bonusText.setColor(new Color(StringUtils.blackBit, StringUtils.blackBit, StringUtils.blackBit, MAX_ALPHA));
		}
	}
	
	/**
	 * These three re-apply localized text after a locale change, passing each panel's labels and
	 * bonus.
	 */
	private void updateLeftInfoPanel() {
		updateInfoPanel(cLeftLabel, dLeftLabel, sLeftLabel, CarSelectLoader.getLeftCarBonus(), leftBonusPanel, leftBonusText);
	}
	
	private void updateCenterInfoPanel() {
		updateInfoPanel(cCenterLabel, dCenterLabel, sCenterLabel, CarSelectLoader.getCenterCarBonus(), centerBonusPanel, centerBonusText);
	}
	
	private void updateRightInfoPanel() {
		updateInfoPanel(cRightLabel, dRightLabel, sRightLabel, CarSelectLoader.getRightCarBonus(), rightBonusPanel, rightBonusText);
	}
	
	/**
	 * Fetches the main font again and rebuilds its style before setting the new texts; pack() then
	 * resizes each label to its text. Stat label positions stay put, value labels and indicators
	 * are untouched, and only the bonus text is re-centred with createInfoPanel's formula.
	 */
	private void updateInfoPanel(Label cLabel, Label dLabel, Label sLabel, int carBonus, Image bonusPanel, Label bonusText) {
		mainFont = game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectFontPath());
		mainFont.setUseIntegerPositions(true);
		labelTextStyle = new Label.LabelStyle(mainFont, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, MAX_ALPHA));

		// памятка
		cLabel.setText(localeUtils.getControllability());
		cLabel.setStyle(labelTextStyle);
		cLabel.pack();
		dLabel.setText(localeUtils.getDurability());
		dLabel.setStyle(labelTextStyle);
		dLabel.pack();
		sLabel.setText(localeUtils.getSpeed());
		sLabel.setStyle(labelTextStyle);
		sLabel.pack();
		// bonus panel
		if (carBonus > 0) {
			bonusTextFont = game.getLoader().getFont("data/font/impact.ttf", FontLoader.getCarSelectBonusLblFontPath());
			bonusTextFont.setUseIntegerPositions(true);
			bonusLblTextStyle = new Label.LabelStyle(bonusTextFont, new Color(StringUtils.blackBit, StringUtils.blackBit, StringUtils.blackBit, MAX_ALPHA));
			
			bonusText.setText(localeUtils.getPoints());
			bonusText.setStyle(bonusLblTextStyle);
			bonusText.pack();
			bonusText.setX((int)(bonusPanel.getX() + bonusPanel.getWidth()*bonusPanel.getScaleX()*0.4f + (bonusPanel.getWidth()*bonusPanel.getScaleX()*0.6f - bonusText.getWidth())/2.f));
			bonusText.setY((int)(bonusPanel.getY() + (bonusPanel.getHeight()*bonusPanel.getScaleY()*0.4f - bonusText.getHeight())/2.f));
		}
	}
	
	/**
	 * Gives the indicator two points at the center sprite's y: the middle of the gap between the
	 * left and center sprites, and the middle of the gap between the center and right ones. With a
	 * gap of 33, the first x is 16.5 left of the center sprite, truncated to an int.
	 */
	private void createSwipeIndicator() {
		swipeInd = new SwipeIndicatorVertical(
				stage,
				(int)(carImgCenterA.getX() - (carImgCenterA.getX() - carImgLeftA.getX() - carImgLeftA.getWidth())/2.f), (int)carImgCenterA.getY(),
				(int)(carImgRightA.getX() - (carImgRightA.getX() - carImgCenterA.getX() - carImgCenterA.getWidth())/2.f), (int)carImgCenterA.getY(),
				getSwipeIndScaleCoef(), getSwipeIndLineScaleCoef(), game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()));
	}

	/**
	 * One frame of the left fold. Near zero scale, A switches to the next colour's lower half so
	 * it covers B2 as the scale goes negative. At MIN_SCALE, B2 takes that lower half, A is hidden
	 * and the indices advance. The next call returns the scale to MAX_SCALE, where A and B1 take
	 * the new upper halves and the animation stops.
	 */
	private void carImgLeftSwipeAnimation() {
		imgLeftA_scale -= DEL_SCALE;
		if (imgLeftA_scale == MAX_SCALE ) {
			carImgLeftA.setRegion(imgsLeftTop.get(carImgLeftCurInd));
			carImgLeftB1.setRegion(imgsLeftTop.get(carImgLeftPrevInd));
			imgLeftA_alpha = MAX_ALPHA;
			carImgLeftStartAnim = false;
		}
		// середина переворота (масштаб около нуля)
		if (-0.01f <= imgLeftA_scale && imgLeftA_scale <= 0.001f) {
			// The window around zero is narrower than one step, so at most one frame takes this
			// branch despite float drift from repeated subtraction.
			carImgLeftA.setRegion(imgsLeftBot.get(carImgLeftPrevInd));
			// Negative scale mirrors A; flipping the region as well cancels that, so the lower
			// half appears upright.
			carImgLeftA.flip(false, true);
			imgLeftA_alpha = MAX_ALPHA;
		}
		if (imgLeftA_scale <= MIN_SCALE) {
			carImgLeftB2.setRegion(imgsLeftBot.get(carImgLeftPrevInd));
			imgLeftA_alpha = MIN_ALPHA;
			// Set to 1.1 rather than MAX_SCALE because the next call subtracts DEL_SCALE first;
			// that step lands on MAX_SCALE and triggers the finishing branch. Alpha 0 keeps A
			// invisible in between.
			imgLeftA_scale = -MIN_SCALE + DEL_SCALE;
			// The current index wraps from the last colour to 0, and the next index is incremented
			// and wrapped separately, so it stays one ahead.
			if (carImgLeftCurInd == imgsLeftTop.size() - 1) carImgLeftCurInd = 0; else carImgLeftCurInd++;
			carImgLeftPrevInd++;
			if (carImgLeftPrevInd > imgsLeftTop.size() - 1) carImgLeftPrevInd = 0;
		}
	}
	
	/**
	 * Same fold steps as the left panel, on the center column's sprites, lists and indices.
	 */
	private void carImgCenterSwipeAnimation() {
		imgCenterA_scale -= DEL_SCALE;
		if (imgCenterA_scale == MAX_SCALE) {
			carImgCenterA.setRegion(imgsCenterTop.get(carImgCenterCurInd));
			carImgCenterB1.setRegion(imgsCenterTop.get(carImgCenterPrevInd));
			imgCenterA_alpha = MAX_ALPHA;
			carImgCenterStartAnim = false;
		}
		if (-0.01f <= imgCenterA_scale && imgCenterA_scale <= 0.001f) {
			carImgCenterA.setRegion(imgsCenterBot.get(carImgCenterPrevInd));
			carImgCenterA.flip(false, true);
			imgCenterA_alpha = MAX_ALPHA;
		}
		if (imgCenterA_scale <= MIN_SCALE) {
			carImgCenterB2.setRegion(imgsCenterBot.get(carImgCenterPrevInd));
			imgCenterA_alpha = MIN_ALPHA;
			imgCenterA_scale = -MIN_SCALE + DEL_SCALE;
			if (carImgCenterCurInd == imgsCenterTop.size() - 1) carImgCenterCurInd = 0; else carImgCenterCurInd++;
			carImgCenterPrevInd++;
			if (carImgCenterPrevInd > imgsCenterTop.size() - 1) carImgCenterPrevInd = 0;
		}
	}
	
	/**
	 * Same fold steps as the left panel, on the right column's sprites, lists and indices.
	 */
	private void carImgRightSwipeAnimation() {
		imgRightA_scale -= DEL_SCALE;
		if (imgRightA_scale == MAX_SCALE) {
			carImgRightA.setRegion(imgsRightTop.get(carImgRightCurInd));
			carImgRightB1.setRegion(imgsRightTop.get(carImgRightPrevInd));
			imgRightA_alpha = MAX_ALPHA;
			carImgRightStartAnim = false;
		}
		if (-0.01f <= imgRightA_scale && imgRightA_scale <= 0.001f) {
			carImgRightA.setRegion(imgsRightBot.get(carImgRightPrevInd));
			carImgRightA.flip(false, true);
			imgRightA_alpha = MAX_ALPHA;
		}
		if (imgRightA_scale <= MIN_SCALE) {
			carImgRightB2.setRegion(imgsRightBot.get(carImgRightPrevInd));
			imgRightA_alpha = MIN_ALPHA;
			imgRightA_scale = -MIN_SCALE + DEL_SCALE;
			if (carImgRightCurInd == imgsRightTop.size() - 1) carImgRightCurInd = 0; else carImgRightCurInd++;
			carImgRightPrevInd++;
			if (carImgRightPrevInd > imgsRightTop.size() - 1) carImgRightPrevInd = 0;
		}
	}

	/**
	 * Draw order matters: B1 and B2 first, then A over them with its current scale and alpha.
	 * MAX_SCALE doubles as the horizontal scale of 1.
	 */
	private void presentLeftCarPanel(SpriteBatch batch) {
		if (carImgLeftStartAnim) carImgLeftSwipeAnimation();
		carImgLeftB1.draw(batch);
		carImgLeftB2.draw(batch);
		carImgLeftA.setScale(MAX_SCALE, imgLeftA_scale);
		carImgLeftA.draw(batch, imgLeftA_alpha);
	}
	
	private void presentCenterCarPanel(SpriteBatch batch) {
		if (carImgCenterStartAnim) carImgCenterSwipeAnimation();
		carImgCenterB1.draw(batch);
		carImgCenterB2.draw(batch);
		carImgCenterA.setScale(MAX_SCALE, imgCenterA_scale);
		carImgCenterA.draw(batch, imgCenterA_alpha);
	}
	
	private void presentRightCarPanel(SpriteBatch batch) {
		if (carImgRightStartAnim) carImgRightSwipeAnimation();
		carImgRightB1.draw(batch);
		carImgRightB2.draw(batch);
		carImgRightA.setScale(MAX_SCALE, imgRightA_scale);
		carImgRightA.draw(batch, imgRightA_alpha);
	}

	// получение строки carNN из пути вида .../carNN_LR.jpg
	private String parseGetCar(String texPath) {
		// Empty input returns "". Otherwise it takes the '/name.jpg' at the end of the path, then
		// the last 'car' followed by two digits inside it; if either step finds nothing, the
		// result is "".
		if (texPath.length() > 0) {
			// получение имени файла '/carNN_LR.jpg'
			String regex = "(/{1}\\w+\\d+\\w+\\.jpg)$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(texPath);
			String carImg = "";
			while (matcher.find()) {
				carImg = matcher.group();
			}
			if (!(carImg.length() > 0)) {
				return ""; 
			}
			// получение 'carNN' из имени файла
			matcher = Pattern.compile("car\\d{2}").matcher(carImg);
			String car = "";
			while (matcher.find()) {
			    car = matcher.group();
			}
			if (!(car.length() > 0)) {
				car = "";
			}
			return car;
		}
		return "";
	}
	
	// получение строки "NN" из "carNN"
	private String parseGetCarInd(String car) {
		// Returns the last run of digits, so "car05" gives "05"; empty input or input with no
		// digits gives "".
		if (car.length() > 0) {
			// получение номера
			String regex = "\\d+";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(car);
			String carNum = "";
			while (matcher.find()) {
				carNum = matcher.group();
			}
			if (!(carNum.length() > 0)) {
				carNum = "";
			}
			return carNum;
		}
		return "";
	}
	
	/**
	 * Stores what the loading screen needs. The XML path uses the car number without leading
	 * zeros. The image key is the car string plus a 1-based colour number in six-colour order.
	 * With two colours, rgnInd 2 becomes 4, its position in the six-colour layout, so car05 gives
	 * car054.
	 */
	private void rememberSelectedCar(String texPath, int rgnInd) {
		String car = parseGetCar(texPath);
		String carNum = parseGetCarInd(car);		
		int carInd = Integer.parseInt(carNum);

		// при двух цветах второй регион лежит в первом столбце второй пары строк
		int i;
		if (colorsCnt == CARS_CHOICE_CNT1 && rgnInd > 1) {
			i = rgnInd + 2;
		} else {
			i = rgnInd;
		}
			
		selectedCarFilePath = "data/xml/cars/car" + carInd + ".xml";
		selectedCarImage = car + i;
		carSelected = true;
	}
	
	@Override
	public void localeChanged() {
		// localeUtils is refreshed first because the update methods read their texts from it.
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		updateLeftInfoPanel();
		updateCenterInfoPanel();
		updateRightInfoPanel();
		if (confirmDlgPopup != null) confirmDlgPopup.localeChanged();
	}
	
	/**
	 * Plays the button sound and stops the menu music before switching; update() calls this once a
	 * selection is complete.
	 */
	private void toLoadingScreen() {
		game.getSoundManager().getMenuSoundManager().playPlayBtnSound();
		game.getSoundManager().getMenuSoundManager().stopPlayMainMenuMusic();
		game.setScreen(new LoadingScreen(game, levelName, selectedCarFilePath, selectedCarImage, selectedCarBonus));
	}
	
	/**
	 * Reached from the back and escape keys; any pending selection is discarded.
	 */
	private void toLevelsMapScreen() {
		game.setScreen(new LevelsMapScreen(game, levelName));
	}
	
	/**
	 * Shows a waiting popup, which also stops update() from leaving for the loading screen, then
	 * queues the shop resources and starts the loader. finish() drops the popup and opens the shop
	 * at the given category and item, set to return here with the same level.
	 */
	private void toShopScreen(final ShopScreen.shopCategoryTypes category, final int itemNum) {
		waitingPopup = new WaitingPopup(game, GameUtils.loadingMode.ADDITIONAL_LOADING);
		game.getLoader().loadShopScreenResourcesToManager(game.getDBAdapter(), true);
		// после загрузки магазин открывается на переданном разделе и товаре
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {
			@Override
			public void finish() {
				if (waitingPopup != null) {
					waitingPopup.dispose();
					waitingPopup = null;
				}
				// game is null once this screen has been disposed, and then no screen is opened.
				if (game != null)
					game.setScreen(new ShopScreen(game, ShopScreen.returnScreenType.CAR_SELECT, levelName, category, itemNum));
			}
		};
		game.startLoading(listener);
	}
	
	/**
	 * Loads the dialog's resources asynchronously and builds the popup when done. gameRef is
	 * captured because dispose() nulls game. If the screen is gone by then, the resources are
	 * unloaded instead of building a dialog.
	 */
	private void loadConfirmDialogResources(final ConfirmDialogPopup.dlgType type, final String detail, boolean loadAllResources) {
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
		// Both answers ask update() to remove the popup. A yes to the colour-purchase dialog also
		// starts the move to the shop's permanent items at item 15.
		ConfirmDialogPopup.IConfirmDialogListener listener = new ConfirmDialogPopup.IConfirmDialogListener() {
			@Override
			public void confirmYes(ConfirmDialogPopup.dlgType type, int id, int cnt, int price) {
				needRemoveConfirmDlgPopup = true;
				switch (type) {
					case BUY_AMULET_COLORS:
						toShopScreen(ShopScreen.shopCategoryTypes.PERMANENT_ITEMS, 15);
						break;
					default:
						break;
				}
			}
			@Override
			public void confirmNo(ConfirmDialogPopup.dlgType type) {
				needRemoveConfirmDlgPopup = true;
			}
		};
		// From here on update() and present() see the popup, and update() will not go to the
		// loading screen until it is removed.
		confirmDlgPopup = new ConfirmDialogPopup(game, type, detail, listener);
	}
	
	/**
	 * Returns the first sprite whose enlarged bounds contain the point, checking columns left to
	 * right with A before B2, or null if none does. Where neighbours' margins overlap, the earlier
	 * one wins. B1 is not tested because it shares A's bounds.
	 */
	private Sprite whoClicked(float x, float y) {
		return isInside(x, y, carImgLeftA) ?
				carImgLeftA : isInside(x, y, carImgLeftB2) ?
					carImgLeftB2 : isInside(x, y, carImgCenterA) ?
					carImgCenterA : isInside(x, y, carImgCenterB2) ?
					carImgCenterB2 : isInside(x, y, carImgRightA) ?
					carImgRightA : isInside(x, y, carImgRightB2) ?
					carImgRightB2 : null;
	}
	
	/**
	 * Inclusive test on bounds grown by delta_touch on all sides: a sprite at x 100 with width 200
	 * and a margin of 20 accepts x from 80 to 320.
	 */
	private boolean isInside(float x, float y, Sprite sprite) {
		if ((sprite.getX() - delta_touch) <= x && x <= (sprite.getX() + sprite.getWidth() + delta_touch) &&
				(sprite.getY() - delta_touch) <= y && y <= (sprite.getY() + sprite.getHeight() + delta_touch)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * s1024x720 and s1024x768 get smaller sprites (0.84) and a 27 gap; every other size uses full
	 * size and a 33 gap.
	 */
	private void setCoef() {
		switch (GameUtils.SCREEN_SIZE) {
			case s1024x720:
			case s1024x768:
				coef = 0.84f;
				dx = 27;
				break;
			default:
				coef = 1.f;
				dx = 33;
				break;
		}
	}
	
	private float getSwipeIndScaleCoef() {
		return 1.f;
	}
	
	/**
	 * Line scale for the swipe indicator by screen size: 0.55 for s800x480 and s854x480, 0.45 for
	 * the four listed sizes, and 0.5 otherwise.
	 */
	private float getSwipeIndLineScaleCoef() {
		float lineScaleCoef;
		
		switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				lineScaleCoef = 0.55f;
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
				lineScaleCoef = 0.45f;
				break;
			default:
				lineScaleCoef = 0.5f;
				break;
		}
		
		return lineScaleCoef;
	}
	
	/**
	 * Maps a stat value to a text colour: up to 30 red, 31-50 orange, 51-75 yellow, above 75
	 * green. For example, 50 is orange and 51 yellow, and negative values fall in the red band.
	 */
	private Color getValColor(int val) {
		if ( val <= 30 ) {
			color.set(StringUtils.redRBit, StringUtils.redGBit, StringUtils.redBBit, MAX_ALPHA);
		} else if ( 30 < val && val <= 50 ) {
			color.set(StringUtils.orangeRBit, StringUtils.orangeGBit, StringUtils.orangeBBit, MAX_ALPHA);
		} else if ( 50 < val && val <= 75 ) {
			color.set(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, MAX_ALPHA);
		} else {
			color.set(StringUtils.greenRBit, StringUtils.greenGBit, StringUtils.greenBBit, MAX_ALPHA);
		}
		
		return color;
	}
	
	/**
	 * Same bands as getValColor but returns the rhombus region; 60 gives the yellow one.
	 */
	private TextureRegion getCircleColorRgn(int val) {
		if ( val <= 30 ) {
			return redRomb;
		} else if ( 30 < val && val <= 50 ) {
			return orangeRomb;
		} else if ( 50 < val && val <= 75 ) {
			return yellowRomb;
		} else {
			return greenRomb;
		}
	}
	
	/**
	 * Gesture callbacks store touch points in world coordinates and set selection or animation
	 * state; every one returns false so no event is consumed.
	 */
	private class GestureInputHandler extends GestureDetector.GestureAdapter {

		/**
		 * Event time of the last touch-down or pan; fling compares it with the release time to
		 * reject slow releases.
		 */
		private long lastMoveTime;

		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			// Only the first pointer records the start point, so a second finger does not move it.
			if (pointer <= 0) {
				lastMoveTime = Gdx.input.getCurrentEventTime();
				stageDownXY.set(x, y, 0);
				camera.getGameCamera().unproject(stageDownXY);
			}
			return false;
		}

		@Override
		public boolean tap(float x, float y, int count, int button) {
			tapCoords.set(x, y, 0);
			camera.getGameCamera().unproject(tapCoords);
			clickedSprite = whoClicked(tapCoords.x, tapCoords.y);
			if (!carImgLeftStartAnim &&
				(clickedSprite == carImgLeftA || clickedSprite == carImgLeftB2))
			{
				rememberSelectedCar(CarSelectLoader.getLeftCarTexturePath(), carImgLeftCurInd + 1);
				selectedCarBonus = CarSelectLoader.getLeftCarBonus();
			}
			if (!carImgCenterStartAnim &&
				(clickedSprite == carImgCenterA || clickedSprite == carImgCenterB2))
			{
				rememberSelectedCar(CarSelectLoader.getCenterCarTexturePath(), carImgCenterCurInd + 1);
				selectedCarBonus = CarSelectLoader.getCenterCarBonus();
			}
			if (!carImgRightStartAnim &&
				(clickedSprite == carImgRightA || clickedSprite == carImgRightB2))
			{
				rememberSelectedCar(CarSelectLoader.getRightCarTexturePath(), carImgRightCurInd + 1);
				selectedCarBonus = CarSelectLoader.getRightCarBonus();
			}
			return false;
		}
		
		@Override
		public boolean fling(float velocityX, float velocityY, int button) {
			if (Gdx.input.getCurrentEventTime() - lastMoveTime >= 150000000L) return false;
			clickedSprite = whoClicked(stageDownXY.x, stageDownXY.y);
			if (clickedSprite != null) {
				if ((clickedSprite == carImgLeftA || clickedSprite == carImgLeftB2) &&
					carImgLeftA.getX() <= stagePanXY.x && stagePanXY.x <= carImgLeftA.getX() + carImgLeftA.getWidth() &&
					stageDownXY.y >= stagePanXY.y)
				{
					carImgLeftStartAnim = true;
				}
				if ((clickedSprite == carImgCenterA || clickedSprite == carImgCenterB2) &&
					carImgCenterA.getX() <= stagePanXY.x && stagePanXY.x <= carImgCenterA.getX() + carImgCenterA.getWidth() &&
					stageDownXY.y >= stagePanXY.y)
				{
					carImgCenterStartAnim = true;
				}
				if ((clickedSprite == carImgRightA || clickedSprite == carImgRightB2) &&
					carImgRightA.getX() <= stagePanXY.x && stagePanXY.x <= carImgRightA.getX() + carImgRightA.getWidth() &&
					stageDownXY.y >= stagePanXY.y)
				{
					carImgRightStartAnim = true;
				}
			}
			return false;
		}
		
		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			// Records the time and position of each drag step; fling reads both.
			lastMoveTime = Gdx.input.getCurrentEventTime();
			stagePanXY.set(x, y, 0);
			camera.getGameCamera().unproject(stagePanXY);
			return false;
		}
	}
	
	private class InputHandler extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			boolean handled = true;
			switch(keycode) {
				case Input.Keys.BACK:
				case Input.Keys.ESCAPE:
					toLevelsMapScreen();
					break;
				default:
					handled = false;
					break;
			}
			return handled;
		}
	}
}
