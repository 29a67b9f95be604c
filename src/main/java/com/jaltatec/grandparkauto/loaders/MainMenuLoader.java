/*
 * Resolves the main menu's asset paths and queues them into, or releases them from, a libGDX
 * AssetManager. Each getter switches on the shared GameUtils.SCREEN_SIZE value to pick a
 * resolution folder, and the load and unload methods call the same getters. So both compute the
 * same paths only while SCREEN_SIZE stays unchanged between the two calls. Loading only queues the
 * files, and the manager must still be updated or finished before they can be fetched.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

/**
 * Setup assets loading for main menu
 */
public class MainMenuLoader {

    /**
     * Load all used assets to asset manager.
     *
     * @param manager AssetManager to load resources
     */
    public static void loadMainMenuResources(AssetManager manager) {
        // Every asset follows the same pattern: ask its getter for the path, skip a null or empty
        // result so the manager is never given a blank file name, and queue the path with the type
        // it will later be fetched as.
        String bgTexPath = getBGTexPath();
        if (bgTexPath != null && bgTexPath.length() > 0) {
            manager.load(bgTexPath, Texture.class);
        }

        String cityTexPath = getCityTexPath();
        if (cityTexPath != null && cityTexPath.length() > 0) {
            manager.load(cityTexPath, Texture.class);
        }

        String menuMaskTexPath = getMenuMaskTexPath();
        if (menuMaskTexPath != null && menuMaskTexPath.length() > 0) {
            manager.load(menuMaskTexPath, Texture.class);
        }

        String menuAtlasPath = getMenuAtlasPath();
        if (menuAtlasPath != null && menuAtlasPath.length() > 0) {
            // Atlases are queued as TextureAtlas, which makes the manager also load the page
            // textures listed inside each atlas file.
            manager.load(menuAtlasPath, TextureAtlas.class);
        }

        String menuBtnsAtlasPath = getMenuBtnsAtlasPath();
        if (menuBtnsAtlasPath != null && menuBtnsAtlasPath.length() > 0) {
            manager.load(menuBtnsAtlasPath, TextureAtlas.class);
        }

        String blackTexPath = getBlackTexPath();
        if (blackTexPath != null && blackTexPath.length() > 0) {
            manager.load(blackTexPath, Texture.class);
        }

        String mainMenuMusicPath = getMainMenuMusicPath();
        if (mainMenuMusicPath != null && mainMenuMusicPath.length() > 0) {
            manager.load(mainMenuMusicPath, Music.class);
        }
    }

    /**
     * Unload all used assets from AssetManager
     *
     * @param manager AssetManager to unload resources
     */
    public static void unloadMainMenuResources(AssetManager manager) {
        // Paths are computed again from the current SCREEN_SIZE, so this releases what
        // loadMainMenuResources queued only if the screen size has not changed in between. The
        // isLoaded check uses the same type as loading, so entries that were never loaded, were
        // already released, or are still waiting in the load queue are left alone. Calling this
        // twice therefore has no effect on those entries.
        String bgTexPath = getBGTexPath();
        if (bgTexPath != null && bgTexPath.length() > 0 && manager.isLoaded(bgTexPath, Texture.class)) {
            manager.unload(bgTexPath);
        }

        String cityTexPath = getCityTexPath();
        if (cityTexPath != null && cityTexPath.length() > 0 && manager.isLoaded(cityTexPath, Texture.class)) {
            manager.unload(cityTexPath);
        }

        String menuMaskTexPath = getMenuMaskTexPath();
        if (menuMaskTexPath != null && menuMaskTexPath.length() > 0 && manager.isLoaded(menuMaskTexPath, Texture.class)) {
            manager.unload(menuMaskTexPath);
        }

        String menuAtlasPath = getMenuAtlasPath();
        if (menuAtlasPath != null && menuAtlasPath.length() > 0 && manager.isLoaded(menuAtlasPath, TextureAtlas.class)) {
            manager.unload(menuAtlasPath);
        }

        String menuBtnsAtlasPath = getMenuBtnsAtlasPath();
        if (menuBtnsAtlasPath != null && menuBtnsAtlasPath.length() > 0 && manager.isLoaded(menuBtnsAtlasPath, TextureAtlas.class)) {
            manager.unload(menuBtnsAtlasPath);
        }

        String blackTexPath = getBlackTexPath();
        if (blackTexPath != null && blackTexPath.length() > 0 && manager.isLoaded(blackTexPath, Texture.class)) {
            manager.unload(blackTexPath);
        }

        String mainMenuMusicPath = getMainMenuMusicPath();
        if (mainMenuMusicPath != null && mainMenuMusicPath.length() > 0 && manager.isLoaded(mainMenuMusicPath, Music.class)) {
            manager.unload(mainMenuMusicPath);
        }
    }

