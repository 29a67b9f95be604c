/*
 * Shows a credit count as "[ count ]": a cyan number between white brackets, laid out left to
 * right from a fixed anchor. createCreditsPanel makes the three labels once and only restyles them
 * on later calls, such as from localeChanged. updateCreditsPanel sets the number and the
 * positions, so it has to be called after construction and after every font change.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.utils.StringUtils;

public class TotalCreditsPanel extends Group {


    private Label cntLabel, lbLabel, rbLabel;
    private BitmapFont font;
    /**
     * Left edge x and top reference y of the bracketed line.
     */
    private float x, y;

    public TotalCreditsPanel(BitmapFont font, float x, float y) {
        this.x = x;
        this.y = y;
        createCreditsPanel(font);
    }

    private void createCreditsPanel(BitmapFont font) {
        this.font = font;
        Label.LabelStyle cntFontStyle = new Label.LabelStyle(font, new Color(StringUtils.cyanRBit,
                StringUtils.cyanGBit, StringUtils.cyanBBit, 1.0f));
        Label.LabelStyle quotFontStyle = new Label.LabelStyle(font, new Color(StringUtils.whiteBit,
                StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
        if (cntLabel == null) {
            cntLabel = new Label("", cntFontStyle);
            addActor(cntLabel);
        } else {
            cntLabel.setStyle(cntFontStyle);
        }
        if (lbLabel == null) {
            lbLabel = new Label("[", quotFontStyle);
            addActor(lbLabel);
        } else {
            lbLabel.setStyle(quotFontStyle);
        }
        if (rbLabel == null) {
            rbLabel = new Label("]", quotFontStyle);
            addActor(rbLabel);
        } else {
            rbLabel.setStyle(quotFontStyle);
        }
    }

    public void updateCreditsPanel(int cnt) {
        lbLabel.setHeight(StringUtils.getTextHeight(font, Integer.toString(cnt)));
        lbLabel.setX(x);
        // The line hangs below y by its own text height plus three space widths; with a height of
        // 20 and a space 6 wide, it sits at y - 38. All three labels share this y.
        lbLabel.setY((int) (y -  lbLabel.getHeight() - StringUtils.getTextWidth(font, " ") * 3));
        cntLabel.setText(Integer.toString(cnt));
        cntLabel.setWidth(StringUtils.getTextWidth(font, Integer.toString(cnt)));
        cntLabel.setHeight(StringUtils.getTextHeight(font, Integer.toString(cnt)));
        // Each label starts one space width after the previous one ends, so the number's width,
        // set from its text, pushes the closing bracket right as the count grows.
        cntLabel.setX((int) (lbLabel.getX() + lbLabel.getWidth() + StringUtils.getTextWidth(font, " ")));
        cntLabel.setY((int) lbLabel.getY());
        rbLabel.setHeight(StringUtils.getTextHeight(font, Integer.toString(cnt)));
        rbLabel.setX((int) (cntLabel.getX() + cntLabel.getWidth() + StringUtils.getTextWidth(font, " ")));
        rbLabel.setY((int) lbLabel.getY());
    }

    public void localeChanged(BitmapFont font) {
        createCreditsPanel(font);
    }

    public void dispose() {
        clear();
        cntLabel = null;
        lbLabel = null;
        rbLabel = null;
        font = null;
    }
}
