package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Puff extends Enemy {

	float stateTime;

	public Rectangle bounds = new Rectangle();
	private boolean triggered;
	private int tickCounter;
	private com.badlogic.gdx.graphics.g2d.m[] frames;
	private int frameIndex;

	public float radius;
	
	public Puff(LevelScreen game, com.badlogic.gdx.e.f tiledObject) {
		super(game);
		
		com.badlogic.gdx.e.a.d recBounds = (com.badlogic.gdx.e.a.d) tiledObject; 
		Rectangle b = recBounds.c();
		bounds.set(b.x, b.y, 70, 35);
		
		radius = (float) Math.sqrt(recBounds.c().height * 3000);
		
		frames = Assets.puffFrames;
		
		frameIndex = 0;
	}
	
	private void advanceFrame() {
		
		if (!triggered) return;
		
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
	public void init() {
		if (isOutsideLevel(bounds)) return;
		
		batch.a(1, 1, 1, 1);
		
		batch.a(frames[frameIndex], 
				bounds.x, 
				bounds.y - 1, 
				Assets.width(frames[frameIndex]), 
				Assets.height(frames[frameIndex]));
	}
	
	@Override
	public void update(float delta) {
		stateTime = delta;
		
		advanceFrame();
	}

	public void trigger() {
		triggered = true;
	}
	
}
