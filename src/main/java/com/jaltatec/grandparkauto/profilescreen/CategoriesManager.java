/*
 * Builds the profile's category column. Each entry in CAT_ICONS gets a background button with its
 * icon centred on top; a selector frame sits over the selected button, and unread badges are added
 * above that. Tapping a button that is not the current category calls handler.needChangeCategory
 * with its index. changeCategory swaps the active and inactive backgrounds, records selectedCat,
 * slides the selector and notifies the handler. The construction order matters: cats must exist
 * before createSelector and createUnreadIndicator, because both read button positions from it.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.StringUtils;

import java.util.ArrayList;

/**
 * Holds the three category buttons of the profile, the selector frame and the unread-count badges
 * of MAIL and ACHIEVEMENTS. Buttons are indexed by ProfileScreen.profileCategoryTypes ordinals,
 * top to bottom.
 */
public class CategoriesManager extends Group {

	/**
	 * The order of this array fixes each button's index, and that index is used as a
	 * profileCategoryTypes ordinal in createCategory, changeCategory and the badge arrays.
	 */
	private static final String[] CAT_ICONS = {"icMail", "icProfile", "icAchievements"};

	private ArrayList<Image> cats;
	private Image selectorImg;
	/**
	 * The badge arrays are indexed by ordinal. An entry stays null for a category that got no
	 * badge, which removeUnreadIndicator checks.
	 */
	private Image[] indImgs = new Image[CAT_ICONS.length];
	private Label[] indLbls = new Label[CAT_ICONS.length];
	private TextureAtlas.AtlasRegion activeRgn;
	private TextureAtlas.AtlasRegion inactiveRgn;
	/**
	 * Because selectedCat is set here, createCategory can draw this button active from the start.
	 */
	private ProfileScreen.profileCategoryTypes selectedCat = ProfileScreen.profileCategoryTypes.PROFILE; //btn selected by default

	private ProfileScreen.IProfileScreenHandler handler;
	private MenuSoundManager menuSoundManager;

	public CategoriesManager(IDBAdapter dbAdapter, TextureAtlas atlas, BitmapFont font, float scaleCoef, int bgX, int bgY, float spX, float spY, float spH, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		this.handler = handler;
		this.menuSoundManager = menuSoundManager;
		// The regions must be loaded before createCategories, because its layout uses the size of
		// inactiveRgn.
		activeRgn = atlas.findRegion("catIcActive");
		inactiveRgn = atlas.findRegion("catIcInactive");

		createCategories(atlas, scaleCoef, bgX, bgY, spX, spY, spH);
		createSelector(atlas, scaleCoef, bgX);
		// Badges are added last, so they draw over the selector.
		createUnreadIndicator(ProfileScreen.profileCategoryTypes.MAIL, dbAdapter.getUnreadEventsCnt(), atlas, font, scaleCoef);
		createUnreadIndicator(ProfileScreen.profileCategoryTypes.ACHIEVEMENTS, dbAdapter.getUnreadAchievsCnt(), atlas, font, scaleCoef);
	}

	private void createCategories(TextureAtlas atlas, float scaleCoef, float bgX, float bgY, float spX, float spY, float spH) {
		// As in the shop: icons are centred between bgX and spX, the middle one on the middle of
		// the splitter, the others one selector height above and below it.
		cats = new ArrayList<Image>();
		// The icon is centred between bgX and spX. Dividing the width by 2.15 rather than 2 shifts
		// it slightly right: with bgX 0, spX 200, width 100 and scale 1, x is 53.5 instead of 50.
		float x = (spX - bgX)/2 + bgX - inactiveRgn.getRegionWidth()*scaleCoef/2.15f;
		float midY = (spY + spH - bgY)/2 + bgY - inactiveRgn.getRegionHeight()*scaleCoef/2;
		for(int i=0; i<CAT_ICONS.length; i++) {
			// (1 - i) gives +1, 0 and -1 for i = 0, 1 and 2. With midY 300, a selector height of
			// 80 and scale 1, the buttons go to y 380, 300 and 220, top to bottom.
			createCategory(atlas, CAT_ICONS[i], i, scaleCoef, x, midY + (1 - i)*atlas.findRegion("selecter").getRegionHeight()*scaleCoef);
		}
	}

