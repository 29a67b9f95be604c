/*
 * Places a hatch as a static Box2D body at the HatchDef position, tagged with an ObjectUserInfo
 * holding its name. Its fixtures come from a shape file through a FixtureAtlas, scaled to the
 * def's width and height. A sprite with the same corner and size is set up once and drawn
 * unchanged by present. dispose releases the atlas.
 */
package com.jaltatec.grandparkauto.objects;

import aurelienribon.box2deditor.FixtureAtlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Hatch {
	
	private ObjectUserInfo hatchUserInfo;
	private Body hatchBody;
	private FixtureAtlas fa;
	
	private Sprite hatchSprite;
	
	public Hatch(World world, String name, HatchDef hDef, TextureAtlas.AtlasRegion hTexture) {
		
		hatchUserInfo = new ObjectUserInfo(name);
		
		// Create BODY and set USER_INFO
		BodyDef hatchBodyDef = new BodyDef();
		// This point is also the sprite's lower-left corner in setBounds below, so the shape and
		// the image line up at the body origin.
		hatchBodyDef.position.set(hDef.hatch_pos.x, hDef.hatch_pos.y);
		hatchBody = world.createBody(hatchBodyDef);
		hatchBody.setUserData(hatchUserInfo);
		
		// Set TYPE
		hatchBody.setType(BodyDef.BodyType.StaticBody);
		
		// Create FIXTURE from file
		FixtureDef hatchBodyFixtureDef = new FixtureDef();
		hatchBodyFixtureDef.friction = hDef.hatch_friction;
		hatchBodyFixtureDef.restitution = hDef.hatch_restitution;

		fa = new FixtureAtlas(Gdx.files.internal(hDef.hatch_fix));
		// The fixtures take friction and restitution from the def; a static body needs no density.
		fa.createFixtures(hatchBody, hDef.hatch_fix_img, hDef.hatch_width, hDef.hatch_height, hatchBodyFixtureDef);	
		
		// Create SPRITE
		hatchSprite = new Sprite();
		hatchSprite.setRegion(hTexture);
		hatchSprite.setBounds(hDef.hatch_pos.x, hDef.hatch_pos.y, hDef.hatch_width, hDef.hatch_height);
	}
	
	public void present(SpriteBatch spriteBatch){
		hatchSprite.draw(spriteBatch);
	}
	
	public void dispose() {
		hatchUserInfo = null;
		hatchSprite = null;
		if (fa != null) {
			fa.dispose();
			fa = null;
		}
	}
	
}
