package com.jaltatec.grandparkauto.gamescreen.traffic;

import com.jaltatec.grandparkauto.utils.GameUtils;

import java.util.Random;

/**
 * Routes dispatchers for creation of moving objects (cars)
 */
public class RouteDispatcher 
{
	private int nextCarStartTime = 0;	// Time, before start of route moving object 
	private int passedTime = 0;	// accumulated time (in milliseconds) 

	private static final int SUPER_HEAVY_TRAFFIC_MAX_WAIT_TIME = 6;	// Super heavy traffic max additional delay between starts of moving objects (in seconds)
	private static final int HEAVY_TRAFFIC_MAX_WAIT_TIME = 6;	// Heavy traffic max additional delay between starts of moving objects (in seconds)
	private static final int LIGHT_TRAFFIC_MAX_WAIT_TIME = 5;	// Light traffic max additional delay between starts of moving objects (in seconds)
	
	private static final int SUPER_HEAVY_TRAFFIC_DELTA_TIME = 1;	// Super heavy traffic min delay between starts of moving objects (in seconds)
	private static final int HEAVY_TRAFFIC_DELTA_TIME = 3;	// Heavy traffic min delay between starts of moving objects (in seconds)
	private static final int LIGHT_TRAFFIC_DELTA_TIME = 6;	// light traffic min delay between starts of moving objects (in seconds)
	
	private int superHeavyTrafficMaxWaitTime;	// Super heavy traffic additional max delay between starts of moving objects (in seconds)
	private int heavyTrafficMaxWaitTime;	// Heavy traffic additional max delay between starts of moving objects (in seconds)
	private int lightTrafficMaxWaitTime;	// Light traffic additional max delay between starts of moving objects (in seconds)
	
	private int superHeavyTrafficDeltaTime;	// Super heavy traffic min delay between starts of moving objects (in seconds)
	private int heavyTrafficDeltaTime;	// Heavy traffic min delay between starts of moving objects (in seconds)
	private int lightTrafficDeltaTime;	// light traffic min delay between starts of moving objects (in seconds)
	
	private int maxWaitTime;	// random waiting time between starts of moving objects
	private int deltaTime;	// minimum time between starts of moving objects

	private Random ran;	// random numbers generator
	
	private GameUtils.routeType type;	// Route type

	/**
	 * Constructor
	 * 
	 * @param type	Route type (light, heavy or super heavy traffic)
	 * @param densityMultiplier	Traffic density multiplier (in percent)
	 */
	public RouteDispatcher(GameUtils.routeType type, int densityMultiplier) 
	{
		this.type = type;
		superHeavyTrafficMaxWaitTime = SUPER_HEAVY_TRAFFIC_MAX_WAIT_TIME;
		heavyTrafficMaxWaitTime = HEAVY_TRAFFIC_MAX_WAIT_TIME;
		lightTrafficMaxWaitTime = LIGHT_TRAFFIC_MAX_WAIT_TIME;
		
		// Minimum delays scale by (densityMultiplier+100)/100 and are rounded. For example, a
		// multiplier of 50 gives heavy 3*150/100 = 4.5, which rounds to 5 seconds. A multiplier of
		// 0 keeps the base values.
		superHeavyTrafficDeltaTime = Math.round((densityMultiplier+100)*SUPER_HEAVY_TRAFFIC_DELTA_TIME/100f);
		heavyTrafficDeltaTime = Math.round((densityMultiplier+100)*HEAVY_TRAFFIC_DELTA_TIME/100f);
		lightTrafficDeltaTime = Math.round((densityMultiplier+100)*LIGHT_TRAFFIC_DELTA_TIME/100f);
		
		switch (this.type) 
		{
		case SUPER_HEAVY_TRAFFIC_ROUTE:
			maxWaitTime = superHeavyTrafficMaxWaitTime;
			deltaTime = superHeavyTrafficDeltaTime;
			break;
		case HEAVY_TRAFFIC_ROUTE:
			maxWaitTime = heavyTrafficMaxWaitTime;
			deltaTime = heavyTrafficDeltaTime;
			break;
		// Any route type other than super heavy or heavy gets light traffic timing.
		default:
			maxWaitTime = lightTrafficMaxWaitTime;
			deltaTime = lightTrafficDeltaTime;
			break;
		}
		
		ran = new Random();
		// Without this call nextCarStartTime stays 0, so the first check (0>=0) would start a car
		// at once.
		getNextCarStartTime();
	}
	
	/**
	 * Add elapsed time
	 * 
	 * @param dt	elapsed time (milliseconds)
	 */
	public void addPassedTime(int dt)
	{
		passedTime += dt;
	}
	
	/**
	 * Sets delay next object start in accordance with route type (light, heavy or super heavy traffic)
	 */
	public void getNextCarStartTime()
	{
		passedTime = 0;
		// Resets the accumulated time so the delay counts from this call. nextInt needs
		// maxWaitTime above zero and yields deltaTime to deltaTime+maxWaitTime-1 whole seconds.
		// For example, heavy traffic with delta 3 gives 3000 to 8000 ms.
		nextCarStartTime = (ran.nextInt(maxWaitTime)+deltaTime)*1000;
	}
	
	/**
	 * Increases delay before next object start
	 */
	public void increaseNextCarStartTime()
	{
		// Pushes the pending start back one second without clearing the accumulated time.
		nextCarStartTime += 1000;
	}
	
	/**
	 * Checks if it's necessary to start new object on route for current moment of time
	 * 
	 * @return	True - if necessary
	 */
	public boolean checkNeedCreateNewCar()
	{
		return passedTime>=nextCarStartTime ? true : false; 
	}
	
	/**
	 * Clear resources
	 */
	public void dispose()
	{
		// getNextCarStartTime uses ran, so it must not run after this.
		ran = null;
	}
}
