/*
 * Plays map 31 into its pit and checks one life lost with a respawn, game over once all lives are
 * gone, and the game-over choices. Those choices are Retry, Menu, and a video-ad offer that ends
 * in a failed ad, a rewarded revive or a declined offer.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selmerex.jungleboyadvantures.stubs.PlayServices;

/** Map 31: spawn beside a pit with a lethal tile, a coin on the way */
public class LoseLifeTest extends GameHarness {

	/** Runs into the pit until the game-over panel is up */
	void loseAllLives() throws Exception {
		playLevel(31);
		keys.add(32);
		// Holds D for up to 900 frames until a panel opens, then waits 40 frames for it to settle.
		for (int i = 0; i < 900 && !overlay().active; i++) frames(1);
		keys.clear();
		frames(40);
		// State 2 is the game-over panel.
		assertEquals(2, overlay().state);
		assertTrue(overlay().active);
	}

	@Test
	public void losingEveryLifeShowsGameOverAndRetryPlaysAgain() throws Exception {
		loseAllLives();
		assertFalse(game.player.isAlive());
		// (400, 150) is Retry, which restores three lives, the spawn x of 105 and a zero score.
		tap(400, 150);
		frames(60);
		assertFalse(overlay().active);
		assertEquals(3, game.player.lives);
		assertTrue(game.player.isAlive());
		assertEquals(105, game.player.bounds.x, 0.1);
		assertEquals(0, game.currentLevel.levelScore);
	}

	@Test
	public void aLethalTileCostsOneLifeAndRespawnsOnTheLastGround() throws Exception {
		playLevel(31);
		keys.add(32);
		// The first lost life comes within 120 frames, then 150 frames cover the respawn.
		for (int i = 0; i < 120 && game.player.lives == 3; i++) frames(1);
		keys.clear();
		assertEquals(2, game.player.lives);
		frames(150);
		assertTrue(game.player.isAlive());
		// y 140 is the ground height, and an x between 140 and 210 is the last ground before the
		// pit.
		assertEquals(140, game.player.bounds.y, 0.1);
		assertTrue(game.player.bounds.x > 140 && game.player.bounds.x < 210);
		assertFalse(overlay().active);
	}

	@Test
	public void theVideoAdOfferSaysWhenTheAdFailsAndRestarts() throws Exception {
		loseAllLives();
		// (500, 150) opens the ad offer as a state 0 message; (460, 120) accepts it.
		tap(500, 150);
		frames(40);
		assertEquals(0, overlay().state);
		tap(460, 120);
		frames(40);
		assertTrue(platform.services.requests.contains("video ad"));
		assertEquals(4, overlay().state);
		assertTrue(overlay().active);
		// With the default stub the ad ends in state 4, and dismissing that at (400, 120) restarts
		// the level with three lives.
		tap(400, 120);
		frames(60);
		assertFalse(overlay().active);
		assertEquals(3, game.player.lives);
		assertEquals(0, game.currentLevel.levelScore);
	}

	@Test
	public void aRewardedAdGivesOneLifeAndPlayGoesOn() throws Exception {
		// This stub rewards at once, so the player comes back with one life and keeps the 10
		// points of the coin.
		platform.services = new PlayServices() {
			public void showVideoAd(Game.AdListener listener) {
				listener.onAdRewarded();
			}
		};
		loseAllLives();
		tap(500, 150);
		frames(40);
		tap(460, 120);
		frames(40);
		assertEquals(4, overlay().state);
		tap(400, 120);
		frames(90);
		assertFalse(overlay().active);
		assertTrue(game.player.isAlive());
		assertEquals(1, game.player.lives);
		assertEquals(140, game.player.bounds.y, 0.1);
		assertEquals(10, game.currentLevel.levelScore);
		assertTrue("still unhurtable after the revive", game.player.isInvincible());
	}

	@Test
	public void decliningTheAdOfferRestartsTheLevel() throws Exception {
		loseAllLives();
		tap(500, 150);
		frames(40);
		// (340, 120) declines, which restarts the level without asking for an ad.
		tap(340, 120);
		frames(60);
		assertFalse(overlay().active);
		assertEquals(3, game.player.lives);
		assertTrue(platform.services.requests.indexOf("video ad") < 0);
	}

	@Test
	public void gameOverMenuReturnsToTheMenu() throws Exception {
		loseAllLives();
		// (300, 150) goes back to the menu, whose music is track 0.
		tap(300, 150);
		frames(60);
		assertFalse(overlay().active);
		assertTrue(game.assets.currentMusic == game.assets.musicTracks[0]);
	}
}
