/*
 * Drives an on-screen steering wheel that the player turns by dragging a finger around its center,
 * and turns the accumulated rotation into a car wheel angle. Each frame, update places the wheel,
 * its two markers and the klaxon relative to the camera, and present draws them. touchDown,
 * touchDragged and touchUp take pointer events: they measure atan2 angles around WHEEL_CENTER_POS
 * and add the short-arc difference to totalDifAngle. After release, updateRotation must keep being
 * called so the wheel turns back in 10-degree steps until the marker boxes overlap near center and
 * the total snaps to zero. All gesture state lives in fields shared by these calls.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.GameUtils.carSteering;

public class SteeringWheelRotateMode extends SteeringWheelBaseMode {
	//car steering pos offset
	private int STEERING_WHEEL_CENTER_OFFSET = GameUtils.PIXELS_PER_METER; 
	
	//steering wheel dimentions
	protected float steering_wheel_width = 0, steering_wheel_height = 0;
	
	//steering mode position
	private Vector2 STEERING_WHEEL_POS = new Vector2(0,0);
	/**
	 * Wheel center rounded to whole pixels. Every touch angle and ring distance is measured from
	 * it, so it holds real values only after update has run.
	 */
	private Vector2 WHEEL_CENTER_POS = new Vector2(0,0);
	/**
	 * Blue stays fixed above the wheel's top edge. Red starts at the same spot and is rotated
	 * opposite to the wheel, so the two bounding boxes overlap again only at certain turns.
	 */
	private Vector2 RED_MARKER_POS = new Vector2(0,0);
	private Vector2 BLUE_MARKER_POS = new Vector2(0,0);
	
	// wheel gesture variables
	private float 	prevWheelAngle = 0, curWheelAngle = 0, curDifAngle = 0, totalDifAngle = 0, curDifAngleTemp = 0, curLimitAngleInDeg = 0;
	/**
	 * Signed step in degrees applied on each updateRotation call while the wheel returns: +10 when
	 * the total is negative, -10 when it is positive.
	 */
	private float   backDeltaAngle = 0;
	/**
	 * dragInterupted marks that a drag left the outer ring, so the next in-ring drag re-bases the
	 * angle instead of rotating. wheelBackRotation turns on the automatic return.
	 */
	private boolean	dragInterupted = false, wheelBackRotation = false;
	/**
	 * Car wheel angle reached at a full wheel turn of maxTotalAngleInDeg; see getCarWheelsAngle.
	 */
	private static final float maxWheelsAngleInDeg    	= 30;
  	private static final float maxTotalAngleInDeg     	= 210;
  	/**
  	 * These two values serve only as tags stored in curLimitAngleInDeg and compared for equality,
  	 * never as rotation amounts. 0 and Float.MAX_VALUE act as further tags.
  	 */
  	private static final float maxAngleInDegClockwise 	= -120;
  	private static final float maxAngleInDegAnticlockwise = -60;
  	/**
  	 * Tolerance around ±180 degrees within which calculateWheelDist treats a sign flip as crossing
  	 * the atan2 seam.
  	 */
  	private static final float delAngleInDeg 	 		= 5;
  	private static final float breakAngleInDeg	  		= 180;
  	private static final float delBackAngleInDeg  		= 10;
  	private static final float edgeAngleInDeg 	  		= 180;
  	
  	/***graphics variables***/
    //steering wheel images
    private TextureAtlas.AtlasRegion steeringWheel;
    private Sprite steeringWheelSprite;
   	
    //points and markers for steering wheel touch
    private int minDist;
    private int minDist2;
    private int maxDist;
   	private Sprite blueMarkerSprite, redMarkerSprite;
	
	public SteeringWheelRotateMode(TextureAtlas atlas, String levelName){
		super();
		//get and prepare steering wheel
    	steeringWheel  		= atlas.findRegion("steeringWheel");
    	
    	//get steering wheel dimentions
    	steering_wheel_width = steeringWheel.originalWidth;
    	steering_wheel_height = steeringWheel.originalHeight;
    	
    	//prepare steering wheel
    	steeringWheelSprite = new Sprite();
    	steeringWheelSprite.setRegion(steeringWheel);
    	steeringWheelSprite.setSize(steering_wheel_width, steering_wheel_height);
    	steeringWheelSprite.setOrigin(steering_wheel_width/2, steering_wheel_height/2);
    	steeringWheelSprite.setRotation(0);
    	
    	//define touchable amplitude
    	minDist = (int) (steering_wheel_width/4);
    	// Touch ring radii. A 200-pixel-wide wheel gives minDist 50 for touchDown, the smaller
    	// minDist2 33 so a drag may drift further inward, and maxDist 183 as the outer bound for
    	// both.
    	minDist2 = (int) (steering_wheel_width/6);
    	maxDist = (int) (minDist + 2*steering_wheel_width/3);
    	
    	//prepare flag or markers
   		blueMarkerSprite = new Sprite();
   		blueMarkerSprite.setRegion(atlas.findRegion("blueMarker"));
   		blueMarkerSprite.setSize(atlas.findRegion("blueMarker").getRegionWidth(),atlas.findRegion("blueMarker").getRegionHeight());
   		blueMarkerSprite.setOrigin(blueMarkerSprite.getWidth()/2, blueMarkerSprite.getHeight()/2);
   		
   		redMarkerSprite = new Sprite();
   		redMarkerSprite.setRegion(atlas.findRegion("redMarker"));
   		redMarkerSprite.setSize(atlas.findRegion("redMarker").getRegionWidth(),atlas.findRegion("redMarker").getRegionHeight());
   		// The red marker's pivot sits half the wheel height above its own bottom edge, not at its
   		// center, so rotating it moves its bounding box relative to the fixed blue marker.
   		redMarkerSprite.setOrigin(redMarkerSprite.getWidth()/2, (int)(steering_wheel_height/2));
    	
   		// klaxon is inherited from SteeringWheelBaseMode and is rotated together with the wheel
   		// everywhere below.
   		klaxon = new Klaxon(atlas, 0, levelName);
	}
	
	@Override
	public void present(SpriteBatch batch, carSteering steer, int wheelTouch, int maskTouch, int klaxonTouch){
		//draw steering wheel to screen
		steeringWheelSprite.setPosition((int) STEERING_WHEEL_POS.x, (int)STEERING_WHEEL_POS.y);
		steeringWheelSprite.draw(batch, 0.6f);
		
		klaxon.present(batch, steer, klaxonTouch);
		
		//position steering wheel markers
		blueMarkerSprite.setPosition((int)BLUE_MARKER_POS.x, (int)BLUE_MARKER_POS.y);
    	// Like the blue marker, red is positioned here but not drawn. Its position still matters
    	// because isWheelNearLimit compares both bounding rectangles.
    	redMarkerSprite.setPosition((int)RED_MARKER_POS.x, (int)RED_MARKER_POS.y);
    	
	}

	@Override
	public void update(final float worldCamPosX, final float worldCamPosY, final float viewPort_width, final float viewPort_height) {
		// The wheel's lower-left corner follows the camera, one offset in from the viewport's left
		// edge and two up from its bottom.
		STEERING_WHEEL_POS.x = (worldCamPosX - viewPort_width/2 + STEERING_WHEEL_CENTER_OFFSET);
		STEERING_WHEEL_POS.y = (worldCamPosY - viewPort_height/2 + 2*STEERING_WHEEL_CENTER_OFFSET);
		WHEEL_CENTER_POS.set((int)(STEERING_WHEEL_POS.x + steering_wheel_width/2), (int)(STEERING_WHEEL_POS.y + steering_wheel_height/2));
    	
		//flag position offsets
		BLUE_MARKER_POS.x = STEERING_WHEEL_POS.x + steering_wheel_width/2 - blueMarkerSprite.getWidth()/2;
		// Both markers are centered horizontally over the wheel and rest on its top edge.
		BLUE_MARKER_POS.y = STEERING_WHEEL_POS.y + steering_wheel_height;
		RED_MARKER_POS.x = STEERING_WHEEL_POS.x + steering_wheel_width/2 - redMarkerSprite.getWidth()/2;
		RED_MARKER_POS.y = STEERING_WHEEL_POS.y + steering_wheel_height;
		
		//update klaxon
		klaxon.update(STEERING_WHEEL_POS.x + steering_wheel_width/2, STEERING_WHEEL_POS.y + steering_wheel_height/2);
	}

	@Override
	public carSteering whoClicked(float screenX, float screenY) {
		// The klaxon has priority, so a touch over it reports BEEP even inside the wheel ring.
		// Otherwise the inner ring (minDist to maxDist, inclusive) gives STEER and anything else
		// gives STOP.
		carSteering steer = klaxon.whoClicked(screenX, screenY);
		if(steer == carSteering.BEEP){
			return carSteering.BEEP;
		}else if (isWheelTouched((int)screenX, (int)screenY) == true){
			return carSteering.STEER;
		}else {
			return carSteering.STOP;
		}
	}
	
	/**
	 * Same ring test without consulting the klaxon.
	 */
	public carSteering whoClicked2(float screenX, float screenY) {
	    if (isWheelTouched((int)screenX, (int)screenY) == true){
			return carSteering.STEER;
		}else {
			return carSteering.STOP;
		}
	}
	
	/**
	 * Meant to run every frame. It performs one return step while returning, then checks whether
	 * the markers overlap at a tagged limit so the total can be snapped.
	 */
	public void updateRotation() {
		if (wheelBackRotation == true)
		    rotateWheelBack();
		isWheelNearLimit();
		
	}
	
	@Override
	public void dispose(){
		// After dispose, later calls to update, present or the touch methods would dereference
		// these null fields.
		STEERING_WHEEL_POS = null;
		WHEEL_CENTER_POS = null;
		RED_MARKER_POS = null;
		BLUE_MARKER_POS = null;
		
		steeringWheel = null;
    	steeringWheelSprite = null;
    	redMarkerSprite = null;
    	blueMarkerSprite = null;
    	super.dispose();
	}
	
	@Override
	public Vector2 getTipPosition(){
		// Returns a new vector on each call: one offset right of the wheel's horizontal center at
		// its top edge, shifted by GameUtils' prepared offsets.
		return new Vector2(STEERING_WHEEL_POS.x + steering_wheel_width/2 + STEERING_WHEEL_CENTER_OFFSET + GameUtils.prepareXOffset(), STEERING_WHEEL_POS.y + steering_wheel_height + GameUtils.prepareYOffset());
	}
	
    /**
     * Called when mouse/touch button is pressed. Sets the input point as the
     * first selected.
     * 
     * @param screenX
     *            Screen x.
     * @param screenY
     *            Screen y.
     * @return True if the wheel was touched.
     */
    public boolean touchDown(final int screenX, final int screenY) {
    	boolean result = false;
    	// A press outside the inner ring clears both angles to the Float.MAX_VALUE sentinel, so a
    	// following drag is rejected by checkNull. A press inside cancels any return rotation and
    	// records the start angle.
    	if (isWheelTouched(screenX, screenY) == false ) {
    	    setNull();
    	    dragInterupted = false;
    	}else{
        	if (wheelBackRotation) {
        	    wheelBackRotation = !wheelBackRotation;
        	    result = true;
        	}
        	startRotation(screenX, screenY);
        	result = true;
    	}
    	return result;
    }

    /**
     * Called when mouse/touch button is dragged. Measures the angle between
     * input point and last used input point.
     * 
     * @param screenX
     *            Screen x.
     * @param screenY
     *            Screen y.
     * @return False if the drag had no valid start point, true otherwise.
     */
    public boolean touchDragged(final int screenX, final int screenY) {
    	boolean result = true;
    	// Dragging uses the wider ring. Leaving it clears the angles and marks the drag
    	// interrupted; on re-entry startRotation re-bases prevWheelAngle, so the gap between the
    	// exit and entry points causes no jump. A drag begun off the wheel returns false, yet it
    	// can start rotating if it leaves the outer ring and comes back.
    	if (isWheelTouched2(screenX, screenY) == false ){
        	setNull();
        	dragInterupted = true;
        }else if (checkNull() == true && dragInterupted == false){
        	setNull();
        	result = false;
        }else if (dragInterupted == true){
        	startRotation(screenX, screenY);
        }else{
        	continueRotation(screenX, screenY);
        }
    	return result;
    }

    /**
     * Called when mouse/touch button is released. Starts rotating the wheel back.
     */
    public boolean touchUp() {
    	// The return starts even if the release was off the wheel. Its steps are applied later by
    	// updateRotation.
    	prepareWheelBackRotation();
		return true;
    }
    
    public float getCarWheelsAngle(){
    	// Linear map of the accumulated turn: 180 degrees of wheel turn gives 180*30/210 ≈ 25.7
    	// degrees at the car wheels, and the ±210 limit gives ±30.
    	return totalDifAngle * 180 / (float)Math.PI * maxWheelsAngleInDeg / maxTotalAngleInDeg;
    }
    
    private void startRotation(int screenX, int screenY){
    	// Only records the angle, so the first touch never rotates anything.
    	curWheelAngle = getCurWheelAngle(screenX, screenY);
    	prevWheelAngle = curWheelAngle;
		if (dragInterupted == true){
			dragInterupted = !dragInterupted;
		}
    }
    
    private void continueRotation(int screenX, int screenY){
    	curWheelAngle = getCurWheelAngle(screenX, screenY);
    	rotateWheel();
    }
    
    private float getCurWheelAngle(int touchX, int touchY){
    	float dx = touchX - WHEEL_CENTER_POS.x;
	    float dy = touchY - WHEEL_CENTER_POS.y;
	    
	    // atan2 returns radians between -π and π, so the value jumps by about 2π when the finger
	    // crosses the left side of the center.
	    return (float)Math.atan2(dy/* y*/ , dx/*x*/);
    }
    
    private void rotateWheel(){
    	// The raw curDifAngle turns the sprites. The seam-corrected dif is what accumulates in
    	// totalDifAngle.
    	curDifAngle = curWheelAngle - prevWheelAngle;
    	float dif = calculateWheelDist(prevWheelAngle * 180 / (float)Math.PI, curWheelAngle * 180 / (float)Math.PI, curDifAngle);
    	
    	//ignore jumps of a quarter turn or more
    	if (dif * 180 / (float)Math.PI >=  90) {
			prevWheelAngle = curWheelAngle;
		}else if (dif * 180 / (float)Math.PI <=  -90){
			prevWheelAngle = curWheelAngle;
		}else{
			defineLimitAngle(totalDifAngle * 180 / (float)Math.PI);
	    	System.out.println("wheelAngle = " + steeringWheelSprite.getRotation() + ", prevWheelAngle = " + prevWheelAngle * 180 / (float)Math.PI + ", curWheelAngle = " + curWheelAngle * 180 / (float)Math.PI + " , totalDifAngle = " + totalDifAngle * 180 / (float)Math.PI + " , curLimitAngle = " + curLimitAngleInDeg);
	    	// The check uses the total after this step. When it is refused, prevWheelAngle is left
	    	// unchanged, so the next drag is measured from the last accepted angle.
	    	if (canRotateWheel(((totalDifAngle + dif) * 180 / (float)Math.PI)) == true){
	    		steeringWheelSprite.rotate(curDifAngle * 180 / (float)Math.PI);
		    	redMarkerSprite.rotate(-curDifAngle * 180 / (float)Math.PI);
		    	klaxon.rotate(curDifAngle * 180 / (float)Math.PI);
		    	prevWheelAngle = curWheelAngle;
		    	totalDifAngle += dif;
	    	}
		}
    	
    }
    
    //Check border crossing.
    private float calculateWheelDist(float prevAngle, float curAngle, float curDifAngle){
    	curDifAngleTemp = curDifAngle;
    	// Near the ±180 seam the raw difference of about 360 degrees is replaced by the short arc.
    	// prev -178 and cur 178 give -4 degrees, returned in radians.
    	if (Math.abs(-breakAngleInDeg - prevAngle) <= delAngleInDeg && Math.abs(breakAngleInDeg - curAngle) <= delAngleInDeg && prevAngle < 0 && curAngle > 0){
			curDifAngleTemp = - (breakAngleInDeg - Math.abs(prevAngle) + (breakAngleInDeg - curAngle)) * (float)Math.PI / edgeAngleInDeg;
		}
		// Mirror case: prev 178 and cur -178 give +4 degrees.
		if (Math.abs(breakAngleInDeg - prevAngle) <= delAngleInDeg && Math.abs(breakAngleInDeg + curAngle) <= delAngleInDeg && prevAngle > 0 && curAngle < 0){
			curDifAngleTemp = (breakAngleInDeg - prevAngle + (breakAngleInDeg - Math.abs(curAngle))) * (float)Math.PI / edgeAngleInDeg;
		}
    	
    	return curDifAngleTemp;
    }
    
    //define steering wheel border position.
    private void defineLimitAngle(float totalAngle){
    	// Past half a turn in either direction a tag is stored, so isWheelNearLimit can snap the
    	// total to ±210 when the markers overlap. Between those points MAX_VALUE disables
    	// snapping.
    	if (totalAngle <= -breakAngleInDeg){
			curLimitAngleInDeg = maxAngleInDegClockwise;
		}else if (totalAngle >= breakAngleInDeg){
			curLimitAngleInDeg = maxAngleInDegAnticlockwise;
		}else{
			curLimitAngleInDeg = Float.MAX_VALUE;
		}
    }
    
    //check collision with steering wheel border
    private void isWheelNearLimit(){
    	// Overlap counts only while a limit tag is set. The sprites are reset to zero rotation and
    	// the total is forced to the matching end: -210 degrees for the clockwise tag, +210 for
    	// the anticlockwise tag, or zero with the return stopped for the 0 tag.
    	if (Intersector.overlaps(redMarkerSprite.getBoundingRectangle(), blueMarkerSprite.getBoundingRectangle()) && (curLimitAngleInDeg == maxAngleInDegClockwise || curLimitAngleInDeg == maxAngleInDegAnticlockwise || curLimitAngleInDeg == 0)) {
			
			steeringWheelSprite.setRotation(0);
	    	redMarkerSprite.setRotation(0);
	    	klaxon.setRotation(0);
	    	
	    	if (curLimitAngleInDeg == maxAngleInDegClockwise){
	    	    totalDifAngle = -maxTotalAngleInDeg * (float)Math.PI / edgeAngleInDeg;
	    	}
			if (curLimitAngleInDeg == maxAngleInDegAnticlockwise){
				totalDifAngle = maxTotalAngleInDeg * (float)Math.PI / edgeAngleInDeg;
			}
			if (curLimitAngleInDeg == 0){
			    totalDifAngle = 0;
			    wheelBackRotation = false;
			}
		}
    }
    
    private boolean canRotateWheel(float totalAngle){
    	// Strict bounds of ±209.9 degrees, so a step that would reach the full ±210 is refused.
    	if (totalAngle < -maxTotalAngleInDeg + 0.1f){
    	    return false;
    	}else if (totalAngle > maxTotalAngleInDeg - 0.1f){
    	    return false;
    	}else{ 
    	    return true;
    	}
    }
    
    private void prepareWheelBackRotation(){
		// At exactly zero neither branch runs, and backDeltaAngle keeps its previous value.
		if (totalDifAngle < 0){
		    backDeltaAngle = delBackAngleInDeg;
		}if (totalDifAngle > 0){
		    backDeltaAngle = -delBackAngleInDeg;
		}
		// Clears any ±210 tag so the returning wheel is not snapped back to an end.
		curLimitAngleInDeg = Float.MAX_VALUE;
		wheelBackRotation = true;
    }
    
    private void rotateWheelBack(){
    	steeringWheelSprite.rotate(backDeltaAngle);
    	redMarkerSprite.rotate(-backDeltaAngle);
    	klaxon.rotate(backDeltaAngle);
    	// From -210 degrees, twelve steps reach about -90, within a quarter turn. There the 0 tag
    	// is set, and the next marker overlap snaps the total to zero.
    	totalDifAngle += backDeltaAngle * (float)Math.PI / 180;
    	if (Math.abs(totalDifAngle) <= (float)Math.PI/2) {
    	    curLimitAngleInDeg = 0;
    	}
    }
    
    private boolean isWheelTouched(int touchX, int touchY){
    	float dst = WHEEL_CENTER_POS.dst(touchX, touchY);
		
		if (minDist <= dst && dst <= maxDist){
			return true;
		}else{
		    return false;
		}
    }
    
    private boolean isWheelTouched2(int touchX, int touchY){
    	// Same inclusive ring test as isWheelTouched but with the smaller inner radius minDist2,
    	// used while dragging.
    	float dst = WHEEL_CENTER_POS.dst(touchX, touchY);
		
		if (minDist2 <= dst && dst <= maxDist){
			return true;
		}else{
		    return false;
		}
    }
    
    private boolean checkNull(){
    	// Float.MAX_VALUE serves as a no-angle sentinel because atan2 never returns it.
    	return curWheelAngle == Float.MAX_VALUE || prevWheelAngle == Float.MAX_VALUE;
    }
    
    private void setNull(){
    	curWheelAngle = Float.MAX_VALUE;
		prevWheelAngle = curWheelAngle;
    }
}
