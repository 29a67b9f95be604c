/*
 * Scores a finished level in three capped categories (time, damage and parking), adds a player car
 * bonus, converts the total to stars and reports achievement progress through IDBAdapter. Callers
 * set the boost bonuses, health multiplier and amulet values first. For port levels they call
 * getBoxParkingScore before calcLevelScore, because calcLevelScore reads that sum and then
 * overwrites it. Afterwards the getters return the stored results.
 */
package com.jaltatec.grandparkauto.gamescreen;

import com.badlogic.gdx.graphics.Pixmap;
import com.jaltatec.grandparkauto.car.LoaderCar;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.gamescreen.controls.TimeCountdown;
import com.jaltatec.grandparkauto.gamescreen.utils.BoxParkingDetecter;
import com.jaltatec.grandparkauto.gamescreen.utils.ParkingDetecter;
import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.Star;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;

import java.util.ArrayList;

public class LevelScoreCounter {

	public static final float PRIZE_BOOST_PROBABILITY = 0.2f;

	private int totalPoints;
	private int timePoints;
	private int damagePoints;
	private int parkPoints;
	/**
	 * Added after the three categories are capped, so it can raise totalPoints, but the final
	 * clamp still limits it to the max star points.
	 */
	private int playerCarBonusPoints;

	private int boostBonusTimePoints;
	private int boostBonusDamagePoints;
	/**
	 * Boost bonuses join their category before the per-category cap, so they cannot lift a
	 * category past its third.
	 */
	private int boostBonusParkPoints;

	/**
	 * Extra health capacity added to LevelsStat.MAX_HEALTH_SCORE when turning car health into
	 * damage points and into the lost-health percentage.
	 */
	private int healthMultiplier;

	private int accuracyAmuletLevel;
	private int accuracyAmuletValue;

	private int totalStars;
	private Star gainedStars;

	/**
	 * Bonus types 0, 1 and 2 set the time, damage and park boosts. A later entry of the same type
	 * overwrites an earlier one, and other types are ignored. A null or empty list returns without
	 * resetting earlier values.
	 */
	public void setBoostBonusPoints(ArrayList<BonusInfo> bonuses) {
		if (bonuses == null || bonuses.size() <= 0) {
			return;
		}
		for (int i = 0; i < bonuses.size(); i++) {
			switch (bonuses.get(i).getType()) {
			case 0: // time
				boostBonusTimePoints = bonuses.get(i).getVal();
				break;
			case 1: // damage
				boostBonusDamagePoints = bonuses.get(i).getVal();
				break;
			case 2: // park
				boostBonusParkPoints = bonuses.get(i).getVal();
				break;
			}
		}
	}

	public void setPlayerCarBonusPoints(int playerCarBonusPoints) {
		this.playerCarBonusPoints = playerCarBonusPoints;
	}

	public void setHealthMultiplier(int healthMultiplier) {
		this.healthMultiplier = healthMultiplier;
	}

	public int getAccuracyAmuletLevel() {
		return accuracyAmuletLevel;
	}

	public void setAccuracyAmuletLevel(int accuracyAmuletLevel) {
		this.accuracyAmuletLevel = accuracyAmuletLevel;
	}

	public int getAccuracyAmuletValue() {
		return accuracyAmuletValue;
	}

	public void setAccuracyAmuletValue(int accuracyAmuletValue) {
		this.accuracyAmuletValue = accuracyAmuletValue;
	}

