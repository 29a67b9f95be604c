/*
 * Reads a level's XML description into the path fields of a LevelDef, then queues those assets on
 * a libGDX AssetManager and later releases them. parseLevelTexturesPath runs a chain of parsers;
 * each one fills a group of LevelDef fields and returns true on failure, which stops the chain.
 * loadLevelResourcesToManager and unloadLevelResourcesFromManager walk the same fields with the
 * same asset types, and add pause-slot and lottery atlases whose paths depend on
 * GameUtils.SCREEN_SIZE and the slot database. Parsing must finish before loading, and unloading
 * must see the same LevelDef, screen size and slot list to release what loading queued.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.GameUtils.levelStatus;
import com.jaltatec.grandparkauto.utils.StringUtils;

import com.badlogic.gdx.utils.SerializationException;
import java.util.ArrayList;

/**
 * Holds only static helpers and a listener interface; there is no instance state, so all shared
 * state lives in the LevelDef, the AssetManager and GameUtils.SCREEN_SIZE.
 */
public class LevelLoader {
    /**
     * Only queues assets: AssetManager.load does not read files itself, so the caller still has to
     * drive the manager (update or finishLoading) before the assets can be fetched. Each asset
     * class chosen here must match the one used in unloadLevelResourcesFromManager, because
     * isLoaded there is checked by type.
     */
    public static void loadLevelResourcesToManager(final AssetManager mngr,
            final IDBAdapter dbAdap,
            final LevelDef levelDef) {
        // A null levelDef queues nothing at all, not even the pause or lottery atlases. When it is
        // non-null, dbAdap is dereferenced later and must not be null.
        if (levelDef != null) {
            // LOAD LEVEL DEF
            if (levelDef.parkingTexturePath != null &&
                levelDef.parkingTexturePath.length() > 0)
            {
                // Every single path is skipped when null or empty, so optional level elements that
                // the parsers left unset or set to "" queue nothing.
                mngr.load(levelDef.parkingTexturePath, Texture.class);
            }

            if (levelDef.markTexturePath != null &&
                levelDef.markTexturePath.length() > 0)
            {
                // The mark entry is loaded as an atlas, while the parking, water, garage and light
                // entries are plain Texture files; a file's format has to match the class given
                // here.
                mngr.load(levelDef.markTexturePath, TextureAtlas.class);
            }

            // List fields are null until their parser has run; inside a list, each entry is
            // checked on its own, so one empty entry is skipped without dropping the rest.
            if (levelDef.waterTexturePath != null)
                for (int i = 0; i < levelDef.waterTexturePath.size(); i++) {
                    if (levelDef.waterTexturePath.get(i) != null &&
                        levelDef.waterTexturePath.get(i).length() > 0)
                    {
                        mngr.load(levelDef.waterTexturePath.get(i), Texture.class);
                    }
                }

            if (levelDef.hatchTexturePath != null &&
                levelDef.hatchTexturePath.length() > 0)
            {
                mngr.load(levelDef.hatchTexturePath, TextureAtlas.class);
            }

            if (levelDef.coneTexturePath != null &&
                levelDef.coneTexturePath.length() > 0)
            {
                mngr.load(levelDef.coneTexturePath, TextureAtlas.class);
            }

            if (levelDef.treesTexturePath != null)
                for (int i = 0; i < levelDef.treesTexturePath.size(); i++) {
                    if (levelDef.treesTexturePath.get(i) != null &&
                        levelDef.treesTexturePath.get(i).length() > 0)
                    {
                        mngr.load(levelDef.treesTexturePath.get(i), TextureAtlas.class);
                    }
                }

            if (levelDef.lanternTexturePath != null &&
                levelDef.lanternTexturePath.length() > 0)
            {
                mngr.load(levelDef.lanternTexturePath, TextureAtlas.class);
            }

            if (levelDef.buildingsTexturePath != null)
                for (int i = 0; i < levelDef.buildingsTexturePath.size(); i++) {
                    if (levelDef.buildingsTexturePath.get(i) != null &&
                        levelDef.buildingsTexturePath.get(i).length() > 0)
                    {
                        mngr.load(levelDef.buildingsTexturePath.get(i), TextureAtlas.class);
                    }
                }

            if (levelDef.poolTexturePath != null &&
                levelDef.poolTexturePath.length() > 0)
            {
                mngr.load(levelDef.poolTexturePath, TextureAtlas.class);
            }

            if (levelDef.poolTextureBorderPath != null &&
                levelDef.poolTextureBorderPath.length() > 0)
            {
                mngr.load(levelDef.poolTextureBorderPath, TextureAtlas.class);
            }

            if (levelDef.garagesTexturePath != null)
                for (int i = 0; i < levelDef.garagesTexturePath.size(); i++) {
                    if (levelDef.garagesTexturePath.get(i) != null &&
                        levelDef.garagesTexturePath.get(i).length() > 0)
                    {
                        mngr.load(levelDef.garagesTexturePath.get(i), Texture.class);
                    }
                }

            if (levelDef.barrierTexturePath != null &&
                levelDef.barrierTexturePath.length() > 0)
            {
                mngr.load(levelDef.barrierTexturePath, TextureAtlas.class);
            }

            if (levelDef.carsTexturePath != null)
                for (int i = 0; i < levelDef.carsTexturePath.size(); i++) {
                    if (levelDef.carsTexturePath.get(i) != null && 
                        levelDef.carsTexturePath.get(i).length() > 0)
                    {
                        mngr.load(levelDef.carsTexturePath.get(i), TextureAtlas.class);
                    }
                }

            if (levelDef.boxTexturePath != null &&
                levelDef.boxTexturePath.length() > 0)
            {
                mngr.load(levelDef.boxTexturePath, TextureAtlas.class);
            }

            if (levelDef.lightTexturePath != null &&
                levelDef.lightTexturePath.length() > 0)
            {
                mngr.load(levelDef.lightTexturePath, Texture.class);
            }

            if (levelDef.shadowTexturePath != null &&
                levelDef.shadowTexturePath.length() > 0)
            {
                mngr.load(levelDef.shadowTexturePath, TextureAtlas.class);
            }

            if (levelDef.carStartSoundPath != null &&
                levelDef.carStartSoundPath.length() > 0)
            {
                // All car and level sounds go through the Music loader rather than Sound, so they
                // are streamed and must be fetched as Music later.
                mngr.load(levelDef.carStartSoundPath, Music.class);
            }

            if (levelDef.carGasSoundPath != null &&
                levelDef.carGasSoundPath.length() > 0)
            {
                mngr.load(levelDef.carGasSoundPath, Music.class);
            }

            if (levelDef.carBrakeGasBackSoundPath != null &&
                levelDef.carBrakeGasBackSoundPath.length() > 0)
            {
                mngr.load(levelDef.carBrakeGasBackSoundPath, Music.class);
            }

            if (levelDef.carBrakeBackGasSoundPath != null &&
                levelDef.carBrakeBackGasSoundPath.length() > 0)
            {
                mngr.load(levelDef.carBrakeBackGasSoundPath, Music.class);
            }

            if (levelDef.carDriveBackSoundPath != null &&
                levelDef.carDriveBackSoundPath.length() > 0)
            {
                mngr.load(levelDef.carDriveBackSoundPath, Music.class);
            }

            if (levelDef.carWaitSoundPath != null &&
                levelDef.carWaitSoundPath.length() > 0)
            {
                mngr.load(levelDef.carWaitSoundPath, Music.class);
            }

            if (levelDef.beepSoundPath != null &&
                levelDef.beepSoundPath.length() > 0)
            {
                mngr.load(levelDef.beepSoundPath, Music.class);
            }

            if (levelDef.policeSoundPath != null)
                for (int i = 0; i < levelDef.policeSoundPath.size(); i++) {
                    if (levelDef.policeSoundPath.get(i) != null &&
                        levelDef.policeSoundPath.get(i).length() > 0)
                    {
                        mngr.load(levelDef.policeSoundPath.get(i), Music.class);
                    }
                }

            if (levelDef.jamBeepSoundPath != null)
                for (int i = 0; i < levelDef.jamBeepSoundPath.size(); i++) {
                    if (levelDef.jamBeepSoundPath.get(i) != null &&
                        levelDef.jamBeepSoundPath.get(i).length() > 0)
                    {
                        mngr.load(levelDef.jamBeepSoundPath.get(i), Music.class);
                    }
                }

            // Music and the three ambience tracks are optional in the XML (parseSoundPath stores
            // "" when absent), so the length check is what keeps missing tracks out of the queue.
            if (levelDef.levelMusicPath != null && 
                levelDef.levelMusicPath.length() > 0) 
            { 	
            	mngr.load(levelDef.levelMusicPath, Music.class);
            }
            
            if (levelDef.levelAtmoPath != null && 
                levelDef.levelAtmoPath.length() > 0) 
            { 
            	mngr.load(levelDef.levelAtmoPath, Music.class);
            }
            
            if (levelDef.levelTramAtmoPath != null &&
                levelDef.levelTramAtmoPath.length() > 0) 
            {
                mngr.load(levelDef.levelTramAtmoPath, Music.class);
            }
            
            if (levelDef.levelPortAtmoPath != null &&
                levelDef.levelPortAtmoPath.length() > 0) 
            {
                mngr.load(levelDef.levelPortAtmoPath, Music.class);
            }

            // LOAD PAUSE LEVEL DEF
            if (dbAdap.getFullSlotsCnt() > 0) {
                // load active slot asset
                {
                    // Pause-slot assets are queued only when the database reports at least one
                    // full slot; the active-slot atlas path is fixed to the s1366x768 folder
                    // whatever the screen size.
                    final String activeSlotAtlasPath = getActiveSlotAtlasPath();
                    if (activeSlotAtlasPath != null && activeSlotAtlasPath.length() > 0)
                        mngr.load(activeSlotAtlasPath, TextureAtlas.class);
                }

                // load textures for slot
                {
                    final String slotElemAtlasPath = getSlotElemAtlasPath();
                    if (slotElemAtlasPath != null && slotElemAtlasPath.length() > 0)
                        mngr.load(slotElemAtlasPath, TextureAtlas.class);
                }

                // load slot items
                {
                    // The database supplies one path template per slot item; each template is
                    // turned into a concrete path for the current screen size before it is queued
                    // as a Texture.
                    final ArrayList<String> itemsTexPathes = dbAdap.getSlotsItemsTexturePathes();
                    if (itemsTexPathes != null && itemsTexPathes.size() > 0) {
                        for (int i = 0; i < itemsTexPathes.size(); i++) {
                            // A template that resolves to null or "" is skipped, so one bad item
                            // does not block the others.
                            final String path = getSlotItemTexPath(itemsTexPathes.get(i));
                            if (path != null && path.length() > 0)
                                mngr.load(path, Texture.class);
                        }
                    }
                }
            }

            // LOAD SUCCESS LEVEL DEF
            {
                // The lottery atlas is queued for every non-null levelDef, independent of the slot
                // count.
                final String lotteryElemAtlasPath = getLotteryElemAtlasPath();
                if (lotteryElemAtlasPath != null && lotteryElemAtlasPath.length() > 0)
                    mngr.load(lotteryElemAtlasPath, TextureAtlas.class);
            }
        }
    }
    
