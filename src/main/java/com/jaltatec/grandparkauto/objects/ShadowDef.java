/*
 * Atlas and image names, plus the size and lower-left position of one shadow; dispose nulls the
 * position vector.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class ShadowDef {
    public String shadow_tex = "";
    public String shadow_img = "";

    public float shadow_width = 0;
    public float shadow_height = 0;
    public Vector2 shadow_pos = new Vector2(0, 0);

    public void dispose() {
        shadow_pos = null;
    }
}
