/*
 * Plays maps 1 and 28 with held keys and the on-screen jump button, then reads the player's
 * bounds, camera, clock, lives and oxygen. Key 32 moves the player right and key 29 moves it left.
 * walkTo holds one of those keys until the player reaches a target x, then releases it.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.Rectangle;

/** Running, jumping, ladders, diving and falling off the map (maps/map1: ladder, pool, pit) */
public class PlayerMoveTest extends GameHarness {

	Rectangle body() {
		return game.player.bounds;
	}

	/** Holds a key until the player's left edge passes x */
	void walkTo(int key, float x) {
		keys.add(key);
		// The direction of the check follows the key: key 32 walks right until x is reached, and
		// any other key walks left until x is passed. The 300-frame cap ends the loop if the
		// player never gets there.
		for (int i = 0; i < 300 && (key == 32 ? body().x < x : body().x > x); i++) frames(1);
		keys.remove(key);
	}

	@Test
	public void runsAndJumpsWithTheCameraFollowing() {
		playLevel(1);
		float x = body().x, camX = game.camera.getCamera().position.x;
		// The touch uses screen coordinates with y down; the button is held for 40 frames so the
		// jump can rise to its top.
		processor.touchDown(735, 410, 0, 0); // jump button
		float top = 0;
		for (int i = 0; i < 40; i++) {
			frames(1);
			top = Math.max(top, body().y);
		}
		processor.touchUp(735, 410, 0, 0);
		frames(40);
		assertTrue("jumped " + top, top > 300);
		// After 40 more frames the player has landed back on the floor at y 140.
		assertEquals(140, body().y, 0.01);
		press(32, 40);
		frames(30);
		assertTrue(body().x > x + 200);
		assertTrue(game.camera.getCamera().position.x > camX + 60);
		float right = body().x;
		press(29, 10);
		assertTrue(body().x < right);
		// The clock shows whole seconds only, so the frames run so far must add up to two full
		// seconds and not yet three.
		assertEquals("00:00:02", game.currentLevel.timeText);
	}

	@Test
	public void runsInALevelWithoutWater() {
		playLevel(28);
		float x = body().x;
		press(32, 30);
		assertTrue(body().x > x + 50);
	}

	@Test
	public void climbsTheLadder() {
		playLevel(1);
		walkTo(29, 10);
		frames(20);
		press(51, 30);
		assertTrue("climbed to " + body().y, body().y > 250);
	}

	@Test
	public void divingUsesUpTheOxygenAndThenALife() {
		playLevel(1);
		walkTo(32, 380);
		// After 300 frames in the pool the oxygen is partly used, which the next assertion bounds
		// at 0.3 to 0.6.
		frames(300);
		assertTrue(game.player.isInDiveZone());
		float oxygen = game.player.getOxygenFraction();
		assertTrue("oxygen " + oxygen, oxygen < 0.6f && oxygen > 0.3f);
		assertEquals(3, game.player.lives);
		// Another 320 frames underwater use up the remaining oxygen, which costs one of the three
		// lives.
		frames(320);
		assertEquals(2, game.player.lives);
	}
}