	private void createCategory(TextureAtlas atlas, String iconName, final int num, float scaleCoef, float x, float y) {
		// Only the button whose index equals the ordinal of selectedCat starts with the active
		// background.
		final Image bgImg = new Image(num == selectedCat.ordinal() ? activeRgn : inactiveRgn);
		bgImg.setScale(scaleCoef, scaleCoef);
		// Positions are cast to int, which drops the fractional part.
		bgImg.setX((int)x);
		bgImg.setY((int)y);
		bgImg.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// touchDown must return true for touchUp to be delivered to this listener. pointer
				// <= 0 accepts only the first finger.
				return handler.isInputEnabled() && pointer <= 0 && isInside(x, y, bgImg); // ignoring multi-touch
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The conditions are checked again on release, so a finger lifted outside the
				// button, or input disabled in the meantime, does nothing. Tapping the current
				// category only plays the sound.
				if(handler.isInputEnabled() && pointer <= 0 && isInside(x, y, bgImg)) {
					menuSoundManager.playMenuBtnSound();
					if(handler.getCurrentCategoryInd() != num) {
						handler.needChangeCategory(num);
					}
				}
			}
		});
		cats.add(bgImg);
		addActor(bgImg);

		Image fgImg = new Image(atlas.findRegion(iconName));
		// The icon is made untouchable so that taps fall through to bgImg beneath it.
		fgImg.setTouchable(Touchable.disabled);
		fgImg.setScale(scaleCoef, scaleCoef);
		// The icon is centred on the scaled background, on both axes.
		fgImg.setX((int)((bgImg.getX() + bgImg.getWidth()*bgImg.getScaleX()/2) - fgImg.getWidth()*fgImg.getScaleX()/2));
		fgImg.setY((int)((bgImg.getY() + bgImg.getHeight()*bgImg.getScaleY()/2) - fgImg.getHeight()*fgImg.getScaleY()/2));
		addActor(fgImg);
	}

	private void createSelector(TextureAtlas atlas, float scaleCoef, float bgX) {
		selectorImg = new Image(atlas.findRegion("selecter"));
		selectorImg.setScale(scaleCoef, scaleCoef);
		selectorImg.setX((int)bgX);
		// getSelectorY reads the selected button from cats, so the selector must be created after
		// createCategories.
		selectorImg.setY((int)getSelectorY());
		selectorImg.setTouchable(Touchable.disabled);
		addActor(selectorImg);
	}

	private float getSelectorY() {
		Image cat = cats.get(selectedCat.ordinal());
		// This centres the selector vertically on the button. For a button at y 300, 60 high, and
		// a selector 80 high at scale 1, it gives 300 - (80 - 60) / 2 = 290.
		return cat.getY() - (selectorImg.getHeight()*selectorImg.getScaleY() - cat.getHeight()*cat.getScaleY())/2;
	}

	/**
	 * Badge and count as on the levels map's profile icon: the badge size follows the digit count.
	 * Nothing is shown for a count of 0.
	 */
	private void createUnreadIndicator(ProfileScreen.profileCategoryTypes cat, int unreadCnt, TextureAtlas atlas, BitmapFont font, float scaleCoef) {
		// A count of zero or less adds nothing and leaves the array entries null.
		if(unreadCnt <= 0) {
			return;
		}
		Image catImg = cats.get(cat.ordinal());
		// The region is chosen by digit count: 1 to 9 uses the first, 10 to 99 the second, and 100
		// or more the third.
		Image indImg = new Image(atlas.findRegion(unreadCnt < 10 ? "mailIndicator" : (unreadCnt < 100 ? "mailIndicator2" : "mailIndicator3")));
		indImg.setScale(scaleCoef, scaleCoef);
		// The badge sits three quarters of the way across the button, overlapping its lower part.
		// The vertical offset makes three quarters of the badge's height hang below the button's
		// lower quarter line.
		indImg.setX((int)(catImg.getX() + catImg.getWidth()*catImg.getScaleX()*3f/4f - indImg.getWidth()*indImg.getScaleX()/4f));
		indImg.setY((int)(catImg.getY() + catImg.getHeight()*catImg.getScaleY()/4f - indImg.getHeight()*indImg.getScaleY()*3f/4f));
		indImg.setTouchable(Touchable.disabled);
		addActor(indImg);

		Label.LabelStyle indFontStyle = new Label.LabelStyle(font, new Color(StringUtils.darkGrayBit, StringUtils.darkGrayBit, StringUtils.darkGrayBit, 1f));
		Label indLbl = new Label(Integer.toString(unreadCnt), indFontStyle);
		// The label is centred on the badge using the label's own unscaled size.
		indLbl.setX((int)(indImg.getX() + indImg.getWidth()*indImg.getScaleX()/2f - indLbl.getWidth()/2f));
		indLbl.setY((int)(indImg.getY() + indImg.getHeight()*indImg.getScaleY()/2f - indLbl.getHeight()/2f));
		indLbl.setTouchable(Touchable.disabled);
		addActor(indLbl);

		// The badge and label are kept so that removeUnreadIndicator can fade them later.
		indImgs[cat.ordinal()] = indImg;
		indLbls[cat.ordinal()] = indLbl;
	}

	public void removeUnreadIndicator(ProfileScreen.profileCategoryTypes cat) {
		if(indLbls[cat.ordinal()] != null) {
			// This only fades the actors; they stay in the group and in the arrays, so a repeat
			// call adds another fade.
			indLbls[cat.ordinal()].addAction(Actions.fadeOut(0.1f));
		}
		if(indImgs[cat.ordinal()] != null) {
			indImgs[cat.ordinal()].addAction(Actions.fadeOut(0.1f));
		}
	}

	//SHOW FIRST CATEGORY WHEN OPENING PROFILE SCREEN
	public void showFirstCategory() {
		changeCategory(ProfileScreen.profileCategoryTypes.PROFILE.ordinal());
	}

	public void changeCategory(int catNum) {
		// The old button is reset using the previous selectedCat, so this must run before
		// selectedCat changes. catNum must be 0 to 2, or the list lookup throws.
		cats.get(selectedCat.ordinal()).setDrawable(new TextureRegionDrawable(inactiveRgn));
		cats.get(catNum).setDrawable(new TextureRegionDrawable(activeRgn));
		selectedCat = ProfileScreen.profileCategoryTypes.values()[catNum];

		// selectedCat is updated first because getSelectorY reads it. x stays the same, and the
		// frame slides to the new y over 0.2 s.
		selectorImg.addAction(Actions.moveTo((int)selectorImg.getX(), (int)getSelectorY(), 0.2f));

		//NOTIFY CATS CHANGED
		handler.needShowCategory();
	}

	public ProfileScreen.profileCategoryTypes getSelectedCat() {
		return selectedCat;
	}

	private boolean isInside(float x, float y, Actor actor) {
		// x and y are local, unscaled coordinates, so they are compared against unscaled size.
		return 0 <= x && x <= actor.getWidth() && 0 <= y && y <= actor.getHeight();
	}

}
