/*
 * Seeds the DB through h.db with purchases, events and achievements, then opens the profile
 * through the levels map and checks what its stage shows and what each tap changes in the DB.
 * Actors are found by the atlas region their Image draws or by label text. Private fields are read
 * and written by reflection. The overridden tap runs 60 frames after each tap so animations and
 * dialogs settle before the next check, and a Mockito mock stands in for the game's social handler
 * to capture shared texts.
 */
package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.loaders.LevelsMapLoader;
import com.jaltatec.grandparkauto.loaders.ProfileLoader;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup.dlgType;
import com.jaltatec.grandparkauto.profilescreen.CategoriesManager;
import com.jaltatec.grandparkauto.screen.ProfileScreen.profileCategoryTypes;
import com.jaltatec.grandparkauto.start.CarParkingGame.ISocialHandler;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.Item;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

/**
 * The profile jobs, from the levels map's profile icon through ProfileScreen as the program builds
 * it; every tap goes to the centre of an actor the screens built. Skipped where sqlite4java's
 * native library cannot load.
 */
public class ProfileScreenTest extends MenuTestBase {
	/**
	 * Suffix the Twitter post must carry after the message text, leading space included.
	 */
	private static final String SHARE_LINK = " http://share.example/app";

	/**
	 * Set by openProfile; root(), dialog() and answer() all read through it, so it must be opened
	 * first.
	 */
	private ProfileScreen profile;
	private LocaleUtils locale;

	@Test
	public void showsStatsBonusesAndOwnedAmuletsWithArrows() {
		// Two amulet purchases give the owned list two entries, enough for the right arrow to
		// reach the last one.
		h.db.buyItem(2, 0, 1, 0);
		h.db.buyItem(3, 0, 1, 0);
		openProfile();
		List<String> shown = texts(root());
		assertTrue(shown.containsAll(Arrays.asList(Integer.toString(h.db.getCredits()),
				Integer.toString(h.db.getJettons()), Integer.toString(h.db.getTotalStars()),
				locale.getBonusPanelHeader1())));
		assertFalse(shown.contains(locale.getBonusPanelNo()));

		ArrayList<Item> amulets = h.db.getPurchasedItemsByType(0);
		assertTrue(shown.contains(amulets.get(0).getName()));
		tap(image("rightArrow"));
		assertTrue(texts(root()).contains(amulets.get(1).getName()));
		assertEquals(Touchable.disabled, image("rightArrow").getTouchable()); // the last one
		tap(image("leftArrow"));
		assertTrue(texts(root()).contains(amulets.get(0).getName()));
	}

	@Test
	public void buyingASlotTakesCreditsOrOffersTheShop() {
		openProfile();
		int credits = h.db.getCredits();
		int price = h.db.getSlotOpenCredits();
		// The fresh balance is below the slot price, so the first purchase must end in NO_CREDITS.
		assertTrue(credits < price);

		tap(image("disabledSlot"));
		assertEquals(dlgType.BUY_SLOT, field(dialog(), "type"));
		// Yes on BUY_SLOT leads to NO_CREDITS, and no there closes it without buying, so slot 1
		// keeps stat 0.
		answer(true);
		assertEquals(dlgType.NO_CREDITS, field(dialog(), "type"));
		answer(false);
		assertEquals(0, h.db.getSlots().get(1).getStat());

		// Adding exactly the price lets the purchase succeed and brings credits back to the
		// starting value once it is paid.
		h.db.changeCredits(price);
		tap(image("disabledSlot"));
		answer(true);
		assertEquals(1, h.db.getSlots().get(1).getStat());
		assertEquals(credits, h.db.getCredits());

		tap(image("disabledSlot")); // the next slot costs more than is left
		// The first yes confirms BUY_SLOT, and the second accepts the NO_CREDITS offer, which
		// opens the shop.
		answer(true);
		answer(true);
		h.until(ShopScreen.class, 600);
	}

	@Test
	public void fillingReplacingAndClearingABoostSlot() {
		// Two boost purchases give two owned boost entries, as the final size check confirms.
		h.db.buyItem(1, 1, 3, 0);
		h.db.buyItem(3, 1, 1, 0);
		ArrayList<Item> boosts = h.db.getPurchasedItemsByType(1);
		openProfile();
		// The named actor is looked up once and reused across picker openings; tapping it puts the
		// picker's current entry into the slot.
		Actor boostIcon = root().findActor("profileBoostItemName");

		tap(image("inactiveSlot")); // an empty slot opens on the first boost
		tap(boostIcon);
		assertEquals(boosts.get(0).getId(), h.db.getSlotContent(1));

		tap(image("inactiveSlot")); // a full one on the clear entry
		tap(image("rightArrow"));
		tap(boostIcon);
		// Replacing the content puts the second boost in slot 1 while the first stays first in the
		// owned list.
		assertEquals(boosts.get(1).getId(), h.db.getSlotContent(1));
		assertEquals(boosts.get(0).getId(), h.db.getPurchasedItemsByType(1).get(0).getId());

		tap(image("inactiveSlot"));
		tap(boostIcon);
		// The clear entry empties slot 1 to content 0, and both boosts remain owned.
		assertEquals(0, h.db.getSlotContent(1));
		assertEquals(2, h.db.getPurchasedItemsByType(1).size());
	}

