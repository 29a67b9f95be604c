package com.jaltatec.grandparkauto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

public class GameUtilsTest {

	@Test
	public void a1280x800ScreenIsItsOwnGroupAtFullScale() {
		Graphics saved = Gdx.graphics;
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(1280);
		when(Gdx.graphics.getHeight()).thenReturn(800);
		try {
			GameUtils.setScreenWidth(0f);
			GameUtils.setScreenHeight(0f);
			GameUtils.setGameScreenResolution();
			assertEquals(GameUtils.screenSizeGroups.s1280x800, GameUtils.SCREEN_SIZE);
			assertEquals(1280f, GameUtils.SCREEN_WIDTH, 0f);
			assertEquals(800f, GameUtils.SCREEN_HEIGHT, 0f);
			assertEquals(24, GameUtils.PIXELS_PER_METER);
			assertEquals("data/hdpi/", GameUtils.ASSETS_PATH);
			assertEquals(1f, GameUtils.getCoef(), 0f);
			assertFalse(GameUtils.isHDScreen());
			assertEquals(0, GameUtils.prepareXOffset());
		} finally {
			Gdx.graphics = saved;
		}
	}
}
