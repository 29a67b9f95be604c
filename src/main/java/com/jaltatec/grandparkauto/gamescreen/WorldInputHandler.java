/*
 * Turns keyboard and touch input on the game screen into car-control calls, engine-sound fade
 * preparations, camera zoom, box attach/detach, pause, success and restart requests. Each input
 * method first checks that the handler link is set and that the game is prepared and not paused,
 * failed or succeeded; otherwise it returns false and leaves the event unconsumed. For touches,
 * screen coordinates are unprojected through the scene camera and the car controls report which
 * control was hit. The pointer id that pressed a control is stored so that later drag and touch-up
 * events can be matched back to it. Drive state, steer state and the last pedal are shared by the
 * keyboard and touch paths.
 */
package com.jaltatec.grandparkauto.gamescreen;

import static com.jaltatec.grandparkauto.camera.WorldCamera.zoomMode.ZOOM_IN;
import static com.jaltatec.grandparkauto.camera.WorldCamera.zoomMode.ZOOM_OUT;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.BEEP;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.BRAKE;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.GAS;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.PARK;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.REPEAT;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.STEER;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.STEER_LEFT;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.STEER_RIGHT;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.STOP;
import static com.jaltatec.grandparkauto.utils.GameUtils.carSteering.ZOOM;
import static com.jaltatec.grandparkauto.utils.GameUtils.levelRestartMode.LVL_NO_RESTART;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector3;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.utils.GameUtils.carSteering;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class WorldInputHandler extends InputAdapter
{
	// TODO: set automatically !
	private final static float SPEED_MIN_LIMIT = 0.1f;

	private IGameScreenHandler handler;
	private LevelDef levelDef;
    private LevelObjects levelObj;

	/**
	 * GAS, BRAKE or STOP; touchDown reads it to ignore the brake while gas is held and the gas
	 * while the brake is held.
	 */
	private carSteering driveState = STOP;
	/**
	 * STEER_LEFT, STEER_RIGHT, BEEP or STOP; touchDown reads it to ignore one steer button while
	 * the other is held.
	 */
	private carSteering steerState = STOP;
	/**
	 * Control under the latest touch, recomputed on every touchDown and touchDragged.
	 */
	private carSteering curCarControl;

	/**
	 * Pointer ids that currently hold each control, with -1 meaning not held; touch paths store
	 * the libGDX pointer index, keyboard paths store 1.
	 */
	private int pointerSteer = -1;
	private int pointerLeft = -1;
	private int pointerRight = -1;
	private int pointerGas = -1;
	private int pointerBrake = -1;
	private int pointerBeep = -1;
	private int pointerZoom = -1;
	private int pointerRepeat = -1;

	// TODO: gas twich setting
	private carSteering lastPedalDown = STOP;

	/**
	 * Set when a pedal is pressed before the engine has started and cleared if it is released
	 * before that; exposed only through the getters below.
	 */
	private boolean playGasAfterStart = false;
	private boolean playDriveBackAfterStart = false;

	/**
	 * Local toggle in port chapters, flipped on every horn press right after the attach or detach
	 * call.
	 */
	private boolean boxAttached = false;

	/**
	 * A single vector reused by every touch event and overwritten each time by the unprojected
	 * coordinates.
	 */
	private Vector3 touchCoords = new Vector3(0, 0, 0);

	// ////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	// ////////////////////////////////////////////////////////////////////////
	public WorldInputHandler(LevelDef levelDef, LevelObjects levelObj, IGameScreenHandler handler)
	{
		super();

		this.levelDef = levelDef;
		this.levelObj = levelObj;
		this.handler = handler;
	}

    // ////////////////////////////////////////////////////////////////////////
    // KEY DOWN control of the game screen
    // ////////////////////////////////////////////////////////////////////////
    @Override
    public boolean keyDown(int keycode) {
        // Only an unrecognised key clears this, so the key passes on to any other input processor.
        boolean result = true;

        if (handler == null) return false;
        if (!handler.isGamePrepared() || handler.isGamePaused() || handler.isGameFailed()
                || handler.isGameSuccessed()) return false;


        // Unlike touchDown, the key path does not check driveState, so gas can replace a held
        // brake.
        if (keycode == Input.Keys.DPAD_UP) {
            handler.startTimeCountdown();
            pointerGas = 1;
            driveState = GAS;
            PlayerCarController.carGas( levelObj.car, levelDef.carsDef.get(0));

            // Before the engine has started, only the flag is set and no fade is prepared; the
            // fades apply only to a running engine.
            if (!handler.getCarSoundManager().isEngineStarted())
            {
                // start engine and play gas after it
                playGasAfterStart = true;
            }
            else
            {
                // engine already started - check what to do with sounds
                if (levelObj.car.getCarSpeed() >= SPEED_MIN_LIMIT &&
                        lastPedalDown.equals(BRAKE))
                {
                    // Car still rolling at or above the threshold after a brake press: fade from
                    // brake into gas.
                    handler.getCarSoundManager().prepareWaitToBrakeToGasFade();
                }
                else
                {
                    // Car slower than the threshold, or last pedal not the brake: plain
                    // idle-to-gas fade.
                    handler.getCarSoundManager().prepareWaitToGasFade();
                }
            }

            lastPedalDown = GAS;
        }
        else if(keycode == Input.Keys.DPAD_DOWN) {
            // Mirrors the gas branch with the pedals swapped.
            handler.startTimeCountdown();
            pointerBrake = 1;
            driveState = BRAKE;
            PlayerCarController.carBrake( levelObj.car, levelDef.carsDef.get(0));

            if (!handler.getCarSoundManager().isEngineStarted())
            {
                // start engine and play drive back after it
                playDriveBackAfterStart = true;
            }
            else
            {
                // engine already started - check what to do with sounds
                if (levelObj.car.getCarSpeed() >= SPEED_MIN_LIMIT &&
                        lastPedalDown == GAS)
                {
                    // Car still moving at or above the threshold after a gas press: fade from
                    // braking into reversing.
                    handler.getCarSoundManager().prepareWaitToBrakeToDriveBackFade();
                }
                else
                {
                    handler.getCarSoundManager().prepareWaitToDriveBackFade();
                }
            }

            lastPedalDown = BRAKE;
        }
        else if (keycode == Input.Keys.DPAD_RIGHT) {
            pointerRight = 1;
            steerState = STEER_RIGHT;
            PlayerCarController.carSteerRight( levelObj.car, levelDef.carsDef.get(0));
        }
        else if (keycode == Input.Keys.DPAD_LEFT) {
            pointerLeft = 1;
            steerState = STEER_LEFT;
            PlayerCarController.carSteerLeft( levelObj.car, levelDef.carsDef.get(0));
        }
        else if (keycode == Input.Keys.SPACE) {
            // Outside port chapters the key works as the horn; in port chapters it attaches or
            // detaches the box.
            if (!LevelsStat.isPortChapter(levelDef.levelName)) {
                pointerBeep = 1;
                steerState = BEEP;

                // check barriers
                if (handler.checkNeedPushBarrier()) handler.pushBarriers();

                handler.getCarSoundManager().playBeep();
            }
            else {
                if (!boxAttached) {
                    handler.attachBoxToCar();
                }
                else {
                    handler.detachBoxFromCar();
                }

                // Flipped whichever branch ran, so the next press calls the other method.
                boxAttached = !boxAttached;
            }
        }
        else if (keycode == Input.Keys.Z) {
            // "Z" on keyboard works same as zoom button
            if (!LevelsStat.isLabChapter(levelDef.levelName))  {
                // A new zoom starts only when none is running, and never in lab chapters.
                if (!handler.getWorldCamera().isZooming()) {
                     handler.getWorldCamera().startZoom(WorldCamera.zoomMode.ZOOM_IN);

                    // play sound
                    handler.getMenuSoundManager().playZoomBtnSound();
                }
            }
        }
        else if (keycode == Input.Keys.X) {
            // "X" on keyboard works same as un-zoom button
            if (!LevelsStat.isLabChapter(levelDef.levelName))  {
                if (!handler.getWorldCamera().isZooming()) {
                     handler.getWorldCamera().startZoom(WorldCamera.zoomMode.ZOOM_OUT);

                    // play sound
                    handler.getMenuSoundManager().playZoomBtnSound();
                }
            }
        }

        else if (keycode == Input.Keys.BACK) {
            // android "BACK" key pressed
            handler.setGamePaused();
        }

        else if (keycode == Input.Keys.P) {
            // "P" on keyboard pauses the game
            handler.setGamePaused();
        }

        else {
            // Result false tells the input system the key was not handled.
            result = false;
        }

        return result;
    }

    // ////////////////////////////////////////////////////////////////////////
    // KEY UP control of the game screen
    // ////////////////////////////////////////////////////////////////////////
    @Override
    public boolean keyUp(int keycode) {
        // Same guard as keyDown, so a release during pause or after the game ends is not
        // processed.
        if (handler == null) return false;
        if (!handler.isGamePrepared() || handler.isGamePaused() || handler.isGameFailed()
                || handler.isGameSuccessed()) return false;

        if (keycode == Input.Keys.DPAD_UP) {
            pointerGas = -1;
            driveState = STOP;
            // Key release stops the car with carStop for either pedal, while touchUp uses
            // carStopGas or carStopBrake together with the other pedal's pointer.
            PlayerCarController.carStop( levelObj.car, levelDef.carsDef.get(0));

            // Clearing the flag means the pending engine start is not followed by the gas sound.
            if (!handler.getCarSoundManager().isEngineStarted())
            {
                // start engine but don't play gas after it
                playGasAfterStart = false;
            }
            else {
                handler.getCarSoundManager().prepareGasToWaitFade();
            }
            return true;
        }

        if (keycode == Input.Keys.DPAD_DOWN) {
            pointerBrake = -1;
            driveState = STOP;
            PlayerCarController.carStop( levelObj.car, levelDef.carsDef.get(0));

            if (!handler.getCarSoundManager().isEngineStarted())
            {
                // start engine but don't play drive back after it
                playDriveBackAfterStart = false;
            }
            else {
                handler.getCarSoundManager().prepareDriveBackToWaitFade();
            }
            return true;
        }

        if (keycode == Input.Keys.DPAD_LEFT) {
            pointerLeft = -1;
            steerState = STOP;
            // Steering release needs only the car, not its definition.
            PlayerCarController.carStopSteer(levelObj.car);
            return true;
        }

        if (keycode == Input.Keys.DPAD_RIGHT) {
            pointerRight = -1;
            steerState = STOP;
            PlayerCarController.carStopSteer(levelObj.car);
            return true;
        }

        if (keycode == Input.Keys.SPACE) {
            // In port chapters the key press only toggles the box, so release has nothing to undo
            // but is still consumed.
            if (!LevelsStat.isPortChapter(levelDef.levelName)) {
                pointerBeep = -1;
                steerState = STOP;
                handler.getCarSoundManager().stopBeep();
            }
            return true;
        }

        return false;
    }

	// ////////////////////////////////////////////////////////////////////////
	// USER CONTROLS of the game screen
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public boolean touchDown(final int screenX, final int screenY, int pointer, int button)
	{
		boolean result = true;
		
		if (handler == null) return false;

		// Unprojection runs before the state check and turns screen pixels into game-camera world
		// coordinates, which whoClicked expects.
		touchCoords.set(screenX, screenY, 0);
		handler.getSceneCamera().getGameCamera().unproject(touchCoords);
		
		if (!handler.isGamePrepared() || handler.isGamePaused() || handler.isGameFailed()
				|| handler.isGameSuccessed()) return false;

		// which user control is pushed?
		curCarControl = handler.getCarControls().whoClicked(touchCoords.x,
				touchCoords.y);

		// While the brake is held, a gas touch is ignored but still consumed, and pointerGas stays
		// unset, so that finger's drag and release do not match gas.
		if (curCarControl == GAS) {
			if (driveState != BRAKE) {
				handler.startTimeCountdown();
                pointerGas = pointer;
                driveState = GAS;
                PlayerCarController.carGas( levelObj.car, levelDef.carsDef.get(0));

                if (!handler.getCarSoundManager().isEngineStarted())
                {
                    // start engine and play gas after it
                    playGasAfterStart = true;
                }
                else
                {
                    // engine already started - check what to do with sounds
                    if (levelObj.car.getCarSpeed() >= SPEED_MIN_LIMIT &&
                        lastPedalDown == BRAKE)
                    {
                        handler.getCarSoundManager().prepareWaitToBrakeToGasFade();
                    }
                    else
                        {
                        handler.getCarSoundManager().prepareWaitToGasFade();
                    }
                }

                lastPedalDown = GAS;
			}
			return result;
		}

		// Mirror of the gas case: ignored while gas is held.
		if (curCarControl == BRAKE) {
			if (driveState != GAS) {
				handler.startTimeCountdown();
                pointerBrake = pointer;
                driveState = BRAKE;

                PlayerCarController.carBrake( levelObj.car, levelDef.carsDef.get(0));

                if (!handler.getCarSoundManager().isEngineStarted())
                {
                    // start engine and play drive back after it
                    playDriveBackAfterStart = true;
                }
                else
                {
                    // engine already started - check what to do with sounds
                    if (levelObj.car.getCarSpeed() >= SPEED_MIN_LIMIT &&
                        lastPedalDown == GAS)
                    {
                        handler.getCarSoundManager().prepareWaitToBrakeToDriveBackFade();
                    }
                    else
                    {
                        handler.getCarSoundManager().prepareWaitToDriveBackFade();
                    }
                }

                lastPedalDown = BRAKE;
			}
			return result;
		}

		// The steering pointer is always recorded, and the wheel's own touchDown result decides
		// whether the event is consumed.
		if (curCarControl == STEER) {
			pointerSteer = pointer;
			return handler.getCarControls().getSteeringWheel()
					.touchDown((int) touchCoords.x, (int) touchCoords.y);
		}

		if (curCarControl == STEER_LEFT) {
			// Left is ignored while right is held, and the reverse in the next block.
			if (steerState != STEER_RIGHT) {
				pointerLeft = pointer;
				steerState = STEER_LEFT;
                PlayerCarController.carSteerLeft( levelObj.car, levelDef.carsDef.get(0));
			}
			return result;
		}

		if (curCarControl == STEER_RIGHT) {
			if (steerState != STEER_LEFT)  {
				pointerRight = pointer;
				steerState = STEER_RIGHT;
                PlayerCarController.carSteerRight( levelObj.car, levelDef.carsDef.get(0));
			}
			return result;
		}

		if (curCarControl == BEEP) {
			// In port chapters pointerBeep is never set here, so drag and touch-up for this finger
			// find no horn to stop.
			if (!LevelsStat.isPortChapter(levelDef.levelName)) {
				pointerBeep = pointer;
				steerState = BEEP;

				// check barriers
				if (handler.checkNeedPushBarrier()) handler.pushBarriers();

				handler.getCarSoundManager().playBeep();
				return result;
			}
			else {
				if (!boxAttached) {
					handler.attachBoxToCar();
				}
				else {
					handler.detachBoxFromCar();
				}

				boxAttached = !boxAttached;

				return result;
			}
		}

		// Zoom acts on release in touchUp; a press only records the pointer.
		if (curCarControl == ZOOM) {
			pointerZoom = pointer;
			return result;
		}

		// In port chapters success is declared only when no box is attached; otherwise the touch
		// is consumed and nothing happens.
		if (curCarControl == PARK) {
			if (LevelsStat.isPortChapter(levelDef.levelName)) {
				if (handler.noAttachedBox()) handler.setGameBoxesSuccessed();
			}
			else {
				handler.setGameSuccessed();
			}
			return result;
		}

		// can not repeat level if countdown starts (level really started)
		if (curCarControl == REPEAT && handler.getTimeCountdown() == null) {
			// Restart happens on release; a countdown other than null means the level has started,
			// so the touch falls through and returns false.
			pointerRepeat = pointer;
			return result;
		}

		// No recognised control was hit.
		return false;
	}

	// ////////////////////////////////////////////////////////////////////////
	// TOUCH DRAGGED user-controls of the game screen
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public boolean touchDragged(final int screenX, final int screenY, final int pointer) 
	{
		// Defaults to false, unlike touchDown, so a drag is consumed only when it continues a
		// control held by this same pointer.
		boolean result = false;
		
		if (handler == null)  return result;
		
		touchCoords.set(screenX, screenY, 0);
		handler.getSceneCamera().getGameCamera().unproject(touchCoords);

		if (!handler.isGamePrepared() || handler.isGamePaused() || handler.isGameFailed()
				|| handler.isGameSuccessed()) return result;

		curCarControl = handler.getCarControls().whoClicked(touchCoords.x,
				touchCoords.y);

		// nothing hit directly - in steering wheel rotate mode ask the wheel itself
		if (curCarControl == STOP && handler.getCarControls().isSteeringWheelRotateMode()) {
			// whoClicked reports STOP when no control is hit, which is what this fallback relies
			// on.
			curCarControl = handler.getCarControls().getSteeringWheel()
					.whoClicked2(touchCoords.x, touchCoords.y);
		}
		
		// process user controls:
		// each control reacts only to the pointer that pressed it
		
		if (curCarControl == GAS && pointer == pointerGas) {
            // Called on every drag event while this finger stays on the gas; if the finger slides
            // off, gas is no longer added, but the pedal is released only in touchUp.
            PlayerCarController.carAddGas( levelObj.car, levelDef.carsDef.get(0));
			result = true;
		}
		else if (curCarControl == BRAKE && pointer == pointerBrake) {
            PlayerCarController.carAddBrake( levelObj.car, levelDef.carsDef.get(0));
			result = true;
		}
		else if (curCarControl == STEER && pointer == pointerSteer) {
			// Drag coordinates are cast to int, as in touchDown, before the wheel sees them.
			result = handler.getCarControls().getSteeringWheel()
                    .touchDragged((int) touchCoords.x, (int) touchCoords.y);
		}
		else if (curCarControl == BEEP && pointer == pointerBeep) {
			if (!LevelsStat.isPortChapter(levelDef.levelName)) {
				// Repeated on every drag event while the horn finger moves over the horn, and
				// skipped in port chapters where the button handles the box.
				handler.getCarSoundManager().playLoopBeep();
			}
			result = true;
		}
		
		return result;
	}

	// ////////////////////////////////////////////////////////////////////////
	// TOUCH UP user-controls of the game screen
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		// Matching here is by pointer id only, not by position, so lifting the finger anywhere
		// ends the control it pressed.
		boolean result = true;
		
		if (handler == null) return false;
		
		
		if (!handler.isGamePrepared() || handler.isGamePaused() || handler.isGameFailed()
				|| handler.isGameSuccessed()) return false;

        // Checks run in a fixed order (gas, brake, wheel, left, right, horn, zoom, repeat), and
        // only the first field matching the pointer is cleared; -1 never matches, since libGDX
        // pointer indices start at 0.
        if (pointer == pointerGas) {
            pointerGas = -1;
            driveState = STOP;

            // The current brake pointer, -1 when not held, is passed along with the gas release.
            PlayerCarController.carStopGas( levelObj.car, levelDef.carsDef.get(0), pointerBrake);

            if (!handler.getCarSoundManager().isEngineStarted())
            {
                // start engine but don't play gas after it
                playGasAfterStart = false;
            }
            else {
                handler.getCarSoundManager().prepareGasToWaitFade();
            }

            return result;
        }


        if (pointer == pointerBrake) {
            pointerBrake = -1;
            driveState = STOP;

            // Likewise the gas pointer is passed with the brake release.
            PlayerCarController.carStopBrake( levelObj.car, levelDef.carsDef.get(0), pointerGas);

            if (!handler.getCarSoundManager().isEngineStarted())
            {
                // start engine but don't play drive back after it
                playDriveBackAfterStart = false;
            }
            else {
                handler.getCarSoundManager().prepareDriveBackToWaitFade();
            }

            return result;
        }
		
		if (pointer == pointerSteer) {
			pointerSteer = -1;
			// The wheel's touchUp takes no coordinates.
			handler.getCarControls().getSteeringWheel().touchUp();
			return result;
		}
		
		if (pointer == pointerLeft) {
			pointerLeft = -1;
			steerState = STOP;
            PlayerCarController.carStopSteer(levelObj.car);
			return result;
		}
		
		if (pointer == pointerRight) {
			pointerRight = -1;
			steerState = STOP;
            PlayerCarController.carStopSteer(levelObj.car);
			return result;
		}
		
		if (pointer == pointerBeep) {
			if (!LevelsStat.isPortChapter(levelDef.levelName)) {
				pointerBeep = -1;
				// steerState is reset only here, outside port chapters, matching where touchDown
				// set BEEP.
				steerState = STOP;
				handler.getCarSoundManager().stopBeep();
			}
			return result;
		}

		if (pointer == pointerZoom)  {
			pointerZoom = -1;
			// Two-step cycle: at maximum zoom it zooms in, at minimum it zooms out, and between
			// the two nothing starts, though the pointer is still cleared and the event consumed.
			if (!handler.getWorldCamera().isZooming()) {

				// works like CYCLE, but with only two steps (max/min zoom)

				if (handler.getWorldCamera().isMaxZoom()) {
					handler.getWorldCamera().startZoom(ZOOM_IN);

					// play sound
                    handler.getMenuSoundManager().playZoomBtnSound();
				}

				// Not an else branch, so this check runs after any zoom-in started above and sees
				// the camera state at that point.
				if (handler.getWorldCamera().isMinZoom()) {
					handler.getWorldCamera().startZoom(ZOOM_OUT);

					// play sound
                    handler.getMenuSoundManager().playZoomBtnSound();
				}

			}
			return result;
		}
		
		if (pointer == pointerRepeat) {
			pointerRepeat = -1;
			// Restart is requested with LVL_NO_RESTART as its mode.
			handler.toRestart(LVL_NO_RESTART);
			return result;
		}
		
		// The pointer held none of the tracked controls.
		return false;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// DISPOSE LINK TO THE OBJECT
	// ////////////////////////////////////////////////////////////////////////
	public void dispose() 
	{
		// remove links to external objects from memory
		levelDef = null;
        // After dispose every input method returns false at its null check, while the getters
        // still return the last states and pointers.
        levelObj = null;
		handler = null;
		touchCoords = null;
		curCarControl = null;
	}

	// ////////////////////////////////////////////////////////////////////////
	// GET/SET
	// ////////////////////////////////////////////////////////////////////////

	public carSteering getDriveState() {
		return driveState;
	}

	public carSteering getSteerState() {
		return steerState;
	}

	public int getPointerSteer() {
		return pointerSteer;
	}

	public int getPointerLeft() {
		return pointerLeft;
	}

	public int getPointerRight() {
		return pointerRight;
	}

	public int getPointerGas() {
		return pointerGas;
	}

	public int getPointerBrake() {
		return pointerBrake;
	}

	public int getPointerBeep() {
		return pointerBeep;
	}

	public boolean isPlayGasAfterStart() {
		return playGasAfterStart;
	}

	public boolean isPlayDriveBackAfterStart() {
		return playDriveBackAfterStart;
	}
	
}
