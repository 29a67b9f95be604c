/*
 * Holds the shared constants used across the program: relative paths to textures, atlases, sounds,
 * a font and XML files, short name keys, level and tip keys, regular expressions, character lists,
 * colour values and four small enums. Paths containing %s are templates that prepare fills through
 * String.format, for example with a folder name such as the s1366x768 written directly into
 * loadingPackPath. getTextWidth and getTextHeight measure a string against a libGDX BitmapFont,
 * and their results depend on the font's scale at the moment of the call. The only mutable shared
 * state is the set of non-final public static float fields: any caller can reassign one, and every
 * later reader sees the new value.
 */
package com.jaltatec.grandparkauto.utils;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Has only static members and no instance state, so every member is reached through the class name
 * and no call order between members matters.
 */
public class StringUtils {
    /**
     * The three values are kept as text, not as numbers, so code that needs a numeric form must
     * parse them itself; the constant names are the only link between a value and its use.
     */
    public static final String colorBad = "ffbfbfbf";
    public static final String colorGood = "ff3f3f3f";
    public static final String colorExcellent = "ff000000";

    /**
     * These floats, unlike most fields here, are not final: an assignment anywhere changes the
     * value for every reader. Each value in the file lies between 0 and 1.
     */
    public static float whiteBit = 1.0f;
    public static float blackBit = 0.0f;
    public static float lightGrayBit = 0.698f;
    public static float midGrayBit = 0.333f;
    public static float darkGrayBit = 0.07f;

    /**
     * From here the floats come in groups of three with R, G and B in their names; a change to one
     * channel leaves the other two alone, so a group can end up mixed if only part of it is
     * edited.
     */
    public static float redRBit = 1.0f;
    public static float redGBit = 0.188f;
    public static float redBBit = 0f;

    public static float orangeRBit = 1.0f;
    public static float orangeGBit = 0.447f;
    public static float orangeBBit = 0f;

    public static float yellowRBit = 1.0f;
    public static float yellowGBit = 0.812f;
    public static float yellowBBit = 0f;

    public static float greenRBit = 0.565f;
    public static float greenGBit = 1f;
    public static float greenBBit = 0f;

    public static float cyanRBit = 0.078f;
    public static float cyanGBit = 0.53f;
    public static float cyanBBit = 1f;

    public static float grayRBit = 0.635f;
    public static float grayGBit = 0.635f;
    public static float grayBBit = 0.635f;

    /**
     * Anchored by $ at the end of the input: one slash, then word characters, at least one digit
     * and at least one more word character, then a literal ".jpg". Because \w also matches digits,
     * "/car05.jpg" matches ("car", "0", "5"), but "/a1.jpg" does not, since nothing is left for
     * the last \w+ after the digit.
     */
    public static final String regExp1 = "(/{1}\\w+\\d+\\w+\\.jpg)$";
    /**
     * Exactly two digits after "car". Without anchors, a find over "car123" matches "car12", while
     * a whole-string match on "car123" fails.
     */
    public static final String regExp2 = "car\\d{2}";
    /**
     * One or more consecutive digits; an empty string or one with no digits gives no match.
     */
    public static final String regExp3 = "\\d+";

    public static final String graphics = "graphics";
    public static final String sound = "sound";
    public static final String initProgressWaitMsg = "0%";
    public static final String maxPoints = "300points";

    public static final String developer = "developer";
    public static final String teamlead = "teamlead";
    public static final String manager = "manager";

    public static final String wait = "wait";
    public static final String itemPurchased = "itemPurchased";

    /**
     * A one-character string, not a char, so it joins other strings by concatenation.
     */
    public static final String plus = "+";

    public static final String c = "data/c.png";
    public static final String fontPath = "data/font/impact.ttf";

