/*
 * Draws a black full-screen fade on its own stage around a level restart. In TRANSPARENT_TO_COLOR
 * mode the image starts invisible, fades in over 0.5s, then calls readyToRestartLevel. In any
 * other mode it starts at its current alpha, waits 0.5s, fades out over 1s, then calls
 * levelRestartIsReady. present must be called every frame, or the callback never fires.
 */
package com.jaltatec.grandparkauto.popup;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.MainMenuLoader;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class RestartPreparePopup {

	public interface IRestartPreparePopupListener {
		public void readyToRestartLevel();

		public void levelRestartIsReady();
	}

	public enum alphaMode {
		TRANSPARENT_TO_COLOR, COLOR_TO_TRANSPARENT;
	}

	private Stage stage;
	private Image bgImage;

	private IRestartPreparePopupListener listener;

	public RestartPreparePopup(GameLoader loader, alphaMode mode, IRestartPreparePopupListener cListener) {
		listener = cListener;

		stage = new Stage(new StretchViewport(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT));
		GameUtils.setupCamera(stage.getCamera());
		bgImage = new Image(loader.getTexture(MainMenuLoader.getBlackTexPath()));
		// The image is inset by the prepare offsets on each side, so it covers only the prepared
		// play area.
		bgImage.setWidth(GameUtils.SCREEN_WIDTH - GameUtils.prepareXOffset() * 2);
		bgImage.setHeight(GameUtils.SCREEN_HEIGHT - GameUtils.prepareYOffset() * 2);
		bgImage.setX(GameUtils.prepareXOffset());
		bgImage.setY(GameUtils.prepareYOffset());

		if (mode.equals(alphaMode.TRANSPARENT_TO_COLOR)) {
			bgImage.setColor(bgImage.getColor().r, bgImage.getColor().g, bgImage.getColor().b, 0);
			bgImage.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.run(new Runnable() {

				@Override
				public void run() {
					listener.readyToRestartLevel();
				}
			})));
		} else {
			// No alpha reset here, so the fade-out starts from the image's initial color.
			bgImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(1.0f), Actions.run(new Runnable() {

				@Override
				public void run() {
					listener.levelRestartIsReady();
				}
			})));
		}

		stage.addActor(bgImage);
	}

	public void present(float deltaTime) {
		stage.act(deltaTime);
		stage.draw();
	}

	public void dispose() {
		bgImage = null;
		// The null check means a second dispose call skips the stage.
		if(stage != null) {
			stage.dispose();
			stage = null;
		}

		listener = null;
	}
}
