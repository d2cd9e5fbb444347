package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Crate extends Enemy {

	public Rectangle bounds = new Rectangle();

	private static int[] typeTable = {9, 10, 11, 12, 2, 3, 1, 17, 7, 8, 6};
	private static int[] valueTable = {20, 21, 22, 23, 0, 143, 0, 0, 0, 0, 0};

	private boolean broken;

	private int hitsLeft, initialHits = 5;
	private int[] types, values;

	private float spawnTimer, offset, velocity, delta;

	private com.badlogic.gdx.e.b.e.a_2 tile;

	public Crate(LevelScreen ls, int x1, int y2) {
		super(ls);
		bounds.a(x1 * ls.worldLayer.k(), y2 * ls.worldLayer.l(), 70, 70);
		hitsLeft = ls.game.random.nextInt(3) + 2;
		types = new int[hitsLeft];
		values = new int[hitsLeft];
		for (int i = 0; i < types.length; i++) {
			int rand = ls.game.random.nextInt(11);
			types[i] = typeTable[rand];
			values[i] = valueTable[rand];
		}
		tile = ls.worldLayer.a(x1, y2);
		setBroken(false);
	}

	@Override
	public void init() {
	}

	@Override
	public void update(float deltatime) {
		delta = deltatime;
		bounce();
		if (game.player.hasMagnet()) trySpawn();
	}

	private void setBroken(boolean state) {
		broken = state;
		tile.a(Assets.tileMap.c().a(broken ? 63 : 62));
	}

	private void bounce() {
		offset += velocity * delta;
		velocity -= delta * 60 * 25;
		if (offset < 0) offset = 0;
	}

	private void trySpawn() {
		if (spawnTimer >= 0.4f || broken) {
			if (hitsLeft > 0 && !isOffScreen()) {
				hitsLeft--;
				if (hitsLeft <= 0) {
					setBroken(true);
				}
				float cratex = bounds.c + bounds.e / 2;
				game.actors.a(new Collectible(game, cratex, (bounds.f) / 2 + bounds.d, types[hitsLeft], values[hitsLeft], true));
				spawnTimer = 0;
			}
		} else spawnTimer += delta;
	}

	public void hit() {
		if (hitsLeft > 0 && offset <= 0) {
			hitsLeft--;
			if (hitsLeft <= 0) {
				setBroken(true);
			}
			float cratex = bounds.c + bounds.e / 2;
			game.actors.a(new Collectible(game, cratex, (bounds.f) + bounds.d, types[hitsLeft], values[hitsLeft], false));
			game.drawFadeOverlay(Assets.crateSound, 1);
			velocity = 200;
		}
		Rectangle red = bounds;
		
		red.b(red.d + 2);
		game.bumpHazards(red);
		
		red.b(red.d - 2);
	}

	private boolean isOffScreen() {
		return (bounds.c + bounds.e < game.physics.a().a.a - game.physics.a().j / 2)
				|| (bounds.c > game.physics.a().a.a + game.physics.a().j / 2)
				|| (bounds.d > game.physics.a().a.b + game.physics.a().k / 2 - 20)
				|| (bounds.d + bounds.f < game.physics.a().a.b - game.physics.a().k / 2 + 20);
	}
}
