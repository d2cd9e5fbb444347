/*
 * Drives a spider-skinned enemy that either patrols a rectangle from the map or loops along the
 * vertices of a polygon path. The constructor sizes a 50 by 50 box, places it on the first vertex
 * or at the rectangle's left edge, sets a level-based speed and starts a looping Spine move
 * animation. On a path, nextPathPoint aims at the next vertex and followPath moves the box toward
 * it on each update. Once the segment length is covered, followPath snaps the box onto the vertex
 * and picks the next one. Otherwise the inherited patrol runs. Knockback awards score and plays a
 * sound, and fall drops the box until it leaves the level.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class MovingPlatform2 extends Walker {
		
	float boxHeight = 50, width = 50;
	private float startX, startY, targetX, targetY, dirX, dirY;
	private boolean moving;
	private boolean onPath;
	private float[] pathPoints;
	private int pathIndex, pathOffset;
	private com.esotericsoftware.spine.AnimationState animation;
	private float segmentLength;
			
	public MovingPlatform2(LevelScreen level, com.badlogic.gdx.maps.MapObject object, boolean onPath) {
		super(level);
		
		Rectangle rect = new Rectangle();
		this.onPath = onPath;
	
		if (onPath) {			
			// getTransformedVertices returns flat x,y pairs in world coordinates, so pathIndex
			// moves in steps of 2 and always points at an x, with its y at pathIndex+1.
			pathPoints = ((com.badlogic.gdx.maps.objects.PolygonMapObject) object).getPolygon().getTransformedVertices();			
			pathIndex = 0;
			rect.set(
					pathPoints[pathIndex]-width/2,
					pathPoints[pathIndex+1] - boxHeight/2,
					width, boxHeight
					);				
		} else {
			if (object.getProperties().containsKey("offset"))
				pathOffset = Integer.parseInt(object.getProperties().get("offset", String.class));
			else {
				pathOffset = 0;
			}
			rect = ((com.badlogic.gdx.maps.objects.RectangleMapObject) object).getRectangle();			
		}
				
		minX = rect.x;
		// This is the highest left edge that keeps the whole box inside the rectangle; for
		// example, a 300-wide rectangle at x=100 gives minX 100 and maxX 350.
		maxX = rect.x + rect.width - width;
				
		// The offset moves the start right in steps of 70 units and the box is centred vertically
		// in rect; on a path, rect is centred on the first vertex, so the box lands on it.
		bounds.set(rect.x + pathOffset * 70, rect.y + rect.height/2 - boxHeight/2, width, boxHeight);				
		// Speed grows by 2 per level and is capped; for example, level 10 gives 100 and level 70
		// or above gives 220.
		walkSpeed = 80 + level.levelNumber * 2;
		if (walkSpeed > 220) {
			walkSpeed = 220;
		}
		setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.spiderSkeleton));
		animator.setSlotsToSetupPose();
		animator.setX(bounds.x + bounds.width / 2);
		animator.setY(bounds.y - bounds.height / 2);
		
		animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.spiderSkeleton));
		animation.setAnimation(0, "move", true);		
		
		canAct = true;
		if (onPath)
			nextPathPoint();
	}
	
	private void nextPathPoint() {		
		// Wrap around to the first point after the last one
		if (pathIndex >= pathPoints.length - 2) {
			// With three vertices the array holds 6 floats, so indices run 2, 4, then 4 - 4 = 0,
			// which closes the loop.
			pathIndex -= pathPoints.length - 2;
		} else
			pathIndex += 2;
		
		// The segment starts from the current box centre, which after a snap equals the previous
		// vertex.
		startX = bounds.x + bounds.width / 2;
		startY = bounds.y + bounds.height / 2;
		targetX = pathPoints[pathIndex];
		targetY = pathPoints[pathIndex + 1];
		segmentLength = (float) Math.sqrt(Math.pow(targetX-startX, 2) + Math.pow(targetY-startY, 2));
		dirX = (targetX-startX) / segmentLength;
		dirY = (targetY-startY) / segmentLength;
		moving = true;
	}
	
	private void followPath() {			
		if (moving) {			
			bounds.x += dirX * walkSpeed * deltaTime;
			bounds.y += dirY * walkSpeed * deltaTime;
			
			double dist = Math.sqrt(Math.pow(bounds.x + bounds.width / 2 - startX, 2) + Math.pow(bounds.y + bounds.height / 2 - startY, 2));
			// Distance is measured from the segment start rather than to the target, so
			// overshooting within one frame still ends the segment, and the snap removes the
			// excess.
			if (dist >= segmentLength) {
				bounds.x = targetX - bounds.width / 2;
				bounds.y = targetY - bounds.height / 2;
				moving = false;
				nextPathPoint();
			}
		}
			
	}
	
	@Override
	public void draw() {
		
		if (! isOutOfBounds()) {
			if (! onPath)
				animator.setFlipX(facingRight);
			animator.setY(bounds.y + bounds.height / 2);
			animator.setX(bounds.x + bounds.width / 2);
			
			if (rotation > 0) {
				animator.findBone("root").setRotation(rotation);			
			}
			animation.apply(animator);
			animator.updateWorldTransform();
			level.game.skeletonRenderer.draw(batch, animator);
		}
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if (! isFrozen()) {
            // Playback speed scales with walk speed, so faster platforms animate faster.
            animation.update(Math.abs(walkSpeed) * deltaTime * 0.01f);
			
			if (! knockedBack) {
				updateSpeed();
				if (onPath)
					followPath();
				else
					patrol();
			}
		}
	}	
	
	@Override
	public void startKnockback(float scale, float sourceX) {
		super.startKnockback(scale, sourceX);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 150);
		level.playSound(assets.enemyHitSound, 1);		
	}

    @Override
    public void fall() {
        // Gravity adds 900 units per second of downward speed; below y = -200 the entity is marked
        // dead.
        fallSpeed -= deltaTime * 60 * 15;
        bounds.y += fallSpeed * deltaTime;
        if (bounds.y < -200) alive = false;
    }
	
}
