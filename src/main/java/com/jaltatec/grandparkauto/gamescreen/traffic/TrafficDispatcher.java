/*
 * Spawns, schedules and removes a level's AI vehicles: traffic cars on routes, trams on tram
 * routes, and cars on parking routes, whose start can be held back until the route is switched to
 * GO. Vehicle definitions are built from per-model XML files plus the route's start data. They are
 * then turned into Box2D-backed vehicle objects and appended to the shared LevelObjects lists,
 * where the last element is always the one just created. Each route has a RouteDispatcher,
 * TramRouteDispatcher or ParkRouteDispatcher that keeps its timing; checkNeedCreateNewCar advances
 * them once per second and asks each whether a vehicle is due. The removal methods tear down a
 * vehicle's physics bodies and drop it from its list, and dispose releases all references at the
 * end.
 */
package com.jaltatec.grandparkauto.gamescreen.traffic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.XmlReader;
import com.jaltatec.grandparkauto.car.CarDef;
import com.jaltatec.grandparkauto.car.ComplexMovingCar;
import com.jaltatec.grandparkauto.car.ComplexMovingTram;
import com.jaltatec.grandparkauto.car.MovingCar;
import com.jaltatec.grandparkauto.car.PoliceCar;
import com.jaltatec.grandparkauto.car.Tram;
import com.jaltatec.grandparkauto.gamescreen.IGameEventListener;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.gamescreen.LevelObjects;
import com.jaltatec.grandparkauto.gamescreen.MovingCarController;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.route.Route;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;
import com.jaltatec.grandparkauto.utils.GameUtils;

import com.badlogic.gdx.utils.SerializationException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds one dispatcher list per kind of route; a list stays null when the level defines no route
 * of that kind, and the later methods use that null as their guard.
 */
public class TrafficDispatcher {

	/**
	 * Length of one scheduling tick in milliseconds; dispatchers are credited exactly this amount
	 * per tick, not the real time that has elapsed.
	 */
	private final static int PERIOD_TIME = 1000;//each second
	/**
	 * Car colors are numbered from 1 to 6 and appear as the last character of a texture region
	 * name; taxi and police models only ever use color 1.
	 */
	private final static int MIN_COLOR_NUM = 1;
	private final static int MAX_COLOR_NUM = 6;
	/**
	 * Tram colors are drawn from 1 to 2.
	 */
	private final static int MAX_TRAM_COLOR_NUM = 2;
	/**
	 * Set once an ordinary car spawns during a tick, so that at most one such car appears per tick
	 * across all routes.
	 */
	private boolean movingCarCreatedThisFrame = false;
	
	private World world;
	private LevelDef levelDef;
	private LevelObjects levelObj;
	private GameLoader loader;
	private LevelSoundManager levelSoundManager;
	private IGameEventListener listener;
	private String movingPoliceCarName;
	private String movingCarName;
	private String movingTramName;
	
	private ArrayList<String> carsFiles;
	private ArrayList<String> carsTexturePath;
	private TextureAtlas.AtlasRegion distCheckerTex;
	/**
	 * Color number of the player's car, taken from the last character of its image name, or 1 for
	 * taxi and police images; it keeps traffic model 0 from spawning in the player's color.
	 */
	private int playerCarColorNum;
	private Random ran;
	private ArrayList<RouteDispatcher> routeDispatchers;
	private ArrayList<TramRouteDispatcher> tramRouteDispatchers;
	private ArrayList<ParkRouteDispatcher> parkRouteDispatchers;
	/**
	 * Siren path from the siren attribute of the most recently parsed car XML; addParkingCar
	 * relies on it having been set by the createMovingCarDef call it has just made.
	 */
	private String policeSirenPath;
	/**
	 * Time in milliseconds of the last tick of checkNeedCreateNewCar.
	 */
	private long secTime;
	
