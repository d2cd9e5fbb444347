package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Crab extends Bumper {

	float margin = 30;
	com.a.a.b animation;
	
	public Crab(LevelScreen game, com.badlogic.gdx.e.f tiledObject) {
		super(game);
		
		// flip animations
		flipped = false;
		
		Rectangle boundRect = ((com.badlogic.gdx.e.a.d) tiledObject).c();
		boolean startLeft = tiledObject.b().a("startLeftSide", Boolean.class);
		
		// base animation
		setSkeleton(new com.a.a.n(Assets.crabSkeletonData));
		target.c();

		animation = new com.a.a.b(new com.a.a.c(Assets.crabSkeletonData));
		animation.a(0, "wake", true);
		
		// calculate turning bounds
		minX = boundRect.x + margin;
		maxX = boundRect.x + boundRect.width - margin;
		maxY = boundRect.y + margin;
		minY = maxY - game.worldLayer.l() * 4;
		
		position.y = boundRect.y;
		
		if (startLeft) {
			position.x = minX;
			stunned = true;
		} else {
			position.x = maxX;
			stunned = false;
		}
		
		position.a(margin);
		
		timer = 180 + game.levelNumber * 2;
		if (timer > 220) timer = 220;

		target.a(position.x + position.radius / 2);
		target.b(position.y + position.radius / 2);
		
		ready = true;
	}
	
	private float distance(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x*x + y*y);
	}
	
	private float maxX, maxY, minX, minY;
	
	private void setAnimation(String name) {
		if (!animation.b(0).c().b().equals(name)) {
			animation.a(0, name, true);
		}
	}
	
	private void reactToPlayer() {
		// approx. player center
		float playerCenterX = game.player.bounds.x + game.player.bounds.width/2;
		float playerCenterY = game.player.bounds.y + game.player.bounds.height/2;
		
		float spear;
		
		float x = position.x;
		float y = position.y;
		
		if (x >= minX && x <= maxX && y <= maxY && y >= minY) {
			float distL = distance(minX, maxY, x, y);
			float distR = distance(maxX, maxY, x, y);
			
			if (applyMotion()) {
				spear = MathUtils.a(playerCenterY - y, playerCenterX - x);
				float speed = MathUtils.b(spear) * deltaTime * timer;
				position.x += speed;
				position.y += MathUtils.a(spear) * deltaTime * timer;
				
				stunned = speed > 0;
				
				setAnimation("wake");
			} else if (distL <= 3 || distR <= 3) {
				stunned = playerCenterX < position.radius / 2 + x;
				setAnimation("sleep");
			} else {
				// otherwise walk back to the nearer upper corner
				float speedScale = 1;
				if (deactivateIfOffscreen()) {
					spear = MathUtils.a(maxY - y, minX - x);
					if (distL < 40) speedScale = Math.max(0.1f, distL/40);
					position.x += MathUtils.b(spear) * deltaTime * timer * speedScale;
					position.y += MathUtils.a(spear) * deltaTime * timer * speedScale;
				} else if (!deactivateIfOffscreen()) {
					spear = MathUtils.a(maxY - y, maxX - x);
					if (distR < 40) speedScale = Math.max(0.1f, distR/40);
					position.x += MathUtils.b(spear) * deltaTime * timer * speedScale;
					position.y += MathUtils.a(spear) * deltaTime * timer * speedScale;
				}
			}
			
			if (x > maxX) position.x = maxX;
			if (x < minX) position.x = minX;
			if (y > maxY) position.y = maxY;
			if (y < minY) position.y = minY;
		}
		
	}
	
	// whether the crab is in the left half of its area
	private boolean deactivateIfOffscreen() {
		return (position.x < minX + ((maxX - minX)/2));
	}
	
	// whether the player is fully inside the crab's area
	private boolean applyMotion() {
		Rectangle pb = game.player.bounds;
		return (pb.x > minX && pb.x + pb.width < maxX &&
				pb.y > minY && pb.y + pb.height < maxY);
	}
	
	@Override
	public void init() {
		if (!isOutsideCurrentBounds()) {
			target.a(!stunned);
			target.a(position.x);
			target.b(position.y - 20);
			if (height > 0) {
				target.a("root").a(height);
			}
			
			animation.a(target);
			target.b();
			game.renderer.skeletonRenderer.a(batch, target);
		}
	}
	
	@Override
	public void update(float delta) {

		super.update(delta);
		
		deltaTime = delta;
		
		// scale dynamically here
		target.e().d(maxSpeed * game.bounceScale);
		
		if (launched || isFrozen()) return;
		
		animation.a(delta);
		
		reactToPlayer();
	}
	
	@Override
	public void launch(float vx, float vy) {
		super.launch(vx, vy);
		
		launched = true;
		game.addScore(position.x + position.radius/2, position.y + position.radius/2, 50);
		game.playSound(Assets.hitSound, 1);
	}
}
