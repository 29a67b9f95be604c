/*
 * Holds one locale's display strings in protected fields and returns them through getters. Some
 * getters choose a string by number or type and fill it in with String.format. Item, tip, event
 * and dialog lookups pick a field with chained conditional tests and return "" when no case
 * matches. Achievement and bonus texts live in two nested enums whose values can be changed and
 * are shared by every instance, so setting them once changes every lookup. Event texts run their
 * detail through EventsLoggerHelper.parseEventDetail, using line breaks for the in-app form and
 * commas for the shared form.
 */
package com.jaltatec.grandparkauto.utils.locale;

import com.jaltatec.grandparkauto.events.EventsLoggerHelper;
import com.jaltatec.grandparkauto.popup.ConfirmDialogPopup;

/**
 * Nothing in this class assigns the text fields except excl, so each one stays null until a
 * subclass or same-package code fills it. Getters hand back that null as is; they do not replace
 * it with "".
 */
public class LocaleUtils {

    //Amulets' names and descriptions
    protected String amul1Name,  amul2Name,  amul3Name,  amul4Name,  amul5Name,  amul6Name,  amul7Name,  amul8Name,
            amul9Name,  amul10Name,  amul11Name,  amul12Name,  amul13Name,  amul14Name,  amul15Name,  amul16Name,  amul17Name;
    /**
     * Each amulNDesc pairs with amulNName under the same number N, and getItemName and getItemDesc
     * use the same numbering, so a renumbered amulet must change both fields and both methods.
     */
    protected String amul1Desc,  amul2Desc,  amul3Desc,  amul4Desc,  amul5Desc,  amul6Desc,  amul7Desc,  amul8Desc,
            amul9Desc,  amul10Desc,  amul11Desc,  amul12Desc,  amul13Desc,  amul14Desc,  amul15Desc,  amul16Desc,  amul17Desc;
    //Jetton's name and description
    protected String jettonName,  jettonDesc;
    //Booster's names and descriptions
    protected String boost3Name,  boost4Name,  boost5Name,  boost6Name,  boost7Name,  boost8Name,  boost9Name,  boost1Name,  boost2Name;
    /**
     * The boost fields are declared out of order (3 to 9, then 1 and 2), but getItemName and
     * getItemDesc select them by the number in the name, so declaration order does not matter.
     */
    protected String boost3Desc,  boost4Desc,  boost5Desc,  boost6Desc,  boost7Desc,  boost8Desc,  boost9Desc,  boost1Desc,  boost2Desc;
    //Achievement's notification that appears in main menu misc panel
    protected String achievDesc;
    //Indicators names
    protected String controllability,  durability,  speed,  bonus,  points;
    //Confirmation dialogs' texts
    protected String noCreditsDlgText,  noJettonsDlgText,  buySlotDlgText,
            buyLevelsOpenAmuletDlgText,  buyColorsAmuletDlgText,  rateDlgText,  rateDlgYesText,  rateDlgLaterText;
    //Menu buttons texts
    protected String buyText,  cancelText,  unlockText,  nextBtn,  curText,  noAmuletsText,  clearBoostSlotText;
    //"Item purchased / activated" dialog text
    protected String itemPurchasedText;
    //Misc panel' events descriptions
    protected String creditEvent,  dailybonusEvent,  levelpassEvent,  lotteryEvent,  achievEvent;
    //Strings "You got item / boost / jetton"
    protected String gotCredit,  gotJetton,  gotBoost;
    //Sharing - related events
    protected String creditEventShare,  dailybonusEventShare,  levelpassEventShare,  lotteryEventShare,  achievEventShare,  achievShare;
    //Misc texts
    protected String noMails;
    //Bonus panel' texts
    protected String bonusPanelHeader1,  bonusPanelHeader2,  bonusPanelNo,  bonusPanelBonuses;
    //Tips' texts
    protected String tip1Text,  tip2Text,  tip3Text,  tip4Text,  tip5Text,  tip6Text,  tip7Text,  tip9Text,  tip10Text,  tip11Text,  tip12Text,  tip13Text,  tip14Text,  tip15Text,  tip16Text,  tip17Text,  tip18Text,  tip19Text,  tip20Text,  tip21Text,  tip22Text,  tip23Text,  tip24Text,  tip25Text,  tip26Text,  tip27Text,  tip28Text,  tip29Text,  tip30Text,  tip31Text,  tip32Text,  tip33Text,  tip34Text,  tip35Text,  tip36Text,  tip37Text;
    //Logo texts
    protected String logoText1,  logoText2,  logoText3;
    //Credits texts
    protected String teamleadPost,  teamleadName,  teamleadSurname,  managerPost,  managerName,  managerSurname,  developerPost,  developerName,
            developerSurname,  graphicsPost,  graphicsName,  graphicsSurname,  soundPost,  soundName,  soundSurname,  excl = "!",  titlesConcepting,  titlesGraphics,  titlesAnimation,  titlesSound,  titlesDevelopment,  titlesTesting,  titlesMotivation,  titlesMusic;
    //Quit dialog' texts
    protected String quitMsg,  quitMsgImp,  quitMsgEnd,  quitYes,  quitNo,  menuBtn,  restartBtn,  contBtn;
    //Messages in the finish game menu
    protected String testMsg,  testMsgImp,  testMsgEnd,  mazeMsg,  mazeMsgImp,  mazeMsgEnd,  timeMsg,  timeMsgImp,  timeMsgEnd,  crashMsg,  crashMsgImp,  crashMsgEnd,  acdntMsg,  acdntMsgImp,  acdntMsgEnd,  waitMsg;

