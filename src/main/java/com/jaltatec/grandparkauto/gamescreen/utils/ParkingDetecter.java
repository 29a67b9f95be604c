/*
 * Decides whether a player car counts as parked on one mark, and scores how well it parked.
 * checkParkingAccuracy is meant to be called repeatedly. It first checks the car's distance from
 * the mark center, then maps wheel and center positions into the mark's rotated pixel frame with
 * toParkMapCoords. It samples the parking map color at the car center and compares the car heading
 * with the mark angle through checkAngle. Between calls it remembers which end of the car entered
 * the park area first, and rejects a parking whose entry end does not match the mode.
 */
package com.jaltatec.grandparkauto.gamescreen.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.objects.ParkingMark;
import com.jaltatec.grandparkauto.objects.ParkingMarkDef;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

/**
 * This class checks results of parking.
 * 
 *
 */
public class ParkingDetecter
{
	private GameUtils.parkMode mode;
	/**
	 * Latched entry flags: at most one is true. A flag is set by the first call whose wheel check
	 * reports front or rear, and both are cleared only when a call within the wheel radius finds
	 * no wheel inside the park area.
	 */
	private boolean frontWheelFirst = false;
	private boolean rearWheelFirst = false;
	
	/**
	 * Both radii stay in the mark definition's map units, the units compared against
	 * car-to-markCenter distances; the wheel radius adds the car height, so wheel tracking starts
	 * at a larger distance than the center check.
	 */
	private float start_center_check_radius;
	private float start_wheel_check_radius;
	private float mark_width;
	private float mark_height;
	private float park_width;
	private float park_height;
	
	private Vector2 markBase;
	private Vector2 markCenter;
	private float markAngle;
	
	/**
	 * Constructor.
	 * 
	 * @param cMode
	 * 		parking mode.
	 * @param markDef
	 * 		ParkingMarkDef object of parking mark.
	 * @param carH
	 * 		car height
	 */
	public ParkingDetecter(GameUtils.parkMode cMode, ParkingMarkDef markDef, float carH)
	{
		mode = cMode;
		
		start_center_check_radius = markDef.mark_map_height / 2;
		start_wheel_check_radius = markDef.mark_map_height / 2 + carH;
		
		// Mark width and height are converted to pixels and rounded to match the frame produced by
		// toParkMapCoords, while park_width and park_height are copied unscaled.
		mark_width = Math.round(markDef.mark_map_width * GameUtils.PIXELS_PER_METER);
		mark_height = Math.round(markDef.mark_map_height * GameUtils.PIXELS_PER_METER);
		park_width = markDef.park_width;
		park_height = markDef.park_height;
		markBase = markDef.mark_map_pos;
		markCenter = markDef.mark_center_pos;
		markAngle = markDef.mark_angle;
		
		// Normalizes the angle into [0, 360): for example -90 % 360 is -90, and adding 360 gives
		// 270.
		markAngle %= 360;
		if (markAngle < 0)
			markAngle = markAngle + 360;
	}
	
