/*
 * A moving car with a TramBody and a single damage rule: a collision marked with Float.MAX_VALUE
 * puts it into the extreme-stop state. Any other impulse is ignored, and the stored impulse is
 * never reset here.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.gamescreen.IGameEventListener;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class Tram extends MovingCar {

    private float lastImpulse;

    public Tram(World world, String name, CarDef carDef, TextureAtlas carAtlas,
                AtlasRegion carTexture, AtlasRegion carShadowTexture, AtlasRegion carWheelTexture, AtlasRegion distCheckerTex,
                IGameEventListener listener){
        super(world, name, carDef, carAtlas, carTexture, carShadowTexture, carWheelTexture, distCheckerTex, listener);
    }

    @Override
    protected void createCarBody(World world, String name, CarDef carDef, ObjectUserInfo carUserInfo,
                                 TextureAtlas carAtlas, AtlasRegion carTexture, AtlasRegion carShadowTexture, AtlasRegion distCheckerTex) {
        carBody = new TramBody(world, name, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
    }

    @Override
    public void calculateDamage(){

        lastImpulse = carUserInfo.getCollisionImpulse();
        if ( lastImpulse == Float.MAX_VALUE ) {
            // Sets the state inherited from MovingCar; no health is tracked, so ordinary hits
            // leave the tram unaffected.
            state = GameUtils.carState.CAR_EXTREME_STOP;
        }
    }
}
