/*
 * Runs a Bumper enemy that stays inside the rectangle of its map object. While the player's bounds
 * lie wholly inside that area, it heads straight for the player's center. Otherwise it walks back
 * to the nearer upper corner and switches to "sleep" once within 3 units of it. update runs the
 * base update, stores the frame time and rescales the root bone, then, unless launched or frozen,
 * advances the Spine animation state and calls reactToPlayer. draw poses the skeleton from
 * position and facingRight on each visible frame, and launch awards 50 points with a hit sound.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Crab extends Bumper {

	float margin = 30;
	com.esotericsoftware.spine.AnimationState animation;
	
	public Crab(LevelScreen level, com.badlogic.gdx.maps.MapObject tiledObject) {
		super(level);
		
		usesBounds = false;
		
		Rectangle boundRect = ((com.badlogic.gdx.maps.objects.RectangleMapObject) tiledObject).getRectangle();
		// The "startLeftSide" property must be present, since unboxing a null Boolean throws.
		boolean startLeft = tiledObject.getProperties().get("startLeftSide", Boolean.class);
		
		// base animation
		setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.fliesSkeleton));
		animator.setSlotsToSetupPose();

		animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.fliesSkeleton));
		animation.setAnimation(0, "wake", true);
		
		// calculate turning bounds
		minX = boundRect.x + margin;
		maxX = boundRect.x + boundRect.width - margin;
		maxY = boundRect.y + margin;
		minY = maxY - level.worldLayer.getTileHeight() * 4;
		
		position.y = boundRect.y;
		
		if (startLeft) {
			position.x = minX;
			facingRight = true;
		} else {
			position.x = maxX;
			facingRight = false;
		}
		
		position.setRadius(margin);
		
		// Speed grows by 2 per level and is capped at 220: level 10 gives 200, and level 30 would
		// give 240 but is cut to 220.
		moveSpeed = 180 + level.levelNumber * 2;
		if (moveSpeed > 220) moveSpeed = 220;

		animator.setX(position.x + position.radius / 2);
		animator.setY(position.y + position.radius / 2);
		
		ready = true;
	}
	
	private float distance(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x*x + y*y);
	}
	
	private float maxX, maxY, minX, minY;
	
	/**
	 * Restarts the looping track only when the name changes, so calling this every frame does not
	 * reset the animation to its start.
	 */
	private void setAnimation(String name) {
		if (!animation.getCurrent(0).getAnimation().getName().equals(name)) {
			animation.setAnimation(0, name, true);
		}
	}
	
	private void reactToPlayer() {
		// approx. player center
		float playerCenterX = level.player.bounds.x + level.player.bounds.width/2;
		float playerCenterY = level.player.bounds.y + level.player.bounds.height/2;
		
		float angle;
		
		float x = position.x;
		float y = position.y;
		
		// Does nothing while the crab is outside its box; every branch below ends with a clamp
		// back into it.
		if (x >= minX && x <= maxX && y <= maxY && y >= minY) {
			float distL = distance(minX, maxY, x, y);
			float distR = distance(maxX, maxY, x, y);
			
			if (isPlayerInArea()) {
				// Takes a step of moveSpeed*deltaTime along the straight line to the player's
				// center; the sign of the x step decides the facing.
				angle = MathUtils.atan2(playerCenterY - y, playerCenterX - x);
				float speed = MathUtils.cos(angle) * deltaTime * moveSpeed;
				position.x += speed;
				position.y += MathUtils.sin(angle) * deltaTime * moveSpeed;
				
				facingRight = speed > 0;
				
				setAnimation("wake");
			} else if (distL <= 3 || distR <= 3) {
				facingRight = playerCenterX < position.radius / 2 + x;
				setAnimation("sleep");
			} else {
				// otherwise walk back to the nearer upper corner
				float speedScale = 1;
				if (isInLeftHalf()) {
					angle = MathUtils.atan2(maxY - y, minX - x);
					// Slows down within 40 units of the corner, e.g. distL=20 gives a scale of
					// 0.5, with a floor of 0.1 so it still arrives.
					if (distL < 40) speedScale = Math.max(0.1f, distL/40);
					position.x += MathUtils.cos(angle) * deltaTime * moveSpeed * speedScale;
					position.y += MathUtils.sin(angle) * deltaTime * moveSpeed * speedScale;
				} else if (!isInLeftHalf()) {
					angle = MathUtils.atan2(maxY - y, maxX - x);
					if (distR < 40) speedScale = Math.max(0.1f, distR/40);
					position.x += MathUtils.cos(angle) * deltaTime * moveSpeed * speedScale;
					position.y += MathUtils.sin(angle) * deltaTime * moveSpeed * speedScale;
				}
			}
			
			// Clamping keeps the position inside the box so the guard above still passes on the
			// next frame.
			if (position.x > maxX) position.x = maxX;
			if (position.x < minX) position.x = minX;
			if (position.y > maxY) position.y = maxY;
			if (position.y < minY) position.y = minY;
		}
		
	}
	
	// whether the crab is in the left half of its area
	private boolean isInLeftHalf() {
		return (position.x < minX + ((maxX - minX)/2));
	}
	
	// whether the player is fully inside the crab's area
	private boolean isPlayerInArea() {
		Rectangle pb = level.player.bounds;
		return (pb.x > minX && pb.x + pb.width < maxX &&
				pb.y > minY && pb.y + pb.height < maxY);
	}
	
	@Override
	public void draw() {
		if (!isOutsideCurrentBounds()) {
			animator.setFlipX(!facingRight);
			animator.setX(position.x);
			// The skeleton is drawn 20 units below position, and the root rotation is written only
			// when it is positive.
			animator.setY(position.y - 20);
			if (rotation > 0) {
				animator.findBone("root").setRotation(rotation);
			}
			
			// The animation pose must be applied before updateWorldTransform so the renderer sees
			// this frame's bone transforms.
			animation.apply(animator);
			animator.updateWorldTransform();
			level.game.skeletonRenderer.draw(batch, animator);
		}
	}
	
	@Override
	public void update(float delta) {

		super.update(delta);
		
		// reactToPlayer scales every step by this stored frame time.
		deltaTime = delta;
		
		// scale dynamically here
		animator.getRootBone().setScale(baseScale * level.btScale);
		
		// A launched or frozen crab keeps its current pose and position.
		if (launched || isFrozen()) return;
		
		animation.update(delta);
		
		reactToPlayer();
	}
	
	@Override
	public void launch(float scale, float sourceX) {
		super.launch(scale, sourceX);
		
		launched = true;
		level.addScore(position.x + position.radius/2, position.y + position.radius/2, 50);
		level.playSound(assets.enemyHitSound, 1);
	}
}