    /**
     * The two trailing chars are appended as characters because the left operand is already a
     * String; evaluation runs left to right, so neither char is added numerically. They are the
     * same two angle-quote characters that CHARS_RU lists literally.
     */
    public static final String CHARS_EN = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*" + '\u00AB' + '\u00BB';
    /**
     * Lists Cyrillic upper and lower case, including the letter with diaeresis, then the same
     * digits and punctuation as CHARS_EN. The only Latin letters are the handful in its last nine
     * characters, so it does not cover the full Latin alphabet.
     */
    public static final String CHARS_RU = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЬЫЪЭЮЯабвгдеёжзийклмнопрстуфхцчшщьыъэюя1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*«»PlayStore";

    /**
     * Each sound constant is a full relative file name with its extension. Most end in .ogg, but
     * several menu sounds below end in .mp3, so check the extension per constant rather than
     * assuming one format.
     */
    public static final String menuSoundPath = "data/sound/levelMusic/music0.ogg";
    public static final String squeakSoundPath = "data/sound/levelSound/squeak.ogg";
    public static final String boxLiftSoundPath = "data/sound/levelSound/boxLift.ogg";
    public static final String boxDropSoundPath = "data/sound/levelSound/boxDrop.ogg";
    public static final String borderSoundPath = "data/sound/levelSound/border.ogg";
    public static final String betonLightSoundPath = "data/sound/levelSound/betonLight.ogg";
    public static final String betonHeavySoundPath = "data/sound/levelSound/betonHeavy.ogg";
    public static final String metallLightSoundPath = "data/sound/levelSound/metallLight.ogg";
    public static final String metallHeavySoundPath = "data/sound/levelSound/metallHeavy.ogg";
    public static final String conusSoundPath = "data/sound/levelSound/conus.ogg";
    public static final String policeSoundPath = "data/sound/policeSound/police.ogg";
    public static final String police2SoundPath = "data/sound/policeSound/police2.ogg";
    public static final String barrierSoundPath = "data/sound/levelSound/barrier.ogg";
    public static final String spaceUpSoundPath = "data/sound/levelSound/spaceUp.ogg";
    public static final String spaceDownSoundPath = "data/sound/levelSound/spaceDown.ogg";
    /**
     * logoBtnName and logo hold the same value. Each is its own constant, so editing one leaves
     * the other unchanged.
     */
    public static final String logoBtnName = "logo";
    public static final String logo = "logo";
    public static final String buyBtnClickSoundPath = "data/sound/menuSound/buyBtnClick.mp3";
    public static final String zoomBtnClickSoundPath = "data/sound/menuSound/zoomBtnClick.mp3";
    public static final String btnClickSoundPath = "data/sound/menuSound/btnClick.ogg";
    public static final String setBtnClickSoundPath = "data/sound/menuSound/setBtnClick.ogg";
    public static final String lotteryFullSoundPath = "data/sound/menuSound/lotteryFull.mp3";
    public static final String lotteryEmptySoundPath = "data/sound/menuSound/lotteryEmpty.mp3";
    public static final String pointsSoundPath = "data/sound/menuSound/points.ogg";
    public static final String pointsEndSoundPath = "data/sound/menuSound/pointsEnd.ogg";
    public static final String playBtnSoundPath = "data/sound/menuSound/play.ogg";
    public static final String woodSoundPath = "data/sound/levelSound/wood.ogg";
    public static final String clockSoundPath = "data/sound/levelSound/clock.ogg";
    public static final String bushSoundPath = "data/sound/levelSound/bush.ogg";
    public static final String boxUp = "boxUp";
    public static final String boxDown = "boxDown";
    public static final String boxNone = "boxNone";
    public static final String boxParkIcon = "boxParkIcon";
    public final static String playerCarName = "playerCar";
    /**
     * Four fixed relative paths with no placeholders. The number in each file name is part of the
     * literal and is not filled in by prepare.
     */
    public final static String parkingPixmapPath = "parkMap/parkMap.png";
    public final static String parkingPixmap1Path = "parkMap/parkMap105.png";
    public final static String parkingPixmap2Path = "parkMap/parkMap115.png";
    public final static String parkingPixmap3Path = "parkMap/parkMap125.png";
    public static final String blackName = "black";
    /**
     * Same value as loadingBorderName; a lookup by either name reaches the same key.
     */
    public static final String borderName = "border";
    /**
     * Same value as titlesMaskName.
     */
    public static final String maskName = "mask";
    public static final String parkIcon = "parkIcon";
    public static final String dashName = "dash";
    public final static String startMarker = "startmarker";
    public final static String stopMarker = "stopmarker";
    public final static String rotMarker = "rotmarker";

