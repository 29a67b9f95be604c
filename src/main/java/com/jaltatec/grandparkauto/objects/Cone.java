/*
 * Places a traffic cone as a dynamic Box2D body, with its angle and damping read from a ConeDef
 * and its fixtures built from a shape file through a FixtureAtlas. The constructor only sizes the
 * cone and shadow sprites, so update must run before present on every frame. update copies the
 * body's position and angle onto the cone sprite and centres the shadow on the body's world
 * centre. The shadow is never rotated.
 */
package com.jaltatec.grandparkauto.objects;

import aurelienribon.box2deditor.FixtureAtlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Cone {
	
	private ObjectUserInfo coneUserInfo;
	private Body coneBody;
	private FixtureAtlas fa;
	
	private Sprite coneSprite;
	private Sprite coneShadowSprite;
	
	private Vector2 pos;
	private Vector2 cPos;
	private float angle;
	
	public Cone(World world, String name, ConeDef cDef, TextureAtlas.AtlasRegion ctexture, TextureAtlas.AtlasRegion ctextureShadow){
		
		coneUserInfo = new ObjectUserInfo(name);
		
		// Create BODY and set USER_INFO
		BodyDef coneBodyDef = new BodyDef();
		coneBodyDef.position.set(cDef.cone_pos.x, cDef.cone_pos.y);
		// cone_angle goes straight into Box2D, so it must be in radians, unlike the Garage angle,
		// which is in degrees.
		coneBodyDef.angle = cDef.cone_angle;
		coneBodyDef.linearDamping = cDef.cone_linear_damping;
		coneBodyDef.angularDamping = cDef.cone_angular_damping;
		coneBody = world.createBody(coneBodyDef);
		coneBody.setUserData(coneUserInfo);
			
		// Set TYPE
		coneBody.setType(BodyDef.BodyType.DynamicBody);
		
		// Create FIXTURE from file
		FixtureDef coneBodyFixtureDef = new FixtureDef();

		coneBodyFixtureDef.density = cDef.cone_density;
		coneBodyFixtureDef.friction = cDef.cone_friction;
		coneBodyFixtureDef.restitution = cDef.cone_restitution;

		fa = new FixtureAtlas(Gdx.files.internal(cDef.cone_fix));
		fa.createFixtures(coneBody, cDef.cone_fix_img, cDef.cone_width, cDef.cone_height, coneBodyFixtureDef);
		// This recomputes mass and centre of mass from the fixtures' density, which getWorldCenter
		// in update depends on.
		coneBody.resetMassData();
		
		coneSprite = new Sprite();
		coneSprite.setRegion(ctexture);
		// Only the size is set here; the position comes from update, so before the first update
		// the sprite sits at 0,0.
		coneSprite.setSize(cDef.cone_width, cDef.cone_height);
		coneShadowSprite = new Sprite();
		coneShadowSprite.setRegion(ctextureShadow);
		coneShadowSprite.setSize(cDef.cone_shadow_width, cDef.cone_shadow_height);
	}
 
	/**
	 * cDef should be the same def the cone was built from, because the shadow offset is computed
	 * from its shadow size.
	 */
	public void update(ConeDef cDef){
		// Body.getPosition and getWorldCenter return vectors that the Body reuses, so copies are
		// kept.
		pos = coneBody.getPosition().cpy();
	    cPos = (coneBody.getWorldCenter()).cpy();	
		angle = coneBody.getAngle();
	
		coneSprite.setPosition(pos.x, pos.y);
		// The sprite's rotation origin is its lower-left corner, which is the body position, so
		// the two turn about the same point. For example, if the sprite is at 30° and the body at
		// 0.7854 rad (45°), reduceAngle is -15 and rotate(15) brings the sprite to 45°.
		float reduceAngle = coneSprite.getRotation() - angle*MathUtils.radiansToDegrees;
		coneSprite.rotate(- reduceAngle);
		
		// With a world centre of (5,5) and a 1x1 shadow, the shadow's corner goes to (4.3,4.3):
		// centred on the body, then shifted 0.2 left and down.
		coneShadowSprite.setPosition(cPos.x-cDef.cone_shadow_width/2 - 0.2f, cPos.y-cDef.cone_shadow_height/2 - 0.2f);
	}
	
	public void present(SpriteBatch spriteBatch){
		// The shadow is drawn first, so the cone covers it.
		coneShadowSprite.draw(spriteBatch);
		coneSprite.draw(spriteBatch);
	}
	
	public void dispose() {
		coneUserInfo = null;
		
		if (coneSprite != null) {
			coneSprite.setTexture(null);
			coneSprite = null;
		}

		if (coneShadowSprite != null) {
			coneShadowSprite.setTexture(null);
			coneShadowSprite = null;
		}
		
		if (fa != null) {
			fa.dispose();
			fa = null;
		}
	}
}
