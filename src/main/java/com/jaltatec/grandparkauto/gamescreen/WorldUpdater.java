/*
 * Advances one frame of a level's game logic: the player car, trams, AI traffic, parking cars,
 * cones, barriers, garages and loader boxes. updateWorld runs a fixed sequence in which collision
 * checks issue stops, route-marker checks issue stops, turns and finishes, and the update methods
 * then advance each car and report finished or parked cars to the traffic dispatcher. The field
 * movingCarsWaitingCnt carries the number of stopped moving cars from the player-collision pass
 * into the parked-car pass, and their sum drives the traffic-jam sound. The public box methods
 * share the handler's canAttach flag with checkCanAttachBoxes, which recomputes it each frame.
 * After dispose, every field is null and none of the other methods can run.
 */
package com.jaltatec.grandparkauto.gamescreen;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.camera.MovingWorldCamera;
import com.jaltatec.grandparkauto.car.CarDef;
import com.jaltatec.grandparkauto.car.ComplexMovingCar;
import com.jaltatec.grandparkauto.car.LoaderCar;
import com.jaltatec.grandparkauto.car.MovingCar;
import com.jaltatec.grandparkauto.car.PoliceCar;
import com.jaltatec.grandparkauto.gamescreen.traffic.TrafficDispatcher;
import com.jaltatec.grandparkauto.gamescreen.utils.LocationDetecter;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.route.Marker;
import com.jaltatec.grandparkauto.route.Route;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;
import com.jaltatec.grandparkauto.sound.SoundManager;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-frame state of its own except movingCarsWaitingCnt, and reads and writes the
 * level's shared LevelDef and LevelObjects directly.
 */
public class WorldUpdater {

    private World world;

    private LevelDef levelDef;
    private LevelObjects levelObj;
    private TrafficDispatcher td;
    private GameLoader loader;
    private SoundManager soundManager;
    private IGameScreenHandler handler;
    /**
     * Number of moving cars stopped near the player car or near each other this frame. It is
     * written by checkMovingCarsPlayerCarCollision and used as the starting count in
     * checkMovingCarsParkingCarsCollision.
     */
    private int movingCarsWaitingCnt;

    public WorldUpdater(World world, LevelDef levelDef, LevelObjects levelObj, TrafficDispatcher td,
                        GameLoader loader, SoundManager soundManager, IGameScreenHandler handler) {
        this.world = world;
        this.levelDef = levelDef;
        this.levelObj = levelObj;
        this.td = td;
        this.loader = loader;
        this.soundManager = soundManager;
        this.handler = handler;
    }

    /**
     * gamePrepared is only forwarded to updateParkingCars, where it gates the police siren. Stops
     * from the collision and marker checks are issued before the update calls in the same frame.
     * Without a traffic dispatcher, no traffic, marker or jam-sound step runs at all.
     */
    public void updateWorld(float deltaTime, boolean gamePrepared) {
        updatePlayerCar();
        updateTrams();

        checkPlayerCarIsOnRouteActionMarkers();

        if (td != null) {
            td.checkNeedCreateNewCar();

            checkMovingCarsPlayerCarCollision(deltaTime);
            checkParkingCarsPlayerCarCollision();
            checkMovingCarsParkingCarsCollision(deltaTime);

            checkMovingCarsAreOnRouteMarkers();
            checkMovingTramsAreOnRouteMarkers();
            checkParkingCarsAreOnRouteMarkers();

            updateMovingCars(deltaTime);
            updateMovingTrams(deltaTime);
            updateParkingCars(deltaTime, gamePrepared);
        }

        updateCones();

        checkPlayerCarNearBarrier();
        notifyBarrierOpened();
        checkNeedOpenGarage();
        checkCanAttachBoxes();
    }

    private void updatePlayerCar() {
        // Damage is calculated before the update. Entry 0 of carsDef is used as the player car's
        // definition here and in the box methods.
        levelObj.car.calculateDamage();
        levelObj.car.update(levelDef.carsDef.get(0));
    }

    private void updateTrams() {
        if (levelObj.movingTrams != null) {
            for (int i = 0; i < levelObj.movingTrams.size(); i++) {
                levelObj.movingTrams.get(i).getTram().calculateDamage();
            }
        }
    }

