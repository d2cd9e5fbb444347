/*
 * Moves a Bumper hazard either around a closed polygon path or around an ellipse. On a path it
 * goes vertex to vertex at moveSpeed and wraps at the end; on an ellipse its rate is normalised by
 * the perimeter. Kind "fire" draws an animated fireball that plays a sound each time it leaves
 * water tiles. Any other kind draws a saw that plays its sound once per entry into view. update
 * runs the base update and, unless frozen or launched, moves and spins the sprite; launch awards
 * 150 points.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.MathUtils;
import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Flame extends Bumper {
	
	private float targetY;
	private boolean moving;
	private float lastX;
	private float lastY;
	private float angle;
	private float dirX;
	private float dirY;
	private float segmentLength;
	private float targetX;
	private boolean onPath;
	private float[] path;
	private int pathIndex;
	
	float size = 70;
	
	public Flame(LevelScreen level, com.badlogic.gdx.maps.MapObject tiledObject, String kind) {
		super(level);
		
		usesBounds = false;
		
		if (tiledObject instanceof com.badlogic.gdx.maps.objects.PolygonMapObject) {
			onPath = true;
			// Transformed vertices are interleaved x,y pairs; the flame starts on the first vertex
			// and nextWaypoint aims it at the second.
			path = ((com.badlogic.gdx.maps.objects.PolygonMapObject)tiledObject).getPolygon().getTransformedVertices();
			pathIndex = 0;
			position.set(path[pathIndex], path[pathIndex + 1], size/2);
			nextWaypoint();
		} else {
			Ellipse ellipse = ((com.badlogic.gdx.maps.objects.EllipseMapObject)tiledObject).getEllipse();
	
			centerX = ellipse.x + (ellipse.width / 2);
			centerY = ellipse.y + (ellipse.height / 2);
	
			radiusX = ellipse.width / 2;
			radiusY = ellipse.height / 2;

			float perimeter = ellipse.circumference();
			// Dividing by the perimeter keeps the rim speed independent of size: for a circle of
			// radius r the rate is toRadians(100)*10*60/(2πr), giving a rim speed of about 167
			// units per second at level 0. A "clockwise" value of true, or no such property, gives
			// a positive rate; false negates it.
			angularSpeed = tiledObject.getProperties().containsKey("clockwise") ? 10f/perimeter * (tiledObject.getProperties().get("clockwise", Boolean.class) ? 1 : -1) : 10f/perimeter;
			
			position.set(ellipse.x, centerY, size/2);
			
			onPath = false;
		}
		
		moveSpeed = 100 + level.levelNumber * 2;
		
		ready = true;
		
		this.kind = kind;
		
		drawLayer = -1;
		wasOverWater = true;
		soundPlayed = false;
	}
	
	private float angularSpeed;
	private float centerX;
	private float centerY;
	private float radiusX;
	private float radiusY;

	private void nextWaypoint() {
		// Steps to the next x,y pair and wraps after the last one: with 8 floats, pathIndex 6 adds
		// 2-8 and becomes 0.
		pathIndex += pathIndex >= path.length - 2 ? 2 - path.length : 2;
		
		lastX = position.x;
		lastY = position.y;

		targetX = path[pathIndex];
		targetY = path[pathIndex+1];
		
		segmentLength = (float) Math.sqrt(Math.pow(targetX - lastX, 2) + Math.pow(targetY - lastY, 2));
		// Unit direction of the segment, which moveAlongPath scales by speed and time.
		dirX = (targetX - lastX)/segmentLength;
		dirY = (targetY - lastY)/segmentLength;
		
		moving = true;
	}
	
	private void moveAlongPath() {
		if (moving) {
			position.x += dirX * moveSpeed * deltaTime;
			position.y += dirY * moveSpeed * deltaTime;
			double checkLength = Math.sqrt(Math.pow(position.x - lastX, 2) + Math.pow(position.y - lastY, 2));
			
			// Once travel from the segment start reaches its length, the flame snaps to the
			// waypoint, so overshoot does not carry into the next segment.
			if (checkLength >= segmentLength) {
				position.x = targetX;
				position.y = targetY;
				
				moving = false;
				
				nextWaypoint();
			} 
		}
	}
	
	private void applyMotion() {
		// A positive angularSpeed decreases the angle, moving the flame clockwise with y pointing
		// up.
		angle -= Math.toRadians(moveSpeed) * angularSpeed * deltaTime * 60;
		
		position.x = centerX + radiusX * MathUtils.cos(angle);
		position.y = centerY + radiusY * MathUtils.sin(angle);
	}
	
	private String kind;
	private boolean wasOverWater;
	private boolean soundPlayed;

	@Override
	public void draw() {
		if (isOutsideCurrentBounds()) {
			soundPlayed = false;
			return;
		}
		
		
		if (kind.equals("fire")) {
	
			// The fire frame advances every 0.05 s, about 20 frames per second, using the time
			// saved in update.
			if (frameTimer > 0) {
				frameTimer -= deltaTime;
			} else {
				frameTimer = 0.05f;
				frameIndex ++;
				if (frameIndex >= assets.fireDemonFrames.length) frameIndex = 0;
			}
			
			float width = assets.regionWidth(assets.fireDemonFrames[frameIndex]);
			float height = assets.regionHeight(assets.fireDemonFrames[frameIndex]);
	
			batch.setColor(1, 1, 1, 1);
			batch.draw(
					assets.fireDemonFrames[frameIndex], 
					position.x - size, position.y - size, 
					width/2, height/2, 
					width, height,
					level.btScale*0.8f, level.btScale*0.8f, 
					this.rotation);

			boolean overWater = level.tileGrid.hasPropertyAt(level.waterLayer, position.x, position.y, "water");
			// wasOverWater starts true, so the sound plays on the first draw off water and then on
			// each later exit from water.
			if (wasOverWater != overWater) {
				if (wasOverWater) level.playSound(assets.fireballSound, 1);
				wasOverWater = overWater;
			}
			
		} else {
			float width = assets.regionWidth(assets.sawRegion);
			float height = assets.regionHeight(assets.sawRegion);
			
			batch.draw(
					assets.sawRegion, 
					position.x - size, position.y - size, 
					width/2, height/2, 
					width, height,
					level.btScale*0.7f, level.btScale*0.7f, 
					this.rotation);
			
			// soundPlayed is cleared whenever the flame leaves the current bounds, so the saw
			// sound plays again on each return.
			if (!soundPlayed) {
				soundPlayed = true;
				level.playSound(assets.sawSound, 1);
			}
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		if (isFrozen()) return;
		
		if (launched) return;
		
		if (onPath) {
			moveAlongPath();
		} else {
			applyMotion();
		}
	
		// Spins the sprite in degrees: at moveSpeed 100 it turns 200 degrees per second.
		rotation -= delta * moveSpeed * 2;
	}
	
	@Override
	public void launch(float scale, float sourceX) {
		super.launch(scale, sourceX);
		
		level.addScore(position.x + position.radius/2, position.y + position.radius/2, 150);
		level.playSound(assets.enemyHitSound, 1);
	}

}
