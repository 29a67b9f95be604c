package com.jaltatec.grandparkauto.gamescreen;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.jaltatec.grandparkauto.car.CarDef;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.route.Marker;
import com.jaltatec.grandparkauto.utils.GameUtils;

/**
 * Static helpers that apply CarDef power, damping and steering to the player car.
 */
public class PlayerCarController {

    // engine power drops with damage, down to half at zero health
    private static float decreaseCarPower(PlayerCar car, float power) {
        // Power falls linearly with damage. Health 100 gives full power, health 40 gives 0.3
        // damage and 70% power, and health 0 gives half power.
        float damage = (100 - car.getCarHealth())/200f;
        return power * (1 - damage);
    }

    /**
     * Start player car moving, full gas
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */
    public static void carGas(PlayerCar car, CarDef playerCarDef) {
        car.setCarAwake();
        car.setEngineSpeed(decreaseCarPower(car,playerCarDef.car_horse_powers));
        car.setDamping(playerCarDef.car_linear_damping);
    }

    /**
     * Start brake player car, car_horse_powers/coef
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */


    public static void carBrake(PlayerCar car, CarDef playerCarDef) {
        car.setCarAwake();
        // Reverse force is horse powers divided by car_horse_powers_coef, reduced for damage, then
        // negated.
        car.setEngineSpeed(-decreaseCarPower(car,(playerCarDef.car_horse_powers/playerCarDef.car_horse_powers_coef)));
        car.setDamping(playerCarDef.car_big_linear_damping);
    }

    

    /**
     * Add gas to player car without changing damping
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */
    public static void carAddGas(PlayerCar car, CarDef playerCarDef) {
        // The Add variants leave damping as it is, so changing pedals mid-drive does not reset
        // drag.
        car.setCarAwake();
        car.setEngineSpeed(decreaseCarPower(car,playerCarDef.car_horse_powers));
    }

    /**
     * Add brake to player car without changing damping
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */
    public static void carAddBrake(PlayerCar car, CarDef playerCarDef) {
        car.setCarAwake();
        car.setEngineSpeed(-decreaseCarPower(car,(playerCarDef.car_horse_powers/playerCarDef.car_horse_powers_coef)));
    }

    /**
     * Stop player car
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */
    public static void carStop(PlayerCar car, CarDef playerCarDef) {
        car.setEngineSpeed(0.0f);
        car.setDamping(playerCarDef.car_big_linear_damping);
    }

    /**
     * Stop gas player car
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */
    public static void carStopGas(PlayerCar car, CarDef playerCarDef, int pointerBrake) {
        // -1 means the brake pointer is not held. Only then is big damping applied; otherwise the
        // damping stays as set.
        car.setEngineSpeed(0.0f);
        if (pointerBrake == -1)
            car.setDamping(playerCarDef.car_big_linear_damping);
    }

    /**
     * Stop brake player car
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */
    public static void carStopBrake(PlayerCar car, CarDef playerCarDef, int pointerGas) {
        // Same rule as carStopGas, checking the gas pointer instead.
        car.setEngineSpeed(0.0f);
        if (pointerGas == -1)
            car.setDamping(playerCarDef.car_big_linear_damping);
    }

    /**
     * Player car rotation to left
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */
    public static void carSteerLeft(PlayerCar car, CarDef playerCarDef) {
        car.setCarAwake();
        // Unlike carAddSteer, the max steer angle is passed as is, with no degree conversion.
        car.setSteeringAngle(playerCarDef.car_max_steer_angle);

    }

    /**
     * Player car rotation to right
     * @param car - PlayerCar
     * @param playerCarDef - CarDef
     */
    public static void carSteerRight(PlayerCar car, CarDef playerCarDef) {
        car.setCarAwake();
        car.setSteeringAngle(-playerCarDef.car_max_steer_angle);
    }

    /**
     * Player car rotation
     * @param car - PlayerCar
     * @param angle - steering angle in degrees
     */
    public static void carAddSteer(PlayerCar car, float angle) {
        car.setCarAwake();
        // Degrees to radians, so 30 degrees becomes about 0.5236.
        car.setSteeringAngle(angle * GameUtils.DEGTORAD);
    }

    /**
     * Stop rotation of the player car
     * @param car - PlayerCar
     */
    public static void carStopSteer(PlayerCar car) {
        car.setSteeringAngle(0.0f);
    }

    /**
     * Intersection checker: car and marker
     * @param car - PlayerCar
     * @param marker - Marker
     * @return boolean
     */
    public static boolean carIsOnMarker(PlayerCar car, Marker marker) {
        Rectangle r1 = car.getCarSprite().getBoundingRectangle();
        Rectangle r2 = marker.getMarkerSprite().getBoundingRectangle();
        return Intersector.overlaps(r1, r2);
    }
}
