/*
 * Keeps an ordered list of tips for the current level and walks through it with one index, holding
 * one TipPopup reference at a time. Tips come from the game database at construction, and slot,
 * lottery and repeat one-off tips are appended later. Non-EVENT tips open at once, while EVENT
 * tips wait for showEventTip with a matching event, or first pause the game when their action is
 * LEVEL_PAUSE. The popup reports back through a single listener: its removeTip only raises
 * hideTip, and the next update disposes the popup and moves to the following tip.
 */
package com.jaltatec.grandparkauto.gamescreen.tips;

import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.loaders.PopupsLoader;
import com.jaltatec.grandparkauto.popup.TipPopup;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.ILocaleChangeListener;

import java.util.ArrayList;

public class TipsManager implements ILocaleChangeListener {
	
	/**
	 * Index of the tip being shown or waited for; only showNextTip moves it, and always forward.
	 */
	private int curTipInd = 0;
	private ArrayList<Tip> tipsData;
	private TipPopup tip;
	private TipPopup.ITipListener listener;
	/**
	 * Raised by the popup's removeTip callback and consumed in update.
	 */
	private boolean hideTip = false;
	private IGameScreenHandler handler;

	private CarParkingGame game;
	/**
	 * Set once a LEVEL_PAUSE EVENT tip is reached and never cleared in this class.
	 */
	private boolean pauseActionOn = false;
	private String levelName;

	/**
	 * On a restart the level's tips are not reloaded, so only a one-off slot tip can fill the
	 * list. Test levels never get that tip, and it is offered only when the database reports at
	 * least one full slot.
	 */
	public TipsManager(String levelName, boolean levelRestarted, 
			CarParkingGame game, IGameScreenHandler handler) {
		
		this.game = game;
		this.handler = handler;
		this.levelName = levelName;
		
		if (!levelRestarted) {
			tipsData = game.getDBAdapter().getLevelTips(levelName);
		}
		
		if (!LevelsStat.isTestLevel(levelName) 
				&& game.getDBAdapter().getFullSlotsCnt() > 0) {
			Tip slotTip = game.getDBAdapter().getOneOffTipByType(StringUtils.tipEvents.SLOT.ordinal());
			if (slotTip != null) {
				if (tipsData == null) {
					tipsData = new ArrayList<Tip>();
				}
				tipsData.add(slotTip);
			}
			
		}
		
		// With no tips the handler is told none are left; if the first tip is an EVENT tip, it is
		// told instead that no general tip is left.
		if (!hasTips()) {
			handler.setNoTipLeft(true);
		} else if (tipsData.get(0).getMode() == StringUtils.tipModes.EVENT) {
			handler.setNoGeneralTipLeft();
		}
		
		showFirstTip();
	}

	/**
	 * Skipped on both test levels. Otherwise a stored lottery tip is appended and showFirstTip
	 * runs again, which works on the tip at the current index, not necessarily on the one just
	 * appended.
	 */
	public void loadLotteryTip() {
		
		if (!LevelsStat.isTest1Level(levelName) &&
				!LevelsStat.isTest2Level(levelName)) {
			Tip lotteryTip = game.getDBAdapter().getOneOffTipByType(StringUtils.tipEvents.LOTTERY
					.ordinal());
			if (lotteryTip != null) {
				if (tipsData == null) {
					tipsData = new ArrayList<Tip>();
				}
				tipsData.add(lotteryTip);
				showFirstTip();
			}
		}		
	}
	
	public void loadRepeatCamFlightTip() {
		
		if (!LevelsStat.isTestLevel(levelName)) {
			
			Tip repeatTip = game.getDBAdapter().getOneOffTipByType(StringUtils.tipEvents.REPEAT
					.ordinal());
			// CarControls calls this on every frame until the timer starts. A repeat tip still
			// waiting at the end of the list is not added again: each add would make showFirstTip
			// build a shown level-start or chain tip anew.
			if (repeatTip != null && (tipsData == null || tipsData.isEmpty()
					|| tipsData.get(tipsData.size() - 1).getEvent() != StringUtils.tipEvents.REPEAT)) {
				if (tipsData == null) {
					tipsData = new ArrayList<Tip>();
				}
				tipsData.add(repeatTip);
				showFirstTip();
			}
		}		
	}

