package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * All items that can be collected are created as this actor.
 */
public class Collectible2 extends Enemy {

	private boolean touched;
	private boolean collected;
	private float collectProgress;
	private float collectedTime;
	private float delta;
	private float delay;
	private float angle, spin, bobOffset;

	private float scale;

	private int objectType;
	private int itemType;
	private int worth;

	private Circle bounds = new Circle();
	private Array<Particle> particles
			= new Array<>();

	public Collectible2(LevelScreen ls, int x1, int y2, boolean isRedEgg) {
		super(ls);
		alive = true;
		scale = 1;
		float cellx = (int) ((x1 * ls.worldLayer.k()) + (ls.worldLayer.k() / 2));
		float celly = (int) ((y2 * ls.worldLayer.l()) + (ls.worldLayer.l() / 2));

		com.badlogic.gdx.e.h prop = ls.tileGrid.getTileData(x1, y2);

		if (!isRedEgg) {
			itemType = Integer.parseInt(prop.a("collectible", String.class));
			objectType = Integer.parseInt(prop.a("object", String.class));
			delay = MathUtils.b(0, 1);
			if (prop.a("worth")) worth = Integer.parseInt(prop.a("worth", String.class));
		} else {
			itemType = Integer.parseInt(prop.a("item", String.class));
			objectType = Integer.parseInt(prop.a("blocked", String.class));
			if (prop.a("worth")) worth = Integer.parseInt(prop.a("worth", String.class));
		}

		bounds.a(cellx, celly, 30);

		stateTimer = -1;
		starMessages = new String[]{
				"First Star collected", "Second Star collected, Nice!", "All Stars collected, Awesome!"};
		keyMessages = new String[]{
				"Blue Key!", "Green Key", "Red Key", "Yellow Key"};
	}

	private void update() {
		if (game.player.hasMagnet() && !touched && !isOutsideLevelBounds(bounds)) { // For item magnet
			touched = true;
		}

		if (touched) {
			collectProgress += delta;
			float angle = MathUtils.a((game.player.bounds.d + game.player.bounds.f / 2) - (bounds.b + bounds.c / 2),
					(game.player.bounds.c + game.player.bounds.e / 2) - (bounds.a + bounds.c / 2));
			bounds.a += MathUtils.b(angle) * delta * 400 * collectProgress;
			bounds.b += MathUtils.a(angle) * delta * 400 * collectProgress;
		} else if (delay > 0) {
			delay -= delta;
		} else {
			angle += delta * 460;
			bobOffset = MathUtils.f((MathUtils.c(angle) * 6) - 3);
			spin -= 1;
		}
	}

	@Override
	public void init() {
		if (!isOutsideLevelBounds(bounds)) {
			if (!collected) {
				batch.a(1, 1, 1, 1);
				if (objectType == 100
						|| itemType == 0 || itemType == 2) {
					batch.a(Assets.itemGlow, bounds.a - Assets.regionWidth(Assets.itemGlow) / 2, bounds.b - Assets.regionHeight(Assets.itemGlow) / 2,
							Assets.regionWidth(Assets.itemGlow) / 2, Assets.regionHeight(Assets.itemGlow) / 2, Assets.regionWidth(Assets.itemGlow), Assets.regionHeight(Assets.itemGlow),
							1, 1, spin);
				}

				batch.a(Assets.itemRegions[itemType], bounds.a - bounds.c, bounds.b - bounds.c,
						bounds.c, bounds.c, bounds.c * 2, bounds.c * 2, 1, 1, bobOffset);
			} else {
				for (Particle p : particles) p.draw(batch, Assets.itemRegions[itemType]);
			}
		}
	}

	@Override
	public void update(float deltatime) {
		delta = deltatime;
		if (!isOutsideLevelBounds(bounds)) {
			update();
			if (Intersector.a(bounds, game.player.bounds)) {
				if (!collected) {
					for (int l = 0; l < 5; l++) {
						particles.a(new Particle(bounds));
					}
					collected = true;
					if (objectType == 100) {
						if (itemType == 7) {
							game.player.collectItem(2);
						} else if (itemType == 6) {
							game.player.collectItem(3);
						} else if (itemType == 8) {
							game.player.collectItem(4);
						} else if (itemType == 17) {
							game.player.collectItem(5);
						}
					}

					if (objectType == 102) {
						if (itemType == 1) {
							game.drawFadeOverlay(Assets.pickupSound, 1);
							game.player.collectPickup(1, false);
						} else if (itemType == 0) { // Triggers if star
							game.drawFadeOverlay(Assets.starSound, 1);
							game.collectedCount++;
							game.addFloatingText(game.player.bounds.c, game.player.bounds.d, starMessages[game.collectedCount - 1]);
						} else if (itemType == 2) { // Triggers if life
							game.drawFadeOverlay(Assets.lifeSound, 1);
							game.player.lives++;
							game.addFloatingText(game.player.bounds.c, game.player.bounds.d, "1 Life");
						} else {
							game.drawFadeOverlay(Assets.scoreSound, 1);
							game.addScore(bounds.a, bounds.b, worth + (int) ((game.game.rewards.bonusScale[game.game.rewards.bonusSlots[5]] * worth)));
						}
					}

					if (objectType == 101) { // Triggers if key
						game.player.itemCounts[itemType - 13]++;
						game.drawFadeOverlay(Assets.keySound, 1);
						game.addFloatingText(game.player.bounds.c, game.player.bounds.d, keyMessages[itemType - 13]);
					}
				}

			}

			if (collected) {
				collectedTime += delta;
				if (collectedTime > 0.3f) {
					scale -= 3 * delta;
					if (scale < 0) {
						scale = 0;
						particles.d();
						alive = false;
					}
				}

				for (Particle p : particles) {
					p.drift(delta, scale);
				}
			}
		}
	}

	String[] starMessages, keyMessages;

}
