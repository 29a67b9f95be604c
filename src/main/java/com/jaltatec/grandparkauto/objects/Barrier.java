/*
 * Runs a parking barrier: a static Box2D body with a sprite and a half-transparent shadow that,
 * when its mode allows opening, animates open and shut. A caller checks checkCanPush and calls
 * startPush. After that, present is called every frame; it draws both sprites and advances a
 * three-phase cycle of pushIn, pushWait and pushOut, one step per call. While shutting,
 * checkPushOut queries the world around each moving car and the player car, and any car still near
 * the barrier body restarts the opening. The barrier sound is started and stopped at the phase
 * changes through the shared sound manager.
 */
package com.jaltatec.grandparkauto.objects;

import aurelienribon.box2deditor.FixtureAtlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.car.CarDef;
import com.jaltatec.grandparkauto.car.ComplexMovingCar;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.gamescreen.utils.DistanceDetecter;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;
import com.jaltatec.grandparkauto.utils.GameUtils;

import java.util.ArrayList;

public class Barrier {

    /**
     * These amounts are applied once per present call and are not scaled by frame time, so the
     * animation speed follows the frame rate. While opening, the body slides 0.04 units per call.
     */
    private static float BARRIER_PUSHIN_SPEED = 0.04f;
    /**
     * Used twice: as the slide per call while shutting, and as the amount taken off the wait timer
     * per call, so a wait of 3 lasts about 150 calls.
     */
    private static float BARRIER_PUSHOUT_SPEED = 0.02f;
    /**
     * Degrees the shadow turns per call, with opposite signs for opening and shutting so that the
     * shadow turns back.
     */
    private static float BARRIER_SHADOW_SPEED = 0.1f;
    /**
     * X scale change per call of the barrier sprite. From 1.0 it falls below 0.25 after 215 calls
     * (1 - 215 × 0.0035 = 0.2475), which ends the opening phase.
     */
    private static float BARRIER_SCALE = 0.0035f;
    private static float BARRIER_SHADOW_SCALE = 0.0009f;
    /**
     * Starting value of the wait timer, which is counted down by BARRIER_PUSHOUT_SPEED per call.
     */
    private static float BARRIER_MAX_WAIT_TIME = 3;

    /**
     * Radius passed to DistanceDetecter when deciding whether the player car may open the barrier.
     */
    private static float START_CHECK_RADIUS = 10;
    /**
     * Margin added on every side of the car's box in checkPushOut, so a barrier fixture up to 4
     * units outside the car's box still counts as near.
     */
    private static float DELTA_POS = 4;

    /**
     * Phase flags. startPush sets only pushIn, and each phase clears its own flag as it sets the
     * next, so at most one is true; all false means idle.
     */
    private boolean pushIn = false,
            pushWait = false,
            pushOut = false;

    /**
     * Current X scales of both sprites and the remaining wait. startPush does not reset them, so
     * reopening during shutting resumes from the current scale.
     */
    private float barrier_cScale = 1.0f, barrier_shadow_cScale = 1.0f,
            barrier_waitTime = 0f;

    private ObjectUserInfo barrierUserInfo;
    private Body barrierBody;
    private FixtureAtlas fa;
    private Sprite barrierSprite, barrierShadowSprite;
    private LevelSoundManager levelSoundDispatcher;

    /**
     * Scratch copies of the body position and of two car points, overwritten on every step.
     */
    private Vector2 cPos, cPos1, cPos2;

    /**
     * Written by the query callback and read right after each checkPushOut call; it is true only
     * when the last query hit a barrier fixture.
     */
    boolean contactClose;

    /**
     * Box2D calls this for each fixture whose bounding box overlaps the query box. Returning false
     * on the barrier's own fixture stops the query and leaves contactClose true. Any other fixture
     * sets it false and lets the search continue, so a later barrier hit can still set it.
     */
    QueryCallback checkCarBarrierContactCallback = new QueryCallback() {

        public boolean reportFixture(Fixture fixture) {
            boolean retval = false;
            if (fixture.getBody() == barrierBody) {
                contactClose = true;
            } else {
                retval = true;
                contactClose = false;
            }
            return retval;
        }
    };