    public static final String steeringWheel = "steeringWheel";
    /**
     * Same value as indHand at the end of the class.
     */
    public static final String hand = "hand";
    public static final String selector = "selecter";

    public static final String sqBtnName = "square";
    public static final String trianBtnName = "triangle";

    public static final String pauseBgrName = "blackScr";
    public static final String pauseName = "pauseMainBG";
    public static final String repeatIcon = "repeatIcon";
    public static final String quitPauseHeadName = "quitHeader";

    public static final String lvlStarName = "star";
    public static final String lvlTitleName = "title";
    public static final String lvlEmptyStarName = "starEmpty";
    /**
     * Single letters and digit-letter pairs, kept apart from the longer tip level strings such as
     * "lvl00a" further down.
     */
    public static final String lvlAprefix = "a";
    public static final String lvlBprefix = "b";
    public static final String lvlCprefix = "c";
    public static final String lvl0Aprefix = "0a";
    public static final String lvl1Aprefix = "1a";
    public static final String lvlTitle00Name = "lvl00title";

    public static final String carCenterName = "carCenter";
    public static final String carLeftName = "carLeft";
    public static final String carRightName = "carRight";
    /**
     * Starts with a capital letter, unlike most keys here; string comparison is case-sensitive, so
     * the case must match wherever the key is compared.
     */
    public static final String openLvlName = "Select";
    public static final String lockLvlName = "Lock";
    public static final String lockCenterLvlName = "locklvlCenter";
    public static final String lockLeftLvlName = "locklvlLeft";
    public static final String lockRightLvlName = "locklvlRight";
    public static final String bonusLayoutCenter = "bonusLayoutCenter";
    public static final String bonusLayoutLeft = "bonusLayoutLeft";
    public static final String bonusLayoutRight = "bonusLayoutRight";
    /**
     * Same value as jettonIcon.
     */
    public static final String jetton = "jetton";
    public static final String bRed = "bRed";
    public static final String b = "b";

    /**
     * Has no %s, so it is used as written; passed through prepare it comes back unchanged, because
     * String.format ignores surplus arguments.
     */
    public static final String levelControlsPackPath = "textures/levelControls/levelControls.atlas";
    /**
     * Each %s path in this block takes one folder name from prepare. For example,
     * prepare(profileElemPackPath, "s1366x768") yields
     * "data/menu/profile/s1366x768/profileElem.atlas".
     */
    public static final String profileElemPackPath = "data/menu/profile/%s/profileElem.atlas";
    public static final String titlesElemPackPath = "data/menu/titles/%s/titles.atlas";
    public static final String loadingCarsPackPath = "data/menu/loading/%s/cars/loadingCars.atlas";
    public static final String shopElemPackPath = "data/menu/shop/%s/shopElem.atlas";
    public static final String levelsMapElemPackPath = "data/menu/levelsMap/%s/elem/levelsMapElem.atlas";
    public static final String dlgElemPackPath = "data/menu/dlg/%s/dlgElems.atlas";
    public static final String creditsAtlasPath = "data/menu/info/%s/credits/info.atlas";
    public static final String popupSlotElemAtlasPath = "data/menu/pauseSlot/%s/pauseSlotElem.atlas";
    public static final String popupActiveSlotAtlasPath = "data/menu/pauseSlot/%s/activeSlot.atlas";
    public static final String popupLotteryElemAtlasPath = "data/menu/successLottery/%s/lottery.atlas";
    public static final String popupElemPackPath = "data/menu/popups/%s/popupElem.atlas";
    public static final String mainMenuBtnsPackPath = "data/menu/mainMenu/%s/btns/mainMenuBtns.atlas";
    public static final String mainMenuPackTexPath = "data/menu/mainMenu/%s/mainMenu.atlas";
    /**
     * The folder is written into the literal instead of being a %s placeholder, so this atlas
     * always comes from the same folder, whatever folder the other templates receive.
     */
    public static final String loadingPackPath = "data/menu/loading/s1366x768/loading.atlas";
    public static final String tipsPackPath = "data/menu/tips/%s/tips.atlas";
    public static final String carSelectObjTexPath = "data/menu/carSelect/%s/obj/obj.atlas";

