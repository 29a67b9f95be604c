/*
 * Shows one boost slot on the profile screen as a clickable frame with an optional item icon and a
 * count badge, and keeps the frame image, the selection state and the backing BoostSlot in step.
 * Taps on the frame go through changeCellState, which either asks the manager's
 * IBoostsCellsHandler to start a purchase or toggles this cell's selection. The manager later
 * calls back into buyCell, resetCell, fillCell or clearCell to update the cell. Data changes made
 * by fillCell and clearCell are written straight into the shared BoostSlot object.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.BoostSlot;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class BoostCell extends Group {

	/**
	 * Backing model for this cell; fillCell and clearCell write content, icon and count into it,
	 * and getNum and getContentNum read from it.
	 */
	private BoostSlot slot;
	private TextureAtlas.AtlasRegion activeRgn, inactiveRgn, disabledRgn;
	private Image bgImg, fgImg, indImg;
	private Label indLbl;
	private boostCellStates state;
	private boostCellFullness fullness;
	private BoostsManager.IBoostsCellsHandler boostsHandler;
	
	public BoostCell(BoostSlot s, TextureAtlas inGameAtlas, Texture boostTex, float mapScaleCoef, final float x, final float y, final TextureAtlas.AtlasRegion indRgn, BitmapFont indFont, int indVal, final ProfileScreen.IProfileScreenHandler handler, BoostsManager.IBoostsCellsHandler h, final MenuSoundManager msm) {
		
		super();
		
		slot = s;
		// A stored stat of 1 means the slot is owned and starts unselected; any other value shows
		// it as locked (DISABLED).
		state = (slot.getStat() == 1)? boostCellStates.INACTIVE : boostCellStates.DISABLED;
		fullness = (slot.getContent() > 0)? boostCellFullness.FULL : boostCellFullness.EMPTY;
		boostsHandler = h;
		
		activeRgn = inGameAtlas.findRegion("activeSlot");
		inactiveRgn = inGameAtlas.findRegion("inactiveSlot");
		disabledRgn = inGameAtlas.findRegion("disabledSlot");
		
		bgImg = new Image((state == boostCellStates.DISABLED)? disabledRgn : inactiveRgn);
		bgImg.setScale(mapScaleCoef, mapScaleCoef);
		bgImg.setX((int)x);
		bgImg.setY((int)y);
		
		bgImg.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x_, float y_, int pointer, int button) {
				// Returning true only for the first pointer, inside the frame, while input is
				// enabled is what makes scene2d send the matching touchUp; any other press is
				// ignored.
				return (handler.isInputEnabled() && pointer <= 0 && BoostCell.this.isInside(x_, y_, bgImg));
			}
			
			@Override
			public void touchUp(InputEvent event, float x_, float y_, int pointer, int button) {
				
				// Checked again on release, so dragging off the frame or input being disabled
				// during the press cancels the tap.
				if(handler.isInputEnabled() && pointer <= 0 && BoostCell.this.isInside(x_, y_, bgImg)){
					msm.playSetBtnSound();
					changeCellState();
				}
			}
		});
		
		fgImg = new Image();
		
		// The icon is shown only for an owned, non-empty slot with a non-blank icon name;
		// otherwise fgImg stays without a drawable and has zero size.
		if(state != boostCellStates.DISABLED && fullness == boostCellFullness.FULL
			&& slot.getContentIcon() != null && slot.getContentIcon().length() > 0){
		
			fgImg.setDrawable(new TextureRegionDrawable(new TextureRegion(boostTex)));
			fgImg.setScale(mapScaleCoef, mapScaleCoef);
			fgImg.pack();
		}
		
		// Centers the scaled icon on the scaled frame: with the frame at x 100, width 80 and scale
		// 1.5 its center is 160, and a 40-wide icon at scale 1.5 (60 wide) gets x 130.
		fgImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2 - fgImg.getWidth() * fgImg.getScaleX() / 2));
		fgImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() / 2 - fgImg.getHeight() * fgImg.getScaleY() / 2));
		fgImg.setTouchable(Touchable.disabled);
		// fgImg is added before bgImg, so the frame is drawn over the icon and only bgImg receives
		// touches.
		addActor(fgImg);
		
		addActor(bgImg);
		
		if(state != boostCellStates.DISABLED && fullness == boostCellFullness.FULL
			&& slot.getContentIcon() != null && slot.getContentIcon().length() > 0) showCntIndicator(indRgn, indFont, mapScaleCoef, indVal);
	}
	
	private void changeCellState(){
		
		switch(state){
		
		case DISABLED:
			enableCell();
			break;
			
		case ACTIVE:
			unselectCell();
			break;
			
		case INACTIVE:
			selectCell();
			break;
			
		default: break;
		}
	}
	
	private void enableCell(){
		// This only opens the purchase dialog; the cell stays DISABLED until the manager calls
		// buyCell.
		boostsHandler.showBuyCellDialog(slot.getNum());
	}
	
	/**
	 * Switches the cell to owned but unselected, then passes the slot number and cost to the
	 * handler, which records the purchase.
	 */
	public void buyCell(int cost){
		bgImg.setDrawable(new TextureRegionDrawable(inactiveRgn));
		state = boostCellStates.INACTIVE;
		boostsHandler.buyCell(slot.getNum(), cost);
	}
	
	private void selectCell(){
		
		// Every cell, this one included, is set back to INACTIVE first, so at most one cell is
		// ACTIVE after the selection.
		boostsHandler.resetCells();
		
		bgImg.setDrawable(new TextureRegionDrawable(activeRgn));
		state = boostCellStates.ACTIVE;
		
		boostsHandler.setSelectedCell(slot.getNum());
	}
	
	private void unselectCell(){
		
		bgImg.setDrawable(new TextureRegionDrawable(inactiveRgn));
		state = boostCellStates.INACTIVE;
		
		boostsHandler.setSelectedCell(BoostsManager.NO_SELECTED_CELL);
	}
	
	/**
	 * Locked cells keep their look and state; owned cells lose any selection.
	 */
	public void resetCell(){
		
		if(state == boostCellStates.DISABLED) return;
		
		bgImg.setDrawable(new TextureRegionDrawable(inactiveRgn));
		state = boostCellStates.INACTIVE;
	}
	
	public void fillCell(int content, String icon, Texture iconTex, TextureAtlas.AtlasRegion indRgn, BitmapFont indFont, float mapScaleCoef, int indVal){
		
		// With no icon texture nothing changes, neither the view nor the slot model nor fullness.
		if(iconTex != null){
		
			fgImg.setDrawable(new TextureRegionDrawable(new TextureRegion(iconTex)));
			fgImg.setScale(mapScaleCoef, mapScaleCoef);
			fgImg.pack();
			
			fgImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2 - fgImg.getWidth() * fgImg.getScaleX() / 2));
			fgImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() / 2 - fgImg.getHeight() * fgImg.getScaleY() / 2));
			
			slot.setContent(content);
			slot.setContentIcon(icon);
			slot.setContentCnt(indVal);
			
			fullness = boostCellFullness.FULL;
			showCntIndicator(indRgn, indFont, mapScaleCoef, indVal);
		}
	}
	
	public void clearCell(){
		
		// Removing the drawable hides the icon; the slot model is then zeroed so it reads as
		// empty.
		fgImg.setDrawable(null);
		
		slot.setContent(0);
		slot.setContentIcon("");
		slot.setContentCnt(0);
		
		fullness = boostCellFullness.EMPTY;
		
		removeUnreadIndicator();
	}
	
	private void showCntIndicator(TextureAtlas.AtlasRegion indRgn, BitmapFont indFont, float mapScaleCoef, int indVal){
		
		indImg = new Image(indRgn);
		indImg.setScale(mapScaleCoef, mapScaleCoef);
		
		// Centers the badge horizontally under the frame.
		indImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2 - indImg.getWidth() * indImg.getScaleX() / 2));
		// The badge's vertical center sits on the frame's bottom edge, so half of it hangs below
		// the frame.
		indImg.setY((int) (bgImg.getY() - indImg.getHeight() * indImg.getScaleY() / 2));
		
		indImg.setTouchable(Touchable.disabled);
		addActor(indImg);
		
		Label.LabelStyle indFontStyle = new Label.LabelStyle(indFont, new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1f));
		
		indLbl = new Label(Integer.toString(indVal), indFontStyle);
		// The label is not scaled, so its plain size is used to center it on the scaled badge.
		indLbl.setX((int) (indImg.getX() + indImg.getWidth() * indImg.getScaleX() / 2 - indLbl.getWidth() / 2));
		indLbl.setY((int) (indImg.getY() + indImg.getHeight() * indImg.getScaleY() / 2 - indLbl.getHeight() / 2));
		
		indLbl.setTouchable(Touchable.disabled);
		addActor(indLbl);
	}
	
	/**
	 * Fades the badge and its label out over 0.1 seconds; they stay children of this group.
	 */
	private void removeUnreadIndicator(){
		
		if(indLbl != null){
			indLbl.addAction(Actions.fadeOut(0.1f));
		}
		
		if(indImg != null){
			indImg.addAction(Actions.fadeOut(0.1f));
		}
	}
	
	public boolean isFull(){
		return (fullness == boostCellFullness.FULL);
	}
	
	public int getNum(){
		return slot.getNum();
	}
	
	public int getContentNum(){
		return slot.getContent();
	}
	
	public enum boostCellStates{
		DISABLED,
		ACTIVE,
		INACTIVE;
	}
	
	public enum boostCellFullness{
		EMPTY,
		FULL;
	}

	/**
	 * Compares against the unscaled size because listener coordinates are in the actor's own local
	 * space.
	 */
	private boolean isInside(float x, float y, Actor a) {
		return 0 <= x && x <= a.getWidth() && 0 <= y && y <= a.getHeight();
	}
	
	/**
	 * Removes all child actors and drops references so the cell no longer holds textures, the slot
	 * or the handler.
	 */
	public void dispose(){
		
		clear();
		
		bgImg = null;
		fgImg = null;
		
		indImg = null;
		indLbl = null;
		
		activeRgn = null;
		inactiveRgn = null;
		disabledRgn = null;
		
		slot = null;
		boostsHandler = null;
	}
}
