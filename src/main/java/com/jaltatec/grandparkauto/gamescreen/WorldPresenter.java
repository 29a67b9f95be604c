/*
 * Draws one frame of a level's world into a SpriteBatch, back to front, through the single entry
 * point presentWorld, which calls one helper per kind of object. Each helper reads its objects
 * from LevelObjects and, where it needs one, the matching definition from LevelDef at the same
 * list index, so the two sets of lists must stay aligned. A helper draws nothing when its group is
 * null. The roof parking and port chapters switch the batch's blend function around the parking
 * layer and the light layer. After dispose the references are null, so presentWorld must not be
 * called again.
 */
package com.jaltatec.grandparkauto.gamescreen;

import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.car.LoaderCar;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class WorldPresenter {
	private World world;
	private LevelDef levelDef;
	private LevelObjects levelObj;
	
	public WorldPresenter(World world, LevelDef levelDef, LevelObjects levelObj) {
		this.world = world;
		this.levelDef = levelDef;
		this.levelObj = levelObj;
	}

	/**
	 * The call order is the draw order, and later layers paint over earlier ones: ground and marks
	 * first, then cones, trees and water, then every shadow before the boxes and cars, and
	 * buildings, light, the shadow overlay and garages last. gamePrepared only controls whether
	 * the parking marks appear.
	 */
	public void presentWorld(SpriteBatch worldBatch, float deltaTime, boolean gamePrepared, boolean gamePaused, boolean gameFailed, boolean gameSuccessed) {
		if (LevelsStat.isRoofParkingChapter(levelDef.levelName) ||
			LevelsStat.isPortChapter(levelDef.levelName)) {
			// GL_ONE/GL_ZERO writes the parking texture's colour as is, ignoring its alpha and
			// whatever was already in the framebuffer. The block below restores standard alpha
			// blending, so every later sprite blends normally again.
			worldBatch.setBlendFunction(GL30.GL_ONE, GL30.GL_ZERO);
		}
		
		presentParking(worldBatch);
		
		if (LevelsStat.isRoofParkingChapter(levelDef.levelName) ||
			LevelsStat.isPortChapter(levelDef.levelName)) {
			worldBatch.setBlendFunction(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		if(gamePrepared) {
			presentParkingMarks(worldBatch, deltaTime);
			
			if (LevelsStat.isLabChapter(levelDef.levelName)) {
				// The grandPark building is drawn here, under the cones, cars and everything after
				// it, and only in the lab chapter. presentBuildings skips it, so it is never drawn
				// twice.
				presentGrandParkingMark(worldBatch);
			}
		}
		
		presentCones(worldBatch);
		presentTrees(worldBatch);
		
		presentWater(worldBatch, deltaTime);
		
		presentParkedCarsShadows(worldBatch);
		presentMovingCarsShadows(worldBatch);
		presentParkingCarsShadows(worldBatch);
		presentPlayerCarShadow(worldBatch);
		
		presentBoxes(worldBatch);
		
		presentParkedCars(worldBatch);
		presentMovingCars(worldBatch);
		presentMovingTrams(worldBatch);
		presentParkingCars(worldBatch);
		presentPlayerCar(worldBatch);
		presentTramsShadow(worldBatch);

		presentHatches(worldBatch);
		
		presentLanterns(worldBatch);
		
		presentBarriers(worldBatch,  gamePaused, gameFailed, gameSuccessed);
		
		presentBuildings(worldBatch);
		presentPool(worldBatch, deltaTime);
		
		if (LevelsStat.isRoofParkingChapter(levelDef.levelName) || 
			LevelsStat.isPortChapter(levelDef.levelName)) {
			// With GL_DST_COLOR/GL_ONE the result is src*dst + dst, so the light only brightens
			// what is beneath it. For example, a destination of 0.5 under a light of 0.4 gives
			// 0.5*0.4 + 0.5 = 0.7. Normal alpha blending is restored right after.
			worldBatch.setBlendFunction(GL30.GL_DST_COLOR, GL30.GL_ONE);
			presentLight(worldBatch);
			worldBatch.setBlendFunction(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		presentShadow(worldBatch);
		
		presentGarages(worldBatch);
	}
	
	private void presentParking(SpriteBatch batch) {
		if(levelObj.parking != null) {
			levelObj.parking.present(batch, levelDef.parkingDef);
		}
	}

	public void presentParkingMarks(SpriteBatch batch, float deltaTime) {
		if(levelObj.parkingMarks != null) {
			for(int i = 0; i < levelObj.parkingMarks.size(); i++) {
				// Mark i is paired with marksDef entry i, and only marks whose definition is
				// flagged isFree are drawn. marksDef must therefore hold at least as many entries
				// as parkingMarks.
				if(levelDef.marksDef.get(i).isFree)
					levelObj.parkingMarks.get(i).present(batch, levelDef.marksDef.get(i), deltaTime);
			}
		}
	}
	
	public void presentGrandParkingMark(SpriteBatch batch) {
		if(levelObj.buildings != null) {
			for(int i = 0; i < levelObj.buildings.size(); i++) {
				if(levelDef.buildingsDef.get(i).building_img.equals("grandPark"))
					levelObj.buildings.get(i).present(batch);
			}
		}
	}
	
	private void presentWater(SpriteBatch batch, float deltaTime) {
		if(levelObj.water != null) {
			levelObj.water.present(batch, deltaTime);
		}
	}

	private void presentHatches(SpriteBatch batch) {
		if(levelObj.hatches != null) {
			for(int i = 0; i < levelObj.hatches.size(); i++) {
				levelObj.hatches.get(i).present(batch);
			}
		}
	}
	
	private void presentCones(SpriteBatch batch) {
		if(levelObj.cones != null) {
			for(int i = 0; i < levelObj.cones.size(); i++) {
				levelObj.cones.get(i).present(batch);
			}
		}
	}
	
	private void presentBoxes(SpriteBatch batch) {
		// Each box receives the player car cast to LoaderCar. Any level that has boxes therefore
		// needs a LoaderCar as its player car, or the cast throws a ClassCastException.
		if(levelObj.boxes != null)
			for(int i = 0; i < levelObj.boxes.size(); i++)
				levelObj.boxes.get(i).present(batch, levelDef.boxesDef.get(i), (LoaderCar)levelObj.car);
	}
	
	private void presentTrees(SpriteBatch batch) {
		if(levelObj.trees != null) {
			for(int i = 0; i < levelObj.trees.size(); i++) {
				levelObj.trees.get(i).present(batch);
			}
		}
	}

	private void presentLanterns(SpriteBatch batch) {
		if(levelObj.lanterns != null) {
			for(int i = 0; i < levelObj.lanterns.size(); i++) {
				levelObj.lanterns.get(i).present(batch);
			}
		}
	}
	
	private void presentBuildings(SpriteBatch batch) {
		if(levelObj.buildings != null) {
			for(int i = 0; i < levelObj.buildings.size(); i++) {
				if(!levelDef.buildingsDef.get(i).building_img.equals("grandPark"))
					levelObj.buildings.get(i).present(batch);
			}
		}
	}
	
	private void presentPool(SpriteBatch batch, float delta) {
		if(levelObj.pool != null) {
			levelObj.pool.present(batch, delta);
		}
	}
	
	private void presentGarages(SpriteBatch batch) {
		if(levelObj.garages != null) {
			for(int i = 0; i < levelObj.garages.size(); i++) {
				levelObj.garages.get(i).present(batch);
			}
		}
	}
	
	private void presentBarriers(SpriteBatch batch, boolean gamePaused, boolean gameFailed, boolean gameSuccessed) {
		if(levelObj.barriers != null) {
			for(int i = 0; i < levelObj.barriers.size(); i++) {
				// Each barrier receives the world, its own definition, the player's definition
				// (carsDef entry 0), the player car, and the parking cars, or null when there are
				// none.
				if(levelObj.parkingCars != null)
					levelObj.barriers.get(i).present(world, levelDef.barriersDef.get(i), levelDef.carsDef.get(0), levelObj.car, levelObj.parkingCars, batch, gamePaused, gameFailed, gameSuccessed);
				else
					levelObj.barriers.get(i).present(world, levelDef.barriersDef.get(i), levelDef.carsDef.get(0), levelObj.car, null, batch, gamePaused, gameFailed, gameSuccessed);
			}
		}
	}
	
	private void presentPlayerCar(SpriteBatch batch) {
		// carsDef entry 0 always belongs to the player car, both here and for its shadow and the
		// barriers.
		if(levelObj.car != null)
			levelObj.car.present(batch, levelDef.carsDef.get(0));
	}
	
	private void presentParkedCars(SpriteBatch batch) {
		// Parked cars are offset by one in carsDef because entry 0 is the player's. For example,
		// parked car 0 uses carsDef[1] and parked car 2 uses carsDef[3].
		if(levelObj.parkedCars != null)
			for(int i = 0; i < levelObj.parkedCars.size(); i++)
				levelObj.parkedCars.get(i).present(batch, levelDef.carsDef.get(i + 1));
	}
	
	private void presentMovingCars(SpriteBatch batch) {
		// Moving cars, trams and parking cars carry their own definition through getCarDef, so
		// they do not index into carsDef.
		if(levelObj.movingCars != null)
			for(int i = 0; i < levelObj.movingCars.size(); i++)
				levelObj.movingCars.get(i).getCar().present(batch, levelObj.movingCars.get(i).getCarDef());
	}
	
	private void presentMovingTrams(SpriteBatch batch) {
		if(levelObj.movingTrams != null)
			for(int i = 0; i < levelObj.movingTrams.size(); i++)
				levelObj.movingTrams.get(i).getTram().present(batch, levelObj.movingTrams.get(i).getCarDef());
	}
	
	private void presentParkingCars(SpriteBatch batch) {
		if(levelObj.parkingCars != null)
			for(int i = 0; i < levelObj.parkingCars.size(); i++)
				levelObj.parkingCars.get(i).getCar().present(batch, levelObj.parkingCars.get(i).getCarDef());
	}
	
	private void presentParkedCarsShadows(SpriteBatch batch) {
		if(levelObj.parkedCars != null)
			for(int i = 0; i < levelObj.parkedCars.size(); i++)
				levelObj.parkedCars.get(i).presentShadow(batch, levelDef.carsDef.get(i + 1));
	}
	
	private void presentMovingCarsShadows(SpriteBatch batch) {
		if(levelObj.movingCars != null)
			for(int i = 0; i < levelObj.movingCars.size(); i++) {
				// Only entries marked NOT_TRAM get a shadow here. Tram shadows are drawn by
				// presentTramsShadow.
				if(levelObj.movingCars.get(i).getCar().getIsTram() == GameUtils.tramDir.NOT_TRAM)
					levelObj.movingCars.get(i).getCar().presentShadow(batch, levelObj.movingCars.get(i).getCarDef());
			}
	}
	
	private void presentParkingCarsShadows(SpriteBatch batch) {
		if(levelObj.parkingCars != null)
			for(int i = 0; i < levelObj.parkingCars.size(); i++)
				if(levelObj.parkingCars.get(i).getCar().getIsTram() == GameUtils.tramDir.NOT_TRAM)
					levelObj.parkingCars.get(i).getCar().presentShadow(batch, levelObj.parkingCars.get(i).getCarDef());
	}
	
	private void presentPlayerCarShadow(SpriteBatch batch) {
		if(levelObj.car != null)
			levelObj.car.presentShadow(batch, levelDef.carsDef.get(0));
	}
	
	private void presentTramsShadow(SpriteBatch batch) {
		if(levelObj.movingTrams != null)
			for(int i = 0; i < levelObj.movingTrams.size(); i++)
				if(levelObj.movingTrams.get(i).getTram().getIsTram() != GameUtils.tramDir.NOT_TRAM)
					levelObj.movingTrams.get(i).getTram().presentShadow(batch, levelObj.movingTrams.get(i).getCarDef());
	}
	
	private void presentLight(SpriteBatch batch) {
		if(levelObj.light != null) {
			levelObj.light.present(batch);
		}
	}
	
	private void presentShadow(SpriteBatch batch) {
		if(levelObj.shadow != null) {
			levelObj.shadow.present(batch);
		}
	}
	
	/**
	 * Only drops the three references; it does not dispose the world or the level objects.
	 */
	public void dispose() {
		world = null;
		levelDef = null;
		levelObj = null;
	}
}
