/*
 * Supplies the English text for the game's interface. It does this by assigning, in one
 * constructor, the string fields inherited from LocaleUtils: stat labels, shop item names and
 * descriptions, achievement titles, award and share templates, tutorial tips, credits, and dialog
 * and result wording. Plain fields are set directly, while achievement and bonus-type text is
 * pushed into the entries of achievNames and bonusTypes through setters. Several values are
 * templates with %s slots. Several messages are split into a lead-in, a key word and an ending
 * that are joined in that order.
 */
package com.jaltatec.grandparkauto.utils.locale;

/**
 * English subclass that declares no fields of its own and only fills in the ones it inherits from
 * LocaleUtils.
 */
public class LocaleUtilsEn extends LocaleUtils
{
/**
 * Every assignment happens here, after the LocaleUtils constructor has already run, so anything
 * the base constructor reads from these fields still sees the values the base class gave them.
 */
public LocaleUtilsEn()
{
	// Labels for the car's stats; the field named controllability holds the English word
	// "steerability".
	controllability = "steerability";
	durability = "durability";
	speed = "speed";
	bonus = "bonus";
	points = "points";


	//descriptions amuletov started
	amul1Name = "Time Dilation Lev.1";
	// Descriptions use \n to break the text onto a second line; amul1 to amul3 form one effect at
	// three levels, adding 1s, 2s and 3s respectively.
	amul1Desc = "Adds 1s to the total\ntime for level passing";

	amul2Name = "Time Dilation Lev.2";
	amul2Desc = "Adds 2s to the total\ntime for level passing";

	amul3Name = "Time Dilation Lev.3";
	amul3Desc = "Adds 3s to the total\ntime for level passing";

	// Damage reduction does not grow evenly across its levels: 10%, 25%, then 50%.
	amul4Name = "Damage Reduction Lev.1";
	amul4Desc = "Reduces the overall\ncar's damage level by 10%";

	amul5Name = "Damage Reduction Lev.2";
	amul5Desc = "Reduces the overall\ncar's damage level by 25%";

	amul6Name = "Damage Reduction Lev.3";
	amul6Desc = "Reduces the overall\ncar's damage level by 50%";

	// Parking zone levels step 5%, 15% and 25%, while the traffic levels below step evenly by 10%.
	amul7Name = "Simplified Parking Lev.1";
	amul7Desc = "Increases parking zone by 5 %";

	amul8Name = "Simplified Parking Lev.2";
	amul8Desc = "Increases parking zone by 15 %";

	amul9Name = "Simplified Parking Lev.3";
	amul9Desc = "Increases parking zone by 25 %";

	amul10Name = "Free Traffic Lev.1";
	amul10Desc = "Decreases cars density\non the roads by 10%";

	amul11Name = "Free Traffic Lev.2";
	amul11Desc = "Decreases cars density\non the roads by 20%";

	amul12Name = "Free Traffic Lev.3";
	amul12Desc = "Decreases cars density\non the roads by 30%";

	// Only two levels exist for this effect, and the stronger Lev.2 lowers the star threshold for
	// keeping the token from 4 to 3.
	amul13Name = "Save Token Lev.1";
	amul13Desc = "You do not loose token\nif you get 4 stars for level";

	amul14Name = "Save Token Lev.2";
	amul14Desc = "You do not loose token\nif you get 3 stars for level";

	// amul15 to amul17 are single items with no Lev. suffix.
	amul15Name = "More Tokens";
	amul15Desc = "Increases every day tokens limit";

	amul16Name = "More Colors";
	amul16Desc = "Enlarges cars' palette";

	amul17Name = "Open a Level";
	amul17Desc = "Reduces demands\nto open new levels";

	// Boosts cover three categories with +1, +3 and +5 variants; the category name inside each
	// description is quoted with escaped \" characters.
	boost1Name = "Time +1";
	boost1Desc = "Adds 1 point in category\n\"Timing\" while counting scores";

	boost2Name = "Time +3";
	boost2Desc = "Adds 3 points in category\n\"Timing\" while counting scores";

	boost3Name = "Time +5";
	boost3Desc = "Adds 5 points in category\n\"Timing\" while counting scores";

	boost4Name = "Durability +1";
	boost4Desc = "Adds 1 point in category\n\"Durability\" while counting scores";

	boost5Name = "Durability +3";
	boost5Desc = "Adds 3 points in category\n\"Durability\" while counting scores";

	boost6Name = "Durability +5";
	boost6Desc = "Adds 5 points in category\n\"Durability\" while counting scores";

	boost7Name = "Accuracy +1";
	boost7Desc = "Adds 1 point in category\n\"Accuracy\" while counting scores";

	boost8Name = "Accuracy +3";
	boost8Desc = "Adds 3 points in category\n\"Accuracy\" while counting scores";

	boost9Name = "Accuracy +5";
	boost9Desc = "Adds 5 points in category\n\"Accuracy\" while counting scores";

	// Describes the cost of play: one token for each start or replay of a level.
	jettonName = "Token";
	jettonDesc = "Each time when you start or\nreplay the level you spend one token";
	//descriptions amuletov ended


	itemPurchasedText = "PURCHASED";

	// Button captions are upper case, like the menu and dialog buttons further down.
	unlockText = "UNLOCK";
	buyText = "BUY";
	cancelText = "CANCEL";

	curText = "cr";

	//achievements
	achievNames.ACHIEV1.setName("First Hunting (Timing)");
	// Achievement text is set through setName and setDesc on the entries held by achievNames, so
	// these calls change those entries rather than fields of this object.
	achievNames.ACHIEV1.setDesc("Get first 100 points in the category \"Timing\"");

	achievNames.ACHIEV2.setName("First Hunting (Durability)");
	achievNames.ACHIEV2.setDesc("Get first 100 points in the category \"Durability\"");

	achievNames.ACHIEV3.setName("First Hunting (Accuracy)");
	achievNames.ACHIEV3.setDesc("Get first 100 points in the category \"Parking Accuracy\"");

	achievNames.ACHIEV4.setName("You Can Park");
	achievNames.ACHIEV4.setDesc("Pass the level perfectly");

	achievNames.ACHIEV5.setName("Parking Master");
	achievNames.ACHIEV5.setDesc("Pass 3 levels perfectly");

	achievNames.ACHIEV6.setName("Parking Expert");
	achievNames.ACHIEV6.setDesc("Pass 5 levels perfectly");

	achievNames.ACHIEV7.setName("Born to Park");
	achievNames.ACHIEV7.setDesc("Pass 10 levels perfectly");

	achievNames.ACHIEV8.setName("Born to Park Right");
	achievNames.ACHIEV8.setDesc("Pass 20 levels perfectly");

	achievNames.ACHIEV9.setName("Chosen One");
	achievNames.ACHIEV9.setDesc("Pass 36 levels perfectly");

	achievNames.ACHIEV10.setName("Not Using Hands");
	achievNames.ACHIEV10.setDesc("Get 1 star for a level");

	achievNames.ACHIEV11.setName("Starfall");
	achievNames.ACHIEV11.setDesc("Get 5 stars for a level");

	achievNames.ACHIEV12.setName("Through Thick and Thin");
	achievNames.ACHIEV12.setDesc("Complete a level with more than 90% of damage");

	achievNames.ACHIEV13.setName("Hold the Door");
	achievNames.ACHIEV13.setDesc("Pass a level with 1 or 0 seconds left");

	achievNames.ACHIEV14.setName("Wunderkind");
	achievNames.ACHIEV14.setDesc("Pass a level without restarts getting 4 and more stars");

	// These three achievements share one wording and differ only in the threshold of 10, 25 or 50,
	// each phrased as "more than".
	achievNames.ACHIEV15.setName("One More and That's All");
	achievNames.ACHIEV15.setDesc("Make more than 10 restarts for the level during 1 session");

	achievNames.ACHIEV16.setName("Groundhog Day");
	achievNames.ACHIEV16.setDesc("Make more than 25 restarts for the level during 1 session");

	achievNames.ACHIEV17.setName("Mama Says I Am Special");
	achievNames.ACHIEV17.setDesc("Make more than 50 restarts for the level during 1 session");

	achievNames.ACHIEV18.setName("Honey, You Will Swear at Me");
	achievNames.ACHIEV18.setDesc("Crash the car");

	achievNames.ACHIEV19.setName("Kamikaze");
	achievNames.ACHIEV19.setDesc("Crash the car with one bump");

	achievNames.ACHIEV20.setName("Not Yours Day");
	achievNames.ACHIEV20.setDesc("Inflict heavy damage to a police car (60% and more)");

	// Achievements 21 to 27 cover seven chapters in order, and 29 to 35 repeat the same seven
	// chapters for five-star completion.
	achievNames.ACHIEV21.setName("First Chapter Has Been Passed");
	achievNames.ACHIEV21.setDesc("Pass the 1st chapter");

	achievNames.ACHIEV22.setName("Second Chapter Has Been Passed");
	achievNames.ACHIEV22.setDesc("Pass the 2nd chapter");

	achievNames.ACHIEV23.setName("Third Chapter Has Been Passed");
	achievNames.ACHIEV23.setDesc("Pass the 3rd chapter");

	achievNames.ACHIEV24.setName("Fourth Chapter Has Been Passed");
	achievNames.ACHIEV24.setDesc("Pass the 4th chapter");

	achievNames.ACHIEV25.setName("Fifth Chapter Has Been Passed");
	achievNames.ACHIEV25.setDesc("Pass the 5th chapter");

	achievNames.ACHIEV26.setName("Sixth Chapter Has Been Passed");
	achievNames.ACHIEV26.setDesc("Pass the 6th chapter");

	achievNames.ACHIEV27.setName("Seventh Chapter Has Been Passed");
	achievNames.ACHIEV27.setDesc("Pass the 7th chapter");

	achievNames.ACHIEV28.setName("Is It All?");
	achievNames.ACHIEV28.setDesc("Pass the Game");

	achievNames.ACHIEV29.setName("First Chapter - 5 stars");
	achievNames.ACHIEV29.setDesc("Get 5 stars in every level of the 1st chapter");

	achievNames.ACHIEV30.setName("Second Chapter - passed on 5 stars");
	achievNames.ACHIEV30.setDesc("Get 5 stars in every level of the 2nd chapter");

	achievNames.ACHIEV31.setName("Third Chapter - passed on 5 stars");
	achievNames.ACHIEV31.setDesc("Get 5 stars in every level of the 3rd chapter");

	achievNames.ACHIEV32.setName("Fourth Chapter - passed on 5 stars");
	achievNames.ACHIEV32.setDesc("Get 5 stars in every level of the 4th chapter");

	achievNames.ACHIEV33.setName("Fifth Chapter - passed on 5 stars");
	achievNames.ACHIEV33.setDesc("Get 5 stars in every level of the 5th chapter");

	achievNames.ACHIEV34.setName("Sixth Chapter - passed on 5 stars");
	achievNames.ACHIEV34.setDesc("Get 5 stars in every level of the 6th chapter");

	achievNames.ACHIEV35.setName("Seventh Chapter - passed on 5 stars");
	achievNames.ACHIEV35.setDesc("Get 5 stars in every level of the 7th chapter");

	achievNames.ACHIEV36.setName("Meanie");
	achievNames.ACHIEV36.setDesc("Pass all the levels not buying tokens");

	achievNames.ACHIEV37.setName("My Hero");
	achievNames.ACHIEV37.setDesc("Buy 5000 credits");

	achievNames.ACHIEV38.setName("I Will Be in Subtitles");
	achievNames.ACHIEV38.setDesc("Buy 80000 creadits");

	achievNames.ACHIEV39.setName("Collector");
	achievNames.ACHIEV39.setDesc("Set all improvements");

	achievNames.ACHIEV40.setName("HOW MUCH?!");
	achievNames.ACHIEV40.setDesc("Spend 20 boosts in a level during 1 session");

	//awards descriptions started
	creditEvent = "Credits purchased: %s";
	// Each award template has one %s slot. Filled with "tokens [3]", dailybonusEvent reads "Daily
	// bonus: tokens [3]". gotCredit and gotJetton produce bracketed pieces of that kind, so
	// gotJetton with 3 gives "tokens [3]".
	dailybonusEvent = "Daily bonus: %s";
	levelpassEvent = "Level awards: %s";
	lotteryEvent = "Lottery awards: %s";
	gotCredit = "credits [%s]";
	gotJetton = "tokens [%s]";
	// gotBoost takes two values, the boost name and then its amount, and wraps the name in
	// guillemets.
	gotBoost = "«%s» [%s]";
	// achievEvent takes the achievement name first and its awards second.
	achievEvent = "Achievement «%s» awards: %s";
	// achievDesc needs three values in the order name, description, awards, set on three lines.
	// There is no space after "Awards:", so the third value follows it directly.
	achievDesc = "«%s»\n%s\nAwards:%s";
	//awards descriptions ended

	//share texts
	creditEventShare = "I have purchased %s credits in \"Grand Park Auto\" game for Android";
	dailybonusEventShare = "I have received %s as daily bonus in \"Grand Park Auto\" game for Android";
	levelpassEventShare = "I have received %s as level passing awards in \"Grand Park Auto\" game for Android";
	lotteryEventShare = "I have won %s in lottery in \"Grand Park Auto\" game for Android";
	// Unlike the other share texts, this one takes the award first and the achievement name
	// second, so the values must be passed in that order.
	achievEventShare = "I have received %s for unlocking achievement «%s» in \"Grand Park Auto\" game for Android";
	achievShare = "I have unlocked achievement «%s» in \"Grand Park Auto\" game for Android";

	noMails = "There are no messages for you";

	// Each bonus type gets a category word plus unit suffixes for boosts and amulets. The boost
	// suffix begins with a space, so 3 reads "3 points".
	bonusTypes.BONUS1.setText("time");
	bonusTypes.BONUS1.setBoostValName(" points");
	// The time amulet suffix also begins with a space, so 2 reads "2 s".
	bonusTypes.BONUS1.setAmuletValName(" s");

	bonusTypes.BONUS2.setText("damage");
	bonusTypes.BONUS2.setBoostValName(" points");
	// For damage and accuracy the percent sign has no leading space, so 25 reads "25%".
	bonusTypes.BONUS2.setAmuletValName("%");

	bonusTypes.BONUS3.setText("accuracy");
	bonusTypes.BONUS3.setBoostValName(" points");
	bonusTypes.BONUS3.setAmuletValName("%");

	// The panel header is split into two strings, and bonusPanelNo and bonusPanelBonuses are
	// separate words shown for the no-bonus case.
	bonusPanelHeader1 = "CURRENT";
	bonusPanelHeader2 = "BONUSES:";
	bonusPanelNo = "no";
	bonusPanelBonuses = "bonuses";

	// Placeholder hints shown in empty improvement and boost areas.
	noAmuletsText = "Purchased improvements are displayed here";
	clearBoostSlotText = "Place here a boost to clear a slot";

	// Tip strings are numbered per tip; the longer ones use \n to put the detail on a second line.
	tip1Text = "Button controller to turn the car";
	tip2Text = "Gas and brake pedals.\nAfter stopping the car, the brake pedal performs reverse movement";
	tip3Text = "This is a parking space.\nDirection of the arrows indicates the type of parking - forwards or backwards";
	tip4Text = "Parking button.\nIt appears when all conditions of proper parking are met properly";
	tip5Text = "Alternative steering wheel controller.\nMore realistic steering, requires more skills and addiction, but it adds bonus seconds for level passing";
	tip6Text = "Indicator of car damage.\nSevere damage not only affects score per level, but also degrades car steerability";
	// The penalty stated here is linear below 10 seconds. Finishing with 7 seconds left is 3
	// seconds short, giving 3 × 5 = 15 points.
	tip7Text = "One of the criteria for passing a level is time.\nIf at the end you have less than 10 seconds, then for every second you will get 5 points penalty";

	// tip9 to tip11 state the targets for the three scoring categories: time left, collisions and
	// position in the space.
	tip9Text = "Save 10 and more seconds to get the maximum score";
	tip10Text = "To get the maximum score, pass the level without collision";
	tip11Text = "Park your car in the center of the parking space. Rotation angle is important";
	tip12Text = "This is a horn button.\nYou will learn later about it";
	tip13Text = "Zoom button.\nYou can zoom in and out the camera to a fixed value";
	tip14Text = "Before timer starts you can choose the controller";
	tip15Text = "Select a convenient disposition of pedals";
	tip16Text = "You can switch off the sound any time";
	tip17Text = "If you use mobile phone, you can switch off vibration";
	tip18Text = "When you are at a sufficient distance from the barrier, honk and it will open";
	tip19Text = "In this level the horn button performs lifting and lowering of carried boxes";
	tip20Text = "In this level you need to park boxes.\nParking is possible only when the arrow on the box matches the one on a parking space.\nThe box should be on the ground when you click on \"Park\" button";
	// tip21 to tip33 are thirteen fields holding identical backwards-parking text, so changing
	// that wording means editing each of them.
	tip21Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip22Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip23Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip24Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip25Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip26Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip27Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip28Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip29Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip30Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip31Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip32Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";
	tip33Text = "In this task you need to park backwards.\nAnimation shows the direction of entry into the parking space";

	// Tips from here describe pre-start options, the bonus game and token rules.
	tip34Text = "Before timer starts, you can turn on and off the use of boosts for this try";
	tip35Text = "When you get the maximum score per level, you are invited to play a bonus game.\nYou have one free attempt to find two hidden prizes.\nEach next attempt will cost a certain amount of credits";
	tip36Text = "Click to view the task on a level again";
	// This tip says a token is saved at 5 stars, while the Save Token items above lower that
	// threshold to 4 and then 3.
	tip37Text = "Each time when you start and replay a level you spend one token.\nToken is saved if you score 5 stars.\nYou can buy tokens and their improvements in the shop";

	// The logo caption is kept as three separate words rather than one string.
	logoText1 = "OUR";
	logoText2 = "WEB";
	logoText3 = "SITE";

	// Each credits entry is split into role, first name and surname, all in upper case; the five
	// roles below follow the same three-field pattern.
	teamleadPost = "TEAM LEAD";
	teamleadName = "ALEX";
	teamleadSurname = "MILLER";

	managerPost = "MANAGER";
	managerName = "CHRIS";
	managerSurname = "TAYLOR";

	developerPost = "DEVELOPER";
	developerName = "SAM";
	developerSurname = "JONES";

	graphicsPost = "GRAPHICS";
	graphicsName = "PAT";
	graphicsSurname = "BROWN";

	soundPost = "SOUND";
	soundName = "KIM";
	soundSurname = "WILSON";

	// A lone exclamation mark, kept as its own string.
	excl = "!";

	// Section titles for the credits list, separate from the role labels above.
	titlesConcepting = "CONCEPTING";
	titlesGraphics = "GRAPHICS";
	titlesAnimation = "ANIMATION";

	titlesSound = "SOUND FX";
	titlesDevelopment = "DEVELOPMENT";
	titlesTesting = "TESTING";
	titlesMotivation = "MOTIVATION";
	titlesMusic = "MUSIC";

	// Joined in order, these pieces read "Do you really want to quit?". The trailing space in
	// quitMsg supplies the gap before the key word.
	quitMsg = "Do you really want to ";
	quitMsgImp = "quit";
	quitMsgEnd = "?";

	quitYes = "YES";
	quitNo = "NO";

	// Upper-case captions for the buttons on the result screen.
	menuBtn = "MENU";
	nextBtn = "NEXT";
	restartBtn = "RESTART";
	contBtn = "CONTINUE";

	// Same three-part pattern, giving "Test drive is passed!". Each lead-in below also ends with a
	// space for the same reason.
	testMsg = "Test drive is ";
	testMsgImp = "passed";
	testMsgEnd = "!";

	mazeMsg = "Maze is ";
	mazeMsgImp = "solved";
	mazeMsgEnd = "!";

	timeMsg = "Time is ";
	timeMsgImp = "up";
	timeMsgEnd = "!";

	crashMsg = "Car is ";
	crashMsgImp = "crashed";
	crashMsgEnd = "!";

	// Joined in order, this gives "Road accident!".
	acdntMsg = "Road ";
	acdntMsgImp = "accident";
	acdntMsgEnd = "!";

	// A single-word label with no ending piece.
	waitMsg = "Wait";

	// noCreditsDlgText breaks its question onto a second line with \n, while noJettonsDlgText
	// below stays on one line.
	noCreditsDlgText = "You have not enough credits.\nDo you want to purchase more?";
	noJettonsDlgText = "You have not enough tokens to play a level. Do you want to purchase more or to wait for daily restoration?";
	// The single %s slot takes the slot price, so 500 gives "Do you want to open slot for 500
	// credits?".
	buySlotDlgText = "Do you want to open slot for %s credits?";
	buyLevelsOpenAmuletDlgText = "Do you want to reduce demands to open levels?";
	buyColorsAmuletDlgText = "Do you want to open new colors for cars?";

	// Rating prompt, using its own OK and LATER captions instead of the YES and NO used for
	// quitting.
	rateDlgText = "Thank you for playing our game!\nSupport us in the Play Store - we will be pleased =)";
	rateDlgYesText = "OK";
	rateDlgLaterText = "LATER";
}
}