	public void calcLevelScore(IDBAdapter dbAdapter, LevelDef levelDef,
			LevelObjects levelObj, TimeCountdown tcd, int parkedBoxesCnt,
			ParkingDetecter parkingDetecter, Pixmap parkingMap) {

		// each of the three score categories gets a third of the maximum
		int basePoints = dbAdapter.getMaxStarsPoints() / 3;

		timePoints = getTimeScore(tcd, levelDef.maxSavedSeconds,
				levelDef.secondsCoef) + boostBonusTimePoints;
		// Test3 levels are given exactly the full third, so the clamp below always applies to
		// them.
		if (LevelsStat.isTest3Level(levelDef.levelName)) {
			timePoints = dbAdapter.getMaxStarsPoints() / 3;
		}
		// Example: max star points 300 give basePoints 100. A time score of 85 plus a boost of 20
		// is 105, which is clamped to 100, and ACHIEV1 is reported unless the level is a test or
		// lab level.
		if (timePoints >= basePoints) {
			timePoints = basePoints;
			if (!LevelsStat.isTestLevel(levelDef.levelName)
					&& !LevelsStat.isLabChapter(levelDef.levelName)) {
				dbAdapter.proceedAchiev(
						LocaleUtils.achievNames.ACHIEV1.ordinal(), timePoints);
			}
		}

		damagePoints = getDamageScore(levelObj.car) + boostBonusDamagePoints;
		if (LevelsStat.isTest3Level(levelDef.levelName)) {
			damagePoints = dbAdapter.getMaxStarsPoints() / 3;
		}
		if (damagePoints >= basePoints) {
			damagePoints = basePoints;
			if (!LevelsStat.isTestLevel(levelDef.levelName)
					&& !LevelsStat.isLabChapter(levelDef.levelName)) {
				dbAdapter.proceedAchiev(
						LocaleUtils.achievNames.ACHIEV2.ordinal(), damagePoints);
			}
		}

		parkPoints = getParkingScore(levelDef.levelName, levelObj,
				parkedBoxesCnt, basePoints, parkingDetecter, parkingMap)
				+ boostBonusParkPoints;
		if (LevelsStat.isTest3Level(levelDef.levelName)) {
			parkPoints = dbAdapter.getMaxStarsPoints() / 3;
		}
		if (parkPoints >= basePoints) {
			parkPoints = basePoints;
			if (!LevelsStat.isTestLevel(levelDef.levelName)
					&& !LevelsStat.isLabChapter(levelDef.levelName)) {
				dbAdapter.proceedAchiev(
						LocaleUtils.achievNames.ACHIEV3.ordinal(), parkPoints);
			}
		}

		totalPoints = timePoints + damagePoints + parkPoints
				+ playerCarBonusPoints;
		if (totalPoints >= dbAdapter.getMaxStarsPoints()) {
			totalPoints = dbAdapter.getMaxStarsPoints();
			if (!LevelsStat.isTestLevel(levelDef.levelName)
					&& !LevelsStat.isLabChapter(levelDef.levelName)) {
				dbAdapter
						.proceedAchiev(LocaleUtils.achievNames.ACHIEV4.ordinal(),
								totalPoints);
			}
		}

		// The star count comes from the adapter's point thresholds. ACHIEV10 fires on exactly one
		// star and ACHIEV11 on the full star count.
		gainedStars = dbAdapter.getStarsForPoints(totalPoints);
		totalStars = gainedStars.getStarNum();

		if (totalStars == 1
				&& !LevelsStat.isTestLevel(levelDef.levelName)
				&& !LevelsStat.isLabChapter(levelDef.levelName)) {
			dbAdapter.proceedAchiev(LocaleUtils.achievNames.ACHIEV10.ordinal(),
					totalStars);
		}
		if (totalStars == dbAdapter.getMaxStars()
				&& !LevelsStat.isTestLevel(levelDef.levelName)
				&& !LevelsStat.isLabChapter(levelDef.levelName)) {
			dbAdapter.proceedAchiev(LocaleUtils.achievNames.ACHIEV11.ordinal(),
					totalStars);
		}

		if (!LevelsStat.isTestLevel(levelDef.levelName)
				&& !LevelsStat.isLabChapter(levelDef.levelName)) {
			// Percentage of health lost: with a capacity of 120 and health 90 it is 30 / 120 * 100
			// = 25. It is reported only when it is not below the stored ACHIEV12 value.
			float thisPercent = (float) (LevelsStat.MAX_HEALTH_SCORE
					+ healthMultiplier - levelObj.car.getCarHealth())
					/ (LevelsStat.MAX_HEALTH_SCORE + healthMultiplier) * 100;
			if (thisPercent >= dbAdapter
					.getAchievValue(LocaleUtils.achievNames.ACHIEV12.ordinal())) {
				dbAdapter.proceedAchiev(
						LocaleUtils.achievNames.ACHIEV12.ordinal(),
						(int) thisPercent);
			}
			// Without a countdown, thisTime stays 0, so the ACHIEV13 check uses 0 and reports the
			// whole maxSavedSeconds.
			int thisTime = 0;
			if (tcd != null) {
				thisTime = tcd.getTime();
			}
			if (thisTime <= dbAdapter
					.getAchievValue(LocaleUtils.achievNames.ACHIEV13.ordinal())) {
				dbAdapter.proceedAchiev(
						LocaleUtils.achievNames.ACHIEV13.ordinal(),
						levelDef.maxSavedSeconds - thisTime);
			}
		}
	}

