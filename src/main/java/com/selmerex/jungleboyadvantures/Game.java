/*
 * Runs the game as a libGDX application, first advancing asset loading once per frame and then
 * building the level, player, menu and overlays once loading is done. Each later frame polls input
 * into public fields that the screens read, advances tweens and music, and then updates either the
 * level or the menu. The dialog overlay is drawn on top of whichever screen is showing. Screen
 * changes are queued by changeScreen and applied at the top of the next render. The coin total is
 * written to preferences together with the menu's progress, and methods that touch menu or
 * currentLevel need start to have run first.
 */
package com.selmerex.jungleboyadvantures;

import java.util.Locale;
import java.util.Random;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.selmerex.jungleboyadvantures.callbacks.GameCallbacks;
import com.selmerex.jungleboyadvantures.entities.Player;
import com.selmerex.jungleboyadvantures.gameplay.GameAssets;
import com.selmerex.jungleboyadvantures.gameplay.LevelOverlay;
import com.selmerex.jungleboyadvantures.gameplay.Point2D;
import com.selmerex.jungleboyadvantures.gameplay.PointSerializer;
import com.selmerex.jungleboyadvantures.gameplay.SmoothCamera;
import com.selmerex.jungleboyadvantures.level.LevelScreen;
import com.selmerex.jungleboyadvantures.level.MenuScreen;
import com.selmerex.jungleboyadvantures.overlay.FadingOverlay;

/**
 * Creates every screen and drives the game: loading, menu, level and dialogs
 */
public class Game extends ApplicationAdapter {

	/** Screens that changeScreen switches to */
	public static final int SCREEN_LEVEL = 1;
	/**
	 * Both constants are nonzero because a nextScreen of 0 means no change is pending.
	 */
	public static final int SCREEN_MENU = 2;

	/** Callback of a rewarded video ad */
	public static abstract class AdListener {
		public abstract void onAdShown();
		public abstract void onAdFailed();
		public abstract void onAdRewarded();
	}

	/** Rate state kept with the progress */
	public static class Save {
		public boolean rated;
		public boolean rewardClaimed;
	}

	public SpriteBatch batch;
	public GameAssets assets;
	public SmoothCamera camera;
	public ShapeRenderer shapeRenderer;
	public Preferences prefs;
	public TweenManager tweenManager;
	public SkeletonRenderer skeletonRenderer;
	public Random random = new Random();
	public Player player;
	public LevelScreen currentLevel;
	public MenuScreen menu;
	public Save save = new Save();
	public GameCallbacks platform;

	/** Touch position on the 800x480 screen */
	public float touchX, touchY;
	/**
	 * justTouched stays false while touchDelay is positive, even if the input reports a new touch;
	 * dialogShown holds the overlay's state from before this frame's overlay.update.
	 */
	public boolean justTouched, dragging, dialogShown;
	/**
	 * The two delays drop by delta every frame and can go below zero; giving touchDelay a positive
	 * value ignores new taps for that many seconds.
	 */
	public float backKeyDelay, touchDelay, musicVolume;

	private LevelOverlay overlay;
	private FadingOverlay promotion;
	private GlyphLayout layout = new GlyphLayout();
	/**
	 * screen is what render updates and draws, and nextScreen is the queued change.
	 */
	private int screen, nextScreen;

	public Game(GameCallbacks platform) {
		this.platform = platform;
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		// Sets a fixed 800x480 drawing space whatever the window size; the menu branch of render
		// sets it again every frame.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		assets = new GameAssets(batch);
		prefs = Gdx.app.getPreferences("JungleBoyAdventures");
		tweenManager = new TweenManager();
		// Lets tweens driven by tweenManager animate Point2D values; render advances them once per
		// frame.
		Tween.registerAccessor(Point2D.class, new PointSerializer());
		skeletonRenderer = new SkeletonRenderer();
		shapeRenderer = new ShapeRenderer();
		OrthographicCamera orthoCamera = new OrthographicCamera();
		orthoCamera.setToOrtho(false, 800, 480);
		camera = new SmoothCamera(orthoCamera);
		// Keeps the back key (Keys.BACK) from reaching the system, so the game can handle it
		// itself.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	/** Creates the screens once the assets are loaded */
	private void start() {
		currentLevel = new LevelScreen(this);
		player = new Player(this);
		currentLevel.initSlots();
		menu = new MenuScreen(this);
		overlay = new LevelOverlay(this, batch);
		overlay.init();
		promotion = new FadingOverlay(this);
		// The saved coin total is read from "coins", with 0 when nothing has been saved, and
		// cached as text, so 1010 becomes "1,010".
		currentLevel.totalScore = prefs.getInteger("coins", 0);
		currentLevel.totalScoreText = formatScore(currentLevel.totalScore);
		// Only queues the menu; it starts on the next frame, which also saves progress.
		changeScreen(SCREEN_MENU);
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		// menu stays null until start runs, so this branch keeps clearing the screen and loading
		// assets, then returns before any input or screen code touches unbuilt objects.
		if (menu == null) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			assets.update(delta);
			if (assets.loaded) start();
			return;
		}

		// The queued change is applied between frames, never in the middle of a screen's update.
		if (nextScreen != 0) {
			screen = nextScreen;
			nextScreen = 0;
			if (screen == SCREEN_LEVEL) {
				menu.deactivate();
				currentLevel.loadLevel(menu.pendingLevel);
			} else {
				// Returning to the menu saves progress and clears transitioning, so the menu
				// accepts taps again after a level tap.
				saveProgress();
				menu.transitioning = false;
				menu.start();
			}
		}

		backKeyDelay -= delta;
		touchDelay -= delta;
		// Maps window pixels to the 800x480 space and flips y to point up; in a 1600x960 window,
		// raw (400, 240) becomes touchX 200 and touchY (960-240)*480/960 = 360.
		touchX = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		touchY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched() && touchDelay <= 0;
		dragging = Gdx.input.isTouched();
		dialogShown = overlay.isActive();
		tweenManager.update(delta);
		updateMusic();

		overlay.update(delta);
		if (screen == SCREEN_LEVEL) {
			// The level freezes whenever a dialog is up but is still drawn, so it stays visible
			// behind the panel.
			currentLevel.isPaused = overlay.isActive();
			if (!currentLevel.isPaused) currentLevel.update(delta);
			currentLevel.render();
		} else {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
			menu.update(delta);
			menu.draw();
			promotion.update();
			// The promotion only starts when it is ready and no dialog is showing.
			if (promotion.isReady() && !overlay.isActive()) promotion.start();
			promotion.draw();
		}
		// Drawn last so the dialog covers either screen.
		overlay.render();
	}

