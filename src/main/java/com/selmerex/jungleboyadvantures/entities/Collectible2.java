/*
 * A collectible on a map tile that rewards the player on contact. The constructor reads item and
 * object codes from the tile's properties, using different keys when isRedEgg is set.
 * update(float) homes the item toward the player once the magnet is active, or wobbles it in place
 * otherwise. On the first overlap it spawns five particles, applies the reward chosen by
 * objectType, and sets collected. From then on the shared fade value dims the particles until the
 * actor clears alive; draw shows either the sprite with an optional glow or those particles.
 */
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

	/**
	 * Once set it is never cleared, so an attracted item keeps homing even if the magnet runs out.
	 */
	private boolean attracted;
	private boolean collected;
	/**
	 * Seconds spent attracted; it scales the homing speed so the item accelerates toward the
	 * player.
	 */
	private float collectProgress;
	private float collectedTime;
	private float delta;
	/**
	 * Random 0 to 1 second pause before wobbling; it is set only for non-red-egg items, so red
	 * eggs wobble at once.
	 */
	private float delay;
	/**
	 * angle drives the sine wobble, rotation is its rounded result, and spin is the glow's
	 * rotation.
	 */
	private float angle, spin, rotation;

	/**
	 * Runs from 1 to 0 after collection and is handed to each particle as its alpha.
	 */
	private float fade;

	private int objectType;
	private int itemType;
	private int worth;

	private Circle bounds = new Circle();
	private Array<Particle> particles
			= new Array<>();

	public Collectible2(LevelScreen level, int tileX, int tileY, boolean isRedEgg) {
		super(level);
		alive = true;
		fade = 1;
		// Centre of the tile in world units, the same point the collision circle uses.
		float cellx = (tileX * level.worldLayer.getTileWidth()) + (level.worldLayer.getTileWidth() / 2);
		float celly = (tileY * level.worldLayer.getTileHeight()) + (level.worldLayer.getTileHeight() / 2);

		com.badlogic.gdx.maps.MapProperties prop = level.tileGrid.getTileData(tileX, tileY);

		if (!isRedEgg) {
			// A missing key gives a null string, and Integer.parseInt throws NumberFormatException
			// on it.
			itemType = Integer.parseInt(prop.get("collectible", String.class));
			objectType = Integer.parseInt(prop.get("object", String.class));
			delay = MathUtils.random(0f, 1f);
			// worth stays 0 when the tile has no worth property.
			if (prop.containsKey("worth")) worth = Integer.parseInt(prop.get("worth", String.class));
		} else {
			itemType = Integer.parseInt(prop.get("item", String.class));
			objectType = Integer.parseInt(prop.get("blocked", String.class));
			if (prop.containsKey("worth")) worth = Integer.parseInt(prop.get("worth", String.class));
		}

		bounds.set(cellx, celly, 30);

		drawLayer = -1;
		starMessages = new String[]{
				"First Star collected", "Second Star collected, Nice!", "All Stars collected, Awesome!"};
		keyMessages = new String[]{
				"Blue Key!", "Green Key", "Red Key", "Yellow Key"};
	}

	private void update() {
		// The magnet only catches items inside the view.
		if (level.player.hasMagnet() && !attracted && !isOutsideView(bounds)) { // For item magnet
			attracted = true;
		}

		if (attracted) {
			collectProgress += delta;
			// Homing speed is 400 * collectProgress units per second, so after 0.5 s attracted the
			// item moves at 200 units per second.
			float angle = MathUtils.atan2((level.player.bounds.y + level.player.bounds.height / 2) - (bounds.y + bounds.radius / 2),
					(level.player.bounds.x + level.player.bounds.width / 2) - (bounds.x + bounds.radius / 2));
			bounds.x += MathUtils.cos(angle) * delta * 400 * collectProgress;
			bounds.y += MathUtils.sin(angle) * delta * 400 * collectProgress;
		} else if (delay > 0) {
			delay -= delta;
		} else {
			angle += delta * 460;
			// sin times 6 minus 3 spans -9 to 3, and rounding snaps the tilt to whole degrees.
			rotation = MathUtils.round((MathUtils.sinDeg(angle) * 6) - 3);
			// Decreases by one each frame, so the glow's turning speed follows the frame rate.
			spin -= 1;
		}
	}

	@Override
	public void draw() {
		if (!isOutsideView(bounds)) {
			if (!collected) {
				batch.setColor(1, 1, 1, 1);
				// The glow is drawn for any objectType 100 item and for itemType 0 or 2 whatever
				// the objectType.
				if (objectType == 100
						|| itemType == 0 || itemType == 2) {
					batch.draw(assets.powerGlow, bounds.x - assets.regionWidth(assets.powerGlow) / 2, bounds.y - assets.regionHeight(assets.powerGlow) / 2,
							assets.regionWidth(assets.powerGlow) / 2, assets.regionHeight(assets.powerGlow) / 2, assets.regionWidth(assets.powerGlow), assets.regionHeight(assets.powerGlow),
							1, 1, spin);
				}

				batch.draw(assets.mapFrames[itemType], bounds.x - bounds.radius, bounds.y - bounds.radius,
						bounds.radius, bounds.radius, bounds.radius * 2, bounds.radius * 2, 1, 1, rotation);
			} else {
				// After collection only the particles are drawn, using the item's own frame.
				for (Particle p : particles) p.draw(batch, assets.mapFrames[itemType]);
			}
		}
	}

	@Override
	public void update(float deltatime) {
		delta = deltatime;
		// Items outside the view neither move nor get collected, and their fade-out also pauses
		// there.
		if (!isOutsideView(bounds)) {
			update();
			if (Intersector.overlaps(bounds, level.player.bounds)) {
				if (!collected) {
					for (int l = 0; l < 5; l++) {
						particles.add(new Particle(bounds));
					}
					collected = true;
					// Only itemTypes 7, 6, 8 and 17 give an item here, mapping to slots 2, 3, 4
					// and 5; any other itemType gives nothing.
					if (objectType == 100) {
						if (itemType == 7) {
							level.player.collectItem(2);
						} else if (itemType == 6) {
							level.player.collectItem(3);
						} else if (itemType == 8) {
							level.player.collectItem(4);
						} else if (itemType == 17) {
							level.player.collectItem(5);
						}
					}

					if (objectType == 102) {
						if (itemType == 1) {
							level.playSound(assets.axeSound, 1);
							level.player.collectPickup(1, false);
						} else if (itemType == 0) { // Triggers if star
							level.playSound(assets.starSound, 1);
							level.starCount++;
							// starCount is incremented first, so the first star shows message
							// index 0.
							level.addFloatingText(level.player.bounds.x, level.player.bounds.y, starMessages[level.starCount - 1]);
						} else if (itemType == 2) { // Triggers if life
							level.playSound(assets.lifeSound, 1);
							level.player.lives++;
							level.addFloatingText(level.player.bounds.x, level.player.bounds.y, "1 Life");
						} else {
							level.playSound(assets.coinSound, 1);
							// Coin value is worth plus a truncated bonus; worth 10 at a bonus rate
							// of 0.5 gives 10 + 5 = 15.
							level.addScore(bounds.x, bounds.y, worth + (int) ((level.game.menu.coinBonusRates[level.game.menu.itemUnlocks[5]] * worth)));
						}
					}

					if (objectType == 101) { // Triggers if key
						// Key itemTypes 13 to 16 map to indices 0 to 3 in keyCounts and
						// keyMessages.
						level.player.keyCounts[itemType - 13]++;
						level.playSound(assets.keySound, 1);
						level.addFloatingText(level.player.bounds.x, level.player.bounds.y, keyMessages[itemType - 13]);
					}
				}

			}

			if (collected) {
				collectedTime += delta;
				// Particles stay fully opaque for 0.3 s, then fade at 3 per second, so the actor
				// dies about 0.63 s after pickup.
				if (collectedTime > 0.3f) {
					fade -= 3 * delta;
					if (fade < 0) {
						fade = 0;
						particles.clear();
						alive = false;
					}
				}

				for (Particle p : particles) {
					p.drift(delta, fade);
				}
			}
		}
	}

	/**
	 * Filled per instance in the constructor.
	 */
	String[] starMessages, keyMessages;

}
