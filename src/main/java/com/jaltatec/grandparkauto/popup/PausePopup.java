/*
 * Builds and runs the in-game pause overlay: a header and background band with menu, restart and
 * continue labels, four toggle icons for wheel, pedal, sound and vibration, a coin counter in
 * timed play, and optional boost cells. The constructor measures atlas regions, places every actor
 * on the inherited stage at zero alpha, then starts a chain of Runnables that reveals the items
 * one after another and only at the end sets userInputEnabled. Layout getters share the scratch
 * vector pos and read positions computed before them, so their call order matters. Taps and key
 * presses resolve to a button and are forwarded to the IGameScreenHandler, while the change*Mode
 * methods flip a stored setting and swap the matching icon.
 */
package com.jaltatec.grandparkauto.popup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.jaltatec.grandparkauto.utils.GameUtils.PIXELS_PER_METER;
import static com.jaltatec.grandparkauto.utils.GameUtils.SCREEN_HEIGHT;
import static com.jaltatec.grandparkauto.utils.GameUtils.SCREEN_WIDTH;
import static com.jaltatec.grandparkauto.utils.GameUtils.prepareXOffset;
import static com.jaltatec.grandparkauto.utils.GameUtils.prepareYOffset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.LevelLoader;
import com.jaltatec.grandparkauto.loaders.PopupsLoader;
import com.jaltatec.grandparkauto.popupelem.BoostCell;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.BoostSlot;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

/**
 * Pause overlay drawn on the Popup stage; it is also the first input processor, so it sees touches
 * and keys before the stage does.
 */
public class PausePopup extends Popup {

	//size
	private float PAUSE_HEAD_WIDTH = 0f;
	/**
	 * Sizes are copied from each atlas region's originalWidth/originalHeight in the constructor,
	 * so they stay zero until then.
	 */
	private float PAUSE_HEAD_HEIGHT = 0f;
	private float PAUSE_HEIGHT = 0f;
	private float SQ_BTN_WIDTH = 0f;
	private float SQ_BTN_HEIGHT = 0f;
	private float SOUND_BTN_WIDTH = 0f;
	private float SOUND_BTN_HEIGHT = 0f;
	private float VIBRO_BTN_WIDTH = 0f;
	private float VIBRO_BTN_HEIGHT = 0f;
	private float WHEEL_BTN_WIDTH = 0f;
	private float WHEEL_BTN_HEIGHT = 0f;
	private float PEDAL_BTN_WIDTH = 0f;
	private float PEDAL_BTN_HEIGHT = 0f;
	private float TRIAN_BTN_WIDTH = 0f;
	private float TRIAN_BTN_HEIGHT = 0f;
	
	//positions
	private Vector2 PAUSE_HEAD_POS = new Vector2(0f,0f);
	/**
	 * Final layout positions; several getters read earlier ones (wheel from pedal, vibro from
	 * sound, square and restart from menu), so they are filled in a fixed order.
	 */
	private Vector2 PAUSE_POS = new Vector2(0f,0f);
	private Vector2 MENUBTN_POS = new Vector2(0f,0f);
	private Vector2 SQUARE_POS = new Vector2(0f,0f);
	private Vector2 RESTARTBTN_POS = new Vector2(0f,0f);
	private Vector2 SOUND_POS = new Vector2(0f,0f);
	private Vector2 VIBRO_POS = new Vector2(0f,0f);
	private Vector2 WHEEL_POS = new Vector2(0f,0f);
	private Vector2 PEDAL_POS = new Vector2(0f,0f);
	private Vector2 CONTBTN_POS = new Vector2(0f,0f);
	private Vector2 TRIANBTN_POS = new Vector2(0f,0f);
	private Vector2 JETTON_GROUP_POS = new Vector2(0f,0f);

	//coefs
	private static final float coef = GameUtils.getCoef();
	/**
	 * Set by setCoefs from coef, so spacing scales with the screen coefficient.
	 */
	private float border;
	private float btnXOffset;
	private float setBtnXOffset;
	/**
	 * Extra margin added on every side of a hit box in isInside; with coef 1 a button 50 wide at x
	 * 100 accepts taps from 80 to 170.
	 */
	private static final float delta_touch = 20f * coef;
	private static final float ANIM_TIME = 0.15f;
	
	/**
	 * Scratch text width and height written by getContinueBtnPos and getMenuBtnPos.
	 */
	private float w, h;
	/**
	 * Y the header slides up to, 2 pixels below the top of the background band; the boost row is
	 * centred in the space above it.
	 */
	private float pauseHead_limit;
	/**
	 * X the triangle slides left to: its start x minus its own width, so it moves exactly one
	 * width into view.
	 */
	private float trianBtn_limit;
	private String levelName;
	private int jettonsCnt;
	/**
	 * Shared scratch vector returned by every layout getter; callers take cpy() because the next
	 * getter overwrites it.
	 */
	private Vector2 pos = new Vector2(0f,0f);
	
	private IGameScreenHandler handler;
	private LocaleUtils localeUtils;
	
	private TextureAtlas.AtlasRegion pauseHead;
	private Image pauseHeadImage;
	private TextureAtlas.AtlasRegion pause;
	private Image pauseImage;
	private TextureAtlas.AtlasRegion sqBtn;
	private Image sqBtnImage;
	private TextureAtlas.AtlasRegion pedalLeft;
	private TextureAtlas.AtlasRegion pedalRight;
	private Image pedalBtnImage;
	private TextureAtlas.AtlasRegion wheelOn;
	private TextureAtlas.AtlasRegion wheelOff;
	/**
	 * Alpha the wheel icon fades in to: 1 normally, 0.5 when the timer has started or on the first
	 * two test levels.
	 */
	private float wheelBtnMaxAlpha;
	private Image wheelBtnImage;
	private TextureAtlas.AtlasRegion soundOn;
	private TextureAtlas.AtlasRegion soundOff;
	private Image soundBtnImage;
	private TextureAtlas.AtlasRegion vibroOn;
	private TextureAtlas.AtlasRegion vibroOff;
	private Image vibroBtnImage;
	private TextureAtlas.AtlasRegion trianBtn;
	private Image trianBtnImage;
	private Label menuLabel;
	private Label restartLabel;
	private Label continueLabel;
	private Group jettonGroup;
	private Image jettonHeadImage;
	private Image jettonBodyImage;
	private Image jettonImage;
	private Label jettonLabel;
	
