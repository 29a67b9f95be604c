/*
 * Counts elapsed milliseconds against a start threshold given in seconds: callers add frame time
 * with addPassedTime and poll checkNeedCreateNewCar, which turns true once the total reaches the
 * threshold.
 */
package com.jaltatec.grandparkauto.gamescreen.traffic;

public class ParkRouteDispatcher 
{
	private int nextCarStartTime = 0;
	private int passedTime = 0;
	
	public ParkRouteDispatcher()
	{
		// Integer.MAX_VALUE keeps the check false until setNextCarStartTime or
		// resetNextCarStartTime sets a real threshold.
		nextCarStartTime = Integer.MAX_VALUE;
	}
	
	public ParkRouteDispatcher(float startTime) 
	{
		// The multiply is done before the cast, so fractional seconds are kept: 2.7 gives 2700
		// ms.
		nextCarStartTime = (int) (startTime*1000);
	}
	
	public void addPassedTime(int dt)
	{
		passedTime += dt;
	}
	
	public void setNextCarStartTime(float startTime)
	{
		nextCarStartTime = (int) (startTime*1000);
	}
	
	public void getNextCarStartTime()
	{
		nextCarStartTime = Integer.MAX_VALUE;
	}
	
	public void increaseNextCarStartTime()
	{
		nextCarStartTime += 1000;
	}
	
	public boolean checkNeedCreateNewCar()
	{
		return passedTime>=nextCarStartTime ? true : false; 
	}
	
	public void resetNextCarStartTime()
	{
		passedTime = 0;
		// passedTime is cleared too, so the next car is due one second after this call.
		nextCarStartTime = 1000;
	}
	
}
