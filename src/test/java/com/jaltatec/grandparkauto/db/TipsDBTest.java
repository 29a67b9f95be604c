/*
 * Checks tips from the desktop database: per-level tips with their mode, action, number and text,
 * and one-off tips shown once.
 */
package com.jaltatec.grandparkauto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import com.jaltatec.grandparkauto.gamescreen.tips.Tip;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class TipsDBTest extends DesktopDBTestBase {

	@Test
	public void levelTipsCarryTheirTexts() {
		ArrayList<Tip> tips = db.getLevelTips("lvl00c");
		assertEquals(7, tips.size());
		assertEquals(StringUtils.tipModes.LEVEL_START, tips.get(0).getMode());
		assertEquals(StringUtils.tipActions.LEVEL_PAUSE, tips.get(2).getAction());
		assertEquals(37, tips.get(6).getNum());
		assertTrue(tips.get(6).getText().startsWith("Each time when you start"));
		// These levels must have text on every tip; level and number label a failure.
		for (String level : new String[] {"lvl00a", "lvl00b", "lvl01b", "lvl013a", "lvl012c"})
			for (Tip tip : db.getLevelTips(level))
				assertTrue(level + " " + tip.getNum(), tip.getText().length() > 0);
		// A level without tips gives an empty list.
		assertEquals(0, db.getLevelTips("lvl05a").size());
	}

	@Test
	public void oneOffTipsShowOnce() {
		int slot = StringUtils.tipEvents.SLOT.ordinal();
		Tip tip = db.getOneOffTipByType(slot);
		assertEquals("Before timer starts, you can turn on and off the use of boosts for this try", tip.getText());
		db.rememberShowOneOffTipByType(slot);
		// Once remembered, that tip type returns null.
		assertNull(db.getOneOffTipByType(slot));
		// Other one-off types stay available.
		assertEquals(36, db.getOneOffTipByType(StringUtils.tipEvents.REPEAT.ordinal()).getNum());
	}
}