	/**
	 * Disposal and advancing happen here rather than in the popup callback, on the first update
	 * after hideTip is set while a popup exists.
	 */
	public void update(float deltaTime) {
		
		if (hideTip && tip != null) {
			removeTip();
			showNextTip();
		}
	}

	public void present(float deltaTime) {
		
		if (tip != null) {
			tip.present(deltaTime);
		}
	}

	/**
	 * Disposes the popup and clears the list, then drops the handler, listener and game
	 * references.
	 */
	public void dispose() {
		
		if (tip != null) {
			tip.dispose();
			tip = null;
		}
		if (tipsData != null) {
			tipsData.clear();
			tipsData = null;
		}
		
		handler = null;
		listener = null;
		game = null;
	}
	
	/**
	 * EVENT tips wait for showEventTip, but a LEVEL_PAUSE action pauses the game at once. Other
	 * modes build and start their popup now, unless a popup is already on screen.
	 */
	private void showFirstTip() {
		
		if (hasTips()) {
			
			if (tipsData.get(curTipInd).getMode() == StringUtils.tipModes.EVENT) {
								
				if (tipsData.get(curTipInd).getAction() == StringUtils.tipActions.LEVEL_PAUSE) {	
					pauseActionOn = true;
					handler.setGamePaused();
				}
			} else if (tip == null) {			
				createTipListener();
				createTip();
				listener.startShowTip();
			}
		}
	}
	
	/**
	 * Builds a popup only when the current tip waits for exactly this event and has not been shown
	 * yet; once the events match, the last clause reduces to the not-shown check. For example, a
	 * PEDALS tip at the index ignores STEERING_WHEEL calls.
	 */
	public void showEventTip(StringUtils.tipEvents event) {
				
		if (hasTips() 
				&& hasUnshowedTips() && tipsData.get(curTipInd).getEvent() == event 
				&& (tipsData.get(curTipInd).getEvent() != event || 
					!tipsData.get(curTipInd).isShown())	) {
			
			createTipListener();
			createTip();
			listener.startShowTip();
		}
	}
	
	/**
	 * The listener already exists here, since a popup had to be shown for update to get this far.
	 * Unlike showFirstTip, this does not call startShowTip.
	 */
	private void showNextTip() {
		
		if (hasTips()) {
			curTipInd++;		
			if (hasUnshowedTips()) {
				
				if (tipsData.get(curTipInd).getMode() == StringUtils.tipModes.EVENT) {
					
					if (tipsData.get(curTipInd).getAction() == StringUtils.tipActions.LEVEL_PAUSE) {
						pauseActionOn = true;
						handler.setGamePaused();
					}
				} else {
					createTip();
				}
			}
		}
	}
	
	public void prepareforNextTip() {
		
		if (tip != null) {
			tip.hideTip();
		}
	}
	
	private boolean hasTips() {
		return tipsData != null && tipsData.size() > 0;
	}
	
	private boolean hasUnshowedTips() {
		// Needs a non-null list; both callers check hasTips first.
		return curTipInd  < tipsData.size();
	}

	/**
	 * Tells the popup whether the next tip will appear without waiting, which is true when the
	 * next tip is not an EVENT tip or is an EVENT tip with LEVEL_PAUSE. For example, with three
	 * tips and the index at 1, only tip 2 is checked.
	 */
	private boolean hasUnshowedTips2() {
		return ((curTipInd + 1 < tipsData.size())
		&& (tipsData.get(curTipInd + 1).getMode() != StringUtils.tipModes.EVENT 
		|| (tipsData.get(curTipInd + 1).getMode() ==  StringUtils.tipModes.EVENT 
		&& tipsData.get(curTipInd + 1).getAction() ==  StringUtils.tipActions.LEVEL_PAUSE)));
	}
	
