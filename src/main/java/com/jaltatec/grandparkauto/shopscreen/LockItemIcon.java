/*
 * Draws a lock image over a shop item and, when asked, a row of digit images centred on the lock
 * showing a level's points count. The constructor places the lock once. updateLockItemIcon can be
 * called again and again; each call removes the previous digits before building new ones from
 * atlas regions named by each digit's decimal string. The lock's scale depends on the screen size
 * read when the icon is built.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

import java.util.ArrayList;

public class LockItemIcon extends Group {

	private float itemScaleCoef = getScaleCoef();
	private Image lockImg;
	private ArrayList<Image> numImgs; 
	private ArrayList<Integer> pointsDigits;
	
	public LockItemIcon(Texture tex, int x, int y, int w, int h, int offY) {
		lockImg = new Image(tex);
		lockImg.setScale(itemScaleCoef, itemScaleCoef);
		lockImg.setWidth(lockImg.getPrefWidth());
		lockImg.setHeight(lockImg.getPrefHeight());
		// Centres the lock horizontally over the w-wide area that starts at x, and places it
		// offY above the top of that area.
		lockImg.setX((int)(w / 2 + x - lockImg.getWidth() * lockImg.getScaleX() / 2));
		lockImg.setY(y + h + offY);
		addActor(lockImg);
		numImgs = new ArrayList<Image>();
	}
	
	public void updateLockItemIcon(int lvlNum, TextureAtlas atlas, float scaleCoef) {
		clearNums();		
		pointsDigits = LevelsStat.parsePoints(lvlNum);
		
		Image numImg;
		int digitsCnt = pointsDigits.size();
		// The centring below uses the width of region "0" for every digit, while the loop advances
		// by each image's own width.
		float dgw = atlas.findRegion("0").getRegionWidth() * scaleCoef;
		float dgh = atlas.findRegion("0").getRegionHeight() * scaleCoef;
		int i, j = 0, dj = 0;
		
		int numX = (int)(lockImg.getX() + lockImg.getWidth() * lockImg.getScaleX() / 2);
		// numY puts the digits' bottom two thirds of a digit height above the lock's vertical
		// centre.
		int numY = (int)(lockImg.getY() + lockImg.getHeight() * lockImg.getScaleY() / 2 + dgh * 2 / 3);
		
		// Start position and spacing so the digits are centred on the lock
		switch (digitsCnt) {
			case 1: {
				dj = 0;
				j = (int)(numX - dgw / 2);
			}break;
			
			case 2: {
				dj = 0;
				j = (int)(numX - dj / 2 - dgw);
			}break;
				
			case 3: {
				dj = -2;
				j = (int)(numX - dgw / 2 - dj - dgw);
			}break;
		}
		
		// Walks the digit list from its last element to its first, placing each image to the right
		// of the one before.
		for (i = digitsCnt - 1; i >= 0; i--) {
			int digit = pointsDigits.get(i);
			numImg = new Image(atlas.findRegion(Integer.toString(digit)));
			numImg.setScaleX(scaleCoef);
			numImg.setScaleY(scaleCoef);
			numImg.setX(j);
			numImg.setY(numY);
			numImg.setTouchable(Touchable.disabled);
			numImgs.add(numImg);
			addActor(numImg);
			j += (numImg.getWidth() * numImg.getScaleX() + dj);
		}
		
	}
		
	/**
	 * Detaches the previous digit images from the group and empties both lists, so the next update
	 * starts from nothing.
	 */
	private void clearNums() {
	
		if(numImgs != null) {
			for(int i = 0; i < numImgs.size(); i++) {
				numImgs.get(i).remove();
			}
			numImgs.clear();
		}
		
		if (pointsDigits != null)
			pointsDigits.clear();
	}
	
	/**
	 * Removes all children and then drops the references; updateLockItemIcon reads lockImg, so the
	 * icon must not be updated after this.
	 */
	public void dispose() {
		clear();
		lockImg = null;
		if(numImgs != null) {
			numImgs.clear();
			numImgs = null;
		}		

		if(pointsDigits != null) {
			pointsDigits.clear();
			pointsDigits = null;
		}
	}
	
	/**
	 * 0.67 for the 480-pixel-high sizes, 0.75 for the listed middle sizes, and full size for every
	 * other value.
	 */
	private float getScaleCoef() {
		float c;

		switch(GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480: {
				c = 0.67f;
			}break;
				
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600: {
				c = 0.75f;
			}break;
				
			default: {
				c = 1f;
			}break;
		}
		
		return c;
	}
	
}
