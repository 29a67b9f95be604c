/*
 * Opens the info screen from the main menu and taps the web site label. It then swipes the credits
 * pane leftward one page and checks that page's team lead label. Escape takes it back to the main
 * menu.
 */
package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;
import com.jaltatec.grandparkauto.widget.SwipeScrollPane;

public class InfoScreenTest extends MenuTestBase {

	@Test
	public void swipeTurnsTheCreditPagesAndEscapeReturns() {
		menu();
		tapSprite("infoSprite");
		h.until(InfoScreen.class, 600);
		// the web site label: a no-op on the desktop
		tap(label(LocaleUtilsManager.getLocaleUtils().getLogoText2()));
		SwipeScrollPane pane = shown(SwipeScrollPane.class);
		drag(800, 400, 400);
		h.renderUntil(() -> !pane.isAnimating(), 600);
		// A finished swipe leaves the pane scrolled by exactly one page width.
		assertEquals(pane.getWidth(), pane.getScrollX(), 0);
		label(LocaleUtilsManager.getLocaleUtils().getTeamleadPost());
		h.key(Keys.ESCAPE);
		h.until(MainMenuScreen.class, 10);
	}
}
