/*
 * Draws two translucent steering buttons near the bottom-left view corner plus a klaxon, and maps
 * touches to steering commands. update places the left button one meter in from that corner, the
 * right button directly beside it, and the klaxon at the right button's x and mid height. present
 * dims whichever side is active, then draws the klaxon on top. whoClicked tests the klaxon first,
 * then the left and right buttons. Call update before present and whoClicked so that positions
 * follow the camera.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class SteeringWheelClickMode extends SteeringWheelBaseMode {

	/**
	 * Bottom-left corners of the two buttons in world coordinates, refreshed by update.
	 */
	private Vector2 LEFT_POS = new Vector2(0, 0);
	private Vector2 RIGHT_POS = new Vector2(0, 0);
	
	private TextureAtlas.AtlasRegion btnRgn;									// a ref to the button wheel atlas region
	private Sprite leftBtnSprite;
	private Sprite rightBtnSprite;
	
	private float button_width = 0, button_height = 0;
	
	/**
	 * The active side is drawn at MIN_ALPHA and an idle side at MAX_ALPHA.
	 */
	private static final float MIN_ALPHA = 0.3f;
	private static final float MAX_ALPHA = 0.6f;
	private float leftBtnAlpha = MAX_ALPHA;
	private float rightBtnAlpha = MAX_ALPHA;
	
	public SteeringWheelClickMode(TextureAtlas atlas, String levelName) {
		btnRgn = atlas.findRegion("buttonWheel");
		button_width = btnRgn.originalWidth;
		button_height = btnRgn.originalHeight;
		leftBtnSprite = new Sprite();
		leftBtnSprite.setRegion(btnRgn);
		leftBtnSprite.setSize(button_width, button_height);
		leftBtnSprite.setOrigin(button_width / 2, button_height / 2);
		// Only the left sprite is mirrored, so one atlas region serves both buttons.
		leftBtnSprite.flip(true, false);
		rightBtnSprite = new Sprite();
		rightBtnSprite.setRegion(btnRgn);
		rightBtnSprite.setSize(button_width, button_height);
		rightBtnSprite.setOrigin(button_width / 2, button_height / 2);
		klaxon = new Klaxon(atlas, 0, levelName);
	}
	
	public void update(float camX, float camY, float viewportWidth, float viewportHeight) {
		LEFT_POS.x = camX - viewportWidth / 2 + GameUtils.PIXELS_PER_METER;
		LEFT_POS.y = camY - viewportHeight / 2 + GameUtils.PIXELS_PER_METER;
		RIGHT_POS.x = LEFT_POS.x + button_width;
		RIGHT_POS.y = LEFT_POS.y;
		klaxon.update(RIGHT_POS.x, RIGHT_POS.y + button_height / 2);
	}
	
	public void present(SpriteBatch batch, GameUtils.carSteering steerState, int pointerLeft, int pointerRight, int pointerBeep) {
		switch (steerState) {
			case STOP:
				// With no explicit steer, held pointers decide (-1 means not held), and right wins
				// over left. Both held gives left 0.6 and right 0.3; neither held gives 0.6 on
				// both.
				if (pointerLeft != -1) {
					leftBtnAlpha = MIN_ALPHA;
					rightBtnAlpha = MAX_ALPHA;}
				else {
					leftBtnAlpha = MAX_ALPHA;
					rightBtnAlpha = MAX_ALPHA;}
				if (pointerRight != -1) {
					leftBtnAlpha = MAX_ALPHA;
					rightBtnAlpha = MIN_ALPHA;}
				else if (pointerLeft == -1) {
					leftBtnAlpha = MAX_ALPHA;
					rightBtnAlpha = MAX_ALPHA;}
				break;
			// An explicit steering state overrides the pointer ids.
			case STEER_LEFT:
				leftBtnAlpha = MIN_ALPHA;
				rightBtnAlpha = MAX_ALPHA;
				break;
			case STEER_RIGHT:
				leftBtnAlpha = MAX_ALPHA;
				rightBtnAlpha = MIN_ALPHA;
				break;
			default:
				if (pointerLeft != -1) {
					leftBtnAlpha = MIN_ALPHA;
					rightBtnAlpha = MAX_ALPHA;}
				else {
					leftBtnAlpha = MAX_ALPHA;
					rightBtnAlpha = MAX_ALPHA;}
				if (pointerRight != -1) {
					leftBtnAlpha = MAX_ALPHA;
					rightBtnAlpha = MIN_ALPHA;}
				else if (pointerLeft == -1) {
					leftBtnAlpha = MAX_ALPHA;
					rightBtnAlpha = MAX_ALPHA;}
				break;
		}
		// Positions are truncated to whole units before drawing.
		leftBtnSprite.setPosition((int) LEFT_POS.x, (int) LEFT_POS.y);
		rightBtnSprite.setPosition((int) RIGHT_POS.x, (int) RIGHT_POS.y);
		leftBtnSprite.draw(batch, leftBtnAlpha);
		rightBtnSprite.draw(batch, rightBtnAlpha);
		klaxon.present(batch, steerState, pointerBeep);
	}
	
	public GameUtils.carSteering whoClicked(float x, float y) {
    	// The klaxon is checked first, so a touch on it yields BEEP even where the enlarged
    	// right-button area overlaps it.
    	GameUtils.carSteering klaxonClicked = klaxon.whoClicked(x, y);
    	if (klaxonClicked == GameUtils.carSteering.BEEP) return GameUtils.carSteering.BEEP;
    	else if (isLeftButtonTouched((int)x, (int)y)) return GameUtils.carSteering.STEER_LEFT;
    	else if (isRightButtonTouched((int)x, (int)y)) return GameUtils.carSteering.STEER_RIGHT;
    	else return GameUtils.carSteering.STOP;
    }
	
	/**
	 * Clears this class's references before super.dispose disposes the klaxon.
	 */
	public void dispose() {
		LEFT_POS = null;
		RIGHT_POS = null;
		btnRgn = null;
		leftBtnSprite = null;
		rightBtnSprite = null;
		super.dispose();
	}
	
	/**
	 * Anchors one meter right of the right button's left edge, at its top edge, shifted by the
	 * GameUtils offsets.
	 */
	public Vector2 getTipPosition() {
		return new Vector2(RIGHT_POS.x + GameUtils.PIXELS_PER_METER + GameUtils.prepareXOffset(), RIGHT_POS.y + button_height + GameUtils.prepareYOffset());
	}
	
	/**
	 * The hit area reaches a quarter button beyond the left, bottom and top edges. A 100x100
	 * button at (50,50) accepts x 25 to 150 and y 25 to 175.
	 */
	private boolean isLeftButtonTouched(int touchX, int touchY) {
		return LEFT_POS.x - button_width / 4 <= touchX && touchX <= LEFT_POS.x + button_width &&
		LEFT_POS.y - button_height / 4 <= touchY && touchY <= LEFT_POS.y + button_height * 5f / 4;
	}
	
	/**
	 * This area extends a quarter button to the right instead. The shared edge at RIGHT_POS.x
	 * counts as left, because left is tested first.
	 */
	private boolean isRightButtonTouched(int touchX, int touchY) {
		return RIGHT_POS.x <= touchX && touchX <= RIGHT_POS.x + button_width * 5f / 4
				&& RIGHT_POS.y - button_height / 4 <= touchY && touchY <= RIGHT_POS.y + button_height * 5f / 4;
	}
}