	public boolean checkParkingAccuracy(PlayerCar playerCar, ParkingMark parkingMark, Pixmap parkingMap)
	{
		boolean foundAccurately = false;
		
		// The wider wheel radius gates all wheel tracking, so the entry flags change only while
		// the car center is within it.
		if (DistanceDetecter.checkDistanceCarPakringMark(playerCar, markCenter, start_wheel_check_radius))
		{
			Vector2 frontLeftWheelLocalCenter = playerCar.getFrontLeftWheelCenterPosition();
			Vector2 frontRightWheelLocalCenter = playerCar.getFrontRightWheelCenterPosition();
			Vector2 rearLeftWheelLocalCenter = playerCar.getRearLeftWheelCenterPosition();
			Vector2 rearRightWheelLocalCenter = playerCar.getRearRightWheelCenterPosition();
			
			
			// Distances are taken before conversion because toParkMapCoords changes the vector it
			// receives in place through sub, rotate and scl.
			float frontLeftWheel_dist_diff = frontLeftWheelLocalCenter.dst(markCenter);
			float frontRightWheel_dist_diff = frontRightWheelLocalCenter.dst(markCenter);
			float rearLeftWheel_dist_diff = rearLeftWheelLocalCenter.dst(markCenter);
			float rearRightWheel_dist_diff = rearRightWheelLocalCenter.dst(markCenter);
			
			Vector2 fllc = toParkMapCoords(frontLeftWheelLocalCenter);
			Vector2 frlc = toParkMapCoords(frontRightWheelLocalCenter);
			Vector2 rllc = toParkMapCoords(rearLeftWheelLocalCenter);
			Vector2 rrlc = toParkMapCoords(rearRightWheelLocalCenter);

			// 0 means no wheel is inside the park area, 1 means the front entered or is the nearer
			// end, and 2 means the rear.
			int wheelsFirst = checkWheelsParkMapIn(fllc, frlc, rllc, rrlc, frontLeftWheel_dist_diff, frontRightWheel_dist_diff, rearLeftWheel_dist_diff, rearRightWheel_dist_diff);
			
			switch (wheelsFirst)
			{
				// When every wheel is out of the park area, the flags reset so a new approach can
				// pick its entry end again.
				case 0 :
				{
					if (frontWheelFirst)
						frontWheelFirst = false;
					if (rearWheelFirst)
						rearWheelFirst = false;
					
					break;
				}
				// Only the first classification sticks: a later 2 does not switch a front entry to
				// rear.
				case 1 :
				{
					if (!frontWheelFirst && !rearWheelFirst)
						frontWheelFirst = true;
					break;
				}
				case 2 :
				{
					if (!frontWheelFirst && !rearWheelFirst)
						rearWheelFirst = true;
					break;
				}
			}
			
			// A towards parking entered rear-first, or a backwards parking entered front-first,
			// fails regardless of position or angle.
			if (mode.equals(GameUtils.parkMode.PARK_TOWARDS) && rearWheelFirst)
				foundAccurately = false;
			else if (mode.equals(GameUtils.parkMode.PARK_BACKWARDS) && frontWheelFirst)
				foundAccurately = false;
			else
			{
				// The pixel and angle checks run only inside the tighter center radius, which is
				// half the mark height.
				if (DistanceDetecter.checkDistanceCarPakringMark(playerCar, markCenter, start_center_check_radius))
				{
					Vector2 carCenter = playerCar.getCarCenterPosition();
					Vector2 lc = toParkMapCoords(carCenter);
					
					// Check car center in park map
				    if (checkParkMapIn(lc, mark_width, mark_height))
				    {
				    	// Coordinates are truncated to int after checkParkMapIn has kept them
				    	// within the mark's pixel size.
				    	Color color = parkingMark.getParkMapColor(parkingMap, (int) lc.x, (int) lc.y);
				    	
				    	// Check car center on park
				    	if (color.toString().equals("ff000000") || 
				    			color.toString().equals("ff3f3f3f") || 
				    			color.toString().equals("ffbfbfbf"))
				    	{
				    		// radians to degrees
				    		float carAngle = playerCar.getCarAngle() * GameUtils.RADTODEG;	
							// The test accepts either the direct difference or its supplement, so
							// the car may face either way along the mark.
							Vector2 temp = checkAngle(carAngle);
							int angl_diff = (int) temp.x;
							int angl_diff180 = (int) temp.y;
							
							// Check car parking angle
				    		if (angl_diff <= LevelsStat.PARK_MAX_ANGLE || angl_diff180 <= LevelsStat.PARK_MAX_ANGLE)
							{
				    			foundAccurately = true;
				    		}
				    	}
				    }
				}
			}
		}
		
		return foundAccurately;
	}
	
