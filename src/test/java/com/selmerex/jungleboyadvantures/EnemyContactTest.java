/*
 * Runs one parameterized case per enemy kind, walking the player left or right from the spawn, or
 * standing still, until a life is lost. Each case passes once lives drop below three within 600
 * frames.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** Each kind of enemy the maps name costs the player a life when they meet (maps 15-25: one kind left of the spawn, one right) */
@RunWith(Parameterized.class)
public class EnemyContactTest extends GameHarness {
	/**
	 * 29 and 32 are Keys.A and Keys.D; -1 matches no key, so the player stands still.
	 */
	static final int LEFT = 29, RIGHT = 32, STAY = -1;

	@Parameters(name = "a {0} costs a life")
	public static List<Object[]> kinds() {
		// Each row gives the kind shown in the test name, the map and the key to hold.
		return Arrays.asList(new Object[][] {
				{ "snail", 15, LEFT }, { "worm", 15, RIGHT }, { "crab", 16, LEFT }, { "spider on a spot", 16, RIGHT },
				{ "bird on a spot", 17, LEFT }, { "bird on a path", 17, RIGHT }, { "spider on a path", 18, LEFT }, { "fish on a path", 18, RIGHT },
				{ "fish", 19, LEFT }, { "lava", 19, RIGHT }, { "venus", 20, LEFT }, { "bees swarm", 20, RIGHT }, { "shooter's fireball", 21, STAY },
				{ "tsunami set off by its trigger", 22, LEFT }, { "rocket", 22, RIGHT }, { "falling block", 23, LEFT }, { "spike saw", 23, RIGHT },
				{ "saw", 24, LEFT }, { "fire lava", 24, RIGHT }, { "spike tile", 25, LEFT }, { "cactus tile", 25, RIGHT } });
	}

	final int map, key;

	/**
	 * kind only feeds the test name through the name pattern.
	 */
	public EnemyContactTest(String kind, int map, int key) {
		this.map = map;
		this.key = key;
	}

	@Test
	public void meetingItCostsALife() {
		playLevel(map);
		keys.add(key);
		// 600 frames are ten seconds at the harness's step.
		for (int i = 0; i < 600 && game.player.lives == 3; i++) frames(1);
		assertTrue(game.player.lives < 3);
	}
}
