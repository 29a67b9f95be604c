package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

/**
 * Data for one pool: atlas and image names for the water and the border, sizes, a shared rotation
 * angle and two positions. These default to empty strings, zero and the origin.
 */
public class PoolDef {
    public String pool_tex = "";
    public String pool_img = "";

    public String pool_border_tex = "";
    public String pool_border_img = "";

    public float pool_width = 0;
    public float pool_height = 0;
    public float pool_border_width = 0;
    public float pool_border_height = 0;

    public float pool_angle = 0;
    public Vector2 pool_pos = new Vector2(0, 0);
    public Vector2 pool_border_pos = new Vector2(0, 0);

    /**
     * Nulls both positions, so the def cannot build another Pool afterwards.
     */
    public void dispose(){
        pool_pos = null;
        pool_border_pos = null;
    }
}
