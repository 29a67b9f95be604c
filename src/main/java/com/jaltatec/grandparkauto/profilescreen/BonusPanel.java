/*
 * Shows a profile-screen info panel made of a three-piece scaled background, a two-part header,
 * and a bonus name/value row that cycles through the given bonuses. The constructor builds the
 * background first because both label rows are centered and placed from the background images'
 * positions and scaled sizes. The owner must call updatePanel with frame delta times. Every four
 * seconds, when there is more than one bonus, the row fades out, takes the iterator's next bonus
 * and fades back in. localeChanged swaps the font and locale texts and lays out both rows again.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.ProfileLoader;
import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.BonusesList;
import com.jaltatec.grandparkauto.utils.BonusesListIterator;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class BonusPanel extends Group {

	public Image bgImgLeft;
	public Image bgImgCenter;
	public Image bgImgRight;
	
	/**
	 * Seconds since the last swap and the period that triggers one; updatePanel resets both, so
	 * each cycle lasts UPDATE_DEL_TIME.
	 */
	protected float timeToChange = 0;
	protected float spentTime = 0;
	private static final float UPDATE_DEL_TIME = 4.0F;
	private Label header1; 
	private Label header2;
	private Label bonus;
	private Label value;
	
	private BonusesList bonusesList;
	private BonusesListIterator bonusesIterator;
	private BitmapFont font;
	private LocaleUtils localeUtils;
	private BonusInfo curBonus;
	
	public BonusPanel(GameLoader loader, ArrayList<BonusInfo> bonuses, float scaleCoef, int clW, int clH, int clX, int clY) {
		
		bonusesList = new BonusesList(bonuses);
		bonusesIterator = bonusesList.createIterstor();
		
		font = loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath());
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		createBGImage(loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()), scaleCoef, clW, clH, clX, clY);
		
		createHeaderLabel(font);
		createBonusLabel(font);
		
		timeToChange = UPDATE_DEL_TIME;
	}
	
	public void updatePanel(float deltaTime) {
		// With zero or one bonus, the row filled in the constructor stays as it is and no time
		// accumulates.
		if(bonusesList != null && bonusesList.size() > 1) {
			spentTime += deltaTime;
			// Any overshoot is dropped: a 4.2 s total starts the next cycle at 0, not at 0.2.
			if(spentTime >= timeToChange) {
				timeToChange = UPDATE_DEL_TIME;
				spentTime = 0.0F;
				panelFadeOut();
			}
		}
	}
	
	private void panelFadeOut() {
		bonus.addAction(Actions.fadeOut(0.3F));
		// Only the value label's fade carries the callback, so both labels are refilled together
		// once the 0.3 s fade ends, while they are still invisible, and are then faded back in.
		value.addAction(Actions.sequence(Actions.fadeOut(0.3F), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				fillPanel();
			}
		})));
	}
	
	private void fillPanel() {
		updateBonusPanel();
		panelFadeIn();
	}

	private void panelFadeIn() {
		bonus.addAction(Actions.fadeIn(0.3F));
		value.addAction(Actions.fadeIn(0.3F));
	}
	
	private void updateBonusPanel() {
		// Takes the next bonus if the iterator has one; otherwise curBonus becomes null and the
		// row shows the getBonusPanelNo and getBonusPanelBonuses texts.
		if(bonusesIterator.hasNext()) {
			curBonus = bonusesIterator.next();
		}
		else {
			curBonus = null;
		}
		if(curBonus == null) {
			updateBonusLabel(localeUtils.getBonusPanelNo(), localeUtils.getBonusPanelBonuses());
		}
		else {
			// The value reads as sign, amount and unit suffix, with "-" only for the damage bonus
			// type on item type 0; a value of 10 of any other combination gives "+10" followed by
			// getBonusValName's text.
			updateBonusLabel(localeUtils.getBonusType(curBonus.getType()),
					(curBonus.getType() == LocaleUtils.bonusTypes.getDamageBonusType() && curBonus.getItemType() == 0 ? "-" : "+") +
					(curBonus.getVal()) +
					localeUtils.getBonusValName(curBonus.getItemType(), curBonus.getType()));
		}
	}
	
	private void createBGImage(TextureAtlas atlas, float scaleCoef, int clW, int clH, int clX, int clY) {
		bgImgLeft = new Image(atlas.findRegion("infoPanelLeft"));
		bgImgLeft.setScale(scaleCoef, scaleCoef);
		bgImgLeft.setTouchable(Touchable.disabled);
		addActor(bgImgLeft);
		
		bgImgRight = new Image(atlas.findRegion("infoPanelRight"));
		bgImgRight.setScale(scaleCoef, scaleCoef);
		bgImgRight.setTouchable(Touchable.disabled);
		addActor(bgImgRight);
		
		bgImgCenter = new Image(atlas.findRegion("infoPanelCenter"));
		bgImgCenter.setScale(scaleCoef, scaleCoef);
		// The center piece stretches so that the unscaled widths of the three pieces add up to
		// getPrefBGWidth, for example 215 on an 800x480 screen.
		bgImgCenter.setWidth(getPrefBGWidth() - bgImgLeft.getWidth() - bgImgRight.getWidth());
		bgImgCenter.setHeight(atlas.findRegion("infoPanelCenter").getRegionHeight());
		bgImgCenter.setTouchable(Touchable.disabled);
		addActor(bgImgCenter);
		
		// The strip is centered at five sixths of the client width, and clW*5/6 uses integer
		// division. With clW 800 and clX 0 that gives 666, so a 215-wide strip at scale 1 puts the
		// left edge at (int)558.5 = 558. The other pieces then chain rightwards from this one.
		bgImgLeft.setX((int)(clW*5/6+clX - (bgImgLeft.getWidth()*bgImgLeft.getScaleX() + bgImgCenter.getWidth()*bgImgCenter.getScaleX() + bgImgRight.getWidth()*bgImgRight.getScaleX())/2.0F));
		// Each piece's bottom sits its scaled height times getBGYCoef below the client top, so its
		// top edge hangs (coef - 1) heights below that top. A 40-high piece at coef 1.25, in a
		// 480-high area at clY 0, lands at y 430.
		bgImgLeft.setY((int)(clY+clH - bgImgLeft.getHeight()*bgImgLeft.getScaleY()*getBGYCoef()));
		bgImgCenter.setX((int)(bgImgLeft.getX() + bgImgLeft.getWidth()*bgImgLeft.getScaleX()));
		bgImgCenter.setY((int)(clY+clH - bgImgCenter.getHeight()*bgImgCenter.getScaleY()*getBGYCoef()));
		bgImgRight.setX((int)(bgImgCenter.getX() + bgImgCenter.getWidth()*bgImgCenter.getScaleX()));
		bgImgRight.setY((int)(clY+clH - bgImgRight.getHeight()*bgImgRight.getScaleY()*getBGYCoef()));		
	}
	
	private void createHeaderLabel(BitmapFont font) {
		LabelStyle header1FontStyle = new LabelStyle(font, new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1.0f));
		LabelStyle header2FontStyle = new LabelStyle(font, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
		
		header1 = new Label("", header1FontStyle);
		header2 = new Label("", header2FontStyle);
		
		updateHeaderLabel();
		
		addActor(header1);
		addActor(header2);
	}
	
	private void updateHeaderLabel() {
		// New styles are built on every call, so a font passed to localeChanged replaces the one
		// used at construction.
		LabelStyle header1FontStyle = new LabelStyle(font, new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1.0f));
		LabelStyle header2FontStyle = new LabelStyle(font, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
		
		header1.setText(localeUtils.getBonusPanelHeader1());
		header1.setStyle(header1FontStyle);
		header1.pack();
		header2.setText(localeUtils.getBonusPanelHeader2());
		header2.setStyle(header2FontStyle);
		header2.pack();
		
		// Both headers are centered as one line over the strip's total scaled width, with the
		// width of a space between them. pack() must run first so that these widths match the new
		// text.
		header1.setX((int)(bgImgLeft.getX() + (bgImgLeft.getWidth()*bgImgLeft.getScaleX() + bgImgCenter.getWidth()*bgImgCenter.getScaleX() + bgImgRight.getWidth()*bgImgRight.getScaleX())/2.0F - (header1.getWidth() + header2.getWidth() + StringUtils.getTextWidth(font, " "))/2.0F));
		// The header row is vertically centered at two thirds (3/4.5) of the panel height; the
		// bonus row below uses 1/3.5 of it.
		header1.setY((int)(bgImgLeft.getY() + bgImgLeft.getHeight()*bgImgLeft.getScaleY()*3.0F/4.5F - header1.getHeight()/2.0F));
		
		header2.setX((int)(header1.getX() + header1.getWidth() + StringUtils.getTextWidth(font, " ")));
		header2.setY((int)(bgImgLeft.getY() + bgImgLeft.getHeight()*bgImgLeft.getScaleY()*3.0F/4.5F - header2.getHeight()/2.0F));			
	}
	
	private void createBonusLabel(BitmapFont font) {
		LabelStyle bonusFontStyle = new LabelStyle(font, new Color(StringUtils.lightGrayBit, StringUtils.lightGrayBit, StringUtils.lightGrayBit, 1.0f));
		LabelStyle valueFontStyle = new LabelStyle(font, new Color(StringUtils.cyanRBit, StringUtils.cyanGBit, StringUtils.cyanBBit, 1.0f));
		
		bonus = new Label("", bonusFontStyle);
		value = new Label("", valueFontStyle);
		
		// Fills the row right away, with the first bonus or the empty-state text, so it shows
		// content before any timer cycle runs.
		updateBonusPanel();
		
		addActor(bonus);
		addActor(value);
	}
	
	private void updateBonusLabel(String bonusName, String bonusVal) {
		LabelStyle bonusFontStyle = new LabelStyle(font, new Color(StringUtils.lightGrayBit, StringUtils.lightGrayBit, StringUtils.lightGrayBit, 1.0f));
		LabelStyle valueFontStyle = new LabelStyle(font, new Color(StringUtils.cyanRBit, StringUtils.cyanGBit, StringUtils.cyanBBit, 1.0f));
		
		bonus.setText(bonusName);
		bonus.setStyle(bonusFontStyle);
		bonus.pack();
		value.setText(bonusVal);
		value.setStyle(valueFontStyle);
		value.pack();
		
		bonus.setX((int)(bgImgLeft.getX() + (bgImgLeft.getWidth()*bgImgLeft.getScaleX() + bgImgCenter.getWidth()*bgImgCenter.getScaleX() + bgImgRight.getWidth()*bgImgRight.getScaleX())/2.0F - (bonus.getWidth() + value.getWidth() + StringUtils.getTextWidth(font, " "))/2.0F));
		// The name and value labels are centered together over the strip with a space gap between
		// them, like the header pair.
		bonus.setY((int)(bgImgLeft.getY() + bgImgLeft.getHeight()*bgImgLeft.getScaleY()/3.5F - bonus.getHeight()/2.0F));
		
		value.setX((int)(bonus.getX() + bonus.getWidth() + StringUtils.getTextWidth(font, " ")));
		value.setY((int)(bgImgLeft.getY() + bgImgLeft.getHeight()*bgImgLeft.getScaleY()/3.5F - value.getHeight()/2.0F));		
	}
	
	/**
	 * Refreshes both rows with the new font and locale; the bonus row also advances the iterator,
	 * so the bonus shown moves on by one.
	 */
	public void localeChanged(BitmapFont font) {
		this.font = font;
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		updateHeaderLabel();
		updateBonusPanel();
	}
	
	public void dispose() {
		// clear() detaches every child actor before the references are dropped, and the iterator
		// is disposed before the list it came from.
		clear();
		
		bgImgLeft = null;
		bgImgCenter = null;
		bgImgRight = null;
		
		header1 = null; 
		header2 = null;
		bonus = null;
		value = null;
		
		font = null;
		curBonus = null;
		
		if(bonusesIterator != null) {
			bonusesIterator.dispose();
			bonusesIterator = null;
		}
		if(bonusesList != null) {
			bonusesList.dispose();
			bonusesList = null;
		}
		localeUtils = null;
	}
	
	private float getPrefBGWidth() {
		// Unscaled strip width by screen size: 215 for the two 480-high sizes, 250 for the listed
		// middle sizes, 300 for any other size.
		float width = 300;
		
		switch(GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
				width = 215;
				break;
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
			case s1024x720:
			case s1024x768:
				width = 250;
				break;
		}
		return width;
	}
	
	private float getBGYCoef() {
		// The default is 1.4, with 1.25 for the 480-high sizes and 1280x720 and 1.2 for 960x540; a
		// larger coefficient places the panel further below the client top.
		float coef = 1.4F;
		
		switch(GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480:
			case s1280x720:
				coef = 1.25F;
				break;
			case s960x540:
				coef = 1.2F;
				break;
		}
		return coef;
	}
}
