/*
 * Exercises the power-up bar in level 2, plus levels 31 and 2 with items given directly. Items
 * come either from walking over them or from collectItem. Each filled slot on the bar is used by a
 * short touch at its position, and the tests read the level's slot counts, timers and actor list
 * to see the effect. hold takes y measured up from the bottom, so hold(374, 46) touches screen y
 * 434 on the 480-high screen. The test for a downed player reads two private fields by reflection.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.*;

import org.junit.Test;

import com.selmerex.jungleboyadvantures.entities.Bullet;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.gameplay.LightFan;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/** Power-up slots, their timers and upgrades, and shots (maps/map2: items in a row, a brick at column 14) */
public class PowerupTest extends GameHarness {

	LevelScreen level() {
		return game.currentLevel;
	}

	/** Walks right over the shield power-up and the ammo */
	void pickUpItems() {
		playLevel(2);
		keys.add(32);
		// Walks right for up to 300 frames until x 470, which passes over the shield item and the
		// ammo.
		for (int i = 0; i < 300 && game.player.bounds.x < 470; i++) frames(1);
		keys.remove(32);
		frames(40);
	}

	/** Presses and releases the screen at (x, y) (y up), holding it for a frame */
	void hold(int x, int y) {
		processor.touchDown(x, 480 - y, 0, 0);
		frames(1);
		processor.touchUp(x, 480 - y, 0, 0);
	}

	int shots() {
		int n = 0;
		// Bullets are kept in the level's actor list, so counting Bullet instances gives the
		// number of shots in flight.
		for (Enemy actor : level().actors) if (actor instanceof Bullet) n++;
		return n;
	}

	@Test
	public void pickedPowerUpFillsItsSlotAndTouchingItRunsItsTimer() {
		pickUpItems();
		// collectItem(2) and the shield both land in slot 1, which now holds one item.
		assertEquals(1, level().powerupCounts[1]);
		game.menu.itemUnlocks[2] = 1; // one shield upgrade bought in the shop
		hold(374, 46);
		assertEquals(0, level().powerupCounts[1]);
		assertTrue(game.player.hasShield());
		// 720 frames at 60 per second is 12 s, and the shield is still up; 80 frames later (about
		// 13.3 s) it is gone, so an upgraded shield ends between those two times.
		frames(60 * 12);
		assertTrue("an upgraded shield lasts 13 s", game.player.hasShield());
		frames(80);
		assertFalse(game.player.hasShield());
		// When the power runs out, icon 7 fades toward an alpha of 0.2.
		assertEquals(0.2f, level().iconAlphaTargets[7], 0);
	}

	@Test
	public void shootButtonThrowsAShotWhileAmmoLasts() {
		pickUpItems();
		assertEquals(1, game.player.ammo);
		int score = level().levelScore;
		hold(735, 210);
		assertEquals(0, game.player.ammo);
		assertEquals(1, shots());
		frames(60);
		assertNull("the shot broke the brick", level().worldLayer.getCell(14, 2).getTile());
		// Breaking the brick at column 14 adds 50 points to the score.
		assertEquals(score + 50, level().levelScore);
		frames(60);
		hold(735, 210);
		// With no ammo left, the second press throws no shot.
		assertEquals(0, shots());
	}

	@Test
	public void aTouchThatOnlyEndsOnASlotUsesNothing() {
		playLevel(2);
		game.player.collectItem(2);
		game.player.collectItem(2);
		hold(374, 46);
		// Two items were collected and one tap used one, so one is left.
		assertEquals(1, level().powerupCounts[1]);
		processor.touchDown(400, 180, 0, 0);
		frames(1);
		// The press starts at (400, 180), away from the bar, and is released over the slot at
		// screen y 434; the slot count must stay at 1.
		processor.touchUp(374, 480 - 46, 0, 0);
		assertEquals(1, level().powerupCounts[1]);
	}

	@Test
	public void aPowerUsedWhileThePlayerIsDownShowsAFullTimer() throws Exception {
		playLevel(31);
		game.player.collectItem(2);
		keys.add(32);
		// Walks right for up to 120 frames, until the player first loses a life.
		for (int i = 0; i < 120 && game.player.lives == 3; i++) frames(1);
		keys.clear();
		hold(374, 46);
		frames(1);
		java.lang.reflect.Field slots = LevelScreen.class.getDeclaredField("slotWidgets");
		java.lang.reflect.Field drawn = LightFan.class.getDeclaredField("vertexCount");
		slots.setAccessible(true);
		drawn.setAccessible(true);
		assertEquals("the whole fan: 16 vertices of 5 floats", 80, drawn.getInt(((LightFan[]) slots.get(level()))[1]));
	}

	@Test
	public void eachSlotStartsItsOwnPower() {
		playLevel(2);
		// The magnet is used by the slot at x 305 and the freeze by the slot at x 514, so each
		// hold below starts a different power.
		game.player.collectItem(4); // magnet
		game.player.collectItem(5); // freeze
		frames(60);
		String time = level().timeText;
		hold(514, 46);
		frames(120);
		assertEquals("time stops while frozen", time, level().timeText);
		// The coin is still not collected while the game is frozen.
		assertEquals("0", level().scoreText);
		hold(305, 46);
		frames(120);
		assertEquals("the magnet pulled the coin in", "10", level().scoreText);
	}
}
