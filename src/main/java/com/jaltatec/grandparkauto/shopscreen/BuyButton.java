/*
 * Builds a clickable buy button: a three-piece face with a text label, surrounded by a three-piece
 * border placed near the top-right corner of a parent rectangle. The constructor sizes both center
 * pieces from the label width, lays out the border first and then centres the face inside it. It
 * attaches one listener to each border piece. Releasing a touch on any border piece while the
 * handler allows input plays a sound, fades the border and calls buyItem or buyCreditsPackage,
 * depending on the category given. The shared isAnimationOn flag ignores further releases until
 * the fade sequence clears it.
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

public class BuyButton extends Group {

	/**
	 * Set by startClickAnimation and cleared only by the last step of its action sequence, about
	 * 0.6 s later.
	 */
	private boolean isAnimationOn = false;

	/**
	 * Decides whether input is accepted and receives the purchase calls.
	 */
	private ShopScreen.IShopScreenHandler handler;

	private Label buyLabel;

	private Image btnImgLeft;
	private Image btnImgCenter;
	private Image btnImgRight;

	private Group borderGroup;
	private Image borderImgLeft;
	private Image borderImgRight;
	private Image borderImgCenter;

	public BuyButton( TextureAtlas atlas, String buyText, BitmapFont font, final float scaleCoef,
			float parX, float parY, float parW, float parH, final ShopScreen.shopCategoryTypes curCat, ShopScreen.IShopScreenHandler cHandler, final MenuSoundManager menuSoundManager ) {
		// initializing handler
		handler = cHandler;
		
		// creating style for text label (in Label fonts are without shadow)
		Label.LabelStyle buyFontStyle = new Label.LabelStyle( font, new Color( StringUtils.darkGrayBit,
				StringUtils.darkGrayBit, StringUtils.darkGrayBit, 1 ) );

		buyLabel = new Label( buyText, buyFontStyle );
		// The label and the face images are disabled for touch, so touches reach the border
		// pieces, which carry the listeners.
		buyLabel.setTouchable( Touchable.disabled );

		btnImgLeft = new Image( atlas.findRegion( "buyBtnLeft" ) ); btnImgLeft.setScale( scaleCoef, scaleCoef );
		btnImgLeft.setTouchable( Touchable.disabled );

		btnImgCenter = new Image( atlas.findRegion( "buyBtnCenter" ) ); btnImgCenter.setScale( 1, scaleCoef );
		// center button width is the label width plus one space
		btnImgCenter.setWidth( buyLabel.getWidth() + StringUtils.getTextWidth( font, " " ) );
		btnImgCenter.setHeight( atlas.findRegion( "buyBtnCenter" ).getRegionHeight() );
		btnImgCenter.setTouchable( Touchable.disabled );

		btnImgRight = new Image( atlas.findRegion( "buyBtnRight" ) ); btnImgRight.setScale( scaleCoef, scaleCoef );
		btnImgRight.setTouchable( Touchable.disabled );
		
		// The border pieces get their own group so the click fade affects only the border and not
		// the face or the label.
		borderGroup = new Group();
		borderImgLeft = new Image( atlas.findRegion( "buyBtnBorderLeft" ) ); borderImgLeft.setScale( scaleCoef, scaleCoef );
		borderImgRight = new Image( atlas.findRegion( "buyBtnBorderRight" ) ); borderImgRight.setScale( scaleCoef, scaleCoef );
		
		
		borderImgCenter = new Image( atlas.findRegion( "buyBtnBorderCenter" ) ); borderImgCenter.setScale( 1, scaleCoef );		
		// border center width is the label width plus two spaces,
		// corrected by the difference between button right and border right widths
		borderImgCenter.setWidth( buyLabel.getWidth() + 
				StringUtils.getTextWidth( font, " " ) * 2 + ( btnImgRight.getWidth() * btnImgRight.getScaleX() - borderImgRight.getWidth() * borderImgRight.getScaleX() ) );
		// Example of the correction: with a scaled button right cap of 30 and a border right cap
		// of 20, the border center gets 10 extra units beyond the label plus two spaces.
		borderImgCenter.setHeight( atlas.findRegion( "buyBtnBorderCenter" ).getRegionHeight() );

		borderImgLeft.setX( (int)( parX + parW - ( borderImgLeft.getWidth() * borderImgLeft.getScaleX() + 
				borderImgCenter.getWidth() * borderImgCenter.getScaleX() + borderImgRight.getWidth() * borderImgRight.getScaleX() ) - borderImgLeft.getHeight() * borderImgLeft.getScaleY() / 2f ) );
		borderImgLeft.setY( (int)( parY + parH - borderImgLeft.getHeight() * borderImgLeft.getScaleY() * 3 / 2f ) );
		
		borderImgCenter.setX( (int)( borderImgLeft.getX() + borderImgLeft.getWidth() * borderImgLeft.getScaleX() ) );
		borderImgCenter.setY( (int)( parY + parH - borderImgCenter.getHeight() * borderImgCenter.getScaleY() * 3 / 2f ) );
		
		borderImgRight.setX( (int)( borderImgCenter.getX() + borderImgCenter.getWidth() * borderImgCenter.getScaleX() ) );
		borderImgRight.setY( (int)( parY + parH - borderImgRight.getHeight() * borderImgRight.getScaleY() * 3 / 2f ) );
		
		// The face's left edge is the border's left edge plus half the difference between the
		// total border width and the total face width, which centres the face horizontally.
		btnImgLeft.setX( (int)( borderImgLeft.getX() + ( ( borderImgLeft.getWidth() * borderImgLeft.getScaleX() + 
				borderImgCenter.getWidth() * borderImgCenter.getScaleX() +	borderImgRight.getWidth() * borderImgRight.getScaleX() ) -
				( btnImgLeft.getWidth() * btnImgLeft.getScaleX() + 
						btnImgCenter.getWidth() * btnImgCenter.getScaleX() + 
						btnImgRight.getWidth() * btnImgRight.getScaleX() ) )	/ 2f ) );
		
		// The face is centred vertically using the left pieces' heights; the center and right face
		// pieces reuse the same formula.
		btnImgLeft.setY( (int)( borderImgLeft.getY() + ( borderImgLeft.getHeight() * borderImgLeft.getScaleY() - 
				btnImgLeft.getHeight() * btnImgLeft.getScaleY() ) / 2f ) );
		
		btnImgCenter.setX( (int)( btnImgLeft.getX() + btnImgLeft.getWidth() * btnImgLeft.getScaleX() ) );
		btnImgCenter.setY( (int)( borderImgLeft.getY() + ( borderImgLeft.getHeight() * borderImgLeft.getScaleY() - 
				btnImgLeft.getHeight() * btnImgLeft.getScaleY() ) / 2f ) );
		
		btnImgRight.setX( (int)( btnImgCenter.getX() + btnImgCenter.getWidth() * btnImgCenter.getScaleX() ) );
		btnImgRight.setY( (int)( borderImgLeft.getY() + ( borderImgLeft.getHeight() * borderImgLeft.getScaleY() - 
				btnImgLeft.getHeight() * btnImgLeft.getScaleY() ) / 2f ) );

		// The center piece is one space wider than the label, and the label starts at its left
		// edge, so the extra space falls after the text.
		buyLabel.setX( (int) btnImgCenter.getX() );
		buyLabel.setY( (int)( btnImgCenter.getY() + btnImgCenter.getHeight() * btnImgCenter.getScaleY() / 2f - buyLabel.getHeight() / 2f ) );
	
		// setting click listeners, each listener covers its own border image area
		borderImgLeft.addListener( new ClickListener() {
			// Returning true claims the touch, so this listener also receives touchUp; pointer <=
			// 0 accepts only the first pointer.
			@Override
			public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
				// return true if the listener must have an event
				if (  handler.isInputEnabled() && pointer <= 0 && isInside( x, y, borderImgLeft )  ) {
					return true;
				} else {
					return false;
				}
			}

			// The release must again fall inside this piece's own bounds, so dragging off the
			// piece cancels the purchase. The sound and animation start before the handler is
			// called.
			@Override
			public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
				if ( handler.isInputEnabled() && pointer <= 0 && isInside( x, y, borderImgLeft ) && !isAnimationOn ) {
					menuSoundManager.playBuyBtnSound();
					startClickAnimation();
					// Both item categories call buyItem and MONEY calls buyCreditsPackage; any
					// other category still plays the sound and animates, but buys nothing.
					switch ( curCat ) {
						case TEMPORARY_ITEMS:
							handler.buyItem();
							break;
						case PERMANENT_ITEMS:
							handler.buyItem();
							break;
						case MONEY:
							handler.buyCreditsPackage();
							break;
						default:
							break;
					}
				}
			}
		} );
		
		// Same rules as the left-piece listener, checked against the center piece's bounds.
		borderImgCenter.addListener( new ClickListener() {
			@Override
			public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
				if (  handler.isInputEnabled() && pointer <= 0 && isInside( x, y, borderImgCenter )  ) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
				if ( handler.isInputEnabled() && pointer <= 0 && isInside( x, y, borderImgCenter ) && !isAnimationOn ) {
					menuSoundManager.playBuyBtnSound();
					startClickAnimation();
					switch ( curCat ) {
						case TEMPORARY_ITEMS:
							handler.buyItem();
							break;
						case PERMANENT_ITEMS:
							handler.buyItem();
							break;
						case MONEY:
							handler.buyCreditsPackage();
							break;
						default:
							break;
					}					
				}
			}
		} );
		
		// Same rules again, checked against the right piece's bounds.
		borderImgRight.addListener( new ClickListener() {
			@Override
			public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
				if (  handler.isInputEnabled() && pointer <= 0 && isInside( x, y, borderImgRight )  ) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
				if ( handler.isInputEnabled() && pointer <= 0 && isInside( x, y, borderImgRight ) && !isAnimationOn ) {
					menuSoundManager.playBuyBtnSound();
					startClickAnimation();
					switch ( curCat ) {
						case TEMPORARY_ITEMS:
							handler.buyItem();
							break;
						case PERMANENT_ITEMS:
							handler.buyItem();
							break;
						case MONEY:
							handler.buyCreditsPackage();
							break;
						default:
							break;
					}
				}
			}
		} );

		// adding actors
		addActor( btnImgLeft ); addActor( btnImgCenter ); addActor( btnImgRight );
		addActor( borderGroup ); borderGroup.addActor( borderImgLeft ); borderGroup.addActor( borderImgCenter ); borderGroup.addActor( borderImgRight );
		addActor( buyLabel );
	}

	/**
	 * The border fades out for 0.2 s, holds for 0.2 s and fades in for 0.2 s; only then does the
	 * run step clear the flag, which blocks new purchases for about 0.6 s.
	 */
	private void startClickAnimation() {
		isAnimationOn = true;
		borderGroup.addAction(  Actions.sequence(
									Actions.fadeOut(.2f),
									Actions.delay(.2f),
									Actions.fadeIn(.2f),
									Actions.run( new Runnable() {
													@Override
													public void run() {
														isAnimationOn = false;
													}
									} ) )
		);
	}

	/**
	 * The int cast truncates toward zero, so the group always sits on whole-pixel coordinates.
	 */
	@Override
	public void setPosition( float x, float y ) {
		super.setPosition( (int)x, (int)y );
	}

	/**
	 * Reports the face's left piece position in this group's local coordinates, not the border's
	 * position.
	 */
	public Vector2 getPosition() {
		return new Vector2( btnImgLeft.getX(), btnImgLeft.getY() );
	}
	
	/**
	 * Width is the sum of the three scaled face widths; height comes from the left piece alone.
	 */
	public Vector2 getSize() {
		return new Vector2( btnImgLeft.getWidth() * btnImgLeft.getScaleX() + btnImgCenter.getWidth() * btnImgCenter.getScaleX() + 
				btnImgRight.getWidth() * btnImgRight.getScaleX(), btnImgLeft.getHeight() * btnImgLeft.getScaleY() );
	}
	
	/**
	 * Listener coordinates are in the actor's unscaled local space, so they are compared with the
	 * unscaled width and height; points on the edges count as inside.
	 */
	private boolean isInside( float x, float y, Actor actor ) {
		return 0 <= x && x <= actor.getWidth() && 0 <= y && y <= actor.getHeight();
	}

	/**
	 * Clears all children, which removes the border listeners along with them, and drops the
	 * references and the handler.
	 */
	public void dispose() {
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
