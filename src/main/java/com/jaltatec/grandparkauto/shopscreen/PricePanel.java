/*
 * Shows a price as two labels on one line: the amount in white, followed by a yellow currency
 * mark. The type fixed at construction decides both the mark ("$" or the localized currency text)
 * and the number format. createPricePanel builds the labels on its first call and only restyles
 * them on later calls, which localeChanged relies on. updatePricePanel must run after any text or
 * font change to size and place the labels.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class PricePanel extends Group {

    public static enum priceType {
        REAL_CURRENCY, VIRTUAL_CURRENCY;
    }

    private priceType type;

    private Label priceLabel, priceCurLabel;
    private BitmapFont font;
    /**
     * Anchor point: in x, the left edge or the center of the line; in y, its vertical center.
     */
    private float x, y;

    private LocaleUtils localeUtils;

    public PricePanel(priceType type, BitmapFont font, float x, float y) {
        this.type = type;
        this.x = x;
        this.y = y;

        this.localeUtils = LocaleUtilsManager.getLocaleUtils();

        createPricePanel(font);
    }

    private void createPricePanel(BitmapFont font) {
        this.font = font;
        Label.LabelStyle priceFontStyle = new Label.LabelStyle(font, new Color(StringUtils.whiteBit,
                StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
        Label.LabelStyle priceCurFontStyle = new Label.LabelStyle(font, new Color(StringUtils.yellowRBit,
                StringUtils.yellowGBit, StringUtils.yellowBBit, 1.0f));
        // The labels are reused across font changes, so the group keeps the same two children.
        if (priceLabel == null) {
            priceLabel = new Label("", priceFontStyle);
            addActor(priceLabel);
        } else {
            priceLabel.setStyle(priceFontStyle);
        }
        if (priceCurLabel == null) {
            switch (type) {
                case REAL_CURRENCY:
                    priceCurLabel = new Label("$", priceCurFontStyle);
                    break;
                case VIRTUAL_CURRENCY:
                    priceCurLabel = new Label(localeUtils.getCurText(), priceCurFontStyle);
                    break;
            }
            addActor(priceCurLabel);
        } else {
            switch (type) {
                case REAL_CURRENCY:
                    priceCurLabel.setText("$");
                    priceCurLabel.setStyle(priceCurFontStyle);
                    break;
                case VIRTUAL_CURRENCY:
                    priceCurLabel.setText(localeUtils.getCurText());
                    priceCurLabel.setStyle(priceCurFontStyle);
                    break;
            }
        }
    }

    public void updatePricePanel(float val, boolean needCenter) {
        switch (type) {
            // Real prices keep decimals via Float.toString, so 4.99 shows as "4.99" and 5 as
            // "5.0". Virtual prices are rounded, so 12.6 shows as "13".
            case REAL_CURRENCY:
                priceLabel.setText(Float.toString(val));
                priceLabel.setWidth(StringUtils.getTextWidth(font, Float.toString(val)));
                priceLabel.setHeight(StringUtils.getTextHeight(font, Float.toString(val)));
                break;
            case VIRTUAL_CURRENCY:
                priceLabel.setText(Integer.toString(Math.round(val)));
                priceLabel.setWidth(StringUtils.getTextWidth(font, Integer.toString(Math.round(val))));
                priceLabel.setHeight(StringUtils.getTextHeight(font, Integer.toString(Math.round(val))));
                break;
        }
        // Centering puts the midpoint of amount, one space and mark on x. With x 100, an amount 40
        // wide, a mark 10 wide and a space 6 wide, the amount starts at 100 - 56 / 2 = 72 and the
        // mark at 72 + 40 + 6 = 118. Without centering, the amount starts at x.
        if (needCenter) {
            priceLabel.setX((int) (x - (priceLabel.getWidth() + priceCurLabel.getWidth()
                    + StringUtils.getTextWidth(font, " ")) / 2f));
        } else {
            priceLabel.setX((int) x);
        }
        // Both labels are centered on y, and the positions are cast to int so they land on whole
        // pixels.
        priceLabel.setY((int) (y - priceLabel.getHeight() / 2));
        priceCurLabel.setX((int) (priceLabel.getX() + priceLabel.getWidth() + StringUtils.getTextWidth(font, " ")));
        priceCurLabel.setY((int) (y - priceCurLabel.getHeight() / 2));
    }

    /**
     * Returns the position of the amount label's lower-left corner as a new vector.
     */
    public Vector2 getPosition() {
        return new Vector2(priceLabel.getX(), priceLabel.getY());
    }

    public void localeChanged(BitmapFont font) {
        localeUtils = LocaleUtilsManager.getLocaleUtils();
        createPricePanel(font);
    }

    public void dispose() {
        clear();
        priceLabel = null;
        priceCurLabel = null;
        font = null;
        localeUtils = null;
    }
}
