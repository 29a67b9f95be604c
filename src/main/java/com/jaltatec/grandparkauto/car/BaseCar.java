/*
 * Base for cars that pairs a CarBody with an ObjectUserInfo named after the car. The constructor
 * creates the user info and then calls the abstract createCarBody, which must assign carBody.
 * Position, angle, speed, sprites and drawing all forward to that body. createCarBody runs inside
 * this constructor, before subclass field initializers, so it must not rely on subclass fields.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

public abstract class BaseCar {
	
	protected CarBody carBody;
	
	protected ObjectUserInfo carUserInfo;
	
	
	public BaseCar(World world, String carName,
				   CarDef carDef, TextureAtlas carAtlas,
				   AtlasRegion carTexture,
				   AtlasRegion carShadowTexture,
				   AtlasRegion distCheckerTex) {
		// Created first so that createCarBody can attach it to the physics body.
		carUserInfo = new ObjectUserInfo(carName);
		createCarBody(world, carName, carDef, carUserInfo, carAtlas, carTexture, carShadowTexture, distCheckerTex);
	}
	
	
	/**
	 * Empty hook; CameraCar calls it from its own update overload.
	 */
	public void update() {
	}
	
	
	protected abstract void createCarBody(World world, String carName, 
						  CarDef carDef, ObjectUserInfo carUserInfo,
						  TextureAtlas carAtlas, AtlasRegion carTexture,
						  AtlasRegion carShadowTexture,
						  AtlasRegion distCheckerTex);
	
	
	public void present(SpriteBatch batch, CarDef carDef) {
		carBody.present(batch, carDef);
	}		
	
	
	public void presentShadow(SpriteBatch batch, CarDef carDef) {
		carBody.presentShadow(batch, carDef);
	}
	
	
	/**
	 * Releases the user info and the body's sprites; later accessor calls still reach the disposed
	 * body.
	 */
	public void dispose() {
		carUserInfo = null;
		if (carBody != null) carBody.dispose();
	}
	
	
	public void setCarAwake() {
		carBody.awake();
	}
	
	
	public Vector2 getCarPosition() {
		return carBody.getCarPosition();
	}
	
	
	public Vector2 getCarOppositePosition(CarDef carDef) {
		return carBody.getCarOppositePosition(carDef);
	}
	
	
	public Vector2 getCarCenterPosition() {
		return carBody.getCarCenterPosition();
	}
	
	
	public float getCarAngle() {
		return carBody.getCarAngle();
	}
	
	
	public float getCarSpeed() {
		return carBody.getCarSpeed();
	}
	
	
	public Sprite getCarSprite() {
		return carBody.getCarSprite();
	}
	
	
	public Sprite getDistSprite() {
		return carBody.getDistSprite();
	}
	
	
	/**
	 * Point the camera should follow for this car.
	 */
	protected abstract Vector2 getCameraCenter(CarDef carDef);
	
}
