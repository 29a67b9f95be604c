/*
 * Starts from the game's first load and checks these main menu paths: the waiting popup's
 * progress, the daily bonus on resuming the next day, the quit popup on Escape, the L key's locale
 * and font switch, and the settings and share submenus. Checks read the desktop DB through h.db,
 * or private screen and popup fields by reflection. Submenu buttons are tapped only after
 * submenuOpened sees the submenu shown and its slide stopped.
 */
package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.LevelsMapLoader;
import com.jaltatec.grandparkauto.loaders.MainMenuLoader;
import com.jaltatec.grandparkauto.popup.DailyBonusPopup;
import com.jaltatec.grandparkauto.popup.QuitPopup;
import com.jaltatec.grandparkauto.popup.WaitingPopup;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsEn;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsRu;

public class MainMenuScreenTest extends MenuTestBase {

	@Test
	public void firstStartLoadsWithProgressAndStoresTheBonusDate() {
		// Collects every progress text seen while the waiting popup takes input, so the test can
		// prove an intermediate percentage was shown.
		Set<String> shown = new HashSet<String>();
		assertTrue(h.input() instanceof WaitingPopup);
		h.renderUntil(() -> {
			if (h.input() instanceof WaitingPopup)
				shown.add(((Label) field(h.input(), "progressLabel")).getText().toString());
			// Ends only when the loader reports full progress and the popup no longer takes input.
			return h.game.getLoader().getProgress() == 1 && !(h.input() instanceof WaitingPopup);
		}, 600);
		menu();
		// The pattern matches 1% to 99% only, so a bare 0% or 100% does not pass; the failure
		// message lists everything seen.
		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("[1-9][0-9]?%")));
		assertNotNull(h.game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath()));
		// the very first start only remembers the day
		assertEquals(DailyBonusPopup.getTodayDate(), h.db.getDailyBonuses().get(0).getDate());
		assertEquals(500, h.db.getCredits());
	}

	@Test
	public void nextDayResumeShowsTheDailyBonus() {
		menu();
		tapSprite("settingsSprite"); // an open submenu goes with the buttons
		submenuOpened("showSettingsMenu", "startSettingsAnimation");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		// Dates the first bonus entry to yesterday as day.month.year, adding one to Calendar's
		// zero-based month, so the resume falls on a new day.
		h.db.updateDailyBonusForDay(0, 1, c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR));
		// With 4 tokens taken away first, the 5 asserted afterwards reflects what the bonus gave.
		h.db.changeJettons(-4);
		// A pause and resume pair is what brings up the DailyBonusPopup here; no screen change is
		// involved.
		h.game.pause();
		h.game.resume();
		h.renderUntil(() -> h.input() instanceof DailyBonusPopup, 600);
		menu();
		// The bonus raises credits from 500 to 600 and stores exactly one event.
		assertEquals(600, h.db.getCredits());
		assertEquals(5, h.db.getJettons());
		assertEquals(1, h.db.getEvents().size());
	}

	@Test
	public void escapeAsksBeforeQuitting() {
		menu();
		h.key(Keys.ESCAPE);
		assertTrue(h.input() instanceof QuitPopup);
		// Lets the quit popup finish appearing before it is answered.
		h.render(120);
		h.key(Keys.N);
		// Answering no keeps the main menu, and its stage takes input again.
		assertTrue(h.screen() instanceof MainMenuScreen);
		assertNotNull(stage());
		h.key(Keys.ESCAPE);
		h.render(120);
		Application app = Gdx.app;
		// Gdx.app becomes a Mockito spy whose exit does nothing, so the Y answer can be verified
		// without ending the application; the finally block restores the real app even if
		// verification fails.
		Gdx.app = spy(app);
		doNothing().when(Gdx.app).exit();
		try {
			h.key(Keys.Y);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	public void keyLSwitchesTextsAndFontsToRussianAndBack() {
		menu();
		// The locale switch is observed on the quit popup's message label, so the popup is opened
		// first.
		h.key(Keys.ESCAPE);
		h.render(120);
		h.key(Keys.L);
		assertEquals(GameUtils.localeType.Russian, GameUtils.getCurLocale());
		assertEquals(new LocaleUtilsRu().getQuitMsg(), ((Label) field(h.input(), "quitMsg1Label")).getText().toString());
		// The Russian popup font must carry the Cyrillic glyph, and after switching back the
		// English one must not.
		assertTrue(h.game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()).getData().hasGlyph('Ж'));
		h.key(Keys.L);
		assertEquals(GameUtils.localeType.English, GameUtils.getCurLocale());
		assertEquals(new LocaleUtilsEn().getQuitMsg(), ((Label) field(h.input(), "quitMsg1Label")).getText().toString());
		assertFalse(h.game.getLoader().getFont("data/font/impact.ttf", FontLoader.getPopupFontPath()).getData().hasGlyph('Ж'));
	}

	@Test
	public void settingsSwitchSoundAndVibration() {
		menu();
		tapSprite("settingsSprite");
		submenuOpened("showSettingsMenu", "startSettingsAnimation");
		tapSprite("soundSprite");
		tapSprite("vibroSprite");
		assertFalse(h.db.isSettingOn("SoundMode"));
		assertFalse(h.db.isSettingOn("VibroMode"));
		Sprite icon = field(h.screen(), "soundSprite");
		AtlasRegion off = h.game.getLoader().getTextureAtlas(MainMenuLoader.getMenuBtnsAtlasPath()).findRegion("icSoundOff");
		// Compares the sprite's texture coordinates with the icSoundOff region to prove the icon
		// changed along with the setting.
		assertEquals(off.getU(), icon.getU(), 0);
		assertEquals(off.getV(), icon.getV(), 0);
		tapSprite("soundSprite");
		assertTrue(h.db.isSettingOn("SoundMode"));
	}

	@Test
	public void shareMenuRateStopsTheRateDialog() {
		menu();
		tapSprite("shareSprite");
		submenuOpened("showShareMenu", "startShareAnimation");
		tapSprite("twitterSprite");
		tapSprite("facebookSprite");
		// The two share taps leave the rate level at 10; only the rate button moves it to
		// Integer.MAX_VALUE.
		assertEquals(10, h.db.getRateLevelFullNum());
		tapSprite("rateSprite");
		assertEquals(Integer.MAX_VALUE, h.db.getRateLevelFullNum());
		assertTrue(h.screen() instanceof MainMenuScreen);
	}

	/** The submenu takes taps once it is shown and its slide has stopped. */
	private void submenuOpened(String shown, String sliding) {
		h.renderUntil(() -> (Boolean) field(h.screen(), shown) && !(Boolean) field(h.screen(), sliding), 600);
	}
}
