/*
 * Shows a horizontal bar of credit packages, with a knob on the selected package and a
 * value-plus-currency label under each package mark. The constructor's steps must run in this
 * order: createBG places the bar and writes each CreditsPackage's position onto it, then the knob
 * and the labels are laid out from those positions. Label clicks report a package index to the
 * handler, and selectPackage moves the knob and fades the other labels. getTouchedPackage
 * hit-tests the same positions. The slider keeps the caller's package list, not a copy.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;

public class MoneySlider extends Group {

	/**
	 * Seconds for a label to fade to its new alpha: the selected package's labels go fully opaque,
	 * the rest go to half.
	 */
	private static final float ANIM_TIME = 0.2f;
	private static final float MAX_ALPHA = 1.0f;
	private static final float MIN_ALPHA = 0.5f;
	
	private Image sliderBG;
	private Image knob;
	/**
	 * Holds one knob image per package index; updateKnob picks the region at selectedPackageInd,
	 * so the five regions cover indices 0 to 4.
	 */
	private ArrayList<AtlasRegion> knobRgns;
	private ArrayList<Label> vals;
	private ArrayList<Label> crs;
	private int selectedPackageInd = 0;
	private ArrayList<CreditsPackage> packages;
	private float scaleCoef;
	
	public MoneySlider(ArrayList<CreditsPackage> packages, TextureAtlas atlas, BitmapFont font, float scaleCoef, int x, int y, int w, int h, final IMoneySliderHandler handler) {	
		this.packages = packages;
		this.scaleCoef = scaleCoef;
		createBG(atlas, x, y, w, h);
		createKnob(atlas);
		createPackages(font, handler);
	}
	
	private void createBG(TextureAtlas atlas, int x, int y, int w, int h) {
		sliderBG = new Image(atlas.findRegion("moneyScale"));
		sliderBG.setScale(scaleCoef, scaleCoef);
		// Centres the bar across the w-wide area and puts its top half a bar height below the
		// area's top, so its bottom sits at y + h - 1.5 scaled heights.
		sliderBG.setX((int)(x + w / 2.0f - sliderBG.getWidth() * sliderBG.getScaleX() / 2.0f));
		sliderBG.setY((int)(y + h - sliderBG.getHeight() * sliderBG.getScaleY() * 3.0f / 2.0f));
		addActor(sliderBG);
		setPackagesPositions();
	}
	
	private void setPackagesPositions() {
		if(packages != null && packages.size() > 0) {
			for(int i = 0; i < packages.size(); i++) {
				// Each package moves to the bar's left edge plus its table offset, at the bar's
				// vertical centre. These positions are in this group's coordinates, and the knob,
				// the labels and the touch test all read them.
				packages.get(i).setPosition(sliderBG.getX() + getPackageXPosition(i), sliderBG.getY() + sliderBG.getHeight() * sliderBG.getScaleY() / 2);
			}
		}
	}
	
	private void createKnob(TextureAtlas atlas) {
		knobRgns = new ArrayList<AtlasRegion>();
		knobRgns.add(atlas.findRegion("moneyActivePoint1"));
		knobRgns.add(atlas.findRegion("moneyActivePoint2"));
		knobRgns.add(atlas.findRegion("moneyActivePoint3"));
		knobRgns.add(atlas.findRegion("moneyActivePoint4"));
		knobRgns.add(atlas.findRegion("moneyActivePoint5"));
		knob = new Image();
		
		updateKnob();
		knob.setTouchable(Touchable.disabled);
		addActor(knob);
	}
	
	private void updateKnob() {
		// The drawable and size follow the selection, so the knob is re-centred on the selected
		// package's position on every call.
		knob.setDrawable(new TextureRegionDrawable(knobRgns.get(selectedPackageInd)));
		knob.setScale(scaleCoef, scaleCoef);
		knob.setWidth(knobRgns.get(selectedPackageInd).getRegionWidth());
		knob.setHeight(knobRgns.get(selectedPackageInd).getRegionHeight());
		knob.setX((int)(packages.get(selectedPackageInd).getX() - knob.getWidth() * knob.getScaleX() / 2.0f));
		knob.setY((int)(packages.get(selectedPackageInd).getY() - knob.getHeight() * knob.getScaleY() / 2.0f));
	}
	
	private void createPackages(BitmapFont font, final IMoneySliderHandler handler) {
		
		if(packages != null && packages.size() > 0) {	
			vals = new ArrayList<Label>();
			crs = new ArrayList<Label>();
			
			LabelStyle whiteFontStyle = new LabelStyle(font, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1));
			LabelStyle yellowFontStyle = new LabelStyle(font, new Color(StringUtils.yellowRBit, StringUtils.yellowGBit, StringUtils.yellowBBit, 1));
			
			for(int i = 0; i < packages.size(); i++) {
				final Label val = new Label(Integer.toString(packages.get(i).getBaseVal()), whiteFontStyle);  
				final Label cr = new Label(LocaleUtilsManager.getLocaleUtils().getCurText(), yellowFontStyle);	
				// The name carries the package index as text; the click listeners parse it back
				// and pass that number to the handler.
				val.setName(Integer.toString(i));
				cr.setName(Integer.toString(i));
				// The value label and currency label are centred together on the package mark and
				// sit just under the bar's bottom edge.
				val.setX((int)(packages.get(i).getX() - (val.getWidth() + cr.getWidth()) / 2.0f));
				val.setY((int)(sliderBG.getY() - val.getHeight()));
				cr.setX((int)(val.getX() + val.getWidth()));
				cr.setY((int)val.getY());
				
				val.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						handler.onPackageClicked(Integer.parseInt(val.getName()));
					}
				});
				
				cr.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						handler.onPackageClicked(Integer.parseInt(cr.getName()));
					}
				});
				
				vals.add(val);
				crs.add(cr);
				addActor(val);
				addActor(cr);
			}
		}
	}
	
	/**
	 * Called only from selectPackage, so all labels keep full alpha until a package is first
	 * selected.
	 */
	private void updatePackagesLabels() {
		for (int i = 0; i < vals.size(); i++) {
			if (i == selectedPackageInd) {
				changeLabelColor(vals.get(i), MAX_ALPHA);
				changeLabelColor(crs.get(i), MAX_ALPHA);
			}
			else {
				changeLabelColor(vals.get(i), MIN_ALPHA);
				changeLabelColor(crs.get(i), MIN_ALPHA);
			}
		}
	}
	
	/**
	 * Only alpha is animated, as an action over ANIM_TIME; the label's colour from its style is
	 * left as it is.
	 */
	private void changeLabelColor(Label lbl, float alpha) {
		lbl.addAction(Actions.alpha(alpha, ANIM_TIME));
	}
	
	public void selectPackage(int packageNum) {
		// Any index outside the list, negative or too large, falls back to 0: with five packages,
		// both 5 and -1 select package 0.
		selectedPackageInd = packageNum;
		
		if (selectedPackageInd < 0)
			selectedPackageInd = 0;
		
		if (selectedPackageInd >= packages.size())
			selectedPackageInd = 0;
		
		updateKnob();
		updatePackagesLabels();
	}
	
	/**
	 * Returns the first package whose touch box contains the point, or -1 when none does or there
	 * are no packages. The point must be in this group's coordinates, as the package positions
	 * are.
	 */
	public int getTouchedPackage(float x, float y) {
		if(packages != null && packages.size() > 0) {
			for(int i = 0; i < packages.size(); i++) {
				if(isPackageTouched(i, x, y))
					return i;
			}
			return -1;
		}
		else
			return -1;
	}
	
	private boolean isPackageTouched(int packageNum, float x, float y) {
		// The box reaches the touch offset to each side of the mark and one scaled bar height
		// above and below the bar's centre line.
		return (packages.get(packageNum).getX() - getPackageTouchOffset(packageNum) <= x && x <= packages.get(packageNum).getX() + getPackageTouchOffset(packageNum) && packages.get(packageNum).getY() - sliderBG.getHeight() * sliderBG.getScaleY() <= y && y <= packages.get(packageNum).getY() + sliderBG.getHeight() * sliderBG.getScaleY());
	}
	
	// Half-width of a package's touch area: a third of the distance to the neighbouring package
	private float getPackageTouchOffset(int packageNum) {
		// Index 0 measures the gap to package 1, so at least two packages are needed. With
		// scaleCoef 1 on the default screen table, marks at 13 and 199 give (199 - 13) / 3 = 62 on
		// each side.
		if(packages != null && packages.size() > 0) {
			if(packageNum == 0)
				return (packages.get(packageNum + 1).getX() - packages.get(packageNum).getX()) / 3;
			else	
				return (packages.get(packageNum).getX() - packages.get(packageNum - 1).getX()) / 3;
		}
		else
			return 0;
	}

	public void dispose() {
		// Removes all children and empties the packages list the caller passed in, because the
		// slider holds that same list.
		clear();
		sliderBG = null;
		knob = null;
		if(vals != null) {
			vals.clear();
			vals = null;
		}
		if (crs != null) {
			crs.clear();
			crs = null;
		}
		if(packages != null) {
			packages.clear();
			packages = null;
		}
		if(knobRgns != null) {
			knobRgns.clear();
			knobRgns = null;
		}
	}
	
	public static interface IMoneySliderHandler {
		void onPackageClicked(int num);
	}
	
	public int getSelectedPackageInd() {
		return selectedPackageInd;
	}
	
	/**
	 * Returns null when there are no packages or the index is outside the list.
	 */
	public CreditsPackage getPackageById(int packageNum) {
		if(packages != null && packages.size() > 0 && packageNum >= 0 && packageNum < packages.size())
			return packages.get(packageNum);
		else
			return null;
	}
	
	public CreditsPackage getSelectedPackage() {
		return getPackageById(selectedPackageInd);
	}
	
	// Offset of each package mark from the left edge of the slider, per screen size
	private float getPackageXPosition(int packageNum) {
		// Each table holds unscaled offsets multiplied by scaleCoef. Index 0 and any index above 4
		// take the default offset, the mark nearest the bar's left end.
		float result;
		
		switch(GameUtils.SCREEN_SIZE) {
		
			case s800x480:
			case s854x480: {
			
				switch(packageNum) {					
					case 1: {
						result = 133 * scaleCoef;
					}break;
						
					case 2: {
						result = 262 * scaleCoef;
					}break;
					
					case 3: {
						result = 393 * scaleCoef;
					}break;
					
					case 4: {
						result = 520 * scaleCoef;
					}break;
						
					default: {
						result = 8 * scaleCoef;
					}break;
				}
			}break;
			
			case s960x540:
			case s960x640:
			case s976x600:
			case s1024x600:
			case s1024x720:
			case s1024x768: {
				
				switch(packageNum) {
					case 1: {
						result = 159 * scaleCoef;
					}break;
					
					case 2: {
						result = 314 * scaleCoef;
					}break;
					
					case 3: {
						result = 471 * scaleCoef;
					}break;
					
					case 4: {
						result = 623 * scaleCoef;
					}break;
					
					default: {
						result = 10 * scaleCoef;
					}break;
				}	
			}break;
			
			default: {

				switch(packageNum) {
					case 1: {
						result = 199 * scaleCoef;
					}break;
					
					case 2: {
						result = 393 * scaleCoef;	
					}break;
					
					case 3: {
						result = 589 * scaleCoef;	
					}break;
					
					case 4: {
						result = 779 * scaleCoef;	
					}break;
				
					default: {
						result = 13 * scaleCoef;	
					}break;
				}
			}break;
		}
	
		return result;
	}

}
