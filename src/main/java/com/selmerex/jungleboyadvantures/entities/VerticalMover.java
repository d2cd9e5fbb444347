/*
 * A Spine-animated Flyer that waits at floorY for cooldownTime, then rises to topY, pauses, and
 * sinks back in a loop. It loops "idle" while rising and "shrink" while sinking. Each update sets
 * stepY before riseAndSink() uses it, and updates stop while it is frozen or launched.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class VerticalMover extends Flyer {

	float height = 100, width = 40;
	float cooldownTime, pauseTime, timer;

	com.esotericsoftware.spine.AnimationState anim;
	
	boolean moving;

	public VerticalMover(LevelScreen level, com.badlogic.gdx.maps.MapObject mapObject) {
		super(level);
		Rectangle bb = ((com.badlogic.gdx.maps.objects.RectangleMapObject) mapObject).getRectangle();
		setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.venusSkeleton));
		animator.setSlotsToSetupPose();
		com.esotericsoftware.spine.AnimationStateData stateData = new com.esotericsoftware.spine.AnimationStateData(assets.venusSkeleton);
		stateData.setDefaultMix(0.5f);
		anim = new com.esotericsoftware.spine.AnimationState(stateData);
		anim.setAnimation(0, "shrink", true);
		animator.setX(bb.x + level.worldLayer.getTileWidth() / 2);
		animator.setY(bb.y);
		// The box sits 5 units plus (100 − tile height) below the object; with 64-unit tiles that
		// is 41 units below bb.y.
		bounds.set(bb.x + level.worldLayer.getTileWidth() / 2 - width / 2, bb.y - (height - level.worldLayer.getTileHeight()) - 5, width, height);
		
		moveSpeed = 50 + level.levelNumber * 2;
		// A map cooldown of 10 gives 7–13 s, and any result is clamped to 3–15 s.
		cooldownTime = Float.parseFloat(mapObject.getProperties().get("cooldown", String.class)) + MathUtils.random(-3f, 3f);
		if (cooldownTime <= 3) {
			cooldownTime = 3;
		} else if (cooldownTime > 15) {
			cooldownTime = 15;
		}
		pauseTime = 2;
		floorY = bounds.y;
		// The top is 50 to 79 units above the floor.
		topY = 50 + level.game.random.nextInt(30) + bounds.y;
		// It starts by waiting a full cooldown.
		timer = cooldownTime;
		rising = true;
		drawLayer = -1;
	}

	@Override
	public void draw() {
		if (!isOutOfBounds()) {
			// The root bone is rotated only for a positive angle.
			if (angle > 0) {
				animator.findBone("root").setRotation(angle);
			}
			
			animator.setX(bounds.x + width / 2);
			animator.setY(bounds.y + 30);
			anim.apply(animator);
			animator.updateWorldTransform();

			level.game.skeletonRenderer.draw(batch, animator);
		}
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if (!isFrozen() && !launched) {
			// The step is signed by direction and rounded up; a moveSpeed of 70 at 0.016 s gives
			// ±2 per frame.
			stepY = (rising ? 1 : -1) * MathUtils.ceil(moveSpeed * deltaTime);

			anim.update(deltaTime);

			riseAndSink();
		}
	}

	@Override
	public void launch(float scale, float sourceX) {
		super.launch(scale, sourceX);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 50);
		level.playSound(assets.enemyHitSound, 1);
	}

	public void riseAndSink() {
		if (timer >= 0) {
			// deltaTime here is an inherited field, not the parameter passed to update().
			timer -= deltaTime;
			moving = false;
		} else {
			if (rising) {
				bounds.y += stepY;
				moving = true;
				if (bounds.y >= topY) {
					bounds.y = topY;
					// The pause at the top lasts pauseTime + 1, which is 3 s.
					timer = pauseTime + 1;
					
					rising = false;
				}
				
				// The early return keeps "idle" from restarting every frame.
				if (anim.getCurrent(0).getAnimation().getName().equals("idle")) return;
				anim.setAnimation(0, "idle", true);
			} else {
				bounds.y += stepY;
				moving = true;
				if (bounds.y <= floorY) {
					bounds.y = floorY;
					timer = cooldownTime;
					rising = true;
				}
				
				// The early return keeps "shrink" from restarting every frame.
				if (anim.getCurrent(0).getAnimation().getName().equals("shrink")) return;
				anim.setAnimation(0, "shrink", true);
			}
		}
	}
}