	private int getTimeScore(TimeCountdown tcd, int maxSeconds,
			int secondsCoef) {

		int timeScore = 0;
		if (tcd != null) {
			timeScore = tcd.getTimeScore(maxSeconds, secondsCoef);
		}
		return timeScore;
	}

	/**
	 * Scales health over the enlarged capacity and rounds up. For example, with MAX_HEALTH_SCORE
	 * 100, multiplier 20 and health 90, the result is ceil(90 / 120 * 100) = 75.
	 */
	private int getDamageScore(PlayerCar playerCar) {
		int damageScoreCat = LevelsStat.MAX_HEALTH_SCORE + healthMultiplier;
		return (int) Math.ceil((float) playerCar.getCarHealth() / damageScoreCat
				* LevelsStat.MAX_HEALTH_SCORE);
	}

	/**
	 * Port levels divide the box parking points gathered so far by the box count: 150 over 3 boxes
	 * gives 50, and 0 boxes give 0, which avoids dividing by zero. Lab levels keep the full
	 * basePoints. Other levels score accuracy against the first parking mark.
	 */
	private int getParkingScore(String levelKey, LevelObjects levelObjects,
			int boxesCnt, int basePoints, ParkingDetecter parkingDetecter,
			Pixmap parkingMap) {

		if (LevelsStat.isPortChapter(levelKey)) {
			if (boxesCnt > 0) {
				basePoints = parkPoints / boxesCnt;
			} else {
				basePoints = 0;
			}
		} else if (!LevelsStat.isLabChapter(levelKey)) {
			basePoints = parkingDetecter.getParkingAccuracyScore(
					levelObjects.car, levelObjects.parkingMarks.get(0),
					parkingMap);
		}

		return basePoints;
	}

	/**
	 * Adds to parkPoints rather than setting it, so repeated calls accumulate. The player car must
	 * be a LoaderCar or the cast fails.
	 */
	public void getBoxParkingScore(LevelDef levelDef, LevelObjects levelObjects) {

		parkPoints += BoxParkingDetecter.getParkingAccuracyScore(
				levelDef.marksDef, (LoaderCar) levelObjects.car,
				levelDef.boxesDef, levelObjects.boxes, accuracyAmuletValue);
	}

	public Star getGainedStars() {
		return gainedStars;
	}

	public int getTotalStars(String levelKey) {
		return !LevelsStat.isTestLevel(levelKey)
				&& !LevelsStat.isLabChapter(levelKey) ? totalStars : 0;
	}

	public int getTotalStars() {
		return totalStars;
	}

	/**
	 * Test and lab levels report 1 point here and 0 stars from getTotalStars(String), while the
	 * no-argument getters return the raw values.
	 */
	public int getTotalPoints(String levelKey) {
		return !LevelsStat.isTestLevel(levelKey)
				&& !LevelsStat.isLabChapter(levelKey) ? totalPoints : 1;
	}

	public int getTimePoints() {
		return timePoints;
	}

	public int getDamagePoints() {
		return damagePoints;
	}

	public int getParkPoints() {
		return parkPoints;
	}

	public int getPlayerCarBonusPoints() {
		return playerCarBonusPoints;
	}

}
