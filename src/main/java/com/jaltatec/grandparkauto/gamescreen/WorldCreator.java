/*
 * Builds every object of a level from the definitions and textures in a LevelDef and stores the
 * results in the shared LevelObjects, passing the Box2D World to the constructors that take it.
 * createWorld runs one builder per object kind in a fixed order. Each builder returns without
 * assigning anything when something it needs is null, and list builders also return when their
 * definition list is empty, so the matching LevelObjects field keeps whatever value it had.
 * createBox later rebuilds one box in place by index, and dispose drops all three references.
 */
package com.jaltatec.grandparkauto.gamescreen;

import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.car.LoaderCar;
import com.jaltatec.grandparkauto.car.ParkedCar;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.objects.Barrier;
import com.jaltatec.grandparkauto.objects.Box;
import com.jaltatec.grandparkauto.objects.Building;
import com.jaltatec.grandparkauto.objects.Cone;
import com.jaltatec.grandparkauto.objects.Garage;
import com.jaltatec.grandparkauto.objects.Garden;
import com.jaltatec.grandparkauto.objects.Hatch;
import com.jaltatec.grandparkauto.objects.Lantern;
import com.jaltatec.grandparkauto.objects.Light;
import com.jaltatec.grandparkauto.objects.Parking;
import com.jaltatec.grandparkauto.objects.ParkingMark;
import com.jaltatec.grandparkauto.objects.Pool;
import com.jaltatec.grandparkauto.objects.Shadow;
import com.jaltatec.grandparkauto.objects.Tree;
import com.jaltatec.grandparkauto.objects.Water;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;

import java.util.ArrayList;

public class WorldCreator {

    /**
     * All three references come only from the constructor and are set to null by dispose, so
     * createWorld and createBox must not be called after dispose.
     */
    private World world;
    private LevelDef levelDef;
    /**
     * Output holder: each builder writes only its own field here, and other code reads the built
     * level from it.
     */
    private LevelObjects levelObj;

    public WorldCreator(World world, LevelDef levelDef, LevelObjects levelObj) {
        this.world = world;
        this.levelDef = levelDef;
        this.levelObj = levelObj;
    }

    /**
     * Create everything what need to create
     * @param gl Game Loader
     * @param mLevelSoundManager Object with data about sounds
     * @param healthMultiplier player car health multiplier
     * @param damageThreshold player car damage threshold
     */
    public void createWorld(GameLoader gl, IGameEventListener listener, LevelSoundManager mLevelSoundManager, int healthMultiplier, int damageThreshold) {

        // Builders run in this fixed order. createPlayerCar and createParkedCars both read
        // carsDef, with index 0 going to the player car and every later index to a parked car.
        createParking();
        createParkingMarks();
        createGarden();
        createWater();
        createHatches();
        createCones();
        createTrees();
        createLanterns();
        createBuildings();
        createPool();
        createGarages();
        createBarriers(mLevelSoundManager);
        // The GameLoader, listener, health multiplier and damage threshold are used only for the
        // player car.
        createPlayerCar(gl,listener, healthMultiplier, damageThreshold);
        createParkedCars();
        createBoxes();
        createLight();
        createShadow();
    }

    /**
     * Create of the parking for level
     */
    private void createParking() {
        if ((world != null) && (levelDef.parkingDef != null) && (levelDef.parking != null)) {
            // offsetCoef defaults to 1, and only the level named "lvl08a" passes 3 to the Parking
            // constructor.
            int offsetCoef = 1;
            if(levelDef.levelName.equals("lvl08a"))
                offsetCoef = 3;
            levelObj.parking = new Parking(world, levelDef.parkingName, levelDef.parkingDef, levelDef.parking,offsetCoef);
        }
    }

    /**
     * Create of the garden for level
     */
    private void createGarden() {
        if ((world != null) && (levelDef.gardenDef != null))
            levelObj.garden = new Garden(world, levelDef.gardenName, levelDef.gardenDef);
    }

    /**
     * Create parking marks for level
     */
    private void createParkingMarks() {
        // ParkingMark, Water, Tree, Lantern, Pool, Light and Shadow are built without the World,
        // so their builders do not check it.
        if ((levelDef.marksDef == null) || (levelDef.markFrames == null))
            return;

        int mrkCnt = levelDef.marksDef.size();
        if (mrkCnt == 0) {
            return;
        }

        // A new list replaces any earlier one. When the count is zero, the method returns before
        // this point and the field is not changed.
        levelObj.parkingMarks = new ArrayList<ParkingMark>();

        for (int i = 0; i < mrkCnt; i++) {
                // Every mark shares the same frames and the level's parking mode, and differs only
                // by its own definition.
                levelObj.parkingMarks.add(new ParkingMark(levelDef.marksDef.get(i), levelDef.markFrames, levelDef.parkingMode));
        }

    }

    /**
     * Create water for level
     */
    private void createWater() {
        if ((levelDef.waterDef != null) && (levelDef.waterFrames != null))
            levelObj.water = new Water(levelDef.waterDef, levelDef.waterFrames);
    }

