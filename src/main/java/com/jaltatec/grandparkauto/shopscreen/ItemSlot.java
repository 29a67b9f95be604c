/*
 * Builds and refreshes one shop page that shows a single item, taken by index from either the
 * boosts list (TEMPORARY_ITEMS) or the amulets list (PERMANENT_ITEMS). The constructor creates
 * every child widget once, and updateItemSlot and its helpers then rewrite those same widgets for
 * a new category and index instead of rebuilding them. Widget layouts form a chain: the name is
 * placed from the icon's Y, the description from the name, the purchased panel and price from the
 * buy button, and the credits panel from the price. Creation and update calls must keep that
 * order. An item counts as available when chapterNum >= its avalOnChapter, and that test decides
 * the lock icon, whether the unlock or the buy button shows, and which price is displayed.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.ShopLoader;
import com.jaltatec.grandparkauto.screen.ShopScreen.IShopScreenHandler;
import com.jaltatec.grandparkauto.screen.ShopScreen.shopCategoryTypes;
import com.jaltatec.grandparkauto.shopscreen.PricePanel.priceType;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;
import com.jaltatec.grandparkauto.widget.PageIndicator;
import com.jaltatec.grandparkauto.widget.PageIndicator.pageIndicatorType;

import java.util.ArrayList;

/**
 * Scene2d group with two child groups that both start fully transparent: animGroup holds the icon,
 * texts, purchased panel, price, credits and page indicator, and buyGroup holds the unlock and buy
 * buttons. The lock icon is a direct child added between them, so it draws over the item icon but
 * under the buttons.
 */
public class ItemSlot extends Group {

	/**
	 * Current chapter; compared with each item's avalOnChapter to decide availability.
	 */
	private int chapterNum;

	/**
	 * Scale passed to every child widget that sizes itself.
	 */
	private float scaleCoef;

	/**
	 * Slot bounds shared by the icon, texts, buttons and page indicator for their layout.
	 */
	private int sW;
	private int sH;
	private int sX;
	private int sY;

	/**
	 * Stored by reference, not copied, so unlockItem, buyItem and localeChanged change the
	 * caller's Item objects, and dispose empties these very lists.
	 */
	private ArrayList<Item> boosts;
	private ArrayList<Item> amulets;

	private GameLoader loader;
	private IShopScreenHandler handler;

	private MenuSoundManager menuSoundManager;

	private LocaleUtils localeUtils;

	private ItemIcon itemIcon;
	private LockItemIcon lockItemIcon;
	private ItemName itemName;
	private ItemDescription itemDesc;
	private UnlockButton unlockBtn;
	private BuyButton buyBtn;
	private PurchasedPanel purchPanel;
	private PricePanel priceLbl;
	private TotalCreditsPanel creditsLbl;
	private PageIndicator pageIndicator;
	
	/**
	 * Alpha 0 from the start, so children of these groups stay invisible until the group's alpha
	 * is raised; getAnimGroup and getBuyGroup hand them out for that.
	 */
	private Group animGroup;
	private Group buyGroup;

	/**
	 * Each create method shows item 0 of catNum. createPurchasedPanel and createPriceLabels read
	 * the buy button's position and size, and createTotalCreditsPanel reads the price panel's
	 * position. Those three calls must therefore stay after createBuyBtn and createPriceLabels.
	 */
	public ItemSlot(GameLoader loader, int curChapterNum, shopCategoryTypes catNum, float scaleCoef, int clW, int clH, int clX, int clY, int cat2Y, int cat2H, ArrayList<Item> boosts, ArrayList<Item> amulets, IShopScreenHandler handler, MenuSoundManager menuSoundManager) {

		this.chapterNum = curChapterNum;

		this.sW = clW;
		this.sH = clH;
		this.sX = clX;
		this.sY = clY;

		this.scaleCoef = scaleCoef;

		this.boosts = boosts;
		this.amulets = amulets;

		this.loader = loader;
		this.handler = handler;

		this.menuSoundManager = menuSoundManager;

		this.localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		animGroup = new Group();
		animGroup.setColor(animGroup.getColor().r, animGroup.getColor().g, animGroup.getColor().b, 0);
		addActor(animGroup);
		
		createLockItemIcon(catNum, cat2Y, cat2H);
		buyGroup = new Group();
		buyGroup.setColor(buyGroup.getColor().r, buyGroup.getColor().g, buyGroup.getColor().b, 0);
		addActor(buyGroup);
		createItemIcon(catNum, cat2Y, cat2H);
		createItemName(catNum);
		createItemDescription(catNum);
		createUnlockBtn(catNum);
		createBuyBtn(catNum);
		createPurchasedPanel();
		createPriceLabels(catNum);
		createTotalCreditsPanel();
		createPageIndicator();
	}