    /**
     * For each park route i, the player car driving onto any unpassed action marker marks that
     * route's action markers passed and tells the dispatcher to start route i. It also gasses
     * parking car i, so parking cars and park routes must be index-aligned. Routes with no
     * action-marker indices are skipped.
     */
    private void checkPlayerCarIsOnRouteActionMarkers() {
        if (td != null && levelDef.parkRoutes != null && levelDef.parkRoutes.size() > 0) {
            for (int i = 0; i < levelDef.parkRoutes.size(); i++) {
                ArrayList<Integer> ind = levelDef.parkRoutes.get(i).getActionMarkersIndeces();
                if (ind != null && ind.size() > 0) {
                    for (int j = 0; j < ind.size(); j++) {
                        if (levelDef.parkRoutes.get(i).getActionMarker(ind.get(j)) != null &&
                                !levelDef.parkRoutes.get(i).getActionMarker(ind.get(j)).getPassed() &&
                                PlayerCarController.carIsOnMarker(levelObj.car, levelDef.parkRoutes.get(i).getActionMarker(ind.get(j)))) {
                            levelDef.parkRoutes.get(i).setActionMarkersPassed();
                            td.parkTrafficDispatcherGo(i);
                            MovingCarController.movingCarGas(levelObj.parkingCars.get(i).getCar(),
                                    levelObj.parkingCars.get(i).getCarDef(), levelDef.parkRoutes.get(i).getStartDir());
                        }
                    }
                    ind.clear();
                }
            }
        }
    }

    private void checkMovingCarsPlayerCarCollision(float deltaTime) {
        // Reset first because checkCarsPlayerCarCollision returns without writing the count when
        // the player car or the car list is null. Without the reset, a stale count would keep the
        // jam sound playing.
        movingCarsWaitingCnt = 0;
        checkCarsPlayerCarCollision(levelObj.movingCars, deltaTime);
        moveCarsPlayerCarCollisionBreak(levelObj.movingCars);
    }

    private void checkParkingCarsPlayerCarCollision() {
        // In chase chapters, parking cars are never stopped for being close to the player car.
        if (!LevelsStat.isChaseChapter(levelDef.levelName)) {
            checkCarsPlayerCarCollision(levelObj.parkingCars, -1);
        }
    }

    /**
     * First pass: clears each car's closed flag, then extreme-stops every non-police car close to
     * the player car. Second pass: visits every ordered pair (i, j) of distinct non-police cars
     * that are close and stops car j. Because both orders are visited, a close pair A, B stops and
     * counts both cars. For example, (0,1) stops B and (1,0) stops A, giving 2. A car near the
     * player and near another car is counted more than once. Police cars are never stopped or
     * counted.
     */
    private void checkCarsPlayerCarCollision(ArrayList<ComplexMovingCar> cars, float deltaTime) {
        if (levelObj.car == null || cars == null) {
            return;
        }

        int waitingCarsCnt = 0;
        for (int i = 0; i < cars.size(); i++) {
            // Cleared on every car, police included, before any stop is issued this frame, so
            // getCarClosed only reflects what happens during this pass.
            cars.get(i).getCar().setCarClosed(false);
            if (!(cars.get(i).getCar() instanceof PoliceCar)) {
                if (MovingCarController.carsAreClose(levelObj.car, cars.get(i).getCar())) {
                    MovingCarController.movingCarExtremeStop(cars.get(i).getCar(), cars.get(i).getCarDef());
                    waitingCarsCnt++;
                }
            }
        }

        for (int i = 0; i < cars.size(); i++) {
            for (int j = 0; j < cars.size(); j++) {
                if (i != j && !(cars.get(i).getCar() instanceof PoliceCar) &&
                        !(cars.get(j).getCar() instanceof PoliceCar) &&
                        MovingCarController.carsAreClose(cars.get(i).getCar(), cars.get(j).getCar())) {
                    MovingCarController.movingCarExtremeStop(cars.get(j).getCar(), cars.get(j).getCarDef());
                    waitingCarsCnt++;
                }
            }
        }

        // -1 is a sentinel meaning "no sound update". Parking-car checks pass it, so only moving
        // traffic's count is kept here for the jam sound.
        if (deltaTime != -1) {
            movingCarsWaitingCnt = waitingCarsCnt;
        }
    }

    /**
     * Gasses each car whose getCarClosed() reports false after the collision pass. The start
     * direction comes from the car's route in levelDef.routes, picked by its path number.
     */
    private void moveCarsPlayerCarCollisionBreak(ArrayList<ComplexMovingCar> cars) {
        if (cars == null) {
            return;
        }
        for (int i = 0; i < cars.size(); i++) {
            if (!cars.get(i).getCar().getCarClosed()) {
                int routeNum = cars.get(i).getPathNum();
                MovingCarController.movingCarGas(cars.get(i).getCar(), cars.get(i).getCarDef(), levelDef.routes.get(routeNum).getStartDir());
            }

        }
    }

