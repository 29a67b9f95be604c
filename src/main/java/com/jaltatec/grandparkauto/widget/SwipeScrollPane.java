/*
 * Horizontal-only scroll pane that snaps to whole pages of width paneWidth after the user lets go.
 * A touch listener records the scroll X at each primary-pointer touch down, and on release it asks
 * setScrollToX to pick a page boundary from the drag direction. act updates that target while
 * panning or flinging and, once the pane is idle, eases scroll X toward it each frame. The
 * listener and act share startAnimation and goAnimation: both must be true for the snap to move,
 * and reaching the target clears them and notifies the listener.
 */
package com.jaltatec.grandparkauto.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SwipeScrollPane extends ScrollPane{

    /***** scrollable listeners constants*/
    private static final int SCROLL_DIST = 10;
    /**
     * Base snap speed in pixels per second of delta; each pixel of remaining distance adds (60 -
     * 20) / 10 = 4 px/s on top of it.
     */
    private static final int MIN_SCROLL_SPEED = 20;
    private static final int MAX1_SCROLL_SPEED = (SCROLL_DIST * 6);
    /**
     * Equal to MAX1_SCROLL_SPEED, so the far and near ranges of the snap use the same speed
     * formula.
     */
    private static final int MAX2_SCROLL_SPEED = (SCROLL_DIST * 6);
    /**
     * Share of a page that must be crossed in the direction of travel before the snap moves to the
     * neighbouring page.
     */
    private static final float SWIPE_OFFSET = 1f / 6;
    /**** variables on downscrolltime */
    private float prevDownScrollX = 0f;
    /**
     * Scroll X at the latest primary touch down; prevDownScrollX keeps the one before it and is
     * the reference while panning.
     */
    private float downScrollX = 0f;
    /** scrolling variables **/
    private int cnt;
    /**
     * Snap target, always paneWidth times a page index, capped at paneWidth * pagesCnt.
     */
    private float scrollToX = 0f;
    private float scrollXDif = 0f;
    private boolean startAnimation = false;
    /**
     * touchDown clears this flag, so a new touch freezes a running snap without discarding its
     * target.
     */
    private boolean goAnimation = false;
    private int paneWidth, pagesCnt;
    private ISwipeScrollpaneAnimationListener listener;
    
    
    /**
     * Interface notified when the snap animation has completed
     *
     */
    public interface ISwipeScrollpaneAnimationListener {
    	void animationCompleted();
    }

    public SwipeScrollPane(final Table child, final int x,final int y, final int w, 
    		final int h, final int cPagesCnt, ISwipeScrollpaneAnimationListener aListener) {
        
    	super(child);
        paneWidth = w;
        pagesCnt = cPagesCnt;
        listener = aListener;
        
        setWidth(w);
        setHeight(h);
        setX(x);
        setY(y);
        
        setFlickScroll(true);
        setScrollingDisabled(false, true);
        setForceScroll(false, false);
        
        addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				 boolean value = false;
				 // Only pointer 0 is tracked, and returning true is what makes scene2d deliver the
				 // matching touchUp to this listener.
				 if (pointer <= 0) {
				     prevDownScrollX = downScrollX;
				     downScrollX = getScrollX();
				     goAnimation = false;
				     value = true;
				 }
				 return value;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				 if (pointer <= 0) {
					 
				        setScrollToX(downScrollX, getScrollX());
				        goAnimation = true;
				    }
			}
        });
    }

	@Override
    public void act(final float delta) {
    	
        super.act(delta);
        if (isPanning() && !isFlinging()) {
            setScrollToX(prevDownScrollX, getScrollX());
        }
        if (isFlinging() && !isPanning()) {
            setScrollToX(downScrollX, getScrollX());
        }
        if (!isDragging() && !isFlinging() && !isPanning() && startAnimation && goAnimation) {
            // Far branch, outside 5% of a page: with 100 px left and delta 1/60, the step is (20 +
            // 100 * 4) / 60 = 7 px, and it shrinks as the gap closes.
            if (getScrollX() < (scrollToX - (paneWidth * 0.05f))) {
                setScrollX(getScrollX() + (MIN_SCROLL_SPEED +
                        (((scrollToX - getScrollX()) * (MAX1_SCROLL_SPEED - MIN_SCROLL_SPEED)) / SCROLL_DIST)) * delta);
            } else if (getScrollX() < scrollToX) {
                setScrollX(getScrollX() + (MIN_SCROLL_SPEED +
                        (((scrollToX - getScrollX()) * (MAX2_SCROLL_SPEED - MIN_SCROLL_SPEED)) / SCROLL_DIST)) * delta);
                // Puts scroll X back on the target if the step overshot, so that the final branch
                // can be reached by exact equality.
                while (getScrollX() > scrollToX) {
                    setScrollX(scrollToX);
                }
            } else if (getScrollX() > (scrollToX + (paneWidth * 0.05f))) {
                setScrollX(getScrollX() - (MIN_SCROLL_SPEED +
                        ((-(scrollToX - getScrollX()) * (MAX1_SCROLL_SPEED - MIN_SCROLL_SPEED)) / SCROLL_DIST)) * delta);
            } else if (getScrollX() > scrollToX) {
                setScrollX(getScrollX() - (MIN_SCROLL_SPEED +
                        ((-(scrollToX - getScrollX()) * (MAX2_SCROLL_SPEED - MIN_SCROLL_SPEED)) / SCROLL_DIST)) * delta);
                while (getScrollX() < scrollToX) {
                    setScrollX(scrollToX);
                }
            } else {
                // Only exact arrival ends the snap, and listener is dereferenced here without a
                // null check.
                startAnimation = false;
                goAnimation = false;
                listener.animationCompleted();
            }
        }
    }

    private void setScrollToX(final float lastDownScrollX, final float curScrollX) {
        scrollXDif = curScrollX - lastDownScrollX;
        // The int cast truncates, giving the page whose left edge is at or before curScrollX.
        cnt = (int) (curScrollX / paneWidth);
        if (scrollXDif > 0) {
            // Moving right with paneWidth 600: at 750, cnt is 1 and 600 * (1 + 1/6) = 700 <= 750,
            // so the target is 1200; at 650 it stays at 600.
            if (paneWidth * (cnt + SWIPE_OFFSET) <= curScrollX
                    && curScrollX <= paneWidth * (cnt + 1)) {
                if (curScrollX < paneWidth * pagesCnt) {
                    scrollToX = paneWidth * (cnt + 1);
                } else {
                    scrollToX = paneWidth * pagesCnt;
                }
            } else {
                scrollToX = paneWidth * cnt;
            }
            // The target is replaced even during a running snap, but the flags are set only when
            // it differs from the current position; a zero difference leaves everything unchanged.
            if (scrollToX != curScrollX && !startAnimation) {
                startAnimation = true;
                goAnimation = true;
            }
        } else if (scrollXDif < 0) {
            // Moving left with paneWidth 600: at 1050 the bound 600 * (1 + 5/6) = 1100 is not
            // reached, so the target is 600; at 1150 it is 1200.
            if (paneWidth * (cnt + (1 - SWIPE_OFFSET)) <= curScrollX
                    && curScrollX <= paneWidth * (cnt + 1)) {
                if (curScrollX < paneWidth * pagesCnt) {
                    scrollToX = paneWidth * (cnt + 1);
                } else {
                    scrollToX = paneWidth * pagesCnt;
                }
            } else {
                scrollToX = paneWidth * cnt;
            }
            if (scrollToX != curScrollX && !startAnimation) {
                startAnimation = true;
                goAnimation = true;
            }
        }
    }

    /**
     * Update the number of pages
     * 
     * @param newVal New pages value
     */
    public void setPagesCnt(final int newVal) {
        pagesCnt = newVal;
    }
    
    /**
     * Indicates animation status
     * 
     * @return <code>True</code> if the animation is still progress, <code>false</code> 
     * otherwise;
     */
    public boolean isAnimating () {
    	// Stays true from the moment a target is chosen until it is reached, including while a
    	// touch holds the snap paused.
    	return startAnimation;
    }
}
