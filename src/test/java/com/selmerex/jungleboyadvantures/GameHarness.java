package com.selmerex.jungleboyadvantures;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.selmerex.jungleboyadvantures.gameplay.LevelOverlay;

/** Runs the real Game on the headless backend with a mocked GL, screen and input, frame by frame */
public abstract class GameHarness {
	static HeadlessApplication app;

	protected DesktopLauncher platform;
	protected Game game;
	protected InputProcessor processor;
	protected Set<Integer> keys = new HashSet<Integer>();
	protected int screenX, screenY;
	protected boolean touched, justTouched;

	@Before
	public void startGame() {
		// One application serves every test, because the backend fields in Gdx are global.
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// Preferences go to a test directory, cleared per test below.
			config.preferencesDirectory = ".prefs-test/";
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
		GL20 gl = mock(GL20.class);
		// The mocked GL hands out nonzero shader and program handles and reports success, so
		// shader setup in the game's renderers does not fail.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> status(call.getArgument(1), call.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(call -> status(call.getArgument(1), call.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		// A fixed 1/60 delta and an 800x480 screen make touch coordinates map one to one.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		when(input.getX()).thenAnswer(call -> screenX);
		when(input.getY()).thenAnswer(call -> screenY);
		when(input.isTouched()).thenAnswer(call -> touched);
		when(input.justTouched()).thenAnswer(call -> justTouched);
		when(input.isKeyPressed(anyInt())).thenAnswer(call -> keys.contains(call.getArgument(0)));
		when(input.getCurrentEventTime()).thenAnswer(call -> System.nanoTime());
		// Captures whatever input processor the game installs, so tests can feed it events.
		doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(call -> processor);
		Gdx.input = input;
		// Each test starts on empty preferences, except subclasses that keep progress.
		if (!keepProgress()) {
			Gdx.app.getPreferences("JungleBoyAdventures").clear();
			Gdx.app.getPreferences("JungleBoyAdventures").putInteger("lastOpen", lastOpen());
		}
		platform = new DesktopLauncher();
		game = platform.game;
		game.create();
		// Up to 2000 frames for loading; then 60 frames for the menu to settle.
		for (int i = 0; i < 2000 && game.menu == null; i++) game.render();
		frames(60);
	}

	private static Object status(int name, IntBuffer out) {
		// Only compile and link status report 1; every other query reads 0.
		out.put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
		return null;
	}

	/** The day the game was last opened: today, so that no daily gift shows */
	protected int lastOpen() {
		return (int) java.time.LocalDate.now().toEpochDay();
	}

	/** A second Game over the same preferences */
	protected boolean keepProgress() {
		return false;
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
			// justTouched lasts a single frame, as on a real device.
			justTouched = false;
		}
	}

	/** Moves the pointer to (x, y) on the 800x480 screen, y up */
	protected void pointAt(float x, float y) {
		screenX = (int) x;
		// Screen y grows downward: pointAt(735, 70) stores (735, 410).
		screenY = (int) (480 - y);
	}

	/** A tap polled by the dialogs and the shop */
	protected void tap(float x, float y) {
		pointAt(x, y);
		// One frame pressed and one released; this goes through polling, not the processor.
		justTouched = touched = true;
		frames(1);
		touched = false;
		frames(1);
	}

	/** A tap through the installed input processor (menu gestures, player buttons) */
	protected void touch(float x, float y) {
		pointAt(x, y);
		frames(1);
		processor.touchDown(screenX, screenY, 0, 0);
		processor.touchUp(screenX, screenY, 0, 0);
		frames(1);
	}

	/** The dialog and result panel (state 1 win, 2 game over, 3 pause, 0/4 messages) */
	protected LevelOverlay overlay() throws Exception {
		// Reflection, because the overlay field in Game is private.
		java.lang.reflect.Field f = Game.class.getDeclaredField("overlay");
		f.setAccessible(true);
		return (LevelOverlay) f.get(game);
	}

	/** Starts level (map) number n the way the menu's level tap does */
	protected void playLevel(int n) {
		game.menu.pendingLevel = n;
		game.changeScreen(Game.SCREEN_LEVEL);
		// Two frames: the first applies the switch and loads the map, the second runs the level.
		frames(2);
	}

	/** Holds a key for a number of frames */
	protected void press(int key, int count) {
		keys.add(key);
		frames(count);
		keys.remove(key);
	}
}
