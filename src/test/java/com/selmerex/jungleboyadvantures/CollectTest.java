/*
 * Plays maps 2 and 3 with held keys and taps on the jump button, then checks the tiles, scores,
 * keys and actors of the level. The first test collects items and checks the gates and the guide's
 * bubble, and the second breaks blocks from below and checks that weak ground crumbles.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.*;

import org.junit.Test;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.entities.Collectible;
import com.selmerex.jungleboyadvantures.gameplay.SpeechBubble;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/** Items, gates, guides (maps/map2) and blocks that break or crumble (maps/map3) */
public class CollectTest extends GameHarness {

	LevelScreen level() {
		return game.currentLevel;
	}

	boolean tileAt(int col, int row) {
		return level().worldLayer.getCell(col, row).getTile() != null;
	}

	void jump() {
		// Raw screen (735, 410) is (735, 70) in the y-up 800x480 space; the button is held for 20
		// frames, then 60 frames let the player land.
		processor.touchDown(735, 410, 0, 0);
		frames(20);
		processor.touchUp(735, 410, 0, 0);
		frames(60);
	}

	void walkTo(float x) {
		// Key 32 is Keys.D, which moves right.
		keys.add(32);
		// The loop stops once the player's left edge reaches x, or after 300 frames, and then 30
		// frames let the player come to rest.
		for (int i = 0; i < 300 && game.player.bounds.x < x; i++) frames(1);
		keys.remove(32);
		frames(30);
	}

	@Test
	public void collectsCoinsStarKeyAndTreasureAndTheKeyOpensAGate() {
		playLevel(2);
		assertFalse("the arrow is drawn instead of its tile", tileAt(1, 3));
		press(32, 150);
		assertEquals("1,010", level().scoreText);
		assertEquals(1, level().starCount);
		assertFalse("the key opened the first gate", tileAt(9, 2));
		assertEquals(0, game.player.keyCounts[0]);
		// The player's right edge at 770 or less means the closed gate at column 11 blocked the
		// way.
		assertTrue("the second gate stops the player", tileAt(11, 2) && game.player.bounds.x + game.player.bounds.width <= 770);
		float bubble = 0;
		for (Enemy actor : level().actors) if (actor instanceof SpeechBubble) bubble = ((SpeechBubble) actor).alpha;
		assertTrue("the guide bubble shows", bubble > 0);
		// 300 frames at the harness's 1/60 s step make five seconds.
		frames(300);
		for (Enemy actor : level().actors) assertFalse("the guide bubble is gone", actor instanceof SpeechBubble);
	}

	@Test
	public void headButtedBlocksBreakAndGiveTheirItemsAndWeakGroundCrumbles() {
		playLevel(3);
		jump();
		assertFalse("brick", tileAt(1, 3));
		assertEquals(50, level().levelScore);
		walkTo(262);
		jump();
		assertFalse("coin block", tileAt(4, 3));
		jump();
		assertEquals("the coin came out", 150, level().levelScore);
		walkTo(472);
		jump();
		jump();
		int items = 0;
		for (Enemy actor : level().actors) if (actor instanceof Collectible) items++;
		assertTrue("the crate gave items", items > 0);
		walkTo(682);
		frames(30);
		assertFalse("weak tile", tileAt(10, 1));
		// The player's y is below 140, the ground height where the other tests respawn, so the
		// player fell through the gap.
		assertTrue(game.player.bounds.y < 140);
	}
}
