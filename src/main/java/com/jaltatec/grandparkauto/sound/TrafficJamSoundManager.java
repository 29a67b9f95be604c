/*
 * Sounds horns for cars waiting in a traffic jam. Each waiting car is a JamCarInfo holding a
 * countdown and a beep path, chosen at random from levelDef.jamBeepSoundPath. update subtracts the
 * elapsed time from every countdown, plays the car's beep when it reaches zero, and draws a new
 * countdown. increaseWaitingCarsCnt and decreaseWaitingCarsCnt add cars or remove them
 * oldest-first, and the car count is simply the list size.
 */
package com.jaltatec.grandparkauto.sound;

import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.loaders.GameLoader;

import java.util.ArrayList;
import java.util.Random;

public class TrafficJamSoundManager  {
	/**
	 * It is an inner (non-static) class so the constructor can read the outer levelDef. An index
	 * outside the list, or a null list, leaves beepSoundPath at its empty default, which playBeep
	 * skips.
	 */
	private class JamCarInfo {
		public String beepSoundPath = "";
		public float  timeToBeep    = 0.0f;
		
		public JamCarInfo(float timeMillisec, int beepNum) {
			timeToBeep = timeMillisec;
			if(levelDef.jamBeepSoundPath != null && beepNum >= 0 && beepNum < levelDef.jamBeepSoundPath.size()) {
				beepSoundPath = levelDef.jamBeepSoundPath.get(beepNum);
			}
		}
	}
	
	
	private ArrayList<JamCarInfo> timesToBeep = null;
	
	private ISoundManagerSettingsAdapter smAdapter = null;
	private LevelDef     levelDef = null;
	private GameLoader   loader   = null;
	private Random ran = null;
	
	
	/**
	 * Bound for ran.nextInt, so each draw is 0, 1 or 2; this value is used both as the beep index
	 * and as the countdown multiplier.
	 */
	private static final int WAIT_TIME = 3;
	private static final float KLAXON_VOLUME = 0.5f;

	public TrafficJamSoundManager(ISoundManagerSettingsAdapter smAdapter, LevelDef levelDef, GameLoader loader) {
		this.smAdapter = smAdapter;
		this.levelDef  = levelDef;
		this.loader    = loader;
		ran = new Random();
		timesToBeep = new ArrayList<JamCarInfo>();
	}
	
	public void increaseWaitingCarsCnt(int val) {
		for(int i=0;i<val;i++) {
			// A new car starts with a countdown of 0, so it beeps on the next update. Only the
			// first three configured beep paths can ever be picked.
			timesToBeep.add(new JamCarInfo(0.0f, ran.nextInt(WAIT_TIME))); //beeps sounds growth
		}
	}

	/**
	 * Removes from the front, oldest car first. If val is larger than the count, removal stops
	 * when the list is empty.
	 */
	public void decreaseWaitingCarsCnt(int val) {
		if(timesToBeep != null && timesToBeep.size() > 0) {
			for(int i=0;i<val && !timesToBeep.isEmpty();i++) {
				timesToBeep.remove(0);
			}
		}
	}
		
	/**
	 * Example: a countdown of 0.5 with deltatime 0.6 becomes -0.1, so the car beeps and its
	 * countdown is reset to 0, 1000 or 2000. A draw of 0 makes it beep again on the next update.
	 */
	public void update(float deltatime) {
		if(timesToBeep != null && timesToBeep.size() > 0) {
			for(int i=0;i<timesToBeep.size();i++) {
				timesToBeep.get(i).timeToBeep = timesToBeep.get(i).timeToBeep - deltatime;
				if(timesToBeep.get(i).timeToBeep <= 0.0f) {
					playBeep(timesToBeep.get(i).beepSoundPath);
					
					System.out.println("beep");
					timesToBeep.get(i).timeToBeep = ran.nextInt(WAIT_TIME)*1000.0f;
				}
			}
		}
	}
	
	public int getJamCarsCnt() {
		return ((timesToBeep != null && timesToBeep.size() > 0) ? timesToBeep.size() : 0);
	}
	
	private void playBeep(String beepSoundPath) {
		// Beeps are Music assets set to 0.5 and are skipped while sound is off.
		if(beepSoundPath != "" && loader.getMusic(beepSoundPath) != null && smAdapter.isSoundOn()) {
			loader.getMusic(beepSoundPath).setVolume(KLAXON_VOLUME);
			loader.getMusic(beepSoundPath).play();
		}
	}
	
	private void stopBeep(String beepSoundPath) {
		if(beepSoundPath != "" && loader.getMusic(beepSoundPath) != null)  {
			loader.getMusic(beepSoundPath).stop();
		}
	}
	
	/**
	 * Stops every configured beep path, including ones no current car was given.
	 */
	private void stopPlayAllBeeps() {
		if(levelDef.jamBeepSoundPath != null && levelDef.jamBeepSoundPath.size() > 0) {
			for(int i = 0;i<levelDef.jamBeepSoundPath.size();i++) {
				stopBeep(levelDef.jamBeepSoundPath.get(i));
			}
		}
	}
	
	/**
	 * Beeps are stopped while loader and levelDef are still set, because both are needed. Any
	 * later call on this object throws NullPointerException.
	 */
	public void dispose() {	
		stopPlayAllBeeps();
		
		if(timesToBeep != null) {
			timesToBeep.clear();
			timesToBeep = null;
		}
		ran        = null;
		levelDef   = null;
		loader     = null;
		smAdapter  = null;
	}
}
