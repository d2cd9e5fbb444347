package com.selmerex.jungleboyadvantures.gameplay;

import com.selmerex.jungleboyadvantures.Game;

public class Arrow {
	
	/** Animation time for the arrow */
	private float time = 0;
	
	/** Assets */
	private GameAssets assets;
	
	/** Batch */
	private com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
	
	/** Arrow properties */
	private int arrowType;
	
	/** Current offset */
	private float offsetX;
	private float offsetY;
	
	/** Base position in pixels */
	private float baseX;
	private float baseY;
	
	/**
	 * Constructor
	 */
	public Arrow(Game game, com.badlogic.gdx.maps.MapProperties properties, float x, float y) {
		this.assets = game.assets;
		this.batch = game.batch;
		
		// Read the text arrow type
		this.arrowType = Integer.parseInt(properties.get("arrow", String.class));
		
		// Set base position
		baseX = (int)(x * game.currentLevel.worldLayer.getTileWidth());
		baseY = (int)(y * game.currentLevel.worldLayer.getTileHeight());  
	}
	
	/**
	 * 
	 * Draw the arrow
	 * 
	 */
	public void draw() {
		// Alpha follows the animation time, so the arrow fades in as time grows and drops back to
		// 0.2 opacity when time wraps.
		batch.setColor(1,1,1, time);
		
		batch.draw(assets.arrowFrames[arrowType], 
				baseX + offsetX, baseY + offsetY,
				assets.regionWidth(assets.arrowFrames[arrowType]), 
				assets.regionHeight(assets.arrowFrames[arrowType]));
		
		// Reset the tint so later draws in the same batch are not faded.
		batch.setColor(1,1,1,1);
	}
	
	/**
	 * 
	 * Advance to next frame
	 * 
	 * @param delta - Amount to advance
	 */
	public void advance(float delta) {
		
		// Advance animation time
		time += delta;
		
		// Keep it in check
		if(time > 0.8f)
			time = 0.2f;

		// Types 0 and 1 move vertically, 2 and 3 horizontally
		if(arrowType < 2) {
			// Offset sweeps 20 px per second of time around the base. For type 0, time 0.2 gives 6
			// and time 0.8 gives -6, so each cycle moves 12 px.
			offsetY = ((arrowType==0)?-time*20.0f+10.0f:time*20.0f-10.0f);
		} else offsetX = ((arrowType==3)?-time*20.0f+10.0f:time*20.0f-10.0f);
		
	}

}