    public static final String loadingBGName = "bgTile";
    public static final String loadingBorderName = "border";
    public static final String loadingCarName = "car";
    public static final String loadingCarShadowName = "carShadow";
    public static final String loadingParkingName = "parking";
    public static final String loadingWheelName = "loadingWheel";

    public static final String arrowName = "arrow";
    public static final String carMark = "carMark";
    public static final String rightArrow = "rightArrow";
    public static final String leftArrow = "leftArrow";
    public static final String empLeftArrow = "emptyLeftArrow";
    public static final String empRightArrow = "emptyRightArrow";
    public static final String colon = "colon";
    public static final String tRed = "tRed";
    public static final String colonRed = "colonRed";
    public static final String t = "t";
    public static final String pedal = "pedal";
    public static final String splitter = "splitter";
    public static final String msgMenuDelete = "msgMenuDelete";
    public static final String taxi = "taxi";
    public static final String red = "red";
    public static final String blue = "blue";

    public static final String catAchievs = "icAchievements";
    public static final String catAmulets = "icAmulets";
    public static final String catBoosts = "icBoosts";
    public static final String catMail = "icMail";
    public static final String catMoney = "icMoney";
    public static final String catProfile = "icProfile";
    public static final String statPanelCenter = "infoPanelCenter";
    public static final String statPanelLeft = "infoPanelLeft";
    public static final String statPanelRight = "infoPanelRight";
    public static final String buyBtnCenter = "buyBtnCenter";
    public static final String buyBtnLeft = "buyBtnLeft";
    public static final String buyBtnRight = "buyBtnRight";
    public static final String buyBtnBorderCenter = "buyBtnBorderCenter";
    public static final String buyBtnBorderLeft = "buyBtnBorderLeft";
    public static final String buyBtnBorderRight = "buyBtnBorderRight";

    public static final String unlockBtnRight = "unlockBtnRight";

    public static final String jettonsHeader = "layoutJettonsHeader";
    public static final String jettonsBody = "layoutJettonsBody";
    public static final String catIconInactive = "catIcInactive";
    public static final String catIconActive = "catIcActive";
    public static final String pageIconInactive = "pageIcInactive";
    public static final String pageIconActive = "pageIcActive";
    public static final String go = "go";

    public static final String profileIcon = "profile";
    public static final String jettonIcon = "jetton";
    public static final String statJeton = "icJeton";
    public static final String statStar = "icStar";
    public static final String totalStarIcon = "totalStar";
    public static final String shopIcon = "shop";
    public static final String parkAccName = "icParkAcc";
    public static final String shareBtnName = "icShare";
    public static final String storeBtnName = "icStore";
    public static final String rateBtnName = "icRate";
    public static final String infoBtnName = "icInfo";
    public static final String setBtnName = "icSettings";
    public static final String zoomInIcon = "zoomInIcon";
    public static final String zoomOutIcon = "zoomOutIcon";
    public static final String wheelClickName = "icButtonWheel";
    public static final String buttonWheel = "buttonWheel";
    public static final String wheelSteerName = "icSteeringWheel";
    public static final String steeringRedMarker = "redMarker";
    public static final String steeringBlueMarker = "blueMarker";
    public static final String pedalSwitchLeftName = "icPedalSwitchLeft";
    public static final String pedalSwitchRightName = "icPedalSwitchRight";

    /**
     * Ends with a slash and has a separate suffix constant, so neither value alone names a file;
     * anything joined between them goes straight after the slash and straight before "Cars.xml".
     */
    public static final String levelDefDesc = "data/xml/levels/";
    public static final String levelDefDescExt = "Cars.xml";
    /**
     * Ends in the bare prefix "car", with the extension kept in carFileExt; whatever is joined
     * between them directly follows "car" with no separator.
     */
    public static final String carFile = "data/xml/cars/car";
    public static final String carFileExt = ".xml";
    public static final String slotsXml = "data/xml/general/slots.xml";
    public static final String carSouns1PackPath = "carSounds1";

