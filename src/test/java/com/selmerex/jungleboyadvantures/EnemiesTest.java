/*
 * Plays the enemy maps and checks that the enemies move on their own, that a time stop freezes
 * them, and that path enemies keep the same speed when the frame rate changes. Other tests clear
 * each map by stomping, shooting, bumping or the shield, without losing a life.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.entities.Turret;

/** Enemies move by themselves and are stomped, shot, bumped, knocked away by the shield or held by the time stop (maps 10-14, 26, 27) */
public class EnemiesTest extends GameHarness {

	/** Runs until every enemy has left the level, the player unhurt */
	private void untilCleared(int max) {
		// Stops as soon as no actors are left, or after max frames; three lives means the player
		// was never hurt.
		for (int i = 0; i < max && game.currentLevel.actors.size > 0; i++) frames(1);
		assertEquals(0, game.currentLevel.actors.size);
		assertEquals(3, game.player.lives);
	}

	private String[] places() {
		String[] places = new String[game.currentLevel.actors.size];
		for (int i = 0; i < places.length; i++) {
			Enemy e = game.currentLevel.actors.get(i);
			// Each actor's place becomes a string so frames compare by equals; bumpers also add
			// position and rotation, so spinning counts as moving.
			places[i] = e instanceof Walker ? "" + ((Walker) e).bounds : e instanceof Flyer ? "" + ((Flyer) e).bounds
					: ((Bumper) e).bounds + " " + ((Bumper) e).position + " " + ((Bumper) e).rotation;
		}
		return places;
	}

	@Test
	public void theTimeStopHoldsEveryEnemyThatWasMoving() {
		playLevel(14);
		String[] start = places();
		boolean[] moved = new boolean[start.length];
		for (int f = 0; f < 300; f++) {
			frames(1);
			String[] now = places();
			// Once an actor has differed from its start in any frame, it stays marked as moved.
			for (int i = 0; i < start.length; i++) moved[i] |= !now[i].equals(start[i]);
		}
		for (int i = 0; i < start.length; i++) {
			Enemy e = game.currentLevel.actors.get(i);
			// Turrets are left out of the moving check.
			if (!(e instanceof Turret)) assertTrue(e.getClass().getSimpleName(), moved[i]);
		}
		// Pickup 5 is the time stop named by the test; one frame lets it take effect, then 120
		// more frames must change no place.
		game.player.collectPickup(5, true);
		frames(1);
		String[] held = places();
		frames(120);
		for (int i = 0; i < held.length; i++) assertEquals(game.currentLevel.actors.get(i).getClass().getSimpleName(), held[i], places()[i]);
		assertEquals(3, game.player.lives);
	}

	/** How far the path bird and the path spider move in half a second of frames of a given length */
	private float[] halfSecondOfPath(int fps) {
		// fps/2 frames of 1/fps seconds each make half a second: 30 frames at 60 fps or 15 frames
		// at 30 fps.
		when(Gdx.graphics.getDeltaTime()).thenReturn(1f / fps);
		Walker bird = (Walker) game.currentLevel.actors.get(9), spider = (Walker) game.currentLevel.actors.get(10);
		float birdX = bird.bounds.x, spiderX = spider.bounds.x;
		frames(fps / 2);
		return new float[] { bird.bounds.x - birdX, spider.bounds.x - spiderX };
	}

	@Test
	public void birdsAndSpidersOnAPathKeepTheirSpeedAtAnyFrameRate() {
		playLevel(14);
		float[] at60 = halfSecondOfPath(60), at30 = halfSecondOfPath(30);
		assertTrue("the bird moved " + at60[0], at60[0] > 50);
		// The two distances must agree within one unit.
		assertEquals("bird", at60[0], at30[0], 1);
		assertEquals("spider", at60[1], at30[1], 1);
	}

	@Test
	public void enemiesOnAreasNoWiderThanThemselvesStandAndAreDrawn() {
		playLevel(29);
		frames(30);
		assertEquals(4, game.currentLevel.actors.size);
	}

	@Test
	public void fireLavaBurnsWithFireFramesWhereTheSawSpins() {
		playLevel(14);
		Bumper saw = (Bumper) game.currentLevel.actors.get(13), fire = (Bumper) game.currentLevel.actors.get(14);
		int fireFrames = 0;
		// frameIndex is read after each of the 10 frames, so any nonzero fire frame makes the sum
		// positive.
		for (int i = 0; i < 10; i++, fireFrames += fire.frameIndex) frames(1);
		assertTrue(fireFrames > 0);
		assertEquals(0, saw.frameIndex);
	}

	@Test
	public void landingOnABirdAWormAndACrabStompsThemAway() {
		for (int map : new int[] { 10, 26 }) {
			playLevel(map);
			untilCleared(600);
		}
	}

	@Test
	public void aStompedSnailBecomesAShellThatAKickSendsIntoTheWorm() {
		playLevel(11);
		untilCleared(900);
	}

	@Test
	public void shotsKnockAwayAWormAVenusTheBeesAndACactus() {
		playLevel(12);
		// Four pickups of kind 1 arm the player for shooting, then the button at (735, 210) is
		// held down until the map is clear.
		for (int i = 0; i < 4; i++) game.player.collectPickup(1, false);
		pointAt(735, 210);
		processor.touchDown(screenX, screenY, 0, 0);
		untilCleared(600);
	}

	@Test
	public void bumpingTheBrickUnderAWormKnocksItAway() {
		playLevel(27);
		// (735, 70) is the jump button that CollectTest presses at raw (735, 410).
		pointAt(735, 70);
		processor.touchDown(screenX, screenY, 0, 0);
		untilCleared(600);
	}

	@Test
	public void withTheShieldOnEveryEnemyMetIsKnockedAway() {
		playLevel(13);
		// Pickup 2 is the shield; holding D walks the player into each enemy.
		game.player.collectPickup(2, true);
		keys.add(32);
		untilCleared(600);
	}
}
