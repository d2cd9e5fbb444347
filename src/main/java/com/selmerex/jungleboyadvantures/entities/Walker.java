/*
 * Ground enemy that patrols across a rectangle map object with a looping walk animation. The
 * animation's "die" event lowers deadLimit, which lets update count deadTimer down. draw uses
 * deadTimer as alpha, so the enemy fades out over one second and is then removed. Knockback, hurt
 * and bumping each award 100 points.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.gameplay.ForwardingListener;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Walker extends com.selmerex.jungleboyadvantures.enemies.Walker {
	float height, width;
	public float deadLimit;
	private float deadTimer;
	com.esotericsoftware.spine.AnimationState animation;
	private com.esotericsoftware.spine.Bone rootBone;

	public Walker(LevelScreen level, com.badlogic.gdx.maps.MapObject object) {
		super(level);
		height = 30;
		width = 60;
		
		com.badlogic.gdx.math.Rectangle bounds = ((com.badlogic.gdx.maps.objects.RectangleMapObject)object).getRectangle();

		minX = bounds.x;
		maxX = bounds.x+bounds.width-width;
		// Random start inside the area, e.g. a 200-wide rectangle gives x from its left edge up to
		// 139 past it; Math.max keeps nextInt's bound positive when the area is narrower than 60.
		this.bounds.set(level.game.random.nextInt(Math.max(1, (int)(bounds.x+bounds.width-width-bounds.x)))+bounds.x, bounds.y, width, height);
		this.walkSpeed = 100+(level.levelNumber*2);
		
		deadLimit = 1;
		deadTimer = 1;
		
		setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.bugSkeleton));
		animator.setSkin(String.valueOf(level.worldIndex));
		animator.setSlotsToSetupPose();
		animator.setX(this.bounds.x + this.bounds.width/2);
		animator.setY(this.bounds.y);
		
		animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.bugSkeleton));
		animation.setAnimation(0, "walk", true);
		animation.addListener(new ForwardingListener(new ForwardingListener.EventHandler(){

			@Override
			public void onEvent(int track, com.esotericsoftware.spine.Event event) {
				if(event.getData().getName().equals("die")){
					// deadTimer is 1, so dropping deadLimit to 0 starts the countdown in update.
					deadLimit = 0;
				}
			}
			
		}));
		
		// Cached root bone; draw checks it for null before rotating.
		rootBone = animator.findBone("root");
		
		canAct = true;
	}
	
	private boolean isPlayingAnimation(String name){
		return animation.getCurrent(0) != null && animation.getCurrent(0).getAnimation().getName().equals(name);
	}

	@Override
	public void draw() {
		if(!isOutOfBounds()){
			// deadTimer runs from 1 to 0, so it doubles as opacity during the fade.
			animator.getColor().a = deadTimer;
			animator.setFlipX(facingRight);
			if(super.rotation!=0 && rootBone!=null){
				rootBone.setRotation(super.rotation);
			}
			
			animator.setY(bounds.y-3);
			animator.setX(bounds.x + bounds.width/2);
			
			animation.apply(animator);
			
			animator.updateWorldTransform();
			
			level.game.skeletonRenderer.draw(batch, animator);
		}
	}
	
	@Override
	public void update(float dT) {
		super.update(dT);
		
		if(!isFrozen()){
			if(isPlayingAnimation("walk")){
				// While walking, animation speed follows the horizontal step, so the legs match
				// the movement.
				animation.update(Math.abs(stepX)*dT*0.5f);
			} else {
				animation.update(dT);
			}
			
			if(!knockedBack){
				patrol();
				
				// The fade only progresses while the enemy is not knocked back.
				if(deadTimer > deadLimit){
					deadTimer-=dT;
					
					if(deadTimer<0){
						deadTimer = 0;
						alive = false;
					}
				}
			}
		}
	}
	
	@Override
	public void startKnockback(float scale, float sourceX){
		super.startKnockback(scale, sourceX);
		level.addScore(bounds.x + (bounds.width/2f), bounds.y + (bounds.height/2f), 100);
		level.playSound(assets.enemyHitSound, 1.0f);
	}
	
	@Override
	public void startHurt(float playerX){
		super.startHurt(playerX);
		level.addScore(bounds.x + (bounds.width/2f), bounds.y + bounds.height, 100);
	}
	
	@Override
	public void startBumped(float playerX){
		super.startBumped(playerX);
		level.addScore(bounds.x + (bounds.width/2f), bounds.y + bounds.height, 100);
	}
}