	/**
	 * The handler receives this value when a tip starts and when no tips are left.
	 */
	private boolean isPopupTip() {
		return handler.getLevelSuccessPopup() != null || pauseActionOn;
	}
	
	private void createTipListener() {
		
		// Built only once; its methods read the manager's fields live, so they always see the
		// current index and flags.
		if (listener == null) {
			listener = new TipPopup.ITipListener() {
				
				@Override
				public void startShowTip() {
					handler.startShowTip(isPopupTip());
				}
				
				@Override
				public void setNoTipLeft() {
					handler.setNoTipLeft(isPopupTip());
				}
				
				@Override
				public boolean hasMoreTips() {
					return hasUnshowedTips2();
				}
				
				@Override
				public void removeTip() {
					hideTip = true;
				}

				@Override
				public void pauseGame() {
					handler.setGamePaused();
				}

				@Override
				public boolean isLevelSuccessPopupOn() {
					return handler.getLevelSuccessPopup() != null;
				}

				@Override
				public boolean isPausePopupOn() {
					return isPauseActionOn();
				}

				@Override
				public boolean isLotteryTip() {		
				
					return tipsData.get(curTipInd).getEvent() == StringUtils.tipEvents.LOTTERY;
				}
			};
		}
	}

	/**
	 * One-off slot, lottery and repeat tips use the level name stored with them; all other tips
	 * use this manager's level name.
	 */
	private void createTip() {
		
		tip = new TipPopup(game, 
				tipsData.get(curTipInd).getNum(), 
				tipsData.get(curTipInd).getEvent() == StringUtils.tipEvents.SLOT ||
				tipsData.get(curTipInd).getEvent() == StringUtils.tipEvents.LOTTERY ||
				tipsData.get(curTipInd).getEvent() == StringUtils.tipEvents.REPEAT 
				? tipsData.get(curTipInd).getLevelName() : levelName,
				tipsData.get(curTipInd).getType(), 
				tipsData.get(curTipInd).getText(), 
				TipsLocationUtils.getTipLocationByEvent(tipsData.get(curTipInd).getEvent(), handler),
				game.getLoader().getTextureAtlas(PopupsLoader.getTipsAtlasPath()), 
				listener);
		// Marking the tip as shown stops showEventTip from rebuilding it. One-off event types are
		// also recorded in the database by their ordinal.
		tipsData.get(curTipInd).setIsShown(true);
		
		if (tipsData.get(curTipInd).getEvent() == StringUtils.tipEvents.SLOT) {
			game.getDBAdapter().rememberShowOneOffTipByType(StringUtils.tipEvents.SLOT.ordinal());
		}	
		if (tipsData.get(curTipInd).getEvent() == StringUtils.tipEvents.LOTTERY) {
			game.getDBAdapter().rememberShowOneOffTipByType(StringUtils.tipEvents.LOTTERY.ordinal());
		}
		if (tipsData.get(curTipInd).getEvent() == StringUtils.tipEvents.REPEAT) {
			game.getDBAdapter().rememberShowOneOffTipByType(StringUtils.tipEvents.REPEAT.ordinal());
		}
	}
	
	/**
	 * hideTip is cleared only when there was a popup to dispose.
	 */
	private void removeTip() {
		
		if (tip != null) {
			tip.dispose();
			tip = null;
			hideTip = false;
		}
	}
	
	public boolean isTipOn() {
		return (tip != null); 
	}
	
	public boolean isPauseActionOn() {
		return pauseActionOn;
	}

	@Override
	public void localeChanged() {
		
		if (tip != null) {
			tip.localeChanged();
		}		
	}
}
