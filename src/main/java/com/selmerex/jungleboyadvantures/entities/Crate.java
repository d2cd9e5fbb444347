/*
 * A crate on a map tile that holds two to four random collectibles. hit() releases the next one
 * while the crate is at rest and starts a small bounce. While the player has the magnet,
 * trySpawn() instead releases one every 0.4 s when on screen. The last release swaps the tile to
 * its broken graphic, and the crate itself is shown only through that tile.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Crate extends Enemy {

	public Rectangle bounds = new Rectangle();

	/**
	 * Parallel tables, so one random index gives a collectible type and its value; index 5 gives
	 * type 3 with value 143.
	 */
	private static int[] typeTable = {9, 10, 11, 12, 2, 3, 1, 17, 7, 8, 6};
	private static int[] valueTable = {20, 21, 22, 23, 0, 143, 0, 0, 0, 0, 0};

	private boolean broken;

	private int hitsLeft, initialHits = 5;
	private int[] types, values;

	private float spawnTimer, offset, velocity, delta;

	private com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell tile;

	public Crate(LevelScreen level, int tileX, int tileY) {
		super(level);
		bounds.set(tileX * level.worldLayer.getTileWidth(), tileY * level.worldLayer.getTileHeight(), 70, 70);
		// nextInt(3) + 2 gives 2, 3 or 4 items.
		hitsLeft = level.game.random.nextInt(3) + 2;
		types = new int[hitsLeft];
		values = new int[hitsLeft];
		for (int i = 0; i < types.length; i++) {
			int rand = level.game.random.nextInt(11);
			types[i] = typeTable[rand];
			values[i] = valueTable[rand];
		}
		tile = level.worldLayer.getCell(tileX, tileY);
		setBroken(false);
	}

	@Override
	public void draw() {
	}

	@Override
	public void update(float deltatime) {
		delta = deltatime;
		bounce();
		if (level.player.hasMagnet()) trySpawn();
	}

	private void setBroken(boolean state) {
		broken = state;
		tile.setTile(assets.dataMap.getTileSets().getTile(broken ? 63 : 62));
	}

	private void bounce() {
		offset += velocity * delta;
		// Gravity of 1500 units per second squared; the 200 set by hit() lifts offset to about
		// 200² / 3000 ≈ 13 before it clamps back to 0.
		velocity -= delta * 60 * 25;
		if (offset < 0) offset = 0;
	}

	private void trySpawn() {
		// Items come out from the last array index down, since hitsLeft is decremented before
		// indexing; with 3 items the order is 2, 1, 0.
		if (spawnTimer >= 0.4f || broken) {
			if (hitsLeft > 0 && !isOffScreen()) {
				hitsLeft--;
				if (hitsLeft <= 0) {
					setBroken(true);
				}
				float cratex = bounds.x + bounds.width / 2;
				level.actors.add(new Collectible(level, cratex, (bounds.height) / 2 + bounds.y, types[hitsLeft], values[hitsLeft], true));
				spawnTimer = 0;
			}
		} else spawnTimer += delta;
	}

	public void hit() {
		// offset <= 0 blocks further hits while the crate is still bouncing.
		if (hitsLeft > 0 && offset <= 0) {
			hitsLeft--;
			if (hitsLeft <= 0) {
				setBroken(true);
			}
			float cratex = bounds.x + bounds.width / 2;
			// Hit items appear at the crate's top, while magnet items appear at its centre.
			level.actors.add(new Collectible(level, cratex, (bounds.height) + bounds.y, types[hitsLeft], values[hitsLeft], false));
			level.playSound(assets.coinBoxSound, 1);
			velocity = 200;
		}
		
		// Lifting the box 2 units lets bumpHazards reach whatever stands on the crate; it runs
		// even when the crate is empty.
		bounds.setY(bounds.y + 2);
		level.bumpHazards(bounds);
		
		bounds.setY(bounds.y - 2);
	}

	private boolean isOffScreen() {
		// The vertical checks keep a 20-unit margin inside the view.
		return (bounds.x + bounds.width < level.camera.getCamera().position.x - level.camera.getCamera().viewportWidth / 2)
				|| (bounds.x > level.camera.getCamera().position.x + level.camera.getCamera().viewportWidth / 2)
				|| (bounds.y > level.camera.getCamera().position.y + level.camera.getCamera().viewportHeight / 2 - 20)
				|| (bounds.y + bounds.height < level.camera.getCamera().position.y - level.camera.getCamera().viewportHeight / 2 + 20);
	}
}
