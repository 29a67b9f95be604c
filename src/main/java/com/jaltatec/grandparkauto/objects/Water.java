/*
 * Plays a looping water animation in one sprite whose size, position and rotation come from a
 * WaterDef. Each present call adds the frame delta to the clock, fetches the matching frame, sets
 * it as the sprite's region and draws it.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Water {
    private Sprite currentFrameSprite;
    private TextureRegion currentFrame;

    private Animation<TextureRegion> waterAnimation;
    /**
     * 0.15 seconds per frame; for example, with 4 frames one loop takes 0.6 seconds.
     */
    private float frameTic = 0.15f;
    private float stateTime;

    public Water (WaterDef waterDef, Array<TextureRegion> waterFrames) {
        waterAnimation = new Animation(frameTic, waterFrames);
        stateTime = 0f;
        currentFrameSprite = new Sprite();
        currentFrameSprite.setSize(waterDef.water_width, waterDef.water_height);
        currentFrameSprite.setPosition(waterDef.water_pos.x, waterDef.water_pos.y);
        // No origin is set, so the angle turns the sprite about its lower-left corner.
        currentFrameSprite.setRotation(waterDef.water_angle);
    }

    public void present (SpriteBatch batch, float deltaTime) {
        // Get current frame of animation for the current stateTime
        stateTime += deltaTime;
        currentFrame = waterAnimation.getKeyFrame(stateTime, true);

        currentFrameSprite.setRegion(currentFrame);
        currentFrameSprite.draw(batch);
    }

    public void dispose() {
        currentFrameSprite = null;
        waterAnimation = null;
        currentFrame = null;
    }
}
