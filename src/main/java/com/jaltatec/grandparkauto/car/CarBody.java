/*
 * Shared base for a car's Box2D body and its car, shadow and distance sprites. The constructor
 * calls the abstract createBody, which must assign carBody, then recomputes the mass, applies
 * car_angle, and sizes the sprites in world units. Position, angle, speed and corner queries read
 * straight from the body.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.GameUtils.tramDir;

public abstract class CarBody {

	protected Body carBody;
	
	protected boolean isCameraCar = false;
	
	protected tramDir tramDirMode = GameUtils.tramDir.NOT_TRAM;
	
	protected Sprite carSprite;
	protected Sprite shadowSprite;
	protected Sprite distSprite;
	
	
	public CarBody(World world, String carName,
				   CarDef carDef, ObjectUserInfo carUserInfo,
				   AtlasRegion carTexture,
				   AtlasRegion carShadowTexture,
				   AtlasRegion distCheckerTex) {
		
		createBody(world, carName, carDef, carUserInfo);
		// Recomputes mass from the fixtures that createBody attached.
		carBody.resetMassData();
		
		// Keeps the position set by createBody and applies car_angle, in radians.
		carBody.setTransform(carBody.getPosition(), carDef.car_angle);
		
		carSprite = new Sprite();
		carSprite.setRegion(carTexture);
		carSprite.setSize(carDef.car_width, carDef.car_height);
		
		shadowSprite = new Sprite();
		shadowSprite.setRegion(carShadowTexture);
		shadowSprite.setSize(carDef.car_width, carDef.car_height);
		
		distSprite = new Sprite();
		distSprite.setRegion(distCheckerTex);
		// The height converts the texture region's pixel height to metres; the width matches the
		// car's.
		distSprite.setSize(carDef.car_width, (float)distCheckerTex.getRegionHeight() / GameUtils.PIXELS_PER_METER);
	}
	
	
	protected abstract void createBody(World world, String carName, 
					  				   CarDef carDef, ObjectUserInfo carUserInfo);
	
	
	protected abstract void present(SpriteBatch batch, CarDef carDef);
	
	
	protected abstract void presentShadow(SpriteBatch batch, CarDef carDef);
	
	
	/**
	 * Drops only the sprite references; the Box2D body is not destroyed here.
	 */
	public void dispose() {
		carSprite = null;
		shadowSprite = null;
		distSprite = null;
	}
	
	
	public void awake() {
		carBody.setAwake(true);
	}
	
	
	public Body getCarBody() {
		return carBody;
	}
	
	
	public Vector2 getCarPosition() {
		return carBody.getPosition();
	}
	
	
	/**
	 * Maps the body-local point (width, height) to world space: at angle 0 with the body at (5,5),
	 * a 2 by 4 car gives (7,9).
	 */
	public Vector2 getCarOppositePosition(CarDef carDef) {
		return carBody.getWorldPoint(new Vector2(carDef.car_width, carDef.car_height));
	}
	
	
	public Vector2 getCarCenterPosition() {
		return carBody.getWorldCenter();
	}
	
	
	public float getCarAngle() {
		return carBody.getAngle();
	}
	
	
	public float getCarSpeed() {
		return carBody.getLinearVelocity().len();
	}
	
	
	/**
	 * Sprite.flip toggles, so calling this twice with TRAM_MOVES_DOWN restores the original
	 * shadow.
	 */
	public void setIsTram(tramDir dirMode) {
		tramDirMode = dirMode;
		if (tramDirMode == tramDir.TRAM_MOVES_DOWN) 
			shadowSprite.flip(true, false);
	}
	
	
	public tramDir getIsTram() {
		return tramDirMode;
	}
	
	
	public Sprite getCarSprite() {
		return carSprite;
	}
	
	
	public Sprite getDistSprite() {
		return distSprite;
	}
	
}
