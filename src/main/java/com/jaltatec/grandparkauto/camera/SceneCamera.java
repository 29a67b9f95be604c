/*
 * Fixed camera whose center is at half its size, so the point (0,0) is the bottom-left corner of
 * the view.
 */
package com.jaltatec.grandparkauto.camera;

public class SceneCamera extends BaseCamera {

    public SceneCamera(float width, float height) {
        super(width, height, width / 2, height / 2, false);
    }

}
