/*
 * Draws the player's balance strip: a three-part background (left cap, stretched centre, right
 * cap) with the credits amount centred in its upper part and jetons and stars counts on the left
 * and right of its lower part. All three values are read from the database in the constructor, and
 * the background width and label offsets are picked from the credits value at that moment and the
 * screen-size class in GameUtils. updatePanel later refreshes only credits, fading that label out,
 * re-reading and redrawing it, then fading it back in; jetons, stars and the background size keep
 * their constructed values. The background must be built before the labels because every label
 * position is computed from the background images.
 */
package com.jaltatec.grandparkauto.profilescreen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.loaders.FontLoader;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.ProfileLoader;
import com.jaltatec.grandparkauto.shopscreen.PricePanel;
import com.jaltatec.grandparkauto.utils.GameUtils;

public class StatPanel extends Group {

    private IDBAdapter dbAdapter;

    /**
     * Background pieces; the centre one is stretched so the three together span the preferred
     * width before scaling.
     */
    public Image bgImgLeft;
    public Image bgImgCenter;
    public Image bgImgRight;

    private PricePanel price;
    /**
     * Values cached from the database; only curCredits is refreshed after construction.
     */
    private int curCredits;
    private InfoPanel jeton;
    private int curJetons;
    private InfoPanel stars;
    private int curStars;

