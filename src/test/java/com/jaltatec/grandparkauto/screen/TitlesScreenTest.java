package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class TitlesScreenTest extends MenuTestBase {

	/** As GameScreen opens it after the last level is won. */
	private void titles() {
		h.game.getLoader().loadTitlesScreenResourcesToManager();
		h.game.startLoading(() -> h.game.setScreen(new TitlesScreen(h.game)));
		h.until(TitlesScreen.class, 600);
	}

	@Test
	public void escapeLeavesOnlyAfterTheIntroAndLSwitchesTheLocale() {
		menu();
		titles();
		h.key(Keys.ESCAPE);
		h.render(60);
		assertTrue(h.screen() instanceof TitlesScreen);
		h.render(20 * 60);
		h.key(Keys.L);
		assertEquals(GameUtils.localeType.Russian, GameUtils.getCurLocale());
		// the intro plays again in Russian
		h.key(Keys.ESCAPE);
		h.render(60);
		assertTrue(h.screen() instanceof TitlesScreen);
		h.render(20 * 60);
		h.key(Keys.ESCAPE);
		h.until(MainMenuScreen.class, 120);
	}
}
