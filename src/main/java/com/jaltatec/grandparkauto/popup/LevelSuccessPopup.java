/*
 * Builds and runs the level-complete popup. The constructor lays out a header, a full-width panel,
 * the next/restart labels, five empty stars, and optionally a jetton counter or a row of lottery
 * cells, all transparent. createAnimation slides the header and starts a chain of Runnables that
 * fade the pieces in one after another. For regular levels the last step starts a per-frame
 * count-up in present(): time, damage, park and bonus points, then the total, which fills stars as
 * it rises. A tap during the count-up skips straight to the final total. userInputEnabled stays
 * false until the chain or the count-up ends, and every get*Pos helper writes into the shared
 * scratch vector pos.
 */
package com.jaltatec.grandparkauto.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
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
import com.jaltatec.grandparkauto.events.EventsLoggerHelper;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.LevelLoader;
import com.jaltatec.grandparkauto.loaders.PopupsLoader;
import com.jaltatec.grandparkauto.popupelem.LotteryManager;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.LotteryItem;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

/**
 * A Popup that is also registered as an input processor ahead of its stage, so keyDown, touchDown
 * and touchUp here see events before stage actors such as the lottery cells do.
 */
public class LevelSuccessPopup extends Popup
{

	/**
	 * Scale factor from GameUtils applied to every spacing constant below, so gaps and touch
	 * margins grow with the screen.
	 */
	private static final float  coef = GameUtils.getCoef();
	/**
	 * Seconds for each fade or slide in the intro chain; a regular level runs five such steps
	 * (header, square, next label, restart label, stars) before counting starts.
	 */
	private static final float  ANIM_TIME = 0.15f;
	private static final float  BTN_MENU_ALPHA = 0.25f;
	/**
	 * Fade-in time for the category icons, the dash and each newly filled star.
	 */
	private static final float  POINTS_ANIM_TIME = 0.3f;
	/**
	 * Extra margin added on every side of a label's bounds in isInside; with coef 1 a tap up to 20
	 * units outside the label still counts.
	 */
	private static final float        delta_touch = 20.0f * coef;
	/**
	 * Chooses the test/lab branches and is the key for the per-level lottery-won flag.
	 */
	private String levelName = null;
	/**
	 * Read once in the constructor; createTextLabels, including the rerun on locale change, shows
	 * this cached count.
	 */
	private int jettonsCnt = 0;
	
	// lottery cells handler interface
	public static interface ISuccessLotteryCellsHandler
	{
		/**
		 * The implementation in createSlots returns userInputEnabled, so cells can be gated until
		 * the intro or count-up has finished.
		 */
		public boolean isInputEnabled();
		/**
		 * The createSlots implementation treats a non-null item for this cell as a win, applies
		 * the prize, and raises the try price.
		 */
		public void openCell(int cellNum);
		/**
		 * The createSlots implementation opens the cell directly when the price is zero or the
		 * level is test 3; otherwise it asks through a confirm dialog.
		 */
		public void prepareCellOpening(int cellNum, int price);
	}
	/**
	 * Receives navigation (toMenu, toRestart) and the tip callbacks that follow the count-up
	 * stages.
	 */
	private IGameScreenHandler handler = null;
	
	// Helpers
	private LocaleUtils localeUtils = null;
	
	// pause parameters
	private TextureAtlas.AtlasRegion pauseHead, pause;
	/**
	 * Taken from the atlas regions' original sizes, so layout uses unscaled image sizes.
	 */
	private  float    pause_head_width = 0, pause_head_height = 0, pause_height = 0;
	/**
	 * Start position of the header: its top edge lines up with the top of the panel, so it begins
	 * hidden behind it.
	 */
	private Vector2   PAUSE_HEAD_POS = new Vector2(0, 0); 
	/**
	 * Bottom-left corner of the full-width panel; its y comes from getPausePosY.
	 */
	private Vector2   PAUSE_POS = new Vector2(0, 0); 
	/**
	 * Target y for the header slide: 2 units below the panel's top edge, so the header rises above
	 * the panel with its bottom slightly tucked under.
	 */
	private float     pauseHead_limit;
	
	// BTN_MENU parameters
	private TextureAtlas.AtlasRegion sqBtn;
	private  float        sqBtn_width = 0, sqBtn_height = 0;
	private Vector2	      MENUBTN_POS = new Vector2(0, 0);
	private Vector2      SQUARE_POS = new Vector2(0, 0);
	
	// BTN_RESTART parameters
	private Vector2   RESTARTBTN_POS = new Vector2(0, 0);
	
    // stars parameters
	private TextureAtlas.AtlasRegion star, starEmpty;
	private  float        star_width = 0, star_height = 0;
	
	// points parameters
	private TextureAtlas.AtlasRegion clockBtn;
	/**
	 * The four *_show flags plus total_show act as one-hot stages of the count-up: clock, damage,
	 * park, bonus (only when bonusPoints > 0), then total. Each *_alpha holds that stage's digit
	 * opacity and starts at 0.
	 */
	private boolean       clockBtn_show;
	private float         clockBtn_alpha;
	private  float        clockBtn_width = 0, clockBtn_height = 0;
	private Vector2       CLOCKBTN_POS = new Vector2(0, 0);
	
	/**
	 * Damage stage icon; the same layout rules as the clock icon apply.
	 */
	private TextureAtlas.AtlasRegion damageBtn;
	private boolean       damageBtn_show;
	private float         damageBtn_alpha;
	private  float        damageBtn_width = 0, damageBtn_height = 0;
	private Vector2       DAMAGEBTN_POS = new Vector2(0, 0);
	
	private TextureAtlas.AtlasRegion parkBtn;
	private boolean       parkBtn_show;
	private float         parkBtn_alpha;
	private  float        parkBtn_width = 0, parkBtn_height = 0;
	private Vector2       PARKBTN_POS = new Vector2(0, 0);
	
	/**
	 * Bonus stage icon; this stage is skipped entirely when bonusPoints is zero or negative.
	 */
	private TextureAtlas.AtlasRegion bonusBtn;
	private boolean       bonusBtn_show;
	private float         bonusBtn_alpha;
	private  float        bonusBtn_width = 0, bonusBtn_height = 0;
	private Vector2       BONUSBTN_POS = new Vector2(0, 0);
	
	// dash parameters
	private TextureAtlas.AtlasRegion dash;
	/**
	 * The dash sits at screen centre; category icons go to its left and the digits to its right.
	 */
	private  float        dash_width = 0, dash_height = 0;
	private Vector2       DASH_POS = new Vector2(0, 0);
	
	// maze message parameters
	private Vector2       MAZEMSG_POS = new Vector2(0, 0);
	
	// jetton parameters
	private Vector2   JETTON_GROUP_POS = new Vector2(0, 0);
	
	// border parameters
	private  float          border = 0;
	/**
	 * Scaled spacings set in setCoefs; they stay zero until it runs.
	 */
	private  float          btnXOffset = 0, starsXOffset = 0, digitsXOffset = 0;
	
	/**
	 * playPointsEndSound makes the end sound and the lottery or input enabling happen once.
	 * skip_once becomes true when the total finishes or a skip completes, and after that
	 * setSkipPointsAnimation does nothing and stage changes no longer restart the points sound.
	 */
	private boolean points_show = false, playPointsSound = true,
				    playPointsEndSound = true, skip_once = false;
	/**
	 * pos is the shared output of every get*Pos helper, so each caller copies it with cpy() before
	 * the next helper overwrites it. temp receives the (counter, alpha) pair from the per-stage
	 * animations.
	 */
	private Vector2 temp, pos = new Vector2(0, 0);
	 
	/**
	 * Reused for every touch so unproject does not allocate a new vector per event.
	 */
	private Vector3 tempCoords = new Vector3(0, 0, 0);
	private float w, h;
	
	/**
	 * Per-frame scratch for the digit drawing loops; digitsCnt is reused both as a count and as
	 * the last index.
	 */
	private int  digit, digitsCnt;
	private float x, y;

	/**
	 * Digits of the displayed number from LevelsStat.parsePoints; the drawing loops read it from
	 * the last index down to 0 while moving left to right.
	 */
	private ArrayList<Integer>      pointsDigits;
	private ArrayList<Image>        starsImage;
	/**
	 * Indexed by digit value: entry i uses the atlas region named by the string of i.
	 */
	private ArrayList<Sprite>       digitsSprite;
	/**
	 * Targets for each stage; totalPoints is clamped to the maximum stars points in the
	 * constructor.
	 */
	private int totalPoints = 0, timePoints = 0, damagePoints = 0, parkPoints = 0, bonusPoints = 0;
	/**
	 * Counters currently shown; each rises frame by frame toward its target.
	 */
	private int cTotalPoints = 0, cTimePoints = 0, cDamagePoints = 0, cParkPoints = 0, cBonusPoints = 0;
	private float total_alpha;
	private boolean total_show, total_skip_show;
	/**
	 * Star count passed in by the caller; only the skip path uses it, while the count-up path
	 * derives stars from the points via getStarsForPoints.
	 */
	private int totalStars = 0;
	/**
	 * Number of star images already switched to the full star; it only grows, so no star is filled
	 * twice across the count-up and skip paths.
	 */
	private int filledStars = 0;

	// Slot machine
	private LotteryManager lotteryManager = null;
	/**
	 * The cell and price waiting on the confirm dialog; both are reset to 0 after a confirmed
	 * purchase or a credits-package attempt.
	 */
	private int openingLotteryCellNum = 0;
	private int openingLotteryCellPrice = 0;
	
