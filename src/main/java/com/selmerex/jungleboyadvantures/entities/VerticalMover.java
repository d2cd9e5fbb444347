package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class VerticalMover extends Flyer {

	float height = 100, width = 40;
	float cooldownTime, pauseTime, timer;

	com.a.a.b anim;
	
	boolean moving;

	public VerticalMover(LevelScreen ls, com.badlogic.gdx.e.f mapObject) {
		super(ls);
		Rectangle bb = ((com.badlogic.gdx.e.a.d) mapObject).c();
		setTarget(new com.a.a.n(Assets.moverSkeleton));
		animator.c();
		com.a.a.c stateData = new com.a.a.c(Assets.moverSkeleton);
		stateData.a(0.5f);
		anim = new com.a.a.b(stateData);
		anim.a(0, "shrink", true);
		animator.a(bb.c + ls.worldLayer.k() / 2);
		animator.b(bb.d);
		bounds.a(bb.c + ls.worldLayer.k() / 2 - width / 2, bb.d - (height - ls.worldLayer.l()) - 5, width, height);
		
		startX = 50 + ls.levelNumber * 2;
		cooldownTime = Float.parseFloat(mapObject.b().a("cooldown", String.class)) + MathUtils.b(-3f, 3f);
		if (cooldownTime <= 3) {
			cooldownTime = 3;
		} else if (cooldownTime > 15) {
			cooldownTime = 10;
		}
		pauseTime = 2;
		startY = bounds.d;
		topY = 50 + ls.game.random.nextInt(30) + bounds.d;
		timer = cooldownTime;
		goingUp = true;
		stateTimer = -1;
	}

	@Override
	public void init() {
		if (!isOutOfBounds()) {
			if (angle > 0) {
				animator.a("root").a(angle);
			}
			
			animator.a(bounds.c + width / 2);
			animator.b(bounds.d + 30);
			anim.a(animator);
			animator.b();

			game.game.skeletonRenderer.a(batch, animator);
		}
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if (!isFrozen() && !attacking) {
			health = (goingUp ? 1 : -1) * MathUtils.e(startX * deltaTime);

			anim.a(deltaTime);

			deactivateIfOffscreen();
		}
	}

	@Override
	public void launch(float xforce, float yforce) {
		super.launch(xforce, yforce);
		game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f / 2, 50);
		game.drawFadeOverlay(Assets.enemyHitSound, 1);
	}

	public void deactivateIfOffscreen() {
		if (timer >= 0) {
			timer -= deltaTime;
			moving = false;
		} else {
			if (goingUp) {
				bounds.d += health;
				if (!moving) {
					moving = true;
				}
				if (bounds.d >= topY) {
					bounds.d = topY;
					timer = pauseTime + 1;
					
					goingUp = false;
				}
				
				if (anim.b(0).c().b().equals("idle")) return;
				anim.a(0, "idle", true);
			} else {
				bounds.d += health;
				if (!moving) {
					moving = true;
				}
				if (bounds.d <= startY) {
					bounds.d = startY;
					timer = cooldownTime;
					goingUp = true;
				}
				
				if (anim.b(0).c().b().equals("shrink")) return;
				anim.a(0, "shrink", true);
			}
		}
	}
}
