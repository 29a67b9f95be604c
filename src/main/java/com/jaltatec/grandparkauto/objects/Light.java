/*
 * Draws a light as a plain sprite, with no physics body. Its corner and size come from a LightDef
 * once, in the constructor.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Light {
	
	private Sprite lightSprite;
	public Light(LightDef lDef, TextureRegion lightTexture){
		lightSprite = new Sprite();
		lightSprite.setRegion(lightTexture);
		lightSprite.setBounds(lDef.light_pos.x, lDef.light_pos.y, lDef.light_width, lDef.light_height);
	}
	
	public void present(SpriteBatch spriteBatch){
		lightSprite.draw(spriteBatch);
	}
	
	/**
	 * Only drops the sprite reference; the texture region is left alone.
	 */
	public void dispose() {
		lightSprite = null;
	}
}
