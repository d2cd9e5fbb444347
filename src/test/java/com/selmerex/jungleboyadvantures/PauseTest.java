/*
 * Drives level 30 to check pausing, with each test starting from the same state: one coin
 * collected and the pause overlay open. The tests then check that a paused level ignores movement
 * and holds its clock, and that its play, retry and menu buttons work. Retry and menu first open a
 * confirm dialog, and a tap at (340, 120) cancels it while a tap at (460, 120) confirms it.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;


/** Map 30: the back key in a level and the pause panel */
public class PauseTest extends GameHarness {

	/** Picks up the coin beside the spawn, then presses back */
	void collectACoinAndPause() throws Exception {
		playLevel(30);
		press(32, 15);
		frames(30);
		// A score of 10 confirms the coin was taken, so the later tests can tell a resumed level
		// (score kept) from a restarted one (score 0).
		assertEquals(10, game.currentLevel.levelScore);
		press(4, 2);
		frames(30);
		// State 3 is the pause panel; the retry and menu tests later see it switch to 0 when their
		// confirm dialog opens.
		assertEquals(3, overlay().state);
		assertTrue(overlay().active);
	}

	@Test
	public void theBackKeyStopsTheLevelUntilPlayIsTapped() throws Exception {
		collectACoinAndPause();
		float x = game.player.bounds.x;
		String time = game.currentLevel.timeText;
		press(32, 90);
		// The zero tolerance requires that the 90 frames of held movement moved the player by
		// nothing at all while paused.
		assertEquals(x, game.player.bounds.x, 0);
		assertEquals(time, game.currentLevel.timeText);
		tap(400, 200);
		frames(40);
		assertFalse(overlay().active);
		press(32, 30);
		assertTrue(game.player.bounds.x > x + 50);
		assertEquals(10, game.currentLevel.levelScore);
	}

	@Test
	public void pauseRetryAsksFirstThenRestartsTheLevel() throws Exception {
		collectACoinAndPause();
		tap(500, 200);
		frames(30);
		assertEquals(0, overlay().state);
		tap(340, 120);
		frames(40);
		assertFalse(overlay().active);
		// Cancelling the retry dialog resumes the same run, so the coin's 10 points remain.
		assertEquals(10, game.currentLevel.levelScore);
		press(4, 2);
		frames(30);
		tap(500, 200);
		frames(30);
		tap(460, 120);
		frames(60);
		assertFalse(overlay().active);
		assertEquals(0, game.currentLevel.levelScore);
		// A confirmed retry restarts the level, so the score is back to 0 and the player is back
		// at the spawn x of 105.
		assertEquals(105, game.player.bounds.x, 0.1);
	}

	@Test
	public void pauseMenuAsksFirstThenReturnsToTheMenu() throws Exception {
		collectACoinAndPause();
		tap(300, 200);
		frames(30);
		assertEquals(0, overlay().state);
		tap(460, 120);
		frames(60);
		assertFalse(overlay().active);
		// Returning to the menu switches the music to the first track.
		assertTrue(game.assets.currentMusic == game.assets.musicTracks[0]);
	}
}
