/*
 * Reads and updates per-level progress in a LevelStat table through an sqlite4java connection;
 * every method is static and takes the connection as its first argument. Each method opens the
 * connection if it is closed, prepares one statement, steps it, and disposes the statement in a
 * finally block. A SQLiteException is printed and swallowed, so callers only see the method's
 * default value (-1, 0, an empty string or false). updateLevelsData drives unlocking through the
 * stat column: it demotes rows at 2 to 1, then may promote the level after the latest stat 1 row
 * from 0 to 2.
 */
package com.jaltatec.grandparkauto.db;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteException;
import com.almworks.sqlite4java.SQLiteStatement;
import com.jaltatec.grandparkauto.utils.LevelsStat;

public class LevelsDBAdapterDesktop {

    /**
     * Stores a new result for levelName and returns how many stars it adds over the stored result.
     * The return value and the SQL update apply the same rule: a result counts only when it
     * matches or beats both the stored stars and the stored points. Example: with 2 stars and 500
     * points stored, 3 stars and 600 points updates the row and returns 1, while 3 stars and 400
     * points leaves the row as it is and returns 0.
     */
    public static int saveLevelProgress(SQLiteConnection db, String levelName, int stars, int points){
        SQLiteStatement st = null;
        // Both reads return -1 when no row has this name, so for an unknown level difStars becomes
        // stars + 1 while the update below matches no row.
        int oldStars = getLevelStars(db, levelName);
        int oldPoints = getLevelPoints(db, levelName);
        int difStars = 0;
        if ((stars >= oldStars) && (points >= oldPoints)){
            difStars = stars - oldStars;
        }
        // The numbers are inlined as literals and compared with the stored columns, so the row is
        // overwritten only when neither stars nor points would drop; only the name is bound as a
        // parameter.
        String sql = "update LevelStat set scnt=" + stars + ", pcnt=" + points + " where (name=?) and (" + stars + ">=scnt) and (" + points + ">=pcnt)";
        try {
            // The connection is opened lazily here and in every method below, and none of them
            // closes it.
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, levelName);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return difStars;
    }

    /**
     * Moves unlock state forward by demoting, finding the level after the most recent stat 1 row,
     * and promoting that level if its conditions hold. isPurchased chooses which threshold column,
     * oscnt2 or oscnt, the star total is checked against.
     */
    public static void updateLevelsData(SQLiteConnection db, boolean isPurchased){
        SQLiteStatement st = null;

        // Runs first, so any row still at 2 becomes 1 and can be picked by getLastOpenedLevelName
        // as the level to continue from.
        String sql1 = "update LevelStat set stat=1 where stat=2";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql1);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        // Picks the stat 1 row with the highest _id; when there is none, the name is "" and is
        // passed to getNextLevelName unchanged.
        String levelName = getLastOpenedLevelName(db);
        String nextLvlName = LevelsStat.getNextLevelName(levelName);
        String prevLvlName = levelName;
        // Gives -1 when the previous level has no row or the read fails, which fails the >0 test
        // in the SQL below.
        int prevLvlStars = getLevelStars(db, prevLvlName);
        int prevLvlStat = getLevelStat(db, prevLvlName);
        // test levels (3) and lab chapters (4) open the next level even without stars
        if (LevelsStat.isTestLevel(prevLvlName)){
            prevLvlStat = 3;
        }
        if (LevelsStat.isLabChapter(prevLvlName)){
            prevLvlStat = 4;
        }