    public StatPanel(IDBAdapter dbAdapter, GameLoader gameLoader, float scaleCoef, int areaWidth, int areaHeight, int areaXPos, int areaYPos) {
        this.dbAdapter = dbAdapter;
        // curCredits must be set before createBGImage, since getPrefBGWidth and
        // getInfoPanelXOffset read it.
        this.curCredits = dbAdapter.getCredits();
        this.curJetons = dbAdapter.getJettons();
        this.curStars = dbAdapter.getTotalStars();

        createBGImage(gameLoader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()), scaleCoef, areaWidth, areaHeight, areaXPos, areaYPos);
        createCurMoneyLabel(gameLoader.getFont("data/font/" + "impact" + ".ttf", FontLoader.getProfileScreenPriceFontPath()));
        createCurJetonLabel(gameLoader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()),
                gameLoader.getFont("data/font/" + "impact" + ".ttf", FontLoader.getProfileScreenDescFontPath()), scaleCoef);
        createCurStarsLabel(gameLoader.getTextureAtlas(ProfileLoader.getProfileAtlasPath()),
                gameLoader.getFont("data/font/" + "impact" + ".ttf", FontLoader.getProfileScreenDescFontPath()), scaleCoef);
    }

    /**
     * Only the credits label is animated: 0.3 s out, refresh, 0.3 s in.
     */
    public void updatePanel() {
        panelFadeOut();
    }

    private void panelFadeOut() {
        price.addAction(Actions.sequence(Actions.fadeOut(0.3f),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                // Runs only once the fade-out ends, so the value changes while the label is
                // invisible.
                fillPanel();
            }
        })));
    }

    private void fillPanel() {
        updateStatPanel();
        panelFadeIn();
    }

    private void panelFadeIn() {
        price.addAction(Actions.fadeIn(0.3f));
    }

    private void updateStatPanel() {
        curCredits = dbAdapter.getCredits();
        updateCurMoneyLabel();
    }

    private void createBGImage(TextureAtlas textureAtlas, float scaleCoef, int areaWidth, int areaHeight, int areaXPos, int areaYPos) {
        bgImgLeft = new Image(textureAtlas.findRegion("infoPanelLeft"));
        bgImgLeft.setScale(scaleCoef, scaleCoef);
        bgImgLeft.setTouchable(Touchable.disabled);
        addActor(bgImgLeft);
        
        bgImgRight = new Image(textureAtlas.findRegion("infoPanelRight"));
        bgImgRight.setScale(scaleCoef, scaleCoef);
        bgImgRight.setTouchable(Touchable.disabled);
        addActor(bgImgRight);
        
        bgImgCenter = new Image(textureAtlas.findRegion("infoPanelCenter"));
        bgImgCenter.setScale(scaleCoef, scaleCoef);
        // Centre width is the preferred width minus the unscaled cap widths. E.g. 500 credits on
        // s800x480 gives 180; with caps 20 wide each, the centre is 140.
        bgImgCenter.setWidth(getPrefBGWidth() - bgImgLeft.getWidth() - bgImgRight.getWidth());
        bgImgCenter.setHeight(textureAtlas.findRegion("infoPanelCenter").getRegionHeight());
        bgImgCenter.setTouchable(Touchable.disabled);
        addActor(bgImgCenter);

        // Centres the scaled strip on one sixth of the area width (integer division) past
        // areaXPos. E.g. areaWidth 800, areaXPos 0, scale 1, strip 180: 133 - 90 = 43. The int
        // casts keep pieces on whole pixels.
        bgImgLeft.setX((int) (areaWidth / 6 + areaXPos - (bgImgLeft.getWidth() * bgImgLeft.getScaleX() + bgImgCenter.getWidth() * bgImgCenter.getScaleX() + bgImgRight.getWidth() * bgImgRight.getScaleX()) / 2));
        // Each piece's top sits below the area's top edge by (coef - 1) of its scaled height; coef
        // 1.25 leaves a gap of a quarter of that height.
        bgImgLeft.setY((int)(areaYPos + areaHeight - bgImgLeft.getHeight() * bgImgLeft.getScaleY() * getBGYCoef()));
        
        // Centre and right pieces are chained from the previous piece's scaled right edge, leaving
        // no gaps.
        bgImgCenter.setX((int) (bgImgLeft.getX() + bgImgLeft.getWidth() * bgImgLeft.getScaleX()));
        bgImgCenter.setY((int)(areaYPos + areaHeight - bgImgCenter.getHeight() * bgImgCenter.getScaleY() * getBGYCoef()));

        bgImgRight.setX((int) (bgImgCenter.getX() + bgImgCenter.getWidth() * bgImgCenter.getScaleX()));
        bgImgRight.setY((int)(areaYPos + areaHeight - bgImgRight.getHeight() * bgImgRight.getScaleY() * getBGYCoef()));
    }

    private void createCurMoneyLabel(BitmapFont font) {
        // x is the strip's midpoint (sum of unscaled widths times the shared scale, halved); y is
        // 3/4.3, about 0.70, of the scaled height above the strip bottom.
        price = new PricePanel(PricePanel.priceType.VIRTUAL_CURRENCY, font, bgImgLeft.getX() + (bgImgLeft.getWidth() + bgImgCenter.getWidth() + bgImgRight.getWidth()) * bgImgLeft.getScaleX() / 2, 
                bgImgLeft.getY() + bgImgLeft.getHeight() * bgImgLeft.getScaleY() * 3.0f / 4.3f);
        updateCurMoneyLabel();
        addActor(price);
    }

    private void updateCurMoneyLabel() {
        price.updatePricePanel(curCredits, true);
    }

    private void createCurJetonLabel(TextureAtlas textureAtlas, BitmapFont font, float scaleCoef) {
        // Jetons sit a quarter of the way across the strip and a quarter of the way up, pushed
        // toward the centre by getInfoPanelXOffset() * scaleCoef. E.g. strip 180 at x 43, offset
        // 6, scale 1: 43 + 45 + 6 = 94.
        jeton = new InfoPanel("icJeton", textureAtlas, font, scaleCoef, bgImgLeft.getX() + (bgImgLeft.getWidth() * bgImgLeft.getScaleX() + bgImgCenter.getWidth() * bgImgCenter.getScaleX() + bgImgRight.getWidth() * bgImgRight.getScaleX()) / 4 + getInfoPanelXOffset() * scaleCoef,
                bgImgLeft.getY() + bgImgLeft.getHeight() * bgImgLeft.getScaleY() / 4);
        updateCurJetonLabel();
        addActor(jeton);
    }

    private void updateCurJetonLabel() {
        jeton.updateValue(curJetons);
    }
    
    private void createCurStarsLabel(TextureAtlas textureAtlas, BitmapFont font, float scaleCoef) {
        // Mirror of the jetons position: three quarters across with the offset subtracted, so both
        // icons sit symmetrically about the centre.
        stars = new InfoPanel("icStar", textureAtlas, font, scaleCoef, bgImgLeft.getX() + (bgImgLeft.getWidth() * bgImgLeft.getScaleX() + bgImgCenter.getWidth() * bgImgCenter.getScaleX() + bgImgRight.getWidth() * bgImgRight.getScaleX()) * 3 / 4 - getInfoPanelXOffset() * scaleCoef,
                bgImgLeft.getY() + bgImgLeft.getHeight() * bgImgLeft.getScaleY() / 4);
        updateCurStarsLabel();
        addActor(stars);
    }

    private void updateCurStarsLabel() {
        stars.updateValue(curStars);
    }

    /**
     * Applies the single given font to the credits, jetons and stars labels.
     */
    public void localeChanged(BitmapFont font) {
        price.localeChanged(font);
        jeton.localeChanged(font);
        stars.localeChanged(font);
    }

    public void dispose() {
        // Detaches all children first, then calls clear on each label and drops references.
        this.clear();
        bgImgLeft = null;
        bgImgCenter = null;
        bgImgRight = null;
        if (price != null) {
            price.clear();
            price = null;
        }
        if (jeton != null) {
            jeton.clear();
            jeton = null;
        }
        if (stars != null) {
            stars.clear();
            stars = null;
        }
        dbAdapter = null;
    }
    
    /**
     * Picks the unscaled strip width from the screen class and a credits band: under 1000, 1000 to
     * 9999, or 10000 and up. E.g. 4500 credits on s1024x600 gives 200; 12000 on an unlisted size
     * gives 320. Negative credits fall into the first band.
     */
    private float getPrefBGWidth() {
        float width;
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480: {
                width = curCredits < 1000 ? 180 : 1000 <= curCredits && curCredits < 10000 ? 190 : 205;
                break;
            }
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
            case s1024x720:
            case s1024x768: {
                width = curCredits < 1000 ? 195 : 1000 <= curCredits && curCredits < 10000 ? 200 : 240;
                break;
            }
            default: {
                width = curCredits < 1000 ? 260 : 1000 <= curCredits && curCredits < 10000 ? 290 : 320;
                break;
            }
        }
        return width;
    }

    /**
     * Placement factor per screen class; larger values put the strip further below the area's top
     * edge.
     */
    private float getBGYCoef() {
        float coef;
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480:
            case s1280x720:
                coef = 1.25f;
                break;
            case s960x540:
                coef = 1.2f;
                break;
            default:
                coef = 1.4f;
                break;
        }
        return coef;
    }
    
    /**
     * Inward offset for the jetons and stars labels, using the same screen classes and credit
     * bands as getPrefBGWidth; every branch overwrites the initial 10. E.g. 500 credits on
     * s960x640 gives 8.
     */
    private float getInfoPanelXOffset() {
        float xOffset = 10;
        switch (GameUtils.SCREEN_SIZE) {
            case s800x480:
            case s854x480: {
                if (curCredits < 1000) {
                    xOffset = 6f;
                } else if (1000 <= curCredits && curCredits < 10000) {
                    xOffset = 10f;
                } else {
                    xOffset = 11f;
                }
                break;
            }
            case s960x540:
            case s960x640:
            case s976x600:
            case s1024x600:
            case s1024x720:
            case s1024x768: {
                if (curCredits < 1000) {
                    xOffset = 8f;
                } else if (1000 <= curCredits && curCredits < 10000) {
                    xOffset = 12f;
                } else {
                    xOffset = 13f;
                }
                break;
            }
            default: {
                if (curCredits < 1000) {
                    xOffset = 10f;
                } else if (1000 <= curCredits && curCredits < 10000) {
                    xOffset = 16f;
                } else {
                    xOffset = 17f;
                }
                break;
            }
        }
        return xOffset;
    }
}
