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
	private boolean shaking;
	private Rectangle bounds2;
	
	public FallingPlatform(LevelScreen game, MapObject r) {
		super(game);
		Rectangle bounds = ((RectangleMapObject)r).getRectangle();
		
		
		this.bounds.set(	bounds.x + bounds.width / 2 - 60,
						bounds.y + bounds.height - 70,
						120, 70);
		
		bounds2 = bounds;
		
		this.startX = game.levelNumber * 10 + 100;
	}
	
	private void deactivateIfOffscreen() {
		if(!triggered)
			return;
		
		if(bounds.y <= bounds2.y) {
			bounds.y = bounds2.y;
			shaking = false;
		} else if(bounds.y > bounds2.y) {
			fallSpeed -= deltaTime * 15;
			bounds.y += fallSpeed;
		}
	}
	
	private void checkTrigger() {
		if(triggered) return;
		if(Intersector.overlaps(bounds2, game.player.bounds)) {
			triggered = true;
			shaking = true;
			
			game.setShake(3, 20);
		}
	}
	
	@Override public void draw() {
		if(shaking) game.drawCenteredIcon(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		
		if(isOutOfBounds()) return;
		
		float x = bounds.x + bounds.width / 2;
		float y = bounds.y + bounds.height / 2;
		
		float mirroredW = assets.regionWidth(assets.spikeFrames[0]);
		float h = assets.regionHeight(assets.spikeFrames[0]);
		
		float halfH = h / 2;
		
		y -= halfH;
		
		batch.draw(assets.spikeFrames[0], x - mirroredW, y, mirroredW, halfH, mirroredW, h, 1, 1, 0);
		batch.draw(assets.spikeFrames[1], x, y, 0, halfH, mirroredW, h, 1, 1, 0);
	}
	
	@Override public void update(float deltaTime) {	
		super.update(deltaTime);
		
		if(isFrozen())
			return;
		
		if(!attacking)
			deactivateIfOffscreen();
		checkTrigger();
	}
}
