/*
 * Contract a game screen offers to the objects inside a level. It exposes the cameras, sound
 * managers, popups, controls and countdown, and reports pause, resume, restart, success and
 * failure states. It also starts the tutorial tips. Box handling is split into attach, detach, an
 * attach-allowed flag and box creation by index.
 */
package com.jaltatec.grandparkauto.gamescreen;

import com.jaltatec.grandparkauto.camera.SceneCamera;
import com.jaltatec.grandparkauto.camera.WorldCamera;
import com.jaltatec.grandparkauto.gamescreen.controls.CarControls;
import com.jaltatec.grandparkauto.gamescreen.controls.TimeCountdown;
import com.jaltatec.grandparkauto.objects.ParkingMark;
import com.jaltatec.grandparkauto.popup.LevelSuccessPopup;
import com.jaltatec.grandparkauto.popup.PausePopup;
import com.jaltatec.grandparkauto.sound.CarSoundManager;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.GameUtils;

public interface IGameScreenHandler {
	/**
	 * Achievements are addressed by an integer id with a progress value, matching the
	 * ordinal-based ids that LevelScoreCounter passes to its database adapter.
	 */
	void unlockAchiev(int achievId, int value);
	void toChangeWheelMode();
	void toChangeVibroMode();
	void toChangePedalMode();
	void toChangeSoundMode();
	void prepareForNextTip();
	void startShowTimePointsTip();
	void startShowActivateSlotTip();
	void startShowWheelChangeTip();
	boolean isGamePaused();
	boolean isGameResumed();
	boolean isGameRestarted();
	boolean canPark();
	LevelSoundManager getLevelSoundManager();
	LevelSuccessPopup getLevelSuccessPopup();
	PausePopup getPausePopup();
	TimeCountdown getTimeCountdown();
	SceneCamera getSceneCamera();
	WorldCamera getWorldCamera();
	ParkingMark getParkingMark();
	/**
	 * The caller picks the restart behaviour through a GameUtils.levelRestartMode value.
	 */
	void toRestart(GameUtils.levelRestartMode mode);
	void startShowTimerTip();
	void setGameBoxesSuccessed();
	void setGameSuccessed();
	boolean isGameSuccessed();
	boolean isGameFailed();
	CarSoundManager getCarSoundManager();
	MenuSoundManager getMenuSoundManager();
	void loadRepeatCamFlightTip();
	void startShowRepeatCameraFlightTip();
	void pushBarriers();
	boolean checkNeedPushBarrier();
	boolean isGameTipOff();
	void startShowBarrierTip();
	void startTimeCountdown();
	void startShowLotteryTip();
	void setGamePaused();
	void toResumeSounds();
	void setNoTipLeft(boolean noTipLeft);
	void setNoGeneralTipLeft();
	CarControls getCarControls();
	void startShowTip(boolean refreshMiniMap);
	boolean isGamePrepared();
	void toMenu();
	boolean isCanAttach();
	void setCanAttach(boolean canAttach);
	void attachBoxToCar();
	void detachBoxFromCar();
	boolean noAttachedBox();
	void createBox(int idx);

}
