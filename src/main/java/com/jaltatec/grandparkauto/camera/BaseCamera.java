/*
 * Wraps an orthographic camera that follows a target point. Outside lab levels, the view is kept
 * inside the parking area. The view spans from -width/2 to width/2 horizontally and from 0 to
 * height vertically. Call update to move the camera and then present to rebuild its matrices,
 * because getCameraCombined returns the matrix from the last present.
 */
package com.jaltatec.grandparkauto.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.objects.ParkingDef;

public class BaseCamera {

    protected OrthographicCamera gameCamera;
    protected boolean isLabLevel;

    /**
     * The difference, per side, between the half-viewport and the zoomed visible half. Adding it
     * to the bounds lets the clamp work on the unzoomed viewport size.
     */
    private float dw, dh;

    public BaseCamera(float width, float height, float pX, float pY, boolean isLabLevel) {
        gameCamera = new OrthographicCamera(width, height);
        gameCamera.position.set(pX, pY, 0.0f);
        this.isLabLevel = isLabLevel;
    }

    public void update(Vector2 camPos, ParkingDef parkingDef) {
        dw = gameCamera.viewportWidth * (1 - gameCamera.zoom) / 2;
        dh = gameCamera.viewportHeight * (1 - gameCamera.zoom) / 2;

        // Lab levels follow the target with no clamping at all.
        if (isLabLevel) {
            gameCamera.position.x = camPos.x;
            gameCamera.position.y = camPos.y;
        } else {
            // Example: viewport width 10, zoom 0.8 (dw = 1), parking width 20. Here x must stay
            // between -6 and 6, so a target at x = 8 gives 11 - 5 = 6, and the visible edge 6 + 4
            // lands on the border at 10. If both edges are out, the left-edge branch is taken
            // first.
            if (camPos.x - gameCamera.viewportWidth / 2 >= -parkingDef.parking_width / 2 - dw
                    && camPos.x + gameCamera.viewportWidth / 2 <= parkingDef.parking_width / 2 + dw)
                gameCamera.position.x = camPos.x;
            else if (camPos.x - gameCamera.viewportWidth / 2 < -parkingDef.parking_width / 2 - dw)
                gameCamera.position.x = -parkingDef.parking_width / 2 - dw
                        + gameCamera.viewportWidth / 2;
            else if (camPos.x + gameCamera.viewportWidth / 2 > parkingDef.parking_width / 2 + dw)
                gameCamera.position.x = parkingDef.parking_width / 2 + dw
                        - gameCamera.viewportWidth / 2;

            // The same clamp applies vertically, except the parking spans from 0 to
            // parking_height.
            if (camPos.y - gameCamera.viewportHeight / 2 >= 0 - dh
                    && camPos.y + gameCamera.viewportHeight / 2 <= parkingDef.parking_height + dh)
                gameCamera.position.y = camPos.y;
            else if (camPos.y - gameCamera.viewportHeight / 2 < 0 - dh)
                gameCamera.position.y = -dh + gameCamera.viewportHeight / 2;
            else if (camPos.y + gameCamera.viewportHeight / 2 > parkingDef.parking_height + dh)
                gameCamera.position.y = parkingDef.parking_height + dh
                        - gameCamera.viewportHeight / 2;
        }
    }

    /**
     * Rebuilds the projection and combined matrices from the current position and zoom.
     */
    public void present() {
        gameCamera.update();
    }

    public Matrix4 getCameraCombined() {
        return gameCamera.combined;
    }

    public OrthographicCamera getGameCamera() {
        return gameCamera;
    }

    public void dispose() {
        gameCamera = null;
    }
}