        // Sum of scnt over all rows; the SQL compares it with the next level's own threshold
        // column.
        int totalStars = getTotalStars(db);
        StringBuilder builder = new StringBuilder();
        // The next level moves from 0 to 2 only when all of these hold: the star total reaches its
        // threshold, its stat is still 0, and the previous level has at least one star or counts
        // as stat 3 or 4. Example: a total of 12, oscnt 10 and a previous test level with 0 stars
        // gives 12>=10 and 3=3, so it opens; the same stars on a previous level with stat 1 keep
        // it closed.
        builder.append("update LevelStat set stat=2 where (name=?) and (").append(totalStars).append(">=").append(isPurchased ? "oscnt2" : "oscnt")
                .append(") and (stat=0) and ((").append(prevLvlStars).append(">0) or (")
                .append(prevLvlStat).append("=3) or (").append(prevLvlStat).append("=4))");

        String sql2 = builder.toString();
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql2);
            st.bind(1, nextLvlName);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }
    }

    /**
     * Returns the stored scnt, or -1 when no row has the name or the query fails; if names repeat,
     * the loop keeps the last matching row.
     */
    public static int getLevelStars(SQLiteConnection db, String levelName){
        SQLiteStatement st = null;
        int stars = -1;
        String sql = "select scnt from LevelStat where name=?";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, levelName);
            while (st.step()) {
                stars = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return stars;
    }

    /**
     * Same pattern as getLevelStars but for pcnt, with -1 as the not-found value.
     */
    public static int getLevelPoints(SQLiteConnection db, String levelName){
        SQLiteStatement st = null;
        int points = -1;
        String sql = "select pcnt from LevelStat where name=?";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, levelName);
            while (st.step()) {
                points = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return points;
    }

    /**
     * Returns the star total needed to open the level: oscnt2 when isPurchased is true, oscnt
     * otherwise, and -1 when the level is missing.
     */
    public static int getLevelOpenStars(SQLiteConnection db, String levelName, boolean isPurchased){
        SQLiteStatement st = null;
        int stars = -1;
        StringBuilder builder = new StringBuilder();
        builder.append("select ").append(isPurchased ? "oscnt2" : "oscnt").append(" from LevelStat where name=?");
        String sql = builder.toString();
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, levelName);
            while (st.step()) {
                stars = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return stars;
    }

    /**
     * Returns the raw stat value, or -1 when the name is missing.
     */
    public static int getLevelStat(SQLiteConnection db, String levelName){
        SQLiteStatement st = null;
        int stat = -1;
        String sql = "select stat from LevelStat where name=?";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, levelName);
            while (st.step()) {
                stat = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return stat;
    }

    /**
     * Returns creditsCoef as a float; it gives 0 rather than -1 when the level is missing or the
     * query fails.
     */
    public static float getLevelCreditsCoef(SQLiteConnection db, String levelName){
        SQLiteStatement st = null;
        float coef = 0;
        String sql = "select creditsCoef from LevelStat where name=?";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, levelName);
            while (st.step()) {
                coef = (float)st.columnDouble(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return coef;
    }

    /**
     * Sets winLottery to 1 for the named level; an unknown name updates no row.
     */
    public static void saveLevelWinLottery(SQLiteConnection db, String levelName){
        SQLiteStatement st = null;
        String sql = "update LevelStat set winLottery=1 where name=?";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, levelName);
            st.step();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }
    }

    /**
     * Reports true only when the stored winLottery is exactly 1; any other value, a missing row or
     * a failed query gives false.
     */
    public static boolean getLevelWinLottery(SQLiteConnection db, String levelName){
        SQLiteStatement st = null;
        int win = 0;
        boolean booleanWin = true;
        String sql = "select winLottery from LevelStat where name=?";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, levelName);
            while (st.step()) {
                win = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }
        booleanWin = (win == 1) ? true : false;
        return booleanWin;
    }

    /**
     * Adds scnt across every row. A failed query leaves -1, while an empty table makes SQLite's
     * sum return NULL, which columnInt reads as 0.
     */
    public static int getTotalStars(SQLiteConnection db){
        SQLiteStatement st = null;
        int totalStars = -1;
        String sql = "select sum(scnt) from LevelStat";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            while (st.step()) {
                totalStars = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return totalStars;
    }

    /**
     * Name of the stat 2 row with the highest _id, or "" when there is none.
     */
    public static String getJustOpenedLevelName(SQLiteConnection db){
        SQLiteStatement st = null;
        String name = "";
        String sql = "select name from LevelStat where stat=2 order by _id desc limit 1";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            while (st.step()) {
                name = st.columnString(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return name;
    }

    /**
     * Like getJustOpenedLevelName but for stat 1 rows; updateLevelsData uses it to find the level
     * to continue from.
     */
    public static String getLastOpenedLevelName(SQLiteConnection db){
        SQLiteStatement st = null;
        String name = "";
        String sql = "select name from LevelStat where stat=1 order by _id desc limit 1";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            while (st.step()) {
                name = st.columnString(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return name;
    }

    /**
     * Counts stat 1 rows whose pcnt equals maxPoints exactly. Example: maxPoints 1000 counts a
     * level at 1000 but not one at 999.
     */
    public static int getMaxPointsPassedLevelsCnt(SQLiteConnection db, int maxPoints){
        SQLiteStatement st = null;
        int cnt = 0;
        String sql = "select count(_id) from LevelStat where (stat=1) and (pcnt=" + maxPoints + ")";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            while (st.step()) {
                cnt = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return cnt;
    }

    /**
     * Same as getMaxPointsPassedLevelsCnt, but matches scnt against maxStars.
     */
    public static int maxStarsPassedLevelsCnt(SQLiteConnection db, int maxStars){
        SQLiteStatement st = null;
        int cnt = 0;
        String sql = "select count(_id) from LevelStat where (stat=1) and (scnt=" + maxStars + ")";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            while (st.step()) {
                cnt = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return cnt;
    }

    /**
     * Counts stat 1 rows with pcnt above 0 whose name matches either chapter prefix.
     */
    public static int getPassedLevelsCntForChapter(SQLiteConnection db, String ch1, String ch2){
        SQLiteStatement st = null;
        int cnt = 0;
        String sql = "select count(_id) from LevelStat where ((name like ?) or (name like ?)) and (stat=1) and (pcnt>0)";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            // In LIKE, "_" matches exactly one character, so ch1 "a" matches "a1" or "aB" but not
            // "a" or "a12"; SQLite's LIKE also ignores ASCII case.
            st.bind(1, ch1 + "_");
            st.bind(2, ch2 + "_");
            while (st.step()) {
                cnt = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return cnt;
    }

    /**
     * Sums scnt over stat 1 rows of the two chapter prefixes, using the same one-character LIKE
     * match as getPassedLevelsCntForChapter but without the pcnt filter. When no rows match, the
     * sum is NULL and is read as 0.
     */
    public static int getPassedLevelsStarsCntForChapter(SQLiteConnection db, String ch1, String ch2){
        SQLiteStatement st = null;
        int cnt = 0;
        String sql = "select sum(scnt) from LevelStat where ((name like ?) or (name like ?)) and (stat=1)";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            st.bind(1, ch1 + "_");
            st.bind(2, ch2 + "_");
            while (st.step()) {
                cnt = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        return cnt;
    }

    /**
     * True only when the count of stat 1 rows with pcnt above 0 equals the count of all rows;
     * SQLite evaluates the comparison to 1 or 0. An empty table compares 0 with 0 and returns
     * true, while a failed query leaves result at 0 and returns false.
     */
    public static boolean allLevelsPassed(SQLiteConnection db){
        boolean all = false;
        SQLiteStatement st = null;
        int result = 0;
        String sql = "select ((select count(_id) from LevelStat where (stat=1) and (pcnt>0)) = (select count(_id) from LevelStat))";
        try {
            if(! db.isOpen()){
                db.open();
            }
            st = db.prepare(sql);
            while (st.step()) {
                result = st.columnInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }finally{
            if (st != null) {
                st.dispose();
            }
        }

        if (result == 1){
            all = true;
        }

        return all;
    }

}