    /**
     * Sets nothing; every field except excl is still null after construction.
     */
    public LocaleUtils() {
    }

    /**
     * The indicator getters from here to getPoints return their field unchanged, null included.
     */
    public String getControllability() {
        return controllability;
    }

    public String getDurability() {
        return durability;
    }

    public String getSpeed() {
        return speed;
    }

    public String getBonus() {
        return bonus;
    }

    public String getPoints() {
        return points;
    }

    /**
     * Item type 0 covers amulets 1 to 17, type 1 covers boosts 1 to 9, and type 2 covers only the
     * jetton at number 1. Any other pair falls through to "". For example, (3, 1) returns
     * boost3Name, (10, 1) returns "" because boosts stop at 9, and (2, 2) returns "". A matched
     * but unset field still yields null.
     */
    public String getItemName(int itemNum, int itemType) {
        return itemNum == 1 && itemType == 0 ? amul1Name
                : itemNum == 2 && itemType == 0 ? amul2Name
                : itemNum == 3 && itemType == 0 ? amul3Name
                : itemNum == 4 && itemType == 0 ? amul4Name
                : itemNum == 5 && itemType == 0 ? amul5Name
                : itemNum == 6 && itemType == 0 ? amul6Name
                : itemNum == 7 && itemType == 0 ? amul7Name
                : itemNum == 8 && itemType == 0 ? amul8Name
                : itemNum == 9 && itemType == 0 ? amul9Name
                : itemNum == 10 && itemType == 0 ? amul10Name
                : itemNum == 11 && itemType == 0 ? amul11Name
                : itemNum == 12 && itemType == 0 ? amul12Name
                : itemNum == 13 && itemType == 0 ? amul13Name
                : itemNum == 14 && itemType == 0 ? amul14Name
                : itemNum == 15 && itemType == 0 ? amul15Name
                : itemNum == 16 && itemType == 0 ? amul16Name
                : itemNum == 17 && itemType == 0 ? amul17Name
                : itemNum == 1 && itemType == 1 ? boost1Name
                : itemNum == 2 && itemType == 1 ? boost2Name
                : itemNum == 3 && itemType == 1 ? boost3Name
                : itemNum == 4 && itemType == 1 ? boost4Name
                : itemNum == 5 && itemType == 1 ? boost5Name
                : itemNum == 6 && itemType == 1 ? boost6Name
                : itemNum == 7 && itemType == 1 ? boost7Name
                : itemNum == 8 && itemType == 1 ? boost8Name
                : itemNum == 9 && itemType == 1 ? boost9Name
                : itemNum == 1 && itemType == 2 ? jettonName : "";
    }

