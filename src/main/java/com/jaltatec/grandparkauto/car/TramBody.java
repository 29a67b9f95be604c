/*
 * Draws a tram each frame by moving its body sprite and shadow sprite to the Box2D body's position
 * and angle. The shadow anchor depends on tramDirMode: a rotated local point for downward travel,
 * or a fixed offset from the body position for upward travel.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

public class TramBody extends MovingCarBody {

	/**
	 * Scratch vector that both draw methods overwrite on every call, so it holds no state between
	 * frames.
	 */
	private Vector2 temp;
	
	public TramBody(World world, String tramName, CarDef tramDef,
			ObjectUserInfo tramUserInfo, TextureAtlas.AtlasRegion tramTexture,
			TextureAtlas.AtlasRegion tramShadowTexture, TextureAtlas.AtlasRegion distCheckerTex) {
		super(world, tramName, tramDef, tramUserInfo,
				 tramTexture, tramShadowTexture, distCheckerTex);
	}

	@Override
	protected void present(SpriteBatch batch, CarDef tramDef){
		temp = carBody.getPosition().cpy();
		
		carSprite.setPosition(temp.x, temp.y);
		// rotate() is relative, so it adds the gap between the body angle in degrees and the
		// current rotation, leaving the sprite at the body angle. E.g. body 0.5 rad is about
		// 28.6°, so a sprite at 20° turns by 8.6°.
		carSprite.rotate(carBody.getAngle()*MathUtils.radDeg - carSprite.getRotation());
        carSprite.draw(batch);
	}

	@Override
	protected void presentShadow(SpriteBatch batch, CarDef tramDef){
		// The shadow is offset differently depending on the tram's direction
		switch(tramDirMode){
		case TRAM_MOVES_DOWN:
			// Local point (car_width, 0) is turned into world space, so the shadow anchor follows
			// the tram's rotation.
			temp = carBody.getWorldPoint(new Vector2(tramDef.car_width,0)).cpy();
			shadowSprite.setPosition(temp.x, temp.y);
			break;
		case TRAM_MOVES_UP:
			temp = carBody.getPosition().cpy();
			shadowSprite.setPosition(temp.x - shadowSprite.getWidth()+0.4f, temp.y - 1.4f);
			break;
		// Any other mode leaves the shadow where it was last drawn and only updates its rotation.
		default:
		}
		shadowSprite.rotate(carBody.getAngle()*MathUtils.radDeg - shadowSprite.getRotation());
        shadowSprite.draw(batch);
	}
}
