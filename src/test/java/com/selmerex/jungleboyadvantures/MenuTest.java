package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends GameHarness {

	@Test
	public void startLoadsAssetsAndShowsTheMenuWithItsMusic() {
		assertTrue(game.assets.loaded);
		assertTrue(game.menu.active);
		assertEquals(0, game.menu.state);
		assertTrue(game.assets.currentMusic == game.assets.musicTracks[0]);
	}
}