    public Barrier(World world, String objectName, BarrierDef barrierDef,
                   TextureAtlas.AtlasRegion barrierRegion,
                   TextureAtlas.AtlasRegion barrierShadowRegion, LevelSoundManager levelSoundDispatcher) {

        barrierUserInfo = new ObjectUserInfo(objectName);

        // create barrier body
        BodyDef barrierBodyDef = new BodyDef();
        barrierBodyDef.position.set(barrierDef.barrier_pos.x,
                barrierDef.barrier_pos.y);
        barrierBody = world.createBody(barrierBodyDef);
        barrierBody.setUserData(barrierUserInfo);
        // The body is static and is moved only through setTransform, never by forces.
        barrierBody.setType(BodyDef.BodyType.StaticBody);
        // Box2D takes radians, while the sprites below use barrier_angle in degrees unchanged.
        barrierBody.setTransform(barrierBody.getPosition(),
                barrierDef.barrier_angle * MathUtils.degreesToRadians);

        // create fixture def
        FixtureDef barrierBodyFixtureDef = new FixtureDef();
        barrierBodyFixtureDef.friction = barrierDef.barrier_friction;
        barrierBodyFixtureDef.restitution = barrierDef.barrier_restitution;
        // Fixture shapes come from the editor file named by barrier_fix, looked up by
        // barrier_fix_img and sized to the barrier's width and height. The def's friction and
        // restitution apply to every created fixture.
        fa = new FixtureAtlas(Gdx.files.internal(barrierDef.barrier_fix));
        fa.createFixtures(barrierBody, barrierDef.barrier_fix_img,
                barrierDef.barrier_width, barrierDef.barrier_height,
                barrierBodyFixtureDef);

        // create sprite
        barrierSprite = new Sprite();
        barrierSprite.setRegion(barrierRegion);
        // The sprites are placed once here and never moved, so the opening shows only through the
        // X scaling in the push steps, not through the body's slide.
        barrierSprite.setBounds(barrierDef.barrier_pos.x,
                barrierDef.barrier_pos.y, barrierDef.barrier_width,
                barrierDef.barrier_height);
        barrierSprite.setRotation(barrierDef.barrier_angle);
        barrierSprite.flip(true, false);
        barrierShadowSprite = new Sprite();
        barrierShadowSprite.setRegion(barrierShadowRegion);
        barrierShadowSprite.setBounds(barrierDef.barrier_shadow_pos.x,
                barrierDef.barrier_shadow_pos.y,
                barrierDef.barrier_shadow_width,
                barrierDef.barrier_shadow_height);
        barrierShadowSprite.setRotation(barrierDef.barrier_angle);
        barrierShadowSprite.flip(true, false);

        this.levelSoundDispatcher = levelSoundDispatcher;
    }

    /**
     * Call once per frame. The three phase checks are separate ifs in order, so when one phase
     * ends during a call, the next phase also takes its first step in that same call.
     */
    public void present(World world, BarrierDef barrierDef, CarDef carDef, PlayerCar car, ArrayList<ComplexMovingCar> childCarsList, SpriteBatch batch, boolean globalPause, boolean isFailed, boolean isSuccess) {
        if (barrierDef.barrier_mode.equals(GameUtils.barrierMode.BARRIER_CAN_OPEN)) {
            // While paused, failed or won, the phases stand still and the barrier sound is stopped
            // on each call; the cycle resumes from the same state afterwards.
            if (globalPause == false && isFailed == false && isSuccess == false) {
                if (pushIn == true)
                    pushBarrierIn(barrierDef);
                if (pushWait == true)
                    pushBarrierWait();
                if (pushOut == true)
                    pushBarrierOut(world, barrierDef, carDef, car, childCarsList);
                // Restarts the sound if it ended while the barrier is still moving.
                if (!globalPause && (pushIn || pushOut))
                    if (!levelSoundDispatcher.isPlayingBarrier())
                        levelSoundDispatcher.playBarrier();
            } else {
                levelSoundDispatcher.stopPlayBarrier();
            }
        }

        // The shadow is drawn first, at half alpha, so the barrier draws over it; both are drawn
        // in every mode, even when the barrier cannot open.
        barrierShadowSprite.draw(batch, 0.5f);
        barrierSprite.draw(batch);
    }

