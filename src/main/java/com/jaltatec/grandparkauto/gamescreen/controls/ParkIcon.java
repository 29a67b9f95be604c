/*
 * Animates the parking prompt in the top-left corner of the view and reports taps on it. While
 * update reports canPark, present slides the icon down from the top edge by MOVE_SPEED per frame
 * until it reaches parkIconPosLimit1, then bobs it between the two limits by BALANCE_SPEED per
 * frame. When canPark is false the icon is only positioned at the top edge and not drawn. update
 * must run each frame before present, since the limits and base position follow the camera.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import static com.jaltatec.grandparkauto.utils.GameUtils.PIXELS_PER_METER;
import static com.jaltatec.grandparkauto.utils.GameUtils.prepareXOffset;
import static com.jaltatec.grandparkauto.utils.GameUtils.prepareYOffset;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils.carSteering;
import com.jaltatec.grandparkauto.utils.GameUtils.parkMode;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class ParkIcon {

	private float park_icon_width = 0;
	private float park_icon_height = 0;
	private Vector2 PARK_ICON_POS = new Vector2(0, 0);

	/**
	 * Both speeds are pixels per call, so the animation runs faster at higher frame rates.
	 */
	private static final float MOVE_SPEED = 0.2f * PIXELS_PER_METER;
	private static final float BALANCE_SPEED = 0.03f * PIXELS_PER_METER;
	private float parkIconPosLimit1;
	private float parkIconPosLimit2;
	private float y;

	private boolean showParkingOffer = false;
	private boolean parkIconMoveDown = false;
	private boolean parkIconMoveDir = false;
	private float parkIconOffset = 0;

	private TextureAtlas.AtlasRegion parkIcon;
	private Sprite parkIconSprite;

	public ParkIcon(String levelName, TextureAtlas atlas,
			parkMode currentParkMode) {

		if (LevelsStat.isPortChapter(levelName)) {
			parkIcon = atlas.findRegion("boxParkIcon");
		} else {
			parkIcon = atlas.findRegion("parkIcon");
		}

		park_icon_width = parkIcon.originalWidth;
		park_icon_height = parkIcon.originalHeight;

		parkIconSprite = new Sprite();
		parkIconSprite.setRegion(parkIcon);
		parkIconSprite.setSize(park_icon_width, park_icon_height);

	}

	public void update(float camX, float camY, float viewportWidth,
			float viewportHeight, boolean canPark) {

		PARK_ICON_POS.x = camX - viewportWidth / 2 + 0.5f * PIXELS_PER_METER;

		// h/2.1 exceeds h/2.4, so limit1 is the lower bound: for an 84 px icon, limit1 is 40 px
		// and limit2 35 px below the top edge.
		parkIconPosLimit1 = viewportHeight / 2 + camY - park_icon_height / 2.1f;
		parkIconPosLimit2 = viewportHeight / 2 + camY - park_icon_height / 2.4f;
		PARK_ICON_POS.y = viewportHeight / 2 + camY;

		// Only a change of canPark from false to true restarts the slide, so keeping canPark true
		// lets the current animation continue.
		if (!showParkingOffer && canPark) {
			resetParkIconAnimationSettings(camY, viewportHeight);
		}
		showParkingOffer = canPark;

	}

	public void present(SpriteBatch batch) {

		if (showParkingOffer) {
			if (parkIconMoveDown) {
				moveParkIconDown(batch);
			} else {
				balanceParkIcon(batch);
			}
		} else {
			parkIconSprite.setPosition((int) PARK_ICON_POS.x,
					(int) PARK_ICON_POS.y);
		}
	}

	private void resetParkIconAnimationSettings(float camY, float viewportHeight) {
		parkIconMoveDown = true;
		parkIconOffset = 0;
		parkIconMoveDir = true;
	}

	private void moveParkIconDown(SpriteBatch batch) {
		parkIconOffset += MOVE_SPEED;

		// The slide stops at limit1 instead of overshooting, and from then on present switches to
		// bobbing.
		if ((PARK_ICON_POS.y - parkIconOffset) >= parkIconPosLimit1) {
			y = PARK_ICON_POS.y - parkIconOffset;
		} else {
			y = parkIconPosLimit1;
			parkIconMoveDown = false;
			parkIconOffset = 0;
		}
		parkIconSprite.setPosition((int) PARK_ICON_POS.x, y);
		parkIconSprite.draw(batch);

	}

	private void balanceParkIcon(SpriteBatch batch) {

		if (parkIconMoveDir) {
			parkIconOffset = BALANCE_SPEED;
			// Steps from the sprite's current y, so the bob continues from where the last frame
			// left it. On reaching a limit the direction flips and the icon holds still for that
			// frame.
			if ((parkIconSprite.getY() + parkIconOffset) < parkIconPosLimit2) {
				y = parkIconSprite.getY() + parkIconOffset;
				parkIconSprite.setPosition((int) PARK_ICON_POS.x, y);
			} else {
				parkIconMoveDir = false;
				parkIconOffset = 0;
			}
		} else {
			parkIconOffset = BALANCE_SPEED;
			if ((parkIconSprite.getY() - parkIconOffset) > parkIconPosLimit1) {
				y = parkIconSprite.getY() - parkIconOffset;
				parkIconSprite.setPosition((int) PARK_ICON_POS.x, y);
			} else {
				parkIconMoveDir = true;
				parkIconOffset = 0;
			}
		}
		parkIconSprite.draw(batch);

	}

	public carSteering whoClicked(float x, float y) {
		// Uses the sprite's drawn position, so the tap area follows the animation.
		if (parkIconSprite.getX() <= x && x <= (parkIconSprite.getX() + park_icon_width)
				&& parkIconSprite.getY() <= y && y <= (parkIconSprite.getY() + park_icon_height)) {
			return carSteering.PARK;
		} else {
			return carSteering.STOP;
		}
	}

	public void dispose() {
		PARK_ICON_POS = null;
		parkIconSprite = null;
		parkIcon = null;
	}

	public Vector2 getTipPosition() {
		// Returns a point half a meter right of the icon's centre on its bottom edge, plus the
		// shared screen offsets.
		return new Vector2(parkIconSprite.getX() + park_icon_width / 2
				+ PIXELS_PER_METER / 2 + prepareXOffset(),
				parkIconSprite.getY() + prepareYOffset());
	}

}
