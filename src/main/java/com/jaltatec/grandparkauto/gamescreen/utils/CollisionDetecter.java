package com.jaltatec.grandparkauto.gamescreen.utils;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;

/**
 * Box2D contact listener. The fields carry state between callbacks, so begin, postSolve and end of
 * one contact share impulseMax and contactSoundPlayed.
 */
public class CollisionDetecter implements ContactListener
{
	// Processed contacting objects
	private Fixture fixtureA, fixtureB;	// Fixtures of contacting physical objects
	private String fixtureAName, fixtureBName;	// Names of contacting physical objects (strings)
	private ObjectUserInfo fixtureAUserInfo, fixtureBUserInfo;	// User info for contacting objects 
	
	/**
	 * -1 means no impulse has been measured. endContact ignores contacts while this is zero or
	 * below.
	 */
	private float impulseMax = -1;	// Max. Impulse in the contact
	
	private boolean contactSoundPlayed = false;	// Indicate - contact sound already played or not

	private LevelSoundManager levelSoundManager;
	private IGameScreenHandler handler;
	
	private String levelName;	// Level name - to detect patterns of the levels (for special damage calculations)
	private int maxDamageRate, achievDamagePcent;	
	
	private String parkingName;	// Name of the "Parking" map object (is not taken in account for damage calculation)  
	private String gardenName;	// Name of the objects "Gardens" map (roadside bushes)
	private String hatchName;	// Name of the objects "Hatches" map (roadside pits)
	private String coneName;	// Name of the map objects "Cones" (safety cones)
	private String boxName;	// Name of the map objects "Boxes"
	private String parkedCarName;	// Name of the map objects "Cars"
	private String movingCarName;	// Name of the map objects "Moving cars"
	private String tramName;	// General name of the map objects "Trams"
	private String curPlayerCarName;	// General name of the user player car objects
	private String parkedPoliceCarName;	// Name of the map objects "Parked cars of police"
	private String movingPoliceCarName;	// Name of the map objects "Moving cars of police"
	
	/**
	 * Constructor
	 * 
	 * @param levelSoundManager	Sound manager of the level
	 * @param cLevelName	Level name 
	 * @param cMaxDamageRate	Max. damage level (in relative units)
	 * @param cAchievDamagePcent	Percent of max. damage, reaching which in a collision with a police car unlocks an achievement
	 * @param cParkingName	Name of the objects "Parking" on the map of the level
	 * @param cGardenName	Name of the objects "Gardens" on the map of the level (bushes along the map borders)
	 * @param cHatchName	Name of the objects "Hatches"  on the map of the level (pits along the map borders)
	 * @param cConeName	Name of the objects "Cones" on the map of the level (traffic cones)
	 * @param cBoxName	Name of the objects "Boxes" on the map of the level (boxes for transportation) 
	 * @param cParkedCarName	Name of the objects "Parked cars" on the map of the level (for parking)  
	 * @param cMovingCarName	Name of the objects "Moving cars" on the map of the level
	 * @param cMovingTramName	General name of the objects "Trams" on the map of the level
	 * @param cParkedPoliceCarName	Name of the objects "Parked cars of police" on the map of the level
	 * @param cMovingPoliceCarName	Name of the objects "Moving cars of police" on the map of the level
	 * @param cCarName	General name of the objects "User cars(s)"
	 * @param handler	Handler, used for manipulations with collision events (unlocking achievements) 
	 */
	public CollisionDetecter(LevelSoundManager levelSoundManager, String cLevelName, int cMaxDamageRate, int cAchievDamagePcent, String cParkingName, String cGardenName, String cHatchName, String cConeName, String cBoxName, String cParkedCarName, String cMovingCarName, String cMovingTramName, String cParkedPoliceCarName, String cMovingPoliceCarName, String cCarName, IGameScreenHandler handler) 
	{
		this.levelSoundManager = levelSoundManager;
		this.handler = handler;
		levelName = cLevelName;
		maxDamageRate = cMaxDamageRate;
		achievDamagePcent = cAchievDamagePcent;
		
		parkingName = cParkingName;
		gardenName = cGardenName;
		hatchName = cHatchName;
		coneName = cConeName;
		boxName = cBoxName;
		parkedCarName = cParkedCarName;
		movingCarName = cMovingCarName;
		tramName = cMovingTramName;
		curPlayerCarName = cCarName;
		parkedPoliceCarName = cParkedPoliceCarName;
		movingPoliceCarName = cMovingPoliceCarName;
	}
	