	@Test
	public void mailIsReadSharedAndDeleted() {
		// One event of type 0 with detail 1000 dated today is the single unread mail the badge
		// counts.
		h.db.saveEvent(0, "1000", GameUtils.today());
		ISocialHandler social = social();
		openProfile();
		CategoriesManager cats = field(profile, "catsManager");
		Label badge = ((Label[]) field(cats, "indLbls"))[profileCategoryTypes.MAIL.ordinal()];
		assertEquals("1", badge.getText().toString());

		// super.tap skips the 60 frames, so the achievements tap lands while the categories still
		// fade; the MAIL assertion proves it was ignored.
		super.tap(image("icMail"));
		super.tap(image("icAchievements")); // ignored while the categories fade
		h.render(60);
		assertEquals(profileCategoryTypes.MAIL, cats.getSelectedCat());
		assertEquals(0, h.db.getUnreadEventsCnt());
		// Opening mail marks every event read and fades the badge to alpha 0.
		assertEquals(0f, badge.getColor().a, 0f);

		String msg = locale.getShareEventDesc(0, "1000");
		tap(image("msgMenu"));
		tap(image("msgMenuFb"));
		verify(social).postToFacebook(msg);
		tap(image("msgMenuTw"));
		// The Twitter text is the Facebook text plus SHARE_LINK.
		verify(social).postToTwitter(msg + SHARE_LINK);

		// Delete asks first: no keeps the event, while yes removes it and leaves the no-mails
		// text.
		tap(image("msgMenuDelete"));
		tap(label(locale.getQuitNo()));
		assertEquals(1, h.db.getEvents().size());
		tap(image("msgMenuDelete"));
		tap(label(locale.getQuitYes()));
		assertEquals(0, h.db.getEvents().size());
		assertTrue(texts(root()).contains(locale.getNoMails()));
	}

	@Test
	public void achievementsAreMarkedReadAndOnlyUnlockedOnesShare() {
		// Advancing ACHIEV37 by the value getAchievValue returns for it makes it the one unread
		// achievement the badge counts.
		int num = LocaleUtils.achievNames.ACHIEV37.ordinal();
		h.db.proceedAchiev(num, h.db.getAchievValue(num));
		ISocialHandler social = social();
		openProfile();
		Label badge = ((Label[]) field(field(profile, "catsManager"), "indLbls"))[profileCategoryTypes.ACHIEVEMENTS.ordinal()];
		assertEquals("1", badge.getText().toString());

		tap(image("icAchievements"));
		assertEquals(0, h.db.getUnreadAchievsCnt());
		assertEquals(0f, badge.getColor().a, 0f);
		assertEquals(1, images("msgMenu").size()); // locked achievements have no menu button
		tap(image("msgMenu"));
		tap(image("msgMenuFb"));
		verify(social).postToFacebook(locale.getShareAchiev(num));
	}

	// ---- through the screens ----

	private void openProfile() {
		// Goes the player's way: main menu, the P key to the map, then the first shown image
		// drawing the map atlas's profile region.
		menu();
		h.key(Keys.P);
		LevelsMapScreen map = h.until(LevelsMapScreen.class, 600);
		h.render(60);
		TextureAtlas mapAtlas = h.game.getLoader().getTextureAtlas(LevelsMapLoader.getLevelsMapPackPath());
		tap(images(((Stage) field(map, "stage")).getRoot(), mapAtlas, "profile").get(0));
		profile = h.until(ProfileScreen.class, 600);
		h.render(60);
		locale = LocaleUtilsManager.getLocaleUtils();
	}

	private ISocialHandler social() {
		// The mock replaces the game's private socialHandler, so share taps can be verified on it.
		ISocialHandler social = mock(ISocialHandler.class);
		set(h.game, "socialHandler", social);
		return social;
	}

	/** The confirm dialog the profile opened, once its resources have loaded. */
	private ConfirmDialogPopup dialog() {
		// A further 60 frames let the dialog finish opening before its labels are tapped.
		h.renderUntil(() -> field(profile, "confirmDlgPopup") != null, 600);
		h.render(60);
		return field(profile, "confirmDlgPopup");
	}

	private void answer(boolean yes) {
		ConfirmDialogPopup d = dialog();
		tap(field(d, yes ? "yesLbl" : "noLbl"));
		// Waits for the field to change, to null or a follow-up dialog, so the next dialog() call
		// returns the new one rather than this one.
		h.renderUntil(() -> field(profile, "confirmDlgPopup") != d, 600);
	}

	/** Taps the actor and runs frames through what the tap starts. */
	@Override
	protected void tap(Actor a) {
		super.tap(a);
		h.render(60);
	}

	private Group root() {
		return ((Stage) field(profile, "stage")).getRoot();
	}

	private Image image(String region) {
		return images(region).get(0);
	}

	private List<Image> images(String region) {
		return images(root(), h.game.getLoader().getTextureAtlas(ProfileLoader.getProfileAtlasPath()), region);
	}

	/** The shown images drawing the atlas region, in drawing order. */
	private static List<Image> images(Group g, TextureAtlas atlas, String region) {
		List<Image> found = new ArrayList<Image>();
		for (Actor a : g.getChildren()) {
			// A hidden group is skipped with all its children; unlike shown(), touchability and
			// alpha are not checked.
			if (!a.isVisible())
				continue;
			if (a instanceof Group)
				found.addAll(images((Group) a, atlas, region));
			else if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == atlas.findRegion(region))
				found.add((Image) a);
		}
		return found;
	}

	/** The texts of the shown labels. */
	private static List<String> texts(Group g) {
		List<String> found = new ArrayList<String>();
		// Labels inside groups are collected depth first, in child order.
		for (Actor a : g.getChildren()) {
			if (!a.isVisible())
				continue;
			if (a instanceof Group)
				found.addAll(texts((Group) a));
			else if (a instanceof Label)
				found.add(((Label) a).getText().toString());
		}
		return found;
	}

	/**
	 * Writes a private field found by declared, which also searches superclasses; access failures
	 * become assertion errors.
	 */
	private static void set(Object o, String name, Object value) {
		try {
			declared(o.getClass(), name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
