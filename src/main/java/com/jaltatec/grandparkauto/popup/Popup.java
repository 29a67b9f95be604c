/*
 * Base for full-screen popups: each builds its own Stage stretched to the game's screen size,
 * takes over Gdx input when created, and restores the previous input processor on dispose. Because
 * each popup saves whatever processor was active, popups must be disposed in reverse order of
 * creation for input to return to the right place. Subclasses add a nine-patch background with
 * createBG and can fade it with updateBGAlpha.
 */
package com.jaltatec.grandparkauto.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.loaders.PopupsLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.locale.ILocaleChangeListener;

public abstract class Popup extends InputAdapter implements ILocaleChangeListener {
		
	/**
	 * Alpha removed per updateBGAlpha call; starting from 1, it reaches 0 after 100 calls.
	 */
	private static final float BG_DELTA_ALPHA = 0.01f;
	
	protected Stage stage;
	CarParkingGame game;
	private Image bgImg;
	private Rectangle bgNinepatchRect = new Rectangle();
	private Color bgColor;
	private float bgAlpha = 1f;
	
	private InputProcessor savedInputProcessor;
	
	public Popup(CarParkingGame game) {
		this.game = game;
		stage = new Stage(new StretchViewport(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT));
		GameUtils.setupCamera(stage.getCamera());
		
		savedInputProcessor = Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(this);
	}	
    
    protected void createBG(boolean isLvlBG) {
    	setBGNinepatchRect();
    	// NinePatch takes the left, right, top and bottom split sizes, read here from the
    	// rectangle's x, y, width and height fields.
    	bgImg = new Image(new NinePatch(game.getLoader().getTexture(isLvlBG ? PopupsLoader.getLvlBGTexPath() : PopupsLoader.getBGTexPath()), (int)bgNinepatchRect.x, (int)bgNinepatchRect.y, (int)bgNinepatchRect.width, (int)bgNinepatchRect.height));
    	bgImg.setWidth(GameUtils.SCREEN_WIDTH - GameUtils.prepareXOffset() * 2);
    	bgImg.setHeight(GameUtils.SCREEN_HEIGHT - GameUtils.prepareYOffset() * 2);
    	
    	bgImg.setX(GameUtils.prepareXOffset());
    	bgImg.setY(GameUtils.prepareYOffset());
    	
    	stage.addActor(bgImg);
    	// Keeps the actor's own Color instance, which updateBGAlpha rewrites.
    	bgColor = bgImg.getColor();
    }
    
    protected void updateBGPosition(float bgX, float bgY) {
    	if (bgImg != null) {
    		bgImg.setPosition(bgX, bgY);
    	}
    }
	
    protected void updateBGAlpha() {
    	if (bgImg != null) {
	    	bgAlpha -= BG_DELTA_ALPHA;	    	
	    	// Clamped so that further calls stay at fully transparent.
	    	if (bgAlpha <= 0) {
	    		bgAlpha = 0;
	    	}   	
	    	bgColor.set(bgImg.getColor().r, bgImg.getColor().g, bgImg.getColor().b, bgAlpha);
	    	bgImg.setColor(bgColor);
    	}    	
    }
    
    public void dispose() {    	
		bgNinepatchRect = null;
		bgColor = null;
		bgImg = null;
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		Gdx.input.setInputProcessor(savedInputProcessor);
		game = null;
    }
    
    private void setBGNinepatchRect() {
    	switch (GameUtils.SCREEN_SIZE) {

		case s800x480:
		case s854x480:
			// The 480-high screens use slightly smaller top and bottom splits.
			bgNinepatchRect.set(250, 250, 240, 240);
			break;
		default:
			bgNinepatchRect.set(250, 250, 250, 250);
			break;
		}
    }
}
