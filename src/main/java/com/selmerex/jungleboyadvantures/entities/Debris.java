/*
 * A short-lived particle that draws one frame of a shared frame array and flies off with random
 * velocity and spin scaled by scale. It falls under constant gravity and, after half a second,
 * fades out and marks itself dead when alpha reaches zero.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Debris extends Enemy {
	
	Vector2 position = new Vector2();
	com.badlogic.gdx.graphics.g2d.TextureRegion[] frames;
	int frameIndex;
	
	float alpha;
	float rotation;
	
	float velocityX;
	float velocityY;
	float spin;
	
	float age;
	
	public Debris(LevelScreen level, int frameIndex, float x, float y, com.badlogic.gdx.graphics.g2d.TextureRegion[] frames, float scale) {
		super(level);
		
		this.frames = frames;
		this.frameIndex = frameIndex;
		
		position.set(x, y);
		
		alpha = 1;
		
		final int speedRange = 300;
		// Ranges before scaling are 250 to 550 upward for vertical speed, -150 to 350 for
		// horizontal speed and -150 to 250 for spin, so pieces lean right.
		velocityY = (MathUtils.random(speedRange)+250)*scale;
		velocityX = (100 + (MathUtils.randomBoolean() ? 1 : -1) * MathUtils.random()*250) * scale;
		float spinBase = MathUtils.random()*200;
		spin = ((MathUtils.randomBoolean() ? 1 : -1) * spinBase + 50) * scale;
	}

	@Override
	public void draw() {
		batch.setColor(1, 1, 1, alpha);
		batch.draw(frames[frameIndex], 
				position.x, position.y, 
				assets.regionWidth(frames[frameIndex])/2, assets.regionHeight(frames[frameIndex])/2, 
				assets.regionWidth(frames[frameIndex]), assets.regionHeight(frames[frameIndex]), 
				1, 1, 
				rotation);
		// Reset to opaque so later batch draws are not faded.
		batch.setColor(1,1,1,1);
	}
	
	@Override
	public void update(float delta) {
		position.x += velocityX * delta;
		// Gravity is 900 units per second squared; after 0.5 s alpha drops by 1 per second, so a
		// piece lives about 1.5 s.
		velocityY -= 15 * delta * 60;
		position.y += velocityY * delta;
		rotation += spin * delta;
		
		age += delta;
		
		if (age > 0.5f) {
			alpha -= delta;
			if (alpha < 0) {
				alpha = 0;
				alive = false;
			}
		}
	}

}
