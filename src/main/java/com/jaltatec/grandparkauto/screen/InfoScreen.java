/*
 * Runs an info screen of credits over a moving star background. The constructor builds, in this
 * order, two tiled background images and a billboard, then a horizontal swipe pane of six credit
 * pages on the billboard, then a swipe indicator. The pane's position comes from billImg, so the
 * billboard must exist first. Each update shifts both backgrounds left and wraps them, and drives
 * the indicator timer from the pane's motion state. Taps on the logo page call
 * game.prepareGotoWebSite, BACK or ESCAPE returns to the main menu, and a locale change rebuilds
 * only the pages' contents.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.InfoLoader;
import com.jaltatec.grandparkauto.loaders.LevelsMapLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;
import com.jaltatec.grandparkauto.widget.SwipeIndicatorHorizontal;
import com.jaltatec.grandparkauto.widget.SwipeScrollPane;

import java.util.ArrayList;

/**
 * Screen state is built in the constructor and released in dispose, after which game and every
 * component field are null and the instance cannot be updated or drawn again.
 */
public class InfoScreen extends Screen {
	private SpriteBatch batch;
	private Image bgImg1;
	private Image bgImg2;
	private Image billImg;

	private ArrayList<AtlasRegion> credits;
	private SwipeScrollPane scrollPane;
	private SwipeIndicatorHorizontal swipeInd;

	private InputMultiplexer inputMultiplexer;
	private Table table;

	/**
	 * Tap tracking for pointer 0 only: set by the pane listener's touchDown and touchDragged, read
	 * and reset in its touchUp.
	 */
	private boolean isDown = false;
	private boolean isDragged = false;

	private float downX = 0;
	/**
	 * Scale applied to every image and to the billboard offsets: 0.83 on 800x480 and 854x480,
	 * otherwise 1.0.
	 */
	private float coef = 0;
	/**
	 * Horizontal shift in stage units per update call, set once from STARS_XOFFSET times
	 * getSpeedCoef().
	 */
	private float starsSpeed = 0;
	/**
	 * Scaled width of the first credit region, shared as the width of the pane and of every page.
	 */
	private float creditWidth = 0;

	private static final float STARS_XOFFSET = 0.5f;

	private LocaleUtils localeUtils = LocaleUtilsManager.getLocaleUtils();
	/**
	 * The stretch viewport keeps layout in fixed GameUtils.SCREEN_WIDTH by SCREEN_HEIGHT units
	 * whatever the real display size.
	 */
	private Stage stage = new Stage(new StretchViewport(GameUtils.SCREEN_WIDTH,
			GameUtils.SCREEN_HEIGHT));

