/*
 * Builds an invisible static Box2D body for a garden edge from a GardenDef, with fixtures read
 * from a shape file through a FixtureAtlas and no sprite. When shouldCollide is false, the
 * fixtures are put in group -1.
 */
package com.jaltatec.grandparkauto.objects;

import aurelienribon.box2deditor.FixtureAtlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Garden {
	
	private ObjectUserInfo gardenUserInfo;
	private Body gardenEdge;
	private FixtureAtlas fa;
	
	public Garden(World world, String name, GardenDef gDef) {
		
		gardenUserInfo = new ObjectUserInfo(name);
		
		// Create BODY and set USER_INFO
		BodyDef gardenEdgeDef = new BodyDef();
		gardenEdgeDef.position.set(gDef.garden_pos.x, gDef.garden_pos.y);
		gardenEdge = world.createBody(gardenEdgeDef);
		gardenEdge.setUserData(gardenUserInfo);
		
		// Set TYPE
		gardenEdge.setType(BodyDef.BodyType.StaticBody);
		
		// Create FIXTURE from file
		FixtureDef gardenEdgeFixtureDef = new FixtureDef();

		gardenEdgeFixtureDef.friction = gDef.garden_friction;
		gardenEdgeFixtureDef.restitution = gDef.garden_restitution;

		// Negative group index: fixtures of this group never collide with each other
		if(!gDef.shouldCollide)
		gardenEdgeFixtureDef.filter.groupIndex = -1;
		fa = new FixtureAtlas(Gdx.files.internal(gDef.garden_fix));
		fa.createFixtures(gardenEdge, gDef.garden_fix_img, gDef.garden_width, gDef.garden_height, gardenEdgeFixtureDef);	
	}
	
	public void dispose() {
		gardenUserInfo = null;
		if (fa != null) {
			fa.dispose();
			fa = null;
		}
	}
}
