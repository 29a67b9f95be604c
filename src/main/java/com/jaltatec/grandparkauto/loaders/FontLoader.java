/*
 * Builds the UI fonts from one TrueType file at point sizes chosen for the current screen
 * resolution, and stores them in a map the caller owns. loadFonts opens a FreeType generator, asks
 * each size method for a point size and passes it to addFont. addFont generates glyphs only for
 * the current locale's alphabet and skips sizes already in the map. Each size method switches on
 * GameUtils.SCREEN_SIZE, with a default case for any screen size it does not list. unloadFonts
 * disposes and removes every entry, so a later loadFonts call regenerates all fonts.
 */
package com.jaltatec.grandparkauto.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FontLoader {
	/**
	 * The generator is created once and shared by all sixteen addFont calls, so the TrueType file
	 * is opened a single time per load.
	 */
	public static void loadFonts(Map<String, BitmapFont> fontMap) {
		String fontName = "data/font/impact.ttf";
		FreeTypeFontGenerator.FreeTypeBitmapFontData data = null;
		FreeTypeFontGenerator gen = new FreeTypeFontGenerator(
				Gdx.files.internal("data/font/impact.ttf"));
		// Different UI elements often resolve to the same size and then share one font; for
		// example, on s800x480 this call and the popup call both yield 32, so the key
		// "data/font/impact.ttf32" is generated only once.
		addFont(fontName, getLevelsMapFontPath(), fontMap, gen, data);
		addFont(fontName, getCarSelectFontPath(), fontMap, gen, data);
		addFont(fontName, getCarSelectBonusValFontPath(), fontMap, gen, data);
		addFont(fontName, getCarSelectBonusLblFontPath(), fontMap, gen, data);
		addFont(fontName, getPopupFontPath(), fontMap, gen, data);
		addFont(fontName, getTipFontPath(), fontMap, gen, data);
		addFont(fontName, getShopScreenTitleFontPath(), fontMap, gen, data);
		addFont(fontName, getShopScreenDescFontPath(), fontMap, gen, data);
		addFont(fontName, getShopScreenPriceFontPath(), fontMap, gen, data);
		addFont(fontName, getProfileScreenTitleFontPath(), fontMap, gen, data);
		addFont(fontName, getProfileScreenDescFontPath(), fontMap, gen, data);
		addFont(fontName, getProfileScreenPriceFontPath(), fontMap, gen, data);
		addFont(fontName, getInfoScreenFontPath(), fontMap, gen, data);
		addFont(fontName, getInfoScreenLogoFontPath(), fontMap, gen, data);
		// This is the titles-screen size; unlike the other size methods, its method splits the
		// s1024x720 and s1024x768 screens out to 46.
		addFont(fontName, getTitlesScreenFontSize(), fontMap, gen, data);
		addFont(fontName, getConfirmDialogFontPath(), fontMap, gen, data);
		// The generator is disposed only after the last addFont, because each call generates its
		// glyph data from it.
		gen.dispose();
	}

	// Fonts are keyed by font path followed by size; each size is generated once.
	private static void addFont(String fontName, int size,
			Map<String, BitmapFont> fontMap, FreeTypeFontGenerator gen,
			FreeTypeFontGenerator.FreeTypeBitmapFontData data) {
		// This key must match the one GameLoader.getFont builds from path plus size, or lookups
		// return null.
		String key = fontName + size;
		if (!fontMap.containsKey(key)) {
			FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
			param.size = size;
			// Only characters in the current locale's alphabet get glyphs, which is why a locale
			// change must regenerate every font.
			param.characters = LocaleUtilsManager.getLocaleAlphabet();
			param.hinting = FreeTypeFontGenerator.Hinting.Medium;
			param.gamma = 1f;
			data = gen.generateData(param);
			// The new BitmapFont is stored in the caller's map and is released later by
			// unloadFonts.
			fontMap.put(fontName + size,
					new BitmapFont(data, data.regions, false));
		}
	}

	/**
	 * Disposes each font before clearing the map, so no generated texture is dropped without being
	 * released; the map is empty afterwards and can be refilled by loadFonts.
	 */
	public static void unloadFonts(Map<String, BitmapFont> fontMap) {
		Set<Entry<String, BitmapFont>> set = fontMap.entrySet();
		for (Entry<String, BitmapFont> e : set) {
			e.getValue().dispose();
			// Replaces the value through the entry itself, which is the supported way to change a
			// HashMap value during iteration.
			e.setValue(null);
		}
		fontMap.clear();
	}

	/**
	 * Returns a point size, not a path: 30 for the four listed screens and 32 for every other
	 * screen size, including s800x480 and s854x480.
	 */
	public static int getLevelsMapFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 30;
			break;
		}
		default: {
			val = 32;
			break;
		}
		}
		return val;
	}

	/**
	 * Three size tiers: 30 for screens up to s1024x600, 38 for the two 1024-wide taller screens,
	 * and 42 otherwise.
	 */
	public static int getCarSelectFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 30;
			break;
		}
		case s1024x720:
		case s1024x768: {
			val = 38;
			break;
		}
		default: {
			val = 42;
			break;
		}
		}
		return val;
	}

	/**
	 * Only two tiers here: 38 for every listed screen and 42 for any other.
	 */
	public static int getCarSelectBonusValFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768: {
			val = 38;
			break;
		}
		default: {
			val = 42;
			break;
		}
		}
		return val;
	}

	/**
	 * Label size for car bonuses, kept well below the value size from the previous method (15
	 * against 38 on the smallest listed screens).
	 */
	public static int getCarSelectBonusLblFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 15;
			break;
		}
		case s1024x720:
		case s1024x768: {
			val = 18;
			break;
		}
		default: {
			val = 22;
			break;
		}
		}
		return val;
	}

	/**
	 * The two 480-high screens get 32; all other listed screens get 38.
	 */
	public static int getPopupFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 32;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768: {
			val = 38;
			break;
		}
		default: {
			val = 48;
			break;
		}
		}
		return val;
	}

	public static int getShopScreenTitleFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 34;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 42;
			break;
		}
		default: {
			val = 48;
			break;
		}
		}
		return val;
	}

	public static int getShopScreenDescFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 28;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 30;
			break;
		}
		default: {
			val = 32;
			break;
		}
		}
		return val;
	}

	/**
	 * Shares its values with getInfoScreenFontPath, so on any screen both resolve to one map
	 * entry.
	 */
	public static int getShopScreenPriceFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 38;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 45;
			break;
		}
		default: {
			val = 62;
			break;
		}
		}
		return val;
	}

	/**
	 * Unlike the shop title, s1024x720 and s1024x768 fall in the middle tier here (42, not 48).
	 */
	public static int getProfileScreenTitleFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 34;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768: {
			val = 42;
			break;
		}
		default: {
			val = 48;
			break;
		}
		}
		return val;
	}

	public static int getProfileScreenDescFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 25;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768: {
			val = 30;
			break;
		}
		default: {
			val = 32;
			break;
		}
		}
		return val;
	}

	public static int getProfileScreenPriceFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 38;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768: {
			val = 45;
			break;
		}
		default: {
			val = 62;
			break;
		}
		}
		return val;
	}

	/**
	 * The smallest sizes in this class; on s800x480 the result 18 is unique among the size
	 * methods, so it always adds its own font.
	 */
	public static int getTipFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 18;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768: {
			val = 20;
			break;
		}
		default: {
			val = 24;
			break;
		}
		}
		return val;
	}

	public static int getInfoScreenFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 38;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 45;
			break;
		}
		default: {
			val = 62;
			break;
		}
		}
		return val;
	}

	/**
	 * Returns 26, 34 or 42, the middle value matching the shop title's top tier on no screen.
	 */
	public static int getInfoScreenLogoFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 26;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 34;
			break;
		}
		default: {
			val = 42;
			break;
		}
		}
		return val;
	}

	public static int getTitlesScreenFontSize() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 34;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 42;
			break;
		}
		case s1024x720:
		case s1024x768: {
			val = 46;
			break;
		}
		default: {
			val = 48;
			break;
		}
		}
		return val;
	}

	/**
	 * Matches getShopScreenDescFontPath on every screen (26 does not occur there, so only the
	 * larger tiers are shared: 30 and 32).
	 */
	public static int getConfirmDialogFontPath() {
		int val;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480: {
			val = 26;
			break;
		}
		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600: {
			val = 30;
			break;
		}
		default: {
			val = 32;
			break;
		}
		}
		return val;
	}
}
