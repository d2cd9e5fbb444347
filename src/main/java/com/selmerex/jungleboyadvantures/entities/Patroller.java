/*
 * A wave hazard that stays idle until activate is called. After that, each update slides its
 * rectangle sideways at speed, hurts the player lethally on overlap and shakes the screen harder
 * the closer it is. While it is out of bounds, draw shows a pulsing warning icon at the view edge
 * it approaches from; otherwise it draws a tiled body and a 70-wide front. draw also ends it once
 * it is 200 units past the far view edge, or when the player is riding, is in a portal or has
 * completed the level.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Patroller extends Walker {

	private boolean active;
	private com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable waveBody = new com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable(assets.waterFrames[0]);

	private com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable waveFront;

	private float speed;

	private int id;

	private float pulseDirection;

	private float pulse;

	/**
	 * Produces a triangle wave between 0 and 1 at 3 units per second, one full cycle every 2/3 s;
	 * it starts falling, so the initial 0 turns upward at once.
	 */
	private float updatePulse()
	{
		if (pulseDirection < 1) {
			pulse -= deltaTime * 3;
			if (pulse < 0) {
				pulse = 0;
				pulseDirection = 1;
			}
		} else {
			pulse += deltaTime * 3;
			if (pulse > 1) {
				pulse = 1;
				pulseDirection = 0;
			}
		}
		return pulse;
	}

	public Patroller(LevelScreen level, com.badlogic.gdx.maps.MapObject tiledObject) {
		super(level);

		id = tiledObject.getProperties().get("id", Integer.class);
		// "speed" is stored as a string and parsed, while "id" and "moveright" must be present for
		// unboxing.
		speed = Float.parseFloat(tiledObject.getProperties().get("speed", String.class));
		facingRight = tiledObject.getProperties().get("moveright", Boolean.class);

		Rectangle b = ((com.badlogic.gdx.maps.objects.RectangleMapObject)tiledObject).getRectangle();
		bounds.set(b.x, b.y, b.width, b.height);
		
		waveFront = new com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable(facingRight ? assets.waterFrames[2] : assets.waterFrames[3]);
	}
	
	private float horizontalDistance(Rectangle ma, Rectangle mb) {
		return Math.abs(ma.x + ma.width/2 - (mb.x + mb.width/2));
	}
	
	private void hurtPlayer() {
		if (isOutOfBounds()) return;
		
		if (Intersector.overlaps(bounds, level.player.bounds)) {
			// speed is passed on to the player's lethal hurt.
			level.player.hurtLethal(speed);
		}
	}

	// whether it has moved past the far side of the view
	private boolean isPastView() {
		return (facingRight && bounds.x > level.camera.getCamera().position.x + level.camera.getCamera().viewportWidth / 2 + 200
				|| !facingRight && bounds.x + bounds.width < level.camera.getCamera().position.x - level.camera.getCamera().viewportWidth / 2 - 200);
	}

	
	@Override
	public void draw() {
		if (!active) return;
		
		if (isOutOfBounds()) {
			com.badlogic.gdx.graphics.OrthographicCamera view = level.camera.getCamera();
			
			batch.setColor(1, 1, 1, updatePulse());
			// The icon's x sits 50 units in from the left edge for a rightward wave and from the
			// right edge otherwise; its y follows the wave's middle but is clamped to stay 50
			// units inside the view.
			batch.draw(
					assets.warningIcon, 
					(facingRight ? view.position.x - view.viewportWidth / 2 + 50 : view.position.x + view.viewportWidth / 2 - 50) - assets.regionWidth(assets.warningIcon)/2,
					Math.min(view.position.y + view.viewportHeight / 2 - 50, Math.max(view.position.y - view.viewportHeight / 2 + 50, bounds.y + bounds.height/2)) - assets.regionHeight(assets.warningIcon)/2,
					assets.regionWidth(assets.warningIcon), 
					assets.regionHeight(assets.warningIcon));
			
			batch.setColor(1, 1, 1, 1);
		} else {
			waveBody.draw(batch, bounds.x, bounds.y, bounds.width, bounds.height);
			
			waveFront.draw(batch, 
					facingRight ? bounds.x + bounds.width : bounds.x - 70, 
					bounds.y, 
					70, 
					bounds.height);
		}
		
		// The removal check runs only in draw and only once the wave is active.
		alive = !isPastView();

		if (!alive || level.player.riding || level.player.inPortal || level.levelComplete) {
			alive = false;
			// Plays the earthquake sound with the flag false, where activate passed true.
			level.playSound(assets.earthquakeSound, 1, false);
		}
	}

	@Override
	public void update(float delta) {
		this.deltaTime = delta;
		
		if (active) {
			stepX = speed * delta * (facingRight ? 1 : -1);
			bounds.x += stepX;

			hurtPlayer();
			
			// Shake falls off with the horizontal center distance and stays within 30..100:
			// distance 0 gives 100, 150 gives 50, and 170 or more gives 30.
			level.setShake(1, Math.min(100, Math.max(30, 200 - horizontalDistance(bounds, level.player.bounds))));
		}
	}

	/**
	 * Empty, so knockback never moves the wave.
	 */
	@Override
	public void startKnockback(float scale, float sourceX) {
	}

	public boolean hasId(int sirenId) {
		return id == sirenId;
	}

	public void activate() {
		active = true;
		
		level.playSound(assets.earthquakeSound, 1, true);
	}
}
