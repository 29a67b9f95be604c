package com.jaltatec.grandparkauto.gamescreen.utils;

import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.car.LoaderCar;
import com.jaltatec.grandparkauto.objects.Box;
import com.jaltatec.grandparkauto.objects.BoxDef;
import com.jaltatec.grandparkauto.objects.ParkingMarkDef;
import com.jaltatec.grandparkauto.utils.LevelsStat;

import java.util.ArrayList;

/**
 * Detector of parking of boxes on one of parking marks
 */
public class BoxParkingDetecter 
{
	/**
	 * Tolerance grows by mapMultiplier/100 units: a multiplier of 50 gives a radius of 1.5.
	 */
	private static float START_CENTER_CHECK_RADIUS = 1f;	// Initial radius from the center of parking mark, inside which the box center must be located
	
	/**
	 * Check for parking accuracy of user car transported boxes on one of the parking marks on the level
	 * 
	 * @param marksDef	Array with definition of parking marks
	 * @param car	User player car
	 * @param boxesDef	Array with definition of parking boxes
	 * @param boxes	Boxes with necessary to park on parking marks connected to the car
	 * @param mapMultiplier	Level map multiplier (percent)
	 * @return	True, if at least one box is parked on one of the parking spaces
	 */
	public static boolean checkParkingAccuracy(ArrayList<ParkingMarkDef> marksDef, LoaderCar car, ArrayList<BoxDef> boxesDef, ArrayList<Box> boxes, int mapMultiplier)
    {
		boolean result = false;
		// boxesDef is not null-checked. It is indexed in step with boxes, so it must hold at least
		// as many entries.
		if( (marksDef!=null)&&(car!=null)&&(boxes!=null)&&(boxes.size()>0) )
		{
			for (int i = 0; i < boxes.size(); i++) 
			{
				if(boxesDef.get(i).isParkingBox)
				{
					for (int j = 0; j < marksDef.size(); j++) 
					{
						// Every free mark is tried with no early exit. The result is true if any
						// box fits any free mark.
						if( marksDef.get(j).isFree && checkParkingAccuracy(marksDef.get(j), car, boxes.get(i), mapMultiplier) ){ result=true; }
					}
				}
			} //-- for loop
		} //-- check for parameters correctness
		
        return result;
    }
    
    private static boolean checkParkingAccuracy(ParkingMarkDef markDef, LoaderCar car, Box box, int mapMultiplier)
    {
    	boolean result = false;
    	
    	Vector2 markCenterPos; 
    	Vector2 boxPos = new Vector2(0,0);
    	float boxAngle;
    	int angl_diff;
    	
    	//--- box position, taken from the car attach point if the box is attached
		if(box.isAttached()){ boxPos = car.getWorldAttachPoint(box.getAttachedCenterPos()).cpy(); }else{ boxPos = box.getCenterPosition().cpy(); }
        
        //---- check distance&angle of box relative to the mark
    	markCenterPos = markDef.mark_center_pos;
        // An attached box is measured at the car's world attach point, so its position follows the
        // car rather than the box body.
        if (DistanceDetecter.checkDistanceBoxPakringMark(boxPos, markCenterPos, START_CENTER_CHECK_RADIUS+mapMultiplier/100f)) 
        {
        	boxAngle = box.getSpriteAngle();
        	// Java % keeps the sign of the dividend. The next line lifts negatives into 0 to 360:
        	// -30 becomes 330.
        	boxAngle %= 360;
    	   	if (boxAngle < 0) boxAngle += 360;
        	// Ceil is applied before abs, so -2.5 becomes 2 and 2.5 becomes 3.
        	angl_diff = (int)Math.abs( Math.ceil(boxAngle - (markDef.mark_angle)) );
        	if (angl_diff > 180) angl_diff = 360 - angl_diff;
        	
            if (angl_diff<=(LevelsStat.BOX_PARK_MAX_ANGLE)) 
            {
            	result = true;
            }
        }
    	
    	return result;
    }
    
    /**
     * Fix the parking of user car transported boxes on one of the parking marks on the level 
     * 
     * @param marksDef	Array with the description of parking marks
     * @param car	User player car
     * @param boxesDef	Array with the description of parking boxes
     * @param boxes	Boxes with necessary to park on parking marks connected to the car
     * @param mapMultiplier	Level map multiplier (percent)
     */
    public static void fixParkingBoxes(ArrayList<ParkingMarkDef> marksDef, LoaderCar car, ArrayList<BoxDef> boxesDef, ArrayList<Box> boxes, int mapMultiplier)
    {
		if( (marksDef!=null)&&(car!=null)&&(boxes!=null)&&(boxes.size()>0) )
		{
			for (int i = 0; i < boxes.size(); i++) 
			{
				if(boxesDef.get(i).isParkingBox)
				{
					for (int j = 0; j < marksDef.size(); j++) 
					{
						// The mark is set not free inside this loop, so later boxes in the same
						// pass skip it.
						if(marksDef.get(j).isFree) 
						{
							if( checkParkingAccuracy(marksDef.get(j), car, boxes.get(i),mapMultiplier)) 
							{
								fixParkingBox(marksDef.get(j), i, boxes.get(i));
								break;
							}
						}
					}
				}
			}
		} //-- check for parameters correctness
    }
    
    private static void fixParkingBox(ParkingMarkDef markDef, int boxNum, Box box)
    {
    	markDef.isFree = false;
    	// parkedBoxNum holds the index into boxes and boxesDef, not a box id.
    	markDef.parkedBoxNum = boxNum;
    	
    	box.setParked(true);
    }
    
