/*
 * Holds the settings for one barrier, read by Barrier's constructor and, on each frame, by its
 * push steps.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class BarrierDef {

    public GameUtils.barrierMode barrier_mode;
    public GameUtils.barrierKind barrier_kind;
    public String barrier_fix = "", barrier_fix_img = "", barrier_tex = "",
            barrier_img = "", barrier_shadow_img = "";
    public float barrier_width = 0.0f, barrier_height = 0.0f,
            barrier_shadow_width = 0.0f, barrier_shadow_height = 0.0f;
    /**
     * barrier_pos is the shut position and barrier_offset_pos the open one; each step moves only
     * the axis chosen by barrier_kind.
     */
    public Vector2 barrier_pos = new Vector2(0.0f, 0.0f),
            barrier_offset_pos = new Vector2(0.0f, 0.0f),
            barrier_shadow_pos = new Vector2(0.0f, 0.0f);
    /**
     * In degrees; Barrier converts it to radians for the body.
     */
    public float barrier_angle = 0.0f;
    public float barrier_friction = 10.0f, barrier_restitution = 0.0f;

    public BarrierDef() {

    }

    public void dispose() {
        barrier_pos = null;
        barrier_offset_pos = null;
        barrier_shadow_pos = null;
    }

}
