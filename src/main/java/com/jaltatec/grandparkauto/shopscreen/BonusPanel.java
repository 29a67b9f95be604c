/*
 * Shows a bonus amount, a currency label and a localized, upper-cased bonus caption on a
 * three-piece background centered in the rectangle given to the constructor. The constructor
 * builds the labels first, because their widths set how wide the stretchable center piece is. It
 * then chains the left, center and right pieces edge to edge and places the labels on the center
 * piece. updateBonusPanel only swaps the number and shifts the currency label after it, so the
 * background and caption keep the geometry set at construction.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class BonusPanel extends Group {

	/**
	 * Read once when the panel is created and used only in the constructor, for the currency and
	 * caption strings.
	 */
	private LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
	
	private Label bonusVal;
	private Label bonusCur;

	private Label bonusTxt;

	private Image bgImgLeft;
	private Image bgImgCenter;
	private Image bgImgRight;

	public BonusPanel( TextureAtlas atlas, BitmapFont font, float scaleCoef, int x, int y, int w, int h ) {
		// creating styles for text labels (in Label fonts are without shadow)
		Label.LabelStyle whiteFontStyle = new Label.LabelStyle( font, new Color( StringUtils.whiteBit,
				StringUtils.whiteBit, StringUtils.whiteBit, 1 ) );
		Label.LabelStyle yellowFontStyle = new Label.LabelStyle( font, new Color( StringUtils.yellowRBit,
				StringUtils.yellowGBit, StringUtils.yellowBBit, 1 ) );
		Label.LabelStyle blackFontStyle = new Label.LabelStyle( font, new Color( StringUtils.blackBit,
				StringUtils.blackBit, StringUtils.blackBit, 1 ) );		
		
		// The width of this initial text feeds the center background width below, which
		// updateBonusPanel never recomputes.
		bonusVal = new Label( "9000", whiteFontStyle );
		bonusCur = new Label( localeUtils.getCurText(), yellowFontStyle );
		bonusTxt = new Label( localeUtils.getBonus().toUpperCase(), blackFontStyle );

		bgImgLeft = new Image( atlas.findRegion( "bonusLayoutLeft" ) ); bgImgLeft.setScale( scaleCoef, scaleCoef );
		bgImgLeft.setTouchable( Touchable.disabled );
		
		// The center piece is scaled only vertically, so the width set next in unscaled units is
		// also its on-screen width, while the end caps scale in both axes.
		bgImgCenter = new Image( atlas.findRegion( "bonusLayoutCenter" ) ); bgImgCenter.setScale( 1, scaleCoef );
		// Three spaces: one before the value and two between the currency and the caption,
		// matching the label offsets set further down.
		bgImgCenter.setWidth( bonusVal.getWidth() + bonusCur.getWidth() + bonusTxt.getWidth() + StringUtils.getTextWidth( font, " " ) * 3 );
		bgImgCenter.setHeight( atlas.findRegion( "bonusLayoutCenter" ).getRegionHeight() );
		bgImgCenter.setTouchable( Touchable.disabled );
		
		bgImgRight = new Image( atlas.findRegion( "bonusLayoutRight" ) ); bgImgRight.setScale( scaleCoef, scaleCoef );
		bgImgRight.setTouchable( Touchable.disabled );

		// setting paddle position
		bgImgLeft.setX( (int)( x + w / 2f - ( bgImgLeft.getWidth() * bgImgLeft.getScaleX() + 
				bgImgCenter.getWidth() * bgImgCenter.getScaleX() + bgImgRight.getWidth() * bgImgRight.getScaleX() ) / 2f ) );
		bgImgLeft.setY( (int)( y + h / 2f - bgImgLeft.getHeight() * bgImgLeft.getScaleY() / 2f ) );

		// Each piece starts at the previous piece's X plus its scaled width, so there are no gaps
		// between pieces.
		bgImgCenter.setX( (int)( bgImgLeft.getX() + bgImgLeft.getWidth() * bgImgLeft.getScaleX() ) );
		bgImgCenter.setY( (int)( y + h / 2f - bgImgCenter.getHeight() * bgImgCenter.getScaleY() / 2f ) );

		bgImgRight.setX( (int)( bgImgCenter.getX() + bgImgCenter.getWidth() * bgImgCenter.getScaleX() ) );
		bgImgRight.setY( (int)( y + h / 2f - bgImgRight.getHeight() * bgImgRight.getScaleY() / 2f ) );

		// setting text positions
		bonusVal.setX( (int)( bgImgCenter.getX() + StringUtils.getTextWidth( font, " " ) ) );
		// Labels are not scaled, so the value is centred on the center piece's scaled height using
		// its own raw height; the other labels copy this Y.
		bonusVal.setY( (int)( bgImgCenter.getY() + bgImgCenter.getHeight() * bgImgCenter.getScaleY() / 2f - bonusVal.getHeight() / 2f ) );

		// The currency follows the value directly, with no space.
		bonusCur.setX( (int)( bonusVal.getX() + bonusVal.getWidth() ) );
		bonusCur.setY( (int)( bonusVal.getY() ) );

		bonusTxt.setX( (int)( bonusCur.getX() + bonusCur.getWidth() + StringUtils.getTextWidth( font, " " ) * 2 ) );
		bonusTxt.setY( (int)( bonusVal.getY() ) );

		// adding actors
		addActor( bgImgLeft );
		// Backgrounds are added before the labels so the text draws on top.
		addActor( bgImgCenter );
		addActor( bgImgRight );
		addActor( bonusVal );
		addActor( bonusCur );
		addActor( bonusTxt );
	}
	
	/**
	 * pack resizes the label to fit the new text, so getWidth is current when the currency label
	 * is moved; Y, the caption and the background are left unchanged.
	 */
	public void updateBonusPanel( int val ) {
		bonusVal.setText( Integer.toString( val ) );
		bonusVal.pack();
		bonusCur.setX( (int)( bonusVal.getX() + bonusVal.getWidth() ) );
	}
	
	/**
	 * Removes all children and drops every reference, so the panel must not be updated after this
	 * call.
	 */
	public void dispose() {
		clear();
		
		bgImgLeft = null;
		bgImgCenter = null;
		bgImgRight = null;

		bonusVal = null;
		bonusCur = null;
		bonusTxt = null;
		
		localeUtils = null;
	}

}
