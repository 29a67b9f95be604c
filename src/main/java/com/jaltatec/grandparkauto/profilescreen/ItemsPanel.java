/*
 * Shows one entry of an item list at a time as an icon, name and description, with left and right
 * arrow buttons, for either permanent items or temporary boosts. Arrows, taps and swipes change
 * selectedItem, a 1-based position from which curInd, the list index, is derived; for temporary
 * items position 1 is an extra empty-slot entry with no list item behind it. Each change runs
 * showPanel, which disables input through the screen handler, fades out, rebuilds the panel from
 * the re-sorted list, fades back in and only then re-enables input. The list passed in is sorted,
 * shrunk and grown in place, and taps on boosts move them into or out of a slot through the boosts
 * panel handler.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.ProfileLoader;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.screen.ShopScreen;
import com.jaltatec.grandparkauto.shopscreen.ItemDescription;
import com.jaltatec.grandparkauto.shopscreen.ItemName;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.ArrayList;
import java.util.Collections;

public class ItemsPanel extends Group {
	//dest
	private int sX, sY;
	
	//size
	private int sW, sH;
	
	//scale coef
	private float scaleCoef;
	/**
	 * Screen-size factor applied to the item icon only, while scaleCoef sizes the arrow buttons.
	 */
	private float itemScaleCoef;
	
	private Image itemIcon;
	
	private ItemName itemName;
	
	private ItemDescription itemDesc;
	
	//navigation buttons to scroll items
	private ItemsNavigationButton arrowLeft;
	private ItemsNavigationButton arrowRight;
	
	//passed items
	private ArrayList<Item> items;
	
	//items type
	private ShopScreen.shopCategoryTypes itemsType;
	
	//total items count
	private int itemsCnt;
	
	//index of the current items
	private int selectedItem;
	/**
	 * selectedItem is a 1-based position among itemsCnt entries, 0 when there are none; curInd is
	 * the list index derived from it: position minus 1 for permanent items, minus 2 for temporary
	 * ones, so the empty-slot entry at position 1 gives -1.
	 */
	private int curInd;
	
	//drag tracking
	private float downX = 0;
	private float dragX = 0;
	/**
	 * Set by touchDragged to the last pointer x; touchUp compares it with downX to tell a swipe
	 * from a tap.
	 */
	private boolean dragged = false;
	
	//assets manager
	private GameLoader loader;
	
	/**
	 * Screen-level handler that gates input during fades and receives swipe scrolls so the screen
	 * can route them by category.
	 */
	private ProfileScreen.IProfileScreenHandler handler;
	
	//menu sound manager
	private MenuSoundManager menuSoundManager;
	
	private LocaleUtils localeUtils;
	
	//boosts panel handler
	private BoostsPanel.IBoostsPanelHandler itemsHandler;
	
	public ItemsPanel(GameLoader loader, float scaleCoef, int sW, int sH, int sX, int sY, ArrayList<Item> items, ShopScreen.shopCategoryTypes itemsType, 
			ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		this.sW = sW;
		this.sH = sH;
		this.sX = sX;
		this.sY = sY;
		this.scaleCoef = scaleCoef;
		itemScaleCoef = getScaleCoef();
		this.items = items;
		this.itemsType = itemsType;
		this.loader = loader;
		this.handler = handler;
		this.menuSoundManager = menuSoundManager;
		this.localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		// For temporary items one extra entry is counted for the empty slot, and both kinds start
		// at position 1, so a boost panel opens on the empty slot. A null or empty list gives 0
		// entries and position 0, which every update shows as the empty view.
		if (items != null && items.size() > 0) {
			if (itemsType == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS) {
				itemsCnt = items.size();
				selectedItem = 1;
			} else {
				itemsCnt = items.size() + 1;
				selectedItem = 1;
			}
		} else {
			itemsCnt = 0;
			selectedItem = 0;
		}
		
		// Same mapping as in updatePanel; it must be set before the create methods, which read
		// items at curInd.
		curInd = itemsType == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS ? (selectedItem - 1) : (itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS ? selectedItem - 2 : selectedItem);
		createItemIcon();
		createItemName();
		createItemDesc();
		createNavigationButtons();
	}
	
	public void setItemsHandler(BoostsPanel.IBoostsPanelHandler itemsHandler) {
		this.itemsHandler = itemsHandler;
	}
	
	/**
	 * Does nothing at position 1 or with no entries; leaving the last position brings back the
	 * right arrow, and landing on position 1 fades the left arrow out before the panel transition
	 * starts.
	 */
	public void scrollItemsLeft() {
		if (selectedItem == 0 || selectedItem == 1) {
			return;
		}
		
		if (selectedItem == itemsCnt) {
			arrowRight.fadeIn();
		}
		
		selectedItem--;
		if (selectedItem <= 1) {
			selectedItem = 1;
			arrowLeft.fadeOut();
		}
		
		showPanel();
	}
	
	/**
	 * Mirror of scrollItemsLeft: stops at the last entry, restores the left arrow when leaving
	 * position 1 and fades the right arrow out on reaching itemsCnt.
	 */
	public void scrollItemsRight() {
		if (selectedItem == 0 || selectedItem == itemsCnt) {
			return;
		}
		
		if (selectedItem == 1) {
			arrowLeft.fadeIn();
		}
		
		selectedItem++;
		if (selectedItem >= itemsCnt) {
			selectedItem = itemsCnt;
			arrowRight.fadeOut();
		}
		
		showPanel();
	}
	
	/**
	 * Input stays disabled for the whole fade-out, rebuild and fade-in, about 0.6 seconds, so no
	 * scroll or tap can change selectedItem while the panel is half updated.
	 */
	private void showPanel() {
		//disable input
		handler.setInputEnabled(false);
		
		panelFadeOut();
	}
	
	private void panelFadeOut() {
		itemDesc.addAction(Actions.fadeOut(0.3f));
		itemName.addAction(Actions.fadeOut(0.3f));
		// Only the icon's sequence triggers the rebuild; name and description run the same 0.3 s
		// fade alongside it, so all three are invisible when fillPanel runs.
		itemIcon.addAction(
				Actions.sequence(
						Actions.fadeOut(0.3f), 
						Actions.run(new Runnable() {
							@Override
							public void run() {
								fillPanel();
							}
						})
				)
		);
	}
	
	private void fillPanel() {
		updatePanel();
		panelFadeIn();
	}
	
	private void panelFadeIn() {
		itemDesc.addAction(Actions.fadeIn(0.3f));
		itemName.addAction(Actions.fadeIn(0.3f));
		// Input comes back only after the icon has fully faded in.
		itemIcon.addAction(
				Actions.sequence(
						Actions.fadeIn(0.3f), 
						Actions.run(new Runnable() {
							@Override
							public void run() {
								handler.setInputEnabled(true);
							}
						})
				)
		);
	}
	
	private void updatePanel() {
		curInd = itemsType == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS ? (selectedItem - 1) : (itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS ? selectedItem - 2 : selectedItem);
		
		// The entry selected before sorting stays selected, wherever the sort moves it.
		Item selected = curInd >= 0 ? items.get(curInd) : null;
		orderItems();
		if (selected != null) {
			// Shifts the position by how far the entry moved: with boosts, position 3 (curInd 1)
			// whose item sorts to index 0 becomes position 2, curInd 0. On the empty-slot entry
			// nothing is remembered and the position stays.
			selectedItem += items.indexOf(selected) - curInd;
			curInd = items.indexOf(selected);
		}
		updateItemIcon();
		updateItemName();
		updateItemDesc();
		initNavigationButtons();
	}
	
	/**
	 * A full boost cell selects the empty-slot entry at position 1, otherwise the first boost at
	 * position 2; permanent items always go back to the first item. Nothing is reset when there
	 * are no entries.
	 */
	public void resetPanel(boolean isFullCell) {
		if (itemsCnt > 0) {
			if (itemsType == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS || (isFullCell && itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS)) {
				selectedItem = 1;
			} else {
				selectedItem = 2;
			}
			
			updatePanel();
			initNavigationButtons();
		}
	}

	/**
	 * Sorts the shared list in place with ItemsComparator, so the caller's list order changes too.
	 */
	private void orderItems() {
		Collections.sort(items, new ItemsComparator());
	}

	private void createItemIcon() {
		itemIcon = new Image();
		// The name encodes the category; touchUp reads it to pick which category to ask the screen
		// to scroll.
		itemIcon.setName(itemsType == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS ? "profileAmuletItemName" : (itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS ? "profileBoostItemName" : ""));
		updateItemIcon();
		
		itemIcon.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled()) {
					return false;
				}
				
				if (pointer > 0) {
					return false;
				}
				
				// Touches start only inside the icon's local bounds and only for the first
				// pointer, and the down x is kept for the swipe check.
				if (isInside(x, y, itemIcon)) {
					downX = x;
					return true;
				}
				
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!handler.isInputEnabled()) {
					return;
				}
				
				if (pointer > 0) {
					return;
				}
				
				// A release counts as a swipe when the drag covered at least 10 units or the
				// release is outside the icon; dragging right (downX < dragX) asks the screen to
				// scroll left, dragging left asks it to scroll right, and a release outside with
				// no drag does nothing.
				if ((dragged && !(Math.abs(downX - dragX) < 10.0f)) || !isInside(x, y, itemIcon)) {
					if (dragged && downX < dragX) {
						if (itemIcon.getName().equals("profileAmuletItemName")) {
							handler.scrollBoostsLeft(ShopScreen.shopCategoryTypes.PERMANENT_ITEMS);
						}
						
						if (itemIcon.getName().equals("profileBoostItemName")) {
							handler.scrollBoostsLeft(ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS);
						}
					} else if (dragged && downX > dragX) {
						if (itemIcon.getName().equals("profileAmuletItemName")) {
							handler.scrollBoostsRight(ShopScreen.shopCategoryTypes.PERMANENT_ITEMS);
						}
						
						if (itemIcon.getName().equals("profileBoostItemName")) {
							handler.scrollBoostsRight(ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS);
						}
					}
				} else {
					// A tap plays a sound; only boost panels act on it: on the empty-slot entry it
					// clears the slot, on a boost it moves that boost into the slot.
					menuSoundManager.playSetBtnSound();
					
					if (itemsType != ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS) {
						return;
					}
					
					if (curInd < 0) {
						preparePutBoost();
					} else {
						getBoost();
					}
				}
				
				// Drag state is cleared after a handled release so the next touch starts fresh.
				downX = 0;
				dragX = 0;
				dragged = false;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (!handler.isInputEnabled()) {
					return;
				}
				
				if (pointer > 0) {
					return;
				}
				
				dragged = true;
				dragX = x;
			}
		});
		
		addActor(itemIcon);
	}
	
	private void updateItemIcon() {
		// The empty view is shown when there are no entries or the boost empty-slot entry is
		// selected; any other position reads items at curInd.
		if ((selectedItem == 0 && itemsCnt == 0) || (selectedItem == 1 && itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS)) {
			itemIcon.setDrawable(new TextureRegionDrawable(new TextureRegion(itemsType == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS ? loader.getTexture(ProfileLoader.getProfileEmptyAmuletSlotTexPath()) : (itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS ? loader.getTexture(ProfileLoader.getProfileEmptyBoostSlotTexPath()) : null))));
		} else {
			itemIcon.setDrawable(new TextureRegionDrawable(new TextureRegion(loader.getTexture(ProfileLoader.getProfileItemTexPath(items.get(curInd).getIcon())))));
		}
		itemIcon.setScale(itemScaleCoef, itemScaleCoef);
		itemIcon.setWidth(itemIcon.getPrefWidth());
		itemIcon.setHeight(itemIcon.getPrefHeight());
		// Centres the scaled icon horizontally in the area: with sX 0, sW 400, width 200 and scale
		// 0.75, x = 0 + 200 - 75 = 125. Vertically it sits just below the area centre, offset by
		// an eighth of the scaled height.
		itemIcon.setX((int)(sX + sW / 2 - (itemIcon.getWidth() * itemIcon.getScaleX()) / 2));
		itemIcon.setY((int)(sY + sH / 2 - (itemIcon.getHeight() * itemIcon.getScaleY()) / 8));
	}

	private void createItemName() {
		itemName = new ItemName(loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenTitleFontPath()));
		updateItemName();
		addActor(itemName);
	}

	private void updateItemName() {
		if ((selectedItem == 0 && itemsCnt == 0) || (selectedItem == 1 && itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS)) {
			itemName.updateItemName("", 0, sX, (int)itemIcon.getY(), sW);
		} else {
			// Permanent items show no count, so 0 is passed; boosts pass their stack count.
			switch (itemsType) {
				case PERMANENT_ITEMS: {
					itemName.updateItemName(items.get(curInd).getName(), 0, sX, (int)itemIcon.getY(), sW);
				}
				break;
				default: {
					itemName.updateItemName(items.get(curInd).getName(), items.get(curInd).getCnt(), sX, (int)itemIcon.getY(), sW);
				}
				break;
			}
		}
	}

	private void createItemDesc() {
		itemDesc = new ItemDescription(loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()));
		updateItemDesc();
		addActor(itemDesc);
	}
	
	private void updateItemDesc() {
		if ((selectedItem == 0 && itemsCnt == 0) || (selectedItem == 1 && itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS)) {
			// The empty view places the localized no-amulets or clear-slot text relative to the
			// icon, while an item's description is placed from the name's position and size, so
			// updateItemName must run first.
			itemDesc.updateItemDescription(itemsType == ShopScreen.shopCategoryTypes.PERMANENT_ITEMS ? localeUtils.getNoAmuletsText() : (itemsType == ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS ? localeUtils.getClearBoostSlotText() : ""), sX, (int)itemIcon.getY(), sW, (int)itemDesc.getHeight() / 2);
		} else {
			itemDesc.updateItemDescription(items.get(curInd).getDesc(), sX, (int)itemName.getPosition().y, sW, (int)itemName.getSize().y / 8);
		}		
	}

	private void createNavigationButtons() {
		// Lets each arrow button trigger scrolling and ask whether its end has been reached, using
		// this panel's selectedItem and itemsCnt.
		IItemsPanelHandler itemsHandler = new IItemsPanelHandler() {
			@Override
			public void scrollLeft() {
				scrollItemsLeft();
			}

			@Override
			public void scrollRight() {
				scrollItemsRight();
			}

			@Override
			public boolean isScrollLeftReached() {
				return selectedItem == 1;
			}

			@Override
			public boolean isScrollRightReached() {
				return selectedItem == itemsCnt;
			}
		};
		
		// The left arrow sits just left of the icon by the scaled arrow width and the right arrow
		// starts at the icon's scaled right edge; both are raised above the area centre by a
		// quarter of the scaled arrow height. They depend on itemIcon's position, so
		// createItemIcon must run first.
		arrowLeft = new ItemsNavigationButton(ItemsNavigationButton.navigationType.SCROLL_LEFT, loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("emptyLeftArrow"), loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("leftArrow"), scaleCoef, (int)(itemIcon.getX() - (loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("leftArrow").getRegionWidth() * scaleCoef)), (int)(sY + sH / 2 + (loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("leftArrow").getRegionHeight() * scaleCoef) / 4f), handler, itemsHandler, menuSoundManager);
		arrowRight = new ItemsNavigationButton(ItemsNavigationButton.navigationType.SCROLL_RIGHT, loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("emptyRightArrow"), loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("rightArrow"), scaleCoef, (int)(itemIcon.getX() + itemIcon.getWidth() * itemIcon.getScaleX()), (int)(sY + sH / 2 + (loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("leftArrow").getRegionHeight() * scaleCoef) / 4f), handler, itemsHandler, menuSoundManager);
		
		initNavigationButtons();
		
		addActor(arrowLeft);
		addActor(arrowRight);
	}
	
	private void initNavigationButtons() {
		//at most one item
		if (itemsCnt <= 1) {
			arrowLeft.hide();
			arrowRight.hide();
			
			return;
		}
		
		// Hides the arrow at whichever end is selected and shows the other.
		if (selectedItem == 1) {
			arrowLeft.hide();
			arrowRight.show();
		} else if (selectedItem == itemsCnt) {
			arrowLeft.show();
			arrowRight.hide();
		} else {
			arrowLeft.show();
			arrowRight.show();
		}
	}
	
	//boosts panel methods
	private void getBoost() {
		// Hands the current boost's id, small icon and count to the slot, then removes it from the
		// list. If that empties the list the panel drops to 0 entries, empty-slot entry included;
		// if the removed boost was last, the position steps back: with 3 boosts, position 4
		// becomes position 3 (curInd 1).
		if (itemsHandler != null) {
			itemsHandler.fillSlot(items.get(curInd).getId(), items.get(curInd).getIcon_small(), items.get(curInd).getCnt());
			items.remove(curInd);
			itemsCnt--;
			
			if (items.size() == 0) {
				selectedItem = 0;
				itemsCnt = 0;
			} else if (selectedItem - 2 >= items.size()) {
				selectedItem--;
			}
			
			showPanel();
		}
	}
	
	private void preparePutBoost() {
		// With no boosts panel handler set, taps on boosts do nothing.
		if (itemsHandler != null) {
			itemsHandler.clearSlot();
		}
	}
	
	/**
	 * Inserts the boost right after the current entry and selects it: on the empty-slot entry
	 * curInd is -1, so it goes to index 0 at position 2. With an emptied list curInd is -2, hence
	 * the +2 to reach index 0. A null list starts afresh with the empty-slot entry and the boost.
	 * The following updatePanel sorts it into place and keeps it selected.
	 */
	public void putBoost(Item boost) {
		if (boost != null) {
			if (items == null) {
				items = new ArrayList<Item>();
				items.add(boost);
				itemsCnt = 2;
				selectedItem = 2;
			} else {
				items.add(curInd + (itemsCnt == 0 && selectedItem == 0 ? 2 : 1), boost);
				if (itemsCnt == 0) {
					itemsCnt = 2;
					selectedItem = 2;
				} else {
					itemsCnt++;
					selectedItem++;
				}
			}
			
			showPanel();
		}
	}
	
	/**
	 * Only moves the selection back one position; the panel and arrows are not redrawn until the
	 * next update.
	 */
	public void exchangedBoost() {
		selectedItem--;
	}
	
	/**
	 * Fonts are reloaded and each item's name and description looked up again by number and type,
	 * then updatePanel redraws and re-sorts with the new texts.
	 */
	public void localeChanged() {
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		
		itemName.localeChanged(loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenTitleFontPath()));
		itemDesc.localeChanged(loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()));
		
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setName(localeUtils.getItemName(items.get(i).getNum(), items.get(i).getType()));
				items.get(i).setDesc(localeUtils.getItemDesc(items.get(i).getNum(), items.get(i).getType()));
			}
		}
		
		updatePanel();
	}
	
	/**
	 * Touch coordinates arrive in the actor's local space, so they are compared with its unscaled
	 * width and height.
	 */
	private boolean isInside(float touchX, float touchY, Actor actor) {
		return 0 <= touchX && touchX <= actor.getWidth() &&
			   0 <= touchY && touchY <= actor.getHeight();
	}

	/**
	 * Removes all children and disposes the text and arrow actors; the item list is the one passed
	 * in, so clearing it empties the caller's list too.
	 */
	public void dispose() {
		clear();
		itemIcon = null;
		if (itemName != null) {
			itemName.dispose();
			itemName = null;
		}
		
		if (itemDesc != null) {
			itemDesc.dispose();
			itemDesc = null;
		}
		
		if (arrowLeft != null) {
			arrowLeft.dispose();
			arrowLeft = null;
		}
		
		if (arrowRight != null) {
			arrowRight.dispose();
			arrowRight = null;
		}
		
		if (items != null) {
			items.clear();
			items = null;
		}
		
		loader = null;
		itemsHandler = null;
		handler = null;
		menuSoundManager = null;
		localeUtils = null;
	}
	
	/**
	 * Shrinks the icon to 0.67 on 854x480 and 800x480 screens and to 0.75 on the listed mid-size
	 * screens; any other size keeps 1.
	 */
	private float getScaleCoef() {
		float scale = 1;
		
		switch (GameUtils.SCREEN_SIZE) {
			case s854x480:
			case s800x480: {
				scale = 0.67f;
			} break;
			case s1024x600:
			case s960x640:
			case s960x540:
			case s976x600: {
				scale = 0.75f;
			} break;
		}
		
		return scale;
	}
	
	/**
	 * Implemented in createNavigationButtons and passed to both arrow buttons.
	 */
	public interface IItemsPanelHandler {
		void scrollLeft();
		void scrollRight();
		boolean isScrollLeftReached();
		boolean isScrollRightReached();
	}
}
