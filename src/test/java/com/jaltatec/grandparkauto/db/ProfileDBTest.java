/*
 * Checks profile values on the desktop database: credits and tokens, the token restore threshold,
 * the rate level, settings, data kept across a restart, and a damaged save file.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;

import com.almworks.sqlite4java.SQLiteException;

public class ProfileDBTest extends DesktopDBTestBase {

	@Test
	public void creditsAndTokensChange() {
		assertEquals(500, db.getCredits());
		db.changeCredits(-120);
		assertEquals(380, db.getCredits());
		assertEquals(5, db.getJettons());
		db.changeJettons(-1);
		db.changeJettons(3);
		// 5 - 1 + 3 = 7.
		assertEquals(7, db.getJettons());
	}

	@Test
	public void moreTokensAmuletRaisesTheDailyThreshold() {
		assertEquals(5, db.getJettonsDailyRestoreThreshold());
		db.buyItem(15, 0, 1, 5000);
		// Amulet 15 raises the threshold from 5 to 10.
		assertEquals(10, db.getJettonsDailyRestoreThreshold());
	}

	@Test
	public void rateLevelIsStoredAndCanBeSwitchedOff() {
		assertEquals(10, db.getRateLevelFullNum());
		// The maximum int is stored unchanged, the value this test treats as off.
		db.setRateLevelFullNum(Integer.MAX_VALUE);
		assertEquals(Integer.MAX_VALUE, db.getRateLevelFullNum());
	}

	@Test
	public void settingsSwitch() {
		assertTrue(db.isSettingOn("SoundMode"));
		assertTrue(db.isSettingOn("VibroMode"));
		assertFalse(db.isSettingOn("WheelMode"));
		db.setSetting("WheelMode", true);
		db.setSetting("SoundMode", false);
		assertTrue(db.isSettingOn("WheelMode"));
		assertFalse(db.isSettingOn("SoundMode"));
		db.setSetting("NoSuchMode", true);
		// An unknown name still reads off after being set on.
		assertFalse(db.isSettingOn("NoSuchMode"));
	}

	@Test
	public void everyStartKeepsTheDataAndAddsAnInstallId() {
		db.changeCredits(100);
		String uuid = db.getUUID();
		// 36 characters, the length of a standard UUID string.
		assertEquals(36, uuid.length());
		db.closeDb();
		db.createDb();
		assertEquals(600, db.getCredits());
		// Reopening the existing file keeps 500 + 100 = 600 credits but gives a new id.
		assertNotEquals(uuid, db.getUUID());
	}

	@Test
	public void aDamagedSaveStopsTheStartAtTheDatabase() throws Exception {
		db.closeDb();
		// Twenty copies of a text phrase replace the file, so SQLite cannot open it.
		Files.write(Paths.get("data/db/CarParkingDB"), String.join("", Collections.nCopies(20, "not a database ")).getBytes());
		RuntimeException e = assertThrows(RuntimeException.class, () -> db.createDb());
		assertTrue(e.getCause() instanceof SQLiteException);
	}
}