    public static final String msgMenu = "msgMenu";
    public static final String msgAchievLock = "achievLock";
    public static final String msgShadowTop = "msgShadowTop";
    public static final String msgShadowBottom = "msgShadowBottom";
    public static final String msgIcGift = "msgIcGift";
    public static final String msgIcAchievement = "msgIcAchievement";
    public static final String msgIcCredit = "msgIcCredit";
    public static final String msgIcInfo = "msgIcInfo";
    public static final String msgMenuFb = "msgMenuFb";
    public static final String msgMenuTw = "msgMenuTw";
    public static final String msgSplitter = "msgSplitter";
    public static final String msgMenuActive = "msgMenuActive";

    /**
     * Same value as titlesRombName.
     */
    public static final String indRomb = "romb";

    public static final String wrench = "wrench";
    public static final String dlgArrowDownNotActive = "arrowDownNotActive";
    public static final String dlgArrowUpNotActive = "arrowUpNotActive";
    public static final String dlgArrowDownActive = "arrowDownActive";
    public static final String dlgArrowUpActive = "arrowUpActive";
    public static final String dlgSeparator = "separator";

    public static final String popupLotBoost = "lotBoost";
    public static final String popupLotCredit = "lotCredit";
    public static final String popupLotJetton = "lotJetton";
    public static final String popupLotAmulet = "lotAmulet";

    /**
     * Templates with one %s each, filled the same way as the atlas templates through the
     * two-argument prepare.
     */
    public static final String emptyBoostSlotTexPath = "data/menu/profile/%s/items/emptyBoostSlot.png";
    public static final String emptyAmuletSlotTexPath = "data/menu/profile/%s/items/emptyAmuletSlot.png";
    public static final String shopLockElemTexPath = "data/menu/shop/%s/items/lockItem.png";
    public static final String profileBoostItemName = "profileBoostItemName";
    public static final String profileAmuletItemName = "profileAmuletItemName";

    public static final String boostInd = "boostIndicator";
    public static final String boostInd2 = "boostIndicator2";
    public static final String boostInd3 = "boostIndicator3";
    public static final String catMailInd = "mailIndicator";
    public static final String catMailInd2 = "mailIndicator2";
    public static final String catMailInd3 = "mailIndicator3";

    /**
     * slotInactive and popupInactiveSlot both hold "inactiveSlot".
     */
    public static final String slotActive = "activeSlot";
    public static final String slotInactive = "inactiveSlot";
    public static final String slotDisabled = "disabledSlot";
    public static final String popupSlotFace = "face";
    public static final String popupSlotCover = "cover";
    public static final String popupSlotCover1 = "cover1";
    public static final String popupSlotCover2 = "cover2";
    public static final String popupSlotCover3 = "cover3";
    public static final String popupSlotCover4 = "cover4";
    public static final String popupInactiveSlot = "inactiveSlot";

    public static final String lvlBGTexPath = "data/menu/popups/lvlBG.png";
    public static final String popupBGTexPath = "data/menu/popups/popupBG.png";
    public static final String dailyBonusMainTexPath = "data/menu/dailyBonus/%s/main.png";
    public static final String dailyBonusStarsTexPath = "data/menu/dailyBonus/%s/stars.png";
    public static final String dailyBonusWheelTexPath = "data/menu/dailyBonus/%s/wheel.png";
    public static final String titlesBGTexPath = "data/menu/titles/%s/bg.jpg";
    public static final String titlesMaskName = "mask";
    public static final String titlesRombName = "romb";
    public static final String mainMenuBGTexPath = "data/menu/mainMenu/%s/bg.jpg";
    public static final String mainMenuCityTexPath = "data/menu/mainMenu/%s/city.png";
    public static final String mainMenuMaskTexPath = "data/menu/mainMenu/%s/mask.png";
    public static final String blackBGTexPath = "data/menu/mainMenu/%s/black.png";
    public static final String billboardTexPath = "data/menu/info/%s/billboard.png";
    public static final String bgStarsTexPath = "data/menu/info/%s/bgStars.jpg";
    public static final String dlgBGTexPath = "data/menu/dlg/%s/bg.png";
    /**
     * Has two %s placeholders, so it needs the three-argument prepare. For example,
     * prepare(levelsMapTexPath, "s1366x768", 3) gives "data/menu/levelsMap/s1366x768/level03.jpg".
     * With the two-argument form, String.format throws MissingFormatArgumentException.
     */
    public static final String levelsMapTexPath = "data/menu/levelsMap/%s/level0%s.jpg";
    public static final String loadingParkingTexPath = "data/menu/loading/%s/parking.png";

