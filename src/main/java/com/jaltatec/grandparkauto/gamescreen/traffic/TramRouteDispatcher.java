/*
 * Schedules tram starts: getNextTramStartTime clears the elapsed time and picks a new delay, after
 * which checkNeedCreateNewTram returns true once the added time reaches it.
 */
package com.jaltatec.grandparkauto.gamescreen.traffic;

import java.util.Random;

/**
 * Dispatchers of starts trams on tram rails.
 */
public class TramRouteDispatcher 
{
	private int nextTramStartTime = 0;
	private int passedTime = 0;
	
	private Random ran;
	
	private static final int MAX_WAIT_TIME = 3;
	
	public TramRouteDispatcher()
	{
		ran = new Random();
		getNextTramStartTime();
	}
	
	public void addPassedTime(int dt)
	{
		passedTime += dt;
	}
	
	public void getNextTramStartTime()
	{
		passedTime = 0;
		// nextInt(3) yields 0 to 2, so the delay is 20 to 22 seconds, for example (1+20)*1000 =
		// 21000 ms.
		nextTramStartTime = (ran.nextInt(MAX_WAIT_TIME)+20)*1000;
	}
	
	public void increaseNextTramStartTime()
	{
		nextTramStartTime += 1000;
	}
	
	public boolean checkNeedCreateNewTram()
	{
		return passedTime>=nextTramStartTime ? true : false; 
	}
	
	public void dispose()
	{
		ran = null;
	}
}
