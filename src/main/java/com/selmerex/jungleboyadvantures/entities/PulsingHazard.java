package com.selmerex.jungleboyadvantures.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class PulsingHazard extends Bumper {
	
	private TextureRegion region;		
	private float scale, altScale;
	private boolean growing;
	private float offsetX, offsetY;
	private int side;
	
	// Constructor
	public PulsingHazard(LevelScreen game, int x, int y, int side) {
		super(game);
		
		flipped = true;
		
		// Calculate position and size
		region = assets.tileFrames[side];				
		float px = (int) (x * game.worldLayer.getTileWidth());
		float py = (int) (y * game.worldLayer.getTileHeight());		
		this.side = side;
		switch (side) {
			case 0: bounds.set(px + 10, py, 50, 17); break;
			case 1: bounds.set(px + 10, py + 53, 50, 17); break;
			case 2: bounds.set(px, py + 10, 17, 50); break;
			case 3: bounds.set(px + 53, py + 10, 17, 50); break;
		}
		game.removeTile(x, y);
		
		scale = 0.8f;
		altScale = 1f;
		
		ready = true;
		counter = -1;		
	}

    @Override
    public void draw() {
        if (!isOutsideCurrentBounds()) {
            float regionX = assets.regionWidth(region) / 2;
            float regionY = assets.regionHeight(region) / 2;
            switch (side) {
                case 0:
                    regionY -= 35;
                    offsetX = -10;
                    break;
                case 1:
                    regionY += 35;
                    offsetX = -10;
                    offsetY = -53;
                    break;
                case 2:
                    regionX -= 35;
                    offsetY = -10;
                    break;
                case 3:
                    regionX += 35;
                    offsetX = -53;
                    offsetY = -10;
                    break;
            }
            batch.draw(region, bounds.x + offsetX, bounds.y + offsetY, regionX, regionY, assets.regionWidth(region), assets.regionHeight(region), scale, altScale, height);
        }
    }
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if (! isOutsideCurrentBounds() && ! isFrozen()) {
			float factor = deltaTime * 0.2f;
			if (growing) {				
				scale -= factor;
				altScale += factor;
				growing = scale >= 0.9f;
			} else {
				scale += factor;
				altScale -= factor;
				growing = scale >= 1f;
			}	
		}
	}
	
	@Override
	public void launch(float x, float y) {
		super.launch(x, y);
		game.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 150);
		game.playSound(assets.enemyHitSound, 1);		
	}
	
}
