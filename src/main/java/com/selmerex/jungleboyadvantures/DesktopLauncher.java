/*
 * Creates the Game with this launcher as its callback target, then runs it in an LWJGL3 window
 * whose input turns Escape into the back key. Platform requests from the game, such as rating,
 * sharing, ads, notifications and the banner, go as text labels to a PlayServices stub, while exit
 * and logging go through Gdx.app. The daily check compares today's epoch day with the day the menu
 * reports.
 */
package com.selmerex.jungleboyadvantures;

import java.time.LocalDate;

import org.lwjgl.glfw.GLFW;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.selmerex.jungleboyadvantures.callbacks.GameCallbacks;
import com.selmerex.jungleboyadvantures.stubs.PlayServices;

/**
 * Starts the game in an 800x480 desktop window and is its platform bridge
 */
public class DesktopLauncher implements GameCallbacks {
	/**
	 * Field initializers run in order, so Game is built while services is still null; the Game
	 * constructor must not call bridge methods that use services.
	 */
	public Game game = new Game(this);
	public PlayServices services = new PlayServices();

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Jungle Boy Adventures");
		config.setWindowedMode(800, 480);
		// The launcher made here is kept only through game, which holds it as its callbacks.
		new Lwjgl3Application(new DesktopLauncher().game, config) {
			/** Esc is the phone's back key */
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					public int getGdxKeyCode(int key) {
						// Every other key keeps the default LWJGL3 mapping.
						return key == GLFW.GLFW_KEY_ESCAPE ? Input.Keys.BACK : super.getGdxKeyCode(key);
					}
				};
			}
		};
	}

	public void quitApp() {
		Gdx.app.exit();
	}

	/** Days since 1970, saved as "lastOpen" */
	public int currentTime() {
		return (int) LocalDate.now().toEpochDay();
	}

	public boolean isNewDay() {
		// True for any difference, including a clock set back; stored 100 and today 101 gives
		// true.
		return currentTime() != game.menu.lastOpenTime();
	}

	public void showMessage(String message) {
		Gdx.app.log("JungleBoy", message);
	}

	public void rateApp() {
		services.request("store page");
	}

	public void showMenu() {
		services.request("promoted app");
	}

	public void openFacebookPage() {
		services.request("facebook page");
	}

	public void shareScore(String score) {
		services.request("share " + score);
	}

	public void setNotificationsEnabled(boolean state) {
		services.request("notifications " + state);
	}

	public void onResultShown() {
		services.request("result ad");
	}

	public void setOverlayShown(boolean shown) {
		// The banner state is the inverse of the overlay, so shown true sends "banner false".
		services.request("banner " + !shown);
	}

	public boolean isVideoAdReady() {
		return services.isVideoAdReady();
	}

	public void showVideoAd(boolean forLife, Game.AdListener listener) {
		// forLife is ignored; the listener goes to the stub unchanged.
		services.showVideoAd(listener);
	}

	public String promotionName() {
		return services.promotionName();
	}

	// Declared by the bridge, not called by the game
	public void setSoundAndMusic(boolean sound, boolean music) {
	}

	public void setSoundEnabled(boolean state) {
	}

	public void setMusicEnabled(boolean state) {
	}

	public void hideMenu() {
	}

	public void restartLevel() {
	}

	public boolean isPaused() {
		return false;
	}

	public int getLevel() {
		return 0;
	}

	public void saveProgress() {
	}

	public boolean isSoundOn() {
		return true;
	}
}
