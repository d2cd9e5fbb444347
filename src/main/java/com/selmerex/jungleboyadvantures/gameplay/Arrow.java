package com.selmerex.jungleboyadvantures.gameplay;

import com.selmerex.jungleboyadvantures.Game;

public class Arrow {
	
	/** Animation time for the arrow */
	private float time = 0;
	
	/** Assets */
	private GameAssets assets;
	
	/** Batch */
	private com.badlogic.gdx.graphics.g2d.k batch;
	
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
	public Arrow(Game game, com.badlogic.gdx.e.h properties, float x, float y) {
		this.assets = game.assets;
		this.batch = game.batch;
		
		// Read the text arrow type
		this.arrowType = Integer.parseInt(properties.a("arrow", String.class));
		
		// Set base position
		baseX = (int)(x * game.world.tileLayer.k());
		baseY = (int)(y * game.world.tileLayer.l());  
	}
	
	/**
	 * 
	 * Draw the arrow
	 * 
	 */
	public void draw() {
		batch.a(1,1,1, time);
		
		batch.a(assets.doorFrames[arrowType], 
				baseX + offsetX, baseY + offsetY,
				assets.regionWidth(assets.doorFrames[arrowType]), 
				assets.regionHeight(assets.doorFrames[arrowType]));
		
		batch.a(1,1,1,1);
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
			offsetY = ((arrowType==0)?-time*20.0f+10.0f:time*20.0f-10.0f);
		} else offsetX = ((arrowType==3)?-time*20.0f+10.0f:time*20.0f-10.0f);
		
	}

}
