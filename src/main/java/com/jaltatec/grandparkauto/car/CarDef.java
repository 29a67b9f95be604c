/*
 * Holds the public settings for one car: image and fixture names, body and wheel sizes, wheel
 * anchor points, drive and steering values, and Box2D material and damping values. The constructor
 * sets every float to zero except the steering limit. It sets every string to empty, gives each
 * vector its own new Vector2 at the origin, and marks the car as having wheels. Callers then fill
 * in the fields they need. dispose clears only the vector references.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class CarDef {
	// Car Body Properties
	public String car_fix, car_fix_img, car_tex, car_img, car_wheel_img,
			car_shadow_img;
	public float car_width, car_height;
	public float car_round_offset, car_size_offset;
	public Vector2 car_pos;
	public float car_angle;
	public boolean car_has_wheels;
	// Wheel Properties
	public float car_wheel_width, car_wheel_height;
	public float car_wheel_offsetX, car_wheel_offsetY;
	public float car_shadow_offsetX, car_shadow_offsetY;
	/**
	 * Each of the four anchor points starts as a separate Vector2, so changing one in place never
	 * moves another.
	 */
	public Vector2 front_left_wheel_local_pos, front_right_wheel_local_pos,
			rear_left_wheel_local_pos, rear_right_wheel_local_pos;
	// Car Velocity and position
	public float car_velocity, car_horse_powers, car_horse_powers_coef,
			car_motor_torque, car_steer_speed, car_max_steer_angle, car_translation;
	// Physical Properties
	public float car_density, car_friction, car_restitution, car_linear_damping,
			car_big_linear_damping, car_angular_damping, damage_coef;

	public CarDef() {
		// Car Body Properties
		car_fix = "";
		car_fix_img = "";
		car_tex = "";
		car_img = "";
		car_wheel_img = "";
		car_shadow_img = "";
		car_width = 0.0f;
		car_height = 0.0f;
		car_round_offset = 0.0f;
		car_size_offset = 0.0f;
		car_pos = new Vector2(0.0f, 0.0f);
		car_angle = 0.0f;
		car_has_wheels = true;
		// Wheel Properties
		car_wheel_width = 0.0f;
		car_wheel_height = 0.0f;
		car_wheel_offsetX = 0.0f;
		car_wheel_offsetY = 0.0f;
		car_shadow_offsetX = 0.0f;
		car_shadow_offsetY = 0.0f;
		front_left_wheel_local_pos = new Vector2(0.0f, 0.0f);
		front_right_wheel_local_pos = new Vector2(0.0f, 0.0f);
		rear_left_wheel_local_pos = new Vector2(0.0f, 0.0f);
		rear_right_wheel_local_pos = new Vector2(0.0f, 0.0f);
		// Car Velocity and position
		car_velocity = 0.0f;
		car_horse_powers = 0.0f;
		car_horse_powers_coef = 0.0f;
		car_motor_torque = 0.0f;
		car_steer_speed = 0.0f;
		// The default steering limit is pi/6 radians (30 degrees), the only float field that does
		// not start at zero.
		car_max_steer_angle = MathUtils.PI / 6.0f;;
		car_translation = 0.0f;
		// Physical Properties
		car_density = 0.0f;
		car_friction = 0.0f;
		car_restitution = 0.0f;
		car_linear_damping = 0.0f;
		car_big_linear_damping = 0.0f;
		car_angular_damping = 0.0f;
		damage_coef = 0.0f;
	}

	/**
	 * The string, float and boolean fields keep their values, but the five vectors become null, so
	 * a disposed CarDef must not be handed to code that reads positions.
	 */
	public void dispose() {
		car_pos = null;
		front_left_wheel_local_pos = null;
		front_right_wheel_local_pos = null;
		rear_left_wheel_local_pos = null;
		rear_right_wheel_local_pos = null;
	}
}
