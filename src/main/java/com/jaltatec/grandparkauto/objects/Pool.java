/*
 * Draws an animated pool surface with a static border sprite over it, both sized, placed and
 * rotated from a PoolDef. present advances the clock, sets the current frame into the surface
 * sprite and then draws the border, so the border always lands on top.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Pool {
    private Sprite currentFrameSprite;
    private Sprite poolBorderSprite;
    private TextureRegion currentFrame;

    private Animation<TextureRegion> poolAnimation;
    /**
     * 0.1 seconds per frame, giving ten frames per second, looping.
     */
    private float frameTic = 0.1f;
    private float stateTime;

    public Pool (PoolDef poolDef, Array<TextureAtlas.AtlasRegion> poolFrames, TextureAtlas.AtlasRegion poolBorderTexture) {
        poolAnimation = new Animation(frameTic, poolFrames);
        stateTime = 0f;
        currentFrameSprite = new Sprite();
        currentFrameSprite.setSize(poolDef.pool_width, poolDef.pool_height);
        currentFrameSprite.setPosition(poolDef.pool_pos.x, poolDef.pool_pos.y);
        // Both sprites share pool_angle; since no origin is set, each one turns about its own
        // lower-left corner.
        currentFrameSprite.setRotation(poolDef.pool_angle);

        poolBorderSprite = new Sprite();
        poolBorderSprite.setRegion(poolBorderTexture);
        poolBorderSprite.setSize(poolDef.pool_border_width, poolDef.pool_border_height);
        poolBorderSprite.setPosition(poolDef.pool_border_pos.x, poolDef.pool_border_pos.y);
        poolBorderSprite.setRotation(poolDef.pool_angle);
    }

    public void present (SpriteBatch batch, float deltaTime) {
        // Get current frame of animation for the current stateTime
        stateTime += deltaTime;
        // With looping true the clock may grow without bound; the frame index wraps around the
        // frame count.
        currentFrame = poolAnimation.getKeyFrame(stateTime, true);
        currentFrameSprite.setRegion(currentFrame);
        currentFrameSprite.draw(batch);
        poolBorderSprite.draw(batch);
    }

    /**
     * Drops references only; the atlas textures are not freed here.
     */
    public void dispose() {
        currentFrameSprite = null;
        poolBorderSprite = null;
        poolAnimation = null;
        currentFrame = null;
    }
}