    /**
     * Mirrors the loader field by field and guards every unload with isLoaded for the same class,
     * so paths that were never queued or never finished loading are passed over instead of being
     * handed to unload.
     */
    public static void unloadLevelResourcesFromManager(final AssetManager mngr, 
            final IDBAdapter dbAdap,
            final LevelDef levelDef) {   	
        // With a null levelDef nothing is released, including the pause and lottery atlases.
        if (levelDef != null) {
            if (levelDef.parkingTexturePath != null &&
                levelDef.parkingTexturePath.length() > 0)
            {
                // AssetManager.unload lowers the reference count and disposes the asset once it
                // reaches zero, so an asset that another screen also loaded stays alive after this
                // call.
                if (mngr.isLoaded(levelDef.parkingTexturePath, Texture.class))
                    mngr.unload(levelDef.parkingTexturePath);
            }

            if (levelDef.markTexturePath != null &&
                levelDef.markTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.markTexturePath, TextureAtlas.class))
                    mngr.unload(levelDef.markTexturePath);
            }

            // Unloading reads the lists as they are now, so the LevelDef must not be re-parsed
            // between load and unload or the released set will differ from the queued one.
            if (levelDef.waterTexturePath != null)
                for (int i = 0; i < levelDef.waterTexturePath.size(); i++) {
                    if (levelDef.waterTexturePath.get(i) != null &&
                        levelDef.waterTexturePath.get(i).length() > 0)
                    {
                        if (mngr.isLoaded(levelDef.waterTexturePath.get(i), Texture.class))
                            mngr.unload(levelDef.waterTexturePath.get(i));
                    }
                }

