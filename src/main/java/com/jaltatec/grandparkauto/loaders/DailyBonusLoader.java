/*
 * Queues and releases the daily bonus screen's main, stars and wheel textures in an AssetManager.
 * Each path getter maps GameUtils.SCREEN_SIZE to one of three size tags and builds the path with
 * StringUtils.prepare. Load and unload both call these getters instead of storing paths. An unload
 * therefore finds the textures only while SCREEN_SIZE matches its value at load time.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class DailyBonusLoader {

    /**
     * Each asset is only queued, and the AssetManager loads it on later update or finishLoading
     * calls. Null or empty paths are skipped.
     */
    public static void loadDailyBonusResources(AssetManager cAssets) {
        // loading main daily bonus texture
        String mainTexture = getDailyBonusMainTexPath();
        if(mainTexture != null && mainTexture.length() > 0)
            cAssets.load(mainTexture, Texture.class);

        // loading daily bonus stars texture
        String starsTexture = getDailyBonusStarsTexPath();
        if(starsTexture != null && starsTexture.length() > 0)
            cAssets.load(starsTexture, Texture.class);

        // loading daily bonus wheel texture
        String wheelTexture = getDailyBonusWheelTexPath();
        if(wheelTexture != null && wheelTexture.length() > 0)
            cAssets.load(wheelTexture, Texture.class);
    }

    /**
     * isLoaded guards each unload, so a texture that was never queued or has not finished loading
     * is left alone.
     */
    public static void unloadDailyBonusResources(AssetManager cAssets) {
        // unloading main daily bonus texture if loaded
        String mainTexture = getDailyBonusMainTexPath();
        if(mainTexture != null && mainTexture.length() > 0 && cAssets.isLoaded(mainTexture, Texture.class))
            cAssets.unload(mainTexture);

        // unloading daily bonus stars texture if loaded
        String starsTexture = getDailyBonusStarsTexPath();
        if(starsTexture != null && starsTexture.length() > 0 && cAssets.isLoaded(starsTexture, Texture.class))
            cAssets.unload(starsTexture);

        // unloading daily bonus wheel texture if loaded
        String wheelTexture = getDailyBonusWheelTexPath();
        if(wheelTexture != null && wheelTexture.length() > 0 && cAssets.isLoaded(wheelTexture, Texture.class))
            cAssets.unload(wheelTexture);
    }

    public static String getDailyBonusMainTexPath() {
        String path;

        // This grouping differs from the other menu loaders: six sizes, including s1024x720 and
        // s1024x768, share the s1024x768 art. For example s976x600 gives the s1024x768 tag,
        // s854x480 gives s854x480, and s1366x768 or any unlisted size gives s1366x768.
        switch(GameUtils.SCREEN_SIZE) {
            case s960x640:
            case s960x540:
            case s1024x720:
            case s1024x768:
            case s1024x600:
            case s976x600:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/main.png", "s1024x768");
                break;
            case s800x480:
            case s854x480:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/main.png", "s854x480");
                break;
            default:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/main.png", "s1366x768");
        }

        return path;
    }

    public static String getDailyBonusStarsTexPath() {
        String path;

        // Same three groups as the main texture, so the stars come from the same size folder.
        switch(GameUtils.SCREEN_SIZE) {
            case s960x640:
            case s960x540:
            case s1024x720:
            case s1024x768:
            case s1024x600:
            case s976x600:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/stars.png", "s1024x768");
                break;
            case s800x480:
            case s854x480:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/stars.png", "s854x480");
                break;
            default:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/stars.png", "s1366x768");
        }

        return path;
    }

    public static String getDailyBonusWheelTexPath() {
        String path;

        // Same grouping again; a new screen size must be added to all three switches to keep the
        // three textures in one folder.
        switch(GameUtils.SCREEN_SIZE) {
            case s960x640:
            case s960x540:
            case s1024x720:
            case s1024x768:
            case s1024x600:
            case s976x600:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/wheel.png", "s1024x768");
                break;
            case s800x480:
            case s854x480:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/wheel.png", "s854x480");
                break;
            default:
                path = StringUtils.prepare("data/menu/dailyBonus/%s/wheel.png", "s1366x768");
        }

        return path;
    }

}