	/**
	 * Builds the dispatchers for every route kind in the level and places the initial vehicles;
	 * wasRestarted decides whether traffic routes start with a car, and densityMultiplier is
	 * handed to each RouteDispatcher.
	 */
	public TrafficDispatcher(World world, LevelDef levelDef, LevelObjects levelObj,
							 String movingCarName, String movingTramName, String movingPoliceCarName,
							 ArrayList<String> carsFiles, ArrayList<String> carsTexturePath, 
							 CarDef playerCarDef, TextureAtlas.AtlasRegion distCheckerTex, 
							 GameLoader loader, LevelSoundManager levelSoundManager, 
							 IGameEventListener listener, boolean wasRestarted, int densityMultiplier){
		this.world = world;
		this.levelDef = levelDef;
		this.levelObj = levelObj;
		this.loader = loader;
		this.levelSoundManager = levelSoundManager;
		this.listener = listener;
		this.movingPoliceCarName = movingPoliceCarName;
		this.movingCarName = movingCarName;
		this.movingTramName = movingTramName;
		this.carsFiles = carsFiles;
		this.carsTexturePath = carsTexturePath;
		this.distCheckerTex = distCheckerTex;
		
		// Example: an image name ending in 3 gives color 3, while any name containing taxi or
		// police counts as color 1.
		String playerCarColor = playerCarDef.car_img;
		if(playerCarColor.contains("taxi") || playerCarColor.contains("police"))  {
			playerCarColorNum = MIN_COLOR_NUM;
		} else {
			String colorNum = playerCarColor.substring(playerCarColor.length() - 1, playerCarColor.length());
			playerCarColorNum = Integer.parseInt(colorNum);
		}
		ran = new Random();
		if(levelDef.routes != null && levelDef.routes.size() > 0){
			// Each levelObj list is created before the first add on its route kind, because the
			// add methods append to it.
			levelObj.movingCars = new ArrayList<ComplexMovingCar>();
			routeDispatchers = new ArrayList<RouteDispatcher>();
			for(int i = 0; i < levelDef.routes.size(); i++){
				routeDispatchers.add(new RouteDispatcher(levelDef.routes.get(i).getType(), densityMultiplier));
				//first in row
				if(wasRestarted){
					// After a restart, each route gets one car at a random spot in the first 40%
					// of its path; it is not given gas, and the result is ignored if the start
					// area is taken.
					addMovingCar(i, true);
				}
				// Schedules the route's first regular spawn whether or not a car was placed.
				routeDispatchers.get(i).getNextCarStartTime();
			}
		}
		if(levelDef.tramRoutes != null && levelDef.tramRoutes.size() > 0){
			levelObj.movingTrams = new ArrayList<ComplexMovingTram>();
			tramRouteDispatchers = new ArrayList<TramRouteDispatcher>();
			for(int i = 0; i < levelDef.tramRoutes.size(); i++){
				tramRouteDispatchers.add(new TramRouteDispatcher());
				//first in row
				if(addMovingTram(i, true)){
					MovingCarController.movingCarGas(
							levelObj.movingTrams.get(levelObj.movingTrams.size() - 1).getTram(),
							levelObj.movingTrams.get(levelObj.movingTrams.size() - 1).getCarDef(), 
							levelDef.tramRoutes.get(i).getStartDir());
					tramRouteDispatchers.get(i).getNextTramStartTime();
				} else {
					// On failure, increaseNextTramStartTime is used in place of
					// getNextTramStartTime, the same pattern the periodic tick follows.
					tramRouteDispatchers.get(i).increaseNextTramStartTime();
				}
			}
		}
		if(levelDef.parkRoutes != null && levelDef.parkRoutes.size() > 0){
			levelObj.parkingCars = new ArrayList<ComplexMovingCar>();
			parkRouteDispatchers = new ArrayList<ParkRouteDispatcher>();			
			for(int i = 0; i < levelDef.parkRoutes.size(); i++){
				parkRouteDispatchers.add(new ParkRouteDispatcher());
				//first in row
				if(levelDef.parkRoutes.get(i).getInitState().equals(GameUtils.markerStartState.WAIT)){
					if(!addParkingCar(i)){
						//car places are not free
						parkRouteDispatchers.get(i).setNextCarStartTime(0);
					}
				}
			}
			
		}
		// Set last, so the first tick fires no earlier than one period after construction.
		secTime = System.currentTimeMillis();
	}
	
	/**
	 * For each parking route whose initial state is GO, starts the sirens of police cars already
	 * on that route and sets the dispatcher's next start to the route's configured start time.
	 * Does nothing on a level without parking routes.
	 */
	public void startParkRouteDispatchers(){
		if(levelDef.parkRoutes != null && levelDef.parkRoutes.size() > 0 && 
			parkRouteDispatchers != null && parkRouteDispatchers.size() > 0){
			for(int i = 0; i < levelDef.parkRoutes.size(); i++){
				if(levelDef.parkRoutes.get(i).getInitState().equals(GameUtils.markerStartState.GO)){
					for(int j = 0; j < levelObj.parkingCars.size(); j++) {
						if(levelObj.parkingCars.get(j).getPathNum() == i) {
							if(levelObj.parkingCars.get(j).getCar() instanceof PoliceCar) {
								levelSoundManager.playPoliceSiren(((PoliceCar)(levelObj.parkingCars.get(j).getCar())).getSirenSoundPath());
							}
						}
					}
					parkRouteDispatchers.get(i).setNextCarStartTime(levelDef.parkRoutes.get(i).getStartTime());
				}
			}
		}
	}
	
	/**
	 * Switches one parking route to GO and starts the sirens of police cars on it; out-of-range
	 * indexes and levels without parking routes are ignored. Unlike startParkRouteDispatchers, it
	 * leaves the dispatcher's timing as it is.
	 */
	public void parkTrafficDispatcherGo(int ind){
		if(parkRouteDispatchers != null && parkRouteDispatchers.size() > 0 && 
			ind >= 0 && ind < parkRouteDispatchers.size()){
			// The state is written into the shared level definition, so a later
			// startParkRouteDispatchers call also treats this route as GO.
			levelDef.parkRoutes.get(ind).setInitState(GameUtils.markerStartState.GO);
			for(int j = 0; j < levelObj.parkingCars.size(); j++) {
				if(levelObj.parkingCars.get(j).getPathNum() == ind) {
					if(levelObj.parkingCars.get(j).getCar() instanceof PoliceCar) {
						levelSoundManager.playPoliceSiren(((PoliceCar)(levelObj.parkingCars.get(j).getCar())).getSirenSoundPath());
					}
				}
			}
			}
	}
	
