/*
 * Checks the menu: loading, paging through worlds with arrows, drags and flings, and what a page
 * draws. It also checks level taps on unlocked and locked levels, the star gate message and the
 * coming-soon rate dialog. The helpers read the overlay's message by reflection and send drag
 * gestures straight to the input processor.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selmerex.jungleboyadvantures.gameplay.LevelOverlay;
import com.selmerex.jungleboyadvantures.level.MenuScreen;

public class MenuTest extends GameHarness {

	/** The message of the dialog on screen, or null */
	static String dialog(GameHarness h) throws Exception {
		LevelOverlay overlay = h.overlay();
		Field f = LevelOverlay.class.getDeclaredField("message");
		f.setAccessible(true);
		// message is private, so it is read by reflection, and it counts only while the overlay is
		// active.
		return overlay.active ? (String) f.get(overlay) : null;
	}

	/** Drags across the screen from x to x + dx and lets go, still (no fling) or moving */
	static void drag(GameHarness h, int x, int dx, boolean fling) {
		h.processor.touchDown(x, 240, 0, 0);
		// Ten even steps move the pointer from x to x + dx.
		for (int i = 1; i <= 10; i++) h.processor.touchDragged(x + dx * i / 10, 240, 0);
		// Without a fling, ten more events at the end point leave the pointer still before
		// release.
		for (int i = 0; i < 10 && !fling; i++) h.processor.touchDragged(x + dx, 240, 0);
		h.processor.touchUp(x + dx, 240, 0, 0);
		// 90 frames let the page settle.
		h.frames(90);
	}

	@Test
	public void startLoadsAssetsAndShowsTheMenuWithItsMusic() {
		assertTrue(game.assets.loaded);
		assertTrue(game.menu.active);
		assertEquals(0, game.menu.state);
		assertTrue(game.assets.currentMusic == game.assets.musicTracks[0]);
	}

	@Test
	public void arrowsAndDragsBrowseTheWorldPagesWithTheirButtonsDotsAndStarTotal() throws Exception {
		game.menu.starsCollected[10] = 2;
		game.menu.starsBought = 18;
		game.menu.levelUnlocked[10] = true;
		// The right arrow, a leftward drag and the left arrow together end on the second page,
		// levels 10 to 19.
		touch(749, 259);
		frames(90);
		drag(this, 600, -500, false);
		touch(51, 259);
		frames(90);
		// The font and the menu's private batch are swapped for spies, and one frame is drawn
		// through them.
		BitmapFont font = game.assets.mainFont = spy(game.assets.mainFont);
		Field f = MenuScreen.class.getDeclaredField("batch");
		f.setAccessible(true);
		SpriteBatch batch = spy(game.batch);
		f.set(game.menu, batch);
		frames(1);
		// The total "20" is 2 collected stars plus 18 bought, and "11" is the label of level 10.
		verify(font).draw(any(), eq("20"), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyBoolean());
		verify(font).draw(any(), eq("11"), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyBoolean());
		verify(font, never()).draw(any(), eq("1"), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyBoolean());
		// Level 10's two stars draw starFrames[2].
		verify(batch).draw(eq(game.assets.starFrames[2]), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		// Levels 11 to 19 are locked, which gives nine lock icons.
		verify(batch, times(9)).draw(eq(game.assets.levelLock), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		// dotOn at x 305 marks the second page.
		verify(batch).draw(eq(game.assets.dotOn), eq(305f), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		touch(160, 380);
		assertEquals(10, game.menu.pendingLevel);
		assertTrue(game.menu.transitioning);
	}

	@Test
	public void anUnlockedLevelLoadsAfterItsTapAnimation() {
		// (160, 380) is the first level button on the first page, level 0, and 60 frames let it
		// load.
		touch(160, 380);
		frames(60);
		assertTrue(game.currentLevel.worldLayer != null);
		assertEquals(0, game.currentLevel.levelNumber);
		assertTrue(game.player.isAlive());
	}

	@Test
	public void eachLevelPlaysItsOwnMapAndPastTheLastComesTheFirst() {
		playLevel(9);
		assertEquals(9, game.currentLevel.levelNumber);
		assertTrue(game.currentLevel.worldLayer != null);
		// Map 40 is past the last one, so level 0 is played.
		playLevel(40);
		assertEquals(0, game.currentLevel.levelNumber);
	}

	@Test
	public void aLockedLevelShakesWithTheNoSoundAndStaysOnTheMenu() {
		Sound no = game.assets.menuNoSound = mock(Sound.class);
		// (280, 380) is locked level 1; it shakes while transitioning, and 60 frames later the
		// menu is idle again.
		touch(280, 380);
		verify(no).play(anyFloat());
		assertTrue(game.menu.transitioning);
		frames(60);
		assertFalse(game.menu.transitioning);
		assertTrue(game.menu.active);
		assertEquals(0, game.menu.pendingLevel);
	}

	@Test
	public void aWorldWithTooFewStarsSaysHowManyMoreAreNeeded() throws Exception {
		// 3 collected stars leave 15 of the 18 that the second world asks for.
		game.menu.starsCollected[0] = 3;
		game.menu.levelUnlocked[10] = true;
		drag(this, 600, -500, false);
		touch(160, 380);
		frames(30);
		assertEquals("You need 15 more Star to continue", dialog(this));
		assertFalse(game.menu.transitioning);
	}

	@Test
	public void aFlingToAComingSoonWorldOffersTheRateDialog() throws Exception {
		// Releasing while still moving flings the menu past the built worlds to the coming-soon
		// page.
		drag(this, 700, -300, true);
		touch(160, 380);
		frames(30);
		assertEquals("Rate Us, be the first try on beta version! Continue?", dialog(this));
		tap(460, 120);
		frames(30);
		assertTrue(game.save.rated);
		assertTrue(platform.services.requests.contains("store page"));
		assertEquals(null, dialog(this));
	}
}