    /**
     * Adds one to the moving-car count for each (parking car, moving car) pair that is close, when
     * the moving car is not a police car. Only the moving car is stopped. For example, a count of
     * 2 plus one moving car near two parked cars gives 4. If either list is null, the sound is
     * still updated with the moving-car count alone.
     */
    private void checkMovingCarsParkingCarsCollision(float deltaTime) {
        if (levelObj.parkingCars == null || levelObj.movingCars == null) {
            manageTrafficJamSound(movingCarsWaitingCnt, deltaTime);
            return;
        }
        int waitingCarsCnt = movingCarsWaitingCnt;
        for (int i = 0; i < levelObj.parkingCars.size(); i++) {
            for (int j = 0; j < levelObj.movingCars.size(); j++) {
                if (!(levelObj.movingCars.get(j).getCar() instanceof PoliceCar) &&
                        MovingCarController.carsAreClose(levelObj.parkingCars.get(i).getCar(), levelObj.movingCars.get(j).getCar())) {
                    MovingCarController.movingCarExtremeStop(levelObj.movingCars.get(j).getCar(), levelObj.movingCars.get(j).getCarDef());
                    waitingCarsCnt++;
                }
            }
        }

        manageTrafficJamSound(waitingCarsCnt, deltaTime);
    }

    /**
     * Zero waiting cars disposes the jam sound manager. Otherwise the manager is created if it is
     * missing, and its jam count is moved by the difference so it matches waitingCarsCnt. For
     * example, a manager at 3 with 5 waiting is increased by 2, and with 1 waiting it is decreased
     * by 2. Whenever a manager exists afterward, it is advanced by deltaTime.
     */
    private void manageTrafficJamSound(int waitingCarsCnt, float deltaTime) {
        if (waitingCarsCnt == 0) {
            if (soundManager.getTrafficJamSoundManager() != null) {
                soundManager.disposeTrafficJamSoundManager();
            }
        } else {
            if (soundManager.getTrafficJamSoundManager() == null) {
                soundManager.createTrafficJamSoundManager(levelDef, loader);
                // On creation, the difference is taken against whatever count the new manager
                // reports, rather than assuming it starts at zero.
                soundManager.getTrafficJamSoundManager().increaseWaitingCarsCnt(waitingCarsCnt - soundManager.getTrafficJamSoundManager().getJamCarsCnt());
            } else if (waitingCarsCnt > soundManager.getTrafficJamSoundManager().getJamCarsCnt()) {
                soundManager.getTrafficJamSoundManager().increaseWaitingCarsCnt(waitingCarsCnt - soundManager.getTrafficJamSoundManager().getJamCarsCnt());
            } else if (waitingCarsCnt < soundManager.getTrafficJamSoundManager().getJamCarsCnt()) {
                soundManager.getTrafficJamSoundManager().decreaseWaitingCarsCnt(soundManager.getTrafficJamSoundManager().getJamCarsCnt() - waitingCarsCnt);
            }
        }
        if (soundManager.getTrafficJamSoundManager() != null) {
            soundManager.getTrafficJamSoundManager().update(deltaTime);
        }
    }

    /**
     * Each moving car is checked against the route in levelDef.routes selected by its path number.
     */
    private void checkMovingCarsAreOnRouteMarkers() {
    	if (levelObj.movingCars == null) {
            return;
        }
        for (int i = 0; i < levelObj.movingCars.size(); i++) {
            int routeNum = levelObj.movingCars.get(i).getPathNum();
            checkCarIsOnRouteMarker(levelObj.movingCars.get(i).getCar(), levelObj.movingCars.get(i).getCarDef(), levelDef.routes.get(routeNum));
        }
    }

    /**
     * Trams use levelDef.tramRoutes, indexed by each tram's path number.
     */
    private void checkMovingTramsAreOnRouteMarkers() {
        if (levelObj.movingTrams == null) {
            return;
        }
        for (int i = 0; i < levelObj.movingTrams.size(); i++) {
            int routeNum = levelObj.movingTrams.get(i).getPathNum();
            checkCarIsOnRouteMarker(levelObj.movingTrams.get(i).getTram(), levelObj.movingTrams.get(i).getCarDef(), levelDef.tramRoutes.get(routeNum));
        }
    }

    /**
     * Parking cars use levelDef.parkRoutes, indexed by each car's path number.
     */
    private void checkParkingCarsAreOnRouteMarkers() {
        if (levelObj.parkingCars == null) {
            return;
        }
        for (int i = 0; i < levelObj.parkingCars.size(); i++) {
            int routeNum = levelObj.parkingCars.get(i).getPathNum();
            checkCarIsOnRouteMarker(levelObj.parkingCars.get(i).getCar(), levelObj.parkingCars.get(i).getCarDef(), levelDef.parkRoutes.get(routeNum));
        }
    }