	@Override
	public void beginContact(Contact contact) 
	{
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		// Every body must carry an ObjectUserInfo with a non-null name, or the cast or equals
		// below throws.
		fixtureAUserInfo = (ObjectUserInfo) fixtureA.getBody().getUserData();
		fixtureBUserInfo = (ObjectUserInfo) fixtureB.getBody().getUserData();
		fixtureAName = fixtureAUserInfo.getObjName();
		fixtureBName = fixtureBUserInfo.getObjName();
		
		// Only contacts that involve the player car and no parking object are handled.
		if(fixtureAName.equals(curPlayerCarName) || fixtureBName.equals(curPlayerCarName))
		{
			// User player car is involved in collision
			
			if( !fixtureAName.equals(parkingName) && !fixtureBName.equals(parkingName) ) 
			{
				// Non-parking mark collision
				
				impulseMax = -1;
				
				// Tram contacts record Float.MAX_VALUE straight away. Other contacts record -1
				// here and receive their value in endContact.
				if(fixtureAName.equals(tramName) || fixtureBName.equals(tramName))
				{
					// Collision with tram
					fixtureAUserInfo.setCollisionImpulse(Float.MAX_VALUE);
					fixtureBUserInfo.setCollisionImpulse(Float.MAX_VALUE);
				}
				else
				{
					// Collision with other objects (impulse is set when the contact ends)
					fixtureAUserInfo.setCollisionImpulse(impulseMax);
					fixtureBUserInfo.setCollisionImpulse(impulseMax);
				}
					
				// Select sound signal colliding object
				if(fixtureAName.equals(gardenName) || fixtureBName.equals(gardenName)) 
				{
					// Lab chapter levels play a bush sound for gardens; all other levels play the
					// border sound.
					if( LevelsStat.isLabChapter(levelName) ){ levelSoundManager.playBush(); } else { levelSoundManager.playBorder(); }  
				} else if(fixtureAName.equals(coneName) || fixtureBName.equals(coneName)) {
					levelSoundManager.playConus();
				} else if(fixtureAName.equals(boxName) || fixtureBName.equals(boxName)){
					levelSoundManager.playWood();
				}
		        
		        // Start device vibration
		        levelSoundManager.vibrate();
			}
		}
	}
	/**
	 * Turns the peak impulse measured in postSolve into a damage value by object kind and stores
	 * it on both bodies.
	 */
	@Override
	public void endContact(Contact contact) 
	{
		// Only contacts where postSolve raised impulseMax above zero get here, so contacts without
		// a measured impulse leave user info as set in beginContact.
		if (impulseMax <= 0) { 
			return; // no need to process this contact
		}
		
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		fixtureAUserInfo = (ObjectUserInfo) fixtureA.getBody().getUserData();
		fixtureBUserInfo = (ObjectUserInfo) fixtureB.getBody().getUserData();
		fixtureAName = fixtureAUserInfo.getObjName();
		fixtureBName = fixtureBUserInfo.getObjName();

		if(fixtureAName.equals(curPlayerCarName) || fixtureBName.equals(curPlayerCarName))
		{
			// User car is involved in collision
	        
			if( !fixtureAName.equals(parkingName) && !fixtureBName.equals(parkingName) )
			{
				// Collision with "other" objects (not parking mark)
				
				if( fixtureAName.equals(hatchName) || fixtureBName.equals(hatchName)) {
					// Hatches
		        	impulseMax = LevelsStat.IMPULSE_MAX1;
		        } else if( fixtureAName.equals(coneName) || fixtureBName.equals(coneName)) {
		        	// Trafffic cones
		        	impulseMax = LevelsStat.IMPULSE_MIN;
		        } else if( fixtureAName.equals(gardenName) || fixtureBName.equals(gardenName)) {
		        	// Gardens
		        	if(impulseMax<=LevelsStat.IMPULSE_LIMIT2){ impulseMax = LevelsStat.IMPULSE_MIN; }else{ if (impulseMax<=LevelsStat.IMPULSE_LIMIT3) { impulseMax = (float) Math.ceil(LevelsStat.IMPULSE_MAX1 * LevelsStat.DAMAGE_COEF); } else { impulseMax = (float) Math.ceil(LevelsStat.IMPULSE_MAX2*LevelsStat.DAMAGE_COEF); } }
		        } else if ( fixtureAName.equals(movingCarName) || fixtureBName.equals(movingCarName)) {
		        	// Collision with moving cars
		        	impulseMax = Float.MAX_VALUE;
		        } else {
		        	// Other vertical objects of the map (cars, boxes)
		        	if(impulseMax<=LevelsStat.IMPULSE_LIMIT1)
		    		{
		    			// Impulses up to IMPULSE_LIMIT1 count as the minimum. Larger ones are
		    			// divided by IMPULSE_PCNT, scaled by DAMAGE_COEF and rounded up.
		    			impulseMax = LevelsStat.IMPULSE_MIN;
		    		}
		    		else 
		    		{
		    			impulseMax = (float) Math.ceil(impulseMax / LevelsStat.IMPULSE_PCNT * LevelsStat.DAMAGE_COEF);
		    		}
		    		
		    		// The threshold is a percent of maxDamageRate: 1000 and 30 give 300. This runs
		    		// before moving police cars are set to Float.MAX_VALUE, so the achievement
		    		// receives the scaled value.
		    		if((int)impulseMax>=maxDamageRate*achievDamagePcent/100f)
		    		{
		    			if( fixtureAName.equals(parkedPoliceCarName) || fixtureBName.equals(parkedPoliceCarName) || fixtureAName.equals(movingPoliceCarName) || fixtureBName.equals(movingPoliceCarName) )
		    			{
		    				handler.unlockAchiev(LocaleUtils.achievNames.ACHIEV20.ordinal(), (int)impulseMax);
		    			}
		    		}
		    		
		    		if( fixtureAName.equals(movingPoliceCarName) || fixtureBName.equals(movingPoliceCarName))
		    		{
		    			// Collision with moving police cars
		    			impulseMax = Float.MAX_VALUE;
		    		}	// Collision with moving police cars
		        }	// Other vertical objects of the map (cars, boxes)
		        
		        // No collision impulse on special levels of the game
		        if( LevelsStat.isTest1Level(levelName) || LevelsStat.isLabChapter(levelName) ) impulseMax = 0f;
		        
		        // Fixate the occurred impulse of collision in Fixture UserData
		        fixtureAUserInfo.setCollisionImpulse(impulseMax);
		        fixtureBUserInfo.setCollisionImpulse(impulseMax);
		        // Resetting to -1 makes the next contact start with no measured impulse.
		        impulseMax = -1;
		        
		        // Switch off flag of collision sound already played
		        contactSoundPlayed = false;
		        
			}	// Collision with "other" objects (not parking mark)
			
		}
		
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) 
	{
		
	}