	/**
	 * One cell per slot whose content is above zero, in slot order; null when no slots were
	 * created.
	 */
	private ArrayList<BoostCell> boosts;
	
	private InputMultiplexer inputMultiplexer;
	
	/**
	 * Stays false until the reveal animation ends, so taps and keys during the animation are
	 * ignored.
	 */
	private boolean userInputEnabled = false;
	
	private Vector3 tempCoords = new Vector3(0f,0f,0f);
	
	/**
	 * Last button resolved by whoClicked; only read inside touchUp.
	 */
	private GameUtils.menuButtons btnClicked;
	
	/**
	 * Builds every actor at zero alpha except the header and background, then starts the reveal
	 * chain and takes over Gdx input; isTimerStarted dims the wheel icon, decides whether the coin
	 * counter appears and hides the boost row.
	 */
	public PausePopup(CarParkingGame game, String levelName, boolean isTimerStarted, IGameScreenHandler handler) {
		super(game);
		this.levelName = levelName;
		// Coin count is read once here; the label only changes text again through
		// createTextLabels.
		jettonsCnt = game.getDBAdapter().getJettons();
		this.handler = handler;
		localeUtils = LocaleUtilsManager.getLocaleUtils();

		// Must run before any getter that uses border or the offsets.
		setCoefs();
		createBG(false);

		pauseHead = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("pauseHeader");
		PAUSE_HEAD_WIDTH = pauseHead.originalWidth;
		PAUSE_HEAD_HEIGHT = pauseHead.originalHeight;

		pause = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("pauseMainBG");
		PAUSE_HEIGHT = pause.originalHeight;
		
		PAUSE_POS.x = 0f;
		// getPausePosY reads PAUSE_HEAD_HEIGHT, so the header region must be measured first, as it
		// is just above.
		PAUSE_POS.y = getPausePosY();
		PAUSE_HEAD_POS.x = SCREEN_WIDTH / 2f - PAUSE_HEAD_WIDTH / 2f;
		PAUSE_HEAD_POS.y = PAUSE_POS.y + PAUSE_HEIGHT - PAUSE_HEAD_HEIGHT;
		// The header starts with its top flush with the band top and its animation raises it to
		// this limit, leaving only 2 pixels overlapping the band.
		pauseHead_limit = PAUSE_POS.y + PAUSE_HEIGHT - 2f;
		pauseHeadImage = new Image(pauseHead);
		pauseHeadImage.setWidth(PAUSE_HEAD_WIDTH);
		pauseHeadImage.setHeight(PAUSE_HEAD_HEIGHT);
		// Coordinates are cast to int so images land on whole pixels.
		pauseHeadImage.setX((int)PAUSE_HEAD_POS.x);
		pauseHeadImage.setY((int)PAUSE_HEAD_POS.y);
		stage.addActor(pauseHeadImage);
		pauseImage = new Image(pause);
		pauseImage.setWidth(SCREEN_WIDTH );
		pauseImage.setHeight(PAUSE_HEIGHT);
		pauseImage.setX((int)PAUSE_POS.x);
		pauseImage.setY((int)PAUSE_POS.y);
		stage.addActor(pauseImage);

		sqBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("square");
		SQ_BTN_WIDTH = sqBtn.originalWidth;
		SQ_BTN_HEIGHT = sqBtn.originalHeight;
		sqBtnImage = new Image(sqBtn);
		sqBtnImage.setWidth(SQ_BTN_WIDTH);
		sqBtnImage.setHeight(SQ_BTN_HEIGHT);
		// Origin at the centre so the 45 degree start rotation and the later rotateTo(0) spin the
		// square in place.
		sqBtnImage.setOrigin(SQ_BTN_WIDTH/2, SQ_BTN_HEIGHT/2);
		sqBtnImage.setRotation(45f);

		pedalLeft = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icPedalSwitchLeft");
		pedalRight = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icPedalSwitchRight");
		PEDAL_BTN_WIDTH = pedalLeft.originalWidth;
		PEDAL_BTN_HEIGHT = pedalLeft.originalHeight;
		// Pedal position is needed before getWheelBtnPos, which places the wheel to its left.
		PEDAL_POS = getPedalBtnPos().cpy();
		pedalBtnImage = new Image();
		if(game.getDBAdapter().isSettingOn("PedalMode"))
			pedalBtnImage.setDrawable(new TextureRegionDrawable(pedalRight));
		else
			pedalBtnImage.setDrawable(new TextureRegionDrawable(pedalLeft));
		pedalBtnImage.setWidth(PEDAL_BTN_WIDTH);
		pedalBtnImage.setHeight(PEDAL_BTN_HEIGHT);
		pedalBtnImage.setX((int)PEDAL_POS.x);
		pedalBtnImage.setY((int)PEDAL_POS.y);
		// Starts invisible; settingsAnimationRunnable fades it in.
		pedalBtnImage.setColor(pedalBtnImage.getColor().r, pedalBtnImage.getColor().g, pedalBtnImage.getColor().b, 0f);
		stage.addActor(pedalBtnImage);

		wheelOn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icSteeringWheel");
		wheelOff = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icButtonWheel");
		WHEEL_BTN_WIDTH = wheelOn.originalWidth;
		WHEEL_BTN_HEIGHT = wheelOn.originalHeight;
		wheelBtnMaxAlpha = 1f;
		// During timed play the wheel icon is shown half transparent.
		if (isTimerStarted)
			wheelBtnMaxAlpha = 0.5f;
		// Requires PEDAL_POS from above; reading it earlier would place the wheel from a zero
		// position.
		WHEEL_POS = getWheelBtnPos().cpy();
		wheelBtnImage = new Image();
		if(LevelsStat.isTest1Level(levelName)) {//wheel mode forced off and dimmed on 1st test level
			wheelBtnImage.setDrawable(new TextureRegionDrawable(wheelOff));
			wheelBtnMaxAlpha = 0.5f;
		} else if(LevelsStat.isTest2Level(levelName)) {//wheel mode forced on and dimmed on 2nd test level
			wheelBtnImage.setDrawable(new TextureRegionDrawable(wheelOn));
			wheelBtnMaxAlpha = 0.5f;
		} else if(game.getDBAdapter().isSettingOn("WheelMode"))
			wheelBtnImage.setDrawable(new TextureRegionDrawable(wheelOn));
		else
			wheelBtnImage.setDrawable(new TextureRegionDrawable(wheelOff));
		wheelBtnImage.setWidth(WHEEL_BTN_WIDTH);
		wheelBtnImage.setHeight(WHEEL_BTN_HEIGHT);
		wheelBtnImage.setX((int)WHEEL_POS.x);
		wheelBtnImage.setY((int)WHEEL_POS.y);
		// Starts invisible and later fades only up to wheelBtnMaxAlpha rather than to full
		// opacity.
		wheelBtnImage.setColor(wheelBtnImage.getColor().r, wheelBtnImage.getColor().g, wheelBtnImage.getColor().b, 0f);
		stage.addActor(wheelBtnImage);

		soundOn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icSoundOn");
		soundOff = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icSoundOff");
		SOUND_BTN_WIDTH = soundOn.originalWidth;
		SOUND_BTN_HEIGHT = soundOn.originalHeight;
		// Sound is placed right of centre and must precede vibro, whose x is derived from
		// SOUND_POS.
		SOUND_POS = getSoundBtnPos().cpy();
		soundBtnImage = new Image();
		if(game.getDBAdapter().isSettingOn("SoundMode"))
			soundBtnImage.setDrawable(new TextureRegionDrawable(soundOn));
		else
			soundBtnImage.setDrawable(new TextureRegionDrawable(soundOff));
		soundBtnImage.setWidth(SOUND_BTN_WIDTH);
		soundBtnImage.setHeight(SOUND_BTN_HEIGHT);
		soundBtnImage.setX((int)SOUND_POS.x);
		soundBtnImage.setY((int)SOUND_POS.y);
		soundBtnImage.setColor(soundBtnImage.getColor().r, soundBtnImage.getColor().g, soundBtnImage.getColor().b, 0f);
		stage.addActor(soundBtnImage);
		
		vibroOn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icVibroOn");
		vibroOff = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icVibroOff");
		VIBRO_BTN_WIDTH = vibroOn.originalWidth;
		VIBRO_BTN_HEIGHT = vibroOn.originalHeight;
		VIBRO_POS = getVibroBtnPos().cpy();
		vibroBtnImage = new Image();
		if(game.getDBAdapter().isSettingOn("VibroMode"))
			vibroBtnImage.setDrawable(new TextureRegionDrawable(vibroOn));
		else
			vibroBtnImage.setDrawable(new TextureRegionDrawable(vibroOff));
		vibroBtnImage.setWidth(VIBRO_BTN_WIDTH);
		vibroBtnImage.setHeight(VIBRO_BTN_HEIGHT);
		vibroBtnImage.setX((int)VIBRO_POS.x);
		vibroBtnImage.setY((int)VIBRO_POS.y);
		vibroBtnImage.setColor(vibroBtnImage.getColor().r, vibroBtnImage.getColor().g, vibroBtnImage.getColor().b, 0f);
		stage.addActor(vibroBtnImage);

		// The triangle's position is set in createTextLabels because it depends on the menu label
		// height.
		trianBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("triangle");
		TRIAN_BTN_WIDTH = trianBtn.originalWidth;
		TRIAN_BTN_HEIGHT = trianBtn.originalHeight;
		trianBtnImage = new Image(trianBtn);
		trianBtnImage.setWidth(TRIAN_BTN_WIDTH);
		trianBtnImage.setHeight(TRIAN_BTN_HEIGHT);

		if((!LevelsStat.isTestLevel(levelName) && !LevelsStat.isLabChapter(levelName) && isTimerStarted) //time mode in regular levels
				|| LevelsStat.isTest3Level(levelName)){ //time mode in the 3rd test level to prepare player for time mode
			// The group has to exist before createTextLabels, which builds and lays out the coin
			// label only when jettonGroup is not null.
			jettonGroup = new Group();
			stage.addActor(jettonGroup);

			jettonHeadImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("layoutJettonsHeader"));
			jettonGroup.addActor(jettonHeadImage);
			jettonBodyImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("layoutJettonsBody"));
			jettonGroup.addActor(jettonBodyImage);
			jettonImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("jetton"));
			jettonGroup.addActor(jettonImage);
		}

		// Creates and positions the three labels, the square and the triangle; the labels are
		// added to the stage after it so they draw above the band.
		createTextLabels();//create labels
		menuLabel.setColor(menuLabel.getColor().r, menuLabel.getColor().g, menuLabel.getColor().b, 0f);
		stage.addActor(menuLabel);
		sqBtnImage.setColor(sqBtnImage.getColor().r, sqBtnImage.getColor().g, sqBtnImage.getColor().b, 0f);
		stage.addActor(sqBtnImage);
		restartLabel.setColor(restartLabel.getColor().r, restartLabel.getColor().g, restartLabel.getColor().b, 0f);
		stage.addActor(restartLabel);
		trianBtnImage.setColor(trianBtnImage.getColor().r, trianBtnImage.getColor().g, trianBtnImage.getColor().b, 0f);
		stage.addActor(trianBtnImage);
		continueLabel.setColor(continueLabel.getColor().r, continueLabel.getColor().g, continueLabel.getColor().b, 0f);
		stage.addActor(continueLabel);
		
		/*****************BOOSTS*****************/
		if(jettonGroup != null) {
			// jettonLabel was created by createTextLabels just above; it is added last so it draws
			// on top of the coin body image.
			jettonGroup.addActor(jettonLabel);
		}
		if ((!LevelsStat.isTestLevel(levelName) && !LevelsStat.isLabChapter(levelName)) //Don't show boosts on test levels
				&& game.getDBAdapter().getFullSlotsCnt() > 0  //We need boosts to show them
				&& !isTimerStarted){ //Could change boosts active state only in freemode 
			createSlots(); //create slots if have some
		}
		
		// Starts the staged reveal; the Runnable fields it chains are already assigned, since
		// field initializers run before this constructor body.
		createAnimation(levelName);//animation for view
		
		// The popup is added before the stage, so a tap it handles returns true and the stage
		// never sees it; unhandled events still reach the stage actors.
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	/**
	 * Called each frame by the owner: advances each boost cell, then runs stage actions, which
	 * drive the reveal chain, and draws.
	 */
	public void present(float deltaTime) {
		if(boosts != null){

			for(int i = 0; i < boosts.size(); i++){
				boosts.get(i).update(deltaTime);
			}
		}
		
		stage.act(deltaTime);
        stage.draw();
	}

	/**
	 * Drops every reference, disposes each boost cell and empties the multiplexer before the base
	 * class releases its resources.
	 */
	@Override
	public void dispose() {
		PAUSE_HEAD_POS = null;
		PAUSE_POS = null;
		MENUBTN_POS = null;
		SQUARE_POS = null;
		RESTARTBTN_POS = null;
		SOUND_POS = null;
		VIBRO_POS = null;
		WHEEL_POS = null;
		PEDAL_POS = null;
		CONTBTN_POS = null;
		TRIANBTN_POS = null;
		JETTON_GROUP_POS = null;
		pauseHeadImage = null;
		pauseImage = null;
		soundBtnImage = null;
		vibroBtnImage = null;
		wheelBtnImage = null;
		pedalBtnImage = null;
		sqBtnImage = null;
		trianBtnImage = null;
		jettonHeadImage = null;
		jettonBodyImage = null;
		jettonImage = null;
		menuLabel = null;
		restartLabel = null;
		continueLabel = null;
		jettonLabel = null;
		// Clearing the group removes its child images and label and any pending slide action.
		if(jettonGroup != null){
			jettonGroup.clear();
			jettonGroup = null;
		}

		if(boosts != null) {
			for(int i = 0; i <boosts.size(); i++){
				boosts.get(i).dispose();
			}
			boosts.clear();
			boosts = null;
		}
		pauseHead = null;
		pause = null;
		soundOn = null;
		soundOff = null;
		vibroOn = null;
		vibroOff = null;
		wheelOn = null;
		wheelOff = null;
		pedalLeft = null;
		pedalRight = null;
		sqBtn = null;
		trianBtn = null;
		pos = null;
		tempCoords = null;
		btnClicked = null;
		// Emptying the multiplexer detaches this popup and the stage from any input that still
		// reaches it.
		if(inputMultiplexer != null) {
			inputMultiplexer.clear();
			inputMultiplexer = null;
		}
		handler = null;
		localeUtils = null;
		super.dispose();
	}
	
	/**
	 * Creates the labels on first call and only updates text and style on later calls, so
	 * localeChanged can re-lay out the same actors without adding duplicates to the stage.
	 */
	private void createTextLabels() {
		Label.LabelStyle whiteFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), 
				new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1f));
		Label.LabelStyle yellowFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), 
				new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1f));
		//MENU
		MENUBTN_POS = getMenuBtnPos().cpy();
		// The first call creates the label; localeChanged reuses it.
		if(menuLabel == null)
			menuLabel = new Label(localeUtils.getMenuBtn(), whiteFontStyle);
		else {
			menuLabel.setText(localeUtils.getMenuBtn());
			menuLabel.setStyle(whiteFontStyle);
		}
		menuLabel.setX((int)MENUBTN_POS.x);
		menuLabel.setY((int)MENUBTN_POS.y);
		// pack sizes the label to its text; getSqBtnPos and getTrianBtnPos read menuLabel width
		// and height, so this must precede them.
		menuLabel.pack();
		
		//SQ BTN
		SQUARE_POS = getSqBtnPos().cpy();
		// The square sits btnXOffset right of the menu label, vertically centred on it.
		sqBtnImage.setX((int)SQUARE_POS.x);
		sqBtnImage.setY((int)SQUARE_POS.y);
		
		//RESTART
		RESTARTBTN_POS = getRestartBtnPos().cpy();
		
		// Restart sits one btnXOffset past the square and shares the menu label's baseline.
		if(restartLabel == null)
			restartLabel = new Label(localeUtils.getRestartBtn(), whiteFontStyle);
		else {
			restartLabel.setText(localeUtils.getRestartBtn());
			restartLabel.setStyle(whiteFontStyle);
		}
		restartLabel.setX((int)RESTARTBTN_POS.x);
		restartLabel.setY((int)RESTARTBTN_POS.y);
		restartLabel.pack();
		
		//TRIAN BTN
		TRIANBTN_POS = getTrianBtnPos().cpy();
		// Example: start x 800 and width 40 give a limit of 760, where the slide-in ends.
		trianBtn_limit = (int) (TRIANBTN_POS.x - TRIAN_BTN_WIDTH);
		// After the slide-in the triangle already rests at the limit, so a locale refresh keeps it
		// there instead of moving it back to the start.
		if(trianBtnImage.getX() != trianBtn_limit)
			trianBtnImage.setX((int)TRIANBTN_POS.x);
		trianBtnImage.setY((int)TRIANBTN_POS.y);
		
		//CONTINUE
		CONTBTN_POS = getContinueBtnPos().cpy();
		
		// Continue uses the yellow style; its x is right-aligned using the measured text width.
		if(continueLabel == null)
			continueLabel = new Label(localeUtils.getContBtn(), yellowFontStyle);
		else {
			continueLabel.setText(localeUtils.getContBtn());
			continueLabel.setStyle(yellowFontStyle);
		}
		continueLabel.setX((int)CONTBTN_POS.x);
		continueLabel.setY((int)CONTBTN_POS.y);
		continueLabel.pack();
		
		//JETTONS
		if(jettonGroup != null) {
			//label
			if(jettonLabel == null)
				jettonLabel = new Label(Integer.toString(jettonsCnt), whiteFontStyle);
			else {
				jettonLabel.setText(Integer.toString(jettonsCnt));
				jettonLabel.setStyle(whiteFontStyle);
			}
			// Pack first, because the body width below depends on the label width.
			jettonLabel.pack();
			jettonHeadImage.setX(0f);
			jettonHeadImage.setY(0f);
			// Body width fits coin icon plus label plus one PIXELS_PER_METER padding; e.g. icon
			// 30, label 50 and PIXELS_PER_METER 32 give 112.
			jettonBodyImage.setWidth(jettonImage.getWidth() + jettonLabel.getWidth() + PIXELS_PER_METER);
			jettonBodyImage.setX((int)(jettonHeadImage.getX() + jettonHeadImage.getWidth()));
			jettonBodyImage.setY(0f);
			jettonImage.setX((int)(jettonBodyImage.getX() + jettonBodyImage.getWidth() - PIXELS_PER_METER - jettonImage.getWidth()));
			jettonImage.setY((int)(jettonBodyImage.getY() + jettonBodyImage.getHeight()/2f - jettonImage.getHeight()/2f));
			// The label sits left of the coin icon with half a PIXELS_PER_METER gap, right-aligned
			// against it.
			jettonLabel.setX((int)(jettonImage.getX() - PIXELS_PER_METER/2 - jettonLabel.getWidth()));
			jettonLabel.setY((int)(jettonBodyImage.getY() + jettonBodyImage.getHeight()/2f - jettonLabel.getHeight()/2f));
			//group
			JETTON_GROUP_POS.set((int)(SCREEN_WIDTH - jettonBodyImage.getWidth() - jettonHeadImage.getWidth() - prepareXOffset()),
					(int) (SCREEN_HEIGHT  - PIXELS_PER_METER/2 - jettonBodyImage.getHeight() - prepareYOffset()));
			// The group starts at the right screen edge, off the visible area, and createAnimation
			// slides it to JETTON_GROUP_POS, which keeps the whole header and body on screen.
			jettonGroup.setX((int)SCREEN_WIDTH - prepareXOffset());
			jettonGroup.setY((int) (SCREEN_HEIGHT  - PIXELS_PER_METER/2 - jettonBodyImage.getHeight() - prepareYOffset()));
		}
	}
	
	/**
	 * Lays out one BoostCell per slot with content, centred horizontally in one row above the
	 * pause header, and wires them to the database through an inline handler.
	 */
	private void createSlots(){
		ArrayList<BoostSlot> slots = game.getDBAdapter().getSlots();
		if(slots == null || slots.size() < 0)
			return;
		// The centring below counts the full slots reported by the database.
		int fullSlotsCnt = game.getDBAdapter().getFullSlotsCnt();
		final float scaleCoef  = 1f;
		// Row width is n cells of width w plus n-1 gaps of w/3; e.g. n 3 and w 90 give 330, so the
		// row starts 165 left of centre.
		float x = SCREEN_WIDTH/2f - game.getLoader().getTextureAtlas(LevelLoader.getSlotElemAtlasPath()).findRegion("inactiveSlot").getRegionWidth()*scaleCoef*(fullSlotsCnt + 1f/3*(fullSlotsCnt - 1))/2f;
		// Vertically centres the cell between the raised header top and the screen top, shifted
		// down by half the y offset.
		float y = pauseHead_limit + (SCREEN_HEIGHT - pauseHead_limit)/2f - game.getLoader().getTextureAtlas(LevelLoader.getSlotElemAtlasPath()).findRegion("inactiveSlot").getRegionHeight()*scaleCoef/2f - prepareYOffset()/2;
		// Callback handed to every cell; it writes slot state to the database and, on activation,
		// refreshes every cell's look.
		IPauseBoostCellsHandler boostsHandler = new PausePopup.IPauseBoostCellsHandler() {
					@Override
					public void changeSlotActiveForLevelState(int num, int content, int active) {
						// Activation goes through activateSlotOnLevelInPause, then each cell is
						// restyled from the stored state.
						if(active == 1) {
							
							game.getDBAdapter().activateSlotOnLevelInPause(num, content);
							game.getDBAdapter().setSlotActiveOnLevel(num, active);
							int j = 0;//we must create sync between slot id and number of boost cells order
							 ArrayList<BoostSlot> slots = game.getDBAdapter().getSlots();
							 // j counts only slots with content, matching boosts' order; with
							 // contents [3, 0, 5], slot 2 maps to boosts index 1.
							 for(int i = 0; i < slots.size(); i++) {
								 if(slots.get(i).getContent() > 0) {
									 if(slots.get(i).getActiveOnLevel() == 1)
										 boosts.get(j).activateCell();
									 else
										 boosts.get(j).deactivateCell();
									 j++;
								 }
							 }
							 slots.clear();
						} else {
							 // Deactivation only writes the database; no cell is redrawn here.
							 game.getDBAdapter().setSlotActiveOnLevel(num, active);
						}
					}

					@Override
					public boolean isInputEnabled() {
						// Lets each cell read whether the reveal animation has finished.
						return userInputEnabled;
					}            
        };
        // A fresh list is built on each call.
        boosts = new ArrayList<BoostCell>();
        for(int i = 0; i < slots.size(); i++){
        	// Empty slots get no cell, so boosts can be shorter than slots.
        	if(slots.get(i).getContent() > 0){
		        // An empty icon name passes a null texture; the indicator region grows with the
		        // count digits: below 10, below 100, or 100 and more, e.g. 42 picks
		        // boostIndicator2.
		        BoostCell cell = new BoostCell(slots.get(i), 
		        		game.getLoader().getTextureAtlas(LevelLoader.getActiveSlotAtlasPath()),
		        		game.getLoader().getTextureAtlas(LevelLoader.getSlotElemAtlasPath()).findRegion("inactiveSlot"),
			        	slots.get(i).getContentIcon().length() > 0 ? game.getLoader().getTexture(LevelLoader.getSlotItemTexPath(slots.get(i).getContentIcon())) : null,
			        	scaleCoef, x, y,
			        	slots.get(i).getContentCnt() < 10 ? game.getLoader().getTextureAtlas(LevelLoader.getSlotElemAtlasPath()).findRegion("boostIndicator") : 
			        		slots.get(i).getContentCnt() < 100 ? game.getLoader().getTextureAtlas(LevelLoader.getSlotElemAtlasPath()).findRegion("boostIndicator2") : game.getLoader().getTextureAtlas(LevelLoader.getSlotElemAtlasPath()).findRegion("boostIndicator3"),
			        	game.getLoader().getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()),
			        	slots.get(i).getContentCnt(), boostsHandler,  game.getSoundManager().getMenuSoundManager());
		        // Cells start invisible and fade in at the end of the reveal chain.
		        cell.setColor(cell.getColor().r, cell.getColor().g, cell.getColor().b, 0f);
		        boosts.add(cell);
		        stage.addActor(cell);
		        
		        // Step of 4/3 of the cell width leaves a one-third-width gap; with w 90 cells sit
		        // at 0, 120 and 240 from the row start.
		        x += game.getLoader().getTextureAtlas(LevelLoader.getSlotElemAtlasPath()).findRegion("inactiveSlot").getRegionWidth()*scaleCoef*(4f/3);
	        
        	}
        }
	}

	/**
	 * Starts the coin counter slide and, in parallel, the header rise that heads the reveal chain.
	 */
	private void createAnimation(String levelName) {
		if(jettonGroup != null) {
			// Slides in over 0.2 s independently of the ANIM_TIME chain.
			jettonGroup.addAction( sequence( moveTo(JETTON_GROUP_POS.x, JETTON_GROUP_POS.y, 0.2f, Interpolation.sineOut)));
		}
		// Each step of the chain lasts ANIM_TIME; without boosts input turns on after seven steps,
		// about 1.05 s.
		pauseHeadImage.addAction( sequence( moveTo(PAUSE_HEAD_POS.x, pauseHead_limit, ANIM_TIME),run(pauseHeadAnimationRunnable)));
	}
	
	/**
	 * After the header rises, the square fades in while rotating from 45 to 0 degrees.
	 */
	private Runnable pauseHeadAnimationRunnable = new Runnable() {
	    public void run() {

	    	// The square is 45 degrees from the constructor, so this reads as an unrotating fade.
	    	sqBtnImage.addAction( sequence( parallel(fadeIn(ANIM_TIME),rotateTo(0f, ANIM_TIME)),Actions.run(sqAnimationRunnable)));
	   }
	};

	private Runnable sqAnimationRunnable = new Runnable() {
	    public void run() {
	    	menuLabel.addAction( sequence( fadeIn(ANIM_TIME),Actions.run(menuAnimationRunnable)));
	   }
	};

	private Runnable menuAnimationRunnable = new Runnable() {
	    public void run() {
	    	restartLabel.addAction( sequence( fadeIn(ANIM_TIME),Actions.run(settingsAnimationRunnable)));
	   }
	};

	private Runnable settingsAnimationRunnable = new Runnable() {
	    public void run() {
	    	// The four setting icons fade together; only vibro's sequence continues the chain, and
	    	// the wheel stops at its max alpha.
	    	wheelBtnImage.addAction( alpha(wheelBtnMaxAlpha, ANIM_TIME));
	    	pedalBtnImage.addAction( fadeIn(ANIM_TIME));
	    	soundBtnImage.addAction( fadeIn(ANIM_TIME));
	    	vibroBtnImage.addAction( sequence( fadeIn(ANIM_TIME),Actions.run(vibroAnimationRunnable)));
	   }
	};

	private Runnable vibroAnimationRunnable = new Runnable() {
	    public void run() {
	    	continueLabel.addAction( sequence( fadeIn(ANIM_TIME),Actions.run(continueAnimationRunnable)));
	   }
	};
	
	private Runnable continueAnimationRunnable = new Runnable() {
	    public void run() {
        	// Triangle fades in while sliding left by its width to trianBtn_limit.
        	trianBtnImage.addAction( sequence( parallel(fadeIn(ANIM_TIME),moveTo(trianBtn_limit, TRIANBTN_POS.y, ANIM_TIME)),Actions.run(trianAnimationRunnable)));
	   }
	};
	
	private Runnable trianAnimationRunnable = new Runnable() {
	    public void run() {
	    	// Every cell fades in together; only the last one carries the follow-up Runnable, so
	    	// input is enabled once.
	    	if(boosts != null && boosts.size() > 0){
	    		for(int i = 0; i < boosts.size(); i++) {
	    			if(i == boosts.size()-1)
	    				boosts.get(i).addAction( sequence( fadeIn(ANIM_TIME),Actions.run(boostsAnimationRunnable)));
	    			else
	    				boosts.get(i).addAction( fadeIn(ANIM_TIME));
	    		}
	    	} else {
	    		// With no cells, the chain ends here: input opens and the wheel tip is requested.
	    		userInputEnabled = true;
	    		handler.startShowWheelChangeTip();}
	   }
	};
	
	/**
	 * Final step when cells exist: input opens and tips are requested, the slot tip only outside
	 * test and lab levels.
	 */
	private Runnable boostsAnimationRunnable = new Runnable() {
	    public void run() {
	    	 userInputEnabled = true;
	    	 handler.startShowWheelChangeTip();
	    	 if(!LevelsStat.isTestLevel(levelName) && !LevelsStat.isLabChapter(levelName) && boosts != null && boosts.size() > 0){
	    		 handler.startShowActivateSlotTip();
	    	 }
	   }
	};
	
	/**
	 * Tip anchors are the top-centre of each icon, e.g. an icon at (300, 200) sized 80 by 80
	 * anchors at (340, 280).
	 */
	public Vector2 getWheelTipPosition() {
		return new Vector2(WHEEL_POS.x + WHEEL_BTN_WIDTH/2f, WHEEL_POS.y + WHEEL_BTN_HEIGHT);
	}
	
	public Vector2 getPedalsTipPosition() {
		return new Vector2(PEDAL_POS.x + PEDAL_BTN_WIDTH/2f, PEDAL_POS.y + PEDAL_BTN_HEIGHT);
	}
	
	public Vector2 getSoundTipPosition() {
		return new Vector2(SOUND_POS.x + SOUND_BTN_WIDTH/2f, SOUND_POS.y + SOUND_BTN_HEIGHT);
	}
	
	public Vector2 getVibroTipPosition() {
		return new Vector2(VIBRO_POS.x + VIBRO_BTN_WIDTH/2f, VIBRO_POS.y + VIBRO_BTN_HEIGHT);
	}
	
	public Vector2 getJettonsTipPosition() {
		return new Vector2(JETTON_GROUP_POS.x, JETTON_GROUP_POS.y);
	}
	
	/**
	 * Needs at least one cell; it is only requested from boostsAnimationRunnable after that check.
	 */
	public Vector2 getActivateSlotTipPosition() {
		return boosts.get(0).getActivateSlotTipPosition();
	}
	
	/**
	 * Reads the stored flag, shows the opposite icon and stores the opposite value, so each call
	 * toggles once.
	 */
	public void changeWheelMode(CarParkingGame game) {
		if(game.getDBAdapter().isSettingOn("WheelMode")) {
			wheelBtnImage.setDrawable(new TextureRegionDrawable(wheelOff));
			game.getDBAdapter().setSetting("WheelMode", false);
		} else {
			wheelBtnImage.setDrawable(new TextureRegionDrawable(wheelOn));
			game.getDBAdapter().setSetting("WheelMode", true);
		}
	}
	
	public void changePedalMode(CarParkingGame game) {
		if(game.getDBAdapter().isSettingOn("PedalMode")) {
			pedalBtnImage.setDrawable(new TextureRegionDrawable(pedalLeft));
			game.getDBAdapter().setSetting("PedalMode", false);
		} else {
			pedalBtnImage.setDrawable(new TextureRegionDrawable(pedalRight));
			game.getDBAdapter().setSetting("PedalMode", true);
		}
	}
	
	/**
	 * Also tells the sound manager, so audio follows the stored setting at once.
	 */
	public void changeSoundMode(CarParkingGame game) {
		if(game.getDBAdapter().isSettingOn("SoundMode")) {
			soundBtnImage.setDrawable(new TextureRegionDrawable(soundOff));
			game.getDBAdapter().setSetting("SoundMode", false);
			game.getSoundManager().setSound(false);
		} else {
			soundBtnImage.setDrawable(new TextureRegionDrawable(soundOn));
			game.getDBAdapter().setSetting("SoundMode", true);
			game.getSoundManager().setSound(true);
		}
	}
	
	/**
	 * Vibration state is pushed to the sound manager alongside the stored flag.
	 */
	public void changeVibroMode(CarParkingGame game) {
		if(game.getDBAdapter().isSettingOn("VibroMode")) {
			vibroBtnImage.setDrawable(new TextureRegionDrawable(vibroOff));
			game.getDBAdapter().setSetting("VibroMode", false);
			game.getSoundManager().setVibro(false);
		} else {
			vibroBtnImage.setDrawable(new TextureRegionDrawable(vibroOn));
			game.getDBAdapter().setSetting("VibroMode", true);
			game.getSoundManager().setVibro(true);
		}
	}
	
	/**
	 * Reloads locale strings and reflows labels in place, since text widths change with language.
	 */
	@Override
	public void localeChanged() {
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		createTextLabels();
		if(jettonGroup != null) {
			jettonGroup.clearActions();
			// Cancels any unfinished slide and snaps the counter to its final spot, whose x
			// changes with the new label width.
			jettonGroup.setPosition(JETTON_GROUP_POS.x, JETTON_GROUP_POS.y);
		}
	}

	/**
	 * Checks buttons in a fixed order and returns the first hit, so where expanded hit boxes
	 * overlap the earlier button wins; the square and triangle are never hit targets.
	 */
	private GameUtils.menuButtons whoClicked(float x, float y) {
		if(isInside(x, y, menuLabel))
			return GameUtils.menuButtons.BTN_MENU;
		if(isInside(x, y, restartLabel))
			return GameUtils.menuButtons.BTN_RESTART;
		if(isInside(x, y, continueLabel))
			return GameUtils.menuButtons.BTN_CONTINUE;
		if(isInside(x, y, wheelBtnImage))
			return GameUtils.menuButtons.BTN_WHEEL_MODE;
		if(isInside(x, y, pedalBtnImage))
			return GameUtils.menuButtons.BTN_PEDAL_MODE;
		if(isInside(x, y, soundBtnImage))
			return GameUtils.menuButtons.BTN_SOUND_MODE;
		if(isInside(x, y, vibroBtnImage))
			return GameUtils.menuButtons.BTN_VIBRO_MODE;
		return GameUtils.menuButtons.BTN_NONE;
	}

	/**
	 * Axis-aligned box test on the actor's x, y, width and height grown by delta_touch, ignoring
	 * rotation or scale.
	 */
	private boolean isInside(float x, float y, Actor a) {
		return a.getX() - delta_touch <= x && x <= a.getX() + a.getWidth() + delta_touch &&
			a.getY() - delta_touch <= y && y <= a.getY() + a.getHeight() + delta_touch;
	}

	/**
	 * Keyboard shortcuts mirroring the touch buttons; it is blocked until the reveal finishes and
	 * when the handler reports both paused and resumed.
	 */
	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;
		
		if(userInputEnabled && (!handler.isGamePaused() || !handler.isGameResumed())) {
			if(keycode == Keys.M) { //keyboard shortcuts for the pause buttons
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				handler.toMenu();
				handled = true;
			} else if(keycode == Keys.R) {
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				handler.toRestart(GameUtils.levelRestartMode.LVL_REGULAR_RESTART);
				handled = true;
			} else if(keycode == Keys.C) {
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
		    	handler.toResumeSounds();
				handled = true;
			} else if(keycode == Keys.W) {
				game.getSoundManager().getMenuSoundManager().playSetBtnSound();
				handler.toChangeWheelMode();
				handled = true;
		 	} else if(keycode == Keys.E) {
		 		game.getSoundManager().getMenuSoundManager().playSetBtnSound();
		 		handler.toChangePedalMode();
		 		handled = true;
			} else if(keycode == Keys.S) {
		 		game.getSoundManager().getMenuSoundManager().playSetBtnSound();
		 		handler.toChangeSoundMode();
		 		handled = true;
			} else if(keycode == Keys.V) {
		 		game.getSoundManager().getMenuSoundManager().playSetBtnSound();
		 		handler.toChangeVibroMode(); 		
		 		handled = true;
			}
		}
		
		return handled;
	}

	
	/**
	 * Acts on release of the first pointer only, under the same gate as keyDown; returning true
	 * keeps the stage from also receiving the event.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean handled = false;
		
		if(userInputEnabled && pointer <= 0 && (!handler.isGamePaused() || !handler.isGameResumed()))
		{
			// Converts screen pixels, whose y grows downward, into stage coordinates so they can
			// be compared with actor bounds. tempCoords is reused to avoid allocating on each touch.
			tempCoords.set(screenX, screenY, 0f);
			stage.getCamera().unproject(tempCoords);
			
			// Coordinates are now in stage space, matching the actor bounds used by isInside.
			btnClicked = whoClicked(tempCoords.x, tempCoords.y);

			// Menu, restart and continue play the menu sound; the four toggles play the settings
			// sound.
			switch(btnClicked)
			{
			case BTN_MENU:
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				handler.toMenu();
				handled = true;
				break;
			case BTN_RESTART:
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				handler.toRestart(GameUtils.levelRestartMode.LVL_REGULAR_RESTART);
				handled = true;
				break;
			case BTN_SOUND_MODE:
		 		game.getSoundManager().getMenuSoundManager().playSetBtnSound();
		 		handler.toChangeSoundMode();
		 		handled = true;
				break;
			case BTN_VIBRO_MODE:
		 		game.getSoundManager().getMenuSoundManager().playSetBtnSound();
		 		handler.toChangeVibroMode();
		 		handled = true;
				break;
			case BTN_WHEEL_MODE:
				game.getSoundManager().getMenuSoundManager().playSetBtnSound();
				handler.toChangeWheelMode();
				handled = true;
				break;
			case BTN_PEDAL_MODE:
		 		game.getSoundManager().getMenuSoundManager().playSetBtnSound();		 		
				handler.toChangePedalMode();
				handled = true;
				break;
			case BTN_CONTINUE:
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
		    	handler.toResumeSounds();
				handled = true;
				break;
			case BTN_NONE:
				break;
			default:
				break;			
			}
		} 
		return handled;
	}
	
	/**
	 * Base spacings are multiplied by coef so the layout scales with screen size.
	 */
	private void setCoefs() {
		border = 40f * coef;
		btnXOffset = 10f * coef;
		setBtnXOffset = 30f * coef;
	}
	
	/**
	 * Band bottom is twice the header height plus the y offset; e.g. header 60 and offset 0 give
	 * 120.
	 */
	private float getPausePosY() {
		return (PAUSE_HEAD_HEIGHT*2 + prepareYOffset());
	}
	
	/**
	 * Menu text is left-aligned at border from the offset edge and sits a quarter of its text
	 * height below the band centre.
	 */
	private Vector2 getMenuBtnPos() {
		pos.set(0f,0f);
		h = StringUtils.getTextHeight(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getMenuBtn());
		pos.x = border + prepareXOffset();
		pos.y = PAUSE_POS.y + PAUSE_HEIGHT/2f - h/4f;
		return pos;
	}

	/**
	 * Needs menuLabel packed, since it reads its width and height.
	 */
	private Vector2 getSqBtnPos() {
		pos.set(0f,0f);
		pos.x = MENUBTN_POS.x + menuLabel.getWidth() + btnXOffset;
		pos.y = MENUBTN_POS.y + menuLabel.getHeight()/2f - SQ_BTN_HEIGHT/2f;
		return pos;
	}
	
	private Vector2 getRestartBtnPos() {
		pos.set(0f,0f);
		pos.x = SQUARE_POS.x + SQ_BTN_WIDTH + btnXOffset;
		pos.y = MENUBTN_POS.y;
		return pos;
	}

	/**
	 * Needs PEDAL_POS; the wheel sits one setBtnXOffset left of the pedal icon.
	 */
	private Vector2 getWheelBtnPos() {
		pos.set(0f,0f);
		pos.x = PEDAL_POS.x - setBtnXOffset - WHEEL_BTN_WIDTH;
		pos.y = PAUSE_POS.y + PAUSE_HEIGHT/2f - WHEEL_BTN_HEIGHT/4f;
		return pos;
	}
	
	/**
	 * Pedal's right edge ends half a setBtnXOffset left of screen centre, mirroring the sound icon
	 * on the right.
	 */
	private Vector2 getPedalBtnPos() {
		pos.set(0f,0f);
		pos.x = SCREEN_WIDTH/2f - setBtnXOffset/2f - PEDAL_BTN_WIDTH;
		pos.y = PAUSE_POS.y + PAUSE_HEIGHT/2f - PEDAL_BTN_HEIGHT/4f;
		return pos;
	}
	
	/**
	 * Sound starts half a setBtnXOffset right of centre, so pedal and sound are a full offset
	 * apart.
	 */
	private Vector2 getSoundBtnPos() {
		pos.set(0f,0f);
		pos.x = SCREEN_WIDTH/2f + setBtnXOffset/2f;
		pos.y = PAUSE_POS.y + PAUSE_HEIGHT/2f - SOUND_BTN_HEIGHT/4f;
		return pos;
	}
	
	/**
	 * Needs SOUND_POS; vibro sits one setBtnXOffset past the sound icon.
	 */
	private Vector2 getVibroBtnPos() {
		pos.set(0f,0f);
		pos.x = SOUND_POS.x + SOUND_BTN_WIDTH + setBtnXOffset;
		pos.y = PAUSE_POS.y + PAUSE_HEIGHT/2f - VIBRO_BTN_HEIGHT/4f;
		return pos;
	}
	
	/**
	 * Right-aligns the continue text at border from the offset right edge using its measured
	 * width.
	 */
	private Vector2 getContinueBtnPos(){
		pos.set(0f,0f);
		w = StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getContBtn());
		pos.x = SCREEN_WIDTH - border - w - prepareXOffset();
		pos.y = MENUBTN_POS.y;
		return pos;		
	}
	
	/**
	 * Starts at the offset right edge; the animation moves it left by its width to trianBtn_limit.
	 */
	private Vector2 getTrianBtnPos(){
		pos.set(0f,0f);
		pos.x = SCREEN_WIDTH - prepareXOffset();
		pos.y = MENUBTN_POS.y + menuLabel.getHeight()/2f - TRIAN_BTN_HEIGHT/2f;
		return pos;		
	}

	/**
	 * Callback contract between the pause popup and its boost cells: state changes go out, the
	 * input gate is read back.
	 */
	public static interface IPauseBoostCellsHandler{
		public void changeSlotActiveForLevelState(int num, int content, int active);
		public boolean isInputEnabled();
	}
}