    /**
     * Drops references and releases the fixture atlas; the Box2D body is not destroyed here.
     */
    public void dispose() {
        barrierUserInfo = null;
        barrierSprite = null;
        barrierShadowSprite = null;
        if (fa != null) {
            fa.dispose();
            fa = null;
        }
        levelSoundDispatcher = null;
        cPos = null;
        cPos1 = null;
        cPos2 = null;
    }

    /**
     * A barrier can open only in BARRIER_CAN_OPEN mode, and only when DistanceDetecter finds the
     * player car within START_CHECK_RADIUS of it.
     */
    public boolean checkCanPush(BarrierDef barrierDef, PlayerCar car) {
        if (barrierDef.barrier_mode.equals(GameUtils.barrierMode.BARRIER_CAN_OPEN)) {
            return DistanceDetecter.checkDistanceCarBarrier(car, this, START_CHECK_RADIUS);
        } else
            return false;
    }

    /**
     * Starts or restarts the opening from whatever phase is active. pushBarrierOut also calls this
     * when a car blocks the shutting barrier.
     */
    public void startPush() {
        pushIn = true;
        pushWait = false;
        pushOut = false;
        levelSoundDispatcher.playBarrier();
    }

    /**
     * One opening step: slides the body toward barrier_offset_pos along the axis given by
     * barrier_kind, clamping at it, and shrinks the sprite. The phase ends on scale, not on
     * position, so the body may reach the offset early and stay there.
     */
    private void pushBarrierIn(BarrierDef barrierDef) {
        cPos = barrierBody.getPosition().cpy();

        switch (barrierDef.barrier_kind) {
            case BARRIER_RIGHT_SIDE: {
                // Right-side barriers open toward larger x. For example, from x = 10 with an
                // offset x of 10.03, the step to 10.04 would overshoot, so the body is set to
                // 10.03.
                if (cPos.x + BARRIER_PUSHIN_SPEED <= barrierDef.barrier_offset_pos.x) {
                    barrierBody.setTransform(cPos.x + BARRIER_PUSHIN_SPEED,
                            cPos.y, barrierBody.getAngle());
                } else {
                    barrierBody
                            .setTransform(barrierDef.barrier_offset_pos.x,
                                    cPos.y, barrierBody.getAngle());
                }

                // Dropping below 0.25 switches to the wait phase with a full timer and silences
                // the sound; the scales below are still applied in this same call.
                barrier_cScale = barrier_cScale - BARRIER_SCALE;
                if (barrier_cScale < 0.25f) {
                    pushIn = false;
                    pushWait = true;
                    barrier_waitTime = BARRIER_MAX_WAIT_TIME;
                    levelSoundDispatcher.stopPlayBarrier();
                }

                barrierSprite.setScale(barrier_cScale, 1f);

                barrier_shadow_cScale = barrier_shadow_cScale
                        - BARRIER_SHADOW_SCALE;
                barrierShadowSprite.setScale(barrier_shadow_cScale, 1f);

                barrierShadowSprite.rotate(BARRIER_SHADOW_SPEED);
            }
            break;
            case BARRIER_LEFT_SIDE: {
                // Left-side barriers open toward smaller x, so the test and the clamp mirror the
                // right-side case.
                if (cPos.x - BARRIER_PUSHIN_SPEED >= barrierDef.barrier_offset_pos.x) {
                    barrierBody.setTransform(cPos.x - BARRIER_PUSHIN_SPEED,
                            cPos.y, barrierBody.getAngle());
                } else {
                    barrierBody
                            .setTransform(barrierDef.barrier_offset_pos.x,
                                    cPos.y, barrierBody.getAngle());
                }

                barrier_cScale = barrier_cScale - BARRIER_SCALE;
                if (barrier_cScale < 0.25f) {
                    pushIn = false;
                    pushWait = true;
                    barrier_waitTime = BARRIER_MAX_WAIT_TIME;
                    levelSoundDispatcher.stopPlayBarrier();
                }

                barrierSprite.setScale(barrier_cScale, 1f);

                barrier_shadow_cScale = barrier_shadow_cScale
                        - BARRIER_SHADOW_SCALE;
                barrierShadowSprite.setScale(barrier_shadow_cScale, 1f);

                barrierShadowSprite.rotate(-BARRIER_SHADOW_SPEED);
            }
            break;
            case BARRIER_UP_SIDE: {
                // Up-side barriers open toward larger y.
                if (cPos.y + BARRIER_PUSHIN_SPEED <= barrierDef.barrier_offset_pos.y) {
                    barrierBody.setTransform(cPos.x,
                            cPos.y + BARRIER_PUSHIN_SPEED,
                            barrierBody.getAngle());
                } else {
                    barrierBody
                            .setTransform(cPos.x,
                                    barrierDef.barrier_offset_pos.y,
                                    barrierBody.getAngle());
                }

                barrier_cScale = barrier_cScale - BARRIER_SCALE;
                if (barrier_cScale < 0.25f) {
                    pushIn = false;
                    pushWait = true;
                    barrier_waitTime = BARRIER_MAX_WAIT_TIME;
                    levelSoundDispatcher.stopPlayBarrier();
                }

                barrierSprite.setScale(barrier_cScale, 1f);

                barrier_shadow_cScale = barrier_shadow_cScale
                        - BARRIER_SHADOW_SCALE;
                barrierShadowSprite.setScale(barrier_shadow_cScale, 1f);

                barrierShadowSprite.rotate(-BARRIER_SHADOW_SPEED);
            }
            break;
            // Other kinds neither move nor scale, so pushIn stays true and the cycle does not
            // advance.
            default:
                // Nothing
                break;
        }
    }

