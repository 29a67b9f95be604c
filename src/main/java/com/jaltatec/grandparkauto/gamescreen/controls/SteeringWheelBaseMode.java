/*
 * Base for steering control layouts: subclasses place widgets in update, draw them in present and
 * map touches in whoClicked, which defaults to STOP. A subclass constructor must assign klaxon,
 * because dispose and getKlaxon use it.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils;

public abstract class SteeringWheelBaseMode {
	protected Klaxon klaxon;
	
	abstract public void update(float camX, float camY, float viewportWidth, float viewportHeight);
	abstract public void present(SpriteBatch batch, GameUtils.carSteering c, int left, int right, int beep);
	public GameUtils.carSteering whoClicked(float x, float y) { return GameUtils.carSteering.STOP; }
	
	public void dispose() {
		klaxon.dispose();
	}
	
	public Klaxon getKlaxon() {
		return klaxon;
	}
	
	abstract public Vector2 getTipPosition();
}
