/*
 * Base class for the game's screens: it keeps the CarParkingGame reference that subclasses use to
 * reach the loader and other services, and declares the update, present and lifecycle callbacks
 * each screen must supply. It also builds optional black bars that fill the space around a
 * background rectangle smaller than the screen; blackenScreen creates them, drawBlacken draws
 * whichever exist inside an open batch, and removeBlacken drops them.
 */
package com.jaltatec.grandparkauto.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jaltatec.grandparkauto.loaders.MainMenuLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.locale.ILocaleChangeListener;

public abstract class Screen implements ILocaleChangeListener {

    /**
     * Package-visible, so screens in this package use it directly.
     */
    CarParkingGame game;

    // Black bars covering the screen area outside the background
    private Sprite black1Sprite;
    private Sprite black2Sprite;
    private Sprite black3Sprite;
    private Sprite black4Sprite;

    public Screen(CarParkingGame game) {

        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void resize(int width, int height);

    /**
     * The bars assume a centered background: e.g. a screen height of 768 with bgH 720 gives two
     * 24-high bars, one at y 0 and one starting at bgY + 720. A pair is created only when the
     * screen is larger on that axis; otherwise any bars from an earlier call stay as they were.
     */
    protected void blackenScreen(float bgX, float bgY, float bgW, float bgH) {
        if (GameUtils.SCREEN_HEIGHT > bgH) {
            black1Sprite = new Sprite();
            black1Sprite.setRegion(game.getLoader().getTexture(MainMenuLoader.getBlackTexPath()));
            black1Sprite.setSize(GameUtils.SCREEN_WIDTH, (GameUtils.SCREEN_HEIGHT - bgH) / 2f);
            black1Sprite.setPosition(0, bgY + bgH);

            black2Sprite = new Sprite();
            black2Sprite.setRegion(game.getLoader().getTexture(MainMenuLoader.getBlackTexPath()));
            black2Sprite.setSize(GameUtils.SCREEN_WIDTH, (GameUtils.SCREEN_HEIGHT - bgH) / 2f);
            black2Sprite.setPosition(0, 0);
        }

        // The side bars are only as tall as the background, covering its left and right between
        // the top and bottom bars.
        if (GameUtils.SCREEN_WIDTH > bgW) {
            black3Sprite = new Sprite();
            black3Sprite.setRegion(game.getLoader().getTexture(MainMenuLoader.getBlackTexPath()));
            black3Sprite.setSize((GameUtils.SCREEN_WIDTH - bgW) / 2f, bgH);
            black3Sprite.setPosition(0, bgY);

            black4Sprite = new Sprite();
            black4Sprite.setRegion(game.getLoader().getTexture(MainMenuLoader.getBlackTexPath()));
            black4Sprite.setSize((GameUtils.SCREEN_WIDTH - bgW) / 2f, bgH);
            black4Sprite.setPosition(bgX + bgW, bgY);
        }
    }

    /**
     * Must be called between batch.begin and batch.end; bars that were never created are skipped.
     */
    protected void drawBlacken(SpriteBatch batch) {
        if (black1Sprite != null) {
            black1Sprite.draw(batch);
        }
        if (black2Sprite != null) {
            black2Sprite.draw(batch);
        }
        if (black3Sprite != null) {
            black3Sprite.draw(batch);
        }
        if (black4Sprite != null) {
            black4Sprite.draw(batch);
        }
    }

    protected void removeBlacken() {
        black1Sprite = null;
        black2Sprite = null;
        black3Sprite = null;
        black4Sprite = null;
    }
}
