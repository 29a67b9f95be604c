/*
 * Shows one in-game tip as a three-piece speech bubble (top cap, stretched centre, bottom cap)
 * with wrapped text, then types that text out a few letters per frame. The constructor picks
 * texture regions and side insets from the tip type and screen size, lays out the pieces in
 * createTip, and starts a fade-in; only when the fade ends does present begin revealing letters.
 * After the whole text is reached, touches and pause keys are accepted. A touch release (or
 * hideTip) fades the bubble out, and the listener then removes it and is told when no tips remain.
 */
package com.jaltatec.grandparkauto.popup;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class TipPopup extends Popup {

	/**
	 * Callbacks through which the tip queries and drives the game that owns it: pausing, removing
	 * the finished tip and tracking whether more tips follow.
	 */
	public static interface ITipListener {
		public void removeTip();

		public boolean isPausePopupOn();

		public boolean hasMoreTips();

		public void setNoTipLeft();

		public void pauseGame();

		public void startShowTip();

		public boolean isLotteryTip();

		public boolean isLevelSuccessPopupOn();
	}

	private String tip, topRgnName, centerRgnName, bottomRgnName;
	private String levelNum;
	/**
	 * letterInd is how many characters of tip are currently shown; it is clamped to tip.length()
	 * once the typing ends.
	 */
	private int tipNum, letterInd;
	/**
	 * Characters added per present call, so typing speed depends on frame rate.
	 */
	private static final int LETTER_CNT = 4;
	private StringUtils.tipTypes type;
	private Vector2 pos;
	private Label tipText;
	private Image tipTopImage, tipBottomImage, tipCenterImage;
	private Group tipGroup;
	/**
	 * Only x and y are read in this class, as the left and right insets of the text inside the
	 * centre image; they are filled by getTipStrongBounds before layout.
	 */
	private Rectangle tipStrongBounds = new Rectangle(0, 0, 0, 0);
	/**
	 * Set by the fade-in's final action; until then present draws the group without typing any
	 * letters.
	 */
	private boolean startTextAnim = false;
	/**
	 * Stays false while the text is being typed, so early touches and keys fall through to other
	 * handlers.
	 */
	private boolean userInputEnabled = false;

	private ITipListener listener;

	public TipPopup(CarParkingGame game, int tipNum, String levelNum,
			StringUtils.tipTypes type, String text, Vector2 pos,
			TextureAtlas atlas, ITipListener listener) {
		super(game);

		letterInd = 0;

		this.tipNum = tipNum;
		this.levelNum = levelNum;
		tip = text;

		this.type = type;
		this.pos = pos;
		this.listener = listener;

		topRgnName = getTipTopTextureName(type);
		centerRgnName = getTipCenterTextureName(type);
		bottomRgnName = getTipBottomTextureName(type);

		// Must run before createTip, which uses these insets to size and place the label.
		getTipStrongBounds(type, tipStrongBounds);

		tipTopImage = new Image(atlas.findRegion(topRgnName));
		tipBottomImage = new Image(atlas.findRegion(bottomRgnName));
		tipCenterImage = new Image(atlas.findRegion(centerRgnName));

		// Needs the three images to exist, because their sizes feed the layout; the group is built
		// only afterwards.
		createTip();

		tipGroup = new Group();
		tipGroup.addActor(tipTopImage);
		tipGroup.addActor(tipCenterImage);
		tipGroup.addActor(tipBottomImage);
		tipGroup.addActor(tipText);

		stage.addActor(tipGroup);

		// Blanks the label, so the text createTip just set is revealed again by printTip.
		tipFadeIn();
	}

	public void present(float deltaTime) {
		if (startTextAnim) {
			// Grows the visible text before stage.act so the new substring is drawn this frame.
			printTip();
		}
		stage.act(deltaTime);
		stage.draw();
	}

	@Override
	public void dispose() {
		if (tipGroup != null) {
			// Detach from the stage first, then clear children and pending fade actions, so a
			// running fade cannot later call the nulled listener.
			tipGroup.remove();
			tipGroup.clear();
			tipGroup = null;
		}

		tipText = null;
		tipTopImage = null;
		tipCenterImage = null;
		tipBottomImage = null;
		listener = null;
		pos = null;
		tipStrongBounds = null;
		super.dispose();
	}

	private void createTip() {
		// Overwrites the text passed to the constructor with the localized tip for this tip number
		// and level.
		tip = LocaleUtilsManager.getLocaleUtils().getTipText(tipNum, levelNum);
		game.getLoader().getFont("data/font/impact.ttf",
				FontLoader.getTipFontPath()).setUseIntegerPositions(true);
		Label.LabelStyle tipFontStyle = new Label.LabelStyle(game.getLoader().getFont(
				"data/font/impact.ttf", FontLoader.getTipFontPath()),
				new Color(StringUtils.lightGrayBit, StringUtils.lightGrayBit,
						StringUtils.lightGrayBit, 1f));

		if (tipText == null) {
			tipText = new Label(tip, tipFontStyle);
			tipText.setAlignment(Align.left);
			tipText.setWrap(true);
		} else {
			tipText.setText(tip);
			tipText.setStyle(tipFontStyle);
			letterInd = tip.length();
		}

		// Wrap width is the bubble width minus both insets, e.g. 260 - 39 - 13 = 208 for the
		// default type on the 800x480 and 854x480 sizes.
		tipText.setWidth(getMaxTipWidth() - tipStrongBounds.x
				- tipStrongBounds.y);

		tipCenterImage.setWidth(getMaxTipWidth());
		// The centre piece is stretched to the wrapped text height, so longer tips give taller
		// bubbles while the caps keep their size.
		tipCenterImage.setHeight(tipText.getPrefHeight());
		tipCenterImage.invalidate();

		// RIGHT types anchor the bubble's right edge at pos.x, the others its left edge; bottom
		// types sit above pos, top types hang below it.
		switch (type) {
		case RIGHT_BOTTOM:
			tipCenterImage.setX((int) (pos.x - tipCenterImage.getWidth()));
			tipCenterImage.setY((int) pos.y + tipBottomImage.getHeight());
			break;
		case LEFT_TOP:
			tipCenterImage.setX((int) (pos.x));
			tipCenterImage.setY((int) (pos.y - tipCenterImage.getHeight() - tipBottomImage
					.getHeight()));
			break;
		case RIGHT_TOP:
			tipCenterImage.setX((int) (pos.x - tipCenterImage.getWidth()));
			tipCenterImage.setY((int) (pos.y - tipCenterImage.getHeight() - tipBottomImage
					.getHeight()));
			break;
		default:
			tipCenterImage.setX((int) (pos.x));
			tipCenterImage.setY((int) pos.y + tipBottomImage.getHeight());
			break;
		}

		// a position of MAX_VALUE on both axes centers the tip on screen
		if (pos.x == Float.MAX_VALUE && pos.y == Float.MAX_VALUE) {
			tipCenterImage
					.setX((int) (GameUtils.SCREEN_WIDTH / 2f - tipCenterImage
							.getWidth() / 2f));

			tipCenterImage
					.setY((int) (GameUtils.SCREEN_HEIGHT / 2f - tipCenterImage
							.getHeight() / 2f));
		}

		// For the top types the image loaded as "bottom" goes above the centre and the "top" image
		// below it, the reverse of the default stacking.
		switch (type) {
		case LEFT_TOP:

		case RIGHT_TOP:
			tipBottomImage.setX((int) (tipCenterImage.getX()));
			tipBottomImage.setY((int) (tipCenterImage.getY() + tipCenterImage
					.getHeight()));

			tipTopImage.setX((int) (tipCenterImage.getX()));
			tipTopImage.setY((int) (tipCenterImage.getY() - tipTopImage
					.getHeight()));
			break;
		default:
			tipTopImage.setX((int) (tipCenterImage.getX()));
			tipTopImage.setY((int) (tipCenterImage.getY() + tipCenterImage
					.getHeight()));

			tipBottomImage.setX((int) (tipCenterImage.getX()));
			tipBottomImage.setY((int) (tipCenterImage.getY() - tipBottomImage
					.getHeight()));
			break;
		}

		// Centres the label inside the inset area; with the numbers above, x = centreX + 39 + (260
		// - 52) / 2 - 208 / 2 = centreX + 39.
		tipText.setX((int) (tipCenterImage.getX()
				+ tipStrongBounds.x
				+ ((tipCenterImage.getWidth() - tipStrongBounds.x - tipStrongBounds.y) / 2 - tipText
						.getWidth() / 2)));

		// Shifts the label by half the gap between its preferred height and its current height,
		// keeping the text vertically inside the centre piece.
		tipText.setY((int) (tipCenterImage.getY() + (tipText.getPrefHeight() - tipText
				.getHeight()) / 2));
	}

	private void tipFadeIn() {
		// Alpha is zeroed first so the 0.3 s fadeIn starts from fully transparent.
		tipGroup.setColor(tipGroup.getColor().r, tipGroup.getColor().g,
				tipGroup.getColor().b, 0);

		tipText.setText("");

		tipGroup.addAction(Actions.sequence(Actions.fadeIn(0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						startTextAnim = true;
					}
				})));
	}

	private void tipFadeOut() {
		tipGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Called only after the fade finishes, so the owner removes the tip once
						// it is no longer visible.
						listener.removeTip();
					}
				})));
	}

	private void printTip() {
		// Example for a 10-character tip: successive calls show 0, 4 and 8 characters, the third
		// pushes letterInd to 12, it is clamped to 10 and input is enabled; the next call shows
		// all 10.
		tipText.setText(tip.substring(0, letterInd));
		letterInd += LETTER_CNT;

		if (letterInd >= tip.length()) {
			letterInd = tip.length();

			// Input is held back while the level-success popup is up, except for lottery tips,
			// which enable it in either case.
			if (listener.isLevelSuccessPopupOn() == false) {
				userInputEnabled = true;
			}

			if (listener.isLotteryTip()) {
				userInputEnabled = true;
			}
		}
	}

	public void hideTip() {
		tipFadeOut();
		// setNoTipLeft is called right away, while the fade-out runs, not after removal.
		if (listener.hasMoreTips() == false) {
			listener.setNoTipLeft();
		}
	}

	@Override
	public void localeChanged() {
		createTip();
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;

		// P and BACK pause only once typing has finished and no pause popup is already showing;
		// other keys are never consumed.
		if (userInputEnabled && listener.isPausePopupOn() == false) {
			switch (keycode) {
			case Keys.P:
			case Keys.BACK:
				listener.pauseGame();
				handled = true;
				break;
			}
		}

		return handled;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// Only the first pointer (index 0) is consumed, and only after typing has finished, so
		// that the matching touchUp can close the tip.
		return (userInputEnabled && pointer <= 0) ? true : false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean handled = false;

		if (userInputEnabled && pointer <= 0) {
			tipFadeOut();
			if (listener.hasMoreTips() == false) {
				listener.setNoTipLeft();
			}

			handled = true;
		}

		return handled;
	}

	/**
	 * Region names are chosen by tip type and must exist in the atlas passed to the constructor.
	 */
	private String getTipTopTextureName(StringUtils.tipTypes type) {
		String name = "";

		switch (type) {

		case RIGHT_BOTTOM:
			name = "rightTT";
			break;

		case LEFT_TOP:
			name = "leftTB";
			break;

		case RIGHT_TOP:
			name = "rightTB";
			break;

		default:
			name = "leftTT";
			break;
		}

		return name;
	}

	private String getTipCenterTextureName(StringUtils.tipTypes type) {
		String name = "";

		switch (type) {

		case RIGHT_BOTTOM:

		case RIGHT_TOP:
			name = "rightCenter";
			break;

		default:
			name = "leftCenter";
			break;
		}

		return name;
	}

	private String getTipBottomTextureName(StringUtils.tipTypes type) {
		String name = "";

		switch (type) {

		case RIGHT_BOTTOM:
			name = "rightBB";
			break;

		case LEFT_TOP:
			name = "leftBT";
			break;

		case RIGHT_TOP:
			name = "rightBT";
			break;

		default:
			name = "leftBB";
			break;
		}

		return name;
	}

	/**
	 * Fills the given rectangle in place. For each screen-size group the left types swap the x and
	 * y values of the right types, so the wide inset always lies on the same side as the anchor.
	 */
	private void getTipStrongBounds(StringUtils.tipTypes type,
			Rectangle tipStrongBounds) {
		switch (type) {

		case RIGHT_BOTTOM:

			switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				tipStrongBounds.set(13, 39, 13, 30);
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
			case s1024x720:
			case s1024x768:
				tipStrongBounds.set(19, 57, 20, 45);
				break;
			default:
				tipStrongBounds.set(26, 77, 23, 55);
				break;
			}
			break;

		case LEFT_TOP:

			switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				tipStrongBounds.set(39, 13, 30, 13);
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
			case s1024x720:
			case s1024x768:
				tipStrongBounds.set(57, 19, 45, 20);
				break;
			default:
				tipStrongBounds.set(77, 26, 55, 23);
				break;
			}
			break;

		case RIGHT_TOP:

			switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				tipStrongBounds.set(13, 39, 30, 13);
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
			case s1024x720:
			case s1024x768:
				tipStrongBounds.set(19, 57, 45, 20);
				break;
			default:
				tipStrongBounds.set(26, 77, 55, 23);
				break;
			}

			break;

		default:

			switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				tipStrongBounds.set(39, 13, 13, 30);
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
			case s1024x720:
			case s1024x768:
				tipStrongBounds.set(57, 19, 20, 45);
				break;
			default:
				tipStrongBounds.set(77, 26, 23, 55);
				break;
			}
			break;
		}
	}

	/**
	 * Bubble width in pixels, grouped by the same screen sizes used for the insets; any size not
	 * listed gets 400.
	 */
	private int getMaxTipWidth() {
		int maxWidth = 0;

		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			maxWidth = 260;
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			maxWidth = 310;
			break;
		default:
			maxWidth = 400;
			break;
		}

		return maxWidth;
	}
}
