/*
 * Shows health as a wrench icon with up to five segments beside it, coloured by how much health is
 * left. The constructor scales the LevelsStat thresholds by the multiplier and builds five segment
 * sprites. update lays out the wrench and the segments from a rectangle. present picks the segment
 * count and colour for the given health and draws them. update must run before present and
 * getTipPosition, which read the positions it computes.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

import java.util.ArrayList;

public class DamageCounter
{
	/**
	 * Minimum health for each segment count, descending from healthSeg4Score; getHealthSegments
	 * relies on that order.
	 */
	private int healthSeg0Score;
	private int healthSeg1Score;
	private int healthSeg2Score;
	private int healthSeg3Score;
	private int healthSeg4Score;

	private int healthSegCnt;

	private float wrench_width = 0;
	private float wrench_height = 0;

	private float healthSeg_width = 0;
	private float healthSeg_height = 0;

	private Vector2 WRENCH_POS = new Vector2(0, 0);
	private Vector2 HEALTHSEG0_POS = new Vector2(0, 0);
	private Vector2 HEALTHSEG1_POS = new Vector2(0, 0);
	private Vector2 HEALTHSEG2_POS = new Vector2(0, 0);
	private Vector2 HEALTHSEG3_POS = new Vector2(0, 0);
	private Vector2 HEALTHSEG4_POS = new Vector2(0, 0);

	/**
	 * Pixel gaps, set in update as metres times PIXELS_PER_METER.
	 */
	private float wrench_offset = 0;
	private float healthSeg_offset = 0;

	private AtlasRegion wrench;
	private Sprite wrenchSprite;

	private ArrayList<Sprite> healthSegsSprite;

	private AtlasRegion healthSegGray;
	private AtlasRegion healthSegOrange;
	private AtlasRegion healthSegYellow;
	private AtlasRegion healthSegRed;

	/**
	 * Segment sprites are sized from the gray region; the other colours are later swapped onto
	 * these same sprites at that size.
	 */
	public DamageCounter(TextureAtlas textureAtlas, int healthMultiplier)
	{
		setHealthSegmentsScore(healthMultiplier);

		wrench = textureAtlas.findRegion("wrench");

		wrench_width = wrench.originalWidth;
		wrench_height = wrench.originalHeight;

		wrenchSprite = new Sprite();
		wrenchSprite.setRegion(wrench);
		wrenchSprite.setSize(wrench_width, wrench_height);

		healthSegsSprite = new ArrayList<Sprite>(5);

		healthSegGray = textureAtlas.findRegion("healthSegGray");
		healthSegOrange = textureAtlas.findRegion("healthSegOrange");
		healthSegYellow = textureAtlas.findRegion("healthSegYellow");
		healthSegRed = textureAtlas.findRegion("healthSegRed");

		healthSeg_width = healthSegGray.originalWidth;
		healthSeg_height = healthSegGray.originalHeight;

		for (int i = 0; i < 5; i++)
		{
			Sprite healthSegSprite = new Sprite();
			healthSegSprite.setRegion(healthSegGray);
			healthSegSprite.setSize(healthSeg_width, healthSeg_height);
			healthSegsSprite.add(healthSegSprite);
		}

	}

	/**
	 * The wrench goes width/2 right of x, less its own width and half a metre of pixels, and
	 * height/2 above y, less its height and wrench_offset. Segment 0 is centred vertically on the
	 * wrench and lowered by healthSeg_offset. Each later segment sits healthSeg_width/1.8 left of
	 * the previous one, so neighbouring segments overlap.
	 */
	public void update(float x, float y, float width, float height)
	{
		wrench_offset = 0.2f * GameUtils.PIXELS_PER_METER;
		healthSeg_offset = 0.3f * GameUtils.PIXELS_PER_METER;

		WRENCH_POS.x = ((width / 2) + x - wrench_width) - 0.5f * GameUtils.PIXELS_PER_METER;
		WRENCH_POS.y = ((height / 2) + y - wrench_height) - wrench_offset;

		HEALTHSEG0_POS.x = WRENCH_POS.x - healthSeg_width / 1.8f;
		HEALTHSEG0_POS.y = WRENCH_POS.y + wrench_height / 2 - healthSeg_height / 2 - healthSeg_offset;

		HEALTHSEG1_POS.x = HEALTHSEG0_POS.x - healthSeg_width / 1.8f;
		HEALTHSEG1_POS.y = HEALTHSEG0_POS.y;

		HEALTHSEG2_POS.x = HEALTHSEG1_POS.x - healthSeg_width / 1.8f;
		HEALTHSEG2_POS.y = HEALTHSEG1_POS.y;

		HEALTHSEG3_POS.x = HEALTHSEG2_POS.x - healthSeg_width / 1.8f;
		HEALTHSEG3_POS.y = HEALTHSEG2_POS.y;

		HEALTHSEG4_POS.x = HEALTHSEG3_POS.x - healthSeg_width / 1.8f;
		HEALTHSEG4_POS.y = HEALTHSEG3_POS.y;
	}

	public void present(SpriteBatch batch, int health)
	{

		// Positions are truncated to whole pixels when applied.
		healthSegsSprite.get(4).setPosition((int) HEALTHSEG4_POS.x, (int) HEALTHSEG4_POS.y);
		healthSegsSprite.get(3).setPosition((int) HEALTHSEG3_POS.x, (int) HEALTHSEG3_POS.y);
		healthSegsSprite.get(2).setPosition((int) HEALTHSEG2_POS.x, (int) HEALTHSEG2_POS.y);
		healthSegsSprite.get(1).setPosition((int) HEALTHSEG1_POS.x, (int) HEALTHSEG1_POS.y);
		healthSegsSprite.get(0).setPosition((int) HEALTHSEG0_POS.x, (int) HEALTHSEG0_POS.y);

		healthSegCnt = getHealthSegments(health);

		float alpha;

		// Five and four segments are both gray, three yellow, two orange and one red. With zero
		// segments no case matches, so the regions keep their last colour, and the loop below
		// draws nothing.
		switch (healthSegCnt)
		{
		case (5):
			for (int i = 0; i < 5; i++)
			{
				healthSegsSprite.get(i).setRegion(healthSegGray);
			}
			break;
		case (4):
			for (int i = 0; i < 5; i++)
			{
				healthSegsSprite.get(i).setRegion(healthSegGray);
			}
			break;
		case (3):
			for (int i = 0; i < 5; i++)
			{
				healthSegsSprite.get(i).setRegion(healthSegYellow);
			}
			break;
		case (2):
			for (int i = 0; i < 5; i++)
			{
				healthSegsSprite.get(i).setRegion(healthSegOrange);
			}
			break;
		case (1):
			for (int i = 0; i < 5; i++)
			{
				healthSegsSprite.get(i).setRegion(healthSegRed);
			}
			break;
		}

		// After the decrement, healthSegCnt is the highest index to draw. Alpha starts at 0.8
		// minus 0.1 per extra segment and rises by 0.1 towards index 0, so segment 0 is always
		// drawn at 0.8. With five segments, indices 4 to 0 get 0.4, 0.5, 0.6, 0.7 and 0.8.
		healthSegCnt--;
		alpha = 0.8f - healthSegCnt * 0.1f;

		for (int i = healthSegCnt; i >= 0; i--)
		{
			healthSegsSprite.get(i).draw(batch, alpha);
			alpha += 0.1f;
		}

		// The wrench is drawn without an alpha argument, so the fading above does not apply to it.
		wrenchSprite.setPosition((int) WRENCH_POS.x, (int) WRENCH_POS.y);
		wrenchSprite.draw(batch);
	}

	/**
	 * Each threshold is its LevelsStat score's share of MAX_HEALTH_SCORE, applied to that maximum
	 * raised by healthMultiplier and rounded up. For example, a share of 0.8 with a maximum of 100
	 * and a multiplier of 50 gives ceil(0.8 * 150) = 120. The float cast stops integer division
	 * from truncating the share.
	 */
	private void setHealthSegmentsScore(int healthMultiplier)
	{
		healthSeg4Score = (int) Math.ceil((float) LevelsStat.HEALTH_4_SCORE / LevelsStat.MAX_HEALTH_SCORE * (LevelsStat.MAX_HEALTH_SCORE + healthMultiplier));
		healthSeg3Score = (int) Math.ceil((float) LevelsStat.HEALTH_3_SCORE / LevelsStat.MAX_HEALTH_SCORE * (LevelsStat.MAX_HEALTH_SCORE + healthMultiplier));
		healthSeg2Score = (int) Math.ceil((float) LevelsStat.HEALTH_2_SCORE / LevelsStat.MAX_HEALTH_SCORE * (LevelsStat.MAX_HEALTH_SCORE + healthMultiplier));
		healthSeg1Score = (int) Math.ceil((float) LevelsStat.HEALTH_1_SCORE / LevelsStat.MAX_HEALTH_SCORE * (LevelsStat.MAX_HEALTH_SCORE + healthMultiplier));
		healthSeg0Score = (int) Math.ceil((float) LevelsStat.HEALTH_0_SCORE / LevelsStat.MAX_HEALTH_SCORE * (LevelsStat.MAX_HEALTH_SCORE + healthMultiplier));
	}

	/**
	 * Tests thresholds from highest down and returns the first count reached; health below
	 * healthSeg0Score gives 0.
	 */
	public int getHealthSegments(int health)
	{
		return health >= healthSeg4Score ? 5 : health >= healthSeg3Score ? 4 : health >= healthSeg2Score ? 3 : health >= healthSeg1Score ? 2 : health >= healthSeg0Score ? 1 : 0;
	}

	/**
	 * Clears and drops the sprite list; update, present and getTipPosition must not run
	 * afterwards.
	 */
	public void dispose()
	{
		WRENCH_POS = null;
		HEALTHSEG0_POS = null;
		HEALTHSEG1_POS = null;
		HEALTHSEG2_POS = null;
		HEALTHSEG3_POS = null;
		HEALTHSEG4_POS = null;

		wrenchSprite = null;

		if (healthSegsSprite != null)
		{
			healthSegsSprite.clear();
			healthSegsSprite = null;
		}

		wrench = null;
		healthSegGray = null;
		healthSegOrange = null;
		healthSegYellow = null;
		healthSegRed = null;
	}

	/**
	 * Returns a new vector one metre of pixels right of segment 0, plus the GameUtils offsets, so
	 * callers cannot change the stored position.
	 */
	public Vector2 getTipPosition()
	{
		return new Vector2(HEALTHSEG0_POS.x + GameUtils.PIXELS_PER_METER + GameUtils.prepareXOffset(), HEALTHSEG0_POS.y + GameUtils.prepareYOffset());
	}

}
