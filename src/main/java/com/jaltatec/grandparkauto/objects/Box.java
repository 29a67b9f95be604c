/*
 * Models a movable box: a dynamic Box2D body with damping and editor-made fixtures, drawn with a
 * shadow offset beneath it. On each frame, present draws it either at its own body or, once
 * flagged as attached, at the point of a loader car given by attachedPos, following the car's
 * rotation. The attach, can-attach and parked flags are only stored here and are set by callers.
 * getBoxBorder returns the box's four world corners for callers that test where it stands.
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
import com.jaltatec.grandparkauto.car.LoaderCar;

import java.util.ArrayList;
import java.util.List;

public class Box {

    private boolean canAttach = false,
            isAttached = false;
    /**
     * Attach offsets used with the car. The setters store copies, so later changes to the caller's
     * vector have no effect.
     */
    private Vector2 attachedPos = new Vector2(0, 0), attachedCenterPos = new Vector2(0, 0);
    private Vector2 pos;
    private boolean isParked = false;

    /**
     * Reused by getBoxBorder, which clears and refills it on every call.
     */
    private List<Vector2> v = new ArrayList<Vector2>();

    private ObjectUserInfo boxUserInfo;

    private Body boxBody;
    private FixtureAtlas fa;
    private Sprite boxSprite, boxShadowSprite;

    public Box(World world, String objectName, BoxDef boxDef,
               TextureAtlas.AtlasRegion boxRegion,
               TextureAtlas.AtlasRegion boxShadowRegion) {

        boxUserInfo = new ObjectUserInfo(objectName);

        // create box body
        BodyDef boxBodyDef = new BodyDef();
        boxBodyDef.position.set(boxDef.box_pos);
        // Passed straight to Box2D, so box_angle is in radians, unlike the barrier's angle.
        boxBodyDef.angle = boxDef.box_angle;
        boxBodyDef.linearDamping = boxDef.box_linear_damping;
        boxBodyDef.angularDamping = boxDef.box_angular_damping;
        boxBody = world.createBody(boxBodyDef);
        boxBody.setType(BodyDef.BodyType.DynamicBody);
        boxBody.setUserData(boxUserInfo);

        // set fixture real from editor
        FixtureDef boxFixtureDef = new FixtureDef();
        boxFixtureDef.density = boxDef.box_density;
        boxFixtureDef.friction = boxDef.box_friction;
        boxFixtureDef.restitution = boxDef.box_restitution;
        // A negative group index makes Box2D skip collisions between fixtures sharing it, so a box
        // never collides with another fixture in group -1.
        boxFixtureDef.filter.groupIndex = -1;
        fa = new FixtureAtlas(Gdx.files.internal(boxDef.box_fix));
        fa.createFixtures(boxBody, boxDef.box_fix_img, boxDef.box_width,
                boxDef.box_height, boxFixtureDef);

        // create box sprite body and shadow
        boxSprite = new Sprite();
        boxSprite.setRegion(boxRegion);
        // Only the size is set here; present positions the sprite's lower-left corner at the
        // body's local origin.
        boxSprite.setSize(boxDef.box_width, boxDef.box_height);

        boxShadowSprite = new Sprite();
        boxShadowSprite.setRegion(boxShadowRegion);
        boxShadowSprite.setSize(boxDef.box_width, boxDef.box_height);

    }

    public void present(SpriteBatch batch, BoxDef boxDef, LoaderCar car) {
        if (isAttached == false) {
            pos = boxBody.getWorldPoint(new Vector2(0, 0)).cpy();
            // Rotating by the gap between the target and the current rotation sets the sprite to
            // the body's angle in degrees.
            boxSprite.rotate(boxBody.getAngle()
                    * MathUtils.radiansToDegrees - boxSprite.getRotation());
            boxShadowSprite.rotate(boxBody.getAngle()
                    * MathUtils.radiansToDegrees - boxShadowSprite.getRotation());
        } else {
            // An attached box follows the car's attach point instead of its own body.
            pos = car.getWorldAttachPoint(attachedPos).cpy();
            // The step here is the difference between the car body's angle and the car sprite's
            // rotation, added to the box sprite's current rotation.
            boxSprite.rotate(car.getCarAngle()
                    * MathUtils.radiansToDegrees
                    - car.getCarSprite().getRotation());
            boxShadowSprite.rotate(car.getCarAngle()
                    * MathUtils.radiansToDegrees
                    - car.getCarSprite().getRotation());
        }
        boxSprite.setPosition(pos.x, pos.y);
        // The shadow is shifted down and left by the def offsets.
        boxShadowSprite.setPosition(pos.x - boxDef.box_shadow_offsetX, pos.y
                - boxDef.box_shadow_offsetY);
        boxShadowSprite.draw(batch);
        boxSprite.draw(batch);
    }

    /**
     * Drops references and releases the fixture atlas; the body is not destroyed here.
     */
    public void dispose() {
        boxUserInfo = null;
        boxSprite = null;
        boxShadowSprite = null;
        if (fa != null) {
            fa.dispose();
            fa = null;
        }
        attachedPos = null;
        attachedCenterPos = null;
        pos = null;
        if (v != null) {
            v.clear();
            v = null;
        }

    }

    public Body getBoxBody() {
        return boxBody;
    }

    public Vector2 getPosition(BoxDef boxDef) {
        // World position of the body's local origin, returned as a new vector on each call.
        return boxBody.getWorldPoint(new Vector2(0, 0));
    }

    public Vector2 getCenterPosition() {
        return boxBody.getWorldCenter();
    }

    public float getAngle() {
        return boxBody.getAngle();
    }

    public boolean isCanAttach() {
        return canAttach;
    }

    public void setCanAttach(boolean canAttach) {
        this.canAttach = canAttach;
    }

    public boolean isAttached() {
        return isAttached;
    }

    public void setAttached(boolean isAttached) {
        this.isAttached = isAttached;
    }

    public Vector2 getAttachedPos() {
        return attachedPos;
    }

    public void setAttachedPos(Vector2 attachedPos) {
        this.attachedPos = attachedPos.cpy();
    }

    public Vector2 getAttachedCenterPos() {
        return attachedCenterPos;
    }

    public void setAttachedCenterPos(Vector2 attachedCenterPos) {
        this.attachedCenterPos = attachedCenterPos.cpy();
    }

    public float getSpriteAngle() {
        return boxSprite.getRotation();
    }

    /**
     * Turns the corners (0,0), (0,h), (w,h), (w,0) in local order into world points. For example,
     * width 2 and height 1 at angle 0 with the origin at (5, 5) give (5,5), (5,6), (7,6), (7,5).
     * The same list is returned every time, so a caller that keeps it will see the next call's
     * values.
     */
    public List<Vector2> getBoxBorder(BoxDef boxDef) {
        v.clear();
        v.add(boxBody.getWorldPoint(new Vector2(0, 0)).cpy());
        v.add(boxBody.getWorldPoint(new Vector2(0, boxDef.box_height)).cpy());
        v.add(boxBody.getWorldPoint(new Vector2(boxDef.box_width,
                boxDef.box_height)).cpy());
        v.add(boxBody.getWorldPoint(new Vector2(boxDef.box_width, 0)).cpy());
        return v;
    }

    public boolean isParked() {
        return isParked;
    }

    public void setParked(boolean isParked) {
        this.isParked = isParked;
    }
}
