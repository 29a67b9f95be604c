/*
 * Builds one tappable boost slot for the pause popup: a background frame, the boost item picture
 * centered on it, and a count badge under its bottom edge. The constructor picks the starting
 * state from the slot's active-on-level flag. A tap on the frame plays a sound and reports the
 * toggle through the handler with the slot number, content and new flag (0 or 1). Deactivation is
 * applied to the cell at once, while activation is a separate public call, activateCell. While the
 * cell is active, update must be called each frame to advance its looping background animation.
 */
package com.jaltatec.grandparkauto.popupelem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.popup.PausePopup;
import com.jaltatec.grandparkauto.sound.MenuSoundManager;
import com.jaltatec.grandparkauto.utils.BoostSlot;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class BoostCell extends Group {

    private BoostSlot slot;
    private PausePopup.IPauseBoostCellsHandler handler;

    public enum boostCellStates {
        ACTIVE_FOR_LEVEL,
        INACTIVE_FOR_LEVEL
    }

    private boostCellStates state;

    private Image bgImg;
    private Image fgImg;
    private Animation<TextureRegion> activeAnimation;
    private TextureAtlas.AtlasRegion inactiveTex;
    private float stateTime;
    /**
     * Seconds each animation frame is shown. At 0.03, a stateTime of 0.1 lands on frame 3 (0.1 /
     * 0.03 = 3.33, truncated), wrapping around the frame count because the animation loops.
     */
    private float frameTic = 0.03f;

    private Image indImg;
    private Label indLbl;

    public BoostCell(BoostSlot slot, TextureAtlas activeAtlas, TextureAtlas.AtlasRegion inactiveTex, Texture boostItemTex,
                     float scaleCoef, float x, float y, TextureAtlas.AtlasRegion rgn, BitmapFont font, int cnt,
                     PausePopup.IPauseBoostCellsHandler boostsHandler,
                     final MenuSoundManager menuSoundManager) {
        super();

        this.slot = slot;

        // Only a flag of exactly 1 counts as active; 0 or any other value starts the cell
        // inactive.
        state = slot.getActiveOnLevel() == 1 ? boostCellStates.ACTIVE_FOR_LEVEL: boostCellStates.INACTIVE_FOR_LEVEL;

        // The frames are all regions of the atlas, in the atlas's order, each held for frameTic
        // seconds.
        activeAnimation = new Animation(frameTic, activeAtlas.getRegions());
        this.inactiveTex = inactiveTex;

        handler = boostsHandler;

        stateTime = 0;

        if(state == boostCellStates.ACTIVE_FOR_LEVEL) {
            bgImg = new Image(activeAnimation.getKeyFrame(stateTime, true));
        } else {
            bgImg = new Image(inactiveTex);
        }

        bgImg.setScale(scaleCoef, scaleCoef);

        // The size always comes from the inactive region, even when the first drawable is an
        // animation frame, so both states share one hit area and layout box.
        bgImg.setWidth(inactiveTex.getRegionWidth());
        bgImg.setHeight(inactiveTex.getRegionHeight());

        // Positions are truncated to whole pixels, here and for the other children.
        bgImg.setX((int) x);
        bgImg.setY((int) y);

        bgImg.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, which is what lets touchUp be delivered later.
                // pointer <= 0 limits taps to the first finger or the mouse, and isInside works in
                // the frame's unscaled local coordinates.
                return handler.isInputEnabled()
                        && pointer <= 0
                        && isInside(x, y, bgImg);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The same checks run again on release, so a drag that ends outside the frame, or
                // input disabled mid-press, does not toggle the cell.
                if(handler.isInputEnabled()
                        && pointer <= 0
                        && isInside(x, y, bgImg)) {
                    menuSoundManager.playSetBtnSound();
                    changeCellState();
                }
            }
        });

        fgImg = new Image(boostItemTex);
        fgImg.setScale(scaleCoef, scaleCoef);

        // Centers the item picture on the scaled frame. With the frame at x 100, width 80 and
        // scale 0.5 (scaled width 40, center 120), and an item 40 wide at scale 0.5 (scaled width
        // 20), x becomes 120 - 10 = 110.
        fgImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2.0f - fgImg.getWidth() * fgImg.getScaleX() / 2.0f));
        fgImg.setY((int) (bgImg.getY() + bgImg.getHeight() * bgImg.getScaleY() / 2.0f - fgImg.getHeight() * fgImg.getScaleY() / 2.0f));

        fgImg.setTouchable(Touchable.disabled);

        // Children draw in insertion order, so the frame is drawn over the item picture. The item,
        // badge and label have touch disabled, so taps reach the frame's listener.
        addActor(fgImg);
        addActor(bgImg);

        showUnreadIndicator(rgn, font, scaleCoef, cnt);
    }

    /**
     * When boost cell gets tapped we put it into next state according to current state of cell and notify handler of
     * change its state for level
     */
    private void changeCellState() {
        // Only ACTIVE_FOR_LEVEL changes the visuals here. For INACTIVE_FOR_LEVEL the cell keeps
        // its inactive look and state until activateCell is called.
        switch(state) {
            // cell is active for current level so we make it inactive for level
            case ACTIVE_FOR_LEVEL:
                deactivateCell();
                handler.changeSlotActiveForLevelState(slot.getNum(), slot.getContent(), 0);
                break;
            // cell is inactive for current level so we make it active for level
            case INACTIVE_FOR_LEVEL:
                handler.changeSlotActiveForLevelState(slot.getNum(), slot.getContent(), 1);
                break;
        }
    }

    public void activateCell() {
        // Resetting stateTime restarts the loop from the first frame each time the cell is
        // activated.
        stateTime = 0;
        bgImg.setDrawable(new TextureRegionDrawable(activeAnimation.getKeyFrame(stateTime, true)));
        state = boostCellStates.ACTIVE_FOR_LEVEL;
    }

    public void deactivateCell() {
        // stateTime is left as it is here and is reset only on activation.
        bgImg.setDrawable(new TextureRegionDrawable(new TextureRegion(inactiveTex)));
        state = boostCellStates.INACTIVE_FOR_LEVEL;
    }

    /**
     * Shows the count indicator centered under the bottom edge of the cell
     */
    private void showUnreadIndicator(TextureAtlas.AtlasRegion rgn, BitmapFont font, float scaleCoef, int cnt) {
        indImg = new Image(rgn);
        indImg.setScale(scaleCoef, scaleCoef);
        indImg.setX((int) (bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2.0f - indImg.getWidth()
                * indImg.getScaleX() / 2.0f));
        // The badge's vertical center sits on the frame's bottom edge, so half of the badge hangs
        // below the cell.
        indImg.setY((int) (bgImg.getY() - indImg.getHeight() * indImg.getScaleY() / 2.0f));
        indImg.setTouchable(Touchable.disabled);
        addActor(indImg);

        Label.LabelStyle indFontStyle = new Label.LabelStyle(font,
                new Color(StringUtils.whiteBit, StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));

        // The label is not scaled, so its centering uses its plain width and height, while the
        // badge uses its scaled size.
        indLbl = new Label(Integer.toString(cnt), indFontStyle);
        indLbl.setX((int) (indImg.getX() + indImg.getWidth() * indImg.getScaleX() / 2.0f - indLbl.getWidth() / 2.0f));
        indLbl.setY((int) (indImg.getY() + indImg.getHeight() * indImg.getScaleY() / 2.0f - indLbl.getHeight() / 2.0f));
        indLbl.setTouchable(Touchable.disabled);
        addActor(indLbl);
    }

    /**
     * Update background of cell in case it active to show animation within active boost cell
     * @param deltaTime time since last update
     */
    public void update(float deltaTime) {
        // Inactive cells skip the update entirely, so their stateTime stays frozen. Each active
        // call builds a new drawable for the current looping frame.
        if(state != boostCellStates.INACTIVE_FOR_LEVEL) {
            stateTime += deltaTime;
            bgImg.setDrawable(new TextureRegionDrawable(activeAnimation.getKeyFrame(stateTime, true)));
        }
    }

    private boolean isInside(float x, float y, Actor a) {
        // The bounds are inclusive, so a touch exactly on an edge counts as inside.
        return 0.0f <= x && x <= a.getWidth() && 0.0f <= y && y <= a.getHeight();
    }

    public Vector2 getActivateSlotTipPosition() {
        // Returns the horizontal center of the scaled frame at the frame's bottom Y.
        return new Vector2(bgImg.getX() + bgImg.getWidth() * bgImg.getScaleX() / 2.0f, bgImg.getY());
    }

    public void dispose() {
        // Removes the children from the group before dropping references. update and the tap path
        // use the nulled fields, so the cell must not be updated after this.
        clear();
        bgImg = null;
        fgImg = null;
        indImg = null;
        indLbl = null;
        activeAnimation = null;
        inactiveTex = null;
        slot = null;
        handler = null;
    }
}
