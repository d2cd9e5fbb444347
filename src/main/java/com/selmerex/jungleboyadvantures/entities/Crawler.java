/*
 * Floor-based enemy that reuses the Flyer movement over the column of its map rectangle. It draws
 * a looping lava animation that flips upside down while descending, and launching it awards 50
 * points and plays the throw sound.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * On-the-floor enemy
 *
 */
public class Crawler extends Flyer {
	float height = 26;
	float width	= 26;
	
	public Crawler(LevelScreen level, MapObject object) {
		super(level);
		
		Rectangle bounds = ((RectangleMapObject)object).getRectangle();
		
		floorY = bounds.y;
		// The top stop is the rectangle's top minus the 26-unit box width, so a 200-tall rectangle
		// gives a travel span of 174.
		topY = bounds.y + bounds.height - width;
		this.bounds.set(bounds.x + level.worldLayer.getTileWidth() / 2 - width / 2, bounds.y, width, height);
		
		float totalHeight = topY - floorY;
		rising = true;
		drawLayer = -1;
		// For that 174 span, resetSpeed = sqrt(174 * 60), about 102.2.
		resetSpeed = (float) Math.sqrt(totalHeight * 60f);
	}
	
	@Override public void draw() {
		if(isOutOfBounds()) return;
		
		float w = assets.regionWidth(assets.lavaFrames[frameIndex]);
		float h = assets.regionHeight(assets.lavaFrames[frameIndex]);
		
		float halfW = w / 2;
		float halfH = h * 0.8f;
		
		batch.draw(	assets.lavaFrames[frameIndex],
				bounds.x + bounds.width / 2 - halfW, bounds.y + bounds.height / 2 - halfH, halfW, halfH, w, h, 0.8f, 0.8f, movingUp ? 0 : 180);
	}
	
	@Override public void update(float deltaTime) {	
		super.update(deltaTime);
		
		if(isFrozen())
			return;
		
		if(!launched)
			fallToFloor();
		
		// Advances one lava frame every 0.05 s and wraps to the first frame after the last.
		if(frameTimer > 0)
			frameTimer -= deltaTime;
		else {
			frameIndex++;
			if(frameIndex == assets.lavaFrames.length)
				frameIndex = 0;
			frameTimer = 0.05f;
		}
		
		movingUp = fallSpeed > 0;
	}
	
	@Override public void launch(float scale, float sourceX) {
		super.launch(scale, sourceX);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 50);
		level.playSound(assets.enemyThrowSound, 1);
	}
}
