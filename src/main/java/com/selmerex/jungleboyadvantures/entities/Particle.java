/*
 * A small sprite with a random direction (0–360°), scale (0.3–0.6) and speed (100–150). update()
 * makes it rise straight up over a one-second lifetime. drift() moves it along its angle and takes
 * its alpha from the caller. draw() uses lifetime as the alpha.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.selmerex.jungleboyadvantures.gameplay.TileMapQuery;

/**
 * A generic particle effect created in code.
 * */
public class Particle {
	private float angle = MathUtils.random(360), scale = MathUtils.random(0.3f, 0.6f);
	float speed = MathUtils.random(100, 150);
	float posX, posY;
	private float lifetime, width, height;
	public boolean alive;

	/**
	 * This constructor leaves alive false and lifetime 0, so the particle shows only once drift()
	 * sets lifetime.
	 */
	Particle(Circle loc) {
		posX = loc.x;
		posY = loc.y;
		width = loc.radius * 2;
		height = loc.radius * 2;
	}

	public Particle(Circle loc, boolean dustCloud) {
		if (dustCloud) {
			// Dust clouds jitter up to 20 units on each axis.
			posX = loc.x + MathUtils.random(-20, 20);
			posY = loc.y + MathUtils.random(-20, 20);
		} else {
			posX = loc.x;
			posY = loc.y;
		}
		width = loc.radius * 2;
		height = loc.radius * 2;
		alive = true;
		lifetime = 1;
	}

	public void update(float deltaTime) {
		if (alive) {
			lifetime -= deltaTime;
			// A lifetime of 1 second at 100–150 units per second makes it rise 100–150 units.
			posY += deltaTime * speed;

			if (lifetime <= 0) {
				alive = false;
			}
		}
	}

	public void drift(float deltaTime, float fade) {
		// Here lifetime only serves as the alpha that draw() reads.
		lifetime = fade;
		posX += MathUtils.cosDeg(angle) * speed * deltaTime;
		posY += MathUtils.sinDeg(angle) * speed * deltaTime;
	}

	public void checkSurface(com.badlogic.gdx.maps.tiled.TiledMapTileLayer layer, TileMapQuery query) {
		// The particle dies as soon as it is on a tile with the "surface" property.
		if (query.hasPropertyAt(layer, posX, posY, "surface")) {
			alive = false;
		}
	}

	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, com.badlogic.gdx.graphics.g2d.TextureRegion img) {
		batch.setColor(1, 1, 1, lifetime);
		batch.draw(img, posX - width / 2, posY - height / 2, 
				width / 2, height / 2, width, height, scale, scale, 0);
		batch.setColor(1, 1, 1, 1);
	}
}