	public InfoScreen(CarParkingGame game) {
		super(game);
		GameUtils.setupCamera(stage.getCamera());

		// coef and starsSpeed must be set before the images are created, because every position
		// below is computed from scaled sizes.
		coef = getCoef();
		starsSpeed = STARS_XOFFSET * getSpeedCoef();

		this.createBgImgs();
		this.createCreditsPanel();
		// The blackening area is given bgImg1's bounds as they stand right after layout, before
		// any scrolling moves the image.
		this.blackenScreen(bgImg1.getX(), bgImg1.getY(), bgImg1.getWidth(),
				bgImg1.getHeight());
		batch = new SpriteBatch();
		inputMultiplexer = new InputMultiplexer();
		// The stage is added before InputHandler, so pane touches reach the stage first, and keys
		// the stage leaves unhandled fall through to the handler.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(new InputHandler());
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void update(float deltaTime) {
		this.star1BgdAnimation();
		this.star2BgdAnimation();
		// The swipe indicator timer only advances while the pane is fully idle.
		if (!scrollPane.isDragging() && !scrollPane.isFlinging()
				&& !scrollPane.isPanning() && !scrollPane.isAnimating()) {
			if (swipeInd != null) {
				swipeInd.updateTimer(deltaTime);
			}
		}
		// Any drag, fling or pan resets the indicator timer, and so does an animation when an
		// indicator exists.
		if (scrollPane.isDragging() || scrollPane.isFlinging()
				|| scrollPane.isPanning()
				|| (scrollPane.isAnimating() && swipeInd != null)) {
			swipeInd.resetTimer();
		}
	}

	@Override
	public void present(float deltaTime) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The stage advances with the frame delta from Gdx.graphics rather than the deltaTime
		// argument.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();

		// The overlay batch uses the stage camera's matrix so the blackening is drawn in the same
		// virtual coordinates, on top of the stage.
		batch.setProjectionMatrix(stage.getCamera().combined);
		batch.begin();
		this.drawBlacken(batch);
		batch.end();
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
		// clear credits
		if (this.credits != null) {
			this.credits.clear();
			this.credits = null;
		}
		// clear scroll pane
		if (this.table != null) {
			this.table.clear();
			this.table = null;
		}
		this.bgImg1 = null;
		this.bgImg2 = null;
		this.billImg = null;
		this.scrollPane = null;
		if (this.swipeInd != null) {
			// The swipe indicator is disposed before the stage it was given in
			// createSwipeIndicator.
			this.swipeInd.dispose();
			this.swipeInd = null;
		}
		// clear input multiplexer
		if (this.inputMultiplexer != null) {
			this.inputMultiplexer.clear();
			this.inputMultiplexer = null;
		}
		// clear main stage
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		// clear blackness
		this.removeBlacken();

		if (batch != null) {
			batch.dispose();
			batch = null;
		}
		this.localeUtils = null;

		game = null;
	}

