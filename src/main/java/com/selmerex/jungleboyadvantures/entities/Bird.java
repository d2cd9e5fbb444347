/*
 * Flying enemy that either loops through the vertices of a polygon map object or, without a path,
 * patrols horizontally across a rectangle using the inherited patrol logic. The constructor places
 * it, starts the looping "flap" animation and, in path mode, calls nextWaypoint to aim at the
 * second vertex. Each update then moves it with moveAlongPath, which calls nextWaypoint again on
 * arrival. Knockback and hurt award score, and fall drops it under gravity until it goes below the
 * level.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Bird extends Walker {
	float height = 40, width = 60;
	private boolean onPath;
	private float[] path;
	private int pathIndex;
	private boolean moving;
	private float dirX, dirY;
	private float segmentLength;
	private float centerX;
	private float centerY;
	private float waypointX;
	private float waypointY;
	private com.esotericsoftware.spine.AnimationState animation;

	public Bird(LevelScreen level, com.badlogic.gdx.maps.MapObject object, boolean usePath) {
		super(level);
		
		com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
		
		onPath = usePath;
		
		if(usePath){
			// Vertices arrive as a flat x,y array, so each waypoint takes two slots and pathIndex
			// stays even.
			this.path = ((com.badlogic.gdx.maps.objects.PolygonMapObject)object).getPolygon().getTransformedVertices();
			pathIndex = 0;
			bounds.set(this.path[pathIndex]-width/2, this.path[pathIndex+1]-height/2, width, height);
		} else {
			bounds = ((com.badlogic.gdx.maps.objects.RectangleMapObject)object).getRectangle();
		}
		
		minX = bounds.x;
		maxX = bounds.x+bounds.width-width;
		
		// In path mode the local rectangle's height equals height, so the bird is centred on the
		// first vertex; for a rectangle object it is centred vertically in the area.
		this.bounds.set(bounds.x, bounds.y + bounds.height/2 - height/2, width, height);
		// Speed grows by 3 per level, e.g. level 5 gives 115.
		this.walkSpeed = 100+(level.levelNumber*3);
		
		setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.batSkeleton));
		
		animator.setSlotsToSetupPose();
		animator.setX(this.bounds.x + this.bounds.width/2);
		animator.setY(this.bounds.y - this.bounds.height/2);
		animator.setSkin(String.valueOf(level.worldIndex));
		
		animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.batSkeleton));
		animation.setAnimation(0, "flap", true);
		
		canAct = true;
		
		if(usePath){
			nextWaypoint();
		}
		
		animation.setTimeScale(1.5f);
	}
	
	private void nextWaypoint(){
		// Steps two slots and wraps to 0 after the last pair: with 6 values, index 4 becomes 4 + 2
		// - 6 = 0.
		pathIndex = pathIndex + (pathIndex>=path.length-2 ? 2 - path.length : 2);
	
		centerX = bounds.x + bounds.width/2f;
		centerY = bounds.y + bounds.height/2f;
		waypointX = path[pathIndex];
		waypointY = path[pathIndex+1];
		segmentLength = (float)Math.sqrt(Math.pow(waypointX-centerX,2)+Math.pow(waypointY-centerY,2));

		dirX = (waypointX-centerX)/segmentLength;
		dirY = (waypointY-centerY)/segmentLength;
		
		moving = true;

		// Flips only when the waypoint lies to the right of the current center.
		animator.setFlipX(!(centerX>=waypointX));
	}
	
	private void moveAlongPath(){
		if(moving){
			bounds.x += dirX*walkSpeed*deltaTime;
			bounds.y += dirY*walkSpeed*deltaTime;
								
			// Distance from the segment's start center; once it reaches segmentLength the bird has
			// arrived or overshot, so it is snapped onto the waypoint before the next segment is
			// set up.
			double movedAmount = Math.sqrt(Math.pow(bounds.x+bounds.width/2f-centerX,2)+Math.pow(bounds.y+bounds.height/2f-centerY,2));
			
			if(movedAmount>=segmentLength){
				bounds.x = waypointX-bounds.width/2f;
				bounds.y = waypointY-bounds.height/2f;
				moving = false;
				nextWaypoint();
			}
		}
	}

	@Override
	public void draw() {
		if(!isOutOfBounds()){
			if(!onPath){
				animator.setFlipX(facingRight);
			}
	
			animator.setY(bounds.y);
			animator.setX(bounds.x+bounds.width/2);
	
			if(rotation>0){
				animator.findBone("root").setRotation(rotation);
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
			// The flap clock follows walkSpeed: at 100 it runs at half real time, before the 1.5
			// time scale is applied.
			animation.update(Math.abs(walkSpeed)*dT*0.005f);
			
			if(!knockedBack){
				updateSpeed();
				
				if(onPath){
					moveAlongPath();
				} else {
					patrol();
				}
			}
		}
	}
	
	@Override
	public void startKnockback(float scale, float sourceX){
		super.startKnockback(scale, sourceX);
		level.addScore(bounds.x + (bounds.width/2f), bounds.y + (bounds.height/2f), 150);
		level.playSound(assets.enemyHitSound, 1.0f);
	}
	
	@Override
	public void fall(){
		// Gravity of 900 units per second squared; once below y -200 the bird is removed.
		fallSpeed-=deltaTime*60*15;
		bounds.y+=fallSpeed*deltaTime;
		
		if(bounds.y<-200){
			alive = false;
		}
	}
	
	@Override
	public void startHurt(float playerX){
		super.startHurt(playerX);
		level.addScore(bounds.x + (bounds.width/2f), bounds.y + bounds.height, 200);
	}
}
