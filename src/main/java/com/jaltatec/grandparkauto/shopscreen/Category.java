/*
 * Draws one tappable category button: a background that swaps between the active and inactive
 * atlas regions, with an icon centred on it. Taps act only while the handler allows input, on the
 * first pointer, when the release lands inside the background. A tap plays the menu sound and asks
 * the handler to switch to this button's category unless it is already current. The manager calls
 * selectCategory and unselectCategory, which change only the background texture.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;

public class Category extends Group {

	/**
	 * Set only by the constructor; selecting or unselecting does not update it.
	 */
	private boolean stat = false; //FALSE IS INACTIVE BTN AND TRUE IS ACTIVE BTN

	private String name;
	private int num;
	
	private TextureAtlas.AtlasRegion activeRgn;
	private TextureAtlas.AtlasRegion inactiveRgn;
	
	private Image bgImg;
	private Image fgImg;
	
	public Category(TextureAtlas atlas, String catName, int catNum, float scaleCoef, final float x, final float y, boolean isActive, final ShopScreen.IShopScreenHandler handler, final MenuSoundManager menuSoundManager) {
		name = catName;
		num = catNum;
		stat = isActive;
		
		activeRgn = atlas.findRegion("catIcActive");
		inactiveRgn = atlas.findRegion("catIcInactive");
		
		bgImg = new Image( isActive ? activeRgn : inactiveRgn );
		bgImg.setScale(scaleCoef, scaleCoef);
		// Positions are snapped to whole pixels.
		bgImg.setX((int)x);
		bgImg.setY((int)y);
		bgImg.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
            {
                // Returning true here is what lets touchUp be delivered, so a press that starts
                // while input is off, or outside the bounds, never fires.
                return handler.isInputEnabled() && pointer <= 0 && isInside( x, y, bgImg ); // ignoring multi-touch
            }

            @Override
            public void touchUp( InputEvent event, float x, float y, int pointer, int button )
            {
                if( handler.isInputEnabled() && pointer <= 0 && isInside( x, y, bgImg ) ) { // ignoring multi-touch
                	menuSoundManager.playMenuBtnSound();
                	// The sound still plays when the current category is tapped again, but no
                	// change is requested.
                	if(handler.getCurrentCategoryInd() != num) {
                		handler.needChangeCategory(num);
                	}
                }
            }
        });
		addActor(bgImg);

		// The icon region is looked up by the category name, so the name must be an atlas region.
		fgImg = new Image(atlas.findRegion(name));
		fgImg.setTouchable(Touchable.disabled);
		fgImg.setScale(scaleCoef, scaleCoef);
		// Centres the icon: the background's centre minus half the scaled icon size.
		fgImg.setX((int)((bgImg.getX() + bgImg.getWidth()*bgImg.getScaleX()/2) - fgImg.getWidth()*fgImg.getScaleX()/2));
		fgImg.setY((int)((bgImg.getY() + bgImg.getHeight()*bgImg.getScaleY()/2) - fgImg.getHeight()*fgImg.getScaleY()/2));
		addActor(fgImg);
	
	}
	
	public void selectCategory() {
		bgImg.setDrawable(new TextureRegionDrawable(activeRgn));
	}
	
	public void unselectCategory() {
		bgImg.setDrawable(new TextureRegionDrawable(inactiveRgn));
	}
	
	/**
	 * Listener coordinates are local to bgImg, so they are compared against its unscaled size.
	 */
	private boolean isInside(float x, float y, Actor actor) {
		return 0 <= x && x <= actor.getWidth() && 0 <= y && y <= actor.getHeight();
	}
	
	public void dispose() {
		// Group.clear also drops children, actions and the click listener.
		this.clear();
		bgImg = null;
		fgImg = null;
		activeRgn = null;
		inactiveRgn = null;
	}
	
	public boolean getStat() {
		return stat;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public float getCatX() {
		return bgImg.getX();
	}
	
	/**
	 * Read by the manager to place and move its selector.
	 */
	public float getCatY() {
		return bgImg.getY();
	}

	public float getCatWidth() {
		return bgImg.getWidth();
	}
	
	public float getCatHeight() {
		return bgImg.getHeight();
	}
	
	public float getCatScaleX() {
		return bgImg.getScaleX();
	}
	
	public float getCatScaleY() {
		return bgImg.getScaleY();
	}
	
}
