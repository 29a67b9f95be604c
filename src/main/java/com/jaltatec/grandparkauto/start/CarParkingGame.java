/*
 * Central libGDX application listener that owns the database, billing and social adapters, the
 * resource loader, the sound manager, the current screen and the level definition. create prepares
 * the database and billing, queues the main menu resources and arms a loader listener. render then
 * advances the loader every frame; when the loader reports it is done, render fires that listener,
 * which installs the main menu screen. After that, each frame updates and draws the current
 * screen. Locale changes and pause, resume and resize events are forwarded to the loader and the
 * screen where they exist.
 */
package com.jaltatec.grandparkauto.start;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.jaltatec.grandparkauto.billing.IBillingAdapter;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.screen.MainMenuScreen;
import com.jaltatec.grandparkauto.screen.Screen;
import com.jaltatec.grandparkauto.sound.SoundManager;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.locale.ILocaleChangeListener;

public class CarParkingGame implements ApplicationListener, ILocaleChangeListener {
	private IDBAdapter dbAdapter;
	private IBillingAdapter billingAdapter;
	private ISocialHandler socialHandler;
	
	private GameLoader gameLoader;
	private GameLoader.IGameLoaderListener gameLoaderListener = null;
	private boolean isGameGraphicsLoading = false;
	
	private SoundManager soundManager = null;
	
	private Screen curScreen = null;
	private LevelDef levelDef;
	
	public CarParkingGame(IDBAdapter dbAdapter, IBillingAdapter billingAdapter, ISocialHandler socialHandler) {
		this.dbAdapter = dbAdapter;
		this.billingAdapter = billingAdapter;
		this.socialHandler = socialHandler;
	}
	
	// db staff
	public IDBAdapter getDBAdapter() {
		return dbAdapter;
	}
	
	// billing staff
	public IBillingAdapter getBillingAdapter() {
		return billingAdapter;
	}
	
	public void setBillingAdapter(IBillingAdapter billingAdapter) {
		this.billingAdapter = billingAdapter;
	}
	
	// level def staff
	public void setLevelDef(LevelDef cLevelDef) {
		// Replacing the level definition disposes the previous one, so a caller must not keep
		// using the old object.
		levelDefDispose();
		levelDef = cLevelDef;
	}
	
	public LevelDef getLevelDef() {
		return levelDef;
	}
	
	public void levelDefDispose() {
		if(levelDef != null) {
			levelDef.dispose();
			levelDef = null;
		}
	}
	
	// current screen staff
	public void setScreen(Screen screen) {
		// Expects a current screen. The old screen is paused and disposed before the new one takes
		// its place, and the new one is not resumed here.
		curScreen.pause();
		curScreen.dispose();
		curScreen = screen;
	}
	
	public Screen getCurScreen() {
		return curScreen;
	}
	
    public Screen getStartScreen() {
    	// Load all resources for main menu
    	return new MainMenuScreen(this, GameUtils.mainMenuMode.LOAD_GENERAL_RESOURCES);
	}
    
    public interface ISocialHandler {
    	public void needGotoWebSite();
    	public void needGotoMarketPage();
    	public void postToFacebook(String str);
    	public void postToTwitter(String str);
    }
	
	// locale staff
	@Override
	public void localeChanged() {
		System.out.println("Current locale is " + GameUtils.getCurLocale().getFullName());
		if(gameLoader != null)
			gameLoader.localeChanged();
		if(curScreen != null)
			curScreen.localeChanged();
	}
	
	// loader staff
	public GameLoader getLoader() {
		return gameLoader;
	}
	
	public boolean isLoading() {
		return isGameGraphicsLoading;
	}
	
	/**
	 * Only records the listener and raises the flag; the loading steps themselves run in render.
	 */
	public void startLoading(GameLoader.IGameLoaderListener listener) {
		gameLoaderListener = listener;
		isGameGraphicsLoading = true;
	}
	
	// sound staff
	public SoundManager getSoundManager() {
		return soundManager;
	}

	@Override
	public void create() {
		// set the desired game resolution
		GameUtils.setGameScreenResolution();
		
		dbAdapter.createDb();
		billingAdapter.initBilling();
		
		gameLoader = new GameLoader();
		gameLoader.loadMainMenuResourcesToManager();
		
		GameLoader.IGameLoaderListener listener = new GameLoader.IGameLoaderListener() {
			
			@Override
			public void finish() {
				// Sets the start screen only if none exists, so a later finish does not replace a
				// screen that is already shown.
				if (curScreen == null) {
					curScreen = getStartScreen();
				}
			}
		};
		startLoading(listener);
		 
		soundManager = new SoundManager(dbAdapter);
		soundManager.createMenuSoundManager(gameLoader);
	}

	@Override
	public void resize(int width, int height) {
		if(curScreen != null)
			curScreen.resize(width, height);
	}

	@Override
	public void render() {
		// continue loading resourcers
		if (isGameGraphicsLoading && gameLoader != null) {
			printDebugInfo();
            // One loading step runs per frame. Once it reports completion, the flag is cleared
            // before the listener runs, so the listener may call startLoading again.
            if (gameLoader.update()) {
            	printDebugInfo();
            	isGameGraphicsLoading = false;
				System.out.println(gameLoader.getDiagnostics());
				if (gameLoaderListener != null) {
					gameLoaderListener.finish();
				}
				
            }
		} 
		
		if(curScreen != null) {
			curScreen.update(Gdx.graphics.getDeltaTime());
			curScreen.present(Gdx.graphics.getDeltaTime());
		}
	}

	@Override
	public void pause() {
		if(curScreen != null)
			curScreen.pause();
	}

	@Override
	public void resume() {
		if(curScreen != null)
			curScreen.resume();
	}

	@Override
	public void dispose() {
        if(curScreen != null) {
			curScreen.dispose();
			curScreen = null;
		}
		
		if(soundManager != null) {
			soundManager.dispose();
			soundManager = null;
		}
		
		if(gameLoader != null) {
			// The loader is disposed while the level definition is still set, before that
			// definition is released below.
			gameLoader.dispose(dbAdapter, levelDef, true);
			gameLoader = null;
		}
		
		if(levelDef != null) {
			levelDef.dispose();
			levelDef = null;
		}

        // The database is closed only on the desktop backend.
        if(Gdx.app.getType().equals(Application.ApplicationType.Desktop))
            dbAdapter.closeDb();
		
		dbAdapter = null;
		gameLoaderListener = null;
		
		socialHandler = null;
	}
	
	/**
	 * Each prepare* method forwards to the social handler and does nothing when no handler was
	 * given.
	 */
	public void preparePostToFacebook(String msg) {
		if (socialHandler != null) {
			socialHandler.postToFacebook(msg);
		}
	}

	public void preparePostToTwitter(String msg) {
		if (socialHandler != null) {
			socialHandler.postToTwitter(msg);
		}
	}

	public void prepareGotoWebSite() {
		if (socialHandler != null) {
			socialHandler.needGotoWebSite();
		}
	}
	
	public void prepareGotoMarketPage() {
		if (socialHandler != null) {
			socialHandler.needGotoMarketPage();
		}
	}
	
	private void printDebugInfo() {
	}


}
