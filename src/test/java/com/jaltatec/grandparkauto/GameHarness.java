package com.jaltatec.grandparkauto;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.io.File;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.jaltatec.grandparkauto.billing.BillingAdapterDesktop;
import com.jaltatec.grandparkauto.db.DBAdapterDesktop;
import com.jaltatec.grandparkauto.popup.WaitingPopup;
import com.jaltatec.grandparkauto.screen.Screen;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LayoutManagerDesktop;

/**
 * Runs CarParkingGame as start/CarParkingDesktop joins it, on the headless backend with GL mocked:
 * a 1280x800 screen, a fresh desktop DB, frames driven from the test thread and input fed through
 * the input processor the game sets.
 */
public class GameHarness {
	public static final float DELTA = 1 / 60f;

	/** Frames rendered so far: the clock of input events. */
	private static long frames;

	public CarParkingGame game;
	public DBAdapterDesktop db;

	static class Input extends MockInput {
		InputProcessor processor;

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}

		/** Event times follow the frames, so gesture detectors measure swipe speeds as played. */
		@Override
		public long getCurrentEventTime() {
			return frames * (long) (DELTA * 1e9);
		}
	}

	static class Graphics extends MockGraphics {
		@Override
		public int getWidth() { return 1280; }
		@Override
		public int getHeight() { return 800; }
		@Override
		public int getBackBufferWidth() { return 1280; }
		@Override
		public int getBackBufferHeight() { return 800; }
		@Override
		public float getDeltaTime() { return DELTA; }
	}

	/** The headless application, made once: its natives and file system serve every test. */
	private static HeadlessApplication app;

	public static GL20 mockGL() {
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// shaders are made, compile and link; every other query answers 0
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(inv -> { ((IntBuffer) inv.getArgument(2)).put(0, 1); return null; })
				.when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(inv -> { ((IntBuffer) inv.getArgument(2)).put(0, 1); return null; })
				.when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		return gl;
	}

	/** Starts the game as the desktop start does, on a fresh DB, and runs frames until the main menu is up. */
	public static GameHarness start() {
		GameHarness h = launch();
		// the main menu's resources load behind a waiting popup, which holds input until then
		h.renderUntil(() -> !(h.input() instanceof WaitingPopup), 600);
		return h;
	}

	/** Starts the game as start() does, but returns once the first screen exists, while it still loads. */
	public static GameHarness launch() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = 10;
			app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
				@Override
				public ApplicationType getType() {
					return ApplicationType.Desktop;
				}
			};
		}
		Gdx.gl = Gdx.gl20 = mockGL();
		Gdx.graphics = new Graphics();
		Gdx.input = new Input();
		new File(System.getProperty("user.dir") + "/data/db/CarParkingDB").delete();

		GameUtils.setCurLocale("English");
		LayoutManagerDesktop lm = new LayoutManagerDesktop();
		lm.savePhoneRightOffset();
		lm.saveTabletBottomOffset();

		GameHarness h = new GameHarness();
		h.db = new DBAdapterDesktop();
		h.game = new CarParkingGame(h.db, new BillingAdapterDesktop(h.db), null);
		h.game.create();
		h.game.resize(1280, 800);
		h.renderUntil(() -> h.game.getCurScreen() != null, 600);
		return h;
	}

	public interface Condition {
		boolean met();
	}

	/** Renders one frame. */
	public void render() {
		frames++;
		game.render();
	}

	public void render(int frames) {
		for (int i = 0; i < frames; i++)
			render();
	}

	/**
	 * Renders frames until the condition holds; fails after maxFrames frames once 20 s have
	 * passed too (assets load on the asset manager's own thread).
	 */
	public void renderUntil(Condition condition, int maxFrames) {
		long end = System.currentTimeMillis() + 20000;
		for (int i = 0; i < maxFrames || System.currentTimeMillis() < end; i++) {
			if (condition.met())
				return;
			render();
			if (i >= maxFrames)
				Thread.yield();
		}
		if (!condition.met())
			throw new AssertionError("condition not met after " + maxFrames + " frames, screen " + screen());
	}

	/** Renders frames until the current screen is of the given type. */
	@SuppressWarnings("unchecked")
	public <T extends Screen> T until(Class<T> screenType, int maxFrames) {
		renderUntil(() -> screenType.isInstance(game.getCurScreen()), maxFrames);
		return (T) game.getCurScreen();
	}

	public Screen screen() {
		return game.getCurScreen();
	}

	public InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** A key press and release. */
	public void key(int keycode) {
		input().keyDown(keycode);
		input().keyUp(keycode);
		render();
	}

	/** A tap at screen coordinates (y down), as the backend delivers it. */
	public void tap(float x, float y) {
		input().touchDown((int) x, (int) y, 0, 0);
		render();
		input().touchUp((int) x, (int) y, 0, 0);
		render();
	}
}
