/*
 * Drives the shop from the main menu's store button. The tests swipe through items, switch
 * categories by their icons, buy an amulet, buy tokens with the quantity picker, unlock an item of
 * a later chapter, and buy a credits package after a NO_CREDITS dialog. Each check compares the
 * DB's credits, tokens, items and events with numbers worked out from the starting 500 credits and
 * 5 tokens.
 */
package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.loaders.ConfirmDialogLoader;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.screen.ShopScreen.shopCategoryTypes;
import com.jaltatec.grandparkauto.shopscreen.CategoriesManager;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class ShopScreenTest extends MenuTestBase {
	private final LocaleUtils texts = LocaleUtilsManager.getLocaleUtils();

	/** The Store button of the main menu. */
	private CategoriesManager shop() {
		menu();
		tapSprite("storeSprite");
		h.until(ShopScreen.class, 600);
		h.render(60);
		return shown(CategoriesManager.class);
	}

	private void category(String icon) {
		// The named icon is a group, and the tap goes to the middle of its first child.
		tap(((Group) stage().getRoot().findActor(icon)).getChild(0));
		h.render(60);
	}

	private void press(String text) {
		tap(label(text));
		h.render(60);
	}

	@Test
	public void swipeBrowsesItemsAndCategoriesSwitch() {
		CategoriesManager cats = shop();
		assertEquals(shopCategoryTypes.TEMPORARY_ITEMS, cats.getSelectedCat());
		label(h.db.getItemsByType(2).get(0).getName());
		// A leftward drag moves to item 1; the temporary category lists a type 2 item first and
		// then type 1 items.
		drag(900, 500, 400);
		h.render(60);
		assertEquals(1, cats.getSelectedItem());
		label(h.db.getItemsByType(1).get(0).getName());
		category("icAmulets");
		assertEquals(shopCategoryTypes.PERMANENT_ITEMS, cats.getSelectedCat());
		label(h.db.getItemsByType(0).get(0).getName());
		h.key(Keys.ESCAPE);
		h.until(MainMenuScreen.class, 10);
	}

	@Test
	public void buyingAnAmuletTakesItsPrice() {
		h.db.changeCredits(5000);
		CategoriesManager cats = shop();
		category("icAmulets");
		// A rightward drag from the first amulet lands on item 16 rather than staying at 0.
		drag(500, 900, 400);
		h.render(60);
		assertEquals(16, cats.getSelectedItem());
		press(texts.getBuyText());
		// The 5000 added to the starting 500 leaves 500 after the purchase, so this amulet costs
		// 5000.
		assertEquals(500, h.db.getCredits());
		assertEquals(1, h.db.getItemsByType(0).get(16).getCnt());
	}

	@Test
	public void tokensAreBoughtWithTheQuantityPicker() {
		shop();
		press(texts.getBuyText());
		dialog(texts.getCancelText());
		// the units arrow is the right one of the two upward arrows
		AtlasRegion up = h.game.getLoader().getTextureAtlas(ConfirmDialogLoader.getDlgElemPackPath()).findRegion("arrowUpActive");
		List<Actor> ups = new ArrayList<Actor>();
		// The predicate collects every shown image whose UVs match arrowUpActive, then returns
		// false because add returned true, so the search visits all of them instead of stopping at
		// the first.
		shown(a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getU() == up.getU()
				&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getV() == up.getV() && !ups.add(a));
		Actor units = Collections.max(ups, Comparator.comparing(Actor::getX));
		// Two taps raise the units to 3, as the 5 + 3 tokens afterwards show.
		tap(units);
		tap(units);
		press(texts.getBuyText());
		assertEquals(5 + 3, h.db.getJettons());
		// Three tokens at 100 credits each.
		assertEquals(500 - 3 * 100, h.db.getCredits());
	}

	@Test
	public void unlockOpensAnItemOfALaterChapter() {
		CategoriesManager cats = shop();
		drag(900, 500, 400);
		h.render(60);
		drag(900, 500, 400);
		h.render(60);
		// Two drags reach item 2, whose button reads unlock rather than buy.
		assertEquals(2, cats.getSelectedItem());
		// The price rule gives 250 × 1.09 = 272.5, and a charge of 272 shows that the fraction is
		// dropped.
		press(texts.getUnlockText());
		// 250 credits plus 1% for each of the 9 levels up to lvl03a
		assertEquals(500 - 272, h.db.getCredits());
		assertEquals(0, h.db.getItemsByType(1).get(1).getAvalOnChapter());
	}

	@Test
	public void tooFewCreditsLeadToACreditsPackage() {
		CategoriesManager cats = shop();
		category("icAmulets");
		// With 500 credits the first amulet's unlock cannot be paid, so the NO_CREDITS dialog
		// opens.
		press(texts.getUnlockText());
		dialog(texts.getConfirmDialogTextByType(ConfirmDialogPopup.dlgType.NO_CREDITS, "0"));
		// Yes on that dialog switches the shop to the MONEY category.
		press(texts.getQuitYes());
		h.render(60);
		assertEquals(shopCategoryTypes.MONEY, cats.getSelectedCat());
		// The package is selected by its label text before buying.
		press("5000");
		press(texts.getBuyText());
		// the package with its bonus, and the achievement for buying 5000
		assertEquals(500 + 5000 + 500 + 500, h.db.getCredits());
		assertTrue(h.db.getEvents().stream().anyMatch(e -> e.getType() == 0));
	}
}