            if (levelDef.hatchTexturePath != null &&
                levelDef.hatchTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.hatchTexturePath, TextureAtlas.class))
                    mngr.unload(levelDef.hatchTexturePath);
            }

            if (levelDef.coneTexturePath != null &&
                levelDef.coneTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.coneTexturePath, TextureAtlas.class))
                    mngr.unload(levelDef.coneTexturePath);
            }

            if (levelDef.treesTexturePath != null)
                for (int i = 0; i < levelDef.treesTexturePath.size(); i++) {
                    if (levelDef.treesTexturePath.get(i) != null &&
                        levelDef.treesTexturePath.get(i).length() > 0)
                    {
                        if (mngr.isLoaded(levelDef.treesTexturePath.get(i), TextureAtlas.class))
                            mngr.unload(levelDef.treesTexturePath.get(i));
                    }
                }

            if (levelDef.lanternTexturePath != null &&
                levelDef.lanternTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.lanternTexturePath, TextureAtlas.class))
                    mngr.unload(levelDef.lanternTexturePath);
            }

            if (levelDef.buildingsTexturePath != null)
                for (int i = 0; i < levelDef.buildingsTexturePath.size(); i++) {
                    if (levelDef.buildingsTexturePath.get(i) != null &&
                        levelDef.buildingsTexturePath.get(i).length() > 0)
                    {
                        if (mngr.isLoaded(levelDef.buildingsTexturePath.get(i), TextureAtlas.class)) 
                            mngr.unload(levelDef.buildingsTexturePath.get(i));
                    }
                }

            if (levelDef.poolTexturePath != null &&
                levelDef.poolTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.poolTexturePath, TextureAtlas.class))
                    mngr.unload(levelDef.poolTexturePath);
            }

            if (levelDef.poolTextureBorderPath != null &&
                levelDef.poolTextureBorderPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.poolTextureBorderPath, TextureAtlas.class))
                    mngr.unload(levelDef.poolTextureBorderPath);
            }

            if (levelDef.garagesTexturePath != null)
                for (int i = 0; i < levelDef.garagesTexturePath.size(); i++) {
                    if (levelDef.garagesTexturePath.get(i) != null &&
                        levelDef.garagesTexturePath.get(i).length() > 0)
                    {
                        if (mngr.isLoaded(levelDef.garagesTexturePath.get(i), Texture.class))
                            mngr.unload(levelDef.garagesTexturePath.get(i));
                    }
                }

            if (levelDef.barrierTexturePath != null &&
                levelDef.barrierTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.barrierTexturePath, TextureAtlas.class))
                    mngr.unload(levelDef.barrierTexturePath);
            }

            if (levelDef.carsTexturePath != null)
                for (int i = 0; i < levelDef.carsTexturePath.size(); i++) {
                    if (levelDef.carsTexturePath.get(i) != null &&
                        levelDef.carsTexturePath.get(i).length() > 0)
                    {
                        if (mngr.isLoaded(levelDef.carsTexturePath.get(i), TextureAtlas.class)) 
                            mngr.unload(levelDef.carsTexturePath.get(i));
                    }
                }

            if (levelDef.boxTexturePath != null &&
                levelDef.boxTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.boxTexturePath, TextureAtlas.class))
                    mngr.unload(levelDef.boxTexturePath);
            }

            if (levelDef.lightTexturePath != null &&
                levelDef.lightTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.lightTexturePath, Texture.class))
                    mngr.unload(levelDef.lightTexturePath);
            }

            if (levelDef.shadowTexturePath != null &&
                levelDef.shadowTexturePath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.shadowTexturePath, TextureAtlas.class))
                    mngr.unload(levelDef.shadowTexturePath);
            }

            if (levelDef.carStartSoundPath != null &&
                levelDef.carStartSoundPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.carStartSoundPath, Music.class))
                    mngr.unload(levelDef.carStartSoundPath);
            }

            if (levelDef.carGasSoundPath != null &&
                levelDef.carGasSoundPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.carGasSoundPath, Music.class))
                    mngr.unload(levelDef.carGasSoundPath);
            }

            if (levelDef.carBrakeGasBackSoundPath != null &&
                levelDef.carBrakeGasBackSoundPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.carBrakeGasBackSoundPath, Music.class))
                    mngr.unload(levelDef.carBrakeGasBackSoundPath);
            }

            if (levelDef.carBrakeBackGasSoundPath != null &&
                levelDef.carBrakeBackGasSoundPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.carBrakeBackGasSoundPath, Music.class))
                    mngr.unload(levelDef.carBrakeBackGasSoundPath);
            }

            if (levelDef.carDriveBackSoundPath != null &&
                levelDef.carDriveBackSoundPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.carDriveBackSoundPath, Music.class))
                    mngr.unload(levelDef.carDriveBackSoundPath);
            }

            if (levelDef.carWaitSoundPath != null &&
                levelDef.carWaitSoundPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.carWaitSoundPath, Music.class))
                    mngr.unload(levelDef.carWaitSoundPath);
            }

            if (levelDef.beepSoundPath != null &&
                levelDef.beepSoundPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.beepSoundPath, Music.class))
                    mngr.unload(levelDef.beepSoundPath);
            }

            if (levelDef.policeSoundPath != null)
                for (int i = 0; i < levelDef.policeSoundPath.size(); i++) {
                    if (levelDef.policeSoundPath.get(i) != null &&
                        levelDef.policeSoundPath.get(i).length() > 0)
                    {
                        if (mngr.isLoaded(levelDef.policeSoundPath.get(i), Music.class))
                            mngr.unload(levelDef.policeSoundPath.get(i));
                    }
                }

            if (levelDef.jamBeepSoundPath != null)
                for (int i = 0; i < levelDef.jamBeepSoundPath.size(); i++) {
                    if (levelDef.jamBeepSoundPath.get(i) != null &&
                        levelDef.jamBeepSoundPath.get(i).length() > 0)
                    {
                        if (mngr.isLoaded(levelDef.jamBeepSoundPath.get(i), Music.class))
                            mngr.unload(levelDef.jamBeepSoundPath.get(i));
                    }
                }
            
            if (levelDef.levelMusicPath != null &&
                levelDef.levelMusicPath.length() > 0)
            {
            	if (mngr.isLoaded(levelDef.levelMusicPath, Music.class))
            		mngr.unload(levelDef.levelMusicPath);
            }
            
            if (levelDef.levelAtmoPath != null &&
                levelDef.levelAtmoPath.length() > 0)
            {
            	if (mngr.isLoaded(levelDef.levelAtmoPath, Music.class))
            		mngr.unload(levelDef.levelAtmoPath);
            }

            if (levelDef.levelTramAtmoPath != null &&
                levelDef.levelTramAtmoPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.levelTramAtmoPath, Music.class))
                    mngr.unload(levelDef.levelTramAtmoPath);
            }
            
            if (levelDef.levelPortAtmoPath != null &&
                levelDef.levelPortAtmoPath.length() > 0)
            {
                if (mngr.isLoaded(levelDef.levelPortAtmoPath, Music.class))
                    mngr.unload(levelDef.levelPortAtmoPath);
            }

            // UNLOAD PAUSE LEVEL DEF
            // active slot
            {
                // The pause-slot atlases are released without checking the slot count; the
                // isLoaded guard covers the case where loading skipped them because no slot was
                // full.
                final String activeSlotAtlasPath = getActiveSlotAtlasPath();
                if (activeSlotAtlasPath != null && activeSlotAtlasPath.length() > 0 &&
                    mngr.isLoaded(activeSlotAtlasPath, TextureAtlas.class))
                {
                    mngr.unload(activeSlotAtlasPath);
                }
            }

            // slot elements
            {
                // The path is recomputed from GameUtils.SCREEN_SIZE, so the screen size must be
                // unchanged since loading for the same atlas to be found.
                final String slotElemAtlasPath = getSlotElemAtlasPath();
                if (slotElemAtlasPath != null && slotElemAtlasPath.length() > 0 &&
                    mngr.isLoaded(slotElemAtlasPath, TextureAtlas.class))
                {
                    mngr.unload(slotElemAtlasPath);
                }
            }

            // slot items
            {
                // The item list is fetched from the database again rather than remembered, so only
                // the items it still lists are unloaded; a texture whose item has left the list
                // stays loaded.
                final ArrayList<String> itemsTexPathes = dbAdap.getSlotsItemsTexturePathes();
                if (itemsTexPathes != null && itemsTexPathes.size() > 0) {
                    for (int i = 0; i < itemsTexPathes.size(); i++) {
                        final String path = getSlotItemTexPath(itemsTexPathes.get(i));
                        if (path != null && path.length() > 0 && mngr.isLoaded(path, Texture.class)) {
                            mngr.unload(path);
                        }
                    }
                }
            }

            // SUCCESS LEVEL DEF
            {
                // Lottery atlas release follows the same recompute-then-check pattern as the
                // pause-slot atlases.
                final String lotteryElemAtlasPath = getLotteryElemAtlasPath();
                if (lotteryElemAtlasPath != null &&
                    lotteryElemAtlasPath.length() > 0 &&
                    mngr.isLoaded(lotteryElemAtlasPath, TextureAtlas.class))
                {
                    mngr.unload(lotteryElemAtlasPath);
                }
            }
        }
    }
    
    /**
     * Reads the level description from internal storage and fills the path fields of levelDef. Any
     * parser reporting true maps to LVL_LOAD_FAILED. Only SerializationException is caught here; other
     * exceptions reach the caller. levelDef.selectedPlayerCarFilePath must be set before this
     * call, because both the car and the sound parsers read it.
     */
    public static levelStatus parseLevelTexturesPath(final String levelDefDesc,
            final LevelDef levelDef) 
    {
        final XmlReader xmlLevelReader = new XmlReader();
        try {
        	// The description is read from internal (packaged) storage; a malformed file makes
        	// XmlReader throw SerializationException, caught below.
        	final Element xmlLevelRoot = xmlLevelReader.parse(Gdx.files.internal(levelDefDesc));
        	
            // A failing parser leaves levelDef partly filled: fields written by the parsers that
            // ran before it keep their new values, and later fields keep whatever they held before
            // this call.
            if (parseLevelTextures(xmlLevelRoot, levelDef))
                return levelStatus.LVL_LOAD_FAILED;
        } catch (SerializationException e) {
            return levelStatus.LVL_LOAD_FAILED;
        }

        return levelStatus.LVL_LOADED;
    }
    
    /**
     * The operands are evaluated left to right with short-circuit OR, so the order matters: cars
     * is parsed before sounds, and the first parser returning true stops the chain. Parking and
     * mark are required; most other single-path elements are optional but must not be empty when
     * present.
     */
    private static boolean parseLevelTextures(final Element root, final LevelDef levelDef) {
        if (parseParkingTexture(root, levelDef)    ||
            parseParkingMarkTexture(root, levelDef)||
            parseWaterTexture(root, levelDef)      ||
            parseHatchesTexture(root, levelDef)    ||
            parseConesTexture(root, levelDef)      ||
            parseTreesTexture(root, levelDef)      ||
            parseLanternsTexture(root, levelDef)   ||
            parseBuildingsTexture(root, levelDef)  ||
            parsePoolTexture(root, levelDef)       ||
            parseGaragesTexture(root, levelDef)    ||
            parseBarriersTexture(root, levelDef)   ||
            parseCarsTexture(root, levelDef)       ||
            parseBoxesTexture(root, levelDef)      ||
            parseLightTexture(root, levelDef)      ||
            parseShadowTexture(root, levelDef)     ||
            parseSoundPath(root, levelDef))        return true;
        
        return false;
    }
    
    /**
     * Unlike the optional elements below, a missing parking element is a failure: both a missing
     * element and an empty texturePath reach the final return true.
     */
    private static boolean parseParkingTexture(final Element root, final LevelDef levelDef) {
        final Element parkingRoot = root.getChildByName("parking");
        if (parkingRoot != null) {
            // get with a "" default means an absent value turns into an empty string instead of
            // null, so the length test is enough.
            levelDef.parkingTexturePath =  parkingRoot.get("texturePath", "");
            if (levelDef.parkingTexturePath.length() > 0)
                return false;
        }

        return true;
    }
    
    /**
     * Required like parking, but the value comes from markTexturePath instead of texturePath.
     */
    private static boolean parseParkingMarkTexture(final Element root, final LevelDef levelDef) {
        final Element parkingMarkRoot = root.getChildByName("mark");
        if (parkingMarkRoot != null) {
        	levelDef.markTexturePath = parkingMarkRoot.get("markTexturePath", "");
            if (levelDef.markTexturePath.length() > 0)
                return false;
        }

        return true;
    }
    
    /**
     * The list is replaced before anything else, so a level without water still ends up with an
     * empty, non-null list.
     */
    private static boolean parseWaterTexture(final Element root, final LevelDef levelDef) {
        levelDef.waterTexturePath = new ArrayList<String>();
        final Element waterRoot = root.getChildByName("water");
        if (waterRoot != null) {
            final Array<Element> texPathes = waterRoot.getChildrenByName("texturePath");
            // Paths here come from the text of each texturePath child rather than from a named
            // value. No water element, or one with no texturePath children, is not an error.
            if (texPathes.size != 0) {
                for (int i = 0; i < texPathes.size; i++) {
                    final Element elem = texPathes.get(i);
                    final String texturePath = elem.getText();

                    // A single blank entry fails the whole level, even when earlier entries were
                    // fine.
                    if (texturePath == null || texturePath.length() == 0)
                        return true;

                    // Duplicates are dropped so the loader queues each file once; for example,
                    // three entries "a", "b", "a" leave ["a", "b"].
                    if (!levelDef.waterTexturePath.contains(texturePath))
                        levelDef.waterTexturePath.add(texturePath);
                }
    
                return false;
            }
        }
        
        return false;
    }

    /**
     * Optional: with no hatch element the field is not written and the method reports success; an
     * element with an empty texturePath is a failure.
     */
    private static boolean parseHatchesTexture(final Element root, final LevelDef levelDef) {
        final Element hatchRoot = root.getChildByName("hatch");
        if (hatchRoot != null) {
            levelDef.hatchTexturePath = hatchRoot.get("texturePath", "");
            if (levelDef.hatchTexturePath.length() == 0)
                return true;
        }

        return false;
    }
    
    /**
     * Same optional rule as hatch, applied to the cone element.
     */
    private static boolean parseConesTexture(final Element root, final LevelDef levelDef) {
        final Element coneRoot = root.getChildByName("cone");
        if (coneRoot != null) {
            levelDef.coneTexturePath = coneRoot.get("texturePath", "");
            if (levelDef.coneTexturePath.length() == 0)
                return true;
        }

        return false;
    }

    /**
     * Every tree element must carry a non-empty texturePath; none at all is fine and leaves an
     * empty list.
     */
    private static boolean parseTreesTexture(final Element root, final LevelDef levelDef) {
        levelDef.treesTexturePath = new ArrayList<String>();
        final Array<Element> treesRoot = root.getChildrenByName("tree");
        if (treesRoot.size != 0) {
            for (int i = 0; i < treesRoot.size; i++) {
                final Element elem = treesRoot.get(i);
                // Trees, buildings and garages read texturePath through get on each element,
                // whereas water reads element text.
                final String texturePath = elem.get("texturePath", "");

                if (texturePath.length() == 0)
                    return true;

                if (!levelDef.treesTexturePath.contains(texturePath))
                    levelDef.treesTexturePath.add(texturePath);
            }
    
            return false;
        }
        
        return false;
    }

    /**
     * Same optional rule as hatch, applied to the lantern element.
     */
    private static boolean parseLanternsTexture(final Element root, final LevelDef levelDef) {
        final Element lanternRoot = root.getChildByName("lantern");
        if (lanternRoot != null) {
            levelDef.lanternTexturePath = lanternRoot.get("texturePath", "");
            if (levelDef.lanternTexturePath.length() == 0)
                return true;
        }

        return false;
    }
    
    /**
     * Same rules as trees: a fresh list, a failure on any empty path, and duplicates removed.
     */
    private static boolean parseBuildingsTexture(final Element root, final LevelDef levelDef) {
        levelDef.buildingsTexturePath = new ArrayList<String>();
        final Array<Element> buildingsRoot = root.getChildrenByName("building");
        if (buildingsRoot.size != 0) {
            for (int i = 0; i < buildingsRoot.size; i++) {
                final Element elem = buildingsRoot.get(i);
                final String texturePath = elem.get("texturePath", "");

                if (texturePath.length() == 0)
                    return true;

                if (!levelDef.buildingsTexturePath.contains(texturePath))
                    levelDef.buildingsTexturePath.add(texturePath);
            }

            return false;
        }
        
        return false;
    }
    
    /**
     * Both pool paths are required once a pool element exists; if texturePath is empty the border
     * field is not written before the method fails.
     */
    private static boolean parsePoolTexture(final Element root, final LevelDef levelDef) {
        final Element poolRoot = root.getChildByName("pool");
        if (poolRoot != null) {
            levelDef.poolTexturePath = poolRoot.get("texturePath", "");
            if (levelDef.poolTexturePath.length() == 0)
                return true;

            levelDef.poolTextureBorderPath = poolRoot.get("textureBorderPath", "");
            if (levelDef.poolTextureBorderPath.length() == 0)
                return true;
        }

        return false;
    }
    
    /**
     * Garage paths follow the tree rules but are later loaded as plain Texture files, not atlases.
     */
    private static boolean parseGaragesTexture(final Element root, final LevelDef levelDef) {
        levelDef.garagesTexturePath = new ArrayList<String>();
        final Array<Element> garagesRoot = root.getChildrenByName("garage");
        if (garagesRoot.size != 0) {
            for (int i = 0; i < garagesRoot.size; i++) {
                final Element elem = garagesRoot.get(i);
                final String texturePath = elem.get("texturePath", "");

                if (texturePath.length() == 0)
                    return true;

                if (!levelDef.garagesTexturePath.contains(texturePath))
                    levelDef.garagesTexturePath.add(texturePath);
            }

            return false;
        }

        return false;
    }
    
    /**
     * Same optional rule as hatch, applied to the barrier element.
     */
    private static boolean parseBarriersTexture(final Element root, final LevelDef levelDef) {
        final Element barrierRoot = root.getChildByName("barrier");
        if (barrierRoot != null) {
            levelDef.barrierTexturePath = barrierRoot.get("texturePath", "");
            if (levelDef.barrierTexturePath.length() == 0)
                return true;
        }

        return false;
    }
    
    /**
     * Builds two parallel-purpose lists: carsFiles holds the car description files and
     * carsTexturePath the textures those files name, each without duplicates. The player car
     * always comes first in both lists when parsing succeeds.
     */
    private static boolean parseCarsTexture(final Element root, final LevelDef levelDef) {
        levelDef.carsFiles = new ArrayList<String>();
        levelDef.carsTexturePath = new ArrayList<String>();
        
        // A playerCar element is required even when a selected car path is already set, because
        // its presence is checked first.
        final Element playerCarRoot = root.getChildByName("playerCar");
        if (playerCarRoot == null)
            return true;

        // A non-empty selectedPlayerCarFilePath overrides the level's own filePath, so the chosen
        // car replaces the level default; the level value is only consulted when nothing is
        // selected.
        String carFilePath = "";
        if (levelDef.selectedPlayerCarFilePath != null &&
            levelDef.selectedPlayerCarFilePath.length() > 0)
        {
            carFilePath = levelDef.selectedPlayerCarFilePath;
        } else {
            carFilePath = playerCarRoot.get("filePath", "");
            if (carFilePath.length() == 0)
                return true;
        }
        
        // Added without a contains check because the list was just replaced and is still empty.
        levelDef.carsFiles.add(carFilePath);

        final XmlReader xmlCarReader = new XmlReader();
        
        try {
            // Each car file is a separate XML document opened from internal storage; only its
            // texturePath is read here. A missing or malformed file, or one without texturePath,
            // fails the whole level.
            final String texturePath = xmlCarReader.parse(Gdx.files.internal(carFilePath)).get("texturePath", "");
            if ( texturePath.length() == 0)
                return true;
            
            levelDef.carsTexturePath.add(texturePath);
        } catch (SerializationException e) {
            return true;
        }

        // Parked cars, moving cars and trams below all follow the same steps: require filePath,
        // record it once, parse that file, require its texturePath and record that once.
        final Array<Element> carsRoot = root.getChildrenByName("car");
        if (carsRoot.size != 0) {
            for (int i = 0; i < carsRoot.size; i++) {
                final Element elem = carsRoot.get(i);
                carFilePath = elem.get("filePath", "");

                if (carFilePath.length() == 0)
                    return true;
                
                // The file is still parsed on every repeat, so five cars sharing one file cause
                // five reads; only the list entries are deduplicated.
                if (!levelDef.carsFiles.contains(carFilePath))
                    levelDef.carsFiles.add(carFilePath);

                XmlReader carReader = new XmlReader();
                
                try {
                    String texturePath = carReader.parse(Gdx.files.internal(carFilePath)).get("texturePath", "");
                    if (texturePath.length() == 0)
                        return true;
                    
                    if (!levelDef.carsTexturePath.contains(texturePath))
                        levelDef.carsTexturePath.add(texturePath);
                } catch (SerializationException e) {
                    return true;
                }
            }
        }
        
        // Moving cars share both lists with parked cars, so a texture used by both is queued once.
        final Array<Element> mcarsRoot = root.getChildrenByName("movingCar");
        if (mcarsRoot.size != 0) {
            // hasMovingCars is only ever set to true in this method, so when neither movingCar nor
            // movingTram elements exist it keeps the value it had before parsing.
            levelDef.hasMovingCars = true;
            
            for (int i = 0; i < mcarsRoot.size; i++) {
                final Element elem = mcarsRoot.get(i);
                carFilePath = elem.get("filePath", "");

                if (carFilePath.length() == 0)
                    return true;
                
                if (!levelDef.carsFiles.contains(carFilePath))
                    levelDef.carsFiles.add(carFilePath);

                XmlReader carReader = new XmlReader();
                
                try {
                    String texturePath = carReader.parse(Gdx.files.internal(carFilePath)).get("texturePath", "");
                    if (texturePath.length() == 0)
                        return true;
                    
                    if (!levelDef.carsTexturePath.contains(texturePath))
                        levelDef.carsTexturePath.add(texturePath);
                } catch(SerializationException e) {
                    return true;
                }
            }
        }
        
        // Trams are treated exactly like moving cars and also set hasMovingCars.
        final Array<Element> tcarsRoot = root.getChildrenByName("movingTram");
        if (tcarsRoot.size != 0) {
            levelDef.hasMovingCars = true;
            
            for (int i = 0; i < tcarsRoot.size; i++) {
                final Element elem = tcarsRoot.get(i);
                carFilePath = elem.get("filePath", "");
                
                if (carFilePath.length() == 0)
                    return true;

                if (!levelDef.carsFiles.contains(carFilePath))
                    levelDef.carsFiles.add(carFilePath);

                XmlReader carReader = new XmlReader();
                
                try {
                    String texturePath = carReader.parse(Gdx.files.internal(carFilePath)).get("texturePath", "");
                    if (texturePath.length() == 0)
                        return true;
                    
                    if (!levelDef.carsTexturePath.contains(texturePath))
                        levelDef.carsTexturePath.add(texturePath);
                } catch (SerializationException e) {
                    return true;
                }
            }
        }

        // Reached only when the player car and every listed car file resolved to a non-empty
        // texture path.
        return false;
    }
    
    /**
     * Same optional rule as hatch, applied to the box element.
     */
    private static boolean parseBoxesTexture(final Element root, final LevelDef levelDef) {
        final Element boxRoot = root.getChildByName("box");
        if (boxRoot != null) {
            levelDef.boxTexturePath =  boxRoot.get("texturePath", "");
            if (levelDef.boxTexturePath.length() == 0)
                return true;
        }

        return false;
    }
    /**
     * Same optional rule, applied to the light element; its path is later loaded as a plain
     * Texture.
     */
    private static boolean parseLightTexture(final Element root, final LevelDef levelDef) {
        final Element lightRoot = root.getChildByName("light");
        if (lightRoot != null) {
            levelDef.lightTexturePath =  lightRoot.get("texturePath", "");
            if (levelDef.lightTexturePath.length() == 0)
                return true;
        }

        return false;
    }
    
    /**
     * Same optional rule, applied to the shadow element, loaded as an atlas.
     */
    private static boolean parseShadowTexture(final Element root, final LevelDef levelDef) {
        final Element shadowRoot = root.getChildByName("shadow");
        if (shadowRoot != null) {
            levelDef.shadowTexturePath =  shadowRoot.get("texturePath", "");
            if (levelDef.shadowTexturePath.length() == 0)
                return true;
        }

        return false;
    }
    
    /**
     * Runs last in the chain and reads the player car file a second time, this time for its sound
     * paths.
     */
    private static boolean parseSoundPath(final Element root, final LevelDef levelDef) {
        // These four level tracks are optional; absent values become "" and the loader skips them.
        levelDef.levelMusicPath = root.get("music", "");
        levelDef.levelAtmoPath = root.get("atmo", "");
        levelDef.levelTramAtmoPath = root.get("tramAtmo", "");
        levelDef.levelPortAtmoPath = root.get("portAtmo", "");
        
        // The jam-beep list is rebuilt on each call; blank entries are skipped rather than treated
        // as errors, unlike most texture lists.
        final Array<Element> levelJamBeepRoot = root.getChildrenByName("jamBeep");
        if (levelJamBeepRoot != null) {
            levelDef.jamBeepSoundPath = new ArrayList<String>();

            for (int i = 0; i < levelJamBeepRoot.size; i++) {
                final String beepPath = levelJamBeepRoot.get(i).getText();
                if (beepPath != null && beepPath.length() > 0) {
                    levelDef.jamBeepSoundPath.add(beepPath);
                }
            }
        }
        
        // The same player-car selection as in parseCarsTexture is repeated here, so both parsers
        // resolve to the same file for one LevelDef.
        final Element playerCarRoot = root.getChildByName("playerCar");
        if (playerCarRoot == null)
            return true;
            
        String carFilePath = "";
        if (levelDef.selectedPlayerCarFilePath != null &&
            levelDef.selectedPlayerCarFilePath.length() > 0)
        {
            carFilePath = levelDef.selectedPlayerCarFilePath;
        } else {
            carFilePath = playerCarRoot.get("filePath", "");
            if (carFilePath.length() == 0)
                return true;
        }
        
        // All seven sound values are assigned before any is checked, so on failure the fields that
        // were present still hold their new paths.
        final XmlReader xmlSoundReader = new XmlReader();
        
        try {            
            final Element xmlSoundRoot = xmlSoundReader.parse(Gdx.files.internal(carFilePath));
            
            levelDef.carStartSoundPath = xmlSoundRoot.get("start", "");
            levelDef.carGasSoundPath = xmlSoundRoot.get("gas", "");
            levelDef.carBrakeGasBackSoundPath = xmlSoundRoot.get("brakeGasBack", "");
            levelDef.carBrakeBackGasSoundPath = xmlSoundRoot.get("brakeBackGas", "");
            levelDef.carDriveBackSoundPath = xmlSoundRoot.get("driveBack", "");
            levelDef.carWaitSoundPath = xmlSoundRoot.get("wait", "");
            levelDef.beepSoundPath = xmlSoundRoot.get("beep", "");
            
            // Any one missing car sound fails the level; for example, a car file with everything
            // but beep returns true after six fields were already written.
            if (levelDef.carStartSoundPath.length() == 0 ||
                levelDef.carGasSoundPath.length() == 0 ||
                levelDef.carBrakeGasBackSoundPath.length() == 0 ||
                levelDef.carBrakeBackGasSoundPath.length() == 0 ||
                levelDef.carDriveBackSoundPath.length() == 0 ||
                levelDef.carWaitSoundPath.length() == 0 ||
                levelDef.beepSoundPath.length() == 0)
            {
                return true;
            }
        } catch (SerializationException e) {
            return true;
        }

        // Without parkPath elements the method succeeds early and policeSoundPath is not replaced,
        // so it keeps any list from before this call.
        final Array<Element> parkPathRoot = root.getChildrenByName("parkPath");
        if (parkPathRoot == null || parkPathRoot.size <= 0)
            return false;

        // One siren path is collected per parkPath element that has one; duplicates are kept,
        // unlike the texture lists.
        levelDef.policeSoundPath = new ArrayList<String>();

        for (int i = 0; i < parkPathRoot.size; i++) {
            final Element pathChildElem = parkPathRoot.get(i);
            final String sirenPath = pathChildElem.get("siren", "");
            if (sirenPath.length() > 0) {
                levelDef.policeSoundPath.add(sirenPath);
            }
        }

        return false;
    }

    /**
     * Callback pair for level loading results: load receives the filled LevelDef and error carries
     * no detail. Nothing in this file invokes either method.
     */
    public interface ILevelLoaderListener {
        void load(final LevelDef levelDef);
        void error();
    }
    
    /**
     * Always builds the path from the s1366x768 folder, so one atlas serves every screen size.
     */
    public static String getActiveSlotAtlasPath() {
        return StringUtils.prepare("data/menu/pauseSlot/%s/activeSlot.atlas", "s1366x768");
    }

    /**
     * Maps the current GameUtils.SCREEN_SIZE to one of three resolution folders and passes the
     * template and that folder name to StringUtils.prepare.
     */
    public static String getSlotElemAtlasPath() {
        String path = "";
        // Small screens share s854x480, mid-sized ones share s1024x600, and every other value
        // falls to s1366x768; for example s960x540 selects the s1024x600 folder.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                path = StringUtils.prepare("data/menu/pauseSlot/%s/pauseSlotElem.atlas", "s854x480");
            break;

            case s960x640:
            case s960x540:
            case s976x600:
            case s1024x600:
                path = StringUtils.prepare("data/menu/pauseSlot/%s/pauseSlotElem.atlas", "s1024x600");
            break;

            default:
                path = StringUtils.prepare("data/menu/pauseSlot/%s/pauseSlotElem.atlas", "s1366x768");
        }

        return path;
    }

    /**
     * Takes a template supplied by the database rather than a fixed one, so the template's content
     * decides where the folder name lands.
     */
    public static String getSlotItemTexPath(final String path) {
        String modPath = "";
        // The grouping matches getSlotElemAtlasPath, but the mid-sized group is given the folder
        // name s1024x768 here.
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                modPath = StringUtils.prepare(path, "s854x480");
            break;

            case s960x640:
            case s960x540:
            case s976x600:
            case s1024x600:
                modPath = StringUtils.prepare(path, "s1024x768");
            break;

            default:
                modPath = StringUtils.prepare(path, "s1366x768");
        }

        return modPath;
    }

    /**
     * Uses the same three screen groups and folder names as getSlotElemAtlasPath; any size not
     * listed, including future ones, gets the s1366x768 atlas.
     */
    public static String getLotteryElemAtlasPath() {
        String resultPath = "";

        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
                resultPath = StringUtils.prepare("data/menu/successLottery/%s/lottery.atlas", "s854x480");
            break;
            
            case s960x640:
            case s960x540:
            case s976x600:
            case s1024x600:
                resultPath = StringUtils.prepare("data/menu/successLottery/%s/lottery.atlas", "s1024x600");
            break;
            
            default:
                resultPath = StringUtils.prepare("data/menu/successLottery/%s/lottery.atlas", "s1366x768");
            break;
        }

        return resultPath;
    }
}
