/*
 * Draws a lantern as a plain sprite, with no physics body. Its position and size are taken from a
 * LanternDef once, in the constructor, and present draws it unchanged.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Lantern {
	
	private Sprite lanternSprite;
	public Lantern(LanternDef lDef, TextureAtlas.AtlasRegion lTexture){
		lanternSprite = new Sprite();
		lanternSprite.setRegion(lTexture);
		lanternSprite.setBounds(lDef.lantern_pos.x, lDef.lantern_pos.y, lDef.lantern_width, lDef.lantern_height);
	}
	
	public void present(SpriteBatch spriteBatch){
		lanternSprite.draw(spriteBatch);
	}
	
	/**
	 * Only drops the sprite reference; the atlas region it shows is not disposed here.
	 */
	public void dispose() {
		lanternSprite = null;
	}
}
