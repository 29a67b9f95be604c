/*
 * Shows an item texture inside a box given by x, y, w and h. Scale and vertical placement depend
 * on the price type: real-currency items use the caller's scale and sit near the box middle.
 * Virtual-currency items use a scale based on screen size and sit above the box.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class ItemIcon extends Image {

	/**
	 * Computed once at construction from the screen size.
	 */
	private float itemScaleCoef = getScaleCoef();
	
	public void updateIcon(Texture tex, float scaleCoef, int x, int y, int w, int h, int offY, PricePanel.priceType type) {
		setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
		switch(type) {
			case REAL_CURRENCY:
				setScale(scaleCoef, scaleCoef);
				break;
			case VIRTUAL_CURRENCY:
				setScale(itemScaleCoef, itemScaleCoef);
				break;
		}
		// Resets the size to the new texture's own size so a differently sized texture is not
		// stretched.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		// w/2 is integer division: w 101 gives 50 before the scaled half-width is subtracted.
		setX((int)((w/2 + x) - getWidth()*getScaleX()/2));
		
		switch(type) {
			case REAL_CURRENCY:
				// Places the icon near the box's vertical middle, lowered by a twelfth of its
				// scaled height.
				setY((int)((h/2 + y) - getHeight()*getScaleY()/12));
				break;
			case VIRTUAL_CURRENCY:
				// Places the icon above the box's top edge, offY pixels higher.
				setY(y + h + offY);
				break;
		}
	}
	
	private float getScaleCoef() {
		float itemScaleCoef = 1f;
		// Screen sizes not listed keep 1, the full scale.
		switch(GameUtils.SCREEN_SIZE) {
	    	case s800x480:
	    	case s854x480:
	    		itemScaleCoef = 0.67f;
				break;
	    	case s960x540:
	    	case s960x640:
	    	case s976x600:
	    	case s1024x600:
	    		itemScaleCoef = 0.75f;
	    		break;
		}
		return itemScaleCoef;
	}
	
}