    public static final String yellowRomb = "yellowRomb";
    public static final String orangeRomb = "orangeRomb";
    public static final String redRomb = "redRomb";
    public static final String greenRomb = "greenRomb";
    public static final String healthSegGray = "healthSegGray";
    public static final String healthSegOrange = "healthSegOrange";
    public static final String healthSegRed = "healthSegRed";
    public static final String healthSegYellow = "healthSegYellow";
    public static final String rotateUp = "rotateUp";
    public static final String rotateRight = "rotateRight";
    public static final String rotateLeft = "rotateLeft";
    /**
     * Five knob names that differ only by their trailing digit, 1 through 5.
     */
    public static final String scale = "moneyScale";
    public static final String knob1 = "moneyActivePoint1";
    public static final String knob2 = "moneyActivePoint2";
    public static final String knob3 = "moneyActivePoint3";
    public static final String knob4 = "moneyActivePoint4";
    public static final String knob5 = "moneyActivePoint5";

    /**
     * values() returns the constants in declaration order, so inserting or moving one changes the
     * ordinal of every constant after it.
     */
    public enum tipTypes {
        LEFT_BOTTOM,
        RIGHT_BOTTOM,
        LEFT_TOP,
        RIGHT_TOP,
        CENTER,
    }

    /**
     * Three constants; NONE is an explicit member, so "no action" is a value of the type rather
     * than a null reference.
     */
    public enum tipActions {
        LEVEL_SUCCESS,
        LEVEL_PAUSE,
        NONE,
    }

    /**
     * Three constants in declaration order; the same ordinal rule as tipTypes applies.
     */
    public enum tipModes {
        LEVEL_START,
        EVENT,
        CHAIN
    }

    /**
     * The largest enum here; adding a constant at the end keeps the existing ordinals, while
     * inserting one in the middle shifts all that follow.
     */
    public enum tipEvents {
        BUTTON_WHEEL,
        PEDALS,
        PARKING_PLACE,
        PARK_ICON,
        STEERING_WHEEL,
        DAMAGE,
        TIMER,
        BACKWARDS_PARKING,
        TIME_POINTS,
        DAMAGE_POINTS,
        ACCURACY_POINTS,
        WHEEL_CHANGE,
        PEDALS_CHANGE,
        SOUND_CHANGE,
        VIBRO_CHANGE,
        KLAXON,
        ZOOM,
        BOX,
        SLOT,
        LOTTERY,
        REPEAT,
        JETTON,
    }

    /**
     * Fixed relative XML paths with no placeholders, all in the same general folder as slotsXml
     * above.
     */
    public static final String achievsXml = "data/xml/general/achievs.xml";
    public static final String creditsXml = "data/xml/general/credits.xml";
    public static final String itemsXml = "data/xml/general/items.xml";
    public static final String lotteryXml = "data/xml/general/lottery.xml";
    public static final String profileXml = "data/xml/general/profile.xml";
    public static final String settingsXml = "data/xml/general/settings.xml";
    public static final String bonusXml = "data/xml/general/bonus.xml";
    public static final String levelsXml = "data/xml/general/levels.xml";
    public static final String starsXml = "data/xml/general/stars.xml";
    public static final String soundXMLDef = "data/xml/general/sound.xml";
    public static final String tipsXml = "data/xml/general/tips.xml";

