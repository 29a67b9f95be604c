/*
 * Holds the hatch settings read by the Hatch constructor; width and height scale both the fixtures
 * and the sprite.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class HatchDef {
	public String hatch_fix = "";
	public String hatch_fix_img = "";
	public String hatch_tex = "";
	public String hatch_img = "";
	public float hatch_width = 0;
	public float hatch_height = 0;
	public Vector2 hatch_pos = new Vector2(0,0);
	public float hatch_friction = 10;
	public float hatch_restitution = 0;
	/**
	 * Only the position vector is cleared.
	 */
	public void dispose(){
		hatch_pos = null;
		
	}
}