	/**
	 * Refreshes every widget for item itemNum of catNum; selectedCatItems is the page count for
	 * the indicator. The icon is updated before the name and the name before the description,
	 * because each one reads the previous widget's position.
	 */
	public void updateItemSlot(shopCategoryTypes catNum, int itemNum, int selectedCatItems, int cat2Y, int cat2H) {

		updateItemIcon(catNum, itemNum, cat2Y, cat2H);
		updateLockItemIcon(catNum, itemNum);
		updateItemName(catNum, itemNum);
		updateItemDescription(catNum, itemNum);
		// getSelectedItem returns null for a category other than the two lists, and such an item
		// is then treated as not purchased.
		updatePurchasedPanelAndBuyBtnAndUnlockBtn(catNum, itemNum, getSelectedItem(catNum, itemNum) != null?getSelectedItem(catNum, itemNum).isPurchased():false);
		updatePriceLabels(catNum, itemNum);
		updateTotalCreditsPanel();
		updatePageIndicator(itemNum, selectedCatItems);
	}
	
	/**
	 * Only the parts that depend on the lock change after an unlock. The lock fades instead of
	 * disappearing, the unlock button gives way to the buy button, the price switches from
	 * getOpenCredits to getCredits, and the credit total is read again from the handler.
	 */
	public void updateItemSlotAfterUnlock(shopCategoryTypes catNum, int itemNum) {

		fadeOutLockItemIcon();
		updatePurchasedPanelAndBuyBtnAndUnlockBtn(catNum, itemNum, getSelectedItem(catNum, itemNum) != null?getSelectedItem(catNum, itemNum).isPurchased():false);
		updatePriceLabels(catNum, itemNum);
		updateTotalCreditsPanel();
	}
	
	private void createItemIcon(shopCategoryTypes catNum, int cat2Y, int cat2H) {

		this.itemIcon = new ItemIcon();
		updateItemIcon(catNum, 0, cat2Y, cat2H);
		animGroup.addActor(itemIcon);
	}
	
	/**
	 * Any category other than PERMANENT_ITEMS falls into the default branch and reads boosts. A
	 * third of the height is passed as an extra size, e.g. h = 300 gives 100.
	 */
	private void updateItemIcon(shopCategoryTypes catNum, int itemNum, int y, int h) {

		if (itemIcon != null) {

			switch(catNum) {
			default:
				this.itemIcon.updateIcon(this.loader.getTexture(ShopLoader.getShopItemTexPath(this.boosts.get(itemNum).getIcon())), this.scaleCoef, 
										 this.sX, y, this.sW, h, h/3, priceType.VIRTUAL_CURRENCY);
				break;
			case PERMANENT_ITEMS:
				this.itemIcon.updateIcon(this.loader.getTexture(ShopLoader.getShopItemTexPath(this.amulets.get(itemNum).getIcon())), this.scaleCoef, 
										 this.sX, y, this.sW, h, h/3, priceType.VIRTUAL_CURRENCY);
				break;
			}
		}
	}
	
	private void createLockItemIcon(shopCategoryTypes catNum, int y, int h) {

		// Uses the same box as the item icon (sX, y, sW, h, h/3), so it covers the item picture.
		// The starting value 1 is what an item available from chapter 0 would get.
		this.lockItemIcon = new LockItemIcon(this.loader.getTexture(ShopLoader.getShopLockItemTexPath()), this.sX, y, this.sW, h, h/3);
		this.lockItemIcon.updateLockItemIcon(1, this.loader.getTextureAtlas(ShopLoader.getShopAtlasPath()), this.scaleCoef);
		updateLockItemIcon(catNum, 0);
		addActor(lockItemIcon);
	}
	
