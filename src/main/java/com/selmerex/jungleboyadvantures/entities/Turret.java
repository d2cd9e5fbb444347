/*
 * A Spine-animated cannon on a Walker base. update() builds charge after the cooldown, and past
 * 1300 it arms and plays the one-shot "shoot" animation. While armed, draw() keeps copying the aim
 * at the player into fireAngle. The animation's "fire" event calls fire(), which launches a
 * Fireball if the turret is on screen and then resets charge and cooldown. The "idle" event loops
 * idle again and disarms.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.gameplay.ForwardingListener;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Turret extends Walker {

	float cooldown, boxHeight = 48;
	float reloadTime, width = 35;
	float charge, fireAngle;

	boolean armed , flipped, charging;
	com.esotericsoftware.spine.AnimationStateData stateData;
	com.esotericsoftware.spine.AnimationState animState;
	com.esotericsoftware.spine.Bone turretBone;
	float angle;

	public Turret(LevelScreen level, com.badlogic.gdx.maps.MapObject mapObject) {
		super(level);
		Rectangle bb = ((com.badlogic.gdx.maps.objects.RectangleMapObject) mapObject).getRectangle();
		bounds.set(bb.x + level.worldLayer.getTileWidth() / 2 - width / 2, bb.y, width, boxHeight);
		// walkSpeed is also the fireball speed; level 10 gives 250, capped at 300.
		walkSpeed = 220 + level.levelNumber * 3;
		if (walkSpeed > 300) walkSpeed = 300;
		// Reload drops 0.1 s per level to a 1 s floor; level 10 gives 2.2 s.
		reloadTime = 3.2f - level.levelNumber * 0.1f;
		if (reloadTime < 1) reloadTime = 1;
		setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.cannonSkeleton));
		animator.setSlotsToSetupPose();
		animator.setX(bounds.x + width / 2);
		animator.setY(bounds.y);
		animator.setSkin(String.valueOf(level.worldIndex));
		stateData = new com.esotericsoftware.spine.AnimationStateData(assets.cannonSkeleton);
		stateData.setMix("shoot", "idle", 0.1f);
		stateData.setMix("idle", "shoot", 0.1f);
		animState = new com.esotericsoftware.spine.AnimationState(stateData);
		animState.setAnimation(0, "idle", true);
		// The listener field's initializer has already run by this point, so it is not null.
		animState.addListener(listener);
		canAct = true;
		drawLayer = -1;
		turretBone = animator.findBone("bn_turret");
	}

	@Override
	public void draw() {
		if (!isOutOfBounds()) {
			animator.setFlipX(flipped);

			if (rotation > 0) animator.findBone("root").setRotation(rotation);

			if (!isFrozen() && level.player.canAct()) {
				// Aim in degrees from the turret's corner to the player's corner.
				angle = (float) Math.atan2(level.player.bounds.y - bounds.y, level.player.bounds.x - bounds.x) * MathUtils.radiansToDegrees;
				if (armed) fireAngle = angle;
			}

			turretBone.setRotation((turretBone.getRotation() - 90) + angle);

			if (cooldown <= 1 && !knockedBack) {
				if (cooldown > 0) {
					batch.setColor(1, 1, 1, 1 - cooldown);
				}
				batch.setColor(1, 1, 1, 1);
			}

			animator.setX(bounds.x + width / 2);
			animator.setY(bounds.y);
			animator.updateWorldTransform();
			animState.apply(animator);

			level.game.skeletonRenderer.draw(batch, animator);
		}
	}

	@Override
	public void update(float deltatime) {
		super.update(deltatime);
		if (!isOutOfBounds()) {
			animState.update(deltatime);
			if (!knockedBack) {
				// The step is rounded up to whole units; 250 * 0.016 = 4 gives a step of 4.
				stepX = (dying ? 1 : -1) * MathUtils.ceil(walkSpeed * deltatime);
				if (cooldown > 0) cooldown -= deltatime;
				if (cooldown <= 0) {
					// At level 0 charge gains 650 per second and takes 2 s to pass 1300; at level
					// 10 the rate is 1.7, so it takes about 1.2 s.
					float chargeRate = level.levelNumber * 0.07f + 1;
					if (chargeRate > 2.5f) chargeRate = 2.5f;
					charge += deltatime * (550 + 100) * chargeRate;
				}
				// charging stays set until fire() resets it, so "shoot" is not restarted every
				// frame.
				if (charge > 1300 && !charging && level.player.canAct()) {
					charging = true;
					armed = true;
					animState.setAnimation(0, "shoot", false);
				}
			}
		}
	}

	@Override
	public void startKnockback(float scale, float sourceX) {
		super.startKnockback(scale, sourceX);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 150);
		level.playSound(assets.enemyHitSound, 1);
		armed = false;
	}

	@Override
	public void startBumped(float xhit) {
		super.startBumped(xhit);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height, 200);
	}

	ForwardingListener listener = new ForwardingListener(new ForwardingListener.EventHandler() {

		@Override
		public void onEvent(int trackIndex, com.esotericsoftware.spine.Event event) {
			if (event.getData().getName().equals("fire")) {
				// A turret disarmed by knockback skips the shot.
				if (!armed) return;
				fire();
			}

			if (event.getData().getName().equals("idle")) {
				animState.setAnimation(0, "idle", true);
				armed = false;
			}
		}
	});

	public void fire() {
		com.badlogic.gdx.graphics.OrthographicCamera cam = level.camera.getCamera();
		// Only fires while the turret is inside the camera view
		if (bounds.x + bounds.width < cam.position.x - cam.viewportWidth / 2
				|| bounds.x > cam.position.x + cam.viewportWidth / 2
				|| bounds.y > cam.position.y + cam.viewportHeight / 2
				|| bounds.y + bounds.height < cam.position.y - cam.viewportHeight / 2
				|| !canAct) {
			// Off screen or unable to act, the turret drops its charge and restarts the reload
			// without firing.
			charge = 0;
			charging = false;
			cooldown = reloadTime;
			return;
		}
		// charge is passed as the bounceHeight argument, which the Fireball uses as its turn rate.
		level.actors.add(new Fireball(level, bounds.x + bounds.width / 2, bounds.y + bounds.height / 1.2f, walkSpeed, fireAngle, charge));
		level.playSound(assets.cannonSound, 1);
		charge = 0;
		cooldown = reloadTime;
		charging = false;
	}
}