    /**
     * Uses the same type and number scheme as getItemName, so the name and description for one
     * (itemNum, itemType) pair always come from matching fields. For example, (17, 0) returns
     * amul17Desc and (1, 2) returns jettonDesc.
     */
    public String getItemDesc(int itemNum, int itemType) {
        return itemNum == 1 && itemType == 0 ? amul1Desc
                : itemNum == 2 && itemType == 0 ? amul2Desc
                : itemNum == 3 && itemType == 0 ? amul3Desc
                : itemNum == 4 && itemType == 0 ? amul4Desc
                : itemNum == 5 && itemType == 0 ? amul5Desc
                : itemNum == 6 && itemType == 0 ? amul6Desc
                : itemNum == 7 && itemType == 0 ? amul7Desc
                : itemNum == 8 && itemType == 0 ? amul8Desc
                : itemNum == 9 && itemType == 0 ? amul9Desc
                : itemNum == 10 && itemType == 0 ? amul10Desc
                : itemNum == 11 && itemType == 0 ? amul11Desc
                : itemNum == 12 && itemType == 0 ? amul12Desc
                : itemNum == 13 && itemType == 0 ? amul13Desc
                : itemNum == 14 && itemType == 0 ? amul14Desc
                : itemNum == 15 && itemType == 0 ? amul15Desc
                : itemNum == 16 && itemType == 0 ? amul16Desc
                : itemNum == 17 && itemType == 0 ? amul17Desc
                : itemNum == 1 && itemType == 1 ? boost1Desc
                : itemNum == 2 && itemType == 1 ? boost2Desc
                : itemNum == 3 && itemType == 1 ? boost3Desc
                : itemNum == 4 && itemType == 1 ? boost4Desc
                : itemNum == 5 && itemType == 1 ? boost5Desc
                : itemNum == 6 && itemType == 1 ? boost6Desc
                : itemNum == 7 && itemType == 1 ? boost7Desc
                : itemNum == 8 && itemType == 1 ? boost8Desc
                : itemNum == 9 && itemType == 1 ? boost9Desc
                : itemNum == 1 && itemType == 2 ? jettonDesc : "";
    }

    public String getUnlockText() {
        return unlockText;
    }

