/*
 * Draws the gas and brake pedals in the bottom-right corner of the view and maps taps on them to
 * steering states. Both sprites share one atlas region, with the left one mirrored. pedalMode
 * decides which pedal means gas; changePedalMode reads it from the "PedalMode" setting, and it
 * stays false until then. whoClicked and present both consult it, so the pedal that looks pressed
 * for GAS or BRAKE is the one whose tap produced that state. update must run before present,
 * whoClicked or getTipPosition, since they read the positions it computes.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import static com.jaltatec.grandparkauto.utils.GameUtils.PIXELS_PER_METER;
import static com.jaltatec.grandparkauto.utils.GameUtils.prepareXOffset;
import static com.jaltatec.grandparkauto.utils.GameUtils.prepareYOffset;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.utils.GameUtils.carSteering;

public class Pedals {

    private boolean pedalMode;
    private float pedal_width = 0;
    private float pedal_height = 0;
    /**
     * These are the unpressed bottom-left corners; the sprite at PEDAL_GAS_POS means gas only when
     * pedalMode is true.
     */
    private Vector2 PEDAL_GAS_POS = new Vector2(0, 0);
    private Vector2 PEDAL_BRAKE_POS = new Vector2(0, 0);

    private TextureAtlas.AtlasRegion pedal;
    private Sprite pedalGasSprite;
    private Sprite pedalBrakeSprite;

    /**
     * MIN_ALPHA also sets the press offset: a pressed pedal is drawn 0.3 meters higher at 0.3
     * opacity, while a released one is drawn at 0.6.
     */
    private static final float MAX_ALPHA = 0.6f;
    private static final float MIN_ALPHA = 0.3f;
    private float pedalGasAlpha = MAX_ALPHA;
    private float pedalBrakeAlpha = MAX_ALPHA;

    public Pedals(TextureAtlas atlas) {
        pedal = atlas.findRegion("pedal");

        pedal_width = pedal.originalWidth;
        pedal_height = pedal.originalHeight;

        pedalGasSprite = new Sprite();
        pedalGasSprite.setRegion(pedal);
        pedalGasSprite.setSize(pedal_width, pedal_height);

        pedalBrakeSprite = new Sprite();
        pedalBrakeSprite.setRegion(pedal);
        pedalBrakeSprite.setSize(pedal_width, pedal_height);
        pedalBrakeSprite.flip(true, false);
    }

    public void update(float camX, float camY, float viewportWidth, float viewportHeight) {
        // The right pedal starts at the right edge minus w plus 1 m, and the left pedal at minus
        // 2w plus 2 m. With w = 100 px and 30 px per meter they start 130 and 260 px from the
        // edge, leaving a one-meter gap. A third of each pedal hangs below the bottom edge.
        PEDAL_BRAKE_POS.x = camX + viewportWidth / 2 - pedal_width * 2 - 2 * PIXELS_PER_METER;
        PEDAL_BRAKE_POS.y = camY - viewportHeight / 2 - pedal_height / 3;

        PEDAL_GAS_POS.x = camX + viewportWidth / 2 - pedal_width - PIXELS_PER_METER;
        PEDAL_GAS_POS.y = camY - viewportHeight / 2 - pedal_height / 3;
    }

    public void present(SpriteBatch batch, carSteering steerState, int pointerGas, int pointerBrake) {

        switch (steerState) {
            case STOP: {

                // -1 means no pointer is on that pedal. Each pedal is checked on its own, so both
                // can look pressed at once.
                if (pointerGas != -1) {
                    pedalGasAlpha = MIN_ALPHA;
                    pedalGasSprite.setPosition((int) PEDAL_GAS_POS.x,
                            (int) (PEDAL_GAS_POS.y + MIN_ALPHA * PIXELS_PER_METER));
                } else {
                    pedalGasAlpha = MAX_ALPHA;
                    pedalGasSprite.setPosition((int) PEDAL_GAS_POS.x, (int) PEDAL_GAS_POS.y);
                }

                if (pointerBrake != -1) {
                    pedalBrakeAlpha = MIN_ALPHA;
                    pedalBrakeSprite.setPosition((int) PEDAL_BRAKE_POS.x,
                            (int) (PEDAL_BRAKE_POS.y + MIN_ALPHA * PIXELS_PER_METER));
                } else {
                    pedalBrakeAlpha = MAX_ALPHA;
                    pedalBrakeSprite.setPosition((int) PEDAL_BRAKE_POS.x, (int) PEDAL_BRAKE_POS.y);
                }

            }
            break;
            case GAS: {
                // With pedalMode true the right pedal means gas and is drawn pressed; otherwise
                // the left pedal is, which matches whoClicked.
                if (pedalMode) {
                    // gas
                    pedalGasAlpha = MIN_ALPHA;
                    pedalGasSprite.setPosition((int) PEDAL_GAS_POS.x,
                            (int) (PEDAL_GAS_POS.y + MIN_ALPHA * PIXELS_PER_METER));
                    pedalBrakeAlpha = MAX_ALPHA;
                    pedalBrakeSprite.setPosition((int) PEDAL_BRAKE_POS.x, (int) PEDAL_BRAKE_POS.y);
                } else {
                    pedalGasAlpha = MAX_ALPHA;
                    pedalGasSprite.setPosition((int) PEDAL_GAS_POS.x, (int) PEDAL_GAS_POS.y);
                    pedalBrakeAlpha = MIN_ALPHA;
                    pedalBrakeSprite.setPosition((int) PEDAL_BRAKE_POS.x,
                            (int) (PEDAL_BRAKE_POS.y + MIN_ALPHA * PIXELS_PER_METER));
                }
            }
            break;
            case BRAKE: {
                // The mirror of GAS: the pressed pedal is the one that whoClicked maps to BRAKE
                // for the current pedalMode.
                if (pedalMode) {
                    // brake
                    pedalGasAlpha = MAX_ALPHA;
                    pedalGasSprite.setPosition((int) PEDAL_GAS_POS.x, (int) PEDAL_GAS_POS.y);
                    pedalBrakeAlpha = MIN_ALPHA;
                    pedalBrakeSprite.setPosition((int) PEDAL_BRAKE_POS.x,
                            (int) (PEDAL_BRAKE_POS.y + MIN_ALPHA * PIXELS_PER_METER));
                } else {
                    pedalGasAlpha = MIN_ALPHA;
                    pedalGasSprite.setPosition((int) PEDAL_GAS_POS.x,
                            (int) (PEDAL_GAS_POS.y + MIN_ALPHA * PIXELS_PER_METER));
                    pedalBrakeAlpha = MAX_ALPHA;
                    pedalBrakeSprite.setPosition((int) PEDAL_BRAKE_POS.x, (int) PEDAL_BRAKE_POS.y);
                }
            }
            break;
            default: {
                // States other than STOP, GAS and BRAKE use the same pointer-driven look as STOP.
                if (pointerGas != -1) {
                    pedalGasAlpha = MIN_ALPHA;
                    pedalGasSprite.setPosition((int) PEDAL_GAS_POS.x,
                            (int) (PEDAL_GAS_POS.y + MIN_ALPHA * PIXELS_PER_METER));
                } else {
                    pedalGasAlpha = MAX_ALPHA;
                    pedalGasSprite.setPosition((int) PEDAL_GAS_POS.x, (int) PEDAL_GAS_POS.y);
                }

                if (pointerBrake != -1) {
                    pedalBrakeAlpha = MIN_ALPHA;
                    pedalBrakeSprite.setPosition((int) PEDAL_BRAKE_POS.x,
                            (int) (PEDAL_BRAKE_POS.y + MIN_ALPHA * PIXELS_PER_METER));
                } else {
                    pedalBrakeAlpha = MAX_ALPHA;
                    pedalBrakeSprite.setPosition((int) PEDAL_BRAKE_POS.x, (int) PEDAL_BRAKE_POS.y);
                }
            }
        }

        pedalGasSprite.draw(batch, pedalGasAlpha);
        pedalBrakeSprite.draw(batch, pedalBrakeAlpha);

    }

    public void changePedalMode(IDBAdapter dbAdapter) {
        // Until this runs, pedalMode is false and the right pedal means brake.
        pedalMode = dbAdapter.isSettingOn("PedalMode");
    }

    public carSteering whoClicked(float x, float y) {
        // Hit tests use the unpressed positions, not the raised sprite positions, so the tap area
        // stays put while a pedal is drawn pressed.
        if (PEDAL_GAS_POS.x <= x && x <= (PEDAL_GAS_POS.x + pedal_width)
                && PEDAL_GAS_POS.y <= y && y <= (PEDAL_GAS_POS.y + pedal_height)) {
            return pedalMode ? carSteering.GAS : carSteering.BRAKE;
        } else if (PEDAL_BRAKE_POS.x <= x && x <= (PEDAL_BRAKE_POS.x + pedal_width)
                && PEDAL_BRAKE_POS.y <= y && y <= (PEDAL_BRAKE_POS.y + pedal_height)) {
            return pedalMode ? carSteering.BRAKE : carSteering.GAS;
        } else {
            return carSteering.STOP;
        }
    }

    public void dispose() {
        // After dispose, any later call that reads these fields throws NullPointerException.
        PEDAL_GAS_POS = null;
        PEDAL_BRAKE_POS = null;
        pedalGasSprite = null;
        pedalBrakeSprite = null;
        pedal = null;
    }

    public Vector2 getTipPosition() {
        // Returns a point half a meter right of the right pedal's left edge, on its unpressed top
        // edge, plus the shared screen offsets.
        return new Vector2(PEDAL_GAS_POS.x
                + PIXELS_PER_METER / 2
                + prepareXOffset(), PEDAL_GAS_POS.y
                + pedal_height
                + prepareYOffset());
    }

}
