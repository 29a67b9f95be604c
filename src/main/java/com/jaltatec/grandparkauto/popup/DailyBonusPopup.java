/*
 * Records the player's daily login streak in the database and plays a reward animation with one
 * spinning wheel per streak day, up to five. The constructor first picks and stores the streak
 * day, then builds the background, stars, logo and wheels into one group on the popup's stage. A
 * chain of scene2d actions reveals the stars, the logo and each wheel in turn, then fades the
 * group and calls the listener. The static methods check and update the bonus records without
 * building a popup.
 */
package com.jaltatec.grandparkauto.popup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.loaders.DailyBonusLoader;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.DailyBonus;
import com.jaltatec.grandparkauto.utils.GameUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DailyBonusPopup extends Popup{

	
	/**
	 * Scale applied to every image and to the wheel row's start x; it is set to 1 before any image
	 * is created.
	 */
	private float scaleCoef;
	/**
	 * Streak day chosen by acceptDailyBonus; it is at least 1 after construction and is capped at
	 * 5 when the wheels are built.
	 */
	private int curDays = 0;
	private IDailyBonusAcceptListener listener;
	private Group bonusGroup;
	
	private Image logoImage;
	private Image starsImage;
	private ArrayList<Image> wheels;	
	/**
	 * Index of the next wheel to animate; each wheel's callback advances it, so the wheels appear
	 * strictly one after another.
	 */
	private int wheelsAppeared = 0;
	
	public interface IDailyBonusAcceptListener {
		public void takeDailyBonus();
	}
	
	public DailyBonusPopup(CarParkingGame game, IDailyBonusAcceptListener listener) {
		super(game);
		this.listener = listener;
		// Must run before createWheels, which reads curDays; the logo must also exist before the
		// wheels, because their position is taken from it.
		acceptDailyBonus();
		setScaleCoef();
		
		createBG(false);
		
		bonusGroup = new Group();
		stage.addActor(bonusGroup);
		
		createStars();
		createLogo();
		createWheels();
		createAnimation();
		
	}

	public void present(float deltaTime) {
		stage.act(deltaTime);
		stage.draw();
	}
	
	@Override
	public void dispose() {		
		if (bonusGroup != null) {
			bonusGroup.clear();
			bonusGroup = null;
		}
		starsImage = null;
		logoImage = null;
		if (wheels != null) {
			wheels.clear();
			wheels = null;
		}
		listener = null;
		super.dispose();
	}

	@Override
	public void localeChanged() {}
		
	private void setScaleCoef() {
		scaleCoef = 1.0f;
	}	
	
	private void createStars() {
		starsImage = new Image(game.getLoader().getTexture(DailyBonusLoader.getDailyBonusStarsTexPath()));
		starsImage.setScaleX(scaleCoef);
		starsImage.setScaleY(scaleCoef);
		starsImage.setX((int)(GameUtils.SCREEN_WIDTH / 2f - starsImage.getWidth() / 2f));
		// Places the stars so 30% of their height sits below the vertical centre, while the logo
		// below sits 55% down.
		starsImage.setY((int)(GameUtils.SCREEN_HEIGHT / 2f - starsImage.getHeight() * 0.3f));
		starsImage.setOrigin(starsImage.getWidth() / 2f, starsImage.getHeight() / 2f);
		starsImage.setColor(starsImage.getColor().r, starsImage.getColor().g, starsImage.getColor().b, 0);
		bonusGroup.addActor(starsImage);
	}
	
	private void createLogo() {

		logoImage = new Image(game.getLoader().getTexture(DailyBonusLoader.getDailyBonusMainTexPath()));
		logoImage.setScaleX(scaleCoef);
		logoImage.setScaleY(scaleCoef);
		logoImage.setX((int)(GameUtils.SCREEN_WIDTH / 2f - logoImage.getWidth() / 2f));
		logoImage.setY((int)(GameUtils.SCREEN_HEIGHT / 2f - logoImage.getHeight() * 0.55f));
		logoImage.setOrigin(logoImage.getWidth() / 2f, logoImage.getHeight() / 2f);
		logoImage.setColor(logoImage.getColor().r, logoImage.getColor().g, logoImage.getColor().b, 0);
		bonusGroup.addActor(logoImage);
	}
	
	/**
	 * Lays one wheel per streak day in a row over the logo, starting about 2.72 wheel widths plus
	 * twice the base gap left of the logo's centre.
	 */
	private void createWheels() {
		if (curDays > 0) {
			if (curDays > 5)
				curDays = 5;
			wheels = new ArrayList<Image>();
			float xOffset = getXOffset();
			float yOffset = getYOffset();
			float x = logoImage.getX() + logoImage.getWidth() / 2f - game.getLoader().getTexture(DailyBonusLoader.getDailyBonusWheelTexPath()).getWidth() * 2.7222222222424f - xOffset * 2;

			for (int i = 0; i < curDays; i++) {
				Image wheel = new Image(game.getLoader().getTexture(DailyBonusLoader.getDailyBonusWheelTexPath()));
				wheel.setScaleX(scaleCoef);
				wheel.setScaleY(scaleCoef);
				
				wheel.setX((int)(x * scaleCoef));
				wheel.setY((int)(logoImage.getY() + yOffset));
				wheel.setOrigin(wheel.getWidth() / 2f, wheel.getHeight() / 2f);
				wheel.setColor(wheel.getColor().r, wheel.getColor().g, wheel.getColor().b, 0);
				wheels.add(wheel);
				bonusGroup.addActor(wheel);
				// Gaps shrink by 1 after the first two wheels and then grow by 1. With a base gap
				// of 5.5, the steps after wheels 0 to 3 are width+4.5, width+3.5, width+4.5 and
				// width+5.5.
				if (i < 2)
					xOffset -= 1;
				else
					xOffset += 1;
				x += game.getLoader().getTexture(DailyBonusLoader.getDailyBonusWheelTexPath()).getWidth() + xOffset;
			}
		}
	}
	
	/**
	 * After 0.3 s the stars fade in over 0.3 s. The logo then jumps to 1.3 scale and fades in over
	 * 0.1 s. Next the stars pulse to 1.2 and back while the logo dips to 0.9 and back, both over
	 * 0.45 s. Only the end of the stars' pulse starts the wheels.
	 */
	private void createAnimation() {
		starsImage.addAction(sequence(
				delay(0.3f),
				fadeIn(0.3f),
				run(new Runnable() {
					
					@Override
					public void run() {
						logoImage.setScale(scaleCoef * 1.3f, scaleCoef * 1.3f);
						logoImage.addAction(sequence(
								fadeIn(0.1f),
								com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
									
									@Override
									public void run() {
										starsImage.addAction(sequence(
												scaleTo(scaleCoef * 1.2f, scaleCoef * 1.2f, 0.2f, Interpolation.exp5Out),
												scaleTo(scaleCoef * 1.0f, scaleCoef * 1.0f, 0.25f, Interpolation.exp5In),
												com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
													
													@Override
													public void run() {
														createWheelAnimation();
													}
												})));
										
										logoImage.addAction(sequence(
												scaleTo(scaleCoef * 0.9f, scaleCoef * 0.9f, 0.2f, Interpolation.exp5Out),
												scaleTo(scaleCoef * 1.0f, scaleCoef * 1.0f, 0.25f, Interpolation.exp5In)));
									}
								})));
					}
				})));
	}
	
	/**
	 * Base horizontal gap for the wheel row by screen-size bucket: 5.5 for the 480-high screens,
	 * 5.0 for the listed mid sizes, and 7.0 otherwise.
	 */
	private float getXOffset() {
		float f;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			f = 5.5f;
			break;

		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			f = 5.0f;
			break;
		default:
			f = 7.0f;
			break;
		}
		return f;
	}
	
	/**
	 * Lift of the wheels above the logo's bottom edge, bucketed like getXOffset: 4, 5 or 6.
	 */
	private float getYOffset() {
		float f;
		switch (GameUtils.SCREEN_SIZE) {
		case s800x480:
		case s854x480:
			f = 4.0f;
			break;

		case s960x540:
		case s960x640:
		case s976x600:
		case s1024x600:
		case s1024x720:
		case s1024x768:
			f = 5.0f;
			break;
		default:
			f = 6.0f;
			break;
		}
		return f;
	}
	
	/**
	 * Recursive step: fades in the current wheel and spins it forever at -75.36 degrees per 0.1 s.
	 * After 0.5 s it advances the index and calls itself again. Once all curDays wheels are
	 * showing, or there are none, it calls hide.
	 */
	private void createWheelAnimation() {
		if (wheels != null) {
			if (curDays > 0 && wheelsAppeared < curDays) {
				wheels.get(wheelsAppeared).addAction(parallel(
						fadeIn(0.3f),
						forever(rotateBy(-75.36f, 0.1f)),
						sequence(
								delay(0.5f),
								run(new Runnable() {		
									@Override
									public void run() {
										wheelsAppeared ++;
										createWheelAnimation();
									}
								}))));
			} else {
				hide();
			}			
		} else {
			hide();
		}	
	}	
	
	/**
	 * Waits 1 s with the wheels still spinning, fades the whole group over 0.3 s, then notifies
	 * the listener.
	 */
	private void hide() {
		
		bonusGroup.addAction(sequence(
				delay(1f),
				fadeOut(0.3f),
				run(new Runnable() {
					
					@Override
					public void run() {
						listener.takeDailyBonus();
					}
				})
				));
	}
	


	/**
	 * Returns false as soon as any record is already dated today. Otherwise, a first record with a
	 * stat below 1 is updated and false is returned. Only a first record with a stat of at least 1
	 * gives true.
	 */
	public static boolean checkTimeForDailyBonus(IDBAdapter dbAdapter, String today) {
		ArrayList<DailyBonus> bonuses = dbAdapter.getDailyBonuses();
		String lastGameStartDate;
		for (int i = 0; i < bonuses.size(); i++) {
			lastGameStartDate = bonuses.get(i).getDate();
			if (today.equals(lastGameStartDate)) {
				return false;
			}
		}
		if (bonuses.get(0).getStat() < 1) {
			lastGameStartDate = bonuses.get(0).getDate();
			if (lastGameStartDate.length() <= 0) {
				/*			No date stored yet:
				 *		remember today without showing the bonus
				 */
				dbAdapter.updateDailyBonusForDay(bonuses.get(0).getDay(), 1, today);				
				return false;
			} else {
				int daysBetweenTwoDates = getDaysBetweenDates(today, lastGameStartDate);
				if (daysBetweenTwoDates <= 1) {
					dbAdapter.updateDailyBonusForDay(bonuses.get(0).getDay(), bonuses.get(0).getStat() + 1, today);				
					return false;
				} else {
					dbAdapter.updateDailyBonusForDay(bonuses.get(0).getDay(), 1, today);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds day.month.year without zero padding, adding 1 to Calendar's 0-based month; this is
	 * the form getDaysBetweenDates parses.
	 */
	public static String getTodayDate() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.YEAR);
	}

	/**
	 * Finds the first record whose stored date is at most one day before today and continues with
	 * the next day. A same-day or later date also matches, because the difference is then zero or
	 * negative. A match at index 1 gives day 2, and a match on the last record wraps back to day
	 * 1.
	 */
	private void acceptDailyBonus() {
		String today = getTodayDate();
		ArrayList<DailyBonus> bonuses = game.getDBAdapter().getDailyBonuses();
		String lastGameStartDate;
		for (int i = 0; i < bonuses.size(); i++) {
			lastGameStartDate = bonuses.get(i).getDate();
			if (lastGameStartDate.length() > 0) {
				int daysDiff = getDaysBetweenDates(lastGameStartDate, today);
				if (daysDiff <= 1) {
					if (i == bonuses.size() - 1) {
						curDays = 1;
					} else {
						curDays = i + 1;
					}
					game.getDBAdapter().updateDailyBonusForDay(curDays, 1, today);
					game.getDBAdapter().acceptDailyBonusForDay(curDays);
					return;
				}
			}
		}
		// When no record is recent, the streak restarts at day 1 and the records from index 2
		// onward are cleared to stat 0 with an empty date.
		curDays = 1;
		game.getDBAdapter().updateDailyBonusForDay(curDays, 1, today);
		game.getDBAdapter().acceptDailyBonusForDay(curDays);
		for (int i = 2; i < bonuses.size(); i++) {
			game.getDBAdapter().updateDailyBonusForDay(bonuses.get(i).getDay(), 0, "");
		}
	}

	/**
	 * Returns dt2 minus dt1 in whole days, truncated toward zero, so a 47-hour span gives 1. An
	 * unparseable string prints its stack trace and yields 0, which callers treat as a same-day
	 * match.
	 */
	private static int getDaysBetweenDates(String dt1, String dt2) {
		SimpleDateFormat sdt = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
		try {
			Date d1 = sdt.parse(dt1);
			Date d2 = sdt.parse(dt2);
			long diffInMillis = d2.getTime() - d1.getTime();
			return (int)TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Uses the same day selection as acceptDailyBonus.
	 */
	public static void acceptNewDailyBonus(IDBAdapter dbAdapter, String today) {
		ArrayList<DailyBonus> bonuses = dbAdapter.getDailyBonuses();
		String lastGameStartDate;
		for (int i = 0; i < bonuses.size(); i++) {
			lastGameStartDate = bonuses.get(i).getDate();
			if (lastGameStartDate.length() > 0) {
				int daysDiff = getDaysBetweenDates(lastGameStartDate, today);
				if (daysDiff <= 1) {
					int curDays;
					if (i == bonuses.size() - 1) {
						curDays = 1;
					} else {
						curDays = i + 1;
					}
					dbAdapter.updateDailyBonusForDay(curDays, 1, today);
					dbAdapter.acceptDailyBonusForDay(curDays);
					// Prints the chosen day to standard output.
					System.out.println("\t-->\t" + curDays);
					return;
				}
			}
		}
		int curDays = 1;
		dbAdapter.updateDailyBonusForDay(curDays, 1, today);
		dbAdapter.acceptDailyBonusForDay(curDays);
		for (int i = 2; i < bonuses.size(); i++) {
			dbAdapter.updateDailyBonusForDay(bonuses.get(i).getDay(), 0, "");
		}
		System.out.println("\t-->\t" + curDays);
	}
	
}