    /**
     * @return path to main menu background texture according to screen resolution
     */
    public static String getBGTexPath() {
        // Screen sizes map to five background folders: 800x480 and 854x480 share s854x480, 960x540
        // through 1024x600 share s1024x600, 1024x720 and 1024x768 share s1024x768, and 1280x720
        // has its own folder. Any other value falls to s1366x768. A null SCREEN_SIZE makes the
        // switch throw NullPointerException.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                return StringUtils.prepare("data/menu/mainMenu/%s/bg.jpg", "s854x480");
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
                return StringUtils.prepare("data/menu/mainMenu/%s/bg.jpg", "s1024x600");
            case s1024x720:
            case s1024x768:
                return StringUtils.prepare("data/menu/mainMenu/%s/bg.jpg", "s1024x768");
            case s1280x720:
                return StringUtils.prepare("data/menu/mainMenu/%s/bg.jpg", "s1280x720");
            default:
                return StringUtils.prepare("data/menu/mainMenu/%s/bg.jpg", "s1366x768");
        }
    }

    /**
     * @return path to main menu city texture according to screen resolution
     */
    public static String getCityTexPath() {
        // The city image has only two variants: the two 480-pixel-high sizes use s854x480, and
        // every other size uses s1366x768. For example, a 1024x768 screen gets the s1366x768 city.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                return StringUtils.prepare("data/menu/mainMenu/%s/city.png", "s854x480");
            default:
                return StringUtils.prepare("data/menu/mainMenu/%s/city.png", "s1366x768");
        }
    }

    /**
     * @return path to main menu mask texture according to screen resolution
     */
    public static String getMenuMaskTexPath() {
        // Uses the same five-way grouping as the background, so for any screen size the mask and
        // background come from the same folder.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                return StringUtils.prepare("data/menu/mainMenu/%s/mask.png", "s854x480");
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
                return StringUtils.prepare("data/menu/mainMenu/%s/mask.png", "s1024x600");
            case s1024x720:
            case s1024x768:
                return StringUtils.prepare("data/menu/mainMenu/%s/mask.png", "s1024x768");
            case s1280x720:
                return StringUtils.prepare("data/menu/mainMenu/%s/mask.png", "s1280x720");
            default:
                return StringUtils.prepare("data/menu/mainMenu/%s/mask.png", "s1366x768");
        }
    }

    /**
     * @return path to main menu atlas texture according to screen resolution
     */
    public static String getMenuAtlasPath() {
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                return StringUtils.prepare("data/menu/mainMenu/%s/mainMenu.atlas", "s854x480");
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
                return StringUtils.prepare("data/menu/mainMenu/%s/mainMenu.atlas", "s1024x600");
            case s1024x720:
            case s1024x768:
                return StringUtils.prepare("data/menu/mainMenu/%s/mainMenu.atlas", "s1024x768");
            case s1280x720:
                return StringUtils.prepare("data/menu/mainMenu/%s/mainMenu.atlas", "s1280x720");
            default:
                return StringUtils.prepare("data/menu/mainMenu/%s/mainMenu.atlas", "s1366x768");
        }
    }

    /**
     * @return path to main menu buttons atlas texture according to screen resolution
     */
    public static String getMenuBtnsAtlasPath() {
        // The buttons atlas has three variants. 1024x720, 1024x768 and 1280x720 have no case here
        // and fall to the s1366x768 atlas. On a 1280x720 screen, for example, the background comes
        // from s1280x720 but the buttons come from s1366x768.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                return StringUtils.prepare("data/menu/mainMenu/%s/btns/mainMenuBtns.atlas", "s854x480");
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
                return StringUtils.prepare("data/menu/mainMenu/%s/btns/mainMenuBtns.atlas", "s1024x600");
            default:
                return StringUtils.prepare("data/menu/mainMenu/%s/btns/mainMenuBtns.atlas", "s1366x768");
        }
    }

    /**
     * @return path to black texture
     */
    public static String getBlackTexPath() {
        // Follows the same grouping as the background and mask.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                return StringUtils.prepare("data/menu/mainMenu/%s/black.png", "s854x480");
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
                return StringUtils.prepare("data/menu/mainMenu/%s/black.png", "s1024x600");
            case s1024x720:
            case s1024x768:
                return StringUtils.prepare("data/menu/mainMenu/%s/black.png", "s1024x768");
            case s1280x720:
                return StringUtils.prepare("data/menu/mainMenu/%s/black.png", "s1280x720");
            default:
                return StringUtils.prepare("data/menu/mainMenu/%s/black.png", "s1366x768");
        }
    }

    /**
     * @return path to main menu music
     */
    public static String getMainMenuMusicPath() {
        // Not resolution dependent: one constant path is returned for every screen size.
        return "data/sound/levelMusic/music0.ogg";
    }
}