	// activity parameters
	private boolean userInputEnabled;
	/**
	 * userInputEnabled (above) opens the buttons and lottery cells at the end of the intro or
	 * count-up; skipPointsEnabled lets an early tap skip the count-up and is set only once
	 * counting has started.
	 */
	private boolean skipPointsEnabled;
	
	//labels
	private Label menuLabel = null, restartLabel = null, mazeMsg1Label = null,
				  mazeMsg2Label = null, mazeMsg3Label = null, jettonLabel = null;
	
	// jetton image group
	private Group jettonGroup;
	private Image jettonHeadImage, jettonBodyImage, jettonImage;
	
	// confirm dialog
	private ConfirmDialogPopup confirmDlgPopup = null;
	/**
	 * Dialog callbacks only set this flag; present disposes the dialog at the start of the next
	 * frame, before it would be drawn again.
	 */
	private boolean needRemoveConfirmDlgPopup = false;
	
	/**
	 * Holds this popup first and the stage second, so a handler returning true keeps the event
	 * away from stage actors.
	 */
	private InputMultiplexer inputMultiplexer;
	
	// menu images
	private Image pauseHeadImage, pauseImage, sqBtnImage, clockImage, damageImage,
				  parkImage, bonusImage, dashImage; 
    
	/**
	 * Final step of the test/lab intro: it only enables input, since that chain shows no stars and
	 * no count-up.
	 */
	private Runnable mazeAnimationRunnable = new Runnable() {
    	@Override
		public void run()
    	{
    		userInputEnabled = true;	    	
	    	}
	};
	
