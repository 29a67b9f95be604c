/*
 * Builds a rectangular parking area in a Box2D world as four static, zero-thickness edge bodies,
 * and draws its ground texture with a SpriteBatch. The constructor reads sizes, edge positions,
 * friction and restitution from a ParkingDef, creates the bodies and prepares one sprite. present
 * then either draws that sprite once or stamps it repeatedly as a grid that covers the parking
 * plus a screen-width margin. All four bodies share one user-data object, and dispose only drops
 * the Java references the object holds.
 */
package com.jaltatec.grandparkauto.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class Parking {
    private ObjectUserInfo parkingUserInfo;

    private TextureRegion parkingTile;
    private Sprite parkingSprite;

    /**
     * Scratch values for present's tiled loop: the current tile origin in meters and the column
     * and row counts, recomputed on every call.
     */
    private float x, y;
    private int cntX, cntY;

    private Body parkingEdgeTop, parkingEdgeBottom, parkingEdgeLeft, parkingEdgeRight;

    /**
     * offsetCoef pushes each edge outward by half its value and lengthens it by the same amount.
     * For example, parking_width 20 and offsetCoef 2 give a top edge with half-width 11 (22 long),
     * placed 1 unit above parking_top_pos.y. The ParkingDef vectors must still be non-null here.
     */
    public Parking (World world, String parkingName, ParkingDef parkingDef, TextureRegion parking, int offsetCoef){
        // One user-data object is attached to all four edge bodies, so a contact with any edge
        // reports the same parking name.
        parkingUserInfo = new ObjectUserInfo(parkingName);

        parkingTile = parking;

        // top parking edge
        BodyDef parkingEdgeTopDef = new BodyDef();
        // Shifted upward by half offsetCoef so the margin grows the rectangle outward rather than
        // inward.
        parkingEdgeTopDef.position.set(parkingDef.parking_top_pos.x, parkingDef.parking_top_pos.y + 0.5f * offsetCoef);
        parkingEdgeTop = world.createBody(parkingEdgeTopDef);
        parkingEdgeTop.setType(BodyDef.BodyType.StaticBody);
        parkingEdgeTop.setUserData(parkingUserInfo);

        PolygonShape parkingEdgeTopShape = new PolygonShape();
        // Box2D takes half extents, so a zero half-height turns the edge into a line segment of
        // length parking_width plus offsetCoef.
        parkingEdgeTopShape.setAsBox(parkingDef.parking_width / 2 + 0.5f * offsetCoef, 0);

        FixtureDef parkingEdgeTopFixtureDef = new FixtureDef();
        parkingEdgeTopFixtureDef.shape = parkingEdgeTopShape;
        parkingEdgeTopFixtureDef.friction = parkingDef.parking_friction;
        parkingEdgeTopFixtureDef.restitution = parkingDef.parking_restitution;
        // With the default category bit 1, the edge collides only with fixtures whose category
        // includes bit 2 and whose own mask admits bit 1.
        parkingEdgeTopFixtureDef.filter.maskBits = 2;

        parkingEdgeTop.createFixture(parkingEdgeTopFixtureDef);

        // createFixture copies the shape, so the native shape can be freed right away; each edge
        // creates and frees its own shape the same way.
        parkingEdgeTopShape.dispose();

        // bottom parking edge
        BodyDef parkingEdgeBottomDef = new BodyDef();
        // Mirrors the top edge, shifted downward by half offsetCoef.
        parkingEdgeBottomDef.position.set(parkingDef.parking_bottom_pos.x, parkingDef.parking_bottom_pos.y - 0.5f * offsetCoef);
        parkingEdgeBottom = world.createBody(parkingEdgeBottomDef);
        parkingEdgeBottom.setType(BodyDef.BodyType.StaticBody);
        parkingEdgeBottom.setUserData(parkingUserInfo);

        PolygonShape parkingEdgeBottomShape = new PolygonShape();
        parkingEdgeBottomShape.setAsBox(parkingDef.parking_width / 2 + 0.5f * offsetCoef, 0);

        FixtureDef parkingEdgeBottomFixtureDef = new FixtureDef();
        parkingEdgeBottomFixtureDef.shape = parkingEdgeBottomShape;
        parkingEdgeBottomFixtureDef.friction = parkingDef.parking_friction;
        parkingEdgeBottomFixtureDef.restitution = parkingDef.parking_restitution;
        parkingEdgeBottomFixtureDef.filter.maskBits = 2;


        parkingEdgeBottom.createFixture(parkingEdgeBottomFixtureDef);

        parkingEdgeBottomShape.dispose();


        // left parking edge
        BodyDef parkingEdgeLeftDef = new BodyDef();
        // The left edge moves left by half offsetCoef; its box is vertical, with zero half-width
        // and a half-height of parking_height/2 plus half offsetCoef.
        parkingEdgeLeftDef.position.set(parkingDef.parking_left_pos.x - 0.5f * offsetCoef, parkingDef.parking_left_pos.y);
        parkingEdgeLeft = world.createBody(parkingEdgeLeftDef);
        parkingEdgeLeft.setType(BodyDef.BodyType.StaticBody);
        parkingEdgeLeft.setUserData(parkingUserInfo);

        PolygonShape parkingEdgeLeftShape = new PolygonShape();
        parkingEdgeLeftShape.setAsBox(0, parkingDef.parking_height / 2 + 0.5f * offsetCoef);

        FixtureDef parkingEdgeLeftFixtureDef = new FixtureDef();
        parkingEdgeLeftFixtureDef.shape = parkingEdgeLeftShape;
        parkingEdgeLeftFixtureDef.friction = parkingDef.parking_friction;
        parkingEdgeLeftFixtureDef.restitution = parkingDef.parking_restitution;
        parkingEdgeLeftFixtureDef.filter.maskBits = 2;


        parkingEdgeLeft.createFixture(parkingEdgeLeftFixtureDef);

        parkingEdgeLeftShape.dispose();

        // right parking edge
        BodyDef parkingEdgeRightDef = new BodyDef();
        // The right edge moves right by the same margin, mirroring the left one.
        parkingEdgeRightDef.position.set(parkingDef.parking_right_pos.x + 0.5f * offsetCoef, parkingDef.parking_right_pos.y);
        parkingEdgeRight = world.createBody(parkingEdgeRightDef);
        parkingEdgeRight.setType(BodyDef.BodyType.StaticBody);
        parkingEdgeRight.setUserData(parkingUserInfo);

        PolygonShape parkingEdgeRightShape = new PolygonShape();
        parkingEdgeRightShape.setAsBox(0, parkingDef.parking_height / 2 + 0.5f * offsetCoef);

        FixtureDef parkingEdgeRightFixtureDef = new FixtureDef();
        parkingEdgeRightFixtureDef.shape = parkingEdgeRightShape;
        parkingEdgeRightFixtureDef.friction = parkingDef.parking_friction;
        parkingEdgeRightFixtureDef.restitution = parkingDef.parking_restitution;
        parkingEdgeRightFixtureDef.filter.maskBits = 2;


        parkingEdgeRight.createFixture(parkingEdgeRightFixtureDef);

        parkingEdgeRightShape.dispose();

        // One sprite is reused for every tile; only its position changes while drawing.
        parkingSprite = new Sprite();
        parkingSprite.setRegion(parking);

        // Tiled mode sizes the sprite to one texture tile in meters. Otherwise the sprite is
        // stretched over the whole parking, centred horizontally on x = 0 with its bottom at y =
        // 0.
        if (parkingDef.tiled_parking) {
            parkingSprite.setSize((parking.getRegionWidth() / GameUtils.PIXELS_PER_METER), (parking.getRegionHeight() / GameUtils.PIXELS_PER_METER));
        } else {
            parkingSprite.setBounds(-parkingDef.parking_width/2, 0, parkingDef.parking_width, parkingDef.parking_height);
        }
    }

    /**
     * parkingDef should be the same one given to the constructor, since tiled_parking and the
     * sizes decide both the sprite setup and the grid drawn here.
     */
    public void present (SpriteBatch batch, ParkingDef parkingDef) {

        if (parkingDef.tiled_parking) {
            // Columns cover the parking width plus one screen width in pixels, then one extra. For
            // example, a 1000 px parking, a 480 px screen and a 128 px tile give 1480 / 128 + 1 =
            // 12.56, truncated to 12. Rows do the same with the height and add two.
            cntX = (int)((parkingDef.parking_width_pixel + GameUtils.SCREEN_WIDTH) / (float)parkingTile.getRegionWidth() + 1.0f);
            cntY = (int)((parkingDef.parking_height_pixel + GameUtils.SCREEN_WIDTH) / (float)parkingTile.getRegionHeight() + 2.0f);

            // The grid starts half a screen width left of the parking's left side (x =
            // -parking_width/2) and half a screen width below y = 0.
            x = -parkingDef.parking_width/2 - (GameUtils.SCREEN_WIDTH / GameUtils.PIXELS_PER_METER) / 2;
            y = -(GameUtils.SCREEN_WIDTH / GameUtils.PIXELS_PER_METER) / 2;

            for (int i = 0; i < cntY; i++) {
                for (int j = 0; j < cntX; j++) {
                    // SpriteBatch copies the vertices at draw time, so moving the shared sprite
                    // afterwards leaves earlier tiles where they were drawn.
                    parkingSprite.setPosition(x, y);
                    parkingSprite.draw(batch);

                    x += (parkingTile.getRegionWidth() / GameUtils.PIXELS_PER_METER);
                }

                // Each new row resets x to the grid's left edge and steps y up by one tile height.
                x = -parkingDef.parking_width/2 - (GameUtils.SCREEN_WIDTH / GameUtils.PIXELS_PER_METER) / 2;
                y += (parkingTile.getRegionHeight() / GameUtils.PIXELS_PER_METER);
            }
        } else {
            parkingSprite.draw(batch);
        }
    }

    /**
     * Clears only references; the Box2D bodies stay in the world and the texture is not disposed
     * here.
     */
    public void dispose() {
        parkingUserInfo = null;
        parkingSprite = null;
        parkingTile = null;
    }

}
