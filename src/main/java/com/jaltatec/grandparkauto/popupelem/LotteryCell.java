/*
 * Builds one face-down lottery card with a hidden prize picture and flips it open on request. A
 * tap on a closed card does not open it: it only passes the card number and current price to the
 * handler. openCell must be called afterwards to mark the card opened, notify the handler and run
 * the flip animation. setTryPrice swaps the cover art and price only of cards that are still
 * closed, so opened cards keep their face and old price. The card's type decides which prize
 * region, if any, appears after the flip.
 */
package com.jaltatec.grandparkauto.popupelem;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jaltatec.grandparkauto.popup.LevelSuccessPopup;

public class LotteryCell extends Group {

    /**
     * Card number reported to the handler on tap and on opening.
     */
    private int num;
    /**
     * Kept so the flip animation can restore the full scale after squeezing the card.
     */
    private float scaleCoef;

    public enum lotteryCellType {
        EMPTY,
        AMULET,
        CREDIT,
        BOOST,
        JETTON
    }

    private lotteryCellType type;

    public enum lotteryCellState {
        CLOSED,
        OPENED
    }

    private lotteryCellState state;

    private TextureAtlas.AtlasRegion coverRgn;
    private TextureAtlas.AtlasRegion coverRgn1;
    private TextureAtlas.AtlasRegion coverRgn2;
    private TextureAtlas.AtlasRegion coverRgn3;
    private TextureAtlas.AtlasRegion coverRgn4;
    private TextureAtlas.AtlasRegion faceRgn;
    private LevelSuccessPopup.ISuccessLotteryCellsHandler handler;

    private Image cellImg;
    private Image itemImg;

    /**
     * Price sent with a tap. It starts with the constructor value and is replaced by setTryPrice
     * while the card is closed.
     */
    private int price;

