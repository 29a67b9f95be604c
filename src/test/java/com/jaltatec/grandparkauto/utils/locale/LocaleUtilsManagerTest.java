package com.jaltatec.grandparkauto.utils.locale;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class LocaleUtilsManagerTest {

	@After
	public void resetLocale() {
		GameUtils.setCurLocale("English");
	}

	private void assertLocale(String yes, String bonusType, String achievName, String alphabet) {
		LocaleUtils lu = LocaleUtilsManager.getLocaleUtils();
		assertEquals(yes, lu.getQuitYes());
		// both texts are kept in the shared enums the locale constructors write
		assertEquals(bonusType, lu.getBonusType(0));
		assertEquals(achievName, LocaleUtils.achievNames.ACHIEV1.getName());
		assertEquals(alphabet, LocaleUtilsManager.getLocaleAlphabet());
	}

	@Test
	public void switchingLocaleGivesItsTextsAndAlphabet() {
		GameUtils.setCurLocale("English");
		assertLocale("YES", "time", "First Hunting (Timing)", StringUtils.CHARS_EN);
		GameUtils.setCurLocale("Russian");
		assertLocale("ДА", "время", "Первая охота (время)", StringUtils.CHARS_RU);
		GameUtils.setCurLocale("English");
		assertLocale("YES", "time", "First Hunting (Timing)", StringUtils.CHARS_EN);
	}
}
