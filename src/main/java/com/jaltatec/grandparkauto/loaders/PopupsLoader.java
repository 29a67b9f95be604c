/*
 * Resolves the popup and tips asset paths and queues them into, or releases them from, a libGDX
 * AssetManager. The two background textures have fixed paths, while the popup and tips atlases are
 * chosen by switching on GameUtils.SCREEN_SIZE. Load and unload call the same getters, so they
 * agree only while that value is unchanged between the calls.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

/**
 * Assets loader for popups
 */
public class PopupsLoader {

    /**
     * Load all used assets to asset manager.
     *
     * @param manager AssetManager to load resources
     */
    public static void loadPopupsResources(AssetManager manager) {
        // Each path is queued with the type it will later be fetched as, and a null or empty path
        // is skipped.
        String bgTexPath = getBGTexPath();
        if (bgTexPath != null && bgTexPath.length() > 0) {
            manager.load(bgTexPath, Texture.class);
        }

        String lvlBGTexPath = getLvlBGTexPath();
        if (lvlBGTexPath != null && lvlBGTexPath.length() > 0) {
            manager.load(lvlBGTexPath, Texture.class);
        }

        String popupsAtlasPath = getPopupsAtlasPath();
        if (popupsAtlasPath != null && popupsAtlasPath.length() > 0) {
            manager.load(popupsAtlasPath, TextureAtlas.class);
        }

        String tipsAtlasPath = getTipsAtlasPath();
        if (tipsAtlasPath != null && tipsAtlasPath.length() > 0) {
            manager.load(tipsAtlasPath, TextureAtlas.class);
        }
    }

    /**
     * Unload all used resources from AssetManager
     *
     * @param manager AssetManager to unload resources
     */
    public static void unloadPopupsResources(AssetManager manager) {
        // The isLoaded check uses the same type as loading, so entries that were never loaded,
        // were already released, or are still waiting in the queue are left untouched.
        String bgTexPath = getBGTexPath();
        if (bgTexPath != null && bgTexPath.length() > 0 && manager.isLoaded(bgTexPath, Texture.class)) {
            manager.unload(bgTexPath);
        }

        String lvlBGTexPath = getLvlBGTexPath();
        if (lvlBGTexPath != null && lvlBGTexPath.length() > 0 && manager.isLoaded(lvlBGTexPath, Texture.class)) {
            manager.unload(lvlBGTexPath);
        }

        String popupsAtlasPath = getPopupsAtlasPath();
        if (popupsAtlasPath != null && popupsAtlasPath.length() > 0 && manager.isLoaded(popupsAtlasPath, TextureAtlas.class)) {
            manager.unload(popupsAtlasPath);
        }

        String tipsAtlasPath = getTipsAtlasPath();
        if (tipsAtlasPath != null && tipsAtlasPath.length() > 0 && manager.isLoaded(tipsAtlasPath, TextureAtlas.class)) {
            manager.unload(tipsAtlasPath);
        }
    }

    /**
     * @return popups background texture path
     */
    public static String getBGTexPath() {
        // The same file is used for every screen size, with no resolution folder.
        return "data/menu/popups/popupBG.png";
    }

    /**
     * @return level popup background texture path
     */
    public static String getLvlBGTexPath() {
        return "data/menu/popups/lvlBG.png";
    }

    /**
     * @return popups atlas path according to screen resolution
     */
    public static String getPopupsAtlasPath() {
        // Every size from 800x480 through 1024x768 shares the s1024x600 atlas, including the
        // 480-pixel-high screens. Only 1280x720 and any size not listed reach the s1366x768
        // default.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
            case s1024x720:
            case s1024x768:
                return StringUtils.prepare("data/menu/popups/%s/popupElem.atlas", "s1024x600");
            default:
                return StringUtils.prepare("data/menu/popups/%s/popupElem.atlas", "s1366x768");
        }
    }

    /**
     * @return tips atlas path according to screen resolution
     */
    public static String getTipsAtlasPath() {
        // Tips use three folders: the two 480-pixel-high sizes take s854x480, and the six sizes
        // from 960x540 to 1024x768 take s1024x768, so a 960x540 screen gets the s1024x768 tips.
        // All other sizes fall to s1366x768.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                return StringUtils.prepare("data/menu/tips/%s/tips.atlas", "s854x480");
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
            case s1024x720:
            case s1024x768:
                return StringUtils.prepare("data/menu/tips/%s/tips.atlas", "s1024x768");
           default:
                return StringUtils.prepare("data/menu/tips/%s/tips.atlas", "s1366x768");
        }
    }
}