	/**
	 * Records the peak impulse and plays at most one impact sound for each contact of the player
	 * car.
	 */
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) 
	{
		fixtureA = contact.getFixtureA();
		fixtureB = contact.getFixtureB();
		fixtureAName = ((ObjectUserInfo) fixtureA.getBody().getUserData()).getObjName();
		fixtureBName = ((ObjectUserInfo) fixtureB.getBody().getUserData()).getObjName();

		if(fixtureAName.equals(curPlayerCarName) || fixtureBName.equals(curPlayerCarName))
		{
			if( !fixtureAName.equals(parkingName) && !fixtureBName.equals(parkingName) )
			{
				// A manifold reports one normal impulse per contact point.
				int pointCnt = impulse.getCount();
				
				for (int i=0; i<pointCnt; i++)
				{
				    // Keeps the largest impulse seen across all steps of the contact, not the
				    // latest one.
				    if (impulse.getNormalImpulses()[i]>impulseMax)
				    {
				    	impulseMax = impulse.getNormalImpulses()[i];
				    }
				} // for loop
		        
		        // The flag is cleared only in a processed endContact. Gardens, cones and boxes
		        // leave it unset because beginContact already played their sound.
		        if(!contactSoundPlayed)
		        {
		        	// For vehicles and trams, impulses up to IMPULSE_LIMIT1 squeak, those up to
		        	// IMPULSE_MAX3 play light metal, and larger ones play heavy metal.
		        	if( fixtureAName.equals(movingCarName) || fixtureBName.equals(movingCarName) || fixtureAName.equals(parkedCarName) || fixtureBName.equals(parkedCarName) || fixtureAName.equals(parkedPoliceCarName) || fixtureBName.equals(parkedPoliceCarName) || fixtureAName.equals(movingPoliceCarName) || fixtureBName.equals(movingPoliceCarName) || fixtureAName.equals(tramName) || fixtureBName.equals(tramName) )
		            {
		            	// Collision with cars (moving and parked) or tram
		        		if(impulseMax<=LevelsStat.IMPULSE_LIMIT1){ levelSoundManager.playSqueak(); }else{ if(impulseMax<=LevelsStat.IMPULSE_MAX3){ levelSoundManager.playMetallLight(); }else{ levelSoundManager.playMetallHeavy(); } }
		            	contactSoundPlayed = true;
		            }
		            else if( fixtureAName.equals(gardenName) || fixtureBName.equals(gardenName) || fixtureAName.equals(coneName) || fixtureBName.equals(coneName) || fixtureAName.equals(boxName) || fixtureBName.equals(boxName) )
		            {
		            	// Collision with "gardens" along map borders, with traffic cones and with boxes
		            }
		            else
		            {
		            	// Collision with other (static objects of the map...) 
		        		if(impulseMax<=LevelsStat.IMPULSE_LIMIT1){ levelSoundManager.playSqueak(); }else{ if(impulseMax<=LevelsStat.IMPULSE_MAX3){ levelSoundManager.playBetonLight(); }else{ levelSoundManager.playBetonHeavy(); } }
		               	// Other objects follow the same tiers with concrete sounds.
		               	contactSoundPlayed = true;
		            }
		        } // if(!contactSoundPlayed)
		        
			}
		}
	}
	
	public void dispose()
    {
    	// Only call this once the world no longer reports contacts here. The callbacks use
    	// levelSoundManager and handler.
    	fixtureA = null;
        fixtureB = null;
        fixtureAUserInfo = null;
        fixtureBUserInfo = null;
        
        levelSoundManager = null;
        handler = null;
    }

}
