/*
 * Plain data holder for one parking: pixel and meter sizes, whether the ground is tiled, the four
 * edge centres, and the edge fixtures' friction and restitution. Every value defaults to zero,
 * false or the origin.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class ParkingDef {
    public String parking_tex;
    public float parking_width_pixel = 0;
    public float parking_height_pixel = 0;

    public float parking_width = 0;
    public float parking_height = 0;

    public boolean tiled_parking = false;

    public Vector2 parking_top_pos = new Vector2(0, 0);
    public Vector2 parking_bottom_pos = new Vector2(0, 0);
    public Vector2 parking_left_pos = new Vector2(0, 0);
    public Vector2 parking_right_pos = new Vector2(0, 0);

    public float parking_friction = 0;
    public float parking_restitution = 0;

    /**
     * Nulls the edge vectors, so the def can no longer build a Parking afterwards.
     */
    public void dispose() {
        parking_top_pos = null;
        parking_bottom_pos = null;
        parking_left_pos = null;
        parking_right_pos = null;
    }
}
