package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Treasure extends Enemy {

	private boolean collected;
	private float rotation;
	private float delta;
	private float bobOffset;
	private float scale;
	private int value;
	private int kind;
	
	Rectangle bounds;
	
	public Treasure(LevelScreen game, com.badlogic.gdx.e.h tiledObject, float tileX, float tileY) {
		super(game);

		alive = true;

		bounds = new Rectangle();
		bounds.set((int) (tileX * game.worldLayer.k() + game.worldLayer.k() / 2) - 35,
					(int) (tileY * game.worldLayer.l() + game.worldLayer.l() / 2) - 35, 70, 70);

		value = Integer.parseInt(tiledObject.a("treasure", String.class));
		
		if (value < 8000) {
			kind = 1;
		} else {
			kind = 0;
		}
		
		stateTimer = -1;
	}
	

	private void animate() {
		if (isOutsideLevel(bounds)) return;
		
		if (!collected) {
			rotation += delta * 460;
			scale = MathUtils.f((MathUtils.c(rotation) * 6) - 3);
			bobOffset -= 1;
		} else {
			scale = 0;
		}
	}

	@Override
	public void init() {

		float centerX = bounds.x + bounds.width/2;
		float centerY = bounds.y + bounds.height/2;

		float width = 0;
		float height = 0;
		com.badlogic.gdx.graphics.g2d.k batch2 = null;
		com.badlogic.gdx.graphics.g2d.m region = null;
		
		if (!collected) {
				width = Assets.width(Assets.treasureRegions[kind]);
				height = Assets.height(Assets.treasureRegions[kind]);
				
				batch.a(1, 1, 1, 1);
				batch.a(
						Assets.treasureGlowRegion, 
						centerX - Assets.width(Assets.treasureGlowRegion)/2, 						
						centerY - Assets.height(Assets.treasureGlowRegion)/2,
						Assets.width(Assets.treasureGlowRegion)/2, 
						Assets.height(Assets.treasureGlowRegion)/2, 
						Assets.width(Assets.treasureGlowRegion), 
						Assets.height(Assets.treasureGlowRegion), 
						1, 1, 
						bobOffset);

				width /= 2;
				height /= 2;
				batch2 = batch;
				region = Assets.treasureRegions[kind];
			
		} else {
				width = Assets.width(Assets.treasureRegions[kind]);
				height = Assets.height(Assets.treasureRegions[kind]);
				
				width /= 2;
				height /= 2;
				batch2 = batch;
				region = Assets.treasureRegions[kind + 2];
		}
		
		batch2.a(region,
				centerX - width, 
				centerY - height,
				width,
				height,
				Assets.width(Assets.treasureRegions[kind]),
				Assets.height(Assets.treasureRegions[kind]),
				1, 1,
				scale);
	}
	
	@Override
	public void update(float delta) {
		
		this.delta = delta;
		animate();
		
		if (Intersector.overlaps(bounds, game.player.bounds) && !collected) {
			collected = true;
			
			game.playSound(Assets.treasureSound, 1);
			game.addScore(bounds.x, bounds.y, value);
		}
	}

}
