/*
 * Draws the on-screen horn button and reports taps on it. In port-chapter levels, as
 * LevelsStat.isPortChapter decides, the sprite shows a box icon chosen by the setBox*Icon methods,
 * and present leaves it as it is. In other levels present picks the pressed or released horn
 * region each frame from the steering state and the horn pointer. update must run before present,
 * whoClicked or getTipPosition, because all three read KLAXON_POS, which starts at the origin.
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
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class Klaxon {
	private float klaxon_width = 0;
	private float klaxon_height = 0;
	private Vector2 KLAXON_POS = new Vector2(0, 0);
	private String levelName;

	private TextureAtlas.AtlasRegion klaxonUp;
	private TextureAtlas.AtlasRegion klaxonDown;
	private TextureAtlas.AtlasRegion boxUp;
	private TextureAtlas.AtlasRegion boxDown;
	private TextureAtlas.AtlasRegion boxNone;
	private Sprite klaxonSprite;

	public Klaxon(TextureAtlas atlas, float angle, String levelName) {
		this.levelName = levelName;
		klaxonUp = atlas.findRegion("beepUp");
		klaxonDown = atlas.findRegion("beepDown");
		boxUp = atlas.findRegion("boxUp");
		boxDown = atlas.findRegion("boxDown");
		boxNone = atlas.findRegion("boxNone");
		// The released horn region's unpacked size is reused for every icon, so all regions are
		// drawn and hit-tested at this size.
		klaxon_width = klaxonUp.originalWidth;
		klaxon_height = klaxonUp.originalHeight;

		klaxonSprite = new Sprite();
		if (LevelsStat.isPortChapter(levelName)) {
			klaxonSprite.setRegion(boxNone);
		} else {

			klaxonSprite.setRegion(klaxonUp);
		}
		klaxonSprite.setSize(klaxon_width, klaxon_height);
		// A centre origin makes setRotation and rotate turn the icon in place.
		klaxonSprite.setOrigin(klaxon_width / 2, klaxon_height / 2);
		klaxonSprite.setRotation(angle);
	}

	public void update(float nX, float nY) {
		// Centres the button on (nX, nY): with nX = 100 and a 64 px wide region, the left edge
		// lands at 68.
		KLAXON_POS.x = nX - klaxon_width / 2;
		KLAXON_POS.y = nY - klaxon_height / 2;
	}

	public void present(SpriteBatch batch, carSteering steerState,
			int pointerBeep) {

		if (LevelsStat.isPortChapter(levelName)) {
			// The int casts snap the sprite to whole pixels, and it is drawn at 0.6 alpha.
			klaxonSprite.setPosition((int) KLAXON_POS.x, (int) KLAXON_POS.y);
			klaxonSprite.draw(batch, 0.6f);
		} else {
			switch (steerState) {
			case STOP: {
				// A pointerBeep of -1 means no pointer holds the horn; any other value shows the
				// pressed region.
				if (pointerBeep != -1) {
					// beepPressed
					klaxonSprite.setRegion(klaxonDown);
				} else {

					klaxonSprite.setRegion(klaxonUp);
				}
			}
				break;
			case STEER_LEFT: {
				if (pointerBeep != -1) {
					// beepPressed
					klaxonSprite.setRegion(klaxonDown);
				} else {

					klaxonSprite.setRegion(klaxonUp);
				}
			}
				break;
			case STEER_RIGHT: {
				if (pointerBeep != -1) {
					// beepPressed
					klaxonSprite.setRegion(klaxonDown);
				} else {

					klaxonSprite.setRegion(klaxonUp);
				}
			}
				break;
			case BEEP: {
				klaxonSprite.setRegion(klaxonDown);
			}
				// falls through to the pointer check
			default: {
				if (pointerBeep != -1) {
					// beepPressed
					klaxonSprite.setRegion(klaxonDown);
				} else {

					klaxonSprite.setRegion(klaxonUp);
				}
			}
			}
			klaxonSprite.setPosition((int) KLAXON_POS.x, (int) KLAXON_POS.y);
			klaxonSprite.draw(batch, 0.6f);
		}

	}

	public void setRotation(float angle) {
		klaxonSprite.setRotation(angle);
	}

	public void rotate(float angle) {
		klaxonSprite.rotate(angle);
	}

	/**
	 * Only port chapters keep these icons; in other levels the next present call replaces them
	 * with a horn region.
	 */
	public void setBoxDownIcon() {
		klaxonSprite.setRegion(boxDown);
	}

	public void setBoxUpIcon() {
		klaxonSprite.setRegion(boxUp);
	}

	public void setBoxNoneIcon() {
		klaxonSprite.setRegion(boxNone);
	}

	public carSteering whoClicked(float x, float y) {
		// An inclusive test against the unrotated rectangle at KLAXON_POS; STOP means the horn was
		// not hit.
		if (KLAXON_POS.x <= x && x <= (KLAXON_POS.x + klaxon_width)
				&& KLAXON_POS.y <= y && y <= (KLAXON_POS.y + klaxon_height)) {
			return carSteering.BEEP;
		} else {
			return carSteering.STOP;
		}
	}

	public void dispose() {
		// After dispose, any method that reads these fields throws NullPointerException.
		KLAXON_POS = null;
		klaxonSprite = null;
		klaxonUp = null;
		klaxonDown = null;
		boxUp = null;
		boxDown = null;
		boxNone = null;
	}

	public Vector2 getTipPosition(boolean wheelType) {
		// true gives a point one meter right of the right edge and half a meter below the vertical
		// centre; false gives a point on the top edge, half a meter right of centre.
		if (wheelType) {
			// wheel
			return new Vector2(KLAXON_POS.x + klaxon_width
					+ PIXELS_PER_METER
					+ prepareXOffset(), KLAXON_POS.y + klaxon_height / 2
					- PIXELS_PER_METER / 2
					+ prepareYOffset());
		} else {
			return new Vector2(KLAXON_POS.x + klaxon_width / 2
					+ PIXELS_PER_METER / 2
					+ prepareXOffset(), KLAXON_POS.y
					+ klaxon_height
					+ prepareYOffset());
		}

	}

}
