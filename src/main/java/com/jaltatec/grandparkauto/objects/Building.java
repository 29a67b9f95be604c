/*
 * Places a building as a static Box2D body at the position given by a BuildingDef. The body is
 * tagged with an ObjectUserInfo holding the given name, and its collision fixtures come from a
 * shape file read through a FixtureAtlas and scaled to the def's width and height. A sprite is
 * placed over the same position and size once, in the constructor, and is never moved, which suits
 * a body that does not move. present draws that sprite, and dispose releases the atlas.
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

public class Building {
	
	private ObjectUserInfo buildingUserInfo;
	private Body buildingBody;
	private FixtureAtlas fa;
	
	private Sprite buildingSprite;
	
	public Building(World world, String name, BuildingDef bDef, TextureAtlas.AtlasRegion bTexture) {
		
		buildingUserInfo = new ObjectUserInfo(name);
		
		// Create BODY and set USER_INFO
		BodyDef buildingBodyDef = new BodyDef();
		// The same point is the sprite's lower-left corner in setBounds below, so the body origin
		// and the image corner coincide.
		buildingBodyDef.position.set(bDef.building_pos.x, bDef.building_pos.y);
		buildingBody = world.createBody(buildingBodyDef);
		buildingBody.setUserData(buildingUserInfo);
		
		// Set TYPE
		buildingBody.setType(BodyDef.BodyType.StaticBody);
		
		// Create FIXTURE from file
		FixtureDef buildingBodyFixtureDef = new FixtureDef();

		buildingBodyFixtureDef.friction = bDef.building_friction;
		buildingBodyFixtureDef.restitution = bDef.building_restitution;

		fa = new FixtureAtlas(Gdx.files.internal(bDef.building_fix));
		// The fixtures take friction and restitution from the FixtureDef; density is not set here,
		// which a static body does not need.
		fa.createFixtures(buildingBody, bDef.building_fix_img, bDef.building_width, bDef.building_height, buildingBodyFixtureDef);	
		
		// Create SPRITE
		buildingSprite = new Sprite();
		buildingSprite.setRegion(bTexture);
		buildingSprite.setBounds(bDef.building_pos.x, bDef.building_pos.y, bDef.building_width, bDef.building_height);
	}
	
	public void present(SpriteBatch spriteBatch){
		buildingSprite.draw(spriteBatch);
	}

	/**
	 * Clears the references and disposes the FixtureAtlas.
	 */
	public void dispose() {
		buildingUserInfo = null;
		buildingSprite = null;
		if (fa != null) {
			fa.dispose();
			fa = null;
		}
	}
}