    public LotteryCell(int num, lotteryCellType type, int price, TextureAtlas atlas, float scaleCoef, float x, float y,
                       LevelSuccessPopup.ISuccessLotteryCellsHandler lotteryHandler) {
        super();

        this.num = num;
        this.scaleCoef = scaleCoef;
        this.type = type;

        state = lotteryCellState.CLOSED;

        this.price = price;

        // findRegion returns null for a name the atlas lacks. The plain cover is used for the
        // initial look and for price levels outside 2 to 5.
        coverRgn = atlas.findRegion("cover");
        coverRgn1 = atlas.findRegion("cover1");
        coverRgn2 = atlas.findRegion("cover2");
        coverRgn3 = atlas.findRegion("cover3");
        coverRgn4 = atlas.findRegion("cover4");
        faceRgn = atlas.findRegion("face");

        handler = lotteryHandler;

        cellImg = new Image(coverRgn);
        cellImg.setScale(scaleCoef, scaleCoef);

        // The size is taken from the plain cover region, so every cover variant and the face share
        // the same box.
        cellImg.setWidth(coverRgn.getRegionWidth());
        cellImg.setHeight(coverRgn.getRegionHeight());

        // A centered origin makes scaling, including the flip, shrink and grow about the card's
        // middle rather than its corner.
        cellImg.setOrigin(cellImg.getWidth() / 2.0f, cellImg.getHeight() / 2.0f);

        // When the scale is below 1, the card is shifted left and down by a quarter of its
        // unscaled size; at scale 1 or more it sits exactly at x and y.
        cellImg.setX((int) (x - (scaleCoef < 1.0f ? cellImg.getWidth() / 4.0f : 0.0f)));
        cellImg.setY((int) (y - (scaleCoef < 1.0f ? cellImg.getHeight() / 4.0f : 0.0f)));

        cellImg.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Opened cards reject touches. Claiming the touch with true is what lets touchUp
                // run.
                return handler.isInputEnabled()
                        && pointer <= 0
                        && state != lotteryCellState.OPENED
                        && isInside(x, y, cellImg);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Checked again on release, so pressing and sliding off the card, or a card opened
                // in between, does nothing.
                if(handler.isInputEnabled()
                        && pointer <= 0
                        && state != lotteryCellState.OPENED
                        && isInside(x, y, cellImg)) {
                    prepareCellOpening();
                }
            }
        });

        addActor(cellImg);

        // EMPTY leaves a blank Image with no drawable, so nothing shows after the flip, and its
        // size and origin are zero.
        itemImg = new Image();
        switch(this.type) {
            case EMPTY:
                itemImg = new Image();
                break;
            case AMULET:
                itemImg = new Image(atlas.findRegion("lotAmulet"));
                break;
            case CREDIT:
                itemImg = new Image(atlas.findRegion("lotCredit"));
                break;
            case BOOST:
                itemImg = new Image(atlas.findRegion("lotBoost"));
                break;
            case JETTON:
                itemImg = new Image(atlas.findRegion("lotJetton"));
                break;
        }

        itemImg.setScale(scaleCoef, scaleCoef);
        itemImg.setOrigin(itemImg.getWidth() / 2.0f, itemImg.getHeight() / 2.0f);
        // Centered on the unscaled card box. Both images scale about their centers, so the item
        // stays centered on the card at any scale.
        itemImg.setX((int) (cellImg.getX() + cellImg.getWidth() / 2.0f - itemImg.getWidth() / 2.0f));
        itemImg.setY((int) (cellImg.getY() + cellImg.getHeight() / 2.0f - itemImg.getHeight() / 2.0f));
        // Hidden until the flip reaches its midpoint.
        itemImg.setVisible(false);
        itemImg.setTouchable(Touchable.disabled);
        addActor(itemImg);
    }

    private void prepareCellOpening() {
        // Only reports the request; the card stays closed until openCell is called.
        handler.prepareCellOpening(num, price);
    }

    /**
     * Marks the cell opened and flips it over to reveal its item
     */
    public void openCell() {
        // The state is set before the animation starts, so touches are already rejected during the
        // 0.4 seconds of flipping.
        state = lotteryCellState.OPENED;
        handler.openCell(num);

        // The flip squeezes the card to 10% width over 0.2 s, keeping its height. At the narrow
        // point the face is swapped in. Card and item then widen back to full scale over another
        // 0.2 s.
        cellImg.addAction(Actions.sequence(Actions.scaleTo(0.1f, scaleCoef, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                cellImg.setDrawable(new TextureRegionDrawable(faceRgn));

                // The item starts as narrow as the card, so both widen together.
                itemImg.setScale(0.1f, scaleCoef);
                itemImg.setVisible(true);

                cellImg.addAction(Actions.scaleTo(scaleCoef, scaleCoef, 0.2f));
                itemImg.addAction(Actions.scaleTo(scaleCoef, scaleCoef, 0.2f));
            }
        })));
    }

    public void setTryPrice(int priceLvl, int price) {
        if(state == lotteryCellState.CLOSED) {
            // Levels 2 to 5 pick cover1 to cover4; level 1 or any other value falls back to the
            // plain cover.
            switch(priceLvl) {
                case 2:
                    cellImg.setDrawable(new TextureRegionDrawable(coverRgn1));
                    break;
                case 3:
                    cellImg.setDrawable(new TextureRegionDrawable(coverRgn2));
                    break;
                case 4:
                    cellImg.setDrawable(new TextureRegionDrawable(coverRgn3));
                    break;
                case 5:
                    cellImg.setDrawable(new TextureRegionDrawable(coverRgn4));
                    break;
                default:
                    cellImg.setDrawable(new TextureRegionDrawable(coverRgn));
                    break;
            }

            this.price = price;
        }
    }

    private boolean isInside(float x, float y, Actor a) {
        return 0.0f <= x && x <= a.getWidth() && 0.0f <= y && y <= a.getHeight();
    }

    public lotteryCellState getState() {
        return state;
    }

    public Vector2 getLotteryTipPosition() {
        // X is the cell's X plus half its scaled width; Y is its stored bottom coordinate.
        return new Vector2(cellImg.getX() + cellImg.getWidth() * cellImg.getScaleX() / 2.0f, cellImg.getY());
    }

    public void dispose() {
        // Removes the child images before dropping references. The card must not be opened or
        // repriced afterwards.
        clear();
        coverRgn = null;
        coverRgn1 = null;
        coverRgn2 = null;
        coverRgn3 = null;
        coverRgn4 = null;
        faceRgn = null;
        cellImg = null;
        itemImg = null;
        handler = null;
    }
}
