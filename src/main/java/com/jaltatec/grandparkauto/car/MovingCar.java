/*
 * A PlayerCar variant that builds a MovingCarBody and carries driving state for other code to read
 * and write. That state is a GameUtils.carState starting at CAR_STOP, a closed flag, two steering
 * angles and a rotation-direction flag. This class never reads these fields itself, so their
 * meaning is set by the callers that use the setters. The tram direction mode lives on the body,
 * not in this class.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.gamescreen.IGameEventListener;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class MovingCar extends PlayerCar {
	
	protected boolean carClosed = false;
	protected GameUtils.carState state = GameUtils.carState.CAR_STOP;
	/**
	 * Both angles start at -1 and keep that value until a caller sets them.
	 */
	protected float newSteerAngle = -1, lastSteeringAngle = -1;
	protected boolean rotDir = false;
	
	public MovingCar(World world, String carName, CarDef carDef,
            TextureAtlas carAtlas,
            TextureAtlas.AtlasRegion carTexture, TextureAtlas.AtlasRegion carShadowTexture,
            TextureAtlas.AtlasRegion carWheelTexture, TextureAtlas.AtlasRegion distCheckerTex
            ,IGameEventListener listener) {
		super(world, carName, carDef, carAtlas, carTexture, carShadowTexture, carWheelTexture, distCheckerTex, listener);
		
	}
	
	@Override
	protected void createCarBody(World world, String carName, CarDef carDef, ObjectUserInfo carUserInfo,
            TextureAtlas carAtlas,
            TextureAtlas.AtlasRegion carTexture, TextureAtlas.AtlasRegion carShadowTexture, TextureAtlas.AtlasRegion distCheckerTex) {
		carBody = new MovingCarBody(world, carName, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
	}
	
	/**
	 * This returns the Box2D body inside the carBody wrapper, so a caller can read or move the
	 * car's physics directly.
	 */
	public Body getCarBody() {
		return carBody.getCarBody();
	}
	
	public GameUtils.carState getState() {
		return state;
	}

	public void setState(GameUtils.carState state) {
		this.state = state;
	}
	
	public boolean getCarClosed() {
		return carClosed;
	}

	public void setCarClosed(boolean carClosed) {
		this.carClosed = carClosed;
	}
	
	public float getNewSteerAngle() {
		return newSteerAngle;
	}
	
	public float getLastSteeringAngle() {
		return lastSteeringAngle;
	}
	
	public void setNewSteerAngle(float newSteerAngle) {
		this.newSteerAngle = newSteerAngle;
	}
	
	public void setLastSteeringAngle(float lastSteeringAngle) {
		this.lastSteeringAngle = lastSteeringAngle;
	}

	public boolean getRotDir() {
		return rotDir;
	}

	public void setRotDir(boolean rotDir) {
		this.rotDir = rotDir;
	}
	
	/**
	 * The mode is forwarded to carBody, so getIsTram reads the body's stored value rather than a
	 * field in this class.
	 */
	public void setIsTram(GameUtils.tramDir dirMode) {
		carBody.setIsTram(dirMode);
	}
	
	public GameUtils.tramDir getIsTram() {
		return carBody.getIsTram();
	}
}
