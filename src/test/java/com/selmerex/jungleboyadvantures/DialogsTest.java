/*
 * Drives the menu's settings, feedback, rate and exit dialogs through taps and the back key. The
 * tests check what the platform stub records, what the mocked music and sound objects receive, and
 * what is saved to preferences.
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class DialogsTest extends GameHarness {

	@After
	public void restoreApp() {
		// The exit test swaps Gdx.app for a spy, so the real application is put back after every
		// test.
		Gdx.app = app;
	}

	@Test
	public void settingsToggleMusicSoundAndNotificationAndAreSaved() throws Exception {
		// With isPlaying true, turning music off goes through the pause branch of updateMusic.
		Music music = game.assets.currentMusic = mock(Music.class);
		when(music.isPlaying()).thenReturn(true);
		touch(596, 40);
		frames(30);
		assertTrue(game.dialogShown);
		// (400, 315) is the music switch; the first tap turns music off.
		tap(400, 315);
		verify(music).pause();
		// Once the track reports it is stopped and music is off, updateMusic must not start it
		// again.
		when(music.isPlaying()).thenReturn(false);
		frames(1);
		verify(music, never()).play();
		tap(400, 315);
		verify(music, atLeastOnce()).play();
		tap(400, 195);
		// (400, 195) turns notifications off, and toggleOption passes that to the platform.
		assertTrue(platform.services.requests.contains("notifications false"));
		tap(315, 120);
		assertTrue(platform.services.requests.contains("facebook page"));
		// The message sound is mocked after sound was switched off at (400, 255), so closing the
		// dialog at (415, 120) must not play it.
		Sound message = game.assets.messageSound = mock(Sound.class);
		tap(400, 255);
		tap(415, 120);
		frames(30);
		verify(message, never()).play(anyFloat());
		assertEquals(null, MenuTest.dialog(this));
		// Music was toggled twice and ends on; sound and notifications were toggled once each and
		// end off.
		assertTrue(game.prefs.getBoolean("setting0"));
		assertFalse(game.prefs.getBoolean("setting1"));
		assertFalse(game.prefs.getBoolean("setting2"));
	}

	@Test
	public void theFeedbackButtonAsksTheStoreForAReview() throws Exception {
		touch(199, 40);
		frames(30);
		assertEquals("Would you Review this game on Playstore. Continue?", MenuTest.dialog(this));
		tap(460, 120);
		frames(30);
		assertTrue(game.save.rated);
		assertTrue(platform.services.requests.contains("store page"));
	}

	@Test
	public void theRateOfferFromLevelFiveLeadsToTheStorePage() throws Exception {
		game.menu.levelUnlocked[4] = true;
		game.changeScreen(Game.SCREEN_MENU);
		frames(30);
		assertEquals("Rate Me on Playstore and unlock 100,000 Coins FREE!", MenuTest.dialog(this));
		tap(460, 120);
		frames(30);
		assertEquals("Tell us how to achieve 5 Stars. Continue?", MenuTest.dialog(this));
		assertFalse(platform.services.requests.contains("store page"));
		tap(460, 120);
		frames(30);
		assertTrue(game.save.rated);
		assertTrue(platform.services.requests.contains("store page"));
	}

	@Test
	public void theExitDialogQuitsAndTheBackKeyOpensItToo() throws Exception {
		// exit is stubbed so the test process keeps running when the dialog quits.
		Application exiting = Gdx.app = spy(app);
		doNothing().when(exiting).exit();
		touch(719, 40);
		frames(30);
		assertEquals("Quit the game?", MenuTest.dialog(this));
		tap(340, 120);
		frames(30);
		assertEquals(null, MenuTest.dialog(this));
		verify(exiting, never()).exit();
		frames(30);
		// Key 4 is Keys.BACK; each 2-frame press toggles the quit dialog, opening it, closing it
		// and opening it again.
		press(4, 2);
		frames(40);
		assertEquals("Quit the game?", MenuTest.dialog(this));
		press(4, 2);
		frames(40);
		assertEquals(null, MenuTest.dialog(this));
		press(4, 2);
		frames(40);
		assertEquals("Quit the game?", MenuTest.dialog(this));
		tap(460, 120);
		frames(30);
		verify(exiting).exit();
	}
}