	/**
	 * Creates one traffic car on route pathNum and appends it to levelObj.movingCars. Returns
	 * false without adding a car when the definition cannot be built or the route's start area is
	 * occupied; callers take the last list element as the new car.
	 */
	private boolean addMovingCar(int pathNum, boolean isRandomStartPos){
		// Model and color are drawn first; the model index selects both the XML file and the
		// texture atlas, so carsFiles and carsTexturePath must be parallel lists.
		int carInd = getNewCarNum();
		int colorInd = getNewCarColorNum(carInd);
		CarDef carDef = createMovingCarDef(carsFiles.get(carInd), 
				loader.getTextureAtlas(carsTexturePath.get(carInd)), colorInd, 
				levelDef.routes.get(pathNum), isRandomStartPos);
		if(carDef != null){
			if(checkMovingCarPlaceIsFree(carDef, levelDef.routes.get(pathNum))){
				TextureAtlas.AtlasRegion carTexture = loader.getTextureAtlas(carsTexturePath.get(carInd)).findRegion(carDef.car_img);
				TextureAtlas.AtlasRegion carShadowTexture = loader.getTextureAtlas(carsTexturePath.get(carInd)).findRegion(carDef.car_shadow_img);
				TextureAtlas.AtlasRegion carWheelTexture = loader.getTextureAtlas(carsTexturePath.get(carInd)).findRegion(carDef.car_wheel_img);
				MovingCar movingCar;
				// The police variant is chosen from the resolved image name, not from the model
				// file name.
				if(carDef.car_img.contains("police")) {
					movingCar = new PoliceCar(world, movingPoliceCarName, carDef, 
							null, carTexture, 
							carShadowTexture, carWheelTexture, distCheckerTex, listener);
				} else{ 
					movingCar = new MovingCar(world, movingCarName, carDef, 
							null, carTexture, 
							carShadowTexture, carWheelTexture, distCheckerTex, listener);
				}
				levelObj.movingCars.add(new ComplexMovingCar(carDef, movingCar, pathNum));
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Creates a tram on tram route pathNum and appends it to levelObj.movingTrams. No free-place
	 * check is made, so it returns false only when the definition cannot be built.
	 */
	private boolean addMovingTram(int pathNum, boolean isRandomStartPos){
		// Trams always use the last entry of carsFiles.
		int tramInd = getNewTramNum();
		int colorInd = getNewTramColorNum(tramInd);
		CarDef carDef = createMovingTramDef(carsFiles.get(tramInd), 
				loader.getTextureAtlas(carsTexturePath.get(tramInd)), colorInd, 
				levelDef.tramRoutes.get(pathNum), isRandomStartPos);
		if(carDef != null){
			TextureAtlas.AtlasRegion carTexture = loader.getTextureAtlas(carsTexturePath.get(tramInd)).findRegion(carDef.car_img);
			TextureAtlas.AtlasRegion carShadowTexture = loader.getTextureAtlas(carsTexturePath.get(tramInd)).findRegion(carDef.car_shadow_img);
			TextureAtlas.AtlasRegion carWheelTexture = loader.getTextureAtlas(carsTexturePath.get(tramInd)).findRegion(carDef.car_wheel_img);
			Tram movingTram = new Tram(world, movingTramName, carDef,
					null, carTexture, 
					carShadowTexture, carWheelTexture, distCheckerTex, listener);
			// Direction depends on position in the list: only the last tram route moves up, and
			// all others move down.
			if(pathNum == levelDef.tramRoutes.size() - 1){
				movingTram.setIsTram(GameUtils.tramDir.TRAM_MOVES_UP);
			} else {
				movingTram.setIsTram(GameUtils.tramDir.TRAM_MOVES_DOWN);
			}
			levelObj.movingTrams.add(new ComplexMovingTram(carDef, movingTram ,pathNum));
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Creates the car for parking route pathNum from the model and color named by the route
	 * itself, after the same free-place check traffic cars get, and appends it to
	 * levelObj.parkingCars.
	 */
	private boolean addParkingCar(int pathNum){
		String carFile = levelDef.parkRoutes.get(pathNum).getCarFilePath();
		// A car file that is not in carsFiles falls back to index 1.
		int carInd = getNewParkingCarNum(carFile);
		String carImage = levelDef.parkRoutes.get(pathNum).getCarImage();
		// The color is the last character of the route image, so an image ending in 4 gives color
		// 4; any other character there makes parseInt throw NumberFormatException.
		int colorInd = Integer.parseInt(carImage.substring(carImage.length() - 1));
		CarDef carDef = createMovingCarDef(carsFiles.get(carInd), 
				loader.getTextureAtlas(carsTexturePath.get(carInd)), colorInd, 
				levelDef.parkRoutes.get(pathNum), false);
		if(carDef != null){
			if(checkMovingCarPlaceIsFree(carDef, levelDef.parkRoutes.get(pathNum))){
				TextureAtlas.AtlasRegion carTexture = loader.getTextureAtlas(carsTexturePath.get(carInd)).findRegion(carDef.car_img);
				TextureAtlas.AtlasRegion carShadowTexture = loader.getTextureAtlas(carsTexturePath.get(carInd)).findRegion(carDef.car_shadow_img);
				TextureAtlas.AtlasRegion carWheelTexture = loader.getTextureAtlas(carsTexturePath.get(carInd)).findRegion(carDef.car_wheel_img);
				MovingCar movingCar;
				if (carDef.car_img.contains("police")) {
					// Police parking cars get the atlas and the siren path stored by the
					// createMovingCarDef call above, and the siren starts at once, even on a WAIT
					// route.
					movingCar = new PoliceCar(world, movingPoliceCarName, carDef, 
							loader.getTextureAtlas(carsTexturePath.get(carInd)), carTexture, 
							carShadowTexture, carWheelTexture, distCheckerTex, listener);
					((PoliceCar)movingCar).setSirenSoundPath(policeSirenPath);
					levelSoundManager.playPoliceSiren(((PoliceCar)movingCar).getSirenSoundPath());
				} else {
					movingCar = new MovingCar(world, movingCarName, carDef, 
							null, carTexture, 
							carShadowTexture, carWheelTexture, distCheckerTex, listener);
					
				}
				levelObj.parkingCars.add(new ComplexMovingCar(carDef, movingCar ,pathNum));
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Removes traffic car num: both front joints are destroyed first, then all four wheel bodies
	 * and the chassis, and only then the list entry. Later entries shift down by one, so a caller
	 * walking the list must not advance its index after a removal. Box2D locks the world during a
	 * step, so this must run outside World.step; it uses the world passed in, not the stored
	 * field.
	 */
	public void carPassedPath(World world, int num){
		if(num >= 0 && num < levelObj.movingCars.size()){
			world.destroyJoint(levelObj.movingCars.get(num).getCar().getCarFrontLeftJoint());
			world.destroyJoint(levelObj.movingCars.get(num).getCar().getCarFrontRightJoint());
			world.destroyBody(levelObj.movingCars.get(num).getCar().getFrontLeftWheelBody());
			world.destroyBody(levelObj.movingCars.get(num).getCar().getFrontRightWheelBody());
			world.destroyBody(levelObj.movingCars.get(num).getCar().getRearLeftWheelBody());
			world.destroyBody(levelObj.movingCars.get(num).getCar().getRearRightWheelBody());
			world.destroyBody(levelObj.movingCars.get(num).getCar().getCarBody());
			
			levelObj.movingCars.remove(num);
		}
	}
	
	/**
	 * The same teardown for tram num in levelObj.movingTrams; an out-of-range index is ignored.
	 */
	public void tramPassedPath(World world, int num){
		if(num >= 0 && num < levelObj.movingTrams.size()){
			world.destroyJoint(levelObj.movingTrams.get(num).getTram().getCarFrontLeftJoint());
			world.destroyJoint(levelObj.movingTrams.get(num).getTram().getCarFrontRightJoint());
			world.destroyBody(levelObj.movingTrams.get(num).getTram().getFrontLeftWheelBody());
			world.destroyBody(levelObj.movingTrams.get(num).getTram().getFrontRightWheelBody());
			world.destroyBody(levelObj.movingTrams.get(num).getTram().getRearLeftWheelBody());
			world.destroyBody(levelObj.movingTrams.get(num).getTram().getRearRightWheelBody());
			world.destroyBody(levelObj.movingTrams.get(num).getTram().getCarBody());
			
			levelObj.movingTrams.remove(num);
		}
	}
	
	/**
	 * The same teardown for parking car num, followed by a reset of its route dispatcher's timing.
	 */
	public void carParked(World world, int num){
		if(num >= 0 && num < levelObj.parkingCars.size()){
			world.destroyJoint(levelObj.parkingCars.get(num).getCar().getCarFrontLeftJoint());
			world.destroyJoint(levelObj.parkingCars.get(num).getCar().getCarFrontRightJoint());
			world.destroyBody(levelObj.parkingCars.get(num).getCar().getFrontLeftWheelBody());
			world.destroyBody(levelObj.parkingCars.get(num).getCar().getFrontRightWheelBody());
			world.destroyBody(levelObj.parkingCars.get(num).getCar().getRearLeftWheelBody());
			world.destroyBody(levelObj.parkingCars.get(num).getCar().getRearRightWheelBody());
			world.destroyBody(levelObj.parkingCars.get(num).getCar().getCarBody());
			
			// Read before remove, because afterwards index num refers to the next car in the list.
			int pathNum = levelObj.parkingCars.get(num).getPathNum();
			levelObj.parkingCars.remove(num);
			
			// The removed car's own route index selects the dispatcher to reset.
			parkRouteDispatchers.get(pathNum).resetNextCarStartTime();
		}
	}
	/**
	 * Disposes the route and tram dispatchers, only clears the parking dispatcher list, and drops
	 * every reference. After this, checkNeedCreateNewCar does nothing because all dispatcher lists
	 * are null, while the removal methods and startParkRouteDispatchers would throw on the null
	 * levelObj or levelDef.
	 */
	public void dispose(){
		if(routeDispatchers != null){
			for(int i = 0; i < routeDispatchers.size(); i++){
				routeDispatchers.get(i).dispose();
			}
			routeDispatchers.clear();
			routeDispatchers = null;
		}
		
		if(parkRouteDispatchers != null){
			parkRouteDispatchers.clear();
			parkRouteDispatchers = null;
		}
		
		if(tramRouteDispatchers != null){
			for(int i = 0; i < tramRouteDispatchers.size(); i++){
				tramRouteDispatchers.get(i).dispose();
			}
			tramRouteDispatchers.clear();
			tramRouteDispatchers = null;
		}
	
		carsFiles = null;
		carsTexturePath = null;
		distCheckerTex = null;
		ran = null;
		world = null;
		levelObj = null;
		levelDef = null;
		loader = null;
		listener = null;
		levelSoundManager = null;
	}
	/**
	 * Drives spawning; it is meant to be called repeatedly and does work only once at least
	 * PERIOD_TIME has passed since the last tick. Each tick credits exactly 1000 ms to every
	 * dispatcher, so a call 1700 ms after the last tick credits 1000, and the extra 700 ms is not
	 * carried over.
	 */
	public void checkNeedCreateNewCar(){
		long nowTime = System.currentTimeMillis();
		if(nowTime - secTime >= PERIOD_TIME){
			secTime = nowTime;
			
			if(routeDispatchers != null){
				// Reset per tick. After the first successful car, later due routes in this tick
				// are skipped with no change to their schedule.
				movingCarCreatedThisFrame = false;
				for(int i = 0; i < routeDispatchers.size(); i++){
					routeDispatchers.get(i).addPassedTime(PERIOD_TIME);
					if(routeDispatchers.get(i).checkNeedCreateNewCar()){
						if(!movingCarCreatedThisFrame){
							if(addMovingCar(i, false)){
								// The new car is the last list element; it gets gas in its route's
								// start direction, and then the next spawn time is drawn.
								MovingCarController.movingCarGas(
										levelObj.movingCars.get(levelObj.movingCars.size() - 1).getCar(), 
										levelObj.movingCars.get(levelObj.movingCars.size() - 1).getCarDef(), 
										levelDef.routes.get(i).getStartDir());
								routeDispatchers.get(i).getNextCarStartTime();
								movingCarCreatedThisFrame = true;
							} else {
								// If the start area is occupied or the definition is missing,
								// increaseNextCarStartTime is called instead of drawing a fresh
								// schedule.
								routeDispatchers.get(i).increaseNextCarStartTime();
							}
						}
					}
				}
			}
			// Trams and parking cars have no one-per-tick limit, so every due route may spawn in
			// the same tick.
			if(tramRouteDispatchers != null){
				for(int i = 0; i < tramRouteDispatchers.size(); i++){
					tramRouteDispatchers.get(i).addPassedTime(PERIOD_TIME);
					if(tramRouteDispatchers.get(i).checkNeedCreateNewTram()){
						if(addMovingTram(i, false)){
							MovingCarController.movingCarGas(
									levelObj.movingTrams.get(levelObj.movingTrams.size() - 1).getTram(), 
									levelObj.movingTrams.get(levelObj.movingTrams.size() - 1).getCarDef(), 
									levelDef.tramRoutes.get(i).getStartDir());
							tramRouteDispatchers.get(i).getNextTramStartTime();
						} else {
							tramRouteDispatchers.get(i).increaseNextTramStartTime();
						}
					}
				}
			}
			if(parkRouteDispatchers != null){
				for(int i = 0; i < parkRouteDispatchers.size(); i++){
					parkRouteDispatchers.get(i).addPassedTime(PERIOD_TIME);
					if(parkRouteDispatchers.get(i).checkNeedCreateNewCar()){
						if(addParkingCar(i)){
							MovingCarController.movingCarGas(
									levelObj.parkingCars.get(levelObj.parkingCars.size() - 1).getCar(), 
									levelObj.parkingCars.get(levelObj.parkingCars.size() - 1).getCarDef(), 
									levelDef.parkRoutes.get(i).getStartDir());
							parkRouteDispatchers.get(i).getNextCarStartTime();
						} else {
							parkRouteDispatchers.get(i).increaseNextCarStartTime();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns false as soon as any vehicle is close to the bounding rectangle of the route's start
	 * sprite. It checks the player's car first, then traffic cars, trams and parking cars, and
	 * skips lists not yet created; closeness is decided by MovingCarController.carsAreClose.
	 */
	private boolean checkMovingCarPlaceIsFree(CarDef carDef, Route route){
		boolean res = true;
		Rectangle r = route.getStartSprite().getBoundingRectangle();
		if(MovingCarController.carsAreClose(r, levelObj.car)){
			res = false;
		}
		if(res){
			if(levelObj.movingCars != null && levelObj.movingCars.size() > 0){
				for(int i = 0; res && i < levelObj.movingCars.size(); i++){
					if(MovingCarController.carsAreClose(r, levelObj.movingCars.get(i).getCar())){
						res = false;
					}
				}
			}
			if(res){
				if(levelObj.movingTrams != null && levelObj.movingTrams.size() > 0){
					for(int i = 0; res && i < levelObj.movingTrams.size(); i++){
						if(MovingCarController.carsAreClose(r, levelObj.movingTrams.get(i).getTram())){
							res = false;
						}
					}
				}
				if(res){
					if(levelObj.parkingCars != null && levelObj.parkingCars.size() > 0){
						for(int i = 0; res && i < levelObj.parkingCars.size(); i++){
							if(MovingCarController.carsAreClose(r, levelObj.parkingCars.get(i).getCar())){
								res = false;
							}
						}
					}
				}
			}
		}
		return res;
	}
	
	private int getNewCarNum(){
		// The || is evaluated before the ?:. When tramRoutes is null or non-empty, the bound is
		// carsFiles.size() - 1, which leaves out the last entry that getNewTramNum uses; only an
		// empty list allows every index. Example: with 5 files and tram routes present, nextInt(4)
		// gives 0 to 3.
		int maxCnt = (levelDef.tramRoutes == null) || (levelDef.tramRoutes.size() > 0) ? 
				carsFiles.size() - 1 : carsFiles.size();
		return ran.nextInt(maxCnt);
	}
	
	private int getNewTramNum(){
		return carsFiles.size() - 1;
	}
	
	private int getNewParkingCarNum(String carFile){
		return carsFiles.contains(carFile) ? carsFiles.indexOf(carFile) : 1;
	}
	
	/**
	 * Draws a color from 1 to 6, and taxi and police files force color 1. For model 0 only, a draw
	 * equal to the player's color is bumped by one and wrapped: with player color 6, a draw of 6
	 * becomes 7 and wraps to 1.
	 */
	private int getNewCarColorNum(int carInd){
		int ind;
		ind = ran.nextInt(MAX_COLOR_NUM) + 1;
		
		if(carsFiles.get(carInd).contains("taxi")){
			ind = MIN_COLOR_NUM;
		} else if(carsFiles.get(carInd).contains("police")){
			ind = MIN_COLOR_NUM;
		} else {
			if(carInd == 0 && ind == playerCarColorNum){
				ind++;
				if(ind > MAX_COLOR_NUM){
					ind = MIN_COLOR_NUM;
				}
			}
		}
		return ind;
	}
	
	/**
	 * Ignores the tram index and returns 1 or 2.
	 */
	private int getNewTramColorNum(int tramInd){
		return ran.nextInt(MAX_TRAM_COLOR_NUM) + 1;
	}
	/**
	 * Builds a CarDef from the model XML at carDefDesc, the atlas and moveRoute. Returns null when
	 * parsing fails, a required string attribute equals its fallback, or any numeric attribute is
	 * missing or literally -1, since -1 doubles as the fallback. As a side effect, it overwrites
	 * policeSirenPath with the file's siren attribute.
	 */
	private CarDef createMovingCarDef(String carDefDesc, TextureAtlas atlas, int colorNum, 
									  Route moveRoute, boolean isRandomStartPos){
		CarDef carDef;
		float scaleCoef = GameUtils.HIGH_HIGH_RATIO;
		XmlReader xmlCarReader = new XmlReader();
		try {
			// Gdx.files.internal resolves the path among the packaged internal assets.
			XmlReader.Element xmlCarRoot = xmlCarReader.parse(Gdx.files.internal(carDefDesc));
			String fixturePath = xmlCarRoot.get("fixturePath", "");
			if(fixturePath == ""){
				return null;
			}
			String fixtureImage = xmlCarRoot.get("fixtureImage", "");
			if(fixtureImage == ""){
				return null;
			}
			String texturePath = xmlCarRoot.get("texturePath", "");
			if(texturePath == ""){
				return null;
			}
			String textureImage = xmlCarRoot.get("textureImage", "");
			if(textureImage == ""){
				return null;
			}
			String textureShadowImage = xmlCarRoot.get("textureShadowImage", "");
			if(textureShadowImage == ""){
				return null;
			}
			String textureWheelImage = xmlCarRoot.get("textureWheelImage", "");
			if(textureWheelImage == ""){
				return null;
			}			
			float roundOffset = xmlCarRoot.getFloat("roundOffset", -1.0f); 
			float sizeOffset = xmlCarRoot.getFloat("sizeOffset", -1);
			float wheelWidth = xmlCarRoot.getFloat("wheelWidth", -1);
			float wheelHeight = xmlCarRoot.getFloat("wheelHeight", -1);
			float wheelOffsetX = xmlCarRoot.getFloat("wheelOffsetX", -1);
			float wheelOffsetY = xmlCarRoot.getFloat("wheelOffsetY", -1);
			float shadowOffsetX = xmlCarRoot.getFloat("shadowOffsetX", -1);
			float shadowOffsetY = xmlCarRoot.getFloat("shadowOffsetY", -1);
			float velocity = xmlCarRoot.getFloat("velocity", -1);
			float horsePower = xmlCarRoot.getFloat("horsePower", -1);
			float horsePowerCoef = xmlCarRoot.getFloat("horsePowerCoef", -1);
			float motorTorque = xmlCarRoot.getFloat("motorTorque", -1);
			float steerSpeed = xmlCarRoot.getFloat("steerSpeed", -1);
			float density = xmlCarRoot.getFloat("density", -1);
			float linearDamping = xmlCarRoot.getFloat("linearDamping", -1);
			float linearBigDamping = xmlCarRoot.getFloat("linearBigDamping", -1);
			float angularDamping = xmlCarRoot.getFloat("angularDamping", -1);
			float dampingDelta = xmlCarRoot.getFloat("dampingDelta", -1);
			float friction = xmlCarRoot.getFloat("friction", -1);
			float restitution = xmlCarRoot.getFloat("restitution", -1);
			float damageCoef = xmlCarRoot.getFloat("damageCoef", -1);
			policeSirenPath = xmlCarRoot.get("siren", "");
			
			// A real value of -1 for any of these cannot be told apart from a missing one, so it
			// also rejects the model.
			if(roundOffset == -1.0f || sizeOffset == -1.0f || velocity == -1.0f || 
					wheelWidth == -1.0f || wheelHeight == -1.0f || 
					wheelOffsetX == -1.0f || wheelOffsetY == -1.0f || 
					shadowOffsetX == -1.0f || shadowOffsetY == -1.0f ||
					horsePower == -1.0f || horsePowerCoef == -1.0f || motorTorque == -1.0f || steerSpeed == -1.0f || density == -1.0f ||
					linearDamping == -1.0f || linearBigDamping == -1.0f || angularDamping == -1.0f || friction == -1.0f || 
					restitution == -1.0f || damageCoef == -1.0f || dampingDelta == -1.0f){
				return null;
			}
			
			carDef = new CarDef();
			carDef.car_fix = fixturePath;
			carDef.car_fix_img = fixtureImage;
			carDef.car_tex = texturePath;
			// For images without taxi or police, the last character is replaced by the color
			// number, so a name ending in 1 with colorNum 4 ends in 4; only a one-character suffix
			// is replaced.
			if(textureImage.contains("taxi") || textureImage.contains("police")){
				carDef.car_img = textureImage;
			} else {
				carDef.car_img = textureImage.substring(0, textureImage.length()-1) + colorNum;
			}
			carDef.car_wheel_img = textureWheelImage;
			carDef.car_shadow_img = textureShadowImage;
	
			TextureAtlas.AtlasRegion carTexture = atlas.findRegion(carDef.car_img);
			// Body size in meters comes from the region's original pixel size, scaled by
			// HIGH_HIGH_RATIO and divided by PIXELS_PER_METER, so a resized region changes the
			// physics body.
			carDef.car_width = carTexture.originalWidth * scaleCoef / GameUtils.PIXELS_PER_METER;
			carDef.car_height = carTexture.originalHeight * scaleCoef / GameUtils.PIXELS_PER_METER;
	
			carDef.car_round_offset = roundOffset;
			carDef.car_size_offset = sizeOffset;
			
			carDef.car_wheel_width = wheelWidth;
			carDef.car_wheel_height = wheelHeight;
			carDef.car_wheel_offsetX = wheelOffsetX;
			carDef.car_wheel_offsetY = wheelOffsetY;
	
			carDef.car_shadow_offsetX = shadowOffsetX;
			carDef.car_shadow_offsetY = shadowOffsetY;
	
			// degrees to radians
			carDef.car_angle = moveRoute.getStartAngle() * GameUtils.DEGTORAD;
			
			if(isRandomStartPos){
				// A random start puts the car at a fraction in [0, 0.4) of the way from the route
				// start to its end.
				carDef.car_pos = getVehiclePos(moveRoute.getStartPos(), moveRoute.getEndPos(), ran.nextFloat() * 0.4f);
			} else {
				carDef.car_pos = moveRoute.getStartPos();
			}
			
			// Wheel anchors are body-local. Left x is wheelWidth * offsetX and right x mirrors it
			// from car_width; front y is measured down from car_height and rear y up from 0.
			// Example: size 2 x 4, wheel 0.4 x 0.6 and offsets 1.5 and 1 give front-left (0.6,
			// 3.4), front-right (1.4, 3.4), rear-left (0.6, 0.6) and rear-right (1.4, 0.6).
			carDef.front_left_wheel_local_pos.x = carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.front_left_wheel_local_pos.y = carDef.car_height - carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.front_right_wheel_local_pos.x = carDef.car_width - carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.front_right_wheel_local_pos.y = carDef.car_height - carDef.car_wheel_height * carDef.car_wheel_offsetY;
	
			carDef.rear_left_wheel_local_pos.x = carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.rear_left_wheel_local_pos.y = carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.rear_right_wheel_local_pos.x = carDef.car_width - carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.rear_right_wheel_local_pos.y = carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.car_has_wheels = true;
			carDef.car_velocity = velocity;
			// Power is scaled by the route's power factor, so 0.8 times 100 gives 80; the tram
			// version keeps the raw value.
			carDef.car_horse_powers = moveRoute.getPowerPcnt() * horsePower;
			carDef.car_horse_powers_coef = horsePowerCoef;
			carDef.car_motor_torque = motorTorque;
			carDef.car_steer_speed = steerSpeed;
			carDef.car_density = density;
			carDef.car_linear_damping = linearDamping;
			carDef.car_big_linear_damping = linearBigDamping;
			carDef.car_angular_damping = angularDamping;
			carDef.car_friction = friction;
			carDef.car_restitution = restitution;
			carDef.damage_coef = damageCoef;
			
		} catch (SerializationException e) {
			return null;
		}		

		return carDef;		
	}
	/**
	 * Tram counterpart of createMovingCarDef, with the same validation and geometry. It differs in
	 * always replacing the color suffix, in using horsePower without the route factor, and in
	 * leaving policeSirenPath untouched.
	 */
	private CarDef createMovingTramDef(String carDefDesc, TextureAtlas atlas, int colorNum, 
									   Route movePath, boolean isRandomStartPos){
		CarDef carDef;
		float scaleCoef = GameUtils.HIGH_HIGH_RATIO;
		XmlReader xmlCarReader = new XmlReader();
		try {
			XmlReader.Element xmlCarRoot = xmlCarReader.parse(Gdx.files.internal(carDefDesc));
			String fixturePath = xmlCarRoot.get("fixturePath", "");
			if(fixturePath == ""){
				return null;
			}
			String fixtureImage = xmlCarRoot.get("fixtureImage", "");
			if(fixtureImage == ""){
				return null;
			}
			String texturePath = xmlCarRoot.get("texturePath", "");
			if(texturePath == ""){
				return null;
			}
			String textureImage = xmlCarRoot.get("textureImage", "");
			if(textureImage == ""){
				return null;
			}
			String textureShadowImage = xmlCarRoot.get("textureShadowImage", "");
			if(textureShadowImage == ""){
				return null;
			}
			String textureWheelImage = xmlCarRoot.get("textureWheelImage", "");
			if(textureWheelImage == ""){
				return null;
			}			
			float roundOffset = xmlCarRoot.getFloat("roundOffset", -1.0f); 
			float sizeOffset = xmlCarRoot.getFloat("sizeOffset", -1);
			float wheelWidth = xmlCarRoot.getFloat("wheelWidth", -1);
			float wheelHeight = xmlCarRoot.getFloat("wheelHeight", -1);
			float wheelOffsetX = xmlCarRoot.getFloat("wheelOffsetX", -1);
			float wheelOffsetY = xmlCarRoot.getFloat("wheelOffsetY", -1);
			float shadowOffsetX = xmlCarRoot.getFloat("shadowOffsetX", -1);
			float shadowOffsetY = xmlCarRoot.getFloat("shadowOffsetY", -1);
			float velocity = xmlCarRoot.getFloat("velocity", -1);
			float horsePower = xmlCarRoot.getFloat("horsePower", -1);
			float horsePowerCoef = xmlCarRoot.getFloat("horsePowerCoef", -1);
			float motorTorque = xmlCarRoot.getFloat("motorTorque", -1);
			float steerSpeed = xmlCarRoot.getFloat("steerSpeed", -1);
			float density = xmlCarRoot.getFloat("density", -1);
			float linearDamping = xmlCarRoot.getFloat("linearDamping", -1);
			float linearBigDamping = xmlCarRoot.getFloat("linearBigDamping", -1);
			float angularDamping = xmlCarRoot.getFloat("angularDamping", -1);
			float dampingDelta = xmlCarRoot.getFloat("dampingDelta", -1);
			float friction = xmlCarRoot.getFloat("friction", -1);
			float restitution = xmlCarRoot.getFloat("restitution", -1);
			float damageCoef = xmlCarRoot.getFloat("damageCoef", -1);
			
			if(roundOffset == -1.0f || sizeOffset == -1.0f || velocity == -1.0f || 
					wheelWidth == -1.0f || wheelHeight == -1.0f || 
					wheelOffsetX == -1.0f || wheelOffsetY == -1.0f ||
					shadowOffsetX == -1.0f || shadowOffsetY == -1.0f ||
					horsePower == -1.0f || horsePowerCoef == -1.0f || motorTorque == -1.0f || steerSpeed == -1.0f || density == -1.0f ||
					linearDamping == -1.0f || linearBigDamping == -1.0f || angularDamping == -1.0f || friction == -1.0f || 
					restitution == -1.0f || damageCoef == -1.0f || dampingDelta == -1.0f){
				return null;
			}
			
			carDef = new CarDef();
			carDef.car_fix = fixturePath;
			carDef.car_fix_img = fixtureImage;
			carDef.car_tex = texturePath;
			// Every tram image gets the color suffix, so colorNum 2 makes the name end in 2.
			carDef.car_img = textureImage.substring(0, textureImage.length()-1) + colorNum;
			carDef.car_wheel_img = textureWheelImage;
			carDef.car_shadow_img = textureShadowImage;
	
			TextureAtlas.AtlasRegion carTexture = atlas.findRegion(carDef.car_img);
			carDef.car_width = carTexture.originalWidth * scaleCoef / GameUtils.PIXELS_PER_METER;
			carDef.car_height = carTexture.originalHeight * scaleCoef / GameUtils.PIXELS_PER_METER;
	
			carDef.car_round_offset = roundOffset;
			carDef.car_size_offset = sizeOffset;
			
			carDef.car_wheel_width = wheelWidth;
			carDef.car_wheel_height = wheelHeight;
			carDef.car_wheel_offsetX = wheelOffsetX;
			carDef.car_wheel_offsetY = wheelOffsetY;
	
			carDef.car_shadow_offsetX = shadowOffsetX;
			carDef.car_shadow_offsetY = shadowOffsetY;
	
			// degrees to radians
			carDef.car_angle = movePath.getStartAngle() * GameUtils.DEGTORAD;
			
			// Only the constructor asks for a random start; trams spawned by ticks begin at the
			// route start.
			if(isRandomStartPos){
				carDef.car_pos = getVehiclePos(movePath.getStartPos(), movePath.getEndPos(), ran.nextFloat() * 0.4f);
			} else {
				carDef.car_pos = movePath.getStartPos();
			}
			
			carDef.front_left_wheel_local_pos.x = carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.front_left_wheel_local_pos.y = carDef.car_height - carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.front_right_wheel_local_pos.x = carDef.car_width - carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.front_right_wheel_local_pos.y = carDef.car_height - carDef.car_wheel_height * carDef.car_wheel_offsetY;
	
			carDef.rear_left_wheel_local_pos.x = carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.rear_left_wheel_local_pos.y = carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.rear_right_wheel_local_pos.x = carDef.car_width - carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.rear_right_wheel_local_pos.y = carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.car_has_wheels = true;
			carDef.car_velocity = velocity;
			carDef.car_horse_powers = horsePower;
			carDef.car_horse_powers_coef = horsePowerCoef;
			carDef.car_motor_torque = motorTorque;
			carDef.car_steer_speed = steerSpeed;
			carDef.car_density = density;
			carDef.car_linear_damping = linearDamping;
			carDef.car_big_linear_damping = linearBigDamping;
			carDef.car_angular_damping = angularDamping;
			carDef.car_friction = friction;
			carDef.car_restitution = restitution;
			carDef.damage_coef = damageCoef;
			
		} catch (SerializationException e) {
			return null;
		}		

		return carDef;		
	}
	
	/**
	 * Builds a new vector, so startPos and endPos are left unchanged.
	 */
	private Vector2 getVehiclePos(Vector2 startPos, Vector2 endPos, float coef){
		// Returns the point at fraction coef along the straight line from startPos to endPos. The
		// y value is interpolated by the same fraction. Example: start (0,0), end (10,4)
		// and coef 0.25 give (2.5, 1.0). Callers pass ran.nextFloat() * 0.4, so a vehicle lands in
		// the first 40% of its route.
		return new Vector2(startPos.x + (endPos.x - startPos.x) * coef, 
				startPos.y + (endPos.y - startPos.y) * coef);
	}
	
}