    /**
     * Scans all markers of the route, so several markers can fire in one call. A STOP marker stops
     * the car, and with an OPEN_BARRIER action it pushes every barrier, but only if some car is in
     * push range. A FINISH marker stops the car and sets CAR_FINISHED, which the update methods
     * then pick up. A ROTATION marker loads the marker's steering angle and starts a steer.
     */
    private void checkCarIsOnRouteMarker(MovingCar car, CarDef carDef, Route route) {
        for (int i = 0; i < route.getMarkers().size(); i++) {
            Marker marker = route.getMarkers().get(i);
            if (!marker.getPassed() && MovingCarController.carIsOnMarker(car, marker)) {
                switch (marker.getType()) {
                    case STOP_MARKER:
                        MovingCarController.movingCarStop(car, carDef);
                        switch (marker.getAction()) {
                            case OPEN_BARRIER:
                                if (checkNeedPushBarrier()) {
                                    pushBarriers();
                                }
                                break;
                        }
                        break;
                    case FINISH_MARKER:
                        MovingCarController.movingCarStop(car, carDef);
                        car.setState(GameUtils.carState.CAR_FINISHED);
                        break;
                    case ROTATION_MARKER:
                        car.setNewSteerAngle(marker.getAngle());
                        // The current car angle is stored in degrees, converted from radians.
                        car.setLastSteeringAngle(car.getCarAngle() * GameUtils.RADTODEG);
                        // A zero angle counts as the true direction. For example, a marker angle
                        // of -90 sets rotDir false, while 0 or 45 sets it true.
                        if (car.getNewSteerAngle() >= 0f) {
                            car.setRotDir(true);
                        } else {
                            car.setRotDir(false);
                        }
                        MovingCarController.movingCarSteer(car, carDef);
                        break;
                }
                // Set for every marker type the car stands on, including types with no case above,
                // so that marker is not acted on again while it stays passed.
                route.getMarkers().get(i).setPassed(true);
            }
        }
    }

    /**
     * Steers and updates every moving car. A car in CAR_FINISHED has its route reset at once and
     * its index queued. Queued indices are handed to the dispatcher only after all cars have been
     * updated this frame.
     */
    private void updateMovingCars(float deltaTime) {
        if (td == null || levelObj.movingCars == null) {
            return;
        }
        ArrayList<Integer> stoppedCars = new ArrayList<>();
        for (int i = 0; i < levelObj.movingCars.size(); i++) {
            MovingCarController.movingCarSteer(levelObj.movingCars.get(i).getCar(), levelObj.movingCars.get(i).getCarDef());
            levelObj.movingCars.get(i).getCar().update(levelObj.movingCars.get(i).getCarDef());
            switch (levelObj.movingCars.get(i).getCar().getState()) {
                case CAR_FINISHED:
                    stoppedCars.add(i);
                    int routeNum = levelObj.movingCars.get(i).getPathNum();
                    levelDef.routes.get(routeNum).resetRoute();
                    break;
            }
        }
        for (int i = 0; i < stoppedCars.size(); i++) {
            // Indices are passed in ascending order, in the order they were queued.
            td.carPassedPath(world, stoppedCars.get(i));
        }
        stoppedCars.clear();
    }

    private void updateMovingTrams(float deltaTime) {
        if (td == null || levelObj.movingTrams == null) {
            return;
        }
        ArrayList<Integer> stoppedTrams = new ArrayList<>();
        for (int i = 0; i < levelObj.movingTrams.size(); i++) {
            MovingCarController.movingCarSteer(levelObj.movingTrams.get(i).getTram(), levelObj.movingTrams.get(i).getCarDef());
            levelObj.movingTrams.get(i).getTram().update(levelObj.movingTrams.get(i).getCarDef());
            switch (levelObj.movingTrams.get(i).getTram().getState()) {
                case CAR_FINISHED:
                    stoppedTrams.add(i);
                    int routeNum = levelObj.movingTrams.get(i).getPathNum();
                    levelDef.tramRoutes.get(routeNum).resetRoute();
                    break;
            }
        }
        for (int i = 0; i < stoppedTrams.size(); i++) {
            td.tramPassedPath(world, stoppedTrams.get(i));
        }
        stoppedTrams.clear();
    }

