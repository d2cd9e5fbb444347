/*
 * Enemy that loops along the vertices of a polygon map object, drawn as either a fish or a spider
 * skeleton. The constructor places it near the first vertex, picks a random speed and calls
 * nextPathPoint to aim at the next vertex. Each update moves it a fixed step with
 * moveTowardTarget, which re-aims on arrival. The fish variant also swells to 2.5 times its size
 * while the player is near and shrinks back once two seconds have passed since the player left.
 * Launching it awards 150 points.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class PathFollower extends Bumper {
	private boolean fish;
	private boolean moving;
	private float delay;
	private float targetScale;
	private float dirX, dirY;
	private float segmentLength;
	private float startX;
	private float startY;
	private float targetX;
	private float targetY;
	private float[] path;
	private int pathIndex;
	private float scale;
	float width, height;
	com.esotericsoftware.spine.AnimationState animation;

	public PathFollower(LevelScreen level, com.badlogic.gdx.maps.MapObject object, boolean fish) {
		super(level);
		usesBounds = true;
		height = 40;
		width = 60;
		this.fish = fish;
		
		com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
		
		path = ((com.badlogic.gdx.maps.objects.PolygonMapObject)object).getPolygon().getTransformedVertices();
		pathIndex = 0;
		bounds.set(path[pathIndex]-width/2, path[pathIndex+1]-height/2, width, height);
		
		if(fish){
			setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.fuguSkeleton));
			animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.fuguSkeleton));
			animation.setAnimation(0, "swim", true);
		} else {
			setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.spiderSkeleton));
			animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.spiderSkeleton));
			animation.setAnimation(0, "move", true);
		}
		
		animator.setSlotsToSetupPose();
		animator.setX(bounds.x + (level.worldLayer.getTileWidth()/2f));
		animator.setY(bounds.y);
		
		// Centres the hitbox on the skeleton's x, which is half a tile right of the local
		// rectangle's left edge.
		this.bounds.set(bounds.x + (level.worldLayer.getTileWidth()/2f) - width/2f, bounds.y, width, height);
		int baseSpeed = 80+(level.levelNumber*2);
		// The random range is always 40 wide, e.g. level 10 gives 100 to 139; the 300 cap only
		// takes effect from level 91.
		moveSpeed = baseSpeed+level.game.random.nextInt(120 + (level.levelNumber*2) - baseSpeed);
		if(moveSpeed>300){
			moveSpeed = 300;
		}
		
		this.drawLayer = -1;
		ready = true;
		scale = 1f;
		
		nextPathPoint();
	}
	
	private float distance(float x1, float y1, float x2, float y2){
		x1 = x1-x2;
		y1 = y1-y2;
		x1 = x1*x1;
		y1 = y1*y1;
		return (float)Math.sqrt(x1+y1);
	}
	
	private void reactToPlayer(){
		// Compares bottom-left corners; within 180 units the fish swells and the shrink delay
		// restarts at 2 seconds.
		if(distance(level.player.bounds.x, level.player.bounds.y, bounds.x, bounds.y)<(3*60f)){
			targetScale = 2.5f;
			delay = 2f;
		} else {
			targetScale = 1;
			delay-=deltaTime;
		}
	}
	
	private void updateScale(){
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
		
		// Only the size changes, so the hitbox grows up and to the right from its bottom-left
		// corner.
		bounds.setSize(width*scale, height*scale);
	}
	
	private void nextPathPoint(){
		// Same two-slot step, wrapping to 0 after the last vertex pair.
		pathIndex = pathIndex + (pathIndex>=path.length-2 ? 2 - path.length : 2);
	
		startX = bounds.x + bounds.width/2f;
		startY = bounds.y + bounds.height/2f;
		targetX = path[pathIndex];
		targetY = path[pathIndex+1];
		segmentLength = (float)Math.sqrt(Math.pow(targetX-startX,2)+Math.pow(targetY-startY,2));

		dirX = (targetX-startX)/segmentLength;
		dirY = (targetY-startY)/segmentLength;
		
		moving = true;

		animator.setFlipX(!(startX<=targetX));
	}
	
	private void moveTowardTarget(){
		if(moving){

			// A lerp by 0.01 moves dirX*moveSpeed/100 per call, a fixed step per frame that
			// ignores frame time: at speed 100 that is 1 unit per frame.
			bounds.x = com.badlogic.gdx.math.MathUtils.lerp(bounds.x, bounds.x+dirX*moveSpeed, 0.01f);
			bounds.y = com.badlogic.gdx.math.MathUtils.lerp(bounds.y, bounds.y+dirY*moveSpeed, 0.01f);
							
			double movedAmount = Math.sqrt(Math.pow(bounds.x+bounds.width/2f-startX,2)+Math.pow(bounds.y+bounds.height/2f-startY,2));
			
			// There is no snap to the target, so any overshoot carries into the next segment's
			// start point.
			if(movedAmount>=segmentLength){
				nextPathPoint();
			}
		}
	}

	@Override
	public void draw() {
		if(!isOutsideCurrentBounds()){
			animator.setY(bounds.y+bounds.height/2);
			animator.setX(bounds.x+bounds.width/2);
			animator.getRootBone().setScale(scale);
			
			if(super.rotation>0){
				animator.findBone("root").setRotation(super.rotation);
			}

			animation.apply(animator);
			
			animator.updateWorldTransform();
			
			level.game.skeletonRenderer.draw(batch, animator);
		}
	}
	
	@Override
	public void update(float dT) {
		super.update(dT);
		
		if(!isFrozen()){
			// The animation clock runs at moveSpeed * 0.005 times real time.
			animation.update(Math.abs(moveSpeed)*dT*0.005f);
			
			if(!launched){
				moveTowardTarget();
				
				if(fish){
					updateScale();
					reactToPlayer();
				}
			}
		}
	}
	
	@Override
	public void launch(float scale, float sourceX){
		super.launch(scale, sourceX);
		level.addScore(bounds.x + (bounds.width/2f), bounds.y + (bounds.height/2f), 150);
		level.playSound(assets.enemyHitSound, 1.0f);
	}
}
