/*
 * Checks parking detection, scoring and collision damage against mocked cars, marks, databases and
 * contacts. car() stubs a car's centre, angle and four wheels, detecter() builds a ParkingDetecter
 * over a 2 by 4 metre place, score() runs one LevelScoreCounter calculation from fixed inputs, and
 * hit() feeds one contact through a CollisionDetecter's begin, post-solve and end callbacks.
 * GameUtils.PIXELS_PER_METER and LevelsStat.IMPULSE_PCNT are statics set inside tests and stay set
 * for later ones.
 */
package com.jaltatec.grandparkauto.gamescreen;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.gamescreen.controls.TimeCountdown;
import com.jaltatec.grandparkauto.gamescreen.utils.CollisionDetecter;
import com.jaltatec.grandparkauto.gamescreen.utils.ParkingDetecter;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.objects.ObjectUserInfo;
import com.jaltatec.grandparkauto.objects.ParkingMark;
import com.jaltatec.grandparkauto.objects.ParkingMarkDef;
import com.jaltatec.grandparkauto.sound.ISoundManagerSettingsAdapter;
import com.jaltatec.grandparkauto.sound.LevelSoundManager;
import com.jaltatec.grandparkauto.utils.BonusInfo;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.GameUtils.parkMode;
import com.jaltatec.grandparkauto.utils.LevelsStat;
import com.jaltatec.grandparkauto.utils.Star;
import com.jaltatec.grandparkauto.utils.locale.LocaleUtils;

/**
 * The parking, scoring and damage rules a level's end rests on: ParkingDetecter, LevelScoreCounter
 * and CollisionDetecter, each fed the car, mark and contacts it reads.
 */
public class GameRulesTest {
	// a 48 x 96 px place centred on the origin, its map's corner at (-1, -2)
	private static final Color EXCELLENT = new Color(1, 0, 0, 0), BAD = new Color(1, 0.75f, 0.75f, 0.75f);

	/**
	 * Shared by car(), detecter() and score(); each car() call re-stubs it, so the last position
	 * set is the one read.
	 */
	private final PlayerCar car = mock(PlayerCar.class);
	/**
	 * Its map colour is EXCELLENT from detecter() on until a test re-stubs it.
	 */
	private final ParkingMark mark = mock(ParkingMark.class);

	/** Puts the car's centre at (x, y), turned deg degrees; its wheels 1 m aside and 1.5 m along. */
	private void car(float x, float y, float deg) {
		// Answers hand out new vectors, so a caller changing a returned vector cannot move the car
		// for later reads.
		Vector2 c = new Vector2(x, y);
		when(car.getCarCenterPosition()).thenAnswer(i -> c.cpy());
		when(car.getCarAngle()).thenReturn((float) Math.toRadians(deg));
		// Wheel offsets are turned by the heading before the centre is added; at 180 degrees the
		// front wheels sit 1.5 m below the centre.
		when(car.getFrontLeftWheelCenterPosition()).thenAnswer(i -> new Vector2(-1, 1.5f).rotate(deg).add(c));
		when(car.getFrontRightWheelCenterPosition()).thenAnswer(i -> new Vector2(1, 1.5f).rotate(deg).add(c));
		when(car.getRearLeftWheelCenterPosition()).thenAnswer(i -> new Vector2(-1, -1.5f).rotate(deg).add(c));
		when(car.getRearRightWheelCenterPosition()).thenAnswer(i -> new Vector2(1, -1.5f).rotate(deg).add(c));
	}

	private ParkingDetecter detecter(parkMode mode) {
		// A static, so it stays 24 for later tests; 48 by 96 px then means 2 by 4 m.
		GameUtils.PIXELS_PER_METER = 24; // as the 1280x800 screen sets it
		ParkingMarkDef def = new ParkingMarkDef();
		def.park_width = 48;
		def.park_height = 96;
		def.mark_map_width = 2;
		def.mark_map_height = 4;
		def.mark_map_pos = new Vector2(-1, -2);
		def.mark_center_pos = new Vector2(0, 0);
		when(mark.getParkMapColor(any(), anyInt(), anyInt())).thenReturn(EXCELLENT);
		return new ParkingDetecter(mode, def, 4.2f);
	}

	private boolean at(ParkingDetecter d, float x, float y, float deg) {
		car(x, y, deg);
		return d.checkParkingAccuracy(car, mark, null);
	}

