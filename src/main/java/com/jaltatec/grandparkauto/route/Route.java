/*
 * Describes one car's route: its start pose and time, power percentage, initial go or wait state,
 * car asset strings and an ordered list of markers. The constructor builds a semi-transparent
 * start sprite from the atlas. addMarker appends markers in order, and the action-marker methods
 * address them by list index. The passed flags are set on action markers by setActionMarkersPassed
 * and cleared on every marker by resetRoute. After dispose the markers list is null; the query,
 * present and reset methods check for that.
 */
package com.jaltatec.grandparkauto.route;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.GameUtils.markerAction;
import com.jaltatec.grandparkauto.utils.GameUtils.markerStartState;
import com.jaltatec.grandparkauto.utils.GameUtils.markerType;
import com.jaltatec.grandparkauto.utils.GameUtils.routeType;

import java.util.ArrayList;

public class Route
{
    private Vector2 startPos;           // starting position
    private Sprite startSprite;
    private float startAngle;
    private float startTime;    // time instant from the start of issuing
    private float powerPcnt;
    private boolean startDir;
    private markerStartState initState;
    /**
     * This records only what the constructor parsed, because setInitState changes initState but
     * never this flag.
     */
    private boolean initWait = false;
    private ArrayList<Marker> markers;
    private String carFilePath;
    private String carImage;
    private routeType type;

    private float scaleCoef = 1f;

    public Route(TextureAtlas _textureAtlas, float _x, float _y, float _startAngle, boolean _start, float _pwrPcnt, String _initState, String _carFilePath, String _carImage, float _startTime, routeType _type)
    {
        startPos = new Vector2(_x, _y);
        startAngle = _startAngle;
        powerPcnt = _pwrPcnt;
        startDir = _start;
        // The match is case-sensitive. Any string other than "go" or "wait" leaves initState null
        // and initWait false, and a null _initState throws here.
        if(_initState.equals("go"))
            initState = markerStartState.GO;
        if(_initState.equals("wait"))
        {
            initState = markerStartState.WAIT;
            initWait = true;
        }
        markers = new ArrayList<Marker>();
        carFilePath = _carFilePath;
        carImage = _carImage;
        startTime = _startTime;

        // This must run before the start sprite is sized.
        setCoef();

        AtlasRegion startTex = _textureAtlas.findRegion("startmarker");
        startSprite = new Sprite();
        startSprite.setRegion(startTex);
        // The start sprite is sized the way non-action markers are: region pixels * scaleCoef /
        // PIXELS_PER_METER. It is then placed at the start position and rotated by the start
        // angle.
        startSprite.setSize(startTex.getRegionWidth() * scaleCoef / GameUtils.PIXELS_PER_METER,
                startTex.getRegionHeight() * scaleCoef / GameUtils.PIXELS_PER_METER);
        startSprite.setPosition(_x, _y);
        startSprite.setRotation(_startAngle);
        type = _type;
    }

    /**
     * Only rotation, stop and finish types get a region, and finish markers reuse the stop region.
     * Any other type, ACTION_MARKER included, adds nothing; those markers come through the sprite
     * overload instead.
     */
    public void addMarker(int _id, markerType _type, TextureAtlas _textureAtlas, float _x, float _y, float _angle, markerAction _action)
    {
        AtlasRegion markerTex = null;
        switch(_type)
        {
            case ROTATION_MARKER:
                markerTex = _textureAtlas.findRegion("rotmarker");
                break;
            case STOP_MARKER:
                markerTex = _textureAtlas.findRegion("stopmarker");
                break;
            case FINISH_MARKER:
                markerTex = _textureAtlas.findRegion("stopmarker");
                break;
            default:
                break;
        }
        // This also skips the marker when findRegion finds no region with that name.
        if(markerTex != null)
            markers.add(new Marker(_id, _type, markerTex, _x, _y, _angle, _action));
    }

    public void addMarker(int _id, markerType _type, Sprite _markerSprite, float _angle, markerAction _action)
    {
        markers.add(new Marker(_id, _type, _markerSprite, _angle, _action));
    }

    /**
     * This returns the stored vector itself, so changes a caller makes show up in the route.
     */
    public Vector2 getStartPos()
    {
        return startPos;
    }

