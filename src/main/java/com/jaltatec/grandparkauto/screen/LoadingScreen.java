/*
 * Shows an animated loading screen while a level's definition and resources load, then switches to
 * the game screen, or back to the levels map if loading fails. The constructor builds the tiled
 * background, border, logo, parking image and ten car sprites with shadows, blocks input, and
 * creates the LevelDef whose listener queues the level's resources and starts the game loader.
 * Each update polls loader progress and drives cars one by one into their parking places,
 * releasing a further car for every 9% of progress; present draws the scene. The switch happens
 * only after the loader's finish callback has set isLoaded and the last car has parked.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.jaltatec.grandparkauto.camera.SceneCamera;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.LevelLoader;
import com.jaltatec.grandparkauto.loaders.LoadingLoader;
import com.jaltatec.grandparkauto.loaders.MainMenuLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;

import java.util.ArrayList;

public class LoadingScreen extends Screen {

    /**
     * Distance a moving car climbs per update call before scaling by speedCoef; deltaTime is not
     * used, so the speed follows the frame rate.
     */
    private final static float DELTA_POS = 10;
    /**
     * Car n+1 is released after car n parks and progress reaches n * 0.09, e.g. the second car at
     * 0.09 and the tenth at 0.81; the animation ends once the tenth has parked and progress
     * reaches 0.9.
     */
    private final static float DELTA_PCNT = 0.09f;
    /**
     * Number of cars; regions car1 to car10 are looked up in the cars atlas.
     */
    private final static int CAR_CNT = 10;
    /**
     * Shadow offset left of and below its car, divided by shadowCoef before use.
     */
    private final static float SHADOW_OFFSET_X = 20;
    private final static float SHADOW_OFFSET_Y = 37;
    /**
     * Shadow size as a multiple of the car's size.
     */
    private final static float SHADOW_SIZE_PCNT_X = 1.28f;
    private final static float SHADOW_SIZE_PCNT_Y = 1.28f;

    private Sprite bgSprite;
    private NinePatch borderNinepatch;
    private Sprite logoSprite;
    private Sprite parkingSprite;
    private ArrayList<Sprite> cars;
    private ArrayList<Sprite> carsShadow;

    /**
     * Last loader progress read in update, compared against carMoveCnt * DELTA_PCNT.
     */
    private float levelDefLoadedPercent = 0f;
    /**
     * Number of cars released so far; update only touches indexes below it, and it never stays
     * above CAR_CNT.
     */
    private int carMoveCnt = 1;

    private String levelName;
    private String selectedPlayerCarFilePath;
    private String selectedPlayerCarImage;
    private int selectedPlayerCarBonus;

    private Rectangle borderNinepatchRect = new Rectangle();

    private SpriteBatch batch;
    private SceneCamera camera;

    /**
     * Set by the game loader's finish callback once the level parses; together with isAnimFinished
     * it triggers the move to the game screen.
     */
    private boolean isLoaded = false;
    private boolean isAnimFinished = false;

    /**
     * Loop counters for presentBG's tile grid.
     */
    private int i;
    private int j;

    /**
     * Scratch coordinates: update writes a car's next position here and presentBG uses them as its
     * tile cursor; each sets them before use, so nothing carries between the two.
     */
    private float x, y;
    /**
     * Y at which a car's bottom must stop so that its top sits at carMaxDist.
     */
    private float ly;
    private int tileCntX;
    private int tileCntY;

    private float logoScaleCoef;
    private float elemScaleCoef;
    private float parkingPlaceWidth;
    private float shadowCoef;
    private float speedCoef;
    /**
     * Highest y a car's top may reach: 95% of the way up the parking sprite, set in
     * createLoadingImages.
     */
    private float carMaxDist;

    private LevelDef levelDef;

    public LoadingScreen(CarParkingGame cGame, String cLevelName, String cSelectedPlayerCarFilePath, String cSelectedPlayerCarImage, int cSelectedPlayerCarBonus) {
        super(cGame);
        levelName = cLevelName;
        selectedPlayerCarFilePath = cSelectedPlayerCarFilePath;
        selectedPlayerCarImage = cSelectedPlayerCarImage;
        selectedPlayerCarBonus = cSelectedPlayerCarBonus;

        // Create loading screen objects
        camera = new SceneCamera(GameUtils.SCREEN_WIDTH, GameUtils.SCREEN_HEIGHT);
        GameUtils.setupCamera(camera.getGameCamera()); // Set up our camera how we want it
        createLoadingBG();
        createLoadingImages();
        // Must follow createLoadingImages, which places parkingSprite and sets elemScaleCoef, both
        // used to size and position the cars.
        createLoadingCars();

        batch = new SpriteBatch();
        // Every key and touch is swallowed so nothing reacts to input while loading.
        Gdx.input.setInputProcessor(new InputHandler());

        // Runs when the game loader finishes; any status other than LVL_LOADED abandons loading
        // and returns to the levels map.
        final GameLoader.IGameLoaderListener gListener = new GameLoader.IGameLoaderListener() {
            @Override
            public void finish() {
                GameUtils.levelStatus stat = levelDef.parseLevel(game.getLoader(), game.getDBAdapter().getBonusLevelOfPurchasedAmulets(2));
                if (stat.equals(GameUtils.levelStatus.LVL_LOADED)) {
                    isLoaded = true;
                } else {
                    toLevelsMapScreen();
                }
            }
        };

        // Receives the level definition, queues its resources in the loader's manager and starts
        // loading with gListener; on error the player returns to the levels map.
        final LevelLoader.ILevelLoaderListener listener = new LevelLoader.ILevelLoaderListener() {
            @Override
            public void load(LevelDef newLevelDef) {
                game.getLoader().loadLevelResourcesToManager(game.getDBAdapter(), newLevelDef);
                game.startLoading(gListener);
            }

            @Override
            public void error() {
                toLevelsMapScreen();
            }
        };

        // Created last so that both listeners exist before LevelDef receives them.
        levelDef = new LevelDef(levelName, selectedPlayerCarFilePath, selectedPlayerCarImage, selectedPlayerCarBonus, listener);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void update(float deltaTime) {
        // Both flags are cleared before switching, so a later update cannot start the game screen
        // a second time.
        if (isLoaded && isAnimFinished) {
            isLoaded = false;
            isAnimFinished = false;
            toGameScreen();
        } else {
            levelDefLoadedPercent = game.getLoader().getProgress();

            // Move the cars up into their parking places
            for (int i = 0; i < carMoveCnt; i++) {
                x = cars.get(i).getX();
                // Fixed step per update, e.g. 10 * 0.6 = 6 units on 800x480.
                y = cars.get(i).getY() + DELTA_POS * speedCoef;
                ly = carMaxDist - cars.get(i).getHeight();
                // Clamp the car at its parking line; only the most recently released car may
                // release another or end the animation.
                if (y >= ly) {
                    y = ly;
                    if (i == (carMoveCnt - 1)) {
                        // e.g. with carMoveCnt 3 a fourth car starts once progress reaches 0.27;
                        // otherwise the parked car just waits.
                        if (carMoveCnt * DELTA_PCNT <= levelDefLoadedPercent) {
                            carMoveCnt++;
                        }
                        // After the tenth car parks and progress reaches 0.9 the count becomes 11;
                        // it is set back to 10 at once, so the loop ends and never indexes past
                        // the list.
                        if (carMoveCnt >= CAR_CNT + 1){
                            carMoveCnt = CAR_CNT;
                            isAnimFinished = true;
                        }

                    }
                }
                cars.get(i).setPosition((int) x, (int) y);
                // The shadow follows at a fixed offset, e.g. with shadowCoef 1.5 it sits about 13
                // to the left and 25 below before int truncation.
                carsShadow.get(i).setPosition((int) (x - SHADOW_OFFSET_X / shadowCoef), (int) (y - SHADOW_OFFSET_Y / shadowCoef));
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // Clear the screen
        camera.present();
        batch.setProjectionMatrix(camera.getCameraCombined());
        batch.begin();
        // Background and border first, then logo and parking, so the cars draw on top.
        presentBG(batch);
        logoSprite.draw(batch);
        parkingSprite.draw(batch);
        // Each shadow is drawn just before its car so the car covers it.
        int esize = cars.size();
        for (int i = 0; i < esize; i++) {
            carsShadow.get(i).draw(batch);
            cars.get(i).draw(batch);
        }

        batch.end();

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Only the batch and camera are disposed here; the sprites just drop their references to
     * textures obtained from the loader.
     */
    @Override
    public void dispose() {
        bgSprite = null;
        borderNinepatch = null;
        logoSprite = null;
        parkingSprite = null;
        if (cars != null) {
            cars.clear();
            cars = null;
        }
        if (carsShadow != null) {
            carsShadow.clear();
            carsShadow = null;
        }
        if (camera != null) {
            camera.dispose();
            camera = null;
        }
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        borderNinepatchRect = null;
        levelDef = null;
        // game is cleared as well, so this screen must not be updated or presented after dispose.
        game = null;
    }

    private void createLoadingBG() {
        // Background tile sprite: region and size from the loading atlas
        bgSprite = new Sprite();
        // The bgTile region gives both the texture and the tile size that presentBG steps by.
        bgSprite.setRegion(game.getLoader().getTextureAtlas(LoadingLoader.getLoadingPackTexPath()).findRegion("bgTile"));
        bgSprite.setSize(game.getLoader().getTextureAtlas(LoadingLoader.getLoadingPackTexPath()).findRegion("bgTile").getRegionWidth(),
                game.getLoader().getTextureAtlas(LoadingLoader.getLoadingPackTexPath()).findRegion("bgTile").getRegionHeight());

        // Init ninepatches
        setBorderNinepatchRect();

        // The rectangle's x, y, width and height are passed as the left, right, top and bottom
        // split sizes of the border region.
        borderNinepatch = new NinePatch(
                game.getLoader().getTextureAtlas(LoadingLoader.getLoadingPackTexPath()).findRegion("border"), (int) borderNinepatchRect.x,
                (int) borderNinepatchRect.y, (int) borderNinepatchRect.width, (int) borderNinepatchRect.height
        );
    }

    private void createLoadingImages() {
        setLogoScaleCoef();
        setElemScaleCoef();
        logoSprite = new Sprite();
        logoSprite.setRegion(game.getLoader().getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo"));
        logoSprite.setSize(game.getLoader().getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo").getRegionWidth() * logoScaleCoef,
                game.getLoader().getTextureAtlas(MainMenuLoader.getMenuAtlasPath()).findRegion("logo").getRegionHeight() * logoScaleCoef);
        // Centered horizontally; the bottom edge sits at half the screen height minus a fifth of
        // the logo height, plus 10.
        logoSprite.setPosition((int) (GameUtils.SCREEN_WIDTH / 2f - logoSprite.getWidth() / 2), (int) (GameUtils.SCREEN_HEIGHT / 2f - logoSprite.getHeight() / 5 + 10));

        parkingSprite = new Sprite();
        parkingSprite.setRegion(game.getLoader().getTexture(LoadingLoader.getLoadingParkingTexPath()));
        parkingSprite.setSize(game.getLoader().getTexture(LoadingLoader.getLoadingParkingTexPath()).getWidth() * elemScaleCoef,
                game.getLoader().getTexture(LoadingLoader.getLoadingParkingTexPath()).getHeight() * elemScaleCoef);
        // Centered horizontally around the lower quarter of the screen, shifted up by half the
        // vertical border offset.
        parkingSprite.setPosition((int) (GameUtils.SCREEN_WIDTH / 2f - parkingSprite.getWidth() / 2), (int) (GameUtils.SCREEN_HEIGHT / 4f - parkingSprite.getHeight() / 2 - 10 + GameUtils.prepareYOffset() / 2));
        carMaxDist = parkingSprite.getY() + parkingSprite.getHeight() * 0.95f;
    }

    private void createLoadingCars() {
        setParkingPlaceSize();
        setCarShadowOffsetCoef();
        setCarSpeedCoef();
        String carName;
        cars = new ArrayList<Sprite>(CAR_CNT);
        carsShadow = new ArrayList<Sprite>(CAR_CNT);
        Sprite carSprite;
        Sprite carShadowSprite;
        // Center of the first parking place; each later car sits one parkingPlaceWidth further
        // right, e.g. X+32.5, X+97.5 and so on on 800x480.
        float x = parkingSprite.getX() + parkingPlaceWidth / 2f;
        for (int i = 1; i <= CAR_CNT; i++) {
            carName = "car" + i;
            carSprite = new Sprite();
            carSprite.setRegion(game.getLoader().getTextureAtlas(LoadingLoader.getLoadingCarsPackPath()).findRegion(carName));
            // originalWidth and originalHeight are the region's size before packing trimmed its
            // whitespace, so every car keeps its full frame.
            carSprite.setSize(game.getLoader().getTextureAtlas(LoadingLoader.getLoadingCarsPackPath()).findRegion(carName).originalWidth * elemScaleCoef,
                    game.getLoader().getTextureAtlas(LoadingLoader.getLoadingCarsPackPath()).findRegion(carName).originalHeight * elemScaleCoef);
            // Starts just below the bottom edge of the screen, hidden until update moves it up.
            carSprite.setPosition((int) (x - carSprite.getWidth() / 2), (int) (-carSprite.getHeight()));
            cars.add(carSprite);
            x += parkingPlaceWidth;

            carShadowSprite = new Sprite();
            carShadowSprite.setRegion(game.getLoader().getTextureAtlas(LoadingLoader.getLoadingPackTexPath()).findRegion("carShadow"));
            carShadowSprite.setSize(carSprite.getWidth() * SHADOW_SIZE_PCNT_X, carSprite.getHeight() * SHADOW_SIZE_PCNT_Y);
            carShadowSprite.setPosition((int) (carSprite.getX() - SHADOW_OFFSET_X / shadowCoef), (int) (carSprite.getY() - SHADOW_OFFSET_Y / shadowCoef));
            carsShadow.add(carShadowSprite);
        }
    }

    private void presentBG(SpriteBatch batch) {
        // how much tiles we need for screen ?
        tileCntX = (int) Math.ceil(GameUtils.SCREEN_WIDTH / bgSprite.getWidth());
        tileCntY = (int) Math.ceil(GameUtils.SCREEN_HEIGHT / bgSprite.getHeight());

        // 1) Present BG
        x = 0;
        y = 0;
        for (i = 0; i < tileCntY; i++) {
            for (j = 0; j < tileCntX; j++) {
                bgSprite.setPosition(x, y);
                bgSprite.draw(batch);
                x += bgSprite.getWidth();
            }
            // Rewind to the left edge for the next row.
            x = 0;
            y += bgSprite.getHeight();
        }
        // The border is inset by the horizontal and vertical offsets on every side.
        borderNinepatch.draw(batch, GameUtils.prepareXOffset(), GameUtils.prepareYOffset(), GameUtils.SCREEN_WIDTH - 2 * GameUtils.prepareXOffset(), GameUtils.SCREEN_HEIGHT - 2 * GameUtils.prepareYOffset());
    }

    @Override
    public void localeChanged() {
    }

    /**
     * Consumes every key and touch event by returning true.
     */
    private class InputHandler extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            return true;
        }

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            return true;
        }
    }

    /**
     * The parsed LevelDef is handed to the game before GameScreen is created, starting at the
     * world camera's maximum zoom with no restart.
     */
    private void toGameScreen() {
        game.setLevelDef(levelDef);
        game.setScreen(new GameScreen(game, WorldCamera.getMaxZoom(), GameUtils.levelRestartMode.LVL_NO_RESTART, null));
    }

    /**
     * Returns to the levels map, passing the level name back.
     */
    private void toLevelsMapScreen() {
        game.setScreen(new LevelsMapScreen(game, levelName));
    }

    private void setLogoScaleCoef() {
        switch (GameUtils.SCREEN_SIZE) {
            case s1024x720:
            case s1024x768:
                logoScaleCoef = 1.0f;
                break;
            default:
                logoScaleCoef = 1.0f;
                break;
        }
    }

    private void setElemScaleCoef() {
        elemScaleCoef = 1.0f;
    }

    /**
     * Split sizes for the border; the two 480-high sizes use 240 for top and bottom instead of
     * 250.
     */
    private void setBorderNinepatchRect() {
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                borderNinepatchRect.set(250, 250, 240, 240);
                break;
            default:
                borderNinepatchRect.set(250, 250, 250, 250);
                break;
        }
    }

    /**
     * Width of one parking place, which spaces the cars: 65 on the 480-high sizes, 78 on the
     * middle sizes, 104 otherwise.
     */
    private void setParkingPlaceSize() {
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                parkingPlaceWidth = 65 * elemScaleCoef;
                break;
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
            case s1024x720:
            case s1024x768:
                parkingPlaceWidth = 78 * elemScaleCoef;
                break;
            default:
                parkingPlaceWidth = 104 * elemScaleCoef;
                break;
        }
    }

    /**
     * Divisor for the shadow offset: larger on smaller screens, so shadows sit closer to their
     * cars.
     */
    private void setCarShadowOffsetCoef() {
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                shadowCoef = 1.5f;
                break;
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
            case s1024x720:
            case s1024x768:
                shadowCoef = 1.2f;
                break;
            default:
                shadowCoef = 1.0f;
                break;
        }
    }

    /**
     * Scales DELTA_POS per screen size so that cars climb more slowly on smaller screens, from 0.6
     * up to 1.0.
     */
    private void setCarSpeedCoef() {
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                speedCoef = 0.6f;
                break;
            case s960x540:
                speedCoef = 0.675f;
                break;
            case s960x640:
            case s976x600:
            case s1024x600:
                speedCoef = 0.75f;
                break;
            case s1280x720:
            case s1024x720:
                speedCoef = 0.9f;
                break;
            case s1366x768:
            case s1280x768:
            case s1024x768:
                speedCoef = 0.96f;
                break;
            default:
                speedCoef = 1.0f;
                break;
        }
    }
}
