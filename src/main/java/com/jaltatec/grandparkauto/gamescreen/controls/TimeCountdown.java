/*
 * Draws a minutes:seconds countdown clock as three flip-card digits and reports time-up or parking
 * when it runs out. A daemon `java.util.Timer` runs `CountdownTask` every 50 ms; while the game is
 * in play it advances the elapsed time and steps each digit's flap animation. The render thread
 * calls `update` to place the digits relative to the camera, then `present` to draw them. The
 * timer task, `present` and `dispose` all lock this instance, so sprite regions, scales and alphas
 * never change mid-draw. `getTime` and `getTimeScore` read the remaining time.
 */
package com.jaltatec.grandparkauto.gamescreen.controls;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.jaltatec.grandparkauto.gamescreen.IGameEventListener;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TimeCountdown {

    /**
     * A flap's y-scale goes from 1 down through 0 to -1. DEL_SCALE is a power of two, so 16
     * subtractions land exactly on 0.0 and -1.0, which makes the `==` tests below reliable.
     */
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = MAX_SCALE * -1.0f;
    private static final float DEL_SCALE = 0.125f;
    private static final float MAX_ALPHA = 1.0f;
    private static final float MIN_ALPHA = 0.0f;
    private static final int MIN_DIGIT = 0;
    /**
     * Largest value of the units digits (seconds units, minutes) and of the seconds tens digit
     * before they wrap.
     */
    private static final int MAXS2_DIGIT = 9;
    private static final int MAXS1_DIGIT = 5;
    /**
     * When minutes and seconds tens are 0 and the seconds units reach this value (0:06), every
     * digit switches to the red regions.
     */
    private static final int DANGER_DIGIT = MAXS1_DIGIT + 1;

    /**
     * One timer tick is 50 ms, and all times are counted in ticks of this size. The clock sound
     * plays when exactly 11000 ms remain.
     */
    private static final int PERIOD_TIME = 50;
    private static final int SECS10_PERIOD_TIME = 11000;
    
    private float digit_width = 0.0f;
    private float digit_height = 0.0f;
    private float colon_width = 0.0f;
    private float colon_height = 0.0f;
    
    private Vector2 S2A_POS = new Vector2(0.0f, 0.0f);
    private Vector2 S2B1_POS = new Vector2(0.0f, 0.0f);
    private Vector2 S2B2_POS = new Vector2(0.0f, 0.0f);
    
    private Vector2 S1A_POS = new Vector2(0.0f, 0.0f);
    private Vector2 S1B1_POS = new Vector2(0.0f, 0.0f);
    private Vector2 S1B2_POS = new Vector2(0.0f, 0.0f);
    
    private Vector2 COLON_POS = new Vector2(0.0f, 0.0f);
    private Vector2 MA_POS = new Vector2(0.0f, 0.0f);
    private Vector2 MB1_POS = new Vector2(0.0f, 0.0f);
    private Vector2 MB2_POS = new Vector2(0.0f, 0.0f);
    
    /**
     * Set when a digit's flap must restart from scale 1.125. The first decrement then lands on 1.0
     * and reloads that digit's regions.
     */
    private boolean s1go = false;
    private boolean mgo = false;

    /**
     * Red-mode flags. The `redGo*` flags select red regions. The `*redGo` flags make the first
     * reload after the switch show the still-white current digit on the flap.
     */
    private boolean redGo = false;
    
    private boolean s2redGo = false;
    private boolean s1redGo = false;
    
    private boolean mredGo = false;
    
    private boolean redGo1 = false;
    private boolean redGoM = false;
    
    /**
     * Per-digit flap scale and draw alpha. Alpha 0 hides a flap between flips so the static halves
     * behind it show.
     */
    private float s2ScaleA = 1.0f;
    private float s2A_alpha = MAX_ALPHA;
    private float s1ScaleA = 1.0f;
    private float s1A_alpha = MAX_ALPHA;
    private float mScaleA = 1.0f;
    private float mA_alpha = MAX_ALPHA;
    
    /**
     * Milliseconds elapsed within the current one-second cycle, from 0 to 1000.
     */
    private int secTime = 0;

    private IGameScreenHandler handler;
    private IGameEventListener eventHandler;
    private LevelSoundManager levelSoundManager;

    private int timerMinutes;
    private int timerSeconds;

    /**
     * Both in milliseconds. currentTime only grows by PERIOD_TIME per in-play tick, so it counts
     * ticks, not wall-clock time.
     */
    private long desiredTime;
    private long currentTime;

    private ArrayList<AtlasRegion> numTop;
    private ArrayList<AtlasRegion> numBot;

    private ArrayList<AtlasRegion> numRedTop;
    private ArrayList<AtlasRegion> numRedBot;

    /**
     * `cur` is the digit shown. `prev` is the next value it flips to, one lower and wrapping (0
     * goes to 9, or to 5 for the seconds tens).
     */
    private int s2cur, s2prev;
    private int s1cur, s1prev;
    private int mcur, mprev;

    /**
     * A is the moving flap. B1 is the static top half of the upcoming digit. B2 is the static
     * bottom half of the current digit.
     */
    private Sprite s2A, s2B1, s2B2;
    private Sprite s1A, s1B1, s1B2;
    private Sprite mA, mB1, mB2;
    private Sprite colonSprite;

    private AtlasRegion colon;
    private AtlasRegion colonRed;
    
    private Timer timer;
    
    public TimeCountdown(IGameScreenHandler gameScreenHandler,
                         IGameEventListener gameEventListener, TextureAtlas atlas,
                    int counterMinutes, int counterSeconds, LevelSoundManager levelSoundManager) {
        this.handler = gameScreenHandler;
        this.eventHandler = gameEventListener;
        this.levelSoundManager = levelSoundManager;

        timerMinutes = counterMinutes;
        timerSeconds = counterSeconds;

        // For example, 1 min 30 s gives (60 + 30) * 1000 = 90000 ms.
        desiredTime = (counterMinutes * 60 + counterSeconds) * 1000;

        numTop = new ArrayList<AtlasRegion>(10);
        // Atlas regions are looked up by digit plus suffix ("0t", "7b", "3tRed"…), so each list is
        // indexed by digit value 0–9.
        for (int i = 0; i < 10; i++) {
            String s = i + "" + "t";
            numTop.add(atlas.findRegion(s));
        }
        
        numBot = new ArrayList<AtlasRegion>(10);
        for (int i = 0; i < 10; i++) {
            String s = i + "" + "b";
            numBot.add(atlas.findRegion(s));
        }

        numRedTop = new ArrayList<AtlasRegion>(10);
        for (int i = 0; i < 10; i++) {
            String s = i + "" + "tRed";
            numRedTop.add(atlas.findRegion(s));
        }
        
        numRedBot = new ArrayList<AtlasRegion>(10);
        for (int i = 0; i < 10; i++) {
            String s = i + "" + "bRed";
            numRedBot.add(atlas.findRegion(s));
        }
        
        // parseSeconds returns the tens in x and the units in y. Each `prev` wraps when its digit
        // starts at 0.
        Vector2 secondsDigits = parseSeconds(timerSeconds);
        this.s2cur = (int) secondsDigits.y;
        if (s2cur == MIN_DIGIT) this.s2prev = MAXS2_DIGIT;
        else this.s2prev = s2cur - 1;
        
        this.s1cur = (int) secondsDigits.x;
        if (s1cur == MIN_DIGIT) this.s1prev = MAXS1_DIGIT;
        else this.s1prev = s1cur - 1;
        
        // Minutes index the 10-entry region lists directly, so counterMinutes must be 0–9.
        this.mcur = timerMinutes;
        if (timerMinutes == MIN_DIGIT) this.mprev = MAXS2_DIGIT;
        else this.mprev = mcur - 1;
        
        this.s2A = new Sprite();
        this.s2A.setRegion(numTop.get(this.s2cur));
        // Every digit sprite is sized from this one region's original size.
        digit_width = numTop.get(this.s2cur).originalWidth;
        digit_height = numTop.get(this.s2cur).originalHeight;
        this.s2A.setSize(digit_width, digit_height);
        
        this.s2B1 = new Sprite();
        this.s2B1.setRegion(numTop.get(this.s2prev));
        this.s2B1.setSize(digit_width, digit_height);
        
        this.s2B2 = new Sprite();
        this.s2B2.setRegion(numBot.get(this.s2cur));
        this.s2B2.setSize(digit_width, digit_height);
        
        this.s1A = new Sprite();
        this.s1A.setRegion(numTop.get(this.s1cur));
        this.s1A.setSize(digit_width, digit_height);
        
        this.s1B1 = new Sprite();
        this.s1B1.setRegion(numTop.get(this.s1prev));
        this.s1B1.setSize(digit_width, digit_height);
        
        this.s1B2 = new Sprite();
        this.s1B2.setRegion(numBot.get(this.s1cur));
        this.s1B2.setSize(digit_width, digit_height);
        
        colon = atlas.findRegion("colon");
        colonRed = atlas.findRegion("colonRed");
        
        colon_width = colon.originalWidth;
        colon_height = colon.originalHeight;
        
        colonSprite = new Sprite();
        colonSprite.setRegion(colon);
        colonSprite.setSize(colon_width, colon_height);
        
        this.mA = new Sprite();
        this.mA.setRegion(numTop.get(this.mcur));
        this.mA.setSize(digit_width, digit_height);

        this.mB1 = new Sprite();
        this.mB1.setRegion(numTop.get(this.mprev));
        this.mB1.setSize(digit_width, digit_height);

        this.mB2 = new Sprite();
        this.mB2.setRegion(numBot.get(this.mcur));
        this.mB2.setSize(digit_width, digit_height);

        // `true` makes the timer thread a daemon. Delay 0 means the first tick runs at once.
        timer = new Timer(true);
        timer.schedule(new CountdownTask(), 0, PERIOD_TIME);
    }

    /**
     * Lays out the digits right to left. Seconds units sit two-thirds of a digit width right of
     * cameraX, and the seconds tens one digit width left of that. Top halves end one digit height
     * below `cameraY + viewportHeight / 2`, and bottom halves sit one digit height lower. For
     * example, with digit_width 30, S2 x = cameraX + 20 and S1 x = cameraX - 10.
     */
    public void update(float cameraX, float cameraY, float viewportWidth, float viewportHeight) {

        S2A_POS.x = ((digit_width * 2) / 3) + cameraX;
        S2A_POS.y = (viewportHeight / 2) + cameraY - digit_height;

        S2B1_POS.x = ((digit_width * 2) / 3) + cameraX;
        S2B1_POS.y = (viewportHeight / 2) + cameraY - digit_height;

        S2B2_POS.x = ((digit_width * 2) / 3) + cameraX;
        S2B2_POS.y = (viewportHeight / 2) + cameraY - (digit_height * 2);

        S1A_POS.x = S2A_POS.x - digit_width;
        S1A_POS.y = (viewportHeight / 2) + cameraY - digit_height;

        S1B1_POS.x = S2B1_POS.x - digit_width;
        S1B1_POS.y = (viewportHeight / 2) + cameraY - digit_height;

        S1B2_POS.x = S2B2_POS.x - digit_width;
        S1B2_POS.y = (viewportHeight / 2) + cameraY - (digit_height * 2);

        // The colon and the minutes each keep a 0.1-metre gap, in pixels, to their right
        // neighbour. The colon is centred vertically on the line between top and bottom halves.
        COLON_POS.x = S1A_POS.x - colon_width - (GameUtils.PIXELS_PER_METER * 0.1f);
        COLON_POS.y = (viewportHeight / 2) + cameraY - digit_height - (colon_height / 2);

        MA_POS.x = COLON_POS.x - digit_width - (GameUtils.PIXELS_PER_METER * 0.1f);
        MA_POS.y = (viewportHeight / 2) + cameraY - digit_height;

        MB1_POS.x = COLON_POS.x - digit_width - (GameUtils.PIXELS_PER_METER * 0.1f);
        MB1_POS.y = (viewportHeight / 2) + cameraY - digit_height;

        MB2_POS.x = COLON_POS.x - digit_width - (GameUtils.PIXELS_PER_METER * 0.1f);
        MB2_POS.y = (viewportHeight / 2) + cameraY - (digit_height * 2);
    }

    /**
     * Positions are cast to int so sprites land on whole pixels.
     */
    public synchronized void present(SpriteBatch spriteBatch) {
        
        s2A.setPosition((int) S2A_POS.x, (int) S2A_POS.y);
        s2B1.setPosition((int) S2B1_POS.x, (int) S2B1_POS.y);
        s2B2.setPosition((int) S2B2_POS.x, (int) S2B2_POS.y);
        
        s1A.setPosition((int) S1A_POS.x, (int) S1A_POS.y);
        s1B1.setPosition((int) S1B1_POS.x, (int) S1B1_POS.y);
        s1B2.setPosition((int) S1B2_POS.x, (int) S1B2_POS.y);
        
        colonSprite.setPosition((int) COLON_POS.x, (int) COLON_POS.y);
        
        mA.setPosition((int) MA_POS.x, (int) MA_POS.y);
        mB1.setPosition((int) MB1_POS.x, (int) MB1_POS.y);
        mB2.setPosition((int) MB2_POS.x, (int) MB2_POS.y);
        
        // Static halves are drawn before each flap so the flap covers them while it turns.
        mB1.draw(spriteBatch);
        mB2.draw(spriteBatch);
        
        mA.setScale(1.0f, mScaleA);
        mA.draw(spriteBatch, mA_alpha);
        
        colonSprite.draw(spriteBatch);
        
        s1B1.draw(spriteBatch);
        s1B2.draw(spriteBatch);
        
        s1A.setScale(1.0f, s1ScaleA);
        s1A.draw(spriteBatch, s1A_alpha);
                
        s2B1.draw(spriteBatch);
        s2B2.draw(spriteBatch);
        
        s2A.setScale(1.0f, s2ScaleA);
        s2A.draw(spriteBatch, s2A_alpha);
        
    }

    /**
     * Splits a two-digit value into its digits, for example 47 gives x = 4 and y = 7. Hundreds are
     * dropped.
     */
    private Vector2 parseSeconds(int seconds) {
        Vector2 digits = new Vector2(0.0f, 0.0f);
        int temp = seconds;
        digits.y = temp % 10;
        temp = temp / 10;
        digits.x = temp % 10;
        return digits;
    }

    /**
     * One run per 50 ms tick. Every 1000 ms cycle has 17 animation ticks (secTime 50–850), two
     * idle ticks, and a reset tick at 1000.
     */
    private class CountdownTask extends TimerTask {

        /**
         * TIME_ZONE1 is 17 ticks, which is exactly one flip: 16 decrements from 1.0 to -1.0 plus
         * the 1.125 to 1.0 reload.
         */
        private final static long TIME_ZONE1 = 850L;
        private final static long TIME_ZONE2 = 1000L;
        
        @Override
        public void run() {
            synchronized (TimeCountdown.this) {
            // `dispose` nulls the handler under the same lock, so a tick that was waiting on the
            // monitor exits here.
            if (handler == null) return;
            
            if (!handler.isGamePaused() && !handler.isGameResumed() && !handler.isGameFailed()
                    && !handler.isGameSuccessed() && handler.isGameTipOff()) {

                // Time only advances while play is running and the tip is off. Pause, resume,
                // failure and success all freeze the clock.
                currentTime += PERIOD_TIME;
                
                // Ends 200 ms early. `canPark` decides between reporting time-up and reporting
                // parking.
                if (currentTime >= (desiredTime - 200L)) {

                    if (!handler.canPark()) {
                        eventHandler.timeUp();
                    } else {
                        eventHandler.parked();
                    }
                    
                    // Cancelling stops future ticks, but the rest of this run still executes.
                    timer.cancel();
                }

                // Minutes and seconds tens are updated before the units. In the tick where the
                // units flip from 0 to 9, the higher digits still see s2cur == 0 and finish their
                // own flip in that same tick.
                secTime += PERIOD_TIME;
                
                // digits flip during the first part of each second
                if ( secTime <= TIME_ZONE1 ) {
                    
                    // The minutes flip only during the second shown as x:00. The seconds tens flip
                    // only while the units show 0. The red flags force one extra flip of a zero
                    // digit.
                    if ((s2cur == MIN_DIGIT && s1cur == MIN_DIGIT) || (mcur == MIN_DIGIT && redGoM)) updateM();

                    if (s2cur == MIN_DIGIT || (s1cur == MIN_DIGIT && redGo1)) updateS1();

                    updateS2();
                    
                } else if (secTime >= TIME_ZONE2) {
                    secTime = 0;
                }

                long leftTime = desiredTime - currentTime;

                // Exact equality works because desiredTime and currentTime are both multiples of
                // 50, so the sound plays once if the level lasts at least 11 s.
                if (leftTime == SECS10_PERIOD_TIME) {
                    levelSoundManager.playClock();
                }
            }
                
            }
        }
        
        /**
         * Advances the minutes flap one step. At 1.0 it loads the current top half. At 0 it swaps
         * to the upcoming digit's bottom half, flipped so the negative scale shows it upright. At
         * -1.0 it sets the static bottom half, hides the flap and moves the digit down.
         */
        private void updateM() {
            
            // Set by updateS1 when the seconds tens reach 0, so the flap starts its cycle here,
            // one second before the minutes actually change.
            if ( mgo ) {
                mScaleA = MAX_SCALE + DEL_SCALE;
                mgo = false;
            }
            
            mScaleA -= DEL_SCALE;

            // `setRegion` replaces any flip left from the previous cycle. In red mode the minutes
            // can only be 0, so only the zero regions are used.
            if (mScaleA == MAX_SCALE) {
                if (redGoM) {
                    if (mredGo) {
                        mA.setRegion(numTop.get(MIN_DIGIT));
                        mredGo = false;
                    } else {
                        mA.setRegion(numRedTop.get(MIN_DIGIT));
                    }
                    mB1.setRegion(numRedTop.get(MIN_DIGIT));
                } else {
                    mA.setRegion(numTop.get(mcur));
                    mB1.setRegion(numTop.get(mprev));
                }
                mA_alpha = MAX_ALPHA;
            }

            // The colon turns red halfway through the minutes' red flip.
            if (-0.01f <= mScaleA && mScaleA <= 0.0f) {
                if ( redGoM ) {
                    mA.setRegion(numRedBot.get(MIN_DIGIT));
                    colonSprite.setRegion(colonRed);
                } else {
                    mA.setRegion(numBot.get(mprev));
                }
                mA.flip(false, true);
                mA_alpha = MAX_ALPHA;
            }

            // The scale resets to 1.125 so the next call's decrement reloads the regions at
            // exactly 1.0.
            if (mScaleA <= MIN_SCALE) {
                if ( redGoM ) {
                    mB2.setRegion(numRedBot.get(MIN_DIGIT));
                } else {
                    mB2.setRegion(numBot.get(mprev));
                }
                mA_alpha = MIN_ALPHA;
                mScaleA = MAX_SCALE + DEL_SCALE;
                
                // In red mode the digit stays at 0 and red mode ends for minutes. redGo1 is still
                // true here because updateS1 runs after updateM.
                if (mcur == MIN_DIGIT) {
                    if (redGo1) {
                        mcur = MIN_DIGIT;
                        redGoM = false;
                    } else {
                        mcur = MAXS2_DIGIT;
                    }
                } else {
                    mcur--;
                }
                mprev--;
                if (mprev < 0)
                    mprev = MAXS2_DIGIT;
            }
        }

        /**
         * Same three-stage flap as updateM for the seconds tens digit, which wraps from 0 to 5.
         */
        private void updateS1() {
            
            if ( s1go ) {
                s1ScaleA = MAX_SCALE + DEL_SCALE;
                s1go = false;
            }
            
            s1ScaleA -= DEL_SCALE;

            if (s1ScaleA == MAX_SCALE) {
                if (redGo1) {
                    if (s1redGo) {
                        s1A.setRegion(numTop.get(MIN_DIGIT));
                        s1redGo = false;
                    } else {
                        s1A.setRegion(numRedTop.get(MIN_DIGIT));
                    }
                    s1B1.setRegion(numRedTop.get(MIN_DIGIT));
                } else {
                    s1A.setRegion(numTop.get(s1cur));
                    s1B1.setRegion(numTop.get(s1prev));
                }
                s1A_alpha = MAX_ALPHA;
            }
            
            if (-0.01f <= s1ScaleA && s1ScaleA <= 0.0f) {
                if (redGo1) {
                    s1A.setRegion(numRedBot.get(MIN_DIGIT));
                } else {
                    s1A.setRegion(numBot.get(s1prev));
                }
                s1A.flip(false, true);
                s1A_alpha = MAX_ALPHA;
            }
            
            if (s1ScaleA <= MIN_SCALE) {
                if (redGo1) {
                    s1B2.setRegion(numRedBot.get(MIN_DIGIT));
                } else {
                    s1B2.setRegion(numBot.get(s1prev));
                }
                s1A_alpha = MIN_ALPHA;
                s1ScaleA = MAX_SCALE + DEL_SCALE;
                
                if (s1cur == MIN_DIGIT) {
                    if (redGo1) {
                        s1cur = MIN_DIGIT;
                        redGo1 = false;
                    } else {
                        s1cur = MAXS1_DIGIT;
                    }
                } else {
                    s1cur--;
                    // Reaching tens 0 arms the minutes flap.
                    if (s1cur == MIN_DIGIT) {
                        mgo = true;
                    }
                }
                s1prev--;
                if (s1prev < 0)
                    s1prev = MAXS1_DIGIT;
            }
        }

        /**
         * Runs on every animation tick, so the seconds units flip once per second. There is no
         * restart flag, because its 17-step cycle stays in step with TIME_ZONE1 from the start.
         */
        private void updateS2() {
            s2ScaleA -= DEL_SCALE;

            // Once red mode is on, this reload uses red regions for every later second. s2redGo
            // keeps the first flap white.
            if (s2ScaleA == MAX_SCALE) {
                if (redGo) {
                    if (s2redGo) {
                        s2A.setRegion(numTop.get(s2cur));
                        s2redGo = false;
                    } else {
                        s2A.setRegion(numRedTop.get(s2cur));
                    }
                    s2B1.setRegion(numRedTop.get(s2prev));
                } else {
                    s2A.setRegion(numTop.get(s2cur));
                    s2B1.setRegion(numTop.get(s2prev));
                }
                s2A_alpha = MAX_ALPHA;
            }

            if (-0.01f <= s2ScaleA && s2ScaleA <= 0.0f) {
                if (redGo) {
                    s2A.setRegion(numRedBot.get(s2prev));
                } else {
                    s2A.setRegion(numBot.get(s2prev));
                }
                s2A.flip(false, true);
                s2A_alpha = MAX_ALPHA;
            }

            // The digit steps down only when the flap finishes, at the 16th animation tick of a
            // second.
            if (s2ScaleA <= MIN_SCALE) {
                if (redGo) {
                    s2B2.setRegion(numRedBot.get(s2prev));
                } else {
                    s2B2.setRegion(numBot.get(s2prev));
                }
                s2A_alpha = MIN_ALPHA;
                s2ScaleA = MAX_SCALE + DEL_SCALE;

                if (s2cur == MIN_DIGIT) {
                    s2cur = MAXS2_DIGIT;
                } else {
                    s2cur--;

                    // Fires when the display reaches 0:06 and puts all digits into red mode. The
                    // higher digits restart their flaps on the next tick and each flip once from
                    // white 0 to red 0.
                    if (mcur == MIN_DIGIT && s1cur == MIN_DIGIT
                            && s2cur == DANGER_DIGIT) {
                        redGo = true;
                        s2redGo = true;
                        s1go = true;
                        s1redGo = true;
                        redGo1 = true;
                        mgo = true;
                        mredGo = true;
                        redGoM = true;
                    }

                    // Units reaching 0 arm the seconds tens flap for the next tick.
                    if (s2cur == MIN_DIGIT) {
                        s1go = true;
                    }
                }
                s2prev--;
                if (s2prev < 0)
                    s2prev = MAXS2_DIGIT;
            }
        }

    }

    /**
     * Whole seconds left, rounded down. For example, 77650 ms gives 77.
     */
    public int getTime() {
        return (int) Math.floor((desiredTime - currentTime) / 1000f);
    }

    /**
     * Scores by whole seconds left. At or above maxSavedTime the score is TIME_MAX_SCORE;
     * otherwise it is the base score plus coef per second, for example 20 s with coef 5 gives base
     * + 100.
     */
    public int getTimeScore(int maxSavedTime, int coef) {
        long savedTime = desiredTime - currentTime;
        savedTime = (int) Math.floor(savedTime / 1000f);

        return (savedTime  >= maxSavedTime) ? LevelsStat.TIME_MAX_SCORE
                : (int) (LevelsStat.TIME_BASE_SCORE + (coef * savedTime));
    }

    /**
     * Holds the same lock as the timer task, so a running tick finishes first. Nulling the handler
     * makes any later tick return at once.
     */
    public synchronized void dispose() {
        S2A_POS = null;
        S2B1_POS = null;
        S2B2_POS = null;
        S1A_POS = null;
        S1B1_POS = null;
        S1B2_POS = null;
        COLON_POS = null;
        MA_POS = null;
        MB1_POS = null;
        MB2_POS = null;

        colonSprite = null;
        s2A = null;
        s2B1 = null;
        s2B2 = null;
        s1A = null;
        s1B1 = null;
        s1B2 = null;
        mA = null;
        mB1 = null;
        mB2 = null;

        if (numTop != null) {
            numTop.clear();
            numTop = null;
        }
        if (numBot != null) {
            numBot.clear();
            numBot = null;
        }
        if (numRedTop != null) {
            numRedTop.clear();
            numRedTop = null;
        }
        if (numRedBot != null) {
            numRedBot.clear();
            numRedBot = null;
        }
        colon = null;
        colonRed = null;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        
        eventHandler = null;
        handler = null;
        levelSoundManager = null;
    }
    
    /**
     * Gives the horizontal screen centre, two digit heights below the top of the screen, less the
     * offset from `prepareYOffset`. A new vector is built on each call.
     */
    public Vector2 getTipPosition() {
        return new Vector2(GameUtils.SCREEN_WIDTH / 2.0f, GameUtils.SCREEN_HEIGHT - digit_height * 2
                - GameUtils.prepareYOffset());
    }
}
