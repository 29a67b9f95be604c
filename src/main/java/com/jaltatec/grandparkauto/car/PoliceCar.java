/*
 * A moving car whose body is a PoliceCarBody with flashing signal lights. It builds the two-frame
 * signal list from the atlas and forwards turnOffLights to the body. It also holds a siren sound
 * path that callers set and read; nothing in this class plays it.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jaltatec.grandparkauto.gamescreen.IGameEventListener;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

/**
 * PoliceCar - the class to create moving police car class-object
 */
public class PoliceCar extends MovingCar {
    private String sirenSoundPath;

    public PoliceCar(World world, String name, CarDef carDef, TextureAtlas carAtlas,
                     AtlasRegion carTexture, AtlasRegion carShadowTexture,
                     AtlasRegion carWheelTexture, AtlasRegion distCheckerTex, IGameEventListener listener){
        super(world, name, carDef, carAtlas, carTexture, carShadowTexture, carWheelTexture, distCheckerTex, listener);
    }

    @Override
    protected void createCarBody(World world, String name, CarDef carDef, ObjectUserInfo carUserInfo,
                                 TextureAtlas carAtlas, AtlasRegion carTexture, AtlasRegion carShadowTexture, AtlasRegion distCheckerTex) {
        // Signal light frames come from the atlas; without one the car has no signals
        if ( carAtlas != null){
            // Blue then red is the order in which the animation cycles through the frames.
            Array<AtlasRegion> signals = new Array<AtlasRegion>();
            signals.add(carAtlas.findRegion("blue"));
            signals.add(carAtlas.findRegion("red"));
            carBody = new PoliceCarBody(world, name, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex, signals);
        } else {
            // Passing null frames makes the body skip its signal sprite, so no lights are drawn.
            carBody = new PoliceCarBody(world, name, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex, null);
        }
    }

    /**
     * The cast holds because this class's createCarBody builds only PoliceCarBody instances.
     */
    public void turnOffLights() {
        ((PoliceCarBody) carBody).turnOffLights();
    }

    public String getSirenSoundPath() {
        return sirenSoundPath;
    }

    public void setSirenSoundPath(String sirenSoundPath) {
        this.sirenSoundPath = sirenSoundPath;
    }
}
