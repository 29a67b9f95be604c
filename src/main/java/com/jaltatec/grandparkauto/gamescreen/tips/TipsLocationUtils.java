/*
 * Maps a tip event to the screen point its popup should point at. It reads the anchor from
 * whichever part of the game screen the handler exposes: the car controls, the countdown, the
 * parking mark, the level success popup or the pause popup.
 */
package com.jaltatec.grandparkauto.gamescreen.tips;

import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class TipsLocationUtils {
	
	
	/**
	 * Each case replaces the starting vector, so the result depends only on the event and on the
	 * state of the handler's widgets at call time.
	 */
	public static Vector2 getTipLocationByEvent(StringUtils.tipEvents event, IGameScreenHandler handler) {
		
		// Any event without a case falls through to default and returns this (0, 0) vector.
		Vector2 pos = new Vector2(0, 0);
		switch (event) {
			case STEERING_WHEEL:
			case BUTTON_WHEEL:
				// cpy hands back a copy, so callers can move the result without shifting the
				// position stored by the car controls.
				pos = handler.getCarControls().getSteeringWheelTipPosition().cpy();
				break;
			case PEDALS:
				pos = handler.getCarControls().getPedalsTipPosition().cpy();
				break;
			case PARKING_PLACE:
				// The parking mark's tip point is passed through the world camera's project before
				// it is copied.
				pos = handler.getWorldCamera().project(handler.getParkingMark().getTipPosition()).cpy();
				break;
			case PARK_ICON:
				pos = handler.getCarControls().getParkIconTipPosition().cpy();
				break;
			case BACKWARDS_PARKING:
				// BACKWARDS_PARKING takes no anchor from the handler; both coordinates are set to
				// Float.MAX_VALUE instead.
				pos.set(Float.MAX_VALUE, Float.MAX_VALUE);
				break;
			case DAMAGE:
				pos = handler.getCarControls().getDamageCounterTipPosition().cpy();
				break;
			case TIMER:
				pos = handler.getTimeCountdown().getTipPosition().cpy();
				break;
			case TIME_POINTS:
				// These popup getters are returned as they come, with no copy made here.
				pos = handler.getLevelSuccessPopup().getTimeTipPosition();
				break;
			case DAMAGE_POINTS:
				pos = handler.getLevelSuccessPopup().getDamageTipPosition();
				break;
			case ACCURACY_POINTS:
				pos = handler.getLevelSuccessPopup().getParkTipPosition();
				break;
			case WHEEL_CHANGE:
				pos = handler.getPausePopup().getWheelTipPosition();
				break;
			case PEDALS_CHANGE:
				pos = handler.getPausePopup().getPedalsTipPosition();
				break;
			case SOUND_CHANGE:
				pos = handler.getPausePopup().getSoundTipPosition();
				break;
			case VIBRO_CHANGE:
				pos = handler.getPausePopup().getVibroTipPosition();
				break;
			case KLAXON:
				pos = handler.getCarControls().getKlaxonTipPosition().cpy();
				break;
			case ZOOM:
				pos = handler.getCarControls().getZoomTipPosition().cpy();
				break;
			case BOX:
				pos = handler.getCarControls().getKlaxonTipPosition().cpy();
				break;
			case LOTTERY:
				pos = handler.getLevelSuccessPopup().getLotteryTipPosition().cpy();
				break;	
			case SLOT:
				pos = handler.getPausePopup().getActivateSlotTipPosition().cpy();
				break;
			case REPEAT:
				pos = handler.getCarControls().getRepeatIconTipPosition().cpy();
				break;	
			case JETTON:
				pos = handler.getPausePopup().getJettonsTipPosition();
				break;	
			default:
				break;
		}
		
		return pos;
	}
}
