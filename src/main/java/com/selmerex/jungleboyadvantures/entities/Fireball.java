/*
 * A projectile that starts 50 units ahead of the given point along angle and moves along heading
 * at speed. While turning, heading rotates by turnRate per second and the ball does not move. Once
 * it is more than 400 units from its spawn point, it fades out and clears alive.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Fireball extends Bumper {

	float speed;
	float angle, delta;
	float heading;
	boolean turning;

	private boolean outOfRange;
	private float turnRate, alpha;
	private float spawnX, spawnY;

	Fireball(LevelScreen level, float x, float y, float speed, float angle, float bounceHeight) {
		super(level);
		this.usesBounds = false;
		this.speed = speed;
		this.angle = angle;
		this.turnRate = bounceHeight;
		heading = angle;
		alpha = 1;
		spawnX = x + MathUtils.cosDeg(angle) * 50;
		spawnY = y + MathUtils.sinDeg(angle) * 50;
		// The radius is a sixth of the cannonBall region width.
		position.set(spawnX, spawnY, assets.regionWidth(assets.cannonBall) / 6);
		ready = true;
	}

	private float distance(float x, float y, float x1, float y1) {
		float a = x - x1;
		float b = y - y1;
		return (float) Math.sqrt(a * a + b * b);
	}

	@Override
	public void draw() {
		if (!isOutsideCurrentBounds()) {
			batch.setColor(1, 1, 1, alpha);
			// Drawn at half the region size and rotated by the launch angle, not by the current
			// heading.
			batch.draw(assets.cannonBall, position.x - assets.regionWidth(assets.cannonBall) / 4, position.y - assets.regionHeight(assets.cannonBall) / 4,
					assets.regionWidth(assets.cannonBall) / 4, assets.regionHeight(assets.cannonBall) / 4, assets.regionWidth(assets.cannonBall) / 2, assets.regionHeight(assets.cannonBall) / 2,
					1, 1, angle);
			batch.setColor(1, 1, 1, 1);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		this.delta = delta;
		if (turning) heading += turnRate * delta;
		else if (!isFrozen()) {
			applyMotion();
			checkRange();
			fadeOut();
		}
	}

	private void fadeOut() {
		if (outOfRange) {
			// At 5 per second, alpha falls from 1 to 0 in 0.2 s.
			alpha -= delta * 5;
			if (alpha < 0) {
				alpha = 0;
				alive = false;
			}
		}
	}

	private void checkRange() {
		// Straight-line distance; movement stops updating outOfRange once it is set.
		if (distance(position.x, position.y, spawnX, spawnY) > 400) outOfRange = true;
	}

	private void applyMotion() {
		position.x += MathUtils.cosDeg(heading) * speed * delta;
		position.y += MathUtils.sinDeg(heading) * speed * delta;

	}
}
