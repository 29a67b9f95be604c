/*
 * Builds the dynamic Box2D body used by the player and parked cars from a CarDef. Damping, start
 * position, density, friction and restitution all come from the definition, and the fixture shapes
 * are loaded from a fixture file through FixtureAtlas. Each frame, the present methods copy the
 * body's position and angle onto the car, shadow and distance sprites.
 */
package com.jaltatec.grandparkauto.car;

import aurelienribon.box2deditor.FixtureAtlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

public class PlayerCarBody extends CarBody {

    protected FixtureAtlas fa;

    private Vector2 temp;

    public PlayerCarBody(World world, String name, CarDef carDef, ObjectUserInfo carUserInfo, AtlasRegion carTexture,
                         AtlasRegion carShadowTexture, AtlasRegion distCheckerTex) {
        super(world, name, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
    }

    @Override
    protected void createBody(World world, String name, CarDef carDef, ObjectUserInfo carUserInfo) {
        BodyDef carBodyDef = new BodyDef();
        carBodyDef.linearDamping = carDef.car_linear_damping;
        carBodyDef.angularDamping = carDef.car_angular_damping;
        carBodyDef.position.set(carDef.car_pos.x, carDef.car_pos.y);
        // A body at rest may sleep and drop out of simulation until it is woken.
        carBodyDef.allowSleep = true;

        carBody = world.createBody(carBodyDef);
        carBody.setUserData(carUserInfo);
        carBody.setType(BodyType.DynamicBody);

        FixtureDef carBodyFixtureDef = new FixtureDef();
        carBodyFixtureDef.density = carDef.car_density;
        carBodyFixtureDef.friction = carDef.car_friction;
        carBodyFixtureDef.restitution = carDef.car_restitution;
        // Collision category: 2 for the player car, 1 for any other car
        if ( name.equals("playerCar")) {
            carBodyFixtureDef.filter.categoryBits = 2;
        } else {
            carBodyFixtureDef.filter.categoryBits = 1;
        }


        // The atlas stays open in fa until dispose; createFixtures builds the shapes named by
        // car_fix_img, scaled to car_width by car_height.
        fa = new FixtureAtlas(Gdx.files.internal(carDef.car_fix));
        fa.createFixtures(carBody, carDef.car_fix_img, carDef.car_width, carDef.car_height, carBodyFixtureDef);
    }

    @Override
    protected void present(SpriteBatch batch, CarDef carDef) {
        temp = carBody.getPosition().cpy();
        carSprite.setPosition(temp.x, temp.y);
        // Rotating by the body's angle in degrees minus the sprite's current rotation leaves the
        // sprite at the body's angle. For example, a body at 90 and a sprite at 80 give a rotation
        // of 10.
        carSprite.rotate(carBody.getAngle()
                * MathUtils.radiansToDegrees - carSprite.getRotation());
        carSprite.draw(batch);
    }

    @Override
    protected void presentShadow(SpriteBatch batch, CarDef carDef) {

        temp = carBody.getPosition().cpy();
        // The shadow is placed at the body position minus the configured offsets, so it trails the
        // car by a fixed amount in world axes.
        shadowSprite.setPosition(temp.x - carDef.car_shadow_offsetX, temp.y - carDef.car_shadow_offsetY);
        shadowSprite.rotate(carBody.getAngle()
                * MathUtils.radiansToDegrees - shadowSprite.getRotation());
        shadowSprite.draw(batch);

        // The distance sprite is positioned at the middle of the car's left edge and rotated to
        // match the body, but it is only placed here, not drawn.
        temp = carBody.getWorldPoint(new Vector2(0f, carDef.car_height / 2f)).cpy();
        distSprite.setPosition(temp.x, temp.y);
        distSprite.rotate(carBody.getAngle()
                * MathUtils.radiansToDegrees - distSprite.getRotation());

    }

    @Override
    public void dispose (){
        // The null check keeps a second dispose from releasing the atlas twice.
        if ( fa != null ) {
            fa.dispose();
            fa = null;
        }
        super.dispose();
    }
}