	/**
	 * Returns true for BACK and ESCAPE so the key is consumed after switching to the main menu,
	 * and false otherwise so other processors may see it.
	 */
	private class InputHandler extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			boolean handled = true;
			if (keycode == Keys.BACK) {
				toMainMenuScreen();
			} else if (keycode == Keys.ESCAPE) {
				toMainMenuScreen();
			} else {
				handled = false;
			}
			return handled;
		}
	}

	/**
	 * Example with SCREEN_WIDTH 800, coef 0.83 and a 1000-wide texture: the scaled width is 830,
	 * so bgImg1.x = 400 - 415 = -15 and bgImg2.x = -15 + 830 = 815, placing the second copy flush
	 * to the right of the first.
	 */
	private void createBgImgs() {
		// create bg images
		this.bgImg1 = new Image(game.getLoader().getTexture(
				InfoLoader.getBGTexPath()));
		this.bgImg1.setScaleX(coef);
		this.bgImg1.setScaleY(coef);
		this.bgImg1.setX((int) (GameUtils.SCREEN_WIDTH / 2.0f - bgImg1.getWidth()
				* bgImg1.getScaleX() / 2));
		this.bgImg1.setY((int) (GameUtils.SCREEN_HEIGHT / 2.0f - bgImg1.getHeight()
				* bgImg1.getScaleY() / 2));
		stage.addActor(this.bgImg1);

		this.bgImg2 = new Image(game.getLoader().getTexture(
				InfoLoader.getBGTexPath()));
		this.bgImg2.setScaleX(coef);
		this.bgImg2.setScaleY(coef);
		this.bgImg2.setX((int) (bgImg1.getX() + bgImg1.getWidth()
				* bgImg1.getScaleX()));
		this.bgImg2.setY((int) (GameUtils.SCREEN_HEIGHT / 2.0f - bgImg2.getHeight()
				* bgImg2.getScaleY() / 2));
		stage.addActor(this.bgImg2);

		this.billImg = new Image(game.getLoader().getTexture(
				InfoLoader.getBillboardTexPath()));
		this.billImg.setScaleX(coef);
		this.billImg.setScaleY(coef);
		this.billImg.setX((int) (GameUtils.SCREEN_WIDTH / 2.0f - billImg
				.getWidth() * billImg.getScaleX() / 2));
		// The billboard shares bgImg1's bottom edge and is centred horizontally.
		this.billImg.setY((int) this.bgImg1.getY());
		stage.addActor(this.billImg);
	}

	/**
	 * All six regions come from the same atlas and are looked up by name; index 0 must be the
	 * logo, since createCredits and the touch listener treat that page specially.
	 */
	private void createCreditsPanel() {
		// assets list for info screen
		credits = new ArrayList<TextureAtlas.AtlasRegion>();
		credits.add(game
				.getLoader()
				.getTextureAtlas(InfoLoader.getCreditsAtlasPath())
				.findRegion("logo"));
		credits.add(game
				.getLoader()
				.getTextureAtlas(InfoLoader.getCreditsAtlasPath())
				.findRegion("teamlead"));
		credits.add(game
				.getLoader()
				.getTextureAtlas(InfoLoader.getCreditsAtlasPath())
				.findRegion("manager"));
		credits.add(game
				.getLoader()
				.getTextureAtlas(InfoLoader.getCreditsAtlasPath())
				.findRegion("developer"));
		credits.add(game
				.getLoader()
				.getTextureAtlas(InfoLoader.getCreditsAtlasPath())
				.findRegion("graphics"));
		credits.add(game
				.getLoader()
				.getTextureAtlas(InfoLoader.getCreditsAtlasPath())
				.findRegion("sound"));
		// Every page and the pane itself take the size of region 0, so the other regions are
		// expected to match it.
		creditWidth = credits.get(0).getRegionWidth() * coef;
		table = new Table();
		// The pane is created around the still-empty table, and createCredits fills it afterwards.
		// creditWidth must already be set because the pane width and the touch listener read it.
		this.createScrollPane(table, creditWidth);

		table.pad(0).defaults().expandX().space(0);
		table.row();

		LabelStyle logoFontStyle = new LabelStyle(game.getLoader().getFont(
				"data/font/impact.ttf",
				FontLoader.getInfoScreenLogoFontPath()),
				new Color(StringUtils.whiteBit, StringUtils.whiteBit,
						StringUtils.whiteBit, 1));
		LabelStyle fontStyle = new LabelStyle(game.getLoader().getFont(
				"data/font/impact.ttf",
				FontLoader.getInfoScreenFontPath()),
				new Color(StringUtils.whiteBit, StringUtils.whiteBit,
						StringUtils.whiteBit, 1));

		// create credits panel
		this.createCredits(table, logoFontStyle, fontStyle);

		// create swipe indicator
		this.createSwipeIndicator();
	}

	/**
	 * The listener turns a short touch into a tap only when the pane is idle. touchDown records
	 * downX, and touchUp treats the gesture as a tap if no drag was seen or the horizontal travel
	 * is at most 10 units. The tap then hit-tests the pane at the touch point.
	 */
	private void createScrollPane(Table table, final float w) {
		// scrollpane`s listener add
		InputListener touchListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean handled = false;
				// Multitouch is ignored: touches from any pointer other than the first are not
				// handled.
				if (pointer > 0) {
					return false;
				}
				if (!scrollPane.isDragging() && !scrollPane.isFlinging()
						&& !scrollPane.isPanning() && !scrollPane.isAnimating()) {
					super.touchDown(event, x, y, pointer, button);
					isDown = true;
					downX = x;
					handled = true;
				}
				return handled;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (pointer > 0) {
					return;
				}
				if (!scrollPane.isDragging() && !scrollPane.isFlinging()
						&& !scrollPane.isPanning() && !scrollPane.isAnimating()) {
					super.touchDragged(event, x, y, pointer);
					isDragged = true;
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer > 0) {
					return;
				}
				if (!scrollPane.isDragging() && !scrollPane.isFlinging()
						&& !scrollPane.isPanning() && !scrollPane.isAnimating()) {
					super.touchUp(event, x, y, pointer, button);
					float dif = Math.abs(x - downX);
					// Example: down at x = 100 and up at x = 108 gives dif 8, so a slight drag
					// still counts as a tap, while up at x = 115 gives 15 and does not.
					if ((isDown && !isDragged) || (isDown && dif <= 10)) {
						Actor hitActor = scrollPane.hit(x, y, true);
						if (hitActor == null) {
							isDown = false;
							isDragged = false;
							return;
						}
						String actorName = hitActor.getName();
						if (actorName == null || actorName == "") {
							isDown = false;
							isDragged = false;
							return;
						}
						// Each of the three logo labels shares the name creditLogoLabel, so a tap
						// on any of them opens the web site.
						if (actorName
								.equals("creditLogoLabel")) {
							game.prepareGotoWebSite();
						} else if (actorName
								.equals("creditLogoImage")) {
							// On the logo image only the right quarter responds: with creditWidth
							// 600 the tap needs x of at least 450 in the pane's coordinates.
							if (x >= creditWidth * 3 / 4) {
								game.prepareGotoWebSite();
							}
						}
					}
					isDown = false;
					isDragged = false;
					downX = 0;
				}
			}

		};
		// scrollpane`s listener creation
		SwipeScrollPane.ISwipeScrollpaneAnimationListener listener = new SwipeScrollPane.ISwipeScrollpaneAnimationListener() {
			@Override
			public void animationCompleted() {
			}
		};

		// At 800x480 with coef 0.83 the pane sits at billImg.x + 177.62 and billImg.y + 119.69
		// before the int casts. It gets one page's size and credits.size() - 1, which is 5 for the
		// six regions.
		scrollPane = new SwipeScrollPane(table, (int) (billImg.getX() + this
				.getScrollPanePos().x), (int) (billImg.getY() + this
				.getScrollPanePos().y), (int) (creditWidth),
				(int) (credits.get(0).getRegionHeight() * coef), credits.size() - 1,
				listener);
		scrollPane.addListener(touchListener);
		stage.addActor(scrollPane);
	}

	private void createSwipeIndicator() {
		// The indicator is centred horizontally at the pane's bottom edge and takes its textures
		// from the levels map atlas.
		swipeInd = new SwipeIndicatorHorizontal(
				stage,
				(int) (GameUtils.SCREEN_WIDTH / 2.0f),
				(int) (billImg.getY() + this.getScrollPanePos().y),
				this.getSwipeIndScaleCoef(),
				this.getSwipeIndLineScaleCoef(),
				game.getLoader().getTextureAtlas(
						LevelsMapLoader.getLevelsMapPackPath()));
	}

	/**
	 * Builds one Group per credit region and adds each to its own table cell in a single row. Page
	 * 0 gets three right-aligned logo labels. Pages 1 to 5 get a post line framed by two
	 * exclamation labels above the image's middle, with name and surname below it. An index
	 * outside 1 to 5 would leave all three strings empty.
	 */
	private void createCredits(Table table, LabelStyle logoLblStyle,
			LabelStyle lblStyle) {
		if (credits != null) {
			float offsetCoef = getCreditCoef();
			for (int i = 0; i < credits.size(); i++) {
				Group creditGroup = new Group();
				creditGroup.setWidth(creditWidth);
				creditGroup.setHeight(credits.get(0).getRegionHeight() * coef);
				table.add(creditGroup).align(Align.center);
				String creditImgName = "creditImage";
				if (i == 0) {
					creditImgName = "creditLogoImage";
				}
				Image creditImg = new Image(credits.get(i));
				// image - name, position
				creditImg.setName(creditImgName);
				creditImg.setScaleX(coef);
				creditImg.setScaleY(coef);
				creditImg.setX(0);
				creditImg.setY(0);
				creditGroup.addActor(creditImg);

				if (i == 0) {
					// logo prepare
					Label logoLbl2 = new Label(localeUtils.getLogoText2(),
							logoLblStyle);
					logoLbl2.setName("creditLogoLabel");
					// Each logo label's right edge sits 10 * offsetCoef inside the image's right
					// edge. logoLbl2 is centred vertically, and logoLbl1 and logoLbl3 are stacked
					// above and below it with a 10 * offsetCoef overlap.
					logoLbl2.setX((int) (creditImg.getX()
							+ creditImg.getWidth() * creditImg.getScaleX()
							- 10 * offsetCoef - logoLbl2.getWidth()));
					logoLbl2.setY((int) (creditImg.getY()
							+ (creditImg.getHeight() * creditImg.getScaleY())
							/ 2 - logoLbl2.getHeight() / 2));
					logoLbl2.setColor(StringUtils.yellowRBit,
							StringUtils.yellowGBit, StringUtils.yellowBBit, 1);
					creditGroup.addActor(logoLbl2);

					Label logoLbl1 = new Label(localeUtils.getLogoText1(),
							logoLblStyle);
					logoLbl1.setName("creditLogoLabel");
					logoLbl1.setX((int) (creditImg.getX()
							+ creditImg.getWidth() * creditImg.getScaleX()
							- 10 * offsetCoef - logoLbl1.getWidth()));
					logoLbl1.setY((int) (logoLbl2.getY() + logoLbl2.getHeight() - 10
							* offsetCoef));
					logoLbl1.setColor(StringUtils.whiteBit,
							StringUtils.whiteBit, StringUtils.whiteBit, 1);
					creditGroup.addActor(logoLbl1);

					Label logoLbl3 = new Label(localeUtils.getLogoText3(),
							logoLblStyle);
					logoLbl3.setName("creditLogoLabel");
					logoLbl3.setX((int) (creditImg.getX()
							+ creditImg.getWidth() * creditImg.getScaleX()
							- 10 * offsetCoef - logoLbl3.getWidth()));
					logoLbl3.setY((int) (logoLbl2.getY() - logoLbl3.getHeight() + 10
							* offsetCoef));
					logoLbl3.setColor(StringUtils.whiteBit,
							StringUtils.whiteBit, StringUtils.whiteBit, 1);
					creditGroup.addActor(logoLbl3);
				} else { // info labels
					String post = "";
					String name = "";
					String surname = "";
					float nameOffset = 0;
					switch (i) {
					case 1:
						post = localeUtils.getTeamleadPost();
						name = localeUtils.getTeamleadName();
						surname = localeUtils.getTeamleadSurname();
						// nameOffset shifts the surname's right edge left of exclLbl2's right
						// edge; the negative value for the manager would push it right, but that
						// page is recentred below instead.
						nameOffset = 27 * offsetCoef;
						break;
					case 2:
						post = localeUtils.getManagerPost();
						name = localeUtils.getManagerName();
						surname = localeUtils.getManagerSurname();
						nameOffset = -150 * offsetCoef;
						break;
					case 3:
						post = localeUtils.getDeveloperPost();
						name = localeUtils.getDeveloperName();
						surname = localeUtils.getDeveloperSurname();
						nameOffset = 40 * offsetCoef;
						break;
					case 4:
						post = localeUtils.getGraphicsPost();
						name = localeUtils.getGraphicsName();
						surname = localeUtils.getGraphicsSurname();
						nameOffset = 45 * offsetCoef;
						break;
					case 5:
						post = localeUtils.getSoundPost();
						name = localeUtils.getSoundName();
						surname = localeUtils.getSoundSurname();
						nameOffset = 20 * offsetCoef;
						break;
					}
					// create credits labels
					Label postLbl = new Label(post, lblStyle);
					postLbl.setX((int) (creditImg.getX()
							+ (creditImg.getWidth() * creditImg.getScaleX()) / 2 - postLbl
								.getWidth() / 2));
					// The post line sits just above the image's vertical middle, raised by a
					// seventh of its own height.
					postLbl.setY((int) (creditImg.getY()
							+ (creditImg.getHeight() * creditImg.getScaleY()) / 2 + postLbl
								.getHeight() / 7));
					postLbl.setColor(StringUtils.whiteBit,
							StringUtils.whiteBit, StringUtils.whiteBit, 1);
					creditGroup.addActor(postLbl);

					Label exclLbl1 = new Label(localeUtils.getExcl(), lblStyle);
					// The left exclamation starts two of its widths before the post, and the right
					// one starts one exclamation width after the post ends, so both leave a gap of
					// one width.
					exclLbl1.setX((int) (postLbl.getX() - exclLbl1.getWidth() * 2));
					exclLbl1.setY((int) (creditImg.getY()
							+ (creditImg.getHeight() * creditImg.getScaleY()) / 2 + exclLbl1
								.getHeight() / 7));
					exclLbl1.setColor(StringUtils.yellowRBit,
							StringUtils.yellowGBit, StringUtils.yellowBBit, 1);
					creditGroup.addActor(exclLbl1);

					Label exclLbl2 = new Label(localeUtils.getExcl(), lblStyle);
					exclLbl2.setX((int) (postLbl.getX() + postLbl.getWidth() + exclLbl1
							.getWidth()));
					exclLbl2.setY((int) (creditImg.getY()
							+ (creditImg.getHeight() * creditImg.getScaleY()) / 2 + exclLbl2
								.getHeight() / 7));
					exclLbl2.setColor(StringUtils.yellowRBit,
							StringUtils.yellowGBit, StringUtils.yellowBBit, 1);
					creditGroup.addActor(exclLbl2);

					Label surnameLbl = new Label(surname, lblStyle);
					surnameLbl.setX((int) (exclLbl2.getX()
							+ exclLbl2.getWidth() - surnameLbl.getWidth() - nameOffset));
					// On the manager page the name and surname are centred around the image's
					// middle instead, split by one exclamation width.
					if (i == 2) {
						surnameLbl.setX((int) (creditImg.getX()
								+ (creditImg.getWidth() * creditImg
										.getScaleX()) / 2 + exclLbl1.getWidth() / 2));
					}
					surnameLbl.setY((int) (creditImg.getY()
							+ (creditImg.getHeight() * creditImg.getScaleY())
							/ 2 - surnameLbl.getHeight()));
					surnameLbl.setColor(StringUtils.darkGrayBit,
							StringUtils.darkGrayBit, StringUtils.darkGrayBit, 1);
					creditGroup.addActor(surnameLbl);

					Label nameLbl = new Label(name, lblStyle);
					// The name ends one exclamation width before the surname starts, so it always
					// follows wherever the surname was placed.
					nameLbl.setX((int) (surnameLbl.getX() - exclLbl1.getWidth() - nameLbl
							.getWidth()));
					if (i == 2) {
						nameLbl.setX((int) (creditImg.getX()
								+ (creditImg.getWidth() * creditImg
										.getScaleX()) / 2 - exclLbl1.getWidth()
								/ 2 - nameLbl.getWidth()));
					}
					nameLbl.setY((int) (creditImg.getY()
							+ (creditImg.getHeight() * creditImg.getScaleY())
							/ 2 - nameLbl.getHeight()));
					nameLbl.setColor(StringUtils.yellowRBit,
							StringUtils.yellowGBit, StringUtils.yellowBBit, 1);
					creditGroup.addActor(nameLbl);
				}
			}
		}
	}

	// //////////////////////background animation
	// 1st/////////////////////////////
	private void star1BgdAnimation() {
		// Once bgImg1 has scrolled fully off the left edge it is moved to bgImg2's right edge
		// minus one unit, so the copies overlap slightly instead of leaving a gap. With coef 0.83
		// at 800x480 each call moves 0.5 * 0.65 = 0.325 units.
		bgImg1.setX(bgImg1.getX() - starsSpeed);
		if (bgImg1.getX() + bgImg1.getWidth() * bgImg1.getScaleX() <= 0) {
			bgImg1.setX(bgImg2.getX() + bgImg2.getWidth() * bgImg2.getScaleX()
					- 1);
		}
	}

	// /////////////////background animation
	// 2nd/////////////////////////////
	private void star2BgdAnimation() {
		// The mirror of star1BgdAnimation; it runs second, so it reads bgImg1's position after
		// that frame's move or wrap.
		bgImg2.setX(bgImg2.getX() - starsSpeed);
		if (bgImg2.getX() + bgImg2.getWidth() * bgImg2.getScaleX() <= 0) {
			bgImg2.setX(bgImg1.getX() + bgImg1.getWidth() * bgImg1.getScaleX()
					- 1);
		}
	}

	@Override
	public void localeChanged() {
		localeUtils = LocaleUtilsManager.getLocaleUtils();
		LabelStyle logoFontStyle = new LabelStyle(game.getLoader().getFont(
				"data/font/impact.ttf",
				FontLoader.getInfoScreenLogoFontPath()),
				new Color(StringUtils.whiteBit, StringUtils.whiteBit,
						StringUtils.whiteBit, 1));
		LabelStyle fontStyle = new LabelStyle(game.getLoader().getFont(
				"data/font/impact.ttf",
				FontLoader.getInfoScreenFontPath()),
				new Color(StringUtils.whiteBit, StringUtils.whiteBit,
						StringUtils.whiteBit, 1));
		// clear scroll pane
		table.clear();
		// create new credits
		this.createCredits(table, logoFontStyle, fontStyle);
	}

	private void toMainMenuScreen() {
		// Opens the main menu in the NOT_LOAD_GENERAL_RESOURCES mode.
		game.setScreen(new MainMenuScreen(game,
				GameUtils.mainMenuMode.NOT_LOAD_GENERAL_RESOURCES));
	}

	private float getCoef() {
		float result = 0.83f;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			result = 0.83f;
			break;
		default:
			result = 1.0f;
			break;
		}
		return result;
	}

	/**
	 * Multiplier for STARS_XOFFSET: 0.65 on the 480-high sizes, 0.75 on 960x540 and 960x640,
	 * otherwise 1.0.
	 */
	private float getSpeedCoef() {
		float result = 0.65f;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			result = 0.65f;
			break;
		case s960x540:
			result = 0.75f;
			break;
		case s960x640:
			result = 0.75f;
			break;
		default:
			result = 1.0f;
			break;
		}
		return result;
	}

	/**
	 * Offset of the pane's lower-left corner from the billboard's, in scaled units; the 480-high
	 * sizes add one extra unit vertically.
	 */
	private Vector2 getScrollPanePos() {
		Vector2 vector;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			vector = new Vector2(214 * coef, 143 * coef + 1);
			break;
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
			vector = new Vector2(214 * coef, 143 * coef);
			break;
		default:
			vector = new Vector2(286 * coef, 192 * coef);
			break;
		}
		return vector;
	}

	/**
	 * Scale for the fixed 10-unit label spacings and the name offsets, rising from 0.7 on 480-high
	 * sizes to 1.0 on sizes not listed.
	 */
	private float getCreditCoef() {
		float result = 0.7f;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			result = 0.7f;
			break;
		case s960x540:
			result = 0.8f;
			break;
		case s960x640:
			result = 0.8f;
			break;
		case s976x600:
			result = 0.8f;
			break;
		case s1024x600:
			result = 0.8f;
			break;
		case s1024x768:
			result = 0.9f;
			break;
		default:
			result = 1.0f;
			break;
		}
		return result;
	}

	/**
	 * The indicator scale is 1.0 on every screen size.
	 */
	private float getSwipeIndScaleCoef() {
		return 1.0f;
	}

	/**
	 * The indicator line is scaled to 0.85 on 1024x720 and 1024x768 and to 0.65 on every other
	 * size.
	 */
	private float getSwipeIndLineScaleCoef() {
		float result;
		switch (GameUtils.SCREEN_SIZE) {
		case s1024x720:
		case s1024x768:
			result = 0.85f;
			break;
		default:
			result = 0.65f;
			break;
		}
		return result;
	}
}
