/*
 * Draws one static tree image from an atlas region, with bounds set once from a TreeDef's
 * lower-left position and size. present must not follow dispose, which drops the sprite.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Tree {
    private Sprite treeSprite;

    public Tree(TreeDef treeDef, TextureAtlas.AtlasRegion treeTexture){
        treeSprite = new Sprite();
        treeSprite.setRegion(treeTexture);
        treeSprite.setBounds(treeDef.tree_pos.x, treeDef.tree_pos.y, treeDef.tree_width, treeDef.tree_height);
    }

    public void present (SpriteBatch batch) {
        treeSprite.draw(batch);
    }

    public void dispose() {
        treeSprite = null;
    }
}
