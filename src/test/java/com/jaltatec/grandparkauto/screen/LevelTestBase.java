package com.jaltatec.grandparkauto.screen;

import java.lang.reflect.Field;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.jaltatec.grandparkauto.car.BaseCar;
import com.jaltatec.grandparkauto.car.CarBody;
import com.jaltatec.grandparkauto.car.PlayerCar;
import com.jaltatec.grandparkauto.gamescreen.IGameScreenHandler;
import com.jaltatec.grandparkauto.gamescreen.LevelObjects;
import com.jaltatec.grandparkauto.gamescreen.controls.CarControls;
import com.jaltatec.grandparkauto.gamescreen.tips.TipsManager;

/**
 * Plays a level through GameScreen as the loading screen builds it: keys and taps go through the
 * input processor and the world steps frame by frame.
 */
public abstract class LevelTestBase extends MenuTestBase {
	protected GameScreen gs;

	/** Loads the level as the levels map does and waits for its camera flight to end. */
	protected void play(String level) {
		load(level);
		h.renderUntil(() -> handler().isGamePrepared(), 3000);
		tipsAway();
	}

	/** Loads the level and skips its camera flight with a tap on the veil. */
	protected void playSkipped(String level) {
		load(level);
		h.tap(640, 400);
		next();
		h.renderUntil(() -> handler().isGameRestarted(), 600);
		tipsAway();
	}

	protected void load(String level) {
		menu();
		h.game.setScreen(new LoadingScreen(h.game, level, "", "", 0));
		gs = h.until(GameScreen.class, 3000);
	}

	/** Runs frames until the game screen is replaced by a new one (a restart). */
	protected void next() {
		GameScreen old = gs;
		h.renderUntil(() -> h.screen() != old, 600);
		gs = (GameScreen) h.screen();
	}

	/** Taps tips away once their text is typed; the world stands still meanwhile. */
	protected void tipsAway() {
		h.render(30);
		for (int i = 0; i < 20 && tips() != null && tips().isTipOn(); i++) {
			h.tap(640, 400);
			h.render(30);
		}
	}

	protected TipsManager tips() {
		return field(gs, "tipsManager");
	}

	protected IGameScreenHandler handler() {
		return field(gs, "gameScreenHandler");
	}

	protected LevelObjects world() {
		return field(gs, "levelObj");
	}

	protected PlayerCar car() {
		return world().car;
	}

	protected CarControls controls() {
		return field(gs, "carControls");
	}

	/** Holds a finger on the middle of the sprite (in the control camera) for some frames. */
	protected void press(Sprite s, float fy, int frames) {
		Vector3 p = handler().getSceneCamera().getGameCamera().project(new Vector3(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() * fy, 0));
		h.input().touchDown((int) p.x, (int) (800 - p.y), 0, 0);
		h.render(frames);
		h.input().touchUp((int) p.x, (int) (800 - p.y), 0, 0);
		h.render();
	}

	/** Taps the PARK icon where it shows at the top left. */
	protected void tapPark() {
		h.renderUntil(() -> handler().canPark(), 60);
		h.render(30);
		press(field(field(controls(), "parkIcon"), "parkIconSprite"), 0.25f, 1);
	}

	/** Puts the car, wheels and all, centred at (x, y) and turned to deg degrees. */
	protected void moveCar(float x, float y, float deg) throws Exception {
		Field f = BaseCar.class.getDeclaredField("carBody");
		f.setAccessible(true);
		Body body = ((CarBody) f.get(car())).getCarBody();
		Vector2 centre = car().getCarCenterPosition().cpy();
		float turn = (float) Math.toRadians(deg) - body.getAngle();
		for (Body b : new Body[] { body, car().getFrontLeftWheelBody(), car().getFrontRightWheelBody(), car().getRearLeftWheelBody(), car().getRearRightWheelBody() }) {
			b.setTransform(b.getPosition().cpy().sub(centre).rotateRad(turn).add(x, y), b.getAngle() + turn);
			b.setLinearVelocity(0, 0);
			b.setAngularVelocity(0);
		}
		h.render(30);
	}
}
