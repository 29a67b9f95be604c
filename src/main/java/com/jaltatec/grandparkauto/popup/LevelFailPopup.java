/*
 * Builds and runs the level-failed popup on a scene2d stage. The constructor loads atlas regions
 * and places the header, body panel, rotated square and jetton counter. createTextLabels lays out
 * the button labels and the three-part failure message, and createAnimation starts a chain of
 * Runnables. The chain slides the header up, then fades in the square, the menu label, the restart
 * label and the message, and only then enables input. keyDown and touchUp then pass the chosen
 * action to the handler. All getXxxPos helpers return the single shared `pos` vector, so each
 * result is copied before the next one is computed.
 */
package com.jaltatec.grandparkauto.popup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Input.Keys;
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
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.PopupsLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class LevelFailPopup extends Popup {

    private static final float coef = GameUtils.getCoef();
    /**
     * Touch tolerance, scaled by coef, that isInside adds to every side of a label's bounds.
     */
    private static final float delta_touch = 20*coef;
	
	/**
	 * Horizontal margin: the menu label sits this far from the left, and the failure message ends
	 * this far from the right.
	 */
	private static final float  border = 80*coef;  
	/**
	 * Gap between the menu label, the square and the restart label.
	 */
	private static final float  btnXOffset = 20 * coef; 
	
	/**
	 * Duration of each step in the appear chain.
	 */
	private static final float ANIM_TIME = 0.15f;
	
	/**
	 * Result of the last touchUp hit test.
	 */
	private GameUtils.menuButtons btnClicked;
	
	private GameUtils.failMode levelFailReason;
	
	/**
	 * Scratch sizes written by getMenuBtnPos (h) and getFailMsgPos (w).
	 */
	private float h;
	private float w;
	
	/**
	 * The three parts are drawn side by side as one line, with parts 1 and 3 yellow and part 2
	 * white.
	 */
	private String failMsg1;
	private String failMsg2;
	private String failMsg3;
	
	private Label menuLabel;
	private Label restartLabel;
	
	private Label failMsg1Label;
	private Label failMsg2Label;
	private Label failMsg3Label;
	
	/**
	 * Created only when jettonGroup exists.
	 */
	private Label jettonLabel;

	private TextureAtlas.AtlasRegion pauseHead;
	private TextureAtlas.AtlasRegion pause;
	private TextureAtlas.AtlasRegion sqBtn;
	
	private LocaleUtils localeUtils;
	
	// Размеры и позиция для заголовка окна паузы
	private float pause_head_width = 0;
	private float pause_head_height = 0;
	private Vector2 PAUSE_HEAD_POS = new Vector2(0,0);
	
	// Размеры и позиция для тела окна паузы
	private float pause_height = 0;
	private Vector2 PAUSE_POS = new Vector2(0,0);
	
	// Позиция для кнопки МЕНЮ
	private Vector2 MENUBTN_POS = new Vector2(0,0);
	private float sqBtn_width = 0;
	private float sqBtn_height = 0;
	private Vector2 SQUARE_POS = new Vector2(0,0);
	
	// Позиция для кнопки РЕСТАРТ
	private Vector2 RESTARTBTN_POS = new Vector2(0,0);
	
	// Позиция для сообщения о причине событие фэйла
	private Vector2 FAILMSG_POS = new Vector2(0,0);
	
	// Позиция для группы с жетонами
	private Vector2 JETTON_GROUP_POS = new Vector2(0,0);
	
	/**
	 * Scratch vector reused and returned by every getXxxPos helper; the next call overwrites it,
	 * which is why callers store cpy().
	 */
	private Vector2 pos = new Vector2(0,0);
	
	/**
	 * Target y for the header slide: 2 pixels below the body's top edge, so the header overlaps
	 * the body slightly.
	 */
	private float pauseHead_limit;
	/**
	 * Read once in the constructor; localeChanged redraws this same count.
	 */
	private int jettonsCnt;
	
	/**
	 * Stays false until the last fade-in finishes, so keys and taps during the animation are not
	 * consumed.
	 */
	private boolean userInputEnabled = false;
	
	private Image pauseHeadImage;
	private Image pauseImage;
	private Image sqBtnImage;
	
	private Image jettonHeadImage;
	private Image jettonBodyImage;
	private Image jettonImage;
	// GROUPS
	private Group jettonGroup;
	
	private IGameScreenHandler handler;
	
	// tmp vector for touchUp click detection
	private Vector3 tempCoords = new Vector3(0, 0, 0);
	
	/**
	 * The order matters: PAUSE_POS must exist before createTextLabels, and sqBtnImage and
	 * jettonGroup (or null) must be set up before it. The labels are created only inside
	 * createTextLabels, so their alpha is set after that call.
	 */
	public LevelFailPopup(CarParkingGame game, IGameScreenHandler handler, String levelName, GameUtils.failMode reason) {
		super(game);
		
		levelFailReason = reason;
		jettonsCnt = game.getDBAdapter().getJettons();
		this.handler = handler;
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		createBG(false);
		
		// Инициализируем переменные для хранения стилей для области паузы 
		pauseHead = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("failedHeader");
		pause_head_width = pauseHead.originalWidth;
		pause_head_height = pauseHead.originalHeight;
		
		pause = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("pauseMainBG");
		pause_height = pause.originalHeight;
        
        // Координаты для менюшки паузы
        PAUSE_POS.x = 0;
        // Uses pause_head_height, so it must run after the header region is read.
        PAUSE_POS.y = getPausePosY();
        
        // Координаты для Заголовка
        PAUSE_HEAD_POS.x = GameUtils.SCREEN_WIDTH / 2.0f - pause_head_width / 2;
        // The header starts with its top flush with the body's top. Because the body is added
        // afterwards and draws over it, the header is hidden until it slides up. Example: body y
        // 120, height 200, header height 60 gives a start y of 260 and a limit of 318.
        PAUSE_HEAD_POS.y = PAUSE_POS.y + pause_height - pause_head_height;
        
        // Запоминаем пиксель, до которого должно доехать изображение заголовка
        pauseHead_limit = PAUSE_POS.y + pause_height - 2;
        
        // Отображаем заголовок
        pauseHeadImage = new Image(pauseHead);
        pauseHeadImage.setWidth(pause_head_width);
        pauseHeadImage.setHeight(pause_head_height);
        // Int casts snap actors to whole pixels, here and throughout.
        pauseHeadImage.setX((int)PAUSE_HEAD_POS.x);
        pauseHeadImage.setY((int)PAUSE_HEAD_POS.y);
        stage.addActor(pauseHeadImage);
        
        // Отображаем изображение с менюшкой
        pauseImage = new Image(pause);
        pauseImage.setWidth(GameUtils.SCREEN_WIDTH);
        pauseImage.setHeight(pause_height);
        pauseImage.setX((int)PAUSE_POS.x);
        pauseImage.setY((int)PAUSE_POS.y);
        // Added after the header image, so the body draws on top of it.
        stage.addActor(pauseImage);
        
		// Инициализируем и отображаем квадратную кнопку
		sqBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("square");
		sqBtn_width = sqBtn.originalWidth;
		sqBtn_height = sqBtn.originalHeight;
		sqBtnImage = new Image(sqBtn);
		sqBtnImage.setWidth(sqBtn_width);
		sqBtnImage.setHeight(sqBtn_height);
		// The origin is the centre so the rotation spins the square in place; it starts at 45
		// degrees and the animation turns it back to 0.
		sqBtnImage.setOrigin(sqBtn_width/2, sqBtn_height/2);
		sqBtnImage.setRotation(45);
			
	    // Текст для отображения сообщений о количестивах жетонов
        if (!(LevelsStat.isTestLevel(levelName) || LevelsStat.isLabChapter(levelName))){
        	
            // GROUP with jetton label
            jettonGroup = new Group();
            stage.addActor(jettonGroup);
            jettonHeadImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("layoutJettonsHeader"));
            jettonGroup.addActor(jettonHeadImage);
            jettonBodyImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("layoutJettonsBody"));
            jettonGroup.addActor(jettonBodyImage);
    		jettonImage = new Image(game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("jetton"));
    		jettonGroup.addActor(jettonImage);
            
        }
        
		createTextLabels();
		
		// Each label and the square start fully transparent so their fadeIn actions reveal them.
		menuLabel.setColor(menuLabel.getColor().r, menuLabel.getColor().g, menuLabel.getColor().b, 0f);
		stage.addActor(menuLabel);
		sqBtnImage.setColor(sqBtnImage.getColor().r, sqBtnImage.getColor().g, sqBtnImage.getColor().b, 0f);
		stage.addActor(sqBtnImage);
		restartLabel.setColor(restartLabel.getColor().r, restartLabel.getColor().g, restartLabel.getColor().b, 0f);
		stage.addActor(restartLabel);
		
		failMsg1Label.setColor(failMsg1Label.getColor().r, failMsg1Label.getColor().g, failMsg1Label.getColor().b, 0f);
        stage.addActor(failMsg1Label);
		failMsg2Label.setColor(failMsg2Label.getColor().r, failMsg2Label.getColor().g, failMsg2Label.getColor().b, 0f);
        stage.addActor(failMsg2Label);
        failMsg3Label.setColor(failMsg3Label.getColor().r, failMsg3Label.getColor().g, failMsg3Label.getColor().b, 0f);
        stage.addActor(failMsg3Label);

        if (jettonGroup != null) {
            jettonGroup.addActor(jettonLabel);
        }
        
		// Must run last: it reads JETTON_GROUP_POS and pauseHead_limit, which are computed above.
		createAnimation();
	}

	/**
	 * The animation chain advances only while this is called each frame.
	 */
	public void present(float deltaTime) {
		stage.act(deltaTime);
		stage.draw();
	}

	@Override
	public void dispose() {
		// Drops references so the popup can be collected, clearing the jetton group's children
		// before super.dispose.
		PAUSE_HEAD_POS = null;
		PAUSE_POS = null;
		MENUBTN_POS = null;
		SQUARE_POS = null;
		RESTARTBTN_POS = null;
		FAILMSG_POS = null;
		JETTON_GROUP_POS = null;
		pauseHeadImage = null;
		pauseImage = null;
		sqBtnImage = null;
		jettonHeadImage = null;
		jettonBodyImage = null;
		jettonImage = null;
		pauseHead = null;
		menuLabel = null;
		restartLabel = null;
		failMsg1Label = null;
		failMsg2Label = null;
		failMsg3Label = null;
        jettonLabel = null;
		
        if (jettonGroup != null) {
            jettonGroup.clear();
            jettonGroup = null;
        }
        pause = null;
		sqBtn = null;
		pos = null;
		tempCoords = null;
		btnClicked = null;
		handler = null;
		localeUtils = null;
		super.dispose();
	}
	
    /**
     * Called from the constructor and from localeChanged. On later calls it reuses the existing
     * labels and only updates their text, style and layout. The order is fixed because each
     * position depends on the one before it: menu label, then square, then restart label, then
     * message.
     */
    private void createTextLabels(){
		// A null reason falls back to the time messages. An enum value not listed hits the default
		// branch and leaves the message strings unchanged.
		if (levelFailReason != null) {
			switch (levelFailReason) {
				case FAIL_TIME:
					failMsg1 = localeUtils.getTimeMsg();
					failMsg2 = localeUtils.getTimeMsgImp();
					failMsg3 = localeUtils.getTimeMsgEnd();
					break;
				case FAIL_DAMAGE:
				// Both damage kinds share the crash texts.
				case FAIL_IMMEDIATE_DAMAGE:
					failMsg1 = localeUtils.getCrashMsg();
					failMsg2 = localeUtils.getCrashMsgImp();
					failMsg3 = localeUtils.getCrashMsgEnd();
					break;
				case FAIL_ACCIDENT:
					failMsg1 = localeUtils.getAcdntMsg();
					failMsg2 = localeUtils.getAcdntMsgImp();
					failMsg3 = localeUtils.getAcdntMsgEnd();
					break;		
				default:
					break;
				}
		} else {
			// Без причины показываем сообщение о времени
			failMsg1 = localeUtils.getTimeMsg();
			failMsg2 = localeUtils.getTimeMsgImp();
			failMsg3 = localeUtils.getTimeMsgEnd();
		}
		
		
		// Both styles use the same popup font and differ only in colour.
		Label.LabelStyle whiteFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1));
		Label.LabelStyle yellowFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1));
        
        // Copied because the helpers share `pos`.
        MENUBTN_POS = getMenuBtnPos().cpy();
        
        if (menuLabel == null) {
            menuLabel = new Label(localeUtils.getMenuBtn(), whiteFontStyle);
        } else {
            menuLabel.setText(localeUtils.getMenuBtn());
            menuLabel.setStyle(whiteFontStyle);
        }
        menuLabel.setX((int)MENUBTN_POS.x);
        menuLabel.setY((int)MENUBTN_POS.y);
        // pack sizes the label to its text; getSqBtnPos needs that width and height next.
        menuLabel.pack();
        
        SQUARE_POS = getSqBtnPos().cpy();
        sqBtnImage.setX((int)SQUARE_POS.x);
        sqBtnImage.setY((int)SQUARE_POS.y);
        
        RESTARTBTN_POS = getRestartBtnPos().cpy();
        
        if (restartLabel == null) {
            restartLabel = new Label(localeUtils.getRestartBtn(),whiteFontStyle);
        } else {
            restartLabel.setText(localeUtils.getRestartBtn());
            restartLabel.setStyle(whiteFontStyle);
        }
        restartLabel.setX((int)RESTARTBTN_POS.x);
        restartLabel.setY((int)RESTARTBTN_POS.y);
        restartLabel.pack();
        
        FAILMSG_POS = getFailMsgPos().cpy();
        if (failMsg1Label == null) {
            failMsg1Label = new Label(failMsg1, yellowFontStyle);
        } else {
            failMsg1Label.setText(failMsg1);
            failMsg1Label.setStyle(yellowFontStyle);
        }
        failMsg1Label.setX((int)FAILMSG_POS.x);
        failMsg1Label.setY((int)FAILMSG_POS.y);
        failMsg1Label.pack();
        
        if (failMsg2Label == null) {
            failMsg2Label = new Label(failMsg2, whiteFontStyle);
        } else {
            failMsg2Label.setText(failMsg2);
            failMsg2Label.setStyle(whiteFontStyle);
        }
        // Part 2 starts where the width of part 1 ends, and part 3 starts after the width of parts
        // 1 and 2 together, so the three colours read as one line.
        failMsg2Label.setX((int)FAILMSG_POS.x + StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), failMsg1));
        failMsg2Label.setY((int)FAILMSG_POS.y);
        failMsg2Label.pack();
        
        if (failMsg3Label == null) {
            failMsg3Label = new Label(failMsg3, yellowFontStyle);
        } else {
            failMsg3Label.setText(failMsg3);
            failMsg3Label.setStyle(yellowFontStyle);
        }
        failMsg3Label.setX((int)FAILMSG_POS.x + StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), failMsg1 + failMsg2));
        failMsg3Label.setY((int)FAILMSG_POS.y);
        failMsg3Label.pack();
        
        if (jettonGroup != null) {
            if (jettonLabel == null) {
                jettonLabel = new Label(Integer.toString(jettonsCnt), whiteFontStyle);
            } else {
                jettonLabel.setText(Integer.toString(jettonsCnt));
                jettonLabel.setStyle(whiteFontStyle);
            }
            jettonLabel.pack();
            
            jettonHeadImage.setX(0);
            jettonHeadImage.setY(0);
            
            // The body is widened to fit the icon, the count and one PIXELS_PER_METER of padding.
            jettonBodyImage.setWidth(jettonImage.getWidth() + jettonLabel.getWidth() + GameUtils.PIXELS_PER_METER);
            jettonBodyImage.setX((int)(jettonHeadImage.getX() + jettonHeadImage.getWidth()));
            jettonBodyImage.setY(0);
            
            // The icon is right-aligned inside the body with PIXELS_PER_METER padding, and the
            // count sits half a padding to its left. Both are centred vertically in the body.
            jettonImage.setX((int)(jettonBodyImage.getX() + jettonBodyImage.getWidth() - GameUtils.PIXELS_PER_METER - jettonImage.getWidth()));
            jettonImage.setY((int)(jettonBodyImage.getY() + jettonBodyImage.getHeight()/2 - jettonImage.getHeight()/2));
            
            jettonLabel.setX((int)(jettonImage.getX() - GameUtils.PIXELS_PER_METER/2 - jettonLabel.getWidth()));
            jettonLabel.setY((int)(jettonBodyImage.getY() + jettonBodyImage.getHeight()/2 - jettonLabel.getHeight()/2));
            
            // The final spot puts the group's right edge prepareXOffset from the screen's right.
            // The group itself starts with its x at that right limit, so its content lies past the
            // edge until it slides in.
            JETTON_GROUP_POS.set((int)(GameUtils.SCREEN_WIDTH - jettonBodyImage.getWidth() - jettonHeadImage.getWidth() - GameUtils.prepareXOffset()), (int)(GameUtils.SCREEN_HEIGHT - GameUtils.PIXELS_PER_METER/2 - jettonBodyImage.getHeight() - GameUtils.prepareYOffset()));
            jettonGroup.setX((int)GameUtils.SCREEN_WIDTH - GameUtils.prepareXOffset());
            jettonGroup.setY((int)(GameUtils.SCREEN_HEIGHT - GameUtils.PIXELS_PER_METER/2 - jettonBodyImage.getHeight() - GameUtils.prepareYOffset()));
        }
	}
	
	/**
	 * The jetton slide runs on its own for 0.2 s, alongside the header chain.
	 */
	private void createAnimation() {        
        if (jettonGroup != null) {
            jettonGroup.addAction(sequence(Actions.moveTo(JETTON_GROUP_POS.x, JETTON_GROUP_POS.y, 0.2f, Interpolation.sineOut)));
        }
	    // sequence runs the next Runnable only once the header reaches pauseHead_limit.
	    pauseHeadImage.addAction(sequence(moveTo(PAUSE_HEAD_POS.x, pauseHead_limit, ANIM_TIME), Actions.run(pauseHeadAnimationRunnable)));
    }
	
	@Override
	public void localeChanged() {
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		createTextLabels();
		if (jettonGroup != null) {
			jettonGroup.clearActions();
			jettonGroup.setX(JETTON_GROUP_POS.x);
			jettonGroup.setY(JETTON_GROUP_POS.y);
		}
	}
	
	/**
	 * The menu label is tested first, so it wins where the padded boxes of the two labels overlap.
	 */
	private GameUtils.menuButtons whoClicked(float x, float y) {
		if (isInside(x, y, menuLabel))
			return GameUtils.menuButtons.BTN_MENU;
		else if (isInside(x, y, restartLabel))
			return GameUtils.menuButtons.BTN_RESTART;
		else 
			return GameUtils.menuButtons.BTN_NONE;
	}
	
	/**
	 * Works in stage coordinates, with the actor's box grown by delta_touch on all sides. Example:
	 * x 100, width 80 and coef 1 accept x values from 80 to 200.
	 */
	private boolean isInside(float x, float y, Actor actor) {
		return (actor.getX() - delta_touch <= x && x <= actor.getX() + actor.getWidth() + delta_touch && actor.getY() - delta_touch <= y && y <= actor.getY() + actor.getHeight() + delta_touch);
	}
    
   @Override
    public boolean keyDown(int keycode) {
    	// Returning false before the chain ends leaves the key to other processors.
    	if (!userInputEnabled)
    		return false;
    	
    	boolean handled = false;
    	
       	if (keycode == Keys.M) {
    		game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
    		handler.toMenu();
    		handled = true;
    	} else if (keycode == Keys.R) {
    		game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
    		handler.toRestart(GameUtils.levelRestartMode.LVL_REGULAR_RESTART);
    		handled = true;
    	}
    	
    	return handled;
    }
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Only the first pointer counts; extra fingers are ignored.
		if (!userInputEnabled || pointer > 0)
			return false;
		
		boolean handled = false;
		tempCoords.set(screenX, screenY, 0);
        // Converts y-down screen pixels into the stage coordinates used by actor positions.
        stage.getCamera().unproject(tempCoords);
		
        btnClicked = whoClicked(tempCoords.x, tempCoords.y);

			// BTN_NONE reaches the empty default, so handled stays false.
			switch(btnClicked) {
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
				default:
			}
		
		return handled;
	}
	
	private float getPausePosY() {
		// Places the body two header-heights above the bottom offset. Example: a header 60 high
		// with no offset puts the body at y 120.
		return pause_head_height * 2 + GameUtils.prepareYOffset();
	}
	
	private Vector2 getMenuBtnPos() {
		pos.set(0, 0);
		
		h = StringUtils.getTextHeight(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getMenuBtn());
		pos.x = border + GameUtils.prepareXOffset();
		// Sets the label's vertical position in the body from half its height minus a quarter of
		// the text height.
		pos.y = PAUSE_POS.y + pause_height/2 - h/4;
		
		return pos;
	}
	
	private Vector2 getSqBtnPos() {
		pos.set(0, 0);
		
		// The square sits to the right of the menu label, vertically centred on it.
		pos.x = MENUBTN_POS.x + menuLabel.getWidth() + btnXOffset;
		pos.y = MENUBTN_POS.y + menuLabel.getHeight()/2 - sqBtn_height/2;
		
		return pos;
	}
	
	private Vector2 getRestartBtnPos() {
		pos.set(0, 0);
		
		pos.x = SQUARE_POS.x + sqBtn_width + btnXOffset;
		// Shares the menu label's y so the buttons line up.
		pos.y = MENUBTN_POS.y;
		
		return pos;
	}
	
	private Vector2 getFailMsgPos() {
		pos.set(0, 0);
		
		// The full width of all three parts is used so the message can be right-aligned at the
		// border.
		w = StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), failMsg1+failMsg2+failMsg3);
		pos.x = GameUtils.SCREEN_WIDTH - border - w - GameUtils.prepareXOffset();
		pos.y = MENUBTN_POS.y;
		
		return pos;
	}
	
	/**
	 * Last link of the chain: input is enabled only once the message has faded in.
	 */
	private Runnable failAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			userInputEnabled = true;
		}
	};
	
	private Runnable restartAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			failMsg1Label.addAction(fadeIn(ANIM_TIME));
			failMsg2Label.addAction(fadeIn(ANIM_TIME));
			// The three parts fade together for the same duration, so one continuation on part 3
			// is enough.
			failMsg3Label.addAction(sequence(fadeIn(ANIM_TIME), Actions.run(failAnimationRunnable)));
		}
	};
	
	private Runnable menuAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			// The chain runs header → square → menu → restart → message → input; each Runnable
			// starts the next link once its fade ends.
			restartLabel.addAction(sequence(fadeIn(ANIM_TIME), Actions.run(restartAnimationRunnable)));
		}
	};
	
	private Runnable sqAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			menuLabel.addAction(sequence(fadeIn(ANIM_TIME), Actions.run(menuAnimationRunnable)));
		}
	};
	
	private Runnable pauseHeadAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			// The square fades in and rotates from 45 to 0 degrees at the same time before the
			// menu label begins.
			sqBtnImage.addAction(sequence(Actions.parallel(fadeIn(ANIM_TIME), rotateTo(0, ANIM_TIME)), Actions.run(sqAnimationRunnable)));
		}
	};
}
