/*
 * One camera-path waypoint: an id, a position held in its own Vector2, an angle and a delay.
 * getPos returns that vector itself, not a copy.
 */
package com.jaltatec.grandparkauto.camerapath;

import com.badlogic.gdx.math.Vector2;

public class PathPoint {
	private int id;
	private Vector2 pos;
	private float angle;
	private float delay;
	
	public PathPoint(int cId, float pX, float pY, float angl, float dly) {
		id = cId;
		pos = new Vector2(pX, pY);
		angle = angl;
		delay = dly;
	}
	
	public int getId() {
		return id;
	}
	
	public Vector2 getPos() {
		return pos;
	}
	
	public float getAngle() {
		return angle;
	}
	
	public float getDelay() {
		return delay;
	}
}
