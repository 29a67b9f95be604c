/*
 * Builds and runs the profile screen: a stage holding a splitter image, a categories manager left
 * of it, and two content cells (profile slot and message slot) that share the same area to its
 * right. The constructor frees shop and confirm-dialog resources, computes the background and cell
 * rectangles, and then creates the actors in an order where each step reads positions set by the
 * one before. A category switch disables input, fades both cells out, fades back in only the cell
 * that matches the selected category, and then re-enables input. Confirm dialogs load their
 * resources asynchronously through the game loader before they open, and `update` disposes a
 * dialog one frame after it was answered. Back or Escape returns to the levels map.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader.IGameLoaderListener;
import com.jaltatec.grandparkauto.loaders.ProfileLoader;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup.IConfirmDialogListener;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup.dlgType;
import com.jaltatec.grandparkauto.popup.WaitingPopup;
import com.jaltatec.grandparkauto.profilescreen.CategoriesManager;
import com.jaltatec.grandparkauto.profilescreen.MessageSlot;
import com.jaltatec.grandparkauto.profilescreen.ProfileSlot;
import com.jaltatec.grandparkauto.screen.ShopScreen.returnScreenType;
import com.jaltatec.grandparkauto.screen.ShopScreen.shopCategoryTypes;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.GameUtils.loadingMode;

public class ProfileScreen extends Screen {

	/**
	 * One callback interface with three anonymous implementations, for the categories manager, the
	 * profile slot and the message slot; each fills in only the methods its owner needs and leaves
	 * the rest as no-ops.
	 */
	public interface IProfileScreenHandler {
		abstract boolean isInputEnabled();
		abstract void setInputEnabled(boolean val);
		
		abstract int getCurrentCategoryInd();
		
		abstract void needShowCategory();
		abstract void needChangeCategory(int catNum);
		
		abstract void prepareBuySlot();
		abstract void showAmuletsPanel(boolean isFullCell);
		abstract void showBoostsPanel(boolean isFullCell);
		abstract void needUpdateStatPanel();
		abstract void scrollBoostsLeft(shopCategoryTypes itemType);
		abstract void scrollBoostsRight(shopCategoryTypes itemType);
		abstract void fillSlot(int boostNum, String boostIcon, int cnt);
		abstract void clearSlot();
		
		abstract void postToFacebook(String comment);
		abstract void postToTwitter(String comment);
	}
	
	/**
	 * The order matters because `getCurrentCategoryInd` returns the selected category's ordinal.
	 */
	public enum profileCategoryTypes {
		MAIL, PROFILE, ACHIEVEMENTS
	};
	
	/**
	 * Used only to place the splitter, which sits `CELLS_COUNT - 1` splitter widths plus one
	 * category icon width to the right of the background's left edge.
	 */
	private final static int CELLS_COUNT = 3;
	/**
	 * Seconds for each half of a category switch; a fade-out followed by a fade-in takes 0.6 s in
	 * total.
	 */
	private final static float CATEGORY_FADING_TIME = 0.3f; 
	
	/**
	 * Passed back to `LevelsMapScreen` and `ShopScreen` when leaving this screen.
	 */
	private String levelName;
	
	private Stage stage;

	/**
	 * Background rectangle in stage units, centred on the virtual screen by `setBGBounds`.
	 */
	private int bgW;
	private int bgH;
	private int bgX;
	private int bgY;
	/**
	 * Cell rectangle right of the splitter, computed by `setCellBounds` and given to both slots,
	 * so they overlap exactly.
	 */
	private int clW;
	private int clH;
	private int clX;
	private int clY;
	
	private float scaleCoef;

	private InputMultiplexer inputMultiplexer;

	private CategoriesManager catsManager;
	private ProfileSlot profileSlot;
	private MessageSlot messageSlot;
	
	private Image splitterImage;

	private ConfirmDialogPopup confirmDlgPopup;
	
	private WaitingPopup waitingPopup;

	/**
	 * Set inside dialog callbacks and consumed in `update`, so the popup is disposed outside its
	 * own listener call.
	 */
	private boolean needRemoveConfirmDlgPopup = false;
	private boolean needShowNoCreditsConfirmDialog = false;

	/**
	 * Cleared for the length of a category fade and read by every handler's `isInputEnabled`; only
	 * the profile and message handlers can change it.
	 */
	private boolean userInputEnabled = true;

	public ProfileScreen(CarParkingGame gameRef, String lvlName) {
		super(gameRef);
		
		// The confirm-dialog resources are unloaded here and loaded again on demand by
		// `loadConfirmDialogResources`.
		gameRef.getLoader().unloadShopScreenResourcesFromManager(gameRef.getDBAdapter(), false);
		gameRef.getLoader().unloadConfirmDialogResourcesFromManager();
		System.out.println(gameRef.getLoader().getDiagnostics());
		
		levelName = lvlName;
		// The stretch viewport maps the fixed virtual size onto any window, which is why `resize`
		// does nothing.
		stage = new Stage(new StretchViewport(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT));
		GameUtils.setupCamera(stage.getCamera());
		
		// The order is required: the background bounds use `scaleCoef`, the splitter uses the
		// background bounds, the categories manager uses the splitter's position, and the cells
		// use both.
		setScaleCoef();
		
		setBGBounds();
		
		createSplitter();
		
		createCategoriesManager();
		
		createCategoriesCells();
		showFirstCategory();
		
		inputMultiplexer = new InputMultiplexer();
		// Stage first: the multiplexer offers each event to processors in order until one returns
		// true, so `InputHandler` gets a key only if the stage leaves it unhandled.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(new InputHandler());
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void update(float deltaTime) {
		// The popup is disposed here, one frame after its answer, and its resources are unloaded
		// before any follow-up dialog starts loading.
		if(needRemoveConfirmDlgPopup) {
			needRemoveConfirmDlgPopup = false;
			confirmDlgPopup.dispose();
			confirmDlgPopup = null;
			
			game.getLoader().unloadConfirmDialogResourcesFromManager();
			
			// When a slot purchase fails for lack of credits, the no-credits dialog opens only
			// after the buy dialog is gone, so the two never overlap.
			if(needShowNoCreditsConfirmDialog){
				needShowNoCreditsConfirmDialog = false;
				loadConfirmDialogResources(dlgType.NO_CREDITS, "0", false);
			}
		}
		
		// The bonus panel animates only while the profile cell is the selected one.
		if(profileSlot != null && catsManager != null && 
				catsManager.getSelectedCat() == profileCategoryTypes.PROFILE) {
			profileSlot.updateBonusPanel(deltaTime);
		}
	}

	@Override
	public void present(float deltaTime) {
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(deltaTime);
		stage.draw();
		
		// Popups are drawn after the stage so they appear above it.
		if(confirmDlgPopup != null) {
			confirmDlgPopup.present(deltaTime);
		}
		
		if (waitingPopup != null) {
			// The waiting popup shows the loader's current progress each frame.
			waitingPopup.present(deltaTime, game.getLoader().getProgress());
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
		splitterImage = null;
		
		if(catsManager != null) {
			catsManager.clear();
			catsManager = null;
		}
		
		if(profileSlot != null) {
			profileSlot.clear();
			profileSlot = null;
		}
		
		if(messageSlot != null) {
			messageSlot.clear();
			messageSlot = null;
		}
		
		if(inputMultiplexer != null) {
			inputMultiplexer.clear();
			inputMultiplexer = null;
		}
		
		if(stage != null) {
			stage.dispose();
			stage = null;
		}
		
		if(confirmDlgPopup != null) {
			confirmDlgPopup.dispose();
			confirmDlgPopup = null;
		}
		
		if (waitingPopup != null) {
			waitingPopup.dispose();
			waitingPopup = null;
		}
		
		// The loader listeners in `toShopScreen` and `loadConfirmDialogResources` test `game` for
		// null, so this marks the screen as gone for any load still running.
		game = null;
	}

	private void createSplitter() {
		// The splitter is scaled only horizontally and stretched to the full background height.
		splitterImage = new Image(
				game.getLoader()
						.getTextureAtlas(ProfileLoader.getProfileAtlasPath())
						.findRegion("splitter"));
		splitterImage.setScale(scaleCoef, 1f);
		splitterImage
				.setWidth(game.getLoader()
						.getTextureAtlas(ProfileLoader.getProfileAtlasPath())
						.findRegion("splitter").getRegionWidth());
		splitterImage.setHeight(bgH);
		// With `scaleCoef` at 1, a splitter region 10 wide and an active icon 100 wide would give
		// x = bgX + 10*2 + 100 = bgX + 120.
		splitterImage.setX(bgX
				+ splitterImage.getWidth() * splitterImage.getScaleX() * (CELLS_COUNT-1) 
						+ game.getLoader()
				.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("catIcActive").getRegionWidth() * scaleCoef);
		splitterImage.setY(bgY);
		stage.addActor(splitterImage);
	}
	
	private void createCategoriesManager() {
		// `setInputEnabled` is a no-op here, so the categories manager can read the input flag but
		// not change it; `needShowCategory` starts the fade sequence and `needChangeCategory`
		// hands the index back to the manager.
		IProfileScreenHandler catsHandler = new IProfileScreenHandler() {
			@Override
			public boolean isInputEnabled() {
				return userInputEnabled;
			}
			
			@Override
			public void setInputEnabled(boolean val) {}
			
			@Override
			public int getCurrentCategoryInd() {
				return catsManager.getSelectedCat().ordinal();
			}

			@Override
			public void needShowCategory() {
				showCategory();
			}

			@Override
			public void needChangeCategory(int catNum) {
				catsManager.changeCategory(catNum);
			}
			
			@Override
			public void prepareBuySlot() {}

			@Override
			public void showAmuletsPanel(boolean isFullCell) {}

			@Override
			public void showBoostsPanel(boolean isFullCell) {}

			@Override
			public void needUpdateStatPanel() {}

			@Override
			public void scrollBoostsLeft(shopCategoryTypes itemType) {}

			@Override
			public void scrollBoostsRight(shopCategoryTypes itemType) {}

			@Override
			public void fillSlot(int boostNum, String boostIcon, int cnt) {}

			@Override
			public void clearSlot() {}
			
			@Override
			public void postToFacebook(String msg) {}

			@Override
			public void postToTwitter(String msg) {}
		};
		
		// The manager is placed against the splitter's x, y and height, so it must be created
		// after `createSplitter`.
		catsManager = new CategoriesManager(game.getDBAdapter(), 
				game.getLoader().getTextureAtlas(ProfileLoader.getProfileAtlasPath()),
				game.getLoader().getFont("data/font/impact.ttf", FontLoader.getShopScreenDescFontPath()),
				scaleCoef, bgX, bgY, splitterImage.getX(), splitterImage.getY(), splitterImage.getHeight(),
				catsHandler, game.getSoundManager().getMenuSoundManager());
	}
	
	private void createCategoriesCells() {
		// Must run before the slots are created, because both take `clW`, `clH`, `clX` and `clY`.
		setCellBounds();
		
		createProfileCategory();
		createMessageCategory();
		
		// Added after both slots, so the manager is drawn above them and receives touches first.
		stage.addActor(catsManager);
	}
	
	private void createProfileCategory() {
		IProfileScreenHandler profileHandler = new IProfileScreenHandler() {
			@Override
			public boolean isInputEnabled() {
				return userInputEnabled;
			}
			
			@Override
			public void setInputEnabled(boolean val) {
				userInputEnabled = val;
			}
			
			@Override
			public int getCurrentCategoryInd() {
				return catsManager.getSelectedCat().ordinal();
			}
			
			@Override
			public void needShowCategory() {}

			@Override
			public void needChangeCategory(int catNum) {}
			
			// The slot price is sent to the dialog as a string and parsed back in `confirmYes` for
			// the credit check.
			@Override
			public void prepareBuySlot() {
				int credits = game.getDBAdapter().getSlotOpenCredits();
				loadConfirmDialogResources(dlgType.BUY_SLOT, 
						Integer.toString(credits), false);
			}

			@Override
			public void showAmuletsPanel(boolean isFullCell) {
				profileSlot.showAmuletsPanel(isFullCell);
			}

			@Override
			public void showBoostsPanel(boolean isFullCell) {
				profileSlot.showBoostsPanel(isFullCell);
			}

			@Override
			public void needUpdateStatPanel() {
				profileSlot.updateStatPanel();
			}

			@Override
			public void scrollBoostsLeft(shopCategoryTypes itemType) {
				profileSlot.scrollBoostsLeft(itemType);
			}

			@Override
			public void scrollBoostsRight(shopCategoryTypes itemType) {
				profileSlot.scrollBoostsRight(itemType);
			}

			@Override
			public void fillSlot(int boostNum, String boostIcon, int cnt) {
				fillBoostSlot(boostNum, boostIcon, cnt);
			}

			@Override
			public void clearSlot() {
				clearBoostSlot();
			}

			@Override
			public void postToFacebook(String msg) {}

			@Override
			public void postToTwitter(String msg) {}
		};
		profileSlot = new ProfileSlot(game.getDBAdapter(), game.getLoader(),
				scaleCoef, clW, clH, clX, clY, profileHandler, 
				game.getSoundManager().getMenuSoundManager());
		// The profile slot starts fully transparent and becomes visible only through
		// `categoryFadeIn`.
		profileSlot.setColor(profileSlot.getColor().r, profileSlot.getColor().g, 
				profileSlot.getColor().b, 0f);
		stage.addActor(profileSlot);
	}
	
	/**
	 * If the selected slot already held a boost, it is cleared in both the view and the database
	 * and marked as exchanged before the new boost is written; either way the slot is then saved
	 * to the database and committed.
	 */
	private void fillBoostSlot(int boostNum, String boostIcon, int cnt) {
		if(emptyBoostSlot()) {
			profileSlot.fillSlot(boostNum, boostIcon, cnt);
			profileSlot.exchangedSlot();
		}else {
			profileSlot.fillSlot(boostNum, boostIcon, cnt);
		}
		
		game.getDBAdapter().fillSlot(profileSlot.getSelectedBoostSlotNum(), 
				boostNum);
		
		profileSlot.commitSlot(false);
	}
	
	/**
	 * Commits only when a boost was actually removed; an empty slot is left as it is.
	 */
	private void clearBoostSlot() {
		if(emptyBoostSlot()) {
			profileSlot.commitSlot(false);
		}
	}
	
	/**
	 * Returns true only if the selected slot was full, in which case both the slot view and its
	 * database record have been cleared.
	 */
	private boolean emptyBoostSlot() {
		boolean wasFull = false;
		
		if(profileSlot.isSelectedBoostSlotFull()) {
			profileSlot.clearSlot();
			
			game.getDBAdapter().clearSlot(profileSlot.getSelectedBoostSlotNum());
			
			wasFull = true;
		}
		
		return wasFull;
	}
	
	private void createMessageCategory() {
		// Only the social posting calls do anything here; they are passed on to the game.
		IProfileScreenHandler msgHandler = new IProfileScreenHandler() {
			@Override
			public boolean isInputEnabled() {
				return userInputEnabled;
			}
			
			@Override
			public void setInputEnabled(boolean val) {
				userInputEnabled = val;
			}
			
			@Override
			public int getCurrentCategoryInd() {
				return catsManager.getSelectedCat().ordinal();
			}
			
			@Override
			public void prepareBuySlot() {}

			@Override
			public void needShowCategory() {}

			@Override
			public void needChangeCategory(int catNum) {}

			@Override
			public void showAmuletsPanel(boolean isFullCell) {}

			@Override
			public void showBoostsPanel(boolean isFullCell) {}

			@Override
			public void needUpdateStatPanel() {}

			@Override
			public void scrollBoostsLeft(shopCategoryTypes itemType) {}

			@Override
			public void scrollBoostsRight(shopCategoryTypes itemType) {}

			@Override
			public void fillSlot(int boostNum, String boostIcon, int cnt) {}
			
			@Override
			public void clearSlot() {}

			@Override
			public void postToFacebook(String msg) {
				game.preparePostToFacebook(msg);
			}

			@Override
			public void postToTwitter(String msg) {
				game.preparePostToTwitter(msg);
			}
		};
		messageSlot = new MessageSlot(game.getDBAdapter(), game.getLoader(),
				scaleCoef, clW, clH, clX, clY, msgHandler, 
				game.getSoundManager().getMenuSoundManager());
		stage.addActor(messageSlot);
	}
	
	private void showFirstCategory() {
		catsManager.showFirstCategory();
	}
	
	/**
	 * Both cells fade out. Each fade-out ends in `fillCategory`, which fades in only the cell that
	 * matches the selected category and leaves the other transparent; input stays off until that
	 * fade-in ends.
	 */
	private void showCategory() {
		userInputEnabled = false;
		
		categoryFadeOut(profileSlot);
		// The message slot fades through its inner animation group rather than itself.
		categoryFadeOut(messageSlot.getAnimGroup());
	}
	
	private void categoryFadeOut(final Group group) {
		group.addAction(Actions.sequence(
				Actions.fadeOut(CATEGORY_FADING_TIME),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						fillCategory(group);
					}
				})));
	}
	
	/**
	 * Called once per faded group, so each case checks that the group belongs to the wanted cell.
	 * Mail and achievements share the message slot, whose animation group is matched through its
	 * parent. A group that does not match does nothing, and input stays off until the matching
	 * fade-in ends.
	 */
	private void fillCategory(Group group) {
		switch (catsManager.getSelectedCat()) {
		case MAIL:
		case ACHIEVEMENTS:
			if(group.getParent() instanceof MessageSlot) {
				messageSlot.openShadows();
				showMessageCategory();
				// Touch is turned off for the hidden cell because both cells occupy the same
				// rectangle.
				profileSlot.setTouchable(Touchable.disabled);
				messageSlot.setTouchable(Touchable.enabled);
				categoryFadeIn(messageSlot.getAnimGroup());
			}
			break;
		case PROFILE:
			if(group instanceof ProfileSlot) {
				messageSlot.hideShadows();
				showPofileCategory();
				messageSlot.setTouchable(Touchable.disabled);
				profileSlot.setTouchable(Touchable.enabled);
				categoryFadeIn(profileSlot);
			}
			break;
		default:
			userInputEnabled = true;
			break;
		}
	}
	
	/**
	 * When the fade ends, the unread indicator is cleared and input comes back. For the profile
	 * slot the parent is not the message slot, so only the input flag changes.
	 */
	private void categoryFadeIn(final Group group) {
		group.addAction(Actions.sequence(
				Actions.fadeIn(CATEGORY_FADING_TIME),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						hideCategoryUnreadIndicator(group.getParent());
						userInputEnabled = true;
					}
				})));
	}
	
	private void showPofileCategory() {
		if(profileSlot != null) {
			profileSlot.updateProfileSlot(false);
		}
	}
	
	private void showMessageCategory() {
		if(messageSlot != null) {
			messageSlot.updateMessageSlot(catsManager.getSelectedCat());
		}
	}
	
	/**
	 * Opening mail or achievements removes that category's unread mark and records the items as
	 * read in the database.
	 */
	private void hideCategoryUnreadIndicator(Group group) {
		if(group.equals(messageSlot)) {
			catsManager.removeUnreadIndicator(catsManager.getSelectedCat());
			
			switch (catsManager.getSelectedCat()) {
			case MAIL:
				game.getDBAdapter().readEvents();
				break;
			case ACHIEVEMENTS:
				game.getDBAdapter().readAchievs();
				break;
			default:break;
			}
		}
	}
	
	@Override
	public void localeChanged() {
		if(profileSlot != null) {
			profileSlot.localeChanged();
		}
		if(messageSlot != null) {
			// The message slot needs the selected category to reload text in the right language.
			messageSlot.localeChanged(catsManager.getSelectedCat());
		}
		if(confirmDlgPopup != null) {
			confirmDlgPopup.localeChanged();
		}
	}
	
	private void toLevelsMapScreen() {
		game.setScreen(new LevelsMapScreen(game, levelName));
	}
	
	/**
	 * A waiting popup covers the shop resource load. When it finishes, the shop opens on its money
	 * category at index 0 and is told to return to the profile; if this screen was disposed
	 * meanwhile, it only removes the popup.
	 */
	private void toShopScreen() {
		waitingPopup = new WaitingPopup(game, 
				loadingMode.ADDITIONAL_LOADING);
		
		game.getLoader().loadShopScreenResourcesToManager(
				game.getDBAdapter(), false);
		
		IGameLoaderListener listener = new IGameLoaderListener() {
			@Override
			public void finish() {
				if(waitingPopup != null) {
					waitingPopup.dispose();
					waitingPopup = null;
				}
				
				if(game != null) {
					game.setScreen(new ShopScreen(game, returnScreenType.PROFILE, 
							levelName, shopCategoryTypes.MONEY, 0));
				}
			}
		};
		game.startLoading(listener);
	}
	
	/**
	 * `gameRef` keeps the game reachable inside the listener, because `dispose` may set the `game`
	 * field to null before loading finishes.
	 */
	private void loadConfirmDialogResources(final dlgType type, 
			final String detail, boolean loadAllResources) {
		game.getLoader().loadConfirmDialogResourcesToManager(loadAllResources);
		final CarParkingGame gameRef = game;
		
		IGameLoaderListener listener = new IGameLoaderListener() {
			@Override
			public void finish() {
				// Loading can finish after this screen was disposed, which sets game to null; the
				// dialog resources are released then and no dialog is opened.
				if(game == null) {
					gameRef.getLoader().unloadConfirmDialogResourcesFromManager();
					return;
				}
				toConfirmDialogPopup(type, detail);
			}
		};
		game.startLoading(listener);
	}
	
	private void toConfirmDialogPopup(final dlgType type, final String detail) {
		// Both answers only flag the popup for removal in `update`. A confirmed purchase with a
		// price of 50 and 30 credits fails the check and queues the no-credits dialog; with 50 or
		// more credits the slot is bought. Confirming the no-credits dialog goes to the shop.
		IConfirmDialogListener listener = new IConfirmDialogListener() {
			@Override
			public void confirmYes(dlgType type, int id, int cnt, int price) {
				needRemoveConfirmDlgPopup = true;
				switch (type) {
				case NO_CREDITS:
					toShopScreen();
					break;
				case BUY_SLOT:
					int openCredits = Integer.parseInt(detail);
					
					if(game.getDBAdapter().getCredits() < openCredits) {
						needShowNoCreditsConfirmDialog = true;
					}else {
						profileSlot.buySlot(openCredits);
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void confirmNo(dlgType type) {
				needRemoveConfirmDlgPopup = true;
			}
		};
		confirmDlgPopup = new ConfirmDialogPopup(game, type, detail, listener);
	}
	
	private void setScaleCoef() {
		// With the factor fixed at 1, the splitter's horizontal scale and every scaled width stay
		// at their atlas sizes.
		scaleCoef = 1.0f;
	}
	
	private void setBGBounds() {
		// Picks the background size from the detected screen size; any size not listed falls back
		// to 1366x768.
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
			bgW = 800;
			bgH = 480;
			break;
		case s854x480:
			bgW = 854;
			bgH = 480;
			break;
		case s960x540:
			bgW = 960;
			bgH = 540;
			break;
		case s960x640:
			bgW = 960;
			bgH = 640;
			break;
		case s976x600:
			bgW = 976;
			bgH = 600;
			break;
		case s1024x600:
			bgW = 1024;
			bgH = 600;
			break;
		case s1024x720:
			bgW = 1024;
			bgH = 720;
			break;
		case s1024x768:
			bgW = 1024;
			bgH = 768;
			break;
		case s1232x800:
			bgW = 1232;
			bgH = 800;
			break;
		case s1280x720:
			bgW = 1280;
			bgH = 720;
			break;
		case s1280x768:
			bgW = 1280;
			bgH = 768;
			break;
		case s1280x800:
			bgW = 1280;
			bgH = 800;
			break;
		default:
			bgW = 1366;
			bgH = 768;
			break;
		}

		// On non-HD screens, the right and bottom offsets are taken off the background size.
		if (!GameUtils.isHDScreen()) {
			bgW -= GameUtils.getRightOffset();
			bgH -= GameUtils.getBottomOffset();
		}

		// `bgW / 2` is integer division. If the virtual width were 1366 and `bgW` 854, bgX = 683 -
		// 427 = 256.
		bgX = (int) (GameUtils.SCREEN_WIDTH / 2.0f - bgW / 2);
		bgY = (int) (GameUtils.SCREEN_HEIGHT / 2.0f - bgH / 2);
	}
	
	private void setCellBounds() {
		// The cell spans from the splitter's right edge to the background's right edge. With bgX
		// 0, bgW 800, the splitter at x 120 and 10 wide, clW = 670 and clX = 130.
		clW = (int) (bgX + bgW - splitterImage.getX() 
				- splitterImage.getWidth() * splitterImage.getScaleX());
		clH = bgH;
		
		clX = (int) (splitterImage.getX() + splitterImage.getWidth() * splitterImage.getScaleY());
		clY = bgY;
	}
	
	/**
	 * Back or Escape leaves for the levels map without checking `userInputEnabled` or any open
	 * popup.
	 */
	private class InputHandler extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			boolean handled = false;
			if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
				toLevelsMapScreen();
				handled = true;
			}
			return handled;
		}
	}
}
