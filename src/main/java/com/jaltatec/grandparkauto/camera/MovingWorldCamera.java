/*
 * Camera that rides a physics car along a path, used for the fly-over before a level. The
 * constructor starts at the first path point with minimum zoom. It builds a driving definition
 * from the given car's definition, places the car at the path start and runs one update. Each
 * update advances the car and centers the clamped camera on it, returning whether the car has
 * stopped. zoomOutAnimation then widens the view until it reaches maximum zoom.
 */
package com.jaltatec.grandparkauto.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.camerapath.Path;
import com.jaltatec.grandparkauto.car.CameraCar;
import com.jaltatec.grandparkauto.car.CarDef;
import com.jaltatec.grandparkauto.car.ComplexCameraCar;
import com.jaltatec.grandparkauto.objects.ParkingDef;

public class MovingWorldCamera extends WorldCamera {

    private ComplexCameraCar car;

    private boolean isStopped;

    /**
     * Zoom added on each zoomOutAnimation call, whatever the frame time. For example, a zoom range
     * of 0.5 takes 200 calls.
     */
    private static final float DELTA_ZOOM_ANIM = 0.0025f;
    /**
     * The car's speed while it drives the path.
     */
    private static final float CAM_SPEED_ANIM = 10f;

    public MovingWorldCamera(float width, float height, ParkingDef parkingDef, Path camPath,
                             World gameWorld, String carName, CarDef cCarDef,
                             TextureAtlas.AtlasRegion carTexture, TextureAtlas.AtlasRegion carShadowTexture,
                             TextureAtlas.AtlasRegion distCheckerTex) {
        // The camera starts at the first path point so the first frame is already placed there.
        super(width, height, camPath.getPathPoint(0).getPos().x, camPath.getPathPoint(0).getPos().y, false);
        setZoom(WorldCamera.getMinZoom());

        CarDef carDef = createMovingCarDef(cCarDef, camPath);
        car = new ComplexCameraCar(carDef, new CameraCar(gameWorld, carName, carDef, null, carTexture,
                carShadowTexture, distCheckerTex), camPath);

        car.getCar().setCarPosition(car.getPath().getPathPoint(0).getPos());

        // Runs one step right away so the camera is clamped and centered on the car before the
        // first frame.
        update(Gdx.graphics.getDeltaTime(), parkingDef);
    }

    /**
     * Returns the car's stop flag from this step. The camera follows the car's camera center,
     * clamped to the parking area.
     */
    public boolean update(float deltaT, ParkingDef parkingDef) {
        isStopped = car.getCar().update(deltaT, car.getCarDef(), car.getPath());

        super.update(car.getCar().getCameraCenter(car.getCarDef()), parkingDef);

        return isStopped;
    }

    /**
     * Returns true once zoom reaches the maximum. At that point the zoom is set exactly to the
     * maximum rather than stepped past it, and the clamp runs again each call for the new zoom.
     */
    public boolean zoomOutAnimation (float deltaT, ParkingDef parkingDef) {
        boolean isAnimationStopped = false;

        if (gameCamera.zoom + DELTA_ZOOM_ANIM <= getMaxZoom()) {
            gameCamera.zoom += DELTA_ZOOM_ANIM;
            super.update(car.getCar().getCameraCenter(car.getCarDef()), parkingDef);
            isAnimationStopped = false;
        } else {
            gameCamera.zoom = getMaxZoom();
            super.update(car.getCar().getCameraCenter(car.getCarDef()), parkingDef);
            isAnimationStopped = true;
        }

        return isAnimationStopped;
    }

