/*
 * Extends the player car body with two thin hand boxes just beyond the car_height edge, a barrier
 * box that can be added and removed at runtime, and sprites for the hands. createBody fills ww and
 * hw, the hand half-width and half-height in metres, which the constructor then uses to size the
 * hand sprites. presentShadow draws the shadow and both hands in one pass, and places the distance
 * sprite without drawing it.
 */
package com.jaltatec.grandparkauto.car;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class LoaderCarBody extends PlayerCarBody {
	
	/**
	 * These sizes are in texture pixels. createBody turns each into a half-size in metres: pixels
	 * times scaleCoef, halved, divided by PIXELS_PER_METER. Example: with scaleCoef 1 and 100
	 * pixels per metre, hw = 43 / 2 / 100 = 0.215.
	 */
	private static final int HAND_WIDTH_PIXEL = 4;
	private static final int HAND_HEIGHT_PIXEL = 43;
	
	/**
	 * This is null whenever no barrier is attached, and removeBarrier relies on that to do
	 * nothing.
	 */
	private Fixture barrierFixture = null;
	
	private float ww, hw;
	private float scaleCoef = 1.0f;
	private Sprite leftHandSprite, rightHandSprite;
	
	private Vector2 temp;
	
	public LoaderCarBody(World world, String carName, CarDef carDef, ObjectUserInfo carUserInfo,
            TextureAtlas.AtlasRegion carTexture, TextureAtlas.AtlasRegion carShadowTexture,
            TextureAtlas.AtlasRegion distCheckerTex, TextureAtlas.AtlasRegion handTexture) {
		super(world, carName, carDef, carUserInfo, carTexture, carShadowTexture, distCheckerTex);
		// Field initializers such as scaleCoef = 1.0f run only after super() returns, so setCoef
		// is called again here before scaleCoef sizes the shadow.
		setCoef();
		// The shadow size is the region's pixels times scaleCoef, converted to metres. Its origin
		// is set to its centre so rotation turns about the middle.
		shadowSprite.setSize(carShadowTexture.getRegionWidth() * scaleCoef / GameUtils.PIXELS_PER_METER,
                carShadowTexture.getRegionHeight() * scaleCoef / GameUtils.PIXELS_PER_METER);
        shadowSprite.setOrigin(carShadowTexture.getRegionWidth() * scaleCoef / 2.0f / GameUtils.PIXELS_PER_METER,
                carShadowTexture.getRegionHeight() * scaleCoef / 2.0f / GameUtils.PIXELS_PER_METER);
		
        leftHandSprite = new Sprite();
        leftHandSprite.setRegion(handTexture);
        // The full sprite size 2*ww by 2*hw matches the hand fixture boxes.
        leftHandSprite.setSize(ww*2, hw*2);
        leftHandSprite.setRotation(45);
        
        rightHandSprite = new Sprite();
        rightHandSprite.setRegion(handTexture);
        rightHandSprite.setSize(ww*2, hw*2);
	}
	
	@Override
	protected void createBody(World world, String carName, CarDef carDef, ObjectUserInfo carUserInfo) {
		super.createBody(world, carName, carDef, carUserInfo);
		//left hand
		setCoef();
    	ww = (HAND_WIDTH_PIXEL * scaleCoef / 2.0f / GameUtils.PIXELS_PER_METER);
    	hw = (HAND_HEIGHT_PIXEL * scaleCoef / 2.0f / GameUtils.PIXELS_PER_METER);
    	
		PolygonShape leftHandShape = new PolygonShape();
		// The left hand's centre sits at x = 4*ww and y = car_height + hw, so the box's lower edge
		// lies on y = car_height and the box extends hw*2 beyond it.
		leftHandShape.setAsBox(ww, hw, new Vector2(4 * ww, carDef.car_height + hw), 0.0f);
		FixtureDef leftHandFixtureDef = new FixtureDef();
		leftHandFixtureDef.shape = leftHandShape;
		leftHandFixtureDef.density = carDef.car_density;
		leftHandFixtureDef.friction = carDef.car_friction;
		leftHandFixtureDef.restitution = carDef.car_restitution;
		// Box2D never lets two fixtures that share a negative group index collide, so the two
		// hands, and any other fixture in group -1, ignore each other.
		leftHandFixtureDef.filter.groupIndex = -1;
		carBody.createFixture(leftHandFixtureDef);
		leftHandShape.dispose();
    	
    	//right hand
    	PolygonShape rightHandShape = new PolygonShape();
		// This mirrors the left hand: the centre sits at car_width - 4*ww at the same height.
		rightHandShape.setAsBox(ww, hw, new Vector2(carDef.car_width - 4 * ww, carDef.car_height + hw), 0.0f);
		FixtureDef rightHandFixtureDef = new FixtureDef();
		rightHandFixtureDef.shape = rightHandShape;
		rightHandFixtureDef.density = carDef.car_density;
		rightHandFixtureDef.friction = carDef.car_friction;
		rightHandFixtureDef.restitution = carDef.car_restitution;
		rightHandFixtureDef.filter.groupIndex = -1;
		carBody.createFixture(rightHandFixtureDef);
		rightHandShape.dispose();
	}
	
	public void createBarrier(CarDef carDef) {
		PolygonShape barrierShape = new PolygonShape();
		// The half extents are swapped and halved, so the barrier is hw wide and ww tall and lies
		// crosswise to the hands. Its centre is at y = car_height + 2.2*hw, which is 0.2*hw past
		// the hand tips at car_height + 2*hw.
		barrierShape.setAsBox(hw / 2.0f, ww / 2.0f, new Vector2(11 * ww, carDef.car_height + 2.2f*hw), 0.0f);
		FixtureDef barrierFixtureDef = new FixtureDef();
		barrierFixtureDef.shape = barrierShape;
		barrierFixtureDef.density = carDef.car_density;
		barrierFixtureDef.friction = carDef.car_friction;
		barrierFixtureDef.restitution = carDef.car_restitution;
		// Category bit 2 replaces Box2D's default of 1, so whether the barrier collides with
		// another fixture depends on that fixture's mask bits.
		barrierFixtureDef.filter.categoryBits = 2;
		// Each call adds a new fixture and keeps only the latest in barrierFixture, so
		// removeBarrier should run before the next createBarrier.
		barrierFixture = carBody.createFixture(barrierFixtureDef);
		barrierShape.dispose();
	}
	
	public void removeBarrier() {
		if(barrierFixture != null) {
			carBody.destroyFixture(barrierFixture);
			barrierFixture = null;
		}
	}

	@Override
	protected void presentShadow(SpriteBatch batch, CarDef carDef) {
		// The shadow is centred on the local point (car_width/2, car_height/2 + 0.5): half the
		// scaled sprite size is subtracted to get its lower-left corner.
		temp = carBody.getWorldPoint(new Vector2(carDef.car_width / 2.0f, carDef.car_height / 2.0f + 0.5f)).cpy();
		shadowSprite.setPosition(temp.x - shadowSprite.getRegionWidth() * scaleCoef / 2.0f / GameUtils.PIXELS_PER_METER,
				temp.y - shadowSprite.getRegionHeight() * scaleCoef / 2.0f / GameUtils.PIXELS_PER_METER);
		shadowSprite.rotate(carBody.getAngle() * MathUtils.radiansToDegrees - shadowSprite.getRotation());
		shadowSprite.draw(batch);
		
		// The distance sprite is positioned at local (0, car_height/2) and rotated here but not
		// drawn in this method.
		temp = carBody.getWorldPoint(new Vector2(0, carDef.car_height / 2.0f)).cpy();
		distSprite.setPosition(temp.x, temp.y);
		distSprite.rotate(carBody.getAngle() * MathUtils.radiansToDegrees - distSprite.getRotation());
		
		//left hand
    	temp = carBody.getWorldPoint(new Vector2(2.4f*ww, carDef.car_height)).cpy();
		leftHandSprite.setPosition(temp.x, temp.y);
		leftHandSprite.rotate(carBody.getAngle() * MathUtils.radiansToDegrees - leftHandSprite.getRotation());
		leftHandSprite.draw(batch);
    	
    	//right hand
    	temp = carBody.getWorldPoint(new Vector2(carDef.car_width - 4.6f*ww, carDef.car_height)).cpy();
		rightHandSprite.setPosition(temp.x, temp.y);
		rightHandSprite.rotate(carBody.getAngle() * MathUtils.radiansToDegrees - rightHandSprite.getRotation());
		rightHandSprite.draw(batch);
	}
	
	/**
	 * The markers sit 0.4 m in from each side and 0.3 m beyond car_height, given in world
	 * coordinates. cpy hands the caller its own vector.
	 */
	public Vector2 getLeftMarkerPos(CarDef carDef) {
		return carBody.getWorldPoint(new Vector2(0.4f, carDef.car_height + 0.3f)).cpy();
	}
	
	public Vector2 getRightMarkerPos(CarDef carDef) {
		return carBody.getWorldPoint(new Vector2(carDef.car_width - 0.4f, carDef.car_height + 0.3f)).cpy();
	}
	
	/**
	 * References are cleared before the parent's dispose. The barrier fixture itself is not
	 * destroyed here.
	 */
	public void dispose() {
		barrierFixture = null;
		leftHandSprite = null;
		rightHandSprite = null;
		temp = null;
		super.dispose();
	}
	
	private void setCoef() {
    	scaleCoef = GameUtils.HIGH_HIGH_RATIO;
	}
}
