/*
 * Builds a column of three category buttons with a sliding selector highlight, and tracks the
 * selected category and the selected item inside it. The constructor creates the buttons, then the
 * selector, then resets the selection state. The selector must come after the buttons because its
 * Y is read from them. changeCategory swaps button textures, updates the item count, slides the
 * selector and notifies the handler. A button's index in the list is used as its
 * ShopScreen.shopCategoryTypes ordinal, so the list order and the enum order must match.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;

import java.util.ArrayList;

public class CategoriesManager extends Group {

	private ArrayList<Category> cats;
	private Image selectorImg;
	/**
	 * Matches the boosts button, which is the only one created active.
	 */
	private ShopScreen.shopCategoryTypes selectedCat = ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS; //btn selected by default
	private int selectedItem = 0;
	/**
	 * Item count of the current category, used as the wrap bound; it stays 0 for MONEY.
	 */
	private int selectedCatItems = 0;
	/**
	 * Set to RESET_CAT each time MONEY is entered; otherwise it only changes through the setter.
	 */
	private ShopScreen.moneyCategoryActions moneyCatAction = ShopScreen.moneyCategoryActions.NONE;
	private int boostsCatItemsCnt = 0;
	private int amuletsCatItemsCnt = 0;
	
	private ShopScreen.IShopScreenHandler handler;
	private MenuSoundManager menuSoundManager;
	
	public CategoriesManager(TextureAtlas atlas, float scaleCoef, float bgX, float bgY, float spX, float spY, float spH, int boostsCnt, int amuletsCnt, ShopScreen.IShopScreenHandler handler, MenuSoundManager menuSoundManager) {
		boostsCatItemsCnt = boostsCnt;
		amuletsCatItemsCnt = amuletsCnt;
		this.handler = handler;
		this.menuSoundManager = menuSoundManager;
		
		// Order matters: createSelector reads button positions from cats, so the buttons must
		// exist first.
		createCategories(atlas, scaleCoef, bgX, bgY, spX, spY, spH);
		createSelector(atlas, scaleCoef, bgX);
		initCategory();
	}
	
	private void createCategories(TextureAtlas atlas, float scaleCoef, float bgX, float bgY, float spX, float spY, float spH) {
		// All buttons share one X, centred between bgX and spX (dividing by 2.15 instead of 2
		// shifts it slightly). Amulets is centred vertically between bgY and spY+spH, boosts sits
		// one selector height above it, and money one selector height below it; list index, num
		// and enum ordinal must agree.
		cats = new ArrayList<Category>();
		
		//ADD "BOOSTS" CATEGORY
		cats.add(new Category(atlas, "icBoosts", 0, scaleCoef, ((spX - bgX)/2 + bgX - atlas.findRegion("catIcInactive").getRegionWidth()*scaleCoef/2.15f), ((spY + spH - bgY)/2 + bgY - atlas.findRegion("catIcInactive").getRegionHeight()*scaleCoef/2 + atlas.findRegion("selecter").getRegionHeight()*scaleCoef), true, handler, menuSoundManager));
		//ADD "PERMANENT" CATEGORY
		cats.add(new Category(atlas, "icAmulets", 1, scaleCoef, ((spX - bgX)/2 + bgX - atlas.findRegion("catIcInactive").getRegionWidth()*scaleCoef/2.15f), ((spY + spH - bgY)/2 + bgY - atlas.findRegion("catIcInactive").getRegionHeight()*scaleCoef/2), false, handler, menuSoundManager));
		//ADD "MONEY" CATEGORY
		cats.add(new Category(atlas, "icMoney", 2, scaleCoef, ((spX - bgX)/2 + bgX - atlas.findRegion("catIcInactive").getRegionWidth()*scaleCoef/2.15f), (cats.get(1).getCatY() - atlas.findRegion("selecter").getRegionHeight()*scaleCoef), false, handler, menuSoundManager));
		
		for(int i=0; i<cats.size(); i++) {
			addActor(cats.get(i));
		}
	}
	
	private void createSelector(TextureAtlas atlas, float scaleCoef, float bgX) {
		selectorImg = new Image(atlas.findRegion("selecter"));
		selectorImg.setScale(scaleCoef, scaleCoef);
		selectorImg.setX((int)bgX);
		// Centres the selector on the default button: button Y plus half its scaled height, minus
		// half the scaled selector height.
		selectorImg.setY((int)(cats.get(selectedCat.ordinal()).getCatY() + (cats.get(selectedCat.ordinal()).getCatHeight()*cats.get(selectedCat.ordinal()).getCatScaleY())/2 - selectorImg.getHeight()*selectorImg.getScaleY()/2));
		selectorImg.setTouchable(Touchable.disabled);
		addActor(selectorImg);
	}
	
	private void moveSelector() {
		// The same centring as createSelector, rearranged: with button Y 100, button scaled height
		// 60 and selector scaled height 80, the target is 100 - (80 - 60)/2 = 90.
		float selectorTgtY = cats.get(selectedCat.ordinal()).getCatY() - (selectorImg.getHeight()*selectorImg.getScaleY() - cats.get(selectedCat.ordinal()).getCatHeight()*cats.get(selectedCat.ordinal()).getCatScaleY())/2;
		// Slides over 0.2 seconds, keeping X and snapping the target to whole pixels.
		selectorImg.addAction(Actions.moveTo((int)selectorImg.getX(), (int)selectorTgtY, 0.2f));
	}
	
	//SHOW FIRST CATEGORY WHEN OPENING SHOP SCREEN
	public void showFirstCategory(ShopScreen.shopCategoryTypes initCategory, int initItem) {
		// Goes through changeCategory, so the default button is unselected before the requested
		// one is selected.
		changeCategory(initCategory.ordinal(), initItem);
	}
	
	private void initCategory() {
		//DEFINE SELECTED CAT AS FIRST BTN
		selectedCat = ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS;
		selectedItem = 0;
		
		//DEFINE SELECTED CAT ITEMS COUNT
		selectedCatItems = 0;
		// selectedCat was just set to TEMPORARY_ITEMS, so this branch gives the boosts count.
		if(selectedCat == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS) {
			selectedCatItems = boostsCatItemsCnt;
		}
		else if(selectedCat == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS) {
			selectedCatItems = amuletsCatItemsCnt;
		}
	}
	
	/**
	 * newNum must be 0 to 2, or cats.get throws. Unselecting before selecting keeps the button
	 * active when newNum equals the current index.
	 */
	public void changeCategory(int newNum, int newItem) {
		cats.get(selectedCat.ordinal()).unselectCategory();
		cats.get(newNum).selectCategory();
		selectedCat = ShopScreen.shopCategoryTypes.values()[newNum];
		
		//DEFINE SELECTED CAT ITEMS COUNT
		selectedItem = newItem;
		selectedCatItems = 0;
		// MONEY matches neither branch and keeps a count of 0.
		if(selectedCat == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS) {
			selectedCatItems = boostsCatItemsCnt;
		}
		else if(selectedCat == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS) {
			selectedCatItems = amuletsCatItemsCnt;
		}
		
		if(selectedCat == ShopScreen.shopCategoryTypes.MONEY) {
			moneyCatAction = ShopScreen.moneyCategoryActions.RESET_CAT;
		}
		
		// Runs after selectedCat is updated so the selector targets the new button.
		moveSelector();
		
		//NOTIFY CATS CHANGED
		handler.needShowCategory();
	}
	
	/**
	 * Wraps forward: with 4 items, index 3 goes to 0. With 0 items the result is always 0.
	 */
	public void increaseSelectedItem() {
		selectedItem = selectedItem + 1;
		if(selectedItem > selectedCatItems - 1) {
			selectedItem = 0;
		}
	}
	
	/**
	 * Wraps backward: with 4 items, index 0 goes to 3. With 0 items the result is -1.
	 */
	public void decreaseSelectedItem() {
		selectedItem = selectedItem - 1;
		if(selectedItem < 0) {
			selectedItem = selectedCatItems - 1;
		}
	}
	
	public void dispose() {
		// Removes children before the buttons release their images; afterwards getCategoryByName
		// returns null.
		this.clear();
		if(cats != null) {
			for(int i=0; i<cats.size(); i++) {
				cats.get(i).dispose();
			}
			cats.clear();
			cats = null;
		}
		selectorImg = null;
		
		handler = null;
		menuSoundManager = null;
	}
	
	public ShopScreen.shopCategoryTypes getSelectedCat() {
		return selectedCat;
	}
	
	public int getSelectedItem() {
		return selectedItem;
	}
	
	public int getSelectedCatItems() {
		return selectedCatItems;
	}
	
	public ShopScreen.moneyCategoryActions getMoneyCatAction() {
		return moneyCatAction;
	}
	
	public void setMoneyCatAction(ShopScreen.moneyCategoryActions moneyCatAction) {
		this.moneyCatAction = moneyCatAction;
	}
	
	public Category getCategoryByName(String name) {
		if(cats != null) {
			for(int i=0; i<cats.size(); i++) {
				// Compares against Category.getName, which holds the atlas icon name such as
				// "icMoney".
				if(cats.get(i).getName().equals(name)) {
					return cats.get(i);
				}
			}
			return null;
		}
		else {
			return null;	
		}
	}
	
}
