/*
 * Opens the shop from the main menu and buys, refuses and gets information through its dialogs.
 * Some tests swap a sound in the assets for a Mockito mock, so a verify call can check that the
 * sound was played. State 2 is the shop and state 0 the main menu. In the confirm dialogs, a tap
 * at (460, 120) confirms and a tap at (340, 120) cancels; a single-button dialog closes on a tap
 * at (400, 120).
 */
package com.selmerex.jungleboyadvantures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.audio.Sound;

public class ShopTest extends GameHarness {

	private void openShop() {
		touch(76, 40);
		// 70 frames let the shop finish opening before the next touch.
		frames(70);
	}

	@Test
	public void theShopSellsAnUpgradeAfterTheConfirmDialog() throws Exception {
		game.addCoins(30000);
		Sound paid = game.assets.purchaseSound = mock(Sound.class);
		openShop();
		assertEquals(2, game.menu.state);
		touch(375, 165);
		frames(30);
		assertEquals("Increase Flash duration with cost 10000", MenuTest.dialog(this));
		tap(460, 120);
		frames(30);
		verify(paid).play(anyFloat());
		assertEquals(1, game.menu.itemUnlocks[0]);
		// The first upgrade costs 10,000, so 30,000 falls to 20,000, and the total is shown with a
		// thousands separator.
		assertEquals(20000, game.currentLevel.totalScore);
		assertEquals("20,000", game.currentLevel.totalScoreText);
		touch(375, 165);
		frames(30);
		// The next level of the same upgrade costs 15,000; cancelling it leaves both the upgrade
		// level and the coins unchanged.
		assertEquals("Increase Flash duration with cost 15000", MenuTest.dialog(this));
		tap(340, 120);
		frames(30);
		assertEquals(1, game.menu.itemUnlocks[0]);
		assertEquals(20000, game.currentLevel.totalScore);
	}

	@Test
	public void tooFewCoinsBounceWithTheNoSound() throws Exception {
		game.addCoins(9999);
		Sound no = game.assets.menuNoSound = mock(Sound.class);
		openShop();
		touch(375, 165);
		frames(30);
		// 9,999 coins is one short of the 10,000 price, so the shop plays the refusal sound
		// instead of opening a dialog.
		verify(no).play(anyFloat());
		assertEquals(null, MenuTest.dialog(this));
		assertEquals(0, game.menu.itemUnlocks[0]);
		assertEquals(9999, game.currentLevel.totalScore);
	}

	@Test
	public void draggingToTheLastItemBuysAStar() throws Exception {
		game.addCoins(60000);
		openShop();
		pointAt(400, 240);
		frames(1);
		// Drags the list to its end without a fling, bringing the star into the spot that was
		// touched before.
		MenuTest.drag(this, 1600, -1500, false);
		touch(375, 165);
		frames(30);
		assertEquals("Get Star to open new World. Cost 50000", MenuTest.dialog(this));
		tap(460, 120);
		frames(30);
		assertEquals(1, game.menu.starsBought);
		assertEquals(0, game.menu.itemUnlocks[4]);
		// The star costs 50,000, leaving 10,000 of 60,000; buying it changes starsBought, not
		// itemUnlocks[4].
		assertEquals(10000, game.currentLevel.totalScore);
	}

	@Test
	public void aFlingToTheLastItemAndItsInfoIcon() throws Exception {
		openShop();
		pointAt(400, 240);
		frames(1);
		// The same end of the list is reached with a fling flag set, and the touch at (470, 255)
		// then hits the star's info icon.
		MenuTest.drag(this, 500, -200, true);
		touch(470, 255);
		frames(30);
		assertEquals("Can't get enough Star to open new world?", MenuTest.dialog(this));
		tap(400, 120);
		frames(30);
		assertEquals(null, MenuTest.dialog(this));
		assertEquals(2, game.menu.state);
	}

	@Test
	public void theVideoAdOfferSaysWhenTheAdFails() throws Exception {
		openShop();
		tap(606, 40);
		frames(30);
		assertEquals("Watch video ads for free 10.000 coins", MenuTest.dialog(this));
		tap(460, 120);
		frames(30);
		assertTrue(platform.services.requests.contains("video ad"));
		// The services stub has no video ads, so confirming leads to the failure dialog and no
		// coins are paid.
		assertEquals("Something went wrong. Try later!", MenuTest.dialog(this));
		assertEquals(0, game.currentLevel.totalScore);
	}

	@Test
	public void theBackButtonAndKeyLeaveTheShop() {
		openShop();
		// The on-screen back button and key 4 each return from the shop to the main menu.
		tap(204, 40);
		frames(40);
		assertEquals(0, game.menu.state);
		openShop();
		press(4, 2);
		frames(40);
		assertEquals(0, game.menu.state);
		assertTrue(game.menu.active);
	}
}
