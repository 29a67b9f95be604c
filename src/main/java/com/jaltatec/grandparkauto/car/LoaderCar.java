/*
 * A player-style car whose body is a LoaderCarBody, which has two hand fixtures and a barrier
 * fixture that can be added and removed. The car hooks into its parent's construction by
 * overriding createCarBody. The remaining methods forward to that body or convert attach points
 * between the car body's local and world frames.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.gamescreen.IGameEventListener;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;

public class LoaderCar extends PlayerCar {
	
	public LoaderCar(World world, String carName, CarDef carDef,
            TextureAtlas carAtlas,
            TextureAtlas.AtlasRegion carTexture, TextureAtlas.AtlasRegion carShadowTexture,
            TextureAtlas.AtlasRegion carWheelTexture, TextureAtlas.AtlasRegion distCheckerTex
            ,IGameEventListener listener) {
		super(world, carName, carDef, carAtlas, carTexture, carShadowTexture, carWheelTexture, distCheckerTex, listener);
	}

	@Override
	protected void createCarBody(World world, String carName, CarDef carDef, ObjectUserInfo carUserInfo,
            TextureAtlas carAtlas,
            TextureAtlas.AtlasRegion carTexture, TextureAtlas.AtlasRegion carShadowTexture, TextureAtlas.AtlasRegion distCheckerTex) {
		// The hand sprites use the atlas region named "hand". The casts in the methods below
		// assume carBody was set here, so an override that builds another body type would make
		// them throw.
		carBody = new LoaderCarBody(world, carName, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex, carAtlas.findRegion("hand"));
	}
	
	public void createBarrier(CarDef carDef) {
		((LoaderCarBody)carBody).createBarrier(carDef);
	}
	
	public void removeBarrier() {
		((LoaderCarBody)carBody).removeBarrier();
	}
	
	/**
	 * getLocalAttachPoint and getWorldAttachPoint are inverse mappings. A point stored in local
	 * form can be turned back into world form after the car moves, and it follows the body.
	 */
	public Vector2 getLocalAttachPoint(Vector2 worldAttachPoint) {
		return carBody.getCarBody().getLocalPoint(worldAttachPoint);
	}
	
	public Vector2 getWorldAttachPoint(Vector2 localAttachPoint) {
		return carBody.getCarBody().getWorldPoint(localAttachPoint);
	}
	
	public Vector2 getLeftMarkerPos(CarDef carDef) {
		return ((LoaderCarBody)carBody).getLeftMarkerPos(carDef);
	}
	
	public Vector2 getRightMarkerPos(CarDef carDef) {
		return ((LoaderCarBody)carBody).getRightMarkerPos(carDef);
	}
}