    /**
     * Copies the size, image, wheel and physics settings from the source definition into a new
     * one. Only the speed and start position are replaced.
     */
    private CarDef createMovingCarDef(CarDef cCarDef, Path path) {
        CarDef carDef = new CarDef();

        carDef.car_fix = cCarDef.car_fix;
        carDef.car_fix_img = cCarDef.car_fix_img;
        carDef.car_tex = cCarDef.car_tex;
        carDef.car_img = cCarDef.car_img;
        carDef.car_wheel_img = cCarDef.car_wheel_img;
        carDef.car_shadow_img = cCarDef.car_shadow_img;
        carDef.car_width = cCarDef.car_width;
        carDef.car_height = cCarDef.car_height;
        carDef.car_round_offset = cCarDef.car_round_offset;
        carDef.car_size_offset = cCarDef.car_size_offset;
        carDef.car_wheel_width = cCarDef.car_wheel_width;
        carDef.car_wheel_height = cCarDef.car_wheel_height;
        carDef.car_wheel_offsetX = cCarDef.car_wheel_offsetX;
        carDef.car_wheel_offsetY = cCarDef.car_wheel_offsetY;
        carDef.car_shadow_offsetX = cCarDef.car_shadow_offsetX;
        carDef.car_shadow_offsetY = cCarDef.car_shadow_offsetY;
        carDef.car_angle = cCarDef.car_angle;

        carDef.car_pos = path.getPathPoint(0).getPos();

        // Wheel positions in the car's own frame. Left wheels sit at wheelWidth*offsetX and right
        // wheels at width minus that; rear wheels sit at wheelHeight*offsetY and front wheels at
        // height minus that. For width 2, wheel width 0.4 and offsetX 1, the x values are 0.4 and
        // 1.6.
        carDef.front_left_wheel_local_pos.x = carDef.car_wheel_width
                * carDef.car_wheel_offsetX;
        carDef.front_left_wheel_local_pos.y = carDef.car_height
                - carDef.car_wheel_height * carDef.car_wheel_offsetY;

        carDef.front_right_wheel_local_pos.x = carDef.car_width
                - carDef.car_wheel_width * carDef.car_wheel_offsetX;
        carDef.front_right_wheel_local_pos.y = carDef.car_height
                - carDef.car_wheel_height * carDef.car_wheel_offsetY;

        carDef.rear_left_wheel_local_pos.x = carDef.car_wheel_width
                * carDef.car_wheel_offsetX;
        carDef.rear_left_wheel_local_pos.y = carDef.car_wheel_height
                * carDef.car_wheel_offsetY;

        carDef.rear_right_wheel_local_pos.x = carDef.car_width
                - carDef.car_wheel_width * carDef.car_wheel_offsetX;
        carDef.rear_right_wheel_local_pos.y = carDef.car_wheel_height
                * carDef.car_wheel_offsetY;

        carDef.car_has_wheels = cCarDef.car_has_wheels;
        carDef.car_velocity = CAM_SPEED_ANIM;
        carDef.car_horse_powers = cCarDef.car_horse_powers;
        carDef.car_horse_powers_coef = cCarDef.car_horse_powers_coef;
        carDef.car_motor_torque = cCarDef.car_motor_torque;
        carDef.car_steer_speed = cCarDef.car_steer_speed;
        carDef.car_density = cCarDef.car_density;
        carDef.car_linear_damping = cCarDef.car_linear_damping;
        carDef.car_big_linear_damping = cCarDef.car_big_linear_damping;
        carDef.car_angular_damping = cCarDef.car_angular_damping;
        carDef.car_friction = cCarDef.car_friction;
        carDef.car_restitution = cCarDef.car_restitution;
        carDef.damage_coef = cCarDef.damage_coef;

        return carDef;
    }

    public CameraCar getCameraCar() {
        return car.getCar();
    }

    /**
     * Removes the car's body from the Box2D world. dispose does not call this.
     */
    public void removeCameraCar(World gameWorld) {
        gameWorld.destroyBody(car.getCar().getCarBody());
    }

    /**
     * Releases the car before the base class drops the camera.
     */
    @Override
    public void dispose() {
        if (car != null) {
            car.dispose();
            car = null;
        }
        super.dispose();
    }
}
