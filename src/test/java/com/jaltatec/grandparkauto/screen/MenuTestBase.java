package com.jaltatec.grandparkauto.screen;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaltatec.grandparkauto.GameHarness;
import com.jaltatec.grandparkauto.db.DesktopDBTestBase;
import com.jaltatec.grandparkauto.utils.GameUtils;

/**
 * Starts the game on a fresh desktop DB for each test, its first load still running (skipped where
 * sqlite4java's native library cannot load), and finds on the screen's stage what a player would tap.
 */
public abstract class MenuTestBase {
	protected GameHarness h;

	@BeforeClass
	public static void nativeLibrary() {
		DesktopDBTestBase.nativeLibrary();
	}

	@Before
	public void startGame() {
		h = GameHarness.launch();
	}

	@After
	public void stopGame() {
		h.game.dispose();
		GameUtils.setCurLocale("English");
	}

	/** Runs frames until the main menu shows its logo and buttons. */
	protected void menu() {
		h.renderUntil(() -> h.screen() instanceof MainMenuScreen && stage() != null && stage().getActors().size > 0, 600);
	}

	/** The stage of whatever takes input now (a screen's or a dialog's), or null. */
	protected Stage stage() {
		InputProcessor p = h.input();
		if (p instanceof InputMultiplexer)
			for (InputProcessor q : ((InputMultiplexer) p).getProcessors())
				if (q instanceof Stage)
					return (Stage) q;
		return p instanceof Stage ? (Stage) p : null;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) {
		try {
			return (T) declared(o.getClass(), name).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The field of that name, declared by the class or one of its superclasses. */
	protected static Field declared(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// looked up in the superclass
			}
		throw new AssertionError("no field " + name);
	}

	/** The first actor on the stage that is shown, in a part that takes touches, and passes the test. */
	protected Actor shown(Predicate<Actor> test) {
		return find(stage().getRoot(), test);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Actor> T shown(Class<T> type) {
		return (T) shown(a -> type.isInstance(a));
	}

	private Actor find(Group g, Predicate<Actor> test) {
		for (Actor a : g.getChildren()) {
			if (!a.isVisible() || a.getColor().a == 0 && !(a instanceof Label))
				continue;
			if (test.test(a))
				return a;
			if (a instanceof Group && a.getTouchable() != Touchable.disabled) {
				Actor f = find((Group) a, test);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	protected Label label(String text) {
		Label l = (Label) shown(a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
		if (l == null)
			throw new AssertionError("no label " + text);
		return l;
	}

	/** Runs frames until a dialog shows that text, and through its opening animation. */
	protected void dialog(String text) {
		h.renderUntil(() -> stage() != null && shown(a -> a instanceof Label && ((Label) a).getText().toString().equals(text)) != null, 600);
		h.render(120);
	}

	/** Taps the middle of the actor, where the stage's own hit test decides who gets it. */
	protected void tap(Actor a) {
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		a.getStage().stageToScreenCoordinates(p);
		h.tap(p.x, p.y);
	}

	/** Taps the middle of one of the main menu's button sprites (they are not actors). */
	protected void tapSprite(String name) {
		Sprite s = field(h.screen(), name);
		h.tap(s.getX() + s.getWidth() / 2, 800 - (s.getY() + s.getHeight() / 2));
	}

	/** A finger moved along y from x0 to x1 in screen pixels, one frame per step. */
	protected void drag(float x0, float x1, float y) {
		h.input().touchDown((int) x0, (int) y, 0, 0);
		for (int i = 1; i <= 40; i++) {
			h.input().touchDragged((int) (x0 + (x1 - x0) * i / 40), (int) y, 0);
			h.render();
		}
		h.input().touchUp((int) x1, (int) y, 0, 0);
		h.render();
	}
}