    public float getStartAngle()
    {
        return startAngle;
    }

    public boolean getStartDir()
    {
        return startDir;
    }

    public float getStartTime()
    {
        return startTime;
    }

    public Sprite getStartSprite()
    {
        return startSprite;
    }

    /**
     * Returns a new vector at the sprite corner of the first FINISH_MARKER in list order. It
     * returns null when there are no markers or none of them is a finish marker.
     */
    public Vector2 getEndPos()
    {
        if(markers != null && markers.size() > 0)
        {
            for(int i = 0; i < markers.size(); i++)
            {
                if(markers.get(i).getType().equals(markerType.FINISH_MARKER))
                    return new Vector2(markers.get(i).getMarkerSprite().getX(), markers.get(i).getMarkerSprite().getY());
            }
            return null;
        }
        else   // no markers
            return null;
    }

    public float getPowerPcnt()
    {
        return powerPcnt;
    }

    public markerStartState getInitState()
    {
        return initState;
    }

    public void setInitState(markerStartState _istate)
    {
        initState = _istate;
    }

    public boolean getInitWait()
    {
        return initWait;
    }

    public ArrayList<Marker> getMarkers()
    {
        return markers;
    }

    public String getCarFilePath()
    {
        return carFilePath;
    }

    public String getCarImage()
    {
        return carImage;
    }


    public routeType getType()
    {
        return type;
    }

    /**
     * Collects list indices, not marker ids, in ascending order. It returns null, not an empty
     * list, when no action marker exists. Example: [ROTATION, ACTION, STOP, ACTION] gives [1, 3].
     */
    public ArrayList<Integer> getActionMarkersIndeces()
    {
        ArrayList<Integer> ind = null;
        if(markers != null && markers.size() > 0)
        {
            for(int i = 0; i < markers.size(); i++)
            {
                if(markers.get(i).getType().equals(markerType.ACTION_MARKER))
                {
                    if(ind == null)
                    {
                        ind = new ArrayList<Integer>();
                    }
                    ind.add(i);
                }
            }

        }
        return ind;
    }

    /**
     * _ind is a list index such as those from getActionMarkersIndeces. It returns null if the
     * index is out of range or the marker there is not an action marker.
     */
    public Marker getActionMarker(int _ind)
    {
        if(markers == null)
        {
            return null;
        }
        if(markers.size() > 0)
        {
            if((_ind >= 0) && (_ind <= markers.size() - 1))
            {
                if(markers.get(_ind).getType().equals(markerType.ACTION_MARKER))
                    return markers.get(_ind);
                else
                    return null;
            }
            else
                return null;
        }
        else
            return null;
    }

    /**
     * Only action markers are marked; the passed flags of other types are left unchanged.
     */
    public void setActionMarkersPassed()
    {
        if(markers != null && markers.size() > 0)
        {
            for(int i = 0; i < markers.size(); i++)
            {
                if(markers.get(i).getType().equals(markerType.ACTION_MARKER))
                    markers.get(i).setPassed(true);
            }
        }
    }

    /**
     * Markers are drawn first and the start sprite last, at half alpha, on top of them. With an
     * empty list nothing is drawn, not even the start sprite. In libGDX the caller must have begun
     * the batch.
     */
    public void present(SpriteBatch _batch)
    {
        if(markers != null && markers.size() > 0)
        {
            for(int i = 0; i < markers.size(); i++)
                markers.get(i).present(_batch);
            startSprite.draw(_batch, 0.5f);
        }
    }

    /**
     * This clears passed on every marker type but leaves initState as it is.
     */
    public void resetRoute()
    {
        if(markers != null && markers.size() > 0)
        {
            for(int i = 0; i < markers.size(); i++)
                markers.get(i).setPassed(false);
        }
    }

    /**
     * Only references are dropped; the atlas regions behind the sprites are not released here.
     */
    public void dispose()
    {
        startPos = null;
        startSprite = null;
        if(markers != null)
        {
            for(int i = 0; i < markers.size(); i++)
                markers.get(i).dispose();
            markers.clear();
            markers = null;
        }
    }

    private void setCoef()
    {
        scaleCoef = GameUtils.HIGH_HIGH_RATIO;
    }
}