	/**
	 * There is no default branch, so for any other category available stays false and
	 * avalOnChapter stays 0, which shows the lock with value 1.
	 */
	private void updateLockItemIcon(shopCategoryTypes catNum, int itemNum) {

		boolean available = false;
		int avalOnChapter = 0;
		switch(catNum) {
		case TEMPORARY_ITEMS:
			if (this.chapterNum >= this.boosts.get(itemNum).getAvalOnChapter()) {
				available = true;
			}
			else {
				available = false;
			}
			avalOnChapter = this.boosts.get(itemNum).getAvalOnChapter();
			break;
		case PERMANENT_ITEMS:
			if (this.chapterNum >= this.amulets.get(itemNum).getAvalOnChapter()) {
				available = true;
			}
			else {
				available = false;
			}
			avalOnChapter = this.amulets.get(itemNum).getAvalOnChapter();
			break;
		}
		if (available) {
			this.lockItemIcon.setVisible(false);
		}
		else {
			// Value passed is avalOnChapter*3 + 1, e.g. an item available from chapter 2 gives 7.
			this.lockItemIcon.updateLockItemIcon(avalOnChapter*3 + 1, this.loader.getTextureAtlas(ShopLoader.getShopAtlasPath()), this.scaleCoef);
			this.lockItemIcon.setVisible(true);
		}
	}
	
	public void fadeOutLockItemIcon() {
			
		// After the 0.8 s fade the icon is hidden and its alpha is reset to 1. Without the reset,
		// a later setVisible(true) from updateLockItemIcon would show a fully transparent lock.
		lockItemIcon.addAction(Actions.sequence(Actions.fadeOut(0.8f), Actions.run(new Runnable() {
			public void run () {
				lockItemIcon.setVisible(false);
				lockItemIcon.setColor(lockItemIcon.getColor().r, lockItemIcon.getColor().g, lockItemIcon.getColor().b, 1f);
			}
		})));
	}
	
	public void hideLockItemIcon () {
		
		this.lockItemIcon.setVisible(false);
	}
	
