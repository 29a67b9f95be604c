/*
 * Draws an item's name in yellow between white « » quotes and, when the count is positive, a cyan
 * count between white [ ] brackets, all laid out relative to a box passed in by the caller.
 * createItemName builds the six labels on the first call and only restyles them when called again
 * through localeChanged. updateItemName sets the text, sizes, positions and visibility, so it has
 * to run after construction and again after a font change. dispose removes the children and nulls
 * every field.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class ItemName extends Group{
	
	/**
	 * Kept so updateItemName can measure text and space widths with the current font.
	 */
	private BitmapFont font;
	
	private Label itemName;
	private Label itemCnt;
	private Label lqLabel;
	private Label rqLabel;
	private Label lbLabel;
	private Label rbLabel;
	
	public ItemName(BitmapFont font) {
		
		createItemName(font);
	}
	
	private void createItemName (BitmapFont font) {
		
		this.font = font;
		
		Label.LabelStyle nameFontStyle = new Label.LabelStyle(font, new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1));
		Label.LabelStyle quotFontStyle = new Label.LabelStyle(font, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1));
		Label.LabelStyle cntFontStyle = new Label.LabelStyle(font, new Color(StringUtils.cyanRBit, StringUtils.cyanGBit, StringUtils.cyanBBit, 1));
				
		// The null checks let one method serve both construction and a font change: the first call
		// creates and adds each label, and later calls only swap the style, keeping the same
		// actors and child order.
		if (itemName == null) {
			itemName = new Label("", nameFontStyle);
			addActor(itemName);
		} else {
			itemName.setStyle(nameFontStyle);
		}
		
		if (lqLabel == null) {
			lqLabel = new Label("«", quotFontStyle);
			addActor(lqLabel);
		} else {
			lqLabel.setStyle(quotFontStyle);
		}
		
		if (rqLabel == null) {
			rqLabel = new Label("»", quotFontStyle);
			addActor(rqLabel);
		} else {
			rqLabel.setStyle(quotFontStyle);
		}
		
		if (itemCnt == null) {
			itemCnt = new Label("", cntFontStyle);
			addActor(itemCnt);
		} else {
			itemCnt.setStyle(cntFontStyle);
		}
		
		if (lbLabel == null) {
			lbLabel = new Label("[", quotFontStyle);
			addActor(lbLabel);
		} else {
			lbLabel.setStyle(quotFontStyle);
		}
		
		if (rbLabel == null) {
			rbLabel = new Label("]", quotFontStyle);
			addActor(rbLabel);
		} else {
			rbLabel.setStyle(quotFontStyle);
		}
		
	}
	
	public void updateItemName(String name, int cnt, int x, int y, int w) {		

	    if (name.length()>0) {
	    	
			itemName.setText(name);
			itemName.setWidth(StringUtils.getTextWidth(font, name));
			itemName.setHeight(StringUtils.getTextHeight(font, name));
			// Centres the name across the box width and puts its bottom one and a half name
			// heights below y. Example: x=100, w=200, name width 60 gives X = 100+100-30 = 170;
			// y=500 and height 20 give Y = 470.
			itemName.setX((int)(x + w/2f - itemName.getWidth()/2));
			itemName.setY((int)(y - 3*(itemName.getHeight())/2));
			
			// Each quote sits one space width outside the name and is centred vertically on it.
			lqLabel.setX((int)(itemName.getX() - lqLabel.getWidth() - StringUtils.getTextWidth(font, " ")));
			lqLabel.setY((int)(itemName.getY() + itemName.getHeight()/2 - lqLabel.getHeight()/2));
			rqLabel.setX((int)(itemName.getX() + itemName.getWidth() + StringUtils.getTextWidth(font, " ")));
			rqLabel.setY((int)(itemName.getY() + itemName.getHeight()/2 - rqLabel.getHeight()/2));
			
			if (!lqLabel.isVisible()) lqLabel.setVisible(true);
			if (!itemName.isVisible()) itemName.setVisible(true);
			if (!rqLabel.isVisible()) rqLabel.setVisible(true);
					
	    } else {
	    	
	    	lqLabel.setVisible(false);
			itemName.setVisible(false);
			rqLabel.setVisible(false);
			
	    }
	    
	    // A zero or negative count hides the count and both brackets.
	    if (cnt>0) {
	    	
	    	itemCnt.setText(Integer.toString(cnt));
	    	itemCnt.setWidth(StringUtils.getTextWidth(font, Integer.toString(cnt)));
			itemCnt.setHeight(StringUtils.getTextHeight(font, Integer.toString(cnt)));			
	    	// Starts after the right quote plus one bracket width and two spaces, which leaves
	    	// room for a space, the left bracket and another space before the count. The bracket
	    	// is then placed back from the count below.
	    	itemCnt.setX(rqLabel.getX() + rqLabel.getWidth() + lbLabel.getWidth() + 2*StringUtils.getTextWidth(font, " "));
	    	itemCnt.setY(itemName.getY() + itemName.getHeight()/2 - itemCnt.getHeight()/2);
	    	
	    	lbLabel.setX((int)(itemCnt.getX() - lbLabel.getWidth() - StringUtils.getTextWidth(font, " ")));
	    	lbLabel.setY((int)(itemCnt.getY() + itemCnt.getHeight()/2 - lbLabel.getHeight()/2));
			rbLabel.setX((int)(itemCnt.getX() + itemCnt.getWidth() + StringUtils.getTextWidth(font, " ")));
			rbLabel.setY((int)(itemCnt.getY() + itemCnt.getHeight()/2 - rbLabel.getHeight()/2));
			
			if (!lbLabel.isVisible()) lbLabel.setVisible(true);
			if (!itemCnt.isVisible()) itemCnt.setVisible(true);
			if (!rbLabel.isVisible()) rbLabel.setVisible(true);
	    	
	    } else {
	    	
	    	lbLabel.setVisible(false);
	    	itemCnt.setVisible(false);
	    	rbLabel.setVisible(false);
	    	
	    }
		
	}
	
	public Vector2 getPosition () { // excluding quotes and count label
		
		return new Vector2(itemName.getX(), itemName.getY());
		
	}
	
	public Vector2 getSize() { // excluding quotes and count label
		
		return new Vector2(itemName.getWidth(), itemName.getHeight());
		
	}
	
	/**
	 * Only the styles change here, and the label sizes and positions from the last layout stay as
	 * they were, so updateItemName must be called again to lay out with the new font's metrics.
	 */
	public void localeChanged (BitmapFont font) {
		
		createItemName(font);
		
	}
	
	public void dispose() {
		 
		// Detaches all six labels from this group before the references are dropped.
		clear();
		itemName = null;
		itemCnt = null;
		lqLabel = null;
		rqLabel = null;
		lbLabel = null;
		rbLabel = null;
		this.font = null;
		
	}

}
