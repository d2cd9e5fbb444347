/*
 * Platform that drops once the player enters its map rectangle. checkTrigger arms it a single time
 * with a screen shake, and drop then accelerates it downward until it rests on the rectangle's
 * bottom edge; a launched platform stops dropping.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * A platform that drops when stood on
 * 
 *
 */
public class FallingPlatform extends Flyer {
	private boolean triggered;
	private boolean falling;
	private Rectangle area;
	
	public FallingPlatform(LevelScreen level, MapObject object) {
		super(level);
		Rectangle bounds = ((RectangleMapObject)object).getRectangle();
		
		
		// A 120x70 box centred horizontally and aligned to the top of the map rectangle.
		this.bounds.set(	bounds.x + bounds.width / 2 - 60,
						bounds.y + bounds.height - 70,
						120, 70);
		
		area = bounds;
		
		this.moveSpeed = level.levelNumber * 10 + 100;
	}
	
	private void drop() {
		if(!triggered)
			return;
		
		if(bounds.y <= area.y) {
			bounds.y = area.y;
			falling = false;
		} else if(bounds.y > area.y) {
			// fallSpeed shrinks by deltaTime*15 per update (0.25 at 1/60 s), so the platform
			// speeds up as it falls.
			fallSpeed -= deltaTime * 15;
			bounds.y += fallSpeed;
		}
	}
	
	private void checkTrigger() {
		if(triggered) return;
		if(Intersector.overlaps(area, level.player.bounds)) {
			triggered = true;
			falling = true;
			
			level.setShake(3, 20);
		}
	}
	
	@Override public void draw() {
		// The warning icon is drawn before the off-screen check, so it shows while falling even
		// out of view.
		if(falling) level.drawWarningIcon(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		
		if(isOutOfBounds()) return;
		
		float x = bounds.x + bounds.width / 2;
		float y = bounds.y + bounds.height / 2;
		
		float w = assets.regionWidth(assets.fallingPlatformFrames[0]);
		float h = assets.regionHeight(assets.fallingPlatformFrames[0]);
		
		float halfH = h / 2;
		
		y -= halfH;
		
		// The two halves meet at the centre: frame 0 extends left and frame 1 extends right.
		batch.draw(assets.fallingPlatformFrames[0], x - w, y, w, halfH, w, h, 1, 1, 0);
		batch.draw(assets.fallingPlatformFrames[1], x, y, 0, halfH, w, h, 1, 1, 0);
	}
	
	@Override public void update(float deltaTime) {	
		super.update(deltaTime);
		
		if(isFrozen())
			return;
		
		if(!launched)
			drop();
		checkTrigger();
	}
}
