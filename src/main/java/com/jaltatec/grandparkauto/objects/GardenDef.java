/*
 * Holds the garden-edge settings read by the Garden constructor.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class GardenDef {
	public String garden_fix = "";
	public String garden_fix_img = "";
	public float garden_width = 0;
	public float garden_height = 0;
	public Vector2 garden_pos = new Vector2(0,0);
	public float garden_friction = 10;
	public float garden_restitution = 0;
	/**
	 * When false, Garden gives the edge fixtures group index -1.
	 */
	public boolean shouldCollide = true;
	
	public void dispose(){
		garden_pos = null;
	}
}
