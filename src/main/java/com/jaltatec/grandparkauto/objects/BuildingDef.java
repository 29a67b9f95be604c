package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class BuildingDef {
	public String building_fix = "";
	public String building_fix_img = "";
	public String building_tex = "";
	public String building_img = "";
	public float building_width = 0;
	public float building_height = 0;
	public Vector2 building_pos = new Vector2(0,0);
	public float building_friction = 10;
	public float building_restitution = 0;
	/**
	 * After this, building_pos is null, so building a Building from this def throws.
	 */
	public void dispose(){
		building_pos = null;
		
	}
}