    public String getBuyText() {
        return buyText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getCurText() {
        return curText;
    }

    public String getItemPurchasedText() {
        return itemPurchasedText;
    }

    /**
     * Type 0 parses eventDetail as an int, so non-numeric detail throws NumberFormatException.
     * Types 1 to 3 format the parsed detail with "\n" separators. Type 4 and negative types return
     * "". Types 5 and up index achievNames at eventType - 5, which matches each constant's
     * getEventType. For example, type 7 gives ACHIEV3, and type 45 or higher passes the 40
     * constants and throws ArrayIndexOutOfBoundsException. A null format field makes String.format
     * throw NullPointerException.
     */
    public String getEventDesc(int eventType, String eventDetail) {
        return eventType == 0 ? String.format(creditEvent, Integer.parseInt(eventDetail)) : (eventType == 1
                ? String.format(dailybonusEvent, EventsLoggerHelper.parseEventDetail(eventDetail, "\n", "\n"))
                : (eventType == 2
                ? String.format(levelpassEvent, EventsLoggerHelper.parseEventDetail(eventDetail, "\n", "\n"))
                : (eventType == 3
                ? String.format(lotteryEvent, EventsLoggerHelper.parseEventDetail(eventDetail, "\n", "\n"))
                : eventType >= 5
                ? String.format(achievEvent, achievNames.values()[eventType - 5].getName(), EventsLoggerHelper.parseEventDetail(eventDetail, "\n", "\n"))
                : "")));
    }

    public String getGotCredit() {
        return gotCredit;
    }

    public String getGotJetton() {
        return gotJetton;
    }

    public String getGotBoost() {
        return gotBoost;
    }

    /**
     * numAchiev is a zero-based index into achievNames, unlike the eventType - 5 offset in
     * getEventDesc, so index 0 is ACHIEV1. The format receives the name, then the description,
     * then the parsed detail, so achievDesc must use its placeholders in that order.
     */
    public String getAchievDesc(int numAchiev, String eventDetail) {
        return String.format(achievDesc, achievNames.values()[numAchiev].getName(), achievNames.values()[numAchiev].getDesc(),
                EventsLoggerHelper.parseEventDetail(eventDetail, "\n", "\n"));
    }

    /**
     * Branches the same way as getEventDesc but parses the detail with "" and ", " instead of line
     * breaks, which keeps the shared text on one line. The achievement branch passes the detail
     * before the name, the reverse of getEventDesc, so achievEventShare must place its
     * placeholders in that order.
     */
    public String getShareEventDesc(int eventType, String eventDetail) {
        return eventType == 0 ? String.format(creditEventShare, Integer.parseInt(eventDetail)) : (eventType == 1
                ? String.format(dailybonusEventShare, EventsLoggerHelper.parseEventDetail(eventDetail, "", ", "))
                : (eventType == 2
                ? String.format(levelpassEventShare, EventsLoggerHelper.parseEventDetail(eventDetail, "", ", "))
                : (eventType == 3
                ? String.format(lotteryEventShare, EventsLoggerHelper.parseEventDetail(eventDetail, "", ", "))
                : eventType >= 5
                ? String.format(achievEventShare, EventsLoggerHelper.parseEventDetail(eventDetail, "", ", "), achievNames.values()[eventType - 5].getName())
                : "")));
    }

    /**
     * Forty achievement slots whose names and descriptions start as "" and are filled through the
     * setters. Enum constants exist once per class loader, so a value set here is seen by every
     * LocaleUtils instance and by the static achievNames.values() calls above.
     */
    public enum achievNames {

        ACHIEV1("", ""),
        ACHIEV2("", ""),
        ACHIEV3("", ""),
        ACHIEV4("", ""),
        ACHIEV5("", ""),
        ACHIEV6("", ""),
        ACHIEV7("", ""),
        ACHIEV8("", ""),
        ACHIEV9("", ""),
        ACHIEV10("", ""),
        ACHIEV11("", ""),
        ACHIEV12("", ""),
        ACHIEV13("", ""),
        ACHIEV14("", ""),
        ACHIEV15("", ""),
        ACHIEV16("", ""),
        ACHIEV17("", ""),
        ACHIEV18("", ""),
        ACHIEV19("", ""),
        ACHIEV20("", ""),
        ACHIEV21("", ""),
        ACHIEV22("", ""),
        ACHIEV23("", ""),
        ACHIEV24("", ""),
        ACHIEV25("", ""),
        ACHIEV26("", ""),
        ACHIEV27("", ""),
        ACHIEV28("", ""),
        ACHIEV29("", ""),
        ACHIEV30("", ""),
        ACHIEV31("", ""),
        ACHIEV32("", ""),
        ACHIEV33("", ""),
        ACHIEV34("", ""),
        ACHIEV35("", ""),
        ACHIEV36("", ""),
        ACHIEV37("", ""),
        ACHIEV38("", ""),
        ACHIEV39("", ""),
        ACHIEV40("", "");
        private String name;
        private String desc;
        private final int eventType;

        private achievNames(String name, String desc) {
            this.name = name;
            this.desc = desc;
            // ordinal() is already set when the enum constructor runs, so ACHIEV1 gets event type
            // 5 and ACHIEV40 gets 44. This offset is the one getEventDesc and getShareEventDesc
            // undo with eventType - 5.
            this.eventType = this.ordinal() + 5;
        }

        public String getName() {
            return name;
        }

        /**
         * Changes the shared constant itself, not a per-instance copy, so the last value set wins
         * everywhere.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Fixed at construction and has no setter, unlike name and desc.
         */
        public int getEventType() {
            return eventType;
        }
    }

    /**
     * Takes the same zero-based index as getAchievDesc. An index outside 0 to 39 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getShareAchiev(int numAchiev) {
        return String.format(achievShare, achievNames.values()[numAchiev].getName());
    }

    public String getNoMails() {
        return noMails;
    }

    /**
     * Three bonus kinds, each holding a display text and separate value labels for boosts and
     * amulets. Like achievNames, the values start as "" and are shared state that the setters
     * change in place.
     */
    public enum bonusTypes {

        BONUS1("", "", ""),
        BONUS2("", "", ""),
        BONUS3("", "", "");
        private String text;
        private String boostValName;
        private String amuletValName;

        private bonusTypes(String text, String boostValName, String amuletValName) {
            this.text = text;
            this.boostValName = boostValName;
            this.amuletValName = amuletValName;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getBoostValName() {
            return boostValName;
        }

        public void setBoostValName(String boostValName) {
            this.boostValName = boostValName;
        }

        public String getAmuletValName() {
            return amuletValName;
        }

        public void setAmuletValName(String amuletValName) {
            this.amuletValName = amuletValName;
        }

        /**
         * Returns BONUS2's ordinal, which is 1, so reordering the constants changes the value that
         * callers receive.
         */
        public static int getDamageBonusType() {
            //damage bonus is the second bonus type
            return BONUS2.ordinal();
        }
    }

    /**
     * type is a zero-based index into bonusTypes, so 0 gives BONUS1's text. Any index outside 0 to
     * 2 throws ArrayIndexOutOfBoundsException.
     */
    public String getBonusType(int type) {
        return bonusTypes.values()[type].getText();
    }

    /**
     * Only itemType 0 selects the amulet label; every other value, including 2 or a negative
     * number, selects the boost label. For example, (1, 1) returns BONUS2's boost value name.
     */
    public String getBonusValName(int itemType, int bonusTypeNum) {
        return itemType == 0 ? bonusTypes.values()[bonusTypeNum].getAmuletValName() : bonusTypes.values()[bonusTypeNum].getBoostValName();
    }

    public String getBonusPanelHeader1() {
        return bonusPanelHeader1;
    }

    public String getBonusPanelHeader2() {
        return bonusPanelHeader2;
    }

    public String getBonusPanelNo() {
        return bonusPanelNo;
    }

    public String getBonusPanelBonuses() {
        return bonusPanelBonuses;
    }

    /**
     * Returns null until noAmuletsText is assigned, like the other plain getters in this class.
     */
    public String getNoAmuletsText() {
        return noAmuletsText;
    }

    public String getClearBoostSlotText() {
        return clearBoostSlotText;
    }

    /**
     * Matches only fixed pairs of tip number and sub-level string; a correct number with another
     * sub-level returns "". For example, (5, "lvl00b") returns tip5Text, while (5, "lvl00a")
     * returns "". No case checks tip 8, so it always returns "". A null subLevelNum throws
     * NullPointerException only when tipNum matches a case, because && skips equals otherwise.
     */
    public String getTipText(int tipNum, String subLevelNum) {
        return tipNum == 1 && subLevelNum.equals("lvl00a") ? tip1Text : (tipNum == 2 && subLevelNum.equals("lvl00a") ? tip2Text
                : (tipNum == 3 && subLevelNum.equals("lvl00a") ? tip3Text : (tipNum == 4 && subLevelNum.equals("lvl00a") ? tip4Text
                : (tipNum == 5 && subLevelNum.equals("lvl00b") ? tip5Text : (tipNum == 6 && subLevelNum.equals("lvl00b") ? tip6Text
                : (tipNum == 7 && subLevelNum.equals("lvl00b") ? tip7Text : (tipNum == 9 && subLevelNum.equals("lvl00b") ? tip9Text
                : (tipNum == 10 && subLevelNum.equals("lvl00b") ? tip10Text : (tipNum == 11 && subLevelNum.equals("lvl00b") ? tip11Text
                : (tipNum == 12 && subLevelNum.equals("lvl00c") ? tip12Text : (tipNum == 13 && subLevelNum.equals("lvl00c") ? tip13Text
                : (tipNum == 14 && subLevelNum.equals("lvl00c") ? tip14Text : (tipNum == 15 && subLevelNum.equals("lvl00c") ? tip15Text
                : (tipNum == 16 && subLevelNum.equals("lvl00c") ? tip16Text : (tipNum == 17 && subLevelNum.equals("lvl00c") ? tip17Text
                : (tipNum == 18 && subLevelNum.equals("lvl03a") ? tip18Text : (tipNum == 19 && subLevelNum.equals("lvl013a") ? tip19Text
                : (tipNum == 20 && subLevelNum.equals("lvl013a") ? tip20Text : (tipNum == 21 && subLevelNum.equals("lvl01b") ? tip21Text
                : (tipNum == 22 && subLevelNum.equals("lvl02a") ? tip22Text : (tipNum == 23 && subLevelNum.equals("lvl03c") ? tip23Text
                : (tipNum == 24 && subLevelNum.equals("lvl04a") ? tip24Text : (tipNum == 25 && subLevelNum.equals("lvl06b") ? tip25Text
                : (tipNum == 26 && subLevelNum.equals("lvl06c") ? tip26Text : (tipNum == 27 && subLevelNum.equals("lvl08a") ? tip27Text
                : (tipNum == 28 && subLevelNum.equals("lvl08c") ? tip28Text : (tipNum == 29 && subLevelNum.equals("lvl09b") ? tip29Text
                : (tipNum == 30 && subLevelNum.equals("lvl010c") ? tip30Text : (tipNum == 31 && subLevelNum.equals("lvl011a") ? tip31Text
                : (tipNum == 32 && subLevelNum.equals("lvl011b") ? tip32Text : (tipNum == 33 && subLevelNum.equals("lvl012c") ? tip33Text
                : (tipNum == 34 && subLevelNum.equals("lvl0")) ? tip34Text : (tipNum == 35 && subLevelNum.equals("lvl0")) ? tip35Text
                : (tipNum == 36 && subLevelNum.equals("lvl0")) ? tip36Text : (tipNum == 37 && subLevelNum.equals("lvl00c")) ? tip37Text : "")))))))))))))))))))))))))))))));
    }

    /**
     * The logo and credits getters that follow return their fields unchanged and do no formatting
     * or fallback.
     */
    public String getLogoText1() {
        return logoText1;
    }

    public String getLogoText2() {
        return logoText2;
    }

    public String getLogoText3() {
        return logoText3;
    }

    public String getTeamleadPost() {
        return teamleadPost;
    }

    public String getTeamleadName() {
        return teamleadName;
    }

    public String getTeamleadSurname() {
        return teamleadSurname;
    }

    public String getManagerPost() {
        return managerPost;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerSurname() {
        return managerSurname;
    }

    public String getDeveloperPost() {
        return developerPost;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getDeveloperSurname() {
        return developerSurname;
    }

    public String getGraphicsPost() {
        return graphicsPost;
    }

    public String getGraphicsName() {
        return graphicsName;
    }

    public String getGraphicsSurname() {
        return graphicsSurname;
    }

    public String getSoundPost() {
        return soundPost;
    }

    public String getSoundName() {
        return soundName;
    }

    public String getSoundSurname() {
        return soundSurname;
    }

    /**
     * excl is the only field with a starting value, "!", so this getter returns text even when
     * nothing else has been loaded.
     */
    public String getExcl() {
        return excl;
    }

    public String getTitlesConcepting() {
        return titlesConcepting;
    }

    public String getTitlesGraphics() {
        return titlesGraphics;
    }

    public String getTitlesAnimation() {
        return titlesAnimation;
    }

    public String getTitlesSound() {
        return titlesSound;
    }

    public String getTitlesDevelopment() {
        return titlesDevelopment;
    }

    public String getTitlesTesting() {
        return titlesTesting;
    }

    public String getTitlesMotivation() {
        return titlesMotivation;
    }

    public String getTitlesMusic() {
        return titlesMusic;
    }

    /**
     * The quit-dialog getters return the message in three pieces (plain, Imp and End) that the
     * caller joins, so each piece must be set separately.
     */
    public String getQuitMsg() {
        return quitMsg;
    }

    public String getQuitMsgImp() {
        return quitMsgImp;
    }

    public String getQuitMsgEnd() {
        return quitMsgEnd;
    }

    public String getQuitYes() {
        return quitYes;
    }

    public String getQuitNo() {
        return quitNo;
    }

    public String getMenuBtn() {
        return menuBtn;
    }

    public String getNextBtn() {
        return nextBtn;
    }

    public String getRestartBtn() {
        return restartBtn;
    }

    public String getContBtn() {
        return contBtn;
    }

    /**
     * Each finish-game outcome (test, maze, time, crash, acdnt) also comes as a plain, Imp and End
     * trio, matching the quit-dialog pieces above.
     */
    public String getTestMsg() {
        return testMsg;
    }

    public String getTestMsgImp() {
        return testMsgImp;
    }

    public String getTestMsgEnd() {
        return testMsgEnd;
    }

    public String getMazeMsg() {
        return mazeMsg;
    }

    public String getMazeMsgImp() {
        return mazeMsgImp;
    }

    public String getMazeMsgEnd() {
        return mazeMsgEnd;
    }

    public String getTimeMsg() {
        return timeMsg;
    }

    public String getTimeMsgImp() {
        return timeMsgImp;
    }

    public String getTimeMsgEnd() {
        return timeMsgEnd;
    }

    public String getCrashMsg() {
        return crashMsg;
    }

    public String getCrashMsgImp() {
        return crashMsgImp;
    }

    public String getCrashMsgEnd() {
        return crashMsgEnd;
    }

    public String getAcdntMsg() {
        return acdntMsg;
    }

    public String getAcdntMsgImp() {
        return acdntMsgImp;
    }

    public String getAcdntMsgEnd() {
        return acdntMsgEnd;
    }

    public String getWaitMsg() {
        return waitMsg;
    }

    /**
     * Only BUY_SLOT inserts addTxt, through String.format; every other type ignores addTxt. Any
     * dlgType not listed returns "", and a null dlgType throws NullPointerException at the first
     * equals call. For example, NO_JETTONS returns noJettonsDlgText unchanged.
     */
    public String getConfirmDialogTextByType(ConfirmDialogPopup.dlgType dlgType, String addTxt) {
        return dlgType.equals(ConfirmDialogPopup.dlgType.NO_CREDITS) ? noCreditsDlgText
                : (dlgType.equals(ConfirmDialogPopup.dlgType.NO_JETTONS) ? noJettonsDlgText
                : (dlgType.equals(ConfirmDialogPopup.dlgType.BUY_SLOT) ? String.format(buySlotDlgText, addTxt)
                : (dlgType.equals(ConfirmDialogPopup.dlgType.BUY_AMULET_OPEN_LEVELS) ? buyLevelsOpenAmuletDlgText
                : (dlgType.equals(ConfirmDialogPopup.dlgType.BUY_AMULET_COLORS) ? buyColorsAmuletDlgText
                : dlgType.equals(ConfirmDialogPopup.dlgType.RATE) ? rateDlgText
                : ""))));
    }

    /**
     * The rate dialog's body comes from getConfirmDialogTextByType with RATE, while its two button
     * labels come from this getter and getRateDlgLaterText.
     */
    public String getRateDlgYesText() {
        return rateDlgYesText;
    }

    public String getRateDlgLaterText() {
        return rateDlgLaterText;
    }
}
