/*
 * Builds a row of page dots inside a scene2d group and marks the current page. fillIndicators
 * creates and lays out one Image per page, changeIndicator swaps drawables to highlight one dot,
 * and clearIndicators removes them all. All three share the indicators list, so changeIndicator
 * has dots to mark only after fillIndicators has run.
 */
package com.jaltatec.grandparkauto.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class PageIndicator extends Group {
    public PageIndicator(pageIndicatorType type, TextureRegion activeRgn, TextureRegion inactiveRgn) {
        this.type = type;
        this.activeRgn = activeRgn;
        this.inactiveRgn = inactiveRgn;
        indicators = new ArrayList<Image>();
    }

    public void fillIndicators(int totalNum, float scaleCoef, int parX, int parY, int parW, int parH, float offH) {
        // Centres totalNum dots plus half-dot gaps on the parent: 3 dots 10 wide at scale 1 span
        // 10*(3+1)=40, so x starts 20 left of parX+parW/2.
        float x  = parX + parW / 2.0f - inactiveRgn.getRegionWidth() * scaleCoef * ((float)totalNum+((float)(totalNum-1)/2f))/2.0f;
        float y = 0;

        switch (type) {
            case BOTTOM:
                y = parY + inactiveRgn.getRegionHeight() * scaleCoef * 2;
                break;
            case TOP:
                y  = parY + parH - offH - inactiveRgn.getRegionHeight() * scaleCoef;
                break;
        }

        for (int i = 0; i < totalNum; i++) {
            Image ind = new Image(inactiveRgn);
            ind.setScale(scaleCoef, scaleCoef);
            ind.setX((int)x);
            ind.setY((int)y);
            addActor(ind);
            indicators.add(ind);

            // Steps by 1.5 scaled dot widths, one dot plus a half-width gap, which matches the row
            // width used above.
            x += ind.getWidth() * ind.getScaleX() * 3.0f / 2.0f;
        }
    }

    public void changeIndicator(int indNum, int totalNum) {
        if (indicators==null || indicators.size()<=0 || indNum<0) return;

        // totalNum and indNum must stay within the dots already created, because get() is indexed
        // directly.
        for (int i = 0; i < totalNum; i++) {
            indicators.get(i).setDrawable(new TextureRegionDrawable(inactiveRgn));
        }

        curInd = indNum;
        indicators.get(curInd).setDrawable(new TextureRegionDrawable(activeRgn));
    }

    public void clearIndicators() {
        if (indicators == null) return;

        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).remove();
        }

        indicators.clear();
    }

    public int getIndicatorsCnt() {
        return indicators.size();
    }
    //Private properties
    private ArrayList<Image>    indicators;
    private TextureRegion       activeRgn;
    private TextureRegion       inactiveRgn;
    private int                 curInd;
    private pageIndicatorType   type;

    public enum pageIndicatorType {
        BOTTOM,
        TOP
    }

}
