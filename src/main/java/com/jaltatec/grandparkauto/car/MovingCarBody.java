/*
 * Draws the car sprite with its lower-left corner at the Box2D body position and its rotation set
 * to the body angle. The shadow is drawn at the same point shifted back by the configured shadow
 * offsets. The distance sprite is placed at local (0, 1.5*car_height) and rotated, but this class
 * does not draw it.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

public class MovingCarBody extends PlayerCarBody {
	
	private Vector2 temp;
	
	public MovingCarBody(World world, String carName, CarDef carDef, ObjectUserInfo carUserInfo,
            TextureAtlas.AtlasRegion carTexture, TextureAtlas.AtlasRegion carShadowTexture,
            TextureAtlas.AtlasRegion distCheckerTex) {
		super(world, carName, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
	}

	@Override
	protected void present(SpriteBatch batch, CarDef carDef) {
		temp = carBody.getPosition().cpy();
		carSprite.setPosition(temp.x,temp.y);
        // Rotating by the difference between the body angle in degrees and the current rotation
        // leaves the sprite at the body angle.
        carSprite.rotate(carBody.getAngle() * MathUtils.radiansToDegrees - carSprite.getRotation());
        carSprite.draw(batch);
	}

	@Override
	protected void presentShadow(SpriteBatch batch, CarDef carDef) {
		temp = carBody.getPosition().cpy();
		// The offsets are subtracted. Example: a body at (5,3) with offsets (0.2,0.1) puts the
		// shadow corner at (4.8,2.9).
		shadowSprite.setPosition(temp.x - carDef.car_shadow_offsetX, temp.y - carDef.car_shadow_offsetY);
		shadowSprite.rotate(carBody.getAngle() * MathUtils.radiansToDegrees - shadowSprite.getRotation());
		shadowSprite.draw(batch);
		
		// car_height * 3 / 2 places the distance sprite one and a half car heights along the
		// body's local y axis.
		temp = carBody.getWorldPoint(new Vector2(0, carDef.car_height * 3 / 2.0f)).cpy();
		distSprite.setPosition(temp.x, temp.y);
		distSprite.rotate(carBody.getAngle() * MathUtils.radiansToDegrees - distSprite.getRotation());
	}
	
	public void dispose() {
		temp = null;
		super.dispose();
	}
}
