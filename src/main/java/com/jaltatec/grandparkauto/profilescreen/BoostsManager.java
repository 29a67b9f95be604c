/*
 * Builds a row of BoostCell actors from the slots stored in the database and acts as their
 * controller. Each cell reports through one shared IBoostsCellsHandler, which records the selected
 * slot, opens the buy dialog, saves purchases, and tells the profile screen which panel to show.
 * The screen then calls buySlot, fillSlot or clearSlot here, which forward to the cell chosen
 * earlier. buySlot depends on a prior showBuyCellDialog, and fillSlot and clearSlot depend on a
 * selection.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.ProfileLoader;
import com.jaltatec.grandparkauto.screen.ProfileScreen;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.BoostSlot;
import com.jaltatec.grandparkauto.utils.GameUtils;

import java.util.ArrayList;

public class BoostsManager extends Group {

	private ArrayList<BoostCell> boosts;
	/**
	 * Holds a 1-based slot number, not a list index, so lookups use boosts.get(selectedCellInd -
	 * 1).
	 */
	private int selectedCellInd = NO_SELECTED_CELL;
	/**
	 * Stores a 0-based index into boosts, set when a locked cell asks to be bought.
	 */
	private int slotToBuyInd = -1;
	private float scaleCoef;
	private GameLoader loader;
	
	public static final int NO_SELECTED_CELL = -1;
	
	public BoostsManager(IDBAdapter dba, GameLoader ld, float mapScaleCoef, int clW, int clH, int clX, int clY, final ProfileScreen.IProfileScreenHandler h, MenuSoundManager menuSoundManager){
		
		super();
		
		loader = ld;
		scaleCoef = mapScaleCoef;
		
		ArrayList<BoostSlot> slots = dba.getSlots();
		
		if(slots != null && slots .size() > 0){
			
			IBoostsCellsHandler boostsHandler = new IBoostsCellsHandler() {

				@Override
				public void setSelectedCell(int ind) {
					selectedCellInd = ind;
					
					// Clearing the selection shows the amulets panel; selecting a slot shows the
					// boosts panel and says whether that slot is already full.
					if(selectedCellInd == NO_SELECTED_CELL)
						h.showAmuletsPanel((selectedCellInd != NO_SELECTED_CELL)? boosts.get(selectedCellInd - 1).isFull() : false);
					else
						h.showBoostsPanel((selectedCellInd != NO_SELECTED_CELL)? boosts.get(selectedCellInd - 1).isFull() : false);
				}

				@Override
				public int getSelectedCell() {
					return selectedCellInd;
				}

				@Override
				public void resetCells() {
					resetBoostsCells();
				}

				@Override
				public void showBuyCellDialog(int ind) {
					// Slot numbers are 1-based, so subtracting 1 gives the cell's position in
					// boosts.
					slotToBuyInd = ind - 1;
					h.prepareBuySlot();
				}

				@Override
				public void buyCell(int ind, int cost) {
					// The purchase is saved and the screen is asked to refresh its stats, for
					// example the money left.
					dba.buySlot(ind, cost);
					h.needUpdateStatPanel();
				}
			};
		
			float coef = getCellYCoef();
			// Half of the screen-size factor; with 1/4 the cells sit one eighth of a scaled slot
			// height above clY.
			float coef1 = coef / 2;

			boosts = new ArrayList<BoostCell>();
			
			for(int i = 0; i < slots.size(); i++){
				
			float coef2;
			
			// Offsets in slot widths from the panel center, 7/6 of a width apart, with the middle
			// cell centered; with width 60, scale 1 and center 400, the x values are 230, 300,
			// 370, 440 and 510.
			switch(i){
			
			case 0: coef2 = -17f/6; break;
			case 1: coef2 = -5f/3; break;
			case 2: coef2 = -1f/2; break;
			case 3: coef2 = 2f/3; break;
			case 4: coef2 = 11f/6; break;
			
			default: coef2 = 1f; break;
			}

			float bgCentrX = clX + clW/2f;

			// The badge image depends on the count: boostIndicator for one-digit counts,
			// boostIndicator2 for 10 to 99, boostIndicator3 for 100 and above.
			BoostCell cell = new BoostCell(slots.get(i), loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()), (slots.get(i).getContentIcon().length() > 0)? loader.getTexture(ProfileLoader.getProfileItemSmallTexPath(slots.get(i).getContentIcon())) : null, scaleCoef, bgCentrX + loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("inactiveSlot").getRegionWidth() * coef2 * scaleCoef, clY + loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("inactiveSlot").getRegionHeight() * coef1 * scaleCoef, (slots.get(i).getContentCnt() < 10)? loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("boostIndicator") : ((slots.get(i).getContentCnt() < 100)? loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("boostIndicator2") : loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("boostIndicator3")), loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()), slots.get(i).getContentCnt(), h, boostsHandler, menuSoundManager);
			boosts.add(cell);

			addActor(boosts.get(i));
			}
		}
	}
	
	public void buySlot(int cost){
		// Only valid after a cell has called showBuyCellDialog, which sets slotToBuyInd.
		boosts.get(slotToBuyInd).buyCell(cost);
	}
	
	public void fillSlot(int contentType, String contentIcon, int contentCnt){
		
		// Does nothing without a selection; the badge image is picked by count in the same way as
		// in the constructor.
		if(selectedCellInd != NO_SELECTED_CELL) boosts.get(selectedCellInd - 1).fillCell(contentType, contentIcon, loader.getTexture(ProfileLoader.getProfileItemSmallTexPath(contentIcon)), (contentCnt < 10)? loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("boostIndicator") : ((contentCnt < 100)? loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("boostIndicator2") : loader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()).findRegion("boostIndicator3")), loader.getFont("data/font/impact.ttf", FontLoader.getProfileScreenDescFontPath()), scaleCoef, contentCnt);
	}
	
	public void clearSlot(){
		if(selectedCellInd != NO_SELECTED_CELL) boosts.get(selectedCellInd - 1).clearCell();
	}

	public void resetBoostsCells(){
		if(boosts != null)
			for(int i = 0; i < boosts.size(); i++) boosts.get(i).resetCell();
	}
	
	public int getSelectedBoostSlotNum(){
		return (selectedCellInd != NO_SELECTED_CELL)? boosts.get(selectedCellInd - 1).getNum() : -1;
	}
	
	public boolean isSelectedBoostSlotFull(){
		return (selectedCellInd != NO_SELECTED_CELL)? boosts.get(selectedCellInd - 1).isFull() : false;
	}
	
	public int getSelectedBoostSlotContentNum(){
		return (selectedCellInd != NO_SELECTED_CELL)? boosts.get(selectedCellInd - 1).getContentNum(): -1;
	}
	
	private float getCellYCoef() {

		float yCoef;
		
		// The cell's height factor depends on the screen-size bucket: 1/4 for the three named
		// sizes, 1/5 for 960x540, and 2/5 for any other.
		switch(GameUtils.SCREEN_SIZE){
		
		case s800x480:
		case s854x480:
		case s1280x720: yCoef = 1f/4; break;
		case s960x540: yCoef = 1f/5; break;
		
		default: yCoef = 2f/5; break;
		}

		return yCoef;
	}
	
	/**
	 * Disposes each cell before clearing the list, so the cells release their references too.
	 */
	public void dispose(){
		
		clear();
		
		if(boosts != null){
			for(int i = 0; i < boosts.size(); i++) boosts.get(i).dispose();
			boosts.clear();
			boosts = null;
		}
		
		loader = null;
	}
	
	public interface IBoostsCellsHandler{		
		public void setSelectedCell(int ind);
		public int getSelectedCell();
		public void resetCells();
		public void showBuyCellDialog(int ind);
		public void buyCell(int ind, int cost);
	}
}
