/*
 * A crab-skeleton Walker placed at a random x inside its map rectangle. The inherited patrol()
 * keeps it between minX and maxX. The walk animation speed scales with walkSpeed. Knockback, hurt
 * and bump each award 100 points.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Walker2 extends Walker {

	com.esotericsoftware.spine.AnimationState walkAnim;

	public Walker2(LevelScreen level, com.badlogic.gdx.maps.MapObject mapObject) {
		super(level);
		walkAnim = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.crabSkeleton));
		Rectangle bb = ((com.badlogic.gdx.maps.objects.RectangleMapObject) mapObject).getRectangle();
		minX = bb.x;
		// maxX subtracts the 60-unit body width so the crab stays inside the rectangle.
		maxX = bb.x + bb.width - 60;
		// The x offset is random in 0 to width−60; Math.max keeps nextInt's bound at least 1 for
		// narrow rectangles.
		bounds.set(level.game.random.nextInt(Math.max(1, (int) (bb.x + bb.width - 60 - bb.x))) + bb.x, bb.y, 60, 30);
		// Speed gains 2 per level; level 10 gives 120.
		walkSpeed = 100 + level.levelNumber * 2;
		setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.crabSkeleton));
		animator.setSlotsToSetupPose();
		animator.setX(bounds.x + bounds.width / 2);
		animator.setY(bounds.y);
		walkAnim.setAnimation(0, "walk", true);
		canAct = true;
		// Crabs that start on a dive_zone or water tile are drawn on layer -1.
		if (level.tileGrid.hasPropertyAt(bounds.x, bounds.y, "dive_zone")
				|| level.tileGrid.hasPropertyAt(bounds.x, bounds.y, "water")) drawLayer = -1;
	}

	@Override
	public void draw() {
		if (!isOutOfBounds()) {
			animator.setFlipX(!facingRight);
			animator.setY(bounds.y);
			animator.setX(bounds.x + bounds.width / 2);

			if (rotation > 0) animator.findBone("root").setRotation(rotation);

			walkAnim.apply(animator);
			animator.updateWorldTransform();

			level.game.skeletonRenderer.draw(batch, animator);
		}
	}

	@Override
	public void update(float deltatime) {
		super.update(deltatime);
		if (!isFrozen()) {
			// The animation clock scales with speed; walkSpeed 120 plays it at 1.8× real time.
			walkAnim.update(Math.abs(walkSpeed) * deltatime * 0.015f);
			patrol();
		}
	}

	@Override
	public void startKnockback(float scale, float sourceX) {
		super.startKnockback(scale, sourceX);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 100);
		level.playSound(assets.enemyHitSound, 1);
	}

	@Override
	public void startHurt(float xhit) {
		super.startHurt(xhit);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height, 100);
	}

	@Override
	public void startBumped(float xhit) {
		super.startBumped(xhit);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height, 100);
	}
}
