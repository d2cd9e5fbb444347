/*
 * A Bumper hazard that swings blades around the center of its map ellipse. A map object named
 * "saw" gets one blade on an arm; any other gets a chain of blades 35 apart along the radius,
 * drawn as chain links. Each unfrozen update rotates the blades and checks them against the
 * player. If powerup timer 1 is running or the player is invincible, the sawblade launches itself;
 * otherwise the player takes damage pushed away from position.x. Once launched, only the Bumper
 * base update moves it.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Sawblade extends Bumper {
	
	float spacing = 35;
	private float angularSpeed;
	private int mode;
	
	public Sawblade(LevelScreen level, com.badlogic.gdx.maps.MapObject tiledObject) {
		super(level);
		
		usesBounds = false;
		
		Ellipse cb = ((com.badlogic.gdx.maps.objects.EllipseMapObject)tiledObject).getEllipse();
		
		centerX = cb.x + (cb.width / 2);
		centerY = cb.y + (cb.height / 2);

		radiusX = cb.width / 2;
		radiusY = cb.height / 2;

		float perimeter = cb.circumference();
		// Uses the same perimeter-normalised rate as an ellipse path: the rim of a circle moves
		// about 167 units per second at level 0, whatever its size.
		angularSpeed = tiledObject.getProperties().containsKey("clockwise") ? 10f/perimeter * (tiledObject.getProperties().get("clockwise", Boolean.class) ? 1 : -1) : 10f/perimeter;
		
		moveSpeed = 100 + level.levelNumber * 2;
		
		ready = true;
		
		if (tiledObject.getName().equals("saw")) {
			mode = 1;
			blades = new Circle[1];
		} else {
			mode = 0;
			// Creates one blade per 35 units of vertical radius, with at least one: radiusY 140
			// gives 4.
			blades = new Circle[Math.max(1, Math.round(radiusY/spacing))];
		}
		
		for (int i = 0; i < blades.length; i++) {
			// These starting positions are replaced on the first rotateBlades.
			blades[i] = new Circle(cb.x + i*spacing, centerY, spacing/2);
		}
	}
	
	/**
	 * Returns degrees from the first point to the second, minus 90, so a sprite pointing up along
	 * +y needs rotation 0 for a point straight above.
	 */
	private float angleTo(float x1, float y1, float x2, float y2) {
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)) - 90;
	}
	
	private float angle;
	private float centerX;
	private float centerY;
	private float radiusX;
	private float radiusY;
	private Circle[] blades;
	
	private void rotateBlades() {

		angle -= Math.toRadians(moveSpeed) * angularSpeed * deltaTime * 60;
		
		for (int i = 0; i < blades.length; i++) {
			// Each inner blade sits 35 closer to the center and all are pulled in by 20: with
			// radius 140 they orbit at 120, 85, 50 and 15.
			float radX = radiusX-i*spacing;
			float radY = radiusY-i*spacing;
			radX -= 20;
			radY -= 20;
			blades[i].x = centerX + radX * MathUtils.cos(angle);
			blades[i].y = centerY + radY * MathUtils.sin(angle);
		}
		
		checkPlayerContact();
	}
	
	// hurt the player, or get knocked away, when a blade touches them
	private void checkPlayerContact() {
		for (Circle b : blades) {
			// Every overlapping blade acts, and only while ready.
			if (Intersector.overlaps(b, level.player.bounds) && ready) {
				if (level.powerupTimers[1] > 0 || level.player.isInvincible()) {
					launch(1, level.player.bounds.x);
				} else {
					level.player.takeDamage(false, pushAwayFrom(position.x));
				}
			}
		}
	}
	
	@Override
	public void draw() {
		if (isOutsideBounds(blades[0])) return;

		rotation = angleTo(centerX, centerY, blades[0].x, blades[0].y);
		
		switch (mode) {
		case 1:
			// The arm is drawn from centerY with its origin at its base and is radiusY long, so it
			// pivots on the center and reaches the blade.
			batch.draw(
					assets.sawArm, 
					centerX - assets.regionWidth(assets.sawArm)/2, 
					centerY, 
					assets.regionWidth(assets.sawArm)/2, 
					0, 
					assets.regionWidth(assets.sawArm), 
					radiusY, 
					1, 1, 
					rotation);
			
			batch.draw(
					assets.sawRegion, 
					blades[0].x - assets.regionWidth(assets.sawRegion)/2, 
					blades[0].y - assets.regionHeight(assets.sawRegion)/1.7f, 
					assets.regionWidth(assets.sawRegion)/2, 
					assets.regionHeight(assets.sawRegion)/1.7f, 
					assets.regionWidth(assets.sawRegion), 
					assets.regionHeight(assets.sawRegion), 1, 1, 
					rotation);
			break;
		case 0:
			for (int i = 0; i < radiusY/level.worldLayer.getTileWidth(); i++) {
				// Links stack 70 apart upward; an origin y of h/2 - offs puts each link's pivot
				// back on centerY, so the whole chain turns as one.
				float offs = i * 70;
				batch.draw(
						assets.chainLink, 
						centerX - assets.regionWidth(assets.chainLink)/2, 
						centerY - assets.regionHeight(assets.chainLink)/2 + offs, 
						assets.regionWidth(assets.chainLink)/2, 
						assets.regionHeight(assets.chainLink)/2 - offs, 
						assets.regionWidth(assets.chainLink), 
						assets.regionHeight(assets.chainLink), 
						1,1, 
						rotation);
			}
			break;
		}
	}
	
	@Override
	public void update(float delta) {
		deltaTime = delta;
		if (isFrozen()) return;
		if (!launched) {
			rotateBlades();
		} else {
			super.update(delta);
		}
	}
	
}