    /**
     * Get scores points achieved for parking user car transported boxes on the parking marks on the level
     * 
     * @param marksDef	Array with the description of parking marks
     * @param car	User player car
     * @param boxesDef	Array with the description of parking boxes 
     * @param boxes	Boxes with necessary to park on parking marks connected to the car
     * @param mapMultiplier	Level map multiplier (percent)
     * @return Achieved score
     */
    public static int getParkingAccuracyScore(ArrayList<ParkingMarkDef> marksDef, LoaderCar car, ArrayList<BoxDef> boxesDef, ArrayList<Box> boxes, int mapMultiplier)
    {
    	int allBoxesPoints = 0;
    	
		if( (marksDef!=null)&&(car!=null)&&(boxes!=null)&&(boxes.size()>0) )
		{
	    	for (int i = 0; i < boxes.size(); i++) 
	    	{
	    		// Boxes already fixed as parked earn no further score, and only free marks count.
	    		if(boxesDef.get(i).isParkingBox && (!boxes.get(i).isParked()))
	    		{
	    			for (int j = 0; j < marksDef.size(); j++) 
					{
	    				if(marksDef.get(j).isFree)
	    				{
	    					if( checkParkingAccuracy(marksDef.get(j), car, boxes.get(i),mapMultiplier)) 
							{ 
	    						// A box accurate on several free marks adds a score for each of
	    						// them.
	    						allBoxesPoints += getParkingAccuracyScore(marksDef.get(j), car, boxes.get(i)); 
	    					}
	    				}
					}
	    		}
			}
		} //-- check for parameters correctness
    	
    	return allBoxesPoints;
    }
    private static int getParkingAccuracyScore(ParkingMarkDef markDef, LoaderCar car, Box box)
    {
    	// Score is the base plus the distance score plus the angle score. This is called only
    	// after checkParkingAccuracy has passed.
    	int points = LevelsStat.BOX_BASE_SCORE;
    	
    	Vector2 markCenterPos;
    	Vector2 boxPos = new Vector2(0,0);
        float boxAngle;
    	int angl_diff;
    	
    	//---- box position, taken from the car attach point if the box is attached
    	if(box.isAttached())
    	{
    		boxPos = car.getWorldAttachPoint(box.getAttachedCenterPos()).cpy(); 
    	}
    	else 
    	{
    		boxPos = box.getCenterPosition().cpy();
    	}
    	
    	//---- Distance
    	markCenterPos = markDef.mark_center_pos;
    	points += getDistanceScore(markCenterPos, boxPos); 
        
        //----- Angle
       	boxAngle = box.getSpriteAngle();
    	boxAngle %= 360;
	   	if (boxAngle < 0) boxAngle += 360;
    	angl_diff = (int)Math.abs( Math.ceil(boxAngle - (markDef.mark_angle)) );
    	if (angl_diff > 180) angl_diff = 360 - angl_diff;
    	points += getAngleScore(angl_diff);
    	
    	return points;
    }
    private static int getDistanceScore(Vector2 markCenterPos, Vector2 boxPos)
	{
		int result = 0;
		// Euclidean distance between the box and the mark centres.
		float dist_diff = boxPos.dst(markCenterPos);
		
		// At or beyond BOX_PARK_MIN_DIST the distance scores nothing. Below BOX_PARK_MAX_DIST it
		// scores the maximum.
		if (dist_diff >= LevelsStat.BOX_PARK_MIN_DIST) result = 0;
		else if (dist_diff < LevelsStat.BOX_PARK_MAX_DIST)  result = LevelsStat.BOX_PARK_MAX_SCORE;
        else if ((LevelsStat.BOX_PARK_NML_DIST < dist_diff) && (dist_diff <= LevelsStat.BOX_PARK_MIN_DIST))
		{
		    float dist_part = (LevelsStat.BOX_PARK_MIN_DIST - LevelsStat.BOX_PARK_NML_DIST)/(LevelsStat.BOX_PARK_NML_SCORE + 1);
		    float dist_fr = ((LevelsStat.BOX_PARK_MIN_DIST - dist_diff)/dist_part);
		    result = (int)Math.ceil(dist_fr)-1;
		}
        else
		{
		    // Between the bands the score rises by one for each dist_part the box is closer than
		    // BOX_PARK_NML_DIST, rounded up.
		    float dist_part = (LevelsStat.BOX_PARK_NML_DIST - LevelsStat.BOX_PARK_MAX_DIST)/(LevelsStat.BOX_PARK_MAX_SCORE - LevelsStat.BOX_PARK_MIN_SCORE - 1);
		    float dist_fr = ((LevelsStat.BOX_PARK_NML_DIST - dist_diff)/dist_part);
		    result = (int)Math.ceil(dist_fr);
		}
		return result;
	}
	private static int getAngleScore(int angl_diff)
	{
		int points = 0;
		// Whole-degree difference. 0 to 2 scores 20, then 2 less per degree down to 10 at 7. After
		// that 8 scores 8, 9 scores 4, and 10 or more scores 0.
		switch(angl_diff)
		{
			// angles difference not more than 2 degrees
			case 0:	
			case 1:	
			case 2:
				points += 20; 
			break;

			case 3:	points += 18; break;
			
			// angles difference between 4 and 7 degrees
			case 4:
				points += 16; 
			break;

			case 5: points += 14; break;

			case 6:	points += 12; break;
			
			case 7: points += 10; break;

			// angles difference between 8 and 10 degrees
			case 8:	points += 8; break;

			case 9: points += 4; break;

			case 10: points += 0; break; 

			// angles difference of more than 10 degrees
			default: points += 0; break;
		}
    	return points;
	}
    
}
