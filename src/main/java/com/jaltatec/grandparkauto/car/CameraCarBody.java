/*
 * Builds the Box2D body for the camera car. It is dynamic and may sleep, with damping and start
 * position taken from CarDef. It has one rounded-rectangle fixture whose mask bits are zero, so it
 * touches nothing. Both drawing methods are empty, so the car is never drawn.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

public class CameraCarBody extends CarBody {
	
	public CameraCarBody(World world, String carName,
				   		 CarDef carDef, ObjectUserInfo carUserInfo,
				   		 AtlasRegion carTexture,
					  	 AtlasRegion carShadowTexture,
					  	 AtlasRegion distCheckerTex) {
		super(world, carName, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
	}


	@Override
	protected void createBody(World world, String carName, 
							  CarDef carDef, ObjectUserInfo carUserInfo) {
		BodyDef carBodyDef = new BodyDef();
		carBodyDef.linearDamping = carDef.car_linear_damping;
		carBodyDef.angularDamping = carDef.car_angular_damping;
		carBodyDef.position.set(carDef.car_pos.x, carDef.car_pos.y);
		carBodyDef.allowSleep = true;
		
		carBody = world.createBody(carBodyDef);
		carBody.setUserData(carUserInfo);
		// BodyDef's default type is static, so the type is switched to dynamic after creation.
		carBody.setType(BodyType.DynamicBody);
	 
		PolygonShape shape = new PolygonShape();
		
		// Eight vertices, the Box2D default maximum for a polygon, listed counter-clockwise. They
		// trace a car_width by car_height rectangle, shrunk by car_size_offset on each side, with
		// each corner cut by car_round_offset. With width 2, height 4, size offset 0.1 and round
		// offset 0.2, the first four are (-0.9,-1.7), (-0.7,-1.9), (0.7,-1.9) and (0.9,-1.7).
		Vector2[] vert = new Vector2[] {new Vector2(-carDef.car_width / 2 + carDef.car_size_offset, -carDef.car_height / 2 + carDef.car_size_offset + carDef.car_round_offset),
										new Vector2(-carDef.car_width / 2 + carDef.car_size_offset + carDef.car_round_offset, -carDef.car_height / 2 + carDef.car_size_offset),
										new Vector2(carDef.car_width / 2 - carDef.car_size_offset - carDef.car_round_offset, -carDef.car_height / 2 + carDef.car_size_offset),
										new Vector2(carDef.car_width / 2 - carDef.car_size_offset, -carDef.car_height / 2 + carDef.car_size_offset + carDef.car_round_offset),										
										new Vector2(carDef.car_width / 2 - carDef.car_size_offset, carDef.car_height / 2 - carDef.car_size_offset - carDef.car_round_offset),
										new Vector2(carDef.car_width / 2 - carDef.car_size_offset - carDef.car_round_offset, carDef.car_height / 2 - carDef.car_size_offset),
										new Vector2(-carDef.car_width / 2 + carDef.car_size_offset + carDef.car_round_offset, carDef.car_height / 2 - carDef.car_size_offset),
										new Vector2(-carDef.car_width / 2 + carDef.car_size_offset, carDef.car_height / 2 - carDef.car_size_offset - carDef.car_round_offset)};
		shape.set(vert);

		FixtureDef carBodyFixtureDef = new FixtureDef();
		carBodyFixtureDef.shape = shape;
		// The density feeds the mass that CarBody computes with resetMassData after createBody
		// returns.
		carBodyFixtureDef.density = carDef.car_density;
		carBodyFixtureDef.friction = carDef.car_friction;
		carBodyFixtureDef.restitution = carDef.car_restitution;
		
		// The camera car collides with nothing
		carBodyFixtureDef.filter.maskBits	 = 0;
		
		carBody.createFixture(carBodyFixtureDef);
		
		// The fixture keeps its own copy of the shape, so the native shape can be freed here.
		shape.dispose();
	}


	@Override
	protected void present(SpriteBatch batch, CarDef carDef) {
		;
	}


	@Override
	protected void presentShadow(SpriteBatch batch, CarDef carDef) {
		;
	}
	
}
