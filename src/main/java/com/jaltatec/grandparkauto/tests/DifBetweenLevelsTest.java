/*
 * Standalone program that prints the distance LevelsStat computes from level lvl00a to lvl01c.
 */
package com.jaltatec.grandparkauto.tests;

import com.jaltatec.grandparkauto.utils.LevelsStat;

public class DifBetweenLevelsTest {

	public static void main(final String[] arg) {
		String curLevel = "lvl00a";
		String toLevel = "lvl01c";
		int dif = LevelsStat.getDifBetweenLevels(curLevel, toLevel);
		
		System.out.println("dif = " + dif);
	}
}
