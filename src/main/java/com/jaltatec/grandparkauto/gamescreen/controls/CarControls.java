/*
 * Groups the on-screen driving controls (steering wheel, pedals, damage counter, park icon, zoom
 * control and repeat icon) so the game screen can handle them as one unit. The constructor picks
 * the wheel and pedal modes from the level name and the stored settings. Each frame, update moves
 * every control with the camera and present draws them, hiding some of them on the lab chapter and
 * the test levels. whoClicked hit-tests the controls in a fixed priority order, and the
 * getTipPosition methods give anchor points for tips. dispose releases each control and clears the
 * fields.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class CarControls {
	private SteeringWheelBaseMode steeringWheel;
	private Pedals pedals;
	private DamageCounter damageCounter;
	private ParkIcon parkIcon;
	private ZoomControl zoomControl;
	private RepeatIcon repeatIcon;
	
	private GameUtils.carSteering who;
	private String levelName;
	
	public CarControls(IDBAdapter dbAdapter, String levelName, TextureAtlas tutorialAtlas, GameUtils.parkMode parkMode, int healthMultiplier) {
		// levelName must be assigned first, because changeWheelMode reads it to choose the wheel
		// type.
		this.levelName = levelName;
		changeWheelMode(dbAdapter, tutorialAtlas);
		// The pedals must exist before changePedalMode, which delegates to them.
		createPedals(tutorialAtlas);
		changePedalMode(dbAdapter);
		damageCounter = new DamageCounter(tutorialAtlas, healthMultiplier);
		parkIcon = new ParkIcon(levelName, tutorialAtlas, parkMode);
		zoomControl = new ZoomControl(tutorialAtlas);
		repeatIcon = new RepeatIcon(tutorialAtlas);
	}

	public void update(float posX, float posY, float camWidth, float camHeight, boolean canPark) {
		steeringWheel.update(posX, posY, camWidth, camHeight);
		pedals.update(posX, posY, camWidth, camHeight);
		damageCounter.update(posX, posY, camWidth, camHeight);
		parkIcon.update(posX, posY, camWidth, camHeight, canPark);
		zoomControl.update(posX, posY, camWidth, camHeight);
		repeatIcon.update(posX, posY, camWidth, camHeight);
	}

	public void present(SpriteBatch batch, GameUtils.carSteering driveDir, GameUtils.carSteering steeringDir, int gasPointer, 
			int breakPointer, int turnLeftPointer, int turnRightPointer, int klaxonPointer, 
			int health, float camZoom, boolean timerStarted, IGameScreenHandler handler) {
		steeringWheel.present(batch, steeringDir, turnLeftPointer, turnRightPointer, klaxonPointer);
		pedals.present(batch, driveDir, gasPointer, breakPointer);
		// The damage counter is hidden on the lab chapter and test level 1, and test level 2
		// additionally hides the zoom control.
		if (!LevelsStat.isLabChapter(levelName) && 
			!LevelsStat.isTest1Level(levelName)) {
			damageCounter.present(batch, health);
			if (!LevelsStat.isTest2Level(levelName)) {
				zoomControl.present(batch, camZoom);
			}
		}
		parkIcon.present(batch);
		if (!LevelsStat.isTestLevel(levelName) && 
			!LevelsStat.isLabChapter(levelName)) {
			// The repeat icon shows only before the timer starts, and never on test levels or the
			// lab chapter. While that holds and the game was restarted, each present call asks the
			// handler to load and start the repeat camera flight tip.
			if (!timerStarted) {
				repeatIcon.present(batch);
				if (handler.isGameRestarted()) {
					handler.loadRepeatCamFlightTip();
					handler.startShowRepeatCameraFlightTip();
				}
			}
		}
	}

	public GameUtils.carSteering whoClicked(float posX, float posY) {
		// The first control that reports anything other than STOP wins, so the wheel takes
		// priority over the pedals, and so on down the list. STOP means nothing was hit.
		who = steeringWheel.whoClicked(posX, posY);
		if (who != GameUtils.carSteering.STOP) return who;
		
		who = pedals.whoClicked(posX, posY);
		if (who != GameUtils.carSteering.STOP) return who;
		
		who = parkIcon.whoClicked(posX, posY);
		if (who != GameUtils.carSteering.STOP) return who;
		
		who = repeatIcon.whoClicked(posX, posY);
		if (who != GameUtils.carSteering.STOP) return who;
		
		// Zoom is not hit-tested in the lab chapter or test levels 1 and 2, matching the fact that it is not drawn there.
		if (!LevelsStat.isLabChapter(levelName) && 
			!LevelsStat.isTest1Level(levelName) && 
			!LevelsStat.isTest2Level(levelName)) {
			who = zoomControl.whoClicked(posX, posY);
			if (who != GameUtils.carSteering.STOP) return who;
		}
		
		return GameUtils.carSteering.STOP;
	}
	
	// wheel mode methods
	public void changeWheelMode(IDBAdapter dbAdapter, TextureAtlas tutorialAtlas) {
		// Test level 1 forces click mode and test level 2 forces rotate mode. Every other level
		// uses rotate mode only when the "WheelMode" setting is on.
		if (LevelsStat.isTest1Level(levelName)) {
			steeringWheel = new SteeringWheelClickMode(tutorialAtlas, levelName);
		} else if (LevelsStat.isTest2Level(levelName)) {
			steeringWheel = new SteeringWheelRotateMode(tutorialAtlas, levelName);
		} else {
			if (dbAdapter.isSettingOn("WheelMode")) {
				steeringWheel = new SteeringWheelRotateMode(tutorialAtlas, levelName);
			} else {
				steeringWheel = new SteeringWheelClickMode(tutorialAtlas, levelName);
			}
		}
	}
	
	public boolean isSteeringWheelRotateMode() {
		if (steeringWheel instanceof SteeringWheelRotateMode)
			return true;
		else
			return false;
	}
	
	public void updateSteeringWheel() {
		// The cast throws unless the wheel is in rotate mode, so call this only when
		// isSteeringWheelRotateMode returns true. The same holds for getSteeringWheel.
		SteeringWheelRotateMode steeringWheelRM = (SteeringWheelRotateMode) steeringWheel;
		steeringWheelRM.updateRotation();
	}

	public SteeringWheelRotateMode getSteeringWheel() {
		return (SteeringWheelRotateMode) this.steeringWheel; 
	}
	
	public Vector2 getSteeringWheelTipPosition() {
		return steeringWheel.getTipPosition();
	}
	
	public Vector2 getKlaxonTipPosition() {
		//It's ok. Klaxon is a part of steering wheel
		return steeringWheel.getKlaxon().getTipPosition(isSteeringWheelRotateMode());
	}
	
	// pedal methods
	private void createPedals(TextureAtlas tutorialAtlas) {
		pedals = new Pedals(tutorialAtlas);
	}
	
	public void changePedalMode(IDBAdapter dbAdapter) {
		pedals.changePedalMode(dbAdapter);
	}
	
	public Vector2 getPedalsTipPosition() {
		return pedals.getTipPosition();
	}
	
	// klaxon methods
	public void setBoxDownIcon() {
		// The box icons are shown on the klaxon button, which belongs to the steering wheel, so
		// they change when the wheel is replaced.
		steeringWheel.getKlaxon().setBoxDownIcon();		
	}

	public void setBoxUpIcon() {
		steeringWheel.getKlaxon().setBoxUpIcon();	
	}
	
	public void setBoxNoneIcon() {
		steeringWheel.getKlaxon().setBoxNoneIcon();
	}
	
	// damage counter methods
	public Vector2 getDamageCounterTipPosition() {
		return damageCounter.getTipPosition();
	}
	
	// zoom control methods
	public Vector2 getZoomTipPosition() {
		return zoomControl.getTipPosition();
	}
	
	// other 
	public Vector2 getParkIconTipPosition() {
		return parkIcon.getTipPosition();
	}
	
	public Vector2 getRepeatIconTipPosition() {
		return repeatIcon.getTipPosition();
	}
	
	public void dispose() {
		// Each control is disposed only if it is still set and then nulled, so calling dispose a
		// second time does nothing.
		who = null;
		
		if(steeringWheel != null) {
			steeringWheel.dispose();
			steeringWheel = null;
		}
		
		if(pedals != null) {
			pedals.dispose();
			pedals = null;
		}
		
		if(damageCounter != null) {
			damageCounter.dispose();
			damageCounter = null;
		}
		
		if(parkIcon != null) {
			parkIcon.dispose();
			parkIcon = null;
		}
		
		if(zoomControl != null) {
			zoomControl.dispose();
			zoomControl = null;
		}
		
		if(repeatIcon != null) {
			repeatIcon.dispose();
			repeatIcon = null;
		}
	}
}
