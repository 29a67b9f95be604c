package com.jaltatec.grandparkauto.utils.locale;

import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.StringUtils;

/**
 * Gives the texts and the font alphabet of GameUtils' current locale. The locale constructors also
 * write the shared achievNames and bonusTypes texts, so the instance is built anew whenever the
 * locale differs from the one it was built for, and only here.
 */
public class LocaleUtilsManager {

	private static LocaleUtils localeUtils;
	private static GameUtils.localeType localeUtilsLocale;

	public static synchronized LocaleUtils getLocaleUtils() {
		GameUtils.localeType curLocale = GameUtils.getCurLocale();
		if (localeUtils == null || curLocale != localeUtilsLocale) {
			localeUtils = curLocale == GameUtils.localeType.Russian ? new LocaleUtilsRu() : new LocaleUtilsEn();
			localeUtilsLocale = curLocale;
		}
		return localeUtils;
	}

	public static String getLocaleAlphabet() {
		return GameUtils.getCurLocale() == GameUtils.localeType.Russian ? StringUtils.CHARS_RU : StringUtils.CHARS_EN;
	}
}