    /**
     * Counts the timer down by 0.02 per call. Once the next step would go below zero, the timer is
     * pinned to 0 and the shutting phase begins with the sound.
     */
    private void pushBarrierWait() {
        if (barrier_waitTime - BARRIER_PUSHOUT_SPEED >= 0)
            barrier_waitTime = barrier_waitTime - BARRIER_PUSHOUT_SPEED;
        else {
            barrier_waitTime = 0;
            pushWait = false;
            pushOut = true;
            levelSoundDispatcher.playBarrier();
        }
    }

    /**
     * One shutting step. Moving cars are checked first, stopping at the first one found near the
     * barrier, then the player car; any hit reopens the barrier instead of moving it on this call.
     * With no hit, the body slides back toward barrier_pos at 0.02 per call and the sprite grows
     * until its scale reaches 1.0.
     */
    private void pushBarrierOut(World world, BarrierDef barrierDef, CarDef carDef, PlayerCar car, ArrayList<ComplexMovingCar> childCarsList) {
        // A null list skips the moving cars, and only the player car is checked.
        if (childCarsList != null) {
            for (int i = 0; i < childCarsList.size(); i++) {
                checkPushOut(world, childCarsList.get(i).getCarDef(), childCarsList.get(i).getCar());
                if (contactClose == true)
                    break;
            }
        }

        if (contactClose == true) {
            startPush();
        } else {
            checkPushOut(world, carDef, car);
            if (contactClose == true) {
                startPush();
            } else {
                cPos = barrierBody.getPosition().cpy();

                switch (barrierDef.barrier_kind) {
                    case BARRIER_RIGHT_SIDE: {
                        // Right-side barriers shut toward smaller x and stop at barrier_pos.
                        if (cPos.x - BARRIER_PUSHOUT_SPEED >= barrierDef.barrier_pos.x) {
                            barrierBody.setTransform(cPos.x
                                    - BARRIER_PUSHOUT_SPEED, cPos.y, barrierBody
                                    .getAngle());
                        } else {
                            barrierBody.setTransform(barrierDef.barrier_pos.x,
                                    cPos.y, barrierBody.getAngle());
                        }

                        barrier_cScale = barrier_cScale + BARRIER_SCALE;
                        // Ends the cycle once the scale is back to 1.0; from 0.2475 this takes 215
                        // calls of +0.0035.
                        if (barrier_cScale >= 1.0f) {
                            pushOut = false;
                            levelSoundDispatcher.stopPlayBarrier();
                        }

                        barrierSprite.setScale(barrier_cScale, 1f);

                        barrier_shadow_cScale = barrier_shadow_cScale
                                + BARRIER_SHADOW_SCALE;
                        barrierShadowSprite.setScale(barrier_shadow_cScale, 1f);
                        barrierShadowSprite.rotate(-BARRIER_SHADOW_SPEED);
                    }
                    break;
                    case BARRIER_LEFT_SIDE: {
                        // Left-side barriers shut toward larger x.
                        if (cPos.x + BARRIER_PUSHOUT_SPEED <= barrierDef.barrier_pos.x) {
                            barrierBody.setTransform(cPos.x
                                    + BARRIER_PUSHOUT_SPEED, cPos.y, barrierBody
                                    .getAngle());
                        } else {
                            barrierBody.setTransform(barrierDef.barrier_pos.x,
                                    cPos.y, barrierBody.getAngle());
                        }

                        barrier_cScale = barrier_cScale + BARRIER_SCALE;
                        if (barrier_cScale >= 1.0f) {
                            pushOut = false;
                            levelSoundDispatcher.stopPlayBarrier();
                        }

                        barrierSprite.setScale(barrier_cScale, 1f);

                        barrier_shadow_cScale = barrier_shadow_cScale
                                + BARRIER_SHADOW_SCALE;
                        barrierShadowSprite.setScale(barrier_shadow_cScale, 1f);
                        barrierShadowSprite.rotate(BARRIER_SHADOW_SPEED);
                    }
                    break;
                    case BARRIER_UP_SIDE: {
                        // Up-side barriers shut toward smaller y.
                        if (cPos.y - BARRIER_PUSHOUT_SPEED >= barrierDef.barrier_pos.y) {
                            barrierBody.setTransform(cPos.x, cPos.y
                                    - BARRIER_PUSHOUT_SPEED, barrierBody
                                    .getAngle());
                        } else {
                            barrierBody.setTransform(cPos.x,
                                    barrierDef.barrier_pos.y,
                                    barrierBody.getAngle());
                        }

                        barrier_cScale = barrier_cScale + BARRIER_SCALE;
                        if (barrier_cScale >= 1.0f) {
                            pushOut = false;
                            levelSoundDispatcher.stopPlayBarrier();
                        }

                        barrierSprite.setScale(barrier_cScale, 1f);

                        barrier_shadow_cScale = barrier_shadow_cScale
                                + BARRIER_SHADOW_SCALE;
                        barrierShadowSprite.setScale(barrier_shadow_cScale, 1f);
                        barrierShadowSprite.rotate(BARRIER_SHADOW_SPEED);
                    }
                    break;
                    default:
                        // Nothing
                        break;
                }
            }
        }
    }

    /**
     * Queries the world with the box spanned by two car points, widened by DELTA_POS, so that
     * contactClose ends up true only if a barrier fixture's bounding box overlaps it. For example,
     * points (2, 3) and (5, 1) give a box from (-2, -3) to (9, 7).
     */
    private void checkPushOut(World world, CarDef carDef, PlayerCar car) {
        // Reset first, because the callback is not called at all when nothing overlaps.
        contactClose = false;
        cPos1 = car.getCarPosition().cpy();
        cPos2 = car.getCarOppositePosition(carDef).cpy();

        // The box is built per axis from the smaller and larger coordinate, because either of the
        // two car points may be the lower corner on each axis.
        world.QueryAABB(checkCarBarrierContactCallback,
                Math.min(cPos1.x, cPos2.x) - DELTA_POS, Math.min(cPos1.y, cPos2.y) - DELTA_POS,
                Math.max(cPos1.x, cPos2.x) + DELTA_POS, Math.max(cPos1.y, cPos2.y) + DELTA_POS);
    }

    public Vector2 getBarrierCenterPosition() {
        return barrierBody.getWorldCenter();
    }

    /**
     * True only while the barrier is held open between opening and shutting.
     */
    public boolean getPushWait() {
        return pushWait;
    }
}
