/*
 * Obstacle that takes the place of a map tile and keeps squashing and stretching in place. It is
 * drawn as four frames in two columns, using frames 0 to 3 when mirrored and 4 to 7 otherwise.
 * While it is on screen, update moves scaleX and scaleY in opposite directions. Launching it
 * awards 150 points and plays the hit sound.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Swinger extends Bumper {
	private com.badlogic.gdx.graphics.g2d.TextureRegion[] frames;
	private float scaleX;
	private float scaleY;
	private boolean shrinking;
	private boolean mirrored;

	public Swinger(LevelScreen level, int x, int y, boolean mirrored) {
		super(level);
		this.usesBounds = true;
		frames = assets.cactusFrames;
		this.mirrored = mirrored;
		int tx = x * level.worldLayer.getTileWidth();
		int ty = y * level.worldLayer.getTileHeight();
		
		if(mirrored){
		    bounds.set(tx + 35, ty, 70, 100);
		} else {
		    bounds.set(tx + 35, ty - 30, 70, 100);
		}
		level.removeTile(x, y);
		scaleX = 0.8f;
		scaleY = 1f;
		ready = true;
		drawLayer = -1;
	}

	@Override
	public void draw() {
	    if(!isOutsideCurrentBounds()){
    		int startFrame = 0;
    		
    		if(!mirrored){
    			startFrame = 4;
    		}
    		
    		// base height and offset carry over from the previous frame
    		float baseY = 0;
    		float offsetY = 0;
    		for(int i = startFrame; i != startFrame + 4; i++){
    			boolean even = (isEvenIndex(i));
    			// Even frames form the left column and odd frames the right; moving the origin 35
    			// toward the seam makes scaling and rotation pivot around the middle.
    			float ox = assets.regionWidth(frames[i]) / 2
    					+ ((even) ? 35 : -35);
    			float oy = assets.regionHeight(frames[i]) / 2
    					+ ((mirrored) ? -35 : 35);
    			float x = (bounds.x - bounds.width / 2) + ((even) ? 0 : 70);
    			
    			if(!mirrored){
    				if(i == 6 || i == 7){
    					// The lower pair hangs scaleY*70 below the upper pair, so it follows the
    					// stretch.
    					float y = (bounds.y + 30) - ((scaleY*70));
    					batch.draw(
    	    		        		frames[i], x, y, ox, oy,
    	    		        		assets.regionWidth(frames[i]),
    	    		    		    assets.regionHeight(frames[i]), scaleX, scaleY, rotation);
    					continue;
    				} else {
    					baseY = bounds.y;
    				}
    				
    				offsetY = 30;
    			} else {
    				if(i == 0 || i == 1){
    					baseY = bounds.y;
    					// When mirrored, frames 2 and 3 stay at bounds.y and frames 0 and 1 sit
    					// scaleY*70 above them.
    					offsetY = ((scaleY*70));
    				} else {
    					batch.draw(
    	    		        		frames[i], x, bounds.y, ox, oy,
    	    		        		assets.regionWidth(frames[i]),
    	    		    		    assets.regionHeight(frames[i]), scaleX, scaleY, rotation);
    					continue;
    				}
    			}
    			
    	        batch.draw(
    	        		frames[i], x, baseY + offsetY, ox, oy,
    	        		assets.regionWidth(frames[i]),
    	    		    assets.regionHeight(frames[i]), scaleX, scaleY, rotation);
    		}
	    }
	}

	@Override
	public void update(float dT) {
		super.update(dT);
	
		if(!isOutsideCurrentBounds() && !isFrozen()){
			if(shrinking){
				scaleX -= dT*0.2f;
				scaleY += dT*0.2f;
				
				// scaleX swings between about 0.9 and 1.0 at 0.2 per second, one second per full
				// cycle. scaleY moves the opposite way, so their sum stays at 1.8.
				shrinking = (scaleX>=0.9f);
			} else {
				scaleX += dT*0.2f;
				scaleY -= dT*0.2f;
				
				shrinking = (scaleX >= 1f);
			}
		}
	}
	
	private boolean isEvenIndex(double num){
		return (num % 2 == 0);
	}
	
	@Override
	public void launch(float scale, float sourceX){
		super.launch(scale, sourceX);
		level.addScore(bounds.x + (bounds.width/2f), bounds.y + (bounds.height/2f), 150);
		level.playSound(assets.enemyHitSound, 1.0f);
	}
}
