/*
 * Opens the levels map from the main menu with the P key and checks three paths through it: a
 * swipe to the next chapter page, a locked level's lock leading to the shop's permanent items, and
 * an open level tapped with no tokens leading to the shop's temporary items. Each dialog is
 * answered by waiting for its localized text and then tapping the localized yes label.
 */
package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.shopscreen.CategoriesManager;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;
import com.jaltatec.grandparkauto.widget.SwipeScrollPane;

public class LevelsMapScreenTest extends MenuTestBase {

	/**
	 * Waits for LevelsMapScreen and then 60 more frames before any swipe or tap reaches the map.
	 */
	private void map() {
		menu();
		h.key(Keys.P);
		h.until(LevelsMapScreen.class, 60);
		h.render(60);
	}

	/**
	 * The detail argument is passed to the locale's text builder, so the awaited text must match
	 * exactly what the map's dialog shows.
	 */
	private void confirm(ConfirmDialogPopup.dlgType type, String detail) {
		dialog(LocaleUtilsManager.getLocaleUtils().getConfirmDialogTextByType(type, detail));
		tap(label(LocaleUtilsManager.getLocaleUtils().getQuitYes()));
	}

	@Test
	public void swipeShowsTheNextChapterAndEscapeReturns() {
		map();
		SwipeScrollPane pane = shown(SwipeScrollPane.class);
		assertEquals(0, pane.getScrollX(), 0);
		drag(900, 500, 400);
		h.renderUntil(() -> !pane.isAnimating(), 600);
		h.render(60);
		// A 400-pixel leftward drag snaps to the next page, 1280 pixels along.
		assertEquals(1280, pane.getScrollX(), 0);
		assertNotNull(stage().getRoot().findActor("lvl01title"));
		h.key(Keys.ESCAPE);
		h.until(MainMenuScreen.class, 10);
	}

	@Test
	public void lockedLevelOffersTheOpenLevelsAmulet() {
		map();
		tap(stage().getRoot().findActor("lvl00bLock"));
		confirm(ConfirmDialogPopup.dlgType.BUY_AMULET_OPEN_LEVELS, "");
		h.until(ShopScreen.class, 600);
		h.render(60);
		assertEquals(ShopScreen.shopCategoryTypes.PERMANENT_ITEMS, shown(CategoriesManager.class).getSelectedCat());
		label(h.db.getItemsByType(0).get(16).getName());
		// Going to the shop buys nothing, so lvl00b's stat is still 0 afterwards.
		assertEquals(0, h.db.getLevelStat("lvl00b"));
	}

	@Test
	public void noTokensOffersTheShop() {
		// Subtracts the whole balance, so the token count is zero before the map opens.
		h.db.changeJettons(-h.db.getJettons());
		map();
		Actor chapter = stage().getRoot().findActor("0");
		// the left level of the page spans its first sixth to third
		h.tap(chapter.getX() + chapter.getWidth() / 5, 400);
		confirm(ConfirmDialogPopup.dlgType.NO_JETTONS, "0");
		h.until(ShopScreen.class, 600);
		h.render(60);
		assertEquals(ShopScreen.shopCategoryTypes.TEMPORARY_ITEMS, shown(CategoriesManager.class).getSelectedCat());
	}
}
