/*
 * Reuses the horizontal swipe hint but turns it on end: the lines are rotated into a vertical bar
 * and the hand strokes downward. Two anchor points are kept, and each run first moves the whole
 * hint to one of them, chosen at random. The parent's countdown and repeat logic are unchanged,
 * and the parent's createIndicator still builds the images at the first point.
 */
package com.jaltatec.grandparkauto.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SwipeIndicatorVertical extends SwipeIndicatorHorizontal {
    /**
     * The two anchor points; (rX1, rY1) is also where the parent first builds the hint.
     */
    private int rX1, rX2, rY1, rY2;

    public SwipeIndicatorVertical(Stage stage, int rX1, int rY1, int rX2, int rY2, float scale, float lineScale, TextureAtlas atlas) {
        super(stage, rX1, rY1, scale, lineScale, atlas);

        this.rX1 = rX1;
        this.rY1 = rY1;
        this.rX2 = rX2;
        this.rY2 = rY2;

        // Each line turns 90 degrees about its origin on the rhombus centre, so the left line
        // points down and the right line up, forming one vertical bar.
        lineLeftImg.setRotation(90f);
        lineRightImg.setRotation(90f);
        // Replaces the parent's hand spot with the rest position used by replaceIndicator. With a
        // 40 wide rhombus, a 100 wide hand, a 300 wide right line and scale 1, the hand sits at
        // rombX+20+10, rombY+20+100-50.
        handImg.setX((int) (rombImg.getX() + rombImg.getWidth()/2 + handImg.getWidth()*getHandAddCoefX()));
        handImg.setY((int) (rombImg.getY() + rombImg.getWidth()/2 + lineRightImg.getWidth()*scale/3 - handImg.getWidth()*getHandAddCoefY()));
        // Turned 90 degrees about its centre to match the vertical stroke.
        handImg.setRotation(90f);
    }

    @Override
    protected void startAnimation() {
        // Picks anchor 0 or 1 before any action is built, so every target below is computed from
        // the new position.
        replaceIndicator(ran.nextInt(2));

        rombImg.addAction(Actions.sequence(Actions.parallel(
                        Actions.fadeIn(0.3f),
                        Actions.rotateTo(0,0.3f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        lineLeftImg.addAction(Actions.sequence(
                                Actions.fadeIn(0.1f),
                                Actions.scaleTo(lineScale, lineScale, 0.3f)
                        ));
                        lineRightImg.addAction(Actions.sequence(
                                Actions.fadeIn(0.1f),
                                Actions.scaleTo(lineScale, lineScale, 0.3f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The hand fades in and slides down to the low point:
                                        // centre less a third of the scaled right line, less half
                                        // the hand width. It fades out, jumps back up to the rest
                                        // height in 0.1 while hidden and fades in again, giving
                                        // three downward strokes in all; x stays at the value read
                                        // when this runnable runs. The last return takes 0.5 and
                                        // leaves the hand transparent until the next run's first
                                        // fadeIn.
                                        handImg.addAction(Actions.sequence(
                                                        Actions.fadeIn(0.3f),

                                                        Actions.moveTo(handImg.getX(),
                                                                (int) (rombImg.getY() + rombImg.getWidth() / 2 - lineRightImg.getWidth() * scale / 3 - handImg.getWidth() * getHandAddCoefY()),
                                                                0.5f, Interpolation.fade),
                                                        Actions.fadeOut(0.3f),
                                                        Actions.moveTo(handImg.getX(),
                                                                (int) (rombImg.getY() + rombImg.getWidth() / 2 + lineRightImg.getWidth() * scale / 3 - handImg.getWidth() * getHandAddCoefY()),
                                                                0.1f, Interpolation.fade),
                                                        Actions.fadeIn(0.3f),
                                                        Actions.moveTo(handImg.getX(),
                                                                (int) (rombImg.getY() + rombImg.getWidth() / 2 - lineRightImg.getWidth() * scale / 3 - handImg.getWidth() * getHandAddCoefY()),
                                                                0.5f, Interpolation.fade),
                                                        Actions.fadeOut(0.3f),
                                                        Actions.moveTo(handImg.getX(),
                                                                (int) (rombImg.getY() + rombImg.getWidth() / 2 + lineRightImg.getWidth() * scale / 3 - handImg.getWidth() * getHandAddCoefY()),
                                                                0.1f, Interpolation.fade),
                                                        Actions.fadeIn(0.3f),
                                                        Actions.moveTo(handImg.getX(),
                                                                (int) (rombImg.getY() + rombImg.getWidth() / 2 - lineRightImg.getWidth() * scale / 3 - handImg.getWidth() * getHandAddCoefY()),
                                                                0.5f, Interpolation.fade),
                                                        Actions.fadeOut(0.3f),
                                                        Actions.moveTo(handImg.getX(),
                                                                (int) (rombImg.getY() + rombImg.getWidth() / 2 + lineRightImg.getWidth() * scale / 3 - handImg.getWidth() * getHandAddCoefY()),
                                                                0.5f, Interpolation.fade),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Same shrink, fade and rhombus turn-back as the
                                                                // parent, ending in setTimer.
                                                                lineLeftImg.addAction(Actions.sequence(
                                                                        Actions.scaleTo(0f, 0f, 0.3f),
                                                                        Actions.fadeOut(0.1f)
                                                                ));
                                                                lineRightImg.addAction(Actions.sequence(
                                                                        Actions.scaleTo(0f, 0f, 0.3f),
                                                                        Actions.fadeOut(0.1f),
                                                                        Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                rombImg.addAction(Actions.sequence(Actions.parallel(
                                                                                                Actions.fadeOut(0.3f),
                                                                                                Actions.rotateTo(90, 0.3f)), Actions.run(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                setTimer();
                                                                                            }
                                                                                        })
                                                                                ));
                                                                            }
                                                                        })
                                                                ));
                                                            }
                                                        })
                                                )
                                        );
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    private void replaceIndicator(int mode) {
        int rX, rY;

        // Mode 1 selects the second point; any other value falls back to the first.
        switch (mode) {
            case 1:
                rX = rX2;
                rY = rY2;
                break;
            default:
                rX = rX1;
                rY = rY1;
        }

        // Repeats the placement formulas of createIndicator for the new centre: rX2 = 300 with a
        // 40 wide rhombus puts its left edge at 280. Rotation, scale and alpha are left alone,
        // since each run's actions return them to the start state.
        rombImg.setX((int) (rX - rombImg.getWidth() / 2));
        rombImg.setY((int) (rY - rombImg.getHeight() / 2));

        lineLeftImg.setX((int) (rombImg.getX() + rombImg.getWidth() / 2 - lineLeftImg.getWidth()));
        lineLeftImg.setY((int) (rombImg.getY() + rombImg.getHeight() / 2 - lineLeftImg.getHeight() / 2));

        lineRightImg.setX((int) (rombImg.getX() + rombImg.getWidth() / 2));
        lineRightImg.setY((int) (rombImg.getY() + rombImg.getHeight() / 2 - lineRightImg.getHeight() / 2));

        // Puts the hand at the rest position beside the new centre, with the same formula the
        // constructor uses.
        handImg.setX((int) (rombImg.getX() + rombImg.getWidth()/2 + handImg.getWidth()*getHandAddCoefX()));
        handImg.setY((int) (rombImg.getY() + rombImg.getWidth()/2 + lineRightImg.getWidth()*scale/3 - handImg.getWidth()*getHandAddCoefY()));
    }

    @Override
    protected float getHandAddCoefX() {
        // Here the coefficients multiply the unscaled hand width: a tenth of it sets the hand
        // right of the centre, and half of it is subtracted from the height.
        return 0.1f;
    }

    @Override
    protected float getHandAddCoefY() {
        return 0.5f;
    }
}
