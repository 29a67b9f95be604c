/*
 * Queues and releases the info screen's background texture, billboard texture and credits atlas on
 * a libGDX AssetManager, choosing the folder from the current GameUtils.SCREEN_SIZE. The getters
 * are read again at unload time, so SCREEN_SIZE must keep the same value between the two calls. If
 * it changes, unload looks up different paths and the loaded assets stay in the manager.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class InfoLoader {
  /**
   * Only queues the three assets. The manager loads the atlas's page images as dependencies of the
   * .atlas file.
   */
  public static void loadInfoResources(AssetManager assetManager) {
    String bgTexPath = getBGTexPath();
    if (bgTexPath != null && bgTexPath.length() > 0) {
      assetManager.load(bgTexPath, Texture.class);
    }

    String billboardTex = getBillboardTexPath();
    if (billboardTex != null && billboardTex.length() > 0) {
      assetManager.load(billboardTex, Texture.class);
    }

    String creditsAtlas = getCreditsAtlasPath();
    if (creditsAtlas != null && creditsAtlas.length() > 0) {
      assetManager.load(creditsAtlas, TextureAtlas.class);
    } 
  }

  public static void unloadInfoResources(AssetManager assetManager) {
    String bgTexPath = getBGTexPath();
    if (bgTexPath != null && bgTexPath.length() > 0) {
      if (assetManager.isLoaded(bgTexPath, Texture.class)) {
        assetManager.unload(bgTexPath);
      }
    }

    String billboardTex = getBillboardTexPath();
    if (billboardTex != null && billboardTex.length() > 0) {
      if (assetManager.isLoaded(billboardTex, Texture.class)) {
        assetManager.unload(billboardTex);
      }
    }

    String creditsAtlas = getCreditsAtlasPath();
    if (creditsAtlas != null && creditsAtlas.length() > 0) {
      // Unloading the atlas also releases the page textures it loaded as dependencies, once their
      // reference counts drop to zero.
      if (assetManager.isLoaded(creditsAtlas, TextureAtlas.class)) {
        assetManager.unload(creditsAtlas);
      }
    } 
  }

  public static String getBGTexPath() {
    String texPath;
    // Six smaller sizes share the s1024x600 folder; s1366x768, s1280x720 and any other constant
    // use s1366x768. For example, s960x640 resolves to the s1024x600 folder. A null SCREEN_SIZE
    // throws NullPointerException at the switch instead of reaching default.
    switch(GameUtils.SCREEN_SIZE) {
      case s800x480:
      case s854x480:
      case s960x540:
      case s960x640:
      case s976x600:
      case s1024x600:
        texPath = "data/menu/info/%s/bgStars.jpg";
        texPath = StringUtils.prepare(texPath, "s1024x600");
        break;
      case s1366x768:
      case s1280x720:
      default:
        texPath = "data/menu/info/%s/bgStars.jpg";
        texPath = StringUtils.prepare(texPath, "s1366x768");
        break;
    }
    return texPath;
  }

  public static String getBillboardTexPath() {
    String texPath;
    switch(GameUtils.SCREEN_SIZE) {
      case s800x480:
      case s854x480:
      case s960x540:
      case s960x640:
      case s976x600:
      case s1024x600:
        texPath = "data/menu/info/%s/billboard.png";
        texPath = StringUtils.prepare(texPath, "s1024x600");
        break;
      case s1366x768:
      case s1280x720:
      default:
        texPath = "data/menu/info/%s/billboard.png";
        texPath = StringUtils.prepare(texPath, "s1366x768");
        break;
    }
    return texPath;
  }

  public static String getCreditsAtlasPath() {
    String atlasPath;
    // Uses the same size grouping as the two texture getters, so all three assets come from one
    // resolution folder.
    switch(GameUtils.SCREEN_SIZE) {
      case s800x480:
      case s854x480:
      case s960x540:
      case s960x640:
      case s976x600:
      case s1024x600:
        atlasPath = "data/menu/info/%s/credits/info.atlas";
        atlasPath = StringUtils.prepare(atlasPath, "s1024x600");
        break;
      case s1366x768:
      case s1280x720:
      default:
        atlasPath = "data/menu/info/%s/credits/info.atlas";
        atlasPath = StringUtils.prepare(atlasPath, "s1366x768");
        break;
    }
    return atlasPath;
  }
}
