/*
 * Models one wheel as its own dynamic Box2D box body and draws it with a sprite sized to the
 * wheel. During a step, a caller can reduce the wheel's linear velocity to its component along the
 * wheel's local y axis with killWheelOrthogonalVelocity, and push along that same axis with
 * wheelDrive. Both methods read the wheel's current rotation from its transform. present copies
 * the body's position and angle onto the sprite. Scratch vectors are held in fields so they can be
 * reused between calls.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

public class CarWheel {
	
	private Body carWheel;
	private Sprite wheelSprite;
	//car wheels render
	private float xl, yl;
	private float xw, yw;
	
	//wheelMovePhysics
	private Vector2 localPoint = new Vector2(0, 0);
	private Vector2 velocity = new Vector2(0, 0);
	private Vector2 sidewaysAxis = new Vector2(0, 0);
	private Vector2 wdirection = new Vector2(0, 0);
	
	/**
	 * The body is first created at pos as given, then moved to carBody.getWorldPoint(pos), so pos
	 * is read as a point in the car body's frame. The wheel takes the configured car_angle, not
	 * the car body's current angle.
	 */
	public CarWheel(World world, CarDef carDef, Vector2 pos, ObjectUserInfo carUserInfo, Body carBody, TextureAtlas.AtlasRegion wheelTexture) {
		createBody(world, carDef, pos, carUserInfo);
		carWheel.resetMassData();;
		carWheel.setTransform(carBody.getWorldPoint(pos), carDef.car_angle);
		
		wheelSprite = new Sprite();
        wheelSprite.setRegion(wheelTexture);
        wheelSprite.setSize(carDef.car_wheel_width, carDef.car_wheel_height);
	}

	private void createBody(World world, CarDef carDef, Vector2 pos, ObjectUserInfo carUserInfo) {
		BodyDef carWheelDef = new BodyDef();
		carWheelDef.position.set(pos.x, pos.y);
		// The body may sleep, which is why awake() exists to wake it explicitly.
		carWheelDef.allowSleep = true;
		carWheel = world.createBody(carWheelDef);
		carWheel.setUserData(carUserInfo);
		carWheel.setType(BodyType.DynamicBody);
		
		PolygonShape carWheelShape = new PolygonShape();
		// setAsBox takes half extents, so the fixture is car_wheel_width by car_wheel_height in
		// full and is centred on the body origin. The wheel reuses the car's density, friction and
		// restitution.
		carWheelShape.setAsBox(carDef.car_wheel_width / 2.0f, carDef.car_wheel_height / 2.0f);
		FixtureDef carWheelFixtureDef = new FixtureDef();
		carWheelFixtureDef.shape = carWheelShape;
		carWheelFixtureDef.density = carDef.car_density;
		carWheelFixtureDef.friction = carDef.car_friction;
		carWheelFixtureDef.restitution = carDef.car_restitution;
		carWheel.createFixture(carWheelFixtureDef);
		carWheelShape.dispose();
	}
	
	public void present(SpriteBatch batch, CarDef carDef) {
		//wheel render
		xl = carWheel.getLocalCenter().x - carDef.car_wheel_width / 2.0f;
		yl = carWheel.getLocalCenter().y - carDef.car_wheel_height / 2.0f;
		xw = carWheel.getWorldPoint(new Vector2(xl, yl)).x;
		yw = carWheel.getWorldPoint(new Vector2(xl, yl)).y;
		wheelSprite.setPosition(xw, yw);
		// Rotating by the body angle in degrees minus the current rotation leaves the sprite
		// rotation equal to the body angle. Example: a body at pi/2 and a sprite at 30 degrees
		// rotates by 60.
		wheelSprite.rotate(carWheel.getAngle() * MathUtils.radiansToDegrees - wheelSprite.getRotation());
		wheelSprite.draw(batch);
	}
	
	public void killWheelOrthogonalVelocity() {
		//Get the world velocity at the wheel center
		localPoint.set(0, 0);
		velocity = carWheel.getLinearVelocityFromLocalPoint(localPoint).cpy();
		
		//Keep only the velocity along the wheel's forward axis
		sidewaysAxis.set(-carWheel.getTransform().vals[Transform.SIN], carWheel.getTransform().vals[Transform.COS]);
		sidewaysAxis = sidewaysAxis.scl(velocity.dot(sidewaysAxis));
		
		//Update the velocity
		carWheel.setLinearVelocity(sidewaysAxis);
	}
	
	public void wheelDrive(float cEngineSpeed) {
		// The force lies on the same local y axis, scaled by cEngineSpeed, so a negative value
		// pushes the other way. It is applied at the body position, which is the centre of the
		// centred box, so it adds no spin, and the true flag wakes the body.
		wdirection.set(-carWheel.getTransform().vals[Transform.SIN], carWheel.getTransform().vals[Transform.COS]);
		wdirection = wdirection.scl(cEngineSpeed);
		carWheel.applyForce(wdirection, carWheel.getPosition(), true);
	}
	
	public void awake() {
		carWheel.setAwake(true);
	}
	
	public Body getCarWheel() {
		return carWheel;
	}
	
	public Vector2 getWheelCenterPosition() {
		return carWheel.getWorldCenter();
	}
	
	/**
	 * This only drops references; the Box2D body is not destroyed here and getCarWheel still
	 * returns it.
	 */
	public void dispose() {
		wheelSprite = null;
		localPoint = null;
		velocity = null;
		sidewaysAxis = null;
		wdirection = null;
	}
	
}
