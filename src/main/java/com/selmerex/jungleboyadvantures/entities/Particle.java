package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.selmerex.jungleboyadvantures.gameplay.TileMapQuery;

/**
 * A generic particle effect created in code.
 * */
public class Particle {
	private float spin = MathUtils.a(360), scale = MathUtils.b(0.3f, 0.6f);
	float speed = MathUtils.a(100, 150);
	float posX, posY;
	private float lifetime, width, height;
	public boolean alive;

	Particle(Circle loc) {
		posX = loc.a;
		posY = loc.b;
		width = loc.c * 2;
		height = loc.c * 2;
	}

	public Particle(Circle loc, boolean dustCloud) {
		if (dustCloud) {
			posX = loc.a + MathUtils.a(-20, 20);
			posY = loc.b + MathUtils.a(-20, 20);
		} else {
			posX = loc.a;
			posY = loc.b;
		}
		width = loc.c * 2;
		height = loc.c * 2;
		alive = true;
		lifetime = 1;
	}

	public void update(float deltaTime) {
		if (alive) {
			lifetime -= deltaTime;
			posY += deltaTime * speed;

			if (lifetime <= 0) {
				alive = false;
			}
		}
	}

	public void drift(float deltaTime, float scale) {
		lifetime = scale;
		posX += MathUtils.d(spin) * speed * deltaTime;
		posY += MathUtils.c(spin) * speed * deltaTime;
	}

	public void checkSurface(com.badlogic.gdx.e.b.e layer, TileMapQuery query) {
		if (query.hasPropertyAt(layer, posX, posY, "surface")) {
			alive = false;
		}
	}

	public void draw(com.badlogic.gdx.graphics.g2d.k draw, com.badlogic.gdx.graphics.g2d.m img) {
		draw.a(1, 1, 1, lifetime);
		draw.a(img, posX - width / 2, posY - height / 2, 
				width / 2, height / 2, width, height, scale, scale, 0);
		draw.a(1, 1, 1, 1);
	}
}
