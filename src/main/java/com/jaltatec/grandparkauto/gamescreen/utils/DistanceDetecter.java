package com.jaltatec.grandparkauto.gamescreen.utils;

import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.car.CameraCar;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.objects.Barrier;

/**
 * This class checks distance between specific objects.
 * 
 *
 */
public class DistanceDetecter
{
	/**
	 * This method check distance between car and parking point.
	 * 
	 * @param playerCar
	 * 				object, that represents PlayerCar.
	 * @param markCenter
	 * 				Vector2 position of mark center.
	 * @param markCheckRadius
	 * 				distance to check.
	 * 
	 * @return true is car is not far then distance specified. 
	 */
	public static boolean checkDistanceCarPakringMark(PlayerCar playerCar, Vector2 markCenter, float markCheckRadius)
	{
		// The distance check is inclusive: a car centre exactly markCheckRadius away still counts
		// as found.
		Vector2 carCenter = playerCar.getCarCenterPosition();
		boolean foundAccurately = false;
		
		if (carCenter.dst(markCenter) <= markCheckRadius)
			foundAccurately = true;
		
		return foundAccurately;
	}
	
	/**
	 * Same inclusive radius test as the parking mark, measured from the car centre to the barrier
	 * centre.
	 */
	public static boolean checkDistanceCarBarrier(PlayerCar playerCar, Barrier barrier, float markCheckRadius)
	{
		Vector2 carCenter = playerCar.getCarCenterPosition();
		Vector2 barrierCenterPosition = barrier.getBarrierCenterPosition();
		boolean foundAccurately = false;
		
		if (Math.abs(carCenter.dst(barrierCenterPosition)) <= markCheckRadius)
			foundAccurately = true;
		
		return foundAccurately;
	}
	
	/**
	 * Inclusive radius test against the garage centre for the player car; the overload below does
	 * the same for the camera car.
	 */
	public static boolean checkDistanceCarGarage(PlayerCar playerCar, Vector2 garageCenter, float garageCheckRadius)
	{
		Vector2 carCenterPos = playerCar.getCarCenterPosition();
		boolean foundAccurately = false;
		
		if (carCenterPos.dst(garageCenter) <= garageCheckRadius)
		{
			foundAccurately = true;
		}
		
		return foundAccurately;
	}
	
	public static boolean checkDistanceCarGarage(CameraCar cameraCar, Vector2 garageCenter, float garageCheckRadius)
	{
		Vector2 carCenterPos = cameraCar.getCarCenterPosition();
		boolean foundAccurately = false;
		
		if (carCenterPos.dst(garageCenter) <= garageCheckRadius)
		{
			foundAccurately = true;
		}
		
		return foundAccurately;
	}
	
	/**
	 * Inclusive radius test from a box position, not a car centre, to the mark centre.
	 */
	public static boolean checkDistanceBoxPakringMark(Vector2 boxPos, Vector2 markCenter, float markCheckRadius)
	{
		boolean foundAccurately = false;
		
		if (boxPos.dst(markCenter) <= markCheckRadius)
			foundAccurately = true;
		
		return foundAccurately;
	}
}
