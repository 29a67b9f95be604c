/*
 * Wraps a MailBox in a clipped area with shadow strips over its top and bottom edges. The slot
 * passes category updates and locale changes on to the box. getAnimGroup exposes the box so
 * callers can animate the list without moving the shadows.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.ProfileLoader;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;

public class MessageSlot extends Group {

	private int sW;
	private int sH;
	private int sX;
	private int sY;
	private float scaleCoef;

	private Image topShadow;
	private Image bottomShadow;
	private MailBox mailBox;

	private GameLoader loader;

	public MessageSlot(IDBAdapter dbAdapter, GameLoader loader,
			float scaleCoef, int clW, int clH, int clX, int clY,
			ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		this.sW = clW;
		this.sH = clH;
		this.sX = clX;
		this.sY = clY;
		this.scaleCoef = scaleCoef;
		this.loader = loader;

		createMailBox(dbAdapter, handler, menuSoundManager);
		// Shadows are added after the mail box, so they are drawn on top of the list.
		createShadows();
	}

	public void updateMessageSlot(ProfileScreen.profileCategoryTypes catNum) {
		updateMailBox(catNum);
	}

	private void createMailBox(IDBAdapter dbAdapter, ProfileScreen.IProfileScreenHandler handler, MenuSoundManager menuSoundManager) {
		mailBox = new MailBox(dbAdapter, loader, scaleCoef, sW, sH, sX, sY, handler, menuSoundManager);
		addActor(mailBox);
	}

	private void updateMailBox(ProfileScreen.profileCategoryTypes catNum) {
		mailBox.updateMailBox(catNum);
	}

	private void createShadows() {
		// top shadow
		topShadow = new Image(
				loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("msgShadowTop"));
		// Only the height follows scaleCoef; the width is set to the full slot width.
		topShadow.setScale(1f, scaleCoef);
		topShadow.setWidth(sW);
		// With width equal to sW and an X scale of 1, this works out to sX, apart from rounding in
		// sW / 2.
		topShadow.setX((int) (sX + sW / 2 - topShadow.getWidth() * topShadow.getScaleX() / 2f));
		// The strip's scaled height is subtracted, so its top edge sits on the top of the slot.
		topShadow.setY((int) (sY + sH - topShadow.getHeight() * topShadow.getScaleY()));
		// Touches pass through the shadow to the scroll pane below it.
		topShadow.setTouchable(Touchable.disabled);
		addActor(topShadow);

		// bottom shadow
		bottomShadow = new Image(
				loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("msgShadowBottom"));
		bottomShadow.setScale(1f, scaleCoef);
		bottomShadow.setWidth(sW);
		bottomShadow.setX((int) (sX + sW / 2 - bottomShadow.getWidth() * bottomShadow.getScaleX() / 2f));
		bottomShadow.setY(sY);
		bottomShadow.setTouchable(Touchable.disabled);
		addActor(bottomShadow);
	}

	/*------------ OPEN SHADOWS --------------*/
	public void openShadows() {
		topShadow.setVisible(true);
		bottomShadow.setVisible(true);
	}

	/*------------ HIDE SHADOWS ---------------*/
	public void hideShadows() {
		topShadow.setVisible(false);
		bottomShadow.setVisible(false);
	}

	/* ---------- GET ANIM GROUP -------------*/
	public Group getAnimGroup() {
		// Returns the mail box alone, so animating it leaves the shadows in place.
		return mailBox;
	}

    public void localeChanged(ProfileScreen.profileCategoryTypes catNum) {
		// The null check skips the call after dispose, when the box has been released.
		if(mailBox != null)
			mailBox.localeChanged(catNum);
    }

	public void dispose() {
		clear();
		if(mailBox != null) {
			// The box releases its own table, lists and references before it is dropped.
			mailBox.dispose();
			mailBox = null;
		}
		topShadow = null;
		bottomShadow = null;
		loader = null;
	}
}
