/*
 * Works with level names built as "lvl0", a chapter number and a sublevel letter a, b or c. There
 * are three sublevels per chapter, from "lvl00a" to "lvl015c". The helpers step between names by
 * rewriting the string, turn a name into chapter or absolute numbers, and classify a name by
 * substring matching. The public fields are tuning values for credits and level scoring. difStars
 * is one static value shared by every caller.
 */
package com.jaltatec.grandparkauto.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LevelsStat {

    public static final String FIRST_LEVEL_NAME = "lvl00";
    public static final String LAST_LEVEL_NAME = "lvl015";
    /**
     * The chapter number follows this prefix without padding, so chapter 15 gives "lvl015".
     */
    public static final String LVL_PREFIX_NAME = "lvl0";

    /**
     * Returned by getLevelNum and getLevelFullNum when the name yields no number.
     */
    public static final int NOT_FOUND = -1;
    public static final int LVL_GROUPS = 16;

    public static final int CLOSED_LEVEL = 0;
    public static final int OPENED_LEVEL = 1;
    public static final int JUST_OPENED_LEVEL = 2;
    public static final int TEST_LEVEL = 3;
    public static final int LAB_LEVEL = 4;

    public static final String TRAM_CHAPTER2 = "8";
    
    /**
     * Chapter numbers are matched as substrings anywhere in the level name, not as whole numbers.
     */
    private static final String TRAM_CHAPTER1 = "7";
    private static final String ROOFPARKING_CHAPTER1 = "11";
    private static final String ROOFPARKING_CHAPTER2 = "12";
    private static final String PORT_CHAPTER1 = "13";
    private static final String PORT_CHAPTER2 = "14";
    private static final String LAB_CHAPTER = "15";

    /**
     * Shared static state: set by setDifStars, cleared to 0 by resetDifStars, and read by
     * getDifStars.
     */
    private static int difStars = 0;

    //Levels Credits
    public static float LVL_IMPROVE_PRIZE_CREDITS_COEF = 1.5f;
    public static float EARLY_LVL_OPEN_CREDITS_MULTIPLIER = 0.01f;
    public static float LVL_PRIZE_CREDITS_COEF = 4f;
    
    //LevelCompleted
    public static int TIME_BASE_SCORE = 50;
    public static int TIME_MAX_SCORE = 100;

    public static float IMPULSE_LIMIT1 = 10f;
    public static float IMPULSE_LIMIT2 = 20f;
    public static float IMPULSE_LIMIT3 = 60f;

    public static float IMPULSE_MIN = 1f;
    public static float IMPULSE_MAX1 = 5f;
    public static float IMPULSE_MAX2 = 20f;
    public static float IMPULSE_MAX3 = 50f;

    public static float IMPULSE_PCNT = 0f;

    public static float DAMAGE_COEF = 3f;

    public static int MAX_HEALTH_SCORE = 100;
    public static int HEALTH_0_SCORE = 0;
    public static int HEALTH_1_SCORE = 20;
    public static int HEALTH_2_SCORE = 40;
    public static int HEALTH_3_SCORE = 65;
    public static int HEALTH_4_SCORE = 90;
    
    public static int PARK_BASE_EXCELLENT_SCORE = 65;
    public static int PARK_BASE_GOOD_SCORE = 55;
    public static int PARK_BASE_BAD_SCORE = 20;
    public static int PARK_DIST_ZONES = 6;
    public static int PARK_DIST_MAX_EXCELLENT_GOOD_SCORE = 5;
    public static int PARK_DIST_MAX_BAD_SCORE = 20;
    public static int PARK_DIST_COEF_EXCELLENT_GOOD_SCORE = 1;
    public static int PARK_DIST_COEF_BAD_SCORE = 4;
    public static int PARK_MIN_ANGLE = 0;
    public static int PARK_MAX_ANGLE = 20;
    public static float BOX_PARK_ANGLE = 5f;

    public static float BOX_PARK_MIN_DIST = 1.25f;
    public static float BOX_PARK_NML_DIST = 0.5f;
    public static float BOX_PARK_MAX_DIST = 0.15f;
    public static int BOX_PARK_MAX_ANGLE = 10;

    public static int BOX_BASE_SCORE = 50;
    public static int BOX_PARK_MIN_SCORE = 0;
    public static int BOX_PARK_NML_SCORE = 24;
    public static int BOX_PARK_MAX_SCORE = 30;
    
    /**
     * Moves a to b and b to c. From c it moves to sublevel a of the next chapter. Example:
     * "lvl09c" becomes "*9c", then "*10c", then "lvl010c", and finally "lvl010a". The prefix is
     * hidden behind "*" so that its 0 is not hit when the chapter digits are replaced.
     */
    public static String getNextLevelName(String curLevelName){
    	if (curLevelName.contains("a"))
    		return curLevelName.replace("a", "b");
    	else if (curLevelName.contains("b"))
    		return curLevelName.replace("b", "c");
    	else if (curLevelName.contains("c")){
    		int curLevelNum = getLevelNum(curLevelName);
    		return curLevelName.replace("lvl0", "*").replace(Integer.toString(curLevelNum), Integer.toString(curLevelNum+1)).replace("*", "lvl0").replace("c", "a");
    	}
    	// A name with none of the letters a, b or c gives an empty string.
    	return "";
    }

    /**
     * The mirror of getNextLevelName: c goes to b, b goes to a, and a goes to c of the previous
     * chapter. For example, "lvl04a" becomes "lvl03c".
     */
    public static String getPrevLevelName(String curLevelName){
        if (curLevelName.contains("c"))
            return curLevelName.replace("c", "b");
        else if (curLevelName.contains("b"))
            return curLevelName.replace("b", "a");
        else if (curLevelName.contains("a")){
            int curLevelNum = getLevelNum(curLevelName);
            return curLevelName.replace("lvl0", "*").replace(Integer.toString(curLevelNum), Integer.toString(curLevelNum-1)).replace("*", "lvl0").replace("a", "c");
        }
        return "";
    }
    
    /**
     * Returns the last run of digits in the name. The prefix's 0 belongs to that run, so "lvl012b"
     * matches "012" and parses to 12. An empty name, or one without digits, gives NOT_FOUND.
     */
    public static int getLevelNum(String levelName){
    	if (levelName.length() <= 0)
    		return NOT_FOUND;    			
    	final String regex = "\\d+";    	
    	final Pattern pattern = Pattern.compile(regex);
    	final Matcher matcher = pattern.matcher(levelName);    	
    	String digits = "";
    	// Each match overwrites the last one, so only the final digit group counts.
    	while (matcher.find()) {
    		digits =  matcher.group();
    	}
    	if (digits.length() <= 0){
    		return NOT_FOUND;
    	}
    	else
    		return Integer.parseInt(digits);
    }
    
    /**
     * Numbers the sublevels across chapters, three per chapter. For example, "lvl02b" gives 2*3+2
     * = 8 and "lvl00a" gives 1.
     */
    public static int getLevelFullNum(String levelName){
    	int num = getLevelNum(levelName);
    	String suffix = levelName.substring(levelName.length()-1, levelName.length());
    	if (suffix.equals("a"))
    		return num*3 + 1;
    	else if (suffix.equals("b"))
    		return num*3 + 2;
    	else if (suffix.equals("c"))
    		return num*3 + 3;
    	// The last character is not a, b or c.
    	return NOT_FOUND;
    }

    public static void setDifStars(int stars){
        difStars = stars;
    }
    
    public static void resetDifStars(){
    	difStars = 0;
    }
    
    public static int getDifStars(){
    	return difStars;
    }
    
    public static boolean isTest1Level(String levelName){
        if (levelName.equals("lvl00a"))
            return true;
        else
            return false;
    }
    public static boolean isTest2Level(String levelName){
        if (levelName.equals("lvl00b"))
            return true;
        else
            return false;
    }
    public static boolean isTest3Level(String levelName){
        if (levelName.equals("lvl00c"))
            return true;
        else
            return false;
    }
    /**
     * The test levels are the three sublevels of chapter 0.
     */
    public static boolean isTestLevel(String levelName){
    	if (levelName.equals("lvl00a") || levelName.equals("lvl00b") || levelName.equals("lvl00c"))
    		return true;
    	else
    		return false;
    }
    
    public static boolean isChaseChapter(String levelName){
    	if (levelName.contains("10b"))
    		return true;
    	else
    		return false;
    }
    public static boolean isTramChapter(String levelName){
    	if (levelName.contains(TRAM_CHAPTER1) || levelName.contains(TRAM_CHAPTER2))
    		return true;
    	else
    		return false;
    }
    public static boolean isRoofParkingChapter(String levelName){
    	if (levelName.contains(ROOFPARKING_CHAPTER1) || levelName.contains(ROOFPARKING_CHAPTER2))
    		return true;
    	else
    		return false;
    }
    public static boolean isPortChapter(String levelName){
    	if (levelName.contains(PORT_CHAPTER1) || levelName.contains(PORT_CHAPTER2))
    		return true;
    	else
    		return false;
    }
    public static boolean isLabChapter(String levelName){
    	if (levelName.contains(LAB_CHAPTER))
    		return true;
    	else
    		return false;    	
    }
    
    /**
     * True for any name containing both "15" and the letter c, such as "lvl015c".
     */
    public static boolean isLastLevel(String levelName){
    	if (levelName.contains("15") && levelName.contains("c"))
    		return true;
    	else
    		return false;
    }
    
    /**
     * Covers sublevels a and b of chapters 2, 4, 6, 8, 10 and 12. Chapter 4 carries the prefix
     * because a bare "4a" would also match "lvl014a".
     */
    public static boolean isCarSelectLevel(String levelName){
    	if (levelName.contains("2a") || levelName.contains("2b")
    			|| levelName.contains(LVL_PREFIX_NAME + "4a") || levelName.contains(LVL_PREFIX_NAME + "4b")
    			|| levelName.contains("6a") || levelName.contains("6b")
    			|| levelName.contains("8a") || levelName.contains("8b")
    			|| levelName.contains("10a") || levelName.contains("10b")
    			|| levelName.contains("12a") || levelName.contains("12b")
    			)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Splits the number into decimal digits, least significant first: 305 gives [5, 0, 3]. The
     * loop body runs before the zero test, so 0 gives [0] and not an empty list.
     */
    public static ArrayList<Integer> parsePoints(int points){
    	ArrayList<Integer> digits = new ArrayList<Integer>();
    	int temp = points;
    	int digit;
    	boolean flag = false;
    	while (!flag){
    		digit = temp%10;
    		digits.add(digit);
    		temp = temp/10;
    		if (temp == 0)
    			flag = true;
    	}
    	return digits;
    }
    
    /**
     * For example, chapter 5 gives "lvl05a".
     */
    public static String get1stLevelForChapter(int chapterNum){
    	return "lvl0" + chapterNum + "a";
    }
    
    private static String getLastLevel(){
    	return "lvl015c";
    }
    
    /**
     * This is plain String ordering by characters, not by chapter, so "lvl010a" sorts before
     * "lvl02a".
     */
    public static int compareLevels(String curLevel, String toLevel){
		return curLevel.compareTo(toLevel);    	
    }
    
    /**
     * Counts forward steps of getNextLevelName from curLevel to toLevel. For example, "lvl01a" to
     * "lvl01c" gives 2. curLevel must be a valid a, b or c name, so that stepping reaches
     * "lvl015c".
     */
    public static int getDifBetweenLevels(String curLevel, String toLevel){
    	if (curLevel.equals(toLevel))
    		return 0;
    	int count = 1;
    	String levelName = curLevel;
    	String lastLevel = getLastLevel();
    	while (!levelName.equals(lastLevel)){
    		levelName = LevelsStat.getNextLevelName(levelName);
    		if (levelName.equals(toLevel))
    			return count;
    		count++;
    	}
    	// Reached when toLevel is not found before the last level. The result is then the number
    	// of steps to "lvl015c" plus one, and curLevel equal to "lvl015c" gives 1.
    	return count;
    }
}
