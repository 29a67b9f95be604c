package com.jaltatec.grandparkauto.screen;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.XmlReader;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.gamescreen.LevelDef;
import com.jaltatec.grandparkauto.gamescreen.LevelScoreCounter;
import com.jaltatec.grandparkauto.loaders.CarSelectLoader;
import com.jaltatec.grandparkauto.loaders.LevelsMapLoader;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

/** Choosing a car and its colour for lvl02a (lvl02aCars.xml: car01, car02 +10, car03 +20 points). */
public class CarSelectScreenTest extends MenuTestBase {

	private CarSelectScreen select;

	/** Passes the levels before lvl02a so that it opens, and taps it on the levels map. */
	private void openFromMap() {
		for (String level : new String[] { "lvl00a", "lvl00b", "lvl00c", "lvl01a", "lvl01b", "lvl01c" }) {
			h.db.saveLevelProgress(level, 2, 200);
			h.db.updateLevelsData();
		}
		menu();
		h.key(Keys.P);
		h.until(LevelsMapScreen.class, 60);
		h.render(60);
		tapLvl02a();
	}

	/** The left level of the chapter 2 page the map scrolled to: the first sixth to third of its picture. */
	private void tapLvl02a() {
		int width = h.game.getLoader().getTexture(LevelsMapLoader.getLevelsMapTexPath(2)).getWidth();
		h.tap((1280 - width) / 2 + width / 4, 400);
		select = h.until(CarSelectScreen.class, 600);
		h.renderUntil(() -> h.game.getLoader().getQueuedAssetsCnt() == 0, 600);
		h.render(10);
		// the colours amulet is offered at random; decline it
		if (field(select, "confirmDlgPopup") != null) {
			dialog(LocaleUtilsManager.getLocaleUtils().getConfirmDialogTextByType(ConfirmDialogPopup.dlgType.BUY_AMULET_COLORS, ""));
			tap(label(LocaleUtilsManager.getLocaleUtils().getQuitNo()));
			h.renderUntil(() -> field(select, "confirmDlgPopup") == null, 600);
		}
	}

	/** The panel shows the car file's stats with rombs of their band, and its bonus badge only for points. */
	private void assertPanel(String side, String carFile, int bonus) {
		XmlReader.Element car = new XmlReader().parse(Gdx.files.internal(carFile));
		TextureAtlas obj = h.game.getLoader().getTextureAtlas(CarSelectLoader.getCarSelectObjTexturePath());
		for (String[] stat : new String[][] { { "c", "controllability" }, { "d", "durability" }, { "s", "speed" } }) {
			int val = car.getInt(stat[1]);
			assertEquals(Integer.toString(val), ((Label) field(select, stat[0] + side + "ValLabel")).getText().toString());
			String romb = val <= 30 ? "redRomb" : val <= 50 ? "orangeRomb" : val <= 75 ? "yellowRomb" : "greenRomb";
			Image circle = field(select, stat[0] + side + "Circle");
			assertSame(obj.findRegion(romb), ((TextureRegionDrawable) circle.getDrawable()).getRegion());
		}
		Label badge = field(select, side.toLowerCase() + "BonusVal");
		assertEquals(bonus > 0, badge.getStage() != null);
		if (bonus > 0)
			assertEquals(Integer.toString(bonus), badge.getText().toString());
	}

	/** A finger drawn down over the panel's upper half; then the fold runs to its end. */
	private void swipeDown(String side) {
		Sprite a = field(select, "carImg" + side + "A");
		int x = (int) (a.getX() + a.getWidth() / 2), y = (int) (800 - a.getY() - a.getHeight() * 0.8f);
		h.input().touchDown(x, y, 0, 0);
		for (int i = 1; i <= 5; i++) {
			h.input().touchDragged(x, y + 30 * i, 0);
			h.render();
		}
		h.input().touchUp(x, y + 150, 0, 0);
		h.render();
		assertTrue((Boolean) field(select, "carImg" + side + "StartAnim"));
		h.renderUntil(() -> !(Boolean) field(select, "carImg" + side + "StartAnim"), 60);
	}

	/** The grid cell the panel's upper half shows: column, then the pair of rows. */
	private int[] cell(String side) {
		Sprite a = field(select, "carImg" + side + "A");
		return new int[] { a.getRegionX() / (a.getTexture().getWidth() / 3), a.getRegionY() / (a.getTexture().getHeight() / 2) };
	}

	/** Taps the panel and returns the level loaded with its car. */
	private LevelDef choose(String side) {
		tapSprite("carImg" + side + "A");
		h.until(GameScreen.class, 3000);
		return h.game.getLevelDef();
	}

	@Test
	public void choosingACarAndColourPlaysTheLevelWithItAndItsBonus() {
		openFromMap();
		assertPanel("Left", "data/xml/cars/car1.xml", 0);
		assertPanel("Center", "data/xml/cars/car2.xml", 10);
		assertPanel("Right", "data/xml/cars/car3.xml", 20);

		h.key(Keys.ESCAPE);
		h.until(LevelsMapScreen.class, 10);
		h.render(60);
		tapLvl02a();

		// two colours: a swipe down folds the right car to the other one
		List<TextureRegion> tops = field(select, "imgsRightTop");
		assertEquals(2, tops.size());
		int colour = 1 - (Integer) field(select, "carImgRightCurInd");
		swipeDown("Right");
		assertEquals(colour, (int) field(select, "carImgRightCurInd"));
		assertArrayEquals(new int[] { 0, colour }, cell("Right"));

		LevelDef level = choose("Right");
		assertEquals("data/xml/cars/car3.xml", level.selectedPlayerCarFilePath);
		assertEquals(colour == 0 ? "car031" : "car034", level.carsDef.get(0).car_img);

		// parking ends the level as the park control does; the car's points join the score
		GameScreen game = (GameScreen) h.screen();
		IGameScreenHandler handler = field(game, "gameScreenHandler");
		h.renderUntil(handler::isGamePrepared, 3000);
		handler.setGameSuccessed();
		LevelScoreCounter score = field(game, "scoreCounter");
		assertEquals(20, score.getPlayerCarBonusPoints());
		assertEquals(score.getTimePoints() + score.getDamagePoints() + score.getParkPoints() + 20, h.db.getLevelPoints("lvl02a"));
	}

	@Test
	public void theColoursAmuletShowsSixColoursInGridOrder() {
		h.db.buyItem(16, 0, 1, 0);
		openFromMap();
		assertEquals(6, ((List<?>) field(select, "imgsLeftTop")).size());
		int colour = ((Integer) field(select, "carImgLeftCurInd") + 1) % 6;
		swipeDown("Left");
		assertEquals(colour, (int) field(select, "carImgLeftCurInd"));
		assertArrayEquals(new int[] { colour % 3, colour / 3 }, cell("Left"));
		assertEquals("car01" + (colour + 1), choose("Left").carsDef.get(0).car_img);
	}
}
