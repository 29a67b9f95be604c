/*
 * Holds the lantern sprite's corner position and size, read by the Lantern constructor.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class LanternDef {
	public String lantern_tex = "";
	public String lantern_img = "";
	public float lantern_width = 0;
	public float lantern_height = 0;
	public Vector2 lantern_pos = new Vector2(0,0);
	
	public void dispose(){
		lantern_pos = null;
	}
}
