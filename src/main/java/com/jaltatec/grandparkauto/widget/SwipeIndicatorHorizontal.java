/*
 * Shows a repeating swipe hint made of a rhombus, two line images and a hand, all added directly
 * to the stage and started transparent or shrunk. updateTimer counts frame time up to timeToRun,
 * then makes the images visible and runs startAnimation. That is a chain of nested actions in
 * which each step starts from the previous step's completion runnable. The last runnable calls
 * setTimer, which picks a random pause, so the hint repeats while updateTimer keeps being called.
 */
package com.jaltatec.grandparkauto.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

public class SwipeIndicatorHorizontal {

    /**
     * Inclusive bounds of the random pause between runs, in the units of the deltaTime passed to
     * updateTimer.
     */
    private static final int MIN_DELTA_TIME = 6;
    private static final int MAX_DELTA_TIME = 10;

    protected Image rombImg;
    protected Image lineLeftImg;
    protected Image lineRightImg;
    protected Image handImg;

    protected float timeToRun   = 0;
    protected float spentTime  = 0;

    protected float scale;
    protected float lineScale;

    protected Random ran;

    public SwipeIndicatorHorizontal(final Stage stage, int rX, int rY, float scale, float lineScale, TextureAtlas atlas) {
        this.scale = scale;
        this.lineScale = lineScale;

        createIndicator(stage, rX, rY, atlas);

        // The first run comes after a fixed 1 unit of time rather than the random 6 to 10.
        timeToRun = 1;
        ran = new Random();
    }

    private void createIndicator(final Stage stage, int rX, int rY, TextureAtlas atlas) {

        //1. Add romb
        rombImg = new Image(atlas.findRegion("romb"));
        rombImg.setScaleX(scale);
        rombImg.setScaleY(scale);
        // Centres the rhombus on (rX, rY) using its unscaled size; the centre origin makes the 90
        // degree start rotation, and the later turns, pivot on that point.
        rombImg.setX((int) (rX - rombImg.getWidth() / 2));
        rombImg.setY((int) (rY - rombImg.getHeight() / 2));
        rombImg.setOrigin(rombImg.getWidth()/2,rombImg.getHeight() / 2);
        rombImg.setRotation(90);
        rombImg.setColor(rombImg.getColor().r, rombImg.getColor().g, rombImg.getColor().b, 0.0f);
        stage.addActor(rombImg);

        //2. Add lineLeft
        lineLeftImg = new Image(atlas.findRegion("lineLeft"));
        // The left line's right edge and its origin both sit on the rhombus centre, so scaling
        // from 0 grows it leftwards out of the centre.
        lineLeftImg.setX((int) (rombImg.getX() + rombImg.getWidth() / 2 - lineLeftImg.getWidth()));
        lineLeftImg.setY((int) (rombImg.getY() + rombImg.getHeight() / 2 - lineLeftImg.getHeight() / 2));
        lineLeftImg.setOrigin(lineLeftImg.getWidth(),lineLeftImg.getHeight() / 2);
        lineLeftImg.setScale(0f,0f);
        lineLeftImg.setColor(lineLeftImg.getColor().r, lineLeftImg.getColor().g, lineLeftImg.getColor().b, 0.0f);
        stage.addActor(lineLeftImg);
        //3. Add lineRight
        lineRightImg = new Image(atlas.findRegion("lineRight"));
        // Mirror of the left line: its left edge and origin are on the centre, so it grows to the
        // right.
        lineRightImg.setX((int) (rombImg.getX() + rombImg.getWidth() / 2));
        lineRightImg.setY((int) (rombImg.getY() + rombImg.getHeight() / 2 - lineRightImg.getHeight() / 2));
        lineRightImg.setOrigin(0f, lineRightImg.getHeight() / 2);
        lineRightImg.setScale(0f,0f);
        lineRightImg.setColor(lineRightImg.getColor().r, lineRightImg.getColor().g, lineRightImg.getColor().b, 0.0f);
        stage.addActor(lineRightImg);

        //4. Add hand
        handImg = new Image(atlas.findRegion("hand"));
        handImg.setScaleX(scale);
        handImg.setScaleY(scale);
        // Places the hand by the scaled rhombus centre, left by the scaled hand width divided by
        // getHandAddCoefX and down by the scaled height times getHandAddCoefY; a 100 wide hand at
        // scale 1 starts 62.5 left of the centre.
        handImg.setX((int) (rombImg.getX() + rombImg.getWidth() * rombImg.getScaleX() / 2 - handImg.getWidth() * handImg.getScaleX() / getHandAddCoefX()));
        handImg.setY((int) (rombImg.getY() + rombImg.getHeight() * rombImg.getScaleY() / 2 - handImg.getHeight() * handImg.getScaleY() * getHandAddCoefY()));
        handImg.setOrigin(handImg.getWidth() / 2, handImg.getHeight() / 2);
        handImg.setColor(handImg.getColor().r, handImg.getColor().g, handImg.getColor().b, 0.0f);
        stage.addActor(handImg);
    }

