/*
 * Draws a loading overlay: a full-screen black texture at 70% opacity, a loading wheel centred on
 * screen that spins without end, and a label centred on the wheel. In INITIAL_LOADING mode the
 * label shows a percentage that the caller updates through present each frame. In any other mode
 * it shows the localized wait message, which is set again when the locale changes.
 */
package com.jaltatec.grandparkauto.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.MainMenuLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class WaitingPopup extends Popup {

	private Image loadingImage, loadingBGImage;
	private Label progressLabel;
	private GameUtils.loadingMode mode;

	/**
	 * Multiplier for the wheel size; setScaleCoef sets it to 1, so the wheel is drawn at its atlas
	 * region size.
	 */
	private float  scaleCoef;

	public WaitingPopup(CarParkingGame game, GameUtils.loadingMode mode) {
		super(game);

		this.mode = mode;

		// Must run before the wheel is sized, which reads scaleCoef.
		setScaleCoef();

		loadingBGImage = new Image(game.getLoader().getTexture(
				MainMenuLoader.getBlackTexPath()));
		loadingBGImage.setWidth(GameUtils.SCREEN_WIDTH);
		loadingBGImage.setHeight(GameUtils.SCREEN_HEIGHT);
		loadingBGImage.setPosition(0, 0);
		loadingBGImage.setColor(loadingBGImage.getColor().r,
				loadingBGImage.getColor().g, loadingBGImage.getColor().b, 0.7f);
		stage.addActor(loadingBGImage);

		loadingImage = new Image(game.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuAtlasPath())
				.findRegion("loadingWheel"));
		loadingImage.setWidth(game
				.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuAtlasPath())
				.findRegion("loadingWheel").getRegionWidth()
				* scaleCoef);
		loadingImage.setHeight(game
				.getLoader()
				.getTextureAtlas(MainMenuLoader.getMenuAtlasPath())
				.findRegion("loadingWheel").getRegionHeight()
				* scaleCoef);
		loadingImage.setX((int) (GameUtils.SCREEN_WIDTH / 2f - loadingImage
				.getWidth() / 2f));
		loadingImage.setY((int) (GameUtils.SCREEN_HEIGHT / 2f - loadingImage
				.getHeight() / 2f));
		// Rotation uses the origin, so setting it to the centre makes the wheel spin in place
		// rather than around its corner.
		loadingImage.setOrigin(loadingImage.getWidth() / 2f,
				loadingImage.getHeight() / 2f);
		// Turns the wheel 6.28 degrees clockwise (negative) every 0.015 s, repeated forever.
		loadingImage.addAction(Actions.forever(Actions.rotateBy(-6.28f, 0.015f)));
		stage.addActor(loadingImage);

		game.getLoader().getFont("data/font/impact.ttf",
				FontLoader.getPopupFontPath()).setUseIntegerPositions(true);

		Label.LabelStyle progressStyle = new Label.LabelStyle(game.getLoader().getFont(
				"data/font/impact.ttf", FontLoader.getPopupFontPath()),
				new Color(StringUtils.whiteBit, StringUtils.whiteBit,
						StringUtils.whiteBit, 1f));

		if (mode.equals(GameUtils.loadingMode.INITIAL_LOADING)) {
			// Starts at "0%" until the first present call supplies real progress.
			progressLabel = new Label("0%", progressStyle);
		} else {

			progressLabel = new Label(LocaleUtilsManager.getLocaleUtils()
					.getWaitMsg(), progressStyle);
		}

		progressLabel.setAlignment(Align.center);
		progressLabel.setX((int) (loadingImage.getX()
				+ loadingImage.getWidth() / 2f - progressLabel.getWidth() / 2f));
		progressLabel
				.setY((int) (loadingImage.getY() + loadingImage.getHeight()
						/ 2f - progressLabel.getHeight() / 2f));

		stage.addActor(progressLabel);
	}

	/**
	 * progress is taken as a fraction; for example 0.456 gives (int) 45.6 = 45 and the text "45%".
	 * Other modes ignore it and only animate the wheel.
	 */
	public void present(float deltaTime, float progress) {

		if (mode.equals(GameUtils.loadingMode.INITIAL_LOADING)) {

			progressLabel.setText(new StringBuilder(Integer
					.toString((int) (progress * 100f))).append("%").toString());
			// Recentres on the wheel every frame from the label's current width and height.
			progressLabel.setX((int) (loadingImage.getX()
					+ loadingImage.getWidth() / 2f - progressLabel.getWidth() / 2f));
			progressLabel.setY((int) (loadingImage.getY()
					+ loadingImage.getHeight() / 2f - progressLabel
					.getHeight() / 2f));
		}

		stage.act(deltaTime);
		stage.draw();
	}

	@Override
	public void dispose() {
		progressLabel = null;
		loadingImage = null;
		loadingBGImage = null;
		mode = null;
		super.dispose();
	}

	private void createTextLabels() {
		// In INITIAL_LOADING mode the label holds a percentage, so there is no message to
		// translate.
		if (mode.equals(GameUtils.loadingMode.INITIAL_LOADING) == false) {
			Label.LabelStyle progressStyle = new Label.LabelStyle(game.getLoader().getFont(
					"data/font/impact.ttf", FontLoader.getPopupFontPath()),
					new Color(StringUtils.whiteBit, StringUtils.whiteBit,
							StringUtils.whiteBit, 1f));

			progressLabel.setText(LocaleUtilsManager.getLocaleUtils()
					.getWaitMsg());
			progressLabel.setStyle(progressStyle);
			progressLabel.setX((int) (loadingImage.getX()
					+ loadingImage.getWidth() / 2f - progressLabel.getWidth() / 2f));
			progressLabel
					.setY((int) (loadingImage.getY() + loadingImage.getHeight()
							/ 2f - progressLabel.getHeight() / 2f));
			// Runs after positioning, so the new size takes effect at the next recentring.
			progressLabel.pack();
		}
	}

	@Override
	public void localeChanged() {
		createTextLabels();
	}

	private void setScaleCoef() {
		scaleCoef = 1f;
	}
}
