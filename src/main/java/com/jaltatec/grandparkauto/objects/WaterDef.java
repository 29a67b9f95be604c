/*
 * Size, rotation angle and lower-left position of one water area; dispose nulls the position
 * vector.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class WaterDef {
    public float water_width = 0;
    public float water_height = 0;
    public float water_angle = 0;
    public Vector2 water_pos = new Vector2(0, 0);

    public void dispose() {
        water_pos = null;
    }
}
