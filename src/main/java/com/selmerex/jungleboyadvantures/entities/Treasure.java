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
	
	public Treasure(LevelScreen game, com.badlogic.gdx.maps.MapProperties tiledObject, float tileX, float tileY) {
		super(game);

		alive = true;

		bounds = new Rectangle();
		bounds.set((int) (tileX * game.worldLayer.getTileWidth() + game.worldLayer.getTileWidth() / 2) - 35,
					(int) (tileY * game.worldLayer.getTileHeight() + game.worldLayer.getTileHeight() / 2) - 35, 70, 70);

		value = Integer.parseInt(tiledObject.get("treasure", String.class));
		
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
			scale = MathUtils.round((MathUtils.sinDeg(rotation) * 6) - 3);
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
		com.badlogic.gdx.graphics.g2d.SpriteBatch batch2 = null;
		com.badlogic.gdx.graphics.g2d.TextureRegion region = null;
		
		if (!collected) {
				width = camera.regionWidth(camera.backFrames[kind]);
				height = camera.regionHeight(camera.backFrames[kind]);
				
				batch.setColor(1, 1, 1, 1);
				batch.draw(
						camera.powerGlow, 
						centerX - camera.regionWidth(camera.powerGlow)/2, 						
						centerY - camera.regionHeight(camera.powerGlow)/2,
						camera.regionWidth(camera.powerGlow)/2, 
						camera.regionHeight(camera.powerGlow)/2, 
						camera.regionWidth(camera.powerGlow), 
						camera.regionHeight(camera.powerGlow), 
						1, 1, 
						bobOffset);

				width /= 2;
				height /= 2;
				batch2 = batch;
				region = camera.backFrames[kind];
			
		} else {
				width = camera.regionWidth(camera.backFrames[kind]);
				height = camera.regionHeight(camera.backFrames[kind]);
				
				width /= 2;
				height /= 2;
				batch2 = batch;
				region = camera.backFrames[kind + 2];
		}
		
		batch2.draw(region,
				centerX - width, 
				centerY - height,
				width,
				height,
				camera.regionWidth(camera.backFrames[kind]),
				camera.regionHeight(camera.backFrames[kind]),
				1, 1,
				scale);
	}
	
	@Override
	public void update(float delta) {
		
		this.delta = delta;
		animate();
		
		if (Intersector.overlaps(bounds, game.player.bounds) && !collected) {
			collected = true;
			
			game.drawFadeOverlay(camera.treasureSound, 1);
			game.addScore(bounds.x, bounds.y, value);
		}
	}

}