	/** Plays the current track at musicVolume while music is on */
	private void updateMusic() {
		Music music = assets.currentMusic;
		if (music == null) return;
		// settingsOn[0] is the music switch; volume and looping are set again every frame, so a
		// new musicVolume takes effect on the next frame.
		if (menu.settingsOn[0]) {
			music.setVolume(musicVolume);
			music.setLooping(true);
			if (!music.isPlaying()) music.play();
		} else if (music.isPlaying()) {
			// Paused rather than stopped, so turning music back on resumes the track where it was.
			music.pause();
		}
	}

	/** Switches to the level (SCREEN_LEVEL loads menu.pendingLevel) or to the menu at the next frame */
	public void changeScreen(int screen) {
		// Only the last call made before the next frame takes effect.
		nextScreen = screen;
	}

	public void showDialog(String title, String message, LevelOverlay.Callback callback, int state) {
		overlay.show(title, message, callback, state);
	}

	/** Toggles music (0), sound (1) or notification (2) and saves it */
	public void toggleOption(int i) {
		// Only option 2 is passed to the platform; music reacts through updateMusic on the next
		// frame, and sound through playSound.
		menu.settingsOn[i] = !menu.settingsOn[i];
		if (i == 2) platform.setNotificationsEnabled(menu.settingsOn[i]);
		saveProgress();
	}

	public void playSound(Sound sound, float volume) {
		if (menu.settingsOn[1]) sound.play(volume);
	}

	public void playSound(Sound sound, float volume, boolean looped) {
		// A false looped value stops the sound whatever the sound setting is; a true value starts
		// a loop only when sound is on.
		if (!looped) sound.stop();
		else if (menu.settingsOn[1]) sound.loop(volume);
	}

	public void addCoins(int coins) {
		// Updates the cached text and saves straight away, so each call flushes the preferences.
		currentLevel.totalScore += coins;
		currentLevel.totalScoreText = formatScore(currentLevel.totalScore);
		saveProgress();
	}

	public String formatScore(long score) {
		// The English locale keeps comma grouping on every device, so 100000 becomes "100,000".
		return String.format(Locale.ENGLISH, "%,d", score);
	}

	/** Draws wrapped text, shrinking the scale until it fits maxHeight */
	public void drawFittedText(SpriteBatch batch, BitmapFont font, String text, float x, float y, float width,
			int align, boolean wrap, float maxHeight, float scale) {
		// The first pass uses the given scale and each later pass uses 0.9 of the last one; if a
		// height of 120 at scale 1 is over a limit of 100, the loop tries 0.9 and then 0.81, and
		// draws at the first scale that fits or once the next scale would be 0.05 or less. The
		// font keeps that scale after drawing.
		do {
			font.getData().setScale(scale);
			layout.setText(font, text, font.getColor(), width, align, wrap);
			scale *= 0.9f;
		} while (layout.height > maxHeight && scale > 0.05f);
		font.draw(batch, layout, x, y);
	}

	/** Asks the platform for a rewarded video */
	public void showVideoAd(boolean forLife, AdListener listener) {
		platform.showVideoAd(forLife, listener);
	}

	/** The rate offer starts once the fifth level is unlocked */
	public boolean canOfferRate() {
		// Index 4 is the fifth level because the unlock flags start at 0.
		return menu.levelUnlocked[4];
	}

	public void log(String message) {
		Gdx.app.log("JungleBoy", message);
	}

	/** Saves the menu's progress and the coins */
	private void saveProgress() {
		menu.saveProgress();
		prefs.putInteger("coins", currentLevel.totalScore);
		// Writes the pending preference values to storage.
		prefs.flush();
	}

	@Override
	public void pause() {
		// Before start has run, menu is null and nothing is saved.
		if (menu != null) saveProgress();
	}

	@Override
	public void dispose() {
		// Saves through pause before the assets are freed.
		pause();
		assets.disposeAssets();
		batch.dispose();
		shapeRenderer.dispose();
	}
}
