/*
 * Shows a quit-confirmation popup on its own stage. The constructor lays out a header, a panel as
 * wide as the screen, a three-part message, and a yes label and a no label on either side of a
 * rotated square. Everything except the header and panel starts fully transparent. createAnimation
 * slides the header up, then a chain of runnables fades in the message, square, yes and no one
 * after another. userInputEnabled only becomes true when the last fade ends, so keys and taps do
 * nothing until the animation finishes. Y/N keys or taps near the labels call the
 * IGameQuitListener, and localeChanged rebuilds the texts and their positions.
 */
package com.jaltatec.grandparkauto.popup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.PopupsLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class QuitPopup extends Popup {

	/**
	 * Callbacks for the two answers: quitGame when the user confirms, inGame when they choose to
	 * stay.
	 */
	public interface IGameQuitListener {
		public void quitGame();

		public void inGame();
	}

	private static final float ANIM_TIME = 0.15f;
	private static final float coef = GameUtils.getCoef();
	/**
	 * Touch slack added on every side of a label's bounds in isInside, scaled like the other sizes
	 * by GameUtils.getCoef.
	 */
	private static final float delta_touch = 20 * coef;
	private static final float border = 80 * coef;
	private static final float btnXOffset = 20 * coef;

	private float pause_head_width = 0, pause_head_height = 0;
	private float pause_width = 0, pause_height = 0;
	/**
	 * Final y of the header slide: the panel's top minus 2, so the header rises from behind the
	 * panel and overlaps it by 2 pixels; with panel y 100, height 200 and header height 50 it
	 * moves from 250 to 298.
	 */
	private float pauseHead_limit;

	/**
	 * Scratch text width and height written by the position helpers.
	 */
	private float w, h;

	private float sqBtn_width = 0, sqBtn_height = 0;

	private TextureAtlas.AtlasRegion pauseHead;
	private TextureAtlas.AtlasRegion pause;
	private TextureAtlas.AtlasRegion sqBtn;

	private Image pauseHeadImage;
	private Image pauseImage;
	private Image sqBtnImage;

	private Label quitMsg1Label;
	private Label quitMsg2Label;
	private Label quitMsg3Label;
	private Label yesLabel;
	private Label noLabel;

	private Vector2 PAUSE_HEAD_POS = new Vector2(0, 0);
	private Vector2 PAUSE_POS = new Vector2(0, 0);
	private Vector2 QUITMSG_POS = new Vector2(0, 0);
	private Vector2 YESBTN_POS = new Vector2(0, 0);
	private Vector2 SQUARE_POS = new Vector2(0, 0);
	private Vector2 NOBTN_POS = new Vector2(0, 0);

	/**
	 * Shared scratch vector returned by every get*Pos helper; each result is copied with cpy()
	 * because the next helper call overwrites it.
	 */
	private Vector2 pos = new Vector2(0, 0);

	/**
	 * Gate for keyDown and touchUp; it stays false until noAnimationRunnable runs at the end of
	 * the intro chain.
	 */
	private boolean userInputEnabled = false;

	private Vector3 tempCoords = new Vector3(0, 0, 0);
	private GameUtils.menuButtons btnClicked;

	private IGameQuitListener gameQuitListener;

	private LocaleUtils localeUtils;

	/**
	 * The runnables below are declared in reverse order of execution: the header slide runs
	 * pauseHeadAnimationRunnable, then the message, square and yes fades each start the next step,
	 * and the no fade ends here.
	 */
	private Runnable noAnimationRunnable = new Runnable() {

		@Override
		public void run() {
			userInputEnabled = true;
		}
	};

	private Runnable yesAnimationRunnable = new Runnable() {

		@Override
		public void run() {
			noLabel.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME), Actions.run(noAnimationRunnable)));
		}
	};

	private Runnable sqAnimationRunnable = new Runnable() {

		@Override
		public void run() {
			yesLabel.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME), Actions.run(yesAnimationRunnable)));
		}
	};

	private Runnable quitAnimationRunnable = new Runnable() {

		@Override
		public void run() {
			// The square fades in while rotating from its initial 45 degrees back to 0.
			sqBtnImage.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(ANIM_TIME), Actions.rotateTo(0, ANIM_TIME)), Actions.run(sqAnimationRunnable)));
		}
	};

	private Runnable pauseHeadAnimationRunnable = new Runnable() {

		@Override
		public void run() {
			// The three message parts fade together; only the third schedules the next step, since
			// all three share the same duration.
			quitMsg1Label.addAction(Actions.fadeIn(ANIM_TIME));
			quitMsg2Label.addAction(Actions.fadeIn(ANIM_TIME));
			quitMsg3Label.addAction(Actions.sequence(Actions.fadeIn(ANIM_TIME), Actions.run(quitAnimationRunnable)));
		}
	};
	////////////////////////////////////////////////////////////////////////////////////////////////////

	public QuitPopup(CarParkingGame cGame, IGameQuitListener cListener) {
		super(cGame);
		gameQuitListener = cListener;

		localeUtils = LocaleUtilsManager.getLocaleUtils();

		createBG(false);

		pauseHead = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("quitHeader");
		pause_head_width = pauseHead.originalWidth;
		pause_head_height = pauseHead.originalHeight;

		pause = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("pauseMainBG");
		// The panel is stretched to the full screen width, which makes PAUSE_POS.x zero.
		pause_width = GameUtils.SCREEN_WIDTH;
		pause_height = pause.originalHeight;

		PAUSE_POS.x = GameUtils.SCREEN_WIDTH / 2.0f - pause_width / 2;
		PAUSE_POS.y = getPausePosY();

		PAUSE_HEAD_POS.x = GameUtils.SCREEN_WIDTH / 2.0f - pause_head_width / 2;
		// The header's top starts flush with the panel's top; it is added before the panel, so the
		// panel is drawn over it until it slides up.
		PAUSE_HEAD_POS.y = PAUSE_POS.y + pause_height - pause_head_height;

		pauseHead_limit = PAUSE_POS.y + pause_height - 2;

		pauseHeadImage = new Image(pauseHead);
		pauseHeadImage.setWidth(pause_head_width);
		pauseHeadImage.setHeight(pause_head_height);
		// Positions are truncated to whole pixels.
		pauseHeadImage.setX((int) PAUSE_HEAD_POS.x);
		pauseHeadImage.setY((int) PAUSE_HEAD_POS.y);
		stage.addActor(pauseHeadImage);

		pauseImage = new Image(pause);
		pauseImage.setWidth(pause_width);
		pauseImage.setHeight(pause_height);
		pauseImage.setX((int) PAUSE_POS.x);
		pauseImage.setY((int) PAUSE_POS.y);
		stage.addActor(pauseImage);

		sqBtn = game.getLoader().getTextureAtlas(PopupsLoader.getPopupsAtlasPath()).findRegion("square");
		sqBtn_width = sqBtn.originalWidth;
		sqBtn_height = sqBtn.originalHeight;

		sqBtnImage = new Image(sqBtn);
		sqBtnImage.setWidth(sqBtn_width);
		sqBtnImage.setHeight(sqBtn_height);
		// Origin at the center so the 45 degree rotation and its rotateTo back to 0 turn around
		// the middle.
		sqBtnImage.setOrigin(sqBtn_width / 2, sqBtn_height / 2);
		sqBtnImage.setRotation(45);

		// Must run after sqBtnImage exists and pauseImage is placed, because it positions
		// sqBtnImage and getQuitMsgPos reads pauseImage.getX.
		createTextLabels();

		// Alpha 0 so the later fadeIn actions start from invisible.
		quitMsg1Label.setColor(quitMsg1Label.getColor().r, quitMsg1Label.getColor().g, quitMsg1Label.getColor().b, 0);
		stage.addActor(quitMsg1Label);
		quitMsg2Label.setColor(quitMsg2Label.getColor().r, quitMsg2Label.getColor().g, quitMsg2Label.getColor().b, 0);
		stage.addActor(quitMsg2Label);
		quitMsg3Label.setColor(quitMsg3Label.getColor().r, quitMsg3Label.getColor().g, quitMsg3Label.getColor().b, 0);
		stage.addActor(quitMsg3Label);

		noLabel.setColor(noLabel.getColor().r, noLabel.getColor().g, noLabel.getColor().b, 0);
		stage.addActor(noLabel);

		sqBtnImage.setColor(sqBtnImage.getColor().r, sqBtnImage.getColor().g, sqBtnImage.getColor().b, 0);
		stage.addActor(sqBtnImage);

		yesLabel.setColor(yesLabel.getColor().r, yesLabel.getColor().g, yesLabel.getColor().b, 0);
		stage.addActor(yesLabel);

		createAnimation();
	}

	/**
	 * Must be called every frame: without stage.act the actions never advance and input stays
	 * disabled.
	 */
	public void present(float deltaTime) {
		stage.act(deltaTime);
		stage.draw();
	}

	@Override
	public void dispose() {
		// Drops every reference before the superclass dispose.
		PAUSE_HEAD_POS = null;
		PAUSE_POS = null;
		QUITMSG_POS = null;
		YESBTN_POS = null;
		SQUARE_POS = null;
		NOBTN_POS = null;
		pos = null;
		tempCoords = null;

		pauseHead = null;
		pause = null;
		sqBtn = null;

		pauseHeadImage = null;
		pauseImage = null;
		sqBtnImage = null;

		quitMsg1Label = null;
		quitMsg2Label = null;
		quitMsg3Label = null;
		yesLabel = null;
		noLabel = null;

		btnClicked = null;

		gameQuitListener = null;

		localeUtils = null;

		super.dispose();
	}

	//create UI
	private void createTextLabels() {
		Label.LabelStyle whiteFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1));
		Label.LabelStyle yellowFontStyle = new Label.LabelStyle(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1));

		// Order matters: the no position needs QUITMSG_POS, the square needs NOBTN_POS and the
		// packed first label's height, and yes needs SQUARE_POS, so the row is built right to
		// left.
		QUITMSG_POS = getQuitMsgPos().cpy();
		// Existing labels are updated in place on a locale change, so they stay on the stage and
		// keep their current alpha.
		if (quitMsg1Label == null) {
			quitMsg1Label = new Label(localeUtils.getQuitMsg(), yellowFontStyle);
		} else {
			quitMsg1Label.setText(localeUtils.getQuitMsg());
			quitMsg1Label.setStyle(yellowFontStyle);
		}
		quitMsg1Label.setX((int) QUITMSG_POS.x);
		quitMsg1Label.setY((int) QUITMSG_POS.y);
		quitMsg1Label.pack();

		if (quitMsg2Label == null) {
			quitMsg2Label = new Label(localeUtils.getQuitMsgImp(), whiteFontStyle);
		} else {
			quitMsg2Label.setText(localeUtils.getQuitMsgImp());
			quitMsg2Label.setStyle(whiteFontStyle);
		}
		// Each message part starts where the text before it ends: with QUITMSG_POS.x 100 and a
		// first text 150 wide, this part starts at x 250.
		quitMsg2Label.setX((int) QUITMSG_POS.x + StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getQuitMsg()));
		quitMsg2Label.setY((int) QUITMSG_POS.y);
		quitMsg2Label.pack();

		if (quitMsg3Label == null) {
			quitMsg3Label = new Label(localeUtils.getQuitMsgEnd(), yellowFontStyle);
		} else {
			quitMsg3Label.setText(localeUtils.getQuitMsgEnd());
			quitMsg3Label.setStyle(yellowFontStyle);
		}
		quitMsg3Label.setX((int) QUITMSG_POS.x + StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getQuitMsg() + localeUtils.getQuitMsgImp()));
		quitMsg3Label.setY((int) QUITMSG_POS.y);
		quitMsg3Label.pack();

		NOBTN_POS = getNoBtnPos().cpy();
		if (noLabel == null) {
			noLabel = new Label(localeUtils.getQuitNo(), whiteFontStyle);
		} else {
			noLabel.setText(localeUtils.getQuitNo());
			noLabel.setStyle(whiteFontStyle);
		}
		noLabel.setX((int) NOBTN_POS.x);
		noLabel.setY((int) NOBTN_POS.y);
		noLabel.pack();

		SQUARE_POS = getSqBtnPos().cpy();
		sqBtnImage.setX((int) SQUARE_POS.x);
		sqBtnImage.setY((int) SQUARE_POS.y);

		YESBTN_POS = getYesBtnPos().cpy();
		if (yesLabel == null) {
			yesLabel = new Label(localeUtils.getQuitYes(), whiteFontStyle);
		} else {
			yesLabel.setText(localeUtils.getQuitYes());
			yesLabel.setStyle(whiteFontStyle);
		}
		yesLabel.setX((int) YESBTN_POS.x);
		yesLabel.setY((int) YESBTN_POS.y);
		yesLabel.pack();
	}

	private void createAnimation() {
		{
			pauseHeadImage.addAction(Actions.sequence(Actions.moveTo(PAUSE_HEAD_POS.x, pauseHead_limit, ANIM_TIME), Actions.run(pauseHeadAnimationRunnable)));
		}
	}

	@Override
	public void localeChanged() {
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		createTextLabels();
	}

	private boolean isInside(float x, float y, Actor a) {
		// Padded bounding-box test with both edges inclusive; for x 100, width 60 and delta_touch
		// 20, x from 80 to 180 counts.
		return (a.getX() - delta_touch <= x && x <= a.getX() + a.getWidth() + delta_touch && a.getY() - delta_touch <= y && y <= a.getY() + a.getHeight() + delta_touch) ? true : false;
	}

	private GameUtils.menuButtons whoClicked(float x, float y) {
		// Yes is checked first, so where the padded boxes overlap, yes wins.
		if (isInside(x, y, yesLabel)) {
			return GameUtils.menuButtons.BTN_QUIT_YES;
		} else if (isInside(x, y, noLabel)) {
			return GameUtils.menuButtons.BTN_QUIT_NO;
		} else {
			return GameUtils.menuButtons.BTN_NONE;
		}
	}

	//keyboard shortcuts: quit, stay in game, change locale
	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;
		if (userInputEnabled) {
			if (keycode == Keys.Y) { // quit
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				gameQuitListener.quitGame();
				handled = true;
			} else if (keycode == Keys.N) { // inGame
				game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
				gameQuitListener.inGame();
				handled = true;
			} else if (keycode == Keys.L && Gdx.app.getType().equals(Application.ApplicationType.Desktop)) { // change locale, desktop only
				GameUtils.changeLocale();
				game.localeChanged();
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean handled = false;
		if (userInputEnabled) {
			// Only the first pointer is handled; other fingers are ignored.
			if (pointer <= 0) {
				tempCoords.set(screenX, screenY, 0);
				// Converts screen coordinates into stage coordinates so they can be compared with
				// actor positions.
				stage.getCamera().unproject(tempCoords);
				btnClicked = whoClicked(tempCoords.x, tempCoords.y);

				switch (btnClicked) {
					case BTN_QUIT_NO:
						game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
						gameQuitListener.inGame();
						handled = true;
						break;
					case BTN_QUIT_YES:
						game.getSoundManager().getMenuSoundManager().playMenuBtnSound();
						gameQuitListener.quitGame();
						handled = true;
						break;
					default:
						break;
				}
			}
		}
		return handled;
	}

	//get elements positions for popup rendering
	private float getPausePosY() {
		// The panel sits twice the header height above the screen's vertical offset, leaving room
		// for the header to rise above it.
		return pause_head_height * 2 + GameUtils.prepareYOffset();
	}

	private Vector2 getQuitMsgPos() {
		pos.set(0, 0);
		h = StringUtils.getTextHeight(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getQuitMsg());
		pos.x = pauseImage.getX() + border + GameUtils.prepareXOffset();
		// Message baseline: the panel's vertical middle, lowered by a quarter of the text height.
		pos.y = PAUSE_POS.y + pause_height / 2 - h / 4;
		return pos;
	}

	private Vector2 getNoBtnPos() {
		pos.set(0, 0);
		w = StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getQuitNo());
		// Right-aligns the no label: the panel's right edge minus border, the text width and the
		// horizontal offset.
		pos.x = pauseImage.getX() + pauseImage.getWidth() - border - w - GameUtils.prepareXOffset();
		pos.y = QUITMSG_POS.y;
		return pos;
	}

	private Vector2 getSqBtnPos() {
		pos.set(0, 0);
		pos.x = NOBTN_POS.x - btnXOffset - sqBtn_width;
		// Centers the square vertically on the first message label's packed height.
		pos.y = QUITMSG_POS.y + quitMsg1Label.getHeight() / 2 - sqBtn_height / 2;
		return pos;
	}

	private Vector2 getYesBtnPos() {
		pos.set(0, 0);
		w = StringUtils.getTextWidth(game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()), localeUtils.getQuitYes());
		// The yes label ends btnXOffset to the left of the square, mirroring the gap between the
		// square and no.
		pos.x = SQUARE_POS.x - btnXOffset - w;
		pos.y = QUITMSG_POS.y;
		return pos;
	}
}
