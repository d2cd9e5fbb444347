/*
 * Runs maps 4 to 9, letting lifts, springs, pipes and portals move the player, then checks the
 * player's bounds and state flags. Key 32 is held to walk right, key 29 is pressed to walk left,
 * and key 47 enters a pipe. Most tests let the ride run for a fixed number of frames and then
 * compare the player's position with expected coordinates.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.entities.FallingPlatform;
import com.selmerex.jungleboyadvantures.entities.RotatingPlatform;

/** Springs, falling blocks (map4), path lifts (map5), wheels (map6), lifts (map7), pipes and portals (map8) */
public class RideTest extends GameHarness {

	Rectangle body() {
		return game.player.bounds;
	}

	@Test
	public void springLaunchesThePlayerUp() {
		playLevel(4);
		keys.add(32);
		float top = 0;
		// Holds right for 80 frames and keeps the highest y reached; a spring must lift the player
		// above 320.
		for (int i = 0; i < 80; i++) {
			frames(1);
			top = Math.max(top, body().y);
		}
		assertTrue("launched to " + top, top > 320);
	}

	@Test
	public void fallingBlockDropsOnThePlayerBelow() {
		playLevel(4);
		press(29, 25);
		frames(40);
		// Every falling block ends on the floor at y 140, and hitting the player there costs one
		// of its three lives.
		for (Enemy actor : game.currentLevel.actors) if (actor instanceof FallingPlatform) assertEquals(140, ((FallingPlatform) actor).bounds.y, 0);
		assertEquals(2, game.player.lives);
	}

	@Test
	public void liftDrawnAsAPolygonCarriesThePlayerAlongItsPath() {
		playLevel(5);
		frames(10);
		float x = body().x;
		frames(100);
		assertTrue(body().x > x + 140);
		// The lift moves the player more than 140 to the right within 100 frames while the player
		// stays standing at y 227.5.
		assertEquals(227.5f, body().y, 0.01);
	}

	@Test
	public void wheelCarriesThePlayerRound() {
		playLevel(6);
		frames(10);
		// The wheel is taken to be the first actor, and its second orbiting platform is used for
		// the test.
		RotatingPlatform.Orbiter platform = ((RotatingPlatform) game.currentLevel.actors.get(0)).children.get(1);
		// Places the player centred over the platform and 12 above its top, so it drops onto the
		// platform during the next 30 frames.
		body().setPosition(platform.bounds.x + platform.bounds.width / 2 - body().width / 2, platform.bounds.y + platform.bounds.height + 12);
		frames(30);
		assertEquals("on top", platform.bounds.y + platform.bounds.height, body().y, 0.01);
		float middle = body().x + body().width / 2;
		assertTrue("over the platform", middle > platform.bounds.x && middle < platform.bounds.x + platform.bounds.width);
		assertTrue(game.player.onGround);
	}

	@Test
	public void liftCarriesThePlayerSideways() {
		playLevel(7);
		frames(20);
		float x = body().x;
		frames(60);
		// A move of 120 over 60 frames is 2 per frame; the tolerance of 2 allows for one frame
		// more or less.
		assertEquals(x + 120, body().x, 2);
		assertEquals(210, body().y, 0.01);
	}

	@Test
	public void pipeTakesThePlayerToTheOtherPipe() {
		playLevel(8);
		frames(10);
		// Key 47 sets riding, and 200 frames later the ride is over.
		press(47, 5);
		assertTrue(game.player.riding);
		frames(200);
		assertEquals(892.5f, body().x, 0.01);
		assertEquals("standing on the other pipe", 280, body().y, 0.01);
		assertFalse(game.player.riding);
	}

	@Test
	public void pipeThatFacesLeftLetsThePlayerOutOnItsLeft() {
		playLevel(9);
		frames(10);
		press(47, 5);
		assertTrue(game.player.riding);
		frames(200);
		assertFalse(game.player.riding);
		// The pipe's left edge is at x 840, so the player's right edge must end at or left of it.
		assertTrue("left of the pipe", body().x + body().width <= 840);
		assertEquals("on the floor", 140, body().y, 0.01);
	}

	@Test
	public void portalOverheadLetsThePlayerWalkUnderIt() {
		playLevel(9);
		keys.add(32);
		// Walks right for up to 200 frames until x 660, past the portal overhead.
		for (int i = 0; i < 200 && body().x < 660; i++) frames(1);
		keys.remove(32);
		assertFalse(game.player.inPortal);
		assertTrue("walked past it", body().x >= 660);
	}

	@Test
	public void portalShrinksThePlayerAndBringsItToItsPoint() {
		playLevel(8);
		keys.add(32);
		for (int i = 0; i < 200 && !game.player.inPortal; i++) frames(1);
		keys.remove(32);
		frames(5);
		// The root bone's x scale is sampled after entry, so the next check compares against the
		// shrinking already under way.
		float scale = game.player.skeleton.getRootBone().getScaleX();
		frames(20);
		assertTrue("shrinks into the portal", game.player.skeleton.getRootBone().getScaleX() < scale);
		frames(180);
		assertEquals("at the portal point", 630, body().x + body().width / 2, 0.01);
		assertFalse(game.player.inPortal);
		// On leaving the portal the player is centred on x 630 and drawn at full scale again.
		assertEquals(1, game.player.skeleton.getRootBone().getScaleX(), 0);
	}
}
