/*
 * Console check of chapter achievements. For each level group, it records 5 stars and 300 points
 * for the group's a, b and c levels and refreshes level data. After each save it compares the pair
 * of groups that forms a chapter against the stored achievement thresholds and advances those that
 * are met.
 */
package com.jaltatec.grandparkauto.tests;

import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;

public class AchievsTest {
	private final static int points = 300;
	private final static int stars = 5;
	
	public static void test(IDBAdapter dbAdapter) {
		int chaptersCnt = LevelsStat.LVL_GROUPS; 
		for (int i = 0; i < chaptersCnt ; i ++) {
			// Two groups form a chapter, so the banner shows on odd indexes: i = 3 prints chapter
			// 3/2 + 1 = 2.
			if (i % 2 != 0) {
				System.out.println();
				System.out.println("*** chapter = " + (i/2 + 1) + " opens ***");
			}
			
			String levelName = "lvl0" + i + "a";
			prepareLevelProgress(dbAdapter, levelName);
			
			levelName = "lvl0" + i + "b";
			prepareLevelProgress(dbAdapter, levelName);
			
			levelName = "lvl0" + i + "c";
			prepareLevelProgress(dbAdapter, levelName);
		}
	}
	
	private static void prepareLevelProgress(IDBAdapter dbAdapter, String levelName) {
		System.out.println(String.format("*** %s (%d, %d)", levelName, stars, points));
		dbAdapter.saveLevelProgress(levelName, stars, points);
		dbAdapter.updateLevelsData();
		testChaptersAchievs(dbAdapter, levelName);
	}

	private static void testChaptersAchievs(IDBAdapter dbAdapter, String levelName) {
		int levelNum = LevelsStat.getLevelNum(levelName);
		int neighbourLevelNum;
		// Pairs groups as 1-2, 3-4 and so on: level number 4 is paired with 3, and 3 is paired
		// with 4.
		if (levelNum % 2 == 0) 
			neighbourLevelNum = levelNum - 1;
		else 
			neighbourLevelNum = levelNum + 1;
		
		int passedLvlsCnt = dbAdapter.getPassedLevelsCntForChapter("lvl0" + levelNum, "lvl0" + neighbourLevelNum);
		int passedLvlsStarsCnt = dbAdapter.getPassedLevelsStarsCntForChapter("lvl0" + levelNum, "lvl0" + neighbourLevelNum);
		
		// test for passed levels achievs
		int chapterAchievNum = LocaleUtils.achievNames.ACHIEV21.ordinal() + (levelNum - 1) / 2;
		if (passedLvlsCnt >= dbAdapter.getAchievValue(chapterAchievNum)) {
			dbAdapter.proceedAchiev(chapterAchievNum, passedLvlsCnt);
			System.out.println("*** achiev = " + LocaleUtils.achievNames.values()[chapterAchievNum].toString() + " passed");
		}
		
		// test for stars achievs
		if (!LevelsStat.isLabChapter(levelName)) {
			int starsAchievNum = LocaleUtils.achievNames.ACHIEV29.ordinal() + (levelNum - 1) / 2;
			
			if (passedLvlsStarsCnt >= dbAdapter.getAchievValue(starsAchievNum)) {
				dbAdapter.proceedAchiev(starsAchievNum, passedLvlsStarsCnt);
				System.out.println("*** achiev = " + LocaleUtils.achievNames.values()[starsAchievNum].toString() + " passed");
			}
		}
	}
	
}