	@Test
	public void aBackwardsPlaceTakesTheCarRearFirstOnItsMapAndStraight() {
		ParkingDetecter d = detecter(parkMode.PARK_BACKWARDS);
		// nose first from the south: refused until every wheel has left the place again
		assertFalse(at(d, 0, -3.5f, 0));
		// At y = 0 all four wheels lie inside the place, which spans y from -2 to 2, yet the
		// nose-first entry refuses it.
		assertFalse(at(d, 0, 0, 0));
		// At y = -5.5 even the front wheels, at -4, are out, which clears that entry.
		assertFalse(at(d, 0, -5.5f, 0));
		// rear first from the south, nose to the south
		assertFalse(at(d, 0, -3.5f, 180));
		// Turned 180 degrees the rear wheels led, reaching y = -2 from a centre at -3.5, so the
		// centred car is accepted.
		assertTrue(at(d, 0, 0, 180));
		// 161 is 19 degrees off straight and still accepted.
		assertTrue(at(d, 0, 0, 161));
		assertFalse(at(d, 0, 0, 155)); // more than 20 degrees off
		when(mark.getParkMapColor(any(), anyInt(), anyInt())).thenReturn(new Color(0, 0, 0, 1));
		assertFalse(at(d, 0, 0, 180)); // a pixel off the map's three colours
	}

	@Test
	public void accuracyScoresTheZoneTheDistanceFromTheCentreAndTheAngle() {
		ParkingDetecter d = detecter(parkMode.PARK_TOWARDS);
		// Centred, straight and on EXCELLENT pixels the car earns the full 100.
		car(0, 0, 0);
		assertEquals(65 + 5 + 30, d.getParkingAccuracyScore(car, mark, null));
		when(mark.getParkMapColor(any(), anyInt(), anyInt())).thenReturn(BAD);
		car(0.5f, 1, 10); // 12 px and 24 px off: three zones each
		// With the BAD colour, the 12 and 24 px offsets and a 10 degree turn the sum falls to 44.
		assertEquals(20 + (20 - 3 * 4) + 16, d.getParkingAccuracyScore(car, mark, null));
	}

	/**
	 * Stars are stubbed as points / 60, so 290 gives 4 and 300 gives 5.
	 */
	private IDBAdapter db() {
		IDBAdapter db = mock(IDBAdapter.class);
		when(db.getMaxStarsPoints()).thenReturn(300);
		when(db.getMaxStars()).thenReturn(5);
		when(db.getStarsForPoints(anyInt())).thenAnswer(i -> {
			Star s = new Star();
			s.setStarNum((int) i.getArgument(0) / 60);
			return s;
		});
		return db;
	}

	/**
	 * Runs one calculation in which the countdown answers timeScore only for the def's 10 saved
	 * seconds and coefficient 5, the parking detecter answers parkScore and the car reports
	 * health.
	 */
	private LevelScoreCounter score(IDBAdapter db, String level, int timeScore, int health, int parkScore) {
		LevelDef def = mock(LevelDef.class);
		// The mock's public fields are assigned directly, since stubbing covers only methods.
		def.levelName = level;
		def.maxSavedSeconds = 10;
		def.secondsCoef = 5;
		TimeCountdown time = mock(TimeCountdown.class);
		when(time.getTimeScore(10, 5)).thenReturn(timeScore);
		ParkingDetecter park = mock(ParkingDetecter.class);
		when(park.getParkingAccuracyScore(any(), any(), any())).thenReturn(parkScore);
		LevelObjects objects = new LevelObjects();
		objects.car = car;
		objects.parkingMarks = new ArrayList<ParkingMark>(Arrays.asList(mark));
		when(car.getCarHealth()).thenReturn(health);
		LevelScoreCounter counter = new LevelScoreCounter();
		// Multiplier 50, car bonus 20 and a type 0 boost of 10 are what the expected numbers below
		// are built on.
		counter.setHealthMultiplier(50);
		counter.setPlayerCarBonusPoints(20);
		BonusInfo timeBoost = new BonusInfo();
		timeBoost.setType(0);
		timeBoost.setVal(10);
		counter.setBoostBonusPoints(new ArrayList<BonusInfo>(Arrays.asList(timeBoost)));
		counter.calcLevelScore(db, def, objects, time, 0, park, null);
		return counter;
	}

	@Test
	public void eachThirdIsCappedBeforeTheCarBonusAndTheTotalAfterIt() {
		IDBAdapter db = db();
		LevelScoreCounter c = score(db, "lvl01a", 95, 120, 90);
		assertEquals(100, c.getTimePoints()); // 95 and a 10 point boost
		assertEquals(80, c.getDamagePoints()); // 120 of 150 health
		assertEquals(90, c.getParkPoints());
		// 100 + 80 + 90 = 270 plus the 20 car bonus is 290, and 290 / 60 gives the 4 stars.
		assertEquals(290, c.getTotalPoints("lvl01a"));
		assertEquals(4, c.getTotalStars("lvl01a"));
		verify(db).proceedAchiev(LocaleUtils.achievNames.ACHIEV1.ordinal(), 100); // the time third reached its cap
		c = score(db(), "lvl01a", 100, 150, 100);
		assertEquals(300, c.getTotalPoints("lvl01a")); // 320 with the car bonus
	}

