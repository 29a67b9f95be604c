/*
 * Turns the camera held by BaseCamera into a world-unit view with a stepped zoom animation,
 * incremental rotation and world-to-screen projection. Both constructors divide pixel sizes by
 * PIXELS_PER_METER before handing them up. startZoom only arms the animation; each later update
 * call moves the zoom one DELTA_ZOOM2 step toward MIN_ZOOM or MAX_ZOOM before the base update
 * runs, and clears the flag at the bound. A static helper shrinks a screen-shaped viewport until
 * it fits inside a level's dimensions.
 */
package com.jaltatec.grandparkauto.camera;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jaltatec.grandparkauto.objects.ParkingDef;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class WorldCamera extends BaseCamera {
	
	public enum zoomMode {
		ZOOM_IN,
		ZOOM_OUT
	}
	
	private static final float DELTA_ZOOM  = 0.24f;
	private static final float DELTA_ZOOM2 = 0.01f;
	
	private static final float MAX_ZOOM = 1.0f;
	private static float MIN_ZOOM = 0.76f;

	private float cZoom;
	
	private boolean isZooming = false;
	private zoomMode mode;
	
	private float camAngle = 0;
	
	// Temporary vector
	private Vector3 temp = new Vector3(0, 0, 0);
	
	
	public WorldCamera(float width, float height,
						float cX, float cY, boolean isLabLevel){
		super(width / GameUtils.PIXELS_PER_METER, height / GameUtils.PIXELS_PER_METER, cX, cY, isLabLevel);
	}
	
	
	/**
	 * Starts centred at x 0 and at half the parking height.
	 */
	public WorldCamera(float width, float height, ParkingDef parkingDef, boolean isLabLevel){
		super(width / GameUtils.PIXELS_PER_METER, height / GameUtils.PIXELS_PER_METER,
				0, (parkingDef.parking_height / 2), isLabLevel);
	}
	
	
	/**
	 * Out-of-range values are ignored, not clamped: 0.5 or 1.2 leave the zoom as it was.
	 */
	public void setZoom(float cZoom){
		if( (cZoom < MIN_ZOOM) || (cZoom > MAX_ZOOM) ) return;		
		gameCamera.zoom = cZoom;
	}
	
	
	@Override
	public void update(Vector2 camPos, ParkingDef parkingDef) {
		// Zoom is stepped before the base update so this frame already uses the new value.
		if (isZooming) zoom();
		super.update(camPos, parkingDef);
	}
	
	
	/**
	 * The step is fixed per call and does not depend on frame time: going from 1.0 to 0.76 at 0.01
	 * per call takes about 24 update calls.
	 */
	public void startZoom(zoomMode mode){
		isZooming = true;
		this.mode = mode;
	}
	
	
	private void zoom(){
		switch (mode) {
		case ZOOM_IN:
			zoomIn();
			break;
		case ZOOM_OUT:
			zoomOut();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Reads the live zoom each step, so a setZoom call in between is picked up; reaching or
	 * passing MIN_ZOOM clamps to it and ends the animation.
	 */
	private void zoomIn(){
		cZoom = gameCamera.zoom;
		cZoom -= DELTA_ZOOM2;
		if (cZoom <= MIN_ZOOM) {
			cZoom = MIN_ZOOM;
			isZooming = false;
		}
		gameCamera.zoom = cZoom;
	}
	
	
	private void zoomOut(){
		cZoom = gameCamera.zoom;
		cZoom += DELTA_ZOOM2;
		if (cZoom >= MAX_ZOOM) {
			cZoom = MAX_ZOOM;
			isZooming = false;
		}
		gameCamera.zoom = cZoom;
	}
	
	
	public float getZoom(){
		return gameCamera.zoom;
	}
	
	
	public static float getMaxZoom(){
		return MAX_ZOOM;
	}
	
	public static float getMinZoom(){
		return MIN_ZOOM;
	}
	
	
	public boolean isMaxZoom(){
		return (gameCamera.zoom >= MAX_ZOOM);
	}
	
	
	public boolean isMinZoom(){
		return (gameCamera.zoom <= MIN_ZOOM);
	}
	
	
	public boolean isZooming(){
		return isZooming;
	}
	
	
	/**
	 * The angle is absolute, in radians; only the change since camAngle is applied, negated and in
	 * degrees. From 0 to PI/2 rotates by -90 degrees, and calling again with PI/2 rotates by 0.
	 */
	public void rotate(float angle) {
		gameCamera.rotate(-(angle - camAngle) * MathUtils.radiansToDegrees);
		camAngle = angle;
	}
	
	
	/**
	 * The vector temp is reused to avoid allocation; each call still returns a new Vector2 holding
	 * only x and y of the projected point.
	 */
	public Vector2 project(Vector2 worldPos) {
		temp.set(worldPos.x, worldPos.y, 0);
		gameCamera.project(temp);
		return new Vector2(temp.x, temp.y);
	}
	
	
	/**
	 * Returns the full screen size when it fits inside the level in both directions; otherwise it
	 * returns a rectangle with the screen's aspect ratio that fills the level along one side.
	 */
	public static Vector2 prepareCameraViewportSize(float levelWidth, float levelHeight) {
		Vector2 viewportSize = new Vector2(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT);
	    if ((GameUtils.SCREEN_WIDTH <= levelWidth) && (GameUtils.SCREEN_HEIGHT <= levelHeight)) {
	      return viewportSize;
	    } else if ((GameUtils.SCREEN_WIDTH > levelWidth) && (GameUtils.SCREEN_HEIGHT <= levelHeight)) {
	      // Only the width overflows: take the level width and derive the height from the screen's
	      // width-to-height ratio.
	      float aspectRatio = GameUtils.SCREEN_WIDTH / GameUtils.SCREEN_HEIGHT;
	      viewportSize.x = levelWidth;
	      viewportSize.y = levelWidth / aspectRatio;
	    } else if ((GameUtils.SCREEN_WIDTH <= levelWidth) && (GameUtils.SCREEN_HEIGHT > levelHeight)) {
	      // Only the height overflows: take the level height and derive the width from the
	      // screen's height-to-width ratio.
	      float aspectRatio = GameUtils.SCREEN_HEIGHT / GameUtils.SCREEN_WIDTH;
	      viewportSize.x = levelHeight / aspectRatio;
	      viewportSize.y = levelHeight;
	    } else {
	      // Both overflow: first fit the width; if the derived height is still too tall, fit the
	      // height instead. In that case the derived width is smaller than the level width.
	      float aspectRatio = GameUtils.SCREEN_WIDTH / GameUtils.SCREEN_HEIGHT;
	      viewportSize.x = levelWidth;
	      viewportSize.y = levelWidth / aspectRatio;
	      if ((viewportSize.x <= levelWidth) && (viewportSize.y <= levelHeight)) {
	        return viewportSize;
	      } else {
	        aspectRatio = GameUtils.SCREEN_HEIGHT / GameUtils.SCREEN_WIDTH;
	        viewportSize.x = levelHeight / aspectRatio;
	        viewportSize.y = levelHeight;
	      }
	    }
	    return viewportSize;
	  }
}
