/*
 * Holds the cone settings read by the Cone constructor and by update, each with a default.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class ConeDef {
	public String cone_fix = "";
	public String cone_fix_img = "";
	public String cone_tex = "";
	public String cone_img = "";
	public String cone_shadow_img = "";
	public float cone_width = 0;
	public float cone_height = 0;
	public float cone_shadow_width = 0;
	public float cone_shadow_height = 0;
	public Vector2 cone_pos = new Vector2(0,0);
	/**
	 * This value is in radians, because Cone passes it to the BodyDef without converting it.
	 */
	public float cone_angle = 0;
	public float cone_density = 1;
	public float cone_friction = 1;
	public float cone_restitution = 0;
	public float cone_linear_damping = 10;
	public float cone_angular_damping = 10;
	
	/**
	 * Only the position vector is cleared; the strings and numbers are left as they are.
	 */
	public void dispose(){
		cone_pos = null;
	}
}
