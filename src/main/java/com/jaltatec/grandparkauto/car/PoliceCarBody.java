/*
 * Extends the moving car body with an animated signal light drawn over the car. The constructor
 * turns the given frames into a looping animation and sizes one sprite from the first frame.
 * present then advances the animation by the frame delta, places the sprite at a fixed local point
 * on the car and draws it while the lights are on.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class PoliceCarBody extends MovingCarBody {

    /**
     * Seconds each signal frame is shown, so with two frames the light switches a little over
     * three times a second.
     */
    private float frameTic = 0.3f;

    private Animation<TextureRegion> signalAnimation;
    private TextureRegion currentFrame;

    private Vector2 temp;

    private Sprite currentFrameSprite;

    /**
     * Once turnOffLights sets this to false, nothing sets it back, although present keeps
     * advancing the animation.
     */
    private boolean lightsOn = true;

    private float scaleCoef = 1f;

    private float stateTime = 0f;

    public PoliceCarBody(World world, String name, CarDef carDef,
                         ObjectUserInfo carUserInfo, AtlasRegion carTexture, AtlasRegion carShadowTexture,
                         AtlasRegion distCheckerTex, Array<AtlasRegion> signalFrames) {

        super(world, name, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);

        if ( signalFrames != null ) {
            signalAnimation = new Animation(frameTic, signalFrames);
            setCoef();
            currentFrameSprite = new Sprite();
            // Takes the first frame's pixel size, multiplies it by scaleCoef and divides by
            // PIXELS_PER_METER to get world units. For example, a 64-pixel frame at 32 pixels per
            // meter with a coefficient of 1 gives 2 units.
            currentFrameSprite.setSize((signalFrames.get(0).originalWidth * scaleCoef) / GameUtils.PIXELS_PER_METER, (signalFrames.get(0).originalHeight * scaleCoef) / GameUtils.PIXELS_PER_METER);
        }
    }

    @Override
    protected void present(SpriteBatch batch, CarDef carDef) {

        super.present(batch, carDef);

        if ( currentFrameSprite != null ) {
            // Accumulating delta time and looping the animation ties the frame to elapsed time
            // rather than to the number of calls.
            stateTime += Gdx.graphics.getDeltaTime();
            currentFrame = signalAnimation.getKeyFrame(stateTime, true);

            currentFrameSprite.setRegion(currentFrame);
            temp = carBody.getWorldPoint(new Vector2(-0.1f, carDef.car_height / 2f + 0.55f)).cpy();
            // Textures whose name contains police2 use a different local point for the light.
            if (carDef.car_tex.contains("police2")){
                temp = carBody.getWorldPoint(new Vector2(0.3f, carDef.car_height / 2f + 1f)).cpy();
            }
            currentFrameSprite.setPosition(temp.x, temp.y);
            // The extra -90 degrees turns the light sprite a quarter turn relative to the car's
            // heading.
            currentFrameSprite.rotate(carBody.getAngle()
                    * MathUtils.radiansToDegrees - currentFrameSprite.getRotation() - 90f);
            if ( lightsOn ) {
                currentFrameSprite.draw(batch);
            }
        }
    }

    @Override
    protected void presentShadow(SpriteBatch batch, CarDef carDef) {
        super.presentShadow(batch, carDef);
    }

    public void turnOffLights(){
        lightsOn = false;
    }

    @Override
    public void dispose (){
        currentFrameSprite = null;
        currentFrame = null;
        signalAnimation = null;
        temp = null;
        super.dispose();
    }

    private void setCoef(){
        scaleCoef = GameUtils.HIGH_HIGH_RATIO;
    }
}
