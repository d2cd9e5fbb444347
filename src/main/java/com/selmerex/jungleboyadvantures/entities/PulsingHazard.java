/*
 * Replaces one map tile with a hazard whose hitbox is a thin strip along one edge of that tile and
 * whose sprite keeps squashing and stretching. The constructor converts tile coordinates to world
 * units, picks the frame and strip by side, and removes the tile so only this entity draws it.
 * Each on-screen, unfrozen update trades width scale for height scale, and draw pivots that
 * scaling on the strip's edge. Launching it awards score and plays a hit sound.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class PulsingHazard extends Bumper {
	
	private TextureRegion region;		
	private float scaleX, scaleY;
	private boolean growing;
	private float offsetX, offsetY;
	private int side;
	
	// Constructor
	public PulsingHazard(LevelScreen level, int x, int y, int side) {
		super(level);
		
		usesBounds = true;
		
		// Calculate position and size
		region = assets.tileFrames[side];				
		float px = x * level.worldLayer.getTileWidth();
		float py = y * level.worldLayer.getTileHeight();		
		this.side = side;
		switch (side) {
			// Strips are 50 long and 17 thick, inset 10 along the long axis; sides 1 and 3 sit 53
			// in, so their far edge is 70 from the tile origin.
			case 0: bounds.set(px + 10, py, 50, 17); break;
			case 1: bounds.set(px + 10, py + 53, 50, 17); break;
			case 2: bounds.set(px, py + 10, 17, 50); break;
			case 3: bounds.set(px + 53, py + 10, 17, 50); break;
		}
		level.removeTile(x, y);
		
		scaleX = 0.8f;
		scaleY = 1f;
		
		ready = true;
		frameIndex = -1;		
	}

    @Override
    public void draw() {
        if (!isOutsideCurrentBounds()) {
            float originX = assets.regionWidth(region) / 2;
            float originY = assets.regionHeight(region) / 2;
            // Each side moves the pivot 35 units toward its strip, and the offsets undo the bounds
            // inset; for example, side 1 draws at py + 53 - 53 = py.
            switch (side) {
                case 0:
                    originY -= 35;
                    offsetX = -10;
                    break;
                case 1:
                    originY += 35;
                    offsetX = -10;
                    offsetY = -53;
                    break;
                case 2:
                    originX -= 35;
                    offsetY = -10;
                    break;
                case 3:
                    originX += 35;
                    offsetX = -53;
                    offsetY = -10;
                    break;
            }
            batch.draw(region, bounds.x + offsetX, bounds.y + offsetY, originX, originY, assets.regionWidth(region), assets.regionHeight(region), scaleX, scaleY, rotation);
        }
    }
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if (! isOutsideCurrentBounds() && ! isFrozen()) {
			float factor = deltaTime * 0.2f;
			if (growing) {				
				scaleX -= factor;
				scaleY += factor;
				// scaleX first rises from 0.8 to 1, then falls to just under 0.9 and rises again,
				// so it swings between about 0.9 and 1 while scaleY moves the opposite way. At 0.2
				// per second, each swing takes about half a second.
				growing = scaleX >= 0.9f;
			} else {
				scaleX += factor;
				scaleY -= factor;
				growing = scaleX >= 1f;
			}	
		}
	}
	
	@Override
	public void launch(float scale, float sourceX) {
		super.launch(scale, sourceX);
		level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 150);
		level.playSound(assets.enemyHitSound, 1);		
	}
	
}
