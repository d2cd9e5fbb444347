package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.base.Patroller;
import com.selmerex.jungleboyadvantures.gameplay.ForwardingListener;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Walker extends Patroller {
	float height, width;
	public float deadLimit;
	private float deadTimer;
	com.a.a.b animation;
	private com.a.a.e rootBone;

	public Walker(LevelScreen level, com.badlogic.gdx.e.f object) {
		super(level);
		height = 30;
		width = 60;
		
		com.badlogic.gdx.math.Rectangle bounds = ((com.badlogic.gdx.e.a.d)object).c();

		turnX = bounds.x;
		targetX = bounds.x+bounds.width-width;
		this.bounds.set(level.game.random.nextInt((int)(bounds.x+bounds.width-width-bounds.x))+bounds.x, bounds.y, width, height);
		this.walkSpeed = 100+(level.levelNumber*2);
		
		deadLimit = 1;
		deadTimer = 1;
		
		setTarget(new com.a.a.n(Assets.walkerSkeleton));
		animator.c(String.valueOf(level.worldIndex));
		animator.c();
		animator.a(this.bounds.x + this.bounds.width/2);
		animator.b(this.bounds.y);
		
		animation = new com.a.a.b(new com.a.a.c(Assets.walkerSkeleton));
		animation.a(0, "walk", true);
		animation.a(new ForwardingListener(new ForwardingListener.EventHandler(){

			@Override
			public void onEvent(int track, com.a.a.h event) {
				if(event.a().d().equals("die")){
					deadLimit = 0;
				}
			}
			
		}));
		
		rootBone = animator.a("root");
		
		canAct = true;
	}
	
	private boolean isPlayingAnimation(String name){
		return animation.b(0) != null && animation.b(0).c().b().equals(name);
	}

	@Override
	public void init() {
		if(!isOutOfBounds()){
			animator.f().L = deadTimer;
			animator.a(facingRight);
			if(rotation!=0 && rootBone!=null){
				rootBone.a(rotation);
			}
			
			animator.b(bounds.y-3);
			animator.a(bounds.x + bounds.width/2);
			
			animation.a(animator);
			
			animator.b();
			
			game.game.skeletonRenderer.a(batch, animator);
		}
	}
	
	@Override
	public void update(float dT) {
		super.update(dT);
		
		if(!isFrozen()){
			if(isPlayingAnimation("walk")){
				animation.a(Math.abs(stepX)*dT*0.5f);
			} else {
				animation.a(dT);
			}
			
			if(!knockedBack){
				patrol();
				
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
	public void startKnockback(float dirX, float dirY){
		super.startKnockback(dirX, dirY);
		game.addScore(bounds.x + (bounds.width/2f), bounds.y + (bounds.height/2f), 100);
		game.playSound(Assets.hitSound, 1.0f);
	}
	
	@Override
	public void startHurt(float dirX){
		super.startHurt(dirX);
		game.addScore(bounds.x + (bounds.width/2f), bounds.y + bounds.height, 100);
	}
	
	@Override
	public void startRetreat(float dirX){
		super.startRetreat(dirX);
		game.addScore(bounds.x + (bounds.width/2f), bounds.y + bounds.height, 100);
	}
}
