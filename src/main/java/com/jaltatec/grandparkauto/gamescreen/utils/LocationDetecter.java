package com.jaltatec.grandparkauto.gamescreen.utils;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

/**
 * This class check location of specific object.
 * 
 *
 */
public class LocationDetecter
{
	/**
	 * Check whether car lies entirely under garage roof or not.
	 * 
	 * 
	 * @param playerCarSpriteBounds
	 * 		Rectangle bounds of car sprite.
	 * @param garageRoofSpriteBounds
	 * 		Rectangle bounds of roof sprite.
	 * 
	 * @return true if player car is under garage roof.
	 */
	public static boolean isPlayerCarUnderGarageRoof(Rectangle playerCarSpriteBounds, Rectangle garageRoofSpriteBounds)
	{
		// Every edge of the car bounds must lie within the roof bounds, edges included, so the
		// whole car rectangle is contained. Partial overlap gives false.
		return (playerCarSpriteBounds.getX() >= garageRoofSpriteBounds.getX() && 
				playerCarSpriteBounds.getX() <= garageRoofSpriteBounds.getX() + garageRoofSpriteBounds.getWidth()
				&& playerCarSpriteBounds.getX() + playerCarSpriteBounds.getWidth() >= garageRoofSpriteBounds.getX() && 
						playerCarSpriteBounds.getX() + playerCarSpriteBounds.getWidth() <= garageRoofSpriteBounds.getX() 
						 + garageRoofSpriteBounds.getWidth() && 
				playerCarSpriteBounds.getY() >= garageRoofSpriteBounds.getY() && 
				playerCarSpriteBounds.getY() <= garageRoofSpriteBounds.getY() + garageRoofSpriteBounds.getHeight() && 
				playerCarSpriteBounds.getY() + playerCarSpriteBounds.getHeight() >= garageRoofSpriteBounds.getY() && 
				playerCarSpriteBounds.getY() + playerCarSpriteBounds.getHeight() <= garageRoofSpriteBounds.getY() + 
						garageRoofSpriteBounds.getHeight());
	}
	
	/**
	 * Unlike the single-roof check, this needs only an overlap with each roof, not containment.
	 * The car must touch both roofs; touching one gives false.
	 */
	public static boolean isPlayerCarUnderGarageRooves(Rectangle playerCarSpriteBounds, Rectangle garageRoof1SpriteBounds, Rectangle garageRoof2SpriteBounds)
	{
		return (Intersector.overlaps(playerCarSpriteBounds, garageRoof1SpriteBounds)
				&& Intersector.overlaps(playerCarSpriteBounds, garageRoof2SpriteBounds));
	}
}
