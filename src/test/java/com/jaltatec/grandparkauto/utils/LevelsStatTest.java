package com.jaltatec.grandparkauto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelsStatTest {

	@Test
	public void levelNamesNumberChaptersAndStages() {
		assertEquals("lvl010a", LevelsStat.get1stLevelForChapter(10));
		assertEquals(12, LevelsStat.getLevelNum("lvl012b"));
		assertEquals(LevelsStat.NOT_FOUND, LevelsStat.getLevelNum("lvl"));
		assertEquals(1, LevelsStat.getLevelFullNum("lvl00a"));
		assertEquals(8, LevelsStat.getLevelFullNum("lvl02b"));
		assertEquals(48, LevelsStat.getLevelFullNum("lvl015c"));
		assertEquals(LevelsStat.NOT_FOUND, LevelsStat.getLevelFullNum("lvl02"));
	}

	@Test
	public void nextLevelIsTheNextStageThenTheNextChapter() {
		assertEquals("lvl00b", LevelsStat.getNextLevelName("lvl00a"));
		assertEquals("lvl00c", LevelsStat.getNextLevelName("lvl00b"));
		assertEquals("lvl010a", LevelsStat.getNextLevelName("lvl09c"));
		assertEquals("lvl011a", LevelsStat.getNextLevelName("lvl010c"));
		assertEquals("", LevelsStat.getNextLevelName("lvl01"));
		assertTrue(LevelsStat.isLastLevel("lvl015c"));
		assertFalse(LevelsStat.isLastLevel("lvl015b"));
	}

	@Test
	public void chapterKinds() {
		assertTrue(LevelsStat.isTestLevel("lvl00c"));
		assertFalse(LevelsStat.isTestLevel("lvl01a"));
		assertTrue(LevelsStat.isTramChapter("lvl07a"));
		assertTrue(LevelsStat.isTramChapter("lvl08c"));
		assertFalse(LevelsStat.isTramChapter("lvl06a"));
		assertTrue(LevelsStat.isChaseChapter("lvl010b"));
		assertFalse(LevelsStat.isChaseChapter("lvl010a"));
		assertTrue(LevelsStat.isRoofParkingChapter("lvl011a"));
		assertTrue(LevelsStat.isRoofParkingChapter("lvl012c"));
		assertTrue(LevelsStat.isPortChapter("lvl013b"));
		assertTrue(LevelsStat.isPortChapter("lvl014a"));
		assertFalse(LevelsStat.isPortChapter("lvl012a"));
		assertTrue(LevelsStat.isLabChapter("lvl015a"));
		assertFalse(LevelsStat.isLabChapter("lvl05a"));
		assertTrue(LevelsStat.isCarSelectLevel("lvl02a"));
		assertTrue(LevelsStat.isCarSelectLevel("lvl012b"));
		assertFalse(LevelsStat.isCarSelectLevel("lvl02c"));
		assertFalse(LevelsStat.isCarSelectLevel("lvl03a"));
	}
}