	private void createItemName(shopCategoryTypes catNum) {
		
		this.itemName = new ItemName(this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath()));
		this.updateItemName(catNum, 0);
		animGroup.addActor(itemName);
	}
	
	private void updateItemName(shopCategoryTypes catNum, int itemNum) {
		
		// Needs itemIcon because the name is placed from the icon's Y. Boosts pass their count,
		// amulets pass 0.
		if (this.itemName != null && this.itemIcon != null) {
			
			switch(catNum) {
			default:
				this.itemName.updateItemName(this.boosts.get(itemNum).getName(), this.boosts.get(itemNum).getCnt(), 
						                     this.sX, (int)this.itemIcon.getY(), this.sW);
				break;
			case PERMANENT_ITEMS:
				this.itemName.updateItemName(this.amulets.get(itemNum).getName(), 0, 
						                     this.sX, (int)this.itemIcon.getY(), this.sW);
				break;
			}
		}
	}
	
	private void createItemDescription(shopCategoryTypes catNum) {
		
		this.itemDesc = new ItemDescription(this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenDescFontPath()));
		this.updateItemDescription(catNum, 0);
		animGroup.addActor(itemDesc);
	}
	
	private void updateItemDescription(shopCategoryTypes catNum, int itemNum) {
		
		// The description is placed from the name's position and height, so the name must already
		// be updated.
		if (this.itemDesc != null && this.itemName != null) {
			
			switch(catNum) {
			default:
				this.itemDesc.updateItemDescription(this.boosts.get(itemNum).getDesc(), this.sX, (int)this.itemName.getPosition().y, 
						                            this.sW, (int)this.itemName.getSize().y);
				break;
			case PERMANENT_ITEMS:
				this.itemDesc.updateItemDescription(this.amulets.get(itemNum).getDesc(), this.sX, (int)this.itemName.getPosition().y, 
						                            this.sW, (int)this.itemName.getSize().y);
				break;
			}
		}
	}
	
	private void createUnlockBtn(shopCategoryTypes catNum) {
		
		this.unlockBtn = new UnlockButton(this.loader.getTextureAtlas(ShopLoader.getShopAtlasPath()), localeUtils.getUnlockText(), 
				                          this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath()),
				                          this.scaleCoef, this.sX, this.sY, this.sW, this.sH, catNum, this.handler, menuSoundManager);
		buyGroup.addActor(unlockBtn);
	}
	
	private void createBuyBtn(shopCategoryTypes catNum) {
		
		this.buyBtn = new BuyButton(this.loader.getTextureAtlas(ShopLoader.getShopAtlasPath()), localeUtils.getBuyText(), 
				                    this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath()),
				                    this.scaleCoef, this.sX, this.sY, this.sW, this.sH, catNum, this.handler, menuSoundManager);
		buyGroup.addActor(buyBtn);
	}
	
	private void createPurchasedPanel() {
		
		// Built from the buy button's position and size so it occupies the button's place once an
		// item is owned; buyBtn must exist first.
		this.purchPanel = new PurchasedPanel(this.loader.getTextureAtlas(ShopLoader.getShopAtlasPath()), this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath()), this.scaleCoef, buyBtn.getPosition(), buyBtn.getSize());
		animGroup.addActor(purchPanel);
	}
	
	/**
	 * TEMPORARY_ITEMS ignore isPurchased and always hide the purchased panel, since buyItem only
	 * raises their count. For PERMANENT_ITEMS a purchase outranks availability. Visibility and
	 * touchability are switched together so a hidden button cannot catch touches. Any other
	 * category leaves all three widgets as they were.
	 */
	private void updatePurchasedPanelAndBuyBtnAndUnlockBtn(shopCategoryTypes catNum, int itemNum, boolean isPurchased) {
		
		boolean available = false;
		switch(catNum) {
		case TEMPORARY_ITEMS:
			this.purchPanel.setVisible(false);
			if (this.chapterNum >= this.boosts.get(itemNum).getAvalOnChapter()) {
				available = true;
			}
			else {
				available = false;
			}
			
			if (available) {
				this.unlockBtn.setVisible(false);
				this.unlockBtn.setTouchable(Touchable.disabled);
				this.buyBtn.setVisible(true);
				this.buyBtn.setTouchable(Touchable.enabled);
			}
			else {
				this.buyBtn.setVisible(false);
				this.buyBtn.setTouchable(Touchable.disabled);
				this.unlockBtn.setVisible(true);
				this.unlockBtn.setTouchable(Touchable.enabled);
			}
			break;
		case PERMANENT_ITEMS:
			if (this.chapterNum >= this.amulets.get(itemNum).getAvalOnChapter()) {
				available = true;
			}
			else {
				available = false;
			}
			
			if (isPurchased) {
				this.purchPanel.setVisible(true);
				this.buyBtn.setVisible(false);
				this.buyBtn.setTouchable(Touchable.disabled);
				this.unlockBtn.setVisible(false);
				this.unlockBtn.setTouchable(Touchable.disabled);
			}
			else if (available) {
				this.unlockBtn.setVisible(false);
				this.unlockBtn.setTouchable(Touchable.disabled);
				this.purchPanel.setVisible(false);
				this.buyBtn.setVisible(true);
				this.buyBtn.setTouchable(Touchable.enabled);
			}
			else {
				this.buyBtn.setVisible(false);
				this.buyBtn.setTouchable(Touchable.disabled);
				this.purchPanel.setVisible(false);
				this.unlockBtn.setVisible(true);
				this.unlockBtn.setTouchable(Touchable.enabled);
			}
			break;
		}
	}
	
	private void createPriceLabels(shopCategoryTypes catNum) {
		
		// x is sX plus half of the buy button's height (getSize().y), and y is the button's
		// vertical centre, e.g. a button at y 40 with height 80 gives 80.
		this.priceLbl = new PricePanel(priceType.VIRTUAL_CURRENCY, this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenPriceFontPath()), this.sX + this.buyBtn.getSize().y/2, this.buyBtn.getPosition().y + this.buyBtn.getSize().y/2);
		updatePriceLabels(catNum, 0);
		animGroup.addActor(priceLbl);
	}
	
	/**
	 * Available items show getCredits; locked items show getOpenCredits. unlockItem later flips
	 * the same item to getCredits.
	 */
	private void updatePriceLabels(shopCategoryTypes catNum, int itemNum) {
		
		if (this.priceLbl != null) {
			
			int credits = 0;
			switch(catNum) {
			default:
				if (this.chapterNum >= this.boosts.get(itemNum).getAvalOnChapter()) {
					credits = this.boosts.get(itemNum).getCredits();
				}
				else {
					credits = this.boosts.get(itemNum).getOpenCredits();
				}
				priceLbl.updatePricePanel(credits, false);
				break;
			case PERMANENT_ITEMS:
				if (this.chapterNum >= this.amulets.get(itemNum).getAvalOnChapter()) {
					credits = this.amulets.get(itemNum).getCredits();
				}
				else {
					credits = this.amulets.get(itemNum).getOpenCredits();
				}
				priceLbl.updatePricePanel(credits, false);
				break;
			}
		}
	}
	
	private void createTotalCreditsPanel() {
		
		// Positioned at the price panel's position, so it must be created after createPriceLabels.
		this.creditsLbl = new TotalCreditsPanel(this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenDescFontPath()), priceLbl.getPosition().x, priceLbl.getPosition().y);
		updateTotalCreditsPanel();
		animGroup.addActor(creditsLbl);
	}
	
	private void updateTotalCreditsPanel() {
		
		// The total is read from the handler on every call; nothing is cached here.
		this.creditsLbl.updateCreditsPanel(this.handler.getCredits());
	}
	
	private void createPageIndicator() {
		
		this.pageIndicator = new PageIndicator(pageIndicatorType.BOTTOM, this.loader.getTextureAtlas(ShopLoader.getShopAtlasPath()).findRegion("pageIcActive"), this.loader.getTextureAtlas(ShopLoader.getShopAtlasPath()).findRegion("pageIcInactive"));
		animGroup.addActor(pageIndicator);
	}
	
	private void updatePageIndicator(int itemNum, int totalNum) {
		
		// Indicators are rebuilt only when the page count changes, e.g. moving from a category
		// with 5 items to one with 3. Otherwise only the active mark moves to itemNum.
		if (this.pageIndicator.getIndicatorsCnt() != totalNum) {
			
			this.pageIndicator.clearIndicators();
			this.pageIndicator.fillIndicators(totalNum, this.scaleCoef, this.sX, this.sY, this.sW, this.sH, 0);
		}
		this.pageIndicator.changeIndicator(itemNum, totalNum);
	}
	
	/**
	 * Returns null for any category other than the two lists.
	 */
	public Item getSelectedItem(shopCategoryTypes catNum, int itemNum) {
		
		Item item = null;
		switch(catNum) {
		case TEMPORARY_ITEMS:
			item = this.boosts.get(itemNum);
			break;
		case PERMANENT_ITEMS:
			item = this.amulets.get(itemNum);
			break;
		}
		return item;
	}
	
	/**
	 * Setting avalOnChapter to 0 makes chapterNum >= avalOnChapter hold for any non-negative
	 * chapter, so the item stays available from then on. No widget changes here until
	 * updateItemSlotAfterUnlock runs.
	 */
	public void unlockItem(shopCategoryTypes catNum, int itemNum) {

		switch(catNum) {
		case TEMPORARY_ITEMS:
			this.boosts.get(itemNum).setAvalOnChapter(0);
			break;
		case PERMANENT_ITEMS:
			this.amulets.get(itemNum).setAvalOnChapter(0);
			break;
		}
	}
	
	/**
	 * Boosts add itemCnt to their count; amulets always add exactly 1, whatever itemCnt is.
	 */
	public void buyItem(shopCategoryTypes catNum, int itemNum, int itemCnt) {
		
		switch(catNum) {
		case TEMPORARY_ITEMS:
			this.boosts.get(itemNum).increaseCnt(itemCnt);
			break;
		case PERMANENT_ITEMS:
			this.amulets.get(itemNum).increaseCnt(1);
			break;
		}
	}
	
	/**
	 * A boost's price is its unit credits times itemCnt, e.g. 50 × 3 = 150. An itemCnt of 0 or
	 * below shows the unit price 50. Permanent items leave the label unchanged.
	 */
	public void recalcItemPrice(shopCategoryTypes catNum, int itemNum, int itemCnt) {

		switch(catNum) {
		case TEMPORARY_ITEMS:
			priceLbl.updatePricePanel(itemCnt>0?this.boosts.get(itemNum).getCredits()*itemCnt:this.boosts.get(itemNum).getCredits(), false);
			break;
		case PERMANENT_ITEMS:
			break;
		}
	}
	
	public Group getAnimGroup() {
		return this.animGroup;
	}

	public Group getBuyGroup() {
		return this.buyGroup;
	}
	
	/**
	 * localeUtils is refreshed first because createUnlockBtn and createBuyBtn take their label
	 * texts from it.
	 */
	public void localeChanged(shopCategoryTypes catNum, int itemNum, int selectedCatItems, int cat2Y, int cat2H) {
		
		this.localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		this.itemName.localeChanged(this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath()));
		this.itemDesc.localeChanged(this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenDescFontPath()));
		// Reads the current buyBtn's position and size, before the button is rebuilt below.
		this.purchPanel.localeChanged(this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath()), buyBtn.getPosition(), buyBtn.getSize());
		this.priceLbl.localeChanged(this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenPriceFontPath()));
		this.creditsLbl.localeChanged(this.loader.getFont("data/font/impact.ttf", FontLoader.getShopScreenDescFontPath()));
		
		// Buttons are disposed and rebuilt rather than relabelled, and the new ones are added back
		// into buyGroup. Their visibility and touch state are set only by the updateItemSlot call
		// at the end.
		if (this.unlockBtn != null) {
			this.unlockBtn.remove();
			this.unlockBtn.dispose();
			this.createUnlockBtn(catNum);
		}
		
		if (this.buyBtn != null) {
			this.buyBtn.remove();
			this.buyBtn.dispose();
			this.createBuyBtn(catNum);
		}
		
		int i;
		// Each item's name and description are read again from the new locale by number and type,
		// which also changes the caller's Item objects.
		if (this.boosts != null) {
			for (i=0; i<this.boosts.size(); i++) {
				this.boosts.get(i).setName(localeUtils.getItemName(this.boosts.get(i).getNum(), this.boosts.get(i).getType()));
				this.boosts.get(i).setDesc(localeUtils.getItemDesc(this.boosts.get(i).getNum(), this.boosts.get(i).getType()));
			}
		}
		if (this.amulets != null) {
			for (i=0; i<this.amulets.size(); i++) {
				this.amulets.get(i).setName(localeUtils.getItemName(this.amulets.get(i).getNum(), this.amulets.get(i).getType()));
				this.amulets.get(i).setDesc(localeUtils.getItemDesc(this.amulets.get(i).getNum(), this.amulets.get(i).getType()));
			}
		}
		
		// A final full refresh pushes the new texts into the widgets and sets the new buttons'
		// state.
		this.updateItemSlot(catNum, itemNum, selectedCatItems, cat2Y, cat2H);
	}
	
	/**
	 * After this every widget, list and helper reference is null, so no other method may be called
	 * on this slot again. Child groups are cleared before this group. itemIcon is only dropped,
	 * not disposed. The shared boosts and amulets lists are emptied, not just released.
	 */
	public void dispose() {
		
		if (animGroup != null) {
			animGroup.clear();
			animGroup = null;
		}
		
		if (buyGroup != null) {
			buyGroup.clear();
			buyGroup = null;
		}
		
		this.clear();
		this.itemIcon = null;
		if (this.lockItemIcon != null) {
			this.lockItemIcon.dispose();
			this.lockItemIcon = null;
		}
		if (this.itemName != null) {
			this.itemName.dispose();
			this.itemName = null;
		}
		if (this.itemDesc != null) {
			this.itemDesc.dispose();
			this.itemDesc = null;
		}
		if (this.unlockBtn != null) {
			this.unlockBtn.dispose();
			this.unlockBtn = null;
		}
		if (this.buyBtn != null) {
			this.buyBtn.dispose();
			this.buyBtn = null;
		}
		if (this.purchPanel != null) {
			this.purchPanel.dispose();
			this.purchPanel = null;
		}
		if (this.priceLbl != null) {
			this.priceLbl.dispose();
			this.priceLbl = null;
		}
		if (this.creditsLbl != null) {
			this.creditsLbl.dispose();
			this.creditsLbl = null;
		}
		if (this.pageIndicator != null) {
			this.pageIndicator.clear();
			this.pageIndicator = null;
		}
		if (this.boosts != null) {
			this.boosts.clear();
			this.boosts = null;
		}
		if (this.amulets != null) {
			this.amulets.clear();
			this.amulets = null;
		}
		this.loader = null;
		this.handler = null;
		this.menuSoundManager = null;
		this.localeUtils = null;
	}
}