    protected void startAnimation() {
        // The rhombus fades in while turning from 90 to 0 degrees over 0.3, and only then are the
        // lines started.
        rombImg.addAction(Actions.sequence(Actions.parallel(
                        Actions.fadeIn(0.3f),
                        Actions.rotateTo(0,0.3f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        lineLeftImg.addAction(Actions.sequence(
                                Actions.fadeIn(0.1f),
                                Actions.scaleTo(lineScale, lineScale, 0.3f)
                        ));
                        // Both lines fade in and grow to lineScale with equal timings, but the
                        // hand is chained only to the right line's completion.
                        lineRightImg.addAction(Actions.sequence(
                                Actions.fadeIn(0.1f),
                                Actions.scaleTo(lineScale, lineScale, 0.3f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                      // The hand sweeps right by a third of the scaled right line,
                                      // left by a quarter of the scaled left line, right by a
                                      // sixth, then back to its createIndicator spot, 0.5 each,
                                      // and fades out. Targets are computed when this runnable
                                      // runs. Each subtracts half the scaled hand width so the
                                      // hand's middle lands on the point, and the captured getY()
                                      // keeps it on one row.
                                      handImg.addAction(Actions.sequence(
                                                Actions.fadeIn(0.3f),

                                                Actions.moveTo((int) (rombImg.getX() + rombImg.getWidth() * rombImg.getScaleX() / 2 + lineRightImg.getWidth() * lineScale / 3 - handImg.getWidth() * handImg.getScaleX() / 2),
                                                        handImg.getY(),
                                                        0.5f, Interpolation.fade),
                                                Actions.moveTo((int) (rombImg.getX() + rombImg.getWidth() * rombImg.getScaleX() / 2 - lineLeftImg.getWidth() * lineScale / 4 - handImg.getWidth() * handImg.getScaleX() / 2),
                                                        handImg.getY(),
                                                        0.5f, Interpolation.fade),
                                                Actions.moveTo((int) (rombImg.getX() + rombImg.getWidth() * rombImg.getScaleX() / 2 + lineRightImg.getWidth() * lineScale / 6 - handImg.getWidth() * handImg.getScaleX() / 2),
                                                        handImg.getY(),
                                                        0.5f, Interpolation.fade),
                                                Actions.moveTo((int) (rombImg.getX() + rombImg.getWidth() * rombImg.getScaleX() / 2 - handImg.getWidth() * handImg.getScaleX() / getHandAddCoefX()),
                                                        handImg.getY(),
                                                        0.5f, Interpolation.fade),
                                                Actions.fadeOut(0.3f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Once the hand has faded, the lines shrink to zero
                                                        // and fade, reversing their entry.
                                                        lineLeftImg.addAction(Actions.sequence(
                                                                Actions.scaleTo(0f, 0f, 0.3f),
                                                                Actions.fadeOut(0.1f)
                                                        ));
                                                        lineRightImg.addAction(Actions.sequence(
                                                                Actions.scaleTo(0f,0f,0.3f),
                                                                Actions.fadeOut(0.1f),
                                                                Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The rhombus fades and turns back to 90 degrees,
                                                                        // restoring its start state, and only then does
                                                                        // setTimer arm the next run.
                                                                        rombImg.addAction(Actions.sequence(Actions.parallel(
                                                                                        Actions.fadeOut(0.3f),
                                                                                        Actions.rotateTo(90,0.3f)), Actions.run(new Runnable() {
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
                                        ));
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    protected void setTimer() {
        if (ran!=null) {
            // nextInt(10 - 6 + 1) yields 0 to 4, so the pause is a whole number from 6 to 10.
            timeToRun = ran.nextInt(MAX_DELTA_TIME - MIN_DELTA_TIME + 1) + MIN_DELTA_TIME;
        } else {
            // Once dispose has cleared ran, a zero target leaves the timer stopped.
            timeToRun = 0;
        }

        spentTime = 0;
    }

    public void updateTimer(float deltaTime) {
        // A zero target means a run is playing or the timer is stopped, so no time is counted.
        if (timeToRun==0) return;

        spentTime += deltaTime;
        if (spentTime >= timeToRun) {
            // The target is cleared before animate so that later frames cannot start a second
            // chain over the running one; setTimer rearms it at the chain's end.
            timeToRun = 0;
            spentTime = 0;
            animate();
        }
    }

    public void resetTimer() {
        // Only restarts the count and hides the images; timeToRun is kept, so a pending countdown
        // starts over and a chain already running plays on unseen.
        spentTime = 0;
        changeVisibility(false);
    }

    private void animate() {
        changeVisibility(true);
        startAnimation();
    }

    private void changeVisibility(boolean vis) {
        rombImg.setVisible(vis);
        lineLeftImg.setVisible(vis);
        lineRightImg.setVisible(vis);
        handImg.setVisible(vis);
    }

    public void dispose() {
        // With ran null, a later setTimer stores zero and stops the countdown.
        rombImg = null;
        lineLeftImg = null;
        lineRightImg = null;
        handImg = null;
        ran = null;
    }

    /**
     * Hook for subclasses: here the X value divides the scaled hand width and the Y value
     * multiplies the scaled hand height when placing the hand left of and below the rhombus
     * centre.
     */
    protected float getHandAddCoefX() {
        return 1.6f;
    }

    protected float getHandAddCoefY() {
        return 1.0f;
    }
}