    /**
     * Creates objects Hatch
     */
    private void createHatches() {
        if ((levelDef.hatchesDef == null) || (levelDef.hatchTexture == null))
            return;

        int htCnt = levelDef.hatchesDef.size();

        if(htCnt == 0)
            return;

        levelObj.hatches = new ArrayList<Hatch>();

        // All hatches share one name and one texture.
        for (int i = 0; i < htCnt; i++)
            levelObj.hatches.add(new Hatch(world, levelDef.hatchName, levelDef.hatchesDef.get(i), levelDef.hatchTexture));
    }


    /**
     * Create objects of cones
     */
    private void createCones() {
        // A cone needs both its own texture and its shadow texture, so either one being null skips
        // all cones.
        if ((levelDef.conesDef == null) || (levelDef.coneTexture == null) || (levelDef.coneShadowTexture == null))
            return;

        int cnCnt = levelDef.conesDef.size();

        if(cnCnt == 0)
            return;

        levelObj.cones = new ArrayList<Cone>();

        for (int i = 0; i < cnCnt; i++)
            levelObj.cones.add(new Cone(world, levelDef.coneName, levelDef.conesDef.get(i), levelDef.coneTexture, levelDef.coneShadowTexture));
    }


    private void createBoxes() {
        // Unlike the other builders, this one goes on when at least one of boxTexture and
        // boxShadowTexture is set. barrierBoxTexture is not checked here.
        if ((levelDef.boxesDef == null) || ((levelDef.boxTexture == null) && (levelDef.boxShadowTexture == null)))
            return;

        int bxCnt = levelDef.boxesDef.size();

        if(bxCnt == 0)
            return;

        levelObj.boxes = new ArrayList<Box>();

        for (int i = 0; i < bxCnt; i++){
            // The flag picks the body texture: a definition with isParkingBox true gets
            // boxTexture, and one with false gets barrierBoxTexture. Every box shares
            // boxShadowTexture.
            boolean isParkingBox = levelDef.boxesDef.get(i).isParkingBox;
            if(isParkingBox)
                levelObj.boxes.add(new Box(world, levelDef.boxName, levelDef.boxesDef.get(i), levelDef.boxTexture, levelDef.boxShadowTexture));
            else
                levelObj.boxes.add(new Box(world, levelDef.boxName, levelDef.boxesDef.get(i), levelDef.barrierBoxTexture, levelDef.boxShadowTexture));

        }


    }

    /**
     * Create destroyed box
     * @param ind - BoxDef index
     */

    public void createBox(int ind) {
        // Rebuilds the box at position ind from the same definition, using the same texture choice
        // as createBoxes, and replaces the list entry. levelObj.boxes must already exist and ind
        // must be within its size, or the list call throws.
        boolean isParkingBox = levelDef.boxesDef.get(ind).isParkingBox;
        if(isParkingBox)
            levelObj.boxes.set(ind, new Box(world, levelDef.boxName, levelDef.boxesDef.get(ind), levelDef.boxTexture,
                    levelDef.boxShadowTexture));
        else
            levelObj.boxes.set(ind, new Box(world, levelDef.boxName, levelDef.boxesDef.get(ind), levelDef.barrierBoxTexture,
                    levelDef.boxShadowTexture));
    }

    /**
     * Create objects Tree
     */
    private void createTrees() {
        // treesTexture is read in step with treesDef: texture i goes to tree i, so it needs at
        // least as many entries as treesDef.
        if ((levelDef.treesDef == null))
            return;

        if ((levelDef.treesTexture == null))
            return;

        int trCnt = levelDef.treesDef.size();

        if(trCnt == 0)
            return;

        levelObj.trees = new ArrayList<Tree>();

        for (int i = 0; i < trCnt; i++)
            levelObj.trees.add(new Tree(levelDef.treesDef.get(i), levelDef.treesTexture.get(i)));
    }


    /**
     * Create objects of Lantern
     */
    private void createLanterns() {
        if ((levelDef.lanternsDef == null) || (levelDef.lanternsTexture == null))
            return;

        int lnCnt = levelDef.lanternsDef.size();

        if(lnCnt == 0)
            return;

        levelObj.lanterns = new ArrayList<Lantern>();

        // Lantern textures are paired by index with lantern definitions, in the same way as trees.
        for (int i = 0; i < lnCnt; i++)
            levelObj.lanterns.add(new Lantern(levelDef.lanternsDef.get(i), levelDef.lanternsTexture.get(i)));
    }


    /**
     * Create objects of buildings
     */
    private void createBuildings() {

        if ((levelDef.buildingsDef == null))
            return;

        if ((levelDef.buildingsTexture == null))
            return;

        int bldCnt = levelDef.buildingsDef.size();

        if(bldCnt == 0)
            return;

        levelObj.buildings = new ArrayList<Building>();

        // Buildings also pair definition i with texture i, and are the only objects in this group
        // that get the World.
        for (int i = 0; i < bldCnt; i++)
            levelObj.buildings.add(new Building(world, levelDef.buildingName, levelDef.buildingsDef.get(i),
                    levelDef.buildingsTexture.get(i)));

    }

