/*
 * Placement data for one parking marker; ParkingMark reads only mark_width, mark_height, mark_pos
 * and mark_angle. A spot starts free, with parkedBoxNum -1.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class ParkingMarkDef {
    public String mark_tex = "";
    public String mark_img = "";
    public float park_width = 0;
    public float park_height = 0;
    public float mark_width = 0;
    public float mark_height = 0;
    public float mark_map_width = 0;
    public float mark_map_height = 0;
    public float mark_angle = 0;
    public Vector2 mark_pos = new Vector2(0, 0);
    public Vector2 mark_map_pos = new Vector2(0, 0);
    public Vector2 mark_center_pos = new Vector2(0, 0);
    public boolean isFree = true;
    public int parkedBoxNum = -1;

    /**
     * Nulls the vectors, so the def cannot build a ParkingMark afterwards.
     */
    public void dispose() {
        mark_pos = null;
        mark_map_pos = null;
        mark_center_pos = null;
    }
}
