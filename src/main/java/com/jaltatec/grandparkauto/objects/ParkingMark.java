/*
 * Animates a parking-spot marker sprite with a fixed position, size and angle taken from a
 * ParkingMarkDef. Each present call advances the clock, loads the matching frame and draws it. In
 * backwards mode the frames run in reverse and each one is flipped vertically.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class ParkingMark {
    private Sprite currentFrameSprite;
    private TextureRegion currentFrame;
    private GameUtils.parkMode parkingMode;

    private Animation<TextureRegion> markAnimation;
    /**
     * Seconds per frame, so 20 frames play per second.
     */
    private float frameTic = 0.05f;
    private float stateTime;

    public ParkingMark(ParkingMarkDef parkingMarkDef, Array<TextureAtlas.AtlasRegion> markFrames, GameUtils.parkMode parkingMode) {
        this.parkingMode = parkingMode;
        markAnimation = new Animation(frameTic, markFrames);
        stateTime = 0f;
        currentFrameSprite = new Sprite();
        currentFrameSprite.setSize(parkingMarkDef.mark_width, parkingMarkDef.mark_height);
        currentFrameSprite.setPosition(parkingMarkDef.mark_pos.x, parkingMarkDef.mark_pos.y);
        currentFrameSprite.setRotation(parkingMarkDef.mark_angle);

        // LOOP_REVERSED stays in effect, because getKeyFrame with looping true only swaps NORMAL
        // or REVERSED for their looping forms.
        if (this.parkingMode.equals(GameUtils.parkMode.PARK_BACKWARDS)) {
            markAnimation.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
            currentFrameSprite.flip(false, true);
        }
    }

    public void present (SpriteBatch batch, ParkingMarkDef parkingMarkDef, float deltaTime) {
        // Get current frame of animation for the current stateTime
        stateTime += deltaTime;
        currentFrame = markAnimation.getKeyFrame(stateTime, true);

        // setRegion resets the texture coordinates to the frame's own, so the vertical flip below
        // must be reapplied on every frame.
        currentFrameSprite.setRegion(currentFrame);

        if (parkingMode.equals(GameUtils.parkMode.PARK_BACKWARDS)) {
            currentFrameSprite.flip(false, true);
        }

        currentFrameSprite.draw(batch);
    }

    /**
     * Returns a new Color for the pixmap pixel at (x, y), which getPixel gives packed as RGBA8888;
     * it uses no state of the mark.
     */
    public Color getParkMapColor(Pixmap parkingMap, int x, int y) {
        int intColor = parkingMap.getPixel(x, y);

        Color color = new Color();
        Color.rgba8888ToColor(color, intColor);
        return color;
    }

    public void dispose() {
        currentFrameSprite = null;
        currentFrame = null;
        markAnimation = null;
    }

    /**
     * Centre of the sprite's unrotated bounds; for example, position (3, 4) and size 2 by 1 give
     * (4, 4.5).
     */
    public Vector2 getTipPosition() {
        return new Vector2(currentFrameSprite.getX() + (currentFrameSprite.getWidth() / 2), currentFrameSprite.getY() + (currentFrameSprite.getHeight() / 2));
    }
}