    /**
     * Substitutes by into the first %s of what. With no specifier, by is dropped; with two,
     * MissingFormatArgumentException is thrown. A null by prints as "null", and a null what makes
     * String.format throw.
     */
    public static String prepare(String what, String by){
        return String.format(what, by);
    }
    /**
     * Passes by and the int what2 to String.format in that order. A %s placeholder turns the int
     * into its decimal digits, so 3 becomes "3" and 12 becomes "12", with no padding.
     */
    public static String prepare(String what, String by, int what2){
        return String.format(what, by, what2);
    }

    /**
     * Measures the text as one line: the sum of the glyphs' advances and kernings, as libGDX 0.9's
     * getBounds gave it. The result follows the font's current scale, so set the scale before measuring.
     */
    public static float getTextWidth(BitmapFont font, String text){
        // Reads glyph metrics straight from the font data, so the result follows that data's
        // current scaleX.
        BitmapFont.BitmapFontData data = font.getData();
        // Remembers the previous glyph that was found, because kerning depends on the pair of
        // neighbouring glyphs.
        BitmapFont.Glyph last = null;
        // Sums whole units before scaling, so scaleX is applied once at the end rather than per
        // glyph.
        int width = 0;
        // A null text throws NullPointerException here; an empty text skips the loop and returns
        // 0.
        for (int i = 0; i < text.length(); i++) {
            BitmapFont.Glyph glyph = data.getGlyph(text.charAt(i));
            // A character with no glyph adds nothing and leaves last unchanged, so the next found
            // glyph is kerned against the glyph before the missing one.
            if (glyph == null) continue;
            // Kerning is added only between two found glyphs, so a one-character string gets its
            // advance alone.
            if (last != null) width += last.getKerning(text.charAt(i));
            // Counts the advance only, not the glyph's drawn width or offset. For example,
            // advances 10 and 12 with kerning -1 sum to 21.
            width += glyph.xadvance;
            last = glyph;
        }
        // Scales the total. Continuing the example, 21 at scaleX 2 gives 42.
        return width * data.scaleX;
    }
    /**
     * Same single-line measurement as getTextWidth, with the same dependence on scale. The height
     * is the font's cap height, whatever the text.
     */
    public static float getTextHeight(BitmapFont font, String text){
        // The text argument is never read, so an empty, long or null string gives the same value;
        // only the font and its current state affect the result.
        return font.getCapHeight();
    }

    public static final String bonusPanel = "bonus";

    public static final String marketUrl = "http://goo.gl/dHTdLO";

    /**
     * Three header names that differ only by their leading word: failed, pause and success.
     */
    public static final String failPauseHeadName = "failedHeader";
    public static final String pausePauseHeadName = "pauseHeader";
    public static final String successPauseHeadName = "successHeader";

    /**
     * Each tipNNum holds its own number and pairs with the tipNLevel constant of the same number
     * below.
     */
    public static final int tip1Num = 1;
    public static final int tip2Num = 2;
    public static final int tip3Num = 3;
    public static final int tip4Num = 4;
    public static final int tip5Num = 5;
    public static final int tip6Num = 6;
    public static final int tip7Num = 7;
    public static final int tip9Num = 9;
    public static final int tip10Num = 10;
    public static final int tip11Num = 11;
    public static final int tip12Num = 12;
    public static final int tip13Num = 13;
    public static final int tip14Num = 14;
    public static final int tip15Num = 15;
    public static final int tip16Num = 16;
    public static final int tip17Num = 17;
    public static final int tip18Num = 18;
    public static final int tip19Num = 19;
    public static final int tip20Num = 20;
    public static final int tip21Num = 21;
    public static final int tip22Num = 22;
    public static final int tip23Num = 23;
    public static final int tip24Num = 24;
    public static final int tip25Num = 25;
    public static final int tip26Num = 26;
    public static final int tip27Num = 27;
    public static final int tip28Num = 28;
    public static final int tip29Num = 29;
    public static final int tip30Num = 30;
    public static final int tip31Num = 31;
    public static final int tip32Num = 32;
    public static final int tip33Num = 33;
    public static final int tip34Num = 34;
    public static final int tip35Num = 35;
    public static final int tip36Num = 36;
    public static final int tip37Num = 37;