	/**
	 * Computes points for the current pose without the distance or bounds checks of
	 * checkParkingAccuracy, so it relies on that method having accepted the car. A color outside
	 * the three listed ones leaves base and distance points at zero.
	 */
	public int getParkingAccuracyScore(PlayerCar playerCar, ParkingMark parkingMark, Pixmap parkingMap)
	{
		int points = 0;
		
		Vector2 carCenter = playerCar.getCarCenterPosition();
		Vector2 lc = toParkMapCoords(carCenter);
		Color color = parkingMark.getParkMapColor(parkingMap, (int) lc.x, (int) lc.y);
    	
    	// The first two color bands use the excellent/good distance constants, and the third uses
    	// the bad ones.
    	if (color.toString().equals("ff000000"))
    	{
    		points = LevelsStat.PARK_BASE_EXCELLENT_SCORE;
    		points += getDistanceScore((int) lc.x, (int) lc.y, true);
    	}
    	else if (color.toString().equals("ff3f3f3f"))
    	{
    		points = LevelsStat.PARK_BASE_GOOD_SCORE;
    		points += getDistanceScore((int) lc.x, (int) lc.y, true);
    	}
    	else if (color.toString().equals("ffbfbfbf"))
    	{
    		points = LevelsStat.PARK_BASE_BAD_SCORE;	    	
	    	points += getDistanceScore((int) lc.x, (int) lc.y, false);
    	}
	
		// radians to degrees
		float carAngle = playerCar.getCarAngle() * GameUtils.RADTODEG;	
		Vector2 temp = checkAngle(carAngle);
		int angl_diff = (int) temp.x;
		int angl_diff180 = (int) temp.y;
		
		// The direct difference is preferred. The supplement is scored only when the direct one
		// exceeds the limit, and if neither is within the limit no angle points are added.
		if (angl_diff <= LevelsStat.PARK_MAX_ANGLE)
			points += getAngleScore(angl_diff);
		else if (angl_diff180 <= LevelsStat.PARK_MAX_ANGLE)
			points += getAngleScore(angl_diff180);
				
		return points;
	}
	
	/**
	 * Moves a world point into the mark frame: subtract the mark base, undo the mark rotation,
	 * scale to pixels and round each axis. The passed vector itself is changed and returned.
	 */
	private Vector2 toParkMapCoords(Vector2 carCenter)
	{
		Vector2 lc = carCenter.sub(markBase);
		lc = lc.rotate(-markAngle);
		lc = lc.scl(GameUtils.PIXELS_PER_METER);
		lc.x = Math.round(lc.x);
		lc.y = Math.round(lc.y);
		
		return lc;
	}
	
	private boolean checkParkMapIn(Vector2 carCenter, float w, float h)
	{
		
		// Half-open test, 0 <= x < w and 0 <= y < h, so a point exactly on the far edge counts as
		// outside.
		return 0 <= carCenter.x && carCenter.x < w && 0 <= carCenter.y && carCenter.y < h;
	}
	
	/**
	 * No wheel inside gives 0, only front wheels inside gives 1, and only rear gives 2. With both
	 * ends inside, the end whose left wheel is nearer the mark center wins. On a tie the mode
	 * picks 1 or 2, any other mode compares the right wheels, and a further tie gives 1.
	 */
	private int checkWheelsParkMapIn(Vector2 fllc, Vector2 frlc, Vector2 rllc, Vector2 rrlc, float fl_dist_diff, float fr_dist_diff, float rl_dist_diff, float rr_dist_diff)
	{
		int index = 0;
		
		boolean frontLeftWheelIn = checkParkMapIn(fllc, park_width, park_height);
		boolean frontRightWheelIn = checkParkMapIn(frlc, park_width, park_height);
		boolean rearLeftWheelIn = checkParkMapIn(rllc, park_width, park_height);
		boolean rearRightWheelIn = checkParkMapIn(rrlc, park_width, park_height);
		
		if (!frontLeftWheelIn && !frontRightWheelIn && !rearLeftWheelIn && !rearRightWheelIn)
			index = 0;
		else if ( (frontLeftWheelIn || frontRightWheelIn) && !rearLeftWheelIn && !rearRightWheelIn)
			index = 1;
		else if (!frontLeftWheelIn && !frontRightWheelIn && (rearLeftWheelIn || rearRightWheelIn))
			index = 2;
		else if (fl_dist_diff < rl_dist_diff)
			index = 1;
		else if (fl_dist_diff > rl_dist_diff)
			index = 2;
		else
		{
			switch (mode)
			{
				case PARK_TOWARDS : index = 1;
									break;
				case PARK_BACKWARDS : index = 2;
									break;
				default :
					if (fr_dist_diff < rr_dist_diff)
						index = 1;	
					else if (fr_dist_diff > rr_dist_diff)
						index = 2;
					else
					{
						switch (mode)
						{
							case PARK_TOWARDS : index = 1;
												break;
							case PARK_BACKWARDS : index = 2;
												break;
							default :
								index = 1;
						}
					}
					break;
			}
		}
		
		return index; 
	}
	