	/**
	 * Test/lab chain after the restart label: the three message labels fade together, and only the
	 * third one continues the chain.
	 */
	private Runnable restartAnimationRunnable = new Runnable() {
    	@Override
		public void run()
    	{
    		mazeMsg1Label.addAction(Actions.fadeIn(ANIM_TIME));
    		mazeMsg2Label.addAction(Actions.fadeIn(ANIM_TIME));
    		mazeMsg3Label.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME),
    												 Actions.run(mazeAnimationRunnable)));	    	
	    	}
	};
	
	/**
	 * Test/lab chain after the next label: fade in the restart label.
	 */
	private Runnable menuAnimationRunnable = new Runnable() {
    	@Override
		public void run()
    	{
    		restartLabel.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME),
    												Actions.run(restartAnimationRunnable)));	    	
	    	}
	};
	
	/**
	 * Test/lab chain after the square: fade in the next label.
	 */
	private Runnable sqAnimationRunnable = new Runnable() {
    	@Override
		public void run()
    	{
    		menuLabel.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME),
    											 Actions.run(menuAnimationRunnable)));	    	
	    	}
	};
	
	/**
	 * Test/lab chain after the header slide: the square fades in while rotating from its initial
	 * 45 degrees back to 0.
	 */
	private Runnable pauseHeadAnimationRunnable = new Runnable()
	{
    	@Override
		public void run()
    	{
    		sqBtnImage.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(ANIM_TIME),
    															   Actions.rotateTo(0, ANIM_TIME)),    	
    											  Actions.run(sqAnimationRunnable)));	    	
	    	}
	};
	
	/**
	 * Regular chain after the next label: fade in the restart label, then the stars.
	 */
	private Runnable menuAnimationRunnable2 = new Runnable() {
    	@Override
		public void run()
    	{
    		restartLabel.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME),
    												Actions.run(restartAnimationRunnable2)));	    	
	    	} 
	};
	/**
	 * All five empty stars fade in together, but only the last carries the follow-up action, so
	 * starsAnimationRunnable runs exactly once.
	 */
	private Runnable restartAnimationRunnable2 = new Runnable() {
    	@Override
		public void run()
    	{
    		for (int i = 0; i < starsImage.size(); i++)
    		{
    			if (i == starsImage.size() - 1)
    				starsImage.get(i).addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME),
    														 	 Actions.run(starsAnimationRunnable)));	
    			else
    				starsImage.get(i).addAction(Actions.fadeIn(ANIM_TIME));	
    		}	    	
	    	}
	};
	
	/**
	 * Regular chain after the square: fade in the next label.
	 */
	private Runnable sqAnimationRunnable2 = new Runnable() {
    	@Override
		public void run()
    	{
    		menuLabel.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME),
    											 Actions.run(menuAnimationRunnable2)));	    	
	    	}
	};
	/**
	 * Starts the count-up: it enters the clock stage, builds the clock icon and dash, starts the
	 * time tip and sound, and from here an early tap may skip.
	 */
	private Runnable starsAnimationRunnable = new Runnable() {
    	@Override
		public void run()
    	{
    		points_show = true;
    		clockBtn_show = true;
    		preparePointsAnimation();
    		handler.startShowTimePointsTip();
    		game.getSoundManager().getMenuSoundManager().playPointsSound();
    		skipPointsEnabled = true;
    	}
	};
	
	/**
	 * Regular chain after the header slide: the square fades and rotates to 0 like the test/lab
	 * chain, then continues with sqAnimationRunnable2.
	 */
	private Runnable pauseHeadAnimationRunnable2 = new Runnable()
	{
    	@Override
		public void run()
    	{
    		sqBtnImage.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(ANIM_TIME),
    															   Actions.rotateTo(0, ANIM_TIME)),    	
    											  Actions.run(sqAnimationRunnable2)));	    	
	    	}
	};
	
	/**
	 * Several steps depend on order. setCoefs comes before any layout, createTextLabels needs
	 * sqBtnImage and jettonGroup to exist, and createAnimation runs after all positions are final.
	 */
	public LevelSuccessPopup(final CarParkingGame game, IGameScreenHandler handler,
						     String levelName, int curClockPoints, int curDamagePoints,
						     int curParkPoints, int curBonusPoints, int curStarsCnt)
	{
		super(game);
		
		this.levelName = levelName;
		this.jettonsCnt = game.getDBAdapter().getJettons();
		
		this.handler = handler;
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		timePoints = curClockPoints;
		damagePoints = curDamagePoints;
		parkPoints = curParkPoints;
		bonusPoints = curBonusPoints;
		totalPoints = timePoints + damagePoints + parkPoints + bonusPoints;
		
		// Clamp: e.g. 40+30+20+15 = 105 with a maximum of 100 gives 100. Because the jetton and
		// lottery checks below compare against that maximum, any sum at or above it qualifies.
		if (totalPoints > game.getDBAdapter().getMaxStarsPoints())
			totalPoints = game.getDBAdapter().getMaxStarsPoints();

		// Kept as given rather than derived from the clamped total.
		totalStars = curStarsCnt;
		
		// Fills border and the offsets used by setStarsPos and the label helpers.
		setCoefs();
		
		// create BG
		createBG(false);
		
		// pause parameters
		pauseHead = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("successHeader");
		pause_head_width = pauseHead.originalWidth;  
		pause_head_height = pauseHead.originalHeight;
		pause = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("pauseMainBG");
		pause_height = pause.originalHeight;
		
		// The panel spans the full width; the header is centred and starts inside the panel area,
		// top edges aligned.
		PAUSE_POS.x = 0;
		PAUSE_POS.y = getPausePosY();  
		PAUSE_HEAD_POS.x = GameUtils.SCREEN_WIDTH / 2 - pause_head_width / 2;
		PAUSE_HEAD_POS.y = PAUSE_POS.y + pause_height - pause_head_height;    
	    
		// The slide target; see the pauseHead_limit field.
		pauseHead_limit = PAUSE_POS.y + pause_height - 2.0f;
		
		// pause image
		pauseHeadImage = new Image(pauseHead);
		pauseHeadImage.setWidth(pause_head_width);
		pauseHeadImage.setHeight(pause_head_height);
		pauseHeadImage.setX((int)PAUSE_HEAD_POS.x);
		pauseHeadImage.setY((int)PAUSE_HEAD_POS.y);
		// Added before the panel, so the panel is drawn over the header until it slides up.
		stage.addActor(pauseHeadImage);
		
		pauseImage = new Image(pause);
		pauseImage.setWidth(GameUtils.SCREEN_WIDTH);
		pauseImage.setHeight(pause_height);
		pauseImage.setX((int)PAUSE_POS.x);
		pauseImage.setY((int)PAUSE_POS.y);
		stage.addActor(pauseImage);
		
		// menu sq button
		sqBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("square");
		sqBtn_width = sqBtn.originalWidth;  
		sqBtn_height = sqBtn.originalHeight;
		
		sqBtnImage = new Image(sqBtn);
		sqBtnImage.setWidth(sqBtn_width);
		sqBtnImage.setHeight(sqBtn_height);
		// A centred origin makes the intro's rotateTo(0) spin the square around its middle rather
		// than its corner.
		sqBtnImage.setOrigin(sqBtn_width / 2, sqBtn_height / 2);
		sqBtnImage.setRotation(45);
		
		// points sq button
		clockBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icClock");
		clockBtn_width = clockBtn.originalWidth;  
		clockBtn_height = clockBtn.originalHeight;

		damageBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icDamage");
		damageBtn_width = damageBtn.originalWidth;  
		damageBtn_height = damageBtn.originalHeight;
		
		parkBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icParkAcc");
		parkBtn_width = parkBtn.originalWidth;  
		parkBtn_height = parkBtn.originalHeight;
		
		bonusBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("icBonus");
		bonusBtn_width = bonusBtn.originalWidth;  
		bonusBtn_height = bonusBtn.originalHeight;
		
		// dash parameters
		dash = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("dash");
		dash_width = dash.originalWidth;  
		dash_height = dash.originalHeight;
		
	    // stars parameters
		star = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("star");
		starEmpty = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("starEmpty"); 
		star_width = star.originalWidth;  
		star_height = star.originalHeight;		
		
		// stars sprite
		starsImage = new ArrayList<Image>(5);		
		// Five star slots are created as empty stars with alpha 0; filling swaps the drawable in
		// prepareStarsAnimation.
		for (int i = 0; i < 5; i++)
		{
			Image starImage = new Image(starEmpty);
			starImage.setSize(star_width, star_height);
			starImage.setColor(starImage.getColor().r, starImage.getColor().g, starImage.getColor().b, 0);
			starsImage.add(starImage);
			stage.addActor(starImage);
		}
		// Needs starsImage filled, PAUSE_POS set and the offsets from setCoefs.
		setStarsPos();
		
		// white digit parameters
		digitsSprite = new ArrayList<Sprite>(10);
		// Regions named "0" to "9"; these sprites are drawn by hand in present, not added to the
		// stage.
		for (int i = 0; i < 10; i++)
		{
			String s = "" + i;
			TextureAtlas.AtlasRegion digitRgn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion(s);
			Sprite digitSprite = new Sprite();
			digitSprite.setRegion(digitRgn);
			digitSprite.setSize(digitRgn.originalWidth, digitRgn.originalHeight);
			digitsSprite.add(digitSprite);
		}
		
		// jetton start screen
		if (!(LevelsStat.isTestLevel(levelName) || LevelsStat.isLabChapter(levelName)) &&
				!((totalPoints == game.getDBAdapter().getMaxStarsPoints()) && (!game.getDBAdapter().getLevelWinLottery(levelName))))
		{
			// Reached only outside test levels and lab chapters, and not when the total equals the
			// maximum while this level's lottery is still unwon, which is the case that gets slots
			// instead.
			jettonGroup = new Group();
			stage.addActor(jettonGroup);
			
			// jetton head
			jettonHeadImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("layoutJettonsHeader"));
			jettonGroup.addActor(jettonHeadImage);
			// jetton body
			jettonBodyImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("layoutJettonsBody"));
			jettonGroup.addActor(jettonBodyImage);
			// jetton
			jettonImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("jetton"));
			jettonGroup.addActor(jettonImage);
		}
		
		// create labels
		createTextLabels();
		
		// add menu label
		menuLabel.setColor(menuLabel.getColor().r, menuLabel.getColor().g, menuLabel.getColor().b, 0);
		// Labels and the square start transparent so the intro chain can fade them in;
		// createTextLabels above has already positioned them.
		stage.addActor(menuLabel);
		
		// add sq button
		sqBtnImage.setColor(sqBtnImage.getColor().r, sqBtnImage.getColor().g, sqBtnImage.getColor().b, 0);
		stage.addActor(sqBtnImage);
		
		// add restart label
		restartLabel.setColor(restartLabel.getColor().r, restartLabel.getColor().g, restartLabel.getColor().b, 0);
		stage.addActor(restartLabel);
		
		// add jetton label
		if (jettonGroup != null)
			jettonGroup.addActor(jettonLabel);
		
		// add maze message
		if (LevelsStat.isTest1Level(levelName) || LevelsStat.isLabChapter(levelName))
		{
			// When both checks hold, the lab message is applied last and wins. The three labels
			// start transparent for restartAnimationRunnable.
			if (LevelsStat.isTest1Level(levelName))
				createInfoSuccess(localeUtils.getTestMsg(), localeUtils.getTestMsgImp(), localeUtils.getTestMsgEnd());
			if (LevelsStat.isLabChapter(levelName))
				createInfoSuccess(localeUtils.getMazeMsg(), localeUtils.getMazeMsgImp(), localeUtils.getMazeMsgEnd());
			
			mazeMsg1Label.setColor(mazeMsg1Label.getColor().r, mazeMsg1Label.getColor().g, mazeMsg1Label.getColor().b, 0);
			stage.addActor(mazeMsg1Label);
			mazeMsg2Label.setColor(mazeMsg2Label.getColor().r, mazeMsg2Label.getColor().g, mazeMsg2Label.getColor().b, 0);
			stage.addActor(mazeMsg2Label);
			mazeMsg3Label.setColor(mazeMsg3Label.getColor().r, mazeMsg3Label.getColor().g, mazeMsg3Label.getColor().b, 0);
			stage.addActor(mazeMsg3Label);
		}
		
		// add slot machine
		if (!(LevelsStat.isTest1Level(levelName) || LevelsStat.isTest2Level(levelName) ||
			    LevelsStat.isLabChapter(levelName)) &&
			((totalPoints == game.getDBAdapter().getMaxStarsPoints()) && (!game.getDBAdapter().getLevelWinLottery(levelName))))
		{
			// Slots appear only outside test 1, test 2 and lab levels, when the clamped total
			// equals the maximum and getLevelWinLottery is false for this level.
			createSlots();
		}

		// create animations
		createAnimation();
		
		// set multiplexer
		inputMultiplexer = new InputMultiplexer();
		// setInputProcessor replaces the global input processor with this multiplexer, so from
		// here the popup and its stage get all input.
		inputMultiplexer.addProcessor(this);			// controller
		inputMultiplexer.addProcessor(stage); 			// stage
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	

	/**
	 * Runs once per frame. It disposes a finished dialog, updates and draws the stage, then draws
	 * the digits of the current count-up stage with the stage's batch so they appear over the
	 * actors, and finally draws any confirm dialog on top.
	 */
	public void present(float deltaTime)
	{
		// Deferred dispose requested by a dialog callback; the dialog's resources are unloaded
		// too.
		if (needRemoveConfirmDlgPopup)
		{
			needRemoveConfirmDlgPopup = false;
			confirmDlgPopup.dispose();
			confirmDlgPopup = null;
			game.getLoader().unloadConfirmDialogResourcesFromManager();
		}
		
		stage.act(deltaTime);
		stage.draw();
		
		// animated points
		if (points_show)
		{
			// Once a skip is requested, only the final total is drawn and the per-stage counters
			// stop.
			if (total_skip_show)
				total_alpha = pointsSkipAlphaAnimation(totalPoints, totalStars, total_alpha, (SpriteBatch) stage.getBatch());
			else
			{
				if (clockBtn_show)
				{
					// The returned vector carries the new counter in x and the new alpha in y;
					// only the first stage whose flag is set is animated this frame.
					temp = pointsAlphaAnimation(timePoints, cTimePoints, clockBtn_alpha, (SpriteBatch) stage.getBatch());
					cTimePoints = (int) temp.x;
					clockBtn_alpha = temp.y;
				}
				else
					if (damageBtn_show)
					{
						temp = pointsAlphaAnimation(damagePoints, cDamagePoints, damageBtn_alpha, (SpriteBatch) stage.getBatch());
						cDamagePoints = (int) temp.x;
						damageBtn_alpha = temp.y;
					}
					else
						if (parkBtn_show)
						{
							temp = pointsAlphaAnimation(parkPoints, cParkPoints, parkBtn_alpha, (SpriteBatch) stage.getBatch());
							cParkPoints = (int) temp.x;
							parkBtn_alpha = temp.y;
						}
						else
							if (bonusBtn_show && (bonusPoints > 0))
							{
								// The bonus stage runs only with positive bonusPoints; with zero,
								// control falls through to the total.
								temp = pointsAlphaAnimation(bonusPoints, cBonusPoints, bonusBtn_alpha, (SpriteBatch) stage.getBatch());
								cBonusPoints = (int) temp.x;
								bonusBtn_alpha = temp.y;
							}
							else
								if (total_show)
								{
									// Total stage: counts up by two per frame and fills stars as
									// it goes.
									temp = pointsTotalAlphaAnimation(totalPoints, cTotalPoints, total_alpha, (SpriteBatch) stage.getBatch());
									cTotalPoints = (int) temp.x;
									total_alpha = temp.y;
								}
			}
		}
		
		// Drawn after the popup so the dialog overlays it.
		if (confirmDlgPopup != null)
		{
			confirmDlgPopup.present(deltaTime);
		}
	}

	/**
	 * Drops references and releases owned pieces: the lottery manager, any open confirm dialog
	 * with its loaded resources, and the multiplexer's processors. super.dispose runs last.
	 */
	@Override
	public void dispose()
	{	
		// pause parameters
		PAUSE_HEAD_POS = null; 
		PAUSE_POS = null; 

		// BTN_MENU parameters
		MENUBTN_POS = null;
		SQUARE_POS = null;
		
		// BTN_RESTART parameters
		RESTARTBTN_POS = null;
		
		// points parameters
		CLOCKBTN_POS = null;
		DAMAGEBTN_POS = null;
		PARKBTN_POS = null;
		BONUSBTN_POS = null;
		
		// dash parameters
		DASH_POS = null;
		
		// maze message parameters
		MAZEMSG_POS = null;
		
		// jetton parameters
		JETTON_GROUP_POS = null;
		
		// menu images
		pauseHeadImage = null;
		pauseImage = null;
		sqBtnImage = null;
		clockImage = null;
		damageImage = null;
		parkImage = null;
		bonusImage = null;
		dashImage = null;
		
		// sprites
		if (starsImage != null)
		{
			starsImage.clear();
			starsImage = null;
		}
		
		// jetton images
		jettonHeadImage = null;
		jettonBodyImage = null;
		jettonImage = null;
		
		// digits sprite
		if (digitsSprite != null)
		{
			digitsSprite.clear();
			digitsSprite = null;
		}
		
		// labels
		menuLabel = null;
		restartLabel = null;
		mazeMsg1Label = null;
		mazeMsg2Label = null;
		mazeMsg3Label = null;
		jettonLabel = null;
		
		// jetton group
		if (jettonGroup != null)
		{
			jettonGroup.clear();
			jettonGroup = null;
		}
		
		// pause parameters
		pauseHead = null;
		pause = null;
		
		// BTN_MENU parameters
		sqBtn = null;
		
	    // stars parameters
		star = null;
		starEmpty = null;
		
		// points parameters
		clockBtn = null;
		damageBtn = null;
		parkBtn = null;
		bonusBtn = null;
		
		// dash parameters
		dash = null;
		
		if (pointsDigits != null)
		{
			pointsDigits.clear();
			pointsDigits = null;
		}
		
		temp = null; 
		pos = null;

		tempCoords = null;
		btnClicked = null;
		
		if (lotteryManager != null)
		{
			lotteryManager.dispose();
			lotteryManager = null;
		}
		
		if (confirmDlgPopup != null)
		{
			confirmDlgPopup.dispose();
			confirmDlgPopup = null;
			game.getLoader().unloadConfirmDialogResourcesFromManager();
		}
		
		// multiplexers
		if (inputMultiplexer != null)
		{
			inputMultiplexer.clear();
			inputMultiplexer = null;
		}
		
		handler = null;
		localeUtils = null;
		
		super.dispose();
	}

	/**
	 * Creates the labels, or updates them in place when they already exist, so localeChanged can
	 * rerun it without new actors. The next label, the square and the restart label are placed
	 * left to right, each from the previous one's position and width.
	 */
	private void createTextLabels()
	{
		// create labels
		Label.LabelStyle whiteFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath())
								    			   , 
								    			   new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1));
		
		
		// Copied because the next helper reuses pos; pack() below gives the label its width before
		// getSqBtnPos reads it.
		MENUBTN_POS = getMenuBtnPos().cpy();
		if (menuLabel == null)
			menuLabel = new Label(localeUtils.getNextBtn(), whiteFontStyle);
		else
		{
			menuLabel.setText(localeUtils.getNextBtn());
			menuLabel.setStyle(whiteFontStyle);
		}
		menuLabel.setX((int)MENUBTN_POS.x);
		menuLabel.setY((int)MENUBTN_POS.y);
		menuLabel.pack();
		
		// Square sits right of the packed next label, centred on it vertically.
		SQUARE_POS = getSqBtnPos().cpy();
		sqBtnImage.setX((int)SQUARE_POS.x);
		sqBtnImage.setY((int)SQUARE_POS.y);
		
		// Restart label sits right of the square, on the next label's baseline y.
		RESTARTBTN_POS = getRestartBtnPos().cpy();
		if (restartLabel == null)
			restartLabel = new Label(localeUtils.getRestartBtn(), whiteFontStyle);
		else
		{
			restartLabel.setText(localeUtils.getRestartBtn());
			restartLabel.setStyle(whiteFontStyle);
		}
		restartLabel.setX((int)RESTARTBTN_POS.x);
		restartLabel.setY((int)RESTARTBTN_POS.y);
		restartLabel.pack();
		
		if (LevelsStat.isTest1Level(levelName))
			createInfoSuccess(localeUtils.getTestMsg(), localeUtils.getTestMsgImp(), localeUtils.getTestMsgEnd());
		if (LevelsStat.isLabChapter(levelName))
			createInfoSuccess(localeUtils.getMazeMsg(), localeUtils.getMazeMsgImp(), localeUtils.getMazeMsgEnd());
		
		// Jetton layout inside the group: header at the origin, body to its right, then the jetton
		// icon and the count label inside the body.
		if (jettonGroup != null)
		{
			if (jettonLabel == null)
				jettonLabel = new Label(Integer.toString(jettonsCnt), whiteFontStyle);
			else
			{
				jettonLabel.setText(Integer.toString(jettonsCnt));
				jettonLabel.setStyle(whiteFontStyle);
			}
			jettonLabel.pack();
			
			// set XY
			jettonHeadImage.setX(0);
			// Example: header width 20, icon 40, label 30, PIXELS_PER_METER 32 gives body x 20 and
			// width 102, icon x 20+102-32-40 = 50, label x 50-16-30 = 4.
			jettonHeadImage.setY(0);
			
			// Body width grows with the label so larger counts still fit.
			jettonBodyImage.setWidth(jettonImage.getWidth() + jettonLabel.getWidth() + GameUtils.PIXELS_PER_METER);
			jettonBodyImage.setX((int)(jettonHeadImage.getX() + jettonHeadImage.getWidth()));
			jettonBodyImage.setY(0);
			
			jettonImage.setX((int)((jettonBodyImage.getX() + jettonBodyImage.getWidth()) - GameUtils.PIXELS_PER_METER - jettonImage.getWidth()));
			jettonImage.setY((int)(jettonBodyImage.getY() + jettonBodyImage.getHeight() / 2 -  jettonImage.getHeight() / 2));
			
			jettonLabel.setX((int)(jettonImage.getX() - GameUtils.PIXELS_PER_METER / 2 - jettonLabel.getWidth()));
			jettonLabel.setY((int)(jettonBodyImage.getY() + jettonBodyImage.getHeight() / 2 -  jettonLabel.getHeight() / 2));
			
			// set group
			JETTON_GROUP_POS.set((int)(GameUtils.SCREEN_WIDTH - jettonBodyImage.getWidth() - jettonHeadImage.getWidth() - GameUtils.prepareXOffset()),
								 (int)(GameUtils.SCREEN_HEIGHT - GameUtils.PIXELS_PER_METER / 2 - jettonBodyImage.getHeight() - GameUtils.prepareYOffset()));
			
			// JETTON_GROUP_POS above is the resting spot, with the body's right edge at the
			// screen's right offset; the group itself starts at that right edge, outside the
			// visible area, and createAnimation slides it in.
			jettonGroup.setX((int)(GameUtils.SCREEN_WIDTH) - GameUtils.prepareXOffset());
			jettonGroup.setY((int)(GameUtils.SCREEN_HEIGHT - GameUtils.PIXELS_PER_METER / 2 - jettonBodyImage.getHeight() - GameUtils.prepareYOffset()));
		}
	}
	
	/**
	 * Builds the three-part message on one line: yellow lead, white middle, yellow end. Each part
	 * starts where the measured width of the text before it ends.
	 */
	private void createInfoSuccess(String msg, String msgImp, String msgEnd)
	{
		// create labels
		Label.LabelStyle whiteFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath())
								    			   , 
								    			   new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1));
		
		Label.LabelStyle yellowFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath())
	    			   										   , 
	    			   										   new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1));
		
		// Copied because pos is shared; the block is right-aligned by getMazeMsgPos.
		MAZEMSG_POS = getMazeMsgPos(msg, msgImp, msgEnd).cpy();
		if (mazeMsg1Label == null)
			mazeMsg1Label = new Label(msg, yellowFontStyle);
		else
		{
			mazeMsg1Label.setText(msg);
			mazeMsg1Label.setStyle(yellowFontStyle);
		}
		mazeMsg1Label.setX((int)MAZEMSG_POS.x);
		mazeMsg1Label.setY((int)MAZEMSG_POS.y);
		mazeMsg1Label.pack();
		
		if (mazeMsg2Label == null)
			mazeMsg2Label = new Label(msgImp, whiteFontStyle);
		else
		{
			mazeMsg2Label.setText(msgImp);
			mazeMsg2Label.setStyle(whiteFontStyle);
		}
		// Example: if msg measures 120, the middle label starts 120 right of the block start.
		mazeMsg2Label.setX((int)MAZEMSG_POS.x + StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), msg));
		mazeMsg2Label.setY((int)MAZEMSG_POS.y);
		mazeMsg2Label.pack();
		
		if (mazeMsg3Label == null)
			mazeMsg3Label = new Label(msgEnd, yellowFontStyle);
		else
		{
			mazeMsg3Label.setText(msgEnd);
			mazeMsg3Label.setStyle(yellowFontStyle);
		}
		// Measuring msg + msgImp together keeps the third part flush with the combined text before
		// it.
		mazeMsg3Label.setX((int)MAZEMSG_POS.x + StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), msg + msgImp));
		mazeMsg3Label.setY((int)MAZEMSG_POS.y);
		mazeMsg3Label.pack();
	}
	
	/**
	 * Creates the transparent lottery manager and its cells in one centred row. The handler
	 * defined here charges credits, asks for confirmation, applies prizes and raises the try
	 * price.
	 */
	private void createSlots()
	{
		lotteryManager = new LotteryManager(game.getDBAdapter(), levelName);
		lotteryManager.setColor(lotteryManager.getColor().r, lotteryManager.getColor().g,
				 lotteryManager.getColor().b, 0.0f);
		stage.addActor(lotteryManager);
		
		// All MAX_CELLS cells are created; scaleCoef 1 keeps the cover's atlas size.
		final int fullSlotsCnt = LotteryManager.MAX_CELLS;
		final float scaleCoef = 1.0f;
		
		// The row width is w·(n + (n−1)/3): cells of width w with a gap of a third of a cover
		// between them. For example w = 90 and n = 3 gives 330, so the row starts at half the
		// screen width minus 165.
		float x = GameUtils.SCREEN_WIDTH / 2 -
				  game.getLoader().getTextureAtlas(LevelLoader.getLotteryElemAtlasPath()).findRegion("cover").getRegionWidth() * scaleCoef *
				  (fullSlotsCnt + (3.0f / 9.0f) * (fullSlotsCnt - 1)) / 2;
		
		// Vertically centred in the band between the header's raised position and the top of the
		// screen, shifted down by half the Y offset.
		float y = pauseHead_limit + (GameUtils.SCREEN_HEIGHT - pauseHead_limit) / 2 -
				game.getLoader().getTextureAtlas(LevelLoader.getLotteryElemAtlasPath()).findRegion("cover").getRegionHeight() * scaleCoef / 2 -
				GameUtils.prepareYOffset() / 2;
		
		// Handler passed to every cell; it shares openingLotteryCellNum/Price with the confirm
		// dialog listener.
		ISuccessLotteryCellsHandler lotteryHandler = new ISuccessLotteryCellsHandler()
		{
			@Override
			public boolean isInputEnabled()
			{
				return userInputEnabled;
			}

			@Override
			public void prepareCellOpening(final int cellNum, final int price)
			{
				// Free cells, and all cells on test 3, open immediately; on test 3 no credits are
				// touched, and for price 0 the deduction is zero.
				if ((price == 0) ||
					(LevelsStat.isTest3Level(levelName)))
				{
					if (!LevelsStat.isTest3Level(levelName))
						game.getDBAdapter().changeCredits(-price);
					lotteryManager.openCell(cellNum);
				}
				else
				{
					// Kept so the dialog listener knows which cell and price to apply after
					// confirmation.
					openingLotteryCellNum = cellNum;
					openingLotteryCellPrice = price;
					
					// play lottery btn sound
					game.getSoundManager().getMenuSoundManager().playSetBtnSound();
					
					// A BUY_SLOT dialog when credits cover the price, otherwise NO_CREDITS, which
					// can offer a credits package.
					if (game.getDBAdapter().getCredits() >= price)
						loadConfirmDialogResources(ConfirmDialogPopup.dlgType.BUY_SLOT, Integer.toString(price), false);
					else
						loadConfirmDialogResources(ConfirmDialogPopup.dlgType.NO_CREDITS, Integer.toString(price), false);
				}
			}
			
			@Override
			public void openCell(final int cellNum)
			{
				// A non-null item means the cell held a prize; null means an empty cell.
				LotteryItem item = lotteryManager.getItemByNum(cellNum);
				if (item != null)
				{
					// win
					game.getSoundManager().getMenuSoundManager().playLotteryFullSound();
					
					// apply prize (if not test3 level)
					if (!LevelsStat.isTest3Level(levelName))
					{
						// Prizes are applied only outside test 3. After any prize the level is
						// marked as lottery-won, so later success popups for this level create no
						// slots.
						int prevAccuracyAmuletLevel = 0;
						
						switch (item.getType())
						{
						case AMULET:
							// The amulet bonus level for argument 2 is read before and after
							// buying; when it rises, the parking map pixmap is reloaded and
							// loading restarts.
							prevAccuracyAmuletLevel = game.getDBAdapter().getBonusLevelOfPurchasedAmulets(2);
							game.getDBAdapter().buyItem(item.getItemNum(), 0, 1, 0);
							int curAccuracyAmuletLevel = game.getDBAdapter().getBonusLevelOfPurchasedAmulets(2);
							if (curAccuracyAmuletLevel > prevAccuracyAmuletLevel)
							{
								game.getLoader().reloadParkingMapPixmap(prevAccuracyAmuletLevel, curAccuracyAmuletLevel);
								game.startLoading(null);
							}
							
							// proceed counter achievement
							int cnt = game.getDBAdapter().getPurchasedAmuletsCnt();
							// Achievement progress is written only when the owned amulet count
							// reaches that achievement's stored value.
							if (cnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV39.ordinal()))
								game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV39.ordinal(), cnt);
							
							break;
						case BOOST:
							// Boost and credit prizes use the item's count; jettons are added to
							// the stored total, not to jettonsCnt.
							game.getDBAdapter().buyItem(item.getItemNum(), 1, item.getCnt(), 0);
							break;
						case CREDIT:
							game.getDBAdapter().changeCredits(item.getCnt());
							break;
						case JETTON:
							game.getDBAdapter().changeJettons(item.getCnt());
							break;
						}
						
						// write item to log
						lotteryManager.logPrize(item);
						
						// save lottery won for this level
						game.getDBAdapter().saveLevelWinLottery(levelName);
					}
				}
				else
				{
					// loose
					game.getSoundManager().getMenuSoundManager().playLotteryEmptySound();
				}
				
				// increase try price
				int openedCellsCnt = lotteryManager.getOpenedCellsCnt();
				// Moves to the price of the next try, capped at the cell count: with 3 cells, 1
				// opened asks for the price at 2, and 3 opened stays at 3.
				openedCellsCnt += ((openedCellsCnt != fullSlotsCnt) ? 1 : 0);
				lotteryManager.increaseTryPrice(openedCellsCnt,
												game.getDBAdapter().getLotteryTryPrice(openedCellsCnt));
			}
		};
		
		// Each cell is added at the current x, which then steps one cover width plus a third.
		for (int i = 0; i < fullSlotsCnt; i++)
		{
			lotteryManager.addCell(i,
								   game.getLoader().getTextureAtlas(LevelLoader.getLotteryElemAtlasPath()),
								   scaleCoef,
								   x,
								   y,
								   lotteryHandler);
			x += game.getLoader().getTextureAtlas(LevelLoader.getLotteryElemAtlasPath()).findRegion("cover").getRegionWidth() *
					scaleCoef * (1.0f + (3.0f / 9.0f));
		}
	}
	
	/**
	 * Logs the won prizes as an event only when there was at least one; it is called when leaving
	 * through next or restart.
	 */
	private void genLotteryEvent()
	{
		if (lotteryManager.hasPrizes())
		{
			// Event type 3 with details from the manager's prize data and today's date.
			game.getDBAdapter().saveEvent(3,
					  EventsLoggerHelper.prepareEventDetail(lotteryManager.getPrizeData()),
					  GameUtils.today());
		}
	}
	
	/**
	 * The jetton group slides to its resting spot in 0.2 s while the header rises; the header's
	 * follow-up picks the test/lab chain or the regular chain with stars.
	 */
	private void createAnimation()
	{
		if (jettonGroup != null)
			jettonGroup.addAction(Actions.sequence(Actions.moveTo(JETTON_GROUP_POS.x, JETTON_GROUP_POS.y,
															      0.2f, Interpolation.sineOut)));
		
		if (LevelsStat.isTest1Level(levelName) || LevelsStat.isLabChapter(levelName))
			pauseHeadImage.addAction(Actions.sequence(Actions.moveTo(PAUSE_HEAD_POS.x, pauseHead_limit, ANIM_TIME),
					                                  Actions.run(pauseHeadAnimationRunnable)));
		else
			pauseHeadImage.addAction(Actions.sequence(Actions.moveTo(PAUSE_HEAD_POS.x, pauseHead_limit, ANIM_TIME),
					                                  Actions.run(pauseHeadAnimationRunnable2)));
	}
	
	/**
	 * Fades in the slot row and only then enables input and starts the lottery tip; it is reached
	 * once, through the end-of-total or skip paths guarded by playPointsEndSound.
	 */
	private void createLotteryAnimation()
	{
		lotteryManager.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME),
												  Actions.run(new Runnable()
												  {
													@Override
													public void run()
													{
														userInputEnabled = true;
														
														// play lottery tip animation
														handler.startShowLotteryTip();
													}
												  })));
	}
	
	/**
	 * Rebuilds the icon row for the current stage flags. It creates the current stage's icon faded
	 * out and removes the previous one, recreates the dash for category stages, and on a total or
	 * skip clears the icons and dash, leaving only centred digits.
	 */
	private void preparePointsAnimation()
	{
		// Recomputed each call; it yields the same value because the stars do not move.
		DASH_POS = getDashPos().cpy();
		// The skip flag wins over every stage flag, so no new icon appears once skipping.
		if (clockBtn_show && (!total_skip_show))
		{
			CLOCKBTN_POS = getClockPos().cpy();
			
			clockImage = new Image(clockBtn);
			clockImage.setWidth(clockBtn_width);
			clockImage.setHeight(clockBtn_height);
			clockImage.setX((int)CLOCKBTN_POS.x);
			clockImage.setY((int)CLOCKBTN_POS.y);
			clockImage.setColor(clockImage.getColor().r, clockImage.getColor().g, clockImage.getColor().b, 0);
			clockImage.addAction(Actions.fadeIn(POINTS_ANIM_TIME));
			stage.addActor(clockImage);
		}
		
		if (damageBtn_show && (!total_skip_show))
		{
			// Each stage removes the icon of the stage before it, so only one icon is on screen.
			if (clockImage != null)
			{
				clockImage.remove();
				clockImage = null;
			}
			
			DAMAGEBTN_POS = getDamagePos().cpy();
			
			damageImage = new Image(damageBtn);
			damageImage.setWidth(damageBtn_width);
			damageImage.setHeight(damageBtn_height);
			damageImage.setX((int)DAMAGEBTN_POS.x);
			damageImage.setY((int)DAMAGEBTN_POS.y);
			damageImage.setColor(damageImage.getColor().r, damageImage.getColor().g, damageImage.getColor().b, 0);
			damageImage.addAction(Actions.fadeIn(POINTS_ANIM_TIME));
			stage.addActor(damageImage);
		}
		
		if (parkBtn_show && (!total_skip_show))
		{
			if (damageImage != null)
			{
				damageImage.remove();
				damageImage = null;
			}
			
			PARKBTN_POS = getParkPos().cpy();
			
			parkImage = new Image(parkBtn);
			parkImage.setWidth(parkBtn_width);
			parkImage.setHeight(parkBtn_height);
			parkImage.setX((int)PARKBTN_POS.x);
			parkImage.setY((int)PARKBTN_POS.y);
			parkImage.setColor(parkImage.getColor().r, parkImage.getColor().g, parkImage.getColor().b, 0);
			parkImage.addAction(Actions.fadeIn(POINTS_ANIM_TIME));
			stage.addActor(parkImage);
		}
		
		if (bonusBtn_show && (bonusPoints > 0) && (!total_skip_show))
		{
			if (parkImage != null)
			{
				parkImage.remove();
				parkImage = null;
			}
			
			BONUSBTN_POS = getBonusPos().cpy();
			
			bonusImage = new Image(bonusBtn);
			bonusImage.setWidth(bonusBtn_width);
			bonusImage.setHeight(bonusBtn_height);
			bonusImage.setX((int)BONUSBTN_POS.x);
			bonusImage.setY((int)BONUSBTN_POS.y);
			bonusImage.setColor(bonusImage.getColor().r, bonusImage.getColor().g, bonusImage.getColor().b, 0);
			bonusImage.addAction(Actions.fadeIn(POINTS_ANIM_TIME));
			stage.addActor(bonusImage);
		}
		
		// The dash is removed and, for category stages, recreated, so it fades in again at every
		// stage change.
		if (dashImage != null)
		{
			dashImage.remove();
			dashImage = null;
		}
		
		// No dash in the total or skip views, since their digits are centred on it.
		if ((!total_show) && (!total_skip_show))
		{
			dashImage = new Image(dash);
			dashImage.setWidth(dash_width);
			dashImage.setHeight(dash_height);
			dashImage.setX((int)DASH_POS.x);
			dashImage.setY((int)DASH_POS.y);
			dashImage.setColor(dashImage.getColor().r, dashImage.getColor().g, dashImage.getColor().b, 0);
			dashImage.addAction(Actions.fadeIn(POINTS_ANIM_TIME));
			stage.addActor(dashImage);
		}
		
		// Entering the total from park (no bonus) or from bonus removes whichever of those icons
		// is still shown.
		if (total_show && (!total_skip_show))
		{
			if (parkImage != null)
			{
				parkImage.remove();
				parkImage = null;
			}
			
			if (bonusImage != null)
			{
				bonusImage.remove();
				bonusImage = null;
			}
		}
		
		// A skip can arrive at any stage, so every icon is cleared.
		if (total_skip_show)
		{
			if (clockImage != null)
			{
				clockImage.remove();
				clockImage = null;
			}
			
			if (damageImage != null)
			{
				damageImage.remove();
				damageImage = null;
			}
			
			if (parkImage != null)
			{
				parkImage.remove();
				parkImage = null;
			}
			
			if (bonusImage != null)
			{
				bonusImage.remove();
				bonusImage = null;
			}
		}
	}
	
	/**
	 * One frame of a category stage. Alpha rises 0.25 per frame, then the counter rises by 1 per
	 * frame; the value drawn right of the dash is returned with the alpha. Example: target 3 from
	 * 0 reaches alpha 1 and counter 1 on frame 4, 3 on frame 6, and on frame 7 clamps to 3 and
	 * moves to the next stage. A target of 0 switches on frame 4.
	 */
	private Vector2 pointsAlphaAnimation(int totalPoints, int points, float alpha, SpriteBatch batch)
	{
		// alpha animation
		if (alpha < 1.0f)
			alpha += 0.25f;
		
		// Counting starts only after the fade completes.
		if (alpha >= 1.0f)
		{
			alpha = 1.0f;
			points++;
			
			// Passing the target ends the stage: the sound stops, the thread sleeps 500 ms, and
			// the next stage flag is set.
			if (points > totalPoints)
			{
				points = totalPoints;
				if (points == totalPoints)
				{
					game.getSoundManager().getMenuSoundManager().stopPlayPointsSound();
					playPointsSound = false;
					try 
			        {
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				
				// Each switch builds the next icon and asks the handler to prepare the next tip.
				if (clockBtn_show)
				{
					clockBtn_show = false;
					damageBtn_show = true;
					preparePointsAnimation();
					
					// prepare next tip
					handler.prepareForNextTip();

					// playPointsSound was just cleared, so the sound restarts for the next stage
					// unless a skip has already happened.
					if ((!playPointsSound) && (!skip_once))
					{
						playPointsSound = false;
						game.getSoundManager().getMenuSoundManager().playPointsSound();
					}
				}
				else
					if (damageBtn_show)
					{
						damageBtn_show = false;
						parkBtn_show = true;
						preparePointsAnimation();
						
						// prepare next tip
						handler.prepareForNextTip();
						
						if ((!playPointsSound) && (!skip_once))
						{
							playPointsSound = false;
							game.getSoundManager().getMenuSoundManager().playPointsSound();
						}
					}
					else
						if (parkBtn_show)
						{
							parkBtn_show = false;
							
							// With no bonus, park leads straight to the total.
							if (bonusPoints <= 0)
							{	
								total_show = true;
								preparePointsAnimation();
							}
							else
							{
								bonusBtn_show = true;
								preparePointsAnimation();
							}
							
							// prepare next tip
							handler.prepareForNextTip();

							if ((!playPointsSound) && (!skip_once))
							{
								playPointsSound = false;
								game.getSoundManager().getMenuSoundManager().playPointsSound();
							}
						}
						else
							if (bonusBtn_show)
							{
								// From bonus to total; this branch does not call
								// prepareForNextTip.
								if (bonusPoints > 0)
								{	
									bonusBtn_show = false;
									total_show = true;
									preparePointsAnimation();
								
									if ((!playPointsSound) && (!skip_once))
									{
										playPointsSound = false;
										game.getSoundManager().getMenuSoundManager().playPointsSound();
									}
								}
							}
			}
		}
		
		// Digits start two star offsets right of the dash, centred on the star row's middle.
		pointsDigits = LevelsStat.parsePoints(points);
		digitsCnt = pointsDigits.size() - 1;
		
		x = DASH_POS.x + dash_width + starsXOffset * 2;
		y = starsImage.get(0).getY() + starsImage.get(0).getHeight() / 2 - digitsSprite.get(0).getHeight() / 2;
		
		// draw digits
		batch.begin();
		// Each digit sprite is moved and drawn in turn, advancing by its own width plus
		// digitsXOffset, so narrow digits pack tighter.
		for (int i = digitsCnt; i >= 0; i--)
		{
			digit = pointsDigits.get(i);
			
			digitsSprite.get(digit).setPosition((int)x, (int)y);
			digitsSprite.get(digit).draw(batch, alpha);
			
			x += digitsSprite.get(digit).getWidth() + digitsXOffset;
		}
		batch.end();
		return (new Vector2(points, alpha));
	}

	/**
	 * Switches one star slot to the full star and fades it in from alpha 0.
	 */
	private void prepareStarsAnimation(int starNum)
	{
		starsImage.get(starNum).setVisible(false);
		starsImage.get(starNum).setDrawable(new TextureRegionDrawable(star));
		starsImage.get(starNum).setColor(starsImage.get(starNum).getColor().r, starsImage.get(starNum).getColor().g,
				 						 starsImage.get(starNum).getColor().b, 0);
		starsImage.get(starNum).addAction(Actions.fadeIn(POINTS_ANIM_TIME));
		starsImage.get(starNum).setVisible(true);
	}
	
	/**
	 * One frame of the total stage. After the same 4-frame fade, the counter rises by 2 per frame.
	 * Reaching the target stops the sound, sets skip_once and, once only, plays the end sound and
	 * either shows the lottery or enables input. The digits are centred and stars fill from the
	 * current count.
	 */
	private Vector2 pointsTotalAlphaAnimation(int totalPoints, int points, float alpha, SpriteBatch batch)
	{
		int starNum;
		
		if (alpha < 1.0f)
			alpha += 0.25f;
		
		if (alpha >= 1.0f)
		{
			alpha = 1.0f;
			// Example: target 7 from 0 shows 2, 4, 6, then 8 clamps to 7.
			points+=2;
			
			// fill stars
			if (points > totalPoints)
			{
				game.getSoundManager().getMenuSoundManager().stopPlayPointsSound();
				points = totalPoints;
				// Finishing the total blocks any later skip request.
				skip_once = true;
				if (playPointsEndSound)
				{
					game.getSoundManager().getMenuSoundManager().playPointsEndSound();
					playPointsEndSound = false;
					
					if (lotteryManager != null)
						createLotteryAnimation();
					else
						userInputEnabled = true;
				}
			}
		}
		
		pointsDigits = LevelsStat.parsePoints(points);
		digitsCnt = pointsDigits.size();
		
		// The width of the "0" sprite is the nominal digit width. Two digits start at centre −
		// offset/2 − w, e.g. w 30 and offset 5 gives centre − 32.5 for a 65-wide block; three or
		// more use the three-digit layout.
		if (digitsCnt == 1)
			x = GameUtils.SCREEN_WIDTH / 2 - digitsSprite.get(0).getWidth() / 2;
		else
			if (digitsCnt == 2)
				x = GameUtils.SCREEN_WIDTH / 2 - digitsXOffset / 2 -
					digitsSprite.get(0).getWidth();
			else
				x = GameUtils.SCREEN_WIDTH / 2 - digitsXOffset -
					digitsSprite.get(0).getWidth() * 3 / 2;
		
		// Turned back into the last index for the drawing loop.
		digitsCnt = pointsDigits.size() - 1;
		
		
		y = starsImage.get(0).getY() + starsImage.get(0).getHeight() / 2 - digitsSprite.get(0).getHeight() / 2;
		
		// draw digits
		batch.begin();
		for (int i = digitsCnt; i >= 0; i--)
		{
			digit = pointsDigits.get(i);
			
			digitsSprite.get(digit).setPosition((int)x, (int)y);
			digitsSprite.get(digit).draw(batch, alpha);
			
			x += digitsSprite.get(digit).getWidth() + digitsXOffset;
		}
		batch.end();
		
		// fill stars
		starNum = game.getDBAdapter().getStarsForPoints(points).getStarNum() - 1;
		// starNum is the zero-based index of the last star earned at the current count; e.g. a
		// count worth 2 stars gives 1 and fills indexes 0 and 1, each only once.
		while (filledStars <= starNum)
			prepareStarsAnimation(filledStars++);
			
		return (new Vector2(points, alpha));
	}
	
	/**
	 * Skip view, drawn every frame: stops the points sound, fades in the final total centred like
	 * the total stage, and fills all starsCnt stars at once. On the first frame reaching full
	 * alpha it sets skip_once and, once only, the end sound and lottery or input.
	 */
	private float pointsSkipAlphaAnimation(int totalPoints, int starsCnt, float alpha, SpriteBatch batch)
	{
		// ensure stop sound
		game.getSoundManager().getMenuSoundManager().stopPlayPointsSound();
		
		if (alpha < 1.0f)
			alpha += 0.25f;
		
		// Four frames after a skip the view is final, and further skips are ignored.
		if (alpha >= 1.0f)
		{
			alpha = 1.0f;
			skip_once = true;
			if (playPointsEndSound)
			{
				game.getSoundManager().getMenuSoundManager().playPointsEndSound();
				playPointsEndSound = false;
				
				if (lotteryManager != null)
					createLotteryAnimation();
				else
					userInputEnabled = true;
			}
		}
		
		// Uses the clamped final total, not any counter in progress.
		pointsDigits = LevelsStat.parsePoints(totalPoints);
		digitsCnt = pointsDigits.size();
		
		if (digitsCnt == 1)
			x = GameUtils.SCREEN_WIDTH / 2 - digitsSprite.get(0).getWidth() / 2;
		else
			if (digitsCnt == 2)
				x = GameUtils.SCREEN_WIDTH / 2 - digitsXOffset / 2 -
				digitsSprite.get(0).getWidth();
			else
				x = GameUtils.SCREEN_WIDTH / 2 - digitsXOffset -
				digitsSprite.get(0).getWidth() * 3 / 2;
		
		digitsCnt = pointsDigits.size() - 1;
		
		y = starsImage.get(0).getY() + starsImage.get(0).getHeight() / 2 - digitsSprite.get(0).getHeight() / 2;
		
		// draw digits
		batch.begin();
		for (int i = digitsCnt; i >= 0; i--)
		{
			digit = pointsDigits.get(i);
			
			digitsSprite.get(digit).setPosition((int)x, (int)y);
			digitsSprite.get(digit).draw(batch, alpha);
			
			x += digitsSprite.get(digit).getWidth() + digitsXOffset;
		}
		// Fills the remaining slots up to the passed star count, continuing from whatever the
		// count-up already filled.
		batch.end();
		
		// fill stars
		for (; filledStars < starsCnt; filledStars++)
			prepareStarsAnimation(filledStars);
		
		return (alpha);
	}
	
	/**
	 * Ignored once skip_once is set. A repeat call before the skip fade completes restarts
	 * total_alpha at 0. preparePointsAnimation clears the icons and dash.
	 */
	public void setSkipPointsAnimation()
	{
		if (!skip_once)
		{
			total_skip_show = true;
			preparePointsAnimation();
			total_alpha = 0;
		}
	}
	
	/**
	 * Top centre of the clock icon for the tip, or (0,0) while that icon does not exist.
	 */
	public Vector2 getTimeTipPosition()
	{
		if (clockImage == null)
			return (new Vector2(0, 0));
		else
			return (new Vector2(clockImage.getX() + clockImage.getWidth() / 2,
					            clockImage.getY() + clockImage.getHeight()));
	}
	
	public Vector2 getDamageTipPosition()
	{
		if (damageImage == null)
			return (new Vector2(0, 0));
		else
			return (new Vector2(damageImage.getX() + damageImage.getWidth() / 2,
					            damageImage.getY() + damageImage.getHeight()));
	}
	
	public Vector2 getParkTipPosition()
	{
		if (parkImage == null)
			return (new Vector2(0, 0));
		else
			return (new Vector2(parkImage.getX() + parkImage.getWidth() / 2,
					            parkImage.getY() + parkImage.getHeight()));
	}
	
	/**
	 * Delegates to the slot row; (0,0) when this popup has no lottery.
	 */
	public Vector2 getLotteryTipPosition()
	{
		if (lotteryManager == null)
			return (new Vector2(0, 0));
		else
			return (lotteryManager.getLotteryTipPosition());
	}
	
	/**
	 * Re-reads the locale and re-lays out the labels in place. The jetton group's slide is
	 * cancelled and it jumps to its resting spot, since its width may have changed. An open dialog
	 * is told too.
	 */
	@Override
	public void localeChanged()
	{
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		// re-create labels
		createTextLabels();
		
		if (jettonGroup != null)
		{
			// Without clearing, the pending moveTo would still finish at the resting spot computed
			// before the relayout.
			jettonGroup.clearActions();
			jettonGroup.setPosition(JETTON_GROUP_POS.x, JETTON_GROUP_POS.y);
		}
		
		if (confirmDlgPopup != null)
		{
			confirmDlgPopup.localeChanged();
		}
	}
	
	/**
	 * Queues the dialog's assets and builds the dialog only when loading finishes, through the
	 * listener.
	 */
	private void loadConfirmDialogResources(final ConfirmDialogPopup.dlgType type,
			   								final String detail,
			   								boolean loadAllResources)
	{
		game.getLoader().loadConfirmDialogResourcesToManager(loadAllResources);
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener()
		{
			@Override
			public void finish()
			{
				toConfirmDialogPopup(type, detail);
			}
		};
		game.startLoading(listener);
	}
	
	/**
	 * Both answers mark the dialog for deferred disposal in present.
	 */
	private void toConfirmDialogPopup(ConfirmDialogPopup.dlgType type, String detail)
	{		
		ConfirmDialogPopup.IConfirmDialogListener listener = new ConfirmDialogPopup.IConfirmDialogListener()
   	    {

			@Override
			public void confirmYes(ConfirmDialogPopup.dlgType type, int id, int cnt, int price)
			{
				// dispose confirm dlg popup
				needRemoveConfirmDlgPopup = true;
				
				switch(type)
				{
				// NO_CREDITS: tries to buy the package covering the shortfall; the pending cell is
				// cleared either way, so the cell is not opened here.
				case NO_CREDITS: // buy best credits package
					String sku = getBestCreditsPackageSku(openingLotteryCellPrice);
					// An empty sku means getBestPackage found none, and nothing is bought.
					if (sku.length() > 0)
   						game.getBillingAdapter().buyCreditsPackage(sku);
					openingLotteryCellNum = 0;
					openingLotteryCellPrice = 0;
					break;
				// BUY_SLOT: deducts the stored price and opens the stored cell; nothing happens if
				// the lottery manager is already gone.
				case BUY_SLOT:
					if (lotteryManager != null)
					{
						game.getDBAdapter().changeCredits(-openingLotteryCellPrice);
						lotteryManager.openCell(openingLotteryCellNum);
						openingLotteryCellNum = 0;
						openingLotteryCellPrice = 0;
					}
					break;
				}
			}

			@Override
			public void confirmNo(ConfirmDialogPopup.dlgType type)
			{
				// dispose confirm dlg popup
				needRemoveConfirmDlgPopup = true;
			}
   	    };
   	    confirmDlgPopup = new ConfirmDialogPopup(game,
   	   		 									 type,
   	   		 									 detail,
   	   		 									 listener);
	}
	
	/**
	 * Shortfall = price − credits, e.g. price 50 and credits 20 ask for a package covering 30.
	 * Returns "" when there is no package.
	 */
	private String getBestCreditsPackageSku(int cellPrice)
	{
		int totalCredits = game.getDBAdapter().getCredits();
		int neededCredits = cellPrice - totalCredits;
		
		CreditsPackage pkg = game.getDBAdapter().getBestPackage(neededCredits);
		return (pkg == null ? "" : pkg.getSku());
	}
	
	/**
	 * Checks the next label first, so a point inside both enlarged areas counts as next.
	 */
	private GameUtils.menuButtons whoClicked(float x, float y)
	{
		if (isInside(x, y, menuLabel))
			return (GameUtils.menuButtons.BTN_MENU);
		else
			if (isInside(x, y, restartLabel))
				return (GameUtils.menuButtons.BTN_RESTART);
		
		return (GameUtils.menuButtons.BTN_NONE); // nothing clicked
	}
	
	/**
	 * Hit test on the actor's bounds grown by delta_touch on each side; e.g. x 100, width 80,
	 * delta 20 accepts x from 80 to 200.
	 */
	private boolean isInside(float x, float y, Actor actor)
	{
		return ((actor.getX() - delta_touch <= x) &&
			    (x <= actor.getX() + actor.getWidth() + delta_touch) &&
			    (actor.getY() - delta_touch <= y) &&
			    (y <= actor.getY() + actor.getHeight() + delta_touch));
	}
	
	/**
	 * Last hit result, shared by touchDown and touchUp.
	 */
	private GameUtils.menuButtons btnClicked;
	
	/**
	 * Keyboard shortcuts M (next) and R (restart) do the same as tapping the labels, and only once
	 * input is enabled.
	 */
	@Override
	public boolean keyDown(int keycode)
	{
		boolean handled = false;
		
		if (userInputEnabled)
		{
			if (keycode == Keys.M) // MENU LABEL
	    	{
	    		game.getSoundManager().getMenuSoundManager().stopPlayPointsSound();
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				setSkipPointsAnimation();
				if (lotteryManager != null)
					genLotteryEvent();
				
				handler.toMenu();
	    		handled = true;
	    	}
	    	else
	    		if (keycode == Keys.R) // RESTART LABEL
	    		{
	    			game.getSoundManager().getMenuSoundManager().stopPlayPointsSound();
					game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
					setSkipPointsAnimation();
					if (lotteryManager != null)
						genLotteryEvent();

					handler.toRestart(GameUtils.levelRestartMode.LVL_REGULAR_RESTART);
	    			handled = true;
	    		}
		}
		
		return (handled);
	}

	/**
	 * Only the first pointer is used. Before input is enabled, a tap during counting skips it.
	 * Afterwards, presses on the labels are claimed so the stage does not receive them; the action
	 * itself waits for touchUp.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		boolean handled = false;

		// in multi-touch mode all pointers over #1 are disabled
		if (pointer <= 0)
		{
			if (!userInputEnabled)
			{
				if (skipPointsEnabled)
					setSkipPointsAnimation();
			}
			else
			{
				// Screen coordinates are converted to stage coordinates before hit testing.
				tempCoords.set(screenX, screenY, 0);
				stage.getCamera().unproject(tempCoords);

				btnClicked = whoClicked(tempCoords.x, tempCoords.y);
				switch (btnClicked)
				{
				case BTN_MENU:
					handled = true;
		    		break;
				case BTN_RESTART:
					handled = true;
					break;
				}
			}
		}
		
		return (handled);
	}

	/**
	 * Acts on the release position: next or restart stops the sound, completes the points display,
	 * logs any lottery prizes and hands control to the handler.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{		
		boolean handled = false;
		
		// Releases off the labels return false and pass on to the stage, so lottery cells still
		// get them.
		if (userInputEnabled && (pointer <= 0))
		{
			tempCoords.set(screenX, screenY, 0);
			stage.getCamera().unproject(tempCoords);

			btnClicked = whoClicked(tempCoords.x, tempCoords.y);
			switch (btnClicked)
			{
			case BTN_MENU:
				game.getSoundManager().getMenuSoundManager().stopPlayPointsSound();
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				setSkipPointsAnimation();
				if (lotteryManager != null)
					genLotteryEvent();
				
				handler.toMenu();
	    		handled = true;
	    		break;
			case BTN_RESTART:
				game.getSoundManager().getMenuSoundManager().stopPlayPointsSound();
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				setSkipPointsAnimation();
				if (lotteryManager != null)
					genLotteryEvent();

				handler.toRestart(GameUtils.levelRestartMode.LVL_REGULAR_RESTART);
				handled = true;
				break;
			}
		}
		
		return (handled);
	}
	
	/**
	 * Example: coef 1.5 gives border 60, button and star gaps 15, digit gap 7.5.
	 */
	private void setCoefs()
	{
		border = 40.0f * coef;
		btnXOffset = 10.0f * coef;
		starsXOffset = 10.0f * coef;
		digitsXOffset = 5.0f * coef;
	}
	
	/**
	 * The panel's bottom sits at twice the header height above the bottom, plus the Y offset.
	 */
	private float getPausePosY()
	{
		return (pause_head_height * 2 + GameUtils.prepareYOffset()); 
	}
	
	/**
	 * Fills the shared pos: left border plus X offset, and y a quarter of the text height below
	 * the panel's middle.
	 */
	private Vector2 getMenuBtnPos()
	{
		pos.set(0, 0);
		
		h = StringUtils.getTextHeight(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getNextBtn());
		
		pos.x = border + GameUtils.prepareXOffset();
		pos.y = PAUSE_POS.y + pause_height / 2 - h / 4;
		
		return (pos);
	}
	
	/**
	 * Reads MENUBTN_POS and the packed next label's size, so it must run after that label is
	 * placed and packed.
	 */
	private Vector2 getSqBtnPos()
	{
		pos.set(0, 0);
		
		pos.x = MENUBTN_POS.x + menuLabel.getWidth() + btnXOffset;
		pos.y = MENUBTN_POS.y + menuLabel.getHeight() / 2 - sqBtn_height / 2;
		
		return (pos);
	}
	
	/**
	 * Reads SQUARE_POS, so it must follow getSqBtnPos.
	 */
	private Vector2 getRestartBtnPos()
	{
		pos.set(0, 0);
		
		pos.x = SQUARE_POS.x + sqBtn_width + btnXOffset;
		pos.y = MENUBTN_POS.y;
		
		return (pos);
	}
	
	/**
	 * Places the five stars as one right-aligned row of 5 stars and 4 gaps.
	 */
	private void setStarsPos()
	{
		pos.set(0, 0);
		
		// Example: screen 800, border 40, star 40, gap 10, no offset: 800 − 40 − 200 − 40 = 520,
		// so the stars sit at 520, 570, … 720, and the last ends at 760.
		pos.x = GameUtils.SCREEN_WIDTH - border - star_width * 5 -
				starsXOffset * 4 - GameUtils.prepareXOffset();
		// Slightly above the panel's middle, lowered by a tenth of the star height.
		pos.y = PAUSE_POS.y + pause_height / 2 - star_height / 10;
		
		for (int i = 0; i < starsImage.size(); i++)
		{
			starsImage.get(i).setPosition((int)pos.x, (int)pos.y);
			pos.x += star_width + starsXOffset;
		}
	}
	
	/**
	 * Centred horizontally and on the star row's middle; later items align to it.
	 */
	private Vector2 getDashPos()
	{
		pos.set(0, 0);
		
		pos.x = GameUtils.SCREEN_WIDTH / 2 - dash_width / 2;
		pos.y = starsImage.get(0).getY() + starsImage.get(0).getHeight() / 2 - dash_height / 2;
		
		return (pos);
	}
	
	/**
	 * The icon's right edge sits two star gaps left of the dash; the damage, park and bonus
	 * helpers below use the same rule with their own sizes.
	 */
	private Vector2 getClockPos()
	{
		pos.set(0, 0);
		pos.x = DASH_POS.x - starsXOffset * 2 - clockBtn_width;
		pos.y = starsImage.get(0).getY() + starsImage.get(0).getHeight() / 2 - clockBtn_height / 2;
		
		return (pos);
	}
	
	private Vector2 getDamagePos()
	{
		pos.set(0, 0);
		
		pos.x = DASH_POS.x - starsXOffset * 2 - damageBtn_width;
		pos.y = starsImage.get(0).getY() + starsImage.get(0).getHeight() / 2 - damageBtn_height / 2;
		
		return (pos);
	}
	
	private Vector2 getParkPos()
	{
		pos.set(0, 0);
		
		pos.x = DASH_POS.x - starsXOffset * 2 - parkBtn_width;
		pos.y = starsImage.get(0).getY() + starsImage.get(0).getHeight() / 2 - parkBtn_height / 2;
		
		return (pos);
	}
	
	private Vector2 getBonusPos()
	{
		pos.set(0, 0);
		
		pos.x = DASH_POS.x - starsXOffset * 2 - bonusBtn_width;
		pos.y = starsImage.get(0).getY() + starsImage.get(0).getHeight() / 2 - bonusBtn_height / 2;
		
		return (pos);
	}
	
	/**
	 * Right-aligns the whole three-part message against the right border, on the next label's y.
	 */
	private Vector2 getMazeMsgPos(String msg, String msgImp, String msgEnd)
	{
		pos.set(0, 0);
		
		w = StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), msg + msgImp + msgEnd);
		
		// Example: screen 800, border 40, text 300, no offset gives x 460.
		pos.x = (GameUtils.SCREEN_WIDTH - border - w) - GameUtils.prepareXOffset();
		pos.y = MENUBTN_POS.y;
		
		return (pos);
	}
}
