/*
 * Places a zoom icon near the top-right of the camera view, switches its image between zoom-in and
 * zoom-out as the camera reaches its zoom limits, and reports whether a touch falls in an enlarged
 * area around it. update computes the position from the camera, and present applies it to the
 * sprite and draws. whoClicked and getTipPosition read the sprite's own position, so they reflect
 * the last present call.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.GameUtils.carSteering;

public class ZoomControl {
	//zoom icon dimentions
	private float icon_width = 0, icon_height = 0;
	
	//zoom icon position
	private Vector2 ICON_POS = new Vector2(0,0);
	
	//sprites
	private TextureAtlas.AtlasRegion iconZoomIn;
	private TextureAtlas.AtlasRegion iconZoomOut;
	private Sprite iconSprite;
	
	public ZoomControl(TextureAtlas atlas){
		super();
		iconZoomIn = atlas.findRegion("zoomInIcon");
		iconZoomOut = atlas.findRegion("zoomOutIcon");
    	
    	//get zoom icon dimentions
    	icon_width = iconZoomIn.originalWidth;
		// Only the zoom-in region's size is read, and the sprite keeps that size for both images.
		icon_height = iconZoomIn.originalHeight;
    	
    	//prepare zoom icon
		iconSprite = new Sprite();
		iconSprite.setRegion(iconZoomIn);
		iconSprite.setSize(icon_width, icon_height);
	}
	
	public void update(final float worldCamPosX, final float worldCamPosY, final float viewPort_width, final float viewPort_height) {
		// Right edge of the view minus the icon width and half a meter; top of the view minus two
		// icon heights and half a meter.
		ICON_POS.x = worldCamPosX + viewPort_width/2 - icon_width - 0.5f*GameUtils.PIXELS_PER_METER;
		ICON_POS.y = worldCamPosY + viewPort_height/2 - 2*icon_height - 0.5f*GameUtils.PIXELS_PER_METER;
	}
	
	public void present(SpriteBatch batch, float zoom) {
		//set texture from zoom value
		if(zoom == WorldCamera.getMaxZoom()){
			iconSprite.setRegion(iconZoomIn);
		}if(zoom == WorldCamera.getMinZoom()){
			iconSprite.setRegion(iconZoomOut);
		}
		
		//draw
		iconSprite.setPosition((int) ICON_POS.x, (int)ICON_POS.y);
		iconSprite.draw(batch);
	}

	public carSteering whoClicked(float screenX, float screenY) {
		// The hit box is larger than the icon: 1.5 meters extra on the left, bottom and top, and 3
		// meters on the right, all converted by PIXELS_PER_METER.
		return iconSprite.getX() - 1.5f*GameUtils.PIXELS_PER_METER <= screenX && screenX <= iconSprite.getX() + icon_width + 3*GameUtils.PIXELS_PER_METER && iconSprite.getY() - 1.5f*GameUtils.PIXELS_PER_METER <= screenY && screenY <= iconSprite.getY() + icon_height + 1.5f*GameUtils.PIXELS_PER_METER ? carSteering.ZOOM : carSteering.STOP;		
	}

	public void dispose(){
		ICON_POS = null;
		iconZoomIn = null;
		iconZoomOut = null;
		iconSprite = null;
    }

	public Vector2 getTipPosition(){
		// Point one meter right of the icon's left edge at its vertical middle, shifted by the
		// prepared offsets.
		return new Vector2(iconSprite.getX() + GameUtils.PIXELS_PER_METER + GameUtils.prepareXOffset(), iconSprite.getY() + iconSprite.getHeight()/2 + GameUtils.prepareYOffset());
	}
}
