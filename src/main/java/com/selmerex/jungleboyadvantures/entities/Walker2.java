package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.actors.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Walker2 extends Walker {

	com.a.a.b walkAnim;

	public Walker2(LevelScreen ls, com.badlogic.gdx.e.f mapObject) {
		super(ls);
		walkAnim = new com.a.a.b(new com.a.a.c(Assets.walkerSkeleton));
		Rectangle bb = ((com.badlogic.gdx.e.a.d) mapObject).c();
		turnX = bb.c;
		targetX = bb.c + bb.e - 60;
		bounds.a(ls.game.random.nextInt((int) (bb.c + bb.e - 60 - bb.c)) + bb.c, bb.d, 60, 30);
		walkSpeed = 100 + ls.levelNumber * 2;
		setTarget(new com.a.a.n(Assets.walkerSkeleton));
		animator.c();
		animator.a(bounds.c + bounds.e / 2);
		animator.b(bounds.d);
		walkAnim.a(0, "walk", true);
		canAct = true;
		if (ls.tileGrid.hasPropertyAt(bounds.c, bounds.d, "dive_zone")
				|| ls.tileGrid.hasPropertyAt(bounds.c, bounds.d, "water")) stateTimer = -1;
	}

	@Override
	public void init() {
		if (!isOutOfBounds()) {
			animator.a(!facingRight);
			animator.b(bounds.d);
			animator.a(bounds.c + bounds.e / 2);

			if (height > 0) animator.a("root").a(height);

			walkAnim.a(animator);
			animator.b();

			game.game.skeletonRenderer.a(batch, animator);
		}
	}

	@Override
	public void update(float deltatime) {
		super.update(deltatime);
		if (!isFrozen()) {
			walkAnim.a(Math.abs(walkSpeed) * deltatime * 0.015f);
			patrol();
		}
	}

	@Override
	public void startKnockback(float xforce, float yforce) {
		super.startKnockback(xforce, yforce);
		game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f / 2, 100);
		game.drawFadeOverlay(Assets.enemyHitSound, 1);
	}

	@Override
	public void startHurt(float xhit) {
		super.startHurt(xhit);
		game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f, 100);
	}

	@Override
	public void startRetreat(float xhit) {
		super.startRetreat(xhit);
		game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f, 100);
	}
}
