/*
 * Draws a shop button as a scene2d group: a three-piece button (left cap, stretched center, right
 * cap) with a text label on top, framed by a three-piece border. The constructor sizes the center
 * pieces from the label width, places the border at the top-right of the given parent rectangle,
 * centers the button inside the border, and gives each border piece the same touch handling. A
 * release inside a border piece plays a sound, fades the border out and back in, and asks the
 * handler to unlock an item for the two item categories. The isAnimationOn flag is shared by the
 * listeners and the fade sequence, so repeat clicks are ignored until the sequence ends.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class UnlockButton extends Group
{
	private ShopScreen.IShopScreenHandler handler;
	private Image btnImgLeft;
	private Image btnImgCenter;
	private Image btnImgRight;
	private Group borderGroup;
	private Image borderImgLeft;
	private Image borderImgRight;
	private Image borderImgCenter;
	private Label buyLabel;
	/**
	 * Set by startClickAnimation and cleared by the last step of its action sequence; while true,
	 * every touchUp returns early, so a second click within about 0.6 s does nothing.
	 */
	private boolean isAnimationOn = false;
	
	public UnlockButton(TextureAtlas atlas, 
			            String unlockText, 
			            BitmapFont font,
			            float scaleCoef,
			            float parX,
			            float parY,
			            float parW,
			            float parH,
			            final ShopScreen.shopCategoryTypes curCat,
						ShopScreen.IShopScreenHandler cHandler,
						final MenuSoundManager menuSoundManager) 
	{
		
		handler = cHandler;
		
		final Label.LabelStyle buyFontStyle = new Label.LabelStyle(font, new Color(StringUtils.darkGrayBit, StringUtils.darkGrayBit, StringUtils.darkGrayBit, 1));
		
		buyLabel = new Label(unlockText, buyFontStyle);
		buyLabel.setTouchable(Touchable.disabled);
    	
		btnImgLeft = new Image(atlas.findRegion	("buyBtnLeft"));
		btnImgLeft.setScale(scaleCoef, scaleCoef);
    	btnImgLeft.setTouchable(Touchable.disabled);
    	
    	btnImgCenter = new Image(atlas.findRegion	("buyBtnCenter"));
    	btnImgCenter.setScale(1, scaleCoef);
    	// The center piece keeps X scale 1, so this width is drawn as is: label width plus one
    	// space, which leaves a gap between the text and the caps.
    	btnImgCenter.setWidth(buyLabel.getWidth() + StringUtils.getTextWidth(font, " "));
    	btnImgCenter.setHeight(atlas.findRegion	("buyBtnCenter").getRegionHeight());
    	btnImgCenter.setTouchable(Touchable.disabled);
    	
    	btnImgRight = new Image(atlas.findRegion	("unlockBtnRight"));
    	btnImgRight.setScale(scaleCoef, scaleCoef);
    	btnImgRight.setTouchable(Touchable.disabled);
    	
    	borderGroup = new Group();
    	
    	borderImgLeft = new Image(atlas.findRegion	("buyBtnBorderLeft"));
    	borderImgLeft.setScale(scaleCoef, scaleCoef);
    	
    	borderImgRight = new Image(atlas.findRegion	("buyBtnBorderRight"));
    	borderImgRight.setScale(scaleCoef, scaleCoef);
    	
    	borderImgCenter = new Image(atlas.findRegion	("buyBtnBorderCenter"));
    	borderImgCenter.setScale(1, scaleCoef);
    	// Label width plus two spaces, plus the amount by which the scaled button right cap is
    	// wider than the scaled border right cap, so the border center grows with the text just as
    	// the button does.
    	borderImgCenter.setWidth(buyLabel.getWidth() + StringUtils.getTextWidth(font, " ") * 2 + (btnImgRight.getWidth() * btnImgRight.getScaleX() - borderImgRight.getWidth() * borderImgRight.getScaleX()));
    	borderImgCenter.setHeight(atlas.findRegion	("buyBtnBorderCenter").getRegionHeight());
    	
    	    	
    	// Right-aligns the whole border inside the parent, with a margin of half the border
    	// height. Example: parX 0, parW 500, total scaled border width 200, border height 40 at
    	// scale 1 gives 500 - 200 - 20 = 280.
    	borderImgLeft.setX((int)(parX + parW - (borderImgLeft.getWidth()*borderImgLeft.getScaleX() + borderImgCenter.getWidth()*borderImgCenter.getScaleX() + borderImgRight.getWidth()*borderImgRight.getScaleX()) - borderImgLeft.getHeight()*borderImgLeft.getScaleY()/2));
    	// Top edge sits half a border height below the parent's top. Example: parY 0, parH 300,
    	// height 40 gives 300 - 60 = 240.
    	borderImgLeft.setY((int) (parY + parH - borderImgLeft.getHeight()*borderImgLeft.getScaleY()*3/2));
    	
    	borderImgCenter.setX((int) (borderImgLeft.getX() + borderImgLeft.getWidth()*borderImgLeft.getScaleX()));
    	borderImgCenter.setY((int) (parY + parH - borderImgCenter.getHeight()*borderImgCenter.getScaleY()*3/2));
    	
    	borderImgRight.setX((int) (borderImgCenter.getX() + borderImgCenter.getWidth()*borderImgCenter.getScaleX()));
    	borderImgRight.setY((int) (parY + parH - borderImgRight.getHeight()*borderImgRight.getScaleY()*3/2));
    	
    	// Centers the button row horizontally within the border row by adding half the difference
    	// of their total scaled widths to the border's left X.
    	btnImgLeft.setX((int) (borderImgLeft.getX() + (borderImgLeft.getWidth()*borderImgLeft.getScaleX() + borderImgCenter.getWidth()*borderImgCenter.getScaleX() + borderImgRight.getWidth()*borderImgRight.getScaleX() - (btnImgLeft.getWidth()*btnImgLeft.getScaleX() + btnImgCenter.getWidth()*btnImgCenter.getScaleX() + btnImgRight.getWidth()*btnImgRight.getScaleX()))/2));
    	// All three button pieces use this same Y, taken from the left pieces' heights, so they
    	// share one baseline.
    	btnImgLeft.setY((int) (borderImgLeft.getY() + (borderImgLeft.getHeight()*borderImgLeft.getScaleY() - btnImgLeft.getHeight()*btnImgLeft.getScaleY())/2));
    	
    	btnImgCenter.setX((int) (btnImgLeft.getX() + btnImgLeft.getWidth()*btnImgLeft.getScaleX()));
    	btnImgCenter.setY((int) (borderImgLeft.getY() + (borderImgLeft.getHeight()*borderImgLeft.getScaleY() - btnImgLeft.getHeight()*btnImgLeft.getScaleY())/2));
    	
    	btnImgRight.setX((int) (btnImgCenter.getX() + btnImgCenter.getWidth()*btnImgCenter.getScaleX()));
    	btnImgRight.setY((int) (borderImgLeft.getY() + (borderImgLeft.getHeight()*borderImgLeft.getScaleY() - btnImgLeft.getHeight()*btnImgLeft.getScaleY())/2));
    	
    	// The label starts at the center piece's left edge and is centered vertically on that
    	// piece's scaled height.
    	buyLabel.setX((int)btnImgCenter.getX());
    	buyLabel.setY((int)(btnImgCenter.getY() + btnImgCenter.getHeight()*btnImgCenter.getScaleY()/2 - buyLabel.getHeight()/2));
    	   	
    	// Only the border pieces get listeners; the button images and the label are set to
    	// Touchable.disabled.
    	borderImgLeft.addListener(new ClickListener() {
    		@Override
    		public boolean touchDown(InputEvent event, float x, float y, int pointer,
    				int button) 
    		{
    			// Accepts only the first pointer, and only while input is enabled and the touch is
    			// inside the piece. Returning true is what routes the matching touchUp here.
    			// ClickListener's own press tracking is skipped because super is not called.
    			return (handler.isInputEnabled() && 0 >= pointer && isInside(x, y, borderImgLeft));
    		}
    		
    		@Override
    		public void touchUp(InputEvent event, float x, float y, int pointer,
    				int button) {
    			
    			// Checks again on release, so dragging off the piece before lifting cancels the
    			// click, and so does any release during the fade.
    			if(!handler.isInputEnabled() || 0 < pointer || !isInside(x, y, borderImgLeft) || isAnimationOn) return;
    			
    			menuSoundManager.playBuyBtnSound();
    			startClickAnimation();
    			
    			// Both item categories unlock through the same handler call; any other category
    			// gets only the sound and the fade.
    			switch(curCat) 
    			{
	    			case TEMPORARY_ITEMS:
	    				handler.unlockItem();
	    				break;
	    			case PERMANENT_ITEMS:
	    				handler.unlockItem();
	    				break;
	    			default:
	    				break;
    			}
	    	}
    	});
    	
    	// Same handling as the left piece, tested against the center piece's bounds.
    	borderImgCenter.addListener(new ClickListener() {
    		@Override
    		public boolean touchDown(InputEvent event, float x, float y, int pointer,
    				int button) 
    		{
    			return (handler.isInputEnabled() && 0 >= pointer && isInside(x, y, borderImgCenter));
    		}
    		
    		@Override
    		public void touchUp(InputEvent event, float x, float y, int pointer,
    				int button) {
    			
    			if(!handler.isInputEnabled() || 0 < pointer || !isInside(x, y, borderImgCenter) || isAnimationOn)  return;
    			
    			menuSoundManager.playBuyBtnSound();
    			startClickAnimation();
    			
    			switch(curCat) 
    			{
	    			case TEMPORARY_ITEMS:
	    				handler.unlockItem();
	    				break;
	    			case PERMANENT_ITEMS:
	    				handler.unlockItem();
	    				break;
	    			default:
	    				break;
    			}
			}
    	});
    	
    	// Same handling as the left piece, tested against the right piece's bounds.
    	borderImgRight.addListener(new ClickListener() {
    		@Override
    		public boolean touchDown(InputEvent event, float x, float y, int pointer,
    				int button) 
    		{
    			return (handler.isInputEnabled() && 0 >= pointer && isInside(x, y, borderImgRight));
    		}
    		
    		@Override
    		public void touchUp(InputEvent event, float x, float y, int pointer,
    				int button) {
    			
    			if(!handler.isInputEnabled() || 0 < pointer || !isInside(x, y, borderImgRight) || isAnimationOn) return;
    			
    			menuSoundManager.playBuyBtnSound();
    			startClickAnimation();
    			
    			switch(curCat) 
    			{
	    			case TEMPORARY_ITEMS:
	    				handler.unlockItem();
	    				break;
	    			case PERMANENT_ITEMS:
	    				handler.unlockItem();
	    				break;
	    			default:
	    				break;
    			}
	    	}
    	});
    	
    	// Adding order sets the drawing order: the button images first, then the border group,
    	// then the label on top. The border pieces are kept in their own group so that the fade
    	// affects only them.
    	addActor(btnImgLeft);
    	addActor(btnImgCenter);
    	addActor(btnImgRight);
    	addActor(borderGroup);
    	borderGroup.addActor(borderImgLeft);
    	borderGroup.addActor(borderImgCenter);
    	borderGroup.addActor(borderImgRight);
    	addActor(buyLabel);
	}


	
	/**
	 * Fades out for 0.2 s, waits 0.2 s, fades in for 0.2 s, then clears the flag, for 0.6 s in
	 * all.
	 */
	private void startClickAnimation() 
	{
		isAnimationOn = true;
		borderGroup.addAction(Actions.sequence(
				Actions.fadeOut(0.2f),
				Actions.delay(0.2f),
				Actions.fadeIn(0.2f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						isAnimationOn = false;
					}
				})
		));
	}

	
	
	@Override
	public void setPosition(float x, float y) 
    {
    	// Casting to int truncates toward zero, so 10.7 becomes 10 and -3.5 becomes -3, keeping
    	// the group on whole pixels.
    	super.setPosition((int)x, (int)y);
    }
    
    /**
     * Returns the left button piece's coordinates inside this group, not the position passed to
     * setPosition.
     */
    public Vector2 getPosition()
    {
    	return new Vector2(btnImgLeft.getX(),
    					   btnImgLeft.getY());
    }
    
    /**
     * Width is the sum of the three scaled button pieces and height is the scaled left piece; the
     * border is not included.
     */
    public Vector2 getSize()
    {
    	return new Vector2(btnImgLeft.getWidth()*btnImgLeft.getScaleX()+
    					   btnImgCenter.getWidth()*btnImgCenter.getScaleX()+
    					   btnImgRight.getWidth()*btnImgRight.getScaleX(), 
    					   btnImgLeft.getHeight()*btnImgLeft.getScaleY());
    }
	
	
	
	/**
	 * Listener coordinates are in the actor's local, unscaled space, so they are compared with the
	 * unscaled size; points on the edges count as inside.
	 */
	private boolean isInside(float x, float y, Actor actor ) 
	{
		return ( (0 <= x && x <= actor.getWidth()) &&
				 (0 <= y && y <= actor.getHeight()) );
	}



	/**
	 * clear() removes the children, actions and listeners; after this, getPosition and getSize
	 * dereference null fields and throw.
	 */
	public void dispose() 
	{
		clear();
		btnImgLeft = null;
		btnImgCenter = null;
		btnImgRight = null;
		
		borderImgLeft = null;
		borderImgCenter = null;
		borderImgRight = null;
		
		buyLabel = null;
		
		handler = null;
	}
}
