/*
 * Shows the level background as a popup before play and lets a touch skip the camera intro.
 */
package com.jaltatec.grandparkauto.popup;

import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class LevelPreparePopup extends Popup {

	private IGameScreenHandler handler;
	private String levelName;
		
	public LevelPreparePopup(CarParkingGame game, String levelName, IGameScreenHandler handler) {
		super(game);
		this.levelName = levelName;
		this.handler = handler;
		createBG(true);
	}
		
	public void present(float deltaTime) {
		stage.act(deltaTime);
		stage.draw();
	}

	/**
	 * Each call lowers the background alpha by one fixed step, so a caller fades it by calling
	 * this once per frame.
	 */
	public void bgrAlphaAnimation() {
		updateBGAlpha();
	}
	
	@Override
	public void dispose() {
		handler = null;
		super.dispose();
	}

	@Override
	public void localeChanged() {}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Only the first pointer restarts, and test levels ignore touches; the false return
		// reports the touch as unhandled.
		if (pointer <= 0 && !LevelsStat.isTestLevel(levelName) && handler != null)
		handler.toRestart(GameUtils.levelRestartMode.LVL_SKIP_CAMERA_INTRO);
		return false;
	}
}
