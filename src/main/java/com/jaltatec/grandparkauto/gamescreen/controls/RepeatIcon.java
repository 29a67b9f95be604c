/*
 * Draws a repeat icon that drops in from the top edge of the camera view, then bobs slowly between
 * two heights, and reports whether a touch hit it. Call update each frame before present: it
 * recomputes the anchor and both height bounds from the camera. present slides the icon down by a
 * growing offset until it reaches the lower bound. It then switches to a slow oscillation between
 * the lower and upper bounds and does not return to the drop. whoClicked and getTipPosition read
 * the sprite's last drawn position.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class RepeatIcon {
	
	/**
	 * Anchor: x sits half a meter inside the left view edge, y at the top view edge; stays (0,0)
	 * until update runs.
	 */
	private Vector2 REPEAT_ICON_POS = new Vector2(0, 0);
	
	private TextureAtlas.AtlasRegion repeatIcon;									// a ref to the repeat icon atlas region
	private Sprite repeatIconSprite;
	
	private float repeat_icon_width = 0, repeat_icon_height = 0;

	/**
	 * True only during the drop-in phase; cleared once the lower bound is reached and never set
	 * again here.
	 */
	private boolean repeatIconMoveDown = true;										// repeat icon animation
	private boolean repeatIconMoveDir = true;										// repeat icon animation
	/**
	 * During the drop this accumulates MOVE_SPEED each frame; while bobbing it is reset to
	 * BALANCE_SPEED on every step.
	 */
	private float repeatIconOffset = 0;												// repeat icon animation 
	private float y;																// repeat icon animation
	private static final float MOVE_SPEED = 0.2f * GameUtils.PIXELS_PER_METER;		// repeat icon animation 		
	private static final float BALANCE_SPEED = 0.03f * GameUtils.PIXELS_PER_METER;	// repeat icon animation
	/**
	 * Lower bound is the top edge minus height/2.1, upper bound the top edge minus height/2.4; for
	 * a 64 px icon that is about 30.5 and 26.7 px below the top, a swing of roughly 4 px.
	 */
	private float repeatIconPosLimit1;												// repeat icon animation
	private float repeatIconPosLimit2;												// repeat icon animation
	
	public RepeatIcon(TextureAtlas atlas) {
		repeatIcon = atlas.findRegion("repeatIcon");
		repeat_icon_width = repeatIcon.originalWidth;
		repeat_icon_height = repeatIcon.originalHeight;
		repeatIconSprite = new Sprite();
		repeatIconSprite.setRegion(repeatIcon);
		repeatIconSprite.setSize(repeat_icon_width, repeat_icon_height);
	}
	
	public void update(float camX, float camY, float viewportWidth, float viewportHeight) {
		REPEAT_ICON_POS.x = camX - viewportWidth / 2 + (0.5f * GameUtils.PIXELS_PER_METER);
		repeatIconPosLimit1 = viewportHeight / 2 + camY - repeat_icon_height / 2.1f;
		repeatIconPosLimit2 = viewportHeight / 2 + camY - repeat_icon_height / 2.4f;
		REPEAT_ICON_POS.y = viewportHeight / 2 + camY;
	}
	
	public void present(SpriteBatch batch) {
		if (repeatIconMoveDown) moveRepeatIconDown(batch);
		else balanceRepeatIcon(batch);
	}
	
	private void moveRepeatIconDown(SpriteBatch batch) {
		// A y of zero means update has not run yet, so nothing is drawn on such a frame.
		if (REPEAT_ICON_POS.y != 0) {
			repeatIconOffset += MOVE_SPEED;
			// The offset grows linearly, so the icon sits MOVE_SPEED lower each frame relative to
			// the current top edge until it would pass the lower bound; then it snaps to that
			// bound and bobbing begins.
			if (REPEAT_ICON_POS.y - repeatIconOffset >= repeatIconPosLimit1) y = REPEAT_ICON_POS.y - repeatIconOffset;
			else {
				y = repeatIconPosLimit1;
				repeatIconMoveDown = false;
				repeatIconOffset = 0;
			}
			repeatIconSprite.setPosition((int) REPEAT_ICON_POS.x, y);
			repeatIconSprite.draw(batch);
		}
	}
	
	private void balanceRepeatIcon(SpriteBatch batch) {
		if (repeatIconMoveDir) {
			repeatIconOffset = BALANCE_SPEED;
			// Bobbing steps from the sprite's previous y, not from the anchor. When the next step
			// would cross a bound, the direction flips and the sprite stays put for that frame.
			if (repeatIconSprite.getY() + repeatIconOffset < repeatIconPosLimit2) {
				y = repeatIconSprite.getY() + repeatIconOffset;
				repeatIconSprite.setPosition((int) REPEAT_ICON_POS.x, y);}
			else {
				repeatIconMoveDir = false;
				repeatIconOffset = 0;
			}
		} else {
			repeatIconOffset = BALANCE_SPEED;
			if (repeatIconSprite.getY() - repeatIconOffset > repeatIconPosLimit1) {
				y = repeatIconSprite.getY() - repeatIconOffset;
				repeatIconSprite.setPosition((int) REPEAT_ICON_POS.x, y);
			}
			else {
				repeatIconMoveDir = true;
				repeatIconOffset = 0;
			}
		}
		repeatIconSprite.draw(batch);
	}
	
	/**
	 * Inclusive rectangle test against the sprite's drawn corner; any miss returns STOP.
	 */
	public GameUtils.carSteering whoClicked(float x, float y) {
    	if (repeatIconSprite.getX() <= x && x <= repeatIconSprite.getX() + repeat_icon_width &&
    		repeatIconSprite.getY() <= y && y <= repeatIconSprite.getY() + repeat_icon_height) {
    		return GameUtils.carSteering.REPEAT;
    	}
    	else return GameUtils.carSteering.STOP;
    }
	
	/**
	 * Nulls the references, so no other method may be called afterwards.
	 */
	public void dispose() {
		REPEAT_ICON_POS = null;
		repeatIcon = null;
		repeatIconSprite = null;
	}

	/**
	 * x is the icon's centre plus half a meter; y is the lower bound; both are shifted by the
	 * GameUtils offsets.
	 */
	public Vector2 getTipPosition() {
		return new Vector2(repeatIconSprite.getX() + repeat_icon_width / 2 + GameUtils.PIXELS_PER_METER / 2 + GameUtils.prepareXOffset(), repeatIconPosLimit1 + GameUtils.prepareYOffset());
	}
}
