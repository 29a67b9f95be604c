/*
 * Draws a garage door sprite. Only a garage whose mode is GARAGE_CLOSED gets a static Box2D body
 * with fixtures from a FixtureAtlas. Any other mode has no body, and its sprite fades out when
 * checkCanOpen finds a PlayerCar or CameraCar close enough, then fades back in when the car is no
 * longer close. checkCanOpen sets the flag, and present moves the alpha one step toward that
 * target on each call, so the fade speed depends on how often present is called.
 */
package com.jaltatec.grandparkauto.objects;

import aurelienribon.box2deditor.FixtureAtlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.car.CameraCar;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.gamescreen.utils.DistanceDetecter;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class Garage {
	
	/**
	 * This is the alpha change per present call, so a full fade from 1 to 0 takes about 50 calls.
	 */
	private static float DELTA_ALPHA = 0.02f;
	
	/**
	 * This is the fade target. It stays false for a closed garage, because checkCanOpen never
	 * changes it there.
	 */
	private boolean show_opened = false;
	private float garage_alpha = 1f;
	
	private ObjectUserInfo garageUserInfo;
	private Body garageBody;
	private FixtureAtlas fa;
	
	
	private Sprite garageSprite;
	
	public Garage(World world, String name, GarageDef gDef, TextureRegion gTexture) {
		// For any other mode, garageUserInfo, garageBody and fa stay null, and dispose checks for
		// that null fa.
		if(( gDef.garage_mode.equals(GameUtils.garageMode.GARAGE_CLOSED))){
			garageUserInfo = new ObjectUserInfo(name);
		
			// Create BODY and set USER_INFO
			BodyDef garageBodyDef = new BodyDef();
			garageBodyDef.position.set(gDef.garage_pos.x, gDef.garage_pos.y);
			// garage_angle is in degrees. It is converted for Box2D, but setRotation below uses it
			// directly. Both turn about the lower-left corner, because a new Sprite's origin is
			// 0,0.
			garageBodyDef.angle = gDef.garage_angle * MathUtils.degreesToRadians;
			garageBody = world.createBody(garageBodyDef);
			garageBody.setUserData(garageUserInfo);
		
			// Set TYPE
			garageBody.setType(BodyDef.BodyType.StaticBody);
		
			// Create FIXTURE from file
			FixtureDef garageBodyFixtureDef = new FixtureDef();

			garageBodyFixtureDef.friction = gDef.garage_friction;
			garageBodyFixtureDef.restitution = gDef.garage_restitution;

			fa = new FixtureAtlas(Gdx.files.internal(gDef.garage_fix));
			fa.createFixtures(garageBody, gDef.garage_fix_img, gDef.garage_width, gDef.garage_height, garageBodyFixtureDef);	
		}
		
		// Create SPRITE
		garageSprite = new Sprite();
		garageSprite.setRegion(gTexture);
		garageSprite.setBounds(gDef.garage_pos.x, gDef.garage_pos.y, gDef.garage_width, gDef.garage_height);
		garageSprite.setRotation(gDef.garage_angle);
	}
	
	/**
	 * Each call first moves garage_alpha one DELTA_ALPHA step toward 0 or 1, clamped to that
	 * range, and then draws the sprite with that alpha.
	 */
	public void present(SpriteBatch spriteBatch){
		if(show_opened){
			garage_alpha -= DELTA_ALPHA;
			if(garage_alpha <= 0f)
				garage_alpha = 0f;
		}else{
			garage_alpha += DELTA_ALPHA;
			if(garage_alpha >= 1f)
				garage_alpha = 1f;
		}
		garageSprite.draw(spriteBatch, garage_alpha);
	}	
	
	public void dispose() {
		garageUserInfo = null;
		garageSprite = null;
		if (fa != null) {
			fa.dispose();
			fa = null;
		}
	}
	
	/**
	 * The inner if/else runs only when the mode is not GARAGE_CLOSED. show_opened is set from
	 * DistanceDetecter's check of the car against garage_center_pos and garage_radius.
	 */
	public void checkCanOpen(GarageDef gDef, PlayerCar player){
		if(!(gDef.garage_mode.equals(GameUtils.garageMode.GARAGE_CLOSED)))
		if(DistanceDetecter.checkDistanceCarGarage(player, gDef.garage_center_pos, gDef.garage_radius)){
			show_opened = true;
		}else{
			show_opened = false;
		}
	}
	
	/**
	 * Does the same as the PlayerCar overload, for a CameraCar.
	 */
	public void checkCanOpen(GarageDef gDef, CameraCar player){
		if(!(gDef.garage_mode.equals(GameUtils.garageMode.GARAGE_CLOSED)))
		if(DistanceDetecter.checkDistanceCarGarage(player, gDef.garage_center_pos, gDef.garage_radius)){
			show_opened = true;
		}else{
			show_opened = false;
		}
	}
	
	/**
	 * Returns the sprite itself, so any change a caller makes also changes what present draws.
	 */
	public Sprite getGarageSprite(){
		return garageSprite;
	}
}
