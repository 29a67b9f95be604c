/*
 * Draws four mirrored copies of the "carMark" atlas region, one at each corner of the player's
 * car, and slides each copy back and forth along a straight line between two points. Those points
 * are computed once, in the constructor, from the car's corners. The constructor sizes the
 * sprites, computes the MIN and MAX points and the per-step x distance, and puts the current
 * points at MIN. update then moves the current points one step per call, and present copies them
 * onto the sprites and draws them. startFadeOut makes present lower the alpha each frame until it
 * reaches zero.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.car.CarDef;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class CarMarker
{

	/**
	 * Alpha drops by this much on each present call once fading has started; going from MAX_ALPHA
	 * to MIN_ALPHA takes 20 frames.
	 */
	private static final float DEL_ALPHA = 0.05f;
	private static final float MIN_ALPHA = 0f;
	private static final float MAX_ALPHA = 1f;
	/**
	 * Number of update steps in one sweep from MIN to MAX or back; each corner's step is its x
	 * distance divided by this.
	 */
	private static final int POS_ITER = 40;
	/**
	 * End points of each corner's sweep; calcMaxMarkerPosition replaces these initial zero
	 * vectors.
	 */
	private Vector2 LEFT_TOP_POS_MAX = new Vector2(0, 0);
	private Vector2 RIGHT_TOP_POS_MAX = new Vector2(0, 0);
	private Vector2 LEFT_BOTTOM_POS_MAX = new Vector2(0, 0);
	private Vector2 RIGHT_BOTTOM_POS_MAX = new Vector2(0, 0);

	/**
	 * Start points of each sweep, set by calcMinMarkerPosition.
	 */
	private Vector2 LEFT_TOP_POS_MIN = new Vector2(0, 0);
	private Vector2 RIGHT_TOP_POS_MIN = new Vector2(0, 0);
	private Vector2 LEFT_BOTTOM_POS_MIN = new Vector2(0, 0);
	private Vector2 RIGHT_BOTTOM_POS_MIN = new Vector2(0, 0);

	/**
	 * Positions applied to the sprites on each present; they start as copies of the MIN points and
	 * move between MIN and MAX.
	 */
	private Vector2 LEFT_TOP_POS_CUR = new Vector2(0, 0);
	private Vector2 RIGHT_TOP_POS_CUR = new Vector2(0, 0);
	private Vector2 LEFT_BOTTOM_POS_CUR = new Vector2(0, 0);
	private Vector2 RIGHT_BOTTOM_POS_CUR = new Vector2(0, 0);

	/**
	 * Unsigned x step per update for each corner; getX1 and getX2 choose the sign.
	 */
	private float delPos_leftTop = 0;
	private float delPos_rightTop = 0;
	private float delPos_leftBottom = 0;
	private float delPos_rightBottom = 0;

	/**
	 * Car angle in degrees, taken at construction and applied as the rotation of every sprite.
	 */
	private float angle;

	private float marker_width = 0;
	private float marker_height = 0;

	private float alpha = MAX_ALPHA;

	/**
	 * Steps taken in the current sweep, and whether the sweep runs from MIN towards MAX (true) or
	 * back (false).
	 */
	private int curIter = 0;
	private boolean dir = true;

	private boolean fadeOut = false;

	private float scaleCoef = 0;

	private Sprite leftTopSprite;
	private Sprite rightTopSprite;
	private Sprite leftBottomSprite;
	private Sprite rightBottomSprite;

	/**
	 * The order of the calls matters. The scale must be set before the size is computed. The size
	 * must exist before the MIN and MAX points, because their offsets are fractions of it. Both
	 * point sets must exist before calcDeltaPosition, which also seeds the current points.
	 * setMarkerPosition then places the sprites before any update.
	 */
	public CarMarker(TextureAtlas atlas, PlayerCar car, CarDef carDef)
	{
		setScaleCoef();

		AtlasRegion rgn = atlas.findRegion("carMark");

		// Region pixels times the scale, divided by PIXELS_PER_METER, gives the size in the same
		// world units as the car's corner coordinates.
		marker_width = ((rgn.getRegionWidth() * scaleCoef) / GameUtils.PIXELS_PER_METER);
		marker_height = ((rgn.getRegionHeight() * scaleCoef) / GameUtils.PIXELS_PER_METER);

		leftTopSprite = new Sprite();
		leftTopSprite.setRegion(rgn);
		leftTopSprite.setSize(marker_width, marker_height);
		// All four sprites share one region and differ only in flips: left top horizontal, left
		// bottom both ways, right bottom vertical, and right top none.
		leftTopSprite.flip(true, false);

		rightTopSprite = new Sprite();
		rightTopSprite.setRegion(rgn);
		rightTopSprite.setSize(marker_width, marker_height);

		leftBottomSprite = new Sprite();
		leftBottomSprite.setRegion(rgn);
		leftBottomSprite.setSize(marker_width, marker_height);
		leftBottomSprite.flip(true, true);

		rightBottomSprite = new Sprite();
		rightBottomSprite.setRegion(rgn);
		rightBottomSprite.setSize(marker_width, marker_height);
		rightBottomSprite.flip(false, true);

		calcMinMarkerPosition(car, carDef);
		calcMaxMarkerPosition(car, carDef);

		calcDeltaPosition();
		setMarkerPosition();

	}

	/**
	 * The car and carDef arguments are not read; the motion uses only the points fixed at
	 * construction. Calls with curIter 1 to 40 move the points. The 41st call reverses dir, resets
	 * curIter and moves nothing, so each direction lasts 41 calls.
	 */
	public void update(PlayerCar car, CarDef carDef)
	{
		curIter++;

		if (dir)
		{
			// The early return keeps the branch for the new direction from also running in this
			// call.
			if (curIter > POS_ITER)
			{
				dir = dir ? false : true;
				curIter = 0;
				return;
			}
			
			// x moves one step towards MAX, then y is recomputed from the line through MIN and
			// MAX, so the point stays on that segment.
			LEFT_TOP_POS_CUR.x = getX1(LEFT_TOP_POS_CUR, LEFT_TOP_POS_MIN, LEFT_TOP_POS_MAX, delPos_leftTop);
			LEFT_TOP_POS_CUR.y = getY(LEFT_TOP_POS_CUR.x, LEFT_TOP_POS_MIN, LEFT_TOP_POS_MAX);

			RIGHT_TOP_POS_CUR.x = getX1(RIGHT_TOP_POS_CUR, RIGHT_TOP_POS_MIN, RIGHT_TOP_POS_MAX, delPos_rightTop);
			RIGHT_TOP_POS_CUR.y = getY(RIGHT_TOP_POS_CUR.x, RIGHT_TOP_POS_MIN, RIGHT_TOP_POS_MAX);

			LEFT_BOTTOM_POS_CUR.x = getX1(LEFT_BOTTOM_POS_CUR, LEFT_BOTTOM_POS_MIN, LEFT_BOTTOM_POS_MAX, delPos_leftBottom);
			LEFT_BOTTOM_POS_CUR.y = getY(LEFT_BOTTOM_POS_CUR.x, LEFT_BOTTOM_POS_MIN, LEFT_BOTTOM_POS_MAX);

			RIGHT_BOTTOM_POS_CUR.x = getX1(RIGHT_BOTTOM_POS_CUR, RIGHT_BOTTOM_POS_MIN, RIGHT_BOTTOM_POS_MAX, delPos_rightBottom);
			RIGHT_BOTTOM_POS_CUR.y = getY(RIGHT_BOTTOM_POS_CUR.x, RIGHT_BOTTOM_POS_MIN, RIGHT_BOTTOM_POS_MAX);
		}

		if (dir == false)
		{
			if (curIter > POS_ITER)
			{
				dir = dir ? false : true;
				curIter = 0;
				return;
			}
			else
			{

				// Same stepping as the forward branch, but getX2 moves x back towards MIN.
				LEFT_TOP_POS_CUR.x = getX2(LEFT_TOP_POS_CUR, LEFT_TOP_POS_MIN, LEFT_TOP_POS_MAX, delPos_leftTop);
				LEFT_TOP_POS_CUR.y = getY(LEFT_TOP_POS_CUR.x, LEFT_TOP_POS_MIN, LEFT_TOP_POS_MAX);

				RIGHT_TOP_POS_CUR.x = getX2(RIGHT_TOP_POS_CUR, RIGHT_TOP_POS_MIN, RIGHT_TOP_POS_MAX, delPos_rightTop);
				RIGHT_TOP_POS_CUR.y = getY(RIGHT_TOP_POS_CUR.x, RIGHT_TOP_POS_MIN, RIGHT_TOP_POS_MAX);

				LEFT_BOTTOM_POS_CUR.x = getX2(LEFT_BOTTOM_POS_CUR, LEFT_BOTTOM_POS_MIN, LEFT_BOTTOM_POS_MAX, delPos_leftBottom);
				LEFT_BOTTOM_POS_CUR.y = getY(LEFT_BOTTOM_POS_CUR.x, LEFT_BOTTOM_POS_MIN, LEFT_BOTTOM_POS_MAX);

				RIGHT_BOTTOM_POS_CUR.x = getX2(RIGHT_BOTTOM_POS_CUR, RIGHT_BOTTOM_POS_MIN, RIGHT_BOTTOM_POS_MAX, delPos_rightBottom);
				RIGHT_BOTTOM_POS_CUR.y = getY(RIGHT_BOTTOM_POS_CUR.x, RIGHT_BOTTOM_POS_MIN, RIGHT_BOTTOM_POS_MAX);
			}
		}

	}

	/**
	 * The current points are reapplied every frame, because update changes them without touching
	 * the sprites.
	 */
	public void present(SpriteBatch batch)
	{
		setMarkerPosition();

		if (fadeOut)
		{
			// The clamp keeps alpha at zero however long fading continues.
			alpha -= DEL_ALPHA;
			if (alpha <= MIN_ALPHA)
			{
				alpha = MIN_ALPHA;
			}
		}
		leftTopSprite.draw(batch, alpha);
		rightTopSprite.draw(batch, alpha);
		leftBottomSprite.draw(batch, alpha);
		rightBottomSprite.draw(batch, alpha);
	}

	/**
	 * Only drops references; this class never disposes the atlas texture. update, present and
	 * setMarkerPosition must not run afterwards, because they read these fields.
	 */
	public void dispose()
	{
		LEFT_TOP_POS_MAX = null;
		RIGHT_TOP_POS_MAX = null;
		LEFT_BOTTOM_POS_MAX = null;
		RIGHT_BOTTOM_POS_MAX = null;

		LEFT_TOP_POS_MIN = null;
		RIGHT_TOP_POS_MIN = null;
		LEFT_BOTTOM_POS_MIN = null;
		RIGHT_BOTTOM_POS_MIN = null;

		LEFT_TOP_POS_CUR = null;
		RIGHT_TOP_POS_CUR = null;
		LEFT_BOTTOM_POS_CUR = null;
		RIGHT_BOTTOM_POS_CUR = null;

		leftTopSprite = null;
		rightTopSprite = null;
		leftBottomSprite = null;
		rightBottomSprite = null;
	}

	private void setMarkerPosition()
	{
		leftTopSprite.setPosition(LEFT_TOP_POS_CUR.x, LEFT_TOP_POS_CUR.y);
		leftTopSprite.setRotation(angle);

		rightTopSprite.setPosition(RIGHT_TOP_POS_CUR.x, RIGHT_TOP_POS_CUR.y);
		rightTopSprite.setRotation(angle);

		leftBottomSprite.setPosition(LEFT_BOTTOM_POS_CUR.x, LEFT_BOTTOM_POS_CUR.y);
		leftBottomSprite.setRotation(angle);

		rightBottomSprite.setPosition(RIGHT_BOTTOM_POS_CUR.x, RIGHT_BOTTOM_POS_CUR.y);
		rightBottomSprite.setRotation(angle);
	}

	public void startFadeOut()
	{
		fadeOut = true;
	}

	private void calcMinMarkerPosition(PlayerCar car, CarDef carDef)
	{
		// Each corner getter receives offsets of minus half the marker width and height. cpy keeps
		// the stored points separate from the returned vectors.
		LEFT_TOP_POS_MIN = car.getCarLeftTopCorner(carDef, -marker_width / 2, -marker_height / 2).cpy();
		RIGHT_TOP_POS_MIN = car.getCarRightTopCorner(carDef, -marker_width / 2, -marker_height / 2).cpy();
		LEFT_BOTTOM_POS_MIN = car.getCarLeftBottomCorner(carDef, -marker_width / 2, -marker_height / 2).cpy();
		RIGHT_BOTTOM_POS_MIN = car.getCarRightBottomCorner(carDef, -marker_width / 2, -marker_height / 2).cpy();
		angle = (car.getCarAngle() * MathUtils.radiansToDegrees);
	}

	private void calcMaxMarkerPosition(PlayerCar car, CarDef carDef)
	{
		// Each corner gets its own fractions of the marker size. Left corners use 5/7 of the width
		// and right corners 2/7; top corners use 3/7 of the height and bottom corners 4/7.
		LEFT_TOP_POS_MAX = car.getCarLeftTopCorner(carDef, -marker_width * 5 / 7, -marker_height * 3 / 7).cpy();
		RIGHT_TOP_POS_MAX = car.getCarRightTopCorner(carDef, -marker_width * 2 / 7, -marker_height * 3 / 7).cpy();
		LEFT_BOTTOM_POS_MAX = car.getCarLeftBottomCorner(carDef, -marker_width * 5 / 7, -marker_height * 4 / 7).cpy();
		RIGHT_BOTTOM_POS_MAX = car.getCarRightBottomCorner(carDef, -marker_width * 2 / 7, -marker_height * 4 / 7).cpy();
		angle = (car.getCarAngle() * MathUtils.radiansToDegrees);
	}

	private void calcDeltaPosition()
	{
		// Dividing the x distance by POS_ITER makes one sweep cover it exactly. For example, a MIN
		// x of 1.0 and a MAX x of 3.0 give 0.05 per step, which reaches 3.0 after 40 steps.
		delPos_leftTop = (Math.abs(LEFT_TOP_POS_MAX.x - LEFT_TOP_POS_MIN.x) / POS_ITER);
		delPos_rightTop = (Math.abs(RIGHT_TOP_POS_MAX.x - RIGHT_TOP_POS_MIN.x) / POS_ITER);
		delPos_leftBottom = (Math.abs(LEFT_BOTTOM_POS_MAX.x - LEFT_BOTTOM_POS_MIN.x) / POS_ITER);
		delPos_rightBottom = (Math.abs(RIGHT_BOTTOM_POS_MAX.x - RIGHT_BOTTOM_POS_MIN.x) / POS_ITER);

		LEFT_TOP_POS_CUR = LEFT_TOP_POS_MIN.cpy();
		RIGHT_TOP_POS_CUR = RIGHT_TOP_POS_MIN.cpy();
		LEFT_BOTTOM_POS_CUR = LEFT_BOTTOM_POS_MIN.cpy();
		RIGHT_BOTTOM_POS_CUR = RIGHT_BOTTOM_POS_MIN.cpy();
	}

	/**
	 * The sign of MAX minus MIN sets the direction, so the point moves towards MAX whether MAX
	 * lies left or right of MIN. getX2 tests the reverse difference to move back towards MIN.
	 */
	private float getX1(Vector2 curPos, Vector2 minPos, Vector2 maxPos, float delPos)
	{
		curPos.x += ((maxPos.x - minPos.x) >= 0) ? delPos : -delPos;
		return curPos.x;
	}

	private float getX2(Vector2 curPos, Vector2 minPos, Vector2 maxPos, float delPos)
	{
		curPos.x += ((minPos.x - maxPos.x) >= 0) ? delPos : -delPos;
		return curPos.x;
	}

	/**
	 * Interpolates on the line through MIN and MAX as minY + (x - minX) * slope, so the two x
	 * values must differ. Example: MIN (1,0), MAX (3,4) and x 2 give 0 + 1*4/2 = 2.
	 */
	private float getY(float x, Vector2 minPos, Vector2 maxPos)
	{
		return minPos.y + (((x - minPos.x) * (maxPos.y - minPos.y)) / (maxPos.x - minPos.x));
	}

	private void setScaleCoef()
	{
		scaleCoef = GameUtils.HIGH_HIGH_RATIO;
	}

}
