/*
 * Names, size and lower-left position of one tree; dispose nulls the position, so the def cannot
 * build another Tree.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;

public class TreeDef {
    public String tree_tex = "";
    public String tree_img = "";

    public float tree_width = 0;
    public float tree_height = 0;

    public Vector2 tree_pos = new Vector2(0, 0);

    public void dispose() {
        tree_pos = null;
    }
}
