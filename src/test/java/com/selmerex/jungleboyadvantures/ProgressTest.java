/*
 * Checks what a later start of the game finds by ending the running game and starting a new one
 * that keeps its preferences. The restarting flag is false until restart sets it, so keepProgress
 * returns true only for those starts. The reward tests also check that each reward dialog appears
 * at one start and not at the next. The promotion tests put a PNG where the services stub looks
 * for a promoted image, then read the private promotion overlay by reflection.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.selmerex.jungleboyadvantures.overlay.FadingOverlay;

/** What the next start of the game finds: progress, rewards, the daily gift and the promotion */
public class ProgressTest extends GameHarness {

	private boolean restarting;

	@Override
	protected boolean keepProgress() {
		return restarting;
	}

	/** Quits the game the way the app does and starts a new one over the same preferences */
	private void restart() {
		game.dispose();
		restarting = true;
		startGame();
	}

	@Test
	public void levelsStarsUpgradesSettingsAndCoinsSurviveARestart() {
		game.menu.levelUnlocked[3] = true;
		game.menu.starsCollected[2] = 3;
		game.menu.starsBought = 2;
		game.menu.itemUnlocks[1] = 2;
		// Option 0 is toggled here, so after the restart it reads off, while option 1 keeps its
		// default of on.
		game.toggleOption(0);
		game.currentLevel.totalScore = 1234;
		restart();
		assertTrue(game.menu.levelUnlocked[0]);
		assertTrue(game.menu.levelUnlocked[3]);
		assertFalse(game.menu.levelUnlocked[4]);
		assertEquals(3, game.menu.starsCollected[2]);
		assertEquals(2, game.menu.starsBought);
		assertEquals(2, game.menu.itemUnlocks[1]);
		assertFalse(game.menu.settingsOn[0]);
		assertTrue(game.menu.settingsOn[1]);
		// The total is saved as 1234 and shown with a thousands separator.
		assertEquals("1,234", game.currentLevel.totalScoreText);
	}

	@Test
	public void theRateRewardIsPaidOnceOnALaterStart() throws Exception {
		// Opens the rate offer and confirms it; no coins are paid at that point, as the assertion
		// below checks.
		touch(199, 40);
		frames(30);
		tap(460, 120);
		frames(30);
		assertEquals(0, game.currentLevel.totalScore);
		restart();
		// The reward is granted on the next start; after its dialog is closed the total reads
		// 100,000, and a further restart shows no dialog and keeps the same total.
		assertEquals("Great! You've unlock 100,000 Coins", MenuTest.dialog(this));
		tap(400, 120);
		frames(30);
		assertEquals(100000, game.currentLevel.totalScore);
		restart();
		assertEquals(null, MenuTest.dialog(this));
		assertEquals(100000, game.currentLevel.totalScore);
	}

	@Test
	public void aNewDayGivesTheDailyCoinsOnce() throws Exception {
		// Stores a last-open time just below the platform clock, so the next start treats the game
		// as opened on a new day.
		game.prefs.putInteger("lastOpen", platform.currentTime() - 1);
		restart();
		int coins = game.currentLevel.totalScore;
		// The daily gift is a random amount from 10,000 to 50,000 coins, so the test reads the
		// actual amount and checks the dialog text against it.
		assertTrue(coins >= 10000 && coins <= 50000);
		assertEquals("You've got daily " + coins + " Coins", MenuTest.dialog(this));
		tap(400, 120);
		frames(30);
		restart();
		assertEquals(null, MenuTest.dialog(this));
		assertEquals(coins, game.currentLevel.totalScore);
	}

	/** Restarts while the promoted image lies in bin/redirect/ (removed again at once) */
	private void restartWithPromotion() {
		FileHandle image = Gdx.files.local("bin/redirect/jungle_image.png");
		// The services stub lists bin/redirect for files ending in _image.png and strips that
		// suffix, so this 4×4 image names the promotion "jungle".
		PixmapIO.writePNG(image, new Pixmap(4, 4, Pixmap.Format.RGBA8888));
		try {
			restart();
		} finally {
			// Deletes the image, then bin/redirect, then bin, even when the restart throws.
			image.delete();
			image.parent().delete();
			image.parent().parent().delete();
		}
	}

	private boolean promotionShown() throws Exception {
		Field f = Game.class.getDeclaredField("promotion");
		f.setAccessible(true);
		return ((FadingOverlay) f.get(game)).active;
	}

	@Test
	public void thePromotionShowsUntilItsImageIsTapped() throws Exception {
		restartWithPromotion();
		assertTrue(promotionShown());
		assertFalse(game.menu.active);
		// This tap closes the promotion and shows the menu; the promotion returns on the next
		// start.
		tap(674, 402);
		frames(30);
		assertFalse(promotionShown());
		assertTrue(game.menu.active);
		restartWithPromotion();
		assertTrue(promotionShown());
		// Tapping the image itself opens the promoted app and stores "jungle" in the preferences,
		// and that keeps the promotion hidden on the third start.
		tap(400, 240);
		assertFalse(promotionShown());
		assertTrue(game.menu.active);
		assertTrue(game.prefs.getBoolean("jungle"));
		assertTrue(platform.services.requests.contains("promoted app"));
		restartWithPromotion();
		assertFalse(promotionShown());
	}
}