    /**
     * Several tips share one level string, for example tip1 to tip4 all hold "lvl00a", so a level
     * string alone does not identify one tip.
     */
    public static final String tip1Level = "lvl00a";
    public static final String tip2Level = "lvl00a";
    public static final String tip3Level = "lvl00a";
    public static final String tip4Level = "lvl00a";
    public static final String tip5Level = "lvl00b";
    public static final String tip6Level = "lvl00b";
    public static final String tip7Level = "lvl00b";
    public static final String tip9Level = "lvl00b";
    public static final String tip10Level = "lvl00b";
    public static final String tip11Level = "lvl00b";
    public static final String tip12Level = "lvl00c";
    public static final String tip13Level = "lvl00c";
    public static final String tip14Level = "lvl00c";
    public static final String tip15Level = "lvl00c";
    public static final String tip16Level = "lvl00c";
    public static final String tip17Level = "lvl00c";
    public static final String tip18Level = "lvl03a";
    public static final String tip19Level = "lvl013a";
    public static final String tip20Level = "lvl013a";
    public static final String tip21Level = "lvl01b";
    public static final String tip22Level = "lvl02a";
    public static final String tip23Level = "lvl03c";
    public static final String tip24Level = "lvl04a";
    public static final String tip25Level = "lvl06b";
    public static final String tip26Level = "lvl06c";
    public static final String tip27Level = "lvl08a";
    public static final String tip28Level = "lvl08c";
    public static final String tip29Level = "lvl09b";
    public static final String tip30Level = "lvl010c";
    public static final String tip31Level = "lvl011a";
    public static final String tip32Level = "lvl011b";
    public static final String tip33Level = "lvl012c";
    /**
     * tip34, tip35 and tip36 hold the shorter "lvl0", unlike the other tip level strings, which
     * add more characters after it.
     */
    public static final String tip34Level = "lvl0";
    public static final String tip35Level = "lvl0";
    public static final String tip36Level = "lvl0";
    public static final String tip37Level = "lvl00c";

    /**
     * Short keys; police and police2 are separate from policeSoundPath and police2SoundPath, which
     * hold full file paths.
     */
    public static final String police = "police";
    public static final String police2 = "police2";
    public static final String beepUp = "beepUp";
    public static final String beepDown = "beepDown";
    public static final String clockName = "icClock";
    public static final String damageName = "icDamage";
    /**
     * Ten tip names: left and right, each with BB, BT, Center, TB and TT variants.
     */
    public static final String tipLeftBottomBottomName = "leftBB";
    public static final String tipLeftBottomTopName = "leftBT";
    public static final String tipLeftCenterName = "leftCenter";
    public static final String tipLeftTopBottomName = "leftTB";
    public static final String tipLeftTopTopName = "leftTT";
    public static final String tipRightBottomBottomName = "rightBB";
    public static final String tipRightBottomTopName = "rightBT";
    public static final String tipRightCenterName = "rightCenter";
    public static final String tipRightTopBottomName = "rightTB";
    public static final String tipRightTopTopName = "rightTT";
    public static final String creditImgName = "creditImage";
    public static final String creditLogoImgName = "creditLogoImage";
    public static final String creditLogoLblName = "creditLogoLabel";
    public static final String facebookBtnName = "icFacebook";
    public static final String twitterBtnName = "icTwitter";
    public static final String bonusPntName = "icBonus";
    public static final String vibroOnBtnName = "icVibroOn";
    public static final String vibroOffBtnName = "icVibroOff";
    public static final String soundOnBtnName = "icSoundOn";
    public static final String soundOffBtnName = "icSoundOff";
    /**
     * indHand repeats the value of hand, so the two keys cannot be told apart by value.
     */
    public static final String indLineLeft = "lineLeft";
    public static final String indLineRight = "lineRight";
    public static final String indHand = "hand";
}
