/*
 * Models the player's car as a Box2D body with four optional wheel bodies. The front wheels hang
 * on motorised revolute joints for steering, and the rear wheels sit on prismatic joints locked at
 * a fixed offset. Input arrives through setEngineSpeed and setSteeringAngle, and each update
 * pushes those values into the wheels and the joint motors. calculateDamage reads the collision
 * impulse kept in the shared user info and reports accidents or damage to the game event listener.
 * Health starts at the level maximum and can be raised by setHealthMultiplier.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.jaltatec.grandparkauto.gamescreen.IGameEventListener;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.utils.LevelsStat;

/**
 * PlayerCar - the class to create a car object in the game
 */
public class PlayerCar extends BaseCar {

    /**
     * initHealth  - max car health score <br>
     * health - current car health <br>
     */
    private int initHealth = LevelsStat.MAX_HEALTH_SCORE;
    /**
     * Current health, starting equal to initHealth; calculateDamage lowers it by each truncated
     * impulse.
     */
    private int health = initHealth;
    /**
     * Percentage of initHealth a single impulse must reach to count as immediate damage; it stays
     * zero until setHealthMultiplier sets it.
     */
    private int damageThresholdForAchiev;

    /**
     * Drive value given to both front wheels on every update; setEngineSpeed sets it.
     */
    private float engineSpeed = 0f;

    /** steering angle of the player car */
    private float steeringAngle = 0;

    /**
     * Scratch value holding the gap between the target angle and one front joint's current angle;
     * update reuses it for each joint in turn.
     */
    private float mspeed;

    private CarWheel carFrontRightWheel;
    private CarWheel carFrontLeftWheel;
    private CarWheel carRearRightWheel;
    private CarWheel carRearLeftWheel;

    private RevoluteJoint carFrontLeftJoint;
    private RevoluteJoint carFrontRightJoint;

    private IGameEventListener listener;

    public PlayerCar(World world, String name, CarDef carDef, TextureAtlas carAtlas,
                     AtlasRegion carTexture, AtlasRegion carShadowTexture,
                     AtlasRegion carWheelTexture,
                     AtlasRegion distCheckerTex, IGameEventListener listener) {
        super(world, name, carDef, carAtlas, carTexture, carShadowTexture, distCheckerTex);
        // Wheels and joints are built only when the definition asks for them; otherwise all four
        // wheel fields and both joint fields stay null.
        if ( carDef.car_has_wheels){
            carFrontRightWheel = new CarWheel(world, carDef, carDef.front_right_wheel_local_pos, carUserInfo, carBody.getCarBody(), carWheelTexture);
            carFrontLeftWheel = new CarWheel(world, carDef, carDef.front_left_wheel_local_pos, carUserInfo, carBody.getCarBody(), carWheelTexture);
            carRearRightWheel = new CarWheel(world, carDef, carDef.rear_right_wheel_local_pos, carUserInfo, carBody.getCarBody(), carWheelTexture);
            carRearLeftWheel = new CarWheel(world, carDef, carDef.rear_left_wheel_local_pos, carUserInfo, carBody.getCarBody(), carWheelTexture);

            RevoluteJointDef carFrontLeftWheelJoint = new RevoluteJointDef();
            // Anchors the joint at the wheel's own center, so the wheel pivots about that point
            // relative to the car body.
            carFrontLeftWheelJoint.initialize(carBody.getCarBody(), carFrontLeftWheel.getCarWheel(), carFrontLeftWheel.getCarWheel().getWorldCenter());
            carFrontLeftWheelJoint.enableMotor = true;
            // The motor lets update turn the wheel toward steeringAngle, and car_motor_torque caps
            // the torque it may apply.
            carFrontLeftWheelJoint.maxMotorTorque = carDef.car_motor_torque;
            carFrontLeftJoint = (RevoluteJoint) world.createJoint(carFrontLeftWheelJoint);

            RevoluteJointDef carFrontRightWheelJoint = new RevoluteJointDef();
            carFrontRightWheelJoint.initialize(carBody.getCarBody(), carFrontRightWheel.getCarWheel(), carFrontRightWheel.getCarWheel().getWorldCenter());
            carFrontRightWheelJoint.enableMotor = true;
            carFrontRightWheelJoint.maxMotorTorque = carDef.car_motor_torque;
            carFrontRightJoint = (RevoluteJoint) world.createJoint(carFrontRightWheelJoint);

            PrismaticJointDef carRearLeftWheelJoint = new PrismaticJointDef();
            carRearLeftWheelJoint.initialize(carBody.getCarBody(), carRearLeftWheel.getCarWheel(), carRearLeftWheel.getCarWheel().getWorldCenter(), new Vector2(1f, 0f));
            carRearLeftWheelJoint.enableLimit = true;
            // With the lower and upper limits equal, the wheel cannot slide along the (1, 0) axis
            // and is held at car_translation, so the rear wheel stays rigidly attached.
            carRearLeftWheelJoint.lowerTranslation = carRearLeftWheelJoint.upperTranslation = carDef.car_translation;
            world.createJoint(carRearLeftWheelJoint);

            PrismaticJointDef carRearRightWheelJoint = new PrismaticJointDef();
            carRearRightWheelJoint.initialize(carBody.getCarBody(), carRearRightWheel.getCarWheel(), carRearRightWheel.getCarWheel().getWorldCenter(), new Vector2(1f, 0f));
            carRearRightWheelJoint.enableLimit = true;
            carRearRightWheelJoint.lowerTranslation = carRearRightWheelJoint.upperTranslation = carDef.car_translation;
            world.createJoint(carRearRightWheelJoint);
        }
        this.listener = listener;
    }