    /**
     * Create object of pool
     */
    private void createPool() {
        // The pool is a single object, so there is no count check, only a null check on all three
        // inputs.
        if ((levelDef.poolDef == null) || (levelDef.poolFrames == null) || (levelDef.poolBorderTexture == null))
            return;

        levelObj.pool = new Pool(levelDef.poolDef, levelDef.poolFrames, levelDef.poolBorderTexture);
    }

    /**
     * Create objects of garages
     */
    private void createGarages() {
        if ((levelDef.garagesDef == null) || (levelDef.garagesRegion == null))
            return;

        int grgCnt = levelDef.garagesDef.size();

        if(grgCnt == 0)
            return;

        levelObj.garages = new ArrayList<Garage>();

        for (int i = 0; i < grgCnt; i++)
            levelObj.garages.add(new Garage(world, levelDef.garageName, levelDef.garagesDef.get(i), levelDef.garagesRegion.get(i)));
    }

    /**
     * Create objects of barriers
     * @param mLevelSoundManager level sound manager
     */
    private void createBarriers(LevelSoundManager mLevelSoundManager) {
        // Each barrier gets the level sound manager along with its textures.
        if ((levelDef.barriersDef == null) || (levelDef.barrierTexture == null) || (levelDef.barrierShadowTexture == null))
            return;

        int brrCnt = levelDef.barriersDef.size();

        if(brrCnt == 0)
            return;

        levelObj.barriers = new ArrayList<Barrier>();

        for (int i = 0; i < brrCnt; i++)
            levelObj.barriers.add(new Barrier(world, levelDef.barrierName, levelDef.barriersDef.get(i), levelDef.barrierTexture, levelDef.barrierShadowTexture,
                    mLevelSoundManager));
    }

    /**
     * Create object of player car
     */
    private void createPlayerCar(GameLoader gl, IGameEventListener listener, int healthMultiplier, int damageThreshold) {
        // carsDef and both texture lists must have an element 0 here, because the player car is
        // always built from index 0.
        if ((world == null) || (levelDef.carsDef == null) || (levelDef.carsTexture == null) || (levelDef.carsShadowTexture == null))
            return;

        // isLoaderCar selects LoaderCar, which also gets a texture atlas from the GameLoader via
        // carsTexturePath.get(0). The plain PlayerCar gets null in that argument. Either kind is
        // stored in levelObj.car.
        if (!levelDef.isLoaderCar) {

            levelObj.car = new PlayerCar(world, levelDef.playerCarName, levelDef.carsDef.get(0), null, levelDef.carsTexture.get(0),
                    levelDef.carsShadowTexture.get(0), levelDef.carWheelTexture,levelDef.carDistChecker,listener);


        } else {
            levelObj.car = new LoaderCar(world, levelDef.playerCarName, levelDef.carsDef.get(0), gl.getTextureAtlas(levelDef.carsTexturePath.get(0)), levelDef.carsTexture.get(0),
                    levelDef.carsShadowTexture.get(0), levelDef.carWheelTexture,levelDef.carDistChecker,listener);
        }
        // Applied after both branches, so both car kinds get the multiplier and threshold.
        levelObj.car.setHealthMultiplier(healthMultiplier, damageThreshold);
    }

    /**
     * Create object of parked cars
     */
    private void createParkedCars() {
        if ((world == null) || (levelDef.carsDef == null) || (levelDef.carsTexture == null) || (levelDef.carsShadowTexture == null))
            return;

        // Example: a carsDef of 4 entries gives the player car from index 0 and 3 parked cars from
        // indices 1 to 3. With one entry, parkedCars is never assigned.
        int crsCnt = levelDef.carsDef.size();

        // index 0 is the player car
        if(crsCnt > 1) {
            levelObj.parkedCars = new ArrayList<ParkedCar>();

            // A definition whose car_img contains "police" gets parkedPoliceCarName, and every
            // other one gets carName.
            for (int i = 1; i < crsCnt; i++)
                levelObj.parkedCars.add(new ParkedCar(world, levelDef.carsDef.get(i).car_img.contains("police") ? levelDef.parkedPoliceCarName :
                        levelDef.carName, levelDef.carsDef.get(i), null, levelDef.carsTexture.get(i), levelDef.carsShadowTexture.get(i), levelDef.carDistChecker));

        }

    }


    /**
     * Light and shadow are single overlay objects and are built last.
     */
    private void createLight() {
        if ((levelDef.lightDef == null) || (levelDef.lightTexture == null))
            return;

        levelObj.light = new Light(levelDef.lightDef, levelDef.lightTexture);
    }

    private void createShadow() {
        if ((levelDef.shadowDef == null) || (levelDef.shadowTexture == null))
            return;

        levelObj.shadow = new Shadow(levelDef.shadowDef, levelDef.shadowTexture);
    }


    /**
     * Only clears this creator's references. It does not touch the World or the objects already
     * placed in LevelObjects.
     */
    public void dispose() {
        this.world = null;
        this.levelDef = null;
        this.levelObj = null;
    }
}
