/*
 * Spine-animated enemy that moves within its map rectangle's vertical span through the Flyer
 * routines and points its skeleton up or down by the sign of fallSpeed. Each update advances the
 * looping move animation, moves, reacts to the player and then recomputes the angle. Draw poses
 * and renders the skeleton at the box centre, and launching awards 50 points.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * An enemy animated with a skeleton
 *
 */
public class FlyingEnemy extends Flyer {
	com.esotericsoftware.spine.AnimationState animation;
	
	float height = 65;
	float width	= 35;
	
	public FlyingEnemy(LevelScreen level, MapObject object) {
		super(level);
		
		Rectangle bounds = ((RectangleMapObject)object).getRectangle();
		
		setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.sharkSkeleton));
		
		animator.setSlotsToSetupPose();
		animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.sharkSkeleton));
		animation.setAnimation(0, "move", true);
		animator.setX(bounds.x + level.worldLayer.getTileWidth() / 2);
		animator.setY(bounds.y);
		
		floorY = bounds.y;
		topY = bounds.y + bounds.height;
		this.bounds.set(bounds.x + level.worldLayer.getTileWidth() / 2 - width / 2, bounds.y, width, height);
		
		float totalHeight = topY - floorY;
		rising = true;
		drawLayer = -1;
		// A 240-tall rectangle gives resetSpeed = sqrt(240 * 60) = 120.
		resetSpeed = (float) Math.sqrt(totalHeight * 60f);
	}

	private void updateAngle() {
		if(fallSpeed > 0) {
			this.angle = 90;
		} else {
			this.angle = -90;
		}
	}

	@Override public void draw() {
		if(isOutOfBounds()) return;
		
		animator.findBone("root").setRotation(angle);
		animator.setX(bounds.x + width / 2);
		animator.setY(bounds.y + height / 2);
		// The animation is applied before updateWorldTransform, so the world pose uses the current
		// bone values and the root rotation.
		animation.apply(animator);
		
		animator.updateWorldTransform();
		level.game.skeletonRenderer.draw(batch, animator);
	}
	
	@Override public void update(float deltaTime) {	
		super.update(deltaTime);
		
		// A launched enemy freezes its animation and movement here.
		if(isFrozen() || launched)
			return;
		
		animation.update(deltaTime);
		
		fallToFloor();
		
		reactToPlayer();
		
		updateAngle();
	}
	
	@Override public void launch(float scale, float sourceX) {
		super.launch(scale, sourceX);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 50);
		level.playSound(assets.enemyThrowSound, 1);
	}
}
