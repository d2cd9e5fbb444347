/*
 * A collectible centered on its tile with a 70 by 70 box, whose score value comes from the
 * "treasure" property. Values under 8000 use backFrames[1] and others use backFrames[0]. While
 * uncollected and in view, it wobbles and spins a glow behind it. On first overlap with the player
 * it plays a sound, adds its value to the score and from then on draws the frame two indexes
 * later, untilted.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Treasure extends Enemy {

	private boolean collected;
	private float wobblePhase;
	private float delta;
	private float glowRotation;
	private float tilt;
	private int value;
	private int kind;
	
	Rectangle bounds;
	
	public Treasure(LevelScreen level, com.badlogic.gdx.maps.MapProperties properties, float tileX, float tileY) {
		super(level);

		alive = true;

		bounds = new Rectangle();
		// The box is centered on the tile and cast to int: tileX 3 with 70-wide tiles gives
		// 210+35-35=210.
		bounds.set((int) (tileX * level.worldLayer.getTileWidth() + level.worldLayer.getTileWidth() / 2) - 35,
					(int) (tileY * level.worldLayer.getTileHeight() + level.worldLayer.getTileHeight() / 2) - 35, 70, 70);

		value = Integer.parseInt(properties.get("treasure", String.class));
		
		if (value < 8000) {
			kind = 1;
		} else {
			kind = 0;
		}
		
		drawLayer = -1;
	}
	

	private void animate() {
		if (isOutsideView(bounds)) return;
		
		if (!collected) {
			wobblePhase += delta * 460;
			// Tilt is in whole degrees between -9 and 3, and the phase advances 460 degrees per
			// second, about 0.78 s per wobble; the glow turns 1 degree per update regardless of
			// frame time.
			tilt = MathUtils.round((MathUtils.sinDeg(wobblePhase) * 6) - 3);
			glowRotation -= 1;
		} else {
			tilt = 0;
		}
	}

	@Override
	public void draw() {

		float centerX = bounds.x + bounds.width/2;
		float centerY = bounds.y + bounds.height/2;

		float width = 0;
		float height = 0;
		com.badlogic.gdx.graphics.g2d.TextureRegion region = null;
		
		if (!collected) {
				width = assets.regionWidth(assets.backFrames[kind]);
				height = assets.regionHeight(assets.backFrames[kind]);
				
				batch.setColor(1, 1, 1, 1);
				batch.draw(
						assets.powerGlow, 
						centerX - assets.regionWidth(assets.powerGlow)/2, 						
						centerY - assets.regionHeight(assets.powerGlow)/2,
						assets.regionWidth(assets.powerGlow)/2, 
						assets.regionHeight(assets.powerGlow)/2, 
						assets.regionWidth(assets.powerGlow), 
						assets.regionHeight(assets.powerGlow), 
						1, 1, 
						glowRotation);

				// Half sizes serve both as the offset from the center and as the rotation origin,
				// so the frame tilts around its middle.
				width /= 2;
				height /= 2;
				region = assets.backFrames[kind];
			
		} else {
				width = assets.regionWidth(assets.backFrames[kind]);
				height = assets.regionHeight(assets.backFrames[kind]);
				
				width /= 2;
				height /= 2;
				region = assets.backFrames[kind + 2];
		}
		
		batch.draw(region,
				centerX - width, 
				centerY - height,
				width,
				height,
				assets.regionWidth(assets.backFrames[kind]),
				assets.regionHeight(assets.backFrames[kind]),
				1, 1,
				tilt);
	}
	
	@Override
	public void update(float delta) {
		
		this.delta = delta;
		animate();
		
		// collected makes the score and sound happen only once.
		if (Intersector.overlaps(bounds, level.player.bounds) && !collected) {
			collected = true;
			
			level.playSound(assets.treasureSound, 1);
			level.addScore(bounds.x, bounds.y, value);
		}
	}

}
