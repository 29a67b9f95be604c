/*
 * Queues and releases the car-select screen's textures in a libGDX AssetManager, with paths chosen
 * by the current screen size. loadCarSelectResources first parses the level's cars XML into the
 * shared static info. It then queues the three car textures named there, plus an object atlas. The
 * getters read that same info and return "" or 0 while it is null. unloadCarSelectResources needs
 * info still set to find the car textures, so the order is load, then the getters, then unload.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;
import com.jaltatec.grandparkauto.utils.CarSelectInfo;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

import com.badlogic.gdx.utils.SerializationException;

public class CarSelectLoader {

    /**
     * Shared by every static method here. parseCarsTextures sets it, the getters read it and
     * unloadCarSelectResources clears it, so only one level's car data is held at a time.
     */
    private static CarSelectInfo info;

    /**
     * cAssets.load only queues each asset, and the textures become usable after the manager's
     * update or finishLoading completes. The parse must run first because the three car paths come
     * from info.
     */
    public static void loadCarSelectResources(AssetManager cAssets, String cLevelName) {
        // parsing level cars xml definition
        parseCarsTextures(cLevelName);

        // loading car select left texture
        String leftCarTex = getLeftCarTexturePath();
        // Null or empty paths are skipped, which covers a car element with no text.
        if(leftCarTex != null && leftCarTex.length() > 0)
            cAssets.load(leftCarTex, Texture.class);

        // loading car select center texture
        String centerCarTex = getCenterCarTexturePath();
        if(centerCarTex != null && centerCarTex.length() > 0)
            cAssets.load(centerCarTex, Texture.class);

        // loading car select right texture
        String rightCarTex = getRightCarTexturePath();
        if(rightCarTex != null && rightCarTex.length() > 0)
            cAssets.load(rightCarTex, Texture.class);

        // loading object pack
        String objPack = getCarSelectObjTexturePath();
        if(objPack != null && objPack.length() > 0)
            cAssets.load(objPack, TextureAtlas.class);
    }

    /**
     * Paths are recomputed here rather than stored, so the car textures are found only while info
     * still holds the parsed level. If load was never called, the getters give "" and only the
     * object atlas is checked.
     */
    public static void unloadCarSelectResources(AssetManager cAssets) {
        // unloading car select left texture if loaded
        String leftCarTex = getLeftCarTexturePath();
        // The isLoaded test keeps unload from being asked for an asset that was never queued or
        // was already released.
        if(leftCarTex != null && leftCarTex.length() > 0 && cAssets.isLoaded(leftCarTex, Texture.class))
            cAssets.unload(leftCarTex);

        // unloading car select center texture if loaded
        String centerCarTex = getCenterCarTexturePath();
        if(centerCarTex != null && centerCarTex.length() > 0 && cAssets.isLoaded(centerCarTex, Texture.class))
            cAssets.unload(centerCarTex);

        // unloading car select right texture if loaded
        String rightCarTex = getRightCarTexturePath();
        if(rightCarTex != null && rightCarTex.length() > 0 && cAssets.isLoaded(rightCarTex, Texture.class))
            cAssets.unload(rightCarTex);

        // unloading object pack if loaded
        String objPack = getCarSelectObjTexturePath();
        if(objPack != null && objPack.length() > 0 && cAssets.isLoaded(objPack, TextureAtlas.class))
            cAssets.unload(objPack);

        // Cleared last because the getters above still needed it; afterwards they return "" and 0
        // until the next load.
        info = null;
    }

    /**
     * A fresh info replaces the old one before parsing, so after a SerializationException the caller gets
     * one holding only the fields set before the failure. The carLeft, carCenter and carRight
     * elements must exist. If one is missing, getChildByName returns null and getText throws an
     * exception that is not caught here.
     */
    private static CarSelectInfo parseCarsTextures(String cLevelName) {
        info = new CarSelectInfo();

        // For example, level name "city" gives data/xml/levels/cityCars.xml.
        String levelDefDesc = "data/xml/levels/" + cLevelName + "Cars.xml";

        XmlReader xr = new XmlReader();
        try {
            XmlReader.Element carsRoot = xr.parse(Gdx.files.internal(levelDefDesc));
            // Six smaller sizes share the s1024x600 art, and any other value, such as s1366x768,
            // falls to the default and uses s1366x768. The raw XML text is stored first and then
            // replaced by StringUtils.prepare with that tag.
            switch(GameUtils.SCREEN_SIZE) {
                case s800x480:
                case s854x480:
                case s960x540:
                case s960x640:
                case s976x600:
                case s1024x600:
                    info.setLeftCarTexturePath(carsRoot.getChildByName("carLeft").getText());
                    info.setCenterCarTexturePath(carsRoot.getChildByName("carCenter").getText());
                    info.setRightCarTexturePath(carsRoot.getChildByName("carRight").getText());

                    info.setLeftCarTexturePath(StringUtils.prepare(info.getLeftCarTexturePath(), "s1024x600"));
                    info.setCenterCarTexturePath(StringUtils.prepare(info.getCenterCarTexturePath(), "s1024x600"));
                    info.setRightCarTexturePath(StringUtils.prepare(info.getRightCarTexturePath(), "s1024x600"));
                    break;
                default:
                    info.setLeftCarTexturePath(carsRoot.getChildByName("carLeft").getText());
                    info.setCenterCarTexturePath(carsRoot.getChildByName("carCenter").getText());
                    info.setRightCarTexturePath(carsRoot.getChildByName("carRight").getText());

                    info.setLeftCarTexturePath(StringUtils.prepare(info.getLeftCarTexturePath(), "s1366x768"));
                    info.setCenterCarTexturePath(StringUtils.prepare(info.getCenterCarTexturePath(), "s1366x768"));
                    info.setRightCarTexturePath(StringUtils.prepare(info.getRightCarTexturePath(), "s1366x768"));
                    break;
            }

            // set bonuses
            info.setLeftCarBonus(carsRoot.getInt("carLeftBonus", 0));
            info.setCenterCarBonus(carsRoot.getInt("carCenterBonus", 0));
            info.setRightCarBonus(carsRoot.getInt("carRightBonus", 0));
        } catch (SerializationException e) {
            // The failure is only printed, and loadCarSelectResources carries on with whatever
            // info holds.
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Does not depend on info, so it gives the same atlas path before load and after unload; for
     * example s854x480 gives the s1024x600 tag.
     */
    public static String getCarSelectObjTexturePath() {
        String objPackPath;

        switch(GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
                objPackPath = StringUtils.prepare("data/menu/carSelect/%s/obj/obj.atlas", "s1024x600");
                break;
            default:
                objPackPath = StringUtils.prepare("data/menu/carSelect/%s/obj/obj.atlas", "s1366x768");
                break;
        }

        return objPackPath;
    }

    /**
     * Returns "" when info is null, which the callers' length checks treat as nothing to load or
     * unload.
     */
    public static String getLeftCarTexturePath() {
        return info == null ? "" : info.getLeftCarTexturePath();
    }

    public static String getCenterCarTexturePath() {
        return info == null ? "" : info.getCenterCarTexturePath();
    }

    public static String getRightCarTexturePath() {
        return info == null ? "" : info.getRightCarTexturePath();
    }

    /**
     * The bonus getters give 0 until a level is parsed and again after unload.
     */
    public static int getLeftCarBonus() {
        return info == null ? 0 : info.getLeftCarBonus();
    }

    public static int getCenterCarBonus() {
        return info == null ? 0 : info.getCenterCarBonus();
    }

    public static int getRightCarBonus() {
        return info == null ? 0 : info.getRightCarBonus();
    }
	
}
