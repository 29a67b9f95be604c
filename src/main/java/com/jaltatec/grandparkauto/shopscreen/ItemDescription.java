/*
 * Shows the selected item's description as one centred label, placed below a given box. The label
 * is built once; after a locale change it is restyled with the new font.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class ItemDescription extends Group {

	private BitmapFont font;
	public Label itemDesc;
	
	public ItemDescription(BitmapFont font) {
		createItemDescription(font);
	}
	
	private void createItemDescription(BitmapFont font) { 
		this.font = font;
		
		Label.LabelStyle descFontStyle = new Label.LabelStyle(font, new Color(StringUtils.lightGrayBit, StringUtils.lightGrayBit, StringUtils.lightGrayBit, 1));
		
		// When the locale changes, the existing label is kept and only its style is replaced.
		if(itemDesc == null) {
			itemDesc = new Label("", descFontStyle);
			itemDesc.setAlignment(Align.center);
		}
		else {
			itemDesc.setStyle(descFontStyle);
		}
		addActor(itemDesc);
	}
	
	public void updateItemDescription(String desc, int x, int y, int w, int h) {
		itemDesc.setText(desc);
		// Sizes the label to the measured text so the centring below is exact.
		itemDesc.setWidth(StringUtils.getTextWidth(font, desc));
		itemDesc.setHeight(StringUtils.getTextHeight(font, desc));
		itemDesc.setX((int)((x + w/2f) - itemDesc.getWidth()/2));
		// Sits below the box: with y 300, h 50 and label height 20, Y is 300 - 40 - 50 = 210.
		itemDesc.setY((int)((y) - itemDesc.getHeight()*2 - h));	
	}

	public void localeChanged(BitmapFont font) {
		createItemDescription(font);
	}
	
	public void dispose() {
		this.clear();
		itemDesc = null;
		font = null;
	}
	
}
