/*
 * Stacks an empty arrow image and a live arrow image at the same position. A tap on the live arrow
 * plays the menu sound and asks the items panel handler to scroll in this button's direction,
 * unless that end of the list has been reached. fadeIn and fadeOut animate alpha over 0.3 s, while
 * show and hide set it at once; each of the four also sets touchability, so a hidden arrow takes
 * no taps.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;

/**
 * Scroll arrow of an items panel. The empty arrow is always drawn; the arrow above it takes the
 * taps and is faded or hidden, and made untouchable, at its end of the list.
 */
public class ItemsNavigationButton extends Group {

	public enum navigationType {
		SCROLL_LEFT, SCROLL_RIGHT
	}

	private Image emptyImg;
	private Image arrowImg;

	public ItemsNavigationButton(final navigationType type, TextureAtlas.AtlasRegion emptyArrow, TextureAtlas.AtlasRegion arrow, float scaleCoef, int x, int y,
			final ProfileScreen.IProfileScreenHandler handler, final ItemsPanel.IItemsPanelHandler itemsHandler, final MenuSoundManager menuSoundManager) {
		emptyImg = new Image(emptyArrow);
		emptyImg.setScale(scaleCoef, scaleCoef);
		emptyImg.setX(x);
		emptyImg.setY(y);
		emptyImg.setTouchable(Touchable.disabled);
		addActor(emptyImg);

		arrowImg = new Image(arrow);
		arrowImg.setScale(scaleCoef, scaleCoef);
		arrowImg.setX(x);
		arrowImg.setY(y);
		arrowImg.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// touchDown returning true is what lets touchUp reach this listener; only the
				// first pointer counts.
				return handler.isInputEnabled() && pointer <= 0 && isInside(x, y, arrowImg); // ignoring multi-touch
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (handler.isInputEnabled() && pointer <= 0 && isInside(x, y, arrowImg)) {
					menuSoundManager.playMenuBtnSound();
					// The end of the list is checked on the panel handler at release time, so a
					// tap at the end plays the sound but does not scroll.
					if (type == navigationType.SCROLL_LEFT && !itemsHandler.isScrollLeftReached()) {
						itemsHandler.scrollLeft();
					} else if (type == navigationType.SCROLL_RIGHT && !itemsHandler.isScrollRightReached()) {
						itemsHandler.scrollRight();
					}
				}
			}
		});
		addActor(arrowImg);
	}

	public void fadeIn() {
		arrowImg.addAction(Actions.fadeIn(0.3f));
		// Touchability changes at once, not when the fade finishes, so the arrow takes taps while
		// it is still fading in; fadeOut blocks taps immediately.
		arrowImg.setTouchable(Touchable.enabled);
	}

	public void fadeOut() {
		arrowImg.addAction(Actions.fadeOut(0.3f));
		arrowImg.setTouchable(Touchable.disabled);
	}

	/**
	 * Drops any running fade, so the arrow is shown at once.
	 */
	public void show() {
		arrowImg.clearActions();
		arrowImg.getColor().a = 1f;
		arrowImg.setTouchable(Touchable.enabled);
	}

	public void hide() {
		arrowImg.clearActions();
		arrowImg.getColor().a = 0f;
		arrowImg.setTouchable(Touchable.disabled);
	}

	private boolean isInside(float x, float y, Actor actor) {
		return 0 <= x && x <= actor.getWidth() && 0 <= y && y <= actor.getHeight();
	}

	public void dispose() {
		// Group.clear removes the two child images along with this group's actions and listeners.
		clear();
		emptyImg = null;
		arrowImg = null;
	}
}
