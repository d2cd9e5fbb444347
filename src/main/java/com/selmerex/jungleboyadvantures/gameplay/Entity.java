/*
 * Base for gameplay objects that copies the shared game's sprite batch, assets, platform callbacks
 * and preferences into fields once, in the protected constructor, so subclasses reach them
 * directly rather than through game.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.selmerex.jungleboyadvantures.Game;
import com.selmerex.jungleboyadvantures.callbacks.GameCallbacks;

public class Entity {

	/*
	 * Game object
	 */
	public com.selmerex.jungleboyadvantures.Game game;
	
	/*
	 * Batch
	 */
	protected com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
	
	/*
	 * Assets
	 */
	protected com.selmerex.jungleboyadvantures.gameplay.GameAssets assets;
	
	/*
	 * Platform callbacks
	 */
	protected GameCallbacks platform;
	
	public com.badlogic.gdx.Preferences prefs;
	
	/**
	 * Constructor
	 */
	protected Entity(Game game) {
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		this.platform = game.platform;
		this.prefs = game.prefs;
	}
	
}
