/*
 * Holds one route marker: its id, type, angle, action, the sprite that draws it and a passed flag
 * that starts false. One constructor wraps a sprite supplied by the caller, and the other builds,
 * sizes, rotates and places a sprite from an atlas region. present draws the sprite into the
 * caller's batch. After dispose the sprite reference is null, so present must not be called again.
 */
package com.jaltatec.grandparkauto.route;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.GameUtils.markerAction;
import com.jaltatec.grandparkauto.utils.GameUtils.markerType;

public class Marker
{
    private int id;

    private markerType type;
    private float angle;        // apply for ACTION_MARKER
    private markerAction action;
    private Sprite markerSprite;

    /**
     * Both constructors set this to false; it changes only through setPassed.
     */
    private boolean passed;

    /**
     * Only the atlas constructor reads this; with the sprite constructor it stays 1 and has no
     * effect.
     */
    private float scaleCoef = 1f;

    /**
     * The sprite is used as given, with no size, position or rotation applied here.
     */
    public Marker(int _id, markerType _type, Sprite _markerSprite, float _angle, markerAction _action)
    {
        id = _id;
        type = _type;
        markerSprite = _markerSprite;
        angle = _angle;
        action = _action;
        passed = false;
    }

    public Marker(int _id, markerType _type, AtlasRegion _markerTex, float _x, float _y, float _angle, markerAction _action)
    {
        id = _id;
        type = _type;

        // This must run before sizing, because both size branches multiply by scaleCoef.
        setCoef();

        markerSprite = new Sprite();
        markerSprite.setRegion(_markerTex);
        // Action markers take their width from the region but get a fixed height of 0.4 *
        // scaleCoef, and are rotated by _angle. Other types keep the region's proportions and are
        // never rotated. Example: with a 64-pixel region width, scaleCoef 1 and a divisor of 32,
        // the width is 2.
        if(type.equals(markerType.ACTION_MARKER))
        {
            markerSprite.setSize(_markerTex.getRegionWidth() * scaleCoef / GameUtils.PIXELS_PER_METER, 0.4f * scaleCoef);
            markerSprite.setRotation(_angle);
        }
        else
            markerSprite.setSize(_markerTex.getRegionWidth()  * scaleCoef / GameUtils.PIXELS_PER_METER,
                                      _markerTex.getRegionHeight()  * scaleCoef / GameUtils.PIXELS_PER_METER);
        markerSprite.setPosition(_x, _y);

        angle = _angle;
        action = _action;
        passed = false;
    }

    public int getId()
    {
        return id;
    }

    public markerType getType()
    {
        return type;
    }

    public float getAngle()
    {
        return angle;
    }

    public markerAction getAction()
    {
        return action;
    }

    public void setAction(markerAction _act)
    {
        action = _act;
    }

    public Sprite getMarkerSprite()
    {
        return markerSprite;
    }

    public boolean getPassed()
    {
        return passed;
    }

    public void setPassed(boolean _passed)
    {
        passed = _passed;
    }

    public void present(SpriteBatch _batch)
    {
        markerSprite.draw(_batch);
    }

    public void dispose()
    {
        markerSprite = null;
    }

    private void setCoef()
    {
        scaleCoef = GameUtils.HIGH_HIGH_RATIO;
    }

}
