/*
 * Walks the player to the exit of map 30 and checks the win panel, the stars, coins and unlock it
 * records, and what its Menu, Retry, Share and Next buttons do. Progress is checked both in the
 * menu fields and in the preferences written on return to the menu.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;


/** Map 30: spawn, a coin, a star, then the exit door */
public class FinishLevelTest extends GameHarness {

	/** Walks right into the exit and waits for the win panel */
	void walkToTheExit() throws Exception {
		keys.add(32);
		// The loop waits up to 300 frames for the level to finish, then keys are released and 40
		// frames let the panel open.
		for (int i = 0; i < 300 && !game.currentLevel.levelComplete; i++) frames(1);
		keys.clear();
		frames(40);
		// Overlay state 1 is the win panel.
		assertEquals(1, overlay().state);
		assertTrue(overlay().active);
	}

	@Test
	public void theExitShowsTheWinPanelAndKeepsStarsUnlockAndCoins() throws Exception {
		playLevel(30);
		walkToTheExit();
		assertEquals(1, game.currentLevel.starCount);
		assertEquals("10", game.currentLevel.scoreText);
		assertEquals(1, game.menu.starsCollected[30]);
		assertTrue(game.menu.levelUnlocked[31]);
		assertEquals(10, game.currentLevel.totalScore);
		// (250, 130) is the panel's Menu button; returning to the menu saves, so the preference
		// values are checked afterwards.
		tap(250, 130);
		frames(60);
		assertFalse(overlay().active);
		assertTrue(game.assets.currentMusic == game.assets.musicTracks[0]);
		assertEquals(10, game.prefs.getInteger("coins"));
		assertEquals(1, game.prefs.getInteger("starsCollected30"));
		assertTrue(game.prefs.getBoolean("levelUnlocked31"));
	}

	@Test
	public void retryAfterAWinReplaysThatLevelUnderItsNumber() throws Exception {
		playLevel(30);
		walkToTheExit();
		// (350, 130) is Retry; the player starts again at the spawn x of 105.
		tap(350, 130);
		frames(60);
		assertFalse(overlay().active);
		assertFalse(game.currentLevel.levelComplete);
		assertEquals(30, game.currentLevel.levelNumber);
		assertEquals(105, game.player.bounds.x, 0.1);
		walkToTheExit();
		assertEquals(1, game.menu.starsCollected[30]);
		assertEquals(0, game.menu.starsCollected[31]);
		assertFalse(game.menu.levelUnlocked[32]);
		// The second win adds its 10 coins to the first 10, but the stars stay on level 30 and
		// level 32 stays locked.
		assertEquals(20, game.currentLevel.totalScore);
	}

	@Test
	public void aBetterEarlierStarCountIsKept() throws Exception {
		// Three stars from an earlier run beat the one star taken now.
		game.menu.starsCollected[30] = 3;
		playLevel(30);
		walkToTheExit();
		assertEquals(3, game.menu.starsCollected[30]);
	}

	@Test
	public void shareSendsTheScoreAndNextLoadsTheFollowingLevel() throws Exception {
		game.menu.starsBought = 54;
		playLevel(30);
		walkToTheExit();
		// (550, 130) is Share, which sends the level score; (450, 130) is Next.
		tap(550, 130);
		assertTrue(platform.services.requests.contains("share 10"));
		tap(450, 130);
		frames(90);
		assertFalse(overlay().active);
		assertEquals(31, game.currentLevel.levelNumber);
		// An empty cell at (3, 1) is the pit of map 31, which shows that map is loaded.
		assertTrue(game.currentLevel.worldLayer.getCell(3, 1) == null);
		assertFalse(game.currentLevel.levelComplete);
	}
}