	private Vector2 checkAngle(float angle)
	{
		int angl_diff, angl_diff180;
		
		// Folds the heading into [0, 180) so opposite headings compare equal. Example: heading 10
		// against markAngle 270 gives ((10 - 270) % 180 + 180) % 180 = (-80 + 180) % 180 = 100, so
		// angl_diff is 100 and angl_diff180 is 80.
		angle %= 180;
		if (angle < 0)
			angle = angle + 180;
		
		angl_diff = (int) Math.abs(Math.ceil(((angle - markAngle) % 180 + 180) % 180));
		angl_diff180 = Math.abs(180 - angl_diff);
		
		return new Vector2(angl_diff,angl_diff180);
	}
	
	/**
	 * Scores how close pixel point x, y is to the mark's middle on each axis, then averages the
	 * two. On an axis, 0 gives nothing and exactly the half size gives the full bs. Other values
	 * lose coef per zone of offset from the middle, a zone being half the size divided by
	 * PARK_DIST_ZONES. For example, bx 7 and by 8 give ceil(7.5) = 8.
	 */
	private int getDistanceScore(int x, int y, boolean base)
	{
		int bx, by, w, h, bs, coef;
		
		w = (int) (mark_width / 2);
		h = (int) (mark_height / 2);
		if (base)
		{
			bs = LevelsStat.PARK_DIST_MAX_EXCELLENT_GOOD_SCORE;
			coef = LevelsStat.PARK_DIST_COEF_EXCELLENT_GOOD_SCORE;
		}
		else
		{
			bs = LevelsStat.PARK_DIST_MAX_BAD_SCORE;
			coef = LevelsStat.PARK_DIST_COEF_BAD_SCORE;
		}
		
		if (x == 0)
			bx = 0;
		else if (x == w)
			bx = bs;
		else
			bx = bs - Math.round(Math.abs((mark_width / 2) - x ) / ((mark_width / 2) / LevelsStat.PARK_DIST_ZONES)) * coef;
		
		if (y == 0)
			by = 0;
		else if (y == h)
			by = bs;
		else
			by = bs - Math.round(Math.abs((mark_height / 2) - y) / ((mark_height / 2) / LevelsStat.PARK_DIST_ZONES)) * coef;
		
		return (int) Math.ceil((bx + by) / 2.0F);
	}
	
	/**
	 * Maps whole degrees 0 to 20 to points from 30 down to 6, with a drop from 26 to 20 between 5
	 * and 6; any larger difference earns 0.
	 */
	private int getAngleScore(int angl_diff)
	{
		int points = 0;
    	switch (angl_diff)
    	{
	    	case 0 : points += 30;
	    				break;
	    	case 1 : points += 30;
	    				break;
	    	case 2 : points += 29;
	    				break;
	    	case 3 : points += 28;
	    				break;
	    	case 4 : points += 27;
	    				break;
	    	case 5 : points += 26;
	    				break;
	    	case 6 : points += 20;
	    				break;
	    	case 7 : points += 19;
	    				break;
	    	case 8 : points += 18;
	    				break;
	    	case 9 : points += 17;
	    				break;
	    	case 10 : points += 16;
	    				break;
	    	case 11 : points += 15;
	    				break;
	    	case 12 : points += 14;
	    				break;
	    	case 13 : points += 13;
	    				break;
	    	case 14 : points += 12;
	    				break;
	    	case 15 : points += 11;
	    				break;
	    	case 16 : points += 10;
	    				break;
	    	case 17 : points += 9;
	    				break;
	    	case 18 : points += 8;
	    				break;
	    	case 19 : points += 7;
	    				break;
	    	case 20 : points += 6;
	    				break;
    	}
    	
    	return points; 
	}
	
	/**
	 * Drops the mark positions that checking and scoring need, so neither may be called after
	 * this.
	 */
	public void dispose()
	{
		markCenter = null;
		markBase = null;
	}
 
}
