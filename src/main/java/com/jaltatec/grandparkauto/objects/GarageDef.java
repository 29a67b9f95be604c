/*
 * Holds the garage settings used by Garage. garage_mode has no default and is null until it is
 * set. The Garage constructor calls equals on it, so it must be assigned before a Garage is built.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class GarageDef {
	public String garage_fix = "";
	public String garage_fix_img = "";
	public String garage_tex = "";
	public float garage_width = 0;
	public float garage_height = 0;
	public Vector2 garage_pos = new Vector2(0,0);
	public Vector2 garage_center_pos = new Vector2(0,0);
	/**
	 * Given in degrees; Garage converts it to radians only for the body.
	 */
	public float garage_angle = 0;
	/**
	 * This value and garage_center_pos are used only by checkCanOpen's distance check, not by the
	 * body.
	 */
	public float garage_radius = 0;
	public float garage_friction = 10;
	
	public GameUtils.garageMode garage_mode;
	public float garage_restitution = 0;
	
	public void dispose(){
		garage_pos = null;
		garage_center_pos = null;
		garage_mode = null;
	}
}
