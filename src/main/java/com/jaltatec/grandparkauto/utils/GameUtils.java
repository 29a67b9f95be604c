/*
 * Shared static state and helpers for the game: angle and physics-step constants, a screen-size
 * group chosen from the display resolution with its scale coefficient and HD centring offsets, the
 * current locale and a date stamp. It also holds enums naming markers, barriers, car controls,
 * level states, menu buttons and locales. setGameScreenResolution fills SCREEN_SIZE, which
 * getCoef, setupCamera, isHDScreen and the two offset helpers read, so it must run first.
 * Likewise, setCurLocale must run before changeLocale.
 */
package com.jaltatec.grandparkauto.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GameUtils {
	
	
	public static final float TOUCH_MAGIC = -999f;
	
	// movement constants
	public static final float DEGTORAD = (float) (Math.PI / 180.0f);
	/**
	 * Multiply by DEGTORAD to turn degrees into radians and by RADTODEG for the reverse; e.g. 90 *
	 * DEGTORAD ≈ 1.5708.
	 */
	public static final float RADTODEG = (float) (180.0f / Math.PI);
	
	// total number of iterations determine the quality
	public static final int VELOCITY_ITERATIONS = 6;
	public static final int POSITION_ITERATIONS = 2;

	// meters/pixels conversion
	public static int PIXELS_PER_METER;	
	
	/**
	 * These are tested smallest first by setGameScreenResolution. HD covers any resolution that
	 * fits no listed width-height pair, e.g. 1400x700, whose width exceeds every listed width.
	 */
	public static enum screenSizeGroups {
		s800x480,
		s854x480,
		s960x540,
		s960x640,
		s976x600,
		s1024x600,
		s1024x720,
		s1024x768,
		s1232x800,
		s1280x720,
		s1280x768,
		s1280x800,
		s1366x768,
		HD
	};
	
	/**
	 * This viewport is forced on HD screens and centred by the two offset helpers. A 1366x800
	 * screen itself counts as HD, since its height exceeds the 768 of s1366x768.
	 */
	public static final int MAX_NOT_HD_SCREEN_WIDTH = 1366;
	public static final int MAX_NOT_HD_SCREEN_HEIGHT = 800;
	
	public static float HIGH_HIGH_RATIO = 1.0f;
	public static float HIGH_NORMAL_RATIO = 0.66f;
	public static float HIGH_LOW_RATIO = 0.5f;
	
	/**
	 * A zero width or height means not yet set; setGameScreenResolution reads the display only for
	 * an axis still at zero.
	 */
	public static float SCREEN_WIDTH = 0f;
	public static float rightOffset = 0f;
	public static float SCREEN_HEIGHT = 0f;
	public static float bottomOffset = 0f;
	
	public static String ASSETS_PATH = "";
	
	public static screenSizeGroups SCREEN_SIZE;
	
	/**
	 * Walks the groups in order and takes the first whose width and height limits both hold, so
	 * order decides overlaps: 960x600 fails s960x540 on height and lands in s960x640, never
	 * reaching s976x600. Each branch sets the same pixels-per-meter and asset folder, so only
	 * SCREEN_SIZE varies.
	 */
	public static void setGameScreenResolution() {
		if (SCREEN_WIDTH == 0f)
			SCREEN_WIDTH = Gdx.graphics.getWidth();
		if (SCREEN_HEIGHT == 0f)
			SCREEN_HEIGHT = Gdx.graphics.getHeight();
		if (SCREEN_WIDTH <= 800 && SCREEN_HEIGHT <= 480) {
			SCREEN_SIZE = screenSizeGroups.s800x480;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
		}
		else if (SCREEN_WIDTH <= 854 && SCREEN_HEIGHT <= 480) {
			SCREEN_SIZE = screenSizeGroups.s854x480;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 960 && SCREEN_HEIGHT <= 540) {
			SCREEN_SIZE = screenSizeGroups.s960x540;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 960 && SCREEN_HEIGHT <= 640) {
			SCREEN_SIZE = screenSizeGroups.s960x640;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 976 && SCREEN_HEIGHT <= 600) {
			SCREEN_SIZE = screenSizeGroups.s976x600;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 1024 && SCREEN_HEIGHT <= 600) {
			SCREEN_SIZE = screenSizeGroups.s1024x600;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 1024 && SCREEN_HEIGHT <= 720) {
			SCREEN_SIZE = screenSizeGroups.s1024x720;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 1024 && SCREEN_HEIGHT <= 768) {
			SCREEN_SIZE = screenSizeGroups.s1024x768;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 1232 && SCREEN_HEIGHT <= 800) {
			SCREEN_SIZE = screenSizeGroups.s1232x800;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 1280 && SCREEN_HEIGHT <= 720) {
			SCREEN_SIZE = screenSizeGroups.s1280x720;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 1280 && SCREEN_HEIGHT <= 768) {
			SCREEN_SIZE = screenSizeGroups.s1280x768;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 1280 && SCREEN_HEIGHT <= 800) {
			SCREEN_SIZE = screenSizeGroups.s1280x800;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else if (SCREEN_WIDTH <= 1366 && SCREEN_HEIGHT <= 768) {
			SCREEN_SIZE = screenSizeGroups.s1366x768;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}
		else {
			SCREEN_SIZE = screenSizeGroups.HD;
			PIXELS_PER_METER = 24;
			ASSETS_PATH = "data/hdpi/";
			
		}		
		// Replaces any preset from setScreenWidth or setScreenHeight with the real display size,
		// so a preset only steers the group choice.
		SCREEN_WIDTH = Gdx.graphics.getWidth();
		SCREEN_HEIGHT = Gdx.graphics.getHeight();
	}
	
	public static void setScreenWidth(float w) {
		SCREEN_WIDTH = w;
	}
	public static void setScreenHeight(float h) {
		SCREEN_HEIGHT = h;
	}

	public static float getRightOffset() {
		return rightOffset;
	}

	public static void setRightOffset(float rightOffset) {
		GameUtils.rightOffset = rightOffset;
	}

	public static float getBottomOffset() {
		return bottomOffset;
	}

	public static void setBottomOffset(float bottomOffset) {
		GameUtils.bottomOffset = bottomOffset;
	}
	
	/**
	 * Scale per group: 0.58 for s800x480 and s854x480, 0.7 for s960x540 to s976x600, 0.75 for the
	 * s1024 groups, and 1 for every larger group and HD. A null SCREEN_SIZE throws
	 * NullPointerException in the switch.
	 */
	public static float getCoef() {
		switch (GameUtils.SCREEN_SIZE) {
			case s800x480:
			case s854x480: {
				return 0.58f;
			}
			case s960x540:
			case s960x640:
			case s976x600: {
				return 0.7f;
			}
			case s1024x600:
			case s1024x720:
			case s1024x768: {
				return 0.75f;
			}
			default: {
				return 1f;
			}
		}
	}
	
	// on HD screens the camera viewport is limited to the largest non-HD size
	public static void setupCamera(Camera camera) {
		// Other screens keep the camera's own viewport.
		if (isHDScreen()) {
	        camera.viewportWidth = MAX_NOT_HD_SCREEN_WIDTH;
	        camera.viewportHeight = MAX_NOT_HD_SCREEN_HEIGHT;
		}
	}
	
	/**
	 * Half the surplus width, truncated to int, centres the 1366-wide viewport; e.g. 1920 wide
	 * gives (1920 - 1366) / 2 = 277, while non-HD screens get 0.
	 */
	public static int prepareXOffset(){
		return !isHDScreen() 
					? 0 
					: (int)((SCREEN_WIDTH - (float)MAX_NOT_HD_SCREEN_WIDTH)/2f);
	}
	
	/**
	 * Same for height against 800: 1080 high gives 140, while an HD screen shorter than 800, such
	 * as 1400x700, gives -50.
	 */
	public static int prepareYOffset(){
		return !isHDScreen() 
					? 0 
					: (int)((SCREEN_HEIGHT - (float)MAX_NOT_HD_SCREEN_HEIGHT)/2f);
	}
	
	/**
	 * False while SCREEN_SIZE is still null.
	 */
	public static boolean isHDScreen() {
		return SCREEN_SIZE == screenSizeGroups.HD;
	}
	
	public static enum loadingMode {
		INITIAL_LOADING,
		ADDITIONAL_LOADING
	}
	
	public static enum markerAction {
		MOVE,
		OPEN_BARRIER,
		PARKED,
		NONE
	}
	
	public static enum markerStartState {
		WAIT,
		GO
	}
	
	public static enum barrierMode {
		BARRIER_CAN_OPEN,
		BARRIER_CLOSED
	}
	
	public static enum garageMode {
		GARAGE_CAN_OPEN,
		GARAGE_CLOSED
	}

	public static enum barrierKind {
		BARRIER_RIGHT_SIDE,
		BARRIER_LEFT_SIDE,
		BARRIER_UP_SIDE
	}
	
	public static enum markerType {
		ROTATION_MARKER,
		STOP_MARKER,
		FINISH_MARKER,
		ACTION_MARKER
	}
	
	public static enum failMode {
		FAIL_TIME,
		FAIL_DAMAGE,
		FAIL_IMMEDIATE_DAMAGE,
		FAIL_ACCIDENT
	}
	
	public static enum routeType {
		SUPER_HEAVY_TRAFFIC_ROUTE,
		HEAVY_TRAFFIC_ROUTE,
		LIGHT_TRAFFIC_ROUTE
	}
	
	public static enum carSteering {
		STOP,
		GAS,
		BRAKE,
		STEER,
		STEER_LEFT,
		STEER_RIGHT,
		BEEP,
		PARK,
		ZOOM,
		BOX,
		REPEAT
	}
	public static enum carState {
		CAR_MOVING,
		CAR_SLOWING_DOWN,
		CAR_STOP,
		CAR_EXTREME_STOP,
		CAR_FINISHED
	}
	
	public static enum levelStatus {
		LVL_LOADED,
		LVL_LOAD_FAILED,
		LVL_NONE
	}
	
	public static enum levelKind {
		LVL_OPENED_STATUS,
		LVL_JUST_OPENED_STATUS,
		LVL_CLOSED_STATUS,
		LVL_TEST_STATUS		
	}
	
	public static enum mainMenuMode {
		LOAD_GENERAL_RESOURCES,
		NOT_LOAD_GENERAL_RESOURCES		
	}
	
	public static enum levelRestartMode {
		LVL_SKIP_CAMERA_INTRO,
		LVL_REGULAR_RESTART,
		LVL_NO_RESTART		
	}
	
	public static enum menuButtons {
		BTN_PLAY,
		BTN_STORE,
		BTN_SETTINGS,
		BTN_MENU,
		BTN_RESTART,
		BTN_SOUND_MODE,
		BTN_VIBRO_MODE,
		BTN_WHEEL_MODE,
		BTN_PEDAL_MODE,
		BTN_CONTINUE,
		BTN_QUIT_YES,
		BTN_QUIT_NO,
		BTN_SHARE,
		BTN_TWITTER,
		BTN_FACEBOOK,
		BTN_RATE,
		BTN_INFO,
		BTN_ADS_CLOSE,
		BTN_ADS_DISABLE,
		BTN_NONE
	}
	
	public static enum tramDir {
		NOT_TRAM,
		TRAM_MOVES_DOWN,
		TRAM_MOVES_UP
	}
	
	public static enum adsDisplayMode {
		AD_MENU_DISPLAY,
		AD_DLG_DISPLAY
	}

	// parking directions
	public static enum parkMode {
		PARK_TOWARDS,
		PARK_BACKWARDS,
		PARK_BOTH
	}
	

	
	/**
	 * Each constant pairs a short code with the full name returned by getFullName, both taken from
	 * the string constants below.
	 */
	public static enum localeType {
		English(GameUtils.localeEnglishCode, GameUtils.localeEnglishFullName),
		Russian(GameUtils.localeRussianCode, GameUtils.localeRussianFullName);
		
		private String localeCode;
		private String fullName;

		
		localeType(String code, String name) {
			localeCode = code;
			fullName = name;
		}

		public String getLocaleCode() {
			return localeCode;
		}

		public String getFullName() {
			return fullName;
		}
		
		
		/**
		 * Exact, case-sensitive match on the full name; unmatched or null input gives English
		 * instead of null.
		 */
		public static localeType getLocaleByFullName(String newLoc) {
			localeType foundLoc = null;
			for (localeType loc : localeType.values()) {
			    if(loc.getFullName().equals(newLoc)){
			    	foundLoc = loc;
			    }
			}	
			if (foundLoc == null) {
				foundLoc = English;
			}

			
			return foundLoc;
		}	
		
		/**
		 * Wraps past the last constant to the first, so English gives Russian and Russian gives
		 * English. A name that is not a constant name makes valueOf throw
		 * IllegalArgumentException.
		 */
		public static localeType getNextLocaleByFullName(String curLoc) {
			int localeInd = valueOf(curLoc).ordinal();
			if (localeInd + 1 < localeType.values().length) {
				localeInd++;
			}
			else {
				localeInd = 0;
			}

			return localeType.values()[localeInd];
		}	
	}


	
	/**
	 * Null until setCurLocale runs; changeLocale dereferences it.
	 */
	public static localeType curLocale;
	
	public static final String localeEnglishCode = "en";
	public static final String localeEnglishFullName = "English";

	public static final String localeRussianCode = "ru";
	public static final String localeRussianFullName = "Russian";

	
	public static void setCurLocale(String newLoc) {
		curLocale = localeType.getLocaleByFullName(newLoc);
	}
	
	public static void changeLocale() {
		// This relies on each full name being spelt the same as its enum constant name, because
		// getNextLocaleByFullName calls valueOf.
		curLocale = localeType.getNextLocaleByFullName(curLocale.getFullName());
	}
	
	public static localeType getCurLocale() {
		return curLocale;
	}
	
	/**
	 * Formats the device's current time in its default time zone as a two-digit year, month and
	 * day joined by dots. Locale.US keeps the digits independent of the device locale, and
	 * fixed-width parts make strings from one century sort in date order.
	 */
	public static String today() {
  	  SimpleDateFormat sdf = new SimpleDateFormat("yy.MM.dd", Locale.US);
   	  return sdf.format(Calendar.getInstance().getTime()).toString();
	}
}
