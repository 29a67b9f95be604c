/*
 * Turns a two-finger pinch into a camera zoom step. Spreading the fingers to at least twice their
 * starting distance starts a zoom in, and closing them to half or less starts a zoom out. A flag
 * allows one step until touchDown clears it, and no zoom starts while the camera is still zooming
 * or on levels that LevelsStat reports as test levels. Every path returns the GestureAdapter's
 * pinch result.
 */
package com.jaltatec.grandparkauto.gamescreen;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class WorldGestureHandler extends GestureDetector.GestureAdapter {
    private float            pinchZoomOrigDist;
    private float            pinchZoomCurDist;
    private boolean          zoomedThisPinch;

    private String levelName;
    private WorldCamera cam;

    public WorldGestureHandler(String levelName, WorldCamera cam) {
        this.levelName = levelName;
        this.cam = cam;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Runs on every pointer that goes down, so putting fingers down again allows one more zoom
        // step.
        zoomedThisPinch = false;
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean pinch(Vector2 initFirstPointer, Vector2 initSecondPointer, Vector2 firstPointer, Vector2 secondPointerCoord) {
        if (LevelsStat.isTest1Level(levelName) || LevelsStat.isTest2Level(levelName))
            return super.pinch(initFirstPointer, initSecondPointer, firstPointer, secondPointerCoord);

        // No new zoom starts while one is in progress or once this pinch has already zoomed.
        if (zoomedThisPinch || cam.isZooming())
            return super.pinch(initFirstPointer, initSecondPointer, firstPointer, secondPointerCoord);

        // zoom starts once the pointer distance has doubled or halved
        pinchZoomOrigDist = initFirstPointer.dst(initSecondPointer);
        pinchZoomCurDist = firstPointer.dst(secondPointerCoord);
        // Example: fingers starting 100 apart reach 200 and start ZOOM_IN, fall to 50 and start
        // ZOOM_OUT, and anything in between does nothing.
        if (pinchZoomCurDist >= 2 * pinchZoomOrigDist) {
            cam.startZoom(WorldCamera.zoomMode.ZOOM_IN);
            zoomedThisPinch = true;
            return super.pinch(initFirstPointer, initSecondPointer, firstPointer, secondPointerCoord);
        } else if ((pinchZoomOrigDist / 2) >= pinchZoomCurDist) {
                cam.startZoom(WorldCamera.zoomMode.ZOOM_OUT);
                zoomedThisPinch = true;
            return super.pinch(initFirstPointer, initSecondPointer, firstPointer, secondPointerCoord);

        }


        return super.pinch(initFirstPointer, initSecondPointer, firstPointer, secondPointerCoord);

    }

    /**
     * pinch calls cam, so it must not reach the zoom check after dispose.
     */
    public void dispose() {
        this.cam = null;

    }

}
