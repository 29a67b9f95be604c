/*
 * Holds the settings for one box, read by Box's constructor and by present for the shadow offsets.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class BoxDef {

    public String box_fix = "", box_fix_img = "", box_img, box_shadow_img = "";
    /**
     * The shadow offsets default to 0.4 units and are subtracted from the box position when
     * drawing.
     */
    public float box_width = 0.0f, box_height = 0.0f, box_shadow_width = 0.0f,
            box_shadow_height = 0.0f, box_shadow_offsetX = 0.4f,
            box_shadow_offsetY = 0.4f;
    public Vector2 box_pos = new Vector2(0.0f, 0.0f);
    /**
     * In radians, since Box hands it straight to Box2D.
     */
    public float box_angle = 0.0f;
    public Vector2 box_orig_pos = new Vector2(0.0f, 0.0f);
    public float box_orig_angle = 0.0f;
    public float box_density = 8.0f, box_friction = 10.0f,
            box_restitution = 0.0f;
    /**
     * Box2D damping for the body; higher values slow a pushed box down sooner.
     */
    public float box_linear_damping = 10.0f, box_angular_damping = 15.0f;
    public boolean isParkingBox = false;
    public String box_tex;

    public BoxDef() {
    }

    public void dispose() {
        box_pos = null;
        box_orig_pos = null;
    }

}
