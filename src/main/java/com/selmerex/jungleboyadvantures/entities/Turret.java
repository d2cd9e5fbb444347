package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.actors.Walker;
import com.selmerex.jungleboyadvantures.gameplay.ForwardingListener;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Turret extends Walker {

	float cooldown, height5 = 48;
	float reloadTime, width = 35;
	float charge, fireAngle;

	boolean armed , flipped, charging;
	com.a.a.c stateData;
	com.a.a.b animState;
	com.a.a.e turretBone;
	float angle;

	public Turret(LevelScreen ls, com.badlogic.gdx.e.f mapObject) {
		super(ls);
		Rectangle bb = ((com.badlogic.gdx.e.a.d) mapObject).c();
		bounds.a(bb.c + ls.worldLayer.k() / 2 - width / 2, bb.d, width, height5);
		walkSpeed = 220 + ls.levelNumber * 3;
		if (walkSpeed > 300) walkSpeed = 300;
		reloadTime = 3.2f - ls.levelNumber * 0.1f;
		if (reloadTime < 1) reloadTime = 1;
		setTarget(new com.a.a.n(Assets.turretSkeleton));
		animator.c();
		animator.a(bounds.c + width / 2);
		animator.b(bounds.d);
		animator.c(String.valueOf(ls.worldIndex));
		stateData = new com.a.a.c(Assets.turretSkeleton);
		stateData.a("shoot", "idle", 0.1f);
		stateData.a("idle", "shoot", 0.1f);
		animState = new com.a.a.b(stateData);
		animState.a(0, "idle", true);
		animState.a(listener);
		canAct = true;
		stateTimer = -1;
		turretBone = animator.a("bn_turret");
	}

	@Override
	public void init() {
		if (!isOutOfBounds()) {
			animator.a(flipped);

			if (height > 0) animator.a("root").a(height);

			if (!isFrozen() && game.player.canAct()) {
				angle = (float) Math.atan2(game.player.bounds.d - bounds.d, game.player.bounds.c - bounds.c) * 57.295776f;
				if (armed) fireAngle = angle;
			}

			turretBone.a((turretBone.d() - 90) + angle * 1);

			if (cooldown <= 1 && !knockedBack) {
				if (cooldown > 0) {
					batch.a(1, 1, 1, 1 - cooldown);
				}
				batch.a(1, 1, 1, 1);
			}

			animator.a(bounds.c + width / 2);
			animator.b(bounds.d);
			animator.b();
			animState.a(animator);

			game.game.skeletonRenderer.a(batch, animator);
		}
	}

	@Override
	public void update(float deltatime) {
		super.update(deltatime);
		if (!isOutOfBounds()) {
			animState.a(deltatime);
			if (!knockedBack) {
				health = (dying ? 1 : -1) * MathUtils.e(walkSpeed * deltatime);
				if (cooldown > 0) cooldown -= deltatime;
				if (cooldown <= 0) {
					float newSpeed = game.levelNumber * 0.07f + 1;
					if (newSpeed > 2.5f) newSpeed = 2.5f;
					charge += deltatime * (550 + 100) * newSpeed;
				}
				if (charge > 1300 && !charging && game.player.canAct()) {
					charging = true;
					armed = true;
					animState.a(0, "shoot", false);
				}
			}
		}
	}

	@Override
	public void startKnockback(float xforce, float yforce) {
		super.startKnockback(xforce, yforce);
		game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f / 2, 150);
		game.drawFadeOverlay(Assets.enemyHitSound, 1);
		armed = false;
	}

	@Override
	public void startRetreat(float xhit) {
		super.startRetreat(xhit);
		game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f, 200);
	}

	ForwardingListener listener = new ForwardingListener(new ForwardingListener.EventHandler() {

		@Override
		public void onEvent(int trackIndex, com.a.a.h event) {
			if (event.a().d().equals("fire")) {
				if (!armed) return;
				applyKnockback();
			}

			if (event.a().d().equals("idle")) {
				animState.a(0, "idle", true);
				armed = false;
			}
		}
	});

	public void applyKnockback() {
		com.badlogic.gdx.graphics.j cam = game.physics.a();
		Rectangle minirail = bounds;
		// Only fires while the turret is inside the camera view
		if (minirail.c + minirail.e < cam.a.a - cam.j / 2
				|| minirail.c > cam.a.a + cam.j / 2
				|| minirail.d > cam.a.b + cam.k / 2
				|| minirail.d + minirail.f < cam.a.b - cam.k / 2
				|| !canAct) {
			charge = 0;
			charging = false;
			cooldown = reloadTime;
			return;
		}
		game.actors.a(new Fireball(game, bounds.c + bounds.e / 2, bounds.d + bounds.f / 1.2f, walkSpeed, fireAngle, charge));
		game.drawFadeOverlay(Assets.fireSound, 1);
		charge = 0;
		cooldown = reloadTime;
		charging = false;
	}
}