    /**
     * Parking cars whose route starts in WAIT are not steered or updated. A police car among them
     * only fades its siren to the intermediate volume once the game is prepared. Other cars are
     * steered and updated, and then handled by state. CAR_EXTREME_STOP resets the route and queues
     * the car unless the route has initWait set. CAR_MOVING and CAR_SLOWING_DOWN raise a police
     * siren to full volume. CAR_FINISHED resets the route and, for a police car, turns off its
     * lights and fades the siren out.
     */
    private void updateParkingCars(float deltaTime, boolean gamePrepared) {
        if (td == null || levelObj.parkingCars == null) {
            return;
        }
        ArrayList<Integer> stoppedCars = new ArrayList<>();
        for (int i = 0; i < levelObj.parkingCars.size(); i++) {
            int routeNum = levelObj.parkingCars.get(i).getPathNum();
            if (levelDef.parkRoutes.get(routeNum).getInitState().equals(GameUtils.markerStartState.WAIT)) {
                if (levelObj.parkingCars.get(i).getCar() instanceof PoliceCar && gamePrepared) {
                    soundManager.getLevelSoundManager().policeSirenFadeIn(((PoliceCar) levelObj.parkingCars.get(i).getCar()).getSirenSoundPath(), LevelSoundManager.SIREN_INTER_VOLUME);
                }
                continue;
            }
            MovingCarController.movingCarSteer(levelObj.parkingCars.get(i).getCar(), levelObj.parkingCars.get(i).getCarDef());
            levelObj.parkingCars.get(i).getCar().update(levelObj.parkingCars.get(i).getCarDef());
            switch (levelObj.parkingCars.get(i).getCar().getState()) {
                case CAR_EXTREME_STOP:
                    if (!levelDef.parkRoutes.get(routeNum).getInitWait()) {
                        stoppedCars.add(i);
                    }
                    // Re-reads the same path number already held in routeNum, so the route reset
                    // matches the one tested for initWait.
                    routeNum = levelObj.parkingCars.get(i).getPathNum();
                    levelDef.parkRoutes.get(routeNum).resetRoute();
                    break;
                case CAR_MOVING:
                case CAR_SLOWING_DOWN:
                    if (levelObj.parkingCars.get(i).getCar() instanceof PoliceCar && gamePrepared) {
                        soundManager.getLevelSoundManager().policeSirenFadeIn(((PoliceCar) levelObj.parkingCars.get(i).getCar()).getSirenSoundPath(), LevelSoundManager.SIREN_MAX_VOLUME);
                    }
                    break;
                case CAR_FINISHED:
                    routeNum = levelObj.parkingCars.get(i).getPathNum();
                    levelDef.parkRoutes.get(routeNum).resetRoute();
                    if (levelObj.parkingCars.get(i).getCar() instanceof PoliceCar && gamePrepared) {
                        ((PoliceCar) levelObj.parkingCars.get(i).getCar()).turnOffLights();
                        soundManager.getLevelSoundManager().policeSirenFadeOut(((PoliceCar) levelObj.parkingCars.get(i).getCar()).getSirenSoundPath(),
                                LevelsStat.isChaseChapter(levelDef.levelName));
                    }
                    break;
            }
        }
        // A queued car is reported as parked only when the world camera cannot see it. A visible
        // car is not reported this frame, and it is queued again later only if its update still
        // leaves it in CAR_EXTREME_STOP.
        for (int i = 0; i < stoppedCars.size(); i++) {
            int ind = stoppedCars.get(i);

            if (!MovingCarController.camSeesCar(levelObj.parkingCars.get(ind).getCar(), handler.getWorldCamera())) {
                td.carParked(world, ind);
            }
        }
        stoppedCars.clear();
    }

    private void updateCones() {
        if (levelObj.cones != null) {
            for (int i = 0; i < levelObj.cones.size(); i++) {
                // Cone i is updated with conesDef entry i, so both lists must be index-aligned.
                // Barriers and garages follow the same pairing with their definition lists.
                levelObj.cones.get(i).update(levelDef.conesDef.get(i));
            }
        }
    }

    /**
     * startShowBarrierTip is called once for each barrier the player car can push, so it can be
     * called several times in one frame.
     */
    private void checkPlayerCarNearBarrier() {
        if (levelObj.barriers != null) {
            for (int i = 0; i < levelObj.barriers.size(); i++) {
                if (levelObj.barriers.get(i).checkCanPush(levelDef.barriersDef.get(i), levelObj.car)) {
                    handler.startShowBarrierTip();
                }
            }
        }
    }

