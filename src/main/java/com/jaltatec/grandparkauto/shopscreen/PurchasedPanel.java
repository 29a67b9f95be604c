/*
 * Draws a purchased marker: the itemPurchased atlas icon followed by the localized purchased text,
 * right-aligned inside a given rectangle and vertically centered in it. createPurchasedPanel
 * builds the label, and through localeChanged it also refreshes the label's text, font and layout
 * in place.
 */
package com.jaltatec.grandparkauto.shopscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.utils.StringUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtilsManager;

public class PurchasedPanel extends Group {

    private Image purchIcon;
    private Label purchLabel;

    private LocaleUtils localeUtils;

    public PurchasedPanel(TextureAtlas atlas, BitmapFont font, float scaleCoef, Vector2 pos,
                          Vector2 size) {
        this.localeUtils = LocaleUtilsManager.getLocaleUtils();

        purchIcon = new Image(atlas.findRegion("itemPurchased"));
        purchIcon.setScale(scaleCoef, scaleCoef);
        // Icon and label ignore touches, so hits fall through to actors behind the panel.
        purchIcon.setTouchable(Touchable.disabled);
        addActor(purchIcon);

        createPurchasedPanel(font, pos, size);
    }


    private void createPurchasedPanel(BitmapFont font, Vector2 pos, Vector2 size) {
        Label.LabelStyle purchFontStyle = new Label.LabelStyle(font, new Color(StringUtils.whiteBit,
                StringUtils.whiteBit, StringUtils.whiteBit, 1.0f));
        if (purchLabel == null) {
            purchLabel = new Label(localeUtils.getItemPurchasedText(), purchFontStyle);
            purchLabel.setTouchable(Touchable.disabled);
            addActor(purchLabel);
        } else {
            purchLabel.setText(localeUtils.getItemPurchasedText());
            purchLabel.setStyle(purchFontStyle);
            purchLabel.setWidth(StringUtils.getTextWidth(font, localeUtils.getItemPurchasedText()));
            purchLabel.setHeight(StringUtils.getTextHeight(font, localeUtils.getItemPurchasedText()));
        }

        // The label's right edge meets pos.x + size.x; with pos.x 0, size.x 300 and a label 120
        // wide, the label starts at 180.
        purchLabel.setX((int) (pos.x + size.x - purchLabel.getWidth()));
        purchLabel.setY((int) (pos.y + size.y / 2 - purchLabel.getHeight() / 2));
        // The icon's scaled width is used because setScale leaves getWidth unchanged. The icon
        // sits one space width left of the label; for example, a 40-pixel icon at scale 0.5 with a
        // space 6 wide starts at 180 - 20 - 6 = 154.
        purchIcon.setX((int) (purchLabel.getX() - purchIcon.getWidth() * purchIcon.getScaleX()
                - StringUtils.getTextWidth(font, " ")));
        purchIcon.setY((int) (pos.y + size.y / 2
                - purchIcon.getHeight() * purchIcon.getScaleY() / 2));
    }

    public void localeChanged(BitmapFont font, Vector2 pos, Vector2 size) {
        localeUtils = LocaleUtilsManager.getLocaleUtils();
        createPurchasedPanel(font, pos, size);
    }

    public void dispose() {
        clear();
        purchIcon = null;
        purchLabel = null;
        localeUtils = null;
    }
}
