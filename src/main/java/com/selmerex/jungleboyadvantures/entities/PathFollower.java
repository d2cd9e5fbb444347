package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class PathFollower extends Bumper {
	private boolean chase;
	private boolean moving;
	private float delay;
	private float targetScale;
	private float dirX, dirY;
	private float segmentLength;
	private float centerX;
	private float centerY;
	private float targetX;
	private float targetY;
	private float[] path;
	private int pathIndex;
	private float scale;
	float width, height;
	com.a.a.b animation;

	public PathFollower(LevelScreen level, com.badlogic.gdx.e.f object, boolean chase) {
		super(level);
		flipped = true;
		height = 40;
		width = 60;
		this.chase = chase;
		
		com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
		
		path = ((com.badlogic.gdx.e.a.b)object).c().a();
		pathIndex = 0;
		bounds.set(path[pathIndex]-width/2, path[pathIndex+1]-height/2, width, height);
		
		if(chase){
			setTarget(new com.a.a.n(Assets.swimmerSkeleton));
			animation = new com.a.a.b(new com.a.a.c(Assets.swimmerSkeleton));
			animation.a(0, "swim", true);
		} else {
			setTarget(new com.a.a.n(Assets.crawlerSkeleton));
			animation = new com.a.a.b(new com.a.a.c(Assets.crawlerSkeleton));
			animation.a(0, "move", true);
		}
		
		target.c();
		target.a(bounds.x + (level.worldLayer.k()/2f));
		target.b(bounds.y);
		
		this.bounds.set(bounds.x + (level.worldLayer.k()/2f) - width/2f, bounds.y, width, height);
		int baseTime = 80+(level.levelNumber*2);
		timer = baseTime+level.game.random.nextInt(120 + (level.levelNumber*2) - baseTime);
		if(timer>300){
			timer = 300;
		}
		
		this.stateTimer = -1;
		ready = true;
		scale = 1f;
		
		applyMotion();
	}
	
	private float distance(float x1, float y1, float x2, float y2){
		x1 = x1-x2;
		y1 = y1-y2;
		x1 = x1*x1;
		y1 = y1*y1;
		return (float)Math.sqrt(x1+y1);
	}
	
	private void reactToPlayer(){
		if(distance(game.player.bounds.x, game.player.bounds.y, bounds.x, bounds.y)<(3*60f)){
			targetScale = 2.5f;
			delay = 2f;
		} else {
			targetScale = 1;
			delay-=deltaTime;
		}
	}
	
	private void deactivateIfOffscreen(){
		if(scale<targetScale){
			scale+=deltaTime;
			if(scale>=targetScale){
				scale = targetScale;
			}
		} else if(scale>targetScale && delay<=0){
			scale-=deltaTime;
			if(scale<=targetScale){
				scale = targetScale;
			}
		} else {
			return;
		}
		
		bounds.b((float)width*scale, (float)height*scale);
	}
	
	private void applyMotion(){
		pathIndex = pathIndex + (pathIndex>=path.length-2 ? 2 + -path.length : 2);
	
		centerX = bounds.x + bounds.width/2f;
		centerY = bounds.y + bounds.height/2f;
		targetX = path[pathIndex];
		targetY = path[pathIndex+1];
		segmentLength = (float)Math.sqrt(Math.pow(targetX-centerX,2)+Math.pow(targetY-centerY,2));

		dirX = (float)(targetX-centerX)/(float)segmentLength;
		dirY = (float)(targetY-centerY)/(float)segmentLength;
		
		moving = true;

		target.a(!(centerX<=targetX));
	}
	
	private void moveTowardTarget(){
		if(moving){
			float speed = timer;

			bounds.x = com.badlogic.gdx.math.MathUtils.b(bounds.x, bounds.x+dirX*speed, 0.01f);
			bounds.y = com.badlogic.gdx.math.MathUtils.b(bounds.y, bounds.y+dirY*speed, 0.01f);
							
			double movedAmount = Math.sqrt(Math.pow(bounds.x+bounds.width/2f-centerX,2)+Math.pow(bounds.y+bounds.height/2f-centerY,2));
			
			if(movedAmount>=segmentLength){
				applyMotion();
			}
		}
	}

	@Override
	public void init() {
		if(!isOutsideCurrentBounds()){
			target.b(bounds.y+bounds.height/2);
			target.a(bounds.x+bounds.width/2);
			target.e().d(scale);
			
			if(rotation>0){
				target.a("root").a(rotation);
			}

			animation.a(target);
			
			target.b();
			
			game.game.skeletonRenderer.a(batch, target);
		}
	}
	
	@Override
	public void update(float dT) {
		super.update(dT);
		
		if(!isFrozen()){
			animation.a(Math.abs(timer)*dT*0.005f);
			
			if(!launched){
				moveTowardTarget();
				
				if(chase){
					deactivateIfOffscreen();
					reactToPlayer();
				}
			}
		}
	}
	
	@Override
	public void launch(float dirX, float dirY){
		super.launch(dirX, dirY);
		game.addScore(bounds.x + (bounds.width/2f), bounds.y + (bounds.height/2f), 150);
		game.playSound(Assets.hitSound, 1.0f);
	}
}
