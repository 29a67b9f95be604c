/*
 * Draws one static shadow image from an atlas region, placed and sized once from a ShadowDef.
 * present just draws it, and it must not be called after dispose, which drops the sprite.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Shadow {
    private Sprite shadowSprite;

    public Shadow(ShadowDef shadowDef, TextureAtlas.AtlasRegion shadowTexture){
        shadowSprite = new Sprite();
        shadowSprite.setRegion(shadowTexture);
        shadowSprite.setBounds(shadowDef.shadow_pos.x, shadowDef.shadow_pos.y, shadowDef.shadow_width, shadowDef.shadow_height);
    }

    public void present (SpriteBatch batch) {
        shadowSprite.draw(batch);
    }

    public void dispose() {
        shadowSprite = null;
    }
}