    /**
     * Returns true when the player car, or otherwise any parking car, is within push range of any
     * barrier. It returns false when there are no barriers. The stop-marker OPEN_BARRIER action
     * uses it to decide whether to push.
     */
    public boolean checkNeedPushBarrier() {
        if (levelObj.barriers != null) {
            for (int i = 0; i < levelObj.barriers.size(); i++) {
                if (levelObj.barriers.get(i).checkCanPush(levelDef.barriersDef.get(i), levelObj.car)) {
                    return true;
                }
            }
            if (levelObj.parkingCars != null) {
                for (int i = 0; i < levelObj.barriers.size(); i++) {
                    for (int j = 0; j < levelObj.parkingCars.size(); j++) {
                        if (levelObj.barriers.get(i).checkCanPush(levelDef.barriersDef.get(i), levelObj.parkingCars.get(j).getCar())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts the push on every barrier, not only the one a car is near.
     */
    public void pushBarriers() {
        if (levelObj.barriers != null) {
            for (int i = 0; i < levelObj.barriers.size(); i++) {
                levelObj.barriers.get(i).startPush();
            }
        }
    }

    /**
     * For each barrier reporting getPushWait, every parking car in CAR_STOP gets gas along its
     * park route's start direction. A stopped car is gassed once per such barrier in the same
     * frame.
     */
    private void notifyBarrierOpened() {
        if (td == null || levelObj.barriers == null || levelObj.parkingCars == null) {
            return;
        }
        for (int i = 0; i < levelObj.barriers.size(); i++) {
            if (!levelObj.barriers.get(i).getPushWait() || levelObj.parkingCars == null) {
                continue;
            }
            for (int j = 0; j < levelObj.parkingCars.size(); j++) {
                if (levelObj.parkingCars.get(j).getCar().getState().equals(GameUtils.carState.CAR_STOP)) {
                    int routeNum = levelObj.parkingCars.get(j).getPathNum();
                    MovingCarController.movingCarGas(levelObj.parkingCars.get(j).getCar(),
                            levelObj.parkingCars.get(j).getCarDef(), levelDef.parkRoutes.get(routeNum).getStartDir());
                }
            }
        }
    }

    /**
     * Before the game is prepared, garages open for the camera's car, which requires the world
     * camera to be a MovingWorldCamera. Afterward, they open for the player car, and each garage
     * that is not closed also switches the ambient sound. In non-port chapters, going under an
     * open roof fades the level ambience out. Being outside fades it back in only when the car is
     * under no open garage at all. In port chapters, only garage 0 runs the sound logic, and it
     * also reads garage 1.
     */
    private void checkNeedOpenGarage() {
        if (levelObj.garages != null) {
            for (int i = 0; i < levelObj.garages.size(); i++) {
                if (!handler.isGamePrepared()) {
                    levelObj.garages.get(i).checkCanOpen(levelDef.garagesDef.get(i), ((MovingWorldCamera) handler.getWorldCamera()).getCameraCar());
                } else {
                    levelObj.garages.get(i).checkCanOpen(levelDef.garagesDef.get(i), levelObj.car);
                    if (!levelDef.garagesDef.get(i).garage_mode.equals(GameUtils.garageMode.GARAGE_CLOSED)) {
                        // In a port chapter this only passes for i equal to 0. In other chapters
                        // every index passes.
                        if (!LevelsStat.isPortChapter(levelDef.levelName) || i <= 0) {
                            if (LocationDetecter.isPlayerCarUnderGarageRoof(levelObj.car.getCarSprite().getBoundingRectangle(),
                                    levelObj.garages.get(i).getGarageSprite().getBoundingRectangle())) {
                                soundManager.getLevelSoundManager().levelAtmoFadeOut();
                                if (LevelsStat.isPortChapter(levelDef.levelName)) {
                                    soundManager.getLevelSoundManager().levelPortAtmoFadeIn();
                                }
                            } else if (LevelsStat.isPortChapter(levelDef.levelName)) {
                                // Reads garages entry i + 1, so a port level reaching this branch
                                // needs at least two garages. The port ambience takes over under
                                // garage 1 or across both roofs, and the normal ambience returns
                                // everywhere else.
                                if (LocationDetecter.isPlayerCarUnderGarageRoof(levelObj.car.getCarSprite().getBoundingRectangle(),
                                        levelObj.garages.get(i + 1).getGarageSprite().getBoundingRectangle()) ||
                                        LocationDetecter.isPlayerCarUnderGarageRooves(levelObj.car.getCarSprite().getBoundingRectangle(),
                                                levelObj.garages.get(i).getGarageSprite().getBoundingRectangle(),
                                                levelObj.garages.get(i + 1).getGarageSprite().getBoundingRectangle())) {
                                    soundManager.getLevelSoundManager().levelAtmoFadeOut();
                                    soundManager.getLevelSoundManager().levelPortAtmoFadeIn();
                                } else {
                                    soundManager.getLevelSoundManager().levelAtmoFadeIn();
                                    soundManager.getLevelSoundManager().levelPortAtmoFadeOut();
                                }
                            } else if (!playerCarUnderOpenGarageRoof()) {
                                soundManager.getLevelSoundManager().levelAtmoFadeIn();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans every garage that is not closed, so that leaving one open garage does not restore the
     * ambience while the car is still under another.
     */
    private boolean playerCarUnderOpenGarageRoof() {
        for (int j = 0; j < levelObj.garages.size(); j++) {
            if (!levelDef.garagesDef.get(j).garage_mode.equals(GameUtils.garageMode.GARAGE_CLOSED) &&
                    LocationDetecter.isPlayerCarUnderGarageRoof(levelObj.car.getCarSprite().getBoundingRectangle(),
                            levelObj.garages.get(j).getGarageSprite().getBoundingRectangle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes the handler's canAttach flag on each call. It is cleared first, then set if any
     * unparked box passes checkCanAttachBox, which also passes a box that is already attached. The
     * icon shows box-up when something can attach and nothing is attached, box-down when a box is
     * attached, and none otherwise. It returns false without touching the handler when the level
     * has no box definitions or boxes.
     */
    public boolean checkCanAttachBoxes() {
        boolean canAttach = false;
        if (levelDef.boxesDef != null && levelObj.boxes != null && levelObj.boxes.size() > 0) {
            handler.setCanAttach(false);
            for (int i = 0; i < levelObj.boxes.size(); i++) {
                if (levelObj.boxes.get(i).isParked() == false && checkCanAttachBox(i)) {
                    handler.setCanAttach(true);
                }
            }

            if (handler.isCanAttach()) {
                if (noAttachedBox()) {
                    handler.getCarControls().setBoxUpIcon();
                } else {
                    handler.getCarControls().setBoxDownIcon();
                }
            } else {
                handler.getCarControls().setBoxNoneIcon();
            }

            return handler.isCanAttach();
        }
        return canAttach;
    }

    /**
     * A box is attachable when both of the loader car's left and right markers lie inside the
     * box's border polygon and the car is nearly parallel or perpendicular to the box. The player
     * car must be a LoaderCar. The method also records the result on the box. It returns true for
     * an already attached box even when the geometry fails, so a carried box keeps the handler's
     * flag set.
     */
    private boolean checkCanAttachBox(int ind) {
        //get box_border
        List<Vector2> box_border = levelObj.boxes.get(ind).getBoxBorder(levelDef.boxesDef.get(ind));

        //get attach_marker_pos
        Vector2 lm = ((LoaderCar) levelObj.car).getLeftMarkerPos(levelDef.carsDef.get(0));
        Vector2 rm = ((LoaderCar) levelObj.car).getRightMarkerPos(levelDef.carsDef.get(0));

        // Intersector.isPointInPolygon takes a libGDX Array, so the border list is converted for
        // each test.
        boolean withLM = Intersector.isPointInPolygon(new Array<Vector2>(box_border.toArray(new Vector2[0])), lm);
        boolean withRM = Intersector.isPointInPolygon(new Array<Vector2>(box_border.toArray(new Vector2[0])), rm);

        //check box_angle and car_angle
        boolean withAngle = false;
        // Both angles are converted from radians to degrees before they are
        // compared.
        float boxAngle = levelObj.boxes.get(ind).getAngle() * GameUtils.RADTODEG;
        float carAngle = ((LoaderCar) levelObj.car).getCarAngle() * GameUtils.RADTODEG;
        // Math.abs makes the difference non-negative, so the remainder lies in [0, 90). For
        // example, a box at 10° and a car at 185° differ by 175°, which gives 85. That passes the
        // second window below if 85 is within BOX_PARK_ANGLE of 90.
        float difAngle = Math.abs(boxAngle - carAngle) % 90;

        // Near-parallel window: a remainder of at most BOX_PARK_ANGLE above a multiple of 90°.
        if (0 <= difAngle && difAngle <= LevelsStat.BOX_PARK_ANGLE) {
            withAngle = true;
        }

        // Near-perpendicular window: a remainder within BOX_PARK_ANGLE below the next multiple of
        // 90°.
        if (90 - LevelsStat.BOX_PARK_ANGLE <= difAngle && difAngle <= 90) {
            withAngle = true;
        }

        if (withLM && withRM && withAngle) {
            levelObj.boxes.get(ind).setCanAttach(true);
            box_border.clear();
            return true;
        } else {
            levelObj.boxes.get(ind).setCanAttach(false);

            if (levelObj.boxes.get(ind).isAttached()) {
                box_border.clear();
                return true;
            } else {
                box_border.clear();
                return false;
            }
        }
    }

    /**
     * Acts only while the handler's canAttach flag is set. Every unparked, unattached box flagged
     * attachable is attached, so several could attach in one call. The box's position and center
     * are stored in the car's local coordinates, which lets detachBoxFromCar turn them back into
     * world coordinates wherever the car has moved.
     */
    public void attachBoxToCar() {
        if (levelObj.boxes != null && levelObj.boxes.size() > 0 && handler.isCanAttach()) {
            for (int i = 0; i < levelObj.boxes.size(); i++) {
                if (!levelObj.boxes.get(i).isParked() && !levelObj.boxes.get(i).isAttached()
                        && levelObj.boxes.get(i).isCanAttach()) {
                    levelObj.boxes.get(i).setAttached(true);

                    // cpy() hands getLocalAttachPoint a new vector instead of the one getPosition
                    // returned.
                    Vector2 worldBoxPos = levelObj.boxes.get(i).getPosition(levelDef.boxesDef.get(i)).cpy();
                    Vector2 locolBoxPos = ((LoaderCar) levelObj.car).getLocalAttachPoint(worldBoxPos);
                    levelObj.boxes.get(i).setAttachedPos(locolBoxPos);

                    Vector2 worldCenterBoxPos = levelObj.boxes.get(i).getCenterPosition().cpy();
                    Vector2 locolCenterBoxPos = ((LoaderCar) levelObj.car).getLocalAttachPoint(worldCenterBoxPos);
                    levelObj.boxes.get(i).setAttachedCenterPos(locolCenterBoxPos);

                    // The box's own physics body is removed while it is carried. A body for it is
                    // built again by handler.createBox when it is dropped.
                    world.destroyBody(levelObj.boxes.get(i).getBoxBody());

                    ((LoaderCar) levelObj.car).createBarrier(levelDef.carsDef.get(0));

                    handler.getCarControls().setBoxDownIcon();

                    handler.getLevelSoundManager().playBoxLift();
                }
            }
        }
    }

    /**
     * Drops every unparked box that is attached. Its world position comes from the stored local
     * attach point through the car's current pose, and its angle comes from the sprite in degrees.
     * The canAttach flag and icon are then cleared until checkCanAttachBoxes recomputes them.
     */
    public void detachBoxFromCar() {
        if (levelObj.boxes != null && levelObj.boxes.size() > 0) {
            for (int i = 0; i < levelObj.boxes.size(); i++) {
                if (!levelObj.boxes.get(i).isParked() && levelObj.boxes.get(i).isAttached()) {

                    Vector2 worldBoxPos = ((LoaderCar) levelObj.car).getWorldAttachPoint(levelObj.boxes.get(i).getAttachedPos());
                    float boxAngle = levelObj.boxes.get(i).getSpriteAngle();

                    // The box's pose is written back into its definition before createBox(i), so
                    // the new body is built where the box was dropped. The angle goes from degrees
                    // back to radians, for example 90° becomes about 1.5708.
                    levelDef.boxesDef.get(i).box_pos = worldBoxPos;
                    levelDef.boxesDef.get(i).box_angle = boxAngle * GameUtils.DEGTORAD;

                    handler.createBox(i);

                    ((LoaderCar) levelObj.car).removeBarrier();

                    handler.setCanAttach(false);

                    handler.getCarControls().setBoxNoneIcon();

                    handler.getLevelSoundManager().playBoxDrop();
                }
            }
        }
    }

    /**
     * Returns false when the box list is null. It returns true for an empty list or when no box is
     * attached.
     */
    public boolean noAttachedBox() {
        boolean result = false;

        if (levelObj.boxes == null) {
            result = false;
        } else {
            result = true;
            for (int i = 0; i < levelObj.boxes.size(); i++) {
                if (levelObj.boxes.get(i).isAttached()) {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Counts box definitions flagged as parking boxes, giving 0 when the level has no box
     * definitions.
     */
    public int getParkingBoxesCnt() {
        int parkingBoxesCnt = 0;
        if (levelDef.boxesDef == null) {
            parkingBoxesCnt = 0;
        } else {
            for (int i = 0; i < levelDef.boxesDef.size(); i++) {
                if (levelDef.boxesDef.get(i).isParkingBox) {
                    parkingBoxesCnt++;
                }
            }
        }
        return parkingBoxesCnt;
    }

    /**
     * Counts boxes currently reporting parked, giving 0 when the level has no boxes.
     */
    public int getParkedBoxesCnt() {
        int parkedBoxesCnt = 0;
        if (levelObj.boxes == null) {
            parkedBoxesCnt = 0;
        } else {
            for (int i = 0; i < levelObj.boxes.size(); i++) {
                if (levelObj.boxes.get(i).isParked()) {
                    parkedBoxesCnt++;
                }
            }
        }
        return parkedBoxesCnt;
    }

    /**
     * Only drops references and disposes none of the objects. Any update or box method called
     * afterward dereferences a null field.
     */
    public void dispose() {
        handler = null;
        td = null;
        levelObj = null;
        levelDef = null;
        loader = null;
        soundManager = null;
        world = null;
    }
}
