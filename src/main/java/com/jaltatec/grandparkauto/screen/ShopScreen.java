/*
 * Runs the in-game shop. A column of category icons sits left of a vertical splitter, and the
 * content cell to its right shows either an item slot (temporary or permanent items) or a money
 * slot (credit packages). Every category change and item swipe goes through showCategory: it
 * blocks input, fades both slots out, refills whichever one matches the selected category, then
 * fades that one back in and re-enables input. Purchases write through the DB adapter, and short
 * credits or multi-count buys open a ConfirmDialogPopup drawn above the stage once its resources
 * finish loading. Back or Escape leaves for the screen held in returnScreen.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.LevelsMapLoader;
import com.jaltatec.grandparkauto.loaders.ShopLoader;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.popup.WaitingPopup;
import com.jaltatec.grandparkauto.shopscreen.CategoriesManager;
import com.jaltatec.grandparkauto.shopscreen.ItemSlot;
import com.jaltatec.grandparkauto.shopscreen.MoneySlot;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.widget.SwipeIndicatorHorizontal;

import java.util.ArrayList;

public class ShopScreen extends Screen {

	/**
	 * Constant order matters: getCurrentCategoryInd returns ordinal(), and changeCategory is
	 * passed MONEY.ordinal(), so reordering these changes the indices CategoriesManager receives.
	 */
	public enum shopCategoryTypes {
		TEMPORARY_ITEMS,
		PERMANENT_ITEMS, 
		MONEY
	}

	/**
	 * A one-shot instruction for the next money-category fill: the money handler sets UPDATE_CAT,
	 * and showMoneyCategory applies it and then resets it to NONE.
	 */
	public enum moneyCategoryActions {
		UPDATE_CAT,
		RESET_CAT,
		NONE
	}

	/**
	 * Chooses where Back/Escape goes; PROFILE also makes the shop open on the money category.
	 */
	public enum returnScreenType {
		MAIN_MENU,
		LEVELS_MAP,
		PROFILE,
		CAR_SELECT
	}

	/**
	 * Callback surface handed to the categories manager, item slot, money slot and confirm dialog;
	 * each implementation in this class fills in only the calls its receiver uses and leaves the
	 * rest doing nothing.
	 */
	public static interface IShopScreenHandler {
		public void unlockItem();
		public void needUpdateMoneySlot();
		public void needShowCategory();
		public void needChangeCategory(int catNum);
		public boolean isInputEnabled();
		public int getCurrentCategoryInd();
		public void buyItem();
		public void buyCreditsPackage();
		public void recalcItemPrice(int cntItems);
		public int getCredits();
	}

	// =======================================================
	// INTERFACE
	// =======================================================

	private class InputHandler extends InputAdapter {

		@Override
		public boolean keyDown(int keycode) {
			// Returning true stops the multiplexer here, so the gesture detector never sees these
			// keys; any other key falls through with false.
			if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
				switch(returnScreen) {
					case MAIN_MENU:
						toMainMenuScreen();
						break;
					case LEVELS_MAP:
						toLevelsMapScreen();
						break;
					case PROFILE:
						toProfileScreen();
						break;
					case CAR_SELECT:
						toCarSelectScreen();
						break;
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * A horizontal fling steps through items of the current item category: positive velocityX
	 * selects the previous item, negative the next.
	 */
	private class GestureHandler extends GestureDetector.GestureAdapter {

		// libGDX 1.x flings however long the touch paused; as in 0.9, a fling released 0.15 s or
		// more after the touch-down or the last move is dropped.
		private long lastMoveTime;

		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			// Only the first pointer starts the timing, so a second finger landing does not
			// restart the pause measured by fling.
			if (pointer == 0) lastMoveTime = Gdx.input.getCurrentEventTime();
			return false;
		}

		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			lastMoveTime = Gdx.input.getCurrentEventTime();
			return false;
		}

		@Override
		public boolean fling(float velocityX, float velocityY, int button) {
			// Event times are in nanoseconds, so 150000000 is 0.15 s; with a pan at 1.00 s, a
			// fling reported at 1.10 s passes, one at 1.20 s is dropped.
			if (Gdx.input.getCurrentEventTime() - lastMoveTime >= 150000000L) return false;
			boolean result = false;
			// Ignored while a fade is running or on the money category; a zero velocityX also
			// returns false so the event is not consumed.
			if (userInputEnabled && catsManager.getSelectedCat() != shopCategoryTypes.MONEY) {
				if (velocityX > 0) {
					catsManager.decreaseSelectedItem();
					showCategory();
					result = true;
				} else if (velocityX < 0) {
					catsManager.increaseSelectedItem();
					showCategory();
					result = true;
				}
			}
			return result;
		}
	}

	// =======================================================
	// FIELDS
	// =======================================================

	private boolean needRemoveConfirmDlgPopup = false;
	/**
	 * False from the start of showCategory until the first fade-in finishes; gestures, handlers
	 * and the swipe indicator all read it.
	 */
	private boolean userInputEnabled = true;
	private returnScreenType returnScreen;
	private String levelName;

	private Stage stage;
	private InputMultiplexer inputMultiplexer;
	private SwipeIndicatorHorizontal swipeInd;
	
	private ConfirmDialogPopup confirmDlgPopup;
	private WaitingPopup waitingPopup;

	/**
	 * scaleCoef is always 1; bg* is the background rectangle centred on screen, cl* the content
	 * cell right of the splitter.
	 */
	private float	scaleCoef;
	private int		bgW, bgH, bgX, bgY;
	private int		clW, clH, clX, clY;

	private Image splitterImage;
	private CategoriesManager catsManager;
	private MoneySlot moneySlot;
	private ItemSlot itemSlot;

	// =======================================================
	// LIFECYCLE
	// =======================================================

	public ShopScreen(CarParkingGame game, returnScreenType returnScreen, String levelName, shopCategoryTypes initCategory, int initItem) {
		// Resources of the profile, level and car-select screens are released before anything for
		// the shop is built.
		super(game);

		// --- unload resources --- 
		this.game.getLoader().unloadProfileScreenResourcesFromManager(this.game.getDBAdapter(), false);
		this.game.getLoader().unloadLevelResourcesFromManager(this.game.getDBAdapter(), this.game.getLevelDef());
		this.game.getLoader().unloadCarSelectScreenResourcesFromManager();
		System.out.println(this.game.getLoader().getDiagnostics());
		
		// --- prepare --- 
		this.returnScreen = returnScreen;
		this.levelName = levelName;

		// Everything is laid out in the fixed virtual size GameUtils.SCREEN_WIDTH x SCREEN_HEIGHT
		// and stretched to the window.
		this.stage = new Stage(new StretchViewport(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT));
		GameUtils.setupCamera(this.stage.getCamera());

		// Order is required: bg bounds feed the splitter, the splitter's position feeds the
		// categories manager and cell bounds, and the slots need the manager's icMoney category.
		setScaleCoef();
		setBGBounds();

		createSplitter();
		createCategoriesManager();
		createCategoriesCells();
		showFirstCategory(initCategory, initItem);
		createSwipeIndicator();

		// Stage first so widgets get touches before the key handler and gesture detector; a
		// processor returning true ends the chain.
		this.inputMultiplexer = new InputMultiplexer();
		this.inputMultiplexer.addProcessor(this.stage);
		this.inputMultiplexer.addProcessor(new InputHandler());
		this.inputMultiplexer.addProcessor(new GestureDetector(new GestureHandler()));
		Gdx.input.setInputProcessor(this.inputMultiplexer);
	}


	@Override
	public void update(float delta) {
		// Deferred teardown of a dialog closed during the previous frame.
		if (this.needRemoveConfirmDlgPopup) {
			this.needRemoveConfirmDlgPopup = false;
			this.confirmDlgPopup.dispose();
			this.confirmDlgPopup = null;
			this.game.getLoader().unloadConfirmDialogResourcesFromManager();
		}
		// The indicator timer advances only while input is enabled and is reset whenever input is
		// blocked, a dialog is open or money is selected; in a frame with input enabled on money,
		// updateTimer runs and is then undone by resetTimer.
		if (this.userInputEnabled && this.swipeInd != null) {
			this.swipeInd.updateTimer(delta);
		}
		if ((!this.userInputEnabled || this.confirmDlgPopup != null || 
				(this.catsManager != null && this.catsManager.getSelectedCat() == shopCategoryTypes.MONEY)) && this.swipeInd != null) {
			this.swipeInd.resetTimer();
		}
	}


	@Override
	public void present(float delta) {
		// Only the colour buffer is cleared; the stage then draws over it.
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

		this.stage.act(delta);
		this.stage.draw();

		// popups always on top
		if (this.confirmDlgPopup != null) {
			this.confirmDlgPopup.present(delta);
		}
		if (this.waitingPopup != null) {
			// The waiting popup is given the loader's progress so it follows the asynchronous load
			// started by toCarSelectScreen or toProfileScreen.
			this.waitingPopup.present(delta, this.game.getLoader().getProgress());
		}
	}


	@Override
	public void resize(int width, int height) {
	}


	@Override
	public void pause() {
	}


	@Override
	public void resume() {
	}


	@Override
	public void dispose() {
		// Slots and manager are cleared before the stage is disposed; popups are disposed
		// separately because they are not stage actors.
		this.splitterImage = null;
		if (catsManager != null) {
			catsManager.clear();
			this.catsManager = null;
		}
		if (this.itemSlot != null) {
			this.itemSlot.clear();
			this.itemSlot = null;
		}
		if(this.moneySlot != null) {
			this.moneySlot.clear();
			this.moneySlot = null;
		}
		if (this.swipeInd != null) {
			this.swipeInd.dispose();
			this.swipeInd = null;
		}
		if (this.inputMultiplexer != null) {
			this.inputMultiplexer.clear();
			this.inputMultiplexer = null;
		}
		if (this.stage != null) {
			this.stage.dispose();
			this.stage = null;
		}
		if (this.confirmDlgPopup != null) {
			this.confirmDlgPopup.dispose();
			this.confirmDlgPopup = null;
		}
		if (this.waitingPopup != null) {
			this.waitingPopup.dispose();
			this.waitingPopup = null;
		}
		// Nulling game is how the loader listeners below detect that the screen was disposed
		// before loading finished.
		game = null;
	}

	// =======================================================
	// METHODS
	// =======================================================

	private void createSplitter() {
		// The splitter keeps the region's natural width, is stretched to the background height and
		// scaled horizontally by scaleCoef only.
		this.splitterImage = new Image(this.game.getLoader().getTextureAtlas(ShopLoader.getShopAtlasPath())
				.findRegion("splitter"));
		this.splitterImage.setScale(this.scaleCoef, 1);
		this.splitterImage.setWidth(this.game.getLoader().getTextureAtlas(ShopLoader.getShopAtlasPath())
				.findRegion("splitter").getRegionWidth());
		this.splitterImage.setHeight(this.bgH);
		// x = bgX + twice the scaled splitter width + the scaled active icon width; e.g. bgX 43,
		// splitter 4 px, icon 100 px gives 43 + 8 + 100 = 151.
		this.splitterImage.setX((int)(this.bgX + this.splitterImage.getWidth() *
				this.splitterImage.getScaleX() * 2  + this.game.getLoader().getTextureAtlas(ShopLoader.getShopAtlasPath())
						.findRegion("catIcActive").getRegionWidth() * this.scaleCoef));
		this.splitterImage.setY(this.bgY);
		this.stage.addActor(this.splitterImage);
	}

	/**
	 * Builds the category column; its handler lets the manager trigger showCategory and category
	 * changes, and needChangeCategory always starts the new category at item 0.
	 */
	private void createCategoriesManager() {
		IShopScreenHandler catsHandler = new IShopScreenHandler() {

			@Override
			public void unlockItem() {
			}

			@Override
			public void needUpdateMoneySlot() {
			}
			
			@Override
			public void needShowCategory() {
				showCategory();
			}
			
			@Override
			public void needChangeCategory(int catNum) {
				catsManager.changeCategory(catNum, 0);
			}

			@Override
			public boolean isInputEnabled() {
				return userInputEnabled;
			}

			@Override
			public int getCurrentCategoryInd() {
				return catsManager.getSelectedCat().ordinal();
			}

			@Override
			public void buyItem() {
			}

			@Override
			public void buyCreditsPackage() {
			}

			@Override
			public void recalcItemPrice(int cntItems) {
			}

			@Override
			public int getCredits() {
				return game.getDBAdapter().getCredits();
			}
		};
		// The manager is placed from the splitter's position and scaled height, and is given two
		// counts: type 1 plus type 2 items, and type 0 items, matching the two lists built in
		// createItemsCategory.
		this.catsManager = new CategoriesManager(this.game.getLoader()
				.getTextureAtlas(ShopLoader.getShopAtlasPath()), this.scaleCoef, this.bgX, this.bgY, this.splitterImage.getX(),
				this.splitterImage.getY(), this.splitterImage.getHeight() * this.splitterImage.getScaleY(),
				game.getDBAdapter().getItemsCntByType(1) + game.getDBAdapter().getItemsCntByType(2), 
				game.getDBAdapter().getItemsCntByType(0), catsHandler, this.game.getSoundManager().getMenuSoundManager());
	}

	/**
	 * Centres the indicator in the content cell, lowered by a size-dependent offset, using the
	 * levels-map atlas.
	 */
	private void createSwipeIndicator() {
		this.swipeInd = new SwipeIndicatorHorizontal(this.stage, this.clX + this.clW / 2, this.clY + this.clH / 2 - getSwipeIndYOffset(),
				getSwipeIndScaleCoef(), getSwipeIndLineScaleCoef(), 
				this.game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()));
	}
	
	/**
	 * setCellBounds runs here because it needs the splitter's final position.
	 */
	private void createCategoriesCells() {
		setCellBounds();
		this.game.getLoader().getFont("data/font/impact.ttf", FontLoader.getShopScreenTitleFontPath())
				.setUseIntegerPositions(true);
		this.game.getLoader().getFont("data/font/impact.ttf", FontLoader.getShopScreenDescFontPath())
				.setUseIntegerPositions(true);
		this.game.getLoader().getFont("data/font/impact.ttf", FontLoader.getShopScreenPriceFontPath())
				.setUseIntegerPositions(true);

		// Actors draw in the order added, so the item slot goes first, the money slot over it, and
		// the category column on top of both.
		createItemsCategory();
		createMoneyCategory();
		this.stage.addActor(this.catsManager);
	}

	/**
	 * Builds the item slot's two lists: type 2 items merged in front of type 1 items, and type 0
	 * items.
	 */
	private void createItemsCategory() {
		int curJettons = game.getDBAdapter().getJettons();
		ArrayList<Item> boosts = game.getDBAdapter().getItemsByType(1);
		ArrayList<Item> jettons = game.getDBAdapter().getItemsByType(2);
		if (boosts != null && jettons != null) {
			// Walking backwards with add(0) keeps the original order: jettons [A, B] give [A, B,
			// boost1, ...]; each gets the player's current jetton count. No merge happens if
			// either list is null.
			for (int i = jettons.size() - 1; i >= 0; --i) {
				jettons.get(i).setCnt(curJettons);
				boosts.add(0, jettons.get(i));
			}
		}
		ArrayList<Item> amulets = game.getDBAdapter().getItemsByType(0);
		// Raises the unlock price of items whose chapter starts after the last opened level; the
		// adjusted Items are the ones passed to the slot.
		prepareOpenCredits(boosts, game.getDBAdapter().getLastOpenedLevelName());
		prepareOpenCredits(amulets, game.getDBAdapter().getLastOpenedLevelName());

		IShopScreenHandler itemHandler = new IShopScreenHandler() {

			@Override
			public void unlockItem() {
				openItems();
			}

			@Override
			public void needUpdateMoneySlot() {
			}
			
			@Override
			public void needShowCategory() {
			}
			
			@Override
			public void needChangeCategory(int catNum) {
			}

			@Override
			public boolean isInputEnabled() {
				return userInputEnabled;
			}
			
			@Override
			public int getCurrentCategoryInd() {
				return catsManager.getSelectedCat().ordinal();
			}

			@Override
			public void buyItem() {
				buyItems();
			}

			@Override
			public void buyCreditsPackage() {
			}

			@Override
			public void recalcItemPrice(int cntItems) {
			}

			@Override
			public int getCredits() {
				return game.getDBAdapter().getCredits();
			}
		};
		// The slot gets the last opened level's number plus the icMoney category's y and scaled
		// height, which it uses as layout references.
		this.itemSlot = new ItemSlot(this.game.getLoader(), LevelsStat.getLevelNum(this.game.getDBAdapter()
				.getLastOpenedLevelName()), this.catsManager.getSelectedCat(), this.scaleCoef, this.clW, this.clH, this.clX, this.clY,
				(int)this.catsManager.getCategoryByName("icMoney").getCatY(),
				(int)(this.catsManager.getCategoryByName("icMoney").getCatHeight() * 
						this.catsManager.getCategoryByName("icMoney").getCatScaleY()),
				boosts, amulets, itemHandler, this.game.getSoundManager().getMenuSoundManager());
		this.stage.addActor(this.itemSlot);
	}

	private void createMoneyCategory() {
		ArrayList<CreditsPackage> creditsPackages = game.getDBAdapter().getCreditsPackages();
		IShopScreenHandler moneyHandler = new IShopScreenHandler() {

			@Override
			public void unlockItem() {
			}

			@Override
			public void needUpdateMoneySlot() {
				catsManager.setMoneyCatAction(moneyCategoryActions.UPDATE_CAT);
				showCategory();
			}
			
			@Override
			public void needShowCategory() {
			}
			
			@Override
			public void needChangeCategory(int catNum) {
			}

			@Override
			public boolean isInputEnabled() {
				return userInputEnabled;
			}

			@Override
			public int getCurrentCategoryInd() {
				return catsManager.getSelectedCat().ordinal();
			}

			@Override
			public void buyItem() {
			}

			@Override
			public void buyCreditsPackage() {
				buyCredits();
			}

			@Override
			public void recalcItemPrice(int cntItems) {
			}

			@Override
			public int getCredits() {
				return game.getDBAdapter().getCredits();
			}
		};
		this.moneySlot = new MoneySlot(this.game.getLoader(), this.scaleCoef, this.clW, this.clH, this.clX, this.clY, 
				creditsPackages, moneyHandler, this.game.getSoundManager().getMenuSoundManager());
		// Alpha 0 keeps the money slot invisible until the money category is shown and faded in.
		this.moneySlot.setColor(moneySlot.getColor().r, moneySlot.getColor().g, moneySlot.getColor().b, 0f);
		this.stage.addActor(this.moneySlot);
	}

	private void showFirstCategory(shopCategoryTypes initCategory, int initItem) {
		// Coming from the profile always opens the money category, ignoring initCategory but
		// keeping initItem.
		if (this.returnScreen == returnScreenType.PROFILE) {
			this.catsManager.changeCategory(shopCategoryTypes.MONEY.ordinal(), initItem);
		} else {
			this.catsManager.showFirstCategory(initCategory, initItem);
		}
	}

	/**
	 * Starts three 0.3 s fade-outs; each one ends in fillCategory for its own group, and only the
	 * groups matching the selected category fade back in, the others staying at alpha 0.
	 */
	private void showCategory() {
		// 0. block user input
		this.userInputEnabled = false;

		// 1. fade out current category
		categoryFadeOut(this.itemSlot.getAnimGroup());
		categoryFadeOut(this.itemSlot.getBuyGroup());
		categoryFadeOut(this.moneySlot);
	}

	private void categoryFadeOut(final Group group) {
		group.addAction(Actions.sequence(
				Actions.fadeOut(0.3f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// 2. update category content
						fillCategory(group);
					}
				})));
	}

	/**
	 * Called once per faded group, so the switch runs up to three times per category change.
	 */
	private void fillCategory(final Group group) {
		switch (this.catsManager.getSelectedCat()) {
		case PERMANENT_ITEMS:
		case TEMPORARY_ITEMS:
			// For item categories only groups whose parent is an ItemSlot are refilled and faded
			// in; the money slot is made untouchable so its invisible buttons take no touches.
			if (group.getParent() instanceof ItemSlot) {
				showItemsCategory(this.catsManager.getSelectedItem(), this.catsManager.getSelectedCatItems());
				// 3. fade in current category if not already
				this.moneySlot.setTouchable(Touchable.disabled);
				this.itemSlot.setTouchable(Touchable.enabled);
				categoryFadeIn(this.itemSlot.getAnimGroup());
				categoryFadeIn(this.itemSlot.getBuyGroup());
			}
			break;
		case MONEY:
			// For money only the MoneySlot itself qualifies; the lock icon is hidden and the item
			// slot stops taking touches.
			if (group instanceof MoneySlot) {
				this.itemSlot.hideLockItemIcon();
				showMoneyCategory();
				this.itemSlot.setTouchable(Touchable.disabled);
				this.moneySlot.setTouchable(Touchable.enabled);
				categoryFadeIn(this.moneySlot);
			}
			break;
		default:
			// No fade-in will run on this path, so input is re-enabled directly.
			this.userInputEnabled = true;
			break;
		}	
	}

	/**
	 * Whichever fade-in finishes first re-enables input; with both item groups fading for 0.3 s
	 * that is as soon as the first completes.
	 */
	private void categoryFadeIn(final Group group) {
		group.addAction(Actions.sequence(
				Actions.fadeIn(0.3f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// 4. enable user input
						userInputEnabled = true;
					}
				})));
	}

	private void showItemsCategory(final int itemNum, final int catItems) {
		if (this.itemSlot != null) {
			// The slot is rebuilt for the given item index and item count of the selected
			// category, with the icMoney position as layout reference.
			this.itemSlot.updateItemSlot(this.catsManager.getSelectedCat(),	itemNum, catItems, (int)this.catsManager.getCategoryByName("icMoney").getCatY(),
					(int)(this.catsManager.getCategoryByName("icMoney").getCatHeight() * 
							this.catsManager.getCategoryByName("icMoney").getCatScaleY()));
		}
	}

	private void showMoneyCategory() {
		if (this.moneySlot != null) {
			// Applies the pending action once, then clears it so a later plain show leaves the
			// money slot as it is.
			switch(this.catsManager.getMoneyCatAction()) {
			case UPDATE_CAT:
				this.moneySlot.updateMoneySlot();
				break;
			case RESET_CAT:
				this.moneySlot.resetMoneySlot();
				break;
			default:
				break;
			}
			this.catsManager.setMoneyCatAction(moneyCategoryActions.NONE);
		}
	}

	/**
	 * An item can be unlocked early only while the last opened level's number is below the item's
	 * chapter; otherwise nothing happens.
	 */
	private void openItems() {
		final Item item = this.itemSlot.getSelectedItem(this.catsManager.getSelectedCat(), this.catsManager.getSelectedItem());
		if (item != null && LevelsStat.getLevelNum(game.getDBAdapter().getLastOpenedLevelName()) < item.getAvalOnChapter()) {
			// Short on credits opens the NO_CREDITS dialog with only the partial dialog resources;
			// its Yes switches to money.
			if (game.getDBAdapter().getCredits() < item.getOpenCredits()) {
				loadConfirmDialogResources(ConfirmDialogPopup.dlgType.NO_CREDITS, "0", false);
			} else {
				// The DB charges openCredits and records the unlock before the slot is refreshed
				// to match.
				game.getDBAdapter().unlockItem(item.getNum(), item.getType(), item.getOpenCredits());
				this.itemSlot.unlockItem(this.catsManager.getSelectedCat(), this.catsManager.getSelectedItem());
				this.itemSlot.updateItemSlotAfterUnlock(this.catsManager.getSelectedCat(), this.catsManager.getSelectedItem());
			}
		}
	}

	/**
	 * The price check uses the single-item price; type 0 items are bought here one at a time,
	 * other types go through a BUY_ITEM dialog where a count is chosen.
	 */
	private void buyItems() {
		final Item item = this.itemSlot.getSelectedItem(this.catsManager.getSelectedCat(), this.catsManager.getSelectedItem());
		if (item != null) {
			if (game.getDBAdapter().getCredits() < item.getCredits()) {
				loadConfirmDialogResources(ConfirmDialogPopup.dlgType.NO_CREDITS, "0", false);
			} else {
				if (item.getType() == 0) {
					// A type 0 item is bought only while its count is below 1; otherwise pressing
					// buy does nothing.
					if (item.getCnt() < 1) {
						// The bonus level is read before and after the purchase; if it rose, the
						// parking map pixmap is rebuilt between the two levels and loading starts
						// with no listener.
						int prevAccuracyAmuletLevel = this.game.getDBAdapter().getBonusLevelOfPurchasedAmulets(2);
						this.game.getDBAdapter().buyItem(item.getNum(), item.getType(), 1, item.getCredits());
						int curAccuracyAmuletLevel = this.game.getDBAdapter().getBonusLevelOfPurchasedAmulets(2);
						if (curAccuracyAmuletLevel > prevAccuracyAmuletLevel) {
							this.game.getLoader().reloadParkingMapPixmap(prevAccuracyAmuletLevel, curAccuracyAmuletLevel);
							this.game.startLoading(null);
						}		
						if(item.getNum() == 17) {
							this.game.getDBAdapter().updateLevelsData();
						}
						if (item.getType() == 0) {			// amulet
							// check achiev39
							int cnt = game.getDBAdapter().getPurchasedAmuletsCnt();
							if (cnt >= game.getDBAdapter().getAchievValue(LocaleUtils.achievNames.ACHIEV39.ordinal())) {
								game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV39.ordinal(), cnt);
							}
						}
						this.itemSlot.buyItem(this.catsManager.getSelectedCat(), this.catsManager.getSelectedItem(), 1);
						showItemsCategory(this.catsManager.getSelectedItem(), this.catsManager.getSelectedCatItems());
					}
				} else {
					// The item id is passed as the dialog detail, with all dialog resources
					// loaded.
					loadConfirmDialogResources(ConfirmDialogPopup.dlgType.BUY_ITEM, Integer.toString(item.getId()), true);
				}
			}
		}
	}

	/**
	 * Reached from the dialog's Yes; the item is taken from the current selection.
	 */
	private void buyManyItems(int id, int cnt, int price) {
		final Item item = this.itemSlot.getSelectedItem(this.catsManager.getSelectedCat(), this.catsManager.getSelectedItem());
		if (item != null) {
			if (item.getType() == 2) {			// jettons
				// Type 2 adds cnt jettons and subtracts the dialog's price; the achievement
				// receives -cnt.
				game.getDBAdapter().changeJettons(cnt);
				game.getDBAdapter().changeCredits(-price);
				game.getDBAdapter().proceedAchiev(LocaleUtils.achievNames.ACHIEV36.ordinal(), -cnt);
			} else if (item.getType() == 1) {	// boosts
				// Type 1 is charged unit credits times cnt, e.g. 3 at 50 gives 150.
				game.getDBAdapter().buyItem(item.getNum(), item.getType(), cnt, item.getCredits() * cnt);
			}
			this.itemSlot.buyItem(this.catsManager.getSelectedCat(), this.catsManager.getSelectedItem(), cnt);
			showItemsCategory(this.catsManager.getSelectedItem(), this.catsManager.getSelectedCatItems());
		}
	}

	/**
	 * Hands the package SKU to the billing adapter; nothing here changes credits or the money
	 * slot.
	 */
	private void buyCredits() {
		CreditsPackage pkg = moneySlot.getSelectedPackage();
		if (pkg != null) {
			this.game.getBillingAdapter().buyCreditsPackage(pkg.getSku());
		}
	}

	@Override
	public void localeChanged() {
		// Rebuilds the item slot text for the current selection and refreshes the money slot and
		// any open dialog.
		if (this.itemSlot != null) {
			this.itemSlot.localeChanged(this.catsManager.getSelectedCat(), this.catsManager.getSelectedItem(),
				this.catsManager.getSelectedCatItems(), 
				(int)this.catsManager.getCategoryByName("icMoney").getCatY(),
				(int)(this.catsManager.getCategoryByName("icMoney").getCatHeight() * 
						this.catsManager.getCategoryByName("icMoney").getCatScaleY()));
		}
		if (this.moneySlot != null) {
			this.moneySlot.localeChanged();
		}
		if (this.confirmDlgPopup != null) {
			this.confirmDlgPopup.localeChanged();
		}
	}

	private void toMainMenuScreen() {
		// Returns without reloading general resources.
		this.game.setScreen(new MainMenuScreen(this.game, GameUtils.mainMenuMode.NOT_LOAD_GENERAL_RESOURCES));
	}

	private void toLevelsMapScreen() {
		this.game.setScreen(new LevelsMapScreen(this.game, this.levelName));
	}

	/**
	 * Shows a waiting popup, queues car-select resources and switches screens when loading
	 * finishes; the switch is skipped if this screen was disposed meanwhile.
	 */
	private void toCarSelectScreen() {
		this.waitingPopup = new WaitingPopup(this.game, GameUtils.loadingMode.ADDITIONAL_LOADING);
		this.game.getLoader().loadCarSelectScreenResourcesToManager(this.levelName);
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {
			@Override
			public void finish() {
				if (waitingPopup != null) {
					waitingPopup.dispose();
					waitingPopup = null;
				}
				if (game != null) {
					game.setScreen(new CarSelectScreen(game, levelName, false));
				}
			}
		};
		this.game.startLoading(listener);
	}

	/**
	 * Same flow as toCarSelectScreen for the profile screen.
	 */
	private void toProfileScreen() {
		this.waitingPopup = new WaitingPopup(this.game, GameUtils.loadingMode.ADDITIONAL_LOADING);
		this.game.getLoader().loadProfileScreenResourcesToManager(this.game.getDBAdapter(), false);
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {
			@Override
			public void finish() {
				if (waitingPopup != null) {
					waitingPopup.dispose();
					waitingPopup = null;
				}
				if (game != null) {
					game.setScreen(new ProfileScreen(game, levelName));
				}
			}
		};
		this.game.startLoading(listener);
	}

	/**
	 * Loads dialog resources asynchronously and shows the dialog when done.
	 */
	private void loadConfirmDialogResources(final ConfirmDialogPopup.dlgType type, final String detail, final boolean loadAllResources) {
		this.game.getLoader().loadConfirmDialogResourcesToManager(loadAllResources);
		// game is nulled by dispose, so gameRef keeps a handle for unloading the freshly loaded
		// resources if the screen is gone by then.
		final CarParkingGame gameRef = this.game;
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {
			@Override
			public void finish() {
				if (game == null) {
					gameRef.getLoader().unloadConfirmDialogResourcesFromManager();
					return;
				}
				toConfirmDialogPopup(type, detail);
			}
		};
		this.game.startLoading(listener);
	}

	/**
	 * Both answers set needRemoveConfirmDlgPopup so update() tears the dialog down next frame.
	 */
	private void toConfirmDialogPopup(final ConfirmDialogPopup.dlgType type, final String detail) {
		ConfirmDialogPopup.IConfirmDialogListener listener = new ConfirmDialogPopup.IConfirmDialogListener() {
			@Override
			public void confirmYes(ConfirmDialogPopup.dlgType type, int id, int cnt, int price) {
				needRemoveConfirmDlgPopup = true;
				switch (type) {
				case NO_CREDITS:
					// change category to money
					catsManager.changeCategory(shopCategoryTypes.MONEY.ordinal(), 0);
					break;
				case BUY_ITEM:
					buyManyItems(id, cnt, price);
					break;
				default:
					break;
				}
			}
			@Override
			public void confirmNo(ConfirmDialogPopup.dlgType type) {
				needRemoveConfirmDlgPopup = true;
				switch (type) {
				case BUY_ITEM:
					// -1 is passed to the item slot when a purchase is cancelled.
					itemSlot.recalcItemPrice(catsManager.getSelectedCat(), catsManager.getSelectedItem(), -1);
					break;
				default:
					break;
				}
			}
		};
		this.confirmDlgPopup = new ConfirmDialogPopup(this.game, type, detail, listener);
		// This handler mainly forwards recalcItemPrice to the item slot as the dialog's count
		// changes; its category index is always 0.
		this.confirmDlgPopup.setShopHandler(new IShopScreenHandler() {

			@Override
			public void unlockItem() {
			}

			@Override
			public void needUpdateMoneySlot() {
			}
			
			@Override
			public void needShowCategory() {
			}
			
			@Override
			public void needChangeCategory(int catNum) {
			}

			@Override
			public boolean isInputEnabled() {
				return userInputEnabled;
			}
			
			@Override
			public int getCurrentCategoryInd() {
				return 0;
			}

			@Override
			public void buyItem() {
			}

			@Override
			public void buyCreditsPackage() {
			}

			@Override
			public void recalcItemPrice(int cntItems) {
				itemSlot.recalcItemPrice(catsManager.getSelectedCat(), catsManager.getSelectedItem(), cntItems);
			}

			@Override
			public int getCredits() {
				return game.getDBAdapter().getCredits();
			}
		});
	}

	private void setScaleCoef() {
		this.scaleCoef = 1f;
	}

	/**
	 * Maps the screen-size constant to background dimensions, defaulting to 1366x768, trims the
	 * right and bottom offsets on non-HD screens, then centres it.
	 */
	private void setBGBounds() {
		switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
				this.bgW = 800;
				this.bgH = 480;
				break;
			case s854x480:
				this.bgW = 854;
				this.bgH = 480;
				break;
			case s960x540:
				this.bgW = 960;
				this.bgH = 540;
				break;
			case s960x640:
				this.bgW = 960;
				this.bgH = 640;
				break;
			case s976x600:
				this.bgW = 976;
				this.bgH = 600;
				break;
			case s1024x600:
				this.bgW = 1024;
				this.bgH = 600;
				break;
			case s1024x720:
				this.bgW = 1024;
				this.bgH = 720;
				break;
			case s1024x768:
				this.bgW = 1024;
				this.bgH = 768;
				break;
			case s1232x800:
				this.bgW = 1232;
				this.bgH = 800;
				break;
			case s1280x720:
				this.bgW = 1280;
				this.bgH = 720;
				break;
			case s1280x768:
				this.bgW = 1280;
				this.bgH = 768;
				break;
			case s1280x800:
				this.bgW = 1280;
				this.bgH = 800;
				break;
			default: 
				this.bgW = 1366;
				this.bgH = 768;
				break;
		}
		if (!GameUtils.isHDScreen()) {
			bgW = (int)(bgW - GameUtils.getRightOffset());
			bgH = (int)(bgH - GameUtils.getBottomOffset());
		}
		// bgW / 2 is integer division: SCREEN_WIDTH 1366 with bgW 1280 gives bgX = 683 - 640 = 43,
		// and an odd width of 853 halves to 426.
		this.bgX = (int)(GameUtils.SCREEN_WIDTH / 2f - this.bgW / 2);
		this.bgY = (int)(GameUtils.SCREEN_HEIGHT / 2f - this.bgH / 2);
	}

	/**
	 * The cell runs from the splitter's right edge to the background's right edge at full height;
	 * e.g. bgX 0, bgW 800, splitter x 108 and 4 px wide give clX 112 and clW 688.
	 */
	private void setCellBounds() {
		this.clW = (int)(this.bgX + this.bgW - this.splitterImage.getX() - this.splitterImage.getWidth() 
				*  this.splitterImage.getScaleX());
		this.clH = this.bgH;
		this.clX = (int)(this.splitterImage.getX() + this.splitterImage.getWidth() *  this.splitterImage.getScaleX());
		this.clY = this.bgY;
	}
	
	private float getSwipeIndScaleCoef() {
		return 1.0f;
	}

	private float getSwipeIndLineScaleCoef() {
		return 0.85f;
	}

	/**
	 * Smaller screen-size groups get a smaller downward shift of the indicator.
	 */
	private int getSwipeIndYOffset() {
		int yOffset = 0;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			yOffset = 57;
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			yOffset = 67;
			break;
		default:
			yOffset = 80;
			break;
		}
		return yOffset;
	}

	/**
	 * Changes openCredits only for items whose chapter starts after curLevel (compareLevels < 0);
	 * items already reachable keep their base price. A null list is ignored.
	 */
	private void prepareOpenCredits(final ArrayList<Item> items, final String curLevel) {
		if (items != null) {
			for (int i = 0; i < items.size(); ++i) {
				if (LevelsStat.compareLevels(curLevel, LevelsStat.get1stLevelForChapter(items.get(i).getAvalOnChapter())) < 0) {
					items.get(i).setOpenCredits(calcOpenCreditsForItem(curLevel,
							LevelsStat.get1stLevelForChapter(items.get(i).getAvalOnChapter()), items.get(i).getOpenCredits()));
				}
			}
		}
	}

	private int calcOpenCreditsForItem(String curLevel, String toLevel, int baseCredits) {
		// Base plus base per level of distance times the multiplier, truncated; e.g. base 100, 3
		// levels away, multiplier 0.5 gives 100 + 150 = 250.
		return (int)(baseCredits + LevelsStat.getDifBetweenLevels(curLevel, toLevel) * baseCredits * LevelsStat.EARLY_LVL_OPEN_CREDITS_MULTIPLIER);
	}
}
