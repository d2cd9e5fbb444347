/*
 * A 70 by 35 pad placed at the map rectangle's corner, whose bounce speed comes from the
 * rectangle's height. trigger starts a one-shot four-frame animation that update steps through.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Puff extends Enemy {

	float deltaTime;

	public Rectangle bounds = new Rectangle();
	private boolean triggered;
	private int tickCounter;
	private com.badlogic.gdx.graphics.g2d.TextureRegion[] frames;
	private int frameIndex;

	public float bounceSpeed;
	
	public Puff(LevelScreen level, com.badlogic.gdx.maps.MapObject tiledObject) {
		super(level);
		
		com.badlogic.gdx.maps.objects.RectangleMapObject recBounds = (com.badlogic.gdx.maps.objects.RectangleMapObject) tiledObject; 
		Rectangle b = recBounds.getRectangle();
		bounds.set(b.x, b.y, 70, 35);
		
		// A height of 300 gives sqrt(900000), about 949.
		bounceSpeed = (float) Math.sqrt(b.height * 3000);
		
		frames = assets.backFrames;
		
		frameIndex = 0;
	}
	
	private void advanceFrame() {
		
		if (!triggered) return;
		
		// Counts updates, not seconds: the counter goes 0..3, so each frame shows for four updates
		// and the sequence takes sixteen before returning to frame 0 and clearing triggered.
		if (tickCounter >= 3) {
			
			frameIndex++;
			
			if (frameIndex >= 4) {
				frameIndex = 0;
				triggered = false;
			}
			
			tickCounter = 0;
		} else {
			tickCounter++;
		}
	}
	
	@Override
	public void draw() {
		if (isOutsideView(bounds)) return;
		
		batch.setColor(1, 1, 1, 1);
		
		batch.draw(frames[frameIndex], 
				bounds.x, 
				bounds.y - 1, 
				assets.regionWidth(frames[frameIndex]), 
				assets.regionHeight(frames[frameIndex]));
	}
	
	@Override
	public void update(float delta) {
		deltaTime = delta;
		
		advanceFrame();
	}

	public void trigger() {
		triggered = true;
	}
	
}