	@Test
	public void aTestLevelGetsFullThirdsButStoresNoStarsAndOnePoint() {
		IDBAdapter db = db();
		// lvl00c is a test level: from inputs 50, 10 and 20 every third still comes out at 100.
		LevelScoreCounter c = score(db, "lvl00c", 50, 10, 20);
		assertEquals(100, c.getTimePoints());
		assertEquals(100, c.getDamagePoints());
		assertEquals(100, c.getParkPoints());
		assertEquals(5, c.getTotalStars());
		// The level-name overloads give 0 stars and 1 point here, while plain getTotalStars gives
		// the 5 of a 300 total.
		assertEquals(0, c.getTotalStars("lvl00c"));
		assertEquals(1, c.getTotalPoints("lvl00c"));
		verify(db, never()).proceedAchiev(anyInt(), anyInt());
	}

	/** Runs one contact of the player car with a body of that name; returns the damage it leaves. */
	private float hit(String level, String other, float impulse) {
		// A fresh mocked sound manager is used where the sound is not checked.
		return hit(mock(LevelSoundManager.class), level, other, impulse);
	}

	private float hit(LevelSoundManager sound, String level, String other, float impulse) {
		// The player's info sits on fixture A's body and the other object's on B's; the player's
		// stored impulse is read back at the end.
		ObjectUserInfo player = new ObjectUserInfo("playerCar"), thing = new ObjectUserInfo(other);
		Contact contact = mock(Contact.class);
		Fixture a = mock(Fixture.class), b = mock(Fixture.class);
		Body ab = mock(Body.class), bb = mock(Body.class);
		when(contact.getFixtureA()).thenReturn(a);
		when(contact.getFixtureB()).thenReturn(b);
		when(a.getBody()).thenReturn(ab);
		when(b.getBody()).thenReturn(bb);
		when(ab.getUserData()).thenReturn(player);
		when(bb.getUserData()).thenReturn(thing);
		ContactImpulse push = mock(ContactImpulse.class);
		// One contact point carrying the given normal impulse.
		when(push.getCount()).thenReturn(1);
		when(push.getNormalImpulses()).thenReturn(new float[] { impulse });
		CollisionDetecter cd = new CollisionDetecter(sound, level, 100, 30, "parking", "garden",
				"hatch", "cone", "box", "car", "movingCar", "tram", "policeCar", "movingPoliceCar", "playerCar", mock(IGameScreenHandler.class));
		// Begin, post-solve and end run in the order Box2D calls them for one touch.
		cd.beginContact(contact);
		cd.postSolve(contact, push);
		cd.endContact(contact);
		return player.getCollisionImpulse();
	}

	@Test
	public void damageDependsOnWhatIsHitAndHowHard() {
		LevelsStat.IMPULSE_PCNT = 1.5f; // the player car's damageCoef
		// A cone leaves only IMPULSE_MIN even at impulse 100, while a hatch at 3 already gives
		// IMPULSE_MAX1.
		assertEquals(LevelsStat.IMPULSE_MIN, hit("lvl01a", "cone", 100), 0);
		assertEquals(LevelsStat.IMPULSE_MAX1, hit("lvl01a", "hatch", 3), 0);
		// A parked car at 8 leaves the minimum and at 30 gives 60; a garden border gives 15 at 40
		// and 60 at 90.
		assertEquals(LevelsStat.IMPULSE_MIN, hit("lvl01a", "car", 8), 0);
		assertEquals(60, hit("lvl01a", "car", 30), 0);
		assertEquals(15, hit("lvl01a", "garden", 40), 0);
		assertEquals(60, hit("lvl01a", "garden", 90), 0);
		assertEquals(Float.MAX_VALUE, hit("lvl01a", "movingCar", 1), 0); // a road accident
		// A tram is fatal even at zero impulse.
		assertEquals(Float.MAX_VALUE, hit("lvl01a", "tram", 0), 0);
		assertEquals(0, hit("lvl00a", "car", 30), 0); // the test drive takes no damage
	}

	@Test
	public void aGardenBorderSoundsAsABorderAndACarHitAsLightMetal() {
		Gdx.files = new HeadlessFiles();
		Map<String, Music> music = new HashMap<>();
		GameLoader loader = mock(GameLoader.class);
		// The map keeps one mock per path, so the play() of a given file can be verified
		// afterwards.
		when(loader.getMusic(anyString())).thenAnswer(i -> music.computeIfAbsent(i.getArgument(0), p -> mock(Music.class)));
		ISoundManagerSettingsAdapter settings = mock(ISoundManagerSettingsAdapter.class);
		when(settings.isSoundOn()).thenReturn(true);
		LevelDef def = mock(LevelDef.class);
		def.levelName = "lvl01a";
		LevelSoundManager sound = new LevelSoundManager(settings, def, loader);
		hit(sound, "lvl01a", "garden", 40);
		// A garden hit at 40 plays the border sound, and the car hit at 30 below the light metal
		// one.
		verify(music.get("data/sound/levelSound/border.ogg")).play();
		hit(sound, "lvl01a", "car", 30);
		verify(music.get("data/sound/levelSound/metallLight.ogg")).play();
	}
}