    @Override
    protected void createCarBody(World world, String name, CarDef carDef, ObjectUserInfo carUserInfo,
                                 TextureAtlas carAtlas, AtlasRegion carTexture, AtlasRegion carShadowTexture, AtlasRegion distCheckerTex) {
        carBody = new PlayerCarBody(world, name, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
    }

    /**
     * Adds healthMultiplier to both maximum and current health, so it belongs before any damage is
     * taken. For example, with a maximum of 100 and a multiplier of 50, both become 150. It also
     * sets the threshold percentage that calculateDamage uses.
     */
    public void setHealthMultiplier(int healthMultiplier, int damageThreshold){
        initHealth += healthMultiplier;
        health += healthMultiplier;
        this.damageThresholdForAchiev = damageThreshold;
    }

    /**
     * Update car state and control wheels steering if needed
     */
    public void update(CarDef carDef) {

        super.update();

        // Removes sideways velocity from every wheel before drive is applied, so the car moves
        // along its wheels. All four wheels are used without null checks, so the car must have
        // been built with car_has_wheels.
        carFrontLeftWheel.killWheelOrthogonalVelocity();
        carFrontRightWheel.killWheelOrthogonalVelocity();
        carRearLeftWheel.killWheelOrthogonalVelocity();
        carRearRightWheel.killWheelOrthogonalVelocity();
        // Only the front wheels receive drive, so the car is front-wheel driven.
        carFrontLeftWheel.wheelDrive(engineSpeed);
        carFrontRightWheel.wheelDrive(engineSpeed);

        // Proportional steering: motor speed is the angle error times car_steer_speed, so the
        // joint slows as it nears the target. For example, a target of 0.5 rad, a joint at 0.3 rad
        // and a steer speed of 10 give a motor speed of 2, which falls to 0 once the target is
        // reached.
        mspeed = steeringAngle - carFrontLeftJoint.getJointAngle();
        carFrontLeftJoint.setMotorSpeed(mspeed*carDef.car_steer_speed);

        mspeed = steeringAngle - carFrontRightJoint.getJointAngle();
        carFrontRightJoint.setMotorSpeed(mspeed * carDef.car_steer_speed);

    }

    @Override
    public void present(SpriteBatch batch, CarDef carDef){
        // Only the front wheels are drawn here, before the base class draws the rest of the car.
        carFrontLeftWheel.present(batch, carDef);
        carFrontRightWheel.present(batch, carDef);
        super.present(batch, carDef);
    }

    /**
     * An impulse of -1 or below means there is no new hit. Float.MAX_VALUE signals an accident and
     * leaves health untouched. Otherwise health drops by the truncated impulse. If that impulse is
     * at least the remaining health and at least the threshold share of initHealth, immediate
     * damage is reported. For example, with initHealth 100, threshold 30 and health 40, an impulse
     * of 45 gives immediate damage, while an impulse of 25 leaves health at 15 and clears the
     * impulse.
     */
    public void calculateDamage(){

        float lastImpulse = carUserInfo.getCollisionImpulse();
        if (lastImpulse > -1) {
            if ( lastImpulse == Float.MAX_VALUE ) {
                listener.accident();
            } else if ( ((int)lastImpulse >= health) && ((int)lastImpulse >= ((initHealth*damageThresholdForAchiev)/100f))){
                health -= (int)lastImpulse;
                listener.damageImmediate();
            } else {
                health -= (int)lastImpulse;
                // Health reaching zero through ordinary hits reports damage instead of immediate
                // damage.
                if ( health <= 0 ) {
                    listener.damage();
                } else {
                    // Resetting the impulse to -1 keeps the same hit from counting again on the
                    // next call; in every other branch the stored impulse is left as it is.
                    carUserInfo.setCollisionImpulse(-1f);
                }
            }
        }
    }

    @Override
    public void setCarAwake() {
        super.setCarAwake();

        carFrontLeftWheel.awake();
        carFrontRightWheel.awake();
        carRearLeftWheel.awake();
        carRearRightWheel.awake();
    }

    @Override
    public void dispose() {
        // Each wheel is nulled after disposal, so a repeated dispose call skips wheels that are
        // already released.
        if ( carFrontLeftWheel != null ) {
            carFrontLeftWheel.dispose();
            carFrontLeftWheel = null;
        }
        if ( carFrontRightWheel != null ) {
            carFrontRightWheel.dispose();
            carFrontRightWheel = null;
        }
        if ( carRearLeftWheel != null ) {
            carRearLeftWheel.dispose();
            carRearLeftWheel = null;
        }
        if ( carRearRightWheel != null ) {
            carRearRightWheel.dispose();
            carRearRightWheel = null;
        }
        listener = null;
    }

    public void setEngineSpeed(float engineSpeed) {
        this.engineSpeed = engineSpeed;
    }

    public void setSteeringAngle(float steeringAngle) {
        this.steeringAngle = steeringAngle;
    }

    public void setDamping(float damping) {
        // Changes damping on the live body, replacing the car_linear_damping value set when the
        // body was created.
        carBody.getCarBody().setLinearDamping(damping);
    }

    public Vector2 getFrontLeftWheelCenterPosition(){
        return carFrontLeftWheel.getWheelCenterPosition();
    }

    public Vector2 getFrontRightWheelCenterPosition(){
        return carFrontRightWheel.getWheelCenterPosition();
    }

    public Vector2 getRearLeftWheelCenterPosition(){
        return carRearLeftWheel.getWheelCenterPosition();
    }

    public Vector2 getRearRightWheelCenterPosition(){
        return carRearRightWheel.getWheelCenterPosition();
    }

    public float getDamping() {
        return carBody.getCarBody().getLinearDamping();
    }

    public int getCarHealth() {
        return health;
    }

    @Override
    public Vector2 getCameraCenter(CarDef carDef){
        // World position of the midpoint of the car's top edge, taken as the body-local point
        // (half the width, full height).
        return carBody.getCarBody().getWorldPoint(new Vector2(carDef.car_width / 2f, carDef.car_height));
    }

    public Vector2 getCarLeftTopCorner(CarDef carDef, float offsetX, float offsetY){
        // Each corner is a body-local point turned into world coordinates; the offsets shift it in
        // the car's own frame, so they rotate together with the car.
        return carBody.getCarBody().getWorldPoint(new Vector2(0 + offsetX, carDef.car_height + offsetY));
    }

    public Vector2 getCarRightTopCorner(CarDef carDef, float offsetX, float offsetY){
        return carBody.getCarBody().getWorldPoint(new Vector2(carDef.car_width + offsetX, carDef.car_height + offsetY));
    }

    public Vector2 getCarLeftBottomCorner(CarDef carDef, float offsetX, float offsetY){
        return carBody.getCarBody().getWorldPoint(new Vector2(0 + offsetX, 0 + offsetY));
    }

    public Vector2 getCarRightBottomCorner(CarDef carDef, float offsetX, float offsetY){
        return carBody.getCarBody().getWorldPoint(new Vector2(carDef.car_width + offsetX, 0 + offsetY));
    }

    /**
     * Exposes the steering joint, which is null for a car built without wheels.
     */
    public RevoluteJoint getCarFrontLeftJoint(){
        return carFrontLeftJoint;
    }

    public RevoluteJoint getCarFrontRightJoint(){
        return carFrontRightJoint;
    }

    public Body getRearRightWheelBody() { return carRearRightWheel.getCarWheel(); }

    public Body getRearLeftWheelBody() { return carRearLeftWheel.getCarWheel(); }

    public Body getFrontRightWheelBody() { return carFrontRightWheel.getCarWheel(); }

    public Body getFrontLeftWheelBody() { return carFrontLeftWheel.getCarWheel(); }
}
