/*
 * Holds the light sprite's corner position and size, read by the Light constructor.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class LightDef {
	public String light_tex = "";
	public float light_width = 0;
	public float light_height = 0;
	public Vector2 light_pos = new Vector2(0,0);
	
	public void dispose(){
		light_pos = null;
	}
}
