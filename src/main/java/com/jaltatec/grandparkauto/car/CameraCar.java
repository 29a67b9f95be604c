/*
 * Moves an invisible body along a Path as a three-state machine. It starts in CAR_SLOWING_DOWN at
 * index 0, so it first waits for point 0's delay and then heads for point 1. Each leg sets a
 * velocity toward the next point (CAR_MOVING). On arrival it snaps onto the point and waits its
 * delay (CAR_SLOWING_DOWN). After the last point it enters CAR_STOP, and update returns true from
 * then on. The same Path must be passed every frame.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.camerapath.Path;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.utils.GameUtils.carState;

public class CameraCar extends BaseCar {
	
	/**
	 * Arrival tolerance in world units.
	 */
	private static final float DELTA_DIST = 0.01f;

	private carState state = carState.CAR_SLOWING_DOWN;
	
	private Vector2 headingTo = new Vector2(0, 0);
	
	private float distance;
	/**
	 * Zero means there is no previous sample, so the overshoot test is skipped on a leg's first
	 * frame.
	 */
	private float lastDistance = 0;
	
	private float timer = 0;
	private float delay;
	
	private int curPathPointInd = 0;
	
	private Vector2 temp = new Vector2(0, 0);
	private Vector2 nextPathPoint = new Vector2(0, 0);
	
	
	public CameraCar(World world, String carName, 
					 CarDef carDef, TextureAtlas carAtlas,
					 AtlasRegion carTexture, 
					 AtlasRegion carShadowTexture,
					 AtlasRegion distCheckerTex) {
		super(world, carName, carDef, carAtlas, carTexture, carShadowTexture, distCheckerTex);
	}
	
	
	@Override
	protected void createCarBody(World world, String carName, 
								 CarDef carDef, ObjectUserInfo carUserInfo,
								 TextureAtlas carAtlas, AtlasRegion carTexture,
								 AtlasRegion carShadowTexture,
								 AtlasRegion distCheckerTex) {
		carBody = new CameraCarBody(world, carName, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
	}
	
	
	/**
	 * Returns true on every call once the path is done.
	 */
	public boolean update(float deltaTime, CarDef carDef, Path movePath) {
		boolean finished = false;
		super.update();
		switch (state) {
		case CAR_MOVING:
			carMove(deltaTime, carDef, movePath);
			break;
		case CAR_SLOWING_DOWN:
			carSlowDown(deltaTime, carDef, movePath);
			break;
		case CAR_STOP:
			finished = true;
			break;
		}
		return finished;
	}
	
	
	private void carMove(float deltaTime, CarDef carDef, Path movePath) {
		timer += deltaTime;
		temp = movePath.getPathPoint(curPathPointInd).getPos().cpy();
		nextPathPoint.set((temp.x), (temp.y));
		// Arrival is either being within DELTA_DIST or seeing the distance grow since the last
		// frame, which catches a car that jumped past the point between frames.
		distance = nextPathPoint.dst(getCarPosition());
		if (!((distance <= DELTA_DIST) || 
			(distance > lastDistance) && (lastDistance != 0))) {			
			addCarPosition(headingTo.nor().scl(carDef.car_velocity * timer));
			lastDistance = distance;
		} else {
			// On arrival it snaps exactly onto the waypoint, zeroes both the velocity and
			// headingTo, and resets lastDistance for the next leg.
			setCarPosition(nextPathPoint);
			state = carState.CAR_SLOWING_DOWN;
			setCarLinearVelocity(headingTo.set(0, 0));
			lastDistance = 0;
		}		
		// Reset every moving frame, so the waiting phase counts from zero after arrival.
		timer = 0;
	}
	
	
	/**
	 * Adds frame time until the current point's delay passes, then starts the next leg. The
	 * overshoot is kept: with a delay of 1.0 and a timer of 1.02, 0.02 carries over.
	 */
	private void carSlowDown(float deltaTime, CarDef carDef, Path movePath) {
		timer += deltaTime;
		delay = movePath.getPathPoint(curPathPointInd).getDelay(); 
		if (timer >= delay) {
			curPathPointInd++;
			// Past the last point the index stays equal to the count; this is safe only because
			// update no longer calls carMove or carSlowDown in CAR_STOP.
			if (curPathPointInd >= movePath.getPathPointCnt()) 
				state = carState.CAR_STOP; 
			if (state == carState.CAR_STOP) return;
			state = carState.CAR_MOVING;
			timer = timer - delay;
			temp = movePath.getPathPoint(curPathPointInd).getPos().cpy();
			nextPathPoint.set((temp.x), (temp.y));
			// sub turns nextPathPoint into the offset, but carMove reloads the target from the
			// path each frame. From (0,0) to (3,4) at car_velocity 2, the velocity becomes
			// (1.2,1.6).
			headingTo.set(nextPathPoint.sub(getCarPosition()));
			setCarLinearVelocity(headingTo.nor().scl(carDef.car_velocity));
		}
	}
	
	
	/**
	 * Uses the body origin rather than its centre of mass.
	 */
	@Override
	public Vector2 getCameraCenter(CarDef carDef) {
		return carBody.getCarBody().getPosition();
	}
	
	
	@Override
	public void dispose() {
		headingTo = null;
		super.dispose();
	}
	
	
	public void setCarPosition(Vector2 pos) {
		carBody.getCarBody().setTransform(pos, carBody.getCarBody().getAngle());
	}
	
	
	private void addCarPosition(Vector2 addPos) {
		carBody.getCarBody().getPosition().add(addPos);
	}
	
	
	protected void setCarLinearVelocity(Vector2 vel) {
		carBody.getCarBody().setLinearVelocity(vel);
	}
	
	
	public Body getCarBody() {
		return carBody.getCarBody();
	}
}
