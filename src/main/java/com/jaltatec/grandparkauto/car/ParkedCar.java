/*
 * Adds to BaseCar only a choice of body: createCarBody builds a PlayerCarBody, so a parked car
 * gets the same physics shape, collision category rule and sprite drawing as the player's car. It
 * gets no wheels, no joints and no camera point.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

/**
 * ParkedCar - the class to create static cars
 */
public class ParkedCar extends BaseCar{

    public ParkedCar(World world, String name, CarDef carDef, TextureAtlas carAtlas,
                     AtlasRegion carTexture, AtlasRegion carShadowTexture, AtlasRegion distCheckerTex){
        super(world, name, carDef, carAtlas, carTexture, carShadowTexture, distCheckerTex);
    }

    @Override
    protected void createCarBody(World world, String name, CarDef carDef, ObjectUserInfo carUserInfo,
                                 TextureAtlas carAtlas, AtlasRegion carTexture, AtlasRegion carShadowTexture, AtlasRegion distCheckerTex) {
        // Uses the player car's body class, so fixtures come from the car's fixture file and the
        // collision category depends on the name passed in.
        carBody = new PlayerCarBody(world, name, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
    }

    @Override
    protected Vector2 getCameraCenter(CarDef cd) {
        // No camera point is defined, so any caller asking a parked car for one gets null.
        return null;
    }
}
