package com.jaltatec.grandparkauto.gamescreen;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.car.CarDef;
import com.jaltatec.grandparkauto.car.MovingCar;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.route.Marker;
import com.jaltatec.grandparkauto.utils.GameUtils;

/**
 * Static helpers that drive AI cars from CarDef values. Each call sets engine speed and damping
 * and, for MovingCar, the car state.
 */
public class MovingCarController {

    /**
     * Start moving car
     * @param car - MovingCar
     * @param mcd - CarDef
     * @param dir - direction of movement: true gives positive engine speed, false negative
     */
    public static void movingCarGas(MovingCar car, CarDef mcd, boolean dir) {
        // Wake the body first so the new engine speed takes effect on a sleeping car.
        car.setCarAwake();
        if (dir)
            car.setEngineSpeed(mcd.car_horse_powers);
        else
            car.setEngineSpeed(-mcd.car_horse_powers);
        car.setDamping(mcd.car_linear_damping);
        car.setState(GameUtils.carState.CAR_MOVING);
    }

    /**
     * Stop moving car
     * @param car - MovingCar
     * @param mcd - CarDef
     */
    public static void movingCarStop(MovingCar car, CarDef mcd) {
        // Ordinary stop brakes with three times the big damping. The extreme stop uses five times.
        car.setDamping(mcd.car_big_linear_damping * 3.0f);
        car.setEngineSpeed(0.0f);
        car.setState(GameUtils.carState.CAR_STOP);
    }

    /**
     * Strong stop of moving car
     * @param car - MovingCar
     * @param mcd - CarDef
     */
    public static void movingCarExtremeStop(MovingCar car, CarDef mcd) {
        // The extreme stop also marks the car closed before it brakes.
        car.setCarClosed(true);
        car.setDamping(mcd.car_big_linear_damping * 5.0f);
        car.setEngineSpeed(0.0f);
        car.setState(GameUtils.carState.CAR_EXTREME_STOP);
    }

    /**
     * Moving car rotation
     * @param movingCar - MovingCar
     * @param mcd - CarDef
     */
    public static void movingCarSteer(MovingCar movingCar, CarDef mcd) {
        float newSteerAngle = movingCar.getNewSteerAngle();
        float lastSteerAngle = movingCar.getLastSteeringAngle();
        boolean steerDir = movingCar.getRotDir();

        // -1 means no turn is pending: steering is zeroed and nothing else changes.
        if (newSteerAngle == -1) {
            movingCarStopSteer(movingCar);
            return;
        }

        //current car angle
        float curSteerAngle = movingCar.getCarAngle();

        // angles are compared in degrees
        if (steerDir) {
            // Keep steering left while the car angle, in degrees, is below the target (last + new)
            // minus the max steer angle. With last 90, new 90 and a max of 0.5 rad (about 28.6°),
            // it steers while the angle is under 151.4°. Once reached, both angles reset to -1, so
            // later calls stop at the -1 check.
            if (curSteerAngle * GameUtils.RADTODEG < (lastSteerAngle + newSteerAngle) - mcd.car_max_steer_angle * GameUtils.RADTODEG)
                movingCarSteerLeft(movingCar, mcd);
            else {
                movingCarStopSteer(movingCar);
                movingCar.setNewSteerAngle(-1);
                movingCar.setLastSteeringAngle(-1);
            }
        } else {
            // Mirror of the left case: keep steering right while the car angle is above the target
            // plus the max steer angle.
            if (curSteerAngle * GameUtils.RADTODEG > (lastSteerAngle + newSteerAngle) + mcd.car_max_steer_angle * GameUtils.RADTODEG)
                movingCarSteerRight(movingCar, mcd);
            else {
                movingCarStopSteer(movingCar);
                movingCar.setNewSteerAngle(-1);
                movingCar.setLastSteeringAngle(-1);
            }
        }
    }

    /**
     * Turn to left
     * @param car - MovingCar
     * @param mcd - CarDef
     */
    private static void movingCarSteerLeft(MovingCar car, CarDef mcd) {
        // A positive angle turns left and a negative one turns right, as in PlayerCarController.
        car.setSteeringAngle(mcd.car_max_steer_angle);
    }

    /**
     * Turn to right
     * @param car - MovingCar
     * @param mcd - CarDef
     */
    private static void movingCarSteerRight(MovingCar car, CarDef mcd) {
        car.setSteeringAngle(-mcd.car_max_steer_angle);
    }

    /**
     * Stop moving car rotation
     * @param car - MovingCar
     */
    private static void movingCarStopSteer(MovingCar car) {
        car.setSteeringAngle(0.0f);
    }

    /**
     * Cars distance checker
     * @param player - PlayerCar
     * @param car - MovingCar
     * @return boolean - true if the player car overlaps the distance sprite of the moving car
     */
    public static boolean carsAreClose(PlayerCar player, MovingCar car) {
        // Sprite bounding rectangles are axis-aligned, so a rotated sprite's box is larger than
        // the sprite and can report closeness early.
        Rectangle r1 = player.getCarSprite().getBoundingRectangle();
        Rectangle r2 = car.getDistSprite().getBoundingRectangle();
        return Intersector.overlaps(r1, r2);
    }

    /**
     * CarDistance checker
     * @param r - Rectangle
     * @param player - PlayerCar
     * @return boolean
     */
    public static boolean carsAreClose(Rectangle r, PlayerCar player) {
        Rectangle r1 = player.getCarSprite().getBoundingRectangle();
        return Intersector.overlaps(r, r1);
    }

    /**
     * Intersection checker: car and marker
     * @param car MovingCar
     * @param marker Marker
     * @return boolean
     */
    public static boolean carIsOnMarker(MovingCar car, Marker marker) {
        Rectangle r1 = car.getCarSprite().getBoundingRectangle();
        Rectangle r2 = marker.getMarkerSprite().getBoundingRectangle();
        return Intersector.overlaps(r1, r2);
    }

    /**
     * Car visibility checker
     * @param car MovingCar
     * @param worldCamera - WorldCamera
     * @return boolean
     */
    public static boolean camSeesCar(MovingCar car, WorldCamera worldCamera) {
        // The visible area is the viewport scaled by zoom and centred on the camera. A viewport of
        // 800x480 at zoom 2 gives a 1600x960 rectangle starting at (x-800, y-480).
        Vector2 camPos = new Vector2(worldCamera.getGameCamera().position.x, worldCamera.getGameCamera().position.y);
        float camViewportW = worldCamera.getGameCamera().viewportWidth * worldCamera.getGameCamera().zoom;
        float camViewportH = worldCamera.getGameCamera().viewportHeight * worldCamera.getGameCamera().zoom;

        Rectangle r1 = new Rectangle();
        r1.setX(camPos.x - camViewportW / 2);
        r1.setY(camPos.y - camViewportH / 2);
        r1.setWidth(camViewportW);
        r1.setHeight(camViewportH);
        Rectangle r2 = car.getCarSprite().getBoundingRectangle();

        return Intersector.overlaps(r1, r2);
    }
}
